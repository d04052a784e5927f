/*
 * Shows a database connection error screen with a fixed, wrapped message and two choices. One
 * button ends the whole program. The other hides this window and opens the database connection
 * form in a new stage, which gets the dark theme sheet when Main.theme equals Main.scuro.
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
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class ErrorController implements Initializable {
    
    @FXML
    private TextArea descrizione;
    @FXML
    private Button button;
    @FXML
    private Button ConnectionDataBase;
    

   
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        descrizione.setWrapText(true);
        descrizione.setText("Errore Connessione al DataBase");
    }    

    @FXML
    private void button(ActionEvent event){
        // Status 0 ends the JVM, not just this window.
        System.exit(0);
    }

    @FXML
    private void ConnectionDataBase(ActionEvent event) throws IOException{
        ((Node)event.getSource()).getScene().getWindow().hide();
        Parent root = FXMLLoader.load(getClass().getResource("connessioneDataBase.fxml"));
        Scene scene = new Scene(root);
        Stage stage = new Stage();
        if(Main.theme.equals(Main.scuro)){
            String css = this.getClass().getResource(Main.nameThemeCss).toExternalForm();
            scene.getStylesheets().add(css);
        }
        // This stage is undecorated every time, without checking Main.undecorated the way the room
        // form does.
        stage.initStyle(StageStyle.UNDECORATED);
        stage.setScene(scene);
        stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
        stage.show();
        
    }
    
    
}
