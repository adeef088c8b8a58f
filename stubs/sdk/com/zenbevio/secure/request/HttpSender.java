// Stand-in for the payment SDK (com.zenbevio.secure): posts a request and returns the answer's text, or null when there is none.
package com.zenbevio.secure.request;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

class HttpSender {

    /** The params as an application/x-www-form-urlencoded body. */
    static String send(String url, Map params) {
        if (params == null) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        try {
            for (Object o : params.entrySet()) {
                Map.Entry entry = (Map.Entry) o;
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            return null;
        }
        return post(url, "application/x-www-form-urlencoded", body.toString());
    }

    static String sendJson(String url, JSONObject json) {
        return json == null ? null : post(url, "application/json", json.toString());
    }

    private static String post(String url, String contentType, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                answer.write(buffer, 0, n);
            }
            in.close();
            return answer.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
