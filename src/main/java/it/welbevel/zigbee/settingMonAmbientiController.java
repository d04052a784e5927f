/*
 * Drives a JavaFX window that shows and controls a system service whose name comes from
 * ConfigIndexController.strNomeServizio. initialize themes the widgets, loads settings through the
 * shared Commands instance and, only when the device is online, asks systemctl for the service
 * state. Start, stop and restart set the indicators here and on the caller's indicator (passed in
 * through setButton) before handing a sudo systemctl command to Commands.azioneService. The
 * remaining handlers re-query the state, refresh environments only while the service is believed
 * online, save the debug flag, or swap this window for the discovery settings window.
 */
package it.welbevel.zigbee;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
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
import javafx.scene.control.DialogPane;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class settingMonAmbientiController implements Initializable
{
    /**
     * Rebuilt on every setStatoServizio call as "systemctl status " plus the service name.
     */
    private String comandoStatoServ;
    /**
     * Last known state: "online" or "offline" from a query, or null if the query gave nothing.
     * Start and stop also set it directly, and ButtonRefresh decides from it alone without
     * querying again.
     */
    private String statoServizio;
    /**
     * The three indicator colours are assigned in initialize, so nothing may fill the dot with
     * them before initialize has run.
     */
    private Color colorGreen;
    private Color colorRed;
    private Color colorOrange;
    /**
     * Copied once in initialize, so a later change to ConfigIndexController.strNomeServizio does
     * not reach start or restart.
     */
    private String nomeServizio;
    /**
     * Indicator on the caller's screen, kept in step with this window. It stays null until
     * setButton is called, and start, stop and restart write to it without checking.
     */
    private Circle bollinoStatoIndex;
    private Text textStatoIndex;
    /**
     * One static instance shared by every controller of this class. Because the field has the same
     * name as its type, every Commands.x in this class goes through this field.
     */
    private static Commands Commands = new Commands();
    /**
     * Must be called by whoever opens this window before any start, stop or restart button is
     * used.
     */
    public void setButton(Circle c,Text t)
    {
        bollinoStatoIndex = c;
        textStatoIndex =t;
    }
    @FXML
    private Pane Pane;
    @FXML
    private Text titolo;
    @FXML
    private Button exit;
    @FXML
    private Circle bollinoStato;
    @FXML
    private Text statoText;
    @FXML
    private Button start;
    @FXML
    private Button stop;
    @FXML
    private Button restart;
    @FXML
    private Text textLoad;
    @FXML
    private ImageView interrLoad;
    @FXML
    private ImageView avvLoad;
    @FXML
    private ImageView restLoad;
    @FXML
    private Button update;
    @FXML
    private Button ButtonSetting;
    @FXML
    private ImageView settingIMG;
    @FXML
    private ImageView startIMG;
    @FXML
    private ImageView stopIMG;
    @FXML
    private ImageView restartIMG;
    @FXML
    private Text sottotitolo;
    @FXML
    private ImageView refreshProgram;
    @FXML
    private Button ButtonRefresh;
    @FXML
    private CheckBox debugCheck;
    /**
     * Order matters: the colours are assigned before setStatoServizio, which fills the dot with
     * them, and the service name is read before the status command is built from it.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb)
    {
        try
        {
            Pane.getStyleClass().add("Pane");
            titolo.getStyleClass().add("Titolo");
            sottotitolo.getStyleClass().add("Titolo");
            statoText.getStyleClass().add("Titolo");
            // In the dark theme the settings, start, stop and restart icons use the files ending
            // in L. The refresh icon is the other way round and uses the D file in the dark theme.
            if(Main.theme.equals("dark"))
            {
                settingIMG.setImage(new Image("img/settingL.png"));
            }else
            {
                settingIMG.setImage(new Image("img/settingD.png"));
            }
            if(Main.theme.equals("dark"))
            {
                startIMG.setImage(new Image("img/icon.monAmb/startL.png"));
            }else
            {
                startIMG.setImage(new Image("img/icon.monAmb/startD.png"));
            }
            if(Main.theme.equals("dark"))
            {
                stopIMG.setImage(new Image("img/icon.monAmb/stopL.png"));
            }else
            {
                stopIMG.setImage(new Image("img/icon.monAmb/stopD.png"));
            }
            if(Main.theme.equals("dark"))
            {
                restartIMG.setImage(new Image("img/icon.monAmb/restartL.png"));
            }else
            {
                restartIMG.setImage(new Image("img/icon.monAmb/restartD.png"));
            }
            if(Main.theme.equals("dark"))
            {
                refreshProgram.setImage(new Image("img/icona-aggiornaD.png"));
            }else
            {
                refreshProgram.setImage(new Image("img/icona-aggiornaL.png"));
            }
            // All loading images and text start hidden. The action buttons later show only
            // textLoad.
            interrLoad.setVisible(false);
            avvLoad.setVisible(false);
            textLoad.setVisible(false);
            restLoad.setVisible(false);
            // ConfigIndexController must already hold the service name when this window's FXML is
            // loaded, since initialize runs during loading.
            nomeServizio = ConfigIndexController.strNomeServizio;
            Commands.dbSetVariabiliMonitoraggioAmbienti();
            colorGreen = Color.LIMEGREEN;
            colorRed = Color.RED;
            colorOrange = Color.ORANGE;
            // When the device is offline no systemctl query runs. The dot turns orange, the text
            // reads "null", and all three buttons and the debug box are disabled.
            if(ConfigIndexController.dispOnline)
            {
                setStatoServizio();
            }else
            {
                bollinoStato.setFill(colorOrange);
                statoText.setText("null");
                start.setDisable(true);
                stop.setDisable(true);
                restart.setDisable(true); 
                debugCheck.setDisable(true);
            }
        } catch (Exception e)
        {
            // With showError off the exception is only printed. With it on, a title and the full
            // stack trace are stored through scriviConfigError, then DialogErrorDebug.fxml is
            // opened to show them.
            if(Main.showError)
            {
                try
                {
                    // The flag is set just before it is tested, so the first branch is the one
                    // taken and the stored title carries the closing notice line.
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    // A fresh Exception's first stack frame names the class, method and line of
                    // this statement itself, here initialize in this class, rather than where the
                    // original error arose.
                    if(Main.closeAppError)
                        Commands.scriviConfigError("error.titolo","Classe: "+new Exception().getStackTrace()[0].getClassName()+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber()+"\nQuesto errore chiuderà l'applicazione");
                    else
                        Commands.scriviConfigError("error.titolo","Classe: "+new Exception().getStackTrace()[0].getClassName()+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());
                    Commands.scriviConfigError("error.dettaglio",stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());
                    Stage stage4 = new Stage();
                    // Only the chiaro and scuro themes add a stylesheet and a transparent,
                    // undecorated stage. Any other theme value leaves the stage with its default
                    // decorations.
                    if(Main.theme.equals(Main.chiaro))
                    {
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if(Main.theme.equals(Main.scuro))
                    {
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    // Kept above every other window so the error cannot be hidden behind this one.
                    stage4.setAlwaysOnTop(true);
                    stage4.show();
                } catch (Exception f)
                {
                    f.printStackTrace();
                }
            }else
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Maps the string from Commands.statoServizio onto the widgets. With "online" only start is
     * disabled, with "offline" only start is enabled, and with null the dot turns orange and all
     * three buttons are disabled. Any other non-null string changes nothing. Exceptions are caught
     * in here, so callers normally see them through the error dialog rather than as a throw.
     */
    public void setStatoServizio() throws Exception
    {
        try
        {
            comandoStatoServ = "systemctl status "+nomeServizio;
            statoServizio=Commands.statoServizio(comandoStatoServ);
            if(statoServizio != null)
            {
                // In both known states the debug box is reloaded from
                // ConfigIndexController.valoreDebug. It is enabled only while the service is
                // online.
                if(statoServizio.equals("online"))
                {
                    bollinoStato.setFill(colorGreen);
                    statoText.setText("online");
                    start.setDisable(true);
                    stop.setDisable(false);
                    restart.setDisable(false);
                    debugCheck.setDisable(false);
                    debugCheck.setSelected(ConfigIndexController.valoreDebug);
                }
                if(statoServizio.equals("offline"))
                {
                    bollinoStato.setFill(colorRed);
                    statoText.setText("offline");
                    start.setDisable(false);
                    stop.setDisable(true);
                    restart.setDisable(true);
                    debugCheck.setDisable(true);
                    debugCheck.setSelected(ConfigIndexController.valoreDebug);
                }
            }else
            {
                // This branch leaves debugCheck as it was, enabled or not.
                bollinoStato.setFill(colorOrange);
                statoText.setText("null");
                start.setDisable(true);
                stop.setDisable(true);
                restart.setDisable(true);
            }
        } catch (Exception e)
        {
            if(Main.showError)
            {
                try
                {
                    // As in initialize, the flag is set right before the test, so the closing
                    // notice is always added. The stack frame recorded is the one for
                    // setStatoServizio.
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if(Main.closeAppError)
                        Commands.scriviConfigError("error.titolo","Classe: "+new Exception().getStackTrace()[0].getClassName()+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber()+"\nQuesto errore chiuderà l'applicazione");
                    else
                        Commands.scriviConfigError("error.titolo","Classe: "+new Exception().getStackTrace()[0].getClassName()+"\nMetodo: "+new Exception().getStackTrace()[0].getMethodName()+"\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());
                    Commands.scriviConfigError("error.dettaglio",stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());
                    Stage stage4 = new Stage();
                    if(Main.theme.equals(Main.chiaro))
                    {
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if(Main.theme.equals(Main.scuro))
                    {
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    stage4.getIcons().add(new Image(Main.fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();
                } catch (Exception f)
                {
                    f.printStackTrace();
                }
            }else
            {
                e.printStackTrace();
            }
        }
    }
    /**
     * Hides the window holding the clicked control without stopping the application.
     */
    @FXML
    private void uscita(ActionEvent event)
    {
        ((Node)(event.getSource())).getScene().getWindow().hide(); 
    }
    /**
     * The widgets are switched to online before the command runs, so both windows already show
     * online whatever Commands.azioneService then does with the command. Setting statoServizio to
     * "online" lets ButtonRefresh proceed without a new query.
     */
    @FXML
    private void startButton(ActionEvent event) throws InterruptedException, Exception
    {
        bollinoStato.setFill(colorGreen);
        statoText.setText("online");
        interrLoad.setVisible(false);
        avvLoad.setVisible(false);
        restLoad.setVisible(false);
        // Only the text is shown. The three loading images stay hidden.
        textLoad.setVisible(true);
        String comandoSetSer = "sudo systemctl start "+nomeServizio;
        statoServizio = "online";
        bollinoStato.setFill(colorGreen);
        statoText.setText("online");
        start.setDisable(true);
        stop.setDisable(false);
        restart.setDisable(false);
        // This write needs setButton to have been called earlier.
        bollinoStatoIndex.setFill(colorGreen);
        textStatoIndex.setText("online");
        Commands.azioneService(comandoSetSer);
    }
    /**
     * Mirror of startButton for the offline state, with start re-enabled and stop and restart
     * disabled. The service name here is read from ConfigIndexController at click time, not from
     * nomeServizio.
     */
    @FXML
    private void stopButton(ActionEvent event) throws Exception
    {
        bollinoStato.setFill(colorRed);
        statoText.setText("offline");
        interrLoad.setVisible(false);
        avvLoad.setVisible(false);
        restLoad.setVisible(false);
        textLoad.setVisible(true);
        String comandoSetSer = "sudo systemctl stop "+ConfigIndexController.strNomeServizio;
        statoServizio = "offline";
        bollinoStato.setFill(colorRed);
        statoText.setText("offline");
        start.setDisable(false);
        stop.setDisable(true);
        restart.setDisable(true);
        bollinoStatoIndex.setFill(colorRed);
        textStatoIndex.setText("offline");
        Commands.azioneService(comandoSetSer);
    }
    /**
     * Leaves the buttons as in the online state and shows online on both indicators. statoServizio
     * keeps whatever value it had before the click.
     */
    @FXML
    private void restartButton(ActionEvent event) throws InterruptedException
    {
        start.setDisable(true);
        stop.setDisable(false);
        restart.setDisable(false);
        String comandoSetSer = "sudo systemctl restart "+nomeServizio;
        bollinoStato.setFill(colorGreen);
        statoText.setText("online");
        interrLoad.setVisible(false);
        avvLoad.setVisible(false);
        restLoad.setVisible(false);
        textLoad.setVisible(true);
        bollinoStatoIndex.setFill(colorGreen);
        textStatoIndex.setText("online");
        Commands.azioneService(comandoSetSer);
    }
    /**
     * Re-queries the state, then shows an information alert. The error alert appears only if
     * something in the try block throws past setStatoServizio's own handler, such as building or
     * styling the dialog.
     */
    @FXML
    private void update(ActionEvent event) throws Exception
    {
        try
        {
            setStatoServizio(); 
            Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION,"Stato del servizio aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if(Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if(Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            // initStyle is accepted only before a stage is shown for the first time, which is why
            // it comes before showAndWait.
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }catch(Exception e)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,"Stato del servizio non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if(Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if(Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
    }
    /**
     * Hides this window first, then opens ZigbeeConfigDiscoverMonAmb.fxml in a new stage. A hidden
     * window cannot be used again until something shows it.
     */
    @FXML
    private void ButtonSetting(ActionEvent event) throws IOException
    {
        ((Node)(event.getSource())).getScene().getWindow().hide(); 
        Parent root6 = FXMLLoader.load(getClass().getResource("ZigbeeConfigDiscoverMonAmb.fxml"));
        Scene scene6 = new Scene(root6);
        Stage stage6 = new Stage();
        if(Main.theme.equals(Main.scuro))
        {
            String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
            scene6.getStylesheets().add(css);
        }
        if(Main.theme.equals(Main.chiaro))
        {
            String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
            scene6.getStylesheets().add(css);
        }
        stage6.initStyle(StageStyle.TRANSPARENT);
        scene6.setFill(Color.TRANSPARENT);
        // Application-modal: while the settings stage is open it blocks input to every other
        // window of the application.
        stage6.initModality(Modality.APPLICATION_MODAL);
        stage6.setResizable(true);
        stage6.getIcons().add(new Image(ConfigIndexController.fileIcona));
        stage6.setScene(scene6);
        stage6.show();
    }
    /**
     * The checks are separate ifs, not else-ifs, so after Escape hides the window the remaining
     * key tests still run. The settings shortcut works only when Main.sistemaOperativo is "ios" or
     * "win". Other values get no shortcut.
     */
    @FXML
    private void keyPressed(KeyEvent event) throws IOException, Exception
    {
        KeyCode code = event.getCode();
        if(code == Commands.escape)
        {
            exit(event);
        }
        // Reads the same key code again, so the value does not change between the two tests.
        code = event.getCode();
        if(code == Commands.reload)
        {
            ricarica();
        }
        if(Main.sistemaOperativo.equals("ios"))
        {
            if(Commands.keyCombSettingsIOS.match(event))
            {
                impo(event);
            }
        }
        if(Main.sistemaOperativo.equals("win"))
        {
            if(Commands.keyCombSettingsWIN.match(event))
            {
                impo(event);
            }
        }
    }    
    /**
     * Keyboard twin of ButtonSetting. It takes a generic Event so keyPressed can pass its
     * KeyEvent.
     */
    private void impo(Event event) throws IOException
    {
        ((Node)(event.getSource())).getScene().getWindow().hide(); 
        Parent root6 = FXMLLoader.load(getClass().getResource("ZigbeeConfigDiscoverMonAmb.fxml"));
        Scene scene6 = new Scene(root6);
        Stage stage6 = new Stage();
        if(Main.theme.equals(Main.scuro))
        {
            String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
            scene6.getStylesheets().add(css);
        }
        if(Main.theme.equals(Main.chiaro))
        {
            String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
            scene6.getStylesheets().add(css);
        }
        stage6.initStyle(StageStyle.TRANSPARENT);
        scene6.setFill(Color.TRANSPARENT);
        stage6.initModality(Modality.APPLICATION_MODAL);
        stage6.setResizable(true);
        stage6.getIcons().add(new Image(ConfigIndexController.fileIcona));
        stage6.setScene(scene6);
        stage6.show();
    }
    /**
     * Hides the window that owns the key event's source node.
     */
    private void exit(Event event)
    {
        ((Node)(event.getSource())).getScene().getWindow().hide(); 
    }
    /**
     * Same flow as update, reached through the reload key instead of a button.
     */
    private void ricarica() throws Exception
    {
        try
        {
            setStatoServizio();
            Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION,"Stato del servizio aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if(Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if(Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }catch(Exception e)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,"Stato del servizio non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if(Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if(Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
    }
    /**
     * "online".equals is written with the literal first so that a null statoServizio falls into
     * the warning branch instead of throwing. Because no query runs here, the result depends on
     * the last value stored by a query or by start or stop.
     */
    @FXML
    private void ButtonRefresh(ActionEvent event) throws ClassNotFoundException, SQLException
    {
        if("online".equals(statoServizio))
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.CONFIRMATION,"Sei sicuro di voler aggiornare gli ambienti?");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if(Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if(Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            Optional<ButtonType> risposta = dialogoAllerta.showAndWait();
            // Only OK runs the refresh. Any other button, for example Cancel, closes the dialog.
            if(risposta.get() == ButtonType.OK)
            {
                // A false result shows nothing, so the user sees no message when the refresh
                // reports failure.
                boolean fatto = Commands.refreshLogica();
                if(fatto)
                {
                    Alert dialogoAllerta2 = new Alert(Alert.AlertType.INFORMATION,"Ambienti aggiornati con successo");
                    DialogPane dialogPane2 = dialogoAllerta2.getDialogPane();
                    Stage stageD2 = (Stage) dialogoAllerta2.getDialogPane().getScene().getWindow();
                    // This dialog takes its icon from Main.fileIcona, while the other dialogs use
                    // ConfigIndexController.fileIcona.
                    stageD2.getIcons().add(new Image(Main.fileIcona));
                    if(Main.theme.equals(Main.scuro))
                    {
                        dialogPane2.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                        dialogPane2.getStyleClass().add("myDialog");
                    }
                    if(Main.theme.equals(Main.chiaro))
                    {
                        dialogPane2.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                        dialogPane2.getStyleClass().add("myDialog");
                    }
                    stageD2.initStyle(StageStyle.TRANSPARENT);
                    stageD2.getScene().setFill(Color.TRANSPARENT);
                    dialogoAllerta2.showAndWait();
                }
            }else
            {
                dialogoAllerta.close();
            }
        }else
        {
            // Shown for "offline", for null and for any other stored state.
            Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING,"Non puoi effettuare questa operazione. Il servizio è offline");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if(Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if(Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }
    }
    /**
     * Maps the box's state to "1" when checked and "0" when cleared. For example, checking it
     * gives "UPDATE zigbee_configurazioneGenerale SET debug_program = 1". With no WHERE clause the
     * statement sets every row of the table.
     */
    @FXML
    private void setDebugProgram(ActionEvent event) throws SQLException, ClassNotFoundException, IOException
    {
        // Read from the property at click time, so the value already reflects the toggle that
        // fired this event.
        BooleanProperty property = debugCheck.selectedProperty();
        boolean debug = property.getValue();
        String stato="";
        if(debug)
            stato="1";
        else
            stato="0";
        String query = "UPDATE zigbee_configurazioneGenerale SET debug_program = "+stato;
        Commands.dbInsertUpdateZigbee(query);
    }
}
