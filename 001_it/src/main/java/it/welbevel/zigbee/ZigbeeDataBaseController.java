/*
 * Controller for a JavaFX form that edits the database connection settings (user, URL, password)
 * stored as key/value properties in the file at Commands_2.fileConfigurazione. On start and on
 * "aggiorna" it reads the file, decrypts the stored password and fills the boxes. On "pubblica" it
 * reads the boxes back, checks the password against its confirmation field when it has changed,
 * and writes all three keys. The flags fatto, conferma and modificato carry outcomes between these
 * methods and drive which alerts are shown and how the exit button closes.
 */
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
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

//CLASSE DI CONFIGURAZIONE DELLA CONNESSIONE AL DATABASE
public class ZigbeeDataBaseController implements Initializable {
    /**
     * Working copies of the settings; readProperties fills them from the file, readBox fills them
     * from the boxes.
     */
    private String strPassword;
    private String strUrl;
    private String strUser;
    /**
     * Success flag: set true before an operation, and set false by the read and write helpers on
     * any failure, or by a password mismatch in pubblica.
     */
    boolean fatto;
    static Cipher cipher;
    private String oldPassword;
    private String encryptedText;
    private String decryptedText = "";
    /**
     * Static, so shared by every instance; holds the encrypted stored value after readProperties
     * but the plain typed password after readBox.
     */
    public static String crypt;
    /**
     * Source of fileConfigurazione and of the password encrypt/decrypt calls used throughout.
     */
    private Commands Commands_2 = new Commands();
    /**
     * Becomes true after a successful save, which makes the exit button end the whole process
     * rather than just hide this window.
     */
    boolean modificato = false;
    /**
     * True means the password and its confirmation differ; reset before each check in pubblica.
     */
    boolean conferma = false;
    private String confermaPassword;

    /**
     * Controls injected from the FXML layout by fx:id, so these field names must match the ids in
     * that file.
     */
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

    //..............................METODO AVVIO FINESTRA. INZIALIZZO VARIABILI
     @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Start optimistic; later reads clear it on failure.
        fatto = true;
        try {
        // Order matters: prompts first, then readProperties so decryptedText, strUser and strUrl
        // exist before setBox copies them into the boxes.
        setDefaultHilt();
        readProperties();      
        encryptedText = Commands_2.cryptPassword();       
        setBox();
        } catch (NoSuchPaddingException ex) {
            Logger.getLogger(ZigbeeDataBaseController.class.getName()).log(Level.SEVERE, null, ex);
        } catch (Exception ex) {
            Logger.getLogger(ZigbeeDataBaseController.class.getName()).log(Level.SEVERE, null, ex);
        }
    } 
    
    //SETTO I VALORI DEFAULT PER LA CASELLA DI TESTI
    private void setDefaultHilt() {
        // Prompt text only shows while a box is empty, so it hints at the expected format without
        // becoming a value.
        user.setPromptText("zigbee");
        url.setPromptText("jdbc/:mysql/://000.000.000.000/zigbee");

    }

    @FXML
    private void text(ActionEvent event) {
    }
    
    //..............................METODO PREMUTO BOTTONE "ESCI", E ALLERT PER CONFERMA
    @FXML
    private void uscita(ActionEvent event) {

        try {
            //ALLERT POPUP DI CONFERMA
            
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Stai uscendo. Le modifiche non verranno salvate");
            DialogPane dialogPane = conferma.getDialogPane();
            // The dialog's window is cast to Stage because only a Stage exposes the icon list.
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            // In the dark theme the dialog gets dialog.css and the myDialog style class, as every
            // alert in this class does.
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            // applico il dialogPane
            
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            if (rispostaConferma.get() == ButtonType.OK) {
                // After a save, exit shuts down the JVM through System.exit(0); without a save
                // only this window is hidden and the rest of the application keeps running.
                if(modificato == true){
                    System.exit(0);
                }
                else{
                    ((Node) (event.getSource())).getScene().getWindow().hide();
                }
            }
            // in caso di risposta negativa, chiudi la finestra di conferma
            else {
                conferma.close();
            }
        } catch (Exception ex) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
                    DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                     if(Main.theme.equals(Main.scuro)){
                     dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                    }
                    // applico il dialogPane
                    
                   dialogoAllerta.showAndWait();        }
    }
    //..............................METODO PREMUTO BOTTONE "AGGIORNA", RIPRENDO I DATI DAL FILE CONFIG E LI INSERISCO NELLE BOX
    @FXML
    private void aggiorna(ActionEvent event) {
        try {

            // Reloads from the file and overwrites any unsaved edits in the boxes.
            encryptedText = Commands_2.cryptPassword(); 
            readProperties();
            setBox();
            Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Programma aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            // applico il dialogPane
            dialogoAllerta.showAndWait();        }
        catch(Exception e){
             Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            // applico il dialogPane
            dialogoAllerta.showAndWait();
        }
    }

    //..............................METODO PREMUTO BOTTONE "AGGIORNA LE MODIFICHE", CONTROLLO DELLE VARIABILI
    @FXML
    private void pubblica(ActionEvent event) throws NoSuchPaddingException, Exception {

        //FASE 1 PRENDERE
        readBox();

        // The value returned here is the one later written as db.password by setVariabiliConfig.
        encryptedText = Commands_2.cryptPassword();

        //PERENDO LA VECCHIA PASSWORD
        String passwordAttuale = password.getText();
        // Current stored password, decrypted, to tell whether the user changed it.
        oldPassword = Commands_2.decryptPassword(leggiConfig("db.password"));
        conferma = false;
        // The confirmation is checked only when the typed password differs from the stored one.
        // Example: stored "abc", typed "abc", confirmation empty gives no check and the save
        // proceeds; typed "xyz" with confirmation "xy" sets conferma true.
        if (passwordAttuale.equals(oldPassword) == false) {
            controlloCampiPassword();
        }
        if (conferma) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "I campi della password\n devono essere uguali");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            // applico il dialogPane
            dialogoAllerta.showAndWait();
            // Clearing fatto here also makes the warning below appear after the mismatch error.
            fatto = false;
            Confermapassword.setText("");
            password.setText("");

        } else {
            // Reset before writing so a failure inside scriviConfig is the only thing that can
            // clear it.
            fatto = true;
            setVariabiliConfig();
        }
        //SE VA A BUON FINE LA FUNZIONE DI SCRITTURA DATI NELLO FILE CONFIG STAMPO UN ALLERT DI AVVENUTA MODIFICA
        if (fatto) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            // applico il dialogPane
            dialogoAllerta.showAndWait();
           // Marks that the file changed; see uscita.
           modificato = true;
           Confermapassword.setText("");          
        } //altrimenti stampo un allert di modifiche non applicate
        else {
            Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Le modifiche non sono state applicate");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            // applico il dialogPane
            dialogoAllerta.showAndWait();
        }
    }

    //SCRISSIONE FISICA NEL FILE CONFIG
    public void scriviConfig( //METODO SCRITTURA CHIAVE/VALORE
            String chiave,
            String valore) {
        try {

            // Loads the whole file first so that setting one key keeps every other key already
            // present.
            try (InputStream input = new FileInputStream(Commands_2.fileConfigurazione)) {

                // carica il file
                Properties prop = new Properties();
                prop.load(new InputStreamReader(input, Charset.forName("UTF-8")));

                // imposta le proprietà valore
                prop.setProperty(chiave, valore);

                // salva il file con le nuove proprietà
                prop.store(new FileOutputStream(Commands_2.fileConfigurazione), null);

            }
        } catch (Exception c) {
            // Any failure, including a missing file, is recorded only through fatto, which
            // pubblica then reports.
            fatto = false;
        }
    }
    //METODO DI SETTAGGIO DELLE VARIABILI VALORE PRIMA DI SCRIVERE NEL CONFIG
    public void setVariabiliConfig() {

        scriviConfig("db.user", strUser);
        scriviConfig("db.url", strUrl);
        // Stores the encrypted value, never the plain text typed in the box.
        scriviConfig("db.password", encryptedText);

    }
    //LETTURA DEL FILE CONFIG
    public void readProperties() throws Exception {
        //CARICO I VALORI DAL FILE CONFIG
        crypt = leggiConfig("db.password");
        // Decryption is skipped for an empty stored value, leaving decryptedText as it was
        // (initially ""), so the password box shows that.
        if(!crypt.equals("")){
        decryptedText = Commands_2.decryptPassword(crypt);
        }
        strUser = leggiConfig("db.user");
        strUrl = leggiConfig("db.url");

    }

    //ASSEGNO LI VALORI DELLE BOX AI VALORI DELLE VARIABILI
    public void readBox() {
        // Copies what is currently typed; crypt receives the plain password here, which
        // controlloCampiPassword compares.
        strUser = user.getText();
        crypt = password.getText();
        confermaPassword = Confermapassword.getText();
        strUrl = url.getText();

    }

    //ASSEGNO LI VALORI DELLE VARIABILI ALLE BOX
    public void setBox() {
        user.setText(strUser);
        // The confirmation box is always cleared so a new password must be retyped before saving.
        Confermapassword.setText("");
        password.setText(decryptedText);
        url.setText(strUrl);

    }

    public void controlloCampiPassword() {
        // Compares the plain password from readBox with the confirmation; equal strings clear
        // conferma, anything else sets it.
        if(crypt.equals(confermaPassword)){
            conferma = false;
        }
        else{
            conferma = true;
            }
    }

    //METODO LETTURA CHIAVE/VALORE
    public String leggiConfig(String propertyKey) {
        // Stays "" only when the file cannot be read; for a key absent from the file
        // Properties.getProperty returns null instead.
        String valore = "";
        try (InputStream input = new FileInputStream(Commands_2.fileConfigurazione)) {

            Properties prop = new Properties();

            // carica un elenco di proprietà
            prop.load(input);

            // ottiene le proprietà, imposta il nome valore
            valore = prop.getProperty(propertyKey);

        } catch (IOException ioEx) {
            // A read error also clears fatto, so it can affect the outcome of a later save check.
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
