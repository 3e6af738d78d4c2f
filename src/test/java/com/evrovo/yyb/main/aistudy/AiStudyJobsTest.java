package com.evrovo.yyb.main.aistudy;

import android.Manifest;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.evrovo.flutter.FlutterMethodCallHandler;
import com.evrovo.flutter.MFlutterActivity;
import com.evrovo.flutter.aiModule.FlutterAiEntryActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.clazz.student.aiteacher.AiTeacherMainActivity;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * AI study: MainActivity's tab 4 for a user whose aibanxue switch the server turned on (the tab hosted as
 * JobTest.hostTab does; MainActivity closes at its signature check); the day's coins, its entries, and a realtime
 * dialogue started by its chat page over the RTC stand-in, which the tab's statistics then count.
 */
public class AiStudyJobsTest extends JobTest {

    @Test
    public void aUserWithTheSwitchOnGetsTheTabItsCoinsAndARealtimeDialogue() throws Exception {
        String phone = signIn(1);
        assertFalse("off as the server's data says", switchOn());
        server.setModuleSwitch(phone, "aibanxue", true);
        assertTrue(switchOn());
        // after a restart the switch is read back from what the sign-in stored
        java.lang.reflect.Field kept = AppManager.class.getDeclaredField("mModuleEnableSwitchMap");
        kept.setAccessible(true);
        kept.set(AppManager.getInstance(), null);
        assertTrue("read back after a restart", AppManager.getInstance().isModuleEnable("aibanxue"));

        FragmentActivity host = hostTab(AiStudyFragment.newFragment());
        assertTrue(texts(host), waitFor(() -> texts(host).contains("|10|") && texts(host).contains("AI学习工具|拍照批改、错题和作文|"), 20000));
        assertTrue(texts(host), waitFor(() -> texts(host).contains("0 次"), 5000));

        host.findViewById(R.id.ai_teacher_layout).performClick();
        assertEquals(AiTeacherMainActivity.class.getName(), nextStarted().getComponent().getClassName());
        host.findViewById(R.id.start_dialog_tv).performClick();
        Intent chat = nextStarted();
        assertEquals(FlutterAiEntryActivity.class.getName(), chat.getComponent().getClassName());
        open(FlutterAiEntryActivity.class, chat);
        Intent page = nextStarted();
        assertEquals(MFlutterActivity.class.getName(), page.getComponent().getClassName());
        open(MFlutterActivity.class, page);

        // the chat page's calls (no Dart VM on the host), once the user let it record: the engine for the user, then
        // the dialogue
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Map<String, Object> engine = new HashMap<>();
        engine.put("appKey", "page-key");
        engine.put("userId", GloableParams.getCurrUserId());
        engine.put("deviceId", "device-1");
        engine.put("appId", "ai-study");
        engine.put("workspaceId", "yyb");
        engine.put("address", server.url() + "multimodal/auth");
        call("initRtcEngine", engine);
        call("connectRTCVoice", new HashMap<>());
        assertTrue(waitFor(() -> "1".equals(call("getRtcConnectState", null)), 20000));
        // the page shows 我在听 once the dialogue has started; the user hangs up after that
        assertTrue(waitFor(() -> "我在听".equals(call("getRTCListeningState", null)), 20000));
        call("stopRtcConnect", null);

        FragmentActivity again = hostTab(AiStudyFragment.newFragment());
        assertTrue(texts(again), waitFor(() -> texts(again).contains("1 次"), 20000));
    }

    /** The server's aibanxue switch of the signed-in user, as the sign-in reads it. */
    private static boolean switchOn() throws InterruptedException {
        Object[] done = new Object[1];
        AppManager.getInstance().checkModuleEnableSwitch(new BaseHttpModelListener<Boolean>() {
            @Override
            public void setItem(Boolean item) {
                done[0] = item;
            }

            @Override
            public void setListData(List<Boolean> list, int page) {
            }

            @Override
            public void setMsg(String msg) {
            }

            @Override
            public void onError(HttpErrorItem error) {
                done[0] = error;
            }
        });
        assertTrue(waitFor(() -> done[0] != null, 10000));
        return AppManager.getInstance().isModuleEnable("aibanxue");
    }

    /** A method call of the Flutter page to the app; its answer (or null). */
    private static Object call(String method, Object arguments) {
        Object[] answer = new Object[1];
        FlutterMethodCallHandler.getInstance().onMethodCall(new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void error(String code, String message, Object details) {
                answer[0] = message;
            }

            @Override
            public void notImplemented() {
            }
        });
        return answer[0];
    }
}
