package it.welbevel.zigbee;

// Avvio di ZCon.jar: java -jar rifiuta una classe main che estende Application
public class Avvio {

    public static void main(String[] args) throws InterruptedException {
        Main.main(args);
    }
}
