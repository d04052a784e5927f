/*
 * Drives the JavaFX screen that configures one room whose switch devices follow two daily on/off
 * time bands. On load, initialize disables every device category except switches, fills the switch
 * list from the database, reads the stored times, name, notification choice and active flag
 * through Commands, then copies them into the form. Saving, by button or shortcut, runs readBox to
 * validate the four HH:mm fields and set the band flags, then scriviVariabili to write them as
 * key/value rows, then readProperties and setBox to reload what was stored. State moves between
 * these steps through instance flags, public static fields and the static device list, while other
 * handlers delete the room, toggle its active flag, manage devices through a context menu or
 * reload the screen.
 */
package it.welbevel.zigbee;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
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
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Built by FXMLLoader for the switch-schedule screen; the room it edits is fixed in key when the
 * instance is created, and every save, delete and state change targets that room.
 */
public class InterruttoreTempController extends Thread implements Initializable{

	/**
	 * Every Commands.x in this file resolves to this field rather than the class, because a
	 * variable in scope takes precedence over a type of the same name; static members such as
	 * escape or titoloProgramma are therefore reached through this instance. It carries out all
	 * database reads and writes and the error-record writes used below.
	 */
	private Commands Commands = new Commands();

	private String tagInterruttore="interruttore-";
	/**
	 * Device names for this room, filled by riempiListe through Commands.dbRiempiListe and copied
	 * into listDispositiviInterruttore. Being static, it is shared by every instance and handed to
	 * the add-device window from the context menu; setTendine clears it before each refill, setBox
	 * empties it when the switch checkbox is off, and scriviVariabili walks it to delete device
	 * links.
	 */
	public static ObservableList listInterruttore = FXCollections.observableArrayList();

	/**
	 * Band completeness flags: controlloValori sets each to false only when exactly one of its two
	 * times is filled, and scriviVariabili then shows the fill-both-fields error and skips writing
	 * that band.
	 */
	private boolean bFascia1=true;
	private boolean bFascia2=true;

	boolean b;
	/**
	 * Outcome of the last save, recomputed by controlloValori and adjusted by scriviVariabili;
	 * Tastoinvio and invio choose the changes-applied or file-not-updated alert from it.
	 */
	boolean fatto;
	/**
	 * Room name shown in the title field and in the delete dialogs; readProperties reloads it from
	 * zigbee_configurazioneAmbiente and uses "" when the query returns null.
	 */
	public static String titoloLavoro;

	/**
	 * Stored on/off times for the two bands; readProperties reads them right after
	 * Commands.dbSetVariabiliInterruttoreTempo(key) and turns null into an empty field.
	 */
	public static String strAccensione1;
	public static String strSpegnimento1;
	public static String strAccensione2;
	public static String strSpegnimento2;
	/**
	 * Stored notification choice; setBox maps "si" to a ticked checkbox and "no", "" or null to an
	 * unticked one.
	 */
	public static String notificaCambioStato;
	public static String descDispInterruttore;

	/**
	 * Per-field validity from the last readBox: true for an empty field or a parsable HH:mm time
	 * whose hour is not "24". scriviVariabili writes a band only when its two flags and its
	 * bFascia flag are all true.
	 */
	private boolean bAOra1;
	private boolean bSOra1;
	private boolean bAOra2;
	private boolean bSOra2 ;

	/**
	 * Room id taken from ConfigIndexController.stanza when this controller is constructed; later
	 * changes to stanza do not reach this instance, and every query here targets this id.
	 */
	private String key = ConfigIndexController.stanza;

	/**
	 * Notification choice waiting to be saved: "si" or "no" from the checkbox handler or setBox,
	 * "" when nothing is stored. scriviVariabili writes only "si" or "no".
	 */
	private String strNotificaCambioStato=null;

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
	private CheckBox movimentoBox;

	@FXML
	private Button eliminaStanza;

	@FXML
	private CheckBox lumBox;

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

	@FXML
	private Label titolo;

	@FXML
	private ImageView imgDelete, calendarIMG;

	@FXML
	private Pane Pane;

	/**
	 * Only the switch list is typed and filled; the other category lists are just disabled by
	 * setControlloLetto.
	 */
	@FXML
	private ListView<?> listDispositiviTemperatura;

	@FXML
	private ListView<?> listDispositiviLuce;

	/**
	 * Shows the room's switch devices; its items mirror listInterruttore, except after the
	 * checkbox is unticked, when the view is emptied while the static list keeps its names until
	 * setBox clears it.
	 */
	@FXML
	private ListView<String> listDispositiviInterruttore;

	@FXML
	private ListView<?> listDispositiviPulsante;

	@FXML
	private ListView<?> listDispositiviSirena;

	@FXML
	private ListView<?> listDispositiviContatto;

	@FXML
	private ListView<?> listDispositiviMovimento;

	@FXML
	private ListView<?> listDispositiviLuminosita;

	/**
	 * statoCheck mirrors the room's active flag and writes it at once through updateStatoAmbiente;
	 * notCambioStato holds the notification choice, which is saved only with the rest of the form.
	 */
	@FXML
	private CheckBox statoCheck,notCambioStato;
	
	/**
	 * Texts of the four time fields: readBox takes them from the boxes, readProperties replaces
	 * them with stored values, and setBox writes them back; "" stands for an unset time.
	 */
	private String timeAccensione1, timeSpegnimento1, timeAccensione2, timeSpegnimento2; 
	
	private boolean b1=true;
	private boolean b2=true;
	private boolean b3=true;
	private boolean b4=true;

	/**
	 * Hour and minute parts split from each valid, non-empty time, for example "18:05" gives "18"
	 * and "05"; only the hour parts are checked later, by controlloValori, against "24".
	 */
	private String oreAcc1, minutiAcc1, oreSpe1, minutiSpe1, oreAcc2, minutiAcc2, oreSpe2, minutiSpe2;
	
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		// Marks the screen title with the TitoloSchermata style class before the form is filled.
		titolo.getStyleClass().add("TitoloSchermata");
		//variabile per controllare il riempimento dei campi di scrittura
		fatto=true;
		//Cambio immagine dei bottoni in base al tema grafico scelto
		if(Main.theme.equals("dark")){
			// The theme is compared here with the literal "dark", while other methods compare
			// against Main.scuro and Main.chiaro; any other theme value takes the else branch.
			calendarIMG.setImage(new Image("img/icon.intTemp/calendarL.png"));
		}else{
			calendarIMG.setImage(new Image("img/icon.intTemp/calendarD.png"));
		}

		if(Main.theme.equals("dark")){
			imgDelete.setImage(new Image("img/deleteL.png"));
		}else{
			imgDelete.setImage(new Image("img/deleteD.png"));
		}

		// The steps run in a fixed order: prompts, category checkboxes, device list, stored
		// values, then boxes. setBox copies the fields that readProperties has just set, so
		// swapping those two would put values into the form before they are read.
		try {
			//riempimento automatico delle caselle di testo con il valore nullo preposizionato
			setDefaultHilt();
			//Utilizzo queste funzioni per spuntare le caselle corrette, oscurare le caselle non utilizzate e per inserire dei valori di default da poter cancellare o modificare.
			setControlloLetto();
			// setTendine ticks the switch checkbox only when the database returns at least one
			// device, overriding the tick that setControlloLetto has just set.
			setTendine();
			//leggere nel DB i valori e assegnarli alle variabili.
			readProperties();
			//scrivere nelle caselle i parametri letti
			setBox();
			// Reached only when every step above succeeded; an exception skips it, so the loading
			// image stays visible beside the error window.
			load.setVisible(false);
		} catch (Exception e) {
			// With Main.showError on, the failure is recorded through Commands.scriviConfigError
			// and shown in a separate DialogErrorDebug window; otherwise the stack trace is only
			// printed. The same pattern recurs in the save, exit and reload handlers and in
			// controlloOra.
			if(Main.showError){
				try {
					// Set just before the check below, so the recorded title states that the error
					// will close the application.
					Main.closeAppError=true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if(Main.closeAppError) {
					// A freshly built Exception's first stack element is the frame that created
					// it, so class, method and position here name this catch block in initialize
					// rather than the place where e was thrown; the throw site is in the full
					// trace written under error.dettaglio.
					Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()
							+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()
							+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber()
							+"\nQuesto errore chiuderà l'applicazione");
					}else {
						Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()
								+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()
								+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());
					}
					// The full stack trace of the caught exception, as text from ExceptionUtils,
					// is stored under its own key next to the title.
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					//carico dialogo di errore
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					// The error window is a separate Stage with no owner and no modality set, so
					// the configuration screen stays usable behind it.
					Scene scene4 = new Scene((Parent) loader.load());
					Stage stage4 = new Stage();

					// Both themes get a transparent, undecorated stage with the matching
					// stylesheet; initStyle has to be called before a stage is first shown, which
					// is why it precedes show().
					if(Main.theme.equals(Main.chiaro)){
						String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if(Main.theme.equals(Main.scuro)){
						String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					stage4.getIcons().add(new Image(Main.fileIcona));
					stage4.setScene(scene4);
					// Kept above other windows so the error stays visible even if the
					// configuration window takes focus again.
					stage4.setAlwaysOnTop(true);
					stage4.show();
				} catch (Exception f) {
					//NON CAMBIARE MAI
					f.printStackTrace();
				}
			}else {
				// Without showError, initialize only prints the trace and the form is left as far
				// as it got.
				e.printStackTrace();
			}
		}
	}

	@FXML
	private void Tastoinvio(ActionEvent event) {
		// Save sequence: readBox validates the fields and sets the flags, scriviVariabili writes
		// them, then readProperties and setBox reload the stored values, so the boxes end up
		// showing what the database holds rather than what was typed. invio repeats this sequence
		// for the keyboard shortcut.
		try {
			//salvataggio valori di riferimento
			readBox();
			//scrittura variabili nel DB
			scriviVariabili();
			readProperties();
			setBox();
			// fatto comes from readBox and scriviVariabili; the reload steps do not touch it, so
			// it still decides which alert appears.
			if(fatto) {
				Alert dialogoAllerta = new Alert( AlertType.INFORMATION, "Le modifiche sono state applicate");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				// A stage's style must be set before it is shown, so the transparent style goes in
				// before showAndWait; the transparent fill leaves the visible shape to the dialog
				// stylesheet.
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);	
				dialogoAllerta.showAndWait();
			}
			else
			{
				Alert dialogoAllerta = new Alert( AlertType.WARNING, "File non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);	
				dialogoAllerta.showAndWait();
			}
		} catch (Exception e) {
			if(Main.showError){
				try {
					Main.closeAppError=true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if(Main.closeAppError) {
					Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()
							+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()
							+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber()
							+"\nQuesto errore chiuderà l'applicazione");
					}else {
						Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()
								+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()
								+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					//carico dialogo di errore
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene((Parent) loader.load());
					Stage stage4 = new Stage();
					if(Main.theme.equals(Main.chiaro)){
						String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if(Main.theme.equals(Main.scuro)){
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
					//NON CAMBIARE MAI
					f.printStackTrace();
				}
			}else {
				// Without showError, the trace is printed and an error alert asks the user to
				// check the entered hours.
				e.printStackTrace();
				Alert dialogoAllerta = new Alert( AlertType.ERROR, "File non aggiornato\nControlla il valore inserito nelle ore");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);	
				dialogoAllerta.showAndWait();
			}
		}
	}

	@FXML
	private void text(ActionEvent event) {

	}

	@FXML
	private void uscita(ActionEvent event) {
		try {
			//conferma di uscita
			Alert conferma = new Alert( AlertType.CONFIRMATION, "Sei sicuro di voler uscire \ndalla configurazione di questa stanza? \n\nPerderai tutte le modifiche non pubblicate.");
			// Confirmation alerts offer OK and Cancel; only OK hides the window, and nothing is
			// saved on the way out, so unsaved edits are lost.
			DialogPane dialogPane = conferma.getDialogPane();
			Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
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
			// Hiding the window of the node that fired the event closes this screen; the database
			// stays as last saved.
			if(rispostaConferma.get() == ButtonType.OK){
				((Node)(event.getSource())).getScene().getWindow().hide();
			}
			else {
				conferma.close();
			}
		}  catch (Exception e) {
			if(Main.showError){
				try {
					Main.closeAppError=true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if(Main.closeAppError) {
					Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()
							+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()
							+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber()
							+"\nQuesto errore chiuderà l'applicazione");
					}else {
						Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()
								+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()
								+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					//carico dialogo di errore
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene((Parent) loader.load());
					Stage stage4 = new Stage();
					if(Main.theme.equals(Main.chiaro)){
						String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if(Main.theme.equals(Main.scuro)){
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
					//NON CAMBIARE MAI
					f.printStackTrace();
				}
			}else {
				e.printStackTrace();
				Alert dialogoAllerta = new Alert( AlertType.ERROR, "Errore file non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);	
				dialogoAllerta.showAndWait();
			}
		}
	}

	@FXML
	private void AoraBox1(ActionEvent event) {

	}

	@FXML
	private void aggiorna(ActionEvent event) {
		try {
			// Reload discards edits: readProperties reloads values, setTendine rebuilds the switch
			// list and checkbox, and setBox refills the fields. setTendine runs before setBox
			// because setBox empties listInterruttore when the checkbox is off, and that checkbox
			// state is set by setTendine.
			readProperties();
			setTendine();
			setBox();
			Alert dialogoAllerta = new Alert( AlertType.INFORMATION, "Programma aggiornato");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			if(Main.theme.equals(Main.chiaro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			stageD.initStyle(StageStyle.TRANSPARENT);
			stageD.getScene().setFill(Color.TRANSPARENT);	
			dialogoAllerta.showAndWait();
		}  catch (Exception e) {
			if(Main.showError){
				try {
					Main.closeAppError=true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if(Main.closeAppError) {
					Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()
							+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()
							+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber()
							+"\nQuesto errore chiuderà l'applicazione");
					}else {
						Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()
								+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()
								+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					//carico dialogo di errore
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene((Parent) loader.load());
					Stage stage4 = new Stage();
					if(Main.theme.equals(Main.chiaro)){
						String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if(Main.theme.equals(Main.scuro)){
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
					//NON CAMBIARE MAI
					f.printStackTrace();
				}
			}else {
				e.printStackTrace();
				Alert dialogoAllerta = new Alert( AlertType.ERROR, "Programma non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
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
	 * Deletes the whole room after confirmation; the name in the messages is titoloLavoro as last
	 * loaded.
	 */
	@FXML
	private void eliminaStanza(ActionEvent event) throws IOException, ClassNotFoundException, SQLException {
		//conferma per l'eliminazione della stanza
		Alert conferma = new Alert( AlertType.CONFIRMATION, "Sei sicuro di voler eliminare la stanza '"+titoloLavoro+"' definitivamente?");
		DialogPane dialogPane = conferma.getDialogPane();
		Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
		stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
		if (Main.theme.equals(Main.scuro)) {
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
		if(rispostaConferma.get() == ButtonType.OK){
			// dbDeleteStanza reports success as a boolean; either way, once OK was pressed, the
			// window is hidden after the result alert, so a failed delete also leaves the screen.
			boolean controllo = Commands.dbDeleteStanza(key);
			if(controllo) {
				Alert conferma1 = new Alert( AlertType.INFORMATION, "Stanza '"+titoloLavoro+"' eliminata");
				DialogPane dialogPane1 = conferma1.getDialogPane();
				Stage stageD1 = (Stage) conferma1.getDialogPane().getScene().getWindow();
				stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				stageD1.initStyle(StageStyle.TRANSPARENT);
				stageD1.getScene().setFill(Color.TRANSPARENT);	
				conferma1.showAndWait();
			}else {
				//avviso di eliminazione non riuscita
				Alert dialogoAllerta = new Alert( AlertType.WARNING, "Non sono riuscito ad eliminare la stanza '"+titoloLavoro+"'");
				DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
				Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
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
			((Node)(event.getSource())).getScene().getWindow().hide();
		}
		else {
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
	 * Rebuilds the switch list from scratch; the static list and the view are cleared first
	 * because riempiListe adds to the view with addAll, and without the clear a reload would list
	 * each device twice.
	 */
	public void setTendine() throws ClassNotFoundException, SQLException, IOException {
		//svuoto le liste
		listInterruttore.clear();
		listDispositiviInterruttore.getItems().clear();
		//riempio le liste
		String idAmbiente = key; 
		riempiListe(idAmbiente);
		//metto i checkbox selezionati 
		if (listDispositiviInterruttore.getItems().size()>0){
			// A room with at least one switch gets the checkbox ticked and the list enabled; an
			// empty room leaves the checkbox unticked but clickable and the list disabled.
			interruttoreBox.setSelected(true);
			interruttoreBox.setDisable(false);
			listDispositiviInterruttore.setDisable(false);
		}else
		{
			interruttoreBox.setSelected(false);
			interruttoreBox.setDisable(false);
			listDispositiviInterruttore.setDisable(true);
		}
	}

	/**
	 * Loads devices of type "lights"/"interruttore" for the room into the static list through
	 * Commands, then copies them into the view; the static list keeps them so the checkbox handler
	 * can restore the view later.
	 */
	public void riempiListe(String extIdAmbiente) throws ClassNotFoundException, SQLException, IOException{
		Commands.dbRiempiListe(listInterruttore, extIdAmbiente, "lights", "interruttore");
		listDispositiviInterruttore.getItems().addAll(listInterruttore);
	}
	/**
	 * Only the switch category is usable on this screen: every other checkbox is cleared and
	 * disabled along with its list, and the switch checkbox is ticked and enabled as a starting
	 * point that setTendine then adjusts.
	 */
	public void setControlloLetto() {
		sensoreTemperatura.setSelected(false);
		sensoreTemperatura.setDisable(true);
		listDispositiviTemperatura.setDisable(true);
		portaFinestraBox.setSelected(false);
		portaFinestraBox.setDisable(true);
		listDispositiviContatto.setDisable(true);
		luceBox.setSelected(false);
		luceBox.setDisable(true);
		listDispositiviLuce.setDisable(true);
		interruttoreBox.setSelected(true);
		interruttoreBox.setDisable(false);
		listDispositiviInterruttore.setDisable(false);
		sirenaBox.setSelected(false);
		sirenaBox.setDisable(true);
		listDispositiviSirena.setDisable(true);
		pulsanteBox.setSelected(false);
		pulsanteBox.setDisable(true);
		listDispositiviPulsante.setDisable(true);
		movimentoBox.setSelected(false);
		movimentoBox.setDisable(true);
		listDispositiviMovimento.setDisable(true);
		lumBox.setSelected(false);
		lumBox.setDisable(true);
		listDispositiviLuminosita.setDisable(true);
	}

	@FXML
	private void interruttoreBox(ActionEvent event) {
		// Runs after the click has already toggled the checkbox, so select is the new state.
		// Ticking refills the view from listInterruttore; unticking empties and disables the view,
		// and the next save then removes the room's links to the devices still in
		// listInterruttore.
		BooleanProperty property =(BooleanProperty) interruttoreBox.selectedProperty();
		boolean select=property.getValue();
		if(select){
			interruttoreBox.setSelected(true);
			interruttoreBox.setDisable(false);
			listDispositiviInterruttore.setDisable(false);
			listDispositiviInterruttore.getItems().addAll(listInterruttore);
			tagInterruttore = "interruttore-";
		}
		if(!select) {
			interruttoreBox.setSelected(false);
			interruttoreBox.setDisable(false);
			listDispositiviInterruttore.setDisable(true);
			tagInterruttore = "";
			listDispositiviInterruttore.getItems().clear();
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
	 * Writes the form to the database in order: the two time bands, the room name, the device
	 * links, then the notification choice. It relies on readBox having just set the bFascia, bAOra
	 * and bSOra flags and the time fields; called on its own it would write whatever those held
	 * from the last run.
	 */
	public void scriviVariabili() throws IOException, SQLException, ClassNotFoundException {
		String fascia1=null;
		String fascia2=null;
		//==================================================================
		// CONTROLLO FASCE INCOMPLETE
		//==================================================================
		if(!bFascia1) {
			// A half-filled band is rejected: both of its boxes are cleared and fatto drops;
			// setBox refills the boxes with stored values when the save sequence finishes.
			Alert dialogoAllerta = new Alert( AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nella fascia 1.\nOppure entrambi vuoti");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			if(Main.theme.equals(Main.chiaro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			stageD.initStyle(StageStyle.TRANSPARENT);
			stageD.getScene().setFill(Color.TRANSPARENT);	
			dialogoAllerta.showAndWait();
			AoraBox1.setText("");
			SoraBox1.setText("");
			fatto=false;
		}
		if(!bFascia2) {
			Alert dialogoAllerta = new Alert( AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nella fascia 2.\nOppure entrambi vuoti");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			if(Main.theme.equals(Main.chiaro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			stageD.initStyle(StageStyle.TRANSPARENT);
			stageD.getScene().setFill(Color.TRANSPARENT);	
			dialogoAllerta.showAndWait();
			AoraBox2.setText("");
			SoraBox2.setText("");
			fatto=false;
		}
		//=================================================================
		// SCRITTURA FASCE ORARIE
		//=================================================================
		if (bFascia1 && bAOra1 && bSOra1 ){
			// bFascia1 true here means both times are filled or both are empty. Both empty means
			// the band was cleared, so an empty value is written; start "06:30" and stop "07:45"
			// instead give fascia1 "06:30;07:45".
			if (!timeAccensione1.equals("") && !timeSpegnimento1.equals("")) {
				fascia1=timeAccensione1.concat(";"+timeSpegnimento1);
				scriviQueryVariabileAmbiente("ora1.generale", fascia1);
				// fatto becomes true only when the other band is also valid, so one bad band keeps
				// the save reported as failed.
				if (bFascia2 && bAOra2 && bSOra2) {
					fatto=true;
				}else {
					fatto=false;
				}
			}else {
				scriviQueryVariabileAmbiente("ora1.generale", "");
			}
		}
		if (bFascia2 && bAOra2 && bSOra2){
			if (!timeAccensione2.equals("") && !timeSpegnimento2.equals("")) {
				fascia2=timeAccensione2.concat(";"+timeSpegnimento2);
				scriviQueryVariabileAmbiente("ora2.generale", fascia2);
				if (bFascia1 && bAOra1 && bSOra1) {
					fatto=true;
				}else {
					fatto=false;
				}
			}else {
				scriviQueryVariabileAmbiente("ora2.generale", "");
			}
		}
		//=================================================================
		// SCRITTURA DEI NOMI AMBIENTI
		//=================================================================
		Commands.dbInsertNomeAmbiente(key, Titolo.getText());
		//=================================================================
		// AGGIORNO DISPOSITIVI
		//=================================================================
		BooleanProperty property =(BooleanProperty) interruttoreBox.selectedProperty();
		// When the switch checkbox is unticked, every name still in listInterruttore loses its
		// link to this room, stored under "light.interruttore" with the "interruttore-" prefix;
		// when ticked, no links change here because the add and delete menu actions write their
		// own changes.
		boolean select=property.getValue();
		if(!select) {
			for(int i=0; i<listInterruttore.size(); i++) {
				Commands.dbDeleteAmbienteDispositivo(key, "light.interruttore", "interruttore-"+listInterruttore.get(i));
			}
		}
		//=================================================================
		// SCRITTURA della casella Notifica cambio stato
		//=================================================================
		if(strNotificaCambioStato.equals("si")||strNotificaCambioStato.equals("no")) {
			//scrivo nel DB il valore della notifica
			if(strNotificaCambioStato.equals("si")) {
				// Only "si" or "no" reach the database; "", meaning nothing stored and the
				// checkbox never clicked, skips the write.
				scriviQueryVariabileAmbiente("notifica.cambioStato", "si");
			}
			if(strNotificaCambioStato.equals("no")) {
				scriviQueryVariabileAmbiente("notifica.cambioStato", "no");
			}
		}
	}
	
	/**
	 * Updates one key/value row for this room in zigbee_configurazioneAmbienteDispositivo; an
	 * UPDATE with no matching row changes nothing, so the row for that key must already exist for
	 * the value to be kept.
	 */
	public void scriviQueryVariabileAmbiente(String chiave, String valore) throws SQLException, ClassNotFoundException {
		String command="UPDATE zigbee_configurazioneAmbienteDispositivo SET valore = '"+valore+"' WHERE ext_id_ambiente = '"+key+"' AND chiave = '"+chiave+"'";
		Commands.dbUpdateVariabileAmbiente(command);
	}
	
	private boolean controlloOra(String orarioControllo)  {
	    // Pattern HH:mm requires two-digit hours and minutes and the whole text must match, so
	    // "07:30" parses while "7:30", "07.30" or " 07:30" throws and the method returns false.
	    DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
	    String stringToTest =orarioControllo;
	    try {
	    LocalTime.parse(stringToTest, formatter);
	    return true;
	    } catch (Exception e) {
	    	// A rejected time goes through the full error-reporting path when showError is on,
	    	// opening the debug window in addition to readBox's own alert.
	    	if(Main.showError){
				try {
					Main.closeAppError=true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if(Main.closeAppError) {
					Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()
							+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()
							+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber()
							+"\nQuesto errore chiuderà l'applicazione");
					}else {
						Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()
								+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()
								+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					//carico dialogo di errore
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene((Parent) loader.load());
					Stage stage4 = new Stage();
					if(Main.theme.equals(Main.chiaro)){
						String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if(Main.theme.equals(Main.scuro)){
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
					//NON CAMBIARE MAI
					f.printStackTrace();
				}
			}else {
				e.printStackTrace();
			}
	    	return false;
	    }
	}
	
	/**
	 * Reads and validates the four time fields, fills the hour and minute parts, alerts and clears
	 * each invalid box, then hands over to controlloValori for the hour and band checks. An empty
	 * field counts as valid so that a band can be left unset.
	 */
	public void readBox() {
		
		// Reset first so that a field failing this time cannot keep a true flag from the previous
		// save.
		bAOra1=false;bSOra1=false;bAOra2=false;bSOra2=false;


		// The texts are kept exactly as typed, spaces included, and are what scriviVariabili later
		// writes.
		timeAccensione1 = AoraBox1.getText();
		timeSpegnimento1 = SoraBox1.getText();
		timeAccensione2 = AoraBox2.getText();
		timeSpegnimento2 = SoraBox2.getText();
		
		// Each non-empty field is checked by controlloOra and an empty one is accepted at once;
		// for example AoraBox1 "" and SoraBox1 "" both give true and later write an empty band 1.
		if(!timeAccensione1.equals("")) {
			bAOra1=controlloOra(timeAccensione1);
		}else {
			bAOra1=true;
		}
		if(!timeSpegnimento1.equals("")) {
			bSOra1=controlloOra(timeSpegnimento1);
		}else {
			bSOra1=true;
		}
		if(!timeAccensione2.equals("")) {
			bAOra2=controlloOra(timeAccensione2);
		}else {
			bAOra2=true;
		}
		if(!timeSpegnimento2.equals("")) {
			bSOra2=controlloOra(timeSpegnimento2);
		}else {
			bSOra2=true;
		}
		
		if(bAOra1){
			if(!timeAccensione1.equals("")) {
				// Text that passed controlloOra has exactly the HH:mm shape, so splitting at the
				// colon yields two parts, for example "21:40" gives "21" and "40".
				String[] OreMinutiAcc1 = timeAccensione1.split(":");
				oreAcc1=OreMinutiAcc1[0];
				minutiAcc1=OreMinutiAcc1[1];
			}
		}
		else
		{
			Alert dialogoAllerta = new Alert( AlertType.ERROR, "Valore del TEMPO ACCENSIONE 1 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			if(Main.theme.equals(Main.chiaro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			stageD.initStyle(StageStyle.TRANSPARENT);
			stageD.getScene().setFill(Color.TRANSPARENT);	
			dialogoAllerta.showAndWait();
			// Clearing the box does not change timeAccensione1, which still holds the rejected
			// text for the checks that follow.
			AoraBox1.setText("");
		}
		if(bSOra1)
		{
			if(!timeSpegnimento1.equals("")) {
				String[] OreMinutiSpe1 = timeSpegnimento1.split(":");
				oreSpe1=OreMinutiSpe1[0];
				minutiSpe1=OreMinutiSpe1[1];
			}
		}else {
			Alert dialogoAllerta = new Alert( AlertType.ERROR, "Valore del TEMPO SPEGNIMENTO 1 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			if(Main.theme.equals(Main.chiaro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			stageD.initStyle(StageStyle.TRANSPARENT);
			stageD.getScene().setFill(Color.TRANSPARENT);	
			dialogoAllerta.showAndWait();
			SoraBox1.setText("");
		}
		if(bAOra2)
		{
			if(!timeAccensione2.equals("")) {
				String[] OreMinutiAcc2 = timeAccensione2.split(":");
				oreAcc2=OreMinutiAcc2[0];
				minutiAcc2=OreMinutiAcc2[1];
			}
		}else {
			Alert dialogoAllerta = new Alert( AlertType.ERROR, "Valore del TEMPO ACCENSIONE 2 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			if(Main.theme.equals(Main.chiaro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			stageD.initStyle(StageStyle.TRANSPARENT);
			stageD.getScene().setFill(Color.TRANSPARENT);	
			dialogoAllerta.showAndWait();
			AoraBox2.setText("");
		}
		if(bSOra2)
		{
			if(!timeSpegnimento2.equals("")) {
				String[] OreMinutiSpe2 = timeSpegnimento2.split(":");
				oreSpe2=OreMinutiSpe2[0];
				minutiSpe2=OreMinutiSpe2[1];
			}
		}else {
			Alert dialogoAllerta = new Alert( AlertType.ERROR, "Valore del TEMPO SPEGNIMENTO 2 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			if(Main.theme.equals(Main.chiaro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			stageD.initStyle(StageStyle.TRANSPARENT);
			stageD.getScene().setFill(Color.TRANSPARENT);	
			dialogoAllerta.showAndWait();
			SoraBox2.setText("");
		}
		// Clears fatto on a failed check; controlloValori sets fatto again from all four flags
		// straight after, so its result is the one that counts.
		if(!bAOra1 || !bSOra2 || !bAOra2 || !bSOra2) {
			fatto=false;
		}
		// Must come last because it reads the hour parts and flags set above.
		controlloValori();
	}
	
	/**
	 * Copies the loaded fields into the form and derives the pending notification choice from
	 * notificaCambioStato; values other than "si", "no", "" or null leave strNotificaCambioStato
	 * unchanged.
	 */
	public void setBox() {
		Titolo.setText(titoloLavoro);
		AoraBox1.setText(timeAccensione1);
		SoraBox1.setText(timeSpegnimento1);
		AoraBox2.setText(timeAccensione2);
		SoraBox2.setText(timeSpegnimento2);

		if("si".equals(notificaCambioStato)) {
			notCambioStato.setSelected(true);
			strNotificaCambioStato="si";
		}
		if("no".equals(notificaCambioStato)) {
			notCambioStato.setSelected(false);
			strNotificaCambioStato="no";
		}
		if(notificaCambioStato==null||notificaCambioStato.equals("")) {
			notCambioStato.setSelected(false);
			strNotificaCambioStato="";
		}
		// With the switch checkbox off, the static device list is emptied, so ticking the box
		// afterwards leaves the view empty until a reload refills it.
		BooleanProperty property =(BooleanProperty) interruttoreBox.selectedProperty();
		boolean select=property.getValue();
		if(!select) {
			listInterruttore.clear();
		}
	}
	
	/**
	 * Loads the room's state from the database into this controller: active flag, the four stored
	 * times and the name; it also puts the name into the title field and the flag into statoCheck.
	 * The time boxes themselves are filled later by setBox.
	 */
	public void readProperties() throws SQLException, ClassNotFoundException {

		// Returns whether the room is active; the second call's results are read from the static
		// strAccensione and strSpegnimento fields right below.
		boolean is_ambiente_attivo = Commands.dbSetVariabileStatoAmbiente(key);
		Commands.dbSetVariabiliInterruttoreTempo(key);
		//SETTAGGIO ORA 1
		if(strAccensione1!=null) {
			// After a save this replaces the typed text with the stored one, so setBox shows what
			// was actually written.
			timeAccensione1 = strAccensione1;
		}else {
			timeAccensione1="";
		}
		if(strSpegnimento1!=null) {
			timeSpegnimento1=strSpegnimento1;
		}else {
			timeSpegnimento1="";
		}
		//SETTAGGIO ORA 2
		if(strAccensione2!=null) {
			timeAccensione2=strAccensione2;
		}else {
			timeAccensione2="";
		}
		if(strSpegnimento2!=null) {
			timeSpegnimento2=strSpegnimento2;
		}else {
			timeSpegnimento2="";
		}
		
		//setto il titolo
		if(setQueryNome(key)!=null) {
			// setQueryNome runs the same query a second time to fetch the value; a null result
			// gives an empty title.
			titoloLavoro=setQueryNome(key);
		}
		else {
			titoloLavoro="";
		}
		Titolo.setText(titoloLavoro);
		
		// statoCheck follows the database value on every load and every reload.
		statoCheck.setSelected(is_ambiente_attivo);
	}
	
	public String setQueryVariabiliAmbiente(String chiave) throws SQLException, ClassNotFoundException {
		// Builds a SELECT for one key's value in this room and returns what
		// Commands.dbSelectVariabili yields; key goes in unquoted, so it is compared as numeric
		// text, while chiave is quoted.
		String command="SELECT valore FROM zigbee_configurazioneAmbienteDispositivo zcad WHERE ext_id_ambiente = "+key+" AND chiave = '"+chiave+"'";
		String valore=Commands.dbSelectVariabili(command);
		return valore;
	}
	
	/**
	 * Matches the argument against zigbee_configurazioneAmbiente.id and returns the room name from
	 * dbSelectNomeLavoro; readProperties passes key.
	 */
	public String setQueryNome(String chiave) throws SQLException, ClassNotFoundException {
		String command="SELECT nomeAmbiente FROM zigbee_configurazioneAmbiente zca WHERE id = "+chiave;
		String nome=Commands.dbSelectNomeLavoro(command);
		return nome;
	}

	@FXML
	private void lumbox(ActionEvent event) {

	}

	/**
	 * Second validation stage after readBox: rejects an hour of "24" in any filled, format-valid
	 * time, syncs the switch checkbox with its list, sets fatto from the four flags and recomputes
	 * the band completeness flags.
	 */
	public void controlloValori() {
		if(!timeAccensione1.equals("") && bAOra1) {
			// oreAcc1 has been set at this point, because readBox splits every non-empty time
			// whose flag is true; only the hour string is compared, so "24:00" and "24:30" are
			// treated alike if they get this far.
			if(oreAcc1.equals("24")){
				Alert dialogoAllerta = new Alert( AlertType.ERROR, "Valore del TEMPO ACCENSIONE 1 scritto non valido");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);	
				dialogoAllerta.showAndWait();
				bAOra1=false;
				bFascia1=true;
			}else {
				bAOra1=true;
			}
		}
		if(!timeSpegnimento1.equals("") && bSOra1) {
			if(oreSpe1.equals("24")){
				Alert dialogoAllerta = new Alert( AlertType.ERROR, "Valore del TEMPO SPEGNIMENTO 1 scritto non valido");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);	
				dialogoAllerta.showAndWait();
				bSOra1 = false;
				bFascia1=true;
			}else {
				bSOra1=true;
			}	
		}
		if(!timeAccensione2.equals("") && bAOra2) {
			if(oreAcc2.equals("24")){
				Alert dialogoAllerta = new Alert( AlertType.ERROR, "Valore del TEMPO ACCENSIONE 2 scritto non valido");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);	
				dialogoAllerta.showAndWait();
				bAOra2=false;
				bFascia2=true;
			}else {
				bAOra2=true;
			}
		}
		if(!timeSpegnimento2.equals("") && bSOra2) {
			if(oreSpe2.equals("24")){
				Alert dialogoAllerta = new Alert( AlertType.ERROR, "Valore del TEMPO SPEGNIMENTO 2 scritto non valido");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);	
				dialogoAllerta.showAndWait();
				bSOra2=false;
				bFascia2=true;
			}else {
				bSOra2=true;
			}
		}
		// Re-syncs the checkbox with the view: a filled list ticks it, an empty one unticks it and
		// disables the list.
		if (listDispositiviInterruttore.getItems().size()>0){
			interruttoreBox.setSelected(true);
			interruttoreBox.setDisable(false);
			listDispositiviInterruttore.setDisable(false);
		}else
		{
			interruttoreBox.setSelected(false);
			interruttoreBox.setDisable(false);
			listDispositiviInterruttore.setDisable(true);
		}
		// fatto is decided here from all four field flags, so any invalid time or hour "24" marks
		// the save as failed.
		if (bAOra1 && bSOra1 && bAOra2 && bSOra2){
			fatto=true;
		}else
		{
			fatto=false;
		}
		// These three pairs of checks cover every empty/filled combination, so each band flag ends
		// up set here: start "08:00" with stop "" gives false, both filled or both empty give
		// true.
		if(timeAccensione1.equals("") && !timeSpegnimento1.equals("") || !timeAccensione1.equals("") && timeSpegnimento1.equals("")) {
			bFascia1=false;
		}
		if(timeAccensione2.equals("") && !timeSpegnimento2.equals("") || !timeAccensione2.equals("") && timeSpegnimento2.equals("")) {
			bFascia2=false;
		}
		if(!timeAccensione1.equals("") && !timeSpegnimento1.equals("")) {
			bFascia1=true;
		}
		if(!timeAccensione2.equals("") && !timeSpegnimento2.equals("")) {
			bFascia2=true;
		}
		if(timeAccensione1.equals("") && timeSpegnimento1.equals("")) {
			bFascia1=true;
		}
		if(timeAccensione2.equals("") && timeSpegnimento2.equals("")) {
			bFascia2=true;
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
	 * Opens the weekly schedule editor in its own window, styled for the current theme; nothing is
	 * passed to it from this controller.
	 */
	@FXML
	private void btnOrarioSett(ActionEvent event) throws IOException {
		Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigOrarioSettimanale.fxml"));
		Scene scene = new Scene(root);
		Stage stage = new Stage();
		if(Main.theme.equals(Main.chiaro)){
			String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
			scene.getStylesheets().add(css);
			stage.initStyle(StageStyle.TRANSPARENT);
			scene.setFill(Color.TRANSPARENT);
		}
		if(Main.theme.equals(Main.scuro)){
			String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
			scene.getStylesheets().add(css);
			stage.initStyle(StageStyle.TRANSPARENT);
			scene.setFill(Color.TRANSPARENT);
		}
		// WINDOW_MODAL blocks input only to the owner window, here the one holding the clicked
		// button.
		stage.initModality(Modality.WINDOW_MODAL);
		stage.initOwner(((Node)(event.getSource())).getScene().getWindow());
		stage.setScene(scene);
		//cambio titolo e icona della finestra
		stage.setTitle(Commands.titoloProgramma);
		stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
		stage.show();
	}
	
	/**
	 * Prompt text appears only while a box is empty and is not part of its text, so getText still
	 * returns "" for unset fields and readBox treats them as unset.
	 */
	private void setDefaultHilt() {
		AoraBox1.setPromptText("00:00");
		SoraBox1.setPromptText("00:00");
		AoraBox2.setPromptText("00:00");
		SoraBox2.setPromptText("00:00");
	}
	
	/**
	 * Keyboard shortcuts: the escape and reload keys from Commands map to exit and ricarica, and
	 * the save and delete combinations are chosen by Main.sistemaOperativo, "ios" or "win"; with
	 * any other value only escape and reload respond.
	 */
	@FXML
	private void keyPressed(KeyEvent event) throws ClassNotFoundException, SQLException {
		if (event.getCode() == Commands.escape) {
			exit(event);
		}
		if (event.getCode() == Commands.reload) {
			ricarica();
		}
		if (Main.sistemaOperativo.equals("ios")) {
		if (Commands.keyCombSaveIOS.match(event)) {
			invio();
		}
		}
		if (Main.sistemaOperativo.equals("win")) {
		if (Commands.keyCombSaveWIN.match(event)) {
				invio();
		}
		}		
		if (Main.sistemaOperativo.equals("ios")) {
		if (Commands.keyCombDeleteIOS.match(event)) {
			delete(event);
		}
		}
		if (Main.sistemaOperativo.equals("win")) {
		if (Commands.keyCombDeleteWIN.match(event)) {
			delete(event);
		}
		}
	}
	
	/**
	 * Keyboard counterpart of Tastoinvio, with the same sequence of steps and the same alerts.
	 */
	public void invio() {
		try {
			//salvataggio valori di riferimento
			readBox();
			//scrittura variabili nel DB
			scriviVariabili();
			readProperties();
			setBox();
			if(fatto) {
				Alert dialogoAllerta = new Alert( AlertType.INFORMATION, "Le modifiche sono state applicate");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);	
				dialogoAllerta.showAndWait();
			}
			else
			{
				Alert dialogoAllerta = new Alert( AlertType.WARNING, "File non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);	
				dialogoAllerta.showAndWait();
			}
		} catch (Exception e) {
			if(Main.showError){
				try {
					Main.closeAppError=true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if(Main.closeAppError) {
					Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()
							+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()
							+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber()
							+"\nQuesto errore chiuderà l'applicazione");
					}else {
						Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()
								+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()
								+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					//carico dialogo di errore
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene((Parent) loader.load());
					Stage stage4 = new Stage();
					if(Main.theme.equals(Main.chiaro)){
						String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if(Main.theme.equals(Main.scuro)){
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
					//NON CAMBIARE MAI
					f.printStackTrace();
				}
			}else {
				e.printStackTrace();
				Alert dialogoAllerta = new Alert( AlertType.ERROR, "File non aggiornato\nControlla il valore inserito nelle ore");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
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
	 * Keyboard counterpart of uscita; it takes a general Event so keyPressed can pass its key
	 * event, whose source node gives the window to hide.
	 */
	public void exit(Event event) {
		try {
			//conferma di uscita
			Alert conferma = new Alert( AlertType.CONFIRMATION, "Sei sicuro di voler uscire \ndalla configurazione di questa stanza? \n\nPerderai tutte le modifiche non pubblicate.");
			DialogPane dialogPane = conferma.getDialogPane();
			Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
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
			if(rispostaConferma.get() == ButtonType.OK){
				((Node)(event.getSource())).getScene().getWindow().hide();
			}
			else {
				conferma.close();
			}
		}  catch (Exception e) {
			if(Main.showError){
				try {
					Main.closeAppError=true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if(Main.closeAppError) {
					Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()
							+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()
							+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber()
							+"\nQuesto errore chiuderà l'applicazione");
					}else {
						Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()
								+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()
								+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					//carico dialogo di errore
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene((Parent) loader.load());
					Stage stage4 = new Stage();
					if(Main.theme.equals(Main.chiaro)){
						String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if(Main.theme.equals(Main.scuro)){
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
					//NON CAMBIARE MAI
					f.printStackTrace();
				}
			}else {
				e.printStackTrace();
				Alert dialogoAllerta = new Alert( AlertType.ERROR, "Errore file non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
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
	 * Keyboard counterpart of aggiorna: reloads values, device list and boxes, discarding unsaved
	 * edits.
	 */
	public void ricarica() {
		try {
			readProperties();
			setTendine();
			setBox();
			Alert dialogoAllerta = new Alert( AlertType.INFORMATION, "Programma aggiornato");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			if(Main.theme.equals(Main.chiaro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			stageD.initStyle(StageStyle.TRANSPARENT);
			stageD.getScene().setFill(Color.TRANSPARENT);	
			dialogoAllerta.showAndWait();
		}  catch (Exception e) {
			if(Main.showError){
				try {
					Main.closeAppError=true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if(Main.closeAppError) {
					Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()
							+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()
							+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber()
							+"\nQuesto errore chiuderà l'applicazione");
					}else {
						Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()
								+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()
								+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					//carico dialogo di errore
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene((Parent) loader.load());
					Stage stage4 = new Stage();
					if(Main.theme.equals(Main.chiaro)){
						String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if(Main.theme.equals(Main.scuro)){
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
					//NON CAMBIARE MAI
					f.printStackTrace();
				}
			}else {
				e.printStackTrace();
				Alert dialogoAllerta = new Alert( AlertType.ERROR, "Programma non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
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
	 * Keyboard counterpart of eliminaStanza; after OK the window is hidden whether or not
	 * dbDeleteStanza succeeded.
	 */
	public void delete(Event event) throws ClassNotFoundException, SQLException {
		//conferma per l'eliminazione della stanza
		Alert conferma = new Alert( AlertType.CONFIRMATION, "Sei sicuro di voler eliminare la stanza '"+titoloLavoro+"' definitivamente?");
		DialogPane dialogPane = conferma.getDialogPane();
		Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
		stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
		if (Main.theme.equals(Main.scuro)) {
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
		if(rispostaConferma.get() == ButtonType.OK){
			boolean controllo = Commands.dbDeleteStanza(key);
			if(controllo) {
				Alert conferma1 = new Alert( AlertType.INFORMATION, "Stanza '"+titoloLavoro+"' eliminata");
				DialogPane dialogPane1 = conferma1.getDialogPane();
				Stage stageD1 = (Stage) conferma1.getDialogPane().getScene().getWindow();
				stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				stageD1.initStyle(StageStyle.TRANSPARENT);
				stageD1.getScene().setFill(Color.TRANSPARENT);	
				conferma1.showAndWait();
			}else {
				//avviso di eliminazione non riuscita
				Alert dialogoAllerta = new Alert( AlertType.WARNING, "Non sono riuscito ad eliminare la stanza '"+titoloLavoro+"'");
				DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
				Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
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
			((Node)(event.getSource())).getScene().getWindow().hide();
		}
		else {
			conferma.close();
		}
	}
	
	/**
	 * Right-click menu for the switch list with Aggiungi, Elimina and Posizione; other mouse
	 * buttons do nothing.
	 */
	@FXML
	private void MouseClickInterruttore(MouseEvent event) {
		if(event.getButton() == MouseButton.SECONDARY) {
			String nomeDisp = null;
			// The selection is read only when the static list holds names; with it empty, nomeDisp
			// stays null and Elimina and Posizione are disabled.
			if(listInterruttore.size()>0) {
				nomeDisp = listDispositiviInterruttore.getSelectionModel().getSelectedItem();
			}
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
			contextMenu.getItems().addAll(item1,item2,item3);
			// Anchored on the notification checkbox for its window but placed at the pointer's
			// screen position.
			contextMenu.show(notCambioStato, event.getScreenX(), event.getScreenY());
			item1.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent e) {
					try {
						// Opens the add-device window for "lights"/"interruttore" and hands it the
						// view and the static list so that window can add to them; inside this
						// handler, event is the outer mouse event, whose source gives the owner
						// window.
						FXMLLoader loader = new FXMLLoader(getClass().getResource("ZigbeeConfigAggiungiDispositivo.fxml"));
						Parent root = (Parent) loader.load();
						AggiungiDispositivoController controller = loader.getController();
						//passo i parametri al controller aggiungi
						controller.serTendinaTipoDispositivo("lights", "interruttore");
						controller.setButton(listDispositiviInterruttore, listInterruttore);
						Scene scene = new Scene(root);
						Stage stage = new Stage();
						if(Main.theme.equals(Main.scuro)){
							String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
							scene.getStylesheets().add(css);
						}
						if(Main.theme.equals(Main.chiaro)){
							String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
							scene.getStylesheets().add(css);
						}
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
						stage.initModality(Modality.WINDOW_MODAL);
						stage.initOwner(((Node)(event.getSource())).getScene().getWindow());
						stage.setScene(scene);
						//cambio titolo e icona della finestra
						stage.setTitle(Commands.titoloProgramma);
						stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
						stage.show();
					} catch (Exception f) {
						f.printStackTrace();
					}
				}
			});
			item2.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent e) {
					try {
						// Reads the selection again at click time, removes it from the view and at
						// once deletes its room link with the "interruttore-" prefix, without
						// waiting for a save; listInterruttore keeps the name.
						String nomeDisp = listDispositiviInterruttore.getSelectionModel().getSelectedItem();
						listDispositiviInterruttore.getItems().remove(nomeDisp);
						Commands.dbDeleteAmbienteDispositivo(key, "light.interruttore", "interruttore-"+nomeDisp);
					} catch (Exception f) {
						f.printStackTrace();
					}
				}
			});
			item3.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent e) {
					try {
						// Failures in these menu actions are only printed, not shown through the
						// error window.
						showPosition(listDispositiviInterruttore);
					} catch (Exception f) {
						f.printStackTrace();
					}
				}
			});
		}
	}
	
	/**
	 * Explains that list operations are reached with the right mouse button inside the list.
	 */
	@FXML
	private void infoCick(MouseEvent event) {
		Alert dialogoPosizioneDisp = new Alert( AlertType.INFORMATION, "Per effettuare operazioni sulle liste dovrai premere con il tasto destro del mouse dentro alla tendina interessata.");
		DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
		Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
		stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
		if (Main.theme.equals(Main.scuro)) {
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
	 * Records the new checkbox state as "si" or "no"; it reaches the database only on the next
	 * save.
	 */
	@FXML
	private void notCambioStatoAction(ActionEvent event) {
			BooleanProperty property =(BooleanProperty) notCambioStato.selectedProperty();
			boolean select=property.getValue();
			if(select){
				strNotificaCambioStato="si";
			}
			else
			{
				strNotificaCambioStato="no";
			}
	}
	
	/**
	 * Does nothing without a selection; otherwise shows the device's stored description from
	 * dbSelectDescDispositivo as its location.
	 */
	public void showPosition(ListView<String> listaDispositivo) throws SQLException, ClassNotFoundException {
		String nomeDisp = listaDispositivo.getSelectionModel().getSelectedItem();
		if(nomeDisp!=null) {
			String valore = Commands.dbSelectDescDispositivo(nomeDisp);
			String fissa ="Il dispositivo: "+ nomeDisp;
			Alert dialogoPosizioneDisp = new Alert( AlertType.INFORMATION, fissa+"\nSi trova: "+valore);
			DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
			Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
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
	
	/**
	 * Writes the room's active flag right away, 1 when ticked and 0 when not, independent of the
	 * save button; the alert tells the user that the monitoring logic needs a refresh from its own
	 * settings before the change takes effect.
	 */
	@FXML
	private void updateStatoAmbiente(ActionEvent event) throws SQLException, ClassNotFoundException, IOException {
		BooleanProperty property = (BooleanProperty) statoCheck.selectedProperty();
		boolean debug = property.getValue();
		String stato = "";
		if (debug) {
			stato="1";
		}else {
			stato="0";
		}
		String query ="UPDATE zigbee_configurazioneAmbiente SET attivo = "+stato+" WHERE id = "+key;
		Commands.dbInsertUpdateZigbee(query);
		
		String strStato ="";
		if (debug) {
			strStato="attivato";
		}else {
			strStato="disattivato";
		}
		//dialog di conferma del cambio stato dell'ambiente
				Alert dialogoPosizioneDisp = new Alert( AlertType.INFORMATION, "Ambiente "+strStato+" con successo.\nPer rendere effettive le modifiche nella logica dovrai fare un refresh del monitoraggio ambienti dalle sue impostazioni.");
				DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
				Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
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
