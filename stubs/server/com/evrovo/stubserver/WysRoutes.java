// Stands in for the backend's e-book (wysBook) call: the SDK login id of the user for a book is "wys-" and the
// user id; the server keeps the last call so that a job can be seen to make it.
package com.evrovo.stubserver;

import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class WysRoutes {

    private static Map<String, List<String>> lastCall;

    private WysRoutes() {
    }

    /** The URL parameters of the last login-id call since the last take, or null if the app has not made it. */
    public static synchronized Map<String, List<String>> takeCall() {
        Map<String, List<String>> call = lastCall;
        lastCall = null;
        return call;
    }

    private static synchronized void seen(StubRequest request) {
        lastCall = request.query;
    }

    static void add(StubServer server, Map<String, Function<StubRequest, StubServer.Reply>> routes) {
        routes.put("/v2/wysBook/getWysLoginId", request -> {
            seen(request);
            return StubServer.Reply.ok("wys-" + request.param("userId", ""));
        });
    }
}
