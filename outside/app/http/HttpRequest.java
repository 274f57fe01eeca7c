/*
 * Sends one HTTPS GET request and returns its status code and UTF-8 body as an HttpResponse. The
 * constructor stores a base URL and query parameters, and addHeader or addHeaderEntry fill a
 * header map before execute is called. execute builds the full URL through appendQuery and
 * buildQuery, opens the connection with 10-second connect and read timeouts, and reads the body
 * with readStream. It then closes the stream and disconnects in a finally block, whether the
 * request succeeded or threw.
 */
package app.http;

import com.google.firebase.crashlytics.internal.f_2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest {

    private static final String REQUEST_METHOD = "GET";
    private static final int TIMEOUT_MS = 10000;
    private static final int BUFFER_SIZE = 8192;

    private final String url;
    /**
     * Must be non-null, because buildQuery iterates it directly; an empty map leaves the URL
     * unchanged.
     */
    private final Map<String, String> params;
    private final Map<String, String> headers;

    public HttpRequest(String url, Map<String, String> params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap<>();
    }

    /**
     * Keys are appended as given and only values are URL-encoded; a null value yields "key=". For
     * entries q="a b" and n=null the result is "q=a+b&n=", in the map's iteration order.
     */
    private String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
        if (!it.hasNext()) {
            return query.toString();
        }

        Map.Entry<String, String> first = it.next();
        query.append(first.getKey()).append("=")
                .append(first.getValue() != null
                        ? URLEncoder.encode(first.getValue(), "UTF-8") : "");

        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            query.append("&").append(entry.getKey()).append("=")
                    .append(entry.getValue() != null
                            ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");
        }
        return query.toString();
    }

    /**
     * For query "q=1": "/s" becomes "/s?q=1", "/s?a=2" becomes "/s?a=2&q=1", and "/s?a=2&" becomes
     * "/s?a=2&q=1" without a doubled separator.
     */
    private String appendQuery(String url, Map<String, String> params)
            throws UnsupportedEncodingException {
        String query = buildQuery(params);
        if (query.isEmpty()) {
            return url;
        }
        if (!url.contains("?")) {
            return url + "?" + query;
        }
        return url + (!url.endsWith("&") ? "&" + query : query);
    }

    /**
     * The reader is not closed here; execute closes the underlying stream in its finally block.
     */
    private String readStream(InputStream is) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        char[] buffer = new char[BUFFER_SIZE];
        StringBuilder sb = new StringBuilder();
        int n;
        while ((n = reader.read(buffer)) != -1) {
            sb.append(buffer, 0, n);
        }
        return sb.toString();
    }

    public HttpResponse execute() throws IOException {
        HttpsURLConnection connection = null;
        InputStream inputStream = null;

        try {
            String fullUrl = appendQuery(url, params);
            f_2.f().k("GET Request URL: " + fullUrl);

            URL urlObj = new URL(fullUrl);
            // The cast requires an https URL; any other scheme fails with ClassCastException.
            connection = (HttpsURLConnection) urlObj.openConnection();
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setRequestMethod(REQUEST_METHOD);

            // Headers must be set before connect(), since a connected HttpURLConnection rejects
            // new request properties.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }

            connection.connect();

            int responseCode = connection.getResponseCode();
            inputStream = connection.getInputStream();

            // Stays null only if getInputStream returned null, in which case HttpResponse gets a
            // null body.
            String response = null;
            if (inputStream != null) {
                response = readStream(inputStream);
            }

            return new HttpResponse(responseCode, response);

        } finally {
            if (inputStream != null) inputStream.close();
            if (connection != null) connection.disconnect();
        }
    }

    /**
     * Replaces any earlier value for the same key and returns this for chaining; headers take
     * effect only if added before execute.
     */
    public HttpRequest addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public HttpRequest addHeaderEntry(Map.Entry<String, String> header) {
        return addHeader(header.getKey(), header.getValue());
    }
}
