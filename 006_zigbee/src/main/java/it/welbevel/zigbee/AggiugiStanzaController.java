/*
 * Adds a room through a form: it reads the room name and the chosen logic, inserts the room row,
 * then seeds its device key rows with empty values. Clicking send runs setStanzaName, which sets
 * the posso and fatto flags. Tastoinvio then calls setDataBaseStanza and the matching scriviChiavi
 * method, and the flags pick which alert is shown. The logic choice is kept in logicaScelta, which
 * the combo box handler sets. The static idAmbiente is read while each insert statement is built.
 * Every alert is styled the same way: the app icon, a stylesheet for the current theme, and a
 * transparent stage.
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
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class AggiugiStanzaController implements Initializable {


    /*    VARIABILI */
    private Commands Commands = new Commands();

    /**
     * This list is static, so every instance of this controller shares it. initialize copies its
     * contents into the combo box each time the form opens.
     */
    public static ObservableList listLogiche = FXCollections.observableArrayList();
    public static int indiceStanza;

    //PROMENTIAMO CHI SONO LE DIVERSE LOGICHE
        /*
            Sala Server
            Controllo Accessi
            Controllo tensione
            Controllo Luci Esterne
            Interruttore Temporizzato
         */
    private String strNomeStanza;
    /**
     * Holds 0 until the combo box handler maps a recognised logic name to a code from 1 to 5. A
     * name it does not recognise leaves the previous value in place.
     */
    private  int logicaScelta;
    /**
     * posso means a room name was entered. fatto decides whether the final alert reports success,
     * and a missing name or missing logic clears it.
     */
    private boolean posso, fatto;
    /**
     * Concatenated without quotes as the first column of every seeded row, so it must hold the new
     * room's id when a scriviChiavi method builds its statement.
     */
    public static String idAmbiente;

    @FXML private Button invio;
    @FXML private Button exit;
    @FXML private Text selectLogicaText;
    @FXML private ComboBox<String> selectLogicaComboBox;
    private TextField nomeSensoreTemperatura;
    private TextField nomePortaFinestra;
    private TextField nomeLuce;
    private TextField nomeInterruttore;
    private TextField nomeSirena;
    @FXML private Text nomeStanzaText;
    @FXML private TextField nomeStanza;
    @FXML private Pane Pane;
    @FXML private Text Titolo;

    /*    INIZIALIZE */

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Adds the style class names that the theme stylesheets use to target the root pane and
        // the title text.
        Pane.getStyleClass().add("Pane");
        Titolo.getStyleClass().add("Titolo");

        fatto = true;
        posso = false;
        // If loading the logic names fails, the user only sees an error alert. The form still
        // opens, and the combo box is filled from whatever listLogiche already holds.
        try {
            setTendina();
        } catch (Exception e) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,"Programma in errore, impossibile aggiungere stanze");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if(Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if(Main.theme.equals(Main.chiaro))  {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            // initStyle must be called before showAndWait, because a stage's style cannot change
            // once the stage has been shown.
            stage.initStyle(StageStyle.TRANSPARENT);
            stage.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
        // Runs after the try block whether or not setTendina succeeded.
        selectLogicaComboBox.getItems().addAll(listLogiche);
    }


    @FXML
    private void nomeStanza(ActionEvent event) {
    }

    @FXML
    private void Tastoinvio(ActionEvent event) {
        // Flow: if the name is missing, the user gets a "name required" alert and then "not
        // added". If the name is present but no logic is chosen, the user gets "logic required"
        // and then "not added". If both are present, the database writes run, a success alert
        // appears and the window closes. Any exception skips all of these steps and shows the
        // generic error alert instead.
        try {
            setStanzaName();
            // These ifs are independent, but logicaScelta holds a single value, so at most one
            // branch runs. For example, the value 3 inserts the room under ControlloTensione and
            // then seeds its three keys.
            if (posso && logicaScelta != 0){
                if(logicaScelta == 1){
                    // The room row has to be inserted first, because each scriviChiavi method
                    // finds the room's id by looking up rows that match the name.
                    setDataBaseStanza("SalaServer");
                    scriviChiaviSalaServer();
                } if (logicaScelta == 2){
                    setDataBaseStanza("ControlloAccessi");
                    scriviChiaviControlloAccessi();
                } if (logicaScelta == 3){
                    setDataBaseStanza("ControlloTensione");
                    scriviChiaviControlloTensione();
                } if (logicaScelta == 4){
                    setDataBaseStanza("ControlloLuciEsterne");
                    scriviChiaviControlloLuciEsterne();
                } if (logicaScelta == 5) {
                    setDataBaseStanza("InterruttoreTemporizzato");
                    scriviChiaviInterruttoreTemp();
                }
            } if(posso && logicaScelta == 0){
                // Reached when the name is filled in but the combo box never produced a recognised
                // choice, for example when a name loaded from the table is not one of the five
                // expected strings.
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,"La logica è un campo obbligatorio");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if(Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if(Main.theme.equals(Main.chiaro))  {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stage.initStyle(StageStyle.TRANSPARENT);
                stage.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
                // Clearing fatto here turns the final alert into the "not added" warning.
                fatto = false;
            }

            // setStanzaName has already cleared fatto in this case, so this alert is followed by
            // the "not added" warning as well.
            if (!posso){
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,"Il nome della stanza è un campo obbligatorio");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if(Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if(Main.theme.equals(Main.chiaro))  {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stage.initStyle(StageStyle.TRANSPARENT);
                stage.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }

            // Only on success does the form window close. It is hidden after the user dismisses
            // the information alert, using the window of the button that fired the event.
            if (fatto ) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, strNomeStanza + " è stata aggiunta");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD= (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if(Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if(Main.theme.equals(Main.chiaro))  {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
                ((Node) (event.getSource())).getScene().getWindow().hide();
            } else {
                Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Stanza non aggiunta");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if(Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if(Main.theme.equals(Main.chiaro))  {
                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }

        } catch ( Exception e) {
            // An exception thrown midway can leave the room row inserted without its key rows,
            // because the two writes are separate calls. The form stays open.
            e.printStackTrace();
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore Programma file non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if(Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if(Main.theme.equals(Main.chiaro))  {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
    }

    @FXML
    private void uscita(ActionEvent event) throws IOException {
        try {
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Stai uscendo. Le modifiche non verranno salvate");
            DialogPane dialogPane = conferma.getDialogPane();
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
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
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            // Only OK closes the form; any other result only closes the dialog, and nothing
            // entered is written.
            if (rispostaConferma.get() == ButtonType.OK) {
                ((Node) (event.getSource())).getScene().getWindow().hide();
            } else {
                // ... user chose CANCEL or closed the dialog
                conferma.close();
            }
        } catch (Exception e){

            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,"Errore file non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if(Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if(Main.theme.equals(Main.chiaro))  {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
    }

    @FXML
    private void selectLogica(ActionEvent event) throws IOException {
        controlloLogicaSelezionata();
    }

    /**
     * Maps the combo box text to the code that Tastoinvio switches on: SalaServer 1,
     * ControlloAccessi 2, ControlloTensione 3, ControlloLuciEsterne 4, InterruttoreTemporizzato 5.
     * The match is exact and case-sensitive.
     */
    public void controlloLogicaSelezionata() throws IOException {
        String sceltaLogica = selectLogicaComboBox.getValue();
        if (sceltaLogica != null) {
            if(sceltaLogica.equals("SalaServer")){
                logicaScelta = 1;
            } if( sceltaLogica.equals("ControlloAccessi")){
                logicaScelta = 2;
            } if (sceltaLogica.equals("ControlloTensione")){
                logicaScelta = 3;
            } if (sceltaLogica.equals("ControlloLuciEsterne")){
                logicaScelta = 4;
            } if (sceltaLogica.equals("InterruttoreTemporizzato")){
                logicaScelta = 5;
            }
        } else {
            // A null value means nothing is selected. logicaScelta keeps its previous value.
            Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Non hai selezionato nessuna logica da configurare");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if(Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if(Main.theme.equals(Main.chiaro))  {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
    }

    public void setDataBaseStanza(String logica) throws SQLException, ClassNotFoundException {
        // Inserts the room and looks up the logic id by name in a subquery, taking one row if
        // several share the name. The room name has its quotes doubled, but the logic name is
        // inserted as given.
        String command = "INSERT into zigbee_configurazioneAmbiente (nomeAmbiente,ext_id_logica) VALUES ('"+nomeStanzaSql()+"',  (SELECT l.id FROM zigbee_configurazioneLogica l WHERE l.nomeLogica = '"+logica+"' limit 1))";
        Commands.dbInsertAmbiente(command);

        String command2 = "SELECT * FROM zigbee_configurazioneAmbiente zca WHERE nomeAmbiente = '"+nomeStanzaSql()+"' AND ext_id_logica = (SELECT l.id FROM zigbee_configurazioneLogica l WHERE l.nomeLogica = '"+logica+"' limit 1)";
        // Selects the row just inserted by its name and logic id. The result is handled inside
        // Commands.
        Commands.dbSelectIdAmbiente(command2);
    }

    public void setStanzaName() {
        // Any non-empty text is accepted, including text made only of spaces. An empty field
        // clears both flags, so the click ends with the two warnings and no database access.
        if (!nomeStanza.getText().equals("")){
            strNomeStanza = nomeStanza.getText();
            posso = true;
            fatto = true;
        } else {
            posso = false;
            fatto = false;
        }
    }

    // nome della stanza con gli apici raddoppiati, da usare dentro i letterali SQL
    private String nomeStanzaSql() {
        // Doubling the quotes keeps the name inside the SQL string literal. For example, Sala
        // d'Oro becomes Sala d''Oro, which SQL reads back as the original name.
        return strNomeStanza.replace("'", "''");
    }

    public void setTendina() throws SQLException, ClassNotFoundException {
        String command = "SELECT nomeLogica FROM zigbee_configurazioneLogica zcl ";
        // Queries every logic name. Whether listLogiche is filled from this query depends on
        // Commands.
        Commands.dbSelectConfigurazioneLogica(command);
    }

    public void scriviChiaviSalaServer() throws SQLException, ClassNotFoundException, IOException {
/*        PARMETRI DA INSERIRE
            sensor.temperatura1.temMax
            sensor.temperatura1.temMin
            sensor.temperatura1.temAlta
            orario.inizioLavoro
            orario.fineLavoro
            light.luceMonitor1.coloreRosso
            light.luceMonitor1.coloreBlu
            notifica.end
            notifica.alarm
            notifica.ok
            notifica.alert
            sensor.contatto1
            sensor.temperatura1
            light.luceMonitor1
            light.interruttoreCondizionatore1
*/
        String queryIdAmbiente = "SELECT (SELECT MAX(l.id) FROM zigbee_configurazioneAmbiente l WHERE l.nomeAmbiente = '"+nomeStanzaSql()+"') AS id";
        // MAX picks the newest room with this name. For example, if rooms named Ufficio have ids 4
        // and 9, the lookup selects 9, which is the row setDataBaseStanza has just inserted.
        Commands.dbSelectNomeAmbiente(queryIdAmbiente);
       // Each SELECT produces one row of room id, key and empty value, and UNION joins them into a
       // single insert. Since every key differs, UNION drops none, so this inserts 15 rows.
       String comandoInserimento = "INSERT into zigbee_configurazioneAmbienteDispositivo (ext_id_ambiente,chiave,valore) " +
               "SELECT "+idAmbiente+", 'sensor.temperatura1.temMax','' " +
               "UNION " +
               "SELECT "+idAmbiente+", 'sensor.temperatura1.temMin','' " +
               "UNION " +
               "SELECT "+idAmbiente+", 'sensor.temperatura1.temAlta','' " +
               "UNION " +
               "SELECT "+idAmbiente+", 'orario.inizioLavoro','' " +
               "UNION " +
               "SELECT "+idAmbiente+", 'orario.fineLavoro','' " +
               "UNION " +
               "SELECT "+idAmbiente+", 'light.luceMonitor1.coloreRosso','' " +
               "UNION " +
               "SELECT "+idAmbiente+", 'light.luceMonitor1.coloreBlu','' " +
               "UNION " +
               "SELECT "+idAmbiente+", 'notifica.end','' " +
               "UNION " +
               "SELECT "+idAmbiente+", 'notifica.alarm','' " +
               "UNION " +
               "SELECT "+idAmbiente+", 'notifica.ok','' " +
               "UNION " +
               "SELECT "+idAmbiente+", 'notifica.alert','' " +
               "UNION " +
               "SELECT "+idAmbiente+", 'sensor.contatto1','' " +
               "UNION " +
               "SELECT "+idAmbiente+", 'sensor.temperatura1','' " +
               "UNION " +
               "SELECT "+idAmbiente+", 'light.luceMonitor1','' " +
               "UNION " +
               "SELECT "+idAmbiente+", 'light.interruttoreCondizionatore1',''";

/*        PARMETRI DA INSERIRE
                sensor.temperatura1.temMax
                sensor.temperatura1.temMin
                sensor.temperatura1.temAlta
                orario.inizioLavoro
                orario.fineLavoro
                light.luceMonitor1.coloreRosso
                light.luceMonitor1.coloreBlu
                notifica.end
                notifica.alarm
                notifica.ok
                notifica.alert
                sensor.contatto1
                sensor.temperatura1
                light.luceMonitor1
                light.interruttoreCondizionatore1*/
       Commands.dbInsertUpdateZigbee(comandoInserimento);
    }

    public void scriviChiaviControlloAccessi() throws SQLException, SQLException, ClassNotFoundException, IOException {

/*        Parametri da inserire
            light.luceMonitor1.temperaturaColoreUfficio
            tempo.durataMovimento
            notifica.alert
            sensor.contatto1
            sensor.pulsante
            light.luceMonitor1
            light.sirena1
            sensor.presenza
            tempo.spegnimentoCorto
            tempo.spegnimentoDoppio
            tempo.spegnimentoLungo*/

        String queryIdAmbiente = "SELECT (SELECT MAX(l.id) FROM zigbee_configurazioneAmbiente l WHERE l.nomeAmbiente = '"+nomeStanzaSql()+"') AS id";
        Commands.dbSelectNomeAmbiente(queryIdAmbiente);
        // Same pattern for the access-control logic, inserting 11 key rows with empty values.
        String comandoInserimento = "INSERT into zigbee_configurazioneAmbienteDispositivo (ext_id_ambiente,chiave,valore) " +
                "SELECT "+idAmbiente+", 'light.luceMonitor1.temperaturaColoreUfficio','' " +
                "UNION " +
                "SELECT "+idAmbiente+", 'tempo.durataMovimento','' " +
                "UNION " +
                "SELECT "+idAmbiente+", 'notifica.alert','' " +
                "UNION " +
                "SELECT "+idAmbiente+", 'sensor.contatto1','' " +
                "UNION " +
                "SELECT "+idAmbiente+", 'sensor.pulsante','' " +
                "UNION " +
                "SELECT "+idAmbiente+", 'light.luceMonitor1','' " +
                "UNION " +
                "SELECT "+idAmbiente+", 'light.sirena1','' " +
                "UNION " +
                "SELECT "+idAmbiente+", 'sensor.presenza','' " +
                "UNION " +
                "SELECT "+idAmbiente+", 'tempo.spegnimentoCorto','' " +
                "UNION " +
                "SELECT "+idAmbiente+", 'tempo.spegnimentoDoppio','' " +
                "UNION " +
                "SELECT "+idAmbiente+", 'tempo.spegnimentoLungo',''";
/*        Parametri da inserire
            light.luceMonitor1.temperaturaColoreUfficio
            tempo.durataMovimento
            notifica.alert
            sensor.contatto1
            sensor.pulsante
            light.luceMonitor1
            light.sirena1
            sensor.presenza
            tempo.spegnimentoCorto
            tempo.spegnimentoDoppio
            tempo.spegnimentoLungo*/

        Commands.dbInsertUpdateZigbee(comandoInserimento);
    }

    public void scriviChiaviControlloTensione() throws SQLException, ClassNotFoundException, IOException {
        String queryIdAmbiente = "SELECT (SELECT MAX(l.id) FROM zigbee_configurazioneAmbiente l WHERE l.nomeAmbiente = '"+nomeStanzaSql()+"') AS id";
        Commands.dbSelectNomeAmbiente(queryIdAmbiente);
        // Seeds three key rows for the voltage-control logic.
        String comandoInserimento = "INSERT into zigbee_configurazioneAmbienteDispositivo (ext_id_ambiente,chiave,valore) " +
                "SELECT "+idAmbiente+", 'notifica.tensione','' " +
                "UNION " +
                "SELECT "+idAmbiente+", 'notifica.alert','' " +
                "UNION " +
                "SELECT "+idAmbiente+", 'light.interruttoreTensione1',''";

        /*    PARAMETRI DA INSERIRE
            notifica.tensione
            notifica.alert
            light.interruttoreTensione1
         */
        Commands.dbInsertUpdateZigbee(comandoInserimento);
    }

    public void scriviChiaviControlloLuciEsterne() throws SQLException, ClassNotFoundException, IOException {
        String queryIdAmbiente = "SELECT (SELECT MAX(l.id) FROM zigbee_configurazioneAmbiente l WHERE l.nomeAmbiente = '"+nomeStanzaSql()+"') AS id";
        Commands.dbSelectNomeAmbiente(queryIdAmbiente);
        // Seeds four key rows for the outdoor-lights logic, including the minimum lux level key.
        String comandoInserimento = "INSERT into zigbee_configurazioneAmbienteDispositivo (ext_id_ambiente,chiave,valore) " +
                "SELECT "+idAmbiente+", 'sensor.sensoreLuminosita1','' " +
                "UNION " +
                "SELECT "+idAmbiente+", 'light.luceUfficio1','' " +
                "UNION " +
                "SELECT "+idAmbiente+", 'livello.MinimoLux','' " +
                "UNION " +
                "SELECT "+idAmbiente+", 'notifica.alert',''";

            /*PARAMETRI DA INSERIRE
                sensor.sensoreLuminosita1
                light.luceUfficio1
                livello.MinimoLux
                notifica.alert
             */
        Commands.dbInsertUpdateZigbee(comandoInserimento);
    }
    
    
    public void scriviChiaviInterruttoreTemp() throws SQLException, ClassNotFoundException, IOException {
        String queryIdAmbiente = "SELECT (SELECT MAX(l.id) FROM zigbee_configurazioneAmbiente l WHERE l.nomeAmbiente = '"+nomeStanzaSql()+"') AS id";
        Commands.dbSelectNomeAmbiente(queryIdAmbiente);
        // Seeds the two hour keys and the timed switch key for the timed-switch logic: three rows
        // in total.
        String comandoInserimento = "INSERT into zigbee_configurazioneAmbienteDispositivo (ext_id_ambiente,chiave,valore) " +
                "SELECT "+idAmbiente+", 'ora1.generale','' " +
                "UNION " +
                "SELECT "+idAmbiente+", 'ora2.generale','' " +
                "UNION " +
                "SELECT "+idAmbiente+", 'light.interruttoreTemporizzato1',''";
        Commands.dbInsertUpdateZigbee(comandoInserimento);
    }

}
