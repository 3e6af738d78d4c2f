// Stands in for the SingSound evaluation SDK (com.xs.SingEngine): see BaseSingEngine.
package com.xs;

import android.content.Context;

public class SingEngine extends BaseSingEngine {
    private SingEngine(Context context) {
        super(context);
    }

    public static SingEngine newInstance(Context context) {
        return new SingEngine(context);
    }
}
