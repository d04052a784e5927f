package it.welbevel.zigbee;

import java.net.URL;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.Month;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.ProgressBar;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Controller of the loading screen. It shows one background image out of five, chosen by operating
 * system, theme and whether today falls in the Christmas window.
 */
public class LoadController implements Initializable
{
    /** Giorno di gennaio entro il quale vengono mostrate le immagini natalizie
     *
     */
    private int giornoFine = 4;

    /** Giorno di dicembre dopo il quale vengono mostrate le immagini natalizie
     *
     */
    private int giornoInizio = 12;

    private Rectangle clip;

    private Main m;

    @FXML
    private Text titleProgressBar;
    
    @FXML
    private ProgressBar bar;
    
    private boolean bool;
    
    @FXML
    private Pane cc;
    
    @FXML
    private ImageView img;

    @FXML
    private ImageView imgFesta;
    
    @FXML
    private ImageView neve;

    @FXML
    private ImageView imgLoadB;
    
    @FXML
    private Text textW;
    
    @FXML
    private ImageView imgLightiOS;

    @FXML
    private ImageView imgDarkiOS;

    @FXML
    private ImageView imgNataleiOS;
    
    public static String titoloErrore;
    
    public static String dettagliErrore;
    
    public boolean getBool() 
    {
        return bool;
    }
    
    public void setBool(boolean bool) 
    {
         this.bool = bool;
    }
    
    /**
     * Inizializza l'oggetto e gestisce il caricamento dei dati iniziali così da assegnare le immagini corrette in base al theme che si è scelto
     * Nel caso avvenisse un'errore modifica il JAVAFX style in modo tale da creare un piccolo alert con i dettagli dell'errore
     * @param url
     * @param rb 
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) 
    {
       m = new Main();
       
       cc.getStyleClass().add("load");
       
       // One rounded rectangle, 526 by 346 with 30 px corners, clips whichever image is shown. A
       // JavaFX node can be the clip of only one node at a time. The theme values tested below are
       // distinct, so at most one setter runs and attaches it.
       clip = new Rectangle();
       clip.setWidth(526);
       clip.setHeight(346);
       clip.setArcHeight(30);
       clip.setArcWidth(30);
       try
       {
            boolean controllo = getDate();

            // These checks are independent ifs with no fallback. If the system is neither "win"
            // nor "ios", or the theme is neither "light" nor "dark", no setter runs and every node
            // keeps the visibility set in the FXML.
            if(Main.sistemaOperativo.equals("win"))
            {
                if(Main.theme.equals("light") && controllo == false)
                {
                    setImmagineBiancaWin();
                }

                if(Main.theme.equals("light") && controllo == true)
                {
                    setImmagineBiancaFestaWin();
                }

                if(Main.theme.equals("dark") && controllo == false)
                {
                    setImmagineNeraWin();

                }

                if(Main.theme.equals("dark") && controllo == true)
                {
                    setImmagineNeraFestaWin();
                }   
            }

            if(Main.sistemaOperativo.equals("ios"))
            {
                if(Main.theme.equals("light") && controllo == false)
                {
                    setImmagineBiancaiOS();
                }

                if(Main.theme.equals("light") && controllo == true)
                {
                    setImmagineBiancaFestaiOS();
                }

                if(Main.theme.equals("dark") && controllo == false)
                {
                    setImmagineNeraiOS();
                }

                if(Main.theme.equals("dark") && controllo == true)
                {
                    setImmagineNeraFestaiOS();
                }  
            }
            
            // Both texts get the same string. The light setters show titleProgressBar and the dark
            // ones show textW, so the message appears whichever theme is active.
            titleProgressBar.setText("Caricamento dati in corso");
            textW.setText("Caricamento dati in corso");
       }
       catch(Exception e)
       {
           if(Main.showError == true)
           {
                try
                {
                    Main.closeAppError = true;

                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    
                    if(Main.closeAppError == true)
                    {
                        // Frame 0 of a freshly created exception is this handler inside
                        // initialize. The title therefore names this class and method, not the
                        // place where e was thrown.
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()+"\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber()+ "\nQuesto errore chiuderà l'applicazione");
                    }
                    else
                    {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()+"\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }

                    Commands.scriviConfigError("error.dettaglio", stacktrace);

                    // The dialog reads its title and detail from what scriviConfigError just
                    // wrote, so both writes must come before the load.
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));

                    Scene errorScene = new Scene(loader.load());

                    Stage errorStage = new Stage();

                    if(Main.theme.equals(Main.chiaro))
                    {
                        String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
                        errorScene.getStylesheets().add(css);

                        // initStyle must be called before the stage is first shown. If the theme
                        // matches neither value, the stage stays decorated and has no stylesheet.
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
    
    /** Funzione per vedere se è il periodo in cui si vogliono settare le immagini di natale */
    private boolean getDate() throws ParseException 
    {   
        final LocalDate now = LocalDate.now(ZoneId.systemDefault());
        boolean isBefore = false;
        boolean isAfter = false;
        
        
        // In December the end bound is January of the following year. For example, on 20 December
        // 2024 it is 4 January 2025.
        if(now.getMonthValue() == 12)
        {
            isBefore = now.isBefore(LocalDate.of(Calendar.getInstance().get(Calendar.YEAR) + 1, Month.JANUARY, giornoFine)); //giorno MAX attivazione immagini
        }
        else
        {
            isBefore = now.isBefore(LocalDate.of(Calendar.getInstance().get(Calendar.YEAR), Month.JANUARY, giornoFine));//giorno MAX attivazione immagini
        }
        
        // In January the start bound is December of the previous year. For example, on 2 January
        // 2025 it is 12 December 2024.
        if(now.getMonthValue() == 1)
        {
            isAfter = now.isAfter(LocalDate.of(Calendar.getInstance().get(Calendar.YEAR) - 1, Month.DECEMBER, giornoInizio));//giorno MIN attivazione immagini
        }
        else
        {
            isAfter = now.isAfter(LocalDate.of(Calendar.getInstance().get(Calendar.YEAR), Month.DECEMBER, giornoInizio));//giorno MIN attivazione immagini
        }

        return isBefore && isAfter;
    }
    
    /** Metodo che viene utilizzato per settare l'immagine su ambiente Windows per il tema CHIARO selezionato
     *
     */
    private void setImmagineBiancaWin()
    {
        img.setClip(clip);
        img.setVisible(true);
        titleProgressBar.setVisible(true);
    
        imgFesta.setVisible(false);
        neve.setVisible(false);
        imgLoadB.setVisible(false);
        textW.setVisible(false);
        imgLightiOS.setVisible(false);
        imgDarkiOS.setVisible(false);
        imgNataleiOS.setVisible(false);
    }
    
    /** Metodo che viene utilizzato per settare l'immagine su ambiente Windows per il tema CHIARO in occasione del Natale
     *
     */
    private void setImmagineBiancaFestaWin()
    {
        imgFesta.setClip(clip);
        imgFesta.setVisible(true);
        titleProgressBar.setVisible(true);
        neve.setVisible(true);

        img.setVisible(false);
        textW.setVisible(false);
        imgLoadB.setVisible(false);
        imgLightiOS.setVisible(false);
        imgDarkiOS.setVisible(false);
        imgNataleiOS.setVisible(false);  
    }
    
    /** Metodo che viene utilizzato per settare l'immagine su ambiente Windows per il tema SCURO selezionato
     *
     */
    private void setImmagineNeraWin()
    {
        imgLoadB.setClip(clip);
        imgLoadB.setVisible(true);
        textW.setVisible(true);
        
        img.setVisible(false);
        imgFesta.setVisible(false);
        neve.setVisible(false);
        titleProgressBar.setVisible(false);
        imgLightiOS.setVisible(false);
        imgDarkiOS.setVisible(false);
        imgNataleiOS.setVisible(false);
    }
    
    /** Metodo che viene utilizzato per settare l'immagine su ambiente Windows per il tema SCURO in ocasione del Natale
     *
     */
    private void setImmagineNeraFestaWin()
    {
        imgLoadB.setClip(clip);
        neve.setVisible(true);
        imgLoadB.setVisible(true);
        textW.setVisible(true);
        
        img.setVisible(false);
        imgFesta.setVisible(false);
        titleProgressBar.setVisible(false);
        imgLightiOS.setVisible(false);
        imgDarkiOS.setVisible(false);
        imgNataleiOS.setVisible(false);
    }
    
    /** Metodo che viene utilizzato per settare l'immagine su ambiente iOS per il tema CHIARO selezionato
     *
     */
    private void setImmagineBiancaiOS()
    {
        imgLightiOS.setClip(clip);
        imgLightiOS.setVisible(true);
        titleProgressBar.setVisible(true);
        
        imgFesta.setVisible(false);
        neve.setVisible(false);
        imgLoadB.setVisible(false);
        textW.setVisible(false);
        img.setVisible(false);
        imgDarkiOS.setVisible(false);
        imgNataleiOS.setVisible(false);
    }
    
    /** Metodo che viene utilizzato per settare l'immagine su ambiente iOS per il tema CHIARO in occasione del Natale
     *
     */
    private void setImmagineBiancaFestaiOS()
    {
        imgNataleiOS.setClip(clip);
        imgNataleiOS.setVisible(true);
        titleProgressBar.setVisible(true);
        neve.setVisible(true);
        
        img.setVisible(false);
        textW.setVisible(false);
        imgLoadB.setVisible(false);
        imgFesta.setVisible(false);
        imgLightiOS.setVisible(false);
        imgDarkiOS.setVisible(false);
    }
    
    /** Metodo che viene utilizzato per settare l'immagine su ambiente iOS per il tema SCURO selezionato
     *
     */
    private void setImmagineNeraiOS()
    {
        imgDarkiOS.setClip(clip);
        imgDarkiOS.setVisible(true);
        textW.setVisible(true);
        
        img.setVisible(false);
        imgFesta.setVisible(false);
        neve.setVisible(false);
        imgLoadB.setVisible(false);
        titleProgressBar.setVisible(false);
        imgLightiOS.setVisible(false);
        imgNataleiOS.setVisible(false);
    }
    
    /** Metodo che viene utilizzato per settare l'immagine su ambiente iOS per il tema SCURO in occasione del Natale
     *
     */
    private void setImmagineNeraFestaiOS()
    {
        imgDarkiOS.setClip(clip);
        neve.setVisible(true);
        imgDarkiOS.setVisible(true);
        textW.setVisible(true);
        
        img.setVisible(false);
        imgFesta.setVisible(false);
        imgLoadB.setVisible(false);
        titleProgressBar.setVisible(false);
        imgLightiOS.setVisible(false);
        imgNataleiOS.setVisible(false);
    }
    
}
