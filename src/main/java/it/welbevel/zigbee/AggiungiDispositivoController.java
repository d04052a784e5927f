/*
 * Backs a dialog where the user picks one device of a given type and attaches it to the room held
 * in ConfigIndexController.stanza. The caller first calls serTendinaTipoDispositivo to fill the
 * drop-down from Commands and record the two type keys, and calls setButton to hand over its own
 * ListView and list. On confirm, Tastoinvio saves the pairing through Commands, reloads the
 * caller's list for that room and type, copies it into the caller's ListView and closes the
 * dialog. Any exception instead shows a themed warning and leaves the dialog open.
 */
package it.welbevel.zigbee;

import java.net.URL;
import java.sql.SQLException;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.ListView;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class AggiungiDispositivoController implements Initializable {
    /**
     * Source of the drop-down: serTendinaTipoDispositivo fills it from Commands and then copies it
     * into selectDispositivoComboBox.
     */
    public ObservableList listInterruttoreCompleta = FXCollections.observableArrayList();
    public ObservableList listContattoCompleta = FXCollections.observableArrayList();
    public ObservableList listTemperaturaCompleta = FXCollections.observableArrayList();
    public ObservableList listLuceCompleta = FXCollections.observableArrayList();
    public ObservableList listSirenaCompleta = FXCollections.observableArrayList();
    public ObservableList listPulsanteCompleta = FXCollections.observableArrayList();
    public ObservableList listSensoreMovimentoCompleta = FXCollections.observableArrayList();
    public ObservableList listSensoreLuminositaCompleta = FXCollections.observableArrayList();
    private Commands Commands = new Commands();

    /**
     * Both start as placeholders, and the ListView starts as null. setButton replaces them with
     * the caller's own list and ListView, so the refresh in Tastoinvio updates the caller's
     * window.
     */
    private ObservableList listInterruttoreLogica = FXCollections.observableArrayList();
    private ListView<String> listDispositiviInterruttoreLogica;

    public ObservableList listTipoDispositivi = FXCollections.observableArrayList();

    @FXML
    private Pane Pane;

    @FXML
    private Button invio;
    @FXML
    private Button exit;

    @FXML
    private ComboBox<String> selectDispositivoComboBox;
    @FXML
    private Text Titolo;

    /**
     * Set by serTendinaTipoDispositivo: tipoDispositivoChiave takes its tipo_iot argument and
     * tipoIotChiave takes its tipo_dispositivo argument.
     */
    String tipoDispositivoChiave;
    String tipoIotChiave;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        Pane.getStyleClass().add("Pane");
        Titolo.getStyleClass().add("Titolo");
        selectDispositivoComboBox.getStyleClass().add("nomeStanzaText");

    }

    @FXML
    private void Tastoinvio(ActionEvent event) throws ClassNotFoundException, SQLException {
        try {

            String nomeDispositivo = selectDispositivoComboBox.getValue();

            // A null value means nothing was chosen, or the box was disabled because the list was
            // empty, so a warning is shown instead of saving.
            if (nomeDispositivo != null) {
                String idAmbiente = ConfigIndexController.stanza;

                // Example: with tipoDispositivoChiave "luce" and the choice "lampada1", chiave is
                // "light.luce" and valore is "luce-lampada1". An unmapped type gives a null
                // chiave, and a null type throws inside getChiave and ends in the catch warning.
                String chiave = getChiave(tipoDispositivoChiave);
                String valore = tipoDispositivoChiave + "-" + nomeDispositivo;

                Commands.insertNewDispositivoAmbiente(idAmbiente, chiave, valore);

                // The list is reloaded for this room and type, then the caller's ListView is
                // cleared and refilled so it shows the new device. This needs setButton to have
                // run first, and the window is hidden only after the save and refresh succeed.
                listDispositiviInterruttoreLogica.getItems().clear();
                Commands.dbRiempiListe(listInterruttoreLogica, idAmbiente, tipoIotChiave, tipoDispositivoChiave);
                listDispositiviInterruttoreLogica.getItems().addAll(listInterruttoreLogica);

                ((Node) (event.getSource())).getScene().getWindow().hide();


            } else {
                Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, ("Devi selezionare un dispositivo"));
                DialogPane dialogPane = dialogoAllerta.getDialogPane();

                //Change the Alert Icon
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

                //CSS style
                if (Main.theme.equals(Main.scuro)) {
                    // If Main.theme matches neither value, no stylesheet or myDialog class is
                    // added and the alert keeps the default look.
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                // initStyle must be called before the stage is first shown, so it stays ahead of
                // showAndWait. The transparent scene fill leaves only the styled pane painted.
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }

        } catch (Exception e) {
            // Reached on any exception in the save path, including SQL errors and a null type key.
            // The dialog stays open, so the user can retry or exit.
            Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, ("Errore inserimento dispositivo"));
            DialogPane dialogPane = dialogoAllerta.getDialogPane();

            //Change the Alert Icon
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

            //CSS style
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

    /**
     * Maps a type key to the chiave stored with the device. Matching is exact and case-sensitive,
     * any other value returns null, and a null argument throws NullPointerException.
     */
    private String getChiave(String tipoDisp) {
        if (tipoDisp.equals("luce")) {
            return "light.luce";
        } else if (tipoDisp.equals("interruttore")) {
            return "light.interruttore";
        } else if (tipoDisp.equals("switch")) {
            return "sensor.pulsante";
        } else if (tipoDisp.equals("contatto")) {
            return "sensor.contatto";
        } else if (tipoDisp.equals("sirena")) {
            return "light.sirena";
        } else if (tipoDisp.equals("temperatura")) {
            return "sensor.temperatura";
        } else if (tipoDisp.equals("presenza")) {
            return "sensor.presenza";
        } else if (tipoDisp.equals("luminosita")) {
            return "sensor.luminosita";
        }

        return null;
    }

    @FXML
    private void uscita(ActionEvent event) {
        //1 - create a handle to the button pressed in the GUI
        Node source = (Node) event.getSource();
        //2 - close the window that holds it
        source.getScene().getWindow().hide();

    }

    @FXML
    private void selectDispositivo(ActionEvent event) {

    }

    @FXML
    private void keyPressed(KeyEvent event) {
    }

    /**
     * Must run before the dialog is used. Items are appended to the combo box rather than
     * replacing earlier ones.
     */
    public void serTendinaTipoDispositivo(String tipo_dispositivo, String tipo_iot) throws ClassNotFoundException, SQLException {
        Commands.dbRiempiListeCompleta(listInterruttoreCompleta, tipo_dispositivo, tipo_iot);
        selectDispositivoComboBox.getItems().addAll(listInterruttoreCompleta);
        //HO IMPOSTATO TIPO DISPOSITIVO()IL VALORE AL POSTO DI IOT
        tipoDispositivoChiave = tipo_iot;
        tipoIotChiave = tipo_dispositivo;

        // With no devices, the box is disabled and shows a prompt. Opacity 1 overrides the faded
        // look JavaFX gives disabled controls, so the prompt stays readable.
        if (listInterruttoreCompleta.isEmpty()) {
            selectDispositivoComboBox.setPromptText("Nessun dispositivo disponibile");
            selectDispositivoComboBox.setDisable(true);
            selectDispositivoComboBox.setOpacity(1);
        }
    }

    /**
     * Stores references, not copies, to the caller's ListView and list; Tastoinvio later clears
     * and refills them.
     */
    public void setButton(ListView c, ObservableList t) {
        listDispositiviInterruttoreLogica=c;
        listInterruttoreLogica=t;
    }
}
