/*
 * Backs the JavaFX form that configures one room's settings: temperature thresholds, working
 * hours, notification intervals, light colours and which named devices are linked to the room. At
 * start-up initialize fills the dropdowns, asks Commands to load the room, then reads the class's
 * public static fields into instance fields and from there into the controls. Saving runs readBox,
 * controlloValori, setVariabili and convertNotifiche, writes rows with UPDATE statements only when
 * validation passed, then reloads from the database and refreshes the form. Intervals are shown in
 * minutes but stored in milliseconds, and device names are stored with a type prefix that is
 * stripped for display. Keyboard shortcuts reach the same save, reload, exit and delete flows as
 * the buttons.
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
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class SalaServerController implements Initializable {
	/**
	 * Raw lists holding the two colour names ROSSO and BLU; setTendine fills them and copies their
	 * items into the two colour dropdowns.
	 */
	ObservableList opzioniMassima = FXCollections.observableArrayList();
	ObservableList opzioniMinima = FXCollections.observableArrayList();

	/**
	 * Single Commands instance through which every database read and write, the error-record calls
	 * and the key constants for escape, reload, save and delete pass.
	 */
	private Commands comandi = new Commands();

	/**
	 * Raw text read from the three temperature boxes by readBox; controlloValori clears any entry
	 * it rejects to "" and scriviVariabili writes what remains.
	 */
	private String tempMax;
	private String tempMin;
	private String tempAlta;
	/**
	 * Public static values shared with the rest of the program; readProperties reads them right
	 * after calling comandi.dbSetVariabiliSalaServer and treats a null as an empty string.
	 */
	public static String strOrarioInizioLavoro;
	public static String strOrarioFineLavoro;
	public static String strTempMax;
	public static String strTempMin;
	public static String strTempAlta;
	/**
	 * Notification intervals in milliseconds as text. Besides being read by readProperties, they
	 * are written by setVariabili from the minutes typed in the form, and convertNotifiche divides
	 * them back into minutes.
	 */
	public static String strTimeOKMilli;
	public static String strTimeAlertMilli;
	public static String strTimeAlarmMilli;
	public static String strTimeEndMilli;
	/**
	 * Stored colour codes for the upper and lower threshold; readProperties copies them into
	 * colMax and colMin, and getColor turns those into ROSSO or BLU.
	 */
	public static String coloreAlto;
	public static String coloreBasso;
	/**
	 * Stored device names including their type prefix, for example "luce-" followed by the device
	 * name; readProperties and the checkbox handlers strip the prefix before putting the name in a
	 * dropdown.
	 */
	public static String strNomeLuce;
	public static String strNomeInt;
	public static String strNomeTemp;
	public static String strNomeContatto;
	/**
	 * Notification intervals in minutes as text: filled from the boxes by readBox, cleared to ""
	 * by controlloValori when rejected, and overwritten by convertNotifiche from the static
	 * millisecond fields.
	 */
	private String timeOk;
	private String timeAlert;
	private String timeAlarm;
	private String timeEnd;
	/**
	 * Colour names chosen by getColor for the two colour dropdowns; "" when no code is stored.
	 */
	private String cMax;
	private String cMin;
	/**
	 * Display names offered in the colour dropdowns and compared by selectColor and getColor;
	 * setTendine adds only ROSSO and BLU as options.
	 */
	private final String rosso = "ROSSO";
	private final String blu = "BLU";
	private final String verde = "VERDE";
	private final String viola = "VIOLA";
	private final String azzurro = "AZZURRO";
	/**
	 * Numeric colour codes as text, written to the database by selectColor; getColor maps exactly
	 * 400 to ROSSO for the upper colour and exactly 42500 to BLU for the lower one.
	 */
	private final String coloreBlu = "42500";
	private final String coloreRosso = "400";
	private final String coloreVerde = "";
	private final String coloreViola = "";
	private final String coloreAzzurro = "";
	/**
	 * Outcome of the latest controlloValori run: true only when every checked field passed.
	 * initialize sets it true, and the save flows write the form to the database only while it is
	 * true.
	 */
	private boolean fatto;
	/**
	 * Notification intervals in milliseconds copied from the static fields by readProperties;
	 * setBox needs them non-null because it calls equals on each.
	 */
	private String notiOK;
	private String notiAlert;
	private String notiAlarm;
	private String notiEnd;
	/**
	 * Values loaded by readProperties that setBox places in the form, kept apart from tempMax,
	 * tempMin and tempAlta, which hold what the user typed. inizioLavoro and fineLavoro, by
	 * contrast, hold both the loaded and the typed hours.
	 */
	private String tempMassima;
	private String tempMinima;
	private String tempAllarme;
	private String inizioLavoro;
	private String fineLavoro;
	private String titoloLavoro;
	/**
	 * Stored colour codes as text, "" when absent; getColor parses them with Integer.parseInt, so
	 * a non-numeric stored value makes it throw NumberFormatException.
	 */
	private String colMax;
	private String colMin;
	private boolean stato;

	/**
	 * Device names without prefix as taken from the dropdowns by readBox; "" means no device, and
	 * scriviVariabili then writes an empty value for that slot.
	 */
	private String nomeDispContatto;
	private String nomeDispTemperatura;
	private String nomeDispLuce;
	private String nomeDispInterruttore;
	private String nomeDispSirena;
	
	/**
	 * Prefixes joined to device names when saving, for example tagLuce plus "L1" gives "luce-L1".
	 * Each checkbox handler sets its tag to "" when unticked and restores the prefix when ticked.
	 */
	private String tagContatto = "contatto-";
	private String tagTemperatura = "temperatura-";
	private String tagLuce = "luce-";
	private String tagInterruttore = "interruttore-";
	private String tagSirena = "sirena-";
	/**
	 * Per-field validation results; controlloValori resets all nine to true at the start of each
	 * run and sets one false when its field is rejected.
	 */
	private boolean validTempMax = true;
	private boolean validTempMin = true;
	private boolean validTempAlta = true;
	private boolean validTimeOk = true;
	private boolean validTimeAlarm = true;
	private boolean validTimeAlert = true;
	private boolean validTimeEnd = true;
	private boolean validInizioLavoro = true;
	private boolean validFineLavoro = true;
	
	@FXML
	private Button invio;
	@FXML
	private TextField Titolo;
	@FXML
	private Label massimaSoglia;
	@FXML
	private Button exit;
	@FXML
	private TextField tempMaxBox;
	@FXML
	private TextField tempMinBox;
	@FXML
	private Label LucemassimaSoglia;
	@FXML
	private Label NotificaOkText;
	@FXML
	private TextField notOKBox;
	@FXML
	private Label NotificaAlertText;
	@FXML
	private Label NotificaAlarmText;
	@FXML
	private Label NotificaEndText;
	@FXML
	private TextField notAlertBox;
	@FXML
	private TextField notAlarmBox;
	@FXML
	private TextField notEndBox;
	@FXML
	private Label tempAllarmeText;
	@FXML
	private TextField tempAltaBox;
	@FXML
	private Label inizioOraLavoro;
	@FXML
	private TextField inizioOraLavoroBox;
	@FXML
	private Label fineOraLavoro;
	@FXML
	private TextField fineOraLavoroBox;
	@FXML
	private Button aggiorna;
	@FXML
	private ComboBox<String> ColoreMassimaSogliaBox;
	@FXML
	private ComboBox<String> ColoreMinimaSogliaBox;
	/**
	 * Room identifier captured from ConfigIndexController.stanza when this controller is
	 * constructed; later changes to that static field do not reach this form. Every query, UPDATE
	 * and delete in this class is scoped by it.
	 */
	private String key = ConfigIndexController.stanza;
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
	private Label AggiungiDispositiviText;
	@FXML
	private Label AggiungiDispositiviText1;
	@FXML
	private CheckBox pulsanteBox;
	@FXML
	private ComboBox<String> nomePulsante;
	@FXML
	private Label MinimaText;
	@FXML
	private CheckBox movimentoBox;
	@FXML
	private ComboBox<?> nomeMovimento;
	@FXML
	private Button eliminaStanza;
	@FXML
	private CheckBox lumBox;
	@FXML
	private ComboBox<?> nomeLum;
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
	private Text titolo;
	@FXML
	private ImageView imgDelete;

	/**
	 * Builds the form: prompt hints, default device groups, dropdown items, the room title, then
	 * the stored values. The order matters: setTendine fills the dropdowns before readProperties
	 * selects their values, and readProperties must run before getColor and setBox, which read
	 * colMax, colMin and the noti fields it assigns. Any exception in this sequence skips the
	 * remaining steps and goes to the error handler below.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		titolo.getStyleClass().add("Titolo");
		
		// Chooses between the two delete-icon images according to whether Main.theme equals
		// "dark".
		if (Main.theme.equals("dark")) {
			imgDelete.setImage(new Image("img/deleteL.png"));
		} else {
			imgDelete.setImage(new Image("img/deleteD.png"));
		}

		fatto = true;
		try {
			// setSalaServerBox ticks and enables four device groups up front; the checks after
			// setBox below then turn off any of those whose dropdown ended up empty.
			setDefaultHilt();
			setSalaServerBox();
			setTendine();
			setVariabiliIniziale();
			convertNotifiche();
			readProperties();
			getColor();

			// setBox does not touch the colour dropdowns, so their selections are set here from
			// the names getColor derived.
			ColoreMassimaSogliaBox.setValue(cMax);
			ColoreMinimaSogliaBox.setValue(cMin);
			setBox();
			// A device slot with no stored name is shown unticked, with its dropdown and location
			// button disabled, overriding what setSalaServerBox set; the checkbox itself stays
			// enabled so the user can tick it again.
			if (nomePortaFinestra.getValue() == null || nomePortaFinestra.getValue().equals("")) {
				portaFinestraBox.setSelected(false);
				nomePortaFinestra.setDisable(true);
				posContatto.setDisable(true);
			}
			if (nomeLuce.getValue() == null || nomeLuce.getValue().equals("")) {
				luceBox.setSelected(false);
				nomeLuce.setDisable(true);
				posLuce.setDisable(true);
			}
			if (nomeInterruttore.getValue() == null || nomeInterruttore.getValue().equals("")) {
				interruttoreBox.setSelected(false);
				nomeInterruttore.setDisable(true);
				posInterruttore.setDisable(true);
			}
			if (nomeSensoreTemperatura.getValue() == null || nomeSensoreTemperatura.getValue().equals("")) {
				sensoreTemperatura.setSelected(false);
				nomeSensoreTemperatura.setDisable(true);
				posTemp.setDisable(true);
			}
		} catch (Exception e) {
			// With Main.showError set, the failure is recorded through comandi.scriviConfigError
			// and shown in a separate debug window; otherwise the stack trace is only printed to
			// standard error.
			if (Main.showError) {
				try {
					// The shared Main.closeAppError flag is set before the title is built, so the
					// check just below takes its first branch and the title carries the notice
					// that the application will close.
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if (Main.closeAppError) {
						// The class, method and source position come from a new Exception created
						// in this method, so they locate this handler rather than the statement
						// that failed; the failing location is in the full stack trace saved under
						// error.dettaglio.
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
					} else {
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					}
					comandi.scriviConfigError("error.dettaglio", stacktrace);
					// Opens DialogErrorDebug.fxml in a new stage kept above other windows, styled
					// with the light or dark theme sheet and carrying the application icon.
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (Main.theme.equals(Main.chiaro)) {
						String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						// A transparent stage also needs a transparent scene fill; otherwise the
						// scene's default fill would still be painted over the whole window area.
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (Main.theme.equals(Main.scuro)) {
						String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					stage4.getIcons().add(new Image(Main.fileIcona));
					stage4.setScene(scene4);
					stage4.setAlwaysOnTop(true);
					stage4.show();
				} catch (Exception f) {
					// A failure while reporting is only printed, so in that case the user sees no
					// dialog for the original exception either.
					f.printStackTrace();
				}
			} else {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sets the grey hint text shown while a box is empty; hints are never returned by getText, so
	 * they are not read or saved. The notification hints are in minutes because the boxes show
	 * minutes, not the stored milliseconds.
	 */
	private void setDefaultHilt() {
		tempMaxBox.setPromptText("20");
		tempMinBox.setPromptText("14");
		tempAltaBox.setPromptText("28");
		inizioOraLavoroBox.setPromptText("14");
		fineOraLavoroBox.setPromptText("20");
		notOKBox.setPromptText("120");
		notAlertBox.setPromptText("45");
		notAlarmBox.setPromptText("20");
		notEndBox.setPromptText("720");
	}

	/**
	 * Save button handler; its body matches invio, which the keyboard shortcut uses, so a change
	 * to one flow needs the same change in the other.
	 */
	@FXML
	private void Tastoinvio(ActionEvent event) {
		try {
			// readBox must come first because controlloValori works on the fields it fills;
			// controlloValori clears rejected entries, so setVariabili and convertNotifiche see ""
			// for them. Example: typing 90 in the OK box gives strTimeOKMilli "5400000", and
			// convertNotifiche turns that back into timeOk "90" for scriviVariabili.
			readBox();
			controlloValori();
			setVariabili();
			convertNotifiche();
			// When any field was rejected, nothing from the text boxes, title or device dropdowns
			// is written to the database.
			if (fatto) {
				scriviVariabili();
			}
			// Reloads everything from the database, so after a save the form shows what was
			// stored; after a rejected save the boxes show the previously stored values instead of
			// the typed ones.
			readProperties();
			getColor();
			// selectColor sits outside the fatto check, so the colour dropdown choices are written
			// even when validation failed. Both getColor calls work from colMax and colMin as
			// readProperties set them.
			selectColor();
			getColor();
			setBox();

			// The dialog reports the validation outcome held in fatto; a database or parsing
			// failure ends in the catch block below instead.
			if (fatto) {
				Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Le modifiche sono state applicate");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				// initStyle has to run before showAndWait, because JavaFX refuses a style change
				// once a stage has been shown; every dialog in this class follows the same
				// pattern.
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			} else {
				Alert dialogoAllerta = new Alert(AlertType.WARNING, "File non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
		} catch (Exception e) {
			// Same reporting path as in initialize; when Main.showError is off, this handler also
			// shows an ERROR alert saying the file was not updated.
			if (Main.showError) {
				try {
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if (Main.closeAppError) {
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
					} else {
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					}
					comandi.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (Main.theme.equals(Main.chiaro)) {
						String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (Main.theme.equals(Main.scuro)) {
						String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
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
				Alert dialogoAllerta = new Alert(AlertType.ERROR, "Errore Programma File non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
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

	/**
	 * Close button handler: asks for confirmation because unsaved edits are discarded, then hides
	 * the window that contains the button. exit does the same for the Escape key.
	 */
	@FXML
	private void uscita(ActionEvent event) {
		try {
			Alert conferma = new Alert(AlertType.CONFIRMATION, "Sei sicuro di voler uscire " + "\ndalla configurazione di questa stanza? " + "\n\nPerderai tutte le modifiche non pubblicate.");
			DialogPane dialogPane = conferma.getDialogPane();
			Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			if (Main.theme.equals(Main.chiaro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			stageD.initStyle(StageStyle.TRANSPARENT);
			stageD.getScene().setFill(Color.TRANSPARENT);

			Optional<ButtonType> rispostaConferma = conferma.showAndWait();

			// OK hides the window of the clicked control; any other answer just closes the dialog
			// and leaves the form open with its edits intact.
			if (rispostaConferma.get() == ButtonType.OK) {
				((Node) (event.getSource())).getScene().getWindow().hide();
			} else {
				conferma.close();
			}
		} catch (Exception e) {
			if (Main.showError) {
				try {
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if (Main.closeAppError) {
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
					} else {
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					}
					comandi.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (Main.theme.equals(Main.chiaro)) {
						String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (Main.theme.equals(Main.scuro)) {
						String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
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
				Alert dialogoAllerta = new Alert(AlertType.ERROR, "Errore file non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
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
	private void tempMax(ActionEvent event) {
	}

	@FXML
	private void tempMin(ActionEvent event) {
	}

	@FXML
	private void notOK(ActionEvent event) {
	}

	@FXML
	private void notAlert(ActionEvent event) {
	}

	@FXML
	private void notAlarm(ActionEvent event) {
	}

	@FXML
	private void notEnd(ActionEvent event) {
	}

	/**
	 * Reload button handler: discards unsaved edits by reloading the stored values into the boxes
	 * and colour dropdowns, then confirms. ricarica is the keyboard twin.
	 */
	@FXML
	private void aggiorna(ActionEvent event) {
		try {
			// The same load sequence as initialize without setTendine or the checkbox setup, so
			// dropdown items are not appended a second time.
			readProperties();
			getColor();
			ColoreMassimaSogliaBox.setValue(cMax);
			ColoreMinimaSogliaBox.setValue(cMin);
			setBox();

			Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Programma aggiornato");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			if (Main.theme.equals(Main.chiaro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			stageD.initStyle(StageStyle.TRANSPARENT);
			stageD.getScene().setFill(Color.TRANSPARENT);
			dialogoAllerta.showAndWait();
		} catch (Exception e) {
			if (Main.showError) {
				try {
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if (Main.closeAppError) {
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
					} else {
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					}
					comandi.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (Main.theme.equals(Main.chiaro)) {
						String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (Main.theme.equals(Main.scuro)) {
						String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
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
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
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
	 * Delete button handler: after confirmation removes the room through comandi.dbDeleteStanza
	 * and closes the form whether or not the delete succeeded. It has no catch block, so its
	 * declared exceptions propagate out of the handler.
	 */
	@FXML
	private void eliminaStanza(ActionEvent event) throws ClassNotFoundException, IOException, SQLException {
		// titoloLavoro is the name loaded by readProperties or setVariabiliIniziale, so the prompt
		// shows the stored name rather than an unsaved edit of the title box.
		Alert conferma = new Alert(AlertType.CONFIRMATION, "Sei sicuro di voler eliminare la stanza '" + titoloLavoro + "' definitivamente?");
		DialogPane dialogPane = conferma.getDialogPane();
		Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
		stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
		if (Main.theme.equals(Main.scuro)) {
			dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
			dialogPane.getStyleClass().add("myDialog");
		}
		if (Main.theme.equals(Main.chiaro)) {
			dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
			dialogPane.getStyleClass().add("myDialog");
		}
		stageD.initStyle(StageStyle.TRANSPARENT);
		stageD.getScene().setFill(Color.TRANSPARENT);

		Optional<ButtonType> rispostaConferma = conferma.showAndWait();

		if (rispostaConferma.get() == ButtonType.OK) {
			// The boolean result only chooses between the success and warning messages; the window
			// is hidden after either.
			boolean controllo = comandi.dbDeleteStanza(key);
			if (controllo) {
				Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Stanza '" + titoloLavoro + "' eliminata");
				DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
				Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				stageD1.initStyle(StageStyle.TRANSPARENT);
				stageD1.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			} else {
				Alert dialogoAllerta = new Alert(AlertType.WARNING, "Non sono riuscito ad eliminare la stanza '" + titoloLavoro + "'");
				DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
				Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				stageD1.initStyle(StageStyle.TRANSPARENT);
				stageD1.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
			((Node) (event.getSource())).getScene().getWindow().hide();
		} else {
			conferma.close();
		}
	}

	/**
	 * Persists the form for this room. The four intervals are converted from minutes to
	 * milliseconds first; then the three temperatures, two hours and four intervals are written
	 * with UPDATE, the room name goes through dbInsertNomeAmbiente, and each of the four device
	 * slots gets either its prefixed name or an empty value.
	 */
	public void scriviVariabili() throws IOException, SQLException, ClassNotFoundException {
		// timeOk and the others hold minutes here, as produced by convertNotifiche; checkNotifiche
		// turns "120" into "7200000".
		String ok = checkNotifiche(timeOk);
		String alert = checkNotifiche(timeAlert);
		String alarm = checkNotifiche(timeAlarm);
		String end = checkNotifiche(timeEnd);

		scriviQueryVariabileAmbiente("sensor.temperatura1.temMax", tempMax);
		scriviQueryVariabileAmbiente("sensor.temperatura1.temMin", tempMin);
		scriviQueryVariabileAmbiente("sensor.temperatura1.temAlta", tempAlta);
		scriviQueryVariabileAmbiente("orario.inizioLavoro", inizioLavoro);
		scriviQueryVariabileAmbiente("orario.fineLavoro", fineLavoro);
		scriviQueryVariabileAmbiente("notifica.ok", ok);
		scriviQueryVariabileAmbiente("notifica.alert", alert);
		scriviQueryVariabileAmbiente("notifica.alarm", alarm);
		scriviQueryVariabileAmbiente("notifica.end", end);
		// The title box text is saved as entered; controlloValori does not check it.
		comandi.dbInsertNomeAmbiente(key, Titolo.getText());

		// A non-empty name is written with its prefix, e.g. "T1" becomes "temperatura-T1"; an
		// empty name, which is what an unticked checkbox leaves, clears the slot in the matching
		// branch below.
		if (!nomeDispTemperatura.equals("")) {
			scriviQueryVariabileAmbiente("sensor.temperatura1", tagTemperatura + nomeDispTemperatura);
		}
		if (!nomeDispContatto.equals("")) {
			scriviQueryVariabileAmbiente("sensor.contatto1", tagContatto + nomeDispContatto);
		}
		if (!nomeDispLuce.equals("")) {
			scriviQueryVariabileAmbiente("light.luceMonitor1", tagLuce + nomeDispLuce);
		}
		if (!nomeDispInterruttore.equals("")) {
			scriviQueryVariabileAmbiente("light.interruttoreCondizionatore1", tagInterruttore + nomeDispInterruttore);
		}

		if (nomeDispTemperatura.equals("")) {
			scriviQueryVariabileAmbiente("sensor.temperatura1", "");
		}
		if (nomeDispContatto.equals("")) {
			scriviQueryVariabileAmbiente("sensor.contatto1", "");
		}
		if (nomeDispLuce.equals("")) {
			scriviQueryVariabileAmbiente("light.luceMonitor1", "");
		}
		if (nomeDispInterruttore.equals("")) {
			scriviQueryVariabileAmbiente("light.interruttoreCondizionatore1", "");
		}
	}

	/**
	 * Updates one key/value row of this room in zigbee_configurazioneAmbienteDispositivo. Only a
	 * row already present for that room and key changes, since an UPDATE adds no rows.
	 */
	public void scriviQueryVariabileAmbiente(String chiave, String valore) throws SQLException, ClassNotFoundException {
		// Single quotes in the value are doubled to stay inside the SQL string literal, e.g.
		// O'Neil is sent as 'O''Neil'; the key and room id are inserted as they are.
		String command = "UPDATE zigbee_configurazioneAmbienteDispositivo SET valore = \'" + valore.replace("'", "''") + "\' WHERE ext_id_ambiente = \'" + key + "\' AND chiave = \'" + chiave + "\'";
		comandi.dbUpdateVariabileAmbiente(command);
	}

	/**
	 * Writes a colour code under the given key of this room; the branches compare the code with
	 * 400 and 42500 and replace it with coloreRosso or coloreBlu before the write.
	 */
	public void modificaColoreFile(String file, String colore) throws SQLException, ClassNotFoundException {
		if (colore.equals("400")) {
			colore = coloreRosso;
		} else {
			if (colore.equals("42500")) {
				colore = coloreBlu;
			}
		}
		scriviQueryVariabileAmbiente(file, colore);
	}

	/**
	 * Writes the two colour dropdown choices: the upper-threshold choice goes to
	 * light.luceMonitor1.coloreRosso and the lower one to light.luceMonitor1.coloreBlu. Picking
	 * ROSSO writes 400 and BLU writes 42500; a null selection writes nothing for that key.
	 */
	public void selectColor() throws SQLException, ClassNotFoundException {
		String casellaMassima = ColoreMassimaSogliaBox.getValue();
		if (casellaMassima != null) {
			if (casellaMassima.equals(rosso)) {
				String colore = coloreRosso;
				modificaColoreFile("light.luceMonitor1.coloreRosso", colore);
			} else if (casellaMassima.equals(blu)) {
				String colore = coloreBlu;
				modificaColoreFile("light.luceMonitor1.coloreRosso", colore);
			}
		}

		String casellaMinima = ColoreMinimaSogliaBox.getValue();
		if (casellaMinima != null) {
			if (casellaMinima.equals(rosso)) {
				String colore = coloreRosso;
				modificaColoreFile("light.luceMonitor1.coloreBlu", colore);
			} else if (casellaMinima.equals(blu)) {
				String colore = coloreBlu;
				modificaColoreFile("light.luceMonitor1.coloreBlu", colore);
			}
		}
	}

	/**
	 * Minutes to milliseconds as text, e.g. "45" gives "2700000", while "" stays "". The input
	 * must be a decimal integer, else parseInt throws NumberFormatException, and the int product
	 * is exact only up to 35791 minutes (2147460000 ms).
	 */
	public String checkNotifiche(String valore) {
		if (!valore.equals("")) {
			valore = (Integer.parseInt(valore) * 60000) + "";
		} else {
			valore = "";
		}
		return valore;
	}

	/**
	 * Copies every text box and the four device dropdowns into fields, so the later steps work on
	 * a snapshot rather than the live controls.
	 */
	public void readBox() {
		tempMax = tempMaxBox.getText();
		tempMin = tempMinBox.getText();
		tempAlta = tempAltaBox.getText();
		timeOk = notOKBox.getText();
		timeAlert = notAlertBox.getText();
		timeAlarm = notAlarmBox.getText();
		timeEnd = notEndBox.getText();
		inizioLavoro = inizioOraLavoroBox.getText();
		fineLavoro = fineOraLavoroBox.getText();
		// A dropdown with no selection gives null, mapped to "" so scriviVariabili can test the
		// names with equals.
		nomeDispTemperatura = nomeSensoreTemperatura.getValue() != null ? nomeSensoreTemperatura.getValue() : "";
		nomeDispLuce = nomeLuce.getValue() != null ? nomeLuce.getValue() : "";
		nomeDispInterruttore = nomeInterruttore.getValue() != null ? nomeInterruttore.getValue() : "";
		nomeDispContatto = nomePortaFinestra.getValue() != null ? nomePortaFinestra.getValue() : "";
	}

	/**
	 * Fills the boxes from the loaded fields; readProperties must have run first because equals
	 * and parseInt are called on notiOK and the others. Milliseconds become minutes by integer
	 * division, e.g. "7200000" shows 120 and "90000" shows 1, dropping the remainder.
	 */
	public void setBox() {
		tempMaxBox.setText(tempMassima);
		tempMinBox.setText(tempMinima);
		tempAltaBox.setText(tempAllarme);
		inizioOraLavoroBox.setText(inizioLavoro);
		fineOraLavoroBox.setText(fineLavoro);
		Titolo.setText(titoloLavoro);

		if (!notiOK.equals("")) {
			int nOk = Integer.parseInt(notiOK) / 60000;
			notOKBox.setText(nOk + "");
		} else {
			notOKBox.setText("");
		}

		if (!notiAlert.equals("")) {
			int nAlert = Integer.parseInt(notiAlert) / 60000;
			notAlertBox.setText(nAlert + "");
		} else {
			notAlertBox.setText("");
		}

		if (!notiAlarm.equals("")) {
			int nAlarm = Integer.parseInt(notiAlarm) / 60000;
			notAlarmBox.setText(nAlarm + "");
		} else {
			notAlarmBox.setText("");
		}

		if (!notiEnd.equals("")) {
			int nEnd = Integer.parseInt(notiEnd) / 60000;
			notEndBox.setText(nEnd + "");
		} else {
			notEndBox.setText("");
		}
	}

	/**
	 * Asks comandi to load this room's settings, then copies each public static field into its
	 * instance field, with null becoming "". Device names also set their dropdowns once the prefix
	 * is removed.
	 */
	public void readProperties() throws SQLException, ClassNotFoundException {
		comandi.dbSetVariabiliSalaServer(key);

		if (strTempMax != null) {
			tempMassima = strTempMax;
		} else {
			tempMassima = "";
		}
		if (strTempMin != null) {
			tempMinima = strTempMin;
		} else {
			tempMinima = "";
		}
		if (strTempAlta != null) {
			tempAllarme = strTempAlta;
		} else {
			tempAllarme = "";
		}
		if (strOrarioInizioLavoro != null) {
			inizioLavoro = strOrarioInizioLavoro;
		} else {
			inizioLavoro = "";
		}
		if (strOrarioFineLavoro != null) {
			fineLavoro = strOrarioFineLavoro;
		} else {
			fineLavoro = "";
		}
		// setQueryNome runs its SELECT twice here, once for the null test and once for the value.
		if (setQueryNome(key) != null) {
			titoloLavoro = setQueryNome(key);
		} else {
			titoloLavoro = "";
		}
		if (strTimeOKMilli != null) {
			notiOK = strTimeOKMilli;
		} else {
			notiOK = "";
		}
		if (strTimeAlertMilli != null) {
			notiAlert = strTimeAlertMilli;
		} else {
			notiAlert = "";
		}
		if (strTimeAlarmMilli != null) {
			notiAlarm = strTimeAlarmMilli;
		} else {
			notiAlarm = "";
		}
		if (strTimeEndMilli != null) {
			notiEnd = strTimeEndMilli;
		} else {
			notiEnd = "";
		}
		if (coloreAlto != null) {
			colMax = coloreAlto;
		} else {
			colMax = "";
		}
		if (coloreBasso != null) {
			colMin = coloreBasso;
		} else {
			colMin = "";
		}
		// replace removes every occurrence of the prefix, e.g. "temperatura-T1" shows as "T1".
		// When a static name is null, the dropdown keeps whatever value it already had.
		if (strNomeTemp != null) {
			nomeDispTemperatura = strNomeTemp;
			String replace = nomeDispTemperatura.replace("temperatura-", "");
			nomeSensoreTemperatura.setValue(replace);
		} else {
			nomeDispTemperatura = "";
		}
		if (strNomeContatto != null) {
			nomeDispContatto = strNomeContatto;
			String replace = nomeDispContatto.replace("contatto-", "");
			nomePortaFinestra.setValue(replace);
		} else {
			nomeDispContatto = "";
		}
		if (strNomeLuce != null) {
			nomeDispLuce = strNomeLuce;
			String replace = nomeDispLuce.replace("luce-", "");
			nomeLuce.setValue(replace);
		} else {
			nomeDispLuce = "";
		}
		if (strNomeInt != null) {
			nomeDispInterruttore = strNomeInt;
			String replace = nomeDispInterruttore.replace("interruttore-", "");
			nomeInterruttore.setValue(replace);
		} else {
			nomeDispInterruttore = "";
		}
	}

	/**
	 * Looks up the room's display name by id in zigbee_configurazioneAmbiente through
	 * comandi.dbSelectNomeLavoro; callers here treat a null result as "".
	 */
	public String setQueryNome(String chiave) throws SQLException, ClassNotFoundException {
		String command = "SELECT nomeAmbiente FROM zigbee_configurazioneAmbiente zca WHERE id = " + chiave;
		String nome = comandi.dbSelectNomeLavoro(command);
		return nome;
	}

	/**
	 * Loads the room and sets only the title box; the remaining controls are filled later in
	 * initialize by readProperties and setBox.
	 */
	public void setVariabiliIniziale() throws SQLException, ClassNotFoundException {
		comandi.dbSetVariabiliSalaServer(key);
		if (setQueryNome(key) != null) {
			titoloLavoro = setQueryNome(key);
		} else {
			titoloLavoro = "";
		}
		Titolo.setText(titoloLavoro);
	}

	/**
	 * Converts the typed minutes into milliseconds straight into the shared static fields, e.g.
	 * timeAlert "45" becomes strTimeAlertMilli "2700000", and "" clears a field to "". Rejected
	 * entries were already cleared by controlloValori, so only accepted digit strings are parsed.
	 * It runs before the fatto check, so these static fields change even when the save is
	 * rejected.
	 */
	public void setVariabili() {
		if (!timeOk.equals("")) {
			strTimeOKMilli = (Integer.parseInt(timeOk) * 60000) + "";
		} else {
			strTimeOKMilli = "";
		}
		if (!timeAlert.equals("")) {
			strTimeAlertMilli = (Integer.parseInt(timeAlert) * 60000) + "";
		} else {
			strTimeAlertMilli = "";
		}
		if (!timeAlarm.equals("")) {
			strTimeAlarmMilli = (Integer.parseInt(timeAlarm) * 60000) + "";
		} else {
			strTimeAlarmMilli = "";
		}
		if (!timeEnd.equals("")) {
			strTimeEndMilli = (Integer.parseInt(timeEnd) * 60000) + "";
		} else {
			strTimeEndMilli = "";
		}
	}

	/**
	 * Reverses setVariabili: each non-empty millisecond value is divided by 60000 into whole
	 * minutes, e.g. "2700000" gives "45", and null or "" gives "". In initialize it runs before
	 * readProperties, so there it reflects whatever the static fields held at that moment.
	 */
	public void convertNotifiche() {
		if (strTimeOKMilli != null && !strTimeOKMilli.equals("")) {
			int notOk = Integer.parseInt(strTimeOKMilli) / 60000;
			timeOk = notOk + "";
		} else {
			timeOk = "";
		}
		if (strTimeAlertMilli != null && !strTimeAlertMilli.equals("")) {
			int notAlert = Integer.parseInt(strTimeAlertMilli) / 60000;
			timeAlert = notAlert + "";
		} else {
			timeAlert = "";
		}
		if (strTimeAlarmMilli != null && !strTimeAlarmMilli.equals("")) {
			int notAlarm = Integer.parseInt(strTimeAlarmMilli) / 60000;
			timeAlarm = notAlarm + "";
		} else {
			timeAlarm = "";
		}
		if (strTimeEndMilli != null && !strTimeEndMilli.equals("")) {
			int notEnd = Integer.parseInt(strTimeEndMilli) / 60000;
			timeEnd = notEnd + "";
		} else {
			timeEnd = "";
		}
	}

	/**
	 * Maps stored codes to dropdown names: colMax 400 gives ROSSO and any other number BLU; colMin
	 * 42500 gives BLU and any other number ROSSO; "" gives "" for either. The test is numeric, so
	 * "0400" also counts as 400.
	 */
	public void getColor() {
		if (!colMax.equals("")) {
			int numeroColorMax = Integer.parseInt(colMax);
			if (numeroColorMax == 400) {
				cMax = rosso;
			} else {
				cMax = blu;
			}
		} else {
			cMax = "";
		}
		if (!colMin.equals("")) {
			int numeroColorMin = Integer.parseInt(colMin);
			if (numeroColorMin == 42500) {
				cMin = blu;
			} else {
				cMin = rosso;
			}
		} else {
			cMin = "";
		}
	}

	/**
	 * Validates the typed values one by one, showing a separate error dialog for each bad entry
	 * and clearing it to "". Empty entries are skipped and count as valid. Temperatures and
	 * intervals must be whole numbers of at least 0; the two working-hour values must also be at
	 * most 24. The combined result goes to fatto.
	 */
	public void controlloValori() {
		validTempMax = validTempMin = validTempAlta = validTimeOk = validTimeAlarm = validTimeAlert = validTimeEnd = true;
		validInizioLavoro = validFineLavoro = true;
		if (!tempMax.equals("")) {
			// The pattern admits a leading minus, and a negative number then fails the range check
			// just as text does: "-3" parses to -3 and is rejected, "abc" is mapped to -1. A digit
			// string too long for int makes parseInt throw, which ends in the caller's catch
			// block.
			boolean boolControllo = tempMax.matches("-?\\d+");
			int numTemp;
			if (!boolControllo) {
				numTemp = -1;
			} else {
				numTemp = Integer.parseInt(tempMax);
				validTempMax = true;
			}

			// numTemp < 0 covers both non-numeric text, set to -1 above, and negative numbers;
			// zero is accepted.
			if (numTemp < 0) {
				Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della TEMPERATURA MASSIMA scritta non valida");
				DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
				Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				stageD1.initStyle(StageStyle.TRANSPARENT);
				stageD1.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();

				validTempMax = false;
				tempMax = "";
			}
		}

		if (!tempMin.equals("")) {
			boolean boolControllo = tempMin.matches("-?\\d+");
			int numTemp;
			if (!boolControllo) {
				numTemp = -1;
			} else {
				numTemp = Integer.parseInt(tempMin);
				validTempMin = true;
			}

			if (numTemp < 0) {
				Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della TEMPERATURA MINIMA scritta non valida");
				DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
				Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				stageD1.initStyle(StageStyle.TRANSPARENT);
				stageD1.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();

				validTempMin = false;
				tempMin = "";
			}
		}

		if (!tempAlta.equals("")) {
			boolean boolControllo = tempAlta.matches("-?\\d+");
			int numTemp;
			if (!boolControllo) {
				numTemp = -1;
			} else {
				numTemp = Integer.parseInt(tempAlta);
				validTempAlta = true;
			}

			if (numTemp < 0) {
				Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della TEMPERATURA ALTA scritta non valida");
				DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
				Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				stageD1.initStyle(StageStyle.TRANSPARENT);
				stageD1.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();

				validTempAlta = false;
				tempAlta = "";
			}
		}

		// The interval checks run in the order OK, ALARM, ALERT, END, which is also the order in
		// which their error dialogs appear.
		if (!timeOk.equals("")) {
			boolean boolControllo1 = timeOk.matches("-?\\d+");
			int numAlert;
			if (!boolControllo1) {
				numAlert = -1;
			} else {
				numAlert = Integer.parseInt(timeOk);
				validTimeOk = true;
			}

			if (numAlert < 0) {
				Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della NOTIFICA OK inserito non valido");
				DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
				Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				stageD1.initStyle(StageStyle.TRANSPARENT);
				stageD1.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();

				validTimeOk = false;
				timeOk = "";
			}
		}

		if (!timeAlarm.equals("")) {
			boolean boolControllo2 = timeAlarm.matches("-?\\d+");
			int numEnd;
			if (!boolControllo2) {
				numEnd = -1;
			} else {
				numEnd = Integer.parseInt(timeAlarm);
				validTimeAlarm = true;
			}

			if (numEnd < 0) {
				Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della NOTIFICA ALARM inserito non valido");
				DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
				Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				stageD1.initStyle(StageStyle.TRANSPARENT);
				stageD1.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();

				validTimeAlarm = false;
				timeAlarm = "";
			}
		}

		if (!timeAlert.equals("")) {
			boolean boolControllo1 = timeAlert.matches("-?\\d+");
			int numAlert;
			if (!boolControllo1) {
				numAlert = -1;
			} else {
				numAlert = Integer.parseInt(timeAlert);
				validTimeAlert = true;
			}

			if (numAlert < 0) {
				Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della NOTIFICA ALERT inserito non valido");
				DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
				Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				stageD1.initStyle(StageStyle.TRANSPARENT);
				stageD1.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();

				validTimeAlert = false;
				timeAlert = "";
			}
		}

		if (!timeEnd.equals("")) {
			boolean boolControllo2 = timeEnd.matches("-?\\d+");
			int numEnd;
			if (!boolControllo2) {
				numEnd = -1;
			} else {
				numEnd = Integer.parseInt(timeEnd);
				validTimeEnd = true;
			}

			if (numEnd < 0) {
				Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della NOTIFICA END inserito non valido");
				DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
				Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				stageD1.initStyle(StageStyle.TRANSPARENT);
				stageD1.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();

				validTimeEnd = false;
				timeEnd = "";
			}
		}

		if (!inizioLavoro.equals("")) {
			boolean boolControllo2 = inizioLavoro.matches("-?\\d+");
			int numEnd;
			if (!boolControllo2) {
				numEnd = -1;
			} else {
				numEnd = Integer.parseInt(inizioLavoro);
				validInizioLavoro = true;
			}

			// Hours are accepted from 0 to 24 inclusive; "25" or "-1" shows this error and clears
			// the value.
			if (numEnd < 0 || numEnd > 24) {
				Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore dell'orario INIZIO LAVORO inserito non valido");
				DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
				Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				stageD1.initStyle(StageStyle.TRANSPARENT);
				stageD1.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();

				validInizioLavoro = false;
				inizioLavoro = "";
			}
		}

		if (!fineLavoro.equals("")) {
			boolean boolControllo2 = fineLavoro.matches("-?\\d+");
			int numEnd;
			if (!boolControllo2) {
				numEnd = -1;
			} else {
				numEnd = Integer.parseInt(fineLavoro);
				validFineLavoro = true;
			}

			if (numEnd < 0 || numEnd > 24) {
				Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore dell'orario FINE LAVORO inserito non valido");
				DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
				Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				stageD1.initStyle(StageStyle.TRANSPARENT);
				stageD1.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();

				validFineLavoro = false;
				fineLavoro = "";
			}
		}

		// fatto is true only if all nine flags stayed true, so one bad field blocks the whole
		// database write in the save flows.
		if (validTempMax && validTempMin && validTempAlta && validTimeOk && validTimeAlarm && validTimeAlert && validTimeEnd && validInizioLavoro && validFineLavoro) {
			fatto = true;
		} else {
			fatto = false;
		}
	}
	
	/**
	 * Sets the default device layout: the switch, contact, temperature and light groups are ticked
	 * and enabled, while the siren, button, motion and lum groups are unticked and disabled,
	 * checkbox included. initialize later unticks any of the first four that has no stored device.
	 */
	public void setSalaServerBox() {
		interruttoreBox.setSelected(true);
		interruttoreBox.setDisable(false);
		nomeInterruttore.setDisable(false);
		posInterruttore.setDisable(false);

		portaFinestraBox.setSelected(true);
		portaFinestraBox.setDisable(false);
		nomePortaFinestra.setDisable(false);
		posContatto.setDisable(false);

		sensoreTemperatura.setSelected(true);
		sensoreTemperatura.setDisable(false);
		nomeSensoreTemperatura.setDisable(false);
		posTemp.setDisable(false);

		luceBox.setSelected(true);
		luceBox.setDisable(false);
		nomeLuce.setDisable(false);
		posLuce.setDisable(false);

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
	 * Temperature checkbox handler. Ticking re-enables the dropdown and location button, restores
	 * the prefix and shows the stored device name; unticking disables both and empties the name,
	 * prefix and dropdown, so the next save writes an empty sensor.temperatura1.
	 */
	@FXML
	private void temperaturaBox(ActionEvent event) {
		BooleanProperty property = sensoreTemperatura.selectedProperty();
		boolean select = property.getValue();
		if (select) {
			sensoreTemperatura.setSelected(true);
			sensoreTemperatura.setDisable(false);
			nomeSensoreTemperatura.setDisable(false);
			posTemp.setDisable(false);
			tagTemperatura = "temperatura-";
			// The restored name comes from the static strNomeTemp, not from the earlier dropdown
			// choice, so a selection made before unticking is not kept.
			nomeDispTemperatura = strNomeTemp != null ? strNomeTemp : "";
			String replace = nomeDispTemperatura.replace(tagTemperatura, "");
			nomeSensoreTemperatura.setValue(replace);
		}
		if (!select) {
			sensoreTemperatura.setSelected(false);
			sensoreTemperatura.setDisable(false);
			nomeSensoreTemperatura.setDisable(true);
			posTemp.setDisable(true);
			nomeDispTemperatura = "";
			tagTemperatura = "";
			nomeSensoreTemperatura.setValue("");
		}
	}

	/**
	 * Same tick and untick behaviour as temperaturaBox, for the contact dropdown, its location
	 * button and the sensor.contatto1 slot.
	 */
	@FXML
	private void portaFinestraBox(ActionEvent event) {
		BooleanProperty property = portaFinestraBox.selectedProperty();
		boolean select = property.getValue();
		if (select) {
			portaFinestraBox.setSelected(true);
			portaFinestraBox.setDisable(false);
			nomePortaFinestra.setDisable(false);
			posContatto.setDisable(false);
			tagContatto = "contatto-";
			nomeDispContatto = strNomeContatto != null ? strNomeContatto : "";
			String replace = nomeDispContatto.replace(tagContatto, "");
			nomePortaFinestra.setValue(replace);
		}
		if (!select) {
			portaFinestraBox.setSelected(false);
			portaFinestraBox.setDisable(false);
			nomePortaFinestra.setDisable(true);
			posContatto.setDisable(true);
			nomeDispContatto = "";
			tagContatto = "";
			nomePortaFinestra.setValue("");
		}
	}

	/**
	 * Same tick and untick behaviour as temperaturaBox, for the light dropdown, its location
	 * button and the light.luceMonitor1 slot.
	 */
	@FXML
	private void luceBox(ActionEvent event) {
		BooleanProperty property = luceBox.selectedProperty();
		boolean select = property.getValue();
		if (select) {
			luceBox.setSelected(true);
			luceBox.setDisable(false);
			nomeLuce.setDisable(false);
			posLuce.setDisable(false);
			tagLuce = "luce-";
			nomeDispLuce = strNomeLuce != null ? strNomeLuce : "";
			String replace = nomeDispLuce.replace(tagLuce, "");
			nomeLuce.setValue(replace);
		}
		if (!select) {
			luceBox.setSelected(false);
			luceBox.setDisable(false);
			nomeLuce.setDisable(true);
			posLuce.setDisable(true);
			nomeDispLuce = "";
			tagLuce = "";
			nomeLuce.setValue("");
		}
	}

	/**
	 * Same tick and untick behaviour as temperaturaBox, for the switch dropdown, its location
	 * button and the light.interruttoreCondizionatore1 slot.
	 */
	@FXML
	private void interruttoreBox(ActionEvent event) {
		BooleanProperty property = interruttoreBox.selectedProperty();
		boolean select = property.getValue();
		if (select) {
			interruttoreBox.setSelected(true);
			interruttoreBox.setDisable(false);
			nomeInterruttore.setDisable(false);
			posInterruttore.setDisable(false);
			tagInterruttore = "interruttore-";
			nomeDispInterruttore = strNomeInt != null ? strNomeInt : "";
			String replace = nomeDispInterruttore.replace(tagInterruttore, "");
			nomeInterruttore.setValue(replace);
		}
		if (!select) {
			interruttoreBox.setSelected(false);
			interruttoreBox.setDisable(false);
			nomeInterruttore.setDisable(true);
			posInterruttore.setDisable(true);
			nomeDispInterruttore = "";
			tagInterruttore = "";
			nomeInterruttore.setValue("");
		}
	}

	/**
	 * Fills the dropdowns by appending, so each call adds another copy of every item; within this
	 * class only initialize calls it. The colour lists get ROSSO and BLU, and the device dropdowns
	 * get the lists held by ConfigIndexController.
	 */
	public void setTendine() {
		opzioniMassima.addAll(rosso, blu);
		opzioniMinima.addAll(rosso, blu);

		ColoreMassimaSogliaBox.getItems().addAll(opzioniMassima);
		ColoreMinimaSogliaBox.getItems().addAll(opzioniMinima);

		nomeInterruttore.getItems().addAll(ConfigIndexController.listInterruttore);
		nomePortaFinestra.getItems().addAll(ConfigIndexController.listContatto);
		nomeLuce.getItems().addAll(ConfigIndexController.listLuce);
		nomeSirena.getItems().addAll(ConfigIndexController.listSirena);
		nomeSensoreTemperatura.getItems().addAll(ConfigIndexController.listTemperatura);
		nomePulsante.getItems().addAll(ConfigIndexController.listPulsante);
		nomeMovimento.getItems().addAll(ConfigIndexController.listSensoreMovimento);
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

	@FXML
	private void lumbox(ActionEvent event) {
	}

	/**
	 * Shows where the selected temperature device is, using the description
	 * comandi.dbSelectDescDispositivo returns for its name; with no name chosen a warning appears
	 * instead. Its declared exceptions are not caught here.
	 */
	@FXML
	private void posTemp(ActionEvent event) throws SQLException, ClassNotFoundException {
		String nomeDisp = nomeSensoreTemperatura.getValue();
		// The value is compared directly with "", so this relies on the dropdown holding a string;
		// initialize disables this button when the value is null or empty, and unticking sets the
		// value to "".
		if (!nomeDisp.equals("")) {
			String valore = comandi.dbSelectDescDispositivo(nomeDisp);
			String fissa = "Il dispositivo: " + nomeSensoreTemperatura.getValue();
			Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION, fissa + "\nSi trova: " + valore);
			DialogPane dialogPane1 = dialogoPosizioneDisp.getDialogPane();
			Stage stageD1 = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
			stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane1.getStyleClass().add("myDialog");
			}
			if (Main.theme.equals(Main.chiaro)) {
				dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane1.getStyleClass().add("myDialog");
			}
			stageD1.initStyle(StageStyle.TRANSPARENT);
			stageD1.getScene().setFill(Color.TRANSPARENT);
			dialogoPosizioneDisp.showAndWait();
		} else {
			Alert dialogoPosizioneDisp = new Alert(AlertType.WARNING, "Non hai selezionato nessun dispositivo");
			DialogPane dialogPane1 = dialogoPosizioneDisp.getDialogPane();
			Stage stageD1 = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
			stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane1.getStyleClass().add("myDialog");
			}
			if (Main.theme.equals(Main.chiaro)) {
				dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane1.getStyleClass().add("myDialog");
			}
			stageD1.initStyle(StageStyle.TRANSPARENT);
			stageD1.getScene().setFill(Color.TRANSPARENT);
			dialogoPosizioneDisp.showAndWait();
		}
	}

	/**
	 * Same location lookup and dialogs as posTemp, for the device chosen in the contact dropdown.
	 */
	@FXML
	private void posContatto(ActionEvent event) throws SQLException, ClassNotFoundException {
		String nomeDisp = nomePortaFinestra.getValue();
		if (!nomeDisp.equals("")) {
			String valore = comandi.dbSelectDescDispositivo(nomeDisp);
			String fissa = "Il dispositivo: " + nomePortaFinestra.getValue();
			Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION, fissa + "\nSi trova: " + valore);
			DialogPane dialogPane1 = dialogoPosizioneDisp.getDialogPane();
			Stage stageD1 = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
			stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane1.getStyleClass().add("myDialog");
			}
			if (Main.theme.equals(Main.chiaro)) {
				dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane1.getStyleClass().add("myDialog");
			}
			stageD1.initStyle(StageStyle.TRANSPARENT);
			stageD1.getScene().setFill(Color.TRANSPARENT);
			dialogoPosizioneDisp.showAndWait();
		} else {
			Alert dialogoPosizioneDisp = new Alert(AlertType.WARNING, "Non hai selezionato nessun dispositivo");
			DialogPane dialogPane1 = dialogoPosizioneDisp.getDialogPane();
			Stage stageD1 = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
			stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane1.getStyleClass().add("myDialog");
			}
			if (Main.theme.equals(Main.chiaro)) {
				dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane1.getStyleClass().add("myDialog");
			}
			stageD1.initStyle(StageStyle.TRANSPARENT);
			stageD1.getScene().setFill(Color.TRANSPARENT);
			dialogoPosizioneDisp.showAndWait();
		}
	}

	/**
	 * Same location lookup and dialogs as posTemp, for the device chosen in the light dropdown.
	 */
	@FXML
	private void posLuce(ActionEvent event) throws SQLException, ClassNotFoundException {
		String nomeDisp = nomeLuce.getValue();
		if (!nomeDisp.equals("")) {
			String valore = comandi.dbSelectDescDispositivo(nomeDisp);
			String fissa = "Il dispositivo: " + nomeLuce.getValue();
			Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION, fissa + "\nSi trova: " + valore);
			DialogPane dialogPane1 = dialogoPosizioneDisp.getDialogPane();
			Stage stageD1 = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
			stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane1.getStyleClass().add("myDialog");
			}
			if (Main.theme.equals(Main.chiaro)) {
				dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane1.getStyleClass().add("myDialog");
			}
			stageD1.initStyle(StageStyle.TRANSPARENT);
			stageD1.getScene().setFill(Color.TRANSPARENT);
			dialogoPosizioneDisp.showAndWait();
		} else {
			Alert dialogoPosizioneDisp = new Alert(AlertType.WARNING, "Non hai selezionato nessun dispositivo");
			DialogPane dialogPane1 = dialogoPosizioneDisp.getDialogPane();
			Stage stageD1 = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
			stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane1.getStyleClass().add("myDialog");
			}
			if (Main.theme.equals(Main.chiaro)) {
				dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane1.getStyleClass().add("myDialog");
			}
			stageD1.initStyle(StageStyle.TRANSPARENT);
			stageD1.getScene().setFill(Color.TRANSPARENT);
			dialogoPosizioneDisp.showAndWait();
		}
	}

	/**
	 * Same location lookup and dialogs as posTemp, for the device chosen in the switch dropdown.
	 */
	@FXML
	private void posInterruttore(ActionEvent event) throws SQLException, ClassNotFoundException {
		String nomeDisp = nomeInterruttore.getValue();
		if (!nomeDisp.equals("")) {
			String valore = comandi.dbSelectDescDispositivo(nomeDisp);
			String fissa = "Il dispositivo: " + nomeInterruttore.getValue();
			Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION, fissa + "\nSi trova: " + valore);
			DialogPane dialogPane1 = dialogoPosizioneDisp.getDialogPane();
			Stage stageD1 = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
			stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane1.getStyleClass().add("myDialog");
			}
			if (Main.theme.equals(Main.chiaro)) {
				dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane1.getStyleClass().add("myDialog");
			}
			stageD1.initStyle(StageStyle.TRANSPARENT);
			stageD1.getScene().setFill(Color.TRANSPARENT);
			dialogoPosizioneDisp.showAndWait();
		} else {
			Alert dialogoPosizioneDisp = new Alert(AlertType.WARNING, "Non hai selezionato nessun dispositivo");
			DialogPane dialogPane1 = dialogoPosizioneDisp.getDialogPane();
			Stage stageD1 = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
			stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane1.getStyleClass().add("myDialog");
			}
			if (Main.theme.equals(Main.chiaro)) {
				dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane1.getStyleClass().add("myDialog");
			}
			stageD1.initStyle(StageStyle.TRANSPARENT);
			stageD1.getScene().setFill(Color.TRANSPARENT);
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
	/***********************
	 ********* AZIONI ********
	 ***********************/
	@FXML
	private void keyPressed(KeyEvent event) throws SQLException, ClassNotFoundException {
		// Keyboard shortcuts mirroring the buttons: Escape asks to exit, the reload key reloads,
		// and the save and delete combinations are checked per Main.sistemaOperativo value "ios"
		// or "win". The tests are separate if statements, so one event can trigger more than one
		// action when several match.
		if (event.getCode() == comandi.escape) {
			exit(event);
		}
		if (event.getCode() == comandi.reload) {
			ricarica();
		}
		if (Main.sistemaOperativo.equals("ios") && comandi.keyCombSaveIOS.match(event)) {
			invio();
		}
		if (Main.sistemaOperativo.equals("win") && comandi.keyCombSaveWIN.match(event)) {
			invio();
		}
		if (Main.sistemaOperativo.equals("ios") && comandi.keyCombDeleteIOS.match(event)) {
			delete(event);
		}
		if (Main.sistemaOperativo.equals("win") && comandi.keyCombDeleteWIN.match(event)) {
			delete(event);
		}
	}

	/**
	 * Keyboard save: the same steps and dialogs as Tastoinvio, without needing an ActionEvent.
	 */
	private void invio() {
		try {
			readBox();
			controlloValori();
			setVariabili();
			convertNotifiche();
			if (fatto) {
				scriviVariabili();
			}
			readProperties();
			getColor();
			selectColor();
			getColor();
			setBox();

			if (fatto) {
				Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Le modifiche sono state applicate");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			} else {
				Alert dialogoAllerta = new Alert(AlertType.WARNING, "File non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
		} catch (Exception e) {
			if (Main.showError) {
				try {
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if (Main.closeAppError) {
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
					} else {
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					}
					comandi.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (Main.theme.equals(Main.chiaro)) {
						String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (Main.theme.equals(Main.scuro)) {
						String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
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
				Alert dialogoAllerta = new Alert(AlertType.ERROR, "Errore Programma File non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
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
	 * Keyboard exit, same as uscita but taking any Event, so the window hidden is the one holding
	 * the node whose handler received the key press.
	 */
	private void exit(Event event) {
		try {
			Alert conferma = new Alert(AlertType.CONFIRMATION, "Sei sicuro di voler uscire " + "\ndalla configurazione di questa stanza? " + "\n\nPerderai tutte le modifiche non pubblicate.");
			DialogPane dialogPane = conferma.getDialogPane();
			Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			if (Main.theme.equals(Main.chiaro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			stageD.initStyle(StageStyle.TRANSPARENT);
			stageD.getScene().setFill(Color.TRANSPARENT);

			Optional<ButtonType> rispostaConferma = conferma.showAndWait();

			if (rispostaConferma.get() == ButtonType.OK) {
				((Node) (event.getSource())).getScene().getWindow().hide();
			} else {
				conferma.close();
			}
		} catch (Exception e) {
			if (Main.showError) {
				try {
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if (Main.closeAppError) {
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
					} else {
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					}
					comandi.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (Main.theme.equals(Main.chiaro)) {
						String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (Main.theme.equals(Main.scuro)) {
						String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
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
				Alert dialogoAllerta = new Alert(AlertType.ERROR, "Errore file non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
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
	 * Keyboard reload: the same reload, dropdown refresh and dialogs as aggiorna.
	 */
	private void ricarica() {
		try {
			readProperties();
			getColor();
			ColoreMassimaSogliaBox.setValue(cMax);
			ColoreMinimaSogliaBox.setValue(cMin);
			setBox();

			Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Programma aggiornato");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			if (Main.theme.equals(Main.chiaro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			stageD.initStyle(StageStyle.TRANSPARENT);
			stageD.getScene().setFill(Color.TRANSPARENT);
			dialogoAllerta.showAndWait();
		} catch (Exception e) {
			if (Main.showError) {
				try {
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if (Main.closeAppError) {
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
					} else {
						comandi.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					}
					comandi.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (Main.theme.equals(Main.chiaro)) {
						String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (Main.theme.equals(Main.scuro)) {
						String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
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
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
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
	 * Keyboard delete, same as eliminaStanza, with database and class-loading exceptions passed to
	 * the caller.
	 */
	private void delete(Event event) throws ClassNotFoundException, SQLException {
		Alert conferma = new Alert(AlertType.CONFIRMATION, "Sei sicuro di voler eliminare la stanza '" + titoloLavoro + "' definitivamente?");
		DialogPane dialogPane = conferma.getDialogPane();
		Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
		stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
		if (Main.theme.equals(Main.scuro)) {
			dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
			dialogPane.getStyleClass().add("myDialog");
		}
		if (Main.theme.equals(Main.chiaro)) {
			dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
			dialogPane.getStyleClass().add("myDialog");
		}
		stageD.initStyle(StageStyle.TRANSPARENT);
		stageD.getScene().setFill(Color.TRANSPARENT);

		Optional<ButtonType> rispostaConferma = conferma.showAndWait();

		if (rispostaConferma.get() == ButtonType.OK) {
			boolean controllo = comandi.dbDeleteStanza(key);
			if (controllo) {
				Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Stanza '" + titoloLavoro + "' eliminata");
				DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
				Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				stageD1.initStyle(StageStyle.TRANSPARENT);
				stageD1.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			} else {
				Alert dialogoAllerta = new Alert(AlertType.WARNING, "Non sono riuscito ad eliminare la stanza '" + titoloLavoro + "'");
				DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
				Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if (Main.theme.equals(Main.scuro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane1.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				stageD1.initStyle(StageStyle.TRANSPARENT);
				stageD1.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
			((Node) (event.getSource())).getScene().getWindow().hide();
		} else {
			conferma.close();
		}
	}
}
