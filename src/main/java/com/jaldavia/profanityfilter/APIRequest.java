/*
 * Sends one message to the filtering web service set in the plugin config and keeps the parsed
 * JSON reply. A caller builds it with the text, calls send(), and reads getOutput() only after
 * send() returned true. The config is read again on every send, so a reload takes effect on the
 * next request.
 */
package com.jaldavia.profanityfilter;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.bukkit.configuration.file.FileConfiguration;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

class APIRequest {

	private String message;
    /**
     * Stays null until a send() succeeds; a failed send leaves any earlier value unchanged.
     */
    private JSONObject output;

    APIRequest(String message) {
        this.message = message;
    }

    JSONObject getOutput() {
        return output;
    }

    boolean send() {
        FileConfiguration config = JaldaViaProfanityFilter.plugin.getConfig();
        try {
        	// All request options travel as query parameters of one GET URL. The message text, the
        	// configured key and the replace symbol are percent-encoded as UTF-8, and the three
        	// filter switches become 1 or 0.
        	URL api = new URL(config.getString("api-url")
                    + "?api_key=" + URLEncoder.encode(config.getString("api-key"), "UTF-8")
                    + "&method=jaldavia.live.replace"
                    + "&text=" + URLEncoder.encode(message, "UTF-8")
                    + "&replacesymbol=" + URLEncoder.encode(config.getString("replace-symbol"), "UTF-8")
                    + "&cdata=0"
                    + "&lang=" + config.getString("lang")
                    + "&semail=" + (config.getBoolean("filter-emails") ? 1 : 0)
                    + "&sphone=" + (config.getBoolean("filter-phone-numbers") ? 1 : 0)
                    + "&slink=" + (config.getBoolean("filter-urls") ? 1 : 0)
                    + "&rsp=0"
                    + "&format=json"
                    + "&plugin=mc");
            URLConnection connection = api.openConnection();
            // Connecting and each read give up after 2000 ms.
            connection.setConnectTimeout(2000);
            connection.setReadTimeout(2000);
            BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String inputLine;
            StringBuilder reply = new StringBuilder();
            while ((inputLine = in.readLine()) != null) {
                reply.append(inputLine);
            }
            in.close();
            this.output = (JSONObject) new JSONParser().parse(reply.toString());
            return true;
        } catch (Exception e) {
            JaldaViaProfanityFilter.plugin.getLogger().warning("Could not send API request! Error:");
            e.printStackTrace();
            return false;
        }
    }
}
