/*
 * A screenless launcher for the Flutter AI module. It takes a prepared argument string from the
 * "entryArguments" extra. Failing that, it builds one from an "entryPoint" extra through
 * createEntryArguments. It hands the string to EnginBinding together with itself and finishes at
 * once.
 */
package com.evrovo.flutter.aiModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.evrovo.flutter.EnginBinding;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;

import java.util.Map;

import org.json.JSONObject;

public class FlutterAiEntryActivity extends Activity {

    public static Intent newIntent(Context context, String entryArguments) {
        Intent intent = new Intent(context, FlutterAiEntryActivity.class);
        intent.putExtra("entryArguments",entryArguments);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String arguments = getIntent().getStringExtra("entryArguments");
        // "entryArguments" takes precedence; "entryPoint" is read only when it is missing or
        // empty. If both are empty, arguments stays empty and is passed on as is.
        if(TextUtils.isEmpty(arguments)) {
            String entryPoint = getIntent().getStringExtra("entryPoint");
            if(!TextUtils.isEmpty(entryPoint)) {
                arguments = createEntryArguments(entryPoint, null);
            }
        }
        new EnginBinding(this, arguments);
        finish();
    }

    /**
     * Copies params into a JSON object and adds entryPage, which overwrites any entryPage key
     * already in params. For example, entryPoint "home" with null params yields
     * {"entryPage":"home"}.
     */
    public static String createEntryArguments(String entryPoint, Map<String, String> params) {
        JSONObject entryArguments = null;
        if(params != null) {
            entryArguments = new JSONObject(params);
        } else {
            entryArguments = new JSONObject();
        }
        try{
            entryArguments.put("entryPage", entryPoint);
        } catch (Throwable e) {
            LogUtils.e(e);
        }
        return TextTools.toString(entryArguments);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }
}
