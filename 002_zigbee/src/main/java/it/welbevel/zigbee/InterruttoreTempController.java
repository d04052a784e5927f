/*
 * Drives the JavaFX screen for one room's timed switch: it loads the room name, two on/off time
 * bands and the chosen switch device from the database, lets the user edit them, checks the times
 * and writes them back. Every load goes through readProperties, which calls
 * Commands.dbSetVariabiliInterruttoreTempo for the room key and then copies the public static
 * strAccensione1, strSpegnimento1, strAccensione2, strSpegnimento2 and strNomeInterruttore fields
 * into instance state, after which setBox fills the text fields. Saving in Tastoinvio keeps a
 * fixed order: readBox captures the fields, controlloValori sets the validity flags,
 * scriviVariabili reads those flags to decide what to write, and then the screen is reloaded. The
 * flag fatto, shared by these steps, chooses between the success and warning dialogs.
 */
package it.welbevel.zigbee;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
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
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.stage.Stage;

public class InterruttoreTempController implements Initializable {
	
	
	/**
	 * Database helper through which every query and update on this screen goes; it also supplies
	 * the window title used when new stages are opened.
	 */
	private Commands Commands = new Commands(); 
	
	/**
	 * Prefix stored in the database before the switch name; the combo box shows the name without
	 * it and scriviVariabili puts it back. interruttoreBox empties it when unchecked and restores
	 * it when checked.
	 */
	private String tagInterruttore = "interruttore-";

	
	
	/**
	 * Switch name without the prefix, taken from the combo box by readBox or from
	 * strNomeInterruttore by readProperties; null or empty means an empty value is written for the
	 * switch.
	 */
	private String nomeDispInterruttore;
	/**
	 * Full stored switch name, prefix included, used by readProperties and by the checkbox handler
	 * to restore the selection; being static, it is shared by every instance.
	 */
	public static String strNomeInterruttore;
	
	
	
	//controllo ore
	private boolean bFascia1 = true;
	/**
	 * Together with bFascia1 above, false when a band has exactly one of its two times filled;
	 * controlloValori sets both and scriviVariabili refuses to save such a band.
	 */
	private boolean bFascia2 = true;
	boolean b;
	/**
	 * Outcome of the last save: controlloValori sets it from b1 to b4, scriviVariabili clears it
	 * for a half-filled band, and Tastoinvio picks its dialog from it.
	 */
	boolean fatto;
	/**
	 * Room name shown in the title field and quoted in the delete dialogs; static, so the last
	 * loaded name is visible to every instance.
	 */
	public static String titoloLavoro;
	/**
	 * Text of the four time fields in H:MM form, or empty for an unset time; controlloValori
	 * empties any that fails validation.
	 */
	private String timeAccensione1;
	private String timeSpegnimento1;
	private String timeAccensione2;
	private String timeSpegnimento2;
	/**
	 * Read by readProperties right after its database call; a null here is turned into an empty
	 * time.
	 */
	public static String strAccensione1;
	public static String strSpegnimento1;
	public static String strAccensione2;
	public static String strSpegnimento2;
	public static String  descDispInterruttore;
	/**
	 * Validity flags for the four times in field order (on 1, off 1, on 2, off 2); reset to true
	 * at the start of each controlloValori run.
	 */
	private boolean b1 = true;
	private boolean b2 = true;
	private boolean b3 = true;
	private boolean b4 = true;
	/**
	 * Hour and minute halves split off by readBox; only refreshed for non-empty fields, so they
	 * can hold values from an earlier save, which controlloValori then ignores because it skips
	 * empty times.
	 */
	private String oreAcc1;
	private String minutiAcc1;
	private String oreSpe1;
	private String minutiSpe1;
	private String oreAcc2;
	private String minutiAcc2;
	private String oreSpe2;
	private String minutiSpe2;
	/**
	 * Room key copied once, when the controller is constructed, from ConfigIndexController.stanza;
	 * every query and update here is scoped by it.
	 */
	private String key = ConfigIndexController.stanza;
	@FXML
    private Button invio;
    @FXML
    private TextField Titolo;
    @FXML
    private Button exit;
    @FXML
    private TextField AoraBox1;
    @FXML
    private Button aggiorna;
    @FXML
    private TextField Titolo2;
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
	@FXML
	private TextField SoraBox1;
	@FXML
	private TextField AoraBox2;
	@FXML
	private TextField SoraBox2;
    
    
	
    @FXML
	private Button btnOrarioSett;
	@FXML
	private ImageView load;
	
    /**
     * Runs setup in order: prompts, enabling only the switch controls, filling the combo boxes,
     * loading from the database and copying into the fields. Any exception is swallowed, so a
     * failed step leaves the later ones undone, including hiding the loading image.
     */
    @Override
	public void initialize(URL url, ResourceBundle rb) {	
		// Start from success; the first save recomputes it.
		fatto = true;
			 try {
				 setDefaultHilt();
				 setControlloLetto();
				 setTendine();				 
				 readProperties();
	             setBox(); 
	             load.setVisible(false);
	             // With no stored switch, the switch checkbox is unchecked and its combo and
	             // position button disabled, so the screen shows that none is set.
	             if ( nomeInterruttore.getValue() == null || nomeInterruttore.getValue().equals("") ) {
	            	 interruttoreBox.setSelected(false);
					 nomeInterruttore.setDisable(true);
					 posInterruttore.setDisable(true);
	             }
			} catch ( Exception e) {}
				
	}

    /**
     * Saves the screen. A time without a colon makes split return one element, so reading index 1
     * in readBox throws, and a digit string too long for an int makes parseInt throw; both land in
     * the catch and show the hours error. Reloading after writing shows what the database now
     * holds rather than what was typed.
     */
    @FXML
    private void Tastoinvio(ActionEvent event) {
    	try {
    		
    		readBox();
    		controlloValori(); 
    		scriviVariabili();
			readProperties();
			setBox();
			// fatto is false if a time failed validation or a band was half filled; the reload has
			// already run either way.
			if ( fatto ) {
    			Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
    			dialogoAllerta.showAndWait();
    			
    		}else {
    			Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
    			dialogoAllerta.showAndWait();
    			
    		}
    	} catch (Exception e) {
    		
    		e.printStackTrace();
 			Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,  "File non aggiornato\nControlla il valore inserito nelle ore");
 			dialogoAllerta.showAndWait();
    	}
    }
    @FXML
    private void text(ActionEvent event) {

    }
    
    @FXML
    private void uscita(ActionEvent event) {
 	   
    	try {
    		Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler uscire \ndalla configurazione di questa stanza? \n\nPerderai tutte le modifiche non pubblicate." );
 			Optional<ButtonType> rispostaConferma = conferma.showAndWait();			
 			// Only OK leaves; any other answer closes the dialog and keeps the screen with its
 			// unsaved edits.
 			if ( rispostaConferma.get() == ButtonType.OK) {
 				((Node) event.getSource()).getScene().getWindow().hide();
 				// The room index opens in a new stage after this window is hidden; nothing typed
 				// here is written.
 				Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigIndex.fxml"));
			       Scene scene = new Scene(root);
			       Stage stage = new Stage();
			       stage.setScene(scene);
			       stage.setTitle(Commands.titoloProgramma);
			       stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
			       stage.show();
 			}else {
 				conferma.close();
 			}      
    	} catch( Exception e) {
    		Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato" );
			dialogoAllerta.showAndWait();
    	}
 	   
    }

    @FXML
    private void AoraBox1(ActionEvent event) {

    }

    /**
     * Discards unsaved edits by reloading the room from the database and refilling the fields.
     */
    @FXML
    private void aggiorna(ActionEvent event) {
    	try {
			readProperties();
			setBox();
			Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Programma aggiornato" );
			dialogoAllerta.showAndWait();
		} catch ( Exception e) {
			Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma non aggiornato" );
			dialogoAllerta.showAndWait();
	    	
		}
    }
    
    /**
     * Deletes the room by its key after confirmation. Whether or not dbDeleteStanza reports
     * success, the screen returns to the room index; exceptions from the delete or the FXML load
     * propagate to the caller.
     */
    @FXML
    private void eliminaStanza(ActionEvent event) throws IOException, ClassNotFoundException, SQLException {
		
		Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler eliminare la stanza '" + titoloLavoro +"' definitivamente?" );
		Optional<ButtonType> rispostaConferma = conferma.showAndWait();
		 
		if ( rispostaConferma.get() == ButtonType.OK) {
			
			boolean controllo = Commands.dbDeleteStanza(key);
			
			if ( controllo ) {
				Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Stanza '" +titoloLavoro+ "' eliminata" );
				dialogoAllerta.showAndWait();
			
			}else {
				Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Non sono riuscito ad eliminare la stanza '" +titoloLavoro+ "'" );
				dialogoAllerta.showAndWait();	
			}
			
			((Node) event.getSource()).getScene().getWindow().hide();
			Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigIndex.fxml"));
		       Scene scene = new Scene(root);
		       Stage stage = new Stage();
		       stage.setScene(scene);
		       stage.setTitle(Commands.titoloProgramma);
		       stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
		       stage.show();
		       
		}else {
			conferma.close();
		}
		
    }

    @FXML
    private void temperaturaBox(ActionEvent event) {

    }

    @FXML
    private void portaFinestraBox(ActionEvent event) {

    }

    @FXML
    private void luceBox(ActionEvent event) {

    }
    
    /**
     * Appends the device name lists kept by ConfigIndexController to each combo box; since addAll
     * appends, a second call would duplicate entries, so it runs once from initialize.
     */
    public void setTendine() {
		
		nomeInterruttore.getItems().addAll( ConfigIndexController.listInterruttore ); 
		nomePortaFinestra.getItems().addAll( ConfigIndexController.listContatto ); 
		nomeLuce.getItems().addAll( ConfigIndexController.listLuce ); 
		nomeSirena.getItems().addAll( ConfigIndexController.listSirena ); 
 		nomeSensoreTemperatura.getItems().addAll( ConfigIndexController.listTemperatura ); 
 		nomePulsante.getItems().addAll( ConfigIndexController.listPulsante ); 
 		nomeMovimento.getItems().addAll( ConfigIndexController.listSensoreMovimento );
  		
 		}
    
    /**
     * Locks the screen to the switch device: every other device checkbox is unchecked and disabled
     * with its combo and position button, while the switch checkbox and combo are enabled and the
     * checkbox checked.
     */
    public void setControlloLetto() {
   	 	sensoreTemperatura.setSelected(false);
		sensoreTemperatura.setDisable(true);
		nomeSensoreTemperatura.setDisable(true);
		posTemp.setDisable(true);
		
		portaFinestraBox.setSelected(false);
		portaFinestraBox.setDisable(true);
		nomePortaFinestra.setDisable(true);
		posContatto.setDisable(true);
		
		luceBox.setSelected(false);
		luceBox.setDisable(true);
		nomeLuce.setDisable(true);
		posLuce.setDisable(true);
		
		interruttoreBox.setSelected(true);
		interruttoreBox.setDisable(false);
		nomeInterruttore.setDisable(false);
		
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

    /**
     * Checking restores the stored switch: strNomeInterruttore 'interruttore-A1' shows 'A1' in the
     * combo. Unchecking empties name, prefix and combo, so the next save reads an empty combo
     * value and writes an empty value for the switch key.
     */
    @FXML
    private void interruttoreBox(ActionEvent event) {

    	BooleanProperty property = interruttoreBox.selectedProperty();
		boolean select = property.getValue();
		
		if ( select ) {
			interruttoreBox.setSelected(true);
			interruttoreBox.setDisable(false);
			nomeInterruttore.setDisable(false);
			posInterruttore.setDisable(false);
			
			tagInterruttore = "interruttore-";
			
			nomeDispInterruttore = strNomeInterruttore;
			
			String replace = nomeDispInterruttore.replace(tagInterruttore, "");
			nomeInterruttore.setValue(replace);
			
		} 
		if ( select == false) {
			interruttoreBox.setSelected(false);
			interruttoreBox.setDisable(false);
			nomeInterruttore.setDisable(true);
			posInterruttore.setDisable(true);
			nomeDispInterruttore = "";
			tagInterruttore = "";
			nomeInterruttore.setValue("");
			
			}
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
     * Writes the bands, the room name and the switch, using the flags controlloValori just set; it
     * must run after readBox and controlloValori.
     */
    public void scriviVariabili() throws IOException, SQLException, ClassNotFoundException {
		
		String fascia1 = null;
		String fascia2 = null;
		
		
		// A half-filled band shows an error, clears both its fields and marks the save as failed;
		// that band is then skipped below.
		if ( bFascia1 != true ) {
			Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,  "Devi riempire entrambi i campi ORARIO nella fascia 1.\nOppure entrambi vuoti" );
			dialogoAllerta.showAndWait();
			AoraBox1.setText("");
			SoraBox1.setText("");
			fatto = false;
		}
		
		if ( bFascia2 != true ) {
			Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,  "Devi riempire entrambi i campi ORARIO nella fascia 2.\nOppure entrambi vuoti" );
			dialogoAllerta.showAndWait();
			AoraBox2.setText("");
			SoraBox2.setText("");
			fatto = false;
		}
		
		// A band is written only when its consistency flag and both time flags hold. On '07:30'
		// and off '08:15' become '07:30;08:15' under ora1.generale; two empty times write an empty
		// string, clearing the band.
		if ( bFascia1 == true && b1 && b2 ) {
			if ( !timeAccensione1.equals("") && !timeSpegnimento1.equals("") ) {
				fascia1 = timeAccensione1.concat(";" + timeSpegnimento1);
				scriviQueryVariabileAmbiente( "ora1.generale", fascia1 ); 
			}else {
				
				scriviQueryVariabileAmbiente( "ora1.generale", "" ); 
			}
		}
		if ( bFascia2 == true && b3 && b4 ) {
			if ( !timeAccensione2.equals("") && !timeSpegnimento2.equals("") ) {
				fascia2 = timeAccensione2.concat(";" + timeSpegnimento2);
				scriviQueryVariabileAmbiente( "ora2.generale", fascia2 ); 
			}else {
				
				scriviQueryVariabileAmbiente( "ora2.generale", "" ); 
			}
		}
		
		// The room name from the title field is saved whatever happened to the bands.
		Commands.dbInsertNomeAmbiente(key, Titolo.getText());
    	
    	// The switch is stored as prefix plus name, e.g. 'interruttore-' and 'A1' give
    	// 'interruttore-A1'; a null or empty name writes an empty value.
    	if ( nomeDispInterruttore != null && !nomeDispInterruttore.equals("") ) {
			scriviQueryVariabileAmbiente( "light.interruttoreTemporizzato1", tagInterruttore + nomeDispInterruttore ); 
		} 
		if ( nomeDispInterruttore == null || nomeDispInterruttore.equals("") ) {
			scriviQueryVariabileAmbiente("light.interruttoreTemporizzato1", "" );
    	}
	}
    
	/**
	 * Sets the value of one key row for this room. An UPDATE creates no row, so a key absent for
	 * this room is not added. A null value is concatenated as the quoted text null.
	 */
	public void scriviQueryVariabileAmbiente( String chiave, String valore ) throws SQLException, ClassNotFoundException { 
 		
 		// single quotes doubled so the value cannot break out of the SQL literal
 		String valoreSql = valore == null ? null : valore.replace("'", "''");
 		
 		String command = "UPDATE zigbee_configurazioneAmbienteDispositivo SET " +  
 				"valore = '"+valoreSql+"' " + "WHERE ext_id_ambiente = '"+key+"' AND chiave = '"+chiave+"'";
 		
 		Commands.dbUpdateVariabileAmbiente(command);
 		
 	}
	
	/**
	 * Copies the four time fields and the switch combo into instance state and splits each
	 * non-empty time at ':'. '7:05' gives hours '7' and minutes '05'; '7:05:10' keeps only the
	 * first two parts; '705' has no colon, so index 1 throws.
	 */
	public void readBox() {
		
		timeAccensione1 = AoraBox1.getText();
		timeSpegnimento1 = SoraBox1.getText();
		timeAccensione2 = AoraBox2.getText();
		timeSpegnimento2 = SoraBox2.getText();
		
		if ( !timeAccensione1.equals("") ) {
			String OreMinutiAcc1[] = timeAccensione1.split(":");
			oreAcc1 = OreMinutiAcc1[0];
			minutiAcc1 = OreMinutiAcc1[1];
		}
		
		if ( !timeSpegnimento1.equals("") ) {
			String OreMinutiSpe1[] = timeSpegnimento1.split(":");
			oreSpe1 = OreMinutiSpe1[0];
			minutiSpe1 = OreMinutiSpe1[1];
		}
		
		if ( !timeAccensione2.equals("") ) {
			String OreMinutiAcc2[] = timeAccensione2.split(":");
			oreAcc2 = OreMinutiAcc2[0];
			minutiAcc2 = OreMinutiAcc2[1];
		}
		
		if ( !timeSpegnimento2.equals("") ) {
			String OreMinutiSpe2[] = timeSpegnimento2.split(":");
			oreSpe2 = OreMinutiSpe2[0];
			minutiSpe2 = OreMinutiSpe2[1];
		}
		
		// The combo holds the name without prefix; a null value is treated by scriviVariabili as
		// no switch.
		nomeDispInterruttore = nomeInterruttore.getValue();
		
	}
	
	/**
	 * Pushes the loaded values into the text fields; the switch combo is set in readProperties
	 * instead.
	 */
	public void setBox() {
		
		Titolo.setText(titoloLavoro);
		AoraBox1.setText(timeAccensione1);
		SoraBox1.setText(timeSpegnimento1);
		AoraBox2.setText(timeAccensione2);
		SoraBox2.setText(timeSpegnimento2);
		
	}
	
    /**
     * Loads the room: after the database call, each static time is copied with null becoming
     * empty, the room name is fetched, and the stored switch name is shown without its prefix.
     */
    public void readProperties() throws SQLException, ClassNotFoundException { 
		
    	Commands.dbSetVariabiliInterruttoreTempo( key );
    	
    	if ( strAccensione1 != null ) {
			timeAccensione1 = strAccensione1;
		}else {
			timeAccensione1 = "";
		}
		
		if ( strSpegnimento1 != null ) {
			timeSpegnimento1 = strSpegnimento1;
		}else {
			timeSpegnimento1 = "";
		}
		
		if ( strAccensione2 != null ) {
			timeAccensione2 = strAccensione2;
		}else {
			timeAccensione2 = "";
		}
		
		if ( strSpegnimento2 != null ) {
			timeSpegnimento2 = strSpegnimento2;
		}else {
			timeSpegnimento2 = "";
		}
		
		// setQueryNome runs its query again to take the value; a null result becomes an empty
		// title.
		if ( setQueryNome(key) != null ) {
			titoloLavoro = setQueryNome(key);
		}else {
			titoloLavoro = "";
		}
		Titolo.setText(titoloLavoro);
		
		if ( strNomeInterruttore != null ) {
		
			nomeDispInterruttore = strNomeInterruttore;
		
			// 'interruttore-A1' becomes 'A1' in the combo, while nomeDispInterruttore keeps the
			// full name until readBox replaces it with the combo value.
			String replace = nomeDispInterruttore.replace("interruttore-", "");
			nomeInterruttore.setValue(replace);
					
					
    	} else {
    		nomeDispInterruttore = "";
    	}
	}
    
    /**
     * Reads one key's value for this room through dbSelectVariabili; here the room key goes into
     * the WHERE clause unquoted.
     */
    public String setQueryVariabiliAmbiente( String chiave ) throws SQLException, ClassNotFoundException {
    	
 		String command = "SELECT valore "
				+ "FROM zigbee_configurazioneAmbienteDispositivo zcad "
				+ "WHERE ext_id_ambiente = "+key+" AND chiave = '"+chiave+"'"; 
 			String valore = Commands.dbSelectVariabili(command);
    	
 		return valore;
    	
    }
	
	/**
	 * The argument is used unquoted as the room id in the WHERE clause; readProperties passes the
	 * room key.
	 */
	public String setQueryNome( String chiave ) throws SQLException, ClassNotFoundException {
		
		String command =  "SELECT nomeAmbiente FROM zigbee_configurazioneAmbiente zca WHERE id = "+chiave;											
		String nome = Commands.dbSelectNomeLavoro(command);
    	
		return nome;
		
	}

    @FXML
    private void lumbox(ActionEvent event) {

    }
    
    @FXML
    private void posTemp(ActionEvent event) {
    	
    }

    @FXML
    private void posContatto(ActionEvent event) {

    }

    @FXML
    private void posLuce(ActionEvent event) {

    }
    
    /**
     * Shows where the selected switch is, using the description dbSelectDescDispositivo returns
     * for the unprefixed name; an empty selection gives a warning instead.
     */
    @FXML
    private void posInterruttore(ActionEvent event) throws SQLException, ClassNotFoundException {
    	
    	String nomeDisp = nomeInterruttore.getValue();
		if( !nomeDisp.equals("") ) {
			String valore = Commands.dbSelectDescDispositivo(nomeDisp);
			String fissa =  "Il dispositivo: " + nomeInterruttore.getValue();
			Alert dialogoPosizioneDisp = new Alert( Alert.AlertType.INFORMATION, fissa + "\nSi trova: " + valore );
			dialogoPosizioneDisp.showAndWait();
		}else {
			Alert dialogoPosizioneDisp = new Alert( Alert.AlertType.WARNING, "Non hai selezionato nessun dispositivo" );
			dialogoPosizioneDisp.showAndWait();
		}
    	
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

    @FXML
    private void posLum(ActionEvent event) {

    }
	
    /**
     * Checks each non-empty time on its own. Both parts must match an optional minus and digits,
     * hours must lie in 0 to 24 and minutes in 0 to 59; a failure marks nOra or nMin as -1.
     * '25:00' gives nOra -1, so an alert appears, b1 turns false and timeAccensione1 is emptied.
     */
    public void controlloValori() {
    	b1 = true;
    	b2 = true;
    	b3 = true;
    	b4 = true;
    	
		if ( !timeAccensione1.equals("") ) {
			
			int nOra = 0;
			int nMin = 0;
			
			boolean boolControllo1 = oreAcc1.matches("-?\\d+");
			boolean boolControllo2 = minutiAcc1.matches("-?\\d+");
			
				// 'ab:10' fails the pattern; nMin then stays 0, and nOra -1 alone is enough to
				// reject the time.
				if ( boolControllo1 == true && boolControllo2 == true ) {
					nOra = Integer.parseInt(oreAcc1);
					nMin = Integer.parseInt(minutiAcc1);
					b1 = true;
				} else {
					nOra = -1;
				}
				
				if ( nOra < 0 || nOra > 24) {
					nOra = -1;
				}
				
				if ( nMin < 0 || nMin >=60) {
					nMin = -1;
				}
				
				if ( nOra == -1 || nMin == -1) {
	 				Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,  "Valore del TEMPO ACCENSIONE 1 scritto non valido" );
	 				dialogoAllerta.showAndWait();
	 				b1 = false;
	 				timeAccensione1 = "";
	 			}
				
				
		}
		
		if ( !timeSpegnimento1.equals("") ) {
			
			int nOra = 0;
			int nMin = 0;
			
			boolean boolControllo1 = oreSpe1.matches("-?\\d+");
			boolean boolControllo2 = minutiSpe1.matches("-?\\d+");
			
				if ( boolControllo1 == true && boolControllo2 == true ) {
					nOra = Integer.parseInt(oreSpe1);
					nMin = Integer.parseInt(minutiSpe1);
					b2 = true;
				} else {
					nOra = -1;
				}
				
				if ( nOra < 0 || nOra > 24) {
					nOra = -1;
				}
				
				if ( nMin < 0 || nMin >=60) {
					nMin = -1;
				}
				
				if ( nOra == -1 || nMin == -1) {
	 				Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,  "Valore del TEMPO SPEGNIMENTO 1 scritto non valido" );
	 				dialogoAllerta.showAndWait();
	 				b2 = false;
	 				timeSpegnimento1 = "";
	 			}
				
        }
		
		if ( !timeAccensione2.equals("") ) {
			
			int nOra = 0;
			int nMin = 0;
			
			boolean boolControllo1 = oreAcc2.matches("-?\\d+");
			boolean boolControllo2 = minutiAcc2.matches("-?\\d+");
			
				if ( boolControllo1 == true && boolControllo2 == true ) {
					nOra = Integer.parseInt(oreAcc2);
					nMin = Integer.parseInt(minutiAcc2);
					b3 = true;
				} else {
					nOra = -1;
				}
				
				if ( nOra < 0 || nOra > 24) {
					nOra = -1;
				}
				
				if ( nMin < 0 || nMin >=60) {
					nMin = -1;
				}
				
				if ( nOra == -1 || nMin == -1) {
	 				Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,  "Valore del TEMPO ACCENSIONE 2 scritto non valido" );
	 				dialogoAllerta.showAndWait();
	 				b3 = false;
	 				timeAccensione2 = "";
	 			}
				
        }
		
		if ( !timeSpegnimento2.equals("") ) {
			
			int nOra = 0;
			int nMin = 0;
			
			boolean boolControllo1 = oreSpe2.matches("-?\\d+");
			boolean boolControllo2 = minutiSpe2.matches("-?\\d+");
			
				if ( boolControllo1 == true && boolControllo2 == true ) {
					nOra = Integer.parseInt(oreSpe2);
					nMin = Integer.parseInt(minutiSpe2);
					b4 = true;
				} else {
					nOra = -1;
				}
				
				if ( nOra < 0 || nOra > 24) {
					nOra = -1;
				}
				
				if ( nMin < 0 || nMin >=60) {
					nMin = -1;
				}
				
				if ( nOra == -1 || nMin == -1) {
	 				Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,  "Valore del TEMPO SPEGNIMENTO 2 scritto non valido" );
	 				dialogoAllerta.showAndWait();
	 				b4 = false;
	 				timeSpegnimento2 = "";
	 			}
				
        }
		// fatto is reset here on every run, so a later half-filled band can still clear it in
		// scriviVariabili.
		if  (!(b1 == true && b2 == true && b3 == true && b4 == true)) {  
	 		fatto = false;
	 		
		}else {
			fatto = true;
			
		}
		
		// Band checks run after invalid times were emptied, so an invalid time beside a valid one
		// makes the band half filled: '25:00' with '08:00' leaves bFascia1 false.
		if    ( ( timeAccensione1.equals("") && !timeSpegnimento1.equals("") )
			    || ( !timeAccensione1.equals("") && timeSpegnimento1.equals("") )  ) {
			
			bFascia1 = false;
		}
		
		if    ( ( timeAccensione2.equals("") && !timeSpegnimento2.equals("") )
			  || ( !timeAccensione2.equals("") && timeSpegnimento2.equals("") )  ) {
			
			bFascia2 = false;
		}

		// These later checks override the half-filled result for full or empty bands, so each run
		// recomputes both flags from the current times.
		if    ( !timeAccensione1.equals("") && !timeSpegnimento1.equals("") ) {
			
			bFascia1 = true;
		}
		
		if    ( !timeAccensione2.equals("") && !timeSpegnimento2.equals("") ) {
			
			bFascia2 = true;
		}
		
	    if    ( timeAccensione1.equals("") && timeSpegnimento1.equals("") ) {
				
				bFascia1 = true;
		}
				
		if    ( timeAccensione2.equals("") && timeSpegnimento2.equals("") ) {
				
				bFascia2 = true;
		}
    	
    }
    
    @FXML
    private void SoraBox1(ActionEvent event) {

    }

    @FXML
    private void AoraBox2(ActionEvent event) {

    }

    @FXML
    private void SoraBox2(ActionEvent event) {

    }
    
    /**
     * Opens the weekly schedule window in a new stage while this one stays open.
     */
    @FXML
    private void btnOrarioSett(ActionEvent event) throws IOException {
    	
    	Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigOrarioSettimanale.fxml"));
	       Scene scene = new Scene(root);
	       Stage stage = new Stage();
	       stage.setScene(scene);
	       stage.setTitle(Commands.titoloProgramma);
	       stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
	       stage.show();
	       
    }
    
    /**
     * The prompt text shows the H:MM form that readBox splits at the colon.
     */
    private void setDefaultHilt() {
    	AoraBox1.setPromptText("00:00");
		SoraBox1.setPromptText("00:00");
		AoraBox2.setPromptText("00:00");
		SoraBox2.setPromptText("00:00");
    }
    
    

}
