/*
 * Edits the name and location of one device chosen in another window. On open, setBox looks the
 * device up by ConfigIndexController.nomeDispScelto through the Commands instance, then copies the
 * static nomeDisp and posizioneDisp into the two text areas. On publish, controlloValori compares
 * the boxes with those static values to set the two change flags. With no change a warning
 * appears; otherwise scriviValori runs two updates whose boolean results, fatto1 and fatto2, pick
 * one of four alerts, and only full success closes the window.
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
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.stage.Stage;

//CLASSE DI MODIFICA DEL NOME E DELLA POSIZIONE DEI DISPOSITIVI DISCOVER ----------------------------------------------------------------

public class ManutenzioneDispController implements Initializable {
    /**
     * The field has the same name as its type, so in this class every Commands.x call resolves
     * through this field rather than naming the class.
     */
    private Commands Commands = new Commands();
    private String descDisp;
    /**
     * Set only by controlloValori: true when the box text differs from the stored value; pubblica
     * reads both, scriviValori reads nomeCambiato.
     */
    private boolean nomeCambiato, posCambiato;
    /**
     * Static, so shared by every instance of this controller; setBox shows nomeDisp and
     * posizioneDisp, and controlloValori and scriviValori treat nomeDisp as the current stored
     * name.
     */
    public static String idDisp, nomeDisp,posizioneDisp;
    /**
     * Result of dbUpdateNomeDispAmbienteDisp in scriviValori; together with fatto2 it selects the
     * outcome alert in pubblica.
     */
    boolean fatto1;
    /**
     * Result of dbUpdateDispositivi in scriviValori.
     */
    boolean fatto2;

    @FXML
    private TextArea campoNome;
    @FXML
    private TextArea campoPos;
    @FXML
    private Button pubblica;
  
    @FXML
    private Button exit;

    //..............................METODO AVVIO FINESTRA. INZIALIZZO VARIABILI
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // The steps run in order, so an exception from one skips the ones after it, and the window
        // still opens with whatever was filled in by then.
        try {
            setDefaultHilt();
            setBox();
            Commands.dbSetVariabiliDiscover();           
        } catch (Exception ex) {
        }
    }

//..............................METODO PREMUTO BOTTONE "AGGIORNA LE MODIFICHE", CONTROLLO DELLE VARIABILI
    @FXML
    private void pubblica(ActionEvent event) throws SQLException, ClassNotFoundException  {
        // Must run first: it recomputes both flags from the current box text, so without it the
        // check below would use flags from the previous press, or false on the first one.
        controlloValori();
        //SE NON è STATO MODIFICATO NULLA STAMPO UN ALLERT IN CUI LO DICO CHE NON C'è NULLA DA FARE
        if (nomeCambiato == false && posCambiato == false) {

                    // Nothing is written in this branch and the window stays open for further
                    // edits.
                    Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Nessuna modifica da salvare");
                    DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    // The dialog's window is a Stage, hence the cast to set its icon; the theme
                    // check below adds dialog.css and the myDialog class only for the dark theme,
                    // and every alert in this class repeats this setup.
                    Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                    if (Main.theme.equals(Main.scuro)) {
                        dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                        dialogPane.getStyleClass().add("myDialog");
                    }
                    // applico il dialogPane
                    dialogoAllerta.showAndWait();
                        //altrimenti scrivo i dati.............

                    } else {
            // Exactly one of the four checks below matches, since together they cover every
            // combination of fatto1 and fatto2.
            try {
                //SCRIVO FISICAMENTE
                scriviValori();
                //SE VA A BUON FINE LA SCRITTURA DEI DATI NEL DATABASE STAMPO UN ALLERT DI AVVENUTA MODIFICA

                if (fatto1 == true && fatto2 == true) {
                    // The only outcome that hides the editor once the alert is dismissed.
                    Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
                    DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                    if (Main.theme.equals(Main.scuro)) {
                        dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                        dialogPane.getStyleClass().add("myDialog");
                    }
                    // applico il dialogPane
                    dialogoAllerta.showAndWait();
                    //..............................USCITA DALLA FINESTRA
                    ((Node)(event.getSource())).getScene().getWindow().hide();
                }
                // Only the first update returned false; the window stays open.
                if (fatto1 == false && fatto2 == true) {
                    Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Tabella dei dispositivi-variabili\nnon aggiornata ");
                    DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                    if (Main.theme.equals(Main.scuro)) {
                        dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                        dialogPane.getStyleClass().add("myDialog");
                    }
                    // applico il dialogPane
                    dialogoAllerta.showAndWait();
                }
                // Only the second update returned false; the window stays open, as in the other
                // partial case.
                if (fatto1 == true && fatto2 == false) {
                    Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "Tabella dei dispositivi\nnon aggiornata ");
                    DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                    if (Main.theme.equals(Main.scuro)) {
                        dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                        dialogPane.getStyleClass().add("myDialog");
                    }
                    // applico il dialogPane
                    dialogoAllerta.showAndWait();
                }
                // Both updates returned false.
                if (fatto1 == false && fatto2 == false) {
                    Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
                    DialogPane dialogPane = dialogoAllerta.getDialogPane();
                    Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                    stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                    if (Main.theme.equals(Main.scuro)) {
                        dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                        dialogPane.getStyleClass().add("myDialog");
                    }
                    // applico il dialogPane
                    dialogoAllerta.showAndWait();
                }
            } catch (Exception ex) {
                // Reached when either update or the follow-up select throws; the message matches
                // the both-false case and the window stays open.
                ex.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }
                // applico il dialogPane
                dialogoAllerta.showAndWait();
            }
        }
    }

    //SETTO I VALORI DEFAULT PER LA CASELLA DI TESTI
    private void setDefaultHilt() {
        // Prompt texts show only while a box is empty, so after setBox fills the boxes they
        // reappear only if the user clears one.
        campoNome.setPromptText("interruttoreCucina");
        campoPos.setPromptText("vicino al frigorifero");
    }

    //..............................METODO PREMUTO BOTTONE "ESCI", E ALLERT PER CONFERMA
    @FXML
    private void uscita(ActionEvent event) {

        try {
            //ALLERT POPUP DI CONFERMA
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Stai uscendo. Le modifiche non verranno salvate");
            DialogPane dialogPane = conferma.getDialogPane();
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            // applico il dialogPane
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            // Only OK hides the editor, without writing anything; any other button just closes the
            // confirmation.
            if (rispostaConferma.get() == ButtonType.OK) {
                ((Node) (event.getSource())).getScene().getWindow().hide();
            }// in caso di risposta negativa, chiudi la finestra di conferma
            else {
                conferma.close();
            }
        } catch (Exception ex) {
            // Shown if building or showing the confirmation throws.
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            // applico il dialogPane
            dialogoAllerta.showAndWait();
        }
    }
    

    /**
     * Fills the boxes from the database; word wrap lets long names and positions span several
     * lines.
     */
    public void setBox() throws SQLException, ClassNotFoundException{
        campoNome.setWrapText(true);
        campoPos.setWrapText(true);
        // Lookup keyed by the device name chosen in ConfigIndexController; the two lines after it
        // copy the static fields as they stand once this call returns.
        Commands.dbSelectVaiabiliDispositivo(ConfigIndexController.nomeDispScelto);
        campoNome.setText(nomeDisp);
        campoPos.setText(posizioneDisp);

    }

    //............. Prendo i valori salvati e quelli delle box, poi controllo che siano cambiati.
    public void controlloValori() throws SQLException, ClassNotFoundException  {
        //PRENDO LI VALORI
        String valoreNomeOld = nomeDisp;
        // A null stored value counts as empty so that equals cannot be called on null; e.g.
        // nomeDisp null with an empty box gives nomeCambiato false, while typing "lampada" gives
        // true.
        if(nomeDisp == null){
            valoreNomeOld = "";
        }
        //PRESO DALLE BOX
        String valorenomeNew = campoNome.getText();
        //CONTROLLO SE SONO DIVERSI I VALORI
        if (valoreNomeOld.equals(valorenomeNew) == false) {
            // Exact, case-sensitive comparison: "Cucina" against "cucina", or an added trailing
            // space, counts as a change.
            nomeCambiato = true;
        } else {
            nomeCambiato = false;
        }
        //PRENDO LI VALORI
        String valorePosOld = posizioneDisp;
           // Same null handling for the position.
           if(posizioneDisp == null){
            valorePosOld = "";
        }
        //PRESO DALLE BOX
        String valorePosNew = campoPos.getText();
        //CONTROLLO SE SONO DIVERSI I VALORI
        if (valorePosOld.equals(valorePosNew) == false) {
            posCambiato = true;
        } else {
            posCambiato = false;
        }

    }

    //..............................METODO SCRISSIONE FISICA NEL DATABASE, PRENDO I VALORI VERIFICATI DALL'UTENTE
    public void scriviValori() throws SQLException, ClassNotFoundException, IOException {

        //NOME
        String nuovoNome = campoNome.getText();
        // Both values are written even if only one changed, so an unchanged field is rewritten
        // with its own value.
        String posNew = campoPos.getText();

        // Both updates receive the new name and nomeDisp, which nothing in this class reassigns,
        // so it still holds the name loaded when the window opened.
        fatto1 = Commands.dbUpdateNomeDispAmbienteDisp(nuovoNome,nomeDisp);
        fatto2 = Commands.dbUpdateDispositivi(nuovoNome,posNew,nomeDisp);
        // The follow-up select runs only when both updates returned true and the name really
        // changed; a position-only edit leaves nomeCambiato false and skips it.
        if(fatto1==true && fatto2==true && nomeCambiato==true){
            Commands.dbSelectVariabiliPost(nuovoNome);
        }
    }

}
