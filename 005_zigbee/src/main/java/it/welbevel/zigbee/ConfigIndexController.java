/*
 * Drives the main configuration window: on load it builds the menu bar and title area, reloads
 * device and environment data through the Commands helper, and shows the company name read from
 * the database in a text field. Most buttons and menu entries open a separate FXML window in a new
 * Stage. Those windows get the Main.nameThemeCss stylesheet when Main.theme equals Main.scuro,
 * while dialogs get dialog.css and the myDialog class instead. Saving follows a fixed chain:
 * reload lists, read the text field, write the value with an UPDATE, read it back, then redisplay
 * it. State is shared with other windows through public static fields such as stanza,
 * nomeDispScelto and the ObservableLists, which live for the whole JVM.
 */
package it.welbevel.zigbee;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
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
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.MenuBar;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class ConfigIndexController implements Initializable 
{
    
    /**
     * The public static lists below are created once per JVM and shared with every class that
     * reads them, so they keep their contents when this window is closed and reopened; only those
     * this class clears explicitly start empty again.
     */
    public static ObservableList listaDispositivi = FXCollections.observableArrayList();//lista dispositivi comuni
    public static ObservableList listInterruttore = FXCollections.observableArrayList(); //lista interruttori
    public static ObservableList listContatto = FXCollections.observableArrayList(); //lista contatti
    public static ObservableList listTemperatura = FXCollections.observableArrayList(); //lista sensori di temperatura
    public static ObservableList listLuce = FXCollections.observableArrayList(); //lista luci
    public static ObservableList listSirena = FXCollections.observableArrayList(); //lista Sirene
    public static ObservableList listPulsante = FXCollections.observableArrayList(); //lista Pulsanti
    public static ObservableList listSensoreMovimento = FXCollections.observableArrayList(); //lista di tutti i sensori di movimento
    public static ObservableList listSensoreLuminosita = FXCollections.observableArrayList(); //lista di tutti i sensori di luminosità
    /**
     * Option strings appended by setListTemi; initialize and update clear both lists first,
     * otherwise each reload would append Light, Dark, True and False again.
     */
    public static ObservableList listTemiZcon = FXCollections.observableArrayList();
    public static ObservableList listUndecoratedZcon = FXCollections.observableArrayList();

    
    /**
     * Set to true at the start of initialize; invio, save and update choose between the success
     * alert and the warning alert from it.
     */
    private boolean fatto; //variabile per verificare se le modifiche ad una proprietà sono state fatte con succeso 

    /**
     * Value typed by the user, captured by readBox and written by setNomeAzienda; readBox maps
     * null to an empty string before storing it here.
     */
    private String nomeAzienda;
    /**
     * Value read back from the database by readProperties and shown by setBox, kept apart from
     * nomeAzienda so the box shows what was stored rather than what was typed.
     */
    private String nomeAziendaTesto;
    /**
     * Of these three, only logica is set from code in this class, by setAmbiente.
     */
    private String key;
    private String nome;
    private String logica;
    
    /**
     * Written by controlloLogicaSelezionata before the matching configuration window is loaded; if
     * no environment label matches, it keeps its previous value.
     */
    public static String stanza;        //chiave dell'ambiente scelto per la configurazione di una logica
    /**
     * Set by modificaDisp from the device combo box before the null check, so it holds null when
     * nothing was chosen.
     */
    public static String nomeDispScelto;
    /**
     * readProperties reads this right after Commands.dbSetVariabiliIndex and treats null as no
     * stored name.
     */
    public static String strNomeAzienda;
	
    /**
     * initialize copies its current items into selectMode, while update clears it and makes it the
     * combo box's own item list, so after a refresh later changes to list1 show up directly in the
     * combo box.
     */
    public static ObservableList list1 = FXCollections.observableArrayList(); //lista di modalità dal quale si può scegliere in base a quale modalità si vuole configurare
    /**
     * Passed to new Image(...) as a relative path with no URL scheme, which JavaFX resolves as a
     * classpath resource.
     */
    public static String fileIcona = "img/ZigbeeConfig.png"; //variabile che indica il percorso dell'icona usata dalle finestre
    /**
     * Replaced with a new empty list at each setAmbiente call, so a reference taken before that
     * call still points to the old list.
     */
    public static ArrayList<Ambiente> listaAmbienti; //lista di tutti gli ambienti
     
   /**
    * Static and named like its class, so expressions such as Commands.titoloProgramma go through
    * this field; static members resolve to the same class members either way.
    */
   private static Commands Commands = new Commands();
    
    /**
     * Items come from list1; its value is the label that controlloLogicaSelezionata parses.
     */
    @FXML
    private ComboBox<String> selectMode; //ComboBox in cui sono presenti le modalità tra le quali l'utente può scegliere a quale modalità vuole accedere
    @FXML
    private Button confermaButton;
    @FXML
    private Button notificheButton;
    @FXML
    private TextField nomeAziendaBox; //popola la Textfield con i dati presenti nel DataBase riguardante il nome dell'azienda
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
    /**
     * Filled by riempiTendinaDispositivi from listaDispositivi; its value is reset to an empty
     * string after modificaDisp reads it.
     */
    @FXML
    private ComboBox<String> selectDisp;
    @FXML
    private Button modificaDisp;
    @FXML
    private Button ButtonSetting;
    /**
     * Receives the File, About and Info menus built by setMenuBar; setStrumentBar hides it unless
     * Main.undecorated is "true".
     */
    @FXML
    private MenuBar barOption;
    /**
     * Shows the literal "5" set in setStrumentBar, the same literal checkUpdate compares against.
     */
    @FXML
    private Text valueVersionTitolo;
    @FXML
    private Text titolo;
    @FXML
    private ImageView logo;
    /**
     * Two title texts, only one visible at a time, chosen by theme in setStrumentBar.
     */
    @FXML
    private Text titoloAppDark;
    @FXML
    private Text titoloAppWhite;
   
    
    //Getters and Setters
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
    
    
  /**
   * Runs once when the view loads, in a fixed order: title and menu bar, theme option lists,
   * device lists, environments, the general configuration id, the mode combo box, then the company
   * name. A step runs only if the earlier ones did not throw. An SQLException opens the error
   * window, while ClassNotFoundException and IOException are only logged, leaving the window
   * partly filled.
   */
  @Override
    public void initialize(URL url, ResourceBundle rb)
    {    
        fatto = true;
        try {
          
            // These static lists survive a reload of the view, so they are emptied before
            // setListTemi appends to them.
            listTemiZcon.clear();
            listUndecoratedZcon.clear();
            
            setStrumentBar();
            setMenuBar();
            setListTemi();
            riempiListe(); 
            setAmbiente();
            Commands.setIdConfigurazioneGenerale();
            // addAll copies what list1 holds at this moment; the combo box is not linked to list1
            // until update calls setItems.
            selectMode.getItems().addAll(list1);  //metto negli items della combobox tutte le voci della lista list1
            readProperties();   //chiamo il mothodo readProperties per leggere dal DataBase il nome dell'azienda
            setBox();           //chiamo l'omonimo mothodo per metter nella box il nome dell'azienda letto
            Commands.controlloProperties();
            Commands.controlloDataBase();
            versione();
            
        } catch (SQLException ex) {
            
                  // The error window is undecorated, gets the theme stylesheet only under the dark
                  // theme, and is shown without hiding this window; if error.fxml cannot be loaded
                  // the IOException is only logged.
                  try {
                 Parent root2 = FXMLLoader.load(getClass().getResource("error.fxml"));
                Scene scene2 = new Scene(root2);
                Stage stage2 = new Stage();
                
                 if (Main.theme.equals(Main.scuro)) {
                    String css = this.getClass().getResource(Main.nameThemeCss).toExternalForm();
                    scene2.getStylesheets().add(css);
                }  
            stage2.initStyle(StageStyle.UNDECORATED);
                stage2.getIcons().add(new Image(fileIcona));
                stage2.setScene(scene2);
                stage2.show();
                
            } catch (IOException ex1) {
                Logger.getLogger(ConfigIndexController.class.getName()).log(Level.SEVERE, null, ex1);
            }

        } catch (ClassNotFoundException ex) {
            Logger.getLogger(ConfigIndexController.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(ConfigIndexController.class.getName()).log(Level.SEVERE, null, ex);
        }		
    }   
    
    /**
     * Does nothing; the chosen mode is read only when conferma runs controlloLogicaSelezionata.
     */
    @FXML
    private void selectMode(ActionEvent event) 
    {
    }
    @FXML
    private void conferma(ActionEvent event) throws IOException, URISyntaxException 
    {
           controlloLogicaSelezionata(event);
    }
    /**
     * The main window is hidden, not closed, before the notifications window opens; if loading
     * that window throws, the exception propagates and the main window stays hidden.
     */
    @FXML
    private void notificheButton(ActionEvent event) throws IOException 
    {
        ((Node) event.getSource()).getScene().getWindow().hide();//chiudo la scena principale
        callGestioneNotifiche();
    }
    /**
     * Applies the company name: deletes ./logFuture.log if present, then runs the same read, write
     * and reread chain as save and reports the result in a modal alert. Any exception in the chain
     * shows the error alert, but steps finished before it, such as the database update, are not
     * undone.
     */
    @FXML
    private void invio(ActionEvent event) 
    {
        // The path is relative to the process working directory; File.delete reports failure by
        // returning false rather than throwing, so a failed delete does not stop the save.
        File logFuture = new File("./logFuture.log"); //controllo se è presente il file logFuture.log e, se presente, lo elimino
        if (logFuture.exists()) {          
            logFuture.delete();
        } 
         try {
			 
            // riempiListe runs first; when dbTestConnessione returns false it does nothing and the
            // chain still continues to the write.
            riempiListe();
            readBox();         //chiamo il mothodo readBox per andare a leggere le textfield e creare le stringe corrette
            setNomeAzienda();  //salvo il nome dell'azienda nel DataBase
            readProperties();  //chiamo il mothodo readProperties per rileggere dal DataBase il nome dell'azienda
            setBox();          //chiamo il mothodo setBox per metter nella box il nome dell'azienda letto
	
            if (fatto){          //controllo che sia stata fatta una modifica e che abbia avuto successo
                // showAndWait blocks until the dialog is closed; the icon and dark styling are
                // applied to the dialog's own stage and pane before it is shown.
                Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Le modifiche sono state applicate");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stage.getIcons().add(new Image(this.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();
            } else {
                //si è verificato un errore
                Alert dialogoAllerta = new Alert(AlertType.WARNING, "File non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stage.getIcons().add(new Image(this.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();
            }
			  
        } catch (Exception e){
	
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "Errore Programma file non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stage.getIcons().add(new Image(this.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();

         }
    }
    /**
     * Asks for confirmation and ends the whole JVM with System.exit(0) on OK, which also closes
     * every other open window; Cancel leaves the application running.
     */
    @FXML
    private void closeApp(ActionEvent event)
    {
            Alert dialogoAllerta = new Alert(AlertType.CONFIRMATION, "Sei sicuro di voler chiudere " + Commands.titoloProgramma + "?");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();

            stage.getIcons().add(new Image(this.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            Optional<ButtonType> risposta = dialogoAllerta.showAndWait();
            // showAndWait returns the button pressed; only ButtonType.OK exits.
            if (risposta.get() == ButtonType.OK) {
                    System.exit(0);
            } else {
                    //Per abbandonare la chiusura del pannello di configurazione ZCON
                    dialogoAllerta.close();
            }
    }

    /**
     * Loads every environment with the name of its logic through an inner join, so environments
     * whose ext_id_logica has no matching logic row are left out. After the load, logica holds the
     * type of the last environment, in list order, whose type is one of the five names tested
     * below; other types leave it unchanged.
     */
    public void setAmbiente () throws SQLException, ClassNotFoundException {
	// A fresh list replaces the previous one before the query runs, so entries from an earlier
	// call are not carried over.
	listaAmbienti = new ArrayList<Ambiente>();//Ricordati di inizializzare la lista e riempirla
	String sqlCommandAmbiente = "SELECT zca.id, zca.nomeAmbiente, zcl.nomeLogica FROM zigbee_configurazioneAmbiente zca " +
		                   "INNER JOIN zigbee_configurazioneLogica zcl " +
		                   "ON zcl.id = zca.ext_id_logica";
	
       // The iterator is created after this call, so it walks whatever listaAmbienti holds once
       // the call returns; if it is still empty the loop is skipped.
       Commands.dbSelectConfigurazioneAmbiente(sqlCommandAmbiente);
       Iterator<Ambiente> itr = listaAmbienti.iterator();

       
       if (!listaAmbienti.isEmpty()) {
            while (itr.hasNext()) {
           
            // Example: environments typed SalaServer, Altro, ControlloTensione in that order set
            // logica to SalaServer, leave it there at Altro, then overwrite it with
            // ControlloTensione.
            Ambiente ambiente = itr.next();
            
            if (ambiente.getTipoLogica().equals("SalaServer")) {              
		setLogica(ambiente.getTipoLogica());
	    }
	    if (ambiente.getTipoLogica().equals("ControlloAccessi")) {
		setLogica(ambiente.getTipoLogica());
	    }
            if (ambiente.getTipoLogica().equals("ControlloTensione")) {
		setLogica(ambiente.getTipoLogica());
	    }  
            if (ambiente.getTipoLogica().equals("ControlloLuciEsterne")) {
		setLogica(ambiente.getTipoLogica());
	    }  
            if (ambiente.getTipoLogica().equals("InterruttoreTemporizzato")) {
		setLogica(ambiente.getTipoLogica());
	    }    
	  }
        }
    }
    
    // ------------------------------------------------------------------------
    //
    // metodi per gestire una modalità
    //
     public void controlloLogicaSelezionata(ActionEvent event) throws IOException {
        
        // The selected label must match the format built below for the stanza lookup. The keyword
        // checks use contains on the whole label, environment name included, and they are separate
        // ifs, so a label containing two keywords opens two windows.
        String sceltaLogica = (String) selectMode.getValue();//leggo la modalità scelta
		
            // Null means nothing was picked and leads to the warning below; any other value hides
            // the main window before a configuration window is opened.
            if (sceltaLogica != null){
                ((Node) event.getSource()).getScene().getWindow().hide();

            // stanza salva la chiave dell'ambiente
            if (sceltaLogica.contains("SalaServer")) {
            for (Ambiente ambiente : listaAmbienti) {
            // Example: an environment named Ufficio with logic SalaServer gives "Ufficio (Logica:
            // SalaServer)". The loop does not break, so if two environments produce the same label
            // the later key wins.
            String confronto = ambiente.getNome() + " " + "(Logica: " + ambiente.getTipoLogica() + ")";
            if (confronto.equals(sceltaLogica)) {
                    stanza = ambiente.getKey();
            }
            }
        // Apre la finestra di configurazione della modalità 
        Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigSalaServer.fxml"));
        // Each branch repeats this pattern: a new Stage with the program title and icon, the theme
        // stylesheet only under the dark theme, shown without blocking.
        Scene scene = new Scene(root);
        Stage stage = new Stage();
      
        if (Main.theme.equals(Main.scuro)) {
            String css = this.getClass().getResource(Main.nameThemeCss).toExternalForm();
            scene.getStylesheets().add(css);
                }  
        stage.setScene(scene);   
        stage.setTitle(Commands.titoloProgramma);
        stage.getIcons().add(new Image(fileIcona));
        stage.show();

            }
              
            // Same lookup and window pattern as the SalaServer branch, loading this logic's own
            // configuration FXML; the three branches below follow it too.
            if (sceltaLogica.contains("ControlloAccessi")) {
		for (Ambiente ambiente : listaAmbienti) {
		    String confronto = ambiente.getNome() + " " + "(Logica: " + ambiente.getTipoLogica() + ")";
		    if (confronto.equals(sceltaLogica)) {
                        stanza = ambiente.getKey();
                    }
		}
		    
                Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigControlloAccessi.fxml"));
                Scene scene = new Scene(root);
		Stage stage = new Stage();
                
                if (Main.theme.equals(Main.scuro)) {
                    String css = this.getClass().getResource(Main.nameThemeCss).toExternalForm();
                    scene.getStylesheets().add(css);
                }  
                
                stage.setScene(scene);  
                stage.setTitle(Commands.titoloProgramma);
                stage.getIcons().add(new Image(fileIcona));
		stage.show();                                
            
                 }
            
                 if (sceltaLogica.contains("ControlloTensione")) {
		    for (Ambiente ambiente : listaAmbienti) {
		        String confronto = ambiente.getNome() + " " + "(Logica: " + ambiente.getTipoLogica() + ")";
		        if (confronto.equals(sceltaLogica)) {
                            stanza = ambiente.getKey();
                        }
		    }
		    
                    Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigControlloTensione.fxml"));
                    Scene scene = new Scene(root);
		    Stage stage = new Stage();
                
                    if (Main.theme.equals(Main.scuro)) {
                        String css = this.getClass().getResource(Main.nameThemeCss).toExternalForm();
                        scene.getStylesheets().add(css);
                    }  
                
                    stage.setScene(scene);   
                    stage.setTitle(Commands.titoloProgramma);
                    stage.getIcons().add(new Image(fileIcona));
		    stage.show();                              
                }
                    
                if (sceltaLogica.contains("ControlloLuciEsterne")) {
		    for (Ambiente ambiente : listaAmbienti) {
		        String confronto = ambiente.getNome() + " " + "(Logica: " + ambiente.getTipoLogica() + ")";
		        if (confronto.equals(sceltaLogica)) {
                            stanza = ambiente.getKey();
                        }
		    }
		    
                    Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigControlloLuciEsterne.fxml"));
                    Scene scene = new Scene(root);
                    Stage stage = new Stage();
                
                    if (Main.theme.equals(Main.scuro)) {
                        String css = this.getClass().getResource(Main.nameThemeCss).toExternalForm();
                        scene.getStylesheets().add(css);
                    }  
                
                    stage.setScene(scene); 
                    stage.setTitle(Commands.titoloProgramma);
                    stage.getIcons().add(new Image(fileIcona));
                    stage.show();  
                                                              
                }  
                  
                    
                if (sceltaLogica.contains("InterruttoreTemporizzato")) {
                    for (Ambiente ambiente : listaAmbienti) {
                        String confronto = ambiente.getNome() + " " + "(Logica: " + ambiente.getTipoLogica() + ")";
                        if (confronto.equals(sceltaLogica)) {
                            stanza = ambiente.getKey();
                        }
                    }
                    
                    Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigInterruttoreTemp.fxml"));
                    Scene scene = new Scene(root);
                    Stage stage = new Stage();
                
                    if (Main.theme.equals(Main.scuro)) {
                        String css = this.getClass().getResource(Main.nameThemeCss).toExternalForm();
                        scene.getStylesheets().add(css);
                    }  
                
                    stage.setScene(scene);  
                    stage.setTitle(Commands.titoloProgramma);
                    stage.getIcons().add(new Image(fileIcona));
                    stage.show();       
            
                } 

                } else {
                // Shown only when nothing is selected; the main window stays visible in this case.
                Alert dialogoAllerta = new Alert(AlertType.WARNING, "Non hai selezionato nessuna logica da configurare");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stage.getIcons().add(new Image(this.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();    
            }
        }  
        
    
    /**
     * Opens the notifications window as a decorated stage titled with the program title; hiding
     * the main window is left to the caller, as notificheButton does.
     */
    public void callGestioneNotifiche() throws IOException {
            Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigNotifiche.fxml"));
            Scene scene = new Scene(root);
            Stage stage = new Stage();
            
            if (Main.theme.equals(Main.scuro)) {
                String css = this.getClass().getResource(Main.nameThemeCss).toExternalForm();
                scene.getStylesheets().add(css);
            }  
            
            stage.setScene(scene);  
            stage.setTitle(Commands.titoloProgramma);
            stage.getIcons().add(new Image(fileIcona));
            stage.show();    
    }
    
    /**
     * Copies nomeAziendaTesto into the text field; it must run after readProperties, otherwise it
     * shows the value from an earlier read.
     */
    public void setBox(){
		
	//metto nella box il nome dell'azienda
	 nomeAziendaBox.setText(this.nomeAziendaTesto);
	
    }
    /**
     * Commands.dbSetVariabiliIndex is called first because the name is taken from the static
     * strNomeAzienda afterwards; a null there becomes an empty string, so setBox always gets a
     * non-null value.
     */
    public void readProperties() throws SQLException, ClassNotFoundException{
	
        Commands.dbSetVariabiliIndex();
        if(strNomeAzienda!=null) {
            
            this.nomeAziendaTesto = strNomeAzienda;
        } else {
            
            this.nomeAziendaTesto = "";
            }
      	
    }
    /**
     * The null check guarantees that setNomeAzienda never receives null from this method.
     */
    public void readBox(){
		
        this.nomeAzienda = nomeAziendaBox.getText();
        if (this.nomeAzienda == null)   {this.nomeAzienda = "";};
		
    }
    /**
     * Writes the captured name into the nome_azienda column; readBox must run first, or whatever
     * nomeAzienda held before is written.
     */
    public void setNomeAzienda() throws IOException, SQLException, ClassNotFoundException{
	
        scriviQueryVariabileAmbiente("nome_azienda", nomeAzienda);
		
    }
    
    /**
     * Builds an UPDATE on zigbee_configurazioneGenerale that sets column chiave to valore for the
     * row whose id is ZigbeeNotificheController.idConfGenerale. Only valore is quoted and escaped;
     * chiave is inserted as written, so callers pass a fixed column name such as nome_azienda.
     */
    public void scriviQueryVariabileAmbiente(String chiave, String valore) throws SQLException, ClassNotFoundException{
	
	//raddoppio gli apici per non spezzare la stringa SQL
	String valoreSql = valore != null ? valore.replace("'", "''") : null;
	// Single quotes in the value are doubled so the SQL literal stays closed: Bar d'Italia becomes
	// Bar d''Italia. A null value is concatenated as the text null inside quotes, not as SQL NULL.
	String command = "UPDATE zigbee_configurazioneGenerale SET " +chiave+ " = '"+valoreSql+"' WHERE id = '"+ZigbeeNotificheController.idConfGenerale+"'";
	
	Commands.dbUpdateVariabileAmbiente(command);
    }

	/**
	 * Opens the add-room window and only then hides the main window, so a failed FXML load throws
	 * before anything is hidden.
	 */
	@FXML
	private void aggiungi(ActionEvent event) throws IOException {
		
                Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigAggiungiStanza.fxml"));
                    Scene scene = new Scene(root);
                    Stage stage = new Stage();
                
                    if (Main.theme.equals(Main.scuro)) {
                        String css = this.getClass().getResource(Main.nameThemeCss).toExternalForm();
                        scene.getStylesheets().add(css);
                    }  
                
                    stage.setScene(scene);                    
                    stage.setTitle(Commands.titoloProgramma);
                    stage.getIcons().add(new Image(fileIcona));
                    stage.show(); 
                    ((Node) event.getSource()).getScene().getWindow().hide();//chiudo la scena
	}
	
	
	/**
	 * Reloads each device-type list through Commands, in a fixed order, only when
	 * dbTestConnessione returns true; otherwise it returns without error and the lists keep their
	 * earlier contents.
	 */
	public void riempiListe() throws ClassNotFoundException, SQLException, IOException{
		
		//prima controllo che il programma riesca a connettersi al DataBase
		if (Commands.dbTestConnessione()) {
                    
                    
			Commands.dbRiempiListeInterruttore(); //riempio la lista degli interruttori presenti all'atto della scelta delle configurazioni
			
			Commands.dbRiempiListeContatto(); //riempio la lista dei contatti presenti all'atto della scelta delle configurazioni
			
			Commands.dbRiempiListeLuce(); //riempio la lista delle luci presenti all'atto della scelta delle configurazioni
			
			Commands.dbRiempiListePulsante(); //riempio la lista dei pulsanti presenti all'atto della scelta delle configurazioni
			
                        Commands.dbRiempiListeSirena(); //riempio la lista delle sirene presenti all'atto della scelta delle configurazioni
                        
                        Commands.dbRiempiListeTemperatura(); //riempio la lista dei sensori di temperatura
                        
                        Commands.dbRiempiListeMovimento(); //riempio la lista dei sensori di movimento
                        
                        Commands.dbRiempiListeLuminosita(); //riempio la lista dei sensori di luminosità
		}//chiudo il controllo del connessione al DataBase
		
	}
        
        /**
         * Delegates the version lookup to Commands; checkUpdate calls it after downloadVersione
         * and before reading strUltimaVersioneConf.
         */
        public void versione() throws SQLException, ClassNotFoundException, MalformedURLException, IOException{
            
            Commands.dbSelectVersione();   
        }
        
   
    /**
     * Opens the database connection window as an undecorated stage with the shared icon; the main
     * window stays open.
     */
    @FXML
    private void ConnectionDataBase(ActionEvent event) throws IOException {
        
        //Gli faccio aprire una nuova finestra con il file:
        Parent root = FXMLLoader.load(getClass().getResource("connessioneDataBase.fxml"));
        Scene scene = new Scene(root);
        Stage stage = new Stage();
        
        if (Main.theme.equals(Main.scuro)) {
            String css = this.getClass().getResource(Main.nameThemeCss).toExternalForm();
            scene.getStylesheets().add(css);
        } 

        stage.initStyle(StageStyle.UNDECORATED);    
        stage.setScene(scene); 
        stage.getIcons().add(new Image(fileIcona));
        stage.show();    
      
    }


    
     /**
      * Clears before adding, so repeated calls leave exactly the current contents of
      * listaDispositivi in the combo box, in the same order.
      */
     public void riempiTendinaDispositivi() 
    {	
        selectDisp.getItems().clear();//riempio la lista con tutti i ogetti letti dal database
        selectDisp.getItems().addAll(listaDispositivi);
    }
    
     /**
      * Does nothing; the chosen device is read only by modificaDisp.
      */
     @FXML 
    private void selectDisp(ActionEvent event) throws ClassNotFoundException, SQLException 
    {

    }
    
    /**
     * Stores the selection in the static nomeDispScelto before checking it, then opens the
     * maintenance window; a null selection shows a warning instead.
     */
    @FXML
    private void modificaDisp(ActionEvent event) throws IOException
    {       
       nomeDispScelto = (String) selectDisp.getValue(); //prendo la stringa di nome del dispostivio scelto dall'utente per la configurazione!

       if(nomeDispScelto != null)////Controllo se il nome del dispositivo è null altrimenti apro una nuova scena!!
       {
            // The static field already holds the chosen name, so the combo box value can be
            // cleared before the new window is loaded.
            selectDisp.setValue("");
            Parent root = FXMLLoader.load(getClass().getResource("manutenzioneDispositivi.fxml"));
            Scene scene = new Scene(root);
            Stage stage = new Stage();
        
            if (Main.theme.equals(Main.scuro)) {
                String css = this.getClass().getResource(Main.nameThemeCss).toExternalForm();
                scene.getStylesheets().add(css);
            }  
        
            stage.setScene(scene);    
            stage.getIcons().add(new Image(fileIcona));  
            stage.show();       
	    }
       else //Nessun dispositivo da configurare
       {
           Alert dialogoPosizioneDisp = new Alert(AlertType.WARNING, "Non hai selezionato nessun dispositivo\nda configurare");
            DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
            Stage stage = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
            stage.getIcons().add(new Image(this.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoPosizioneDisp.showAndWait();
       }
       
    }
    
     /**
      * Database load first, then the combo box copy; reversing the calls would show the previous
      * list.
      */
     private void riempiTendinaDisp() throws ClassNotFoundException, SQLException
    {
        Commands.dbRiempiListaDispositivo();
        riempiTendinaDispositivi();
    }
     
    /**
     * Bound to a mouse event in the FXML, so the device list is re-read from the database each
     * time it fires, without a full refresh.
     */
    @FXML
    private void listaTendina(MouseEvent event) throws ClassNotFoundException, SQLException 
    {
            riempiTendinaDisp();
    }
    
     /**
      * Opens the settings window as an undecorated stage; the Options menu entry opens the same
      * FXML the same way.
      */
     @FXML
    private void ButtonSetting(ActionEvent event) throws IOException {
        
         Parent root = FXMLLoader.load(getClass().getResource("settingZCon.fxml"));
            Scene scene = new Scene(root);
            Stage stage = new Stage();
        
            if (Main.theme.equals(Main.scuro)) {
                String css = this.getClass().getResource(Main.nameThemeCss).toExternalForm();
                scene.getStylesheets().add(css);
            }  
            
            stage.initStyle(StageStyle.UNDECORATED);
            stage.setScene(scene);    
            stage.getIcons().add(new Image(fileIcona));  
            stage.show();     
    }
    
    /**
     * Appends without clearing, so callers must clear both lists first, as initialize and update
     * do.
     */
    private void setListTemi(){
        
        listTemiZcon.add("Light");
        listTemiZcon.add("Dark");
        listUndecoratedZcon.add("True");
        listUndecoratedZcon.add("False");
        
    }
    
     @FXML
    private void barOption(MouseEvent event) {
        

    }
    /**
     * Builds the menus in code each time it is called, so it must run once per window: a second
     * call would add a second set of File, About and Info menus. Menu actions open windows, save,
     * refresh, exit, check for updates, restart, or open the manual in the desktop browser.
     */
    private void setMenuBar(){
        
        //Menu File
        javafx.scene.control.Menu file = new javafx.scene.control.Menu("File");
        javafx.scene.control.MenuItem options = new javafx.scene.control.MenuItem("Options");
        javafx.scene.control.MenuItem save = new javafx.scene.control.MenuItem("Save");
        javafx.scene.control.MenuItem refresh = new javafx.scene.control.MenuItem("Refresh");
        javafx.scene.control.MenuItem close = new javafx.scene.control.MenuItem("Close");
        // Items appear in insertion order: Save, Refresh, Close, Options.
        file.getItems().add(save);
        file.getItems().add(refresh);
        file.getItems().add(close);
        file.getItems().add(options);
       
        //Menu About
        javafx.scene.control.Menu about = new javafx.scene.control.Menu("About");
        javafx.scene.control.MenuItem cUpdate = new javafx.scene.control.MenuItem("Controllo Aggiornamenti");
        javafx.scene.control.MenuItem restart = new javafx.scene.control.MenuItem("Restart ZCon");
        
        javafx.scene.control.MenuItem help = new javafx.scene.control.MenuItem("Help");
        about.getItems().add(cUpdate);
        about.getItems().add(restart);
        about.getItems().add(help);
        
        // variabile che serve creare il menu del comando Log
        javafx.scene.control.Menu log = new javafx.scene.control.Menu("Info");
        
        // voci del sottomenù ZCON Log
        javafx.scene.control.MenuItem zcon = new javafx.scene.control.MenuItem("ZCon Log");
        javafx.scene.control.MenuItem future = new javafx.scene.control.MenuItem("Future Update");
        
        // aggiunta delle voci del sottomenù alla variabile log che sarà il comando Log
        
        log.getItems().add(zcon);
        log.getItems().add(future);
          
        // The menus are added even when setStrumentBar has hidden the bar.
        barOption.getMenus().add(file); //add la Menù "File" nella menù principale
        barOption.getMenus().add(about); //add la Menù "About" nella menù principale
        barOption.getMenus().add(log);
        
        // Opens the log window titled Changelog, sized to the primary screen; an exception while
        // loading it is caught with no message, so nothing is shown.
        zcon.setOnAction(e -> {
            try {
                // la variabile root serve a leggere l'xml associato alla parte grafica del "LogZCon"
                Parent root = FXMLLoader.load(getClass().getResource("log.fxml"));
                // Lets the loaded root take keyboard focus.
                root.setFocusTraversable(true);
                Scene scene = new Scene(root);
                // variabile che associo per aprire la finestra grafica associata
                Stage stage = new Stage();
                
                if (Main.theme.equals(Main.scuro)) {
                  String css = this.getClass().getResource(Main.nameThemeCss).toExternalForm();
                  scene.getStylesheets().add(css);
                }  
                
                // serve trrovare larghezza e la lunghezza dello schermo utilizzato
                javafx.stage.Screen screen = javafx.stage.Screen.getPrimary();
                // getVisualBounds excludes areas such as the taskbar, so the stage covers the
                // usable screen area without being full-screen; example: a 1920x1080 screen with a
                // 40-pixel taskbar at the bottom gives a 1920x1040 stage.
                javafx.geometry.Rectangle2D bounds = screen.getVisualBounds();

                stage.setX(bounds.getMinX());
                stage.setY(bounds.getMinY());
                stage.setWidth(bounds.getWidth());
                stage.setHeight(bounds.getHeight());
                 
                
                stage.setScene(scene);
                stage.setTitle("Changelog");
              
                stage.getIcons().add(new Image(this.fileIcona));               
                stage.show(); 
                
            } catch (Exception e1) {
            }
        });       
        
        // Opens the future-updates window undecorated; load errors are caught as for the log
        // window.
        future.setOnAction(e -> {
            try {
                // la variabile root serve a leggere l'xml associato alla parte grafica della finestra
                Parent root = FXMLLoader.load(getClass().getResource("future.fxml"));
                Scene scene = new Scene(root);
                // variabile che associo per aprire la finestra grafica associata
                Stage stage = new Stage();              
                
                if (Main.theme.equals(Main.scuro)) {
                    String css = this.getClass().getResource(Main.nameThemeCss).toExternalForm();
                    scene.getStylesheets().add(css);
                }  
                
                stage.initStyle(StageStyle.UNDECORATED);
                stage.setScene(scene);    
                stage.getIcons().add(new Image(this.fileIcona));    
                stage.show();
            } catch (Exception e1) {
            }
        });  
        
        options.setOnAction(e -> {
            try {
                // la variabile root serve a leggere l'xml associato alla parte grafica della finestra
                Parent root = FXMLLoader.load(getClass().getResource("settingZCon.fxml"));
                Scene scene = new Scene(root);
                // variabile che associo per aprire la finestra grafica associata
                Stage stage = new Stage();              
                
                if (Main.theme.equals(Main.scuro)) {
                    String css = this.getClass().getResource(Main.nameThemeCss).toExternalForm();
                    scene.getStylesheets().add(css);
                }  
                
                stage.initStyle(StageStyle.UNDECORATED);
                stage.setScene(scene);    
                stage.getIcons().add(new Image(this.fileIcona));    
                stage.show();
            } catch (Exception e1) {
            }
        });
        
        // Save and Refresh reuse the same chains as the invio button and the F5 key.
        save.setOnAction(e ->{
            
            this.save();

        });
        
        refresh.setOnAction(e ->{
            
            this.update();

        });
      
        // Same confirmation and exit as the closeApp button.
        close.setOnAction(e ->{
            
            Alert dialogoAllerta = new Alert(AlertType.CONFIRMATION, "Sei sicuro di voler chiudere " + Commands.titoloProgramma + "?");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();

            stage.getIcons().add(new Image(this.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            Optional<ButtonType> risposta = dialogoAllerta.showAndWait();
            if (risposta.get() == ButtonType.OK) {
                    System.exit(0);
            } else {
                    //Per abbandonare la chiusura del pannello di configurazione ZCON
                    dialogoAllerta.close();
            }

        });
        
        // Runs checkUpdate, then deletes ./zigbee(win).version relative to the working directory;
        // any exception, including one inside checkUpdate, shows one warning alert and skips the
        // delete.
        cUpdate.setOnAction(e ->{
            
            try {
                checkUpdate();

                File version = new File("./zigbee(win).version");
                if( version.exists()){          
                    version.delete();
                } 
            }
            catch(Exception j){
                    Alert dialogoAllerta = new Alert(AlertType.WARNING, "Non sono riuscito a controllare la versione");
                    DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                    stage.getIcons().add(new Image(this.fileIcona));
                    if (Main.theme.equals(Main.scuro)) {
                        dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                        dialogPane.getStyleClass().add("myDialog");
                    }
                    dialogoAllerta.showAndWait();
            }


        });
        // Asks for confirmation and only on OK calls restartProgram, which ends this JVM once the
        // new process is started.
        restart.setOnAction(e ->{
            
            Alert conferma = new Alert(AlertType.CONFIRMATION, "Sei sicuro di voler riavviare ZCon" + "5" + "?");
            DialogPane dialogPane = conferma.getDialogPane();
            Stage stage = (Stage) conferma.getDialogPane().getScene().getWindow();
            stage.getIcons().add(new Image(this.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            }
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
	
            if (rispostaConferma.get() == ButtonType.OK) {
            this.restartProgram();
            }  
            else{
                
                conferma.close();
            }

        });
        // java.awt.Desktop.browse opens the manual's URI in the system default browser; errors,
        // such as a platform without desktop support, are caught with no message.
        help.setOnAction(e ->{try {           
            
            java.awt.Desktop desktop = java.awt.Desktop.getDesktop();
            
            java.net.URI uri = new java.net.URI("https://www.zcon-manual.example/zigbee/pdf/ManualeZCon.pdf"); 
            desktop.browse(uri);
            
        } catch (Exception e1) {
        }       
        });
    }
    
    /**
     * Same chain and alerts as invio, except that logFuture.log is not deleted and the success
     * text differs.
     */
    private void save(){
	 try{
			 
            riempiListe();
            readBox();         //chiamo il mothodo readBox per andare a leggere le textfield e creare le stringe corrette
            setNomeAzienda();  //salvo il nome dell'azienda nel DataBase
            readProperties();  //chiamo il mothodo readProperties per rileggere dal DataBase il nome dell'azienda
            setBox();          //chiamo il mothodo setBox per metter nella box il nome dell'azienda letto
	
            if (fatto){          //controllo che sia stata fatta una modifica e che abbia avuto successo
                Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Salvataggio effettuato con successo");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(this.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();
            } else {
                //si è verificato un errore
                Alert dialogoAllerta = new Alert(AlertType.WARNING, "File non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(this.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();
            }
         } catch (Exception e){
	
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "Errore Programma file non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(this.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();

         }
           
    }
    /**
     * Reloads the view state as initialize does, but first clears list1 so the environment modes
     * are not duplicated, then binds the combo box to list1 with setItems. Unlike initialize, it
     * does not rebuild the menu bar or title, and it reports the outcome in an alert; any
     * exception is printed and shown as an error alert.
     */
    private void update(){
	 try{
           list1.clear();
            listTemiZcon.clear();
            listUndecoratedZcon.clear();
            setListTemi();
            riempiListe();            
            setAmbiente();
            Commands.setIdConfigurazioneGenerale();
            // setItems makes list1 the combo box's live item list, replacing the copy made by
            // initialize.
            selectMode.setItems(list1);
            readProperties();
            setBox();
            Commands.controlloProperties();
            Commands.controlloDataBase();

            if (fatto){          //controllo che sia stata fatta una modifica e che abbia avuto successo
                Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Il programma è stato aggiornato completamente");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(this.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();
  
            } else {
                //si è verificato un errore
                Alert dialogoAllerta = new Alert(AlertType.WARNING, "File non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(this.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();
            }
			  
		} catch (Exception e){
		
                    e.printStackTrace();
                    Alert dialogoAllerta = new Alert(AlertType.ERROR, "Errore Programma file non aggiornato");
                    DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                    stageD.getIcons().add(new Image(this.fileIcona));
                    if (Main.theme.equals(Main.scuro)) {
                        dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                        dialogPane.getStyleClass().add("myDialog");
                    }
                    dialogoAllerta.showAndWait();

        }

	
} 
    
            
   /**
    * Downloads and reads the latest version through Commands, then compares
    * Commands.strUltimaVersioneConf with the literal "5" also shown in the title bar. Any
    * different value opens the version window; an equal one shows an information alert. A null
    * value throws NullPointerException at equals, which the update-check menu handler turns into
    * its warning.
    */
   private void checkUpdate() throws SQLException, ClassNotFoundException, IOException
           {
               
                Commands.downloadVersione();
                versione();           
           
                String strUltimaVersioneConf = Commands.strUltimaVersioneConf;
            
            if (!strUltimaVersioneConf.equals("5")) {
                
             Parent root6 = FXMLLoader.load(getClass().getResource("versionZCon.fxml"));
                Scene scene6 = new Scene(root6);
                Stage stage6 = new Stage();                    
                if (Main.theme.equals(Main.scuro)) {
                    String css = this.getClass().getResource(Main.nameThemeCss).toExternalForm();
                    scene6.getStylesheets().add(css);
                }              

	        stage6.initStyle(StageStyle.UNDECORATED);
                stage6.getIcons().add(new Image(this.fileIcona));           
                stage6.setScene(scene6);    
	        stage6.show();
               
            }
	          else { 
		       Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "L'ultima versione è già installata");
                       DialogPane dialogPane = dialogoAllerta.getDialogPane();
                       Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                       stageD.getIcons().add(new Image(this.fileIcona));
                       if (Main.theme.equals(Main.scuro)) {
                           dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                           dialogPane.getStyleClass().add("myDialog");
                       }
                       dialogoAllerta.showAndWait();
                      
	           
             }
              
            
           }
    /**
     * Writes a batch script into the directory read with Commands.leggiConfig and starts it with
     * cmd /c start before exiting, so the new instance is launched by a separate process.
     * Backslash paths and cmd tie this to Windows.
     */
    private void  restartProgram(){
        
        String path = Commands.leggiConfig("dirZCon");
        String itsFileLocation = path+"\\";
        try {
            // FileWriter overwrites any autoStart.bat already there. Example: with the directory
            // C:\App the script reads cd\, cd C:\App\, the program's executable, exit.
            BufferedWriter fileOut = new BufferedWriter(new FileWriter(path+"\\autoStart.bat"));

            fileOut.write("cd\\\n");
            fileOut.write("cd " + itsFileLocation + "\n");
            fileOut.write("ZCon.exe\n");
            fileOut.write("exit\n");

            // close flushes the buffered lines; without it cmd could run an empty script.
            fileOut.close();
        } catch (IOException e1) {

            e1.printStackTrace();
        }      
        
        // A write failure is only printed, and the launch below still runs with whatever script is
        // on disk.
        Runtime runtime = Runtime.getRuntime();
		try {
			// exec returns once cmd starts, and start detaches the script, so System.exit(0) ends
			// this instance while the script launches the new one; if exec throws, the exit is
			// skipped and this instance keeps running.
			runtime.exec("cmd /c start " + path +"\\autoStart.bat");
			System.exit(0);
		} catch (IOException e) {

			e.printStackTrace();
		}       
        
    }
    
    /**
     * When Main.undecorated equals exactly "true" (case-sensitive), shows the logo, the title
     * variant that matches the theme and the version text; any other value hides the menu bar
     * instead.
     */
    private void setStrumentBar(){
        
        if (Main.undecorated.equals("true")){
            
            titoloAppDark.setText("ZCon");
            titoloAppWhite.setText("ZCon");
            logo.setVisible(true);
            // The two checks are complementary, so exactly one title text is visible.
            if (Main.theme.equals(Main.scuro)) {             
                 titoloAppDark.setVisible(false);
                 titoloAppWhite.setVisible(true);
            }
            if (!Main.theme.equals(Main.scuro)) {             
                 titoloAppDark.setVisible(true);
                 titoloAppWhite.setVisible(false);            
            }
            valueVersionTitolo.setText("5");            
        } else {
            
            barOption.setVisible(false);
        }
        
    }

    /**
     * F5 runs the same refresh as the Refresh menu item; other keys are ignored.
     */
    @FXML
    private void keyPressed(KeyEvent event) {
        
        if(event.getCode() == KeyCode.F5){
            
            this.update();
        }
    }
    
}
