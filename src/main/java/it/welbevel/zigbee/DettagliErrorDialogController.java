/*
 * Fills the error-details window: when Main.showError is set, initialize shows the text stored
 * under the error.dettaglio key, read through Commands.leggiConfigError; otherwise the area stays
 * empty. The close button hides the window.
 */
package it.welbevel.zigbee;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.layout.Pane;

public class DettagliErrorDialogController implements Initializable {

    private String stringError;

    @FXML
    private TextArea textAreaError;
    @FXML
    private Button ButtonClose;
    @FXML
    private Pane Pane;


    @Override
    public void initialize(URL url, ResourceBundle rb) {

        Pane.getStyleClass().add("Pane");
        String dettaglioErrore = "";
        if (Main.showError) {
            dettaglioErrore = Commands.leggiConfigError("error.dettaglio");
        }
        textAreaError.setText(dettaglioErrore);
    }

    @FXML
    private void ButtonClose(ActionEvent event) {

        ((Node) (event.getSource())).getScene().getWindow().hide();

    }

}
