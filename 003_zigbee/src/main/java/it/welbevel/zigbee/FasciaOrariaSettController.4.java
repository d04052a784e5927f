package it.welbevel.zigbee;

import java.io.IOException;
import java.sql.SQLException;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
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
	
	private boolean fatto, bSelectMerc, bSelectGiov, bSelectVen, 
		bAccMercOra1, bSpeMercOra1, bAccMercOra2, bSpeMercOra2, //variabili che indicano se il campo è stato riempito o no in quei giorni
		bAccGiovOra1, bSpeGiovOra1, bAccGiovOra2, bSpeGiovOra2, 
		bAccVenOra1, bSpeVenOra1, bAccVenOra2, bSpeVenOra2;
	
	private boolean bMer1 = true, bGio1 = true, bVen1 = true, bMer2 = true, bGio2 = true, bVen2 = true; //variabili che indicano se i giorni hanno entrambi i campi oppure no
	
	private Commands Commands_2 = new Commands();
	
	private String key = ConfigIndexController.stanza, strPOnMerc1, strPOffMerc1, strPOnMerc2, strPOffMerc2, strPOnGiov1, strPOffGiov1, strPOnGiov2, strPOffGiov2, 
			strPOnVen1, strPOffVen1, strPOnVen2, strPOffVen2;
	
	@FXML
	private TextField onMerc1;
	@FXML
	private TextField offMerc1;
	@FXML
	private TextField onMerc2;
	@FXML
	private TextField offMerc2;
	@FXML
	private TextField onGiov1;
	@FXML
	private TextField offGiov1;
	@FXML
	private TextField onGiov2;
	@FXML
	private TextField offGiov2;
	@FXML
	private TextField onVen1;
	@FXML
	private TextField offVen1;
	@FXML
	private TextField onVen2;
	@FXML
	private TextField offVen2;
	
	@FXML
	private CheckBox checkMerc;
	@FXML
	private CheckBox checkGiov;
	@FXML
	private CheckBox checkVene;
	
	public void scriviVariabiliMerc () throws SQLException, ClassNotFoundException, IOException {
		try {
			
			if (bSelectMerc != checkMerc.isSelected()) { 
				
				if (!bSelectMerc) { 
					
					if (bAccMercOra1 && bSpeMercOra1 && bAccMercOra2 && bSpeMercOra2){ //se l'utente ha riempito i campi e spuntato il checkbox
						
						Commands_2.dbInsertVariabiliGiorniSett (key, "ora1.3", "ora2.3");
						
						bMer1 = Commands_2.dbUpdateVariabiliGiorniSett(key, "ora1.3", onMerc1.getText(), offMerc1.getText());
						bMer2 = Commands_2.dbUpdateVariabiliGiorniSett(key, "ora2.3", onMerc2.getText(), offMerc2.getText());
						
						bSelectMerc = true;
						
						fatto = true;
						
					} else fatto = false;
					
					if (onMerc1.getText().equals("") && offMerc1.getText().equals("") && onMerc2.getText().equals("") && offMerc2.getText().equals("")) {
						
						bMer1 = false;
						bMer2 = false;
						
					}
					
				} else { // se la checkbox è già spuntata vuol dire che verranno eliminati gli orari
					
					Commands_2.dbDeleteVarGiorno(key, "ora1.3");
					Commands_2.dbDeleteVarGiorno(key, "ora2.3");
					
					fatto = true;
					
					bSelectMerc = false;
					
				}
				
			} else { //se le checkbox sono uguali si aggiorna   o si segue la modifica solo dei dati
				
				bMer1 = Commands_2.dbUpdateVariabiliGiorniSett(key, "ora1.3", onMerc1.getText(), offMerc1.getText());
				bMer2 = Commands_2.dbUpdateVariabiliGiorniSett(key, "ora2.3", onMerc2.getText(), offMerc2.getText());
				

			}
			
			if (strPOnMerc1.equals("") && strPOffMerc1.equals("") && strPOnMerc2.equals("") && strPOffMerc2.equals("") ) { //se gli orari sono vuoti si elimina la fascia oraria e si va sicuri che la cb sia deselezionata
				
				onMerc1.setText("");
				offMerc1.setText("");
				onMerc2.setText("");
				offMerc2.setText("");
				
				Commands_2.dbDeleteVarGiorno(key, "ora1.3");
				Commands_2.dbDeleteVarGiorno(key, "ora2.3");
				
				fatto = true;
				
				bSelectMerc = false;
				
				checkMerc.setSelected(false);
				
				setBoxMerc();
				setDisableBox();
				
			}
			
			if ((!strPOnMerc1.equals("") && strPOffMerc1.equals("")) || (strPOnMerc1.equals("") && !strPOffMerc1.equals("")) || (!strPOnMerc2.equals("") && strPOffMerc2.equals("")) || (strPOnMerc2.equals("") && !strPOffMerc2.equals(""))) { //se non sono compilati entrambi viene segnalato ma i dati vengono salvati lo stesso
				
				Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Mercoledì in una fascia oraria");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
							
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);
				
				dialogoAllerta.showAndWait();
				
			}
			
			if (!bMer1 && !bMer2 ) { //se tutti i campi sono vuoti 
				
				onMerc1.setText("");
				offMerc1.setText("");
				onMerc2.setText("");
				offMerc2.setText("");
				
				Commands_2.dbDeleteVarGiorno(key, "ora1.3");
				Commands_2.dbDeleteVarGiorno(key, "ora2.3");
				
				fatto = true;
				
				bSelectMerc = false;
				
				checkMerc.setSelected(false);
				
				setBoxMerc();
				setDisableBox();
				
			}
			
		} catch (Exception e) {
			
			fatto = false;
			
			if (Main.showError) {
					
				try {
					
					Main.closeAppError = true;
					
					String stacktrace = ExceptionUtils.getStackTrace(e);
					
					if (Main.closeAppError) { Commands_2.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione"); }
					else Commands_2.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					
					Commands_2.scriviConfigError("error.dettaglio", stacktrace);
									
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					
						if (Main.theme.equals(Main.chiaro)) {								
							String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
							scene4.getStylesheets().add(css);	
							stage4.initStyle(StageStyle.TRANSPARENT);
							scene4.setFill(Color.TRANSPARENT);
						}
						
						if (Main.theme.equals(Main.scuro)) {								
							String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
							scene4.getStylesheets().add(css);	
							stage4.initStyle(StageStyle.TRANSPARENT);
							scene4.setFill(Color.TRANSPARENT);
						}
						
						stage4.getIcons().add(new Image(Main.fileIcona));
						stage4.setScene(scene4);
						stage4.setAlwaysOnTop(true);
						stage4.show();
						
				} catch (Exception f) {
					
					f.printStackTrace();
				
				}
				
			} else e.printStackTrace();
			
		}
		
	}
	
	public void scriviVariabiliGiov () throws SQLException, ClassNotFoundException, IOException {
		try {
			
			if (bSelectGiov != checkGiov.isSelected()) {
				
				if (!bSelectGiov) { 
					
					if (bAccGiovOra1 && bSpeGiovOra1 && bAccGiovOra2 && bSpeGiovOra2) {
						
						Commands_2.dbInsertVariabiliGiorniSett (key, "ora1.4", "ora2.4");
						
						bGio1 = Commands_2.dbUpdateVariabiliGiorniSett(key, "ora1.4", onGiov1.getText(), offGiov1.getText());
						bGio2 = Commands_2.dbUpdateVariabiliGiorniSett(key, "ora2.4", onGiov2.getText(), offGiov2.getText());
						
						bSelectGiov = true;
						
						fatto = true;
						
					} else fatto = false;
					
					if (onGiov1.getText().equals("") && offGiov1.getText().equals("") && onGiov2.getText().equals("") && offGiov2.getText().equals("")) { 
						
						bGio1 = false;
						bGio2 = false;
						
					}
					
				} else { // se la checkbox è già spuntata vuol dire che verranno eliminati gli orari
					
					Commands_2.dbDeleteVarGiorno(key, "ora1.4");
					Commands_2.dbDeleteVarGiorno(key, "ora2.4");
					
					fatto = true;
					
					bSelectGiov = false;
					
				}
				
			} else { //se le checkbox sono uguali si aggiorna e si segue la modifica solo dei dati
				
				bGio1 = Commands_2.dbUpdateVariabiliGiorniSett(key, "ora1.4", onGiov1.getText(), offGiov1.getText());
				bGio2 = Commands_2.dbUpdateVariabiliGiorniSett(key, "ora2.4", onGiov2.getText(), offGiov2.getText());
				
			}
			
			if (strPOnGiov1.equals("") && strPOffGiov1.equals("") && strPOnGiov2.equals("") && strPOffGiov2.equals("")) { //se gli orari sono vuoti si elimina la fascia oraria e si va sicuri che la cb sia deselezionata
				
				onGiov1.setText("");
				offGiov1.setText("");
				onGiov2.setText("");
				offGiov2.setText("");
				
				Commands_2.dbDeleteVarGiorno(key, "ora1.4");
				Commands_2.dbDeleteVarGiorno(key, "ora2.4");
				
				fatto = true;
				
				bSelectGiov = false;
				
				checkGiov.setSelected(false);
				
				setBoxGiov();
				setDisableBox();
				
			}
			
			if ((!strPOnGiov1.equals("") && strPOffGiov1.equals("")) || (strPOnGiov1.equals("") && !strPOffGiov1.equals("")) || (!strPOnGiov2.equals("") && strPOffGiov2.equals("")) || (strPOnGiov2.equals("") && !strPOffGiov2.equals(""))) { //se non sono compilati entrambi viene segnalato ma i dati vengono salvati lo stesso
				
				Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Giovedì in una fascia oraria");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
							
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);						
				
				dialogoAllerta.showAndWait();
				
			}
			
			if (!bGio1 && !bGio2 ) { //se tutti i campi sono vuoti 
				
				onGiov1.setText("");
				offGiov1.setText("");
				onGiov2.setText("");
				offGiov2.setText("");
				
				Commands_2.dbDeleteVarGiorno(key, "ora1.4");
				Commands_2.dbDeleteVarGiorno(key, "ora2.4");
				
				fatto = true;
				
				bSelectGiov = false;
				
				checkGiov.setSelected(false);
				
				setBoxGiov();
				setDisableBox();
				
			}
			
		} catch (Exception e) {
			
			fatto = false;
			
			if (Main.showError) {
					
				try {
					
					Main.closeAppError = true;
					
					String stacktrace = ExceptionUtils.getStackTrace(e);
					
					if (Main.closeAppError) { Commands_2.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione"); }
					else Commands_2.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					
					Commands_2.scriviConfigError("error.dettaglio", stacktrace);
									
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					
						if (Main.theme.equals(Main.chiaro)) {								
							String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
							scene4.getStylesheets().add(css);	
							stage4.initStyle(StageStyle.TRANSPARENT);
							scene4.setFill(Color.TRANSPARENT);
						}
						
						if (Main.theme.equals(Main.scuro)) {								
							String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
							scene4.getStylesheets().add(css);	
							stage4.initStyle(StageStyle.TRANSPARENT);
							scene4.setFill(Color.TRANSPARENT);
						}
						
						stage4.getIcons().add(new Image(Main.fileIcona));
						stage4.setScene(scene4);
						stage4.setAlwaysOnTop(true);
						stage4.show();
						
				} catch (Exception f) {
					
					f.printStackTrace();
				
				}
				
			} else e.printStackTrace();
			
		}
		
	}

	public void scriviVariabiliVen () throws SQLException, ClassNotFoundException, IOException {
		try {
			
			if (bSelectVen != checkVene.isSelected()) {
				
				if (!bSelectVen) { 
					
					if (bAccVenOra1 && bSpeVenOra1 && bAccVenOra2 && bSpeVenOra2) {
						
						Commands_2.dbInsertVariabiliGiorniSett (key, "ora1.5", "ora2.5");
						
						bVen1 = Commands_2.dbUpdateVariabiliGiorniSett(key, "ora1.5", onVen1.getText(), offVen1.getText());
						bVen2 = Commands_2.dbUpdateVariabiliGiorniSett(key, "ora2.5", onVen2.getText(), offVen2.getText());
						
						bSelectVen = true;
						
						fatto = true;
						
					} else fatto = false;
					
					if (onVen1.getText().equals("") && offVen1.getText().equals("") && onVen2.getText().equals("") && offVen2.getText().equals("")) { 
						
						bVen1 = false;
						bVen2 = false;
						
					}
					
				} else { // se la checkbox è già spuntata vuol dire che verranno eliminati gli orari
					
					Commands_2.dbDeleteVarGiorno(key, "ora1.5");
					Commands_2.dbDeleteVarGiorno(key, "ora2.5");
					
					fatto = true;
					
					bSelectVen = false;
					
				}
				
			} else { 
					bVen1 = Commands_2.dbUpdateVariabiliGiorniSett(key, "ora1.5", onVen1.getText(), offVen1.getText());
					bVen2 = Commands_2.dbUpdateVariabiliGiorniSett(key, "ora2.5", onVen2.getText(), offVen2.getText());

			}
			
			if (strPOnVen1.equals("") && strPOffVen1.equals("") && strPOnVen2.equals("") && strPOffVen2.equals("") ) { //se gli orari sono vuoti si elimina la fascia oraria e si va sicuri che la cb sia deselezionata
				
				onVen1.setText("");
				offVen1.setText("");
				onVen2.setText("");
				offVen2.setText("");
				
				Commands_2.dbDeleteVarGiorno(key, "ora1.5");
				Commands_2.dbDeleteVarGiorno(key, "ora2.5");
				
				fatto = true;
				
				bSelectVen = false;
				
				checkVene.setSelected(false);
				
				setBoxVen();
				setDisableBox();
				
			}
			
			if ((!strPOnVen1.equals("") && strPOffVen1.equals("")) || (strPOnVen1.equals("") && !strPOffVen1.equals("")) || (!strPOnVen2.equals("") && strPOffVen2.equals("")) || (strPOnVen2.equals("") && !strPOffVen2.equals(""))) { //se non sono compilati entrambi viene segnalato ma i dati vengono salvati lo stesso
				
				Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Venerdì in una fascia oraria");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
							
				if (Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				
				if (Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);
				
				dialogoAllerta.showAndWait();
				
			}
			
			if (!bVen1 && !bVen2 ) { //se tutti i campi sono vuoti 
				
				onVen1.setText("");
				offVen1.setText("");
				onVen2.setText("");
				offVen2.setText("");
				
				Commands_2.dbDeleteVarGiorno(key, "ora1.5");
				Commands_2.dbDeleteVarGiorno(key, "ora2.5");
				
				fatto = true;
				
				bSelectVen = false;
				
				checkVene.setSelected(false);
				
				setBoxVen();
				setDisableBox();
				
			}
			
		} catch (Exception e) {
			
			fatto = false;
			
			if (Main.showError) {
					
				try {
					
					Main.closeAppError = true;
					
					String stacktrace = ExceptionUtils.getStackTrace(e);
					
					if (Main.closeAppError) { Commands_2.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione"); }
					else Commands_2.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					
					Commands_2.scriviConfigError("error.dettaglio", stacktrace);
									
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					
					Scene scene4 = new Scene(loader.load());
					Stage stage4 = new Stage();
					
						if (Main.theme.equals(Main.chiaro)) {								
							String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
							scene4.getStylesheets().add(css);	
							stage4.initStyle(StageStyle.TRANSPARENT);
							scene4.setFill(Color.TRANSPARENT);
						}
						
						if (Main.theme.equals(Main.scuro)) {								
							String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
							scene4.getStylesheets().add(css);	
							stage4.initStyle(StageStyle.TRANSPARENT);
							scene4.setFill(Color.TRANSPARENT);
						}
						
						stage4.getIcons().add(new Image(Main.fileIcona));
						stage4.setScene(scene4);
						stage4.setAlwaysOnTop(true);
						stage4.show();
						
				} catch (Exception f) {
					
					f.printStackTrace();
				
				}
				
			} else e.printStackTrace();
			
		}
		
	}
	
}
