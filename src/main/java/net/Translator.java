/*
 * Talks to one HTTP server. translate builds a query on the translate path, parses the JSON reply
 * and flattens it into a single string, while get does the raw request for both this class and the
 * speech download. Any failure in translate becomes an empty string, so callers cannot tell a
 * network error from a bad reply.
 */
package net;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Client of the online translation and speech services. */
public class Translator {
    /**
     * Returns the translation, followed by "\n\n###dict" and the dictionary entries one a line
     * when the server lists any; "" on any failure.
     */
    public static String translate(String text, String sourceLang, String targetLang) {
        try {
            // Only the text is URL-encoded. The body is decoded as UTF-8 before JSON parsing, and
            // a reply without "text" throws and so yields "".
            JSONObject json = new JSONObject(new String(get("/translate?sl=" + sourceLang
                    + "&tl=" + targetLang + "&q=" + URLEncoder.encode(text, "UTF-8")),
                    StandardCharsets.UTF_8));
            StringBuilder result = new StringBuilder(json.getString("text"));
            JSONArray dict = json.optJSONArray("dict");
            if (dict != null && dict.length() > 0) {
                result.append("\n\n###dict");
                for (int i = 0; i < dict.length(); i++) {
                    // The first entry follows the marker directly: "house" with entries "dwelling"
                    // and "home" gives "house\n\n###dictdwelling\nhome".
                    result.append(i == 0 ? "" : "\n").append(dict.getString(i));
                }
            }
            return result.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    /** GETs a path of the server named by the system property server.url. */
    static byte[] get(String path) throws IOException {
        String server = System.getProperty("server.url", "http://localhost:8080");
        HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        // HttpURLConnection's getInputStream throws for error status codes, so a 4xx or 5xx reply
        // surfaces as an IOException; the finally block disconnects either way.
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
