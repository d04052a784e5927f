/*
 * Starts the JavaFX desktop app for configuring the Zigbee setup: it detects the operating system,
 * reads a small system properties file under ./system to find the main configuration, and either
 * opens a first-run screen to choose that configuration or loads settings through Commands. On the
 * normal path it tests the database, checks for updates, shows a splash window for a fixed delay
 * and then opens the index window plus optional changelog, version and error windows. It also
 * removes leftover updater and log files. Most state lives in public static fields that other
 * screens read, so setVariabiliMain must run before any window is built.
 */
package it.welbevel.zigbee;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.animation.PauseTransition;
import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Rectangle2D;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.DialogPane;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Duration;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Application entry class; JavaFX calls start on the FX thread after launch, and every window here
 * is created from that thread or from a PauseTransition callback, which also runs on it.
 */
public class Main extends Application {
    
    public static String nomeFileConfig;
    public static String titoloErrore;
    public static String dettagliErrore;
    public static String theme;
    public static String darkThemeCss;
    public static String lightThemeCss;
    public static String darkThemeiOSCss;
    public static String lightThemeiOSCss;
    public static String darkThemeBase;
    public static String lightThemeBase;
    public static String dialogDarkCss;
    public static String dialogLightCss;
    public static String undecorated;
    public static String mail;
    public static String chiaro;
    public static String scuro;
    public static String automatico;
    /**
     * Set to true only inside showErrorDialog, where it picks the error title text that ends with
     * the notice that the application will close.
     */
    public static boolean closeAppError;
    // VARIABILE PER LA VISUALIZZAZIONE DEGLI ERRORI
    private String strShowError;
    /**
     * Read from the showError config key in controlloProperties; when true, an exception thrown by
     * the delayed program() call is also shown in the debug error dialog.
     */
    public static boolean showError;
    public static String fileIcona;
    boolean connessioneOk;
    public static int errorProp;
    /**
     * Splash stage created by caricamentoLoad; program() closes it after the index window opens,
     * and the catch block in start closes it if program() fails.
     */
    public Stage stage2;
    public Stage stage4;
    public static String fileConfig;
    public static String fileSystemConfig;
    /**
     * Created only when the system file names a configuration; loadIndexController,
     * controlloProperties and showErrorDialog all dereference it, so they depend on start having
     * taken that branch.
     */
    public Commands commandsConfig;
    /**
     * Directory and file of the bootstrap properties; both are set at the start of start() before
     * leggiSystemConfig or scriviSystemConfig can be called, since those methods build their paths
     * from them.
     */
    public static String DIRsystemConfig;
    public static String FILsystemConfig;
    public static boolean errorService;
    /**
     * Whether the changelog window opens after startup; it is true only when the loginfo value is
     * exactly "true".
     */
    public static boolean logInfoShow;
    /**
     * Splash delay in seconds, passed to Duration.seconds for the PauseTransition in start.
     */
    private int durationLoad = 2;
    /**
     * Holds "ios" for macOS and Linux and "win" for Windows; it picks the index FXML, the
     * stylesheets and which leftover files get removed.
     */
    public static String sistemaOperativo;
    public static String numberSistemaOperativo;
    /**
     * When 0 the splash and delayed startup run; any other value skips the splash and calls
     * loadIndexController directly.
     */
    public static int debug = 0;
    public static String strVersionePropertiesConf;
    public static String strVersionePropertiesMon;
    /**
     * Stage stored by setStage for static access through getStage; it is set to the splash stage
     * after program() returns.
     */
    private static Stage st;

    @Override
    public void start(Stage primaryStage) throws IOException, InterruptedException, Exception {
        // RICONOSICIMENTO SISTEMA OPERATIVO
        controlloSistemaOperativo();
        // This value is compared as a string with Commands.strUltimaVersioneConf in program() and
        // parsed with Integer.parseInt in controlloUpdate, so it must stay a plain integer.
        if (sistemaOperativo.equals("ios")) {
            strVersionePropertiesConf = "7";
        }
        if (sistemaOperativo.equals("win")) {
            strVersionePropertiesConf = "9";
        }
        // RICONOSCO IL FILE CON LE CONFIGURAZIONI DI PATH
            DIRsystemConfig = ("./system");
            // Both paths are relative to the working directory, so the same launch folder has to
            // be used on every start for the file to be found again.
            FILsystemConfig = (DIRsystemConfig + "/system.properties");
            //LEGGO LA VARIABILE INTERNA
            fileSystemConfig = leggiSystemConfig("fileSystemConfig");
        // ASSEGNO I DATI DI CONFIGURAZIONE AI VARI STRINGHE
        setVariabiliMain();

        // CONTROLLO SE ESISTE IL FILE .PROPERTIES
        if (fileSystemConfig != null && !fileSystemConfig.equals("")) {
            // ISTANZO LA CLASSE COMMANDS
            commandsConfig = new Commands();
            // AGGIORNAMENTO PATH CORRENTE
            String current = new File(".").getCanonicalPath();
        // LETTURA PROPERTIES DI PRIMA APERTURA
        fileConfig = fileSystemConfig;
            // fileConfig is assigned just above, before this first write through Commands; the
            // canonical working directory is stored under the dirZCon key on every start.
            commandsConfig.scriviConfig("dirZCon", current);
        // LETTURA COLORD DI PRIMA APERTURA
        theme = commandsConfig.leggiConfig("theme");
        // The automatic theme is resolved once at startup by the hour of the day: hours 6 to 18
        // give light, so 18:59 gives light and 19:00 gives dark.
        if("automatic".equals(theme)){
            int currentHour = LocalTime.now().getHour();
            if (currentHour >= 6 && currentHour <= 18) {
                theme = "light";
            } else {
                theme = "dark";
            }
        }
        undecorated = commandsConfig.leggiConfig("undecorated");
        mail = commandsConfig.leggiConfig("mail");
        strShowError = commandsConfig.leggiConfig("showError");
        String strLogInfoShow = commandsConfig.leggiConfig("loginfo");
        // A missing loginfo key is written back as "true" so later starts find it, and the
        // changelog is shown by default.
        if(strLogInfoShow == null){
            commandsConfig.scriviConfig("loginfo", "true");
            strLogInfoShow = "true";
        }
        
        if(strLogInfoShow.equals("true")){
            logInfoShow = true;
        } else {
            logInfoShow = false;
        }
        
        // CICLO DI CONTROLLO DEL FILE PROPERTIES
        controlloProperties();
    
        // CONTROLLO LA CONNESSIONE CON IL DATABASE
        connessioneOk = commandsConfig.dbTestConnessione();    
        
        // RICERCA AGGIORNAMENTI
        commandsConfig.downloadVersione();
        if (debug == 0) {
            try {
                caricamentoLoad();
                // The splash stays visible for durationLoad seconds, two by default, before the
                // main windows are built.
                PauseTransition delay = new PauseTransition();
                delay.setDuration(Duration.seconds(durationLoad));
                delay.setOnFinished(event -> stage2.close());
                // This handler takes the place of the one set on the line above, since
                // setOnFinished holds a single handler; program() closes the splash itself on
                // success.
                delay.setOnFinished(event -> {
                    try {
                        program();
                        setStage(stage2);
                    } catch (Exception ex1) {
                        // Exceptions thrown inside the transition callback do not reach the outer
                        // catch, so the splash is closed and the error is reported here.
                        stage2.close();
                        ex1.printStackTrace();
                        if (showError == true) {
                            try{
                                showErrorDialog(ex1);
                           } catch (Exception f){
                               f.printStackTrace();
                           }
                        }
                    }
                });
                delay.play();
            } catch (Exception ex) {
                // Catches failures of caricamentoLoad or of setting up the transition, which
                // happen before the delay starts.
                showErrorDialog(ex);
            }
        } else {
            loadIndexController();
        }
        } else {
            // CARICO L'SCENE DI CONFIGURAZIONE INIZIALE DEL PROGRAMMA
            theme = "light";
            undecorated = "true";
            strShowError = "true";
            loadFileProperties();
        }
    }
    
     public void setStage(Stage stage) {
        st = stage;
    }
 
    public static Stage getStage() {
        return st;
    }

    public void program() throws IOException, URISyntaxException, SQLException, ClassNotFoundException {
        // CARICO L'SCENA INIZIALE (INDEX)
        loadIndexController();
        
        // The changelog needs a working database connection and loginfo enabled; if either is
        // false, only the index window and any version windows appear.
        if(connessioneOk == true){
            if(logInfoShow == true)
            {
                // CARICO LA LOG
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
            // Visual bounds leave out areas such as the taskbar, so the log window fills the
            // usable part of the primary screen.
            Rectangle2D bounds = screen.getVisualBounds();

            stage.setX(bounds.getMinX());
            stage.setY(bounds.getMinY());
            stage.setWidth(bounds.getWidth());
            stage.setHeight(bounds.getHeight());
            stage.setScene(scene);
            stage.setTitle("Changelog");
            stage.getIcons().add(new Image(fileIcona));
            stage.show();
            }
        }
        
        // CHIUDO L'SCENA DI CARICGAMENTO
        stage2.close();
        
        // IN CASO DI AGGIORNAMENTO A UNA NUOVA VERSIONE CARICO L'SCENA
        if (!Commands.strUltimaVersioneConf.equals(strVersionePropertiesConf))
        {
            // VERSIONE CORRENTE   
            Parent root6 = FXMLLoader.load(getClass().getResource("versionZCon.fxml"));
            Scene scene6 = new Scene(root6);
            Stage stage6 = new Stage();
            // With a theme other than light or dark neither block runs, so the window keeps the
            // default decorated style and no stylesheet.
            if(theme.equals(scuro)){
                String css = this.getClass().getResource(darkThemeCss).toExternalForm();
                scene6.getStylesheets().add(css);
                stage6.initStyle(StageStyle.TRANSPARENT);
                scene6.setFill(Color.TRANSPARENT);
            }
            if(theme.equals(chiaro)){
                String css = this.getClass().getResource(lightThemeCss).toExternalForm();
                scene6.getStylesheets().add(css);
                stage6.initStyle(StageStyle.TRANSPARENT);
                scene6.setFill(Color.TRANSPARENT);
            }
            stage6.getIcons().add(new Image(fileIcona));
            stage6.setScene(scene6);
            stage6.show();
        }
        
        // NUOVA VERSIONE DEL MONITORAGGIO AMBIENTI (CONBEE)
        if (!Commands.strUltimaVersioneMon.equals(Commands.versioneMonInstallata)) {
            Parent root7 = FXMLLoader.load(getClass().getResource("versionConbee.fxml"));
            Scene scene7 = new Scene(root7);
            Stage stage7 = new Stage();
            scene7.getStylesheets().add(getClass().getResource(theme.equals(scuro) ? darkThemeCss : lightThemeCss).toExternalForm());
            stage7.initStyle(StageStyle.TRANSPARENT);
            scene7.setFill(Color.TRANSPARENT);
            stage7.getIcons().add(new Image(fileIcona));
            stage7.setScene(scene7);
            stage7.show();
        }

        // FILE ELIMINAZIONE IOS
        if (sistemaOperativo.equals("ios")) {
            // Removes updater, version and auto-start files left in the working directory;
            // File.delete returns false without throwing when a file cannot be removed, and on a
            // directory it works only if the directory is empty.
            File version = new File("./zigbee-macOS.version");
            if (version.exists()) {
                version.delete();
            }
            File jar = new File ("./ZConUpdater.jar");
            if (jar.exists()){
                jar.delete();
            }
            File dir = new File ("./ZConUpdate");
            if (dir.exists()){
                dir.delete();
            }
            File jarAutoStart = new File ("./ZConAutoStart.jar");
            if (jarAutoStart.exists()){
               jarAutoStart.delete();
            }
            File autoStart = new File ("./autoStart.sh");
            if (autoStart.exists()){
               autoStart.delete();
            }
        }
        // Windows clean-up mirrors the macOS and Linux one, with autoStart.bat in place of
        // autoStart.sh.
        if (sistemaOperativo.equals("win")) {
            File jar = new File ("./ZConUpdater.jar");
            if (jar.exists()){
                jar.delete();
                    }
            File dir = new File ("./ZConUpdate");
            if (dir.exists()){
                dir.delete();
                    }
            File version = new File("./zigbee-win.version");
            if (version.exists()) {
            }
            File autoStart = new File ("./autoStart.bat");
            if (autoStart.exists()){
               autoStart.delete();
            }
            File jarAutoStart = new File ("./ZConAutoStart.jar");
            if (jarAutoStart.exists()){
               jarAutoStart.delete();
            }
        }
        
        // ELIMINAZIONE FILE LOG
        File logZconW = new File ("./logZConW.log");
        if (logZconW.exists()){
           logZconW.delete();
        }
        
        File logZconB = new File ("./logZConB.log");
        if (logZconB.exists()){
            logZconB.delete();
        }
        
        // An oldVersion.properties file with an oldVersion entry triggers the update check; a file
        // without that key is left untouched.
        File prova = new File("./oldVersion.properties");
        if(prova.exists())
        {
            String versione = VersionZConController.leggiOldVersion("oldVersion");

            if(versione != null)
            {
                controlloUpdate();
            }
        }
    }
    
     public static void main(String[] args) throws InterruptedException {
        // Hands control to the JavaFX runtime, which builds a Main instance and calls start.
        launch(args);   
    }
     
     //<editor-fold defaultstate="collapsed" desc="VARIABILI PROGRAMMA">
    private void setVariabiliMain() {
        
        //<editor-fold defaultstate="collapsed" desc="VARIABILI CHIARO & SCURO">
        chiaro = "light";
        // These constants are compared with the theme string by equals, so a stored theme must be
        // exactly "light" or "dark" for a stylesheet to be applied.
        scuro = "dark";
        automatico = "auto";
        //</editor-fold>
        
        //<editor-fold defaultstate="collapsed" desc="VARIABILE CHIUSURA PROGRAMMA AL PRESENTARSI DI UN ERRORE">
        closeAppError = false;
        //</editor-fold>
        
        //<editor-fold defaultstate="collapsed" desc="VARIABILE PER ERRORE DI AVVIO DEL SERVIZIO">
            errorService = false;
        //</editor-fold>
        
        //<editor-fold defaultstate="collapsed" desc="VARIABILE NOME ICONA">
        fileIcona = "img/icon.index/ZigbeeConfig.png";
        //</editor-fold>
        
        //<editor-fold defaultstate="collapsed" desc="VARIABILE COMMANDS EXISTSDB">
            //istanzio la variabile per l'esito della connessione con il database
            connessioneOk = false;
            // Resets connessioneOk to false so the index shows the error window unless
            // dbTestConnessione later returns true.
            errorProp = 1;
        //</editor-fold>
        
        //<editor-fold defaultstate="collapsed" desc="VARIABILI TEMI">
        darkThemeCss = "dark-theme.css";
        // Stylesheet names are resolved with getClass().getResource, so they must sit beside Main
        // in the same package on the classpath.
        lightThemeCss = "light-theme.css";
        darkThemeiOSCss = "dark-theme-ios.css";
        lightThemeiOSCss = "light-theme-ios.css";
        darkThemeBase = "dark-theme-base.css";
        lightThemeBase = "light-theme-base.css";
        dialogDarkCss = "dialogDark.css";        
        dialogLightCss = "dialogLight.css";
        //</editor-fold>
        
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="RICONOSCIMENTO SISTEMA OPERATIVO">
    private void controlloSistemaOperativo(){
        // The os.name property is lowercased with the English locale so the contains checks do not
        // depend on the user's locale; for example "Mac OS X" becomes "mac os x" and maps to
        // "ios".
        String OS = System.getProperty("os.name", "generic").toLowerCase(Locale.ENGLISH);
        if (OS.contains("mac") || OS.contains("linux")) {
        sistemaOperativo = "ios";
        }
        if (OS.contains("windows")) {
            sistemaOperativo = "win";
        }
        numberSistemaOperativo = System.getProperty("os.version");
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="CONTROLLO PROPERTIES">
    private void controlloProperties(){
        // CONTROLLO SE SONO PRESENTI LA VARIABILI TRAMITE LA LETTURA DEL FILE
        // PROPERTIES, QUALORA NON LE TROVASSE LE IMPOSTA
        // CONTROLLO TEMA
        if (theme == null || theme.equals("")){
            // Each missing or empty key is written to the configuration and also set in memory, so
            // this start and later ones use the same value.
            commandsConfig.scriviConfig("theme","light");
            theme = "light";
        }
        // CONTROLLO DEFAULTBAR
        if (undecorated == null || undecorated.equals("")){
            commandsConfig.scriviConfig("undecorated","true");
            undecorated = "true";
        }
        // CONTROLLO MIAL
        if (mail == null || mail.equals("")) {
            commandsConfig.scriviConfig("mail", "true");
            mail = "true";
        }
        // CONTROLLO SHOWERROR
        if (strShowError == null || strShowError.equals("")){
            // A missing showError key is stored as "false" and the showError field keeps its
            // default of false.
            commandsConfig.scriviConfig("showError", "false");
        } else {
            // Boolean.parseBoolean returns true only for "true" in any letter case; any other text
            // gives false.
            showError = Boolean.parseBoolean(commandsConfig.leggiConfig("showError"));
        }
    }
    //</editor-fold>
    
    // CONTROLLO UPDATE
    public void controlloUpdate() throws IOException{
        String oldVersion = VersionZConController.leggiOldVersion("oldVersion");
        // Both versions are parsed as integers, so a non-numeric value throws
        // NumberFormatException up to the caller; for example old "7" and current "9" give 7 < 9
        // and show the window.
        int oldValoreVersione =Integer.parseInt(oldVersion);
        int newVersion = Integer.parseInt(strVersionePropertiesConf);
        if(oldValoreVersione < newVersion)
        {
            File oldVersionFile = new File("./oldVersion.properties");
            if(oldVersionFile.exists())
            {
                // The marker file is removed before the window opens, so the notice appears once
                // per upgrade; an equal or higher old version leaves the file in place.
                oldVersionFile.delete();
            }
        Parent root3 = FXMLLoader.load(getClass().getResource("oldVersion.fxml"));
        Scene scene3 = new Scene(root3);
        Stage stage3 = new Stage();
        if(theme.equals(scuro)){
            String css = this.getClass().getResource(darkThemeCss).toExternalForm();
                scene3.getStylesheets().add(css);
        }
        if(theme.equals(chiaro)){
            String css = this.getClass().getResource(lightThemeCss).toExternalForm();
            scene3.getStylesheets().add(css);
        }
        stage3.initStyle(StageStyle.TRANSPARENT);
        scene3.setFill(Color.TRANSPARENT);
        // Application-modal, so other windows of the app take no input until this one closes.
        stage3.initModality(Modality.APPLICATION_MODAL);
        stage3.setTitle(commandsConfig.titoloProgramma);
        stage3.getIcons().add(new Image(fileIcona));
        stage3.setScene(scene3);
        stage3.show();
        }
    }
    
    //<editor-fold defaultstate="collapsed" desc="ERRORE DI DEBUG">
       public void showErrorDialog(Exception e) throws IOException {
        try {
            closeAppError = true;
            // The full stack trace is saved as the error detail below, while the title records the
            // class, method and line taken from a new Exception, which point at showErrorDialog
            // itself.
            String stacktrace = ExceptionUtils.getStackTrace(e);
            if(closeAppError)
            {
                // Because closeAppError is set to true just above, this branch is the one that
                // runs.
                commandsConfig.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber() + "\n" + "Questo errore chiuderà l'applicazione");
            } else {
                commandsConfig.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
            }
            // Title and detail are written before the FXML is loaded, so the dialog can read both
            // when it opens.
            commandsConfig.scriviConfigError("error.dettaglio", stacktrace);
            FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
            Scene scene5 = new Scene((Parent) loader.load());
            Stage stage5 = new Stage();
            if (theme.equals(chiaro)) {
                String css = this.getClass().getResource(lightThemeCss).toExternalForm();
                scene5.getStylesheets().add(css);
                stage5.initStyle(StageStyle.TRANSPARENT);
                scene5.setFill(Color.TRANSPARENT);
            }
            if (theme.equals(scuro)) {
                String css = this.getClass().getResource(darkThemeCss).toExternalForm();
                scene5.getStylesheets().add(css);
                stage5.initStyle(StageStyle.TRANSPARENT);
                scene5.setFill(Color.TRANSPARENT);
            }
            stage5.getIcons().add(new Image(fileIcona));
            stage5.setScene(scene5);
            // Kept above other windows so the error stays visible over the index or the log.
            stage5.setAlwaysOnTop(true);
            stage5.show();
        } catch (Exception err) {
            // Used if writing the error or building the dialog fails; showAndWait blocks until the
            // user closes it, and only then is the failure logged.
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Ops! Qualcosa è andato storto");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            // The fallback always uses the light dialog style, whatever the current theme.
            dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, err);
        }
    }
    //</editor-fold>
        
    //<editor-fold defaultstate="collapsed" desc="CARICAMENTO LOAD">
    public void caricamentoLoad() throws IOException{
        Parent root2 = FXMLLoader.load(getClass().getResource("load.fxml"));
        Scene scene2 = new Scene(root2);
        stage2 = new Stage();
        if(theme.equals(scuro)){
            String css = this.getClass().getResource(darkThemeCss).toExternalForm();
            scene2.getStylesheets().add(css);
        }
        if(theme.equals(chiaro)){
            String css3 = this.getClass().getResource(lightThemeCss).toExternalForm();
            scene2.getStylesheets().add(css3);
        }
        // The transparent style removes window decoration, so the splash shows only the content of
        // load.fxml.
        stage2.initStyle(StageStyle.TRANSPARENT);
        scene2.setFill(Color.TRANSPARENT);
        stage2.setScene(scene2);
        stage2.getIcons().add(new Image(fileIcona));
        stage2.show(); 
    }
    //</editor-fold>
    
    //<editor-fold defaultstate="collapsed" desc="CARICAMENTO INDEX SERVICE">
    public void loadIndexController() throws IOException, SQLException, ClassNotFoundException{
        // LEGGO LA VERSIONE DEL DATABASE
        commandsConfig.dbSelectVersione();
        // CONTROLLO DI CONNESSIONE CON IL DATABASE
        if (connessioneOk == false) {
                // With no database connection only this error window opens, kept on top, and the
                // index window is not built.
                Parent root8 = FXMLLoader.load(getClass().getResource("error.fxml"));
                Scene scene8 = new Scene(root8);
                Stage stage8 = new Stage();
                if (theme.equals(chiaro)) {
                    String css = this.getClass().getResource(lightThemeCss).toExternalForm();
                    scene8.getStylesheets().add(css);
                }
                if (theme.equals(scuro)) {
                    String css1 = this.getClass().getResource(darkThemeCss).toExternalForm();
                    scene8.getStylesheets().add(css1);
                }
                stage8.initStyle(StageStyle.TRANSPARENT);
                scene8.setFill(Color.TRANSPARENT);
                stage8.setAlwaysOnTop(true);
                stage8.getIcons().add(new Image(fileIcona));
                stage8.setScene(scene8);
                stage8.show();
            } else {
                Parent root1 = null;
                // SCEGLO LA SCENA IN BASE AL SISTEMA OPERATIVO IN USO 
                if (sistemaOperativo.equals("ios")) {
                    root1 = FXMLLoader.load(getClass().getResource("ZigbeeConfigIndexIOS.fxml"));
                }
                if (sistemaOperativo.equals("win")) {
                    root1 = FXMLLoader.load(getClass().getResource("ZigbeeConfigIndexWIN.fxml"));
                }
                Scene scene1 = new Scene(root1);
                Stage stage1 = new Stage();
                // controllo titleBar
                if (undecorated.equals("true")) {
                    if (sistemaOperativo.equals("win")) {
                        if (theme.equals(chiaro)) {
                            String css = this.getClass().getResource(lightThemeCss).toExternalForm();
                            scene1.getStylesheets().add(css);
                            stage1.initStyle(StageStyle.TRANSPARENT);
                            scene1.setFill(Color.TRANSPARENT);
                        }
                        if (theme.equals(scuro)) {
                            String css = this.getClass().getResource(darkThemeCss).toExternalForm();
                            scene1.getStylesheets().add(css);
                            stage1.initStyle(StageStyle.TRANSPARENT);
                            scene1.setFill(Color.TRANSPARENT);
                        }
                    }
                    if (sistemaOperativo.equals("ios")) {
                        if (theme.equals(chiaro)) {
                            String css = this.getClass().getResource(lightThemeiOSCss).toExternalForm();
                            scene1.getStylesheets().add(css);
                            stage1.initStyle(StageStyle.TRANSPARENT);
                            scene1.setFill(Color.TRANSPARENT);
                        }

                        if (theme.equals(scuro)) {
                            String css = this.getClass().getResource(
                                    darkThemeiOSCss).toExternalForm();
                            scene1.getStylesheets().add(css);
                            stage1.initStyle(StageStyle.TRANSPARENT);
                            scene1.setFill(Color.TRANSPARENT);
                        }
                    }
                }
                if (undecorated.equals("false")) {
                    if (theme.equals(chiaro)) {
                        String css = this.getClass().getResource(lightThemeBase).toExternalForm();
                            scene1.getStylesheets().add(css);
                    }
                    if (theme.equals(scuro)) {
                        String css = this.getClass().getResource(darkThemeBase).toExternalForm();
                            scene1.getStylesheets().add(css);
                    }
                }
                
                // STAMPO IL TITOLO DEL PROGRAMMA
                stage1.setTitle(commandsConfig.titoloProgramma);
                stage1.getIcons().add(new Image(fileIcona));
                stage1.setScene(scene1);
                stage1.centerOnScreen();
                stage1.show();
                // errorService is reset to false in setVariabiliMain; when it is true, this extra
                // window opens on top of the index.
                if (errorService == true) {
                    Parent root8 = FXMLLoader.load(getClass().getResource("errorService.fxml"));
                    Scene scene8 = new Scene(root8);
                    Stage stage8 = new Stage();
                    if (theme.equals(chiaro)) {
                        String css = this.getClass().getResource(lightThemeCss).toExternalForm();
                        scene8.getStylesheets().add(css);
                    }
                    if (theme.equals(scuro)) {
                        String css = this.getClass().getResource(darkThemeCss).toExternalForm();
                        scene8.getStylesheets().add(css);
                    }
                    stage8.setAlwaysOnTop(true);
                    stage8.getIcons().add(new Image(fileIcona));
                    stage8.setScene(scene8);
                    stage8.show();
                }
            }
    }
    //</editor-fold>
    
     public void loadFileProperties() throws IOException{
        // First-run screen for choosing the configuration file; it always uses the light sheet
        // because no theme has been read yet.
        Parent root = FXMLLoader.load(getClass().getResource("selectPropertiesConfig.fxml"));
        Scene scene = new Scene(root);
        Stage stage = new Stage();
        String css = this.getClass().getResource(lightThemeCss).toExternalForm();
        scene.getStylesheets().add(css);
        stage.initStyle(StageStyle.TRANSPARENT);
        scene.setFill(Color.TRANSPARENT);
        stage.initModality(Modality.APPLICATION_MODAL);
        stage.setResizable(true);
        stage.setScene(scene);
        stage.getIcons().add(new Image(fileIcona));
        stage.show();
    }
     
    //<editor-fold defaultstate="collapsed" desc="GETSYSTEM CONFIG FILE DI AVVIO PROGRAMMA">
        public static void scriviSystemConfig(String chiave, String valore) {
        // Loads the whole file, changes one key and writes all keys back, so other entries are
        // kept; every failure, including a missing file, is silently ignored and nothing is
        // written.
        try (InputStream input = new FileInputStream(FILsystemConfig))
        {
            Properties prop = new Properties();
            // Read as UTF-8, while Properties.store with an OutputStream writes ISO-8859-1 with
            // unicode escapes, which plain ASCII keys and values pass through unchanged.
            prop.load(new InputStreamReader(input, Charset.forName("UTF-8")));
            
            prop.setProperty(chiave, valore);
            prop.store(new FileOutputStream(FILsystemConfig), null);
            input.close();
        } catch (Exception e)
        {
        }
    }
        
        public static String leggiSystemConfig(String propertyKey){
        // The result is null when the file exists but has no such key, and the first branch of
        // start treats both null and empty as no configuration.
        String valore = "";
        boolean c = true;
        File dir = new File(DIRsystemConfig);
        // On first run the ./system folder and an empty system.properties are created, so the read
        // below finds an empty file and returns null.
        if(!dir.exists())
        {
            new File(DIRsystemConfig).mkdirs();
            String path = FILsystemConfig;
            File file = new File(path);
            try {
                file.createNewFile();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        
        // Loops until a read succeeds or a retry makes no sense: after a read failure it sets c to
        // the result of createNewFile, so the loop tries again only when a new file was just
        // created.
        while (c)
        {
            try (InputStream input = new FileInputStream(FILsystemConfig))
            {
                Properties prop = new Properties();
                prop.load(input);
                valore = prop.getProperty(propertyKey);
                c = false;
                input.close();
            } catch (IOException ex)
            {
                c = false;
                new File(DIRsystemConfig).mkdirs();
                String path = FILsystemConfig;
                File file = new File(path);
                try {
                    c = file.createNewFile();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                
                // Writes an empty fileSystemConfig entry, so a later start takes the first-run
                // path until a configuration is chosen.
                scriviSystemConfig("fileSystemConfig", "");

            }
        }
        return valore;
    }
        
        public static String getOrarioTheme(){
            DateTimeFormatter dtf = DateTimeFormatter.ofPattern("HH");
            LocalDateTime now = LocalDateTime.now();
            // The "HH" pattern gives hours 0 to 23; hours 17 to 23 and 0 to 7 return dark and 8 to
            // 16 light, so 07:30 is dark and 08:00 is light.
            int orario = Integer.parseInt(dtf.format(now));
            if(orario >= 17 && orario <= 24 || (orario >= 0 && orario <= 7)){
                return "dark";
            } else {
                return "light";
            } 
        }
    //</editor-fold>
}
