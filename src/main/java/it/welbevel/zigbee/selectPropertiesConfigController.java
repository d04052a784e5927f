/*
 * Lets the user pick which .properties file in the working directory the program should use as its
 * system configuration. On load, initialize fills a shared static list by scanning the directory
 * with setListFile and preselects the name stored in Main.fileSystemConfig. If nothing is stored
 * and no file exists, it first creates one through Commands.creaFileConfig. Saving, by button or
 * keyboard shortcut, stores the chosen name plus ".properties" through Main.scriviSystemConfig,
 * and reloading rereads that stored name and rescans. Each button handler has a keyboard twin with
 * the same body, so a change to one must be copied to the other.
 */
package it.welbevel.zigbee;

import java.io.File;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class selectPropertiesConfigController implements Initializable
{

    /**
     * Static, so every instance of this controller shares one list; setListFile clears and refills
     * it, and each combo box set to it shows the same items.
     */
    public static ObservableList listFileConfig = FXCollections.observableArrayList();
    @FXML
    private Pane Pane;
    @FXML
    private Text titolo;
    @FXML
    private ComboBox<String> listFile;
    @FXML
    private Button invio, exit, aggiorna;

    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        Pane.getStyleClass().add("Pane");
        titolo.getStyleClass().add("Titolo");

        // A null or empty stored name takes the else branch, where an empty scan triggers creation
        // of a config file.
        if (Main.fileSystemConfig != null && !Main.fileSystemConfig.equals(""))
        {
            String filename = Main.fileSystemConfig;
            // Splitting on the first dot gives "casa.properties" -> "casa", matching how
            // setListFile strips the suffix; a stored "a.b.properties" gives "a", which does not
            // equal the listed entry "a.b".
            String extensionRemoved = filename.split("\\.")[0];

            // The scan must run before setItems and select, so the name being selected is already
            // in the list.
            setListFile();
            listFile.setItems(listFileConfig);
            listFile.getSelectionModel().select(extensionRemoved);
        }
        else
        {
            setListFile();
            listFile.setItems(listFileConfig);
            // No .properties file was found, so one is created and the directory is scanned again;
            // if creation throws, the trace is printed and the rescan still runs, so the list may
            // stay empty.
            if (listFileConfig.isEmpty())
            {
                try
                {
                    Commands.creaFileConfig();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                setListFile();
                listFile.setItems(listFileConfig);
            }
        }

        // An errorProp of 0 opens a warning asking for the correct file; showAndWait blocks
        // initialization until the user closes it.
        if (Main.errorProp == 0)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Devi scegliere il file di configurazione corretto!");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            // The dialog's own Stage is fetched to set its icon and transparent style; initStyle
            // must be called before the stage is shown, which happens only at showAndWait.
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona));
            // This dialog and both save confirmations use the light stylesheet whatever Main.theme
            // holds, while the reload dialogs choose by theme.
            dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }

    }

    /**
     * Lists the working directory without recursion and keeps each name ending in ".properties",
     * storing the part before that suffix: "casa.properties" -> "casa", "a.b.properties" -> "a.b",
     * while "x.properties.bak" is skipped because the pattern is anchored at both ends. Clearing
     * first keeps repeated calls from adding duplicates.
     */
    public void setListFile()
    {
        listFileConfig.clear();
        File dir = new File("./");

        if (dir.isDirectory())
        {
            String[] files = dir.list();
            Pattern p = Pattern.compile("^(.*?)\\.properties$");
            for (String file : files)
            {
                Matcher m = p.matcher(file);
                if (m.matches())
                {
                    listFileConfig.add(m.group(1));
                }
            }
        }
    }

    /**
     * Save button: with no selection the value is null and nothing is written. Otherwise the
     * suffix removed by setListFile is added back before the name is stored, and the dialog tells
     * the user a restart is needed.
     */
    @FXML
    private void Tastoinvio(ActionEvent event)
    {
        String valueProperties = listFile.getValue();
        if (valueProperties == null)
        {
            return;
        }
        Main.fileSystemConfig = valueProperties + ".properties";

        Main.scriviSystemConfig("fileSystemConfig", Main.fileSystemConfig);

        Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Modifiche effettuate con successo\n" +
                "Devi riavviare il programma per rendere effettive le modifiche");
        DialogPane dialogPane = dialogoAllerta.getDialogPane();
        Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
        stageD.getIcons().add(new Image(Main.fileIcona));
        dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
        dialogPane.getStyleClass().add("myDialog");
        stageD.initStyle(StageStyle.TRANSPARENT);
        stageD.getScene().setFill(Color.TRANSPARENT);
        dialogoAllerta.showAndWait();
    }

    /**
     * Hides the window that holds the clicked control; the source must be a Node for the cast to
     * succeed.
     */
    @FXML
    private void uscita(ActionEvent event)
    {
        ((Node) (event.getSource())).getScene().getWindow().hide();
    }

    /**
     * Refresh button: clears the list, rereads the stored name, rescans and reselects it. Any
     * exception in these steps, for example a null stored name failing at split, lands in the
     * catch and shows a warning instead of the information dialog.
     */
    @FXML
    private void aggiorna(ActionEvent event)
    {
        try
        {
            listFileConfig.clear();

            Main.fileSystemConfig = Main.leggiSystemConfig("fileSystemConfig");
            setListFile();

            String filename = Main.fileSystemConfig;
            String extensionRemoved = filename.split("\\.")[0];

            listFile.setItems(listFileConfig);
            listFile.getSelectionModel().select(extensionRemoved);

            Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Programma aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona));
            // The dialog stylesheet follows Main.theme; if it equals neither scuro nor chiaro, no
            // stylesheet or style class is added and the default dialog look remains.
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
        catch (Exception e)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Programma non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
    }


    /**
     * Keyboard twin of the buttons: the escape key hides the window and the reload key refreshes.
     * The save combination is checked only when Main.sistemaOperativo is "ios" or "win", so any
     * other value has no save shortcut. Each test is a separate if, so one key event can trigger
     * more than one action.
     */
    @FXML
    private void keyPressed(KeyEvent event)
    {
        //PLATFORM INDEPENDENT
        if (event.getCode() == Commands.escape)
        {
            // exit takes a plain Event so a KeyEvent can be passed; the window hidden is that of
            // the node that received the key.
            exit(event);
        }
        if (event.getCode() == Commands.reload)
        {
            ricarica();
        }

        //IOS
        if (Main.sistemaOperativo.equals("ios") && Commands.keyCombSaveIOS.match(event))
        {
            invio();
        }

        //WINDOWS
        if (Main.sistemaOperativo.equals("win") && Commands.keyCombSaveWIN.match(event))
        {
            invio();
        }
    }

    /**
     * Same steps as Tastoinvio, called from the save shortcut: a null selection writes nothing,
     * otherwise the name plus ".properties" is stored and the restart notice is shown.
     */
    private void invio()
    {
        String valueProperties = listFile.getValue();
        if (valueProperties == null)
        {
            return;
        }
        Main.fileSystemConfig = valueProperties + ".properties";

        Main.scriviSystemConfig("fileSystemConfig", Main.fileSystemConfig);

        Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Modifiche effettuate con successo\n" +
                "Devi riavviare il programma per rendere effettive le modifiche");
        DialogPane dialogPane = dialogoAllerta.getDialogPane();
        Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
        stageD.getIcons().add(new Image(Main.fileIcona));
        dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
        dialogPane.getStyleClass().add("myDialog");
        stageD.initStyle(StageStyle.TRANSPARENT);
        stageD.getScene().setFill(Color.TRANSPARENT);
        dialogoAllerta.showAndWait();
    }

    private void exit(Event event)
    {
        ((Node) (event.getSource())).getScene().getWindow().hide();
    }

    /**
     * Same steps as aggiorna, called from the reload key; a failure anywhere in the refresh shows
     * the "Programma non aggiornato" warning.
     */
    private void ricarica()
    {
        try
        {
            // Clearing here is repeated by setListFile, so the list is empty while the stored name
            // is read.
            listFileConfig.clear();

            Main.fileSystemConfig = Main.leggiSystemConfig("fileSystemConfig");
            setListFile();

            String filename = Main.fileSystemConfig;
            String extensionRemoved = filename.split("\\.")[0];

            listFile.setItems(listFileConfig);
            listFile.getSelectionModel().select(extensionRemoved);

            Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Programma aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona));
            // Theme choice matches aggiorna: dark or light stylesheet, or neither when Main.theme
            // matches no known value.
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
        catch (Exception e)
        {
            // Error path of the shortcut refresh; the list may be left partly refilled or empty,
            // depending on which step threw.
            Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Programma non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(Main.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
    }
}
