/*
 * Drives the JavaFX app through its index window to check the three room-logic editors (outdoor
 * lights, voltage control, server room) and the bare room of every logic. avvia seeds devices and
 * rooms in the database through stanza, starts the app and keeps the index window in a shared
 * static field. Each test opens its own room through apri, edits fields, lists or check boxes, and
 * handles the dialogs that follow with avviso, one call per dialog in the order they appear. The
 * results are then checked straight in the database through righe and valore, and
 * chiudiAltreFinestre closes every window but the index after each test.
 */
package it.welbevel.zigbee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;

// LOGICHE DELLE STANZE APERTE DALL'INDEX: LUCI ESTERNE, CONTROLLO TENSIONE, SALA SERVER (E CONTROLLO ACCESSI PER LA STANZA SENZA VARIABILI)
public class LogicheStanzeTest extends ProvaZCon {

    /**
     * Logic names exactly as stored in zigbee_configurazioneLogica.nomeLogica, since stanza
     * selects the logic id by matching them and apri puts them into the index combo text.
     */
    private static final String LUCI = "ControlloLuciEsterne", TENSIONE = "ControlloTensione", SALA = "SalaServer";
    // LE VARIABILI CHE AggiugiStanzaController SCRIVE (VUOTE) PER OGNI LOGICA
    private static final Map<String, String> CHIAVI = Map.of(
            LUCI, "sensor.luminosita light.luce livello.MinimoLux notifica.alert",
            TENSIONE, "notifica.tensione notifica.alert light.interruttore",
            SALA, "sensor.temperatura.Max sensor.temperatura.Min sensor.temperatura.Alta orario.inizioLavoro orario.fineLavoro "
                    + "light.colore.temperatura.Max light.colore.temperatura.Min notifica.end notifica.alarm notifica.ok notifica.alert "
                    + "sensor.contatto sensor.temperatura light.luce light.sirena light.interruttore");
    /**
     * Room name at creation mapped to its database id, filled by stanza; tests keep looking rooms
     * up by that first name even after renaming them, because the id does not change.
     */
    private static final Map<String, String> ID = new HashMap<>();
    /**
     * The index window found in avvia; chiudiAltreFinestre spares it and apri drives its combo and
     * button, so it must stay open for the whole class.
     */
    private static Window index;

    // UNA STANZA COME LA CREA AggiugiStanzaController, CON I VALORI DATI ("chiave=valore") E I DISPOSITIVI ("chiave=tipo-nome")
    private static void stanza(String nome, String logica, String... valori) throws Exception {
        // The logic is picked by name, so a logic name missing from the table inserts no row and
        // the following MAX(id) returns the previous room's id.
        sql("INSERT INTO zigbee_configurazioneAmbiente (nomeAmbiente, ext_id_logica) SELECT '" + nome + "', id FROM zigbee_configurazioneLogica WHERE nomeLogica = '" + logica + "'");
        // Assumes no other room is inserted between the insert and this query, so the highest id
        // is the row just added.
        String id = query("SELECT MAX(id) FROM zigbee_configurazioneAmbiente").get(0);
        Map<String, String> dati = new HashMap<>();
        for (String v : valori) {
            // Each argument is split at "="; a value holding a hyphen, such as "luce-Lampione",
            // counts as a device and gets its own row at once, any other value waits for the key
            // loop.
            String[] cv = v.split("=");
            if (cv[1].contains("-")) {
                sql("INSERT INTO zigbee_configurazioneAmbienteDispositivo (ext_id_ambiente, chiave, valore) VALUES (" + id + ", '" + cv[0] + "', '" + cv[1] + "')");
            } else {
                dati.put(cv[0], cv[1]);
            }
        }
        // Writes one row for every key of the logic, with the given value or an empty string; a
        // device key therefore ends up with its device row first and an empty row after it, which
        // is why the queries below filter out empty values.
        for (String chiave : CHIAVI.get(logica).split(" ")) {
            sql("INSERT INTO zigbee_configurazioneAmbienteDispositivo (ext_id_ambiente, chiave, valore) VALUES (" + id + ", '" + chiave + "', '" + dati.getOrDefault(chiave, "") + "')");
        }
        ID.put(nome, id);
    }

    @BeforeAll
    public static void avvia() throws Exception {
        // Order matters: the database is prepared and filled before the app starts, so the index
        // combo already lists every room when it first loads.
        preparaDatabase();
        sql("INSERT INTO zigbee_configurazioneDispositivo (nome_dispositivo, tipo_dispositivo, tipo_iot, descrizione) VALUES "
                + "('Lampione', 'lights', 'luce', 'cancello'), ('Faro', 'lights', 'luce', 'parcheggio'), ('Presa UPS', 'lights', 'interruttore', 'quadro'), "
                + "('Presa rack', 'lights', 'interruttore', 'rack'), ('Termometro', 'sensors', 'temperatura', 'rack'), ('Sirena CED', 'lights', 'sirena', 'corridoio')");
        // Giardino: notifica.alert 3600000 is later shown as 60, i.e. divided by 60000 into
        // minutes.
        stanza("Giardino", LUCI, "livello.MinimoLux=100", "notifica.alert=3600000", "light.luce=luce-Lampione");
        stanza("Vialetto", LUCI, "livello.MinimoLux=100");
        stanza("Parcheggio", LUCI, "light.luce=luce-Lampione");
        stanza("Portico", LUCI, "light.luce=luce-Lampione");
        stanza("Quadro", TENSIONE, "notifica.alert=600000", "notifica.tensione=120000", "light.interruttore=interruttore-Presa UPS");
        stanza("Cabina", TENSIONE, "notifica.tensione=120000");
        stanza("Locale UPS", TENSIONE, "light.interruttore=interruttore-Presa UPS");
        stanza("Contatori", TENSIONE);
        // CED carries every server-room value, so its load test can check each field; the two
        // colour numbers are read back as the names ROSSO and BLU.
        stanza("CED", SALA, "sensor.temperatura.Max=24", "sensor.temperatura.Min=16", "sensor.temperatura.Alta=30", "orario.inizioLavoro=8",
                "orario.fineLavoro=18", "light.colore.temperatura.Max=400", "light.colore.temperatura.Min=42500", "notifica.ok=7200000",
                "notifica.alert=2700000", "notifica.alarm=1200000", "notifica.end=43200000", "sensor.temperatura=temperatura-Termometro");
        stanza("Rack", SALA);
        stanza("Server 2", SALA, "sensor.temperatura=temperatura-Termometro", "light.sirena=sirena-Sirena CED");
        stanza("Archivio", SALA);
        // Aiuola gets two device rows for the same key, showing that several devices of one type
        // are kept as separate rows.
        stanza("Aiuola", LUCI, "light.luce=luce-Lampione", "light.luce=luce-Faro");
        stanza("Sottoquadro", TENSIONE, "notifica.tensione=120000");
        stanza("Sala 3", SALA);
        stanza("Sala 4", SALA, "sensor.temperatura.Max=24");
        // STANZE SENZA VARIABILI, COME AggiugiStanzaController LASCIAVA LA SECONDA STANZA CON UN NOME GIA' USATO
        sql("INSERT INTO zigbee_configurazioneAmbiente (nomeAmbiente, ext_id_logica) SELECT CONCAT('Senza chiavi ', nomeLogica), id FROM zigbee_configurazioneLogica");
        scriviConfigurazione(Map.of());
        avviaZCon();
        // The static setup has no test instance, so a fresh one is built only to use the robot
        // helpers for waiting and closing windows.
        LogicheStanzeTest robot = new LogicheStanzeTest();
        index = robot.attendiFinestra(w -> w.getScene().lookup("#selectMode") != null, 20);
        robot.chiudiAltreFinestre();  // L'AVVISO DEL SERVIZIO DI MONITORAGGIO (NESSUN HOST ZIGBEE QUI) E QUELLO DELLA VERSIONE
    }

    @AfterAll
    public static void chiudi() throws Exception {
        chiudiFinestre();
    }

    @AfterEach
    public void chiudiAltreFinestre() {
        // Runs on the FX thread through interact; the list is copied with toList before closing,
        // since closing windows while streaming the live window list could change it
        // mid-iteration.
        interact(() -> listTargetWindows().stream().filter(w -> w != index && w.isShowing()).toList().forEach(w -> ((Stage) w).close()));
    }

    // SCEGLIE LA STANZA NELLA TENDINA DELL'INDEX E PREME "Apri" (conferma -> controlloLogicaSelezionata)
    private Window apri(String nome, String logica) throws Exception {
        // The combo item is built as "name (Logica: logic)"; if the text does not match an item
        // the click on Apri will not open the room.
        ComboBox<String> stanze = in(index, "#selectMode");
        interact(() -> stanze.setValue(nome + " (Logica: " + logica + ")"));
        clickOn((Node) in(index, "#confermaButton"));
        // The room window is recognised by its #Titolo field holding the room name, so the index
        // and other dialogs are skipped; after a rename the returned window keeps working because
        // it is the same object.
        return attendiFinestra(w -> w.getScene().lookup("#Titolo") instanceof TextField
                && ((TextField) w.getScene().lookup("#Titolo")).getText().equals(nome), 10);
    }

    // IL TESTO DELL'AVVISO CHE SI APRE, CHIUSO CON IL BOTTONE DATO
    private String avviso(ButtonType bottone) throws Exception {
        // Waits for a dialog whose button of the given type exists and is attached to a scene, so
        // a button that is only created but not yet shown does not match.
        Window f = attendiFinestra(x -> x.getScene().getRoot() instanceof DialogPane && ((DialogPane) x.getScene().getRoot()).lookupButton(bottone) != null
                && ((DialogPane) x.getScene().getRoot()).lookupButton(bottone).getScene() != null, 10);
        DialogPane d = (DialogPane) f.getScene().getRoot();
        clickOn(d.lookupButton(bottone));
        // Waiting for the dialog to close before returning lets the next avviso call find the next
        // dialog and not this one.
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> !f.isShowing());
        // The content text is read from the pane after closing; the pane object still holds it.
        return d.getContentText();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Node> T in(Window w, String id) {
        return (T) w.getScene().lookup(id);
    }

    private static String testo(Window w, String id) {
        return ((TextField) in(w, id)).getText();
    }

    private void scrivi(Window w, String id, String testo) {
        TextField campo = in(w, id);
        // The field is cleared on the FX thread first, then text is typed through real key events
        // so the editor sees a user input; an empty testo leaves the field empty.
        interact(() -> campo.setText(""));
        clickOn(campo).write(testo);
    }

    // MENU' CONTESTUALE DELLA LISTA (TASTO DESTRO), CON IL DISPOSITIVO DATO SELEZIONATO
    private void menuLista(Window w, String lista, String dispositivo, String voce) {
        ListView<String> l = in(w, lista);
        // Looks only at cells currently rendered; with a null device, or one not shown, it
        // right-clicks the list itself, which is how the "Aggiungi" entries are reached on an
        // empty selection.
        Node cella = l.lookupAll(".list-cell").stream().filter(c -> dispositivo != null && dispositivo.equals(((ListCell<?>) c).getItem())).findFirst().orElse(l);
        rightClickOn(cella).clickOn(voce);
    }

    // AGGIUNGI DISPOSITIVO: SCEGLIE IL DISPOSITIVO NELLA TENDINA E LO AGGIUNGE
    private List<?> aggiungi(String dispositivo) throws Exception {
        Window a = attendiFinestra(f -> f.getScene().lookup("#selectDispositivoComboBox") != null, 10);
        ComboBox<String> tendina = in(a, "#selectDispositivoComboBox");
        // The combo items are copied before a value is set, so the returned list is the set of
        // choices offered, not affected by the later selection.
        List<?> scelte = List.copyOf(tendina.getItems());
        interact(() -> tendina.setValue(dispositivo));
        clickOn((Node) in(a, "#invio"));
        return scelte;
    }

    private static List<String> righe(String stanza, String condizione) throws Exception {
        // condizione is pasted raw into the WHERE clause; ordering by id returns rows in insertion
        // order, so device rows from stanza come before the empty placeholders.
        return query("SELECT valore FROM zigbee_configurazioneAmbienteDispositivo WHERE ext_id_ambiente = " + ID.get(stanza) + " AND " + condizione + " ORDER BY id");
    }

    private static String valore(String stanza, String chiave) throws Exception {
        // Takes the first row of the key, so for a device key it returns the device row if one was
        // written before the placeholder.
        return righe(stanza, "chiave = '" + chiave + "'").get(0);
    }

    private static List<?> lista(Window w, String id) {
        return List.copyOf(((ListView<?>) in(w, id)).getItems());
    }

    // ---- LUCI ESTERNE

    @Test
    public void luciEsterneCaricaISuoiValoriESalvaLeModifiche() throws Exception {
        Window w = apri("Giardino", LUCI);
        // Stored 3600000 shows as 60 (3600000 / 60000) and the check box starts selected for an
        // active room.
        assertEquals(List.of("100", "60"), List.of(testo(w, "#LivelloLuxBox"), testo(w, "#notAlertBox")));
        assertEquals(List.of("Lampione"), lista(w, "#listDispositiviLuce"));
        assertTrue(((CheckBox) in(w, "#statoCheck")).isSelected());

        scrivi(w, "#LivelloLuxBox", "250");
        scrivi(w, "#notAlertBox", "15");
        clickOn((Node) in(w, "#invio"));
        assertEquals("Le modifiche sono state applicate", avviso(ButtonType.OK));
        // The 15 typed minutes are saved as 900000 (15 × 60000) while the lux level is saved as
        // typed.
        assertEquals(List.of("250", "900000"), List.of(valore("Giardino", "livello.MinimoLux"), valore("Giardino", "notifica.alert")));

        scrivi(w, "#LivelloLuxBox", "300");
        // The S shortcut through cmd saves just like the button: same dialog and same stored
        // value.
        cmd(w, KeyCode.S);
        assertEquals("Le modifiche sono state applicate", avviso(ButtonType.OK));
        assertEquals("300", valore("Giardino", "livello.MinimoLux"));
    }

    @Test
    public void luciEsterneRifiutaLuminositaENotificaNonValide() throws Exception {
        Window w = apri("Vialetto", LUCI);
        scrivi(w, "#LivelloLuxBox", "-5");
        scrivi(w, "#notAlertBox", "un'ora");
        clickOn((Node) in(w, "#invio"));
        // Each rejected field gives its own dialog before the final "File non aggiornato", so the
        // three avviso calls must follow this order.
        assertEquals("Valore della LUMINOSITA MINIMA inserita non valida", avviso(ButtonType.OK));
        assertEquals("Valore della NOTIFICA ALERT inserito non valido", avviso(ButtonType.OK));
        assertEquals("File non aggiornato", avviso(ButtonType.OK));
        // NIENTE ARRIVA NEL DATABASE: IL CAMPO TORNA AL VALORE SALVATO
        assertEquals(List.of("100", ""), List.of(valore("Vialetto", "livello.MinimoLux"), valore("Vialetto", "notifica.alert")));
        assertEquals("100", testo(w, "#LivelloLuxBox"));
        // CORRETTO IL VALORE, IL SALVATAGGIO SUCCESSIVO RIESCE
        scrivi(w, "#LivelloLuxBox", "80");
        clickOn((Node) in(w, "#invio"));
        assertEquals("Le modifiche sono state applicate", avviso(ButtonType.OK));
        assertEquals("80", valore("Vialetto", "livello.MinimoLux"));
    }

    @Test
    public void luciEsterneAggiungeMostraETogliDispositivi() throws Exception {
        Window w = apri("Parcheggio", LUCI);
        menuLista(w, "#listDispositiviLuce", null, "Aggiungi");
        // The choices hold only devices of type luce, including Lampione already in the room; the
        // interruttore, sirena and temperatura devices are not offered.
        assertEquals(List.of("Faro", "Lampione"), aggiungi("Faro"));
        assertEquals(List.of("Lampione", "Faro"), lista(w, "#listDispositiviLuce"));
        // The empty placeholder row from stanza is excluded; the new device is appended as a new
        // row after Lampione.
        assertEquals(List.of("luce-Lampione", "luce-Faro"), righe("Parcheggio", "chiave = 'light.luce' AND valore <> ''"));

        // Deleting from the list removes the device row at once, without pressing save.
        menuLista(w, "#listDispositiviLuce", "Lampione", "Elimina");
        assertEquals(List.of("Faro"), lista(w, "#listDispositiviLuce"));
        assertEquals(List.of("luce-Faro"), righe("Parcheggio", "chiave = 'light.luce' AND valore <> ''"));
        menuLista(w, "#listDispositiviLuce", "Faro", "Posizione");
        // The position text comes from the descrizione column written for Faro in avvia.
        assertEquals("Il dispositivo: Faro\nSi trova: parcheggio", avviso(ButtonType.OK));
    }

    @Test
    public void luciEsterneRinominaEdEliminaLaStanzaConIlTasto() throws Exception {
        Window w = apri("Portico", LUCI);
        scrivi(w, "#Titolo", "Portico est");
        clickOn((Node) in(w, "#invio"));
        avviso(ButtonType.OK);
        // The rename is checked by id, as ID still holds the room under its first name.
        assertEquals(List.of("Portico est"), query("SELECT nomeAmbiente FROM zigbee_configurazioneAmbiente WHERE id = " + ID.get("Portico")));

        // The D shortcut asks for confirmation with the new name, then a second dialog confirms
        // the deletion.
        cmd(w, KeyCode.D);
        assertEquals("Sei sicuro di voler eliminare la stanza 'Portico est' definitivamente?", avviso(ButtonType.OK));
        assertEquals("Stanza 'Portico est' eliminata", avviso(ButtonType.OK));
        assertFalse(w.isShowing());
        // Deleting the room also removes all its variable and device rows.
        assertEquals(List.of("0", "0"), List.of(query("SELECT COUNT(*) FROM zigbee_configurazioneAmbiente WHERE id = " + ID.get("Portico")).get(0),
                query("SELECT COUNT(*) FROM zigbee_configurazioneAmbienteDispositivo WHERE ext_id_ambiente = " + ID.get("Portico")).get(0)));
    }

    // ---- CONTROLLO TENSIONE

    @Test
    public void controlloTensioneCaricaISuoiValoriESalvaLeModifiche() throws Exception {
        Window w = apri("Quadro", TENSIONE);
        // 600000 / 60000 = 10 and 120000 / 60000 = 2 minutes.
        assertEquals(List.of("10", "2"), List.of(testo(w, "#notAlertBox"), testo(w, "#notTensioneBox")));
        assertEquals(List.of("Presa UPS"), lista(w, "#listDispositiviInterruttore"));

        scrivi(w, "#notTensioneBox", "5");
        cmd(w, KeyCode.S);
        assertEquals("Le modifiche sono state applicate", avviso(ButtonType.OK));
        // Only the changed field moves: 5 minutes becomes 300000, the alert keeps 600000.
        assertEquals(List.of("600000", "300000"), List.of(valore("Quadro", "notifica.alert"), valore("Quadro", "notifica.tensione")));
        // An emptied field is accepted and saved as an empty string, unlike a negative value.
        scrivi(w, "#notAlertBox", "");
        clickOn((Node) in(w, "#invio"));
        avviso(ButtonType.OK);
        assertEquals("", valore("Quadro", "notifica.alert"));
    }

    @Test
    public void controlloTensioneRifiutaUnaNotificaNegativa() throws Exception {
        Window w = apri("Cabina", TENSIONE);
        scrivi(w, "#notTensioneBox", "-1");
        clickOn((Node) in(w, "#invio"));
        // Only one error dialog here, since only the voltage field holds a bad value.
        assertEquals("Valore della NOTIFICA TENSIONE inserito non valido", avviso(ButtonType.OK));
        assertEquals("File non aggiornato", avviso(ButtonType.OK));
        assertEquals("120000", valore("Cabina", "notifica.tensione"));  // "-1" NON ARRIVA NEL DATABASE E IL VALORE SALVATO RESTA
    }

    @Test
    public void controlloTensioneAggiungeETogliInterruttori() throws Exception {
        Window w = apri("Locale UPS", TENSIONE);
        menuLista(w, "#listDispositiviInterruttore", null, "Aggiungi");
        // Only interruttore devices are offered, the one already in the room included.
        assertEquals(List.of("Presa rack", "Presa UPS"), aggiungi("Presa rack"));
        assertEquals(List.of("Presa UPS", "Presa rack"), lista(w, "#listDispositiviInterruttore"));
        menuLista(w, "#listDispositiviInterruttore", "Presa UPS", "Elimina");
        assertEquals(List.of("Presa rack"), lista(w, "#listDispositiviInterruttore"));
        assertEquals(List.of("interruttore-Presa rack"), righe("Locale UPS", "chiave = 'light.interruttore' AND valore <> ''"));
    }

    @Test
    public void controlloTensioneRinominaEdEliminaLaStanzaDopoLaConferma() throws Exception {
        Window w = apri("Contatori", TENSIONE);
        scrivi(w, "#Titolo", "Contatori piano terra");
        cmd(w, KeyCode.S);
        avviso(ButtonType.OK);
        assertEquals(List.of("Contatori piano terra"), query("SELECT nomeAmbiente FROM zigbee_configurazioneAmbiente WHERE id = " + ID.get("Contatori")));

        clickOn((Node) in(w, "#eliminaStanza"));
        // Cancel keeps both the window and the room row.
        avviso(ButtonType.CANCEL);
        assertTrue(w.isShowing());
        assertEquals(List.of("1"), query("SELECT COUNT(*) FROM zigbee_configurazioneAmbiente WHERE id = " + ID.get("Contatori")));
        clickOn((Node) in(w, "#eliminaStanza"));
        // The first OK confirms the deletion; the second dialog reports it.
        avviso(ButtonType.OK);
        assertEquals("Stanza 'Contatori piano terra' eliminata", avviso(ButtonType.OK));
        assertEquals(List.of("0"), query("SELECT COUNT(*) FROM zigbee_configurazioneAmbiente WHERE id = " + ID.get("Contatori")));
    }

    // ---- SALA SERVER

    @Test
    public void salaServerCaricaISuoiValoriESalvaLeModifiche() throws Exception {
        Window w = apri("CED", SALA);
        // Temperatures and hours show as stored; the four notice times are converted to minutes:
        // 7200000 → 120, 2700000 → 45, 1200000 → 20, 43200000 → 720.
        assertEquals(List.of("24", "16", "30", "8", "18", "120", "45", "20", "720"), List.of(testo(w, "#tempMaxBox"), testo(w, "#tempMinBox"),
                testo(w, "#tempAltaBox"), testo(w, "#inizioOraLavoroBox"), testo(w, "#fineOraLavoroBox"), testo(w, "#notOKBox"),
                testo(w, "#notAlertBox"), testo(w, "#notAlarmBox"), testo(w, "#notEndBox")));
        // The stored 400 shows as ROSSO and 42500 as BLU.
        assertEquals(List.of("ROSSO", "BLU"), List.of(((ComboBox<?>) in(w, "#ColoreMassimaSogliaBox")).getValue(), ((ComboBox<?>) in(w, "#ColoreMinimaSogliaBox")).getValue()));
        assertEquals(List.of("Termometro"), lista(w, "#listDispositiviTemperatura"));

        scrivi(w, "#tempMaxBox", "26");
        scrivi(w, "#notEndBox", "60");
        interact(() -> ((ComboBox<String>) in(w, "#ColoreMinimaSogliaBox")).setValue("ROSSO"));
        clickOn((Node) in(w, "#invio"));
        assertEquals("Le modifiche sono state applicate", avviso(ButtonType.OK));
        // 26 is saved as typed, the untouched minimum keeps 16, 60 minutes become 3600000 and
        // choosing ROSSO for the minimum colour stores 400, the same number the maximum shows as
        // ROSSO.
        assertEquals(List.of("26", "16", "3600000", "400"), List.of(valore("CED", "sensor.temperatura.Max"), valore("CED", "sensor.temperatura.Min"),
                valore("CED", "notifica.end"), valore("CED", "light.colore.temperatura.Min")));
        scrivi(w, "#fineOraLavoroBox", "20");
        cmd(w, KeyCode.S);
        avviso(ButtonType.OK);
        assertEquals("20", valore("CED", "orario.fineLavoro"));
    }

    @Test
    public void salaServerRifiutaTemperatureEOrariNonValidi() throws Exception {
        Window w = apri("Rack", SALA);
        scrivi(w, "#tempMinBox", "-2");
        scrivi(w, "#inizioOraLavoroBox", "25");
        scrivi(w, "#fineOraLavoroBox", "17");
        clickOn((Node) in(w, "#invio"));
        // Only -2 and 25 raise messages; 17 as end hour gets none, yet it is still not saved, as
        // checked below.
        assertEquals("Valore della TEMPERATURA MINIMA scritta non valida", avviso(ButtonType.OK));
        assertEquals("Valore dell'orario INIZIO LAVORO inserito non valido", avviso(ButtonType.OK));
        assertEquals("File non aggiornato", avviso(ButtonType.OK));
        // CON UN VALORE RIFIUTATO NON SI SALVA NIENTE, NEMMENO QUELLI ACCETTATI
        assertEquals(List.of("", "", ""), List.of(valore("Rack", "sensor.temperatura.Min"), valore("Rack", "orario.inizioLavoro"), valore("Rack", "orario.fineLavoro")));
    }

    @Test
    public void salaServerAggiungeETogliDispositivi() throws Exception {
        Window w = apri("Server 2", SALA);
        // The sirena device written by stanza shows up in its own list when the room opens.
        assertEquals(List.of("Sirena CED"), lista(w, "#listDispositiviSirena"));
        clickOn((Node) in(w, "#interruttoreBox"));  // SENZA DISPOSITIVI LA LISTA E' SPENTA: LA SPUNTA LA ACCENDE
        menuLista(w, "#listDispositiviInterruttore", null, "Aggiungi");
        aggiungi("Presa rack");
        assertEquals(List.of("Presa rack"), lista(w, "#listDispositiviInterruttore"));
        // The thermometer is deleted from the list and its row goes with it.
        menuLista(w, "#listDispositiviTemperatura", "Termometro", "Elimina");
        assertEquals(List.of(), lista(w, "#listDispositiviTemperatura"));
        // LIKE '%-%' keeps only device rows; the new interruttore row follows the sirena one in id
        // order.
        assertEquals(List.of("sirena-Sirena CED", "interruttore-Presa rack"), righe("Server 2", "valore LIKE '%-%'"));
    }

    @Test
    public void salaServerRinominaEdEliminaLaStanza() throws Exception {
        Window w = apri("Archivio", SALA);
        scrivi(w, "#Titolo", "Archivio dati");
        clickOn((Node) in(w, "#invio"));
        avviso(ButtonType.OK);
        assertEquals(List.of("Archivio dati"), query("SELECT nomeAmbiente FROM zigbee_configurazioneAmbiente WHERE id = " + ID.get("Archivio")));
        clickOn((Node) in(w, "#eliminaStanza"));
        avviso(ButtonType.OK);
        assertEquals("Stanza 'Archivio dati' eliminata", avviso(ButtonType.OK));
        assertFalse(w.isShowing());
        assertEquals(List.of("0"), query("SELECT COUNT(*) FROM zigbee_configurazioneAmbiente WHERE id = " + ID.get("Archivio")));
    }

    // ---- REGOLE E PERCORSI D'ERRORE

    @Test
    public void toltaLaSpuntaDiUnTipoIlSalvataggioToglieDallaStanzaISuoiDispositivi() throws Exception {
        Window w = apri("Aiuola", LUCI);
        assertEquals(List.of("Lampione", "Faro"), lista(w, "#listDispositiviLuce"));
        clickOn((Node) in(w, "#luceBox"));
        // Unchecking a device type disables its list, and the next save clears that type.
        assertTrue(((ListView<?>) in(w, "#listDispositiviLuce")).isDisabled());
        clickOn((Node) in(w, "#invio"));
        avviso(ButtonType.OK);
        // Both Lampione and Faro rows are gone; only the empty placeholder row from stanza is
        // left.
        assertEquals(List.of(""), righe("Aiuola", "chiave = 'light.luce'"));
    }

    @Test
    public void f5RileggeIlDatabaseEdEscEsceSenzaSalvare() throws Exception {
        Window w = apri("Sottoquadro", TENSIONE);
        assertEquals("2", testo(w, "#notTensioneBox"));
        // The database is changed behind the open window to see whether F5 reads it again.
        sql("UPDATE zigbee_configurazioneAmbienteDispositivo SET valore = '900000' WHERE ext_id_ambiente = " + ID.get("Sottoquadro") + " AND chiave = 'notifica.tensione'");
        clickOn((Node) in(w, "#notAlertBox")).type(KeyCode.F5);
        assertEquals("Programma aggiornato", avviso(ButtonType.OK));
        // After F5 the field shows 900000 / 60000 = 15 minutes.
        assertEquals("15", testo(w, "#notTensioneBox"));

        // ESC CHIEDE CONFERMA E NON SALVA CIO' CHE E' STATO SCRITTO
        scrivi(w, "#notTensioneBox", "30");
        // ESC is typed with the focus still in the voltage field of the room window.
        type(KeyCode.ESCAPE);
        assertTrue(avviso(ButtonType.OK).startsWith("Sei sicuro di voler uscire"));
        assertFalse(w.isShowing());
        // The typed 30 minutes (1800000) never reached the database.
        assertEquals("900000", valore("Sottoquadro", "notifica.tensione"));
    }

    @Test
    public void unaStanzaSenzaLeSueVariabiliSiApreConICampiVuotiELaSpuntaAttivo() throws Exception {
        // ControlloAccessi has no room of its own here; it is reached only through its bare room.
        for (String logica : List.of(LUCI, TENSIONE, SALA, "ControlloAccessi")) {
            Window w = apri("Senza chiavi " + logica, logica);
            // Waits for pending FX events so the fields are filled before they are read.
            WaitForAsyncUtils.waitForFxEvents();
            // The logic is passed as assertion message so a failure names the logic involved.
            assertEquals("", testo(w, "#notAlertBox"), logica);
            assertTrue(((CheckBox) in(w, "#statoCheck")).isSelected(), logica);
            // Closes the room before the next pass, so apri only finds the index and the new room.
            chiudiAltreFinestre();
        }
    }

    @Test
    public void laSpuntaAttivoDisattivaERiattivaLaStanza() throws Exception {
        Window w = apri("Sala 3", SALA);
        clickOn((Node) in(w, "#statoCheck"));
        assertTrue(avviso(ButtonType.OK).startsWith("Ambiente disattivato con successo."));
        // Toggling the check box writes attivo at once, without pressing save.
        assertEquals(List.of("0"), query("SELECT attivo FROM zigbee_configurazioneAmbiente WHERE id = " + ID.get("Sala 3")));
        chiudiAltreFinestre();
        // Reopening shows whether the state is read back from the database, not kept in the old
        // window.
        w = apri("Sala 3", SALA);
        assertFalse(((CheckBox) in(w, "#statoCheck")).isSelected());
        clickOn((Node) in(w, "#statoCheck"));
        assertTrue(avviso(ButtonType.OK).startsWith("Ambiente attivato con successo."));
        assertEquals(List.of("1"), query("SELECT attivo FROM zigbee_configurazioneAmbiente WHERE id = " + ID.get("Sala 3")));
    }

    @Test
    public void colDatabaseIrraggiungibileIlSalvataggioAvvisaCheNonHaAggiornato() throws Exception {
        Window w = apri("Sala 4", SALA);
        // Typed before the configuration changes, so the window is already open and loaded.
        scrivi(w, "#tempMaxBox", "27");
        scriviConfigurazione(Map.of("db.user", "nessuno"));  // OGNI CONNESSIONE DI Commands ORA E' RIFIUTATA
        try {
            clickOn((Node) in(w, "#invio"));
            assertEquals("Errore Programma File non aggiornato", avviso(ButtonType.OK));
        } finally {
            // Restored in finally so later tests still reach the database even if the assertion
            // fails.
            scriviConfigurazione(Map.of());
        }
        // The refused save leaves the seeded 24 in place, not the typed 27.
        assertEquals("24", valore("Sala 4", "sensor.temperatura.Max"));
    }
}
