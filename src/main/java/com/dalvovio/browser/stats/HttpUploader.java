/*
 * Posts a LogEntry's body to the entry's url over one HttpURLConnection and writes the response
 * status back onto the same entry, which it returns. Exceptions are printed and swallowed. On
 * failure the returned entry keeps whatever status it already had, which is 0 for an entry that
 * has never been answered.
 */
package com.dalvovio.browser.stats;

import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

public class HttpUploader {

    public static LogEntry send(LogEntry data) {
        Properties headers = new Properties();
        // Every send through this method declares a JSON body in UTF-8.
        headers.setProperty("Content-Type","application/json; charset=utf-8");
        return sendWithHeaders(data,headers);
    }

    public static LogEntry sendWithHeaders(LogEntry data,
            Properties headers) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(data.getUrl());
            conn = (HttpURLConnection) url.openConnection();
            // The connect timeout is 3 seconds.
            conn.setConnectTimeout(3000);
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            // Each header key and value is turned into a string with String.valueOf. With null or
            // empty headers, no request properties are added.
            if (headers != null && headers.size() > 0) {
                Iterator<Map.Entry<Object, Object>> it = headers.entrySet()
                        .iterator();
                Map.Entry<Object, Object> propertyEntry;
                String key;
                String value;
                while (it.hasNext()) {
                    propertyEntry = it.next();
                    key = String.valueOf(propertyEntry.getKey());
                    value = String.valueOf(propertyEntry.getValue());
                    conn.setRequestProperty(key, value);
                }
            }
            OutputStreamWriter writer = new OutputStreamWriter(
                    conn.getOutputStream());
            writer.write(data.getBody());
            writer.flush();
            // getResponseCode waits for the server's reply, so the status is known before the
            // writer is closed.
            int status = conn.getResponseCode();
            data.setStatus(status);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // disconnect runs whether the request succeeded or threw.
                conn.disconnect();
            }
        }
        return data;
    }

}
