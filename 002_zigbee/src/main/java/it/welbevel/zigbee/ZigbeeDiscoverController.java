/*
 * Shows the Zigbee gateway's discover values (internal IP, public IP, port, MAC address and API
 * key) and lets the user reload them or clear them in the database. readProperties first calls
 * commands.dbSetVariabiliDiscover, then copies the public static str* fields into private fields,
 * turning each null into an empty string. setBox then copies those private fields into the FXML
 * text areas. The clear action empties four boxes and runs an UPDATE that sets the matching
 * columns to NULL on the row whose id is held in ZigbeeNotificheController.idConfGenerale. The
 * exit action hides this window and opens ZigbeeConfigIndex.fxml in a new stage.
 */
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
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.stage.Stage;

/**
 * FXML Controller class
 *
 */
public class ZigbeeDiscoverController implements Initializable {
    /**
     * Public static values are read by readProperties right after dbSetVariabiliDiscover, so their
     * contents at that moment are what reach the screen.
     */
    public static String strInternalIpAddress;
    public static String strPublicIpAddress;
    public static String strPort;
    public static String strMacAddress;
    public static String strApiKey;
    
    /**
     * Private copies that never hold null, because readProperties maps null to "" before setBox
     * puts them into the text areas.
     */
    private String internalIpAddress;
    private String Port;
    private String apikey;
    private String publicIpAddress;
    private String MacAddress;
    
    
    private Commands commands = new Commands();
    private boolean fatto;
    
    
    
    
    
    //Variabili di parti del programma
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
        // Any exception from reading or filling the boxes is swallowed here, so the window opens
        // with no error shown and the boxes may be left empty.
        fatto = true;
        try {
            readProperties();
            setBox();
        } catch (Exception e) {
           
        }
        
    }    

    @FXML
    private void text(ActionEvent event) {
    }

    /*
    * Azione di uscita dal programma
    */
    @FXML
    private void uscita(ActionEvent event) {
        try{
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, 
                "Sei sicuro di voler uscire?");
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            // The current window is hidden before the index FXML is loaded, so if the load throws,
            // the error alert appears with this window already hidden.
            if (rispostaConferma.get() == ButtonType.OK) {
                //Nasconde la finestra attuale e apre l'index con elementi di configurazione
                ((Node)(event.getSource())).getScene().getWindow().hide();
                Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigIndex.fxml"));
           
                Scene scene = new Scene(root);
                Stage stage = new Stage();
                stage.setScene(scene);
                stage.setTitle(commands.titoloProgramma);
                // The icon path comes from ConfigIndexController.fileIcona, so every window opened
                // this way uses the same icon.
                stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
                stage.show();
            }
            else{
                conferma.close();
            }
        }
        catch(Exception e ){
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
            dialogoAllerta.showAndWait();
        }
    }
    
    @FXML
    private void aggiorna(ActionEvent event) {
        try{
            //Legge i valori dal database
            readProperties();
            //Setta le variabili a schermo 
            setBox();
            
            Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Programma aggiornato");
            dialogoAllerta.showAndWait();
        }
        catch (Exception e){
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma non aggiornato");
            dialogoAllerta.showAndWait();
        }
    }
    
    /*
    * Cancella tutte le varaibili
    * setBoxVuote();
    * setVariabiliDiscoverQuery();
    */
    @FXML
    private void pulisci(ActionEvent event) {
        try{
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, 
                "Sei sicuro di voler cancellare\n"
                + "tutte le varaibili del Gateway");
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            if (rispostaConferma.get() == ButtonType.OK) {
                //Mette caselle a schermo vuote
                setBoxVuote();
                // The boxes are emptied before the UPDATE runs, so if the query throws, the screen
                // is already blank while the database keeps the old values and the error alert is
                // shown.
                setVariabiliDiscoverQuery();
                if(fatto == true){
                Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
                dialogoAllerta.showAndWait();
                }
                else{
                    Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
                    dialogoAllerta.showAndWait();
                }
            }
            else{
                conferma.close();
            }
        }
        catch(Exception e ){
            //Invia errore se non riesce ad aggiornare il database
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
            dialogoAllerta.showAndWait();
        }   
    }
    /*
    * Mette nei box delle caselle vuote
    */
    public void setBoxVuote(){
        // Only four fields are cleared: the API key field and its box keep their values, which
        // matches the UPDATE below, since it does not touch an API key column.
        internalIpAddress = "";
        MacAddress = "";
        Port = "";
        publicIpAddress ="";
        internal.setText(internalIpAddress);
        macAddress.setText(MacAddress);
        port.setText(Port);
        publicIP.setText(publicIpAddress);
    }
    
    /*
    * Mette tutte le variabili della discover nelle box a schermo
    */
    public void setBox(){
        internal.setText(internalIpAddress);
        macAddress.setText(MacAddress);
        port.setText(Port);
        apiKey.setText(apikey);
        publicIP.setText(publicIpAddress);
    }
    
    public void readProperties() throws SQLException, ClassNotFoundException{
        /*
        * Imposta variabili leggendole dal database
        */
        //Legge valori del Gateway Zigbee
        commands.dbSetVariabiliDiscover(); 
        
        //CLASSE PER LEGGERE INTERNAL IP
        if(strInternalIpAddress !=null){
            // Each of the five blocks below follows the same pattern: for example, a null strPort
            // gives Port = "", so setText never receives null.
            internalIpAddress = strInternalIpAddress;
        }
        else{
            internalIpAddress = "";
        }
        //CLASSE PER LEGGERE PUBLIC IP
        if(strPublicIpAddress !=null){
            publicIpAddress = strPublicIpAddress;
        }
        else{
            publicIpAddress = "";
        }
        //CLASSE PER LEGGERE PORT
        if(strPort !=null){
            Port = strPort;
        }
        else{
            Port = "";
        }
        //CLASSE PER LEGGERE MAC ADDRESS
        if(strMacAddress !=null){
            MacAddress = strMacAddress;
        }
        else{
            MacAddress = "";
        }
        //CLASSE PER LEGGERE API KEY
        if(strApiKey !=null){
            apikey = strApiKey;
        }
        else{
            apikey = "";
        }         
    }
    
    /*
    * Codice che aggiorna il database per i valori dello zigbee
    */
    public void setVariabiliDiscoverQuery() throws SQLException, ClassNotFoundException, IOException{
        
        // The id is appended without quotes, straight from the static idConfGenerale of the
        // notifications controller, so it must already hold the row id when this runs.
        String command = "UPDATE zigbee_configurazioneGenerale SET "
                            + "internalipaddress = NULL, "
                            + "publicipaddress = NULL, "
                            + "macaddress = NULL, "
                            + "internalport = NULL "
                            + "WHERE id = " + ZigbeeNotificheController.idConfGenerale ;

        commands.dbInsertUpdateZigbee(command);
        
           
    }

    
}
