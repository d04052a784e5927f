/*
 * Holds the display data for one device (name, type, state, image, room and manual-state value)
 * for use by other classes in this package.
 */
package it.welbevel.zigbee;

import javafx.scene.image.Image;

public class DispositivoStato {
    private String nomeDispositivo;
    private String tipo_iot;
    private String statoDispositivo;
    private Image img;
    private String nomeAmbiente;
    private String statoManuale;

    /**
     * Package-private, so only classes in this package create instances. nD is stored as
     * nomeDispositivo and tipologiaStatoManuale as statoManuale. Name and type have no setters, so
     * they stay fixed after construction.
     */
    DispositivoStato(String nD, String tipo_iot, String statoDispositivo, Image img, String nomeAmbiente, String tipologiaStatoManuale) {
        this.nomeDispositivo = nD;
        this.tipo_iot = tipo_iot;
        this.img = img;
        this.statoDispositivo = statoDispositivo;
        this.nomeAmbiente = nomeAmbiente;
        this.statoManuale = tipologiaStatoManuale;

    }

    public String getNomeDispositivo() {
        return nomeDispositivo;
    }

    public Image getImg() {
        return img;
    }

    public String getTipoIot() {
        return tipo_iot;
    }

    public void setImg(Image img) {
        this.img = img;
    }

    public String getStatoDispositivo() {
        return statoDispositivo;
    }

    public void setStatoDispositivo(String statoDispositivo) {
        this.statoDispositivo = statoDispositivo;
    }

    public String getNomeAmbiente() {
        return nomeAmbiente;
    }

    public void setNomeAmbiente(String nomeAmbiente) {
        this.nomeAmbiente = nomeAmbiente;
    }

    public String getStatoManuale() {
        return statoManuale;
    }

    public void setStatoManuale(String statoManuale) {
        this.statoManuale = statoManuale;
    }
}
