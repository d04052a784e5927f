package it.welbevel.zigbee;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.Permission;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.scene.control.ButtonType;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextInputControl;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.testfx.util.WaitForAsyncUtils;

import it.welbevel.zigbee.stubs.HostZigbee;

// NOTIFICHE, SCELTA DELLE NOTIFICHE, IMPOSTAZIONI DEL PROGRAMMA, CONNESSIONE AL DATABASE
public class ImpostazioniTest extends ProvaZCon {

    private HostZigbee host;

    // DATABASE DALLO SCHEMA CON LE IMPOSTAZIONI MAIL; LA MACCHINA ZIGBEE (STAND-IN SSH) COL SERVIZIO ATTIVO
    @BeforeEach
    public void database() throws Exception {
        preparaDatabase();
        host = avviaHostZigbee();
        sql("UPDATE zigbee_configurazioneGenerale SET mail_host = 'smtp.vecchio.example', mail_smtp_port = '465', mail_smtp_auth = 'true',"
                + " mail_username = 'zcon', mail_password = 'pw1', mail_from = 'zcon@example.com', mail_to = 'capo@example.com', mail_general = '1'");
    }

    @AfterEach
    public void chiudi() throws Exception {
        chiudiFinestre();
        host.ferma();
    }

    private Window apriIndex() throws Exception {
        scriviConfigurazione(Map.of());
        avviaZCon();
        Window index = attendiFinestra(w -> w.getScene().lookup("#selectMode") != null, 20);
        // LA BARRA DEGLI STRUMENTI METTE LE SUE ICONE AL PRIMO GIRO DI LAYOUT
        WaitForAsyncUtils.waitForFxEvents();
        return index;
    }

    // CLIC SULL'ICONA (O BOTTONE) DELLA FINESTRA DATA E ATTESA DELLA FINESTRA CHE HA IL CAMPO DATO
    private Window apri(Window da, String icona, String campo) throws Exception {
        clicca(da, icona);
        return attendiFinestra(w -> w.getScene().lookup(campo) != null, 10);
    }

    private void clicca(Window w, String id) {
        clickOn(w.getScene().lookup(id));
    }

    private void scrivi(Window w, String campo, String testo) {
        TextInputControl c = (TextInputControl) w.getScene().lookup(campo);
        interact(() -> c.setText(testo));
    }

    private static String testo(Window w, String campo) {
        return ((TextInputControl) w.getScene().lookup(campo)).getText();
    }

    @SuppressWarnings("unchecked")
    private void scegli(Window w, String lista, String voce) {
        ComboBox<String> c = (ComboBox<String>) w.getScene().lookup(lista);
        interact(() -> c.getSelectionModel().select(voce));
    }

    private static Object scelta(Window w, String lista) {
        return ((ComboBox<?>) w.getScene().lookup(lista)).getValue();
    }

    private static boolean spento(Window w, String id) {
        return w.getScene().lookup(id).isDisabled();
    }

    private static Properties config() throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(FILE_CONFIG)) {
            p.load(in);
        }
        return p;
    }

    private static String riga(String colonne) throws Exception {
        return query("SELECT CONCAT_WS('|', " + colonne + ") FROM zigbee_configurazioneGenerale").get(0);
    }

    // NOTIFICHE: L'INDEX LE APRE CON I VALORI DEL DATABASE, "Pubblica" LI SALVA E RICORDA IL DESTINATARIO
    @Test
    public void notificheMostraESalvaLeImpostazioniMail() throws Exception {
        Window n = apri(apriIndex(), "#notificheIMG", "#MailHostBox");
        assertEquals("smtp.vecchio.example", testo(n, "#MailHostBox"));
        assertEquals("capo@example.com", testo(n, "#callResponseBox"));
        assertEquals("pw1", testo(n, "#MailPasswordBox"));

        scrivi(n, "#MailHostBox", "smtp.nuovo.example");
        scrivi(n, "#callResponseBox", "tecnico@example.com");
        scrivi(n, "#MailPasswordBox", "pw2");
        scrivi(n, "#ConfermaMailPasswordBox", "pw2");
        clicca(n, "#invio");
        avviso("Le modifiche sono state applicate", ButtonType.OK);

        assertEquals("smtp.nuovo.example|465|true|zcon|pw2|zcon@example.com|tecnico@example.com|1",
                riga("mail_host, mail_smtp_port, mail_smtp_auth, mail_username, mail_password, mail_from, mail_to, mail_general"));
        assertEquals("tecnico@example.com", ConfigIndexController.mail_to);
        assertEquals("smtp.nuovo.example", testo(n, "#MailHostBox"));
    }

    // NOTIFICHE: PASSWORD DIVERSE RIFIUTATE; MODIFICHE NON PUBBLICATE PRIMA DEL DISCOVER; SENZA NOTIFICHE GENERALI DESTINATARIO E SCELTE SPENTI
    @Test
    public void notificheRifiutaPasswordDiverseESpegneIlDestinatario() throws Exception {
        sql("UPDATE zigbee_configurazioneGenerale SET mail_general = '0'");
        Window n = apri(apriIndex(), "#notificheIMG", "#MailHostBox");
        assertTrue(spento(n, "#callResponseBox"));

        scrivi(n, "#MailPasswordBox", "nuova");
        scrivi(n, "#ConfermaMailPasswordBox", "diversa");
        clicca(n, "#invio");
        avviso("I campi della password\n devono essere uguali", ButtonType.OK);
        assertEquals("pw1", riga("mail_password"));
        assertEquals("pw1", testo(n, "#MailPasswordBox"));
        // TORNATA LA PASSWORD SALVATA, LA PUBBLICAZIONE SEGUENTE RIESCE E LA PASSWORD RESTA
        scrivi(n, "#MailHostBox", "smtp.altro.example");
        clicca(n, "#invio");
        avviso("Le modifiche sono state applicate", ButtonType.OK);
        assertEquals("smtp.altro.example|pw1", riga("mail_host, mail_password"));

        // UN CAMPO CAMBIATO E NON PUBBLICATO: IL DISCOVER CHIEDE CONFERMA, "Annulla" LASCIA LA SCHERMATA
        scrivi(n, "#MailHostBox", "smtp.terzo.example");
        clicca(n, "#ButDiscover");
        avviso("OPS! alcuni campi sono stati cambiati", ButtonType.CANCEL);
        assertTrue(n.isShowing());

        // CON mail_general '0' LE SCELTE DELLE NOTIFICHE NON SI POSSONO CAMBIARE
        Window scelte = apri(n, "#imgConfNotifiche", "#infoList");
        for (String lista : List.of("#infoList", "#avvertimentoList", "#erroreList", "#inizialeList")) {
            assertTrue(spento(scelte, lista), lista);
        }
        clicca(scelte, "#exit");

        clicca(n, "#notGenerale");
        assertFalse(spento(n, "#callResponseBox"));
    }

    // SCELTA DELLE NOTIFICHE: LETTE DAL DATABASE, SALVATE E RILETTE
    @Test
    public void sceltaNotificheSalvataNelDatabase() throws Exception {
        sql("UPDATE zigbee_configurazioneGenerale SET notifica_info = '1', notifica_start = '1'");
        Window n = apri(apriIndex(), "#notificheIMG", "#MailHostBox");
        Window s = apri(n, "#imgConfNotifiche", "#infoList");
        assertEquals("Si", scelta(s, "#infoList"));
        assertEquals("No", scelta(s, "#erroreList"));
        assertFalse(spento(s, "#erroreList"));

        scegli(s, "#infoList", "No");
        scegli(s, "#erroreList", "Si");
        clicca(s, "#salva");
        avviso("Le modifiche sono state applicate", ButtonType.OK);
        assertEquals("0|0|1|1", riga("notifica_info, notifica_avvertimento, notifica_errore, notifica_start"));

        scegli(s, "#erroreList", "No");
        clicca(s, "#aggiorna");
        avviso("Aggiornamento avvenuto con successo", ButtonType.OK);
        assertEquals("Si", scelta(s, "#erroreList"));
    }

    // IMPOSTAZIONI: INVIO MAIL E CHANGELOG NEL FILE DI CONFIGURAZIONE; "No" TOGLIE IL DESTINATARIO, "Si" LO RIMETTE
    @Test
    public void impostazioniMailEChangelogNelFileDiConfigurazione() throws Exception {
        Window index = apriIndex();
        Window i = apri(index, "#settingIMG", "#listTema");
        assertEquals("Chiaro", scelta(i, "#listTema"));
        assertEquals("Si", scelta(i, "#listMail"));
        assertEquals("No", scelta(i, "#listLogInfoButton"));

        scegli(i, "#listMail", "No");
        scegli(i, "#listLogInfoButton", "Si");
        clicca(i, "#pubblica");
        avviso("Modifiche salvate con successo", ButtonType.OK);
        assertEquals("false", config().getProperty("mail"));
        assertEquals("true", config().getProperty("loginfo"));
        assertEquals(List.of(), query("SELECT mail_to FROM zigbee_configurazioneGenerale WHERE mail_to IS NOT NULL"));
        assertTrue(spento(index, "#notificheIMG"));

        scegli(i, "#listMail", "Si");
        clicca(i, "#pubblica");
        avviso("Modifiche salvate con successo", ButtonType.OK);
        assertEquals("true", config().getProperty("mail"));
        assertEquals("capo@example.com", riga("mail_to"));
        assertFalse(spento(index, "#notificheIMG"));
    }

    // SOSTITUTO DEL GESTORE DI SICUREZZA: ANNOTA I PROGRAMMI LANCIATI E FERMA System.exit (LA JVM DELLE PROVE RESTA)
    static class UscitaBloccata extends SecurityManager {
        final List<String> lanciati = new CopyOnWriteArrayList<>();
        volatile Integer uscita;

        @Override
        public void checkPermission(Permission p) {
        }

        @Override
        public void checkPermission(Permission p, Object contesto) {
        }

        @Override
        public void checkExec(String comando) {
            lanciati.add(comando);
        }

        @Override
        public void checkExit(int stato) {
            uscita = stato;
            throw new SecurityException("uscita fermata dalla prova");
        }
    }

    // IMPOSTAZIONI: TEMA E BARRA DEL TITOLO CAMBIATI CHIEDONO IL RIAVVIO, CHE SCRIVE autoStart.sh, LO LANCIA CON sh E CHIUDE
    @Test
    @SuppressWarnings("removal")
    public void temaCambiatoRiavviaConAutoStart() throws Exception {
        // COME IN UN PROCESSO APPENA AVVIATO: NESSUN FILE DI CONFIGURAZIONE LETTO PRIMA
        Main.fileConfig = null;
        Window i = apri(apriIndex(), "#settingIMG", "#listTema");
        scegli(i, "#listTema", "Automatico");
        scegli(i, "#listUnde", "No");
        UscitaBloccata guardia = new UscitaBloccata();
        System.setSecurityManager(guardia);
        try {
            clicca(i, "#pubblica");
            avviso("Vuoi chiudere l'applicazione?", ButtonType.OK);
            // System.exit FERMATO: IL PROGRAMMA LO MOSTRA COME ERRORE
            avviso("Tema non aggiornato", ButtonType.OK);
        } finally {
            System.setSecurityManager(null);
        }
        assertEquals("automatic", config().getProperty("theme"));
        assertEquals("false", config().getProperty("undecorated"));
        String dir = config().getProperty("dirZCon");
        assertEquals(Path.of("").toAbsolutePath().toString(), dir);
        assertEquals("#!/bin/sh\njava -jar \"" + dir + "/ZCon.jar\" &\nexit\n", Files.readString(Path.of(dir, "autoStart.sh")));
        assertTrue(guardia.lanciati.contains("sh"), guardia.lanciati.toString());
        assertEquals(0, guardia.uscita);
    }

    // IMPOSTAZIONI: L'ICONA DELLE PROPRIETA' APRE LA SCELTA DEL FILE DI CONFIGURAZIONE
    @Test
    public void impostazioniApronoLaSceltaDelFileDiConfigurazione() throws Exception {
        Window i = apri(apriIndex(), "#settingIMG", "#listTema");
        Window scelta = apri(i, "#imgProperties", "#listFile");
        assertFalse(i.isShowing());
        assertEquals(1, Main.errorProp);
        // CONFERMA SENZA UN FILE SCELTO: system/system.properties NON CAMBIA
        interact(() -> ((ComboBox<?>) scelta.getScene().lookup("#listFile")).setValue(null));
        clicca(scelta, "#invio");
        WaitForAsyncUtils.waitForFxEvents();
        Properties sistema = new Properties();
        try (InputStream in = new FileInputStream("system/system.properties")) {
            sistema.load(in);
        }
        assertEquals(FILE_CONFIG, sistema.getProperty("fileSystemConfig"));
    }

    // DATABASE DALLA SCHERMATA DI ERRORE: LA PASSWORD GIUSTA SALVATA CRIPTATA PORTA ALL'INDEX AL PROSSIMO AVVIO
    @Test
    public void databaseCorrettoDallErroreFaArrivareAllIndex() throws Exception {
        ZigbeeDataBaseController.crypt = "sbagliata";
        scriviConfigurazione(Map.of("db.password", Commands.cryptPassword()));
        avviaZCon();
        Window errore = attendiFinestra(w -> w.getScene().lookup("#ConnectionDataBase") != null, 20);
        Window d = apri(errore, "#ConnectionDataBase", "#Confermapassword");
        assertEquals(DB_HOST + DB, testo(d, "#url"));
        assertEquals(DB_USER, testo(d, "#user"));
        assertEquals("sbagliata", testo(d, "#password"));

        scrivi(d, "#password", DB_PASSWORD);
        scrivi(d, "#Confermapassword", DB_PASSWORD);
        clicca(d, "#pubblica");
        avviso("Le modifiche sono state applicate", ButtonType.OK);
        String salvata = config().getProperty("db.password");
        assertNotEquals(DB_PASSWORD, salvata);
        assertEquals(DB_PASSWORD, Commands.decryptPassword(salvata));

        chiudiFinestre();
        avviaZCon();
        attendiFinestra(w -> w.getScene().lookup("#selectMode") != null, 20);
    }

    // SENZA PASSWORD NEL FILE (COME LO CREA IL PRIMO AVVIO) SI PUBBLICA L'URL SENZA SCRIVERE NEL CAMPO PASSWORD
    @Test
    public void databaseSenzaPasswordSalvataPubblicaLUrl() throws Exception {
        scriviConfigurazione(Map.of("db.password", ""));
        avviaZCon();
        Window errore = attendiFinestra(w -> w.getScene().lookup("#ConnectionDataBase") != null, 20);
        Window d = apri(errore, "#ConnectionDataBase", "#Confermapassword");
        String nuovoUrl = "jdbc:mysql://localhost:3306/" + DB;
        scrivi(d, "#url", nuovoUrl);
        clicca(d, "#pubblica");
        avviso("Le modifiche sono state applicate", ButtonType.OK);
        assertEquals(nuovoUrl, config().getProperty("db.url"));
    }

    // DATABASE DALL'INDEX: URL E UTENTE DAL FILE; PASSWORD INVARIATA SENZA CONFERMA; DUE PASSWORD DIVERSE RIFIUTATE
    @Test
    public void databaseDallIndexRifiutaPasswordDiverse() throws Exception {
        Window d = apri(apriIndex(), "#dataBaseIMG", "#Confermapassword");
        assertEquals(DB_HOST + DB, testo(d, "#url"));
        assertEquals(DB_USER, testo(d, "#user"));

        String nuovoUrl = "jdbc:mysql://localhost:3306/" + DB;
        scrivi(d, "#url", nuovoUrl);
        clicca(d, "#pubblica");
        avviso("Le modifiche sono state applicate", ButtonType.OK);
        assertEquals(nuovoUrl, config().getProperty("db.url"));
        assertEquals(DB_PASSWORD, Commands.decryptPassword(config().getProperty("db.password")));

        scrivi(d, "#password", "uno");
        scrivi(d, "#Confermapassword", "due");
        clicca(d, "#pubblica");
        avviso("I campi della password\n devono essere uguali", ButtonType.OK);
        avviso("Le modifiche non sono state applicate", ButtonType.OK);
        assertEquals(DB_PASSWORD, Commands.decryptPassword(config().getProperty("db.password")));
        assertEquals("", testo(d, "#password"));
        // RIMESSA LA PASSWORD DI PRIMA, SENZA CONFERMA, LA PUBBLICAZIONE RIESCE
        scrivi(d, "#password", DB_PASSWORD);
        clicca(d, "#pubblica");
        avviso("Le modifiche sono state applicate", ButtonType.OK);
    }
}
