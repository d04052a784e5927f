package it.welbevel.zigbee;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

import javafx.beans.property.BooleanProperty;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class FasciaOrariaSettController implements Initializable{

	private Commands commandi = new Commands();
	
	@FXML
	private Button aggiorna;
	
	@FXML
	private TextField onLun1;
	
	@FXML
	private TextField offLun1;
	
	@FXML
	private CheckBox checkLun;
	@FXML
	private TextField onLun2;
	
	@FXML
	private TextField offLun2;
	
	@FXML
	private CheckBox checkMart;
	
	@FXML
	private CheckBox checkMerc;
	
	@FXML
	private CheckBox checkGiov;
	
	@FXML
	private CheckBox checkVene;
	
	@FXML
	private CheckBox checkSab;
	
	@FXML
	private CheckBox checkDom;
	
	@FXML
	private TextField onMart1;
	
	@FXML
	private TextField offMart1;
	
	@FXML
	private TextField onMart2;
	
	@FXML
	private TextField offMart2;
	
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
	private TextField onSab1;
	
	@FXML
	private TextField offSab1;
	
	@FXML
	private TextField onSab2;
	
	@FXML
	private TextField offSab2;
	
	@FXML	
	private TextField onDom1;
	
	@FXML
	private TextField offDom1;
	
	@FXML
	private TextField onDom2;
	
	@FXML
	private TextField offDom2;

	//aggiorna programma
	@FXML
	private void aggiorna(ActionEvent event) {
		
		try {
			
			setBox();
			setDisableBox();

			Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION, "Programma aggiornato");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();	
			stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
			if(Main.theme.equals(Main.scuro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			if(Main.theme.equals(Main.chiaro)) {
				dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
				dialogPane.getStyleClass().add("myDialog");
			}
			stageD.initStyle(StageStyle.TRANSPARENT);
			stageD.getScene().setFill(Color.TRANSPARENT);
			dialogoAllerta.showAndWait();
				
		} 
		
		catch (Exception e) {
			
			if(Main.showError) {
				
				try {
					
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					
					if(Main.closeAppError){
						
						commandi.scriviConfigError("error.titolo", 
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + 
								"Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + 
								"Riga: " + new Exception().getStackTrace()[0].getLineNumber()  + "\n" + 
								"Questo errore chiuderà l'applicazione");
						
					}
					
					else {
						
						commandi.scriviConfigError("error.titolo", 
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + 
								"Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + 
								"Riga: " + new Exception().getStackTrace()[0].getLineNumber());
						
					}
					
					commandi.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene((Parent) loader.load());	
					Stage stage4 = new Stage();
					
					if(Main.theme.equals(Main.chiaro)) {
						String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}

					if(Main.theme.equals(Main.scuro)) {
						String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					
					stage4.getIcons().add(new Image(Main.fileIcona));
					stage4.setScene(scene4);
					stage4.setAlwaysOnTop(true);
					stage4.show();

				} 
				
				catch (Exception f) {

					f.printStackTrace();
				}
			}
			
			else {
				
				e.printStackTrace();
				Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Programma non aggiornato");
				DialogPane dialogPane = dialogoAllerta.getDialogPane();
				Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();	
				stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
				if(Main.theme.equals(Main.scuro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				if(Main.theme.equals(Main.chiaro)) {
					dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
					dialogPane.getStyleClass().add("myDialog");
				}
				stageD.initStyle(StageStyle.TRANSPARENT);
				stageD.getScene().setFill(Color.TRANSPARENT);
				dialogoAllerta.showAndWait();
				
			}
		}
		
	}

	//controlla formato orario
	private boolean controlloOra(String orarioControllo) {

		DateTimeFormatter formatter =
				DateTimeFormatter.ofPattern("HH:mm");
		
		String stringToTest = orarioControllo;
		
		try {
		    LocalTime.parse(stringToTest, formatter);
		    return true;
		} 
		
		catch (Exception e) {
			
			if(Main.showError) {
				
				try {
					
					Main.closeAppError = true;
					String stacktrace = ExceptionUtils.getStackTrace(e);
					
					if(Main.closeAppError){
						
						commandi.scriviConfigError("error.titolo", 
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + 
								"Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + 
								"Riga: " + new Exception().getStackTrace()[0].getLineNumber()  + "\n" + 
								"Questo errore chiuderà l'applicazione");
						
					}
					
					else {
						
						commandi.scriviConfigError("error.titolo", 
								"Classe: " + new Exception().getStackTrace()[0].getClassName() + "\n" + 
								"Metodo: " + new Exception().getStackTrace()[0].getMethodName() + "\n" + 
								"Riga: " + new Exception().getStackTrace()[0].getLineNumber());
						
					}
					
					commandi.scriviConfigError("error.dettaglio", stacktrace);
					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
					Scene scene4 = new Scene((Parent) loader.load());	
					Stage stage4 = new Stage();
					
					if(Main.theme.equals(Main.chiaro)) {
						String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}

					if(Main.theme.equals(Main.scuro)) {
						String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
						scene4.getStylesheets().add(css);
						stage4.initStyle(StageStyle.TRANSPARENT);
						scene4.setFill(Color.TRANSPARENT);
					}
					
					stage4.getIcons().add(new Image(Main.fileIcona));
					stage4.setScene(scene4);
					stage4.setAlwaysOnTop(true);
					stage4.show();

				} 
				
				catch (Exception f) {

					f.printStackTrace();
				}
			}
			
			else {
				
				e.printStackTrace();
			}
			
			return false;
		}

	}
		
	//button check Lunedi
	@FXML
	private void checkLun(ActionEvent event) {
		
		BooleanProperty property = checkLun.selectedProperty();
		boolean select = property.getValue();
		
		if (select) {
			
			onLun1.setDisable(false);
			offLun1.setDisable(false);
			onLun2.setDisable(false);
			offLun2.setDisable(false);
			
		}
		
		if (!select) {

			onLun1.setDisable(true);
			offLun1.setDisable(true);
			onLun2.setDisable(true);
			offLun2.setDisable(true);
			onLun1.setText("");
			offLun1.setText("");
			onLun2.setText("");
			offLun2.setText("");
		}
	}

	//button check Martedi
	@FXML
	private void checkMart(ActionEvent event) {
		
		BooleanProperty property = checkMart.selectedProperty();
		boolean select = property.getValue();
		
		if (select) {
			
			onMart1.setDisable(false);
			offMart1.setDisable(false);
			onMart2.setDisable(false);
			offMart2.setDisable(false);
			
		}
		
		if (!select) {

			onMart1.setDisable(true);
			offMart1.setDisable(true);
			onMart2.setDisable(true);
			offMart2.setDisable(true);
			onMart1.setText("");
			offMart1.setText("");
			onMart2.setText("");
			offMart2.setText("");
		}
	}
	
	//button check Mercoledi
	@FXML
	private void checkMerc(ActionEvent event) {
		
		BooleanProperty property = checkMerc.selectedProperty();
		boolean select = property.getValue();
		
		if (select) {
			
			onMerc1.setDisable(false);
			offMerc1.setDisable(false);
			onMerc2.setDisable(false);
			offMerc2.setDisable(false);
			
		}
		
		if (!select) {

			onMerc1.setDisable(true);
			offMerc1.setDisable(true);
			onMerc2.setDisable(true);
			offMerc2.setDisable(true);
			onMerc1.setText("");
			offMerc1.setText("");
			onMerc2.setText("");
			offMerc2.setText("");
		}
	}
	
	//button check Giovedi
	@FXML
	private void checkGiov(ActionEvent event) {
		
		BooleanProperty property = checkGiov.selectedProperty();
		boolean select = property.getValue();
		
		if (select) {
			
			onGiov1.setDisable(false);
			offGiov1.setDisable(false);
			onGiov2.setDisable(false);
			offGiov2.setDisable(false);
			
		}
		
		if (!select) {

			onGiov1.setDisable(true);
			offGiov1.setDisable(true);
			onGiov2.setDisable(true);
			offGiov2.setDisable(true);
			onGiov1.setText("");
			offGiov1.setText("");
			onGiov2.setText("");
			offGiov2.setText("");
		}
	}
	
	//button check Venerdi
	@FXML
	private void checkVene(ActionEvent event) {
		
		BooleanProperty property = checkVene.selectedProperty();
		boolean select = property.getValue();
		
		if (select) {
			
			onVen1.setDisable(false);
			offVen1.setDisable(false);
			onVen2.setDisable(false);
			offVen2.setDisable(false);
			
		}
		
		if (!select) {

			onVen1.setDisable(true);
			offVen1.setDisable(true);
			onVen2.setDisable(true);
			offVen2.setDisable(true);
			onVen1.setText("");
			offVen1.setText("");
			onVen2.setText("");
			offVen2.setText("");
		}
	}
	
	//button check Sabato
	@FXML
	private void checkSab(ActionEvent event) {
		
		BooleanProperty property = checkSab.selectedProperty();
		boolean select = property.getValue();
		
		if (select) {
			
			onSab1.setDisable(false);
			offSab1.setDisable(false);
			onSab2.setDisable(false);
			offSab2.setDisable(false);
			
		}
		
		if (!select) {

			onSab1.setDisable(true);
			offSab1.setDisable(true);
			onSab2.setDisable(true);
			offSab2.setDisable(true);
			onSab1.setText("");
			offSab1.setText("");
			onSab2.setText("");
			offSab2.setText("");
		}
	}
	
	//button check Domenica
	@FXML
	private void checkDom(ActionEvent event) {
		
		BooleanProperty property = checkDom.selectedProperty();
		boolean select = property.getValue();
		
		if (select) {
			
			onDom1.setDisable(false);
			offDom1.setDisable(false);
			onDom2.setDisable(false);
			offDom2.setDisable(false);
			
		}
		
		if (!select) {

			onDom1.setDisable(true);
			offDom1.setDisable(true);
			onDom2.setDisable(true);
			offDom2.setDisable(true);
			onDom1.setText("");
			offDom1.setText("");
			onDom2.setText("");
			offDom2.setText("");
		}
	}
	
	//disabilita textfield dei giorni non selezionati
	private void setDisableBox() {
		
		if(!checkLun.isSelected()) {
			
			onLun1.setDisable(true);
			offLun1.setDisable(true);
			onLun2.setDisable(true);
			offLun2.setDisable(true);
		}
		
		if(!checkMart.isSelected()) {
			
			onMart1.setDisable(true);
			offMart1.setDisable(true);
			onMart2.setDisable(true);
			offMart2.setDisable(true);
		}
		
		if(!checkMerc.isSelected()) {
			
			onMerc1.setDisable(true);
			offMerc1.setDisable(true);
			onMerc2.setDisable(true);
			offMerc2.setDisable(true);
		}
		
		if(!checkGiov.isSelected()) {
			
			onGiov1.setDisable(true);
			offGiov1.setDisable(true);
			onGiov2.setDisable(true);
			offGiov2.setDisable(true);
		}
		
		if(!checkVene.isSelected()) {
			
			onVen1.setDisable(true);
			offVen1.setDisable(true);
			onVen2.setDisable(true);
			offVen2.setDisable(true);
		}
		
		if(!checkSab.isSelected()) {
			
			onSab1.setDisable(true);
			offSab1.setDisable(true);
			onSab2.setDisable(true);
			offSab2.setDisable(true);
		}
		
		if(!checkDom.isSelected()) {
			
			onDom1.setDisable(true);
			offDom1.setDisable(true);
			onDom2.setDisable(true);
			offDom2.setDisable(true);
		}
		
	}

	//setta prompt orario default textfield
	private void setDefaultHilt() {
		
		onLun1.setPromptText("00:00");
		offLun1.setPromptText("00:00");
		onLun2.setPromptText("00:00");
		offLun2.setPromptText("00:00");
		
		onMart1.setPromptText("00:00");
		offMart1.setPromptText("00:00");
		onMart2.setPromptText("00:00");
		offMart2.setPromptText("00:00");
		
		onMerc1.setPromptText("00:00");
		offMerc1.setPromptText("00:00");
		onMerc2.setPromptText("00:00");
		offMerc2.setPromptText("00:00");
		
		
		onGiov1.setPromptText("00:00");
		offGiov1.setPromptText("00:00");
		onGiov2.setPromptText("00:00");
		offGiov2.setPromptText("00:00");
		
		onVen1.setPromptText("00:00");
		offVen1.setPromptText("00:00");
		onVen2.setPromptText("00:00");
		offVen2.setPromptText("00:00");
		
		onSab1.setPromptText("00:00");
		offSab1.setPromptText("00:00");
		onSab2.setPromptText("00:00");
		offSab2.setPromptText("00:00");
		
		onDom1.setPromptText("00:00");
		offDom1.setPromptText("00:00");
		onDom2.setPromptText("00:00");
		offDom2.setPromptText("00:00");
	}
		
}
