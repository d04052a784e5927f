/*
 * Runs a JavaFX window that edits the name and position of one device: on load it fills two text
 * areas from the database, and on save it compares them with the stored values and writes any
 * change back through Commands. The static nomeDisp and posizioneDisp hold the stored values.
 * setBox shows them, controlloValori compares the edited text against them, and scriviValori uses
 * nomeDisp to find the device it updates. Saving starts from the pubblica button handler or from
 * the save shortcut through invio, which run the same steps. controlloValori must run first,
 * because scriviValori reads the nomeCambiato flag it sets, and scriviValori leaves fatto1 and
 * fatto2 for the caller to choose a message. Failures in initialize, in the save steps and in both
 * close paths are caught; when Main.showError is set they are stored through
 * Commands.scriviConfigError and shown in a separate error window.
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

/**
 * One instance serves one opened window, but the device values it edits live in static fields
 * shared by every instance. The Commands field below shares its type's name. Java resolves such a
 * name to the variable before the type, so expressions like Commands.escape read through this
 * instance.
 */
public class ManutenzioneDispController implements Initializable {

    //classe per le connessioni al db e la gestione dell'uscita dai programmi
    private Commands Commands = new Commands();

    private String descDisp;
    /**
     * Results of the last controlloValori call: each is true when its text area differs from the
     * stored value. pubblica and invio read both flags, and scriviValori reads nomeCambiato.
     */
    private boolean nomeCambiato, posCambiato;
    /**
     * These are static, so every instance and any other code that assigns them sees the same
     * values. nomeDisp is both the baseline for detecting a change and the key that scriviValori
     * uses to find the device.
     */
    public static String idDisp, nomeDisp, posizioneDisp;
    /**
     * Outcome of the two updates in scriviValori: fatto1 comes from dbUpdateNomeDispAmbienteDisp
     * and fatto2 from dbUpdateDispositivi. Their four true/false combinations pick the message
     * shown after saving.
     */
    boolean fatto1, fatto2;

    /**
     * The editable copies of name and position; their text is what gets compared and then written.
     */
    @FXML
    private TextArea campoNome, campoPos;

    @FXML
    private Button pubblica, exit;

    /**
     * This field is named like its type, so Pane.getStyleClass() in initialize reads this injected
     * field and not anything static.
     */
    @FXML
    private Pane Pane;

    /**
     * These headings are used here only to receive style classes in initialize.
     */
    @FXML
    private Text titolo, nomeDispTitolo, posizioneDispTitolo;

    @Override
    //metodo di inizializzazione
    public void initialize(URL url, ResourceBundle rb) {
        //imposto stili css default
        titolo.getStyleClass().add("Titolo");
        // These are only style class names for the theme stylesheets to target; adding them loads
        // no stylesheet.
        Pane.getStyleClass().add("Pane");
        nomeDispTitolo.getStyleClass().add("nomeDispTitolo");
        posizioneDispTitolo.getStyleClass().add("posizioneDispTitolo");

        try {
            setDefaultHilt();
            setBox();
            // Runs only when the boxes were filled without an exception.
            Commands.dbSetVariabiliDiscover();
        } catch (Exception e) {
            // When showError is set, the failure is stored and shown in its own window; otherwise
            // it is only printed to standard error.
            if (Main.showError) {
                try {
                    // It is set to true just before the check below, so the branch taken here puts
                    // the note that the application will close into the title.
                    Main.closeAppError = true;
                    // Captures the whole trace of e as text, the same content printStackTrace
                    // would print.
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        // Class, method and line come from a fresh Exception created here, so they
                        // point at this catch block in initialize, not at where e was thrown. The
                        // trace of e itself is stored separately under error.dettaglio.
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
                                + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
                                + new Exception().getStackTrace()[0].getLineNumber());
                    }

                    // Both keys are written before the error window is loaded below.
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    //recupero il file fxml della finestra di errore
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    // Loading throws if DialogErrorDebug.fxml cannot be read from next to this
                    // class. That lands in the inner catch, which only prints the trace.
                    Scene scene4 = new Scene(loader.load());
                    // A new top-level window, separate from the one this controller serves.
                    Stage stage4 = new Stage();

                    // The theme is matched against exactly two values. Any other value leaves this
                    // window with no theme stylesheet and with the normal decorated frame.
                    if (Main.theme.equals(Main.chiaro)) {
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        // initStyle must be called before the stage is first shown, which is why
                        // it happens here, ahead of show().
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        // With the transparent stage style, a transparent fill means nothing is
                        // painted beyond what the scene's own nodes draw.
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if (Main.theme.equals(Main.scuro)) {
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }

                    //setto l'icona
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    //imposto sempre in primo piano
                    stage4.setAlwaysOnTop(true);
                    // show() returns at once, unlike showAndWait, so initialize finishes while the
                    // error window stays open.
                    stage4.show();

                } catch (Exception f) {
                    // If the error window itself fails, only this second exception is printed and
                    // the first one is never displayed.
                    f.printStackTrace();
                }
            } else {
                // No window is shown on this path: the error reaches only standard error, and the
                // form keeps whatever setBox managed to fill.
                e.printStackTrace();
            }

        }
    }

    //---------------------------Gestione Bottoni------------------------//
    //bottone sulla finestra per l'invio
    @FXML
    private void pubblica(ActionEvent event) throws SQLException, ClassNotFoundException {
        //chiamo la funzione per controllare i contenuti e vedere se sono modificati o meno
        controlloValori();
        //se non hanno subito modifiche non scrivo nei database
        if (nomeCambiato == false && posCambiato == false) {
            //pop-up di errore
            Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Nessuna modifica da salvare");
            //setto il layout
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            //recupero il pannello e gli setto l'icona sulla barre superiore
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            // Reached when controlloValori found both areas equal to the stored values, so nothing
            // is written and the window stays open. The icon comes from
            // ConfigIndexController.fileIcona, while the error window uses Main.fileIcona.
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            // A theme stylesheet plus the myDialog class style the alert. With neither theme
            // matching, the alert keeps its default look but is still made transparent below.
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            // The alert's stage is configured before showAndWait, the last point where initStyle
            // is still allowed.
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            // showAndWait blocks this handler until the user closes the alert.
            dialogoAllerta.showAndWait();

        } else {
            //se ci sono state modifiche controllo se non ci sono stati errori di scrittura
            try {
                // Runs both updates and sets fatto1 and fatto2. An exception here skips all four
                // message checks and goes straight to the catch below.
                scriviValori();
                // The four checks cover every combination of fatto1 and fatto2 and exclude each
                // other, so exactly one message appears. For example, fatto1 true and fatto2 false
                // passes only the third check.
                if (fatto1 == true && fatto2 == true) {
                    //pop-up di conferma
                    Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
                    //setto il layout
                    DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    //recupero il pannello e gli setto l'icona sulla barre superiore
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
                    // The edit window is hidden only after this confirmation is dismissed, through
                    // the scene of the button that fired the event. This is the only outcome that
                    // closes it.
                    dialogoAllerta.showAndWait();
                    //chiudo
                    ((Node) (event.getSource())).getScene().getWindow().hide();
                }
                // dbUpdateNomeDispAmbienteDisp reported failure while dbUpdateDispositivi
                // succeeded. The window stays open with the edited text, and dbSelectVariabiliPost
                // was skipped in scriviValori.
                if (fatto1 == false && fatto2 == true) {
                    //pop-up di errore
                    Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Tabella dei dispositivi-variabili\nnon aggiornata ");
                    //setto il layout
                    DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    //recupero il pannello e gli setto l'icona sulla barre superiore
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
                // The mirror case: dbUpdateDispositivi reported failure after the first update
                // went through. The window also stays open, and the follow-up query was skipped.
                if (fatto1 == true && fatto2 == false) {
                    //pop-up di errore
                    Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Tabella dei dispositivi\nnon aggiornata ");
                    //setto il layout
                    DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    //recupero il pannello e gli setto l'icona sulla barre superiore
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
                // Neither update reported success; this message does not say which table was
                // involved.
                if (fatto1 == false && fatto2 == false) {
                    //pop-up di errore
                    Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
                    //setto il layout
                    DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    //recupero il pannello e gli setto l'icona sulla barre superiore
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
                // This is the same recording path as in initialize, except that the class, method
                // and line in the title point into this catch block of pubblica.
                if (Main.showError) {
                    try {
                        // Just set to true, so the title below carries the closing note.
                        Main.closeAppError = true;
                        String stacktrace = ExceptionUtils.getStackTrace(e);
                        if (Main.closeAppError) {
                            Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                    + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
                                    + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                        } else {
                            Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                    + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
                                    + new Exception().getStackTrace()[0].getLineNumber());
                        }

                        // The full trace of the failure from scriviValori or a message dialog goes
                        // under error.dettaglio.
                        Commands.scriviConfigError("error.dettaglio", stacktrace);
                        //recupero il file fxml della finestra di errore
                        FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                        // A load failure here ends in the inner catch, and the original error is
                        // then only lost to standard error via that catch's own trace.
                        Scene scene4 = new Scene(loader.load());

                        Stage stage4 = new Stage();

                        // Same two-theme match as in initialize; an unmatched theme keeps a
                        // decorated, unstyled error window.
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

                        //setto l'icona
                        stage4.getIcons().add(new Image(Main.fileIcona));
                        stage4.setScene(scene4);
                        //imposto sempre in primo piano
                        stage4.setAlwaysOnTop(true);
                        // The edit window stays open behind this one, since nothing on this path
                        // hides it.
                        stage4.show();

                    } catch (Exception f) {
                        // Only the failure to build the error window is printed here.
                        f.printStackTrace();
                    }
                } else {
                    //pop-up di errore
                    e.printStackTrace();
                    // Without showError, the user gets the same "File non aggiornato" warning as
                    // when both updates report failure, so the two cases look alike on screen; the
                    // trace goes to standard error.
                    Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
                    //setto il layout
                    DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    //recupero il pannello e gli setto l'icona sulla barre superiore
                    Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                    // Alert styling follows the same pattern as every other message in this
                    // handler.
                    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                    if (Main.theme.equals(Main.scuro)) {
                        dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                        dialogPane.getStyleClass().add("myDialog");
                    }
                    if (Main.theme.equals(Main.chiaro)) {
                        dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                        dialogPane.getStyleClass().add("myDialog");
                    }
                    // initStyle again precedes showAndWait, as JavaFX requires.
                    stageD.initStyle(StageStyle.TRANSPARENT);
                    stageD.getScene().setFill(Color.TRANSPARENT);
                    dialogoAllerta.showAndWait();
                }

            }
        }

    }

    //-----------------graphic user interface e box di testo--------------------//
    //metodo per impostare i testi suggeriti nei box di testo
    private void setDefaultHilt() {
        // Prompt text is visible only while an area is empty, so after setBox fills the areas
        // these hints appear only for an empty stored value or a cleared field.
        campoNome.setPromptText("interruttoreCucina");
        campoPos.setPromptText("vicino al frigorifero");
    }

    //tasto per l'uscita
    @FXML
    private void uscita(ActionEvent event) {
        // Hides the window through the button's own scene without asking. exit, reached by Escape,
        // asks for confirmation first. If the event source is not a Node, the cast throws and the
        // catch below handles it.
        try {
            ((Node) (event.getSource())).getScene().getWindow().hide();
        } catch (Exception e) {
            // Error handling mirrors the other handlers; only the reported method differs.
            if (Main.showError) {
                try {
                    // Forces the closing note into the title, as in the other handlers.
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        // The fresh Exception makes the title name uscita and this catch block.
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
                                + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
                                + new Exception().getStackTrace()[0].getLineNumber());
                    }

                    // The detail text is stored before the error window is built.
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    //recupero il file fxml della finestra di errore
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    // A failure to load the error window falls to the inner catch below.
                    Scene scene4 = new Scene(loader.load());

                    Stage stage4 = new Stage();

                    // Unmatched theme values leave the error window undecorated-free and unstyled.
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

                    //setto l'icona
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    //imposto sempre in primo piano
                    stage4.setAlwaysOnTop(true);
                    // Non-blocking, so uscita returns while the error window is shown.
                    stage4.show();

                } catch (Exception f) {
                    // Prints only the failure of the error window itself.
                    f.printStackTrace();
                }
            } else {
                //pop-up di errore
                e.printStackTrace();
                // An ERROR alert, where the save handlers use a WARNING for their fallback
                // message.
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
                //setto il layout
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                //recupero il pannello e gli setto l'icona sulla barre superiore
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                // Icon and theme are applied the same way as for the other alerts.
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                // Must come before showAndWait, since a shown stage can no longer change style.
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                // Blocks until the user dismisses the error.
                dialogoAllerta.showAndWait();
            }

        }

    }

    //metodo per recuperare i dati dal database e mostrarli nei box di testo
    public void setBox() throws SQLException, ClassNotFoundException {

        // Wrapping keeps long names and positions visible without horizontal scrolling.
        campoNome.setWrapText(true);
        campoPos.setWrapText(true);

        // Looks up the device chosen in ConfigIndexController. The areas below are filled from the
        // static fields as they stand after this call, so a lookup that leaves them untouched
        // shows whatever they held before.
        Commands.dbSelectVaiabiliDispositivo(ConfigIndexController.nomeDispScelto);

        // These static values are also the baseline: controlloValori later compares the edited
        // text with the same fields, not with a copy taken here.
        campoNome.setText(nomeDisp);
        campoPos.setText(posizioneDisp);

    }

    //metodo per controllare i campi di immissione valori
    public void controlloValori() throws SQLException, ClassNotFoundException {

        //ottengo i valori dal database
        String valoreNomeOld = nomeDisp;
        // A null stored name is compared as an empty string. With nomeDisp null, an empty area
        // gives nomeCambiato false and the text "lampada" gives true.
        if (nomeDisp == null) {
            valoreNomeOld = "";
        }
        //ottengo il valore inserito nella box
        String valorenomeNew = campoNome.getText();
        //controllo se sono stati apportati cambiamenti nei campi
        if (!valoreNomeOld.equals(valorenomeNew)) {
            // The comparison is exact and case-sensitive, so "Cucina" against "cucina", or an
            // added trailing space, counts as a change.
            nomeCambiato = true;
        } else {
            // Each call resets the flag, so undoing an edit before saving reports no change.
            nomeCambiato = false;
        }

        //ottengo i valori dal database
        String valorePosOld = posizioneDisp;
        // The same null rule applies to the stored position.
        if (posizioneDisp == null) {
            valorePosOld = "";
        }
        //ottengo il valore inserito nella box
        String valorePosNew = campoPos.getText();
        //controllo se sono stati apportati cambiamenti nei campi
        if (!valorePosOld.equals(valorePosNew)) {
            // Any difference in the position text, including whitespace, marks it as changed.
            posCambiato = true;
        } else {
            // Reset like nomeCambiato, so the flag reflects only the current comparison.
            posCambiato = false;
        }

    }

    /**
     * Both updates run on every save, even when only one field changed. Both use nomeDisp, the
     * name as loaded, to find the device, and the new values come straight from the areas. It must
     * follow controlloValori, because the last step reads nomeCambiato.
     */
    public void scriviValori() throws SQLException, ClassNotFoundException, IOException {

        //recupero i dati dalle box e li scrivo
        String nuovoNome = campoNome.getText();
        String posNew = campoPos.getText();
        //scrivo i cambiamenti con il nuovo nome
        fatto1 = Commands.dbUpdateNomeDispAmbienteDisp(nuovoNome, nomeDisp);
        fatto2 = Commands.dbUpdateDispositivi(nuovoNome, posNew, nomeDisp);
        // dbSelectVariabiliPost runs with the new name only when both updates succeeded and the
        // name actually changed; a position-only edit skips it.
        if (fatto1 == true && fatto2 == true && nomeCambiato == true) {
            Commands.dbSelectVariabiliPost(nuovoNome);
        }

    }

    //metodo per il controllo della pressione dei tasti
    @FXML
    private void keyPressed(KeyEvent event) throws SQLException, ClassNotFoundException {
        // Runs for each key press the node's handler receives; Escape and the save shortcut are
        // tested independently.
        KeyCode code = event.getCode();
        // Commands is the field here, so escape is read through this instance.
        if (code == Commands.escape) {
            // Escape goes through exit, which asks for confirmation, rather than through uscita.
            exit(event);
        }

        // The save shortcut depends on Main.sistemaOperativo. "ios" and "win" each have their own
        // combination, and any other value leaves no save shortcut at all.
        if (Main.sistemaOperativo.equals("ios")) {
            if (Commands.keyCombSaveIOS.match(event)) {
                // invio receives this KeyEvent, so on success it closes through the scene of the
                // node whose handler fired. Exceptions from controlloValori are declared and not
                // caught here.
                invio(event);
            }
        }
        if (Main.sistemaOperativo.equals("win")) {
            if (Commands.keyCombSaveWIN.match(event)) {
                invio(event);
            }
        }
    }

    //metodo per l'invio dei valori nei database
    private void invio(Event event) throws SQLException, ClassNotFoundException {
        //chiamo la funzione per controllare i contenuti e vedere se sono modificati o meno
        controlloValori();
        //se non hanno subito modifiche non scrivo nei database
        if (nomeCambiato == false && posCambiato == false) {
            //pop-up di errore
            Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Nessuna modifica da salvare");
            //setto il layout
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            //recupero il pannello e gli setto l'icona sulla barre superiore
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            // invio is the keyboard twin of pubblica, with the same checks, messages and closing,
            // taking a general Event instead of an ActionEvent. This branch means no change was
            // found, so nothing is written.
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            // The alert stage is made transparent before it is shown.
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();

        } else {
            //se ci sono state modifiche controllo se non ci sono stati errori di scrittura
            try {
                // Sets fatto1 and fatto2; an exception skips straight to the catch below.
                scriviValori();
                // Exactly one of the four checks matches, as in pubblica; only this one hides the
                // window afterwards.
                if (fatto1 == true && fatto2 == true) {
                    //pop-up di conferma
                    Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
                    //setto il layout
                    DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    //recupero il pannello e gli setto l'icona sulla barre superiore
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
                    //chiudo
                    ((Node) (event.getSource())).getScene().getWindow().hide();
                }
                // dbUpdateNomeDispAmbienteDisp failed while dbUpdateDispositivi succeeded; the
                // window stays open for another attempt.
                if (fatto1 == false && fatto2 == true) {
                    //pop-up di errore
                    Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Tabella dei dispositivi-variabili\nnon aggiornata ");
                    //setto il layout
                    DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    //recupero il pannello e gli setto l'icona sulla barre superiore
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
                // The opposite partial failure; the window again stays open.
                if (fatto1 == true && fatto2 == false) {
                    //pop-up di errore
                    Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Tabella dei dispositivi\nnon aggiornata ");
                    //setto il layout
                    DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    //recupero il pannello e gli setto l'icona sulla barre superiore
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
                // Both updates reported failure; the message is the same one used for exceptions
                // when showError is off.
                if (fatto1 == false && fatto2 == false) {
                    //pop-up di errore
                    Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
                    //setto il layout
                    DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    //recupero il pannello e gli setto l'icona sulla barre superiore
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
                // The title built below names invio and this catch block.
                if (Main.showError) {
                    try {
                        Main.closeAppError = true;
                        String stacktrace = ExceptionUtils.getStackTrace(e);
                        if (Main.closeAppError) {
                            // closeAppError was just set, so this branch supplies the title with
                            // the closing note.
                            Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                    + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
                                    + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                        } else {
                            Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                    + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
                                    + new Exception().getStackTrace()[0].getLineNumber());
                        }

                        // The trace of the caught exception is stored before the error window
                        // loads.
                        Commands.scriviConfigError("error.dettaglio", stacktrace);
                        //recupero il file fxml della finestra di errore
                        FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                        // A load failure lands in the inner catch and is only printed.
                        Scene scene4 = new Scene(loader.load());

                        Stage stage4 = new Stage();

                        // Only the two known theme values get a stylesheet and a transparent
                        // stage.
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

                        //setto l'icona
                        stage4.getIcons().add(new Image(Main.fileIcona));
                        stage4.setScene(scene4);
                        //imposto sempre in primo piano
                        stage4.setAlwaysOnTop(true);
                        // show() does not block, so the key handler returns while the error window
                        // is open.
                        stage4.show();

                    } catch (Exception f) {
                        // Prints only the failure of building the error window.
                        f.printStackTrace();
                    }
                } else {
                    //pop-up di errore
                    e.printStackTrace();
                    // Fallback message when showError is off, identical to the both-failed case.
                    Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
                    //setto il layout
                    DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    //recupero il pannello e gli setto l'icona sulla barre superiore
                    Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                    // Styled like the other alerts in this handler.
                    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                    if (Main.theme.equals(Main.scuro)) {
                        dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                        dialogPane.getStyleClass().add("myDialog");
                    }
                    if (Main.theme.equals(Main.chiaro)) {
                        dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                        dialogPane.getStyleClass().add("myDialog");
                    }
                    // Style must be set before showAndWait.
                    stageD.initStyle(StageStyle.TRANSPARENT);
                    stageD.getScene().setFill(Color.TRANSPARENT);
                    dialogoAllerta.showAndWait();
                }

            }
        }
    }

    //quit per i tasti
    private void exit(Event event) {
        // Asks before closing. The confirmation warns that edits will not be saved, and nothing on
        // this path saves them.
        try {
            //restituisce esito pop-up di conferma
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Stai uscendo. Le modifiche non verranno salvate");
            //setto il layout
            DialogPane dialogPane = conferma.getDialogPane();
            //recupero il pannello e gli setto l'icona sulla barre superiore
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            // The confirmation uses the same icon and theme setup as the other alerts.
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            // The transparent style must be set before the alert is shown.
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);

            // showAndWait blocks until a button is chosen and returns the choice in an Optional.
            // Only OK hides the edit window; any other choice leaves it open.
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            //se clicco ok
            if (rispostaConferma.get() == ButtonType.OK) {
                //chiudo
                ((Node) (event.getSource())).getScene().getWindow().hide();
            } else {
                //viceversa la finestra resta aperta
                conferma.close();
            }

        } catch (Exception e) {
            // Errors here follow the same recording path as the other handlers, with exit named in
            // the title.
            if (Main.showError) {
                try {
                    // Forces the closing note into the title below.
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        // The fresh Exception places the reported class, method and line in this
                        // catch block of exit.
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
                                + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
                                + new Exception().getStackTrace()[0].getLineNumber());
                    }

                    // The detail text is stored before the error window is built.
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    //recupero il file fxml della finestra di errore
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    // If this load fails, the inner catch prints that failure only.
                    Scene scene4 = new Scene(loader.load());

                    Stage stage4 = new Stage();

                    // An unmatched theme leaves the error window with its default frame and look.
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

                    //setto l'icona
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    //imposto sempre in primo piano
                    stage4.setAlwaysOnTop(true);
                    // Non-blocking, so exit returns while the error window is visible.
                    stage4.show();

                } catch (Exception f) {
                    // Only the error window's own failure is printed here.
                    f.printStackTrace();
                }
            } else {
                //pop-up di errore
                e.printStackTrace();
                // An ERROR alert with the same text uscita uses when showError is off.
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
                //setto il layout
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                //recupero il pannello e gli setto l'icona sulla barre superiore
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                // Icon and theme follow the pattern of every other alert in this class.
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                // Set before showAndWait, as JavaFX requires for initStyle.
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                // Blocks until the user closes the error; the edit window stays open afterwards.
                dialogoAllerta.showAndWait();
            }

        }

    }
}
