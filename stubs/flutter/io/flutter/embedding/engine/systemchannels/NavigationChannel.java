// Stands in for the Flutter embedding (io.flutter.embedding.engine.systemchannels.NavigationChannel):
// keeps the initial route.
package io.flutter.embedding.engine.systemchannels;

public class NavigationChannel {
    private String mInitialRoute = "/";

    public void setInitialRoute(String initialRoute) {
        mInitialRoute = initialRoute;
    }
}
