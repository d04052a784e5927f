/*
 * Starts the application. start records the working directory in the configuration, reads the
 * theme and window-decoration settings (filling in missing ones with defaults), shows an
 * undecorated loading screen, asks Commands to fetch version data and, five seconds later, calls
 * program. program opens the main index window and a full-screen changelog, closes the loading
 * screen, shows update notices when the fetched versions differ from the built-in ones, removes
 * leftover files and may warn about an older previous version. The static theme and undecorated
 * strings are read by the controllers of these windows, so they must be set before any FXML is
 * loaded.
 */
package it.welbevel.zigbee;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.animation.PauseTransition;
import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Rectangle2D;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Duration;

public class Main extends Application {

    //VARIABILI----------------------------------------------------------------------------------------------------------------------------
    public static String theme, nameThemeCss, nameDialogCss, undecorated;
    /**
     * Values that theme is compared against. controlloProperties writes the literal "light", which
     * matches chiaro.
     */
    public static String chiaro = "light", scuro = "dark";
    /**
     * Holds the stage passed to setStage, exposed statically through getStage.
     */
    private static Stage st;

    //--------------------------------------------------------------------------------------------------------------------------  
    @Override
    public void start(Stage primaryStage) throws IOException, InterruptedException, Exception {

        //Scrive il path assoluto
        File path = new File(".");
        // The canonical path turns "." into the absolute working directory. Every relative file
        // the program downloads or deletes lives there.
        String current = path.getCanonicalPath();
        Commands.scriviConfig("dirZCon", current);

        //trova il tema scritto nel config
        nameThemeCss = "dark-theme.css";
        nameDialogCss = "dialog.css";
        // Read before any window is built, because each FXML load below consults theme.
        theme = Commands.leggiConfig("theme");

        //trova lo stato undecorated nel config
        undecorated = Commands.leggiConfig("undecorated");

        //Controlla eventuali entry mancanti nel config
        controlloProperties();

        //Creo schermata di caricamento
        Parent loadRoot = FXMLLoader.load(getClass().getResource("load.fxml"));
        Scene loadScene = new Scene(loadRoot);
        Stage loadStage = new Stage();
        if (theme.equals("dark")) {
            String css = getClass().getResource("dark-theme.css").toExternalForm();
            loadScene.getStylesheets().add(css);
        }
        loadStage.initStyle(StageStyle.UNDECORATED);
        loadStage.setScene(loadScene);
        loadStage.getIcons().add(new Image(ConfigIndexController.fileIcona));
        loadStage.show();

        //DOWNLOAD
        //scarica il file version dal server
        Commands.downloadVersione();

        //Ritardo di 5 secondi
        PauseTransition delay = new PauseTransition();
        // The loading screen stays visible for this 5-second pause before the main windows are
        // built.
        delay.setDuration(Duration.seconds(5.0));
        delay.setOnFinished(event -> loadStage.close());
        //TIMER
        delay.setOnFinished((event) -> {
            try {
                // program is called first; the stage is stored only when program completes without
                // exception.
                program(loadStage);
                setStage(loadStage);
            } catch (IOException ex) {
                try {
                    //Chiudo la schermata di caricamento e avvio schermata di errore
                    loadStage.close();
                    // If program throws IOException, for example because an FXML file cannot be
                    // loaded, the loading screen is replaced by an undecorated error window.
                    Parent errorRoot = FXMLLoader.load(getClass().getResource("error.fxml"));
                    Scene errorScene = new Scene(errorRoot);
                    Stage errorStage = new Stage();
                    if (theme.equals("dark")) {
                        String css = getClass().getResource("dark-theme.css").toExternalForm();
                        errorScene.getStylesheets().add(css);
                    }
                    errorStage.initStyle(StageStyle.UNDECORATED);
                    errorStage.getIcons().add(new Image(ConfigIndexController.fileIcona));
                    errorStage.setScene(errorScene);
                    errorStage.show();

                } catch (IOException exe) {
                    // If loading error.fxml fails, the same attempt is repeated once. A second
                    // failure is only logged, leaving no window on screen.
                    try {
                        //Chiudo la schermata di caricamento e avvio schermata di errore
                        loadStage.close();
                        Parent errorRoot = FXMLLoader.load(getClass().getResource("error.fxml"));
                        Scene errorScene = new Scene(errorRoot);
                        Stage errorStage = new Stage();
                        if (theme.equals("dark")) {
                            String css = getClass().getResource("dark-theme.css").toExternalForm();
                            errorScene.getStylesheets().add(css);
                        }
                        errorStage.initStyle(StageStyle.UNDECORATED);
                        errorStage.getIcons().add(new Image(ConfigIndexController.fileIcona));
                        errorStage.setScene(errorScene);
                        errorStage.show();
                    } catch (IOException ex1) {
                        Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex1);
                    }
                }
            } catch (URISyntaxException ex) {
                // A URISyntaxException from program is only logged, and the loading stage stays
                // open.
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            }
        });
        // start returns right after scheduling. Everything in the handler runs later on the JavaFX
        // thread when the pause ends.
        delay.play();
    }

    //------------------------------------------------------------------------------------------------------------------    
    public void setStage(Stage stage) {
        // In start this receives the loading stage, after program has already closed it.
        st = stage;
    }

    //------------------------------------------------------------------------------------------------------------------    
    public static Stage getStage() {
        return st;
    }

    //------------------------------------------------------------------------------------------------------------------    
    //Programma principale
    public void program(Stage loadStage) throws IOException, URISyntaxException {
        //INDEX
        Parent mainRoot = FXMLLoader.load(getClass().getResource("ZigbeeConfigIndex.fxml"));
        // The main index window is decorated or not according to the configuration string.
        Scene mainScene = new Scene(mainRoot);
        Stage mainStage = new Stage();
        // Any value other than "true" keeps the normal window frame.
        if (undecorated.equals("true")) {
            mainStage.initStyle(StageStyle.UNDECORATED);
        }
        if (theme.equals("dark")) {
            String css = getClass().getResource("dark-theme.css").toExternalForm();
            mainScene.getStylesheets().add(css);
        }
        mainStage.setScene(mainScene);
        mainStage.show();
        mainStage.setTitle(Commands.titoloProgramma);
        mainStage.getIcons().add(new Image(ConfigIndexController.fileIcona));

        //CHANGELOG
        Parent logRoot = FXMLLoader.load(getClass().getResource("log.fxml"));
        // Loading log.fxml runs LogController.initialize, which downloads and renders the
        // changelog right away. This is why the changelog files can be deleted further down.
        logRoot.setFocusTraversable(true);
        Scene logScene = new Scene(logRoot);
        Stage logStage = new Stage();
        if (theme.equals("dark")) {
            String css = getClass().getResource("dark-theme.css").toExternalForm();
            logScene.getStylesheets().add(css);

        }

        Screen screen = Screen.getPrimary();
        Rectangle2D bounds = screen.getVisualBounds();
        // Position and size are taken from the primary screen's visual bounds, so the changelog
        // covers the usable screen area.
        logStage.setX(bounds.getMinX());
        logStage.setY(bounds.getMinY());
        logStage.setWidth(bounds.getWidth());
        logStage.setHeight(bounds.getHeight());

        logStage.setScene(logScene);
        logStage.setTitle("Changelog");
        logStage.getIcons().add(new Image(ConfigIndexController.fileIcona));
        logStage.show();

        //Chiudo la stage di caricamento
        loadStage.close();

        //Controllo se c'è un aggiornamento ZCon
        if (!Commands.strUltimaVersioneConf.equals("4")) {
            Parent zconRoot = FXMLLoader.load(getClass().getResource("versionZCon.fxml"));
            Scene zconScene = new Scene(zconRoot);
            Stage zconStage = new Stage();
            if (theme.equals("dark")) {
                String css = getClass().getResource("dark-theme.css").toExternalForm();
                zconScene.getStylesheets().add(css);
            }
            zconStage.initStyle(StageStyle.UNDECORATED);
            zconStage.getIcons().add(new Image(ConfigIndexController.fileIcona));
            zconStage.setScene(zconScene);
            zconStage.show();
        }

        //Controllo se c'è un aggiornamento conbee
        if (!Commands.strUltimaVersioneMon.equals("5.1")) {
            Parent conbeeRoot = FXMLLoader.load(getClass().getResource("versionConbee.fxml"));
            Scene conbeeScene = new Scene(conbeeRoot);
            Stage conbeeStage = new Stage();

            if (theme.equals("dark")) {
                String css = getClass().getResource("dark-theme.css").toExternalForm();
                conbeeScene.getStylesheets().add(css);
            }
            conbeeStage.initStyle(StageStyle.UNDECORATED);
            conbeeStage.getIcons().add(new Image(ConfigIndexController.fileIcona));
            conbeeStage.setScene(conbeeScene);
            conbeeStage.show();

        }

        //Cancello i file che non servono
        File version = new File("./zigbee(macOS).version");
        if (version.exists()) {
            version.delete();
        }
        File jar = new File("./ZConUpdater(macOS).jar");
        if (jar.exists()) {
            jar.delete();
        }

        File dir = new File("./ZConUpdate(macOS)");
        if (dir.exists()) {
            dir.delete();
        }
        //cancello i file scaricati
        File logZconW = new File("./logZConW.log");
        if (logZconW.exists()) {
            logZconW.delete();
        }
        File logZconB = new File("./logZConB.log");
        if (logZconB.exists()) {
            logZconB.delete();
        }

        // The update warning is considered only when the properties file exists and yields a
        // non-null oldVersion value.
        File prova = new File("./oldVersion.properties");
        if (prova.exists()) {
            String versione = VersionZConController.leggiOldVersion("oldVersion");
            if (versione != null) {
                controlloUpdate();
            }
        }
    }

    //------------------------------------------------------------------------------------------------------------------  
    public static void main(String[] args) throws InterruptedException {
        launch(args);
    }

    //------------------------------------------------------------------------------------------------------------------  
    //Metodo per controllare la presenza delle entry nel file di configurazione .properties
    private void controlloProperties() {
        //theme
        if (theme == null || theme.equals("")) {
            Commands.scriviConfig("theme", "light");
            theme = "light";
        }
        //undecorated
        if (undecorated == null || undecorated.equals("")) {
            Commands.scriviConfig("undecorated", "true");
            undecorated = "true";
        }
    }

    //------------------------------------------------------------------------------------------------------------------  
    //Controlla la versione precedente e avvisa l'utente se è più vecchia di quella attuale
    public void controlloUpdate() throws IOException {

        String oldVersion = VersionZConController.leggiOldVersion("oldVersion");
        // A non-numeric stored value makes parseInt throw NumberFormatException.
        int oldValoreVersione = Integer.parseInt(oldVersion);

        int newVersion = Integer.parseInt("4");

        // For example, a stored "3" is less than 4, so the warning window opens. A stored "4"
        // skips the warning and keeps the file, so the check repeats on every start.
        if (oldValoreVersione < newVersion) {
            // Deleting the file before the window opens means the warning appears only once.
            File logZconB = new File("./oldVersion.properties");
            if (logZconB.exists()) {
                logZconB.delete();
            } 

            //Avvio la finestra per informare l'utente che deve aggiornare
            Parent oldVersionRoot = (Parent) FXMLLoader.load(getClass().getResource("oldVersion.fxml"));
            Scene oldVersionScene = new Scene(oldVersionRoot);
            Stage oldVersionStage = new Stage();

            //applico il tema scuro se trovato
            if (theme.equals(scuro)) {
                // nameThemeCss was set in start to the same dark stylesheet used by the other
                // windows.
                String css = getClass().getResource(nameThemeCss).toExternalForm();
                oldVersionScene.getStylesheets().add(css);
            }
            oldVersionStage.setTitle(Commands.titoloProgramma);
            oldVersionStage.getIcons().add(new Image(ConfigIndexController.fileIcona));
            oldVersionStage.setScene(oldVersionScene);
            oldVersionStage.show();

        }
    }
}
