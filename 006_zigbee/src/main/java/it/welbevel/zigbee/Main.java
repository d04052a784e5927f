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
import javafx.scene.paint.Color;
import javafx.stage.Modality;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Duration;

/**
 * JavaFX entry point. The static fields hold the settings read from the properties file in
 * start(), and the other methods read them from there, so start() must fill them before any window
 * is built.
 */
public class Main extends Application {

    //variabili per scelta del tema
    //può avere valore "light" o "dark"
    public static String theme;
    public static String darkThemeCss;
    public static String lightThemeCss;

    //stylesheet per stage decorato
    public static String darkThemeBase;
    public static String lightThemeBase;
    public static String dialogDarkCss;
    public static String dialogLightCss;

    //variabile che indica quale finestra usare
    //può avere valore "true" o "false"
    public static String undecorated;  //false (base)   true (undecorated)

    //variabile option mail
    public static String mail;

    //valori possibili del tema
    public static String chiaro = "light";
    /**
     * Themes are matched with equals against these two values. Any other value in the properties
     * file gets no stylesheet, because only null or empty values are replaced with defaults.
     */
    public static String scuro = "dark";

    //usato in fase di sviluppo
    //default 0
    public static int debug = 0;
    //nome file immagine da usare come icona dell'applicazione
    public static String fileIcona = "img/ZigbeeConfig.png";

    //usato per salvare lo stage
    private static Stage currentStage;

    @Override
    public void start(Stage primaryStage) throws IOException, InterruptedException, Exception {
        //salvo nel file di properties il percorso della cartella
        String current = new java.io.File(".").getCanonicalPath();
        // Stores the canonical path of the working directory under "dirZCon". The relative paths
        // deleted in program() resolve against this same directory.
        Commands.scriviConfig("dirZCon", current);

        //nomi dei css da usare
        darkThemeCss = "dark-theme.css";
        lightThemeCss = "light-theme.css";

        //css per stage decorato
        darkThemeBase = "dark-theme-base.css";
        lightThemeBase = "light-theme-base.css";

        dialogDarkCss = "dialogDark.css";
        dialogLightCss = "dialogLight.css";

        //se presente nel file di properties leggo quali finestra usare
        theme = Commands.leggiConfig("theme");
        // Any of these three can be null or empty when the key is absent. controlloProperties()
        // must run before the first theme.equals or undecorated.equals call, or those calls throw
        // NullPointerException.
        undecorated = Commands.leggiConfig("undecorated");
        mail = Commands.leggiConfig("mail");

        //controllo se variabile vuota
        controlloProperties();

        // Any non-zero debug value skips the splash, the 5-second delay, the changelog, the
        // version dialogs and the leftover-file cleanup, and opens the main window directly.
        if (debug == 0) {
            //primo stage caricamento applicazione
            Parent rootS = FXMLLoader.load(getClass().getResource("load.fxml"));
            Scene sceneS = new Scene(rootS);

            //dichiaro lo stage
            Stage stageS = new Stage();

            //assegnazione CSS
            if (theme.equals(scuro)) {
                String css1 = this.getClass().getResource(darkThemeCss).toExternalForm();
                sceneS.getStylesheets().add(css1);
            }
            if (theme.equals(chiaro)) {
                String css1 = this.getClass().getResource(lightThemeCss).toExternalForm();
                sceneS.getStylesheets().add(css1);
            }

            // initStyle must be called before show(). The TRANSPARENT stage and the transparent
            // scene fill together leave only the styled FXML content visible.
            stageS.initStyle(StageStyle.TRANSPARENT);
            sceneS.setFill(Color.TRANSPARENT);

            stageS.setScene(sceneS);
            stageS.getIcons().add(new Image(fileIcona));
            stageS.show();

            //richiamo download versione
            Commands.downloadVersione();

            // A timer rather than a sleep, so start() returns and the splash stays responsive. The
            // handler runs on the JavaFX thread 5 seconds after play().
            PauseTransition delay = new PauseTransition();
            delay.setDuration(Duration.seconds(5));

            //cosa fare al termine del tempo
            delay.setOnFinished(event -> stageS.close());

            //cambio finestra
            delay.setOnFinished(event -> {
                try {
                    program(stageS);
                    // currentStage is set to the splash stage passed in, and only when program()
                    // returns normally. After a failed start, getStage() keeps returning whatever
                    // was stored before, initially null.
                    setStage(stageS);
                } catch (IOException ex) {
                    // If program() fails with IOException, the splash is closed and error.fxml is
                    // shown instead, so the user is left with a visible window.
                    try {
                        stageS.close();
                        //popolo l'oggetto "rootE"con file xml della nuova finestra
                        Parent rootE = FXMLLoader.load(getClass().getResource("error.fxml"));
                        //dichiaro la scena relativa alla finestra corrente
                        Scene sceneE = new Scene(rootE);
                        //dichiaro il nuovo stage
                        Stage stageE = new Stage();

                        //assegnazione Css
                        if (theme.equals(scuro)) {
                            String css1 = this.getClass().getResource(darkThemeCss).toExternalForm();
                            sceneE.getStylesheets().add(css1);
                        }
                        if (theme.equals(chiaro)) {
                            String css1 = this.getClass().getResource(lightThemeCss).toExternalForm();
                            sceneE.getStylesheets().add(css1);
                        }

                        //nascondo le decorazioni della finestra
                        stageE.initStyle(StageStyle.TRANSPARENT);
                        //rendo trasparente lo sfondo della finestra
                        sceneE.setFill(Color.TRANSPARENT);

                        //aggiungo icona al titolo dello stage
                        stageE.getIcons().add(new Image(fileIcona));

                        stageE.setScene(sceneE);
                        //mostro la nuova finestra
                        stageE.show();
                    } catch (IOException exeption) {
                        // Second attempt to show error.fxml after the first attempt failed. If
                        // this one also fails, the error is only logged.
                        try {
                            stageS.close();
                            //popolo l'oggetto "rootE"con file xml della nuova finestra
                            Parent rootE = FXMLLoader.load(getClass().getResource("error.fxml"));
                            //dichiaro la scena relativa alla finestra corrente
                            Scene sceneE = new Scene(rootE);

                            //dichiaro il nuovo stage
                            Stage stageE = new Stage();
                            //nascondo le decorazioni della finestra
                            stageE.initStyle(StageStyle.UNDECORATED);
                            //assegnazione CSS
                            if (theme.equals(scuro)) {
                                String css1 = this.getClass().getResource(darkThemeCss).toExternalForm();
                                sceneE.getStylesheets().add(css1);
                            }
                            if (theme.equals(chiaro)) {
                                String css1 = this.getClass().getResource(lightThemeCss).toExternalForm();
                                sceneE.getStylesheets().add(css1);
                            }
                            //nascondo le decorazioni della finestra
                            stageE.initStyle(StageStyle.TRANSPARENT);
                            //rendo trasparente lo sfondo della finestra
                            sceneE.setFill(Color.TRANSPARENT);

                            //aggiungo icona al titolo dello stage
                            stageE.getIcons().add(new Image(fileIcona));

                            stageE.setScene(sceneE);
                            //mostro la nuova finestra
                            stageE.show();
                        } catch (IOException exep) {
                            // Last fallback: nothing is shown here, and the splash has already
                            // been closed above.
                            Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, exep);
                        }
                    }
                } catch (URISyntaxException ex) {
                    // Here the splash stage is not closed, unlike in the IOException branch.
                    Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Ops! Qualcosa è andato storto");
                    //dichiaro il panel per il dialog
                    DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    //prendo lo stage del dialog
                    Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                    //aggiungo icona al titolo dello stage dialog
                    stageD.getIcons().add(new Image(fileIcona));

                    //aggiungo css al dialog
                    if (theme.equals(scuro)) {
                        dialogPane.getStylesheets().add(getClass().getResource(dialogDarkCss).toExternalForm());
                        // The "myDialog" style class is added only together with a matching dialog
                        // stylesheet. Any other theme value leaves the alert with the default
                        // look.
                        dialogPane.getStyleClass().add("myDialog");
                    }
                    if (theme.equals(chiaro)) {
                        dialogPane.getStylesheets().add(getClass().getResource(dialogLightCss).toExternalForm());
                        dialogPane.getStyleClass().add("myDialog");
                    }
                    //nascondo le decorazioni della finestra
                    stageD.initStyle(StageStyle.TRANSPARENT);
                    //rendo trasparente lo sfondo della finestra
                    stageD.getScene().setFill(Color.TRANSPARENT);

                    dialogoAllerta.showAndWait();
                    Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
                }
            });

            delay.play();
        } else {
            //popolo l'oggetto "root"con file xml della nuova finestra
            Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigIndex.fxml"));
            //dichiaro la scena relativa alla finestra corrente
            Scene scene = new Scene(root);
            //dichiaro il nuovo stage
            Stage stage = new Stage();

            // undecorated is compared as a string. Only "true" and "false" are handled, and any
            // other value leaves a decorated stage with no stylesheet.
            if (undecorated.equals("true")) {
                //assegnazione CSS undecorated
                if (theme.equals(chiaro)) {
                    String css = this.getClass().getResource(lightThemeCss).toExternalForm();
                    scene.getStylesheets().add(css);

                    //nascondo le decorazioni della finestra
                    stage.initStyle(StageStyle.TRANSPARENT);
                    //rendo trasparente lo sfondo della finestra
                    scene.setFill(Color.TRANSPARENT);
                }
                if (theme.equals(scuro)) {
                    String css = this.getClass().getResource(darkThemeCss).toExternalForm();
                    scene.getStylesheets().add(css);

                    //nascondo le decorazioni della finestra
                    stage.initStyle(StageStyle.TRANSPARENT);
                    //rendo trasparente lo sfondo della finestra
                    scene.setFill(Color.TRANSPARENT);
                }
            }

            // Decorated stages use the "-base" stylesheets and keep the platform window frame, so
            // no TRANSPARENT style is set here.
            if (undecorated.equals("false")) {
                //assegnazione CSS base
                if (theme.equals(chiaro)) {
                    String css1 = this.getClass().getResource(lightThemeBase).toExternalForm();
                    scene.getStylesheets().add(css1);
                }
                if (theme.equals(scuro)) {
                    String css1 = this.getClass().getResource(darkThemeBase).toExternalForm();
                    scene.getStylesheets().add(css1);
                }
            }

            stage.setTitle(Commands.titoloProgramma);
            stage.getIcons().add(new Image(fileIcona));
            stage.setScene(scene);
            stage.show();
        }
    }

    /**
     * imposto lo stage
     */
    public void setStage(Stage stage) {
        currentStage = stage;
    }

    /**
     * prendo lo stage
     */
    public static Stage getStage() {
        return currentStage;
    }

    /**
     * rimpiazzo la finestra di caricamento con quella vera e propria
     * @param stageS finestra di caricamento da chiudere
     * @throws IOException
     * @throws URISyntaxException
     */
    public void program(Stage stageS) throws IOException, URISyntaxException {
        //popolo l'oggetto "root"con file xml della nuova finestra
        Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigIndex.fxml"));
        //dichiaro la scena relativa alla finestra corrente
        Scene scene = new Scene(root);
        //dichiaro il nuovo stage
        Stage stage = new Stage();

        if (undecorated.equals("true")) {
            //assegnazione CSS undecorated
            if (theme.equals(chiaro)) {
                String css = this.getClass().getResource(lightThemeCss).toExternalForm();
                scene.getStylesheets().add(css);

                //nascondo le decorazioni della finestra
                stage.initStyle(StageStyle.TRANSPARENT);
                //rendo trasparente lo sfondo della finestra
                scene.setFill(Color.TRANSPARENT);
            }
            if (theme.equals(scuro)) {
                String css = this.getClass().getResource(darkThemeCss).toExternalForm();
                scene.getStylesheets().add(css);

                //nascondo le decorazioni della finestra
                stage.initStyle(StageStyle.TRANSPARENT);
                //rendo trasparente lo sfondo della finestra
                scene.setFill(Color.TRANSPARENT);
            }
        }

        if (undecorated.equals("false")) {
            //assegnazione CSS base
            if (theme.equals(chiaro)) {
                String css1 = this.getClass().getResource(lightThemeBase).toExternalForm();
                scene.getStylesheets().add(css1);
            }
            if (theme.equals(scuro)) {
                String css1 = this.getClass().getResource(darkThemeBase).toExternalForm();
                scene.getStylesheets().add(css1);
            }
        }

        // The main window and the changelog are shown before the splash is closed further down.
        // With JavaFX's default implicit exit, closing the last open window first would end the
        // application.
        stage.setTitle(Commands.titoloProgramma);
        stage.getIcons().add(new Image(fileIcona));
        stage.setScene(scene);
        stage.show();

        //apro finestra changelog
        Parent rootC = FXMLLoader.load(getClass().getResource("log.fxml"));
        // Lets the changelog root itself take keyboard focus when the window opens.
        rootC.setFocusTraversable(true);

        Scene sceneC = new Scene(rootC);
        Stage stageC = new Stage();

        //assegnazione CSS
        if (theme.equals(scuro)) {
            String css1 = this.getClass().getResource(darkThemeCss).toExternalForm();
            sceneC.getStylesheets().add(css1);
        }
        if (theme.equals(chiaro)) {
            String css1 = this.getClass().getResource(lightThemeCss).toExternalForm();
            sceneC.getStylesheets().add(css1);
        }

        //dimensione della finestra a tutto schermo preso dall'oggetto screen
        Screen screen = Screen.getPrimary();
        // getVisualBounds excludes areas such as the taskbar. The changelog is sized to fill the
        // usable area of the primary screen, not the full screen size.
        javafx.geometry.Rectangle2D bounds = screen.getVisualBounds();

        stageC.setX(bounds.getMinX());
        stageC.setY(bounds.getMinY());
        stageC.setWidth(bounds.getWidth());
        stageC.setHeight(bounds.getHeight());

        stageC.setScene(sceneC);
        stageC.setTitle("Changelog");
        stageC.getIcons().add(new Image(fileIcona));
        //mostro la nuova finestra
        stageC.show();

        //chiudo finestra load
        stageS.close();

        //controllo version ZigBee ZCon
        if (!Commands.strUltimaVersioneConf.equals("6")) {
            //apro dialog versione ZigBee ZCon
            //popolo l'oggetto "root"con file xml della nuova finestra
            Parent rootV = FXMLLoader.load(getClass().getResource("versionZCon.fxml"));
            //dichiaro la scena relativa alla finestra corrente
            Scene sceneV = new Scene(rootV);
            //dichiaro il nuovo stage
            Stage stageV = new Stage();
            //assegnazione Css
            if (theme.equals(scuro)) {
                String css = this.getClass().getResource(darkThemeCss).toExternalForm();
                sceneV.getStylesheets().add(css);

                //nascondo le decorazioni della finestra
                stageV.initStyle(StageStyle.TRANSPARENT);
                //rendo trasparente lo sfondo della finestra
                sceneV.setFill(Color.TRANSPARENT);
            }
            if (theme.equals(chiaro)) {
                String css = this.getClass().getResource(lightThemeCss).toExternalForm();
                sceneV.getStylesheets().add(css);

                //nascondo le decorazioni della finestra
                stageV.initStyle(StageStyle.TRANSPARENT);
                //rendo trasparente lo sfondo della finestra
                sceneV.setFill(Color.TRANSPARENT);
            }
            //aggiungo icona al titolo dello stage
            stageV.getIcons().add(new Image(fileIcona));

            stageV.setScene(sceneV);
            //mostro la nuova finestra
            stageV.show();
        }

        //controllo version ZigBee Conbee
        if (!Commands.strUltimaVersioneMon.equals("5.2")) {
            //apro dialog versione ZigBee Conbee
            //popolo l'oggetto "root"con file xml della nuova finestra
            Parent rootV = FXMLLoader.load(getClass().getResource("versionConbee.fxml"));
            //dichiaro la scena relativa alla finestra corrente
            Scene sceneV = new Scene(rootV);
            //dichiaro il nuovo stage
            Stage stageV = new Stage();
            //assegnazione Css
            if (theme.equals(scuro)) {
                String css = this.getClass().getResource(darkThemeCss).toExternalForm();
                sceneV.getStylesheets().add(css);

                //nascondo le decorazioni della finestra
                stageV.initStyle(StageStyle.TRANSPARENT);
                //rendo trasparente lo sfondo della finestra
                sceneV.setFill(Color.TRANSPARENT);
            }
            if (theme.equals(chiaro)) {
                String css = this.getClass().getResource(lightThemeCss).toExternalForm();
                sceneV.getStylesheets().add(css);

                //nascondo le decorazioni della finestra
                stageV.initStyle(StageStyle.TRANSPARENT);
                //rendo trasparente lo sfondo della finestra
                sceneV.setFill(Color.TRANSPARENT);
            }
            //aggiungo icona al titolo dello stage
            stageV.getIcons().add(new Image(fileIcona));

            stageV.setScene(sceneV);
            //mostro la nuova finestra
            stageV.show();
        }

        //cancello files inutili in avvio
        //cancello file ZConUpdater(win).jar
        File fileUpd = new File("./ZConUpdater(win).jar");
        // Leftover files in the working directory are removed on every start. The boolean returned
        // by delete() is ignored, so a file that cannot be removed is retried on the next start.
        if (fileUpd.exists()) {
            fileUpd.delete();
        }
        //cancello cartella ZConUpdate(win)
        File cartUpd = new File("./ZConUpdate(win)");
        if (cartUpd.exists()) {
            // File.delete removes a directory only when it is empty. A non-empty folder with this
            // name stays in place.
            cartUpd.delete();
        }
        //cancello file zigbee(win).version
        File verUpd = new File("./zigbee(win).version");
        if (verUpd.exists()) {
            verUpd.delete();
        }
        //cancello file autoStart.bat
        File AutoStart = new File("./autoStart.bat");
        if (AutoStart.exists()) {
            AutoStart.delete();
        }
        //cancello file ZConAutoStart.jar
        File ZConAutoStart = new File("./ZConAutoStart.jar");
        if (ZConAutoStart.exists()) {
            ZConAutoStart.delete();
        }
        //cancello file di log ZCon "logZConW.log"
        File logZconW = new File("./logZConW.log");
        if (logZconW.exists()) {
            logZconW.delete();
        }
        //cancello file di log ZCon "logZConB.log"
        File logZconB = new File("./logZConB.log");
        if (logZconB.exists()) {
            logZconB.delete();
        }

        File prova = new File("./oldVersion.properties");

        // controlloUpdate() runs only if the file exists and leggiOldVersion returns a non-null
        // value. It reads the same key again itself.
        if (prova.exists()) {
            String versione = VersionZConController.leggiOldVersion("oldVersion");
            if (versione != null) {
                controlloUpdate();
            }
        }
    }

    public static void main(String[] args) throws InterruptedException {
        launch(args);
    }

    /**
     * controllo se ad un parametro non è stato assegnato un valore
     */
    private void controlloProperties() {
        //controllo valore theme
        if (theme == null || theme.equals("")) {
            // Defaults are written back to the properties file, so the next start reads them
            // instead of empty values. For example, a missing theme becomes "light" and a missing
            // undecorated becomes "true".
            Commands.scriviConfig("theme", "light");
            theme = "light";
        }
        //controllo valore undecorated
        if (undecorated == null || undecorated.equals("")) {
            Commands.scriviConfig("undecorated", "true");
            undecorated = "true";
        }
        //controllo valore mail
        if (mail == null || mail.equals("")) {
            Commands.scriviConfig("mail", "true");
            mail = "true";
        }
    }

    /**
     * controllo la versione precedente installata
     * @throws IOException
     */
    public void controlloUpdate() throws IOException {
        //controllo versione precedente
        String oldVersion = VersionZConController.leggiOldVersion("oldVersion");
        // The stored value must be a plain integer. Content such as "5.2" throws
        // NumberFormatException, a runtime exception that neither this method nor the catch blocks
        // in start() handle.
        int oldValoreVersione = Integer.parseInt(oldVersion);
        // The current version number, 6. The literal "6" compared against strUltimaVersioneConf in
        // program() has the same value.
        int newVersion = Integer.parseInt("6");

        // For example, a stored "5" gives 5 < 6, so the file is removed and the notice opens. A
        // stored "6" or higher does nothing and keeps the file, so this check repeats on every
        // start.
        if (oldValoreVersione < newVersion) {
            //cancello old version
            File logZconB = new File("./oldVersion.properties");
            // The file is deleted before the window opens, so the old-version notice appears only
            // once, even if the window fails to load.
            if (logZconB.exists()) {
                logZconB.delete();
            }

            //apro finestra oldVersion
            Parent rootC = FXMLLoader.load(getClass().getResource("oldVersion.fxml"));

            Scene sceneC = new Scene(rootC);
            Stage stageC = new Stage();
            //assegnazione Css
            if (theme.equals(scuro)) {
                String css = this.getClass().getResource(darkThemeCss).toExternalForm();
                sceneC.getStylesheets().add(css);
            }
            if (theme.equals(chiaro)) {
                String css = this.getClass().getResource(lightThemeCss).toExternalForm();
                sceneC.getStylesheets().add(css);
            }

            //nascondo le decorazioni della finestra
            stageC.initStyle(StageStyle.TRANSPARENT);
            //rendo trasparente lo sfondo della finestra
            sceneC.setFill(Color.TRANSPARENT);
            //blocco le altre finestre dell'applicazione finché questa è aperta
            stageC.initModality(Modality.APPLICATION_MODAL);

            stageC.setTitle(Commands.titoloProgramma);
            stageC.getIcons().add(new Image(fileIcona));
            stageC.setScene(sceneC);
            // show() does not wait for the window to close. The modality set above only blocks
            // input to the other application windows.
            stageC.show();
        }
    }
}
