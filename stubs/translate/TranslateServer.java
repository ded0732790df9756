/*
 * Stand-in for Google's translate service, which these machines cannot reach: an HTTP server on
 * 127.0.0.1 answering the array form that BaseActivity.convertJsonStringToTranslateResultV2 reads.
 * It translates word by word from the pairs it holds (unknown words come back unchanged), with a
 * dictionary entry for each known word and that word's other meaning among the related words.
 */
package translate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TranslateServer {

    /** Source language, word, translation, part of speech, another meaning. */
    private static final String[][] PAIRS = {
            {"en", "hello", "สวัสดี", "interjection", "หวัดดี"},
            {"en", "water", "น้ำ", "noun", "น้ำดื่ม"},
            {"th", "สวัสดี", "hello", "interjection", "hi"},
            {"th", "น้ำ", "water", "noun", "liquid"},
    };

    private final HttpServer server;

    public TranslateServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                Map<String, String> query = new HashMap<String, String>();
                for (String param : exchange.getRequestURI().getRawQuery().split("&")) {
                    String[] pair = param.split("=", 2);
                    query.put(pair[0], pair.length > 1 ? URLDecoder.decode(pair[1], "UTF-8") : "");
                }
                // Only sl selects the pairs and tl is ignored, unlike the real service, which
                // translates into the language tl names.
                byte[] body = translate(query.get("text"), query.get("sl")).toString().getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
    }

    /** The address for Constants.TRANSLATE_URL. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/translate_a/t?client=t";
    }

    public void stop() {
        server.stop(0);
    }

    private static JSONArray translate(String text, String from) {
        StringBuilder trans = new StringBuilder();
        JSONArray dicts = new JSONArray();
        JSONArray alternatives = new JSONArray();
        for (String word : text.split(" ")) {
            String out = word;
            for (String[] pair : PAIRS) {
                if (pair[0].equals(from) && pair[1].equalsIgnoreCase(word)) {
                    out = pair[2];
                    dicts.put(new JSONArray().put(pair[3]).put(new JSONArray().put(pair[2]).put(pair[4])));
                    alternatives.put(new JSONArray().put(pair[4]));
                }
            }
            trans.append(trans.length() > 0 ? " " : "").append(out);
        }
        alternatives.put(new JSONArray().put(trans.toString()));
        JSONArray sentence = new JSONArray().put(trans.toString()).put(text).put("").put("");
        JSONArray related = new JSONArray().put(text).put(1).put(alternatives);
        return new JSONArray().put(new JSONArray().put(sentence)).put(dicts).put(from).put(JSONObject.NULL)
                .put(JSONObject.NULL).put(new JSONArray().put(related));
    }
}
