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
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Controller of the weekday time-slot settings screen.
 */
public class FasciaOrariaSettController implements Initializable {

    /**
     * This field has the same name as the Commands class, so every Commands.x(...) in this class
     * resolves through this instance, including the key codes and key combinations read in
     * keyPressed. It is the only route the controller has to storage and to the error log.
     */
    private Commands Commands = new Commands();
    /**
     * Outcome flag shared by loading and saving. initialize sets it true. A failing setBoxXxx, a
     * rejected time or a caught save error sets it false, and several save paths set it back to
     * true. checkDay resets it, folds each day's value together and leaves the combined result for
     * Tastoinvio and invio to read.
     */
    private boolean fatto;

    /**
     * Snapshot of Monday's four fields, taken by checkDayLun before any rejected field is cleared.
     * scriviVariabiliLun tests these, not the live fields, for the all-empty and half-filled
     * cases, so a cleared invalid entry still counts as filled there. They stay null until
     * checkDayLun first runs, and a call to scriviVariabiliLun before that fails on equals and
     * ends in its catch.
     */
    private String strPOnLun1;
    private String strPOffLun1;
    private String strPOnLun2;
    private String strPOffLun2;

    /**
     * Tuesday snapshots, written by checkDayMart and read by scriviVariabiliMart under the same
     * rules as the Monday ones.
     */
    private String strPOnMart1;
    private String strPOffMart1;
    private String strPOnMart2;
    private String strPOffMart2;

    /**
     * Wednesday snapshots, written by checkDayMerc and read by scriviVariabiliMerc.
     */
    private String strPOnMerc1;
    private String strPOffMerc1;
    private String strPOnMerc2;
    private String strPOffMerc2;

    /**
     * Thursday snapshots, written by checkDayGiov and read by scriviVariabiliGiov.
     */
    private String strPOnGiov1;
    private String strPOffGiov1;
    private String strPOnGiov2;
    private String strPOffGiov2;

    /**
     * Friday snapshots, written by checkDayVen and read by scriviVariabiliVen.
     */
    private String strPOnVen1;
    private String strPOffVen1;
    private String strPOnVen2;
    private String strPOffVen2;

    /**
     * Saturday snapshots, written by checkDaySab and read by scriviVariabiliSab.
     */
    private String strPOnSab1;
    private String strPOffSab1;
    private String strPOnSab2;
    private String strPOffSab2;

    /**
     * Sunday snapshots, written by checkDayDom and read by scriviVariabiliDom.
     */
    private String strPOnDom1;
    private String strPOffDom1;
    private String strPOnDom2;
    private String strPOffDom2;

    /**
     * Slot-1 result of Commands.dbUpdateVariabiliGiorniSett for each day, kept across saves.
     * Starting true matters: when a day is newly ticked with a rejected time, no update runs, and
     * a true value here keeps the both-false block of scriviVariabiliXxx from clearing that day.
     * When both slot flags of a day end false, that block deletes the day's keys and unticks it.
     */
    private boolean bLun1 = true;
    private boolean bMar1 = true;
    private boolean bMer1 = true;
    private boolean bGio1 = true;
    private boolean bVen1 = true;
    private boolean bSab1 = true;
    private boolean bDom1 = true;

    /**
     * Slot-2 results, paired with the slot-1 group above; a day is cleared only when both of its
     * flags are false. A newly ticked day with all four fields empty has both forced false so that
     * it reaches the clearing.
     */
    private boolean bLun2 = true;
    private boolean bMar2 = true;
    private boolean bMer2 = true;
    private boolean bGio2 = true;
    private boolean bVen2 = true;
    private boolean bSab2 = true;
    private boolean bDom2 = true;

    /**
     * Format verdicts for Monday: Acc is the on field and Spe the off field, for slot Ora1 or
     * Ora2, as the alert texts in checkDayLun show. Each is true for an empty field and otherwise
     * takes controlloOra's result, then turns false if the hour part is "24". scriviVariabiliLun
     * inserts a newly ticked Monday only when all four are true; its other paths ignore them.
     */
    private boolean bAccLunOra1;
    private boolean bSpeLunOra1;
    private boolean bAccLunOra2;
    private boolean bSpeLunOra2;

    /**
     * Tuesday verdicts, set by checkDayMart and read only on the newly ticked path of
     * scriviVariabiliMart.
     */
    private boolean bAccMartOra1;
    private boolean bSpeMartOra1;
    private boolean bAccMartOra2;
    private boolean bSpeMartOra2;

    /**
     * Wednesday verdicts, set by checkDayMerc and read by scriviVariabiliMerc.
     */
    private boolean bAccMercOra1;
    private boolean bSpeMercOra1;
    private boolean bAccMercOra2;
    private boolean bSpeMercOra2;

    /**
     * Thursday verdicts, set by checkDayGiov and read by scriviVariabiliGiov.
     */
    private boolean bAccGiovOra1;
    private boolean bSpeGiovOra1;
    private boolean bAccGiovOra2;
    private boolean bSpeGiovOra2;

    /**
     * Friday verdicts, set by checkDayVen and read by scriviVariabiliVen.
     */
    private boolean bAccVenOra1;
    private boolean bSpeVenOra1;
    private boolean bAccVenOra2;
    private boolean bSpeVenOra2;

    /**
     * Saturday verdicts, set by checkDaySab and read by scriviVariabiliSab.
     */
    private boolean bAccSabOra1;
    private boolean bSpeSabOra1;
    private boolean bAccSabOra2;
    private boolean bSpeSabOra2;

    /**
     * Sunday verdicts, set by checkDayDom and read by scriviVariabiliDom.
     */
    private boolean bAccDomOra1;
    private boolean bSpeDomOra1;
    private boolean bAccDomOra2;
    private boolean bSpeDomOra2;

    /**
     * Stored Monday state, read by setBoxLun right after Commands.dbSelectGiorniSettBox(key); no
     * code in this class assigns these public static strings. The two bPresenza values are
     * compared with "true" and "false", and a null one makes setBoxLun throw into its catch. The
     * inizio and fine times go straight into the on and off fields, with null shown as empty.
     */
    public static String bPresenzaLun1;
    public static String bPresenzaLun2;
    public static String inizioOrarioLunF1;
    public static String fineOrarioLunF1;
    public static String inizioOrarioLunF2;
    public static String fineOrarioLunF2;
    /**
     * Whether Monday counted as ticked at the last load or save. scriviVariabiliLun compares it
     * with checkLun to tell a newly ticked or unticked box from an unchanged one. setBoxLun only
     * ever sets it to true, and only scriviVariabiliLun sets it back to false.
     */
    private boolean bSelectLun;

    /**
     * Tuesday counterparts of the Monday group, read by setBoxMart; bSelectMart plays the role of
     * bSelectLun for scriviVariabiliMart.
     */
    public static String bPresenzaMart1;
    public static String bPresenzaMart2;
    public static String inizioOrarioMartF1;
    public static String fineOrarioMartF1;
    public static String inizioOrarioMartF2;
    public static String fineOrarioMartF2;
    private boolean bSelectMart;

    /**
     * Wednesday stored state, read by setBoxMerc; bSelectMerc is compared with checkMerc in
     * scriviVariabiliMerc.
     */
    public static String bPresenzaMerc1;
    public static String bPresenzaMerc2;
    public static String inizioOrarioMercF1;
    public static String fineOrarioMercF1;
    public static String inizioOrarioMercF2;
    public static String fineOrarioMercF2;
    private boolean bSelectMerc;

    /**
     * Thursday stored state, read by setBoxGiov; bSelectGiov is compared with checkGiov in
     * scriviVariabiliGiov.
     */
    public static String bPresenzaGiov1;
    public static String bPresenzaGiov2;
    public static String inizioOrarioGiovF1;
    public static String fineOrarioGiovF1;
    public static String inizioOrarioGiovF2;
    public static String fineOrarioGiovF2;
    private boolean bSelectGiov;

    /**
     * Friday stored state, read by setBoxVen; bSelectVen is compared with checkVene in
     * scriviVariabiliVen.
     */
    public static String bPresenzaVen1;
    public static String bPresenzaVen2;
    public static String inizioOrarioVenF1;
    public static String fineOrarioVenF1;
    public static String inizioOrarioVenF2;
    public static String fineOrarioVenF2;
    private boolean bSelectVen;

    /**
     * Saturday stored state, read by setBoxSab; bSelectSab is compared with checkSab in
     * scriviVariabiliSab.
     */
    public static String bPresenzaSab1;
    public static String bPresenzaSab2;
    public static String inizioOrarioSabF1;
    public static String fineOrarioSabF1;
    public static String inizioOrarioSabF2;
    public static String fineOrarioSabF2;
    private boolean bSelectSab;

    /**
     * Sunday stored state, read by setBoxDom; bSelectDom is compared with checkDom in
     * scriviVariabiliDom.
     */
    public static String bPresenzaDom1;
    public static String bPresenzaDom2;
    public static String inizioOrarioDomF1;
    public static String fineOrarioDomF1;
    public static String inizioOrarioDomF2;
    public static String fineOrarioDomF2;
    private boolean bSelectDom;

    /**
     * Room key passed to every Commands call. It is copied from ConfigIndexController.stanza when
     * the controller is constructed, so a later change to that static does not reach a screen that
     * is already open.
     */
    private String key = ConfigIndexController.stanza;
    /**
     * FXMLLoader injects these controls by matching each fx:id to a field name, so renaming a
     * field detaches it from the layout. Each day has a CheckBox and four TextFields: on and off
     * for slot 1, then on and off for slot 2.
     */
    @FXML
    private Button invio;
    /**
     * Editable title field that every setBoxXxx fills from
     * InterruttoreTempController.titoloLavoro. It is separate from the Text node titolo further
     * down, which only receives a style class.
     */
    @FXML
    private TextField Titolo;
    @FXML
    private Button exit;
    @FXML
    private Button aggiorna;
    @FXML
    private TextField onLun1;
    @FXML
    private TextField offLun1;
    /**
     * Monday's box. Its action handler is the method checkLun, and scriviVariabiliLun compares its
     * selection with bSelectLun on save.
     */
    @FXML
    private CheckBox checkLun;
    @FXML
    private TextField onLun2;
    @FXML
    private TextField offLun2;
    @FXML
    private CheckBox checkMart;
    @FXML
    private CheckBox checkMerc;
    @FXML
    private CheckBox checkGiov;
    /**
     * Friday's box is named checkVene, unlike the Ven prefix of the Friday fields; setBoxVen,
     * scriviVariabiliVen, setDisableBox and the handler checkVene all use this name.
     */
    @FXML
    private CheckBox checkVene;
    @FXML
    private CheckBox checkSab;
    @FXML
    private CheckBox checkDom;
    @FXML
    private TextField onMart1;
    @FXML
    private TextField offMart1;
    @FXML
    private TextField onMart2;
    @FXML
    private TextField offMart2;
    @FXML
    private TextField onMerc1;
    @FXML
    private TextField offMerc1;
    @FXML
    private TextField onMerc2;
    @FXML
    private TextField offMerc2;
    @FXML
    private TextField onGiov1;
    @FXML
    private TextField offGiov1;
    @FXML
    private TextField onGiov2;
    @FXML
    private TextField offGiov2;
    @FXML
    private TextField onVen1;
    @FXML
    private TextField offVen1;
    @FXML
    private TextField onVen2;
    @FXML
    private TextField offVen2;
    @FXML
    private TextField onSab1;
    @FXML
    private TextField offSab1;
    @FXML
    private TextField onSab2;
    @FXML
    private TextField offSab2;
    @FXML
    private TextField onDom1;
    @FXML
    private TextField offDom1;
    @FXML
    private TextField onDom2;
    @FXML
    private TextField offDom2;
    /**
     * Heading node; initialize only adds the Titolo style class to it.
     */
    @FXML
    private Text titolo;
    /**
     * Root pane of the layout, which receives the Pane style class in initialize.
     */
    @FXML
    private Pane Pane;

    /**
     * Runs once after FXML injection. The order matters: prompts first, then setBox loads stored
     * values and ticks boxes, and only after that does setDisableBox lock the fields of days left
     * unticked, because it reads the checkbox states setBox has just written. fatto is set true
     * first so that only a failing setBoxXxx can leave it false.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        titolo.getStyleClass().add("Titolo");
        Pane.getStyleClass().add("Pane");
        fatto = true;

        // setBox and every setBoxXxx catch their own exceptions, so this handler sees only
        // failures from setDefaultHilt or setDisableBox, for example an injected field left null.
        try {
            setDefaultHilt();
            setBox();
            setDisableBox();
        } catch (Exception e) {
            if (Main.showError) {
                try {
                    // closeAppError is raised right before it is tested, so the title written
                    // below always carries the closing notice. No code in this class closes the
                    // application itself.
                    Main.closeAppError = true;

                    String stacktrace = ExceptionUtils.getStackTrace(e);

                    if (Main.closeAppError) {
                        // new Exception().getStackTrace()[0] describes the statement that builds
                        // this message, so the class, method and line logged point at this
                        // handler, not at the place where e was thrown. The full trace of e is
                        // written next, under error.dettaglio.
                        Commands.scriviConfigError("error.titolo", "Classe: "
                                + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: "
                                + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);

                    // Opens a separate, non-modal window from DialogErrorDebug.fxml. show()
                    // returns at once, so initialize finishes while the window is still open.
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());
                    Stage stage4 = new Stage();

                    // A theme that matches neither Main.chiaro nor Main.scuro gets no stylesheet
                    // and keeps the decorated stage style. initStyle is allowed only before a
                    // stage is first shown, which is why both branches run before show().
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
                    // Keeps the error window above the form and other windows until the user
                    // closes it.
                    stage4.setAlwaysOnTop(true);
                    stage4.show();

                } catch (Exception f) {
                    // A failure while reporting, such as a missing FXML or stylesheet resource, is
                    // only printed, and the user then sees no message.
                    f.printStackTrace();
                }
            } else {
                // With showError off, the trace goes to standard error and the form opens with
                // whatever was loaded before the failure.
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads all seven days from Monday to Sunday, then the title. Each setBoxXxx repeats the query
     * and catches its own exceptions, so a failing day sets fatto false and opens its own error
     * window while later days still load. The callers are initialize, aggiorna and ricarica. This
     * method only ticks and enables and never unticks, so each caller follows it with
     * setDisableBox.
     */
    private void setBox() throws SQLException, ClassNotFoundException {
        try {
            Commands.dbSelectGiorniSettBox(key);

            // Each setBoxXxx writes only its own day's controls plus the title, so the order of
            // these calls matters only for the order in which any error windows appear.
            setBoxLun();

            setBoxMart();

            setBoxMerc();

            setBoxGiov();

            setBoxVen();

            setBoxSab();

            setBoxDom();

            Titolo.setText(InterruttoreTempController.titoloLavoro);
        } catch (Exception e) {
            // Reached only when the query or the title lookup here fails, since each per-day call
            // handles its own exceptions.
            fatto = false;

            if (Main.showError) {
                try {
                    Main.closeAppError = true;

                    String stacktrace = ExceptionUtils.getStackTrace(e);

                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: "
                                + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: "
                                + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);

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
            }
        }
    }

    /**
     * Mirrors Monday's stored state into its controls. With each bPresenza value "true" or
     * "false", the long condition holds when at least one is "true": the box is then ticked,
     * bSelectLun set, and all four fields enabled and overwritten. Example: "false" and "true"
     * with inizioOrarioLunF2 = "07:30" ticks Monday, shows 07:30 in onLun2 and shows empty text
     * wherever the stored string is null. When both are "false", the fields are only disabled.
     */
    private void setBoxLun() throws SQLException, ClassNotFoundException {
        try {
            // Querying here as well as in setBox means that the direct calls from checkDayLun and
            // scriviVariabiliLun also see fresh stored values.
            Commands.dbSelectGiorniSettBox(key);

            // A null bPresenzaLun1 or bPresenzaLun2 throws NullPointerException on equals and goes
            // to the catch, which sets fatto false. A value that is neither "true" nor "false"
            // matches neither branch and leaves Monday's controls untouched.
            if ((bPresenzaLun1.equals("true") && bPresenzaLun2.equals("true")) || (bPresenzaLun1.equals("true") && bPresenzaLun2.equals("false")) || (bPresenzaLun1.equals("false") && bPresenzaLun2.equals("true"))) {
                bSelectLun = true;
                checkLun.setSelected(true);
                onLun1.setDisable(false);
                offLun1.setDisable(false);
                onLun2.setDisable(false);
                offLun2.setDisable(false);

                // All four fields are overwritten. So when checkDayLun calls this after clearing
                // one rejected field, unsaved entries in the other three are also replaced by the
                // stored values. A null time becomes empty text, so the field falls back to its
                // 00:00 prompt.
                if (inizioOrarioLunF1 != null) {
                    onLun1.setText(inizioOrarioLunF1);
                } else {
                    onLun1.setText("");
                }
                if (fineOrarioLunF1 != null) {
                    offLun1.setText(fineOrarioLunF1);
                } else {
                    offLun1.setText("");
                }
                if (inizioOrarioLunF2 != null) {
                    onLun2.setText(inizioOrarioLunF2);
                } else {
                    onLun2.setText("");
                }
                if (fineOrarioLunF2 != null) {
                    offLun2.setText(fineOrarioLunF2);
                } else {
                    offLun2.setText("");
                }
            }
            // Both slots absent: only the fields are locked. checkLun and bSelectLun keep their
            // previous values, so scriviVariabiliLun unticks the box itself before it calls here.
            if (bPresenzaLun1.equals("false") && bPresenzaLun2.equals("false")) {
                onLun1.setDisable(true);
                offLun1.setDisable(true);
                onLun2.setDisable(true);
                offLun2.setDisable(true);
            }

            Titolo.setText(InterruttoreTempController.titoloLavoro);
        } catch (Exception e) {
            // Within setBoxLun this is the only place fatto changes. A reload that fails during a
            // save therefore marks Monday as failed, unless scriviVariabiliLun later sets fatto
            // true again.
            fatto = false;

            // This showError branch is the same in every catch of the class: the title and trace
            // are logged through Commands.scriviConfigError, and then DialogErrorDebug opens,
            // styled for the current theme.
            if (Main.showError) {
                try {
                    Main.closeAppError = true;

                    String stacktrace = ExceptionUtils.getStackTrace(e);

                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: "
                                + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: "
                                + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);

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
            }
        }
    }

    /**
     * Tuesday version of setBoxLun. At least one "true" presence ticks checkMart, sets bSelectMart
     * and fills onMart1 to offMart2 from the stored times, with null shown as empty; both "false"
     * only disables the fields. It is called from setBox, checkDayMart and scriviVariabiliMart.
     */
    private void setBoxMart() throws SQLException, ClassNotFoundException {
        try {
            Commands.dbSelectGiorniSettBox(key);
            // Behaves as in setBoxLun for null and unknown values: null throws into the catch, and
            // any other string leaves the controls as they were.
            if ((bPresenzaMart1.equals("true") && bPresenzaMart2.equals("true")) || (bPresenzaMart1.equals("true") && bPresenzaMart2.equals("false")) || (bPresenzaMart1.equals("false") && bPresenzaMart2.equals("true"))) {
                bSelectMart = true;
                checkMart.setSelected(true);
                onMart1.setDisable(false);
                offMart1.setDisable(false);
                onMart2.setDisable(false);
                offMart2.setDisable(false);

                if (inizioOrarioMartF1 != null) {
                    onMart1.setText(inizioOrarioMartF1);
                } else {
                    onMart1.setText("");
                }
                if (fineOrarioMartF1 != null) {
                    offMart1.setText(fineOrarioMartF1);
                } else {
                    offMart1.setText("");
                }
                if (inizioOrarioMartF2 != null) {
                    onMart2.setText(inizioOrarioMartF2);
                } else {
                    onMart2.setText("");
                }
                if (fineOrarioMartF2 != null) {
                    offMart2.setText(fineOrarioMartF2);
                } else {
                    offMart2.setText("");
                }
            }
            // Leaves checkMart ticked if it already was. setDisableBox locks fields by box state,
            // and only scriviVariabiliMart unticks the box.
            if (bPresenzaMart1.equals("false") && bPresenzaMart2.equals("false")) {
                onMart1.setDisable(true);
                offMart1.setDisable(true);
                onMart2.setDisable(true);
                offMart2.setDisable(true);
            }

            Titolo.setText(InterruttoreTempController.titoloLavoro);
        } catch (Exception e) {
            // When this runs inside checkDayMart or scriviVariabiliMart, fatto false here also
            // reaches checkDay's result.
            fatto = false;

            if (Main.showError) {
                try {
                    Main.closeAppError = true;

                    String stacktrace = ExceptionUtils.getStackTrace(e);

                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: "
                                + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: "
                                + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);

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
            }
        }
    }

	// Controller for the weekly time-slot settings screen: fills the day checkboxes and
	// time fields from the stored schedule and shows an error dialog when that fails.
	private void setBoxMerc() throws SQLException, ClassNotFoundException {
		// Wednesday version of setBoxLun, called from setBox, checkDayMerc and
		// scriviVariabiliMerc. It only ever ticks and enables, or disables the fields when both
		// presences are "false".
		try {
			Commands.dbSelectGiorniSettBox(key);

			// The three alternatives amount to at least one of bPresenzaMerc1 and bPresenzaMerc2
			// being "true"; a null value throws and is handled by the catch.
			if ((bPresenzaMerc1.equals("true") && bPresenzaMerc2.equals("true"))
					|| (bPresenzaMerc1.equals("true") && bPresenzaMerc2.equals("false"))
					|| (bPresenzaMerc1.equals("false") && bPresenzaMerc2.equals("true"))) {

				bSelectMerc = true;
				checkMerc.setSelected(true);
				onMerc1.setDisable(false);
				offMerc1.setDisable(false);
				onMerc2.setDisable(false);
				offMerc2.setDisable(false);

				if (inizioOrarioMercF1 != null) {
					onMerc1.setText(inizioOrarioMercF1);
				} else {
					onMerc1.setText("");
				}

				if (fineOrarioMercF1 != null) {
					offMerc1.setText(fineOrarioMercF1);
				} else {
					offMerc1.setText("");
				}

				if (inizioOrarioMercF2 != null) {
					onMerc2.setText(inizioOrarioMercF2);
				} else {
					onMerc2.setText("");
				}

				if (fineOrarioMercF2 != null) {
					offMerc2.setText(fineOrarioMercF2);
				} else {
					offMerc2.setText("");
				}

			}

			// Locks the fields without unticking checkMerc, so a box ticked before the reload
			// stays ticked with disabled fields.
			if (bPresenzaMerc1.equals("false") && bPresenzaMerc2.equals("false")) {
				onMerc1.setDisable(true);
				offMerc1.setDisable(true);
				onMerc2.setDisable(true);
				offMerc2.setDisable(true);
			}

			Titolo.setText(InterruttoreTempController.titoloLavoro);

		} catch (Exception e) {

			// Only the way the loader result is handled differs here: it is kept in root as a
			// Parent first. The window built is the same as in the other handlers.
			fatto = false;

			if (Main.showError == true) {
				try {
					Main.closeAppError = true;

					String stacktrace = ExceptionUtils.getStackTrace(e);

					if (Main.closeAppError == true) {
						Commands.scriviConfigError("error.titolo", "Classe: "
								+ new Exception().getStackTrace()[0].getClassName()
								+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
								+ "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber()
								+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo", "Classe: "
								+ new Exception().getStackTrace()[0].getClassName()
								+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
								+ "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					}

					Commands.scriviConfigError("error.dettaglio", stacktrace);

					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));

					Parent root = (Parent) loader.load();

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

					stage.getIcons().add(new Image(Main.fileIcona));
					stage.setScene(scene);
					stage.setAlwaysOnTop(true);
					stage.show();

				} catch (Exception f) {
					f.printStackTrace();
				}
			} else {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Thursday version of setBoxLun: at least one "true" presence ticks checkGiov, sets
	 * bSelectGiov and fills onGiov1 to offGiov2; both "false" only disables the fields.
	 */
	private void setBoxGiov() throws SQLException, ClassNotFoundException {
		try {
			Commands.dbSelectGiorniSettBox(key);

			// A null presence string throws into the catch; any other value that is not "true" or
			// "false" skips both branches.
			if ((bPresenzaGiov1.equals("true") && bPresenzaGiov2.equals("true"))
					|| (bPresenzaGiov1.equals("true") && bPresenzaGiov2.equals("false"))
					|| (bPresenzaGiov1.equals("false") && bPresenzaGiov2.equals("true"))) {

				bSelectGiov = true;
				checkGiov.setSelected(true);
				onGiov1.setDisable(false);
				offGiov1.setDisable(false);
				onGiov2.setDisable(false);
				offGiov2.setDisable(false);

				if (inizioOrarioGiovF1 != null) {
					onGiov1.setText(inizioOrarioGiovF1);
				} else {
					onGiov1.setText("");
				}

				if (fineOrarioGiovF1 != null) {
					offGiov1.setText(fineOrarioGiovF1);
				} else {
					offGiov1.setText("");
				}

				if (inizioOrarioGiovF2 != null) {
					onGiov2.setText(inizioOrarioGiovF2);
				} else {
					onGiov2.setText("");
				}

				if (fineOrarioGiovF2 != null) {
					offGiov2.setText(fineOrarioGiovF2);
				} else {
					offGiov2.setText("");
				}

			}

			// Locks Thursday's fields but keeps checkGiov and bSelectGiov as they were.
			if (bPresenzaGiov1.equals("false") && bPresenzaGiov2.equals("false")) {
				onGiov1.setDisable(true);
				offGiov1.setDisable(true);
				onGiov2.setDisable(true);
				offGiov2.setDisable(true);
			}

			Titolo.setText(InterruttoreTempController.titoloLavoro);

		} catch (Exception e) {

			// fatto false here counts against Thursday when called from checkDayGiov or
			// scriviVariabiliGiov.
			fatto = false;

			if (Main.showError == true) {
				try {
					Main.closeAppError = true;

					String stacktrace = ExceptionUtils.getStackTrace(e);

					if (Main.closeAppError == true) {
						Commands.scriviConfigError("error.titolo", "Classe: "
								+ new Exception().getStackTrace()[0].getClassName()
								+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
								+ "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber()
								+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo", "Classe: "
								+ new Exception().getStackTrace()[0].getClassName()
								+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
								+ "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					}

					Commands.scriviConfigError("error.dettaglio", stacktrace);

					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));

					Parent root = (Parent) loader.load();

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

					stage.getIcons().add(new Image(Main.fileIcona));
					stage.setScene(scene);
					stage.setAlwaysOnTop(true);
					stage.show();

				} catch (Exception f) {
					f.printStackTrace();
				}
			} else {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Friday version of setBoxLun, using checkVene as the box. At least one "true" presence ticks
	 * it, sets bSelectVen and fills onVen1 to offVen2; both "false" only disables the fields.
	 */
	private void setBoxVen() throws SQLException, ClassNotFoundException {
		try {
			Commands.dbSelectGiorniSettBox(key);

			// Same rules as the other days: null throws into the catch, and an unknown string
			// leaves the controls untouched.
			if ((bPresenzaVen1.equals("true") && bPresenzaVen2.equals("true"))
					|| (bPresenzaVen1.equals("true") && bPresenzaVen2.equals("false"))
					|| (bPresenzaVen1.equals("false") && bPresenzaVen2.equals("true"))) {

				bSelectVen = true;
				checkVene.setSelected(true);
				onVen1.setDisable(false);
				offVen1.setDisable(false);
				onVen2.setDisable(false);
				offVen2.setDisable(false);

				if (inizioOrarioVenF1 != null) {
					onVen1.setText(inizioOrarioVenF1);
				} else {
					onVen1.setText("");
				}

				if (fineOrarioVenF1 != null) {
					offVen1.setText(fineOrarioVenF1);
				} else {
					offVen1.setText("");
				}

				if (inizioOrarioVenF2 != null) {
					onVen2.setText(inizioOrarioVenF2);
				} else {
					onVen2.setText("");
				}

				if (fineOrarioVenF2 != null) {
					offVen2.setText(fineOrarioVenF2);
				} else {
					offVen2.setText("");
				}

			}

			if (bPresenzaVen1.equals("false") && bPresenzaVen2.equals("false")) {
				onVen1.setDisable(true);
				offVen1.setDisable(true);
				onVen2.setDisable(true);
				offVen2.setDisable(true);
			}

			Titolo.setText(InterruttoreTempController.titoloLavoro);

		} catch (Exception e) {

			// fatto false here counts against Friday when called from checkDayVen or
			// scriviVariabiliVen.
			fatto = false;

			if (Main.showError == true) {
				try {
					Main.closeAppError = true;

					String stacktrace = ExceptionUtils.getStackTrace(e);

					if (Main.closeAppError == true) {
						Commands.scriviConfigError("error.titolo", "Classe: "
								+ new Exception().getStackTrace()[0].getClassName()
								+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
								+ "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber()
								+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo", "Classe: "
								+ new Exception().getStackTrace()[0].getClassName()
								+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
								+ "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					}

					Commands.scriviConfigError("error.dettaglio", stacktrace);

					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));

					Parent root = (Parent) loader.load();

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

					stage.getIcons().add(new Image(Main.fileIcona));
					stage.setScene(scene);
					stage.setAlwaysOnTop(true);
					stage.show();

				} catch (Exception f) {
					f.printStackTrace();
				}
			} else {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Saturday version of setBoxLun: at least one "true" presence ticks checkSab, sets bSelectSab
	 * and fills onSab1 to offSab2; both "false" only disables the fields.
	 */
	private void setBoxSab() throws SQLException, ClassNotFoundException {
		try {
			Commands.dbSelectGiorniSettBox(key);

			// A null presence string throws into the catch below; any other unexpected string
			// skips both branches.
			if ((bPresenzaSab1.equals("true") && bPresenzaSab2.equals("true"))
					|| (bPresenzaSab1.equals("true") && bPresenzaSab2.equals("false"))
					|| (bPresenzaSab1.equals("false") && bPresenzaSab2.equals("true"))) {

				bSelectSab = true;
				checkSab.setSelected(true);
				onSab1.setDisable(false);
				offSab1.setDisable(false);
				onSab2.setDisable(false);
				offSab2.setDisable(false);

				if (inizioOrarioSabF1 != null) {
					onSab1.setText(inizioOrarioSabF1);
				} else {
					onSab1.setText("");
				}

				if (fineOrarioSabF1 != null) {
					offSab1.setText(fineOrarioSabF1);
				} else {
					offSab1.setText("");
				}

				if (inizioOrarioSabF2 != null) {
					onSab2.setText(inizioOrarioSabF2);
				} else {
					onSab2.setText("");
				}

				if (fineOrarioSabF2 != null) {
					offSab2.setText(fineOrarioSabF2);
				} else {
					offSab2.setText("");
				}

			}

			if (bPresenzaSab1.equals("false") && bPresenzaSab2.equals("false")) {
				onSab1.setDisable(true);
				offSab1.setDisable(true);
				onSab2.setDisable(true);
				offSab2.setDisable(true);
			}

			Titolo.setText(InterruttoreTempController.titoloLavoro);

		} catch (Exception e) {

			// fatto false here counts against Saturday when called from checkDaySab or
			// scriviVariabiliSab.
			fatto = false;

			if (Main.showError == true) {
				try {
					Main.closeAppError = true;

					String stacktrace = ExceptionUtils.getStackTrace(e);

					if (Main.closeAppError == true) {
						Commands.scriviConfigError("error.titolo", "Classe: "
								+ new Exception().getStackTrace()[0].getClassName()
								+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
								+ "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber()
								+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo", "Classe: "
								+ new Exception().getStackTrace()[0].getClassName()
								+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
								+ "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					}

					Commands.scriviConfigError("error.dettaglio", stacktrace);

					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));

					Parent root = (Parent) loader.load();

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

					stage.getIcons().add(new Image(Main.fileIcona));
					stage.setScene(scene);
					stage.setAlwaysOnTop(true);
					stage.show();

				} catch (Exception f) {
					f.printStackTrace();
				}
			} else {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sunday version of setBoxLun, the last day loaded by setBox. At least one "true" presence
	 * ticks checkDom, sets bSelectDom and fills onDom1 to offDom2; both "false" only disables the
	 * fields.
	 */
	private void setBoxDom() throws SQLException, ClassNotFoundException {
		try {
			Commands.dbSelectGiorniSettBox(key);

			// Same null and unknown-value handling as the other days.
			if ((bPresenzaDom1.equals("true") && bPresenzaDom2.equals("true"))
					|| (bPresenzaDom1.equals("true") && bPresenzaDom2.equals("false"))
					|| (bPresenzaDom1.equals("false") && bPresenzaDom2.equals("true"))) {

				bSelectDom = true;
				checkDom.setSelected(true);
				onDom1.setDisable(false);
				offDom1.setDisable(false);
				onDom2.setDisable(false);
				offDom2.setDisable(false);

				if (inizioOrarioDomF1 != null) {
					onDom1.setText(inizioOrarioDomF1);
				} else {
					onDom1.setText("");
				}

				if (fineOrarioDomF1 != null) {
					offDom1.setText(fineOrarioDomF1);
				} else {
					offDom1.setText("");
				}

				if (inizioOrarioDomF2 != null) {
					onDom2.setText(inizioOrarioDomF2);
				} else {
					onDom2.setText("");
				}

				if (fineOrarioDomF2 != null) {
					offDom2.setText(fineOrarioDomF2);
				} else {
					offDom2.setText("");
				}

			}

			if (bPresenzaDom1.equals("false") && bPresenzaDom2.equals("false")) {
				onDom1.setDisable(true);
				offDom1.setDisable(true);
				onDom2.setDisable(true);
				offDom2.setDisable(true);
			}

			Titolo.setText(InterruttoreTempController.titoloLavoro);

		} catch (Exception e) {

			// fatto false here counts against Sunday when called from checkDayDom or
			// scriviVariabiliDom.
			fatto = false;

			if (Main.showError == true) {
				try {
					Main.closeAppError = true;

					String stacktrace = ExceptionUtils.getStackTrace(e);

					if (Main.closeAppError == true) {
						Commands.scriviConfigError("error.titolo", "Classe: "
								+ new Exception().getStackTrace()[0].getClassName()
								+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
								+ "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber()
								+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands.scriviConfigError("error.titolo", "Classe: "
								+ new Exception().getStackTrace()[0].getClassName()
								+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
								+ "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					}

					Commands.scriviConfigError("error.dettaglio", stacktrace);

					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));

					Parent root = (Parent) loader.load();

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

					stage.getIcons().add(new Image(Main.fileIcona));
					stage.setScene(scene);
					stage.setAlwaysOnTop(true);
					stage.show();

				} catch (Exception f) {
					f.printStackTrace();
				}
			} else {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Save button handler. checkDay validates and writes all seven days, showing its own alerts
	 * along the way. fatto, as checkDay leaves it, then picks between "Le modifiche sono state
	 * applicate" and "File non aggiornato". The keyboard save in keyPressed reaches the same flow
	 * through invio.
	 */
	@FXML 
	private void Tastoinvio(ActionEvent event) {
		try {
			checkDay();
			if(fatto) { //Se è stato aggiornato correttamente
				Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
				// Dialog styling used for every alert in this class: the app icon on the dialog's
				// stage, the themed dialog stylesheet plus the myDialog class, and a transparent,
				// undecorated stage.
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				
				((Stage) dialogoAllerta.getDialogPane().getScene().getWindow()).getIcons().add(new Image(ConfigIndexController.fileIcona));
		
				if(Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				// initStyle has to run before showAndWait first shows the dialog's stage;
				// showAndWait then blocks until the user closes the alert.
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.initStyle(StageStyle.TRANSPARENT);
	            dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}else { //Se non è stato aggiornato correttamente
				Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				
				((Stage) dialogoAllerta.getDialogPane().getScene().getWindow()).getIcons().add(new Image(ConfigIndexController.fileIcona));
		
				if(Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.initStyle(StageStyle.TRANSPARENT);
	            dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
			
		}catch(Exception e) {
			// Only exceptions that escape the per-day handling get here, for example from building
			// a validation alert in checkDayXxx, because setBoxXxx, controlloOra and
			// scriviVariabiliXxx catch their own.
			if(Main.showError) {
				try {
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if(Main.closeAppError == true) {
						Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber() + "\n" + "Questo errore chiuderà l'applicazione");
					}else {
						Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load()); //Definisco la Scene
					
					Stage stage4 = new Stage(); //Dichiaro lo Stage
					
					if(Main.theme.equals(Main.chiaro)) {
			        	String css4 = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
			         	scene4.getStylesheets().add(css4); //Inserisco nella Scene il foglio di stile css
			     		stage4.initStyle(StageStyle.TRANSPARENT);
			     		scene4.setFill(Color.TRANSPARENT);
					}
					if(Main.theme.equals(Main.scuro)) {
			        	String css4 = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
			        	scene4.getStylesheets().add(css4); //Inserisco nella Scene il foglio di stile css
			     		stage4.initStyle(StageStyle.TRANSPARENT);
			     		scene4.setFill(Color.TRANSPARENT);
					}
					stage4.getIcons().add(new Image(Main.fileIcona)); //Inserisco l'icona nello Stage
					
					stage4.setScene(scene4); //Inserisco nello Stage la Scene
					
					stage4.setAlwaysOnTop(true); //La finestra rimane sempre in evidenza rispetto alle altre finestre
					
					stage4.show(); //Apro la Scene

				}catch(Exception f) {
					f.printStackTrace();
				}
			}else {
				// Without showError, the user still gets the same warning as for a save that
				// failed validation.
				e.printStackTrace();
				Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				
				((Stage) dialogoAllerta.getDialogPane().getScene().getWindow()).getIcons().add(new Image(ConfigIndexController.fileIcona));
		
				if(Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.initStyle(StageStyle.TRANSPARENT);
	            dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
		}
	}
	
	/*
	 * Controlla lo stato di ogni daybox e di ogni checkbox
	 * 
	 * @see				this#checkDayLun(),
	 * 					this#checkDayMart(),
	 * 					this#checkDayMerc(),
	 * 					this#checkDayGiov(),
	 * 					this#checkDayVen(),
	 * 					this#checkDaySab(),
	 * 					this#checkDayDom()
	 */
	private void checkDay() throws SQLException, ClassNotFoundException, IOException {
		// esito is needed because fatto is shared and a later day may set it back to true. Trace
		// on a first save: a newly ticked Monday with onLun1 = "25:00" and offLun1 = "08:00" skips
		// the insert and leaves fatto false, so esito becomes false here. Even if every later day
		// sets fatto true, the last line gives false && true = false. A day that never touches
		// fatto passes on the previous value, which esito already holds.
		boolean esito = true;
		// Reset at the start so the outcome of a previous save or load does not leak into this
		// one.
		fatto = true;
		//Controllo lunedì
		checkDayLun();
		esito = esito && fatto;
		
		//Controllo martedì
		checkDayMart();
		esito = esito && fatto;
		
		//Controllo mercoledì
		checkDayMerc();
		esito = esito && fatto;
		
		//Controllo giovedì
		checkDayGiov();
		esito = esito && fatto;
		
		//Controllo venerdì
		checkDayVen();
		esito = esito && fatto;
		
		//Controllo sabato
		checkDaySab();
		esito = esito && fatto;
		
		//Controllo domenica
		checkDayDom();
		// Sunday is folded in directly rather than through esito; the result is the same
		// conjunction of all seven days.
		fatto = esito && fatto;
	}
	
	/*
	 * Metodo per scrivere nel database il contenuto dei TextField per le fasce orarie del lunedì
	 * 
	 * @throws IOException
	 * 
	 */
	public void scriviVariabiliLun() throws SQLException, ClassNotFoundException, IOException {
		// Writes Monday in three stages, using keys ora1.1 and ora2.1. First, checkLun is compared
		// with bSelectLun: a newly ticked box with valid verdicts inserts and updates both keys, a
		// newly unticked box deletes them, and an unchanged box updates them. Second, the strP
		// snapshots are checked: all empty clears the day, and a slot with only one side filled
		// raises an error after the writes. Third, if both update results are false, the day is
		// cleared. checkDayLun must run first.
		try {

			//CHECKBOX LUNEDì
			if(this.bSelectLun != this.checkLun.isSelected()) { //Se la check box è stata attivata/disattivata
				if(this.bSelectLun == false) { //Se ha attivato la check box
					// Empty fields count as valid. A newly ticked Monday with all four fields
					// empty therefore passes this test, inserts the keys and updates them with
					// empty strings, and is then cleared by the blocks below.
					if(this.bAccLunOra1 && this.bSpeLunOra1 && this.bAccLunOra2 && this.bSpeLunOra2) { //Se gli orari sono stati inseriti correttamente inseriscili al salvataggio
						//Crea ora1.1 e ora2.1
						Commands.dbInsertVariabiliGiorniSett(key, "ora1.1", "ora2.1");
						//Prima fascia
						this.bLun1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.1", this.onLun1.getText(), this.offLun1.getText());
						//Seconda fascia
						this.bLun2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.1", this.onLun2.getText(), this.offLun2.getText());
						
						// Set only after the insert and both updates have returned. If one of them
						// throws, bSelectLun stays false and the next save treats the box as newly
						// ticked again.
						this.bSelectLun = true;
						
						this.fatto = true;
					}else { //Altrimenti no
						// Rejected times: nothing is written, bSelectLun stays false and checkLun
						// stays ticked, so the next save tries the insert again.
						fatto = false;
					}
					// Tests the live fields, which checkDayLun may have cleared for rejected
					// entries. When all four are empty, both results are forced false, which makes
					// the last block delete the keys and untick Monday.
					if(this.onLun1.getText().equals("") && this.offLun1.getText().equals("") && this.onLun2.getText().equals("") && this.offLun2.getText().equals("")){
						this.bLun1 = false;
						this.bLun2 = false;
					}
				}else { //Altrimenti se ha tolto la spunta dalla check box
					//Rimuovi le chiavi ora1.1 e ora2.1
					Commands.dbDeleteVarGiorno(key, "ora1.1");
					// Unticking removes both slots whatever the fields hold; checkLun's handler
					// already emptied and disabled them when the box was clicked off.
					Commands.dbDeleteVarGiorno(key, "ora2.1");
					
					this.fatto = true;
					// Recorded as unticked, so on the next save an untouched box takes the update
					// branch.
					this.bSelectLun = false;
				}
			}else { //Altrimenti se la check box non è stata attivata/disattivata
				//Se esistono la chiave ora1.1 e ora2.1 aggiorna i valori
				//Prima fascia
				this.bLun1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.1", this.onLun1.getText(), this.offLun1.getText());
				//Seconda fascia
				this.bLun2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.1", this.onLun2.getText(), this.offLun2.getText());
			}
			//Se sono rimasti vuoti non inserisce i parametri
			if(this.strPOnLun1.equals("") && this.strPOffLun1.equals("") && this.strPOnLun2.equals("") && this.strPOffLun2.equals("")) {
				// Runs when the snapshot taken before validation had all four fields empty,
				// including a day that was never ticked, so dbDeleteVarGiorno is called even when
				// Monday has no stored slot. It clears the fields, unticks the box, rereads Monday
				// with setBoxLun and relocks the fields with setDisableBox.
				this.onLun1.setText("");
				this.offLun1.setText("");
				this.onLun2.setText("");
				this.offLun2.setText("");
				//Rimuovi le chiavi ora1.1 e ora2.1
				Commands.dbDeleteVarGiorno(key, "ora1.1");
				Commands.dbDeleteVarGiorno(key, "ora2.1");
				//Toglie la spunta dalla check box
				this.fatto = true;
				// setSelected(false) does not fire checkLun's action handler, which runs only on
				// user interaction, so the clearing above and setDisableBox below are done
				// explicitly.
				this.bSelectLun = false;
				this.checkLun.setSelected(false);
				// setBoxLun rereads storage. If a slot is still reported present, it ticks the box
				// and refills the fields again, and setDisableBox then leaves them enabled.
				this.setBoxLun();
				this.setDisableBox();
			}
			// Half-filled test on the snapshots: a slot with exactly one of on and off non-empty.
			// Example: strPOnLun1 = "08:00" with strPOffLun1 = "" shows the alert. The alert comes
			// after the writes above, so the partial slot has already been sent, and it does not
			// change fatto.
			if((!this.strPOnLun1.equals("") && this.strPOffLun1.equals("")) || (this.strPOnLun1.equals("") && !this.strPOffLun1.equals("")) || (!this.strPOnLun2.equals("") && this.strPOffLun2.equals("")) || (this.strPOnLun2.equals("") && !this.strPOffLun2.equals(""))) {
				Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Lunedì in una fascia oraria");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				
				((Stage) dialogoAllerta.getDialogPane().getScene().getWindow()).getIcons().add(new Image(ConfigIndexController.fileIcona));
		
				if(Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.initStyle(StageStyle.TRANSPARENT);
	            dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
			//Se rimangono entrambe false cancellare le chiavi
			if(this.bLun1 == false && this.bLun2 == false) {
				// Reached when both update results are false, including when they were forced
				// false above. Monday is cleared as in the all-empty block and fatto is set true.
				// Example: onLun1 = "99:99" alone on a newly ticked Monday is rejected and
				// cleared, the live fields are then all empty, so this block runs and Monday
				// counts as saved.
				this.onLun1.setText("");
				this.offLun1.setText("");
				this.onLun2.setText("");
				this.offLun2.setText("");
				//Rimuovi le chiavi ora1.1 e ora2.1
				Commands.dbDeleteVarGiorno(key, "ora1.1");
				Commands.dbDeleteVarGiorno(key, "ora2.1");
				//Toglie la spunta dalla check box
				this.fatto = true;
				this.bSelectLun = false;
				this.checkLun.setSelected(false);
				this.setBoxLun();
				this.setDisableBox();
			}
		}catch (Exception e) { //Error.logs e finestra di errore
			// Any failure in the writes or in building the alert lands here; fatto false makes
			// checkDay report the save as failed.
			this.fatto = false;
			if(Main.showError) {
				try {
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if(Main.closeAppError == true) {
						Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber() + "\n" + "Questo errore chiuderà l'applicazione");
					}else {
						Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load()); //Definisco la Scene
					
					Stage stage4 = new Stage(); //Dichiaro lo Stage
					
					if(Main.theme.equals(Main.chiaro)) {
			        	String css4 = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
			         	scene4.getStylesheets().add(css4); //Inserisco nella Scene il foglio di stile css
			     		stage4.initStyle(StageStyle.TRANSPARENT);
			     		scene4.setFill(Color.TRANSPARENT);
					}
					if(Main.theme.equals(Main.scuro)) {
			        	String css4 = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
			        	scene4.getStylesheets().add(css4); //Inserisco nella Scene il foglio di stile css
			     		stage4.initStyle(StageStyle.TRANSPARENT);
			     		scene4.setFill(Color.TRANSPARENT);
					}
					stage4.getIcons().add(new Image(Main.fileIcona)); //Inserisco l'icona nello Stage
					
					stage4.setScene(scene4); //Inserisco nello Stage la Scene
					
					stage4.setAlwaysOnTop(true); //La finestra rimane sempre in evidenza rispetto alle altre finestre
					
					stage4.show(); //Apro la Scene

				}catch(Exception f) {
					f.printStackTrace();
				}
			}else {
				e.printStackTrace();
			}
		}
	}
	
	/*
	 * Metodo per scrivere nel database il contenuto dei TextField per le fasce orarie del martedì
	 * 
	 * @throws IOException
	 * 
	 */
	public void scriviVariabiliMart() throws SQLException, ClassNotFoundException, IOException {
		// Tuesday version of scriviVariabiliLun. It uses keys ora1.2 and ora2.2, verdicts
		// bAccMartOra* and bSpeMartOra*, results bMar1 and bMar2, and the strP*Mart* snapshots.
		// The same three stages apply, and checkDayMart has to run first.
		try {
			//CHECKBOX MARTEDì
			if(this.bSelectMart != this.checkMart.isSelected()) { //Se la check box è stata attivata/disattivata
				if(this.bSelectMart == false) { //Se ha attivato la check box
					if(this.bAccMartOra1 && this.bSpeMartOra1 && this.bAccMartOra2 && this.bSpeMartOra2) { //Se gli orari sono stati inseriti correttamente inseriscili al salvataggio
						//Crea ora1.2 e ora2.2
						Commands.dbInsertVariabiliGiorniSett(key, "ora1.2", "ora2.2");
						//Prima fascia
						this.bMar1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.2", this.onMart1.getText(), this.offMart1.getText());
						//Seconda fascia
						this.bMar2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.2", this.onMart2.getText(), this.offMart2.getText());
						
						this.bSelectMart = true;
						
						this.fatto = true;
					}else { //Altrimenti no
						// Rejected Tuesday times skip the insert. bSelectMart stays false, so the
						// insert is tried again on the next save.
						fatto = false;
					}
					// Tests the live fields, possibly cleared by checkDayMart; when all are empty,
					// both results are forced false for the clearing block at the end.
					if(this.onMart1.getText().equals("") && this.offMart1.getText().equals("") && this.onMart2.getText().equals("") && this.offMart2.getText().equals("")){
						this.bMar1 = false;
						this.bMar2 = false;
					}
				}else { //Altrimenti se ha tolto la spunta dalla check box
					//Rimuovi le chiavi ora1.2 e ora2.2
					Commands.dbDeleteVarGiorno(key, "ora1.2");
					// Newly unticked Tuesday: both slots are deleted whatever the fields hold.
					Commands.dbDeleteVarGiorno(key, "ora2.2");
					
					this.fatto = true;
					this.bSelectMart = false;
				}
			}else { //Altrimenti se la check box non è stata attivata/disattivata
				//Se esistono la chiave ora1.2 e ora2.2 aggiorna i valori
				//Prima fascia
				this.bMar1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.2", this.onMart1.getText(), this.offMart1.getText());
				//Seconda fascia
				this.bMar2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.2", this.onMart2.getText(), this.offMart2.getText());
			}
			//Se sono rimasti vuoti non inserisce i parametri
			if(this.strPOnMart1.equals("") && this.strPOffMart1.equals("") && this.strPOnMart2.equals("") && this.strPOffMart2.equals("")) {
				// All snapshots empty: Tuesday is cleared, unticked and reread, exactly as Monday
				// is in scriviVariabiliLun.
				this.onMart1.setText("");
				this.offMart1.setText("");
				this.onMart2.setText("");
				this.offMart2.setText("");
				//Rimuovi le chiavi ora1.2 e ora2.2
				Commands.dbDeleteVarGiorno(key, "ora1.2");
				Commands.dbDeleteVarGiorno(key, "ora2.2");
				//Toglie la spunta dalla check box
				this.fatto = true;
				this.bSelectMart = false;
				this.checkMart.setSelected(false);
				this.setBoxMart();
				this.setDisableBox();
			}
			// A half-filled Tuesday slot in the snapshots triggers this alert. It follows the
			// writes and leaves fatto as it was.
			if((!this.strPOnMart1.equals("") && this.strPOffMart1.equals("")) || (this.strPOnMart1.equals("") && !this.strPOffMart1.equals("")) || (!this.strPOnMart2.equals("") && this.strPOffMart2.equals("")) || (this.strPOnMart2.equals("") && !this.strPOffMart2.equals(""))) {
				Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Martedì in una fascia oraria");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				
				((Stage) dialogoAllerta.getDialogPane().getScene().getWindow()).getIcons().add(new Image(ConfigIndexController.fileIcona));
		
				if(Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.initStyle(StageStyle.TRANSPARENT);
	            dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
			//Se rimangono entrambe false cancellare le chiavi
			if(this.bMar1 == false && this.bMar2 == false) {
				// Both Tuesday results false: the keys are deleted, the box is unticked and fatto
				// is set true, overriding a false set during validation.
				this.onMart1.setText("");
				this.offMart1.setText("");
				this.onMart2.setText("");
				this.offMart2.setText("");
				//Rimuovi le chiavi ora1.2 e ora2.2
				Commands.dbDeleteVarGiorno(key, "ora1.2");
				Commands.dbDeleteVarGiorno(key, "ora2.2");
				//Toglie la spunta dalla check box
				this.fatto = true;
				this.bSelectMart = false;
				this.checkMart.setSelected(false);
				this.setBoxMart();
				this.setDisableBox();
			}
		}catch (Exception e) { //Error.logs e finestra di errore
			// A failed Tuesday write sets fatto false, which checkDay folds into the overall
			// result.
			this.fatto = false;
			if(Main.showError) {
				try {
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if(Main.closeAppError == true) {
						Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber() + "\n" + "Questo errore chiuderà l'applicazione");
					}else {
						Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
					}
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load()); //Definisco la Scene
					
					Stage stage4 = new Stage(); //Dichiaro lo Stage
					
					if(Main.theme.equals(Main.chiaro)) {
			        	String css4 = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
			         	scene4.getStylesheets().add(css4); //Inserisco nella Scene il foglio di stile css
			     		stage4.initStyle(StageStyle.TRANSPARENT);
			     		scene4.setFill(Color.TRANSPARENT);
					}
					if(Main.theme.equals(Main.scuro)) {
			        	String css4 = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
			        	scene4.getStylesheets().add(css4); //Inserisco nella Scene il foglio di stile css
			     		stage4.initStyle(StageStyle.TRANSPARENT);
			     		scene4.setFill(Color.TRANSPARENT);
					}
					stage4.getIcons().add(new Image(Main.fileIcona)); //Inserisco l'icona nello Stage
					
					stage4.setScene(scene4); //Inserisco nello Stage la Scene
					
					stage4.setAlwaysOnTop(true); //La finestra rimane sempre in evidenza rispetto alle altre finestre
					
					stage4.show(); //Apro la Scene

				}catch(Exception f) {
					f.printStackTrace();
				}
			}else {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Wednesday version of scriviVariabiliLun, with keys ora1.3 and ora2.3 and results bMer1 and
	 * bMer2. checkDayMerc fills the strP*Merc* snapshots and the verdicts before calling it.
	 */
	public void scriviVariabiliMerc () throws SQLException, ClassNotFoundException, IOException {
		try {
			
			// A box state that differs from bSelectMerc means the user ticked or unticked
			// Wednesday since the last load or save.
			if (bSelectMerc != checkMerc.isSelected()) { 
				
				if (!bSelectMerc) { 
					
					if (bAccMercOra1 && bSpeMercOra1 && bAccMercOra2 && bSpeMercOra2){ //se l'utente ha riempito i campi e spuntato il checkbox
						
						// Both keys are created before they are updated. The insert runs only on
						// this newly ticked path; the unchanged path below only updates.
						Commands.dbInsertVariabiliGiorniSett (key, "ora1.3", "ora2.3");
						
						bMer1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.3", onMerc1.getText(), offMerc1.getText());
						bMer2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.3", onMerc2.getText(), offMerc2.getText());
						
						// Marked as ticked only after both updates have returned.
						bSelectMerc = true;
						
						fatto = true;
						
					} else fatto = false;
					
					// Checks the live fields after checkDayMerc's clearing; when all are empty,
					// both results are forced false.
					if (onMerc1.getText().equals("") && offMerc1.getText().equals("") && onMerc2.getText().equals("") && offMerc2.getText().equals("")) {
						
						bMer1 = false;
						bMer2 = false;
						
					}
					
				} else { // se la checkbox è già spuntata vuol dire che verranno eliminati gli orari
					
					Commands.dbDeleteVarGiorno(key, "ora1.3");
					Commands.dbDeleteVarGiorno(key, "ora2.3");
					
					fatto = true;
					
					bSelectMerc = false;
					
				}
				
			} else { //se le checkbox sono uguali si aggiorna   o si segue la modifica solo dei dati
				
				// Unchanged box: both slots are rewritten with the current text, even when the box
				// is unticked and the fields are empty.
				bMer1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.3", onMerc1.getText(), offMerc1.getText());
				bMer2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.3", onMerc2.getText(), offMerc2.getText());
				

			}
			
			if (strPOnMerc1.equals("") && strPOffMerc1.equals("") && strPOnMerc2.equals("") && strPOffMerc2.equals("") ) { //se gli orari sono vuoti si elimina la fascia oraria e si va sicuri che la cb sia deselezionata
				
				onMerc1.setText("");
				offMerc1.setText("");
				onMerc2.setText("");
				offMerc2.setText("");
				
				Commands.dbDeleteVarGiorno(key, "ora1.3");
				Commands.dbDeleteVarGiorno(key, "ora2.3");
				
				fatto = true;
				
				bSelectMerc = false;
				
				checkMerc.setSelected(false);
				
				// setBoxMerc ticks and refills Wednesday again if storage still reports a slot,
				// and setDisableBox then leaves the fields enabled.
				setBoxMerc();
				setDisableBox();
				
			}
			
			if ((!strPOnMerc1.equals("") && strPOffMerc1.equals("")) || (strPOnMerc1.equals("") && !strPOffMerc1.equals("")) || (!strPOnMerc2.equals("") && strPOffMerc2.equals("")) || (strPOnMerc2.equals("") && !strPOffMerc2.equals(""))) { //se non sono compilati entrambi viene segnalato ma i dati vengono salvati lo stesso
				
				Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Mercoledì in una fascia oraria");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				
				// The dialog's stage is fetched once and reused for the icon, initStyle and the
				// scene fill; the result matches the Monday and Tuesday alerts.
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
			
			// Both results false also covers updates that returned false while fields were filled.
			// Wednesday is then cleared and fatto set true.
			if (!bMer1 && !bMer2 ) { //se tutti i campi sono vuoti 
				
				onMerc1.setText("");
				offMerc1.setText("");
				onMerc2.setText("");
				offMerc2.setText("");
				
				Commands.dbDeleteVarGiorno(key, "ora1.3");
				Commands.dbDeleteVarGiorno(key, "ora2.3");
				
				fatto = true;
				
				bSelectMerc = false;
				
				checkMerc.setSelected(false);
				
				setBoxMerc();
				setDisableBox();
				
			}
			
		} catch (Exception e) {
			
			// A failed Wednesday write sets fatto false for checkDay.
			fatto = false;
			
			if (Main.showError) {
					
				try {
					
					Main.closeAppError = true;
					
					String stacktrace = ExceptionUtils.getStackTrace(e);
					
					if (Main.closeAppError) { Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione"); }
					else Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					
					Commands.scriviConfigError("error.dettaglio", stacktrace);
									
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
				
			} else e.printStackTrace();
			
		}
		
	}
	
	/**
	 * Thursday version of scriviVariabiliLun, with keys ora1.4 and ora2.4, results bGio1 and
	 * bGio2, and the snapshots filled by checkDayGiov.
	 */
	public void scriviVariabiliGiov () throws SQLException, ClassNotFoundException, IOException {
		try {
			
			// A box state that differs from bSelectGiov marks Thursday as newly ticked or
			// unticked.
			if (bSelectGiov != checkGiov.isSelected()) {
				
				if (!bSelectGiov) { 
					
					// All four Thursday verdicts must be true; an empty field counts as valid.
					if (bAccGiovOra1 && bSpeGiovOra1 && bAccGiovOra2 && bSpeGiovOra2) {
						
						Commands.dbInsertVariabiliGiorniSett (key, "ora1.4", "ora2.4");
						
						bGio1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.4", onGiov1.getText(), offGiov1.getText());
						bGio2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.4", onGiov2.getText(), offGiov2.getText());
						
						bSelectGiov = true;
						
						fatto = true;
						
					} else fatto = false;
					
					// Tests the live fields; when all four are empty, both results are forced
					// false, so the last block clears Thursday.
					if (onGiov1.getText().equals("") && offGiov1.getText().equals("") && onGiov2.getText().equals("") && offGiov2.getText().equals("")) { 
						
						bGio1 = false;
						bGio2 = false;
						
					}
					
				} else { // se la checkbox è già spuntata vuol dire che verranno eliminati gli orari
					
					Commands.dbDeleteVarGiorno(key, "ora1.4");
					Commands.dbDeleteVarGiorno(key, "ora2.4");
					
					fatto = true;
					
					bSelectGiov = false;
					
				}
				
			} else { //se le checkbox sono uguali si aggiorna e si segue la modifica solo dei dati
				
				// Unchanged box: both Thursday slots are rewritten from the current field text.
				bGio1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.4", onGiov1.getText(), offGiov1.getText());
				bGio2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.4", onGiov2.getText(), offGiov2.getText());
				
			}
			
			if (strPOnGiov1.equals("") && strPOffGiov1.equals("") && strPOnGiov2.equals("") && strPOffGiov2.equals("")) { //se gli orari sono vuoti si elimina la fascia oraria e si va sicuri che la cb sia deselezionata
				
				onGiov1.setText("");
				offGiov1.setText("");
				onGiov2.setText("");
				offGiov2.setText("");
				
				Commands.dbDeleteVarGiorno(key, "ora1.4");
				Commands.dbDeleteVarGiorno(key, "ora2.4");
				
				fatto = true;
				
				bSelectGiov = false;
				
				checkGiov.setSelected(false);
				
				setBoxGiov();
				setDisableBox();
				
			}
			
			// The alert for a half-filled Thursday slot comes after the writes, so the partial
			// slot has already been stored.
			if ((!strPOnGiov1.equals("") && strPOffGiov1.equals("")) || (strPOnGiov1.equals("") && !strPOffGiov1.equals("")) || (!strPOnGiov2.equals("") && strPOffGiov2.equals("")) || (strPOnGiov2.equals("") && !strPOffGiov2.equals(""))) { //se non sono compilati entrambi viene segnalato ma i dati vengono salvati lo stesso
				
				Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Giovedì in una fascia oraria");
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
			
			// Both Thursday results false: the keys are deleted, the box is unticked and fatto is
			// set true.
			if (!bGio1 && !bGio2 ) { //se tutti i campi sono vuoti 
				
				onGiov1.setText("");
				offGiov1.setText("");
				onGiov2.setText("");
				offGiov2.setText("");
				
				Commands.dbDeleteVarGiorno(key, "ora1.4");
				Commands.dbDeleteVarGiorno(key, "ora2.4");
				
				fatto = true;
				
				bSelectGiov = false;
				
				checkGiov.setSelected(false);
				
				setBoxGiov();
				setDisableBox();
				
			}
			
		} catch (Exception e) {
			
			// A failed Thursday write sets fatto false for checkDay.
			fatto = false;
			
			if (Main.showError) {
					
				try {
					
					Main.closeAppError = true;
					
					String stacktrace = ExceptionUtils.getStackTrace(e);
					
					if (Main.closeAppError) { Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione"); }
					else Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					
					Commands.scriviConfigError("error.dettaglio", stacktrace);
									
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
				
			} else e.printStackTrace();
			
		}
		
	}

	/**
	 * Friday version of scriviVariabiliLun, with keys ora1.5 and ora2.5, results bVen1 and bVen2,
	 * and the checkVene box.
	 */
	public void scriviVariabiliVen () throws SQLException, ClassNotFoundException, IOException {
		try {
			
			// A box state that differs from bSelectVen marks Friday as newly ticked or unticked.
			if (bSelectVen != checkVene.isSelected()) {
				
				if (!bSelectVen) { 
					
					// Friday is inserted only when all four verdicts from checkDayVen are true.
					if (bAccVenOra1 && bSpeVenOra1 && bAccVenOra2 && bSpeVenOra2) {
						
						Commands.dbInsertVariabiliGiorniSett (key, "ora1.5", "ora2.5");
						
						bVen1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.5", onVen1.getText(), offVen1.getText());
						bVen2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.5", onVen2.getText(), offVen2.getText());
						
						bSelectVen = true;
						
						fatto = true;
						
					} else fatto = false;
					
					if (onVen1.getText().equals("") && offVen1.getText().equals("") && onVen2.getText().equals("") && offVen2.getText().equals("")) { 
						
						bVen1 = false;
						bVen2 = false;
						
					}
					
				} else { // se la checkbox è già spuntata vuol dire che verranno eliminati gli orari
					
					Commands.dbDeleteVarGiorno(key, "ora1.5");
					Commands.dbDeleteVarGiorno(key, "ora2.5");
					
					fatto = true;
					
					bSelectVen = false;
					
				}
				
			} else { 
					// Unchanged box: both Friday slots are rewritten from the current field text.
					bVen1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.5", onVen1.getText(), offVen1.getText());
					bVen2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.5", onVen2.getText(), offVen2.getText());

			}
			
			// All Friday snapshots empty: the keys are deleted, checkVene is unticked, and Friday
			// is reread and relocked.
			if (strPOnVen1.equals("") && strPOffVen1.equals("") && strPOnVen2.equals("") && strPOffVen2.equals("") ) { //se gli orari sono vuoti si elimina la fascia oraria e si va sicuri che la cb sia deselezionata
				
				onVen1.setText("");
				offVen1.setText("");
				onVen2.setText("");
				offVen2.setText("");
				
				Commands.dbDeleteVarGiorno(key, "ora1.5");
				Commands.dbDeleteVarGiorno(key, "ora2.5");
				
				fatto = true;
				
				bSelectVen = false;
				
				checkVene.setSelected(false);
				
				setBoxVen();
				setDisableBox();
				
			}
			
			// The half-filled Friday alert is raised after the writes and does not change fatto.
			if ((!strPOnVen1.equals("") && strPOffVen1.equals("")) || (strPOnVen1.equals("") && !strPOffVen1.equals("")) || (!strPOnVen2.equals("") && strPOffVen2.equals("")) || (strPOnVen2.equals("") && !strPOffVen2.equals(""))) { //se non sono compilati entrambi viene segnalato ma i dati vengono salvati lo stesso
				
				Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Venerdì in una fascia oraria");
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
			
			// Both Friday results false: Friday is cleared and fatto is set true.
			if (!bVen1 && !bVen2 ) { //se tutti i campi sono vuoti 
				
				onVen1.setText("");
				offVen1.setText("");
				onVen2.setText("");
				offVen2.setText("");
				
				Commands.dbDeleteVarGiorno(key, "ora1.5");
				Commands.dbDeleteVarGiorno(key, "ora2.5");
				
				fatto = true;
				
				bSelectVen = false;
				
				checkVene.setSelected(false);
				
				setBoxVen();
				setDisableBox();
				
			}
			
		} catch (Exception e) {
			
			// A failed Friday write sets fatto false for checkDay.
			fatto = false;
			
			if (Main.showError) {
					
				try {
					
					Main.closeAppError = true;
					
					String stacktrace = ExceptionUtils.getStackTrace(e);
					
					if (Main.closeAppError) { Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione"); }
					else Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					
					Commands.scriviConfigError("error.dettaglio", stacktrace);
									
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
				
			} else e.printStackTrace();
			
		}
		
	}

    /**
     * Saturday version of scriviVariabiliLun, with keys ora1.6 and ora2.6, results bSab1 and
     * bSab2, and the snapshots filled by checkDaySab.
     */
    public void scriviVariabiliSab() throws SQLException, ClassNotFoundException, IOException {
        try {
            // A box state that differs from bSelectSab marks Saturday as newly ticked or unticked.
            if (bSelectSab != checkSab.isSelected()) {
                if (!bSelectSab) {
                    // Saturday is inserted only when all four verdicts are true; an empty field
                    // counts as valid.
                    if (bAccSabOra1 && bSpeSabOra1 && bAccSabOra2 && bSpeSabOra2) {
                        Commands.dbInsertVariabiliGiorniSett(key, "ora1.6", "ora2.6");
                        bSab1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.6", onSab1.getText(), offSab1.getText());
                        bSab2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.6", onSab2.getText(), offSab2.getText());
                        bSelectSab = true;
                        fatto = true;
                    } else {
                        fatto = false;
                    }
                    // Tests the live fields; when all four are empty, both results are forced
                    // false for the clearing block below.
                    if (onSab1.getText().equals("") && offSab1.getText().equals("") && onSab2.getText().equals("") && offSab2.getText().equals("")) {
                        bSab1 = false;
                        bSab2 = false;
                    }
                } else {
                    Commands.dbDeleteVarGiorno(key, "ora1.6");
                    Commands.dbDeleteVarGiorno(key, "ora2.6");
                    fatto = true;
                    bSelectSab = false;
                }
            } else {
                // Unchanged box: both Saturday slots are rewritten from the current field text.
                bSab1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.6", onSab1.getText(), offSab1.getText());
                bSab2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.6", onSab2.getText(), offSab2.getText());
            }
            // All Saturday snapshots empty: the day is cleared, unticked, reread and relocked.
            if (strPOnSab1.equals("") && strPOffSab1.equals("") && strPOnSab2.equals("") && strPOffSab2.equals("")) {
                onSab1.setText("");
                offSab1.setText("");
                onSab2.setText("");
                offSab2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.6");
                Commands.dbDeleteVarGiorno(key, "ora2.6");
                fatto = true;
                bSelectSab = false;
                checkSab.setSelected(false);
                setBoxSab();
                setDisableBox();
            }
            // && binds tighter than ||, so without inner parentheses this is the same four-way
            // half-filled test that the other days write in parenthesised form.
            if (!strPOnSab1.equals("") && strPOffSab1.equals("") || strPOnSab1.equals("") && !strPOffSab1.equals("")
                    || !strPOnSab2.equals("") && strPOffSab2.equals("") || strPOnSab2.equals("") && !strPOffSab2.equals("")) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Sabato in una fascia oraria");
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
            // Both Saturday results false: Saturday is cleared and fatto is set true.
            if (!bSab1 && !bSab2) {
                onSab1.setText("");
                offSab1.setText("");
                onSab2.setText("");
                offSab2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.6");
                Commands.dbDeleteVarGiorno(key, "ora2.6");
                fatto = true;
                bSelectSab = false;
                checkSab.setSelected(false);
                setBoxSab();
                setDisableBox();
            }
        } catch (Exception e) {
            // A failed Saturday write sets fatto false for checkDay.
            fatto = false;
            if (Main.showError) {
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: "
                                + new Exception().getStackTrace()[0].getLineNumber()
                                + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: "
                                + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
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
    }

    /**
     * Sunday version of scriviVariabiliLun, the last day written by checkDay, with keys ora1.7 and
     * ora2.7 and results bDom1 and bDom2.
     */
    public void scriviVariabiliDom() throws SQLException, ClassNotFoundException, IOException {
        try {
            // A box state that differs from bSelectDom marks Sunday as newly ticked or unticked.
            if (bSelectDom != checkDom.isSelected()) {
                if (!bSelectDom) {
                    // Sunday is inserted only when all four verdicts from checkDayDom are true.
                    if (bAccDomOra1 && bSpeDomOra1 && bAccDomOra2 && bSpeDomOra2) {
                        Commands.dbInsertVariabiliGiorniSett(key, "ora1.7", "ora2.7");
                        bDom1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.7", onDom1.getText(), offDom1.getText());
                        bDom2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.7", onDom2.getText(), offDom2.getText());
                        bSelectDom = true;
                        fatto = true;
                    } else {
                        fatto = false;
                    }
                    if (onDom1.getText().equals("") && offDom1.getText().equals("") && onDom2.getText().equals("") && offDom2.getText().equals("")) {
                        bDom1 = false;
                        bDom2 = false;
                    }
                } else {
                    Commands.dbDeleteVarGiorno(key, "ora1.7");
                    Commands.dbDeleteVarGiorno(key, "ora2.7");
                    fatto = true;
                    bSelectDom = false;
                }
            } else {
                // Unchanged box: both Sunday slots are rewritten from the current field text.
                bDom1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.7", onDom1.getText(), offDom1.getText());
                bDom2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.7", onDom2.getText(), offDom2.getText());
            }
            // All Sunday snapshots empty: the day is cleared, unticked, reread and relocked.
            if (strPOnDom1.equals("") && strPOffDom1.equals("") && strPOnDom2.equals("") && strPOffDom2.equals("")) {
                onDom1.setText("");
                offDom1.setText("");
                onDom2.setText("");
                offDom2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.7");
                Commands.dbDeleteVarGiorno(key, "ora2.7");
                fatto = true;
                bSelectDom = false;
                checkDom.setSelected(false);
                setBoxDom();
                setDisableBox();
            }
            // Same precedence-based half-filled test as for Saturday; the alert follows the
            // writes.
            if (!strPOnDom1.equals("") && strPOffDom1.equals("") || strPOnDom1.equals("") && !strPOffDom1.equals("")
                    || !strPOnDom2.equals("") && strPOffDom2.equals("") || strPOnDom2.equals("") && !strPOffDom2.equals("")) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Domenica in una fascia oraria");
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
            // Both Sunday results false: Sunday is cleared, and the fatto true set here becomes
            // the final value checkDay folds in.
            if (!bDom1 && !bDom2) {
                onDom1.setText("");
                offDom1.setText("");
                onDom2.setText("");
                offDom2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.7");
                Commands.dbDeleteVarGiorno(key, "ora2.7");
                fatto = true;
                bSelectDom = false;
                checkDom.setSelected(false);
                setBoxDom();
                setDisableBox();
            }
        } catch (Exception e) {
            // A failed Sunday write sets fatto false, and checkDay's last line then gives false.
            fatto = false;
            if (Main.showError) {
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: "
                                + new Exception().getStackTrace()[0].getLineNumber()
                                + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: "
                                + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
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
    }

    /**
     * Empty action handler. FXMLLoader rejects a layout that names a handler missing from the
     * controller, so it has to stay while any layout refers to it.
     */
    @FXML
    private void text(ActionEvent event) {

    }

    /**
     * Exit button. It asks for confirmation and, on OK, hides the window that holds the clicked
     * control; Cancel only closes the alert. keyPressed's Escape path does the same through exit.
     */
    @FXML
    private void uscita(ActionEvent event) {
        try {
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler uscire \ndalla configurazione dei giorni della settimana? \n\nPerderai tutte le modifiche non pubblicate.");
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
            // The stage style is set before showAndWait first shows the confirmation.
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            // Only the window holding the clicked control is hidden. Unsaved field edits are
            // dropped and nothing is written to storage.
            if (rispostaConferma.get() == ButtonType.OK) {
                ((Node) (event.getSource())).getScene().getWindow().hide();
            } else {
                // Cancel: the alert closes and the form stays as it was.
                conferma.close();
            }
        } catch (Exception e) {
            if (Main.showError) {
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: "
                                + new Exception().getStackTrace()[0].getLineNumber()
                                + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: "
                                + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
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
                // Without showError, the user also sees a generic error alert after the trace is
                // printed.
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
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
	 * Reload button, the same as the reload key through ricarica. It rereads every day with
	 * setBox, locks unticked days and then confirms.
	 */
	@FXML
	private void aggiorna(ActionEvent event) {
		
		try {
			
			// setBox catches its own errors, so the confirmation below appears even when a day
			// failed, right after that day's error window. setBox writes text only for days with a
			// stored slot, so other days keep whatever their fields held.
			setBox();
			// setBox locks only days with no stored slot; this call also locks the days whose box
			// is unticked.
			setDisableBox();

			Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Programma aggiornato");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();	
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
			dialogoAllerta.showAndWait();
				
		} 
		
		catch (Exception e) {
			
			if(Main.showError) {
				
				try {
					
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					
					if(Main.closeAppError){
						
						Commands.scriviConfigError("error.titolo", 
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + 
								"Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + 
								"Riga: " + new Exception().getStackTrace()[0].getLineNumber()  + "\n" + 
								"Questo errore chiuderà l'applicazione");
						
					}
					
					else {
						
						Commands.scriviConfigError("error.titolo", 
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + 
								"Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + 
								"Riga: " + new Exception().getStackTrace()[0].getLineNumber());
						
					}
					
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene((Parent) loader.load());	
					Stage stage4 = new Stage();
					
					if(Main.theme.equals(Main.chiaro)) {
						String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}

					if(Main.theme.equals(Main.scuro)) {
						String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					
					stage4.getIcons().add(new Image(Main.fileIcona));
					stage4.setScene(scene4);
					stage4.setAlwaysOnTop(true);
					stage4.show();

				} 
				
				catch (Exception f) {

					f.printStackTrace();
				}
			}
			
			else {
				
				e.printStackTrace();
				Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();	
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
				dialogoAllerta.showAndWait();
				
			}
		}
		
	}

	//controlla formato orario
	private boolean controlloOra(String orarioControllo) {

		// Returns true when the whole text parses as a 24-hour HH:mm time. HH takes exactly two
		// digits, so "08:30" passes while "8:30", "12:60" and "0830" fail. Empty strings never
		// reach here, because checkDayXxx treats them as valid before calling.
		DateTimeFormatter formatter =
				DateTimeFormatter.ofPattern("HH:mm");
		
		String stringToTest = orarioControllo;
		
		try {
		    // LocalTime.parse has to consume the whole text, so trailing characters such as a
		    // space after "08:30" also fail.
		    LocalTime.parse(stringToTest, formatter);
		    return true;
		} 
		
		catch (Exception e) {
			
			// With showError set, each rejected field goes through this reporting path, so the
			// user sees a DialogErrorDebug window before the validation alert from checkDayXxx.
			if(Main.showError) {
				
				try {
					
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					
					if(Main.closeAppError){
						
						Commands.scriviConfigError("error.titolo", 
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + 
								"Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + 
								"Riga: " + new Exception().getStackTrace()[0].getLineNumber()  + "\n" + 
								"Questo errore chiuderà l'applicazione");
						
					}
					
					else {
						
						Commands.scriviConfigError("error.titolo", 
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + 
								"Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + 
								"Riga: " + new Exception().getStackTrace()[0].getLineNumber());
						
					}
					
					Commands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene((Parent) loader.load());	
					Stage stage4 = new Stage();
					
					if(Main.theme.equals(Main.chiaro)) {
						String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}

					if(Main.theme.equals(Main.scuro)) {
						String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					
					stage4.getIcons().add(new Image(Main.fileIcona));
					stage4.setScene(scene4);
					stage4.setAlwaysOnTop(true);
					stage4.show();

				} 
				
				catch (Exception f) {

					f.printStackTrace();
				}
			}
			
			else {
				
				e.printStackTrace();
			}
			
			// false is returned after reporting, whatever happened inside the reporting block.
			return false;
		}

	}
		
	//button check Lunedi
	@FXML
	private void checkLun(ActionEvent event) {
		
		// Action handler for Monday's box, run on user clicks only. Ticking enables the four
		// fields; unticking disables and empties them. If Monday was stored as ticked, the next
		// save sees bSelectLun differ from the box and deletes ora1.1 and ora2.1.
		BooleanProperty property = checkLun.selectedProperty();
		boolean select = property.getValue();
		
		if (select) {
			
			onLun1.setDisable(false);
			offLun1.setDisable(false);
			onLun2.setDisable(false);
			offLun2.setDisable(false);
			
		}
		
		// Unticking empties the fields at once, so the typed times are gone from the form even if
		// no save follows; storage is untouched until the next save.
		if (!select) {

			onLun1.setDisable(true);
			offLun1.setDisable(true);
			onLun2.setDisable(true);
			offLun2.setDisable(true);
			onLun1.setText("");
			offLun1.setText("");
			onLun2.setText("");
			offLun2.setText("");
		}
	}

	//button check Martedi
	@FXML
	private void checkMart(ActionEvent event) {
		
		// Tuesday box handler: ticking enables onMart1 to offMart2, and unticking disables and
		// empties them; the save then compares the box with bSelectMart.
		BooleanProperty property = checkMart.selectedProperty();
		boolean select = property.getValue();
		
		if (select) {
			
			onMart1.setDisable(false);
			offMart1.setDisable(false);
			onMart2.setDisable(false);
			offMart2.setDisable(false);
			
		}
		
		if (!select) {

			onMart1.setDisable(true);
			offMart1.setDisable(true);
			onMart2.setDisable(true);
			offMart2.setDisable(true);
			onMart1.setText("");
			offMart1.setText("");
			onMart2.setText("");
			offMart2.setText("");
		}
	}
	
	//button check Mercoledi
	@FXML
	private void checkMerc(ActionEvent event) {
		
		// Wednesday box handler with the same enable, or disable-and-clear, behaviour.
		BooleanProperty property = checkMerc.selectedProperty();
		boolean select = property.getValue();
		
		if (select) {
			
			onMerc1.setDisable(false);
			offMerc1.setDisable(false);
			onMerc2.setDisable(false);
			offMerc2.setDisable(false);
			
		}
		
		if (!select) {

			onMerc1.setDisable(true);
			offMerc1.setDisable(true);
			onMerc2.setDisable(true);
			offMerc2.setDisable(true);
			onMerc1.setText("");
			offMerc1.setText("");
			onMerc2.setText("");
			offMerc2.setText("");
		}
	}
	
	//button check Giovedi
	@FXML
	private void checkGiov(ActionEvent event) {
		
		// Thursday box handler with the same enable, or disable-and-clear, behaviour.
		BooleanProperty property = checkGiov.selectedProperty();
		boolean select = property.getValue();
		
		if (select) {
			
			onGiov1.setDisable(false);
			offGiov1.setDisable(false);
			onGiov2.setDisable(false);
			offGiov2.setDisable(false);
			
		}
		
		if (!select) {

			onGiov1.setDisable(true);
			offGiov1.setDisable(true);
			onGiov2.setDisable(true);
			offGiov2.setDisable(true);
			onGiov1.setText("");
			offGiov1.setText("");
			onGiov2.setText("");
			offGiov2.setText("");
		}
	}
	
	//button check Venerdi
	@FXML
	private void checkVene(ActionEvent event) {
		
		// Friday box handler, wired to checkVene, with the same enable, or disable-and-clear,
		// behaviour.
		BooleanProperty property = checkVene.selectedProperty();
		boolean select = property.getValue();
		
		if (select) {
			
			onVen1.setDisable(false);
			offVen1.setDisable(false);
			onVen2.setDisable(false);
			offVen2.setDisable(false);
			
		}
		
		if (!select) {

			onVen1.setDisable(true);
			offVen1.setDisable(true);
			onVen2.setDisable(true);
			offVen2.setDisable(true);
			onVen1.setText("");
			offVen1.setText("");
			onVen2.setText("");
			offVen2.setText("");
		}
	}
	
	//button check Sabato
	@FXML
	private void checkSab(ActionEvent event) {
		
		// Saturday box handler with the same enable, or disable-and-clear, behaviour.
		BooleanProperty property = checkSab.selectedProperty();
		boolean select = property.getValue();
		
		if (select) {
			
			onSab1.setDisable(false);
			offSab1.setDisable(false);
			onSab2.setDisable(false);
			offSab2.setDisable(false);
			
		}
		
		if (!select) {

			onSab1.setDisable(true);
			offSab1.setDisable(true);
			onSab2.setDisable(true);
			offSab2.setDisable(true);
			onSab1.setText("");
			offSab1.setText("");
			onSab2.setText("");
			offSab2.setText("");
		}
	}
	
	//button check Domenica
	@FXML
	private void checkDom(ActionEvent event) {
		
		// Sunday box handler with the same enable, or disable-and-clear, behaviour.
		BooleanProperty property = checkDom.selectedProperty();
		boolean select = property.getValue();
		
		if (select) {
			
			onDom1.setDisable(false);
			offDom1.setDisable(false);
			onDom2.setDisable(false);
			offDom2.setDisable(false);
			
		}
		
		if (!select) {

			onDom1.setDisable(true);
			offDom1.setDisable(true);
			onDom2.setDisable(true);
			offDom2.setDisable(true);
			onDom1.setText("");
			offDom1.setText("");
			onDom2.setText("");
			offDom2.setText("");
		}
	}
	
	//disabilita textfield dei giorni non selezionati
	private void setDisableBox() {
		
		// Locks the fields of every unticked day and never enables anything, so ticked days keep
		// whatever state setBoxXxx or the box handlers gave them. It runs after setBox and after a
		// save clears a day.
		if(!checkLun.isSelected()) {
			
			onLun1.setDisable(true);
			offLun1.setDisable(true);
			onLun2.setDisable(true);
			offLun2.setDisable(true);
		}
		
		if(!checkMart.isSelected()) {
			
			onMart1.setDisable(true);
			offMart1.setDisable(true);
			onMart2.setDisable(true);
			offMart2.setDisable(true);
		}
		
		if(!checkMerc.isSelected()) {
			
			onMerc1.setDisable(true);
			offMerc1.setDisable(true);
			onMerc2.setDisable(true);
			offMerc2.setDisable(true);
		}
		
		if(!checkGiov.isSelected()) {
			
			onGiov1.setDisable(true);
			offGiov1.setDisable(true);
			onGiov2.setDisable(true);
			offGiov2.setDisable(true);
		}
		
		if(!checkVene.isSelected()) {
			
			onVen1.setDisable(true);
			offVen1.setDisable(true);
			onVen2.setDisable(true);
			offVen2.setDisable(true);
		}
		
		if(!checkSab.isSelected()) {
			
			onSab1.setDisable(true);
			offSab1.setDisable(true);
			onSab2.setDisable(true);
			offSab2.setDisable(true);
		}
		
		if(!checkDom.isSelected()) {
			
			onDom1.setDisable(true);
			offDom1.setDisable(true);
			onDom2.setDisable(true);
			offDom2.setDisable(true);
		}
		
	}

	//setta prompt orario default textfield
	private void setDefaultHilt() {
		
		// Shows 00:00 as a hint in every empty time field. Prompt text is never returned by
		// getText, so empty fields still read as "" during validation.
		onLun1.setPromptText("00:00");
		offLun1.setPromptText("00:00");
		onLun2.setPromptText("00:00");
		offLun2.setPromptText("00:00");
		
		onMart1.setPromptText("00:00");
		offMart1.setPromptText("00:00");
		onMart2.setPromptText("00:00");
		offMart2.setPromptText("00:00");
		
		onMerc1.setPromptText("00:00");
		offMerc1.setPromptText("00:00");
		onMerc2.setPromptText("00:00");
		offMerc2.setPromptText("00:00");
		
		
		onGiov1.setPromptText("00:00");
		offGiov1.setPromptText("00:00");
		onGiov2.setPromptText("00:00");
		offGiov2.setPromptText("00:00");
		
		onVen1.setPromptText("00:00");
		offVen1.setPromptText("00:00");
		onVen2.setPromptText("00:00");
		offVen2.setPromptText("00:00");
		
		onSab1.setPromptText("00:00");
		offSab1.setPromptText("00:00");
		onSab2.setPromptText("00:00");
		offSab2.setPromptText("00:00");
		
		onDom1.setPromptText("00:00");
		offDom1.setPromptText("00:00");
		onDom2.setPromptText("00:00");
		offDom2.setPromptText("00:00");
	}

	/**
	 * Validates Monday and then always calls scriviVariabiliLun, even when a field was rejected.
	 * Steps: snapshot the fields into strP*, give each a verdict (empty counts as valid), refuse
	 * hour 24, then for each bad verdict show an alert, clear that field, reload Monday and set
	 * fatto false. Example: "8:00" fails controlloOra because HH takes two digits; "08:00" passes,
	 * splits into "08" and "00", and keeps its true verdict.
	 */
	private void checkDayLun() throws SQLException, ClassNotFoundException, IOException {
		
		// prendere il testo nelle caselle, se vuoto non fare alcun check 
		strPOnLun1 = onLun1.getText();
		strPOffLun1 = offLun1.getText();
		strPOnLun2= onLun2.getText();
		strPOffLun2 = offLun2.getText();

		// An empty field skips parsing and counts as valid; the all-empty and half-filled cases
		// are left to scriviVariabiliLun, which reads the snapshots.
		if(strPOnLun1.equals("") == false) {
			bAccLunOra1 = controlloOra(strPOnLun1); 
		}else{
			bAccLunOra1 = true;
		}
		
		if(strPOffLun1.equals("") == false) {
			bSpeLunOra1 = controlloOra(strPOffLun1); 
		}else{
			bSpeLunOra1 = true;
		}
		
		if(strPOnLun2.equals("") == false) {
			bAccLunOra2 = controlloOra(strPOnLun2); 
		}else{
			bAccLunOra2 = true;
		}
		
		if(strPOffLun2.equals("") == false) {
			bSpeLunOra2 = controlloOra(strPOffLun2); 
		}else{
			bSpeLunOra2 = true;
		}
		
		// l'ora 24 non e' accettata
		
		String strOnLun1 = onLun1.getText();
		// Read again from the fields, which still equal the snapshots here, since nothing above
		// changes them.
		String strOffLun1 = offLun1.getText();
		String strOnLun2= onLun2.getText();
		String strOffLun2 = offLun2.getText();
		
		String oreAcc1 = "";

		if(strOnLun1.equals("") == false) {
			if(bAccLunOra1) {
				// Runs only for values controlloOra accepted. split(":") then gives [hours,
				// minutes], and only index 0 is compared with "24"; for example "08:30" gives
				// "08", which is kept.
				String[] OreMinutiAcc1 = strOnLun1.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bAccLunOra1 =  false;}
			}
		}
		
		if(strOffLun1.equals("") == false) {
			if(bSpeLunOra1) {
				String[] OreMinutiAcc1 = strOffLun1.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bSpeLunOra1 =  false;}
			}
		}
		
		
		if(strOnLun2.equals("") == false) {
			if(bAccLunOra2) {
				String[] OreMinutiAcc1 = strOnLun2.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bAccLunOra2 =  false;}
			}
		}

		if(strOffLun2.equals("") == false) {
			if(bSpeLunOra2) {
				String[] OreMinutiAcc1 = strOffLun2.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bSpeLunOra2 =  false;}
			}
		}


		// Each rejected field gets its own alert, in the order on 1, off 1, on 2, off 2, so a day
		// with three bad fields shows three alerts one after another.
		if(bAccLunOra1 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario ACCENSIONE LUNEDI 1 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			dialogoAllerta.showAndWait();
			
			// Clears only the rejected field. setBoxLun then reloads Monday and, when a slot is
			// stored, refills all four fields from storage, so the saved time reappears in place
			// of the rejected one.
			onLun1.setText("");
			setBoxLun();
			fatto = false;
		}
		
		if(bSpeLunOra1 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario SPEGNIMENTO LUNEDI 1 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			dialogoAllerta.showAndWait();
			
					offLun1.setText("");
					setBoxLun();
					fatto = false;
		}
		
		if(bAccLunOra2 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario ACCENSIONE LUNEDI 2 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			dialogoAllerta.showAndWait();
			
			onLun2.setText("");
			setBoxLun();
			fatto = false;
		}
		
		if(bSpeLunOra2 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario SEGNIMENTO LUNEDI 2 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			dialogoAllerta.showAndWait();
			
					offLun2.setText("");
					setBoxLun();
					fatto = false;
		}
		
		// Runs whatever the verdicts above. The verdicts decide only whether a newly ticked day
		// may be inserted; an unchanged day is updated with the current field text, which may have
		// been cleared or refilled here.
		scriviVariabiliLun();
	}
	
	/**
	 * Tuesday version of checkDayLun: snapshot, verdicts, hour-24 refusal, one alert per bad
	 * field, then scriviVariabiliMart.
	 */
	private void checkDayMart() throws SQLException, ClassNotFoundException, IOException {
		
		// prendere il testo nelle caselle, se vuoto non fare alcun check 
		strPOnMart1 = onMart1.getText();
		strPOffMart1 = offMart1.getText();
		strPOnMart2= onMart2.getText();
		strPOffMart2 = offMart2.getText();

		// Empty Tuesday fields count as valid and are not parsed.
		if(strPOnMart1.equals("") == false) {
			bAccMartOra1 = controlloOra(strPOnMart1); 
		}else{
			bAccMartOra1 = true;
		}
		
		if(strPOffMart1.equals("") == false) {
			bSpeMartOra1 = controlloOra(strPOffMart1); 
		}else{
			bSpeMartOra1 = true;
		}
		
		if(strPOnMart2.equals("") == false) {
			bAccMartOra2 = controlloOra(strPOnMart2); 
		}else{
			bAccMartOra2 = true;
		}
		
		if(strPOffMart2.equals("") == false) {
			bSpeMartOra2 = controlloOra(strPOffMart2); 
		}else{
			bSpeMartOra2 = true;
		}
		
		// l'ora 24 non e' accettata
		
		String strOnMart1 = onMart1.getText();
		String strOffMart1 = offMart1.getText();
		String strOnMart2= onMart2.getText();
		String strOffMart2 = offMart2.getText();
		
		String oreAcc1 = "";

		// Refuses an accepted Tuesday value whose hour part is "24".
		if(strOnMart1.equals("") == false) {
			if(bAccMartOra1) {
				String[] OreMinutiAcc1 = strOnMart1.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bAccMartOra1 =  false;}
			}
		}
		
		if(strOffMart1.equals("") == false) {
			if(bSpeMartOra1) {
				String[] OreMinutiAcc1 = strOffMart1.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bSpeMartOra1 =  false;}
			}
		}
		
		
		if(strOnMart2.equals("") == false) {
			if(bAccMartOra2) {
				String[] OreMinutiAcc1 = strOnMart2.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bAccMartOra2 =  false;}
			}
		}

		if(strOffMart2.equals("") == false) {
			if(bSpeMartOra2) {
				String[] OreMinutiAcc1 = strOffMart2.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bSpeMartOra2 =  false;}
			}
		}


		// A bad Tuesday field shows its alert, is cleared, Tuesday is reloaded with setBoxMart,
		// and fatto is set false.
		if(bAccMartOra1 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario ACCENSIONE MARTEDI 1 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			dialogoAllerta.showAndWait();
			
			// setBoxMart may refill the cleared field with the stored value when Tuesday has a
			// stored slot.
			onMart1.setText("");
			setBoxMart();
			fatto = false;
		}
		
		if(bSpeMartOra1 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario SPEGNIMENTO MARTEDI 1 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			dialogoAllerta.showAndWait();
			
					offMart1.setText("");
					setBoxMart();
					fatto = false;
		}
		
		if(bAccMartOra2 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario ACCENSIONE MARTEDI 2 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			dialogoAllerta.showAndWait();
			
			onMart2.setText("");
			setBoxMart();
			fatto = false;
		}
		
		if(bSpeMartOra2 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario SEGNIMENTO MARTEDI 2 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			dialogoAllerta.showAndWait();
			
					offMart2.setText("");
					setBoxMart();
					fatto = false;
		}
		
		// Always reached, so Tuesday is written even after a rejection, following the branches of
		// scriviVariabiliMart.
		scriviVariabiliMart();
	}
	
	/**
	 * Wednesday version of checkDayLun, ending with scriviVariabiliMerc.
	 */
	private void checkDayMerc() throws SQLException, ClassNotFoundException, IOException {
		
		// prendere il testo nelle caselle, se vuoto non fare alcun check 
		strPOnMerc1 = onMerc1.getText();
		strPOffMerc1 = offMerc1.getText();
		strPOnMerc2= onMerc2.getText();
		strPOffMerc2 = offMerc2.getText();

		// Empty Wednesday fields count as valid and are not parsed.
		if(strPOnMerc1.equals("") == false) {
			bAccMercOra1 = controlloOra(strPOnMerc1); 
		}else{
			bAccMercOra1 = true;
		}
		
		if(strPOffMerc1.equals("") == false) {
			bSpeMercOra1 = controlloOra(strPOffMerc1); 
		}else{
			bSpeMercOra1 = true;
		}
		
		if(strPOnMerc2.equals("") == false) {
			bAccMercOra2 = controlloOra(strPOnMerc2); 
		}else{
			bAccMercOra2 = true;
		}
		
		if(strPOffMerc2.equals("") == false) {
			bSpeMercOra2 = controlloOra(strPOffMerc2); 
		}else{
			bSpeMercOra2 = true;
		}
		
		// l'ora 24 non e' accettata
		
		String strOnMerc1 = onMerc1.getText();
		String strOffMerc1 = offMerc1.getText();
		String strOnMerc2= onMerc2.getText();
		String strOffMerc2 = offMerc2.getText();
		
		String oreAcc1 = "";

		// Refuses an accepted Wednesday value whose hour part is "24".
		if(strOnMerc1.equals("") == false) {
			if(bAccMercOra1) {
				String[] OreMinutiAcc1 = strOnMerc1.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bAccMercOra1 =  false;}
			}
		}
		
		if(strOffMerc1.equals("") == false) {
			if(bSpeMercOra1) {
				String[] OreMinutiAcc1 = strOffMerc1.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bSpeMercOra1 =  false;}
			}
		}
		
		
		if(strOnMerc2.equals("") == false) {
			if(bAccMercOra2) {
				String[] OreMinutiAcc1 = strOnMerc2.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bAccMercOra2 =  false;}
			}
		}

		if(strOffMerc2.equals("") == false) {
			if(bSpeMercOra2) {
				String[] OreMinutiAcc1 = strOffMerc2.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bSpeMercOra2 =  false;}
			}
		}


		if(bAccMercOra1 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario ACCENSIONE MERCOLEDI 1 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			dialogoAllerta.showAndWait();
			
			// Clears the rejected Wednesday field; setBoxMerc may then restore the stored time.
			onMerc1.setText("");
			setBoxMerc();
			fatto = false;
		}
		
		if(bSpeMercOra1 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario SPEGNIMENTO MERCOLEDI 1 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			dialogoAllerta.showAndWait();
			
					offMerc1.setText("");
					setBoxMerc();
					fatto = false;
		}
		
		if(bAccMercOra2 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario ACCENSIONE MERCOLEDI 2 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			dialogoAllerta.showAndWait();
			
			onMerc2.setText("");
			setBoxMerc();
			fatto = false;
		}
		
		if(bSpeMercOra2 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario SEGNIMENTO MERCOLEDI 2 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			dialogoAllerta.showAndWait();
			
					offMerc2.setText("");
					setBoxMerc();
					fatto = false;
		}
		
		// Always reached, so the Wednesday writes run even after a rejection.
		scriviVariabiliMerc();
	}

    /*
     * Checks the on and off time fields for Thursday, Friday and Saturday,
     * shows an error dialog for each invalid entry, and then saves the values
     * for that day.
     */
    private void checkDayGiov() throws SQLException, ClassNotFoundException, IOException
    {
        // Thursday only: the same steps as checkDayLun on onGiov1 to offGiov2, ending with
        // scriviVariabiliGiov.
        strPOnGiov1 = onGiov1.getText();
        strPOffGiov1 = offGiov1.getText();
        strPOnGiov2 = onGiov2.getText();
        strPOffGiov2 = offGiov2.getText();
        // Empty Thursday fields count as valid; the rest go through controlloOra.
        if (!strPOnGiov1.equals("")) bAccGiovOra1 = controlloOra(strPOnGiov1);
        else bAccGiovOra1 = true;
        if (!strPOffGiov1.equals("")) bSpeGiovOra1 = controlloOra(strPOffGiov1);
        else bSpeGiovOra1 = true;
        if (!strPOnGiov2.equals("")) bAccGiovOra2 = controlloOra(strPOnGiov2);
        else bAccGiovOra2 = true;
        if (!strPOffGiov2.equals("")) bSpeGiovOra2 = controlloOra(strPOffGiov2);
        else bSpeGiovOra2 = true;
        // All five locals are declared in one statement; oreAcc1 is reused by the four hour checks
        // below.
        String strOnGiov1 = onGiov1.getText(), strOffGiov1 = offGiov1.getText(), strOnGiov2 = onGiov2.getText(), strOffGiov2 = offGiov2.getText(), oreAcc1 = "";
        // Runs only on accepted, non-empty values; an hour part of "24" flips the verdict to
        // false.
        if (!strOnGiov1.equals("") && bAccGiovOra1)
        {
            String[] OreMinutiAcc1 = strOnGiov1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bAccGiovOra1 = false;
        }
        if (!strOffGiov1.equals("") && bSpeGiovOra1)
        {
            String[] OreMinutiAcc1 = strOffGiov1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bSpeGiovOra1 = false;
        }
        if (!strOnGiov2.equals("") && bAccGiovOra2)
        {
            String[] OreMinutiAcc1 = strOnGiov2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bAccGiovOra2 = false;
        }
        if (!strOffGiov2.equals("") && bSpeGiovOra2)
        {
            String[] OreMinutiAcc1 = strOffGiov2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bSpeGiovOra2 = false;
        }
        // A bad Thursday field shows its alert, is cleared, Thursday is reloaded with setBoxGiov,
        // and fatto is set false.
        if (!bAccGiovOra1)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE GIOVEDI 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            // setBoxGiov may refill the cleared field with the stored value when Thursday has a
            // stored slot.
            onGiov1.setText("");
            setBoxGiov();
            fatto = false;
        }
        if (!bSpeGiovOra1)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SPEGNIMENTO GIOVEDI 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            offGiov1.setText("");
            setBoxGiov();
            fatto = false;
        }
        if (!bAccGiovOra2)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE GIOVEDI 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            onGiov2.setText("");
            setBoxGiov();
            fatto = false;
        }
        if (!bSpeGiovOra2)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SEGNIMENTO GIOVEDI 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            offGiov2.setText("");
            setBoxGiov();
            fatto = false;
        }
        // Always reached, so the Thursday writes run even after a rejection.
        scriviVariabiliGiov();
    }

    /**
     * Friday version of checkDayLun, ending with scriviVariabiliVen.
     */
    private void checkDayVen() throws SQLException, ClassNotFoundException, IOException
    {
        strPOnVen1 = onVen1.getText();
        strPOffVen1 = offVen1.getText();
        strPOnVen2 = onVen2.getText();
        strPOffVen2 = offVen2.getText();
        // Empty Friday fields count as valid; the rest go through controlloOra.
        if (!strPOnVen1.equals("")) bAccVenOra1 = controlloOra(strPOnVen1);
        else bAccVenOra1 = true;
        if (!strPOffVen1.equals("")) bSpeVenOra1 = controlloOra(strPOffVen1);
        else bSpeVenOra1 = true;
        if (!strPOnVen2.equals("")) bAccVenOra2 = controlloOra(strPOnVen2);
        else bAccVenOra2 = true;
        if (!strPOffVen2.equals("")) bSpeVenOra2 = controlloOra(strPOffVen2);
        else bSpeVenOra2 = true;
        // All five locals are declared in one statement; oreAcc1 is reused by the four hour
        // checks.
        String strOnVen1 = onVen1.getText(), strOffVen1 = offVen1.getText(), strOnVen2 = onVen2.getText(), strOffVen2 = offVen2.getText(), oreAcc1 = "";
        if (!strOnVen1.equals("") && bAccVenOra1)
        {
            String[] OreMinutiAcc1 = strOnVen1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bAccVenOra1 = false;
        }
        if (!strOffVen1.equals("") && bSpeVenOra1)
        {
            String[] OreMinutiAcc1 = strOffVen1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bSpeVenOra1 = false;
        }
        if (!strOnVen2.equals("") && bAccVenOra2)
        {
            String[] OreMinutiAcc1 = strOnVen2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bAccVenOra2 = false;
        }
        if (!strOffVen2.equals("") && bSpeVenOra2)
        {
            String[] OreMinutiAcc1 = strOffVen2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bSpeVenOra2 = false;
        }
        // A bad Friday field shows its alert, is cleared, Friday is reloaded with setBoxVen, and
        // fatto is set false.
        if (!bAccVenOra1)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE VENERDI 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            // setBoxVen may refill the cleared field with the stored Friday time.
            onVen1.setText("");
            setBoxVen();
            fatto = false;
        }
        if (!bSpeVenOra1)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SPEGNIMENTO VENERDI 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            offVen1.setText("");
            setBoxVen();
            fatto = false;
        }
        if (!bAccVenOra2)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE VENERDI 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            onVen2.setText("");
            setBoxVen();
            fatto = false;
        }
        if (!bSpeVenOra2)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SEGNIMENTO VENERDI 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            offVen2.setText("");
            setBoxVen();
            fatto = false;
        }
        // Always reached, so the Friday writes run even after a rejection.
        scriviVariabiliVen();
    }

    /**
     * Saturday version of checkDayLun, ending with scriviVariabiliSab.
     */
    private void checkDaySab() throws SQLException, ClassNotFoundException, IOException
    {
        strPOnSab1 = onSab1.getText();
        strPOffSab1 = offSab1.getText();
        strPOnSab2 = onSab2.getText();
        strPOffSab2 = offSab2.getText();
        // Empty Saturday fields count as valid; the rest go through controlloOra.
        if (!strPOnSab1.equals("")) bAccSabOra1 = controlloOra(strPOnSab1);
        else bAccSabOra1 = true;
        if (!strPOffSab1.equals("")) bSpeSabOra1 = controlloOra(strPOffSab1);
        else bSpeSabOra1 = true;
        if (!strPOnSab2.equals("")) bAccSabOra2 = controlloOra(strPOnSab2);
        else bAccSabOra2 = true;
        if (!strPOffSab2.equals("")) bSpeSabOra2 = controlloOra(strPOffSab2);
        else bSpeSabOra2 = true;
        // All five locals are declared in one statement; oreAcc1 is reused by the four hour
        // checks.
        String strOnSab1 = onSab1.getText(), strOffSab1 = offSab1.getText(), strOnSab2 = onSab2.getText(), strOffSab2 = offSab2.getText(), oreAcc1 = "";
        if (!strOnSab1.equals("") && bAccSabOra1)
        {
            String[] OreMinutiAcc1 = strOnSab1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bAccSabOra1 = false;
        }
        if (!strOffSab1.equals("") && bSpeSabOra1)
        {
            String[] OreMinutiAcc1 = strOffSab1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bSpeSabOra1 = false;
        }
        if (!strOnSab2.equals("") && bAccSabOra2)
        {
            String[] OreMinutiAcc1 = strOnSab2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bAccSabOra2 = false;
        }
        if (!strOffSab2.equals("") && bSpeSabOra2)
        {
            String[] OreMinutiAcc1 = strOffSab2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bSpeSabOra2 = false;
        }
        // A bad Saturday field shows its alert, is cleared, Saturday is reloaded with setBoxSab,
        // and fatto is set false.
        if (!bAccSabOra1)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE SABATO 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            // setBoxSab may refill the cleared field with the stored Saturday time.
            onSab1.setText("");
            setBoxSab();
            fatto = false;
        }
        if (!bSpeSabOra1)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SPEGNIMENTO SABATO 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            offSab1.setText("");
            setBoxSab();
            fatto = false;
        }
        if (!bAccSabOra2)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE SABATO 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            onSab2.setText("");
            setBoxSab();
            fatto = false;
        }
        if (!bSpeSabOra2)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SEGNIMENTO SABATO 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            offSab2.setText("");
            setBoxSab();
            fatto = false;
        }
        // Always reached, so the Saturday writes run even after a rejection.
        scriviVariabiliSab();
    }

    /**
     * Sunday version of checkDayLun, the last check run by checkDay, ending with
     * scriviVariabiliDom.
     */
    private void checkDayDom() throws SQLException, ClassNotFoundException, IOException {
        strPOnDom1 = onDom1.getText();
        strPOffDom1 = offDom1.getText();
        strPOnDom2 = onDom2.getText();
        strPOffDom2 = offDom2.getText();

        // Empty Sunday fields count as valid; the rest go through controlloOra.
        if (!strPOnDom1.equals("")) {
            bAccDomOra1 = controlloOra(strPOnDom1);
        } else {
            bAccDomOra1 = true;
        }

        if (!strPOffDom1.equals("")) {
            bSpeDomOra1 = controlloOra(strPOffDom1);
        } else {
            bSpeDomOra1 = true;
        }

        if (!strPOnDom2.equals("")) {
            bAccDomOra2 = controlloOra(strPOnDom2);
        } else {
            bAccDomOra2 = true;
        }

        if (!strPOffDom2.equals("")) {
            bSpeDomOra2 = controlloOra(strPOffDom2);
        } else {
            bSpeDomOra2 = true;
        }

        // Read again from the fields, which still equal the snapshots at this point.
        String strOnDom1 = onDom1.getText();
        String strOffDom1 = offDom1.getText();
        String strOnDom2 = onDom2.getText();
        String strOffDom2 = offDom2.getText();

        String oreAcc1 = "";

        if (!strOnDom1.equals("") && bAccDomOra1) {
            // Splitto l'orario separando ore da minuti
            String[] OreMinutiAcc1 = strOnDom1.split(":");

            // Seleziono le ore
            oreAcc1 = OreMinutiAcc1[0];
            // Controllo se le ore sono 24
            if (oreAcc1.equals("24")) {
                bAccDomOra1 = false;
            }
        }

        if (!strOffDom1.equals("") && bSpeDomOra1) {
            // Splitto l'orario separando ore da minuti
            String[] OreMinutiAcc1 = strOffDom1.split(":");

            // Seleziono le ore
            oreAcc1 = OreMinutiAcc1[0];
            // Controllo se le ore sono 24
            if (oreAcc1.equals("24")) {
                bSpeDomOra1 = false;
            }
        }

        if (!strOnDom2.equals("") && bAccDomOra2) {
            // Splitto l'orario separando ore da minuti
            String[] OreMinutiAcc1 = strOnDom2.split(":");

            // Seleziono le ore
            oreAcc1 = OreMinutiAcc1[0];
            // Controllo se le ore sono 24
            if (oreAcc1.equals("24")) {
                bAccDomOra2 = false;
            }
        }

        if (!strOffDom2.equals("") && bSpeDomOra2) {
            // Splitto l'orario separando ore da minuti
            String[] OreMinutiAcc1 = strOffDom2.split(":");

            // Seleziono le ore
            oreAcc1 = OreMinutiAcc1[0];
            // Controllo se le ore sono 24
            if (oreAcc1.equals("24")) {
                bSpeDomOra2 = false;
            }
        }

        // A bad Sunday field shows its alert, is cleared, Sunday is reloaded with setBoxDom, and
        // fatto is set false.
        if (bAccDomOra1 == false) {
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "Orario ACCENSIONE DOMENICA 1 scritto non valido");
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
            // setBoxDom may refill the cleared field with the stored Sunday time.
            onDom1.setText("");

            setBoxDom();

            fatto = false;
        }

        if (bSpeDomOra1 == false) {
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "Orario SPEGNIMENTO DOMENICA 1 scritto non valido");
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
            offDom1.setText("");

            setBoxDom();

            fatto = false;
        }

        if (bAccDomOra2 == false) {
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "Orario ACCENSIONE DOMENICA 2 scritto non valido");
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

            onDom2.setText("");

            setBoxDom();

            fatto = false;
        }

        if (bSpeDomOra2 == false) {
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "Orario SEGNIMENTO DOMENICA 2 scritto non valido");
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
            offDom2.setText("");

            setBoxDom();

            fatto = false;
        }

        // Always reached, so the Sunday writes run even after a rejection.
        scriviVariabiliDom();
    }
    
    /**
     * Key handler for the form. Escape asks to exit, the reload key rereads storage, and the save
     * combination runs invio; every key and combination comes from Commands. The save shortcut is
     * checked only when Main.sistemaOperativo is "ios" or "win", so for any other value no key
     * combination saves. Each test is a separate if, so a key matching both escape and reload
     * would run both.
     */
    @FXML
    private void keyPressed(KeyEvent event) {
        // ESCAPE

        if (event.getCode() == Commands.escape) {
            // exit takes an Event so that this KeyEvent can be passed straight in; exit casts its
            // source to Node to find the window.
            exit(event);
        }
        // Ricarica

        if (event.getCode() == Commands.reload) {
            // Same reload as the aggiorna button: setBox, setDisableBox, then a confirmation.
            ricarica();
        }
        // Salvataggio su ios

        if (Main.sistemaOperativo.equals("ios")) {
            // Only the "ios" combination is tested on that system, and only the "win" one below on
            // the other.
            if (Commands.keyCombSaveIOS.match(event)) {
                invio();
            }
        }
        // Salvataggio su win

        if (Main.sistemaOperativo.equals("win")) {
            // Runs the same save flow as the button, through invio.
            if (Commands.keyCombSaveWIN.match(event)) {
                invio();
            }
        }
    }
    
    // INVIO
    private void invio() {

        // Keyboard counterpart of Tastoinvio, with the same flow and messages.
        try {
        	
            // Validates and writes all seven days; fatto holds the combined result afterwards.
            checkDay();

            // Chooses the final message from the combined outcome that checkDay left in fatto.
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
                    if (Main.closeAppError == true) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());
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
                // Without showError, the trace is printed and the same warning as a failed save is
                // shown.
                e.printStackTrace();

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
        }
    }

    // EXIT
    private void exit(Event event) {

        // Keyboard counterpart of uscita. It hides the window of the node the key event came from,
        // after the same confirmation.
        try {
            Alert conferma = new Alert(AlertType.CONFIRMATION, "Sei sicuro di voler uscire \ndalla configurazione dei giorni della settimana? \n\nPerderai tutte le modifiche non pubblicate.");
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

            // OK hides only this window, dropping unsaved edits; nothing is written to storage.
            if (rispostaConferma.get() == ButtonType.OK) {
                ((javafx.scene.Node) (event.getSource())).getScene().getWindow().hide();
            } else {
                conferma.close();
            }
        } catch (Exception e) {
            // Same reporting path as in the other handlers; without showError, a generic error
            // alert follows the printed trace.
            if (Main.showError) {
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError == true) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());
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
     * Keyboard counterpart of aggiorna: it rereads every day, locks unticked days, then confirms.
     */
    private void ricarica() {

        try {
            // setBox reports its own failures, so the confirmation below still appears after any
            // per-day error window.
            setBox();

            setDisableBox();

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
            // Reached only by failures outside setBox, such as building the confirmation alert.
            if (Main.showError) {
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError == true) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());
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
}
