/*
 * Exercises HttpConnection against the local server on port 18080 that Estacao starts. One test
 * downloads the XML and images and reads them back through RadioDAO. The other posts song requests
 * and checks the text of the reply.
 */
package avd.RadioPalmaresFM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpConnectionTest {

    @Test
    public void baixar_deixaNoCacheOQueORadioDAOLe() throws Exception {
        Estacao.iniciarServidor();
        Application app = RuntimeEnvironment.getApplication();
        HttpConnection connection = new HttpConnection(app);
        // The order matters because baixarImagens parses the XML that baixarXmls has just cached.
        connection.baixarXmls();
        connection.baixarImagens();

        RadioDAO dao = new RadioDAO(app);
        Radio radio = dao.pegadados();
        assertEquals("http://localhost:18080/radio.wav", radio.getUrlStream());
        assertEquals("Notícias da Palmares", radio.getTituloNoticia());
        assertEquals("http://localhost:18080/whatsappalt.html", radio.getUrlWhatsAlt());
        List<Noticia> noticias = dao.listarNoticias();
        // Two news items are expected. The second item's photo is non-null only if baixarImagens
        // cached it.
        assertEquals(2, noticias.size());
        assertEquals("Festa da padroeira começa sexta", noticias.get(0).getTitulo());
        assertNotNull(noticias.get(1).getFoto());
        assertNotNull(dao.pegaSobre().getLogoDev());
        assertNotNull(dao.pegaInfo().getFotoLocutor());
        assertEquals("http://localhost:18080/pedir", dao.pegarUrlPedir());
    }

    @Test
    public void pedirMusica_respondeComOPedidoOuOCampoQueFalta() throws Exception {
        Estacao.iniciarServidor();
        HttpConnection connection = new HttpConnection(RuntimeEnvironment.getApplication());
        // Values containing &, < and accented letters test two things: the form encoding on the
        // way out, and the reply's HTML escaping of them as &amp;, &lt; and &gt;.
        String resposta = connection.pedirMusica("http://localhost:18080/pedir", "Ana & Zé", "ana@localhost", "Maceió", "Xote <das> Meninas");
        assertTrue(resposta, resposta.contains("Pedido recebido: Xote &lt;das&gt; Meninas"));
        assertTrue(resposta, resposta.contains("Para Ana &amp; Zé de Maceió"));

        // A city of a single space counts as missing, so the reply names that field instead of
        // confirming the request.
        resposta = connection.pedirMusica("http://localhost:18080/pedir", "Ana", "ana@localhost", " ", "Xote");
        assertTrue(resposta, resposta.contains("preencha o campo cidade"));
    }
}
