// Stands in for the Flutter embedding (io.flutter.embedding.engine.loader.FlutterLoader): where the
// Dart bundle would be found.
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
    public String findAppBundlePath() {
        return "flutter_assets";
    }
}
