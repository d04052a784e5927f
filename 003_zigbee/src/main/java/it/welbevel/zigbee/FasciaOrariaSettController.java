package it.welbevel.zigbee;

import java.net.URL;
import java.sql.SQLException;
import java.util.ResourceBundle;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

public class FasciaOrariaSettController implements Initializable {

    private Commands Commands = new Commands();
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

    private String strPOnGiov1;
    private String strPOffGiov1;
    private String strPOnGiov2;
    private String strPOffGiov2;

    private String strPOnVen1;
    private String strPOffVen1;
    private String strPOnVen2;
    private String strPOffVen2;

    private String strPOnSab1;
    private String strPOffSab1;
    private String strPOnSab2;
    private String strPOffSab2;

    private String strPOnDom1;
    private String strPOffDom1;
    private String strPOnDom2;
    private String strPOffDom2;

    private boolean bLun1 = true;
    private boolean bMar1 = true;
    private boolean bMer1 = true;
    private boolean bGio1 = true;
    private boolean bVen1 = true;
    private boolean bSab1 = true;
    private boolean bDom1 = true;

    private boolean bLun2 = true;
    private boolean bMar2 = true;
    private boolean bMer2 = true;
    private boolean bGio2 = true;
    private boolean bVen2 = true;
    private boolean bSab2 = true;
    private boolean bDom2 = true;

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

    private boolean bAccGiovOra1;
    private boolean bSpeGiovOra1;
    private boolean bAccGiovOra2;
    private boolean bSpeGiovOra2;

    private boolean bAccVenOra1;
    private boolean bSpeVenOra1;
    private boolean bAccVenOra2;
    private boolean bSpeVenOra2;

    private boolean bAccSabOra1;
    private boolean bSpeSabOra1;
    private boolean bAccSabOra2;
    private boolean bSpeSabOra2;

    private boolean bAccDomOra1;
    private boolean bSpeDomOra1;
    private boolean bAccDomOra2;
    private boolean bSpeDomOra2;

    public static String bPresenzaLun1;
    public static String bPresenzaLun2;
    public static String inizioOrarioLunF1;
    public static String fineOrarioLunF1;
    public static String inizioOrarioLunF2;
    public static String fineOrarioLunF2;
    private boolean bSelectLun;

    public static String bPresenzaMart1;
    public static String bPresenzaMart2;
    public static String inizioOrarioMartF1;
    public static String fineOrarioMartF1;
    public static String inizioOrarioMartF2;
    public static String fineOrarioMartF2;
    private boolean bSelectMart;

    public static String bPresenzaMerc1;
    public static String bPresenzaMerc2;
    public static String inizioOrarioMercF1;
    public static String fineOrarioMercF1;
    public static String inizioOrarioMercF2;
    public static String fineOrarioMercF2;
    private boolean bSelectMerc;

    public static String bPresenzaGiov1;
    public static String bPresenzaGiov2;
    public static String inizioOrarioGiovF1;
    public static String fineOrarioGiovF1;
    public static String inizioOrarioGiovF2;
    public static String fineOrarioGiovF2;
    private boolean bSelectGiov;

    public static String bPresenzaVen1;
    public static String bPresenzaVen2;
    public static String inizioOrarioVenF1;
    public static String fineOrarioVenF1;
    public static String inizioOrarioVenF2;
    public static String fineOrarioVenF2;
    private boolean bSelectVen;

    public static String bPresenzaSab1;
    public static String bPresenzaSab2;
    public static String inizioOrarioSabF1;
    public static String fineOrarioSabF1;
    public static String inizioOrarioSabF2;
    public static String fineOrarioSabF2;
    private boolean bSelectSab;

    public static String bPresenzaDom1;
    public static String bPresenzaDom2;
    public static String inizioOrarioDomF1;
    public static String fineOrarioDomF1;
    public static String inizioOrarioDomF2;
    public static String fineOrarioDomF2;
    private boolean bSelectDom;

    private String key = ConfigIndexController.stanza;
    @FXML
    private Button invio;
    @FXML
    private TextField Titolo;
    @FXML
    private Button exit;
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
    @FXML
    private Text titolo;
    @FXML
    private Pane Pane;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        titolo.getStyleClass().add("Titolo");
        Pane.getStyleClass().add("Pane");
        fatto = true;

        try {
            setDefaultHilt();
            setBox();
            setDisableBox();
        } catch (Exception e) {
            if (Main.showError) {
                try {
                    Main.closeAppError = true;

                    String stacktrace = ExceptionUtils.getStackTrace(e);

                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: "
                                + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: "
                                + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);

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
            } else {
                e.printStackTrace();
            }
        }
    }

    private void setBox() throws SQLException, ClassNotFoundException {
        try {
            Commands.dbSelectGiorniSettBox(key);

            setBoxLun();

            setBoxMart();

            setBoxMerc();

            setBoxGiov();

            setBoxVen();

            setBoxSab();

            setBoxDom();

            Titolo.setText(InterruttoreTempController.titoloLavoro);
        } catch (Exception e) {
            fatto = false;

            if (Main.showError) {
                try {
                    Main.closeAppError = true;

                    String stacktrace = ExceptionUtils.getStackTrace(e);

                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: "
                                + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: "
                                + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);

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
            } else {
                e.printStackTrace();
            }
        }
    }

    private void setBoxLun() throws SQLException, ClassNotFoundException {
        try {
            Commands.dbSelectGiorniSettBox(key);

            if ((bPresenzaLun1.equals("true") && bPresenzaLun2.equals("true")) || (bPresenzaLun1.equals("true") && bPresenzaLun2.equals("false")) || (bPresenzaLun1.equals("false") && bPresenzaLun2.equals("true"))) {
                bSelectLun = true;
                checkLun.setSelected(true);
                onLun1.setDisable(false);
                offLun1.setDisable(false);
                onLun2.setDisable(false);
                offLun2.setDisable(false);

                if (inizioOrarioLunF1 != null) {
                    onLun1.setText(inizioOrarioLunF1);
                } else {
                    onLun1.setText("");
                }
                if (fineOrarioLunF1 != null) {
                    offLun1.setText(fineOrarioLunF1);
                } else {
                    offLun1.setText("");
                }
                if (inizioOrarioLunF2 != null) {
                    onLun2.setText(inizioOrarioLunF2);
                } else {
                    onLun2.setText("");
                }
                if (fineOrarioLunF2 != null) {
                    offLun2.setText(fineOrarioLunF2);
                } else {
                    offLun2.setText("");
                }
            }
            if (bPresenzaLun1.equals("false") && bPresenzaLun2.equals("false")) {
                onLun1.setDisable(true);
                offLun1.setDisable(true);
                onLun2.setDisable(true);
                offLun2.setDisable(true);
            }

            Titolo.setText(InterruttoreTempController.titoloLavoro);
        } catch (Exception e) {
            fatto = false;

            if (Main.showError) {
                try {
                    Main.closeAppError = true;

                    String stacktrace = ExceptionUtils.getStackTrace(e);

                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: "
                                + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: "
                                + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);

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
            } else {
                e.printStackTrace();
            }
        }
    }

    private void setBoxMart() throws SQLException, ClassNotFoundException {
        try {
            Commands.dbSelectGiorniSettBox(key);
            if ((bPresenzaMart1.equals("true") && bPresenzaMart2.equals("true")) || (bPresenzaMart1.equals("true") && bPresenzaMart2.equals("false")) || (bPresenzaMart1.equals("false") && bPresenzaMart2.equals("true"))) {
                bSelectMart = true;
                checkMart.setSelected(true);
                onMart1.setDisable(false);
                offMart1.setDisable(false);
                onMart2.setDisable(false);
                offMart2.setDisable(false);

                if (inizioOrarioMartF1 != null) {
                    onMart1.setText(inizioOrarioMartF1);
                } else {
                    onMart1.setText("");
                }
                if (fineOrarioMartF1 != null) {
                    offMart1.setText(fineOrarioMartF1);
                } else {
                    offMart1.setText("");
                }
                if (inizioOrarioMartF2 != null) {
                    onMart2.setText(inizioOrarioMartF2);
                } else {
                    onMart2.setText("");
                }
                if (fineOrarioMartF2 != null) {
                    offMart2.setText(fineOrarioMartF2);
                } else {
                    offMart2.setText("");
                }
            }
            if (bPresenzaMart1.equals("false") && bPresenzaMart2.equals("false")) {
                onMart1.setDisable(true);
                offMart1.setDisable(true);
                onMart2.setDisable(true);
                offMart2.setDisable(true);
            }

            Titolo.setText(InterruttoreTempController.titoloLavoro);
        } catch (Exception e) {
            fatto = false;

            if (Main.showError) {
                try {
                    Main.closeAppError = true;

                    String stacktrace = ExceptionUtils.getStackTrace(e);

                    if (Main.closeAppError) {
                        Commands.scriviConfigError("error.titolo", "Classe: "
                                + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber() + "\nQuesto errore chiuderà l'applicazione");
                    } else {
                        Commands.scriviConfigError("error.titolo", "Classe: "
                                + new Exception().getStackTrace()[0].getClassName()
                                + "\nMetodo: "
                                + new Exception().getStackTrace()[0].getMethodName()
                                + "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
                    }
                    Commands.scriviConfigError("error.dettaglio", stacktrace);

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
            } else {
                e.printStackTrace();
            }
        }
    }

}
