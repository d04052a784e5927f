/*
 * Backs the ZCon settings window. When the form loads, it reads the theme, undecorated-bar, mail
 * and log-info flags from the config through Commands and shows each one as an Italian label in
 * its combo box. Saving, by button or keyboard shortcut, maps the labels back to config tokens,
 * writes them, and sets the mail recipient in the database to match the mail flag. It then
 * compares theme and bar against the values read before writing, and if either changed it offers
 * to restart through a generated shell or batch script. A caller has to hand over the mail icon
 * through setImage before saving, or the database step is skipped.
 */
package it.welbevel.zigbee;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.SQLException;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.event.Event;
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
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class settingsZCon implements Initializable {
	
	/**
	 * Icon owned by another window, passed in through setImage; it stays null unless a caller sets
	 * it, and the save paths use that null as the signal to leave the mail recipient in the
	 * database untouched.
	 */
	private ImageView mailImage;
	/**
	 * Single helper used for every config read and write, the database calls, the key combinations
	 * and the error-detail storage.
	 */
	private Commands comandi = new Commands();
	@FXML
    private Button pubblica, exit;
    @FXML
    private ComboBox<String> listTema, listUnde, listMail;
    @FXML
    private Pane Pane;
    private String stringMail;
    @FXML
    private Text titolo;
    /**
     * Snapshots of the config taken at the start of each save, before anything is written; theme
     * and bar are compared later to decide whether a restart is needed.
     */
    private String strValueTheme;
    private String strValueBar;
    private String strValueMail;
    private String strLogInfo;
    @FXML
    private ImageView imgProperties;
    @FXML
    private Text temaTitolo;
    @FXML
    private Text barraTitolo;
    @FXML
    private Text invioMailTitolo;
    @FXML
    private ComboBox<String> listLogInfoButton;
    @FXML
    private Text logInfoTitolo;
    
    
    /**
     * Runs once after injection. It styles the texts, fills the combo boxes, then selects the
     * entry that matches each stored config value, so what the user sees reflects the current
     * file.
     */
    @Override
	public void initialize(URL url, ResourceBundle rb) {
    	
    	//stile Text
    	titolo.getStyleClass().add("Titolo");
    	temaTitolo.getStyleClass().add("Titolo");
    	barraTitolo.getStyleClass().add("Titolo");
    	invioMailTitolo.getStyleClass().add("Titolo");
    	logInfoTitolo.getStyleClass().add("Titolo");
    	
    	//stile pane
    	Pane.getStyleClass().add("Pane");
    	
    	//inserisco le liste nei valori delle combobox
    	listTema.getItems().addAll(ConfigIndexController.listTemiZcon);
    	listMail.getItems().addAll(ConfigIndexController.listMailZcon);
    	// The log-info combo takes its choices from the same list as the mail combo, so both offer
    	// the same labels, such as Si and No.
    	listLogInfoButton.getItems().addAll(ConfigIndexController.listMailZcon);
    	
    	//estraggo i valori da config
    	String variabileTemaConfig = comandi.leggiConfig("theme");
    	stringMail = comandi.leggiConfig("mail");
    	strLogInfo = comandi.leggiConfig("loginfo");
		
    	//cambio le icone se il tema è scuro
    	if(Main.theme.equals("dark")){
			imgProperties.setImage(new Image("img/icon.settings/propertiesD.png"));
		}else{
			imgProperties.setImage(new Image("img/icon.settings/propertiesL.png"));
		}
    	
    	//scrivo il valore del tema
    	if(variabileTemaConfig.equals("light")) {
    		listTema.setValue("Chiaro");
    	}
		
		if(variabileTemaConfig.equals("dark")) {
			listTema.setValue("Scuro");
		}
		
		if(variabileTemaConfig.equals("automatic")) {
			listTema.setValue("Automatico");
		}
		
		//inserisco i valori della comandbox della spunta e scrivo il valore correntte
		listUnde.getItems().addAll(ConfigIndexController.listUndecoratedZcon);
		// The bar setting is stored as the text true or false and shown as Si or No; any other
		// text leaves the combo empty.
		String variabileUndeConfig = comandi.leggiConfig("undecorated");
		if(variabileUndeConfig.equals("true")) {
			listUnde.setValue("Si");
		}
		if(variabileUndeConfig.equals("false")) {
			listUnde.setValue("No");
		}
		
		//scrive la spunta in comboBox corretta
		if(stringMail.equals("true")) {
			listMail.setValue("Si");
		}
		if(stringMail.equals("false")) {
			listMail.setValue("No");
		}
		
		//scrive la spunta per il bottone Log Info in ricdette
		if(strLogInfo.equals("true")) {
			listLogInfoButton.setValue("Si");
		}
		if(strLogInfo.equals("false")) {
			listLogInfoButton.setValue("No");
		}
    		
    }
	
	//funzione per tornare l'immagine ContactMailTitolo in index controller
    //serve per disabilitare l'immagine con opacità 0,5 quando nell'applicazione
    //entra come properties scegliendo No in "inviro mail"
	public void setImage(ImageView image) {
	        // Keeps a reference to the caller's mail icon so that saving can enable it at full
	        // opacity or disable it at half opacity, in the same step that adds or removes the
	        // recipient in the database.
	        this.mailImage = image;
	}
	
	/**
	 * Save button handler. It writes every combo value to the config, syncs the mail recipient,
	 * then either confirms the save or, when theme or bar changed, asks whether to restart.
	 */
	@FXML
	private void pubblica(ActionEvent event) {
		// Read before any write, so these hold the old values that the later comparison needs.
		strValueTheme = comandi.leggiConfig("theme");
		strValueBar = comandi.leggiConfig("undecorated");
		strValueMail = comandi.leggiConfig("mail");
		strLogInfo = comandi.leggiConfig("loginfo");
		try {
			// A combo with no selection returns null here, and the equals call below then throws
			// NullPointerException, which the catch at the end handles like any other save
			// failure.
			String valoreTema = listTema.getValue();
			
			// Each setting is checked as separate ifs against its known labels; a label matching
			// none of them writes nothing, and that key keeps its old value.
			if(valoreTema.equals("Chiaro")) {
				comandi.scriviConfig("theme", "light");
			}
			
			if(valoreTema.equals("Scuro")) {
				comandi.scriviConfig("theme", "dark");
			}
			
			if(valoreTema.equals("Automatico")) {
				comandi.scriviConfig("theme", "automatic");
			}
			
			String valoreUnde = listUnde.getValue();
			
			if(valoreUnde.equals("Si")) {
				comandi.scriviConfig("undecorated", "true");
			}
			
			if(valoreUnde.equals("No")) {
				comandi.scriviConfig("undecorated", "false");
			}
			
			//SPUNTA INVIO MAIL
			String valoreMail = listMail.getValue();
			
			if(valoreMail.equals("Si")) {
				comandi.scriviConfig("mail", "true");
			}
			
			if(valoreMail.equals("No")) {
				comandi.scriviConfig("mail", "false");
			}
			
			//SPUNTA BOTTONE LOG INFO
			String valoreLogInfo = listLogInfoButton.getValue();
			
			if(valoreLogInfo.equals("Si")) {
				comandi.scriviConfig("loginfo", "true");
			}

			if(valoreLogInfo.equals("No")) {
				comandi.scriviConfig("loginfo", "false");
			}
			
			//INSERISCE I DATI NEL DATABASE PER 
			//INVIO MAIL AL GESTORE
			String strMail = comandi.leggiConfig("mail");
			
			// Without an icon set through setImage, neither the insert nor the delete runs,
			// whatever the mail flag is.
			if(mailImage != null) {
				if(strMail.equals("true")) {
					mailImage.setDisable(false);
					mailImage.setOpacity(1.00);
					insertValueMail();
				}
				if(strMail.equals("false")) {
					mailImage.setDisable(true);
					mailImage.setOpacity(0.50);
					delateMailDest();
				}
			}
			
			//legge il tema
			String theme = comandi.leggiConfig("theme");
			String bar = comandi.leggiConfig("undecorated");
			
			//controlla se sono avvenute modifiche 
			if(strValueTheme.equals(theme) && strValueBar.equals(bar)) {
				Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Modifiche salvate con successo");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				// The dialog's window is cast to Stage so the icon and transparent style can be
				// set before showAndWait; JavaFX rejects initStyle once a stage has been shown.
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
		    	stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if(Main.theme.equals(Main.scuro)){
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)){
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				// A transparent stage plus a transparent scene fill lets the stylesheet's myDialog
				// class draw the only visible background.
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}else {
				Alert dialogoAllerta = new Alert(AlertType.CONFIRMATION, "Le modifiche sono state effettuate con successo\nPer apportare le modifiche riavviare l'applicazione.\nVuoi chiudere l'applicazione?");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
		    	stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if(Main.theme.equals(Main.scuro)){
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)){
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);
				Optional<ButtonType> risposta = dialogoAllerta.showAndWait();
				// Only OK starts the restart. On an OS string that is neither ios nor win, nothing
				// happens, and the new settings wait for a manual restart.
				if(risposta.get() == ButtonType.OK) {
					if(Main.sistemaOperativo.equals("ios")) {
						autoStartIOS();
					}
					if(Main.sistemaOperativo.equals("win")) {
						autoStartWIN();
					}
		    	}else {
		    		dialogoAllerta.close();
		    	}
			}
			
		}catch(Exception e) {
			//controlla se lanciare il dialog con l'errore
			if(Main.showError) {
				try {
					// Because the flag is set just above, the test below always picks the title
					// that adds the closing notice.
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					// new Exception() records this handler's own class, method and line, not where
					// e was thrown; the original location is kept in the full stack trace stored
					// next.
					if(Main.closeAppError)
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
					else
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					comandi.scriviConfigError("error.dettaglio", stacktrace);
					// The error title and detail are written to the error config first, and only
					// then is the debug dialog loaded and shown always on top.
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
				    Scene scene = new Scene(loader.load());
				    Stage stage = new Stage();
					if(Main.theme.equals(Main.chiaro)) {
						String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene.getStylesheets().add(css);
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
					}
					if(Main.theme.equals(Main.scuro)) {
						String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
						scene.getStylesheets().add(css);
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
					}
					stage.getIcons().add(new Image(Main.fileIcona));
				    stage.setScene(scene);
				    stage.setAlwaysOnTop(true);
				    stage.show();
				}catch(Exception ex) {
					ex.printStackTrace();
				}
			}else {
				// With showError off, the trace goes only to stderr and the user sees a generic
				// warning.
				e.printStackTrace();
		        Alert dialogoAllerta = new Alert(AlertType.WARNING, "Tema non aggiornato");
		        DialogPane dialogPane = dialogoAllerta.getDialogPane();
		        Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
		        if(Main.theme.equals(Main.scuro)){
			        dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
			        dialogPane.getStyleClass().add("myDialog");
		        }
		        if(Main.theme.equals(Main.chiaro)){
			        dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
			        dialogPane.getStyleClass().add("myDialog");
		        }
		        stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);
		        dialogoAllerta.showAndWait();
			}    
		}
	}
	
	//funzione di insert nel db per salvare la mail destinatario
	//per inviare le notifiche
	private void insertValueMail() throws SQLException, ClassNotFoundException, IOException {
		//controlla se la mail to non è vuota o meno
		//se è vuota consente il blocco else per inserire
		//il valore "NULL" nel database
		if(ConfigIndexController.mail_to != null) {
			// Doubles backslashes and then single quotes so the address can sit inside a quoted
			// SQL literal; for example a'b is sent as 'a''b'. Every row of the table gets the same
			// value, since the update has no WHERE clause.
			comandi.dbInsertUpdateZigbee("UPDATE zigbee_configurazioneGenerale SET mail_to = '" + ConfigIndexController.mail_to.replace("\\", "\\\\").replace("'", "''") + "'");
		}else {
			// A null address is stored as SQL NULL instead of the text null.
			comandi.dbInsertUpdateZigbee("UPDATE zigbee_configurazioneGenerale SET mail_to = NULL");
		}
	}
	
	//funzione per eliminare la mail destinatario
	//se si seleziona "No" in "invia mail" ma presente nel database
	private void delateMailDest() throws ClassNotFoundException, SQLException {
		// dbDeleteMailDest reports failure by returning false, and only that case shows the
		// warning; an exception instead travels up to the caller's catch.
		boolean eliminato = comandi.dbDeleteMailDest();
		if(!eliminato) {
			Alert dialogoAllerta = new Alert(AlertType.WARNING, "Non sono riuscito ad eliminare il campo mail destinatario");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if(Main.theme.equals(Main.scuro)){
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			if(Main.theme.equals(Main.chiaro)){
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			stageD.initStyle(StageStyle.TRANSPARENT);
			stageD.getScene().setFill(Color.TRANSPARENT);
	        dialogoAllerta.showAndWait();
		}
	}
	
	//funzione per l'apertura automatica dell'applicativo su IOS
	private void autoStartIOS() throws IOException, URISyntaxException {
        
        // The install directory comes from the dirZCon config key; the script and the jar are both
        // expected directly inside it.
        String path = comandi.leggiConfig("dirZCon");
        String itsFileLocation = path;
        
        
        
        // crea nella directory del programma uno script con le istruzioni
        // per riaprire il programma java
        try {
            
            //il file viene in automatico inserito nella cartella principale
            //imposto le istruzioni
            BufferedWriter fileOut = new BufferedWriter( new FileWriter( path + "/autoStart.sh" ));
            
            //istruzioni
            fileOut.write("#!/bin/sh\n");
            // The jar path is quoted so a directory with spaces still works, and the trailing &
            // backgrounds the new JVM so the script can reach exit straight away.
            fileOut.write("java -jar \"" + itsFileLocation + "/ZCon.jar\" &\n");
            fileOut.write("exit\n");
            
            //chiudo
            fileOut.close();
        } catch (IOException ioEx) {
                // A failed write is only printed; execution still continues and tries to run
                // whatever script file is there.
                ioEx.printStackTrace();
        }
        
        //runtime per lanciare su terminale
        Runtime runtime = Runtime.getRuntime(); 
        
        // avvio il comando/istruzione nella cartella principale
        try {
            //con sh eseguo lo script e chiudo l'applicazione
            runtime.exec(new String[]{"sh", path + "/autoStart.sh"} );
            // The script has already been started as a separate process, so ending this JVM leaves
            // the relaunched instance running alone.
            System.exit(0);
        } catch (IOException e) {
            //controlla se lanciare il dialog con l'errore
			if(Main.showError) {
				try {
					// Same error reporting as in the save handlers, used only when starting the sh
					// process fails.
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if(Main.closeAppError)
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
					else
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					comandi.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
				    Scene scene = new Scene(loader.load());
				    Stage stage = new Stage();
					if(Main.theme.equals(Main.chiaro)) {
						String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene.getStylesheets().add(css);
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
					}
					if(Main.theme.equals(Main.scuro)) {
						String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
						scene.getStylesheets().add(css);
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
					}
					stage.getIcons().add(new Image(Main.fileIcona));
				    stage.setScene(scene);
				    stage.setAlwaysOnTop(true);
				    stage.show();
				}catch(Exception ex) {
					ex.printStackTrace();
				}
			}else {
				e.printStackTrace();
		        
			}           
        }

	}
	
	//funzione di riavvio applicazione per WIN
	//scrive uno script .bat che avvia ZCon.exe e lo lancia da terminale
	private void autoStartWIN() throws IOException, URISyntaxException {
        
        String path = comandi.leggiConfig("dirZCon");
        // The trailing backslash makes the script's cd target end with a separator, for example
        // C:\ZCon becomes C:\ZCon\.
        String itsFileLocation = path + "\\";
        
        
        
        // crea nella directory del programma uno script con le istruzioni
        // per riaprire il programma
        try {
            
            //il file viene in automatico inserito nella cartella principale
            //imposto le istruzioni
            BufferedWriter fileOut = new BufferedWriter( new FileWriter( path + "\\autoStart.bat" ));
            
            //istruzioni
            fileOut.write("cd\\\n");
            // The preceding cd\ line moves to the root of the current drive, then this line enters
            // the install folder so ZCon.exe is started from its own directory.
            fileOut.write("cd " + itsFileLocation + "\n");
            fileOut.write("ZCon.exe\n");
            fileOut.write("exit\n");
            
            //chiudo
            fileOut.close();
        } catch (IOException ioEx) {
                ioEx.printStackTrace();
        }
        
        //runtime per lanciare su terminale
        Runtime runtime = Runtime.getRuntime(); 
        
        // avvio il comando/istruzione nella cartella principale
        try {
            //con start apro lo script e chiudo l'applicazione
            runtime.exec(new String[]{"cmd", "/c", "start", "\"\"", "\"" + path + "\\autoStart.bat\""} );
            // In the command above, the empty quoted argument is the window title for start, so
            // the quoted script path is taken as the file to open instead of as the title; the JVM
            // exits once the new console has been launched.
            System.exit(0);
        } catch (IOException e) { 
            //controlla se lanciare il dialog con l'errore
			if(Main.showError) {
				try {
					// Same reporting flow as the Unix restart: flag set, title and trace stored,
					// debug dialog shown.
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if(Main.closeAppError)
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
					else
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					comandi.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
				    Scene scene = new Scene(loader.load());
				    Stage stage = new Stage();
					if(Main.theme.equals(Main.chiaro)) {
						String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene.getStylesheets().add(css);
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
					}
					if(Main.theme.equals(Main.scuro)) {
						String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
						scene.getStylesheets().add(css);
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
					}
					stage.getIcons().add(new Image(Main.fileIcona));
				    stage.setScene(scene);
				    stage.setAlwaysOnTop(true);
				    stage.show();
				}catch(Exception ex) {
					ex.printStackTrace();
				}
			}else {
				e.printStackTrace();
		        
			} 
        }

	}
	
	//funzione uscita dai settings
	@FXML
	private void uscita(ActionEvent event) {
		((Node)(event.getSource())).getScene().getWindow().hide();
	}
	
	/**
	 * Does nothing when the theme combo fires; the selection is read only when saving.
	 */
	@FXML
	private void listTema(ActionEvent event) {

	}
	
	@FXML
	private void listUnde(ActionEvent event) {
	
	}
	
	@FXML
	private void listMail(ActionEvent event) {

	}
	
	@FXML
	private void keyPressed(KeyEvent event) {
		// Escape closes the window through exit. The save shortcut is checked against the
		// combination for the current OS string, so on any other value only Escape responds.
		KeyCode code = event.getCode();
		if(code == comandi.escape) {
			exit(event);
		}
		if(Main.sistemaOperativo.equals("ios")) {
        	if(comandi.keyCombSaveIOS.match(event)) {
        		invio();
        	}
        }
		if(Main.sistemaOperativo.equals("win")) {
        	if(comandi.keyCombSaveWIN.match(event)) {
        		invio();
        	}
        }
	}
	
	/**
	 * Keyboard counterpart of pubblica. It writes log-info after the mail database step instead of
	 * before, and when theme and bar are unchanged it saves silently without a success dialog.
	 */
	private void invio() {
		strValueTheme = comandi.leggiConfig("theme");
		strValueBar = comandi.leggiConfig("undecorated");
		strValueMail = comandi.leggiConfig("mail");
		strLogInfo = comandi.leggiConfig("loginfo");
		try {
			String valoreTema = listTema.getValue();
			
			if(valoreTema.equals("Chiaro")) {
				comandi.scriviConfig("theme", "light");
			}
			
			if(valoreTema.equals("Scuro")) {
				comandi.scriviConfig("theme", "dark");
			}
			
			if(valoreTema.equals("Automatico")) {
				comandi.scriviConfig("theme", "automatic");
			}
			
			String valoreUnde = listUnde.getValue();
			
			if(valoreUnde.equals("Si")) {
				comandi.scriviConfig("undecorated", "true");
			}
			
			if(valoreUnde.equals("No")) {
				comandi.scriviConfig("undecorated", "false");
			}
			
			//SPUNTA INVIO MAIL
			String valoreMail = listMail.getValue();
			
			if(valoreMail.equals("Si")) {
				comandi.scriviConfig("mail", "true");
			}
			
			if(valoreMail.equals("No")) {
				comandi.scriviConfig("mail", "false");
			}
			
			//INSERISCE I DATI NEL DATABASE PER 
			//INVIO MAIL AL GESTORE
			String strMail = comandi.leggiConfig("mail");
			
			if(mailImage != null) {
				if(strMail.equals("true")) {
					mailImage.setDisable(false);
					mailImage.setOpacity(1.00);
					insertValueMail();
				}
				if(strMail.equals("false")) {
					mailImage.setDisable(true);
					mailImage.setOpacity(0.50);
					delateMailDest();
				}
			}
			
			//COMBOX BOTTONE LOG INFO
			String valoreLogInfo = listLogInfoButton.getValue();
			
			// Written after the mail step here, so an exception thrown by the database call leaves
			// the log-info flag unsaved.
			if(valoreLogInfo.equals("Si")) {
				comandi.scriviConfig("loginfo", "true");
			}

			if(valoreLogInfo.equals("No")) {
				comandi.scriviConfig("loginfo", "false");
			}
			
			//legge il tema
			String theme = comandi.leggiConfig("theme");
			String bar = comandi.leggiConfig("undecorated");
			
			//controlla se sono avvenute modifiche 
			if(strValueTheme.equals(theme) && strValueBar.equals(bar)) {
				//DO NOTHING
			}else {
				Alert dialogoAllerta = new Alert(AlertType.CONFIRMATION, "Le modifiche sono state effettuate con successo\nPer apportare le modifiche riavviare l'applicazione.\nVuoi chiudere l'applicazione?");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
		    	stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if(Main.theme.equals(Main.scuro)){
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)){
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);
				Optional<ButtonType> risposta = dialogoAllerta.showAndWait();
				if(risposta.get() == ButtonType.OK) {
					if(Main.sistemaOperativo.equals("ios")) {
						autoStartIOS();
					}
					if(Main.sistemaOperativo.equals("win")) {
						autoStartWIN();
					}
		    	}else {
		    		dialogoAllerta.close();
		    	}
			}
			
		}catch(Exception e) {
			//controlla se lanciare il dialog con l'errore
			if(Main.showError) {
				try {
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if(Main.closeAppError)
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
					else
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					comandi.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
				    Scene scene = new Scene(loader.load());
				    Stage stage = new Stage();
					if(Main.theme.equals(Main.chiaro)) {
						String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene.getStylesheets().add(css);
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
					}
					if(Main.theme.equals(Main.scuro)) {
						String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
						scene.getStylesheets().add(css);
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
					}
					stage.getIcons().add(new Image(Main.fileIcona));
				    stage.setScene(scene);
				    stage.setAlwaysOnTop(true);
				    stage.show();
				}catch(Exception ex) {
					ex.printStackTrace();
				}
			}else {
				e.printStackTrace();
		        Alert dialogoAllerta = new Alert(AlertType.WARNING, "Tema non aggiornato");
		        DialogPane dialogPane = dialogoAllerta.getDialogPane();
		        Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
		        if(Main.theme.equals(Main.scuro)){
			        dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
			        dialogPane.getStyleClass().add("myDialog");
		        }
		        if(Main.theme.equals(Main.chiaro)){
			        dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
			        dialogPane.getStyleClass().add("myDialog");
		        }
		        stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);
		        dialogoAllerta.showAndWait();
			}    
		}
	}
	
	/**
	 * Used by the Escape path, which has a KeyEvent instead of an ActionEvent; it hides the window
	 * that owns the event's source node.
	 */
	private void exit(Event event) {
		((Node)(event.getSource())).getScene().getWindow().hide();
	}
	
	@FXML
	private void cambiaConfig(MouseEvent event) throws IOException {
		// Sets Main.errorProp to 1 before opening the selection window; the value is kept in
		// shared static state, not passed to the new window.
		Main.errorProp = 1;
		((Node)(event.getSource())).getScene().getWindow().hide();
		Parent root = FXMLLoader.load(getClass().getResource("selectPropertiesConfig.fxml"));
		Scene scene = new Scene(root);
		Stage stage = new Stage();
		if(Main.theme.equals(Main.chiaro)) {
			String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
			scene.getStylesheets().add(css);
		}
		if(Main.theme.equals(Main.scuro)) {
			String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
			scene.getStylesheets().add(css);
		}
		stage.initStyle(StageStyle.TRANSPARENT);
		scene.setFill(Color.TRANSPARENT);
		// Application-modal, so the other windows ignore input until this one closes; the settings
		// window was already hidden above.
		stage.initModality(Modality.APPLICATION_MODAL);
        stage.setResizable(true);
		stage.setScene(scene);
		stage.getIcons().add(new Image(Main.fileIcona));
        stage.show();
	}
	
	/**
	 * Empty handler for the log-info combo; its value is read only when saving.
	 */
	@FXML
	private void listLogInfo(ActionEvent event) {
		
	}
	
}
