// Stand-in for the station's site, which can't be had here: a small HTTP server on this machine
// that serves the station's XML (radio.xml), the images, the audio stream (radio.wav) and the HLS
// video (video.m3u8, video0.ts) it names from the files in this folder, and answers the
// song-request POST (/pedir) with an HTML page made from the fields it received.
// Start it from the project's root: java stubs/StationServer.java [port, default 18080]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class StationServer {
    private static final String[] CAMPOS = {"nome", "email", "cidade", "musica"};

    public static void main(String[] args) throws IOException {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        iniciar(porta, new File("stubs"));
        System.out.println("Servidor da rádio em http://localhost:" + porta + "/radio.xml");
    }

    public static HttpServer iniciar(int porta, File pasta) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        server.createContext("/pedir", troca -> pedir(troca));
        server.createContext("/", troca -> arquivo(troca, pasta));
        server.start();
        return server;
    }

    private static void arquivo(HttpExchange troca, File pasta) throws IOException {
        String nome = troca.getRequestURI().getPath().substring(1);
        File arquivo = new File(pasta, nome);
        if (nome.isEmpty() || nome.contains("/") || nome.endsWith(".java") || !arquivo.isFile()) {
            responder(troca, 404, "text/plain", "Não encontrado: " + nome);
            return;
        }
        String tipo = nome.endsWith(".xml") ? "text/xml" : nome.endsWith(".png") ? "image/png"
                : nome.endsWith(".wav") ? "audio/wav" : nome.endsWith(".m3u8") ? "application/vnd.apple.mpegurl"
                : nome.endsWith(".html") ? "text/html" : "application/octet-stream";
        troca.getResponseHeaders().set("Content-Type", tipo);
        byte[] corpo = Files.readAllBytes(arquivo.toPath());
        troca.sendResponseHeaders(200, corpo.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(corpo);
        }
    }

    private static void pedir(HttpExchange troca) throws IOException {
        if (!troca.getRequestMethod().equals("POST")) {
            responder(troca, 405, "text/plain", "Use POST");
            return;
        }
        Map<String, String> form = new HashMap<>();
        String corpo = new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String par : corpo.split("&")) {
            String[] nomeValor = par.split("=", 2);
            if (nomeValor.length == 2)
                form.put(URLDecoder.decode(nomeValor[0], StandardCharsets.UTF_8), URLDecoder.decode(nomeValor[1], StandardCharsets.UTF_8).trim());
        }
        for (String campo : CAMPOS) {
            if (form.getOrDefault(campo, "").isEmpty()) {
                responder(troca, 200, "text/html", "<html><body><p>Pedido não enviado: preencha o campo " + campo + ".</p></body></html>");
                return;
            }
        }
        responder(troca, 200, "text/html", "<html><body><p>Pedido recebido: " + html(form.get("musica"))
                + "</p><p>Para " + html(form.get("nome")) + " de " + html(form.get("cidade"))
                + " (" + html(form.get("email")) + ").</p></body></html>");
    }

    private static String html(String texto) {
        return texto.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void responder(HttpExchange troca, int status, String tipo, String texto) throws IOException {
        byte[] corpo = texto.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", tipo + "; charset=UTF-8");
        troca.sendResponseHeaders(status, corpo.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(corpo);
        }
    }
}
