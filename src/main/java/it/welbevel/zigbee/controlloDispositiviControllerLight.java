/*
 * JavaFX controller for a table of lights: `initialize` loads the list of disconnected devices and
 * the rows, and mouse clicks on a row drive changes. A left click flips the row's ON/OFF state. It
 * sends a PUT to `/lights/{id}/state` through `Commands.CommandSetDispositivo`, writes the new
 * state to `zigbee_configurazioneDispositivo`, waits 500 ms and reloads the table. A right click
 * clears the row's manual state so the device follows the logic again. `listScollegato` is shared
 * between `initialize` and `premutoTasto`, and `ultimoRefreshOk` carries the outcome of
 * `tableViewRefresh` to `refreshDisp`.
 */
package it.welbevel.zigbee;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TableCell;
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

public class controlloDispositiviControllerLight implements Initializable {

    /**
     * Both images are static, so every `initialize` call reassigns them for all instances of this
     * controller.
     */
    public static Image imgOn;
    public static Image imgOff;
    
    @FXML
    private TableView<DispositivoStato> tableView;
    @FXML
    private Pane Pane;
    @FXML
    private TableColumn<DispositivoStato, String> col1;
    @FXML
    private TableColumn<DispositivoStato, Image> col2;
    private Commands Commands = new Commands();
    /**
     * Filled only in `initialize`, so `tableViewRefresh` never reloads it; `premutoTasto` casts
     * each entry to `String`.
     */
    private ObservableList listScollegato = FXCollections.observableArrayList();
    @FXML
    private TableColumn<DispositivoStato, String> col3;
    @FXML
    private ImageView infoImg;
    @FXML
    private ImageView refreshImg;
    @FXML
    private TableColumn<DispositivoStato, String> col21;
    
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        imgOn  = new Image("img/icon.dispositivo/lightON.png");
        imgOff = new Image("img/icon.dispositivo/lightOFF-D.png");
        
        infoImg.setImage(new Image("img/icon-info.png"));
        refreshImg.setImage(new Image("img/reload.png"));
        
        Pane.getStyleClass().add("Pane");
        
        try{
        
            // If either database call throws, the column factories below are never set and the
            // table stays empty; the exception is only logged.
            Commands.dbRiempiListeScollegato(listScollegato);
            ArrayList<DispositivoStato> ds = Commands.dbRiempiTabellaDispositivoStato();

            // `col2` holds the device `Image`, `col3` the environment name and `col21` the manual
            // state as returned by `getStatoManuale`.
            col2.setCellValueFactory(cellData -> new SimpleObjectProperty(cellData.getValue().getImg()));
            
            col3.setCellValueFactory(cellData -> new SimpleObjectProperty(cellData.getValue().getNomeAmbiente()));
            
            col21.setCellValueFactory(cellData -> new SimpleObjectProperty(cellData.getValue().getStatoManuale()));
            // Cells are reused across rows, so an empty or null item must clear the graphic;
            // otherwise the image is fitted into a 30×30 box keeping its aspect ratio.
            col2.setCellFactory(column -> {
                return new TableCell<DispositivoStato, Image>() {
                    private final ImageView imageView = new ImageView();
                    private final int size = 30;
                    @Override
                    protected void updateItem(Image item, boolean empty) {
                        super.updateItem(item, empty);
                        if (item != null && !empty) {
                            imageView.setFitHeight(size);
                            imageView.setFitWidth(size);
                            imageView.setPreserveRatio(true);
                            imageView.setImage(item);
                            setGraphic(imageView);
                        } else {
                            setGraphic(null);
                        }
                    }
                    
                    // On selection, `getIndex` locates the row in the table's items and its device
                    // name is printed to standard output.
                    @Override
                    public void updateSelected(boolean selected){
                        super.updateSelected(selected);
                        if(selected == true){
                            DispositivoStato ds = getTableView().getItems().get(getIndex());
                            try{
                                System.out.println(ds.getNomeDispositivo());
                            }catch(Exception ex){
                                Logger.getLogger(controlloDispositiviControllerLight.class.getName()).log(Level.SEVERE, null, ex);
                            }
                        }
                    }
                    
                   
                };
            });
            col2.setStyle("-fx-alignment: CENTER;");
            col1.setCellValueFactory(cellData -> new SimpleStringProperty(cellData.getValue().getNomeDispositivo()));
            
            for(int i = 0; i < ds.size(); i++){
                tableView.getItems().add(ds.get(i));
            }
            
        }catch(Exception e){
            Logger.getLogger(controlloDispositiviControllerLight.class.getName()).log(Level.SEVERE, null, e);
        }
    }
    
    /**
     * Starts true; written by `tableViewRefresh` and read by `refreshDisp` to choose between the
     * success and error alerts.
     */
    private boolean ultimoRefreshOk = true;
    
    /**
     * The rows are fetched before the table is cleared, so a failed fetch leaves the old rows
     * visible and only sets the flag to false.
     */
    private void tableViewRefresh(){
        try{
            ArrayList<DispositivoStato> ds = Commands.dbRiempiTabellaDispositivoStato();
            tableView.getItems().clear();

            for(int i = 0; i < ds.size(); i++){
                tableView.getItems().add(ds.get(i));
            }
            ultimoRefreshOk = true;
        }catch(Exception e){
            ultimoRefreshOk = false;
            Logger.getLogger(controlloDispositiviControllerLight.class.getName()).log(Level.SEVERE, null, e);
        }
    }
    
    /**
     * Handles devices not found in `listScollegato`, matching the row by `nome_dispositivo`. For
     * "ON" the body is `{ "on": true }` and both `stato_manuale` and `stato` become '1`; for
     * "OFF", false and '0'. Any other value sends no request and writes the raw string. Single
     * quotes in the name are doubled to keep the SQL literal intact.
     */
    private void setStatoDispositivoCollegato(String idDispositivo , String nomeDispositivo, String statoDispositivo){
        try {
            if(statoDispositivo.equals("ON")){
                String mode = "PUT";
                String url = "/lights/" + idDispositivo + "/state";
                String body = "{ \"on\":  true }";

                Commands.CommandSetDispositivo(mode, url, body);
            }
            if(statoDispositivo.equals("OFF")){
                String mode = "PUT";
                String url = "/lights/" + idDispositivo + "/state";
                String body = "{ \"on\":  false }";

                Commands.CommandSetDispositivo(mode, url, body);
            }        
            
            // The mapping comes after the HTTP step because the request branches test the literal
            // "ON"/"OFF".
            if(statoDispositivo.equals("ON")) statoDispositivo = "1";
            if(statoDispositivo.equals("OFF")) statoDispositivo = "0";
                
            String sqlCommand = "UPDATE zigbee_configurazioneDispositivo SET stato_manuale = '"+ statoDispositivo +"', stato = '"+ statoDispositivo +"' WHERE nome_dispositivo = '" + String.valueOf(nomeDispositivo).replace("'", "''") + "'";
            Commands.dbInsertUpdateZigbee(sqlCommand);
            
            // Called from a mouse handler, so the UI thread blocks for half a second before the
            // table is reloaded.
            Thread.sleep(500);
            tableViewRefresh();
            
        } catch (Exception ex) {
            Logger.getLogger(controlloDispositiviControllerLight.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Same request as the connected case, but only `stato` is written and the row is matched by
     * `id_dispositivo` rather than by name. `stato_manuale` is left unchanged.
     */
    private void setStatoDispositivoScollegato(String idDispositivo , String nomeDispositivo, String statoDispositivo){
         try {
            if(statoDispositivo.equals("ON")){
                String mode = "PUT";
                String url = "/lights/" + idDispositivo + "/state";
                String body = "{ \"on\":  true }";

                Commands.CommandSetDispositivo(mode, url, body);
            }
            if(statoDispositivo.equals("OFF")){
                String mode = "PUT";
                String url = "/lights/" + idDispositivo + "/state";
                String body = "{ \"on\":  false }";

                Commands.CommandSetDispositivo(mode, url, body);
            }        
            
            if(statoDispositivo.equals("ON")) statoDispositivo = "1";
            if(statoDispositivo.equals("OFF")) statoDispositivo = "0";
                
            String sqlCommand = "UPDATE zigbee_configurazioneDispositivo SET stato = '"+ statoDispositivo +"' WHERE id_dispositivo = '" + String.valueOf(idDispositivo).replace("'", "''") + "'";
            Commands.dbInsertUpdateZigbee(sqlCommand);
            
            Thread.sleep(500);
            tableViewRefresh();
            
        } catch (Exception ex) {
            Logger.getLogger(controlloDispositiviControllerLight.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Sets `stato_manuale` to NULL for the row matching both id and name, then waits and reloads
     * like the state setters. The id goes into the SQL without quotes.
     */
    private void setStatoManualeLogica(String idDispositivo , String nomeDispositivo){
        try{
            String sqlCommand = "UPDATE zigbee_configurazioneDispositivo SET stato_manuale = NULL WHERE id_dispositivo = " + idDispositivo + " AND nome_dispositivo = '" + String.valueOf(nomeDispositivo).replace("'", "''") +"'";
            Commands.dbInsertUpdateZigbee(sqlCommand);
            
            Thread.sleep(500);
            tableViewRefresh();
        } catch (Exception ex) {
            Logger.getLogger(controlloDispositiviControllerLight.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * The two branches are tested independently, but one event carries a single button, so at most
     * one runs. Both branches need a selected row.
     */
    @FXML
    private void premutoTasto(MouseEvent event) {
         try {
             if (event.getButton() == MouseButton.SECONDARY && tableView.getSelectionModel().getSelectedItem() != null) {
                DispositivoStato ds = tableView.getSelectionModel().getSelectedItem();
                String nomeDispositivo = ds.getNomeDispositivo();
                String statoDispositivo = ds.getStatoDispositivo();
                
                String idDispositivo = Commands.dbReturnDataFromDispName(nomeDispositivo);
                
                setStatoManualeLogica(idDispositivo, nomeDispositivo);
             }
             
            if (event.getButton() == MouseButton.PRIMARY && tableView.getSelectionModel().getSelectedItem() != null) {         
                DispositivoStato ds = tableView.getSelectionModel().getSelectedItem();
                String nomeDispositivo = ds.getNomeDispositivo();
                String statoDispositivo = ds.getStatoDispositivo();
                
                // Stays "" when the current state is neither "ON" nor "OFF"; the setters then send
                // no request.
                String stato = "";
                
                if(statoDispositivo.equals("ON")){
                    stato = "OFF";
                }
                if(statoDispositivo.equals("OFF")){
                    stato = "ON";
                }
                
                // entries of listScollegato have the form "id-nome"
                boolean scollegato = false;
                // Linear scan where the first matching name wins. Example: entry "12-Lampada"
                // gives id "12" and name "Lampada". Only the text between the first and second
                // hyphen is compared as the name.
                for(int i = 0; i < listScollegato.size(); i++){
                    String strDisposotivo = (String) listScollegato.get(i);
                    String idDisp = strDisposotivo.split("-")[0];
                    String nomeDisp = strDisposotivo.split("-")[1];
                    
                    if(nomeDispositivo.equals(nomeDisp)){
                        setStatoDispositivoScollegato(idDisp, nomeDispositivo, stato);
                        scollegato = true;
                        break;
                    }
                }
                // When no entry matches, the id is looked up by name in the database and the
                // connected path is used.
                if(!scollegato){
                    String idDispositivo = Commands.dbReturnDataFromDispName(nomeDispositivo);
                    setStatoDispositivoCollegato(idDispositivo, nomeDispositivo, stato);
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(controlloDispositiviControllerLight.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * The alert is themed like the other dialogs and explains the right-click and left-click
     * actions on the table.
     */
    @FXML
    private void infoClick(MouseEvent event) {
        Alert dialogoPosizioneDisp = new Alert(Alert.AlertType.INFORMATION,"Operazioni sulle tabella:"
                + "\nTasto destro del mouse: imposta se il dispositivo seguirà la logica oppure sarà manuale"
                + "\nTasto sinistro del mouse: operazione sul dispositivo (ON/OFF)");
        DialogPane dialogPane = dialogoPosizioneDisp.getDialogPane();
        Stage stageD = (Stage) dialogoPosizioneDisp.getDialogPane().getScene().getWindow();
        stageD.getIcons().add(new Image(ConfigIndexController.fileIcona));
        // The two theme checks are independent; a theme equal to neither constant gets no
        // stylesheet or `myDialog` class.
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

        // `initStyle` must run before the stage is shown, so it comes before `showAndWait`; the
        // transparent fill lets the stylesheet shape the window.
        stageD.initStyle(StageStyle.TRANSPARENT);
        stageD.getScene().setFill(Color.TRANSPARENT);
        
        dialogoPosizioneDisp.showAndWait();
    }

    @FXML
    private void refreshDisp(MouseEvent event) {
        // Refresh first so `ultimoRefreshOk` reflects this attempt when the alert type is chosen.
        tableViewRefresh();
        Alert dialogoAllerta = ultimoRefreshOk
                ? new Alert(Alert.AlertType.INFORMATION,"Aggiornamento avvenuto con successo")
                : new Alert(Alert.AlertType.ERROR,"Aggiornamento non riuscito");
                                    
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

    /**
     * Bound from FXML with an empty body, so key presses have no effect.
     */
    @FXML
    private void keyPressed(KeyEvent event) {
    }
}
