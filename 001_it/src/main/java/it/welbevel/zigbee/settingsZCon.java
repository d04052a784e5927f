/*
 * A JavaFX controller for a settings window with two combo boxes, one for theme and one for
 * undecorated. initialize fills the boxes from lists in ConfigIndexController and preselects each
 * from the values Commands.leggiConfig reads. pubblica writes the chosen values back through
 * Commands.scriviConfig and then shows a confirmation dialog. If the user presses OK, autoStart
 * writes a batch file into the configured directory, starts it through cmd and exits the JVM.
 */
package it.welbevel.zigbee;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Optional;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DialogPane;
import javafx.scene.image.Image;
import javafx.stage.Stage;

public class settingsZCon implements Initializable{
	@FXML private Button pubblica,exit;
	
	@FXML private ComboBox<String> listTema,listUnde;
	
	@Override
	public void initialize(URL url, ResourceBundle rb) {
		listTema.getItems().addAll(ConfigIndexController.listTemiZcon);//la casella del tema

		// The stored value is lowercase and is mapped to the capitalised combo entry; any other
		// stored value leaves the box with no selection.
		String variabileTemaConfig=Commands.leggiConfig("theme");
		if(variabileTemaConfig.equals("light")) listTema.setValue("Light");
		if(variabileTemaConfig.equals("dark")) listTema.setValue("Dark");
		
		listUnde.getItems().addAll(ConfigIndexController.listUndecoratedZcon);//la casella del Undecorated
		String variabileUndeConfig=Commands.leggiConfig("undecorated");
		if(variabileUndeConfig.equals("true")) listUnde.setValue("True");
		if(variabileUndeConfig.equals("false")) listUnde.setValue("False");
		
		
	}//----------------------chiudo inizialize
	
	@FXML
	private void pubblica(ActionEvent event){
		try{
			// If a box has no selection, getValue returns null and equals throws, so the catch
			// shows the warning instead. Theme is written before undecorated, so a missing
			// undecorated choice still leaves the new theme saved.
			String valoreTema = listTema.getValue();
			if(valoreTema.equals("Light")) Commands.scriviConfig("theme", "light");
			if(valoreTema.equals("Dark")) Commands.scriviConfig("theme", "dark");
			String valoreUnde = listUnde.getValue();
			if(valoreUnde.equals("True")) Commands.scriviConfig("undecorated", "true");
			if(valoreUnde.equals("False")) Commands.scriviConfig("undecorated", "false");
			
			Alert dialogoAllerta = new Alert(Alert.AlertType.CONFIRMATION,"Le modifiche sono state effettuate con successo\nPer apportare le modifiche riavviare l'applicazione.\nVuoi chiudere l'applicazione?");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			// The dialog's Stage is reached through its pane's scene, so the application icon can
			// be added before the dialog is shown.
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)){
				dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			Optional<ButtonType> risposta = dialogoAllerta.showAndWait();
			// Only OK triggers a restart, and exceptions thrown by autoStart also land in the
			// warning branch below.
			if (risposta.get() == ButtonType.OK) {
				autoStart();
			}else{dialogoAllerta.close();};
		}
		catch(Exception e){
			Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING,"Tema non aggiornato");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if (Main.theme.equals(Main.scuro)){
				dialogPane.getStylesheets().add(getClass().getResource("dialog.css").toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			dialogoAllerta.showAndWait();
		}
		
	}// --------------chiudo pubblica()
	
	private void autoStart() throws IOException, URISyntaxException{
		String path=Commands.leggiConfig("dirZCon");
		// Adding the trailing backslash gives the directory form used by the cd line, for example
		// C:\ZCon becomes C:\ZCon\.
		String itsFileLocation=path+"\\";
		
		try{
		    // The batch file is overwritten on each call. It goes to the drive root, enters the
		    // directory, runs ZCon.exe and exits. A write error is only printed, and the launch
		    // below is still attempted.
		    BufferedWriter fileOut = new BufferedWriter(new FileWriter(path+"\\autoStart.bat"));
		    fileOut.write("cd\\\n");
		    fileOut.write("cd "+itsFileLocation+"\n");
		    fileOut.write("ZCon.exe\n");
		    fileOut.write("exit\n");
		    fileOut.close();
		} 
		catch (IOException e1) 	{e1.printStackTrace();}

		Runtime runtime = Runtime.getRuntime();
		// System.exit runs only when exec succeeds; on an IOException the trace is printed and
		// this application stays open.
		try{runtime.exec("cmd /c start "+path+"\\autoStart.bat"); System.exit(0);}
		catch (IOException e){ e.printStackTrace();}
		
		
	}//---------chiudo autoStart
	
	/**
	 * Hides the window of whichever control fired the event.
	 */
	@FXML
	private void uscita(ActionEvent event){
		((Node)event.getSource()).getScene().getWindow().hide();
		
	}//----------------------------chiudo uscita()
	
	
	@FXML
	private void listTema(ActionEvent event){
	
		
	}
	@FXML
	private void listUnde(ActionEvent event){
	
		
	}
	
}
