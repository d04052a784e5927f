/*
 * Runs a loopback HTTP server that keeps an in-memory on/bri state per light id and answers GET
 * and PUT requests under /api/<apikey>/lights with deCONZ-style JSON success and error arrays,
 * recording every request so callers can inspect it.
 */
package it.welbevel.zigbee.stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

// STAND-IN DEL GATEWAY ZIGBEE (ConBee con la sua API REST, come deCONZ): server HTTP semplice su 127.0.0.1 che tiene
// lo stato di ogni luce. PUT /api/<apikey>/lights/<id>/state col corpo JSON ({"on": true}) cambia lo stato e risponde
// [{"success":{"/lights/<id>/state/on":true}}]; GET /api/<apikey>/lights e /api/<apikey>/lights/<id> mostrano gli stati.
// API key sbagliata: 403 (errore 1), luce che non c'e': 404 (errore 3), JSON non valido: 400 (errore 2),
// attributo che non c'e': errore 6, valore del tipo sbagliato: errore 7.
// Avvio: java -cp stubs/target/zcon-stubs.jar it.welbevel.zigbee.stubs.GatewayConbee [porta] [apikey] [id delle luci...]
public class GatewayConbee {

    /**
     * Only flat values (booleans, integers, quoted strings) match, so a body holding a nested
     * object, an array or a decimal number is refused with error 2, whereas deCONZ parses any
     * valid JSON, for example "xy":[0.3,0.3].
     */
    private static final Pattern ATTRIBUTO = Pattern.compile("\\s*\"([^\"]+)\"\\s*:\\s*(true|false|-?\\d+|\"[^\"]*\")\\s*(,|$)");

    private final HttpServer server;
    private final String apiKey;
    // id della luce -> suo stato (on, bri)
    private final Map<String, Map<String, Object>> luci = new LinkedHashMap<>();
    // richieste ricevute, come "PUT /api/<apikey>/lights/1/state { \"on\": true }"
    private final List<String> ricevute = new ArrayList<>();

    public GatewayConbee(int porta, String apiKey, String... idLuci) throws IOException {
        this.apiKey = apiKey;
        for (String id : idLuci) {
            Map<String, Object> stato = new LinkedHashMap<>();
            stato.put("on", false);
            stato.put("bri", 255);
            luci.put(id, stato);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        server.createContext("/api/", this::rispondi);
        server.start();
    }

    public int getPorta() {
        return server.getAddress().getPort();
    }

    public synchronized Object statoLuce(String id, String attributo) {
        Map<String, Object> stato = luci.get(id);
        return stato == null ? null : stato.get(attributo);
    }

    public synchronized List<String> getRicevute() {
        return new ArrayList<>(ricevute);
    }

    public void ferma() {
        server.stop(0);
    }

    private synchronized void rispondi(HttpExchange scambio) throws IOException {
        String corpo = new String(scambio.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String metodo = scambio.getRequestMethod();
        String percorso = scambio.getRequestURI().getPath();
        ricevute.add(metodo + " " + percorso + (corpo.isEmpty() ? "" : " " + corpo));
        System.out.println("ricevuta: " + metodo + " " + percorso + (corpo.isEmpty() ? "" : " " + corpo));
        // /api/<apikey>/lights[/<id>[/state]]
        String[] parti = percorso.substring("/api/".length()).split("/");
        String risorsa = "/" + String.join("/", Arrays.copyOfRange(parti, 1, parti.length));
        if (!parti[0].equals(apiKey)) {
            invia(scambio, 403, errore(1, risorsa, "unauthorized user"));
            return;
        }
        if (parti.length < 2 || !parti[1].equals("lights")) {
            invia(scambio, 404, errore(3, risorsa, "resource, " + risorsa + ", not available"));
            return;
        }
        if (parti.length == 2 && metodo.equals("GET")) {
            StringBuilder tutte = new StringBuilder("{");
            for (Map.Entry<String, Map<String, Object>> luce : luci.entrySet()) {
                tutte.append(tutte.length() > 1 ? "," : "").append("\"").append(luce.getKey()).append("\":").append(luceJson(luce.getValue()));
            }
            invia(scambio, 200, tutte.append("}").toString());
            return;
        }
        if (parti.length < 3 || !luci.containsKey(parti[2])) {
            invia(scambio, 404, errore(3, risorsa, "resource, " + risorsa + ", not available"));
            return;
        }
        Map<String, Object> stato = luci.get(parti[2]);
        if (parti.length == 3 && metodo.equals("GET")) {
            invia(scambio, 200, luceJson(stato));
            return;
        }
        if (parti.length != 4 || !parti[3].equals("state") || !metodo.equals("PUT")) {
            invia(scambio, 405, errore(4, risorsa, "method, " + metodo + ", not available for resource, " + risorsa));
            return;
        }
        // CORPO: UN OGGETTO JSON PIATTO DI VALORI
        String interno = corpo.trim();
        if (!interno.startsWith("{") || !interno.endsWith("}")) {
            invia(scambio, 400, errore(2, risorsa, "body contains invalid JSON"));
            return;
        }
        interno = interno.substring(1, interno.length() - 1).trim();
        Map<String, String> valori = new LinkedHashMap<>();
        Matcher m = ATTRIBUTO.matcher(interno);
        int fine = 0;
        while (fine < interno.length() && m.find(fine) && m.start() == fine) {
            valori.put(m.group(1), m.group(2));
            fine = m.end();
        }
        if (fine != interno.length() || valori.isEmpty()) {
            invia(scambio, 400, errore(2, risorsa, "body contains invalid JSON"));
            return;
        }
        StringBuilder risposta = new StringBuilder("[");
        boolean errori = false;
        for (Map.Entry<String, String> valore : valori.entrySet()) {
            String nome = valore.getKey();
            String testo = valore.getValue();
            risposta.append(risposta.length() > 1 ? "," : "");
            // Each light has only on and bri, so other state attributes that deCONZ accepts, such
            // as transitiontime, ct or xy, come back here as error 6.
            if (!stato.containsKey(nome)) {
                errori = true;
                risposta.append(voceErrore(6, risorsa + "/" + nome, "parameter, " + nome + ", not available"));
            } else if (nome.equals("on") && (testo.equals("true") || testo.equals("false"))) {
                stato.put(nome, Boolean.parseBoolean(testo));
                risposta.append("{\"success\":{\"" + risorsa + "/" + nome + "\":" + testo + "}}");
            } else if (nome.equals("bri") && testo.matches("\\d+") && Integer.parseInt(testo) <= 255) {
                stato.put(nome, Integer.parseInt(testo));
                risposta.append("{\"success\":{\"" + risorsa + "/" + nome + "\":" + testo + "}}");
            } else {
                errori = true;
                risposta.append(voceErrore(7, risorsa + "/" + nome, "invalid value, " + testo + ", for parameter, " + nome));
            }
        }
        invia(scambio, errori ? 400 : 200, risposta.append("]").toString());
    }

    private static String luceJson(Map<String, Object> stato) {
        // reachable is fixed at true and no name, type or other light fields are returned, unlike
        // deCONZ, which reports these for each light.
        return "{\"state\":{\"on\":" + stato.get("on") + ",\"bri\":" + stato.get("bri") + ",\"reachable\":true}}";
    }

    private static String errore(int tipo, String indirizzo, String descrizione) {
        return "[" + voceErrore(tipo, indirizzo, descrizione) + "]";
    }

    private static String voceErrore(int tipo, String indirizzo, String descrizione) {
        return "{\"error\":{\"type\":" + tipo + ",\"address\":\"" + indirizzo + "\",\"description\":\"" + descrizione + "\"}}";
    }

    private static void invia(HttpExchange scambio, int codice, String json) throws IOException {
        byte[] dati = json.getBytes(StandardCharsets.UTF_8);
        scambio.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        scambio.sendResponseHeaders(codice, dati.length);
        try (OutputStream out = scambio.getResponseBody()) {
            out.write(dati);
        }
    }

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        String apiKey = args.length > 1 ? args[1] : "A1B2C3D4E5";
        String[] idLuci = args.length > 2 ? Arrays.copyOfRange(args, 2, args.length) : new String[] {"1", "2", "3"};
        GatewayConbee gateway = new GatewayConbee(porta, apiKey, idLuci);
        System.out.println("Gateway ConBee (stand-in) su 127.0.0.1:" + gateway.getPorta() + ", API key " + apiKey + ", luci " + String.join(" ", idLuci));
    }
}
