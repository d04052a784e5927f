/*
 * Backs a JavaFX form for editing the database user, URL and password kept in the properties file
 * named by Main.fileConfig. On load and on reload, the stored values are read with leggiConfig,
 * the stored password is passed through Commands.decryptPassword, and setBox copies everything
 * into the controls. On save, readBox copies the controls back, the password pair is checked only
 * when the typed password differs from the stored one, and setVariabiliConfig writes the three
 * keys one at a time with scriviConfig. Each of the three button handlers has a keyboard twin
 * reached from keyPressed. The flags fatto, conferma and modificato carry results between these
 * steps, and failures go either to a themed debug window or to the console, depending on
 * Main.showError.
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

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class ZigbeeDataBaseController  implements Initializable {
    private String strPassword;
    private String strUrl;
    private String strUser;
    /**
     * Success flag for the current save. It is set true before writing and cleared by scriviConfig
     * or leggiConfig when their file access fails. pubblica and invio then read it to choose
     * between the success alert and the warning alert.
     */
    boolean fatto;
    static Cipher cipher;
    /**
     * Decrypted stored password, reloaded before each save to decide whether the confirmation
     * field must match.
     */
    private String oldPassword;
    /**
     * Value written under db.password by setVariabiliConfig; it is refreshed from
     * Commands.cryptPassword on load, on reload and before each save.
     */
    private String  encryptedText;
    /**
     * Plain password shown in the password box by setBox. It starts empty, and only readProperties
     * replaces it, and only when the stored db.password is non-empty.
     */
    private String decryptedText = "";
    /**
     * Shared static slot whose meaning depends on the last writer. readProperties puts the stored
     * db.password value here, readBox puts the raw text typed in the password box, and
     * controlloCampiPassword compares it with the confirmation text.
     */
    public static String crypt;
    /**
     * The field has the same name as its type, and Java resolves Commands.x to this variable
     * rather than to the class, so every Commands call in this class goes through this instance.
     */
    private Commands Commands = new Commands();
    /**
     * Becomes true after a successful save and is never reset. From then on, the exit paths end
     * the whole JVM with System.exit instead of only hiding this window.
     */
    boolean modificato=false;
    /**
     * True means the password and its confirmation differ. pubblica and invio reset it to false
     * before each check.
     */
    boolean conferma=false;
    /**
     * Confirmation text captured by readBox and compared with crypt in controlloCampiPassword.
     */
    private String  confermaPassword;
    @FXML
    private PasswordField password;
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
    private PasswordField Confermapassword;
    @FXML
    private Pane Pane;
    @FXML
    private Text titolo;
    //inizializzazione
    @Override
    public void initialize(URL url, ResourceBundle rb)  {
        
        // Style classes link the title and the pane to rules in whichever theme stylesheet is
        // attached to the scene.
        titolo.getStyleClass().add("Titolo");
        Pane.getStyleClass().add("Pane");
        fatto=true;
        // Order matters: readProperties fills strUser, strUrl and decryptedText, which setBox then
        // copies into the controls, so setBox must run last. If any step throws, the later steps
        // are skipped and the controls keep whatever they held.
        try {
            setDefaultHilt();
            readProperties();
            // encryptedText is taken only after readProperties, so crypt already holds the stored
            // db.password value at this point.
            encryptedText=Commands.cryptPassword();
            setBox();
        }
        
        catch (Exception e) {
            // With Main.showError on, the failure is recorded through Commands.scriviConfigError
            // and shown in a separate debug window; otherwise it is only printed to standard
            // error.
            if (Main.showError) {
                try {
                    Main.closeAppError=true;
                    // The detail is written before the FXML is loaded, so it is recorded even when
                    // loading or showing the dialog fails afterwards and ends in the inner catch.
                    String stacktrace=ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError){
                        // Class, method and line come from a new Exception built on this line, so
                        // they name this handler's own position inside the method. The trace of
                        // the actual failure is stored separately under error.dettaglio.
                        Commands.scriviConfigError("error.titolo", "Classe: " +new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "+new Exception().getStackTrace()[0].getLineNumber()+"\nQuesto errore chiuderà l'applicazione");
                    }
                    else {
                        Commands.scriviConfigError("error.titolo", "Classe: " +new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());    
                    }
                    Commands.scriviConfigError("error.dettaglio",stacktrace);
                    // DialogErrorDebug.fxml is resolved relative to this class's package. The
                    // dialog gets its own Stage, so it opens in addition to this form rather than
                    // replacing it.
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
                    Stage stage4 = new Stage();
                    // Only the chiaro and scuro themes get a stylesheet and an undecorated
                    // transparent stage; any other Main.theme value leaves the dialog with the
                    // default decorated look. initStyle has to run before show, because JavaFX
                    // rejects style changes on a stage that has already been shown.
                    if (Main.theme.equals(Main.chiaro)) {
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if (Main.theme.equals(Main.scuro)) {
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT); 
                    }
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    // Kept above other windows. show returns at once, so the handler finishes
                    // while the dialog stays open.
                    stage4.setAlwaysOnTop(true);
                    stage4.show();
                }
                catch(Exception f){
                    // If building or showing the debug window fails, only this second exception is
                    // printed.
                    f.printStackTrace();;
                }
            }
            else {
                e.printStackTrace();
            }
        }
        
    }
    /**
     * Sets only prompt texts, which the text areas display while they are empty. Once setBox fills
     * the fields from the file, these hints stay visible only where the stored value is empty.
     */
    private void setDefaultHilt(){
        String utenteDb = "zigbee";
        user.setPromptText(utenteDb);
        String urlDb="jdbc:mysql://000.000.000.000/zigbee";
        url.setPromptText(urlDb);   
    }
    //funzione uscita click
    @FXML
    private void uscita(ActionEvent event) {
        // Asks for confirmation before leaving. OK either ends the JVM, if a save has happened, or
        // hides only this window; any other answer leaves the form as it was.
        try {
            Alert conferma = new Alert(AlertType.CONFIRMATION,"Stai uscendo. Le modifiche non verranno salvate");
            DialogPane dialogPane = conferma.getDialogPane();
            // The alert's window is reached through its dialog pane's scene, so the icon and the
            // transparent style can be set before showAndWait opens it.
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            // showAndWait blocks until the user answers the alert, which offers OK and Cancel, and
            // only OK leads to leaving.
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            if (rispostaConferma.get() == ButtonType.OK) {
                // After a successful save the whole process ends. Before any save, only the window
                // holding the clicked button is hidden, and that window is found through the event
                // source.
                if (modificato) {
                    System.exit(0);
                }
                else {    
                    ((Node)event.getSource()).getScene().getWindow().hide();
                }
            }
            else {
                conferma.close();
            }
        }
        catch (Exception e) {
            if (Main.showError) {
                try {
                    Main.closeAppError=true;
                    String stacktrace=ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError){
                        Commands.scriviConfigError("error.titolo", "Classe: " +new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "+new Exception().getStackTrace()[0].getLineNumber()+"\nQuesto errore chiuderà l'applicazione");
                    }
                    else {
                        Commands.scriviConfigError("error.titolo", "Classe: " +new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());    
                    }
                    Commands.scriviConfigError("error.dettaglio",stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
                    Stage stage4 = new Stage();
                    if (Main.theme.equals(Main.chiaro)) {
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if (Main.theme.equals(Main.scuro)) {
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT); 
                    }
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();
                }
                catch(Exception f){
                    f.printStackTrace();;
                }
            }
            else {
                e.printStackTrace();
                // Without the debug window, the user still gets a themed error alert here, unlike
                // in initialize, where the failure is only printed.
                Alert dialogoAllerta = new Alert(AlertType.ERROR,"Errore file non aggiornato");      
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(Main.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }
        
    }
    //funzione ricarica click
    @FXML
    private void aggiorna(ActionEvent event) {
        // Reloads from disk: it refreshes encryptedText, rereads the three keys and rewrites the
        // controls. This discards unsaved edits and empties the confirmation box, then reports
        // success in an information alert.
        try {
            encryptedText=Commands.cryptPassword();
            readProperties();
            setBox();
            // The success alert appears only when all three steps above completed, since any
            // exception jumps straight to the catch.
            Alert dialogoAllerta = new Alert(AlertType.INFORMATION,"Programma aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
        catch (Exception e) {
            // A reload failure is reported either in the debug window or, without Main.showError,
            // as a printed trace followed by an error alert.
            if (Main.showError) {
                try {
                    Main.closeAppError=true;
                    String stacktrace=ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError){
                        Commands.scriviConfigError("error.titolo", "Classe: " +new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "+new Exception().getStackTrace()[0].getLineNumber()+"\nQuesto errore chiuderà l'applicazione");
                    }
                    else {
                        Commands.scriviConfigError("error.titolo", "Classe: " +new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());    
                    }
                    Commands.scriviConfigError("error.dettaglio",stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
                    Stage stage4 = new Stage();
                    if (Main.theme.equals(Main.chiaro)) {
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if (Main.theme.equals(Main.scuro)) {
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT); 
                    }
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();
                }
                catch(Exception f){
                    f.printStackTrace();;
                }
            }
            else {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(AlertType.ERROR,"Programma non aggiornato");      
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(Main.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog"); 
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }
        
    }
    //funzione pubblica click
    @FXML
    private void pubblica(ActionEvent event) throws NoSuchPaddingException, Exception {
        // readBox runs first, so strUser, strUrl, crypt and confermaPassword hold what is on
        // screen. encryptedText is then taken from Commands.cryptPassword, after crypt already
        // holds the typed password. Exceptions from these steps are not caught in this method.
        readBox();
        encryptedText=Commands.cryptPassword();
        String passwordAttuale = password.getText();
        // The stored db.password is decrypted and compared with the typed password, and the
        // confirmation field is checked only when they differ. Example: the stored value decrypts
        // to abc, the user types abc and leaves the confirmation empty, so no check runs and the
        // save goes ahead.
        oldPassword = Commands.decryptPassword(leggiConfig ("db.password"));
        conferma=false;
        // Example of a change: typing xyz with confirmation xyz leaves conferma false and saves;
        // typing xyz with confirmation xy sets conferma true and blocks the save.
        if (!(passwordAttuale.equals(oldPassword))) {
            controlloCampiPassword();
        }
        // Mismatch path: an error alert, then both password boxes are emptied and fatto is set
        // false. That also makes the warning below appear, so the user sees two alerts in a row.
        if (conferma) {
            Alert dialogoAllerta = new Alert(AlertType.ERROR,"I campi della password\n devono essere uguali"); 
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();  
            fatto=false;
            Confermapassword.setText("");
            password.setText("");
        }
        else {   
            // fatto is set true before writing because scriviConfig clears it if any of its three
            // writes fails. The value it holds afterwards decides which alert follows.
            fatto=true;
            setVariabiliConfig();
        } 
        // On success, modificato is set, so the exit paths will end the application. The
        // confirmation box is emptied while the password box keeps the new text.
        if (fatto) {
            Alert dialogoAllerta = new Alert(AlertType.INFORMATION,"Le modifiche sono state applicate");       
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog"); 
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            modificato=true;
            Confermapassword.setText("");
        }
        else {
            // Reached after a password mismatch or after any failed write in setVariabiliConfig.
            Alert dialogoAllerta = new Alert(AlertType.WARNING,"Le modifiche non sono state applicate");       
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
        
    }
    //scriviconfig
    public void scriviConfig(String chiave,String valore){
        // Read-modify-write of one key: the whole file is loaded, one property is set, and the
        // whole set is stored back, so each call rewrites every key. The path is relative to the
        // process's working directory. Properties keeps no key order and store adds a timestamp
        // comment, so the file layout can change on every write.
        try (InputStream input = new FileInputStream("./"+Main.fileConfig)) {
            Properties prop = new Properties();
            // Loaded as UTF-8 text. store below writes through a byte stream and escapes
            // characters outside Latin-1 as unicode escapes, which load reads back, so such values
            // survive the round trip.
            prop.load(new InputStreamReader(input, Charset.forName("UTF-8")));
            //scrivo nel file di config
            prop.setProperty(chiave, valore);
            prop.store(new FileOutputStream("./"+Main.fileConfig), null);
        } 
        catch (Exception e) {
            // A failed read or write clears fatto, which is how pubblica and invio learn that the
            // save did not complete.
            fatto=false;
            if (Main.showError) {
                try {
                    Main.closeAppError=true;
                    String stacktrace=ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError){
                        Commands.scriviConfigError("error.titolo", "Classe: " +new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "+new Exception().getStackTrace()[0].getLineNumber()+"\nQuesto errore chiuderà l'applicazione");
                    }
                    else {
                        Commands.scriviConfigError("error.titolo", "Classe: " +new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());    
                    }
                    Commands.scriviConfigError("error.dettaglio",stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
                    Stage stage4 = new Stage();
                    if (Main.theme.equals(Main.chiaro)) {
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if (Main.theme.equals(Main.scuro)) {
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT); 
                    }
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();
                }
                catch(Exception f){
                    f.printStackTrace();;
                }
            }
            else {
                e.printStackTrace();
            }
        }
    }
    /**
     * Three separate read-write cycles in the order user, url, password. If a later write fails,
     * the earlier keys are already on disk and fatto ends up false.
     */
    public void setVariabiliConfig() {
        scriviConfig("db.user",strUser);
        scriviConfig("db.url",strUrl);
        scriviConfig("db.password",encryptedText);
    }
    /**
     * Requires db.password to be present: Properties.getProperty returns null for a missing key,
     * so the equals call on crypt would throw, and the callers' catch blocks report it. If the
     * file cannot be read, leggiConfig returns an empty string for every key, so decryption is
     * skipped and user and URL come back empty, while decryptedText keeps its earlier value.
     */
    public void readProperties() throws Exception{
        crypt=leggiConfig("db.password");
        if (!crypt.equals("")) {
            decryptedText=Commands.decryptPassword(crypt);
        }
        strUser=leggiConfig("db.user");
        strUrl=leggiConfig("db.url");
    }
    /**
     * Copies the four controls into fields without validation. crypt receives the typed password
     * as plain text, replacing the stored value that readProperties put there.
     */
    public void readBox(){ 
        strUser=user.getText();
        crypt=password.getText();
        confermaPassword=Confermapassword.getText();
        strUrl=url.getText(); 
    }
    /**
     * Shows the last loaded values: the decrypted password goes in the password box, and the
     * confirmation box is always emptied.
     */
    public void setBox(){
        user.setText(strUser);
        Confermapassword.setText("");
        password.setText(decryptedText);
        url.setText(strUrl);
    }
    /**
     * Sets conferma true when the two password texts differ and false when they match. It uses the
     * values captured by readBox, not the live controls, so readBox must have run first.
     */
    public void controlloCampiPassword(){
        if (crypt.equals(confermaPassword)) {
            conferma=false;
        }
        else {
            conferma=true;
        }

    }
    /**
     * Opens the file fresh on every call, so it always sees the latest writes from scriviConfig.
     * It returns the empty string when the file cannot be opened or read, and null when the file
     * loads but lacks the key. The byte stream is read by Properties as ISO 8859-1, with unicode
     * escapes decoded.
     */
    public String leggiConfig(String propertyKey){
        String valore="";
        try (InputStream input = new FileInputStream("./"+Main.fileConfig)) {
            
            Properties prop = new Properties();
            prop.load(input);
            valore= prop.getProperty(propertyKey);
        } 
        catch (IOException ex) {
            // Clears fatto on failure. In pubblica and invio this is overwritten when fatto is set
            // true just before the writes.
            fatto=false;
            if (Main.showError) {
                try {
                    Main.closeAppError=true;
                    String stacktrace=ExceptionUtils.getStackTrace(ex);
                    if (Main.closeAppError){
                        Commands.scriviConfigError("error.titolo", "Classe: " +new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "+new Exception().getStackTrace()[0].getLineNumber()+"\nQuesto errore chiuderà l'applicazione");
                    }
                    else {
                        Commands.scriviConfigError("error.titolo", "Classe: " +new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());    
                    }
                    Commands.scriviConfigError("error.dettaglio",stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
                    Stage stage4 = new Stage();
                    if (Main.theme.equals(Main.chiaro)) {
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if (Main.theme.equals(Main.scuro)) {
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT); 
                    }
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();
                }
                catch(Exception f){
                    f.printStackTrace();;
                }
            }
            else {
                ex.printStackTrace();
            }
        }
        // After an I/O error, callers get the empty string, the same value a key stored as empty
        // would give.
        return valore;
    }
    @FXML
    private void password(ActionEvent event) {
    }
    @FXML
    private void Confermapassword(ActionEvent event) {
    }
    //eventi tastiera
    @FXML
    private void keyPressed(KeyEvent event) throws Exception {
        // Keys come from the Commands instance: its escape key runs exit, its reload key runs
        // ricarica, and the save combination matching Main.sistemaOperativo runs invio. Exceptions
        // from invio propagate out of this handler, which declares throws Exception.
        KeyCode code = event.getCode();
        if (code == Commands.escape) {
            exit(event);
        }
        KeyCode code1 = event.getCode();
        if (code1 == Commands.reload) {
            ricarica();
        }
        // Only the values ios and win enable a save shortcut; any other operating-system string
        // leaves saving to the button.
        if (Main.sistemaOperativo.equals("ios")) {
            if (Commands.keyCombSaveIOS.match(event)){
                invio();
            }
        }
        if (Main.sistemaOperativo.equals("win")) {
            if (Commands.keyCombSaveWIN.match(event)){
                invio();
            }
        }
    }
    //funzione uscita
    private void exit(Event event) {
        // Keyboard twin of uscita. It takes a general Event so that a KeyEvent can be passed in.
        // The window to hide is found from the event source, which for a key handler is the node
        // the handler is attached to.
        try {
            Alert conferma = new Alert(AlertType.CONFIRMATION,"Stai uscendo. Le modifiche non verranno salvate");
            DialogPane dialogPane = conferma.getDialogPane();
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            if (rispostaConferma.get() == ButtonType.OK) {
                if (modificato) {
                    System.exit(0);
                }
                else {    
                    ((Node)event.getSource()).getScene().getWindow().hide();
                }
            }
            else {
                conferma.close();
            }
        }
        catch (Exception e) {
            // Failures are reported as in uscita, so a keyboard exit error looks the same as one
            // from the button.
            if (Main.showError) {
                try {
                    Main.closeAppError=true;
                    String stacktrace=ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError){
                        Commands.scriviConfigError("error.titolo", "Classe: " +new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "+new Exception().getStackTrace()[0].getLineNumber()+"\nQuesto errore chiuderà l'applicazione");
                    }
                    else {
                        Commands.scriviConfigError("error.titolo", "Classe: " +new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());    
                    }
                    Commands.scriviConfigError("error.dettaglio",stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
                    Stage stage4 = new Stage();
                    if (Main.theme.equals(Main.chiaro)) {
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if (Main.theme.equals(Main.scuro)) {
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT); 
                    }
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();
                }
                catch(Exception f){
                    f.printStackTrace();;
                }
            }
            else {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(AlertType.ERROR,"Errore file non aggiornato");      
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(Main.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }
    }
    //funzione invio
    private void invio() throws NoSuchPaddingException, Exception {
        // Keyboard twin of pubblica, with the same steps and alerts. After a successful save,
        // modificato is set and the confirmation box is emptied.
        readBox();
        encryptedText=Commands.cryptPassword();
        // passwordAttuale is read after readBox, so it equals crypt here; both hold the live text
        // of the password box.
        String passwordAttuale = password.getText();
        // Decryption depends on db.password existing and being accepted by
        // Commands.decryptPassword. An exception here is not caught locally and goes back to
        // keyPressed.
        oldPassword = Commands.decryptPassword(leggiConfig ("db.password"));
        conferma=false;
        if (!(passwordAttuale.equals(oldPassword))) {
            controlloCampiPassword();
        }
        // Same mismatch handling as pubblica: an error alert, both password boxes emptied, fatto
        // false, then the warning.
        if (conferma) {
            Alert dialogoAllerta = new Alert(AlertType.ERROR,"I campi della password\n devono essere uguali"); 
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();  
            fatto=false;
            Confermapassword.setText("");
            password.setText("");
        }
        else {   
            fatto=true;
            setVariabiliConfig();
        } 
        if (fatto) {
            Alert dialogoAllerta = new Alert(AlertType.INFORMATION,"Le modifiche sono state applicate");       
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog"); 
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            modificato=true;
            Confermapassword.setText("");
        }
        else {
            Alert dialogoAllerta = new Alert(AlertType.WARNING,"Le modifiche non sono state applicate");       
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
    }
    //funzione ricarica
    private void ricarica() {
        // Keyboard twin of aggiorna: it rereads the file, refills the controls and reports the
        // result, discarding unsaved edits.
        try {
            encryptedText=Commands.cryptPassword();
            readProperties();
            setBox();
            Alert dialogoAllerta = new Alert(AlertType.INFORMATION,"Programma aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
        catch (Exception e) {
            // A reload error triggered from the keyboard is reported exactly as one from the
            // button in aggiorna.
            if (Main.showError) {
                try {
                    Main.closeAppError=true;
                    String stacktrace=ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError){
                        Commands.scriviConfigError("error.titolo", "Classe: " +new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "+new Exception().getStackTrace()[0].getLineNumber()+"\nQuesto errore chiuderà l'applicazione");
                    }
                    else {
                        Commands.scriviConfigError("error.titolo", "Classe: " +new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());    
                    }
                    Commands.scriviConfigError("error.dettaglio",stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
                    Stage stage4 = new Stage();
                    if (Main.theme.equals(Main.chiaro)) {
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if (Main.theme.equals(Main.scuro)) {
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT); 
                    }
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();
                }
                catch(Exception f){
                    f.printStackTrace();;
                }
            }
            else {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(AlertType.ERROR,"Programma non aggiornato");      
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(Main.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog"); 
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }
    }
}
