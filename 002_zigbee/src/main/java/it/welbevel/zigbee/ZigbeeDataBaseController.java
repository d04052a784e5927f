package it.welbevel.zigbee;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Optional;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.layout.Pane;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

/**
 * FXML Controller class
 *
 */

public class ZigbeeDataBaseController implements Initializable {

    //Variabili generali
    private String strPassword;
    private String strUrl;
    private String strUser;
    boolean fatto;
    static Cipher cipher;
    
    private String oldPassword;
    private String encryptedText;
    private String decryptedText;
    
    public static String crypt;
    private Commands commands = new Commands();
    boolean modificato = false;
    boolean conferma = false;
    private String confermaPassword;

    @FXML
    private PasswordField password;
    @FXML
    private TextField Titolo;
    @FXML
    private TextArea url;
    @FXML
    private TextArea user;
    @FXML
    private Button exit;
    @FXML
    private Button aggiorna;
    @FXML
    private Label Titolo111111;
    @FXML
    private Label Titolo1111111;
    @FXML
    private Label Titolo1111112;
    @FXML
    private Button pubblica;
    @FXML
    private Pane label;
    @FXML
    private PasswordField Confermapassword;
    
    
    /**
     * Loads the config file before the boxes are filled, so setBox shows the stored user, url and
     * decrypted password. Any exception is only logged, and the boxes then keep whatever was
     * loaded before the failure.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        fatto = true;
        try {
            //Legge le variabili nel file di configurazione
            readProperties();
            //Cripta la password
            
            encryptedText = commands.cryptPassword();
            //Setta le variabili a schermo
            setBox();
        } catch (NoSuchPaddingException ex) {
            Logger.getLogger(ZigbeeDataBaseController.class.getName()).log(Level.SEVERE, null, ex);
        }
        catch (Exception ex) {
            Logger.getLogger(ZigbeeDataBaseController.class.getName()).log(Level.SEVERE, null, ex);
        }
    }    

    /*******************************************************************************************/
    /******************************** ELEMENTI MAIN WINDOW *************************************/
    /*******************************************************************************************/

    @FXML
    private void text(ActionEvent event) {
    }

    /*
    * Azione di uscita dal programma
    */
    @FXML
    private void uscita(ActionEvent event) {
        try{
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, 
                "Stai uscendo. "
                + "Le modifiche non verranno salvate");
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            // OK ends the whole JVM only after a successful publish in this window (modificato
            // true). Otherwise OK just hides this window.
            if (rispostaConferma.get() == ButtonType.OK) {
                //Chiude tutto il programma se il file è stato modificato
                if (modificato==true){
                System.exit(0);
            }
            //Nasconde la finestra attuale qualora l'utente decidesse di non salvare
            else{
                ((Node)(event.getSource())).getScene().getWindow().hide();
            }
            }
            else{
                conferma.close();
            }
        }
        catch(Exception e ){
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
            dialogoAllerta.showAndWait();
        }
        
    }
    /*
    * Aggiorna tutte le varaibili a schermo leggendole con readProperties();
    */
    @FXML
    private void aggiorna(ActionEvent event) {
        // Any exception in these steps, including a failed read of the config file, shows the
        // error dialog instead of the success one.
        try{
            
            encryptedText = commands.cryptPassword();
            //Legge il file di configurazione
            readProperties();
            //Setta le variabili a schermo 
            setBox();
            
            Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Programma aggiornato");
            dialogoAllerta.showAndWait();
        }
        catch (Exception e){
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma non aggiornato");
            dialogoAllerta.showAndWait();
        }
    }
    
    /**
     * A changed password must match the confirmation box. On a mismatch both password boxes are
     * cleared and nothing is written. Otherwise user, url and encryptedText are written, and fatto
     * decides which dialog follows.
     */
    @FXML
    private void pubblica(ActionEvent event) throws NoSuchPaddingException, Exception {
        //Legge le variabili dai Box a schermo
        readBox();
        //Cripta la password
        encryptedText = commands.cryptPassword();
        String passwordAttuale=password.getText();
        //Decripta la password presa dal file di configurazione
        oldPassword = commands.decryptPassword(leggiConfig("db.password"));
        // Reset here so that an unchanged password never blocks the write. Note that conferma true
        // means the two fields differ.
        conferma = false;
        //fa questo solo se la password è stata modificata
        if (passwordAttuale.equals(oldPassword))
        {    
        }
        else{
            controlloCampiPassword();
        }
        if(conferma==true){
                    Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "I campi della password\n "
                            + "devono essere uguali");
                    dialogoAllerta.showAndWait();
                    fatto = false ;
                    Confermapassword.setText("");
                    password.setText("");
        }
        else{
            fatto = true ;
            //Chiama la funzione che setta le variabili nel file di configurazione
            setVariabiliConfig();
        }
        
        // fatto can still be false here after a successful check, because scriviConfig clears it
        // on any write failure.
        if(fatto == true){
            Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
            dialogoAllerta.showAndWait();
            modificato = true;
            Confermapassword.setText("");
        }
        else{
            Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Le modifiche non sono state applicate");
            dialogoAllerta.showAndWait();
        }
    }
    
    /*
    * Setta nel file config il valore passato per la chiave indicata
    */
    public void scriviConfig(String chiave, String valore){
        // Reads the whole file, changes one key and rewrites the whole file, so all other keys are
        // kept. Each call re-reads the file, so successive calls see earlier writes. Any exception
        // only sets fatto to false.
        try(InputStream input = new FileInputStream(commands.fileConfigurazione)) {

            Properties prop = new Properties();

            // load a properties file
            prop.load(new InputStreamReader(input, Charset.forName("UTF-8")));

            // set the properties value 
            prop.setProperty(chiave, valore);
            

            // save properties to the configuration file
            prop.store(new FileOutputStream(commands.fileConfigurazione), null);

            } catch (Exception e) {
            fatto = false;
            }
    }
    
    /*
    * Setta le variabili nel file config tramite scriviConfig
    * per username Database
    * per url Database
    * per password Database
    */
    public void setVariabiliConfig(){
        // Three independent rewrites of the file. A failure in one does not stop the next, and any
        // failure leaves fatto false.
        String chiave = "db.user";
        String valore = strUser;
        scriviConfig(chiave, valore);
        chiave = "db.url";
        valore = strUrl;
        scriviConfig(chiave, valore);
        chiave = "db.password";
        valore = encryptedText;
        scriviConfig(chiave, valore);
    }
    
    /*
    * Legge le variabili dal file config
    */
    public void readProperties() throws Exception{
        //CLASSE PER LEGGERE PASSWORD
        crypt = leggiConfig("db.password");
        // An empty stored password skips decryption, so decryptedText keeps its previous value,
        // which is null on the first load. A missing key makes leggiConfig return null, and this
        // equals call then throws.
        if(crypt.equals("")){
        }
        else{
        decryptedText = commands.decryptPassword(crypt);
        }
        //CLASSE PER LEGGERE USERNAME
        strUser = leggiConfig("db.user");
        //CLASSE PER LEGGERE URL
        strUrl = leggiConfig("db.url");
    }
    
    /*
    * Legge le variabili scritte a schermo
    */
    public void readBox(){
        strUser = user.getText();
        // From here on crypt holds the plain text typed in the password box, replacing the stored
        // value from readProperties. controlloCampiPassword compares against this text.
        crypt = password.getText();
        confermaPassword = Confermapassword.getText();
        strUrl = url.getText();
    }
    
    /*
    * Configura le variabili nei box a schermo
    */
    public void setBox(){
        user.setText(strUser);
        Confermapassword.setText("");
        password.setText(decryptedText);
        url.setText(strUrl);
    }
    
    /**
     * Sets conferma true when the two boxes differ. Two empty boxes count as matching.
     */
    public void controlloCampiPassword(){
        if(crypt.equals(confermaPassword)){
            conferma = false ;
        }
        else{
            conferma = true ;
        }
    }
    

    /**
     * Returns null for a key that is not in the file. If the file cannot be opened or read, it
     * returns "" and sets fatto to false.
     */
    public String leggiConfig(String propertyKey){
        String valore = "";
        try(InputStream input = new FileInputStream(commands.fileConfigurazione)) {

            Properties prop = new Properties();

            // load a properties file
            prop.load(input);

            // get the property value
            valore = prop.getProperty(propertyKey);
            
            
        } catch (IOException ex) {
            fatto = false;
        }
        return valore;
    }

    @FXML
    private void password(ActionEvent event) {
    }

    @FXML
    private void Confermapassword(ActionEvent event) {
    }
       
}
