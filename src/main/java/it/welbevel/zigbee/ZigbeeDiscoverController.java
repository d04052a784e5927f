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
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class ZigbeeDiscoverController implements Initializable {

    /**
     * Public static inputs read by readProperties right after Commands.dbSetVariabiliDiscover()
     * returns, so whatever is in them at that moment is what the window shows. A null here is
     * shown as an empty box, not as the text "null".
     */
    public static String strInternalIpAddress;
    public static String strPublicIpAddress;
    public static String strPort;
    public static String strMacAddress;
    public static String strApiKey;

    /**
     * Instance copies of the static strings, never null after readProperties has run. setBox and
     * setBoxVuote write these into the text areas, so they always mirror what the window last
     * displayed.
     */
    private String internalIpAddress;
    private String Port;
    private String apikey;
    private String publicIpAddress;
    private String MacAddress;
    /**
     * A field named like its type obscures the type inside this class, so every Commands.x written
     * here, static members included, is resolved through this instance.
     */
    private Commands Commands = new Commands();
    /**
     * Selects which Alert pulisci shows after the database update: the information alert when
     * true, the warning alert when false. initialize sets it to true before anything else runs.
     */
    private boolean fatto;
    /**
     * Injected from the FXML by matching fx:id, so renaming a field without renaming the fx:id
     * leaves it null and the first setText or setPromptText call throws.
     */
    @FXML
    private TextArea publicIP, apiKey, port, macAddress, internal;
    /**
     * The field aggiorna shares its name with the handler method aggiorna; Java keeps fields and
     * methods in separate namespaces, so both resolve without conflict.
     */
    @FXML
    private Button exit, aggiorna;
    @FXML
    private Label Titolo111111, Titolo1111111, Titolo1111112, Titolo1111113, Titolo1111114;
    /**
     * Button whose action is the pulisci(ActionEvent) handler; the no-argument pulisci() overload
     * does the same work for the keyboard shortcut.
     */
    @FXML
    private Button pulisci;
    /**
     * The field is named like the javafx.scene.layout.Pane type, so Pane.getStyleClass() in
     * initialize works on this injected instance, not on the class.
     */
    @FXML
    private Pane Pane;
    @FXML
    private Text titolo;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Style classes are added by code instead of the FXML, so the "Titolo" and "Pane" rules in
        // the active stylesheet only apply once initialize reaches these two calls.
        titolo.getStyleClass().add("Titolo");
        Pane.getStyleClass().add("Pane");
        // Set before the try so the flag holds a value even when the loading steps below throw.
        fatto = true;
        // Order matters: placeholders first, then the read, then setBox. If readProperties throws,
        // setBox is skipped and the boxes keep only their prompt texts.
        try {
            setDefaultHilt();
            readProperties();
            setBox();
        } catch (Exception e) {
            //passa classe, metodo e riga al dialogo di errore
            if (Main.showError) {
                // Building the debug window can itself fail (missing FXML, CSS or icon resource);
                // that second failure is caught below and only printed.
                try {
                    String stacktrace;
                    // The flag is shared through Main and is set before the title is chosen, so
                    // the title written below carries the notice that the error will close the
                    // application.
                    Main.closeAppError = true;
                    // ExceptionUtils.getStackTrace turns the caught exception and its causes into
                    // one string, which becomes the detail text of the debug window.
                    stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError == true) {
                        // The class, method and position come from a new Exception created in this
                        // handler, so they name this spot inside initialize, not the frame where e
                        // was thrown; the full origin is only in the stack trace.
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    // Title and detail are written under the keys error.titolo and error.dettaglio
                    // before the FXML is loaded, so the debug window is expected to find them when
                    // it builds itself.
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    // getClass().getResource resolves the name against this class's package, so
                    // DialogErrorDebug.fxml has to sit beside this controller among the resources.
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());
                    // A new Stage is needed because initStyle is only allowed before a stage is
                    // first shown; both theme branches call it ahead of show() below.
                    Stage stage4 = new Stage();
                    // When Main.theme matches neither Main.chiaro nor Main.scuro, no stylesheet is
                    // added and the stage keeps its default decorated style with an opaque fill.
                    if (Main.theme.equals(Main.chiaro)) {
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        // The transparent scene fill together with the TRANSPARENT stage style
                        // leaves only what the stylesheet paints visible, with no window frame
                        // around it.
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
                    // show() does not block, so initialize returns while the debug window stays on
                    // top of the others.
                    stage4.setAlwaysOnTop(true);
                    stage4.show();
                } catch (Exception f) {
                    f.printStackTrace();
                }
            } else {
                // With Main.showError off, initialize only prints the trace; unlike the button and
                // key handlers, it shows no error Alert here.
                e.printStackTrace();
            }
        }
    }

    /**
     * Prompt texts appear only while a text area is empty, so they are visible after a clear or
     * when a stored value is missing.
     */
    private void setDefaultHilt() {
        internal.setPromptText("255.255.255.255");
        port.setPromptText("80");
        macAddress.setPromptText("11214EGGGGK87ACF6");
        publicIP.setPromptText("203.0.113.159");
        apiKey.setPromptText("CJNDSKS");
    }

    /**
     * Exit button handler. It asks for confirmation and, on OK, hides the window that holds the
     * clicked control. The keyboard path reaches the same logic through exit(Event).
     */
    @FXML
    private void uscita(ActionEvent event) {
        try {
            Alert conferma;
            conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler uscire?");
            DialogPane dialogPane = conferma.getDialogPane();
            // The Alert's window is reached through its dialog pane's scene. The cast to Stage
            // lets the code set the icon and the stage style, both of which must be done before
            // showAndWait.
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona));
            //imposto stile per darkTheme
            if (Main.theme.equals(Main.scuro)) {
                // The dialog stylesheet and the myDialog style class are added together, because
                // the class only takes effect once the stylesheet that defines it is on the pane.
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            //imposto stile per lightTheme
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            // initStyle has to run before the dialog is first shown; calling it after showAndWait
            // would throw IllegalStateException.
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            // showAndWait blocks the handler until the user closes the dialog, then returns the
            // chosen button wrapped in an Optional.
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            // If the Optional were empty, get() would throw NoSuchElementException and control
            // would go to the catch below. On OK, the window that owns the event source node is
            // hidden.
            if (rispostaConferma.get() == ButtonType.OK) {
                ((Node) (event.getSource())).getScene().getWindow().hide();
            } else {
                conferma.close();
            }
        } catch (Exception e) {
            // Same reporting path as in initialize. Here the location written in the title is this
            // handler, uscita.
            if (Main.showError) {
                try {
                    String stacktrace;
                    Main.closeAppError = true;
                    stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError == true) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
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
                } catch (Exception f) {
                    f.printStackTrace();
                }
            } else {
                // With Main.showError off, the trace is printed and a themed error Alert is shown
                // modally, so the user sees the failure without the debug window.
                e.printStackTrace();
                Alert dialogoAllerta;
                dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(Main.fileIcona));
                //imposto stile per darkTheme
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                //imposto stile per lightTheme
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                // The error Alert gets the same transparent treatment as the confirmation dialog,
                // again before showAndWait.
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }
    }

    /**
     * Reload button handler. It re-runs readProperties and setBox, then confirms with an
     * information Alert. ricarica does the same for the reload key.
     */
    @FXML
    private void aggiorna(ActionEvent event) {
        try {
            // If the read throws, the boxes keep their previous contents because setBox is
            // skipped, and the catch reports the error.
            readProperties();
            setBox();
            Alert dialogoAllerta;
            // The information Alert is built only after both steps have succeeded, so it appears
            // only after a full refresh of every box.
            dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Programma aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona));
            //imposto stile per darkTheme
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            //imposto stile per lightTheme
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        } catch (Exception e) {
            // Reporting path identical to the other handlers; the location written in the title
            // names aggiorna.
            if (Main.showError) {
                try {
                    String stacktrace;
                    Main.closeAppError = true;
                    stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError == true) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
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
                } catch (Exception f) {
                    f.printStackTrace();
                }
            } else {
                // Fallback when Main.showError is false: the trace goes to the console and an
                // error Alert tells the user the reload did not happen.
                e.printStackTrace();
                Alert dialogoAllerta;
                dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(Main.fileIcona));
                //imposto stile per darkTheme
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                //imposto stile per lightTheme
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
     * Clean button handler. After confirmation it empties the boxes and runs the database update.
     * The keyboard shortcut runs the same steps through pulisci().
     */
    @FXML
    private void pulisci(ActionEvent event) {
        try {
            Alert conferma;
            // Confirmation is required before anything changes; Cancel or closing the dialog
            // leaves both the boxes and the database untouched.
            conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler cancellare\ntutte le varaibili del Gateway");
            DialogPane dialogPane = conferma.getDialogPane();
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona));
            //imposto stile per darkTheme
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            //imposto stile per lightTheme
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            if (rispostaConferma.get() == ButtonType.OK) {
                // The boxes are cleared before the UPDATE runs, so if setVariabiliDiscoverQuery
                // throws, the window shows empty values while the stored ones remain; the catch
                // then reports the failure.
                setBoxVuote();
                // Only the four columns listed in the query are set to NULL; the API key stays
                // both in the database and in its text area.
                setVariabiliDiscoverQuery();
                // fatto decides between the information Alert and the warning Alert below. Each
                // branch builds its own dialog with separate pane and stage variables.
                if (fatto == true) {
                    Alert dialogoAllerta;
                    dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
                    DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
                    Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                    stageD1.getIcons().add(new Image(Main.fileIcona));
                    //imposto stile per darkTheme
                    if (Main.theme.equals(Main.scuro)) {
                        dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                        dialogPane1.getStyleClass().add("myDialog");
                    }
                    //imposto stile per lightTheme
                    if (Main.theme.equals(Main.chiaro)) {
                        dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                        dialogPane1.getStyleClass().add("myDialog");
                    }
                    // As with the other dialogs, initStyle is called before showAndWait, which is
                    // the only moment it is allowed.
                    stageD1.initStyle(StageStyle.TRANSPARENT);
                    stageD1.getScene().setFill(Color.TRANSPARENT);
                    dialogoAllerta.showAndWait();
                } else {
                    Alert dialogoAllerta;
                    dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
                    DialogPane dialogPane2 = dialogoAllerta.getDialogPane();
                    Stage stageD2 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                    stageD2.getIcons().add(new Image(Main.fileIcona));
                    //imposto stile per darkTheme
                    if (Main.theme.equals(Main.scuro)) {
                        dialogPane2.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                        dialogPane2.getStyleClass().add("myDialog");
                    }
                    //imposto stile per lightTheme
                    if (Main.theme.equals(Main.chiaro)) {
                        dialogPane2.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                        dialogPane2.getStyleClass().add("myDialog");
                    }
                    stageD2.initStyle(StageStyle.TRANSPARENT);
                    stageD2.getScene().setFill(Color.TRANSPARENT);
                    dialogoAllerta.showAndWait();
                }
            } else {
                conferma.close();
            }
        } catch (Exception e) {
            // Any failure in the confirm, clear or update steps lands here. The reporting matches
            // the other handlers, with the location naming pulisci.
            if (Main.showError) {
                try {
                    String stacktrace;
                    Main.closeAppError = true;
                    stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError == true) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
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
                } catch (Exception f) {
                    f.printStackTrace();
                }
            } else {
                // Without the debug window, the user sees an error Alert saying the file was not
                // updated, after the trace has been printed.
                e.printStackTrace();
                Alert dialogoAllerta;
                dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(Main.fileIcona));
                //imposto stile per darkTheme
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                //imposto stile per lightTheme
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
     * Resets four instance fields to empty strings and writes them to their boxes. apikey and its
     * text area are left as they are, matching the four columns nulled by
     * setVariabiliDiscoverQuery.
     */
    public void setBoxVuote() {
        internalIpAddress = "";
        MacAddress = "";
        Port = "";
        publicIpAddress = "";
        internal.setText(internalIpAddress);
        macAddress.setText(MacAddress);
        port.setText(Port);
        publicIP.setText(publicIpAddress);
    }

    /**
     * Copies all five instance fields into the text areas. Call it after readProperties, or after
     * setting the fields directly; before that the fields are still null.
     */
    public void setBox() {
        internal.setText(internalIpAddress);
        macAddress.setText(MacAddress);
        port.setText(Port);
        apiKey.setText(apikey);
        publicIP.setText(publicIpAddress);
    }

    /**
     * Fills the instance fields from the static strings, replacing null with an empty string. For
     * example, if strPort is null and strApiKey holds a key, Port becomes an empty string and
     * apikey holds that key. SQLException and ClassNotFoundException from the Commands call pass
     * straight to the caller.
     */
    public void readProperties() throws SQLException, ClassNotFoundException {
        // The static fields are read only after this call returns, so whatever it leaves in them
        // is what the window will show.
        Commands.dbSetVariabiliDiscover();
        // Each of the five values is checked on its own, so a missing value empties only its own
        // box and not the others.
        if (strInternalIpAddress != null) {
            internalIpAddress = strInternalIpAddress;
        } else {
            internalIpAddress = "";
        }
        if (strPublicIpAddress != null) {
            publicIpAddress = strPublicIpAddress;
        } else {
            publicIpAddress = "";
        }
        if (strPort != null) {
            Port = strPort;
        } else {
            Port = "";
        }
        if (strMacAddress != null) {
            MacAddress = strMacAddress;
        } else {
            MacAddress = "";
        }
        if (strApiKey != null) {
            apikey = strApiKey;
        } else {
            apikey = "";
        }
    }

    /**
     * Builds one UPDATE statement and hands it to Commands.dbInsertUpdateZigbee. Its checked
     * exceptions go back to the pulisci handlers, whose catch reports them.
     */
    public void setVariabiliDiscoverQuery() throws SQLException, ClassNotFoundException, IOException {
        // The row is chosen by the static ZigbeeNotificheController.idConfGenerale, whose current
        // value is placed directly into the text of the statement.
        String command = "UPDATE zigbee_configurazioneGenerale SET internalipaddress = NULL, publicipaddress = NULL, macaddress = NULL, internalport = NULL WHERE id = " + ZigbeeNotificheController.idConfGenerale;
        Commands.dbInsertUpdateZigbee(command);
    }

    /**
     * Key handler for the window. The checks are independent ifs, so one event runs every action
     * whose key or combination matches, each behind its own modal dialog.
     */
    @FXML
    private void keyPressed(KeyEvent event) {
        // Commands.escape is compared with the event's key code, so the confirmation dialog opens
        // on escape whatever the modifiers.
        if (event.getCode() == Commands.escape) {
            exit(event);
        }
        // The clean shortcut depends on Main.sistemaOperativo: only "ios" and "win" have a
        // combination, so on any other value the shortcut does nothing.
        if (Main.sistemaOperativo.equals("ios")) {
            if (Commands.keyCombPulisciIOS.match(event)) {
                pulisci();
            }
        }
        if (Main.sistemaOperativo.equals("win")) {
            if (Commands.keyCombPulisciWIN.match(event)) {
                pulisci();
            }
        }
        // The reload key runs ricarica, the keyboard twin of the aggiorna button handler.
        if (event.getCode() == Commands.reload) {
            ricarica();
        }
    }

    /**
     * Same as uscita but takes a plain Event, so the key handler can pass a KeyEvent. Its source
     * must be a Node in a scene; otherwise the cast or lookup throws and the catch reports it.
     */
    private void exit(Event event) {
        try {
            Alert conferma;
            conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler uscire?");
            DialogPane dialogPane = conferma.getDialogPane();
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona));
            //imposto stile per darkTheme
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            //imposto stile per lightTheme
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            // On OK the window holding the node that received the key is hidden, which closes this
            // view the same way the exit button does.
            if (rispostaConferma.get() == ButtonType.OK) {
                ((Node) (event.getSource())).getScene().getWindow().hide();
            } else {
                conferma.close();
            }
        } catch (Exception e) {
            // Reporting path as in uscita, but the location written in the title names exit.
            if (Main.showError) {
                try {
                    String stacktrace;
                    Main.closeAppError = true;
                    stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError == true) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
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
                } catch (Exception f) {
                    f.printStackTrace();
                }
            } else {
                e.printStackTrace();
                Alert dialogoAllerta;
                dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(Main.fileIcona));
                //imposto stile per darkTheme
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                //imposto stile per lightTheme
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
     * Keyboard twin of aggiorna: it re-reads, refreshes the boxes and confirms with an information
     * Alert, or reports the failure in the same two ways.
     */
    private void ricarica() {
        try {
            // As in aggiorna, a throw here skips setBox, so the boxes keep what they showed before
            // the key was pressed.
            readProperties();
            setBox();
            Alert dialogoAllerta;
            dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Programma aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona));
            //imposto stile per darkTheme
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            //imposto stile per lightTheme
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        } catch (Exception e) {
            // Reporting as in the other handlers, with the location naming ricarica.
            if (Main.showError) {
                try {
                    String stacktrace;
                    Main.closeAppError = true;
                    stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError == true) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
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
                } catch (Exception f) {
                    f.printStackTrace();
                }
            } else {
                e.printStackTrace();
                Alert dialogoAllerta;
                // The fallback message matches aggiorna, so users see the same text whether they
                // reloaded by key or by button.
                dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(Main.fileIcona));
                //imposto stile per darkTheme
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                //imposto stile per lightTheme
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
     * Keyboard twin of the pulisci button handler, with the same confirmation, the same order of
     * clearing and updating, and the same alerts.
     */
    private void pulisci() {
        try {
            Alert conferma;
            conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler cancellare\ntutte le varaibili del Gateway");
            DialogPane dialogPane = conferma.getDialogPane();
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona));
            //imposto stile per darkTheme
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            //imposto stile per lightTheme
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            if (rispostaConferma.get() == ButtonType.OK) {
                setBoxVuote();
                // Same order as the button handler: the boxes are already empty before this update
                // runs, so a failure here leaves the window and the stored values out of step
                // until the next reload.
                setVariabiliDiscoverQuery();
                if (fatto == true) {
                    Alert dialogoAllerta;
                    dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
                    DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
                    Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                    stageD1.getIcons().add(new Image(Main.fileIcona));
                    //imposto stile per darkTheme
                    if (Main.theme.equals(Main.scuro)) {
                        dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                        dialogPane1.getStyleClass().add("myDialog");
                    }
                    //imposto stile per lightTheme
                    if (Main.theme.equals(Main.chiaro)) {
                        dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                        dialogPane1.getStyleClass().add("myDialog");
                    }
                    stageD1.initStyle(StageStyle.TRANSPARENT);
                    stageD1.getScene().setFill(Color.TRANSPARENT);
                    dialogoAllerta.showAndWait();
                } else {
                    Alert dialogoAllerta;
                    dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
                    DialogPane dialogPane2 = dialogoAllerta.getDialogPane();
                    Stage stageD2 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                    stageD2.getIcons().add(new Image(Main.fileIcona));
                    //imposto stile per darkTheme
                    if (Main.theme.equals(Main.scuro)) {
                        dialogPane2.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                        dialogPane2.getStyleClass().add("myDialog");
                    }
                    //imposto stile per lightTheme
                    if (Main.theme.equals(Main.chiaro)) {
                        dialogPane2.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                        dialogPane2.getStyleClass().add("myDialog");
                    }
                    stageD2.initStyle(StageStyle.TRANSPARENT);
                    stageD2.getScene().setFill(Color.TRANSPARENT);
                    dialogoAllerta.showAndWait();
                }
            } else {
                conferma.close();
            }
        } catch (Exception e) {
            // Reporting as in the button version; the location in the title names this no-argument
            // pulisci.
            if (Main.showError) {
                try {
                    String stacktrace;
                    Main.closeAppError = true;
                    stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError == true) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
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
                } catch (Exception f) {
                    f.printStackTrace();
                }
            } else {
                e.printStackTrace();
                Alert dialogoAllerta;
                dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(Main.fileIcona));
                //imposto stile per darkTheme
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                //imposto stile per lightTheme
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
