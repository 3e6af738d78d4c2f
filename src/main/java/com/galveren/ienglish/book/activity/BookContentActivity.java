/*
 * Hosts the page-by-page reader for one book. onCreate reads the intent extras, resets the shared
 * static reader state and registers a local receiver for system messages. The content is built
 * later: when onUseModuleString receives a non-empty module map, afterUseModule runs initView and
 * then initDate. The pager, the bottom mode buttons and the SpeechRelative callbacks all read and
 * write the static state and speechReadConfig, while onMessage turns SDK codes into auth, purchase
 * and update dialogs. Most exits go through activityFinish and closeInfoBeforFinish, which save
 * the page and reading config before finishing; onDestroy then reports reading time and closes the
 * book.
 */
package com.galveren.ienglish.book.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galveren.flippedjxb.activity.DownloadByModuleActivity;
import com.galveren.flippedjxb.dialog.AlertDialog;
import com.galveren.flippedjxb.dialog.DownloadDialog;
import com.galveren.flippedjxb.dialog.LoadingDialog;
import com.galveren.flippedjxb.sdk.FlippedJxbRecordTime;
import com.galveren.flippedjxb.sdk.Help.FlippedConstans;
import com.galveren.flippedjxb.sdk.Help.MediaPlayerHelp;
import com.galveren.flippedjxb.sdk.Listener.ModuleListener;
import com.galveren.flippedjxb.sdk.Listener.PhoneAuthListener;
import com.galveren.flippedjxb.sdk.Listener.PhoneBingListener;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.data.BookInfoState;
import com.galveren.flippedjxb.sdk.data.PayState;
import com.galveren.flippedjxb.sdk.dn.BookService;
import com.galveren.flippedjxb.utils.ACache;
import com.galveren.flippedjxb.utils.FileUtil;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.flippedjxb.utils.NetUtils;
import com.galveren.ienglish.book.R;
import com.galveren.ienglish.book.adapter.BookContentAdapter;
import com.galveren.ienglish.book.bean.bookinfo.BookInfo;
import com.galveren.ienglish.book.bean.bookinfo.ModuleEntity;
import com.galveren.ienglish.book.config.SpeechReadConfig;
import com.galveren.ienglish.book.listener.UpdateListener;
import com.galveren.ienglish.book.pop.TopPopWindow;
import com.galveren.ienglish.book.type.SpeechReadMode;
import com.galveren.ienglish.book.utils.XmlParser;
import com.galveren.ienglish.book.utils.XmlUnits;
import com.galveren.ienglish.book.view.HackyViewPager;
import com.galveren.ienglish.book.view.MoveRelative;
import com.galveren.ienglish.book.view.MusicRelaitive;
import com.galveren.ienglish.book.view.SpeechChooseRelative;
import com.galveren.ienglish.book.view.SpeechRelative;
import com.galveren.ienglish.book.view.YuanWenRelaitive;
import com.yalantis.contextmenu.lib.ContextMenuDialogFragment;
import com.yalantis.contextmenu.lib.MenuObject;
import com.yalantis.contextmenu.lib.MenuParams;
import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 书本内容界面
 */
public class BookContentActivity extends FragmentActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, PhoneAuthListener, PhoneBingListener, SystemListener,UpdateListener,SpeechRelative.SpeechReadConfigListener, OnMenuItemClickListener{
    /**
     * Values for the type argument of downloadBookOrModule: MODULE opens a DownloadDialog for one
     * unit, and BOOK starts DownloadByModuleActivity for the whole book.
     */
    public static final int MODULE = 1;
    public static final int BOOK=0;

    private RelativeLayout headTopRelative;
    private Button btn_true,btn_false,update_bn;
    private TextView tv_page;
    private EditText et_page;
    private LinearLayout ll_page, ll_page0;
    private FrameLayout frameLayout;
    private HackyViewPager viewPager;
    private BookContentAdapter adpter;
    public static boolean isShowSun;
    /**
     * Set from the 8006 message in onMessage and checked by updateModuleInfo and the whole-book
     * menu item, which call checkAuth when it is false. It is static, so onCreate resets it along
     * with isShowSun.
     */
    public static boolean isAuth = false;
    /**
     * Current pager index, counting cover items. afterUseModule restores it from the saved
     * position, onPageSelected and the FLIPP step update it, and closeInfoBeforFinish saves it.
     */
    private int position;
    private String guide_sun;
    /**
     * Marks that the next 8006 result answers a checkAuth request; only then does onMessage show
     * the purchase prompt or toast, and it clears the flag as soon as that result arrives.
     */
    private boolean isCheckAuth;
    private ContextMenuDialogFragment mMenuDialogFragment;
    private FragmentManager fm;
    /**
     * Index of the last catalog row chosen; contentForFlipped highlights it each time it rebuilds
     * the catalog.
     */
    private int selectedPosition = 0;
    private LoadingDialog loadingDialog;
    private ProgressDialog progressDialog;


    /**
     * Module map from onUseModuleString, handed to the adapter in initDate; it is replaced only
     * when a non-empty map arrives.
     */
    private Map<String, String> userModuleMap = new HashMap<String, String>();

    //书本信息
    private String filePath;
    /**
     * afterUseModule builds these paths from the root path and c32 results, and initDate reads and
     * decrypts the book and units files from them.
     */
    private String bookInfoPath;
    private String unitsPath;
    private String moduleName;

    /**
     * Set to true only after super.onDestroy; after that, activityFinish and the receiver do
     * nothing.
     */
    private boolean isFinish=false;
    /**
     * activityFinish checks this before showing the running-download warning; no code here sets it
     * to false.
     */
    private boolean isNeedTips=true;
    private java.lang.Thread thread;

    //当前书本ID 设备信息 书本类型
    public static String type;
    private String bookID;
    /**
     * Serializable extra from the intent, passed on to logout, goLogin, closeBook and zf.
     */
    private Serializable ser;

    //书本和单元信息
    private List<ModuleEntity> moduleEntity_list;
    private BookInfo bookInfo;


    private ACache mAcache;

    //view与Adapter
    private MusicRelaitive recordMusic;
    private SpeechRelative speechRelaitive;
    private SpeechChooseRelative speechChooseRelative;
    /**
     * Repeat-reading settings shared statically. onCreate loads them from the cache key speech,
     * and closeInfoBeforFinish writes them back under the same key.
     */
    public static SpeechReadConfig speechReadConfig;
    private TopPopWindow top;
    private TopPopWindow.MyListAdapter myListAdapter;
    private ArrayList<String> mainList;
    private ArrayList<String> pageList;
    private ArrayList<String> hasUnitsList;
    /**
     * Static list filled from bookExt.xml in afterUseModule. It stays the empty list set in
     * onCreate when that file reads as empty or fails to parse.
     */
    public static List<String> musicPlay;
    /**
     * Current reading mode. Because it is static and shared, the mode buttons, onPageScrolled, the
     * catalog click handler and onClick all test the same value.
     */
    public static BookInfoState state;

    /**
     * Listener registered for this bookID in the service, or null; it is told about resume and
     * pause through weakReference.
     */
    private ModuleListener moduleListener;
    private WeakReference<Activity> weakReference;

    private ImageView speech_img;
    private ImageView fy_img;
    private ImageView ch_img;
    private ImageView yyzs_img;
    private TextView speech_text;
    private TextView fy_text;
    private TextView ch_text;
    private TextView yyzs_text;

    /**
     * Becomes true once the user drags the pager. SpeechControl clears it before its own page
     * changes, so onPageScrolled does not stop playback that speech mode started.
     */
    private boolean isUserScorll;
    private AlertDialog alertDialog;
    private YuanWenRelaitive yuanWenRelaitive;
    private RelativeLayout bookContentRelative;
    private MoveRelative moveRelative;
    /**
     * Menu entries from getMenuObjects; onMenuItemClick uses the list size to decide which index
     * means which item.
     */
    private List<MenuObject> menuObjectList;

    /**
     * 系统消息广播
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onCreate admits only this action, so the check matches
            // every intent delivered here.
            if(intent.getAction().equals("com.galveren.flippedjxb.SYSTEM_MESSAGE")){
                // isFinish is set after super.onDestroy, and the receiver is unregistered in
                // closeInfoBeforFinish or onDestroy. This check keeps a destroyed instance from
                // opening dialogs when the receiver is still registered.
                if(!isFinish) {
                    // A missing code extra is read as 8002, which shows the busy message.
                    int code=intent.getIntExtra("code",8002);
                    String msg="";
                    // Any open dialog is dismissed before the switch. A code other than 9001, 8001
                    // or 8002 therefore closes the current dialog and shows nothing, because msg
                    // stays empty.
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    switch (code) {
                        case 9001:
                            msg=getResources().getString(R.string.app_lost);
                            break;
                        case 8001:
                            msg="你的账号已在别的设备登录，如不是你本人操作，请更改密码！";
                            // For this code playback stops at once, before the user confirms.
                            MediaPlayerHelp.stop();
                            break;
                        case 8002:
                            msg="服务器繁忙，请返回重试";
                            break;
                    }
                    if(!TextUtils.isEmpty(msg)) {
                        // The dialog cannot be cancelled, so its OK button is the only way out,
                        // and that button forces an exit without the download warning.
                        alertDialog = new AlertDialog(BookContentActivity.this).builder().setMsg(msg)
                                .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        activityFinish(true);
                                        // Only for code 8001 is logout called after finishing, and
                                        // always with the ser extra received in onCreate.
                                        if (code == 8001) {
                                            SDKClient.getService(BookService.class).logout(BookContentActivity.this, ser);
                                        }
                                    }
                                });
                        alertDialog.show();
                    }
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set first so that initView, called later from afterUseModule, can find its
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ienglish_bookcontent);
        bookID = getIntent().getStringExtra("bookID");
        ser = getIntent().getSerializableExtra("ser");
        type = getIntent().getStringExtra("type");
        // An empty or missing type falls back to the string form of FULL.
        if(TextUtils.isEmpty(type)){
            type= FlippedConstans.OPENBOOK_TYPE.FULL.toString();
        }
        mAcache = ACache.get(this);
        // The two literals differ, so this test is false and reading always starts in
        // CONCATEREADE. The same test gates the layout changes in initView, a menu entry in
        // getMenuObjects and the update handling in onMessage.
        if("normal".equals("henan")){
            state=BookInfoState.NONE;
        }else{
            state = BookInfoState.CONCATEREADE;
        }
        // These statics keep values from any earlier instance, so they are reset on each creation.
        isShowSun = false;
        isAuth = false;
        musicPlay = new ArrayList<>();
        // The loading dialog stays up until onUseModuleString dismisses it.
        loadingDialog=new LoadingDialog(this);
        loadingDialog.show();

        //注册监听
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.galveren.flippedjxb.SYSTEM_MESSAGE");
        // Registered with LocalBroadcastManager, so only in-process broadcasts arrive. Either
        // closeInfoBeforFinish or onDestroy unregisters it, whichever runs first, and both null
        // the field.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
        isFinish=false;

        //初始化复读配置
        speechReadConfig= (SpeechReadConfig) mAcache.getAsObject("speech");
        // With no cached config, the defaults are a delay of zero and a read time of one.
        if(speechReadConfig==null) {
            speechReadConfig = new SpeechReadConfig();
            speechReadConfig.setSpeechReadDelay(0);
            speechReadConfig.setSpeechReadTime(1);
        }
        // Whether cached or new, the config always starts with mode UNNORMAL and single off, so a
        // session never reopens inside repeat mode.
        speechReadConfig.setMode(SpeechReadMode.UNNORMAL.value());
        speechReadConfig.setSingle(false);

        // b gets this activity as its listener argument. No views exist yet; afterUseModule runs
        // only when onUseModuleString is later called with a non-empty map.
        SDKClient.getService(BookService.class).b(this, bookID,this);
        // Starts the reading-time record that onDestroy reads back through
        // FlippedJxbRecordTime.onPause.
        FlippedJxbRecordTime.onResume();
        // moduleListener is handed this WeakReference rather than the activity itself.
        weakReference=new WeakReference<Activity>(this);
        // get returns null when no listener is registered for bookID; onResume and onPause check
        // for that.
        moduleListener=SDKClient.getService(BookService.class).getModuleListeners().get(bookID);
    }
    @Override
    protected void onDestroy() {
        // The elapsed time from onPause is broadcast with the bookID before anything else is torn
        // down.
        Intent intent = new Intent();
        intent.setAction("com.galveren.flippedjxb.SPEND_TIME");
        intent.putExtra("spendTime",FlippedJxbRecordTime.onPause());
        intent.putExtra("bookID",bookID);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        // closeBook runs on every destroy, including the one that follows finish in
        // closeInfoBeforFinish.
        SDKClient.getService(BookService.class).closeBook(this,bookID,ser);
        MediaPlayerHelp.stop();
        // closeInfoBeforFinish may already have unregistered and nulled the receiver; the null
        // check keeps it from being unregistered twice.
        if(receiver!=null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
        isFinish=true;
    }

    private void afterUseModule(){
        // The path is root + c32("bookDown") + separator + c32(bookID without its last two
        // characters) + separator; for an eight-character ID, the first six characters go to c32.
        // The path ends in a separator, so file names are appended directly.
        filePath = SDKClient.getService(BookService.class).getRootPath() + SDKClient.getService(BookService.class).c32("bookDown") + File.separator
                + SDKClient.getService(BookService.class).c32(bookID.substring(0, bookID.length() - 2)) + File.separator;
        bookInfoPath = filePath + SDKClient.getService(BookService.class).c32("book.xml");
        unitsPath = filePath + SDKClient.getService(BookService.class).c32("units.xml");
        // initView must run before initDate, because initDate sets the adapter on the pager that
        // initView finds and uses the fm that initContentMenu creates.
        initView();
        // position is restored before initDate so that setCurrentItem opens the saved page.
        position=SDKClient.getService(BookService.class).getSavedPosition(this,bookID);
        // bookExt.xml is optional: an empty read skips parsing, and a thrown parse error leaves
        // musicPlay as it was set in onCreate.
        String xml = FileUtil.readFile(filePath + SDKClient.getService(BookService.class).c32("bookExt.xml"));
        if(!TextUtils.isEmpty(xml)) {
            try {
                musicPlay = XmlParser.getBookExtXml(SDKClient.getService(BookService.class).decryptXml(xml));
            }catch (Exception e){

            }
        }
        initDate();
    }

    /**
     * 初始化书本信息
     */
    private void initDate() {

        // Both files are decrypted and then parsed. An exception from either, such as a missing or
        // damaged file, leaves the adapter unset and shows the redownload dialog instead.
        try {
            bookInfo = XmlParser.getBookXml(SDKClient.getService(BookService.class).decryptXml(FileUtil.readFile(bookInfoPath)));
            moduleEntity_list = XmlParser.getUnitXml(SDKClient.getService(BookService.class).decryptXml(FileUtil.readFile(unitsPath)));
        }catch (Exception e){
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = new AlertDialog(BookContentActivity.this).builder().setMsg("文件破损，可能是第三方软件误删造成，需要重新下载。确定重新下载本书吗？")
                    .setCancelable(false).setPositiveButton("重新下载", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DownloadDialog dialog = new DownloadDialog(BookContentActivity.this,
                                    R.style.dialog);
                            dialog.setBookID(bookID);
                            dialog.setDialogTitle("书本");
                            dialog.setListener(new DownloadDialog.OnDownloadListener() {
                                @Override
                                public void onSuccess() {
                                    // A successful redownload calls initDate again, so reading
                                    // retries on the fresh files; another failure shows this
                                    // dialog again.
                                    initDate();
                                }
                            });
                            dialog.show();
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Cancel forces an exit, because the book cannot be shown without
                            // these files.
                            activityFinish(true);
                        }
                    });
            alertDialog.show();
            return;
        }
        // bookID fills two constructor arguments. fm comes from initContentMenu, which initView
        // has already run.
        adpter = new BookContentAdapter(fm,moduleEntity_list,bookInfo, bookID, bookID,userModuleMap);
        viewPager.setAdapter(adpter);
        // setCurrentItem runs before the page listener is attached, so onPageSelected does not
        // fire for the restored page; initPageOfRightTop sets the page label instead.
        viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(this);
        initPageOfRightTop();
    }

    /**
     * 初始化UI和控件
     */
    private void initView() {
        //滑页
        frameLayout = (FrameLayout) getWindow().getDecorView().findViewById(android.R.id.content);
        viewPager = (HackyViewPager) findViewById(R.id.id_viewpager);
        ll_page = (LinearLayout) findViewById(R.id.ll_tiaozhuan_1);
        ll_page0 = (LinearLayout) findViewById(R.id.ll_tiaozhuan_0);
        tv_page = (TextView) findViewById(R.id.tv_page);
        et_page = (EditText) findViewById(R.id.et_page);
        btn_true = (Button) findViewById(R.id.btn_true);
        btn_false = (Button) findViewById(R.id.btn_false);
        update_bn=(Button)findViewById(R.id.update_bn);
        recordMusic=(MusicRelaitive)findViewById(R.id.listen_music);
        headTopRelative=(RelativeLayout)findViewById(R.id.head_top);
        speechRelaitive=(SpeechRelative)findViewById(R.id.speech_read);
        speechChooseRelative=(SpeechChooseRelative)findViewById(R.id.speech_choose);
        // Closing the chooser turns repeat mode off: it resets the speech view, sets mode UNNORMAL
        // and unlocks paging, which repeat mode locks.
        speechChooseRelative.setListener(new SpeechChooseRelative.OnClosedListener() {
            @Override
            public void onClose() {
                speechChooseRelative.setVisibility(View.GONE);
                speechRelaitive.speechInvalidate();
                speechReadConfig.setMode(SpeechReadMode.UNNORMAL.value());
                FlippedjxbUtils.showToast(BookContentActivity.this, "复读模式已关闭", Toast.LENGTH_SHORT);
                viewPager.setScrollble(true);
            }
        });
        // The debug logo and version views in the layout are always hidden.
        findViewById(R.id.debug_logo).setVisibility(View.GONE);
        findViewById(R.id.debug_version).setVisibility(View.GONE);

        //获取UI资源
        LinearLayout ll_speech = (LinearLayout) findViewById(R.id.speech_layout);
        LinearLayout ll_fy = (LinearLayout) findViewById(R.id.fy_layout);
        LinearLayout ll_ch = (LinearLayout) findViewById(R.id.ch_layout);
        LinearLayout ll_yy = (LinearLayout) findViewById(R.id.yyzs_layout);
        ll_fy.setOnClickListener(this);
        ll_ch.setOnClickListener(this);
        ll_speech.setOnClickListener(this);
        ll_yy.setOnClickListener(this);
        speechRelaitive.setListener(this);
        speechRelaitive.setUpdateListener(this);

        findViewById(R.id.fyyl_img).setOnClickListener(this);
        findViewById(R.id.back_shelf).setOnClickListener(this);
        findViewById(R.id.activity_bookcontent_more).setOnClickListener(this);
        update_bn.setOnClickListener(this);
        speech_img = (ImageView) findViewById(R.id.speech_img);
        fy_img = (ImageView) findViewById(R.id.fy_img);
        ch_img = (ImageView) findViewById(R.id.ch_img);
        yyzs_img = (ImageView) findViewById(R.id.yyzs_img);
        speech_text = (TextView) findViewById(R.id.speech_text);
        fy_text = (TextView) findViewById(R.id.fy_text);
        ch_text = (TextView) findViewById(R.id.ch_text);
        yyzs_text = (TextView) findViewById(R.id.yyzs_text);
        // The CONCATEREADE button starts selected, matching the state set in onCreate, and the top
        // bar stays hidden in that mode.
        speech_img.setSelected(true);
        speech_text.setSelected(true);
        headTopRelative.setVisibility(View.INVISIBLE);
        // Books whose ID contains 1l or 3l get no LANGUAGE button, so onClick never sees
        // yyzs_layout for them.
        if (bookID.contains("1l") || bookID.contains("3l")) {
            ll_yy.setVisibility(View.GONE);
        }
        guide_sun = mAcache.getAsString("guide_sun");
        // The guide appears until its last step writes guide_first to the cache, so it shows once
        // per cache rather than once per book.
        if (mAcache.getAsString("guide_first")==null) {
            showGuideFirst();
        }
        yuanWenRelaitive = (YuanWenRelaitive) findViewById(R.id.activity_ienglish_bookcontent_yuanwen);
        bookContentRelative = (RelativeLayout) findViewById(R.id.pic_ll);
        initContentMenu();
        // The MoveRelative is added in code to the page container at full width. It stays
        // invisible until SpeechControl or showTranslate shows a translation.
        moveRelative = new MoveRelative(this);
        RelativeLayout.LayoutParams layoutParams  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moveRelative.setLayoutParams(layoutParams);
        bookContentRelative.addView(moveRelative);
        moveRelative.setVisibility(View.INVISIBLE);
        // Never taken, for the same reason as in onCreate.
        if("normal".equals("henan")){
            findViewById(R.id.ll_content).setVisibility(View.GONE);
            speechRelaitive.setVisibility(View.GONE);
            headTopRelative.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 新手向导
     */
    private void showGuideFirst() {
        // The overlay fills the content frame and steps through three images, using its tag as a
        // step counter.
        final ImageView iv = new ImageView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        iv.setLayoutParams(lp);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setImageResource(R.drawable.ienglish_img_navigate7);
        iv.setTag("1");
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 1 switches to the second image and tag 2 to the third; the next tap removes
                // the overlay and records guide_first. A first-time user therefore taps three
                // times to dismiss it.
                if (v.getTag().equals("1")) {
                    ((ImageView) v).setImageResource(R.drawable.ienglish_img_navigate1);
                    v.setTag("2");
                } else if (v.getTag().equals("2")) {
                    ((ImageView) v).setImageResource(R.drawable.ienglish_img_navigate2);
                    v.setTag("3");
                } else {
                    frameLayout.removeView(iv);
                    mAcache.put("guide_first", "hasShow");
                }
            }
        });
        frameLayout.addView(iv);
    }


    /**
     * ViewPage滑动时,关闭连读播放
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // Playback stops only for user drags. onPageScrollStateChanged sets the flag, and
        // SpeechControl clears it before its own page turns.
        if (isUserScorll){
            // Continuous reading stops only when the mode is none of REPEAT, WILLREPEAT or
            // UNNORMAL and the music panel is hidden.
            if (state == BookInfoState.CONCATEREADE && speechReadConfig.getMode() != SpeechReadMode.REPEAT.value() && speechReadConfig.getMode() != SpeechReadMode.WILLREPEAT.value() && speechReadConfig.getMode() != SpeechReadMode.UNNORMAL.value() && recordMusic.getVisibility() != View.VISIBLE) {
                MediaPlayerHelp.stop();
                speechRelaitive.speechInvalidate();
                moveRelative.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A page change closes the page-number editor and shows the label again, and showPage then
        // updates the label.
        ll_page0.setVisibility(View.VISIBLE);
        ll_page.setVisibility(View.GONE);
        this.position = position;
        showPage();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // This runs on every scroll-state change, idle included, so the current fragment refreshes
        // as paging settles. The adapter is always set here, because initDate attaches this
        // listener only after creating it.
        adpter.getCurrentFragment().onRefresh();
        // Nothing here clears isUserScorll; only SpeechControl resets it.
        if (state == ViewPager.SCROLL_STATE_DRAGGING){
            isUserScorll=true;
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        // Every click hides the repeat chooser first, whichever button was pressed.
        speechChooseRelative.setVisibility(View.GONE);
        if (vId == R.id.speech_layout) {
            // Pressing the CONCATEREADE button while already in that mode does nothing.
            if (state==BookInfoState.CONCATEREADE){
                return;
            }
            // Switching to continuous reading closes the music panel if it is open.
            if(recordMusic.getVisibility()==View.VISIBLE) {
                recordMusic.setVisibility(View.GONE);
                recordMusic.dismiss();
            }
            speechRelaitive.setVisibility(View.VISIBLE);
            speechRelaitive.speechInvalidate();
            headTopRelative.setVisibility(View.INVISIBLE);
            clickStyle();
            speech_img.setSelected(true);
            speech_text.setSelected(true);
            state = BookInfoState.CONCATEREADE;
            // updateUi runs after state changes so the current fragment redraws for the new mode.
            adpter.getCurrentFragment().updateUi();
        }else if (vId == R.id.fy_layout){

                // The three non-speech modes share this sequence and differ only in the state set
                // and the button selected. Playback stops unless the music panel is showing.
                headTopRelative.setVisibility(View.VISIBLE);
                speechRelaitive.setVisibility(View.GONE);
                clickStyle();
                if(recordMusic.getVisibility()!=View.VISIBLE){
                    MediaPlayerHelp.stop();
                }
                state = BookInfoState.TRANSLATE;
                fy_img.setSelected(true);
                fy_text.setSelected(true);
                adpter.getCurrentFragment().updateUi();
                moveRelative.setVisibility(View.INVISIBLE);
        }else if (vId == R.id.ch_layout){

                headTopRelative.setVisibility(View.VISIBLE);
                speechRelaitive.setVisibility(View.GONE);
                clickStyle();
                if(recordMusic.getVisibility()!=View.VISIBLE){
                    MediaPlayerHelp.stop();
                }
                state = BookInfoState.WORD;
                ch_img.setSelected(true);
                ch_text.setSelected(true);
                adpter.getCurrentFragment().updateUi();
                moveRelative.setVisibility(View.INVISIBLE);
        }else if (vId == R.id.yyzs_layout){

                headTopRelative.setVisibility(View.VISIBLE);
                speechRelaitive.setVisibility(View.GONE);
                clickStyle();
                if(recordMusic.getVisibility()!=View.VISIBLE){
                    MediaPlayerHelp.stop();
                }
                state = BookInfoState.LANGUAGE;
                yyzs_img.setSelected(true);
                yyzs_text.setSelected(true);
                adpter.getCurrentFragment().updateUi();
                moveRelative.setVisibility(View.INVISIBLE);
        }else if (vId == R.id.fyyl_img) {
            // Opens the chapter catalog.
            contentForFlipped();
        }else if(vId== R.id.update_bn){
            updateModuleInfo("检测到该单元有最新数据包,是否更新?");
        }else if(vId==R.id.activity_bookcontent_more){
                // The tag lookup and the double-click guard keep the menu fragment from being
                // shown twice.
                if (fm.findFragmentByTag(ContextMenuDialogFragment.TAG) == null && !FlippedjxbUtils.isFastDoubleClick()) {
                    mMenuDialogFragment.show(fm,ContextMenuDialogFragment.TAG);
                }
        } else {
            // Any other view with this listener, the back_shelf button here, takes the normal
            // exit, which may ask about running downloads.
            activityFinish(false);
        }
    }

    private void contentForFlipped(){
        // A catalog that is still open is closed before a fresh one is built.
        if (top!=null){
            top.dismiss();
        }
        // All three lists come from XmlUnits with the ID minus its last two characters, the same
        // trimming as in afterUseModule; the numbers 1, 2 and 3 choose which list is read.
        mainList = XmlUnits.getMainList(1,bookID.substring(0, bookID.length() - 2), SDKClient.getService(BookService.class).getRootPath());
        pageList = XmlUnits.getMainList(2,bookID.substring(0, bookID.length() - 2), SDKClient.getService(BookService.class).getRootPath());
        hasUnitsList = XmlUnits.getMainList(3,bookID.substring(0, bookID.length() - 2),SDKClient.getService(BookService.class).getRootPath());
        top = new TopPopWindow(this, R.layout.ienglish_picsearch_catalog,
                R.id.pic_ll, mainList, selectedPosition, "目录",hasUnitsList);
        top.showTop();
        myListAdapter = top.getAdapter();
        myListAdapter.setSelectedPosition(selectedPosition);
        top.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Inside this handler, position is the clicked row and hides the field of the same
                // name.
                viewPager.setScrollble(true);
                // Choosing a chapter during continuous reading cancels it unless the player state
                // is 1.
                if (state == BookInfoState.CONCATEREADE && MediaPlayerHelp.getState()!=1) {
                    speechRelaitive.speechInvalidate();
                    MediaPlayerHelp.stop();
                    FlippedjxbUtils.showToast(BookContentActivity.this,"已取消连读模式",Toast.LENGTH_SHORT);
                }
                myListAdapter.notifyDataSetChanged();
                myListAdapter.setSelectedPosition(position);
                top.dismiss();
                selectedPosition=position;
                // The page number for the row is offset by the cover pages; for example, an entry
                // of 12 with 2 cover pages opens pager item 14. The entry must parse as an
                // integer.
                viewPager.setCurrentItem(Integer.parseInt(pageList.get(position)) + bookInfo.getCoverPageTotal());
            }
        });

    }

    private void updateModuleInfo(String hint) {
            // Without authorization, checkAuth replaces the update prompt. With it,
            // DownloadByModuleActivity downloads the update using action downloadByUpdate.
            if (isAuth){
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                alertDialog = new AlertDialog(BookContentActivity.this).builder().setMsg(hint)
                        .setCancelable(false).setPositiveButton("立即下载", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent=new Intent(BookContentActivity.this,DownloadByModuleActivity.class);
                                intent.putExtra("title","整书更新");
                                intent.putExtra("bookID",bookID);
                                intent.putExtra("action","downloadByUpdate");
                                startActivity(intent);
                            }
                        }).setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                alertDialog.show();
            }else{
                checkAuth();
            }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // onResume can run before initDate has built the adapter, hence both null checks.
        if ( adpter!=null&& adpter.getCurrentFragment()!=null){
            adpter.getCurrentFragment().onRefresh();
        }
        if(moduleListener!=null) {
            // moduleListener gets false on resume and true on pause, each time with the same weak
            // reference.
            moduleListener.onActivity(weakReference, false);
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        if(moduleListener!=null) {
            moduleListener.onActivity(weakReference, true);
        }
    }

    /**
     * 退出
     * @param isForce
     */

    private void activityFinish(boolean isForce) {
            // Three outcomes when not finishing: downloads running on a normal exit ask first;
            // downloads running on a forced exit call stopAllDownloads and close; no downloads just
            // close.
            boolean isDownloading=SDKClient.getService(BookService.class).isDownloading();
            // Once the activity is destroyed, calls from late dialogs or callbacks do nothing.
            if(!isFinish) {
                if (isNeedTips&&isDownloading &&!isForce) {
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    alertDialog = new AlertDialog(BookContentActivity.this).builder().setMsg("当前课本有单元正在下载，退出课本会暂停所有单元下载！")
                            .setCancelable(false).setPositiveButton("继续退出", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming pauses every download and then closes; the
                                    // Back-to-book button only closes the dialog.
                                    SDKClient.getService(BookService.class).stopAllDownloads(BookContentActivity.this);
                                    closeInfoBeforFinish();
                                }
                            }).setNegativeButton("返回课本", new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    });
                                    alertDialog.show();
                }else if(isDownloading){
                    SDKClient.getService(BookService.class).stopAllDownloads(BookContentActivity.this);
                    closeInfoBeforFinish();
                }else {
                    closeInfoBeforFinish();
                }
            }
    }
    /**
     * 退出前的工作
     */
    private void closeInfoBeforFinish(){

        // Runs savePosition, stops the worker thread, unregisters the receiver at most once
        // (receiver is nulled), and saves speechReadConfig under "speech" for the next onCreate to
        // read.
        SDKClient.getService(BookService.class).savePosition(this,position,bookID);
        if(thread!=null) {
            thread.interrupt();
            thread=null;
        }
        if(receiver!=null) {
            try {
                // Unregistering sits in a try block, and the field is nulled only when unregister
                // returns normally; otherwise onDestroy tries again.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
                receiver = null;
            }catch (Exception e){

            }
        }
        mAcache.put("speech",speechReadConfig);
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is not called for Back, so the activity closes only through activityFinish, where
        // a download warning can stop the exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activityFinish(false);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点击样式
     */
    private void clickStyle() {
        // Clears every mode button and unlocks paging; the caller then selects the button for the
        // new state.
        speech_img.setSelected(false);
        speech_text.setSelected(false);

        fy_img.setSelected(false);
        fy_text.setSelected(false);

        ch_img.setSelected(false);
        ch_text.setSelected(false);

        yyzs_img.setSelected(false);
        yyzs_text.setSelected(false);
        viewPager.setScrollble(true);
    }

    /**
     * 显示页数
     */
    private void showPage() {
        // Positions up to and including coverPageTotal show as page 0. With 2 cover pages, item 2
        // shows 0 and item 5 shows 3 of getShowPagerToal.
        if (this.position <= bookInfo.getCoverPageTotal()) {
            tv_page.setText(0 + "/" + bookInfo.getShowPagerToal());
            et_page.setText(0 + "");
        } else {
            tv_page.setText((this.position - bookInfo.getCoverPageTotal()) + "/" + bookInfo.getShowPagerToal());
            et_page.setText(this.position - bookInfo.getCoverPageTotal() + "");
        }
    }

    public void initPageOfRightTop() {
        // Uses the same numbering as showPage, since position equal to coverPageTotal gives 0 in
        // both. It also installs the page-jump handlers, so it must run once after bookInfo has
        // loaded.
        if ((this.position - bookInfo.getCoverPageTotal()) < 0) {
            tv_page.setText(0 + "/" + bookInfo.getShowPagerToal());
            et_page.setText(0 + "");
        } else {
            tv_page.setText((this.position - bookInfo.getCoverPageTotal()) + "/" + bookInfo.getShowPagerToal());
            et_page.setText(this.position - bookInfo.getCoverPageTotal() + "");
        }


        // Tapping the label swaps it for the editor and opens the keyboard with the cursor at the
        // end.
        ll_page0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_page0.setVisibility(View.GONE);
                ll_page.setVisibility(View.VISIBLE);
                et_page.setFocusable(true);
                et_page.requestFocus();
                et_page.setSelection(et_page.getText().length());
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_page, 0);
            }
        });

        btn_true.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Blank input and numbers above the shown total are rejected with a toast. An
                // accepted number n goes to item n plus the cover count, so 0 opens item
                // coverPageTotal, which showPage labels 0.
                if (et_page.getText().toString().trim().equals("")) {
                    FlippedjxbUtils.showToast(BookContentActivity.this, "请输入页数",Toast.LENGTH_SHORT);
                } else {
                    if (Integer.parseInt(et_page.getText().toString().trim()) > bookInfo.getShowPagerToal()) {
                        FlippedjxbUtils.showToast(BookContentActivity.this, "输入值不能大于总页数",Toast.LENGTH_SHORT);
                    } else {
                        viewPager.setCurrentItem(Integer.parseInt(et_page.getText().toString().trim()) + bookInfo.getCoverPageTotal());
                        ll_page.setVisibility(View.GONE);
                        ll_page0.setVisibility(View.VISIBLE);
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(et_page.getWindowToken(), 0);
                    }
                }
            }
        });
        btn_false.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel keeps the trimmed text but does not move the pager.
                et_page.setText(et_page.getText().toString().trim());
                ll_page.setVisibility(View.GONE);
                ll_page0.setVisibility(View.VISIBLE);
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(et_page.getWindowToken(), 0);
            }
        });
        et_page.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard Go action repeats the checks of btn_true. True is returned for
                // every action, so the editor never gets its default action handling.
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    if (v.getText().toString().trim().equals("")) {
                        FlippedjxbUtils.showToast(BookContentActivity.this, "请输入页数",Toast.LENGTH_SHORT);
                    } else {
                        if (Integer.parseInt(v.getText().toString().trim()) > bookInfo.getShowPagerToal()) {
                            FlippedjxbUtils.showToast(BookContentActivity.this, "输入值不能大于总页数",Toast.LENGTH_SHORT);
                        } else {
                            viewPager.setCurrentItem(Integer.parseInt(v.getText().toString().trim()) + bookInfo.getCoverPageTotal());
                            ll_page.setVisibility(View.GONE);
                            ll_page0.setVisibility(View.VISIBLE);
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(et_page.getWindowToken(), 0);
                        }
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onClickMusic(boolean play, String path) {
        // Play shows the music panel for path; stop hides and dismisses it only if it is visible.
        if (play){
            recordMusic.setVisibility(View.VISIBLE);
            recordMusic.setMusicpath(path);
            recordMusic.play(this);
        }else{
            if (recordMusic.getVisibility()==View.VISIBLE) {
                recordMusic.setVisibility(View.GONE);
                recordMusic.dismiss();
            }
        }
    }

    @Override
    public void showYuanWen(String yuanWen) {
        // A null text hides the panel; otherwise the panel is sized to the current page container
        // before show.
        if (yuanWen!=null) {
            yuanWenRelaitive.setText(yuanWen);
            yuanWenRelaitive.setListener(this);
            yuanWenRelaitive.setVisibility(View.VISIBLE);
            yuanWenRelaitive.setScreenHeight(bookContentRelative.getHeight());
            yuanWenRelaitive.setScreenWidth(bookContentRelative.getWidth());
            yuanWenRelaitive.show();
        }else {
            if (yuanWenRelaitive!=null) {
                yuanWenRelaitive.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void downloadModule(final String moduleID,String moduleName,boolean isUpdate) {
        // moduleName is kept for the DownloadDialog title in downloadBookOrModule.
        this.moduleName=moduleName;
        // With isUpdate the user is first asked to redownload the missing resources; otherwise the
        // download starts at once.
        if(isUpdate) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = new AlertDialog(BookContentActivity.this).builder().setMsg("未找到资源文件，可能是第三方软件误删造成，需要重新下载。确定重新下载该单元吗？")
                    .setCancelable(false).setPositiveButton("重新下载", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            downloadBookOrModule(MODULE,moduleID);
                        }
                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
            alertDialog.show();
        }else{
            downloadBookOrModule(MODULE,moduleID);
        }
    }

    @Override
    public void onUseModuleString(HashMap<String, String> useModuleMap, String str) {
        // The loading dialog from onCreate closes whatever map arrives.
        if(loadingDialog!=null&&loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        // With an empty map no content is built, and showTips then forces an exit once
        // acknowledged.
        if(useModuleMap.isEmpty()){
            showTips("缺少信息，请联网进入书本！");
        }else{
            userModuleMap = useModuleMap;
            afterUseModule();
        }
    }

    @Override
    public void onMenuItemClick(View clickedView, int position) {
        // getMenuObjects always adds four entries, so this branch runs; index 0 is the close item
        // and has no case. The three-entry branch maps 1 and 2 to questions and about.
        if (menuObjectList.size()==4) {
            switch (position) {
                case 1:
                    if (isAuth){
                        downloadBookOrModule(BOOK,bookID);
                    }else{
                        checkAuth();
                    }

                    break;
                case 2:
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", SDKClient.getService(BookService.class).getQuestionUrl());
                    intent.putExtra("title", "常见问题");
                    startActivity(intent);
                    break;
                case 3:
                    Intent aboutIntent = new Intent(this, WebViewActivity.class);
                    aboutIntent.putExtra("url", SDKClient.getService(BookService.class).getAboutUrl());
                    aboutIntent.putExtra("title", "关于外研版数字教材");
                    startActivity(aboutIntent);
                    break;
            }
        }else{
            switch (position) {
                case 1:
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("url", SDKClient.getService(BookService.class).getQuestionUrl());
                    intent.putExtra("title", "常见问题");
                    startActivity(intent);
                    break;
                case 2:
                    Intent aboutIntent = new Intent(this, WebViewActivity.class);
                    aboutIntent.putExtra("url", SDKClient.getService(BookService.class).getAboutUrl());
                    aboutIntent.putExtra("title", "关于外研版数字教材");
                    startActivity(aboutIntent);
                    break;
            }
        }
    }

    @Override
    public void BuyBook() {
        needToBuy();
    }

    @Override
    public void downloadBook() {
        // Unlike menu item 1, this path starts the whole-book download without checking isAuth.
        downloadBookOrModule(BOOK,bookID);
    }

    private void initContentMenu() {
        // fm is created here; initDate later uses it for the adapter, and onClick uses it to show
        // the menu.
        fm = getSupportFragmentManager();
        MenuParams menuParams = new MenuParams();
        menuParams.setActionBarSize((int) getResources().getDimension(R.dimen.ienglish_tool_bar_height));
        menuObjectList = getMenuObjects();
        menuParams.setMenuObjects(menuObjectList);
        menuParams.setClosableOutside(false);
        mMenuDialogFragment = ContextMenuDialogFragment.newInstance(menuParams);
        mMenuDialogFragment.setItemClickListener(this);
    }

    private List<MenuObject> getMenuObjects() {
        List<MenuObject> menuObjects = new ArrayList<>();
        MenuObject close = new MenuObject();
        close.setResource(R.drawable.ienglish_icn_close);
        close.setBgColor(Color.parseColor("#30324b"));
        close.setDividerColor(R.color.ienglish_black);
        MenuObject send2 = new MenuObject("整书下载");
        send2.setResource(R.drawable.ienglish_download);
        send2.setBgColor(Color.parseColor("#30324b"));
        send2.setDividerColor(R.color.ienglish_black);
        MenuObject send3 = new MenuObject("常见问题");
        send3.setResource(R.drawable.ienglish_activity_bookcontent_question);
        send3.setBgColor(Color.parseColor("#30324b"));
        send3.setDividerColor(R.color.ienglish_black);
        MenuObject send4 = new MenuObject("关于数字教材");
        send4.setResource(R.drawable.ienglish_activity_bookcontent_about_us);
        send4.setBgColor(Color.parseColor("#30324b"));
        send4.setDividerColor(R.color.ienglish_black);

        menuObjects.add(close);
        // This entry is always added, since the literals differ, which keeps menuObjectList at
        // four entries.
        if (!"normal".equals("henan")) {
            menuObjects.add(send2);
        }
        menuObjects.add(send3);
        menuObjects.add(send4);
        return menuObjects;
    }

    @Override
    public void onPhoneAuthError(String message) {
        // Authorization errors and cancellation both force an exit without the download warning.
        activityFinish(true);
    }

    @Override
    public void onPhoneAuthCancle() {
        activityFinish(true);
    }

    @Override
    public void onPhoneAuthSuccess(String s) {

    }

    @Override
    public void onSuccess(String s) {
        FlippedjxbUtils.showToast(this, s, Toast.LENGTH_SHORT);
    }

    @Override
    public void onError(String message) {
        FlippedjxbUtils.showToast(this, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void onCancle() {
        activityFinish(true);
    }

    @Override
    public void checkAuth() {
        // An empty third-party ID from u leads to the login prompt. Otherwise a cancellable
        // spinner shows while lx runs, and the 8006 case in onMessage dismisses it and reads
        // isCheckAuth.
        if (TextUtils.isEmpty(SDKClient.getService(BookService.class).u(this).getThirdID())) {
            useLogin();
        } else {
            progressDialog = new ProgressDialog(BookContentActivity.this, R.style.my_dialog);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(getString(R.string.module_toast));
            progressDialog.setCancelable(true);
            progressDialog.show();
            // Any speech or repeat playback stops before the check begins.
            closeSpeechMediaPlay();
            isCheckAuth=true;
            SDKClient.getService(BookService.class).lx(this, bookID, this);
        }
    }

    private void closeSpeechMediaPlay() {
            // Resets every piece of speech UI and forces mode UNNORMAL. The adapter check lets
            // this run before initDate has built an adapter.
            viewPager.setScrollble(true);
            moveRelative.setVisibility(View.INVISIBLE);
            speechRelaitive.speechInvalidate();
            speechChooseRelative.setVisibility(View.INVISIBLE);
            MediaPlayerHelp.stop();
            speechReadConfig.setMode(SpeechReadMode.UNNORMAL.value());
            speechReadConfig.setSingle(false);
            if (adpter != null) {
                adpter.getCurrentFragment().updateUi();
            }
    }


    @Override
    public void useLogin() {
        // The login prompt replaces any open dialog; Cancel only closes it.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog(this).builder().setMsg("您还未登陆，请登陆再操作！")
                .setCancelable(false).setPositiveButton("前往登陆", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // goLogin is called before the forced exit.
                        SDKClient.getService(BookService.class).goLogin(BookContentActivity.this,ser);
                        activityFinish(true);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        alertDialog.show();
    }

    @Override
    public void needBuy(final String bookID) {
        // The edition is chosen by the first of A, B, C, F, D found in the ID: an ID holding both
        // B and D gets the B label, and an ID with none leaves it empty. The parameter bookID
        // hides the field here.
        String bookEdition = "";
        if(bookID.contains("A")){
            bookEdition="点读";
        }else if(bookID.contains("B")){
            bookEdition="听磁带";
        }else if(bookID.contains("C")){
            bookEdition="看动画";
        }else if(bookID.contains("F")){
            bookEdition="扮角色";
        }else if(bookID.contains("D")){
            bookEdition="练口语";
        }

        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog(this).builder().setMsg("请购买"+bookEdition+"书后再进行操作")
                .setCancelable(false).setPositiveButton("前往购买", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike needToBuy, this dialog stays in the book after calling zf.
                        SDKClient.getService(BookService.class).zf(BookContentActivity.this,bookID,ser,type);
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        alertDialog.show();
    }

    private void needToBuy(){
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        alertDialog = new AlertDialog(this).builder().setMsg("请购买本书后再进行操作")
                .setCancelable(false).setPositiveButton("前往购买", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SDKClient.getService(BookService.class).zf(BookContentActivity.this,bookID,ser,type);
                        // finish() is called directly, so the savePosition call and the speech
                        // config save in closeInfoBeforFinish do not run on this path.
                        finish();
                    }
                }).setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        alertDialog.show();
    }

    @Override
    public void onMessage(int i, Object o) {
        // Codes not listed fall to default, which shows the message with the code appended and
        // exits on OK; 8011 is ignored.
        switch (i) {
            case 8005:
                // A true payload calls q with this as listener; false does nothing.
                if((Boolean) o){
                    SDKClient.getService(BookService.class).q(this,this);
                }
                break;
            case 8004:
                if (!"normal".equals("henan")) {
                    // The update button follows the payload, and a true payload also raises the
                    // update prompt.
                    update_bn.setVisibility((Boolean) o ? View.VISIBLE : View.INVISIBLE);
                    if (Boolean.parseBoolean(o.toString())) {
                        if (alertDialog != null && alertDialog.isShowing()) {
                            alertDialog.dismiss();
                        }
                        alertDialog = new AlertDialog(BookContentActivity.this).builder().setMsg("检测到本书有内容更新，为了更好的体验，请及时更新！")
                                .setCancelable(false).setPositiveButton("立即更新", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                updateModuleInfo("检测到该单元有最新数据包,是否更新?");
                            }
                        }).setNegativeButton("稍后再说", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Declining the update exits only when no adapter has been set,
                                // that is, before initDate has succeeded.
                                if (adpter == null) {
                                    activityFinish(true);
                                }
                            }
                        });
                        alertDialog.show();
                    }
                }
                break;
            case 8006:
                // isAuth is updated for every 8006 message, but prompts follow only when checkAuth
                // has set isCheckAuth.
                isAuth=(boolean)o;
                if(progressDialog!=null&&progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                if(isCheckAuth) {
                    isCheckAuth=false;
                    // Authorized shows a toast. Not authorized, with c returning anything other
                    // than WAITEAUTH, opens needToBuy. Not authorized with WAITEAUTH shows a tip
                    // that exits on OK.
                    if (isAuth || !(SDKClient.getService(BookService.class).c(this, bookID) == PayState.WAITEAUTH)) {
                        if (!isAuth) {
                            needToBuy();
                        } else {
                            FlippedjxbUtils.showToast(this, "您已购买本书，请继续使用!",Toast.LENGTH_SHORT);
                        }
                    } else {
                        showTips("请等待书本购买信息同步，若30分钟后还出现该信息，请联系我们。");
                    }
                }
                break;
            case 8007:
                SDKClient.getService(BookService.class).sq(this,o.toString(),this);
                break;
            case 8001:
                // The payload text is shown with the code appended; OK exits and then calls
                // logout.
                if (!isFinishing()){
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    alertDialog = new AlertDialog(this).builder().setMsg(o.toString()+i)
                            .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    activityFinish(true);
                                    SDKClient.getService(BookService.class).logout(BookContentActivity.this, ser);
                                }
                            });
                    alertDialog.show();
                }
                break;
            case 9003:
                SDKClient.getService(BookService.class).pb(this,this);
                break;
            case 8011:
                break;
            default:
                showTips(o.toString()+i);
                break;
        }
    }
    private void showTips(String msg) {
        // Every tip is modal and ends the activity on OK; the isFinishing check keeps dialogs off
        // a finishing window.
        if (!isFinishing()) {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }

            alertDialog = new AlertDialog(BookContentActivity.this).builder().setMsg(msg)
                    .setCancelable(false).setPositiveButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            activityFinish(true);
                        }
                    });
            alertDialog.show();
        }
    }


    @Override
    public void setOnSpeechReadConfig() {
            // Paging stays locked in REPEAT mode and is unlocked for other modes before the
            // current page starts reading.
            if(speechReadConfig.getMode()!=SpeechReadMode.REPEAT.value()){
                viewPager.setScrollble(true);
            }
            adpter.getCurrentFragment().playSpeechRead();
            yuanWenRelaitive.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onRepeat(boolean isOnceRead) {
        // Both branches unlock paging and clear the start and end markers, so a new range must be
        // chosen; a one-time read also shows the chooser asking for the start point.
        yuanWenRelaitive.setVisibility(View.INVISIBLE);
        if(!isOnceRead){
            viewPager.setScrollble(true);
            speechChooseRelative.setVisibility(View.GONE);
        }else{
            speechChooseRelative.setVisibility(View.VISIBLE);
            speechChooseRelative.setContentTv("选择复读的起点");
            viewPager.setScrollble(true);
        }
        speechReadConfig.setStartPage(null);
        speechReadConfig.setStartPosition(null);
        speechReadConfig.setEndPage(null);
        speechReadConfig.setEndPosition(null);

    }

    @Override
    public void onFinish() {
        // A finish request from the speech view takes the normal exit, so running downloads still
        // prompt.
        activityFinish(false);
    }

    @Override
    public void closeChoose() {
        speechChooseRelative.setVisibility(View.GONE);
    }

    @Override
    public void needToBuyBySpeech() {
        needToBuy();
    }

    @Override
    public void flippedContent() {
        contentForFlipped();
    }

    @Override
    public void showTranslate() {
            // The overlay shows only when translation display is on, the stored translation is
            // non-blank and the player state is 2; otherwise it is hidden.
            if (speechReadConfig.isShowTranslate()) {
                if (!TextUtils.isEmpty(moveRelative.getTranlate().trim()) && MediaPlayerHelp.getState() == 2) {
                    moveRelative.setVisibility(View.VISIBLE);
                } else {
                    moveRelative.setVisibility(View.INVISIBLE);
                }
            }else{
                moveRelative.setVisibility(View.INVISIBLE);
            }
    }

    @Override
    public void setViewPagerScrollble(boolean b) {
        viewPager.setScrollble(b);
    }

    @Override
    public void SpeechControl(SpeechReadMode modes, String message) {
            // Every speech command hides the music panel first.
            if(recordMusic.getVisibility()==View.VISIBLE){
                recordMusic.setVisibility(View.GONE);
            }
            switch (modes) {
                case REPEAT:
                    // Messages other than start only update the chooser text.
                    if (!message.equals("start")) {
                        speechChooseRelative.setContentTv(message);
                    } else {
                        // isUserScorll is cleared first so the jump below does not stop playback
                        // in onPageScrolled. The start page is offset by the cover count, so start
                        // page 5 with 2 covers opens item 7.
                        isUserScorll = false;
                        viewPager.setCurrentItem(bookInfo.getCoverPageTotal() + Integer.parseInt(speechReadConfig.getStartPage()));
                        speechChooseRelative.setVisibility(View.GONE);
                        speechReadConfig.setFromStart(false);

                        // Mode and player state are set before playSpeechRead so the fragment
                        // starts in repeat mode; paging is locked last.
                        speechReadConfig.setMode(SpeechReadMode.REPEAT.value());
                        MediaPlayerHelp.setState(2);
                        adpter.getCurrentFragment().playSpeechRead();
                        FlippedjxbUtils.showToast(BookContentActivity.this,"开始复读，复读时无法翻页",Toast.LENGTH_SHORT);
                        speechRelaitive.setReadPlayEnable(true);
                        viewPager.setScrollble(false);
                    }
                    break;
                case REPEATSWITCHSINGLE:
                    speechRelaitive.speechRepeatByCancle();
                    FlippedjxbUtils.showToast(BookContentActivity.this,"即将切换为单句模式",Toast.LENGTH_SHORT);
                    break;
                case ERROR:
                case DISMISS:
                    // ERROR and DISMISS share this path: clear the translation overlay, reset all
                    // speech UI and toast any message.
                    moveRelative.setTranlate("");
                    moveRelative.moveInvalidate();
                    closeSpeechMediaPlay();
                        if (!TextUtils.isEmpty(message)){
                            FlippedjxbUtils.showToast(BookContentActivity.this,message,Toast.LENGTH_SHORT);
                        }
                    break;
                case TRANSLATE:
                    // The overlay shows only for a non-blank translation with translation display
                    // on; the text is set either way, and serial reading continues.
                    if (!TextUtils.isEmpty(message.trim()) && speechReadConfig.isShowTranslate()){
                        moveRelative.setVisibility(View.VISIBLE);
                    }else{
                        moveRelative.setVisibility(View.INVISIBLE);
                    }
                    moveRelative.setTranlate(message);
                    moveRelative.moveInvalidate();
                    speechRelaitive.speechStartBySerialread();
                    break;
                case TRANSLATEDIMSS:
                    moveRelative.setVisibility(View.INVISIBLE);
                    break;
                case FLIPP:
                    isUserScorll = false;
                    speechReadConfig.setRecover(false);
                    // An empty message means turn to the next page, but at the last index (39 of
                    // 40 items) continuous reading ends instead. A non-empty message jumps back to
                    // the repeat start page, and only the exact text false clears fromStart.
                    if (TextUtils.isEmpty(message)){
                        if (position==bookInfo.getViewPagerTotal()-1){
                            FlippedjxbUtils.showToast(BookContentActivity.this,"已到最后一页，连读模式已结束",Toast.LENGTH_SHORT);
                            closeSpeechMediaPlay();
                            return;
                        }
                        // position is incremented before setCurrentItem, and onPageSelected stores
                        // the same value again.
                        viewPager.setCurrentItem(++position);
                        if (speechReadConfig.getMode() == SpeechReadMode.REPEAT.value()) {
                            speechReadConfig.setFromStart(true);
                        }
                    }else {
                        viewPager.setCurrentItem(bookInfo.getCoverPageTotal() + Integer.parseInt(speechReadConfig.getStartPage()));
                        if (message.equals("false")) {
                            speechReadConfig.setFromStart(false);
                        } else {
                            speechReadConfig.setFromStart(true);
                        }
                    }
                    // Reading starts one second after the page change is requested, on whichever
                    // fragment the adapter reports as current at that time.
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                adpter.getCurrentFragment().playSpeechRead();
                        }
                    }, 1000);
                    break;
                case MEDIAPLAYSTATE:
                    // Only the exact text Dismiss stops serial reading; other player states are
                    // ignored here.
                    if (message.equals("Dismiss")){
                        speechRelaitive.speechStopBySerialread();
                    }
                    break;
            }
    }

    /**
     * type hides the static field and bookID hides the field of the same name. The BOOK path reads
     * the field through startDownloadActivity, so the parameter matters only for modules.
     */
    private void downloadBookOrModule(final int type,String bookID){

        // Network type 2 asks before downloading, and 0 shows only the timeout message; any other
        // value starts the download directly.
        int netWrokType= NetUtils.getNetWorkType(this);
        if(netWrokType==2){
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = new AlertDialog(this).builder()
                    .setMsg(getString(R.string.dialog_download_toast_hint))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.continue_download),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if(type==BOOK) {
                                        startDownloadActivity();
                                    }else{
                                        DownloadDialog dialog = new DownloadDialog(BookContentActivity.this,
                                                R.style.dialog);
                                        dialog.setBookID(bookID);
                                        dialog.setModuleName(moduleName);
                                        dialog.setDialogTitle(moduleName);
                                        dialog.setListener(new DownloadDialog.OnDownloadListener() {
                                            @Override
                                            public void onSuccess() {
                                                // After a confirmed module download only the
                                                // fragment reloads, whereas the direct path below
                                                // also hides the update button.
                                                adpter.getCurrentFragment().initData();
                                            }
                                        });
                                        dialog.show();
                                    }
                                }
                            })
                    .setNegativeButton(getString(R.string.closed_download),
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                }
                            });
            alertDialog.show();
        } else if(netWrokType==0){
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            alertDialog = new AlertDialog(this).builder()
                    .setMsg(getResources().getString(R.string.timeout))
                    .setCancelable(false)
                    .setPositiveButton("确定",
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                }
                            });
            alertDialog.show();
        }else{
            if(type==BOOK) {
                startDownloadActivity();
            }else{
                DownloadDialog dialog = new DownloadDialog(this, R.style.dialog);
                dialog.setBookID(bookID);
                dialog.setModuleName(moduleName);
                dialog.setDialogTitle(moduleName);
                dialog.setListener(new DownloadDialog.OnDownloadListener() {
                    @Override
                    public void onSuccess() {
                        adpter.getCurrentFragment().initData();
                        update_bn.setVisibility(View.GONE);
                    }
                });
                dialog.show();
            }
        }
    }

    private void startDownloadActivity() {
        // The whole-book download uses action downloadByBook, while updateModuleInfo opens the
        // same activity with downloadByUpdate.
        Intent intent=new Intent(this, DownloadByModuleActivity.class);
        intent.putExtra("action", "downloadByBook");
        intent.putExtra("title","整书下载");
        intent.putExtra("bookID",bookID);
        startActivity(intent);
    }
}
