/*
 * Exercises the device windows of ZCon against a seeded database and a local GatewayConbee that
 * records the HTTP requests it receives. avvia points the general configuration at that gateway
 * and inserts one room, two lights and two sensors, with one light and one sensor linked to the
 * room. It then starts the program, waits for the laid-out index and closes the service error
 * window that opens over it. The helper methods reopen windows the way a user does: through the
 * notifications Discover button, the device drop-down plus "Modifica", or the light and sensor
 * icons. The tests then compare the visible text, the gateway's recorded requests and the database
 * rows read back with query.
 */
package it.welbevel.zigbee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.scene.Node;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.skin.ComboBoxListViewSkin;
import javafx.scene.input.KeyCode;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.testfx.matcher.control.LabeledMatchers;
import org.testfx.util.WaitForAsyncUtils;

import it.welbevel.zigbee.stubs.GatewayConbee;

// DISPOSITIVI: GATEWAY ZIGBEE, MANUTENZIONE DALLA TENDINA DELL'INDEX, LUCI (CON LO STAND-IN DEL GATEWAY) E SENSORI
public class DispositiviTest extends ProvaZCon {

    /**
     * The same key goes to the gateway object and to the apikey column, so the PUT paths the
     * program builds match what the gateway accepts.
     */
    private static final String API_KEY = "A1B2C3D4E5";
    private GatewayConbee gateway;
    private Window index;

    @BeforeEach
    public void avvia() throws Exception {
        preparaDatabase();
        // The gateway is made fresh for every test. Its port is read back with getPorta instead of
        // being fixed, and the last two arguments equal the id_dispositivo of the two lights
        // inserted below.
        gateway = new GatewayConbee(0, API_KEY, "1", "2");
        // The general configuration row must name the gateway's loopback address and port before
        // avviaZCon, because the index and the gateway screen read them from here.
        sql("UPDATE zigbee_configurazioneGenerale SET internalipaddress = '127.0.0.1', internalport = '" + gateway.getPorta()
                + "', apikey = '" + API_KEY + "', macaddress = '00:21:2E:FF:FF:00', publicipaddress = '203.0.113.9'");
        sql("INSERT INTO zigbee_configurazioneAmbiente (nomeAmbiente, ext_id_logica) SELECT 'Cucina', id FROM zigbee_configurazioneLogica WHERE nomeLogica = 'ControlloAccessi'");
        // stato_manuale NULL is the logic mode. The light table shows it as "Logica", and
        // dispositivo() turns it into "logica" through IFNULL.
        sql("INSERT INTO zigbee_configurazioneDispositivo (id_dispositivo, nome_dispositivo, tipo_dispositivo, tipo_iot, descrizione, stato, stato_manuale) VALUES "
                + "('1', 'Lampada', 'lights', 'luce', 'sul tavolo', '0', NULL), ('2', 'Faretto', 'lights', 'luce', NULL, '1', NULL), "
                + "('7', 'Porta', 'sensors', 'contatto', 'ingresso', '1', NULL), ('8', 'Termometro', 'sensors', 'temperatura', NULL, '21.5', NULL)");
        // Room links store "type-name" values. Only Lampada and Porta are linked, so Faretto and
        // Termometro appear as "Scollegato" in the tables.
        sql("INSERT INTO zigbee_configurazioneAmbienteDispositivo (ext_id_ambiente, chiave, valore) SELECT id, 'light.luce', 'luce-Lampada' FROM zigbee_configurazioneAmbiente");
        sql("INSERT INTO zigbee_configurazioneAmbienteDispositivo (ext_id_ambiente, chiave, valore) SELECT id, 'sensor.contatto', 'contatto-Porta' FROM zigbee_configurazioneAmbiente");
        scriviConfigurazione(Map.of());
        avviaZCon();
        // L'INDEX GIA' DISPOSTO (show() FINITO)
        index = attendiFinestra(w -> w.getScene().lookup("#selectDisp") != null && w.getWidth() > 0, 20);
        WaitForAsyncUtils.waitForFxEvents();
        // SENZA MACCHINA ZIGBEE CONFIGURATA errorService SI APRE SOPRA L'INDEX: SI CHIUDE (LA X DELLA SUA BARRA DEL TITOLO)
        Stage servizio = (Stage) attendiFinestra(w -> w.getScene().lookup("#cambiaConfigurazione") != null, 10);
        interact(servizio::close);
    }

    @AfterEach
    public void chiudi() throws Exception {
        chiudiFinestre();
        // Windows close first, then the gateway stops, since every test builds a new one in avvia.
        gateway.ferma();
    }

    //<editor-fold defaultstate="collapsed" desc="AIUTI">
    private static Node in(Window w, String id) {
        // Returns null when the scene has no node with that id; callers cast without a check, so a
        // wrong id surfaces as an exception.
        return w.getScene().lookup(id);
    }

    private void scrivi(Window w, String id, String testo) {
        // The field is emptied on the FX thread and then typed into by the robot, so the
        // controller sees real key events just as when a user edits it.
        TextArea campo = (TextArea) in(w, id);
        interact(() -> campo.setText(""));
        clickOn(campo).write(testo);
    }

    // LA SCHERMATA DEL GATEWAY DAL BOTTONE Discover DELLE NOTIFICHE (ZigbeeNotificheController.discover), COME LA APRE L'UTENTE
    private Window apriGateway() throws Exception {
        clickOn(in(index, "#notificheIMG"));
        // Both the Discover button and a positive width are required, so the click waits for the
        // notifications window to be laid out.
        Window notifiche = attendiFinestra(w -> w.getScene().lookup("#ButDiscover") != null && w.getWidth() > 0, 10);
        clickOn(in(notifiche, "#ButDiscover"));
        return attendiFinestra(w -> w.getScene().lookup("#apiKey") != null, 10);
    }

    private String testo(Window w, String id) {
        // Every field read this way must be a TextArea, or the cast throws.
        return ((TextArea) in(w, id)).getText();
    }

    // SCEGLIE IL DISPOSITIVO NELLA TENDINA DELL'INDEX (IL CLIC LA APRE E LA RIEMPIE) CON LE FRECCE E INVIO, POI "Modifica"
    // (NON COL MOUSE: SOTTO Xvfb LA FINESTRA DELLA LISTA, APERTA VUOTA, NON SEGUE IL SUO INGRANDIMENTO)
    private Window apriManutenzione(String dispositivo) throws Exception {
        ComboBox<?> tendina = (ComboBox<?>) in(index, "#selectDisp");
        // The first click opens the drop-down, which also gives it the skin whose popup list is
        // read next.
        clickOn(tendina);
        @SuppressWarnings("unchecked")
        ListView<String> lista = (ListView<String>) ((ComboBoxListViewSkin<?>) tendina.getSkin()).getPopupContent();
        // At most ten DOWN presses stop as soon as the wanted name is selected. With the four
        // seeded devices the bound is reached only for a name that is not in the list, and ENTER
        // then accepts whatever is selected.
        for (int i = 0; i < 10 && !dispositivo.equals(lista.getSelectionModel().getSelectedItem()); i++) {
            type(KeyCode.DOWN);
        }
        type(KeyCode.ENTER);
        // The "Modifica" button is clicked only after the drop-down has closed.
        WaitForAsyncUtils.waitFor(5, TimeUnit.SECONDS, () -> !tendina.isShowing());
        clickOn(in(index, "#modificaDisp"));
        return attendiFinestra(w -> w.getScene().lookup("#campoNome") != null, 10);
    }

    // TABELLA DELLE LUCI (4 COLONNE) O DEI SENSORI (3) APERTA DALL'ICONA DELL'INDEX
    private TableView<DispositivoStato> apriTabella(String icona, int colonne) throws Exception {
        clickOn(in(index, icona));
        // Both tables use the id #tableView, so the column count tells the light window (4) from
        // the sensor window (3). The instanceof check comes before the cast.
        Window w = attendiFinestra(f -> f.getScene().lookup("#tableView") instanceof TableView
                && ((TableView<?>) f.getScene().lookup("#tableView")).getColumns().size() == colonne, 10);
        @SuppressWarnings("unchecked")
        TableView<DispositivoStato> tabella = (TableView<DispositivoStato>) in(w, "#tableView");
        return tabella;
    }

    // RIGHE COME "nome stato stanza modalita'"
    private static List<String> righe(TableView<DispositivoStato> tabella) {
        // Example: Lampada with stato OFF in Cucina under logic gives "Lampada OFF Cucina Logica".
        // Sensors have no manual state, so Porta gives just "Porta 1 Cucina".
        return tabella.getItems().stream().map(d -> d.getNomeDispositivo() + " " + d.getStatoDispositivo() + " " + d.getNomeAmbiente()
                + (d.getStatoManuale() == null ? "" : " " + d.getStatoManuale())).collect(Collectors.toList());
    }

    private Node cella(TableView<DispositivoStato> tabella, String testo) {
        // TestFX query() throws when no cell has that exact text, so calling it without using the
        // result checks that a cell is rendered.
        return from(tabella).lookup(".table-cell").match(LabeledMatchers.hasText(testo)).query();
    }

    private static String dispositivo(String nome) throws Exception {
        // CONCAT_WS skips NULL arguments, so Faretto, whose descrizione is NULL, gives
        // "[Faretto|0|logica]" with three parts. The brackets come from the List's toString.
        return query("SELECT CONCAT_WS('|', nome_dispositivo, descrizione, stato, IFNULL(stato_manuale, 'logica')) FROM zigbee_configurazioneDispositivo WHERE nome_dispositivo = '" + nome + "'").toString();
    }
    //</editor-fold>

    @Test
    public void ilGatewayMostraLeSueVariabiliEPulisciLeCancellaDalDatabase() throws Exception {
        Window gw = apriGateway();
        // The five fields show the row written in avvia, with the port taken from the running
        // gateway.
        assertEquals(List.of("127.0.0.1", "203.0.113.9", String.valueOf(gateway.getPorta()), "00:21:2E:FF:FF:00", API_KEY),
                List.of(testo(gw, "#internal"), testo(gw, "#publicIP"), testo(gw, "#port"), testo(gw, "#macAddress"), testo(gw, "#apiKey")));

        clickOn(in(gw, "#pulisci"));
        // "Pulisci" asks for confirmation first and then reports the result; both notices must be
        // answered in this order.
        avviso("Sei sicuro di voler cancellare", ButtonType.OK);
        avviso("Le modifiche sono state applicate", ButtonType.OK);

        // The four network fields are emptied on screen; the API key field is not part of this
        // check.
        assertEquals(List.of("", "", "", ""), List.of(testo(gw, "#internal"), testo(gw, "#publicIP"), testo(gw, "#port"), testo(gw, "#macAddress")));
        // L'UPDATE DEL CONTROLLER LASCIA LA API KEY
        assertEquals(List.of(API_KEY), query("SELECT CONCAT_WS('|', internalipaddress, publicipaddress, macaddress, internalport, apikey) FROM zigbee_configurazioneGenerale"));
    }

    @Test
    public void laCombinazionePulisciChiedeConfermaEF5RileggeIlDatabase() throws Exception {
        Window gw = apriGateway();
        // Clicking a field gives the window focus, so the shortcut sent by cmd reaches its scene.
        clickOn(in(gw, "#internal"));
        cmd(gw, KeyCode.L);
        // CANCEL on the confirmation leaves the database as it was.
        avviso("Sei sicuro di voler cancellare", ButtonType.CANCEL);
        assertEquals(List.of("127.0.0.1"), query("SELECT internalipaddress FROM zigbee_configurazioneGenerale"));

        cmd(gw, KeyCode.L);
        avviso("Sei sicuro di voler cancellare", ButtonType.OK);
        avviso("Le modifiche sono state applicate", ButtonType.OK);
        assertEquals(List.of(API_KEY), query("SELECT CONCAT_WS('|', internalipaddress, publicipaddress, macaddress, internalport, apikey) FROM zigbee_configurazioneGenerale"));

        // The row is changed behind the window's back. F5 must reread it, and the check after the
        // "Programma aggiornato" notice shows the new address and port.
        sql("UPDATE zigbee_configurazioneGenerale SET internalipaddress = '192.0.2.10', internalport = '80'");
        clickOn(in(gw, "#internal"));
        push(KeyCode.F5);
        avviso("Programma aggiornato", ButtonType.OK);
        assertEquals(List.of("192.0.2.10", "80"), List.of(testo(gw, "#internal"), testo(gw, "#port")));
    }

    @Test
    public void laTendinaDellIndexApreLaManutenzioneCheRinominaESpostaIlDispositivo() throws Exception {
        Window man = apriManutenzione("Lampada");
        // The drop-down lists the devices by name in alphabetical order, not in insertion order.
        assertEquals(List.of("Faretto", "Lampada", "Porta", "Termometro"), ((ComboBox<?>) in(index, "#selectDisp")).getItems());
        assertEquals(List.of("Lampada", "sul tavolo"), List.of(testo(man, "#campoNome"), testo(man, "#campoPos")));

        scrivi(man, "#campoNome", "Lampada tavolo");
        scrivi(man, "#campoPos", "sopra il frigorifero");
        clickOn(in(man, "#pubblica"));
        avviso("Le modifiche sono state applicate", ButtonType.OK);

        assertFalse(man.isShowing());
        // Description and name are saved, while stato and the logic mode are kept.
        assertEquals("[Lampada tavolo|sopra il frigorifero|0|logica]", dispositivo("Lampada tavolo"));
        // LA STANZA TIENE IL DISPOSITIVO COL NOME NUOVO
        assertEquals(List.of("luce-Lampada tavolo", "contatto-Porta"), query("SELECT valore FROM zigbee_configurazioneAmbienteDispositivo ORDER BY id"));
        // The index's static choice follows the rename, so a later "Modifica" finds the device by
        // its new name.
        assertEquals("Lampada tavolo", ConfigIndexController.nomeDispScelto);
    }

    @Test
    public void laManutenzioneRifiutaNessunaModificaEIlNomeDiUnAltroDispositivo() throws Exception {
        // Without a chosen device, "Modifica" only shows a notice.
        clickOn(in(index, "#modificaDisp"));
        avviso("Non hai selezionato nessun dispositivo", ButtonType.OK);

        Window man = apriManutenzione("Lampada");
        // Publishing unchanged fields is refused with its own notice.
        clickOn(in(man, "#pubblica"));
        avviso("Nessuna modifica da salvare", ButtonType.OK);

        // Taking the name of another device is refused: the window stays open, and neither the
        // device row nor the room links change.
        scrivi(man, "#campoNome", "Faretto");
        clickOn(in(man, "#pubblica"));
        avviso("File non aggiornato", ButtonType.OK);
        assertTrue(man.isShowing());
        assertEquals("[Lampada|sul tavolo|0|logica]", dispositivo("Lampada"));
        assertEquals(List.of("luce-Lampada", "contatto-Porta"), query("SELECT valore FROM zigbee_configurazioneAmbienteDispositivo ORDER BY id"));

        // COL SOLO LUOGO CAMBIATO SALVA CON Cmd+S
        scrivi(man, "#campoNome", "Lampada");
        // With the name restored, only the place differs, which is enough for the save to go
        // through.
        scrivi(man, "#campoPos", "in soggiorno");
        cmd(man, KeyCode.S);
        avviso("Le modifiche sono state applicate", ButtonType.OK);
        assertFalse(man.isShowing());
        assertEquals("[Lampada|in soggiorno|0|logica]", dispositivo("Lampada"));
    }

    @Test
    public void laLuceSiAccendeESiSpegneDalGatewayELoStatoVaNelDatabase() throws Exception {
        TableView<DispositivoStato> luci = apriTabella("#imgDisp", 4);
        // Faretto starts ON and unlinked, Lampada OFF in Cucina, both under logic.
        assertEquals(List.of("Faretto ON Scollegato Logica", "Lampada OFF Cucina Logica"), righe(luci));
        cella(luci, "Cucina");

        clickOn(cella(luci, "Lampada"));
        // One click sends exactly one PUT to the light's state. The path and body must match
        // character for character, spacing included.
        assertEquals(List.of("PUT /api/" + API_KEY + "/lights/1/state { \"on\":  true }"), gateway.getRicevute());
        assertEquals(true, gateway.statoLuce("1", "on"));
        // A click both stores the new state and sets stato_manuale to the same value, so the row
        // moves from "Logica" to "Manuale".
        assertEquals("[Lampada|sul tavolo|1|1]", dispositivo("Lampada"));
        assertEquals(List.of("Faretto ON Scollegato Logica", "Lampada ON Cucina Manuale"), righe(luci));

        clickOn(cella(luci, "Lampada"));
        assertEquals(false, gateway.statoLuce("1", "on"));
        // The second click turns the light off and leaves it manual, with stato_manuale now 0.
        assertEquals("[Lampada|sul tavolo|0|0]", dispositivo("Lampada"));
        assertEquals(List.of("Faretto ON Scollegato Logica", "Lampada OFF Cucina Manuale"), righe(luci));
    }

    @Test
    public void unaLuceSenzaStanzaCambiaSoloStatoEIlTastoDestroRiportaAllaLogica() throws Exception {
        // Lampada starts manual and ON, so the right click below has a manual state to remove.
        sql("UPDATE zigbee_configurazioneDispositivo SET stato_manuale = '1', stato = '1' WHERE nome_dispositivo = 'Lampada'");
        TableView<DispositivoStato> luci = apriTabella("#imgDisp", 4);

        clickOn(cella(luci, "Faretto"));
        // Faretto has no room, and the click still sends the off command to light 2.
        assertEquals(List.of("PUT /api/" + API_KEY + "/lights/2/state { \"on\":  false }"), gateway.getRicevute());
        // For the roomless light only stato changes, and stato_manuale stays NULL.
        assertEquals("[Faretto|0|logica]", dispositivo("Faretto"));

        // The right click returns Lampada to logic and keeps stato. The request count stays at
        // one, so this sends nothing to the gateway.
        rightClickOn(cella(luci, "Lampada"));
        assertEquals("[Lampada|sul tavolo|1|logica]", dispositivo("Lampada"));
        assertEquals(List.of("Faretto OFF Scollegato Logica", "Lampada ON Cucina Logica"), righe(luci));
        assertEquals(1, gateway.getRicevute().size());
    }

    @Test
    public void seIlGatewayRifiutaLaChiaveONonRispondeLoStatoNonCambia() throws Exception {
        // With a wrong key the gateway still records the request but does not switch the light.
        // The row keeps stato 0 and logic mode.
        sql("UPDATE zigbee_configurazioneGenerale SET apikey = 'SBAGLIATA'");
        TableView<DispositivoStato> luci = apriTabella("#imgDisp", 4);
        clickOn(cella(luci, "Lampada"));
        assertEquals(List.of("PUT /api/SBAGLIATA/lights/1/state { \"on\":  true }"), gateway.getRicevute());
        assertEquals(false, gateway.statoLuce("1", "on"));
        assertEquals("[Lampada|sul tavolo|0|logica]", dispositivo("Lampada"));

        // Once the gateway is stopped, the click gets no answer. The database and the table are
        // both left as they were.
        gateway.ferma();
        sql("UPDATE zigbee_configurazioneGenerale SET apikey = '" + API_KEY + "'");
        clickOn(cella(luci, "Lampada"));
        assertEquals("[Lampada|sul tavolo|0|logica]", dispositivo("Lampada"));
        assertEquals(List.of("Faretto ON Scollegato Logica", "Lampada OFF Cucina Logica"), righe(luci));
    }

    @Test
    public void iSensoriMostranoStanzaEValoreEIlTastoDestroAggiorna() throws Exception {
        TableView<DispositivoStato> sensori = apriTabella("#imgDispSens", 3);
        // Sensors show value and room only; Termometro has no room link.
        assertEquals(List.of("Porta 1 Cucina", "Termometro 21.5 Scollegato"), righe(sensori));
        cella(sensori, "21.5");

        // The value changes only in the database. The right click rereads it and shows the success
        // notice, after which the row shows 22.0.
        sql("UPDATE zigbee_configurazioneDispositivo SET stato = '22.0' WHERE nome_dispositivo = 'Termometro'");
        rightClickOn(cella(sensori, "Termometro"));
        avviso("Aggiornamento avvenuto con successo", ButtonType.OK);
        assertEquals(List.of("Porta 1 Cucina", "Termometro 22.0 Scollegato"), righe(sensori));
    }
}
