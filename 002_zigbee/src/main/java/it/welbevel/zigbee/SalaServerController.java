/*
 * Drives the JavaFX window that edits one room's settings, with the room id taken from
 * ConfigIndexController.stanza when the controller is built. Loading goes
 * Commands.dbSetVariabiliSalaServer(key), then the public static str* fields, then private copies
 * (null becomes ""), with notification times turned from milliseconds into minutes and colour
 * codes into ROSSO/BLU, and finally into the text boxes and drop-downs. Saving on Tastoinvio
 * reverses this: box text is read, validated, turned back into milliseconds and written row by row
 * with UPDATE statements before everything is reloaded. Several methods read fields that earlier
 * ones fill, so the order of calls inside initialize, Tastoinvio and aggiorna must be kept.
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
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.stage.Stage;

/**
 * Controller for one room's configuration screen; its handlers are wired by name from the FXML,
 * and all work runs on the JavaFX thread, including the blocking database calls and showAndWait
 * dialogs.
 */
public class SalaServerController implements Initializable {

    /**
     * Choices for the maximum-threshold colour drop-down, filled with ROSSO and BLU by setTendine
     * during initialize.
     */
    ObservableList list1 = FXCollections.observableArrayList();
    /**
     * Choices for the minimum-threshold colour drop-down, filled the same way as list1.
     */
    ObservableList list2 = FXCollections.observableArrayList();

    /**
     * The field has the same name as its type, so every Commands.x in this class resolves through
     * this instance, static members included.
     */
    private Commands Commands = new Commands();
    /**
     * Raw box text for the three temperatures, set by readBox; controlloValori replaces an invalid
     * entry with "" before scriviVariabili writes it.
     */
    private String tempMax;
    private String tempMin;
    private String tempAlta;
    /**
     * Public static exchange area read by readProperties right after
     * Commands.dbSetVariabiliSalaServer(key); the only assignments in this class are the four
     * *Milli fields in setVariabili. Each holds text, and null means no value was supplied.
     */
    public static String strOrarioInizioLavoro;
    public static String strOrarioFineLavoro;
    public static String strTempMax;
    public static String strTempMin;
    public static String strTempAlta;
    /**
     * Notification times stored as milliseconds in decimal text, e.g. "300000" for five minutes.
     */
    public static String strTimeOKMilli;
    public static String strTimeAlertMilli;
    public static String strTimeAlarmMilli;
    public static String strTimeEndMilli;
    public static String coloreAlto;
    public static String coloreBasso;
    public static String strNomeLuce;
    public static String strNomeInt;
    public static String strNomeTemp;
    public static String strNomeContatto;
    /**
     * Notification times in minutes as text, set either by readBox from the boxes or by
     * convertNotifiche from the static millisecond fields; never null after either call.
     */
    private String timeOk;
    private String timeAlert;
    private String timeAlarm;
    private String timeEnd;
    /**
     * Colour names (ROSSO, BLU or "") computed by getColor from colMax and colMin and shown in the
     * two colour drop-downs.
     */
    private String cMax;
    private String cMin;
    /**
     * Display names used both as drop-down items and as the values compared in selectColor; only
     * ROSSO and BLU are ever added to the lists.
     */
    private final String rosso = "ROSSO";
    private final String blu = "BLU";
    private final String verde = "VERDE";
    private final String viola = "VIOLA";
    private final String azzurro = "AZZURRO";
    /**
     * Colour codes written by selectColor through modificaColoreFile; getColor maps 400 back to
     * ROSSO and 42500 back to BLU.
     */
    private final String coloreBlu = "42500";
    private final String coloreRosso = "400";
    private final String coloreVerde = "";
    private final String coloreViola = "";
    private final String coloreAzzurro = "";
    /**
     * Gate for writing: controlloValori sets it true only when all nine checks pass, and
     * Tastoinvio skips scriviVariabili and shows a warning when it is false.
     */
    private boolean fatto;

    /**
     * Notification times in milliseconds copied from the static fields by readProperties (null
     * becomes ""); setBox divides them by 60000 for display.
     */
    private String notiOK;
    private String notiAlert;
    private String notiAlarm;
    private String notiEnd;

    /**
     * Values shown in the boxes by setBox, each copied by readProperties from its static
     * counterpart or set to "" when that is null.
     */
    private String tempMassima;
    private String tempMinima;
    private String tempAllarme;
    private String inizioLavoro;
    private String fineLavoro;
    private String titoloLavoro;
    private String colMax;
    private String colMin;

    private boolean b;
    /**
     * Device names for the four enabled rows. readBox stores the bare drop-down name, while
     * readProperties stores the prefixed value from the database, e.g. "luce-abc"; scriviVariabili
     * assumes the bare form from readBox.
     */
    private String nomeDispContatto;
    private String nomeDispTemperatura;
    private String nomeDispLuce;
    private String nomeDispInterruttore;
    private String nomeDispSirena;

    /**
     * Prefixes added to device names when saving and stripped when loading; each checkbox handler
     * sets its tag to "" on untick and restores it on tick.
     */
    private String tagContatto = "contatto-";
    private String tagTemperatura = "temperatura-";
    private String tagLuce = "luce-";
    private String tagInterruttore = "interruttore-";
    private String tagSirena = "sirena-";

    /**
     * Per-field results of controlloValori, in check order: temperature max, min and high, then
     * notification ok, alarm, alert and end, then start and end hour.
     */
    private boolean b1 = true, b2 = true, b3 = true, b4 = true, b5 = true, b6 = true, b7 = true, b8 = true, b9 = true;

    @FXML
    private Button invio;
    @FXML
    private TextField Titolo;
    @FXML
    private Label massimaSoglia; //Scritta con Soglia
    @FXML
    private Button exit;
    @FXML
    private TextField tempMaxBox;
    @FXML
    private TextField tempMinBox;
    @FXML
    private Label LucemassimaSoglia; //Scritta luce
    @FXML
    private Label NotificaOkText;
    @FXML
    private TextField notOKBox;
    @FXML
    private Label NotificaAlertText;
    @FXML
    private Label NotificaAlarmText;
    @FXML
    private Label NotificaEndText;
    @FXML
    private TextField notAlertBox;
    @FXML
    private TextField notAlarmBox;
    @FXML
    private TextField notEndBox;
    @FXML
    private Label tempAllarmeText;
    @FXML
    private TextField tempAltaBox;
    @FXML
    private Label inizioOraLavoro;
    @FXML
    private TextField inizioOraLavoroBox;
    @FXML
    private Label fineOraLavoro;
    @FXML
    private TextField fineOraLavoroBox;
    @FXML
    private Button aggiorna;

    /**
     * Colour drop-downs: the maximum one is saved under light.luceMonitor1.coloreRosso and the
     * minimum one under light.luceMonitor1.coloreBlu by selectColor.
     */
    @FXML
    private ComboBox<String> ColoreMassimaSogliaBox;
    @FXML
    private ComboBox<String> ColoreMinimaSogliaBox;
    //Prendo l'identificativo della sala
    private String key = ConfigIndexController.stanza;

    /**
     * Row checkboxes: ticking or unticking the four enabled ones runs the matching handler, which
     * enables or clears that row's drop-down and position button.
     */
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
    /**
     * Device drop-downs holding bare names without prefix, filled from ConfigIndexController's
     * lists by setTendine.
     */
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
    private Label AggiungiDispositiviText;
    @FXML
    private Label AggiungiDispositiviText1;
    @FXML
    private CheckBox pulsanteBox;
    @FXML
    private ComboBox<String> nomePulsante;
    @FXML
    private Label MinimaText;
    @FXML
    private CheckBox movimentoBox;
    @FXML
    private ComboBox<?> nomeMovimento;
    @FXML
    private Button eliminaStanza;
    @FXML
    private CheckBox lumBox;
    @FXML
    private ComboBox<?> nomeLum;
    /**
     * Position buttons that look up and show where the selected device is; each is disabled
     * whenever its row is unticked.
     */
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
     * Order matters: setTendine must fill the drop-downs before values are set,
     * setVariabiliIniziale loads the static fields that convertNotifiche reads, and readProperties
     * must run before getColor and setBox because both use the fields it fills. Any exception is
     * caught and ignored, so a failure part-way leaves the later steps undone and the window opens
     * with whatever was set so far.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Starts true; controlloValori recomputes it before every save, so this value is only seen
        // before the first submit.
        fatto = true;
        try {
            //Disabilito/Abilito le caselle inutilizzate
            setSalaServerBox();
            //Imposto le tendine
            setTendine();
            //Imposto il nome della stanza di partenza
            setVariabiliIniziale();
            //Converto i valori in minuti delle notifiche
            convertNotifiche();
            //Leggo le variabili dal database
            readProperties();
            //Prendo il colore delle spie
            getColor();
            //Scrivo i colori nelle caselle giuste
            ColoreMassimaSogliaBox.setValue(cMax);
            // An empty cMin or cMax (no colour stored) leaves the drop-down showing blank text.
            ColoreMinimaSogliaBox.setValue(cMin);
            //Metto i valori nelle caselle
            setBox();
            //Se le caselle sono vuote disabilito le caselle di test
            if (nomePortaFinestra.getValue() == null || nomePortaFinestra.getValue().equals("")) {
                portaFinestraBox.setSelected(false);
                nomePortaFinestra.setDisable(true);
                //Se disabilito la tendina disabilito anche il bottone
                posContatto.setDisable(true);
            }
            if (nomeLuce.getValue() == null || nomeLuce.getValue().equals("")) {
                luceBox.setSelected(false);
                nomeLuce.setDisable(true);
                posLuce.setDisable(true);
            }
            if (nomeInterruttore.getValue() == null || nomeInterruttore.getValue().equals("")) {
                interruttoreBox.setSelected(false);
                nomeInterruttore.setDisable(true);
                posInterruttore.setDisable(true);
            }
            if (nomeSensoreTemperatura.getValue() == null || nomeSensoreTemperatura.getValue().equals("")) {
                sensoreTemperatura.setSelected(false);
                nomeSensoreTemperatura.setDisable(true);
                posTemp.setDisable(true);
            }
        } catch (Exception e) {
        }
    }

    //Appena clicco il tasto di invio
    @FXML
    private void Tastoinvio(ActionEvent event) {
        // Save sequence: readBox takes the box text, controlloValori clears bad values and sets
        // fatto, setVariabili stores minutes as milliseconds in the static fields, and
        // convertNotifiche turns them back into minutes, e.g. "5" to "300000" to "5". After the
        // optional write, readProperties reloads, and the chosen colours are written by
        // selectColor even when fatto is false, because that call is not gated.
        try {
            //Leggiamo quello che è contenuto nelle box
            readBox();
            //Controllo che i valori inseriti siano corretti
            controlloValori();
            //Imposto i tempi delle notifiche in millisecondi
            setVariabili();
            //Converto le notifiche in minuti
            convertNotifiche();
            //Scriviamo sul database
            if (fatto) {
                // Skipped when any check failed, so none of the nine values, the title or the
                // device names are written in that case.
                scriviVariabili();
            }
            //Rileggiamo le variabili dal database
            readProperties();
            // leggiamo il colore minimo e massimo
            getColor();
            //Scriviamo i colori sul database
            selectColor();
            //Controlliamo il colore impostato
            getColor();
            //Metto i valori nelle caselle
            setBox();
            // The message reports only whether the gated write ran; validation errors have already
            // been shown one per field by controlloValori.
            if (fatto) {
                Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Le modifiche sono state applicate");
                dialogoAllerta.showAndWait();
            } else {
                Alert dialogoAllerta = new Alert(AlertType.WARNING, "File non aggiornato");
                dialogoAllerta.showAndWait();
            }
        } catch (Exception e) {
            // Errors such as a NumberFormatException from an overlong digit string, or a database
            // failure, end up here, and writes already done are not undone.
            e.printStackTrace();
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "Errore Programma File non aggiornato");
            dialogoAllerta.showAndWait();
        }
    }
    
    @FXML
    private void text(ActionEvent event) {

    }

    //Appena clicco il tasto di uscita
    @FXML
    private void uscita(ActionEvent event) {
        // Discards unsaved edits: on OK this window is hidden and a fresh ZigbeeConfigIndex.fxml
        // stage is opened with the program title and icon; any other choice just closes the
        // dialog.
        try {
            //Finestra per la conferma
            Alert conferma = new Alert(AlertType.CONFIRMATION, "Sei sicuro di voler uscire \ndalla configurazione di questa stanza? \n\nPerderai tutte le modifiche non pubblicate.");
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            // Compares by identity with ButtonType.OK, the button instance a CONFIRMATION alert
            // supplies.
            if (rispostaConferma.get() == ButtonType.OK) {
                //Chiudo la schermata
                ((Node) (event.getSource())).getScene().getWindow().hide();
                //Apro il CLIENT CONFIGURAZIONE
                Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigIndex.fxml"));
                // A new Stage is created, so the index screen starts from a fresh controller
                // instead of reusing an earlier window.
                Scene scene = new Scene(root);
                Stage stage = new Stage();
                stage.setScene(scene);
                stage.setTitle(Commands.titoloProgramma);
                stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
                stage.show();
            } else {
                conferma.close();
            }
        } catch (Exception e) {
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "Errore file non aggiornato");
            dialogoAllerta.showAndWait();
        }
    }

    @FXML
    private void tempMax(ActionEvent event) {
    }

    @FXML
    private void tempMin(ActionEvent event) {

    }

    @FXML
    private void notOK(ActionEvent event) {
    }

    @FXML
    private void notAlert(ActionEvent event) {

    }

    @FXML
    private void notAlarm(ActionEvent event) {
    }

    @FXML
    private void notEnd(ActionEvent event) {
    }

    //Bottone di aggiornamento
    @FXML
    private void aggiorna(ActionEvent event) {
        // Reloads the stored values and overwrites the boxes and drop-downs, discarding anything
        // typed since the last save; the row checkboxes and their enabled state are left as they
        // are.
        try {
            //Aggiorno il programma
            readProperties();
            // leggiamo il colore minimo e massimo
            getColor();
            //Scrivo i colori nelle caselle giuste
            ColoreMassimaSogliaBox.setValue(cMax);
            // getColor has just recomputed cMax and cMin from the reloaded colMax and colMin, so
            // these show the stored colours.
            ColoreMinimaSogliaBox.setValue(cMin);
            //Metto i valori nelle caselle
            setBox();
            Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Programma aggiornato");
            dialogoAllerta.showAndWait();
        } catch (Exception e) {
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "Programma non aggiornato");
            dialogoAllerta.showAndWait();
        }
    }
    
    /**
     * Exceptions are declared rather than caught, so they go to the FXML event dispatch;
     * titoloLavoro holds the name from the last load, not any unsaved edit in the Titolo box.
     */
    @FXML
    private void eliminaStanza(ActionEvent event) throws ClassNotFoundException, IOException, SQLException {
        //Finestra per la conferma
        Alert conferma = new Alert(AlertType.CONFIRMATION, "Sei sicuro di voler eliminare la stanza '" + titoloLavoro + "' definitivamente?");
        Optional<ButtonType> rispostaConferma = conferma.showAndWait();
        if (rispostaConferma.get() == ButtonType.OK) {
            //Elimino la stanza
            boolean controllo = Commands.dbDeleteStanza(key);
            if (controllo) {
                Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Stanza '" + titoloLavoro + "' eliminata");
                dialogoAllerta.showAndWait();
            } else {
                Alert dialogoAllerta = new Alert(AlertType.WARNING, "Non sono riuscito ad eliminare la stanza '" + titoloLavoro + "'");
                dialogoAllerta.showAndWait();
            }
            //Chiudo la schermata
            ((Node) (event.getSource())).getScene().getWindow().hide();
            //Apro il CLIENT CONFIGURAZIONE
            Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigIndex.fxml"));
            Scene scene = new Scene(root);
            Stage stage = new Stage();
            stage.setScene(scene);
            stage.setTitle(Commands.titoloProgramma);
            stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
            stage.show();
        } else {
            conferma.close();
        }

    }

    //Metodo per scrivere sul database i valori delle caselle
    public void scriviVariabili() throws IOException, SQLException, ClassNotFoundException {
        // Requires readBox to have run so the four nomeDisp* fields are not null. The four times
        // are converted from minutes to milliseconds just before writing, e.g. "5" becomes
        // "300000" and "" stays "".
        String ok = checkNotifiche(timeOk);
        String alert = checkNotifiche(timeAlert);
        String alarm = checkNotifiche(timeAlarm);
        String end = checkNotifiche(timeEnd);
        //Modifico le query del database
        scriviQueryVariabileAmbiente("sensor.temperatura1.temMax", tempMax);
        scriviQueryVariabileAmbiente("sensor.temperatura1.temMin", tempMin);
        scriviQueryVariabileAmbiente("sensor.temperatura1.temAlta", tempAlta);
        scriviQueryVariabileAmbiente("orario.inizioLavoro", inizioLavoro);
        scriviQueryVariabileAmbiente("orario.fineLavoro", fineLavoro);
        scriviQueryVariabileAmbiente("notifica.ok", ok);
        scriviQueryVariabileAmbiente("notifica.alert", alert);
        scriviQueryVariabileAmbiente("notifica.alarm", alarm);
        scriviQueryVariabileAmbiente("notifica.end", end);
        // The room name is taken straight from the Titolo box, not through readBox or
        // controlloValori.
        Commands.dbInsertNomeAmbiente(key, Titolo.getText());
        //Modifico i nomi dei sensori all'interno delle variabili
        if (!nomeDispTemperatura.equals("")) {
            scriviQueryVariabileAmbiente("sensor.temperatura1", tagTemperatura + nomeDispTemperatura);
        }
        if (!nomeDispContatto.equals("")) {
            scriviQueryVariabileAmbiente("sensor.contatto1", tagContatto + nomeDispContatto);
        }
        if (!nomeDispLuce.equals("")) {
            scriviQueryVariabileAmbiente("light.luceMonitor1", tagLuce + nomeDispLuce);
        }
        if (!nomeDispInterruttore.equals("")) {
            scriviQueryVariabileAmbiente("light.interruttoreCondizionatore1", tagInterruttore + nomeDispInterruttore);
        }
        if (nomeDispTemperatura.equals("")) {
            scriviQueryVariabileAmbiente("sensor.temperatura1", "");
        }
        if (nomeDispContatto.equals("")) {
            scriviQueryVariabileAmbiente("sensor.contatto1", "");
        }
        if (nomeDispLuce.equals("")) {
            scriviQueryVariabileAmbiente("light.luceMonitor1", "");
        }
        if (nomeDispInterruttore.equals("")) {
            scriviQueryVariabileAmbiente("light.interruttoreCondizionatore1", "");
        }
    }

    /**
     * Builds an UPDATE for one configuration key of this room, doubling each single quote in
     * valore and chiave as SQL string literals require, e.g. O'x becomes O''x. Only an existing
     * row with that room id and key changes; no row is inserted. valore must not be null because
     * replace is called on it.
     */
    public void scriviQueryVariabileAmbiente(String chiave, String valore) throws SQLException, ClassNotFoundException {
        String command = "UPDATE zigbee_configurazioneAmbienteDispositivo SET valore = '" + valore.replace("'", "''") + "' WHERE ext_id_ambiente = '" + key + "' AND chiave = '" + chiave.replace("'", "''") + "'";
        Commands.dbUpdateVariabileAmbiente(command);
    }

    //Metodo per modificare il colore all'interno del database
    public void modificaColoreFile(String file, String colore) throws SQLException, ClassNotFoundException {
        // Each branch replaces the code with the constant of the same text ("400" to coloreRosso,
        // "42500" to coloreBlu), so the value written equals the argument for both known codes and
        // any other value passes through unchanged.
        if (colore.equals("400")) {
            colore = coloreRosso;
        } else if (colore.equals("42500")) {
            colore = coloreBlu;
        }
        scriviQueryVariabileAmbiente(file, colore);
    }

    //medoto per set il colore sui sensori/luci da scrivere su database
    public void selectColor() throws SQLException, ClassNotFoundException {
        // A drop-down with nothing chosen returns null and writes nothing; a value other than
        // ROSSO or BLU, such as "" set from an empty getColor result, also writes nothing.
        String casellaMassima = ColoreMassimaSogliaBox.getValue();
        if (casellaMassima != null) {
            if (casellaMassima.equals(rosso)) {
                String colore = "400";
                modificaColoreFile("light.luceMonitor1.coloreRosso", colore);
            } else if (casellaMassima.equals(blu)) {
                String colore = "42500";
                modificaColoreFile("light.luceMonitor1.coloreRosso", colore);
            }
        }
        String casellaMinima = ColoreMinimaSogliaBox.getValue();
        if (casellaMinima != null) {
            if (casellaMinima.equals(rosso)) {
                String colore = "400";
                modificaColoreFile("light.luceMonitor1.coloreBlu", colore);
            } else if (casellaMinima.equals(blu)) {
                String colore = "42500";
                modificaColoreFile("light.luceMonitor1.coloreBlu", colore);
            }
        }
    }

    //Medoto per la conversione dei minuti in millisecondi
    public String checkNotifiche(String valore) {
        // Minutes to milliseconds as text, e.g. "5" to "300000"; "" stays "". Non-numeric text
        // throws NumberFormatException, so controlloValori must clear it first. Above 35791
        // minutes the int product passes 2147483647 and wraps to a negative number.
        if (!valore.equals("")) {
            valore = "" + Integer.parseInt(valore) * 60000;
        } else {
            valore = "";
        }
        return valore;
    }

    //Metodo per leggere quello che e' contenuto nelle box
    public void readBox() {
        // Copies the text verbatim without trimming, so a value with spaces fails the checks in
        // controlloValori; a drop-down with no selection gives "" instead of null.
        tempMax = tempMaxBox.getText();
        tempMin = tempMinBox.getText();
        tempAlta = tempAltaBox.getText();
        timeOk = notOKBox.getText();
        timeAlert = notAlertBox.getText();
        timeAlarm = notAlarmBox.getText();
        timeEnd = notEndBox.getText();
        inizioLavoro = inizioOraLavoroBox.getText();
        fineLavoro = fineOraLavoroBox.getText();
        nomeDispTemperatura = nomeSensoreTemperatura.getValue() != null ? nomeSensoreTemperatura.getValue() : "";
        nomeDispLuce = nomeLuce.getValue() != null ? nomeLuce.getValue() : "";
        nomeDispInterruttore = nomeInterruttore.getValue() != null ? nomeInterruttore.getValue() : "";
        nomeDispContatto = nomePortaFinestra.getValue() != null ? nomePortaFinestra.getValue() : "";
    }
    
     //Metodo per Settare i valori sulle box
    public void setBox() {
        // Needs readProperties first, since the noti* fields must not be null. Milliseconds are
        // shown as whole minutes by integer division, e.g. "90000" gives "1" and drops the
        // remaining 30 seconds.
        tempMaxBox.setText(tempMassima);
        tempMinBox.setText(tempMinima);
        tempAltaBox.setText(tempAllarme);
        inizioOraLavoroBox.setText(inizioLavoro);
        fineOraLavoroBox.setText(fineLavoro);
        Titolo.setText(titoloLavoro);
        if (!notiOK.equals("")) {
            int nOk = Integer.parseInt(notiOK) / 60000;
            notOKBox.setText("" + nOk);
        } else {
            notOKBox.setText("");
        }
        if (!notiAlert.equals("")) {
            int nAlert = Integer.parseInt(notiAlert) / 60000;
            notAlertBox.setText("" + nAlert);
        } else {
            notAlertBox.setText("");
        }
        if (!notiAlarm.equals("")) {
            int nAlarm = Integer.parseInt(notiAlarm) / 60000;
            notAlarmBox.setText("" + nAlarm);
        } else {
            notAlarmBox.setText("");
        }
        if (!notiEnd.equals("")) {
            int nEnd = Integer.parseInt(notiEnd) / 60000;
            notEndBox.setText("" + nEnd);
        } else {
            notEndBox.setText("");
        }
    }
    
     //Metodo per leggere le variabili nel database
    public void readProperties() throws SQLException, ClassNotFoundException {
        // Calls dbSetVariabiliSalaServer(key) before reading the static fields below; every later
        // step copies one of them into a private field and uses "" for null.
        Commands.dbSetVariabiliSalaServer(key);
        if (strTempMax != null) {
            tempMassima = strTempMax;
        } else {
            tempMassima = "";
        }
        if (strTempMin != null) {
            tempMinima = strTempMin;
        } else {
            tempMinima = "";
        }
        if (strTempAlta != null) {
            tempAllarme = strTempAlta;
        } else {
            tempAllarme = "";
        }
        if (strOrarioInizioLavoro != null) {
            inizioLavoro = strOrarioInizioLavoro;
        } else {
            inizioLavoro = "";
        }
        if (strOrarioFineLavoro != null) {
            fineLavoro = strOrarioFineLavoro;
        } else {
            fineLavoro = "";
        }
        // setQueryNome runs a second query when the first result is not null, so the name is
        // fetched twice.
        if (setQueryNome(key) != null) {
            titoloLavoro = setQueryNome(key);
        } else {
            titoloLavoro = "";
        }
        if (strTimeOKMilli != null) {
            notiOK = strTimeOKMilli;
        } else {
            notiOK = "";
        }
        if (strTimeAlertMilli != null) {
            notiAlert = strTimeAlertMilli;
        } else {
            notiAlert = "";
        }
        if (strTimeAlarmMilli != null) {
            notiAlarm = strTimeAlarmMilli;
        } else {
            notiAlarm = "";
        }
        if (strTimeEndMilli != null) {
            notiEnd = strTimeEndMilli;
        } else {
            notiEnd = "";
        }
        if (coloreAlto != null) {
            colMax = coloreAlto;
        } else {
            colMax = "";
        }
        if (coloreBasso != null) {
            colMin = coloreBasso;
        } else {
            colMin = "";
        }
        // Only the drop-down gets the bare name; nomeDispTemperatura keeps the prefixed form.
        // replace removes every occurrence of the prefix, not only the leading one. When the
        // static value is null, the drop-down keeps whatever value it already had.
        if (strNomeTemp != null) {
            nomeDispTemperatura = strNomeTemp;
            String replace = nomeDispTemperatura.replace("temperatura-", "");
            nomeSensoreTemperatura.setValue(replace);
        } else {
            nomeDispTemperatura = "";
        }
        if (strNomeContatto != null) {
            nomeDispContatto = strNomeContatto;
            String replace = nomeDispContatto.replace("contatto-", "");
            nomePortaFinestra.setValue(replace);
        } else {
            nomeDispContatto = "";
        }
        if (strNomeLuce != null) {
            nomeDispLuce = strNomeLuce;
            String replace = nomeDispLuce.replace("luce-", "");
            nomeLuce.setValue(replace);
        } else {
            nomeDispLuce = "";
        }
        if (strNomeInt != null) {
            nomeDispInterruttore = strNomeInt;
            String replace = nomeDispInterruttore.replace("interruttore-", "");
            nomeInterruttore.setValue(replace);
        } else {
            nomeDispInterruttore = "";
        }
    }
    
     //Metodo per leggere il nome della stanza
    public String setQueryNome(String chiave) throws SQLException, ClassNotFoundException {
        // The id is placed into the SQL without quotes, so chiave has to be numeric text for the
        // WHERE clause to compare ids; the result of dbSelectNomeLavoro is returned as is.
        String nome, command;
        command = "SELECT nomeAmbiente FROM zigbee_configurazioneAmbiente zca WHERE id = " + chiave;
        nome = Commands.dbSelectNomeLavoro(command);
        return nome;
    }

    //Metodo per settare la query delle variabili
    public void setVariabiliIniziale() throws SQLException, ClassNotFoundException {
        // Loads the static fields and shows the room name early, so convertNotifiche in initialize
        // has loaded millisecond values to read before readProperties runs.
        Commands.dbSetVariabiliSalaServer(key);
        if (setQueryNome(key) != null) {
            titoloLavoro = setQueryNome(key);
        } else {
            titoloLavoro = "";
        }
        Titolo.setText(titoloLavoro); // Setto il valore di titolo
    }

   //Metodo per impostare i tempi delle notifiche in millisecondi
    public void setVariabili() {
        // Requires controlloValori to have run, since it clears non-numeric text that would make
        // parseInt throw. Results go into the public static fields, e.g. timeOk "10" gives
        // strTimeOKMilli "600000"; the int product wraps above 35791 minutes.
        if (!timeOk.equals("")) {
            strTimeOKMilli = "" + Integer.parseInt(timeOk) * 60000;
        } else {
            strTimeOKMilli = "";
        }
        if (!timeAlert.equals("")) {
            strTimeAlertMilli = "" + Integer.parseInt(timeAlert) * 60000;
        } else {
            strTimeAlertMilli = "";
        }
        if (!timeAlarm.equals("")) {
            strTimeAlarmMilli = "" + Integer.parseInt(timeAlarm) * 60000;
        } else {
            strTimeAlarmMilli = "";
        }
        if (!timeEnd.equals("")) {
            strTimeEndMilli = "" + Integer.parseInt(timeEnd) * 60000;
        } else {
            strTimeEndMilli = "";
        }
    }

    //Metodo per convertire i millisecondi nelle box (minuti)
    public void convertNotifiche() {
        // Unlike setBox, this accepts null and treats it like "", e.g. "600000" gives "10" and
        // null gives "".
        if (strTimeOKMilli != null && !strTimeOKMilli.equals("")) {
            int notOk = Integer.parseInt(strTimeOKMilli) / 60000;
            timeOk = "" + notOk;
        } else {
            timeOk = "";
        }
        if (strTimeAlertMilli != null && !strTimeAlertMilli.equals("")) {
            int notAlert = Integer.parseInt(strTimeAlertMilli) / 60000;
            timeAlert = "" + notAlert;
        } else {
            timeAlert = "";
        }
        if (strTimeAlarmMilli != null && !strTimeAlarmMilli.equals("")) {
            int notAlarm = Integer.parseInt(strTimeAlarmMilli) / 60000;
            timeAlarm = "" + notAlarm;
        } else {
            timeAlarm = "";
        }
        if (strTimeEndMilli != null && !strTimeEndMilli.equals("")) {
            int notEnd = Integer.parseInt(strTimeEndMilli) / 60000;
            timeEnd = "" + notEnd;
        } else {
            timeEnd = "";
        }
    }

     //Metodo per convertire i codici colore nei nomi delle tendine
    public void getColor() {
        // Requires colMax and colMin to be non-null, so readProperties must run first. For the
        // maximum, 400 gives ROSSO and any other number BLU; for the minimum, 42500 gives BLU and
        // any other number ROSSO; "" gives "". Non-numeric text throws NumberFormatException.
        if (!colMax.equals("")) {
            int numeroColorMax = Integer.parseInt(colMax);
            if (numeroColorMax == 400) {
                cMax = rosso;
            } else {
                cMax = blu;
            }
        } else {
            cMax = "";
        }
        if (!colMin.equals("")) {
            int numeroColorMin = Integer.parseInt(colMin);
            if (numeroColorMin == 42500) {
                cMin = blu;
            } else {
                cMin = rosso;
            }
        } else {
            cMin = "";
        }
    }
    
     //Metodo per controllare i valori inseriti
    public void controlloValori() {
        // Resets all flags so a failure from an earlier submit does not block this one.
        b1 = b2 = b3 = b4 = b5 = b6 = b7 = b8 = b9 = true;
        int numTemp;
        boolean boolControllo;
        // Empty fields are accepted and skipped. A non-empty field must match an optional minus
        // plus digits and be non-negative: "abc" is set to -1 and rejected, "-3" matches, parses
        // to -3 and is rejected, and "12" passes. A rejected field gets an error dialog and is
        // reset to "".
        if (!tempMax.equals("")) {
            boolControllo = tempMax.matches("-?\\d+");
            if (!boolControllo) {
                numTemp = -1;
            } else {
                numTemp = Integer.parseInt(tempMax);
                b1 = true;
            }
            if (numTemp < 0) {
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della TEMPERATURA MASSIMA scritta non valida");
                dialogoAllerta.showAndWait();
                b1 = false;
                tempMax = "";
            }
        }
        if (!tempMin.equals("")) {
            boolControllo = tempMin.matches("-?\\d+");
            if (!boolControllo) {
                numTemp = -1;
            } else {
                numTemp = Integer.parseInt(tempMin);
                b2 = true;
            }
            if (numTemp < 0) {
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della TEMPERATURA MINIMA scritta non valida");
                dialogoAllerta.showAndWait();
                b2 = false;
                tempMin = "";
            }
        }
        if (!tempAlta.equals("")) {
            boolControllo = tempAlta.matches("-?\\d+");
            if (!boolControllo) {
                numTemp = -1;
            } else {
                numTemp = Integer.parseInt(tempAlta);
                b3 = true;
            }
            if (numTemp < 0) {
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della TEMPERATURA ALTA scritta non valida");
                dialogoAllerta.showAndWait();
                b3 = false;
                tempAlta = "";
            }
        }
        if (!timeOk.equals("")) {
            /**
             * *********Notifica ok***************
             */
            int numAlert;
            boolean boolControllo1 = timeOk.matches("-?\\d+");
            if (!boolControllo1) {// valore non numerico
                numAlert = -1;
            } else {
                numAlert = Integer.parseInt(timeOk);
                b4 = true;
            }
            if (numAlert < 0) {
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della NOTIFICA OK inserito non valido");
                dialogoAllerta.showAndWait();
                b4 = false;
                timeOk = "";
            }
        }
        // The alarm time is checked before the alert time, so their error dialogs appear in that
        // order; b5 belongs to alarm and b6 to alert.
        if (!timeAlarm.equals("")) {
            /**
             * *********Notifica Allarm***************
             */
            int numEnd;
            boolean boolControllo2 = timeAlarm.matches("-?\\d+");//controlla se contiene un numero intero
            if (!boolControllo2) {// valore non numerico
                numEnd = -1;
            } else {
                numEnd = Integer.parseInt(timeAlarm);
                b5 = true;
            }
            if (numEnd < 0) {
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della NOTIFICA ALARM inserito non valido");
                dialogoAllerta.showAndWait();
                b5 = false;
                timeAlarm = "";
            }
        }
        if (!timeAlert.equals("")) {
            /**
             * *********Notifica Alert***************
             */
            int numAlert;
            boolean boolControllo1 = timeAlert.matches("-?\\d+");//controlla se contiene un numero intero
            if (!boolControllo1) {// valore non numerico
                numAlert = -1;
            } else {
                numAlert = Integer.parseInt(timeAlert);
                b6 = true;
            }
            if (numAlert < 0) {
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della NOTIFICA ALERT inserito non valido");
                dialogoAllerta.showAndWait();
                b6 = false;
                timeAlert = "";
            }
        }
        if (!timeEnd.equals("")) {
            /**
             * *********Notifica End***************
             */
            int numEnd;
            boolean boolControllo2 = timeEnd.matches("-?\\d+");//controlla se contiene un numero intero
            if (!boolControllo2) {// valore non numerico
                numEnd = -1;
            } else {
                numEnd = Integer.parseInt(timeEnd);
                b7 = true;
            }
            if (numEnd < 0) {
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della NOTIFICA END inserito non valido");
                dialogoAllerta.showAndWait();
                b7 = false;
                timeEnd = "";
            }
        }
        // Hours must lie between 0 and 24 inclusive, e.g. "24" passes and "25" fails; a digit
        // string too long for int passes the pattern but throws in parseInt, and the exception
        // reaches Tastoinvio's catch.
        if (!inizioLavoro.equals("")) {
            int numEnd;
            boolean boolControllo2 = inizioLavoro.matches("-?\\d+");//controlla se contiene un numero intero
            if (!boolControllo2) {// valore non numerico
                numEnd = -1;
            } else {
                numEnd = Integer.parseInt(inizioLavoro);
                b8 = true;
            }
            if (numEnd < 0 || numEnd > 24) {
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore dell'orario INIZIO LAVORO inserito non valido");
                dialogoAllerta.showAndWait();
                b8 = false;
                inizioLavoro = "";
            }
        }
        if (!fineLavoro.equals("")) {
            int numEnd;
            boolean boolControllo2 = fineLavoro.matches("-?\\d+");//controlla se contiene un numero intero
            if (!boolControllo2) {// valore non numerico
                numEnd = -1;
            } else {
                numEnd = Integer.parseInt(fineLavoro);
                b9 = true;
            }
            if (numEnd < 0 || numEnd > 24) {
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore dell'orario FINE LAVORO inserito non valido");
                dialogoAllerta.showAndWait();
                b9 = false;
                fineLavoro = "";
            }
        }
        // fatto is true only when none of the nine checks failed; any failure stops the gated
        // database write in Tastoinvio.
        if (b1 == true && b2 == true && b3 == true && b4 == true && b5 == true && b6 == true && b7 == true && b8 == true && b9 == true) {
            fatto = true;
        } else {
            fatto = false;
        }
        
    }

    
    //Set delle caselle create
    public void setSalaServerBox() {
        // Ticks and enables the four rows this room uses (switch, contact, temperature, light) and
        // unticks and disables siren, button, motion and brightness; initialize later unticks any
        // of the first four whose drop-down came back empty.
        interruttoreBox.setSelected(true);
        interruttoreBox.setDisable(false);
        nomeInterruttore.setDisable(false);
        posInterruttore.setDisable(false);
        portaFinestraBox.setSelected(true);
        portaFinestraBox.setDisable(false);
        nomePortaFinestra.setDisable(false);
        posContatto.setDisable(false);
        sensoreTemperatura.setSelected(true);
        sensoreTemperatura.setDisable(false);
        nomeSensoreTemperatura.setDisable(false);
        posTemp.setDisable(false);
        luceBox.setSelected(true);
        luceBox.setDisable(false);
        nomeLuce.setDisable(false);
        posLuce.setDisable(false);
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
        lumBox.setSelected(false);
        lumBox.setDisable(true);
        nomeLum.setDisable(true);
        posLum.setDisable(true);
    }

    //Box per la selezione del temperatura
    @FXML
    private void temperaturaBox(ActionEvent event) {
        // Ticking restores the prefix and shows strNomeTemp without it, which requires strNomeTemp
        // to be non-null because replace is called on it. Unticking clears the name, tag and
        // drop-down, so the next save writes "" for sensor.temperatura1.
        BooleanProperty property = sensoreTemperatura.selectedProperty();
        boolean select = property.getValue();
        if (select) {
            sensoreTemperatura.setSelected(true);
            sensoreTemperatura.setDisable(false);
            nomeSensoreTemperatura.setDisable(false);
            posTemp.setDisable(false);
            tagTemperatura = "temperatura-";
            nomeDispTemperatura = strNomeTemp;
            String replace = nomeDispTemperatura.replace(tagTemperatura, "");
            nomeSensoreTemperatura.setValue(replace);
        }
        if (!select) {
            sensoreTemperatura.setSelected(false);
            sensoreTemperatura.setDisable(false);
            nomeSensoreTemperatura.setDisable(true);
            posTemp.setDisable(true);
            nomeDispTemperatura = "";
            tagTemperatura = "";
            nomeSensoreTemperatura.setValue("");
        }
    }

    //Box per la selezione del contatto
    @FXML
    private void portaFinestraBox(ActionEvent event) {
        // Same pattern as temperaturaBox for the contact row: ticking reloads strNomeContatto
        // (which must not be null), and unticking makes the next save write "" for
        // sensor.contatto1.
        BooleanProperty property = portaFinestraBox.selectedProperty();
        boolean select = property.getValue();
        if (select) {
            portaFinestraBox.setSelected(true);
            portaFinestraBox.setDisable(false);
            nomePortaFinestra.setDisable(false);
            posContatto.setDisable(false);
            tagContatto = "contatto-";
            nomeDispContatto = strNomeContatto;
            String replace = nomeDispContatto.replace(tagContatto, "");
            nomePortaFinestra.setValue(replace);
        }
        if (!select) {
            portaFinestraBox.setSelected(false);
            portaFinestraBox.setDisable(false);
            nomePortaFinestra.setDisable(true);
            posContatto.setDisable(true);
            nomeDispContatto = "";
            tagContatto = "";
            nomePortaFinestra.setValue("");
        }
    }

    //box per la selezione della luce
    @FXML
    private void luceBox(ActionEvent event) {
        // Same pattern for the light row, with strNomeLuce required on tick and light.luceMonitor1
        // written as "" after untick.
        BooleanProperty property = luceBox.selectedProperty();
        boolean select = property.getValue();
        if (select) {
            luceBox.setSelected(true);
            luceBox.setDisable(false);
            nomeLuce.setDisable(false);
            posLuce.setDisable(false);
            tagLuce = "luce-";
            nomeDispLuce = strNomeLuce;
            String replace = nomeDispLuce.replace(tagLuce, "");
            nomeLuce.setValue(replace);
        }
        if (!select) {
            luceBox.setSelected(false);
            luceBox.setDisable(false);
            nomeLuce.setDisable(true);
            posLuce.setDisable(true);
            nomeDispLuce = "";
            tagLuce = "";
            nomeLuce.setValue("");
        }
    }
    
    //box per la selezione dell'interruttore
    @FXML
    private void interruttoreBox(ActionEvent event) {
        // Same pattern for the switch row, with strNomeInt required on tick and
        // light.interruttoreCondizionatore1 written as "" after untick.
        BooleanProperty property = interruttoreBox.selectedProperty();
        boolean select = property.getValue();
        if (select) {
            interruttoreBox.setSelected(true);
            interruttoreBox.setDisable(false);
            nomeInterruttore.setDisable(false);
            posInterruttore.setDisable(false);
            tagInterruttore = "interruttore-";
            nomeDispInterruttore = strNomeInt;
            String replace = nomeDispInterruttore.replace(tagInterruttore, "");
            nomeInterruttore.setValue(replace);
        }
        if (!select) {
            interruttoreBox.setSelected(false);
            interruttoreBox.setDisable(false);
            nomeInterruttore.setDisable(true);
            posInterruttore.setDisable(true);
            nomeDispInterruttore = "";
            tagInterruttore = "";
            nomeInterruttore.setValue("");
        }
    }
    
    //Riempio le tendine dei colori e dei dispositivi
    public void setTendine() {
        //Valori tendine colore
        list1.addAll(rosso, blu);
        // Both colour drop-downs get ROSSO and BLU; since items are appended, running this twice
        // on the same controller would list each twice.
        list2.addAll(rosso, blu);
        ColoreMassimaSogliaBox.getItems().addAll(list1);
        ColoreMinimaSogliaBox.getItems().addAll(list2);

        //Valori tendine dispositivi
        nomeInterruttore.getItems().addAll(ConfigIndexController.listInterruttore);
        // Device lists are copied from ConfigIndexController's static lists at this moment, so
        // later changes to those lists do not show here; the brightness drop-down receives no
        // items.
        nomePortaFinestra.getItems().addAll(ConfigIndexController.listContatto);
        nomeLuce.getItems().addAll(ConfigIndexController.listLuce);
        nomeSirena.getItems().addAll(ConfigIndexController.listSirena);
        nomeSensoreTemperatura.getItems().addAll(ConfigIndexController.listTemperatura);
        nomePulsante.getItems().addAll(ConfigIndexController.listPulsante);
        nomeMovimento.getItems().addAll(ConfigIndexController.listSensoreMovimento);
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

    @FXML
    private void lumbox(ActionEvent event) {
    }

    //Per mostrare la posizione del dispositivo
    //box: Temperatura
    @FXML
    private void posTemp(ActionEvent event) throws SQLException, ClassNotFoundException {
        // getValue returns null when nothing was ever selected, and equals would then throw;
        // initialize disables this button for a null or "" value, and unticking the row sets the
        // value to "". The lookup uses the bare name, without prefix.
        Alert dialogoPosizioneDisp;
        String nomeDisp = nomeSensoreTemperatura.getValue();
        if (!nomeDisp.equals("")) {
            String valore = Commands.dbSelectDescDispositivo(nomeDisp);
            String fissa = "Il dispositivo: " + nomeSensoreTemperatura.getValue();
            dialogoPosizioneDisp = new Alert(AlertType.INFORMATION, fissa + "\nSi trova: " + valore);
            dialogoPosizioneDisp.showAndWait();
        } else {
            dialogoPosizioneDisp = new Alert(AlertType.WARNING, "Non hai selezionato nessun dispositivo");
            dialogoPosizioneDisp.showAndWait();
        }
    }

    //box: Contatto
    @FXML
    private void posContatto(ActionEvent event) throws SQLException, ClassNotFoundException {
        // Same lookup as posTemp for the contact drop-down.
        Alert dialogoPosizioneDisp;
        String nomeDisp = nomePortaFinestra.getValue();
        if (!nomeDisp.equals("")) {
            String valore = Commands.dbSelectDescDispositivo(nomeDisp);
            String fissa = "Il dispositivo: " + nomePortaFinestra.getValue();
            dialogoPosizioneDisp = new Alert(AlertType.INFORMATION, fissa + "\nSi trova: " + valore);
            dialogoPosizioneDisp.showAndWait();
        } else {
            dialogoPosizioneDisp = new Alert(AlertType.WARNING, "Non hai selezionato nessun dispositivo");
            dialogoPosizioneDisp.showAndWait();
        }
    }

    //box: Luce
    @FXML
    private void posLuce(ActionEvent event) throws SQLException, ClassNotFoundException {
        // Same lookup as posTemp for the light drop-down.
        Alert dialogoPosizioneDisp;
        String nomeDisp = nomeLuce.getValue();
        if (!nomeDisp.equals("")) {
            String valore = Commands.dbSelectDescDispositivo(nomeDisp);
            String fissa = "Il dispositivo: " + nomeLuce.getValue();
            dialogoPosizioneDisp = new Alert(AlertType.INFORMATION, fissa + "\nSi trova: " + valore);
            dialogoPosizioneDisp.showAndWait();
        } else {
            dialogoPosizioneDisp = new Alert(AlertType.WARNING, "Non hai selezionato nessun dispositivo");
            dialogoPosizioneDisp.showAndWait();
        }
    }

    //box: Interruttore
    @FXML
    private void posInterruttore(ActionEvent event) throws SQLException, ClassNotFoundException {
        // Same lookup as posTemp for the switch drop-down.
        Alert dialogoPosizioneDisp;
        String nomeDisp = nomeInterruttore.getValue();
        if (!nomeDisp.equals("")) {
            String valore = Commands.dbSelectDescDispositivo(nomeDisp);
            String fissa = "Il dispositivo: " + nomeInterruttore.getValue();
            dialogoPosizioneDisp = new Alert(AlertType.INFORMATION, fissa + "\nSi trova: " + valore);
            dialogoPosizioneDisp.showAndWait();
        } else {
            dialogoPosizioneDisp = new Alert(AlertType.WARNING, "Non hai selezionato nessun dispositivo");
            dialogoPosizioneDisp.showAndWait();
        }
    }

    //box: Movimento(da implementare)
    @FXML
    private void posMovimento(ActionEvent event) {
    }

    //box: Pulsante(da implementare)
    @FXML
    private void posPulsante(ActionEvent event) {
    }

    //box: Sirena(da implementare)
    @FXML
    private void posSirena(ActionEvent event) {
    }

    //box: luminosta(da implementare)
    @FXML
    private void posLum(ActionEvent event) {
    }

}
