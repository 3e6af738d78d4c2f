// Stands in for the Flutter embedding (io.flutter.FlutterInjector): gives the FlutterLoader.
package io.flutter;

import io.flutter.embedding.engine.loader.FlutterLoader;

public final class FlutterInjector {
    private static final FlutterInjector sInstance = new FlutterInjector();
    private final FlutterLoader mFlutterLoader = new FlutterLoader();

    public static FlutterInjector instance() {
        return sInstance;
    }

    public FlutterLoader flutterLoader() {
        return mFlutterLoader;
    }
}
