package it.welbevel.zigbee;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

import it.welbevel.zigbee.stubs.HostZigbee;

// BASE DELLE PROVE: DATABASE DALLO SCHEMA, FILE DI CONFIGURAZIONE E AVVIO DI ZCON COME DA Main
public abstract class ProvaZCon extends FxRobot {

    /**
     * Each of these can be overridden with a -D system property; the host, port and config file
     * name are fixed.
     */
    public static final String DB = System.getProperty("zcon.db", "zigbee");
    public static final String DB_HOST = "jdbc:mysql://127.0.0.1:3306/";
    public static final String DB_USER = System.getProperty("zcon.db.user", "zigbee");
    public static final String DB_PASSWORD = System.getProperty("zcon.db.password", "zigbee");
    public static final String FILE_CONFIG = "zcon.properties";

    // RICREA IL DATABASE DALLO SCHEMA
    public static void preparaDatabase() throws IOException, SQLException {
        // This connection names no database, so it works even before the database exists.
        try (Connection c = DriverManager.getConnection(DB_HOST, DB_USER, DB_PASSWORD);
                Statement s = c.createStatement()) {
            // An existing database is kept, not dropped; tables from an earlier run stay unless
            // the schema itself drops them.
            s.execute("CREATE DATABASE IF NOT EXISTS `" + DB + "`");
        }
        String schema = Files.readString(Path.of(System.getProperty("zcon.schema", "src/main/resources/zigbee.sql")));
        StringBuilder istruzione = new StringBuilder();
        try (Connection c = DriverManager.getConnection(DB_HOST + DB, DB_USER, DB_PASSWORD);
                Statement s = c.createStatement()) {
            // A statement runs when a line ends with ";", and lines starting with "--" are
            // skipped. A ";" in mid-line does not split, a comment after the ";" on the same line
            // keeps the statement open, and text after the last ";" never runs.
            for (String riga : schema.split("\n")) {
                if (riga.trim().startsWith("--")) {
                    continue;
                }
                istruzione.append(riga).append('\n');
                if (riga.trim().endsWith(";")) {
                    s.execute(istruzione.toString().trim().replaceAll(";$", ""));
                    istruzione.setLength(0);
                }
            }
        }
    }

    // LA MACCHINA ZIGBEE (STAND-IN SSH) COL SERVIZIO ATTIVO, PUNTATA DAL DATABASE: L'INDEX NON APRE errorService
    public static HostZigbee avviaHostZigbee() throws Exception {
        // Port 0 lets the system pick a free port, which porta() reads back.
        HostZigbee host = new HostZigbee(0, "zigbee", "segreta", "zigbee-monitor", true).avvia();
        // There is no WHERE clause, so every device row gets this address and login.
        sql("UPDATE zigbee_configurazioneDevice SET ip_address = '127.0.0.1', port = " + host.porta() + ", username = 'zigbee', password = 'segreta'");
        sql("UPDATE zigbee_configurazioneGenerale SET nomeServizio = 'zigbee-monitor'");
        return host;
    }

    public static void sql(String comando) throws SQLException {
        try (Connection c = DriverManager.getConnection(DB_HOST + DB, DB_USER, DB_PASSWORD);
                Statement s = c.createStatement()) {
            s.execute(comando);
        }
    }

    // PRIMA COLONNA DI OGNI RIGA DELLA QUERY
    public static List<String> query(String comando) throws SQLException {
        List<String> righe = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(DB_HOST + DB, DB_USER, DB_PASSWORD);
                Statement s = c.createStatement();
                ResultSet rs = s.executeQuery(comando)) {
            while (rs.next()) {
                righe.add(rs.getString(1));
            }
        }
        return righe;
    }

    // system/system.properties E IL FILE DI CONFIGURAZIONE, COME DOPO LA PRIMA APERTURA
    public static void scriviConfigurazione(Map<String, String> altre) throws IOException {
        Files.createDirectories(Path.of("system"));
        Properties system = new Properties();
        system.setProperty("fileSystemConfig", FILE_CONFIG);
        try (OutputStream out = new FileOutputStream("system/system.properties")) {
            system.store(out, null);
        }
        Properties conf = new Properties();
        conf.setProperty("theme", "light");
        conf.setProperty("undecorated", "true");
        conf.setProperty("mail", "true");
        conf.setProperty("showError", "false");
        conf.setProperty("loginfo", "false");
        conf.setProperty("db.url", DB_HOST + DB);
        conf.setProperty("db.user", DB_USER);
        ZigbeeDataBaseController.crypt = DB_PASSWORD;
        conf.setProperty("db.password", Commands.cryptPassword());
        // Applied last, so entries in altre override the defaults above.
        conf.putAll(altre);
        try (OutputStream out = new FileOutputStream(FILE_CONFIG)) {
            // Properties.store flushes the writer, so closing the underlying stream is enough.
            conf.store(new java.io.OutputStreamWriter(out, StandardCharsets.UTF_8), null);
        }
    }

    // AVVIA ZCON COME IL SUO main (Main.start) E ATTENDE LA FINESTRA CHE SODDISFA LA CONDIZIONE
    public static void avviaZCon() throws Exception {
        // The toolkit and primary stage must exist before setupApplication runs Main on them. This
        // returns without waiting for a window; callers use attendiFinestra.
        FxToolkit.registerPrimaryStage();
        FxToolkit.setupApplication(Main.class);
    }

    public static void chiudiFinestre() throws Exception {
        FxToolkit.cleanupStages();
    }

    // LA CONDIZIONE SI PROVA NEL THREAD DI JavaFX: FUORI, lookup INCONTRA LA SCENA MENTRE CAMBIA
    public Window attendiFinestra(Predicate<Window> condizione, int secondi) throws Exception {
        // Only showing windows count, and with several matches the first in listTargetWindows
        // order wins.
        Callable<Window> trova = () -> listTargetWindows().stream().filter(w -> w.isShowing() && condizione.test(w)).findFirst().orElse(null);
        // Throws a TimeoutException if no window matches within secondi.
        WaitForAsyncUtils.waitFor(secondi, TimeUnit.SECONDS, () -> WaitForAsyncUtils.asyncFx(trova).get() != null);
        return WaitForAsyncUtils.asyncFx(trova).get();
    }

    // CHIUDE L'AVVISO CHE CONTIENE IL TESTO CON IL BOTTONE DATO
    public void avviso(String testo, ButtonType bottone) throws Exception {
        // GIA' DISPOSTO: I BOTTONI DEL DialogPane ENTRANO NELLA SCENA AL PRIMO LAYOUT
        Window w = attendiFinestra(f -> f.getScene().getRoot() instanceof DialogPane
                && ((DialogPane) f.getScene().getRoot()).getContentText().contains(testo)
                && ((DialogPane) f.getScene().getRoot()).lookupButton(bottone).getScene() != null && f.getWidth() > 0, 10);
        // Lets pending layout and events finish before the click.
        WaitForAsyncUtils.waitForFxEvents();
        clickOn(((DialogPane) w.getScene().getRoot()).lookupButton(bottone));
        // Fails with a timeout if the dialog is still showing after 5 seconds.
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> !w.isShowing());
    }

    // Cmd+tasto (keyComb...IOS, IL RAMO DI LINUX): L'EVENTO CHE JavaFX CONSEGNA AL NODO CON IL FUOCO
    // (IL ROBOT DI TestFX NON PREME UN Meta CHE JavaFX RICONOSCA SU Xvfb)
    public void cmd(Window w, KeyCode tasto) {
        // Falls back to the root when nothing in the scene has focus.
        Node fuoco = w.getScene().getFocusOwner() != null ? w.getScene().getFocusOwner() : w.getScene().getRoot();
        // Only the meta flag is set. runLater returns before the handler runs, so callers wait for
        // the effect, for example with avviso.
        Platform.runLater(() -> Event.fireEvent(fuoco, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", tasto, false, false, false, true)));
    }

    public static String titolo(Window w) {
        // Null for windows that are not a Stage, such as popups.
        return w instanceof Stage ? ((Stage) w).getTitle() : null;
    }
}
