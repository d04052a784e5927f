/*
 * Drives a JavaFX form where four notification kinds (info, warning, error, start) are each set to
 * yes or no, with values kept as "1" or "0" strings. At startup each combo box gets the options
 * from ConfigIndexController.listConfNotifiche. caricamentoListe then asks Commands to load the
 * stored values and turns the static valueInfo, valueErrore, valueStart and valueAvvertimento
 * fields into "Si" or "No". The boxes can be edited only when valueMailGenerale is "1". Saving
 * goes the other way through setListeDb into Commands.setListeNotificheInDb. Every handler that
 * can fail shares one error path: it writes the error title and detail through
 * Commands.scriviConfigError, then opens DialogErrorDebug.fxml in a themed window.
 */
package it.welbevel.zigbee;

import java.net.URL;
import java.sql.SQLException;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

import static it.welbevel.zigbee.Main.showError;
import static it.welbevel.zigbee.Main.closeAppError;
import static it.welbevel.zigbee.Main.theme;
import static it.welbevel.zigbee.Main.chiaro;
import static it.welbevel.zigbee.Main.scuro;
import static it.welbevel.zigbee.Main.lightThemeCss;
import static it.welbevel.zigbee.Main.darkThemeCss;
import static it.welbevel.zigbee.Main.dialogDarkCss;
import static it.welbevel.zigbee.Main.dialogLightCss;
import static it.welbevel.zigbee.Main.fileIcona;

public class settingNotifiche implements Initializable{

    @FXML
    private Pane Pane;

    @FXML
    private ComboBox<String> infoList;

    @FXML
    private Text titolo;

    @FXML
    private Text infoTit;

    @FXML
    private ComboBox<String> avvertimentoList;

    @FXML
    private Text avvertimentoTit;

    @FXML
    private Button salva;

    @FXML
    private Button exit;

    @FXML
    private ComboBox<String> erroreList;

    @FXML
    private Text ErroreTit;

    @FXML
    private ComboBox<String> inizialeList;

    @FXML
    private Text inizialeTit;

    /**
     * This field has the same name as its class. Java reads a simple name as a variable when one
     * is in scope, so the Commands.scriviConfigError calls in the catch blocks go through this
     * instance.
     */
    private Commands Commands = new Commands();

    //variabili per configurazioni di notifiche
    public static String valueInfo, valueErrore, valueStart, valueAvvertimento;
    /**
     * Static, so it is shared by every instance of this form; only initialize reads it. Exactly
     * "1" enables the four boxes, any other value disables them, and null throws a
     * NullPointerException that the catch block of initialize handles.
     */
    public static String valueMailGenerale;

    @FXML
    private Button aggiorna;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        this.titolo.getStyleClass().add("Titolo");
        this.Pane.getStyleClass().add("Pane");
        this.infoTit.getStyleClass().add("Titolo");
        this.avvertimentoTit.getStyleClass().add("Titolo");
        this.ErroreTit.getStyleClass().add("Titolo");
        this.inizialeTit.getStyleClass().add("Titolo");
        try{
            // addAll puts the shared option list into each box's own item list, so each box holds
            // the same options. A new controller starts with empty boxes, so nothing is listed
            // twice.
            this.infoList.getItems().addAll(ConfigIndexController.listConfNotifiche);
            this.erroreList.getItems().addAll(ConfigIndexController.listConfNotifiche);
            this.avvertimentoList.getItems().addAll(ConfigIndexController.listConfNotifiche);
            this.inizialeList.getItems().addAll(ConfigIndexController.listConfNotifiche);

            // Values are loaded before the enable/disable step. If loading throws, that step is
            // skipped, the boxes keep their FXML default state and the error path runs.
            this.caricamentoListe();

            //in base alla configurazione generale delle mail, abilito o disabilito la possibilità di scegliere tra le diverse mail
            if(valueMailGenerale.equals("1")){
                this.infoList.setDisable(false);
                this.avvertimentoList.setDisable(false);
                this.erroreList.setDisable(false);
                this.inizialeList.setDisable(false);
            }else {
                this.infoList.setDisable(true);
                this.avvertimentoList.setDisable(true);
                this.erroreList.setDisable(true);
                this.inizialeList.setDisable(true);
            }
        }catch (Exception e){
            //gestione dell'errore generico
            if(showError) {
                try{
                    // Sets the shared flag from Main, so the title written below carries the note
                    // that the error will close the application.
                    closeAppError = true;

                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if(closeAppError){
                        // new Exception().getStackTrace()[0] is the frame of the running method,
                        // so the title names this class, initialize, and the line of that
                        // expression rather than where the caught exception was thrown.
                        Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "+new Exception().getStackTrace()[0].getLineNumber() +"\nQuesto errore chiuderà l'applicazione");
                    }else {
                        Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());
                    }
                    // The full trace of the caught exception is stored separately under
                    // error.dettaglio, apart from the short location title.
                    Commands.scriviConfigError("error.dettaglio", stacktrace);

                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());
                    Stage stage4 = new Stage();
                    // Only the chiaro and scuro themes add a stylesheet. With any other theme the
                    // window shows unstyled and keeps the default decorated style, because
                    // initStyle is never called.
                    if(theme.equals(chiaro)){
                        String css = this.getClass().getResource(lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        // initStyle must run before the stage is shown, which is why both theme
                        // branches call it ahead of stage4.show().
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if(theme.equals(scuro)){
                        String css = this.getClass().getResource(darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    stage4.getIcons().add(new Image(fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();

                }catch (Exception f){
                    f.printStackTrace();
                }
            }else{
                // With showError off, no dialog appears and the failure is only printed to
                // standard error.
                e.printStackTrace();
            }
        }
    }

    private void addListe(){

    }

    @FXML
    private void salva(ActionEvent event) {
        try{
            //salvataggio su database dei dati
            boolean f = this.setListeDb();
            if(f){
                //aggiornamento con successo
                Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate\nPer renderle effettive devi aggiornare gli ambienti dalle impostazioni ambiente.");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                // The Alert's own Stage is reached through its dialog pane's scene, so it can get
                // an icon and a style before it is displayed. The icon comes from
                // ConfigIndexController.fileIcona, while the error window uses Main's fileIcona.
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if(theme.equals(scuro)){
                    dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if(theme.equals(chiaro)){
                    dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                // The stage style can only be changed before the window is first shown, so it is
                // set here before showAndWait. The transparent fill lets the myDialog CSS shape
                // the visible area.
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }else {
                // A false result from Commands.setListeNotificheInDb lands here, while an
                // exception goes to the catch block instead. The form stays open in both cases.
                Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING,"Errore durante il salvataggio dei dati " );
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if(theme.equals(scuro)){
                    dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                if(theme.equals(chiaro)){
                    dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                stageD.initStyle(StageStyle.TRANSPARENT);
                stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        }catch (Exception e){
            //gestione dell'errore generico
            if(showError) {
                try{
                    closeAppError = true;

                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if(closeAppError){
                        Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "+new Exception().getStackTrace()[0].getLineNumber() +"\nQuesto errore chiuderà l'applicazione");
                    }else {
                        Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);

                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());
                    Stage stage4 = new Stage();
                    if(theme.equals(chiaro)){
                        String css = this.getClass().getResource(lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if(theme.equals(scuro)){
                        String css = this.getClass().getResource(darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    stage4.getIcons().add(new Image(fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();

                }catch (Exception f){
                    f.printStackTrace();
                }
            }else{
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the window that holds the button that was clicked. Choices that were not saved are
     * dropped, since nothing is written here.
     */
    @FXML
    private void uscita(ActionEvent event) {
        ((Node)(event.getSource())).getScene().getWindow().hide();
    }

    @FXML
    private void keyPressed(KeyEvent event) {

    }

    @FXML
    private void aggiorna(ActionEvent event) {
        try{
            // Reloading overwrites whatever the user picked but did not save with the stored
            // values. The enabled state from initialize is left as it is, because
            // valueMailGenerale is not checked again.
            this.caricamentoListe();
            // The success alert is only reached when caricamentoListe returns normally; any SQL or
            // driver-loading failure skips it and goes to the error path.
            Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Aggiornamento avvenuto con successo");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if(theme.equals(scuro)){
                dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if(theme.equals(chiaro)){
                dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
        }catch (Exception e){
            //gestione dell'errore generico
            if(showError) {
                try{
                    closeAppError = true;

                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if(closeAppError){
                        Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "+new Exception().getStackTrace()[0].getLineNumber() +"\nQuesto errore chiuderà l'applicazione");
                    }else {
                        Commands.scriviConfigError("error.titolo", "Classe: "+new Exception().getStackTrace()[0].getClassName()+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: "+new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);

                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());
                    Stage stage4 = new Stage();
                    if(theme.equals(chiaro)){
                        String css = this.getClass().getResource(lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if(theme.equals(scuro)){
                        String css = this.getClass().getResource(darkThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    stage4.getIcons().add(new Image(fileIcona));
                    stage4.setScene(scene4);
                    stage4.setAlwaysOnTop(true);
                    stage4.show();

                }catch (Exception f){
                    f.printStackTrace();
                }
            }else{
                e.printStackTrace();
            }
        }
    }

    /**
     * The checked exceptions are passed up to the callers, which all catch Exception. The fields
     * read after setValueNotifiche are the static values, so every open instance of this form sees
     * the same data.
     */
    private void caricamentoListe() throws SQLException, ClassNotFoundException{
        this.Commands.setValueNotifiche();
        // A value of exactly "1" shows "Si" and anything else shows "No". For example valueInfo
        // "1" selects Si and "0" selects No, while null throws a NullPointerException to the
        // caller.
        if(this.valueInfo.equals("1")){
            this.infoList.setValue("Si");
        }else {
            this.infoList.setValue("No");
        }
        if(this.valueErrore.equals("1")){
            this.erroreList.setValue("Si");
        }else {
            this.erroreList.setValue("No");
        }
        if(this.valueStart.equals("1")){
            this.inizialeList.setValue("Si");
        }else {
            this.inizialeList.setValue("No");
        }
        if(this.valueAvvertimento.equals("1")){
            this.avvertimentoList.setValue("Si");
        }else {
            this.avvertimentoList.setValue("No");
        }
    }

    /**
     * Turns the four box choices back into the "1"/"0" form that caricamentoListe reads. Only the
     * exact string "Si" becomes "1", so any other option from listConfNotifiche is stored as "0".
     */
    private boolean setListeDb(){
        String mi = this.infoList.getValue();
        String valueInfoDb;
        if(mi.equals("Si")){
            valueInfoDb = "1";
        }else {
            valueInfoDb = "0";
        }

        String mw = this.avvertimentoList.getValue();
        String valueAvvertimentoDb;
        if(mw.equals("Si")){
            valueAvvertimentoDb = "1";
        }else {
            valueAvvertimentoDb = "0";
        }

        String me = this.erroreList.getValue();
        String valueErroreDb;
        if(me.equals("Si")){
            valueErroreDb = "1";
        }else {
            valueErroreDb = "0";
        }

        String ms = this.inizialeList.getValue();
        String valueStartDb;
        if(ms.equals("Si")){
            valueStartDb = "1";
        }else {
            valueStartDb = "0";
        }
        // The arguments are passed in the order info, warning, error, start, which differs from
        // the order of the static fields. For example Si, No, No, Si in the info, warning, error
        // and start boxes is sent as "1","0","0","1". The boolean is returned unchanged for salva
        // to pick its alert.
        boolean fatto = this.Commands.setListeNotificheInDb(valueInfoDb,valueAvvertimentoDb,valueErroreDb,valueStartDb);
        return  fatto;
    }
}
