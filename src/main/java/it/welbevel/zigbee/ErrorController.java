/*
 * Shows a fixed message about a failed database connection and lets the user choose the next step.
 * ConnectionDataBase and cambiaConfigurazione each hide the current window and open a new stage
 * from an FXML page, styled with the light or dark stylesheet chosen by Main.theme.
 * cambiaConfigurazione also resets Main.errorProp to 0 before switching. Clicking the exit image
 * ends the application.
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
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class ErrorController implements Initializable {

    @FXML
    private TextArea descrizione;
    @FXML
    private Button button;

    @FXML
    private Button ConnectionDataBase;

    @FXML
    private Pane Pane;

    @FXML
    private Button cambiaConfigurazione;

    @FXML
    private ImageView exit;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // The generic button has an empty handler, so it is hidden and only the two choice buttons
        // remain.
        button.setVisible(false);

        descrizione.setWrapText(true);
        // Wrapping is on, but the explicit line breaks already split the message into three lines.
        descrizione.setText("Connessione non riuscita con il DataBase configurato\n" +
                "Controlla la configurazione attuale oppure\n" +
                "cambia configurazione!");
    }

    @FXML
    private void button(ActionEvent event) {
    }


    @FXML
    private void ConnectionDataBase(ActionEvent event) throws IOException {
        //1 - create a handle to the button pressed in the GUI
        Node source = (Node) event.getSource();
        //2 - close the window that holds it
        source.getScene().getWindow().hide();

        // Load the database connection page
        Parent root = FXMLLoader.load(getClass().getResource("connessioneDataBase.fxml"));
        // The current window is already hidden when the page loads, so an IOException from
        // FXMLLoader.load propagates with no window of this flow left open.
        Scene scene = new Scene(root);

        Stage stage = new Stage();
        // Transparent styling is applied only for the two known themes. With any other Main.theme
        // value, the stage keeps its default decorations and gets no stylesheet. initStyle has to
        // come before stage.show.
        if (Main.theme.equals(Main.chiaro)) {
            final String css = this.getClass()
                    .getResource(Main.lightThemeCss)
                    .toExternalForm();
            scene.getStylesheets().add(css);

                stage.initStyle(StageStyle.TRANSPARENT);
                scene.setFill(Color.TRANSPARENT);

        }
        if (Main.theme.equals(Main.scuro)) {
            final String css = this.getClass()
                    .getResource(Main.darkThemeCss)
                    .toExternalForm();
            scene.getStylesheets().add(css);

                stage.initStyle(StageStyle.TRANSPARENT);
                scene.setFill(Color.TRANSPARENT);

        }

        stage.setScene(scene);
        stage.getIcons().add(new Image(Main.fileIcona));
        stage.show();


    }

    @FXML
    private void cambiaConfigurazione(ActionEvent event) throws IOException {
        // Reset before this window closes and the configuration page opens.
        Main.errorProp = 0;

        //1 - create a handle to the button pressed in the GUI
        Node source = (Node) event.getSource();
        //2 - close the window that holds it
        source.getScene().getWindow().hide();

        // Load the configuration selection page
        Parent root = FXMLLoader.load(getClass().getResource("selectPropertiesConfig.fxml"));
        Scene scene = new Scene(root);
        String css = null;

        Stage stage = new Stage();
        if (Main.theme.equals(Main.chiaro)) {
             css = this.getClass()
                    .getResource(Main.lightThemeCss)
                    .toExternalForm();
            scene.getStylesheets().add(css);
            stage.initStyle(StageStyle.TRANSPARENT);
            scene.setFill(Color.TRANSPARENT);

        }
        if (Main.theme.equals(Main.scuro)) {
             css = this.getClass()
                    .getResource(Main.darkThemeCss)
                    .toExternalForm();
            scene.getStylesheets().add(css);
            stage.initStyle(StageStyle.TRANSPARENT);
            scene.setFill(Color.TRANSPARENT);

        }

        stage.setScene(scene);
        stage.getIcons().add(new Image(Main.fileIcona));
        stage.show();

    }

    @FXML
    private void uscita(MouseEvent event) {
        // Ends the whole JVM, closing every window of the application, not just this one.
        System.exit(0);

    }
}
