/*
 * Shows a log file fetched from a server inside a WebView sized to the primary screen. On
 * initialize, Main.theme picks one of two file names. The matching download method copies the
 * remote file, whose path depends on Main.sistemaOperativo, into the working directory. The
 * matching read method joins its lines into one string, which is loaded into the WebView before
 * both local copies are deleted. Pressing the key equal to Commands.escape hides the window and
 * deletes the files again. Failures open a themed dialog built from DialogErrorDebug.fxml, or,
 * when Main.showError is false, print the stack trace and may show a plain alert.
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

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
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

/** Classe che controlla la schermata del log
 * 
 */
public class LogController implements Initializable
{
    //Id
    @FXML
    private Pane pane;
    
    /**
     * Receives the joined log text through WebEngine.loadContent, which treats it as HTML by
     * default, so any markup in the log is rendered rather than shown literally.
     */
    @FXML
    private WebView webView;
    
    /**
     * Light-theme file name, used both as the last segment of the download URL and as the local
     * file name; it is set at the start of initialize, before any download, read or delete uses
     * it.
     */
    private String nomeFileW;
    /**
     * Dark-theme counterpart of nomeFileW, used the same way by downloadLogDark, readFileDark and
     * deleteLogFuture.
     */
    private String nomeFileB;
    
    /** Metodo che viene utilizzato per inizializzare l'oggetto 
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) 
    {
        try
        {
            // These names must be assigned before the download and read calls below, which build
            // paths from them.
            nomeFileW = "logZConW.log";
            nomeFileB = "logZConB.log";
            String log = "";
            
            // If Main.theme matches neither Main.chiaro nor Main.scuro, no download happens, log
            // stays empty and the WebView shows a blank page.
            if(Main.theme.equals(Main.chiaro))
            {
                // The download catches its own exceptions, so a failed download surfaces here only
                // if the read below finds no file and FileReader throws FileNotFoundException into
                // the catch of initialize.
                downloadLogWhite();
                
                log = readFileWhite(); 
            }
            
            if(Main.theme.equals(Main.scuro))
            {
                downloadLogDark();
                
                log = readFileDark(); 
            }
            
            // Visual bounds exclude areas such as taskbars; for example, a visual height of 1040
            // gives a minimum WebView height of 1005 after subtracting 35.
            Screen screen = Screen.getPrimary();
            Rectangle2D bounds = screen.getVisualBounds();

            webView.setMinHeight(bounds.getHeight() - 35);
            webView.setMinWidth(bounds.getWidth());
           
            WebEngine webEngine = webView.getEngine();
            
            // loadContent receives the string itself, so the local files are no longer needed once
            // this call returns and can be deleted below.
            webEngine.loadContent(log);
            
            // "./" plus the same names points at the working-directory files the download methods
            // wrote.
            File logZconW = new File("./logZConW.log");
            
            if(logZconW.exists())
            {
                logZconW.delete();
            }
            
            File logZconB = new File("./logZConB.log");
            
            if(logZconB.exists())
            {
                logZconB.delete();
            }
            
        }
        catch(Exception ex)
        {
            if(Main.showError == true)
            {
                try
                {
                    // closeAppError is set just before it is tested, so the title below always
                    // takes the form that ends with the closing warning.
                    Main.closeAppError = true;

                    String stacktrace = ExceptionUtils.getStackTrace(ex);
                    
                    if(Main.closeAppError == true)
                    {
                        // The top frame of a freshly built Exception is the method that builds it,
                        // so the title names this class, initialize and the line of this
                        // statement; the full trace of the original failure goes under
                        // error.dettaglio instead.
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()+"\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber()+ "\nQuesto errore chiuderà l'applicazione");
                    }
                    else
                    {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()+"\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }

                    Commands.scriviConfigError("error.dettaglio", stacktrace);

                    // A relative name passed to getClass().getResource resolves against this
                    // class's package, so DialogErrorDebug.fxml is expected alongside it.
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));

                    Scene errorScene = new Scene(loader.load());

                    Stage errorStage = new Stage();

                    if(Main.theme.equals(Main.chiaro))
                    {
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        errorScene.getStylesheets().add(css);

                        // initStyle must run before the stage is shown; together with the
                        // transparent scene fill it leaves only the styled content visible.
                        errorStage.initStyle(StageStyle.TRANSPARENT);

                        errorScene.setFill(Color.TRANSPARENT);
                    }
                    if(Main.theme.equals(Main.scuro))
                    {
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        errorScene.getStylesheets().add(css);

                        errorStage.initStyle(StageStyle.TRANSPARENT);

                        errorScene.setFill(Color.TRANSPARENT);
                    }

                    errorStage.getIcons().add(new Image(Main.fileIcona));

                    errorStage.setScene(errorScene);
                    errorStage.setAlwaysOnTop(true);
                    errorStage.show();
                }
                catch(Exception f)
                {
                    // If building the error dialog itself fails, the only trace is this printed
                    // stack.
                    f.printStackTrace();
                }
            }
            else
            {
                // With showError false, the user still gets a standard error alert with a fixed
                // message instead of the debug dialog.
                ex.printStackTrace();
                
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Server OFFLINE oppure FILE non trovato\n"
                                                                        + " Non riesco a caricare la schermata riprova più tardi");

                final DialogPane dialogPane = dialogoAllerta.getDialogPane();
                // The alert's dialog pane already sits in a scene whose window is the alert's
                // stage, which lets the icon and window style be set before show.
                final Stage stage = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
                stage.getIcons().add(new Image(Main.fileIcona));

                if(Main.theme.equals(Main.scuro))
                {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogDarkCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }

                if(Main.theme.equals(Main.chiaro))
                {
                    dialogPane.getStylesheets().add(this.getClass().getResource(Main.dialogLightCss).toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }

                // As with the debug dialog, initStyle has to come before show, which is why it
                // precedes dialogoAllerta.show().
                stage.initStyle(StageStyle.TRANSPARENT);

                stage.getScene().setFill(Color.TRANSPARENT);

                dialogoAllerta.show();
            }

        }
    }  
    
    /** Legge il file scaricato nel caso di theme CHIARO
     * 
     * @return log
     * @throws java.io.FileNotFoundException
     */
    private String readFileWhite() throws FileNotFoundException, IOException
    {
        // Joins every line with a single space, dropping line breaks; an empty file makes the
        // first readLine return null and the method returns "".
        BufferedReader reader = new BufferedReader(new FileReader(nomeFileW));
        String line = reader.readLine();
        String prova = "";
        
        while(line != null)
        {
            // Because content counts as started only once prova is non-empty, leading empty lines
            // are dropped but later ones still add a space, e.g. lines "", "a", "", "b" give "a
            // b" with two spaces.
            if(! prova.equals("") )
            {
                if(line != null)
                {
                    prova = prova + " " + line;
                }
            }
            else
            {
                prova = line;
            }

            line = reader.readLine();
        }
        
        reader.close(); 
        
        return prova;
    }
    
    /** Legge il file scaricato nel caso di theme SCURO
     * 
     * @return log
     * @throws java.io.FileNotFoundException
     */
    private String readFileDark() throws FileNotFoundException, IOException
    {
        // Same joining as readFileWhite, applied to the dark-theme file.
        BufferedReader reader = new BufferedReader(new FileReader(nomeFileB));
        String line = reader.readLine();
        String prova = "";
        
        while(line != null)
        {
            if(! prova.equals("") )
            {
                if(line != null)
                {
                    prova = prova + " " + line;
                }
            }
            else
            {
                prova = line;
            }

            line = reader.readLine();
        }
        
        reader.close(); 
        
        return prova;
    }
    
    /** Scarica il file .log dal server per poterlo visionare in locale CHIARO
     * 
     * @throws java.sql.SQLException
     * @throws java.lang.ClassNotFoundException
     * @throws java.net.MalformedURLException
     */
    public void downloadLogWhite() throws SQLException, ClassNotFoundException, MalformedURLException, IOException
    {
        try
        {
            URL website = null; 

            // The server path segment depends on Main.sistemaOperativo, "win" or "ios", while the
            // file name comes from nomeFileW.
            if(Main.sistemaOperativo.equals("win"))
            {
                website = new URL("https://www.app-server.example/zigbee/file/logZCon(win)/" + nomeFileW);
            }

            if(Main.sistemaOperativo.equals("ios"))
            {
                website = new URL("https://www.app-server.example/zigbee/file/logZCon(ios)/" + nomeFileW);
            }

            // openStream opens the connection and returns its input stream; wrapping it as a
            // channel allows the single transferFrom copy below.
            ReadableByteChannel rbc = Channels.newChannel(website.openStream());

            // Opening FileOutputStream on an existing file truncates it, so each download replaces
            // the previous local copy.
            FileOutputStream fos = new FileOutputStream("./" + nomeFileW);

            // Long.MAX_VALUE is the byte limit; since Channels.newChannel gives a blocking
            // channel, the copy runs from offset 0 until the stream ends.
            fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);

            rbc.close();

            fos.close();
        }
        catch(Exception e)
        {
            // Errors are reported here and not rethrown, so initialize carries on to its read step
            // after a failed download.
            if(Main.showError == true)
            {
                try
                {
                    Main.closeAppError = true;

                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    
                    if(Main.closeAppError == true)
                    {
                        // The stack frame here names downloadLogWhite and this line, not where the
                        // download actually failed.
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()+"\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber()+ "\nQuesto errore chiuderà l'applicazione");
                    }
                    else
                    {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()+"\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }

                    Commands.scriviConfigError("error.dettaglio", stacktrace);

                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));

                    Scene errorScene = new Scene(loader.load());

                    Stage errorStage = new Stage();

                    if(Main.theme.equals(Main.chiaro))
                    {
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        errorScene.getStylesheets().add(css);

                        errorStage.initStyle(StageStyle.TRANSPARENT);

                        errorScene.setFill(Color.TRANSPARENT);
                    }
                    if(Main.theme.equals(Main.scuro))
                    {
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        errorScene.getStylesheets().add(css);

                        errorStage.initStyle(StageStyle.TRANSPARENT);

                        errorScene.setFill(Color.TRANSPARENT);
                    }

                    errorStage.getIcons().add(new Image(Main.fileIcona));

                    errorStage.setScene(errorScene);
                    errorStage.setAlwaysOnTop(true);
                    errorStage.show();
                }
                catch(Exception f)
                {
                    f.printStackTrace();
                }
            }
            else
            {
                e.printStackTrace();
            }
        }
    }
    
    /** Scarica il file .log dal server per poterlo visionare in locale SCURO
     * 
     * @throws java.sql.SQLException
     * @throws java.lang.ClassNotFoundException
     * @throws java.net.MalformedURLException
     */
    public void downloadLogDark() throws SQLException, ClassNotFoundException, MalformedURLException, IOException
    {
        try
        {
            URL website = null; 

            if(Main.sistemaOperativo.equals("win"))
            {
                // Same URL scheme as downloadLogWhite, with the dark-theme name nomeFileB as the
                // last segment.
                website = new URL("https://www.app-server.example/zigbee/file/logZCon(win)/" + nomeFileB);
            }

            if(Main.sistemaOperativo.equals("ios"))
            {
                website = new URL("https://www.app-server.example/zigbee/file/logZCon(ios)/" + nomeFileB);
            }

            ReadableByteChannel rbc = Channels.newChannel(website.openStream());

            FileOutputStream fos = new FileOutputStream("./" + nomeFileB);

            // Copies the whole remote stream into the local dark-theme file, overwriting any
            // earlier copy.
            fos.getChannel().transferFrom(rbc, 0, Long.MAX_VALUE);

            rbc.close();

            fos.close();
        }
        catch(Exception e)
        {
            // As in downloadLogWhite, failures are handled here and not passed to the caller.
            if(Main.showError == true)
            {
                try
                {
                    Main.closeAppError = true;

                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    
                    if(Main.closeAppError == true)
                    {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()+"\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber()+ "\nQuesto errore chiuderà l'applicazione");
                    }
                    else
                    {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()+"\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }

                    Commands.scriviConfigError("error.dettaglio", stacktrace);

                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));

                    Scene errorScene = new Scene(loader.load());

                    Stage errorStage = new Stage();

                    if(Main.theme.equals(Main.chiaro))
                    {
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        errorScene.getStylesheets().add(css);

                        errorStage.initStyle(StageStyle.TRANSPARENT);

                        errorScene.setFill(Color.TRANSPARENT);
                    }
                    if(Main.theme.equals(Main.scuro))
                    {
                        String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
                        errorScene.getStylesheets().add(css);

                        errorStage.initStyle(StageStyle.TRANSPARENT);

                        errorScene.setFill(Color.TRANSPARENT);
                    }

                    errorStage.getIcons().add(new Image(Main.fileIcona));

                    errorStage.setScene(errorScene);
                    errorStage.setAlwaysOnTop(true);
                    errorStage.show();
                }
                catch(Exception f)
                {
                    f.printStackTrace();
                }
            }
            else
            {
                e.printStackTrace();
            }
        }
    }
    
    /** Elimina i file log scaricati, se presenti
     */
    private void deleteLogFuture()
    {
        // Both files are removed whatever the theme, so files left behind by an earlier failed run
        // or a failure in initialize are also cleared.
        File logFutureW = new File("./" + nomeFileW);
        
        if(logFutureW.exists())
        {
            logFutureW.delete();
        }
        
        File logFutureB = new File("./" + nomeFileB);
        
        if(logFutureB.exists())
        {
            logFutureB.delete();
        }
    }
    
    /** Funzione per la gestione della pressione dei tasti
     * 
     * @param event
     */
    @FXML
    private void keyPressed(KeyEvent event)
    {
        // Only the key equal to Commands.escape closes the screen; other keys are ignored.
        if(event.getCode() == Commands.escape)
        {
            ((Node)event.getSource()).getScene().getWindow().hide();
            
            // Runs after the window is hidden; if initialize threw before its own deletion step,
            // this is where the downloaded copies get removed.
            deleteLogFuture();
        }
    }
}
