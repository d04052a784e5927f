package it.welbevel.zigbee;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.Optional;
import java.util.ResourceBundle;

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
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * FXML Controller class
 */
public class ZigbeeDiscoverController implements Initializable {

    /**
     * Filled from outside this class. readProperties copies these right after calling
     * dbSetVariabiliDiscover, and turns each null into an empty string.
     */
    public static String strInternalIpAddress;
    public static String strPublicIpAddress;
    public static String strPort;
    public static String strMacAddress;
    public static String strApiKey;
    private String internalIpAddress;
    private String Port;
    private String apikey;
    private String publicIpAddress;
    private String MacAddress;
    private Commands Commands = new Commands();
    /**
     * Set to true in initialize. pulisci reads it to choose between the success dialog and the
     * "File non aggiornato" warning.
     */
    private boolean fatto;

    @FXML
    private TextArea publicIP;
    @FXML
    private TextArea apiKey;
    @FXML
    private TextField Titolo;
    @FXML
    private TextArea port;
    @FXML
    private TextArea macAddress;
    @FXML
    private TextArea internal;
    @FXML
    private Button exit;
    @FXML
    private Button aggiorna;
    @FXML
    private Label Titolo111111;
    @FXML
    private Label Titolo1111111;
    @FXML
    private Label Titolo1111112;
    @FXML
    private Label Titolo1111113;
    @FXML
    private Label Titolo1111114;
    @FXML
    private Button pulisci;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // The prompts are set before the database read, so the example hints appear even if
        // readProperties throws. Any exception here is swallowed and setBox is then skipped, which
        // leaves the boxes empty.
        fatto = true;
        try {
            setDefaultHilt();
            readProperties();
            setBox();
        } catch (Exception e) {
        }
    }

    // Il metodo setDefaultHilt() imposta un valore di default per le Box contenenti 
    // le variabili relative alla discover  
    private void setDefaultHilt() {
        // Prompt text is only a grey hint shown while a box is empty. It is never read back as a
        // value.
        internal.setPromptText("255.255.255.255");
        port.setPromptText("80");
        macAddress.setPromptText("11214EGGGGK87ACF6");
        publicIP.setPromptText("203.0.113.159");
        apiKey.setPromptText("CJNDSKS");
    }

    @FXML
    private void text(ActionEvent event) { // Gestore vuoto richiamato dal file FXML
    }

    @FXML
    private void uscita(ActionEvent event) { // Il metodo gestisce la terminazione della tua interfaccia grafica chiudendo la tua interfaccia e riaprendo la pagina iniziale delle configurazioni del gateway
        try {
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION,
                    "Sei sicuro di voler uscire?");
            DialogPane dialogPane = conferma.getDialogPane();
            // The dialog already has its own Stage before it is shown, so its icon can be set
            // here.
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            // Only with the dark theme does the dialog get dialog.css and the myDialog style
            // class. Otherwise it keeps the default look.
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }

            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            // After OK the current window is hidden before ZigbeeConfigIndex.fxml is loaded. If
            // loading fails, the error dialog in the catch appears after this window is already
            // gone.
            if (rispostaConferma.get() == ButtonType.OK) {
                ((Node) (event.getSource())).getScene().getWindow().hide(); // Chiude la pagina in cui si è sul momento
                Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigIndex.fxml"));// Istanzia la nuova pagina da aprire
                Scene scene = new Scene(root);// Istanzia la nuova finestra "scena"//root: pagina FXML
                Stage stage = new Stage();//stage: finestra sul dispositivo
                // Main.undecorated is compared as text, so only the exact string "true" removes
                // the window decorations. initStyle has to run before the stage is shown.
                if (Main.undecorated.equals("true")) {
                    stage.initStyle(StageStyle.UNDECORATED);
                }
                if (Main.theme.equals(Main.scuro)) {
                    String css = this.getClass().getResource(Main.nameThemeCss).toExternalForm();
                    scene.getStylesheets().add(css);
                }
                stage.setScene(scene);// Setta la scena all'interno dello stage
                stage.setTitle(Commands.titoloProgramma);
                stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
                stage.show(); // Setta la finestra sul dispositivo lato utente in modo che sia in primo piano
            } else {
                conferma.close();
            }

        } catch (Exception e) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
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
    private void aggiorna(ActionEvent event) { // Metodo che permette l'aggiornamento manuale del programma da parte dell'utente
        try {
            // The database is reread first and the boxes are refreshed after. The information
            // dialog appears only if both steps complete; any exception leads to the error dialog
            // instead.
            readProperties(); // Richiama il metodo per la lettura dei parametri contenuti nella tua query
            setBox(); // Imposta un valore da dare alle Box relative alla discover
            Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Programma aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }

            dialogoAllerta.showAndWait(); // permette la visualizzazione del messaggio
        } catch (Exception e) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }

            dialogoAllerta.showAndWait(); // permette la visualizzazione del messaggio
        }
    }

    //Il metodo gestisce la possibilità di cancellare le variabili di discover aggiornate con la query.
    @FXML
    private void pulisci(ActionEvent event) { // Permette di cancellare i parametri della tua query mediante un tasto/bottone. Gestisce eventuali errori con un if.
        try {
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION,
                    "Sei sicuro di voler cancellare\ntutte le varaibili del Gateway");
            DialogPane dialogPane = conferma.getDialogPane();
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }

            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            if (rispostaConferma.get() == ButtonType.OK) {
                // The boxes are cleared before the UPDATE runs. If the query throws, they stay
                // empty while the error dialog reports the failure.
                setBoxVuote(); // Cancella tutte le porzioni di testo contenute nelle box relative alle configurazioni di discover.
                setVariabiliDiscoverQuery(); // imposta la query per la cancellazione delle variabili del Gateway
                if (fatto) {
                    Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
                    DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
                    Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                    stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
                    if (Main.theme.equals(Main.scuro)) {
                        dialogPane1.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                        dialogPane1.getStyleClass().add("myDialog");
                    }

                    dialogoAllerta.showAndWait();
                } else {
                    Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
                    DialogPane dialogPane2 = dialogoAllerta.getDialogPane();
                    Stage stageD2 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                    stageD2.getIcons().add(new Image(ConfigIndexController.fileIcona));
                    if (Main.theme.equals(Main.scuro)) {
                        dialogPane2.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                        dialogPane2.getStyleClass().add("myDialog");
                    }

                    dialogoAllerta.showAndWait();
                }
            } else {
                conferma.close();
            }

        } catch (Exception e) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }

            dialogoAllerta.showAndWait();
        }
    }

    // Il metodo setBoxVuote() azzera le variabili di discover (esclusa l'api key) e svuota le relative Box.
    public void setBoxVuote() {
        // The API key is left untouched here. This matches the UPDATE in
        // setVariabiliDiscoverQuery, which does not clear that column either.
        internalIpAddress = "";
        MacAddress = "";
        Port = "";
        publicIpAddress = "";
        internal.setText(internalIpAddress);
        macAddress.setText(MacAddress);
        port.setText(Port);
        publicIP.setText(publicIpAddress);
    }

    // Il metodo setBox() gestisce l'inserimento di porzioni di test all'interno delle varie Box.
    public void setBox() {
        // Expects readProperties to have run first. After it, every field is at least an empty
        // string.
        internal.setText(internalIpAddress);
        macAddress.setText(MacAddress);
        port.setText(Port);
        apiKey.setText(apikey);
        publicIP.setText(publicIpAddress);
    }

    // Il metodo readProperties() legge le proprietà relative tutte le variabili della Discover dal database
    public void readProperties() throws SQLException, ClassNotFoundException {
        // Must run before the checks below, which copy the static values this call is expected to
        // have loaded.
        Commands.dbSetVariabiliDiscover();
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

    // Il metodo setVariabiliDiscoverQuery() imposta una query per la cancellazione delle variabili di discover memorizzate all'interno del tuo database
    public void setVariabiliDiscoverQuery() throws SQLException, ClassNotFoundException, IOException {
        // The row id comes from ZigbeeNotificheController.idConfGenerale and is appended as it is;
        // this class never sets it. Only the four discover columns are set to NULL.
        String command = "UPDATE zigbee_configurazioneGenerale SET internalipaddress = NULL, publicipaddress = NULL, macaddress = NULL, internalport = NULL WHERE id = " + ZigbeeNotificheController.idConfGenerale;
        Commands.dbInsertUpdateZigbee(command);
    }

}
