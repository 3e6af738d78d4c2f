/*
 * Runs a role-play lesson, with the lesson video on top and, below it, the captions the choices
 * screen already parsed. Its data comes from intent extras and from the static
 * RoleTalkChoicesActivity.instance, so that screen must still exist or this one finishes at once.
 * A tap on a row goes to onLineClick. The chosen role's lines are recorded and scored through
 * SpeechManager, whose onResult writes the score into recordingRow. Any other line plays its own
 * span of the video until a Handler pauses it.
 */
package com.galveren.ienglish.speech.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.dn.BookService;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.flippedjxb.utils.SDKAppManager;
import com.galveren.ienglish.speech.model.CaptionLine;
import com.galveren.ienglish.speech.model.ModuleInfo;
import com.galveren.ienglish.speech.util.SpeechManager;
import com.galveren.ienglish.speech.util.SpeechOverlay;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 扮角色：上面是这一课的视频（单元目录/c32("data/单元/mp4/课")），下面是选角色界面解析好的字幕。
 * 选的角色（rolePosition，-1 为全部角色）的台词由用户读：点它录音评测，显示得分；别的台词点了放视频里那一段
 */
public class RoleTalkActivity extends Activity implements SpeechManager.Callback {

    private VideoView videoView;
    private LinearLayout linesLayout;
    /**
     * Posts the pause that ends a clip; it is cleared before each new clip and in onDestroy.
     */
    private final Handler handler = new Handler();
    private List<CaptionLine> lines = new ArrayList<CaptionLine>();
    /**
     * Null means all roles, so every line counts as the user's.
     */
    private String roleName;
    private String bookId;
    private ModuleInfo moduleInfo;
    private TextView recordingRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKAppManager.getManager().addActivity(this);
        RoleTalkChoicesActivity choices = RoleTalkChoicesActivity.instance;
        List<ModuleInfo> moduleList = (List<ModuleInfo>) getIntent().getSerializableExtra("mainList");
        int position = getIntent().getIntExtra("position", -1);
        int rolePosition = getIntent().getIntExtra("rolePosition", -1);
        bookId = getIntent().getStringExtra("bookID");
        // Finishes at once when the choices screen is gone or the lesson index is out of range,
        // for example position -1 when the extra is missing.
        if (choices == null || moduleList == null || position < 0 || position >= moduleList.size()) {
            finish();
            return;
        }
        moduleInfo = moduleList.get(position);
        lines = choices.roleData.getCaptionLines();
        // A rolePosition of -1, or one past the end of roleNames, leaves roleName null, which
        // isMine treats as all roles.
        roleName = rolePosition >= 0 && rolePosition < choices.roleNames.size() ? choices.roleNames.get(rolePosition) : null;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        videoView = new VideoView(this);
        root.addView(videoView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                FlippedjxbUtils.dip2px(this, 200)));
        ScrollView scrollView = new ScrollView(this);
        linesLayout = new LinearLayout(this);
        linesLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(linesLayout);
        root.addView(scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        SpeechOverlay.attach(this, (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content));

        BookService service = SDKClient.getService(BookService.class);
        // The video path is the book path plus a module directory plus a file name, both made by
        // BookService methods; if the file is absent, the player gets no source.
        String video = service.getBookPath(bookId) + service.c16(moduleInfo.getModuleName()) + File.separator
                + service.c32("data/" + moduleInfo.getModuleName() + "/mp4/" + moduleInfo.getVoiceName());
        if (new File(video).exists()) {
            videoView.setVideoPath(video);
        }
        for (int i = 0; i < lines.size(); i++) {
            CaptionLine line = lines.get(i);
            TextView row = new TextView(this);
            int padding = FlippedjxbUtils.dip2px(this, 12);
            row.setPadding(padding, padding, padding, padding);
            // Each row reads "role: content" with the translation on a second line; the role
            // prefix is dropped when the line has no role name.
            row.setText((TextUtils.isEmpty(line.getRoleName()) ? "" : line.getRoleName() + ": ") + line.getContent()
                    + "\n" + line.getTranslation());
            row.setTextColor(isMine(line) ? Color.parseColor("#2DBE60") : Color.GRAY);
            // Row i is both caption i and child i of linesLayout, and onLineClick relies on that.
            row.setOnClickListener(new LineClickListener(this, i));
            linesLayout.addView(row);
        }
    }

    private boolean isMine(CaptionLine line) {
        return roleName == null || roleName.equals(line.getRoleName());
    }

    /**
     * 点一行：自己的台词录音评测（正在录时结束录音），别人的台词放视频里那一段
     */
    final void onLineClick(int index) {
        SpeechManager manager = SpeechManager.getInstance(this);
        // A tap during recording only stops it, whichever row was tapped.
        if (manager.isRecording()) {
            manager.stop();
            return;
        }
        CaptionLine line = lines.get(index);
        if (isMine(line)) {
            // Remembered so onResult knows which row to mark.
            recordingRow = (TextView) linesLayout.getChildAt(index);
            // Each line records to its own file under files/talk/bookId, named through c16 from
            // module, voice and line index.
            manager.start(getFilesDir() + "/talk/" + bookId + "/"
                    + SDKClient.getService(BookService.class).c16(moduleInfo.getModuleName() + moduleInfo.getVoiceName() + index) + ".pcm", this);
        } else {
            // Drops any pending pause from an earlier clip so it cannot cut this one short.
            handler.removeCallbacksAndMessages(null);
            // Caption times are used as milliseconds, both for seekTo and for the delay below.
            videoView.seekTo((int) line.getStartTime());
            videoView.start();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    videoView.pause();
                }
            }, Math.max(0, line.getEndTime() - line.getStartTime()));
        }
    }

    @Override
    public void onResult(int score, String recordPath) {
        if (recordingRow != null) {
            CharSequence text = recordingRow.getText();
            // Any earlier score is cut at the four-space separator, so a new score replaces it:
            // "Hi\nHello    80分" becomes "Hi\nHello    95分".
            int end = text.toString().indexOf("    ");
            recordingRow.setText((end < 0 ? text : text.subSequence(0, end)) + "    " + score + "分");
        }
    }

    @Override
    public void onError(String message) {
        FlippedjxbUtils.showToast(this, message, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKAppManager.getManager().removeActivity(this);
        // Removes pending pauses so none runs against the destroyed VideoView, then releases the
        // shared SpeechManager.
        handler.removeCallbacksAndMessages(null);
        SpeechManager.getInstance(this).release();
    }
}
