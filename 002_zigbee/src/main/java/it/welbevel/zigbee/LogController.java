/*
 * Fills the changelog window with fixed release notes. On load the text area is made read-only,
 * and scriviLog sizes it to the primary screen's visible area and fills it with the four notes,
 * newest first. The notes are string fields ver4 to ver1. A key press handled by chiudiFinestra
 * hides the window that holds the pressed node.
 */
package it.welbevel.zigbee;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Rectangle2D;
import javafx.scene.Node;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.stage.Screen;

public class LogController implements Initializable {

    @FXML
    private Pane pane;
    @FXML
    private TextArea text;
    
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Read-only, so the notes can be scrolled and selected but not edited.
        text.setEditable (false);
        try { 
            scriviLog();
        } catch (Exception ex) {
        }
    }    
    
    /**
     * Uses the visual bounds, which leave out task bars and menu bars. This keeps the text area
     * within the usable screen, and Main sizes the changelog stage to the same bounds.
     */
    public void scriviLog() throws SQLException, ClassNotFoundException,IOException{
        Screen screen= Screen.getPrimary();
        Rectangle2D bounds=screen.getVisualBounds();
        text.setMinHeight(bounds.getHeight());
        text.setMinWidth(bounds.getWidth());
        
        // Putting ver4 first places the current version at the top. Every later string begins with
        // a newline, which keeps a blank line between sections.
        text.setText(ver4+ver3+ver2+ver1);
        
    }
    
    /**
     * Wired from the FXML to a key event, so any key closes the window. The event source is cast
     * to Node to reach its scene and window.
     */
    @FXML
    private void chiudiFinestra(KeyEvent event){
        ((Node)(event.getSource())).getScene().getWindow().hide();
    }
    
    /**
     * Field initializers run in the constructor, before FXML injection and initialize, so these
     * strings are already set when scriviLog joins them.
     */
    private String ver4="Versione 4 (Attuale)\n"
            + "-add: nuova logica 'interruttore temporizzato'\n"
            + "-add: nuova schermata che gestisce la logica aggiunta, fasce orarie per la gestione dell'interruttore\n"
            + "-add: nuovo pulsante nella logica aggiunta che ci permette di gestire l'orario di ogni giornata della settimana per ogni fascia\n"
            + "-add: nomi di ogni stanza modificabili all'interno della configurazione di quella stanza. Cambiando il nome e premendo 'PUBBLICA' cambia il nome della stanza\n"
            + "-add: modificata la schermata di caricamento con immagine in base alla festività che cambierà in automatico\n"
            + "-add: maschera d'esempio in ogni casella con gli orari per far vedere che bisogna inserire l'rario in questo formato: HH:mm\n"
            + "-fix: modificata la grafica dell'index, della schermata error, e versioni ZCon e Monitoraggio Ambienti\n"
            + "-fix: modificata la schermata dell'aggiungi stanza e della manutenzione dispositivi\n"
            + "-fix: modificato il modo con cui riempiva la lista dei dispositivi nelle logiche ora basta uscire dalla logica e rientrare\n"
            + "-fix: errore se volevamo aggiungere la posizione di un nuovo dispositivo\n";
    private String ver3="\nVersione 3\n"
            + "-fix: errore durante il caricamento di aggiungi stanza\n";
    private String ver2="\nVersione 2\n"
            + "-add: nuova logica con schermata, campi e dispositivo di luminosità\n"
            + "-add: tasto POS per sapere la posizione di ogni dispositivo nelle schermate delle logiche\n"
            + "-add: tendina nell'index con la lista dei dispositivi e una schermata separata per la manutenzione dei dispositivi\n"
            + "-add: manutenzione dispositivi si può cambiare nome e cambiare la posizione di quel dispositivo.\n"
            + "-add: il nome cambierà nel database e nome con una PUT anche sul DECONZ, la posizione cambierà nel data base\n";    
    /**
     * Oldest entry, appended last.
     */
    private String ver1="\nVersione 1\n"
            + "-add: quando va in errore il Data Base chiude la schermata di caricamento\n"
            + "-add: fatti alcunui miglioramenti per rendere il programma più veloce\n" 
            + "-add: aggiunta di un bottone per vedere le credenziali alla configurazione del Data Base\n" 
            + "-add: aggiunta di un controllo sulla connessione al database\n" 
            + "-add: aggiunta di un tasto DISCOVER nella schermata della gestione notifiche\n" 
            + "-add: il bottone per la configurazione è presente sia quando avviene un errore della connessione, sia nell'index\n" 
            + "-add: schermata di caricamento all’avvio dell’applicazione con logo e barra di caricamento\n" 
            + "-add: il tasto discover apre una schermata che permette di visualizzare le proprietà del Gateway\n" 
            + "-fix: modificato l'aggiornatore per la versione di macOS\n" ;
    
}
