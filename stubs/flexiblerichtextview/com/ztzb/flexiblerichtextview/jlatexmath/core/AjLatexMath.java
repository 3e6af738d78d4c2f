// Stands in for the app's copy of jlatexmath-android (com.ztzb.flexiblerichtextview.jlatexmath,
// not served here). FlexibleRichTextView's stand-in draws no formula glyphs, so there is nothing to load.
package com.ztzb.flexiblerichtextview.jlatexmath.core;

import android.content.Context;

public class AjLatexMath {
    public static void init(Context context) {
    }
}
