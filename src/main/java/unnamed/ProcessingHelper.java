/*
 * Sends one form-encoded GET or POST request over HTTP or HTTPS and returns the body of a 200
 * response as a string. The constructor sets the log tag and an empty result. sendHttpRequest
 * keeps the parsed URL, the open connection, the header map and the body in the shared Object
 * fields, so each call overwrites the previous call's state and one instance should not serve two
 * requests at once. readAllBytes drains the response stream into a byte array.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;

public final class ProcessingHelper {

    /**
     * Holds the class name, used as the log tag for every message in sendHttpRequest.
     */
    public Object holder;
    /**
     * Starts as an empty string and receives the decoded body of each successful response;
     * sendHttpRequest returns it.
     */
    public Object url;
    /**
     * HTTPS connection of the latest request; it is not set when the URL scheme is not https.
     */
    public Object result;
    /**
     * Plain HTTP connection of the latest request; the scheme check decides whether this field or
     * result is used.
     */
    public Object connection;
    public Object headers;
    public Object response;

    /**
     * Every mode value, including 0, takes the default branch, so the argument does not change the
     * state that is set.
     */
    public ProcessingHelper(byte mode) {
        switch (mode) {
            default:
                this.holder = ProcessingHelper.class.getName();
                this.url = "";
                return;
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams; a
     * 2500-byte stream is read as 1024, 1024 and 452 bytes. The caller's stream is closed even
     * though this method did not open it.
     */
    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            bytes.write(buffer, 0, bytesRead);
        }
        bytes.close();
        inputStream.close();
        return bytes.toByteArray();
    }

    /**
     * Throws IOException for a malformed URL, a rejected method, a connection failure and any
     * status other than 200.
     */
    public final String sendHttpRequest(String myurl, String method, HashMap<String, String> params)
            throws IOException {

        String tag = (String) this.holder;
        StringBuilder postData = new StringBuilder();

        int param_index = 0;

        // Pairs follow the HashMap's iteration order, which is unspecified; an empty map yields an
        // empty string.
        for (String param_key : params.keySet()) {

            // An ampersand goes before every pair but the first, so {a=1, b=2} gives a=1&b=2.
            if (param_index != 0)
                postData.append("&");

            String param_value = params.get(param_key);

            // A null value still emits the key with an empty value, as in key=.
            if (param_value == null) {
                postData.append(param_key + "=");

            } else {

                // Only the value is URL-encoded as UTF-8, so a value of "x y&z" becomes x+y%26z;
                // keys are appended as they are.
                postData.append(param_key + "="
                        + URLEncoder.encode(param_value, "UTF-8"));
            }

            param_index++;
        }

        Log.d(tag, postData.toString());

        try {
            // Method names are compared case-sensitively, so "post" matches neither branch.
            if (method.equals("POST")) {
                this.headers = new URL(myurl);
                // The scheme picks the field that holds the connection: result for https,
                // connection otherwise. Reads time out after 120000 ms (two minutes) and connects
                // after 15000 ms.
                if (((URL) this.headers).getProtocol().toLowerCase().equals("https")) {
                    this.result = (HttpsURLConnection) ((URL) this.headers).openConnection();
                    ((HttpsURLConnection) this.result).setRequestMethod("POST");
                    ((HttpsURLConnection) this.result).setDoInput(true);
                    ((HttpsURLConnection) this.result).setDoOutput(true);
                    ((HttpsURLConnection) this.result).setUseCaches(false);
                    ((HttpsURLConnection) this.result).setReadTimeout(120000);
                    ((HttpsURLConnection) this.result).setConnectTimeout(15000);
                } else {
                    this.connection = (HttpURLConnection) ((URL) this.headers).openConnection();
                    ((HttpURLConnection) this.connection).setRequestMethod("POST");
                    ((HttpURLConnection) this.connection).setDoInput(true);
                    ((HttpURLConnection) this.connection).setDoOutput(true);
                    ((HttpURLConnection) this.connection).setUseCaches(false);
                    ((HttpURLConnection) this.connection).setReadTimeout(120000);
                    ((HttpURLConnection) this.connection).setConnectTimeout(15000);
                }
            } else if (method.equals("GET")) {
                // For GET the parameters go into the query string only. Output stays off, as
                // writing a body would turn the request into a POST.
                if (postData.length() != 0)
                    myurl += "?" + postData.toString();
                Log.d(tag, myurl);
                this.headers = new URL(myurl);
                if (((URL) this.headers).getProtocol().toLowerCase().equals("https")) {
                    this.result = (HttpsURLConnection) ((URL) this.headers).openConnection();
                    ((HttpsURLConnection) this.result).setRequestMethod("GET");
                    ((HttpsURLConnection) this.result).setDoInput(true);
                    ((HttpsURLConnection) this.result).setDoOutput(false);
                    ((HttpsURLConnection) this.result).setUseCaches(false);
                    ((HttpsURLConnection) this.result).setReadTimeout(120000);
                    ((HttpsURLConnection) this.result).setConnectTimeout(15000);
                } else {
                    this.connection = (HttpURLConnection) ((URL) this.headers).openConnection();
                    ((HttpURLConnection) this.connection).setRequestMethod("GET");
                    ((HttpURLConnection) this.connection).setDoInput(true);
                    ((HttpURLConnection) this.connection).setDoOutput(false);
                    ((HttpURLConnection) this.connection).setUseCaches(false);
                    ((HttpURLConnection) this.connection).setReadTimeout(120000);
                    ((HttpURLConnection) this.connection).setConnectTimeout(15000);
                }
            }

            String body = postData.toString();

            // Repeats the scheme check so that writing and reading use the same field that was
            // chosen above.
            if (((URL) this.headers).getProtocol().toLowerCase().equals("https")) {
                // Output is enabled only on the POST path, so only POST sends the parameter string
                // as the body.
                if (((HttpsURLConnection) this.result).getDoOutput()) {
                    DataOutputStream dos = new DataOutputStream(((HttpsURLConnection) this.result).getOutputStream());
                    // writeBytes keeps only the low byte of each char; the encoded values are
                    // already ASCII.
                    dos.writeBytes(body);
                }
                ((HttpsURLConnection) this.result).connect();

                // Only status 200 stores the response headers and body. Any other status throws
                // an IOException once the connection is released.
                if (((HttpsURLConnection) this.result).getResponseCode() == 200) {
                    this.response = ((HttpsURLConnection) this.result).getHeaderFields();
                    InputStream is = ((HttpsURLConnection) this.result).getInputStream();
                    // The body bytes are decoded with the platform default charset and stored in
                    // url, which becomes the return value.
                    this.url = new String(readAllBytes(is));
                } else {
                    ((HttpsURLConnection) this.result).disconnect();
                    throw new IOException("Server responded with " + ((HttpsURLConnection) this.result).getResponseCode());
                }
                ((HttpsURLConnection) this.result).disconnect();
            } else {
                if (((HttpURLConnection) this.connection).getDoOutput()) {
                    DataOutputStream dos = new DataOutputStream(((HttpURLConnection) this.connection).getOutputStream());
                    dos.writeBytes(body);
                }
                ((HttpURLConnection) this.connection).connect();

                // Same status handling as the HTTPS branch.
                if (((HttpURLConnection) this.connection).getResponseCode() == 200) {
                    this.response = ((HttpURLConnection) this.connection).getHeaderFields();
                    InputStream is = ((HttpURLConnection) this.connection).getInputStream();
                    this.url = new String(readAllBytes(is));
                } else {
                    ((HttpURLConnection) this.connection).disconnect();
                    throw new IOException("Server responded with " + ((HttpURLConnection) this.connection).getResponseCode());
                }
                ((HttpURLConnection) this.connection).disconnect();
            }
        } catch (MalformedURLException e) {
            // Raised by new URL for a bad address; it is logged and rethrown unchanged.
            Log.w(tag, "URL is malformed");
            e.printStackTrace();
            throw e;
        } catch (ProtocolException e) {
            // setRequestMethod raises this for a method it does not support, and it is logged with
            // the same message as a malformed URL.
            Log.w(tag, "URL is malformed");
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            // Because e is effectively final, rethrowing it still lets the method declare only
            // IOException. The two handlers above must stay before this one, because their
            // exceptions are IOException subclasses.
            Log.w(tag, "Some connection problem occured");
            e.printStackTrace();
            throw e;
        }
        // Reached only after a 200 response, so it returns that response's body.
        return (String) this.url;
    }
}
