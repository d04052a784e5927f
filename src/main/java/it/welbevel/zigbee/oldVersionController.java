/*
 * Runs the notice shown after an update, which states the version now in
 * `Main.strVersionePropertiesConf`; its button hides the window.
 */
package it.welbevel.zigbee;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;

public class oldVersionController implements Initializable{

	@FXML
	private Button button;
	@FXML
	private Text text;
	@FXML
	private ImageView img;
	@FXML
	private Pane Pane;
	
	@Override
	public void initialize(URL URL, ResourceBundle RB) {
		Pane.getStyleClass().add("Pane");
		text.setText("Il programma è stato aggiornato alla Versione: "+Main.strVersionePropertiesConf);
	}
	

	@FXML
	private void button(ActionEvent event) {
		((Node)(event.getSource())).getScene().getWindow().hide();
	}
	
}
