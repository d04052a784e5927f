/*
 * Prepares the loading screen. initialize checks today's date against a festive window spanning
 * the year change, then shows either the normal image or the festive image with the snow overlay,
 * and sets the progress title. Exceptions during this setup are caught and ignored.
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
import javafx.scene.text.Text;

public class LoadController implements Initializable {
    
   //variabili
    private int giornoFine = 4;
    /**
     * The festive window lies strictly after this day of December and strictly before giornoFine
     * of January; both bounds are exclusive.
     */
    private int giornoInizio = 12;
    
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

    //------------------------------------------------------------------------------------------------------------------
    public boolean getBool() {
        return bool;
    }
    
    //------------------------------------------------------------------------------------------------------------------
    public void setBool(boolean bool){
        this.bool = bool;
    }

    //------------------------------------------------------------------------------------------------------------------    
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        try {
            // The image is chosen before the title is set, so an exception in getDate leaves both
            // the image visibility and the title as the FXML defines them.
            boolean controllo = getDate();
            if (controllo == false) {
                setImmagineNormale();
            } else {
                setImmagineFesta();
            }
            titleProgressBar.setText("Caricamento dati in corso");
        } catch (Exception e) {
        }
    }

    //------------------------------------------------------------------------------------------------------------------
    //Restituisce true se la data odierna cade nel periodo festivo
    private boolean getDate() throws ParseException {
        LocalDate now = LocalDate.now(ZoneId.systemDefault());
        boolean isBefore = false;
        boolean isAfter = false;
        // In December the end bound falls in January of the next year; otherwise it falls in
        // January of the current year. For example, on 20 December of year Y, now is before 4
        // January Y+1, so isBefore is true. In June of year Y the bound is 4 January Y, so
        // isBefore is false.
        if (now.getMonthValue() == 12) {
            isBefore = now.isBefore(LocalDate.of(Calendar.getInstance().get(Calendar.YEAR) + 1, Month.JANUARY, giornoFine));
        } else {
            isBefore = now.isBefore(LocalDate.of(Calendar.getInstance().get(Calendar.YEAR), Month.JANUARY, giornoFine));
        }
        // In January the start bound is 12 December of the previous year, so on 2 January Y+1 both
        // checks pass. On 12 December itself isAfter is false, because isAfter is strict.
        if (now.getMonthValue() == 1) {
            isAfter = now.isAfter(LocalDate.of(Calendar.getInstance().get(Calendar.YEAR) - 1, Month.DECEMBER, giornoInizio));
        } else {
            isAfter = now.isAfter(LocalDate.of(Calendar.getInstance().get(Calendar.YEAR), Month.DECEMBER, giornoInizio));
        }

        // The result is true from 13 December through 3 January inclusive.
        return isBefore && isAfter;
    }
    
    //------------------------------------------------------------------------------------------------------------------
    private void setImmagineNormale() {
        // The normal and festive images are mutually exclusive, and the snow overlay is shown only
        // with the festive image.
        img.setVisible(true);
        imgFesta.setVisible(false);
        neve.setVisible(false);
    }
    
    //------------------------------------------------------------------------------------------------------------------
    private void setImmagineFesta() {
        img.setVisible(false);
        imgFesta.setVisible(true);
        neve.setVisible(true);
    }
   
}
