// Stand-in for the JaldaVia web API: a small working replacement of its jaldavia.live.replace method.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;

public class JaldaViaApi {
    // Masked before listed words, so that a word in an address counts once.
    static final String[][] OPTIONS = {{"semail", "[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"}, {"slink", "(https?://|www\\.)\\S+"},
            {"sphone", "\\+?\\d[\\d -]{5,}\\d"}};

    public static void main(String[] args) throws Exception {
        start(Integer.parseInt(args[0]), args[1], args[2]);
    }

    public static HttpServer start(int port, String key, String wordList) throws Exception {
        String words = String.join("|", Files.readString(Paths.get(wordList)).trim().split("\\s+"));
        Pattern listed = Pattern.compile("\\b(" + words + ")\\b", Pattern.CASE_INSENSITIVE);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/services/rest/", exchange -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
                String[] keyValue = URLDecoder.decode(pair, StandardCharsets.UTF_8).split("=", 2);
                query.put(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
            Map<String, Object> rsp;
            if (!key.equals(query.get("api_key"))) {
                rsp = Map.of("@attributes", Map.of("stat", "fail"),
                        "err", Map.of("@attributes", Map.of("code", "100", "msg", "Invalid API key")));
            } else {
                String symbol = query.get("replacesymbol");
                String text = query.get("text");
                int[] found = {0};
                for (String[] option : OPTIONS) {
                    if ("1".equals(query.get(option[0]))) {
                        text = mask(text, Pattern.compile(option[1]), symbol, found);
                    }
                }
                text = mask(text, listed, symbol, found);
                rsp = Map.of("@attributes", Map.of("stat", "ok"), "text", text, "found", String.valueOf(found[0]));
            }
            byte[] body = JSONObject.toJSONString(Map.of("rsp", rsp)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static String mask(String text, Pattern pattern, String symbol, int[] found) {
        Matcher matcher = pattern.matcher(text);
        StringBuilder out = new StringBuilder();
        while (matcher.find()) {
            found[0]++;
            matcher.appendReplacement(out, Matcher.quoteReplacement(symbol.repeat(matcher.group().length())));
        }
        return matcher.appendTail(out).toString();
    }
}
