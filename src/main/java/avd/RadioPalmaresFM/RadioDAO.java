/*
 * Reads one cached XML file from the app's cache directory and maps its elements into the app's
 * model objects: a Radio with links and stream addresses, an Info with what is on air, a list of
 * Noticia, a Sobre, and a single urlpedir string. The file is named by the last path segment of
 * the R.string.url resource, so something else must have downloaded it there first. Each method
 * parses the file again with its own DocumentBuilder, so calls share no parsed state and see
 * whatever the file holds at that moment. Images named in the XML by URL are loaded from the same
 * cache directory by getFoto, under their URL's last path segment.
 */
package avd.RadioPalmaresFM;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RadioDAO {
    /**
     * Set only by pegadados, which replaces it with a new Radio on every call.
     */
    private Radio radio;
    /**
     * Supplies both the cache directory and the url string resource that every method uses to find
     * the XML file.
     */
    Context ctx;

    public RadioDAO(Context ctx){
        this.ctx = ctx;
    }



    protected Radio pegadados(){
        radio = new Radio();
        NodeList lista;
        Node item;

        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            // The path is cache dir, separator, then the URL's last segment: a url ending in
            // "/feed/radio.xml" reads "<cache>/radio.xml". A missing file surfaces as an
            // IOException caught below.
            Document document = documentBuilder.parse(new File(ctx.getCacheDir().getAbsolutePath()+File.separator+ Uri.parse(ctx.getString(R.string.url)).getLastPathSegment()));

            lista = document.getElementsByTagName("site");
            // item(0) on an empty NodeList is null, which is what each null check here relies on.
            item = lista.item(0);
            if (item != null)
                radio.setUrlSite(item.getTextContent().toLowerCase());

            else
                radio.setUrlSite(null);


            lista = document.getElementsByTagName("facebook");
            item = lista.item(0);
            if (item != null)
                radio.setUrlFace(item.getTextContent());
            else
                radio.setUrlFace(null);


            lista = document.getElementsByTagName("facebookalt");
            item = lista.item(0);
            if (item != null)
                radio.setUrlFaceAlt(item.getTextContent());
            else
                radio.setUrlFaceAlt(null);


            lista = document.getElementsByTagName("twitter");
            item = lista.item(0);
            if (item != null)
                radio.setUrlTwitter(item.getTextContent());

            else
                radio.setUrlTwitter(null);


            lista = document.getElementsByTagName("instagram");
            item = lista.item(0);
            if (item != null)
                radio.setUrlInsta(item.getTextContent());
            else
                radio.setUrlInsta(null);


            lista = document.getElementsByTagName("instagramalt");
            item = lista.item(0);
            if (item != null)
                radio.setUrlInstaAlt(item.getTextContent());

            else
                radio.setUrlInstaAlt(null);


            lista = document.getElementsByTagName("whatsapp");
            item = lista.item(0);
            if (item != null)
                radio.setUrlWhats(item.getTextContent());

            else
                radio.setUrlWhats(null);


            lista = document.getElementsByTagName("whatsappalt");
            item = lista.item(0);
            if (item != null)
                radio.setUrlWhatsAlt(item.getTextContent().toLowerCase());

            else
                radio.setUrlWhatsAlt(null);


            lista = document.getElementsByTagName("messenger");
            item = lista.item(0);
            if (item != null)
                radio.setUrlMessenger(item.getTextContent());
            else
                radio.setUrlMessenger(null);


            lista = document.getElementsByTagName("messengeralt");
            item = lista.item(0);
            if (item != null)
                radio.setUrlMessengerAlt(item.getTextContent());
            else
                radio.setUrlMessengerAlt(null);


            lista = document.getElementsByTagName("telefone");
            item = lista.item(0);
            if (item != null)
                radio.setTelefone(item.getTextContent());

            else
                radio.setTelefone(null);


            lista = document.getElementsByTagName("contato");
            item = lista.item(0);
            if (item != null)
                radio.setUrlContato(item.getTextContent());

            else
                radio.setUrlContato(null);


            lista = document.getElementsByTagName("location");
            item = lista.item(0);
            if (item != null)
                radio.setLocation(item.getTextContent());
            else
                radio.setLocation(null);


            lista = document.getElementsByTagName("widget");
            item = lista.item(0);
            if (item != null)
                radio.setMsgRolando(item.getTextContent());

            else
                radio.setMsgRolando(null);


            lista = document.getElementsByTagName("stream");
            item = lista.item(0);
            if (item != null)
                radio.setUrlStream(item.getTextContent().toLowerCase());

            else
                radio.setUrlStream(null);


            lista = document.getElementsByTagName("streamvideo");
            item = lista.item(0);
            if (item != null)
                radio.setUrlStreamVideo(item.getTextContent().toLowerCase());

            else
                radio.setUrlStreamVideo(null);


            lista = document.getElementsByTagName("pedirmusica");
            item = lista.item(0);
            if (item != null)
                radio.setUrlPedirMusica(item.getTextContent());

            else
                radio.setUrlPedirMusica(null);


            // getElementsByTagName walks the whole tree, so when there is no top-level titulo, the
            // first titulo inside a vernoticia element is the one read here.
            lista = document.getElementsByTagName("titulo");
            item = lista.item(0);
            if (item != null)
                radio.setTituloNoticia(item.getTextContent());

            else
                radio.setTituloNoticia(null);


            lista = document.getElementsByTagName("chat");
            item = lista.item(0);
            if (item != null)
                radio.setUrlChat(item.getTextContent().toLowerCase());

            else
                radio.setUrlChat(null);


            // idchat must hold a decimal integer such as 42, whitespace around it aside. Anything
            // else is caught below, and the Radio keeps the fields read before it.
            lista = document.getElementsByTagName("idchat");
            item = lista.item(0);
            if(item != null)
                radio.setIdsite(Integer.parseInt(item.getTextContent().trim()));
            else
                radio.setIdsite(0);


        } catch (ParserConfigurationException | IOException | SAXException  e) {
            // Covers a parser that cannot be built, an unreadable or missing file, and malformed
            // XML, in which case no field has been set yet.
            Log.i("LogDev", " 150 "+ e.getMessage());
        }catch (NullPointerException | NumberFormatException e){
            // A NullPointerException anywhere in the block, or an idchat that is no number, is
            // logged in the same way, and the fields after it stay unset.
            Log.i("LogDev", " 155 "+ e.getMessage());
        }
        // Never null, even when parsing failed.
        return radio;
    }





    /**
     * Unlike pegadados, only display gets a default here. The other fields stay at Info's own
     * defaults when their tag is absent or parsing fails.
     */
    protected Info pegaInfo(){
        Info info = new Info();
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(new File(ctx.getCacheDir().getAbsolutePath()+File.separator+ Uri.parse(ctx.getString(R.string.url)).getLastPathSegment()));
            Node item;

            // "musica" is the value RadioUpdateReceiver checks before it shows a stream title, so
            // a file without display still lets titles through.
            item = document.getElementsByTagName("display").item(0);
            if(item == null)
                info.setDisplay("musica");
            else
                info.setDisplay(item.getTextContent());


            item = document.getElementsByTagName("musicaatual").item(0);
            if(item != null){
                info.setMusicaAtual(item.getTextContent());
            }

            item = document.getElementsByTagName("nomeprograma").item(0);
            if(item != null){
                info.setNomePrograma(item.getTextContent());
            }

            item = document.getElementsByTagName("nomelocutor").item(0);
            if(item != null){
                info.setNomeLocutor(item.getTextContent());
            }

            item = document.getElementsByTagName("fotolocutor").item(0);
            if(item != null){
                // The tag holds a URL, but the photo is decoded from the cached copy, so it is
                // null until that image has been downloaded.
                info.setFotoLocutor(getFoto(item.getTextContent()));
            }

            item = document.getElementsByTagName("nomedosite").item(0);
            if(item != null){
                info.setNomeSite(item.getTextContent());
            }

            item = document.getElementsByTagName("slogandosite").item(0);
            if(item != null){
                info.setSloganSite(item.getTextContent());
            }

        } catch (ParserConfigurationException | IOException | SAXException e) {
            e.printStackTrace();
        }
        return info;
    }




    /**
     * Builds one Noticia per vernoticia element, in document order, from its direct children only.
     * Children are matched by node name, so whitespace text nodes (named "#text") and unknown tags
     * are skipped, and a repeated child tag overwrites the earlier value. The list is empty when
     * there are no items or the file cannot be parsed.
     */
    protected List<Noticia> listarNoticias(){
        List<Noticia> noticiaList = new ArrayList<>();
        Noticia noticia;
        Node tag;

        try{
                DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
                Document document = documentBuilder.parse(new File(ctx.getCacheDir().getAbsolutePath() + File.separator + Uri.parse(ctx.getString(R.string.url)).getLastPathSegment()));
                NodeList nodeList = document.getElementsByTagName("vernoticia");

                for (int x = 0; x < nodeList.getLength(); x++) {
                    noticia = new Noticia();
                    // tag is reused for the children below; this line resets it to the next
                    // vernoticia on each outer pass.
                    tag = nodeList.item(x);
                    NodeList noticiaTag = tag.getChildNodes();
                    for (int i = 0; i < noticiaTag.getLength(); i++) {
                        tag = noticiaTag.item(i);
                        if(tag.getNodeName().equals("titulo")){
                            noticia.setTitulo(tag.getTextContent());
                        }

                        if(tag.getNodeName().equals("foto")){
                            noticia.setFoto(getFoto(tag.getTextContent()));
                        }

                        if(tag.getNodeName().equals("data")){
                            noticia.setData(tag.getTextContent());
                        }

                        if(tag.getNodeName().equals("link")){
                            noticia.setLink(tag.getTextContent());
                        }

                        if(tag.getNodeName().equals("linknoticia")){
                            noticia.setLinkNoticia(tag.getTextContent());
                        }

                    }
                    // Added even if no known child was found, giving a Noticia with all fields
                    // unset.
                    noticiaList.add(noticia);
                }
        } catch (IOException | ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
        return noticiaList;
    }




    private Bitmap getFoto(String url)
    {
        return BitmapFactory.decodeFile(ctx.getCacheDir().getAbsolutePath()+File.separator+Uri.parse(url).getLastPathSegment());
    }




    /**
     * Reads emaildev, sitedev and logodev without null checks. If a tag is absent, item(0) is null
     * and getTextContent throws a NullPointerException, which only checked parse errors are caught
     * here, so it reaches the caller.
     */
    protected Sobre pegaSobre(){
        Sobre sobre = new Sobre();
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(new File(ctx.getCacheDir().getAbsolutePath()+File.separator+ Uri.parse(ctx.getString(R.string.url)).getLastPathSegment()));

            Node node;

            node = document.getElementsByTagName("emaildev").item(0);
            sobre.setEmailDev(node.getTextContent());

            node = document.getElementsByTagName("sitedev").item(0);
            sobre.setSiteDev(node.getTextContent());

            node = document.getElementsByTagName("logodev").item(0);
            sobre.setLogoDev(getFoto(node.getTextContent()));

        } catch (ParserConfigurationException | IOException | SAXException e) {
            e.printStackTrace();
        }
        return sobre;
    }


    /**
     * Returns the text of the first urlpedir element, or null when the file cannot be read or
     * parsed. An absent tag throws a NullPointerException to the caller instead.
     */
    public String pegarUrlPedir(){
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = documentBuilder.parse(new File(ctx.getCacheDir().getAbsolutePath()+File.separator+ Uri.parse(ctx.getString(R.string.url)).getLastPathSegment()));

            return document.getElementsByTagName("urlpedir").item(0).getTextContent();

        } catch (ParserConfigurationException | IOException | SAXException e) {
            e.printStackTrace();
        }
        return null;
    }



}
