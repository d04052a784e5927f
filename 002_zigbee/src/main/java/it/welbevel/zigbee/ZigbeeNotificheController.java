/*
 * Edits the mail notification settings (sender, recipient, username, SMTP auth, SMTP port,
 * password and host) kept in the zigbee_configurazioneGenerale table. readProperties calls
 * commands.dbSetVariabiliNotifiche, then copies the public static str* fields into the *Testo
 * fields, turning null into "", and setBox shows those values in the boxes. The save button reads
 * the boxes and checks the password confirmation only when the password differs from the stored
 * one. It then writes all seven values in one UPDATE on the row idConfGenerale, reloads them and
 * shows them again. Other buttons return to the index window or move on to the discover window.
 */
package it.welbevel.zigbee;

import java.io.IOException;
import java.net.URL;
import java.sql.SQLException;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.stage.Stage;

/**
 * FXML Controller class
 *
 */
public class ZigbeeNotificheController implements Initializable {

    private Commands commands = new Commands();
    private boolean fatto;
    private String mailMittente;
    private String mailDestinatario;
    private String mittenteTesto;
    private String destinatarioTesto;
    public static String username;
    private String usernameTesto;
    private String smtpAuth;
    private String smtpAuthTesto;
    private String smtpPort;
    private String smtpPortTesto;
    private String mailPassword;
    private String mailPasswordTesto;
    private String mailHost;
    private String mailHostTesto;
    
    /**
     * Static values filled during dbSetVariabiliNotifiche and only copied by readProperties;
     * strPassword also serves as the reference for whether the user changed the password.
     */
    public static String strMailMittente;
    public static String strMailDestinatario;
    public static String strUsername;
    public static String strAuth;
    public static String strPort;
    public static String strPassword;
    public static String strHost;

    private String oldPassword;
    
    private String ConfermaPassword;
    
    /**
     * Row id used in the WHERE clause here and in the discover controller's UPDATE; no method in
     * this class assigns it.
     */
    public static String idConfGenerale;
    
    
    /**
     * True means the password and its confirmation differ, which blocks the save; false lets the
     * update go ahead.
     */
    boolean conferma = false;
    
    //Variabili di parti del programma
    @FXML
    private TextArea MittenteBox;
    @FXML
    private TextArea callResponseBox;
    @FXML
    private TextField Titolo;
    @FXML
    private TextArea MailUsernameBox;
    @FXML
    private PasswordField MailPasswordBox;
    @FXML
    private TextField smtpAuthBox;
    @FXML
    private TextField smtpPortBox;
    @FXML
    private TextArea MailHostBox;
    @FXML
    private Button exit;
    @FXML
    private Button invio;
    @FXML
    private Button aggiorna;
    @FXML
    private Label Titolo111111;
    @FXML
    private Label Titolo1111111;
    @FXML
    private Label Titolo1111112;
    @FXML
    private Label Titolo1111113;
    @FXML
    private Label Titolo1111114;
    @FXML
    private Label Titolo1111115;
    @FXML
    private Label Titolo1111116;
    @FXML
    private Label Titolo11111151;
    @FXML
    private Button ButDiscover;
    @FXML
    private PasswordField ConfermaMailPasswordBox;
    
    
    /*
    * Inizializza il controller
    */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Failures while loading are swallowed, so the window still opens, possibly with empty
        // boxes and no message.
        fatto = true;
        try {
            readProperties();
            setBox();
        } catch (Exception e) {
           
        }
        
    }    

    @FXML
    private void text(ActionEvent event) {
    }

    /*
    * Azione di uscita dal programma
    */
    @FXML
    private void uscita(ActionEvent event) {
        try{
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, 
                "Sei sicuro di voler uscire \n"
                + "dalla configurazione delle notifiche? \n\n"
                + "Perderai tutte le modifiche non pubblicate.");
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();
            // The window is hidden before ZigbeeConfigIndex.fxml loads, so a load failure shows
            // the error alert after this window has gone.
            if (rispostaConferma.get() == ButtonType.OK) {
                //Nasconde la finestra attuale e apre l'index con elementi di configurazione
                ((Node)(event.getSource())).getScene().getWindow().hide();
                Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigIndex.fxml"));
           
                Scene scene = new Scene(root);
                Stage stage = new Stage();
                stage.setScene(scene);
                stage.setTitle(commands.titoloProgramma);
                stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
                stage.show();
            }
            else{
                conferma.close();
            }
        }
        catch(Exception e ){
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
            dialogoAllerta.showAndWait();
        }
    }
    /*
    * Azione per il salvataggio della configurazione delle notifiche
    * readBox();
    * controlloCampiPassword();
    * setVariabiliNotificheQuery();
    * 
    */
    @FXML
    private void Tastoinvio(ActionEvent event) {    
        try{
            
            //Legge le variabili dai Box a schermo
            readBox();
            // Compared with strPassword, the value last read from the database. If both are "abc",
            // the confirmation box is ignored, so an empty confirmation still passes.
            String passwordAttuale=MailPasswordBox.getText();
            //Password attualmente salvata nel database
            oldPassword = strPassword;
            if (passwordAttuale.equals(oldPassword))
            {    
                conferma = false;
            }
            else{
                // Only a changed password must match its confirmation exactly; for example,
                // "secret" against "Secret" sets conferma to true.
                controlloCampiPassword();
            }
            //Controlla se le due password scritte coincidono
            if(conferma==true){
                // On a mismatch both password boxes are cleared and nothing is written to the
                // database.
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "I campi della password\n "
                        + "devono essere uguali");
                dialogoAllerta.showAndWait();
                fatto = false;
                ConfermaMailPasswordBox.setText("");
                MailPasswordBox.setText("");
            }
            else{
            //Chiama la funzione che setta le variabili nel database
            setVariabiliNotificheQuery();
            //Rilegge le variabili dal database
            readProperties();
            //Setta le variabili nella finestra
            setBox();
            // Reached only if the update, the reload and setBox all returned; an exception from
            // any of them jumps to the catch, so the success alert means all three completed.
            fatto = true ;
            }
            if(fatto == true){
                Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
                dialogoAllerta.showAndWait();
                // Only the confirmation box is emptied; the password box keeps the value just
                // reloaded by setBox.
                ConfermaMailPasswordBox.setText("");
            }
            else{
                Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
                dialogoAllerta.showAndWait();
            }
        }
        //Risponde con un errore in caso di errore
        catch(Exception e ){
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore Programma file non aggiornato");
            dialogoAllerta.showAndWait();
        }
    }
    
    /*
    * Conforma elementi di controllo password | ConfermaMailPasswordBox
    */
    
    public void controlloCampiPassword(){
        // Depends on readBox having run first, because both ConfermaPassword and mailPassword are
        // set only there.
        if(ConfermaPassword.equals(mailPassword)){
            conferma = false ;
        }
        else{
            conferma = true ;
        }
    }
    
    /*
    * Aggiorna tutte le varaibili a schermo leggendole con readProperties();
    */
    @FXML
    private void aggiorna(ActionEvent event) {
        try{
            readProperties();
            //Setta le variabili a schermo 
            setBox();
            Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Programma aggiornato");
            dialogoAllerta.showAndWait();
        }
        catch (Exception e){
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma non aggiornato");
            dialogoAllerta.showAndWait();
        }
    }
    
    /*
    * Configura le variabili nei box a schermo
    */
    public void setBox(){
        // The recipient is shown in callResponseBox; each value here is the null-free copy made by
        // readProperties.
        MittenteBox.setText(mittenteTesto);
        callResponseBox.setText(destinatarioTesto);
        MailUsernameBox.setText(usernameTesto);
        smtpAuthBox.setText(smtpAuthTesto);
        smtpPortBox.setText(smtpPortTesto);
        MailPasswordBox.setText(mailPasswordTesto);
        MailHostBox.setText(mailHostTesto);
    }
    
    /*
    * Legge le variabili dal database
    */
    
    public void readProperties() throws SQLException, ClassNotFoundException{
        /*
        * Imposta variabili leggendole dal database
        */
        //Legge valori notifiche
        commands.dbSetVariabiliNotifiche(); 
        
        //CLASSE PER LEGGERE MAILMITTENTE
        if(strMailMittente !=null){
            // Each block below maps a null database value to "", so setBox never passes null to a
            // text control.
            mittenteTesto = strMailMittente;
        }
        else{
            mittenteTesto = "";
        }
        //CLASSE PER LEGGERE MAILDESTINATARIO
        if(strMailDestinatario !=null){
            destinatarioTesto = strMailDestinatario;
        }
        else{
            destinatarioTesto = "";
        }
        //CLASSE PER LEGGERE USERNAME
        if(strUsername !=null){
            usernameTesto = strUsername;
        }
        else{
            usernameTesto = "";
        }
        //CLASSE PER LEGGERE SMTP AUTH
        if(strAuth !=null){
            smtpAuthTesto = strAuth;
        }
        else{
            smtpAuthTesto = "";
        }
        //CLASSE PER LEGGERE SMTP PORT
        if(strPort !=null){
            smtpPortTesto = strPort;
        }
        else{
            smtpPortTesto = "";
        }
        //CLASSE PER LEGGERE PASSWORD MAIL
        if(strPassword !=null){
            mailPasswordTesto = strPassword;
        }
        else{
            mailPasswordTesto = "";
        }
        //CLASSE PER LEGGERE HOST MAIL
        if(strHost !=null){
            mailHostTesto = strHost;
        }
        else{
            mailHostTesto = "";
        }         
    }
    
    /*
    * Legge le Variabili dalle box a schermo
    */
    public void readBox(){
        // If any getText call throws, the remaining fields keep their earlier values and no
        // message is shown. username goes into a static field, which the UPDATE reads through the
        // class name.
        try{
            mailMittente = MittenteBox.getText();
        
        mailDestinatario = callResponseBox.getText();
                
        username = MailUsernameBox.getText();
        
        smtpAuth = smtpAuthBox.getText();
        
        smtpPort = smtpPortBox.getText();
        
        mailPassword =MailPasswordBox.getText();
        
        mailHost = MailHostBox.getText();
            
        ConfermaPassword = ConfermaMailPasswordBox.getText();
        
        }
        catch(Exception e ){}
    }
    
    /*
    * Raddoppia gli apici per usare il valore dentro una stringa SQL
    */
    private static String sqlQuote(String valore){
        // Doubling single quotes keeps a value inside its SQL literal: O'Brien becomes O''Brien. A
        // null comes back as null, and string concatenation then writes it as the text null
        // between the quotes.
        return valore == null ? null : valore.replace("'", "''");
    }
    
    /*
    * Codice che aggiorna il database per i valori delle notifiche
    */
    
    public void setVariabiliNotificheQuery() throws SQLException, ClassNotFoundException, IOException{
        
        // One statement sets all seven mail columns, each one quoted and passed through sqlQuote.
        // The id is appended without quotes, so idConfGenerale must already hold the target row
        // id.
        String command = "UPDATE zigbee_configurazioneGenerale SET "
                            + "mail_username = '" + sqlQuote(ZigbeeNotificheController.username) + "', "
                            + "mail_from = '" + sqlQuote(mailMittente) + "', "
                            + "mail_to = '" + sqlQuote(mailDestinatario) + "', "
                            + "mail_smtp_auth = '" + sqlQuote(smtpAuth) + "', "
                            + "mail_smtp_port = '" + sqlQuote(smtpPort) + "', "
                            + "mail_password= '" + sqlQuote(mailPassword) + "', "
                            + "mail_host = '" + sqlQuote(mailHost) + "' "
                            + "WHERE id = " + idConfGenerale ;

        commands.dbInsertUpdateZigbee(command);
        
           
    }

    /*
    * Lancia la finestra ZigbeeConfigDiscover
    */
    @FXML
    private void discover(ActionEvent event) throws IOException {
        //Nasconde la finestra attuale e apre la finestra della discover
          ((Node)(event.getSource())).getScene().getWindow().hide();
        // The current window is hidden before the load, and the title and icon are applied after
        // show, so they appear on a stage that is already visible.
        Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigDiscover.fxml"));
           
        Scene scene = new Scene(root);
        Stage stage = new Stage();
        stage.setScene(scene);
        stage.show();
        stage.setTitle(commands.titoloProgramma);
        stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
    }
    
}
