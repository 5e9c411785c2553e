package com.fendevo.android.apps.simplemeditationtimer.network;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends parameters to the app's server and reads its JSON answer. POST sends them form-encoded
 * in the body, GET in the query string; a repeated name is sent once per value.
 */
public class JsonHttpClient {

    /**
     * Never returns null: a failed request or an answer that is no JSON object gives an empty
     * object, whose missing "success" the callers catch as a JSONException.
     */
    public JSONObject request(String url, String method, List<? extends NameValuePair> params) {
        try {
            StringBuilder query = new StringBuilder();
            for (NameValuePair pair : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            boolean post = "POST".equals(method);
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    post || query.length() == 0 ? url : url + "?" + query).openConnection();
            connection.setRequestMethod(method);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte buf[] = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                answer.write(buf, 0, len);
            }
            in.close();
            connection.disconnect();
            return new JSONObject(answer.toString("UTF-8"));
        } catch (IOException | JSONException e) {
            Log.e("JsonHttpClient", "request to " + url + " failed: " + e);
            return new JSONObject();
        }
    }
}
