/*
 * Builds the shared evaluation page. loadModule reads the book's speech catalog through decryptXml
 * and fills in the voice for the current unit. It then checks the unit is downloaded and reads its
 * sentence file into parallel lists of sentences and audio paths, one TextView row each. A tap
 * goes through onSentenceClick, which applies the free-unit-or-authorized rule and calls
 * startEvaluate, and SpeechManager answers through onResult or onError. evaluating carries the
 * tapped index from the tap to the answer. Missing or unreadable files are reported to the hosting
 * activity as a download prompt or an authorization check.
 */
package com.galveren.ienglish.speech.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.dn.BookService;
import com.galveren.flippedjxb.sdk.service.SDKService;
import com.galveren.flippedjxb.utils.FileUtil;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.ienglish.speech.activity.SpeechActivity;
import com.galveren.ienglish.speech.config.SpeechConfig;
import com.galveren.ienglish.speech.listener.SpeechControlListener;
import com.galveren.ienglish.speech.model.SpeechBestScoreItem;
import com.galveren.ienglish.speech.model.SpeechModuleInfo;
import com.galveren.ienglish.speech.util.SpeechManager;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import java.io.File;
import java.util.ArrayList;

/**
 * 语音评测页的共用部分：读书包里的评测目录（speech.xml：module 的 name、title、voice）和当前课的句子
 * （单元目录/c32("data/单元/speech/课.xml")：sentence 的 text、mp3），一句一行，点一句录音评测，记下最好成绩。
 * 目录或单元没下载时请界面提示下载；非免费单元未购买时请界面检查授权
 */
public class SpeechBaseFragment extends Fragment implements SpeechManager.Callback {

    /**
     * The only unit usable without authorization; it is compared with moduleName exactly.
     */
    static final String FREE_MODULE = "MODULE 1 - Unit 1";

    /**
     * Refilled from the catalog on each load; it keeps its old contents when the catalog file is
     * missing.
     */
    public ArrayList<SpeechModuleInfo> speechModuleInfoArrayList = new ArrayList<SpeechModuleInfo>();
    /**
     * Set from the hosting activity; onAttach throws ClassCastException if that activity does not
     * implement SpeechControlListener.
     */
    protected SpeechControlListener controlListener;
    protected String bookId;
    protected String moduleName;
    protected String voiceName;
    protected boolean originalSound = true;
    /**
     * sentences, audios and the children of listLayout are parallel: index i in each describes the
     * same sentence.
     */
    protected final ArrayList<SpeechBestScoreItem> sentences = new ArrayList<SpeechBestScoreItem>();
    protected final ArrayList<String> audios = new ArrayList<String>();
    protected final SpeechConfig speechConfig = new SpeechConfig();
    private LinearLayout listLayout;
    /**
     * Index of the sentence being evaluated, or -1 when none; onResult ignores results while it is
     * -1.
     */
    private int evaluating = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        controlListener = (SpeechControlListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        listLayout = new LinearLayout(getActivity());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(listLayout);
        return scrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Book, unit and voice come from the host's intent; an empty voice is filled from the
        // catalog during the load.
        bookId = getActivity().getIntent().getStringExtra("bookID");
        moduleName = getActivity().getIntent().getStringExtra("moduleName");
        voiceName = getActivity().getIntent().getStringExtra("voiceName");
        loadModule();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reread on every resume, so a newly saved pass score applies to rows drawn afterwards.
        speechConfig.setPassScore(getActivity().getSharedPreferences("ienglish_speech", Context.MODE_PRIVATE)
                .getInt("passScore", speechConfig.getPassScore()));
    }

    public void changeModule(String moduleName, String voiceName) {
        this.moduleName = moduleName;
        this.voiceName = voiceName;
        // Reloads everything; a null or empty voice is replaced by the catalog's voice for the
        // unit.
        loadModule();
    }

    public void setOriginalSound(boolean originalSound) {
        this.originalSound = originalSound;
    }

    /**
     * "stopActivity"：停下放音和录音（打开设置菜单前）
     */
    public void sendCommand(String command) {
        if ("stopActivity".equals(command)) {
            // Cleared first so that any result arriving after the cancel is ignored.
            evaluating = -1;
            SpeechManager.getInstance(getActivity()).cancel();
            com.galveren.flippedjxb.sdk.Help.MediaPlayerHelp.stop();
        }
    }

    private BookService bookService() {
        return SDKClient.getService(BookService.class);
    }

    final String getModuleDirectory() {
        // The trailing separator lets callers append a file name directly.
        return bookService().getBookPath(bookId) + bookService().c16(moduleName) + File.separator;
    }

    final void loadModule() {
        sentences.clear();
        audios.clear();
        // Cleared first, so each early return below leaves an empty page.
        listLayout.removeAllViews();
        String catalog = bookService().getBookPath(bookId) + bookService().c32("speech.xml");
        if (!new File(catalog).exists()) {
            // The flag is true only for a missing catalog; a missing or unreadable unit passes
            // false.
            controlListener.showDownloadPrompt(true);
            return;
        }
        speechModuleInfoArrayList.clear();
        try {
            Document document = DocumentHelper.parseText(bookService().decryptXml(FileUtil.readFile(catalog)));
            for (Element element : document.getRootElement().elements("module")) {
                SpeechModuleInfo info = new SpeechModuleInfo();
                info.setModuleName(element.attributeValue("name"));
                info.setTitle(element.attributeValue("title"));
                info.setVoiceName(element.attributeValue("voice"));
                speechModuleInfoArrayList.add(info);
                // Takes the catalog voice only when none was given; once set it is no longer
                // empty, so the first matching module wins.
                if (info.getModuleName().equals(moduleName) && TextUtils.isEmpty(voiceName)) {
                    voiceName = info.getVoiceName();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For a unit that is not downloaded, the free unit or an authorized user gets a download
        // prompt; anyone else gets an authorization check.
        if (!SDKClient.getService(SDKService.class).isModuleDownloaded(getActivity(), bookId, moduleName)) {
            if (FREE_MODULE.equals(moduleName) || SpeechActivity.authorized) {
                controlListener.showDownloadPrompt(false);
            } else {
                controlListener.checkAuthorization(true);
            }
            return;
        }
        // Sentence file: the unit directory plus a name made by c32 from
        // data/unit/speech/voice.xml.
        String file = getModuleDirectory() + bookService().c32("data/" + moduleName + "/speech/" + voiceName + ".xml");
        try {
            Document document = DocumentHelper.parseText(bookService().decryptXml(FileUtil.readFile(file)));
            for (Element element : document.getRootElement().elements("sentence")) {
                SpeechBestScoreItem item = new SpeechBestScoreItem();
                item.setText(element.attributeValue("text"));
                sentences.add(item);
                audios.add(getModuleDirectory() + bookService().c32("data/" + moduleName + "/speech/mp3/" + element.attributeValue("mp3")));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An unreadable sentence file is handled like an undownloaded unit, and both lists are
            // emptied so no half-read sentences stay.
            sentences.clear();
            audios.clear();
            if (FREE_MODULE.equals(moduleName) || SpeechActivity.authorized) {
                controlListener.showDownloadPrompt(false);
            } else {
                controlListener.checkAuthorization(true);
            }
            return;
        }
        for (int i = 0; i < sentences.size(); i++) {
            TextView row = new TextView(getActivity());
            int padding = FlippedjxbUtils.dip2px(getActivity(), 12);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new SentenceClickListener(this, i));
            listLayout.addView(row);
            // Runs after addView because showSentence looks the row up by child index.
            showSentence(i);
        }
        // Reached only after a complete load.
        onModuleLoaded();
    }

    final void showSentence(int index) {
        SpeechBestScoreItem item = sentences.get(index);
        TextView row = (TextView) listLayout.getChildAt(index);
        // With no recording the plain text shows in black; otherwise the best score is appended,
        // green at or above passScore and red below, so 59 with a pass mark of 60 is red.
        if (item.getRecordPath() == null) {
            row.setText(item.getText());
            row.setTextColor(Color.BLACK);
        } else {
            row.setText(item.getText() + "    " + item.getScore() + "分");
            row.setTextColor(item.getScore() >= speechConfig.getPassScore() ? Color.parseColor("#2DBE60") : Color.RED);
        }
    }

    /**
     * 点一句：正在录这句时结束录音；非免费单元未购买时请界面检查授权，否则开始评测
     */
    final void onSentenceClick(int index) {
        SpeechManager manager = SpeechManager.getInstance(getActivity());
        // A tap while recording only stops the recording, whichever row was tapped; evaluating
        // keeps the index of the row that started it.
        if (manager.isRecording()) {
            manager.stop();
            return;
        }
        // The free unit always passes; every other unit needs SpeechActivity.authorized.
        if (!FREE_MODULE.equals(moduleName) && !SpeechActivity.authorized) {
            controlListener.checkAuthorization(false);
            return;
        }
        // Set before starting, so the later result lands on this row.
        evaluating = index;
        startEvaluate(index);
    }

    /**
     * 开始录这句（GDFragment 先放原音）
     */
    void startEvaluate(int index) {
        record(index);
    }

    final void record(int index) {
        // Each sentence records to its own file under files/spch/bookId, named through c16 from
        // unit, voice and index.
        SpeechManager.getInstance(getActivity()).start(getActivity().getFilesDir() + "/spch/" + bookId + "/"
                + bookService().c16(moduleName + voiceName + index) + ".pcm", this);
    }

    @Override
    public void onResult(int score, String recordPath) {
        // Drops results that arrive with no evaluation pending or after the fragment is detached.
        if (evaluating < 0 || getActivity() == null) {
            return;
        }
        int index = evaluating;
        // Reset before updating, so a second callback for the same recording is ignored.
        evaluating = -1;
        SpeechBestScoreItem item = sentences.get(index);
        // 只留最好成绩（和它的录音）
        if (item.getRecordPath() == null || score >= item.getScore()) {
            // An equal score also replaces the stored recording: with a best of 80, a new 80 keeps
            // the newer file, while a 75 keeps the old one.
            item.setScore(score);
            item.setRecordPath(recordPath);
        }
        showSentence(index);
        // Subclass hook called after the row shows the new result.
        onEvaluated(index);
    }

    @Override
    public void onError(String message) {
        // Clears the pending index so a later stray result is not applied.
        evaluating = -1;
        if (getActivity() != null) {
            FlippedjxbUtils.showToast(getActivity(), message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Subclass hook called once the sentence rows exist; empty here.
     */
    void onModuleLoaded() {
    }

    /**
     * Subclass hook called after each scored result; empty here.
     */
    void onEvaluated(int index) {
    }
}
