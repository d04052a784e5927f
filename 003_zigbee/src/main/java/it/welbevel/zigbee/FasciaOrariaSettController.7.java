package it.welbevel.zigbee;

import java.io.IOException;
import java.sql.SQLException;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class FasciaOrariaSettController implements Initializable{

	private boolean fatto;

	private String strPOnLun1;
	private String strPOffLun1;
	private String strPOnLun2;
	private String strPOffLun2;
	private String strPOnMart1;
	private String strPOffMart1;
	private String strPOnMart2;
	private String strPOffMart2;
	private String strPOnMerc1;
	private String strPOffMerc1;
	private String strPOnMerc2;
	private String strPOffMerc2;

	private boolean bAccLunOra1;
	private boolean bSpeLunOra1;
	private boolean bAccLunOra2;
	private boolean bSpeLunOra2;
	private boolean bAccMartOra1;
	private boolean bSpeMartOra1;
	private boolean bAccMartOra2;
	private boolean bSpeMartOra2;
	private boolean bAccMercOra1;
	private boolean bSpeMercOra1;
	private boolean bAccMercOra2;
	private boolean bSpeMercOra2;

	@FXML private TextField onLun1;
	@FXML private TextField offLun1;
	@FXML private TextField onLun2;
	@FXML private TextField offLun2;
	@FXML private TextField onMart1;
	@FXML private TextField offMart1;
	@FXML private TextField onMart2;
	@FXML private TextField offMart2;
	@FXML private TextField onMerc1;
	@FXML private TextField offMerc1;
	@FXML private TextField onMerc2;
	@FXML private TextField offMerc2;

	private void checkDayLun() throws SQLException, ClassNotFoundException, IOException {
		
		// prendere il testo nelle caselle, se vuoto non fare alcun check 
		strPOnLun1 = onLun1.getText();
		strPOffLun1 = offLun1.getText();
		strPOnLun2= onLun2.getText();
		strPOffLun2 = offLun2.getText();

		if(strPOnLun1.equals("") == false) {
			bAccLunOra1 = controlloOra(strPOnLun1); 
		}else{
			bAccLunOra1 = true;
		}
		
		if(strPOffLun1.equals("") == false) {
			bSpeLunOra1 = controlloOra(strPOffLun1); 
		}else{
			bSpeLunOra1 = true;
		}
		
		if(strPOnLun2.equals("") == false) {
			bAccLunOra2 = controlloOra(strPOnLun2); 
		}else{
			bAccLunOra2 = true;
		}
		
		if(strPOffLun2.equals("") == false) {
			bSpeLunOra2 = controlloOra(strPOffLun2); 
		}else{
			bSpeLunOra2 = true;
		}
		
		// l'ora 24 non e' accettata
		
		String strOnLun1 = onLun1.getText();
		String strOffLun1 = offLun1.getText();
		String strOnLun2= onLun2.getText();
		String strOffLun2 = offLun2.getText();
		
		String oreAcc1 = "";

		if(strOnLun1.equals("") == false) {
			if(bAccLunOra1) {
				String[] OreMinutiAcc1 = strOnLun1.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bAccLunOra1 =  false;}
			}
		}
		
		if(strOffLun1.equals("") == false) {
			if(bSpeLunOra1) {
				String[] OreMinutiAcc1 = strOffLun1.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bSpeLunOra1 =  false;}
			}
		}
		
		
		if(strOnLun2.equals("") == false) {
			if(bAccLunOra2) {
				String[] OreMinutiAcc1 = strOnLun2.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bAccLunOra2 =  false;}
			}
		}

		if(strOffLun2.equals("") == false) {
			if(bSpeLunOra2) {
				String[] OreMinutiAcc1 = strOffLun2.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bSpeLunOra2 =  false;}
			}
		}


		if(bAccLunOra1 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario ACCENSIONE LUNEDI 1 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			
			onLun1.setText("");
			setBoxLun();
			fatto = false;
		}
		
		if(bSpeLunOra1 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario SPEGNIMENTO LUNEDI 1 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			
					offLun1.setText("");
					setBoxLun();
					fatto = false;
		}
		
		if(bAccLunOra2 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario ACCENSIONE LUNEDI 2 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			
			onLun2.setText("");
			setBoxLun();
			fatto = false;
		}
		
		if(bSpeLunOra2 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario SEGNIMENTO LUNEDI 2 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			
					offLun2.setText("");
					setBoxLun();
					fatto = false;
		}
		
		scriviVariabiliLun();
	}
	
	private void checkDayMart() throws SQLException, ClassNotFoundException, IOException {
		
		// prendere il testo nelle caselle, se vuoto non fare alcun check 
		strPOnMart1 = onMart1.getText();
		strPOffMart1 = offMart1.getText();
		strPOnMart2= onMart2.getText();
		strPOffMart2 = offMart2.getText();

		if(strPOnMart1.equals("") == false) {
			bAccMartOra1 = controlloOra(strPOnMart1); 
		}else{
			bAccMartOra1 = true;
		}
		
		if(strPOffMart1.equals("") == false) {
			bSpeMartOra1 = controlloOra(strPOffMart1); 
		}else{
			bSpeMartOra1 = true;
		}
		
		if(strPOnMart2.equals("") == false) {
			bAccMartOra2 = controlloOra(strPOnMart2); 
		}else{
			bAccMartOra2 = true;
		}
		
		if(strPOffMart2.equals("") == false) {
			bSpeMartOra2 = controlloOra(strPOffMart2); 
		}else{
			bSpeMartOra2 = true;
		}
		
		// l'ora 24 non e' accettata
		
		String strOnMart1 = onMart1.getText();
		String strOffMart1 = offMart1.getText();
		String strOnMart2= onMart2.getText();
		String strOffMart2 = offMart2.getText();
		
		String oreAcc1 = "";

		if(strOnMart1.equals("") == false) {
			if(bAccMartOra1) {
				String[] OreMinutiAcc1 = strOnMart1.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bAccMartOra1 =  false;}
			}
		}
		
		if(strOffMart1.equals("") == false) {
			if(bSpeMartOra1) {
				String[] OreMinutiAcc1 = strOffMart1.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bSpeMartOra1 =  false;}
			}
		}
		
		
		if(strOnMart2.equals("") == false) {
			if(bAccMartOra2) {
				String[] OreMinutiAcc1 = strOnMart2.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bAccMartOra2 =  false;}
			}
		}

		if(strOffMart2.equals("") == false) {
			if(bSpeMartOra2) {
				String[] OreMinutiAcc1 = strOffMart2.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bSpeMartOra2 =  false;}
			}
		}


		if(bAccMartOra1 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario ACCENSIONE MARTEDI 1 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			
			onMart1.setText("");
			setBoxMart();
			fatto = false;
		}
		
		if(bSpeMartOra1 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario SPEGNIMENTO MARTEDI 1 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			
					offMart1.setText("");
					setBoxMart();
					fatto = false;
		}
		
		if(bAccMartOra2 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario ACCENSIONE MARTEDI 2 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			
			onMart2.setText("");
			setBoxMart();
			fatto = false;
		}
		
		if(bSpeMartOra2 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario SEGNIMENTO MARTEDI 2 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			
					offMart2.setText("");
					setBoxMart();
					fatto = false;
		}
		
		scriviVariabiliMart();
	}
	
	private void checkDayMerc() throws SQLException, ClassNotFoundException, IOException {
		
		// prendere il testo nelle caselle, se vuoto non fare alcun check 
		strPOnMerc1 = onMerc1.getText();
		strPOffMerc1 = offMerc1.getText();
		strPOnMerc2= onMerc2.getText();
		strPOffMerc2 = offMerc2.getText();

		if(strPOnMerc1.equals("") == false) {
			bAccMercOra1 = controlloOra(strPOnMerc1); 
		}else{
			bAccMercOra1 = true;
		}
		
		if(strPOffMerc1.equals("") == false) {
			bSpeMercOra1 = controlloOra(strPOffMerc1); 
		}else{
			bSpeMercOra1 = true;
		}
		
		if(strPOnMerc2.equals("") == false) {
			bAccMercOra2 = controlloOra(strPOnMerc2); 
		}else{
			bAccMercOra2 = true;
		}
		
		if(strPOffMerc2.equals("") == false) {
			bSpeMercOra2 = controlloOra(strPOffMerc2); 
		}else{
			bSpeMercOra2 = true;
		}
		
		// l'ora 24 non e' accettata
		
		String strOnMerc1 = onMerc1.getText();
		String strOffMerc1 = offMerc1.getText();
		String strOnMerc2= onMerc2.getText();
		String strOffMerc2 = offMerc2.getText();
		
		String oreAcc1 = "";

		if(strOnMerc1.equals("") == false) {
			if(bAccMercOra1) {
				String[] OreMinutiAcc1 = strOnMerc1.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bAccMercOra1 =  false;}
			}
		}
		
		if(strOffMerc1.equals("") == false) {
			if(bSpeMercOra1) {
				String[] OreMinutiAcc1 = strOffMerc1.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bSpeMercOra1 =  false;}
			}
		}
		
		
		if(strOnMerc2.equals("") == false) {
			if(bAccMercOra2) {
				String[] OreMinutiAcc1 = strOnMerc2.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bAccMercOra2 =  false;}
			}
		}

		if(strOffMerc2.equals("") == false) {
			if(bSpeMercOra2) {
				String[] OreMinutiAcc1 = strOffMerc2.split(":");
				oreAcc1 = OreMinutiAcc1[0];
				if(oreAcc1.equals("24")) {this.bSpeMercOra2 =  false;}
			}
		}


		if(bAccMercOra1 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario ACCENSIONE MERCOLEDI 1 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			
			onMerc1.setText("");
			setBoxMerc();
			fatto = false;
		}
		
		if(bSpeMercOra1 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario SPEGNIMENTO MERCOLEDI 1 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			
					offMerc1.setText("");
					setBoxMerc();
					fatto = false;
		}
		
		if(bAccMercOra2 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario ACCENSIONE MERCOLEDI 2 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			
			onMerc2.setText("");
			setBoxMerc();
			fatto = false;
		}
		
		if(bSpeMercOra2 == false) {
			Alert dialogoAllerta = new Alert(AlertType.ERROR,"Orario SEGNIMENTO MERCOLEDI 2 scritto non valido");
			DialogPane dialogPane = dialogoAllerta.getDialogPane();
			Stage stageD = (Stage)dialogoAllerta.getDialogPane().getScene().getWindow();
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
			
					offMerc2.setText("");
					setBoxMerc();
					fatto = false;
		}
		
		scriviVariabiliMerc();
	}

}
