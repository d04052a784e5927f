package it.welbevel.zigbee;

import java.io.IOException;
import java.sql.SQLException;
import java.util.Optional;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

/**
 * Controller of the weekday time-slot settings screen.
 */
public class FasciaOrariaSettController implements Initializable {

    private Commands Commands = new Commands();
    private boolean fatto;
    private String strPOnSab1;
    private String strPOffSab1;
    private String strPOnSab2;
    private String strPOffSab2;
    private String strPOnDom1;
    private String strPOffDom1;
    private String strPOnDom2;
    private String strPOffDom2;

    private boolean bSab1 = true;
    private boolean bDom1 = true;
    private boolean bSab2 = true;
    private boolean bDom2 = true;

    private boolean bAccSabOra1;
    private boolean bSpeSabOra1;
    private boolean bAccSabOra2;
    private boolean bSpeSabOra2;
    private boolean bAccDomOra1;
    private boolean bSpeDomOra1;
    private boolean bAccDomOra2;
    private boolean bSpeDomOra2;

    private boolean bSelectSab;
    private boolean bSelectDom;

    private String key = ConfigIndexController.stanza;

    @FXML
    private CheckBox checkSab;
    @FXML
    private CheckBox checkDom;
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

    public void scriviVariabiliSab() throws SQLException, ClassNotFoundException, IOException {
        try {
            if (bSelectSab != checkSab.isSelected()) {
                if (!bSelectSab) {
                    if (bAccSabOra1 && bSpeSabOra1 && bAccSabOra2 && bSpeSabOra2) {
                        Commands.dbInsertVariabiliGiorniSett(key, "ora1.6", "ora2.6");
                        bSab1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.6", onSab1.getText(), offSab1.getText());
                        bSab2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.6", onSab2.getText(), offSab2.getText());
                        bSelectSab = true;
                        fatto = true;
                    } else {
                        fatto = false;
                    }
                    if (onSab1.getText().equals("") && offSab1.getText().equals("") && onSab2.getText().equals("") && offSab2.getText().equals("")) {
                        bSab1 = false;
                        bSab2 = false;
                    }
                } else {
                    Commands.dbDeleteVarGiorno(key, "ora1.6");
                    Commands.dbDeleteVarGiorno(key, "ora2.6");
                    fatto = true;
                    bSelectSab = false;
                }
            } else {
                bSab1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.6", onSab1.getText(), offSab1.getText());
                bSab2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.6", onSab2.getText(), offSab2.getText());
            }
            if (strPOnSab1.equals("") && strPOffSab1.equals("") && strPOnSab2.equals("") && strPOffSab2.equals("")) {
                onSab1.setText("");
                offSab1.setText("");
                onSab2.setText("");
                offSab2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.6");
                Commands.dbDeleteVarGiorno(key, "ora2.6");
                fatto = true;
                bSelectSab = false;
                checkSab.setSelected(false);
                setBoxSab();
                setDisableBox();
            }
            if (!strPOnSab1.equals("") && strPOffSab1.equals("") || strPOnSab1.equals("") && !strPOffSab1.equals("")
                    || !strPOnSab2.equals("") && strPOffSab2.equals("") || strPOnSab2.equals("") && !strPOffSab2.equals("")) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Sabato in una fascia oraria");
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
            if (!bSab1 && !bSab2) {
                onSab1.setText("");
                offSab1.setText("");
                onSab2.setText("");
                offSab2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.6");
                Commands.dbDeleteVarGiorno(key, "ora2.6");
                fatto = true;
                bSelectSab = false;
                checkSab.setSelected(false);
                setBoxSab();
                setDisableBox();
            }
        } catch (Exception e) {
            fatto = false;
            if (Main.showError) {
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: "
                                + new Exception().getStackTrace()[0].getLineNumber()
                                + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: "
                                + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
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
            } else {
                e.printStackTrace();
            }
        }
    }

    public void scriviVariabiliDom() throws SQLException, ClassNotFoundException, IOException {
        try {
            if (bSelectDom != checkDom.isSelected()) {
                if (!bSelectDom) {
                    if (bAccDomOra1 && bSpeDomOra1 && bAccDomOra2 && bSpeDomOra2) {
                        Commands.dbInsertVariabiliGiorniSett(key, "ora1.7", "ora2.7");
                        bDom1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.7", onDom1.getText(), offDom1.getText());
                        bDom2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.7", onDom2.getText(), offDom2.getText());
                        bSelectDom = true;
                        fatto = true;
                    } else {
                        fatto = false;
                    }
                    if (onDom1.getText().equals("") && offDom1.getText().equals("") && onDom2.getText().equals("") && offDom2.getText().equals("")) {
                        bDom1 = false;
                        bDom2 = false;
                    }
                } else {
                    Commands.dbDeleteVarGiorno(key, "ora1.7");
                    Commands.dbDeleteVarGiorno(key, "ora2.7");
                    fatto = true;
                    bSelectDom = false;
                }
            } else {
                bDom1 = Commands.dbUpdateVariabiliGiorniSett(key, "ora1.7", onDom1.getText(), offDom1.getText());
                bDom2 = Commands.dbUpdateVariabiliGiorniSett(key, "ora2.7", onDom2.getText(), offDom2.getText());
            }
            if (strPOnDom1.equals("") && strPOffDom1.equals("") && strPOnDom2.equals("") && strPOffDom2.equals("")) {
                onDom1.setText("");
                offDom1.setText("");
                onDom2.setText("");
                offDom2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.7");
                Commands.dbDeleteVarGiorno(key, "ora2.7");
                fatto = true;
                bSelectDom = false;
                checkDom.setSelected(false);
                setBoxDom();
                setDisableBox();
            }
            if (!strPOnDom1.equals("") && strPOffDom1.equals("") || strPOnDom1.equals("") && !strPOffDom1.equals("")
                    || !strPOnDom2.equals("") && strPOffDom2.equals("") || strPOnDom2.equals("") && !strPOffDom2.equals("")) {
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Devi riempire entrambi i campi ORARIO nel giorno Domenica in una fascia oraria");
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
            if (!bDom1 && !bDom2) {
                onDom1.setText("");
                offDom1.setText("");
                onDom2.setText("");
                offDom2.setText("");
                Commands.dbDeleteVarGiorno(key, "ora1.7");
                Commands.dbDeleteVarGiorno(key, "ora2.7");
                fatto = true;
                bSelectDom = false;
                checkDom.setSelected(false);
                setBoxDom();
                setDisableBox();
            }
        } catch (Exception e) {
            fatto = false;
            if (Main.showError) {
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: "
                                + new Exception().getStackTrace()[0].getLineNumber()
                                + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: "
                                + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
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
            } else {
                e.printStackTrace();
            }
        }
    }

    @FXML
    private void text(ActionEvent event) {

    }

    @FXML
    private void uscita(ActionEvent event) {
        try {
            Alert conferma = new Alert(Alert.AlertType.CONFIRMATION, "Sei sicuro di voler uscire \ndalla configurazione dei giorni della settimana? \n\nPerderai tutte le modifiche non pubblicate.");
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
                ((Node) (event.getSource())).getScene().getWindow().hide();
            } else {
                conferma.close();
            }
        } catch (Exception e) {
            if (Main.showError) {
                try {
                    Main.closeAppError = true;
                    String stacktrace = ExceptionUtils.getStackTrace(e);
                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: "
                                + new Exception().getStackTrace()[0].getLineNumber()
                                + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: " + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: "
                                + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));
                    Scene scene4 = new Scene((Parent) loader.load());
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
            } else {
                e.printStackTrace();
                Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Errore file non aggiornato");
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
