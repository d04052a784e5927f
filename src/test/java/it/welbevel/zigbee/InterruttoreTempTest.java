/*
 * Drives the timed-switch room of logic InterruttoreTemporizzato, opened from the index, and its
 * weekly timetable window, checking both the fields and the rows of
 * zigbee_configurazioneAmbienteDispositivo after each action. Setup inserts two switch devices and
 * one room, Giardino, with general bands, a notification flag, a switch list and Monday's two
 * bands. Every test reopens ZCon through apriInterruttore, and apriOrario goes one step further
 * through #btnOrarioSett. The field id shares the room id between setup, the tests and valori.
 * Failed saves must leave the stored rows unchanged, and success or error dialogs are acknowledged
 * in the order they appear.
 */
package it.welbevel.zigbee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.MouseButton;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import it.welbevel.zigbee.stubs.HostZigbee;

// INTERRUTTORE TEMPORIZZATO DALL'INDEX E IL SUO ORARIO SETTIMANALE (FasciaOrariaSettController)
public class InterruttoreTempTest extends ProvaZCon {

    /**
     * Id of the Giardino room as returned by query, kept as text so it can be concatenated
     * straight into SQL.
     */
    private String id;
    /**
     * Host started in setup and stopped after each test, so each test gets a fresh one.
     */
    private HostZigbee host;

    // LA MACCHINA ZIGBEE (STAND-IN SSH) COL SERVIZIO ATTIVO, COSI' L'INDEX NON APRE errorService
    @BeforeEach
    public void avvia() throws Exception {
        preparaDatabase();
        host = avviaHostZigbee();
        sql("INSERT INTO zigbee_configurazioneDispositivo (nome_dispositivo, tipo_dispositivo, tipo_iot, descrizione) VALUES "
                + "('Presa pompa', 'lights', 'interruttore', 'capanno'), ('Presa luci', 'lights', 'interruttore', 'portico')");
        // LA STANZA CON LE CHIAVI CHE SCRIVE AggiugiStanzaController.scriviChiaviInterruttoreTemp, UN INTERRUTTORE E IL LUNEDI'
        sql("INSERT INTO zigbee_configurazioneAmbiente (nomeAmbiente, ext_id_logica) SELECT 'Giardino', id FROM zigbee_configurazioneLogica WHERE nomeLogica = 'InterruttoreTemporizzato'");
        // MAX(id) is the row just inserted, because nothing else inserts rooms between the two
        // statements.
        id = query("SELECT MAX(id) FROM zigbee_configurazioneAmbiente").get(0);
        // light.interruttore gets an empty row and a row holding 'interruttore-Presa pompa'; the
        // window lists only "Presa pompa", without the type prefix. ora1.1 and ora2.1 are Monday's
        // bands: the day number is the part after the dot, so ora1.2 is Tuesday and ora1.3
        // Wednesday.
        sql("INSERT INTO zigbee_configurazioneAmbienteDispositivo (ext_id_ambiente, chiave, valore) VALUES (" + id + ", 'ora1.generale', '08:00;12:30'), ("
                + id + ", 'ora2.generale', ''), (" + id + ", 'notifica.cambioStato', 'si'), (" + id + ", 'light.interruttore', ''), ("
                + id + ", 'light.interruttore', 'interruttore-Presa pompa'), (" + id + ", 'ora1.1', '07:00;09:00'), (" + id + ", 'ora2.1', '17:00;19:30')");
        scriviConfigurazione(Map.of());
    }

    @AfterEach
    public void chiudi() throws Exception {
        chiudiFinestre();
        host.ferma();
    }

    // DALL'INDEX: LA STANZA SCELTA NELLA TENDINA, POI "conferma"
    private Window apriInterruttore() throws Exception {
        avviaZCon();
        Window index = attendiFinestra(w -> w.getScene().lookup("#selectMode") != null, 20);
        // Clicks the combo, then the popup entry, whose label has the form "name (Logica: logic)".
        clickOn(index.getScene().lookup("#selectMode")).clickOn("Giardino (Logica: InterruttoreTemporizzato)");
        clickOn(index.getScene().lookup("#confermaButton"));
        // #AoraBox1 is the first general on-time field; its presence marks the timed-switch
        // window.
        return attendiFinestra(w -> w.getScene().lookup("#AoraBox1") != null, 10);
    }

    private Window apriOrario() throws Exception {
        clickOn(in(apriInterruttore(), "#btnOrarioSett"));
        return attendiFinestra(w -> w.getScene().lookup("#checkLun") != null, 10);
    }

    private static Node in(Window w, String id) {
        return w.getScene().lookup(id);
    }

    private void scrivi(Window w, String id, String testo) {
        TextField campo = (TextField) in(w, id);
        // The field is emptied on the FX thread first, so the typed text replaces the old value
        // instead of joining it.
        interact(() -> campo.setText(""));
        clickOn(campo).write(testo);
    }

    private static String testo(Window w, String id) {
        return ((TextField) in(w, id)).getText();
    }

    /**
     * chiavi is an SQL list of quoted keys pasted into IN (...). ORDER BY chiave sorts
     * alphabetically, so notifica.cambioStato comes before the ora keys.
     */
    private List<String> valori(String chiavi) throws Exception {
        return query("SELECT CONCAT(chiave, '=', valore) FROM zigbee_configurazioneAmbienteDispositivo WHERE ext_id_ambiente = " + id
                + " AND chiave IN (" + chiavi + ") ORDER BY chiave");
    }

    @Test
    public void interruttoreMostraISuoiValoriESalvaFasceNomeENotificaConIlTasto() throws Exception {
        Window intTemp = apriInterruttore();
        // ora1.generale "08:00;12:30" is split on ';' into AoraBox1 = 08:00 and SoraBox1 = 12:30,
        // while the empty ora2.generale leaves both band-2 fields empty.
        assertEquals(List.of("Giardino", "08:00", "12:30", "", ""), List.of(testo(intTemp, "#Titolo"), testo(intTemp, "#AoraBox1"),
                testo(intTemp, "#SoraBox1"), testo(intTemp, "#AoraBox2"), testo(intTemp, "#SoraBox2")));
        assertTrue(((CheckBox) in(intTemp, "#notCambioStato")).isSelected());
        assertEquals(List.of("Presa pompa"), ((ListView<?>) in(intTemp, "#listDispositiviInterruttore")).getItems());

        scrivi(intTemp, "#Titolo", "Giardino nord");
        scrivi(intTemp, "#AoraBox2", "18:00");
        scrivi(intTemp, "#SoraBox2", "22:15");
        clickOn(in(intTemp, "#notCambioStato"));
        // The S shortcut sent by cmd saves just like #invio, as the confirmation and the rows
        // below show.
        cmd(intTemp, KeyCode.S);
        avviso("Le modifiche sono state applicate", ButtonType.OK);

        assertEquals(List.of("Giardino nord"), query("SELECT nomeAmbiente FROM zigbee_configurazioneAmbiente WHERE id = " + id));
        // The band-2 fields are joined back with ';' into "18:00;22:15", and clearing the checkbox
        // stores "no".
        assertEquals(List.of("notifica.cambioStato=no", "ora1.generale=08:00;12:30", "ora2.generale=18:00;22:15"),
                valori("'ora1.generale', 'ora2.generale', 'notifica.cambioStato'"));
    }

    @Test
    public void interruttoreAggiungeETogliePreseConAggiungiDispositivo() throws Exception {
        Window intTemp = apriInterruttore();
        ListView<?> prese = (ListView<?>) in(intTemp, "#listDispositiviInterruttore");
        // A right click on the list opens its context menu, and "Aggiungi" opens the device picker
        // window.
        clickOn(prese, MouseButton.SECONDARY).clickOn("Aggiungi");
        Window dispositivo = attendiFinestra(w -> w.getScene().lookup("#selectDispositivoComboBox") != null, 10);
        clickOn(in(dispositivo, "#selectDispositivoComboBox")).clickOn("Presa luci");
        clickOn(in(dispositivo, "#invio"));
        // The picked device is appended after the existing one.
        assertEquals(List.of("Presa pompa", "Presa luci"), prese.getItems());

        clickOn("Presa pompa").clickOn(MouseButton.SECONDARY).clickOn("Elimina");
        assertEquals(List.of("Presa luci"), prese.getItems());
        // valore <> '' skips the empty light.interruttore row from setup, so only the remaining
        // device row is counted.
        assertEquals(List.of("interruttore-Presa luci"), query("SELECT valore FROM zigbee_configurazioneAmbienteDispositivo WHERE ext_id_ambiente = "
                + id + " AND chiave = 'light.interruttore' AND valore <> ''"));
    }

    @Test
    public void interruttoreEliminaLaStanzaDopoLaConferma() throws Exception {
        Window intTemp = apriInterruttore();
        clickOn(in(intTemp, "#eliminaStanza"));
        // The string is a fragment of the confirmation text; the second dialog reports the
        // deletion.
        avviso("eliminare la stanza 'Giardino'", ButtonType.OK);
        avviso("Stanza 'Giardino' eliminata", ButtonType.OK);
        assertFalse(intTemp.isShowing());
        // Both counts reach 0 because Giardino is the only room: deleting it removes its key rows
        // as well.
        assertEquals(List.of("0", "0"), List.of(query("SELECT COUNT(*) FROM zigbee_configurazioneAmbiente").get(0),
                query("SELECT COUNT(*) FROM zigbee_configurazioneAmbienteDispositivo").get(0)));
    }

    @Test
    public void interruttoreRifiutaOrariMalformatiEFasceIncomplete() throws Exception {
        Window intTemp = apriInterruttore();
        // "8" lacks the HH:MM form, and band 2 gets a start time but no end, so two separate
        // errors follow.
        scrivi(intTemp, "#AoraBox1", "8");
        scrivi(intTemp, "#AoraBox2", "18:00");
        clickOn(in(intTemp, "#invio"));
        avviso("Valore del TEMPO ACCENSIONE 1 scritto non valido", ButtonType.OK);
        avviso("Devi riempire entrambi i campi ORARIO nella fascia 2", ButtonType.OK);
        // After the per-field errors a summary dialog reports that nothing was saved; the rows
        // keep their setup values.
        avviso("File non aggiornato", ButtonType.OK);
        assertEquals(List.of("ora1.generale=08:00;12:30", "ora2.generale="), valori("'ora1.generale', 'ora2.generale'"));
    }

    @Test
    public void orarioSettimanaleMostraIGiorniEDalSuoCheckSalvaUnGiornoNuovo() throws Exception {
        Window orario = apriOrario();
        assertEquals("Giardino", testo(orario, "#Titolo"));
        assertEquals(List.of("07:00", "09:00", "17:00", "19:30"), List.of(testo(orario, "#onLun1"), testo(orario, "#offLun1"),
                testo(orario, "#onLun2"), testo(orario, "#offLun2")));
        // A day with stored bands starts checked with its fields enabled, while Tuesday, having no
        // keys, starts unchecked and disabled.
        assertTrue(((CheckBox) in(orario, "#checkLun")).isSelected() && !in(orario, "#onLun1").isDisabled());
        assertTrue(!((CheckBox) in(orario, "#checkMart")).isSelected() && in(orario, "#onMart1").isDisabled());

        clickOn(in(orario, "#checkMart"));
        scrivi(orario, "#onMart1", "06:30");
        scrivi(orario, "#offMart1", "07:45");
        clickOn(in(orario, "#invio"));
        avviso("Le modifiche sono state applicate", ButtonType.OK);
        // Saving Tuesday creates ora1.2 = "06:30;07:45" and an empty ora2.2. The pattern 'ora_._'
        // allows one character on each side of the dot, so ora1.generale is left out.
        assertEquals(List.of("ora1.1=07:00;09:00", "ora1.2=06:30;07:45", "ora2.1=17:00;19:30", "ora2.2="),
                query("SELECT CONCAT(chiave, '=', valore) FROM zigbee_configurazioneAmbienteDispositivo WHERE ext_id_ambiente = " + id
                        + " AND chiave LIKE 'ora_._' ORDER BY chiave"));
    }

    @Test
    public void orarioSettimanaleRicaricaDalDatabaseESiChiudeConEsc() throws Exception {
        Window orario = apriOrario();
        scrivi(orario, "#onLun1", "10:00");
        // F5 rereads the database, so the typed 10:00 is replaced by the stored 07:00.
        push(KeyCode.F5);
        avviso("Programma aggiornato", ButtonType.OK);
        assertEquals("07:00", testo(orario, "#onLun1"));

        push(KeyCode.ESCAPE);
        // Escape asks for confirmation before closing; the text is a fragment of that question.
        avviso("dalla configurazione dei giorni della settimana", ButtonType.OK);
        assertFalse(orario.isShowing());
    }

    @Test
    public void orarioSettimanaleRifiutaGliOrariMalformati() throws Exception {
        Window orario = apriOrario();
        // 25:99 is out of range and 7.30 uses the wrong separator; each gets its own error,
        // followed by the summary dialog.
        scrivi(orario, "#onLun1", "25:99");
        clickOn(in(orario, "#checkMart"));
        scrivi(orario, "#onMart1", "7.30");
        scrivi(orario, "#offMart1", "08:00");
        clickOn(in(orario, "#invio"));
        avviso("Orario ACCENSIONE LUNEDI 1 scritto non valido", ButtonType.OK);
        avviso("Orario ACCENSIONE MARTEDI 1 scritto non valido", ButtonType.OK);
        avviso("File non aggiornato", ButtonType.OK);
        // IL LUNEDI' TORNA AL VALORE DEL DATABASE, IL MARTEDI' NON VIENE CREATO
        assertEquals("07:00", testo(orario, "#onLun1"));
        assertEquals(List.of("ora1.1=07:00;09:00", "ora2.1=17:00;19:30"), query("SELECT CONCAT(chiave, '=', valore) FROM zigbee_configurazioneAmbienteDispositivo WHERE ext_id_ambiente = "
                + id + " AND chiave LIKE 'ora_._' ORDER BY chiave"));
    }

    @Test
    public void orarioSettimanaleIlCheckDelGiornoAbilitaCancellaESegnalaLaFasciaIncompleta() throws Exception {
        Window orario = apriOrario();
        clickOn(in(orario, "#checkMerc"));
        assertFalse(in(orario, "#onMerc1").isDisabled() || in(orario, "#offMerc2").isDisabled());
        scrivi(orario, "#onMerc1", "10:00");
        // TOLTA LA SPUNTA, I CAMPI DEL LUNEDI' SI SVUOTANO E SI DISABILITANO
        clickOn(in(orario, "#checkLun"));
        // Concatenating two fields gives "" only when both are empty.
        assertEquals("", testo(orario, "#onLun1") + testo(orario, "#offLun2"));
        assertTrue(in(orario, "#onLun1").isDisabled() && in(orario, "#offLun2").isDisabled());

        clickOn(in(orario, "#invio"));
        // The warning about the incomplete Wednesday band does not stop the save, as the success
        // dialog right after shows.
        avviso("Devi riempire entrambi i campi ORARIO nel giorno Mercoledì in una fascia oraria", ButtonType.OK);
        avviso("Le modifiche sono state applicate", ButtonType.OK);
        // IL LUNEDI' E' TOLTO; LA FASCIA INCOMPLETA DEL MERCOLEDI' E' SEGNALATA MA SALVATA COSI' COM'E'
        assertEquals(List.of("ora1.3=10:00;", "ora2.3="), query("SELECT CONCAT(chiave, '=', valore) FROM zigbee_configurazioneAmbienteDispositivo WHERE ext_id_ambiente = "
                + id + " AND chiave LIKE 'ora_._' ORDER BY chiave"));
    }
}
