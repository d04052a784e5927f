/*
 * Drives the dialog shown when the configured database connection fails. initialize writes the
 * explanation, and each of the two handlers hides the current window and opens another FXML view
 * in a new Stage styled by the shared Main.theme. Only the configuration-change path also resets
 * Main.errorProp before leaving.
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

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // The extra button is hidden, so the dialog offers only the database-connection and
        // change-configuration actions.
        button.setVisible(false);
        descrizione.setWrapText(true);
        // The message says the connection to the configured database failed and asks the user to
        // check the current configuration or change it; wrapping keeps it inside the area's width.
        descrizione.setText("Connessione non riuscita con il DataBase configurato\n"
                + "Controlla la configurazione attuale oppure\ncambia configurazione!");

    }    

    @FXML
    private void button(ActionEvent event) {


    }

    /**
     * Hides the window owning the clicked control, then opens the database-connection view. The
     * new stage is transparent only when Main.theme equals the light or dark value; any other
     * value leaves it decorated and unstyled. initStyle must run before show, since JavaFX rejects
     * it on a shown stage.
     */
    @FXML
    private void ConnectionDataBase(ActionEvent event) throws IOException {

        ((Node) (event.getSource())).getScene().getWindow().hide();

        Parent root;
        root = FXMLLoader.load(getClass().getResource("connessioneDataBase.fxml"));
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

        stage.setScene(scene);
        stage.getIcons().add(new Image(Main.fileIcona));
        stage.show();
            
    }

    /**
     * Same flow as ConnectionDataBase for the configuration-selection view, but first sets the
     * shared Main.errorProp back to 0, so later readers see it reset.
     */
    @FXML
    private void cambiaConfigurazione(ActionEvent event) throws IOException {

        Main.errorProp = 0;

        ((Node) (event.getSource())).getScene().getWindow().hide();

        Parent root;
        root = FXMLLoader.load(getClass().getResource("selectPropertiesConfig.fxml"));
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

        stage.setScene(scene);
        stage.getIcons().add(new Image(Main.fileIcona));
        stage.show();
        
    }

}
