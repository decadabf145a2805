/*
 * Holds one news item read from the cached XML: its title, photo, date and two addresses, set and
 * read through plain accessors.
 */
package avd.RadioPalmaresFM;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One vernoticia of the cached XML. The photo is transient, so a Noticia can travel in an Intent extra.
 */
public class Noticia implements Serializable {
    private String titulo;
    /**
     * Because the photo is transient, it is dropped whenever the object is serialized. A Noticia
     * that travelled through an Intent can arrive with foto null.
     */
    private transient Bitmap foto;
    private String data;
    /**
     * NoticiasTest shows NoticiasActivity opening this address in a custom tab.
     */
    private String link;
    private String linkNoticia;


    public String getTitulo() {
        return titulo;
    }

    public void setTitulo(String titulo) {
        this.titulo = titulo;
    }

    public Bitmap getFoto() {
        return foto;
    }

    public void setFoto(Bitmap foto) {
        this.foto = foto;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinkNoticia() {
        return linkNoticia;
    }

    public void setLinkNoticia(String linkNoticia) {
        this.linkNoticia = linkNoticia;
    }
}
