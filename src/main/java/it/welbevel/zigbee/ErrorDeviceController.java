/*
 * Runs the dialog shown when the service state cannot be loaded. initialize hides the spare button
 * and writes a message asking the user to check or change the configuration. cambiaConfigurazione
 * hides this window and opens the ZigbeeConfigDiscoverMonAmb view in a new transparent,
 * application-modal stage styled by Main.theme.
 */
package it.welbevel.zigbee;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class ErrorDeviceController implements Initializable {

    @FXML
    private Pane Pane;
    @FXML
    private TextArea descrizione;
    @FXML
    private Button button;
    @FXML
    private Button cambiaConfigurazione;

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        button.setVisible(false);
        descrizione.setWrapText(true);
        descrizione.setText("Non sono riuscito a caricare lo stato\n"
                + "del servizio\n"
                + "Controlla la configurazione attuale oppure\ncambia configurazione!");
    }    

    @FXML
    private void button(ActionEvent event) {
    }

    /**
     * Transparency and modality are set outside the theme checks, so they apply for every theme
     * value. With APPLICATION_MODAL, input to the application's other windows is blocked while the
     * configuration window is open.
     */
    @FXML
    private void cambiaConfigurazione(ActionEvent event) throws IOException {
        
        ((Node) (event.getSource())).getScene().getWindow().hide();
        
        Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigDiscoverMonAmb.fxml"));
        Scene scene = new Scene(root);
        Stage stage = new Stage();

        if (Main.theme.equals(Main.scuro)) {

            String darkCssDialogPane = getClass().getResource(Main.darkThemeCss).toExternalForm();
            scene.getStylesheets().add(darkCssDialogPane);

        }

        if (Main.theme.equals(Main.chiaro)) {

            String lightCssDialogPane = getClass().getResource(Main.lightThemeCss).toExternalForm();
            scene.getStylesheets().add(lightCssDialogPane);
        }

        stage.initStyle(StageStyle.TRANSPARENT);
        scene.setFill(Color.TRANSPARENT);
        stage.initModality(Modality.APPLICATION_MODAL);
        stage.setResizable(true);
        // The icon path here comes from ConfigIndexController.fileIcona, not Main.fileIcona.
        stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
        stage.setScene(scene);
        stage.show();

    }

}
