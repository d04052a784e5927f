package it.welbevel.zigbee;

import java.util.Map;
import javafx.stage.Window;
import org.junit.jupiter.api.Test;

public class ScratchH7Test extends ProvaZCon {
    @Test
    public void prova() throws Exception {
        preparaDatabase();
        scriviConfigurazione(Map.of());
        avviaZCon();
        Window index = attendiFinestra(w -> w.getScene().lookup("#selectDisp") != null, 20);
        Thread.sleep(3000);
        for (Window w : javafx.stage.Window.getWindows()) System.out.println("ALL " + w + " " + w.isShowing() + " " + w.getX() + " " + w.getScene().getRoot() + " owner=" + ((javafx.stage.Stage) w).getOwner() + " title=" + ((javafx.stage.Stage) w).getTitle());
        for (Window w : listTargetWindows()) System.out.println("WIN " + w + " " + w.isShowing() + " " + w.getX() + "," + w.getY() + " " + w.getWidth() + " root=" + w.getScene().getRoot() + " scene=" + w.getScene().getWidth() + " style=" + ((javafx.stage.Stage) w).getStyle() + " bounds=" + w.getScene().getRoot().localToScreen(w.getScene().getRoot().getBoundsInLocal()) + " img=" + w.getScene().lookup("#imgDisp"));
        System.out.println("IMGDISP " + index.getScene().lookup("#imgDisp") + " " + index.getScene().lookup("#boxModDisp") + " " + index.getX() + "," + index.getY() + " " + index.getWidth() + "x" + index.getHeight());
        clickOn(index.getScene().lookup("#modificaDisp"));
        Thread.sleep(1000);
        Runtime.getRuntime().exec(new String[] {"import", "-window", "root", "/tmp/h7/scratch.png"}).waitFor();
    }
}
