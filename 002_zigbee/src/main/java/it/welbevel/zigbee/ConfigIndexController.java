/*
 * Runs the main configuration window of a JavaFX application. On load it refreshes the device
 * lists from the database, reads each configured environment with its logic type into
 * listaAmbienti, fills the logic chooser and shows the stored company name. Buttons open further
 * windows, each a new Stage with the shared icon. For a chosen logic, the window opened depends on
 * the logic type named in the selected label, and the chosen environment key and device name are
 * left in public static fields. The company name goes from the text box into an UPDATE on the
 * general configuration row and is read back. All database calls go through the single static
 * Commands instance.
 */
package it.welbevel.zigbee;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Optional;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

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
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class ConfigIndexController  implements Initializable {
    
    /**
     * Public static raw lists, so one copy exists for the whole program whatever controller
     * instance is loaded. listaDispositivi is the one copied into the device combo box by
     * riempiTendinaDispositivi.
     */
    public static ObservableList listaDispositivi = FXCollections.observableArrayList();
    public static ObservableList listInterruttore = FXCollections.observableArrayList();
    public static ObservableList listContatto = FXCollections.observableArrayList();
    public static ObservableList listTemperatura = FXCollections.observableArrayList();
    public static ObservableList listLuce = FXCollections.observableArrayList();
    public static ObservableList listSirena = FXCollections.observableArrayList();   
    public static ObservableList listPulsante = FXCollections.observableArrayList(); 
    public static ObservableList listSensoreMovimento = FXCollections.observableArrayList();
    public static ObservableList listSensoreLuminosita= FXCollections.observableArrayList();
    /**
     * Set to true in initialize; invio reads it to pick between the information and warning
     * alerts.
     */
    private boolean fatto;
    /**
     * nomeAzienda holds what the user typed, read by readBox. nomeAziendaTesto holds the stored
     * value that setBox puts back into the box.
     */
    private String nomeAzienda, nomeAziendaTesto,key; 
    private String nome, logica; // DA RIVEDERE
    /**
     * stanza receives the key of the environment picked in controlloLogicaSelezionata,
     * nomeDispScelto the device picked in modificaDisp, and strNomeAzienda is read by
     * readProperties.
     */
    public static String stanza, nomeDispScelto,strNomeAzienda;
    
    /**
     * Copied into selectMode once during initialize, so later changes to this list do not reach
     * the combo box.
     */
    public static ObservableList list1 = FXCollections.observableArrayList();
    /**
     * Relative resource path used as the icon of every window opened here.
     */
    public static String fileIcona = "img/ZigbeeConfig.png";
    /**
     * Replaced with a new empty list each time setAmbiente runs.
     */
    public static ArrayList<Ambiente> listaAmbienti;
    
    /**
     * The single Commands instance shared by all controller instances. Because the field has the
     * same name as its class, every Commands.x in this file goes through this field.
     */
    private static Commands Commands = new Commands();

    
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getLogica() {
        return logica;
    }

    public void setLogica(String logica) {
        this.logica = logica;
    }
    
    
    @FXML
    private ComboBox<String> selectMode;
    @FXML
    private Button confermaButton;
    @FXML
    private Button notificheButton;
    @FXML
    private TextField nomeAziendaBox;
    @FXML
    private Button invio;
    @FXML
    private Button aggiungiStanza;
    @FXML
    private Pane Pane;
    @FXML
    private Button closeApp;

    @FXML
    private Button ConnectionDataBase;

    @FXML
    private ComboBox<String> selectDisp;
    @FXML
    private Button modificaDisp;
    
        
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Set before the try so invio still finds it true if a later step fails.
        fatto = true;
        try {
            
            riempiListe();
            setAmbiente();
            Commands.setIdConfigurazioneGenerale();
            // addAll copies list1 as it is at this moment.
            selectMode.getItems().addAll(list1);
            // Must run before setBox, which copies the nomeAziendaTesto prepared here into the
            // text box.
            readProperties ();
            setBox ();
            Commands.controlloProperties();
            Commands.controlloDataBase();
            versione();
            
           
        }catch (SQLException ex){
            try {
                // Reached when any step above throws SQLException; the remaining steps are skipped
                // and an undecorated error window opens instead. ClassNotFoundException and
                // IOException are only logged, and the window stays as far as it was filled.
                Parent root2 = FXMLLoader.load(getClass().getResource("error.fxml"));
                Scene scene2 = new Scene(root2);
                Stage stage2 = new Stage();
                stage2.initStyle(StageStyle.UNDECORATED);
                stage2.getIcons().add(new Image(fileIcona));
                stage2.setScene(scene2);
                stage2.show();  
            } catch (IOException ex1) {
                Logger.getLogger(ConfigIndexController.class.getName()).log(Level.SEVERE, null, ex1);
            }
            
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(ConfigIndexController.class.getName()).log(Level.SEVERE, null, ex);
        }catch (IOException ex) {
            Logger.getLogger(ConfigIndexController.class.getName()).log(Level.SEVERE, null, ex);
        }  
    }    
    
    
    
    @FXML
    private void selectMode(ActionEvent event) {
        
    }

    @FXML
    private void conferma(ActionEvent event) throws IOException, URISyntaxException {
        
        controlloLogicaSelezionata(event);
        
    }

    @FXML
    private void notificheButton(ActionEvent event) throws IOException {
        
        ((Node)(event.getSource())).getScene().getWindow().hide();
        // The current window is hidden first, then the notifications window opens as a separate
        // Stage.
        callGestioneNotifiche();
    }

    @FXML
    private void invio(ActionEvent event) {
        try {
            // Order matters: refresh the lists, read the box, write the name to the database,
            // re-read the stored value, then show it. The box therefore ends up with what the
            // database returns, not with what was typed.
            riempiListe();
            readBox ();
            setNomeAzienda();
            readProperties();
            setBox ();
            // Selects the message: information when fatto is true, warning otherwise.
            if (fatto == true){
                Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
                dialogoAllerta.showAndWait();
              } else {
                Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
                dialogoAllerta.showAndWait();
             }
        } catch (Exception e) { 
            
            // Any exception from the steps above ends up here, including ones thrown after the
            // UPDATE has already run.
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore Programma file non aggiornato");
            dialogoAllerta.showAndWait(); 

        }
    }

    @FXML
    private void closeApp(ActionEvent event) {
        Alert dialogoAllerta = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler chiudere "+Commands.titoloProgramma+"?");
        Optional<ButtonType> risposta = dialogoAllerta.showAndWait();
        // OK ends the JVM with status 0; any other answer only closes the dialog.
        if (risposta.get() == ButtonType.OK){
            System.exit(0);
        } else {
            dialogoAllerta.close();
        }
    }
    
    public void setAmbiente() throws SQLException, ClassNotFoundException{
        
        // A fresh list is assigned before the query so entries from a previous run do not carry
        // over. The loop reads whatever listaAmbienti holds once dbSelectConfigurazioneAmbiente
        // returns.
        listaAmbienti= new ArrayList<Ambiente>();
        
        String sqlCommandAmbiente = "SELECT zca.id, zca.nomeAmbiente, zcl.nomeLogica "
                + "FROM zigbee_configurazioneAmbiente zca "
                + "INNER JOIN zigbee_configurazioneLogica zcl ON zcl.id = zca.ext_id_logica";
        Commands.dbSelectConfigurazioneAmbiente(sqlCommandAmbiente);
        
        Iterator<Ambiente> itr = listaAmbienti.iterator();
        
        if(!listaAmbienti.isEmpty()){
            
            while(itr.hasNext()){
                
                Ambiente ambiente = itr.next();
                // Each recognised type overwrites logica, so after the loop it holds the type of
                // the last recognised environment in list order. Unrecognised types and an empty
                // list leave it unchanged.
                if(ambiente.getTipoLogica().equals("SalaServer"))
                    this.setLogica(ambiente.getTipoLogica());
                
                if(ambiente.getTipoLogica().equals("ControlloAccessi"))
                    this.setLogica(ambiente.getTipoLogica());
                
                if(ambiente.getTipoLogica().equals("ControlloTensione"))
                    this.setLogica(ambiente.getTipoLogica());
                
                if(ambiente.getTipoLogica().equals("ControlloLuciEsterne"))
                    this.setLogica(ambiente.getTipoLogica());
                
                if(ambiente.getTipoLogica().equals("InterruttoreTemporizzato"))
                    this.setLogica(ambiente.getTipoLogica());
                
              //Modificare per aggiungere un nuovo tipo   
                
            }
        }
        
    }
    
    
        public void controlloLogicaSelezionata(ActionEvent event) throws IOException{
        
        String sceltaLogica = selectMode.getValue();    
        
        // A null value means nothing is selected, and only the warning alert is shown. With a
        // selection, the current window is hidden before any FXML loads, so an IOException from a
        // load leaves it hidden.
        if(sceltaLogica != null){
            
            ((Node)(event.getSource())).getScene().getWindow().hide();
            
            // Matching uses contains on the whole label, so the blocks are independent. A label
            // that names more than one logic type opens one window for each.
            if(sceltaLogica.contains("SalaServer")){
                
                for(Ambiente ambiente : listaAmbienti){
                    
                    // Rebuilds the label format used for the combo box entries. For example, an
                    // environment named Ufficio with logic SalaServer gives "Ufficio (Logica:
                    // SalaServer)", which must equal the selection exactly.
                    String confronto = ambiente.getNome()+" (Logica: "+ambiente.getTipoLogica()+")";
                    
                    if(confronto.equals(sceltaLogica)){
                        // If several environments produce the same label, the last one in the list
                        // wins. If none matches, stanza keeps whatever value it had before.
                        stanza = ambiente.getKey();
                    }
                    
                }
                
                // The FXML is loaded after stanza is set, so the new window's controller can
                // already find the key in the static field.
                Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigSalaServer.fxml"));
                Scene scene = new Scene(root);
                Stage stage = new Stage();
                stage.setScene(scene); 
                stage.setTitle(Commands.titoloProgramma );
                stage.getIcons().add(new Image(fileIcona));
                stage.show();
            }
            
            if(sceltaLogica.contains("ControlloAccessi")){
                
                for(Ambiente ambiente : listaAmbienti){
                    
                    String confronto = ambiente.getNome()+" (Logica: "+ambiente.getTipoLogica()+")";
                    
                    if(confronto.equals(sceltaLogica)){
                        stanza = ambiente.getKey();
                    }
                }
                
                Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigControlloAccessi.fxml"));
                Scene scene = new Scene(root);
                Stage stage = new Stage();
                stage.setScene(scene);
                stage.setTitle(Commands.titoloProgramma );
                stage.getIcons().add(new Image(fileIcona));
                stage.show();
            }
            
            if(sceltaLogica.contains("ControlloTensione")){
                
                for(Ambiente ambiente : listaAmbienti){
                    
                    String confronto = ambiente.getNome()+" (Logica: "+ambiente.getTipoLogica()+")";
                    
                    if(confronto.equals(sceltaLogica)){
                        stanza = ambiente.getKey();
                    }
                }
                
                Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigControlloTensione.fxml"));
                Scene scene = new Scene(root);
                Stage stage = new Stage();
                stage.setScene(scene);
                stage.setTitle(Commands.titoloProgramma );
                stage.getIcons().add(new Image(fileIcona));
                stage.show();
            }
            
            if(sceltaLogica.contains("ControlloLuciEsterne")){
                
                for(Ambiente ambiente : listaAmbienti){
                    
                    String confronto = ambiente.getNome()+" (Logica: "+ambiente.getTipoLogica()+")";
                    
                    if(confronto.equals(sceltaLogica)){
                        stanza = ambiente.getKey();
                    }
                }
                
                Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigControlloLuciEsterne.fxml"));
                Scene scene = new Scene(root);
                Stage stage = new Stage();
                stage.setScene(scene);
                stage.setTitle(Commands.titoloProgramma );
                stage.getIcons().add(new Image(fileIcona));
                stage.show();
            }
            
            if(sceltaLogica.contains("InterruttoreTemporizzato")){
                
                for(Ambiente ambiente : listaAmbienti){
                    
                    String confronto = ambiente.getNome()+" (Logica: "+ambiente.getTipoLogica()+")";
                    
                    if(confronto.equals(sceltaLogica)){
                        stanza = ambiente.getKey();
                    }
                }
                
                Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigInterruttoreTemp.fxml"));
                Scene scene = new Scene(root);
                Stage stage = new Stage();
                stage.setScene(scene);
                stage.setTitle(Commands.titoloProgramma );
                stage.getIcons().add(new Image(fileIcona));
                stage.show();
            }
           
            //Modificare per aggiungere un nuovo tipo
            
        }else{
            Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Non hai selezionato nessuna logica da configurare");
            dialogoAllerta.showAndWait();
        }
        
    }
        
    public void callGestioneNotifiche () throws IOException {
        // Opens the notifications window as a new Stage. The caller, notificheButton, hides the
        // current window before calling this.
        Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigNotifiche.fxml"));
        Scene scene = new Scene(root);
        Stage stage = new Stage();
        stage.setScene(scene);
        stage.setTitle(Commands.titoloProgramma);
        stage.getIcons().add(new Image(fileIcona));
        stage.show();
    }  
    
     public void setBox () {
        
        // Copies the prepared text into the box. readProperties turns null into an empty string,
        // so the box is never set to null once readProperties has run.
        nomeAziendaBox.setText(nomeAziendaTesto);      
    }
    
    public void readProperties () throws SQLException, ClassNotFoundException {
    
        Commands.dbSetVariabiliIndex();
        // strNomeAzienda is read after dbSetVariabiliIndex returns, so its value is whatever that
        // call leaves in the static field.
        if (strNomeAzienda != null   )  
            nomeAziendaTesto=strNomeAzienda; 
        else 
            nomeAziendaTesto="";
    }

     public void readBox () {
        
        nomeAzienda = nomeAziendaBox.getText();
        // Falls back to an empty string so the value passed to the UPDATE is never null.
        if (nomeAzienda==null) nomeAzienda="";
    }
     
     public void setNomeAzienda () throws IOException, SQLException, ClassNotFoundException  {
         
         scriviQueryVariabileAmbiente("nome_azienda",nomeAzienda); 
         
     }
     
     public void scriviQueryVariabileAmbiente(String chiave, String valore) throws SQLException, ClassNotFoundException{
         
         // backslashes and single quotes are doubled so the value stays inside the SQL string literal
         String valoreSicuro = valore == null ? null : valore.replace("\\", "\\\\").replace("'", "''");
         // chiave is inserted unquoted as the column name, and the value goes inside single
         // quotes. For example, the value Bar's is written as 'Bar''s'. A null value would
         // concatenate as the four letters null inside the quotes, not SQL NULL. The row is chosen
         // by the static idConfGenerale of ZigbeeNotificheController.
         String command = "UPDATE zigbee_configurazioneGenerale SET "+chiave+" = '"+ valoreSicuro +"' WHERE id = '"+ZigbeeNotificheController.idConfGenerale+"'";
         Commands.dbUpdateVariabileAmbiente(command);
         
     }

    @FXML
    private void aggiungi(ActionEvent event) throws IOException {

        // The new window is shown first and the current one is hidden afterwards, so a failed load
        // leaves the current window open.
        Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigAggiungiStanza.fxml"));
        Scene scene = new Scene(root);
        Stage stage = new Stage();
        stage.setScene(scene); 
        stage.setTitle(Commands.titoloProgramma);
        stage.getIcons().add(new Image(fileIcona));
        stage.show();
        ((Node)(event.getSource())).getScene().getWindow().hide();
    }

     public void riempiListe() throws ClassNotFoundException, SQLException, IOException{

        // The device lists are refreshed only when the connection test returns true. Otherwise
        // this returns quietly and the lists keep their previous contents.
        if(Commands.dbTestConnessione()){
            Commands.dbRiempiListeInterruttore();
            Commands.dbRiempiListeContatto();
            Commands.dbRiempiListeLuce();  
            Commands.dbRiempiListePulsante();
            Commands.dbRiempiListeSirena();
            Commands.dbRiempiListeTemperatura(); 
            Commands.dbRiempiListeMovimento(); 
            Commands.dbRiempiListeLuminosita();
        } 
    }
    
    public void versione() throws SQLException, ClassNotFoundException, MalformedURLException, IOException {

        // Last step of initialize, so a failure in any earlier step skips it.
        Commands.dbSelectVersione();

    }

    @FXML
    private void ConnectionDataBase(ActionEvent event) throws IOException {

        // Opens the database connection window undecorated, without a title. The current window
        // stays visible.
        Parent root = FXMLLoader.load(getClass().getResource("connessioneDataBase.fxml"));
        Scene scene = new Scene(root);
        Stage stage = new Stage();
        stage.initStyle(StageStyle.UNDECORATED);
        stage.setScene(scene);
        stage.getIcons().add(new Image(fileIcona));
        stage.show();
    }

    public void riempiTendinaDispositivi(){
        // Clearing first keeps repeated refreshes from adding duplicate entries.
        selectDisp.getItems().clear();
        selectDisp.getItems().addAll(listaDispositivi);

    }



    @FXML
    private void selectDisp(ActionEvent event) throws ClassNotFoundException, SQLException {

    }

    @FXML
    private void modificaDisp(ActionEvent event) throws IOException {

        // The selection is kept in a public static field before the box is reset, and the
        // maintenance window is loaded after that.
        nomeDispScelto =selectDisp.getValue();
        if (nomeDispScelto != null) {
            // Resets the box to an empty string rather than null.
            selectDisp.setValue("");
            Parent root = FXMLLoader.load(getClass().getResource("manutenzioneDispositivi.fxml"));
            Scene scene = new Scene(root);
            Stage stage = new Stage();
            stage.setScene(scene);
            stage.getIcons().add(new Image(fileIcona));
            stage.show();} else {

                Alert dialogoPosizioneDisp = new Alert(Alert.AlertType.WARNING, "Non hai selezionato nessun dispositivo\nda configurare");
                dialogoPosizioneDisp.showAndWait();

        }

    }



    private void riempiTendinaDisp() throws ClassNotFoundException, SQLException{

        // The list is reloaded from the database first, then copied into the combo box, so the box
        // shows the newest entries.
        Commands.dbRiempiListaDispositivo();
        riempiTendinaDispositivi();

    }

    @FXML
    private void listaTendina(MouseEvent event) throws ClassNotFoundException, SQLException {

        // Runs on each mouse event bound to the device combo box, so the list is rebuilt from the
        // database every time before it is used.
        riempiTendinaDisp();
    }



}
