/*
 * Starts the application in two phases. start shows an undecorated loading window from load.fxml
 * and calls Commands.downloadVersione, then waits five seconds. After the pause it runs program,
 * which opens the main configuration window and a full-screen changelog, closes the loading
 * window, and opens update prompts when the version strings held in Commands differ from the
 * built-in ones. An IOException from program swaps in an error window, and a URISyntaxException
 * shows an alert. The loading stage is kept in the static field st.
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
import javafx.scene.image.Image;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.util.Duration;

public class Main extends Application {
    /**
     * Static so other classes can read it through getStage. It holds the loading stage only after
     * program returns normally, and is null before then.
     */
    private static Stage st;
    @Override
    public void start(Stage primaryStage) throws IOException,InterruptedException,Exception {
        // Resolved relative to this class's package, so load.fxml must sit in the same resource
        // package.
        Parent root2 = FXMLLoader.load(getClass().getResource("load.fxml"));
        Scene scene2 = new Scene(root2);
        Stage stage2 = new Stage();
        stage2.initStyle(StageStyle.UNDECORATED);
        stage2.setScene(scene2);
        
        stage2.getIcons().add(new Image(ConfigIndexController.fileIcona));
        stage2.show();
        // Called before the pause is created. program later compares
        // Commands.strUltimaVersioneConf and strUltimaVersioneMon, after the pause has run.
        Commands.downloadVersione();
        PauseTransition delay = new PauseTransition();
        delay.setDuration(Duration.seconds(5));
        delay.setOnFinished( event -> stage2.close() );
        // The five-second delay keeps the loading window on screen. program closes that window
        // itself through its stage4 parameter, and the stage is stored only if program does not
        // throw.
        delay.setOnFinished( event -> {
            try{
                program(stage2);
                setStage(stage2);
            } catch (IOException ex) {      
                // Opens the error window in place of the main window. The inner catch tries the
                // same load once more and, if that fails too, only logs.
                try {
                    stage2.close();
                    Parent root8 = FXMLLoader.load(getClass().getResource("error.fxml"));
                    Scene scene8 = new Scene(root8);
                    Stage stage8 = new Stage();
                    stage8.initStyle(StageStyle.UNDECORATED);
                    stage8.getIcons().add(new Image(ConfigIndexController.fileIcona));
                    stage8.setScene(scene8);
                    stage8.show();
                } catch (IOException ex1) {
                    try {
                        stage2.close();
                        Parent root8 = FXMLLoader.load(getClass().getResource("error.fxml"));
                        Scene scene8 = new Scene(root8);
                        Stage stage8 = new Stage();
                        stage8.initStyle(StageStyle.UNDECORATED);
                        stage8.getIcons().add(new Image(ConfigIndexController.fileIcona));
                        stage8.setScene(scene8);
                        stage8.show();
                    } catch (IOException ex2) {
                        Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex2);
                    }
                    
                }
            } catch (URISyntaxException ex) {
                // Shows a generic error alert and logs the exception; no error window is opened on
                // this path.
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR,"Ops! Qualcosa è andato storto");
                dialogoAllerta.showAndWait();
                Logger.getLogger(Main.class.getName()).log(Level.SEVERE, null, ex);
            }
        });   
        delay.play();
       

    }

    public void setStage(Stage stage) {
        st = stage;
    }
    
    public static Stage getStage() {
        return st;
    }
    
    /**
     * stage4 is the loading window, which is closed once both the main and changelog windows are
     * showing.
     */
    public void program(Stage stage4) throws IOException, URISyntaxException{
        Parent root1 = FXMLLoader.load(getClass().getResource("ZigbeeConfigIndex.fxml"));
        Scene scene1 = new Scene(root1);
        Stage stage1 = new Stage();
        stage1.setScene(scene1);
        stage1.show();
        stage1.setTitle(Commands.titoloProgramma);
        stage1.getIcons().add(new Image(ConfigIndexController.fileIcona));
        
            Parent root = FXMLLoader.load(getClass().getResource("log.fxml"));
            root.setFocusTraversable(true);
            Scene scene = new Scene(root);
            Stage stage = new Stage();
            // Places and sizes the changelog stage to the primary screen's visual bounds, matching
            // LogController's text area.
            Screen screen= Screen.getPrimary();
            Rectangle2D bounds=screen.getVisualBounds();
            stage.setX(bounds.getMinX());
            stage.setY(bounds.getMinY());
            stage.setWidth(bounds.getWidth());
            stage.setHeight(bounds.getHeight());
            stage.setScene(scene);
            stage.setTitle("Changelog");
            stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
            stage.show();
            // Closed only after both new windows are shown, so an IOException from either FXML
            // load leaves it for start's handler to close.
            stage4.close();
            
        // Opens the configuration-program update prompt when the stored version is not "4", the
        // value VersionZConController shows as current. Any other string, older or newer, triggers
        // it.
        if(!Commands.strUltimaVersioneConf.equals("4")){
            Parent root6 = FXMLLoader.load(getClass().getResource("versionZCon.fxml"));
            Scene scene6 = new Scene(root6);
            Stage stage6 = new Stage();
            stage6.initStyle(StageStyle.UNDECORATED);
            stage6.getIcons().add(new Image(ConfigIndexController.fileIcona));
            stage6.setScene(scene6);
            stage6.show();
        }
        // Same check for the monitoring program against "5.0". The comparison is on strings, so
        // "5" also counts as different.
        if(!Commands.strUltimaVersioneMon.equals("5.0")){
            Parent root6 = FXMLLoader.load(getClass().getResource("versionConbee.fxml"));
            Scene scene6 = new Scene(root6);
            Stage stage6 = new Stage();
            stage6.initStyle(StageStyle.UNDECORATED);
            stage6.getIcons().add(new Image(ConfigIndexController.fileIcona));
            stage6.setScene(scene6);
            stage6.show();
        }  
        //elimino la versione del aggiornatore, l'aggiornatore e se c'era pure il download
        File jar = new File("./ZConUpdater(win).jar");
        // These paths resolve against the process's working directory, so the cleanup only finds
        // files when the program is started from the folder that holds them.
        if(jar.exists()==true){
            jar.delete();
        }
        File dir = new File("./ZConUpdate(win)");
        if(dir.exists()==true){
            dir.delete();
        }
        File version = new File("./zigbee(win).version");
        if(version.exists()==true){
            version.delete();
        }
    }

    public static void main(String[] args) throws InterruptedException {
        // launch creates the Application instance and calls start on the JavaFX application
        // thread.
        launch(args);
    }
    
}
