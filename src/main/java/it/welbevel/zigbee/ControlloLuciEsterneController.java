/*
 * Configures one room's outdoor-light control in a JavaFX window: it loads the room's name,
 * minimum lux level, alert time, active flag and its linked light and brightness-sensor devices
 * for the room id in ConfigIndexController.stanza, and writes edits back through Commands. Control
 * runs from initialize, which fills the lists and fields, to the save path (button or shortcut),
 * which reads the fields, validates them, converts minutes to milliseconds, writes to the DB and
 * then reloads and refills the fields. The static observable lists and static strings are shared
 * state: Commands fills the lists, the add-device window receives them, and every instance of this
 * controller sees the same objects. readProperties has to run before setBox, because setBox calls
 * equals on the alert value that readProperties fills. Failures go either to a debug error window
 * or to a printed trace plus an alert, depending on Main.showError.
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
import javafx.event.EventHandler;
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
import javafx.scene.control.ContextMenu;
import javafx.scene.control.DialogPane;
import javafx.scene.control.ListView;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class ControlloLuciEsterneController implements Initializable {

    /**
     * Brightness-sensor names for this room. The list is static, so the same object is refilled by
     * dbRiempiListe, handed to the add-device window, looped over by scriviVariabili and emptied
     * by setBox; every open instance of this controller shares it.
     */
    public static ObservableList listLuminosita = FXCollections.observableArrayList();
    /**
     * Light-device names, shared in the same way as listLuminosita; setBox empties it when the
     * light box is unchecked.
     */
    public static ObservableList listLuce = FXCollections.observableArrayList();
    /**
     * Outcome of the last validation. initialize starts it at true, controlloValori sets it to
     * false when either field was rejected, and the save paths write to the DB and show the
     * success dialog only while it is true.
     */
    private boolean fatto;
    /**
     * b1 tracks the minimum lux field and b2 tracks the alert-minutes field; controlloValori
     * resets both to true before each check.
     */
    private boolean b1 = true, b2 = true; // validità dei valori immessi
    /**
     * Alert time in minutes as text, "" meaning no value. readBox takes it from notAlertBox, and
     * convertNotifiche rebuilds it from strTimeAlertMilli.
     */
    private String timeAlert;
    /**
     * Alert time in milliseconds as text, copied from strTimeAlertMilli by readProperties. setBox
     * calls equals on it and divides it by 60000, so it must not be null when setBox runs.
     */
    private String notiAlert;
    /**
     * Static alert time in milliseconds. setVariabili stores the converted input here, and
     * readProperties reads it right after calling dbSetVariabiliControlloLuciEsterne.
     */
    public static String strTimeAlertMilli;
    /**
     * Static minimum lux, read by readProperties right after dbSetVariabiliControlloLuciEsterne; a
     * null there becomes "".
     */
    public static String strLivelloMin;
    /**
     * Minimum lux text, from LivelloLuxBox or from strLivelloMin. controlloValori blanks it when
     * it is rejected, and scriviVariabili stores it under livello.MinimoLux.
     */
    private String livelloMin;
    private String strNotificaAlert;
    /**
     * Room name from setQueryNome, or "" when the query gives null; it is shown in Titolo and
     * quoted in the delete dialogs.
     */
    private String titoloLavoro;
    private Boolean b;
    /**
     * This field has the same name as its class, so inside this class Commands.x resolves to the
     * field first, and static members such as Commands.escape are reached through this instance.
     */
    private Commands Commands = new Commands();
    /**
     * Prefixes switched by lumbox and luceBox: the prefix while the box is checked, "" once it is
     * unchecked.
     */
    private String tagLum = "luminosita-";
    private String tagLuce = "luce-";
    /**
     * Room id, read from ConfigIndexController.stanza when the controller is built, so each window
     * keeps the room it was opened for; every query, update and delete below filters on it.
     */
    private String key = ConfigIndexController.stanza; // chiave per le richieste
    @FXML
    private Button invio;
    @FXML
    private TextField Titolo;
    @FXML
    private Button exit;
    @FXML
    private TextField notAlertBox;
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
    private CheckBox pulsanteBox;
    @FXML
    private CheckBox movimentoBox;
    @FXML
    private Button eliminaStanza;
    @FXML
    private TextField LivelloLuxBox;
    @FXML
    private CheckBox lumBox;
    @FXML
    private Text titolo;
    @FXML
    private ImageView imgDelete;
    @FXML
    private ListView<String> listDispositiviTemperatura;
    @FXML
    private ListView<String> listDispositiviLuce;
    @FXML
    private ListView<String> listDispositiviInterruttore;
    @FXML
    private ListView<String> listDispositiviPulsante;
    @FXML
    private ListView<String> listDispositiviSirena;
    @FXML
    private ListView<String> listDispositiviContatto;
    @FXML
    private ListView<String> listDispositiviMovimento;
    @FXML
    private ListView<String> listDispositiviLuminosita;
    /**
     * Shows the room's active flag: readProperties sets it from the DB, and updateStatoAmbiente
     * writes the user's change back.
     */
    @FXML
    private CheckBox statoCheck;

    /**
     * Inizializzazione
     *
     * @param url
     * @param rb
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Adds the Titolo style class so the theme stylesheet can style the heading.
        titolo.getStyleClass().add("Titolo");
        fatto = true;
        // Any theme value other than "dark" gets the deleteD icon.
        if (Main.theme.equals("dark")) {
            imgDelete.setImage(new Image("img/deleteL.png"));
        } else {
            imgDelete.setImage(new Image("img/deleteD.png"));
        }
        // The order matters. setControlloLuciEsterneBox checks the light and brightness boxes,
        // then setTendine overrides both depending on whether the DB returned any devices.
        // readProperties sets notiAlert before setBox calls equals on it; swapping those two would
        // throw on a null notiAlert.
        try {
            setDefaultHilt();
            setControlloLuciEsterneBox();  // settaggio delle checkBox e ListView
            setTendine();
            setVariabiliIniziale();
            // Rebuilds timeAlert in minutes from the static strTimeAlertMilli, which may still
            // hold a value from an earlier save; for example "300000" becomes "5".
            convertNotifiche();
            readProperties(); // lettura delle proprietà
            setBox();
        } catch (Exception e) {
            // With showError on, the failure is shown in the debug window. Otherwise initialize
            // only prints the stack trace, while the other handlers also open an error dialog.
            if (Main.showError) // caso su mostrare errori tecnici
            {
                try {
                    // The flag is set here, just before the branch below reads it.
                    Main.closeAppError = true;  // variabili per far chiudere il programma
                    // Full trace of the caught exception as text, using commons-lang3.
                    String stacktrace = org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        // new Exception().getStackTrace()[0] describes this line inside the catch
                        // block, so the class, method and line name the handler's location, not
                        // the place the original exception was thrown. The real trace is stored
                        // separately under error.dettaglio.
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuder\u00e0 l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    // Builds the debug error window from DialogErrorDebug.fxml, resolved next to
                    // this class. The two texts are stored through scriviConfigError before the
                    // window is built.
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml")); // risorsa esterna
                    Scene scene4 = new Scene(loader.<Parent>load());
                    Stage stage4 = new Stage();
                    // Theme CSS and the transparent style are applied only for the chiaro and
                    // scuro values; with any other theme the window keeps default decorations.
                    // initStyle has to come before show, because JavaFX rejects it once the stage
                    // is visible.
                    if (Main.theme.equals(Main.chiaro)) {
                        String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if (Main.theme.equals(Main.scuro)) {
                        String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    // Kept on top so the error window cannot end up behind this configuration
                    // window.
                    stage4.setAlwaysOnTop(true);
                    stage4.show();
                } catch (Exception f) {
                    f.printStackTrace();
                }
            } else // fine finestra errore
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Save button. It reads the two fields, validates them, converts the alert minutes to
     * milliseconds, writes to the DB only when validation passed, then reloads from the DB and
     * refills the fields. invio below runs the same steps for the keyboard shortcut.
     */
    @FXML
    private void Tastoinvio(ActionEvent event) // tasto invio
    {
        try {
            // Each step feeds the next. readBox fills livelloMin and timeAlert, controlloValori
            // blanks rejected values and sets fatto, setVariabili stores the minutes as
            // milliseconds, and convertNotifiche turns them back into minutes for scriviVariabili.
            // Example: "5" becomes "300000", then "5" again, and "300000" is written.
            readBox();   // lettura delle box
            controlloValori(); // controllo valori immessi nelle box
            setVariabili();  // set delle variabili
            convertNotifiche();
            // Skipped when a field was rejected, so a bad entry leaves the DB unchanged.
            if (fatto) {
                scriviVariabili();
            }
            // The reload runs on both outcomes, so the fields end up showing what the DB holds
            // after the attempt.
            readProperties();  // lettura delle proprietà
            setBox();
            if (fatto) {
                Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Le modifiche sono state applicate");  // finestra di dialogo
                DialogPane dialogPane = dialogoAllerta.getDialogPane(); // tema finestra proprietà
                // Each dialog gets the app icon, the theme's dialog stylesheet and a transparent
                // stage; initStyle must run before showAndWait makes the stage visible.
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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
            } else {
                // Validation failed: only a warning is shown here, because controlloValori has
                // already shown an error dialog for each rejected field.
                Alert dialogoAllerta = new Alert(AlertType.WARNING, "File non aggiornato");  // finestra di dialogo
                DialogPane dialogPane = dialogoAllerta.getDialogPane();  // tema finestra proprietà
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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
        } catch (Exception e) {
            // Exceptions from any step end up here; for example, a digit string too large for int
            // makes parseInt throw inside controlloValori. With showError off, the trace is
            // printed and a dialog suggests unchecking an unwanted device.
            if (Main.showError) // caso su mostrare errori tecnici
            {
                try {
                    Main.closeAppError = true;  // variabili per far chiudere il programma
                    String stacktrace = org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuder\u00e0 l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml")); // risorsa esterna
                    Scene scene4 = new Scene(loader.<Parent>load());
                    Stage stage4 = new Stage();
                    if (Main.theme.equals(Main.chiaro)) {
                        String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if (Main.theme.equals(Main.scuro)) {
                        String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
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
            } else // fine finestra errore
            {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "File non aggiornato\nSe non vuoi un dispositivo devi togli la spunta");  // finestra di dialogo
                DialogPane dialogPane = dialogoAllerta.getDialogPane();  // tema finestra proprietà
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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

    @FXML
    private void text(ActionEvent event) {
    }

    /**
     * Exit button. It asks for confirmation and hides the window only on OK; nothing is written,
     * so unsaved edits are dropped. exit below does the same for the escape key.
     */
    @FXML
    private void uscita(ActionEvent event) // tasto di uscita
    {
        try {
            Alert conferma = new Alert(AlertType.CONFIRMATION, "Sei sicuro di voler uscire \ndalla configurazione di questa stanza? \n\nPerderai tutte le modifiche non pubblicate."); // finestra di uscita o invio pendenti
            DialogPane dialogPane = conferma.getDialogPane(); // tema finestra proprietà
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) // controllo per problema tema finestra proprietà
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) // controllo per problema tema finestra proprietà
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            // Only OK hides the window that owns the clicked button; Cancel just closes the dialog
            // and the configuration window stays open.
            if (rispostaConferma.get() == ButtonType.OK) {  // controllo per procedere uscita
                ((Node) (event.getSource())).getScene().getWindow().hide();
            } else {
                conferma.close();   // chiusura si tasto cancel
            }
        } catch (Exception e) {
            // Same reporting as the save handler; the error dialog shown without showError has its
            // own text.
            if (Main.showError) // caso su mostrare errori tecnici
            {
                try {
                    Main.closeAppError = true;  // variabili per far chiudere il programma
                    String stacktrace = org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuder\u00e0 l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml")); // risorsa esterna
                    Scene scene4 = new Scene(loader.<Parent>load());
                    Stage stage4 = new Stage();
                    if (Main.theme.equals(Main.chiaro)) {
                        String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if (Main.theme.equals(Main.scuro)) {
                        String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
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
            } else // fine finestra errore
            {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Errore file non aggiornato");  // finestra di dialogo
                DialogPane dialogPane = dialogoAllerta.getDialogPane();  // tema finestra proprieta
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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

    @FXML
    private void notAlert(ActionEvent event) {
    }

    /**
     * Refresh button. It rereads the stored values and refills both device lists from the DB, then
     * the fields. Unlike ricarica, it also calls setTendine, so the checkboxes are set again from
     * the list contents.
     */
    @FXML
    private void aggiorna(ActionEvent event) {
        try {
            // readProperties runs first so that notiAlert is filled before setBox reads it;
            // setTendine clears the static lists and views before refilling them, so devices are
            // not listed twice.
            readProperties();   // lettura proprietà
            setTendine(); // settaggio tendine
            setBox();
            Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Programma aggiornato");  // finestra di dialogo
            DialogPane dialogPane = dialogoAllerta.getDialogPane();  // richiamo tema della finestra proprietà
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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
        } catch (Exception e) {
            // Same reporting as the other handlers, with "Programma non aggiornato" as the plain
            // error text.
            if (Main.showError) // caso su mostrare errori tecnici
            {
                try {
                    Main.closeAppError = true;  // variabili per far chiudere il programma
                    String stacktrace = org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuder\u00e0 l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml")); // risorsa esterna
                    Scene scene4 = new Scene(loader.<Parent>load());
                    Stage stage4 = new Stage();
                    if (Main.theme.equals(Main.chiaro)) {
                        String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if (Main.theme.equals(Main.scuro)) {
                        String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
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
            } else // fine finestra errore
            {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Programma non aggiornato");  // finestra di dialogo
                DialogPane dialogPane = dialogoAllerta.getDialogPane();  // richiamo tema della finestra proprieta
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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
     * Left empty: setControlloLuciEsterneBox disables this box, and a disabled control fires no
     * action.
     */
    @FXML
    private void temperaturaBox(ActionEvent event) {
    }

    /**
     * Empty as well; the door/window box is disabled at startup.
     */
    @FXML
    private void portaFinestraBox(ActionEvent event) {
    }

    /**
     * Keeps the light list view in step with its checkbox. Checking shows the listLuce devices
     * again; unchecking empties only the view. listLuce itself is emptied later by setBox, after
     * scriviVariabili has removed those devices from the DB.
     */
    @FXML
    private void luceBox(ActionEvent event) {
        BooleanProperty property = luceBox.selectedProperty();
        boolean select = property.getValue();  // controllo con la box delle luci
        if (select) {
            luceBox.setSelected(true);
            // The box stays enabled in both states, so the user can switch it back.
            luceBox.setDisable(false);
            listDispositiviLuce.setDisable(false);
            // Checking is reached from the unchecked state, where the view was cleared, so each
            // name appears once after addAll.
            listDispositiviLuce.getItems().addAll(listLuce);
            tagLuce = "luce-";
        }

        if (!select) {
            luceBox.setSelected(false);
            luceBox.setDisable(false);
            listDispositiviLuce.setDisable(true);
            // Emptying the view makes controlloValori see zero items and leave the box unchecked
            // at save time; scriviVariabili depends on that unchecked state to delete the devices.
            listDispositiviLuce.getItems().clear();
            tagLuce = "";
        }
    }

    /**
     * Empty: the switch box is disabled at startup.
     */
    @FXML
    private void interruttoreBox(ActionEvent event) {
    }

    /**
     * Empty: the siren box is disabled at startup.
     */
    @FXML
    private void sirenabox(ActionEvent event) {
    }

    /**
     * Empty: the button-device box is disabled at startup.
     */
    @FXML
    private void pulsantebox(ActionEvent event) {
    }

    /**
     * Empty: the motion box is disabled at startup.
     */
    @FXML
    private void movimentobox(ActionEvent event) {
    }

    /**
     * Delete button. After OK, dbDeleteStanza removes the room with id key, the result is
     * reported, and the window is hidden whether the delete succeeded or not. Exceptions are not
     * caught here and propagate out of the handler. delete below does the same for the shortcut.
     */
    @FXML
    private void eliminaStanza(ActionEvent event) throws IOException, ClassNotFoundException, SQLException // tasto di eliminazione stanza
    {
        Alert conferma = new Alert(AlertType.CONFIRMATION, "Sei sicuro di voler eliminare la stanza '" + titoloLavoro + "' definitivamente?"); // finestra di conferma eliminazione
        DialogPane dialogPane = conferma.getDialogPane(); // tema finestra proprietà
        Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
        stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
        if (Main.theme.equals(Main.scuro)) // controllo per problema tema finestra proprietà
        {
            dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }
        if (Main.theme.equals(Main.chiaro)) // controllo per problema tema finestra proprietà
        {
            dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }
        stageD.initStyle(StageStyle.TRANSPARENT);
        stageD.getScene().setFill(Color.TRANSPARENT);
        Optional<ButtonType> rispostaConferma = conferma.showAndWait();
        if (rispostaConferma.get() == ButtonType.OK) {  // controllo per procedere con l'eliminazione
            // The outcome is taken from the boolean returned by dbDeleteStanza.
            boolean controllo = Commands.dbDeleteStanza(key);
            if (controllo) {
                Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Stanza '" + titoloLavoro + "' eliminata");  // finestra di dialogo
                DialogPane dialogPane1 = dialogoAllerta.getDialogPane();  // richiamo tema della finestra proprietà
                Stage stageDi = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageDi.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane1.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane1.getStyleClass().add("myDialog");
                }
                stageDi.initStyle(StageStyle.TRANSPARENT);
                stageDi.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            } else {
                Alert dialogoAllerta = new Alert(AlertType.WARNING, "Non sono riuscito ad eliminare la stanza '" + titoloLavoro + "'");  // finestra di dialogo
                DialogPane dialogPane2 = dialogoAllerta.getDialogPane();  // richiamo tema della finestra proprietà
                Stage stageDy = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageDy.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane2.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane2.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane2.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane2.getStyleClass().add("myDialog");
                }
                stageDy.initStyle(StageStyle.TRANSPARENT);
                stageDy.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
            ((Node) (event.getSource())).getScene().getWindow().hide();
        } else {
            // Cancel keeps both the room and the window.
            conferma.close();   // chiusura si tasto cancel
        }
    }

    @FXML
    private void LivelloLux(ActionEvent event) {
    }

    /**
     * Brightness-sensor version of luceBox: checking refills the view from listLuminosita, and
     * unchecking empties only the view, so the next save deletes those sensors.
     */
    @FXML
    private void lumbox(ActionEvent event) {
        BooleanProperty property = lumBox.selectedProperty();
        boolean select = property.getValue(); // controllo con la box della luminosità
        if (select) {
            lumBox.setSelected(true);
            lumBox.setDisable(false);
            listDispositiviLuminosita.setDisable(false);
            listDispositiviLuminosita.getItems().addAll(listLuminosita);
            tagLum = "luminosita-";
        }

        if (!select) {
            lumBox.setSelected(false);
            lumBox.setDisable(false);
            listDispositiviLuminosita.setDisable(true);
            listDispositiviLuminosita.getItems().clear();
            tagLum = "";
        }
    }


    /**
     * scrive nel DB le variabili che contengono i parametri di configurazione
     */
    public void scriviVariabili() throws IOException, SQLException, ClassNotFoundException {
        // Writes the alert time in milliseconds and the minimum lux as room variables, then the
        // room name as typed in Titolo. For example, timeAlert "5" is stored as "300000", and an
        // empty field is stored as "".
        String alert = convertiNotifiche(timeAlert);
        scriviQueryVariabileAmbiente("notifica.alert", alert);
        // livelloMin is "" when the field was left empty; rejected values never get here, because
        // the save paths call this method only while fatto is true.
        scriviQueryVariabileAmbiente("livello.MinimoLux", livelloMin);
        Commands.dbInsertNomeAmbiente(key, Titolo.getText());
        BooleanProperty property1 = luceBox.selectedProperty();
        boolean select1 = property1.getValue();  // controllo con la box delle luci
        // An unchecked light box means no lights for this room. Each name still in listLuce is
        // deleted with type light.luce and key luce-<name>. This depends on setBox not having
        // cleared listLuce yet, which is why the save paths call setBox afterwards.
        if (!select1) {
            for (int i = 0; i < listLuce.size(); i++) {
                Commands.dbDeleteAmbienteDispositivo(key, "light.luce", "luce-" + listLuce.get(i));
            }
        }
        BooleanProperty property2 = lumBox.selectedProperty();
        boolean select2 = property2.getValue(); // controllo con la box della luminosità
        // Same removal for brightness sensors, with type sensor.luminosita and key
        // luminosita-<name>.
        if (!select2) {
            for (int i = 0; i < listLuminosita.size(); i++) {
                Commands.dbDeleteAmbienteDispositivo(key, "sensor.luminosita", "luminosita-" + listLuminosita.get(i));
            }
        }
    }

    /**
     * scrive le variabili nel DATABASE
     *
     * @param chiave
     * @param valore
     */
    public void scriviQueryVariabileAmbiente(String chiave, String valore) throws SQLException, ClassNotFoundException {
        // Builds the UPDATE from the value, the room id and the key; only an existing row matching
        // both room and key changes, and with no matching row the value is not stored.
        String command = "UPDATE zigbee_configurazioneAmbienteDispositivo SET valore = '" + valore + "' WHERE ext_id_ambiente = '" + key + "' AND chiave = '" + chiave + "'";
        Commands.dbUpdateVariabileAmbiente(command);
    }

    /**
     * Converts minutes to milliseconds as text: "5" gives 5 × 60000 = "300000", and "" stays "".
     * The int product wraps above 35791 minutes, because 35792 × 60000 is larger than
     * Integer.MAX_VALUE. Non-digit text throws NumberFormatException, but the save paths have
     * already blanked such text.
     */
    public String convertiNotifiche(String valore) {
        if (!valore.equals("")) {
            valore = Integer.parseInt(valore) * 60000 + "";  // conversione da minuti a millisecondi
        } else {
            valore = "";
        }
        return valore;
    }

    /**
     * Copies the raw field texts with no checks; controlloValori validates them next.
     */
    public void readBox() {
        livelloMin = LivelloLuxBox.getText();
        timeAlert = notAlertBox.getText();
    }

    /**
     * setta le BOX con i valori contenuti nelle variabili d'ambiente
     */
    public void setBox() {
        // Shows the title and lux value as stored, and the alert time as whole minutes: "300000"
        // gives 5, and "90000" gives 1 because integer division drops the remainder.
        Titolo.setText(titoloLavoro);
        LivelloLuxBox.setText(livelloMin);
        // notiAlert has to be non-null here; readProperties always sets it, to "" at least.
        if (!notiAlert.equals("")) {
            int nAlert = (Integer.parseInt(notiAlert) / 60000);
            notAlertBox.setText(nAlert + "");
        } else {
            notAlertBox.setText("");
        }
        // controllo con la box 
        BooleanProperty property1 = luceBox.selectedProperty();
        boolean select1 = property1.getValue();
        // Empties listLuce only when the light box is unchecked. The save paths call this after
        // scriviVariabili, so the deletions have already used the list.
        if (!select1) {
            listLuce.clear();
        }
        // controllo con la box 
        BooleanProperty property2 = lumBox.selectedProperty();
        boolean select2 = property2.getValue();
        if (!select2) {
            listLuminosita.clear();
        }
    }

    /**
     * lettura delle PROPERTIES
     *
     * @throws SQLException
     * @throws ClassNotFoundException
     */
    public void readProperties() throws SQLException, ClassNotFoundException {
        // Reads the active flag, calls dbSetVariabiliControlloLuciEsterne for this room, and then
        // copies the static strLivelloMin and strTimeAlertMilli, turning null into "".
        boolean is_ambiente_attivo = Commands.dbSetVariabileStatoAmbiente(key);
        Commands.dbSetVariabiliControlloLuciEsterne(key);
        if (strLivelloMin != null) {
            livelloMin = strLivelloMin;
        } else {
            livelloMin = "";
        }
        if (strTimeAlertMilli != null) {
            notiAlert = strTimeAlertMilli;
        } else {
            notiAlert = "";
        }
        // setQueryNome runs twice when its first result is non-null, once for the test and once
        // for the assignment, so each reload makes two name queries.
        if (setQueryNome(key) != null) {
            titoloLavoro = setQueryNome(key);
        } else {
            titoloLavoro = "";
        }
        // setSelected does not fire the checkbox's action, so loading the flag does not call
        // updateStatoAmbiente.
        statoCheck.setSelected(is_ambiente_attivo);
    }

    /**
     * legge tutto il DB e cerca un determinato valore con una determinata
     * chiave
     *
     * @param chiave
     */
    public String setQueryVariabiliAmbiente(String chiave) throws SQLException, ClassNotFoundException {
        // Builds a SELECT for one variable of this room, with the room id unquoted and the key
        // quoted, and returns what dbSelectVariabili gives back.
        String command = "SELECT valore FROM zigbee_configurazioneAmbienteDispositivo zcad WHERE ext_id_ambiente = " + key + " AND chiave = '" + chiave + "'";
        String valore = Commands.dbSelectVariabili(command);
        return valore;
    }

    /**
     * legge dal DB il nome dell'ambiente con l'id indicato
     *
     * @param chiave
     */
    public String setQueryNome(String chiave) throws SQLException, ClassNotFoundException {
        // Reads nomeAmbiente for the room whose id equals chiave, placed unquoted in the query;
        // the result may be null, and both callers replace null with "".
        String command = "SELECT nomeAmbiente FROM zigbee_configurazioneAmbiente zca WHERE id = " + chiave;
        String nome = Commands.dbSelectNomeLavoro(command);
        return nome;
    }

    /**
     * setta le variabili al primo avvio
     *
     * @throws SQLException, ClassNotFoundException
     */
    public void setVariabiliIniziale() throws SQLException, ClassNotFoundException {
        // First-load step: loads the variables and shows the room name at once. initialize later
        // calls readProperties, which repeats both loads.
        Commands.dbSetVariabiliControlloLuciEsterne(key);
        if (setQueryNome(key) != null) {
            titoloLavoro = setQueryNome(key);
        } else {
            titoloLavoro = "";
        }
        Titolo.setText(titoloLavoro);
    }

    /**
     * assegna i valori convertiti alle variabili
     */
    public void setVariabili() {
        // Stores the entered minutes as milliseconds in the static strTimeAlertMilli: "10" gives
        // "600000", and "" gives "". After a rejection controlloValori has already blanked
        // timeAlert, so the result is "". The int product wraps the same way as in
        // convertiNotifiche.
        if (!timeAlert.equals("")) {
            strTimeAlertMilli = Integer.parseInt(timeAlert) * 60000 + "";  // conversione da minuti a millisecondi
        } else {
            strTimeAlertMilli = "";
        }
    }

    /**
     * converte i valori delle Notifiche da Millis a Min
     */
    public void convertNotifiche() {
        // Reverse of setVariabili: null or "" gives "", "600000" gives "10", and "90000" gives "1"
        // by integer division. On the save path it runs right after setVariabili, so timeAlert
        // keeps the same number of minutes.
        if (strTimeAlertMilli != null && !strTimeAlertMilli.equals("")) {
            int notAlert = (Integer.parseInt(strTimeAlertMilli) / 60000);
            timeAlert = notAlert + "";
        } else {
            timeAlert = "";
        }
    }

    /**
     * setta le varie Tendine con i dispositivi contenuti nel DB
     */
    public void setTendine() throws ClassNotFoundException, SQLException, IOException
    {
        // Clears both static lists and both views before riempiListe refills them; without this,
        // each call would add the same devices again, because riempiListe appends.
        listLuce.clear();
        listLuminosita.clear();
        listDispositiviLuce.getItems().clear(); // controller
        listDispositiviLuminosita.getItems().clear(); // controller
        riempiListe(key);

        // controllo con la box delle luci
        if (listDispositiviLuce.getItems().size() > 0) {
            luceBox.setSelected(true);
            luceBox.setDisable(false);
            listDispositiviLuce.setDisable(false);
        }
        if (listDispositiviLuce.getItems().size() == 0) {
            luceBox.setSelected(false);
            luceBox.setDisable(false);
            listDispositiviLuce.setDisable(true);
        }
        // controllo con la box della luminosità
        if (listDispositiviLuminosita.getItems().size() > 0) {
            lumBox.setSelected(true);
            lumBox.setDisable(false);
            listDispositiviLuminosita.setDisable(false);
        }
        // Same rule for the brightness list.
        if (listDispositiviLuminosita.getItems().size() == 0) {
            lumBox.setSelected(false);
            lumBox.setDisable(false);
            listDispositiviLuminosita.setDisable(true);
        }
    }

    /**
     * dbRiempiListe fills listLuce with this room's lights/luce devices and listLuminosita with
     * its sensors/luminosita devices; addAll then copies the names into the views' own item lists.
     */
    public void riempiListe(String extIdAmbiente) throws ClassNotFoundException, SQLException, IOException {
        // riempio le liste 
        Commands.dbRiempiListe(listLuce, extIdAmbiente, "lights", "luce");
        Commands.dbRiempiListe(listLuminosita, extIdAmbiente, "sensors", "luminosita");
        /* ora riempo le tendine */
        listDispositiviLuce.getItems().addAll(listLuce);
        listDispositiviLuminosita.getItems().addAll(listLuminosita);
    }

    /**
     * setta lo stile e le proprietà delle CHECKBOX e delle LIST
     */
    public void setControlloLuciEsterneBox() {
        // Only the light and brightness boxes and lists are usable in this window; the other six
        // device kinds are unchecked and disabled together with their lists. Light and brightness
        // start out checked, and setTendine then sets them from the DB.
        sensoreTemperatura.setSelected(false);
        sensoreTemperatura.setDisable(true);
        listDispositiviTemperatura.setDisable(true);
        portaFinestraBox.setSelected(false);
        portaFinestraBox.setDisable(true);
        listDispositiviContatto.setDisable(true);
        luceBox.setSelected(true);
        luceBox.setDisable(false);
        listDispositiviLuce.setDisable(false);
        interruttoreBox.setSelected(false);
        interruttoreBox.setDisable(true);
        listDispositiviInterruttore.setDisable(true);
        sirenaBox.setSelected(false);
        sirenaBox.setDisable(true);
        listDispositiviSirena.setDisable(true);
        pulsanteBox.setSelected(false);
        pulsanteBox.setDisable(true);
        listDispositiviPulsante.setDisable(true);
        movimentoBox.setSelected(false);
        movimentoBox.setDisable(true);
        listDispositiviMovimento.setDisable(true);
        lumBox.setSelected(true);
        lumBox.setDisable(false);
        listDispositiviLuminosita.setDisable(false);
    }

    /**
     * metodo per il controllo di tutti i dati immessi
     */
    public void controlloValori() {
        // Validates the two fields, shows one error dialog for each rejected field and blanks it,
        // and sets fatto to true only when both pass; an empty field passes as no value.
        b1 = b2 = true;
        if (!livelloMin.equals("")) {
            // The pattern also accepts a leading minus, so "-5" parses to -5 and the sign check
            // rejects it. Text that fails the pattern, such as "abc" or "10.5", gets -1 and is
            // rejected the same way, while "120" passes. A digit string beyond int range matches
            // but makes parseInt throw, which ends the whole save in the caller's catch.
            boolean boolControllo = livelloMin.matches("-?\\d+");  // barriera contro inserimento numeri negati
            int numTemp;
            if (boolControllo == false) {
                numTemp = -1;
            } else {
                numTemp = Integer.parseInt(livelloMin);
                b1 = true;
            }

            // The rejected lux value is blanked but not removed from LivelloLuxBox here; setBox
            // later rewrites that field from the DB value.
            if (numTemp < 0) {
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della LUMINOSITA MINIMA inserita non valida");  // finestra di dialogo
                DialogPane dialogPane = dialogoAllerta.getDialogPane();  // richiamo tema della finestra proprietà
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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
                b1 = false;
                livelloMin = "";
            }
        }
        // Same check for the alert minutes; a rejected value is also cleared from notAlertBox
        // right away.
        if (!timeAlert.equals("")) {  // controllo notifiche immesse
            boolean boolControllo1 = timeAlert.matches("-?\\d+");
            int numAlert;
            if (boolControllo1 == false) {
                numAlert = -1;
            } else {
                numAlert = Integer.parseInt(timeAlert) ;
                b2 = true;
            }

            if (numAlert < 0) {
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della NOTIFICA ALERT inserito non valido");  // finestra di dialogo
                DialogPane dialogPane = dialogoAllerta.getDialogPane();  // richiamo tema della finestra proprietà
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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
                b2 = false;
                timeAlert = "";
                notAlertBox.setText("");
            }
        }
        // controllo con la box 
        if (listDispositiviLuce.getItems().size() > 0) {
            luceBox.setSelected(true);
            luceBox.setDisable(false);
            listDispositiviLuce.setDisable(false);
        }
        if (listDispositiviLuce.getItems().size() == 0) {
            luceBox.setSelected(false);
            luceBox.setDisable(false);
            listDispositiviLuce.setDisable(true);
        }
        // controllo con la box 
        if (listDispositiviLuminosita.getItems().size() > 0) {
            lumBox.setSelected(true);
            lumBox.setDisable(false);
            listDispositiviLuminosita.setDisable(false);
        }
        if (listDispositiviLuminosita.getItems().size() == 0) {
            lumBox.setSelected(false);
            lumBox.setDisable(false);
            listDispositiviLuminosita.setDisable(true);
        }
        // == binds before &&, so this is b1 && b2.
        if (b1 && b2 == true) {
            fatto = true;
        } else {
            fatto = false;
        }
    }

    /*
     * imposta il testo di esempio mostrato in grigio nelle box
     */
    private void setDefaultHilt() {
        // Prompt texts appear only while a field is empty and are never read as values, so an
        // empty field is still saved as "".
        LivelloLuxBox.setPromptText("100");
        notAlertBox.setPromptText("60");
    }

    /*
     * scorciatoie da tastiera
     */
    @FXML
    private void keyPressed(KeyEvent event) throws ClassNotFoundException, SQLException {
        // Keyboard shortcuts: escape asks to leave, reload rereads the DB, and the save and delete
        // combinations are chosen by Main.sistemaOperativo, "ios" or "win". With any other value
        // only escape and reload respond.
        if (event.getCode() == Commands.escape) // tasto di uscita sia da WIN sia da IOS
        {
            exit(event);
        }
        if (event.getCode() == Commands.reload) // tasto di ricarica sia da WIN sia da IOS
        {
            ricarica();
        }
        // Each check is independent, so one key event can match more than one branch if the
        // combinations overlap.
        if (Main.sistemaOperativo.equals("ios")) {
            if (Commands.keyCombSaveIOS.match(event)) // combinazione di salvataggio solo da IOS
            {
                invio();
            }
        }
        if (Main.sistemaOperativo.equals("win")) {
            if (Commands.keyCombSaveWIN.match(event)) // combinazione di salvataggio solo da WIN
            {
                invio();
            }
        }
        if (Main.sistemaOperativo.equals("ios")) {
            if (Commands.keyCombDeleteIOS.match(event)) // combinazione di eliminazione solo da IOS
            {
                delete(event);
            }
        }
        if (Main.sistemaOperativo.equals("win")) {
            if (Commands.keyCombDeleteWIN.match(event)) // combinazione di eliminazione solo da WIN
            {
                delete(event);
            }
        }
    }

    /**
     * Same steps, order and dialogs as Tastoinvio, reached from the save shortcut.
     */
    private void invio() {
        try {
            readBox();   // lettura delle box
            controlloValori(); // controllo valori immessi nelle box
            setVariabili();  // set delle variabili
            convertNotifiche();
            if (fatto) {
                scriviVariabili();
            }
            readProperties();  // lettura delle proprietà
            setBox();
            if (fatto) {
                Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Le modifiche sono state applicate");  // finestra di dialogo
                DialogPane dialogPane = dialogoAllerta.getDialogPane(); // tema finestra proprietà
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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
            } else {
                Alert dialogoAllerta = new Alert(AlertType.WARNING, "File non aggiornato");  // finestra di dialogo
                DialogPane dialogPane = dialogoAllerta.getDialogPane();  // tema finestra proprietà
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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
        } catch (Exception e) {
            // Same reporting as in Tastoinvio, including the plain error dialog when showError is
            // off.
            if (Main.showError) // caso su mostrare errori tecnici
            {
                try {
                    Main.closeAppError = true;  // variabili per far chiudere il programma
                    String stacktrace = org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuder\u00e0 l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml")); // risorsa esterna
                    Scene scene4 = new Scene(loader.<Parent>load());
                    Stage stage4 = new Stage();
                    if (Main.theme.equals(Main.chiaro)) {
                        String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if (Main.theme.equals(Main.scuro)) {
                        String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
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
            } else // fine finestra errore
            {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "File non aggiornato\nSe non vuoi un dispositivo devi togli la spunta");  // finestra di dialogo
                DialogPane dialogPane = dialogoAllerta.getDialogPane();  // tema finestra proprietà
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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
     * Escape-key version of uscita; it takes a general Event, so the window hidden on OK is the
     * one containing the key event's source node.
     */
    private void exit(Event event) // tasto di uscita
    {
        try {
            Alert conferma = new Alert(AlertType.CONFIRMATION, "Sei sicuro di voler uscire \ndalla configurazione di questa stanza? \n\nPerderai tutte le modifiche non pubblicate."); // finestra di uscita o invio pendenti
            DialogPane dialogPane = conferma.getDialogPane(); // tema finestra proprietà
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) // controllo per problema tema finestra proprietà
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) // controllo per problema tema finestra proprietà
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            if (rispostaConferma.get() == ButtonType.OK) {  // controllo per procedere uscita
                ((Node) (event.getSource())).getScene().getWindow().hide();
            } else {
                conferma.close();   // chiusura si tasto cancel
            }
        } catch (Exception e) {
            if (Main.showError) // caso su mostrare errori tecnici
            {
                try {
                    Main.closeAppError = true;  // variabili per far chiudere il programma
                    String stacktrace = org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuder\u00e0 l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml")); // risorsa esterna
                    Scene scene4 = new Scene(loader.<Parent>load());
                    Stage stage4 = new Stage();
                    if (Main.theme.equals(Main.chiaro)) {
                        String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if (Main.theme.equals(Main.scuro)) {
                        String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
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
            } else // fine finestra errore
            {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Errore file non aggiornato");  // finestra di dialogo
                DialogPane dialogPane = dialogoAllerta.getDialogPane();  // tema finestra proprieta
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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
     * Reload shortcut: rereads the variables and the name and refreshes the fields, but, unlike
     * aggiorna, leaves the device lists and checkboxes as they are.
     */
    private void ricarica() {
        try {
            readProperties();  // lettura delle proprietà
            setBox();
            Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Programma aggiornato");  // finestra di dialogo
            DialogPane dialogPane = dialogoAllerta.getDialogPane();  // richiamo tema della finestra proprietà
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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
        } catch (Exception e) {
            if (Main.showError) // caso su mostrare errori tecnici
            {
                try {
                    Main.closeAppError = true;  // variabili per far chiudere il programma
                    String stacktrace = org.apache.commons.lang3.exception.ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuder\u00e0 l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml")); // risorsa esterna
                    Scene scene4 = new Scene(loader.<Parent>load());
                    Stage stage4 = new Stage();
                    if (Main.theme.equals(Main.chiaro)) {
                        String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if (Main.theme.equals(Main.scuro)) {
                        String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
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
            } else // fine finestra errore
            {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Programma non aggiornato");  // finestra di dialogo
                DialogPane dialogPane = dialogoAllerta.getDialogPane();  // richiamo tema della finestra proprieta
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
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
     * Shortcut version of eliminaStanza with the same dialogs; after a delete attempt the window
     * is hidden whatever the result.
     */
    private void delete(Event event) throws ClassNotFoundException, SQLException // eliminazione stanza
    {
        Alert conferma = new Alert(AlertType.CONFIRMATION, "Sei sicuro di voler eliminare la stanza '" + titoloLavoro + "' definitivamente?"); // finestra di conferma eliminazione
        DialogPane dialogPane = conferma.getDialogPane(); // tema finestra proprietà
        Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
        stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
        if (Main.theme.equals(Main.scuro)) // controllo per problema tema finestra proprietà
        {
            dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }
        if (Main.theme.equals(Main.chiaro)) // controllo per problema tema finestra proprietà
        {
            dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }
        stageD.initStyle(StageStyle.TRANSPARENT);
        stageD.getScene().setFill(Color.TRANSPARENT);
        Optional<ButtonType> rispostaConferma = conferma.showAndWait();
        if (rispostaConferma.get() == ButtonType.OK) {  // controllo per procedere con l'eliminazione
            boolean controllo = Commands.dbDeleteStanza(key);
            if (controllo) {
                Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Stanza '" + titoloLavoro + "' eliminata");  // finestra di dialogo
                DialogPane dialogPane1 = dialogoAllerta.getDialogPane();  // richiamo tema della finestra proprietà
                Stage stageDi = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageDi.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane1.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane1.getStyleClass().add("myDialog");
                }
                stageDi.initStyle(StageStyle.TRANSPARENT);
                stageDi.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            } else {
                Alert dialogoAllerta = new Alert(AlertType.WARNING, "Non sono riuscito ad eliminare la stanza '" + titoloLavoro + "'");  // finestra di dialogo
                DialogPane dialogPane2 = dialogoAllerta.getDialogPane();  // richiamo tema della finestra proprietà
                Stage stageDy = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageDy.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane2.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane2.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane2.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane2.getStyleClass().add("myDialog");
                }
                stageDy.initStyle(StageStyle.TRANSPARENT);
                stageDy.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
            ((Node) (event.getSource())).getScene().getWindow().hide();
        } else {
            conferma.close();   // chiusura si tasto cancel
        }
    }

    /**
     * Right-click menu on the light list: Aggiungi opens the add-device window, Elimina removes
     * the selected device, and Posizione shows where it is placed; other mouse buttons do nothing.
     */
    @FXML
    private void MouseClickLuce(MouseEvent event) {
        if (event.getButton() == MouseButton.SECONDARY) {  // condizione click con tasto destro del mouse
            String nomeDisp = null;
            // The selection is read only when listLuce has entries; with nothing selected, Elimina
            // and Posizione are disabled.
            if (listLuce.size() > 0) {
                nomeDisp = listDispositiviLuce.getSelectionModel().getSelectedItem();
            }
            ContextMenu contextMenu = new ContextMenu();

            MenuItem item1 = new MenuItem("Aggiungi"); // menù contestuale
            MenuItem item2 = new MenuItem("Elimina");
            MenuItem item3 = new MenuItem("Posizione");

            if (nomeDisp == null) {
                item2.setDisable(true); // disabilito elimina e posizione
                item3.setDisable(true);
            } else {
                item2.setDisable(false);
                item3.setDisable(false);
            }
            contextMenu.getItems().addAll(item1, item2, item3); // aggiungo item al menu'
            // The menu is shown with notAlertBox as its owner node, at the pointer's screen
            // position; the handlers are attached after showing because they run only when an item
            // is chosen.
            contextMenu.show(notAlertBox, event.getScreenX(), event.getScreenY()); // lo mostro
            item1.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent e) {
                    try {
                        FXMLLoader loader = new FXMLLoader(getClass().getResource("ZigbeeConfigAggiungiDispositivo.fxml"));
                        Parent root = (Parent) loader.load();
                        // The add window is given the lights/luce device type, and receives both
                        // the list view and the static listLuce.
                        AggiungiDispositivoController controller = loader.getController();
                        controller.serTendinaTipoDispositivo("lights", "luce");
                        controller.setButton(listDispositiviLuce, listLuce);
                        Scene scene = new Scene(root); // seguendo la gerarchia degli oggetti richiamati
                        Stage stage = new Stage();
                        if (Main.theme.equals(Main.scuro)) {
                            String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
                            scene.getStylesheets().add(css);
                        }
                        if (Main.theme.equals(Main.chiaro)) {
                            String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
                            scene.getStylesheets().add(css);
                        }
                        stage.initStyle(StageStyle.TRANSPARENT);
                        scene.setFill(Color.TRANSPARENT);
                        // WINDOW_MODAL with this window as owner blocks input here until the add
                        // window closes; show() does not wait, so this handler returns at once.
                        stage.initModality(Modality.WINDOW_MODAL);
                        stage.initOwner(((Node) (event.getSource())).getScene().getWindow());
                        stage.setScene(scene);
                        stage.setTitle(Commands.titoloProgramma);
                        stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
                        stage.show();
                    } catch (Exception f) // fine finestra
                    {
                        f.printStackTrace();
                    }
                }
            });
            item2.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent e) {
                    try {
                        // Removes the name from the view and deletes its room link with type
                        // light.luce and key luce-<name>; listLuce itself is not changed here.
                        String nomeDisp = listDispositiviLuce.getSelectionModel().getSelectedItem();
                        listDispositiviLuce.getItems().remove(nomeDisp);
                        Commands.dbDeleteAmbienteDispositivo(key, "light.luce", "luce-" + nomeDisp);
                    } catch (Exception f) {
                        f.printStackTrace();
                    }
                }
            });
            item3.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent e) {
                    try {
                        showPosition(listDispositiviLuce); // mostro la posizione
                    } catch (Exception f) {
                        f.printStackTrace();
                    }
                }
            });
        }

    }

    /**
     * Same right-click menu for the brightness list, using sensors/luminosita for adding and
     * sensor.luminosita with key luminosita-<name> for deleting.
     */
    @FXML
    private void MouseClickLuminosita(MouseEvent event) {
        if (event.getButton() == MouseButton.SECONDARY) {
            String nomeDisp = null;
            if (listLuminosita.size() > 0) {
                nomeDisp = listDispositiviLuminosita.getSelectionModel().getSelectedItem();
            }
            ContextMenu contextMenu = new ContextMenu();
            MenuItem item1 = new MenuItem("Aggiungi"); // menù contestuale
            MenuItem item2 = new MenuItem("Elimina");
            MenuItem item3 = new MenuItem("Posizione");

            if (nomeDisp == null) {
                item2.setDisable(true); // disabilito elimina e posizione
                item3.setDisable(true);
            } else {
                item2.setDisable(false);
                item3.setDisable(false);
            }
            contextMenu.getItems().addAll(item1, item2, item3); // aggiungo item al menu'
            contextMenu.show(notAlertBox, event.getScreenX(), event.getScreenY()); // lo mostro
            item1.setOnAction(new EventHandler<ActionEvent>() { // azione di add
                @Override
                public void handle(ActionEvent e) {
                    try {
                        FXMLLoader loader = new FXMLLoader(getClass().getResource("ZigbeeConfigAggiungiDispositivo.fxml"));
                        Parent root = (Parent) loader.load();
                        AggiungiDispositivoController controller = loader.getController();
                        controller.serTendinaTipoDispositivo("sensors", "luminosita");
                        controller.setButton(listDispositiviLuminosita, listLuminosita);
                        Scene scene = new Scene(root); // seguendo la gerarchia degli oggetti richiamati
                        Stage stage = new Stage();
                        if (Main.theme.equals(Main.scuro)) {
                            String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
                            scene.getStylesheets().add(css);
                        }
                        if (Main.theme.equals(Main.chiaro)) {
                            String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
                            scene.getStylesheets().add(css);
                        }
                        stage.initStyle(StageStyle.TRANSPARENT);
                        scene.setFill(Color.TRANSPARENT);
                        stage.initModality(Modality.WINDOW_MODAL);
                        stage.initOwner(((Node) (event.getSource())).getScene().getWindow());
                        stage.setScene(scene);
                        stage.setTitle(Commands.titoloProgramma);
                        stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
                        stage.show();
                    } catch (Exception f) // fine finestra
                    {
                        f.printStackTrace();
                    }
                }
            });
            item2.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent e) {
                    try {
                        String nomeDisp = listDispositiviLuminosita.getSelectionModel().getSelectedItem();
                        listDispositiviLuminosita.getItems().remove(nomeDisp);
                        Commands.dbDeleteAmbienteDispositivo(key, "sensor.luminosita", "luminosita-" + nomeDisp);
                    } catch (Exception f) {
                        f.printStackTrace();
                    }
                }
            });
            item3.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent e) {
                    try {
                        showPosition(listDispositiviLuminosita); // mostro la posizione
                    } catch (Exception f) {
                        f.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Explains that list actions are on the right mouse button, because the lists have no buttons
     * of their own.
     */
    @FXML
    private void infoCick(MouseEvent event) { // mostro il messaggio di info sulle liste
        Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION, "Per effettuare operazioni sulle liste dovrai premere con il tasto destro del mouse dentro alla tendina interessata.");  // finestra di dialogo
        DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();  // richiamo tema della finestra proprietà
        Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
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
        dialogoPosizioneDisp.showAndWait();
    }

    /**
     * mostro la posizione del dispositivo
     */
    public void showPosition(ListView<String> listaDispositivo) throws SQLException, ClassNotFoundException {
        // Looks up the selected device's description by name with dbSelectDescDispositivo and
        // shows it; with no selection nothing happens, and a null description appears as the text
        // "null".
        String nomeDisp = listaDispositivo.getSelectionModel().getSelectedItem(); // nome del dispositivo
        if (nomeDisp != null) {  // controllo per verificare se la variabile è popolata
            String valore = Commands.dbSelectDescDispositivo(nomeDisp);
            String fissa = "Il dispositivo: " + nomeDisp;
            Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION, fissa + "\nSi trova: " + valore);  // finestra di dialogo
            DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();  // richiamo tema della finestra proprietà
            Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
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
            dialogoPosizioneDisp.showAndWait();
        }
    }

    /**
     * attiva o disattiva l'ambiente nel DB in base alla checkbox di stato
     */
    @FXML
    private void updateStatoAmbiente(ActionEvent event) throws SQLException, ClassNotFoundException, IOException {
        // Writes the checkbox state as 1 or 0 to the attivo column of this room's row, at once and
        // with no confirmation, then tells the user to refresh the room monitoring so the logic
        // picks up the change.
        BooleanProperty property = statoCheck.selectedProperty();
        boolean debug = property.getValue();
        String stato = "";
        if (debug) {
            stato = "1";
        } else {
            stato = "0";
        }
        String query = "UPDATE zigbee_configurazioneAmbiente SET attivo = " + stato + " WHERE id = " + key;
        Commands.dbInsertUpdateZigbee(query);
        String strStato = "";
        if (debug) {
            strStato = "attivato";
        } else {
            strStato = "disattivato";
        }
        Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION, "Ambiente " + strStato + " con successo.\nPer rendere effettive le modifiche nella logica dovrai fare un refresh del monitoraggio ambienti dalle sue impostazioni.");  // finestra di dialogo
        DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();  // richiamo tema della finestra proprietà
        Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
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
        dialogoPosizioneDisp.showAndWait();
    }
}
