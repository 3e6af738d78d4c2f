// Stands in for the Flutter embedding (io.flutter.embedding.engine.FlutterEngineCache): engines
// kept by id.
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

public class FlutterEngineCache {
    private static final FlutterEngineCache sInstance = new FlutterEngineCache();
    private final Map<String, FlutterEngine> mEngines = new HashMap<>();

    public static FlutterEngineCache getInstance() {
        return sInstance;
    }

    public FlutterEngine get(String engineId) {
        return mEngines.get(engineId);
    }

    public void put(String engineId, FlutterEngine engine) {
        if (engine != null) {
            mEngines.put(engineId, engine);
        } else {
            mEngines.remove(engineId);
        }
    }

    public void remove(String engineId) {
        mEngines.remove(engineId);
    }
}
