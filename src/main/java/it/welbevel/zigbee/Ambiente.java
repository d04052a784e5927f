package it.welbevel.zigbee;

// UNA STANZA DELLA CONFIGURAZIONE (zigbee_configurazioneAmbiente con il nome della sua logica)
public class Ambiente {

    private final String key;
    private final String nome;
    private final String tipoLogica;

    public Ambiente(String key, String nome, String tipoLogica) {
        this.key = key;
        this.nome = nome;
        this.tipoLogica = tipoLogica;
    }

    public String getKey() {
        return key;
    }

    public String getNome() {
        return nome;
    }

    public String getTipoLogica() {
        return tipoLogica;
    }
}
