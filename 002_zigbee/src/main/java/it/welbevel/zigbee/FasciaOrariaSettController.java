package it.welbevel.zigbee;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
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
import javafx.scene.control.TextField;

/**
 * FXML Controller class
 *
 */
public class FasciaOrariaSettController implements Initializable {

    /**
     * The field has the same name as its type, so every Commands.xxx(...) call in this class
     * resolves to this instance, not to a static method.
     */
    private Commands Commands = new Commands();
    /**
     * initialize sets this to true. It goes false when setBox (Monday to Thursday) or
     * scriviVariabili throws. Nothing else sets it back, so after one failure every later save
     * shows the warning for as long as this controller lives.
     */
    private boolean fatto;

    //Dichiarazione variabili per il Check delle TextField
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

    //Varaibili da recuperare dal database
    //---------LUNEDì---------
    public static String bPresenzaLun1;
    public static String bPresenzaLun2;
    public static String inizioOrarioLunF1; //recupero da database On
    public static String fineOrarioLunF1;   //recupero da database Off
    public static String inizioOrarioLunF2; //recupero da database On
    public static String fineOrarioLunF2;   //recupero da database Off
    /**
     * This is the database state last seen or written for Monday. scriviVariabili compares it with
     * checkLun to choose insert, delete or plain update. It defaults to false.
     */
    private boolean bSelectLun; //Check che controlla lo stato CheckBox sullo stato presenza orario nel database
    //--------MARTEDì---------
    public static String bPresenzaMart1;
    public static String bPresenzaMart2;
    public static String inizioOrarioMartF1; //recupero da database On
    public static String fineOrarioMartF1;   //recupero da database Off
    public static String inizioOrarioMartF2; //recupero da database On
    public static String fineOrarioMartF2;   //recupero da database Off
    private boolean bSelectMart; //Check che controlla lo stato CheckBox sullo stato presenza orario nel database
    //---------MERCOLEDì--------
    public static String bPresenzaMerc1;
    public static String bPresenzaMerc2;
    public static String inizioOrarioMercF1; //recupero da database On
    public static String fineOrarioMercF1;   //recupero da database Off
    public static String inizioOrarioMercF2; //recupero da database On
    public static String fineOrarioMercF2;   //recupero da database Off
    private boolean bSelectMerc; //Check che controlla lo stato CheckBox sullo stato presenza orario nel database
    //---------GIOVEDì-----------
    public static String bPresenzaGiov1;
    public static String bPresenzaGiov2;
    public static String inizioOrarioGiovF1; //recupero da database On
    public static String fineOrarioGiovF1;   //recupero da database Off
    public static String inizioOrarioGiovF2; //recupero da database On
    public static String fineOrarioGiovF2;   //recupero da database Off
    private boolean bSelectGiov; //Check che controlla lo stato CheckBox sullo stato presenza orario nel database
    //----------VENERDì-----------
    public static String bPresenzaVen1;
    public static String bPresenzaVen2;
    public static String inizioOrarioVenF1; //recupero da database On
    public static String fineOrarioVenF1;   //recupero da database Off
    public static String inizioOrarioVenF2; //recupero da database On
    public static String fineOrarioVenF2;   //recupero da database Off
    private boolean bSelectVen; //Check che controlla lo stato CheckBox sullo stato presenza orario nel database
    //---------SABATO----------
    public static String bPresenzaSab1;
    public static String bPresenzaSab2;
    public static String inizioOrarioSabF1; //recupero da database On
    public static String fineOrarioSabF1;   //recupero da database Off
    public static String inizioOrarioSabF2; //recupero da database On
    public static String fineOrarioSabF2;   //recupero da database Off
    private boolean bSelectSab; //Check che controlla lo stato CheckBox sullo stato presenza orario nel database
    //---------DOMENICA----------
    public static String bPresenzaDom1;
    public static String bPresenzaDom2;
    public static String inizioOrarioDomF1; //recupero da database On
    public static String fineOrarioDomF1;   //recupero da database Off
    public static String inizioOrarioDomF2; //recupero da database On
    public static String fineOrarioDomF2;   //recupero da database Off
    private boolean bSelectDom; //Check che controlla lo stato CheckBox sullo stato presenza orario nel database


    /**
     * The key is read once, when the controller is created. A later change to
     * ConfigIndexController.stanza does not reach this window.
     */
    private String key = ConfigIndexController.stanza;

    @FXML
    private Button invio;

    @FXML
    private TextField Titolo;

    @FXML
    private Button exit;

    @FXML
    private Button aggiorna;

    @FXML
    private TextField Titolo2;

    @FXML
    private TextField onLun1;

    @FXML
    private TextField offLun1;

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


    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Each new window starts with a successful state. Only failures below clear it.
        fatto = true;

        // Any exception from the three setup steps is dropped. The window still opens with
        // whatever was filled before the failure.
        try {
            // setBox must run before setDisableBox, because setDisableBox decides from the
            // checkbox states that setBox sets.
            setDefaultHilt(); //metodo per il testo di default all'interno delle TextField
            setBox(); //metodo che imposta le CheckBox e la lettura dei dati dal database
            setDisableBox(); //metodo che disabilità i box privi di orario all'apertura del programma

        }catch (Exception e){}
    }

    //metodo che controlla i dati de database e li imposta nel programma
    private void setBox()throws SQLException, ClassNotFoundException {

        try {
            // This must run first, because the static fields read below are only compared after
            // this call.
            Commands.dbSelectGiorniSettBox(key); //seleziona dal database i giorni della settimana

            //LUNEDì
            if(bPresenzaLun1.equals("true")&&bPresenzaLun2.equals("true") || bPresenzaLun1.equals("true")&&bPresenzaLun2.equals("false") || bPresenzaLun1.equals("false")&&bPresenzaLun2.equals("true")) { //controla se nel database è presente il paramentro
                // setBox only ever sets this to true. A refresh that reads both slots as "false"
                // leaves it and the checkbox unchanged.
                bSelectLun=true; //stato del database
                checkLun.setSelected(true);
                onLun1.setDisable(false);
                offLun1.setDisable(false);
                onLun2.setDisable(false);
                offLun2.setDisable(false);

                // A null time becomes empty text, so a value from a previous refresh does not stay
                // in the field.
                if (inizioOrarioLunF1 != null)//controlla il valore On dalla stringa
                    onLun1.setText(inizioOrarioLunF1);
                else
                    onLun1.setText("");

                if (fineOrarioLunF1 != null) //controlla il valore Off dalla stringa
                    offLun1.setText(fineOrarioLunF1);
                else
                    offLun1.setText("");

                if (inizioOrarioLunF2 != null)//controlla il valore On dalla stringa
                    onLun2.setText(inizioOrarioLunF2);
                else
                    onLun2.setText("");

                if (inizioOrarioLunF2 != null) //controlla il valore Off dalla stringa
                    offLun2.setText(fineOrarioLunF2);
                else
                    offLun2.setText("");
            }
            // Both slots absent: only the fields are disabled. The checkbox and the texts are left
            // as they are.
            if(bPresenzaLun1.equals("false")&&bPresenzaLun2.equals("false")) {
                onLun1.setDisable(true);
                offLun1.setDisable(true);
                onLun2.setDisable(true);
                offLun2.setDisable(true);
            }

            //MARTEDI
            if(bPresenzaMart1.equals("true")&&bPresenzaMart2.equals("true") || bPresenzaMart1.equals("true")&&bPresenzaMart2.equals("false") || bPresenzaMart1.equals("false")&&bPresenzaMart2.equals("true")) { //controla se nel database è presente il paramentro
                bSelectMart=true; //stato del database
                checkMart.setSelected(true);
                onMart1.setDisable(false);
                offMart1.setDisable(false);
                onMart2.setDisable(false);
                offMart2.setDisable(false);

                if (inizioOrarioMartF1 != null)//controlla il valore On dalla stringa
                    onMart1.setText(inizioOrarioMartF1);
                else
                    onMart1.setText("");

                if (fineOrarioMartF1 != null) //controlla il valore Off dalla stringa
                    offMart1.setText(fineOrarioMartF1);
                else
                    offMart1.setText("");

                if (inizioOrarioMartF2 != null)//controlla il valore On dalla stringa
                    onMart2.setText(inizioOrarioMartF2);
                else
                    onMart2.setText("");

                if (inizioOrarioMartF2 != null) //controlla il valore Off dalla stringa
                    offMart2.setText(fineOrarioMartF2);
                else
                    offMart2.setText("");
            }
            if(bPresenzaMart1.equals("false")&&bPresenzaMart2.equals("false")) {
                onMart1.setDisable(true);
                offMart1.setDisable(true);
                onMart2.setDisable(true);
                offMart2.setDisable(true);
            }

            //MERCOLEDI
            if(bPresenzaMerc1.equals("true")&&bPresenzaMerc2.equals("true") || bPresenzaMerc1.equals("true")&&bPresenzaMerc2.equals("false") || bPresenzaMerc1.equals("false")&&bPresenzaMerc2.equals("true")) { //controla se nel database è presente il paramentro
                bSelectMerc=true; //stato del database
                checkMerc.setSelected(true);
                onMerc1.setDisable(false);
                offMerc1.setDisable(false);
                onMerc2.setDisable(false);
                offMerc2.setDisable(false);

                if (inizioOrarioMercF1 != null)//controlla il valore On dalla stringa
                    onMerc1.setText(inizioOrarioMercF1);
                else
                    onMerc1.setText("");

                if (fineOrarioMercF1 != null) //controlla il valore Off dalla stringa
                    offMerc1.setText(fineOrarioMercF1);
                else
                    offMerc1.setText("");

                if (inizioOrarioMercF2 != null)//controlla il valore On dalla stringa
                    onMerc2.setText(inizioOrarioMercF2);
                else
                    onMerc2.setText("");

                if (inizioOrarioMercF2 != null) //controlla il valore Off dalla stringa
                    offMerc2.setText(fineOrarioMercF2);
                else
                    offMerc2.setText("");
            }
            if(bPresenzaMerc1.equals("false")&&bPresenzaMerc2.equals("false")) {
                onMerc1.setDisable(true);
                offMerc1.setDisable(true);
                onMerc2.setDisable(true);
                offMerc2.setDisable(true);
            }

            //GIOVEDI
            if(bPresenzaGiov1.equals("true")&&bPresenzaGiov2.equals("true") || bPresenzaGiov1.equals("true")&&bPresenzaGiov2.equals("false") || bPresenzaGiov1.equals("false")&&bPresenzaGiov2.equals("true")) { //controla se nel database è presente il paramentro
                bSelectGiov=true; //stato del database
                checkGiov.setSelected(true);
                onGiov1.setDisable(false);
                offGiov1.setDisable(false);
                onGiov2.setDisable(false);
                offGiov2.setDisable(false);

                if (inizioOrarioGiovF1 != null)//controlla il valore On dalla stringa
                    onGiov1.setText(inizioOrarioGiovF1);
                else
                    onGiov1.setText("");

                if (fineOrarioGiovF1 != null) //controlla il valore Off dalla stringa
                    offGiov1.setText(fineOrarioGiovF1);
                else
                    offGiov1.setText("");

                if (inizioOrarioGiovF2 != null)//controlla il valore On dalla stringa
                    onGiov2.setText(inizioOrarioGiovF2);
                else
                    onGiov2.setText("");

                if (inizioOrarioGiovF2 != null) //controlla il valore Off dalla stringa
                    offGiov2.setText(fineOrarioGiovF2);
                else
                    offGiov2.setText("");
            }
            if(bPresenzaGiov1.equals("false")&&bPresenzaGiov2.equals("false")) {
                onGiov1.setDisable(true);
                offGiov1.setDisable(true);
                onGiov2.setDisable(true);
                offGiov2.setDisable(true);
            }
        }catch (Exception e){
            // An exception from Monday to Thursday skips the remaining days of that group and
            // marks the load as failed.
            fatto = false;
        }

        //VENERDì
        if(bPresenzaVen1.equals("true")&&bPresenzaVen2.equals("true") || bPresenzaVen1.equals("true")&&bPresenzaVen2.equals("false") || bPresenzaVen1.equals("false")&&bPresenzaVen2.equals("true")) { //controla se nel database è presente il paramentro
            bSelectVen=true; //stato del database
            checkVene.setSelected(true);
            onVen1.setDisable(false);
            offVen1.setDisable(false);
            onVen2.setDisable(false);
            offVen2.setDisable(false);

            if (inizioOrarioVenF1 != null)//controlla il valore On dalla stringa
                onVen1.setText(inizioOrarioVenF1);
            else
                onVen1.setText("");

            if (fineOrarioVenF1 != null) //controlla il valore Off dalla stringa
                offVen1.setText(fineOrarioVenF1);
            else
                offVen1.setText("");

            if (inizioOrarioVenF2 != null)//controlla il valore On dalla stringa
                onVen2.setText(inizioOrarioVenF2);
            else
                onVen2.setText("");

            if (inizioOrarioVenF2 != null) //controlla il valore Off dalla stringa
                offVen2.setText(fineOrarioVenF2);
            else
                offVen2.setText("");
        }
        if(bPresenzaVen1.equals("false")&&bPresenzaVen2.equals("false")) {
            onVen1.setDisable(true);
            offVen1.setDisable(true);
            onVen2.setDisable(true);
            offVen2.setDisable(true);
        }

        //SABATO
        if(bPresenzaSab1.equals("true")&&bPresenzaSab2.equals("true") || bPresenzaSab1.equals("true")&&bPresenzaSab2.equals("false") || bPresenzaSab1.equals("false")&&bPresenzaSab2.equals("true")) { //controla se nel database è presente il paramentro
            bSelectSab=true; //stato del database
            checkSab.setSelected(true);
            onSab1.setDisable(false);
            offSab1.setDisable(false);
            onSab2.setDisable(false);
            offSab2.setDisable(false);

            if (inizioOrarioSabF1 != null)//controlla il valore On dalla stringa
                onSab1.setText(inizioOrarioSabF1);
            else
                onSab1.setText("");

            if (fineOrarioSabF1 != null) //controlla il valore Off dalla stringa
                offSab1.setText(fineOrarioSabF1);
            else
                offSab1.setText("");

            if (inizioOrarioSabF2 != null)//controlla il valore On dalla stringa
                onSab2.setText(inizioOrarioSabF2);
            else
                onSab2.setText("");

            if (inizioOrarioSabF2 != null) //controlla il valore Off dalla stringa
                offSab2.setText(fineOrarioSabF2);
            else
                offSab2.setText("");
        }
        if(bPresenzaSab1.equals("false")&&bPresenzaSab2.equals("false")) {
            onSab1.setDisable(true);
            offSab1.setDisable(true);
            onSab2.setDisable(true);
            offSab2.setDisable(true);
        }

        //DOMENICA
        if(bPresenzaDom1.equals("true")&&bPresenzaDom2.equals("true") || bPresenzaDom1.equals("true")&&bPresenzaDom2.equals("false") || bPresenzaDom1.equals("false")&&bPresenzaDom2.equals("true")) { //controla se nel database è presente il paramentro
            bSelectDom=true; //stato del database
            checkDom.setSelected(true);
            onDom1.setDisable(false);
            offDom1.setDisable(false);
            onDom2.setDisable(false);
            offDom2.setDisable(false);

            if (inizioOrarioDomF1 != null)//controlla il valore On dalla stringa
                onDom1.setText(inizioOrarioDomF1);
            else
                onDom1.setText("");

            if (fineOrarioDomF1 != null) //controlla il valore Off dalla stringa
                offDom1.setText(fineOrarioDomF1);
            else
                offDom1.setText("");

            if (inizioOrarioDomF2 != null)//controlla il valore On dalla stringa
                onDom2.setText(inizioOrarioDomF2);
            else
                onDom2.setText("");

            if (inizioOrarioDomF2 != null) //controlla il valore Off dalla stringa
                offDom2.setText(fineOrarioDomF2);
            else
                offDom2.setText("");
        }
        if(bPresenzaDom1.equals("false")&&bPresenzaDom2.equals("false")) {
            onDom1.setDisable(true);
            offDom1.setDisable(true);
            onDom2.setDisable(true);
            offDom2.setDisable(true);
        }

        // The title comes from a static field of InterruttoreTempController and is set again on
        // every refresh.
        Titolo.setText(InterruttoreTempController.titoloLavoro);
    }

    //Comando per l'invio delle operazioni svolte
    @FXML
    private void Tastoinvio(ActionEvent event) {

        try {
            // scriviVariabili catches its own exceptions and sets fatto to false instead. The
            // flags tested next are the ones it just updated.
            scriviVariabili(); //metodo per scrivere i dati sul database

            // All fourteen slot results must be true. A single false pair selects the timetable
            // error, even if fatto is still true.
            if (bLun1==true && bMar1==true && bMer1==true && bGio1==true && bVen1==true && bSab1==true && bDom1==true && bLun2==true && bMar2==true && bMer2==true && bGio2==true && bVen2==true && bSab2==true && bDom2==true) {

                // A write that threw leaves fatto false, so the generic warning shows even when
                // all the flags passed.
                if (fatto) {//controllo va a buon fine
                    Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
                    dialogoAllerta.showAndWait();

                } else {
                    Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
                    dialogoAllerta.showAndWait();
                }
            }else{
                // The flags were false, meaning at least one dbUpdateVariabiliGiorniSett call
                // returned false for a slot.
                Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato!!\n\nCausa: ERRORE scrittura orario");
                dialogoAllerta.showAndWait();
            }
        }catch (Exception e){
            Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
            dialogoAllerta.showAndWait();
        }
    }


    @FXML
    private void text(ActionEvent event) {

    }

    //Comando per uscire dalla finestra
    @FXML
    private void uscita(ActionEvent event) {

        try {
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler uscire \ndalla configurazione dei giorni della settimana? \n\nPerderai tutte le modifiche non pubblicate.");
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();

            // If the dialog returns no button, get() throws NoSuchElementException and the catch
            // below shows the error alert.
            if (rispostaConferma.get() == ButtonType.OK) {
                ((Node) (event.getSource())).getScene().getWindow().hide(); //chiude la finestra attuale

            } else {
                conferma.close(); //chiude la finestra di messaggio
            }
        }catch (Exception e){
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
            dialogoAllerta.showAndWait();
        }
    }

    //comando per aggiornare il programma
    @FXML
    private void aggiorna(ActionEvent event) {
        try {
            // Same order as initialize: load the states first, then disable the fields of
            // unchecked days.
            setBox();  //metodo che importa il database e lo pone nelle CheckBox
            setDisableBox(); //metodo per disabilitare le TextField a seconda del CheckBox impostato precedentemente
            Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Programma aggiornato");
            dialogoAllerta.showAndWait();
        }catch (Exception e){
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma non aggiornato");
            dialogoAllerta.showAndWait();
        }

    }

    //metodo per scrivere i dati sul database
    public void scriviVariabili() throws SQLException, ClassNotFoundException, IOException {

        try {
            //LUNEDI
            if(!bSelectLun==checkLun.isSelected()) {  //controllo se il program ostato del checkBox coincide con il database
                // The box was just checked and the day has no rows yet. The insert must come
                // before the two updates, or the updates have no ora1.1 / ora2.1 rows to write
                // into.
                if (bSelectLun == false) { //se non è selezionato deve prendere le TextField e scriverle sul database
                    // Slot keys are "ora" + slot + "." + day. Slot 1 takes onX1/offX1 and slot 2
                    // takes onX2/offX2. Day runs 1 for Monday through 7 for Sunday, so "ora2.7" is
                    // Sunday's second slot.
                    Commands.dbInsertVariabiliGiorniSett(key,"ora1.1","ora2.1"); // inserisce sul database i dati del giorno interessato
                    bLun1 = Commands.dbUpdateVariabiliGiorniSett( key, "ora1.1", onLun1.getText(), offLun1.getText()); //inserisce le etichette al posto dei valori assegnati
                    bLun2 = Commands.dbUpdateVariabiliGiorniSett( key, "ora2.1", onLun2.getText(), offLun2.getText()); //inserisce le etichette al posto dei valori assegnati
                    bSelectLun = true; //inserisce true perchè i dati sono stati scritti sul database
                } else {
                    // The box was just unchecked, so both slots are deleted. bLun1 and bLun2 are
                    // not touched here and keep whatever the last update returned.
                    Commands.dbDeleteVarGiorno( key, "ora1.1"); //serve per cancellare i dati del database relativi a quel giorno
                    Commands.dbDeleteVarGiorno( key, "ora2.1"); //serve per cancellare i dati del database relativi a quel giorno
                    bSelectLun = false; //inserisce false perchè i dati del giorno sono stati cancellati
                }
            }else {
                // The box state is unchanged, so only the texts are written. When the day is
                // unchecked, the fields were cleared by checkLun, so empty strings are sent.
                bLun1 = Commands.dbUpdateVariabiliGiorniSett( key, "ora1.1", onLun1.getText(), offLun1.getText()); //inserisce le etichette al posto dei valori assegnati nel database
                bLun2 = Commands.dbUpdateVariabiliGiorniSett( key, "ora2.1", onLun2.getText(), offLun2.getText()); //inserisce le etichette al posto dei valori assegnati nel database

            }
            //MARTEDI
            if(!bSelectMart==checkMart.isSelected()) {  //controllo se il program ostato del checkBox coincide con il database
                // Same insert-then-update rule as Monday, with day index 2.
                if (bSelectMart == false) { //se non è selezionato deve prendere le TextField e scriverle sul database
                    Commands.dbInsertVariabiliGiorniSett(key,"ora1.2","ora2.2"); // inserisce sul database i dati del giorno interessato
                    bMar1 = Commands.dbUpdateVariabiliGiorniSett( key, "ora1.2", onMart1.getText(), offMart1.getText()); //inserisce le etichette al posto dei valori assegnati
                    bMar2 = Commands.dbUpdateVariabiliGiorniSett( key, "ora2.2", onMart2.getText(), offMart2.getText()); //inserisce le etichette al posto dei valori assegnati
                    bSelectMart = true; //inserisce true perchè i dati sono stati scritti sul database
                } else {
                    // Same as Monday: the delete does not refresh bMar1 and bMar2.
                    Commands.dbDeleteVarGiorno( key, "ora1.2"); //serve per cancellare i dati del database relativi a quel giorno
                    Commands.dbDeleteVarGiorno( key, "ora2.2"); //serve per cancellare i dati del database relativi a quel giorno
                    bSelectMart = false; //inserisce false perchè i dati del giorno sono stati cancellati
                }
            }else {
                bMar1 = Commands.dbUpdateVariabiliGiorniSett( key, "ora1.2", onMart1.getText(), offMart1.getText()); //inserisce le etichette al posto dei valori assegnati nel database
                bMar2 = Commands.dbUpdateVariabiliGiorniSett( key, "ora2.2", onMart2.getText(), offMart2.getText()); //inserisce le etichette al posto dei valori assegnati nel database
            }
            //MERCOLEDI
            if(!bSelectMerc==checkMerc.isSelected()) {  //controllo se il program ostato del checkBox coincide con il database
                // Same insert-then-update rule as Monday, with day index 3.
                if (bSelectMerc == false) { //se non è selezionato deve prendere le TextField e scriverle sul database
                    Commands.dbInsertVariabiliGiorniSett(key,"ora1.3", "ora2.3"); // inserisce sul database i dati del giorno interessato
                    bMer1 = Commands.dbUpdateVariabiliGiorniSett( key, "ora1.3", onMerc1.getText(), offMerc1.getText()); //inserisce le etichette al posto dei valori assegnati
                    bMer2 = Commands.dbUpdateVariabiliGiorniSett( key, "ora2.3", onMerc2.getText(), offMerc2.getText()); //inserisce le etichette al posto dei valori assegnati
                    bSelectMerc = true; //inserisce true perchè i dati sono stati scritti sul database
                } else {
                    Commands.dbDeleteVarGiorno( key, "ora1.3"); //serve per cancellare i dati del database relativi a quel giorno
                    Commands.dbDeleteVarGiorno( key, "ora2.3"); //serve per cancellare i dati del database relativi a quel giorno
                    bSelectMerc = false; //inserisce false perchè i dati del giorno sono stati cancellati
                }
            }else {
                bMer1 = Commands.dbUpdateVariabiliGiorniSett( key, "ora1.3", onMerc1.getText(), offMerc1.getText()); //inserisce le etichette al posto dei valori assegnati nel database
                bMer2 = Commands.dbUpdateVariabiliGiorniSett( key, "ora2.3", onMerc2.getText(), offMerc2.getText()); //inserisce le etichette al posto dei valori assegnati nel database
            }
            //GIOVEDI
            if(!bSelectGiov==checkGiov.isSelected()) {  //controllo se il program ostato del checkBox coincide con il database
                // Same insert-then-update rule as Monday, with day index 4.
                if (bSelectGiov == false) { //se non è selezionato deve prendere le TextField e scriverle sul database
                    Commands.dbInsertVariabiliGiorniSett(key,"ora1.4","ora2.4"); // inserisce sul database i dati del giorno interessato
                    bGio1 = Commands.dbUpdateVariabiliGiorniSett( key, "ora1.4", onGiov1.getText(), offGiov1.getText()); //inserisce le etichette al posto dei valori assegnati
                    bGio2 = Commands.dbUpdateVariabiliGiorniSett( key, "ora2.4", onGiov2.getText(), offGiov2.getText()); //inserisce le etichette al posto dei valori assegnati
                    bSelectGiov = true; //inserisce true perchè i dati sono stati scritti sul database
                } else {
                    Commands.dbDeleteVarGiorno( key, "ora1.4"); //serve per cancellare i dati del database relativi a quel giorno
                    Commands.dbDeleteVarGiorno( key, "ora2.4"); //serve per cancellare i dati del database relativi a quel giorno
                    bSelectGiov = false; //inserisce false perchè i dati del giorno sono stati cancellati
                }
            }else {
                bGio1 = Commands.dbUpdateVariabiliGiorniSett( key, "ora1.4", onGiov1.getText(), offGiov1.getText()); //inserisce le etichette al posto dei valori assegnati nel database
                bGio2 = Commands.dbUpdateVariabiliGiorniSett( key, "ora2.4", onGiov2.getText(), offGiov2.getText()); //inserisce le etichette al posto dei valori assegnati nel database
            }
            //VENERDI
            if(!bSelectVen==checkVene.isSelected()) {  //controllo se il program ostato del checkBox coincide con il database
                // Same insert-then-update rule as Monday, with day index 5.
                if (bSelectVen == false) { //se non è selezionato deve prendere le TextField e scriverle sul database
                    Commands.dbInsertVariabiliGiorniSett(key,"ora1.5","ora2.5"); // inserisce sul database i dati del giorno interessato
                    bVen1 = Commands.dbUpdateVariabiliGiorniSett( key, "ora1.5", onVen1.getText(), offVen1.getText()); //inserisce le etichette al posto dei valori assegnati
                    bVen2 = Commands.dbUpdateVariabiliGiorniSett( key, "ora2.5", onVen2.getText(), offVen2.getText()); //inserisce le etichette al posto dei valori assegnati
                    bSelectVen = true; //inserisce true perchè i dati sono stati scritti sul database
                } else {
                    Commands.dbDeleteVarGiorno( key, "ora1.5"); //serve per cancellare i dati del database relativi a quel giorno
                    Commands.dbDeleteVarGiorno( key, "ora2.5"); //serve per cancellare i dati del database relativi a quel giorno
                    bSelectVen = false; //inserisce false perchè i dati del giorno sono stati cancellati
                }
            }else {
                bVen1 = Commands.dbUpdateVariabiliGiorniSett( key, "ora1.5", onVen1.getText(), offVen1.getText()); //inserisce le etichette al posto dei valori assegnati nel database
                bVen2 = Commands.dbUpdateVariabiliGiorniSett( key, "ora2.5", onVen2.getText(), offVen2.getText()); //inserisce le etichette al posto dei valori assegnati nel database
            }
            //SABATO
            if(!bSelectSab==checkSab.isSelected()) {  //controllo se il program ostato del checkBox coincide con il database
                // Same insert-then-update rule as Monday, with day index 6.
                if (bSelectSab == false) { //se non è selezionato deve prendere le TextField e scriverle sul database
                    Commands.dbInsertVariabiliGiorniSett(key,"ora1.6","ora2.6"); // inserisce sul database i dati del giorno interessato
                    bSab1 = Commands.dbUpdateVariabiliGiorniSett( key, "ora1.6", onSab1.getText(), offSab1.getText()); //inserisce gli orari
                    bSab2 = Commands.dbUpdateVariabiliGiorniSett( key, "ora2.6", onSab2.getText(), offSab2.getText()); //inserisce gli orari
                    bSelectSab = true; //inserisce true perchè i dati sono stati scritti sul database
                } else {
                    Commands.dbDeleteVarGiorno( key, "ora1.6"); //serve per cancellare i dati del database relativi a quel giorno
                    Commands.dbDeleteVarGiorno( key, "ora2.6"); //serve per cancellare i dati del database relativi a quel giorno
                    bSelectSab = false; //inserisce false perchè i dati del giorno sono stati cancellati
                }
            }else {
                bSab1 = Commands.dbUpdateVariabiliGiorniSett( key, "ora1.6", onSab1.getText(), offSab1.getText()); //inserisce le etichette al posto dei valori assegnati nel database
                bSab2 = Commands.dbUpdateVariabiliGiorniSett( key, "ora2.6", onSab2.getText(), offSab2.getText()); //inserisce le etichette al posto dei valori assegnati nel database
            }
            //DOMENICA
            if(!bSelectDom==checkDom.isSelected()) {  //controllo se il program ostato del checkBox coincide con il database
                // Same insert-then-update rule as Monday, with day index 7.
                if (bSelectDom == false) { //se non è selezionato deve prendere le TextField e scriverle sul database
                    Commands.dbInsertVariabiliGiorniSett(key,"ora1.7","ora2.7"); // inserisce sul database i dati del giorno interessato
                    bDom1 = Commands.dbUpdateVariabiliGiorniSett( key, "ora1.7", onDom1.getText(), offDom1.getText()); //inserisce gli orari
                    bDom2 = Commands.dbUpdateVariabiliGiorniSett( key, "ora2.7", onDom2.getText(), offDom2.getText()); //inserisce gli orari
                    bSelectDom = true; //inserisce true perchè i dati sono stati scritti sul database
                } else {
                    Commands.dbDeleteVarGiorno( key, "ora1.7"); //serve per cancellare i dati del database relativi a quel giorno
                    Commands.dbDeleteVarGiorno( key, "ora2.7"); //serve per cancellare i dati del database relativi a quel giorno
                    bSelectDom = false; //inserisce false perchè i dati del giorno sono stati cancellati
                }
            }else {
                bDom1 = Commands.dbUpdateVariabiliGiorniSett( key, "ora1.7", onDom1.getText(), offDom1.getText()); //inserisce le etichette al posto dei valori assegnati nel database
                bDom2 = Commands.dbUpdateVariabiliGiorniSett( key, "ora2.7", onDom2.getText(), offDom2.getText()); //inserisce le etichette al posto dei valori assegnati nel database
            }

            // These checks run only after all seven days were written. A rejected day keeps what
            // the database now holds; only its four fields are cleared on screen.
            if(bLun1==false || bLun2==false){
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Lunedì.\nOppure entrambi vuoti");
                dialogoAllerta.showAndWait();
                onLun1.setText("");
                offLun1.setText("");
                onLun2.setText("");
                offLun2.setText("");
            }
            // Each failing day gets its own blocking alert, so several bad days mean several
            // dialogs in a row.
            if(bMar1==false || bMar2==false){
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Martedì.\nOppure entrambi vuoti");
                dialogoAllerta.showAndWait();
                onMart1.setText("");
                offMart1.setText("");
                onMart2.setText("");
                offMart2.setText("");
            }
            if(bMer1==false || bMer2==false){
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Mercoledì.\nOppure entrambi vuoti");
                dialogoAllerta.showAndWait();
                onMerc1.setText("");
                offMerc1.setText("");
                onMerc2.setText("");
                offMerc2.setText("");
            }
            if(bGio1==false || bGio2==false){
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Giovedì.\nOppure entrambi vuoti");
                dialogoAllerta.showAndWait();
                onGiov1.setText("");
                offGiov1.setText("");
                onGiov2.setText("");
                offGiov2.setText("");
            }
            if(bVen1==false || bVen2==false){
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Venerdì.\nOppure entrambi vuoti");
                dialogoAllerta.showAndWait();
                onVen1.setText("");
                offVen1.setText("");
                onVen2.setText("");
                offVen2.setText("");
            }
            if(bSab1==false || bSab2==false){
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Sabato.\nOppure entrambi vuoti");
                dialogoAllerta.showAndWait();
                onSab1.setText("");
                offSab1.setText("");
                onSab2.setText("");
                offSab2.setText("");
            }
            if(bDom1==false || bDom2==false){
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Domenica.\nOppure entrambi vuoti");
                dialogoAllerta.showAndWait();
                onDom1.setText("");
                offDom1.setText("");
                onDom2.setText("");
                offDom2.setText("");
            }
        }catch (Exception e){
            // An exception stops the remaining days. Earlier days stay written and the later flags
            // keep their old values.
            fatto = false;

        }

    }

    /**
     * Unchecking clears the four texts as well as disabling them, so re-checking starts from empty
     * fields. The database is only changed on the next save.
     */
    @FXML
    private void checkLun(ActionEvent event) { //funzione che consente di abilitare i TextField ad inserire il testo
        BooleanProperty property; //dichiaro un arguente di tipo boolean cha andrà a leggere il valore accendendo/spegnendo la CheckBox
        property = checkLun.selectedProperty();
        boolean select;
        select = property.getValue();

        // The two ifs are exclusive, so exactly one of them runs per event.
        if(select){
            onLun1.setDisable(false);
            offLun1.setDisable(false);
            onLun2.setDisable(false);
            offLun2.setDisable(false);
        }
        if(!select){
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

    @FXML
    private void checkMart(ActionEvent event) { //funzione che consente di abilitare i TextField ad inserire il testo
        BooleanProperty property; //dichiaro un arguente di tipo boolean cha andrà a leggere il valore accendendo/spegnendo la CheckBox
        property = checkMart.selectedProperty();
        boolean select;
        select = property.getValue();

        if(select){
            onMart1.setDisable(false);
            offMart1.setDisable(false);
            onMart2.setDisable(false);
            offMart2.setDisable(false);
        }
        if(!select){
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

    @FXML
    private void checkMerc(ActionEvent event) { //funzione che consente di abilitare i TextField ad inserire il testo
        BooleanProperty property; //dichiaro un arguente di tipo boolean cha andrà a leggere il valore accendendo/spegnendo la CheckBox
        property = checkMerc.selectedProperty();
        boolean select;
        select = property.getValue();

        if(select){
            onMerc1.setDisable(false);
            offMerc1.setDisable(false);
            onMerc2.setDisable(false);
            offMerc2.setDisable(false);
        }
        if(!select){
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

    @FXML
    private void checkGiov(ActionEvent event) { //funzione che consente di abilitare i TextField ad inserire il testo
        BooleanProperty property; //dichiaro un arguente di tipo boolean cha andrà a leggere il valore accendendo/spegnendo la CheckBox
        property = checkGiov.selectedProperty();
        boolean select;
        select = property.getValue();

        if(select){
            onGiov1.setDisable(false);
            offGiov1.setDisable(false);
            onGiov2.setDisable(false);
            offGiov2.setDisable(false);
        }
        if(!select){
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

    @FXML
    private void checkVene(ActionEvent event) { //funzione che consente di abilitare i TextField ad inserire il testo
        BooleanProperty property; //dichiaro un arguente di tipo boolean cha andrà a leggere il valore accendendo/spegnendo la CheckBox
        property = checkVene.selectedProperty();
        boolean select;
        select = property.getValue();

        if(select){
            onVen1.setDisable(false);
            offVen1.setDisable(false);
            onVen2.setDisable(false);
            offVen2.setDisable(false);
        }
        if(!select){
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

    @FXML
    private void checkSab(ActionEvent event) { //funzione che consente di abilitare i TextField ad inserire il testo
        BooleanProperty property; //dichiaro un arguente di tipo boolean cha andrà a leggere il valore accendendo/spegnendo la CheckBox
        property = checkSab.selectedProperty();
        boolean select;
        select = property.getValue();

        if(select){
            onSab1.setDisable(false);
            offSab1.setDisable(false);
            onSab2.setDisable(false);
            offSab2.setDisable(false);
        }
        if(!select){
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

    @FXML
    private void checkDom(ActionEvent event) { //funzione che consente di abilitare i TextField ad inserire il testo
        BooleanProperty property; //dichiaro un arguente di tipo boolean cha andrà a leggere il valore accendendo/spegnendo la CheckBox
        property = checkDom.selectedProperty();
        boolean select;
        select = property.getValue();

        if(select){
            onDom1.setDisable(false);
            offDom1.setDisable(false);
            onDom2.setDisable(false);
            offDom2.setDisable(false);
        }
        if(!select){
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

    //disabilita i TextField non nennesari perchè non spuntati
    private void setDisableBox() {

            // This only disables. Enabling is left to setBox and the checkbox handlers, so a
            // checked day keeps the state they gave it.
            if (checkLun.isSelected() == false) {
                onLun1.setDisable(true);
                offLun1.setDisable(true);
                onLun2.setDisable(true);
                offLun2.setDisable(true);
            }
            if (checkMart.isSelected() == false) {
                onMart1.setDisable(true);
                offMart1.setDisable(true);
                onMart2.setDisable(true);
                offMart2.setDisable(true);
            }
            if (checkMerc.isSelected() == false) {
                onMerc1.setDisable(true);
                offMerc1.setDisable(true);
                onMerc2.setDisable(true);
                offMerc2.setDisable(true);
            }
            if (checkGiov.isSelected() == false) {
                onGiov1.setDisable(true);
                offGiov1.setDisable(true);
                onGiov2.setDisable(true);
                offGiov2.setDisable(true);
            }
            if (checkVene.isSelected() == false) {
                onVen1.setDisable(true);
                offVen1.setDisable(true);
                onVen2.setDisable(true);
                offVen2.setDisable(true);
            }
            if (checkSab.isSelected() == false) {

                onSab1.setDisable(true);
                offSab1.setDisable(true);
                onSab2.setDisable(true);
                offSab2.setDisable(true);
            }
            if (checkDom.isSelected() == false) {

                onDom1.setDisable(true);
                offDom1.setDisable(true);
                onDom2.setDisable(true);
                offDom2.setDisable(true);
            }
    }

    //Imposta la scritta di defualt all'interno delle TextField storage
    private void setDefaultHilt(){
        // The prompt is only a hint. An untouched field's getText() returns an empty string, not
        // "00:00", and that empty string is what gets saved.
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

}
