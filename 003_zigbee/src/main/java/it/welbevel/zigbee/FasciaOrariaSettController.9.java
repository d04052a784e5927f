package it.welbevel.zigbee;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Optional;
import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.input.KeyEvent;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class FasciaOrariaSettController implements Initializable {
    private Commands Commands = new Commands();
    
    
    private boolean fatto;

    private String strPOnDom1;
    private String strPOffDom1;
    private String strPOnDom2;
    private String strPOffDom2;
    private boolean bAccDomOra1;
    private boolean bSpeDomOra1;
    private boolean bAccDomOra2;
    private boolean bSpeDomOra2;
 
    @FXML
    private Button invio;
 
    @FXML
    private Button exit;

    @FXML
    private TextField onDom1;
    @FXML
    private TextField offDom1;
    @FXML
    private TextField onDom2;
    @FXML
    private TextField offDom2;
   
    private void checkDayDom() throws SQLException, ClassNotFoundException, IOException {
        strPOnDom1 = onDom1.getText();
        strPOffDom1 = offDom1.getText();
        strPOnDom2 = onDom2.getText();
        strPOffDom2 = offDom2.getText();

        if (!strPOnDom1.equals("")) {
            bAccDomOra1 = controlloOra(strPOnDom1);
        } else {
            bAccDomOra1 = true;
        }

        if (!strPOffDom1.equals("")) {
            bSpeDomOra1 = controlloOra(strPOffDom1);
        } else {
            bSpeDomOra1 = true;
        }

        if (!strPOnDom2.equals("")) {
            bAccDomOra2 = controlloOra(strPOnDom2);
        } else {
            bAccDomOra2 = true;
        }

        if (!strPOffDom2.equals("")) {
            bSpeDomOra2 = controlloOra(strPOffDom2);
        } else {
            bSpeDomOra2 = true;
        }

        String strOnDom1 = onDom1.getText();
        String strOffDom1 = offDom1.getText();
        String strOnDom2 = onDom2.getText();
        String strOffDom2 = offDom2.getText();

        String oreAcc1 = "";

        if (!strOnDom1.equals("") && bAccDomOra1) {
            // Splitto l'orario separando ore da minuti
            String[] OreMinutiAcc1 = strOnDom1.split(":");

            // Seleziono le ore
            oreAcc1 = OreMinutiAcc1[0];
            // Controllo se le ore sono 24
            if (oreAcc1.equals("24")) {
                bAccDomOra1 = false;
            }
        }

        if (!strOffDom1.equals("") && bSpeDomOra1) {
            // Splitto l'orario separando ore da minuti
            String[] OreMinutiAcc1 = strOffDom1.split(":");

            // Seleziono le ore
            oreAcc1 = OreMinutiAcc1[0];
            // Controllo se le ore sono 24
            if (oreAcc1.equals("24")) {
                bSpeDomOra1 = false;
            }
        }

        if (!strOnDom2.equals("") && bAccDomOra2) {
            // Splitto l'orario separando ore da minuti
            String[] OreMinutiAcc1 = strOnDom2.split(":");

            // Seleziono le ore
            oreAcc1 = OreMinutiAcc1[0];
            // Controllo se le ore sono 24
            if (oreAcc1.equals("24")) {
                bAccDomOra2 = false;
            }
        }

        if (!strOffDom2.equals("") && bSpeDomOra2) {
            // Splitto l'orario separando ore da minuti
            String[] OreMinutiAcc1 = strOffDom2.split(":");

            // Seleziono le ore
            oreAcc1 = OreMinutiAcc1[0];
            // Controllo se le ore sono 24
            if (oreAcc1.equals("24")) {
                bSpeDomOra2 = false;
            }
        }

        if (bAccDomOra1 == false) {
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "Orario ACCENSIONE DOMENICA 1 scritto non valido");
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
            onDom1.setText("");

            setBoxDom();

            fatto = false;
        }

        if (bSpeDomOra1 == false) {
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "Orario SPEGNIMENTO DOMENICA 1 scritto non valido");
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
            offDom1.setText("");

            setBoxDom();

            fatto = false;
        }

        if (bAccDomOra2 == false) {
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "Orario ACCENSIONE DOMENICA 2 scritto non valido");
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

            onDom2.setText("");

            setBoxDom();

            fatto = false;
        }

        if (bSpeDomOra2 == false) {
            Alert dialogoAllerta = new Alert(AlertType.ERROR, "Orario SEGNIMENTO DOMENICA 2 scritto non valido");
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
            offDom2.setText("");

            setBoxDom();

            fatto = false;
        }

        scriviVariabiliDom();
    }
    
    @FXML
    private void keyPressed(KeyEvent event) {
        // ESCAPE

        if (event.getCode() == Commands.escape) {
            exit(event);
        }
        // Ricarica

        if (event.getCode() == Commands.reload) {
            ricarica();
        }
        // Salvataggio su ios

        if (Main.sistemaOperativo.equals("ios")) {
            if (Commands.keyCombSaveIOS.match(event)) {
                invio();
            }
        }
        // Salvataggio su win

        if (Main.sistemaOperativo.equals("win")) {
            if (Commands.keyCombSaveWIN.match(event)) {
                invio();
            }
        }
    }
    
    // INVIO
    private void invio() {

        try {
        	
            checkDay();

            if (fatto) {
                Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Le modifiche sono state applicate");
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
            } else {
                Alert dialogoAllerta = new Alert(AlertType.WARNING, "File non aggiornato");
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
        } catch (Exception e) {
            if (Main.showError) {
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError == true) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());
                    Stage stage4 = new Stage();
                    if (Main.theme.equals(Main.chiaro)) {
                        String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if (Main.theme.equals(Main.scuro)) {
                        String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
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
            } else {
                e.printStackTrace();

                Alert dialogoAllerta = new Alert(AlertType.WARNING, "File non aggiornato");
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
        }
    }

    // EXIT
    private void exit(Event event) {

        try {
            Alert conferma = new Alert(AlertType.CONFIRMATION, "Sei sicuro di voler uscire \ndalla configurazione dei giorni della settimana? \n\nPerderai tutte le modifiche non pubblicate.");
            DialogPane dialogPane = conferma.getDialogPane();
            Stage stageD = (Stage) conferma.getDialogPane().getScene().getWindow();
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
            Optional<ButtonType> rispostaConferma = conferma.showAndWait();

            if (rispostaConferma.get() == ButtonType.OK) {
                ((javafx.scene.Node) (event.getSource())).getScene().getWindow().hide();
            } else {
                conferma.close();
            }
        } catch (Exception e) {
            if (Main.showError) {
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError == true) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());
                    Stage stage4 = new Stage();
                    if (Main.theme.equals(Main.chiaro)) {
                        String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if (Main.theme.equals(Main.scuro)) {
                        String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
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
            } else {
                e.printStackTrace();

                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Errore file non aggiornato");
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
        }
    }
 
    private void ricarica() {

        try {
            setBox();

            setDisableBox();

            Alert dialogoAllerta = new Alert(AlertType.INFORMATION, "Programma aggiornato");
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
        } catch (Exception e) {
            if (Main.showError) {
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError == true) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName() + "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName() + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene(loader.load());
                    Stage stage4 = new Stage();
                    if (Main.theme.equals(Main.chiaro)) {
                        String css = getClass().getResource(Main.lightThemeCss).toExternalForm();
                        scene4.getStylesheets().add(css);
                        stage4.initStyle(StageStyle.TRANSPARENT);
                        scene4.setFill(Color.TRANSPARENT);
                    }
                    if (Main.theme.equals(Main.scuro)) {
                        String css = getClass().getResource(Main.darkThemeCss).toExternalForm();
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
            } else {
                e.printStackTrace();

                Alert dialogoAllerta = new Alert(AlertType.ERROR, "Programma non aggiornato");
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
        }
    }
}
