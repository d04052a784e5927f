#!/usr/bin/env bash
# Crea l'utente zigbee/zigbee e il database zigbee dallo schema, se non c'e' ancora (MariaDB locale, come root).
set -euo pipefail
cd "$(dirname "$0")"
mysql -uroot <<'SQL'
CREATE USER IF NOT EXISTS 'zigbee'@'localhost' IDENTIFIED BY 'zigbee';
CREATE USER IF NOT EXISTS 'zigbee'@'127.0.0.1' IDENTIFIED BY 'zigbee';
GRANT ALL ON `zigbee%`.* TO 'zigbee'@'localhost';
GRANT ALL ON `zigbee%`.* TO 'zigbee'@'127.0.0.1';
CREATE DATABASE IF NOT EXISTS zigbee;
SQL
if [ -z "$(mysql -uroot -N zigbee -e "SHOW TABLES LIKE 'zigbee_configurazioneGenerale'")" ]; then
    mysql -uroot zigbee < src/main/resources/zigbee.sql
fi
