/*
 * Exercises ZCon's update checks end to end against a local HTTPS server that serves a temporary
 * copy of the files under stubs/aggiornamenti. Class setup copies those files, starts the server
 * on a free port, and points the HTTPS proxy and trust settings at it for both the launched
 * application and this JVM; class teardown undoes this. Before each test the database is prepared,
 * leftover update files in the working directory are deleted, and the proxy port is reset, because
 * one test redirects it to a closed port. Each test publishes versions with pubblica, writes a
 * configuration, starts ZCon and inspects the windows it opens.
 */
package it.welbevel.zigbee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.Permission;
import java.util.Comparator;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.input.KeyCode;
import javafx.scene.text.Text;
import javafx.scene.web.WebView;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;

import it.welbevel.zigbee.stubs.ServerAggiornamenti;

// AGGIORNAMENTI, AVVISI DI VERSIONE E CHANGELOG CON LO STAND-IN DEL SERVER DEGLI AGGIORNAMENTI
public class AggiornamentiTest extends ProvaZCon {

    /**
     * Folder the server serves from; pubblica rewrites files inside it, so tests can change the
     * published versions without touching the source folder.
     */
    private static Path cartella;
    private static ServerAggiornamenti server;
    /**
     * Default HTTPS socket factory saved before it is replaced, so fermaServer can put it back.
     */
    private static SSLSocketFactory factoryPrecedente;

    @BeforeAll
    public static void avviaServer() throws Exception {
        // COPIA DEI FILE SERVITI (stubs/aggiornamenti), COSI' LE PROVE POSSONO PUBBLICARE ALTRE VERSIONI
        Path dati = Path.of(System.getProperty("basedir", "."), "stubs", "aggiornamenti");
        cartella = Files.createTempDirectory("aggiornamenti");
        try (Stream<Path> file = Files.walk(dati)) {
            for (Path p : (Iterable<Path>) file::iterator) {
                Path copia = cartella.resolve(dati.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(copia);
                } else {
                    Files.copy(p, copia);
                }
            }
        }
        // The keystore path sits beside the temporary folder, not inside it, e.g. folder
        // aggiornamenti123 gives aggiornamenti123.p12, so it is not among the copied files.
        Path keystore = cartella.resolveSibling(cartella.getFileName() + ".p12");
        // Port 0 lets the server take a free port, which porta() reports. The keystore is loaded
        // right below, so it must exist once this constructor returns.
        server = new ServerAggiornamenti(0, cartella, keystore);
        // LE OPZIONI DELLA JVM DI ZCON CON LO STAND-IN (VEDI README)
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.porta()));
        System.setProperty("javax.net.ssl.trustStore", keystore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", ServerAggiornamenti.PASSWORD_KEYSTORE);
        // LA JVM DELLE PROVE PUO' AVER GIA' FISSATO IL CONTESTO TLS PREDEFINITO: LO STESSO TRUSTSTORE
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            ks.load(in, ServerAggiornamenti.PASSWORD_KEYSTORE.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, tmf.getTrustManagers(), null);
        factoryPrecedente = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());
    }

    @AfterAll
    public static void fermaServer() throws Exception {
        // The server is stopped first, then the saved factory is restored and the four properties
        // set in avviaServer are removed.
        server.chiudi();
        HttpsURLConnection.setDefaultSSLSocketFactory(factoryPrecedente);
        Stream.of("https.proxyHost", "https.proxyPort", "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword").forEach(System::clearProperty);
    }

    @BeforeEach
    public void prepara() throws Exception {
        preparaDatabase();
        pulisci();
        // Reset on every test because serverSpentoZConParteSenzaAvvisiEIlChangelogLoDice points
        // the proxy at a closed port.
        System.setProperty("https.proxyPort", String.valueOf(server.porta()));
    }

    @AfterEach
    public void chiudi() throws Exception {
        chiudiFinestre();
        // Cleaning both before and after each test means files from a failed test do not affect
        // the next one.
        pulisci();
    }

    private static void pulisci() throws Exception {
        // File.delete returns false for a name that does not exist, so absent files are simply
        // skipped.
        for (String nome : new String[] {"oldVersion.properties", "ZConUpdater.jar", "zigbee-macOS.version", "ZConUpdate"}) {
            new File(nome).delete();
        }
    }

    private static void pubblica(String conf, String mon) throws Exception {
        // For example, pubblica("8", "5.2") writes versioneConf=8 and versioneMon=5.2, which the
        // tests compare against the installed 7 and 5.1.
        Files.writeString(cartella.resolve("www.app-server.example/zigbee/file/zigbee-macOS.version"),
                "versioneConf=" + conf + "\nversioneMon=" + mon + "\n");
    }

    private Window index() throws Exception {
        // The main window is recognised by the #barOption menu bar, with a longer wait than the
        // notices get.
        return attendiFinestra(w -> w.getScene().lookup("#barOption") != null, 20);
    }

    private Window avviso(String id) throws Exception {
        return attendiFinestra(w -> w.getScene().lookup(id) != null, 10);
    }

    private static String testo(Window w, String id) {
        // Throws if the node is missing or is not a Text.
        return ((Text) w.getScene().lookup(id)).getText();
    }

    // SCEGLIE UNA VOCE DEL MENU DELL'INDEX (I SUOI DIALOGHI ASPETTANO: NON SI ATTENDE LA FINE)
    private static void menu(Window index, String voce) {
        // Searches the items of every menu and takes the first whose text matches; orElseThrow
        // fails the test if there is none.
        MenuItem item = ((MenuBar) index.getScene().lookup("#barOption")).getMenus().stream()
                .flatMap(m -> m.getItems().stream()).filter(i -> voce.equals(i.getText())).findFirst().orElseThrow();
        // Fired later on the FX thread without waiting, so a dialog the item opens cannot block
        // the test thread.
        Platform.runLater(item::fire);
    }

    // TESTO DELLA PAGINA CARICATA NELLA WEBVIEW DELLA FINESTRA
    private String pagina(Window w) throws Exception {
        WebView web = (WebView) w.getScene().lookup("#webView");
        // The engine state is read on the FX thread and polled until the load has SUCCEEDED,
        // failing after 10 seconds.
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS,
                () -> WaitForAsyncUtils.asyncFx(() -> web.getEngine().getLoadWorker().getState() == Worker.State.SUCCEEDED).get());
        // Joins the body text with the inline background colour, so one string can check both
        // content and theme, e.g. "... rgb(55, 62, 67)" for the dark theme.
        return WaitForAsyncUtils.asyncFx(() -> (String) web.getEngine().executeScript(
                "document.body.innerText + ' ' + document.body.style.backgroundColor")).get();
    }

    @Test
    public void versioniNuoveAllAvvioApronoGliAvvisiCheNoEdEscChiudono() throws Exception {
        // Both values are higher than the installed 7 and 5.1, so two notices are expected.
        pubblica("8", "5.2");
        scriviConfigurazione(Map.of());
        avviaZCon();

        index();
        Window zcon = avviso("#question");
        assertEquals("Attuale: 7 --> Disponibile: 8", testo(zcon, "#numeroVersione"));
        // The second notice is told apart from the first by identity, since both contain
        // #numeroVersione.
        Window conbee = attendiFinestra(w -> w != zcon && w.getScene().lookup("#numeroVersione") != null, 10);
        assertEquals("Attuale: 5.1 --> Disponibile: 5.2", testo(conbee, "#numeroVersione"));
        // Pending FX events are drained so the check that removes the version file has finished
        // before the assertion.
        WaitForAsyncUtils.waitForFxEvents();
        // IL FILE VERSION SCARICATO E' CANCELLATO DOPO IL CONTROLLO
        assertFalse(new File("zigbee-macOS.version").exists());

        clickOn(conbee.getScene().lookup("#no"));
        // Each notice is closed a different way: the ConBee one with No, and the ZCon one with
        // Escape after clicking its title.
        clickOn(zcon.getScene().lookup("#titolo")).type(KeyCode.ESCAPE);
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> !zcon.isShowing() && !conbee.isShowing());
    }

    @Test
    public void serverSpentoZConParteSenzaAvvisiEIlChangelogLoDice() throws Exception {
        // The socket is closed as soon as its port is taken, so nothing listens there and the
        // application's proxy connection fails.
        try (ServerSocket libera = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(libera.getLocalPort()));
        }
        scriviConfigurazione(Map.of("loginfo", "true"));
        avviaZCon();

        index();
        Window alert = attendiFinestra(w -> w.getScene().getRoot() instanceof DialogPane, 10);
        assertTrue(((DialogPane) alert.getScene().getRoot()).getContentText().startsWith("Server OFFLINE oppure FILE non trovato"));
        WaitForAsyncUtils.waitForFxEvents();
        // No version notice may be showing once the offline alert has appeared.
        assertTrue(listTargetWindows().stream().noneMatch(w -> w.isShowing() && w.getScene().lookup("#numeroVersione") != null));
    }

    @Test
    public void dalMenuConLaStessaVersioneL_ultimaEGiaInstallata() throws Exception {
        // These equal the installed versions, so the menu check reports that nothing is newer.
        pubblica("7", "5.1");
        scriviConfigurazione(Map.of());
        avviaZCon();

        menu(index(), "Controllo Aggiornamenti");
        Window alert = attendiFinestra(w -> w.getScene().getRoot() instanceof DialogPane, 10);
        DialogPane dialogo = (DialogPane) alert.getScene().getRoot();
        assertEquals("L'ultima versione è già installata", dialogo.getContentText());
        assertTrue(listTargetWindows().stream().noneMatch(w -> w.isShowing() && w.getScene().lookup("#numeroVersione") != null));
        // Fired through interact on the FX thread to close the alert.
        interact(() -> ((Button) dialogo.lookupButton(ButtonType.OK)).fire());
    }

    @Test
    public void siScriveLaVecchiaVersioneScaricaEAvviaL_aggiornatorePoiEsce() throws Exception {
        pubblica("8", "5.1");
        scriviConfigurazione(Map.of());
        avviaZCon();
        index();
        Window zcon = avviso("#question");

        // System.exit(0) DI ZCON NON DEVE CHIUDERE LA JVM DELLE PROVE: SI REGISTRA E SI FERMA
        int[] uscita = {-1};
        // checkPermission allows everything, so only exits are stopped.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                uscita[0] = status;
                // Throwing prevents the exit. The exception is raised in the application's thread,
                // hence autoCheckException is turned off and the exceptions are cleared below.
                throw new SecurityException("exit bloccato dalla prova");
            }
        });
        WaitForAsyncUtils.autoCheckException = false;
        try {
            clickOn(zcon.getScene().lookup("#si"));
            // Waits until ZCon asks to exit with status 0.
            WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> uscita[0] == 0);
        } finally {
            // The finally block restores these settings even if the wait times out.
            System.setSecurityManager(null);
            WaitForAsyncUtils.clearExceptions();
            WaitForAsyncUtils.autoCheckException = true;
        }
        // Before updating, the application saves the installed version 7 under the key oldVersion.
        assertEquals("7", VersionZConController.leggiOldVersion("oldVersion"));
        // The server's request log shows the updater jar was downloaded with status 200.
        assertTrue(server.richieste().contains("www.app-server.example/zigbee/file/ZConUpdater.jar 200"));
        // L'AGGIORNATORE SCARICATO GIRA: CREA LA SUA CARTELLA DI LAVORO
        WaitForAsyncUtils.waitFor(10, TimeUnit.SECONDS, () -> new File("ZConUpdate").isDirectory());
    }

    @Test
    public void dopoL_aggiornamentoL_avvisoDellaVersioneInstallata() throws Exception {
        pubblica("7", "5.1");
        // Writing oldVersion 6 makes the application treat itself as freshly updated. It announces
        // 7 and deletes the file.
        Files.writeString(Path.of("oldVersion.properties"), "oldVersion=6\n");
        scriviConfigurazione(Map.of());
        avviaZCon();

        index();
        Window avviso = avviso("#text");
        assertEquals("Il programma è stato aggiornato alla Versione: 7", testo(avviso, "#text"));
        assertFalse(new File("oldVersion.properties").exists());
        clickOn(avviso.getScene().lookup("#button"));
        assertFalse(avviso.isShowing());
    }

    @Test
    public void changelogScuroAllAvvioConLogInfo() throws Exception {
        pubblica("7", "5.1");
        // The dark theme together with loginfo makes the changelog open at startup in dark
        // colours.
        scriviConfigurazione(Map.of("theme", "dark", "loginfo", "true"));
        avviaZCon();

        Window log = attendiFinestra(w -> "Changelog".equals(titolo(w)), 20);
        String testo = pagina(log);
        assertTrue(testo.contains("Changelog ZCon") && testo.contains("rgb(55, 62, 67)"), testo);
        // The startup changelog is fetched from the server, as its request log shows.
        assertTrue(server.richieste().contains("www.app-server.example/zigbee/file/logZCon(ios)/logZConB.log 200"));
        clickOn(log.getScene().lookup("#webView")).type(KeyCode.ESCAPE);
        assertFalse(log.isShowing());
    }

    @Test
    public void changelogEProssimiAggiornamentiChiariDalMenu() throws Exception {
        pubblica("7", "5.1");
        scriviConfigurazione(Map.of());
        avviaZCon();
        Window index = index();

        menu(index, "ZCon Log");
        // These windows are found by their node ids: #pane for the log, #close for future updates.
        Window log = attendiFinestra(w -> w.getScene().lookup("#pane") != null && w.getScene().lookup("#webView") != null, 10);
        String testo = pagina(log);
        // rgb(255, 255, 255) is the background expected without the dark theme.
        assertTrue(testo.contains("Versione 7") && testo.contains("rgb(255, 255, 255)"), testo);

        menu(index, "Future Update");
        Window future = attendiFinestra(w -> w.getScene().lookup("#close") != null && w.getScene().lookup("#webView") != null, 10);
        testo = pagina(future);
        assertTrue(testo.contains("Prossimi aggiornamenti") && testo.contains("Versione 9"), testo);
        clickOn(future.getScene().lookup("#close"));
        assertFalse(future.isShowing());
    }
}
