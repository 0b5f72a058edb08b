/*
 * Stand-in for the app's backend server: one parsed request. The action is the bare key of the
 * query (/actions/Parents.action?login gives "Parents.action?login"); the parameters come from
 * the form body (application/x-www-form-urlencoded, UTF-8) or from a multipart body.
 */
package backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Request {

    /** "Parents.action?login" for /actions/Parents.action?login; "uploadFile" for /uploadFile. */
    final String route;
    final Map<String, String> params = new LinkedHashMap<String, String>();
    final List<Multipart.Part> files = new ArrayList<Multipart.Part>();

    private Request(String route) {
        this.route = route;
    }

    static Request parse(String path, String rawQuery, String contentType, byte[] body) {
        String action = null;
        Request request;
        List<String> pairs = new ArrayList<String>();
        if (rawQuery != null) {
            for (String piece : rawQuery.split("&")) {
                if (piece.isEmpty()) continue;
                if (action == null && !piece.contains("=")) {
                    action = decode(piece);
                } else {
                    pairs.add(piece);
                }
            }
        }
        if (path.startsWith("/actions/")) {
            request = new Request(path.substring("/actions/".length()) + "?" + (action == null ? "" : action));
        } else {
            request = new Request(path.substring(1));
        }
        for (String pair : pairs) {
            request.addPair(pair);
        }
        String type = contentType == null ? "" : contentType.toLowerCase();
        if (type.startsWith("multipart/form-data")) {
            for (Multipart.Part part : Multipart.parse(contentType, body)) {
                if (part.filename != null) {
                    request.files.add(part);
                } else {
                    request.params.put(part.name, new String(part.data, BackendServer.UTF8));
                }
            }
        } else if (body.length > 0) {
            for (String pair : new String(body, BackendServer.UTF8).split("&")) {
                if (!pair.isEmpty()) request.addPair(pair);
            }
        }
        return request;
    }

    private void addPair(String pair) {
        int eq = pair.indexOf('=');
        if (eq < 0) {
            params.put(decode(pair), "");
        } else {
            params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The value sent under this key, trimmed, or null when the key is missing or empty. */
    String get(String key) {
        String v = params.get(key);
        if (v == null) return null;
        v = v.trim();
        return v.isEmpty() ? null : v;
    }

    String get(String key, String fallback) {
        String v = get(key);
        return v == null ? fallback : v;
    }

    /** The value as a long; null when missing, empty or not a number. */
    Long getLong(String key) {
        String v = get(key);
        if (v == null) return null;
        try {
            return Long.valueOf(v);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }

    Double getDouble(String key) {
        String v = get(key);
        if (v == null) return null;
        try {
            return Double.valueOf(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** An id filter: null when missing, empty or -1 (the app sends -1 for "all"). */
    Long filterId(String key) {
        Long v = getLong(key);
        return v == null || v == -1 ? null : v;
    }
}
