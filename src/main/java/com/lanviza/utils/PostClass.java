/*
 * Blocks on one HTTP request: it builds a form-encoded body from the pairs, writes it with the
 * given method and timeout, and reads the whole reply as UTF-8.
 */
package com.lanviza.utils;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Sends form-encoded pairs to a URL, with the app's certificate as its Authorization like every
 * backend call, and returns the reply body; an empty string when the call fails.
 */
public class PostClass {

    public String httpPost(String url, String method, List<NameValuePair> params, int timeoutMs) {
        StringBuilder form = new StringBuilder();
        try {
            // Pairs are joined in list order, each name and value URL-encoded: (q, "a b") and (n,
            // "1") give q=a+b&n=1.
            for (NameValuePair pair : params) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            // The same timeout in milliseconds bounds both connecting and each read.
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            // The certificate is looked up through the static App.context.
            connection.setRequestProperty("Authorization", App.getAppCert(App.context));
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            // getInputStream throws on a status of 400 or above, so error replies also fall to the
            // catch and return an empty string.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads in 4096-byte chunks until read reports the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                return body.toString("UTF-8");
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("PostClass", url + ": " + e);
            return "";
        }
    }
}
