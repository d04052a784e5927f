package it.welbevel.zigbee.stubs;

import java.io.File;
import java.io.IOException;

// STAND-IN DI ZConUpdater, L'AGGIORNATORE CHE ZCON SCARICA DAL SERVER DEGLI AGGIORNAMENTI E AVVIA (Commands.eseguiProgrammaUpdate)
// PRIMA DI CHIUDERSI. L'ORIGINALE SCARICA LA NUOVA VERSIONE NELLA CARTELLA ./ZConUpdate E SOSTITUISCE ZCon.jar: QUESTO
// CREA SOLO LA CARTELLA DI LAVORO ./ZConUpdate (CHE ZCON CANCELLA AL SUO AVVIO SUCCESSIVO) E LO SCRIVE, SENZA TOCCARE ZCon.jar.
public class ZConUpdater {

    public static void main(String[] args) throws IOException {
        File cartella = new File("ZConUpdate");
        if (!cartella.isDirectory() && !cartella.mkdir()) {
            throw new IOException("Non riesco a creare " + cartella.getAbsolutePath());
        }
        System.out.println("ZConUpdater (stand-in): aggiornamento di ZCon in " + cartella.getAbsoluteFile().getParent());
    }
}
