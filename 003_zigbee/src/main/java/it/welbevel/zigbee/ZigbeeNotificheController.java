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
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Controller for the notification mail settings window. It loads the SMTP fields from the database
 * into the boxes, publishes them back with one UPDATE, and can open the discovery window. The
 * static fields are shared by every instance of this controller.
 */
public class ZigbeeNotificheController implements Initializable{
	/**
	 * This field has the same name as its class, so inside this class every Commands.x resolves to
	 * this instance and not to the type. Static members such as titoloProgramma are still reached,
	 * through the instance.
	 */
	private Commands Commands = new Commands();
	// VARIABILI GESTIONE CARICAMENTO DATI NELLE BOX
	private boolean fatto;
	private String mailMittente, mailDestinatario;
	private String mittenteTesto, destinatarioTesto;
	public static String username;
	private String usernameTesto, smtpAuth, smtpAuthTesto, smtpPort, smtpPortTesto;
	private String mailPassword, mailPasswordTesto, mailHost, mailHostTesto;
	public static String strMailMittente, strMailDestinatario;
	public static String strUsername, strAuth, strPort, strPassword, strHost;
	private String oldPassword;
	private String ConfermaPassword;
	public static String idConfGenerale;
	/**
	 * This is true when the two password boxes disagree and false when they match. It is reset to
	 * false before each publish.
	 */
	boolean conferma = false;

	@FXML
	private TextField MittenteBox, callResponseBox;
	@FXML
	private TextField MailUsernameBox;
	@FXML
	private PasswordField MailPasswordBox;
	@FXML
	private TextField smtpAuthBox,smtpPortBox,MailHostBox;
	@FXML
	private Button exit,invio,aggiorna;
	@FXML
	private Label Titolo11111151;
	@FXML
	private Button ButDiscover;
	@FXML
	private PasswordField ConfermaMailPasswordBox;
	@FXML
	private Pane Pane;
	@FXML
	private Text titolo;

	@Override
	public void initialize(URL url, ResourceBundle rb) {
		titolo.getStyleClass().add("Titolo");
		Pane.getStyleClass().add("Pane");
		// fatto starts true here; only a password mismatch in Tastoinvio sets it false.
		fatto = true;
		try {
			// Prompt texts are set first. JavaFX shows a prompt only while its box is empty, so
			// after setBox they remain visible only for values stored as null or empty.
			setDefaultHilt();
			readProperties();
			setBox();
		 } catch (Exception e) {
			//scrivo il valore della variabile globale indicata sul modale(classe MAIN)
				//per capire se devo far chiudere l'app oppure no
					if(Main.showError){
						try {
							Main.closeAppError=true;
				
							String stacktrace = ExceptionUtils.getStackTrace(e);
							// closeAppError was set on the line above, so the title carries the
							// closing notice. The fresh Exception's stack trace points to this
							// handler inside initialize, not to where e was thrown; the full trace
							// of e is written separately as error.dettaglio.
							if(Main.closeAppError) {
								//scrivo sul file di testo degli errori
								Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName() + "\n"
										+ "Metodo: "+new Exception().getStackTrace()[0].getMethodName() + "\n"
										+ "Riga: "+new Exception().getStackTrace()[0].getLineNumber()+"\nQuesto errore chiuderà l'applicazione");
							}
							else {
								//scrivo sul file di testo degli errori
								Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName() + "\n"
										+ "Metodo: "+new Exception().getStackTrace()[0].getMethodName() + "\n"
										+ "Riga: "+new Exception().getStackTrace()[0].getLineNumber());
							}
							Commands.scriviConfigError("error.dettaglio", stacktrace);
							/*
							 * Mostro un messaggio sull'applicazione
							 */
							 FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					         Scene scene4 = new Scene(loader.load());
					         Stage stage4 = new Stage();
					         // Transparency and a stylesheet are applied only for the two known
					         // theme values. Any other value leaves the error stage decorated and
					         // unstyled.
					         if(Main.theme.equals(Main.chiaro)) {
									String css =this.getClass().getResource(Main.lightThemeCss).toExternalForm();
									scene4.getStylesheets().add(css);
									stage4.initStyle(StageStyle.TRANSPARENT);
									scene4.setFill(Color.TRANSPARENT);
								}
								if(Main.theme.equals(Main.scuro)) {
									String css =this.getClass().getResource(Main.darkThemeCss).toExternalForm();
									scene4.getStylesheets().add(css);
									stage4.initStyle(StageStyle.TRANSPARENT);
									scene4.setFill(Color.TRANSPARENT);
								}
								stage4.getIcons().add(new Image(Main.fileIcona));
					         stage4.setScene(scene4);
					         stage4.setAlwaysOnTop(true);
					         stage4.show();
						 }
						 catch(Exception f) {
							 // A failure while logging or showing the error dialog is only
							 // printed. On this path e itself is never printed.
							 f.printStackTrace();
						 }
					}
					else {
						//stampo le informazioni dell'errore sulla console in modo da poter arrivare alla linea
							//solo quando avvio il programma in modalità debug
						//semosrare degli errori nelle label ma nella console del programma
						e.printStackTrace();
					}
		}
	}
	
	//funzione che setta i valori default (applicare testo di hilt ai vari campi di testo)
	private void setDefaultHilt() {
		//server SMTP
		MailHostBox.setPromptText("smtp.gmail.com");
		//Username dell Account SMTP 
		//per molti serve uguale indirizzo email mittente
		MailUsernameBox.setPromptText("mittente@posta.example");
		//indirizzo email mittente
		MittenteBox.setPromptText("mittente@posta.example");
		//indirizzo email destinatario
		callResponseBox.setPromptText("destinatario@posta.example");
		//porta 
		smtpPortBox.setPromptText("465");
		//autentication true/false
		smtpAuthBox.setPromptText("true");
	}
	
	
	//FUNZIONI PULSANTI
	//Esci
	@FXML
	private void uscita(javafx.event.ActionEvent event) {
		try {
			Alert conferma = new Alert(AlertType.CONFIRMATION,"Sei sicuro di voler uscire" + " \n"
					+ "dalla"+ " configurazione delle notifiche? \n\n"
					+ "Perderai tutte le modifiche non pubblicate.");
    		DialogPane dialogPane = conferma.getDialogPane();
    		Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
    		stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
    		//modifica il css del dialog in modalitÃ  ZcON scuro
    		if(Main.theme.equals(Main.scuro)) {
    			//prendo il file css
    			dialogPane.getStylesheets().add(
    				getClass().getResource(Main.dialogDarkCss).toExternalForm());
    			//inserisco la classe css tenendo le precedenti
    			dialogPane.getStyleClass().add("myDialog");
    		}
    		//modifica il css del dialog in modalitÃ  ZcON chiaro
    		if(Main.theme.equals(Main.chiaro)) {
    			//prendo il file css
    			dialogPane.getStylesheets().add(
    				getClass().getResource(Main.dialogLightCss).toExternalForm());
    			//inserisco la classe css tenendo le precedenti
    			dialogPane.getStyleClass().add("myDialog");
    		}	
    		
    		
    		// initStyle is only allowed before the stage is first shown, so it must stay ahead of
    		// showAndWait.
    		stageD.initStyle(StageStyle.TRANSPARENT);
			stageD.getScene().setFill(Color.TRANSPARENT);
    		Optional<ButtonType> rispostaConferma = conferma.showAndWait();
			// OK only hides the window and nothing typed is saved. Any other answer just closes
			// the dialog and keeps the edits in the boxes.
			if (rispostaConferma.get() == ButtonType.OK) {
				//chiudo la finestra senza chiudere il programma
				((Node) event.getSource()).getScene().getWindow().hide();
			} else {
				conferma.close();
			}
		} catch (Exception e) {
			//scrivo il valore della variabile globale indicata sul modale(classe MAIN)
			//per capire se devo far chiudere l'app oppure no
				if(Main.showError){
					try {
						Main.closeAppError=true;
						String stacktrace = ExceptionUtils.getStackTrace(e);
						// Same logging as in initialize. The recorded class, method and line are
						// those of this handler, not of the failing call.
						if(Main.closeAppError) {
							//scrivo sul file di testo degli errori
							Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName() + "\n"
									+ "Metodo: "+new Exception().getStackTrace()[0].getMethodName() + "\n"
									+ "Riga: "+new Exception().getStackTrace()[0].getLineNumber()+"\nQuesto errore chiuderà l'applicazione");
						}
						else {
							//scrivo sul file di testo degli errori
							Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName() + "\n"
									+ "Metodo: "+new Exception().getStackTrace()[0].getMethodName() + "\n"
									+ "Riga: "+new Exception().getStackTrace()[0].getLineNumber());
						}
						Commands.scriviConfigError("error.dettaglio", stacktrace);
						/*
						 * Mostro un messaggio sull'applicazione
						 */
						 FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
				         Scene scene4 = new Scene(loader.load());
				         Stage stage4 = new Stage();
				         if(Main.theme.equals(Main.chiaro)) {
								String css =this.getClass().getResource(Main.lightThemeCss).toExternalForm();
								scene4.getStylesheets().add(css);
								stage4.initStyle(StageStyle.TRANSPARENT);
								scene4.setFill(Color.TRANSPARENT);
							}
							if(Main.theme.equals(Main.scuro)) {
								String css =this.getClass().getResource(Main.darkThemeCss).toExternalForm();
								scene4.getStylesheets().add(css);
								stage4.initStyle(StageStyle.TRANSPARENT);
								scene4.setFill(Color.TRANSPARENT);
							}
							stage4.getIcons().add(new Image(Main.fileIcona));
				         stage4.setScene(scene4);
				         stage4.setAlwaysOnTop(true);
				         stage4.show();
					 }
					 catch(Exception f) {
						 f.printStackTrace();
					 }
				}
				else {
					//stampo le informazioni dell'errore sulla console in modo da poter arrivare alla linea
						//solo quando avvio il programma in modalità debug
					//semosrare degli errori nelle label ma nella console del programma
					e.printStackTrace();
					//errore
					Alert dialogoAllerta = new Alert(AlertType.ERROR,"Errore file non aggiornato");
					DialogPane dialogPane = dialogoAllerta.getDialogPane();
					Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
					stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
		    		//modifica il css del dialog in modalitÃ  ZcON scuro
	    			if(Main.theme.equals(Main.scuro)) {
	    				//prendo il file css
	    				dialogPane.getStylesheets().add(
	    					getClass().getResource(Main.dialogDarkCss).toExternalForm());
	    				//inserisco la classe css tenendo le precedenti
	    				dialogPane.getStyleClass().add("myDialog");
	    			}
	    			//modifica il css del dialog in modalitÃ  ZcON chiaro
	    			if(Main.theme.equals(Main.chiaro)) {
	    				//prendo il file css
	    				dialogPane.getStylesheets().add(
	    					getClass().getResource(Main.dialogLightCss).toExternalForm());
	    				//inserisco la classe css tenendo le precedenti
	    				dialogPane.getStyleClass().add("myDialog");
	    			}
	    			stageD.initStyle(StageStyle.TRANSPARENT);		
	    			stageD.getScene().setFill(Color.TRANSPARENT);
					dialogoAllerta.showAndWait();
				}
		}
	}
	
	/**
	 * Runs only from Tastoinvio, after a successful update of the configuration row.
	 */
	private void saveMailTo() throws SQLException, ClassNotFoundException {
		//salvo i vari nella tabella ZIGBEE_MAILTO
		Commands.dbSaveMailTo();
	}
	
	//Invia modifiche
	@FXML
	private void Tastoinvio(javafx.event.ActionEvent event) {
		try {
			//leggo i dati dalle textbox xche con il tasto aggiorna potrei cambiare
			readBox();
			String passwordAttuale = MailPasswordBox.getText();
			// strPassword is the password from the last database read, so the confirmation check
			// runs only when the password box was edited since then. Other fields can be published
			// without retyping the password. If strPassword is null, equals returns false and the
			// check runs.
			oldPassword = strPassword;
			conferma = false;
			if(!passwordAttuale.equals(oldPassword)) {
				controlloCampiPassword();
			}
			// A mismatch shows the error and skips the database update entirely.
			if(conferma) {
				//errore
				Alert dialogoAllerta = new Alert(AlertType.ERROR,"I campi della password"
						+ "\n devono essere uguali");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
	    		//modifica il css del dialog in modalitÃ  ZcON scuro
    			if(Main.theme.equals(Main.scuro)) {
    				//prendo il file css
    				dialogPane.getStylesheets().add(
    					getClass().getResource(Main.dialogDarkCss).toExternalForm());
    				//inserisco la classe css tenendo le precedenti
    				dialogPane.getStyleClass().add("myDialog");
    			}
    			//modifica il css del dialog in modalitÃ  ZcON chiaro
    			if(Main.theme.equals(Main.chiaro)) {
    				//prendo il file css
    				dialogPane.getStylesheets().add(
    					getClass().getResource(Main.dialogLightCss).toExternalForm());
    				//inserisco la classe css tenendo le precedenti
    				dialogPane.getStyleClass().add("myDialog");
    			}
    			stageD.initStyle(StageStyle.TRANSPARENT);		
    			stageD.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
				// With fatto false, the warning below is shown as well, right after this error
				// dialog. The password box goes back to the last loaded value and the confirmation
				// box is emptied, so the next attempt starts from the stored password.
				fatto = false;
				ConfermaMailPasswordBox.setText("");
				MailPasswordBox.setText(this.mailPasswordTesto);
			}
			else {
				//modifico i valori nel database
				setVariabiliNotificheQuery();
				//rileggo i valori dal database
				readProperties();
				//setto le box con i nuovi valori cambiati
				setBox();
				//è andato tutto bene
				fatto = true;
			}
			// fatto is false only after a password mismatch. An exception in the update, the
			// reread or setBox jumps straight to the catch, so saveMailTo is never reached after a
			// failed update.
			if(fatto) {
				//salvo i vari nella tabella ZIGBEE_MAILTO
				saveMailTo();
				//info
				Alert dialogoAllerta = new Alert(AlertType.INFORMATION,"Le modifiche sono state applicate");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
	    		//modifica il css del dialog in modalitÃ  ZcON scuro
    			if(Main.theme.equals(Main.scuro)) {
    				//prendo il file css
    				dialogPane.getStylesheets().add(
    					getClass().getResource(Main.dialogDarkCss).toExternalForm());
    				//inserisco la classe css tenendo le precedenti
    				dialogPane.getStyleClass().add("myDialog");
    			}
    			//modifica il css del dialog in modalitÃ  ZcON chiaro
    			if(Main.theme.equals(Main.chiaro)) {
    				//prendo il file css
    				dialogPane.getStylesheets().add(
    					getClass().getResource(Main.dialogLightCss).toExternalForm());
    				//inserisco la classe css tenendo le precedenti
    				dialogPane.getStyleClass().add("myDialog");
    			}
    			stageD.initStyle(StageStyle.TRANSPARENT);		
    			stageD.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
				// The confirmation box is emptied after every successful publish, so the next
				// password change has to be confirmed again.
				ConfermaMailPasswordBox.setText("");
			}
			else {
				//file non aggiornato
				//warning
				Alert dialogoAllerta = new Alert(AlertType.WARNING,"File non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
	    		//modifica il css del dialog in modalitÃ  ZcON scuro
    			if(Main.theme.equals(Main.scuro)) {
    				//prendo il file css
    				dialogPane.getStylesheets().add(
    					getClass().getResource(Main.dialogDarkCss).toExternalForm());
    				//inserisco la classe css tenendo le precedenti
    				dialogPane.getStyleClass().add("myDialog");
    			}
    			//modifica il css del dialog in modalitÃ  ZcON chiaro
    			if(Main.theme.equals(Main.chiaro)) {
    				//prendo il file css
    				dialogPane.getStylesheets().add(
    					getClass().getResource(Main.dialogLightCss).toExternalForm());
    				//inserisco la classe css tenendo le precedenti
    				dialogPane.getStyleClass().add("myDialog");
    			}
    			stageD.initStyle(StageStyle.TRANSPARENT);		
    			stageD.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
		} catch (Exception e) {
			//scrivo il valore della variabile globale indicata sul modale(classe MAIN)
			//per capire se devo far chiudere l'app oppure no
				if(Main.showError){
					try {
						Main.closeAppError=true;
						String stacktrace = ExceptionUtils.getStackTrace(e);
						if(Main.closeAppError) {
							//scrivo sul file di testo degli errori
							Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName() + "\n"
									+ "Metodo: "+new Exception().getStackTrace()[0].getMethodName() + "\n"
									+ "Riga: "+new Exception().getStackTrace()[0].getLineNumber()+"\nQuesto errore chiuderà l'applicazione");
						}
						else {
							//scrivo sul file di testo degli errori
							Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName() + "\n"
									+ "Metodo: "+new Exception().getStackTrace()[0].getMethodName() + "\n"
									+ "Riga: "+new Exception().getStackTrace()[0].getLineNumber());
						}
						Commands.scriviConfigError("error.dettaglio", stacktrace);
						/*
						 * Mostro un messaggio sull'applicazione
						 */
						 FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
				         Scene scene4 = new Scene(loader.load());
				         Stage stage4 = new Stage();
				         if(Main.theme.equals(Main.chiaro)) {
								String css =this.getClass().getResource(Main.lightThemeCss).toExternalForm();
								scene4.getStylesheets().add(css);
								stage4.initStyle(StageStyle.TRANSPARENT);
								scene4.setFill(Color.TRANSPARENT);
							}
							if(Main.theme.equals(Main.scuro)) {
								String css =this.getClass().getResource(Main.darkThemeCss).toExternalForm();
								scene4.getStylesheets().add(css);
								stage4.initStyle(StageStyle.TRANSPARENT);
								scene4.setFill(Color.TRANSPARENT);
							}
							stage4.getIcons().add(new Image(Main.fileIcona));
				         stage4.setScene(scene4);
				         stage4.setAlwaysOnTop(true);
				         stage4.show();
					 }
					 catch(Exception f) {
						 f.printStackTrace();
					 }
				}
				else {
					//stampo le informazioni dell'errore sulla console in modo da poter arrivare alla linea
						//solo quando avvio il programma in modalità debug
					//semosrare degli errori nelle label ma nella console del programma
					e.printStackTrace();
					//errore
					Alert dialogoAllerta = new Alert(AlertType.ERROR,"Errore Programma file non aggiornato");
					DialogPane dialogPane = dialogoAllerta.getDialogPane();
					Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
					stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
		    		//modifica il css del dialog in modalitÃ  ZcON scuro
	    			if(Main.theme.equals(Main.scuro)) {
	    				//prendo il file css
	    				dialogPane.getStylesheets().add(
	    					getClass().getResource(Main.dialogDarkCss).toExternalForm());
	    				//inserisco la classe css tenendo le precedenti
	    				dialogPane.getStyleClass().add("myDialog");
	    			}
	    			//modifica il css del dialog in modalitÃ  ZcON chiaro
	    			if(Main.theme.equals(Main.chiaro)) {
	    				//prendo il file css
	    				dialogPane.getStylesheets().add(
	    					getClass().getResource(Main.dialogLightCss).toExternalForm());
	    				//inserisco la classe css tenendo le precedenti
	    				dialogPane.getStyleClass().add("myDialog");
	    			}	
	    			stageD.initStyle(StageStyle.TRANSPARENT);		
	    			stageD.getScene().setFill(Color.TRANSPARENT);
					dialogoAllerta.showAndWait();
				}
		}

	}
	
	/**
	 * Must run after readBox, since both compared values come from it. A null ConfermaPassword
	 * throws here.
	 */
	public void controlloCampiPassword() {
		if(ConfermaPassword.equals(mailPassword)) {
			conferma = false;
		}
		else {
			conferma = true;
		}
	}
	
	//Aggiorna
	@FXML
	private void aggiorna(javafx.event.ActionEvent event) {
		// Reloads from the database and overwrites every box, so unpublished edits are lost. The
		// confirmation password box is not touched.
		try {
			//leggo ancora i dati dal database
			readProperties();
			//setto ancora le box con i dati
			setBox();
			//info
			Alert dialogoAllerta = new Alert(AlertType.INFORMATION,
				"Programma aggiornato");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			//modifica il css del dialog in modalitÃƒÂ  ZcON scuro
			if(Main.theme.equals(Main.scuro)) {
				//prendo il file css
				dialogPane.getStylesheets().add(
					getClass().getResource(Main.dialogDarkCss).toExternalForm());
				//inserisco la classe css tenendo le precedenti
				dialogPane.getStyleClass().add("myDialog");
			}
			//modifica il css del dialog in modalitÃƒÂ  ZcON chiaro
			if(Main.theme.equals(Main.chiaro)) {
				//prendo il file css
				dialogPane.getStylesheets().add(
					getClass().getResource(Main.dialogLightCss).toExternalForm());
				//inserisco la classe css tenendo le precedenti
				dialogPane.getStyleClass().add("myDialog");
			}	
			stageD.initStyle(StageStyle.TRANSPARENT);		
			stageD.getScene().setFill(Color.TRANSPARENT);
			dialogoAllerta.showAndWait();
		} catch (Exception e) {
			//scrivo il valore della variabile globale indicata sul modale(classe MAIN)
			//per capire se devo far chiudere l'app oppure no
				if(Main.showError){
					try {
						Main.closeAppError=true;
						String stacktrace = ExceptionUtils.getStackTrace(e);
						if(Main.closeAppError) {
							//scrivo sul file di testo degli errori
							Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName() + "\n"
									+ "Metodo: "+new Exception().getStackTrace()[0].getMethodName() + "\n"
									+ "Riga: "+new Exception().getStackTrace()[0].getLineNumber()+"\nQuesto errore chiuderà l'applicazione");
						}
						else {
							//scrivo sul file di testo degli errori
							Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName() + "\n"
									+ "Metodo: "+new Exception().getStackTrace()[0].getMethodName() + "\n"
									+ "Riga: "+new Exception().getStackTrace()[0].getLineNumber());
						}
						Commands.scriviConfigError("error.dettaglio", stacktrace);
						/*
						 * Mostro un messaggio sull'applicazione
						 */
						 FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
				         Scene scene4 = new Scene(loader.load());
				         Stage stage4 = new Stage();
				         if(Main.theme.equals(Main.chiaro)) {
								String css =this.getClass().getResource(Main.lightThemeCss).toExternalForm();
								scene4.getStylesheets().add(css);
								stage4.initStyle(StageStyle.TRANSPARENT);
								scene4.setFill(Color.TRANSPARENT);
							}
							if(Main.theme.equals(Main.scuro)) {
								String css =this.getClass().getResource(Main.darkThemeCss).toExternalForm();
								scene4.getStylesheets().add(css);
								stage4.initStyle(StageStyle.TRANSPARENT);
								scene4.setFill(Color.TRANSPARENT);
							}
							stage4.getIcons().add(new Image(Main.fileIcona));
				         stage4.setScene(scene4);
				         stage4.setAlwaysOnTop(true);
				         stage4.show();
					 }
					 catch(Exception f) {
						 f.printStackTrace();
					 }
				}
				else {
					//stampo le informazioni dell'errore sulla console in modo da poter arrivare alla linea
						//solo quando avvio il programma in modalità debug
					//semosrare degli errori nelle label ma nella console del programma
					e.printStackTrace();
					//errore
					Alert dialogoAllerta = new Alert(AlertType.ERROR,
						"Programma non aggiornato");
					DialogPane dialogPane = dialogoAllerta.getDialogPane();
					Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
					stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
					//modifica il css del dialog in modalitÃƒÂ  ZcON scuro
					if(Main.theme.equals(Main.scuro)) {
						//prendo il file css
						dialogPane.getStylesheets().add(
							getClass().getResource(Main.dialogDarkCss).toExternalForm());
						//inserisco la classe css tenendo le precedenti
						dialogPane.getStyleClass().add("myDialog");
					}
					//modifica il css del dialog in modalitÃƒÂ  ZcON chiaro
					if(Main.theme.equals(Main.chiaro)) {
						//prendo il file css
						dialogPane.getStylesheets().add(
							getClass().getResource(Main.dialogLightCss).toExternalForm());
						//inserisco la classe css tenendo le precedenti
						dialogPane.getStyleClass().add("myDialog");
					}
					stageD.initStyle(StageStyle.TRANSPARENT);		
					stageD.getScene().setFill(Color.TRANSPARENT);
					dialogoAllerta.showAndWait();
				}
		}
	}		
	
	//FUNZIONI GESTIONE TEXT BOX
	public void setBox() {
		//setto l'indirizzo da cui arriva la mail
		MittenteBox.setText(this.mittenteTesto);
		//setto l'indirizzo al quale arriva la mail
		callResponseBox.setText(this.destinatarioTesto);
		//setto l'username del mittente
		MailUsernameBox.setText(this.usernameTesto);
		//setto l'autenticazione in smtp
		smtpAuthBox.setText(this.smtpAuthTesto);
		//setto la porta di smtp
		smtpPortBox.setText(this.smtpPortTesto);
		//setto la password del mittente
		MailPasswordBox.setText(this.mailPasswordTesto);
		//setto il server SMTP
		MailHostBox.setText(this.mailHostTesto);
	}
	
	/**
	 * The values are taken from the static str* fields right after dbSetVariabiliNotifiche
	 * returns. Each null becomes an empty string, so after this method no *Testo field is null.
	 * controllaVariabili and setBox rely on that when they call equals and setText.
	 */
	public void readProperties() throws SQLException, ClassNotFoundException {
		Commands.dbSetVariabiliNotifiche();
		if(this.strMailMittente != null){
		this.mittenteTesto = this.strMailMittente;
		}
		else{
		this.mittenteTesto = "";
		}
		if(this.strMailDestinatario != null){
		this.destinatarioTesto = this.strMailDestinatario;
		}
		else{
		this.destinatarioTesto = "";
		}
		if(this.strUsername != null){
		this.usernameTesto = this.strUsername;
		}
		else{
		this.usernameTesto = "";
		}
		if(this.strAuth != null){
		this.smtpAuthTesto = this.strAuth;
		}
		else{
		this.smtpAuthTesto = "";
		}
		if(this.strPort != null){
		this.smtpPortTesto = this.strPort;
		}
		else{
		this.smtpPortTesto = "";
		}
		if(this.strPassword != null){
		this.mailPasswordTesto = this.strPassword;
		}
		else{
		this.mailPasswordTesto = "";
		}
		if(this.strHost != null){
		this.mailHostTesto = this.strHost;
		}
		else{
		this.mailHostTesto = "";
		}
	}
		
	/**
	 * Copies every box into the fields used by the update and by controllaVariabili. Errors are
	 * handled here and not rethrown, so callers carry on with whatever fields were assigned before
	 * the failure.
	 */
	public void readBox() {
		try {
			this.mailMittente=MittenteBox.getText();
			this.mailDestinatario=callResponseBox.getText();
			// username is static, so this write is seen by every instance. It is the value
			// setVariabiliNotificheQuery sends as mail_username.
			this.username=MailUsernameBox.getText();
			this.smtpAuth=smtpAuthBox.getText();
			this.smtpPort=smtpPortBox.getText();
			this.mailPassword=MailPasswordBox.getText();
			this.mailHost=MailHostBox.getText();
			// The confirmation box is read with the other fields, but only controlloCampiPassword
			// uses it.
			this.ConfermaPassword=ConfermaMailPasswordBox.getText();
		} catch (Exception e) {
			//scrivo il valore della variabile globale indicata sul modale(classe MAIN)
			//per capire se devo far chiudere l'app oppure no
				if(Main.showError){
					try {
						Main.closeAppError=true;
						String stacktrace = ExceptionUtils.getStackTrace(e);
						if(Main.closeAppError) {
							//scrivo sul file di testo degli errori
							Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName() + "\n"
									+ "Metodo: "+new Exception().getStackTrace()[0].getMethodName() + "\n"
									+ "Riga: "+new Exception().getStackTrace()[0].getLineNumber()+"\nQuesto errore chiuderà l'applicazione");
						}
						else {
							//scrivo sul file di testo degli errori
							Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName() + "\n"
									+ "Metodo: "+new Exception().getStackTrace()[0].getMethodName() + "\n"
									+ "Riga: "+new Exception().getStackTrace()[0].getLineNumber());
						}
						Commands.scriviConfigError("error.dettaglio", stacktrace);
						/*
						 * Mostro un messaggio sull'applicazione
						 */
						 FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
				         Scene scene4 = new Scene(loader.load());
				         Stage stage4 = new Stage();
				         if(Main.theme.equals(Main.chiaro)) {
								String css =this.getClass().getResource(Main.lightThemeCss).toExternalForm();
								scene4.getStylesheets().add(css);
								stage4.initStyle(StageStyle.TRANSPARENT);
								scene4.setFill(Color.TRANSPARENT);
							}
							if(Main.theme.equals(Main.scuro)) {
								String css =this.getClass().getResource(Main.darkThemeCss).toExternalForm();
								scene4.getStylesheets().add(css);
								stage4.initStyle(StageStyle.TRANSPARENT);
								scene4.setFill(Color.TRANSPARENT);
							}
							stage4.getIcons().add(new Image(Main.fileIcona));
				         stage4.setScene(scene4);
				         stage4.setAlwaysOnTop(true);
				         stage4.show();
					 }
					 catch(Exception f) {
						 f.printStackTrace();
					 }
				}
				else {
					//stampo le informazioni dell'errore sulla console in modo da poter arrivare alla linea
						//solo quando avvio il programma in modalità debug
					//semosrare degli errori nelle label ma nella console del programma
					e.printStackTrace();
				}
		}
	}

	//raddoppio gli apici per usare il valore dentro una stringa SQL
	private static String escapeSql(String valore) {
		// Example: l'host becomes l''host, which the SQL string literal reads back as l'host. Null
		// is returned unchanged.
		return valore == null ? null : valore.replace("'", "''");
	}

	public void setVariabiliNotificheQuery() throws SQLException, ClassNotFoundException, IOException {
		// Each text value is wrapped in single quotes after escapeSql doubles any quote inside it.
		// idConfGenerale is appended bare, so it must hold a value the statement can read as the
		// id literal. A null field is concatenated as the word null between quotes, so it would be
		// stored as that text and not as SQL NULL.
		String command = "UPDATE zigbee_configurazioneGenerale SET mail_username = '"+escapeSql(ZigbeeNotificheController.username)+"', mail_from = '"+escapeSql(this.mailMittente)+"', mail_to = '"+
				escapeSql(this.mailDestinatario)+"', mail_smtp_auth = '"+escapeSql(this.smtpAuth)+"', mail_smtp_port = '"+
				escapeSql(this.smtpPort)+"', mail_password= '"+escapeSql(this.mailPassword)+"', mail_host = '"+escapeSql(this.mailHost)+"' WHERE id = "+ZigbeeNotificheController.idConfGenerale;
		//pubblico la modifica nella tabella
		Commands.dbInsertUpdateZigbee(command);
	}

    @FXML
    private void discover(ActionEvent event) throws IOException, SQLException, ClassNotFoundException {
    	// Unlike the other handlers, this one catches nothing. Any exception here propagates to
    	// the JavaFX event dispatch.
    	boolean cambiato = controllaVariabili();
    	//se cambiato è true significa che almeno una delle variabili è stata cambiata
    	//se alcuni campi sono stati cambiati senza essere pubblicati chiedo conferma,
    	//altrimenti apro direttamente.
    	if(cambiato){
    		//dialog
    		Alert conferma = new Alert(AlertType.CONFIRMATION,"OPS! alcuni campi sono stati cambiati" + "\n"
				+ "senza che tu abbia pubblicato\n\n"
				+ "Questa schermata verrà chiusa\n"
				+ "Perderai tutte le modifiche non pubblicate.");
    		DialogPane dialogPane = conferma.getDialogPane();
    		Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
    		stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
    		//modifica il css del dialog in modalitÃ  ZcON scuro
    		if(Main.theme.equals(Main.scuro)) {
    			//prendo il file css
    			dialogPane.getStylesheets().add(
    				getClass().getResource(Main.dialogDarkCss).toExternalForm());
    			//inserisco la classe css tenendo le precedenti
    			dialogPane.getStyleClass().add("myDialog");
    		}
    		//modifica il css del dialog in modalitÃ  ZcON chiaro
    		if(Main.theme.equals(Main.chiaro)) {
    			//prendo il file css
    			dialogPane.getStylesheets().add(
    				getClass().getResource(Main.dialogLightCss).toExternalForm());
    			//inserisco la classe css tenendo le precedenti
    			dialogPane.getStyleClass().add("myDialog");
    		}
    		stageD.initStyle(StageStyle.TRANSPARENT);
			stageD.getScene().setFill(Color.TRANSPARENT);
			//finestra
        	Optional<ButtonType> rispostaConferma = conferma.showAndWait();
			if (rispostaConferma.get() == ButtonType.OK) {
				((Node) event.getSource()).getScene().getWindow().hide();
				Parent root1;
			    root1 = (Parent) FXMLLoader.load(getClass().getResource("ZigbeeConfigDiscover.fxml"));
			    Scene scene1 = new Scene(root1);
			    Stage stage1 = new Stage();
			    if(Main.theme.equals(Main.scuro)) {
					String css =this.getClass().getResource(Main.darkThemeCss).toExternalForm();
					scene1.getStylesheets().add(css);
				}
				if(Main.theme.equals(Main.chiaro)) {
					String css =this.getClass().getResource(Main.lightThemeCss).toExternalForm();
					scene1.getStylesheets().add(css);
				}
				stage1.initStyle(StageStyle.TRANSPARENT);
				scene1.setFill(Color.TRANSPARENT);
			    // initModality and initOwner must both be set before show. APPLICATION_MODAL
			    // blocks input to every other window of the application while the discovery stage
			    // is open.
			    stage1.initModality(Modality.APPLICATION_MODAL);
			    stage1.initOwner(((Node)event.getSource()).getScene().getWindow());
			    stage1.setScene(scene1);
			    stage1.setTitle(Commands.titoloProgramma);
			    stage1.getIcons().add(new Image(Main.fileIcona));
			    stage1.show();
		   	   	stage1.setTitle(Commands.titoloProgramma);
    	   	   	stage1.getIcons().add(new Image(ConfigIndexController.fileIcona));
			} else {
			    conferma.close();
			}
    	}else{
	    	((Node) event.getSource()).getScene().getWindow().hide();
			Parent root1;
		    root1 = (Parent) FXMLLoader.load(getClass().getResource("ZigbeeConfigDiscover.fxml"));
		    Scene scene1 = new Scene(root1);
		    Stage stage1 = new Stage();
		    if(Main.theme.equals(Main.scuro)) {
				String css =this.getClass().getResource(Main.darkThemeCss).toExternalForm();
				scene1.getStylesheets().add(css);
			}
			if(Main.theme.equals(Main.chiaro)) {
				String css =this.getClass().getResource(Main.lightThemeCss).toExternalForm();
				scene1.getStylesheets().add(css);
			}
			stage1.initStyle(StageStyle.TRANSPARENT);
			scene1.setFill(Color.TRANSPARENT);
		    stage1.initModality(Modality.APPLICATION_MODAL);
		    // The owner is the window hidden a few lines above.
		    stage1.initOwner(((Node)event.getSource()).getScene().getWindow());
		    stage1.setScene(scene1);
		    stage1.setTitle(Commands.titoloProgramma);
		    stage1.show();
	   	    stage1.getIcons().add(new Image(ConfigIndexController.fileIcona));
    	}
    }
    
    /**
     * The stored values are reread first, so the comparison is against what the database holds
     * now, not what was loaded when the window opened. The boxes are not refreshed here, so the
     * user's edits stay on screen. The result is true if any of the seven fields differs; the
     * confirmation password box is not compared. A stored null was turned into an empty string, so
     * an empty box counts as unchanged against it.
     */
    public boolean controllaVariabili() throws SQLException, ClassNotFoundException {
    	boolean cambiato = false;
    	readProperties();
    	readBox();
    	if(this.mittenteTesto.equals(this.mailMittente)) {
    		if(this.destinatarioTesto.equals(this.mailDestinatario)){
    			if(this.usernameTesto.equals(this.username)){
    				if(this.smtpAuthTesto.equals(this.smtpAuth)){
    					if(this.smtpPortTesto.equals(this.smtpPort)){
    						// The password is compared against the stored value, so an edited
    						// password counts as a change even when the confirmation box is empty.
    						if(this.mailPasswordTesto.equals(this.mailPassword)){
    							if(this.mailHostTesto.equals(this.mailHost)){
    								cambiato = false;
    							}
    							else {
    								cambiato = true;//mailHost cambiata
    							}
    						}
    						else {
    							cambiato = true;//mailPassword cambiata
    						}
    					}
    					else {
    						cambiato = true;//smtpPort cambiata
    					}
    				}
    				else {
    					cambiato = true;//smtpAuth cambiata
    				}
    			}
    			else {
    				cambiato = true;//username cambiata
    			}
    		}
    		else {
    			cambiato = true;//destinatario cambiato
    		}
    	}
    	else {
    		cambiato = true; //mittente cambiato
    	}
    	return cambiato;
    }
}
