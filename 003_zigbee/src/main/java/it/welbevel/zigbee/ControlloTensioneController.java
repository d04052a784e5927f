/*
 * Backs a JavaFX form that edits one room's voltage-check settings: two notification delays typed
 * in minutes and one switch device, with every other device row locked off. The room is the id in
 * key, read from ConfigIndexController.stanza when the controller is built, and all database
 * access goes through a Commands instance. Delays are stored as milliseconds and shown as minutes,
 * passing through several string fields on the way. Saving runs readBox, controlloValori,
 * setVariabili, convertNotifiche, scriviVariabili, readProperties and setBox in that order. Save,
 * reload, exit and delete each have a button handler and a matching key handler, and
 * Main.showError chooses between a debug error window and a plain alert.
 */
package it.welbevel.zigbee;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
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
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Form state lives in instance fields that each step reads from and writes to, so the steps depend
 * on the order they run in. A few static fields are shared outside this instance: readProperties
 * and interruttoreBox read the stored values from them.
 */
public class ControlloTensioneController implements Initializable {

    ObservableList listDisp = FXCollections.observableArrayList();
    /**
     * Result flag for the last save. controlloValori sets it false when either delay is rejected,
     * and the save handlers then show the warning dialog instead of the success one. initialize
     * starts it at true.
     */
    private boolean fatto;
    /**
     * Alert delay in minutes as text. readBox fills it from notAlertBox, controlloValori blanks it
     * when the input is invalid, and convertNotifiche rebuilds it from strTimeAlertMilli.
     */
    private String timeAlert;
    /**
     * Voltage delay in minutes as text. It is kept in step with notTensioneBox and
     * strTimeTensioneMilli in the same way as timeAlert.
     */
    private String timeTensione;
    /**
     * Alert delay in milliseconds as last loaded by readProperties. It is never null after that
     * call, and setBox depends on this because it calls equals on it.
     */
    private String notiAlert;
    /**
     * Voltage delay in milliseconds from readProperties, with the same non-null guarantee as
     * notiAlert once that call has run.
     */
    private String notiTensione;
    /**
     * Alert delay in milliseconds as text. It is first loaded from the database by
     * setVariabiliIniziale and later recomputed from the typed minutes by setVariabili. It stays
     * null if the initial query throws.
     */
    private String strTimeAlertMilli;
    /**
     * Voltage delay in milliseconds as text, filled the same two ways as strTimeAlertMilli.
     */
    private String strTimeTensioneMilli;
    /**
     * Room name shown in Titolo and quoted in the delete dialogs. readProperties and
     * setVariabiliIniziale reload it, and it is set to empty when no name is found.
     */
    private String titoloLavoro;
    /**
     * Switch device for the room. After readBox it holds the bare combo value. After
     * readProperties or ticking the box it holds the stored, prefixed value. It is empty when
     * there is no switch.
     */
    private String nomeDispInterruttore;
    /**
     * Stored switch value, prefix included. readProperties reads it right after
     * commandi.dbSetVariabiliControlloTensione(key), and interruttoreBox restores the combo from
     * it.
     */
    public static String strNomeInterruttore;
    /**
     * Null until the first controlloValori call. scriviVariabili skips writing only when this is
     * exactly false, so null lets a write go ahead.
     */
    private Boolean valoriCorretti;
    //invoco classe commandi
    private Commands commandi = new Commands();
    /**
     * Stored voltage delay in milliseconds. readProperties reads it after
     * commandi.dbSetVariabiliControlloTensione(key) and treats null as empty.
     */
    public static String strNotificaTensione;
    /**
     * Stored alert delay in milliseconds, read the same way as strNotificaTensione.
     */
    public static String strNotificaAlert;
    public static String descDispInterruttore;
    /**
     * Prefix put in front of the switch name when it is written. interruttoreBox clears it when
     * the box is unticked and sets it again when the box is ticked.
     */
    private String tagInterruttore = "interruttore-";
    /**
     * Room id copied once, at construction, from ConfigIndexController.stanza, so this form keeps
     * addressing the same room even if that static changes later. The SQL built below uses it as a
     * bare, unquoted number.
     */
    private String key = ConfigIndexController.stanza;
    
    @FXML
    private Button invio;
    @FXML
    private TextField Titolo;
    @FXML
    private Button exit;
    @FXML
    private TextField NotificaAlertText;
    @FXML
    private TextField NotificaTensioneText;
    /**
     * Minutes before the alert notification. An empty box is saved as an empty string.
     */
    @FXML
    private TextField notAlertBox;
    /**
     * Minutes before the voltage notification, handled like notAlertBox.
     */
    @FXML
    private TextField notTensioneBox;
    @FXML
    private Button aggiorna;
    @FXML
    private CheckBox sensoreTemperatura;
    @FXML
    private CheckBox portaFinestraBox;
    @FXML
    private CheckBox luceBox;
    /**
     * The only device checkbox that setControlloTensioneBox leaves usable.
     */
    @FXML
    private CheckBox interruttoreBox;
    @FXML
    private CheckBox sirenaBox;
    @FXML
    private ComboBox<String> nomeSensoreTemperatura;
    @FXML
    private ComboBox<String> nomePortaFinestra;
    @FXML
    private ComboBox<String> nomeLuce;
    /**
     * Shows switch names without the interruttore- prefix. The prefix is removed on load and added
     * back on save.
     */
    @FXML
    private ComboBox<String> nomeInterruttore;
    @FXML
    private ComboBox<String> nomeSirena;
    @FXML
    private ComboBox<String> nomePulsante;
    @FXML
    private CheckBox pulsanteBox;
    @FXML
    private Label Titolo11111;
    @FXML
    private Label Titolo111111;
    @FXML
    private Label Titolo1111111;
    @FXML
    private CheckBox movimentoBox;
    @FXML
    private ComboBox<?> nomeMovimento;
    @FXML
    private Button eliminaStanza;
    @FXML
    private CheckBox lumBox;
    @FXML
    private ComboBox<?> nomeLum;
    @FXML
    private Button posTemp;
    @FXML
    private Button posContatto;
    @FXML
    private Button posLuce;
    /**
     * Shows where the selected switch is. It is disabled whenever the switch row is off.
     */
    @FXML
    private Button posInterruttore;
    @FXML
    private Button posMovimento;
    @FXML
    private Button posPulsante;
    @FXML
    private Button posSirena;
    @FXML
    private Button posLum;
    @FXML
    private Text titolo;
    
    @FXML
    private ImageView imgDelete;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // FXMLLoader calls this once, after the fields are injected. The icon choice compares
        // Main.theme with the literal dark, whereas the dialogs compare against Main.scuro and
        // Main.chiaro.
        titolo.getStyleClass().add("Titolo");
        fatto = true;
        // Chooses the delete icon variant that suits the current theme.
        if(Main.theme.equals("dark")){
            imgDelete.setImage(new Image("img/deleteL.png"));
        }else{
            imgDelete.setImage(new Image("img/deleteD.png"));
        }
        
        try {
            // Setup order matters. Rows are locked and combos filled first, then
            // setVariabiliIniziale and convertNotifiche fill the minute fields. readProperties
            // must run before setBox, because setBox calls equals on notiAlert and notiTensione,
            // which stay null until readProperties assigns them.
            setDefaultHilt();
            setControlloTensioneBox();
            // Fills the combos with their items before readProperties sets the switch combo's
            // value.
            setTendine();
            setVariabiliIniziale();
            convertNotifiche();
            readProperties();
            setBox();

            // readProperties leaves the combo value untouched when no switch is stored, so a null
            // or empty value here means the room has no switch. In that case the row is unticked,
            // and its combo and position button are disabled, although setControlloTensioneBox had
            // enabled the combo.
            if(nomeInterruttore.getValue()==null || nomeInterruttore.getValue().equals("")){
                interruttoreBox.setSelected(false);
                nomeInterruttore.setDisable(true);
                posInterruttore.setDisable(true);
            }
            
        } catch (Exception e) {
            // Per Debugging ATTENZIONE!!!!!
            if(Main.showError){
                
                // Debug path. It writes a title and the full trace through
                // commandi.scriviConfigError under error.titolo and error.dettaglio, then opens
                // DialogErrorDebug.fxml in a separate stage that stays on top.
                try {
                    // Sets the shared flag that the title branch below reads.
                    Main.closeAppError= true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if(Main.closeAppError != true){
                        commandi.scriviConfigError("error.titolo", "Classe: " +
                            new Exception().getStackTrace()[0].getClassName() +
                            "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                            "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }else{
                        // The new Exception is created here, so its first frame names this
                        // handler's own class, method and line rather than the place where e was
                        // thrown. The thrown location is only in e's trace, which goes to
                        // error.dettaglio.
                        commandi.scriviConfigError("error.titolo", "Classe: " +
                            new Exception().getStackTrace()[0].getClassName() +
                            "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                            "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    }
                    // Writes the complete trace text of e as the detail entry.
                    commandi.scriviConfigError("error.dettaglio", stacktrace);
                    // The dialog's FXML is resolved relative to this class. If loading it fails,
                    // the inner catch only prints the error.
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene sceneErrore = new Scene((Parent) loader.load());

                    Stage stageErrore = new Stage();

                    // The light and dark themes each get their stylesheet and a transparent stage
                    // and fill. Any other theme value leaves the stage decorated and without a
                    // theme stylesheet.
                    if(Main.theme.equals(Main.chiaro)){
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        sceneErrore.getStylesheets().add(css);
                        stageErrore.initStyle(StageStyle.TRANSPARENT);
                        sceneErrore.setFill(Color.TRANSPARENT);
                    }

                    if(Main.theme.equals(Main.scuro)){
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        sceneErrore.getStylesheets().add(css);
                        stageErrore.initStyle(StageStyle.TRANSPARENT);
                        sceneErrore.setFill(Color.TRANSPARENT);
                    }
                    
                    // Uses the application icon from Main. The alerts elsewhere use
                    // ConfigIndexController.fileIcona.
                    stageErrore.getIcons().add(new Image(Main.fileIcona));
                    stageErrore.setScene(sceneErrore);
                    // Keeps the error window above the form so it cannot be hidden behind it.
                    stageErrore.setAlwaysOnTop(true);
                    stageErrore.show();

                } catch (Exception errore) {
                    // If reporting itself fails, it is only printed, and the original error then
                    // appears in no window.
                    errore.printStackTrace();
                }
            }else{
                // With showError off, startup errors are only printed, and the form opens with
                // whatever setup steps had already finished.
                e.printStackTrace();
            }    
        }
    }

    @FXML
    private void Tastoinvio(ActionEvent event) {

        // Button save, worked example: typing 5 in notAlertBox gives timeAlert "5", and
        // controlloValori accepts it. setVariabili makes strTimeAlertMilli "300000",
        // convertNotifiche turns it back into "5", and scriviVariabili writes "300000" under
        // notifica.alert. readProperties and setBox then reload the stored value and show 5.
        try {
            // Must run first, because controlloValori checks timeAlert without reading notAlertBox
            // again.
            readBox();
            // On invalid input this blanks the bad field and sets fatto false. The later steps
            // still run, but scriviVariabili returns without writing anything.
            controlloValori();
            // Works from the possibly blanked minute fields, so a rejected entry becomes an empty
            // millisecond string.
            setVariabili();
            convertNotifiche();
            scriviVariabili();
            // Reloading after the write makes the boxes show what the database now holds rather
            // than what was typed.
            readProperties();
            setBox();

            // fatto reflects validation only. Database or parse failures throw and are handled by
            // the catch instead.
            if (fatto) {
                // Success dialog. The same styling sequence is used for every themed alert in this
                // class.
                Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
    
                // get the stage link
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                // Put the icon in the top of the window
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
    
                // Each theme adds its dialog stylesheet and the myDialog style class. If the theme
                // is neither value, the dialog keeps the default look.
                if(Main.theme.equals(Main.scuro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                if(Main.theme.equals(Main.chiaro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                // initStyle must be called before the stage is first shown, which is why it comes
                // before showAndWait.
                stageD.initStyle(StageStyle.TRANSPARENT);
                // A transparent scene fill lets only the styled dialog pane paint, with no window
                // background around it.
                dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
    
            } else {
                // Shown when validation rejected a delay. In that case nothing was written to the
                // database.
                Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();

                // get the stage link
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                // Put the icon in the top of the window
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

                if(Main.theme.equals(Main.scuro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                if(Main.theme.equals(Main.chiaro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                stageD.initStyle(StageStyle.TRANSPARENT);
                dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        } catch (Exception e) {
            // Same debug reporting as in initialize, but triggered by a failed save.
            if(Main.showError){
                // Per Debugging ATTENZIONE!!!!!
                try {
                    Main.closeAppError= true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if(Main.closeAppError != true){
                        commandi.scriviConfigError("error.titolo", "Classe: " +
                            new Exception().getStackTrace()[0].getClassName() +
                            "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                            "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }else{
                        // The frame recorded here points at this handler's catch block.
                        commandi.scriviConfigError("error.titolo", "Classe: " +
                            new Exception().getStackTrace()[0].getClassName() +
                            "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                            "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    }
                    commandi.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene sceneErrore = new Scene((Parent) loader.load());

                    Stage stageErrore = new Stage();

                    if(Main.theme.equals(Main.chiaro)){
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        sceneErrore.getStylesheets().add(css);
                        stageErrore.initStyle(StageStyle.TRANSPARENT);
                        sceneErrore.setFill(Color.TRANSPARENT);
                    }

                    if(Main.theme.equals(Main.scuro)){
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        sceneErrore.getStylesheets().add(css);
                        stageErrore.initStyle(StageStyle.TRANSPARENT);
                        sceneErrore.setFill(Color.TRANSPARENT);
                    }
                    
                    stageErrore.getIcons().add(new Image(Main.fileIcona));
                    stageErrore.setScene(sceneErrore);
                    stageErrore.setAlwaysOnTop(true);
                    stageErrore.show();

                } catch (Exception errore) {
                    errore.printStackTrace();
                }
                
            }else{
                
                // Without debug mode, the trace is printed and the user is told to untick any
                // device they do not want. A digit string too long for int also ends up here,
                // because controlloValori's pattern accepts it but Integer.parseInt throws.
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "File non aggiornato\n" + 
                    "Se non vuoi un dispositivo devi togli la spunta");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();

                // get the stage link
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                // Put the icon in the top of the window
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

                if(Main.theme.equals(Main.scuro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                if(Main.theme.equals(Main.chiaro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                stageD.initStyle(StageStyle.TRANSPARENT);
                dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }
    }  

    /**
     * Bound in the FXML. It has no effect.
     */
    @FXML
    private void text(ActionEvent event) {
        
    }

    @FXML
    private void uscita(ActionEvent event) {
        
        // Asks before closing because changes not yet saved are lost. No data is written whichever
        // answer is given.
        try {
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler uscire "
                + "\ndalla configurazione di questa stanza? "
                + "\n\nPerderai tutte le modifiche non pubblicate.");

            DialogPane dialogPane = conferma.getDialogPane();

            // get the stage link
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            // Put the icon in the top of the window
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

            if(Main.theme.equals(Main.scuro)){
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            
            if(Main.theme.equals(Main.chiaro)){
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            
            stageD.initStyle(StageStyle.TRANSPARENT);
            conferma.getDialogPane().getScene().setFill(Color.TRANSPARENT);

            // showAndWait blocks until the dialog closes, so the answer is available on the next
            // line.
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
                
            // The event source is the exit button, and hiding its scene's window closes the whole
            // form.
            if (rispostaConferma.get() == ButtonType.OK){
                ((Node) (event.getSource())).getScene().getWindow().hide();
            }else{
                // Any answer other than OK keeps the form open.
                conferma.close();
            }
        } catch (Exception e) {
            // Debug reporting for a failure while building or showing the exit dialog.
            if(Main.showError){
                // Per Debugging ATTENZIONE!!!!!
                try {
                    Main.closeAppError= true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if(Main.closeAppError != true){
                        commandi.scriviConfigError("error.titolo", "Classe: " +
                            new Exception().getStackTrace()[0].getClassName() +
                            "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                            "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }else{
                        commandi.scriviConfigError("error.titolo", "Classe: " +
                            new Exception().getStackTrace()[0].getClassName() +
                            "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                            "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    }
                    commandi.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene sceneErrore = new Scene((Parent) loader.load());

                    Stage stageErrore = new Stage();

                    if(Main.theme.equals(Main.chiaro)){
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        sceneErrore.getStylesheets().add(css);
                        stageErrore.initStyle(StageStyle.TRANSPARENT);
                        sceneErrore.setFill(Color.TRANSPARENT);
                    }

                    if(Main.theme.equals(Main.scuro)){
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        sceneErrore.getStylesheets().add(css);
                        stageErrore.initStyle(StageStyle.TRANSPARENT);
                        sceneErrore.setFill(Color.TRANSPARENT);
                    }
                    
                    stageErrore.getIcons().add(new Image(Main.fileIcona));
                    stageErrore.setScene(sceneErrore);
                    stageErrore.setAlwaysOnTop(true);
                    stageErrore.show();

                } catch (Exception errore) {
                    errore.printStackTrace();
                }
            }else{
                
                // Plain path: the trace is printed and a generic error alert is shown.
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();

                // get the stage link
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                // Put the icon in the top of the window
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

                if(Main.theme.equals(Main.scuro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                if(Main.theme.equals(Main.chiaro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                stageD.initStyle(StageStyle.TRANSPARENT);
                dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }
    }

    /**
     * Bound in the FXML. It has no effect.
     */
    @FXML
    private void notAlert(ActionEvent event){
    }

    @FXML
    private void aggiorna(ActionEvent event) {

        // Reload from the database. readProperties and then setBox overwrite the title and both
        // delay boxes, which drops unsaved edits. The combo is reset only when a switch is stored.
        try {
            
            readProperties();
            setBox();
            // Confirms the reload. It is shown only if both steps succeeded.
            Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Programma aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            
            // get the stage link
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            // Put the icon in the top of the window
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            
            if(Main.theme.equals(Main.scuro)){
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }

            if(Main.theme.equals(Main.chiaro)){
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }

            stageD.initStyle(StageStyle.TRANSPARENT);
            dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();

        } catch (Exception e) {
            // Debug reporting for a failed reload.
            if(Main.showError){
                // Per Debugging ATTENZIONE!!!!!
                try {
                    Main.closeAppError= true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if(Main.closeAppError != true){
                        commandi.scriviConfigError("error.titolo", "Classe: " +
                            new Exception().getStackTrace()[0].getClassName() +
                            "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                            "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }else{
                        commandi.scriviConfigError("error.titolo", "Classe: " +
                            new Exception().getStackTrace()[0].getClassName() +
                            "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                            "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    }
                    commandi.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene sceneErrore = new Scene((Parent) loader.load());

                    Stage stageErrore = new Stage();

                    if(Main.theme.equals(Main.chiaro)){
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        sceneErrore.getStylesheets().add(css);
                        stageErrore.initStyle(StageStyle.TRANSPARENT);
                        sceneErrore.setFill(Color.TRANSPARENT);
                    }

                    if(Main.theme.equals(Main.scuro)){
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        sceneErrore.getStylesheets().add(css);
                        stageErrore.initStyle(StageStyle.TRANSPARENT);
                        sceneErrore.setFill(Color.TRANSPARENT);
                    }
                    
                    stageErrore.getIcons().add(new Image(Main.fileIcona));
                    stageErrore.setScene(sceneErrore);
                    stageErrore.setAlwaysOnTop(true);
                    stageErrore.show();

                } catch (Exception errore) {
                    errore.printStackTrace();
                }
            }else{
                
                // Plain path: the trace is printed and the user is told the reload did not happen.
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();

                // get the stage link
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                // Put the icon in the top of the window
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

                if(Main.theme.equals(Main.scuro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                if(Main.theme.equals(Main.chiaro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                stageD.initStyle(StageStyle.TRANSPARENT);
                dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }
        
    }

    @FXML private void eliminaStanza(ActionEvent event) throws ClassNotFoundException, SQLException, IOException {
        // Not wrapped in a try, so SQL, driver and I/O exceptions propagate out of this handler
        // instead of reaching the error dialogs the other handlers use.
        Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler eliminare la stanza '" + titoloLavoro + "' definitivamente?");
        DialogPane dialogPane = conferma.getDialogPane();

        // get the stage link
        Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
        // Put the icon in the top of the window
        stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

        if(Main.theme.equals(Main.scuro)){
            dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }
        
        if(Main.theme.equals(Main.chiaro)){
            dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }
        
        stageD.initStyle(StageStyle.TRANSPARENT);
        conferma.getDialogPane().getScene().setFill(Color.TRANSPARENT);

        // Blocks until the user answers. The room is deleted only on OK.
        Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            
        if (rispostaConferma.get() == ButtonType.OK){
            
            // dbDeleteStanza reports the outcome as a boolean for the room in key, and each
            // outcome gets its own dialog naming the room from titoloLavoro. The form window is
            // hidden after either outcome.
            boolean controllo = commandi.dbDeleteStanza(key);
            if(controllo == true){
                Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Stanza '" + titoloLavoro + "' eliminata");
                DialogPane dialogPaneEliminata = dialogoAllerta.getDialogPane();
                
                // get the stage link
                Stage stageDialogo = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                // Put the icon in the top of the window
                stageDialogo.getIcons().add(new Image(ConfigIndexController.fileIcona));
                
                if(Main.theme.equals(Main.scuro)){
                    dialogPaneEliminata.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPaneEliminata.getStyleClass().add("myDialog");
                }
                
                if(Main.theme.equals(Main.chiaro)){
                    dialogPaneEliminata.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPaneEliminata.getStyleClass().add("myDialog");
                }
                
                stageDialogo.initStyle(StageStyle.TRANSPARENT);
                dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }else{
                // Failure path. The window still closes afterwards, so the user has to reopen the
                // room to try again.
                Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Non sono riuscito ad eliminare la stanza '" + titoloLavoro + "'");
                DialogPane dialogPaneNonEliminata = dialogoAllerta.getDialogPane();

                // get the stage link
                Stage stageDNonEliminata = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                // Put the icon in the top of the window
                stageDNonEliminata.getIcons().add(new Image(ConfigIndexController.fileIcona));

                if(Main.theme.equals(Main.scuro)){
                    dialogPaneNonEliminata.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPaneNonEliminata.getStyleClass().add("myDialog");
                }
                
                if(Main.theme.equals(Main.chiaro)){
                    dialogPaneNonEliminata.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPaneNonEliminata.getStyleClass().add("myDialog");
                }
                
                stageDNonEliminata.initStyle(StageStyle.TRANSPARENT);
                dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
            
            ((Node) (event.getSource())).getScene().getWindow().hide();
        }else{
            // Cancel leaves the room and the form untouched.
            conferma.close();
        }
    }

    //Legge e scrive le variabili nella riga del controllo tensione
    public void scriviVariabili() throws IOException, SQLException, ClassNotFoundException {

        // Non scrive nulla se i valori inseriti non sono validi
        if (Boolean.FALSE.equals(valoriCorretti)) {
            // Returning here writes neither delay, the name nor the switch, so one bad delay
            // blocks the whole save.
            return;
        }
        
        //Converte la variabile da minuti a millisecondi, in modo da scriverla sul db
        String alert = convertiNotifiche(timeAlert);
        // timeAlert holds minutes text, so "5" is stored as "300000" and an empty box as an empty
        // string.
        scriviQueryVariabileAmbiente("notifica.alert", alert);

        //Converte la variabile da minuti a millisecondi, in modo da scriverla sul db
        String tensione = convertiNotifiche(timeTensione);
        // Same conversion for the voltage delay, stored under notifica.tensione.
        scriviQueryVariabileAmbiente("notifica.tensione", tensione);

        // Scrive il nome dell'ambiente sul db 
        commandi.dbInsertNomeAmbiente(key, Titolo.getText());

        // A chosen switch is stored with tagInterruttore in front, so a combo value luce1 becomes
        // interruttore-luce1. readProperties strips that prefix again on load.
        if(nomeDispInterruttore != null && !nomeDispInterruttore.equals("")){
            scriviQueryVariabileAmbiente("light.interruttoreTensione1", tagInterruttore+ nomeDispInterruttore);
        }

        // With no switch, the key is still written as an empty string, so any previously stored
        // switch is cleared rather than kept.
        if(nomeDispInterruttore == null || nomeDispInterruttore.equals("")){
            scriviQueryVariabileAmbiente("light.interruttoreTensione1", "");
        }
    }

    /**
     * Each setting write goes to the current room through key. chiave picks the setting row and
     * valore replaces its value.
     */
    public void scriviQueryVariabileAmbiente(String chiave, String valore) throws SQLException, ClassNotFoundException {
        commandi.dbUpdateVariabileAmbiente(key, chiave, valore);
    }

    /**
     * Converts minutes text to milliseconds text: "2" gives "120000" and "" stays "". The
     * multiplication is int arithmetic and stays exact only up to 35791 minutes (2,147,460,000
     * ms). A non-integer throws NumberFormatException, and a null valore throws on equals.
     */
    public String convertiNotifiche(String valore) {
        if (!valore.equals("")) {
            valore = "" + (Integer.parseInt(valore) * 60000);
        } else {
            valore = "";
        }
        return valore;
    }

    /**
     * Copies the raw text of both boxes and the combo value without checking them. Validation is
     * left to controlloValori.
     */
    public void readBox() {
        timeAlert = notAlertBox.getText();
        timeTensione = notTensioneBox.getText();

        // Takes the bare name. scriviVariabili adds tagInterruttore when storing it.
        nomeDispInterruttore = nomeInterruttore.getValue();
        String cc = "";
    }

    public void setBox() {

        // Overwrites the title field with titoloLavoro, so any unsaved title edit is lost on
        // reload and after a save.
        Titolo.setText(titoloLavoro);

        // Integer division truncates, so a stored 90000 ms shows as 1. An empty stored value
        // leaves the box empty so that setDefaultHilt's prompt hint can show. A stored value that
        // is not an integer throws here.
        if (!notiAlert.equals("")) {
            int nAlert = Integer.parseInt(notiAlert) / 60000;
            notAlertBox.setText("" + nAlert);
        } else {
            notAlertBox.setText("");
        }

        // Same conversion and truncation for the voltage delay box.
        if (!notiTensione.equals("")) {
            int nTensione = Integer.parseInt(notiTensione) / 60000;
            notTensioneBox.setText("" + nTensione);
        } else {
            notTensioneBox.setText("");
        }
    }

    public void readProperties() throws SQLException, ClassNotFoundException {

        // The static strNotificaAlert, strNotificaTensione and strNomeInterruttore are read
        // straight after this call for the same room.
        commandi.dbSetVariabiliControlloTensione(key);

        // riempie le variabili con quello che trova al db
        if (strNotificaAlert != null) {
            notiAlert = strNotificaAlert;
        }else{
            notiAlert = "";
        }
        if (strNotificaTensione != null) {
            notiTensione = strNotificaTensione;
        }else{
            notiTensione = "";
        }
        // The name query runs once for the null test and again for the value, so each call issues
        // two SELECTs.
        if (setQueryNome(key) != null) {
            titoloLavoro = setQueryNome(key);
        } else {
            titoloLavoro = "";
        }

        // The stored value carries the interruttore- prefix, and replace removes every occurrence
        // of it before the bare name is shown. When nothing is stored, only the field is cleared
        // and the combo keeps its current value.
        if (strNomeInterruttore != null) {

            nomeDispInterruttore = strNomeInterruttore;
            String replace = nomeDispInterruttore.replace("interruttore-", "");
            nomeInterruttore.setValue(replace);
        } else {
            nomeDispInterruttore = "";
        }
    }

    /**
     * Looks up one setting for this room: key is compared as a bare id and chiave as a quoted
     * string such as notifica.alert. The result is whatever commandi.dbSelectVariabili returns for
     * that SELECT.
     */
    public String setQueryVariabiliAmbiente(String chiave) throws SQLException, ClassNotFoundException {
        String command = "SELECT valore FROM zigbee_configurazioneAmbienteDispositivo zcad WHERE ext_id_ambiente = "
            + key + " AND chiave = '" + chiave + "'";
        String valore = commandi.dbSelectVariabili(command);
        return valore;
    }

    /**
     * The argument is compared with the id column of zigbee_configurazioneAmbiente. Every caller
     * in this class passes key.
     */
    public String setQueryNome(String chiave) throws SQLException, ClassNotFoundException {
        String command = "SELECT nomeAmbiente FROM zigbee_configurazioneAmbiente zca WHERE id = " + chiave;
        String nome = commandi.dbSelectNomeLavoro(command);

        return nome;
    }

    /**
     * Loads the initial millisecond strings and the room name. Any failure is swallowed and leaves
     * those fields unset, which convertNotifiche handles with its null checks and readProperties
     * then refills.
     */
    public void setVariabiliIniziale() {
        try {
            strTimeAlertMilli = setQueryVariabiliAmbiente("notifica.alert");
            strTimeTensioneMilli = setQueryVariabiliAmbiente("notifica.tensione");

            if (setQueryNome(key) != null) {
                titoloLavoro = setQueryNome(key);
            } else {
                titoloLavoro = "";
            }
            // Shows the name straight away. setBox later sets it again from the same field.
            Titolo.setText(titoloLavoro);
        } catch (Exception e) {

        }

    }

    /**
     * Converts minutes to milliseconds on the save path, with the same arithmetic and int limit as
     * convertiNotifiche. It runs after controlloValori, so rejected entries are already blank and
     * become blank here too. timeAlert and timeTensione must not be null.
     */
    public void setVariabili() {
        if (!timeAlert.equals("")) {
            strTimeAlertMilli = "" + (Integer.parseInt(timeAlert) * 60000);
        } else {
            strTimeAlertMilli = "";
        }
        if (!timeTensione.equals("")) {
            strTimeTensioneMilli = "" + (Integer.parseInt(timeTensione) * 60000);
        } else {
            strTimeTensioneMilli = "";
        }

    }

    /**
     * Converts milliseconds back to minutes with integer division: "300000" gives "5", "90000"
     * gives "1", and null or empty gives "". In initialize this seeds the minute fields. On the
     * save path it converts back the values that setVariabili just computed.
     */
    public void convertNotifiche() {

        if (strTimeAlertMilli != null && !strTimeAlertMilli.equals("")) {
            int notAlert = (Integer.parseInt(strTimeAlertMilli) / 60000);
            timeAlert = "" + notAlert;

        } else {
            timeAlert = "";

        }
        if (strTimeTensioneMilli != null && !strTimeTensioneMilli.equals("")) {
            int notEnd = (Integer.parseInt(strTimeTensioneMilli) / 60000);
            timeTensione = "" + notEnd;

        } else {
            timeTensione = "";

        }

    }

    //Metodo che setta le tendine ad accesso
    public void setTendine() {
        // Appends the shared device lists from ConfigIndexController to each combo. A second call
        // would list every device twice, and it is called only from initialize.
        nomeInterruttore.getItems().addAll(ConfigIndexController.listInterruttore);
        nomePortaFinestra.getItems().addAll(ConfigIndexController.listContatto);
        nomeLuce.getItems().addAll(ConfigIndexController.listLuce);
        nomeSirena.getItems().addAll(ConfigIndexController.listSirena);
        nomeSensoreTemperatura.getItems().addAll(ConfigIndexController.listTemperatura);
        nomePulsante.getItems().addAll(ConfigIndexController.listPulsante);
        nomeMovimento.getItems().addAll(ConfigIndexController.listSensoreMovimento);
    }

    //Controlla i valori della Notifica Tensione e Alert
    public void controlloValori() {

        // Each check starts as valid, and either failing field turns it to false.
        valoriCorretti = true;
        // Only the voltage delay is read again here. The alert delay comes from the readBox call
        // just before.
        timeTensione = notTensioneBox.getText();

        if (!timeAlert.equals("")) {
            
            // The pattern accepts an optional minus sign followed by digits, so 12 and -3 pass
            // while 1.5, 1e3 or text with spaces fail. A failed match becomes -1 so that it shares
            // the negative check below.
            boolean boolControllo = timeAlert.matches("-?\\d+");

            int numAlert;

            if (!boolControllo) {
                numAlert = -1;
            } else {
                // A digit string beyond int range passes the pattern but throws
                // NumberFormatException here, and the save handler's catch deals with it.
                numAlert = Integer.parseInt(timeAlert);
            }
            // Zero is accepted. Only negative numbers and non-numbers are rejected.
            if (numAlert < 0) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Valore della NOTIFICA ALERT inserito non valido");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();

                // get the stage link
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                // Put the icon in the top of the window
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

                if(Main.theme.equals(Main.scuro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                if(Main.theme.equals(Main.chiaro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                stageD.initStyle(StageStyle.TRANSPARENT);
                dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
                // Blanking the field means setVariabili produces nothing for it, and
                // valoriCorretti false makes scriviVariabili skip the write entirely.
                valoriCorretti = false;
                timeAlert = "";

            }
        }

        if (!timeTensione.equals("")) {
            // Same check for the voltage delay. It runs even if the alert delay already failed, so
            // both errors can be reported.
            boolean boolControlloTensione = timeTensione.matches("-?\\d+");

            int numTensione;

            if (!boolControlloTensione) {
                numTensione = -1;
            } else {
                numTensione = Integer.parseInt(timeTensione);
            }
            if (numTensione < 0) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Valore della NOTIFICA TENSIONE inserito non valido");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();

                // get the stage link
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                // Put the icon in the top of the window
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

                if(Main.theme.equals(Main.scuro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                if(Main.theme.equals(Main.chiaro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                stageD.initStyle(StageStyle.TRANSPARENT);
                dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
                valoriCorretti = false;
                timeTensione = "";

            }
        }

        // Copies the outcome into fatto, which the save handlers read to pick the success or
        // warning dialog.
        if (valoriCorretti == false) {
            fatto = false;
        } else {
            fatto = true;
        }
    }

    //Inizializza tutte le Box: attivo solo l'interruttore del controllo tensione
    public void setControlloTensioneBox() {

        // Unticks and disables every device row except the switch. Each row has a checkbox, a
        // combo and a position button. The switch's position button is not touched here and keeps
        // its FXML state until initialize checks the combo.
        sensoreTemperatura.setSelected(false);
        sensoreTemperatura.setDisable(true);
        nomeSensoreTemperatura.setDisable(true);
        posTemp.setDisable(true);

        portaFinestraBox.setSelected(false);
        portaFinestraBox.setDisable(true);
        nomePortaFinestra.setDisable(true);
        posContatto.setDisable(true);

        luceBox.setSelected(false);
        luceBox.setDisable(true);
        nomeLuce.setDisable(true);
        posLuce.setDisable(true);

        // The switch row is ticked and enabled before any value is loaded.
        interruttoreBox.setSelected(true);
        interruttoreBox.setDisable(false);
        nomeInterruttore.setDisable(false);

        sirenaBox.setSelected(false);
        sirenaBox.setDisable(true);
        nomeSirena.setDisable(true);
        posSirena.setDisable(true);

        pulsanteBox.setSelected(false);
        pulsanteBox.setDisable(true);
        nomePulsante.setDisable(true);
        posPulsante.setDisable(true);

        movimentoBox.setSelected(false);
        movimentoBox.setDisable(true);
        nomeMovimento.setDisable(true);
        posMovimento.setDisable(true);

        lumBox.setSelected(false);
        lumBox.setDisable(true);
        nomeLum.setDisable(true);
        posLum.setDisable(true);
    }

    @FXML
    private void temperaturaBox(ActionEvent event) {
    }

    @FXML
    private void portaFinestraBox(ActionEvent event) {
    }

    @FXML
    private void luceBox(ActionEvent event) {
    }

    @FXML
    private void interruttoreBox(ActionEvent event) {

        // Runs after the click has toggled the box, so select holds the new state.
        BooleanProperty property = interruttoreBox.selectedProperty();
        boolean select = property.getValue();
        if (select) {
            interruttoreBox.setSelected(true);
            interruttoreBox.setDisable(false);
            nomeInterruttore.setDisable(false);
            posInterruttore.setDisable(false);
            
            // Restores the prefix that unticking cleared, then shows the stored switch from
            // strNomeInterruttore without that prefix. This replaces any other name the user had
            // picked in the combo.
            tagInterruttore = "interruttore-";
            
            nomeDispInterruttore = strNomeInterruttore; 
            String replace = nomeDispInterruttore.replace(tagInterruttore, "");
            nomeInterruttore.setValue(replace);
        }
        // Unticking clears the name, the prefix and the combo, so the next save writes an empty
        // switch value.
        if (!select) {
            interruttoreBox.setSelected(false);
            interruttoreBox.setDisable(false);
            nomeInterruttore.setDisable(true);
            posInterruttore.setDisable(true);
            
            nomeDispInterruttore = "";
            tagInterruttore = "";
            nomeInterruttore.setValue("");
        }
    }

    @FXML
    private void sirenabox(ActionEvent event) {
    }

    @FXML
    private void pulsantebox(ActionEvent event) {
    }

    @FXML
    private void movimentobox(ActionEvent event) {
    }

    @FXML
    private void lumbox(ActionEvent event) {
    }

    @FXML
    private void posTemp(ActionEvent event) {
    }

    @FXML
    private void posContatto(ActionEvent event) {
    }

    @FXML
    private void posLuce(ActionEvent event) {
    }

    @FXML
    private void posInterruttore(ActionEvent event) throws SQLException, ClassNotFoundException {

        // Uses the bare name from the combo, without the interruttore- prefix, as the lookup
        // argument.
        String nomeDisp = nomeInterruttore.getValue();

        if(!nomeDisp.equals("")){

            // Fetches the stored description of where the device is. The checked SQL and driver
            // exceptions propagate out of the handler.
            String valore = commandi.dbSelectDescDispositivo(nomeDisp);

            String fissa =  "Il dispositivo: " + nomeInterruttore.getValue();

            Alert dialogoPosizioneDisp = new Alert(Alert.AlertType.INFORMATION, fissa + "\nSi trova: " + valore);
            DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();

            // get the stage link
            Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
            // Put the icon in the top of the window
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if(Main.theme.equals(Main.scuro)){
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if(Main.theme.equals(Main.chiaro)){
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            dialogoPosizioneDisp.getDialogPane().getScene().setFill(Color.TRANSPARENT);
            dialogoPosizioneDisp.showAndWait();
        }else{
            // An empty selection gets a warning built without the themed styling or icon the other
            // alerts use.
            Alert dialogoPosizioneDisp = new Alert(Alert.AlertType.WARNING, "Non hai selezionato nessun dispositivo");
            dialogoPosizioneDisp.showAndWait();
        }

    }

    @FXML
    private void posMovimento(ActionEvent event) {
    }

    @FXML
    private void posPulsante(ActionEvent event) {
    }

    @FXML
    private void posSirena(ActionEvent event) {
    }

    @FXML
    private void posLum(ActionEvent event) {
    }

    private void setDefaultHilt(){
        // Prompt hints only: they show while a box is empty but are never read, so an empty box
        // still saves as an empty string, not 10 or 60.
        notTensioneBox.setPromptText("10");
        notAlertBox.setPromptText("60");
    }
    
    @FXML
    private void keyPressed(KeyEvent event) throws ClassNotFoundException, SQLException {
        // Each check below runs independently, so a key event that matches several of them
        // triggers each matching action in turn.
        if(event.getCode() == commandi.escape){
            exit(event);
        }

        if(event.getCode() == commandi.reload){
            ricarica();
        }

        // Both ios and win save with keyCombSaveIOS, while delete uses a separate combination for
        // each system. Any other sistemaOperativo value gets neither save nor delete from the
        // keyboard.
        if(Main.sistemaOperativo.equals("ios")){
            if(commandi.keyCombSaveIOS.match(event)){
                invio();
            }
        }
        if(Main.sistemaOperativo.equals("win")){
            if(commandi.keyCombSaveIOS.match(event)){
                invio();
            }
        }
        if(Main.sistemaOperativo.equals("ios")){
            if(commandi.keyCombDeleteIOS.match(event)){
                delete(event);
            }
        }
        if(Main.sistemaOperativo.equals("win")){
            if(commandi.keyCombDeleteWIN.match(event)){
                delete(event);
            }
        }
        
    }

    private void invio(){
        
        // Keyboard counterpart of Tastoinvio, with the same step order, dialogs and error
        // handling. It needs no event because nothing here hides a window.
        try {
            readBox();
            controlloValori();
            setVariabili();
            convertNotifiche();
            scriviVariabili();
            readProperties();
            setBox();

            // As in the button handler, this tells a rejected delay apart from a successful write.
            if (fatto) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
    
                // get the stage link
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                // Put the icon in the top of the window
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
    
                if(Main.theme.equals(Main.scuro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                if(Main.theme.equals(Main.chiaro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                stageD.initStyle(StageStyle.TRANSPARENT);
                dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
    
            } else {
                Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();

                // get the stage link
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                // Put the icon in the top of the window
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

                if(Main.theme.equals(Main.scuro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                if(Main.theme.equals(Main.chiaro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                stageD.initStyle(StageStyle.TRANSPARENT);
                dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        } catch (Exception e) {
            // Debug reporting for a failed keyboard save. The recorded frame points at this
            // method.
            if(Main.showError){
                // Per Debugging ATTENZIONE!!!!!
                try {
                    Main.closeAppError= true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if(Main.closeAppError != true){
                        commandi.scriviConfigError("error.titolo", "Classe: " +
                            new Exception().getStackTrace()[0].getClassName() +
                            "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                            "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }else{
                        commandi.scriviConfigError("error.titolo", "Classe: " +
                            new Exception().getStackTrace()[0].getClassName() +
                            "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                            "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    }
                    commandi.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene sceneErrore = new Scene((Parent) loader.load());

                    Stage stageErrore = new Stage();

                    if(Main.theme.equals(Main.chiaro)){
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        sceneErrore.getStylesheets().add(css);
                        stageErrore.initStyle(StageStyle.TRANSPARENT);
                        sceneErrore.setFill(Color.TRANSPARENT);
                    }

                    if(Main.theme.equals(Main.scuro)){
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        sceneErrore.getStylesheets().add(css);
                        stageErrore.initStyle(StageStyle.TRANSPARENT);
                        sceneErrore.setFill(Color.TRANSPARENT);
                    }
                    
                    stageErrore.getIcons().add(new Image(Main.fileIcona));
                    stageErrore.setScene(sceneErrore);
                    stageErrore.setAlwaysOnTop(true);
                    stageErrore.show();

                } catch (Exception errore) {
                    errore.printStackTrace();
                }
                
            }else{
                
                // A digit string too long for int reaches this alert from the keyboard path as
                // well.
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "File non aggiornato\n" + 
                    "Se non vuoi un dispositivo devi togli la spunta");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();

                // get the stage link
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                // Put the icon in the top of the window
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

                if(Main.theme.equals(Main.scuro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                if(Main.theme.equals(Main.chiaro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                stageD.initStyle(StageStyle.TRANSPARENT);
                dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }

    }

    private void exit(Event event){
        // Keyboard counterpart of uscita. The event source must be a Node in the form, because its
        // scene's window is the one hidden.
        try {
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler uscire "
                + "\ndalla configurazione di questa stanza? "
                + "\n\nPerderai tutte le modifiche non pubblicate.");

            DialogPane dialogPane = conferma.getDialogPane();

            // get the stage link
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            // Put the icon in the top of the window
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

            if(Main.theme.equals(Main.scuro)){
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            
            if(Main.theme.equals(Main.chiaro)){
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            
            stageD.initStyle(StageStyle.TRANSPARENT);
            conferma.getDialogPane().getScene().setFill(Color.TRANSPARENT);

            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
                
            // On OK the window is hidden, and no changes are written.
            if (rispostaConferma.get() == ButtonType.OK){
                ((Node) (event.getSource())).getScene().getWindow().hide();
            }else{
                conferma.close();
            }
        } catch (Exception e) {
            // Debug reporting for a failure in the keyboard exit.
            if(Main.showError){
                // Per Debugging ATTENZIONE!!!!!
                try {
                    Main.closeAppError= true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if(Main.closeAppError != true){
                        commandi.scriviConfigError("error.titolo", "Classe: " +
                            new Exception().getStackTrace()[0].getClassName() +
                            "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                            "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }else{
                        commandi.scriviConfigError("error.titolo", "Classe: " +
                            new Exception().getStackTrace()[0].getClassName() +
                            "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                            "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    }
                    commandi.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene sceneErrore = new Scene((Parent) loader.load());

                    Stage stageErrore = new Stage();

                    if(Main.theme.equals(Main.chiaro)){
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        sceneErrore.getStylesheets().add(css);
                        stageErrore.initStyle(StageStyle.TRANSPARENT);
                        sceneErrore.setFill(Color.TRANSPARENT);
                    }

                    if(Main.theme.equals(Main.scuro)){
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        sceneErrore.getStylesheets().add(css);
                        stageErrore.initStyle(StageStyle.TRANSPARENT);
                        sceneErrore.setFill(Color.TRANSPARENT);
                    }
                    
                    stageErrore.getIcons().add(new Image(Main.fileIcona));
                    stageErrore.setScene(sceneErrore);
                    stageErrore.setAlwaysOnTop(true);
                    stageErrore.show();

                } catch (Exception errore) {
                    errore.printStackTrace();
                }
            }else{
                
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();

                // get the stage link
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                // Put the icon in the top of the window
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

                if(Main.theme.equals(Main.scuro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                if(Main.theme.equals(Main.chiaro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                stageD.initStyle(StageStyle.TRANSPARENT);
                dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }
    }

    private void ricarica(){
        // Keyboard counterpart of aggiorna: reloads from the database and drops unsaved edits the
        // same way.
        try {
            
            readProperties();
            setBox();
            Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Programma aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            
            // get the stage link
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            // Put the icon in the top of the window
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            
            if(Main.theme.equals(Main.scuro)){
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }

            if(Main.theme.equals(Main.chiaro)){
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }

            stageD.initStyle(StageStyle.TRANSPARENT);
            dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();

        } catch (Exception e) {
            // Debug reporting for a failed keyboard reload.
            if(Main.showError){
                // Per Debugging ATTENZIONE!!!!!
                try {
                    Main.closeAppError= true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if(Main.closeAppError != true){
                        commandi.scriviConfigError("error.titolo", "Classe: " +
                            new Exception().getStackTrace()[0].getClassName() +
                            "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                            "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }else{
                        commandi.scriviConfigError("error.titolo", "Classe: " +
                            new Exception().getStackTrace()[0].getClassName() +
                            "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                            "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    }
                    commandi.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene sceneErrore = new Scene((Parent) loader.load());

                    Stage stageErrore = new Stage();

                    if(Main.theme.equals(Main.chiaro)){
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        sceneErrore.getStylesheets().add(css);
                        stageErrore.initStyle(StageStyle.TRANSPARENT);
                        sceneErrore.setFill(Color.TRANSPARENT);
                    }

                    if(Main.theme.equals(Main.scuro)){
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        sceneErrore.getStylesheets().add(css);
                        stageErrore.initStyle(StageStyle.TRANSPARENT);
                        sceneErrore.setFill(Color.TRANSPARENT);
                    }
                    
                    stageErrore.getIcons().add(new Image(Main.fileIcona));
                    stageErrore.setScene(sceneErrore);
                    stageErrore.setAlwaysOnTop(true);
                    stageErrore.show();

                } catch (Exception errore) {
                    errore.printStackTrace();
                }
            }else{
                
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();

                // get the stage link
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                // Put the icon in the top of the window
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

                if(Main.theme.equals(Main.scuro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                if(Main.theme.equals(Main.chiaro)){
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                stageD.initStyle(StageStyle.TRANSPARENT);
                dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }
    }

    // elimina la stanza corrente
    private void delete(Event event) throws ClassNotFoundException, SQLException {
        // Keyboard counterpart of eliminaStanza. Like it, it throws checked exceptions instead of
        // catching them, so keyPressed passes them on.
        Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler eliminare la stanza '" + titoloLavoro + "' definitivamente?");
        DialogPane dialogPane = conferma.getDialogPane();

        // get the stage link
        Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
        // Put the icon in the top of the window
        stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

        if(Main.theme.equals(Main.scuro)){
            dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }
        
        if(Main.theme.equals(Main.chiaro)){
            dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }
        
        stageD.initStyle(StageStyle.TRANSPARENT);
        conferma.getDialogPane().getScene().setFill(Color.TRANSPARENT);

        Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            
        if (rispostaConferma.get() == ButtonType.OK){
            
            // Deletes the room in key. Whatever the outcome, the form window is hidden afterwards.
            boolean controllo = commandi.dbDeleteStanza(key);

            if(controllo == true){
                Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Stanza '" + titoloLavoro + "' eliminata");
                DialogPane dialogPaneEliminata = dialogoAllerta.getDialogPane();
                
                // get the stage link
                Stage stageDialogo = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                // Put the icon in the top of the window
                stageDialogo.getIcons().add(new Image(ConfigIndexController.fileIcona));
                
                if(Main.theme.equals(Main.scuro)){
                    dialogPaneEliminata.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPaneEliminata.getStyleClass().add("myDialog");
                }
                
                if(Main.theme.equals(Main.chiaro)){
                    dialogPaneEliminata.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPaneEliminata.getStyleClass().add("myDialog");
                }
                
                stageDialogo.initStyle(StageStyle.TRANSPARENT);
                dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }else{
                Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Non sono riuscito ad eliminare la stanza '" + titoloLavoro + "'");
                DialogPane dialogPaneNonEliminata = dialogoAllerta.getDialogPane();

                // get the stage link
                Stage stageDNonEliminata = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                // Put the icon in the top of the window
                stageDNonEliminata.getIcons().add(new Image(ConfigIndexController.fileIcona));

                if(Main.theme.equals(Main.scuro)){
                    dialogPaneNonEliminata.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPaneNonEliminata.getStyleClass().add("myDialog");
                }
                
                if(Main.theme.equals(Main.chiaro)){
                    dialogPaneNonEliminata.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPaneNonEliminata.getStyleClass().add("myDialog");
                }
                
                stageDNonEliminata.initStyle(StageStyle.TRANSPARENT);
                dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
            
            ((Node) (event.getSource())).getScene().getWindow().hide();
        }else{
            // Cancel keeps the room and the form.
            conferma.close();
        }
    }
}
