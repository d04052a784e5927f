package it.welbevel.zigbee;

import java.util.Map;
import javafx.scene.control.ComboBox;
import javafx.stage.Window;
import org.junit.jupiter.api.Test;

public class ScratchH6Test extends ProvaZCon {
    @Test
    public void prova() throws Exception {
        preparaDatabase();
        sql("INSERT INTO zigbee_configurazioneAmbiente (nomeAmbiente, ext_id_logica) SELECT 'Giardino', id FROM zigbee_configurazioneLogica WHERE nomeLogica = 'InterruttoreTemporizzato'");
        scriviConfigurazione(Map.of());
        avviaZCon();
        Window index = attendiFinestra(w -> w.getScene().lookup("#selectMode") != null, 20);
        System.out.println("VOCI " + ((ComboBox<?>) index.getScene().lookup("#selectMode")).getItems());
        clickOn(index.getScene().lookup("#selectMode"));
        Thread.sleep(1000);
        new ProcessBuilder("import", "-window", "root", "/tmp/h6/s2.png").inheritIO().start().waitFor();
    }
}
