/*
 * Drives a JavaFX form that edits one room's settings in a database: three temperature thresholds,
 * working hours, four notification intervals, two threshold colours, an active flag and the
 * devices assigned to the room in five categories. The room id is read from
 * ConfigIndexController.stanza when the controller is built, and it is the key of the room's
 * queries. Loading runs readProperties, getColor and setBox, which copy stored values into String
 * fields and from there into the controls. Saving runs readBox, controlloValori, setVariabili and
 * convertNotifiche, then scriviVariabili only when every field passed, and then reloads.
 * Notification intervals are shown in minutes but stored in milliseconds, so every path multiplies
 * or divides by 60000. Device names are kept in public static ObservableLists that are shown in
 * ListViews and handed to AggiungiDispositivoController, and right-click menus on the lists add,
 * remove or locate entries.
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
import javafx.scene.control.ComboBox;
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
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class SalaServerController implements Initializable {

	/**
	 * Back the two colour combo boxes. setTendine clears them and refills both with the same two
	 * labels, ROSSO then BLU, on each load or reload, so they never accumulate duplicates.
	 */
	ObservableList listaColoriMax = FXCollections.observableArrayList();
	ObservableList listaColoriMin = FXCollections.observableArrayList();

	/**
	 * Device names per category for the current room. They are static and are passed by reference
	 * to the add-device window through setButton. riempiListe fills them through dbRiempiListe and
	 * setTendine empties them first. setBox empties a list when its checkbox is off, and
	 * scriviVariabili walks the lists of unchecked categories to detach every name they hold.
	 */
	public static ObservableList listInterruttore = FXCollections.observableArrayList();
	public static ObservableList listTemperatura = FXCollections.observableArrayList();
	public static ObservableList listLuce = FXCollections.observableArrayList();
	public static ObservableList listContatto = FXCollections.observableArrayList();
	public static ObservableList listSirena = FXCollections.observableArrayList();

	/**
	 * Every Commands.xxx call in this class, including the key codes and key combinations tested
	 * in keyPressed, goes through this instance field, because in Java a variable takes precedence
	 * over a type with the same simple name.
	 */
	private Commands Commands = new Commands();

	// --- SEZIONE VARIABILI
	private String tempMax;
	/**
	 * Raw text of the three temperature boxes as read by readBox. controlloValori blanks any that
	 * fail validation, and scriviVariabili then writes them as they are.
	 */
	private String tempMin;
	private String tempAlta;
	/**
	 * Public static copies of the room's stored settings. readProperties reads them right after
	 * calling dbSetVariabiliSalaServer and copies each into a private field, turning null into an
	 * empty string. setVariabili overwrites the four notification statics with millisecond strings
	 * computed from the form.
	 */
	public static String strOrarioInizioLavoro;
	public static String strOrarioFineLavoro;
	public static String strTempMax;
	public static String strTempMin;
	public static String strTempAlta;
	public static String strTimeOKMilli;
	public static String strTimeAlertMilli;
	public static String strTimeAlarmMilli;
	public static String strTimeEndMilli;

	/**
	 * Stored colour codes for the max and min thresholds. readProperties copies them into colMax
	 * and colMin, and getColor turns those into combo labels.
	 */
	public static String coloreAlto;
	public static String coloreBasso;

	/**
	 * Notification intervals in minutes, kept as text. They come from the boxes via readBox, or
	 * from the millisecond statics via convertNotifiche, and checkNotifiche turns them back into
	 * milliseconds before they are written.
	 */
	private String timeOk;
	private String timeAlert;
	private String timeAlarm;
	private String timeEnd;

	/**
	 * Combo labels derived from the stored codes by getColor: rosso, blu or an empty string.
	 */
	private String cMax;
	private String cMin;

	/**
	 * Labels offered in the colour combos. selectColor compares the current selection against them
	 * to choose the code it writes.
	 */
	private final String rosso = "ROSSO";
	private final String blu = "BLU";
	private final String verde = "VERDE";
	private final String viola = "VIOLA";
	private final String azzurro = "AZZURRO";

	/**
	 * Codes written to the database for the blu and rosso labels. getColor reverses the mapping by
	 * comparing the parsed stored code with 400 and 42500.
	 */
	private final String coloreBlu = "42500";
	private final String coloreRosso = "400";
	private final String coloreVerde = "";
	private final String coloreViola = "";
	private final String coloreAzzurro = "";

	/**
	 * Outcome of the last validation. It is set to true in initialize and recomputed by
	 * controlloValori on every save before anything reads it. It decides both whether
	 * scriviVariabili runs and whether the save shows the success alert or the warning.
	 */
	private boolean fatto;
	// ---------------

	private String notiOK;
	/**
	 * Values read back by readProperties and pushed into the controls by setBox. The noti fields
	 * hold milliseconds, tempMassima, tempMinima and tempAllarme hold temperatures, and
	 * titoloLavoro holds the room name. readProperties replaces null with an empty string in each
	 * of them.
	 */
	private String notiAlert;
	private String notiAlarm;
	private String notiEnd;
	private String tempMassima;
	private String tempMinima;
	private String tempAllarme;
	/**
	 * Both directions use these two fields: readBox fills them from the hour boxes for saving, and
	 * readProperties overwrites them with stored values for display. After any save the hour boxes
	 * therefore show what the database holds.
	 */
	private String inizioLavoro;
	private String fineLavoro;
	private String titoloLavoro;
	/**
	 * Raw stored colour codes. getColor parses them as integers, so a non-numeric stored value
	 * raises NumberFormatException there.
	 */
	private String colMax;
	private String colMin;

	private boolean controlloValido;

	/**
	 * Name prefixes per category. The checkbox handlers set each one to its prefix when the
	 * category is enabled and to an empty string when it is disabled. The delete calls in this
	 * class build device names from literal prefixes, not from these fields.
	 */
	private String tagContatto = "contatto-";
	private String tagTemperatura = "temperatura-";
	private String tagLuce = "luce-";
	private String tagInterruttore = "interruttore-";
	private String tagSirena = "sirena-";

	/**
	 * Per-field validation results. controlloValori resets all nine to true at its start and
	 * clears one for each field it rejects. fatto is true only when all of them are still true.
	 */
	private boolean validoTempMax = true, validoTempMin = true, validoTempAlta = true;
	private boolean validoNotOk = true, validoNotAlarm = true, validoNotAlert = true, validoNotEnd = true;
	private boolean validoInizioLavoro = true, validoFineLavoro = true;
	// -------------------------

	@Override
	public void initialize(URL url, ResourceBundle rb) {
		// Runs once after FXML injection. Steps are ordered: setTendine fills the static lists and
		// ListViews and sets the category boxes, and convertNotifiche reads the static millisecond
		// strings, so it runs after setVariabiliIniziale's call to dbSetVariabiliSalaServer.
		// readProperties must come before getColor and setBox, because they use the fields it
		// fills. Any exception skips the remaining steps and goes to the error reporting below.
		titolo.getStyleClass().add("Titolo");
		// Compares against the literal "dark", not Main.scuro. The light icon is used for that
		// value, and the dark icon for every other theme value.
		if (Main.theme.equals("dark")) {
			imgDelete.setImage(new Image("img/deleteL.png"));
		} else {
			imgDelete.setImage(new Image("img/deleteD.png"));
		}

		// Initial value only. Each save recomputes it in controlloValori before scriviVariabili or
		// the result alert checks it.
		fatto = true;

		try {
			// Prompt texts appear only while a box is empty. setBox later fills the boxes with
			// stored values, which hides the prompts wherever a value exists.
			setDefaultHilt();
			// Sets a first layout for all eight category checkboxes. setTendine, called next,
			// corrects the five active categories to match the lists actually loaded.
			setSalaServerBox();
			setTendine();
			setVariabiliIniziale();
			convertNotifiche();
			readProperties();
			getColor();
			// Selects the labels getColor derived from the stored codes, so the combos show the
			// saved thresholds before any edit.
			ColoreMassimaSogliaBox.setValue(cMax);
			ColoreMinimaSogliaBox.setValue(cMin);
			setBox();
		} catch (Exception e) {
			// Main.showError chooses between the debug window with stored error details and a
			// plain stack trace on the console.
			if (Main.showError) {
				try {

					// The flag is set just before the test below, so the title written always
					// carries the notice that the application will close.
					Main.closeAppError = true;
					// Full trace of the caught exception. It is stored separately under
					// error.dettaglio, because the title lines below describe only this catch
					// block.
					String stacktrace = ExceptionUtils.getStackTrace(e);

					if (Main.closeAppError == true) {
						// new Exception().getStackTrace()[0] describes the frame that creates it.
						// Class, method and line therefore point to this catch block inside
						// initialize, not to where e was thrown, and only the detail trace shows
						// that.
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: "
										+ new Exception().getStackTrace()[0].getLineNumber() + "\n"
										+ "Questo errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}

					// Written after the title so both keys are set before the debug window is
					// loaded.
					Commands.scriviConfigError("error.dettaglio", stacktrace);

					// The debug window is a separate stage opened with show(), not showAndWait(),
					// and with no modality set, so initialize returns while it is still open.
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					// Only the light and dark themes get a stylesheet and a transparent,
					// undecorated stage. Any other theme value leaves a default decorated window
					// with no stylesheet.
					if (Main.theme.equals(Main.chiaro)) {
						final String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (Main.theme.equals(Main.scuro)) {
						final String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					stage4.getIcons().add(new Image(Main.fileIcona));
					stage4.setScene(scene4);
					// Kept above other windows so it is not hidden behind the form that failed to
					// load.
					stage4.setAlwaysOnTop(true);
					stage4.show();

				} catch (Exception f) {
					// A failure while reporting, such as the debug FXML failing to load, ends up
					// on the console only.
					f.printStackTrace();
				}
			} else {
				// With showError off, a load failure in initialize is only printed; no dialog is
				// shown here, unlike in the button handlers.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Fills the prompt texts shown while a box is empty. They are hints only: they are never read
	 * back or saved, so a box left empty is still saved as an empty value.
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
	 * Save button handler. readBox takes a snapshot of the boxes, controlloValori blanks invalid
	 * entries and sets fatto, setVariabili writes the millisecond statics, and convertNotifiche
	 * recomputes the minute fields from them. Only a fully valid form reaches scriviVariabili. The
	 * reload that follows runs whether or not the write happened, so after a rejected save the
	 * boxes show the stored values again.
	 */
	@FXML
	private void Tastoinvio(ActionEvent event) {
		try {
			readBox();
			controlloValori();
			setVariabili();
			// Example with 45 typed in notAlertBox: timeAlert becomes "45", setVariabili stores
			// "2700000", convertNotifiche gives back "45", checkNotifiche writes "2700000" under
			// notifica.alert, and setBox later shows 2700000 / 60000 = 45.
			convertNotifiche();
			// Skips every database write of the form fields when any value was rejected. The user
			// then sees the WARNING alert instead of the confirmation.
			if (fatto == true) {
				scriviVariabili();
			}
			// Reloads from the database so the form reflects what was actually stored, including
			// any values blanked by validation.
			readProperties();
			// Both getColor calls around selectColor read colMax and colMin as loaded by
			// readProperties. selectColor writes to the database but does not change those fields,
			// so both calls give the same labels.
			getColor();
			// Writes the colour choices whether or not fatto is true, so a colour change is saved
			// even when a text field was rejected.
			selectColor();
			getColor();
			// Refills the boxes from the reloaded values. Entries blanked by controlloValori come
			// back with their stored value.
			setBox();

			if (fatto == true) {
				// Success alert, shown only when validation passed and scriviVariabili ran.
				Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Le modifiche sono state applicate");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				// The alert's window exists once its dialog pane is in a scene, so the icon and
				// style can be set before it is shown. initStyle is allowed only before a stage is
				// first shown, which is why it comes before showAndWait.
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
				// Warning shown after a save that had at least one rejected field; the valid
				// fields were not written either.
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
			// Same reporting as in initialize; the recorded method name here is Tastoinvio.
			if (Main.showError) {
				try {

					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);

					if (Main.closeAppError == true) {
						// The class, method and line come from this catch block; the cause of the
						// failure is only in the error.dettaglio trace.
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: "
										+ new Exception().getStackTrace()[0].getLineNumber() + "\n"
										+ "Questo errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}

					Commands.scriviConfigError("error.dettaglio", stacktrace);

					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (Main.theme.equals(Main.chiaro)) {
						final String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (Main.theme.equals(Main.scuro)) {
						final String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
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
				// Without debug mode the user still gets an ERROR alert. It has fixed text and
				// shows nothing of the exception itself.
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

	/* ***********************GRAFICO***************************** */
	@FXML
	private Button invio;
	@FXML
	private TextField Titolo;
	@FXML
	private Label massimaSoglia;
	@FXML
	private Button exit;
	/**
	 * Input boxes. readBox copies them and setBox rewrites them from stored values. Temperature
	 * and hour boxes hold plain integers, and notification boxes hold minutes.
	 */
	@FXML
	private TextField tempMaxBox;

	@FXML
	private TextField tempMinBox;
	@FXML
	private Label LucemassimaSoglia;
	@FXML
	private Label NotificaOkText;
	/**
	 * notOKBox also serves as the anchor node of every list context menu, while the menus are
	 * placed at the click position.
	 */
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
	/**
	 * After setTendine these offer only ROSSO and BLU. selectColor writes the chosen code, and a
	 * null selection writes nothing for that threshold.
	 */
	@FXML
	private ComboBox<String> ColoreMassimaSogliaBox;
	@FXML
	private ComboBox<String> ColoreMinimaSogliaBox;
	/**
	 * Room id taken from ConfigIndexController.stanza when this controller is constructed and not
	 * reassigned afterwards. It is concatenated into SQL: quoted in scriviQueryVariabileAmbiente,
	 * unquoted where it is compared with id.
	 */
	private String key = ConfigIndexController.stanza;
	/**
	 * One checkbox per device category. After setTendine or controlloValori each box is checked
	 * exactly when its ListView holds items, and each handler empties or refills its ListView.
	 */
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
	/**
	 * pulsanteBox, movimentoBox and lumBox are unchecked and disabled by setSalaServerBox, and
	 * their handlers are empty.
	 */
	@FXML
	private CheckBox pulsanteBox;
	@FXML
	private Label MinimaText;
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
	private Label Titolo1111111;

	/**
	 * ListViews showing device names. Their items are copies appended from the static lists, so
	 * removing an item here leaves the static list as it was.
	 */
	@FXML
	private ListView<String> listDispositiviTemperatura;
	@FXML
	private ListView<String> listDispositiviLuce;
	@FXML
	private ListView<String> listDispositiviInterruttore;
	@FXML
	private ListView<String> listDispositiviPulsante;
	@FXML
	private ListView<String> listDispositiviSirena;
	@FXML
	private ListView<String> listDispositiviContatto;
	@FXML
	private ListView<String> listDispositiviMovimento;

	@FXML
	private ListView<String> listDispositiviLuminosita;

	@FXML
	private void text(ActionEvent event) {

	}

	/**
	 * Reflects the room's active flag returned by dbSetVariabileStatoAmbiente, and its handler
	 * updateStatoAmbiente writes the flag back.
	 */
	@FXML
	private CheckBox statoCheck;

	/*
	 * BUTTON EXIT
	 */
	@FXML
	private void uscita(ActionEvent event) {
		// Close button handler. It asks for confirmation and then hides the window of the button
		// that fired the event, discarding unsaved edits without writing anything. The try covers
		// creating and styling the dialog, and its failures go to the same reporting as the other
		// handlers.
		try {
			Alert conferma = new Alert(AlertType.CONFIRMATION,
					"Sei sicuro di voler uscire \ndalla configurazione di questa stanza? \n\nPerderai tutte le modifiche non pubblicate.");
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
			// Only OK closes the form; any other answer closes just the confirmation and leaves
			// the form open with its edits.
			if (rispostaConferma.get() == ButtonType.OK) {
				((Node) (event.getSource())).getScene().getWindow().hide();
			} else {
				conferma.close();
			}
		} catch (Exception e) {
			// Reporting identical to the save handler; the recorded method is uscita.
			if (Main.showError) {
				try {

					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);

					if (Main.closeAppError == true) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: "
										+ new Exception().getStackTrace()[0].getLineNumber() + "\n"
										+ "Questo errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}

					Commands.scriviConfigError("error.dettaglio", stacktrace);

					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (Main.theme.equals(Main.chiaro)) {
						final String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (Main.theme.equals(Main.scuro)) {
						final String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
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
				// Without debug mode a failure while closing shows a fixed ERROR alert and leaves
				// the form open.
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
	 * Empty action handler. Values are taken only when the whole form is saved through readBox.
	 */
	@FXML
	private void tempMax(ActionEvent event) {
	}

	@FXML
	private void tempMin(ActionEvent event) {
	}

	/**
	 * Empty, like the other single-box handlers; the notification boxes are read only during a
	 * save.
	 */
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
	 * Reload button. It discards edits by rereading the database and rebuilding the lists, with no
	 * validation and no writes. setTendine clears and refills the combo items before the stored
	 * colours are selected, so the selection is applied to the fresh items.
	 */
	@FXML
	private void aggiorna(ActionEvent event) {
		try {
			// Unlike initialize, this does not call setVariabiliIniziale; readProperties alone
			// reloads values, flag and name.
			readProperties();
			setTendine();
			getColor();
			ColoreMassimaSogliaBox.setValue(cMax);
			ColoreMinimaSogliaBox.setValue(cMin);
			setBox();
			// Confirmation shown after every successful reload, even when nothing changed.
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
			// Same reporting path; a failure here can leave the boxes partly refreshed, because
			// the steps before the failure have already run.
			if (Main.showError) {
				try {

					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);

					if (Main.closeAppError == true) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: "
										+ new Exception().getStackTrace()[0].getLineNumber() + "\n"
										+ "Questo errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}

					Commands.scriviConfigError("error.dettaglio", stacktrace);

					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (Main.theme.equals(Main.chiaro)) {
						final String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (Main.theme.equals(Main.scuro)) {
						final String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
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
				// Fixed ERROR alert when debug mode is off; the form keeps whatever the completed
				// steps already set.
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
	 * Delete button. After confirmation dbDeleteStanza removes the room by key, and its boolean
	 * result picks the INFORMATION or WARNING alert. The window closes after either outcome. There
	 * is no try here, so exceptions from the database call propagate to JavaFX. The messages use
	 * titoloLavoro, the name from the last readProperties or setVariabiliIniziale.
	 */
	@FXML
	private void eliminaStanza(ActionEvent event) throws ClassNotFoundException, IOException, SQLException {
		Alert conferma = new Alert(AlertType.CONFIRMATION,
				"Sei sicuro di voler eliminare la stanza '" + titoloLavoro + "' definitivamente?");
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
		// A non-OK answer only closes the confirmation; nothing is deleted and the form stays
		// open.
		if (rispostaConferma.get() == ButtonType.OK) {
			boolean controllo = Commands.dbDeleteStanza(key);
			if (controllo == true) {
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
				Alert dialogoAllerta = new Alert(AlertType.WARNING,
						"Non sono riuscito ad eliminare " + "la stanza '" + titoloLavoro + "'");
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

	/*******************
	 * METODI INIZIO
	 ************************/

	/*
	 * METODO CHE SCRIVE LE VARIABILI SUL DATABASE
	 */
	public void scriviVariabili() throws IOException, SQLException, ClassNotFoundException {
		// ---- APPLICA

		String ok = checkNotifiche(timeOk);
		// Writes the validated form for this room. Each value goes through
		// scriviQueryVariabileAmbiente under its key, and the room name through
		// dbInsertNomeAmbiente. Then, for each unchecked category, every name in its static list
		// is detached with dbDeleteAmbienteDispositivo, using the category key and a prefixed name
		// such as light.luce with luce-name. A category box is unchecked here when its ListView
		// was empty during validation, because controlloValori resyncs the boxes just before.
		String alert = checkNotifiche(timeAlert);
		String alarm = checkNotifiche(timeAlarm);
		String end = checkNotifiche(timeEnd);

		// Temperatures and hours are written as entered, or as an empty string when left empty or
		// rejected. An empty string replaces the stored value rather than keeping it.
		scriviQueryVariabileAmbiente("sensor.temperatura.Max", tempMax);
		scriviQueryVariabileAmbiente("sensor.temperatura.Min", tempMin);
		scriviQueryVariabileAmbiente("sensor.temperatura.Alta", tempAlta);
		scriviQueryVariabileAmbiente("orario.inizioLavoro", inizioLavoro);
		scriviQueryVariabileAmbiente("orario.fineLavoro", fineLavoro);
		// Notification values are the millisecond strings from checkNotifiche, for example 120
		// minutes stored as 7200000.
		scriviQueryVariabileAmbiente("notifica.ok", ok);
		scriviQueryVariabileAmbiente("notifica.alert", alert);
		scriviQueryVariabileAmbiente("notifica.alarm", alarm);
		scriviQueryVariabileAmbiente("notifica.end", end);
		// The name is taken straight from the title box, without the checks the other fields get.
		Commands.dbInsertNomeAmbiente(key, Titolo.getText());

		BooleanProperty property = interruttoreBox.selectedProperty();
		boolean select = property.getValue();

		// Iterates the static list, not the ListView. Entries removed with the Elimina menu item
		// are still in this list, because that handler removes them only from the ListView.
		if (select == false) {
			for (int i = 0; i < listInterruttore.size(); i++) {
				Commands.dbDeleteAmbienteDispositivo(key, "light.interruttore", "interruttore-" + listInterruttore.get(i));
			}
		}

		BooleanProperty property1 = luceBox.selectedProperty();
		boolean select1 = property1.getValue();

		if (select1 == false) {
			for (int i = 0; i < listLuce.size(); i++) {
				Commands.dbDeleteAmbienteDispositivo(key,"light.luce", "luce-" + listLuce.get(i));
			}
		}

		BooleanProperty property2 = portaFinestraBox.selectedProperty();
		boolean select2 = property2.getValue();

		if (select2 == false) {
			for (int i = 0; i < listContatto.size(); i++) {
				Commands.dbDeleteAmbienteDispositivo(key, "sensor.contatto", "contatto-" + listContatto.get(i));
			}
		}

		BooleanProperty property3 = sirenaBox.selectedProperty();
		boolean select3 = property3.getValue();

		if (select3 == false) {
			for (int i = 0; i < listSirena.size(); i++) {
				Commands.dbDeleteAmbienteDispositivo(key,"light.sirena", "sirena-" + listSirena.get(i));
			}
		}

		BooleanProperty property4 = sensoreTemperatura.selectedProperty();
		boolean select4 = property4.getValue();

		if (select4 == false) {
			for (int i = 0; i < listTemperatura.size(); i++) {
				Commands.dbDeleteAmbienteDispositivo(key, "sensor.temperatura","temperatura-" + listTemperatura.get(i));
			}
		}

	}

	/*
	 * AGGIUNGO VARIABILI A DATABASE
	 */
	public void scriviQueryVariabileAmbiente(String chiave, String valore) throws SQLException, ClassNotFoundException {
		// Builds an UPDATE for one setting of this room by concatenating value, key and chiave
		// into quoted literals, and passes it to dbUpdateVariabileAmbiente. As an UPDATE it
		// changes only a row that already exists for that ext_id_ambiente and chiave; a missing
		// row is not created.
		String command = "UPDATE zigbee_configurazioneAmbienteDispositivo SET valore = '" + valore
				+ "' WHERE ext_id_ambiente = '" + key + "' AND chiave = '" + chiave + "'";
		Commands.dbUpdateVariabileAmbiente(command);
	}

	/**
	 * Writes a colour code under the given key. Both branches assign the same value they compared
	 * against, so the code reaches scriviQueryVariabileAmbiente unchanged, and any other code is
	 * written as given.
	 */
	public void modificaColoreFile(String file, String colore) throws SQLException, ClassNotFoundException {
		if (colore.equals(coloreRosso)) {
			colore = coloreRosso;
		} else if (colore.equals(coloreBlu)) {
			colore = coloreBlu;
		}
		scriviQueryVariabileAmbiente(file, colore);
	}

	/**
	 * Turns each combo selection into a code and writes it: ROSSO to 400 and BLU to 42500, under
	 * light.colore.temperatura.Max and light.colore.temperatura.Min. A null selection or any other
	 * label leaves that key untouched.
	 */
	public void selectColor() throws SQLException, ClassNotFoundException {
		String casellaMassima = ColoreMassimaSogliaBox.getValue();
		if (casellaMassima != null) {
			if (casellaMassima.equals(rosso)) {
				modificaColoreFile("light.colore.temperatura.Max", coloreRosso);
			} else if (casellaMassima.equals(blu)) {
				modificaColoreFile("light.colore.temperatura.Max", coloreBlu);
			}
		}

		String casellaMinima = ColoreMinimaSogliaBox.getValue();
		if (casellaMinima != null) {
			if (casellaMinima.equals(rosso)) {
				modificaColoreFile("light.colore.temperatura.Min", coloreRosso);
			} else if (casellaMinima.equals(blu)) {
				modificaColoreFile("light.colore.temperatura.Min", coloreBlu);
			}
		}
	}

	/**
	 * Turns a minute string into milliseconds, for example "45" into "2700000", while an empty
	 * string stays empty. It expects digits, as left by controlloValori and convertNotifiche. The
	 * product is computed in int, so only values up to 35791 minutes fit.
	 */
	public String checkNotifiche(String valore) {
		if (!valore.equals("")) {
			valore = valore = "" + (Integer.parseInt(valore) * 60000);
		} else {
			valore = "";
		}
		return valore;
	}

	/**********************************
	 * SEZIONE GRAFICO
	 **********************/
	public void readBox() {
		// Takes a snapshot of all nine boxes as raw text. Nothing is trimmed, so a value with
		// surrounding spaces fails the digit pattern in controlloValori.
		tempMax = tempMaxBox.getText();
		tempMin = tempMinBox.getText();
		tempAlta = tempAltaBox.getText();
		timeOk = notOKBox.getText();
		timeAlert = notAlertBox.getText();
		timeAlarm = notAlarmBox.getText();
		timeEnd = notEndBox.getText();
		inizioLavoro = inizioOraLavoroBox.getText();
		fineLavoro = fineOraLavoroBox.getText();
	}
	
	/**
	 * Pushes the values loaded by readProperties into the boxes. Notification milliseconds are
	 * divided by 60000 with integer division, so 7200000 shows as 120 and 90000 as 1. It then
	 * empties the static list of each unchecked category, so it has to run after scriviVariabili
	 * has used those lists for its deletions.
	 */
	public void setBox() {
		tempMaxBox.setText(tempMassima);
		tempMinBox.setText(tempMinima);
		tempAltaBox.setText(tempAllarme);
		inizioOraLavoroBox.setText(inizioLavoro);
		fineOraLavoroBox.setText(fineLavoro);
		Titolo.setText(titoloLavoro);

		// A stored value that is not an integer throws NumberFormatException here, and the calling
		// handler's catch reports it.
		if (!notiOK.equals("")) {
			int nOk = Integer.parseInt(notiOK) / (60000);
			notOKBox.setText("" + nOk);
		} else {
			notOKBox.setText("");
		}

		if (!notiAlert.equals("")) {
			int nAlert = Integer.parseInt(notiAlert) / (60000);
			notAlertBox.setText("" + nAlert);
		} else {
			notAlertBox.setText("");
		}

		if (!notiAlarm.equals("")) {
			int nAlarm = Integer.parseInt(notiAlarm) / (60000);
			notAlarmBox.setText("" + nAlarm);
		} else {
			notAlarmBox.setText("");
		}

		if (!notiEnd.equals("")) {
			int nEnd = Integer.parseInt(notiEnd) / (60000);
			notEndBox.setText("" + nEnd);
		} else {
			notEndBox.setText("");
		}

		// Only unchecked categories are emptied. A checked category keeps its static list until
		// the next setTendine.
		BooleanProperty property = interruttoreBox.selectedProperty();
		boolean select = property.getValue();

		if (select == false) {
			listInterruttore.clear();
		}

		BooleanProperty property1 = luceBox.selectedProperty();
		boolean select1 = property1.getValue();

		if (select1 == false) {
			listLuce.clear();
		}

		BooleanProperty property2 = portaFinestraBox.selectedProperty();
	    boolean select2 = property2.getValue();

		if (select2 == false) {
			listContatto.clear();
		}
		
		BooleanProperty property3 = sirenaBox.selectedProperty();
		boolean select3 = property3.getValue();

		if (select3 == false) {
			listSirena.clear();
		}
		
		BooleanProperty property4 = sensoreTemperatura.selectedProperty();
		boolean select4 = property4.getValue();

		if (select4 == false) {
			listTemperatura.clear();
		}
		
		
	}

	/*
	 * METODO CHE LEGGE GLI ATTUALI VALORI DELLE VARIABILI DAL DATABASE
	 */
	public void readProperties() throws SQLException, ClassNotFoundException {

		// Reloads this room from the database. dbSetVariabileStatoAmbiente returns the active
		// flag, and dbSetVariabiliSalaServer is called before the statics are read. Each static or
		// query result is copied into its field with null replaced by an empty string, so later
		// parsing only has to handle empty or numeric text. The active flag is applied to
		// statoCheck last.
		boolean is_ambiente_attivo = Commands.dbSetVariabileStatoAmbiente(key);
		Commands.dbSetVariabiliSalaServer(key);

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

		// The name query runs twice when its result is not null, once for the test and once for
		// the value.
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

		// Colours get the same null-to-empty rule, which makes getColor show no label for a room
		// with no stored colour.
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

		statoCheck.setSelected(is_ambiente_attivo);

	}

	/*
	 * LEGGE IL NOME DELL'AMBIENTE DAL DATABASE
	 */
	public String setQueryNome(String chiave) throws SQLException, ClassNotFoundException {
		// Reads the room name by id and returns whatever dbSelectNomeLavoro gives, which may be
		// null. chiave is placed unquoted after id =, so it is compared as a number or expression,
		// not as a string literal.
		String command = "SELECT nomeAmbiente FROM zigbee_configurazioneAmbiente zca WHERE id = " + chiave;
		String nome = Commands.dbSelectNomeLavoro(command);
		return nome;
	}

	/*
	 * CARICO LE VARIABILI INIZIALI E IL TITOLO DELLA STANZA
	 */
	public void setVariabiliIniziale() throws SQLException, ClassNotFoundException {

		// First load step in initialize. It calls dbSetVariabiliSalaServer and shows the room name
		// in the title box. readProperties later repeats both; in between, convertNotifiche reads
		// the statics.
		Commands.dbSetVariabiliSalaServer(key);

		if (setQueryNome(key) != null) {
			titoloLavoro = setQueryNome(key);
		} else {
			titoloLavoro = "";
		}
		// The title box is also what scriviVariabili saves as the name, so editing it renames the
		// room on the next valid save.
		Titolo.setText(titoloLavoro);

	}

	/**
	 * Converts the minute fields into millisecond strings in the public statics, for example "20"
	 * into "1200000", and empty into empty. It runs after controlloValori, which blanks anything
	 * non-numeric or negative, so parseInt sees only digits or nothing. The product is int, with
	 * 35791 minutes as the largest value that fits.
	 */
	public void setVariabili() {

		if (!timeOk.equals("")) {
			strTimeOKMilli = "" + (Integer.parseInt(timeOk) * 60000);
		} else {
			strTimeOKMilli = "";
		}

		if (!timeAlert.equals("")) {
			strTimeAlertMilli = "" + (Integer.parseInt(timeAlert) * 60000);
		} else {
			strTimeAlertMilli = "";
		}

		if (!timeAlarm.equals("")) {
			strTimeAlarmMilli = "" + (Integer.parseInt(timeAlarm) * 60000);
		} else {
			strTimeAlarmMilli = "";
		}

		if (!timeEnd.equals("")) {
			strTimeEndMilli = "" + (Integer.parseInt(timeEnd) * 60000);
		} else {
			strTimeEndMilli = "";
		}

	}

	/**
	 * Reverse of setVariabili: millisecond statics become minute strings, and null or empty gives
	 * an empty string. In a save it runs right after setVariabili, so for valid values the minute
	 * fields end up as typed, for example "1200000" giving "20". Integer division drops any
	 * remainder, so a stored 90000 gives "1".
	 */
	public void convertNotifiche() {

		if (strTimeOKMilli != null && !strTimeOKMilli.equals("")) {
			int notOk = Integer.parseInt(strTimeOKMilli) / 60000;
			timeOk = "" + notOk;
		} else {
			timeOk = "";
		}

		if (strTimeAlertMilli != null && !strTimeAlertMilli.equals("")) {
			int notAlert = Integer.parseInt(strTimeAlertMilli) / 60000;
			timeAlert = "" + notAlert;
		} else {
			timeAlert = "";
		}

		if (strTimeAlarmMilli != null && !strTimeAlarmMilli.equals("")) {
			int notAlarm = Integer.parseInt(strTimeAlarmMilli) / 60000;
			timeAlarm = "" + notAlarm;
		} else {
			timeAlarm = "";
		}

		if (strTimeEndMilli != null && !strTimeEndMilli.equals("")) {
			int notEnd = Integer.parseInt(strTimeEndMilli) / 60000;
			timeEnd = "" + notEnd;
		} else {
			timeEnd = "";

		}
	}

	/**
	 * Turns stored codes into combo labels, and the two tests differ. For the max threshold only
	 * 400 gives ROSSO and any other number gives BLU; for the min threshold only 42500 gives BLU
	 * and any other number gives ROSSO. A stored code of 0 therefore shows BLU for max and ROSSO
	 * for min. Empty text gives an empty label, and non-numeric text throws NumberFormatException.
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

	/*
	 * SETTO BOOLEAN VALIDO DEI CAMPI INSERITI
	 */
	public void controlloValori() {
		// Validates the snapshot from readBox. Each non-empty field must match an optional minus
		// sign followed by digits, and a mismatch becomes -1 so that one range test rejects both
		// bad text and negatives. Temperatures and notifications accept 0 or more; hours accept 0
		// to 24. A rejected field gets its own ERROR alert, shown and waited for in turn, is
		// blanked and clears its flag. Empty fields pass unchanged.
		validoTempMax = validoTempMin = validoTempAlta = true;
		validoNotOk = validoNotAlarm = validoNotAlert = validoNotEnd = true;
		validoInizioLavoro = validoFineLavoro = true;
		// Examples: "-3" matches the pattern but parses to -3 and is rejected; "2a" fails the
		// pattern, becomes -1 and is rejected; "" skips the check and stays empty.
		if (!tempMax.equals("")) {
			boolean boolControllo = tempMax.matches("-?\\d+");
			int numTemp;
			if (boolControllo == false) {
				numTemp = -1;
			} else {
				// A digit string outside int range makes parseInt throw NumberFormatException.
				// That escapes to the save handler's catch instead of showing an alert, and no
				// later field is checked.
				numTemp = Integer.parseInt(tempMax);
				validoTempMax = true;
			}
			if (numTemp < 0) {
				Alert dialogoAllerta = new Alert(AlertType.ERROR,
						"Valore della TEMPERATURA MASSIMA " + "scritta non valida");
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
				validoTempMax = false;
				// Blanking means the rejected field is written as an empty string only if the save
				// goes ahead, which it does not, since fatto will be false.
				tempMax = "";
			}
		}

		if (!tempMin.equals("")) {
			boolean boolControllo = tempMin.matches("-?\\d+");
			int numTemp;
			if (boolControllo == false) {
				numTemp = -1;
			} else {
				numTemp = Integer.parseInt(tempMin);
				validoTempMin = true;
			}
			if (numTemp < 0) {
				Alert dialogoAllerta = new Alert(AlertType.ERROR,
						"Valore della TEMPERATURA MINIMA " + "scritta non valida");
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
				validoTempMin = false;
				tempMin = "";
			}
		}

		if (!tempAlta.equals("")) {
			boolean boolControllo = tempAlta.matches("-?\\d+");
			int numTemp;
			if (boolControllo == false) {
				numTemp = -1;
			} else {
				numTemp = Integer.parseInt(tempAlta);
				validoTempAlta = true;
			}
			if (numTemp < 0) {
				Alert dialogoAllerta = new Alert(AlertType.ERROR,
						"Valore della TEMPERATURA ALTA " + "scritta non valida");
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
				validoTempAlta = false;
				tempAlta = "";
			}
		}

		// Notifications are checked in the order OK, ALARM, ALERT, END, which is also the order
		// their alerts appear.
		if (!timeOk.equals("")) {
			boolean boolControllo1 = timeOk.matches("-?\\d+");
			int numAlert;
			if (boolControllo1 == false) {
				numAlert = -1;
			} else {
				numAlert = Integer.parseInt(timeOk);
				validoNotOk = true;
			}
			if (numAlert < 0) {
				Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della NOTIFICA " + "OK inserito non valido");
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
				validoNotOk = false;
				timeOk = "";
			}
		}

		if (!timeAlarm.equals("")) {
			boolean boolControllo2 = timeAlarm.matches("-?\\d+");
			int numEnd;
			if (boolControllo2 == false) {
				numEnd = -1;
			} else {
				numEnd = Integer.parseInt(timeAlarm);
				validoNotAlarm = true;
			}
			if (numEnd < 0) {
				Alert dialogoAllerta = new Alert(AlertType.ERROR,
						"Valore della NOTIFICA " + "ALARM inserito non valido");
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
				validoNotAlarm = false;
				timeAlarm = "";
			}
		}

		if (!timeAlert.equals("")) {
			boolean boolControllo1 = timeAlert.matches("-?\\d+");
			int numAlert;
			if (boolControllo1 == false) {
				numAlert = -1;
			} else {
				numAlert = Integer.parseInt(timeAlert);
				validoNotAlert = true;
			}
			if (numAlert < 0) {
				Alert dialogoAllerta = new Alert(AlertType.ERROR,
						"Valore della NOTIFICA " + "ALERT inserito non valido");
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
				validoNotAlert = false;
				timeAlert = "";
			}
		}

		if (!timeEnd.equals("")) {
			boolean boolControllo2 = timeEnd.matches("-?\\d+");
			int numEnd;
			if (boolControllo2 == false) {
				numEnd = -1;
			} else {
				numEnd = Integer.parseInt(timeEnd);
				validoNotEnd = true;
			}
			if (numEnd < 0) {
				Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della NOTIFICA " + "END inserito non valido");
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
				validoNotEnd = false;
				timeEnd = "";
			}
		}

		if (!inizioLavoro.equals("")) {
			boolean boolControllo2 = inizioLavoro.matches("-?\\d+");
			int numEnd;
			if (boolControllo2 == false) {
				numEnd = -1;
			} else {
				numEnd = Integer.parseInt(inizioLavoro);
				validoInizioLavoro = true;
			}
			// Hours accept 24 as well as 0: 24 passes and 25 is rejected.
			if (numEnd < 0 || numEnd > 24) {
				Alert dialogoAllerta = new Alert(AlertType.ERROR,
						"Valore dell'orario INIZIO LAVORO " + "inserito non valido");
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
				validoInizioLavoro = false;
				inizioLavoro = "";
			}
		}

		if (!fineLavoro.equals("")) {
			boolean boolControllo2 = fineLavoro.matches("-?\\d+");
			int numEnd;
			if (boolControllo2 == false) {
				numEnd = -1;
			} else {
				numEnd = Integer.parseInt(fineLavoro);
				validoFineLavoro = true;
			}
			if (numEnd < 0 || numEnd > 24) {
				Alert dialogoAllerta = new Alert(AlertType.ERROR,
						"Valore dell'orario FINE LAVORO " + "inserito non valido");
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
				validoFineLavoro = false;
				fineLavoro = "";
			}
		}

		// Box state follows the ListView contents and overrides any click made since loading. A
		// category unchecked through its handler has an emptied ListView and therefore stays
		// unchecked, which is what scriviVariabili relies on to detach its devices.
		if (listDispositiviInterruttore.getItems().size() > 0) {
			interruttoreBox.setSelected(true);
			interruttoreBox.setDisable(false);
			listDispositiviInterruttore.setDisable(false);
		} else {
			interruttoreBox.setSelected(false);
			interruttoreBox.setDisable(false);
			listDispositiviInterruttore.setDisable(true);
		}
		
		if (listDispositiviLuce.getItems().size() > 0) {
			luceBox.setSelected(true);
			luceBox.setDisable(false);
			listDispositiviLuce.setDisable(false);
		} else {
			luceBox.setSelected(false);
			luceBox.setDisable(false);
			listDispositiviLuce.setDisable(true);
		}
		
		if (listDispositiviTemperatura.getItems().size() > 0) {
			sensoreTemperatura.setSelected(true);
			sensoreTemperatura.setDisable(false);
			listDispositiviTemperatura.setDisable(false);
		} else {
			sensoreTemperatura.setSelected(false);
			sensoreTemperatura.setDisable(false);
			listDispositiviTemperatura.setDisable(true);
		}
		
		if (listDispositiviContatto.getItems().size() > 0) {
			portaFinestraBox.setSelected(true);
			portaFinestraBox.setDisable(false);
			listDispositiviContatto.setDisable(false);
		} else {
			portaFinestraBox.setSelected(false);
			portaFinestraBox.setDisable(false);
			listDispositiviContatto.setDisable(true);
		}
		
		if (listDispositiviSirena.getItems().size() > 0) {
			sirenaBox.setSelected(true);
			sirenaBox.setDisable(false);
			listDispositiviSirena.setDisable(false);
		} else {
			sirenaBox.setSelected(false);
			sirenaBox.setDisable(false);
			listDispositiviSirena.setDisable(true);
		}

		// fatto becomes true only when all nine fields passed.
		if (validoTempMax && validoTempMin && validoTempAlta && validoNotOk && validoNotAlarm && validoNotAlert
				&& validoNotEnd && validoInizioLavoro && validoFineLavoro) {
			fatto = true;
		} else {
			fatto = false;
		}
	}

	/*
	 * SETTO I BOX CONTROLLO
	 */
	public void setSalaServerBox() {

		// Initial layout of the category controls. The five categories this form manages start
		// checked and enabled, while pulsanteBox, movimentoBox and lumBox start unchecked and
		// disabled along with their lists. setTendine then corrects the five by what each ListView
		// received.
		interruttoreBox.setSelected(true);
		interruttoreBox.setDisable(false);
		listDispositiviInterruttore.setDisable(false);

		portaFinestraBox.setSelected(true);
		portaFinestraBox.setDisable(false);
		listDispositiviContatto.setDisable(false);

		sensoreTemperatura.setSelected(true);
		sensoreTemperatura.setDisable(false);
		listDispositiviTemperatura.setDisable(false);

		luceBox.setSelected(true);
		luceBox.setDisable(false);
		listDispositiviLuce.setDisable(false);

		sirenaBox.setSelected(true);
		sirenaBox.setDisable(false);
		listDispositiviSirena.setDisable(false);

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

	/*
	 * SE LA CLASSE E' SELEZIONATA SBLOCCO LA BOX E REIMPOSTO IL NOME
	 */
	@FXML
	private void temperaturaBox(ActionEvent event) {

		// Checkbox handler. Checking enables the ListView and appends the whole static
		// listTemperatura to it. Unchecking disables and empties the ListView and blanks
		// tagTemperatura, while listTemperatura keeps its names so scriviVariabili can detach them
		// on the next save. Re-checking restores the names, because the static list was not
		// cleared.
		BooleanProperty property = sensoreTemperatura.selectedProperty();
		boolean select = property.getValue();

		if (select == true) {
			sensoreTemperatura.setSelected(true);
			sensoreTemperatura.setDisable(false);
			listDispositiviTemperatura.setDisable(false);
			// Appends rather than replaces. The ListView was emptied when the box was last
			// unchecked, so toggling back shows each name once.
			listDispositiviTemperatura.getItems().addAll(listTemperatura);
			tagTemperatura = "temperatura-";
		}
		if (select == false) {
			sensoreTemperatura.setSelected(false);
			sensoreTemperatura.setDisable(false);
			listDispositiviTemperatura.setDisable(true);
			listDispositiviTemperatura.getItems().clear();
			tagTemperatura = "";
		}

	}

	/**
	 * Same pattern for contacts. Unchecking empties listDispositiviContatto, so on the next save
	 * controlloValori leaves the box unchecked and every name in listContatto is detached under
	 * sensor.contatto.
	 */
	@FXML
	private void portaFinestraBox(ActionEvent event) {
		BooleanProperty property = portaFinestraBox.selectedProperty();
		boolean select = property.getValue();

		if (select == true) {
			portaFinestraBox.setSelected(true);
			portaFinestraBox.setDisable(false);
			listDispositiviContatto.setDisable(false);
			listDispositiviContatto.getItems().addAll(listContatto);
			tagContatto = "contatto-";
		}
		if (select == false) {
			portaFinestraBox.setSelected(false);
			portaFinestraBox.setDisable(false);
			listDispositiviContatto.setDisable(true);
			listDispositiviContatto.getItems().clear();
			tagContatto = "";

		}
	}

	/**
	 * Same pattern for lights. The static listLuce survives unchecking and feeds both the re-check
	 * and the deletions under light.luce.
	 */
	@FXML
	private void luceBox(ActionEvent event) {
		BooleanProperty property = luceBox.selectedProperty();
		boolean select = property.getValue();

		if (select == true) {
			luceBox.setSelected(true);
			luceBox.setDisable(false);
			listDispositiviLuce.setDisable(false);
			listDispositiviLuce.getItems().addAll(listLuce);
			tagLuce = "luce-";
		}
		if (select == false) {
			luceBox.setSelected(false);
			luceBox.setDisable(false);
			listDispositiviLuce.setDisable(true);
			tagLuce = "";
			listDispositiviLuce.getItems().clear();
		}
	}

	/**
	 * Same pattern for switches. The static listInterruttore is what scriviVariabili walks under
	 * light.interruttore when this box ends up unchecked.
	 */
	@FXML
	private void interruttoreBox(ActionEvent event) {
		BooleanProperty property = interruttoreBox.selectedProperty();
		boolean select = property.getValue();

		if (select == true) {
			interruttoreBox.setSelected(true);
			interruttoreBox.setDisable(false);
			listDispositiviInterruttore.setDisable(false);
			listDispositiviInterruttore.getItems().addAll(listInterruttore);
			tagInterruttore = "interruttore-";
		}
		if (select == false) {
			interruttoreBox.setSelected(false);
			interruttoreBox.setDisable(false);
			listDispositiviInterruttore.setDisable(true);
			tagInterruttore = "";
			listDispositiviInterruttore.getItems().clear();

		}
	}

	/**
	 * Rebuilds the colour combos and all device lists from scratch. The static lists and ListViews
	 * are cleared before riempiListe because both are appended to; without the clears every reload
	 * would repeat the names. Each category box is then checked, and its ListView enabled, exactly
	 * when that ListView received items, and all five boxes stay clickable.
	 */
	public void setTendine() throws ClassNotFoundException, SQLException, IOException {
		listaColoriMax.clear();
		listaColoriMin.clear();
		ColoreMassimaSogliaBox.getItems().clear();
		ColoreMinimaSogliaBox.getItems().clear();
		// Both combos get the same two labels in the same order, ROSSO then BLU.
		listaColoriMax.addAll(rosso, blu);
		listaColoriMin.addAll(rosso, blu);
		ColoreMassimaSogliaBox.getItems().addAll(listaColoriMax);
		ColoreMinimaSogliaBox.getItems().addAll(listaColoriMin);
		
		listInterruttore.clear();
		listTemperatura.clear();
		listLuce.clear();
		listContatto.clear();
		listSirena.clear();

		listDispositiviInterruttore.getItems().clear();
		listDispositiviTemperatura.getItems().clear();
		listDispositiviLuce.getItems().clear();
		listDispositiviContatto.getItems().clear();
		listDispositiviSirena.getItems().clear();
		// The static lists must be empty at this point, since riempiListe copies their whole
		// contents into the ListViews.
		riempiListe(key);
		
		if (listDispositiviInterruttore.getItems().size() > 0) {
			interruttoreBox.setSelected(true);
			interruttoreBox.setDisable(false);
			listDispositiviInterruttore.setDisable(false);
		} else {
			interruttoreBox.setSelected(false);
			interruttoreBox.setDisable(false);
			listDispositiviInterruttore.setDisable(true);
		}

		if (listDispositiviLuce.getItems().size() > 0) {
			luceBox.setSelected(true);
			luceBox.setDisable(false);
			listDispositiviLuce.setDisable(false);
		} else {
			luceBox.setSelected(false);
			luceBox.setDisable(false);
			listDispositiviLuce.setDisable(true);
		}

		if (listDispositiviTemperatura.getItems().size() > 0) {
			sensoreTemperatura.setSelected(true);
			sensoreTemperatura.setDisable(false);
			listDispositiviTemperatura.setDisable(false);
		} else {
			sensoreTemperatura.setSelected(false);
			sensoreTemperatura.setDisable(false);
			listDispositiviTemperatura.setDisable(true);
		}

		if (listDispositiviContatto.getItems().size() > 0) {
			portaFinestraBox.setSelected(true);
			portaFinestraBox.setDisable(false);
			listDispositiviContatto.setDisable(false);
		} else {
			portaFinestraBox.setSelected(false);
			portaFinestraBox.setDisable(false);
			listDispositiviContatto.setDisable(true);
		}

		if (listDispositiviSirena.getItems().size() > 0) {
			sirenaBox.setSelected(true);
			sirenaBox.setDisable(false);
			listDispositiviSirena.setDisable(false);
		} else {
			sirenaBox.setSelected(false);
			sirenaBox.setDisable(false);
			listDispositiviSirena.setDisable(true);
		}
	}

	/**
	 * Passes each static list to dbRiempiListe for this room, with a group and type pair (lights
	 * or sensors plus the category name), then appends each list's contents to the matching
	 * ListView. Callers must clear both first, as setTendine does, or names appear twice.
	 */
	public void riempiListe(String extIdAmbiente) throws ClassNotFoundException, SQLException, IOException {
		Commands.dbRiempiListe(listInterruttore, extIdAmbiente, "lights", "interruttore");
		Commands.dbRiempiListe(listTemperatura, extIdAmbiente, "sensors", "temperatura");
		Commands.dbRiempiListe(listLuce, extIdAmbiente, "lights", "luce");
		Commands.dbRiempiListe(listContatto, extIdAmbiente, "sensors", "contatto");
		Commands.dbRiempiListe(listSirena, extIdAmbiente, "lights", "sirena");

		listDispositiviInterruttore.getItems().addAll(listInterruttore);
		listDispositiviTemperatura.getItems().addAll(listTemperatura);
		listDispositiviLuce.getItems().addAll(listLuce);
		listDispositiviContatto.getItems().addAll(listContatto);
		listDispositiviSirena.getItems().addAll(listSirena);
	}

	/**
	 * Same pattern for sirens, with the static listSirena kept for deletions under light.sirena.
	 */
	@FXML
	private void sirenabox(ActionEvent event) {

		BooleanProperty property = sirenaBox.selectedProperty();
		boolean select = property.getValue();

		if (select == true) {
			sirenaBox.setSelected(true);
			sirenaBox.setDisable(false);
			listDispositiviSirena.setDisable(false);
			listDispositiviSirena.getItems().addAll(listSirena);
			tagSirena = "sirena-";
		}
		if (select == false) {
			sirenaBox.setSelected(false);
			sirenaBox.setDisable(false);
			listDispositiviSirena.setDisable(true);
			listDispositiviSirena.getItems().clear();
			tagSirena = "";
		}

	}

	/**
	 * Empty handlers for the three categories that setSalaServerBox disables.
	 */
	@FXML
	private void pulsantebox(ActionEvent event) {
	}

	@FXML
	private void movimentobox(ActionEvent event) {
	}

	@FXML
	private void lumbox(ActionEvent event) {
	}

	/********************* AGGIUNGO SHORTCUTS *****************/
	
	@FXML
	private void keyPressed(KeyEvent event) throws SQLException, ClassNotFoundException {
		// Keyboard shortcuts: the escape code runs exit and the reload code runs ricarica. The
		// save and delete combinations run invio and delete, and which combination is checked
		// depends on Main.sistemaOperativo being "ios" or "win"; any other value leaves save and
		// delete without a shortcut. Each test is independent, so one key event is checked against
		// all of them. Exceptions from delete propagate out of this handler.
		if (event.getCode() == Commands.escape) {
			exit(event);
		}
		if (event.getCode() == Commands.reload) {
			ricarica();
		}
		if(Main.sistemaOperativo.equals("ios")) {
			if (Commands.keyCombSaveIOS.match(event)) {
				invio();
			}
		}
		if(Main.sistemaOperativo.equals("win")) {
			if (Commands.keyCombSaveWIN.match(event)) {
				invio();
			}
		}
		if(Main.sistemaOperativo.equals("ios")) {
			if (Commands.keyCombDeleteIOS.match(event)) {
				delete(event);
			}
		}
		if(Main.sistemaOperativo.equals("win")) {
			if (Commands.keyCombDeleteWIN.match(event)) {
				delete(event);
			}
		}

	}

	/**
	 * Keyboard counterpart of Tastoinvio with the same steps, alerts and reload. The only
	 * difference is the method name recorded when an error is reported.
	 */
	private void invio() {
		try {
			readBox();
			controlloValori();
			setVariabili();
			convertNotifiche();
			// As in Tastoinvio, a rejected field stops the write of all form fields, while
			// selectColor below still writes the colours.
			if (fatto == true) {
				scriviVariabili();
			}
			readProperties();
			getColor();
			selectColor();
			getColor();
			setBox();

			if (fatto == true) {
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
			// Error reporting identical to the save button, recorded under invio.
			if (Main.showError) {
				try {

					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);

					if (Main.closeAppError == true) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: "
										+ new Exception().getStackTrace()[0].getLineNumber() + "\n"
										+ "Questo errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}

					Commands.scriviConfigError("error.dettaglio", stacktrace);

					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (Main.theme.equals(Main.chiaro)) {
						final String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (Main.theme.equals(Main.scuro)) {
						final String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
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
	 * Keyboard counterpart of uscita. event.getSource() must be a Node in this window, here the
	 * node whose key handler fired, and that window is hidden on OK.
	 */
	private void exit(Event event) {
		try {
			Alert conferma = new Alert(AlertType.CONFIRMATION,
					"Sei sicuro di voler uscire \ndalla configurazione di questa stanza? \n\nPerderai tutte le modifiche non pubblicate.");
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
			// Same reporting as the other handlers; a failure leaves the form open.
			if (Main.showError) {
				try {

					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);

					if (Main.closeAppError == true) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: "
										+ new Exception().getStackTrace()[0].getLineNumber() + "\n"
										+ "Questo errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}

					Commands.scriviConfigError("error.dettaglio", stacktrace);

					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (Main.theme.equals(Main.chiaro)) {
						final String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (Main.theme.equals(Main.scuro)) {
						final String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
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
	 * Keyboard counterpart of aggiorna. getColor runs before setTendine here, but neither depends
	 * on the other: getColor reads only colMax and colMin, and setTendine touches only combo items
	 * and device lists, so the selected labels come out the same.
	 */
	private void ricarica() {
		try {
			readProperties();
			getColor();
			setTendine();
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
			// Same reporting path, recorded under ricarica.
			if (Main.showError) {
				try {

					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);

					if (Main.closeAppError == true) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: "
										+ new Exception().getStackTrace()[0].getLineNumber() + "\n"
										+ "Questo errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}

					Commands.scriviConfigError("error.dettaglio", stacktrace);

					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (Main.theme.equals(Main.chiaro)) {
						final String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (Main.theme.equals(Main.scuro)) {
						final String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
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
	 * Keyboard counterpart of eliminaStanza, with the same confirmation, result alerts and window
	 * close. Exceptions propagate to keyPressed and from there to JavaFX.
	 */
	private void delete(Event event) throws ClassNotFoundException, SQLException {
		Alert conferma = new Alert(AlertType.CONFIRMATION,
				"Sei sicuro di voler eliminare la stanza '" + titoloLavoro + "' definitivamente?");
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
		// After OK the window closes whether or not dbDeleteStanza succeeded.
		if (rispostaConferma.get() == ButtonType.OK) {
			boolean controllo = Commands.dbDeleteStanza(key);
			if (controllo == true) {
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
				Alert dialogoAllerta = new Alert(AlertType.WARNING,
						"Non sono riuscito ad eliminare " + "la stanza '" + titoloLavoro + "'");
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
	 * Shows the same help text as infoCick, but for an ActionEvent instead of a mouse click.
	 */
	private void infoButtonClick(ActionEvent event) {
		Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION,
				"Per effettuare operazioni sulle liste dovrai premere con il tasto destro del mouse dentro alla tendina interessata.");
		DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
		Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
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
		dialogoPosizioneDisp.showAndWait();
	}

	/********************* GESTIONE CONTEXT MENU *****************/
	@FXML
	private void MouseClickTemperatura(MouseEvent event) {
		// Right-click menu for the temperature list. The selection is read only when
		// listTemperatura is non-empty, and Elimina and Posizione are disabled when nothing is
		// selected; Aggiungi is always enabled. The menu is anchored to notAlarmBox but placed at
		// the click's screen coordinates, as in the other list menus. Each item handler reads the
		// selection again when it runs.
		if (event.getButton() == MouseButton.SECONDARY) {
			String nomeDisp = null;
			if (listTemperatura.size() > 0) {
				nomeDisp = listDispositiviTemperatura.getSelectionModel().getSelectedItem();
			}
			ContextMenu contextMenu = new ContextMenu();
			MenuItem item1 = new MenuItem("Aggiungi");
			MenuItem item2 = new MenuItem("Elimina");
			MenuItem item3 = new MenuItem("Posizione");
			if (nomeDisp == null) {
				item2.setDisable(true);
				item3.setDisable(true);
			} else {
				item2.setDisable(false);
				item3.setDisable(false);
			}
			contextMenu.getItems().addAll(item1, item2, item3);
			contextMenu.show(notAlarmBox, event.getScreenX(), event.getScreenY());

			// Aggiungi opens the add-device window, modal to the list's window. It passes the
			// group and type (sensors, temperatura) and hands over this ListView and the static
			// list through setButton.
			item1.setOnAction(new EventHandler<ActionEvent>() {
				public void handle(ActionEvent e) {
					try {
						FXMLLoader loader = new FXMLLoader(
								getClass().getResource("ZigbeeConfigAggiungiDispositivo.fxml"));
						Parent root = (Parent) loader.load();
						AggiungiDispositivoController controller = (AggiungiDispositivoController) loader
								.getController();
						controller.serTendinaTipoDispositivo("sensors", "temperatura");
						controller.setButton(listDispositiviTemperatura, listTemperatura);
						Scene scene = new Scene(root);
						Stage stage = new Stage();
						if (Main.theme.equals(Main.scuro)) {
							final String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
							scene.getStylesheets().add(css);
						}
						if (Main.theme.equals(Main.chiaro)) {
							final String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
							scene.getStylesheets().add(css);
						}
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
						// WINDOW_MODAL blocks input only to the owner window set on the next line,
						// not to other application windows.
						stage.initModality(Modality.WINDOW_MODAL);
						// The owner comes from the outer mouse event's source, which the anonymous
						// class captures.
						stage.initOwner(((Node) (event.getSource())).getScene().getWindow());
						stage.setScene(scene);
						stage.setTitle(Commands.titoloProgramma);
						stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
						stage.show();
					} catch (Exception f) {
						f.printStackTrace();
					}
				}
			});

			item2.setOnAction(new EventHandler<ActionEvent>() {
				public void handle(ActionEvent e) {
					try {
						String nomeDisp = listDispositiviTemperatura.getSelectionModel().getSelectedItem();

						// Removes the name from the ListView and detaches it in the database under
						// sensor.temperatura as temperatura-name. listTemperatura keeps the name,
						// so it is passed to dbDeleteAmbienteDispositivo again if the category is
						// saved unchecked.
						listDispositiviTemperatura.getItems().remove(nomeDisp);
						Commands.dbDeleteAmbienteDispositivo(key, "sensor.temperatura",
								"temperatura-" + nomeDisp);

					} catch (Exception f) {
						f.printStackTrace();
					}
				}
			});

			item3.setOnAction(new EventHandler<ActionEvent>() {
				public void handle(ActionEvent e) {
					try {

						String nomeDisp = listDispositiviTemperatura.getSelectionModel().getSelectedItem();
						if (nomeDisp != null) {
							// Looks up the device description by name alone, with no room key.
							// String concatenation turns a null result into the text "null" in the
							// message.
							String valore = Commands.dbSelectDescDispositivo(nomeDisp);
							String fissa = "Il dispositivo: " + nomeDisp;
							Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION,
									fissa + "\nSi trova: " + valore);
							DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
							Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
							stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
							if (Main.theme.equals(Main.scuro)) {
								dialogPane.getStylesheets()
										.add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
								dialogPane.getStyleClass().add("myDialog");
							}
							if (Main.theme.equals(Main.chiaro)) {
								dialogPane.getStylesheets()
										.add(getClass().getResource(Main.dialogLightCss).toExternalForm());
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
	 * Same menu for the light list: group lights, type luce, database key light.luce and prefix
	 * luce-. As with temperatures, Elimina changes the ListView and the database but not listLuce.
	 */
	@FXML
	private void MouseClickLuce(MouseEvent event) {
		if (event.getButton() == MouseButton.SECONDARY) {
			String nomeDisp = null;
			if (listLuce.size() > 0) {
				nomeDisp = listDispositiviLuce.getSelectionModel().getSelectedItem();
			}
			ContextMenu contextMenu = new ContextMenu();
			MenuItem item1 = new MenuItem("Aggiungi");
			MenuItem item2 = new MenuItem("Elimina");
			MenuItem item3 = new MenuItem("Posizione");
			if (nomeDisp == null) {
				item2.setDisable(true);
				item3.setDisable(true);
			} else {
				item2.setDisable(false);
				item3.setDisable(false);
			}
			contextMenu.getItems().addAll(item1, item2, item3);
			contextMenu.show(notAlarmBox, event.getScreenX(), event.getScreenY());

			item1.setOnAction(new EventHandler<ActionEvent>() {
				public void handle(ActionEvent e) {
					try {
						FXMLLoader loader = new FXMLLoader(
								getClass().getResource("ZigbeeConfigAggiungiDispositivo.fxml"));
						Parent root = (Parent) loader.load();
						AggiungiDispositivoController controller = (AggiungiDispositivoController) loader
								.getController();
						controller.serTendinaTipoDispositivo("lights", "luce");
						controller.setButton(listDispositiviLuce, listLuce);
						Scene scene = new Scene(root);
						Stage stage = new Stage();
						if (Main.theme.equals(Main.scuro)) {
							final String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
							scene.getStylesheets().add(css);
						}
						if (Main.theme.equals(Main.chiaro)) {
							final String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
							scene.getStylesheets().add(css);
						}
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
						stage.initModality(Modality.WINDOW_MODAL);
						stage.initOwner(((Node) (event.getSource())).getScene().getWindow());
						stage.setScene(scene);
						stage.setTitle(Commands.titoloProgramma);
						stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
						stage.show();
					} catch (Exception f) {
						f.printStackTrace();
					}
				}
			});

			item2.setOnAction(new EventHandler<ActionEvent>() {
				public void handle(ActionEvent e) {
					try {
						String nomeDisp = listDispositiviLuce.getSelectionModel().getSelectedItem();
						listDispositiviLuce.getItems().remove(nomeDisp);
						// The key and prefix here must match the ones scriviVariabili uses for
						// lights, or the two paths would detach different records.
						Commands.dbDeleteAmbienteDispositivo(key, "light.luce","luce-" + nomeDisp);
					} catch (Exception f) {
						f.printStackTrace();
					}
				}
			});

			item3.setOnAction(new EventHandler<ActionEvent>() {
				public void handle(ActionEvent e) {
					try {

						String nomeDisp = listDispositiviLuce.getSelectionModel().getSelectedItem();
						if (nomeDisp != null) {
							String valore = Commands.dbSelectDescDispositivo(nomeDisp);
							String fissa = "Il dispositivo: " + nomeDisp;
							Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION,
									fissa + "\nSi trova: " + valore);
							DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
							Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
							stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
							if (Main.theme.equals(Main.scuro)) {
								dialogPane.getStylesheets()
										.add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
								dialogPane.getStyleClass().add("myDialog");
							}
							if (Main.theme.equals(Main.chiaro)) {
								dialogPane.getStylesheets()
										.add(getClass().getResource(Main.dialogLightCss).toExternalForm());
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
	 * Same menu for the switch list: group lights, type interruttore, database key
	 * light.interruttore and prefix interruttore-.
	 */
	@FXML
	private void MouseClickInterruttore(MouseEvent event) {
		if (event.getButton() == MouseButton.SECONDARY) {
			String nomeDisp = null;
			if (listInterruttore.size() > 0) {
				nomeDisp = listDispositiviInterruttore.getSelectionModel().getSelectedItem();
			}
			ContextMenu contextMenu = new ContextMenu();
			MenuItem item1 = new MenuItem("Aggiungi");
			MenuItem item2 = new MenuItem("Elimina");
			MenuItem item3 = new MenuItem("Posizione");
			if (nomeDisp == null) {
				item2.setDisable(true);
				item3.setDisable(true);
			} else {
				item2.setDisable(false);
				item3.setDisable(false);
			}
			contextMenu.getItems().addAll(item1, item2, item3);
			contextMenu.show(notAlarmBox, event.getScreenX(), event.getScreenY());

			item1.setOnAction(new EventHandler<ActionEvent>() {
				public void handle(ActionEvent e) {
					try {
						FXMLLoader loader = new FXMLLoader(
								getClass().getResource("ZigbeeConfigAggiungiDispositivo.fxml"));
						Parent root = (Parent) loader.load();
						AggiungiDispositivoController controller = (AggiungiDispositivoController) loader
								.getController();
						controller.serTendinaTipoDispositivo("lights", "interruttore");
						controller.setButton(listDispositiviInterruttore, listInterruttore);
						Scene scene = new Scene(root);
						Stage stage = new Stage();
						if (Main.theme.equals(Main.scuro)) {
							final String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
							scene.getStylesheets().add(css);
						}
						if (Main.theme.equals(Main.chiaro)) {
							final String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
							scene.getStylesheets().add(css);
						}
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
						stage.initModality(Modality.WINDOW_MODAL);
						stage.initOwner(((Node) (event.getSource())).getScene().getWindow());
						stage.setScene(scene);
						stage.setTitle(Commands.titoloProgramma);
						stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
						stage.show();
					} catch (Exception f) {
						f.printStackTrace();
					}
				}
			});

			item2.setOnAction(new EventHandler<ActionEvent>() {
				public void handle(ActionEvent e) {
					try {
						String nomeDisp = listDispositiviInterruttore.getSelectionModel().getSelectedItem();
						listDispositiviInterruttore.getItems().remove(nomeDisp);
						// Only the ListView and the database change here; listInterruttore still
						// holds the name until the next setTendine.
						Commands.dbDeleteAmbienteDispositivo(key, "light.interruttore","interruttore-" + nomeDisp);
					} catch (Exception f) {
						f.printStackTrace();
					}
				}
			});

			item3.setOnAction(new EventHandler<ActionEvent>() {
				public void handle(ActionEvent e) {
					try {

						String nomeDisp = listDispositiviInterruttore.getSelectionModel().getSelectedItem();
						if (nomeDisp != null) {
							String valore = Commands.dbSelectDescDispositivo(nomeDisp);
							String fissa = "Il dispositivo: " + nomeDisp;
							Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION,
									fissa + "\nSi trova: " + valore);
							DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
							Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
							stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
							if (Main.theme.equals(Main.scuro)) {
								dialogPane.getStylesheets()
										.add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
								dialogPane.getStyleClass().add("myDialog");
							}
							if (Main.theme.equals(Main.chiaro)) {
								dialogPane.getStylesheets()
										.add(getClass().getResource(Main.dialogLightCss).toExternalForm());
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
	 * Same menu for the siren list: group lights, type sirena, database key light.sirena and
	 * prefix sirena-.
	 */
	@FXML
	private void MouseClickSirena(MouseEvent event) {
		if (event.getButton() == MouseButton.SECONDARY) {
			String nomeDisp = null;
			if (listSirena.size() > 0) {
				nomeDisp = listDispositiviSirena.getSelectionModel().getSelectedItem();
			}
			ContextMenu contextMenu = new ContextMenu();
			MenuItem item1 = new MenuItem("Aggiungi");
			MenuItem item2 = new MenuItem("Elimina");
			MenuItem item3 = new MenuItem("Posizione");
			if (nomeDisp == null) {
				item2.setDisable(true);
				item3.setDisable(true);
			} else {
				item2.setDisable(false);
				item3.setDisable(false);
			}
			contextMenu.getItems().addAll(item1, item2, item3);
			contextMenu.show(notAlarmBox, event.getScreenX(), event.getScreenY());

			item1.setOnAction(new EventHandler<ActionEvent>() {
				public void handle(ActionEvent e) {
					try {
						FXMLLoader loader = new FXMLLoader(
								getClass().getResource("ZigbeeConfigAggiungiDispositivo.fxml"));
						Parent root = (Parent) loader.load();
						AggiungiDispositivoController controller = (AggiungiDispositivoController) loader
								.getController();
						controller.serTendinaTipoDispositivo("lights", "sirena");
						controller.setButton(listDispositiviSirena, listSirena);
						Scene scene = new Scene(root);
						Stage stage = new Stage();
						if (Main.theme.equals(Main.scuro)) {
							final String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
							scene.getStylesheets().add(css);
						}
						if (Main.theme.equals(Main.chiaro)) {
							final String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
							scene.getStylesheets().add(css);
						}
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
						stage.initModality(Modality.WINDOW_MODAL);
						stage.initOwner(((Node) (event.getSource())).getScene().getWindow());
						stage.setScene(scene);
						stage.setTitle(Commands.titoloProgramma);
						stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
						stage.show();
					} catch (Exception f) {
						f.printStackTrace();
					}
				}
			});

			item2.setOnAction(new EventHandler<ActionEvent>() {
				public void handle(ActionEvent e) {
					try {
						String nomeDisp = listDispositiviSirena.getSelectionModel().getSelectedItem();
						listDispositiviSirena.getItems().remove(nomeDisp);
						// The static listSirena is not updated here; setTendine on reload rebuilds
						// it from the database.
						Commands.dbDeleteAmbienteDispositivo(key, "light.sirena", "sirena-" + nomeDisp);
					} catch (Exception f) {
						f.printStackTrace();
					}
				}
			});

			item3.setOnAction(new EventHandler<ActionEvent>() {
				public void handle(ActionEvent e) {
					try {

						String nomeDisp = listDispositiviSirena.getSelectionModel().getSelectedItem();
						if (nomeDisp != null) {
							String valore = Commands.dbSelectDescDispositivo(nomeDisp);
							String fissa = "Il dispositivo: " + nomeDisp;
							Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION,
									fissa + "\nSi trova: " + valore);
							DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
							Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
							stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
							if (Main.theme.equals(Main.scuro)) {
								dialogPane.getStylesheets()
										.add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
								dialogPane.getStyleClass().add("myDialog");
							}
							if (Main.theme.equals(Main.chiaro)) {
								dialogPane.getStylesheets()
										.add(getClass().getResource(Main.dialogLightCss).toExternalForm());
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
	 * Same menu for the contact list: group sensors, type contatto, database key sensor.contatto
	 * and prefix contatto-.
	 */
	@FXML
	private void MouseClickContatto(MouseEvent event) {
		if (event.getButton() == MouseButton.SECONDARY) {
			String nomeDisp = null;
			if (listContatto.size() > 0) {
				nomeDisp = listDispositiviContatto.getSelectionModel().getSelectedItem();
			}
			ContextMenu contextMenu = new ContextMenu();
			MenuItem item1 = new MenuItem("Aggiungi");
			MenuItem item2 = new MenuItem("Elimina");
			MenuItem item3 = new MenuItem("Posizione");
			if (nomeDisp == null) {
				item2.setDisable(true);
				item3.setDisable(true);
			} else {
				item2.setDisable(false);
				item3.setDisable(false);
			}
			contextMenu.getItems().addAll(item1, item2, item3);
			contextMenu.show(notAlarmBox, event.getScreenX(), event.getScreenY());

			item1.setOnAction(new EventHandler<ActionEvent>() {
				public void handle(ActionEvent e) {
					try {
						FXMLLoader loader = new FXMLLoader(
								getClass().getResource("ZigbeeConfigAggiungiDispositivo.fxml"));
						Parent root = (Parent) loader.load();
						AggiungiDispositivoController controller = (AggiungiDispositivoController) loader
								.getController();
						controller.serTendinaTipoDispositivo("sensors", "contatto");
						controller.setButton(listDispositiviContatto, listContatto);
						Scene scene = new Scene(root);
						Stage stage = new Stage();
						if (Main.theme.equals(Main.scuro)) {
							final String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
							scene.getStylesheets().add(css);
						}
						if (Main.theme.equals(Main.chiaro)) {
							final String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
							scene.getStylesheets().add(css);
						}
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
						stage.initModality(Modality.WINDOW_MODAL);
						stage.initOwner(((Node) (event.getSource())).getScene().getWindow());
						stage.setScene(scene);
						stage.setTitle(Commands.titoloProgramma);
						stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
						stage.show();
					} catch (Exception f) {
						f.printStackTrace();
					}
				}
			});

			item2.setOnAction(new EventHandler<ActionEvent>() {
				public void handle(ActionEvent e) {
					try {
						String nomeDisp = listDispositiviContatto.getSelectionModel().getSelectedItem();
						listDispositiviContatto.getItems().remove(nomeDisp);
						// As in the other lists, listContatto keeps the removed name until a
						// reload rebuilds it.
						Commands.dbDeleteAmbienteDispositivo(key, "sensor.contatto", "contatto-" + nomeDisp);
					} catch (Exception f) {
						f.printStackTrace();
					}
				}
			});

			item3.setOnAction(new EventHandler<ActionEvent>() {
				public void handle(ActionEvent e) {
					try {

						String nomeDisp = listDispositiviContatto.getSelectionModel().getSelectedItem();
						if (nomeDisp != null) {
							String valore = Commands.dbSelectDescDispositivo(nomeDisp);
							String fissa = "Il dispositivo: " + nomeDisp;
							Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION,
									fissa + "\nSi trova: " + valore);
							DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
							Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
							stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
							if (Main.theme.equals(Main.scuro)) {
								dialogPane.getStylesheets()
										.add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
								dialogPane.getStyleClass().add("myDialog");
							}
							if (Main.theme.equals(Main.chiaro)) {
								dialogPane.getStylesheets()
										.add(getClass().getResource(Main.dialogLightCss).toExternalForm());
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
	 * Mouse-click version of the help text about right-clicking inside the device lists.
	 */
	@FXML
	private void infoCick(MouseEvent event) {
		Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION,
				"Per effettuare operazioni sulle liste dovrai premere con il tasto destro del mouse dentro alla tendina interessata.");
		DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
		Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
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
		dialogoPosizioneDisp.showAndWait();
	}

	/*
	 * UPDATE STATO AMBIENTE
	 */
	@FXML
	private void updateStatoAmbiente(ActionEvent event) throws SQLException, ClassNotFoundException, IOException {
		// Writes the room's active flag when this handler runs: 1 when statoCheck is checked and 0
		// otherwise, into zigbee_configurazioneAmbiente.attivo for id = key, unquoted as in
		// setQueryNome. It is not part of the save path, so no confirmation or validation applies
		// and other unsaved edits are left as they are. The message tells the user that the
		// monitoring logic sees the change only after refreshing room monitoring.
		BooleanProperty property = statoCheck.selectedProperty();
		boolean debug = property.getValue();
		String stato = "";
		if (debug == true) {
			stato = "1";
		} else {
			stato = "0";
		}
		String query = "UPDATE zigbee_configurazioneAmbiente SET attivo = " + stato + " WHERE id = " + key;
		// No result is checked, so the success message follows any call that returns without an
		// exception, and exceptions propagate to JavaFX.
		Commands.dbInsertUpdateZigbee(query);

		String strStato = "";
		if (debug == true) {
			strStato = "attivato";
		} else {
			strStato = "disattivato";
		}

		Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION, "Ambiente " + strStato + " con successo.\n"
				+ "Per rendere effettive le modifiche nella logica dovrai fare un refresh del monitoraggio ambienti dalle sue impostazioni.");
		DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
		Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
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
		dialogoPosizioneDisp.showAndWait();

	}

}
