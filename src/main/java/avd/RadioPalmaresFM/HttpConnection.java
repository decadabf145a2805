/*
 * Fetches files over HTTP into the app's cache directory and posts song requests. baixarXmls saves
 * the XML named by the url resource. baixarImagens then parses that saved copy, so it has to run
 * after baixarXmls, and fetches every address in its fotolocutor, foto and logodev elements. Both
 * go through baixar, which names each file after the last segment of its address. pedirMusica
 * form-encodes four fields, posts them and returns the reply text. Every call blocks on the
 * network.
 */
package avd.RadioPalmaresFM;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Downloads the station's XML and the images it names into the cache directory, where RadioDAO
 * reads them, and sends song requests. Runs on the callers' background threads.
 */
public class HttpConnection {
    /**
     * Supplies both the cache directory and the url string resource.
     */
    private Context ctx;

    public HttpConnection(Context ctx) {
        this.ctx = ctx;
    }

    public void baixarXmls() {
        baixar(ctx.getString(R.string.url));
    }

    public void baixarImagens() {
        try {
            // The cached name is derived exactly as baixar derives it, from the last path segment
            // of the same url resource. For example, an address ending in /radio.xml is read back
            // from cache/radio.xml.
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(ctx.getCacheDir(), Uri.parse(ctx.getString(R.string.url)).getLastPathSegment()));
            for (String tag : new String[]{"fotolocutor", "foto", "logodev"}) {
                NodeList lista = document.getElementsByTagName(tag);
                for (int i = 0; i < lista.getLength(); i++) {
                    // Each element's text is taken as a full address. Two images whose addresses
                    // end in the same segment land in the same cache file, and the later download
                    // replaces the earlier one.
                    baixar(lista.item(i).getTextContent());
                }
            }
        } catch (ParserConfigurationException | IOException | SAXException e) {
            // A missing or malformed XML ends the whole loop. Images already fetched stay in the
            // cache, and nothing is thrown to the caller.
            Log.i("LogDev", "baixarImagens " + e.getMessage());
        }
    }

    // Saves url under its last path segment. The file is written beside it first and then renamed,
    // so RadioDAO never reads half a download, nor two downloads (RadioService's timer and a
    // screen's) write into one file.
    private void baixar(String url) {
        // For an address ending in /fotos/locutor.png the target is cache/locutor.png, because the
        // directories and any query string are dropped.
        File destino = new File(ctx.getCacheDir(), Uri.parse(url).getLastPathSegment());
        HttpURLConnection connection = null;
        File temp = null;
        try {
            // createTempFile adds a unique part to the name, so two downloads of the same address
            // each write their own temp file.
            temp = File.createTempFile(destino.getName(), ".tmp", ctx.getCacheDir());
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Both streams are closed by the end of this block, before the rename, so the whole
            // body has been written to the temp file first.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int lidos;
                while ((lidos = in.read(buffer)) != -1) {
                    out.write(buffer, 0, lidos);
                }
            }
            temp.renameTo(destino);
        } catch (IOException e) {
            // On a network or disk error the temp file is deleted, and any earlier cached copy at
            // destino is left as it was.
            Log.i("LogDev", "baixar " + url + " " + e.getMessage());
            if (temp != null)
                temp.delete();
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }

    /**
     * POSTs the request form to url and returns the reply's body, or null when it can't be sent.
     */
    public String pedirMusica(String url, String nome, String email, String cidade, String musica) {
        HttpURLConnection connection = null;
        try {
            // Each value is percent-encoded as UTF-8 so it cannot break the field separators. For
            // example, "Ana & Zé" becomes Ana+%26+Z%C3%A9.
            String form = "nome=" + URLEncoder.encode(nome, "UTF-8") + "&email=" + URLEncoder.encode(email, "UTF-8")
                    + "&cidade=" + URLEncoder.encode(cidade, "UTF-8") + "&musica=" + URLEncoder.encode(musica, "UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            // setDoOutput has to be set before getOutputStream is called; the form is then sent as
            // the POST body.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes("UTF-8"));
            }
            StringBuilder resposta = new StringBuilder();
            // HttpURLConnection.getInputStream throws IOException for status codes of 400 and
            // above, so such replies end in the catch and return null, not their body.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String linha;
                while ((linha = reader.readLine()) != null) {
                    // Every line of the reply gets a trailing '\n', so a non-empty reply always
                    // ends with one and an empty body gives "".
                    resposta.append(linha).append('\n');
                }
            }
            return resposta.toString();
        } catch (IOException e) {
            Log.i("LogDev", "pedirMusica " + e.getMessage());
            return null;
        } finally {
            if (connection != null)
                connection.disconnect();
        }
    }
}
