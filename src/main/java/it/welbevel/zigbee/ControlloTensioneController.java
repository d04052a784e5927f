/*
 * Lets the user edit one room's settings. It loads the room's two notification delays, name,
 * active flag and switch devices from the database into the form, checks the user's edits and
 * writes them back. Delays are typed in minutes but stored as millisecond text, so a save runs
 * readBox, controlloValori, setVariabili, convertNotifiche and scriviVariabili in that order.
 * After that, readProperties and setBox reload the form from the stored values. Every step works
 * on the room id in key and on the static listInterruttore, and only the switch device group is
 * left enabled. Buttons and keyboard shortcuts reach the same save, reload, exit and delete
 * sequences, and each one reports failures through dialogs.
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
import javafx.event.Event;
import javafx.event.EventHandler;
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
import javafx.scene.control.ContextMenu;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * The room id is taken once, when an instance is created, so every query and write of an instance
 * targets the room that was selected at that moment.
 */
public class ControlloTensioneController implements Initializable{
   
	/**
	 * Gate for saving. controlloValori sets it to false when either delay fails validation;
	 * scriviVariabili is then skipped and a warning replaces the success dialog.
	 */
	private boolean fatto;
	/**
	 * Alert delay in minutes as text. readBox takes it from notAlertBox and convertNotifiche
	 * rewrites it from strTimeAlertMilli; an empty string means no value.
	 */
	private String timeAlert;
	/**
	 * Minute text for the notifica.tensione delay, handled like timeAlert, except that
	 * controlloValori rereads it straight from notTensioneBox.
	 */
	private String timeTensione;
	/**
	 * Alert delay in milliseconds as text. readProperties copies it from strNotificaAlert, or sets
	 * "" when that is null, and setBox divides it back to minutes for display.
	 */
	private String notiAlert;
	/**
	 * Millisecond text for notTensioneBox, filled from strNotificaTensione in the same way as
	 * notiAlert.
	 */
	private String notiTensione;
	/**
	 * Alert delay in milliseconds as text. setVariabiliIniziale sets it from the database and
	 * setVariabili sets it from the typed minutes, and convertNotifiche reads it. It stays null
	 * when the query in setVariabiliIniziale throws, a case convertNotifiche checks for.
	 */
	private String strTimeAlertMilli;
	/**
	 * Millisecond text for the notifica.tensione delay, handled exactly like strTimeAlertMilli.
	 */
	private String strTimeTensioneMilli;
	/**
	 * Room name shown in the title field and in the delete dialogs. readProperties and
	 * setVariabiliIniziale set it to "" when the name query returns null.
	 */
	private String titoloLavoro;
	private Boolean b;
	/**
	 * Every database query, device lookup and error-log write in this controller goes through this
	 * instance.
	 */
	private Commands Commands=new Commands();
	//zigbee
	public static String strNotificaTensione;
	/**
	 * These two statics are read here but never set. readProperties copies them into notiAlert and
	 * notiTensione right after calling dbSetVariabiliControlloTensione, so they must hold the
	 * current room's values by then; null becomes "".
	 */
	public static String strNotificaAlert;
	/**
	 * Static and raw-typed, so it is shared by all instances and handed to the add-device dialog
	 * through setButton. setTendine clears and refills it for the current room, and setBox empties
	 * it when the switch box is unticked.
	 */
	public static ObservableList listInterruttore = FXCollections.observableArrayList();
	/**
	 * Prefix text that the interruttoreBox handler switches between "interruttore-" and ""; the
	 * database deletes in this class build their prefixes inline.
	 */
	private String tagInterruttore="interruttore-";
	/**
	 * Room id read from ConfigIndexController.stanza when the instance is built; it is joined
	 * directly into the SQL texts below.
	 */
	private String key=ConfigIndexController.stanza;
	//fxml
	@FXML
	private Button invio;
	@FXML
	private TextField Titolo;
	@FXML
	private Button exit;
	@FXML
	private TextField notAlertBox;
	@FXML
	private TextField notTensioneBox;
	@FXML
	private Button aggiorna;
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
	private Label Titolo11111;
	@FXML
	private Label Titolo1111111;
	@FXML
	private CheckBox movimentoBox;
	@FXML
	private Button eliminaStanza;
	@FXML
	private CheckBox lumBox;
	@FXML
	private Text titolo;
	@FXML
	private ImageView imgDelete;
	@FXML
	private ListView<String> listDispositiviTemperatura; //lista dispositivi passati ad una stanza attivata
	@FXML
	private ListView<String> listDispositiviLuce; //lista dispositivi passati ad una stanza attivata
	@FXML
	private ListView<String> listDispositiviInterruttore; //lista dispositivi passati ad una stanza attivata
	@FXML
	private ListView<String> listDispositiviSirena; //lista dispositivi passati ad una stanza attivata
	@FXML
	private ListView<String> listDispositiviContatto; //lista dispositivi passati ad una stanza attivata
	@FXML
	private ListView<String> listDispositiviMovimento; //lista dispositivi passati ad una stanza attivata
	@FXML
	private ListView<String> listDispositiviLuminosita; //lista dispositivi passati ad una stanza attivata
	@FXML
	private ListView<String> listDispositiviPulsante; //lista dispositivi passati ad una stanza attivata
	/**
	 * Mirrors the room's active flag. readProperties ticks it from the database and
	 * updateStatoAmbiente writes its state back.
	 */
	@FXML
	private CheckBox statoCheck;
	
	/**
	 * Runs once after the FXML fields are injected, and the order of the setup calls matters.
	 * setTendine must fill the switch list before the box state is used, and convertNotifiche
	 * needs the millisecond values from setVariabiliIniziale. setBox needs notiAlert, notiTensione
	 * and titoloLavoro from readProperties, otherwise it would call equals on null fields.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		// Only notTensioneBox gets a tooltip, but both boxes take whole minutes, which are
		// converted to milliseconds on save.
		notTensioneBox.setTooltip(new Tooltip("Rappresenta la notfica di allarme espressa in minuti"));
		titolo.getStyleClass().add("Titolo");
		// Saving is allowed until a failed validation clears this flag.
		fatto=true;
		// Here the theme is compared with the literal "dark", while the dialogs compare it with
		// Main.scuro and Main.chiaro; any other value selects the second icon.
		if(Main.theme.equals("dark")) {
			imgDelete.setImage(new Image("img/deleteL.png"));
		}else {
			imgDelete.setImage(new Image("img/deleteD.png"));
		}
	try {
			// Sets prompt texts only; an empty box still counts as no value and is stored as an
			// empty string.
			setDefaultHilt();
			// Unticks and disables every device group except switches. setTendine runs next and
			// overrides the switch group's state according to the number of devices it finds.
			setControlloTensioneBox();
			setTendine();
			// Reads the stored delays in milliseconds and the room name. Its own exceptions are
			// swallowed, which leaves the millisecond fields null.
			setVariabiliIniziale();
			// Turns those millisecond values into minute text in timeAlert and timeTensione; for
			// example, "600000" becomes "10".
			convertNotifiche();
			readProperties();
			setBox();
	} catch (Exception e) {
		// When showError is set, the failure is logged through Commands and shown in the debug
		// window; otherwise only the stack trace is printed.
		if(Main.showError) {
			try {
				// Set just before the test below, so the title always takes the first branch with
				// the closing notice.
				Main.closeAppError=true;
				String stacktrace =  ExceptionUtils.getStackTrace(e);
				if(Main.closeAppError) {
					// A new Exception created here records the handler's own class, method and
					// line, not the place where e was thrown. The full trace of e is stored
					// separately under error.dettaglio.
					Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber()+ "\n" + "Questo errore chiuderà l'applicazione");   
					}else{
					Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
				}
				Commands.scriviConfigError("error.dettaglio", stacktrace);
			    // The path is resolved relative to this class, so DialogErrorDebug.fxml must sit
			    // in the same package on the classpath.
			    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
			    Scene scene4 = new Scene((Parent) loader.load());	        
			    Stage stage4 = new Stage();
	            if(Main.theme.equals(Main.chiaro)) { 
	            	    String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
	 	                scene4.getStylesheets().add(css);
	 	                // initStyle has to be called before the stage is shown, since JavaFX
	 	                // rejects a style change on a stage that is already visible.
	 	                stage4.initStyle(StageStyle.TRANSPARENT);
			            scene4.setFill(Color.TRANSPARENT);
	   	    	}
	            if(Main.theme.equals(Main.scuro)) {
	 	            	String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
	 	                scene4.getStylesheets().add(css);
	 	               stage4.initStyle(StageStyle.TRANSPARENT);
		               scene4.setFill(Color.TRANSPARENT);
	   	    	}	
			    stage4.getIcons().add(new Image(Main.fileIcona)); 		
			    stage4.setScene(scene4);          		
			    // Keeps the error window above the room window.
			    stage4.setAlwaysOnTop(true);
			    stage4.show();	
			} catch (Exception f) {
				// A failure while reporting is only printed, so the first error then appears only
				// on the console.
				f.printStackTrace();
			}	
		}else {
			// Without showError, this startup path shows no dialog, unlike the button handlers.
			e.printStackTrace();
		}
	}
		
	  
	}
    /**
     * tasto invio
     */
	@FXML
	private void Tastoinvio(ActionEvent event) {
		// Save sequence. readBox captures both boxes and controlloValori validates them, possibly
		// blanking an invalid value. setVariabili turns minutes into milliseconds and
		// convertNotifiche turns them back, so scriviVariabili re-converts whole minutes. Nothing
		// is written unless fatto stays true.
		try {
			this.readBox();
			// Shows one error dialog per invalid field before the summary warning below. A digit
			// string above 2147483647 passes its pattern but makes parseInt throw inside it, which
			// jumps to the catch block.
			this.controlloValori();
			// Values up to 35791 minutes fit after multiplying by 60000. For 35792, the product
			// 2,147,520,000 exceeds 2,147,483,647 and wraps to a negative int.
			this.setVariabili();
			this.convertNotifiche();
			// Nothing is written when validation failed, but the form is still reloaded from the
			// database below, so the rejected input is discarded.
			if(fatto==true) {
				this.scriviVariabili();
			}
			// Reloading after the write makes the form show what the database now holds. The order
			// also matters because setBox clears listInterruttore when the switch box is unticked,
			// and scriviVariabili needs that list intact to delete those devices.
			this.readProperties();// propertie variabili stanza
			this.setBox();
			if(fatto==true) {
				// The success dialog appears only when the write ran. Database errors skip it and
				// reach the catch block.
				Alert dialogoAllerta = new Alert(AlertType.INFORMATION , 	"Le modifiche sono state applicate");	        		
				final DialogPane dialogPane1 = dialogoAllerta.getDialogPane();	            		
			    // The alert's window is reached through its dialog pane, so the icon and
			    // transparent style can be set before showAndWait.
			    final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
			    if(Main.theme.equals(Main.scuro)) {
		        	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
		        	dialogPane1.getStyleClass().add("myDialog");		            	
		    	}
			    if(Main.theme.equals(Main.chiaro)) { 
	            	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
	            	dialogPane1.getStyleClass().add("myDialog");
	    		}
			    stageD.initStyle(StageStyle.TRANSPARENT);
			    stageD.getScene().setFill(Color.TRANSPARENT);
			    // showAndWait blocks until the dialog is closed, so the handler returns only
			    // afterwards.
			    dialogoAllerta.showAndWait();
			}else{
				// Reached when controlloValori rejected a value; the specific reason has already
				// been shown in its own dialog.
				Alert dialogoAllerta = new Alert(AlertType.WARNING , 	"File non aggiornato");	        		
				final DialogPane dialogPane1 = dialogoAllerta.getDialogPane();	            		
			    final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
			    if(Main.theme.equals(Main.scuro)) {
		        	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
		        	dialogPane1.getStyleClass().add("myDialog");		            	
		    	}
			    if(Main.theme.equals(Main.chiaro)) { 
	            	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
	            	dialogPane1.getStyleClass().add("myDialog");
	    		}
			    stageD.initStyle(StageStyle.TRANSPARENT);
			    stageD.getScene().setFill(Color.TRANSPARENT);
			    dialogoAllerta.showAndWait();
			}
			
		} catch (Exception e) {
			// Same reporting as in initialize, but here, when showError is off, an error alert
			// follows the printed trace.
			if(Main.showError) {
				try {
					Main.closeAppError=true;
					String stacktrace =  ExceptionUtils.getStackTrace(e);
					if(Main.closeAppError) {
						Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber()+ "\n" + "Questo errore chiuderà l'applicazione");   
						}else{
						Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
				    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
				    Scene scene4 = new Scene((Parent) loader.load());	        
				    Stage stage4 = new Stage();
		            if(Main.theme.equals(Main.chiaro)) { 
		            	    String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
		 	                scene4.getStylesheets().add(css);
		 	                stage4.initStyle(StageStyle.TRANSPARENT);
				            scene4.setFill(Color.TRANSPARENT);
		   	    	}
		            if(Main.theme.equals(Main.scuro)) {
		 	            	String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
		 	                scene4.getStylesheets().add(css);
		 	               stage4.initStyle(StageStyle.TRANSPARENT);
			            scene4.setFill(Color.TRANSPARENT);
		   	    	}	
				    stage4.getIcons().add(new Image(Main.fileIcona)); 		
				    stage4.setScene(scene4);          		
				    stage4.setAlwaysOnTop(true);
				    stage4.show();	
				} catch (Exception f) {
					f.printStackTrace();
				}	
			}else {
				e.printStackTrace();
				// Shown for any exception during the save, including a number too large for int or
				// a failed database write.
				Alert dialogoAllerta = new Alert(AlertType.ERROR , 	"File non aggiornato\nSe non vuoi un dispositivo devi togli la spunta");	        		
				final DialogPane dialogPane1 = dialogoAllerta.getDialogPane();	            		
			    final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
			    if(Main.theme.equals(Main.scuro)) {
		        	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
		        	dialogPane1.getStyleClass().add("myDialog");		            	
		    	}
			    if(Main.theme.equals(Main.chiaro)) { 
	            	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
	            	dialogPane1.getStyleClass().add("myDialog");
	    		}
			    stageD.initStyle(StageStyle.TRANSPARENT);
			    stageD.getScene().setFill(Color.TRANSPARENT);
			    dialogoAllerta.showAndWait();
		
			}
		}		
		
	}
	
	/**
	 * Empty: an action routed here changes nothing.
	 */
	@FXML
	private void text(ActionEvent event) {
		
		
		
	}
	
    /**
     * tasto uscita
     */
	@FXML
	private void uscita(ActionEvent event) {
		// Asks for confirmation because closing discards edits that were not saved.
		try {
			Alert conferma = new Alert(AlertType.CONFIRMATION, 	"Sei sicuro di voler uscire \ndalla configurazione di questa stanza? \n\nPerderai tutte le modifiche non pubblicate.");			
			final DialogPane dialogPane = conferma.getDialogPane();	            		
		    final Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
		    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
		    if(Main.theme.equals(Main.scuro)) {
	        	dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
	        	dialogPane.getStyleClass().add("myDialog");		            	
	    	}
		    if(Main.theme.equals(Main.chiaro)) { 
            	dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
            	dialogPane.getStyleClass().add("myDialog");
    		}
		    stageD.initStyle(StageStyle.TRANSPARENT);
		    stageD.getScene().setFill(Color.TRANSPARENT);
		    // showAndWait returns the pressed button; OK hides the window that contains the
		    // clicked control.
		    Optional<ButtonType> rispostaConferma = conferma.showAndWait();
		    if (rispostaConferma.get() == ButtonType.OK) {		
		    	   ((Node) (event.getSource())).getScene().getWindow().hide();
				
		    }else {
		    // Any other answer leaves the room window open.
		    conferma.close();
		    }
				   
			
		} catch (Exception e) {
			// Same reporting as in initialize, with an extra error alert when showError is off.
			if(Main.showError) {
				try {
					Main.closeAppError=true;
					String stacktrace =  ExceptionUtils.getStackTrace(e);
					if(Main.closeAppError) {
						Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber()+ "\n" + "Questo errore chiuderà l'applicazione");   
						}else{
						Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
				    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
				    Scene scene4 = new Scene((Parent) loader.load());	        
				    Stage stage4 = new Stage();
		            if(Main.theme.equals(Main.chiaro)) { 
		            	    String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
		 	                scene4.getStylesheets().add(css);
		 	                stage4.initStyle(StageStyle.TRANSPARENT);
				            scene4.setFill(Color.TRANSPARENT);
		   	    	}
		            if(Main.theme.equals(Main.scuro)) {
		 	            	String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
		 	                scene4.getStylesheets().add(css);
		 	               stage4.initStyle(StageStyle.TRANSPARENT);
			            scene4.setFill(Color.TRANSPARENT);
		   	    	}	
				    stage4.getIcons().add(new Image(Main.fileIcona)); 		
				    stage4.setScene(scene4);          		
				    stage4.setAlwaysOnTop(true);
				    stage4.show();	
				} catch (Exception f) {
					f.printStackTrace();
				}	
			}else {
				e.printStackTrace();
				// Shown only when showError is off.
				Alert dialogoAllerta = new Alert(AlertType.ERROR , 	"Errore file non aggiornato");	        		
				final DialogPane dialogPane1 = dialogoAllerta.getDialogPane();	            		
			    final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
			    if(Main.theme.equals(Main.scuro)) {
		        	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
		        	dialogPane1.getStyleClass().add("myDialog");		            	
		    	}
			    if(Main.theme.equals(Main.chiaro)) { 
	            	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
	            	dialogPane1.getStyleClass().add("myDialog");
	    		}
			    stageD.initStyle(StageStyle.TRANSPARENT);
			    stageD.getScene().setFill(Color.TRANSPARENT);
			    dialogoAllerta.showAndWait();
			}
		}	
		
		
		
	}
	
	/**
	 * Empty: actions routed here change nothing.
	 */
	@FXML
	private void notAlert(ActionEvent event) {

	}
	
 
	
    
   
    /**
     * tasto aggiorna
     */
	@FXML
	private void aggiorna(ActionEvent event) {
		// Reload sequence. readProperties rereads the delays, name and active flag, setTendine
		// rebuilds the switch list, and setBox refreshes the fields, overwriting any edits that
		// were not saved.
		try {
			this.readProperties();// propertie variabili ambiente
			this.setTendine();
			this.setBox();
			// Confirms the reload; a database failure goes to the catch block instead.
			Alert dialogoAllerta = new Alert(AlertType.INFORMATION , 	"Programma aggiornato");	        		
			final DialogPane dialogPane1 = dialogoAllerta.getDialogPane();	            		
		    final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
		    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
		    if(Main.theme.equals(Main.scuro)) {
	        	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
	        	dialogPane1.getStyleClass().add("myDialog");		            	
	    	}
		    if(Main.theme.equals(Main.chiaro)) { 
            	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
            	dialogPane1.getStyleClass().add("myDialog");
    		}
		    stageD.initStyle(StageStyle.TRANSPARENT);
		    stageD.getScene().setFill(Color.TRANSPARENT);
		    dialogoAllerta.showAndWait();
			
		} catch (Exception e) {
			if(Main.showError) {
				try {
					Main.closeAppError=true;
					String stacktrace =  ExceptionUtils.getStackTrace(e);
					if(Main.closeAppError) {
						Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber()+ "\n" + "Questo errore chiuderà l'applicazione");   
						}else{
						Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
				    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
				    Scene scene4 = new Scene((Parent) loader.load());	        
				    Stage stage4 = new Stage();
		            if(Main.theme.equals(Main.chiaro)) { 
		            	    String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
		 	                scene4.getStylesheets().add(css);
		 	                stage4.initStyle(StageStyle.TRANSPARENT);
				            scene4.setFill(Color.TRANSPARENT);
		   	    	}
		            if(Main.theme.equals(Main.scuro)) {
		 	            	String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
		 	                scene4.getStylesheets().add(css);
		 	               stage4.initStyle(StageStyle.TRANSPARENT);
			            scene4.setFill(Color.TRANSPARENT);
		   	    	}	
				    stage4.getIcons().add(new Image(Main.fileIcona)); 		
				    stage4.setScene(scene4);          		
				    stage4.setAlwaysOnTop(true);
				    stage4.show();	
				} catch (Exception f) {
					f.printStackTrace();
				}	
			}else {
				e.printStackTrace();
				// Shown only when showError is off; the printed trace above is the only other
				// record.
				Alert dialogoAllerta = new Alert(AlertType.ERROR , 	"Programma non aggiornato");	        		
				final DialogPane dialogPane1 = dialogoAllerta.getDialogPane();	            		
			    final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
			    if(Main.theme.equals(Main.scuro)) {
		        	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
		        	dialogPane1.getStyleClass().add("myDialog");		            	
		    	}
			    if(Main.theme.equals(Main.chiaro)) { 
	            	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
	            	dialogPane1.getStyleClass().add("myDialog");
	    		}
			    stageD.initStyle(StageStyle.TRANSPARENT);
			    stageD.getScene().setFill(Color.TRANSPARENT);
			    dialogoAllerta.showAndWait();
			}
		}		
		
	}
	
    /**
     * tasto elimina stanza
     * elimina la stanza dal database
     */
	@FXML
	private void eliminaStanza(ActionEvent event) throws ClassNotFoundException, SQLException, IOException {
        // Asks before deleting, since the room is removed for good; titoloLavoro names it, or is
        // empty if no name was found. This handler declares its checked exceptions rather than
        // catching them, so database failures leave it without a dialog.
        Alert conferma = new Alert(AlertType.CONFIRMATION, 	"Sei sicuro di voler eliminare la stanza '"+titoloLavoro+"' definitivamente?");			
		final DialogPane dialogPane = conferma.getDialogPane();	            		
	    final Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
	    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
	    if(Main.theme.equals(Main.scuro)) {
        	dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
        	dialogPane.getStyleClass().add("myDialog");		            	
    	}
	    if(Main.theme.equals(Main.chiaro)) { 
        	dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
        	dialogPane.getStyleClass().add("myDialog");
		}
	    stageD.initStyle(StageStyle.TRANSPARENT);
	    stageD.getScene().setFill(Color.TRANSPARENT);
	    // Only OK deletes; any other answer just closes the confirmation.
	    Optional<ButtonType> rispostaConferma = conferma.showAndWait();
	    if (rispostaConferma.get() == ButtonType.OK) {		
	    	// The returned boolean selects the information or warning message below.
	    	boolean controllo=Commands.dbDeleteStanza(key);
	    	if(controllo) {
	    		Alert dialogoAllerta = new Alert(AlertType.INFORMATION , 	"Stanza '"+titoloLavoro+"' eliminata");	        		
				final DialogPane dialogPane1 = dialogoAllerta.getDialogPane();	            		
			    final Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			    stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
			    if(Main.theme.equals(Main.scuro)) {
		        	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
		        	dialogPane1.getStyleClass().add("myDialog");		            	
		    	}
			    if(Main.theme.equals(Main.chiaro)) { 
	            	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
	            	dialogPane1.getStyleClass().add("myDialog");
	    		}
			    stageD1.initStyle(StageStyle.TRANSPARENT);
			    stageD1.getScene().setFill(Color.TRANSPARENT);
			    dialogoAllerta.showAndWait();
	    	}else{
	    		// On failure the warning is shown, and the room window is still hidden once it
	    		// closes, just as on success.
	    		Alert dialogoAllerta = new Alert(AlertType.WARNING , 	"Non sono riuscito ad eliminare la stanza '"+titoloLavoro+"'");	        		
				final DialogPane dialogPane1 = dialogoAllerta.getDialogPane();	            		
			    final Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			    stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
			    if(Main.theme.equals(Main.scuro)) {
		        	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
		        	dialogPane1.getStyleClass().add("myDialog");		            	
		    	}
			    if(Main.theme.equals(Main.chiaro)) { 
	            	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
	            	dialogPane1.getStyleClass().add("myDialog");
	    		}
			    stageD1.initStyle(StageStyle.TRANSPARENT);
			    stageD1.getScene().setFill(Color.TRANSPARENT);
			    dialogoAllerta.showAndWait();
	    	}
	    	((Node) (event.getSource())).getScene().getWindow().hide();
	    }else {
		    conferma.close();
	    }
	}
	

			
	/**
	 * Writes the form's state for room key. Both delays are converted to milliseconds and stored
	 * under notifica.alert and notifica.tensione, and the title is saved. When the switch box is
	 * unticked, every device in listInterruttore is removed from the room. Callers must run it
	 * before setBox, which empties that list.
	 */
	public void scriviVariabili() throws  IOException, SQLException, ClassNotFoundException {
		//notifiche
		String alert=convertiNotifiche(timeAlert);
		// The value goes through an UPDATE, so it changes only a row that already exists for this
		// room and key.
		scriviQueryVariabileAmbiente("notifica.alert",alert);
		// An empty box gives "", which is stored as is rather than as zero.
		String tensione=convertiNotifiche(timeTensione);
		scriviQueryVariabileAmbiente("notifica.tensione",tensione);
		// Saves the text currently in Titolo on every save, even when only the delays changed.
		Commands.dbInsertNomeAmbiente(key,Titolo.getText());
		
		// The checkbox state decides whether the room keeps its switches.
		BooleanProperty property = interruttoreBox.selectedProperty();				
		boolean select = property.getValue();
		
			//interruttori
			if(select!=true) {
				// Iterates the static list filled by setTendine; if the list is already empty,
				// nothing is removed.
				for(int i=0;i<listInterruttore.size();i++) {
					// Stored device ids carry the "interruttore-" prefix, so the prefix is added
					// to each list entry.
					Commands.dbDeleteAmbienteDispositivo(key, "light.interruttore", "interruttore-"+listInterruttore.get(i));
				}
			}
	

	}
	
	
	/**
	 * Builds the UPDATE text by joining key, chiave and valore in single quotes, and hands it to
	 * dbUpdateVariabileAmbiente.
	 */
	public void scriviQueryVariabileAmbiente(String chiave,String valore) throws SQLException, ClassNotFoundException {
		String command="UPDATE zigbee_configurazioneAmbienteDispositivo SET valore = '"+valore+"' WHERE ext_id_ambiente = '"+key+"' AND chiave = '"+chiave+"'";
		Commands.dbUpdateVariabileAmbiente(command);
	}
	
	
	/**
	 * Converts minutes text to milliseconds text; for example, "10" gives 10 × 60 × 1000 = 600000,
	 * and "" stays "". Non-numeric text makes parseInt throw NumberFormatException, and a null
	 * argument throws on equals.
	 */
	public String convertiNotifiche(String valore) {
		if(valore.equals("")==false) {
			int num=Integer.parseInt(valore)*60*1000;	
			valore=""+(num);
		}else {
			// Kept empty so that an unset delay is stored as "", not as zero.
			valore="";
		}
		return valore;
		
	}	

		/**
	     * legge i dati dalla box
	     */
		public void readBox() {
	       // Only copies the text; validation and conversion happen later, in controlloValori and
	       // setVariabili.
	       timeAlert=notAlertBox.getText();		
	       timeTensione=notTensioneBox.getText();		
		}
	      
	/**
     * setta i dati alle box
     */
	public void setBox() {
		// Fills the form from notiAlert, notiTensione and titoloLavoro, so readProperties must run
		// first; a null delay field would throw on equals.
		Titolo.setText(titoloLavoro);
		if(notiAlert.equals("")==false) {
			// Integer division back to minutes: "600000" gives 10, and "90000" gives 1 because the
			// remainder is dropped.
			int nAlert=Integer.parseInt(notiAlert)/(60*1000);
			notAlertBox.setText(""+nAlert);
		}else {
			notAlertBox.setText("");
		}
		if(notiTensione.equals("")==false) {
			int nTensione=Integer.parseInt(notiTensione)/(60*1000);
			notTensioneBox.setText(""+nTensione);
		}else {
			notTensioneBox.setText("");
		}
		
		//interruttoriBox
		BooleanProperty property = interruttoreBox.selectedProperty();				
		boolean select = property.getValue();				
		// When switches are not wanted, the shared list is emptied, so the context menu then finds
		// no selection to act on.
		if(select!=true) {
			listInterruttore.clear();//valore lista
		}
		
	}
	/**
     * setta i valori delle variabile interne presenti nel DB.
     */
	public void readProperties() throws SQLException, ClassNotFoundException {
		// Returns the room's active flag, which ticks statoCheck at the end.
		boolean is_ambiente_attivo=Commands.dbSetVariabileStatoAmbiente(key);
		// imposta le variabili Commnads attraverso il database
		Commands.dbSetVariabiliControlloTensione(key);
		
		// strNotificaAlert is read right after dbSetVariabiliControlloTensione, so it reflects
		// that call; null becomes "", which setBox shows as an empty box.
		if(strNotificaAlert!=null) {
			notiAlert=strNotificaAlert;
		}  else {
			notiAlert="";
		}
		if(strNotificaTensione!=null) {
			notiTensione=strNotificaTensione;
		}else {
			notiTensione="";
		}
		
		// setQueryNome runs twice, once to test for null and again to read the name, so each
		// reload makes two name queries.
		if(setQueryNome(key)!=null) {
			titoloLavoro=setQueryNome(key);
		}else {
			titoloLavoro="";
		}		
		// setSelected does not fire the checkbox's action, so updateStatoAmbiente does not run and
		// nothing is written back here.
		statoCheck.setSelected(is_ambiente_attivo); 
	}
	
	
	/**
	 * Reads one value for room key and setting chiave; key is joined without quotes and chiave
	 * inside quotes. What comes back for a missing row depends on dbSelectVariabili.
	 */
	public String setQueryVariabiliAmbiente(String chiave) throws SQLException, ClassNotFoundException {
		String command="SELECT valore FROM zigbee_configurazioneAmbienteDispositivo zcad WHERE ext_id_ambiente = "+key+" AND chiave = '"+chiave+"'";
		String valore=Commands.dbSelectVariabili(command);
		
		return valore;
	}
	
	/**
	 * Looks up the room name by id. Despite its name, chiave is the room id here, and it is joined
	 * without quotes.
	 */
	public String setQueryNome(String chiave) throws SQLException, ClassNotFoundException {
		String command="SELECT nomeAmbiente FROM zigbee_configurazioneAmbiente zca WHERE id = "+chiave;
		String nome=Commands.dbSelectNomeLavoro(command);
		
		return nome;
	}
	
	/**
	 * Initial load of the two millisecond delays and the title. Any exception is swallowed, so the
	 * fields can stay null, which is why convertNotifiche checks for null.
	 */
	public void setVariabiliIniziale(){
		try {
			//impostazione delle variabili dal database 
			strTimeAlertMilli=setQueryVariabiliAmbiente("notifica.alert");
			// Uses the same key names that scriviVariabili writes.
			strTimeTensioneMilli=setQueryVariabiliAmbiente("notifica.tensione");
			
			// A null name becomes an empty title.
			if(setQueryNome(key)!=null) {
				titoloLavoro=setQueryNome(key);
			}else {
				titoloLavoro="";
			}
			
			//titolo
			Titolo.setText(titoloLavoro);
		} catch (Exception e) {
			
		}
		
	}		
		
		/**
	     * conversione minuti-millisecondi variabili
	     */	
		public void setVariabili() {
			// Converts minutes to milliseconds for both delays; for example, timeAlert "5" gives
			// strTimeAlertMilli "300000". controlloValori has already replaced rejected entries
			// with "", so only non-negative int text or "" arrives here.
			if(timeAlert.equals("")==false) {
				strTimeAlertMilli=""+Integer.parseInt(timeAlert)*(60*1000);		
			}else{
				strTimeAlertMilli="";
			}
			if(timeTensione.equals("")==false) {
				strTimeTensioneMilli=""+Integer.parseInt(timeTensione)*(60*1000);
			}else {
				strTimeTensioneMilli="";
			}			
			
		}
		/**
	     * conversione millisecondi-minuti notifiche
	     */	
		public void convertNotifiche() {
			// The null check covers a failed setVariabiliIniziale; "300000" gives "5". In the save
			// path the value came from setVariabili, so it is an exact multiple of 60000 and the
			// round trip keeps the minutes unchanged.
			if(strTimeAlertMilli != null && strTimeAlertMilli.equals("")==false) {
				int notAlert=Integer.parseInt(strTimeAlertMilli)/(60*1000);
				timeAlert=""+notAlert;
			}else {
				timeAlert="";
			}
			if(strTimeTensioneMilli != null && strTimeTensioneMilli.equals("")==false) {
				int notEnd=Integer.parseInt(strTimeTensioneMilli)/(60*1000);
				timeTensione=""+notEnd;	
			}else {
				timeTensione="";
			}			
		}
		
	
	/**
	 * crea le tendine dei dispositivi all'interno delle opzioni della stanza
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 * @throws IOException
	 */	
	
	public void setTendine() throws ClassNotFoundException, SQLException, IOException {
		// The static list and the view are both cleared first, because riempiListe adds with
		// addAll and a reload would otherwise duplicate each device.
		listInterruttore.clear();
		this.listDispositiviInterruttore.getItems().clear();
		// Fills listInterruttore for room key and copies it into the view.
		this.riempiListe(key);
		//per l'interruttore
		if(listDispositiviInterruttore.getItems().size()>0) {
			// With at least one device, the switch group is ticked and its list enabled. With
			// none, the box is left unticked but clickable and the list is disabled.
			interruttoreBox.setSelected(true);
			interruttoreBox.setDisable(false);				
			listDispositiviInterruttore.setDisable(false);
		}else {
			interruttoreBox.setSelected(false);
			interruttoreBox.setDisable(false);				
			listDispositiviInterruttore.setDisable(true);
		}
	}
	
	/**
	 * crea le liste per ogni singolo dispositivo salvato in database
	 * @param extIdAmbiente -> è l'id dell'ambiente
	 * @throws ClassNotFoundException
	 * @throws SQLException
	 * @throws IOException
	 */	
	
	public void riempiListe(String extIdAmbiente) throws ClassNotFoundException, SQLException, IOException {
		// interruttore
		Commands.dbRiempiListe(listInterruttore,extIdAmbiente, "lights", "interruttore");
		// Copies the whole static list into the view. The "lights"/"interruttore" pair is the same
		// one the add-device menu passes for switches.
		this.listDispositiviInterruttore.getItems().addAll(listInterruttore);
	}
	
	
	 /**
     * controllo valori
     */
	public void controlloValori() {
		// Validates both minute fields. An empty field passes, and anything that does not match an
		// optional minus followed by digits becomes -1. A value below zero shows an error, blanks
		// the field and fails the save. For example, "abc" becomes -1 and is rejected, "-5" is
		// rejected, "15" is accepted and "" is skipped.
		boolean boolControllo;
		int numAlert;		
		int numTensione;
		b=true;
		// Rereads the box here, while timeAlert still holds what readBox took.
		timeTensione=notTensioneBox.getText();
		  //notifica alert
		/**
		 * controllo valori con input inserito
		 */
		if(timeAlert.equals("")==false) {
			// Digit strings within int range parse normally; longer ones match the pattern but
			// make parseInt throw NumberFormatException, which leaves this method.
			boolControllo= timeAlert.matches("-?\\d+");
			if(boolControllo==false) {
				numAlert = -1;
			}else {
				numAlert = Integer.parseInt(timeAlert);
			}			
			if( numAlert<0 ) {
					Alert dialogoAllerta = new Alert(AlertType.ERROR , 	"Valore della NOTIFICA ALERT inserito non valido");	        		
					final DialogPane dialogPane1 = dialogoAllerta.getDialogPane();	            		
				    final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
				    if(Main.theme.equals(Main.scuro)) {
			        	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
			        	dialogPane1.getStyleClass().add("myDialog");		            	
			    	}
				    if(Main.theme.equals(Main.chiaro)) { 
		            	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
		            	dialogPane1.getStyleClass().add("myDialog");
		    		}
				    stageD.initStyle(StageStyle.TRANSPARENT);
				    stageD.getScene().setFill(Color.TRANSPARENT);
				    dialogoAllerta.showAndWait();
					// Records the failure; fatto is set from it at the end.
					b=false;	
					// The rejected value is dropped, although nothing is written anyway while
					// fatto is false.
					timeAlert="";
			}	
		}
		
		// Same checks for the tensione delay.
		if(timeTensione.equals("")==false) {
			boolControllo= timeTensione.matches("-?\\d+");
			if(boolControllo==false) {
				numTensione = -1;
			}else {
				numTensione = Integer.parseInt(timeTensione);
			}
			if( numTensione<0 ) {
					Alert dialogoAllerta = new Alert(AlertType.ERROR , 	"Valore della NOTIFICA TENSIONE inserito non valido");	        		
					final DialogPane dialogPane1 = dialogoAllerta.getDialogPane();	            		
				    final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
				    if(Main.theme.equals(Main.scuro)) {
			        	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
			        	dialogPane1.getStyleClass().add("myDialog");		            	
			    	}
				    if(Main.theme.equals(Main.chiaro)) { 
		            	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
		            	dialogPane1.getStyleClass().add("myDialog");
		    		}
				    stageD.initStyle(StageStyle.TRANSPARENT);
				    stageD.getScene().setFill(Color.TRANSPARENT);
				    dialogoAllerta.showAndWait();
					b=false;	
					timeTensione="";
			}	
		}
		

		
		//per l'interruttore
		if(listDispositiviInterruttore.getItems().size()>0) {
			// The switch box is recomputed from the view. The view is emptied whenever the box is
			// unticked, so an unticked box stays unticked and scriviVariabili then removes the
			// devices. A box ticked with no devices is reset to unticked.
			interruttoreBox.setSelected(true);
			interruttoreBox.setDisable(false);				
			listDispositiviInterruttore.setDisable(false);
		}else {
			interruttoreBox.setSelected(false);
			interruttoreBox.setDisable(false);				
			listDispositiviInterruttore.setDisable(true);
		}		
		
		// fatto becomes true only when both delays passed.
		if(b==false) {
			fatto=false;
		}else {
			fatto=true;
		}
	
}

	   	
		/**
	     * disabilita o abilita le box all'inizio per il controllo tensione
	     */
		public void setControlloTensioneBox() {
			// Fixes the device groups for this window. Every group except switches is unticked and
			// disabled together with its list. The switch group starts ticked and enabled until
			// setTendine adjusts it.
			sensoreTemperatura.setSelected(false);		
			sensoreTemperatura.setDisable(true);
			listDispositiviTemperatura.setDisable(true);
			//portafinestra
			portaFinestraBox.setSelected(false);		
			portaFinestraBox.setDisable(true);
			listDispositiviContatto.setDisable(true);
			//luce
			luceBox.setSelected(false);		
			luceBox.setDisable(true);
			listDispositiviLuce.setDisable(true);
			
			//interruttore
			interruttoreBox.setSelected(true);		
			// The switch box stays clickable so the user can drop all switches from the room.
			interruttoreBox.setDisable(false);				
			listDispositiviInterruttore.setDisable(false);
			
			//sirena
			sirenaBox.setSelected(false);		
			sirenaBox.setDisable(true);				
			listDispositiviSirena.setDisable(true);
			
			//pulsante
			pulsanteBox.setSelected(false);		
			pulsanteBox.setDisable(true);				
			listDispositiviPulsante.setDisable(true);
			
			//rilevatore
			movimentoBox.setSelected(false);		
			movimentoBox.setDisable(true);				
			listDispositiviMovimento.setDisable(true);
			
			//luminosita
			lumBox.setSelected(false);		
			lumBox.setDisable(true);				
			listDispositiviLuminosita.setDisable(true);
						
		}
				
				
		/**
		 * Empty handler; its group is disabled by setControlloTensioneBox, as are those of the
		 * empty handlers that follow.
		 */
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
	     * controlla se l'interruttore è attivo
	     */
		@FXML
		private void interruttoreBox(ActionEvent event) throws ClassNotFoundException, SQLException, IOException {
			// Keeps the view in step with the checkbox. Ticking copies listInterruttore into the
			// view and unticking empties the view, while the static list stays unchanged until
			// setBox clears it after a save.
			BooleanProperty property = interruttoreBox.selectedProperty();				
			boolean select = property.getValue();	
			if(select==true) {
				// setSelected repeats the state the click has already set; since unticking always
				// empties the view, re-ticking gives one copy of each device.
				interruttoreBox.setSelected(true);		
				interruttoreBox.setDisable(false);				
				listDispositiviInterruttore.setDisable(false);
				
				//popolamento lista
				this.listDispositiviInterruttore.getItems().addAll(listInterruttore);
				
				this.tagInterruttore="interruttore-";
			}
				
			// A separate test rather than an else, but the two conditions are exclusive, so
			// exactly one block runs.
			if(select!=true) {
				interruttoreBox.setSelected(false);
				interruttoreBox.setDisable(false);				
				listDispositiviInterruttore.setDisable(true);
							
				// An empty prefix goes with the unticked state.
				this.tagInterruttore="";
				//svuotamento lista
				this.listDispositiviInterruttore.getItems().clear();
			}
			

		}
		

		
		/**
		 * Empty, like the other handlers of disabled groups.
		 */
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

	

		 /**
	      * imposta all'inizio i valori suggeriti delle notifiche
	      */
	 	private void setDefaultHilt() {
						
			// Prompt texts in minutes, shown only while the box is empty.
			notTensioneBox.setPromptText("10");
			notAlertBox.setPromptText("60");
			
		}
	 	
	 	/**
	 	 * Keyboard shortcuts for the window. The escape and reload keys run exit and ricarica, and
	 	 * the save and delete combinations from Commands run invio and delete when
	 	 * Main.sistemaOperativo is "ios" or "win". For any other value, only escape and reload
	 	 * act.
	 	 */
	 	@FXML
		private void keyPressed (KeyEvent event) throws ClassNotFoundException, SQLException {
	 		if(event.getCode() == Commands.escape) {
				exit(event);				
			}
			if(event.getCode() == Commands.reload) {
				ricarica();				
			}	
			
			if(Main.sistemaOperativo.equals("ios")) {
				if(Commands.keyCombSaveIOS.match(event)) {
					invio();
				}	
			}
			if(Main.sistemaOperativo.equals("win")) {
				if(Commands.keyCombSaveIOS.match(event)) {
					invio();
				}
			}	
			
			
			// Delete checks a separate combination for each system value.
			if(Main.sistemaOperativo.equals("ios")) {
				if(Commands.keyCombDeleteIOS.match(event)) {
					delete(event);
				}	
			}
			if(Main.sistemaOperativo.equals("win")) {
				if(Commands.keyCombDeleteWIN.match(event)) {
					delete(event);
				}
			}			
		}
	 	
	 	
	 	/**
	 	 * Keyboard version of Tastoinvio, with the same save order and dialogs; a change to one
	 	 * sequence must be made in the other to keep the button and the shortcut in step.
	 	 */
	 	private void invio() {
	 		try {
				this.readBox();
				this.controlloValori();
				this.setVariabili();
				this.convertNotifiche();
				if(fatto==true) {
					this.scriviVariabili();
				}
				this.readProperties();// propertie variabili stanza
				this.setBox();
				if(fatto==true) {
					Alert dialogoAllerta = new Alert(AlertType.INFORMATION , 	"Le modifiche sono state applicate");	        		
					final DialogPane dialogPane1 = dialogoAllerta.getDialogPane();	            		
				    final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
				    if(Main.theme.equals(Main.scuro)) {
			        	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
			        	dialogPane1.getStyleClass().add("myDialog");		            	
			    	}
				    if(Main.theme.equals(Main.chiaro)) { 
		            	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
		            	dialogPane1.getStyleClass().add("myDialog");
		    		}
				    stageD.initStyle(StageStyle.TRANSPARENT);
				    stageD.getScene().setFill(Color.TRANSPARENT);
				    dialogoAllerta.showAndWait();
				}else{
					Alert dialogoAllerta = new Alert(AlertType.WARNING , 	"File non aggiornato");	        		
					final DialogPane dialogPane1 = dialogoAllerta.getDialogPane();	            		
				    final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
				    if(Main.theme.equals(Main.scuro)) {
			        	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
			        	dialogPane1.getStyleClass().add("myDialog");		            	
			    	}
				    if(Main.theme.equals(Main.chiaro)) { 
		            	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
		            	dialogPane1.getStyleClass().add("myDialog");
		    		}
				    stageD.initStyle(StageStyle.TRANSPARENT);
				    stageD.getScene().setFill(Color.TRANSPARENT);
				    dialogoAllerta.showAndWait();
				}
				
			} catch (Exception e) {
				if(Main.showError) {
					try {
						Main.closeAppError=true;
						String stacktrace =  ExceptionUtils.getStackTrace(e);
						if(Main.closeAppError) {
							Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber()+ "\n" + "Questo errore chiuderà l'applicazione");   
							}else{
							Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
						}
						Commands.scriviConfigError("error.dettaglio", stacktrace);
					    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					    Scene scene4 = new Scene((Parent) loader.load());	        
					    Stage stage4 = new Stage();
			            if(Main.theme.equals(Main.chiaro)) { 
			            	    String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
			 	                scene4.getStylesheets().add(css);
			 	                stage4.initStyle(StageStyle.TRANSPARENT);
					            scene4.setFill(Color.TRANSPARENT);
			   	    	}
			            if(Main.theme.equals(Main.scuro)) {
			 	            	String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
			 	                scene4.getStylesheets().add(css);
			 	               stage4.initStyle(StageStyle.TRANSPARENT);
				            scene4.setFill(Color.TRANSPARENT);
			   	    	}	
					    stage4.getIcons().add(new Image(Main.fileIcona)); 		
					    stage4.setScene(scene4);          		
					    stage4.setAlwaysOnTop(true);
					    stage4.show();	
					} catch (Exception f) {
						f.printStackTrace();
					}	
				}else {
					e.printStackTrace();
					Alert dialogoAllerta = new Alert(AlertType.ERROR , 	"File non aggiornato\nSe non vuoi un dispositivo devi togli la spunta");	        		
					final DialogPane dialogPane1 = dialogoAllerta.getDialogPane();	            		
				    final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
				    if(Main.theme.equals(Main.scuro)) {
			        	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
			        	dialogPane1.getStyleClass().add("myDialog");		            	
			    	}
				    if(Main.theme.equals(Main.chiaro)) { 
		            	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
		            	dialogPane1.getStyleClass().add("myDialog");
		    		}
				    stageD.initStyle(StageStyle.TRANSPARENT);
				    stageD.getScene().setFill(Color.TRANSPARENT);
				    dialogoAllerta.showAndWait();
			
				}
			}	
	    		
		};
		
		/**
		 * Keyboard version of uscita. event.getSource() must be a Node inside the room window,
		 * since the window of its scene is the one hidden.
		 */
		private void exit(Event event) {
			try {
				Alert conferma = new Alert(AlertType.CONFIRMATION, 	"Sei sicuro di voler uscire \ndalla configurazione di questa stanza? \n\nPerderai tutte le modifiche non pubblicate.");			
				final DialogPane dialogPane = conferma.getDialogPane();	            		
			    final Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
			    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
			    if(Main.theme.equals(Main.scuro)) {
		        	dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
		        	dialogPane.getStyleClass().add("myDialog");		            	
		    	}
			    if(Main.theme.equals(Main.chiaro)) { 
	            	dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
	            	dialogPane.getStyleClass().add("myDialog");
	    		}
			    stageD.initStyle(StageStyle.TRANSPARENT);
			    stageD.getScene().setFill(Color.TRANSPARENT);
			    Optional<ButtonType> rispostaConferma = conferma.showAndWait();
			    // OK hides the window; any other answer keeps it open.
			    if (rispostaConferma.get() == ButtonType.OK) {		
			    	   ((Node) (event.getSource())).getScene().getWindow().hide();
					
			    }else {
			    conferma.close();
			    }
					   
				
			} catch (Exception e) {
				if(Main.showError) {
					try {
						Main.closeAppError=true;
						String stacktrace =  ExceptionUtils.getStackTrace(e);
						if(Main.closeAppError) {
							Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber()+ "\n" + "Questo errore chiuderà l'applicazione");   
							}else{
							Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
						}
						Commands.scriviConfigError("error.dettaglio", stacktrace);
					    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					    Scene scene4 = new Scene((Parent) loader.load());	        
					    Stage stage4 = new Stage();
			            if(Main.theme.equals(Main.chiaro)) { 
			            	    String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
			 	                scene4.getStylesheets().add(css);
			 	                stage4.initStyle(StageStyle.TRANSPARENT);
					            scene4.setFill(Color.TRANSPARENT);
			   	    	}
			            if(Main.theme.equals(Main.scuro)) {
			 	            	String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
			 	                scene4.getStylesheets().add(css);
			 	               stage4.initStyle(StageStyle.TRANSPARENT);
				            scene4.setFill(Color.TRANSPARENT);
			   	    	}	
					    stage4.getIcons().add(new Image(Main.fileIcona)); 		
					    stage4.setScene(scene4);          		
					    stage4.setAlwaysOnTop(true);
					    stage4.show();	
					} catch (Exception f) {
						f.printStackTrace();
					}	
				}else {
					e.printStackTrace();
					Alert dialogoAllerta = new Alert(AlertType.ERROR , 	"Errore file non aggiornato");	        		
					final DialogPane dialogPane1 = dialogoAllerta.getDialogPane();	            		
				    final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
				    if(Main.theme.equals(Main.scuro)) {
			        	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
			        	dialogPane1.getStyleClass().add("myDialog");		            	
			    	}
				    if(Main.theme.equals(Main.chiaro)) { 
		            	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
		            	dialogPane1.getStyleClass().add("myDialog");
		    		}
				    stageD.initStyle(StageStyle.TRANSPARENT);
				    stageD.getScene().setFill(Color.TRANSPARENT);
				    dialogoAllerta.showAndWait();
				}
			}		
		};
		
 		/**
 		 * Keyboard version of aggiorna, with the same reload order and dialogs.
 		 */
 		private void ricarica() {
			try {
				this.readProperties();// propertie variabili ambiente
				this.setTendine();
				this.setBox();
				Alert dialogoAllerta = new Alert(AlertType.INFORMATION , 	"Programma aggiornato");	        		
				final DialogPane dialogPane1 = dialogoAllerta.getDialogPane();	            		
			    final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
			    if(Main.theme.equals(Main.scuro)) {
		        	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
		        	dialogPane1.getStyleClass().add("myDialog");		            	
		    	}
			    if(Main.theme.equals(Main.chiaro)) { 
	            	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
	            	dialogPane1.getStyleClass().add("myDialog");
	    		}
			    stageD.initStyle(StageStyle.TRANSPARENT);
			    stageD.getScene().setFill(Color.TRANSPARENT);
			    dialogoAllerta.showAndWait();
				
			} catch (Exception e) {
				if(Main.showError) {
					try {
						Main.closeAppError=true;
						String stacktrace =  ExceptionUtils.getStackTrace(e);
						if(Main.closeAppError) {
							Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber()+ "\n" + "Questo errore chiuderà l'applicazione");   
							}else{
							Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
						}
						Commands.scriviConfigError("error.dettaglio", stacktrace);
					    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					    Scene scene4 = new Scene((Parent) loader.load());	        
					    Stage stage4 = new Stage();
			            if(Main.theme.equals(Main.chiaro)) { 
			            	    String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
			 	                scene4.getStylesheets().add(css);
			 	                stage4.initStyle(StageStyle.TRANSPARENT);
					            scene4.setFill(Color.TRANSPARENT);
			   	    	}
			            if(Main.theme.equals(Main.scuro)) {
			 	            	String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
			 	                scene4.getStylesheets().add(css);
			 	               stage4.initStyle(StageStyle.TRANSPARENT);
				            scene4.setFill(Color.TRANSPARENT);
			   	    	}	
					    stage4.getIcons().add(new Image(Main.fileIcona)); 		
					    stage4.setScene(scene4);          		
					    stage4.setAlwaysOnTop(true);
					    stage4.show();	
					} catch (Exception f) {
						f.printStackTrace();
					}	
				}else {
					e.printStackTrace();
					Alert dialogoAllerta = new Alert(AlertType.ERROR , 	"Programma non aggiornato");	        		
					final DialogPane dialogPane1 = dialogoAllerta.getDialogPane();	            		
				    final Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
				    if(Main.theme.equals(Main.scuro)) {
			        	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
			        	dialogPane1.getStyleClass().add("myDialog");		            	
			    	}
				    if(Main.theme.equals(Main.chiaro)) { 
		            	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
		            	dialogPane1.getStyleClass().add("myDialog");
		    		}
				    stageD.initStyle(StageStyle.TRANSPARENT);
				    stageD.getScene().setFill(Color.TRANSPARENT);
				    dialogoAllerta.showAndWait();
				}
			}		
			
		}
 		
 		
 		/**
 		 * Keyboard version of eliminaStanza; database exceptions propagate through keyPressed and
 		 * out of the handler.
 		 */
 		private void delete(Event event) throws ClassNotFoundException, SQLException {
 	        Alert conferma = new Alert(AlertType.CONFIRMATION, 	"Sei sicuro di voler eliminare la stanza '"+titoloLavoro+"' definitivamente?");			
 			final DialogPane dialogPane = conferma.getDialogPane();	            		
 		    final Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
 		    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
 		    if(Main.theme.equals(Main.scuro)) {
 	        	dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
 	        	dialogPane.getStyleClass().add("myDialog");		            	
 	    	}
 		    if(Main.theme.equals(Main.chiaro)) { 
 	        	dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
 	        	dialogPane.getStyleClass().add("myDialog");
 			}
 		    stageD.initStyle(StageStyle.TRANSPARENT);
 		    stageD.getScene().setFill(Color.TRANSPARENT);
 		    Optional<ButtonType> rispostaConferma = conferma.showAndWait();
 		    // As in eliminaStanza, the window is hidden after either result dialog.
 		    if (rispostaConferma.get() == ButtonType.OK) {		
 		    	boolean controllo=Commands.dbDeleteStanza(key);
 		    	if(controllo) {
 		    		Alert dialogoAllerta = new Alert(AlertType.INFORMATION , 	"Stanza '"+titoloLavoro+"' eliminata");	        		
 					final DialogPane dialogPane1 = dialogoAllerta.getDialogPane();	            		
 				    final Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
 				    stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
 				    if(Main.theme.equals(Main.scuro)) {
 			        	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
 			        	dialogPane1.getStyleClass().add("myDialog");		            	
 			    	}
 				    if(Main.theme.equals(Main.chiaro)) { 
 		            	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
 		            	dialogPane1.getStyleClass().add("myDialog");
 		    		}
 				    stageD1.initStyle(StageStyle.TRANSPARENT);
 				    stageD1.getScene().setFill(Color.TRANSPARENT);
 				    dialogoAllerta.showAndWait();
 		    	}else{
 		    		Alert dialogoAllerta = new Alert(AlertType.WARNING , 	"Non sono riuscito ad eliminare la stanza '"+titoloLavoro+"'");	        		
 					final DialogPane dialogPane1 = dialogoAllerta.getDialogPane();	            		
 				    final Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
 				    stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
 				    if(Main.theme.equals(Main.scuro)) {
 			        	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
 			        	dialogPane1.getStyleClass().add("myDialog");		            	
 			    	}
 				    if(Main.theme.equals(Main.chiaro)) { 
 		            	dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
 		            	dialogPane1.getStyleClass().add("myDialog");
 		    		}
 				    stageD1.initStyle(StageStyle.TRANSPARENT);
 				    stageD1.getScene().setFill(Color.TRANSPARENT);
 				    dialogoAllerta.showAndWait();
 		    	}
 		    	((Node) (event.getSource())).getScene().getWindow().hide();
 		    }else {
 			    conferma.close();
 		    }
 		}
 		
 		/**
		 * corrisponde alla lista di un dispositivo per aggiungere, eliminare, visualizzare posizione
		 * @param event -> menu contestuale quando premi click tasto destro
		 */
		@FXML
		private void MouseClick(MouseEvent event) {
			// Only the secondary button opens the menu.
			if(event.getButton() == MouseButton.SECONDARY) {
							
				String nomeDisp=null;
				
				// The selection is read from the switch list alone, and only when the static list
				// has entries; otherwise nomeDisp stays null.
				if(listInterruttore.size()>0) {
					nomeDisp=listDispositiviInterruttore.getSelectionModel().getSelectedItem();
				}
				
				// A new menu is built on each right-click. Aggiungi is always enabled, while
				// Elimina and Posizione are enabled only when a device is selected.
				ContextMenu contextMenu = new ContextMenu();	
				MenuItem item1 = new MenuItem("Aggiungi");
				MenuItem item2 = new MenuItem("Elimina");		  
				MenuItem item3 = new MenuItem("Posizione");
				
				if(nomeDisp==null) {
					item2.setDisable(true);
					item3.setDisable(true);
				}else {
					item2.setDisable(false);
					item3.setDisable(false);
				}
				
				contextMenu.getItems().addAll(item1, item2,item3);			   
			    // Anchored to notTensioneBox but placed at the pointer's screen coordinates.
			    contextMenu.show(notTensioneBox, event.getScreenX(), event.getScreenY());
			    		    
			    // Opens the add-device dialog, configured for the list that was right-clicked.
			    item1.setOnAction(new EventHandler<ActionEvent>() {
			        @Override
			        public void handle(ActionEvent e) {
			        	try {
			        	// Resolved relative to this class, like the error window.
			        	FXMLLoader loader= new FXMLLoader(getClass().getResource("ZigbeeConfigAggiungiDispositivo.fxml"));
			    	    Parent root = (Parent) loader.load();
			    	    // The controller exists only after load, so the dialog is configured
			    	    // between loading and showing.
			    	    final AggiungiDispositivoController controller = (AggiungiDispositivoController)loader.getController();
			    	    
			    	    // ricava l'id della lista cliccata dalla descrizione della sorgente dell'evento
			    	    String listViewSelezionata= event.getSource().toString();
						// Extracts the clicked list's id from the source's text form. It takes the
						// text after "text=" (index 4 when that is absent, since indexOf gives -1)
						// up to the first comma, splits it on "=" and keeps the second part. For
						// example, "ListView[id=listDispositiviInterruttore,
						// styleClass=list-view]" gives "View[id=listDispositiviInterruttore", then
						// "listDispositiviInterruttore". If that part has no "=", nome[1] throws.
						listViewSelezionata=listViewSelezionata.substring(listViewSelezionata.indexOf("text=")+5, listViewSelezionata.indexOf(","));
						String[] nome=listViewSelezionata.split("=");
						listViewSelezionata=nome[1];
			    	    
				    
				    	// Each id maps to a device class and type for the dialog; the switch pair
				    	// matches the one riempiListe uses.
				    	if(listViewSelezionata.equals("listDispositiviLuce")) {
				    		controller.serTendinaTipoDispositivo("lights","luce");
							
						}	
				    	if(listViewSelezionata.equals("listDispositiviInterruttore")) {
				    		controller.serTendinaTipoDispositivo("lights","interruttore");
				    		// Only the switch list also passes its view and the shared static list
				    		// to the dialog.
				    		controller.setButton(listDispositiviInterruttore, listInterruttore);
				    	}
				    	if(listViewSelezionata.equals("listDispositiviPulsante")) {
				    		controller.serTendinaTipoDispositivo("sensors","switch");
				    	}
				    	if(listViewSelezionata.equals("listDispositiviContatto")) {
				    		controller.serTendinaTipoDispositivo("sensors","contatto");
				    	}
				    	if(listViewSelezionata.equals("listDispositiviSirena")) {
				    		controller.serTendinaTipoDispositivo("lights","sirena");
				    	}
				    	if(listViewSelezionata.equals("listDispositiviTemperatura")) {
				    		controller.serTendinaTipoDispositivo("sensors","temperatura");
				    	}
				    	if(listViewSelezionata.equals("listDispositiviMovimento")) {
				    		controller.serTendinaTipoDispositivo("sensors","presenza");
				    	}
				    	if(listViewSelezionata.equals("listDispositiviLuminosita")) {
				    		controller.serTendinaTipoDispositivo("sensors","luminosita");
				    	}
			    	    
			    	    //SETTA FINESTRA
			    	    Scene scene = new Scene(root);
			    	    Stage stage = new Stage(); 
			    	    if(Main.theme.equals(Main.scuro)) {
				            	String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
				                scene.getStylesheets().add(css);	  
								
				    	}
						
				    	if(Main.theme.equals(Main.chiaro)) {
								String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
				                scene.getStylesheets().add(css);		
									
				    	}	
				    	// initStyle and initModality must come before show, because JavaFX rejects
				    	// them on a visible stage.
				    	stage.initStyle(StageStyle.TRANSPARENT);
				    	scene.setFill(Color.TRANSPARENT);
						// Window-modal, so the room window takes no input while the dialog is
						// open.
						stage.initModality(Modality.WINDOW_MODAL);
						// The owner is the window of the clicked list, taken from the outer mouse
						// event.
						stage.initOwner(((Node) (event.getSource())).getScene().getWindow());	
						stage.setScene(scene);
						stage.setTitle(Commands.titoloProgramma);
						stage.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
					    stage.show();		    	 
			    	    				
			 		} catch (Exception f) {
						// Load or setup failures are only printed, and no dialog appears.
						f.printStackTrace();
					}
			        }
			    });
			    
			    // Removes the selected device from the view first, then from the room in the
			    // database, using the type and prefix that match the list's id.
			    item2.setOnAction(new EventHandler<ActionEvent>() {
			        @Override
			        public void handle(ActionEvent e) {
			        	try {
			        		// The selection is reread from the switch list, whichever list was
			        		// clicked.
			        		String nomeDisp=listDispositiviInterruttore.getSelectionModel().getSelectedItem();
			        		// The view changes even if the database delete later throws, and the
			        		// static listInterruttore is not touched here.
			        		listDispositiviInterruttore.getItems().remove(nomeDisp);
			        		// Same id extraction as for Aggiungi.
			        		String listViewSelezionata= event.getSource().toString();
							listViewSelezionata=listViewSelezionata.substring(listViewSelezionata.indexOf("text=")+5, listViewSelezionata.indexOf(","));
							String[] nome=listViewSelezionata.split("=");
							listViewSelezionata=nome[1];						    		
					    	if(listViewSelezionata.equals("listDispositiviLuce")) {	
					    		Commands.dbDeleteAmbienteDispositivo(key, "light.luce", "luce-"+nomeDisp);
								
							}
					    	// Each branch pairs a stored type with an id prefix; for example,
					    	// device "A" in the switch list is deleted as "interruttore-A" with
					    	// type "light.interruttore".
					    	if(listViewSelezionata.equals("listDispositiviInterruttore")) {
					    		Commands.dbDeleteAmbienteDispositivo(key, "light.interruttore", "interruttore-"+nomeDisp);
					    	}
					    	if(listViewSelezionata.equals("listDispositiviPulsante")) {
					    		Commands.dbDeleteAmbienteDispositivo(key, "sensor.pulsante", "switch-"+nomeDisp);
					    	}
					    	if(listViewSelezionata.equals("listDispositiviContatto")) {
					    		Commands.dbDeleteAmbienteDispositivo(key, "sensor.contatto", "contatto-"+nomeDisp);
					    	}
					    	if(listViewSelezionata.equals("listDispositiviSirena")) {
					    		Commands.dbDeleteAmbienteDispositivo(key, "light.sirena", "sirena-"+nomeDisp);
					    	}
					    	if(listViewSelezionata.equals("listDispositiviTemperatura")) {
					    		Commands.dbDeleteAmbienteDispositivo(key, "sensor.temperatura", "temperatura-"+nomeDisp);
					    	}
					    	if(listViewSelezionata.equals("listDispositiviMovimento")) {
					    		Commands.dbDeleteAmbienteDispositivo(key, "sensor.presenza", "presenza-"+nomeDisp);
					    	}
					    	if(listViewSelezionata.equals("listDispositiviLuminosita")) {
					    		Commands.dbDeleteAmbienteDispositivo(key, "sensor.luminosita", "luminosita-"+nomeDisp);
					    	}
				    
						} catch (Exception f) {
							f.printStackTrace();
						}
				    	      
			    					            
			        }
			    });
			    
			    // Shows where the selected switch device is, using the description stored for it.
			    item3.setOnAction(new EventHandler<ActionEvent>() {
			        @Override
			        public void handle(ActionEvent e) {
			        	try {	        		
			        		String nomeDisp=listDispositiviInterruttore.getSelectionModel().getSelectedItem();
			        		
			        		// Checked again, since the selection can change between building the
			        		// menu and choosing the item.
			        		if(nomeDisp!=null) {
			        			// Looks the device up by its plain name, without a type prefix.
			        			String valore=Commands.dbSelectDescDispositivo(nomeDisp);
			        			String fissa="Il dispositivo: "+nomeDisp;
			        			Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION , 	fissa+"\nSi trova: "+valore);	        		
			    				final DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();	            		
			    			    final Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
			    			    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
			    			    if(Main.theme.equals(Main.scuro)) {
			    		        	dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
			    		        	dialogPane.getStyleClass().add("myDialog");		            	
			    		    	}
			    			    if(Main.theme.equals(Main.chiaro)) { 
			    		        	dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
			    		        	dialogPane.getStyleClass().add("myDialog");
			    				}
			    			    stageD.initStyle(StageStyle.TRANSPARENT);
			    			    stageD.getScene().setFill(Color.TRANSPARENT);
			    			    dialogoPosizioneDisp.showAndWait();
			        		}else {
			        			// Reached when the selection was cleared after the menu opened.
			        			Alert dialogoPosizioneDisp = new Alert(AlertType.WARNING , 	"Seleziona un dispositivo");	        		
			    				final DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();	            		
			    			    final Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
			    			    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
			    			    if(Main.theme.equals(Main.scuro)) {
			    		        	dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
			    		        	dialogPane.getStyleClass().add("myDialog");		            	
			    		    	}
			    			    if(Main.theme.equals(Main.chiaro)) { 
			    		        	dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
			    		        	dialogPane.getStyleClass().add("myDialog");
			    				}
			    			    stageD.initStyle(StageStyle.TRANSPARENT);
			    			    stageD.getScene().setFill(Color.TRANSPARENT);
			    			    dialogoPosizioneDisp.showAndWait();
			        		}
			        		
						} catch (Exception f) {
							f.printStackTrace();
						}
			        }
			    });
			    
			}	
		}
		
		/**
		 * corrisponde a info sulle liste tasto destro
		 */
		@FXML
		private void infoClick(MouseEvent event) {
			// Help text explaining that the list operations open with a right-click inside a list.
			Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION , "Per effettuare operazioni sulle liste dovrai premere con il tasto destro del mouse dentro alla tendina interessata.");	        		
			final DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();	            		
		    final Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
		    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
		    if(Main.theme.equals(Main.scuro)) {
        	  dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
        	  dialogPane.getStyleClass().add("myDialog");		            	
    	    }
		    if(Main.theme.equals(Main.chiaro)) { 
    	      dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
    	      dialogPane.getStyleClass().add("myDialog");
		    }
		      stageD.initStyle(StageStyle.TRANSPARENT);
		      stageD.getScene().setFill(Color.TRANSPARENT);
		      dialogoPosizioneDisp.showAndWait();		
		}	
		
		/**
		 * Writes the checkbox state as 1 or 0 into the room's attivo column, with key joined
		 * unquoted as the row id. Exceptions propagate and no error dialog is shown.
		 */
		@FXML
		private void updateStatoAmbiente(ActionEvent event) throws SQLException, ClassNotFoundException, IOException {
			BooleanProperty property = statoCheck.selectedProperty();
			boolean debug = property.getValue();
			String stato="";
			if(debug) {
				stato="1";
			}else {
				stato="0";
			}
			String query="UPDATE zigbee_configurazioneAmbiente SET attivo = "+stato+" WHERE id = "+key;
			// The write happens before the message, so closing the dialog does not undo it.
			Commands.dbInsertUpdateZigbee(query);
			
			String strStato="";
			if(debug) {
				strStato="attivato";
			}else {
				strStato="disattivato";
			}
			// The message tells the user that the change reaches the monitoring logic only after a
			// refresh there.
			Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION , "Ambiente "+ strStato +" con successo.\nPer rendere effettive le modifiche nella logica dovrai fare un refresh del monitoraggio ambienti dalle sue impostazioni.");	        		
			final DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();	            		
		    final Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
		    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona)); 
		    if(Main.theme.equals(Main.scuro)) {
	        	  dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());     
	        	  dialogPane.getStyleClass().add("myDialog");		            	
	    	    }
		    if(Main.theme.equals(Main.chiaro)) { 
	    	      dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());	           
	    	      dialogPane.getStyleClass().add("myDialog");
			    }
		      stageD.initStyle(StageStyle.TRANSPARENT);
		      stageD.getScene().setFill(Color.TRANSPARENT);
		      dialogoPosizioneDisp.showAndWait();
		}
       
	}
