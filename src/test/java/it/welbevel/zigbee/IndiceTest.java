/*
 * Starts ZCon on the prepared database and checks the two ways startup can end. With a reachable
 * database, the window holding #barOption lists each room in its #selectMode combo as "name
 * (Logica: logic)", has menus and has a seven-item toolbar. With a configuration whose password
 * does not log in, a window with #cambiaConfigurazione and a visible #ConnectionDataBase button
 * appears instead. Pressing #cambiaConfigurazione leads, through an OK prompt, to the #listFile
 * window and closes the error window.
 */
package it.welbevel.zigbee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.MenuBar;
import javafx.scene.control.ToolBar;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// AVVIO DI ZCON FINO ALL'INDEX, CON IL DATABASE RAGGIUNGIBILE O NO
public class IndiceTest extends ProvaZCon {

    /**
     * Calls preparaDatabase before each test; the first test's inserts pick logic ids from
     * zigbee_configurazioneLogica by name, so they rely on the logic rows that setup provides.
     */
    @BeforeEach
    public void database() throws Exception {
        preparaDatabase();
    }

    @AfterEach
    public void chiudi() throws Exception {
        chiudiFinestre();
    }

    @Test
    public void conIlDatabaseL_indexElencaLeStanzeConLaLoroLogica() throws Exception {
        // INSERT ... SELECT inserts nothing if the named logic row is absent, and the contains
        // checks below would then fail, printing the combo items.
        sql("INSERT INTO zigbee_configurazioneAmbiente (nomeAmbiente, ext_id_logica) SELECT 'Ingresso', id FROM zigbee_configurazioneLogica WHERE nomeLogica = 'ControlloAccessi'");
        sql("INSERT INTO zigbee_configurazioneAmbiente (nomeAmbiente, ext_id_logica) SELECT 'CED', id FROM zigbee_configurazioneLogica WHERE nomeLogica = 'SalaServer'");
        scriviConfigurazione(Map.of());
        avviaZCon();

        Window index = attendiFinestra(w -> w.getScene().lookup("#barOption") != null, 20);
        ComboBox<?> stanze = (ComboBox<?>) index.getScene().lookup("#selectMode");
        assertTrue(stanze.getItems().contains("Ingresso (Logica: ControlloAccessi)"), stanze.getItems().toString());
        assertTrue(stanze.getItems().contains("CED (Logica: SalaServer)"), stanze.getItems().toString());
        assertTrue(((MenuBar) index.getScene().lookup("#barOption")).getMenus().size() > 0);
        assertEquals(7, ((ToolBar) index.getScene().lookup(".tool-bar")).getItems().size());
    }

    @Test
    public void passwordSbagliataMostraLaSchermataDiErroreConLeSueUscite() throws Exception {
        // crypt is changed before Commands.cryptPassword builds the db.password value, so ZCon
        // starts with a password that does not log in.
        ZigbeeDataBaseController.crypt = "sbagliata";
        scriviConfigurazione(Map.of("db.password", Commands.cryptPassword()));
        avviaZCon();

        Window errore = attendiFinestra(w -> w.getScene().lookup("#cambiaConfigurazione") != null, 20);
        assertTrue(((Button) errore.getScene().lookup("#ConnectionDataBase")).isVisible());
        clickOn("#cambiaConfigurazione");
        // L'AVVISO DI SCEGLIERE IL FILE GIUSTO, POI LA SCELTA DEL FILE DI CONFIGURAZIONE AL POSTO DELL'ERRORE
        attendiFinestra(w -> w.getScene().lookup(".dialog-pane") != null, 10);
        clickOn("OK");
        attendiFinestra(w -> w.getScene().lookup("#listFile") != null, 10);
        assertTrue(!errore.isShowing());
    }
}
