/*
 * Popup announcing a newer version of the monitoring program. initialize fills a read-only text
 * area and a version line that joins a fixed current version with Commands.strUltimaVersioneMon,
 * read once at that point. "no" only hides the window; "si" opens the download page in the system
 * browser and then hides the window.
 */
package it.welbevel.zigbee;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.text.Text;

//FINESTRA POPUP PER INFORMARE DELLA NUOVA VERSIONE DEL CONBEE
public class VersionConbeeController implements Initializable {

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
     descrizione.setEditable(false);
     descrizione.setText("C'è una nuova versione per il monitoraggio ambienti"
             + " Scarica sul sito ufficiale la nuova versione altrimenti potresti "
             + "riscontrare dei problemi");                
     numeroVersione.setText("Attuale: 5.1 --> Disponibile: "+Commands.strUltimaVersioneMon);
     
    }    

    //CHIUDI LA FINESTRA
    @FXML
    private void no(ActionEvent event) {
       ((Node) (event.getSource())).getScene().getWindow().hide();

    }
    //APRI IL SITO PER IL DOWNLOAD DELLA NUOVA VERSIONE E CHIDI LA FINESTRA
    @FXML
    private void si(ActionEvent event) throws URISyntaxException, IOException {
           // Desktop.getDesktop fails where the platform has no desktop support, and browse throws
           // IOException if no browser starts; either way the window stays open, because hiding
           // comes after these calls.
           Desktop desktop = Desktop.getDesktop();
           
               desktop.browse(new URI("https://www.download-portal.example/zigbee/conbee.html"));
           ((Node) (event.getSource())).getScene().getWindow().hide();

    }
    
}
