package it.welbevel.zigbee;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.Properties;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.text.Text;

//FINESTRA POPUP PER INFORMARE DELLA NUOVA VERSIONE DEL ZCON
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
     descrizione.setEditable(false);
     descrizione.setText("C'è una nuova versione per il tuo ZCon\n"
             + "Scarica sul sito ufficiale la nuova versione\n"
             + "Altrimenti potresti riscontrare dei problemi");                
     // The installed version is fixed at 4 in this text. createVariabileVersion writes the same 4,
     // so the two must change together.
     numeroVersione.setText("Attuale: 4 --> Disponibile: "+Commands.strUltimaVersioneConf);
     
    }    

    //CHIUDI LA FINESTRA
    @FXML
    private void no(ActionEvent event) {
       ((Node) (event.getSource())).getScene().getWindow().hide();

    }
    
    //AVVIO L'AGGIORNAMENTO E CHIUDO IL PROGRAMMA
    @FXML
    private void si(ActionEvent event) throws URISyntaxException, IOException, SQLException, ClassNotFoundException, InterruptedException{
        //creo l'oldVersion
          createVariabileVersion();
          //downloada l'aggiornatore
          Commands.downloadAggiornatore();
          //esegui l'aggiornatore
          Commands.eseguiProgrammaUpdate();
          //chiudi il programma
          System.exit(0);         

    }
    //CREO IL FILE PROPERITES CON LA SCRITTA OLDVERSION E SCRIVO LA VERSIONE "4"
    private void createVariabileVersion() throws IOException{
       // createNewFile does nothing if the file already exists. The file must exist because
       // scriviOldVersion opens it for reading before writing.
       File f = new File("./oldVersion.properties");         
           f.createNewFile();
           scriviOldVersion("oldVersion", "4");
    }
     //SCRITTURA SU FILE OLDVERSION
    public static void scriviOldVersion(
            String chiave,
            String valore) {
        // The whole file is read, one key is set and all keys are written back, so other keys
        // survive. Any failure is ignored, and the caller cannot tell whether the value was
        // written.
        try (InputStream input = new FileInputStream("./oldVersion.properties")) {
            // carica il file
            Properties prop = new Properties();
            prop.load(new InputStreamReader(input, Charset.forName("UTF-8")));

            // imposta le proprietà valore
            prop.setProperty(chiave, valore);

            // salva il file con le nuove proprietà
            prop.store(new FileOutputStream("./oldVersion.properties"), null);

            input.close();
        } catch (Exception c) {
            
        }
    }
    // riprova finché il file non viene letto
    public static String leggiOldVersion(String propertyKey)  {
        // A missing key makes getProperty return null, so the caller can get null rather than "".
        String valore = "";
        // The loop has no delay and no limit. It retries immediately and ends only once the file
        // can be opened and read.
        boolean c = true;
        // legge il file
        while(c == true){
           try (InputStream input = new FileInputStream("./oldVersion.properties")) {
            Properties prop = new Properties();
            // carica un elenco di proprietà
            prop.load(input);
            // ottiene le proprietà, imposta il nome valore
            valore = prop.getProperty(propertyKey);
            c= false;
            input.close();
        } catch (IOException ioEx) {
            
        } 
        }

        return valore;
    }

}
