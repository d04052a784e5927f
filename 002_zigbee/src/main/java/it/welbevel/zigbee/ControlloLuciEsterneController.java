/*
 * Backs a JavaFX form that configures outdoor-light control for one room, identified by the room
 * id read from ConfigIndexController.stanza when the controller is built. Only the light row and
 * the luminosity-sensor row can be used; every other device row is unchecked and disabled at
 * start. Values move between the database and the form through public static fields:
 * readProperties calls Commands.dbSetVariabiliControlloLuciEsterne, then copies those statics into
 * instance fields, which setBox writes into the text boxes. Applying reads the boxes back,
 * validates them, writes each setting as an UPDATE, then reloads from the database. The alert
 * delay is shown in minutes and stored in milliseconds.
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

public class ControlloLuciEsterneController implements Initializable{
    
    ObservableList listDisp = FXCollections.observableArrayList ();
    
    //variabili
    private boolean fatto;
    /**
     * Validation flags for the lux level and the alert delay; controlloValori resets both to true
     * and sets fatto only when both are still true.
     */
    private boolean b1 = true, b2 = true;
    /**
     * timeAlert holds the delay in minutes, notiAlert the stored value in milliseconds, livelloMin
     * the minimum lux text; all are strings, and an empty string means not set.
     */
    private String timeAlert, notiAlert, livelloMin;
    /**
     * Public static, so one value is shared by every instance; readProperties reads them right
     * after its dbSetVariabiliControlloLuciEsterne call. Device names here keep their prefix, e.g.
     * luce-giardino.
     */
    public static String strTimeAlertMilli, strNomeLight, strNomeLuminosita, strLivelloMin;
    /**
     * The two device name fields hold the prefixed stored name after readProperties, but the bare
     * combo value after readBox; scriviVariabili adds the prefix, so it must run after readBox.
     */
    private String strNotificaAlert, nomeDispLuce, nomeDispLuminosita, titoloLavoro;
    private Boolean b;
    
    /**
     * Every database call in this controller goes through this one Commands instance.
     */
    private Commands Commands_2 = new Commands();
    
    /**
     * Prefixes added to the chosen device name when writing and stripped for display; the
     * check-box handlers set them to an empty string when the device is unchecked.
     */
    private String tagLum = "luminosita-";
    private String tagLuce = "luce-";

    //id della stanza selezionata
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
     * Order matters: setTendine gives the combos their items before readProperties selects the
     * stored device. Any exception is caught without a message and skips the steps after it.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        
        //Set booleana
        fatto = true;

        try {
            //Set ControlloLuciEsterneBox
            setControlloLuciEsterneBox();
            //Set tendine
            setTendine();
            //Set Variabili
            setVariabiliIniziale();
            //Valori compatibili col file
            convertNotifiche();
            //Set Properties file
            readProperties();
            //Set box
            setBox();
            //Controllo disponibilita sensori o dispositivi
            if (nomeLum.getValue() == null || nomeLum.getValue().equals("")){
                // A row with no stored device starts unchecked and disabled, so its position
                // button can't be pressed without a choice.
                lumBox.setSelected(false);
                nomeLum.setDisable(true);
                posLum.setDisable(true);
            }
            if (nomeLuce.getValue() == null || nomeLuce.getValue().equals("")){
                luceBox.setSelected(false);
                nomeLuce.setDisable(true);
                posLuce.setDisable(true);
            }
            
        } catch (Exception e) {
            
        }
    }    
    /**
     * The delay goes from minutes to milliseconds in setVariabili and back to minutes in
     * convertNotifiche, so timeAlert is still in minutes when scriviVariabili converts it again;
     * typing 5 stores 300000. The reload after the write refills the boxes from the database in
     * either case, so rejected values are replaced by the stored ones.
     */
    @FXML
    private void Tastoinvio(ActionEvent event) {
        
        //APPLICA
        try {
           //Read Box
            readBox();
            //Controllo valori
            controlloValori();
            //Set Variabili
            setVariabili();
            //Valori compatibili col file
            convertNotifiche();
            //Scrivi Variabili
            if (fatto == true){
                // Skipped when validation failed, so nothing is written and the warning below is
                // shown.
                scriviVariabili();
            }
            //Set Properties file
            readProperties();
            //Set box
            setBox();
            
            if (fatto == true){
                Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Le modifiche sono state applicate");
                dialogoAllerta.showAndWait();
            }else {
                Alert dialogoAllerta = new Alert(AlertType.WARNING, "File non aggiornato");
                dialogoAllerta.showAndWait();
            }
            
        } catch (Exception e) {
            // Reached on any exception in the chain, e.g. a digit string too large for int, which
            // passes the regex check but fails in parseInt.
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "File non aggiornato\n"
                        + "Se non vuoi un dispositivo devi togli la spunta");
            dialogoAllerta.showAndWait();
        }
        
    }

    @FXML
    private void text(ActionEvent event) {
    }

    /**
     * After confirmation, hides this window and opens the room index from ZigbeeConfigIndex.fxml
     * in a new Stage; nothing is written here, so unapplied edits are dropped.
     */
    @FXML
    private void uscita(ActionEvent event) {

        try {
            Alert conferma = new Alert(AlertType.CONFIRMATION,"Sei sicuro di voler uscire \n"
                    + "dalla configurazione di questa stanza? \n\n"
                    + "Perderai tutte le modifiche non pubblicate.");

            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            if (rispostaConferma.get() == ButtonType.OK){

                //nascondo la finestra corrente
                ((Node)event.getSource()).getScene().getWindow().hide();

                //carico la finestra
                Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigIndex.fxml"));

                //Scena principale
                Scene scene = new Scene(root);

                //Rendo editabile lo stage principale
                Stage stage = new Stage();
                stage.setScene(scene);

                //Set titolo finestra
                stage.setTitle(Commands.titoloProgramma);

                //Set icona
                stage.getIcons().add(new Image(ConfigIndexController.fileIcona));

                //Apri lo stage
                stage.show();

            }else {
                conferma.close();
            }

        } catch (Exception ex) {
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "Errore file non aggiornato");
            dialogoAllerta.showAndWait();
        }

    }

    @FXML
    private void notAlert(ActionEvent event) {
    }

    /**
     * Reloads the stored values and overwrites the title, lux and delay boxes, dropping anything
     * typed; the combos change only where a stored name exists.
     */
    @FXML
    private void aggiorna(ActionEvent event) {
        
        try {

            //Set Properties file
            readProperties();
            //Set box
            setBox();

            //Mostro dialogo
            Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Programma aggiornato");
            dialogoAllerta.showAndWait();

        } catch (Exception e) {
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "Programma non aggiornato");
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
     * Checking restores the luce- prefix and shows the stored name without it, so luce-giardino
     * shows giardino. Unchecking clears the prefix, the name and the combo, so the next apply
     * writes an empty value for light.luceUfficio1.
     */
    @FXML
    private void luceBox(ActionEvent event) {
        //Variabili
        javafx.beans.property.BooleanProperty property = luceBox.selectedProperty();
        boolean select = property.getValue();
        
        if (select){
            
            luceBox.setSelected(true);
            luceBox.setDisable(false);
            nomeLuce.setDisable(false);
            posLuce.setDisable(false);
            
            //set tag e nome campo
            tagLuce = "luce-";
            // The name comes from the static field, not the combo, so a choice not yet applied
            // before unchecking is not restored.
            nomeDispLuce = strNomeLight;
            
            //Set nome tendina
            if (nomeDispLuce != null){
                String replace = nomeDispLuce.replace(tagLuce, "");
                nomeLuce.setValue(replace);
            }
            
        }
        if (!select){
            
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
     * After confirmation, deletes the room by key and reports the boolean result; the window goes
     * back to the room index whether or not the delete succeeded. Exceptions are declared and
     * leave this handler.
     */
    @FXML
    private void eliminaStanza(ActionEvent event) throws IOException, ClassNotFoundException, SQLException {

        //Confermo e applico
        Alert conferma = new Alert(AlertType.CONFIRMATION,"Sei sicuro di voler eliminare la stanza '"+titoloLavoro+"' definitivamente?");

        Optional<ButtonType> rispostaConferma = conferma.showAndWait();
        if (rispostaConferma.get() == ButtonType.OK){

            //EliminaStanza
            boolean controllo = Commands_2.dbDeleteStanza(key);

            if (controllo){
                //Mostro dialogo
                Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Stanza '"+titoloLavoro+"' eliminata");
                dialogoAllerta.showAndWait();
            }else {
                //Mostro dialogo
                Alert dialogoAllerta = new Alert(AlertType.WARNING, "Non sono riuscito ad eliminare la stanza '"+titoloLavoro+"'");
                dialogoAllerta.showAndWait();
            }

            //nascondo la finestra corrente
            ((Node)event.getSource()).getScene().getWindow().hide();

            //carico la finestra
            Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigIndex.fxml"));

            //Scena principale
            Scene scene = new Scene(root);

            //Rendo editabile lo stage principale
            Stage stage = new Stage();
            stage.setScene(scene);

            //Set titolo finestra
            stage.setTitle(Commands.titoloProgramma);

            //Set icona
            stage.getIcons().add(new Image(ConfigIndexController.fileIcona));

            //Apri lo stage
            stage.show();

        }else {
            conferma.close();
        }

    }
    
    @FXML
    private void LivelloLux(ActionEvent event) {
        
    }
    
    /**
     * Same pattern as luceBox, for the luminosity sensor with prefix luminosita- and key
     * sensor.sensoreLuminosita1.
     */
    @FXML
    private void lumbox(ActionEvent event) {
        
        //Variabili
        javafx.beans.property.BooleanProperty property = lumBox.selectedProperty();
        boolean select = property.getValue();
        
        if (select){
            
            lumBox.setSelected(true);
            lumBox.setDisable(false);
            nomeLum.setDisable(false);
            posLum.setDisable(false);
            
            //set tag e nome campo
            tagLum = "luminosita-";
            nomeDispLuminosita = strNomeLuminosita;
            
            //Set nome tendina
            if (nomeDispLuminosita != null){
                String replace = nomeDispLuminosita.replace(tagLum, "");
                nomeLum.setValue(replace);
            }
            
        }
        if (!select){
            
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
     * Precondition: readBox and controlloValori have run, so the name fields are non-null and
     * timeAlert is empty or a non-negative integer of minutes. Each device key gets exactly one
     * write, either the prefixed name or an empty string.
     */
    public void scriviVariabili() throws IOException, SQLException, ClassNotFoundException{
        
        //Convert notifiche in ms
        String alert = convertiNotifiche(timeAlert);
        
        //Scrivo output
        scriviQueryVariabileAmbiente("notifica.alert", alert);
        scriviQueryVariabileAmbiente("livello.MinimoLux", livelloMin);
        
        //Inserisco nome stanza
        Commands_2.dbInsertNomeAmbiente(key, Titolo.getText());
        
        //Scrivo output dei campi con dispositivi
        if (!nomeDispLuminosita.equals("")) {
            scriviQueryVariabileAmbiente("sensor.sensoreLuminosita1", tagLum + nomeDispLuminosita);
        }
        if (nomeDispLuminosita.equals("")) {
            scriviQueryVariabileAmbiente("sensor.sensoreLuminosita1", "");
        }
        if (!nomeDispLuce.equals("")) {
            scriviQueryVariabileAmbiente("light.luceUfficio1", tagLuce + nomeDispLuce);
        }
        if (nomeDispLuce.equals("")) {
            scriviQueryVariabileAmbiente("light.luceUfficio1", "");
        }
    }
    
    /**
     * Single quotes in the value are doubled, so a name like l'ingresso stays one SQL literal; the
     * room id and the key are inserted as given. An UPDATE changes only rows that already exist
     * for this room and key and inserts none.
     */
    public void scriviQueryVariabileAmbiente(String chiave, String valore) throws SQLException, ClassNotFoundException{

        //Query command
        String command = "UPDATE zigbee_configurazioneAmbienteDispositivo "
                 + "SET valore = " + "'" + valore.replace("'", "''") + "'"
                 + " WHERE ext_id_ambiente = " + "'" + key+ "'" 
                 + " AND chiave = " + "'" + chiave + "'";

        //Insert query nel db
        Commands_2.dbUpdateVariabileAmbiente(command);  
    }
    
    /**
     * Minutes to milliseconds: 5 gives 300000, and empty stays empty. Non-numeric text throws
     * NumberFormatException and null throws NullPointerException; above 35791 the int product
     * exceeds the int range and wraps to a negative number.
     */
    public String convertiNotifiche(String valore){
        
        if (!valore.equals("")){
           valore = "" + Integer.parseInt(valore)*60000;
        } else {
           valore = "";
        }

        return valore;
    }
    
    /**
     * Null combo values become empty strings, so the later equals calls in scriviVariabili get
     * non-null names.
     */
    public void readBox(){
        
        livelloMin = LivelloLuxBox.getText();
        timeAlert = notAlertBox.getText();
        nomeDispLuminosita = nomeLum.getValue() != null ? nomeLum.getValue() : "";
        nomeDispLuce = nomeLuce.getValue() != null ? nomeLuce.getValue() : "";
        
    }
    
    /**
     * Needs notiAlert to be non-null, which readProperties ensures. Milliseconds become whole
     * minutes by integer division: 300000 shows 5 and 90000 shows 1.
     */
    public void setBox(){
        
        Titolo.setText(titoloLavoro);
        LivelloLuxBox.setText(livelloMin);
        
        if (!notiAlert.equals("")){
           int nAlert = Integer.parseInt(notiAlert)/60000;
           notAlertBox.setText("" + nAlert); 
        }else {
           notAlertBox.setText("");
        }
        
    }
    
    /**
     * Each static is copied, or replaced by an empty string when null, so none of the instance
     * fields it sets is null afterwards. The combos show names without their prefix while the
     * fields keep it; a null static leaves its combo unchanged.
     */
    public void readProperties() throws SQLException, ClassNotFoundException{
        
        //controllo se esistono le chiavi in db altrimenti le coloco vuote
        Commands_2.dbSetVariabiliControlloLuciEsterne(key);
        if (strLivelloMin != null){
            livelloMin = strLivelloMin;
        }else {
            livelloMin = "";
        }
        if (strTimeAlertMilli != null){
            notiAlert = strTimeAlertMilli;
        }else {
            notiAlert = "";
        }
        // setQueryNome runs twice, one query for the null test and one for the value.
        if (setQueryNome(key) != null){
            titoloLavoro = setQueryNome(key);
        }else {
            titoloLavoro = "";
        }
        if (strNomeLuminosita != null){
            nomeDispLuminosita = strNomeLuminosita;
            String replace = nomeDispLuminosita.replace("luminosita-", "");
            nomeLum.setValue(replace);
        }else {
            nomeDispLuminosita = "";
        }
        if (strNomeLight != null){
            nomeDispLuce = strNomeLight;
            String replace = nomeDispLuce.replace("luce-", "");
            nomeLuce.setValue(replace);
        }else {
            nomeDispLuce = "";
        }
        
    }
    
    /**
     * Builds a SELECT for one setting of this room and returns what dbSelectVariabili gives back.
     */
    public String setQueryVariabiliAmbiente(String chiave) throws SQLException, ClassNotFoundException{
        
        //Query con comando
        String command = "SELECT valore "
                + "FROM zigbee_configurazioneAmbienteDispositivo zcad "
                + "WHERE ext_id_ambiente = "+key+" AND chiave = '"+chiave+"'";
        
        //Seleziono valore db
        String valore = Commands_2.dbSelectVariabili(command);
        
        return valore;
    }
    
    /**
     * chiave is used as the room id in the WHERE clause; the result may be null, and callers turn
     * that into an empty title.
     */
    public String setQueryNome(String chiave) throws SQLException, ClassNotFoundException{
        
        //Query con comando
        String command = "SELECT nomeAmbiente "
                + "FROM zigbee_configurazioneAmbiente zca "
                + "WHERE id = "+chiave;
        
        //Seleziono valore db
        String nome = Commands_2.dbSelectNomeLavoro(command);
        
        return nome;
    }
    
    /**
     * Fills the title box at start; readProperties repeats the same database call later in
     * initialize.
     */
    public void setVariabiliIniziale() throws SQLException, ClassNotFoundException{ 
        
        //Setto i parametri nelle variabili statiche del programma principale    
        Commands_2.dbSetVariabiliControlloLuciEsterne(key);   
   
        if (setQueryNome(key) != null){
            titoloLavoro = setQueryNome(key);
        }else {
            titoloLavoro = "";
        }
        
        Titolo.setText(titoloLavoro); 

    }
    
    /**
     * Stores the delay in milliseconds in the shared static, e.g. 10 becomes 600000; needs
     * timeAlert to be non-null, as readBox leaves it.
     */
    public void setVariabili(){
        
        if (!timeAlert.equals("")){
           strTimeAlertMilli = ""+ Integer.parseInt(timeAlert)*60000;
        } else {
           strTimeAlertMilli = "";
        }
       
    }
    
    /**
     * Works the opposite way to convertiNotifiche despite the similar name: reads the static
     * milliseconds back into timeAlert as minutes, truncating, so 90000 gives 1.
     */
    public void convertNotifiche(){
        
        if (strTimeAlertMilli != null && !strTimeAlertMilli.equals("")){
           int notAlert = Integer.parseInt(strTimeAlertMilli)/60000;
           timeAlert = "" + notAlert;
        } else {
           timeAlert = "";
        }
        
    }
    
    /**
     * Appends the lists shared through ConfigIndexController; a second call would add every entry
     * again, and it is only called from initialize.
     */
    public void setTendine(){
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
     * Only the light and luminosity rows are checked and enabled; the other rows are unchecked and
     * disabled, and their handlers are empty.
     */
    public void setControlloLuciEsterneBox(){
        
        //TEMPERATURA
        sensoreTemperatura.setSelected(false);
        sensoreTemperatura.setDisable(true);
        nomeSensoreTemperatura.setDisable(true);
        posTemp.setDisable(true);
        //CONTATTO
        portaFinestraBox.setSelected(false);
        portaFinestraBox.setDisable(true);
        nomePortaFinestra.setDisable(true);
        posContatto.setDisable(true);
        //LUCE
        luceBox.setSelected(true);
        luceBox.setDisable(false);
        nomeLuce.setDisable(false);
        posLuce.setDisable(false);
        //INTERRUTTORE
        interruttoreBox.setSelected(false);
        interruttoreBox.setDisable(true);
        nomeInterruttore.setDisable(true);
        posInterruttore.setDisable(true);
        //SIRENA
        sirenaBox.setSelected(false);
        sirenaBox.setDisable(true);
        nomeSirena.setDisable(true);
        posSirena.setDisable(true);
        //PULSANTE
        pulsanteBox.setSelected(false);
        pulsanteBox.setDisable(true);
        nomePulsante.setDisable(true);
        posPulsante.setDisable(true);
        //MOVIMENTO
        movimentoBox.setSelected(false);
        movimentoBox.setDisable(true);
        nomeMovimento.setDisable(true);
        posMovimento.setDisable(true);
        //>Luminosità<
        lumBox.setSelected(true);
        lumBox.setDisable(false);
        nomeLum.setDisable(false);
        posLum.setDisable(false);
        
    }
    
    /**
     * Empty values pass. A non-empty value must match an optional minus sign plus digits and be
     * non-negative; non-matching text is mapped to -1 so it fails the same test. abc or -3 shows
     * an error and clears the value, while 12 passes.
     */
    public void controlloValori(){
        b1 = b2 = true;
        if (!livelloMin.equals("")){
            //Controllo intero                 
            boolean boolControllo = livelloMin.matches("-?\\d+");

            //Intero
            int numTemp = 0;  

            //Numero falso
            if (boolControllo == false){
                numTemp = -1;
            } else if (boolControllo == true){//numero vero
                //conversione valore
                numTemp = Integer.parseInt(livelloMin);
                b1 = true;
            }
            
            if (numTemp < 0){
                
                Alert dialogoAllerta = new Alert(AlertType.ERROR, 
                       "Valore della LUMINOSITA MINIMA inserita non valida");
                dialogoAllerta.showAndWait();
                
                b1 = false;
                livelloMin = "";
            }
            
        }
        
        if (!timeAlert.equals("")){
            
            //Controllo intero                 
            boolean boolControllo1 = timeAlert.matches("-?\\d+");

            int numAlert = 0;
            //Numero falso
            if (boolControllo1 == false){
                numAlert = -1;
            } else if (boolControllo1 == true){//numero vero
                //conversione valore
                numAlert = Integer.parseInt(timeAlert);
                b2 = true;
            }
            
            if (numAlert < 0){
                
                Alert dialogoAllerta = new Alert(AlertType.ERROR, 
                       "Valore della NOTIFICA ALERT inserito non valido");
                dialogoAllerta.showAndWait();
                
                b2 = false;
                timeAlert = "";
                // Only the delay box is cleared here; the lux box is rewritten later by setBox
                // from the reloaded value.
                notAlertBox.setText("");
            }
            
        }
        //Controllo
        if (b1 == true && b2 == true){
            fatto = true;
        }
        else {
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
     * Looks up the stored location description of the selected light and shows it; an empty choice
     * gives a warning. It needs a non-null combo value, which initialize ensures by disabling the
     * button when none is stored.
     */
    @FXML
    private void posLuce(ActionEvent event) throws SQLException, ClassNotFoundException {
        
        //String vari
        String nomeDisp = nomeLuce.getValue();
        
        if (!nomeDisp.equals("")){
            
            //Seleziono la descrittore da tabella dispositivo
            String valore = Commands_2.dbSelectDescDispositivo(nomeDisp);
            
            String fissa = "Il dispositivo: "+nomeLuce.getValue();
            
            //Mostro dialogo
            Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION, fissa+"\nSi trova: "+valore);
            dialogoPosizioneDisp.showAndWait();  
            
        }else {
            //Mostro dialogo
            Alert dialogoPosizioneDisp = new Alert(AlertType.WARNING, "Non hai selezionato nessun dispositivo");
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
     * Same lookup as posLuce, for the device chosen in the luminosity combo.
     */
    @FXML
    private void posLum(ActionEvent event) throws SQLException, ClassNotFoundException {
        
        //String vari
        String nomeDisp = nomeLum.getValue();
        
        if (!nomeDisp.equals("")){
            
            //Seleziono la descrittore da tabella dispositivo
            String valore = Commands_2.dbSelectDescDispositivo(nomeDisp);
            
            String fissa = "Il dispositivo: "+nomeLum.getValue();
            
            //Mostro dialogo
            Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION, fissa+"\nSi trova: "+valore);
            dialogoPosizioneDisp.showAndWait();  
            
        }else {
            //Mostro dialogo
            Alert dialogoPosizioneDisp = new Alert(AlertType.WARNING, "Non hai selezionato nessun dispositivo");
            dialogoPosizioneDisp.showAndWait();  
        }
        
    }
}
