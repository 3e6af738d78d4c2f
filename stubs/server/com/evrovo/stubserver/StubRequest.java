// Stands in for the request reading of the app's backend: one call to StubServer with its method, path, headers,
// URL parameters and body (JSON, form or other), as NetWorkNoVerifyUtil, BasicParamsInterceptor and
// SignInterceptor send it.
package com.evrovo.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StubRequest {

    final String method;
    /** Path with repeated slashes made one, e.g. "/user-api/api/yyb/v1/login/api/delswitch". */
    final String path;
    final String contentType;
    final String body;
    /** The body as sent (a file that the app uploads). */
    final byte[] bytes;
    final String urlName;
    final String authorization;
    /** The "token" header (the AI teacher's calls: the token that aispeak/gettoken gave). */
    final String token;
    /** URL parameters in order; a repeated name keeps all its values. */
    final Map<String, List<String>> query = new LinkedHashMap<>();
    /** Body pairs of a form or key=value body (null for other bodies); a repeated name keeps the last value. */
    final Map<String, String> form;
    /** JSON object body (null for other bodies). */
    final JSONObject json;

    StubRequest(HttpExchange exchange) throws IOException {
        method = exchange.getRequestMethod();
        // a path that begins "//" (a host's closing "/" and a key's opening "/" joined) is read by URI as an authority
        java.net.URI uri = exchange.getRequestURI();
        path = ((uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getRawPath()).replaceAll("/{2,}", "/");
        contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        urlName = exchange.getRequestHeaders().getFirst("url_name");
        authorization = exchange.getRequestHeaders().getFirst("authorization");
        token = exchange.getRequestHeaders().getFirst("token");
        bytes = exchange.getRequestBody().readAllBytes();
        body = new String(bytes, StandardCharsets.UTF_8);
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
                query.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            }
        }
        JSONObject parsed = null;
        Map<String, String> pairs = null;
        String trimmed = body.trim();
        if (trimmed.startsWith("{")) {
            try {
                parsed = JSON.parseObject(trimmed);
            } catch (RuntimeException e) {
                parsed = null;
            }
        } else if (!trimmed.isEmpty() && !trimmed.startsWith("[") && !isMultipart()) {
            pairs = new LinkedHashMap<>();
            for (String pair : body.split("&")) {
                String[] nameValue = pair.split("=");
                pairs.put(nameValue[0], nameValue.length != 2 ? "" : decode(nameValue[1]));
            }
        }
        json = parsed;
        form = pairs;
    }

    boolean isMultipart() {
        return contentType != null && contentType.contains("multipart");
    }

    /** A parameter of the call: from the JSON body, else the form, else the URL; null when absent. */
    String param(String name) {
        if (json != null && json.containsKey(name)) {
            Object value = json.get(name);
            return value == null ? null : String.valueOf(value);
        }
        if (form != null && form.containsKey(name)) {
            return form.get(name);
        }
        List<String> values = query.get(name);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    String param(String name, String defValue) {
        String value = param(name);
        return value == null || value.isEmpty() ? defValue : value;
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }
}
