/*
 * Sends one HTTP request per call on the caller's own thread and reports the outcome through
 * ApiCallback before returning, so the callback runs on whichever thread called request. baseUrl
 * is a public static field, which lets tests point every later request at their own server's port.
 */
package utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking calls to the app server; callers run them off the main thread.
 */
public class ApiClient {

    /** The app server. It points at the stand-in server on this machine (stubs/server). */
    public static String baseUrl = "http://localhost:8311/";

    public interface ApiCallback {
        void onSuccess(int responseCode, String res);

        void onFailure(int responseCode, String res);
    }

    /**
     * Requests baseUrl + path; a POST sends body as form data. A 2xx answer goes to onSuccess,
     * any other code to onFailure, and no connection to onFailure with code 0.
     */
    public static void request(String body, String path, boolean post, ApiCallback callback) {
        int code = 0;
        String res;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);
            if (post) {
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = con.getOutputStream();
                // The body must already be form-encoded by the caller; only its UTF-8 bytes are
                // written.
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            code = con.getResponseCode();
            // Codes under 400 read the normal stream and the rest read the error stream. A 404,
            // for example, reads its error body and goes to onFailure(404, body), and a 3xx also
            // ends in onFailure with whatever body it had.
            res = read(code < 400 ? con.getInputStream() : con.getErrorStream());
        } catch (IOException e) {
            // The exception's text becomes the response string handed to the callback.
            res = e.toString();
        }
        if (code >= 200 && code < 300) {
            callback.onSuccess(code, res);
        } else {
            callback.onFailure(code, res);
        }
    }

    private static String read(InputStream in) throws IOException {
        // getErrorStream can give null when the server sent no body, and that becomes an empty
        // string here.
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4096-byte chunks until -1 marks the end, then decodes all bytes as UTF-8 at
        // once, so multibyte characters split across chunks stay whole.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
