package it.welbevel.zigbee;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Properties;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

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

    public static String strUltimaVersioneConf = "";
    public static String strUltimaVersioneMon = "";

    // FILE DOVE SCRIVICONFIGERROR LASCIA TITOLO E DETTAGLIO DELL'ULTIMO ERRORE
    public static String fileSalvataggioError = "./system/error.properties";

    public Commands() {
    }

    //<editor-fold defaultstate="collapsed" desc="FILE DI CONFIGURAZIONE">
    public static String leggiConfig(String chiave) {
        return leggiProperties("./" + Main.fileConfig, chiave);
    }

    public static void scriviConfig(String chiave, String valore) {
        scriviProperties("./" + Main.fileConfig, chiave, valore);
    }

    public static String leggiConfigError(String chiave) {
        return leggiProperties(fileSalvataggioError, chiave);
    }

    public static void scriviConfigError(String chiave, String valore) {
        scriviProperties(fileSalvataggioError, chiave, valore);
    }

    private static String leggiProperties(String file, String chiave) {
        Properties prop = new Properties();
        try (InputStream input = new FileInputStream(file)) {
            prop.load(new InputStreamReader(input, StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return prop.getProperty(chiave);
    }

    private static void scriviProperties(String file, String chiave, String valore) {
        Properties prop = new Properties();
        File f = new File(file);
        if (f.exists()) {
            try (InputStream input = new FileInputStream(f)) {
                prop.load(new InputStreamReader(input, StandardCharsets.UTF_8));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        prop.setProperty(chiave, valore);
        try (OutputStream output = new FileOutputStream(f)) {
            prop.store(new java.io.OutputStreamWriter(output, StandardCharsets.UTF_8), null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //</editor-fold>

    public static void CommandSetDispositivo(String mode, String url, String body) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void azioneService(String comando) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void creaFileConfig() {
        throw new UnsupportedOperationException("da scrivere");
    }

    // CRIPTA LA PASSWORD SCRITTA IN ZigbeeDataBaseController (crypt) PER IL FILE DI CONFIGURAZIONE
    public static String cryptPassword() {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, chiaveCrypt());
            return Base64.getEncoder().encodeToString(cipher.doFinal(ZigbeeDataBaseController.crypt.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void dbDeleteAmbienteDispositivo(String idAmbiente, String chiave, String valore) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static boolean dbDeleteMailDest() {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static boolean dbDeleteStanza(String idAmbiente) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbInsertAmbiente(String command) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbInsertNomeAmbiente(String idAmbiente, String nome) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static boolean dbInsertUpdateZigbee(String command) {
        // ESEGUE L'INSERT/UPDATE/DELETE COSTRUITO DAL CHIAMANTE
        try (Connection conn = connessione(); Statement st = conn.createStatement()) {
            st.executeUpdate(command);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static String dbReturnDataFromDispName(String nomeDispositivo) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbRiempiListaDispositivo() {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbRiempiListe(ObservableList<String> lista, String idAmbiente, String tipoIot, String tipoDispositivo) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbRiempiListeCompleta(ObservableList<String> lista, String tipoDispositivo, String tipoIot) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbRiempiListeScollegato(ObservableList<String> lista) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static ArrayList<DispositivoStato> dbRiempiTabellaDispositivoStato() {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static ArrayList<DispositivoStato> dbRiempiTabellaDispositivoStatoSensor() {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbSaveMailTo() {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbSelectConfigurazioneAmbiente(String command) {
        // LE STANZE (id, nome, logica) NELLA LISTA DELL'INDEX
        try (Connection conn = connessione(); Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(command)) {
            while (rs.next()) {
                ConfigIndexController.listaAmbienti.add(new Ambiente(rs.getString(1), rs.getString(2), rs.getString(3)));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void dbSelectConfigurazioneLogica(String command) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static String dbSelectDescDispositivo(String nomeDispositivo) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbSelectGiorniSettBox(String idAmbiente) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbSelectIdAmbiente(String command) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbSelectNomeAmbiente(String command) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static String dbSelectNomeLavoro(String command) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbSelectVaiabileNomeServizioDiscover() {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbSelectVaiabiliDispositivo(String nomeDispositivo) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbSelectVaiabiliMonAmbDiscover() {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbSelectVaiabiliMonAmbDiscoverIndex() {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static String dbSelectVariabili(String command) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbSelectVariabiliPost(String nomeDispositivo) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbSelectVersione() {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static boolean dbSetVariabileStatoAmbiente(String idAmbiente) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbSetVariabiliControlloAccessi(String idAmbiente) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbSetVariabiliControlloLuciEsterne(String idAmbiente) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbSetVariabiliControlloTensione(String idAmbiente) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbSetVariabiliDiscover() {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbSetVariabiliIndex() {
        // VARIABILI DELLA CONFIGURAZIONE GENERALE MOSTRATE DALL'INDEX
        try (Connection conn = connessione(); Statement st = conn.createStatement();
                ResultSet rs = st.executeQuery("SELECT nome_azienda, mail_to FROM zigbee_configurazioneGenerale LIMIT 1")) {
            if (rs.next()) {
                ConfigIndexController.strNomeAzienda = rs.getString("nome_azienda");
                ConfigIndexController.mail_to = rs.getString("mail_to");
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void dbSetVariabiliInterruttoreTempo(String idAmbiente) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbSetVariabiliMonitoraggioAmbienti() {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbSetVariabiliNotifiche() {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbSetVariabiliSalaServer(String idAmbiente) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static boolean dbTestConnessione() {
        // true SE IL DATABASE DEL FILE DI CONFIGURAZIONE RISPONDE
        try (Connection conn = connessione()) {
            return conn.isValid(5);
        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean dbUpdateDispositivi(String nuovoNome, String ambiente, String nomeDispositivo) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static boolean dbUpdateNomeDispAmbienteDisp(String nuovoNome, String nomeDispositivo) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void dbUpdateVariabileAmbiente(String command) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static String decryptPassword(String testoCriptato) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, chiaveCrypt());
        return new String(cipher.doFinal(Base64.getDecoder().decode(testoCriptato)), StandardCharsets.UTF_8);
    }

    private static SecretKeySpec chiaveCrypt() throws GeneralSecurityException {
        byte[] chiave = MessageDigest.getInstance("SHA-256").digest("it.welbevel.zigbee.ZCon".getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(Arrays.copyOf(chiave, 16), "AES");
    }

    //<editor-fold defaultstate="collapsed" desc="DATABASE">
    // CONNESSIONE AL DATABASE DEL FILE DI CONFIGURAZIONE (db.url, db.user, db.password criptata)
    private static Connection connessione() throws SQLException {
        String password = leggiConfig("db.password");
        try {
            password = (password == null || password.isEmpty()) ? "" : decryptPassword(password);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new SQLException("Password del database illeggibile", e);
        }
        return DriverManager.getConnection(leggiConfig("db.url"), leggiConfig("db.user"), password);
    }
    //</editor-fold>

    public static void downloadAggiornatore() {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void downloadVersione() {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void eseguiProgrammaUpdate() {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void insertNewDispositivoAmbiente(String idAmbiente, String chiave, String valore) {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static boolean refreshLogica() {
        throw new UnsupportedOperationException("da scrivere");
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
        throw new UnsupportedOperationException("da scrivere");
    }

    public static void setValueNotifiche() {
        throw new UnsupportedOperationException("da scrivere");
    }

    public static String statoServizio(String comando) {
        throw new UnsupportedOperationException("da scrivere");
    }
}
