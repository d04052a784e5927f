/*
 * JavaFX controller for a read-only table of sensors: each row shows the device name, its state as
 * text and its environment, loaded through `dbRiempiTabellaDispositivoStatoSensor`. The rows can
 * be reloaded in two ways: clicking the refresh icon (`refreshDisp`) or right-clicking the table
 * (`premutoTable`). Both paths call `tableViewRefresh` and then show the same themed information
 * alert. Unlike the light controller, no click sends commands to devices or writes to the
 * database.
 */
package it.welbevel.zigbee;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class controlloDispositiviControllerSensor implements Initializable {

    /**
     * Static, so every `initialize` call reassigns it for all instances of this class.
     */
    public static Image imgOn;
    
    private Commands Commands = new Commands();
    @FXML
    private Pane Pane;
    @FXML
    private TableView<DispositivoStato> tableView;
    @FXML
    private TableColumn<DispositivoStato, String> col1;
    @FXML
    private TableColumn<DispositivoStato, String> col3;
    /**
     * Here `col2` holds the state as a string from `getStatoDispositivo`, not an image.
     */
    @FXML
    private TableColumn<DispositivoStato, String> col2;
    @FXML
    private ImageView infoImg;
    @FXML
    private ImageView refreshImg;
    
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        imgOn  = new Image("img/icon.dispositivo/lightON.png");
        
        infoImg.setImage(new Image("img/icon-info.png"));
        refreshImg.setImage(new Image("img/reload.png"));
        
        Pane.getStyleClass().add("Pane");
        
        // If loading throws, the stack trace is printed, the column factories are not set and the
        // table stays empty.
        try{
            ArrayList<DispositivoStato> ds = Commands.dbRiempiTabellaDispositivoStatoSensor();

            col2.setCellValueFactory(cellData -> new SimpleObjectProperty(cellData.getValue().getStatoDispositivo()));
            
            col3.setCellValueFactory(cellData -> new SimpleObjectProperty(cellData.getValue().getNomeAmbiente()));

            col2.setStyle("-fx-alignment: CENTER;");
            col1.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getNomeDispositivo()));
            
            for(int i = 0; i < ds.size(); i++){
                tableView.getItems().add(ds.get(i));
            }
            
        }catch(Exception e){
            e.printStackTrace();
        }
    }
    
    /**
     * The rows are fetched before the table is cleared, so a failed fetch leaves the current rows
     * in place.
     */
    private void tableViewRefresh(){
        try{
            ArrayList<DispositivoStato> ds = Commands.dbRiempiTabellaDispositivoStatoSensor();
            tableView.getItems().clear();
 
            for(int i = 0; i < ds.size(); i++){
                tableView.getItems().add(ds.get(i));
            }
        }catch(Exception e){
            
        }
    }
    
    /**
     * Describes the one table action, right-click to refresh, in an alert themed like the other
     * dialogs.
     */
    @FXML
    private void infoClick(MouseEvent event) {
        Alert dialogoPosizioneDisp = new Alert(Alert.AlertType.INFORMATION,"Operazioni sulle tabella:"
                + "\nTasto destro del mouse: aggiorna");
        DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
        Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
        stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
        // The two theme checks are independent; an unmatched theme leaves the dialog unstyled.
        if (Main.theme.equals(Main.scuro)) {
            dialogPane.getStylesheets().add(
                    getClass().getResource(Main.dialogDarkCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }
        if (Main.theme.equals(Main.chiaro)) {
            dialogPane.getStylesheets().add(
                    getClass().getResource(Main.dialogLightCss).toExternalForm());
            dialogPane.getStyleClass().add("myDialog");
        }

        // `initStyle` has to be called before the stage is shown, hence before `showAndWait`.
        stageD.initStyle(StageStyle.TRANSPARENT);
        stageD.getScene().setFill(Color.TRANSPARENT);
        
        dialogoPosizioneDisp.showAndWait();
    }
    
     /**
      * Reloads the rows, then shows the success alert with the current theme.
      */
     @FXML
    private void refreshDisp(MouseEvent event) {
        tableViewRefresh();
        Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION,"Aggiornamento avvenuto con successo");                                                                                         
                                    
                                        DialogPane dialogPane = dialogoAllerta.getDialogPane();                                                                                         
                                        Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                                        stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                                        if (Main.theme.equals(Main.scuro)) {
                                            dialogPane.getStylesheets().add(
                                                    getClass().getResource(Main.dialogDarkCss).toExternalForm());
                                            dialogPane.getStyleClass().add("myDialog");
                                        }
                                        if (Main.theme.equals(Main.chiaro)) {
                                            dialogPane.getStylesheets().add(
                                                    getClass().getResource(Main.dialogLightCss).toExternalForm());
                                            dialogPane.getStyleClass().add("myDialog");
                                        }

                                        stageD.initStyle(StageStyle.TRANSPARENT);
                                        stageD.getScene().setFill(Color.TRANSPARENT);
        dialogoAllerta.showAndWait();
    }

    @FXML
    private void keyPressed(KeyEvent event) {
    }

    /**
     * Only a right click acts, and no selected row is needed; it repeats the refresh-and-alert
     * sequence of `refreshDisp`. Any exception is logged under the light controller's logger name.
     */
    @FXML
    private void premutoTable(MouseEvent event) {
        try{
            if (event.getButton() == MouseButton.SECONDARY) {
                tableViewRefresh();
                Alert dialogoAllerta = new Alert(Alert.AlertType.INFORMATION,"Aggiornamento avvenuto con successo");                                                                                         
                                    
                                        DialogPane dialogPane = dialogoAllerta.getDialogPane();                                                                                         
                                        Stage stageD = (Stage) dialogoAllerta.getDialogPane().getScene().getWindow();
                                        stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
                                        if (Main.theme.equals(Main.scuro)) {
                                            dialogPane.getStylesheets().add(
                                                    getClass().getResource(Main.dialogDarkCss).toExternalForm());
                                            dialogPane.getStyleClass().add("myDialog");
                                        }
                                        if (Main.theme.equals(Main.chiaro)) {
                                            dialogPane.getStylesheets().add(
                                                    getClass().getResource(Main.dialogLightCss).toExternalForm());
                                            dialogPane.getStyleClass().add("myDialog");
                                        }

                                        // `initStyle` must precede `showAndWait`, as in the other
                                        // dialogs.
                                        stageD.initStyle(StageStyle.TRANSPARENT);
                                        stageD.getScene().setFill(Color.TRANSPARENT);
                dialogoAllerta.showAndWait();
            }
        } catch (Exception ex) {
            Logger.getLogger(controlloDispositiviControllerLight.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    
}
