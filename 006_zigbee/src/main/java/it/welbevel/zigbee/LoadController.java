/*
 * Sets up the loading screen. It adds a style class and prepares a rounded clipping rectangle.
 * Then, depending on the theme and on whether today falls in the holiday window decided by
 * getDate, it shows one of four image and text arrangements along with the loading message. The
 * bool property is only stored and returned.
 */
package it.welbevel.zigbee;

import java.net.URL;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.Month;
import java.time.ZoneId;
import java.util.Calendar;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ProgressBar;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;

public class LoadController implements Initializable {

    /**
     * Bounds of the holiday window: it runs from after December giornoInizio to before January
     * giornoFine, with both of those days excluded.
     */
    private int giornoFine = 4, giornoInizio = 12;
    /**
     * A single rounded clip, given to whichever image view the chosen setter shows.
     */
    private Rectangle clip;

    @FXML
    private Text titleProgressBar;
    @FXML
    private ProgressBar bar;

    private boolean bool;

    @FXML
    private Pane cc;
    @FXML
    private ImageView img, imgFesta, neve, imgLoadB;

    @FXML
    private Text textW;

   

    public boolean getBool() {
        return bool;
    }

    public void setBool(boolean bool) {
        this.bool = bool;
    }

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        cc.getStyleClass().add("load"); //aggiungo la classe CSS load

        clip = new Rectangle();
        clip.setWidth(526);
        clip.setHeight(346);
        clip.setArcHeight(30);
        clip.setArcWidth(30); //ROUND recatangle MY IMAGE VIEW IN SCENE
        try {
            boolean controllo = getDate();
            // For the themes "light" and "dark" these four conditions are mutually exclusive, so
            // exactly one setter runs. Any other theme leaves the visibility set by the FXML.
            if (Main.theme.equals("light") && controllo == false) {
                setImmagineBianca();
            } if(Main.theme.equals("light") && controllo==true){
                setImmagineBiancaFesta();
            } if(Main.theme.equals("dark") && controllo==false){
                setImmagineNera();
            } if(Main.theme.equals("dark") && controllo==true){
                setImmagineNeraFesta();
            }

            titleProgressBar.setText("Caricamento dati in corso");
            textW.setText("Caricamento dati in corso");
           
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only strictly between December giornoInizio and January giornoFine, across the
     * year end. In December the January bound comes from the next year, and in January the
     * December bound comes from the previous year. On 20 December the date is before 4 January of
     * the next year and after 12 December of this year, so the result is true. On 12 December
     * itself isAfter is false, so the result is false.
     */
    private boolean getDate() throws ParseException {
        /*CONTROLLO IN TEMPO DI FESTA E OPERA'*/
        LocalDate now = LocalDate.now(ZoneId.systemDefault());

        boolean isBefore = false;
        boolean isAfter = false;
        if (now.getMonthValue() == 12) { // ANNO SUCCESSIVO
            isBefore = now.isBefore(LocalDate.of(Calendar.getInstance().get(Calendar.YEAR) + 1, Month.JANUARY, giornoFine)); // il JANUARY vuol dire che sto cercando il mese di JANUARY
        } else {
            isBefore = now.isBefore(LocalDate.of(Calendar.getInstance().get(Calendar.YEAR), Month.JANUARY, giornoFine)); // il JANUARY vuol dire che sto cercando il mese di JANUARY
        }
        if (now.getMonthValue() == 1) { // ANNO PRECEDENTE
            isAfter = now.isAfter(LocalDate.of(Calendar.getInstance().get(Calendar.YEAR) - 1, Month.DECEMBER, giornoInizio));
        } else {
            isAfter = now.isAfter(LocalDate.of(Calendar.getInstance().get(Calendar.YEAR), Month.DECEMBER, giornoInizio));
        }

        if (isBefore && isAfter) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Light theme outside the window: the plain img is clipped and shown, and textW is hidden in
     * favour of titleProgressBar.
     */
    private void setImmagineBianca() {
        img.setClip(clip);
        img.setVisible(true);
        imgFesta.setVisible(false);
        neve.setVisible(false);
        imgLoadB.setVisible(false);
        titleProgressBar.setVisible(true);
        textW.setVisible(false);
    }
    
    /**
     * Light festive variant: imgFesta is clipped and shown together with neve.
     */
    private void setImmagineBiancaFesta(){
        imgFesta.setClip(clip);
        img.setVisible(false);
        imgFesta.setVisible(true);
        neve.setVisible(true);
        titleProgressBar.setVisible(true);
        textW.setVisible(false);
    }
    
    /**
     * The dark theme shows imgLoadB and swaps titleProgressBar for textW. The festive dark variant
     * below differs only by also showing neve.
     */
    private void setImmagineNera(){
        imgLoadB.setClip(clip);
        img.setVisible(false);
        imgFesta.setVisible(false);
        neve.setVisible(false);
        imgLoadB.setVisible(true);
        titleProgressBar.setVisible(false);
        textW.setVisible(true);
    }
    
    private void setImmagineNeraFesta(){
        imgLoadB.setClip(clip);
        img.setVisible(false);
        imgFesta.setVisible(false);
        neve.setVisible(true);
        imgLoadB.setVisible(true);
        titleProgressBar.setVisible(false);
        textW.setVisible(true);
    }
}
