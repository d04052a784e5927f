/*
 * Backs a JavaFX settings window where the user picks the theme (Light/Dark), whether windows are
 * undecorated (Si/No) and whether mail sending is on (Si/No). initialize reads the stored
 * configuration through Commands and preselects the matching combo entries. The save button and
 * the keyboard save shortcut both write the choices back to the configuration. When a button was
 * handed in through setButton, they then enable it and store the mail recipient, or disable it and
 * delete the recipient. If the stored theme or undecorated value changed, a confirmation dialog
 * can restart the application through a platform-specific launcher script followed by System.exit.
 */
package it.welbevel.zigbee;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;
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
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class settingsZCon implements Initializable {

    /**
     * Button owned by another window, passed in through setButton; while it is null, saving never
     * touches mail availability or the recipient in the database.
     */
    private Button mailButton;
    /**
     * Single helper used for every configuration read and write, the database calls, the error
     * records and the key definitions checked in keyPressed.
     */
    private Commands commands = new Commands();

    public settingsZCon() {
    }


    @FXML
    private Button pubblica;

    @FXML
    private Button exit;

    @FXML
    private ComboBox<String> listTema;

    @FXML
    private ComboBox<String> listUnde;

    @FXML
    private Pane Pane;

    @FXML
    private ComboBox<String> listMail;
    /**
     * Stored "mail" flag as read in initialize; it is used only to preselect listMail.
     */
    private String stringMail;

    @FXML
    private Text titolo;

    /**
     * Configuration values captured at the start of a save, before anything is written, so they
     * can be compared with the values read back afterwards.
     */
    private String strValueTheme;
    private String strValueBar;
    private String strValueMail;

    @FXML
    private Button cambiaConfigurazione;

    @FXML
    private ImageView imgProperties;

    @FXML
    private Text temaTitolo;

    @FXML
    private Text barraTitolo;

    @FXML
    private Text invioMailTitolo;

    @FXML
    private Text confTitolo;

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // Tags the heading texts and the pane with style classes, so the theme stylesheet attached
        // to the scene decides how they look.
        titolo.getStyleClass().add("Titolo");
        temaTitolo.getStyleClass().add("Titolo");
        barraTitolo.getStyleClass().add("Titolo");
        invioMailTitolo.getStyleClass().add("Titolo");
        confTitolo.getStyleClass().add("Titolo");

        Pane.getStyleClass().add("Pane");


        // Choice lists come from static lists in ConfigIndexController, so the labels matched
        // below ("Light", "Dark", "Si", "No") must match the entries in those lists.
        listTema.getItems().addAll(ConfigIndexController.listTemiZcon);

        listMail.getItems().addAll(ConfigIndexController.listMailZcon);
        // Stored values are lower-case words ("light", "dark", "true", "false") that are mapped to
        // the displayed labels; a stored value outside these leaves its combo box with no
        // selection.
        String variabileTemaConfig = commands.leggiConfig("theme");

        stringMail = commands.leggiConfig("mail");

        // Picks the properties icon to match the theme currently running, not the theme stored in
        // the configuration, which may differ until a restart.
        if (Main.theme.equals("dark")) {
            imgProperties.setImage(new Image("img/icon.settings/propertiesD.png"));
        } else {
            imgProperties.setImage(new Image("img/icon.settings/propertiesL.png"));
        }

        // Two separate ifs rather than if/else: for example, a stored "dark" skips the first test
        // and selects "Dark" in the second.
        if (variabileTemaConfig.equals("light")) {
            listTema.setValue("Light");
        }
        if (variabileTemaConfig.equals("dark")) {
            listTema.setValue("Dark");
        }

        // Same mapping for the undecorated flag: "true" selects "Si" and "false" selects "No".
        listUnde.getItems().addAll(ConfigIndexController.listUndecoratedZcon);
        String variabileUndeConfig = commands.leggiConfig("undecorated");
        if (variabileUndeConfig.equals("true")) {
            listUnde.setValue("Si");
        }
        if (variabileUndeConfig.equals("false")) {
            listUnde.setValue("No");
        }


        // Preselects the mail choice from the value read earlier at the top of initialize.
        if (stringMail.equals("true")) {
            listMail.setValue("Si");
        }
        if (stringMail.equals("false")) {
            listMail.setValue("No");
        }

    }

    /**
     * Must be called before a save for that save to enable or disable the button and update the
     * recipient; saves made earlier leave them as they are.
     */
    public void setButton(Button b) {
        this.mailButton = b;
    }

    /**
     * Save button handler. invio repeats the same steps for the keyboard shortcut, so a change to
     * one usually needs the same change in the other.
     */
    @FXML
    private void pubblica(ActionEvent event) {
        // Read before any write below, so these hold the values that were stored before this save.
        strValueTheme = commands.leggiConfig("theme");
        strValueBar = commands.leggiConfig("undecorated");
        strValueMail = commands.leggiConfig("mail");

        try {

            // If nothing is selected, getValue returns null and the equals call throws a
            // NullPointerException, which ends in the catch block below before anything more is
            // written.
            String valoreTema = listTema.getValue();

            if (valoreTema.equals("Light")) {
                commands.scriviConfig("theme", "light");
            }

            if (valoreTema.equals("Dark")) {
                commands.scriviConfig("theme", "dark");
            }


            // Maps the displayed Si/No back to the stored "true"/"false" for the undecorated key.
            String valoreUnde = listUnde.getValue();

            if (valoreUnde.equals("Si")) {
                commands.scriviConfig("undecorated", "true");
            }

            if (valoreUnde.equals("No")) {
                commands.scriviConfig("undecorated", "false");
            }

            // Written before strMail is read back below, so the button state follows the value
            // just saved.
            String valoreMail = listMail.getValue();

            if (valoreMail.equals("Si")) {
                commands.scriviConfig("mail", "true");
            }

            if (valoreMail.equals("No")) {
                commands.scriviConfig("mail", "false");
            }

            // Reads the flag back from the configuration instead of trusting the combo, so the
            // button and the database follow what was actually stored.
            String strMail = commands.leggiConfig("mail");

            // With mail on, the button is enabled and the recipient is written; with mail off, the
            // button is disabled and the recipient is deleted. Exceptions from either call go to
            // the catch below.
            if (mailButton != null) {
                if (strMail.equals("true")) {
                    mailButton.setDisable(false);
                    insertValueMail();
                }
                if (strMail.equals("false")) {
                    mailButton.setDisable(true);
                    delateMailDest();
                }
            }

            // Only theme and undecorated trigger the restart prompt. For example, a stored "light"
            // with "Dark" now selected is written as "dark", which differs from strValueTheme, so
            // the dialog appears; a change to mail alone shows no dialog.
            String theme = commands.leggiConfig("theme");
            String bar = commands.leggiConfig("undecorated");
            if ((!strValueTheme.equals(theme)) || (!strValueBar.equals(bar))) {

                final Alert dialogoAllerta = new Alert(Alert.AlertType.CONFIRMATION,
                        "Le modifiche sono state effettuate con successo\n" +
                                "Per apportare le modifiche riavviare l'applicazione.\n" +
                                "Vuoi chiudere l'applicazione?");
                DialogPane dialogPane;
                dialogPane = dialogoAllerta.getDialogPane();
                // The alert's window is reached through its dialog pane's scene, so the icon and
                // style can be set before it is shown.
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                // Adds the dialog stylesheet for the running theme and the "myDialog" class that
                // the stylesheet rules target.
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
                // StageStyle can only be set before a stage is first shown, so this has to come
                // before showAndWait; the transparent fill lets the stylesheet shape the visible
                // edges.
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);

                // Blocks until the user answers. Only OK triggers a restart; any other result just
                // closes the alert.
                Optional<ButtonType> risposta = dialogoAllerta.showAndWait();
                // Each restart method exits the JVM after launching its script, so on success
                // nothing after this call runs; a value of Main.sistemaOperativo other than "ios"
                // or "win" leaves the application running.
                if (risposta.get() == ButtonType.OK) {
                    if (Main.sistemaOperativo.equals("ios")) {
                        autoStartIOS();
                    }
                    if (Main.sistemaOperativo.equals("win")) {
                        autoStartWIN();
                    }
                } else {
                    dialogoAllerta.close();

                }
            }
        } catch (Exception e) {
            // With Main.showError set, the failure is stored as configuration entries and shown in
            // a debug window; otherwise it is printed and a short warning is shown.
            if (Main.showError) {
                try {
                    // Set just before it is tested, so the title built below is the variant that
                    // ends with the note that the application will close.
                    Main.closeAppError = true;

                    // Full stack trace of the caught exception, stored below under
                    // "error.dettaglio".
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        // new Exception().getStackTrace()[0] is the frame of this method at this
                        // expression, so the class, method and line saved are those of this catch
                        // block, not of the statement that failed.
                        commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() +
                                "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                                "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() +
                                "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                                "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());

                    }
                    // Both error entries are written before the debug window is loaded.
                    commands.scriviConfigError("error.dettaglio", stacktrace);

                    // Opens the debug window in a new stage whose stylesheet follows the running
                    // theme.
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());
                    Stage stage4 = new Stage();
                    // The transparent style is set only for a light or dark theme; any other
                    // Main.theme value shows a decorated window with no theme stylesheet.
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

                    // Kept above other windows so the error is not hidden behind the settings
                    // window.
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();

                } catch (Exception f) {
                    f.printStackTrace();
                }

            } else {
                // Fallback without Main.showError: the trace goes to standard error and the user
                // gets a generic warning.
                e.printStackTrace();

                // This warning says the theme was not updated, whichever step actually failed.
                final Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING,
                        "Tema non aggiornato");
                DialogPane dialogPane;
                dialogPane = dialogoAllerta.getDialogPane();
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
                // As above, the style is set before showAndWait first shows the alert.
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);

                dialogoAllerta.showAndWait();

            }

        }
    }


    /**
     * Runs only on the mail-on path of a save; its exceptions go to the caller's catch block.
     */
    private void insertValueMail() throws SQLException, ClassNotFoundException, IOException {
        if (ConfigIndexController.mail_to != null) {
            // single quotes are doubled so the address cannot break out of the SQL literal
            commands.dbInsertUpdateZigbee("UPDATE zigbee_configurazioneGenerale SET mail_to = '" + ConfigIndexController.mail_to.replace("'", "''") + "'");
        } else {
            // A null recipient is stored as SQL NULL rather than as text. Neither statement has a
            // WHERE clause, so each one sets mail_to on every row of the table.
            commands.dbInsertUpdateZigbee("UPDATE zigbee_configurazioneGenerale SET mail_to = NULL");

        }
    }

    /**
     * Runs only on the mail-off path; database exceptions go to the caller, while a false result
     * is reported here.
     */
    private void delateMailDest() throws ClassNotFoundException, SQLException {
        boolean eliminato = commands.dbDeleteMailDest();

        // dbDeleteMailDest returns false when the recipient could not be removed; the user is
        // warned and the save goes on to the theme check.
        if (!eliminato) {
            final Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING,
                    "Non sono riuscito ad eliminare il campo mail destinatario");
            DialogPane dialogPane;
            dialogPane = dialogoAllerta.getDialogPane();
            // Same themed, transparent alert setup as in the save handlers.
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
            // Style and fill must be set before showAndWait opens the alert.
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);

            dialogoAllerta.showAndWait();
        }


    }

    // Writes a restart script next to the application, launches it and exits
    private void autoStartIOS() throws IOException, URISyntaxException {

        // Application folder taken from the "dirZCon" configuration entry; the script is written
        // there and points to ZCon.jar in the same folder.
        String path = commands.leggiConfig("dirZCon");
        String itsFileLocation = path;

        try {
            // If the script cannot be written, the error is only printed and the launch below is
            // still attempted.
            BufferedWriter fileOut = new BufferedWriter(new FileWriter(path + "/autoStart.sh"));
            fileOut.write("#!/bin/sh\n");
            // The trailing & runs the new instance in the background, so the script can end
            // without waiting for it.
            fileOut.write("java -jar " + itsFileLocation + "/ZCon.jar &\n");
            fileOut.write("exit\n");
            fileOut.close();
        }
        catch (IOException e1) {
            e1.printStackTrace();
        }

        // The new process is started before exiting, so the restarted instance reads the settings
        // that were just saved.
        Runtime runtime = Runtime.getRuntime();

        try {
            // exit(0) is reached only if exec does not throw; on IOException the current instance
            // keeps running and the error is reported below.
            runtime.exec("sh " + path + "/autoStart.sh &");
            System.exit(0);
        }
        catch (IOException e) {
            // Same error reporting as in the save handlers, without the fallback warning dialog.
            if (Main.showError) {
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() +
                                "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                                "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() +
                                "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                                "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());

                    }
                    // Stored alongside the title so the debug window can show both.
                    commands.scriviConfigError("error.dettaglio", stacktrace);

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

            }


        }

    }


    // Writes a restart batch file next to the application, launches it and exits
    private void autoStartWIN() throws IOException, URISyntaxException {

        // Batch variant of the restart; the trailing backslash lets the folder be used directly as
        // a cd target.
        String path = commands.leggiConfig("dirZCon");
        // For example, a stored "C:\ZCon" gives "C:\ZCon\" for the cd command.
        String itsFileLocation = path + "\\";

        try {
            // Write failures are only printed; the launch below still runs.
            BufferedWriter fileOut = new BufferedWriter(new FileWriter(path + "\\autoStart.bat"));
            // "cd\" moves to the root of the current drive first, then the next line changes into
            // the application folder, so ZCon.exe is started from its own folder.
            fileOut.write("cd\\" + "\n");
            fileOut.write("cd " + itsFileLocation + "\n");
            fileOut.write("ZCon.exe\n");
            fileOut.write("exit\n");
            fileOut.close();
        }
        catch (IOException e1) {
            e1.printStackTrace();
        }

        Runtime runtime = Runtime.getRuntime();

        try {
            // start treats its first quoted argument as a window title, so the empty "" is passed
            // first to make the quoted batch path be read as the command to run, even when it
            // contains spaces.
            runtime.exec(new String[]{"cmd", "/c", "start", "\"\"", "\"" + path + "\\autoStart.bat\""});
            // Reached only when exec succeeds; start returns without waiting for the batch, so
            // this instance can exit while the new one starts.
            System.exit(0);
        }
        catch (IOException e) {
            // Failure to launch leaves this instance running and reports the error as in
            // autoStartIOS.
            if (Main.showError) {
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() +
                                "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                                "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() +
                                "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                                "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());

                    }
                    commands.scriviConfigError("error.dettaglio", stacktrace);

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

            }


        }

    }

    /**
     * Close button: hides the window that contains the clicked node, without saving and without
     * exiting the application.
     */
    @FXML
    private void uscita(ActionEvent event) {

        ((Node) (event.getSource())).getScene().getWindow().hide();
    }

    /**
     * Selection changes do nothing by themselves; each combo value is read only when saving. The
     * same holds for the two handlers below.
     */
    @FXML
    private void listTema(ActionEvent event) {
    }

    @FXML
    private void listUnde(ActionEvent event) {
    }

    @FXML
    private void listMail(ActionEvent event) {
    }

    /**
     * Hides this window and opens the configuration selection window in its place as an
     * application-modal stage.
     */
    @FXML
    private void cambiaConfigurazione(ActionEvent event) throws IOException {

        // Set before the new window is loaded, so it is already in place when that window's
        // controller starts.
        Main.errorProp = 1;
        ((Node) (event.getSource())).getScene().getWindow().hide();
        // Loaded from the package of this class, so the FXML file must sit next to it.
        Parent root = FXMLLoader.load(getClass().getResource("selectPropertiesConfig.fxml"));

        Scene scene = new Scene(root);
        Stage stage = new Stage();

        if (Main.theme.equals(Main.chiaro)) {
            String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
            scene.getStylesheets().add(css);
        }

        if (Main.theme.equals(Main.scuro)) {
            String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
            scene.getStylesheets().add(css);
        }
        // Style and modality must both be set before show.
        stage.initStyle(StageStyle.TRANSPARENT);
        scene.setFill(Color.TRANSPARENT);
        // Application-modal: the other windows of the application do not take input while this one
        // is open.
        stage.initModality(Modality.APPLICATION_MODAL);
        stage.setResizable(true);

        stage.setScene(scene);
        stage.getIcons().add(new Image(Main.fileIcona));

        stage.show();

    }

    /**
     * Key handler for the window. Escape closes it, and the save shortcut for the current platform
     * saves as the button does.
     */
    @FXML
    private void keyPressed(KeyEvent event) {
        KeyCode code = event.getCode();
        // There is no return after closing, so the save shortcut is still checked for the same
        // event.
        if (code == commands.escape) {
            exit(event);
        }


        // The shortcut depends on the platform: "ios" uses keyCombSaveIOS and "win" uses
        // keyCombSaveWIN; other values get no save shortcut.
        if (Main.sistemaOperativo.equals("ios")) {
            if (commands.keyCombSaveIOS.match(event)) {
                invio();
            }
        }

        if (Main.sistemaOperativo.equals("win")) {
            if (commands.keyCombSaveWIN.match(event)) {
                invio();
            }
        }


    }

    /**
     * Keyboard save path with the same steps and order as pubblica, including the restart prompt.
     */
    private void invio() {

        strValueTheme = commands.leggiConfig("theme");
        strValueBar = commands.leggiConfig("undecorated");
        strValueMail = commands.leggiConfig("mail");

        try {

            // A missing selection throws here and is handled by the catch below, as in pubblica.
            String valoreTema = listTema.getValue();

            if (valoreTema.equals("Light")) {
                commands.scriviConfig("theme", "light");
            }

            if (valoreTema.equals("Dark")) {
                commands.scriviConfig("theme", "dark");
            }


            String valoreUnde = listUnde.getValue();

            if (valoreUnde.equals("Si")) {
                commands.scriviConfig("undecorated", "true");
            }

            if (valoreUnde.equals("No")) {
                commands.scriviConfig("undecorated", "false");
            }

            String valoreMail = listMail.getValue();

            if (valoreMail.equals("Si")) {
                commands.scriviConfig("mail", "true");
            }

            if (valoreMail.equals("No")) {
                commands.scriviConfig("mail", "false");
            }

            // Read back from the configuration so the button and recipient follow the saved value.
            String strMail = commands.leggiConfig("mail");

            if (mailButton != null) {
                if (strMail.equals("true")) {
                    mailButton.setDisable(false);
                    insertValueMail();
                }
                if (strMail.equals("false")) {
                    mailButton.setDisable(true);
                    delateMailDest();
                }
            }

            String theme = commands.leggiConfig("theme");
            String bar = commands.leggiConfig("undecorated");
            // Only a changed theme or undecorated value leads to the restart prompt.
            if ((!strValueTheme.equals(theme)) || (!strValueBar.equals(bar))) {

                final Alert dialogoAllerta = new Alert(Alert.AlertType.CONFIRMATION,
                        "Le modifiche sono state effettuate con successo\n" +
                                "Per apportare le modifiche riavviare l'applicazione.\n" +
                                "Vuoi chiudere l'applicazione?");
                DialogPane dialogPane;
                dialogPane = dialogoAllerta.getDialogPane();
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

                Optional<ButtonType> risposta = dialogoAllerta.showAndWait();
                // OK restarts through the platform script; any other answer only closes the
                // dialog.
                if (risposta.get() == ButtonType.OK) {
                    if (Main.sistemaOperativo.equals("ios")) {
                        autoStartIOS();
                    }
                    if (Main.sistemaOperativo.equals("win")) {
                        autoStartWIN();
                    }
                } else {
                    dialogoAllerta.close();

                }
            }

        } catch (Exception e) {
            // Same two-way error handling as the button handler, with the same debug entries and
            // windows.
            if (Main.showError) {
                try {
                    Main.closeAppError = true;

                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() +
                                "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                                "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() +
                                "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() +
                                "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());

                    }
                    commands.scriviConfigError("error.dettaglio", stacktrace);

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

                // Fallback warning shown when the debug window is turned off.
                final Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING,
                        "Tema non aggiornato");
                DialogPane dialogPane;
                dialogPane = dialogoAllerta.getDialogPane();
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
     * Called from keyPressed on Escape; hides the window that contains the node that received the
     * key.
     */
    private void exit(Event event) {

        ((Node) (event.getSource())).getScene().getWindow().hide();
    }

}
