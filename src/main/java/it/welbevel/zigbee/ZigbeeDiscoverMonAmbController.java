/*
 * Backs a JavaFX form with five text boxes (address, port, user, password and service name) that
 * loads, saves and blanks a device configuration kept in two database tables. Values travel
 * between the widgets and the database through the public static str* fields: the Commands load
 * calls run first and the fields are then copied into the widgets, while saving copies the widgets
 * back into the fields and builds UPDATE statements from them. The flag fatto is set true in
 * initialize and cleared by a failing load or clear, and saves and clears read it to choose
 * between a success dialog and a warning. Each action catches its own exceptions and then either
 * opens a themed debug window or prints the trace, depending on Main.showError.
 */
package it.welbevel.zigbee;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.Optional;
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
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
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

import org.apache.commons.lang3.exception.ExceptionUtils;

public class ZigbeeDiscoverMonAmbController implements Initializable {
    
    /**
     * Static, so every instance of this controller and any other class share one copy.
     * setVariabiliBox, aggiorna and ricarica read these right after the two Commands queries, and
     * invio and pubblica overwrite them from the widgets before they write to the database.
     */
    public static String strIpAddress;
    public static String strPort;
    public static String strUsername;
    public static String strPassword;
    /**
     * Kept apart from the other four because it is saved to zigbee_configurazioneGenerale, while
     * they go to zigbee_configurazioneDevice.
     */
    public static String strNomeServizio;
    /**
     * The field has the same name as its type, so inside this class Commands.something resolves
     * through this instance, and that includes the key constants read in keyPressed.
     */
    private Commands Commands = new Commands();
    /**
     * Set true only in initialize and set false by the catch blocks of setVariabiliBox, aggiorna,
     * pulisci and clear. Nothing in this class sets it back to true, so after one such failure
     * every later save or clear in this window shows the warning dialog.
     */
    private boolean fatto;

    /**
     * Root layout, given the style class "Pane" in initialize.
     */
    @FXML
    private Pane Pane;
    @FXML
    private TextArea port;
    @FXML
    private Button exit;
    @FXML
    private Button aggiorna;
    @FXML
    private Button pulisci;
    /**
     * The only PasswordField; the other four inputs are TextAreas, and all five are read with
     * getText and filled with setText in the same way.
     */
    @FXML
    private PasswordField password;
    @FXML
    private TextArea username;
    @FXML
    private TextArea ipAddress;
    @FXML
    private TextArea nomeServizio;
    @FXML
    private Button pubblica;
    /**
     * Heading text, given the style class "Titolo" in initialize.
     */
    @FXML
    private Text titolo;
    

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // Starts each load as a success, so the dialogs of later saves report that the changes
        // were applied unless a load or clear fails first.
        fatto = true;
        // Adds the style classes that the theme stylesheets can target. The add calls append, so
        // the class list grows by one entry on each call.
        Pane.getStyleClass().add("Pane");
        titolo.getStyleClass().add("Titolo");
        
        // setVariabiliBox already catches Exception itself, so this outer handler only sees what
        // gets past that handling, and it prints nothing but a fixed word.
        try {
            setVariabiliBox();
        }
        catch (Exception e) {
            System.out.println("error");
        }
    }   
    
    /**
     * Fills the five boxes from the database on form load. On failure it clears fatto and reports
     * the error, but unlike aggiorna it shows no fallback alert when showError is off.
     */
    private void setVariabiliBox() {
        
        try {
            // Both queries run before any widget is touched, so if either one throws, all five
            // boxes keep whatever the FXML gave them.
            Commands.dbSelectVaiabiliMonAmbDiscover();
            Commands.dbSelectVaiabileNomeServizioDiscover();
            // Copies the static fields into the widgets; the queries above are expected to have
            // refreshed them.
            ipAddress.setText(strIpAddress);
            port.setText(strPort);
            username.setText(strUsername);
            password.setText(strPassword);
            nomeServizio.setText(strNomeServizio);
        } 
        catch (Exception e) {
            // Marks the load as failed, which turns the result of every later save or clear in
            // this window into the warning dialog.
            fatto = false;
            
            // With showError on, the error is stored through Commands and shown in a separate
            // debug window; otherwise the trace is only printed.
            if (Main.showError) { 
                try {
                    // Set false just before the check below, so the else branch always runs here
                    // and the title has no closing sentence.
                    Main.closeAppError = false;
                    
                    // ExceptionUtils.getStackTrace renders the full trace of e as a string,
                    // including any chained causes.
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                            
                    // new Exception().getStackTrace()[0] is the frame of the method running this
                    // statement. The class, method and line that are reported are therefore those
                    // of this reporting code, not the place where e was thrown.
                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: " +  new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " +  new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " +  new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione"); 
                    }
                    else {
                        Commands.scriviConfigError("error.titolo", "Classe: " +  new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " +  new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " +  new Exception().getStackTrace()[0].getLineNumber());  
                    }
                    // The full trace is stored under its own key, separate from the short title.
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    
                    // The FXML name has no leading slash, so it is looked up relative to this
                    // class's package.
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
                    Stage stage4 = new Stage();
                           
                    // Two separate checks: if Main.theme matches neither value, no stylesheet is
                    // added and the window keeps its default decorated style.
                    if (Main.theme.equals(Main.chiaro)) {
                        // Set css to scene 
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        // initStyle has to come before the stage is shown, or JavaFX throws
                        // IllegalStateException. The transparent fill lets any see-through areas
                        // set by the CSS show through.
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }    
                    
                    if (Main.theme.equals(Main.scuro)) {
                        // Set css to scene 
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }        
                    
                    // Uses the same application icon as the main window.
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    // Keeps the error window above the form, which stays open behind it.
                    stage4.setAlwaysOnTop(true);
                    // show returns at once, unlike showAndWait, so this method ends while the
                    // debug window is still open.
                    stage4.show();  
                    
                } catch (Exception f) {
                    f.printStackTrace();
                }
            }
            else {
                // With showError off, this method produces nothing but console output.
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Sets both the shared fields and the widgets to empty strings, not null. It does not touch
     * the database, so the caller has to write the blanks separately.
     */
    private void setBoxVuote() {
        strIpAddress = "";
        strPort = "";
        strUsername = "";
        strPassword = "";
        strNomeServizio = "";
        
        // Pushes the just-emptied fields into the boxes so that the screen and the statics agree.
        ipAddress.setText(strIpAddress);
        port.setText(strPort);
        username.setText(strUsername);
        password.setText(strPassword);
        nomeServizio.setText(strNomeServizio);
    }
    
    /**
     * Handles the exit button: it asks for confirmation and then hides the form's window. It
     * writes nothing, so edits that were not saved are lost.
     */
    @FXML
    private void uscita(ActionEvent event) {
       
        try {
            // A CONFIRMATION alert comes with OK and Cancel buttons by default.
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler uscire?");
            final DialogPane dialogPane = conferma.getDialogPane(); 
            // The dialog's stage is fetched before it is shown, so its icon and window style can
            // still be set.
            final Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona)); 
                    
            // Same two-theme pattern as the error window: the dialog stylesheet is picked by
            // theme, and "myDialog" is the class it targets.
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());        
                dialogPane.getStyleClass().add("myDialog");
            }
            // Like the stage above, this must happen before showAndWait opens the dialog.
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            // showAndWait blocks this handler until the dialog closes and returns the button
            // chosen.
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();        
            // Only OK hides the window that holds the button behind the event; any other answer
            // falls to the else branch.
            if (rispostaConferma.get() == ButtonType.OK) {
                ((Node) (event.getSource())).getScene().getWindow().hide();
            } else {
                // Reached for any answer other than OK, after showAndWait has already returned.
                conferma.close();
            }
        }
        catch (Exception e) { 
            // Same reporting as in setVariabiliBox, but this method leaves fatto unchanged.
            if (Main.showError) { 
                try {
                    // Reset to false right before the check, so the title gets no closing sentence
                    // here either.
                    Main.closeAppError = false;
                    
                    String stacktrace = ExceptionUtils.getStackTrace(e);    
                    
                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: " +  new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " +  new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " +  new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione"); 
                    }
                    else {
                        Commands.scriviConfigError("error.titolo", "Classe: " +  new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " +  new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " +  new Exception().getStackTrace()[0].getLineNumber());  
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace); 
                    
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
                    Stage stage4 = new Stage();
                           
                    if (Main.theme.equals(Main.chiaro)) {
                        // Set css to scene 
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }    
                    
                    if (Main.theme.equals(Main.scuro)) {
                        // Set css to scene 
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }        
                    
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();  
                    
                } catch (Exception f) {
                    f.printStackTrace();
                }
            }
            else {
                e.printStackTrace();
                // With showError off, a themed ERROR alert follows the printed trace.
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
                final DialogPane dialogPane = dialogoAllerta.getDialogPane(); 
                final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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
    
    /**
     * Handles the reload button: it reads both tables again, refreshes the five boxes and confirms
     * with an information dialog.
     */
    @FXML
    private void aggiorna(ActionEvent event) {
        
        try {
            // The queries run before any setText, so a failure leaves every box showing its
            // previous value.
            Commands.dbSelectVaiabiliMonAmbDiscover();
            Commands.dbSelectVaiabileNomeServizioDiscover();
            ipAddress.setText(strIpAddress);
            port.setText(strPort);
            username.setText(strUsername);
            password.setText(strPassword);
            nomeServizio.setText(strNomeServizio);
            
            // The info dialog is reached only after all five boxes have been set without an
            // exception.
            Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION,  "Programma aggiornato");
            final DialogPane dialogPane = dialogoAllerta.getDialogPane(); 
            final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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
            // A failed reload clears fatto, so later saves in this window end with the warning
            // dialog.
            fatto = false;
            
            if (Main.showError) { 
                try {
                    Main.closeAppError = false;
                    
                    String stacktrace = ExceptionUtils.getStackTrace(e);    
                    
                    // Always false here because it was assigned false two statements earlier.
                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: " +  new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " +  new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " +  new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione"); 
                    }
                    else {
                        Commands.scriviConfigError("error.titolo", "Classe: " +  new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " +  new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " +  new Exception().getStackTrace()[0].getLineNumber());  
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace); 
                    
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
                    Stage stage4 = new Stage();
                           
                    if (Main.theme.equals(Main.chiaro)) {
                        // Set css to scene 
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }    
                    
                    if (Main.theme.equals(Main.scuro)) {
                        // Set css to scene 
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }        
                    
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();  
                    
                } catch (Exception f) {
                    f.printStackTrace();
                }
            }
            else {
                e.printStackTrace();
                // Fallback alert shown when showError is off; it uses the same wording as the one
                // in ricarica.
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma non aggiornato");
                final DialogPane dialogPane = dialogoAllerta.getDialogPane(); 
                final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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
    
    /**
     * Writes NULL into all five stored settings. It is public and declares its checked exceptions,
     * so callers such as pulisci and clear have to handle failures.
     */
    public void setVariabiliDiscoverQuery() throws SQLException, ClassNotFoundException, IOException {
        
        // This UPDATE has no WHERE clause, so by standard SQL it sets these four columns on every
        // row of zigbee_configurazioneDevice.
        String command = "UPDATE zigbee_configurazioneDevice SET ip_address = NULL, port = NULL, username = NULL, password = NULL";
        Commands.dbInsertUpdateZigbee(command);
        
        // Runs only if the first statement did not throw. If this one fails, the device columns
        // are already NULL while nomeServizio keeps its value.
        String command1 = "UPDATE zigbee_configurazioneGenerale SET nomeServizio = NULL";
        Commands.dbInsertUpdateZigbee(command1);
    }
    
    /**
     * Handles the clear button: after confirmation it blanks the boxes and the stored values and
     * then reports the result based on fatto.
     */
    @FXML
    private void pulisci(ActionEvent event) {

        try {
            // The confirmation text is the same one clear uses for the keyboard shortcut.
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler cancellare\ntutte le varaibili di configurazione del dispositivo");
            final DialogPane dialogPane = conferma.getDialogPane(); 
            final Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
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
            // OK leads to the clear; any other answer only closes the dialog.
            if (rispostaConferma.get() == ButtonType.OK) {
                // The boxes are emptied before the database is written. If the UPDATE throws, the
                // screen shows blanks while the stored values remain.
                setBoxVuote();
                setVariabiliDiscoverQuery();
                
                // The two calls above never change fatto, so this branch reflects only earlier
                // failures in this window.
                if (fatto) {
                    Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
                    final DialogPane dialogPane1 = dialogoAllerta.getDialogPane(); 
                    final Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                    stageD1.getIcons().add(new Image(Main.fileIcona));  

                    if (Main.theme.equals(Main.scuro)) {
                        dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                        dialogPane1.getStyleClass().add("myDialog");
                    }
                    if (Main.theme.equals(Main.chiaro)) {
                        dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());        
                        dialogPane1.getStyleClass().add("myDialog");
                    }
                    stageD1.initStyle(StageStyle.TRANSPARENT);
                    stageD1.getScene().setFill(Color.TRANSPARENT); 
                    dialogoAllerta.showAndWait();  
                }
                else {
                    // Shown when an earlier load or clear failed, even if this clear succeeded.
                    Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING,  "File non aggiornato");
                    final DialogPane dialogPane2 = dialogoAllerta.getDialogPane(); 
                    final Stage stageD2 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                    stageD2.getIcons().add(new Image(Main.fileIcona));  
                        
                    if (Main.theme.equals(Main.scuro)) {
                        dialogPane2.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                        dialogPane2.getStyleClass().add("myDialog");
                    }
                    if (Main.theme.equals(Main.chiaro)) {
                        dialogPane2.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());        
                        dialogPane2.getStyleClass().add("myDialog");
                    }
                    stageD2.initStyle(StageStyle.TRANSPARENT);
                    stageD2.getScene().setFill(Color.TRANSPARENT); 
                    dialogoAllerta.showAndWait();
                }
            }
            else {
                conferma.close();
            }
        }
        catch (Exception e) { 
            // A failure here also makes later saves and clears in this window show the warning.
            fatto = false;
            
            if (Main.showError) { 
                try {
                    Main.closeAppError = false;
                    
                    String stacktrace = ExceptionUtils.getStackTrace(e);    
                    
                    // Never true here, because closeAppError was set to false just before.
                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: " +  new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " +  new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " +  new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione"); 
                    }
                    else {
                        Commands.scriviConfigError("error.titolo", "Classe: " +  new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " +  new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " +  new Exception().getStackTrace()[0].getLineNumber());  
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace); 
                    
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
                    Stage stage4 = new Stage();
                           
                    if (Main.theme.equals(Main.chiaro)) {
                        // Set css to scene 
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }    
                    
                    if (Main.theme.equals(Main.scuro)) {
                        // Set css to scene 
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }        
                    
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();  
                    
                } catch (Exception f) {
                    f.printStackTrace();
                }
            }
            else {
                e.printStackTrace();
                // The same ERROR text as in uscita is used for the fallback alert.
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
                final DialogPane dialogPane = dialogoAllerta.getDialogPane(); 
                final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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
    
    /**
     * Maps keyboard shortcuts to the same actions as the buttons. Each test is a separate if
     * rather than an else-if, so one event can start more than one action when the combinations
     * overlap.
     */
    @FXML
    private void keyPressed(KeyEvent event) {
       
        // The escape key constant comes from the Commands instance; exit gets the KeyEvent so it
        // can find the window through the event source.
        KeyCode code = event.getCode();
        if (code == Commands.escape) {
            exit(event);
        } 
        
        KeyCode code1 = event.getCode();
        // The reload key leads to ricarica, which behaves like aggiorna but leaves fatto unchanged
        // on failure.
        if (code1 == Commands.reload) {
            ricarica();
        } 
        
        // Main.sistemaOperativo is compared with fixed strings. For any other value only the
        // escape and reload keys act.
        if (Main.sistemaOperativo.equals("ios")) {
            // KeyCombination.match checks both the key and the modifier state of the event.
            if (Commands.keyCombSaveIOS.match(event)) {
                invio();
            }  
        }
        
        // The save shortcut for the "win" value uses its own combination, keyCombSaveWIN.
        if (Main.sistemaOperativo.equals("win")) {
            if (Commands.keyCombSaveWIN.match(event)) {
                invio();
            }  
        }
        
        // The clear shortcut leads to clear, which asks for confirmation before writing.
        if (Main.sistemaOperativo.equals("ios")) {
            if (Commands.keyCombPulisciIOS.match(event)) {
                clear();
            }  
        }
        
        if (Main.sistemaOperativo.equals("win")) {
            if (Commands.keyCombPulisciIOS.match(event)) {
                clear();
            }  
        }
    }
    
    /**
     * Keyboard twin of aggiorna: it reloads the boxes and shows the same info dialog, but a
     * failure here does not clear fatto.
     */
    private void ricarica() {
        
        try {
            // As in aggiorna, both queries finish before the boxes change.
            Commands.dbSelectVaiabiliMonAmbDiscover();
            Commands.dbSelectVaiabileNomeServizioDiscover();
            ipAddress.setText(strIpAddress);
            port.setText(strPort);
            username.setText(strUsername);
            password.setText(strPassword);
            nomeServizio.setText(strNomeServizio);
            
            // The success dialog uses the same wording as aggiorna's.
            Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION,  "Programma aggiornato");
            final DialogPane dialogPane = dialogoAllerta.getDialogPane(); 
            final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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
            
            // The error handling matches aggiorna's, apart from the missing fatto update.
            if (Main.showError) { 
                try {
                    Main.closeAppError = false;
                    
                    String stacktrace = ExceptionUtils.getStackTrace(e);    
                    
                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: " +  new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " +  new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " +  new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione"); 
                    }
                    else {
                        Commands.scriviConfigError("error.titolo", "Classe: " +  new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " +  new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " +  new Exception().getStackTrace()[0].getLineNumber());  
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace); 
                    
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
                    Stage stage4 = new Stage();
                           
                    if (Main.theme.equals(Main.chiaro)) {
                        // Set css to scene 
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }    
                    
                    if (Main.theme.equals(Main.scuro)) {
                        // Set css to scene 
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }        
                    
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();  
                    
                } catch (Exception f) {
                    f.printStackTrace();
                }
            }
            else {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma non aggiornato");
                final DialogPane dialogPane = dialogoAllerta.getDialogPane(); 
                final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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
    
    /**
     * Keyboard twin of uscita. It takes a plain Event so that keyPressed can pass its KeyEvent,
     * whose source is the node that carries the key handler.
     */
    private void exit(Event event) {
        
        try {
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler uscire?");
            final DialogPane dialogPane = conferma.getDialogPane(); 
            final Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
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
            // The event source is cast to Node so its scene's window can be hidden. A source that
            // is not a Node would throw ClassCastException, which the catch below handles.
            if (rispostaConferma.get() == ButtonType.OK) {
                ((Node) (event.getSource())).getScene().getWindow().hide();
            } else {
                conferma.close();
            }
        }
        catch (Exception e) { 
            
            // Same reporting as uscita, with fatto left unchanged.
            if (Main.showError) { 
                try {
                    Main.closeAppError = false;
                    
                    String stacktrace = ExceptionUtils.getStackTrace(e);    
                    
                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: " +  new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " +  new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " +  new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione"); 
                    }
                    else {
                        Commands.scriviConfigError("error.titolo", "Classe: " +  new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " +  new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " +  new Exception().getStackTrace()[0].getLineNumber());  
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace); 
                    
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
                    Stage stage4 = new Stage();
                           
                    if (Main.theme.equals(Main.chiaro)) {
                        // Set css to scene 
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }    
                    
                    if (Main.theme.equals(Main.scuro)) {
                        // Set css to scene 
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }        
                    
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();  
                    
                } catch (Exception f) {
                    f.printStackTrace();
                }
            }
            else {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
                final DialogPane dialogPane = dialogoAllerta.getDialogPane(); 
                final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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
    
    /**
     * Keyboard twin of pulisci with the same steps: confirm, blank the boxes, NULL the stored
     * values, then report the result based on fatto.
     */
    private void clear() {
        
        try {
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler cancellare\ntutte le varaibili di configurazione del dispositivo");
            final DialogPane dialogPane = conferma.getDialogPane(); 
            final Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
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
            // Only OK goes on to clear anything.
            if (rispostaConferma.get() == ButtonType.OK) {
                // The boxes are blanked before the database write, so if that write fails the
                // screen no longer matches the stored values.
                setBoxVuote();
                setVariabiliDiscoverQuery();
                
                // Neither call above changes fatto, so a success dialog here depends on no earlier
                // failure in this window.
                if (fatto) {
                    Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
                    final DialogPane dialogPane1 = dialogoAllerta.getDialogPane(); 
                    final Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                    stageD1.getIcons().add(new Image(Main.fileIcona));  

                    if (Main.theme.equals(Main.scuro)) {
                        dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                        dialogPane1.getStyleClass().add("myDialog");
                    }
                    if (Main.theme.equals(Main.chiaro)) {
                        dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());        
                        dialogPane1.getStyleClass().add("myDialog");
                    }
                    stageD1.initStyle(StageStyle.TRANSPARENT);
                    stageD1.getScene().setFill(Color.TRANSPARENT); 
                    dialogoAllerta.showAndWait();  
                }
                else {
                    Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING,  "File non aggiornato");
                    final DialogPane dialogPane2 = dialogoAllerta.getDialogPane(); 
                    final Stage stageD2 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                    stageD2.getIcons().add(new Image(Main.fileIcona));  
                        
                    if (Main.theme.equals(Main.scuro)) {
                        dialogPane2.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                        dialogPane2.getStyleClass().add("myDialog");
                    }
                    if (Main.theme.equals(Main.chiaro)) {
                        dialogPane2.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());        
                        dialogPane2.getStyleClass().add("myDialog");
                    }
                    stageD2.initStyle(StageStyle.TRANSPARENT);
                    stageD2.getScene().setFill(Color.TRANSPARENT); 
                    dialogoAllerta.showAndWait();
                }
            }
            else {
                conferma.close();
            }
        }
        catch (Exception e) { 
            // As in pulisci, a failure makes every later save in this window end with the warning.
            fatto = false;
            
            if (Main.showError) { 
                try {
                    Main.closeAppError = false;
                    
                    String stacktrace = ExceptionUtils.getStackTrace(e);    
                    
                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: " +  new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " +  new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " +  new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione"); 
                    }
                    else {
                        Commands.scriviConfigError("error.titolo", "Classe: " +  new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " +  new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " +  new Exception().getStackTrace()[0].getLineNumber());  
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace); 
                    
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
                    Stage stage4 = new Stage();
                           
                    if (Main.theme.equals(Main.chiaro)) {
                        // Set css to scene 
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }    
                    
                    if (Main.theme.equals(Main.scuro)) {
                        // Set css to scene 
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }        
                    
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();  
                    
                } catch (Exception f) {
                    f.printStackTrace();
                }
            }
            else {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
                final DialogPane dialogPane = dialogoAllerta.getDialogPane(); 
                final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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
    
    // Doubles backslashes and single quotes so a value can sit inside a quoted SQL literal; null stays null
    private static String sqlEscape(String value) {
        // Example: the input it's a\b becomes it''s a\\b. A doubled quote is how SQL writes one
        // quote inside a literal, and the doubled backslash covers databases that treat backslash
        // as an escape character.
        return value == null ? null : value.replace("\\", "\\\\").replace("'", "''");
    }
    
    /**
     * Keyboard save, the twin of pubblica. It copies the boxes into the statics, writes both
     * tables and then picks the result dialog from fatto, which this method never changes.
     */
    private void invio() {
        try {
            // The statics are updated before the database writes, so if a write throws they
            // already hold the new unsaved values.
            strIpAddress = ipAddress.getText();
            strPort = port.getText();
            strUsername = username.getText();
            strPassword = password.getText();
            strNomeServizio = nomeServizio.getText();
            
            // Each value is escaped and wrapped in single quotes; for example, port 8080 becomes
            // port = '8080'. There is no WHERE clause, so every row of the table is updated.
            String comando = "UPDATE zigbee_configurazioneDevice SET " +
            "ip_address = '" + sqlEscape(strIpAddress) + "', " +
            "port = '" + sqlEscape(strPort) + "', " +
            "username = '" + sqlEscape(strUsername) + "', " +
            "password = '" + sqlEscape(strPassword) + "'";
            // Executed through Commands as plain text. A failure jumps straight to the catch
            // below, and the second table is not written.
            Commands.dbInsertUpdateZigbee(comando);

            // Written only after the device update has succeeded.
            String comando1 = "UPDATE zigbee_configurazioneGenerale SET " +
            "nomeServizio = '" + sqlEscape(strNomeServizio) + "'";
            Commands.dbInsertUpdateZigbee(comando1);
            
            // Not set anywhere in this method, so the dialog shows success unless an earlier load
            // or clear failed.
            if (fatto) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
                final DialogPane dialogPane = dialogoAllerta.getDialogPane(); 
                final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                // The icon here comes from ConfigIndexController.fileIcona, while the other
                // dialogs in this class use Main.fileIcona.
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));  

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
            else {
                Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING,  "File non aggiornato");
                final DialogPane dialogPane = dialogoAllerta.getDialogPane(); 
                final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));  
                    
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
        catch (Exception e) { 
            
            if (Main.showError) { 
                try {
                    // Set true here, unlike the other handlers, so the check below adds the
                    // closing sentence to the stored title.
                    Main.closeAppError = true;
                    
                    String stacktrace = ExceptionUtils.getStackTrace(e);    
                    
                    // Always true at this point because of the assignment just above.
                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: " +  new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " +  new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " +  new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione"); 
                    }
                    else {
                        Commands.scriviConfigError("error.titolo", "Classe: " +  new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " +  new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " +  new Exception().getStackTrace()[0].getLineNumber());  
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace); 
                    
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
                    Stage stage4 = new Stage();
                           
                    if (Main.theme.equals(Main.chiaro)) {
                        // Set css to scene 
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }    
                    
                    if (Main.theme.equals(Main.scuro)) {
                        // Set css to scene 
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }        
                    
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();  
                    
                } catch (Exception f) {
                    f.printStackTrace();
                }
            }
            else {
                e.printStackTrace();
                // The fallback ERROR alert for save failures has its own two-line message.
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "File non aggiornato\nSe non vuoi un dispositivo devi togliere la spunta");
                final DialogPane dialogPane = dialogoAllerta.getDialogPane(); 
                final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));  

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
    
    /**
     * Handles the save button with the same steps as invio. Every Exception from the try body is
     * caught here, so the declared checked exceptions do not leave the method from those
     * statements.
     */
    @FXML
    private void pubblica(ActionEvent event) throws SQLException, ClassNotFoundException, IOException {
     
        try {
            // The widget values replace the shared statics before the write, just as in invio.
            strIpAddress = ipAddress.getText();
            strPort = port.getText();
            strUsername = username.getText();
            strPassword = password.getText();
            strNomeServizio = nomeServizio.getText();
            
            // Same escaped, quoted UPDATE as in invio, applied without a WHERE clause.
            String comando = "UPDATE zigbee_configurazioneDevice SET " +
            "ip_address = '" + sqlEscape(strIpAddress) + "', " +
            "port = '" + sqlEscape(strPort) + "', " +
            "username = '" + sqlEscape(strUsername) + "', " +
            "password = '" + sqlEscape(strPassword) + "'";
            Commands.dbInsertUpdateZigbee(comando);

            String comando1 = "UPDATE zigbee_configurazioneGenerale SET " +
            "nomeServizio = '" + sqlEscape(strNomeServizio) + "'";
            // Reached only if the device UPDATE did not throw.
            Commands.dbInsertUpdateZigbee(comando1);
            
            // fatto reflects earlier loads and clears, not the two writes just made.
            if (fatto) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
                final DialogPane dialogPane = dialogoAllerta.getDialogPane(); 
                final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));  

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
            else {
                Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING,  "File non aggiornato");
                final DialogPane dialogPane = dialogoAllerta.getDialogPane(); 
                final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));  
                    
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
        catch (Exception e) { 
            if (Main.showError) { 
                try {
                    // As in invio, a failed save reports with the closing-sentence title.
                    Main.closeAppError = true;
                    
                    String stacktrace = ExceptionUtils.getStackTrace(e);    
                    
                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: " +  new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " +  new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " +  new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione"); 
                    }
                    else {
                        Commands.scriviConfigError("error.titolo", "Classe: " +  new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " +  new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " +  new Exception().getStackTrace()[0].getLineNumber());  
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace); 
                    
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
                    Stage stage4 = new Stage();
                           
                    if (Main.theme.equals(Main.chiaro)) {
                        // Set css to scene 
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }    
                    
                    if (Main.theme.equals(Main.scuro)) {
                        // Set css to scene 
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }        
                    
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();  
                    
                } catch (Exception f) {
                    f.printStackTrace();
                }
            }
            else {
                e.printStackTrace();
                // Fallback alert used when showError is off, with the same text as in invio.
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "File non aggiornato\nSe non vuoi un dispositivo devi togliere la spunta");
                final DialogPane dialogPane = dialogoAllerta.getDialogPane(); 
                final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));  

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
