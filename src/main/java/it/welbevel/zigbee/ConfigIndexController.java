/*
 * Drives the main index window of a JavaFX tool that configures Zigbee environments and devices,
 * reading and writing its settings through a shared Commands instance. initialize runs
 * setLayoutIndex first, because it sets the icon path, status colours and the fatto flag that
 * later steps use. It then loads database values, builds the menus and the environment chooser,
 * and shows the monitoring service state. Clicks, menu items and shortcuts open more FXML windows
 * styled by the current theme, sometimes after storing the choice in a public static field such as
 * stanza or nomeDispScelto. Failures go through one repeated handler that logs via
 * scriviConfigError and shows DialogErrorDebug.fxml when showError is set.
 */
package it.welbevel.zigbee;

import static it.welbevel.zigbee.Main.chiaro;
import static it.welbevel.zigbee.Main.closeAppError;
import static it.welbevel.zigbee.Main.darkThemeBase;
import static it.welbevel.zigbee.Main.darkThemeCss;
import static it.welbevel.zigbee.Main.dialogDarkCss;
import static it.welbevel.zigbee.Main.dialogLightCss;
import static it.welbevel.zigbee.Main.lightThemeBase;
import static it.welbevel.zigbee.Main.lightThemeCss;
import static it.welbevel.zigbee.Main.scuro;
import static it.welbevel.zigbee.Main.showError;
import static it.welbevel.zigbee.Main.sistemaOperativo;
import static it.welbevel.zigbee.Main.strVersionePropertiesConf;
import static it.welbevel.zigbee.Main.theme;
import static it.welbevel.zigbee.Main.undecorated;

import java.awt.Desktop;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * One controller instance is created each time its FXML is loaded, but most of its data lives in
 * public static fields and lists. Values set here, such as stanza, nomeDispScelto, listaAmbienti
 * and dispOnline, therefore stay visible to other classes and to later instances until something
 * overwrites them.
 */
public class ConfigIndexController implements Initializable {

	/**
	 * Device names that riempiTendinaDispositivi copies into selectDisp; this class only reads the
	 * list, after Commands.dbRiempiListaDispositivo has run.
	 */
	public static ObservableList listaDispositivi = FXCollections.observableArrayList();
	/**
	 * Theme choices Chiaro, Scuro and Automatico, appended by setListTemi; initialize and update
	 * clear it first, so reopening the window does not repeat the three entries.
	 */
	public static ObservableList listTemiZcon = FXCollections.observableArrayList();
	/**
	 * Si/No pair appended by setListTemi; initialize and update clear it before each refill.
	 */
	public static ObservableList listUndecoratedZcon = FXCollections.observableArrayList();
	public static ObservableList listMailZcon = FXCollections.observableArrayList();
	public static ObservableList listMailLogInfo = FXCollections.observableArrayList();
	/**
	 * Si/No pair appended by setListTemi; initialize clears it before that call.
	 */
	public static ObservableList listConfNotifiche = FXCollections.observableArrayList();

	public static String strIpAddress;
	public static int strPort;
	public static String strUsername;
	public static String strPassword;
	/**
	 * Service name appended to "systemctl status " in setStatoServizio; a null value is
	 * concatenated as the text null.
	 */
	public static String strNomeServizio;
	public static boolean valoreDebug;
	/**
	 * Set by setStatoServizio: true whenever Commands.statoServizio returns a non-null answer
	 * other than "errore comando", including "offline", and false otherwise. setLayoutIndex resets
	 * it to false at start.
	 */
	public static boolean dispOnline;
	/**
	 * Set to true in setLayoutIndex and not changed anywhere else in this class. After a normal
	 * initialize, invio, save and update therefore show their success alerts rather than the "File
	 * non aggiornato" warnings.
	 */
	private boolean fatto;
	/**
	 * nomeAzienda holds the text that readBox takes from nomeAziendaBox, which is then written to
	 * the database. nomeAziendaTesto holds what setBox puts back into the box, taken from
	 * strNomeAzienda by readProperties.
	 */
	private String nomeAzienda, nomeAziendaTesto;
	/**
	 * Plain values reached through the getters and setters below; inside this class only logica is
	 * written, by setAmbiente.
	 */
	private String key, nome, logica;
	/**
	 * Key of the environment whose label exactly matched the chooser value.
	 * controlloLogicaSelezionata sets it just before loading a logic-specific configuration
	 * window, and it keeps its old value when no label matches.
	 */
	public static String stanza;
	/**
	 * Icon path assigned in setLayoutIndex and used for the windows and alerts opened here; the
	 * error dialogs use Main.fileIcona instead.
	 */
	public static String fileIcona;
	public static String mail_to;
	/**
	 * Device name picked in selectDisp, stored before manutenzioneDispositivi.fxml is loaded so
	 * that it is already set while that window is built.
	 */
	public static String nomeDispScelto;
	/**
	 * Source of the company name shown in the text box; readProperties turns a null into an empty
	 * string, and nothing in this class assigns it.
	 */
	public static String strNomeAzienda;

	/**
	 * Items offered by selectMode; this class clears it before setAmbiente and then hands it to
	 * the combo box, without adding entries itself.
	 */
	public static ObservableList list1 = FXCollections.observableArrayList();
	/**
	 * Replaced by a fresh empty list at the start of each setAmbiente call. The database call that
	 * follows has to fill this static field for the chooser lookups to find anything.
	 */
	public static ArrayList<Ambiente> listaAmbienti;

	/**
	 * The field has the same name as its type. In expressions such as Commands.titoloProgramma,
	 * Java resolves the name to this variable first, so static and instance members alike are
	 * reached through this one shared instance.
	 */
	private static Commands Commands = new Commands();
	/**
	 * Assigned in setLayoutIndex. setStatoServizio fills the status circle with them, so it must
	 * run after setLayoutIndex or the circle would get a null fill.
	 */
	private Color colorGreen, colorRed, colorOrange;

	private String username, password, host;
	private int port;

	// SET FXML

	@FXML
	private ComboBox<String> selectMode;
	@FXML
	private Button confermaButton;
	@FXML
	private TextField nomeAziendaBox;
	@FXML
	private Button invio;
	@FXML
	private Pane Pane;
	@FXML
	private Button closeApp;
	/**
	 * Device chooser, refilled from listaDispositivi on every mouse event wired to listaTendina,
	 * and reset to an empty string after modificaDisp reads it.
	 */
	@FXML
	private ComboBox<String> selectDisp;
	@FXML
	private Button modificaDisp;
	/**
	 * Menu bar built in code by setMenuBar and hidden by setStrumentBar unless undecorated is
	 * "true".
	 */
	@FXML
	private MenuBar barOption;
	@FXML
	private Text valueVersionTitolo;
	@FXML
	private ImageView logo;
	@FXML
	private Text titoloAppDark;
	@FXML
	private Text titoloAppWhite;
	/**
	 * Status circle and its label, coloured by setStatoServizio; notMonAmbClick also hands them to
	 * settingMonAmbientiController so that window can update them.
	 */
	@FXML
	private Circle bollinoStato;
	@FXML
	private Text statoText;
	@FXML
	private Text nomeAziendaTitolo;
	@FXML
	private Text listaAmbientiTitolo;
	@FXML
	private Text listaDispTitolo;
	@FXML
	private Text statoMonAmbTitolo;
	@FXML
	private ImageView dataBaseIMG;
	/**
	 * Notifications icon, disabled and dimmed by setButtonMail when Main.mail is "false", and
	 * passed to the settings controller in notSettClick.
	 */
	@FXML
	private ImageView notificheIMG;
	@FXML
	private ImageView plusIMG;
	@FXML
	private ImageView settingIMG;
	@FXML
	private ImageView monAmbIMG;
	@FXML
	private ImageView imgDisp;
	/**
	 * Each of these boxes receives its image view in setLayoutIndex. Adding a node to a new parent
	 * in JavaFX removes it from its previous one, so the icons move into these boxes.
	 */
	@FXML
	private HBox boxNot;
	@FXML
	private HBox boxDB;
	@FXML
	private HBox boxSett;
	@FXML
	private HBox boxAddSta;
	@FXML
	private HBox boxModDisp;
	@FXML
	private HBox boxGestAmb;
	@FXML
	private HBox boxModDispSens;
	@FXML
	private ImageView imgDispSens;

	public static Stage s;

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

	/**
	 * Holds the logic type recorded by the most recent setAmbiente call, or null before that runs.
	 */
	public String getLogica() {
		return logica;
	}

	public void setLogica(String logica) {
		this.logica = logica;
	}

	/**
	 * Main.mail is compared as text. "true" only re-enables the icon and leaves its opacity as it
	 * was, "false" disables it at half opacity, and any other value changes nothing. A null
	 * Main.mail throws, and initialize catches it.
	 */
	private void setButtonMail() {
		if (Main.mail.equals("true"))
			notificheIMG.setDisable(false);
		if (Main.mail.equals("false")) {
			notificheIMG.setDisable(true);
			notificheIMG.setOpacity(0.5);
		}
	}

	/**
	 * Runs once, after the FXML loader has injected the fields. Everything sits in one try, so the
	 * first exception skips every later step; for example, a throw from the Commands calls leaves
	 * the chooser empty and the company box and service state unset.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		try {
			// Must come first: it sets fileIcona, the status colours, fatto and the theme icons
			// that later steps and dialogs depend on.
			setLayoutIndex();
			// The two Commands database calls run before setButtonMail and the list and status
			// steps; a failure here skips all of them.
			Commands.dbSetVariabiliIndex();
			Commands.dbSelectVaiabiliMonAmbDiscoverIndex();
			setButtonMail();
			// These three lists are emptied before setListTemi appends to them, so a second load
			// of the index window starts from the same theme names and Si/No pairs.
			listTemiZcon.clear();
			listConfNotifiche.clear();
			listUndecoratedZcon.clear();
			// setStrumentBar only changes visibility and titles, so its order relative to
			// setMenuBar does not matter; the menus are built even when the bar is hidden.
			setStrumentBar();
			setMenuBar();
			setListTemi();
			// setAmbiente rebuilds listaAmbienti from the database before list1 is copied into the
			// chooser.
			setAmbiente();
			Commands.setIdConfigurazioneGenerale();
			// addAll copies the current entries, so later changes to list1 do not show here until
			// update or updateListMode call setItems with the list itself.
			selectMode.getItems().addAll(list1);
			// readProperties must come before setBox, which puts the derived nomeAziendaTesto into
			// the text box; in the other order the box would receive the uninitialised null value.
			readProperties();
			// setStatoServizio uses the colours that setLayoutIndex set at the top of this
			// sequence.
			setStatoServizio();
			setBox();
		} catch (Exception j) {
			// Shared error pattern used by every handler here. With showError set, a title and the
			// full stack trace are written through scriviConfigError and DialogErrorDebug.fxml is
			// shown; otherwise the trace only goes to standard error.
			if (showError) {
				try {
					// With closeAppError false, the else branch below runs and the title lists
					// class, method and line without the closing warning.
					closeAppError = false;
					String stacktrace = ExceptionUtils.getStackTrace(j);
					if (closeAppError) {
						// new Exception().getStackTrace()[0] describes the place where that new
						// exception is built, here inside this catch block. The title therefore
						// names this method and a line in this handler; where j was really thrown
						// appears only in the stack trace written as error.dettaglio.
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber()
										+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}
					// The title is written before the detail, and both are written before the
					// dialog is loaded.
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					// Neither branch matches when theme is neither chiaro nor scuro; the dialog
					// then opens decorated and without a stylesheet.
					if (theme.equals(chiaro)) {
						String css = this.getClass().getResource(lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					// The error dialog takes its icon from Main.fileIcona, not from the fileIcona
					// that setLayoutIndex sets in this class.
					stage4.getIcons().add(new Image(Main.fileIcona));
					stage4.setScene(scene4);
					// Kept above other windows so the error report is not hidden behind the index
					// window or its modal children.
					stage4.setAlwaysOnTop(true);
					stage4.show();
				} catch (Exception f) {
					// If the debug dialog itself cannot be built, only this second failure is
					// printed; j is then reported only through whatever scriviConfigError had
					// already written.
					f.printStackTrace();
				}
			} else {
				j.printStackTrace();
			}
		}
	}

	@FXML
	private void selectMode(ActionEvent event) throws SQLException, ClassNotFoundException {

	}

	/**
	 * Passes the button event on so that the opened window can be owned by the button's window.
	 */
	@FXML
	private void conferma(ActionEvent event) throws IOException, URISyntaxException {
		controlloLogicaSelezionata(event);
	}

	/**
	 * Handler for the invio button. The keyboard path uses the parameterless invio further down,
	 * which repeats the same steps.
	 */
	@FXML
	private void invio(ActionEvent event) throws IOException {
		// The relative path resolves against the process working directory. The result of delete
		// is not checked, so a file that cannot be removed goes unnoticed.
		File logFuture = new File("./logFuture.log");
		if (logFuture.exists()) {
			logFuture.delete();
		}
		try {
			// Order matters: readBox captures the typed text and setNomeAzienda writes it to the
			// database. readProperties and setBox then refill the box from strNomeAzienda, so
			// afterwards the box shows whatever that static holds, not necessarily what was typed.
			readBox();
			setNomeAzienda();
			readProperties();
			setBox();
			// MESSAGGIO DI AVVENUTO CARICAMENTO
			if (fatto) {
				Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Le modifiche sono state applicate");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				// The Alert's window is a Stage. It is fetched before showing so that initStyle,
				// which is allowed only before the first show, can still be applied.
				Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stage.getIcons().add(new Image(fileIcona));
				if (theme.equals(scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (theme.equals(chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				// A transparent stage has no platform frame; with the transparent scene fill, only
				// the DialogPane styled by myDialog is drawn.
				stage.initStyle(StageStyle.TRANSPARENT);
				stage.getScene().setFill(Color.TRANSPARENT);
				// showAndWait blocks this handler until the user closes the alert.
				dialogoAllerta.showAndWait();
			} else {
				Alert dialogoAllerta = new Alert(AlertType.WARNING, "File non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stage.getIcons().add(new Image(fileIcona));
				if (theme.equals(scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (theme.equals(chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stage.initStyle(StageStyle.TRANSPARENT);
				stage.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
		} catch (Exception e) {
			if (showError) {
				try {
					// Here closeAppError is true, so the title written below gains the line saying
					// the error will close the application.
					closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if (closeAppError) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber()
										+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (theme.equals(chiaro)) {
						String css = this.getClass().getResource(lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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
				// Without showError the user still gets an error alert, unlike the handlers that
				// only print the trace.
				e.printStackTrace();
				Alert dialogoAllerta = new Alert(AlertType.ERROR, "Errore Programma file non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stage.getIcons().add(new Image(fileIcona));
				if (theme.equals(scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (theme.equals(chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stage.initStyle(StageStyle.TRANSPARENT);
				stage.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
		}

	}

	/**
	 * Close button handler; unlike the menu's Close item, it wraps the confirmation in the error
	 * handler.
	 */
	@FXML
	private void closeApp(ActionEvent event) {
		try {
			AlertType type = AlertType.CONFIRMATION;
			Alert dialogoAllerta = new Alert(type, "Sei sicuro di voler chiudere " + Commands.titoloProgramma + "?");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			stage.getIcons().add(new Image(fileIcona));
			stage.initStyle(StageStyle.TRANSPARENT);
			stage.getScene().setFill(Color.TRANSPARENT);
			if (theme.equals(scuro)) {
				dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			if (theme.equals(chiaro)) {
				dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			Optional<ButtonType> risposta = dialogoAllerta.showAndWait();

			// OK ends the JVM at once through System.exit(0); any other button just closes the
			// alert and leaves the index window open.
			if (risposta.get() == ButtonType.OK) {
				System.exit(0);

			} else {
				dialogoAllerta.close();
			}
		} catch (Exception h) {
			if (showError) {
				try {
					closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(h);
					if (closeAppError) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber()
										+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (theme.equals(chiaro)) {
						String css = this.getClass().getResource(lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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
				h.printStackTrace();
			}
		}
	}

	/**
	 * Rebuilds listaAmbienti from a join of environments with their logic names and records one
	 * logic type in logica.
	 */
	public void setAmbiente() throws SQLException, ClassNotFoundException {
		try {
			listaAmbienti = new ArrayList<Ambiente>();
			// Each row pairs an environment id and name with the nomeLogica of the logic row that
			// its ext_id_logica points to; the INNER JOIN drops environments without a matching
			// logic row.
			String sqlCommandAmbiente = "SELECT zca.id, zca.nomeAmbiente, zcl.nomeLogica FROM zigbee_configurazioneAmbiente zca INNER JOIN zigbee_configurazioneLogica zcl ON zcl.id = zca.ext_id_logica";
			// Commands runs the query, and the loop below reads listaAmbienti right after, so this
			// call is where the list gets its entries.
			Commands.dbSelectConfigurazioneAmbiente(sqlCommandAmbiente);
			// The iterator is taken after the database call; taking it earlier would fail with a
			// concurrent modification once entries had been added.
			Iterator<Ambiente> itr = listaAmbienti.iterator();
			if (listaAmbienti.isEmpty() != true) {
				while (itr.hasNext()) {
					Ambiente ambiente = itr.next();
					// The five checks all do the same thing, so logica ends as the type of the
					// last environment whose type is one of the five. For types SalaServer, Altro,
					// ControlloAccessi in that order, it ends as ControlloAccessi; unknown types
					// leave it unchanged, and a null type throws and is caught below.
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

		} catch (Exception h) {
			// Exceptions stop here and are not rethrown, so initialize, update and updateListMode
			// carry on with whatever listaAmbienti holds.
			if (showError) {
				try {
					closeAppError = false;
					String stacktrace = ExceptionUtils.getStackTrace(h);
					if (closeAppError) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber()
										+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (theme.equals(chiaro)) {
						String css = this.getClass().getResource(lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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
				h.printStackTrace();
			}
		}
	}

	/**
	 * Opens the configuration window for the logic type named in the chooser value, after
	 * resolving the matching environment key into stanza.
	 */
	public void controlloLogicaSelezionata(ActionEvent event) throws IOException {
		try {
			// Labels are matched in the form "name (Logica: type)". For an environment named Sala
			// A with logic SalaServer, the value "Sala A (Logica: SalaServer)" selects the
			// SalaServer branch and sets stanza to that environment's key.
			String sceltaLogica = selectMode.getValue();
			if (sceltaLogica != null) {
				// The branches use contains and are independent ifs. A label holding two type
				// names, such as an environment named ControlloAccessi whose logic is SalaServer,
				// opens two windows.
				if (sceltaLogica.contains("SalaServer")) {
					for (Ambiente ambiente : listaAmbienti) {
						String confronto = ambiente.getNome() + " (Logica: " + ambiente.getTipoLogica() + ")";
						// Exact comparison; when no label matches, stanza keeps the key from an
						// earlier choice.
						if (confronto.equals(sceltaLogica)) {
							stanza = ambiente.getKey();
						}
					}
					// Only this branch clears the chooser. An empty string is not null, so
					// pressing confirm again without a new choice matches no branch and shows no
					// warning.
					selectMode.setValue("");
					// COMANDO PER APRIRE UNA NUOVA INTERFACCIA
					Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigSalaServer.fxml"));
					Scene scene = new Scene(root);
					Stage stage = new Stage();
					// These windows use the base stylesheets darkThemeBase or lightThemeBase and
					// keep normal decorations, unlike the transparent windows opened from the
					// icons.
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeBase).toExternalForm();
						scene.getStylesheets().add(css);
					}
					if (theme.equals(chiaro)) {
						String css3 = this.getClass().getResource(lightThemeBase).toExternalForm();
						scene.getStylesheets().add(css3);
					}
					// WINDOW_MODAL blocks only the owner window. The owner comes from the event
					// source, which must be a Node placed in a scene, or the cast and the lookup
					// fail.
					stage.initModality(Modality.WINDOW_MODAL);
					stage.initOwner(((Node) event.getSource()).getScene().getWindow());
					stage.setScene(scene);
					stage.setTitle(Commands.titoloProgramma);
					stage.getIcons().add(new Image(fileIcona));
					stage.show();

				}
				// Same lookup and window setup with ZigbeeConfigControlloAccessi.fxml; in this
				// branch and the ones after it, the chooser keeps its value.
				if (sceltaLogica.contains("ControlloAccessi")) {
					for (Ambiente ambiente : listaAmbienti) {
						String confronto = ambiente.getNome() + " (Logica: " + ambiente.getTipoLogica() + ")";
						if (confronto.equals(sceltaLogica)) {
							stanza = ambiente.getKey();
						}
					}
					// COMANDO PER APRIRE UNA NUOVA INTERFACCIA
					Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigControlloAccessi.fxml"));
					Scene scene = new Scene(root);
					Stage stage = new Stage();
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeBase).toExternalForm();
						scene.getStylesheets().add(css);
					}
					if (theme.equals(chiaro)) {
						String css3 = this.getClass().getResource(lightThemeBase).toExternalForm();
						scene.getStylesheets().add(css3);
					}
					stage.initModality(Modality.WINDOW_MODAL);
					stage.initOwner(((Node) event.getSource()).getScene().getWindow());
					stage.setScene(scene);
					stage.setTitle(Commands.titoloProgramma);
					stage.getIcons().add(new Image(fileIcona));
					stage.show();
				}
				// Same steps for the ControlloTensione type, loading
				// ZigbeeConfigControlloTensione.fxml.
				if (sceltaLogica.contains("ControlloTensione")) {
					for (Ambiente ambiente : listaAmbienti) {
						String confronto = ambiente.getNome() + " (Logica: " + ambiente.getTipoLogica() + ")";
						if (confronto.equals(sceltaLogica)) {
							stanza = ambiente.getKey();
						}
					}
					// COMANDO PER APRIRE UNA NUOVA INTERFACCIA
					Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigControlloTensione.fxml"));
					Scene scene = new Scene(root);
					Stage stage = new Stage();
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeBase).toExternalForm();
						scene.getStylesheets().add(css);
					}
					if (theme.equals(chiaro)) {
						String css3 = this.getClass().getResource(lightThemeBase).toExternalForm();
						scene.getStylesheets().add(css3);
					}
					stage.initModality(Modality.WINDOW_MODAL);
					stage.initOwner(((Node) event.getSource()).getScene().getWindow());
					stage.setScene(scene);
					stage.setTitle(Commands.titoloProgramma);
					stage.getIcons().add(new Image(fileIcona));
					stage.show();
				}
				// Same steps for the ControlloLuciEsterne type, loading
				// ZigbeeConfigControlloLuciEsterne.fxml.
				if (sceltaLogica.contains("ControlloLuciEsterne")) {
					for (Ambiente ambiente : listaAmbienti) {
						String confronto = ambiente.getNome() + " (Logica: " + ambiente.getTipoLogica() + ")";
						if (confronto.equals(sceltaLogica)) {
							stanza = ambiente.getKey();
						}
					}
					// COMANDO PER APRIRE UNA NUOVA INTERFACCIA
					Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigControlloLuciEsterne.fxml"));
					Scene scene = new Scene(root);
					Stage stage = new Stage();
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeBase).toExternalForm();
						scene.getStylesheets().add(css);
					}
					if (theme.equals(chiaro)) {
						String css3 = this.getClass().getResource(lightThemeBase).toExternalForm();
						scene.getStylesheets().add(css3);
					}
					stage.initModality(Modality.WINDOW_MODAL);
					stage.initOwner(((Node) event.getSource()).getScene().getWindow());
					stage.setScene(scene);
					stage.setTitle(Commands.titoloProgramma);
					stage.getIcons().add(new Image(fileIcona));
					stage.show();
				}
				// The InterruttoreTemporizzato label opens ZigbeeConfigInterruttoreTemp.fxml,
				// whose file name is shorter than the type name.
				if (sceltaLogica.contains("InterruttoreTemporizzato")) {
					for (Ambiente ambiente : listaAmbienti) {
						String confronto = ambiente.getNome() + " (Logica: " + ambiente.getTipoLogica() + ")";
						if (confronto.equals(sceltaLogica)) {
							stanza = ambiente.getKey();
						}
					}
					// COMANDO PER APRIRE UNA NUOVA INTERFACCIA
					Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigInterruttoreTemp.fxml"));
					Scene scene = new Scene(root);
					Stage stage = new Stage();
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeBase).toExternalForm();
						scene.getStylesheets().add(css);
					}
					if (theme.equals(chiaro)) {
						String css3 = this.getClass().getResource(lightThemeBase).toExternalForm();
						scene.getStylesheets().add(css3);
					}
					stage.initModality(Modality.WINDOW_MODAL);
					stage.initOwner(((Node) event.getSource()).getScene().getWindow());
					stage.setScene(scene);
					stage.setTitle(Commands.titoloProgramma);
					stage.getIcons().add(new Image(fileIcona));
					stage.show();
				}
			} else {
				// Reached only when the value is null, that is, when nothing was ever chosen; the
				// empty string left by the SalaServer branch does not get here.
				Alert dialogoAllerta = new Alert(AlertType.WARNING, "Non hai selezionato nessuna stanza da configurare");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stage.getIcons().add(new Image(fileIcona));
				if (theme.equals(scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (theme.equals(chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stage.initStyle(StageStyle.TRANSPARENT);
				stage.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
		} catch (Exception l) {
			if (showError) {
				try {
					closeAppError = false;
					String stacktrace = ExceptionUtils.getStackTrace(l);
					if (closeAppError) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber()
										+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (theme.equals(chiaro)) {
						String css = this.getClass().getResource(lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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
				l.printStackTrace();
				// Without showError, an error alert follows the printed trace.
				Alert dialogoAllerta = new Alert(AlertType.ERROR,
						"File non aggiornato\nSe non vuoi un dispositivo devi togli la spunta");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(Main.fileIcona));
				if (theme.equals(scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (theme.equals(chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
		}
	}

	/**
	 * Copies nomeAziendaTesto into the field; readProperties must have run first.
	 */
	public void setBox() {
		nomeAziendaBox.setText(nomeAziendaTesto);
	}

	/**
	 * Maps a null strNomeAzienda to an empty string so that setBox never gets null; this body
	 * throws none of the declared exceptions.
	 */
	public void readProperties() throws SQLException, ClassNotFoundException {
		if (strNomeAzienda != null) {
			nomeAziendaTesto = strNomeAzienda;
		} else {
			nomeAziendaTesto = "";
		}

	}

	/**
	 * Stores the field text for setNomeAzienda and turns a null into an empty string, so the saved
	 * value is never null.
	 */
	public void readBox() {
		nomeAzienda = nomeAziendaBox.getText();
		if (nomeAzienda == null) {
			nomeAzienda = "";
		}

	}

	/**
	 * Saves nomeAzienda into the nome_azienda column; readBox must have run first, or a null would
	 * be saved as the text null.
	 */
	public void setNomeAzienda() throws IOException, SQLException, ClassNotFoundException {
		scriviQueryVariabileAmbiente("nome_azienda", nomeAzienda);
	}

	/**
	 * Builds and runs an UPDATE on zigbee_configurazioneGenerale. chiave goes into the statement
	 * unescaped, so callers must pass a fixed column name.
	 */
	public void scriviQueryVariabileAmbiente(String chiave, String valore)
			throws SQLException, ClassNotFoundException {
		// Raddoppia barre rovesciate e apici così che il valore resti dentro la stringa SQL
		String valoreSicuro = valore != null ? valore.replace("\\", "\\\\").replace("'", "''") : null;
		// For example, valore Casa dell'Orto becomes 'Casa dell''Orto' in the statement, and a
		// null valore is concatenated as 'null'. The row is selected by
		// ZigbeeNotificheController.idConfGenerale, which must already hold the general
		// configuration id.
		String command = "UPDATE zigbee_configurazioneGenerale SET " + chiave + " = '" + valoreSicuro
				+ "' WHERE id = '" + ZigbeeNotificheController.idConfGenerale + "'";
		Commands.dbUpdateVariabileAmbiente(command);
	}

	/**
	 * Delegates to Commands.dbSelectVersione; checkUpdate calls it after downloadVersione and then
	 * compares Commands.strUltimaVersioneConf.
	 */
	public void versione() throws SQLException, ClassNotFoundException, MalformedURLException, IOException {
		Commands.dbSelectVersione();
	}

	/**
	 * Clears first so that repeated openings of the list do not repeat devices; addAll copies the
	 * current contents of listaDispositivi.
	 */
	public void riempiTendinaDispositivi() {
		selectDisp.getItems().clear();
		selectDisp.getItems().addAll(listaDispositivi);
	}

	@FXML
	private void selectDisp(ActionEvent event) throws ClassNotFoundException, SQLException {

	}

	/**
	 * Stores the chosen device name and opens the maintenance window for it, owned by the clicked
	 * control's window.
	 */
	@FXML
	private void modificaDisp(ActionEvent event) throws IOException {
		nomeDispScelto = selectDisp.getValue();
		if (nomeDispScelto != null) {
			// The name is saved in nomeDispScelto before the chooser is reset. The empty string
			// left behind is not null, so a second click without a new choice opens the window
			// with an empty name.
			selectDisp.setValue("");
			// COMANDO PER APRIRE UNA NUOVA
			// INTERFACCIA
			Parent root = FXMLLoader.load(getClass().getResource("manutenzioneDispositivi.fxml"));
			Scene scene = new Scene(root);
			Stage stage = new Stage();
			if (theme.equals(scuro)) {
				String css = this.getClass().getResource(darkThemeCss).toExternalForm();
				scene.getStylesheets().add(css);
			}
			if (theme.equals(chiaro)) {
				String css = this.getClass().getResource(lightThemeCss).toExternalForm();
				scene.getStylesheets().add(css);
			}
			// Transparent, undecorated window; initStyle has to come before show.
			stage.initStyle(StageStyle.TRANSPARENT);
			scene.setFill(Color.TRANSPARENT);
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(((Node) event.getSource()).getScene().getWindow());
			stage.setScene(scene);
			stage.getIcons().add(new Image(fileIcona));
			stage.show();
		} else {
			// A null value means no device was chosen, so a warning replaces the window.
			Alert dialogoPosizioneDisp = new Alert(AlertType.WARNING,
					"Non hai selezionato nessun dispositivo\nda configurare");
			DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
			Stage stage = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
			stage.getIcons().add(new Image(fileIcona));
			if (theme.equals(scuro)) {
				dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			if (theme.equals(chiaro)) {
				dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			stage.initStyle(StageStyle.TRANSPARENT);
			stage.getScene().setFill(Color.TRANSPARENT);
			dialogoPosizioneDisp.showAndWait();

		}
	}

	/**
	 * Reloads devices from the database through Commands, then copies them into the chooser.
	 */
	private void riempiTendinaDisp() throws ClassNotFoundException, SQLException {
		Commands.dbRiempiListaDispositivo();
		riempiTendinaDispositivi();

	}

	/**
	 * Runs on every mouse event this handler is wired to, so each opening re-queries the database.
	 */
	@FXML
	private void listaTendina(MouseEvent event) throws ClassNotFoundException, SQLException {
		riempiTendinaDisp();
	}

	/**
	 * Appends fixed entries and never clears. Callers that want a single copy must clear the lists
	 * first, as initialize does for three of them.
	 */
	private static void setListTemi() {
		// Chiaro, Scuro, Automatico
		listTemiZcon.add("Chiaro");
		listTemiZcon.add("Scuro");
		listTemiZcon.add("Automatico");
		listUndecoratedZcon.add("Si");
		listUndecoratedZcon.add("No");
		listMailZcon.add("Si");
		listMailZcon.add("No");
		listMailLogInfo.add("Si");
		listMailLogInfo.add("No");
		listConfNotifiche.add("Si");
		listConfNotifiche.add("No");
	}

	@FXML
	private void barOption(MouseEvent event) {
	}

	/**
	 * Creates the File, About and Info menus and attaches a handler to each item; calling this
	 * twice would add the menus twice.
	 */
	private void setMenuBar() {

		Menu file = new Menu("File");
		MenuItem options = new MenuItem("Settings");
		MenuItem save = new MenuItem("Save");
		MenuItem refresh = new MenuItem("Refresh");
		MenuItem close = new MenuItem("Close");
		// File lists Save, Refresh and Close, with Settings added last.
		file.getItems().add(save);
		file.getItems().add(refresh);
		file.getItems().add(close);
		file.getItems().add(options);

		Menu about = new Menu("About");
		MenuItem cUpdate = new MenuItem("Controllo Aggiornamenti");
		MenuItem restart = new MenuItem("Restart ZCon");
		MenuItem help = new MenuItem("Help");
		about.getItems().add(cUpdate);
		about.getItems().add(restart);
		about.getItems().add(help);

		Menu log = new Menu("Info");
		MenuItem zcon = new MenuItem("ZCon Log");
		MenuItem future = new MenuItem("Future Update");
		MenuItem configurazione = new MenuItem("Configurazione");
		log.getItems().add(zcon);
		log.getItems().add(future);
		log.getItems().add(configurazione);

		barOption.getMenus().add(file);
		barOption.getMenus().add(about);
		barOption.getMenus().add(log);

		// Opens log.fxml sized to the primary screen's visual bounds, the area without task bars
		// or docks, under the title Changelog.
		zcon.setOnAction(e -> {
			try {
				Parent root = FXMLLoader.load(getClass().getResource("log.fxml"));
				root.setFocusTraversable(true);
				Scene scene = new Scene(root);
				Stage stage = new Stage();
				if (theme.equals(scuro)) {
					String css = this.getClass().getResource(darkThemeCss).toExternalForm();
					scene.getStylesheets().add(css);
				}
				if (theme.equals(chiaro)) {
					String css = this.getClass().getResource(lightThemeCss).toExternalForm();
					scene.getStylesheets().add(css);
				}
				Screen screen = Screen.getPrimary();
				Rectangle2D bounds = screen.getVisualBounds();
				stage.setX(bounds.getMinX());
				stage.setY(bounds.getMinY());
				stage.setWidth(bounds.getWidth());
				stage.setHeight(bounds.getHeight());
				stage.setScene(scene);
				stage.setTitle("Changelog");
				stage.getIcons().add(new Image(fileIcona));
				stage.show();
			} catch (Exception j) {
				if (showError) {
					try {
						// Menu handlers use the same report path; a lambda cannot declare checked
						// exceptions, so each one catches its own.
						closeAppError = false;
						String stacktrace = ExceptionUtils.getStackTrace(j);
						if (closeAppError) {
							Commands.scriviConfigError("error.titolo",
									"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
											+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
											+ new Exception().getStackTrace()[0].getLineNumber()
											+ "\nQuesto errore chiuderà l'applicazione");
						} else {
							Commands.scriviConfigError("error.titolo",
									"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
											+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
											+ new Exception().getStackTrace()[0].getLineNumber());
						}
						Commands.scriviConfigError("error.dettaglio", stacktrace);
						FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
						Scene scene4 = new Scene(loader.load());
						Stage stage4 = new Stage();
						if (theme.equals(chiaro)) {
							String css = this.getClass().getResource(lightThemeCss).toExternalForm();
							scene4.getStylesheets().add(css);
							stage4.initStyle(StageStyle.TRANSPARENT);
							scene4.setFill(Color.TRANSPARENT);
						}
						if (theme.equals(scuro)) {
							String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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
					j.printStackTrace();
				}
			}
		});
		// Shows which configuration file Main.fileConfig names, in an information alert.
		configurazione.setOnAction(e -> {
			try {
				Alert dialogoAllerta = new Alert(AlertType.INFORMATION,
						"Il file di configurazione scelto è: " + Main.fileConfig);
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(fileIcona));
				if (theme.equals(scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (theme.equals(chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			} catch (Exception j) {
				if (showError) {
					try {
						closeAppError = false;
						String stacktrace = ExceptionUtils.getStackTrace(j);
						if (closeAppError) {
							Commands.scriviConfigError("error.titolo",
									"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
											+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
											+ new Exception().getStackTrace()[0].getLineNumber()
											+ "\nQuesto errore chiuderà l'applicazione");
						} else {
							Commands.scriviConfigError("error.titolo",
									"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
											+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
											+ new Exception().getStackTrace()[0].getLineNumber());
						}
						Commands.scriviConfigError("error.dettaglio", stacktrace);
						FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
						Scene scene4 = new Scene(loader.load());
						Stage stage4 = new Stage();
						if (theme.equals(chiaro)) {
							String css = this.getClass().getResource(lightThemeCss).toExternalForm();
							scene4.getStylesheets().add(css);
							stage4.initStyle(StageStyle.TRANSPARENT);
							scene4.setFill(Color.TRANSPARENT);
						}
						if (theme.equals(scuro)) {
							String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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
					j.printStackTrace();
				}
			}
		});
		// future.fxml opens application-modal with no owner, which blocks input to every other
		// window of the application until it closes.
		future.setOnAction(e -> {
			try {
				Parent root = FXMLLoader.load(getClass().getResource("future.fxml"));
				Scene scene = new Scene(root);
				Stage stage = new Stage();
				if (theme.equals(scuro)) {
					String css = this.getClass().getResource(darkThemeCss).toExternalForm();
					scene.getStylesheets().add(css);
				}
				if (theme.equals(chiaro)) {
					String css = this.getClass().getResource(lightThemeCss).toExternalForm();
					scene.getStylesheets().add(css);
				}
				stage.initStyle(StageStyle.TRANSPARENT);
				scene.setFill(Color.TRANSPARENT);
				stage.initModality(Modality.APPLICATION_MODAL);
				stage.setResizable(true);
				stage.setScene(scene);
				stage.getIcons().add(new Image(fileIcona));
				stage.show();
			} catch (Exception j) {
				if (showError) {
					try {
						closeAppError = false;
						String stacktrace = ExceptionUtils.getStackTrace(j);
						if (closeAppError) {
							Commands.scriviConfigError("error.titolo",
									"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
											+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
											+ new Exception().getStackTrace()[0].getLineNumber()
											+ "\nQuesto errore chiuderà l'applicazione");
						} else {
							Commands.scriviConfigError("error.titolo",
									"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
											+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
											+ new Exception().getStackTrace()[0].getLineNumber());
						}
						Commands.scriviConfigError("error.dettaglio", stacktrace);
						FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
						Scene scene4 = new Scene(loader.load());
						Stage stage4 = new Stage();
						if (theme.equals(chiaro)) {
							String css = this.getClass().getResource(lightThemeCss).toExternalForm();
							scene4.getStylesheets().add(css);
							stage4.initStyle(StageStyle.TRANSPARENT);
							scene4.setFill(Color.TRANSPARENT);
						}
						if (theme.equals(scuro)) {
							String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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
					j.printStackTrace();
				}
			}
		});
		// Same settings window as impo and the keyboard shortcut; unlike notSettClick, it does not
		// hand notificheIMG to the settings controller.
		options.setOnAction(e -> {
			try {
				Parent root = FXMLLoader.load(getClass().getResource("settingZCon.fxml"));
				Scene scene = new Scene(root);
				Stage stage = new Stage();
				if (theme.equals(scuro)) {
					String css = this.getClass().getResource(darkThemeCss).toExternalForm();
					scene.getStylesheets().add(css);
				}
				if (theme.equals(chiaro)) {
					String css = this.getClass().getResource(lightThemeCss).toExternalForm();
					scene.getStylesheets().add(css);
				}
				stage.initStyle(StageStyle.TRANSPARENT);
				scene.setFill(Color.TRANSPARENT);
				stage.initModality(Modality.APPLICATION_MODAL);
				stage.setResizable(true);
				stage.setScene(scene);
				stage.getIcons().add(new Image(fileIcona));
				stage.show();
			} catch (Exception l) {
				if (showError) {
					try {
						closeAppError = false;
						String stacktrace = ExceptionUtils.getStackTrace(l);
						if (closeAppError) {
							Commands.scriviConfigError("error.titolo",
									"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
											+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
											+ new Exception().getStackTrace()[0].getLineNumber()
											+ "\nQuesto errore chiuderà l'applicazione");
						} else {
							Commands.scriviConfigError("error.titolo",
									"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
											+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
											+ new Exception().getStackTrace()[0].getLineNumber());
						}
						Commands.scriviConfigError("error.dettaglio", stacktrace);
						FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
						Scene scene4 = new Scene(loader.load());
						Stage stage4 = new Stage();
						if (theme.equals(chiaro)) {
							String css = this.getClass().getResource(lightThemeCss).toExternalForm();
							scene4.getStylesheets().add(css);
							stage4.initStyle(StageStyle.TRANSPARENT);
							scene4.setFill(Color.TRANSPARENT);
						}
						if (theme.equals(scuro)) {
							String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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
					l.printStackTrace();
				}
			}
		});
		// Save and Refresh reuse save and update, so they follow the same order of steps as the
		// button and key handlers.
		save.setOnAction(e -> {
			save();
		});
		refresh.setOnAction(e -> {
			update();
		});
		// Same confirmation as closeApp, but without a try, so an exception here propagates to the
		// JavaFX event dispatch.
		close.setOnAction(e -> {
			AlertType type = AlertType.CONFIRMATION;
			Alert dialogoAllerta = new Alert(type, "Sei sicuro di voler chiudere " + Commands.titoloProgramma + "?");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			stage.getIcons().add(new Image(fileIcona));
			if (theme.equals(scuro)) {
				dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			if (theme.equals(chiaro)) {
				dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			stage.initStyle(StageStyle.TRANSPARENT);
			stage.getScene().setFill(Color.TRANSPARENT);
			Optional<ButtonType> risposta = dialogoAllerta.showAndWait();

			if (risposta.get() == ButtonType.OK) {
				System.exit(0);

			} else {
				dialogoAllerta.close();
			}
		});
		// checkUpdate runs first. The local version file is deleted only after it returns, once
		// the information alert is closed or the version window has been shown, and only when
		// sistemaOperativo is "ios" or "win".
		cUpdate.setOnAction(e -> {
			try {
				checkUpdate();
				if (sistemaOperativo.equals("ios")) {
					File version = new File("./zigbee-macOS.version");
					if (version.exists())
						version.delete();
				}
				if (sistemaOperativo.equals("win")) {
					File version = new File("./zigbee-win.version");
					if (version.exists())
						version.delete();
				}

			} catch (Exception j) {
				if (showError) {
					try {
						closeAppError = false;
						String stacktrace = ExceptionUtils.getStackTrace(j);
						if (closeAppError) {
							Commands.scriviConfigError("error.titolo",
									"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
											+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
											+ new Exception().getStackTrace()[0].getLineNumber()
											+ "\nQuesto errore chiuderà l'applicazione");
						} else {
							Commands.scriviConfigError("error.titolo",
									"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
											+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
											+ new Exception().getStackTrace()[0].getLineNumber());
						}
						Commands.scriviConfigError("error.dettaglio", stacktrace);
						FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
						Scene scene4 = new Scene(loader.load());
						Stage stage4 = new Stage();
						if (theme.equals(chiaro)) {
							String css = this.getClass().getResource(lightThemeCss).toExternalForm();
							scene4.getStylesheets().add(css);
							stage4.initStyle(StageStyle.TRANSPARENT);
							scene4.setFill(Color.TRANSPARENT);
						}
						if (theme.equals(scuro)) {
							String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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
					// Without showError, a warning tells the user that the version check failed.
					j.printStackTrace();
					Alert dialogoAllerta = new Alert(AlertType.WARNING, "Non sono riuscito a controllare la versione");
					DialogPane dialogPane = dialogoAllerta.getDialogPane();
					Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
					stage.getIcons().add(new Image(fileIcona));
					if (theme.equals(scuro)) {
						dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
						dialogPane.getStyleClass().add("myDialog");
					}
					if (theme.equals(chiaro)) {
						dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
						dialogPane.getStyleClass().add("myDialog");
					}
					stage.initStyle(StageStyle.TRANSPARENT);
					stage.getScene().setFill(Color.TRANSPARENT);
					dialogoAllerta.showAndWait();
				}
			}
		});

		// Asks for confirmation and restarts through an OS-specific script; the version string is
		// appended directly after the name in the question.
		restart.setOnAction(e -> {

			// DIALOGO DI CONFERMA USANDO UN ALERT
			Alert conferma = new Alert(AlertType.CONFIRMATION,
					"Sei sicuro di voler riavviare ZCon" + Main.strVersionePropertiesConf + "?");
			DialogPane dialogPane = conferma.getDialogPane();
			Stage stage = (Stage) conferma.getDialogPane().getScene().getWindow();
			stage.getIcons().add(new Image(fileIcona));
			if (theme.equals(scuro)) {
				dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			if (theme.equals(chiaro)) {
				dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			stage.initStyle(StageStyle.TRANSPARENT);
			stage.getScene().setFill(Color.TRANSPARENT);
			Optional<ButtonType> rispostaConferma = conferma.showAndWait();

			// Only "ios" and "win" are handled, so for other values OK does nothing. Failures
			// thrown by the restart methods are ignored here, although those methods report their
			// own IO errors.
			if (rispostaConferma.get() == ButtonType.OK) {
				if (sistemaOperativo.equals("ios")) {
					try {
						restartProgramIOS();
					} catch (Exception e1) {
					}
				}
				if (sistemaOperativo.equals("win")) {
					try {
						restartProgramWIN();
					} catch (Exception e1) {
					}
				}
			} else {
				conferma.close();
			}
		});

		help.setOnAction(e -> {
			try {
				// Opens the manual in the default browser; any failure, for instance Desktop not
				// being supported on the platform, is swallowed.
				Desktop desktop = java.awt.Desktop.getDesktop();
				URI oURL = new URI("https://docs.example/zigbee/pdf/ManualeZCon.pdf");
				desktop.browse(oURL);
			} catch (Exception e1) {
			}
		});
	}

	/**
	 * Menu version of invio without the deletion of logFuture.log; its alerts speak of saving.
	 */
	private void save() {
		try {
			// Same order as invio: read the box, write to the database, reload strNomeAzienda into
			// nomeAziendaTesto, refill the box.
			readBox();
			setNomeAzienda();
			readProperties();
			setBox();
			// MESSAGGIO DI AVVENUTO CARICAMENTO
			if (fatto) {
				Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Salvataggio effettuato con successo");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(fileIcona));
				if (theme.equals(scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (theme.equals(chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			} else {
				Alert dialogoAllerta = new Alert(AlertType.WARNING, "File non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(fileIcona));
				if (theme.equals(scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (theme.equals(chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
		} catch (Exception e) {
			// Same report path as the other handlers; without showError, an error alert follows
			// the printed trace.
			if (showError) {
				try {
					closeAppError = false;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if (closeAppError) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber()
										+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (theme.equals(chiaro)) {
						String css = this.getClass().getResource(lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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
				stageD.getIcons().add(new Image(fileIcona));
				if (theme.equals(scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (theme.equals(chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
		}
	}

	/**
	 * Full reload triggered by the Refresh item and the reload key. It resets icons, re-reads
	 * database values and lists, and refreshes the chooser, the company box and the service state.
	 */
	public void update() {
		try {
			// Compares with the literal "dark", not with scuro; any other value picks the D icon
			// set.
			if (theme.equals("dark")) {
				dataBaseIMG.setImage(new Image("img/icon.index/dataBaseL.png"));
				notificheIMG.setImage(new Image("img/icon.index/notificheL.png"));
				plusIMG.setImage(new Image("img/icon.index/plusL.png"));
				settingIMG.setImage(new Image("img/settingL.png"));
				monAmbIMG.setImage(new Image("img/icon.index/monAmbL.png"));
				imgDisp.setImage(new Image("img/icon.dispositivo/lightOFF-L.png"));
				imgDispSens.setImage(new Image("img/icon.dispositivo/sensor-L.png"));
			} else {
				dataBaseIMG.setImage(new Image("img/icon.index/dataBaseD.png"));
				notificheIMG.setImage(new Image("img/icon.index/notificheD.png"));
				plusIMG.setImage(new Image("img/icon.index/plusD.png"));
				settingIMG.setImage(new Image("img/settingD.png"));
				monAmbIMG.setImage(new Image("img/icon.index/monAmbD.png"));
				imgDisp.setImage(new Image("img/icon.dispositivo/lightOFF-D.png"));
				imgDispSens.setImage(new Image("img/icon.dispositivo/sensor-D.png"));
			}
			// Same database calls as initialize, in the same order.
			Commands.dbSetVariabiliIndex();
			Commands.dbSelectVaiabiliMonAmbDiscoverIndex();
			// list1 is cleared before setAmbiente. setItems then makes selectMode show list1
			// itself, so later changes to that list appear without another copy.
			list1.clear();
			listTemiZcon.clear();
			listUndecoratedZcon.clear();
			setListTemi();
			setAmbiente();
			Commands.setIdConfigurazioneGenerale();
			selectMode.setItems(list1);
			// readProperties comes before setBox, and setStatoServizio near the end, as in
			// initialize.
			readProperties();
			setStatoServizio();
			setBox();
			// MESSAGGIO DI AVVENUTO CARICAMENTO
			if (fatto) {
				Alert dialogoAllerta = new Alert(AlertType.INFORMATION,
						"Il programma è stato aggiornato completamente");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(fileIcona));
				if (theme.equals(scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (theme.equals(chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			} else {
				Alert dialogoAllerta = new Alert(AlertType.WARNING, "File non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(fileIcona));
				if (theme.equals(scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (theme.equals(chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
		} catch (Exception e) {
			// Report path as above; without showError, an error alert follows.
			if (showError) {
				try {
					closeAppError = false;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if (closeAppError) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber()
										+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (theme.equals(chiaro)) {
						String css = this.getClass().getResource(lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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
				stageD.getIcons().add(new Image(fileIcona));
				if (theme.equals(scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (theme.equals(chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}

				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
		}
	}

	/**
	 * Fetches the latest version and compares it with the installed one by plain string equality,
	 * so any difference opens versionZCon.fxml.
	 */
	private void checkUpdate() throws SQLException, ClassNotFoundException, IOException {
		Commands.downloadVersione();
		versione();
		// For example, "1.2.0" against "1.2" counts as different and opens the window, and so does
		// a remote value older than the local one. Equal strings show the already-installed alert,
		// and a null strUltimaVersioneConf throws into the cUpdate handler.
		if (Commands.strUltimaVersioneConf.equals(strVersionePropertiesConf) != true) {
			Parent root6 = FXMLLoader.load(getClass().getResource("versionZCon.fxml"));
			Scene scene6 = new Scene(root6);
			Stage stage6 = new Stage();
			if (theme.equals(scuro)) {
				String css = this.getClass().getResource(darkThemeCss).toExternalForm();
				scene6.getStylesheets().add(css);
			}
			if (theme.equals(chiaro)) {
				String css = this.getClass().getResource(lightThemeCss).toExternalForm();
				scene6.getStylesheets().add(css);
			}
			stage6.initStyle(StageStyle.TRANSPARENT);
			scene6.setFill(Color.TRANSPARENT);
			// Application-modal, so the rest of the application waits for this window.
			stage6.initModality(Modality.APPLICATION_MODAL);
			stage6.setResizable(true);
			stage6.getIcons().add(new Image(fileIcona));
			stage6.setScene(scene6);
			stage6.show();

		} else {
			Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "L'ultima versione è già installata");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(fileIcona));
			if (theme.equals(scuro)) {
				dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			if (theme.equals(chiaro)) {
				dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			stageD.initStyle(StageStyle.TRANSPARENT);
			stageD.getScene().setFill(Color.TRANSPARENT);

			dialogoAllerta.showAndWait();
		}
	}

	/**
	 * Writes autoStart.sh into the dirZCon directory read from the configuration, starts it with
	 * sh and ends this JVM.
	 */
	private void restartProgramIOS() throws IOException, URISyntaxException {
		String path = Commands.leggiConfig("dirZCon");
		String itsFileLocation = path;
		try {
			// The script starts the jar in the background with &, so sh can exit while the new JVM
			// keeps running; the jar path is quoted to survive spaces in the directory.
			BufferedWriter fileOut = new BufferedWriter(new FileWriter(path + "/autoStart.sh"));
			fileOut.write("#!/bin/sh\n");
			fileOut.write("java -jar \"" + itsFileLocation + "/ZCon.jar\" &\n");
			fileOut.write("exit\n");
			fileOut.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		Runtime runtime = Runtime.getRuntime();
		try {
			// The array form passes the script path as a single argument, so spaces in it need no
			// shell quoting; System.exit follows at once and does not wait for the script.
			runtime.exec(new String[]{"sh", path + "/autoStart.sh"});
			System.exit(0);
		} catch (IOException e) {
			// closeAppError is true here, so the title carries the closing warning.
			if (showError) {
				try {
					closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if (closeAppError) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber()
										+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (theme.equals(chiaro)) {
						String css = this.getClass().getResource(lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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

	/**
	 * Windows counterpart: writes autoStart.bat into dirZCon and launches it through cmd before
	 * exiting.
	 */
	private void restartProgramWIN() {
		String path = Commands.leggiConfig("dirZCon");
		String itsFileLocation = path + "\\";
		try {
			BufferedWriter fileOut = new BufferedWriter(new FileWriter(path + "\\autoStart.bat"));
			// cd\ moves to the root of the current drive, then the script enters the directory and
			// runs the executable there.
			fileOut.write("cd\\\n");
			// cd without /d does not switch drives, so the directory must be on the drive the
			// script starts on.
			fileOut.write("cd " + itsFileLocation + "\n");
			fileOut.write("ZCon.exe\n");
			fileOut.write("exit\n");
			fileOut.close();
		} catch (IOException e1) {
			if (showError) {
				try {
					closeAppError = false;
					String stacktrace = ExceptionUtils.getStackTrace(e1);
					if (closeAppError) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber()
										+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (theme.equals(chiaro)) {
						String css = this.getClass().getResource(lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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
				e1.printStackTrace();
			}
		}
		Runtime runtime = Runtime.getRuntime();
		try {
			// start treats its first quoted argument as the window title, so the empty "" comes
			// first and the quoted script path is taken as the command to run.
			runtime.exec(new String[]{"cmd", "/c", "start", "\"\"", "\"" + path + "\\autoStart.bat\""});
			System.exit(0);
		} catch (IOException e) {
			if (showError) {
				try {
					closeAppError = false;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if (closeAppError) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber()
										+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (theme.equals(chiaro)) {
						String css = this.getClass().getResource(lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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

	/**
	 * Shows the custom title area only for an undecorated window. When undecorated is "true", it
	 * reveals the logo and version and picks the title Text that suits the theme; any other value
	 * hides the menu bar.
	 */
	private void setStrumentBar() {
		if (undecorated.equals("true")) {
			titoloAppDark.setText("ZCon");
			titoloAppWhite.setText("ZCon");
			logo.setVisible(true);
			// The dark theme shows the white title and the light theme the dark one; for any other
			// theme, both Texts keep their FXML visibility.
			if (theme.equals(scuro)) {
				logo.setImage(new Image("img/icon.index/ZigbeeConfig.png"));
				titoloAppDark.setVisible(false);
				titoloAppWhite.setVisible(true);
			}
			if (theme.equals(chiaro)) {
				logo.setImage(new Image("img/icon.index/ZigbeeConfigNera.png"));
				titoloAppDark.setVisible(true);
				titoloAppWhite.setVisible(false);
			}
			valueVersionTitolo.setText(strVersionePropertiesConf);
		} else {
			barOption.setVisible(false);
		}

	}

	/**
	 * Key handler for the index window. The reload and escape keys are fixed KeyCodes in Commands,
	 * while the save, settings and add-room combinations depend on sistemaOperativo.
	 */
	@FXML
	private void keyPressed(KeyEvent event) throws IOException {
		// The checks are independent ifs, so one key event runs every action whose key or
		// combination matches it.
		if (event.getCode() == Commands.reload) {
			update();
		}
		if (event.getCode() == Commands.escape) {
			exit();
		}
		if (sistemaOperativo.equals("ios")) {
			if (Commands.keyCombSaveIOS.match(event)) {
				invio();
			}
		}
		if (sistemaOperativo.equals("win")) {
			if (Commands.keyCombSaveWIN.match(event)) {
				invio();
			}
		}
		if (sistemaOperativo.equals("ios")) {
			if (Commands.keyCombSettingsIOS.match(event)) {
				impo();
			}
		}
		if (sistemaOperativo.equals("win")) {
			if (Commands.keyCombSettingsWIN.match(event)) {
				impo();
			}
		}
		if (sistemaOperativo.equals("ios")) {
			if (Commands.keyCombAggiungiIOS.match(event)) {
				// The KeyEvent's source is the node the handler is registered on, and that node's
				// window becomes the owner of the add-room dialog.
				aggiungiStanzaSco(event);
			}
		}
		if (sistemaOperativo.equals("win")) {
			if (Commands.keyCombAggiungiWIN.match(event)) {
				aggiungiStanzaSco(event);
			}
		}
	}

	/**
	 * Same window as aggiungiStanza, but it takes any Event so that the key handler can call it;
	 * the event source must be a Node in a scene.
	 */
	private void aggiungiStanzaSco(Event event) throws IOException {
		Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigAggiungiStanza.fxml"));
		Scene scene = new Scene(root);
		Stage stage = new Stage();
		if (theme.equals(scuro)) {
			String css = this.getClass().getResource(darkThemeCss).toExternalForm();
			scene.getStylesheets().add(css);
		}
		if (theme.equals(chiaro)) {
			String css = this.getClass().getResource(lightThemeCss).toExternalForm();
			scene.getStylesheets().add(css);
		}
		stage.initStyle(StageStyle.TRANSPARENT);
		scene.setFill(Color.TRANSPARENT);
		stage.initModality(Modality.WINDOW_MODAL);
		stage.initOwner(((Node) event.getSource()).getScene().getWindow());
		stage.setScene(scene);
		stage.setTitle(Commands.titoloProgramma);
		stage.getIcons().add(new Image(fileIcona));
		stage.show();
	}

	/**
	 * Settings window shown application-modal without an owner; failures go through the shared
	 * report path.
	 */
	private void impo() {
		try {
			Parent root = FXMLLoader.load(getClass().getResource("settingZCon.fxml"));
			Scene scene = new Scene(root);
			Stage stage = new Stage();
			if (theme.equals(scuro)) {
				String css = this.getClass().getResource(darkThemeCss).toExternalForm();
				scene.getStylesheets().add(css);
			}
			if (theme.equals(chiaro)) {
				String css = this.getClass().getResource(lightThemeCss).toExternalForm();
				scene.getStylesheets().add(css);
			}
			stage.initStyle(StageStyle.TRANSPARENT);
			scene.setFill(Color.TRANSPARENT);
			stage.initModality(Modality.APPLICATION_MODAL);
			stage.setResizable(true);
			stage.setScene(scene);
			stage.getIcons().add(new Image(fileIcona));
			stage.show();
		} catch (Exception l) {
			if (showError) {
				try {
					closeAppError = false;
					String stacktrace = ExceptionUtils.getStackTrace(l);
					if (closeAppError) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber()
										+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (theme.equals(chiaro)) {
						String css = this.getClass().getResource(lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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
				l.printStackTrace();
			}
		}
	}

	/**
	 * Confirmation used by the escape key; OK ends the JVM, and anything else closes the alert.
	 */
	private void exit() {
		AlertType type = AlertType.CONFIRMATION;
		Alert dialogoAllerta = new Alert(type, "Sei sicuro di voler chiudere " + Commands.titoloProgramma + "?");
		DialogPane dialogPane = dialogoAllerta.getDialogPane();
		Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
		stage.getIcons().add(new Image(fileIcona));
		if (theme.equals(scuro)) {
			dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
			dialogPane.getStyleClass().add("myDialog");
		}
		if (theme.equals(chiaro)) {
			dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
			dialogPane.getStyleClass().add("myDialog");
		}
		stage.initStyle(StageStyle.TRANSPARENT);
		stage.getScene().setFill(Color.TRANSPARENT);
		Optional<ButtonType> risposta = dialogoAllerta.showAndWait();

		if (risposta.get() == ButtonType.OK) {
			System.exit(0);

		} else {
			dialogoAllerta.close();
		}
	}

	/**
	 * Keyboard copy of the invio button handler, with the same file deletion, save order and
	 * alerts.
	 */
	private void invio() {
		File logFuture = new File("./logFuture.log");
		if (logFuture.exists()) {
			logFuture.delete();
		}
		try {
			readBox();
			setNomeAzienda();
			readProperties();
			setBox();
			if (fatto) {
				Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Le modifiche sono state applicate");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stage.getIcons().add(new Image(fileIcona));
				if (theme.equals(scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (theme.equals(chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stage.initStyle(StageStyle.TRANSPARENT);
				stage.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			} else {
				Alert dialogoAllerta = new Alert(AlertType.WARNING, "File non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stage.getIcons().add(new Image(fileIcona));
				if (theme.equals(scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (theme.equals(chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stage.initStyle(StageStyle.TRANSPARENT);
				stage.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
		} catch (Exception e) {
			if (showError) {
				try {
					// As in the button version, closeAppError is true, so the title carries the
					// closing warning.
					closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if (closeAppError) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber()
										+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (theme.equals(chiaro)) {
						String css = this.getClass().getResource(lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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
				Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stage.getIcons().add(new Image(fileIcona));
				if (theme.equals(scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if (theme.equals(chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}

				stage.initStyle(StageStyle.TRANSPARENT);
				stage.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
		}
	}

	/**
	 * Rebuilds the chooser. Both the list and the combo items are cleared, setAmbiente refills
	 * listaAmbienti, and setItems binds selectMode to list1 itself.
	 */
	public void updateListMode() throws SQLException, ClassNotFoundException, IOException {
		list1.clear();
		selectMode.getItems().clear();
		setAmbiente();
		selectMode.setItems(list1);
	}

	@FXML
	private void clickTendinaMode(MouseEvent event) {
		// Each mouse event on the chooser re-queries the database, so new environments appear
		// without a full refresh.
		try {
			updateListMode();
		} catch (Exception f) {
			if (showError) {
				try {
					closeAppError = false;
					String stacktrace = ExceptionUtils.getStackTrace(f);
					if (closeAppError) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber()
										+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (theme.equals(chiaro)) {
						String css = this.getClass().getResource(lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					stage4.getIcons().add(new Image(Main.fileIcona));
					stage4.setScene(scene4);
					stage4.setAlwaysOnTop(true);
					stage4.show();
				} catch (Exception d) {
					d.printStackTrace();
				}
			} else {
				f.printStackTrace();
			}
		}
	}

	/**
	 * Shows the state of the service named strNomeServizio as a coloured circle and a label.
	 */
	public void setStatoServizio() {
		try {
			String comandoStatoServ = "systemctl status " + strNomeServizio;
			// Worked cases: "online" gives green with the label online, and "offline" gives red
			// with offline. "errore comando" or null give orange with the label null, while any
			// other non-null text sets dispOnline true and leaves the circle and label unchanged.
			String statoServizio = Commands.statoServizio(comandoStatoServ);
			// dispOnline therefore means that an answer came back, not that the service is
			// running; "offline" still sets it true.
			if (statoServizio != null) {
				dispOnline = true;
				if (statoServizio.equals("online")) {
					bollinoStato.setFill(colorGreen);
					statoText.setText(statoServizio);
				}
				if (statoServizio.equals("offline")) {
					bollinoStato.setFill(colorRed);
					statoText.setText(statoServizio);
				}
				if (statoServizio.equals("errore comando")) {
					dispOnline = false;
					bollinoStato.setFill(colorOrange);
					statoText.setText("null");
				}
			} else {
				dispOnline = false;
				bollinoStato.setFill(colorOrange);
				statoText.setText("null");
			}
		} catch (Exception e) {
			if (showError) {
				try {
					closeAppError = false;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if (closeAppError) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber()
										+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (theme.equals(chiaro)) {
						String css = this.getClass().getResource(lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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

	/**
	 * Prepares the index layout before any data is loaded: icon path, CSS classes, status colours,
	 * icon placement and theme icons.
	 */
	private void setLayoutIndex() {
		try {
			fileIcona = "img/icon.index/ZigbeeConfigNera.png";

			// Style classes named after the controls, so the theme stylesheets can target them.
			Pane.getStyleClass().add("Pane");
			nomeAziendaTitolo.getStyleClass().add("nomeAziendaTitolo");
			listaAmbientiTitolo.getStyleClass().add("listaAmbientiTitolo");
			listaDispTitolo.getStyleClass().add("listaDispTitolo");
			statoMonAmbTitolo.getStyleClass().add("statoMonAmbTitolo");
			statoText.getStyleClass().add("statoServizioTesto");

			// Starts as offline until setStatoServizio gets an answer.
			dispOnline = false;

			colorGreen = Color.LIMEGREEN;
			colorRed = Color.RED;
			colorOrange = Color.ORANGE;

			boxNot.getChildren().add(notificheIMG);
			boxDB.getChildren().add(dataBaseIMG);
			boxSett.getChildren().add(settingIMG);
			boxAddSta.getChildren().add(plusIMG);
			boxModDisp.getChildren().add(imgDisp);
			boxModDispSens.getChildren().add(imgDispSens);
			boxGestAmb.getChildren().add(monAmbIMG);

			// Set only after the icons are placed. An exception above leaves fatto false, and
			// invio, save and update then show their warnings.
			fatto = true;
			// Same literal comparison with "dark" as in update: L icons for dark, D icons for
			// everything else.
			if (theme.equals("dark")) {
				dataBaseIMG.setImage(new Image("img/icon.index/dataBaseL.png"));
				notificheIMG.setImage(new Image("img/icon.index/notificheL.png"));
				plusIMG.setImage(new Image("img/icon.index/plusL.png"));
				settingIMG.setImage(new Image("img/settingL.png"));
				monAmbIMG.setImage(new Image("img/icon.index/monAmbL.png"));
				imgDisp.setImage(new Image("img/icon.dispositivo/lightOFF-L.png"));
				imgDispSens.setImage(new Image("img/icon.dispositivo/sensor-L.png"));
			} else {
				dataBaseIMG.setImage(new Image("img/icon.index/dataBaseD.png"));
				notificheIMG.setImage(new Image("img/icon.index/notificheD.png"));
				plusIMG.setImage(new Image("img/icon.index/plusD.png"));
				settingIMG.setImage(new Image("img/settingD.png"));
				monAmbIMG.setImage(new Image("img/icon.index/monAmbD.png"));
				imgDisp.setImage(new Image("img/icon.dispositivo/lightOFF-D.png"));
				imgDispSens.setImage(new Image("img/icon.dispositivo/sensor-D.png"));
			}

		} catch (Exception e) {
			if (showError) {
				try {
					closeAppError = false;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if (closeAppError) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber()
										+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (theme.equals(chiaro)) {
						String css = this.getClass().getResource(lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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

	/**
	 * Add-room window owned by the clicked node's window. Exceptions are declared, not caught, so
	 * a missing FXML surfaces to the FXML event dispatch.
	 */
	@FXML
	private void aggiungiStanza(MouseEvent event) throws IOException {
		// COMANDO PER APRIRE UNA NUOVA INTERFACCIA
		Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigAggiungiStanza.fxml"));
		Scene scene = new Scene(root);
		Stage stage = new Stage();
		if (theme.equals(scuro)) {
			String css = this.getClass().getResource(darkThemeCss).toExternalForm();
			scene.getStylesheets().add(css);
		}
		if (theme.equals(chiaro)) {
			String css = this.getClass().getResource(lightThemeCss).toExternalForm();
			scene.getStylesheets().add(css);
		}
		stage.initStyle(StageStyle.TRANSPARENT);
		scene.setFill(Color.TRANSPARENT);
		stage.initModality(Modality.WINDOW_MODAL);
		stage.initOwner(((Node) event.getSource()).getScene().getWindow());
		stage.setScene(scene);
		stage.setTitle(Commands.titoloProgramma);
		stage.getIcons().add(new Image(fileIcona));
		stage.show();
	}

	/**
	 * Opens the lights control window with the full theme stylesheet but normal decorations.
	 */
	@FXML
	private void viewWeb(MouseEvent event) throws IOException {
		try {

			// COMANDO PER APRIRE UNA NUOVA INTERFACCIA
			Parent root = FXMLLoader.load(getClass().getResource("ZigbeeControlloDispositiviLight.fxml"));
			Scene scene = new Scene(root);
			Stage stage = new Stage();
			if (theme.equals(scuro)) {
				String css = this.getClass().getResource(darkThemeCss).toExternalForm();
				scene.getStylesheets().add(css);
			}
			if (theme.equals(chiaro)) {
				String css = this.getClass().getResource(lightThemeCss).toExternalForm();
				scene.getStylesheets().add(css);
			}
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(((Node) event.getSource()).getScene().getWindow());
			stage.setScene(scene);
			stage.setTitle(Commands.titoloProgramma);
			stage.getIcons().add(new Image(fileIcona));
			stage.show();
		} catch (Exception h) {
			if (showError) {
				try {
					closeAppError = false;
					String stacktrace = ExceptionUtils.getStackTrace(h);
					if (closeAppError) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber()
										+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (theme.equals(chiaro)) {
						String css = this.getClass().getResource(lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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
				h.printStackTrace();
			}
		}
	}

	// Clicco sull'icona delle notifiche e mi compare qualcosa
	@FXML
	private void notBoxClick(MouseEvent event) {
		// Notification window, transparent and modal to the index window.
		try {
			Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigNotifiche.fxml"));
			Scene scene = new Scene(root);
			Stage stage = new Stage();
			if (theme.equals(scuro)) {
				String css = this.getClass().getResource(darkThemeCss).toExternalForm();
				scene.getStylesheets().add(css);
			}
			if (theme.equals(chiaro)) {
				String css = this.getClass().getResource(lightThemeCss).toExternalForm();
				scene.getStylesheets().add(css);
			}
			stage.initStyle(StageStyle.TRANSPARENT);
			scene.setFill(Color.TRANSPARENT);
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(((Node) event.getSource()).getScene().getWindow());
			stage.setScene(scene);
			stage.setTitle(Commands.titoloProgramma);
			stage.getIcons().add(new Image(fileIcona));
			stage.show();
		} catch (Exception h) {
			if (showError) {
				try {
					closeAppError = false;
					String stacktrace = ExceptionUtils.getStackTrace(h);
					if (closeAppError) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber()
										+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (theme.equals(chiaro)) {
						String css = this.getClass().getResource(lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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
				h.printStackTrace();
			}

		}
	}

	// Clicco sull'icona del dataBase e mi compare qualcosa
	@FXML
	private void notDataBaseClick(MouseEvent event) {
		// Database connection window; no title is set, and none would be visible on a transparent
		// stage anyway.
		try {
			Parent root = FXMLLoader.load(getClass().getResource("connessioneDataBase.fxml"));
			Scene scene = new Scene(root);
			Stage stage = new Stage();
			if (theme.equals(scuro)) {
				String css = this.getClass().getResource(darkThemeCss).toExternalForm();
				scene.getStylesheets().add(css);
			}
			if (theme.equals(chiaro)) {
				String css = this.getClass().getResource(lightThemeCss).toExternalForm();
				scene.getStylesheets().add(css);
			}
			stage.initStyle(StageStyle.TRANSPARENT);
			scene.setFill(Color.TRANSPARENT);
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(((Node) event.getSource()).getScene().getWindow());
			stage.setScene(scene);
			stage.getIcons().add(new Image(fileIcona));
			stage.show();
		} catch (Exception h) {
			if (showError) {
				try {
					closeAppError = false;
					String stacktrace = ExceptionUtils.getStackTrace(h);
					if (closeAppError) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber()
										+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (theme.equals(chiaro)) {
						String css = this.getClass().getResource(lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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
				h.printStackTrace();
			}

		}
	}

	// Clicco sull'icona delle impostazioni e mi compare qualcosa
	@FXML
	private void notSettClick(MouseEvent event) {
		try {
			// An FXMLLoader instance is used instead of the static load, so that the controller
			// can be fetched; the controller exists only after load.
			FXMLLoader loader = new FXMLLoader(getClass().getResource("settingZCon.fxml"));
			Scene scene = new Scene(loader.load());
			Stage stage = new Stage();
			settingsZCon controller = loader.getController();
			// Passes the notifications icon so that the settings window can act on it directly.
			controller.setImage(notificheIMG);
			if (theme.equals(scuro)) {
				String css = this.getClass().getResource(darkThemeCss).toExternalForm();
				scene.getStylesheets().add(css);
				stage.initStyle(StageStyle.TRANSPARENT);
				scene.setFill(Color.TRANSPARENT);
			}
			if (theme.equals(chiaro)) {
				String css = this.getClass().getResource(lightThemeCss).toExternalForm();
				scene.getStylesheets().add(css);
				stage.initStyle(StageStyle.TRANSPARENT);
				scene.setFill(Color.TRANSPARENT);
			}
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(((Node) event.getSource()).getScene().getWindow());
			stage.setScene(scene);
			stage.getIcons().add(new Image(fileIcona));
			stage.show();
		} catch (Exception h) {
			if (showError) {
				try {
					closeAppError = false;
					String stacktrace = ExceptionUtils.getStackTrace(h);
					if (closeAppError) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber()
										+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (theme.equals(chiaro)) {
						String css = this.getClass().getResource(lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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
				h.printStackTrace();
			}

		}
	}

	// Clicco sull'icona del monitoraggio ambienti e mi compare qualcosa
	@FXML
	private void notMonAmbClick(MouseEvent event) {
		// Environment monitoring settings; the status circle and label are passed so that this
		// window can update the index display.
		try {
			FXMLLoader loader = new FXMLLoader(getClass().getResource("settingMonAmbienti.fxml"));
			Scene scene = new Scene(loader.load());
			Stage stage = new Stage();
			settingMonAmbientiController controller = loader.getController();
			controller.setButton(bollinoStato, statoText);
			if (theme.equals(scuro)) {
				String css = this.getClass().getResource(darkThemeCss).toExternalForm();
				scene.getStylesheets().add(css);
				stage.initStyle(StageStyle.TRANSPARENT);
				scene.setFill(Color.TRANSPARENT);
			}
			if (theme.equals(chiaro)) {
				String css = this.getClass().getResource(lightThemeCss).toExternalForm();
				scene.getStylesheets().add(css);
				stage.initStyle(StageStyle.TRANSPARENT);
				scene.setFill(Color.TRANSPARENT);
			}
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(((Node) event.getSource()).getScene().getWindow());
			stage.setScene(scene);
			stage.getIcons().add(new Image(fileIcona));
			stage.show();
		} catch (Exception h) {
			if (showError) {
				try {
					closeAppError = false;
					String stacktrace = ExceptionUtils.getStackTrace(h);
					if (closeAppError) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber()
										+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (theme.equals(chiaro)) {
						String css = this.getClass().getResource(lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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
				h.printStackTrace();
			}

		}
	}

	/**
	 * Sensor control window, the counterpart of viewWeb, with normal decorations and the full
	 * theme stylesheet.
	 */
	@FXML
	private void viewSens(MouseEvent event) {
		try {

			// COMANDO PER APRIRE UNA NUOVA INTERFACCIA
			Parent root = FXMLLoader.load(getClass().getResource("ZigbeeControlloDispositiviSensor.fxml"));
			Scene scene = new Scene(root);
			Stage stage = new Stage();
			if (theme.equals(scuro)) {
				String css = this.getClass().getResource(darkThemeCss).toExternalForm();
				scene.getStylesheets().add(css);
			}
			if (theme.equals(chiaro)) {
				String css = this.getClass().getResource(lightThemeCss).toExternalForm();
				scene.getStylesheets().add(css);
			}
			stage.initModality(Modality.WINDOW_MODAL);
			stage.initOwner(((Node) event.getSource()).getScene().getWindow());
			stage.setScene(scene);
			stage.setTitle(Commands.titoloProgramma);
			stage.getIcons().add(new Image(fileIcona));
			stage.show();
		} catch (Exception h) {
			if (showError) {
				try {
					closeAppError = false;
					String stacktrace = ExceptionUtils.getStackTrace(h);
					if (closeAppError) {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber()
										+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo",
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
										+ new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "
										+ new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					if (theme.equals(chiaro)) {
						String css = this.getClass().getResource(lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					if (theme.equals(scuro)) {
						String css = this.getClass().getResource(darkThemeCss).toExternalForm();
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
				h.printStackTrace();
			}
		}
	}

}
