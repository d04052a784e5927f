/*
 * Acts as an HTTPS proxy on the loopback address: after a CONNECT it ends TLS itself with the
 * keystore certificate (made by keytool when the file is absent, with the subfolder names as DNS
 * names) and reads one GET. It then serves the matching file under <folder>/<host>, or, for a path
 * ending in ZConUpdater.jar, a runnable jar built in memory from the ZConUpdater class, and logs
 * each answered request with its status.
 */
package it.welbevel.zigbee.stubs;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

// STAND-IN DEL SERVER DEGLI AGGIORNAMENTI E DEI FILE DI ZCON (https://www.app-server.example/zigbee/file/...,
// https://www.updates.example/zigbee/file/logFuture/...): ZCon lo raggiunge come proxy HTTPS
// (-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<porta>). Risponde al CONNECT host:443, apre TLS con un certificato
// autofirmato per gli host che serve (keystore creato da keytool al primo avvio, ZCon lo accetta con
// -Djavax.net.ssl.trustStore=<keystore> -Djavax.net.ssl.trustStorePassword=zconstub) e serve GET /percorso dal file
// <cartella>/<host>/<percorso> (file version, pagine del changelog). ZConUpdater.jar, se non e' un file della cartella,
// e' il jar dell'aggiornatore stand-in (classe ZConUpdater) fatto al momento. Host o file che non c'e': 404.
// Avvio: java -cp stubs/target/zcon-stubs.jar it.welbevel.zigbee.stubs.ServerAggiornamenti [porta] [cartella] [keystore]
public class ServerAggiornamenti {

    public static final String PASSWORD_KEYSTORE = "zconstub";
    private static final String AGGIORNATORE = "ZConUpdater.jar";

    private final ServerSocket server;
    private final Path cartella;
    private final SSLContext ssl;
    // richieste servite, come "www.app-server.example/zigbee/file/zigbee-macOS.version 200"
    private final List<String> richieste = Collections.synchronizedList(new ArrayList<>());

    public ServerAggiornamenti(int porta, Path cartella, Path keystore) throws Exception {
        this.cartella = cartella.toAbsolutePath();
        if (!Files.exists(keystore)) {
            creaKeystore(keystore, host(this.cartella));
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, PASSWORD_KEYSTORE.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD_KEYSTORE.toCharArray());
        ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = new ServerSocket(porta, 50, InetAddress.getLoopbackAddress());
        Thread accetta = new Thread(this::accetta, "server-aggiornamenti");
        accetta.setDaemon(true);
        accetta.start();
    }

    public int porta() {
        return server.getLocalPort();
    }

    public List<String> richieste() {
        return richieste;
    }

    public void chiudi() throws IOException {
        server.close();
    }

    // GLI HOST SERVITI SONO LE SOTTOCARTELLE DELLA CARTELLA DEI FILE
    private static List<String> host(Path cartella) throws IOException {
        try (Stream<Path> figli = Files.list(cartella)) {
            return figli.filter(Files::isDirectory).map(p -> p.getFileName().toString()).sorted().collect(Collectors.toList());
        }
    }

    private static void creaKeystore(Path keystore, List<String> host) throws IOException, InterruptedException {
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        String san = host.stream().map(h -> "dns:" + h).collect(Collectors.joining(","));
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "aggiornamenti", "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=ZCon server aggiornamenti (stand-in)", "-ext", "SAN=" + san,
                "-storetype", "PKCS12", "-keystore", keystore.toString(), "-storepass", PASSWORD_KEYSTORE)
                .redirectErrorStream(true).start();
        String uscita = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool: " + uscita);
        }
    }

    private void accetta() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                Thread t = new Thread(() -> servi(client), "server-aggiornamenti-client");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                // server chiuso
            }
        }
    }

    private void servi(Socket client) {
        try (Socket s = client) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String[] connect = leggiRiga(in).split(" ");
            while (!leggiRiga(in).isEmpty()) {
                // intestazioni del CONNECT
            }
            OutputStream out = s.getOutputStream();
            if (connect.length < 2 || !connect[0].equals("CONNECT")) {
                // Plain HTTP requests, which an ordinary proxy would forward, get 405 here.
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String host = connect[1].replaceAll(":\\d+$", "");
            // Unlike a real CONNECT proxy, which relays bytes to host:443, this server never opens
            // a tunnel to the remote server; the TLS session ends here, so the client must trust
            // this certificate.
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            out.flush();
            try (SSLSocket tls = (SSLSocket) ssl.getSocketFactory().createSocket(s, host, s.getPort(), true)) {
                tls.setUseClientMode(false);
                InputStream tin = new BufferedInputStream(tls.getInputStream());
                String[] richiesta = leggiRiga(tin).split(" ");
                while (!leggiRiga(tin).isEmpty()) {
                    // intestazioni della richiesta
                }
                // Only one request is answered per connection and its headers are ignored, with
                // Connection: close in every reply, so clients that keep connections alive must
                // reconnect.
                rispondi(host, richiesta, tls.getOutputStream());
            }
        } catch (IOException e) {
            System.err.println("ServerAggiornamenti: " + e);
        }
    }

    private void rispondi(String host, String[] richiesta, OutputStream out) throws IOException {
        String percorso = richiesta.length > 1 ? URLDecoder.decode(richiesta[1].replaceAll("\\?.*$", ""), StandardCharsets.UTF_8) : "";
        Path file = cartella.resolve(host).resolve(percorso.replaceFirst("^/+", "")).normalize();
        byte[] corpo = null;
        if (richiesta[0].equals("GET") && file.startsWith(cartella.resolve(host)) && Files.isRegularFile(file)) {
            corpo = Files.readAllBytes(file);
        } else if (richiesta[0].equals("GET") && percorso.endsWith("/" + AGGIORNATORE) && Files.isDirectory(cartella.resolve(host))) {
            corpo = jarAggiornatore();
        }
        int codice = corpo != null ? 200 : 404;
        richieste.add(host + percorso + " " + codice);
        System.out.println("ServerAggiornamenti: GET " + host + percorso + " -> " + codice);
        String stato = codice == 200 ? "200 OK" : "404 Not Found";
        byte[] dati = corpo != null ? corpo : new byte[0];
        out.write(("HTTP/1.1 " + stato + "\r\nContent-Length: " + dati.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(dati);
        out.flush();
    }

    // JAR ESEGUIBILE DELL'AGGIORNATORE STAND-IN, DALLA CLASSE ZConUpdater COMPILATA INSIEME A QUESTO SERVER
    private static byte[] jarAggiornatore() throws IOException {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, ZConUpdater.class.getName());
        String classe = ZConUpdater.class.getName().replace('.', '/') + ".class";
        ByteArrayOutputStream jar = new ByteArrayOutputStream();
        try (JarOutputStream out = new JarOutputStream(jar, manifest);
                InputStream in = ZConUpdater.class.getClassLoader().getResourceAsStream(classe)) {
            out.putNextEntry(new JarEntry(classe));
            in.transferTo(out);
            out.closeEntry();
        }
        return jar.toByteArray();
    }

    private static String leggiRiga(InputStream in) throws IOException {
        ByteArrayOutputStream riga = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                riga.write(c);
            }
        }
        return riga.toString(StandardCharsets.ISO_8859_1);
    }

    public static void main(String[] args) throws Exception {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        Path cartella = Path.of(args.length > 1 ? args[1] : "stubs/aggiornamenti");
        Path keystore = Path.of(args.length > 2 ? args[2] : "aggiornamenti.p12");
        ServerAggiornamenti s = new ServerAggiornamenti(porta, cartella, keystore);
        System.out.println("ServerAggiornamenti: proxy HTTPS su 127.0.0.1:" + s.porta() + ", file da " + cartella.toAbsolutePath()
                + ", host " + host(s.cartella) + ", keystore " + keystore.toAbsolutePath());
        Thread.currentThread().join();
    }
}
