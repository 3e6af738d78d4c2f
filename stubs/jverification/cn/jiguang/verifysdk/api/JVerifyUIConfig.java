// Stands in for JVerification (cn.jiguang.verifysdk.api): the look of the authorisation page. The
// stand-in shows no page, so the builder only keeps what it is given.
package cn.jiguang.verifysdk.api;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class JVerifyUIConfig {
    final Bundle values;
    final List<View> customViews;

    private JVerifyUIConfig(Builder builder) {
        values = new Bundle(builder.values);
        customViews = new ArrayList<>(builder.customViews);
    }

    public static class Builder {
        private final Bundle values = new Bundle();
        private final List<View> customViews = new ArrayList<>();

        public Builder setSloganTextColor(int color) { values.putInt("sloganTextColor", color); return this; }
        public Builder setSloganTextSize(int size) { values.putInt("sloganTextSize", size); return this; }
        public Builder setSloganOffsetY(int y) { values.putInt("sloganOffsetY", y); return this; }
        public Builder setLogoOffsetY(int y) { values.putInt("logoOffsetY", y); return this; }
        public Builder setLogoHidden(boolean hidden) { values.putBoolean("logoHidden", hidden); return this; }
        public Builder setNavTransparent(boolean transparent) { values.putBoolean("navTransparent", transparent); return this; }
        public Builder setNavReturnImgPath(String path) { values.putString("navReturnImgPath", path); return this; }
        public Builder setNumberColor(int color) { values.putInt("numberColor", color); return this; }
        public Builder setNumberSize(Number size) { values.putInt("numberSize", size.intValue()); return this; }
        public Builder setNumFieldOffsetY(int y) { values.putInt("numFieldOffsetY", y); return this; }
        public Builder setLogBtnImgPath(String path) { values.putString("logBtnImgPath", path); return this; }
        public Builder setLogBtnTextColor(int color) { values.putInt("logBtnTextColor", color); return this; }
        public Builder setLogBtnText(String text) { values.putString("logBtnText", text); return this; }
        public Builder setLogBtnTextSize(int size) { values.putInt("logBtnTextSize", size); return this; }
        public Builder setLogBtnWidth(int width) { values.putInt("logBtnWidth", width); return this; }
        public Builder setLogBtnHeight(int height) { values.putInt("logBtnHeight", height); return this; }
        public Builder setAppPrivacyColor(int baseColor, int color) { values.putIntArray("appPrivacyColor", new int[]{baseColor, color}); return this; }
        public Builder setAppPrivacyOne(String name, String url) { values.putStringArray("appPrivacyOne", new String[]{name, url}); return this; }
        public Builder setAppPrivacyTwo(String name, String url) { values.putStringArray("appPrivacyTwo", new String[]{name, url}); return this; }
        public Builder setPrivacyText(String begin, String end) { values.putStringArray("privacyText", new String[]{begin, end}); return this; }
        public Builder setPrivacyNavColor(int color) { values.putInt("privacyNavColor", color); return this; }
        /**
         * The view only joins the custom-view list here, whereas in JVerification it becomes the
         * return button in the title bar of the page that shows the privacy terms.
         */
        public Builder setPrivacyNavReturnBtn(View view) { customViews.add(view); return this; }
        public Builder setPrivacyTextSize(int size) { values.putInt("privacyTextSize", size); return this; }
        public Builder setPrivacyTextWidth(int width) { values.putInt("privacyTextWidth", width); return this; }

        /**
         * finishFlag is ignored here, whereas in JVerification it decides whether a click on the
         * custom view also closes the authorisation page.
         */
        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            if (view != null) {
                customViews.add(view);
                if (callback != null) {
                    view.setOnClickListener(v -> callback.onClicked(v.getContext(), v));
                }
            }
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
