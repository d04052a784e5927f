/*
 * Drives the JavaFX screen that edits one room's timed switch: two daily time bands, each with an
 * on time and an off time in HH:mm, plus the room name and the chosen switch device. At start-up,
 * initialize locks the form to the switch row and fills the device pickers. It then loads the
 * stored values, which pass through the static str* fields into the instance time fields and then
 * into the text boxes. Saving runs three steps in order. readBox and controlloValori validate the
 * boxes and set the shared flags. scriviVariabili writes only the bands whose flags all pass. The
 * stored values are then read back and shown again. Reload, exit and room deletion each have a
 * button handler and a keyboard counterpart reached through keyPressed.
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
import javafx.event.ActionEvent;
import javafx.event.Event;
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
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * The public static fields belong to the class, not to the instance, so their values outlive any
 * one screen. readProperties reads them right after its database call.
 */
public class InterruttoreTempController extends Thread implements Initializable {

	/**
	 * This field has the same name as the Commands class. In this class, every Commands.x
	 * expression therefore resolves through this instance rather than naming the type.
	 */
	private Commands Commands = new Commands();

	/**
	 * Prefix added to the device name when it is saved under light.interruttoreTemporizzato1, and
	 * stripped again for display. For example, the picker value Cucina is stored as
	 * interruttore-Cucina. The switch checkbox handler empties this prefix when the switch is
	 * turned off and restores it when the switch is turned back on.
	 */
	private String tagInterruttore = "interruttore-";
	/**
	 * The device name chosen for the switch. After readProperties it holds the stored value with
	 * its prefix. After readBox it holds the plain picker value, which is what scriviVariabili
	 * joins with tagInterruttore, so readBox must run before every save.
	 */
	private String nomeDispInterruttore;
	/**
	 * The stored switch name, prefix included. readProperties and the switch checkbox handler both
	 * read it, and both treat null as no device.
	 */
	public static String strNomeInterruttore;
	/**
	 * True when band 1's on and off boxes are either both filled or both empty. controlloValori
	 * reassigns it on every save, and scriviVariabili refuses to write the band while it is false.
	 */
	private boolean bFascia1 = true;
	/**
	 * Same pairing rule as bFascia1, applied to band 2.
	 */
	private boolean bFascia2 = true;

	/**
	 * fatto records whether the last save passed every check. The save handlers pick the success
	 * dialog or the warning dialog from it.
	 */
	boolean b, fatto;

	/**
	 * Room name as loaded by readProperties, or an empty string when the query returns null.
	 * setBox shows it, and the deletion dialogs quote it.
	 */
	public static String titoloLavoro;

	/**
	 * Text of band 1's on and off times, as last loaded or typed. An empty string means the time
	 * is unset; once readProperties has run, these are never null.
	 */
	private String timeAccensione1;
	private String timeSpegnimento1;

	/**
	 * Band 2 counterparts of the fields above, with the same empty-means-unset rule.
	 */
	private String timeAccensione2;
	private String timeSpegnimento2;

	/**
	 * readProperties reads these right after Commands.dbSetVariabiliInterruttoreTempo(key). Each
	 * null becomes an empty string in the matching instance time field.
	 */
	public static String strAccensione1;
	public static String strSpegnimento1;
	public static String strAccensione2;
	public static String strSpegnimento2;

	public static String descDispInterruttore;

	private boolean b1 = true;
	private boolean b2 = true;
	private boolean b3 = true;
	private boolean b4 = true;

	/**
	 * Hour and minute split from band 1's on time by readBox. They change only when the box holds
	 * a valid, non-empty time, and controlloValori reads only the hour part.
	 */
	private String oreAcc1;
	private String minutiAcc1;

	/**
	 * Same split for band 1's off time.
	 */
	private String oreSpe1;
	private String minutiSpe1;

	/**
	 * Same split for band 2's on time.
	 */
	private String oreAcc2;
	private String minutiAcc2;

	/**
	 * Same split for band 2's off time.
	 */
	private String oreSpe2;
	private String minutiSpe2;

	/**
	 * Validity of each of the four times after readBox. A flag is true for an empty box or for
	 * text that parses as HH:mm; controlloValori then sets it false when the hour is 24. A band is
	 * written only when both of its time flags and its bFascia flag are true.
	 */
	private boolean bAOra1;
	private boolean bSOra1;

	private boolean bAOra2;
	private boolean bSOra2;

	// Chiave
	private String key = ConfigIndexController.stanza;

	@FXML
	private Button invio;

	/**
	 * Editable room name. scriviVariabili saves its text on every save through
	 * Commands.dbInsertNomeAmbiente. The label titolo only receives a style class.
	 */
	@FXML
	private TextField Titolo;

	@FXML
	private Button exit;

	/**
	 * On time of band 1, typed as HH:mm with two digits on each side, for example 07:30.
	 * setDefaultHilt gives it 00:00 as its prompt.
	 */
	@FXML
	private TextField AoraBox1;

	@FXML
	private Button aggiorna;

	@FXML
	private Label Titolo111111;

	@FXML
	private Label Titolo1111111;

	/**
	 * Checkboxes and pickers for the other device kinds. setControlloLetto unchecks and disables
	 * all of them, so only the switch row can be used on this screen.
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

	@FXML
	private CheckBox pulsanteBox;

	@FXML
	private ComboBox<String> nomeSensoreTemperatura;

	@FXML
	private ComboBox<String> nomePortaFinestra;

	@FXML
	private ComboBox<String> nomeLuce;

	/**
	 * Switch device picker, filled from ConfigIndexController.listInterruttore. It shows names
	 * without the interruttore- prefix, and readBox copies its value into nomeDispInterruttore.
	 */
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

	/**
	 * Position buttons for each device kind. setControlloLetto disables every one of them except
	 * posInterruttore.
	 */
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

	/**
	 * Off time of band 1. The next two boxes hold band 2's on and off times, and all four follow
	 * the same HH:mm rule.
	 */
	@FXML
	private TextField SoraBox1;

	@FXML
	private TextField AoraBox2;

	@FXML
	private TextField SoraBox2;

	@FXML
	private Button btnOrarioSett;

	/**
	 * Loading image. initialize hides it only after every load step has succeeded, so it stays
	 * visible if loading throws.
	 */
	@FXML
	private ImageView load;

	@FXML
	private Label titolo;

	/**
	 * initialize swaps these two icons between a light and a dark variant according to Main.theme.
	 */
	@FXML
	private ImageView imgDelete;

	@FXML
	private ImageView calendarIMG;

	@FXML
	private Pane Pane;

	/**
	 * Runs once the FXML fields are filled, and the order of its steps matters. setTendine must
	 * fill the pickers before readProperties sets the switch picker's value. readProperties must
	 * fill the time fields before setBox copies them into the boxes.
	 */
	@Override
	public void initialize(URL url, ResourceBundle rb) {

		titolo.getStyleClass().add("TitoloSchermata");

		// fatto starts true; each save recomputes it in controlloValori and scriviVariabili.
		fatto = true;

		// The icon choice compares Main.theme against the literal dark. Any other value selects
		// the D variant of each icon.
		if (Main.theme.equals("dark")) {
			calendarIMG.setImage(new Image("img/icon.intTemp/calendarL.png"));
		}
		else {
			calendarIMG.setImage(new Image("img/icon.intTemp/calendarD.png"));
		}

		if (Main.theme.equals("dark")) {
			imgDelete.setImage(new Image("img/deleteL.png"));
		}
		else {
			imgDelete.setImage(new Image("img/deleteD.png"));
		}

		try {
			// First the prompt text is set and the device rows are locked. Then the pickers are
			// filled, and the stored values are loaded and shown.
			setDefaultHilt();
			
			// Settare i box di default
			setControlloLetto();

			// Caricare le OPTION della tendina
			setTendine();

			// Caricare le proprietá generali
			readProperties();

			// Caricare i valori sui box
			setBox();

			load.setVisible(false);

			// A null or empty switch value after loading means no device is stored. The switch row
			// then starts unchecked, with its picker and position button disabled, and a save will
			// write an empty switch name.
			if (nomeInterruttore.getValue() == null || nomeInterruttore.getValue().equals("")) {
				interruttoreBox.setSelected(false);
				nomeInterruttore.setDisable(true);
				posInterruttore.setDisable(true);
			}

		} catch (Exception e) {
			// With Main.showError on, the failure is recorded through Commands.scriviConfigError
			// and shown in the DialogErrorDebug window. With it off, the failure is only printed.
			if (Main.showError) {
                try {
                    // closeAppError is raised just before the test below, so the title written is
                    // always the one that carries the closing notice.
                    Main.closeAppError = true;
        
                    final String stacktrace = ExceptionUtils.getStackTrace(e);
                    
                    if (Main.closeAppError) {
        			// The new Exception built here reports its own stack frame. The class, method
        			// and line recorded are therefore those of this catch block in initialize, not
        			// the place where e was thrown.
        			Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + 
                                "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber() + "\n" + "Questo errore chiuder\u00e0 l'applicazione");
                    }
        
                    else {
                    Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + 
                                "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    // The full stack trace of the real exception is stored under error.dettaglio,
                    // separately from the title.
                    Commands.scriviConfigError("error.dettaglio", stacktrace);

                    // Loading the debug window can itself fail; that second exception is only
                    // printed by the inner catch.
                    FXMLLoader loader = new FXMLLoader(this.getClass().getResource("DialogErrorDebug.fxml"));

                    Scene scene4 = new Scene(loader.load());
                    Stage stage4 = new Stage();
        
                    // Only the two known theme values get their CSS and a transparent, undecorated
                    // stage. Any other value leaves the default stage.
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
            // Without showError, initialize shows no message at all, and the load image stays on
            // screen.
            e.printStackTrace();
            }
        }
	}

	/**
	 * Save button handler. It reads and validates the boxes, writes to the database, reads the
	 * stored values back, and refills the boxes. Because of the final read, a rejected time does
	 * not stay in its box: the box shows the value the static field holds after the reload.
	 */
	@FXML
	private void Tastoinvio(ActionEvent event) {

		try {
			// Leggere i valori sui box
			readBox();

			// inviare i valori da inserire nel database
			scriviVariabili();

			// Rileggere i valori dopo le modifiche nei dbase
			readProperties();

			// Caricare i valori sui box
			setBox();

			// fatto comes from controlloValori and scriviVariabili. It is false when any band was
			// rejected, which gives the warning dialog instead of the success dialog.
			if (fatto) {
				Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");

				DialogPane dialogPane = dialogoAllerta.getDialogPane();

				// The alert's own stage is reached through its scene so that the icon and the
				// transparent style can be set before it opens.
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
				// initStyle only works before the stage is first shown, which is why all styling
				// comes before showAndWait.
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);

				dialogoAllerta.showAndWait();
			}
			else {
				Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");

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
		} catch (Exception e) {
			// Same recording path as in initialize. Here the class, method and line written point
			// to this save handler.
			if (Main.showError) {
                try {
                    Main.closeAppError = true;
        
                    final String stacktrace = ExceptionUtils.getStackTrace(e);
                    
                    if (Main.closeAppError) {
        			Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + 
                                "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber() + "\n" + "Questo errore chiuder\u00e0 l'applicazione");
                    }
        
                    else {
                    Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + 
                                "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);

                    FXMLLoader loader = new FXMLLoader(this.getClass().getResource("DialogErrorDebug.fxml"));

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
            // Without showError, an ERROR dialog asks the user to check the typed hours.
            e.printStackTrace();
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,
                    "File non aggiornato\nControlla il valore inserito nelle ore");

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

	@FXML
	private void text(ActionEvent event) {

	}

	/**
	 * Exit button handler. It asks for confirmation and then hides the window that owns the
	 * clicked control. Nothing is written here, so unsaved edits are dropped. exit(Event) repeats
	 * these steps for the keyboard.
	 */
	@FXML
	private void uscita(ActionEvent event) {

		try {
			Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler uscire " + "\ndalla "
					+ "configurazione di questa stanza? " + "\n\nPerderai tutte le modifiche non pubblicate.");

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

			// Only OK closes the window; any other answer just dismisses the dialog.
			if (rispostaConferma.get() == ButtonType.OK) {
				((Node) (event.getSource())).getScene().getWindow().hide();
			}

			else {
				conferma.close();
			}
		} catch (Exception e) {
			// Same recording path as in initialize. Here the recorded frame is this exit handler.
			if (Main.showError) {
                try {
                    Main.closeAppError = true;
        
                    final String stacktrace = ExceptionUtils.getStackTrace(e);
                    
                    if (Main.closeAppError) {
        			Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + 
                                "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber() + "\n" + "Questo errore chiuder\u00e0 l'applicazione");
                    }
        
                    else {
                    Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + 
                                "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);

                    FXMLLoader loader = new FXMLLoader(this.getClass().getResource("DialogErrorDebug.fxml"));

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
            // Without showError, a plain ERROR dialog is shown.
            e.printStackTrace();
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");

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

	@FXML
	private void AoraBox1(ActionEvent event) {

	}

	/**
	 * Reload button handler. It reads the stored values again and rewrites the boxes, discarding
	 * anything typed since the last save. ricarica does the same for the reload key.
	 */
	@FXML
	private void aggiorna(ActionEvent event) {

		try {

			// Rileggere i valori dopo le modifiche nei dbase
			readProperties();

			// Caricare i valori sui box
			setBox();

			// The information dialog appears only after both steps succeed; any exception skips it
			// and goes to the catch below.
			Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Programma aggiornato");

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
			// Same recording path as in initialize. Here the recorded frame is this reload
			// handler.
			if (Main.showError) {
                try {
                    Main.closeAppError = true;
        
                    final String stacktrace = ExceptionUtils.getStackTrace(e);
                    
                    if (Main.closeAppError) {
        			Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + 
                                "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber() + "\n" + "Questo errore chiuder\u00e0 l'applicazione");
                    }
        
                    else {
                    Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + 
                                "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);

                    FXMLLoader loader = new FXMLLoader(this.getClass().getResource("DialogErrorDebug.fxml"));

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
            // Without showError, an ERROR dialog reports that the reload failed.
            e.printStackTrace();
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma non aggiornato");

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
	 * Delete button handler. After a confirmation that names titoloLavoro, it calls
	 * Commands.dbDeleteStanza(key) and reports success or failure from the boolean result. The
	 * window is hidden in both outcomes. Exceptions are not caught here; they leave the handler.
	 */
	@FXML
	private void eliminaStanza(ActionEvent event) throws IOException, ClassNotFoundException, SQLException {

		Alert conferma = new Alert(Alert.AlertType.CONFIRMATION,
				"Sei sicuro di voler eliminare la stanza '" + titoloLavoro + "' definitivamente?");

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

		// Only OK deletes. The room deleted is the one identified by key, which was taken from
		// ConfigIndexController.stanza when this controller was created.
		if (rispostaConferma.get() == ButtonType.OK) {
			boolean controllo = Commands.dbDeleteStanza(key);

			// A false result shows a warning, but the screen still closes afterwards.
			if (controllo) {
				Alert conferma1 = new Alert(Alert.AlertType.INFORMATION, "Stanza '" + titoloLavoro + "' eliminata");

				DialogPane dialogPane1 = conferma1.getDialogPane();

				Stage stageD1 = (Stage) conferma1.getDialogPane().getScene().getWindow();
				stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));

				if (Main.theme.equals(Main.scuro)) {
					dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}

				if (Main.theme.equals(Main.chiaro)) {
					dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				stageD1.initStyle(StageStyle.TRANSPARENT);
				stageD1.getScene().setFill(Color.TRANSPARENT);

				conferma1.showAndWait();
			}
			else {
				Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING,
						"Non sono riuscito ad eliminare la stanza '" + titoloLavoro + "'");

				DialogPane dialogPane1 = dialogoAllerta.getDialogPane();

				Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));

				if (Main.theme.equals(Main.scuro)) {
					dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}

				if (Main.theme.equals(Main.chiaro)) {
					dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				stageD1.initStyle(StageStyle.TRANSPARENT);
				stageD1.getScene().setFill(Color.TRANSPARENT);

				dialogoAllerta.showAndWait();
			}

			((Node) (event.getSource())).getScene().getWindow().hide();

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
	 * Appends every name from the shared ConfigIndexController lists to the matching picker. It
	 * appends rather than replaces, so a second call would list each entry twice; only initialize
	 * calls it.
	 */
	public void setTendine() {

		nomeInterruttore.getItems().addAll(ConfigIndexController.listInterruttore);
		nomePortaFinestra.getItems().addAll(ConfigIndexController.listContatto);
		nomeLuce.getItems().addAll(ConfigIndexController.listLuce);
		nomeSirena.getItems().addAll(ConfigIndexController.listSirena);
		nomeSensoreTemperatura.getItems().addAll(ConfigIndexController.listTemperatura);
		nomePulsante.getItems().addAll(ConfigIndexController.listPulsante);
		nomeMovimento.getItems().addAll(ConfigIndexController.listSensoreMovimento);

	}

	/**
	 * Locks the form to the switch. Every other device checkbox is unchecked and disabled,
	 * together with its picker and position button. The switch checkbox is checked and enabled,
	 * and so is its picker.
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

		// The switch position button is left in its FXML state here; initialize disables it only
		// when no switch is stored.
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
	 * Toggles the switch row. Turning it on re-enables the picker and the position button and
	 * restores the stored switch name without its prefix. Turning it off clears the picker, the
	 * name and the prefix, so the next save writes an empty switch name.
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
			// A null strNomeInterruttore becomes an empty string, so replace below never runs on
			// null. For example, interruttore-Cucina becomes Cucina, and no stored name leaves the
			// picker empty.
			nomeDispInterruttore = strNomeInterruttore != null ? strNomeInterruttore : "";
			String replace = nomeDispInterruttore.replace(tagInterruttore, "");
			nomeInterruttore.setValue(replace);
			
		}
		// Unchecking also sets the picker's value to an empty string, so readBox later reads an
		// empty string rather than null.
		if (select == false) {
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
	 * Writes the validated form to the database. It only reads flags and time fields, so readBox
	 * must run first; readBox in turn runs controlloValori. A band is written only when its pair
	 * flag and both of its time flags pass; a rejected band keeps its old stored value. The room
	 * name and the switch name are written on every call.
	 */
	public void scriviVariabili() throws IOException, SQLException, ClassNotFoundException {

		String fascia1 = null;
		String fascia2 = null;

		// A half-filled band 1 gets an error dialog, its boxes are cleared and fatto becomes
		// false. The band 1 write below is then skipped because bFascia1 is false.
		if (bFascia1 == false) {
			Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,
					"Devi riempire entrambi i campi ORARIO nella fascia 1." + "\nOppure entrambi vuoti");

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

			AoraBox1.setText("");
			SoraBox1.setText("");
			fatto = false;
		}

		// Same handling for a half-filled band 2, which skips the band 2 write.
		if (bFascia2 == false) {
			Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,
					"Devi riempire entrambi i campi ORARIO nella fascia 2." + "\nOppure entrambi vuoti");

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

			AoraBox2.setText("");
			SoraBox2.setText("");
			fatto = false;
		}

		// When both times are set, they are joined with a semicolon: 07:30 and 08:00 become
		// 07:30;08:00 under ora1.generale. When both are empty, an empty string is stored, which
		// clears the band.
		if ((bFascia1 == true) && (bAOra1 == true) && (bSOra1 == true)) {
			if (!timeAccensione1.equals("") && !timeSpegnimento1.equals("")) {
				fascia1 = timeAccensione1.concat(";" + timeSpegnimento1);
				scriviQueryVariabileAmbiente("ora1.generale", fascia1);
				// fatto goes true here only if band 2 passes as well. When a band has both times
				// empty, its branch leaves fatto as controlloValori set it.
				if ((bFascia2 == true) && (bAOra2 == true) && (bSOra2 == true)) {
					fatto = true;
				}
				else {
					fatto = false;
				}
			}
			else {
				scriviQueryVariabileAmbiente("ora1.generale", "");
			}
		}
		// Band 2 follows the same rules, stored under ora2.generale.
		if ((bFascia2 == true) && (bAOra2 == true) && (bSOra2 == true)) {
			if (!timeAccensione2.equals("") && !timeSpegnimento2.equals("")) {
				fascia2 = timeAccensione2.concat(";" + timeSpegnimento2);
				scriviQueryVariabileAmbiente("ora2.generale", fascia2);
				if ((bFascia1 == true) && (bAOra1 == true) && (bSOra1 == true)) {
					fatto = true;
				}
				else {
					fatto = false;
				}
			}
			else {
				scriviQueryVariabileAmbiente("ora2.generale", "");
			}
		}

		// The room name from the title box is saved on every call, whether or not the bands were
		// accepted.
		Commands.dbInsertNomeAmbiente(key, Titolo.getText());

		// The switch name is stored with its prefix, for example interruttore-Cucina. A null or
		// empty name stores an empty string, and when the switch checkbox is off, tagInterruttore
		// is empty as well.
		if (nomeDispInterruttore != null && !nomeDispInterruttore.equals("")) {
			scriviQueryVariabileAmbiente("light.interruttoreTemporizzato1", tagInterruttore + nomeDispInterruttore);
		}

		if (nomeDispInterruttore == null || nomeDispInterruttore.equals("")) {
			scriviQueryVariabileAmbiente("light.interruttoreTemporizzato1", "");
		}
	}

	/**
	 * Builds an UPDATE for this room's row under setting name chiave and passes it to
	 * Commands.dbUpdateVariabileAmbiente. Because it is an UPDATE, a setting with no existing row
	 * is not created. For example, the value L'ora is written as 'L''ora'.
	 */
	public void scriviQueryVariabileAmbiente(String chiave, String valore) throws SQLException, ClassNotFoundException {

		// Gli apici nel valore vengono raddoppiati per non chiudere la stringa SQL
		String command = "UPDATE zigbee_configurazioneAmbienteDispositivo " + "SET valore = '" + valore.replace("'", "''")
				+ "' WHERE ext_id_ambiente = '" + key + "' AND chiave = '" + chiave + "'";
		Commands.dbUpdateVariabileAmbiente(command);
	}

	/**
	 * Returns true when the text parses as a LocalTime with pattern HH:mm, which needs two digits
	 * on each side: 07:30 passes, while 7:30 and 07.30 fail. When parsing fails and Main.showError
	 * is on, the failure also goes through the full error-recording path and opens the debug
	 * window.
	 */
	private boolean controlloOra(String orarioControllo) {

		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
		String stringToTest = orarioControllo;
		boolean check = true;
		try {
			LocalTime.parse(stringToTest, formatter);

		} catch (Exception e) {
			// check is cleared before the error handling runs, so the result stays false even if
			// recording the error fails.
			check = false;
			if (Main.showError) {
                try {
                    Main.closeAppError = true;
        
                    final String stacktrace = ExceptionUtils.getStackTrace(e);
                    
                    if (Main.closeAppError) {
        			Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + 
                                "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber() + "\n" + "Questo errore chiuder\u00e0 l'applicazione");
                    }
        
                    else {
                    Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + 
                                "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);

                    FXMLLoader loader = new FXMLLoader(this.getClass().getResource("DialogErrorDebug.fxml"));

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
            }
        }
		// No exception escapes this method; every outcome is reported through the returned flag.
		return check;
	}

	/**
	 * Reads the four time boxes and sets one validity flag per time: an empty box is valid,
	 * otherwise controlloOra decides. Each valid, non-empty time is split at the colon into its
	 * hour and minute fields. Each invalid time gets its own error dialog and has its box cleared.
	 * Afterwards the method runs controlloValori and takes the switch name from the picker.
	 */
	public void readBox() {

		bAOra1 = false;
		bSOra1 = false;
		bAOra2 = false;
		bSOra2 = false;

		timeAccensione1 = AoraBox1.getText();
		timeSpegnimento1 = SoraBox1.getText();

		timeAccensione2 = AoraBox2.getText();
		timeSpegnimento2 = SoraBox2.getText();

		// An empty box means the time is unset, and that is accepted. If band 1 is left blank
		// entirely, both of its flags are true and an empty value is saved.
		if (!timeAccensione1.equals("")) {
			bAOra1 = controlloOra(timeAccensione1);
		}
		else {
			bAOra1 = true;
		}
		if (!timeSpegnimento1.equals("")) {
			bSOra1 = controlloOra(timeSpegnimento1);
		}
		else {
			bSOra1 = true;
		}

		if (!timeAccensione2.equals("")) {
			bAOra2 = controlloOra(timeAccensione2);
		}
		else {
			bAOra2 = true;
		}
		if (!timeSpegnimento2.equals("")) {
			bSOra2 = controlloOra(timeSpegnimento2);
		}
		else {
			bSOra2 = true;
		}

		if (bAOra1 == true) {
			if (!timeAccensione1.equals("")) {
				// controlloOra has already confirmed the HH:mm shape, so the split always yields
				// the two parts read here; 07:30 gives 07 and 30.
				String[] OreMinutiAcc1 = timeAccensione1.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				minutiAcc1 = OreMinutiAcc1[1];
			}
		}
		else {
			Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Valore del TEMPO ACCENSIONE 1 scritto non valido");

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

			// The box is cleared, but timeAccensione1 keeps the typed text, so controlloValori
			// still treats this band as filled.
			AoraBox1.setText("");
		}

		if (bSOra1 == true) {
			if (!timeSpegnimento1.equals("")) {
				String[] OreMinutiSpe1 = timeSpegnimento1.split(":");
				oreSpe1 = OreMinutiSpe1[0];
				minutiSpe1 = OreMinutiSpe1[1];
			}
		}
		else {
			Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,
					"Valore del TEMPO SPEGNIMENTO 1 scritto non valido");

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

			SoraBox1.setText("");
		}

		if (bAOra2 == true) {
			if (!timeAccensione2.equals("")) {
				String[] OreMinutiAcc2 = timeAccensione2.split(":");
				oreAcc2 = OreMinutiAcc2[0];
				minutiAcc2 = OreMinutiAcc2[1];
			}
		}
		else {
			Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Valore del TEMPO ACCENSIONE 2 scritto non valido");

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

			AoraBox2.setText("");
		}

		if (bSOra2 == true) {
			if (!timeSpegnimento2.equals("")) {
				String[] OreMinutiSpe2 = timeSpegnimento2.split(":");
				oreSpe2 = OreMinutiSpe2[0];
				minutiSpe2 = OreMinutiSpe2[1];
			}
		}
		else {
			Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,
					"Valore del TEMPO SPEGNIMENTO 2 scritto non valido");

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

			SoraBox2.setText("");
		}

		// controlloValori, called next, reassigns fatto from all four flags, so the value set here
		// is replaced.
		if (bAOra1 == false || bSOra2 == false || bAOra2 == false || bSOra2 == false) {
			fatto = false;
		}

		// This call must come after the splitting above, because controlloValori reads the hour
		// fields.
		controlloValori();

		// Takes the plain picker value, without the interruttore- prefix; it is null if the picker
		// was never given a value.
		nomeDispInterruttore = nomeInterruttore.getValue();

	}

	/**
	 * Copies the room name and the four time strings into the text boxes. It shows whatever the
	 * fields currently hold, which is why the handlers call it after readProperties.
	 */
	public void setBox() {

		Titolo.setText(titoloLavoro);
		AoraBox1.setText(timeAccensione1);
		SoraBox1.setText(timeSpegnimento1);
		AoraBox2.setText(timeAccensione2);
		SoraBox2.setText(timeSpegnimento2);
	}

	/**
	 * Loads this room's stored settings. It calls Commands.dbSetVariabiliInterruttoreTempo(key),
	 * copies the static str* fields into the instance time fields with null turned into an empty
	 * string, and fetches the room name. The switch picker is set to the stored name without its
	 * prefix, but is left unchanged when no name is stored.
	 */
	public void readProperties() throws SQLException, ClassNotFoundException {

		Commands.dbSetVariabiliInterruttoreTempo(key);

		if (strAccensione1 != null) {
			timeAccensione1 = strAccensione1;
		}
		else {
			timeAccensione1 = "";
		}

		if (strSpegnimento1 != null) {
			timeSpegnimento1 = strSpegnimento1;
		}
		else {
			timeSpegnimento1 = "";
		}

		if (strAccensione2 != null) {
			timeAccensione2 = strAccensione2;
		}
		else {
			timeAccensione2 = "";
		}

		if (strSpegnimento2 != null) {
			timeSpegnimento2 = strSpegnimento2;
		}
		else {
			timeSpegnimento2 = "";
		}

		// setQueryNome runs its SELECT twice here: once for the null test and once for the value.
		if (setQueryNome(key) != null) {
			titoloLavoro = setQueryNome(key);
		}
		else {
			titoloLavoro = "";
		}
		Titolo.setText(titoloLavoro);

		// At this point nomeDispInterruttore keeps the prefix; readBox replaces it with the plain
		// picker value before any save.
		if (strNomeInterruttore != null) {
			nomeDispInterruttore = strNomeInterruttore;
			String replace = nomeDispInterruttore.replace("interruttore-", "");
			nomeInterruttore.setValue(replace);
		}
		else {
			nomeDispInterruttore = "";
		}
		
	}

	/**
	 * Reads one setting of this room by key and chiave and returns whatever
	 * Commands.dbSelectVariabili gives for that SELECT. key is placed in the query unquoted, while
	 * chiave is quoted.
	 */
	public String setQueryVariabiliAmbiente(String chiave) throws SQLException, ClassNotFoundException {

		String command = "SELECT valore FROM zigbee_configurazioneAmbienteDispositivo zcad "
				+ "WHERE ext_id_ambiente = " + key + " AND chiave = '" + chiave + "'";
		String valore = Commands.dbSelectVariabili(command);

		return valore;
	}

	/**
	 * Returns the room name stored under id chiave, as given by Commands.dbSelectNomeLavoro.
	 * readProperties passes key and treats null as no name.
	 */
	public String setQueryNome(String chiave) throws SQLException, ClassNotFoundException {

		String command = "SELECT nomeAmbiente FROM zigbee_configurazioneAmbiente zca " + "WHERE id = " + chiave;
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
	 * Shows where the chosen switch is placed. The plain picker value, without its prefix, is sent
	 * to Commands.dbSelectDescDispositivo, and the result is shown after the device name. An empty
	 * picker gives a warning instead.
	 */
	@FXML
	private void posInterruttore(ActionEvent event) throws SQLException, ClassNotFoundException {

		String nomeDisp = nomeInterruttore.getValue();
		// An empty value gives the warning branch; any other text queries the device description.
		if (!nomeDisp.equals("")) {
			String valore = Commands.dbSelectDescDispositivo(nomeDisp);
			
			String fissa = "Il dispositivo: " + nomeInterruttore.getValue();
			Alert dialogoPosizioneDisp = new Alert(Alert.AlertType.INFORMATION, fissa + "\nSi trova: " + valore);
			
			
			DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();

			Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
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

			dialogoPosizioneDisp.showAndWait();
		}
		else {
			Alert dialogoPosizioneDisp = new Alert(Alert.AlertType.WARNING, "Non hai selezionato nessun dispositivo");
			
			DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();

			Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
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
	 * A second pass over the times after readBox. Any valid, non-empty time whose hour part is 24,
	 * such as 24:00, is rejected with an error dialog and has its flag set false. fatto becomes
	 * true only when all four flags pass. Finally, each band's pair flag is set from the texts
	 * alone: false when exactly one of its two times is filled, true when both or neither are.
	 */
	public void controlloValori() {

		// The hour fields are read only when the text is non-empty and valid, which is exactly
		// when readBox has just set them.
		if (!timeAccensione1.equals("") && bAOra1) {
			if (oreAcc1.equals("24")) {
				Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Valore del TEMPO ACCENSIONE 1 scritto non valido");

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

				bAOra1 = false;
				// bFascia1 is assigned again at the end of this method, so this value does not
				// survive.
				bFascia1 = true;
			}
			else {
				bAOra1 = true;
			}
		}

		if (!timeSpegnimento1.equals("") && bSOra1) {
			if (oreSpe1.equals("24")) {
				Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,
						"Valore del TEMPO SPEGNIMENTO 1 scritto non valido");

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

				bSOra1 = false;
				bFascia1 = true;
			}
			else {
				bSOra1 = true;
			}
		}

		if (!timeAccensione2.equals("") && bAOra2) {
			if (oreAcc2.equals("24")) {
				Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Valore del TEMPO ACCENSIONE 2 scritto non valido");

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

				bAOra2 = false;
				bFascia2 = true;
			}
			else {
				bAOra2 = true;
			}
		}

		if (!timeSpegnimento2.equals("") && bSOra2) {
			if (oreSpe2.equals("24")) {
				Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,
						"Valore del TEMPO SPEGNIMENTO 2 scritto non valido");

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

				bSOra2 = false;
				bFascia2 = true;
			}
			else {
				bSOra2 = true;
			}
		}

		// Example: band 1 set to 07:30 and 08:00 with band 2 empty gives four true flags, so fatto
		// is true.
		if (bAOra1 && bSOra1 && bAOra2 && bSOra2) {
			fatto = true;
		}
		else {
			fatto = false;
		}

		// Only emptiness is compared here, not validity. A rejected time still counts as filled,
		// because its field keeps the typed text.
		if ((timeAccensione1.equals("") && !timeSpegnimento1.equals(""))
				|| (!timeAccensione1.equals("") && timeSpegnimento1.equals(""))) {
			bFascia1 = false;
		}
		if ((timeAccensione2.equals("") && !timeSpegnimento2.equals(""))
				|| (!timeAccensione2.equals("") && timeSpegnimento2.equals(""))) {
			bFascia2 = false;
		}
		// Together these tests cover every combination, so each bFascia flag is always reassigned
		// by the end of the method.
		if ((!timeAccensione1.equals("") && !timeSpegnimento1.equals(""))) {
			bFascia1 = true;
		}
		if ((!timeAccensione2.equals("") && !timeSpegnimento2.equals(""))) {
			bFascia2 = true;
		}
		if ((timeAccensione1.equals("") && timeSpegnimento1.equals(""))) {
			bFascia1 = true;
		}
		if ((timeAccensione2.equals("") && timeSpegnimento2.equals(""))) {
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
	 * Opens the weekly schedule screen from ZigbeeConfigOrarioSettimanale.fxml as a child of this
	 * window, styled for the current theme.
	 */
	@FXML
	private void btnOrarioSett(ActionEvent event) throws IOException {

		Parent root = FXMLLoader.load(this.getClass().getResource("ZigbeeConfigOrarioSettimanale.fxml"));
		Scene scene = new Scene(root);
		Stage stage = new Stage();

		if (Main.theme.equals(Main.chiaro)) {
			String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
			scene.getStylesheets().add(css);
			stage.initStyle(StageStyle.TRANSPARENT);
			scene.setFill(Color.TRANSPARENT);
		}

		if (Main.theme.equals(Main.scuro)) {
			String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
			scene.getStylesheets().add(css);
			stage.initStyle(StageStyle.TRANSPARENT);
			scene.setFill(Color.TRANSPARENT);
		}
		// With WINDOW_MODAL and this window as owner, this window ignores input while the child is
		// open, yet show() returns at once.
		stage.initModality(Modality.WINDOW_MODAL);
		stage.initOwner(((Node) event.getSource()).getScene().getWindow());
		stage.setScene(scene);
		stage.setTitle(Commands.titoloProgramma);
		stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
		stage.show();

	}

	/**
	 * Puts 00:00 as hint text in the four time boxes, showing the HH:mm shape that controlloOra
	 * expects. A prompt is not a value, so getText still returns an empty string for an untouched
	 * box.
	 */
	private void setDefaultHilt() {
		
		AoraBox1.setPromptText("00:00");
		SoraBox1.setPromptText("00:00");
		AoraBox2.setPromptText("00:00");
		SoraBox2.setPromptText("00:00");
		
	}
	/**
	 * Keyboard shortcuts for the screen. The escape and reload keys work on every system. The save
	 * and delete combinations are matched only when Main.sistemaOperativo is ios or win, so any
	 * other value leaves those two shortcuts without effect.
	 */
	@FXML
	private void keyPressed(KeyEvent event) throws ClassNotFoundException, SQLException {
		// Escape leads to the exit confirmation, and the reload key leads to ricarica. Both key
		// codes are read through the Commands field.
		if (event.getCode() == Commands.escape) {
			exit(event);
		}
		if (event.getCode() == Commands.reload) {
			ricarica();
		}

		// Save: each system has its own key combination, and both lead to invio.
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
		
		// Delete: each system has its own key combination, and both lead to delete, which lets
		// database exceptions propagate out of this handler.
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
	 * Keyboard save, with the same sequence and dialogs as the save button handler: read and
	 * validate, write, read back, redisplay.
	 */
	public void invio() {

		try {
			// Leggere i valori sui box
			readBox();

			// inviare i valori da inserire nel database
			scriviVariabili();

			// Rileggere i valori dopo le modifiche nei dbase
			readProperties();

			// Caricare i valori sui box
			setBox();

			// Success only when fatto survived validation and writing; otherwise the warning
			// dialog is shown.
			if (fatto) {
				Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");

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
			else {
				Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");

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
		} catch (Exception e) {
			// Same recording path as in initialize. Here the recorded frame is this keyboard save.
			if (Main.showError) {
                try {
                    Main.closeAppError = true;
        
                    final String stacktrace = ExceptionUtils.getStackTrace(e);
                    
                    if (Main.closeAppError) {
        			Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + 
                                "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber() + "\n" + "Questo errore chiuder\u00e0 l'applicazione");
                    }
        
                    else {
                    Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + 
                                "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);

                    FXMLLoader loader = new FXMLLoader(this.getClass().getResource("DialogErrorDebug.fxml"));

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
            // Without showError, the ERROR dialog asks the user to check the typed hours.
            e.printStackTrace();
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,
                    "File non aggiornato\nControlla il valore inserito nelle ore");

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
	 * Keyboard counterpart of the exit button. It takes a general Event so that a KeyEvent can be
	 * passed, and it hides the window of the node that received the event.
	 */
	public void exit(Event event) {

		try {

			Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler uscire " + "\ndalla "
					+ "configurazione di questa stanza? " + "\n\nPerderai tutte le modifiche non pubblicate.");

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

			// Only OK hides the window; otherwise the dialog is closed and editing continues.
			if (rispostaConferma.get() == ButtonType.OK) {
				((Node) (event.getSource())).getScene().getWindow().hide();
			}

			else {
				conferma.close();
			}
		} catch (Exception e) {
			// Same recording path as in initialize. Here the recorded frame is this exit method.
			if (Main.showError) {
                try {
                    Main.closeAppError = true;
        
                    final String stacktrace = ExceptionUtils.getStackTrace(e);
                    
                    if (Main.closeAppError) {
        			Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + 
                                "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber() + "\n" + "Questo errore chiuder\u00e0 l'applicazione");
                    }
        
                    else {
                    Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + 
                                "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);

                    FXMLLoader loader = new FXMLLoader(this.getClass().getResource("DialogErrorDebug.fxml"));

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
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");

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
	 * Keyboard counterpart of the reload button. It reloads from the database and overwrites the
	 * boxes, so unsaved typing is lost.
	 */
	public void ricarica() {

		try {
			
			// Rileggere i valori dopo le modifiche nei dbase
			readProperties();

			// Caricare i valori sui box
			setBox();

			Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Programma aggiornato");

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
			// Same recording path as in initialize. Here the recorded frame is this reload method.
			if (Main.showError) {
                try {
                    Main.closeAppError = true;
        
                    final String stacktrace = ExceptionUtils.getStackTrace(e);
                    
                    if (Main.closeAppError) {
        			Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + 
                                "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber() + "\n" + "Questo errore chiuder\u00e0 l'applicazione");
                    }
        
                    else {
                    Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + 
                                "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);

                    FXMLLoader loader = new FXMLLoader(this.getClass().getResource("DialogErrorDebug.fxml"));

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
            // Without showError, an ERROR dialog reports that the reload failed.
            e.printStackTrace();
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma non aggiornato");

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
	 * Keyboard counterpart of the delete button. It uses the same confirmation, deletes by key,
	 * and closes the window in either outcome. Database exceptions are not caught here.
	 */
	public void delete(Event event) throws ClassNotFoundException, SQLException {

		Alert conferma = new Alert(Alert.AlertType.CONFIRMATION,
				"Sei sicuro di voler eliminare la stanza '" + titoloLavoro + "' definitivamente?");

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

		// Only OK deletes; any other answer just closes the confirmation.
		if (rispostaConferma.get() == ButtonType.OK) {
			boolean controllo = Commands.dbDeleteStanza(key);

			if (controllo) {
				Alert conferma1 = new Alert(Alert.AlertType.INFORMATION, "Stanza '" + titoloLavoro + "' eliminata");

				DialogPane dialogPane1 = conferma1.getDialogPane();

				Stage stageD1 = (Stage) conferma1.getDialogPane().getScene().getWindow();
				stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));

				if (Main.theme.equals(Main.scuro)) {
					dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}

				if (Main.theme.equals(Main.chiaro)) {
					dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				stageD1.initStyle(StageStyle.TRANSPARENT);
				stageD1.getScene().setFill(Color.TRANSPARENT);

				conferma1.showAndWait();
			}
			else {
				Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING,
						"Non sono riuscito ad eliminare la stanza '" + titoloLavoro + "'");

				DialogPane dialogPane1 = dialogoAllerta.getDialogPane();

				Stage stageD1 = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD1.getIcons().add(new Image(ConfigIndexController.fileIcona));

				if (Main.theme.equals(Main.scuro)) {
					dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}

				if (Main.theme.equals(Main.chiaro)) {
					dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane1.getStyleClass().add("myDialog");
				}
				stageD1.initStyle(StageStyle.TRANSPARENT);
				stageD1.getScene().setFill(Color.TRANSPARENT);

				dialogoAllerta.showAndWait();
			}

			((Node) (event.getSource())).getScene().getWindow().hide();

		}
		else {
			conferma.close();
		}
		
	}

}
