/*
 * Makes one blocking HTTP POST per call: it sends the JSON body, reads the whole response as UTF-8
 * text and parses it as a JSON object. Any failure, from connecting to parsing, is logged with the
 * URL and turned into null, so callers must check for it. Because it blocks, it belongs off the
 * main thread.
 */
package org.linphone.navigation;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts a JSON body to the account API and gives back its JSON answer, or null when the call or
 * the answer fails.
 */
public final class ApiClient {
    private ApiClient() {
    }

    public static JSONObject request(String url, JSONObject body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30 * 1000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.setDoOutput(true);
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
            // A null body is sent as an empty JSON object rather than as an empty request.
            writer.write(body == null ? "{}" : body.toString());
            writer.flush();
            // For an HTTP error status getInputStream throws, so such answers also end in the
            // catch and return null.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder answer = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators, which does not matter for JSON.
                answer.append(line);
            }
            reader.close();
            return new JSONObject(answer.toString());
        } catch (Exception e) {
            Log.e("ApiClient", url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
