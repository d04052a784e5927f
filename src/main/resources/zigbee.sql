-- Schema del database zigbee di ZCon (MariaDB / MySQL).
-- Si carica nel database gia' creato:  mysql zigbee < src/main/resources/zigbee.sql
-- Ogni istruzione finisce con ';' a fine riga (le prove la caricano spezzandola li').

DROP TABLE IF EXISTS zigbee_configurazioneAmbienteDispositivo;
DROP TABLE IF EXISTS zigbee_configurazioneAmbiente;
DROP TABLE IF EXISTS zigbee_configurazioneLogica;
DROP TABLE IF EXISTS zigbee_configurazioneDispositivo;
DROP TABLE IF EXISTS zigbee_configurazioneDevice;
DROP TABLE IF EXISTS zigbee_configurazioneGenerale;

-- LOGICHE DELLE STANZE (i nomi che ConfigIndexController e AggiugiStanzaController confrontano)
CREATE TABLE zigbee_configurazioneLogica (
    id INT AUTO_INCREMENT PRIMARY KEY,
    nomeLogica VARCHAR(64) NOT NULL UNIQUE
);
INSERT INTO zigbee_configurazioneLogica (nomeLogica) VALUES
    ('ControlloAccessi'), ('ControlloLuciEsterne'), ('ControlloTensione'), ('SalaServer'), ('InterruttoreTemporizzato');

-- STANZE
CREATE TABLE zigbee_configurazioneAmbiente (
    id INT AUTO_INCREMENT PRIMARY KEY,
    nomeAmbiente VARCHAR(128) NOT NULL,
    ext_id_logica INT NOT NULL,
    attivo TINYINT(1) NOT NULL DEFAULT 1,
    FOREIGN KEY (ext_id_logica) REFERENCES zigbee_configurazioneLogica (id)
);

-- VARIABILI E DISPOSITIVI DI OGNI STANZA (chiave -> valore)
CREATE TABLE zigbee_configurazioneAmbienteDispositivo (
    id INT AUTO_INCREMENT PRIMARY KEY,
    ext_id_ambiente INT NOT NULL,
    chiave VARCHAR(128) NOT NULL,
    valore VARCHAR(1024),
    FOREIGN KEY (ext_id_ambiente) REFERENCES zigbee_configurazioneAmbiente (id) ON DELETE CASCADE
);

-- DISPOSITIVI ZIGBEE (id_dispositivo: id della luce/del sensore sul gateway; tipo_dispositivo: lights o sensors come
-- nell'API REST del gateway; tipo_iot: luce, interruttore, sirena, switch, contatto, presenza, temperatura, luminosita;
-- stato: 1/0 per le luci, il valore letto per i sensori; stato_manuale: NULL se la luce segue la logica della stanza;
-- descrizione: dove si trova il dispositivo)
CREATE TABLE zigbee_configurazioneDispositivo (
    id INT AUTO_INCREMENT PRIMARY KEY,
    id_dispositivo VARCHAR(64),
    nome_dispositivo VARCHAR(128) NOT NULL UNIQUE,
    tipo_dispositivo VARCHAR(16),
    tipo_iot VARCHAR(32),
    descrizione VARCHAR(255),
    stato VARCHAR(16),
    stato_manuale VARCHAR(16)
);

-- MACCHINA ZIGBEE CHE ESEGUE IL SERVIZIO DI MONITORAGGIO
CREATE TABLE zigbee_configurazioneDevice (
    id INT AUTO_INCREMENT PRIMARY KEY,
    ip_address VARCHAR(64),
    port INT,
    username VARCHAR(64),
    password VARCHAR(128)
);
INSERT INTO zigbee_configurazioneDevice (id) VALUES (1);

-- CONFIGURAZIONE GENERALE (una riga)
CREATE TABLE zigbee_configurazioneGenerale (
    id INT AUTO_INCREMENT PRIMARY KEY,
    versione VARCHAR(16),
    nome_azienda VARCHAR(128),
    nomeServizio VARCHAR(128),
    debug_program TINYINT(1) NOT NULL DEFAULT 0,
    mail_to VARCHAR(1024),
    mail_from VARCHAR(128),
    mail_username VARCHAR(128),
    mail_password VARCHAR(128),
    mail_host VARCHAR(128),
    mail_smtp_auth VARCHAR(16),
    mail_smtp_port VARCHAR(16),
    mail_general VARCHAR(16) NOT NULL DEFAULT '0',
    -- NOTIFICHE MANDATE PER MAIL, PER TIPO ('1' SI, '0' NO): settingNotifiche
    notifica_info VARCHAR(1) NOT NULL DEFAULT '0',
    notifica_avvertimento VARCHAR(1) NOT NULL DEFAULT '0',
    notifica_errore VARCHAR(1) NOT NULL DEFAULT '0',
    notifica_start VARCHAR(1) NOT NULL DEFAULT '0',
    internalipaddress VARCHAR(64),
    publicipaddress VARCHAR(64),
    macaddress VARCHAR(64),
    internalport VARCHAR(16),
    apikey VARCHAR(64)
);
INSERT INTO zigbee_configurazioneGenerale (id, versione) VALUES (1, '7');
-- GATEWAY ZIGBEE: lo stand-in stubs/ GatewayConbee (127.0.0.1, porta 8088, API key A1B2C3D4E5)
UPDATE zigbee_configurazioneGenerale SET internalipaddress = '127.0.0.1', internalport = '8088', apikey = 'A1B2C3D4E5' WHERE id = 1;
