/*
 * Plain holder filled through setters and read through getters. It is passed whole between screens
 * as an Intent extra or fragment argument. Each social network has a main address and an Alt
 * address, and PlayerActivity.chamaIntent receives them as a pair.
 */
package avd.RadioPalmaresFM;

import java.io.Serializable;

/**
 * Holds the station's addresses and texts read from the cached XML by RadioDAO.pegadados.
 */
public class Radio implements Serializable {
    /**
     * Opened with ACTION_VIEW by the drawer's site entry. SobreActivity receives it inside the
     * Radio extra.
     */
    private String urlSite;
    private String urlFace;
    /**
     * NavigationSelectTest shows this address being opened in place of urlFace when no app handles
     * the main one.
     */
    private String urlFaceAlt;
    private String urlTwitter;
    private String urlInsta;
    private String urlInstaAlt;
    /**
     * NavigationSelectTest shows abrirWhats wrapping this address in a chooser titled Whatsapp
     * when some app resolves it.
     */
    private String urlWhats;
    private String urlWhatsAlt;
    private String urlMessenger;
    private String urlMessengerAlt;
    /**
     * NavigationSelect prefixes this with tel: for the dialer, so it is not stored with that
     * scheme.
     */
    private String telefone;
    /**
     * Despite the url prefix, NavigationSelect uses it as the mail recipient in a mailto URI.
     */
    private String urlContato;
    /**
     * Parsed as a URI and opened with ACTION_VIEW by the maps entry.
     */
    private String location;
    /**
     * Text shown in PlayerActivity's msgrolando view, which IniciarApp prints.
     */
    private String msgRolando;
    private String urlStream;
    private String urlStreamVideo;
    private String urlPedirMusica;
    /**
     * Title text read from the XML, for example "Notícias da Palmares".
     */
    private String tituloNoticia;
    /**
     * Loaded into ChatFragment's WebView once the Radio arrives there as an argument.
     */
    private String urlChat;
    private int idsite;


    public String getUrlSite() {
        return urlSite;
    }

    public void setUrlSite(String urlSite) {
        this.urlSite = urlSite;
    }

    public String getUrlFace() {
        return urlFace;
    }

    public void setUrlFace(String urlFace) {
        this.urlFace = urlFace;
    }

    public String getUrlFaceAlt() {
        return urlFaceAlt;
    }

    public void setUrlFaceAlt(String urlFaceAlt) {
        this.urlFaceAlt = urlFaceAlt;
    }

    public String getUrlTwitter() {
        return urlTwitter;
    }

    public void setUrlTwitter(String urlTwitter) {
        this.urlTwitter = urlTwitter;
    }

    public String getUrlInsta() {
        return urlInsta;
    }

    public void setUrlInsta(String urlInsta) {
        this.urlInsta = urlInsta;
    }

    public String getUrlInstaAlt() {
        return urlInstaAlt;
    }

    public void setUrlInstaAlt(String urlInstaAlt) {
        this.urlInstaAlt = urlInstaAlt;
    }

    public String getUrlWhats() {
        return urlWhats;
    }

    public void setUrlWhats(String urlWhats) {
        this.urlWhats = urlWhats;
    }

    public String getUrlWhatsAlt() {
        return urlWhatsAlt;
    }

    public void setUrlWhatsAlt(String urlWhatsAlt) {
        this.urlWhatsAlt = urlWhatsAlt;
    }

    public String getUrlMessenger() {
        return urlMessenger;
    }

    public void setUrlMessenger(String urlMessenger) {
        this.urlMessenger = urlMessenger;
    }

    public String getUrlMessengerAlt() {
        return urlMessengerAlt;
    }

    public void setUrlMessengerAlt(String urlMessengerAlt) {
        this.urlMessengerAlt = urlMessengerAlt;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getUrlContato() {
        return urlContato;
    }

    public void setUrlContato(String urlContato) {
        this.urlContato = urlContato;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMsgRolando() {
        return msgRolando;
    }

    public void setMsgRolando(String msgRolando) {
        this.msgRolando = msgRolando;
    }

    public String getUrlStream() {
        return urlStream;
    }

    public void setUrlStream(String urlStream) {
        this.urlStream = urlStream;
    }

    public String getUrlStreamVideo() {
        return urlStreamVideo;
    }

    public void setUrlStreamVideo(String urlStreamVideo) {
        this.urlStreamVideo = urlStreamVideo;
    }

    public String getUrlPedirMusica() {
        return urlPedirMusica;
    }

    public void setUrlPedirMusica(String urlPedirMusica) {
        this.urlPedirMusica = urlPedirMusica;
    }

    public String getTituloNoticia() {
        return tituloNoticia;
    }

    public void setTituloNoticia(String tituloNoticia) {
        this.tituloNoticia = tituloNoticia;
    }

    public String getUrlChat() {
        return urlChat;
    }

    public void setUrlChat(String urlChat) {
        this.urlChat = urlChat;
    }

    public void setIdsite(int idsite) {
        this.idsite = idsite;
    }
}
