/*
 * Edits the name and position of one device. On load, setBox asks Commands to read the device
 * chosen in ConfigIndexController.nomeDispScelto, then shows the static nomeDisp and posizioneDisp
 * in the two text areas. On publish, controlloValori compares the text areas with those stored
 * values. If either has changed, scriviValori writes both through two Commands updates, and their
 * results, fatto1 and fatto2, decide which message appears. Exit asks for confirmation before
 * hiding the window.
 */
package it.welbevel.zigbee;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextArea;

public class ManutenzioneDispController implements Initializable {
    
    /**
     * The field shadows the class name, so every Commands.x written here goes through this
     * instance.
     */
    private Commands Commands = new Commands();
    private String descDisp;
    private boolean nomeCambiato;
    private boolean posCambiato;
    /**
     * Public and static, shared with other classes. They hold the values last shown for the
     * device, and scriviValori uses nomeDisp as the old name to match.
     */
    public static String idDisp;
    public static String nomeDisp;
    public static String posizioneDisp;
    /**
     * Results of the two updates in scriviValori; pubblica reads them to choose one of four
     * messages.
     */
    boolean fatto1;
    boolean fatto2;
    
    

    @FXML
    private TextArea campoNome;
    @FXML
    private TextArea campoPos;
    @FXML
    private Button pubblica;
    @FXML
    private Button exit;
    
    
    

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        try {
            setBox();
            // Runs after setBox; if setBox throws, this call is skipped as well.
            Commands.dbSetVariabiliDiscover();      
        } catch (Exception ex) {
        }
    }    
    
    @FXML
    private void pubblica(ActionEvent event) throws SQLException, ClassNotFoundException{
        // Must run first, because it sets nomeCambiato and posCambiato, which both the branch
        // below and scriviValori read.
        controlloValori();
        if (nomeCambiato==false&&posCambiato==false){
            Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Nessuna modifica da salvare");
            dialogoAllerta.showAndWait();
        }
        else{
            try {
                    scriviValori();
                    // Only full success closes the window; after a partial failure it stays open
                    // so the user can try again.
                    if(fatto1==true&&fatto2==true){
                        Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
                        dialogoAllerta.showAndWait();
                        ((Node)(event.getSource())).getScene().getWindow().hide();
                    }
                    // fatto1 comes from dbUpdateNomeDispAmbienteDisp and fatto2 from
                    // dbUpdateDispositivi; each mixed case shows its own warning.
                    if(fatto1==false&&fatto2==true){
                        Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Tabella dei dispositivi-variabili\nnon aggiornata ");
                        dialogoAllerta.showAndWait();
                    }
                    if(fatto1==true&&fatto2==false){
                        Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Tabella dei dispositivi\nnon aggiornata ");
                        dialogoAllerta.showAndWait();
                    }
                    if(fatto1==false&&fatto2==false){
                        Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
                        dialogoAllerta.showAndWait();
                    }
            } catch (Exception ex) {
               ex.printStackTrace();
               Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
               dialogoAllerta.showAndWait();
            }
            
        }
    }
    
    @FXML
    private void uscita(ActionEvent event){
        try{
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Stai uscendo. Le modifiche non verranno salvate");
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
                // OK hides the window without writing anything; any other answer closes only the
                // dialog and keeps the edits.
                if (rispostaConferma.get() == ButtonType.OK) {
                    ((Node) (event.getSource())).getScene().getWindow().hide();
                }
                else{
                    conferma.close();
                }
            
        } catch (Exception ex) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
            dialogoAllerta.showAndWait();
        }
    }
    
    public void setBox() throws SQLException, ClassNotFoundException{
        campoNome.setWrapText(true);
        campoPos.setWrapText(true);
        
        Commands.dbSelectVaiabiliDispositivo(ConfigIndexController.nomeDispScelto);
        
        campoNome.setText(nomeDisp);
        campoPos.setText(posizioneDisp);
    }
    public void controlloValori() throws SQLException, ClassNotFoundException{
        
        
        // A null stored value counts as empty. For example, stored null with the field "" is no
        // change, while stored null with "Cucina" is a change.
        String valoreNomeOld=nomeDisp;
        if(nomeDisp==null){
            valoreNomeOld="";
        }
        String valorenomeNew=campoNome.getText();    
        if(valoreNomeOld.equals(valorenomeNew)==false){
            nomeCambiato=true;
        }
        else{
            nomeCambiato=false;
        }
        
        String valorePosOld=posizioneDisp;
        if(posizioneDisp==null){
            valorePosOld="";
        }
        String valorePosNew=campoPos.getText();
        if(valorePosOld.equals(valorePosNew)==false){
            posCambiato=true;
        }
        else{
            posCambiato=false;
        }
        
    }
    
    public void scriviValori() throws SQLException, ClassNotFoundException, IOException{
        String nuovoNome=campoNome.getText();
        String posNew=campoPos.getText();
        
        // nomeDisp is the old name used to find the rows. Both updates run even when only the
        // position changed, so the unchanged name is written back.
        fatto1=Commands.dbUpdateNomeDispAmbienteDisp(nuovoNome,nomeDisp);
        fatto2=Commands.dbUpdateDispositivi(nuovoNome,posNew,nomeDisp); 
        // The follow-up call runs only when both updates succeeded and the name actually changed.
        if(fatto1==true&&fatto2==true&&nomeCambiato==true){
            Commands.dbSelectVariabiliPost(nuovoNome);
        }
        
    }    
    
   
}
