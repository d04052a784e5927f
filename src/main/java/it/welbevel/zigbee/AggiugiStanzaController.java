/*
 * Runs the JavaFX form that adds a room, stored as a row in zigbee_configurazioneAmbiente, bound
 * to one of five logics and seeded with that logic's device keys. On open, initialize runs the
 * logic-name query and then copies the static listLogiche into the combo box. Picking a combo
 * entry sets logicaScelta. Saving, by button or by the save shortcut, calls setStanzaName to set
 * posso and fatto, inserts the room, and then has the matching scriviChiavi method run a room-id
 * query and build one key insert from the static idAmbiente. Outcomes are shown in themed alerts,
 * and exceptions go either to a debug error window or to an error alert, depending on
 * Main.showError.
 */
package it.welbevel.zigbee;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.Optional;
import java.util.ResourceBundle;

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
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class AggiugiStanzaController implements Initializable {
    /**
     * Static, so it belongs to the class rather than to one form. initialize adds every entry it
     * holds at that moment to the combo box, after setTendina has run its query.
     */
    public static ObservableList listLogiche = FXCollections.observableArrayList();
    public static int indiceStanza;
    /**
     * Static room id read by every scriviChiavi method right after its id query. It is
     * concatenated unquoted into the key insert, so it must hold a bare numeric id when that
     * insert string is built.
     */
    public static String idAmbiente;
    /**
     * The name exactly as typed, with no trimming. The blank check in setStanzaName uses a
     * collapsed copy, while the queries (after escaping) and the success message use this raw
     * text, so ' Sala 1 ' is stored with its spaces.
     */
    private String strNomeStanza;
    /**
     * 0 means no logic chosen and blocks saving. 1 to 5 stand for SalaServer, ControlloAccessi,
     * ControlloTensione, ControlloLuciEsterne and InterruttoreTemporizzato, in that order. A combo
     * value matching none of these names leaves the previous number in place.
     */
    private int logicaScelta;
    /**
     * True only when the typed name is not blank after whitespace is collapsed. setStanzaName
     * recomputes it on every save attempt.
     */
    private boolean posso;
    /**
     * Picks the closing alert of a save attempt. True gives the success message and hides the
     * window; false gives the 'Stanza non aggiunta' warning. setStanzaName sets it together with
     * posso, and a missing logic clears it.
     */
    private boolean fatto;
    /**
     * Instance helper through which every database call of this form is made.
     */
    private Commands comandi = new Commands();

    @FXML
    private Button invio;
    @FXML
    private Button exit;
    @FXML
    private Text selectLogicaText;
    @FXML
    private ComboBox<String> selectLogicaComboBox;
    private TextField nomeSensoreTemperatura;
    private TextField nomePortaFinestra;
    private TextField nomeLuce;
    private TextField nomeInterruttore;
    private TextField nomeSirena;
    @FXML
    private Text nomeStanzaText;
    @FXML
    private TextField nomeStanza;
    @FXML
    private javafx.scene.layout.Pane Pane;
    @FXML
    private Text Titolo;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // This runs in initialize because the @FXML fields have been injected by then. The style
        // class names give the theme stylesheets a way to select these nodes.
        Pane.getStyleClass().add("Pane");
        Titolo.getStyleClass().add("Titolo");
        nomeStanzaText.getStyleClass().add("nomeStanzaText");
        selectLogicaText.getStyleClass().add("selectLogicaText");
        // Start state before any save: there is no valid name yet, and fatto stays true until
        // setStanzaName or the missing-logic check changes it.
        fatto = true;
        posso = false;
        try {
            // The logic-name query has to run before the combo box is filled from listLogiche at
            // the end of this method.
            setTendina();
        } catch (Exception e) {
            // With Main.showError set, the failure is recorded through Commands.scriviConfigError
            // and shown in a separate debug window. Otherwise a plain error alert tells the user
            // that rooms cannot be added.
            if (Main.showError) {
                try {
                    Main.closeAppError = true;
                    // Full trace of the caught exception. It is saved under error.dettaglio after
                    // the title entry is written.
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    // new Exception().getStackTrace()[0] describes the frame where that new
                    // exception is created, which is this catch block. Its class, method and line
                    // fields therefore point here, not to where e was thrown; the thrown location
                    // appears only in the trace text.
                    if (Main.closeAppError)
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    else
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    // The debug window is built from DialogErrorDebug.fxml on a new Stage. If
                    // loading fails, the inner catch takes over and only prints the exception.
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
                    Stage stage4 = new Stage();
                    // Only the light and dark themes get a stylesheet and a transparent stage.
                    // With any other theme value, the window opens with the default decoration and
                    // no added stylesheet.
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
                    // Kept above other windows so the error report is not hidden behind the form
                    // that raised it.
                    stage4.setAlwaysOnTop(true);
                    stage4.show();
                } catch (Exception f) {
                    // An error raised while reporting an error is printed and not reported again,
                    // so the form carries on.
                    f.printStackTrace();
                }
            } else {
                e.printStackTrace();
                // Fallback when showError is off: the trace goes to standard error and the user
                // gets a modal alert.
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma in errore, impossibile aggiungere stanze");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                // The alert's Stage is reached through its dialog pane's window, so the icon and
                // window style can be set before it is shown.
                Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                // JavaFX accepts initStyle only before a stage is first shown, so it has to come
                // before showAndWait. The transparent scene fill keeps a background from showing
                // around the undecorated pane.
                stage.initStyle(StageStyle.TRANSPARENT);
                stage.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }
        // This runs even if setTendina failed. In that case the combo box gets whatever
        // listLogiche already held.
        selectLogicaComboBox.getItems().addAll(listLogiche);
    }

    /**
     * Button handler for saving. Example: with name 'Sala 1' and SalaServer chosen, posso is true
     * and logicaScelta is 1, so the room row and its 16 keys are written, fatto stays true, the
     * success alert appears and the window is hidden. With a blank name, posso and fatto are
     * false, so the missing-name alert and then the 'Stanza non aggiunta' warning appear and the
     * form stays open.
     */
    @FXML
    private void Tastoinvio(ActionEvent event) {
        try {
            // Recomputes posso and fatto from the current text on every attempt, so a refused
            // earlier attempt does not block a later one.
            setStanzaName();
            // Each branch inserts the room before writing keys, because every scriviChiavi method
            // looks the room id up by name in the table that setDataBaseStanza has just written
            // to.
            if (posso && logicaScelta!=0) {
                if (logicaScelta == 1) {
                    setDataBaseStanza("SalaServer");
                    scriviChiaviSalaServer();
                }
                if (logicaScelta == 2) {
                    setDataBaseStanza("ControlloAccessi");
                    scriviChiaviControlloAccessi();
                }
                if (logicaScelta == 3) {
                    setDataBaseStanza("ControlloTensione");
                    scriviChiaviControlloTensione();
                }
                if (logicaScelta == 4) {
                    setDataBaseStanza("ControlloLuciEsterne");
                    scriviChiaviControlloLuciEsterne();
                }
                if (logicaScelta == 5) {
                    setDataBaseStanza("InterruttoreTemporizzato");
                    scriviChiaviInterruttoreTemp();
                }
            }
            // A valid name with no logic is refused here. Clearing fatto turns the closing alert
            // into the warning.
            if (posso && logicaScelta ==0) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "La logica è un campo obbligatorio");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
                // The dark theme adds dialogDarkCss and the light theme adds dialogLightCss, each
                // with the myDialog class. Any other theme value leaves the default dialog look;
                // the transparent style below is applied in every case.
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stage.initStyle(StageStyle.TRANSPARENT);
                stage.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
                fatto = false;
            }
            // For a blank name, setStanzaName has already cleared fatto, so this error is also
            // followed by the warning.
            if (!posso) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Il nome della stanza è un campo obbligatorio");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stage.initStyle(StageStyle.TRANSPARENT);
                stage.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
            // This check runs on every attempt, so a refused save shows two alerts in a row: the
            // specific error, then the warning.
            if (fatto) {
                // The message uses the raw, untrimmed name.
                Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, strNomeStanza + " è stata aggiunta");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                // Once the success alert is dismissed, the form window is hidden through the scene
                // of the node that fired the event.
                dialogoAllerta.showAndWait();
                ((Node) event.getSource()).getScene().getWindow().hide();
            } else {
                Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Stanza non aggiunta");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        } catch (Exception e) {
            // Same reporting split as in initialize. An exception from any query skips the rest of
            // the try block, so no success alert is shown and the window stays open.
            if (Main.showError) {
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError)
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    else
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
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
            } else {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore Programma file non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }
    }

    @FXML
    private void uscita(ActionEvent event) throws IOException {
        try {
            ((Node) event.getSource()).getScene().getWindow().hide();
        } catch (Exception e) {
            if (Main.showError) {
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError)
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    else
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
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
            } else {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }
    }

    /**
     * Combo box action handler; the mapping from name to number is in controlloLogicaSelezionata.
     */
    @FXML
    private void selectLogica(ActionEvent event) throws IOException {
        controlloLogicaSelezionata();

    }

    /**
     * Turns the combo text into logicaScelta by exact, case-sensitive string match. Example:
     * 'ControlloTensione' sets 3, so the next save calls setDataBaseStanza("ControlloTensione")
     * and then scriviChiaviControlloTensione.
     */
    public void controlloLogicaSelezionata() throws IOException {
        String sceltaLogica = selectLogicaComboBox.getValue();
        // With no value selected, logicaScelta keeps its previous value and only a warning is
        // shown; nothing is reset.
        if(sceltaLogica != null) {
            if (sceltaLogica.equals("SalaServer"))
                logicaScelta = 1;
            if (sceltaLogica.equals("ControlloAccessi"))
                logicaScelta = 2;
            if (sceltaLogica.equals("ControlloTensione"))
                logicaScelta = 3;
            if (sceltaLogica.equals("ControlloLuciEsterne"))
                logicaScelta = 4;
            if (sceltaLogica.equals("InterruttoreTemporizzato"))
                logicaScelta = 5;
        }else{
            Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Non hai selezionato nessuna logica da configurare");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
    }

    /**
     * Inserts the room with a logic id looked up by logic name, then selects that same row by name
     * and logic through dbSelectIdAmbiente. Example: room O'Neil with SalaServer stores
     * nomeAmbiente 'O''Neil' in the literal, and ext_id_logica comes from the first
     * zigbee_configurazioneLogica row named SalaServer.
     */
    public void setDataBaseStanza(String logica) throws SQLException, ClassNotFoundException {
        // backslashes and apostrophes in the room name are doubled so they stay inside the SQL literal
        String nomeSql = strNomeStanza.replace("\\", "\\\\").replace("'", "''");
        String command;
        // limit 1 keeps the scalar subquery to a single row if several logics share a name. If no
        // logic matches, the subquery yields NULL for ext_id_logica.
        command = "INSERT into zigbee_configurazioneAmbiente (nomeAmbiente,ext_id_logica) VALUES ('" + nomeSql + "',  (SELECT l.id FROM zigbee_configurazioneLogica l WHERE l.nomeLogica = '" + logica + "' limit 1))";
        comandi.dbInsertAmbiente(command);
        // The select repeats the same logic subquery so that it matches the row just inserted, not
        // a room of the same name with a different logic. If ext_id_logica was NULL, the '='
        // comparison matches no row.
        String command2 = "SELECT * FROM zigbee_configurazioneAmbiente zca WHERE nomeAmbiente = '" + nomeSql + "' AND ext_id_logica = (SELECT l.id FROM zigbee_configurazioneLogica l WHERE l.nomeLogica = '" + logica + "' limit 1)";
        comandi.dbSelectIdAmbiente(command2);
    }


    /**
     * Example: ' Sala Server ' collapses to 'Sala Server', so posso and fatto become true. '   '
     * collapses to an empty result, so both become false. Only the check uses the collapsed copy.
     */
    public void setStanzaName() {
        strNomeStanza = nomeStanza.getText();
        String newStr = strNomeStanza.replaceAll("\\s+", " ").trim();
        if (!newStr.equals("")) {
            posso = true;
            fatto = true;
        } else {
            posso = false;
            fatto = false;
        }
    }

    /**
     * Selects every logic name with no filter or ordering, and hands the query to
     * dbSelectConfigurazioneLogica. initialize reads listLogiche for the combo box afterwards.
     */
    public void setTendina() throws SQLException, ClassNotFoundException {
        String command = "SELECT nomeLogica FROM zigbee_configurazioneLogica zcl ";
        comandi.dbSelectConfigurazioneLogica(command);
    }

    /**
     * SalaServer seeds 16 keys. Like every scriviChiavi method, it first runs the room-id query
     * for strNomeStanza and then builds the insert from idAmbiente, so it must be called after
     * setDataBaseStanza.
     */
    public void scriviChiaviSalaServer() throws SQLException, ClassNotFoundException, IOException {
        // MAX picks the highest id among rooms with this name, so with duplicate names the keys go
        // to the highest-numbered room. The outer SELECT always returns exactly one row, with a
        // NULL id when no room matches.
        String queryIdAmbiente = "SELECT (SELECT MAX(l.id) FROM zigbee_configurazioneAmbiente l WHERE l.nomeAmbiente = '" + strNomeStanza.replace("\\", "\\\\").replace("'", "''") + "') AS id";
        comandi.dbSelectNomeAmbiente(queryIdAmbiente);
        // Each UNION SELECT contributes one row of room id, key and empty value, so a single
        // INSERT writes all the keys. Every key differs, so UNION's duplicate removal drops none
        // of them.
        String comandoInserimento = "INSERT into zigbee_configurazioneAmbienteDispositivo (ext_id_ambiente,chiave,valore) "
                + "SELECT " + idAmbiente + ", 'sensor.temperatura.Max','' "
                + "UNION SELECT " + idAmbiente + ", 'sensor.temperatura.Min','' "
                + "UNION SELECT " + idAmbiente + ", 'sensor.temperatura.Alta','' "
                + "UNION SELECT " + idAmbiente + ", 'orario.inizioLavoro','' "
                + "UNION SELECT " + idAmbiente + ", 'orario.fineLavoro','' "
                + "UNION SELECT " + idAmbiente + ", 'light.colore.temperatura.Max','' "
                + "UNION SELECT " + idAmbiente + ", 'light.colore.temperatura.Min','' "
                + "UNION SELECT " + idAmbiente + ", 'notifica.end','' "
                + "UNION SELECT " + idAmbiente + ", 'notifica.alarm','' "
                + "UNION SELECT " + idAmbiente + ", 'notifica.ok','' "
                + "UNION SELECT " + idAmbiente + ", 'notifica.alert','' "
                + "UNION SELECT " + idAmbiente + ", 'sensor.contatto','' "
                + "UNION SELECT " + idAmbiente + ", 'sensor.temperatura','' "
                + "UNION SELECT " + idAmbiente + ", 'light.luce','' "
                + "UNION SELECT " + idAmbiente + ", 'light.sirena','' "
                + "UNION SELECT " + idAmbiente + ", 'light.interruttore',''";
        // All keys for the room go in as one statement through dbInsertUpdateZigbee.
        comandi.dbInsertUpdateZigbee(comandoInserimento);
    }

    /**
     * ControlloAccessi seeds 10 keys, built the same way as in scriviChiaviSalaServer.
     */
    public void scriviChiaviControlloAccessi() throws SQLException, SQLException, ClassNotFoundException, IOException {
        String queryIdAmbiente = "SELECT (SELECT MAX(l.id) FROM zigbee_configurazioneAmbiente l WHERE l.nomeAmbiente = '" + strNomeStanza.replace("\\", "\\\\").replace("'", "''") + "') AS id";
        comandi.dbSelectNomeAmbiente(queryIdAmbiente);
        String comandoInserimento = "INSERT into zigbee_configurazioneAmbienteDispositivo (ext_id_ambiente,chiave,valore) "
                + "SELECT " + idAmbiente + ", 'light.colore.temperatura','' "
                + "UNION SELECT " + idAmbiente + ", 'tempo.durataMovimento','' "
                + "UNION SELECT " + idAmbiente + ", 'notifica.alert','' "
                + "UNION SELECT " + idAmbiente + ", 'sensor.contatto','' "
                + "UNION SELECT " + idAmbiente + ", 'sensor.pulsante','' "
                + "UNION SELECT " + idAmbiente + ", 'light.luce','' "
                + "UNION SELECT " + idAmbiente + ", 'sensor.presenza','' "
                + "UNION SELECT " + idAmbiente + ", 'tempo.spegnimentoCorto','' "
                + "UNION SELECT " + idAmbiente + ", 'tempo.spegnimentoDoppio','' "
                + "UNION SELECT " + idAmbiente + ", 'tempo.spegnimentoLungo',''";
        comandi.dbInsertUpdateZigbee(comandoInserimento);
    }

    /**
     * ControlloTensione seeds 3 keys: notifica.tensione, notifica.alert and light.interruttore.
     */
    public void scriviChiaviControlloTensione() throws SQLException, ClassNotFoundException, IOException {
        String queryIdAmbiente = "SELECT (SELECT MAX(l.id) FROM zigbee_configurazioneAmbiente l WHERE l.nomeAmbiente = '" + strNomeStanza.replace("\\", "\\\\").replace("'", "''") + "') AS id";
        comandi.dbSelectNomeAmbiente(queryIdAmbiente);
        String comandoInserimento = "INSERT into zigbee_configurazioneAmbienteDispositivo (ext_id_ambiente,chiave,valore) "
                + "SELECT " + idAmbiente + ", 'notifica.tensione','' "
                + "UNION SELECT " + idAmbiente + ", 'notifica.alert','' "
                + "UNION SELECT " + idAmbiente + ", 'light.interruttore',''";
        comandi.dbInsertUpdateZigbee(comandoInserimento);
    }

    /**
     * ControlloLuciEsterne seeds 4 keys, built the same way as in the other scriviChiavi methods.
     */
    public void scriviChiaviControlloLuciEsterne() throws SQLException, ClassNotFoundException, IOException {
        String queryIdAmbiente = "SELECT (SELECT MAX(l.id) FROM zigbee_configurazioneAmbiente l WHERE l.nomeAmbiente = '" + strNomeStanza.replace("\\", "\\\\").replace("'", "''") + "') AS id";
        comandi.dbSelectNomeAmbiente(queryIdAmbiente);
        String comandoInserimento = "INSERT into zigbee_configurazioneAmbienteDispositivo (ext_id_ambiente,chiave,valore) "
                + "SELECT " + idAmbiente + ", 'sensor.luminosita','' "
                + "UNION SELECT " + idAmbiente + ", 'light.luce','' "
                + "UNION SELECT " + idAmbiente + ", 'livello.MinimoLux','' "
                + "UNION SELECT " + idAmbiente + ", 'notifica.alert',''";
        comandi.dbInsertUpdateZigbee(comandoInserimento);
    }

    /**
     * InterruttoreTemporizzato seeds 4 keys: ora1.generale, ora2.generale, notifica.cambioStato
     * and light.interruttore.
     */
    public void scriviChiaviInterruttoreTemp() throws SQLException, ClassNotFoundException, IOException {
        String queryIdAmbiente = "SELECT (SELECT MAX(l.id) FROM zigbee_configurazioneAmbiente l WHERE l.nomeAmbiente = '" + strNomeStanza.replace("\\", "\\\\").replace("'", "''") + "') AS id";
        comandi.dbSelectNomeAmbiente(queryIdAmbiente);
        String comandoInserimento = "INSERT into zigbee_configurazioneAmbienteDispositivo (ext_id_ambiente,chiave,valore) "
                + "SELECT " + idAmbiente + ", 'ora1.generale','' "
                + "UNION SELECT " + idAmbiente + ", 'ora2.generale','' "
                + "UNION SELECT " + idAmbiente + ", 'notifica.cambioStato','' "
                + "UNION SELECT " + idAmbiente + ", 'light.interruttore',''";
        comandi.dbInsertUpdateZigbee(comandoInserimento);
    }

    /**
     * Keyboard handler. Escape goes to exit, which asks for confirmation first. The save
     * combination for the current Main.sistemaOperativo goes to invio.
     */
    @FXML
    private void keyPressed(KeyEvent event) {
        KeyCode code = event.getCode();
        if (code == Commands.escape) {
            exit(event);
        }
        // Only 'ios' and 'win' have a save shortcut; for any other value, only Escape is handled.
        // The two checks are independent, and at most one of them can match.
        if (Main.sistemaOperativo.equals("ios")) {
            if (Commands.keyCombSaveIOS.match(event))
                invio(event);
        }
        if (Main.sistemaOperativo.equals("win")) {
            if (Commands.keyCombSaveWIN.match(event))
                invio(event);
        }

    }

    /**
     * Keyboard counterpart of Tastoinvio, with the same steps and alerts; it takes a plain Event
     * so that a KeyEvent can be passed in. The event source must be a Node, because the window is
     * hidden through its scene.
     */
    private void invio(Event event){
        try {
            setStanzaName();
            if (posso && logicaScelta!=0) {
                if (logicaScelta == 1) {
                    setDataBaseStanza("SalaServer");
                    scriviChiaviSalaServer();
                }
                if (logicaScelta == 2) {
                    setDataBaseStanza("ControlloAccessi");
                    scriviChiaviControlloAccessi();
                }
                if (logicaScelta == 3) {
                    setDataBaseStanza("ControlloTensione");
                    scriviChiaviControlloTensione();
                }
                if (logicaScelta == 4) {
                    setDataBaseStanza("ControlloLuciEsterne");
                    scriviChiaviControlloLuciEsterne();
                }
                if (logicaScelta == 5) {
                    setDataBaseStanza("InterruttoreTemporizzato");
                    scriviChiaviInterruttoreTemp();
                }
            }
            // As in Tastoinvio, a valid name without a logic clears fatto, so the warning follows
            // this error.
            if (posso && logicaScelta ==0) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "La logica è un campo obbligatorio");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stage.initStyle(StageStyle.TRANSPARENT);
                stage.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
                fatto = false;
            }
            if (!posso) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Il nome della stanza è un campo obbligatorio");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stage.initStyle(StageStyle.TRANSPARENT);
                stage.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
            // A successful keyboard save hides the form just as the button path does.
            if (fatto) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, strNomeStanza + " è stata aggiunta");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
                ((Node) event.getSource()).getScene().getWindow().hide();
            } else {
                Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Stanza non aggiunta");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        } catch (Exception e) {
            if (Main.showError) {
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError)
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    else
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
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
            } else {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore Programma file non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }
    }

    /**
     * Asks before closing. Only an OK answer hides the window; any other answer just closes the
     * alert and leaves the form open with its unsaved input.
     */
    private void exit(Event event){
        try {
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Stai uscendo! le modifiche non pubblicate andranno perse");
            DialogPane dialogPane = conferma.getDialogPane();
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            // showAndWait blocks until the user answers and returns the pressed button wrapped in
            // an Optional.
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            if (rispostaConferma.get() == ButtonType.OK) {
                ((Node) event.getSource()).getScene().getWindow().hide();
            }else{
                conferma.close();
            }
        } catch (Exception e) {
            if (Main.showError) {
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError)
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    else
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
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
            } else {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }
    }

    /**
     * Action handler with an empty body, so nothing happens when it fires. Saving in this class
     * goes only through the button or the save shortcut.
     */
    @FXML
    private void nomeStanza(ActionEvent event) {

    }

}
