/*
 * DRIVES THE ZCON MONITORING FEATURES AGAINST A LOCAL HostZigbee THAT ANSWERS systemctl COMMANDS:
 * THE STATUS DOT ON THE INDEX, THE START/STOP/RESTART AND DEBUG CONTROLS, THE ENVIRONMENT REFRESH,
 * THE MACHINE SETTINGS FORM AND THE errorService WINDOW. prepara REBUILDS THE DATABASE AND WRITES
 * THE CONFIGURATION; MOST TESTS THEN CALL macchina TO START THE HOST AND POINT THE DATABASE ROWS
 * AT IT, AND ONLY AFTER THAT OPEN THE INDEX. ASSERTIONS CHECK BOTH THE UI NODES AND WHAT THE HOST
 * REPORTS THROUGH ricevuti(), ricariche() AND attivo().
 */
package it.welbevel.zigbee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextInputControl;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;

import it.welbevel.zigbee.stubs.HostZigbee;

// SERVIZIO DI MONITORAGGIO SULLA MACCHINA ZIGBEE (STAND-IN SSH HostZigbee): STATO SULL'INDEX, IMPOSTAZIONI DEL
// MONITORAGGIO (AVVIA/FERMA/RIAVVIA, DEBUG, AGGIORNA AMBIENTI), IMPOSTAZIONI DELLA MACCHINA, errorService
public class MonitoraggioTest extends ProvaZCon {

    /**
     * SERVICE NAME GIVEN TO THE HOST AND WRITTEN INTO nomeServizio; EVERY EXPECTED COMMAND STRING
     * IS BUILT FROM IT, SO CHANGING IT CHANGES THEM ALL TOGETHER.
     */
    private static final String SERVIZIO = "zcon-monitoraggio";
    /**
     * SET BY macchina AND STOPPED IN chiudi; IT STAYS NULL WHEN A TEST CONFIGURES NO MACHINE.
     */
    private HostZigbee host;
    /**
     * THE MAIN WINDOW FOUND BY apriIndex; statoIndex AND apriMonitoraggio READ IT, SO apriIndex
     * MUST RUN BEFORE THEM.
     */
    private Window index;

    @BeforeEach
    public void prepara() throws Exception {
        // THE UPDATES IN macchina HAVE NO INSERT, SO THEY RELY ON THE ROWS THE SCHEMA SCRIPT
        // LEAVES IN THE CONFIGURATION TABLES.
        preparaDatabase();
        // AN EMPTY MAP KEEPS ONLY THE BASE SETTINGS WRITTEN BY scriviConfigurazione.
        scriviConfigurazione(Map.of());
    }

    @AfterEach
    public void chiudi() throws Exception {
        chiudiFinestre();
        // THE LAST TEST STOPS THE HOST ITSELF AND THEN SETS host TO NULL, SO THIS CHECK SKIPS A
        // SECOND ferma.
        if (host != null) {
            host.ferma();
        }
    }

    // LA MACCHINA CON IL SERVIZIO ATTIVO O FERMO E LA SUA RIGA NEL DATABASE (CON LA PASSWORD DATA)
    private void macchina(boolean attivo, String password) throws Exception {
        // THE HOST IS BUILT WITH A FIXED USERNAME AND PASSWORD WHILE THE DATABASE ROW GETS THE
        // password ARGUMENT; passwordSbagliata RELIES ON THE TWO DIFFERING. THE REAL PORT IS READ
        // BACK WITH porta().
        host = new HostZigbee(0, "zigbee", "segreta", SERVIZIO, attivo).avvia();
        sql("UPDATE zigbee_configurazioneDevice SET ip_address = '127.0.0.1', port = " + host.porta()
                + ", username = 'zigbee', password = '" + password + "'");
        sql("UPDATE zigbee_configurazioneGenerale SET nomeServizio = '" + SERVIZIO + "'");
    }

    private void apriIndex() throws Exception {
        avviaZCon();
        // REQUIRING BOTH #bollinoStato AND #selectMode KEEPS OTHER WINDOWS, SUCH AS THE MONITORING
        // ONE THAT ALSO HAS #bollinoStato, FROM BEING TAKEN FOR THE INDEX.
        index = attendiFinestra(w -> w.getScene().lookup("#bollinoStato") != null && w.getScene().lookup("#selectMode") != null, 20);
        // LA BARRA DEGLI STRUMENTI METTE LE SUE ICONE AL PRIMO GIRO DI LAYOUT
        WaitForAsyncUtils.waitForFxEvents();
    }

    private void statoIndex(Color colore, String testo) {
        // PENDING FX EVENTS RUN FIRST, SO A STATUS CHANGED BY THE PRECEDING CLICK IS ALREADY ON
        // SCREEN WHEN FILL AND TEXT ARE COMPARED.
        WaitForAsyncUtils.waitForFxEvents();
        assertEquals(colore, ((Circle) index.getScene().lookup("#bollinoStato")).getFill());
        assertEquals(testo, ((Text) index.getScene().lookup("#statoText")).getText());
    }

    // DALL'INDEX: IMPOSTAZIONI DEL MONITORAGGIO
    private Window apriMonitoraggio() throws Exception {
        clickOn(index.getScene().lookup("#monAmbIMG"));
        // THE MONITORING WINDOW ALSO HAS A #bollinoStato, SO IT IS TOLD APART BY #debugCheck.
        return attendiFinestra(w -> w.getScene().lookup("#debugCheck") != null, 10);
    }

    private Node nodo(Window w, String id) {
        return w.getScene().lookup(id);
    }

    // [start, stop, restart, debug] DISABILITATI?
    private List<Boolean> disabilitati(Window w) {
        // ORDER MATTERS: TESTS COMPARE FOUR-ELEMENT LISTS, OR subList(0, 3) TO LEAVE OUT DEBUG.
        // E.G. [false, true, true, true] MEANS ONLY START CAN BE CLICKED.
        return Arrays.asList(nodo(w, "#start").isDisable(), nodo(w, "#stop").isDisable(), nodo(w, "#restart").isDisable(),
                nodo(w, "#debugCheck").isDisable());
    }

    // ATTENDE IL DIALOGO CON QUEL TESTO E PREME IL SUO PULSANTE
    private void dialogo(String testo, ButtonType pulsante) throws Exception {
        // MATCHES A SUBSTRING OF THE CONTENT TEXT, SO PART OF THE MESSAGE IS ENOUGH; UNLIKE avviso
        // IT DOES NOT WAIT FOR THE BUTTON LAYOUT OR FOR THE DIALOG TO CLOSE.
        Window w = attendiFinestra(f -> f.getScene().getRoot() instanceof DialogPane
                && ((DialogPane) f.getScene().getRoot()).getContentText().contains(testo), 10);
        clickOn(((DialogPane) w.getScene().getRoot()).lookupButton(pulsante));
    }

    @Test
    public void servizioAttivo_bollinoVerdeSullIndex() throws Exception {
        macchina(true, "segreta");
        apriIndex();
        statoIndex(Color.LIMEGREEN, "online");
        assertTrue(ConfigIndexController.dispOnline);
        assertFalse(Main.errorService);
        // OPENING THE INDEX SENDS EXACTLY ONE COMMAND: THE STATUS QUERY, WITHOUT sudo.
        assertEquals(List.of("systemctl status " + SERVIZIO), host.ricevuti());
    }

    @Test
    public void servizioFermo_bollinoRosso_eAggiornaAmbientiRifiutato() throws Exception {
        macchina(false, "segreta");
        apriIndex();
        statoIndex(Color.RED, "offline");
        Window mon = apriMonitoraggio();
        assertEquals(Color.RED, ((Circle) nodo(mon, "#bollinoStato")).getFill());
        // WITH THE SERVICE OFFLINE ONLY START IS ENABLED; DEBUG IS DISABLED TOO.
        assertEquals(List.of(false, true, true, true), disabilitati(mon));
        clickOn(nodo(mon, "#ButtonRefresh"));
        dialogo("Il servizio è offline", ButtonType.OK);
        // REFRESH ON AN OFFLINE SERVICE STOPS AT THE WARNING: NO RELOAD IS COUNTED AND NO reload
        // COMMAND IS RECEIVED.
        assertEquals(0, host.ricariche());
        assertTrue(host.ricevuti().stream().noneMatch(c -> c.contains("reload")), host.ricevuti().toString());
        // AVVIATO IL SERVIZIO DA QUESTA SCHERMATA, AGGIORNA AMBIENTI E' AMMESSO
        clickOn(nodo(mon, "#start"));
        clickOn(nodo(mon, "#ButtonRefresh"));
        // TWO DIALOGS IN ORDER, THE CONFIRMATION AND THEN THE SUCCESS NOTICE; AFTER BOTH THE HOST
        // COUNTS ONE RELOAD.
        dialogo("aggiornare gli ambienti", ButtonType.OK);
        dialogo("Ambienti aggiornati con successo", ButtonType.OK);
        assertEquals(1, host.ricariche());
    }

    @Test
    public void fermaAvviaRiavvia_cambianoLoStatoSullaMacchinaEIPulsanti() throws Exception {
        macchina(true, "segreta");
        apriIndex();
        Window mon = apriMonitoraggio();
        // A RUNNING SERVICE INVERTS THE PATTERN: START DISABLED, THE OTHER THREE ENABLED.
        assertEquals(List.of(true, false, false, false), disabilitati(mon));

        clickOn(nodo(mon, "#stop"));
        assertFalse(host.attivo());
        assertEquals(List.of(false, true, true), disabilitati(mon).subList(0, 3));
        // STOPPING FROM THE MONITORING WINDOW ALSO TURNS THE INDEX DOT RED.
        statoIndex(Color.RED, "offline");

        clickOn(nodo(mon, "#start"));
        assertTrue(host.attivo());
        assertEquals(List.of(true, false, false), disabilitati(mon).subList(0, 3));
        statoIndex(Color.LIMEGREEN, "online");

        clickOn(nodo(mon, "#restart"));
        assertTrue(host.attivo());
        // THE FIRST TWO RECORDED COMMANDS COME BEFORE THE CLICKS, SO STOP, START AND RESTART ARE
        // ENTRIES 2 TO 4 WITH NOTHING BETWEEN THEM; sudo -S READS THE PASSWORD FROM STANDARD INPUT
        // AND -p '' GIVES AN EMPTY PROMPT.
        assertEquals(List.of("sudo -S -p '' systemctl stop " + SERVIZIO, "sudo -S -p '' systemctl start " + SERVIZIO,
                "sudo -S -p '' systemctl restart " + SERVIZIO), host.ricevuti().subList(2, 5));
    }

    @Test
    public void interruttoreDebug_salvatoNelDatabase() throws Exception {
        macchina(true, "segreta");
        // SET BEFORE THE INDEX OPENS, SO THE BOX LOADS CHECKED AND ONE CLICK WRITES 0 BACK.
        sql("UPDATE zigbee_configurazioneGenerale SET debug_program = 1");
        apriIndex();
        Window mon = apriMonitoraggio();
        assertTrue(((javafx.scene.control.CheckBox) nodo(mon, "#debugCheck")).isSelected());
        clickOn(nodo(mon, "#debugCheck"));
        assertEquals(List.of("0"), query("SELECT debug_program FROM zigbee_configurazioneGenerale"));
    }

    @Test
    public void aggiornaAmbientiConIlServizioAttivo_ricaricaLeLogiche() throws Exception {
        macchina(true, "segreta");
        apriIndex();
        Window mon = apriMonitoraggio();
        clickOn(nodo(mon, "#ButtonRefresh"));
        dialogo("aggiornare gli ambienti", ButtonType.OK);
        dialogo("Ambienti aggiornati con successo", ButtonType.OK);
        assertEquals(1, host.ricariche());
        // THE RELOAD GOES THROUGH sudo LIKE THE OTHER SERVICE ACTIONS.
        assertTrue(host.ricevuti().contains("sudo -S -p '' systemctl reload " + SERVIZIO), host.ricevuti().toString());
    }

    @Test
    public void impostazioniMacchina_mostraSalvaEPulisce() throws Exception {
        macchina(true, "segreta");
        apriIndex();
        Window mon = apriMonitoraggio();
        clickOn(nodo(mon, "#ButtonSetting"));
        // #nomeServizio IDENTIFIES THE MACHINE SETTINGS WINDOW; ITS FIELDS SHOW THE VALUES
        // macchina WROTE.
        Window imp = attendiFinestra(w -> w.getScene().lookup("#nomeServizio") != null, 10);
        assertEquals("127.0.0.1", ((TextInputControl) nodo(imp, "#ipAddress")).getText());
        assertEquals(String.valueOf(host.porta()), ((TextInputControl) nodo(imp, "#port")).getText());
        assertEquals(SERVIZIO, ((TextInputControl) nodo(imp, "#nomeServizio")).getText());

        // TEXT IS SET ON THE FX THREAD INSIDE interact RATHER THAN TYPED.
        interact(() -> {
            ((TextInputControl) nodo(imp, "#username")).setText("pi");
            ((TextInputControl) nodo(imp, "#password")).setText("nuova");
            ((TextInputControl) nodo(imp, "#nomeServizio")).setText("monitor");
        });
        clickOn(nodo(imp, "#pubblica"));
        dialogo("Le modifiche sono state applicate", ButtonType.OK);
        // PUBLISH WRITES USERNAME AND PASSWORD TO THE DEVICE ROW AND THE SERVICE NAME TO THE
        // GENERAL ROW.
        assertEquals(List.of("pi"), query("SELECT username FROM zigbee_configurazioneDevice"));
        assertEquals(List.of("nuova"), query("SELECT password FROM zigbee_configurazioneDevice"));
        assertEquals(List.of("monitor"), query("SELECT nomeServizio FROM zigbee_configurazioneGenerale"));

        // CLEAR ASKS FOR CONFIRMATION, THEN NULLS THE COLUMNS AND EMPTIES THE FIELDS; A NULL
        // COLUMN SHOWS AS AN EMPTY FIELD.
        clickOn(nodo(imp, "#pulisci"));
        dialogo("Sei sicuro di voler cancellare", ButtonType.OK);
        dialogo("Le modifiche sono state applicate", ButtonType.OK);
        // List.of REJECTS NULL ELEMENTS, SO Arrays.asList BUILDS THE EXPECTED ONE-ROW LIST HOLDING
        // NULL.
        assertEquals(Arrays.asList((String) null), query("SELECT ip_address FROM zigbee_configurazioneDevice"));
        assertEquals(Arrays.asList((String) null), query("SELECT nomeServizio FROM zigbee_configurazioneGenerale"));
        assertEquals("", ((TextInputControl) nodo(imp, "#ipAddress")).getText());
    }

    @Test
    public void passwordSbagliata_nessunoStato_eComandiSpenti() throws Exception {
        macchina(true, "sbagliata");
        apriIndex();
        // A FAILED LOGIN GIVES AN ORANGE DOT AND THE LITERAL TEXT null.
        statoIndex(Color.ORANGE, "null");
        assertFalse(ConfigIndexController.dispOnline);
        // NOT EVEN THE STATUS QUERY IS RECORDED BY THE HOST.
        assertTrue(host.ricevuti().isEmpty());
        Window mon = apriMonitoraggio();
        assertEquals("null", ((Text) nodo(mon, "#statoText")).getText());
        // WITH THE STATUS UNKNOWN ALL FOUR CONTROLS ARE DISABLED.
        assertEquals(List.of(true, true, true, true), disabilitati(mon));
    }

    @Test
    public void statoIllegibile_errorServiceApreLeImpostazioniDellaMacchina() throws Exception {
        // NESSUNA MACCHINA CONFIGURATA: LO STATO NON SI LEGGE
        apriIndex();
        statoIndex(Color.ORANGE, "null");
        // THE ERROR WINDOW APPEARS WITHOUT ANY CLICK AFTER THE UNREADABLE STATUS; IT IS FOUND BY
        // #descrizione AND #cambiaConfigurazione.
        Window errore = attendiFinestra(w -> w.getScene().lookup("#descrizione") != null
                && w.getScene().lookup("#cambiaConfigurazione") != null, 10);
        clickOn(nodo(errore, "#cambiaConfigurazione"));
        Window imp = attendiFinestra(w -> w.getScene().lookup("#nomeServizio") != null, 10);
        // CHOOSING TO CHANGE THE CONFIGURATION CLOSES THE ERROR WINDOW AND OPENS THE SETTINGS
        // FORM, EMPTY BECAUSE NO MACHINE WAS WRITTEN.
        assertFalse(errore.isShowing());
        assertEquals("", ((TextInputControl) nodo(imp, "#ipAddress")).getText());
    }

    // REGOLE DI statoServizio E refreshLogica: RIGA "Active:", SERVIZIO SCONOSCIUTO, MACCHINA SPENTA
    @Test
    public void statoDallaRigaActive_servizioSconosciuto_macchinaSpenta() throws Exception {
        macchina(true, "segreta");
        // NO UI IS STARTED HERE, SO Main.fileConfig IS SET BY HAND BEFORE Commands READS THE
        // DATABASE.
        Main.fileConfig = FILE_CONFIG;
        // LOADS THE CONNECTION VALUES INTO ConfigIndexController STATICS; THE NEXT ASSERT CHECKS
        // THE PORT ARRIVED.
        Commands.dbSelectVaiabiliMonAmbDiscoverIndex();
        assertEquals(host.porta(), ConfigIndexController.strPort);
        assertEquals("online", Commands.statoServizio("systemctl status " + SERVIZIO));
        assertFalse(Main.errorService);

        // AN UNKNOWN SERVICE NAME GIVES errore comando AND RAISES Main.errorService.
        assertEquals("errore comando", Commands.statoServizio("systemctl status altro"));
        assertTrue(Main.errorService);

        // AFTER A STOP THROUGH azioneService THE STATUS IS offline AND refreshLogica RETURNS
        // FALSE.
        Commands.azioneService("sudo systemctl stop " + SERVIZIO);
        assertEquals("offline", Commands.statoServizio("systemctl status " + SERVIZIO));
        assertFalse(Commands.refreshLogica());

        // WITH THE HOST DOWN THE STATUS IS NULL, errorService IS RAISED AND REFRESH STILL FAILS.
        host.ferma();
        assertNull(Commands.statoServizio("systemctl status " + SERVIZIO));
        assertTrue(Main.errorService);
        assertFalse(Commands.refreshLogica());
        // CLEARED SO chiudi DOES NOT STOP THE HOST A SECOND TIME.
        host = null;
    }
}
