/*
 * Drives the JavaFX form that sets up one room's access-control devices and timings. The room id
 * is copied from ConfigIndexController.stanza. On load and on reload, Commands is asked to read
 * the room's settings, readProperties copies the public static fields into instance fields with
 * null turned into empty text, and setBox shows the millisecond timings as whole minutes. Saving
 * runs readBox, controlloValori, setVariabili, convertNotifiche and scriviVariabili in that order:
 * the boxes are read, checked, turned into milliseconds and written as one UPDATE per setting key,
 * then the form is refilled. Other handlers toggle device rows, show a device's location, delete
 * the room or close the window.
 */
package it.welbevel.zigbee;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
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
 * State sits in three layers. The FXML controls hold what the user sees. The private String fields
 * hold what was last read from the store or will be written to it. The public static fields can be
 * reached from other classes and keep their values after this controller is gone. Most methods
 * move values between these layers, so calling them in the wrong order leaves a layer stale or
 * null.
 */
public class ControlloAccessiController implements Initializable {

    /**
     * Raw box texts captured by readBox, in the units the user types. tempMax and timeMovimento
     * are written to the store as typed. timeAlert and the three click times are minutes, which
     * convertiNotifiche multiplies into milliseconds at write time.
     */
    private String tempMax;
    private String timeAlert;
    /**
     * True only while the last controlloValori run found every checked value valid. initialize
     * starts it at true. On the save path it decides whether scriviVariabili runs and whether the
     * success or the warning alert is shown.
     */
    private boolean fatto;
    /**
     * Stored alert time in milliseconds as text, copied by readProperties from strTimeAlertMilli
     * and divided by 60000 in setBox for display.
     */
    private String notiAlert;
    /**
     * Light value last loaded by readProperties. setBox shows it unchanged in tempMaxBox.
     */
    private String tempMassima;
    /**
     * Room name from setQueryNome, or empty text when the query gives null. It fills the title box
     * and names the room in the delete dialogs.
     */
    private String titoloLavoro;
    private String timeUnClick;
    private String timeDueClick;
    private String timeLungoClick;
    private String timeMovimento;
    /**
     * Movement time last loaded by readProperties. controlloValori puts it back into timeMovimento
     * when the typed value is rejected, so a bad entry reverts to the loaded value instead of
     * becoming empty.
     */
    private String tempoMovimento;

    /**
     * Public static mirrors of the stored settings for the current room. readProperties,
     * convertNotifiche and setVariabiliIniziale read them right after
     * Commands.dbSetVariabiliControlloAccessi(key) runs. setVariabili overwrites the four
     * millisecond fields on every save attempt, including one that controlloValori rejects.
     * Because they are static, every controller instance reads and writes the same values, and
     * they hold whatever the last writer left.
     */
    public static String strTempMax;
    public static String strTimeAlertMilli;
    public static String strTimeUnoMilli;
    public static String strTimeDueMilli;
    public static String strTimeLungoMilli;
    public static String strTimeMoviementoSecondi;
    public static String strNomeSensoreContatto;
    public static String strNomeSensorePulsante;
    public static String strNomeLight;
    public static String strNomeSirena;
    public static String strNomeSensoreMovimento;

    /**
     * Every database call and key constant in this class goes through this one instance. A
     * qualified name such as Commands.escape resolves to this field, because Java gives a variable
     * precedence over a type with the same simple name.
     */
    public Commands Commands = new Commands();

    /**
     * Loaded click times in milliseconds as text. readProperties fills them and setBox turns them
     * into minutes for the boxes.
     */
    private String notiUnClick;
    private String notiDueClick;
    private String notiLungoClick;
    /**
     * Device names whose content depends on the last step that ran. After readProperties they hold
     * the stored value with its tag prefix. After readBox they hold the bare combo choice, and
     * scriviVariabili puts the tag back in front. Empty text means no device, and scriviVariabili
     * then stores an empty value for that key.
     */
    private String nomeDispContatto;
    private String nomeDispLuce;
    private String nomeDispSirena;
    private String nomeDispPulsante;
    private String nomeDispMovimento;

    /**
     * Validity flags for controlloValori: b1 is the light temperature, b7 the movement reset, b2
     * the alert, and b4, b5 and b6 the one, two and long click times. All seven are set to true at
     * the start of each check, and fatto is true only when all seven still are.
     */
    private boolean b1 = true;
    private boolean b2 = true;
    private boolean b3 = true;
    private boolean b4 = true;
    private boolean b5 = true;
    private boolean b6 = true;
    private boolean b7 = true;



    /**
     * Prefixes joined to a device name before it is written and stripped when it is read. For
     * example, contatto- plus porta1 is stored as contatto-porta1. A checkbox handler empties its
     * tag when the device is unchecked and restores the literal when it is checked again.
     */
    private String tagContatto = "contatto-";
    private String tagLuce = "luce-";
    private String tagSirena = "sirena-";
    private String tagSwitch = "switch-";
    private String tagMovimento = "presenza-";



    @FXML
    private TextField tempMaxBox;

    @FXML
    private TextField notAlertBox;

    /**
     * Room id copied once, when this controller object is created, from the static
     * ConfigIndexController.stanza. A later change to that static does not reach an open window.
     * Every query, update and delete in this class uses this copy.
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
    private Button aggiorna;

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
    private Label Titolo11;

    @FXML
    private TextField UnClickText;

    @FXML
    private TextField unClickBox;

    @FXML
    private TextField dueClickText;

    @FXML
    private TextField dueClickBox;

    @FXML
    private TextField lungoClickTex;

    @FXML
    private TextField lungoClickBox;

    @FXML
    private CheckBox pulsanteBox;



    @FXML
    private Label Titolo111;

    @FXML
    private Label Titolo1111;

    @FXML
    private Label Titolo11111;

    @FXML
    private Label Titolo111111;

    @FXML
    private TextField notMovimentoBox;

    @FXML
    private Label Titolo1112;

    @FXML
    private CheckBox movimentoBox;

    @FXML
    private ComboBox<String> nomeMovimento;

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
     * Runs once after the FXML fields are injected. The order matters. The checkboxes get their
     * defaults, the combos are filled, the stored values are loaded and shown, and only then is
     * each device row cleared if its combo came back empty. A device with no stored name therefore
     * starts unchecked and locked, even though setControlloAccessiBox checked it.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        titolo.getStyleClass().add("Titolo");
        fatto = true;
        // The delete icon chooses its variant by comparing the theme with the literal dark. Every
        // dialog below compares it with Main.scuro and Main.chiaro instead.
        if(Main.theme.equals("dark")){
            imgDelete.setImage(new Image("img/deleteL.png"));
        }else{
            imgDelete.setImage(new Image ("img/deleteD.png"));
        }
        try {
            // Prompt texts go in before any value is loaded. They appear only in boxes that setBox
            // later leaves empty.
            setDefaultHilt();
            setControlloAccessiBox();
            setTendine();
            // setVariabiliIniziale triggers the first store read and fills the title.
            // convertNotifiche then turns the static milliseconds into minute fields,
            // readProperties reads the store again and copies everything into instance fields, and
            // setBox writes them into the boxes.
            setVariabiliIniziale();
            convertNotifiche();
            readProperties();
            setBox();
            // Each of the five device checks treats a null or empty combo value as no device. The
            // checkbox is cleared and the combo and its location button are disabled. The checkbox
            // itself stays enabled, so the user can still turn the device on.
            if(nomePulsante.getValue()==null||nomePulsante.getValue().equals("")){
                pulsanteBox.setSelected(false);
                nomePulsante.setDisable(true);
                posPulsante.setDisable(true);
            }
            if(nomeSirena.getValue()==null||nomeSirena.getValue().equals("")){
                sirenaBox.setSelected(false);
                nomeSirena.setDisable(true);
                posSirena.setDisable(true);
            }
            if(nomePortaFinestra.getValue()==null||nomePortaFinestra.getValue().equals("")){
                portaFinestraBox.setSelected(false);
                nomePortaFinestra.setDisable(true);
                posContatto.setDisable(true);
            }
            if(nomeLuce.getValue()==null||nomeLuce.getValue().equals("")){
                luceBox.setSelected(false);
                nomeLuce.setDisable(true);
                posLuce.setDisable(true);
            }
            if(nomeMovimento.getValue()==null||nomeMovimento.getValue().equals("")){
                movimentoBox.setSelected(false);
                nomeMovimento.setDisable(true);
                posMovimento.setDisable(true);
            }

        } catch(Exception e) {

            // Any exception from the loading steps lands here, and the form stays as far as it
            // got. With Main.showError on, the details are written through
            // Commands.scriviConfigError and a separate DialogErrorDebug window opens. Otherwise
            // the stack trace is only printed.
            if (Main.showError) {

                try {
                    // closeAppError is set to true just before it is tested. The first branch,
                    // whose title text says the error will close the application, is therefore the
                    // one that runs.
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        // new Exception().getStackTrace()[0] describes the frame where that new
                        // exception is built, which is this catch block, not the place where e was
                        // thrown. The full trace of e is stored separately under error.dettaglio.
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuder\u00e0 l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    // The error window is its own Stage, loaded from DialogErrorDebug.fxml beside
                    // this class. It gets the theme sheet, a transparent style and fill, and
                    // always-on-top. show does not wait, so the method returns while the window is
                    // still open.
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());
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
                }catch(Exception f){
                    f.printStackTrace();
                }
            }else {
                e.printStackTrace();
            }
        }


    }

    /**
     * Save button handler, and the longest chain in the class. readBox takes the box texts,
     * controlloValori rejects bad numbers and sets fatto, setVariabili stores the minute values as
     * milliseconds in the static fields, convertNotifiche turns those back into minute fields, and
     * scriviVariabili writes them only while fatto holds. The form is then refilled through
     * readProperties and setBox whether or not anything was written.
     */
    @FXML
    private void Tastoinvio(ActionEvent event) {
        try {
            readBox();
            controlloValori();
            // Runs even when fatto is false, so the static millisecond fields take the new values
            // before anything is written. A value rejected by controlloValori was already emptied
            // and becomes empty text here.
            setVariabili();
            // Round trip example: a box value of 5 becomes 300000 in strTimeAlertMilli and 5 again
            // in timeAlert, so scriviVariabili multiplies a clean minute count. A typed 007 comes
            // back as 7.
            convertNotifiche();
            if (fatto) {
                scriviVariabili();
            }
            readProperties();
            setBox();
            // The alert only reflects fatto. A failing write throws instead and goes to the catch
            // below, so the success alert never follows a thrown database error.
            if (fatto) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
                // Every alert in this class is styled the same way. The dialog sheet for the
                // current theme and the myDialog class go on its pane, and its stage gets the app
                // icon, a transparent style and a transparent scene fill. initStyle must run
                // before a stage is first shown, which is why it comes before showAndWait. If the
                // theme matches neither constant, no sheet is added but the stage is still made
                // transparent.
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            } else {
                Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        } catch (Exception e) {
            // Same error reporting as in initialize. Exceptions reaching it include
            // NumberFormatException from a digit string too long for an int and any database
            // failure during the write or the reload. Without showError, the trace is printed and
            // an error alert tells the user to uncheck devices they do not want.
            if(Main.showError){
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if(Main.closeAppError){
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() +"\nQuesto errore chiuder\u00e0 l'applicazione");
                    }else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());
                    Stage stage4 = new Stage();

                    if(Main.theme.equals(Main.chiaro)) {
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if(Main.theme.equals(Main.scuro)){
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();
                }catch(Exception f){
                    f.printStackTrace();
                }
            }else {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "File non aggiornato\nSe non vuoi un dispositivo devi togliere la spunta");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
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
    private void tempmax(ActionEvent event) {

    }

    /**
     * Close button handler. Nothing is saved first, so edits not yet written are lost once the
     * user confirms.
     */
    @FXML
    private void uscita(ActionEvent event){
        try {
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler uscire \ndalla configurazione di questa stanza? \n\nPerderai tutte le modifiche non pubblicate.");
            DialogPane dialogPane = conferma.getDialogPane();
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            // Only an OK answer hides the window, and the window hidden is the one holding the
            // node that fired the event. Any other answer leaves the form open.
            if (rispostaConferma.get() == ButtonType.OK) {
                ((Node) event.getSource()).getScene().getWindow().hide();
            } else {
                conferma.close();
            }
        }catch(Exception e){
            // Same error reporting as in initialize. When showError is off, a plain error alert
            // follows the printed trace.
            if(Main.showError){
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if(Main.closeAppError){
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() +"\nQuesto errore chiuder\u00e0 l'applicazione");
                    }else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());
                    Stage stage4 = new Stage();

                    if(Main.theme.equals(Main.chiaro)) {
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if(Main.theme.equals(Main.scuro)){
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();
                }catch(Exception f){
                    f.printStackTrace();
                }
            }else {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }
    }

    @FXML
    private void notAlert(ActionEvent event) {

    }

    /**
     * Reload button handler. It rereads this room's settings with readProperties and refills the
     * boxes with setBox, replacing unsaved edits in the number and title boxes. A device combo is
     * set again only when its stored name is not null, so a combo whose stored name is null keeps
     * its current choice.
     */
    @FXML
    private void aggiorna(ActionEvent event) {
        try {
            readProperties();
            setBox();
            Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Programma aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }catch(Exception e){
            // Same error reporting as in initialize. Without showError the user gets an error
            // alert saying the program was not updated.
            if(Main.showError){
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if(Main.closeAppError){
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() +"\nQuesto errore chiuder\u00e0 l'applicazione");
                    }else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());
                    Stage stage4 = new Stage();

                    if(Main.theme.equals(Main.chiaro)) {
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if(Main.theme.equals(Main.scuro)){
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();
                }catch(Exception f){
                    f.printStackTrace();
                }
            }else {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }
    }

    /**
     * Deletes the whole room identified by key, but only after OK in the confirmation dialog. A
     * cancelled dialog leaves both the room and the window as they were. The declared database and
     * IO exceptions are not caught in this method.
     */
    @FXML
    private void eliminaStanza(ActionEvent event) throws ClassNotFoundException, SQLException, IOException {
        // titoloLavoro is the name loaded last, not the text now in the title box, so an unsaved
        // rename does not appear in this question.
        Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler eliminare la stanza '" + titoloLavoro + "' definitivamente?");
        DialogPane dialogPane = conferma.getDialogPane();
        Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
        stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
        if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }
        if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }
        stageD.initStyle(StageStyle.TRANSPARENT);
        stageD.getScene().setFill(Color.TRANSPARENT);
        Optional<ButtonType> rispostaConferma = conferma.showAndWait();
        if (rispostaConferma.get() == ButtonType.OK) {
            // The boolean from dbDeleteStanza only picks the info or warning alert. The window is
            // hidden after either outcome.
            boolean controllo = Commands.dbDeleteStanza(key);
            if (controllo) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Stanza '" + titoloLavoro + "' eliminata");
                DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
                Stage stageDi = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageDi.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane1.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane1.getStyleClass().add("myDialog");
                }
                stageDi.initStyle(StageStyle.TRANSPARENT);
                stageDi.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            } else {
                Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Non sono riuscito ad eliminare la stanza '" + titoloLavoro+"'");
                DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
                Stage stageDi = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageDi.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane1.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane1.getStyleClass().add("myDialog");
                }
                stageDi.initStyle(StageStyle.TRANSPARENT);
                stageDi.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
            ((Node) event.getSource()).getScene().getWindow().hide();
        } else {
            conferma.close();
        }


    }

    /**
     * Writes every setting of the form, one UPDATE each through scriviQueryVariabileAmbiente, and
     * writes the room name through Commands.dbInsertNomeAmbiente. Precondition: readBox and
     * controlloValori ran first, so the name fields are not null and the minute fields hold plain
     * integers or empty text. The light value and the movement time are written as typed. The
     * alert and the three click times are converted from minutes to milliseconds first.
     */
    public void scriviVariabili() throws IOException, SQLException, ClassNotFoundException {

        scriviQueryVariabileAmbiente("light.luceMonitor1.temperaturaColoreUfficio", tempMax);

        // Example: an alert of 2 minutes is written as 120000, and an empty box is written as
        // empty text.
        String alert = convertiNotifiche(timeAlert);
        scriviQueryVariabileAmbiente("notifica.alert", alert);

        String unClick = convertiNotifiche(timeUnClick);
        scriviQueryVariabileAmbiente("tempo.spegnimentoCorto", unClick);

        String dueClick = convertiNotifiche(timeDueClick);
        scriviQueryVariabileAmbiente("tempo.spegnimentoDoppio", dueClick);

        String lungoClick = convertiNotifiche(timeLungoClick);
        scriviQueryVariabileAmbiente("tempo.spegnimentoLungo", lungoClick);

        // The movement time goes through without conversion, unlike the four times above it, so
        // the box value is stored as typed.
        scriviQueryVariabileAmbiente("tempo.durataMovimento", timeMovimento);

        // The name comes straight from the title box, not from titoloLavoro, so a renamed room is
        // stored under the new text.
        Commands.dbInsertNomeAmbiente(key, Titolo.getText());

            // For each device, exactly one of the two groups of checks below applies. A chosen
            // name is written with its tag in front; for instance luce- plus lamp3 is written as
            // luce-lamp3 under light.luceMonitor1. An empty name clears the stored value. An
            // unchecked device always reaches here with an empty name, because its handler set the
            // combo to empty text.
            if(!nomeDispContatto.equals("")){
                scriviQueryVariabileAmbiente("sensor.contatto1", tagContatto+""+nomeDispContatto);
            }
            if(!nomeDispLuce.equals("")){
                scriviQueryVariabileAmbiente("light.luceMonitor1", tagLuce+""+nomeDispLuce);
            }
            if(!nomeDispSirena.equals("")){
                scriviQueryVariabileAmbiente("light.sirena1", tagSirena+""+nomeDispSirena);
            }
            if(!nomeDispPulsante.equals("")){
                scriviQueryVariabileAmbiente("sensor.pulsante", tagSwitch+""+nomeDispPulsante);
            }
            if(!nomeDispMovimento.equals("")){
                scriviQueryVariabileAmbiente("sensor.presenza", tagMovimento+""+nomeDispMovimento);
            }

            // The clearing writes run after all the setting writes, and the movement and button
            // keys are in swapped order. Each key still gets exactly one write in the whole
            // method, so the order has no effect on the result.
            if(nomeDispContatto.equals("")){
                scriviQueryVariabileAmbiente("sensor.contatto1","");
            }
            if(nomeDispLuce.equals("")){
                scriviQueryVariabileAmbiente("light.luceMonitor1","");
            }
            if(nomeDispSirena.equals("")){
                scriviQueryVariabileAmbiente("light.sirena1","");
            }
            if(nomeDispMovimento.equals("")){
                scriviQueryVariabileAmbiente("sensor.presenza","");
            }
            if(nomeDispPulsante.equals("")){
                scriviQueryVariabileAmbiente("sensor.pulsante","");
            }

    }


    /**
     * Builds an UPDATE on zigbee_configurazioneAmbienteDispositivo for the row that matches this
     * room and the given setting key, then hands the SQL text to
     * Commands.dbUpdateVariabileAmbiente. Only an existing row changes, since an UPDATE inserts
     * nothing when no row matches. String.valueOf turns a null valore into the text null.
     */
    public void scriviQueryVariabileAmbiente(String chiave, String valore) throws SQLException, ClassNotFoundException {

        // single quotes are doubled so the value cannot close the SQL literal
        String command = "UPDATE zigbee_configurazioneAmbienteDispositivo SET valore = '"+String.valueOf(valore).replace("'", "''")+"' WHERE ext_id_ambiente = '" + key + "' AND chiave = '" + chiave + "'";
        Commands.dbUpdateVariabileAmbiente(command);

    }

    /**
     * Turns a minute count given as text into milliseconds as text and keeps empty text empty; for
     * example 3 becomes 180000. The multiplication is done in int, so the result is exact only up
     * to 35791 minutes. Text that is not a plain integer makes parseInt throw
     * NumberFormatException. On the save path, controlloValori has already emptied such values.
     */
    public String convertiNotifiche(String valore) {

        if (!valore.equals("")) {
            valore = "" + (Integer.parseInt(valore)*60000);
        } else {
            valore = "";
        }
        return valore;
    }

    /**
     * Copies the current box texts and combo choices into the instance fields, the first step of a
     * save. A combo with no choice gives empty text rather than null, which lets scriviVariabili
     * compare names with equals.
     */
    public void readBox() {


        tempMax = tempMaxBox.getText();
        timeAlert = notAlertBox.getText();
        timeUnClick = unClickBox.getText();
        timeDueClick = dueClickBox.getText();
        timeLungoClick = lungoClickBox.getText();
        timeMovimento = notMovimentoBox.getText();

        nomeDispLuce = nomeLuce.getValue() != null ? nomeLuce.getValue() : "";
        nomeDispContatto = nomePortaFinestra.getValue() != null ? nomePortaFinestra.getValue() : "";
        nomeDispPulsante = nomePulsante.getValue() != null ? nomePulsante.getValue() : "";
        nomeDispSirena = nomeSirena.getValue() != null ? nomeSirena.getValue() : "";
        nomeDispMovimento = nomeMovimento.getValue() != null ? nomeMovimento.getValue() : "";

    }

    /**
     * Fills the boxes from the fields that readProperties loaded. The light value, movement time
     * and title are shown as stored. The four millisecond values are divided by 60000 with integer
     * division, so 150000 shows as 2 and anything under 60000 shows as 0. Precondition:
     * readProperties ran first, or notiAlert and the click fields are still null.
     */
    public void setBox(){
        tempMaxBox.setText(tempMassima);
        notMovimentoBox.setText(tempoMovimento);
        Titolo.setText(titoloLavoro);

        if (!notiAlert.equals("")) {
            int nAlert = Integer.parseInt(notiAlert)/60000;
            notAlertBox.setText("" + nAlert);
        } else {
            notAlertBox.setText("");
        }

        if (!notiUnClick.equals("")) {
            int nUnClick = Integer.parseInt(notiUnClick)/60000;
            unClickBox.setText("" + nUnClick);
        } else {
            unClickBox.setText("");
        }

        if (!notiDueClick.equals("")) {
            int nDueClick = Integer.parseInt(notiDueClick)/60000;
            dueClickBox.setText("" + nDueClick);
        } else {
            dueClickBox.setText("");
        }

        if (!notiLungoClick.equals("")) {
            int nLungoClick = Integer.parseInt(notiLungoClick)/60000;
            lungoClickBox.setText("" + nLungoClick);
        } else {
            lungoClickBox.setText("");
        }


    }


    /**
     * Has Commands load this room's settings, then copies the static fields into instance fields,
     * turning null into empty text so later equals checks and parsing never see null. Device names
     * keep their stored tag in nomeDisp*, while each combo gets the name with the tag removed. A
     * device whose static name is null gets an empty nomeDisp*, but its combo keeps whatever it
     * showed before.
     */
    public void readProperties() throws SQLException, ClassNotFoundException {

        Commands.dbSetVariabiliControlloAccessi(key);

        if(strTempMax!=null){
            tempMassima = strTempMax;
        }else{
            tempMassima = "";
        }

        if(strTimeMoviementoSecondi!=null){
            tempoMovimento = strTimeMoviementoSecondi;
        }else{
            tempoMovimento = "";
        }

        if(strTimeAlertMilli!=null){
            notiAlert = strTimeAlertMilli;
        }else{
            notiAlert = "";
        }

        if(strTimeUnoMilli!=null){
            notiUnClick = strTimeUnoMilli;
        }else{
            notiUnClick = "";
        }

        if(strTimeDueMilli!=null){
            notiDueClick = strTimeDueMilli;
        }else{
            notiDueClick = "";
        }

        if(strTimeLungoMilli!=null){
            notiLungoClick = strTimeLungoMilli;
        }else{
            notiLungoClick = "";
        }

        // setQueryNome runs a second time when its first result is not null, and the second result
        // is the one kept.
        if(setQueryNome(key)!=null){
            titoloLavoro = setQueryNome(key);
        }else{
            titoloLavoro = "";
        }

        if(strNomeSensoreContatto!=null){
            nomeDispContatto = strNomeSensoreContatto;
            // replace removes every occurrence of the prefix, not only a leading one.
            // contatto-porta1 becomes porta1, and a name with no prefix passes through unchanged.
            String replace = nomeDispContatto.replace("contatto-","");
            nomePortaFinestra.setValue(replace);
        }else{
            nomeDispContatto = "";
        }


        if(strNomeLight!=null){
            nomeDispLuce = strNomeLight;
            String replace = nomeDispLuce.replace("luce-","");
            nomeLuce.setValue(replace);
        }else{
            nomeDispLuce = "";
        }


        if(strNomeSirena!=null){
            nomeDispSirena = strNomeSirena;
            String replace = nomeDispSirena.replace("sirena-","");
            nomeSirena.setValue(replace);
        }else{
            nomeDispSirena = "";
        }


        if(strNomeSensoreMovimento!=null){
            nomeDispMovimento = strNomeSensoreMovimento;
            String replace = nomeDispMovimento.replace("presenza-","");
            nomeMovimento.setValue(replace);
        }else{
            nomeDispMovimento = "";
        }

        if(strNomeSensorePulsante!=null){
            nomeDispPulsante = strNomeSensorePulsante;
            String replace = nomeDispPulsante.replace("switch-","");
            nomePulsante.setValue(replace);
        }else{
            nomeDispPulsante = "";
        }

    }

    /**
     * Reads nomeAmbiente from zigbee_configurazioneAmbiente for the row whose id equals chiave.
     * chiave is placed in the SQL without quotes, so it must be text the query accepts as an id
     * literal, such as 12. The result of Commands.dbSelectNomeLavoro is returned unchanged, null
     * included.
     */
    public String setQueryNome(String chiave) throws SQLException, ClassNotFoundException {

        String command = "SELECT nomeAmbiente FROM zigbee_configurazioneAmbiente zca WHERE id = "+chiave;
        String nome = Commands.dbSelectNomeLavoro(command);
        return nome;
    }

    /**
     * First load during initialize. It triggers the settings read for this room and fills the
     * title box. It sets no device or timing fields; convertNotifiche and readProperties, which
     * initialize calls next, read the static fields afterwards.
     */
    public void setVariabiliIniziale() throws SQLException, ClassNotFoundException {
        Commands.dbSetVariabiliControlloAccessi(key);

        if(setQueryNome(key)!=null){
            titoloLavoro = setQueryNome(key);
        }else{
            titoloLavoro = "";
        }

        Titolo.setText(titoloLavoro);
    }

    /**
     * Converts the four checked minute fields into millisecond text in the public static fields;
     * for example 10 minutes becomes 600000, and an empty field gives empty text. The light value,
     * movement time and device names are not copied here. It relies on controlloValori having run,
     * so each non-empty field is a non-negative integer.
     */
    public void setVariabili(){

        if(!timeAlert.equals("")) {
            strTimeAlertMilli = ""+(Integer.parseInt(timeAlert)*60000);
        }else{
            strTimeAlertMilli = "";
        }

        if(!timeUnClick.equals("")) {
            strTimeUnoMilli = ""+(Integer.parseInt(timeUnClick)*60000);
        }else{
            strTimeUnoMilli = "";
        }

        if(!timeDueClick.equals("")) {
            strTimeDueMilli = ""+(Integer.parseInt(timeDueClick)*60000);
        }else{
            strTimeDueMilli = "";
        }

        if(!timeLungoClick.equals("")) {
            strTimeLungoMilli = ""+(Integer.parseInt(timeLungoClick)*60000);
        }else{
            strTimeLungoMilli = "";
        }
    }

    /**
     * Reverse of setVariabili. It reads the static millisecond fields and writes whole minutes
     * into timeAlert and the click fields, treating null and empty text as empty. Integer division
     * drops any remainder, so 90000 becomes 1. On the save path this replaces what readBox put in
     * those four fields.
     */
    public void convertNotifiche(){

        if(strTimeAlertMilli!=null && !strTimeAlertMilli.equals("")){
            int notAlert = Integer.parseInt(strTimeAlertMilli)/60000;
            timeAlert = ""+notAlert;
        }else{
            timeAlert = "";
        }

        if(strTimeUnoMilli!=null && !strTimeUnoMilli.equals("")){
            int notUnClick = Integer.parseInt(strTimeUnoMilli)/60000;
            timeUnClick = ""+notUnClick;
        }else{
            timeUnClick = "";
        }

        if(strTimeDueMilli!=null && !strTimeDueMilli.equals("")){
            int notDueClick = Integer.parseInt(strTimeDueMilli)/60000;
            timeDueClick = ""+notDueClick;
        }else{
            timeDueClick = "";
        }

        if(strTimeLungoMilli!=null && !strTimeLungoMilli.equals("")){
            int notLungoClick = Integer.parseInt(strTimeLungoMilli)/60000;
            timeLungoClick = ""+notLungoClick;
        }else{
            timeLungoClick = "";
        }
    }

    /**
     * Checks the six number values read by readBox, one block each, and sets fatto. A non-empty
     * value passes when it is an optional minus sign followed by digits and parses to zero or
     * more. Anything else shows an error alert for that field, clears or reverts the value, and
     * sets its flag to false. Empty values pass untouched. A digit string too large for an int
     * passes the pattern but makes parseInt throw NumberFormatException to the caller.
     */
    public void controlloValori() {

        // Flags are reset first, so a value rejected on an earlier save does not block the next
        // one.
        b1 = b2 = b3 = b4 = b5 = b6 = b7 = true;
        if (!tempMax.equals("")) {
            int numTemp;
            boolean boolControllo = tempMax.matches("-?\\d+");
            if (!boolControllo) {
                // Non-numeric text is mapped to -1, so the single negative test below handles both
                // bad text and negative numbers. For example, abc and -4 both reach the alert,
                // while 0 and -0 pass.
                numTemp = -1;
            } else {
                numTemp = Integer.parseInt(tempMax);
                b1 = true;
            }
            if (numTemp < 0) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Valore della TEMPERATURA della LUCE inserito non valido");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
                b1 = false;
                // A rejected light value becomes empty text in the field. Its box keeps the typed
                // text until setBox refills it after the save attempt.
                tempMax = "";
            }
        }

        if (!timeMovimento.equals("")) {
            int numTemp;
            boolean boolControllo = timeMovimento.matches("-?\\d+");
            if (!boolControllo) {
                numTemp = -1;
            } else {
                numTemp = Integer.parseInt(timeMovimento);
                b7 = true;
            }
            if (numTemp < 0) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Valore RESET RILEVAZIONE inserito non valido");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
                b7 = false;
                // The movement time falls back to the loaded value instead of being emptied, and
                // b7 still blocks the write.
                timeMovimento = tempoMovimento;
            }
        }

        if (!timeAlert.equals("")) {
            int numAlert;
            boolean boolControllo1 = timeAlert.matches("-?\\d+");
            if (!boolControllo1) {
                numAlert = -1;
            } else {
                numAlert = Integer.parseInt(timeAlert);
                b2 = true;
            }
            if (numAlert < 0) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Valore della NOTIFICA ALERT inserito non valido");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
                b2 = false;
                // Alert and click times are cleared both in the field and in the box, so the user
                // sees the box emptied as soon as the alert closes.
                timeAlert = "";
                notAlertBox.setText("");
            }
        }


        if (!timeUnClick.equals("")) {
            int numUnClick;
            boolean boolControllo3 = timeUnClick.matches("-?\\d+");
            if (!boolControllo3) {
                numUnClick = -1;
            } else {
                numUnClick = Integer.parseInt(timeUnClick);
                b4 = true;
            }
            if (numUnClick < 0) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Valore del tempo di spegnimento UN CLICK inserito non valido");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
                b4 = false;
                timeUnClick = "";
                unClickBox.setText("");
            }
        }

        if (!timeDueClick.equals("")) {
            int numDueClick;
            boolean boolControllo4 = timeDueClick.matches("-?\\d+");
            if (!boolControllo4) {
                numDueClick = -1;
            } else {
                numDueClick = Integer.parseInt(timeDueClick);
                b5 = true;
            }
            if (numDueClick < 0) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Valore del tempo di spegnimento DUE CLICK inserito non valido");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
                b5 = false;
                timeDueClick = "";
                dueClickBox.setText("");
            }
        }

        if (!timeLungoClick.equals("")) {
            int numLungoClick;
            boolean boolControllo5 = timeLungoClick.matches("-?\\d+");
            if (!boolControllo5) {
                numLungoClick = -1;
            } else {
                numLungoClick = Integer.parseInt(timeLungoClick);
                b6 = true;
            }
            if (numLungoClick < 0) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Valore del tempo di spegnimento LUNGO CLICK inserito non valido");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
                b6 = false;
                timeLungoClick = "";
                lungoClickBox.setText("");
            }
        }

        // fatto is the AND of all seven flags. One rejected field stops every write of this save,
        // including the valid fields, the device names and the room name.
        if (b1 && b2 && b3 && b4 && b5 && b6 && b7) {
            fatto = true;
        } else {
            fatto = false;
        }
    }

    /**
     * Sets the starting state of the device rows. The temperature, interruttore and lum rows are
     * unchecked and fully disabled, and no other method in this class enables them again. The
     * contatto, light, siren, button and movement rows start checked and enabled, and initialize
     * later unchecks any of these five whose combo stays empty.
     */
    public void setControlloAccessiBox() {

        sensoreTemperatura.setSelected(false);
        sensoreTemperatura.setDisable(true);
        nomeSensoreTemperatura.setDisable(true);
        posTemp.setDisable(true);

        portaFinestraBox.setSelected(true);
        portaFinestraBox.setDisable(false);
        nomePortaFinestra.setDisable(false);
        posContatto.setDisable(false);

        luceBox.setSelected(true);
        luceBox.setDisable(false);
        nomeLuce.setDisable(false);
        posLuce.setDisable(false);

        interruttoreBox.setSelected(false);
        interruttoreBox.setDisable(true);
        nomeInterruttore.setDisable(true);
        posInterruttore.setDisable(true);

        sirenaBox.setSelected(true);
        sirenaBox.setDisable(false);
        nomeSirena.setDisable(false);
        posSirena.setDisable(false);

        pulsanteBox.setSelected(true);
        pulsanteBox.setDisable(false);
        nomePulsante.setDisable(false);
        posPulsante.setDisable(false);

        movimentoBox.setSelected(true);
        movimentoBox.setDisable(false);
        nomeMovimento.setDisable(false);
        posMovimento.setDisable(false);

        lumBox.setSelected(false);
        lumBox.setDisable(true);
        nomeLum.setDisable(true);
        posLum.setDisable(true);


    }

    @FXML
    private void temperaturaBox(ActionEvent event) {

    }

    /**
     * Toggle for the door or window contact row. Checking restores the contatto- tag and shows the
     * stored name from strNomeSensoreContatto without its tag; when that static is null, the combo
     * keeps its value. Unchecking keeps the box enabled so it can be checked again, locks the
     * combo and location button, and empties both the name and the tag, so the next save clears
     * the stored contact.
     */
    @FXML
    private void portaFinestraBox(ActionEvent event) throws SQLException, ClassNotFoundException {
        BooleanProperty property = portaFinestraBox.selectedProperty();
        // The checkbox action fires after the click has already changed the selection, so select
        // is the new state.
        boolean select = property.getValue();
        if(select){

            portaFinestraBox.setSelected(true);
            portaFinestraBox.setDisable(false);
            nomePortaFinestra.setDisable(false);
            posContatto.setDisable(false);
            tagContatto = "contatto-";

            // nomeDispContatto may become null here. readBox replaces it from the combo before any
            // save uses it.
            nomeDispContatto = strNomeSensoreContatto;

            if(nomeDispContatto!=null){
                String replace = nomeDispContatto.replace(tagContatto, "");
                nomePortaFinestra.setValue(replace);
            }

        }

        if(!select) {

            portaFinestraBox.setSelected(false);
            portaFinestraBox.setDisable(false);
            nomePortaFinestra.setDisable(true);
            posContatto.setDisable(true);

            nomeDispContatto = "";
            tagContatto = "";
            // Setting the combo to empty text rather than null makes readBox, and then
            // scriviVariabili, treat the device as absent.
            nomePortaFinestra.setValue("");
        }
    }

    /**
     * Same toggle pattern as portaFinestraBox for the light row, using the luce- tag and
     * strNomeLight.
     */
    @FXML
    private void luceBox(ActionEvent event) {

        BooleanProperty property = luceBox.selectedProperty();
        boolean select = property.getValue();
        if(select){

            luceBox.setSelected(true);
            luceBox.setDisable(false);
            nomeLuce.setDisable(false);
            posLuce.setDisable(false);
            tagLuce = "luce-";

            nomeDispLuce = strNomeLight;

            if(nomeDispLuce!=null){
                String replace = nomeDispLuce.replace(tagLuce, "");
                nomeLuce.setValue(replace);
            }

        }

        if(!select) {
            luceBox.setSelected(false);
            luceBox.setDisable(false);
            nomeLuce.setDisable(true);
            posLuce.setDisable(true);

            nomeDispLuce = "";
            tagLuce = "";
            nomeLuce.setValue("");
        }

    }

    /**
     * Appends the device lists held by ConfigIndexController to the matching combos. addAll
     * appends, so a second call would list each device twice; initialize calls it once, before
     * readProperties picks the shown values.
     */
    public void setTendine() {
        nomeInterruttore.getItems().addAll(ConfigIndexController.listInterruttore);
        nomePortaFinestra.getItems().addAll(ConfigIndexController.listContatto);
        nomeLuce.getItems().addAll(ConfigIndexController.listLuce);
        nomeSirena.getItems().addAll(ConfigIndexController.listSirena);
        nomeSensoreTemperatura.getItems().addAll(ConfigIndexController.listTemperatura);
        nomePulsante.getItems().addAll(ConfigIndexController.listPulsante);
        nomeMovimento.getItems().addAll(ConfigIndexController.listSensoreMovimento);
    }

    @FXML
    private void interruttoreBox(ActionEvent event) {

    }

    /**
     * Same toggle pattern as portaFinestraBox for the siren row, using the sirena- tag and
     * strNomeSirena.
     */
    @FXML
    private void sirenabox(ActionEvent event) {

        BooleanProperty property = sirenaBox.selectedProperty();
        boolean select = property.getValue();
        if(select){

            sirenaBox.setSelected(true);
            sirenaBox.setDisable(false);
            nomeSirena.setDisable(false);
            posSirena.setDisable(false);
            tagSirena = "sirena-";

            nomeDispSirena = strNomeSirena;

            if(nomeDispSirena!=null){
                String replace = nomeDispSirena.replace(tagSirena, "");
                nomeSirena.setValue(replace);
            }
        }

        if(!select) {
            sirenaBox.setSelected(false);
            sirenaBox.setDisable(false);
            nomeSirena.setDisable(true);
            posSirena.setDisable(true);

            nomeDispSirena = "";
            tagSirena = "";
            nomeSirena.setValue("");
        }

    }

    @FXML
    private void unClickBox(ActionEvent event) {

    }

    @FXML
    private void dueClickBox(ActionEvent event) {

    }

    @FXML
    private void lungoClickBox(ActionEvent event) {

    }

    /**
     * Same toggle pattern as portaFinestraBox for the button row, using the switch- tag and
     * strNomeSensorePulsante.
     */
    @FXML
    private void pulsantebox(ActionEvent event) {

        BooleanProperty property = pulsanteBox.selectedProperty();
        boolean select = property.getValue();
        if(select){

            pulsanteBox.setSelected(true);
            pulsanteBox.setDisable(false);
            nomePulsante.setDisable(false);
            posPulsante.setDisable(false);
            tagSwitch = "switch-";

            nomeDispPulsante = strNomeSensorePulsante;

            if(nomeDispPulsante!=null){
                String replace = nomeDispPulsante.replace(tagSwitch, "");
                nomePulsante.setValue(replace);
            }
        }

        if(!select) {
            pulsanteBox.setSelected(false);
            pulsanteBox.setDisable(false);
            nomePulsante.setDisable(true);
            posPulsante.setDisable(true);

            nomeDispPulsante = "";
            tagSwitch = "";
            nomePulsante.setValue("");
        }
    }

    @FXML
    private void notMovimento(ActionEvent event) {

    }

    /**
     * Same toggle pattern as portaFinestraBox for the movement row, using the presenza- tag and
     * strNomeSensoreMovimento.
     */
    @FXML
    private void movimentobox(ActionEvent event) {

        BooleanProperty property = movimentoBox.selectedProperty();
        boolean select = property.getValue();
        if(select){

            movimentoBox.setSelected(true);
            movimentoBox.setDisable(false);
            nomeMovimento.setDisable(false);
            posMovimento.setDisable(false);
            tagMovimento = "presenza-";

            nomeDispMovimento = strNomeSensoreMovimento;

            if(nomeDispMovimento!=null){
                String replace = nomeDispMovimento.replace(tagMovimento, "");
                nomeMovimento.setValue(replace);
            }
        }

        if(!select) {
            movimentoBox.setSelected(false);
            movimentoBox.setDisable(false);
            nomeMovimento.setDisable(true);
            posMovimento.setDisable(true);

            nomeDispMovimento = "";
            tagMovimento = "";
            nomeMovimento.setValue("");
        }
    }

    @FXML
    private void lumbox(ActionEvent event) {

    }

    @FXML
    private void posTemp(ActionEvent event) {

    }

    /**
     * Shows where the chosen contact device is. The bare combo name, without its tag, is passed to
     * Commands.dbSelectDescDispositivo, and the returned text follows Si trova in an info alert.
     * An empty choice shows a warning and makes no query.
     */
    @FXML
    private void posContatto(ActionEvent event) throws SQLException, ClassNotFoundException {
        String nomeDisp = nomePortaFinestra.getValue();
        if(!nomeDisp.equals("")) {
            String valore = Commands.dbSelectDescDispositivo(nomeDisp);
            String fissa = "Il dispositivo: "+this.nomePortaFinestra.getValue();
            Alert dialogoPosizioneDisp = new Alert(Alert.AlertType.INFORMATION, fissa+"\nSi trova: "+valore);
            DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
            Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoPosizioneDisp.showAndWait();
        }else{
            Alert dialogoPosizioneDisp = new Alert(Alert.AlertType.WARNING, "Non hai selezionato nessun dispositivo");
            DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
            Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoPosizioneDisp.showAndWait();
        }
    }

    /**
     * Same location lookup as posContatto, using the light combo.
     */
    @FXML
    private void posLuce(ActionEvent event) throws SQLException, ClassNotFoundException {

        String nomeDisp = nomeLuce.getValue();
        if(!nomeDisp.equals("")) {
            String valore = Commands.dbSelectDescDispositivo(nomeDisp);
            String fissa = "Il dispositivo: "+this.nomeLuce.getValue();
            Alert dialogoPosizioneDisp = new Alert(Alert.AlertType.INFORMATION, fissa+"\nSi trova: "+valore);
            DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
            Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoPosizioneDisp.showAndWait();
        }else{
            Alert dialogoPosizioneDisp = new Alert(Alert.AlertType.WARNING, "Non hai selezionato nessun dispositivo");
            DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
            Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoPosizioneDisp.showAndWait();
        }

    }

    @FXML
    private void posInterruttore(ActionEvent event) {

    }

    /**
     * Same location lookup as posContatto, using the movement combo.
     */
    @FXML
    private void posMovimento(ActionEvent event) throws SQLException, ClassNotFoundException {
        String nomeDisp = nomeMovimento.getValue();
        if(!nomeDisp.equals("")) {
            String valore = Commands.dbSelectDescDispositivo(nomeDisp);
            String fissa = "Il dispositivo: "+this.nomeMovimento.getValue();
            Alert dialogoPosizioneDisp = new Alert(Alert.AlertType.INFORMATION, fissa+"\nSi trova: "+valore);
            DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
            Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoPosizioneDisp.showAndWait();
        }else{
            Alert dialogoPosizioneDisp = new Alert(Alert.AlertType.WARNING, "Non hai selezionato nessun dispositivo");
            DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
            Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoPosizioneDisp.showAndWait();
        }

    }

    /**
     * Same location lookup as posContatto, using the button combo.
     */
    @FXML
    private void posPulsante(ActionEvent event) throws SQLException, ClassNotFoundException {
        String nomeDisp = nomePulsante.getValue();
        if(!nomeDisp.equals("")) {
            String valore = Commands.dbSelectDescDispositivo(nomeDisp);
            String fissa = "Il dispositivo: "+this.nomePulsante.getValue();
            Alert dialogoPosizioneDisp = new Alert(Alert.AlertType.INFORMATION, fissa+"\nSi trova: "+valore);
            DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
            Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoPosizioneDisp.showAndWait();
        }else{
            Alert dialogoPosizioneDisp = new Alert(Alert.AlertType.WARNING, "Non hai selezionato nessun dispositivo");
            DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
            Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoPosizioneDisp.showAndWait();
        }
    }

    /**
     * Same location lookup as posContatto, using the siren combo.
     */
    @FXML
    private void posSirena(ActionEvent event) throws SQLException, ClassNotFoundException {

        String nomeDisp = nomeSirena.getValue();
        if(!nomeDisp.equals("")) {
            String valore = Commands.dbSelectDescDispositivo(nomeDisp);
            String fissa = "Il dispositivo: "+this.nomeSirena.getValue();
            Alert dialogoPosizioneDisp = new Alert(Alert.AlertType.INFORMATION, fissa+"\nSi trova: "+valore);
            DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
            Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoPosizioneDisp.showAndWait();
        }else{
            Alert dialogoPosizioneDisp = new Alert(Alert.AlertType.WARNING, "Non hai selezionato nessun dispositivo");
            DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
            Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoPosizioneDisp.showAndWait();
        }
    }

    @FXML
    private void posLum(ActionEvent event) {

    }

    /**
     * Sets grey prompt texts as hints. A prompt shows only while a box is empty, and getText still
     * returns empty text then, so these numbers are never saved; an empty box is stored as empty
     * text.
     */
    private void setDefaultHilt(){


        tempMaxBox.setPromptText("100");
        notAlertBox.setPromptText("60");
        notMovimentoBox.setPromptText("10");

        unClickBox.setPromptText("2");
        dueClickBox.setPromptText("4");
        lungoClickBox.setPromptText("6");
    }

    /**
     * Keyboard shortcuts for the form. The escape and reload keys defined in Commands call exit
     * and ricarica on any system. The save and delete combinations are checked only when
     * Main.sistemaOperativo is ios or win, each with its own combination, so on any other value
     * those two shortcuts do nothing. The tests are independent ifs, so every one that matches
     * runs its action.
     */
    @FXML
    private void keyPressed(KeyEvent event) throws ClassNotFoundException, SQLException {
        if(event.getCode()==Commands.escape){
            exit(event);
        }
        if(event.getCode()== Commands.reload){
            ricarica();
        }
        if(Main.sistemaOperativo.equals("ios")) {
            if (Commands.keyCombSaveIOS.match(event)) {
                invio();
            }
        }
        if(Main.sistemaOperativo.equals("win")) {
            if (Commands.keyCombSaveWIN.match(event)) {
                invio();
            }
        }
        if(Main.sistemaOperativo.equals("ios")) {
            if (Commands.keyCombDeleteIOS.match(event)) {
                delete(event);
            }
        }
        if(Main.sistemaOperativo.equals("win")) {
            if (Commands.keyCombDeleteWIN.match(event)) {
                delete(event);
            }
        }
    }

    /**
     * Keyboard version of Tastoinvio, with the same step order, alerts and error handling. A
     * change to one of them has to be repeated in the other to keep the button and the shortcut in
     * step.
     */
    private void invio(){

        try {
            readBox();
            controlloValori();
            setVariabili();
            convertNotifiche();
            if (fatto) {
                scriviVariabili();
            }
            readProperties();
            setBox();
            if (fatto) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            } else {
                Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        } catch (Exception e) {
            // Same error reporting as in initialize. Without showError, the trace is printed and
            // an error alert tells the user to uncheck devices they do not want.
            if(Main.showError){
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if(Main.closeAppError){
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() +"\nQuesto errore chiuder\u00e0 l'applicazione");
                    }else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());
                    Stage stage4 = new Stage();

                    if(Main.theme.equals(Main.chiaro)) {
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if(Main.theme.equals(Main.scuro)){
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();
                }catch(Exception f){
                    f.printStackTrace();
                }
            }else {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "File non aggiornato\nSe non vuoi un dispositivo devi togliere la spunta");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }

    }

    /**
     * Keyboard version of eliminaStanza. The window hidden after a confirmed delete is the one
     * containing the node that received the key event.
     */
    private void delete(Event event) throws ClassNotFoundException, SQLException {

        Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler eliminare la stanza '" + titoloLavoro + "' definitivamente?");
        DialogPane dialogPane = conferma.getDialogPane();
        Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
        stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
        if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }
        if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }
        stageD.initStyle(StageStyle.TRANSPARENT);
        stageD.getScene().setFill(Color.TRANSPARENT);
        Optional<ButtonType> rispostaConferma = conferma.showAndWait();
        if (rispostaConferma.get() == ButtonType.OK) {
            boolean controllo = Commands.dbDeleteStanza(key);
            if (controllo) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Stanza '" + titoloLavoro + "' eliminata");
                DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
                Stage stageDi = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageDi.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane1.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane1.getStyleClass().add("myDialog");
                }
                stageDi.initStyle(StageStyle.TRANSPARENT);
                stageDi.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            } else {
                Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Non sono riuscito ad eliminare la stanza '" + titoloLavoro+"'");
                DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
                Stage stageDi = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageDi.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane1.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane1.getStyleClass().add("myDialog");
                }
                stageDi.initStyle(StageStyle.TRANSPARENT);
                stageDi.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
            ((Node) event.getSource()).getScene().getWindow().hide();
        } else {
            conferma.close();
        }

    }

    /**
     * Keyboard version of uscita. It asks for confirmation and hides the window of the event's
     * source node only on OK.
     */
    private void exit(Event event){
        try {
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler uscire \ndalla configurazione di questa stanza? \n\nPerderai tutte le modifiche non pubblicate.");
            DialogPane dialogPane = conferma.getDialogPane();
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            if (rispostaConferma.get() == ButtonType.OK) {
                ((Node) event.getSource()).getScene().getWindow().hide();
            } else {
                conferma.close();
            }
        }catch(Exception e){
            // Same error reporting as in initialize. Without showError, a plain error alert
            // follows the printed trace.
            if(Main.showError){
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if(Main.closeAppError){
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() +"\nQuesto errore chiuder\u00e0 l'applicazione");
                    }else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());
                    Stage stage4 = new Stage();

                    if(Main.theme.equals(Main.chiaro)) {
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if(Main.theme.equals(Main.scuro)){
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();
                }catch(Exception f){
                    f.printStackTrace();
                }
            }else {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }
    }

    /**
     * Keyboard version of aggiorna. It reloads the settings, refills the boxes and confirms with
     * an info alert.
     */
    private void ricarica(){
        try {
            readProperties();
            setBox();
            Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Programma aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }catch(Exception e){
            // Same error reporting as in initialize. Without showError, the user sees an alert
            // saying the program was not updated.
            if(Main.showError){
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if(Main.closeAppError){
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() +"\nQuesto errore chiuder\u00e0 l'applicazione");
                    }else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());
                    Stage stage4 = new Stage();

                    if(Main.theme.equals(Main.chiaro)) {
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if(Main.theme.equals(Main.scuro)){
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();
                }catch(Exception f){
                    f.printStackTrace();
                }
            }else {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }
    }

}
