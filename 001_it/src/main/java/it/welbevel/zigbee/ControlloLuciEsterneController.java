/*
 * Drives a JavaFX form that configures one room's outdoor-light control. Only the light row and
 * the luminosity-sensor row can be edited; every other device row is locked. readProperties calls
 * Commands with the room id, copies the public static fields into instance fields, and setBox
 * shows them. On submit, readBox, controlloValori, setVariabili, convertNotifiche and
 * scriviVariabili carry the form into SQL UPDATE statements keyed by that id. The alert interval
 * is edited in minutes and stored in milliseconds, and device names are shown without their luce-
 * or luminosita- prefix but stored with it.
 */
package it.welbevel.zigbee;

import static javafx.scene.control.Alert.AlertType.*;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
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
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Keeps the form's working copy in instance fields. The public static fields hold the values that
 * readProperties, luceBox and lumbox read back, and setVariabili also writes strTimeAlertMilli.
 */
public class ControlloLuciEsterneController implements Initializable {

    ObservableList listDisp = FXCollections.observableArrayList();

    /**
     * Result of the last controlloValori run. When it is false, Tastoinvio skips the database
     * write and shows a warning instead of the success message.
     */
    private boolean fatto;
    /**
     * Per-field validity flags for the minimum-lux value and the alert interval. controlloValori
     * resets both to true on each call and combines them into fatto.
     */
    private boolean b1 = true;
    private boolean b2 = true;
    /**
     * Alert interval as typed, in minutes, for example "5". convertNotifiche rebuilds it from
     * strTimeAlertMilli, and convertiNotifiche turns it back into milliseconds for the database.
     */
    private String timeAlert;
    /**
     * Alert interval in milliseconds as loaded by readProperties, for example "300000". setBox
     * divides it by 60000 to show minutes, and it is an empty string when nothing is stored.
     */
    private String notiAlert;
    /**
     * Millisecond alert interval read by convertNotifiche and readProperties. setVariabili
     * overwrites it from the typed minutes before the write.
     */
    public static String strTimeAlertMilli;
    public static String strLivelloMin;
    /**
     * Minimum luminosity threshold as text. It is written unchanged under livello.MinimoLux, and
     * an empty string means no value.
     */
    private String livelloMin;
    private String strNotificaAlert;
    public static String strNomeLight;
    /**
     * Light device name, without the luce- prefix while editing. An empty string means no light is
     * configured, and scriviVariabili then stores an empty value.
     */
    private String nomeDispLuce;

    /**
     * Room name loaded through setQueryNome. It is shown in Titolo and in the delete dialogs.
     */
    private String titoloLavoro;
    /**
     * Luminosity sensor name, without the luminosita- prefix while editing. An empty string makes
     * scriviVariabili store an empty sensor value.
     */
    private String nomeDispLuminosita;
    public static String strNomeLuminosita;
    private Boolean b;

    private Commands Commands =  new Commands();

    /**
     * Prefixes that scriviVariabili puts back in front of the bare device names. The checkbox
     * handlers blank them on deselect and restore them on select. For example, a nomeLum value of
     * sensore1 is stored as luminosita-sensore1.
     */
    private String tagLum = "luminosita-";
    private String tagLuce = "luce-";

    /**
     * Room id, taken once from ConfigIndexController.stanza when the controller is created. Every
     * query and the delete use it, so this screen stays tied to that room.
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
    private TextField Titolo2;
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

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        fatto = true;

        // The steps run in a fixed order: the combo lists are filled before readProperties sets
        // the selected names, and setBox comes after the fields it shows are loaded. Any exception
        // stops the remaining steps without a message, leaving the form partly filled.
        try {

            setDefaultHilt();

            setControlloLuciEsterneBox();

            setTendine();

            setVariabiliIniziale();

            // At this point convertNotifiche fills timeAlert from whatever strTimeAlertMilli holds
            // after setVariabiliIniziale. readProperties then loads notiAlert separately for
            // display.
            convertNotifiche();

            readProperties();

            // setBox needs readProperties to have set notiAlert to a non-null string first.
            setBox();

            // A row with no stored device is unticked and locked after loading, overriding
            // setControlloLuciEsterneBox, which ticked both rows. Ticking the box again re-enables
            // the row through lumbox or luceBox.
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
        }
    }

    /**
     * Tasto invio
     * @param event
     */
    @FXML
    private void Tastoinvio(ActionEvent event) {
        // Submit pipeline: readBox copies the form, controlloValori validates it and may blank bad
        // values, setVariabili turns the minutes into strTimeAlertMilli, convertNotifiche turns
        // that back into timeAlert, and scriviVariabili writes only when fatto is true. For
        // example, typing 5 gives strTimeAlertMilli 300000, timeAlert 5, and a stored
        // notifica.alert of 300000.
        try {
            readBox();

            controlloValori();

            setVariabili();

            convertNotifiche();

            if (fatto) {
                scriviVariabili();
            }

            // Reloading runs after a write and also after a rejected input. It replaces the fields
            // with what the database holds, so a rejected value is replaced on screen by the
            // stored one.
            readProperties();

            setBox();

            // fatto, set by controlloValori, chooses between the success notice and the warning
            // that nothing was written.
            if (fatto) {
                Alert dialogoAllerta = new Alert(INFORMATION,"Le modifiche sono state applicate");
                final DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                // The dark-theme stylesheet is added to a dialog only when Main.theme equals
                // Main.scuro. The same block repeats for every alert in this class.
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();

            } else {
                Alert dialogoAllerta = new Alert(WARNING,"File non aggiornato");
                final DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();
            }

        } catch (Exception e) {

            // This is reached on any exception in the pipeline, for example a digit string too
            // long for Integer.parseInt or a database error.
            Alert dialogoAllerta = new Alert(ERROR,"File non aggiornato\nSe non vuoi un dispositivo devi togli la spunta");
            final DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
        }
    }

    @FXML
    private void text(ActionEvent event) {

    }

    /**
     * Tasto uscita dalla configurazione
     * @param event
     */
    @FXML
    private void uscita(ActionEvent event) {

        try {

            // On OK the current window is hidden and a new stage showing ZigbeeConfigIndex.fxml
            // replaces it, without saving the form. Any other answer just closes the dialog.
            Alert conferma = new Alert(CONFIRMATION,"Sei sicuro di voler uscire \ndalla configurazione di questa stanza? \n\nPerderai tutte le modifiche non pubblicate.");
            final DialogPane dialogPane = conferma.getDialogPane();
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();

            if (rispostaConferma.get() == ButtonType.OK) {
                ((Node) (event.getSource())).getScene().getWindow().hide();

                // The index screen is loaded fresh on each exit. A load failure falls into the
                // catch below and shows an error alert.
                Parent root = (Parent) FXMLLoader.load(getClass().getResource("ZigbeeConfigIndex.fxml"));

                Scene scene = new Scene(root);

                Stage stage = new Stage();

                // Main.undecorated is compared as text, so only the exact string true removes the
                // window decorations.
                if (Main.undecorated.equals("true")) {
                    stage.initStyle(StageStyle.UNDECORATED);
                }

                if (Main.theme.equals(Main.scuro)) {
                    String css = this.getClass().getResource(Main.nameThemeCss).toExternalForm();
                    scene.getStylesheets().add(css);
                }

                stage.setScene(scene);
                stage.setTitle(Commands.titoloProgramma);
                stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
                stage.show();

            } else {
                conferma.close();
            }

        } catch (Exception e) {
            Alert dialogoAllerta = new Alert(ERROR, "Errore file non aggiornato");
            final DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
        }
    }

    @FXML
    private void notAlert(ActionEvent event) {

    }

    /**
     * Tasto aggiorna dati
     * @param event
     */
    @FXML
    private void aggiorna(ActionEvent event) {

        try {

            // Discards unsaved edits by reloading from the database and rewriting the text fields.
            // Combo selections change only where readProperties finds a stored name.
            readProperties();

            setBox();
            Alert dialogoAllerta = new Alert(INFORMATION,"Programma aggiornato");
            final DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();

        } catch (Exception e) {
            Alert dialogoAllerta = new Alert(ERROR, "Programma non aggiornato");
            final DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
        }
    }

    @FXML
    private void temperaturaBox(ActionEvent event) {

    }

    @FXML
    private void portaFinestraBox(ActionEvent event) {

    }

    /**
     * Box delle luci
     * @param event
     */
    @FXML
    private void luceBox(ActionEvent event) {

        // The handler runs after the click, so select is the checkbox's new state.
        BooleanProperty property = luceBox.selectedProperty();
        boolean select = property.getValue();

        //Se seleziono la Box
        if (select) {
            // Ticking re-enables the row and restores the last loaded name from strNomeLight, with
            // the luce- prefix removed. With no loaded name, the combo keeps its current value.
            luceBox.setSelected(true);
            luceBox.setDisable(false);
            nomeLuce.setDisable(false);
            posLuce.setDisable(false);
            tagLuce = "luce-";
            nomeDispLuce = strNomeLight;
            if (nomeDispLuce != null) {
                String replace = nomeDispLuce.replace(tagLuce,"");
                nomeLuce.setValue(replace);
            }
        }

        //Se deseleziono la box
        if (!select) {
            // Unticking locks the row and blanks both the name and the prefix, so the next submit
            // stores an empty light value.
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

    /**
     * Bottone per eliminare la stanza
     * @param event
     */
    @FXML
    private void eliminaStanza(ActionEvent event) throws IOException, ClassNotFoundException, SQLException {

        // The delete targets the room id in key. Database and FXML-load exceptions are declared on
        // this method and are not caught here.
        Alert conferma = new Alert(CONFIRMATION, "Sei sicuro di voler eliminare la stanza '" + titoloLavoro + "' definitivamente?");
        final DialogPane dialogPane = conferma.getDialogPane();
        Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
        stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
        if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }
        Optional<ButtonType> rispostaConferma = conferma.showAndWait();

        if (rispostaConferma.get() == ButtonType.OK) {

            // dbDeleteStanza reports its outcome as a boolean, which only picks the message. The
            // window returns to the index screen in both cases.
            boolean controllo = Commands.dbDeleteStanza(key);

            if (controllo) {
                Alert dialogoAllerta = new Alert(INFORMATION, "Stanza '" + titoloLavoro + "' eliminata");
                final DialogPane dialogPane2 = dialogoAllerta.getDialogPane();
                Stage stageD2 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD2.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane2.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                    dialogPane2.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();
            } else {
                Alert dialogoAllerta = new Alert(WARNING, "Non sono riuscito ad eliminare la stanza '" + titoloLavoro + "'");
                final DialogPane dialogPane3 = dialogoAllerta.getDialogPane();
                Stage stageD3 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD3.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane3.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                    dialogPane3.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();
            }

            ((Node) (event.getSource())).getScene().getWindow().hide();

            Parent root = (Parent) FXMLLoader.load(getClass().getResource("ZigbeeConfigIndex.fxml"));

            Scene scene = new Scene(root);

            Stage stage = new Stage();

            if (Main.undecorated.equals("true")) {
                stage.initStyle(StageStyle.UNDECORATED);
            }

            if (Main.theme.equals(Main.scuro)) {
                String css = this.getClass().getResource(Main.nameThemeCss).toExternalForm();
                scene.getStylesheets().add(css);
            }

            stage.setScene(scene);
            stage.setTitle(Commands.titoloProgramma);
            stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
            stage.show();

        } else {
            conferma.close();
        }
    }

    @FXML
    private void LivelloLux(ActionEvent event) {

    }

    /**
     * Box per inserire il sensore di luminosita
     * @param event
     */
    @FXML
    private void lumbox(ActionEvent event) {

        // Same pattern as luceBox, for the luminosity row. Ticking restores strNomeLuminosita
        // without its luminosita- prefix; unticking blanks the name and the prefix, so an empty
        // sensor value is written on submit.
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
                String replace = nomeDispLuminosita.replace(tagLum,"");
                nomeLum.setValue(replace);
            }
        }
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
     * Scrive le variabili sul database
     * @throws IOException
     */
    public void scriviVariabili() throws IOException, SQLException, ClassNotFoundException {

        // timeAlert holds minutes here, and convertiNotifiche multiplies them by 60000. For
        // example, 10 becomes 600000, and an empty field is stored as empty.
        String alert = convertiNotifiche(timeAlert);
        scriviQueryVariabileAmbiente("notifica.alert", alert);
        scriviQueryVariabileAmbiente("livello.MinimoLux", livelloMin);
        // The room name is written from Titolo on every submit that passes validation.
        Commands.dbInsertNomeAmbiente(key,Titolo.getText());

        //scrivo il nome del dispositivo luminosita
        if (nomeDispLuminosita != null && !nomeDispLuminosita.equals("")) {
            // A chosen sensor is stored with its prefix put back, for example sensore1 becomes
            // luminosita-sensore1. The next branch is the exact opposite test, so a null or empty
            // name stores an empty string instead.
            scriviQueryVariabileAmbiente("sensor.sensoreLuminosita1", tagLum+nomeDispLuminosita);
        }
        if (nomeDispLuminosita == null || nomeDispLuminosita.equals("")) {
            scriviQueryVariabileAmbiente("sensor.sensoreLuminosita1", "");
        }

        //scrivo il nome del dispositivo luce
        if (nomeDispLuce != null && !nomeDispLuce.equals("")) {
            // Same handling for the light under the light.luceUfficio1 key: the luce- prefix is
            // put back on a chosen name, and a null or empty name stores an empty string.
            scriviQueryVariabileAmbiente("light.luceUfficio1", tagLuce+nomeDispLuce);
        }
        if (nomeDispLuce == null || nomeDispLuce.equals("")) {
            scriviQueryVariabileAmbiente("light.luceUfficio1", "");
        }
    }

    /**
     * Scrive la query variabili sql
     */
    public void scriviQueryVariabileAmbiente(String chiave, String valore) throws SQLException, ClassNotFoundException {

        // raddoppia gli apici per non rompere la stringa sql
        String valoreSql = valore != null ? valore.replace("'", "''") : null;

        // Builds one UPDATE per key for the current room. The value has its single quotes doubled
        // first, for example O'Neil becomes O''Neil, so the quoted SQL literal stays in one piece.
        String command = "UPDATE zigbee_configurazioneAmbienteDispositivo SET valore = '" + valoreSql + "' "+
                "WHERE ext_id_ambiente = '" + key + "' AND chiave = '" + chiave + "'";

        Commands.dbUpdateVariabileAmbiente(command);
    }

    /**
     * Tempo in notifica.alert in millisecondi
     * @param valore tempo in minuti
     * @return
     */
    public String convertiNotifiche(String valore) {

        // Converts minutes to milliseconds as text, for example 3 gives 180000. Empty input stays
        // empty, and text that is not an integer throws NumberFormatException from parseInt.
        if (!valore.equals("")) {
            valore = "" + Integer.parseInt(valore) * 60000;
        }else {
            valore = "";
        }
        return valore;
    }

    /**
     * Leggo i dati dalla interfaccia
     */
    public void readBox() {

        // Captures the raw form state. The combos hold the bare names without prefixes, and
        // getValue can return null when nothing was ever selected.
        livelloMin = LivelloLuxBox.getText();
        timeAlert = notAlertBox.getText();
        nomeDispLuminosita = nomeLum.getValue();
        nomeDispLuce = nomeLuce.getValue();
    }

    /**
     * Scrivo i dati sull interfaccia
     */
    public void setBox() {

        // Shows the loaded values. notiAlert must already be set by readProperties, since a null
        // would fail at equals.
        Titolo.setText(titoloLavoro);
        LivelloLuxBox.setText(livelloMin);

        if (!notiAlert.equals("")) {
            // Integer division drops partial minutes, so 90000 ms shows as 1.
            int nAlert = Integer.parseInt(notiAlert) / 60000;
            notAlertBox.setText("" + nAlert);
        }else {
            notAlertBox.setText("");
        }
    }

    /**
     * Leggo le variabili dal database
     */
    public void readProperties() throws SQLException, ClassNotFoundException {

        // After calling Commands with the room id, this copies the public static fields into
        // instance fields. It turns null into empty strings so later equals calls and
        // concatenation see text.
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

        // When a name exists, setQueryNome runs twice: once for the test and once for the value.
        if (setQueryNome(key) != null) {
            titoloLavoro = setQueryNome(key);
        }else {
            titoloLavoro = "";
        }

        if (strNomeLuminosita != null) {
            nomeDispLuminosita = strNomeLuminosita;
            // The prefix is stripped only for the combo display. nomeDispLuminosita keeps the full
            // stored name until readBox replaces it with the bare combo value.
            String replace = nomeDispLuminosita.replace("luminosita-","");
            nomeLum.setValue(replace);
        } else {
            nomeDispLuminosita = "";
        }

        if (strNomeLight != null) {
            nomeDispLuce = strNomeLight;
            // Likewise for the light: the combo shows the name without luce-, while nomeDispLuce
            // keeps the stored form until the next readBox.
            String replace = nomeDispLuce.replace("luce-","");
            nomeLuce.setValue(replace);
        } else {
            nomeDispLuce = "";
        }

    }

    /**
     * Legge il valore di una variabile della stanza dal database
     * @param chiave
     * @throws SQLException
     * @throws ClassNotFoundException
     */
    public String setQueryVariabiliAmbiente(String chiave) throws SQLException, ClassNotFoundException {

        String command = "SELECT valore FROM zigbee_configurazioneAmbienteDispositivo zcad WHERE ext_id_ambiente = " + key + " AND chiave = '"+chiave+"'";

        String valore = Commands.dbSelectVariabili(command);

        return valore;
    }

    public String setQueryNome(String chiave) throws SQLException, ClassNotFoundException {

        // Returns the room name for the id passed in chiave, which is placed in the SQL without
        // quotes.
        String command = "SELECT nomeAmbiente FROM zigbee_configurazioneAmbiente zca WHERE id = "+chiave;

        String nome = Commands.dbSelectNomeLavoro(command);

        return nome;
    }

    public void setVariabiliIniziale() throws SQLException, ClassNotFoundException {

        // Calls the same Commands loader as readProperties but sets only the title. initialize
        // runs both, so the loader is called twice at startup.
        Commands.dbSetVariabiliControlloLuciEsterne(key);

        if (setQueryNome(key) != null) {
            titoloLavoro = setQueryNome(key);
        }else {
            titoloLavoro = "";
        }

        Titolo.setText(titoloLavoro);
    }

    /**
     * Converte i minuti in millisecondi
     */
    public void setVariabili() {

        // Publishes the typed minutes as milliseconds in the shared static field, for example 15
        // becomes 900000, and empty stays empty. It runs after controlloValori has blanked any
        // non-numeric or negative timeAlert.
        if (!timeAlert.equals("")) {
            strTimeAlertMilli = "" + Integer.parseInt(timeAlert) * 60000;
        }else {
            strTimeAlertMilli = "";
        }
    }

    /**
     * Converte i millisecondi in minuti
     */
    public void convertNotifiche() {
        // Inverse of setVariabili: it rebuilds timeAlert in whole minutes from strTimeAlertMilli,
        // for example 900000 gives 15. A null or empty value gives an empty string.
        if (strTimeAlertMilli != null && !strTimeAlertMilli.equals("")) {
            int notAlert = Integer.parseInt(strTimeAlertMilli) / 60000;
            timeAlert = "" + notAlert;
        } else {
            timeAlert = "";
        }
    }

    /**
     * Creo le tendine
     */
    public void setTendine() {

        // Fills every combo from ConfigIndexController's lists, including those of locked rows.
        // addAll appends, so each call adds the items again.
        nomeInterruttore.getItems().addAll(ConfigIndexController.listInterruttore);
        nomePortaFinestra.getItems().addAll(ConfigIndexController.listContatto);
        nomeLuce.getItems().addAll(ConfigIndexController.listLuce);
        nomeSirena.getItems().addAll(ConfigIndexController.listSirena);
        nomeSensoreTemperatura.getItems().addAll(ConfigIndexController.listTemperatura);
        nomePulsante.getItems().addAll(ConfigIndexController.listPulsante);
        nomeMovimento.getItems().addAll(ConfigIndexController.listSensoreMovimento);
        nomeLum.getItems().addAll(ConfigIndexController.listSensoreLuminosita);
    }

    /**
     * Abilita solo le box della luce e del sensore di luminosita
     */
    public void setControlloLuciEsterneBox() {

        // Each row is a checkbox, a combo and a position button, all locked or unlocked together.
        // Only the light and luminosity rows start ticked and enabled.
        sensoreTemperatura.setSelected(false);
        sensoreTemperatura.setDisable(true);
        nomeSensoreTemperatura.setDisable(true);
        posTemp.setDisable(true);

        portaFinestraBox.setSelected(false);
        portaFinestraBox.setDisable(true);
        nomePortaFinestra.setDisable(true);
        posContatto.setDisable(true);

        luceBox.setSelected(true);
        luceBox.setDisable(false);
        nomeLuce.setDisable(false);
        posLuce.setDisable(false);

        interruttoreBox.setSelected(false);
        interruttoreBox.setDisable(true);
        nomeInterruttore.setDisable(true);
        posInterruttore.setDisable(true);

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

        lumBox.setSelected(true);
        lumBox.setDisable(false);
        nomeLum.setDisable(false);
        posLum.setDisable(false);
    }

    /**
     * Controlla che i valori inseriti siano numeri non negativi
     */
    public void controlloValori() {
        // Both flags start true on every call, so a failure on an earlier submit does not carry
        // over.
        b1 = b2 = true;
        if (!livelloMin.equals("")) {
            // The pattern accepts an optional minus so that negative numbers reach the range
            // check, and any other text is mapped to -1 to share the same error path. For example,
            // 120 passes, while -5 and 12a are rejected.
            boolean boolControllo = livelloMin.matches("-?\\d+");

            int numTemp;
            if (boolControllo == false) {
                numTemp = -1;
            } else {
                numTemp = Integer.parseInt(livelloMin);
                b1 = true;
            }

            if (numTemp < 0) {
                Alert dialogoAllerta = new Alert(ERROR,"Valore della LUMINOSITA MINIMA inserita non valida");
                final DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();

                // A rejected minimum is blanked only in the field, not in the form; the reload in
                // Tastoinvio then shows the stored value.
                b1 = false;
                livelloMin = "";
            }
        }

        if (!timeAlert.equals("")) {
            // Same check for the alert interval: 30 passes, while -1 and 1.5 are rejected.
            boolean boolControllo1 = timeAlert.matches("-?\\d+");

            int numAlert;
            if (boolControllo1 == false) {
                numAlert = -1;
            } else {
                numAlert = Integer.parseInt(timeAlert);
                b2 = true;
            }

            if (numAlert < 0) {
                Alert dialogoAllerta = new Alert(ERROR,"Valore della NOTIFICA ALERT inserito non valido");
                final DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();
                b2 = false;

                // A rejected interval is also cleared in its text field.
                timeAlert = "";
                notAlertBox.setText("");
            }
        }

        // fatto becomes true only if each field is empty or holds a non-negative integer.
        if (b1 && b2) {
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

    /**
     * Bottone per dare la posizione della luce
     * @param event
     */
    @FXML
    private void posLuce(ActionEvent event) throws SQLException, ClassNotFoundException {

        //Stampo in messaggio la posizione del dispositivo selezionato
        String nomeDisp = (String) nomeLuce.getValue();
        // Looks up the description of the bare device name in the combo, without the luce- prefix,
        // and shows it as the location. A null or empty selection gets a warning instead.
        if (nomeDisp != null && !nomeDisp.equals("")) {
            String valore = Commands.dbSelectDescDispositivo(nomeDisp);
            String fissa = "Il dispositivo: " + nomeLuce.getValue();
            Alert dialogoPosizioneDisp = new Alert(INFORMATION, fissa + "\nSi trova: " + valore);
            final DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
            Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoPosizioneDisp.showAndWait();

        } else {
            Alert dialogoPosizioneDisp = new Alert(WARNING, "Non hai selezionato nessun dispositivo");
            final DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
            Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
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

    /**
     * Bottone per dare la posizione del sensore di luminosita
     * @param event
     */
    @FXML
    private void posLum(ActionEvent event) throws SQLException, ClassNotFoundException {

        //Stampo in messaggio la posizione del dispositivo selezionato
        String nomeDisp = (String) nomeLum.getValue();
        // Same lookup as posLuce, for the luminosity sensor, again using the name as displayed
        // without luminosita-.
        if (nomeDisp != null && !nomeDisp.equals("")) {
            String valore = Commands.dbSelectDescDispositivo(nomeDisp);
            String fissa = "Il dispositivo: " + nomeLum.getValue();
            Alert dialogoPosizioneDisp = new Alert(INFORMATION, fissa + "\nSi trova: " + valore);
            final DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
            Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoPosizioneDisp.showAndWait();

        } else {
            Alert dialogoPosizioneDisp = new Alert(WARNING, "Non hai selezionato nessun dispositivo");
            final DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
            Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoPosizioneDisp.showAndWait();
        }
    }

    /**
     * Sets prompt texts that appear only while the fields are empty. They are hints, not defaults,
     * so an empty field is still stored as empty.
     */
    private void setDefaultHilt()
    {
        LivelloLuxBox.setPromptText("100");
        notAlertBox.setPromptText("60");
    }

}
