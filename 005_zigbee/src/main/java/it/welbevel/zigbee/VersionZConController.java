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

/**
 * Controller della finestra di precendete sull'auto aggiornamento del programma
 */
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

    public static int prova = 0;
    /**
     * Metodo di partenza del controller
     */
    @Override
    public void initialize(URL location, ResourceBundle resources){
        descrizione.setWrapText(true);
        descrizione.setEditable(false);
        descrizione.setText("C'è una nuova versione per il tuo ZCon\nScarica sul sito ufficiale la nuova versione\nAltrimenti potresti riscontrare dei problemi");
        // "Attuale: 5" must match the "5" that Main compares against.
        numeroVersione.setText("Attuale: 5 --> Disponibile: " + Commands.strUltimaVersioneConf);
    }

    /**
     * Con questo metodo l'utente dice di NON aggiornare la versione in esecuzione
     * @param evt
     */
    @FXML
    private void no(ActionEvent evt){
        ((Node)(evt.getSource())).getScene().getWindow().hide();
    }

    /**
     * Con questo metodo l'utente dice di aggiornare la versione in esecuzione, crea
     * un programma esterno, ed esce da ZCon per far avviare questo aggiornatore
     * @param evt evento generato dalla pressione del bottone;
     * @throws java.net.URISyntaxException
     * @throws java.io.IOException
     * @throws java.sql.SQLException
     * @throws java.lang.ClassNotFoundException
     * @throws java.lang.InterruptedException
     */
    @FXML
    private void si(ActionEvent evt) throws URISyntaxException, IOException, SQLException, ClassNotFoundException, InterruptedException{
        // oldVersion=5 is written before the updater starts. The next run reads it in
        // Main.controlloUpdate.
        createVariabileVersion();
        Commands.downloadAggiornatore();
        Commands.eseguiProgrammaUpdate();
        // Ends the JVM without returning to the JavaFX event loop.
        System.exit(0);
    }

    private void createVariabileVersion() throws IOException{
        File f = new File("./oldVersion.properties");
        // The file must exist before scriviOldVersion, which opens it for reading first.
        f.createNewFile();
        scriviOldVersion("oldVersion","5");
    }

    /**
     * Scrive il parametro oldVersion nell'omonimo file oldVersion.properties
     * @param chiave parametro di scrittura
     * @param valore valore da scrivere nel parametro
     */
    public static void scriviOldVersion(String chiave, String valore) {
        // Existing entries are loaded first so that other keys survive, because store rewrites the
        // whole file. Any exception is ignored.
        try (InputStream input = new FileInputStream("./oldVersion.properties")) {
            Properties prop = new Properties();
            // load a properties file
            prop.load(new InputStreamReader(input, Charset.forName("UTF-8")));
            // set the properties value
            prop.setProperty(chiave, valore);
            prop.store(new FileOutputStream( "./oldVersion.properties"), null);
            input.close();
        } catch (Exception ex) {}
    }

    /**
     * Legge il parametro oldVersion nell'omonimo file oldVersion.properties
     * @param propertyKey parametro da leggere
     * @return ritorna il valore letto sul file
     */
    public static String leggiOldVersion(String propertyKey) {
        // Returns null when the key is absent and "" when the file cannot be read. Both paths
        // clear c, so the loop runs once.
        String valore = "";
        boolean c = true;
        while(c){
            try (InputStream input = new FileInputStream("./oldVersion.properties")) {
                Properties prop = new Properties();
                // load a properties file
                prop.load(input);
                valore = prop.getProperty(propertyKey);
                c=false;
                input.close();
            } catch (IOException ex) { c=false; }            
        }
        return valore;
    }
}
