// Stands in for SVGAPlayer-Android's com.opensource.svgaplayer.SVGAParser (library not served here).
// It loads the file from the assets on a worker thread and answers on the main thread, without
// decoding the movie.
package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SVGAParser {
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private final Context mContext;

    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    public interface PlayCallback {
        void onPlay(List<File> file);
    }

    public SVGAParser(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public void decodeFromAssets(String name, ParseCompletion callback) {
        decodeFromAssets(name, callback, null);
    }

    /**
     * Reads the asset {@code name}; callback gets onComplete with the loaded movie, or onError when
     * the asset can't be read.
     */
    public void decodeFromAssets(final String name, final ParseCompletion callback, PlayCallback playCallback) {
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SVGAVideoEntity entity = null;
                if (mContext != null && name != null) {
                    try (InputStream in = mContext.getAssets().open(name)) {
                        byte[] buffer = new byte[8192];
                        while (in.read(buffer) > 0) {
                            // the movie is read through, not decoded
                        }
                        entity = new SVGAVideoEntity();
                    } catch (Exception ignored) {
                    }
                }
                final SVGAVideoEntity result = entity;
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (result != null) {
                            callback.onComplete(result);
                        } else {
                            callback.onError();
                        }
                    }
                });
            }
        });
    }
}
