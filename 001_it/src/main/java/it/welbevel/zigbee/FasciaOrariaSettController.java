/*
 * Edits a weekly schedule with two on/off time slots per day. The schedule is stored as variables
 * ora1.N and ora2.N, where N runs from 1 for Monday to 7 for Sunday. Loading runs
 * Commands.dbSelectGiorniSettBox, and the setBox methods copy the public static presence and time
 * fields into checkboxes and text fields. Saving goes through the days from Monday to Sunday. For
 * each day, checkDayX validates the four HH:mm fields and scriviVariabiliX then inserts, updates
 * or deletes that day's two variables. Snapshots, validation flags and bSelect fields carry state
 * from the check into the write, and the shared fatto flag picks the final dialog.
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
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class FasciaOrariaSettController implements Initializable {

    /**
     * The field has the same simple name as its type. In Java a variable obscures a type of the
     * same name, so every Commands.dbX call written in this class goes through this instance. All
     * schedule queries, inserts, updates and deletes are made through it.
     */
    private Commands Commands = new Commands();
    /**
     * Outcome flag shared by the load, check and write steps. initialize and successful writes or
     * deletions set it true; caught exceptions and rejected input set it false. Tastoinvio reads
     * it once checkDay has run all seven days, so it holds whatever the last step that touched it
     * wrote. A failure on Monday can therefore be overwritten by a later day that sets it true.
     */
    private boolean fatto;
    /**
     * Copies of the four Monday field texts, taken at the start of checkDayLun before validation
     * can clear or reload a field. scriviVariabiliLun tests these copies, not the live fields, to
     * tell an empty day or a half-filled slot. Each day below follows the same pattern. The copies
     * are null until the first save, so a scriviVariabili call made before its checkDay would
     * throw and end in its catch with fatto false.
     */
    private String strPOnLun1;
    private String strPOffLun1;
    private String strPOnLun2;
    private String strPOffLun2;
    private String strPOnMart1;
    private String strPOffMart1;
    private String strPOnMart2;
    private String strPOffMart2;
    private String strPOnMerc1;
    private String strPOffMerc1;
    private String strPOnMerc2;
    private String strPOffMerc2;
    private String strPOnGiov1;
    private String strPOffGiov1;
    private String strPOnGiov2;
    private String strPOffGiov2;
    private String strPOnVen1;
    private String strPOffVen1;
    private String strPOnVen2;
    private String strPOffVen2;
    private String strPOnSab1;
    private String strPOffSab1;
    private String strPOnSab2;
    private String strPOffSab2;
    private String strPOnDom1;
    private String strPOffDom1;
    private String strPOnDom2;
    private String strPOffDom2;
    /**
     * Results of the last dbUpdateVariabiliGiorniSett call for slot 1 and slot 2 of each day,
     * starting true. When both are false for a day, scriviVariabili deletes that day's variables,
     * unchecks it and reloads it. A newly ticked day whose four fields are all empty has both
     * forced false, which leads to the same removal.
     */
    private boolean bLun1 = true;
    private boolean bMar1 = true;
    private boolean bMer1 = true;
    private boolean bGio1 = true;
    private boolean bVen1 = true;
    private boolean bSab1 = true;
    private boolean bDom1 = true;
    private boolean bLun2 = true;
    private boolean bMar2 = true;
    private boolean bMer2 = true;
    private boolean bGio2 = true;
    private boolean bVen2 = true;
    private boolean bSab2 = true;
    private boolean bDom2 = true;
    /**
     * Validation flags filled by checkDayX. Acc refers to the start field and Spe to the end
     * field, and Ora1 or Ora2 gives the slot. An empty field counts as valid. A filled field is
     * valid only if controlloOra accepts it and its hour part is not 24. scriviVariabili inserts a
     * newly ticked day only when all four of that day's flags are true.
     */
    private boolean bAccLunOra1;
    private boolean bSpeLunOra1;
    private boolean bAccLunOra2;
    private boolean bSpeLunOra2;
    private boolean bAccMartOra1;
    private boolean bSpeMartOra1;
    private boolean bAccMartOra2;
    private boolean bSpeMartOra2;
    private boolean bAccMercOra1;
    private boolean bSpeMercOra1;
    private boolean bAccMercOra2;
    private boolean bSpeMercOra2;
    private boolean bAccGiovOra1;
    private boolean bSpeGiovOra1;
    private boolean bAccGiovOra2;
    private boolean bSpeGiovOra2;
    private boolean bAccVenOra1;
    private boolean bSpeVenOra1;
    private boolean bAccVenOra2;
    private boolean bSpeVenOra2;
    private boolean bAccSabOra1;
    private boolean bSpeSabOra1;
    private boolean bAccSabOra2;
    private boolean bSpeSabOra2;
    private boolean bAccDomOra1;
    private boolean bSpeDomOra1;
    private boolean bAccDomOra2;
    private boolean bSpeDomOra2;
    /**
     * Presence values for slot 1 and slot 2, as the strings "true" or "false", and the start and
     * end times of each slot, one group per day. This class never assigns them. setBoxX reads them
     * right after Commands.dbSelectGiorniSettBox. A null presence string makes the equals call
     * throw, and setBoxX catches that by setting fatto false.
     */
    public static String bPresenzaLun1;
    public static String bPresenzaLun2;
    public static String inizioOrarioLunF1;
    public static String fineOrarioLunF1;
    public static String inizioOrarioLunF2;
    public static String fineOrarioLunF2;
    /**
     * Whether Monday was present the last time it was loaded or saved. scriviVariabiliLun compares
     * it with the live checkbox. A change from false to true means the user ticked the day, so its
     * rows are inserted. A change from true to false means the day was unticked, so its rows are
     * deleted. No change means the rows are rewritten. The other six bSelect fields play the same
     * role for their days.
     */
    private boolean bSelectLun;
    public static String bPresenzaMart1;
    public static String bPresenzaMart2;
    public static String inizioOrarioMartF1;
    public static String fineOrarioMartF1;
    public static String inizioOrarioMartF2;
    public static String fineOrarioMartF2;
    private boolean bSelectMart;
    public static String bPresenzaMerc1;
    public static String bPresenzaMerc2;
    public static String inizioOrarioMercF1;
    public static String fineOrarioMercF1;
    public static String inizioOrarioMercF2;
    public static String fineOrarioMercF2;
    private boolean bSelectMerc;
    public static String bPresenzaGiov1;
    public static String bPresenzaGiov2;
    public static String inizioOrarioGiovF1;
    public static String fineOrarioGiovF1;
    public static String inizioOrarioGiovF2;
    public static String fineOrarioGiovF2;
    private boolean bSelectGiov;
    public static String bPresenzaVen1;
    public static String bPresenzaVen2;
    public static String inizioOrarioVenF1;
    public static String fineOrarioVenF1;
    public static String inizioOrarioVenF2;
    public static String fineOrarioVenF2;
    private boolean bSelectVen;
    public static String bPresenzaSab1;
    public static String bPresenzaSab2;
    public static String inizioOrarioSabF1;
    public static String fineOrarioSabF1;
    public static String inizioOrarioSabF2;
    public static String fineOrarioSabF2;
    private boolean bSelectSab;
    public static String bPresenzaDom1;
    public static String bPresenzaDom2;
    public static String inizioOrarioDomF1;
    public static String fineOrarioDomF1;
    public static String inizioOrarioDomF2;
    public static String fineOrarioDomF2;
    private boolean bSelectDom;
    /**
     * Room key copied from ConfigIndexController.stanza when the controller object is built,
     * before FXML injection and initialize. Every database call in this class passes it, so
     * reassigning stanza later does not change which room this window edits.
     */
    private String key = ConfigIndexController.stanza;

    @FXML
    private Button invio;
    /**
     * Filled with InterruttoreTempController.titoloLavoro whenever setBox or any setBoxX completes
     * its query.
     */
    @FXML
    private TextField Titolo;
    @FXML
    private Button exit;
    /**
     * Shares its name with the aggiorna handler method further down. Java keeps fields and methods
     * in separate namespaces, so both exist side by side.
     */
    @FXML
    private Button aggiorna;
    @FXML
    private TextField Titolo2;
    /**
     * Naming used by all 28 time fields: on is the start time, off is the end time, the middle
     * part is the day, and the trailing 1 or 2 is the slot. Each must hold HH:mm text or stay
     * empty to pass checkDayX.
     */
    @FXML
    private TextField onLun1;
    @FXML
    private TextField offLun1;
    /**
     * Day toggle. Ticking it lets the four Monday fields be edited, and unticking disables and
     * empties them through the checkLun handler. The six other day checkboxes work the same way
     * for their days.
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
     * The Friday checkbox is named checkVene, while the Friday text fields and bSelectVen use Ven.
     * The handler with the same name, setBoxVen, scriviVariabiliVen and setDisableBox all refer to
     * it by this name.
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

    /*
    Tutto il contenuto di questa subroutine si attiva nel momento in cui il programma parte grazie all'interfaccia "Inizializable"
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // fatto starts true so that a load without errors leaves the save path able to report
        // success. The order matters. Prompts are set first, then the stored schedule is loaded,
        // then fields of unchecked days are disabled, because setBox enables fields only for days
        // it finds present. Exceptions escaping these calls are swallowed and the window stays as
        // far as it got.
        fatto = true;
        try {
            setDefaultHilt();
            setBox();
            setDisableBox();
        } catch (Exception e) {

        }
    }

    /*
    Tutte le box per ogni giorno vengono inizializzate in questi dei metodi
     */
    private void setBox() throws SQLException, ClassNotFoundException {
        // Viene prelevata tutta la tabella di variabili dal database
        try {
            // Loads the schedule once here. Each setBoxX below runs the same query again itself,
            // which is what lets checkDayX and scriviVariabiliX refresh a single day by calling it
            // alone.
            Commands.dbSelectGiorniSettBox(key);

            // Each per-day call has its own try/catch. A failure on one day sets fatto false
            // without stopping the days after it.
            setBoxLun(); // INIZIO LUN
            setBoxMart(); // INIZIO MART
            setBoxMerc(); // INIZIO MERC
            setBoxGiov(); // INIZIO GIOV
            setBoxVen(); // INIZIO VEN
            setBoxSab(); // INIZIO SAB
            setBoxDom(); //INIZIO DOM

            // The same title is set again inside each setBoxX, so it is in place even when a
            // single day is reloaded.
            Titolo.setText(InterruttoreTempController.titoloLavoro);
        } catch (Exception e) {
            // Reached only when the first query or the title update throws, because the per-day
            // methods catch their own exceptions.
            fatto = false;
        }
    }

    /**
     * Shows Monday from storage. When at least one slot is present, it ticks the box, enables the
     * four fields and fills them. When both slots are absent, it disables them. In the absent case
     * it neither unticks the box nor clears bSelectLun. Callers that need that, such as
     * scriviVariabiliLun, do it themselves before calling.
     */
    private void setBoxLun() throws SQLException, ClassNotFoundException {
        //LUNEDI' Viene prelevata tutta la tabella di variabili dal database
        try {
            // Runs the query again before reading the static Monday fields, because this method is
            // also called alone from checkDayLun and scriviVariabiliLun after a field changed.
            Commands.dbSelectGiorniSettBox(key);

            // When both values are "true" or "false", this test means that at least one slot is
            // present. Example: bPresenzaLun1 "false" and bPresenzaLun2 "true" match the third
            // clause, so Monday shows ticked with both slots editable. A string such as "1"
            // matches neither this test nor the one below, so the fields keep their state. A null
            // throws and lands in the catch.
            if ((bPresenzaLun1.equals("true") && bPresenzaLun2.equals("true")) || (bPresenzaLun1.equals("true") && bPresenzaLun2.equals("false")) || (bPresenzaLun1.equals("false") && bPresenzaLun2.equals("true"))) {
                // Records that storage has Monday, so the next save compares the checkbox against
                // true and does not insert the rows again.
                bSelectLun = true;
                checkLun.setSelected(true);
                // All four fields are enabled even when only one slot is present, so the user can
                // fill in the other slot too.
                onLun1.setDisable(false);
                offLun1.setDisable(false);
                onLun2.setDisable(false);
                offLun2.setDisable(false);

                // A null stored time is shown as an empty field, which checkDayLun treats as unset
                // rather than invalid.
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
            // Both slots absent. Only the fields are disabled here. The checkbox, bSelectLun and
            // any text already in the fields are left as they were.
            if (bPresenzaLun1.equals("false") && bPresenzaLun2.equals("false")) {
                onLun1.setDisable(true);
                offLun1.setDisable(true);
                onLun2.setDisable(true);
                offLun2.setDisable(true);
            }
            Titolo.setText(InterruttoreTempController.titoloLavoro);
        } catch (Exception e) {
            // Any failure, including a null presence string, is only recorded in fatto, which
            // Tastoinvio reads after the save pass.
            fatto = false;
        }
    }

    /**
     * Tuesday version of setBoxLun. It applies the same presence test and null-to-empty rule to
     * the Mart fields, checkMart and bSelectMart.
     */
    private void setBoxMart() throws SQLException, ClassNotFoundException {
        //MARTEDI' Viene prelevata tutta la tabella di variabili dal database
        try {
            Commands.dbSelectGiorniSettBox(key);

            // Example: bPresenzaMart1 "true" with bPresenzaMart2 "false" matches the second
            // clause. Slot 2 is still enabled, and its fields show empty text when
            // inizioOrarioMartF2 and fineOrarioMartF2 are null.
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
            // Tuesday with no slot present: the fields are only disabled, and checkMart keeps
            // whatever selection it had.
            if (bPresenzaMart1.equals("false") && bPresenzaMart2.equals("false")) {
                onMart1.setDisable(true);
                offMart1.setDisable(true);
                onMart2.setDisable(true);
                offMart2.setDisable(true);
            }
            Titolo.setText(InterruttoreTempController.titoloLavoro);
        } catch (Exception e) {
            fatto = false;
        }
    }

    /**
     * Wednesday version of setBoxLun, driven by the Merc presence strings and times and by
     * checkMerc.
     */
    private void setBoxMerc() throws SQLException, ClassNotFoundException {
        //MERCOLEDI' Viene prelevata tutta la tabella di variabili dal database
        try {
            Commands.dbSelectGiorniSettBox(key);

            // Example: both presence strings "true" match the first clause. All four Wednesday
            // fields are filled from inizioOrarioMercF1/F2 and fineOrarioMercF1/F2.
            if ((bPresenzaMerc1.equals("true") && bPresenzaMerc2.equals("true")) || (bPresenzaMerc1.equals("true") && bPresenzaMerc2.equals("false")) || (bPresenzaMerc1.equals("false") && bPresenzaMerc2.equals("true"))) {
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
            // No Wednesday slot present: the fields are disabled, and their text is left for
            // setDisableBox and the callers to handle.
            if (bPresenzaMerc1.equals("false") && bPresenzaMerc2.equals("false")) {
                onMerc1.setDisable(true);
                offMerc1.setDisable(true);
                onMerc2.setDisable(true);
                offMerc2.setDisable(true);
            }
            Titolo.setText(InterruttoreTempController.titoloLavoro);
        } catch (Exception e) {
            fatto = false;
        }
    }

    /**
     * Thursday version of setBoxLun, reading the Giov presence strings and times into checkGiov
     * and the four Giov fields.
     */
    private void setBoxGiov() throws SQLException, ClassNotFoundException {
        //GIOVEDI' Viene prelevata tutta la tabella di variabili dal database
        try {
            Commands.dbSelectGiorniSettBox(key);

            if ((bPresenzaGiov1.equals("true") && bPresenzaGiov2.equals("true")) || (bPresenzaGiov1.equals("true") && bPresenzaGiov2.equals("false")) || (bPresenzaGiov1.equals("false") && bPresenzaGiov2.equals("true"))) {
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
            // No Thursday slot present: the fields are disabled, and the checkbox and bSelectGiov
            // are not reset here.
            if (bPresenzaGiov1.equals("false") && bPresenzaGiov2.equals("false")) {
                onGiov1.setDisable(true);
                offGiov1.setDisable(true);
                onGiov2.setDisable(true);
                offGiov2.setDisable(true);
            }
            Titolo.setText(InterruttoreTempController.titoloLavoro);
        } catch (Exception e) {
            fatto = false;
        }
    }

    /**
     * Friday version of setBoxLun. Note that the checkbox it ticks is checkVene, while the fields
     * and statics use Ven.
     */
    private void setBoxVen() throws SQLException, ClassNotFoundException {
        //VENERDI' Viene prelevata tutta la tabella di variabili dal database
        try {
            Commands.dbSelectGiorniSettBox(key);

            if ((bPresenzaVen1.equals("true") && bPresenzaVen2.equals("true")) || (bPresenzaVen1.equals("true") && bPresenzaVen2.equals("false")) || (bPresenzaVen1.equals("false") && bPresenzaVen2.equals("true"))) {
                bSelectVen = true;
                // The Friday checkbox is ticked here when any Ven slot is present, and bSelectVen
                // is set just above so the next save sees Friday as stored.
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
            fatto = false;
        }
    }

    /**
     * Saturday version of setBoxLun, reading the Sab presence strings and times.
     */
    private void setBoxSab() throws SQLException, ClassNotFoundException {
        //SABATO Viene prelevata tutta la tabella di variabili dal database
        try {
            Commands.dbSelectGiorniSettBox(key);

            // At least one Saturday slot present: the day is ticked and all four Sab fields are
            // enabled, with null times shown empty.
            if ((bPresenzaSab1.equals("true") && bPresenzaSab2.equals("true")) || (bPresenzaSab1.equals("true") && bPresenzaSab2.equals("false")) || (bPresenzaSab1.equals("false") && bPresenzaSab2.equals("true"))) {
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
            fatto = false;
        }
    }

    /**
     * Sunday version of setBoxLun, reading the Dom presence strings and times into checkDom and
     * the Dom fields.
     */
    private void setBoxDom() throws SQLException, ClassNotFoundException {
        //DOMENICA Viene prelevata tutta la tabella di variabili dal database
        try {
            Commands.dbSelectGiorniSettBox(key);

            if ((bPresenzaDom1.equals("true") && bPresenzaDom2.equals("true")) || (bPresenzaDom1.equals("true") && bPresenzaDom2.equals("false")) || (bPresenzaDom1.equals("false") && bPresenzaDom2.equals("true"))) {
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
            // Both Sunday slots absent: the Dom fields are disabled, and checkDom and bSelectDom
            // keep their previous values.
            if (bPresenzaDom1.equals("false") && bPresenzaDom2.equals("false")) {
                onDom1.setDisable(true);
                offDom1.setDisable(true);
                onDom2.setDisable(true);
                offDom2.setDisable(true);
            }
            Titolo.setText(InterruttoreTempController.titoloLavoro);
        } catch (Exception e) {
            // As for the other days, an error on Sunday only clears fatto and stops this method;
            // the previous days have already been shown.
            fatto = false;
        }
    }

    /*
    Questa è l'azione che salva i dati
     */
    @FXML
    private void Tastoinvio(ActionEvent event) {
        // Save handler. It runs the full Monday-to-Sunday check-and-write pass, then reports the
        // result through fatto. Days may have shown their own error dialogs during the pass, so
        // several alerts can appear before this one. Example: an invalid Sunday start sets fatto
        // false in checkDayDom. scriviVariabiliDom leaves it false unless one of its removal
        // branches later sets it true, and then the warning appears.
        try {
            checkDay();

            if (fatto) {
                // fatto true: the informational dialog is shown. The setup that follows, with the
                // window icon and the dark stylesheet, is applied to every alert this class
                // creates.
                Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                // The alert's dialog pane sits in its own Stage, so the application icon from
                // ConfigIndexController.fileIcona is added to that window.
                Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                // Dark theme only: dialog.css is loaded relative to this class and the myDialog
                // style class is added. With any other theme the default Alert look stays.
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                // Blocks until the user dismisses the dialog, so the handler returns only after
                // that.
                dialogoAllerta.showAndWait();
            } else {
                // fatto false: the last step that touched the flag failed or rejected input.
                Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();
            }
        } catch (Exception e) {
            // Reached when an exception escapes checkDay. That can come from the alert code inside
            // checkDayX, because setBoxX and scriviVariabiliX catch their own exceptions. The user
            // sees the same warning as for fatto false.
            Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
        }
    }

    /*
    Tramite questo metodo si leggono tutti i campi per scrivere le variabili e controllare se sono stati riempiti
    correttamente o meno
     */

    // APPLICA MODIFICHE PER OGNI GIORNO DELLA SETTIMANA ***************************************************************
    private void checkDay() throws SQLException, ClassNotFoundException, IOException {
        // Days run strictly from Monday to Sunday. Each day validates and writes before the next
        // one starts, so a later day can overwrite the fatto value an earlier day left.
        checkDayLun();
        checkDayMart();
        checkDayMerc();
        checkDayGiov();
        checkDayVen();
        checkDaySab();
        checkDayDom();
    }

    /*
    Viene chiamato al click della applica modifiche di ogni giorno della settimana. Scrive le variabili o le
    cancella (variabili) a seconda se le caselle presenza sono selezionate o meno
     */

    // SCRIVO LE ORE O LE ELIMINO NEL DB *******************************************************************************
    public void scriviVariabiliLun() throws SQLException, ClassNotFoundException, IOException {
        //FASCIA LUNEDI'
        try {
            // Compares bSelectLun with the live checkbox. Off to on: if all four Monday flags
            // hold, it creates rows ora1.1 and ora2.1 and writes the field times into them;
            // otherwise nothing is written and fatto goes false. On to off: both rows are deleted.
            // Unchanged: both rows are rewritten from the fields, empty text included. Three
            // cleanup checks then run on the snapshots and the update results.
            if (bSelectLun != checkLun.isSelected()) {
                if (!bSelectLun) {
                    if (bAccLunOra1 && bSpeLunOra1 && bAccLunOra2 && bSpeLunOra2) {
                        // The insert runs before the two updates that fill in the start and end
                        // times. Their results become bLun1 and bLun2 for the removal check at the
                        // end.
                        Commands.dbInsertVariabiliGiorniSett(key, "ora1.1", "ora2.1");
                        bLun1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.1", onLun1.getText(), offLun1.getText());
                        bLun2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.1", onLun2.getText(), offLun2.getText());
                        // The day is marked as stored only after the writes. If an exception is
                        // thrown above, bSelectLun stays false and the next save tries the insert
                        // again.
                        bSelectLun = true;
                        fatto = true;
                    } else {
                        // A field failed validation, so the rows are not created, bSelectLun stays
                        // false and the box remains ticked for the user to correct.
                        fatto = false;
                    }
                    // Ticked but with no times at all: both result flags are forced false. That
                    // sends Monday into the delete-and-untick branch at the end of this method.
                    if (onLun1.getText().equals("") &&
                            offLun1.getText().equals("") &&
                            onLun2.getText().equals("") &&
                            offLun2.getText().equals("")) {
                        bLun1 = false;
                        bLun2 = false;
                    }
                } else {
                    // The box was unticked since the last load or save, so both Monday rows are
                    // deleted. The checkLun handler empties the fields on untick, so the all-empty
                    // check below also runs and repeats these deletes.
                    Commands.dbDeleteVarGiorno(key, "ora1.1"); // DELETE PER CANCELLARE LA VARIABILE LUNEDI' 1
                    Commands.dbDeleteVarGiorno(key, "ora2.1"); // DELETE PER CANCELLARE LA VARIABILE LUNEDI' 2
                    fatto = true;
                    bSelectLun = false;
                }
            } else {
                // Selection unchanged: both rows are rewritten from the current field text. After
                // a rejected field in checkDayLun, that text is what setBoxLun reloaded from
                // storage, not what the user typed.
                bLun1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.1", onLun1.getText(), offLun1.getText());
                bLun2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.1", onLun2.getText(), offLun2.getText());
            }
            // Uses the snapshots from checkDayLun. If all four fields were empty at save time,
            // Monday is deleted, unticked and reloaded. setDisableBox then disables the fields of
            // every unticked day. This also happens to a Monday that was never stored, which just
            // repeats the delete.
            if (strPOnLun1.equals("") &&
                    strPOffLun1.equals("") &&
                    strPOnLun2.equals("") &&
                    strPOffLun2.equals("")) {
                onLun1.setText("");
                offLun1.setText("");
                onLun2.setText("");
                offLun2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.1"); // DELETE PER CANCELLARE LA VARIABILE LUNEDI' 1
                Commands.dbDeleteVarGiorno(key, "ora2.1"); // DELETE PER CANCELLARE LA VARIABILE LUNEDI' 2
                fatto = true;
                bSelectLun = false;
                checkLun.setSelected(false);
                setBoxLun();
                setDisableBox();
            }
            // A slot with exactly one of its two times filled only triggers an alert. Storage and
            // fatto are not changed here, so whatever the write above stored remains. Example:
            // start 08:00 with an empty end in slot 1 matches the first clause.
            if ((!strPOnLun1.equals("") && strPOffLun1.equals("")) ||
                    (strPOnLun1.equals("") && !strPOffLun1.equals("")) ||
                    (!strPOnLun2.equals("") && strPOffLun2.equals("")) ||
                    (strPOnLun2.equals("") && !strPOffLun2.equals(""))) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Lunedì in una fascia oraria");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();
            }
            // Both update calls reported false, or the all-empty case above forced them false.
            // Monday then goes through the same removal as the all-empty branch, and fatto is set
            // true.
            if (!bLun1 && !bLun2) {
                onLun1.setText("");
                offLun1.setText("");
                onLun2.setText("");
                offLun2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.1"); // DELETE PER CANCELLARE LA VARIABILE LUNEDI' 1
                Commands.dbDeleteVarGiorno(key, "ora2.1"); // DELETE PER CANCELLARE LA VARIABILE LUNEDI' 2
                fatto = true;
                bSelectLun = false;
                checkLun.setSelected(false);
                setBoxLun();
                setDisableBox();
            }
        } catch (Exception e) {
            // Any exception, including a null snapshot when checkDayLun has not run, only sets
            // fatto false. The method stops at the failing step, and nothing here reverses calls
            // that already completed.
            fatto = false;
        }
    }

    /**
     * Tuesday version of scriviVariabiliLun on rows ora1.2 and ora2.2, using bSelectMart, bMar1,
     * bMar2 and the Mart snapshots.
     */
    public void scriviVariabiliMart() throws SQLException, ClassNotFoundException, IOException {
        //FASCIA MARTEDI'
        try {
            // Example: storage had no Tuesday (bSelectMart false), and the user ticks checkMart
            // and enters 07:30 to 12:00 in slot 1 only. All four flags hold because empty counts
            // as valid. Both rows are inserted and updated, with slot 2 given empty times, and no
            // half-filled alert follows.
            if (bSelectMart != checkMart.isSelected()) {
                if (!bSelectMart) {
                    if (bAccMartOra1 && bSpeMartOra1 && bAccMartOra2 && bSpeMartOra2) {
                        // Both Tuesday rows are created together, even when only one slot has
                        // times.
                        Commands.dbInsertVariabiliGiorniSett(key, "ora1.2", "ora2.2");
                        bMar1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.2", onMart1.getText(), offMart1.getText());
                        bMar2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.2", onMart2.getText(), offMart2.getText());
                        bSelectMart = true;
                        fatto = true;
                    } else {
                        fatto = false;
                    }
                    // Newly ticked Tuesday with all fields empty: bMar1 and bMar2 are forced
                    // false, so the removal branch at the end unticks it again.
                    if (onMart1.getText().equals("") &&
                            offMart1.getText().equals("") &&
                            onMart2.getText().equals("") &&
                            offMart2.getText().equals("")) {
                        bMar1 = false;
                        bMar2 = false;
                    }
                } else {
                    // Tuesday was unticked by the user: both rows are removed, and bSelectMart
                    // records that it is no longer stored.
                    Commands.dbDeleteVarGiorno(key, "ora1.2"); // DELETE PER CANCELLARE LA VARIABILE MARTEDI' 1
                    Commands.dbDeleteVarGiorno(key, "ora2.2"); // DELETE PER CANCELLARE LA VARIABILE MARTEDI' 2
                    fatto = true;
                    bSelectMart = false;
                }
            } else {
                // Unchanged selection: the current Tuesday field text is written to both rows, and
                // the results decide whether Tuesday is removed below.
                bMar1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.2", onMart1.getText(), offMart1.getText());
                bMar2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.2", onMart2.getText(), offMart2.getText());
            }
            // All four Tuesday snapshots empty: the day is cleared, deleted, unticked and
            // reloaded, and the fields of unticked days are disabled.
            if (strPOnMart1.equals("") &&
                    strPOffMart1.equals("") &&
                    strPOnMart2.equals("") &&
                    strPOffMart2.equals("")) {
                onMart1.setText("");
                offMart1.setText("");
                onMart2.setText("");
                offMart2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.2"); // DELETE PER CANCELLARE LA VARIABILE MARTEDI' 1
                Commands.dbDeleteVarGiorno(key, "ora2.2"); // DELETE PER CANCELLARE LA VARIABILE MARTEDI' 2
                fatto = true;
                bSelectMart = false;
                checkMart.setSelected(false);
                setBoxMart();
                setDisableBox();
            }
            // Half-filled Tuesday slot: only an alert is shown, and storage keeps what was written
            // above.
            if ((!strPOnMart1.equals("") && strPOffMart1.equals("")) ||
                    (strPOnMart1.equals("") && !strPOffMart1.equals("")) ||
                    (!strPOnMart2.equals("") && strPOffMart2.equals("")) ||
                    (strPOnMart2.equals("") && !strPOffMart2.equals(""))) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Martedì in una fascia oraria");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();
            }
            // Both Tuesday update results false: Tuesday is removed the same way as in the
            // all-empty case.
            if (!bMar1 && !bMar2) {
                onMart1.setText("");
                offMart1.setText("");
                onMart2.setText("");
                offMart2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.2"); // DELETE PER CANCELLARE LA VARIABILE MARTEDI' 1
                Commands.dbDeleteVarGiorno(key, "ora2.2"); // DELETE PER CANCELLARE LA VARIABILE MARTEDI' 2
                fatto = true;
                bSelectMart = false;
                checkMart.setSelected(false);
                setBoxMart();
                setDisableBox();
            }
        } catch (Exception e) {
            // An exception in any Tuesday step only sets fatto false. Wednesday still runs next,
            // and it can set the flag again.
            fatto = false;
        }
    }

    /**
     * Wednesday version of scriviVariabiliLun on rows ora1.3 and ora2.3, driven by bSelectMerc,
     * bMer1, bMer2 and the Merc snapshots.
     */
    public void scriviVariabiliMerc() throws SQLException, ClassNotFoundException, IOException {
        //FASCIA MERCOLEDI'
        try {
            // Example: Wednesday was stored, and the user unticks checkMerc, which empties the
            // fields. On save, bSelectMerc true differs from the unticked box, so the delete
            // branch runs. The all-empty branch then deletes again, unticks and reloads.
            if (bSelectMerc != checkMerc.isSelected()) {
                if (!bSelectMerc) {
                    if (bAccMercOra1 && bSpeMercOra1 && bAccMercOra2 && bSpeMercOra2) {
                        // Rows for a newly ticked Wednesday are created only when all four Merc
                        // flags passed validation.
                        Commands.dbInsertVariabiliGiorniSett(key, "ora1.3", "ora2.3");
                        bMer1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.3", onMerc1.getText(), offMerc1.getText());
                        bMer2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.3", onMerc2.getText(), offMerc2.getText());
                        bSelectMerc = true;
                        fatto = true;
                    } else {
                        fatto = false;
                    }
                    if (onMerc1.getText().equals("") &&
                            offMerc1.getText().equals("") &&
                            onMerc2.getText().equals("") &&
                            offMerc2.getText().equals("")) {
                        bMer1 = false;
                        bMer2 = false;
                    }
                } else {
                    // Delete branch for Wednesday: both rows are removed and bSelectMerc goes
                    // false.
                    Commands.dbDeleteVarGiorno(key, "ora1.3"); // DELETE PER CANCELLARE LA VARIABILE MERCOLEDI' 1
                    Commands.dbDeleteVarGiorno(key, "ora2.3"); // DELETE PER CANCELLARE LA VARIABILE MERCOLEDI' 2
                    fatto = true;
                    bSelectMerc = false;
                }
            } else {
                bMer1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.3", onMerc1.getText(), offMerc1.getText());
                bMer2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.3", onMerc2.getText(), offMerc2.getText());
            }
            // Empty Wednesday at save time: removed from storage and shown unticked.
            if (strPOnMerc1.equals("") &&
                    strPOffMerc1.equals("") &&
                    strPOnMerc2.equals("") &&
                    strPOffMerc2.equals("")) {
                onMerc1.setText("");
                offMerc1.setText("");
                onMerc2.setText("");
                offMerc2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.3"); // DELETE PER CANCELLARE LA VARIABILE MERCOLEDI' 1
                Commands.dbDeleteVarGiorno(key, "ora2.3"); // DELETE PER CANCELLARE LA VARIABILE MERCOLEDI' 2
                fatto = true;
                bSelectMerc = false;
                checkMerc.setSelected(false);
                setBoxMerc();
                setDisableBox();
            }
            if ((!strPOnMerc1.equals("") && strPOffMerc1.equals("")) ||
                    (strPOnMerc1.equals("") && !strPOffMerc1.equals("")) ||
                    (!strPOnMerc2.equals("") && strPOffMerc2.equals("")) ||
                    (strPOnMerc2.equals("") && !strPOffMerc2.equals(""))) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Mercoledì in una fascia oraria");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();
            }
            // Both Wednesday writes reported false: the day is cleared and removed.
            if (!bMer1 && !bMer2) {
                onMerc1.setText("");
                offMerc1.setText("");
                onMerc2.setText("");
                offMerc2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.3"); // DELETE PER CANCELLARE LA VARIABILE MERCOLEDI' 1
                Commands.dbDeleteVarGiorno(key, "ora2.3"); // DELETE PER CANCELLARE LA VARIABILE MERCOLEDI' 2
                fatto = true;
                bSelectMerc = false;
                checkMerc.setSelected(false);
                setBoxMerc();
                setDisableBox();
            }
        } catch (Exception e) {
            fatto = false;
        }
    }

    /**
     * Thursday version of scriviVariabiliLun on rows ora1.4 and ora2.4, with bSelectGiov, bGio1,
     * bGio2 and the Giov snapshots.
     */
    public void scriviVariabiliGiov() throws SQLException, ClassNotFoundException, IOException {
        //FASCIA GIOVEDI'
        try {
            // Example: Thursday is stored and unchanged, and the user types 25:00 as its slot 1
            // start. checkDayGiov rejects it and setBoxGiov reloads the stored times. This update
            // branch then writes those reloaded times back, so storage keeps its previous values.
            if (bSelectGiov != checkGiov.isSelected()) {
                if (!bSelectGiov) {
                    if (bAccGiovOra1 && bSpeGiovOra1 && bAccGiovOra2 && bSpeGiovOra2) {
                        // New Thursday rows are created only when every Giov field is empty or a
                        // valid HH:mm time.
                        Commands.dbInsertVariabiliGiorniSett(key, "ora1.4", "ora2.4");
                        bGio1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.4", onGiov1.getText(), offGiov1.getText());
                        bGio2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.4", onGiov2.getText(), offGiov2.getText());
                        bSelectGiov = true;
                        fatto = true;
                    } else {
                        fatto = false;
                    }
                    if (onGiov1.getText().equals("") &&
                            offGiov1.getText().equals("") &&
                            onGiov2.getText().equals("") &&
                            offGiov2.getText().equals("")) {
                        bGio1 = false;
                        bGio2 = false;
                    }
                } else {
                    Commands.dbDeleteVarGiorno(key, "ora1.4"); // DELETE PER CANCELLARE LA VARIABILE GIOVEDI' 1
                    Commands.dbDeleteVarGiorno(key, "ora2.4"); // DELETE PER CANCELLARE LA VARIABILE GIOVEDI' 2
                    fatto = true;
                    bSelectGiov = false;
                }
            } else {
                // Rewrites the Thursday rows from the current Giov field text.
                bGio1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.4", onGiov1.getText(), offGiov1.getText());
                bGio2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.4", onGiov2.getText(), offGiov2.getText());
            }
            if (strPOnGiov1.equals("") &&
                    strPOffGiov1.equals("") &&
                    strPOnGiov2.equals("") &&
                    strPOffGiov2.equals("")) {
                onGiov1.setText("");
                offGiov1.setText("");
                onGiov2.setText("");
                offGiov2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.4"); // DELETE PER CANCELLARE LA VARIABILE GIOVEDI' 1
                Commands.dbDeleteVarGiorno(key, "ora2.4"); // DELETE PER CANCELLARE LA VARIABILE GIOVEDI' 2
                fatto = true;
                bSelectGiov = false;
                checkGiov.setSelected(false);
                setBoxGiov();
                setDisableBox();
            }
            // Thursday slot with only a start or only an end: the alert is shown and nothing else
            // changes.
            if ((!strPOnGiov1.equals("") && strPOffGiov1.equals("")) ||
                    (strPOnGiov1.equals("") && !strPOffGiov1.equals("")) ||
                    (!strPOnGiov2.equals("") && strPOffGiov2.equals("")) ||
                    (strPOnGiov2.equals("") && !strPOffGiov2.equals(""))) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Giovedì in una fascia oraria");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();
            }
            // Both Thursday update results false: the fields are cleared, the rows deleted and the
            // day unticked and reloaded.
            if (!bGio1 && !bGio2) {
                onGiov1.setText("");
                offGiov1.setText("");
                onGiov2.setText("");
                offGiov2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.4"); // DELETE PER CANCELLARE LA VARIABILE GIOVEDI' 1
                Commands.dbDeleteVarGiorno(key, "ora2.4"); // DELETE PER CANCELLARE LA VARIABILE GIOVEDI' 2
                fatto = true;
                bSelectGiov = false;
                checkGiov.setSelected(false);
                setBoxGiov();
                setDisableBox();
            }
        } catch (Exception e) {
            fatto = false;
        }
    }

    /**
     * Friday version of scriviVariabiliLun on rows ora1.5 and ora2.5. Its selection is read from
     * checkVene and compared with bSelectVen.
     */
    public void scriviVariabiliVen() throws SQLException, ClassNotFoundException, IOException {
        //FASCIA VENERDI'
        try {
            // The live Friday selection comes from checkVene. A mismatch with bSelectVen means the
            // user toggled Friday since the last load or save.
            if (bSelectVen != checkVene.isSelected()) {
                if (!bSelectVen) {
                    if (bAccVenOra1 && bSpeVenOra1 && bAccVenOra2 && bSpeVenOra2) {
                        // Creates both Friday rows and then writes the Ven field times into them.
                        Commands.dbInsertVariabiliGiorniSett(key, "ora1.5", "ora2.5");
                        bVen1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.5", onVen1.getText(), offVen1.getText());
                        bVen2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.5", onVen2.getText(), offVen2.getText());
                        bSelectVen = true;
                        fatto = true;
                    } else {
                        fatto = false;
                    }
                    if (onVen1.getText().equals("") &&
                            offVen1.getText().equals("") &&
                            onVen2.getText().equals("") &&
                            offVen2.getText().equals("")) {
                        bVen1 = false;
                        bVen2 = false;
                    }
                } else {
                    Commands.dbDeleteVarGiorno(key, "ora1.5"); // DELETE PER CANCELLARE LA VARIABILE VENERDI' 1
                    Commands.dbDeleteVarGiorno(key, "ora2.5"); // DELETE PER CANCELLARE LA VARIABILE VENERDI' 2
                    fatto = true;
                    bSelectVen = false;
                }
            } else {
                // Friday selection unchanged: the Ven field text is written to both rows.
                bVen1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.5", onVen1.getText(), offVen1.getText());
                bVen2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.5", onVen2.getText(), offVen2.getText());
            }
            if (strPOnVen1.equals("") &&
                    strPOffVen1.equals("") &&
                    strPOnVen2.equals("") &&
                    strPOffVen2.equals("")) {
                onVen1.setText("");
                offVen1.setText("");
                onVen2.setText("");
                offVen2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.5"); // DELETE PER CANCELLARE LA VARIABILE VENERDI' 1
                Commands.dbDeleteVarGiorno(key, "ora2.5"); // DELETE PER CANCELLARE LA VARIABILE VENERDI' 2
                fatto = true;
                bSelectVen = false;
                checkVene.setSelected(false);
                setBoxVen();
                setDisableBox();
            }
            // Half-filled Friday slot: only an alert is shown, and the rows keep what was written.
            if ((!strPOnVen1.equals("") && strPOffVen1.equals("")) ||
                    (strPOnVen1.equals("") && !strPOffVen1.equals("")) ||
                    (!strPOnVen2.equals("") && strPOffVen2.equals("")) ||
                    (strPOnVen2.equals("") && !strPOffVen2.equals(""))) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Venerdì in una fascia oraria");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();
            }
            // Both Friday results false: Friday is cleared, deleted and unticked through
            // checkVene.
            if (!bVen1 && !bVen2) {
                onVen1.setText("");
                offVen1.setText("");
                onVen2.setText("");
                offVen2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.5"); // DELETE PER CANCELLARE LA VARIABILE VENERDI' 1
                Commands.dbDeleteVarGiorno(key, "ora2.5"); // DELETE PER CANCELLARE LA VARIABILE VENERDI' 2
                fatto = true;
                bSelectVen = false;
                checkVene.setSelected(false);
                setBoxVen();
                setDisableBox();
            }
        } catch (Exception e) {
            fatto = false;
        }
    }

    /**
     * Saturday version of scriviVariabiliLun on rows ora1.6 and ora2.6, with bSelectSab, bSab1,
     * bSab2 and the Sab snapshots.
     */
    public void scriviVariabiliSab() throws SQLException, ClassNotFoundException, IOException {
        //FASCIA SABATO
        try {
            // Saturday toggled since the last load or save: insert or delete depending on the
            // previous state in bSelectSab.
            if (bSelectSab != checkSab.isSelected()) {
                if (!bSelectSab) {
                    if (bAccSabOra1 && bSpeSabOra1 && bAccSabOra2 && bSpeSabOra2) {
                        // Saturday rows are inserted only when all four Sab flags passed
                        // validation; otherwise fatto goes false.
                        Commands.dbInsertVariabiliGiorniSett(key, "ora1.6", "ora2.6");
                        bSab1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.6", onSab1.getText(), offSab1.getText());
                        bSab2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.6", onSab2.getText(), offSab2.getText());
                        bSelectSab = true;
                        fatto = true;
                    } else {
                        fatto = false;
                    }
                    if (onSab1.getText().equals("") &&
                            offSab1.getText().equals("") &&
                            onSab2.getText().equals("") &&
                            offSab2.getText().equals("")) {
                        bSab1 = false;
                        bSab2 = false;
                    }
                } else {
                    Commands.dbDeleteVarGiorno(key, "ora1.6"); // DELETE PER CANCELLARE LA VARIABILE SABATO 1
                    Commands.dbDeleteVarGiorno(key, "ora2.6"); // DELETE PER CANCELLARE LA VARIABILE SABATO 2
                    fatto = true;
                    bSelectSab = false;
                }
            } else {
                bSab1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.6", onSab1.getText(), offSab1.getText());
                bSab2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.6", onSab2.getText(), offSab2.getText());
            }
            // All Saturday snapshots empty: the day is deleted and shown unticked.
            if (strPOnSab1.equals("") &&
                    strPOffSab1.equals("") &&
                    strPOnSab2.equals("") &&
                    strPOffSab2.equals("")) {
                onSab1.setText("");
                offSab1.setText("");
                onSab2.setText("");
                offSab2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.6"); // DELETE PER CANCELLARE LA VARIABILE SABATO 1
                Commands.dbDeleteVarGiorno(key, "ora2.6"); // DELETE PER CANCELLARE LA VARIABILE SABATO 2
                fatto = true;
                bSelectSab = false;
                checkSab.setSelected(false);
                setBoxSab();
                setDisableBox();
            }
            if ((!strPOnSab1.equals("") && strPOffSab1.equals("")) ||
                    (strPOnSab1.equals("") && !strPOffSab1.equals("")) ||
                    (!strPOnSab2.equals("") && strPOffSab2.equals("")) ||
                    (strPOnSab2.equals("") && !strPOffSab2.equals(""))) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Sabato in una fascia oraria");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();
            }
            // Both Saturday writes reported false: the same removal path is taken.
            if (!bSab1 && !bSab2) {
                onSab1.setText("");
                offSab1.setText("");
                onSab2.setText("");
                offSab2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.6"); // DELETE PER CANCELLARE LA VARIABILE SABATO 1
                Commands.dbDeleteVarGiorno(key, "ora2.6"); // DELETE PER CANCELLARE LA VARIABILE SABATO 2
                fatto = true;
                bSelectSab = false;
                checkSab.setSelected(false);
                setBoxSab();
                setDisableBox();
            }
        } catch (Exception e) {
            fatto = false;
        }
    }

    /**
     * Sunday version of scriviVariabiliLun on rows ora1.7 and ora2.7, with bSelectDom, bDom1,
     * bDom2 and the Dom snapshots. It is the last write of the save pass.
     */
    public void scriviVariabiliDom() throws SQLException, ClassNotFoundException, IOException {
        //FASCIA DOMENICA
        try {
            // Sunday runs last, so the fatto value left by this method is the one Tastoinvio
            // reports, unless no Sunday branch touches the flag.
            if (bSelectDom != checkDom.isSelected()) {
                if (!bSelectDom) {
                    if (bAccDomOra1 && bSpeDomOra1 && bAccDomOra2 && bSpeDomOra2) {
                        // Sunday rows are created only after validation of all four Dom fields
                        // passed.
                        Commands.dbInsertVariabiliGiorniSett(key, "ora1.7", "ora2.7");
                        bDom1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.7", onDom1.getText(), offDom1.getText());
                        bDom2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.7", onDom2.getText(), offDom2.getText());
                        bSelectDom = true;
                        fatto = true;
                    } else {
                        fatto = false;
                    }
                    if (onDom1.getText().equals("") &&
                            offDom1.getText().equals("") &&
                            onDom2.getText().equals("") &&
                            offDom2.getText().equals("")) {
                        bDom1 = false;
                        bDom2 = false;
                    }
                } else {
                    Commands.dbDeleteVarGiorno(key, "ora1.7"); // DELETE PER CANCELLARE LA VARIABILE DOMENICA 1
                    Commands.dbDeleteVarGiorno(key, "ora2.7"); // DELETE PER CANCELLARE LA VARIABILE DOMENICA 2
                    fatto = true;
                    bSelectDom = false;
                }
            } else {
                // Unchanged Sunday selection: the Dom field text is written to both rows. This
                // branch itself leaves fatto untouched.
                bDom1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.7", onDom1.getText(), offDom1.getText());
                bDom2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.7", onDom2.getText(), offDom2.getText());
            }
            // All Sunday snapshots empty: Sunday is deleted and unticked, and fatto goes true.
            if (strPOnDom1.equals("") &&
                    strPOffDom1.equals("") &&
                    strPOnDom2.equals("") &&
                    strPOffDom2.equals("")) {
                onDom1.setText("");
                offDom1.setText("");
                onDom2.setText("");
                offDom2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.7"); // DELETE PER CANCELLARE LA VARIABILE DOMENICA 1
                Commands.dbDeleteVarGiorno(key, "ora2.7"); // DELETE PER CANCELLARE LA VARIABILE DOMENICA 2
                fatto = true;
                bSelectDom = false;
                checkDom.setSelected(false);
                setBoxDom();
                setDisableBox();
            }
            if ((!strPOnDom1.equals("") && strPOffDom1.equals("")) ||
                    (strPOnDom1.equals("") && !strPOffDom1.equals("")) ||
                    (!strPOnDom2.equals("") && strPOffDom2.equals("")) ||
                    (strPOnDom2.equals("") && !strPOffDom2.equals(""))) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Domenica in una fascia oraria");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(
                            getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();
            }
            // Both Sunday update results false: Sunday is cleared and removed, with fatto set
            // true.
            if (!bDom1 && !bDom2) {
                onDom1.setText("");
                offDom1.setText("");
                onDom2.setText("");
                offDom2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.7"); // DELETE PER CANCELLARE LA VARIABILE DOMENICA 1
                Commands.dbDeleteVarGiorno(key, "ora2.7"); // DELETE PER CANCELLARE LA VARIABILE DOMENICA 2
                fatto = true;
                bSelectDom = false;
                checkDom.setSelected(false);
                setBoxDom();
                setDisableBox();
            }
        } catch (Exception e) {
            // An exception on Sunday sets fatto false right before Tastoinvio reads it, so the
            // warning dialog follows.
            fatto = false;
        }
    }

    /**
     * Empty handler: invoking it changes nothing.
     */
    @FXML
    private void text(ActionEvent event) {
    }

    /*
    Fase di uscita dalla finestra
     */
    @FXML
    private void uscita(ActionEvent event) {
        // Asks for confirmation before closing. Closing does not save, so edits not yet applied
        // with the save action are dropped. On OK the window containing the clicked control is
        // hidden. Any other answer only closes the dialog and leaves the window open.
        try {
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION,
                    "Sei sicuro di voler uscire \ndalla configurazione dei giorni della settimana? \n\nPerderai tutte le modifiche non pubblicate.");
            DialogPane dialogPane = conferma.getDialogPane();
            Stage stageD = ((Stage) conferma.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            Optional<ButtonType> rispostaConferma = conferma.showAndWait(); // mostro l'alert  e salvo la risposta dell'utente nella variabile di tipo Optional<ButtonType>
            // Compares by identity with ButtonType.OK, one of the buttons a CONFIRMATION alert
            // offers.
            if (rispostaConferma.get() == ButtonType.OK) {
                ((Node) (event.getSource())).getScene().getWindow().hide(); // posso chiudere la pagina usando il bottone, corrispondente a &event" in questo caso
            } else {
                conferma.close();
            }
        } catch (Exception e) {
            // An exception anywhere in the confirmation flow shows this error dialog, and the
            // window stays open.
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
        }
    }

    /*
    Consente la visualizzazione in tempo reale delle modifiche inserite nella base dati
     */
    @FXML
    private void aggiorna(ActionEvent event) {
        // Reloads all seven days from storage and reapplies the disabled state. setBox catches its
        // own exceptions, so "Programma aggiornato" appears even when the reload failed, with only
        // fatto recording the failure. The error branch covers exceptions from setDisableBox or
        // from building the dialog.
        try {
            setBox();
            setDisableBox();
            Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Programma aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
        } catch (Exception e) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
        }
    }


    /*
    Restituisce true, se il contenuto di una stringa orarioControllo può essere convertito in un orario
    Altrimenti restituisce false.
     */
    private boolean controlloOra(String orarioControllo) {
        // Accepts a string only if all of it parses as a LocalTime with pattern HH:mm, meaning a
        // two-digit hour and minute separated by a colon. Examples: "08:30" passes; "8:30",
        // "08:30:00" and "08.30" fail. Callers check separately for an hour part of "24", so that
        // case does not depend on how the parser resolves it. Any exception becomes false.
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm");
        String stringToTest = orarioControllo;

        try {
            LocalTime.parse(stringToTest, formatter);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /*
    Metodi riguardanti il disablemento o enablemento delle TextField
    e gli eventi che attendono un click sui checkbox dei giorni della settimana
     */

    // CHECKBOX DI OGNI GIORNO DELLA SETTIMANA *************************************************************************
    @FXML
    private void checkLun(ActionEvent event) {
        // Runs when the Monday checkbox is clicked. Ticking enables the four fields without
        // filling them. Unticking disables and empties them, which the next save reads as deleting
        // Monday. Storage is not touched here.
        BooleanProperty property = checkLun.selectedProperty();
        boolean select = property.getValue();
        if (select) {
            onLun1.setDisable(false);
            offLun1.setDisable(false);
            onLun2.setDisable(false);
            offLun2.setDisable(false);
        }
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

    /**
     * Tuesday checkbox handler. As with Monday, unticking discards the typed Tuesday times at
     * once, before any save.
     */
    @FXML
    private void checkMart(ActionEvent event) {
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

    /**
     * Wednesday checkbox handler. Only the field state changes; the database change waits for the
     * save action.
     */
    @FXML
    private void checkMerc(ActionEvent event) {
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

    /**
     * Thursday checkbox handler. Re-ticking after an untick leaves the fields empty, and nothing
     * reloads the stored times until a reload or save.
     */
    @FXML
    private void checkGiov(ActionEvent event) {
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

    /**
     * Friday checkbox handler, reading checkVene and acting on the Ven fields.
     */
    @FXML
    private void checkVene(ActionEvent event) {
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

    /**
     * Saturday checkbox handler. The emptied fields let scriviVariabiliSab see an empty Saturday
     * on the next save.
     */
    @FXML
    private void checkSab(ActionEvent event) {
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

    /**
     * Sunday checkbox handler. Enable and clear follow the selection read from selectedProperty.
     */
    @FXML
    private void checkDom(ActionEvent event) {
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

    /**
     * Disables the fields of every unticked day and never enables any; enabling is left to setBoxX
     * and the checkbox handlers. It runs after loads and after a day is removed, so an unticked
     * day cannot be edited. That covers days whose presence strings matched neither test in
     * setBoxX.
     */
    private void setDisableBox() {
        if (!checkLun.isSelected()) {
            onLun1.setDisable(true);
            offLun1.setDisable(true);
            onLun2.setDisable(true);
            offLun2.setDisable(true);
        }
        if (!checkMart.isSelected()) {
            onMart1.setDisable(true);
            offMart1.setDisable(true);
            onMart2.setDisable(true);
            offMart2.setDisable(true);
        }
        if (!checkMerc.isSelected()) {
            onMerc1.setDisable(true);
            offMerc1.setDisable(true);
            onMerc2.setDisable(true);
            offMerc2.setDisable(true);
        }
        if (!checkGiov.isSelected()) {
            onGiov1.setDisable(true);
            offGiov1.setDisable(true);
            onGiov2.setDisable(true);
            offGiov2.setDisable(true);
        }
        if (!checkVene.isSelected()) {
            onVen1.setDisable(true);
            offVen1.setDisable(true);
            onVen2.setDisable(true);
            offVen2.setDisable(true);
        }
        if (!checkSab.isSelected()) {
            onSab1.setDisable(true);
            offSab1.setDisable(true);
            onSab2.setDisable(true);
            offSab2.setDisable(true);
        }
        if (!checkDom.isSelected()) {
            onDom1.setDisable(true);
            offDom1.setDisable(true);
            onDom2.setDisable(true);
            offDom2.setDisable(true);
        }
    }

    /*
    Imposta il testo di default nelle TextField vuote prima che le variabili vengano salvate
     */
    private void setDefaultHilt() {
        //LUNEDI'
        onLun1.setPromptText("00:00");
        // Only the prompt text is set. 00:00 appears greyed out in empty fields, but getText still
        // returns an empty string, so validation treats these fields as unset, not as midnight.
        offLun1.setPromptText("00:00");
        onLun2.setPromptText("00:00");
        offLun2.setPromptText("00:00");

        //MARTEDI'
        onMart1.setPromptText("00:00");
        offMart1.setPromptText("00:00");
        onMart2.setPromptText("00:00");
        offMart2.setPromptText("00:00");

        //MERCOLEDI'
        onMerc1.setPromptText("00:00");
        offMerc1.setPromptText("00:00");
        onMerc2.setPromptText("00:00");
        offMerc2.setPromptText("00:00");

        //GIOVEDI'
        onGiov1.setPromptText("00:00");
        offGiov1.setPromptText("00:00");
        onGiov2.setPromptText("00:00");
        offGiov2.setPromptText("00:00");

        //VENERDI'
        onVen1.setPromptText("00:00");
        offVen1.setPromptText("00:00");
        onVen2.setPromptText("00:00");
        offVen2.setPromptText("00:00");

        //SABATO
        onSab1.setPromptText("00:00");
        offSab1.setPromptText("00:00");
        onSab2.setPromptText("00:00");
        offSab2.setPromptText("00:00");

        //DOMENICA
        onDom1.setPromptText("00:00");
        offDom1.setPromptText("00:00");
        onDom2.setPromptText("00:00");
        offDom2.setPromptText("00:00");
    }

    /*
    Metodi che controllano se i dati che sono stati inseriti nelle rispettive TextField sono attinenti ai dati necessari
     */

    private void checkDayLun() throws SQLException, ClassNotFoundException, IOException {
        // Validates Monday and then writes it. It takes the snapshots and marks each field valid
        // if it is empty or controlloOra accepts it, then rejects an hour part of "24". Each
        // invalid field gets an error dialog, is cleared, Monday is reloaded with setBoxLun, and
        // fatto is set false. The method ends by calling scriviVariabiliLun, which uses the flags
        // to decide whether a newly ticked Monday may be inserted.
        strPOnLun1 = onLun1.getText();
        strPOffLun1 = offLun1.getText();
        strPOnLun2 = onLun2.getText();
        strPOffLun2 = offLun2.getText();

        // Empty counts as valid here. Whether start and end come in pairs is checked later, in
        // scriviVariabiliLun.
        if (!strPOnLun1.equals("")) {
            bAccLunOra1 = controlloOra(strPOnLun1);
        } else {
            bAccLunOra1 = true;
        }
        if (!strPOffLun1.equals("")) {
            bSpeLunOra1 = controlloOra(strPOffLun1);
        } else {
            bSpeLunOra1 = true;
        }
        if (!strPOnLun2.equals("")) {
            bAccLunOra2 = controlloOra(strPOnLun2);
        } else {
            bAccLunOra2 = true;
        }
        if (!strPOffLun2.equals("")) {
            bSpeLunOra2 = controlloOra(strPOffLun2);
        } else {
            bSpeLunOra2 = true;
        }

        // These read the same field texts as the snapshots above, since nothing changes the fields
        // in between.
        String strOnLun1 = onLun1.getText();
        String strOffLun1 = offLun1.getText();
        String strOnLun2 = onLun2.getText();
        String strOffLun2 = offLun2.getText();

        String oreAcc1 = "";

        // Runs only for text that already parsed as HH:mm, so split yields the hour part at index
        // 0. Example: "24:00" splits into "24" and "00" and is rejected; "23:59" gives "23" and
        // stays valid.
        if (!(strOnLun1.equals("")) && bAccLunOra1) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOnLun1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bAccLunOra1 = false;
            }
        }
        if (!(strOffLun1.equals("")) && bSpeLunOra1) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOffLun1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bSpeLunOra1 = false;
            }
        }
        if (!(strOnLun2.equals("")) && bAccLunOra2) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOnLun2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bAccLunOra2 = false;
            }
        }
        if (!(strOffLun2.equals("")) && bSpeLunOra2) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOffLun2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bSpeLunOra2 = false;
            }
        }
        // Each invalid field gets its own dialog, in the order start 1, end 1, start 2, end 2.
        // Each dialog blocks until dismissed.
        if (!bAccLunOra1) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE LUNEDI 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            // Clear, then reload. When storage has Monday, setBoxLun writes all four stored times
            // back, so the rejected text and any valid edit in another Monday field are both
            // replaced by stored values. Example: typing 25:00 over a stored 08:00 start leaves
            // 08:00 in the field. When Monday is absent, the field stays empty.
            onLun1.setText("");
            setBoxLun();
            fatto = false;
        }
        if (!bSpeLunOra1) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SPEGNIMENTO LUNEDI 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            offLun1.setText("");
            setBoxLun();
            fatto = false;
        }
        if (!bAccLunOra2) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE LUNEDI 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            onLun2.setText("");
            setBoxLun();
            fatto = false;
        }
        if (!bSpeLunOra2) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SEGNIMENTO LUNEDI 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            offLun2.setText("");
            setBoxLun();
            fatto = false;
        }
        // Called even after rejected input. With an unchanged selection it writes the fields as
        // reloaded; for a newly ticked day the false flags block the insert.
        scriviVariabiliLun();
    }

    /**
     * Tuesday version of checkDayLun. It fills the Mart snapshots and flags, rejects invalid or
     * 24-hour text with a dialog and a reload, then calls scriviVariabiliMart.
     */
    private void checkDayMart() throws SQLException, ClassNotFoundException, IOException {
        strPOnMart1 = onMart1.getText();
        strPOffMart1 = offMart1.getText();
        strPOnMart2 = onMart2.getText();
        strPOffMart2 = offMart2.getText();

        // An empty Tuesday field is valid here; a filled one must parse as HH:mm.
        if (!strPOnMart1.equals("")) {
            bAccMartOra1 = controlloOra(strPOnMart1);
        } else {
            bAccMartOra1 = true;
        }
        if (!strPOffMart1.equals("")) {
            bSpeMartOra1 = controlloOra(strPOffMart1);
        } else {
            bSpeMartOra1 = true;
        }
        if (!strPOnMart2.equals("")) {
            bAccMartOra2 = controlloOra(strPOnMart2);
        } else {
            bAccMartOra2 = true;
        }
        if (!strPOffMart2.equals("")) {
            bSpeMartOra2 = controlloOra(strPOffMart2);
        } else {
            bSpeMartOra2 = true;
        }

        String strOnMart1 = onMart1.getText();
        String strOffMart1 = offMart1.getText();
        String strOnMart2 = onMart2.getText();
        String strOffMart2 = offMart2.getText();

        String oreAcc1 = "";

        // Hour part check for Tuesday start 1. Example: "24:15" is rejected here if it got past
        // controlloOra.
        if (!(strOnMart1.equals("")) && bAccMartOra1) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOnMart1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bAccMartOra1 = false;
            }
        }
        if (!(strOffMart1.equals("")) && bSpeMartOra1) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOffMart1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bSpeMartOra1 = false;
            }
        }
        if (!(strOnMart2.equals("")) && bAccMartOra2) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOnMart2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bAccMartOra2 = false;
            }
        }
        if (!(strOffMart2.equals("")) && bSpeMartOra2) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOffMart2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bSpeMartOra2 = false;
            }
        }
        if (!bAccMartOra1) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE MARTEDI 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            // Rejected Tuesday start 1 is cleared and setBoxMart reloads all Tuesday fields from
            // storage when Tuesday is present.
            onMart1.setText("");
            setBoxMart();
            fatto = false;
        }
        if (!bSpeMartOra1) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SPEGNIMENTO MARTEDI 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            offMart1.setText("");
            setBoxMart();
            fatto = false;
        }
        if (!bAccMartOra2) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE MARTEDI 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            onMart2.setText("");
            setBoxMart();
            fatto = false;
        }
        if (!bSpeMartOra2) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SEGNIMENTO MARTEDI 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            offMart2.setText("");
            setBoxMart();
            fatto = false;
        }
        // Writes Tuesday with the flags and snapshots computed above.
        scriviVariabiliMart();
    }

    /**
     * Wednesday version of checkDayLun on the Merc fields, ending with scriviVariabiliMerc.
     */
    private void checkDayMerc() throws SQLException, ClassNotFoundException, IOException {
        strPOnMerc1 = onMerc1.getText();
        strPOffMerc1 = offMerc1.getText();
        strPOnMerc2 = onMerc2.getText();
        strPOffMerc2 = offMerc2.getText();

        if (!strPOnMerc1.equals("")) {
            bAccMercOra1 = controlloOra(strPOnMerc1);
        } else {
            bAccMercOra1 = true;
        }
        if (!strPOffMerc1.equals("")) {
            bSpeMercOra1 = controlloOra(strPOffMerc1);
        } else {
            bSpeMercOra1 = true;
        }
        if (!strPOnMerc2.equals("")) {
            bAccMercOra2 = controlloOra(strPOnMerc2);
        } else {
            bAccMercOra2 = true;
        }
        if (!strPOffMerc2.equals("")) {
            bSpeMercOra2 = controlloOra(strPOffMerc2);
        } else {
            bSpeMercOra2 = true;
        }

        String strOnMerc1 = onMerc1.getText();
        String strOffMerc1 = offMerc1.getText();
        String strOnMerc2 = onMerc2.getText();
        String strOffMerc2 = offMerc2.getText();

        String oreAcc1 = "";

        // Only text that already parsed as HH:mm is split, so index 0 exists.
        if (!(strOnMerc1.equals("")) && bAccMercOra1) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOnMerc1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bAccMercOra1 = false;
            }
        }
        if (!(strOffMerc1.equals("")) && bSpeMercOra1) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOffMerc1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bSpeMercOra1 = false;
            }
        }
        if (!(strOnMerc2.equals("")) && bAccMercOra2) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOnMerc2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bAccMercOra2 = false;
            }
        }
        if (!(strOffMerc2.equals("")) && bSpeMercOra2) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOffMerc2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bSpeMercOra2 = false;
            }
        }
        if (!bAccMercOra1) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE MERCOLEDI 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            // Rejected Wednesday start 1: the field is cleared, setBoxMerc reloads the day, and
            // fatto goes false.
            onMerc1.setText("");
            setBoxMerc();
            fatto = false;
        }
        if (!bSpeMercOra1) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SPEGNIMENTO MERCOLEDI 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            offMerc1.setText("");
            setBoxMerc();
            fatto = false;
        }
        if (!bAccMercOra2) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE MERCOLEDI 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            onMerc2.setText("");
            setBoxMerc();
            fatto = false;
        }
        if (!bSpeMercOra2) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SEGNIMENTO MERCOLEDI 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            offMerc2.setText("");
            setBoxMerc();
            fatto = false;
        }
        // Writes Wednesday. The reloaded field text is what reaches storage when the selection did
        // not change.
        scriviVariabiliMerc();
    }

    /**
     * Thursday version of checkDayLun on the Giov fields, ending with scriviVariabiliGiov.
     */
    private void checkDayGiov() throws SQLException, ClassNotFoundException, IOException {
        strPOnGiov1 = onGiov1.getText();
        strPOffGiov1 = offGiov1.getText();
        strPOnGiov2 = onGiov2.getText();
        strPOffGiov2 = offGiov2.getText();

        if (!strPOnGiov1.equals("")) {
            bAccGiovOra1 = controlloOra(strPOnGiov1);
        } else {
            bAccGiovOra1 = true;
        }
        if (!strPOffGiov1.equals("")) {
            bSpeGiovOra1 = controlloOra(strPOffGiov1);
        } else {
            bSpeGiovOra1 = true;
        }
        if (!strPOnGiov2.equals("")) {
            bAccGiovOra2 = controlloOra(strPOnGiov2);
        } else {
            bAccGiovOra2 = true;
        }
        if (!strPOffGiov2.equals("")) {
            bSpeGiovOra2 = controlloOra(strPOffGiov2);
        } else {
            bSpeGiovOra2 = true;
        }

        String strOnGiov1 = onGiov1.getText();
        String strOffGiov1 = offGiov1.getText();
        String strOnGiov2 = onGiov2.getText();
        String strOffGiov2 = offGiov2.getText();

        String oreAcc1 = "";

        // Rejects an hour part of "24" in Thursday start 1 even when the earlier parse accepted
        // it.
        if (!(strOnGiov1.equals("")) && bAccGiovOra1) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOnGiov1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bAccGiovOra1 = false;
            }
        }
        if (!(strOffGiov1.equals("")) && bSpeGiovOra1) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOffGiov1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bSpeGiovOra1 = false;
            }
        }
        if (!(strOnGiov2.equals("")) && bAccGiovOra2) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOnGiov2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bAccGiovOra2 = false;
            }
        }
        if (!(strOffGiov2.equals("")) && bSpeGiovOra2) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOffGiov2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bSpeGiovOra2 = false;
            }
        }
        if (!bAccGiovOra1) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE GIOVEDI 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            // Rejected Thursday start 1: cleared and reloaded from storage. Other Thursday fields
            // are reloaded too when Thursday is present.
            onGiov1.setText("");
            setBoxGiov();
            fatto = false;
        }
        if (!bSpeGiovOra1) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SPEGNIMENTO GIOVEDI 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            offGiov1.setText("");
            setBoxGiov();
            fatto = false;
        }
        if (!bAccGiovOra2) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE GIOVEDI 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            onGiov2.setText("");
            setBoxGiov();
            fatto = false;
        }
        if (!bSpeGiovOra2) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SEGNIMENTO GIOVEDI 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            offGiov2.setText("");
            setBoxGiov();
            fatto = false;
        }
        // Writes Thursday using the Giov flags and snapshots.
        scriviVariabiliGiov();
    }

    /**
     * Friday version of checkDayLun on the Ven fields, ending with scriviVariabiliVen.
     */
    private void checkDayVen() throws SQLException, ClassNotFoundException, IOException {
        strPOnVen1 = onVen1.getText();
        strPOffVen1 = offVen1.getText();
        strPOnVen2 = onVen2.getText();
        strPOffVen2 = offVen2.getText();

        if (!strPOnVen1.equals("")) {
            bAccVenOra1 = controlloOra(strPOnVen1);
        } else {
            bAccVenOra1 = true;
        }
        if (!strPOffVen1.equals("")) {
            bSpeVenOra1 = controlloOra(strPOffVen1);
        } else {
            bSpeVenOra1 = true;
        }
        if (!strPOnVen2.equals("")) {
            bAccVenOra2 = controlloOra(strPOnVen2);
        } else {
            bAccVenOra2 = true;
        }
        if (!strPOffVen2.equals("")) {
            bSpeVenOra2 = controlloOra(strPOffVen2);
        } else {
            bSpeVenOra2 = true;
        }

        String strOnVen1 = onVen1.getText();
        String strOffVen1 = offVen1.getText();
        String strOnVen2 = onVen2.getText();
        String strOffVen2 = offVen2.getText();

        String oreAcc1 = "";

        // Hour part check for Friday start 1, run only after a successful HH:mm parse.
        if (!(strOnVen1.equals("")) && bAccVenOra1) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOnVen1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bAccVenOra1 = false;
            }
        }
        if (!(strOffVen1.equals("")) && bSpeVenOra1) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOffVen1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bSpeVenOra1 = false;
            }
        }
        if (!(strOnVen2.equals("")) && bAccVenOra2) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOnVen2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bAccVenOra2 = false;
            }
        }
        if (!(strOffVen2.equals("")) && bSpeVenOra2) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOffVen2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bSpeVenOra2 = false;
            }
        }
        if (!bAccVenOra1) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE VENERDI 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            // Rejected Friday start 1: cleared, Friday reloaded with setBoxVen, and fatto set
            // false.
            onVen1.setText("");
            setBoxVen();
            fatto = false;
        }
        if (!bSpeVenOra1) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SPEGNIMENTO VENERDI 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            offVen1.setText("");
            setBoxVen();
            fatto = false;
        }
        if (!bAccVenOra2) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE VENERDI 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            onVen2.setText("");
            setBoxVen();
            fatto = false;
        }
        if (!bSpeVenOra2) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SEGNIMENTO VENERDI 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            offVen2.setText("");
            setBoxVen();
            fatto = false;
        }
        // Writes Friday, comparing the checkVene selection with bSelectVen.
        scriviVariabiliVen();
    }

    /**
     * Saturday version of checkDayLun on the Sab fields, ending with scriviVariabiliSab.
     */
    private void checkDaySab() throws SQLException, ClassNotFoundException, IOException {
        strPOnSab1 = onSab1.getText();
        strPOffSab1 = offSab1.getText();
        strPOnSab2 = onSab2.getText();
        strPOffSab2 = offSab2.getText();

        if (!strPOnSab1.equals("")) {
            bAccSabOra1 = controlloOra(strPOnSab1);
        } else {
            bAccSabOra1 = true;
        }
        if (!strPOffSab1.equals("")) {
            bSpeSabOra1 = controlloOra(strPOffSab1);
        } else {
            bSpeSabOra1 = true;
        }
        if (!strPOnSab2.equals("")) {
            bAccSabOra2 = controlloOra(strPOnSab2);
        } else {
            bAccSabOra2 = true;
        }
        if (!strPOffSab2.equals("")) {
            bSpeSabOra2 = controlloOra(strPOffSab2);
        } else {
            bSpeSabOra2 = true;
        }

        String strOnSab1 = onSab1.getText();
        String strOffSab1 = offSab1.getText();
        String strOnSab2 = onSab2.getText();
        String strOffSab2 = offSab2.getText();

        String oreAcc1 = "";

        // Saturday start 1 with hour "24" is marked invalid here.
        if (!(strOnSab1.equals("")) && bAccSabOra1) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOnSab1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bAccSabOra1 = false;
            }
        }
        if (!(strOffSab1.equals("")) && bSpeSabOra1) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOffSab1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bSpeSabOra1 = false;
            }
        }
        if (!(strOnSab2.equals("")) && bAccSabOra2) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOnSab2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bAccSabOra2 = false;
            }
        }
        if (!(strOffSab2.equals("")) && bSpeSabOra2) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOffSab2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bSpeSabOra2 = false;
            }
        }
        if (!bAccSabOra1) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE SABATO 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            // Rejected Saturday start 1: cleared and Saturday reloaded from storage.
            onSab1.setText("");
            setBoxSab();
            fatto = false;
        }
        if (!bSpeSabOra1) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SPEGNIMENTO SABATO 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            offSab1.setText("");
            setBoxSab();
            fatto = false;
        }
        if (!bAccSabOra2) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE SABATO 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            onSab2.setText("");
            setBoxSab();
            fatto = false;
        }
        if (!bSpeSabOra2) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SEGNIMENTO SABATO 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            offSab2.setText("");
            setBoxSab();
            fatto = false;
        }
        // Writes Saturday with the Sab flags and snapshots.
        scriviVariabiliSab();
    }

    /**
     * Sunday version of checkDayLun on the Dom fields. It is the last check of the save pass,
     * ending with scriviVariabiliDom.
     */
    private void checkDayDom() throws SQLException, ClassNotFoundException, IOException {
        strPOnDom1 = onDom1.getText();
        strPOffDom1 = offDom1.getText();
        strPOnDom2 = onDom2.getText();
        strPOffDom2 = offDom2.getText();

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

        String strOnDom1 = onDom1.getText();
        String strOffDom1 = offDom1.getText();
        String strOnDom2 = onDom2.getText();
        String strOffDom2 = offDom2.getText();

        String oreAcc1 = "";

        // Sunday start 1 with hour part "24" is marked invalid, just as on the other days.
        if (!(strOnDom1.equals("")) && bAccDomOra1) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOnDom1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bAccDomOra1 = false;
            }
        }
        if (!(strOffDom1.equals("")) && bSpeDomOra1) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOffDom1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bSpeDomOra1 = false;
            }
        }
        if (!(strOnDom2.equals("")) && bAccDomOra2) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOnDom2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bAccDomOra2 = false;
            }
        }
        if (!(strOffDom2.equals("")) && bSpeDomOra2) {
            String OreMinutiAcc1[];
            OreMinutiAcc1 = strOffDom2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) {
                bSpeDomOra2 = false;
            }
        }
        if (!bAccDomOra1) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE DOMENICA 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            // Rejected Sunday start 1: cleared, setBoxDom reloads Sunday, and fatto goes false
            // before the Sunday write.
            onDom1.setText("");
            setBoxDom();
            fatto = false;
        }
        if (!bSpeDomOra1) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SPEGNIMENTO DOMENICA 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            offDom1.setText("");
            setBoxDom();
            fatto = false;
        }
        if (!bAccDomOra2) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE DOMENICA 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            onDom2.setText("");
            setBoxDom();
            fatto = false;
        }
        if (!bSpeDomOra2) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SEGNIMENTO DOMENICA 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = ((Stage) dialogoAllerta.getDialogPane().getScene().getWindow());
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(
                        getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            dialogoAllerta.showAndWait();
            offDom2.setText("");
            setBoxDom();
            fatto = false;
        }
        // Sunday's write is the final step of checkDay, after which Tastoinvio reads fatto.
        scriviVariabiliDom();
    }

}
