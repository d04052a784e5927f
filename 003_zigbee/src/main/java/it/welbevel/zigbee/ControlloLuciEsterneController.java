/*
 * Drives a JavaFX form that edits one room's outdoor-light settings: a minimum lux level, an alert
 * interval, the room name, and which light and which brightness sensor the room uses. initialize
 * fills the combo boxes from the ConfigIndexController lists, loads stored values through Commands
 * into public static fields, and copies them into the form. Saving, by button or keyboard
 * shortcut, reads the form, validates the two numbers and writes each setting as a key/value row
 * for the room id held in key, then reloads and redisplays the form. The alert interval is typed
 * in minutes but stored in milliseconds. Device names gain a luce- or luminosita- prefix when
 * stored and lose it when shown.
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
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Controller state is split between instance fields, which hold the form's working copy, and
 * public static fields shared with other code. The methods below copy values between the two in a
 * fixed order, so changing the order of calls in a handler changes what is written or shown.
 */
public class ControlloLuciEsterneController implements Initializable {

    ObservableList listDisp = FXCollections.observableArrayList();
    /**
     * Outcome of the last validation. It is true only when both numeric fields passed
     * controlloValori. It gates the database write in the save sequence and chooses between the
     * success dialog and the warning dialog.
     */
    private boolean fatto;
    /**
     * Per-field validation flags, b1 for the minimum lux and b2 for the alert interval.
     * controlloValori resets both to true on every run and clears one when its field is rejected.
     */
    private boolean b1 = true;
    private boolean b2 = true;

    /**
     * Alert interval in minutes as text, or empty. readBox fills it from the form,
     * convertNotifiche recomputes it from strTimeAlertMilli, and scriviVariabili converts it back
     * to milliseconds when writing.
     */
    private String timeAlert;
    /**
     * Alert interval in milliseconds as loaded by readProperties, never null after that call.
     * setBox divides it by 60000 to show minutes.
     */
    private String notiAlert;
    /**
     * Alert interval in milliseconds, kept in a static field. readProperties reads it right after
     * the Commands load call, and setVariabili overwrites it with the minutes typed in the form,
     * converted.
     */
    public static String strTimeAlertMilli;
    /**
     * Minimum lux level kept in a static field. readProperties copies it into livelloMin and turns
     * null into an empty string.
     */
    public static String strLivelloMin;
    private String livelloMin;
    private String strNotificaAlert;

    /**
     * Stored light-device name, including its luce- prefix. luceBox and readProperties strip the
     * prefix before they put the name into the nomeLuce combo.
     */
    public static String strNomeLight;
    /**
     * Light-device name without its prefix, as read from the combo. An empty value means no light,
     * and scriviVariabili then stores an empty string under the light key.
     */
    private String nomeDispLuce;
    /**
     * Room name shown in the Titolo field and used in the delete dialogs. It becomes an empty
     * string when the name lookup returns null.
     */
    private String titoloLavoro;

    /**
     * Brightness-sensor name without its prefix, as read from nomeLum. An empty value makes
     * scriviVariabili store an empty sensor entry.
     */
    private String nomeDispLuminosita;
    /**
     * Stored brightness-sensor name, including its luminosita- prefix. It is read by
     * readProperties and by the lumBox handler.
     */
    public static String strNomeLuminosita;

    private Boolean b;

    /**
     * Gateway for every database read, write and error record in this class. The field has the
     * same name as its type.
     */
    private Commands Commands = new Commands();
    /**
     * Prefixes written in front of device names when they are stored. The checkbox handlers set
     * them to an empty string when a device is unchecked and restore them when it is checked
     * again.
     */
    private String tagLum = "luminosita-";
    private String tagLuce = "luce-";
    /**
     * Room id, taken once from ConfigIndexController.stanza when this controller is created. Every
     * query and the delete use it, so a later change to stanza does not reach this form.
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
    private TextField notAlertBox;

    @FXML
    private Button aggiorna;
    @FXML
    private Label Titolo11111;
    @FXML
    private Label Titolo111111;
    @FXML
    private Label Titolo1111111;
    @FXML
    private CheckBox sensoreTemperatura;
    @FXML
    private CheckBox portaFinestraBox;
    @FXML
    private CheckBox luceBox;
    @FXML
    private CheckBox interruttoreBox;
    @FXML
    private CheckBox sirenaBox;
    @FXML
    private CheckBox pulsanteBox;
    @FXML
    private ComboBox<String> nomeSensoreTemperatura;
    @FXML
    private ComboBox<String> nomePortaFinestra;
    @FXML
    private ComboBox<String> nomeLuce;
    @FXML
    private ComboBox<String> nomeInterruttore;
    @FXML
    private ComboBox<String> nomeSirena;
    @FXML
    private ComboBox<String> nomePulsante;
    @FXML
    private CheckBox movimentoBox;
    @FXML
    private ComboBox<String> nomeMovimento;
    @FXML
    private Button eliminaStanza;
    @FXML
    private TextField lux;
    @FXML
    private TextField LivelloLuxBox;
    @FXML
    private CheckBox lumBox;
    @FXML
    private ComboBox<String> nomeLum;
    @FXML
    private Button posTemp;
    @FXML
    private Button posContatto;
    @FXML
    private Button posLuce;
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
        titolo.getStyleClass().add("Titolo");
        // fatto starts true so that no save is treated as failed before validation has run at
        // least once.
        fatto = true;
    // Cartella(s) delle risorse
        if (Main.theme.equals("dark")) {
            // The delete icon depends on the theme name. Any theme other than dark gets deleteD.
            imgDelete.setImage(new Image("img/deleteL.png"));
        } else {
            imgDelete.setImage(new Image("img/deleteD.png"));
        }
        try {
            // setDefaultHilt only sets placeholder hints. setControlloLuciEsterneBox then leaves
            // only the light and brightness rows usable, and setTendine loads the device names
            // into all eight combos.
            setDefaultHilt();
            setControlloLuciEsterneBox(); // Per piccare solo il dispositivo interessato
            setTendine();
            // setVariabiliIniziale runs the Commands load for this room and shows the room name.
            // The static fields read by the next two calls are consulted only after it has run.
            setVariabiliIniziale();
            convertNotifiche();
            // readProperties must come before setBox. setBox calls notiAlert.equals, and
            // readProperties is what makes notiAlert non-null, using an empty string when nothing
            // is stored.
            readProperties();
            setBox();

            // After loading, a device row whose combo is still empty is unchecked and its combo
            // and position button are disabled. This overrides the enabled defaults from
            // setControlloLuciEsterneBox. The prefix field for that row is left as it is; only the
            // checkbox handlers clear it.
            if (nomeLum.getValue() == null || nomeLum.getValue().equals("")) {
                lumBox.setSelected(false);
                nomeLum.setDisable(true);
                posLum.setDisable(true);
            }
            if (nomeLuce.getValue() == null || nomeLuce.getValue().equals("")) {
                luceBox.setSelected(false);
                nomeLuce.setDisable(true);
                posLuce.setDisable(true);
            }
        } catch (Exception e) {
            // With Main.showError on, the failure is recorded through scriviConfigError under
            // error.titolo and error.dettaglio, and DialogErrorDebug.fxml opens in its own window.
            // With it off, the stack trace is only printed to standard error.
            if (Main.showError == true) {
                             try { // Per visualizzare in un secondo FXML l'errore
             Main.closeAppError = true;
             String stacktrace = ExceptionUtils.getStackTrace(e); // Per far visualizzare lo stacktrace   
             if (Main.closeAppError == true) {
             // Each new Exception() here reports the class, method and line where it is created,
             // which is this catch block and not the place where e was thrown. The full trace of e
             // goes separately into error.dettaglio.
             Commands.scriviConfigError("error.titolo", "Classe: " + new Exception ().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception ().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception ().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");       
             }
             else {
             Commands.scriviConfigError("error.titolo", "Classe: " + new Exception ().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception ().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception ().getStackTrace()[0].getLineNumber());
             }
             Commands.scriviConfigError("error.dettaglio", stacktrace);
             // carico FXML 
             FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
             // The error window is a separate Stage that stays always on top and uses the theme's
             // stylesheet. Any failure while building it is printed and otherwise ignored, so the
             // form stays open.
             Scene scene4 = new Scene((Parent) loader.load());
             Stage stage4 = new Stage();
                            // Imposto il tema predefinido 
             if (Main.theme.equals(Main.chiaro)) {
             String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
             scene4.getStylesheets().add(css);
             // Qui imposto il tema come finestra esterna
             stage4.initStyle(StageStyle.TRANSPARENT);
             scene4.setFill(Color.TRANSPARENT);
             } 
             // Qui imposto il tema scuro
             if (Main.theme.equals(Main.scuro)) {
             String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
             scene4.getStylesheets().add(css);
             // Qui imposto il tema come finestra esterna
             stage4.initStyle(StageStyle.TRANSPARENT);
             scene4.setFill(Color.TRANSPARENT);
             }
             // Qui metto l'icona
             stage4.getIcons().add(new Image(Main.fileIcona));
             stage4.setScene(scene4);
             stage4.setAlwaysOnTop(true);
             stage4.show();
             } 
             catch(Exception f) {// Errore generale
             f.printStackTrace();
             }
            } // showError = false
            else {
                e.printStackTrace();
            }
            }
    }

    @FXML
    private void Tastoinvio(ActionEvent event) {
        // Save sequence. readBox copies the form, controlloValori validates and sets fatto,
        // setVariabili turns the minutes into the static milliseconds, convertNotifiche turns them
        // back into minutes in timeAlert, and scriviVariabili converts again when writing. For
        // example, typing 5 gives strTimeAlertMilli 300000, timeAlert 5 and a stored
        // notifica.alert of 300000.
        try {
        readBox();
        controlloValori();
        setVariabili();
        convertNotifiche();
        // When either number was rejected the write is skipped, but the reload and the dialog
        // below still run.
        if (fatto == true) {
            scriviVariabili();
        }
        // readProperties and setBox run whether or not anything was written. They refresh the form
        // from the static values that the Commands load call leaves behind, so rejected entries
        // are replaced by those values.
        readProperties();
        setBox();
        if (fatto == true) {
            // The dialog is chosen by fatto, which reflects validation only. An exception from the
            // write path goes to the catch block below instead.
            Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Le modifiche sono state applicate");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
       // ottengo lo stage
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
       // aggiungo l'icona
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
       // Qui mi glio prendo il tema definito da Main
            if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
       // faccio diventare lo stage trasparente
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
        else {
            Alert dialogoAllerta = new Alert(AlertType.WARNING, "File non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
       // ottengo lo stage
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
       // aggiungo l'icona
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
       // Qui mi glio prendo il tema definito da Main
            if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
       // faccio diventare lo stage trasparente
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
        }
        catch (Exception e) {
        // Any failure in the save sequence ends here. This includes a digit string too large for
        // int, which passes the regex in controlloValori and then makes parseInt throw.
        if (Main.showError == true) {
            try { // Per visualizzare in un secondo FXML l'errore
             Main.closeAppError = true;
             String stacktrace = ExceptionUtils.getStackTrace(e); // Per far visualizzare lo stacktrace   
             if (Main.closeAppError == true) {
             Commands.scriviConfigError("error.titolo", "Classe: " + new Exception ().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception ().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception ().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");       
             }
             else {
             Commands.scriviConfigError("error.titolo", "Classe: " + new Exception ().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception ().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception ().getStackTrace()[0].getLineNumber());
             }
             Commands.scriviConfigError("error.dettaglio", stacktrace);
             // carico FXML 
             FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
             Scene scene4 = new Scene((Parent) loader.load());
             Stage stage4 = new Stage();
                            // Imposto il tema predefinito 
             if (Main.theme.equals(Main.chiaro)) {
             String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
             scene4.getStylesheets().add(css);
             // Qui imposto il tema come finestra esterna
             stage4.initStyle(StageStyle.TRANSPARENT);
             scene4.setFill(Color.TRANSPARENT);
             } 
             // Qui imposto il tema scuro
             if (Main.theme.equals(Main.scuro)) {
             String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
             scene4.getStylesheets().add(css);
             // Qui imposto il tema come finestra esterna
             stage4.initStyle(StageStyle.TRANSPARENT);
             scene4.setFill(Color.TRANSPARENT);
             }
             // Qui metto l'icona
             stage4.getIcons().add(new Image(Main.fileIcona));
             stage4.setScene(scene4);
             stage4.setAlwaysOnTop(true);
             stage4.show();
             }catch(Exception f) {// Errore generale
             f.printStackTrace();
             }
            } // showError = false
            else {
            e.printStackTrace();
            // Without showError, the user gets an error alert suggesting to uncheck devices that
            // are not wanted, after the trace is printed.
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "File non aggiornato\nSe non vuoi un dispositivo devi togli la spunta");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            // ottengo lo stage
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            // aggiungo l'icona
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            // Qui mi glio prendo il tema definito da Main
            if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            // faccio diventare lo stage trasparente
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            }
        }
    }

    @FXML
    private void text(ActionEvent event) {

    }

    @FXML
    private void uscita(ActionEvent event) {
        // Closing asks for confirmation because edits not yet saved are lost. Only OK hides the
        // window that contains the clicked control.
        try {
        Alert conferma = new Alert(AlertType.CONFIRMATION, "Sei sicuro di voler uscire \ndalla configurazione di questa stanza? \n\nPerderai tutte le modifiche non pubblicate.");
        DialogPane dialogPane = conferma.getDialogPane();
                                // ottengo lo stage
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
                                // aggiungo l'icona
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                                // Qui mi glio prendo il tema definito da Main
            if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
                                // faccio diventare lo stage trasparente
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            // Any other answer just closes the dialog and leaves the form open with its edits.
            if (rispostaConferma.get() == ButtonType.OK) {

            ((Node) event.getSource()).getScene().getWindow().hide();
        } 
        else {
             conferma.close();
            }
        } catch (Exception e) {
        // Same error reporting as in initialize: a recorded title and trace plus a debug window,
        // or a printed trace followed by a themed error alert.
        if (Main.showError == true) {
            try { // Per visualizzare in un secondo FXML l'errore
             Main.closeAppError = true;
             String stacktrace = ExceptionUtils.getStackTrace(e); // Per far visualizzare lo stacktrace   
             if (Main.closeAppError == true) {
             Commands.scriviConfigError("error.titolo", "Classe: " + new Exception ().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception ().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception ().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");       
             }
             else {
             Commands.scriviConfigError("error.titolo", "Classe: " + new Exception ().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception ().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception ().getStackTrace()[0].getLineNumber());
             }
             Commands.scriviConfigError("error.dettaglio", stacktrace);
             // carico FXML 
             FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
             Scene scene4 = new Scene((Parent) loader.load());
             Stage stage4 = new Stage();
                            // Imposto il tema predefinito 
             if (Main.theme.equals(Main.chiaro)) {
             String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
             scene4.getStylesheets().add(css);
             // Qui imposto il tema come finestra esterna
             stage4.initStyle(StageStyle.TRANSPARENT);
             scene4.setFill(Color.TRANSPARENT);
             } 
             // Qui imposto il tema scuro
             if (Main.theme.equals(Main.scuro)) {
             String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
             scene4.getStylesheets().add(css);
             // Qui imposto il tema come finestra esterna
             stage4.initStyle(StageStyle.TRANSPARENT);
             scene4.setFill(Color.TRANSPARENT);
             }
             // Qui metto l'icona
             stage4.getIcons().add(new Image(Main.fileIcona));
             stage4.setScene(scene4);
             stage4.setAlwaysOnTop(true);
             stage4.show();
             }catch(Exception f) {// Errore generale
             f.printStackTrace();
             }
            } // showError = false
            else {
            e.printStackTrace();
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "Errore file non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
              // ottengo lo stage
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
              // aggiungo l'icona
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
              // Qui mi glio prendo il tema definito da Main
            if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            // faccio diventare lo stage trasparente
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            }
        } 
    }

    @FXML
    private void notAlert(ActionEvent event) {
    }

// Per aggiornare il programma
    @FXML
    private void aggiorna(ActionEvent event) {
        // Reload discards the form's edits. readProperties fetches the stored values again and
        // sets the combo values, then setBox writes the text fields. The confirmation dialog
        // appears only when both succeed.
        try {
        readProperties();
        setBox();
        Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Programma aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
                          // ottengo lo stage
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                          // aggiungo l'icona
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                          // Qui mi glio prendo il tema definito da Main
            if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
                          // faccio diventare lo stage trasparente
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
        catch (Exception e) {
        // A failure in the reload goes to the same two-way error reporting used by the other
        // handlers.
        if (Main.showError == true) {
            try { // Per visualizzare in un secondo FXML l'errore
             Main.closeAppError = true;
             String stacktrace = ExceptionUtils.getStackTrace(e); // Per far visualizzare lo stacktrace   
             if (Main.closeAppError == true) {
             Commands.scriviConfigError("error.titolo", "Classe: " + new Exception ().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception ().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception ().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");       
             }
             else {
             Commands.scriviConfigError("error.titolo", "Classe: " + new Exception ().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception ().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception ().getStackTrace()[0].getLineNumber());
             }
             Commands.scriviConfigError("error.dettaglio", stacktrace);
             // carico FXML 
             FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
             Scene scene4 = new Scene((Parent) loader.load());
             Stage stage4 = new Stage();
                            // Imposto il tema predefinito 
             if (Main.theme.equals(Main.chiaro)) {
             String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
             scene4.getStylesheets().add(css);
             // Qui imposto il tema come finestra esterna
             stage4.initStyle(StageStyle.TRANSPARENT);
             scene4.setFill(Color.TRANSPARENT);
             } 
             // Qui imposto il tema scuro
             if (Main.theme.equals(Main.scuro)) {
             String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
             scene4.getStylesheets().add(css);
             // Qui imposto il tema come finestra esterna
             stage4.initStyle(StageStyle.TRANSPARENT);
             scene4.setFill(Color.TRANSPARENT);
             }
             // Qui metto l'icona
             stage4.getIcons().add(new Image(Main.fileIcona));
             stage4.setScene(scene4);
             stage4.setAlwaysOnTop(true);
             stage4.show();
             }catch(Exception f) {// Errore generale
             f.printStackTrace();
             }
            } // showError = false
            else {
            e.printStackTrace();
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "Programma non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            // ottengo lo stage
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            // aggiungo l'icona
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            // Qui mi glio prendo il tema definito da Main
            if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            // faccio diventare lo stage trasparente
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);

            dialogoAllerta.showAndWait();
            }
        }
    }

    @FXML
    private void temperaturaBox(ActionEvent event) {
    }

    @FXML
    private void portaFinestraBox(ActionEvent event) {
    }

    @FXML
    private void luceBox(ActionEvent event) {
        // Checking the box restores the light row from the stored name. tagLuce gets luce- back
        // and the prefix is removed for display, so luce-garage shows as garage. When no name is
        // stored, the combo keeps its current value.
        BooleanProperty property = luceBox.selectedProperty();
        boolean select = property.getValue();
        if (select) {
            luceBox.setSelected(true);
            luceBox.setDisable(false);
            nomeLuce.setDisable(false);
            posLuce.setDisable(false);
            tagLuce = "luce-";
            nomeDispLuce = strNomeLight;
            if (nomeDispLuce != null) {
            String replace = nomeDispLuce.replace(tagLuce, "");
            nomeLuce.setValue(replace);
            }
        }
        // Unchecking clears the name and the prefix, so the next save writes an empty value for
        // light.luceUfficio1. The checkbox itself stays enabled so the row can be checked again.
        if (!select) {
            luceBox.setSelected(false);
            luceBox.setDisable(false);
            nomeLuce.setDisable(true);
            posLuce.setDisable(true);
            nomeDispLuce = "";
            tagLuce = "";
            nomeLuce.setValue("");
        }
    }

    @FXML
    private void interruttoreBox(ActionEvent event) {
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
    private void eliminaStanza(ActionEvent event) throws IOException, ClassNotFoundException, SQLException {
        // Deletion needs confirmation first. On OK the room is removed by dbDeleteStanza(key), and
        // an information or warning dialog is chosen from its boolean result. The window is hidden
        // in both cases. Exceptions are not caught here; they leave through the declared throws
        // clause.
        Alert conferma = new Alert(AlertType.CONFIRMATION, "Sei sicuro di voler eliminare la stanza '" + titoloLavoro + "' definitivamente?");
        DialogPane dialogPane = conferma.getDialogPane();
                                // ottengo lo stage
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
                                // aggiungo l'icona
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                                // Qui mi glio prendo il tema definito da Main
            if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
                                // faccio diventare lo stage trasparente
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
        Optional<ButtonType> rispostaConferma = conferma.showAndWait();
        // Only OK deletes. Any other answer closes the confirmation and nothing changes.
        if (rispostaConferma.get() == ButtonType.OK) {
            // dbDeleteStanza reports success or failure as a boolean, and that value alone decides
            // which dialog follows.
            boolean controllo = Commands.dbDeleteStanza(key);
                if (controllo == true) {
                Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Stanza '" + titoloLavoro + "' eliminata");
                                // ottengo lo stage
                DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
                Stage stageDi = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                                // aggiungo l'icona
                stageDi.getIcons().add(new Image(ConfigIndexController.fileIcona));
                                // Qui mi glio prendo il tema definito da Main
                if (Main.theme.equals(Main.scuro)) {
                dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane1.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane1.getStyleClass().add("myDialog");
                }
                                // faccio diventare lo stage trasparente
                stageDi.initStyle(StageStyle.TRANSPARENT);
                stageDi.getScene().setFill(Color.TRANSPARENT);
                                
                dialogoAllerta.showAndWait();
                } 
                else {
                Alert dialogoAllerta = new Alert(AlertType.WARNING, "Non sono riuscito ad eliminare la stanza '" + titoloLavoro + "'");
                                // ottengo lo stage
                DialogPane dialogPane2 = dialogoAllerta.getDialogPane();
                Stage stageDy = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                                // aggiungo l'icona
                stageDy.getIcons().add(new Image(ConfigIndexController.fileIcona));
                                // Qui mi glio prendo il tema definito da Main
                if (Main.theme.equals(Main.scuro)) {
                dialogPane2.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane2.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                dialogPane2.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane2.getStyleClass().add("myDialog");
                }
                                // faccio diventare lo stage trasparente
                stageDy.initStyle(StageStyle.TRANSPARENT);
                stageDy.getScene().setFill(Color.TRANSPARENT);
                
                dialogoAllerta.showAndWait();
                }
            ((Node) event.getSource()).getScene().getWindow().hide();
        } 
        else {
            conferma.close();
        }
    }

    @FXML
    private void LivelloLux(ActionEvent event) {
    }

    @FXML
    private void lumbox(ActionEvent event) {
        // Same as luceBox for the brightness sensor. Checking restores tagLum and the stored name
        // without its prefix, so luminosita-nord shows as nord.
        BooleanProperty property = lumBox.selectedProperty();
        boolean select = property.getValue();
        if (select) {
            lumBox.setSelected(true);
            lumBox.setDisable(false);
            nomeLum.setDisable(false);
            posLum.setDisable(false);
            tagLum = "luminosita-";
            nomeDispLuminosita = strNomeLuminosita;
            if (nomeDispLuminosita != null) {
            String replace = nomeDispLuminosita.replace(tagLum, "");
            nomeLum.setValue(replace);
            }
        }
        // Unchecking empties the sensor name and tagLum, so the next save writes an empty
        // sensor.sensoreLuminosita1.
        if (!select) {
            lumBox.setSelected(false);
            lumBox.setDisable(false);
            nomeLum.setDisable(true);
            posLum.setDisable(true);
            nomeDispLuminosita = "";
            tagLum = "";
            nomeLum.setValue("");
        }
    }

    /**
     * Writes four settings for the room, plus its name. timeAlert holds minutes here, so
     * convertiNotifiche multiplies it by 60000, and livelloMin is written as typed or as an empty
     * string. Device entries store the prefix plus the name, for example luminosita-sud. This
     * needs nomeDispLuminosita and nomeDispLuce to be non-null, which readBox ensures by turning a
     * null combo value into an empty string.
     */
    public void scriviVariabili() throws IOException, SQLException, ClassNotFoundException {
    // Qui converto i minuti in millisecondi
        String alert = convertiNotifiche(timeAlert);
            scriviQueryVariabileAmbiente("notifica.alert", alert);
        
    // Qui scrivo il minimo della luminosita
        scriviQueryVariabileAmbiente("livello.MinimoLux", livelloMin);
        
    // Qui salvo il nome della stanza
        Commands.dbInsertNomeAmbiente(key, Titolo.getText());
        if (!nomeDispLuminosita.equals("")) {
            // With an empty tag after unchecking, a non-empty name would be stored without a
            // prefix. The unchecked handler also empties the name, so in that case the empty
            // branch below runs instead.
            scriviQueryVariabileAmbiente("sensor.sensoreLuminosita1", tagLum + nomeDispLuminosita);
        }
        if (nomeDispLuminosita.equals("")) {
            scriviQueryVariabileAmbiente("sensor.sensoreLuminosita1", "");
        }
        if (!nomeDispLuce.equals("")) {
            scriviQueryVariabileAmbiente("light.luceUfficio1", tagLuce + nomeDispLuce);
        }
        if (nomeDispLuce.equals("")) {
            scriviQueryVariabileAmbiente("light.luceUfficio1", "");
        }
    }

    /**
     * Builds an UPDATE for the row that matches this room and the given setting key, and passes it
     * to Commands. Only rows that already exist change; the statement inserts nothing when the key
     * is missing for the room.
     */
    public void scriviQueryVariabileAmbiente(String chiave, String valore) throws SQLException, ClassNotFoundException {       
        // Raddoppio gli apici per non rompere la query
        String valoreSql = valore != null ? valore.replace("'", "''") : valore;
        String command = "UPDATE zigbee_configurazioneAmbienteDispositivo SET valore = '" + valoreSql + "' WHERE ext_id_ambiente = '" + key + "' AND chiave = '" + chiave + "'";
        Commands.dbUpdateVariabileAmbiente(command);
    }

// Utilizzata per convertire le notifiche da minuti a millisecondi per la memorizzazione
    public String convertiNotifiche(String valore) {
        if (!valore.equals("")) {
        valore = "" + (Integer.parseInt(valore) * 60000);
        }
        else {
        valore = "";
        }
        return valore;
    }


    /**
     * Copies the four editable values from the form. A text field gives only the typed text, never
     * its prompt hint. An unset combo becomes an empty string so that later equals calls on these
     * fields cannot meet null.
     */
    public void readBox() {
        livelloMin = LivelloLuxBox.getText();
        timeAlert = notAlertBox.getText();
        nomeDispLuminosita = nomeLum.getValue() != null ? nomeLum.getValue() : "";
        nomeDispLuce = nomeLuce.getValue() != null ? nomeLuce.getValue() : "";
    }

    /**
     * Shows the loaded values. notiAlert holds milliseconds and is divided by 60000 with integer
     * division, so 300000 shows 5 and 90000 shows 1. A non-numeric stored value makes parseInt
     * throw to the caller.
     */
    public void setBox() {
        Titolo.setText(titoloLavoro);
        LivelloLuxBox.setText(livelloMin);
        if (!notiAlert.equals("")) {
            int nAlert = Integer.parseInt(notiAlert) / 60000;
            notAlertBox.setText("" + nAlert);
        } else {
        notAlertBox.setText("");
        }
    }

    /**
     * Runs the Commands load for this room and then reads the static fields, turning each null
     * into an empty string. Device names keep their prefix in the instance fields and lose it in
     * the combos, where replace removes every occurrence of the prefix.
     */
    public void readProperties() throws SQLException, ClassNotFoundException {
        Commands.dbSetVariabiliControlloLuciEsterne(key);
        if (strLivelloMin != null) {
        livelloMin = strLivelloMin;
        }
        else {
        livelloMin = "";
        }
        if (strTimeAlertMilli != null) {
        notiAlert = strTimeAlertMilli;
        }
        else {
        notiAlert = "";
        }
        // setQueryNome is called a second time when the first call returns a name, so a found name
        // costs two queries.
        if (setQueryNome(key) != null) {
        titoloLavoro = setQueryNome(key);
        }
        else {
        titoloLavoro = "";
        }
        // When no sensor name is stored, the combo keeps the value it already had; only the
        // instance field is cleared.
        if (strNomeLuminosita != null) {
        nomeDispLuminosita = strNomeLuminosita;
        String replace = nomeDispLuminosita.replace("luminosita-", "");
        nomeLum.setValue(replace);
        }
        else {
        nomeDispLuminosita = "";
        }
        if (strNomeLight != null) {
        nomeDispLuce = strNomeLight;
        String replace = nomeDispLuce.replace("luce-", "");
        nomeLuce.setValue(replace);
        }
        else {
        nomeDispLuce = "";
        }
    }

// Query per selezionare solo una determinata chiave
    public String setQueryVariabiliAmbiente(String chiave) throws SQLException, ClassNotFoundException {      
    String valore;
    String command = "SELECT valore FROM zigbee_configurazioneAmbienteDispositivo zcad WHERE ext_id_ambiente = " + key + " AND chiave = '" + chiave + "'";
    valore = Commands.dbSelectVariabili(command);
    return valore; 
    }
    
// Query per impostare il nome  
    public String setQueryNome(String chiave) throws SQLException, ClassNotFoundException {      
    String nome;
    String command = "SELECT nomeAmbiente FROM zigbee_configurazioneAmbiente zca WHERE id = " + chiave;
    nome = Commands.dbSelectNomeLavoro(command);
    return nome;
    }

    /**
     * Loads the room's values through Commands and shows only the room name. The other fields are
     * filled later by readProperties and setBox in initialize.
     */
    public void setVariabiliIniziale() throws SQLException, ClassNotFoundException {
        Commands.dbSetVariabiliControlloLuciEsterne(key);
         if (setQueryNome(key) != null) {
        titoloLavoro = setQueryNome(key);
        }
        else {
        titoloLavoro = "";
        }
         Titolo.setText(titoloLavoro);
    }

    /**
     * Stores the typed minutes as milliseconds in the static field, so 60 becomes 3600000, or an
     * empty string when nothing was typed. It runs after controlloValori, which empties timeAlert
     * when it is not a non-negative integer, so parseInt here sees digits only.
     */
    public void setVariabili() {
        if (!timeAlert.equals("")) {
            strTimeAlertMilli = "" + ((Integer.parseInt(timeAlert)) * 60000);
        } else {
            strTimeAlertMilli = "";
        }
    }

    /**
     * Inverse of setVariabili: it turns milliseconds back into whole minutes with integer
     * division, so 3600000 gives 60. A null or empty value gives an empty timeAlert.
     */
    public void convertNotifiche() {
            if (strTimeAlertMilli != null && !strTimeAlertMilli.equals("")) {
            int notAlert = Integer.parseInt(strTimeAlertMilli) / 60000;
            timeAlert = "" + notAlert;
            } else {
            timeAlert = "";
            }
    }

    /**
     * Appends each device list from ConfigIndexController to its combo. addAll appends, so a
     * second call would list every item twice; initialize calls it once.
     */
    public void setTendine() {
        nomeInterruttore.getItems().addAll(ConfigIndexController.listInterruttore);
        nomePortaFinestra.getItems().addAll(ConfigIndexController.listContatto);
        nomeLuce.getItems().addAll(ConfigIndexController.listLuce);
        nomeSirena.getItems().addAll(ConfigIndexController.listSirena);
        nomeSensoreTemperatura.getItems().addAll(ConfigIndexController.listTemperatura);
        nomePulsante.getItems().addAll(ConfigIndexController.listPulsante);
        nomeMovimento.getItems().addAll(ConfigIndexController.listSensoreMovimento);
        nomeLum.getItems().addAll(ConfigIndexController.listSensoreLuminosita);
    }
    
// Per settare i valori iniziali che poi saranno modificati se nella lista
    public void setControlloLuciEsterneBox() {
    // Per settare le variabili dei box 1 env
        sensoreTemperatura.setSelected(false);
        sensoreTemperatura.setDisable(true);
        nomeSensoreTemperatura.setDisable(true);
        posTemp.setDisable(true);
    // Per settare le variabili dei box 2 env
        portaFinestraBox.setSelected(false);
        portaFinestraBox.setDisable(true);
        nomePortaFinestra.setDisable(true);
        posContatto.setDisable(true);
        
    // Per settare le variabili dei box 3 env
        luceBox.setSelected(true);
        luceBox.setDisable(false);
        nomeLuce.setDisable(false);
        posLuce.setDisable(false);
    // Per settare le variabili dei box 4 env
        interruttoreBox.setSelected(false);
        interruttoreBox.setDisable(true);
        nomeInterruttore.setDisable(true);
        posInterruttore.setDisable(true);
    // Per settare le variabili dei box 5 env   
        sirenaBox.setSelected(false);
        sirenaBox.setDisable(true);
        nomeSirena.setDisable(true);
        posSirena.setDisable(true);
    // Per settare le variabili dei box 6 env
        pulsanteBox.setSelected(false);
        pulsanteBox.setDisable(true);
        nomePulsante.setDisable(true);
        posPulsante.setDisable(true);    
    // Per settare le variabili dei box 7 env
        movimentoBox.setSelected(false);
        movimentoBox.setDisable(true);
        nomeMovimento.setDisable(true);
        posMovimento.setDisable(true);
    // Per settare le variabili dei box 8 env
        lumBox.setSelected(true);
        lumBox.setDisable(false);
        nomeLum.setDisable(false);
        posLum.setDisable(false);
    }

// Per controllare se il valore è un numero
    public void controlloValori() {
        // Both flags start true on every call, so a rejection from an earlier save does not carry
        // over.
        b1 = b2 = true;
        if (!livelloMin.equals("")) {
            // The regex allows a leading minus so that negatives reach the numTemp < 0 check. A
            // non-matching value is given -1 so that it goes down the same rejection path.
            boolean boolControllo = livelloMin.matches("-?\\d+");
            int numTemp;
            if (boolControllo == false) {
                numTemp = -1;
            } else {
                numTemp = Integer.parseInt(livelloMin);
                b1 = true;
            }
            if (numTemp < 0) {
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della LUMINOSITA MINIMA inserita non valida");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                // ottengo lo stage
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                // aggiungo l'icona
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                // Qui mi glio prendo il tema definito da Main
                if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
                }
                // faccio diventare lo stage trasparente
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
                b1 = false;
                livelloMin = "";
            }
        }
        // The alert interval gets the same check as the lux level. A rejected value is also
        // cleared in the notAlertBox field.
        if (!timeAlert.equals("")) {
            boolean boolControllo1 = timeAlert.matches("-?\\d+");
            int numAlert;
            if (boolControllo1 == false) {
                numAlert = -1;
            } else {
                numAlert = Integer.parseInt(timeAlert);
                b2 = true;
            }
            if (numAlert < 0) {
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della NOTIFICA ALERT inserito non valido");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                // ottengo lo stage
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                // aggiungo l'icona
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                // Qui mi glio prendo il tema definito da Main
                if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
                }
                // faccio diventare lo stage trasparente
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
                b2 = false;
                timeAlert = "";
                notAlertBox.setText("");
            }
        }
        // fatto becomes true only when neither field was rejected. The callers use it to decide
        // whether to write.
        if ((b1 == true) && (b2 == true)) {
            fatto = true;
        } else {
            fatto = false;
        }
    }

    @FXML
    private void posTemp(ActionEvent event) {
    }

    @FXML
    private void posContatto(ActionEvent event) {
    }

    @FXML
    private void posLuce(ActionEvent event) throws SQLException, ClassNotFoundException { 
        // Shows where the selected light is, using the description that dbSelectDescDispositivo
        // returns for the combo's value. An empty selection shows a warning instead.
        String nomeDisp = nomeLuce.getValue();
        if (!nomeDisp.equals("")) {
            String valore = Commands.dbSelectDescDispositivo(nomeDisp);
            String fissa = "Il dispositivo: " + nomeLuce.getValue();
            Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION, fissa + "\nSi trova: " + valore);
            DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
                                 // ottengo lo stage
            Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
                                 // aggiungo l'icona
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                                 // Qui mi glio prendo il tema definito da Main
            if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
                                 // faccio diventare lo stage trasparente
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoPosizioneDisp.showAndWait();
        } else {
            Alert dialogoPosizioneDisp = new Alert(AlertType.WARNING, "Non hai selezionato nessun dispositivo");
             DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
                                 // ottengo lo stage
            Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
                                 // aggiungo l'icona
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                                 // Qui mi glio prendo il tema definito da Main
            if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
                                 // faccio diventare lo stage trasparente
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoPosizioneDisp.showAndWait();
        }
    }

    @FXML
    private void posInterruttore(ActionEvent event) {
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
    private void posLum(ActionEvent event) throws SQLException, ClassNotFoundException {
        // Same as posLuce for the brightness sensor selected in nomeLum.
        String nomeDisp = nomeLum.getValue();
        if (!nomeDisp.equals("")) {
            String valore = Commands.dbSelectDescDispositivo(nomeDisp);
            String fissa = "Il dispositivo: " + nomeLum.getValue();
            Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION, fissa + "\nSi trova: " + valore);
            DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
                                 // ottengo lo stage
            Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
                                 // aggiungo l'icona
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                                 // Qui mi glio prendo il tema definito da Main
            if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
                                 // faccio diventare lo stage trasparente
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoPosizioneDisp.showAndWait();
        } else {
            Alert dialogoPosizioneDisp = new Alert(AlertType.WARNING, "Non hai selezionato nessun dispositivo");
            DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
                                 // ottengo lo stage
            Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
                                 // aggiungo l'icona
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                                 // Qui mi glio prendo il tema definito da Main
            if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
                                 // faccio diventare lo stage trasparente
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoPosizioneDisp.showAndWait();
        }
    }
   
    /**
     * Sets placeholder hints of 100 and 60 in the lux and alert fields. They are hints only, so a
     * field left untouched still reads as empty and is saved as empty.
     */
    private void setDefaultHilt() {
        LivelloLuxBox.setPromptText("100");
        notAlertBox.setPromptText("60");
    }
    
        @FXML
    private void keyPressed(KeyEvent event) throws ClassNotFoundException, SQLException {
    if(event.getCode() == Commands.escape) {
        exit(event);
    }
    if(event.getCode() == Commands.reload) {
        ricarica();
    }
    if(Main.sistemaOperativo.equals("ios") && Commands.keyCombSaveIOS.match(event)) {
           invio();
    }
    if(Main.sistemaOperativo.equals("win") && Commands.keyCombSaveWIN.match(event)) {
           invio();
    }
    if(Main.sistemaOperativo.equals("ios") && Commands.keyCombDeleteIOS.match(event)) {
           delete(event);
    }
    if(Main.sistemaOperativo.equals("win") && Commands.keyCombDeleteWIN.match(event)) {
           delete(event);
    }
    }    
    
    /**
     * Keyboard version of Tastoinvio with the same steps in the same order: read, validate,
     * convert, write only when fatto is true, reload, then a success or warning dialog.
     */
    private void invio() {
        try {
        readBox();
        controlloValori();
        setVariabili();
        convertNotifiche();
        if (fatto == true) {
            scriviVariabili();
        }
        readProperties();
        setBox();
        if (fatto == true) {
            Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Le modifiche sono state applicate");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
       // ottengo lo stage
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
       // aggiungo l'icona
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
       // Qui mi glio prendo il tema definito da Main
            if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
       // faccio diventare lo stage trasparente
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
        else {
            Alert dialogoAllerta = new Alert(AlertType.WARNING, "File non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
       // ottengo lo stage
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
       // aggiungo l'icona
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
       // Qui mi glio prendo il tema definito da Main
            if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
       // faccio diventare lo stage trasparente
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
        }
        catch (Exception e) {
        // Same two-way error reporting as Tastoinvio. Without showError, the alert advises
        // unchecking devices that are not wanted.
        if (Main.showError == true) {
         try { // Per visualizzare in un secondo FXML l'errore
             Main.closeAppError = true;
             String stacktrace = ExceptionUtils.getStackTrace(e); // Per far visualizzare lo stacktrace   
             if (Main.closeAppError == true) {
             Commands.scriviConfigError("error.titolo", "Classe: " + new Exception ().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception ().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception ().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");       
             }
             else {
             Commands.scriviConfigError("error.titolo", "Classe: " + new Exception ().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception ().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception ().getStackTrace()[0].getLineNumber());
             }
             Commands.scriviConfigError("error.dettaglio", stacktrace);
             // carico FXML 
             FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
             Scene scene4 = new Scene((Parent) loader.load());
             Stage stage4 = new Stage();
                            // Imposto il tema predefinito 
             if (Main.theme.equals(Main.chiaro)) {
             String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
             scene4.getStylesheets().add(css);
             // Qui imposto il tema come finestra esterna
             stage4.initStyle(StageStyle.TRANSPARENT);
             scene4.setFill(Color.TRANSPARENT);
             } 
             // Qui imposto il tema scuro
             if (Main.theme.equals(Main.scuro)) {
             String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
             scene4.getStylesheets().add(css);
             // Qui imposto il tema come finestra esterna
             stage4.initStyle(StageStyle.TRANSPARENT);
             scene4.setFill(Color.TRANSPARENT);
             }
             // Qui metto l'icona
             stage4.getIcons().add(new Image(Main.fileIcona));
             stage4.setScene(scene4);
             stage4.setAlwaysOnTop(true);
             stage4.show();
         }catch(Exception f) {// Errore generale
             f.printStackTrace();
         }
        } // showError = false
        else {
        e.printStackTrace();
        Alert dialogoAllerta = new Alert(AlertType.ERROR, "File non aggiornato\nSe non vuoi un dispositivo devi togli la spunta");
        DialogPane dialogPane = dialogoAllerta.getDialogPane();
       // ottengo lo stage
        Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
       // aggiungo l'icona
        stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
       // Qui mi glio prendo il tema definito da Main
        if (Main.theme.equals(Main.scuro)) {
        dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
        dialogPane.getStyleClass().add("myDialog");
        }
        if (Main.theme.equals(Main.chiaro)) {
        dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
        dialogPane.getStyleClass().add("myDialog");
        }
       // faccio diventare lo stage trasparente
        stageD.initStyle(StageStyle.TRANSPARENT);
        stageD.getScene().setFill(Color.TRANSPARENT);
        dialogoAllerta.showAndWait();
        } 
        }
    }

    /**
     * Keyboard version of uscita. The window hidden after OK is the one holding the node that
     * received the key event.
     */
    private void exit(Event event) {
        try {
        Alert conferma = new Alert(AlertType.CONFIRMATION, "Sei sicuro di voler uscire \ndalla configurazione di questa stanza? \n\nPerderai tutte le modifiche non pubblicate.");
        DialogPane dialogPane = conferma.getDialogPane();
                                // ottengo lo stage
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
                                // aggiungo l'icona
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                                // Qui mi glio prendo il tema definito da Main
            if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
                                // faccio diventare lo stage trasparente
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            if (rispostaConferma.get() == ButtonType.OK) {

            ((Node) event.getSource()).getScene().getWindow().hide();
        } 
        else {
             conferma.close();
            }
        } catch (Exception e) {
        // Failures while building or showing the confirmation are reported like those of the other
        // handlers.
        if (Main.showError == true) {
            try { // Per visualizzare in un secondo FXML l'errore
             Main.closeAppError = true;
             String stacktrace = ExceptionUtils.getStackTrace(e); // Per far visualizzare lo stacktrace   
             if (Main.closeAppError == true) {
             Commands.scriviConfigError("error.titolo", "Classe: " + new Exception ().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception ().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception ().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");       
             }
             else {
             Commands.scriviConfigError("error.titolo", "Classe: " + new Exception ().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception ().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception ().getStackTrace()[0].getLineNumber());
             }
             Commands.scriviConfigError("error.dettaglio", stacktrace);
             // carico FXML 
             FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
             Scene scene4 = new Scene((Parent) loader.load());
             Stage stage4 = new Stage();
                            // Imposto il tema predefinito 
             if (Main.theme.equals(Main.chiaro)) {
             String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
             scene4.getStylesheets().add(css);
             // Qui imposto il tema come finestra esterna
             stage4.initStyle(StageStyle.TRANSPARENT);
             scene4.setFill(Color.TRANSPARENT);
             } 
             // Qui imposto il tema scuro
             if (Main.theme.equals(Main.scuro)) {
             String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
             scene4.getStylesheets().add(css);
             // Qui imposto il tema come finestra esterna
             stage4.initStyle(StageStyle.TRANSPARENT);
             scene4.setFill(Color.TRANSPARENT);
             }
             // Qui metto l'icona
             stage4.getIcons().add(new Image(Main.fileIcona));
             stage4.setScene(scene4);
             stage4.setAlwaysOnTop(true);
             stage4.show();
             }catch(Exception f) {// Errore generale
             f.printStackTrace();
             }
            } // showError = false
        else {
            e.printStackTrace();
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "Errore file non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
              // ottengo lo stage
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
              // aggiungo l'icona
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
              // Qui mi glio prendo il tema definito da Main
           if (Main.theme.equals(Main.scuro)) {
           dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
           dialogPane.getStyleClass().add("myDialog");
           }
            if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            // faccio diventare lo stage trasparente
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
        } 
    }
    
    /**
     * Keyboard version of aggiorna. It reloads the stored values into the form, dropping any
     * edits, and confirms with a dialog.
     */
    private void ricarica() {
        
        try {
        readProperties();
        setBox();
        Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Programma aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
                          // ottengo lo stage
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                          // aggiungo l'icona
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                          // Qui mi glio prendo il tema definito da Main
            if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
                          // faccio diventare lo stage trasparente
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
        catch (Exception e) {
         // A failed reload is reported with the same debug window or error alert as aggiorna.
         if (Main.showError == true) {
             try { // Per visualizzare in un secondo FXML l'errore
             Main.closeAppError = true;
             String stacktrace = ExceptionUtils.getStackTrace(e); // Per far visualizzare lo stacktrace   
             if (Main.closeAppError == true) {
             Commands.scriviConfigError("error.titolo", "Classe: " + new Exception ().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception ().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception ().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");       
             }
             else {
             Commands.scriviConfigError("error.titolo", "Classe: " + new Exception ().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception ().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception ().getStackTrace()[0].getLineNumber());
             }
             Commands.scriviConfigError("error.dettaglio", stacktrace);
             // carico FXML 
             FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
             Scene scene4 = new Scene((Parent) loader.load());
             Stage stage4 = new Stage();
                            // Imposto il tema predefinito 
             if (Main.theme.equals(Main.chiaro)) {
             String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
             scene4.getStylesheets().add(css);
             // Qui imposto il tema come finestra esterna
             stage4.initStyle(StageStyle.TRANSPARENT);
             scene4.setFill(Color.TRANSPARENT);
             } 
             // Qui imposto il tema scuro
             if (Main.theme.equals(Main.scuro)) {
             String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
             scene4.getStylesheets().add(css);
             // Qui imposto il tema come finestra esterna
             stage4.initStyle(StageStyle.TRANSPARENT);
             scene4.setFill(Color.TRANSPARENT);
             }
             // Qui metto l'icona
             stage4.getIcons().add(new Image(Main.fileIcona));
             stage4.setScene(scene4);
             stage4.setAlwaysOnTop(true);
             stage4.show();
             }catch(Exception f) {// Errore generale
             f.printStackTrace();
             }
            } // showError = false
            else {
            e.printStackTrace();
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "Programma non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
                         // ottengo lo stage
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                         // aggiungo l'icona
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                         // Qui mi glio prendo il tema definito da Main
            if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
                          // faccio diventare lo stage trasparente
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);

            dialogoAllerta.showAndWait();
            }
        }
    }
        /**
         * Keyboard version of eliminaStanza. It asks for confirmation, deletes by room id, reports
         * the boolean result, then hides the window whatever the result. Database exceptions
         * propagate to keyPressed, which declares them.
         */
        private void delete(Event event) throws ClassNotFoundException, SQLException {
        Alert conferma = new Alert(AlertType.CONFIRMATION, "Sei sicuro di voler eliminare la stanza '" + titoloLavoro + "' definitivamente?");
        DialogPane dialogPane = conferma.getDialogPane();
                                // ottengo lo stage
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
                                // aggiungo l'icona
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                                // Qui mi glio prendo il tema definito da Main
            if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
                                // faccio diventare lo stage trasparente
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
        Optional<ButtonType> rispostaConferma = conferma.showAndWait();
        if (rispostaConferma.get() == ButtonType.OK) {
            // The room id captured in key when the controller was created decides which room is
            // deleted.
            boolean controllo = Commands.dbDeleteStanza(key);
                if (controllo == true) {
                Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Stanza '" + titoloLavoro + "' eliminata");
                                // ottengo lo stage
                DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
                Stage stageDi = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                                // aggiungo l'icona
                stageDi.getIcons().add(new Image(ConfigIndexController.fileIcona));
                                // Qui mi glio prendo il tema definito da Main
                if (Main.theme.equals(Main.scuro)) {
                dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane1.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane1.getStyleClass().add("myDialog");
                }
                                // faccio diventare lo stage trasparente
                stageDi.initStyle(StageStyle.TRANSPARENT);
                stageDi.getScene().setFill(Color.TRANSPARENT);
                                
                dialogoAllerta.showAndWait();
                } 
                else {
                Alert dialogoAllerta = new Alert(AlertType.WARNING, "Non sono riuscito ad eliminare la stanza '" + titoloLavoro + "'");
                                // ottengo lo stage
                DialogPane dialogPane2 = dialogoAllerta.getDialogPane();
                Stage stageDy = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                                // aggiungo l'icona
                stageDy.getIcons().add(new Image(ConfigIndexController.fileIcona));
                                // Qui mi glio prendo il tema definito da Main
                if (Main.theme.equals(Main.scuro)) {
                dialogPane2.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane2.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                dialogPane2.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane2.getStyleClass().add("myDialog");
                }
                                // faccio diventare lo stage trasparente
                stageDy.initStyle(StageStyle.TRANSPARENT);
                stageDy.getScene().setFill(Color.TRANSPARENT);
                
                dialogoAllerta.showAndWait();
                }
            ((Node) event.getSource()).getScene().getWindow().hide();
        } 
        else {
            conferma.close();
        }
    }
}
