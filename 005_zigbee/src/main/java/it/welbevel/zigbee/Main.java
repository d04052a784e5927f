/*
 * Runs the configurator's startup. start records the working directory, loads theme and
 * window-style settings with defaults, shows an undecorated splash and calls
 * Commands.downloadVersione. A 5-second pause then runs program, which opens the main window and a
 * full-screen changelog, closes the splash, shows version dialogs when
 * Commands.strUltimaVersioneConf or strUltimaVersioneMon differ from the built-in "5" and "5.1",
 * deletes updater leftovers, and shows a one-time notice after an update. The static theme and
 * undecorated values are set in start and read by program and controlloUpdate; if program fails,
 * an error window or alert replaces it.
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
import javafx.scene.control.Alert;
import javafx.scene.control.DialogPane;
import javafx.scene.image.Image;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Duration;

/**
 * Classe Main del programma
 */
public class Main extends Application {

    /**
     * Set once in start and read by every window built later; theme and undecorated come from
     * Commands.leggiConfig, with defaults filled in by controlloProperties.
     */
    public static String theme, nameThemeCss, nameDialogCss, undecorated;
    /**
     * Only scuro is ever compared, so any theme value other than "dark" (including "light") gets
     * no stylesheet.
     */
    public static String chiaro = "light", scuro = "dark";
    /**
     * Static holder behind getStage; it stays null until the pause handler in start has run
     * setStage.
     */
    private static Stage st;

    @Override
    public void start(Stage primaryStage) throws IOException, InterruptedException, Exception {
        // Stores the canonical working directory under the key dirZCon through
        // Commands.scriviConfig before anything else is read.
        String current = new File(".").getCanonicalPath();
        Commands.scriviConfig("dirZCon", current);
        nameThemeCss = "dark-theme.css";
        nameDialogCss = "dialog.css";
        theme = Commands.leggiConfig("theme");
        undecorated = Commands.leggiConfig("undecorated");
        // Must run before the first theme.equals below, so later comparisons never meet a null
        // theme or undecorated.
        controlloProperties();
        Parent loadRoot = FXMLLoader.load(getClass().getResource("load.fxml"));
        Scene loadScene = new Scene(loadRoot);
        Stage loadStage = new Stage();
        if (theme.equals(scuro)){
            String themeCss = getClass().getResource(nameThemeCss).toExternalForm();
            loadScene.getStylesheets().add(themeCss);
        }
        // The splash is always undecorated; only the main window in program honours the
        // undecorated setting.
        loadStage.initStyle(StageStyle.UNDECORATED);
        loadStage.setScene(loadScene);
        loadStage.getIcons().add(new Image( ConfigIndexController.fileIcona));
        loadStage.show();        

        // Called synchronously on the JavaFX thread before the pause starts, so the splash stays
        // up while it runs.
        Commands.downloadVersione();
        PauseTransition delay = new PauseTransition();
        delay.setDuration(Duration.seconds(5));

        delay.setOnFinished(event -> loadStage.close());

        // This handler runs once, when the 5-second pause ends. It opens the real windows and
        // stores the splash stage, which program has already closed, as the value getStage
        // returns.
        delay.setOnFinished(event -> {
            try{
                program(loadStage);
                setStage(loadStage);
            } catch (IOException ex) {
                try{
                    loadStage.close();
                    Parent root = FXMLLoader.load(getClass().getResource("error.fxml"));
                    Scene errorScene = new Scene(root);
                    Stage errorStage = new Stage();
                    if (theme.equals(scuro)){
                        String themeCss = getClass().getResource(nameThemeCss).toExternalForm();
                        errorScene.getStylesheets().add(themeCss);
                    }
                    errorStage.initStyle(StageStyle.UNDECORATED);
                    errorStage.getIcons().add(new Image( ConfigIndexController.fileIcona));
                    errorStage.setScene(errorScene);
                    errorStage.show();
                } catch (IOException ex1) {
                    try{
                        loadStage.close();
                        Parent root = FXMLLoader.load(getClass().getResource("error.fxml"));
                        Scene errorScene = new Scene(root);
                        Stage errorStage = new Stage();
                        errorStage.initStyle(StageStyle.UNDECORATED);
                        if (theme.equals(scuro)){
                            String themeCss = getClass().getResource(nameThemeCss).toExternalForm();
                            errorScene.getStylesheets().add(themeCss);
                        }
                        errorStage.getIcons().add(new Image( ConfigIndexController.fileIcona));
                        errorStage.setScene(errorScene);
                        errorStage.show();
                    } catch (IOException ex2) {
                        Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex2);
                    }
                }
            } catch (URISyntaxException ex) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Ops! Qualcosa è andato storto");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stage.getIcons().add(new Image( ConfigIndexController.fileIcona));
                if (theme.equals(scuro)){
                    dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                dialogoAllerta.showAndWait();
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            }
        });
        delay.play();
    }

    /**
     *
     * @param stage viene preso lo stage
     */
    public void setStage(Stage stage){
        // Called from the pause handler with the splash stage.
        st = stage;
    }

    /**
     *
     * @return st
     */
    public static Stage getStage(){
        // Returns null if called before the pause handler has finished.
        return st;
    }

    /**
     * Richiama le varie classi e metodi per andare alla pagina principale della configurazione
     * @param loadStage viene preso lo stage
     * @throws java.io.IOException Eccezione delle classi "IOException" e "FXMLLoader"
     * @throws java.net.URISyntaxException Eccezione della classe "URI"
     */
    public void program(Stage loadStage) throws IOException, URISyntaxException {
        // Builds the main window; it is undecorated only when the setting is exactly the string
        // "true".
        Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigIndex.fxml"));
        Scene scene = new Scene(root);
        Stage stage = new Stage();
        if (undecorated.equals("true")) stage.initStyle(StageStyle.UNDECORATED);
        if (theme.equals(scuro)) {
            String themeCss = getClass().getResource(nameThemeCss).toExternalForm();
            scene.getStylesheets().add(themeCss);
        }
        stage.setTitle(Commands.titoloProgramma);
        stage.getIcons().add(new Image( ConfigIndexController.fileIcona));
        stage.setScene(scene); 
        stage.show();

        // The changelog window fills the primary screen's visual bounds, which leave out areas
        // such as a taskbar.
        Parent root1 = FXMLLoader.load(getClass().getResource("log.fxml"));
        root1.setFocusTraversable(true);
        Scene scene1 = new Scene(root1);
        Stage stage1 = new Stage();
        if (theme.equals(scuro)){
            String themeCss = getClass().getResource(nameThemeCss).toExternalForm();
            scene1.getStylesheets().add(themeCss);
        }
        Screen screen = Screen.getPrimary();
        Rectangle2D bounds = screen.getVisualBounds();
        stage1.setX(bounds.getMinX());
        stage1.setY(bounds.getMinY());
        stage1.setWidth(bounds.getWidth());
        stage1.setHeight(bounds.getHeight());
        stage1.setScene(scene1);
        stage1.setTitle("Changelog");
        stage1.getIcons().add(new Image( ConfigIndexController.fileIcona));
        stage1.show();

        // The splash is closed only after two other windows are showing, so JavaFX's default
        // implicit exit does not end the application when it closes.
        loadStage.close();

        // The check is plain string inequality, not an ordering: "6", "4" or any other value opens
        // versionZCon.fxml, and only "5" skips it.
        if (!Commands.strUltimaVersioneConf.equals("5")){
            Parent root3 = FXMLLoader.load(getClass().getResource("versionZCon.fxml"));
            Scene scene3 = new Scene(root3);
            Stage stage3 = new Stage();
            if (theme.equals(scuro)){
                String themeCss = getClass().getResource(nameThemeCss).toExternalForm();
                scene3.getStylesheets().add(themeCss);
            }
            stage3.initStyle(StageStyle.UNDECORATED);
            stage3.getIcons().add(new Image( ConfigIndexController.fileIcona));
            stage3.setScene(scene3);
            stage3.show();
        }

        // Same rule for the second version string, compared with "5.1".
        if (!Commands.strUltimaVersioneMon.equals("5.1")){
           Parent root4 = FXMLLoader.load(getClass().getResource("versionConbee.fxml"));
           Scene scene4 = new Scene(root4);
           Stage stage4 = new Stage();
           if (theme.equals(scuro)){
               String themeCss = getClass().getResource(nameThemeCss).toExternalForm();
               scene4.getStylesheets().add(themeCss);
           }
           stage4.initStyle(StageStyle.UNDECORATED);
           stage4.getIcons().add(new Image( ConfigIndexController.fileIcona));
           stage4.setScene(scene4);
           stage4.show();
        }

        // Removes updater artefacts and logs from the working directory when present; each delete
        // is attempted only if exists is true.
        File jar = new File("./ZConUpdater(win).jar");
        if (jar.exists()) jar.delete();

        File dir = new File("./ZConUpdate(win)");
        if (dir.exists()) dir.delete();

        File version = new File("./zigbee(win).version");
        if (version.exists()) version.delete();

        File autoStart = new File("./autoStart.bat");
        if (autoStart.exists()) autoStart.delete();

        File logZconW = new File("./logZConW.log");
        if (logZconW.exists()) logZconW.delete();

        File logZconB = new File("./logZConB.log");
        if (logZconB.exists()) logZconB.delete();

        // oldVersion.properties exists only after an update was started from the version dialog;
        // controlloUpdate runs only when the file has an oldVersion key.
        File prova = new File("./oldVersion.properties");
        if (prova.exists()){
            String versione = VersionZConController.leggiOldVersion("oldVersion");
            if (versione != null) controlloUpdate();
        }
    }

    /**
     * Main del programma
     * @param args Array di argomenti riceuti dall'esecuzione
     * @throws java.lang.InterruptedException Eccezione della classe "Thread"
     */
    public static void main(String[] args) throws InterruptedException{

        // Starts the JavaFX runtime, which calls start on the application thread; launch returns
        // only when the application exits.
        launch(args);
    }

    /**
     * Fills in missing or empty settings with the defaults light and true and writes them back so
     * later runs read them.
     */
    private void controlloProperties(){
        if (theme == null || theme.equals("")){
            Commands.scriviConfig("theme", "light");
            theme = "light";
        }
        if (undecorated == null || undecorated.equals("")){
            Commands.scriviConfig("undecorated", "true");
            undecorated = "true";
        }
    }

    /**
     * Controlla se c'è un vecchio aggiornamento e nel caso esegue un aviso all'utente
     * @throws IOException
     */
    public void controlloUpdate() throws IOException{
        // Example: the file holds "4", so 4 < 5 and the notice is shown; with "5" nothing happens
        // and the file is kept.
        String oldVersion = VersionZConController.leggiOldVersion("oldVersion");
        int oldValoreVersione = Integer.parseInt(oldVersion);
        // The built-in current version number, 5.
        int newVersion = Integer.parseInt("5");
        if (oldValoreVersione < newVersion){
            File logZconB = new File("./oldVersion.properties");
            // The marker file is deleted before the notice opens, so the notice appears once per
            // update.
            if (logZconB.exists()) logZconB.delete();

            Parent root = FXMLLoader.load(getClass().getResource("oldVersion.fxml"));
            Scene scene = new Scene(root);
            Stage stage = new Stage();
            if (theme.equals(scuro)){
                String themeCss = getClass().getResource(nameThemeCss).toExternalForm();
                scene.getStylesheets().add(themeCss);
            }
            stage.setTitle(Commands.titoloProgramma);
            stage.getIcons().add(new Image( ConfigIndexController.fileIcona));
            stage.setScene(scene);
            stage.show();
        }
    }
}
