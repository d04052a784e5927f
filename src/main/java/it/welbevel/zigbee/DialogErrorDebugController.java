/*
 * Runs the error dialog that FutureController opens after storing error.titolo and error.dettaglio
 * through Commands.scriviConfigError. initialize reads back the title when Main.showError is set
 * and colors the texts for the theme. Clicking the details area opens DettagliErrorDialog, which
 * reads the stored detail. Closing removes the file named by Commands.fileSalvataggioError and,
 * when Main.closeAppError is set, ends the process.
 */
package it.welbevel.zigbee;

import java.io.File;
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
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class DialogErrorDebugController implements Initializable {

    @FXML
    private Pane Pane;
    @FXML
    private Text dettagliErrore;
    @FXML
    private Text textError;
    @FXML
    private Button ButtonClose;
    @FXML
    private Text titolo;
    @FXML
    private ImageView iconError;

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        Pane.getStyleClass().add("Pane");
        String titoloErrore = "";
        if (Main.showError) {
            titoloErrore = Commands.leggiConfigError("error.titolo");
        }
        textError.setText(titoloErrore);

        setColorText();

    }

    /**
     * Text nodes take their color from -fx-fill. The dark theme gets white; any other theme value,
     * light included, falls to black.
     */
    private void setColorText() {

        if (Main.theme.equals(Main.scuro)) {

            textError.setStyle("-fx-fill: white");
            dettagliErrore.setStyle("-fx-fill: white");
            titolo.setStyle("-fx-fill: white");

        } else {

            textError.setStyle("-fx-fill: black");
            dettagliErrore.setStyle("-fx-fill: black");
            titolo.setStyle("-fx-fill: black");
        }

    }

    @FXML
    private void ButtonClose(ActionEvent event) {

        File errorLog = new File(Commands.fileSalvataggioError);
        if (errorLog.exists()) {
            errorLog.delete();
        }

        ((Node) (event.getSource())).getScene().getWindow().hide();

        // System.exit(0) ends the JVM after this window is hidden, closing every other window too;
        // the error file has already been deleted above.
        if (Main.closeAppError) {

            System.exit(0);

        }

    }

    /**
     * Opens the stored stack trace in a new window set always on top, so other application windows
     * do not cover it.
     */
    @FXML
    private void MostraDettagli(MouseEvent event) throws IOException {

        Parent root = FXMLLoader.load(getClass().getResource("DettagliErrorDialog.fxml"));
        Scene scene = new Scene(root);
        Stage stage = new Stage();

        if (Main.theme.equals(Main.chiaro)) {

            String cssLight = getClass().getResource(Main.lightThemeCss).toExternalForm();
            scene.getStylesheets().add(cssLight);
            stage.initStyle(StageStyle.TRANSPARENT);
            scene.setFill(Color.TRANSPARENT);

        }
        if (Main.theme.equals(Main.scuro)) {

            String cssDark = getClass().getResource(Main.darkThemeCss).toExternalForm();
            scene.getStylesheets().add(cssDark);
            stage.initStyle(StageStyle.TRANSPARENT);
            scene.setFill(Color.TRANSPARENT);
        }

        stage.getIcons().add(new Image(Main.fileIcona));
        stage.setScene(scene);
        stage.setAlwaysOnTop(true);
        stage.show();

    }

}
