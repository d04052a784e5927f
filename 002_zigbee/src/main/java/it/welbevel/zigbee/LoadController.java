/*
 * Picks the loading-screen artwork from today's date. When the FXML is loaded, initialize checks
 * whether today falls in the holiday window. It then shows either the plain image or the holiday
 * image together with the snow overlay, and sets the progress-bar caption. The window's limits
 * come from giornoInizio (a December day) and giornoFine (a January day). The bool flag has a
 * getter and setter but is not read anywhere in this file.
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
    
    /**
     * Compared with a strict isBefore, so 7 keeps the holiday look up to and including January 6.
     */
    private int giornoFine = 7;
    /**
     * Compared with a strict isAfter, so 12 starts the holiday look on December 13.
     */
    private int giornoInizio=12;

    @FXML
    private Text titleProgressBar;
    @FXML
    private ProgressBar bar;
    
    private boolean bool;

    public boolean getBool() {
        return bool;
    }

    public void setBool(boolean bool) {
        this.bool = bool;
    }


    @FXML
    private Pane cc;
    @FXML
    private ImageView img;
    @FXML
    private ImageView imgFesta;

    @FXML
    private ImageView neve;
    @Override
    public void initialize(URL location, ResourceBundle resources) {
        try{
            boolean controllo=getDate();
            if(controllo==false){
                setImmagineNormale();
            }
            else{
                setImmagineFesta();
            }
            // Set after the image switch, so an exception thrown while choosing the images leaves
            // the caption unset.
            titleProgressBar.setText("Caricamento dati in corso");
        } catch (Exception ex) {
        }
        
    }  
    
    // Periodo festivo: dal giorno giornoInizio di dicembre al giorno giornoFine di gennaio
    private boolean getDate() throws ParseException{
        boolean isBefore = LocalDate.now(ZoneId.systemDefault()).isBefore(LocalDate.of(Calendar.getInstance().get(Calendar.YEAR)+1, Month.JANUARY, giornoFine));
        boolean isAfter = LocalDate.now(ZoneId.systemDefault()).isAfter(LocalDate.of(Calendar.getInstance().get(Calendar.YEAR), Month.DECEMBER, giornoInizio));
        boolean isInizioAnno = LocalDate.now(ZoneId.systemDefault()).isBefore(LocalDate.of(Calendar.getInstance().get(Calendar.YEAR), Month.JANUARY, giornoFine));
        // Example for 20 December 2024: isBefore (against 7 Jan 2025) and isAfter (against 12 Dec
        // 2024) are both true, so the result is holiday. For 3 January 2025, isInizioAnno (against
        // 7 Jan 2025) alone makes it true.
        return (isBefore&&isAfter) || isInizioAnno;
    }
    
    private void setImmagineNormale(){
        img.setVisible(true);
        imgFesta.setVisible(false);
        neve.setVisible(false);
    }
     
    private void setImmagineFesta(){
        img.setVisible(false);
        imgFesta.setVisible(true);
        neve.setVisible(true);
    }
 
}
