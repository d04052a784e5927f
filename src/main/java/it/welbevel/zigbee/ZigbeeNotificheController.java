/*
 * Drives a JavaFX form for the mail notification settings. It calls
 * Commands.dbSetVariabiliNotifiche, reads the static str* fields, copies them into null-safe
 * *Testo fields and from there into the text boxes. On publish, readBox copies the boxes into
 * working fields and the password is checked against its confirmation. An UPDATE statement is then
 * built and run, and the form is reloaded. The exit and discover handlers reuse readProperties and
 * readBox to spot unpublished edits before leaving the window, and each handler that catches an
 * error shows a debug window or prints the trace, chosen by Main.showError.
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
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class ZigbeeNotificheController implements Initializable {
	/**
	 * The field has the same name as its type, and Java resolves a simple name to a variable
	 * before a type, so every Commands.x in this class goes through this instance.
	 */
	private Commands Commands = new Commands();
	 
	/**
	 * Starts true in initialize and otherwise changes only in Tastoinvio. There it gates
	 * saveMailTo and the success alert.
	 */
	private boolean fatto;

	/**
	 * Working copies filled by readBox. setVariabiliNotificheQuery writes them, and
	 * controllaVariabili compares them with the *Testo fields.
	 */
	private String mailMittente;
	private String mailDestinatario;
	/**
	 * Once readProperties has run, each *Testo field holds the last loaded value with null turned
	 * into an empty string, so setBox and controllaVariabili get non-null text.
	 */
	private String mittenteTesto;
	private String destinatarioTesto;
	/**
	 * Static, so the last username read by readBox is shared by every instance, unlike the other
	 * working copies.
	 */
	public static String username;
	private String usernameTesto;
	private String smtpAuth;
	private String smtpAuthTesto;
	private String smtpPort;
	private String smtpPortTesto;
	private String mailPassword;
	private String mailPasswordTesto;
	private String mailHost;
	private String mailHostTesto;
	/**
	 * Read by readProperties right after Commands.dbSetVariabiliNotifiche. setBox treats
	 * strMailGeneral equal to "1" as the general option being on.
	 */
	public static String strMailMittente;
	public static String strMailDestinatario;
	public static String strUsername;
	public static String strAuth;
	public static String strPort;
	public static String strPassword;
	public static String strHost;
	public static String strMailGeneral;

	/**
	 * oldPassword takes strPassword at publish time. ConfermaPassword is the confirmation box text
	 * as read by readBox.
	 */
	private String oldPassword;
	private String ConfermaPassword;
	/**
	 * Appended without quotes as the row id in the WHERE clause of the UPDATE.
	 */
	public static String idConfGenerale;
	
	/**
	 * Set by controlloCampiPassword: true means the password and its confirmation differ, and that
	 * blocks the update in Tastoinvio.
	 */
	boolean conferma = false;
	/**
	 * Either "1" or "0" from the checkbox, written to mail_general.
	 */
	String valueNotGeneral;
	
	@FXML
	private TextField MittenteBox;
	@FXML
	private TextField callResponseBox;
	@FXML
	private TextField MailUsernameBox;
	@FXML
	private PasswordField MailPasswordBox;
	@FXML
	private TextField smtpAuthBox;
	@FXML
	private TextField smtpPortBox;
	@FXML
	private TextField MailHostBox;
	@FXML
	private Button exit;
	@FXML
	private Button invio;
	@FXML
	private Button aggiorna;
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
	@FXML 
	private ImageView imgConfNotifiche;
	@FXML
	private CheckBox notGenerale;
	private HBox boxAddSta;
	@FXML 
	private HBox boxGestNot;
	
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		titolo.getStyleClass().add("Titolo");
		Pane.getStyleClass().add("Pane");
		// Initial value. Only a publish attempt changes it later.
		fatto = true;
			
		// A JavaFX node has a single parent, so adding the image view here moves it into
		// boxGestNot.
		boxGestNot.getChildren().add(imgConfNotifiche);
		// Any theme value other than the literal "dark" gets the light icon.
		if (Main.theme.equals("dark")) {
			imgConfNotifiche.setImage(new Image("img/conf-notificheD.png"));
		} else {
			imgConfNotifiche.setImage(new Image("img/conf-notificheL.png"));
			} 
			try {
			// setBox reads the *Testo fields that readProperties sets, and strMailGeneral, so it
			// must run after the load.
			setDefaultHilt();
			readProperties();
			setBox();
		} catch (Exception e) {
			if (Main.showError) {
				try {					
					// Because closeAppError is set to true just before it is tested, the title
					// always gets the closing notice and the else branch is not reached.
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if (Main.closeAppError) {
							// new Exception().getStackTrace()[0] names this handler in the current
							// method, not the place where e was thrown. The full trace of e goes
							// under error.dettaglio.
							Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuder\u00e0 l'applicazione");
						} else {
							Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
						}
						Commands.scriviConfigError("error.dettaglio", stacktrace);
						// Both error keys are written before the debug window is created.
						FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
						Scene scene4 = new Scene((Parent)loader.load());
						Stage stage4 = new Stage();
						if (Main.theme.equals(Main.chiaro)) {
							String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
							scene4.getStylesheets().add(css);
							// The transparent style is applied only for the two known themes. Any
							// other theme gets a decorated window without a stylesheet.
							stage4.initStyle(StageStyle.TRANSPARENT);
						    scene4.setFill(Color.TRANSPARENT);
						}
						if (Main.theme.equals(Main.scuro)) {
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
					// A failure while reporting is only printed, so the handler never throws.
					f.printStackTrace();
				} 
			} else {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Prompt texts show only while a box is empty. getText does not return them, so readBox never
	 * sees these hints.
	 */
	private void setDefaultHilt() {
		MailHostBox.setPromptText("smtp.gmail.com");
		MailUsernameBox.setPromptText("mittente@example.com");
		MittenteBox.setPromptText("mittente@example.com");
		callResponseBox.setPromptText("destinatario@example.com");
		smtpPortBox.setPromptText("465");
		smtpAuthBox.setPromptText("true");
	}

	/**
	 * Hides this window on OK. Nothing is saved here, so unpublished edits are dropped.
	 */
	@FXML
	private void uscita(ActionEvent event) {
		try {
			Alert conferma = new Alert(AlertType.CONFIRMATION, "Sei sicuro di voler uscire \ndalla configurazione delle notifiche? \n\nPerderai tutte le modifiche non pubblicate.");
			DialogPane dialogPane = conferma.getDialogPane();
			// The dialog already has its stage before showAndWait, so the icon and style can be
			// set now.
			Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			} 
			if (Main.theme.equals(Main.chiaro)) {
				dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			} 
			// initStyle must run before showAndWait shows the stage, or JavaFX throws
			// IllegalStateException.
			stageD.initStyle(StageStyle.TRANSPARENT);
		    stageD.getScene().setFill(Color.TRANSPARENT);
			Optional<ButtonType> rispostaConferma = conferma.showAndWait();
			// Any answer other than OK just closes the alert and leaves the form open.
			if (rispostaConferma.get() == ButtonType.OK) {
				((Node) event.getSource()).getScene().getWindow().hide();
			} else {
				conferma.close();
			}

		} catch (Exception e) {
			// Same reporting path as in initialize; the error is not rethrown.
			if (Main.showError) {
				try {					
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if (Main.closeAppError) {
							Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuder\u00e0 l'applicazione");
						} else {
							Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
						}
						Commands.scriviConfigError("error.dettaglio", stacktrace);
						FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
						Scene scene4 = new Scene((Parent)loader.load());
						Stage stage4 = new Stage();
						if (Main.theme.equals(Main.chiaro)) {
							String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
							scene4.getStylesheets().add(css);
							stage4.initStyle(StageStyle.TRANSPARENT);
						    scene4.setFill(Color.TRANSPARENT);
						}
						if (Main.theme.equals(Main.scuro)) {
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
			} else {
				e.printStackTrace();
				// Without the debug window, the user still gets a plain error alert after the
				// trace is printed.
				Alert dialogoAllerta = new Alert(AlertType.ERROR, "Errore file non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				} 
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				} 
				stageD.initStyle(StageStyle.TRANSPARENT);
			    stageD.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
		} 
	}

	/**
	 * Called by Tastoinvio only while fatto is true after the update.
	 */
	private void saveMailTo() throws SQLException, ClassNotFoundException {
		Commands.dbSaveMailTo();	
	}

	@FXML
	private void Tastoinvio(ActionEvent event) {
		try {
			readBox();
			String passwordAttuale = MailPasswordBox.getText();
			// oldPassword is the stored value, so the comparison below detects an edited password.
			oldPassword = strPassword;
			// Reset on each attempt so that a mismatch from an earlier try does not block this
			// one.
			conferma = false;
			// The confirmation is checked only when the password was edited, so an unchanged
			// password publishes even with an empty confirmation box.
			if (!passwordAttuale.equals(oldPassword)) {
				controlloCampiPassword();
			}
			if (conferma) {
				Alert dialogoAllerta = new Alert(AlertType.ERROR, "I campi della password\n devono essere uguali");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				} 
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				} 
				stageD.initStyle(StageStyle.TRANSPARENT);
			    stageD.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
				// With fatto false, saveMailTo and the success alert below are skipped.
				fatto = false;
				ConfermaMailPasswordBox.setText("");
				// Puts back the last loaded password instead of keeping the rejected one.
				MailPasswordBox.setText(mailPasswordTesto);
			} else {
				// fatto takes the update result, and the boxes are then refilled from the store. A
				// false result skips the success alert with no message.
				fatto = setVariabiliNotificheQuery();
				readProperties();
				setBox();
			}
			if (fatto) {
					// If saveMailTo throws, the success alert is skipped and the catch below
					// reports the error.
					saveMailTo();
					Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Le modifiche sono state applicate");
					DialogPane dialogPane = dialogoAllerta.getDialogPane();
					Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
					stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
					if (Main.theme.equals(Main.scuro)) {
						dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
						dialogPane.getStyleClass().add("myDialog");
					} 
					if (Main.theme.equals(Main.chiaro)) {
						dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
						dialogPane.getStyleClass().add("myDialog");
					} 
					stageD.initStyle(StageStyle.TRANSPARENT);
				    stageD.getScene().setFill(Color.TRANSPARENT);
					dialogoAllerta.showAndWait();
					// Only the confirmation box is cleared; the other boxes keep the reloaded
					// values.
					ConfermaMailPasswordBox.setText("");
			}
		} catch (Exception e) {
			// Same reporting path as in initialize. The plain alert is used only when showError is
			// off.
			if (Main.showError) {
				try {					
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if (Main.closeAppError) {
							Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuder\u00e0 l'applicazione");
						} else {
							Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
						}
						Commands.scriviConfigError("error.dettaglio", stacktrace);
						FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
						Scene scene4 = new Scene((Parent)loader.load());
						Stage stage4 = new Stage();
						if (Main.theme.equals(Main.chiaro)) {
							String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
							scene4.getStylesheets().add(css);
							stage4.initStyle(StageStyle.TRANSPARENT);
						    scene4.setFill(Color.TRANSPARENT);
						}
						if (Main.theme.equals(Main.scuro)) {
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
			} else {
				e.printStackTrace();
				Alert dialogoAllerta = new Alert(AlertType.ERROR, "Errore Programma file non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				} 
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				} 
				stageD.initStyle(StageStyle.TRANSPARENT);
			    stageD.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
		} 
	}

	public void controlloCampiPassword() {
		// Both values come from readBox, so it has to run first. Equal texts clear the flag, and
		// anything else sets it.
		if (ConfermaPassword.equals(mailPassword)) {
			conferma = false;
		} else {
			conferma = true;
		}
	}

	/**
	 * Refills the boxes from the store, dropping unpublished edits, then confirms with an alert.
	 */
	@FXML
	private void aggiorna(ActionEvent event) {
		try {
			readProperties();
			setBox();
			Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Programma aggiornato");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			} 
			if (Main.theme.equals(Main.chiaro)) {
				dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			} 
			stageD.initStyle(StageStyle.TRANSPARENT);
		    stageD.getScene().setFill(Color.TRANSPARENT);
			dialogoAllerta.showAndWait();
		} catch (Exception e) {
			// Same reporting path as the other handlers.
			if (Main.showError) {
				try {					
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if (Main.closeAppError) {
							Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuder\u00e0 l'applicazione");
						} else {
							Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
						}
						Commands.scriviConfigError("error.dettaglio", stacktrace);
						FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
						Scene scene4 = new Scene((Parent)loader.load());
						Stage stage4 = new Stage();
						if (Main.theme.equals(Main.chiaro)) {
							String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
							scene4.getStylesheets().add(css);
							stage4.initStyle(StageStyle.TRANSPARENT);
						    scene4.setFill(Color.TRANSPARENT);
						}
						if (Main.theme.equals(Main.scuro)) {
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
			} else {
				e.printStackTrace();
				Alert dialogoAllerta = new Alert(AlertType.ERROR, "Programma non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				} 
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				} 
				stageD.initStyle(StageStyle.TRANSPARENT);
			    stageD.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
		}
	}

	/**
	 * strMailGeneral must be non-null because equals is called on it directly. Only "1" selects
	 * the checkbox and enables the destination box; any other value leaves the box disabled.
	 */
	public void setBox() {
		MittenteBox.setText(mittenteTesto);
		callResponseBox.setText(destinatarioTesto);
		MailUsernameBox.setText(usernameTesto);
		smtpAuthBox.setText(smtpAuthTesto);
		smtpPortBox.setText(smtpPortTesto);
		MailPasswordBox.setText(mailPasswordTesto);
		MailHostBox.setText(mailHostTesto);
		
		if (strMailGeneral.equals("1")) {
			notGenerale.setSelected(true);
			callResponseBox.setDisable(false);
		} else {
			notGenerale.setSelected(false);
			callResponseBox.setDisable(true);
		}
		
	}

	/**
	 * Each static value is copied as is, or replaced by an empty string when null.
	 */
	public void readProperties() throws SQLException, ClassNotFoundException{
		Commands.dbSetVariabiliNotifiche();
       
        if (strMailMittente!=null) {
			mittenteTesto = strMailMittente;
		} else {
			mittenteTesto = "";
		}
        
        if (strMailDestinatario!=null) {
			destinatarioTesto = strMailDestinatario;
		} else {
			destinatarioTesto = "";
		}
        
        if (strUsername!=null) {
			usernameTesto = strUsername;
		} else {
			usernameTesto = "";
		}
        
        if (strAuth!=null) {
			smtpAuthTesto = strAuth;
		} else {
			smtpAuthTesto = "";
		}
        
        if (strPort!=null) {
			smtpPortTesto = strPort;
		} else {
			smtpPortTesto = "";
		}
        
        if (strPassword!=null) {
        	mailPasswordTesto = strPassword;
		} else {
			mailPasswordTesto = "";
		}
        
        if (strHost!=null) {
        	mailHostTesto = strHost;
		} else {
			mailHostTesto = "";
		}

       
	}

	/**
	 * Only reads the UI; nothing is stored until setVariabiliNotificheQuery runs. Errors are
	 * reported but not rethrown, so callers go on with whatever fields were set.
	 */
	public void readBox() {
		try {
			mailMittente = MittenteBox.getText();
			mailDestinatario = callResponseBox.getText();
			username = MailUsernameBox.getText();
			smtpAuth = smtpAuthBox.getText();
			smtpPort = smtpPortBox.getText();
			mailPassword = MailPasswordBox.getText();
			mailHost = MailHostBox.getText();
			// The confirmation box is read along with the rest, so controlloCampiPassword can
			// compare it with mailPassword.
			ConfermaPassword = ConfermaMailPasswordBox.getText();
			BooleanProperty property = notGenerale.selectedProperty();
			boolean select = property.getValue();
			// Uses the same "1"/"0" coding that setBox tests on strMailGeneral.
			if (select) {
				valueNotGeneral = "1";
			} else {
				valueNotGeneral = "0";
			}
		} catch (Exception e) {
			// Same reporting path as in initialize.
			if (Main.showError) {
				try {					
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if (Main.closeAppError) {
							Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuder\u00e0 l'applicazione");
						} else {
							Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
						}
						Commands.scriviConfigError("error.dettaglio", stacktrace);
						FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
						Scene scene4 = new Scene((Parent)loader.load());
						Stage stage4 = new Stage();
						if (Main.theme.equals(Main.chiaro)) {
							String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
							scene4.getStylesheets().add(css);
							stage4.initStyle(StageStyle.TRANSPARENT);
						    scene4.setFill(Color.TRANSPARENT);
						}
						if (Main.theme.equals(Main.scuro)) {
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
			} else {
				e.printStackTrace();
			}
		}
	}

	// Doubles backslashes and single quotes so the value stays inside its SQL string literal.
	private static String sqlTesto(String valore) {
		return valore == null ? null : valore.replace("\\", "\\\\").replace("'", "''");
	}

	/**
	 * Each text value goes through sqlTesto; valueNotGeneral and idConfGenerale are appended as
	 * they are. Example: a host of a'b becomes 'a''b' in the SET clause. A null field ends up as
	 * the text null inside quotes. Returns the flag from Commands.dbInsertUpdateZigbee.
	 */
	public boolean setVariabiliNotificheQuery() throws SQLException, ClassNotFoundException, IOException
	{
		String command = "UPDATE zigbee_configurazioneGenerale SET mail_username = '"
				+ sqlTesto(username) + "', mail_from = '" + sqlTesto(mailMittente) + "', mail_to = '" + sqlTesto(mailDestinatario)
				+ "', mail_smtp_auth = '" + sqlTesto(smtpAuth) + "', mail_smtp_port = '" + sqlTesto(smtpPort)
				+ "', mail_password= '" + sqlTesto(mailPassword) + "', mail_host = '" + sqlTesto(mailHost) 
				+ "', mail_general = '" + valueNotGeneral
				+ "' WHERE id = " + idConfGenerale;

		boolean f = Commands.dbInsertUpdateZigbee(command);
		return f;
	}

	@FXML
	private void discover(ActionEvent event) throws IOException, SQLException, ClassNotFoundException {
		// As a side effect, this reloads the stored values and reads the boxes again.
		boolean cambiato = controllaVariabili();
		if (cambiato) {
			Alert conferma = new Alert(AlertType.CONFIRMATION, "OPS! alcuni campi sono stati cambiati\nsenza che tu abbia pubblicato\n\nQuesta schermata verr\u00e0 chiusa\nPerderai tutte le modifiche non pubblicate.");
			DialogPane dialogPane = conferma.getDialogPane();
			Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			} 
			if (Main.theme.equals(Main.chiaro)) {
				dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			} 
			stageD.initStyle(StageStyle.TRANSPARENT);
		    stageD.getScene().setFill(Color.TRANSPARENT);
			Optional<ButtonType> rispostaConferma = conferma.showAndWait();
			if (rispostaConferma.get() == ButtonType.OK) {
				((Node) event.getSource()).getScene().getWindow().hide();
				// The discovery stage is application-modal and owned by the window hidden just
				// above.
				Parent root1 = (Parent) FXMLLoader.load(getClass().getResource("ZigbeeConfigDiscover.fxml"));
				Scene scene1 = new Scene(root1);
				Stage stage1 = new Stage();
				if (Main.theme.equals(Main.scuro)) {
					String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
					scene1.getStylesheets().add(css);
				}
				if (Main.theme.equals(Main.chiaro)) {
					String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
					scene1.getStylesheets().add(css);
				}
				// The style must be set before show, which comes later in this branch.
				stage1.initStyle(StageStyle.TRANSPARENT);
			    scene1.setFill(Color.TRANSPARENT);
				stage1.initModality(Modality.APPLICATION_MODAL);
				stage1.initOwner(((Node) event.getSource()).getScene().getWindow());
				stage1.setScene(scene1);
				stage1.setTitle(Commands.titoloProgramma);
				stage1.getIcons().add(new Image(Main.fileIcona));
				stage1.show();
				stage1.setTitle(Commands.titoloProgramma);
				stage1.getIcons().add(new Image(ConfigIndexController.fileIcona));
			} else {
				conferma.close();
			}
		} else {
			((Node) event.getSource()).getScene().getWindow().hide();
			// No edits were found, so the window closes without asking and the same modal
			// discovery stage opens.
			Parent root1 = (Parent) FXMLLoader.load(getClass().getResource("ZigbeeConfigDiscover.fxml"));
			Scene scene1 = new Scene(root1);
			Stage stage1 = new Stage();
			if (Main.theme.equals(Main.scuro)) {
				String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
				scene1.getStylesheets().add(css);
			}
			if (Main.theme.equals(Main.chiaro)) {
				String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
				scene1.getStylesheets().add(css);
			}
			stage1.initStyle(StageStyle.TRANSPARENT);
		    scene1.setFill(Color.TRANSPARENT);
			stage1.initModality(Modality.APPLICATION_MODAL);
			stage1.initOwner(((Node) event.getSource()).getScene().getWindow());
			stage1.setScene(scene1);
			stage1.setTitle(Commands.titoloProgramma);
			stage1.show();
			stage1.getIcons().add(new Image(ConfigIndexController.fileIcona));
		}

	}
	
	/**
	 * Returns true if any of the seven text fields differs from its stored value. Example: stored
	 * port 465 and box 587 give true. The checkbox and the confirmation box are not compared, so
	 * toggling only the checkbox counts as unchanged.
	 */
	public boolean controllaVariabili() throws SQLException, ClassNotFoundException {
		boolean cambiato = false;
		readProperties();
		readBox();
		if (mittenteTesto.equals(mailMittente)&&destinatarioTesto.equals(mailDestinatario)&&
				usernameTesto.equals(username)&&smtpAuthTesto.equals(smtpAuth)&&smtpPortTesto.equals(smtpPort)&&
				mailPasswordTesto.equals(mailPassword)&&mailHostTesto.equals(mailHost))
		{
			cambiato = false;
		} else {
			cambiato = true;
		}
		return cambiato;
	}

	@FXML
	private void imgConfNotificheClick(MouseEvent event) throws IOException {
		// Opens the settings screen as an application-modal, resizable window with no owner set.
		Parent root = (Parent) FXMLLoader.load(getClass().getResource("settingNotifiche.fxml"));
			Scene scene = new Scene(root);
			Stage stage = new Stage();
			if (Main.theme.equals(Main.scuro)) {
				String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
				scene.getStylesheets().add(css);
			}
			if (Main.theme.equals(Main.chiaro)) {
				String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
				scene.getStylesheets().add(css);
			}
			stage.initStyle(StageStyle.TRANSPARENT);
		    scene.setFill(Color.TRANSPARENT);
			stage.initModality(Modality.APPLICATION_MODAL);
			stage.setResizable(true);
			stage.setScene(scene);
			stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
			stage.show();
	}
	
	@FXML
	private void notGeneraleAction(ActionEvent event) {

		// Applies the same rule as setBox: the destination box is editable only while the checkbox
		// is selected.
		BooleanProperty property = notGenerale.selectedProperty();
		boolean select = property.getValue();
		if (select) {
			callResponseBox.setDisable(false);
		}
		if (!select) {
			callResponseBox.setDisable(true);
		}

	}
	
}
