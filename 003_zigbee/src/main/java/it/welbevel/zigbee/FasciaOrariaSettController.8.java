package it.welbevel.zigbee;

import java.io.IOException;
import java.sql.SQLException;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/*
 * Checks the on and off time fields for Thursday, Friday and Saturday,
 * shows an error dialog for each invalid entry, and then saves the values
 * for that day.
 */
public class FasciaOrariaSettController implements Initializable
{
    private boolean fatto;
    private String strPOnGiov1, strPOffGiov1, strPOnGiov2, strPOffGiov2, strPOnVen1, strPOffVen1, strPOnVen2, strPOffVen2, strPOnSab1, strPOffSab1, strPOnSab2, strPOffSab2;
    private boolean bAccGiovOra1, bSpeGiovOra1, bAccGiovOra2, bSpeGiovOra2, bAccVenOra1, bSpeVenOra1, bAccVenOra2, bSpeVenOra2, bAccSabOra1, bSpeSabOra1, bAccSabOra2, bSpeSabOra2;
    @FXML
    private TextField onGiov1, offGiov1, onGiov2, offGiov2, onVen1, offVen1, onVen2, offVen2, onSab1, offSab1, onSab2, offSab2;

    private void checkDayGiov() throws SQLException, ClassNotFoundException, IOException
    {
        strPOnGiov1 = onGiov1.getText();
        strPOffGiov1 = offGiov1.getText();
        strPOnGiov2 = onGiov2.getText();
        strPOffGiov2 = offGiov2.getText();
        if (!strPOnGiov1.equals("")) bAccGiovOra1 = controlloOra(strPOnGiov1);
        else bAccGiovOra1 = true;
        if (!strPOffGiov1.equals("")) bSpeGiovOra1 = controlloOra(strPOffGiov1);
        else bSpeGiovOra1 = true;
        if (!strPOnGiov2.equals("")) bAccGiovOra2 = controlloOra(strPOnGiov2);
        else bAccGiovOra2 = true;
        if (!strPOffGiov2.equals("")) bSpeGiovOra2 = controlloOra(strPOffGiov2);
        else bSpeGiovOra2 = true;
        String strOnGiov1 = onGiov1.getText(), strOffGiov1 = offGiov1.getText(), strOnGiov2 = onGiov2.getText(), strOffGiov2 = offGiov2.getText(), oreAcc1 = "";
        if (!strOnGiov1.equals("") && bAccGiovOra1)
        {
            String[] OreMinutiAcc1 = strOnGiov1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bAccGiovOra1 = false;
        }
        if (!strOffGiov1.equals("") && bSpeGiovOra1)
        {
            String[] OreMinutiAcc1 = strOffGiov1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bSpeGiovOra1 = false;
        }
        if (!strOnGiov2.equals("") && bAccGiovOra2)
        {
            String[] OreMinutiAcc1 = strOnGiov2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bAccGiovOra2 = false;
        }
        if (!strOffGiov2.equals("") && bSpeGiovOra2)
        {
            String[] OreMinutiAcc1 = strOffGiov2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bSpeGiovOra2 = false;
        }
        if (!bAccGiovOra1)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE GIOVEDI 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            onGiov1.setText("");
            setBoxGiov();
            fatto = false;
        }
        if (!bSpeGiovOra1)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SPEGNIMENTO GIOVEDI 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            offGiov1.setText("");
            setBoxGiov();
            fatto = false;
        }
        if (!bAccGiovOra2)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE GIOVEDI 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            onGiov2.setText("");
            setBoxGiov();
            fatto = false;
        }
        if (!bSpeGiovOra2)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SEGNIMENTO GIOVEDI 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            offGiov2.setText("");
            setBoxGiov();
            fatto = false;
        }
        scriviVariabiliGiov();
    }

    private void checkDayVen() throws SQLException, ClassNotFoundException, IOException
    {
        strPOnVen1 = onVen1.getText();
        strPOffVen1 = offVen1.getText();
        strPOnVen2 = onVen2.getText();
        strPOffVen2 = offVen2.getText();
        if (!strPOnVen1.equals("")) bAccVenOra1 = controlloOra(strPOnVen1);
        else bAccVenOra1 = true;
        if (!strPOffVen1.equals("")) bSpeVenOra1 = controlloOra(strPOffVen1);
        else bSpeVenOra1 = true;
        if (!strPOnVen2.equals("")) bAccVenOra2 = controlloOra(strPOnVen2);
        else bAccVenOra2 = true;
        if (!strPOffVen2.equals("")) bSpeVenOra2 = controlloOra(strPOffVen2);
        else bSpeVenOra2 = true;
        String strOnVen1 = onVen1.getText(), strOffVen1 = offVen1.getText(), strOnVen2 = onVen2.getText(), strOffVen2 = offVen2.getText(), oreAcc1 = "";
        if (!strOnVen1.equals("") && bAccVenOra1)
        {
            String[] OreMinutiAcc1 = strOnVen1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bAccVenOra1 = false;
        }
        if (!strOffVen1.equals("") && bSpeVenOra1)
        {
            String[] OreMinutiAcc1 = strOffVen1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bSpeVenOra1 = false;
        }
        if (!strOnVen2.equals("") && bAccVenOra2)
        {
            String[] OreMinutiAcc1 = strOnVen2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bAccVenOra2 = false;
        }
        if (!strOffVen2.equals("") && bSpeVenOra2)
        {
            String[] OreMinutiAcc1 = strOffVen2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bSpeVenOra2 = false;
        }
        if (!bAccVenOra1)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE VENERDI 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            onVen1.setText("");
            setBoxVen();
            fatto = false;
        }
        if (!bSpeVenOra1)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SPEGNIMENTO VENERDI 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            offVen1.setText("");
            setBoxVen();
            fatto = false;
        }
        if (!bAccVenOra2)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE VENERDI 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            onVen2.setText("");
            setBoxVen();
            fatto = false;
        }
        if (!bSpeVenOra2)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SEGNIMENTO VENERDI 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            offVen2.setText("");
            setBoxVen();
            fatto = false;
        }
        scriviVariabiliVen();
    }

    private void checkDaySab() throws SQLException, ClassNotFoundException, IOException
    {
        strPOnSab1 = onSab1.getText();
        strPOffSab1 = offSab1.getText();
        strPOnSab2 = onSab2.getText();
        strPOffSab2 = offSab2.getText();
        if (!strPOnSab1.equals("")) bAccSabOra1 = controlloOra(strPOnSab1);
        else bAccSabOra1 = true;
        if (!strPOffSab1.equals("")) bSpeSabOra1 = controlloOra(strPOffSab1);
        else bSpeSabOra1 = true;
        if (!strPOnSab2.equals("")) bAccSabOra2 = controlloOra(strPOnSab2);
        else bAccSabOra2 = true;
        if (!strPOffSab2.equals("")) bSpeSabOra2 = controlloOra(strPOffSab2);
        else bSpeSabOra2 = true;
        String strOnSab1 = onSab1.getText(), strOffSab1 = offSab1.getText(), strOnSab2 = onSab2.getText(), strOffSab2 = offSab2.getText(), oreAcc1 = "";
        if (!strOnSab1.equals("") && bAccSabOra1)
        {
            String[] OreMinutiAcc1 = strOnSab1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bAccSabOra1 = false;
        }
        if (!strOffSab1.equals("") && bSpeSabOra1)
        {
            String[] OreMinutiAcc1 = strOffSab1.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bSpeSabOra1 = false;
        }
        if (!strOnSab2.equals("") && bAccSabOra2)
        {
            String[] OreMinutiAcc1 = strOnSab2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bAccSabOra2 = false;
        }
        if (!strOffSab2.equals("") && bSpeSabOra2)
        {
            String[] OreMinutiAcc1 = strOffSab2.split(":");
            oreAcc1 = OreMinutiAcc1[0];
            if (oreAcc1.equals("24")) bSpeSabOra2 = false;
        }
        if (!bAccSabOra1)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE SABATO 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            onSab1.setText("");
            setBoxSab();
            fatto = false;
        }
        if (!bSpeSabOra1)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SPEGNIMENTO SABATO 1 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            offSab1.setText("");
            setBoxSab();
            fatto = false;
        }
        if (!bAccSabOra2)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario ACCENSIONE SABATO 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            onSab2.setText("");
            setBoxSab();
            fatto = false;
        }
        if (!bSpeSabOra2)
        {
            Alert dialogoAllerta = new Alert(Alert.AlertType.ERROR, "Orario SEGNIMENTO SABATO 2 scritto non valido");
            DialogPane dialogPane = dialogoAllerta.getDialogPane();
            Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
            stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
            if (Main.theme.equals(Main.scuro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogDarkCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            if (Main.theme.equals(Main.chiaro))
            {
                dialogPane.getStylesheets().add(getClass().getResource(Main.dialogLightCss).toExternalForm());
                dialogPane.getStyleClass().add("myDialog");
            }
            stageD.initStyle(StageStyle.TRANSPARENT);
            stageD.getScene().setFill(Color.TRANSPARENT);
            dialogoAllerta.showAndWait();
            offSab2.setText("");
            setBoxSab();
            fatto = false;
        }
        scriviVariabiliSab();
    }
}
