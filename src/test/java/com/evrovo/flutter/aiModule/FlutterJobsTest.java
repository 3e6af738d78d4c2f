/*
 * Follows the English corner entry from OpenModuleUtil through a pass-through activity, which
 * finishes at once and starts the Flutter screen. The test then calls the shared method-call
 * handler as Dart would. Its answer to getAppConfig must be JSON carrying the signed-in user's
 * token and id.
 */
package com.evrovo.flutter.aiModule;

import android.app.Activity;
import android.content.Intent;

import com.evrovo.flutter.FlutterMethodCallHandler;
import com.evrovo.flutter.MFlutterActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.OpenModuleUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The Flutter host: a Flutter module opens the cached engine's screen, whose channel gives Dart the user. */
public class FlutterJobsTest extends JobTest {

    @Test
    public void englishCornerOpensTheFlutterScreenThatGivesDartTheUser() throws Exception {
        signIn(1);
        // A bare Robolectric activity is enough as the launching context; the started intent is
        // read back rather than launched.
        OpenModuleUtil.openYingYuJiao(Robolectric.setupActivity(Activity.class));
        Intent entry = nextStarted();
        assertEquals(FlutterAiEntryActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("enCornerPage", new JSONObject(entry.getStringExtra("entryArguments")).getString("entryPage"));

        FlutterAiEntryActivity pass = open(FlutterAiEntryActivity.class, entry);
        assertTrue(pass.isFinishing());
        Intent flutter = nextStarted();
        assertEquals(MFlutterActivity.class.getName(), flutter.getComponent().getClassName());
        open(MFlutterActivity.class, flutter);

        // What the Dart side asks first on the flutter_module_plugin channel.
        AtomicReference<Object> config = new AtomicReference<>();
        // Each of the three outcomes stores something: success its result, error its message,
        // notImplemented a marker. So any reply ends the wait below, and a failure shows up as a
        // parse or equality error rather than a timeout.
        FlutterMethodCallHandler.getInstance().onMethodCall(new MethodCall("getAppConfig", null), new MethodChannel.Result() {
            public void success(Object result) { config.set(result); }
            public void error(String code, String message, Object details) { config.set(message); }
            public void notImplemented() { config.set("notImplemented"); }
        });
        assertTrue(waitFor(() -> config.get() != null, 5000));
        JSONObject answer = new JSONObject(String.valueOf(config.get()));
        assertEquals(GloableParams.getToken(), answer.getString("token"));
        assertEquals(GloableParams.getCurrUserId(), answer.getString("userId"));
    }
}
