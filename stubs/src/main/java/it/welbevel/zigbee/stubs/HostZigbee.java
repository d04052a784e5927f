package it.welbevel.zigbee.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.command.AbstractCommandSupport;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;

// STAND-IN DELLA MACCHINA ZIGBEE CHE ESEGUE IL SERVIZIO DI MONITORAGGIO AMBIENTI.
// ZCon vi entra in SSH (Commands.statoServizio, azioneService, refreshLogica) con indirizzo, porta, utente e password
// del database (zigbee_configurazioneDevice) e vi lancia "systemctl status NOME" e "sudo systemctl start|stop|restart|reload NOME".
// Qui un server SSH (sshd-core) su 127.0.0.1 controlla utente e password e risponde a quei comandi, come systemd,
// dallo stato del servizio che tiene (attivo o fermo); sudo legge la password da stdin (-S) come sulla macchina vera.
// Avvio: java -cp stubs/target/zcon-stubs.jar it.welbevel.zigbee.stubs.HostZigbee PORTA UTENTE PASSWORD SERVIZIO [active|inactive]
public class HostZigbee {

    private final SshServer server;
    private final String utente;
    private final String password;
    private final String servizio;
    private boolean attivo;
    private ZonedDateTime dalle = ZonedDateTime.now();
    /**
     * The PID starts at a fixed 4242 and only grows by one on each start, stop or restart that
     * runs, whereas on a real host the kernel picks it.
     */
    private int pid = 4242;
    private int ricariche;
    private final List<String> ricevuti = new ArrayList<>();

    public HostZigbee(int porta, String utente, String password, String servizio, boolean attivo) {
        this.utente = utente;
        this.password = password;
        this.servizio = servizio;
        this.attivo = attivo;
        server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(porta);
        // LA CHIAVE DELLA MACCHINA RESTA LA STESSA DA UN AVVIO ALL'ALTRO, COME SU UNA MACCHINA VERA (ZCon la ricorda in system/known_hosts)
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(Path.of(System.getProperty("java.io.tmpdir"), "hostzigbee.ser")));
        server.setPasswordAuthenticator((u, p, sessione) -> {
            boolean ammesso = utente.equals(u) && password.equals(p);
            if (!ammesso) {
                System.out.println("HostZigbee accesso rifiutato: utente " + u);
            }
            return ammesso;
        });
        server.setCommandFactory((canale, comando) -> new Comando(comando));
    }

    public HostZigbee avvia() throws IOException {
        server.start();
        return this;
    }

    public void ferma() throws IOException {
        server.stop(true);
    }

    public int porta() {
        return server.getPort();
    }

    public synchronized boolean attivo() {
        return attivo;
    }

    public synchronized int ricariche() {
        return ricariche;
    }

    // COMANDI RICEVUTI, NELL'ORDINE
    public synchronized List<String> ricevuti() {
        return new ArrayList<>(ricevuti);
    }

    // ESEGUE UNA RIGA DI COMANDO: SCRIVE L'USCITA E RESTITUISCE IL CODICE DI USCITA
    private int esegui(String riga, InputStream in, StringBuilder out, StringBuilder err) throws IOException {
        synchronized (this) {
            ricevuti.add(riga);
        }
        System.out.println("HostZigbee ricevuto: " + riga);
        List<String> parole = new ArrayList<>(List.of(riga.trim().split("\\s+")));
        boolean sudo = false;
        if (!parole.isEmpty() && parole.get(0).equals("sudo")) {
            parole.remove(0);
            boolean daStdin = false;
            while (!parole.isEmpty() && parole.get(0).startsWith("-")) {
                String opzione = parole.remove(0);
                if (opzione.equals("-S")) {
                    daStdin = true;
                } else if (opzione.equals("-p") && !parole.isEmpty()) {
                    parole.remove(0);
                }
            }
            if (!daStdin) {
                err.append("sudo: a terminal is required to read the password; either use the -S option to read from standard input or configure an askpass helper\n");
                return 1;
            }
            if (!password.equals(leggiRiga(in))) {
                err.append("sudo: 1 incorrect password attempt\n");
                return 1;
            }
            sudo = true;
        }
        // Only an exact three-word systemctl line is run; anything else, even systemctl with an
        // extra flag or a pipe, is answered as an unknown command with code 127, where a real bash
        // would run it.
        if (parole.size() != 3 || !parole.get(0).equals("systemctl")) {
            err.append("bash: ").append(parole.isEmpty() ? "" : parole.get(0)).append(": command not found\n");
            return 127;
        }
        return systemctl(parole.get(1), parole.get(2), sudo, out, err);
    }

    // systemctl AZIONE UNITA SULLO STATO DEL SERVIZIO
    private synchronized int systemctl(String azione, String nome, boolean sudo, StringBuilder out, StringBuilder err) {
        String unita = nome.endsWith(".service") ? nome : nome + ".service";
        // The host knows a single unit, the configured service; every other name is reported as
        // missing, unlike a real systemd host.
        boolean esiste = unita.equals(servizio + ".service");
        switch (azione) {
            case "status":
                if (!esiste) {
                    err.append("Unit ").append(unita).append(" could not be found.\n");
                    return 4;
                }
                String data = dalle.format(DateTimeFormatter.ofPattern("EEE yyyy-MM-dd HH:mm:ss zzz", Locale.ENGLISH));
                out.append(attivo ? "\u25cf " : "\u25cb ").append(unita).append(" - Monitoraggio ambienti Zigbee\n");
                out.append("     Loaded: loaded (/etc/systemd/system/").append(unita).append("; enabled; vendor preset: enabled)\n");
                if (attivo) {
                    out.append("     Active: active (running) since ").append(data).append("\n");
                    out.append("   Main PID: ").append(pid).append(" (java)\n");
                } else {
                    out.append("     Active: inactive (dead) since ").append(data).append("\n");
                }
                return attivo ? 0 : 3;
            case "start":
            case "stop":
            case "restart":
            case "reload":
                if (!sudo) {
                    err.append("Failed to ").append(azione).append(" ").append(unita).append(": Interactive authentication required.\n");
                    return 1;
                }
                if (!esiste) {
                    err.append("Failed to ").append(azione).append(" ").append(unita).append(": Unit ").append(unita).append(" not found.\n");
                    return 5;
                }
                if (azione.equals("reload")) {
                    if (!attivo) {
                        err.append(unita).append(" is not active, cannot reload.\n");
                        return 1;
                    }
                    ricariche++;
                    return 0;
                }
                boolean nuovo = !azione.equals("stop");
                if (nuovo != attivo || azione.equals("restart")) {
                    attivo = nuovo;
                    dalle = ZonedDateTime.now();
                    pid++;
                }
                return 0;
            default:
                err.append("Unknown command verb ").append(azione).append(".\n");
                return 1;
        }
    }

    private static String leggiRiga(InputStream in) throws IOException {
        ByteArrayOutputStream riga = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            riga.write(c);
        }
        return riga.toString(StandardCharsets.UTF_8).replace("\r", "");
    }

    private class Comando extends AbstractCommandSupport {

        Comando(String comando) {
            super(comando, null);
        }

        @Override
        public void run() {
            StringBuilder out = new StringBuilder();
            StringBuilder err = new StringBuilder();
            int codice;
            try {
                codice = esegui(getCommand(), getInputStream(), out, err);
            } catch (IOException e) {
                err.append(e.getMessage()).append('\n');
                codice = 1;
            }
            try {
                scrivi(getOutputStream(), out);
                scrivi(getErrorStream(), err);
            } catch (IOException e) {
                codice = 1;
            }
            onExit(codice);
        }

        private void scrivi(OutputStream flusso, StringBuilder testo) throws IOException {
            flusso.write(testo.toString().getBytes(StandardCharsets.UTF_8));
            flusso.flush();
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 4) {
            System.err.println("uso: HostZigbee PORTA UTENTE PASSWORD SERVIZIO [active|inactive]");
            System.exit(2);
        }
        boolean attivo = args.length < 5 || args[4].equals("active");
        HostZigbee host = new HostZigbee(Integer.parseInt(args[0]), args[1], args[2], args[3], attivo).avvia();
        System.out.println("HostZigbee in ascolto su 127.0.0.1:" + host.porta() + " (servizio " + args[3] + ", "
                + (attivo ? "active" : "inactive") + ")");
        Thread.currentThread().join();
    }
}
