/*
 * Builds a GET URL by appending URL-encoded query parameters to a base URL, then opens an HTTPS
 * connection with 10-second timeouts and the caller's headers. It reads the response body as UTF-8
 * text and returns it with the status code in an HttpResponse. ConnectionSetup.prepare() runs
 * before each connection is opened. Two static helpers also build strings, one by XOR arithmetic
 * over cipherChars and one from running sums of bytes.
 */
package app;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class HttpGetRequest {
    public static final byte[] EMPTY_BYTES = {};

    private static long cipherKey;
    private static char[] cipherChars;

    private final String url;
    private final Map<String, String> params;
    /**
     * Callers fill this map before fetch(); each entry goes through addRequestProperty, which adds
     * a header value rather than replacing one.
     */
    public final Map<String, String> requestProperties;

    public HttpGetRequest(String url, Map<String, String> params) {
        this.url = url;
        // The map is kept as given, not copied, so changes made to it later show up in later
        // fetches, in the map's own iteration order.
        this.params = params;
        this.requestProperties = new HashMap<String, String>();
    }

    /**
     * 发送请求
     */
    public final HttpResponse fetch() throws IOException {
        InputStream inputStream = null;
        String data = null;
        HttpsURLConnection urlConn = null;
        int responseCode = -1;
        try {
            String urlStr = url;
            String paramStr = null;
            StringBuilder cb = new StringBuilder();
            Map<String, String> params = this.params;
            Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
            // The first pair gets no separator and each later pair is prefixed by "&"; null values
            // become empty, so {a:"x y", b:null} gives "a=x+y&b=".
            if (it.hasNext()) {
                Map.Entry<String, String> e = it.next();
                cb.append(URLEncoder.encode(e.getKey(), "UTF-8") + "=" + (e.getValue() != null ? URLEncoder.encode(e.getValue(), "UTF-8") : ""));

                while (it.hasNext()) {
                    e = it.next();
                    cb.append("&" + URLEncoder.encode(e.getKey(), "UTF-8") + "=" + (e.getValue() != null ? URLEncoder.encode(e.getValue(), "UTF-8") : ""));
                }
            }
            paramStr = cb.toString();

            // Empty params leave the URL unchanged; "path?x=1" plus "a=2" becomes "path?x=1&a=2",
            // and "path" becomes "path?a=2".
            if (!paramStr.isEmpty()) {
                if (urlStr.contains("?")) {
                    if (!urlStr.endsWith("&")) {
                        paramStr = "&" + paramStr;
                    }
                    urlStr = urlStr + paramStr;
                } else {
                    urlStr = urlStr + "?" + paramStr;
                }
            }

            ConnectionSetup.prepare();

            URL url = new URL(urlStr);
            // The cast requires an https URL; a plain http URL yields a connection that is not an
            // HttpsURLConnection and throws ClassCastException.
            urlConn = (HttpsURLConnection) url.openConnection();
            urlConn.setReadTimeout(10 * 1000);
            urlConn.setConnectTimeout(10 * 1000);

            urlConn.setRequestMethod("GET");

            for (Map.Entry<String, String> entry : requestProperties.entrySet()) {
                urlConn.addRequestProperty(entry.getKey(), entry.getValue());
            }

            urlConn.connect();

            responseCode = urlConn.getResponseCode();

            // For status 400 or above the body comes from the error stream, which may be null,
            // leaving data null.
            inputStream = responseCode >= 400 ? urlConn.getErrorStream() : urlConn.getInputStream();
            if (inputStream != null) {
                data = readStream(inputStream);
            }

        } finally {
            // Runs even when reading throws, and the exception still propagates, so no
            // HttpResponse is built in that case.
            if (inputStream != null) {
                inputStream.close();
            }

            if (urlConn != null) {
                urlConn.disconnect();
            }
        }

        HttpResponse response = new HttpResponse(responseCode, data);
        return response;
    }

    /**
     * 读取流返回字符串
     */
    private static String readStream(InputStream inputStream) throws IOException {
        String data = null;
        // Always decodes as UTF-8, whatever charset the response declares, reading 8192-char
        // chunks until read returns -1.
        Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
        char[] buffer = new char[1024 * 8];
        int len;
        StringBuilder buff = new StringBuilder();
        while ((len = reader.read(buffer)) != -1) {
            buff.append(buffer, 0, len);
        }
        data = buff.toString();

        return data;
    }

    // Decodes length chars of cipherChars starting at offset, storing the string in result[0].
    private static void decodeString(int length, int offset, char mask, Object[] result) {
        IntCounter counter = new IntCounter();
        long[] codes = new long[length];
        counter.value = 0;
        while (counter.value < length) {
            // Per index i: the source char is XORed with the constant and cut to 16 bits, then
            // XORed with i times (constant XOR cipherKey) and with mask.
            codes[counter.value] = (char) (int) (cipherChars[counter.value + offset] ^ 0x4a5514bc3e616ecL)
                    ^ counter.value * (0x4a5514bc3e616ecL ^ cipherKey) ^ mask;
            counter.value++;
        }
        char[] chars = new char[length];
        counter.value = 0;
        while (counter.value < length) {
            // The cast keeps only the low 16 bits of each long code.
            chars[counter.value] = (char) (int) codes[counter.value];
            counter.value++;
        }
        // result acts as an out parameter; the caller reads result[0].
        result[0] = new String(chars);
    }

    // Builds a string whose bytes are running sums of the deltas in EMPTY_BYTES.
    private static String buildName(short offset, byte count, short base) {
        byte[] source = EMPTY_BYTES;
        // With count 2 the length is 7; the first byte is base+97, and each later byte adds
        // source[sourceIndex], starting at 4 - 2*offset.
        int length = (count * 3) + 1;
        int value = base + 97;
        int sourceIndex = 4 - (offset * 2);
        byte[] result = new byte[length];
        int last = length - 1;
        int index;
        if (source == null) {
            sourceIndex++;
            index = 0;
            value += last;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            if (index != last) {
                int nextIndex = sourceIndex + 1;
                value += (int) source[sourceIndex];
                index++;
                sourceIndex = nextIndex;
            } else {
                // The high-byte constructor with 0 maps each byte to a char from 0 to 255.
                return new String(result, 0);
            }
        }
    }
}
