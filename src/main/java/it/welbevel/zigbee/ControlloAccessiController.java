/*
 * Drives a JavaFX form that edits one room's access-control settings and its device lists, reading
 * and writing them through Commands_2 for the room id taken from ConfigIndexController.stanza.
 * Time fields are typed in minutes and stored in milliseconds: setVariabili and scriviVariabili
 * multiply by 60000, while convertNotifiche and setBox divide back. Saving runs a fixed chain:
 * readBox, controlloValori, setVariabili and convertNotifiche, then scriviVariabili only when
 * fatto is still true, and finally readProperties and setBox to show what was reloaded. Public
 * static strings hold the loaded values, and four static lists hold device names that
 * dbRiempiListe fills and the list views copy. Keyboard shortcuts repeat the button actions
 * through invio, delete, exit and ricarica, and every dialog gets Main's theme, the icon and a
 * transparent style before it is shown.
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
import javafx.scene.control.ContextMenu;
import javafx.scene.control.DialogPane;
import javafx.scene.control.ListView;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class ControlloAccessiController implements Initializable {
    
    /**
     * Raw text of tempMaxBox as read by readBox; controlloValori blanks it when it is not a
     * non-negative integer, and scriviVariabili writes it unchanged, with no minute conversion,
     * under light.colore.temperatura.
     */
    private String tempMax;                 //temperatura massima
    /**
     * Alert delay in minutes as text; readBox fills it from the box, and convertNotifiche then
     * rebuilds it from strTimeAlertMilli, so after a save it holds the normalized form (for
     * example "05" becomes "5").
     */
    private String timeAlert;               //tempo notifica alert
    /**
     * Result of the last controlloValori run, the AND of its b flags; it decides whether
     * scriviVariabili runs and whether the save ends with the information alert or the warning.
     * initialize sets it to true before the first validation.
     */
    private boolean fatto;                  //diventa falso se almeno un valore insereito non e valido
    /**
     * Alert delay in milliseconds copied by readProperties from strTimeAlertMilli, or "" when that
     * is null; setBox divides it by 60000 to show minutes, so it must be a digit string or "".
     */
    private String  notiAlert;              //tempo notifica allert in milli
    /**
     * Value that setBox puts in tempMaxBox; readProperties takes it from strTempMax, or "" when
     * null.
     */
    private String tempMassima;             //stringa controllo
    /**
     * Room name from setQueryNome, or "" when the query returns null; shown in Titolo and used in
     * the delete confirmation and result messages.
     */
    private String titoloLavoro;
    /**
     * The three click-timer fields hold minute text and follow the same round trip as timeAlert:
     * box text, then milliseconds in the static strings, then back to minutes through
     * convertNotifiche.
     */
    private String  timeUnClick;            //tempo spegnimento a 1 click
    private String  timeDueClick;           //tempo spegnimento a 2 click
    private String  timeLungoClick;         //tempo spegnimento a click lungo
    /**
     * Movement reset time as typed; unlike the click timers it is written to the database as is
     * under tempo.durataMovimento, without multiplying by 60000.
     */
    private String  timeMovimento;
    /**
     * Movement time shown in notMovimentoBox by setBox, copied from strTimeMoviementoSecondi or ""
     * when that is null.
     */
    private String tempoMovimento;
    /**
     * Public static strings that readProperties reads right after its Commands_2 calls, treating
     * null as ""; being static, their values are the same for every instance of this controller.
     */
    public static String strTempMax;
    /**
     * Set by setVariabili from the typed minutes, for example "3" becomes "180000", then read back
     * by convertNotifiche and readProperties.
     */
    public static String strTimeAlertMilli; //stringa temo notifica alert in milli
    public static String strTimeUnoMilli;   //stringa tempo spegnimento a 1 click in milli
    public static String strTimeDueMilli;   //stringa tempo spegnimento a 2 click in milli
    public static String strTimeLungoMilli; //stringa tempo spegnimento ha click lungo in milli
    /**
     * Copied as is into tempoMovimento; no minute conversion is applied to it anywhere in this
     * class.
     */
    public static String strTimeMoviementoSecondi;
    public static String strNomeSensoreMovimento;
    
    /**
     * One helper per controller; every database call, the error reporting, the key codes and key
     * combinations and the program title used below come from it.
     */
    public Commands Commands_2 = new Commands();
    
    /**
     * Click-timer delays in milliseconds, filled by readProperties exactly like notiAlert and
     * divided by 60000 in setBox.
     */
    private String notiUnClick; 
    private String notiDueClick;
    private String notiLungoClick;
    
    //PER CAPIRE SE LE VARIABILI INSERITE ANDREBBERO ACCETTATE OPPURE NO
    private boolean b1 = true; 
	/**
	 * One flag per validated field in controlloValori, which resets them all to true at its start:
	 * b1 temperature, b2 alert, b4, b5 and b6 the three click timers, b7 movement; fatto is true
	 * only when all are true.
	 */
	private boolean b2 = true;
	private boolean b3 = true;
	private boolean b4 = true;
	private boolean b5 = true;
	private boolean b6 = true;
	private boolean b7 = true;
   
    /**
     * Prefix strings that the checkbox handlers switch between their prefix (when ticked) and ""
     * (when unticked); the database deletes below build their keys from literal prefixes with the
     * same text.
     */
    private String tagContatto = "contatto-";
    private String tagLuce = "luce-";
    private String tagSirena = "sirena-";
    private String tagSwitch = "switch-";
    private String tagMovimento = "presenza-";
    
    /**
     * Room id read from ConfigIndexController.stanza once, when the controller object is built, so
     * later changes to stanza do not affect this form; it is passed to every Commands_2 call and
     * concatenated into the queries.
     */
    private String key = ConfigIndexController.stanza;

    //LISTE
    public static ObservableList listMovimento = FXCollections.observableArrayList();
    /**
     * Static lists of device names without their prefix, shared by every instance of this
     * controller. setTendine clears and refills them through dbRiempiListe, the list views receive
     * copies with addAll, and scriviVariabili deletes their entries from the database when the
     * matching box is unticked.
     */
    public static ObservableList listPulsante = FXCollections.observableArrayList();
    public static ObservableList listLuce = FXCollections.observableArrayList();
    public static ObservableList listContatto = FXCollections.observableArrayList();
    
    //DICHIARAZIONE BOX

    @FXML
    private TextField tempMaxBox;
    @FXML
    private TextField notAlertBox;
    @FXML
    private Button invio;
    @FXML
    private TextField Titolo;
    @FXML
    private Button exit;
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
    private TextField unClickBox;
    @FXML
    private TextField dueClickBox;
    @FXML
    private TextField lungoClickBox;
    @FXML
    private CheckBox pulsanteBox;
    @FXML
    private TextField notMovimentoBox;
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
    /**
     * Each list view shows one kind of device; setTendine and controlloValori tick or untick the
     * matching checkbox from whether the view holds any item.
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
    /**
     * Shows the room's active flag returned by dbSetVariabileStatoAmbiente in readProperties;
     * changing it runs updateStatoAmbiente, which writes the new flag at once, separate from the
     * save chain.
     */
    @FXML
    private CheckBox statoCheck;
    
    /**
     * Builds the form in a set order: prompts, fixed checkbox states, device lists, room name,
     * minute fields, reloaded values and finally the box texts. setBox must come after
     * readProperties, because notiAlert and the other noti fields stay null until readProperties
     * assigns them, and calling equals on them would throw.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        
       // Adds the "Titolo" style class so the theme stylesheets can style the heading text.
       titolo.getStyleClass().add("Titolo");
        
        fatto = true;
        // Compares against the literal "dark" rather than Main.scuro; on a dark theme the light
        // delete icon is used and the dark one otherwise.
        if(Main.theme.equals("dark")){
            imgDelete.setImage(new Image("img/deleteL.png"));
        }else{
            imgDelete.setImage(new Image("img/deleteD.png"));
        }
        //CHIAMATA LETTURA VARIABLI
        try {
            
            // Puts example values in the text fields as prompt text, which shows only while a
            // field is empty.
            setDefaultHilt();
            
            // Sets the baseline: four device kinds enabled and ticked, four disabled. setTendine
            // runs next and re-decides the four enabled ones from the loaded lists.
            setControlloAccessiBox();
            
            // Loads the four device lists for this room and ticks each box only if its list came
            // back non-empty.
            setTendine();
            
            // Fetches the room's values through Commands_2 and shows the room name in Titolo
            // before anything else reads the static strings.
            setVariabiliIniziale();
            
            // Turns the millisecond static strings into minute text in the time fields, for
            // example "120000" into "2".
            convertNotifiche();
            
            // Fetches the values a second time, copies them into the display fields and sets
            // statoCheck from the room's active flag.
            readProperties();
            
            // Writes the loaded values into the text fields and clears the static list of any box
            // left unticked.
            setBox();
        } catch( Exception e){
            
            // With Main.showError set, the failure is stored through scriviConfigError and shown
            // in a separate debug window; otherwise the stack trace is only printed, and no alert
            // is shown from this method.
            if(Main.showError){
                try{
                    Main.closeAppError = true;
                    // Full stack trace of the caught exception, stored below under
                    // error.dettaglio.
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if(Main.closeAppError){
                    // The title is built from the top frame of a freshly created Exception, so it
                    // names this class, the initialize method and the source line where that
                    // Exception was created, not where the original failure happened.
                    Commands_2.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber()+"\nQuesto errore chiuderà l'applicazione");
                    }else{
                    Commands_2.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());
                    }
                    
                    Commands_2.scriviConfigError("error.dettaglio", stacktrace);
                    
                    // Loads the debug dialog from DialogErrorDebug.fxml, resolved relative to this
                    // class's package.
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());

                    Stage stage4 = new Stage();
                    // The stylesheet and the transparent window style are applied only when the
                    // theme equals Main.chiaro or Main.scuro; any other value leaves the default
                    // look and a decorated window.
                    if(Main.theme.equals(Main.chiaro)){
                        //AGGIUNGO IL TEMA
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();    
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if(Main.theme.equals(Main.scuro)){
                        //AGGIUNGO IL TEMA
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();    
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    stage4.getIcons().add(new Image(Main.fileIcona));  
                    
                    stage4.setScene(scene4);
                    // Kept above other windows so the report is not hidden behind the form that
                    // failed.
                    stage4.setAlwaysOnTop(true);
                    stage4.show();
                } catch (Exception f) {
                    
                    // A failure while reporting the error is only printed, so initialize still
                    // returns and the form stays open.
                    f.printStackTrace();
                }
            }else{
                e.printStackTrace();
            }
        }

    }
    
    /**
     * Save button handler. The order matters: controlloValori must see the raw box text,
     * setVariabili converts the accepted minutes to milliseconds, and convertNotifiche rebuilds
     * the minute fields from them, so for example "07" becomes "420000" and then "7" before
     * scriviVariabili converts it again for the database.
     */
    @FXML
    private void Tastoinvio(ActionEvent event) {
        
        try {
            
            //CHIAMATA LETTURA BOX
            readBox();
            
            //CHIAMATA CONTROLLO VALORI
            controlloValori();
            
            // Stores the minute values as milliseconds in the static strings; fields blanked by
            // controlloValori become "".
            setVariabili();

            // Rebuilds timeAlert and the click fields from the static strings, which
            // scriviVariabili then converts again when writing.
            convertNotifiche();

            // Nothing is written when any field failed validation, because fatto is then false;
            // the form is still reloaded below.
            if (fatto) {
                scriviVariabili();
            }

            // Reloads from the database whether or not anything was written, so rejected input
            // disappears and the boxes show stored values.
            readProperties();

            // Refreshes the box texts from the reloaded values and empties the static list of each
            // box that controlloValori left unticked.
            setBox();

            // The outcome dialog depends only on fatto; any database failure has already jumped to
            // the catch block.
            if (fatto) {
                //AVVISO OPERAZIONE FATTA
                Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Le modifiche sono state applicate");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                
                // The Stage behind the alert's dialog pane is fetched to set its icon and make it
                // transparent.
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                
                if(Main.theme.equals(Main.scuro)){
                     //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm()); 
                    dialogPane.getStyleClass().add("myDialog"); 
                }
                if(Main.theme.equals(Main.chiaro)){     
                    //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                } 
                // initStyle has to be called before the stage is first shown, since JavaFX rejects
                // it on a window that has already been shown, so it comes before showAndWait.
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                    
                dialogoAllerta.showAndWait();

            } else {
                //AVVISO OPERAZIONE NON FATTA               
                Alert dialogoAllerta = new Alert(AlertType.WARNING, "File non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                
                if(Main.theme.equals(Main.scuro)){
                     //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm()); 
                    dialogPane.getStyleClass().add("myDialog"); 
                }
                if(Main.theme.equals(Main.chiaro)){     
                    //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                    
                dialogoAllerta.showAndWait();

            }
        } catch (Exception e){
            // Same reporting as initialize; without Main.showError an error alert is also shown,
            // telling the user to untick device kinds they do not want.
            if(Main.showError){
                try{
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if(Main.closeAppError){
                    Commands_2.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber()+"\nQuesto errore chiuderà l'applicazione");
                    }else{
                    Commands_2.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());
                    }
                    
                    Commands_2.scriviConfigError("error.dettaglio", stacktrace);
                    
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());

                    Stage stage4 = new Stage();
                    if(Main.theme.equals(Main.chiaro)){
                        //AGGIUNGO IL TEMA
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();    
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if(Main.theme.equals(Main.scuro)){
                        //AGGIUNGO IL TEMA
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
            }else{
                // Only reached when Main.showError is false: prints the trace and then shows the
                // error alert.
                e.printStackTrace();
                //ERRORE MESSAGGIO
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "File non aggiornato\nSe non vuoi un dispositivo devi togliere la spunta");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                
                if(Main.theme.equals(Main.scuro)){
                     //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm()); 
                    dialogPane.getStyleClass().add("myDialog"); 
                }
                if(Main.theme.equals(Main.chiaro)){     
                    //AGGIUNGO IL TEMA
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

    @FXML
    private void tempmax(ActionEvent event) {
    }

/*METODO PER USCIRE DALLA CONFIGURAZIONE*/ 
    @FXML
    private void uscita(ActionEvent event) {
        
        // Asks for confirmation before closing; OK hides the window of the button that fired the
        // event, discarding unsaved edits, and any other answer just closes the alert. Nothing is
        // written to the database either way.
        try {
            //CONFERMO DALLA PARTENZA DELLA CONFIGURAZIONE STANZA
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler uscire \ndalla configurazione di questa stanza? \n\nPerderai tutte le modifiche non pubblicate.");
            DialogPane dialogPane = conferma.getDialogPane();
                
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            
            if(Main.theme.equals(Main.scuro)){
                 //AGGIUNGO IL TEMA
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm()); 
                dialogPane.getStyleClass().add("myDialog"); 
            }
            if(Main.theme.equals(Main.chiaro)){     
                //AGGIUNGO IL TEMA
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
                
            // showAndWait blocks until the user answers, and the Optional holds the button that
            // was pressed.
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            
            if (rispostaConferma.get() == ButtonType.OK) {
                
                ((Node) (event.getSource())).getScene().getWindow().hide();
                    
            }else{

                // Closing the alert leaves the form open with its unsaved edits.
                conferma.close();

            }

        }catch(Exception e){
            
            // Same reporting as the other handlers; without Main.showError an error alert is shown
            // after printing the trace.
            if(Main.showError){
                try{
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if(Main.closeAppError){
                    Commands_2.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber()+"\nQuesto errore chiuderà l'applicazione");
                    }else{
                    Commands_2.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());
                    }
                    
                    Commands_2.scriviConfigError("error.dettaglio", stacktrace);
                    
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());

                    Stage stage4 = new Stage();
                    if(Main.theme.equals(Main.chiaro)){
                        //AGGIUNGO IL TEMA
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();    
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if(Main.theme.equals(Main.scuro)){
                        //AGGIUNGO IL TEMA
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
            }else{
                e.printStackTrace();
                
                //MESSAGGIO DI ERRORE
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Errore file non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                
                if(Main.theme.equals(Main.scuro)){
                    //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm()); 
                    dialogPane.getStyleClass().add("myDialog"); 
                }
                if(Main.theme.equals(Main.chiaro)){     
                    //AGGIUNGO IL TEMA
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
    private void notAlert(ActionEvent event) {
    }

/*METODO PER AGGIRNARE LA CONFIGURAZIONE*/ 
    @FXML
    private void aggiorna(ActionEvent event) {
        
        // Reloads in this order: readProperties refreshes the static strings and name, setTendine
        // reloads the device lists and reticks the boxes, and setBox fills the text fields.
        // Unsaved typing is replaced by the stored values.
        try {
            
            //CHIAMTA LETTURA VARIABILI
            readProperties();
            
            //CHIAMATA ALLA LETTURA DELLE TENDINE
            setTendine();
            
            //CHIAMTA ALLA LETTURA DEI BOX
            setBox();
            
            //MESSAGGIO AVVISO UPDATE FATTO
            Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Programma aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
                
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            
            if(Main.theme.equals(Main.scuro)){
                 //AGGIUNGO IL TEMA
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm()); 
                dialogPane.getStyleClass().add("myDialog"); 
            }
            if(Main.theme.equals(Main.chiaro)){     
                //AGGIUNGO IL TEMA
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
                
            // Confirms the reload; failures are shown through the catch below instead.
            dialogoAllerta.showAndWait();
            
        } catch (Exception e) {
                
            // Same reporting as the other handlers, with an error alert when Main.showError is
            // false.
            if(Main.showError){
                try{
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if(Main.closeAppError){
                    Commands_2.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber()+"\nQuesto errore chiuderà l'applicazione");
                    }else{
                    Commands_2.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());
                    }
                    
                    Commands_2.scriviConfigError("error.dettaglio", stacktrace);
                    
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());

                    Stage stage4 = new Stage();
                    if(Main.theme.equals(Main.chiaro)){
                        //AGGIUNGO IL TEMA
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();    
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if(Main.theme.equals(Main.scuro)){
                        //AGGIUNGO IL TEMA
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
            }else{
                e.printStackTrace();
            
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Programma non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                
                if(Main.theme.equals(Main.scuro)){
                    //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm()); 
                    dialogPane.getStyleClass().add("myDialog"); 
                }
                if(Main.theme.equals(Main.chiaro)){     
                    //AGGIUNGO IL TEMA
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
     * Unlike the other button handlers this one has no catch, so database and I/O exceptions
     * propagate to the JavaFX event dispatcher.
     */
    @FXML
    private void eliminaStanza(ActionEvent event) throws ClassNotFoundException, SQLException, IOException {
        
        //CONFERMA ELIMINA LA STANZA
        Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler eliminare la stanza '"+titoloLavoro+"' definitivamente?");
        // The confirmation names the room by titoloLavoro, which is "" if the name query returned
        // null.
        DialogPane dialogPane = conferma.getDialogPane();
                
        Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
        stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            
        if(Main.theme.equals(Main.scuro)){
             //AGGIUNGO IL TEMA
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm()); 
            dialogPane.getStyleClass().add("myDialog"); 
        }
        if(Main.theme.equals(Main.chiaro)){     
            //AGGIUNGO IL TEMA
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }
        
        stageD.initStyle(StageStyle.TRANSPARENT);
        stageD.getScene().setFill(Color.TRANSPARENT);
                
        
        // Waits for the answer; only OK leads to the deletion.
        Optional<ButtonType> rispostaConferma = conferma.showAndWait();
        
        if (rispostaConferma.get() == ButtonType.OK) {
            
            // Deletes the room identified by key; the boolean result chooses between the
            // information and the warning alert.
            boolean controllo = Commands_2.dbDeleteStanza(key);
            
            // In both outcomes the form's window is hidden after the user closes the result alert.
            if(controllo){
                
                Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Stanza '"+titoloLavoro+"' eliminata");
                DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
                    
                Stage stageDi = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageDi.getIcons().add(new Image(ConfigIndexController.fileIcona));
                
                if(Main.theme.equals(Main.scuro)){
                     //AGGIUNGO IL TEMA
                    dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm()); 
                    dialogPane1.getStyleClass().add("myDialog"); 
                }
                if(Main.theme.equals(Main.chiaro)){     
                    //AGGIUNGO IL TEMA
                    dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane1.getStyleClass().add("myDialog");
                }
                stageDi.initStyle(StageStyle.TRANSPARENT);
                stageDi.getScene().setFill(Color.TRANSPARENT);
                
                // The alert is shown before the window is hidden, since showAndWait blocks until
                // it is dismissed.
                dialogoAllerta.showAndWait();
                    
            } else {
                
                Alert dialogoAllerta = new Alert(AlertType.WARNING, "Non sono riuscito ad eliminare la stanza '"+titoloLavoro+"'");
                DialogPane dialogPane1 = dialogoAllerta.getDialogPane();
                    
                Stage stageDi = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageDi.getIcons().add(new Image(ConfigIndexController.fileIcona));
                
                if(Main.theme.equals(Main.scuro)){
                     //AGGIUNGO IL TEMA
                    dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm()); 
                    dialogPane1.getStyleClass().add("myDialog"); 
                }
                if(Main.theme.equals(Main.chiaro)){     
                    //AGGIUNGO IL TEMA
                    dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane1.getStyleClass().add("myDialog");
                }
               stageDi.initStyle(StageStyle.TRANSPARENT);
                stageDi.getScene().setFill(Color.TRANSPARENT);
                
               // Even after a failed deletion the form is closed once this warning is dismissed.
               dialogoAllerta.showAndWait();
            }
            
            ((Node) (event.getSource())).getScene().getWindow().hide();
                    
        }else{

            // Cancelling leaves the room and the form untouched.
            conferma.close();

        }
    }
    
    //SCRIVE LE VARIABILI NEL DB
    public void scriviVariabili() throws IOException, SQLException, ClassNotFoundException {
        
        // Writes each setting with scriviQueryVariabileAmbiente, then the room name, then removes
        // devices of every unticked kind. Temperature and movement time are written as typed,
        // while the alert and click times go through convertiNotifiche to become milliseconds.
        scriviQueryVariabileAmbiente("light.colore.temperatura", tempMax);
        
        // Minute text to milliseconds, for example "2" becomes "120000"; a blank field stays ""
        // and is written as an empty value.
        String alert = convertiNotifiche(timeAlert);
        
        scriviQueryVariabileAmbiente("notifica.alert", alert);
        
        String unClick = convertiNotifiche(timeUnClick);
        
        scriviQueryVariabileAmbiente("tempo.spegnimentoCorto", unClick);
        
        String dueClick = convertiNotifiche(timeDueClick);
        
        scriviQueryVariabileAmbiente("tempo.spegnimentoDoppio", dueClick);
        
        String lungoClick = convertiNotifiche(timeLungoClick);
        
        scriviQueryVariabileAmbiente("tempo.spegnimentoLungo", lungoClick);
        
        // Written without conversion, so the stored movement value is the number exactly as typed.
        scriviQueryVariabileAmbiente("tempo.durataMovimento", timeMovimento);
        
        //SCRIVO SUL NOME STANZA
        Commands_2.dbInsertNomeAmbiente(key, Titolo.getText());
        
        //CONTROLLO VALORE PULSANTE ( lo tolgo se è stato tolto dagli utilizzi )
        BooleanProperty statoPulsante = pulsanteBox.selectedProperty();
        // By now controlloValori has ticked or unticked this box from whether its list view has
        // items, so it is unticked when the view is empty, for example after the user unticked it
        // and the handler cleared the view.
        boolean pulsanteAttivo = statoPulsante.getValue();
        // Each name in the static list gets the "switch-" prefix, the same form the per-item
        // delete in the context menu uses.
        if (!pulsanteAttivo) {
            //CELLO TOLGO
            for (int i = 0; i < listPulsante.size(); i++) {
                //TOLGO LA VARIABILE IN DISATTIVO CON QUERY DELETE GENERICA
                Commands_2.dbDeleteAmbienteDispositivo(key, "sensor.pulsante", "switch-"+listPulsante.get(i));
            }
        }
        
        //CONTROLLO LUCE
        BooleanProperty statoLuce = luceBox.selectedProperty();
        // Same rule for lights: every name in listLuce is deleted under light.luce with the
        // "luce-" prefix.
        boolean luceAttiva = statoLuce.getValue();
        if (!luceAttiva) {
            //LO TOLGO
            for (int i = 0; i < listLuce.size(); i++) {
                //TOLGO LA VARIABILE IN DISATTIVO CON QUERY DELETE GENERICA
                Commands_2.dbDeleteAmbienteDispositivo(key, "light.luce", "luce-"+listLuce.get(i));
            }
        }
        
        //CONTROLLO CONTATTO
        BooleanProperty statoContatto = portaFinestraBox.selectedProperty();
        // Same rule for door or window contacts, deleted under sensor.contatto with the
        // "contatto-" prefix.
        boolean contattoAttivo = statoContatto.getValue();
        if (!contattoAttivo) {
            //CELLO TOLGO
            for (int i = 0; i < listContatto.size(); i++) {
                //TOLGO LA VARIABILE IN DISATTIVO CON QUERY DELETE GENERICA
                Commands_2.dbDeleteAmbienteDispositivo(key, "sensor.contatto", "contatto-"+listContatto.get(i));
            }
        }
        
        //CONTROLLO MOVIMENTO
        BooleanProperty statoMovimento = movimentoBox.selectedProperty();
        // Same rule for presence sensors, deleted under sensor.presenza with the "presenza-"
        // prefix.
        boolean movimentoAttivo = statoMovimento.getValue();
        if (!movimentoAttivo) {
            //CELLO TOLGO
            for (int i = 0; i < listMovimento.size(); i++) {
                //TOLGO LA VARIABILE IN DISATTIVO CON QUERY DELETE GENERICA
                Commands_2.dbDeleteAmbienteDispositivo(key, "sensor.presenza", "presenza-"+listMovimento.get(i));
            }
        }
        
    }
    
    /**
     * Updates one setting of this room by its key; as a plain SQL UPDATE it changes only an
     * existing row matching both room id and key, and adds no row when none matches.
     */
    public void scriviQueryVariabileAmbiente(String chiave, String valore) throws SQLException, ClassNotFoundException{
        
        // Both the value and the key are placed inside quotes, so an empty value is stored as an
        // empty string.
        String command = "UPDATE zigbee_configurazioneAmbienteDispositivo SET valore = '"+valore+"' WHERE ext_id_ambiente = '"+key+"' AND chiave = '"+chiave+"'";
        
        Commands_2.dbUpdateVariabileAmbiente(command);
        
    }
    
    /**
     * Converts minute text to milliseconds: "5" gives "300000" and "" gives "". A null argument
     * throws on equals, non-numeric text throws NumberFormatException, and inputs above 35791 wrap
     * in int arithmetic because 35792 times 60000 exceeds 2147483647.
     */
    public String convertiNotifiche(String valore){
        
        if(!valore.equals("")){
            
                // The product is computed as int before concatenation, so it is limited to the int
                // range.
                valore = ""+Integer.parseInt(valore)*60000;

            }else{
                
                valore = "";
            }
        
        return valore;
    }


    /**
     * Copies the raw box texts without trimming, so " 5" with a space later fails the digit
     * pattern in controlloValori.
     */
    public void readBox(){//READ TXT FORM
        
        tempMax         = tempMaxBox.getText();
        timeAlert       = notAlertBox.getText();
        
        timeUnClick     = unClickBox.getText();
        timeDueClick    = dueClickBox.getText();
        timeLungoClick  = lungoClickBox.getText();
        timeMovimento   = notMovimentoBox.getText();
        
    }
    
    /**
     * Precondition: readProperties must have run, because the noti fields are read with equals and
     * would be null before that. Each stored millisecond value is shown as whole minutes, for
     * example "180000" as "3".
     */
    public void setBox() {
        
        tempMaxBox.setText(tempMassima);
        notMovimentoBox.setText(tempoMovimento);
        
        Titolo.setText(titoloLavoro);
        
        // Integer division truncates, so a stored "90000" is shown as "1" and saving it back
        // stores "60000".
        if (!notiAlert.equals("")) {
            int nAlert;
            nAlert = Integer.parseInt(notiAlert) / 60000;
            notAlertBox.setText("" + nAlert);
        } else {
            notAlertBox.setText("");
        }

        if (!notiUnClick.equals("")) {
            int nUnClick;
            nUnClick = Integer.parseInt(notiUnClick) / 60000;
            unClickBox.setText("" + nUnClick);
        } else {
            unClickBox.setText("");
        }

        if (!notiDueClick.equals("")) {
            int nDueClick;
            nDueClick = Integer.parseInt(notiDueClick) / 60000;
            dueClickBox.setText("" + nDueClick);
        } else {
            dueClickBox.setText("");
        }

        if (!notiLungoClick.equals("")) {
            int nLungoClick;
            nLungoClick = Integer.parseInt(notiLungoClick) / 60000;
            lungoClickBox.setText("" + nLungoClick);
        } else {
            lungoClickBox.setText("");
        }

        //CONTROLLO SE IL CHECK NON E' SPUNTATO ELIMINO LA LISTA IN QUELLA TENDINA
        BooleanProperty statoPulsante = pulsanteBox.selectedProperty();
        // Clearing the static list of an unticked kind means that ticking the box again adds
        // nothing to the view until setTendine reloads from the database.
        boolean pulsanteAttivo = statoPulsante.getValue();
        if (!pulsanteAttivo) {
            listPulsante.clear();
        }

        //CONTROLLO LUCE
        BooleanProperty statoLuce = luceBox.selectedProperty();
        boolean luceAttiva = statoLuce.getValue();
        if (!luceAttiva) {
            listLuce.clear();
        }

        //CONTROLLO CONTATTO
        BooleanProperty statoContatto = portaFinestraBox.selectedProperty();
        boolean contattoAttivo = statoContatto.getValue();
        if (!contattoAttivo) {
            listContatto.clear();
        }

        //CONTROLLO MOVIMENTO
        BooleanProperty statoMovimento = movimentoBox.selectedProperty();
        boolean movimentoAttivo = statoMovimento.getValue();
        if (!movimentoAttivo) {
            listMovimento.clear();
        }

    }
    
    /**
     * Loads this room's state and settings through Commands_2, then copies the static strings into
     * the display fields, replacing null with "" so setBox can test them with equals.
     */
    public void readProperties() throws SQLException, ClassNotFoundException{

        // Returns the room's active flag, applied to statoCheck at the end of this method.
        boolean is_ambiente_attivo = Commands_2.dbSetVariabileStatoAmbiente(key);
        
        // Refreshes the static strings read just below.
        Commands_2.dbSetVariabiliControlloAccessi(key);
        
        if(strTempMax != null){
            tempMassima = strTempMax;
        }else{
            tempMassima = "";
        }
        
        if (strTimeMoviementoSecondi != null) {
            tempoMovimento = strTimeMoviementoSecondi;
        } else {

            tempoMovimento = "";
        }

        if (strTimeAlertMilli != null){
            notiAlert = strTimeAlertMilli;
        }else{
            notiAlert = "";
        } 
        
        if (strTimeUnoMilli != null){
            notiUnClick = strTimeUnoMilli; 
        }else{
            notiUnClick = "";
        }
        
        if (strTimeDueMilli != null){
            notiDueClick = strTimeDueMilli; 
        }else{
            notiDueClick = "";
        }
        
        if (strTimeLungoMilli != null){
            notiLungoClick = strTimeLungoMilli; 
        }else{
            notiLungoClick = "";
        }
        
        //LEGGO IL NOME DELLA STANZA
        if (setQueryNome(this.key) != null){
            // The name query is run twice, once for the null test and once for the value.
            titoloLavoro = setQueryNome(this.key);
        }else{
            titoloLavoro = "";
        }
        
        // Setting the checkbox here only updates its display from the database value.
        statoCheck.setSelected(is_ambiente_attivo);
    }

    /**
     * Runs a SELECT for the room name and returns what dbSelectNomeLavoro gives back; the id is
     * inserted without quotes, as a number literal.
     */
    public String setQueryNome(String chiave) throws SQLException, ClassNotFoundException{
        
        String command = "SELECT nomeAmbiente FROM zigbee_configurazioneAmbiente zca WHERE id = "+chiave;
        
        String nome = Commands_2.dbSelectNomeLavoro(command);
        
        return nome;
    }
    
    /**
     * First load done in initialize: refreshes the static values and puts the room name into
     * Titolo, with "" when the name query returns null.
     */
    public void setVariabiliIniziale() throws SQLException, ClassNotFoundException{
        
        Commands_2.dbSetVariabiliControlloAccessi(key);
        
        if (setQueryNome(this.key) != null){
            titoloLavoro = setQueryNome(this.key);
        }else{
            titoloLavoro = "";
        }
        
        Titolo.setText(titoloLavoro);
        
    }

    /**
     * Converts the accepted minute texts to millisecond static strings, for example "4" into
     * "240000"; blank fields become "". controlloValori runs first, so each value is either digits
     * or "".
     */
    public void setVariabili(){
        
        if(!timeAlert.equals("")){
            
            // Like convertiNotifiche, the product is int, so minute values above 35791 wrap.
            strTimeAlertMilli = ""+Integer.parseInt(timeAlert)*60000;
            
        } else {
            
            strTimeAlertMilli = "";
            
        }
        
        if(!timeUnClick.equals("")){
            
            strTimeUnoMilli = ""+Integer.parseInt(timeUnClick)*60000;
            
        } else {
            
            strTimeUnoMilli = "";
            
        }
        
        if(!timeDueClick.equals("")){
            
            strTimeDueMilli = ""+Integer.parseInt(timeDueClick)*60000;
            
        } else {
            
            strTimeDueMilli = "";
            
        }
        
        if(!timeLungoClick.equals("")){
            
            strTimeLungoMilli = ""+Integer.parseInt(timeLungoClick)*60000;
            
        } else {
            
            strTimeLungoMilli = "";
            
        }
        
    }
    
    /**
     * Fills the minute fields from the millisecond static strings, for example "360000" gives "6";
     * null or "" gives "". Unlike setBox it tolerates null, so initialize can call it before
     * readProperties.
     */
    public void convertNotifiche(){
       
        if(strTimeAlertMilli != null && !strTimeAlertMilli.equals("")){
            
            // Integer division drops any remainder, so "150000" yields "2".
            int notAlert = Integer.parseInt(strTimeAlertMilli)/60000;
           
            timeAlert = ""+notAlert;
           
        } else {

            timeAlert = "";
            
        }
      
       if(strTimeUnoMilli != null && !strTimeUnoMilli.equals("")){
           
           int notUnClick = Integer.parseInt(strTimeUnoMilli)/60000;
           
           timeUnClick = ""+notUnClick;
           
       } else {
           
           timeUnClick = "";
           
       }
       
       if(strTimeDueMilli != null && !strTimeDueMilli.equals("")){
           
           int notDueClick = Integer.parseInt(strTimeDueMilli)/60000;
           
           timeDueClick = ""+notDueClick;
           
       } else {
           
           timeDueClick = "";
           
       }
      
       if(strTimeLungoMilli != null && !strTimeLungoMilli.equals("")){
           
           int notLungoClick = Integer.parseInt(strTimeLungoMilli)/60000;
           
           timeLungoClick = ""+notLungoClick;
           
       } else {
           
           timeLungoClick = "";
           
       }
       
       
    }
    
    /**
     * Validates the typed fields, blanks each rejected one and clears its flag, re-ticks the
     * device boxes from the list views, and sets fatto. Empty fields are skipped and count as
     * valid.
     */
    public void controlloValori(){
        // Resets every flag so a failure from an earlier save does not carry over.
        b1 = b2 = b3 = b4 = b5 = b6 = b7 = true;
        
        //VALORE PER TEMPERATURA
        if(!tempMax.equals("")){
           
            // Accepts an optional minus sign followed by digits; "12" passes, "1.5" or "abc" do
            // not and become -1 below so they take the error path.
            boolean boolTemp = tempMax.matches("-?\\d+");
            int numTemp;

            if (!boolTemp) {
                numTemp = -1;
            } else {
                // A digit string beyond the int range throws NumberFormatException here, which
                // propagates to the caller's catch instead of showing this alert.
                numTemp = Integer.parseInt(tempMax);
                
                b1 = true;
            }
            
            // Negative numbers and non-matching text both end here; "0" is accepted.
            if (numTemp < 0) {
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della TEMPERATURA della LUCE inserito non valido");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                
                if(Main.theme.equals(Main.scuro)){
                     //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm()); 
                    dialogPane.getStyleClass().add("myDialog"); 
                }
                if(Main.theme.equals(Main.chiaro)){     
                    //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                    
                dialogoAllerta.showAndWait();
                // Only the variable is blanked here; the box text stays until setBox reloads it
                // after the save.
                b1 = false;
                tempMax = "";
            }
        }
        
        //VALORE TEMPO MOVIMENTO
        if(!timeMovimento.equals("")){
           
            boolean boolMovimento = timeMovimento.matches("-?\\d+");
            int numMovimento;

            if (!boolMovimento) {
                numMovimento = -1;
            } else {
                numMovimento = Integer.parseInt(timeMovimento);
                
                b7 = true;
            }
            
            // Same rule for the movement time: non-negative whole numbers only.
            if (numMovimento < 0) {
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore RESET RILEVAZIONE inserito non valido");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                
                if(Main.theme.equals(Main.scuro)){
                     //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm()); 
                    dialogPane.getStyleClass().add("myDialog"); 
                }
                if(Main.theme.equals(Main.chiaro)){     
                    //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                    
                dialogoAllerta.showAndWait();
                // As with temperature, the box itself is not cleared here.
                b7 = false;
                timeMovimento = "";
            }
        }
        
        //VALORE NOTIFICA ALERT
        if(!timeAlert.equals("")){
       
            boolean boolAlert = timeAlert.matches("-?\\d+");
            int numAlert;

            if (!boolAlert) {
                numAlert = -1;
            } else {
                numAlert = Integer.parseInt(timeAlert);
                
                b2 = true;
            }
            
            // Same rule for the alert delay in minutes.
            if (numAlert < 0) {
                
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore della NOTIFICA ALERT inserito non valido");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                
                if(Main.theme.equals(Main.scuro)){
                     //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm()); 
                    dialogPane.getStyleClass().add("myDialog"); 
                }
                if(Main.theme.equals(Main.chiaro)){     
                    //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                    
                dialogoAllerta.showAndWait();
                b2 = false;
                timeAlert = "";
                // For the alert and click fields the box is cleared as well as the variable.
                notAlertBox.setText("");
                }
        }
        
        //VALORE UN CLICK
        if(!timeUnClick.equals("")){
       
            boolean boolUnClick = timeUnClick.matches("-?\\d+");
            int numUnClick;

            if (!boolUnClick) {
                numUnClick = -1;
            } else {
                numUnClick = Integer.parseInt(timeUnClick);
                
                b4 = true;
            }
            
            // Same rule for the one-click switch-off time.
            if (numUnClick < 0) {
                
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore del tempo di spegnimento UN CLICK inserito non valido");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                
                if(Main.theme.equals(Main.scuro)){
                     //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm()); 
                    dialogPane.getStyleClass().add("myDialog"); 
                }
                if(Main.theme.equals(Main.chiaro)){     
                    //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                    
                dialogoAllerta.showAndWait();
                b4 = false;
                timeUnClick = "";
                unClickBox.setText("");
                }
        }
        
        //VALORW DUE CLICK
        if(!timeDueClick.equals("")){
       
            boolean boolDueClick = timeDueClick.matches("-?\\d+");
            int numDueClick;

            if (!boolDueClick) {
                numDueClick = -1;
            } else {
                numDueClick = Integer.parseInt(timeDueClick);
                
                b5 = true;
            }
            
            // Same rule for the double-click switch-off time.
            if (numDueClick < 0) {
                
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore del tempo di spegnimento DUE CLICK inserito non valido");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                
                if(Main.theme.equals(Main.scuro)){
                     //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm()); 
                    dialogPane.getStyleClass().add("myDialog"); 
                }
                if(Main.theme.equals(Main.chiaro)){     
                    //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                
                dialogoAllerta.showAndWait();
                b5 = false;
                timeDueClick = "";
                dueClickBox.setText("");
                }
        }
        
        //VALORE LUNGO CLICK
        if(!timeLungoClick.equals("")){
       
            boolean boolLungoClick = timeLungoClick.matches("-?\\d+");
            int numLungoClick;

            if (!boolLungoClick) {
                numLungoClick = -1;
            } else {
                numLungoClick = Integer.parseInt(timeLungoClick);
                
                b6 = true;
            }
            
            // Same rule for the long-click switch-off time.
            if (numLungoClick < 0) {
                
                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Valore del tempo di spegnimento LUNGO CLICK inserito non valido");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                
                if(Main.theme.equals(Main.scuro)){
                     //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm()); 
                    dialogPane.getStyleClass().add("myDialog");  
                }
                if(Main.theme.equals(Main.chiaro)){     
                    //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                    
                dialogoAllerta.showAndWait();
                b6 = false;
                timeLungoClick = "";
                lungoClickBox.setText("");
                }
            
        }
        
        //AGGIUNGO IL CONTROLLO CHE L'UTENTE NON ABBIA INSERITO UN DISPOSITIVO E QUINDI NON LO ABBIA SELEZIONATO PER L'UTILIZZO DA PRTE DELLA LOGICA
        //MOVIMENTO
        if (listDispositiviMovimento.getItems().size() > 0) {
            // Each box is reticked from whether its list view has items, replacing whatever the
            // user set, so a ticked box with an empty list becomes unticked and scriviVariabili
            // then deletes that kind's static list names.
            movimentoBox.setSelected(true);
            movimentoBox.setDisable(false);
            listDispositiviMovimento.setDisable(false);
        } else {
            movimentoBox.setSelected(false);
            movimentoBox.setDisable(false);
            listDispositiviMovimento.setDisable(true);
        }

        //LUCE
        if (listDispositiviLuce.getItems().size() > 0) {
            luceBox.setSelected(true);
            luceBox.setDisable(false);
            listDispositiviLuce.setDisable(false);
        } else {
            luceBox.setSelected(false);
            luceBox.setDisable(false);
            listDispositiviLuce.setDisable(true);
        }

        //PULSANTE
        if (listDispositiviPulsante.getItems().size() > 0) {
            pulsanteBox.setSelected(true);
            pulsanteBox.setDisable(false);
            listDispositiviPulsante.setDisable(false);
        } else {
            pulsanteBox.setSelected(false);
            pulsanteBox.setDisable(false);
            listDispositiviPulsante.setDisable(true);
        }

        //PORTA
        if (listDispositiviContatto.getItems().size() > 0) {
            portaFinestraBox.setSelected(true);
            portaFinestraBox.setDisable(false);
            listDispositiviContatto.setDisable(false);
        } else {
            portaFinestraBox.setSelected(false);
            portaFinestraBox.setDisable(false);
            listDispositiviContatto.setDisable(true);
        }
       
        // fatto is true only when every flag survived, for example one bad click value sets its
        // flag false and blocks the whole write.
        if(b1 && b2 && b3 && b4 && b5 && b6 && b7){
            fatto = true;
        } else {
            fatto = false;
        }

    }
    
    /**
     * Fixed layout for this access-control form: temperature, switch, siren and luminosity are
     * unticked and disabled with their lists, while contact, light, button and movement start
     * enabled and ticked.
     */
    public void setControlloAccessiBox(){
        
        //DICHIAZIONE VALORI BOX CONTROLLO ACCESSI
        sensoreTemperatura.setSelected(false);
        sensoreTemperatura.setDisable(true);
        listDispositiviTemperatura.setDisable(true);
        
        portaFinestraBox.setSelected(true);
        portaFinestraBox.setDisable(false);
   	listDispositiviContatto.setDisable(false);
        
        luceBox.setSelected(true);
        luceBox.setDisable(false);
        listDispositiviLuce.setDisable(false);
        
        interruttoreBox.setSelected(false);
        interruttoreBox.setDisable(true);
   	listDispositiviInterruttore.setDisable(true);
        
        sirenaBox.setSelected(false);
        sirenaBox.setDisable(true);
   	listDispositiviSirena.setDisable(true);
        
        pulsanteBox.setSelected(true);
        pulsanteBox.setDisable(false);
   	listDispositiviPulsante.setDisable(false);
        
        movimentoBox.setSelected(true);
        movimentoBox.setDisable(false);
   	listDispositiviMovimento.setDisable(false);
        
        lumBox.setSelected(false);
        lumBox.setDisable(true);
   	listDispositiviLuminosita.setDisable(true);
    }

    @FXML
    private void temperaturaBox(ActionEvent event) {
    }

/*IN CASO DI CHECK SUL BOX RIEMPIRE LA TEDINA CON GLI ELEMENTI SE CI SONO*/
    @FXML
    private void portaFinestraBox(ActionEvent event) throws SQLException, ClassNotFoundException {
        
        // Ticking refills the view from the static list; unticking empties the view only. The
        // database is not touched until a save, when the resulting empty view leads
        // scriviVariabili to delete these devices.
        BooleanProperty statoContatto = portaFinestraBox.selectedProperty();
		boolean contattoAttivo = statoContatto.getValue();
		if(contattoAttivo){
			portaFinestraBox.setSelected(true);
            portaFinestraBox.setDisable(false);
            listDispositiviContatto.setDisable(false);
            // addAll appends, but because unticking empties the view first, alternating untick and
            // tick does not duplicate names.
            listDispositiviContatto.getItems().addAll(listContatto);
            tagContatto = "contatto-";
		}
		if(!contattoAttivo){
			portaFinestraBox.setSelected(false);
            portaFinestraBox.setDisable(false);
            listDispositiviContatto.setDisable(true);
            listDispositiviContatto.getItems().clear();
            tagContatto = "";
		}
        
    }

    @FXML
    private void luceBox(ActionEvent event) {
        
        // Same tick and untick behaviour for lights, using listLuce.
        BooleanProperty statoLuce = luceBox.selectedProperty();
		boolean luceAttiva = statoLuce.getValue();
		if(luceAttiva){
			luceBox.setSelected(true);
            luceBox.setDisable(false);
            listDispositiviLuce.setDisable(false);
            listDispositiviLuce.getItems().addAll(listLuce);
            tagLuce = "luce-";
		}
		if(!luceAttiva){
			luceBox.setSelected(false);
            luceBox.setDisable(false);
            listDispositiviLuce.setDisable(true);
            listDispositiviLuce.getItems().clear();
            tagLuce = "";
		}
        
    }
    
/*METODO PER LEGGERE LE TENDINE*/
    public void setTendine() throws ClassNotFoundException, SQLException, IOException{
        
        // Clears the static lists and the views before reloading, so repeated calls do not
        // duplicate entries.
        listMovimento.clear();
        listPulsante.clear();
        listLuce.clear();
        listContatto.clear();
        
        listDispositiviMovimento.getItems().clear();
        listDispositiviPulsante.getItems().clear();
        listDispositiviLuce.getItems().clear();
        listDispositiviContatto.getItems().clear();
        
        // Fills the static lists from the database and copies them into the views.
        riempiListe(key);
        
        // Each box is ticked and its list enabled only when that kind has at least one device; the
        // checkbox itself stays enabled either way so the user can change it.
        if(listDispositiviMovimento.getItems().size()>0){
			movimentoBox.setSelected(true);
            movimentoBox.setDisable(false);
            listDispositiviMovimento.setDisable(false);
		}else{
			movimentoBox.setSelected(false);
            movimentoBox.setDisable(false);
            listDispositiviMovimento.setDisable(true);
		}

	//Luce
		if(listDispositiviLuce.getItems().size()>0){
			luceBox.setSelected(true);
            luceBox.setDisable(false);
            listDispositiviLuce.setDisable(false);
		}else{
			luceBox.setSelected(false);
            luceBox.setDisable(false);
            listDispositiviLuce.setDisable(true);
		}

	//Pulsante
		if(listDispositiviPulsante.getItems().size()>0){
			pulsanteBox.setSelected(true);
            pulsanteBox.setDisable(false);
            listDispositiviPulsante.setDisable(false);
		}else{
			pulsanteBox.setSelected(false);
            pulsanteBox.setDisable(false);
            listDispositiviPulsante.setDisable(true);
		}

	//Porta
		if(listDispositiviContatto.getItems().size()>0){
			portaFinestraBox.setSelected(true);
            portaFinestraBox.setDisable(false);
            listDispositiviContatto.setDisable(false);
		}else{
			portaFinestraBox.setSelected(false);
            portaFinestraBox.setDisable(false);
            listDispositiviContatto.setDisable(true);
		}

    }

/*RIEMPI LISTE DI CONTROLLO DISPOSITIVI*/
    public void riempiListe(String extIdAmbiente) throws ClassNotFoundException, SQLException, IOException{
        
        // Each call passes the device type and kind; button devices are loaded under "switch",
        // matching the "switch-" prefix used when they are deleted.
        Commands_2.dbRiempiListe(listMovimento, extIdAmbiente, "sensors", "presenza");
        Commands_2.dbRiempiListe(listPulsante, extIdAmbiente, "sensors", "switch");
        Commands_2.dbRiempiListe(listLuce, extIdAmbiente, "lights", "luce");
        Commands_2.dbRiempiListe(listContatto, extIdAmbiente, "sensors", "contatto");
        
        // The views get copies of the static list contents, so later edits to a view do not change
        // the static lists.
        listDispositiviMovimento.getItems().addAll(listMovimento);
        listDispositiviPulsante.getItems().addAll(listPulsante);
        listDispositiviLuce.getItems().addAll(listLuce);
        listDispositiviContatto.getItems().addAll(listContatto);
        
    }

    @FXML
    private void interruttoreBox(ActionEvent event) {
    }

    @FXML
    private void sirenabox(ActionEvent event) {
    }

    @FXML
    private void unClickBox(ActionEvent event) {
    }

    @FXML
    private void dueClickBox(ActionEvent event) {
    }

    @FXML
    private void lungoClickBox(ActionEvent event) {
    }

    @FXML
    private void pulsantebox(ActionEvent event) {
        
        // Same tick and untick behaviour for buttons, using listPulsante.
        BooleanProperty statoPulsante = pulsanteBox.selectedProperty();
		boolean pulsanteAttivo = statoPulsante.getValue();
		if(pulsanteAttivo){
			pulsanteBox.setSelected(true);
            pulsanteBox.setDisable(false);
            listDispositiviPulsante.setDisable(false);
            listDispositiviPulsante.getItems().addAll(listPulsante);
            tagSwitch = "switch-";
		}
		if(!pulsanteAttivo){
			pulsanteBox.setSelected(false);
            pulsanteBox.setDisable(false);
            listDispositiviPulsante.setDisable(true);
            listDispositiviPulsante.getItems().clear();
            tagSwitch = "";
		}
        
        
    }

    @FXML
    private void notMovimento(ActionEvent event) {
    }

    @FXML
    private void movimentobox(ActionEvent event) {
        
        // Same tick and untick behaviour for presence sensors, using listMovimento.
        BooleanProperty statoMovimento = movimentoBox.selectedProperty();
		boolean movimentoAttivo = statoMovimento.getValue();
		if(movimentoAttivo){
			movimentoBox.setSelected(true);
            movimentoBox.setDisable(false);
            listDispositiviMovimento.setDisable(false);
            listDispositiviMovimento.getItems().addAll(listMovimento);
            tagMovimento = "presenza-";
		}
		if(!movimentoAttivo){
			movimentoBox.setSelected(false);
            movimentoBox.setDisable(false);
            listDispositiviMovimento.setDisable(true);
            listDispositiviMovimento.getItems().clear();
            tagMovimento = "";
		}
        
    }

    @FXML
    private void lumbox(ActionEvent event) {
    }
    
/*METODO CHE INSERISCE I PROMPT TEXT*/
    private void setDefaultHilt() {
        // These hints are not saved: a field left empty is read as "" and written as an empty
        // value.
        tempMaxBox.setPromptText("100");
        notAlertBox.setPromptText("60");
        notMovimentoBox.setPromptText("10");
        unClickBox.setPromptText("2");
        dueClickBox.setPromptText("4");
        lungoClickBox.setPromptText("6");
    }

/*TRACCIA LA PRESSIONE DEI TASTI DELLA TASTIERA: CON ESCAPE ESCO DALLA FINESTRA,
    * CON IL TASTO DI RICARICA AGGIORNO IL PROGRAMMA, CON LE COMBINAZIONI DI SALVATAGGIO
    * O ELIMINAZIONE SALVO LE MODIFICHE O ELIMINO LA STANZA
    */
    @FXML
    private void keyPressed(KeyEvent event) throws ClassNotFoundException, SQLException {
        // Every check below is tested independently against the same event; the codes and key
        // combinations come from Commands_2.
        KeyCode code = event.getCode();
        if (code == Commands_2.escape) {
            // Escape opens the same exit confirmation as the exit button.
            exit(event);
        }
        code = event.getCode();
        if (code == Commands_2.reload) {
            // The reload key repeats the refresh button action.
            ricarica();
        }
        // The save and delete combinations are chosen by Main.sistemaOperativo, compared with
        // "ios" and "win"; with any other value neither shortcut does anything.
        if (Main.sistemaOperativo.equals("ios")) {
            if (Commands_2.keyCombSaveIOS.match(event)) {
                //SALVA MODIFICHE
                invio();
            }
        }
        if (Main.sistemaOperativo.equals("win")) {
            if (Commands_2.keyCombSaveWIN.match(event)) {
                //SALVA MODIFICHE
                invio();
            }
        }
        // The delete shortcut opens the same confirmation as the delete button.
        if (Main.sistemaOperativo.equals("ios")) {
            if (Commands_2.keyCombDeleteIOS.match(event)) {
                //ELIMINA STANZA
                delete(event);
            }
        }
        if (Main.sistemaOperativo.equals("win")) {
            if (Commands_2.keyCombDeleteWIN.match(event)) {
                //ELIMINA STANZA
                delete(event);
            }
        }

    }

    /**
     * Keyboard version of the save button with the same chain and dialogs; see Tastoinvio for why
     * the steps run in this order.
     */
    private void invio() {
        
        try {
            
            //CHIAMATA LETTURA BOX
            readBox();
            
            //CHIAMATA CONTROLLO VALORI
            controlloValori();
            
            setVariabili();

            convertNotifiche();

            if (fatto) {
                scriviVariabili();
            }

            readProperties();

            setBox();

            if (fatto) {
                //AVVISO OPERAZIONE FATTA
                Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Le modifiche sono state applicate");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();

                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

                if (Main.theme.equals(Main.scuro)) {
                    //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);

                dialogoAllerta.showAndWait();

            } else {
                //AVVISO OPERAZIONE NON FATTA
                Alert dialogoAllerta = new Alert(AlertType.WARNING, "File non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();

                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

                if (Main.theme.equals(Main.scuro)) {
                    //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    //AGGIUNGO IL TEMA
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);

                dialogoAllerta.showAndWait();

            }
        } catch (Exception e) {
            
            // Same reporting as the save button, with the error alert when Main.showError is
            // false.
            if (Main.showError) {
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        Commands_2.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber()+"\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands_2.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    
                    Commands_2.scriviConfigError("error.dettaglio", stacktrace);
                    
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());

                    Stage stage4 = new Stage();
                    if (Main.theme.equals(Main.chiaro)) {
                        //AGGIUNGO IL TEMA
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if (Main.theme.equals(Main.scuro)) {
                        //AGGIUNGO IL TEMA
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
            //ERRORE MESSAGGIO
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "File non aggiornato\nSe non vuoi un dispositivo devi togliere la spunta");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();

            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

            if (Main.theme.equals(Main.scuro)) {
                //AGGIUNGO IL TEMA
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                //AGGIUNGO IL TEMA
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
     * Keyboard version of eliminaStanza; the event is the KeyEvent, whose source node supplies the
     * window that is hidden after the result dialog.
     */
    private void delete(Event event) throws ClassNotFoundException, SQLException{
        
        Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler eliminare la stanza '" + titoloLavoro + "' definitivamente?");
        DialogPane dialogPane = conferma.getDialogPane();

        Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
        stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

        if (Main.theme.equals(Main.scuro)) {
            //AGGIUNGO IL TEMA
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }
        if (Main.theme.equals(Main.chiaro)) {
            //AGGIUNGO IL TEMA
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }
        stageD.initStyle(StageStyle.TRANSPARENT);
        stageD.getScene().setFill(Color.TRANSPARENT);
        Optional<ButtonType> rispostaConferma = conferma.showAndWait();

        if (rispostaConferma.get() == ButtonType.OK) {

            // Same deletion call as the button; exceptions propagate out of keyPressed.
            boolean controllo = Commands_2.dbDeleteStanza(key);
        
            if (controllo) {

                Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Stanza '" + titoloLavoro + "' eliminata");
                DialogPane dialogPane1 = dialogoAllerta.getDialogPane();

                Stage stageDi = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageDi.getIcons().add(new Image(ConfigIndexController.fileIcona));

                if (Main.theme.equals(Main.scuro)) {
                    //AGGIUNGO IL TEMA
                    dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane1.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    //AGGIUNGO IL TEMA
                    dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                     dialogPane1.getStyleClass().add("myDialog");
                }
                stageDi.initStyle(StageStyle.TRANSPARENT);
                stageDi.getScene().setFill(Color.TRANSPARENT);

                dialogoAllerta.showAndWait();

            } else {

                Alert dialogoAllerta = new Alert(AlertType.WARNING, "Non sono riuscito ad eliminare la stanza '" + titoloLavoro + "'");
                DialogPane dialogPane1 = dialogoAllerta.getDialogPane();

                Stage stageDi = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageDi.getIcons().add(new Image(ConfigIndexController.fileIcona));

                if (Main.theme.equals(Main.scuro)) {
                    //AGGIUNGO IL TEMA
                    dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane1.getStyleClass().add("myDialog");
                }
                if (Main.theme.equals(Main.chiaro)) {
                    //AGGIUNGO IL TEMA
                    dialogPane1.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane1.getStyleClass().add("myDialog");
                }
                stageDi.initStyle(StageStyle.TRANSPARENT);
                stageDi.getScene().setFill(Color.TRANSPARENT);

                dialogoAllerta.showAndWait();
            } 

            ((Node) (event.getSource())).getScene().getWindow().hide();

        } else {

            conferma.close();

        }
    }
    
    /**
     * Keyboard version of the exit button, reached with Escape; the window of the key event's
     * source node is hidden on OK.
     */
    private void exit(Event event) {

        try {
            //CONFERMO DALLA PARTENZA DELLA CONFIGURAZIONE STANZA
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler uscire \ndalla configurazione di questa stanza? \n\nPerderai tutte le modifiche non pubblicate.");
            DialogPane dialogPane = conferma.getDialogPane();

            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

            if (Main.theme.equals(Main.scuro)) {
                //AGGIUNGO IL TEMA
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                //AGGIUNGO IL TEMA
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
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

            // Same reporting as uscita.
            if (Main.showError) {
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        Commands_2.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands_2.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    
                    Commands_2.scriviConfigError("error.dettaglio", stacktrace);
                    
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());

                    Stage stage4 = new Stage();
                    if (Main.theme.equals(Main.chiaro)) {
                        //AGGIUNGO IL TEMA
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if (Main.theme.equals(Main.scuro)) {
                        //AGGIUNGO IL TEMA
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

            //MESSAGGIO DI ERRORE
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "Errore file non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();

            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

            if (Main.theme.equals(Main.scuro)) {
                //AGGIUNGO IL TEMA
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                //AGGIUNGO IL TEMA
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
     * Keyboard version of the refresh button: readProperties, setTendine, setBox, then the
     * confirmation.
     */
    private void ricarica() {

        try {

            //CHIAMTA LETTURA VARIABILI
            readProperties();

            //CHIAMATA ALLA LETTURA DELLE TENDINE
            setTendine();

            //CHIAMTA ALLA LETTURA DEI BOX
            setBox();

            //MESSAGGIO AVVISO UPDATE FATTO
            Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Programma aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();

            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

            if (Main.theme.equals(Main.scuro)) {
                //AGGIUNGO IL TEMA
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                //AGGIUNGO IL TEMA
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);

            dialogoAllerta.showAndWait();

        } catch (Exception e) {

            // Same reporting as aggiorna.
            if (Main.showError) {
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        Commands_2.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands_2.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    
                    Commands_2.scriviConfigError("error.dettaglio", stacktrace);
                    
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());

                    Stage stage4 = new Stage();
                    if (Main.theme.equals(Main.chiaro)) {
                        //AGGIUNGO IL TEMA
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if (Main.theme.equals(Main.scuro)) {
                        //AGGIUNGO IL TEMA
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

            //MESSAGGIO DI ERRORE
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "Programma non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();

            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

            if (Main.theme.equals(Main.scuro)) {
                //AGGIUNGO IL TEMA
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                //AGGIUNGO IL TEMA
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
     * Tells the user that list operations are reached with a right click inside a list.
     */
    @FXML
    private void infoCick(MouseEvent event) {
        Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION, "Per effettuare operazioni sulle liste dovrai premere con il tasto destro del mouse dentro alla tendina interessata.");
        DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();

        Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
        stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

        if (Main.theme.equals(Main.scuro)) {
            //AGGIUNGO IL TEMA
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }
        if (Main.theme.equals(Main.chiaro)) {
            //AGGIUNGO IL TEMA
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }
        stageD.initStyle(StageStyle.TRANSPARENT);
        stageD.getScene().setFill(Color.TRANSPARENT);

        dialogoPosizioneDisp.showAndWait();
    }

    /**
     * Right-click menu for the light list with add, delete and position; delete and position are
     * enabled only when an item is selected.
     */
    @FXML
    private void MouseClickLuce(MouseEvent event) {

        // Other mouse buttons do nothing here.
        if (event.getButton() == MouseButton.SECONDARY) {

            String nomeDisp = null;

            // The selection is read only when listLuce has names; otherwise nomeDisp stays null
            // and the item-specific entries are disabled.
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
            // The menu is anchored to notAlertBox and placed at the click's screen position.
            contextMenu.show(notAlertBox, event.getScreenX(), event.getScreenY());

            //AGGIUNGI DISPOSITIVO IN LUCE
            item1.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent e) {
                    try {

                        // Opens the add-device window, set up for the lights type and luce kind.
                        FXMLLoader loader = new FXMLLoader(getClass().getResource("ZigbeeConfigAggiungiDispositivo.fxml"));
                        Parent root = (Parent) loader.load();

                        AggiungiDispositivoController controller = (AggiungiDispositivoController) loader.getController();
                        controller.serTendinaTipoDispositivo("lights", "luce");
                        // Both the view and the static list are handed to the dialog controller.
                        controller.setButton(listDispositiviLuce, listLuce);

                        Scene scene = new Scene(root);

                        Stage stage = new Stage();
                        if (Main.theme.equals(Main.scuro)) {
                            //AGGIUNGO IL TEMA
                            String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                            scene.getStylesheets().add(css);
                        }
                        if (Main.theme.equals(Main.chiaro)) {
                            //AGGIUNGO IL TEMA
                            String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                            scene.getStylesheets().add(css);
                        }
                        stage.initStyle(StageStyle.TRANSPARENT);
                        scene.setFill(Color.TRANSPARENT);

                        // Window-modal over the window of the clicked list: inside this handler,
                        // event refers to the outer mouse event, not the action event e.
                        stage.initModality(Modality.WINDOW_MODAL);
                        stage.initOwner(((Node) event.getSource()).getScene().getWindow());

                        stage.setScene(scene);
                        stage.setTitle(Commands_2.titoloProgramma);
                        stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
                        stage.show();
                    } catch (Exception f) {

                        f.printStackTrace();
                    }
                }
            });

            //ELIMINA DISPOSITIVO IN LUCE
            item2.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent e) {

                    try {

                        // The selection is read again when the item is chosen, so it reflects the
                        // item selected at that moment.
                        String nomeDisp = listDispositiviLuce.getSelectionModel().getSelectedItem();
                        
                        // Only the view loses the name; listLuce keeps it until setTendine
                        // reloads.
                        listDispositiviLuce.getItems().remove(nomeDisp);

                        // Deletes the device from this room in the database under light.luce with
                        // the "luce-" prefix.
                        Commands_2.dbDeleteAmbienteDispositivo(key, "light.luce", "luce-" + nomeDisp);

                    } catch (Exception f) {
                        f.printStackTrace();
                    }

                }
            });

            //MOSTRA POSIZIONE DISPOSITIVO IN LUCE
            item3.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent e) {
                    try {
                        // Shows where the selected device is.
                        showPosition(listDispositiviLuce);
                    } catch (Exception f) {
                        f.printStackTrace();
                    }
                }
            });

        }

    }

    /**
     * Same context menu for door and window contacts, working on listContatto and
     * listDispositiviContatto.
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
            contextMenu.show(notAlertBox, event.getScreenX(), event.getScreenY());

            //AGGIUNGI DISPOSITIVO IN CONTATTO
            item1.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent e) {
                    try {

                        FXMLLoader loader = new FXMLLoader(getClass().getResource("ZigbeeConfigAggiungiDispositivo.fxml"));
                        Parent root = (Parent) loader.load();

                        AggiungiDispositivoController controller = (AggiungiDispositivoController) loader.getController();
                        // Add dialog set up for sensors of kind contatto.
                        controller.serTendinaTipoDispositivo("sensors", "contatto");
                        controller.setButton(listDispositiviContatto, listContatto);

                        Scene scene = new Scene(root);

                        Stage stage = new Stage();
                        if (Main.theme.equals(Main.scuro)) {
                            //AGGIUNGO IL TEMA
                            String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                            scene.getStylesheets().add(css);
                        }
                        if (Main.theme.equals(Main.chiaro)) {
                            //AGGIUNGO IL TEMA
                            String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                            scene.getStylesheets().add(css);
                        }
                        stage.initStyle(StageStyle.TRANSPARENT);
                        scene.setFill(Color.TRANSPARENT);

                        stage.initModality(Modality.WINDOW_MODAL);
                        stage.initOwner(((Node) event.getSource()).getScene().getWindow());

                        stage.setScene(scene);
                        stage.setTitle(Commands_2.titoloProgramma);
                        stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
                        stage.show();
                    } catch (Exception f) {

                        f.printStackTrace();
                    }
                }
            });

            //ELIMINA DISPOSITIVO IN CONTATTO
            item2.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent e) {

                    try {

                        String nomeDisp = listDispositiviContatto.getSelectionModel().getSelectedItem();
                        // Removed from the view only; listContatto keeps the name until
                        // setTendine.
                        listDispositiviContatto.getItems().remove(nomeDisp);

                        // Deleted under sensor.contatto with the "contatto-" prefix.
                        Commands_2.dbDeleteAmbienteDispositivo(key, "sensor.contatto", "contatto-" + nomeDisp);

                    } catch (Exception f) {

                        f.printStackTrace();

                    }
                }
            });

            //MOSTRA POSIZIONE IN CONTATTO
            item3.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent e) {
                    try {
                        showPosition(listDispositiviContatto);
                    } catch (Exception f) {
                        f.printStackTrace();
                    }
                }
            });

        }

    }

    /**
     * Same context menu for buttons, working on listPulsante and listDispositiviPulsante.
     */
    @FXML
    private void MouseClickPulsante(MouseEvent event) {

        if (event.getButton() == MouseButton.SECONDARY) {

            String nomeDisp = null;

            if (listPulsante.size() > 0) {
            	nomeDisp = listDispositiviPulsante.getSelectionModel().getSelectedItem();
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
            contextMenu.show(notAlertBox, event.getScreenX(), event.getScreenY());

            //AGGIUNGO DISPOSITIVO IN SWITCH
            item1.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent e) {
                    try {

                        FXMLLoader loader = new FXMLLoader(getClass().getResource("ZigbeeConfigAggiungiDispositivo.fxml"));
                        Parent root = (Parent) loader.load();

                        AggiungiDispositivoController controller = (AggiungiDispositivoController) loader.getController();
                        // Add dialog set up for sensors of kind switch, the kind used for button
                        // devices.
                        controller.serTendinaTipoDispositivo("sensors", "switch");
                        controller.setButton(listDispositiviPulsante, listPulsante);

                        Scene scene = new Scene(root);

                        Stage stage = new Stage();
                        if (Main.theme.equals(Main.scuro)) {
                            //AGGIUNGO IL TEMA
                            String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                            scene.getStylesheets().add(css);
                        }
                        if (Main.theme.equals(Main.chiaro)) {
                            //AGGIUNGO IL TEMA
                            String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                            scene.getStylesheets().add(css);
                        }
                        stage.initStyle(StageStyle.TRANSPARENT);
                        scene.setFill(Color.TRANSPARENT);

                        stage.initModality(Modality.WINDOW_MODAL);
                        stage.initOwner(((Node) event.getSource()).getScene().getWindow());

                        stage.setScene(scene);
                        stage.setTitle(Commands_2.titoloProgramma);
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

                        String nomeDisp = listDispositiviPulsante.getSelectionModel().getSelectedItem();
                        listDispositiviPulsante.getItems().remove(nomeDisp);

                        // Deleted under sensor.pulsante with the "switch-" prefix, the same form
                        // as in scriviVariabili.
                        Commands_2.dbDeleteAmbienteDispositivo(key, "sensor.pulsante", "switch-" + nomeDisp);

                    } catch (Exception f) {

                        f.printStackTrace();
                    }

                }
            });

            item3.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent e) {

                    try {

                        showPosition(listDispositiviPulsante);

                    } catch (Exception f) {

                        f.printStackTrace();
                    }
                }
            });

        }

    }

    /**
     * Same context menu for presence sensors, working on listMovimento and
     * listDispositiviMovimento.
     */
    @FXML
    private void MouseClickMovimento(MouseEvent event) {

        if (event.getButton() == MouseButton.SECONDARY) {

            String nomeDisp = null;

            if (listMovimento.size() > 0) {
            	nomeDisp = listDispositiviMovimento.getSelectionModel().getSelectedItem();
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
            contextMenu.show(notAlertBox, event.getScreenX(), event.getScreenY());

            //AGGIUNGO DISPOSITIVO IN MOVIMENTO
            item1.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent e) {
                    try {

                        FXMLLoader loader = new FXMLLoader(getClass().getResource("ZigbeeConfigAggiungiDispositivo.fxml"));
                        Parent root = (Parent) loader.load();

                        AggiungiDispositivoController controller = (AggiungiDispositivoController) loader.getController();
                        // Add dialog set up for sensors of kind presenza.
                        controller.serTendinaTipoDispositivo("sensors", "presenza");
                        controller.setButton(listDispositiviMovimento, listMovimento);

                        Scene scene = new Scene(root);

                        Stage stage = new Stage();
                        if (Main.theme.equals(Main.scuro)) {
                            //AGGIUNGO IL TEMA
                            String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                            scene.getStylesheets().add(css);
                        }
                        if (Main.theme.equals(Main.chiaro)) {
                            //AGGIUNGO IL TEMA
                            String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                            scene.getStylesheets().add(css);
                        }
                        stage.initStyle(StageStyle.TRANSPARENT);
                        scene.setFill(Color.TRANSPARENT);

                        stage.initModality(Modality.WINDOW_MODAL);
                        stage.initOwner(((Node) event.getSource()).getScene().getWindow());

                        stage.setScene(scene);
                        stage.setTitle(Commands_2.titoloProgramma);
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

                        String nomeDisp = listDispositiviMovimento.getSelectionModel().getSelectedItem();
                        listDispositiviMovimento.getItems().remove(nomeDisp);

                        // Deleted under sensor.presenza with the "presenza-" prefix.
                        Commands_2.dbDeleteAmbienteDispositivo(key, "sensor.presenza", "presenza-" + nomeDisp);

                    } catch (Exception f) {

                        f.printStackTrace();
                    }

                }
            });

            item3.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent e) {

                    try {

                        showPosition(listDispositiviMovimento);

                    } catch (Exception f) {

                        f.printStackTrace();
                    }
                }
            });

        }

    }
    
    //RICERCA LA POSIZIONE DEL DISPOSITIVO NELLA TABELLA
    public void showPosition(ListView<String> listaDispositivo) throws SQLException, ClassNotFoundException {

        // Reads the selected name; with no selection the method does nothing.
        String nomeDisp = listaDispositivo.getSelectionModel().getSelectedItem();

        if (nomeDisp != null) {
            
            // Fetches the device's location text by name and shows it in an information dialog.
            String valore = Commands_2.dbSelectDescDispositivo(nomeDisp);
            String fissa = "Il dispositivo: " + nomeDisp;

            Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION, fissa + "\nSi trova: " + valore);
            DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();

            Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

            if (Main.theme.equals(Main.scuro)) {
                //AGGIUNGO IL TEMA
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro)) {
                //AGGIUNGO IL TEMA
                dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);

            dialogoPosizioneDisp.showAndWait();

        }

    }

    @FXML
    private void updateStatoAmbiente(ActionEvent event) throws SQLException, ClassNotFoundException, IOException {
      
        // Writes the checkbox state straight away as the room's active flag, independent of the
        // save button.
        BooleanProperty statoProperty = statoCheck.selectedProperty();
        boolean attivo = statoProperty.getValue();
        
        String stato="";
        
        if(attivo){
            // The flag is stored as the number 1 or 0.
            stato = "1";
        }else{
            stato = "0";
        }
        
        // Both the flag and the room id are inserted without quotes, as number literals.
        String query = "UPDATE zigbee_configurazioneAmbiente SET attivo = "+stato+" WHERE id = "+key;

        Commands_2.dbInsertUpdateZigbee(query);

        String strStato = "";
        if(attivo){
            strStato = "attivato";
        }else{
            strStato = "disattivato";
        }
                
        //MESSAGGIO AVVISO UPDATE FATTO
        Alert dialogoPosizioneDisp = new Alert(AlertType.INFORMATION, "Ambiente "+strStato+" con successo.\nPer rendere effettive le modifiche nella logica dovrai fare un refresh del monitoraggio ambienti dalle sue impostazioni.");
        // Confirms the change and warns that the monitoring logic sees it only after its own
        // refresh.
        DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();

        Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
        stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));

        if (Main.theme.equals(Main.scuro)) {
            //AGGIUNGO IL TEMA
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }
        if (Main.theme.equals(Main.chiaro)) {
            //AGGIUNGO IL TEMA
            dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }
        stageD.initStyle(StageStyle.TRANSPARENT);
        stageD.getScene().setFill(Color.TRANSPARENT);

        dialogoPosizioneDisp.showAndWait();
                      
    }


}
