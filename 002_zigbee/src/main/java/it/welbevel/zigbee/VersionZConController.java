/*
 * Backs the update prompt that Main opens when the configuration version in Commands is not "4".
 * "no" hides the prompt. "si" calls Commands.downloadAggiornatore and then eseguiProgrammaUpdate,
 * and after both it ends the JVM with System.exit(0).
 */
package it.welbevel.zigbee;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.text.Text;

public class VersionZConController implements Initializable {

    @FXML
    private Text numeroVersione;
    @FXML
    private Button no;
    @FXML
    private Button si;
    @FXML
    private TextArea descrizione;
    @FXML
    private Text titolo;   

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        descrizione.setWrapText(true);
        descrizione.setText("C'è una nuova versione per il tuo ZCon\n"
            + "Scarica sul sito ufficiale la nuova versione\n"
            + "Altrimenti potresti riscontrare dei problemi");
        // The literal "4" mirrors Main's comparison, so the two must change together.
        numeroVersione.setText("Attuale: 4 --> Disponibile: "+Commands.strUltimaVersioneConf);
    }    

    @FXML
    private void no(ActionEvent event) {
        ((Node) (event.getSource())).getScene().getWindow().hide();
    }

    @FXML
    private void si(ActionEvent event) throws URISyntaxException, IOException, SQLException, ClassNotFoundException, InterruptedException {
        // The two calls run in order; an exception from either skips System.exit, leaving the
        // application running.
        Commands.downloadAggiornatore();
        Commands.eseguiProgrammaUpdate();
        System.exit(0);
    }
}
