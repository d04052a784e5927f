/*
 * Shared static helpers behind the ZCon screens: they read and write properties files, query and
 * update the zigbee MySQL database, talk to the gateway's REST API, run commands over SSH, and
 * fetch update files. Every database helper opens a fresh connection through connessione, which
 * reads db.url, db.user and the AES-encrypted db.password from the main config file, and closes it
 * with try-with-resources. Most readers return nothing and instead write results into public
 * static fields of the controllers, so a screen must call the loader before reading its fields.
 * Some orders matter: dbSelectVaiabiliMonAmbDiscoverIndex fills the SSH fields that eseguiSsh
 * reads, downloadVersione comes before dbSelectVersione, and downloadAggiornatore comes before
 * eseguiProgrammaUpdate.
 */
package it.welbevel.zigbee;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.HostKey;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import javafx.collections.ObservableList;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyCodeCombination;
import javafx.scene.input.KeyCombination;

// COMANDI COMUNI DI ZCON: FILE DI CONFIGURAZIONE, DATABASE zigbee, SSH, AGGIORNAMENTI
public class Commands {

    public static final String titoloProgramma = "ZCon";

    //<editor-fold defaultstate="collapsed" desc="TASTI">
    public static final KeyCode escape = KeyCode.ESCAPE;
    public static final KeyCode enter = KeyCode.ENTER;
    public static final KeyCode reload = KeyCode.F5;
    /**
     * Each action comes in a pair: the WIN variant uses the Control modifier and the IOS variant
     * uses META_DOWN, which JavaFX maps to the Command key on macOS.
     */
    public static final KeyCombination keyCombSaveWIN = new KeyCodeCombination(KeyCode.S, KeyCombination.CONTROL_DOWN);
    public static final KeyCombination keyCombSaveIOS = new KeyCodeCombination(KeyCode.S, KeyCombination.META_DOWN);
    public static final KeyCombination keyCombDeleteWIN = new KeyCodeCombination(KeyCode.D, KeyCombination.CONTROL_DOWN);
    public static final KeyCombination keyCombDeleteIOS = new KeyCodeCombination(KeyCode.D, KeyCombination.META_DOWN);
    public static final KeyCombination keyCombAggiungiWIN = new KeyCodeCombination(KeyCode.N, KeyCombination.CONTROL_DOWN);
    public static final KeyCombination keyCombAggiungiIOS = new KeyCodeCombination(KeyCode.N, KeyCombination.META_DOWN);
    public static final KeyCombination keyCombSettingsWIN = new KeyCodeCombination(KeyCode.COMMA, KeyCombination.CONTROL_DOWN);
    public static final KeyCombination keyCombSettingsIOS = new KeyCodeCombination(KeyCode.COMMA, KeyCombination.META_DOWN);
    public static final KeyCombination keyCombPulisciWIN = new KeyCodeCombination(KeyCode.L, KeyCombination.CONTROL_DOWN);
    public static final KeyCombination keyCombPulisciIOS = new KeyCodeCombination(KeyCode.L, KeyCombination.META_DOWN);
    //</editor-fold>

    // ULTIME VERSIONI DISPONIBILI (DAL FILE VERSION DEL SERVER), LETTE DA dbSelectVersione
    public static String strUltimaVersioneConf = "";
    /**
     * Both values start empty, and dbSelectVersione is the only method in this class that sets
     * them, so reading them before that call gives empty strings.
     */
    public static String strUltimaVersioneMon = "";
    // SERVER DEGLI AGGIORNAMENTI: FILE VERSION E AGGIORNATORE
    private static final String urlServerAggiornamenti = "https://www.app-server.example/zigbee/file/";
    /**
     * The same name is used as the file name on the server, as the local file written into the
     * working directory, and as the jar path passed to java -jar.
     */
    private static final String fileAggiornatore = "ZConUpdater.jar";
    // VERSIONE DEL MONITORAGGIO AMBIENTI CHE ZCON CONOSCE (VersionConbeeController)
    static final String versioneMonInstallata = "5.1";

    // FILE DOVE SCRIVICONFIGERROR LASCIA TITOLO E DETTAGLIO DELL'ULTIMO ERRORE
    public static String fileSalvataggioError = "./system/error.properties";

    /**
     * Every member is static, so an instance holds no state.
     */
    public Commands() {
    }

    //<editor-fold defaultstate="collapsed" desc="FILE DI CONFIGURAZIONE">
    public static String leggiConfig(String chiave) {
        // The path is relative to the working directory. A missing key or an unreadable file both
        // give null, because leggiProperties still queries whatever it managed to load.
        return leggiProperties("./" + Main.fileConfig, chiave);
    }

    public static void scriviConfig(String chiave, String valore) {
        // This is a read-modify-write of the whole file through scriviProperties, so the other
        // keys are kept. Any comments and ordering in the file are lost, because Properties.store
        // rewrites it.
        scriviProperties("./" + Main.fileConfig, chiave, valore);
    }

    public static String leggiConfigError(String chiave) {
        // fileSalvataggioError is a public mutable path, so changing it moves both the reading and
        // the writing of the error file.
        return leggiProperties(fileSalvataggioError, chiave);
    }

    public static void scriviConfigError(String chiave, String valore) {
        scriviProperties(fileSalvataggioError, chiave, valore);
    }

    /**
     * On IOException, for example when the file does not exist, the stack trace is printed and the
     * empty Properties is queried. The caller then gets null instead of an exception.
     */
    private static String leggiProperties(String file, String chiave) {
        Properties prop = new Properties();
        try (InputStream input = new FileInputStream(file)) {
            // Loading through a UTF-8 Reader matters because Properties.load(InputStream) assumes
            // ISO-8859-1. With the Reader, non-ASCII values written by scriviProperties read back
            // unchanged.
            prop.load(new InputStreamReader(input, StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return prop.getProperty(chiave);
    }

    private static void scriviProperties(String file, String chiave, String valore) {
        Properties prop = new Properties();
        File f = new File(file);
        // The existing content is loaded first so that the single setProperty below does not drop
        // the keys already in the file.
        if (f.exists()) {
            try (InputStream input = new FileInputStream(f)) {
                prop.load(new InputStreamReader(input, StandardCharsets.UTF_8));
            } catch (IOException e) {
                // A read failure is only printed. Writing still goes ahead with whatever keys were
                // loaded so far, and the file is rewritten with them plus the new key.
                e.printStackTrace();
            }
        } else if (f.getParentFile() != null) {
            // This runs only for a new file. Creating the parent folders lets the first write to
            // ./system/error.properties succeed when ./system does not exist yet.
            f.getParentFile().mkdirs();
        }
        // Properties.setProperty throws NullPointerException on a null key or value, and this
        // happens before the file is opened for writing.
        prop.setProperty(chiave, valore);
        try (OutputStream output = new FileOutputStream(f)) {
            // store writes a timestamp comment line and then every pair, in no fixed order. It
            // also flushes the writer, so the content reaches the file before the stream closes.
            prop.store(new java.io.OutputStreamWriter(output, StandardCharsets.UTF_8), null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //</editor-fold>

    public static void CommandSetDispositivo(String mode, String url, String body) {
        // RICHIESTA ALL'API REST DEL GATEWAY ZIGBEE (ConBee): mode ("PUT") SU url ("/lights/<id>/state") COL CORPO JSON body,
        // ALL'INDIRIZZO, PORTA E API KEY DEL GATEWAY SALVATI IN zigbee_configurazioneGenerale; SE IL GATEWAY NON RISPONDE
        // O RISPONDE CON UN ERRORE LANCIA L'ECCEZIONE (IL CHIAMANTE ALLORA NON REGISTRA LO STATO)
        dbSetVariabiliDiscover();
        URI indirizzo = URI.create("http://" + ZigbeeDiscoverController.strInternalIpAddress + ":" + ZigbeeDiscoverController.strPort
                + "/api/" + ZigbeeDiscoverController.strApiKey + url);
        // The HTTP verb is taken as given in mode, and the body is sent as UTF-8 text with a JSON
        // content type. The request waits at most 5 seconds for the response.
        HttpRequest richiesta = HttpRequest.newBuilder(indirizzo)
                .timeout(Duration.ofSeconds(5))
                .header("Content-Type", "application/json")
                .method(mode, HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8))
                .build();
        HttpResponse<String> risposta;
        try {
            // A new HttpClient with a 5 second connect timeout is built on each call; nothing is
            // kept between requests.
            risposta = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(5)).build()
                    .send(richiesta, HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Connection failures and timeouts are turned into an unchecked exception that names
            // the host and port, because HttpTimeoutException is itself an IOException. Callers
            // therefore do not have to declare IOException.
            throw new UncheckedIOException("Gateway Zigbee non raggiungibile: " + indirizzo.getHost() + ":" + indirizzo.getPort(), e);
        } catch (InterruptedException e) {
            // The interrupt flag is restored before rethrowing so that code further up the stack
            // can still see the interruption.
            Thread.currentThread().interrupt();
            throw new IllegalStateException("Richiesta al gateway interrotta", e);
        }
        // IL GATEWAY RISPONDE CON UN ARRAY DI {"success":...} O {"error":...}
        if (risposta.statusCode() != 200 || risposta.body().contains("\"error\"")) {
            // Any status other than 200, or any body containing the quoted word error, counts as a
            // failure. A 200 reply that lists both success and error entries is therefore rejected
            // too.
            throw new IllegalStateException("Il gateway Zigbee ha risposto " + risposta.statusCode() + ": " + risposta.body());
        }
    }

    // AVVIA, FERMA O RIAVVIA IL SERVIZIO DI MONITORAGGIO SULLA MACCHINA ZIGBEE ("sudo systemctl start|stop|restart NOME")
    public static void azioneService(String comando) {
        // A non-zero exit code and every exception are only logged here. The caller gets no
        // result, unlike refreshLogica, which returns a boolean.
        try {
            StringBuilder uscita = new StringBuilder();
            // The command is passed through unchanged; eseguiSsh is what rewrites a leading sudo
            // so that it reads the password from stdin.
            int codice = eseguiSsh(comando, uscita);
            if (codice != 0) {
                System.err.println("Comando \"" + comando + "\" uscito con " + codice + ": " + uscita);
            }
        } catch (JSchException | IOException | RuntimeException e) {
            // RuntimeException is caught as well, so no failure raised inside eseguiSsh reaches
            // the caller.
            e.printStackTrace();
        }
    }

    // PRIMA APERTURA (selectPropertiesConfigController, nessun .properties nella cartella): CREA zcon.properties
    // CON LE CHIAVI CHE IL PROGRAMMA LEGGE E LO SEGNA IN system/system.properties (fileSystemConfig)
    public static void creaFileConfig() throws IOException {
        // The file is written with FileOutputStream, so an existing zcon.properties is replaced
        // completely, not merged.
        String nomeFile = "zcon.properties";
        Properties prop = new Properties();
        prop.setProperty("theme", "light");
        prop.setProperty("undecorated", "true");
        prop.setProperty("mail", "true");
        prop.setProperty("showError", "false");
        prop.setProperty("loginfo", "true");
        // getCanonicalPath resolves '.' to the absolute working directory. Besides the write
        // below, it is the other call here that can throw the declared IOException.
        prop.setProperty("dirZCon", new File(".").getCanonicalPath());
        // DATABASE LOCALE; LA PASSWORD (VUOTA) SI SCRIVE DALLA SCHERMATA connessioneDataBase
        prop.setProperty("db.url", "jdbc:mysql://127.0.0.1:3306/zigbee");
        prop.setProperty("db.user", "zigbee");
        // An empty value makes connessione skip decryption and connect with an empty password
        // until cryptPassword output is stored here.
        prop.setProperty("db.password", "");
        try (OutputStream output = new FileOutputStream("./" + nomeFile)) {
            prop.store(new java.io.OutputStreamWriter(output, StandardCharsets.UTF_8), null);
        }
        // Main's field is updated in memory first, and the choice is then saved through
        // Main.scriviSystemConfig.
        Main.fileSystemConfig = nomeFile;
        Main.scriviSystemConfig("fileSystemConfig", nomeFile);
    }

    // CRIPTA LA PASSWORD SCRITTA IN ZigbeeDataBaseController (crypt) PER IL FILE DI CONFIGURAZIONE
    public static String cryptPassword() {
        // The input comes from the static field ZigbeeDataBaseController.crypt, so that field must
        // be set first. The Base64 result is what decryptPassword, and through it connessione,
        // turn back into the password.
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, chiaveCrypt());
            // PKCS5 padding rounds the plaintext up to a multiple of 16 bytes. For example, a
            // 5-byte password becomes 16 bytes of ciphertext and 24 Base64 characters.
            return Base64.getEncoder().encodeToString(cipher.doFinal(ZigbeeDataBaseController.crypt.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            // The checked crypto exception is wrapped so that callers do not have to handle
            // GeneralSecurityException.
            throw new IllegalStateException(e);
        }
    }

    public static void dbDeleteAmbienteDispositivo(String idAmbiente, String chiave, String valore) throws SQLException {
        // TOGLIE DALLA STANZA IL DISPOSITIVO (chiave es. light.luce, valore es. luce-<nome>)
        try (Connection conn = connessione();
                PreparedStatement ps = conn.prepareStatement("DELETE FROM zigbee_configurazioneAmbienteDispositivo WHERE ext_id_ambiente = ? AND chiave = ? AND valore = ?")) {
            ps.setString(1, idAmbiente);
            ps.setString(2, chiave);
            ps.setString(3, valore);
            // Every row matching all three values is removed, so duplicate entries go together. A
            // row that does not exist is not an error.
            ps.executeUpdate();
        }
    }

    public static boolean dbDeleteMailDest() {
        // TOGLIE IL DESTINATARIO DELLE MAIL (settingsZCon, invio mail "No"); ConfigIndexController.mail_to LO RICORDA
        try (Connection conn = connessione(); Statement st = conn.createStatement()) {
            // The UPDATE has no WHERE clause, so mail_to is cleared on every row of the table. The
            // method returns true even when the table is empty, because the row count is not
            // checked.
            st.executeUpdate("UPDATE zigbee_configurazioneGenerale SET mail_to = NULL");
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean dbDeleteStanza(String idAmbiente) {
        // ELIMINA LA STANZA CON LE SUE VARIABILI E I SUOI DISPOSITIVI; true SE LA STANZA C'ERA ED E' STATA ELIMINATA
        try (Connection conn = connessione()) {
            // With autocommit off, the two deletes commit together or, after the rollback below,
            // not at all.
            conn.setAutoCommit(false);
            try (PreparedStatement psDisp = conn.prepareStatement("DELETE FROM zigbee_configurazioneAmbienteDispositivo WHERE ext_id_ambiente = ?");
                    PreparedStatement psAmb = conn.prepareStatement("DELETE FROM zigbee_configurazioneAmbiente WHERE id = ?")) {
                psDisp.setString(1, idAmbiente);
                // The rows that point to the room through ext_id_ambiente are deleted before the
                // room row itself.
                psDisp.executeUpdate();
                psAmb.setString(1, idAmbiente);
                // Only the room delete decides the result. An id that has leftover variable rows
                // but no room row still loses those rows and returns false.
                int eliminate = psAmb.executeUpdate();
                conn.commit();
                return eliminate > 0;
            } catch (SQLException e) {
                // The error is rolled back and rethrown, so the outer catch prints it and returns
                // false.
                conn.rollback();
                throw e;
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void dbInsertAmbiente(String command) throws SQLException {
        // INSERT DELLA NUOVA STANZA COSTRUITA DA AggiugiStanzaController
        try (Connection conn = connessione(); Statement st = conn.createStatement()) {
            // The caller's complete SQL text is run as it is. Errors propagate as SQLException,
            // unlike dbInsertUpdateZigbee, which reports them as false.
            st.executeUpdate(command);
        }
    }

    public static void dbInsertNomeAmbiente(String idAmbiente, String nome) throws SQLException {
        // SCRIVE IL NOME (TITOLO) DELLA STANZA
        try (Connection conn = connessione();
                PreparedStatement ps = conn.prepareStatement("UPDATE zigbee_configurazioneAmbiente SET nomeAmbiente = ? WHERE id = ?")) {
            ps.setString(1, nome);
            ps.setString(2, idAmbiente);
            // An id that matches no room updates nothing and raises no error.
            ps.executeUpdate();
        }
    }

    public static boolean dbInsertUpdateZigbee(String command) {
        // ESEGUE L'INSERT/UPDATE/DELETE COSTRUITO DAL CHIAMANTE
        try (Connection conn = connessione(); Statement st = conn.createStatement()) {
            // The return value only says whether the statement ran without an SQLException, not
            // whether any row changed.
            st.executeUpdate(command);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String dbReturnDataFromDispName(String nomeDispositivo) {
        // id SUL GATEWAY (id_dispositivo) DEL DISPOSITIVO DI QUEL NOME, null SE NON C'E'
        try (Connection conn = connessione();
                PreparedStatement st = conn.prepareStatement("SELECT id_dispositivo FROM zigbee_configurazioneDispositivo WHERE nome_dispositivo = ?")) {
            // If the same name appears more than once, the first row the database returns is used.
            // No match and a database error both give null, so the caller cannot tell them apart.
            st.setString(1, nomeDispositivo);
            try (ResultSet rs = st.executeQuery()) {
                if (rs.next()) {
                    return rs.getString("id_dispositivo");
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void dbRiempiListaDispositivo() {
        // NOMI DI TUTTI I DISPOSITIVI NELLA TENDINA DEI DISPOSITIVI DELL'INDEX
        ConfigIndexController.listaDispositivi.clear();
        try (Connection conn = connessione(); Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT nome_dispositivo FROM zigbee_configurazioneDispositivo ORDER BY nome_dispositivo")) {
            while (rs.next()) {
                ConfigIndexController.listaDispositivi.add(rs.getString("nome_dispositivo"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void dbRiempiListe(ObservableList<String> lista, String idAmbiente, String tipoIot, String tipoDispositivo) throws SQLException {
        // NOMI DEI DISPOSITIVI DELLA STANZA DI UN TIPO (tipoIot: lights/sensors, tipoDispositivo: luce, contatto, ...):
        // LE RIGHE DELLA STANZA CON valore = "<tipoDispositivo>-<nome>" DEI DISPOSITIVI DI QUEL TIPO
        lista.clear();
        // The parameter names cross the columns. tipoIot is compared with tipo_dispositivo, while
        // tipoDispositivo is compared with tipo_iot and is also used as the prefix, matching the
        // CONCAT(tipo_iot, '-', name) form used elsewhere. For example, luce and device Ingresso
        // match rows whose valore is luce-Ingresso. Results follow the room rows' id.
        try (Connection conn = connessione();
                PreparedStatement ps = conn.prepareStatement("SELECT zcd.nome_dispositivo FROM zigbee_configurazioneAmbienteDispositivo zcad "
                        + "INNER JOIN zigbee_configurazioneDispositivo zcd ON zcad.valore = CONCAT(?, '-', zcd.nome_dispositivo) "
                        + "WHERE zcad.ext_id_ambiente = ? AND zcd.tipo_dispositivo = ? AND zcd.tipo_iot = ? ORDER BY zcad.id")) {
            ps.setString(1, tipoDispositivo);
            ps.setString(2, idAmbiente);
            ps.setString(3, tipoIot);
            ps.setString(4, tipoDispositivo);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    lista.add(rs.getString(1));
                }
            }
        }
    }

    public static void dbRiempiListeCompleta(ObservableList<String> lista, String tipoDispositivo, String tipoIot) throws SQLException {
        // TUTTI I DISPOSITIVI DEL DATABASE DI UN TIPO (tipoDispositivo: lights/sensors, tipoIot: luce, contatto, ...)
        lista.clear();
        // Here the names follow the columns: tipoDispositivo holds lights or sensors. The argument
        // order also differs from dbRiempiListe. A database error is thrown after the list has
        // already been cleared.
        try (Connection conn = connessione();
                PreparedStatement ps = conn.prepareStatement("SELECT nome_dispositivo FROM zigbee_configurazioneDispositivo WHERE tipo_dispositivo = ? AND tipo_iot = ? ORDER BY nome_dispositivo")) {
            ps.setString(1, tipoDispositivo);
            ps.setString(2, tipoIot);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    lista.add(rs.getString(1));
                }
            }
        }
    }

    public static void dbRiempiListeScollegato(ObservableList<String> lista) {
        // LUCI CHE NON STANNO IN NESSUNA STANZA, COME "id_dispositivo-nome_dispositivo"
        lista.clear();
        // A light counts as placed if any row in zigbee_configurazioneAmbienteDispositivo, in any
        // room and under any key, has valore equal to tipo_iot-name. Each entry is id-name; for
        // example, id 7 and name Ingresso give 7-Ingresso.
        try (Connection conn = connessione(); Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT d.id_dispositivo, d.nome_dispositivo FROM zigbee_configurazioneDispositivo d "
                        + "WHERE d.tipo_dispositivo = 'lights' AND NOT EXISTS (SELECT 1 FROM zigbee_configurazioneAmbienteDispositivo ad "
                        + "WHERE ad.valore = CONCAT(d.tipo_iot, '-', d.nome_dispositivo)) ORDER BY d.nome_dispositivo")) {
            while (rs.next()) {
                lista.add(rs.getString("id_dispositivo") + "-" + rs.getString("nome_dispositivo"));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<DispositivoStato> dbRiempiTabellaDispositivoStato() {
        // LUCI CON STANZA, STATO ON/OFF (E SUA IMMAGINE) E SE SEGUONO LA LOGICA DELLA STANZA O SONO IN MANUALE
        ArrayList<DispositivoStato> dispositivi = new ArrayList<>();
        try (Connection conn = connessione(); Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery(selectDispositiviStato("lights"))) {
            while (rs.next()) {
                // Only the exact text 1 means ON; null, 0 or any other value shows OFF and the off
                // image.
                String stato = "1".equals(rs.getString("stato")) ? "ON" : "OFF";
                // ambienti is NULL when the LEFT JOINs found no room, because GROUP_CONCAT over
                // only NULL values returns NULL.
                String ambiente = rs.getString("ambienti") == null ? "Scollegato" : rs.getString("ambienti");
                // Any non-null stato_manuale, whatever its value, shows Manuale.
                String manuale = rs.getString("stato_manuale") == null ? "Logica" : "Manuale";
                dispositivi.add(new DispositivoStato(rs.getString("nome_dispositivo"), rs.getString("tipo_iot"), stato,
                        stato.equals("ON") ? controlloDispositiviControllerLight.imgOn : controlloDispositiviControllerLight.imgOff,
                        ambiente, manuale));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dispositivi;
    }

    public static ArrayList<DispositivoStato> dbRiempiTabellaDispositivoStatoSensor() {
        // SENSORI CON STANZA E ULTIMO VALORE LETTO
        ArrayList<DispositivoStato> dispositivi = new ArrayList<>();
        try (Connection conn = connessione(); Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery(selectDispositiviStato("sensors"))) {
            while (rs.next()) {
                // Sensors have no on/off image and no manual mode, so those two arguments are
                // null. A missing reading becomes an empty string.
                String stato = rs.getString("stato") == null ? "" : rs.getString("stato");
                String ambiente = rs.getString("ambienti") == null ? "Scollegato" : rs.getString("ambienti");
                dispositivi.add(new DispositivoStato(rs.getString("nome_dispositivo"), rs.getString("tipo_iot"), stato, null, ambiente, null));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dispositivi;
    }

    // DISPOSITIVI DI UN TIPO (lights, sensors) CON LE STANZE CHE LI HANNO (VOCE "tipo_iot-nome" IN zigbee_configurazioneAmbienteDispositivo)
    private static String selectDispositiviStato(String tipoDispositivo) {
        // The type is pasted into the SQL text; both callers in this class pass a fixed literal.
        // Grouping by device gives one row per device, even when several rooms list it. DISTINCT
        // collapses a room that lists the device twice, and the names come sorted, for example
        // Bagno, Cucina. MySQL truncates that list at group_concat_max_len.
        return "SELECT d.nome_dispositivo, d.tipo_iot, d.stato, d.stato_manuale, "
                + "GROUP_CONCAT(DISTINCT a.nomeAmbiente ORDER BY a.nomeAmbiente SEPARATOR ', ') AS ambienti "
                + "FROM zigbee_configurazioneDispositivo d "
                + "LEFT JOIN zigbee_configurazioneAmbienteDispositivo ad ON ad.valore = CONCAT(d.tipo_iot, '-', d.nome_dispositivo) "
                + "LEFT JOIN zigbee_configurazioneAmbiente a ON a.id = ad.ext_id_ambiente "
                + "WHERE d.tipo_dispositivo = '" + tipoDispositivo + "' "
                + "GROUP BY d.id, d.nome_dispositivo, d.tipo_iot, d.stato, d.stato_manuale ORDER BY d.nome_dispositivo";
    }

    public static void dbSaveMailTo() {
        // RICORDA IN ConfigIndexController.mail_to IL DESTINATARIO APPENA SALVATO DALLE NOTIFICHE
        // (settingsZCon LO RISCRIVE QUANDO L'INVIO MAIL TORNA "Si")
        try (Connection conn = connessione(); Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT mail_to FROM zigbee_configurazioneGenerale LIMIT 1")) {
            // The stored value is read back, so after dbDeleteMailDest this sets mail_to to null.
            // With no row at all, the field keeps its previous value.
            if (rs.next()) {
                ConfigIndexController.mail_to = rs.getString("mail_to");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void dbSelectConfigurazioneAmbiente(String command) {
        // LE STANZE (id, nome, logica) E LE VOCI "nome (Logica: logica)" DELLA TENDINA DELL'INDEX
        try (Connection conn = connessione(); Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(command)) {
            while (rs.next()) {
                Ambiente ambiente = new Ambiente(rs.getString(1), rs.getString(2), rs.getString(3));
                ConfigIndexController.listaAmbienti.add(ambiente);
                ConfigIndexController.list1.add(ambiente.getNome() + " (Logica: " + ambiente.getTipoLogica() + ")");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void dbSelectConfigurazioneLogica(String command) throws SQLException {
        // NOMI DELLE LOGICHE NELLA TENDINA DI AggiugiStanzaController
        AggiugiStanzaController.listLogiche.clear();
        try (Connection conn = connessione(); Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(command)) {
            while (rs.next()) {
                // The list is cleared before connecting; the first column of each row becomes one
                // entry.
                AggiugiStanzaController.listLogiche.add(rs.getString(1));
            }
        }
    }

    public static String dbSelectDescDispositivo(String nomeDispositivo) throws SQLException {
        // DOVE SI TROVA IL DISPOSITIVO (descrizione), null SE NON C'E'
        try (Connection conn = connessione();
                PreparedStatement ps = conn.prepareStatement("SELECT descrizione FROM zigbee_configurazioneDispositivo WHERE nome_dispositivo = ?")) {
            ps.setString(1, nomeDispositivo);
            try (ResultSet rs = ps.executeQuery()) {
                // Only the first matching row is read. A NULL description and a device that does
                // not exist both give null.
                return rs.next() ? rs.getString(1) : null;
            }
        }
    }

    public static void dbSelectGiorniSettBox(String idAmbiente) throws SQLException {
        // FASCE ORARIE DEI GIORNI (chiavi ora1.N e ora2.N, N = 1 lunedi' ... 7 domenica, valore "accensione;spegnimento")
        // NEI CAMPI LETTI DA FasciaOrariaSettController: bPresenza "true"/"false" SE LA CHIAVE C'E', GLI ORARI (null SE VUOTI)
        Properties v = variabiliStanzaLogica(idAmbiente);
        // Example for Monday: ora1.1 = 08:00;12:00 with no ora2.1 key gives {true, false, 08:00,
        // 12:00, null, null}.
        String[] g = giornoSett(v, 1);
        FasciaOrariaSettController.bPresenzaLun1 = g[0]; FasciaOrariaSettController.bPresenzaLun2 = g[1];
        FasciaOrariaSettController.inizioOrarioLunF1 = g[2]; FasciaOrariaSettController.fineOrarioLunF1 = g[3];
        FasciaOrariaSettController.inizioOrarioLunF2 = g[4]; FasciaOrariaSettController.fineOrarioLunF2 = g[5];
        g = giornoSett(v, 2);
        FasciaOrariaSettController.bPresenzaMart1 = g[0]; FasciaOrariaSettController.bPresenzaMart2 = g[1];
        FasciaOrariaSettController.inizioOrarioMartF1 = g[2]; FasciaOrariaSettController.fineOrarioMartF1 = g[3];
        FasciaOrariaSettController.inizioOrarioMartF2 = g[4]; FasciaOrariaSettController.fineOrarioMartF2 = g[5];
        g = giornoSett(v, 3);
        FasciaOrariaSettController.bPresenzaMerc1 = g[0]; FasciaOrariaSettController.bPresenzaMerc2 = g[1];
        FasciaOrariaSettController.inizioOrarioMercF1 = g[2]; FasciaOrariaSettController.fineOrarioMercF1 = g[3];
        FasciaOrariaSettController.inizioOrarioMercF2 = g[4]; FasciaOrariaSettController.fineOrarioMercF2 = g[5];
        g = giornoSett(v, 4);
        FasciaOrariaSettController.bPresenzaGiov1 = g[0]; FasciaOrariaSettController.bPresenzaGiov2 = g[1];
        FasciaOrariaSettController.inizioOrarioGiovF1 = g[2]; FasciaOrariaSettController.fineOrarioGiovF1 = g[3];
        FasciaOrariaSettController.inizioOrarioGiovF2 = g[4]; FasciaOrariaSettController.fineOrarioGiovF2 = g[5];
        g = giornoSett(v, 5);
        FasciaOrariaSettController.bPresenzaVen1 = g[0]; FasciaOrariaSettController.bPresenzaVen2 = g[1];
        FasciaOrariaSettController.inizioOrarioVenF1 = g[2]; FasciaOrariaSettController.fineOrarioVenF1 = g[3];
        FasciaOrariaSettController.inizioOrarioVenF2 = g[4]; FasciaOrariaSettController.fineOrarioVenF2 = g[5];
        g = giornoSett(v, 6);
        FasciaOrariaSettController.bPresenzaSab1 = g[0]; FasciaOrariaSettController.bPresenzaSab2 = g[1];
        FasciaOrariaSettController.inizioOrarioSabF1 = g[2]; FasciaOrariaSettController.fineOrarioSabF1 = g[3];
        FasciaOrariaSettController.inizioOrarioSabF2 = g[4]; FasciaOrariaSettController.fineOrarioSabF2 = g[5];
        g = giornoSett(v, 7);
        FasciaOrariaSettController.bPresenzaDom1 = g[0]; FasciaOrariaSettController.bPresenzaDom2 = g[1];
        FasciaOrariaSettController.inizioOrarioDomF1 = g[2]; FasciaOrariaSettController.fineOrarioDomF1 = g[3];
        FasciaOrariaSettController.inizioOrarioDomF2 = g[4]; FasciaOrariaSettController.fineOrarioDomF2 = g[5];
    }

    // { presenza ora1.N, presenza ora2.N, accensione 1, spegnimento 1, accensione 2, spegnimento 2 } DEL GIORNO N
    private static String[] giornoSett(Properties v, int giorno) {
        // A key that is present with an empty value counts as present (flag true) but yields two
        // null times. That is exactly what dbInsertVariabiliGiorniSett creates.
        String[] f1 = fascia(v.getProperty("ora1." + giorno));
        String[] f2 = fascia(v.getProperty("ora2." + giorno));
        return new String[] { String.valueOf(v.containsKey("ora1." + giorno)), String.valueOf(v.containsKey("ora2." + giorno)),
                f1[0], f1[1], f2[0], f2[1] };
    }

    // "accensione;spegnimento" -> { accensione, spegnimento }, null DOVE MANCA
    private static String[] fascia(String valore) {
        // The limit -1 keeps trailing empty parts. So ;18:00 gives {null, 18:00}, 08:00; gives
        // {08:00, null}, an empty string or null gives {null, null}, and parts after the second
        // are ignored.
        String[] parti = valore == null ? new String[0] : valore.split(";", -1);
        String accensione = parti.length > 0 && !parti[0].isEmpty() ? parti[0] : null;
        String spegnimento = parti.length > 1 && !parti[1].isEmpty() ? parti[1] : null;
        return new String[] { accensione, spegnimento };
    }

    // CREA LE DUE CHIAVI (VUOTE) DELLE FASCE DI UN GIORNO DELLA STANZA
    public static void dbInsertVariabiliGiorniSett(String idAmbiente, String chiave1, String chiave2) throws SQLException {
        try (Connection conn = connessione();
                PreparedStatement ps = conn.prepareStatement("INSERT INTO zigbee_configurazioneAmbienteDispositivo (ext_id_ambiente, chiave, valore) VALUES (?, ?, '')")) {
            // The same statement runs once per key, each in autocommit, so a failure on the second
            // key leaves the first inserted. Nothing checks for existing keys, so a repeated call
            // adds duplicates, and variabiliStanzaLogica then keeps the one with the lower id.
            for (String chiave : new String[] { chiave1, chiave2 }) {
                ps.setString(1, idAmbiente);
                ps.setString(2, chiave);
                ps.executeUpdate();
            }
        }
    }

    // SCRIVE LA FASCIA "accensione;spegnimento" NELLA CHIAVE; true SE LA CHIAVE C'E' E LA FASCIA NON E' VUOTA
    public static boolean dbUpdateVariabiliGiorniSett(String idAmbiente, String chiave, String accensione, String spegnimento) throws SQLException {
        // Both arguments must be non-null, or isEmpty throws NullPointerException. Only two empty
        // values clear the band. One empty side stores, for example, 08:00; which fascia reads
        // back as a start time only.
        boolean vuota = accensione.isEmpty() && spegnimento.isEmpty();
        try (Connection conn = connessione();
                PreparedStatement ps = conn.prepareStatement("UPDATE zigbee_configurazioneAmbienteDispositivo SET valore = ? WHERE ext_id_ambiente = ? AND chiave = ?")) {
            ps.setString(1, vuota ? "" : accensione + ";" + spegnimento);
            ps.setString(2, idAmbiente);
            ps.setString(3, chiave);
            // Returns false both when no row had that key and when the band was cleared, even
            // though the clearing UPDATE succeeded.
            return ps.executeUpdate() > 0 && !vuota;
        }
    }

    // TOGLIE LA CHIAVE DI UNA FASCIA DELLA STANZA
    public static void dbDeleteVarGiorno(String idAmbiente, String chiave) throws SQLException {
        try (Connection conn = connessione();
                PreparedStatement ps = conn.prepareStatement("DELETE FROM zigbee_configurazioneAmbienteDispositivo WHERE ext_id_ambiente = ? AND chiave = ?")) {
            ps.setString(1, idAmbiente);
            ps.setString(2, chiave);
            // Every row with that key in the room is removed, including duplicates.
            ps.executeUpdate();
        }
    }

    public static void dbSelectIdAmbiente(String command) throws SQLException {
        // id DELLA STANZA APPENA INSERITA (L'ULTIMA CON QUEL NOME E QUELLA LOGICA) IN AggiugiStanzaController.indiceStanza
        try (Connection conn = connessione(); Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(command)) {
            // The loop runs to the end, so the value kept is from the last row the caller's SELECT
            // returns. With no rows, indiceStanza keeps its earlier value.
            while (rs.next()) {
                AggiugiStanzaController.indiceStanza = rs.getInt("id");
            }
        }
    }

    public static void dbSelectNomeAmbiente(String command) throws SQLException {
        // id DELLA STANZA CERCATA PER NOME IN AggiugiStanzaController.idAmbiente (null SE NON C'E')
        try (Connection conn = connessione(); Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(command)) {
            // Only the first row is read, and no row sets the field to null, so a stale id never
            // survives a search with no result.
            AggiugiStanzaController.idAmbiente = rs.next() ? rs.getString("id") : null;
        }
    }

    public static String dbSelectNomeLavoro(String command) throws SQLException {
        // NOME DELLA STANZA (PRIMA COLONNA DELLA PRIMA RIGA DELLA SELECT DEL CHIAMANTE), null SE NON C'E'
        try (Connection conn = connessione(); Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(command)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    // NOME DEL SERVIZIO DI MONITORAGGIO NELLA CASELLA DI ZigbeeDiscoverMonAmbController (vuota se manca)
    public static void dbSelectVaiabileNomeServizioDiscover() throws SQLException {
        try (Connection conn = connessione(); Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT nomeServizio FROM zigbee_configurazioneGenerale ORDER BY id LIMIT 1")) {
            // ORDER BY id LIMIT 1 picks the lowest-id row. A NULL column and an empty table both
            // end up as an empty string.
            String nome = rs.next() ? rs.getString("nomeServizio") : null;
            ZigbeeDiscoverMonAmbController.strNomeServizio = nome != null ? nome : "";
        }
    }

    public static void dbSelectVaiabiliDispositivo(String nomeDispositivo) {
        // id, NOME E DESCRIZIONE (DOVE SI TROVA) DEL DISPOSITIVO SCELTO NEI CAMPI DI ManutenzioneDispController
        ManutenzioneDispController.idDisp = null;
        ManutenzioneDispController.nomeDisp = null;
        ManutenzioneDispController.posizioneDisp = null;
        try (Connection conn = connessione();
                PreparedStatement st = conn.prepareStatement("SELECT id_dispositivo, nome_dispositivo, descrizione FROM zigbee_configurazioneDispositivo WHERE nome_dispositivo = ?")) {
            st.setString(1, nomeDispositivo);
            try (ResultSet rs = st.executeQuery()) {
                if (rs.next()) {
                    ManutenzioneDispController.idDisp = rs.getString("id_dispositivo");
                    ManutenzioneDispController.nomeDisp = rs.getString("nome_dispositivo");
                    ManutenzioneDispController.posizioneDisp = rs.getString("descrizione");
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // ACCESSO ALLA MACCHINA ZIGBEE NELLE CASELLE DI ZigbeeDiscoverMonAmbController (vuote dove manca)
    public static void dbSelectVaiabiliMonAmbDiscover() throws SQLException {
        try (Connection conn = connessione(); Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT ip_address, port, username, password FROM zigbee_configurazioneDevice ORDER BY id LIMIT 1")) {
            boolean riga = rs.next();
            // Each field becomes an empty string when there is no row or the column is NULL. The
            // port is read as text here, while the index variant reads it as an int.
            ZigbeeDiscoverMonAmbController.strIpAddress = riga && rs.getString("ip_address") != null ? rs.getString("ip_address") : "";
            ZigbeeDiscoverMonAmbController.strPort = riga && rs.getString("port") != null ? rs.getString("port") : "";
            ZigbeeDiscoverMonAmbController.strUsername = riga && rs.getString("username") != null ? rs.getString("username") : "";
            ZigbeeDiscoverMonAmbController.strPassword = riga && rs.getString("password") != null ? rs.getString("password") : "";
        }
    }

    // ACCESSO ALLA MACCHINA ZIGBEE E NOME DEL SERVIZIO DI MONITORAGGIO PER L'INDEX (statoServizio, azioneService, refreshLogica)
    public static void dbSelectVaiabiliMonAmbDiscoverIndex() throws SQLException {
        try (Connection conn = connessione(); Statement st = conn.createStatement()) {
            try (ResultSet rs = st.executeQuery("SELECT ip_address, port, username, password FROM zigbee_configurazioneDevice ORDER BY id LIMIT 1")) {
                boolean riga = rs.next();
                ConfigIndexController.strIpAddress = riga ? rs.getString("ip_address") : null;
                // getInt returns 0 for SQL NULL, so a NULL port and a missing row both give 0.
                // eseguiSsh uses these four fields as they are.
                ConfigIndexController.strPort = riga ? rs.getInt("port") : 0;
                ConfigIndexController.strUsername = riga ? rs.getString("username") : null;
                ConfigIndexController.strPassword = riga ? rs.getString("password") : null;
            }
            // The same Statement is reused only after the first ResultSet has closed; JDBC allows
            // one open ResultSet per Statement.
            try (ResultSet rs = st.executeQuery("SELECT nomeServizio FROM zigbee_configurazioneGenerale ORDER BY id LIMIT 1")) {
                ConfigIndexController.strNomeServizio = rs.next() ? rs.getString("nomeServizio") : null;
            }
        }
    }

    public static String dbSelectVariabili(String command) throws SQLException {
        // IL VALORE (PRIMA COLONNA DELLA PRIMA RIGA) DELLA SELECT COSTRUITA DAL CHIAMANTE, null SE NON C'E'
        try (Connection conn = connessione(); Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(command)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    public static void dbSelectVariabiliPost(String nomeDispositivo) {
        // DOPO IL CAMBIO DI NOME: IL DISPOSITIVO SCELTO NELL'INDEX E I CAMPI DELLA MANUTENZIONE PRENDONO IL NOME NUOVO
        ConfigIndexController.nomeDispScelto = nomeDispositivo;
        dbSelectVaiabiliDispositivo(nomeDispositivo);
    }

    // LEGGE LE ULTIME VERSIONI DAL FILE VERSION SCARICATO DA downloadVersione;
    // SENZA FILE (SERVER NON RAGGIUNTO) NON C'È NULLA DI PIÙ NUOVO DI QUANTO È INSTALLATO
    public static void dbSelectVersione() {
        // The installed versions are taken as defaults, so Main.strVersionePropertiesConf must
        // already be set. If the file is missing, both values stay equal to what is installed.
        strUltimaVersioneConf = Main.strVersionePropertiesConf;
        strUltimaVersioneMon = versioneMonInstallata;
        File version = new File("./" + nomeFileVersione());
        if (!version.exists()) {
            return;
        }
        Properties prop = new Properties();
        try (InputStream input = new FileInputStream(version)) {
            prop.load(new InputStreamReader(input, StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing key falls back to the installed value, and trim drops surrounding spaces. If
        // loading failed partway, the keys read before the failure are still used.
        strUltimaVersioneConf = prop.getProperty("versioneConf", strUltimaVersioneConf).trim();
        strUltimaVersioneMon = prop.getProperty("versioneMon", strUltimaVersioneMon).trim();
    }

    public static boolean dbSetVariabileStatoAmbiente(String idAmbiente) throws SQLException {
        // true SE LA STANZA E' ATTIVA (zigbee_configurazioneAmbiente.attivo)
        try (Connection conn = connessione();
                PreparedStatement ps = conn.prepareStatement("SELECT attivo FROM zigbee_configurazioneAmbiente WHERE id = ?")) {
            ps.setString(1, idAmbiente);
            try (ResultSet rs = ps.executeQuery()) {
                // getBoolean gives false for SQL NULL and for 0, and a missing room also gives
                // false.
                return rs.next() && rs.getBoolean(1);
            }
        }
    }

    public static void dbSetVariabiliControlloAccessi(String idAmbiente) {
        // VARIABILI DELLA STANZA (CONTROLLO ACCESSI) NEI CAMPI LETTI DA ControlloAccessiController
        Properties variabili = variabiliStanzaLogica(idAmbiente);
        ControlloAccessiController.strTempMax = variabili.getProperty("light.colore.temperatura");
        ControlloAccessiController.strTimeAlertMilli = variabili.getProperty("notifica.alert");
        ControlloAccessiController.strTimeUnoMilli = variabili.getProperty("tempo.spegnimentoCorto");
        ControlloAccessiController.strTimeDueMilli = variabili.getProperty("tempo.spegnimentoDoppio");
        ControlloAccessiController.strTimeLungoMilli = variabili.getProperty("tempo.spegnimentoLungo");
        ControlloAccessiController.strTimeMoviementoSecondi = variabili.getProperty("tempo.durataMovimento");
    }

    public static void dbSetVariabiliControlloLuciEsterne(String idAmbiente) {
        // VARIABILI DELLA STANZA (LUCI ESTERNE) NEI CAMPI LETTI DA ControlloLuciEsterneController
        Properties variabili = variabiliStanzaLogica(idAmbiente);
        // Both fields are null when the room lacks the key, for example when the room uses a
        // different logic.
        ControlloLuciEsterneController.strLivelloMin = variabili.getProperty("livello.MinimoLux");
        ControlloLuciEsterneController.strTimeAlertMilli = variabili.getProperty("notifica.alert");
    }

    public static void dbSetVariabiliControlloTensione(String idAmbiente) {
        // VARIABILI DELLA STANZA (CONTROLLO TENSIONE) NEI CAMPI LETTI DA ControlloTensioneController
        Properties variabili = variabiliStanzaLogica(idAmbiente);
        // Same rules as the other per-room loaders: null for a missing key, and an empty string
        // for a key with no value.
        ControlloTensioneController.strNotificaAlert = variabili.getProperty("notifica.alert");
        ControlloTensioneController.strNotificaTensione = variabili.getProperty("notifica.tensione");
    }

    public static void dbSetVariabiliDiscover() {
        // INDIRIZZI, PORTA, MAC E API KEY DEL GATEWAY ZIGBEE NEI CAMPI LETTI DA ZigbeeDiscoverController (null SE VUOTI)
        ZigbeeDiscoverController.strInternalIpAddress = null;
        ZigbeeDiscoverController.strPublicIpAddress = null;
        ZigbeeDiscoverController.strPort = null;
        ZigbeeDiscoverController.strMacAddress = null;
        ZigbeeDiscoverController.strApiKey = null;
        try (Connection conn = connessione(); Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT internalipaddress, publicipaddress, internalport, macaddress, apikey FROM zigbee_configurazioneGenerale LIMIT 1")) {
            if (rs.next()) {
                ZigbeeDiscoverController.strInternalIpAddress = rs.getString("internalipaddress");
                ZigbeeDiscoverController.strPublicIpAddress = rs.getString("publicipaddress");
                ZigbeeDiscoverController.strPort = rs.getString("internalport");
                ZigbeeDiscoverController.strMacAddress = rs.getString("macaddress");
                ZigbeeDiscoverController.strApiKey = rs.getString("apikey");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void dbSetVariabiliIndex() {
        // VARIABILI DELLA CONFIGURAZIONE GENERALE MOSTRATE DALL'INDEX
        try (Connection conn = connessione(); Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT nome_azienda, mail_to FROM zigbee_configurazioneGenerale LIMIT 1")) {
            // With no row, both index fields keep their earlier values.
            if (rs.next()) {
                ConfigIndexController.strNomeAzienda = rs.getString("nome_azienda");
                ConfigIndexController.mail_to = rs.getString("mail_to");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void dbSetVariabiliInterruttoreTempo(String idAmbiente) throws SQLException {
        // FASCE GENERALI (ora1.generale, ora2.generale: "accensione;spegnimento") E NOTIFICA DEL CAMBIO STATO
        // NEI CAMPI LETTI DA InterruttoreTempController (null DOVE MANCANO)
        Properties v = variabiliStanzaLogica(idAmbiente);
        String[] f1 = fascia(v.getProperty("ora1.generale"));
        String[] f2 = fascia(v.getProperty("ora2.generale"));
        InterruttoreTempController.strAccensione1 = f1[0];
        InterruttoreTempController.strSpegnimento1 = f1[1];
        InterruttoreTempController.strAccensione2 = f2[0];
        InterruttoreTempController.strSpegnimento2 = f2[1];
        InterruttoreTempController.notificaCambioStato = v.getProperty("notifica.cambioStato");
    }

    // INTERRUTTORE DI DEBUG DEL SERVIZIO (zigbee_configurazioneGenerale.debug_program) PER settingMonAmbientiController
    public static void dbSetVariabiliMonitoraggioAmbienti() throws SQLException {
        try (Connection conn = connessione(); Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT debug_program FROM zigbee_configurazioneGenerale ORDER BY id LIMIT 1")) {
            // A missing row and a NULL column both give false.
            ConfigIndexController.valoreDebug = rs.next() && rs.getBoolean("debug_program");
        }
    }

    public static void dbSetVariabiliNotifiche() {
        // IMPOSTAZIONI MAIL MOSTRATE DA ZigbeeNotificheController
        try (Connection conn = connessione(); Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT mail_from, mail_to, mail_username, mail_smtp_auth, mail_smtp_port,"
                        + " mail_password, mail_host, mail_general FROM zigbee_configurazioneGenerale LIMIT 1")) {
            // With no row, every notification field keeps its previous value.
            if (rs.next()) {
                ZigbeeNotificheController.strMailMittente = rs.getString("mail_from");
                ZigbeeNotificheController.strMailDestinatario = rs.getString("mail_to");
                ZigbeeNotificheController.strUsername = rs.getString("mail_username");
                ZigbeeNotificheController.strAuth = rs.getString("mail_smtp_auth");
                ZigbeeNotificheController.strPort = rs.getString("mail_smtp_port");
                ZigbeeNotificheController.strPassword = rs.getString("mail_password");
                ZigbeeNotificheController.strHost = rs.getString("mail_host");
                ZigbeeNotificheController.strMailGeneral = rs.getString("mail_general");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void dbSetVariabiliSalaServer(String idAmbiente) {
        // VARIABILI DELLA STANZA (SALA SERVER) NEI CAMPI LETTI DA SalaServerController
        Properties variabili = variabiliStanzaLogica(idAmbiente);
        SalaServerController.strTempMax = variabili.getProperty("sensor.temperatura.Max");
        SalaServerController.strTempMin = variabili.getProperty("sensor.temperatura.Min");
        SalaServerController.strTempAlta = variabili.getProperty("sensor.temperatura.Alta");
        SalaServerController.strOrarioInizioLavoro = variabili.getProperty("orario.inizioLavoro");
        SalaServerController.strOrarioFineLavoro = variabili.getProperty("orario.fineLavoro");
        SalaServerController.strTimeOKMilli = variabili.getProperty("notifica.ok");
        SalaServerController.strTimeAlertMilli = variabili.getProperty("notifica.alert");
        SalaServerController.strTimeAlarmMilli = variabili.getProperty("notifica.alarm");
        SalaServerController.strTimeEndMilli = variabili.getProperty("notifica.end");
        SalaServerController.coloreAlto = variabili.getProperty("light.colore.temperatura.Max");
        SalaServerController.coloreBasso = variabili.getProperty("light.colore.temperatura.Min");
    }

    // chiave -> valore DELLE VARIABILI DI UNA STANZA (zigbee_configurazioneAmbienteDispositivo); LE CHIAVI ASSENTI RESTANO null
    private static Properties variabiliStanzaLogica(String idAmbiente) {
        Properties variabili = new Properties();
        try (Connection conn = connessione();
                PreparedStatement ps = conn.prepareStatement("SELECT chiave, valore FROM zigbee_configurazioneAmbienteDispositivo WHERE ext_id_ambiente = ? ORDER BY id")) {
            ps.setString(1, idAmbiente);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Rows come ordered by id and the first occurrence of a key wins. For example,
                    // two notifica.alert rows with ids 10 and 14 leave the value from row 10.
                    if (!variabili.containsKey(rs.getString(1))) {
                        // A NULL valore is stored as an empty string, because Properties rejects
                        // null values.
                        variabili.setProperty(rs.getString(1), rs.getString(2) == null ? "" : rs.getString(2));
                    }
                }
            }
        } catch (SQLException e) {
            // The error is only printed. Callers then get an empty or partly filled set, and
            // getProperty returns null for the keys that were not read.
            e.printStackTrace();
        }
        return variabili;
    }

    public static boolean dbTestConnessione() {
        // true SE IL DATABASE DEL FILE DI CONFIGURAZIONE RISPONDE
        try (Connection conn = connessione()) {
            // isValid waits up to 5 seconds. A failed connection, including an unreadable stored
            // password that connessione reports as SQLException, ends in the catch and returns
            // false.
            return conn.isValid(5);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean dbUpdateDispositivi(String nuovoNome, String ambiente, String nomeDispositivo) {
        // NUOVO NOME E NUOVA DESCRIZIONE (DOVE SI TROVA) DEL DISPOSITIVO; false SE NON C'E' O SE IL NOME E' DI UN ALTRO DISPOSITIVO
        try (Connection conn = connessione();
                PreparedStatement st = conn.prepareStatement("UPDATE zigbee_configurazioneDispositivo SET nome_dispositivo = ?, descrizione = ? WHERE nome_dispositivo = ?")) {
            st.setString(1, nuovoNome);
            st.setString(2, ambiente);
            st.setString(3, nomeDispositivo);
            // Only the UPDATE decides the result: false when no row had the old name or when the
            // database rejects the statement. dbUpdateNomeDispAmbienteDisp matches rooms by the
            // old name, so it must run before this.
            return st.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean dbUpdateNomeDispAmbienteDisp(String nuovoNome, String nomeDispositivo) {
        // IL NUOVO NOME NELLE VOCI "tipo_iot-nome" DELLE STANZE CHE HANNO IL DISPOSITIVO;
        // false SE IL NUOVO NOME E' GIA' DI UN ALTRO DISPOSITIVO (LE STANZE LI CONFONDEREBBERO)
        try (Connection conn = connessione()) {
            // Counts the devices already using the new name, excluding the device being renamed,
            // so renaming a device to its own name passes.
            try (PreparedStatement st = conn.prepareStatement(
                    "SELECT COUNT(*) FROM zigbee_configurazioneDispositivo WHERE nome_dispositivo = ? AND nome_dispositivo <> ?")) {
                st.setString(1, nuovoNome);
                st.setString(2, nomeDispositivo);
                try (ResultSet rs = st.executeQuery()) {
                    if (rs.next() && rs.getInt(1) > 0) {
                        return false;
                    }
                }
            }
            // This is a MySQL multi-table UPDATE. The join finds room rows whose valore is
            // tipo_iot-oldname and rewrites them with the same prefix; for example, luce-Ingresso
            // becomes luce-Entrata for the new name Entrata. It reads the device's current name,
            // so it has to run before dbUpdateDispositivi.
            try (PreparedStatement st = conn.prepareStatement("UPDATE zigbee_configurazioneAmbienteDispositivo ad "
                    + "JOIN zigbee_configurazioneDispositivo d ON ad.valore = CONCAT(d.tipo_iot, '-', d.nome_dispositivo) "
                    + "SET ad.valore = CONCAT(d.tipo_iot, '-', ?) WHERE d.nome_dispositivo = ?")) {
                st.setString(1, nuovoNome);
                st.setString(2, nomeDispositivo);
                st.executeUpdate();
            }
            // Returns true even when no room held the device, because zero updated rows is not
            // checked.
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void dbUpdateVariabileAmbiente(String command) throws SQLException {
        // UPDATE DI UNA VARIABILE COSTRUITO DAL CHIAMANTE
        try (Connection conn = connessione(); Statement st = conn.createStatement()) {
            // The caller's text runs as it is; matching no rows raises no error.
            st.executeUpdate(command);
        }
    }

    public static void dbUpdateVariabileAmbiente(String idAmbiente, String chiave, String valore) throws SQLException {
        // UPDATE DI UNA VARIABILE DELLA STANZA (chiave es. light.interruttoreTensione1, valore es. interruttore-<nome>)
        try (Connection conn = connessione();
                PreparedStatement ps = conn.prepareStatement("UPDATE zigbee_configurazioneAmbienteDispositivo SET valore = ? WHERE ext_id_ambiente = ? AND chiave = ?")) {
            ps.setString(1, valore);
            ps.setString(2, idAmbiente);
            ps.setString(3, chiave);
            // Every row with that key in the room is changed. A key that does not exist changes
            // nothing, and no row is inserted.
            ps.executeUpdate();
        }
    }

    /**
     * Reverses cryptPassword: Base64 decoding first, then AES decryption with the same derived
     * key. Non-Base64 text throws IllegalArgumentException, and a wrong key or damaged text
     * typically fails padding with a GeneralSecurityException; connessione turns both into
     * SQLException.
     */
    public static String decryptPassword(String testoCriptato) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, chiaveCrypt());
        return new String(cipher.doFinal(Base64.getDecoder().decode(testoCriptato)), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec chiaveCrypt() throws GeneralSecurityException {
        // SHA-256 yields 32 bytes and copyOf keeps the first 16, so the cipher runs as AES-128.
        // The key comes from a fixed string, so each run and each machine derives the same key,
        // which lets a stored password be decrypted later.
        byte[] chiave = MessageDigest.getInstance("SHA-256").digest("it.welbevel.zigbee.ZCon".getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(chiave, 16), "AES");
    }

    //<editor-fold defaultstate="collapsed" desc="DATABASE">
    // CONNESSIONE AL DATABASE DEL FILE DI CONFIGURAZIONE (db.url, db.user, db.password criptata)
    private static Connection connessione() throws SQLException {
        // The config file is read three times per call, and a new connection is opened each time;
        // nothing is pooled.
        String password = leggiConfig("db.password");
        try {
            // A missing or empty stored password is used as an empty password without decryption,
            // which matches the empty value creaFileConfig writes.
            password = (password == null || password.isEmpty()) ? "" : decryptPassword(password);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new SQLException("Password del database illeggibile", e);
        }
        // If db.url is missing, the null URL makes DriverManager throw SQLException, so callers
        // see the same exception type as for a refused connection.
        return DriverManager.getConnection(leggiConfig("db.url"), leggiConfig("db.user"), password);
    }
    //</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="AGGIORNAMENTI">
    private static String nomeFileVersione() {
        // Any value other than win, including null, selects the macOS version file.
        return "win".equals(Main.sistemaOperativo) ? "zigbee-win.version" : "zigbee-macOS.version";
    }

    private static void scaricaFile(String nomeFile) throws IOException {
        // The file keeps its server name in the working directory, and REPLACE_EXISTING overwrites
        // an earlier copy. No connect or read timeout is set on the URL stream.
        try (InputStream input = new URL(urlServerAggiornamenti + nomeFile).openStream()) {
            Files.copy(input, new File("./" + nomeFile).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // SCARICA L'AGGIORNATORE ZConUpdater.jar NELLA CARTELLA DI ZCON
    public static void downloadAggiornatore() throws IOException {
        // The jar lands in the working directory, which is where eseguiProgrammaUpdate looks for
        // it.
        scaricaFile(fileAggiornatore);
    }

    // SCARICA IL FILE VERSION DAL SERVER; SE IL SERVER NON RISPONDE IL FILE NON C'È
    public static void downloadVersione() {
        try {
            scaricaFile(nomeFileVersione());
        } catch (IOException e) {
            // Deleting after a failure removes an old or partly written copy, so dbSelectVersione
            // falls back to the installed versions instead of reading stale or truncated data.
            new File("./" + nomeFileVersione()).delete();
            e.printStackTrace();
        }
    }

    // AVVIA L'AGGIORNATORE SCARICATO, CHE CONTINUA DOPO LA CHIUSURA DI ZCON
    public static void eseguiProgrammaUpdate() throws IOException {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // The java binary of the running JRE is used. The relative jar path resolves against the
        // working directory, inheritIO shares this process's console, and start returns without
        // waiting for the child.
        new ProcessBuilder(java, "-jar", fileAggiornatore).directory(new File(".")).inheritIO().start();
    }
    //</editor-fold>

    public static void insertNewDispositivoAmbiente(String idAmbiente, String chiave, String valore) throws SQLException {
        // AGGIUNGE ALLA STANZA UN DISPOSITIVO (chiave es. light.luce, valore es. luce-<nome>)
        try (Connection conn = connessione();
                PreparedStatement ps = conn.prepareStatement("INSERT INTO zigbee_configurazioneAmbienteDispositivo (ext_id_ambiente, chiave, valore) VALUES (?, ?, ?)")) {
            ps.setString(1, idAmbiente);
            ps.setString(2, chiave);
            ps.setString(3, valore);
            // Nothing checks for an existing entry, so adding the same device twice creates two
            // rows; dbDeleteAmbienteDispositivo later removes both.
            ps.executeUpdate();
        }
    }

    // FA RILEGGERE AL SERVIZIO DI MONITORAGGIO LE STANZE E LE LORO LOGICHE ("sudo systemctl reload NOME"); true SE FATTO
    public static boolean refreshLogica() {
        try {
            StringBuilder uscita = new StringBuilder();
            // The service name comes from ConfigIndexController.strNomeServizio, so
            // dbSelectVaiabiliMonAmbDiscoverIndex must have run first; a null name becomes the
            // literal text null in the command.
            int codice = eseguiSsh("sudo systemctl reload " + ConfigIndexController.strNomeServizio, uscita);
            if (codice != 0) {
                System.err.println("Refresh delle logiche uscito con " + codice + ": " + uscita);
            }
            // Exit code 0 is the only success. A non-zero code is logged together with the
            // collected output and returns false, as does any exception.
            return codice == 0;
        } catch (JSchException | IOException | RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void setIdConfigurazioneGenerale() {
        // id DELLA RIGA DI CONFIGURAZIONE GENERALE USATO NEGLI UPDATE
        try (Connection conn = connessione(); Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT id FROM zigbee_configurazioneGenerale LIMIT 1")) {
            if (rs.next()) {
                ZigbeeNotificheController.idConfGenerale = rs.getString("id");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static boolean setListeNotificheInDb(String info, String avvertimento, String errore, String start) {
        // SCELTE DI settingNotifiche ("1"/"0"): QUALI NOTIFICHE SI MANDANO PER MAIL
        try (Connection conn = connessione(); PreparedStatement ps = conn.prepareStatement(
                "UPDATE zigbee_configurazioneGenerale SET notifica_info = ?, notifica_avvertimento = ?,"
                        + " notifica_errore = ?, notifica_start = ?")) {
            ps.setString(1, info);
            ps.setString(2, avvertimento);
            ps.setString(3, errore);
            ps.setString(4, start);
            return ps.executeUpdate() > 0;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void setValueNotifiche() {
        // SCELTE DELLE NOTIFICHE E INVIO MAIL GENERALE LETTE DA settingNotifiche
        try (Connection conn = connessione(); Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT notifica_info, notifica_avvertimento, notifica_errore, notifica_start,"
                        + " mail_general FROM zigbee_configurazioneGenerale LIMIT 1")) {
            if (rs.next()) {
                settingNotifiche.valueInfo = rs.getString("notifica_info");
                settingNotifiche.valueAvvertimento = rs.getString("notifica_avvertimento");
                settingNotifiche.valueErrore = rs.getString("notifica_errore");
                settingNotifiche.valueStart = rs.getString("notifica_start");
                settingNotifiche.valueMailGenerale = rs.getString("mail_general");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // STATO DEL SERVIZIO DI MONITORAGGIO SULLA MACCHINA ZIGBEE (comando: "systemctl status NOME"):
    // "online" / "offline" DALLA RIGA "Active:", "errore comando" SE IL COMANDO NON LA DA', null SE LA MACCHINA NON RISPONDE;
    // SE LO STATO NON SI LEGGE Main MOSTRA errorService ALL'AVVIO
    public static String statoServizio(String comando) {
        String stato = null;
        try {
            StringBuilder uscita = new StringBuilder();
            // The exit code is not checked, because systemctl status exits non-zero for a stopped
            // unit while its output still contains the Active line parsed below.
            eseguiSsh(comando, uscita);
            // This is set only after eseguiSsh returns. An SSH failure therefore leaves null,
            // while a reachable machine whose output has no Active line gives errore comando.
            stato = "errore comando";
            for (String riga : uscita.toString().split("\n")) {
                String r = riga.trim();
                if (r.startsWith("Active:")) {
                    // Only the first word after Active: counts. Active: active (running) gives
                    // online, while inactive, failed or activating give offline. If several lines
                    // match, the last one wins.
                    stato = r.substring("Active:".length()).trim().split("\\s+")[0].equals("active") ? "online" : "offline";
                }
            }
        } catch (JSchException | IOException | RuntimeException e) {
            e.printStackTrace();
        }
        // errorService is true exactly when stato is null or errore comando.
        Main.errorService = !"online".equals(stato) && !"offline".equals(stato);
        return stato;
    }

    // ESEGUE IL COMANDO SULLA MACCHINA ZIGBEE IN SSH (indirizzo, porta, utente e password letti dal database
    // nell'index); sudo LEGGE LA PASSWORD DA stdin. LASCIA L'USCITA IN uscita, RESTITUISCE IL CODICE DI USCITA
    private static int eseguiSsh(String comando, StringBuilder uscita) throws JSchException, IOException {
        // -S makes sudo read the password from stdin, and -p '' blanks its prompt so the prompt
        // does not mix into the output. For example, sudo systemctl restart x becomes sudo -S -p
        // '' systemctl restart x.
        if (comando.startsWith("sudo ")) {
            comando = "sudo -S -p '' " + comando.substring("sudo ".length());
        }
        // LA CHIAVE DELLA MACCHINA VISTA AL PRIMO COLLEGAMENTO RESTA IN system/known_hosts E POI DEVE COMBACIARE
        JSch jsch = new JSch();
        File knownHosts = new File("./system/known_hosts");
        if (knownHosts.getParentFile() != null) {
            knownHosts.getParentFile().mkdirs();
        }
        // createNewFile creates an empty known_hosts on first use and leaves an existing file
        // untouched.
        knownHosts.createNewFile();
        jsch.setKnownHosts(knownHosts.getPath());
        Session sessione = jsch.getSession(ConfigIndexController.strUsername, ConfigIndexController.strIpAddress,
                ConfigIndexController.strPort);
        sessione.setPassword(ConfigIndexController.strPassword);
        String nomeHost = ConfigIndexController.strPort == 22 ? ConfigIndexController.strIpAddress
                : "[" + ConfigIndexController.strIpAddress + "]:" + ConfigIndexController.strPort;
        HostKey[] chiaviNote = jsch.getHostKeyRepository().getHostKey(nomeHost, null);
        // With no stored key for this name, checking is off so the first connection succeeds and
        // JSch adds the key. Once a key is stored, a different one makes connect throw
        // JSchException.
        sessione.setConfig("StrictHostKeyChecking", chiaviNote != null && chiaviNote.length > 0 ? "yes" : "no");
        try {
            // The session and the channel each get a 5000 ms connect timeout.
            sessione.connect(5000);
            ChannelExec canale = (ChannelExec) sessione.openChannel("exec");
            canale.setCommand(comando);
            java.io.ByteArrayOutputStream errori = new java.io.ByteArrayOutputStream();
            // stderr is collected separately and appended after stdout, so the two are not
            // interleaved in uscita.
            canale.setErrStream(errori);
            // Both streams are obtained before the channel connects, so output the command writes
            // right away is not missed.
            InputStream in = canale.getInputStream();
            OutputStream out = canale.getOutputStream();
            canale.connect(5000);
            if (comando.startsWith("sudo ")) {
                // After the rewrite above, sudo commands start with sudo -S. The password is
                // written once, and the newline ends sudo's read.
                out.write((ConfigIndexController.strPassword + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            // readAllBytes blocks until the remote side closes stdout, so this waits for the
            // command to finish, with no read timeout.
            uscita.append(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            // The exit status is only known once the channel is closed; until then getExitStatus
            // returns -1.
            while (!canale.isClosed()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // On interrupt the flag is restored and the wait stops early, so the returned
                    // status may still be -1.
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            canale.disconnect();
            uscita.append(errori.toString(StandardCharsets.UTF_8));
            return canale.getExitStatus();
        } finally {
            // The finally block disconnects the session on every path, including a failed connect
            // or a failed channel.
            sessione.disconnect();
        }
    }
}
