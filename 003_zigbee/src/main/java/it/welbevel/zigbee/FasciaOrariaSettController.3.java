package it.welbevel.zigbee;

import java.io.IOException;
import java.sql.SQLException;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class FasciaOrariaSettController implements Initializable {
	
	private Commands dbCommands = new Commands();
	//Variabile di controllo (se true è stato salvato senza problemi)
	private boolean fatto;
	
	//Variabili di supporto per variabili GiorniSett
	
	//Lunedì
	//Prima fascia
	private String strPOnLun1;
	private String strPOffLun1;
	//Seconda fascia
	private String strPOnLun2;
	private String strPOffLun2;
	//Martedì
	//Prima fascia
	private String strPOnMart1;
	private String strPOffMart1;
	//Seconda fascia
	private String strPOnMart2;
	private String strPOffMart2;
	
	//Variabili di supporto per il salvataggio alla pressione del tasto invio
	//Prima fascia
	private boolean bLun1 = true;
	private boolean bMar1 = true;
	//Seconda fascia
	private boolean bLun2 = true;
	private boolean bMar2 = true;
	
	//Variabili di controllo per l'usabilità della box
	//LUNEDÌ
	//Prima fascia
	private boolean bAccLunOra1;
	private boolean bSpeLunOra1;
	//Seconda fascia
	private boolean bAccLunOra2;
	private boolean bSpeLunOra2;
	//MARTEDÌ
	//Prima fascia
	private boolean bAccMartOra1;
	private boolean bSpeMartOra1;
	//Seconda fascia
	private boolean bAccMartOra2;
	private boolean bSpeMartOra2;
	
	//Variabili di controllo per l'attivazione dei CheckBox
	private boolean bSelectLun;
	private boolean bSelectMart;
	
	//Stanza usata come chiave per le variabili dei giorni
	private String key = ConfigIndexController.stanza;
	
	//Input text field degli orari e check box dei giorni
	@FXML private TextField onLun1;
	@FXML private TextField offLun1;
	@FXML private CheckBox checkLun;
	@FXML private TextField onLun2;
	@FXML private TextField offLun2;
	@FXML private CheckBox checkMart;
	@FXML private TextField onMart1;
	@FXML private TextField offMart1;
	@FXML private TextField onMart2;
	@FXML private TextField offMart2;
	
	@FXML 
	private void Tastoinvio(ActionEvent event) {
		try {
			checkDay();
			if(fatto) { //Se è stato aggiornato correttamente
				Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Le modifiche sono state applicate");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				
				((Stage) dialogoAllerta.getDialogPane().getScene().getWindow()).getIcons().add(new Image(ConfigIndexController.fileIcona));
		
				if(Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.initStyle(StageStyle.TRANSPARENT);
	            dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}else { //Se non è stato aggiornato correttamente
				Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				
				((Stage) dialogoAllerta.getDialogPane().getScene().getWindow()).getIcons().add(new Image(ConfigIndexController.fileIcona));
		
				if(Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.initStyle(StageStyle.TRANSPARENT);
	            dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
			
		}catch(Exception e) {
			if(Main.showError) {
				try {
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if(Main.closeAppError == true) {
						dbCommands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber() + "\n" + "Questo errore chiuderà l'applicazione");
					}else {
						dbCommands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
					}
					dbCommands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load()); //Definisco la Scene
					
					Stage stage4 = new Stage(); //Dichiaro lo Stage
					
					if(Main.theme.equals(Main.chiaro)) {
			        	String css4 = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
			         	scene4.getStylesheets().add(css4); //Inserisco nella Scene il foglio di stile css
			     		stage4.initStyle(StageStyle.TRANSPARENT);
			     		scene4.setFill(Color.TRANSPARENT);
					}
					if(Main.theme.equals(Main.scuro)) {
			        	String css4 = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
			        	scene4.getStylesheets().add(css4); //Inserisco nella Scene il foglio di stile css
			     		stage4.initStyle(StageStyle.TRANSPARENT);
			     		scene4.setFill(Color.TRANSPARENT);
					}
					stage4.getIcons().add(new Image(Main.fileIcona)); //Inserisco l'icona nello Stage
					
					stage4.setScene(scene4); //Inserisco nello Stage la Scene
					
					stage4.setAlwaysOnTop(true); //La finestra rimane sempre in evidenza rispetto alle altre finestre
					
					stage4.show(); //Apro la Scene

				}catch(Exception f) {
					f.printStackTrace();
				}
			}else {
				e.printStackTrace();
				Alert dialogoAllerta = new Alert(Alert.AlertType.WARNING, "File non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				
				((Stage) dialogoAllerta.getDialogPane().getScene().getWindow()).getIcons().add(new Image(ConfigIndexController.fileIcona));
		
				if(Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.initStyle(StageStyle.TRANSPARENT);
	            dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
		}
	}
	
	/*
	 * Controlla lo stato di ogni daybox e di ogni checkbox
	 * 
	 * @see				this#checkDayLun(),
	 * 					this#checkDayMart(),
	 * 					this#checkDayMerc(),
	 * 					this#checkDayGiov(),
	 * 					this#checkDayVen(),
	 * 					this#checkDaySab(),
	 * 					this#checkDayDom()
	 */
	private void checkDay() throws SQLException, ClassNotFoundException, IOException {
		//Controllo lunedì
		checkDayLun();
		
		//Controllo martedì
		checkDayMart();
		
		//Controllo mercoledì
		checkDayMerc();
		
		//Controllo giovedì
		checkDayGiov();
		
		//Controllo venerdì
		checkDayVen();
		
		//Controllo sabato
		checkDaySab();
		
		//Controllo domenica
		checkDayDom();
	}
	
	/*
	 * Metodo per scrivere nel database il contenuto dei TextField per le fasce orarie del lunedì
	 * 
	 * @throws IOException
	 * 
	 */
	public void scriviVariabiliLun() throws SQLException, ClassNotFoundException, IOException {
		try {

			//CHECKBOX LUNEDì
			if(this.bSelectLun != this.checkLun.isSelected()) { //Se la check box è stata attivata/disattivata
				if(this.bSelectLun == false) { //Se ha attivato la check box
					if(this.bAccLunOra1 && this.bSpeLunOra1 && this.bAccLunOra2 && this.bSpeLunOra2) { //Se gli orari sono stati inseriti correttamente inseriscili al salvataggio
						//Crea ora1.1 e ora2.1
						dbCommands.dbInsertVariabiliGiorniSett(key, "ora1.1", "ora2.1");
						//Prima fascia
						this.bLun1 = dbCommands.dbUpdateVariabiliGiorniSett(key, "ora1.1", this.onLun1.getText(), this.offLun1.getText());
						//Seconda fascia
						this.bLun2 = dbCommands.dbUpdateVariabiliGiorniSett(key, "ora2.1", this.onLun2.getText(), this.offLun2.getText());
						
						this.bSelectLun = true;
						
						this.fatto = true;
					}else { //Altrimenti no
						fatto = false;
					}
					if(this.onLun1.getText().equals("") && this.offLun1.getText().equals("") && this.onLun2.getText().equals("") && this.offLun2.getText().equals("")){
						this.bLun1 = false;
						this.bLun2 = false;
					}
				}else { //Altrimenti se ha tolto la spunta dalla check box
					//Rimuovi le chiavi ora1.1 e ora2.1
					dbCommands.dbDeleteVarGiorno(key, "ora1.1");
					dbCommands.dbDeleteVarGiorno(key, "ora2.1");
					
					this.fatto = true;
					this.bSelectLun = false;
				}
			}else { //Altrimenti se la check box non è stata attivata/disattivata
				//Se esistono la chiave ora1.1 e ora2.1 aggiorna i valori
				//Prima fascia
				this.bLun1 = dbCommands.dbUpdateVariabiliGiorniSett(key, "ora1.1", this.onLun1.getText(), this.offLun1.getText());
				//Seconda fascia
				this.bLun2 = dbCommands.dbUpdateVariabiliGiorniSett(key, "ora2.1", this.onLun2.getText(), this.offLun2.getText());
			}
			//Se sono rimasti vuoti non inserisce i parametri
			if(this.strPOnLun1.equals("") && this.strPOffLun1.equals("") && this.strPOnLun2.equals("") && this.strPOffLun2.equals("")) {
				this.onLun1.setText("");
				this.offLun1.setText("");
				this.onLun2.setText("");
				this.offLun2.setText("");
				//Rimuovi le chiavi ora1.1 e ora2.1
				dbCommands.dbDeleteVarGiorno(key, "ora1.1");
				dbCommands.dbDeleteVarGiorno(key, "ora2.1");
				//Toglie la spunta dalla check box
				this.fatto = true;
				this.bSelectLun = false;
				this.checkLun.setSelected(false);
				this.setBoxLun();
				this.setDisableBox();
			}
			if((!this.strPOnLun1.equals("") && this.strPOffLun1.equals("")) || (this.strPOnLun1.equals("") && !this.strPOffLun1.equals("")) || (!this.strPOnLun2.equals("") && this.strPOffLun2.equals("")) || (this.strPOnLun2.equals("") && !this.strPOffLun2.equals(""))) {
				Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Lunedì in una fascia oraria");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				
				((Stage) dialogoAllerta.getDialogPane().getScene().getWindow()).getIcons().add(new Image(ConfigIndexController.fileIcona));
		
				if(Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.initStyle(StageStyle.TRANSPARENT);
	            dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
			//Se rimangono entrambe false cancellare le chiavi
			if(this.bLun1 == false && this.bLun2 == false) {
				this.onLun1.setText("");
				this.offLun1.setText("");
				this.onLun2.setText("");
				this.offLun2.setText("");
				//Rimuovi le chiavi ora1.1 e ora2.1
				dbCommands.dbDeleteVarGiorno(key, "ora1.1");
				dbCommands.dbDeleteVarGiorno(key, "ora2.1");
				//Toglie la spunta dalla check box
				this.fatto = true;
				this.bSelectLun = false;
				this.checkLun.setSelected(false);
				this.setBoxLun();
				this.setDisableBox();
			}
		}catch (Exception e) { //Error.logs e finestra di errore
			this.fatto = false;
			if(Main.showError) {
				try {
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if(Main.closeAppError == true) {
						dbCommands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber() + "\n" + "Questo errore chiuderà l'applicazione");
					}else {
						dbCommands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
					}
					dbCommands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load()); //Definisco la Scene
					
					Stage stage4 = new Stage(); //Dichiaro lo Stage
					
					if(Main.theme.equals(Main.chiaro)) {
			        	String css4 = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
			         	scene4.getStylesheets().add(css4); //Inserisco nella Scene il foglio di stile css
			     		stage4.initStyle(StageStyle.TRANSPARENT);
			     		scene4.setFill(Color.TRANSPARENT);
					}
					if(Main.theme.equals(Main.scuro)) {
			        	String css4 = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
			        	scene4.getStylesheets().add(css4); //Inserisco nella Scene il foglio di stile css
			     		stage4.initStyle(StageStyle.TRANSPARENT);
			     		scene4.setFill(Color.TRANSPARENT);
					}
					stage4.getIcons().add(new Image(Main.fileIcona)); //Inserisco l'icona nello Stage
					
					stage4.setScene(scene4); //Inserisco nello Stage la Scene
					
					stage4.setAlwaysOnTop(true); //La finestra rimane sempre in evidenza rispetto alle altre finestre
					
					stage4.show(); //Apro la Scene

				}catch(Exception f) {
					f.printStackTrace();
				}
			}else {
				e.printStackTrace();
			}
		}
	}
	
	/*
	 * Metodo per scrivere nel database il contenuto dei TextField per le fasce orarie del martedì
	 * 
	 * @throws IOException
	 * 
	 */
	public void scriviVariabiliMart() throws SQLException, ClassNotFoundException, IOException {
		try {
			//CHECKBOX MARTEDì
			if(this.bSelectMart != this.checkMart.isSelected()) { //Se la check box è stata attivata/disattivata
				if(this.bSelectMart == false) { //Se ha attivato la check box
					if(this.bAccMartOra1 && this.bSpeMartOra1 && this.bAccMartOra2 && this.bSpeMartOra2) { //Se gli orari sono stati inseriti correttamente inseriscili al salvataggio
						//Crea ora1.2 e ora2.2
						dbCommands.dbInsertVariabiliGiorniSett(key, "ora1.2", "ora2.2");
						//Prima fascia
						this.bMar1 = dbCommands.dbUpdateVariabiliGiorniSett(key, "ora1.2", this.onMart1.getText(), this.offMart1.getText());
						//Seconda fascia
						this.bMar2 = dbCommands.dbUpdateVariabiliGiorniSett(key, "ora2.2", this.onMart2.getText(), this.offMart2.getText());
						
						this.bSelectMart = true;
						
						this.fatto = true;
					}else { //Altrimenti no
						fatto = false;
					}
					if(this.onMart1.getText().equals("") && this.offMart1.getText().equals("") && this.onMart2.getText().equals("") && this.offMart2.getText().equals("")){
						this.bMar1 = false;
						this.bMar2 = false;
					}
				}else { //Altrimenti se ha tolto la spunta dalla check box
					//Rimuovi le chiavi ora1.2 e ora2.2
					dbCommands.dbDeleteVarGiorno(key, "ora1.2");
					dbCommands.dbDeleteVarGiorno(key, "ora2.2");
					
					this.fatto = true;
					this.bSelectMart = false;
				}
			}else { //Altrimenti se la check box non è stata attivata/disattivata
				//Se esistono la chiave ora1.2 e ora2.2 aggiorna i valori
				//Prima fascia
				this.bMar1 = dbCommands.dbUpdateVariabiliGiorniSett(key, "ora1.2", this.onMart1.getText(), this.offMart1.getText());
				//Seconda fascia
				this.bMar2 = dbCommands.dbUpdateVariabiliGiorniSett(key, "ora2.2", this.onMart2.getText(), this.offMart2.getText());
			}
			//Se sono rimasti vuoti non inserisce i parametri
			if(this.strPOnMart1.equals("") && this.strPOffMart1.equals("") && this.strPOnMart2.equals("") && this.strPOffMart2.equals("")) {
				this.onMart1.setText("");
				this.offMart1.setText("");
				this.onMart2.setText("");
				this.offMart2.setText("");
				//Rimuovi le chiavi ora1.2 e ora2.2
				dbCommands.dbDeleteVarGiorno(key, "ora1.2");
				dbCommands.dbDeleteVarGiorno(key, "ora2.2");
				//Toglie la spunta dalla check box
				this.fatto = true;
				this.bSelectMart = false;
				this.checkMart.setSelected(false);
				this.setBoxMart();
				this.setDisableBox();
			}
			if((!this.strPOnMart1.equals("") && this.strPOffMart1.equals("")) || (this.strPOnMart1.equals("") && !this.strPOffMart1.equals("")) || (!this.strPOnMart2.equals("") && this.strPOffMart2.equals("")) || (this.strPOnMart2.equals("") && !this.strPOffMart2.equals(""))) {
				Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Martedì in una fascia oraria");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				
				((Stage) dialogoAllerta.getDialogPane().getScene().getWindow()).getIcons().add(new Image(ConfigIndexController.fileIcona));
		
				if(Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.initStyle(StageStyle.TRANSPARENT);
	            dialogoAllerta.getDialogPane().getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
			}
			//Se rimangono entrambe false cancellare le chiavi
			if(this.bMar1 == false && this.bMar2 == false) {
				this.onMart1.setText("");
				this.offMart1.setText("");
				this.onMart2.setText("");
				this.offMart2.setText("");
				//Rimuovi le chiavi ora1.2 e ora2.2
				dbCommands.dbDeleteVarGiorno(key, "ora1.2");
				dbCommands.dbDeleteVarGiorno(key, "ora2.2");
				//Toglie la spunta dalla check box
				this.fatto = true;
				this.bSelectMart = false;
				this.checkMart.setSelected(false);
				this.setBoxMart();
				this.setDisableBox();
			}
		}catch (Exception e) { //Error.logs e finestra di errore
			this.fatto = false;
			if(Main.showError) {
				try {
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					if(Main.closeAppError == true) {
						dbCommands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber() + "\n" + "Questo errore chiuderà l'applicazione");
					}else {
						dbCommands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + "Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + "Riga: " + new Exception().getStackTrace()[0].getLineNumber());
					}
					dbCommands.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene(loader.load()); //Definisco la Scene
					
					Stage stage4 = new Stage(); //Dichiaro lo Stage
					
					if(Main.theme.equals(Main.chiaro)) {
			        	String css4 = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
			         	scene4.getStylesheets().add(css4); //Inserisco nella Scene il foglio di stile css
			     		stage4.initStyle(StageStyle.TRANSPARENT);
			     		scene4.setFill(Color.TRANSPARENT);
					}
					if(Main.theme.equals(Main.scuro)) {
			        	String css4 = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
			        	scene4.getStylesheets().add(css4); //Inserisco nella Scene il foglio di stile css
			     		stage4.initStyle(StageStyle.TRANSPARENT);
			     		scene4.setFill(Color.TRANSPARENT);
					}
					stage4.getIcons().add(new Image(Main.fileIcona)); //Inserisco l'icona nello Stage
					
					stage4.setScene(scene4); //Inserisco nello Stage la Scene
					
					stage4.setAlwaysOnTop(true); //La finestra rimane sempre in evidenza rispetto alle altre finestre
					
					stage4.show(); //Apro la Scene

				}catch(Exception f) {
					f.printStackTrace();
				}
			}else {
				e.printStackTrace();
			}
		}
	}
}
