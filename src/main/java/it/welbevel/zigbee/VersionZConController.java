/*
 * Runs the dialog that offers a newer ZCon version, showing the current version from
 * `Main.strVersionePropertiesConf` against the one available in `Commands.strUltimaVersioneConf`.
 * Accepting by the yes button or Enter writes the current version into `./oldVersion.properties`,
 * downloads the updater, launches it and ends the JVM. The no button or Escape only hides the
 * window. The two static helpers read and write single keys in that properties file.
 */
package it.welbevel.zigbee;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.Charset;
import java.sql.SQLException;
import java.util.Properties;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.TextArea;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;

public class VersionZConController implements Initializable{

	@FXML
	private Text numeroVersione;
	@FXML
	private Button no;
	@FXML
	private Button si;
	@FXML
	private TextArea descrizione;
	@FXML
	private Text titolo;
	public static int prova = 0;
	@FXML
	private Pane Pane;
	@FXML
	private Text question;
	
	@Override
	public void initialize(URL URL, ResourceBundle RB) {
		
		Pane.getStyleClass().add("Pane");
		descrizione.getStyleClass().add("Titolo");
		question.getStyleClass().add("Titolo");
		numeroVersione.getStyleClass().add("Titolo");
		descrizione.setWrapText(true);
		descrizione.setEditable(false);
		descrizione.setText("C'è una nuova versione per il tuo ZCon.\nScarica sul sito ufficiale la nuova versione\nAltrimenti potresti riscontrare dei problemi");
		numeroVersione.setText("Attuale: "+Main.strVersionePropertiesConf+" --> Disponibile: "+Commands.strUltimaVersioneConf);
	}
	

	@FXML
	private void no(ActionEvent event) {
		((Node)(event.getSource())).getScene().getWindow().hide();
	}

	/**
	 * The order matters: the version file is written before the updater is fetched and started,
	 * and `System.exit(0)` comes last, so the launch happens before this process ends.
	 */
	@FXML
	private void si(ActionEvent event) throws URISyntaxException, IOException, SQLException, ClassNotFoundException, InterruptedException {
		createVariabileVersion();
		Commands.downloadAggiornatore();
		Commands.eseguiProgrammaUpdate();
		System.exit(0);
	}
	/**
	 * `createNewFile` does nothing if the file already exists. It makes sure `scriviOldVersion`
	 * can open the file for reading; without it, a missing file would throw a
	 * `FileNotFoundException` that only gets printed.
	 */
	private void createVariabileVersion() throws IOException {
		File f = new File("./oldVersion.properties");
		f.createNewFile();
		scriviOldVersion("oldVersion", Main.strVersionePropertiesConf);
	}
	
	/**
	 * Loads the existing entries as UTF-8, sets one key and stores the whole set back over the
	 * same file, so other keys are kept. Any failure, a missing file included, is printed and the
	 * write is skipped.
	 */
	public static void scriviOldVersion(String chiave,String valore) {
		try(InputStream input = new FileInputStream("./oldVersion.properties")) {
				Properties prop = new Properties();
				prop.load(new InputStreamReader(input,Charset.forName("UTF-8")));
				prop.setProperty(chiave,valore);
				prop.store(new FileOutputStream("./oldVersion.properties"), null);
				input.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	/**
	 * Returns "" if the file can't be read, and null if the key is absent. Both paths set the flag
	 * to false, so the loop runs once.
	 */
	public static String leggiOldVersion(String propertyKey) {
		String valore = "";
		boolean c = true;
		while(c) {
			try(InputStream input = new FileInputStream("./oldVersion.properties")) {
				Properties prop = new Properties();
				prop.load(input);
				valore = (prop.getProperty(propertyKey));
				c=false;
				input.close();
			} catch (IOException ex) {
				ex.printStackTrace();
				c=false;
			}
		}
			return valore;
	}
	
	/**
	 * Escape hides the window; Enter accepts the update, like the yes button.
	 */
	@FXML
    private void keyPressed(KeyEvent event) throws IOException, SQLException, ClassNotFoundException {
            if(event.getCode() == Commands.escape ) {
            	 exit(event);
            }
            
            if(event.getCode() == Commands.enter) {
            	invio();
            }            
	}

	private void invio() throws IOException, SQLException, ClassNotFoundException {
		createVariabileVersion();
		Commands.downloadAggiornatore();
		Commands.eseguiProgrammaUpdate();
		System.exit(0);
	}
	
	private void exit(Event event) {
		((Node)(event.getSource())).getScene().getWindow().hide();
	}
}
