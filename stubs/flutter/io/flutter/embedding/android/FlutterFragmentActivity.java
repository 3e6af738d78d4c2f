// Stands in for the Flutter embedding (io.flutter.embedding.android.FlutterFragmentActivity): an
// activity that hosts a Flutter engine. It takes the cached engine named in its intent (or a new one),
// hands it to configureFlutterEngine and shows an empty view where the Dart UI would draw.
package io.flutter.embedding.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterFragmentActivity extends FragmentActivity {
    static final String EXTRA_CACHED_ENGINE_ID = "cached_engine_id";
    static final String EXTRA_DESTROY_ENGINE_WITH_ACTIVITY = "destroy_engine_with_activity";

    private FlutterEngine mFlutterEngine;
    private boolean mOwnsEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String engineId = getIntent() != null ? getIntent().getStringExtra(EXTRA_CACHED_ENGINE_ID) : null;
        mFlutterEngine = engineId != null ? FlutterEngineCache.getInstance().get(engineId) : null;
        // An engine id that is missing from the cache gets a new engine here, where Flutter throws
        // IllegalStateException instead.
        if (mFlutterEngine == null) {
            mFlutterEngine = new FlutterEngine(this);
            mOwnsEngine = true;
        } else {
            mOwnsEngine = getIntent().getBooleanExtra(EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, false);
        }
        setContentView(new FrameLayout(this));
        configureFlutterEngine(mFlutterEngine);
    }

    /**
     * Empty here, while Flutter's version registers the app's generated plugins on the engine.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mOwnsEngine && mFlutterEngine != null) {
            mFlutterEngine.destroy();
        }
    }

    public static class CachedEngineIntentBuilder {
        private final Class<? extends FlutterFragmentActivity> activityClass;
        private final String cachedEngineId;

        public CachedEngineIntentBuilder(Class<? extends FlutterFragmentActivity> activityClass, String engineId) {
            this.activityClass = activityClass;
            this.cachedEngineId = engineId;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass)
                    .putExtra(EXTRA_CACHED_ENGINE_ID, cachedEngineId)
                    .putExtra(EXTRA_DESTROY_ENGINE_WITH_ACTIVITY, false);
        }
    }
}
