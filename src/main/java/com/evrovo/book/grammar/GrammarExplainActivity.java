/*
 * Shows the second-level grammar items under one first-level category as a horizontal list, and
 * for the selected item a title, a position counter, an optional video and HTML details in a
 * WebView. initData asks GrammarViewModel for the items by firstId, so it depends on initView
 * having read the extras first. The list observer builds the adapter and calls showDetails, which
 * stores the selected bean in a field that the JavaScript bridge and the question observer read
 * later. The exercise button asks the view model for questions, and the question observer opens
 * GrammarQuestionActivity. A local broadcast re-runs the item query, and onDestroy writes one
 * study event covering the activity's lifetime.
 */
package com.evrovo.book.grammar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.grammar.adapter.GrammarExplainAdapter;
import com.evrovo.book.grammar.bean.GrammarSecQuestionBean;
import com.evrovo.book.grammar.model.GrammarViewModel;
import com.evrovo.framework.app.BaseApp;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.media.videoplayer.MyVideoPlayer;
import com.evrovo.framework.media.videoplayer.TxVideoPlayerController;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.CustomizeWebView;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;

import me.jessyan.autosize.internal.CancelAdapt;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 语法一点通 - 某个一级分类下的所有详情
 */
public class GrammarExplainActivity extends BaseActivity implements CancelAdapt {

    /**
     * Read from the intent extras in initView; firstId keys both the item query and the study
     * event, and grammarColumnId is passed along with the category record and to the question
     * screen.
     */
    private String title;
    private String firstId;
    private String grammarColumnId;

    private MRecyclerView mRecyclerView;
    private CustomizeWebView mWebView;
    private MyVideoPlayer myVideoPlayer;

    private GrammarViewModel grammarViewModel;
    /**
     * Index of the shown item; it is kept across reloads, so a refresh triggered by the broadcast
     * shows the same index again.
     */
    private int currentPosition = 0;
    /**
     * The item currently shown, or null until the first showDetails call; getTextContent and the
     * question observer both read it.
     */
    private GrammarSecQuestionBean grammarSecQuestionBean;

    /**
     * The extra keys must match the ones initView reads.
     */
    public static Intent newIntent(Context context, String title, String firstId, String grammarColumnId) {
        Intent intent = new Intent(context, GrammarExplainActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("firstId", firstId);
        intent.putExtra("grammarColumnId", grammarColumnId);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.grammar_explain_activity;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Non-teacher, non-VIP users get the error-book menu; returning true lets the menu be
        // shown either way.
        if (!Common.isTeacherOrVip()) {
            getMenuInflater().inflate(R.menu.menu_error_book, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item) {
            //错题本
            SerializableMap serializableMap = new SerializableMap();
            // The current user and a fixed subject are wrapped in a SerializableMap so they can
            // travel to the web page opener.
            HashMap<String, String> parames = new HashMap<>(2);
            parames.put("userId", GloableParams.getCurrUserId());
            parames.put("subject", "english");
            serializableMap.setMap(parames);
            BroadcastUtils.openWebActivity(this, "错题本", "44", false, true, serializableMap, "", "");
        }
        return super.onOptionsItemSelected(item);
    }

    private long eventStartTime;

    @Override
    protected void initView() {
        //统计
        eventStartTime = Calendar.getInstance().getTimeInMillis();
        title = getIntent().getStringExtra("title");
        firstId = getIntent().getStringExtra("firstId");
        grammarColumnId = getIntent().getStringExtra("grammarColumnId");
        setToolBarTitle(title);

        this.mRecyclerView = this.getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        myVideoPlayer = (MyVideoPlayer) $(R.id.video_player);
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        myVideoPlayer.setVideoPlayerListener(onVideoPlayerListener);
        myVideoPlayer.setPlayerType(222);
        myVideoPlayer.setController(controller);
        controller.setShowBack(false);
        controller.setSeekEnable(true);

        // Defaults to true, so the guide shows on first launch; showGuide writes false right away,
        // so it appears only once.
        boolean show = Utils.getBooleanValue(BaseApp.getInstance(), "grammar_explain_guide_bg", true);
        if (show) {
            //显示引导蒙层
            showGuide();
        }

        mWebView = findViewById(R.id.webview);
        // Returning true consumes the long press, so the WebView's own long-press handling never
        // runs.
        mWebView.setOnLongClickListener(v -> {
            return true;
        });
        setWebView();
    }

    /**
     * 配置详情WebView
     */
    private void setWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setTextZoom(120);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(false);
        // Together with LOAD_NO_CACHE, each new activity starts with no cached pages, history or
        // form data.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.clearFormData();
        // Exposes this activity's @JavascriptInterface methods, here getTextContent, to page
        // scripts under the name yybJsInterface.
        mWebView.addJavascriptInterface(this, "yybJsInterface");
        mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        webSettings.setDefaultTextEncodingName("UTF-8");//编码
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL stops the WebView from navigating by itself; only
                // whitelisted URLs are loaded into this view, and any other link is silently
                // dropped.
                if (GloableParams.isWebViewWhiteListUrl(url)) {
                    view.loadUrl(url);
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                // Alerts are confirmed at once with no dialog, and returning true tells the
                // WebView the alert was handled.
                result.confirm();
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {

            }
        });
    }


    /**
     * Runs on a WebView background thread, not the UI thread; it returns the shown item's details,
     * or null if no item has been shown yet.
     */
    @JavascriptInterface
    public String getTextContent() {
        if (grammarSecQuestionBean != null) {
            return grammarSecQuestionBean.getDetails();
        }
        return null;
    }

    public void showGuide() {
        Utils.putBooleanValue(BaseApp.getInstance(), "grammar_explain_guide_bg", false);
        View flContainer = $(R.id.fl_container);
        flContainer.setVisibility(View.VISIBLE);
        // A tap anywhere on the overlay hides it.
        flContainer.setOnClickListener(v -> {
            flContainer.setVisibility(View.GONE);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver is null if initData never ran.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }

        if (myVideoPlayer != null) {
            myVideoPlayer.pause();
            myVideoPlayer.release();
        }
        // Called after the player is released; the event's end time is taken at this moment.
        addStudyEvent();
    }

    private void addStudyEvent() {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setCatalog("11");
        kvBean.setCatalogId("803");
        kvBean.setCatalogName("语法一点通");
        kvBean.setColumnName("小升初");//栏目名称
        kvBean.setSubject("english");
        kvBean.setContent(title);
        kvBean.setContentId(firstId);
        kvBean.setAction("1");
        kvBean.setcType("0");
        kvBean.setEn("study"); //学习行为
        kvBean.setEnTime(eventStartTime + ""); //事件开始时间
        if (GloableParams.getBookInfoItem() != null) {
            kvBean.setBookVersion(GloableParams.getBookInfoItem().getVersion());
            kvBean.setGrade(GloableParams.getBookInfoItem().getGrade());
            kvBean.setFascicule(GloableParams.getBookInfoItem().getFascicule());
        }
        try {
            kvBean.setBeginTime(Utils.longToString(eventStartTime, "yyyy-MM-dd HH:mm:ss")); //开始日期
            long eventEndTime = Calendar.getInstance().getTimeInMillis();
            kvBean.setEndTime(Utils.longToString(eventEndTime, "yyyy-MM-dd HH:mm:ss")); //结束日期
            // Duration in whole seconds, truncated: a start at 1,000 ms and an end at 62,500 ms
            // gives 61,500 / 1000 = 61.
            int time = (int) ((eventEndTime - eventStartTime) / 1000);
            kvBean.setStudyTime(time + ""); //学习时长
            String action = JSON.toJSONString(kvBean);
            // Saving sits inside the try block, so if date formatting throws ParseException, no
            // event is saved.
            Utils.saveActionData(action);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        // The ViewModel is scoped to this activity, so the observers added next see its LiveData.
        grammarViewModel = new ViewModelProvider(this).get(GrammarViewModel.class);
        grammarViewModel.selectsecondandquestion(firstId);
        addDataObserve();

        IntentFilter intentFilter = new IntentFilter("com.evrovo.yyb.grammar.submit.success");
        // A successful submit broadcast re-runs the same query; the list observer then rebuilds
        // the adapter and shows currentPosition again.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                grammarViewModel.selectsecondandquestion(firstId);
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    private BroadcastReceiver receiver;

    private void addDataObserve() {
        grammarViewModel.getUC().getIsLoading().observe(this, this::isShowLoading);
        grammarViewModel.getSecondQuestionLiveData().observe(this, secondBeans -> {
            // On a null or empty list, only a toast appears and the previous adapter and details
            // stay on screen.
            if (secondBeans == null || secondBeans.size() == 0) {
                showToast("数据不存在！");
                return;
            }

            // With 5 items and currentPosition 2, the third item is marked selected and the
            // counter reads "3/5".
            secondBeans.get(currentPosition).setSelect(true);
            GrammarExplainAdapter adapter = new GrammarExplainAdapter(this, secondBeans);
            adapter.setOnItemClickListener((view, positon) -> {

                // Playback of the old item is paused before switching.
                if (myVideoPlayer != null && myVideoPlayer.isVideoPlayer()) {
                    myVideoPlayer.pause();
                }

                // Exactly one item, the tapped one, stays selected; a full refresh redraws the old
                // and the new selection.
                for (int i = 0; i < secondBeans.size(); i++) {
                    secondBeans.get(i).setSelect(i == positon);
                }
                adapter.notifyDataSetChanged();

                showDetails(adapter.getItem(positon), (positon + 1) + "/" + secondBeans.size(), positon);
            });
            mRecyclerView.setAdapter(adapter);
            showDetails(secondBeans.get(currentPosition), (currentPosition + 1) + "/" + secondBeans.size(), currentPosition);
        });

        grammarViewModel.getQuestionbysecondLiveData().observe(this, questionBeans -> {
            // Questions open the practice screen only once an item has been shown, using that
            // item's ids and name.
            if (GrammarExplainActivity.this.grammarSecQuestionBean == null) return;
            startActivity(GrammarQuestionActivity.newIntent(GrammarExplainActivity.this, grammarSecQuestionBean.getGrammarCategoryFirstId(), grammarSecQuestionBean.getId(), grammarColumnId, questionBeans, grammarSecQuestionBean.getName()));
        });
    }

    private void showDetails(GrammarSecQuestionBean grammarSecQuestionBean, String text, int position) {
        GrammarExplainActivity.this.grammarSecQuestionBean = grammarSecQuestionBean;
        this.currentPosition = position;
        //记录分类学习记录
        grammarViewModel.insertcategoryrecord(grammarSecQuestionBean.getGrammarCategoryFirstId(), this.grammarSecQuestionBean.getId(), grammarColumnId);
        getTextView(R.id.tv_title).setText(this.grammarSecQuestionBean.getRemarks());
        getTextView(R.id.tv_sort).setText(text);
        String videoPath = this.grammarSecQuestionBean.getVideoPath();
        // The player is shown and set up only for a non-empty video path; otherwise it is hidden.
        if (!TextUtils.isEmpty(videoPath)) {
            myVideoPlayer.setVisibility(View.VISIBLE);
            myVideoPlayer.setUp(videoPath, null, "");
        } else {
            myVideoPlayer.setVisibility(View.GONE);
        }

        // With empty details, nothing is loaded and the WebView keeps whatever it showed before.
        if (this.grammarSecQuestionBean != null && !TextUtils.isEmpty(this.grammarSecQuestionBean.getDetails())) {
            String content = this.grammarSecQuestionBean.getDetails();
            mWebView.loadHtmlData(content);
        }

        // The practice block appears only when the item has at least one consolidation question.
        getLinearLayout(R.id.ll_container).setVisibility((this.grammarSecQuestionBean.getConsolidateNum() > 0) ? View.VISIBLE : View.GONE);
        // The listener is replaced on each call, and it reads the field at click time, so it
        // always uses the item shown when the button is clicked.
        getTextView(R.id.tv_exercise).setOnClickListener(v -> {
            saveUserClick("语法讲解页", "101019", "分类巩固练习按钮", "102026");
            grammarViewModel.selectquestionbysecond(this.grammarSecQuestionBean.getId());
        });
        getImageView(R.id.iv_complete).setVisibility(("1".equals(this.grammarSecQuestionBean.getIsSpecialFlag())) ? View.VISIBLE : View.GONE);

        // A consolidateNum of 10 fills the format as "每次随机抽取10题".
        getTextView(R.id.tv_question_total).setText(String.format("每次随机抽取%s题", this.grammarSecQuestionBean.getConsolidateNum()));
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only if the video is playing, so playback stops when the screen leaves the
        // foreground.
        if (myVideoPlayer != null && myVideoPlayer.isVideoPlayer()) {
            myVideoPlayer.pause();
        }
    }

    private final MyVideoPlayer.OnVideoPlayerListener onVideoPlayerListener = new MyVideoPlayer.OnVideoPlayerListener() {

        @Override
        public void onPlayStateChanged(int playState) {
            // States 1 and 3 keep the screen on, and 4 and 7 clear the flag; any other state
            // leaves it as it was.
            switch (playState) {
                case 1:
                case 3:
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
                case 4:
                case 7:
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    break;
            }
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {

        }
    };

    /**
     * 保存统计点击事件
     *
     * @param catalogName 目录名称
     * @param catalogId   目录ID
     * @param content     内容名称
     * @param contentId   内容ID
     */
    private void saveUserClick(String catalogName, String catalogId, String content, String contentId) {
        // Builds a button-click event under a fixed column name and id, stamps it with the current
        // time in milliseconds, then serializes it with fastjson for saveActionData.
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setColumnName("小升初语法一点通");
        kvBean.setColumnId("10042");
        kvBean.setCatalogName(catalogName);
        kvBean.setCatalogId(catalogId);
        kvBean.setContent(content);
        kvBean.setContentId(contentId);
        kvBean.setSubject("english");
        kvBean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        //按钮点击行为
        kvBean.setEn("button");
        String action = JSON.toJSONString(kvBean);
        Utils.saveActionData(action);
    }
}
