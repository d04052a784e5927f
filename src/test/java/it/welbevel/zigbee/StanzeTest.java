/*
 * DRIVES THE ROOM SCREENS OF ZCON THROUGH THE UI AND CHECKS THE RESULT IN THE DATABASE: ADDING A
 * ROOM FROM THE INDEX, OPENING A ControlloAccessi ROOM, EDITING, VALIDATING AND DELETING IT, AND
 * ADDING A DEVICE TO IT. avvia REBUILDS THE DATABASE, STARTS A HostZigbee WITH ITS SERVICE
 * RUNNING, SEEDS THREE DEVICES AND WRITES THE CONFIGURATION. ROOMS ARE EITHER ADDED THROUGH THE
 * FORM OR INSERTED BY stanzaControlloAccessi BEFORE apriIndex; apriStanza AND apriAggiungiStanza
 * NEED index ALREADY SET BY apriIndex.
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
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;

import it.welbevel.zigbee.stubs.HostZigbee;

// STANZE: AGGIUNTA DALL'INDEX, APERTURA DALL'INDEX, CONTROLLO ACCESSI, AGGIUNTA DI UN DISPOSITIVO
public class StanzeTest extends ProvaZCon {

    /**
     * SET BY apriIndex AND USED TO REACH THE INDEX BUTTONS AND DROPDOWN.
     */
    private Window index;
    /**
     * STARTED IN avvia AND STOPPED IN chiudi.
     */
    private HostZigbee host;

    // DATABASE DALLO SCHEMA CON TRE DISPOSITIVI; LA MACCHINA ZIGBEE (STAND-IN SSH) COL SERVIZIO ATTIVO PER L'INDEX
    @BeforeEach
    public void avvia() throws Exception {
        preparaDatabase();
        host = avviaHostZigbee();
        // TWO DEVICES OF TYPE lights AND ONE OF TYPE sensors; THE DEVICE TESTS EXPECT BOTH LAMPS
        // IN THE LIGHT PICKER AND NOTHING FOR MOTION.
        sql("INSERT INTO zigbee_configurazioneDispositivo (nome_dispositivo, tipo_dispositivo, tipo_iot, descrizione) VALUES "
                + "('Lampada A', 'lights', 'luce', 'soffitto'), ('Lampada B', 'lights', 'luce', 'scrivania'), ('Porta', 'sensors', 'contatto', 'ingresso')");
        scriviConfigurazione(Map.of());
    }

    @AfterEach
    public void chiudi() throws Exception {
        chiudiFinestre();
        host.ferma();
    }

    private void apriIndex() throws Exception {
        avviaZCon();
        // #plusIMG MARKS THE INDEX; IT IS THE BUTTON apriAggiungiStanza CLICKS.
        index = attendiFinestra(w -> w.getScene().lookup("#plusIMG") != null, 20);
        // LA BARRA DEGLI STRUMENTI METTE LE SUE ICONE AL PRIMO GIRO DI LAYOUT
        WaitForAsyncUtils.waitForFxEvents();
    }

    // UNA STANZA "ControlloAccessi" CON LE SUE VARIABILI (COME LE SCRIVE AggiugiStanzaController) E I DISPOSITIVI DATI
    private String stanzaControlloAccessi(String nome, String... dispositivi) throws Exception {
        // INSERT ... SELECT LOOKS UP THE LOGIC ID BY NAME, SO IT NEEDS THE SCHEMA'S
        // ControlloAccessi ROW; WITHOUT IT NO ROOM IS INSERTED.
        sql("INSERT INTO zigbee_configurazioneAmbiente (nomeAmbiente, ext_id_logica) SELECT '" + nome + "', id FROM zigbee_configurazioneLogica WHERE nomeLogica = 'ControlloAccessi'");
        // THE NEW ROOM IS TAKEN AS THE HIGHEST ID; THE STRING IS CONCATENATED INTO THE LATER SQL.
        String id = query("SELECT MAX(id) FROM zigbee_configurazioneAmbiente").get(0);
        // TEN KEYS, FOUR WITH VALUES (3000, 30, 120000, 60000) AND SIX EMPTY; THE DEVICE KEYS STAY
        // EMPTY AND DEVICES ARRIVE AS EXTRA ROWS BELOW.
        sql("INSERT INTO zigbee_configurazioneAmbienteDispositivo (ext_id_ambiente, chiave, valore) VALUES "
                + "(" + id + ", 'light.colore.temperatura', '3000'), (" + id + ", 'tempo.durataMovimento', '30'), (" + id + ", 'notifica.alert', '120000'), "
                + "(" + id + ", 'sensor.contatto', ''), (" + id + ", 'sensor.pulsante', ''), (" + id + ", 'light.luce', ''), (" + id + ", 'sensor.presenza', ''), "
                + "(" + id + ", 'tempo.spegnimentoCorto', '60000'), (" + id + ", 'tempo.spegnimentoDoppio', ''), (" + id + ", 'tempo.spegnimentoLungo', '')");
        for (String d : dispositivi) {
            // A NAME STARTING WITH luce- GOES UNDER light.luce, ANY OTHER UNDER sensor.contatto;
            // THE VALUE KEEPS THE PREFIX, E.G. luce-Lampada A, WHILE THE WINDOW LISTS Lampada A.
            sql("INSERT INTO zigbee_configurazioneAmbienteDispositivo (ext_id_ambiente, chiave, valore) VALUES (" + id + ", '"
                    + (d.startsWith("luce-") ? "light.luce" : "sensor.contatto") + "', '" + d + "')");
        }
        return id;
    }

    // SCEGLIE LA STANZA NELLA TENDINA DELL'INDEX E LA APRE (conferma -> controlloLogicaSelezionata)
    private Window apriStanza(String voce) throws Exception {
        ComboBox<String> stanze = lookup("#selectMode").query();
        clickOn(stanze);
        // THE ENTRY IS FOUND BY ITS VISIBLE TEXT, SO voce MUST MATCH THE NAME (Logica: LOGIC)
        // LABEL EXACTLY.
        clickOn(voce);
        clickOn(index.getScene().lookup("#confermaButton"));
        // #tempMaxBox IDENTIFIES THE ControlloAccessi WINDOW.
        return attendiFinestra(w -> w.getScene().lookup("#tempMaxBox") != null, 10);
    }

    private Window apriAggiungiStanza() throws Exception {
        clickOn(index.getScene().lookup("#plusIMG"));
        return attendiFinestra(w -> w.getScene().lookup("#selectLogicaComboBox") != null, 10);
    }

    private static Node in(Window w, String id) {
        return w.getScene().lookup(id);
    }

    private void scrivi(Window w, String id, String testo) {
        TextField campo = (TextField) in(w, id);
        // EMPTYING ON THE FX THREAD FIRST MAKES write REPLACE THE TEXT INSTEAD OF APPENDING; THE
        // CLICK GIVES THE FIELD FOCUS FOR TYPING.
        interact(() -> campo.setText(""));
        clickOn(campo).write(testo);
    }

    @Test
    public void ilPiuDelIndexAggiungeLaStanzaConLeSueVariabiliELIndexLaElenca() throws Exception {
        apriIndex();
        Window aggiungi = apriAggiungiStanza();
        // EXACT LIST AND ORDER OF THE FIVE LOGICS OFFERED.
        assertEquals(List.of("ControlloAccessi", "ControlloLuciEsterne", "ControlloTensione", "InterruttoreTemporizzato", "SalaServer"),
                ((ComboBox<?>) in(aggiungi, "#selectLogicaComboBox")).getItems());
        scrivi(aggiungi, "#nomeStanza", "Magazzino");
        clickOn(in(aggiungi, "#selectLogicaComboBox")).clickOn("ControlloAccessi");
        clickOn(in(aggiungi, "#invio"));
        avviso("Magazzino è stata aggiunta", ButtonType.OK);

        // A SUCCESSFUL ADD CLOSES THE FORM AND LINKS THE ROOM TO THE CHOSEN LOGIC.
        assertFalse(aggiungi.isShowing());
        assertEquals(List.of("ControlloAccessi"), query("SELECT l.nomeLogica FROM zigbee_configurazioneAmbiente a JOIN zigbee_configurazioneLogica l ON l.id = a.ext_id_logica WHERE a.nomeAmbiente = 'Magazzino'"));
        // THE FORM CREATES ALL TEN KEYS EMPTY, UNLIKE stanzaControlloAccessi WHICH FILLS FOUR OF
        // THEM.
        assertEquals(List.of("light.colore.temperatura", "light.luce", "notifica.alert", "sensor.contatto", "sensor.presenza", "sensor.pulsante",
                "tempo.durataMovimento", "tempo.spegnimentoCorto", "tempo.spegnimentoDoppio", "tempo.spegnimentoLungo"),
                query("SELECT d.chiave FROM zigbee_configurazioneAmbienteDispositivo d JOIN zigbee_configurazioneAmbiente a ON a.id = d.ext_id_ambiente WHERE a.nomeAmbiente = 'Magazzino' AND d.valore = '' ORDER BY d.chiave"));
        // UN'ALTRA STANZA CON LO STESSO NOME (E UN'ALTRA LOGICA) HA ANCH'ESSA LE SUE CHIAVI
        aggiungi = apriAggiungiStanza();
        scrivi(aggiungi, "#nomeStanza", "Magazzino");
        clickOn(in(aggiungi, "#selectLogicaComboBox")).clickOn("SalaServer");
        clickOn(in(aggiungi, "#invio"));
        avviso("Magazzino è stata aggiunta", ButtonType.OK);
        // THE SAME NAME IS ACCEPTED AGAIN; JOINING ON THE LOGIC NAME COUNTS ONLY THE SalaServer
        // ROOM'S KEYS, 16 OF THEM.
        assertEquals(List.of("16"), query("SELECT COUNT(*) FROM zigbee_configurazioneAmbienteDispositivo d JOIN zigbee_configurazioneAmbiente a ON a.id = d.ext_id_ambiente"
                + " JOIN zigbee_configurazioneLogica l ON l.id = a.ext_id_logica WHERE a.nomeAmbiente = 'Magazzino' AND l.nomeLogica = 'SalaServer'"));
        clickOn(index.getScene().lookup("#selectMode"));
        // THE INDEX LABELS EACH ROOM AS NAME FOLLOWED BY (Logica: LOGIC).
        assertTrue(((ComboBox<?>) index.getScene().lookup("#selectMode")).getItems().contains("Magazzino (Logica: ControlloAccessi)"));
    }

    @Test
    public void unaStanzaSenzaNomeOSenzaLogicaNonVieneAggiunta() throws Exception {
        apriIndex();
        Window aggiungi = apriAggiungiStanza();
        scrivi(aggiungi, "#nomeStanza", "Cantina");
        clickOn(in(aggiungi, "#invio"));
        // EACH MISSING FIELD GIVES TWO DIALOGS IN ORDER: THE FIELD ERROR, THEN THE NOT-ADDED
        // NOTICE.
        avviso("La logica è un campo obbligatorio", ButtonType.OK);
        avviso("Stanza non aggiunta", ButtonType.OK);

        // A NAME OF SPACES ONLY COUNTS AS NO NAME.
        scrivi(aggiungi, "#nomeStanza", "   ");
        clickOn(in(aggiungi, "#selectLogicaComboBox")).clickOn("SalaServer");
        clickOn(in(aggiungi, "#invio"));
        avviso("Il nome della stanza è un campo obbligatorio", ButtonType.OK);
        avviso("Stanza non aggiunta", ButtonType.OK);

        // AFTER BOTH REFUSALS THE FORM STAYS OPEN AND NEITHER TABLE HAS A ROW.
        assertTrue(aggiungi.isShowing());
        assertEquals(List.of("0", "0"), List.of(query("SELECT COUNT(*) FROM zigbee_configurazioneAmbiente").get(0),
                query("SELECT COUNT(*) FROM zigbee_configurazioneAmbienteDispositivo").get(0)));
    }

    @Test
    public void laStanzaScheltaNellIndexApreLaSchermataDellaSuaLogica() throws Exception {
        String id = stanzaControlloAccessi("Ingresso");
        apriIndex();
        Window accessi = apriStanza("Ingresso (Logica: ControlloAccessi)");
        // OPENING THE ROOM SETS ConfigIndexController.stanza TO ITS ID.
        assertEquals(id, ConfigIndexController.stanza);
        assertEquals("Ingresso", ((TextField) in(accessi, "#Titolo")).getText());
    }

    @Test
    public void controlloAccessiMostraISuoiValoriESalvaLeModificheConIlTasto() throws Exception {
        String id = stanzaControlloAccessi("Ingresso", "luce-Lampada A", "contatto-Porta");
        apriIndex();
        Window accessi = apriStanza("Ingresso (Logica: ControlloAccessi)");
        // STORED MILLISECONDS SHOW AS MINUTES: 120000 / 60000 = 2 FOR THE ALERT, 60000 / 60000 = 1
        // FOR THE SINGLE CLICK; THE EMPTY DOUBLE CLICK STAYS EMPTY AND durataMovimento 30 SHOWS AS
        // IS.
        assertEquals(List.of("3000", "2", "1", "", "30"), List.of(((TextField) in(accessi, "#tempMaxBox")).getText(),
                ((TextField) in(accessi, "#notAlertBox")).getText(), ((TextField) in(accessi, "#unClickBox")).getText(),
                ((TextField) in(accessi, "#dueClickBox")).getText(), ((TextField) in(accessi, "#notMovimentoBox")).getText()));
        assertEquals(List.of("Lampada A"), ((ListView<?>) in(accessi, "#listDispositiviLuce")).getItems());
        assertEquals(List.of("Porta"), ((ListView<?>) in(accessi, "#listDispositiviContatto")).getItems());
        // THE BOX IS SELECTED FOR A ROOM WHOSE ROWS WERE INSERTED DIRECTLY.
        assertTrue(((CheckBox) in(accessi, "#statoCheck")).isSelected());

        scrivi(accessi, "#Titolo", "Ingresso nord");
        scrivi(accessi, "#notAlertBox", "5");
        scrivi(accessi, "#dueClickBox", "3");
        // THIS CLICK CLEARS THE DOOR BOX BEFORE THE SAVE.
        clickOn(in(accessi, "#portaFinestraBox"));
        // Cmd+S (Meta: SU LINUX ZCon PRENDE IL RAMO "ios"), COME LO RICEVE keyPressed DELLA SCHERMATA
        Platform.runLater(() -> Event.fireEvent(accessi.getScene().getRoot(), new KeyEvent(KeyEvent.KEY_PRESSED, "s", "s", KeyCode.S, false, false, false, true)));
        avviso("Le modifiche sono state applicate", ButtonType.OK);

        assertEquals(List.of("Ingresso nord"), query("SELECT nomeAmbiente FROM zigbee_configurazioneAmbiente WHERE id = " + id));
        // SAVING TURNS MINUTES BACK INTO MILLISECONDS: 5 × 60000 = 300000, 3 × 60000 = 180000; THE
        // TEMPERATURE STAYS 3000. ORDER BY chiave PUTS light, notifica, tempo IN THAT ORDER.
        assertEquals(List.of("3000", "300000", "180000"), query("SELECT valore FROM zigbee_configurazioneAmbienteDispositivo WHERE ext_id_ambiente = " + id
                + " AND chiave IN ('light.colore.temperatura', 'notifica.alert', 'tempo.spegnimentoDoppio') ORDER BY chiave"));
        // TOLTA LA SPUNTA, LA PORTA NON E' PIU' UN DISPOSITIVO DELLA STANZA; LA LUCE RESTA
        assertEquals(List.of("luce-Lampada A"), query("SELECT valore FROM zigbee_configurazioneAmbienteDispositivo WHERE ext_id_ambiente = " + id + " AND valore LIKE '%-%'"));
    }

    @Test
    public void controlloAccessiRifiutaIValoriNonValidiENonLiSalva() throws Exception {
        String id = stanzaControlloAccessi("Ingresso");
        apriIndex();
        Window accessi = apriStanza("Ingresso (Logica: ControlloAccessi)");
        scrivi(accessi, "#tempMaxBox", "caldo");
        scrivi(accessi, "#notAlertBox", "-3");
        clickOn(in(accessi, "#invio"));
        // EACH BAD VALUE HAS ITS OWN DIALOG, TEMPERATURE BEFORE ALERT, THEN ONE NOT-UPDATED
        // NOTICE; BOTH A WORD AND A NEGATIVE NUMBER ARE REFUSED.
        avviso("Valore della TEMPERATURA della LUCE inserito non valido", ButtonType.OK);
        avviso("Valore della NOTIFICA ALERT inserito non valido", ButtonType.OK);
        avviso("File non aggiornato", ButtonType.OK);
        // NIENTE ARRIVA NEL DATABASE: RESTANO I VALORI DI PRIMA
        assertEquals(List.of("3000", "120000"), query("SELECT valore FROM zigbee_configurazioneAmbienteDispositivo WHERE ext_id_ambiente = " + id
                + " AND chiave IN ('light.colore.temperatura', 'notifica.alert')"));
    }

    @Test
    public void controlloAccessiEliminaLaStanzaSoloDopoLaConferma() throws Exception {
        String id = stanzaControlloAccessi("Ingresso", "luce-Lampada A");
        apriIndex();
        Window accessi = apriStanza("Ingresso (Logica: ControlloAccessi)");
        clickOn(in(accessi, "#eliminaStanza"));
        // CANCEL ON THE CONFIRMATION LEAVES THE ROOM IN THE DATABASE.
        avviso("eliminare la stanza 'Ingresso'", ButtonType.CANCEL);
        assertEquals(List.of("1"), query("SELECT COUNT(*) FROM zigbee_configurazioneAmbiente WHERE id = " + id));

        clickOn(in(accessi, "#eliminaStanza"));
        avviso("eliminare la stanza 'Ingresso'", ButtonType.OK);
        avviso("Stanza 'Ingresso' eliminata", ButtonType.OK);
        assertFalse(accessi.isShowing());
        // CONFIRMING CLOSES THE WINDOW AND REMOVES THE ROOM TOGETHER WITH ALL ITS KEY ROWS, THE
        // DEVICE ROW INCLUDED.
        assertEquals(List.of("0", "0"), List.of(query("SELECT COUNT(*) FROM zigbee_configurazioneAmbiente").get(0),
                query("SELECT COUNT(*) FROM zigbee_configurazioneAmbienteDispositivo").get(0)));
    }

    @Test
    public void aggiungiDispositivoElencaQuelliDelTipoEAggiungeIlScelto() throws Exception {
        String id = stanzaControlloAccessi("Ingresso");
        apriIndex();
        Window accessi = apriStanza("Ingresso (Logica: ControlloAccessi)");
        // TICKS #luceBox BEFORE USING THE CONTEXT MENU OF THE LIGHT LIST.
        clickOn(in(accessi, "#luceBox"));
        clickOn(in(accessi, "#listDispositiviLuce"), MouseButton.SECONDARY).clickOn("Aggiungi");
        Window dispositivo = attendiFinestra(w -> w.getScene().lookup("#selectDispositivoComboBox") != null, 10);
        // ONLY DEVICES OF TYPE lights ARE OFFERED: BOTH LAMPS, NOT THE DOOR.
        assertEquals(List.of("Lampada A", "Lampada B"), ((ComboBox<?>) in(dispositivo, "#selectDispositivoComboBox")).getItems());
        clickOn(in(dispositivo, "#invio"));
        // CONFIRMING WITH NOTHING CHOSEN ONLY SHOWS A WARNING.
        avviso("Devi selezionare un dispositivo", ButtonType.OK);

        @SuppressWarnings("unchecked")
        ComboBox<String> tendina = (ComboBox<String>) in(dispositivo, "#selectDispositivoComboBox");
        // THE CHOICE IS MADE THROUGH THE SELECTION MODEL ON THE FX THREAD, NOT BY CLICKING THE
        // POPUP.
        interact(() -> tendina.getSelectionModel().select("Lampada B"));
        clickOn(in(dispositivo, "#invio"));
        assertFalse(dispositivo.isShowing());
        // THE WINDOW CLOSES, THE LIST SHOWS THE BARE NAME AND THE ROW STORES luce-Lampada B UNDER
        // light.luce.
        assertEquals(List.of("Lampada B"), ((ListView<?>) in(accessi, "#listDispositiviLuce")).getItems());
        assertEquals(List.of("light.luce"), query("SELECT chiave FROM zigbee_configurazioneAmbienteDispositivo WHERE ext_id_ambiente = " + id + " AND valore = 'luce-Lampada B'"));
    }

    @Test
    public void senzaDispositiviDelTipoLaTendinaEDisabilitata() throws Exception {
        stanzaControlloAccessi("Ingresso");
        apriIndex();
        Window accessi = apriStanza("Ingresso (Logica: ControlloAccessi)");
        clickOn(in(accessi, "#movimentoBox"));
        clickOn(in(accessi, "#listDispositiviMovimento"), MouseButton.SECONDARY).clickOn("Aggiungi");
        Window dispositivo = attendiFinestra(w -> w.getScene().lookup("#selectDispositivoComboBox") != null, 10);
        ComboBox<?> tendina = (ComboBox<?>) in(dispositivo, "#selectDispositivoComboBox");
        // NO SEEDED DEVICE FITS THE MOTION LIST, SO THE COMBO IS EMPTY AND DISABLED AND SHOWS A
        // PROMPT INSTEAD.
        assertTrue(tendina.isDisabled() && tendina.getItems().isEmpty());
        assertEquals("Nessun dispositivo disponibile", tendina.getPromptText());
    }
}
