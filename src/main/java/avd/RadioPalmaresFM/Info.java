/*
 * Plain holder for the status lines: display text, current song, programme, presenter name and
 * photo, and the site's name and slogan. It is filled through its setters and read through its
 * getters, and every field is null until set.
 */
package avd.RadioPalmaresFM;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * What the status lines show, read from the cached XML by RadioDAO.pegaInfo.
 */
public class Info implements Serializable {
    private String display;
    private String musicaAtual;
    private String nomePrograma;
    private String nomeLocutor;
    /**
     * Filled from an image in the cache. HttpConnectionTest expects it to be non-null once
     * baixarImagens has run.
     */
    private Bitmap fotoLocutor;
    private String nomeSite;
    private String sloganSite;


    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public String getMusicaAtual() {
        return musicaAtual;
    }

    public void setMusicaAtual(String musicaAtual) {
        this.musicaAtual = musicaAtual;
    }

    public String getNomePrograma() {
        return nomePrograma;
    }

    public void setNomePrograma(String nomePrograma) {
        this.nomePrograma = nomePrograma;
    }

    public String getNomeLocutor() {
        return nomeLocutor;
    }

    public void setNomeLocutor(String nomeLocutor) {
        this.nomeLocutor = nomeLocutor;
    }

    public Bitmap getFotoLocutor() {
        return fotoLocutor;
    }

    public void setFotoLocutor(Bitmap fotoLocutor) {
        this.fotoLocutor = fotoLocutor;
    }

    public String getNomeSite() {
        return nomeSite;
    }

    public void setNomeSite(String nomeSite) {
        this.nomeSite = nomeSite;
    }

    public String getSloganSite() {
        return sloganSite;
    }

    public void setSloganSite(String sloganSite) {
        this.sloganSite = sloganSite;
    }
}
