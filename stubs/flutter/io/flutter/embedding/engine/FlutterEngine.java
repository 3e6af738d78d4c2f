// Stands in for the Flutter embedding (io.flutter.embedding.engine.FlutterEngine): a host engine
// with its DartExecutor and navigation channel, and no Dart VM behind them.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;

public class FlutterEngine {
    private final Context mContext;
    private final DartExecutor mDartExecutor = new DartExecutor();
    private final NavigationChannel mNavigationChannel = new NavigationChannel();
    private boolean mDestroyed;

    public FlutterEngine(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public DartExecutor getDartExecutor() {
        return mDartExecutor;
    }

    public NavigationChannel getNavigationChannel() {
        return mNavigationChannel;
    }

    public void destroy() {
        mDestroyed = true;
    }
}
