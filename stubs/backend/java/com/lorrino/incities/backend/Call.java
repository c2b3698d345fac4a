// Stands in for the app server's request parsing: one HTTP request as the app's Volley code sends it.
package com.lorrino.incities.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The method, path, decoded query, identity headers and JSON body of one request. Values the app
 * sends for unset preferences arrive as the text "null" (query) or JSON null (body); both read as
 * null here. Ids may come wrapped in double quotes (deep links); id readers strip them.
 */
final class Call {

    /** A request the server refuses; its message goes back in the reply. */
    static final class Refused extends RuntimeException {
        private static final long serialVersionUID = 1L;

        final int status;

        Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    final String method;
    /** The path without its leading slash, e.g. "v1.1/cat-news/feed". */
    final String path;
    final Map<String, String> query = new LinkedHashMap<>();
    final Headers headers;
    final JsonObject body;
    private final String base;

    Call(String method, String rawPath, String rawQuery, Headers headers, String body, String base) {
        this.method = method;
        this.path = rawPath.startsWith("/") ? rawPath.substring(1) : rawPath;
        this.headers = headers;
        this.base = base;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                query.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        if (body == null || body.trim().isEmpty()) {
            this.body = new JsonObject();
        } else {
            JsonElement parsed;
            try {
                parsed = JsonParser.parseString(body);
            } catch (JsonParseException e) {
                throw new Refused(400, "Body is not JSON: " + e.getMessage());
            }
            if (!parsed.isJsonObject()) {
                throw new Refused(400, "Body is not a JSON object");
            }
            this.body = parsed.getAsJsonObject();
        }
    }

    private static String decode(String raw) {
        try {
            return URLDecoder.decode(raw, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return raw;
        }
    }

    private static String clean(String value) {
        return value == null || value.isEmpty() || "null".equals(value) ? null : value;
    }

    private static String cleanId(String value) {
        return clean(value == null ? null : value.replace("\"", "").trim());
    }

    /** A query parameter as text. */
    String q(String key) {
        return clean(query.get(key));
    }

    /** A query parameter that holds an id. */
    String qid(String key) {
        return cleanId(query.get(key));
    }

    /** A body member as text. */
    String b(String key) {
        return clean(Json.str(body, key));
    }

    /** A body member that holds an id. */
    String bid(String key) {
        return cleanId(Json.str(body, key));
    }

    String header(String name) {
        return cleanId(headers.getFirst(name));
    }

    /** Who sends the request: the usrId header, else the device_id header. */
    String identity() {
        String user = header("usrId");
        return user != null ? user : header("device_id");
    }

    /** The viewer of a list: the query's uuid when sent, else the identity headers. */
    String viewer() {
        String uuid = qid("uuid");
        return uuid != null ? uuid : identity();
    }

    String required(String value, String name) {
        if (value == null) {
            throw new Refused(400, "Missing " + name);
        }
        return value;
    }

    /** This request's own address with the paging cursors replaced by one new cursor. */
    String link(String cursor, long value) {
        StringBuilder link = new StringBuilder(base).append(path).append('?');
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (!e.getKey().equals("before") && !e.getKey().equals("after")) {
                link.append(encode(e.getKey())).append('=').append(encode(e.getValue())).append('&');
            }
        }
        return link.append(cursor).append('=').append(value).toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, StandardCharsets.UTF_8.name()).replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
