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
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * FXML Controller class
 */
public class ZigbeeNotificheController implements Initializable {

    private Commands Commands = new Commands(); // istanzia la classe Commands del package
    /**
     * Set to true in initialize and after a successful save, and to false after a password
     * mismatch. It decides which closing dialog Tastoinvio shows.
     */
    private boolean fatto; // variabile di tipo bolleano che viene utilizzata nei metoodi per indicare il buon fine di un'azione
    private String mailMittente; // utilizzata per la lettura del contenuto della tua mail
    private String mailDestinatario; // utilizzata per lettura del contenuto della tua mail destinatario
    private String mittenteTesto;
    private String destinatarioTesto;
    /**
     * Unlike the other box values, this one is public static and is overwritten by every readBox
     * call.
     */
    public static String username; // utilizzata per la lettura del contenuto della tua mail username che fa tondo all'account utilizzato per l'invio delle mail
    private String usernameTesto;
    private String smtpAuth;  // utilizzata per definire il vaore della tua varuaible smtp_auth.
    private String smtpAuthTesto;
    private String smtpPort; // utilizzata per definire il valore della variabile smtp_port.
    private String smtpPortTesto;
    private String mailPassword; // utilizzata per definire il valore della variabile mail_password, ossia la password per l'accesso al tuo account mail
    private String mailPasswordTesto;
    private String mailHost; // utilizzata per definire il valore della variabile mail_host, ossia il tipo di piattaforma utilizzata per l'accesso all'account mail
    private String mailHostTesto;
    /**
     * Filled from outside this class. readProperties copies these right after
     * dbSetVariabiliNotifiche, with each null becoming an empty string.
     */
    public static String strMailMittente;// utilizzata per la lettura del contenuto della tua mail
    public static String strMailDestinatario; // utilizzata per lettura del contenuto della tua mail destinatario
    public static String strUsername; // utilizzata per la lettura del contenuto della tua mail username che fa tondo all'account utilizzato per l'invio delle mail
    public static String strAuth; // utilizzata per definire il vaore della tua varuaible smtp_auth.
    public static String strPort; // utilizzata per definire il valore della variabile smtp_port.
    public static String strPassword; // utilizzata per definire il valore della variabile mail_password, ossia la password per l'accesso al tuo account mail
    public static String strHost; // utilizzata per definire il valore della variabile mail_host, ossia il tipo di piattaforma utilizzata per l'accesso all'account mail
    /**
     * Holds strPassword, the password from the last database read, so Tastoinvio can tell whether
     * the box was edited.
     */
    private String oldPassword;//contiene la vecchia password
    private String ConfermaPassword;//contiene la password di conferma
    /**
     * Row id used in the WHERE clause of the UPDATE here and in ZigbeeDiscoverController. Nothing
     * in this class assigns it.
     */
    public static String idConfGenerale;//memorizza l'id delle variabili di configurazione generali
    /**
     * True means the two password fields did not match. False means they matched or no check was
     * needed.
     */
    boolean conferma = false;

    @FXML
    private TextArea MittenteBox; // dichiara un istanza di TextArea
    @FXML
    private TextArea callResponseBox;// dichiara un istanza di TextArea
    @FXML
    private TextField Titolo;// dichiara un istanza di TextField
    @FXML
    private TextArea MailUsernameBox;// dichiara un istanza di TextArea
    @FXML
    private PasswordField MailPasswordBox; // dichiara un istanza di PasswordField
    @FXML
    private TextField smtpAuthBox; // dichiara un istanza di TextField
    @FXML
    private TextField smtpPortBox; // dichiara un istanza di TextField
    @FXML
    private TextArea MailHostBox; // dichiara un istanza di TextArea
    @FXML
    private Button exit;// dichiara un istanza di Button
    @FXML
    private Button invio; // dichiara un istanza di Button
    @FXML
    private Button aggiorna; // dichiara un istanza di Button
    @FXML
    private Label Titolo111111; // dichiara un istanza di Label
    @FXML
    private Label Titolo1111111; // dichiara un istanza di Label
    @FXML
    private Label Titolo1111112; // dichiara un istanza di Label
    @FXML
    private Label Titolo1111113; // dichiara un istanza di Label
    @FXML
    private Label Titolo1111114; // dichiara un istanza di Label
    @FXML
    private Label Titolo1111115; // dichiara un istanza di Label
    @FXML
    private Label Titolo1111116; // dichiara un istanza di Label
    @FXML
    private Label Titolo11111151;// dichiara un istanza di Label
    @FXML
    private Button ButDiscover;// dichiara un istanza di Button
    @FXML
    private PasswordField ConfermaMailPasswordBox; // dichiara un istanza di PasswordField

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // The prompts are set before the database read so the hints show even if it throws.
        // Exceptions are swallowed and setBox is then skipped.
        fatto = true;
        try {
            setDefaultHilt(); // imposta i valori di esempio mostrati in grigio nelle Box vuote
            readProperties(); // Metodo per leggere la query di configurazione delle mail per la configurazione (imposta i valori di configurazione del programma)
            setBox(); // setta le box con i valori letti
        } catch (Exception e) {
        }
    }

    // Il metodo setDefaultHilt() imposta a video le impostazioni grige di default
    private void setDefaultHilt() { 
        MailHostBox.setPromptText("smtp.gmail.com"); // imposta un esempio di host smtp
        MailUsernameBox.setPromptText("notifiche.zigbee@example.com"); // imposta il valore mail relativo al username indicano un esempio di email utilizzata
        MittenteBox.setPromptText("notifiche.zigbee@example.com"); // imposta il valore mail relativo al mittente indicano un esempio di email utilizzata
        callResponseBox.setPromptText("destinatario@example.com"); // imposta il valore mail relativo al call response box (destinatario) indicano un esempio di email utilizzata
        // Prompts are hints only and are never saved. An empty box is saved as an empty string.
        smtpPortBox.setPromptText("465"); // imposta un esempio di porta smtp
        smtpAuthBox.setPromptText("true"); // imposta un esempio del valore di smtp_auth
    }

    @FXML
    private void text(ActionEvent event) { // Gestore vuoto richiamato dal file FXML
    }

    // Il metodo uscita(ActionEvent event) gestisce il tasto di ritorno alla pagina iniziale delle configurazioni
    @FXML
    private void uscita(ActionEvent event) {
        try {
            // Leaving writes nothing, so edits not saved with Tastoinvio are lost, as the message
            // warns.
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION,
                    "Sei sicuro di voler uscire \ndalla configurazione delle notifiche? \n\nPerderai tutte le modifiche non pubblicate."); // crea un alert con il testo indicato e con una pagina di conferma
            DialogPane dialogPane = conferma.getDialogPane();
            // The dialog already has its own Stage before it is shown, so its icon can be set
            // here.
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();// imposta associa il dialog ad un window
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {// imposta l'ambiente di lavoro se è scuro per l'alert
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }

            Optional<ButtonType> rispostaConferma = conferma.showAndWait(); // attende la risposta del dialog
            // After OK the current window is hidden before the home page is loaded. A load failure
            // therefore reaches the catch after this window is gone.
            if (rispostaConferma.get() == ButtonType.OK) { // se l'utente conferma l'uscita
                ((Node) (event.getSource())).getScene().getWindow().hide(); // dal window seleziona la sorgente dell'evento e chiude quello piu attuale
                Parent root = FXMLLoader.load(getClass().getResource("ZigbeeConfigIndex.fxml"));// apre il file fxml della home
                Scene scene = new Scene(root);// imposta la scena che abbuamo rimepito precedentemente al suo interno
                Stage stage = new Stage();// apre una nuova finestra 
                if (Main.undecorated.equals("true")) {// se il valore è impostato true la finestra non ha decorazioni
                    stage.initStyle(StageStyle.UNDECORATED);
                }
                if (Main.theme.equals(Main.scuro)) {// se il tema è impostato su scuro applica questo css
                    String css = this.getClass().getResource(Main.nameThemeCss).toExternalForm();
                    scene.getStylesheets().add(css);
                }
                stage.setScene(scene);// all'intrno della finestra appena creata inserisce la scena
                stage.setTitle(Commands.titoloProgramma);
                stage.getIcons().add(new Image(ConfigIndexController.fileIcona));
                stage.show();// apre la finestra a videp
            } else {
                conferma.close();// se la risposta al dialog è negativa chiude il dialog
            }

        } catch (Exception e) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }

            dialogoAllerta.showAndWait();
        }
    }

    // Il metodo Tastoinvio(ActionEvent event) gestisce il tasto invio che salva le impostazioni delle notifiche
    // il metodo richiama a sua volta :
    // il metodo readBox()
    // il metodo setVariabiliNotificheQuery() 
    // il metodo controlloCampiPassword()
    @FXML
    private void Tastoinvio(ActionEvent event) { // Salva le impostazioni delle mail. Se ci sono errori mostra un avviso.
        try { // gestiamo l'eccezione con il blocco trey catch
            // readBox must run first, because controlloCampiPassword compares mailPassword and
            // ConfermaPassword, and only readBox updates them.
            readBox(); // richiamo il metodo per la lettura del contenuto delle Box
            String passwordAttuale = MailPasswordBox.getText(); // salvo in una stringa passwordAttuale la password
            oldPassword = strPassword;
            // Reset on every click so a mismatch from an earlier attempt does not block this one.
            conferma = false;
            // setBox puts the stored password into MailPasswordBox, so an untouched box equals
            // strPassword and saves without the confirmation field. If strPassword is null the
            // strings differ and the check runs.
            if (!passwordAttuale.equals(oldPassword)) { // se la password è cambiata controlla il campo di conferma
                controlloCampiPassword();
            }
            // On a mismatch nothing is written. Both password boxes are emptied and fatto becomes
            // false, so the "File non aggiornato" warning below follows this error dialog.
            if (conferma) { // se c'è un errore restituisce un warning false e termina l'uscita , in alternativa lui attende il buon fine per procedere con i successivi aggiornamenti sull'interfaccia grafica.
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "I campi della password\n devono essere uguali");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }

                dialogoAllerta.showAndWait();

                fatto = false;
                ConfermaMailPasswordBox.setText("");
                MailPasswordBox.setText("");
            } else {
                // The reload after the UPDATE makes the boxes show what the database now holds
                // rather than what was typed.
                setVariabiliNotificheQuery();
                readProperties(); // se va tutto a buon fine il sistema procerde richiamando il readProperties e il setBox per l'aggiornamento della lettura delle password.
                setBox();
                fatto = true;
            }
            if (fatto) { // se fatto è true e quindi se tutti i passaggi sono stati effettuati correttamente lui crea un dialogo con semplicemente l'informazione.
                Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }

                dialogoAllerta.showAndWait();
                // Only the confirmation box is cleared. The password box keeps the saved value
                // placed there by setBox.
                ConfermaMailPasswordBox.setText("");
            } else {
                Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");// se fatto non è true salva il valore in un alert intitolato dialogoAllerta e permette di dare un avviso.
                DialogPane dialogPane = dialogoAllerta.getDialogPane();
                Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                if (Main.theme.equals(Main.scuro)) {
                    dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                    dialogPane.getStyleClass().add("myDialog");
                }

                dialogoAllerta.showAndWait();
            }
        } catch (Exception e) { // in coda gestiamo l'eccezione mostrando un messaggio di errore
            // Any exception from the UPDATE or the reload ends here. fatto then keeps the value it
            // had before this click.
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore Programma file non aggiornato");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }

            dialogoAllerta.showAndWait();
        }
    }

    // Il metodo controlloCampiPassword() permette di esaminare le condizioni di eguaglianza tra il campo della password e il suo pulsante di conferma 
    // rendendo di base una risposta booleana che viene registrata nella variabile booleana conferma => ossia assumendo il ruolo di controllo 
    public void controlloCampiPassword() {

        // Exact, case-sensitive comparison. An empty confirmation with a non-empty password counts
        // as a mismatch.
        if (ConfermaPassword.equals(mailPassword)) { // condizione di confronto: se i due valori di input risultano equivalenti
            conferma = false;					// lo stato di conferma diventa false
        } else {								// altrimenti diventa true
            conferma = true;					// (rappresenta l'errore avvenuto: i due campi della password sono diversi)
        }										// questa variabile poi sarà utilizzata all'interno del metodo Tastoinvio(...) come variabile del controllo
    }					 						// presente all'interno dell'if.

    @FXML
    // Il metodo aggiorna(ActionEvent event) gestisce il tasto aggiorna aggiornando l'interfaccia grafica attuale
    private void aggiorna(ActionEvent event) {
        try {
            readProperties(); // richiama il Readproperties per aggiornare il contenuto delle Box della pagina
            setBox(); // richiama il metodo SetBox per impostare le Box
            Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Programma aggiornato");// crea un alert
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }

            dialogoAllerta.showAndWait(); // attende il dialogo per procedere con le prossime azioni
        } catch (Exception e) {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma non aggiornato");// crea un dialog di allerta
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro)) {
                dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }

            dialogoAllerta.showAndWait(); // attende il dialogo per procedere con le prossime azioni
        }
    }

    // Il metodo  method setBox() gestisce l'inserimento di porzioni di testo all'interno di una Box specificata dalla stringa attuale
    public void setBox() { // imposta la variabile di testo per l'interfaccia grafica
        MittenteBox.setText(mittenteTesto);
        callResponseBox.setText(destinatarioTesto);
        MailUsernameBox.setText(usernameTesto);
        smtpAuthBox.setText(smtpAuthTesto);
        smtpPortBox.setText(smtpPortTesto);
        // The stored password is put back into the password field. This is what lets Tastoinvio
        // tell an edited password from an unchanged one.
        MailPasswordBox.setText(mailPasswordTesto);
        MailHostBox.setText(mailHostTesto);
    }
    
    // Il metodo readProperties() legge dal database le variabili delle notifiche
    public void readProperties() throws SQLException, ClassNotFoundException {
        // Must come first, because the checks below copy the static values this call is expected
        // to load.
        Commands.dbSetVariabiliNotifiche();//richiama il metodo che carica le variabili delle notifiche
        // per ogni variabile: se non è null ne prende il valore, altrimenti usa una stringa vuota
        if (strMailMittente != null) { // condizione if non null se ...
            mittenteTesto = strMailMittente; // prende il contenuto di strMailMittente
        } else {
            mittenteTesto = ""; // altrimenti vuoto
        }
        if (strMailDestinatario != null) { // condizione if non null se ...
            destinatarioTesto = strMailDestinatario; // prende il contenuto di strMailDestinatario
        } else {
            destinatarioTesto = ""; //  altrimenti vuoto
        }
        if (strUsername != null) { // condizione if non null se ...
            usernameTesto = strUsername; // prende il contenuto di strUsername
        } else {
            usernameTesto = ""; //  altrimenti vuoto
        }
        if (strAuth != null) { // condizione if non null se ...
            smtpAuthTesto = strAuth; // prende il contenuto di strAuth
        } else {
            smtpAuthTesto = ""; //  altrimenti vuoto
        }
        if (strPort != null) { // condizione if non null se ...
            smtpPortTesto = strPort; // prende il contenuto di strPort
        } else {
            smtpPortTesto = ""; //  altrimenti vuoto
        }
        if (strPassword != null) { // condizione if non null se ...
            mailPasswordTesto = strPassword; // prede il contenuto di strPassword
        } else {
            mailPasswordTesto = ""; //  altrimenti vuoto
        }
        if (strHost != null) {// condizione if non null se ...
            mailHostTesto = strHost; // prende il contenuto di strHost
        } else {
            mailHostTesto = ""; //  altrimenti vuoto
        }

    }

    // Il metodo readBox() legge il contenuto delle Box e lo salva nelle variabili corrispondenti
    public void readBox() {
        // Any exception is swallowed, so fields not yet reached keep the values from the previous
        // call.
        try {
            mailMittente = MittenteBox.getText();
            mailDestinatario = callResponseBox.getText();
            username = MailUsernameBox.getText();
            smtpAuth = smtpAuthBox.getText();
            smtpPort = smtpPortBox.getText();
            mailPassword = MailPasswordBox.getText();
            mailHost = MailHostBox.getText();
            ConfermaPassword = ConfermaMailPasswordBox.getText();

        } catch (Exception e) {

        }
    }

    // raddoppia gli apici per inserire il valore in modo sicuro in una stringa SQL
    private static String sqlString(String valore) {
        // Doubles every single quote so the value can sit inside a quoted SQL literal; for example
        // l'host becomes l''host. Null is passed through unchanged.
        return valore == null ? null : valore.replace("'", "''");
    }

    // Il metodo setVariabiliNotificheQuery() gestisce la query per settare le variabili delle notifiche e applicare quindi le modifiche all'interno del tuo programma
    public void setVariabiliNotificheQuery() throws SQLException, ClassNotFoundException, IOException {
        // All seven mail columns are rewritten on every save, each inside single quotes. Because
        // of string concatenation, a null value would be stored as the text null. The id is
        // appended without quotes.
        String command = "UPDATE zigbee_configurazioneGenerale SET mail_username = '" + sqlString(username)
                + "', mail_from = '" + sqlString(mailMittente) + "', mail_to = '" + sqlString(mailDestinatario)
                + "', mail_smtp_auth = '" + sqlString(smtpAuth) + "', mail_smtp_port = '" + sqlString(smtpPort)
                + "', mail_password= '" + sqlString(mailPassword) + "', mail_host = '" + sqlString(mailHost)
                + "' WHERE id = " + idConfGenerale; // scrivo il command
        Commands.dbInsertUpdateZigbee(command);

    }
    
    
    // metodo che gestisce il pulsante di discover della pagina delle notifiche e apre la pagina della discover
    @FXML
    private void discover(ActionEvent event) throws IOException {
        ((Node) (event.getSource())).getScene().getWindow().hide();
        // The window was hidden just above and there is no try here. A failure to load the
        // discover page propagates out of the handler as an IOException.
        Parent root1 = FXMLLoader.load(getClass().getResource("ZigbeeConfigDiscover.fxml"));// Istanzia la nuova pagina da aprire
        Scene scene1 = new Scene(root1);// Istanzia la nuova finestra "scena"//root: pagina FXML
        Stage stage1 = new Stage();//stage: finestra sul dispositivo
        if (Main.theme.equals(Main.scuro)) {
            String css = this.getClass().getResource(Main.nameThemeCss).toExternalForm();
            scene1.getStylesheets().add(css);
        }
        stage1.setScene(scene1);// Setta la scena all'interno dello stage
        stage1.show();// Setta la finestra sul dispositivo lato utente in modo che sia in primo piano
        stage1.setTitle(Commands.titoloProgramma);
        stage1.getIcons().add(new Image(ConfigIndexController.fileIcona));
    }
}
