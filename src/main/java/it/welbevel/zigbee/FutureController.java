/*
 * Shows a themed log page fetched from a remote server in a WebView. initialize picks one of two
 * file names by Main.theme, downloads that file into the working directory, joins its lines into
 * one string and loads it as page content. Failures are reported according to Main.showError:
 * either through the shared error dialog, after storing a title and stack trace through
 * Commands.scriviConfigError, or through a blocking JavaFX Alert. Every way of closing the window
 * hides it and deletes both local copies: the button, the key handler or Escape.
 */
package it.welbevel.zigbee;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.sql.SQLException;
import java.util.ResourceBundle;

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
import javafx.scene.control.DialogPane;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.Screen;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class FutureController implements Initializable {

    @FXML
    private Button close;
    @FXML
    private WebView webView;
    /**
     * Local names of the light and dark logs. They are set at the start of initialize and reused
     * for the download address, the read and the cleanup, so all three agree.
     */
    private String nomeFileW;
    private String nomeFileB;
    @FXML
    private Pane Pane;

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        Pane.getStyleClass().add("Pane");

        // Dark theme only: an inline background color overrides the style class added above.
        if (Main.theme.equals(Main.scuro)) {

            Pane.setStyle("-fx-background-color: #373e43;");
        }

        try {

            nomeFileW = "logFutureW.log";
            nomeFileB = "logFutureB.log";
            String log = "";

            // One branch runs for the light or dark theme. For any other Main.theme value nothing
            // is downloaded and log stays empty, so the WebView loads an empty page. The download
            // must come before the read, since readFileWhite opens the file that downloadLogWhite
            // writes.
            if (Main.theme.equals(Main.chiaro)) {

                downloadLogWhite();
                log = readFileWhite();

            }
            if (Main.theme.equals(Main.scuro)) {

                downloadLogDark();
                log = readFileDark();

            }

            Screen screen = Screen.getPrimary();
            screen.getVisualBounds();

            WebEngine webEngine = webView.getEngine();

            // loadContent treats the joined string as HTML markup, not as an address to fetch.
            webEngine.loadContent(log);

        } catch (Exception ex) {

            
            
            // Debug path: the title and full stack trace are stored for DialogErrorDebugController
            // and DettagliErrorDialogController to read back, then their dialog is opened always
            // on top.
            if (Main.showError) {

                try {
                    
                    // Setting this shared flag makes the debug dialog's close button call
                    // System.exit. It also selects the title variant warning that the application
                    // will close.
                    Main.closeAppError = true;

                    String stacktrace = ExceptionUtils.getStackTrace(ex);
                                        
                    if (Main.closeAppError) {
                        
                        // new Exception().getStackTrace()[0] is the frame where that Exception is
                        // built. The title therefore reads, one item per line, "Classe:
                        // it.welbevel.zigbee.FutureController", "Metodo: initialize", then the
                        // source line of this statement.
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber()
                                + "\nQuesto errore chiuderà l'applicazione");
                        
                    } else {
                        
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                        
                    }
                    
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene = new Scene(loader.load());
                    Stage stage = new Stage();

                    if (Main.theme.equals(Main.chiaro)) {

                        String cssLight = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene.getStylesheets().add(cssLight);
                        stage.initStyle(StageStyle.TRANSPARENT);
                        scene.setFill(Color.TRANSPARENT);

                    }
                    if (Main.theme.equals(Main.scuro)) {

                        String cssDark = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene.getStylesheets().add(cssDark);
                        stage.initStyle(StageStyle.TRANSPARENT);
                        scene.setFill(Color.TRANSPARENT);
                    }

                    stage.getIcons().add(new Image(Main.fileIcona));
                    stage.setScene(scene);
                    stage.setAlwaysOnTop(true);
                    stage.show();

                } catch (Exception f) {
                    f.printStackTrace();
                }

            } else {

                // Outside debug mode the stack trace goes to standard error, and the user gets a
                // generic Alert saying the server is offline or the file was not found.
                ex.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Server OFFLINE oppure FILE non trovato\n"
                        + " Non riesco a caricare la schermata riprova più tardi");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                // The Alert's window is reached through its DialogPane's scene to set the icon and
                // transparency. initStyle is accepted because the alert has not been shown yet.
                Stage stage = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stage.getIcons().add(new Image(Main.fileIcona));

                if (Main.theme.equals(Main.scuro)) {

                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }

                if (Main.theme.equals(Main.chiaro)) {

                    dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                
                stage.initStyle(StageStyle.TRANSPARENT);
                dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
                // showAndWait blocks initialize until the alert is dismissed.
                dialogoAllerta.showAndWait();

            }
            
        }

    }

    /**
     * Joins all lines of the light-theme log with single spaces, dropping line breaks: "<html>",
     * "<body>hi</body>", "</html>" give "<html> <body>hi</body> </html>". While the result is
     * still empty, a line replaces it instead of being appended, so leading blank lines add no
     * space. An empty file yields "". The path is relative to the working directory, where
     * downloadLogWhite saved the file.
     */
    private String readFileWhite() throws FileNotFoundException, IOException {

        BufferedReader reader = new BufferedReader(new FileReader(nomeFileW));
        String line = reader.readLine();
        String prova = "";
        while (line != null) {

            if (!prova.equals("")) {

                if (line != null) {

                    prova += " " + line;

                }

            } else {

                prova = line;

            }

            line = reader.readLine();
        }

        reader.close();
        return prova;
    }

    /**
     * Same joining as readFileWhite, applied to nomeFileB.
     */
    private String readFileDark() throws FileNotFoundException, IOException {

        BufferedReader reader = new BufferedReader(new FileReader(nomeFileB));
        String line = reader.readLine();
        String prova = "";
        while (line != null) {

            if (!prova.equals("")) {

                if (line != null) {

                    prova += " " + line;

                }

            } else {

                prova = line;

            }

            line = reader.readLine();

        }

        reader.close();
        return prova;
    }

    /**
     * Copies the light-theme log from the remote server to ./ plus nomeFileW, overwriting any
     * earlier copy; transferFrom with Long.MAX_VALUE as count copies until the stream ends. Errors
     * are handled here and not rethrown. If the download fails and no earlier copy exists, the
     * following readFileWhite throws FileNotFoundException, which initialize's catch then reports.
     */
    public void downloadLogWhite() throws SQLException, ClassNotFoundException, MalformedURLException, IOException {

        try {
            
            URL website = new URL("https://www.updates.example/zigbee/file/logFuture/" + nomeFileW);
            ReadableByteChannel rbc = Channels.newChannel(website.openStream());
            FileOutputStream fos = new FileOutputStream("./" + nomeFileW);
            fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
            rbc.close();
            fos.close();
            
        } catch (Exception e) {
            
            // Same reporting as in initialize; the title built here names downloadLogWhite as the
            // method.
            if (Main.showError) {

                try {
                    
                    Main.closeAppError = true;

                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    
                    if (Main.closeAppError) {
                        
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber()
                                + "\nQuesto errore chiuderà l'applicazione");
                        
                    } else {
                        
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                        
                    }
                   
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene = new Scene(loader.load());
                    Stage stage = new Stage();

                    if (Main.theme.equals(Main.chiaro)) {

                        String cssLight = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene.getStylesheets().add(cssLight);
                        stage.initStyle(StageStyle.TRANSPARENT);
                        scene.setFill(Color.TRANSPARENT);

                    }
                    if (Main.theme.equals(Main.scuro)) {

                        String cssDark = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene.getStylesheets().add(cssDark);
                        stage.initStyle(StageStyle.TRANSPARENT);
                        scene.setFill(Color.TRANSPARENT);
                    }

                    stage.getIcons().add(new Image(Main.fileIcona));
                    stage.setScene(scene);
                    stage.setAlwaysOnTop(true);
                    stage.show();

                } catch (Exception f) {
                    f.printStackTrace();
                }

            } else {

                e.printStackTrace();

            }
            
        }
               
    }

    /**
     * Dark-theme counterpart of downloadLogWhite: it saves to ./ plus nomeFileB and handles errors
     * the same way.
     */
    public void downloadLogDark() throws SQLException, ClassNotFoundException, MalformedURLException, IOException {

        try {
            URL website = new URL("https://www.updates.example/zigbee/file/logFuture/" + nomeFileB);
            ReadableByteChannel rbc = Channels.newChannel(website.openStream());
            FileOutputStream fos = new FileOutputStream("./" + nomeFileB);
            fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);
            rbc.close();
            fos.close();
        } catch (Exception e) {
            
            if (Main.showError) {

                try {
                    
                    Main.closeAppError = true;

                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    
                    if (Main.closeAppError) {
                        
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber()
                                + "\nQuesto errore chiuderà l'applicazione");
                        
                    } else {
                        
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                        
                    }                    
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene = new Scene(loader.load());
                    Stage stage = new Stage();

                    if (Main.theme.equals(Main.chiaro)) {

                        String cssLight = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene.getStylesheets().add(cssLight);
                        stage.initStyle(StageStyle.TRANSPARENT);
                        scene.setFill(Color.TRANSPARENT);

                    }
                    if (Main.theme.equals(Main.scuro)) {

                        String cssDark = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        scene.getStylesheets().add(cssDark);
                        stage.initStyle(StageStyle.TRANSPARENT);
                        scene.setFill(Color.TRANSPARENT);
                    }

                    stage.getIcons().add(new Image(Main.fileIcona));
                    stage.setScene(scene);
                    stage.setAlwaysOnTop(true);
                    stage.show();

                } catch (Exception f) {
                    f.printStackTrace();
                }

            } else {

                e.printStackTrace();

            }

        }

    }

    /**
     * Hides the window on whichever key event the FXML binds here, then deletes the downloaded
     * logs using the field names set by initialize.
     */
    @FXML
    private void chiudiFinestra(KeyEvent event) {
        ((Node) (event.getSource())).getScene().getWindow().hide();
        deleteLogFuture();
    }

    @FXML
    private void close(ActionEvent event) {
        ((Node) (event.getSource())).getScene().getWindow().hide();
        deleteLogFuture();

    }

    /**
     * Deletes both theme files, not only the one just downloaded, so a copy left by the other
     * theme is removed too. A missing file is skipped, and a failed delete only makes File.delete
     * return false.
     */
    private void deleteLogFuture() {
        File logFutureW = new File("./" + nomeFileW);
        if (logFutureW.exists()) {
            logFutureW.delete();
        }

        File logFutureB = new File("./" + nomeFileB);
        if (logFutureB.exists()) {
            logFutureB.delete();
        }

    }

    @FXML
    private void keyPressed(KeyEvent event) {
        
        // Only the key held in Commands.escape closes the window; other keys are ignored here.
        if (event.getCode() == Commands.escape) {
            
            exit(event);
            
        }
        
    }

    /**
     * Close path for keyPressed, with the same steps as close and chiudiFinestra.
     */
    private void exit(Event event) {
        ((Node) (event.getSource())).getScene().getWindow().hide();
        deleteLogFuture();
        
    }
    
}
