/*
 * Drives ZCon's start-up through its windows against a database prepared once for the class. The
 * three cases are a first run in a directory with no system folder and no .properties files, a
 * start whose named configuration file holds no keys, and a start where a damaged update file
 * makes Main fail with showError on. Each test launches the program with avviaZCon and waits with
 * attendiFinestra for a window whose scene contains a given node id. It then clicks through that
 * window and checks the files, the static fields of Main or the shown text.
 */
package it.welbevel.zigbee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Stream;

import javafx.scene.control.TextArea;
import javafx.scene.text.Text;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// AVVIO DI ZCON: PRIMA APERTURA SENZA system/system.properties, FILE DI CONFIGURAZIONE SENZA CHIAVI, DIALOGO DEGLI ERRORI CON showError=true
class AvvioTest extends ProvaZCon {

    /**
     * Runs once, before any test, because it is a static BeforeAll method; all three tests share
     * the database it prepares.
     */
    @BeforeAll
    static void database() throws Exception {
        preparaDatabase();
    }

    @AfterEach
    void chiudi() throws Exception {
        // Windows are closed after every test so the next avviaZCon starts with none open.
        // oldVersion.properties is removed because the error test writes a damaged one that would
        // otherwise be read at the next start.
        chiudiFinestre();
        Files.deleteIfExists(Path.of("oldVersion.properties"));
    }

    /**
     * Used as the attendiFinestra predicate. A window without a scene yet gives false instead of a
     * NullPointerException, and the id is a CSS selector such as "#listFile".
     */
    private static boolean mostra(Window w, String id) {
        return w.getScene() != null && w.getScene().lookup(id) != null;
    }

    /**
     * Paths are relative to the working directory; a missing file throws an IOException and fails
     * the test.
     */
    private static Properties leggi(String file) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        }
        return p;
    }

    @Test
    void primaAperturaCreaLaConfigurazioneSceltaEParteConQuella() throws Exception {
        // CARTELLA NUOVA: NE' system/ NE' FILE .properties
        if (new File("system").exists()) {
            // Files.walk yields a directory before its contents. Sorting in reverse puts
            // system/system.properties ahead of system, so each directory is empty by the time
            // File.delete reaches it.
            try (Stream<Path> s = Files.walk(Path.of("system"))) {
                s.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // Every file ending in .properties in the working directory goes, so the chooser cannot
        // find an earlier configuration.
        File[] vecchi = new File(".").listFiles((d, n) -> n.endsWith(".properties"));
        for (File f : vecchi) {
            f.delete();
        }

        avviaZCon();
        attendiFinestra(w -> mostra(w, "#listFile"), 10);
        // Choosing "zcon", confirming, accepting the notice and exiting is the path that must
        // produce both files checked below.
        clickOn("#listFile").clickOn("zcon");
        clickOn("#invio");
        clickOn("OK");
        clickOn("#exit");

        // The system file records the chosen name with .properties added, and the new file starts
        // with the light theme and the default MySQL URL.
        assertEquals("zcon.properties", leggi("system/system.properties").getProperty("fileSystemConfig"));
        Properties conf = leggi("zcon.properties");
        assertEquals("light", conf.getProperty("theme"));
        assertEquals("jdbc:mysql://127.0.0.1:3306/zigbee", conf.getProperty("db.url"));

        // AL RIAVVIO PARTE CON zcon.properties: LA PASSWORD DEL DATABASE NON C'E' ANCORA, QUINDI LA SCHERMATA D'ERRORE
        chiudiFinestre();
        // The second start must pick up zcon.properties without asking. Because the file has no
        // database password, the connection error screen is the expected stop.
        avviaZCon();
        attendiFinestra(w -> mostra(w, "#ConnectionDataBase"), 15);
        // The program runs in the test JVM, so the static Main.fileConfig set by this start is
        // readable here.
        assertEquals("zcon.properties", Main.fileConfig);
        assertEquals(new File(".").getCanonicalPath(), Commands.leggiConfig("dirZCon"));
    }

    @Test
    void unFileDiConfigurazioneSenzaChiaviPortaAllErroreDelDatabaseEPoiAllaScelta() throws Exception {
        // system/system.properties NOMINA UN FILE SENZA CHIAVI (COME DOPO Conferma SENZA SCELTA): NIENTE TEMA
        scriviConfigurazione(Map.of());
        // An empty file loads as Properties with no keys at all.
        Files.writeString(Path.of(FILE_CONFIG), "");

        avviaZCon();
        attendiFinestra(w -> mostra(w, "#cambiaConfigurazione"), 15);
        // With no theme key in the file, leggiConfig still reports "light".
        assertEquals("light", Commands.leggiConfig("theme"));
        // The change-configuration button raises a dialog first; only after OK does the file
        // chooser appear.
        clickOn("#cambiaConfigurazione");
        attendiFinestra(w -> mostra(w, ".dialog-pane"), 10);
        clickOn("OK");
        attendiFinestra(w -> mostra(w, "#listFile"), 10);
    }

    @Test
    void unErroreConShowErrorApreIlDialogoConLoStackTrace() throws Exception {
        // showError=true is what makes the error screen offer the details button.
        scriviConfigurazione(Map.of("showError", "true"));
        // FILE DI AGGIORNAMENTO ROVINATO: Main.controlloUpdate NON NE LEGGE IL NUMERO
        Files.writeString(Path.of("oldVersion.properties"), "oldVersion=7a\n");

        avviaZCon();
        attendiFinestra(w -> mostra(w, "#dettagliErrore"), 15);
        // The short message names the class where the error arose.
        assertTrue(lookup("#textError").queryAs(Text.class).getText().contains("Classe: it.welbevel.zigbee.Main"));

        clickOn("#dettagliErrore");
        attendiFinestra(w -> mostra(w, "#textAreaError"), 5);
        String dettaglio = lookup("#textAreaError").queryAs(TextArea.class).getText();
        // The text area shows exactly the value stored under error.dettaglio, and that value is a
        // stack trace whose first line is the exception and which passes through
        // Main.controlloUpdate.
        assertEquals(Commands.leggiConfigError("error.dettaglio"), dettaglio);
        assertTrue(dettaglio.startsWith("java.lang.NumberFormatException"), dettaglio);
        assertTrue(dettaglio.contains("Main.controlloUpdate"), dettaglio);
    }
}
