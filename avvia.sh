#!/usr/bin/env bash
# Avvio di ZCon come lo usa una persona: MariaDB con il database zigbee, gli stand-in di stubs/ su questa macchina
# (server degli aggiornamenti, macchina Zigbee via SSH, gateway ConBee) e ZCon dalla cartella run/.
set -euo pipefail
cd "$(dirname "$0")"
qui=$PWD

service mariadb status >/dev/null 2>&1 || service mariadb start
./db.sh
# LA MACCHINA ZIGBEE E IL GATEWAY SONO GLI STAND-IN QUI SOTTO, FINCHE' L'UTENTE NON NE IMPOSTA ALTRI
mysql -uroot zigbee <<'SQL'
UPDATE zigbee_configurazioneDevice SET ip_address = '127.0.0.1', port = 2222, username = 'zigbee', password = 'zigbee' WHERE ip_address IS NULL;
UPDATE zigbee_configurazioneGenerale SET nomeServizio = 'monitoraggioAmbienti' WHERE nomeServizio IS NULL;
SQL

[ -f target/ZCon.jar ] || mvn -q -B package -DskipTests
[ -f stubs/target/zcon-stubs.jar ] || mvn -q -B -f stubs/pom.xml package

stubs=()
trap 'kill "${stubs[@]}" 2>/dev/null || true' EXIT
java -cp stubs/target/zcon-stubs.jar it.welbevel.zigbee.stubs.ServerAggiornamenti 8443 stubs/aggiornamenti stubs/target/aggiornamenti.p12 &
stubs+=($!)
java -cp stubs/target/zcon-stubs.jar it.welbevel.zigbee.stubs.HostZigbee 2222 zigbee zigbee monitoraggioAmbienti active &
stubs+=($!)
java -cp stubs/target/zcon-stubs.jar it.welbevel.zigbee.stubs.GatewayConbee 8088 A1B2C3D4E5 1 2 3 &
stubs+=($!)
until [ -f stubs/target/aggiornamenti.p12 ]; do sleep 0.5; done

# LE OPZIONI VALGONO ANCHE PER IL RIAVVIO DI ZCON (autoStart.sh) E PER ZConUpdater
export JAVA_TOOL_OPTIONS="-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=8443 -Djavax.net.ssl.trustStore=$qui/stubs/target/aggiornamenti.p12 -Djavax.net.ssl.trustStorePassword=zconstub"

# ZCon SI RIAVVIA CON java -jar <dirZCon>/ZCon.jar: IL JAR STA NELLA SUA CARTELLA DI LAVORO
mkdir -p run
cp target/ZCon.jar run/ZCon.jar
cd run
java -jar ZCon.jar
# DOPO UN RIAVVIO ZCon CONTINUA IN UN ALTRO PROCESSO: GLI STAND-IN RESTANO FINCHE' NON SI CHIUDE
while pgrep -f "java -jar .*ZCon.jar" >/dev/null; do sleep 2; done
