package it.welbevel.zigbee;
import java.sql.SQLException;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.CheckBox;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.exception.ExceptionUtils;

// Controller for the weekly time-slot settings screen: fills the day checkboxes and
// time fields from the stored schedule and shows an error dialog when that fails.
public class FasciaOrariaSettController implements Initializable {

	private Commands Commands_2 = new Commands();

	private boolean fatto;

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
	private TextField Titolo;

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

	private void setBoxMerc() throws SQLException, ClassNotFoundException {
		try {
			Commands_2.dbSelectGiorniSettBox(key);

			if ((bPresenzaMerc1.equals("true") && bPresenzaMerc2.equals("true"))
					|| (bPresenzaMerc1.equals("true") && bPresenzaMerc2.equals("false"))
					|| (bPresenzaMerc1.equals("false") && bPresenzaMerc2.equals("true"))) {

				bSelectMerc = true;
				checkMerc.setSelected(true);
				onMerc1.setDisable(false);
				offMerc1.setDisable(false);
				onMerc2.setDisable(false);
				offMerc2.setDisable(false);

				if (inizioOrarioMercF1 != null) {
					onMerc1.setText(inizioOrarioMercF1);
				} else {
					onMerc1.setText("");
				}

				if (fineOrarioMercF1 != null) {
					offMerc1.setText(fineOrarioMercF1);
				} else {
					offMerc1.setText("");
				}

				if (inizioOrarioMercF2 != null) {
					onMerc2.setText(inizioOrarioMercF2);
				} else {
					onMerc2.setText("");
				}

				if (fineOrarioMercF2 != null) {
					offMerc2.setText(fineOrarioMercF2);
				} else {
					offMerc2.setText("");
				}

			}

			if (bPresenzaMerc1.equals("false") && bPresenzaMerc2.equals("false")) {
				onMerc1.setDisable(true);
				offMerc1.setDisable(true);
				onMerc2.setDisable(true);
				offMerc2.setDisable(true);
			}

			Titolo.setText(InterruttoreTempController.titoloLavoro);

		} catch (Exception e) {

			fatto = false;

			if (Main.showError == true) {
				try {
					Main.closeAppError = true;

					String stacktrace = ExceptionUtils.getStackTrace(e);

					if (Main.closeAppError == true) {
						Commands_2.scriviConfigError("error.titolo", "Classe: "
								+ new Exception().getStackTrace()[0].getClassName()
								+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
								+ "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber()
								+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands_2.scriviConfigError("error.titolo", "Classe: "
								+ new Exception().getStackTrace()[0].getClassName()
								+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
								+ "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					}

					Commands_2.scriviConfigError("error.dettaglio", stacktrace);

					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));

					Parent root = (Parent) loader.load();

					Scene scene = new Scene(root);
					Stage stage = new Stage();

					if (Main.theme.equals(Main.chiaro)) {
						String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene.getStylesheets().add(css);
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
					}
					if (Main.theme.equals(Main.scuro)) {
						String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
						scene.getStylesheets().add(css);
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
					}

					stage.getIcons().add(new Image(Main.fileIcona));
					stage.setScene(scene);
					stage.setAlwaysOnTop(true);
					stage.show();

				} catch (Exception f) {
					f.printStackTrace();
				}
			} else {
				e.printStackTrace();
			}
		}
	}

	private void setBoxGiov() throws SQLException, ClassNotFoundException {
		try {
			Commands_2.dbSelectGiorniSettBox(key);

			if ((bPresenzaGiov1.equals("true") && bPresenzaGiov2.equals("true"))
					|| (bPresenzaGiov1.equals("true") && bPresenzaGiov2.equals("false"))
					|| (bPresenzaGiov1.equals("false") && bPresenzaGiov2.equals("true"))) {

				bSelectGiov = true;
				checkGiov.setSelected(true);
				onGiov1.setDisable(false);
				offGiov1.setDisable(false);
				onGiov2.setDisable(false);
				offGiov2.setDisable(false);

				if (inizioOrarioGiovF1 != null) {
					onGiov1.setText(inizioOrarioGiovF1);
				} else {
					onGiov1.setText("");
				}

				if (fineOrarioGiovF1 != null) {
					offGiov1.setText(fineOrarioGiovF1);
				} else {
					offGiov1.setText("");
				}

				if (inizioOrarioGiovF2 != null) {
					onGiov2.setText(inizioOrarioGiovF2);
				} else {
					onGiov2.setText("");
				}

				if (fineOrarioGiovF2 != null) {
					offGiov2.setText(fineOrarioGiovF2);
				} else {
					offGiov2.setText("");
				}

			}

			if (bPresenzaGiov1.equals("false") && bPresenzaGiov2.equals("false")) {
				onGiov1.setDisable(true);
				offGiov1.setDisable(true);
				onGiov2.setDisable(true);
				offGiov2.setDisable(true);
			}

			Titolo.setText(InterruttoreTempController.titoloLavoro);

		} catch (Exception e) {

			fatto = false;

			if (Main.showError == true) {
				try {
					Main.closeAppError = true;

					String stacktrace = ExceptionUtils.getStackTrace(e);

					if (Main.closeAppError == true) {
						Commands_2.scriviConfigError("error.titolo", "Classe: "
								+ new Exception().getStackTrace()[0].getClassName()
								+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
								+ "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber()
								+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands_2.scriviConfigError("error.titolo", "Classe: "
								+ new Exception().getStackTrace()[0].getClassName()
								+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
								+ "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					}

					Commands_2.scriviConfigError("error.dettaglio", stacktrace);

					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));

					Parent root = (Parent) loader.load();

					Scene scene = new Scene(root);
					Stage stage = new Stage();

					if (Main.theme.equals(Main.chiaro)) {
						String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene.getStylesheets().add(css);
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
					}
					if (Main.theme.equals(Main.scuro)) {
						String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
						scene.getStylesheets().add(css);
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
					}

					stage.getIcons().add(new Image(Main.fileIcona));
					stage.setScene(scene);
					stage.setAlwaysOnTop(true);
					stage.show();

				} catch (Exception f) {
					f.printStackTrace();
				}
			} else {
				e.printStackTrace();
			}
		}
	}

	private void setBoxVen() throws SQLException, ClassNotFoundException {
		try {
			Commands_2.dbSelectGiorniSettBox(key);

			if ((bPresenzaVen1.equals("true") && bPresenzaVen2.equals("true"))
					|| (bPresenzaVen1.equals("true") && bPresenzaVen2.equals("false"))
					|| (bPresenzaVen1.equals("false") && bPresenzaVen2.equals("true"))) {

				bSelectVen = true;
				checkVene.setSelected(true);
				onVen1.setDisable(false);
				offVen1.setDisable(false);
				onVen2.setDisable(false);
				offVen2.setDisable(false);

				if (inizioOrarioVenF1 != null) {
					onVen1.setText(inizioOrarioVenF1);
				} else {
					onVen1.setText("");
				}

				if (fineOrarioVenF1 != null) {
					offVen1.setText(fineOrarioVenF1);
				} else {
					offVen1.setText("");
				}

				if (inizioOrarioVenF2 != null) {
					onVen2.setText(inizioOrarioVenF2);
				} else {
					onVen2.setText("");
				}

				if (fineOrarioVenF2 != null) {
					offVen2.setText(fineOrarioVenF2);
				} else {
					offVen2.setText("");
				}

			}

			if (bPresenzaVen1.equals("false") && bPresenzaVen2.equals("false")) {
				onVen1.setDisable(true);
				offVen1.setDisable(true);
				onVen2.setDisable(true);
				offVen2.setDisable(true);
			}

			Titolo.setText(InterruttoreTempController.titoloLavoro);

		} catch (Exception e) {

			fatto = false;

			if (Main.showError == true) {
				try {
					Main.closeAppError = true;

					String stacktrace = ExceptionUtils.getStackTrace(e);

					if (Main.closeAppError == true) {
						Commands_2.scriviConfigError("error.titolo", "Classe: "
								+ new Exception().getStackTrace()[0].getClassName()
								+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
								+ "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber()
								+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands_2.scriviConfigError("error.titolo", "Classe: "
								+ new Exception().getStackTrace()[0].getClassName()
								+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
								+ "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					}

					Commands_2.scriviConfigError("error.dettaglio", stacktrace);

					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));

					Parent root = (Parent) loader.load();

					Scene scene = new Scene(root);
					Stage stage = new Stage();

					if (Main.theme.equals(Main.chiaro)) {
						String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene.getStylesheets().add(css);
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
					}
					if (Main.theme.equals(Main.scuro)) {
						String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
						scene.getStylesheets().add(css);
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
					}

					stage.getIcons().add(new Image(Main.fileIcona));
					stage.setScene(scene);
					stage.setAlwaysOnTop(true);
					stage.show();

				} catch (Exception f) {
					f.printStackTrace();
				}
			} else {
				e.printStackTrace();
			}
		}
	}

	private void setBoxSab() throws SQLException, ClassNotFoundException {
		try {
			Commands_2.dbSelectGiorniSettBox(key);

			if ((bPresenzaSab1.equals("true") && bPresenzaSab2.equals("true"))
					|| (bPresenzaSab1.equals("true") && bPresenzaSab2.equals("false"))
					|| (bPresenzaSab1.equals("false") && bPresenzaSab2.equals("true"))) {

				bSelectSab = true;
				checkSab.setSelected(true);
				onSab1.setDisable(false);
				offSab1.setDisable(false);
				onSab2.setDisable(false);
				offSab2.setDisable(false);

				if (inizioOrarioSabF1 != null) {
					onSab1.setText(inizioOrarioSabF1);
				} else {
					onSab1.setText("");
				}

				if (fineOrarioSabF1 != null) {
					offSab1.setText(fineOrarioSabF1);
				} else {
					offSab1.setText("");
				}

				if (inizioOrarioSabF2 != null) {
					onSab2.setText(inizioOrarioSabF2);
				} else {
					onSab2.setText("");
				}

				if (fineOrarioSabF2 != null) {
					offSab2.setText(fineOrarioSabF2);
				} else {
					offSab2.setText("");
				}

			}

			if (bPresenzaSab1.equals("false") && bPresenzaSab2.equals("false")) {
				onSab1.setDisable(true);
				offSab1.setDisable(true);
				onSab2.setDisable(true);
				offSab2.setDisable(true);
			}

			Titolo.setText(InterruttoreTempController.titoloLavoro);

		} catch (Exception e) {

			fatto = false;

			if (Main.showError == true) {
				try {
					Main.closeAppError = true;

					String stacktrace = ExceptionUtils.getStackTrace(e);

					if (Main.closeAppError == true) {
						Commands_2.scriviConfigError("error.titolo", "Classe: "
								+ new Exception().getStackTrace()[0].getClassName()
								+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
								+ "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber()
								+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands_2.scriviConfigError("error.titolo", "Classe: "
								+ new Exception().getStackTrace()[0].getClassName()
								+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
								+ "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					}

					Commands_2.scriviConfigError("error.dettaglio", stacktrace);

					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));

					Parent root = (Parent) loader.load();

					Scene scene = new Scene(root);
					Stage stage = new Stage();

					if (Main.theme.equals(Main.chiaro)) {
						String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene.getStylesheets().add(css);
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
					}
					if (Main.theme.equals(Main.scuro)) {
						String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
						scene.getStylesheets().add(css);
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
					}

					stage.getIcons().add(new Image(Main.fileIcona));
					stage.setScene(scene);
					stage.setAlwaysOnTop(true);
					stage.show();

				} catch (Exception f) {
					f.printStackTrace();
				}
			} else {
				e.printStackTrace();
			}
		}
	}

	private void setBoxDom() throws SQLException, ClassNotFoundException {
		try {
			Commands_2.dbSelectGiorniSettBox(key);

			if ((bPresenzaDom1.equals("true") && bPresenzaDom2.equals("true"))
					|| (bPresenzaDom1.equals("true") && bPresenzaDom2.equals("false"))
					|| (bPresenzaDom1.equals("false") && bPresenzaDom2.equals("true"))) {

				bSelectDom = true;
				checkDom.setSelected(true);
				onDom1.setDisable(false);
				offDom1.setDisable(false);
				onDom2.setDisable(false);
				offDom2.setDisable(false);

				if (inizioOrarioDomF1 != null) {
					onDom1.setText(inizioOrarioDomF1);
				} else {
					onDom1.setText("");
				}

				if (fineOrarioDomF1 != null) {
					offDom1.setText(fineOrarioDomF1);
				} else {
					offDom1.setText("");
				}

				if (inizioOrarioDomF2 != null) {
					onDom2.setText(inizioOrarioDomF2);
				} else {
					onDom2.setText("");
				}

				if (fineOrarioDomF2 != null) {
					offDom2.setText(fineOrarioDomF2);
				} else {
					offDom2.setText("");
				}

			}

			if (bPresenzaDom1.equals("false") && bPresenzaDom2.equals("false")) {
				onDom1.setDisable(true);
				offDom1.setDisable(true);
				onDom2.setDisable(true);
				offDom2.setDisable(true);
			}

			Titolo.setText(InterruttoreTempController.titoloLavoro);

		} catch (Exception e) {

			fatto = false;

			if (Main.showError == true) {
				try {
					Main.closeAppError = true;

					String stacktrace = ExceptionUtils.getStackTrace(e);

					if (Main.closeAppError == true) {
						Commands_2.scriviConfigError("error.titolo", "Classe: "
								+ new Exception().getStackTrace()[0].getClassName()
								+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
								+ "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber()
								+ "\nQuesto errore chiuderà l'applicazione");
					} else {
						Commands_2.scriviConfigError("error.titolo", "Classe: "
								+ new Exception().getStackTrace()[0].getClassName()
								+ "\nMetodo: " + new Exception().getStackTrace()[0].getMethodName()
								+ "\nRiga: " + new Exception().getStackTrace()[0].getLineNumber());
					}

					Commands_2.scriviConfigError("error.dettaglio", stacktrace);

					FXMLLoader loader = new FXMLLoader(getClass().getResource("DialogErrorDebug.fxml"));

					Parent root = (Parent) loader.load();

					Scene scene = new Scene(root);
					Stage stage = new Stage();

					if (Main.theme.equals(Main.chiaro)) {
						String css = this.getClass().getResource(Main.lightThemeCss).toExternalForm();
						scene.getStylesheets().add(css);
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
					}
					if (Main.theme.equals(Main.scuro)) {
						String css = this.getClass().getResource(Main.darkThemeCss).toExternalForm();
						scene.getStylesheets().add(css);
						stage.initStyle(StageStyle.TRANSPARENT);
						scene.setFill(Color.TRANSPARENT);
					}

					stage.getIcons().add(new Image(Main.fileIcona));
					stage.setScene(scene);
					stage.setAlwaysOnTop(true);
					stage.show();

				} catch (Exception f) {
					f.printStackTrace();
				}
			} else {
				e.printStackTrace();
			}
		}
	}

}
