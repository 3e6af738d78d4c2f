/*
 * Lets the user pick a role for one dialogue video of a book before opening RoleTalkActivity.
 * onCreate calls initData, which reads the intent extras and loads the module list from a local
 * file or from the book service; resolveModule then settles on a position, checks authorization
 * and starts caption loading on a background thread. parseCaptions turns caption text into
 * roleData and reports back through the handler with message 1. Authorization, login and purchase
 * results come back through onMessage, which reopens this screen or shows dialogs. The fields
 * position, moduleList, alertDialog and finished are shared by these paths, and finished stops
 * dialogs from being shown after onDestroy.
 */
package com.galveren.ienglish.speech.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iss.access.BitmapUtils;
import com.galveren.flippedjxb.dialog.AlertDialog;
import com.galveren.flippedjxb.dialog.DownloadDialog;
import com.galveren.flippedjxb.dialog.LoadingDialog;
import com.galveren.flippedjxb.sdk.Help.BitmapHelp;
import com.galveren.flippedjxb.sdk.Listener.ModuleListener;
import com.galveren.flippedjxb.sdk.Listener.PhoneAuthListener;
import com.galveren.flippedjxb.sdk.Listener.PhoneBingListener;
import com.galveren.flippedjxb.sdk.Listener.SystemListener;
import com.galveren.flippedjxb.sdk.SDKClient;
import com.galveren.flippedjxb.sdk.data.PayState;
import com.galveren.flippedjxb.sdk.dn.BookService;
import com.galveren.flippedjxb.utils.FileUtil;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;
import com.galveren.flippedjxb.utils.NetUtils;
import com.galveren.flippedjxb.utils.SDKAppManager;
import com.galveren.ienglish.speech.R;
import com.galveren.ienglish.speech.model.CaptionLine;
import com.galveren.ienglish.speech.model.ModuleInfo;
import com.galveren.ienglish.speech.model.RoleData;
import com.galveren.ienglish.speech.util.ModuleListParser;
import com.galveren.ienglish.speech.view.CircleImageView;
import com.galveren.ienglish.video.activity.VideoListActivity;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 小组会话选择界面
 */
public class RoleTalkChoicesActivity extends Activity implements View.OnClickListener, PhoneAuthListener, PhoneBingListener, SystemListener {


    LinearLayout roleContainer;
    AlertDialog alertDialog;
    public BitmapUtils bitmapUtils;
    /**
     * Selected role index passed to RoleTalkActivity; -1 means all roles, and addAllRolesView
     * resets it to that value.
     */
    int rolePosition = -1;
    LoadingDialog loadingDialog;
    HorizontalScrollView roleChoices;
    private FrameLayout roleEnter;
    private LinearLayout nextLayout;
    private TextView moduleNameView;
    private LinearLayout backLayout;
    private LinearLayout rightLayout;
    private ImageView settingIcon;
    private ImageView menuIcon;
    private LinearLayout leftLayout;
    private TextView roleName;
    private CircleImageView roleImage;
    String bookId;
    /**
     * Index into moduleList of the current video; -1 means resolveModule must find it by
     * moduleName and voiceName.
     */
    int position;
    ArrayList<ModuleInfo> moduleList;
    private String moduleName;
    private String voiceName;
    List<String> roleNames = new ArrayList<String>();
    private ProgressDialog progressDialog = null;
    /**
     * Set only while an authorization request from ensureLoggedIn is open, so that only the
     * matching 8006 result dismisses progressDialog and acts on the answer.
     */
    private boolean authPending;
    private ModuleListener moduleListener;
    private WeakReference<Activity> activityRef;
    /**
     * Receives message 1 once parseCaptions has filled roleData, which lets the caption thread
     * hand its result back to the handler.
     */
    private Handler handler = new MessageHandler(this);
    /**
     * Registered for the system message action in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new SystemMessageReceiver(this);
    /**
     * 解析所得的字幕内容
     */
    RoleData roleData = new RoleData();
    Serializable serializedExtra;
    /**
     * Static reference to the latest created instance; onDestroy clears it only if it still points
     * to the instance being destroyed.
     */
    public static RoleTalkChoicesActivity instance;
    /**
     * Set in onDestroy and reset by initData; dialog-showing paths return early while it is true.
     */
    private boolean finished;

    /**
     * 添加所有角色选项
     */
    final void addAllRolesView() {
        // Builds the "all roles" tile (a 70dp bordered round image above a label) and appends it
        // to roleContainer; it also resets rolePosition to -1 and sets the header name and picture
        // to the all-roles state.
        LinearLayout allView = new LinearLayout(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.rightMargin = FlippedjxbUtils.dip2px(this, 10);
        params.leftMargin = FlippedjxbUtils.dip2px(this, 10);
        params.gravity = Gravity.CENTER;
        allView.setLayoutParams(params);
        allView.setOrientation(LinearLayout.VERTICAL);
        allView.setGravity(Gravity.CENTER);
        rolePosition = -1;
        roleName.setText("全部角色");
        roleImage.setImageResource(R.drawable.ienglish_pic_all_role);
        final CircleImageView allRoleImageView = new CircleImageView(this);
        ViewGroup.LayoutParams imageParams = new ViewGroup.LayoutParams(FlippedjxbUtils.dip2px(this, 70), FlippedjxbUtils.dip2px(this, 70));
        allRoleImageView.setLayoutParams(imageParams);
        allRoleImageView.setImageResource(R.drawable.ienglish_pic_all_role);
        allRoleImageView.setBorderColor(Color.parseColor("#c3c3c3"));
        allRoleImageView.setBorderWidth(FlippedjxbUtils.dip2px(this, 1));
        TextView remind = new TextView(this);
        ViewGroup.LayoutParams labels = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        remind.setText("全部角色");
        remind.setSingleLine(false);
        remind.setLayoutParams(labels);
        remind.setGravity(Gravity.CENTER);
        allView.setOnClickListener(new AllRolesClickListener(this));
        allView.addView(allRoleImageView);
        allView.addView(remind);
        roleContainer.addView(allView);
    }

    /**
     * Views must be bound before initData runs, because resolveModule may already write
     * moduleNameView, and initData must run before the module listener lookup at the end, because
     * it is what sets bookId.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ienglish_role_talk_choices);
        SDKAppManager.getManager().addActivity(this);
        instance = this;
        roleChoices = (HorizontalScrollView) findViewById(R.id.role_choices);
        nextLayout = (LinearLayout) findViewById(R.id.llNext);
        moduleNameView = (TextView) findViewById(R.id.tvModuleName);
        backLayout = (LinearLayout) findViewById(R.id.llBack);
        rightLayout = (LinearLayout) findViewById(R.id.llRight);
        settingIcon = (ImageView) findViewById(R.id.ivSetting);
        menuIcon = (ImageView) findViewById(R.id.ivMenu);
        leftLayout = (LinearLayout) findViewById(R.id.llLeft);
        roleName = (TextView) findViewById(R.id.role_name);
        roleImage = (CircleImageView) findViewById(R.id.role_img);
        roleEnter = (FrameLayout) findViewById(R.id.role_enter);
        findViewById(R.id.role_enter).setOnClickListener(this);
        menuIcon.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        nextLayout.setOnClickListener(this);
        leftLayout.setOnClickListener(this);
        initData();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.galveren.flippedjxb.SYSTEM_MESSAGE");
        // The receiver is local, so only broadcasts sent through LocalBroadcastManager in this
        // process reach it.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
        activityRef = new WeakReference<Activity>(RoleTalkChoicesActivity.this);
        moduleListener = SDKClient.getService(BookService.class).getModuleListeners().get(bookId);
    }

    /**
     * Runs from onCreate and again from onNewIntent, so it resets finished and builds a fresh
     * roleContainer and loading dialog before re-reading every extra from the current intent.
     */
    private void initData() {
        finished = false;
        bitmapUtils = BitmapHelp.getBitmapUtils(RoleTalkChoicesActivity.this);
        roleContainer = new LinearLayout(this);
        roleContainer.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        roleContainer.setLayoutParams(layoutParams);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        bookId = getIntent().getStringExtra("bookID");
        position = getIntent().getIntExtra("position", -1);
        moduleName = getIntent().getStringExtra("moduleName");
        voiceName = getIntent().getStringExtra("voiceName");
        serializedExtra = getIntent().getSerializableExtra("ser");
        // The module list is loaded before the phone check is started, so resolveModule may
        // already finish or show a dialog at this point.
        loadModuleList();
        // 获取手机授权
        SDKClient.getService(BookService.class).checkPhoneAuth(this, bookId, this);
    }

    /**
     * A cached module list file is parsed and used at once; only when the file is missing is it
     * requested from the service.
     */
    private void loadModuleList() {
        File moduleFile = new File(getModuleListPath());
        if (moduleFile.exists()) {
            String result = FileUtil.readFile(getModuleListPath());
            moduleList = ModuleListParser.parse(result);
            resolveModule();
        } else {
            downloadModuleList();
        }
    }

    /**
     * Download module list
     */
    final void downloadModuleList() {
        // Network type 0 shows the timeout message and skips the request; otherwise the mp4 list
        // for the base book id is requested and handled by RoleDownloadCallback.
        if (NetUtils.getNetWorkType(this) == 0) {
            this.showMessageDialog(getResources().getString(R.string.timeout));
            return;
        }
        SDKClient.getService(BookService.class).requestModuleList("mp4",
                getBaseBookId(bookId),
                new RoleDownloadCallback(this));
    }

    /**
     * Any showing dialog is dismissed first, so at most one alertDialog from this path is on
     * screen.
     */
    private void showMessageDialog(String message) {
        if (finished)
            return;
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        alertDialog = new AlertDialog(RoleTalkChoicesActivity.this).builder()
                .setMsg(message)
                .setCancelable(false).setPositiveButton("确定", new DefaultDialogListener(this));
        alertDialog.show();
    }

    /**
     * 保存模块列表文件
     *
     * @param xml   模块列表文件内容
     */
    final void saveModuleList(String xml) {
        // Deletes any existing list file before writing, so the new content fully replaces the old
        // one at the same path that loadModuleList reads.
        File file = new File(getModuleListPath());
        if (file.exists()) FileUtil.removeFile(getModuleListPath());
        FileUtil.saveStringTofile(xml, new File(getModuleListPath()));
    }

    /**
     * 解析模块资源
     */
    final void resolveModule() {
        // An empty list asks the user to download the directory resources and stops here, leaving
        // position unresolved.
        int count = this.moduleList.size();
        if (count == 0) {
            if (finished)
                return;
            if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
            alertDialog = new AlertDialog(RoleTalkChoicesActivity.this)
                    .builder()
                    .setMsg("当前目录资源未下载，需要立即下载").setCancelable(
                            false)
                    .setPositiveButton("立即下载",
                            new DownloadNowListener(this)).setNegativeButton("取消",
                            new CancelDownloadListener(this));
            alertDialog.show();
            return;
        }
        // 从主界面选择模块进入
        if (position == -1 && !TextUtils.isEmpty(moduleName) && !TextUtils.isEmpty(voiceName)) {
            if (!voiceName.contains(".mp4")) {
                // Appends the extension so a name such as "Lesson1" matches an entry stored as
                // "Lesson1.mp4".
                voiceName += ".mp4";
            }
            // The loop does not stop at the first hit, so with duplicate entries the last matching
            // index wins.
            for (int i = 0; i < moduleList.size(); i++) {
                if (moduleList.get(i).getModuleName().equals(moduleName)
                        && moduleList.get(i).getVoiceName().equals(voiceName)) {
                    position = i;
                }
            }
        }
        // A position that is still -1 or past the end of the list closes the screen.
        if (position >= moduleList.size() || position == -1) {
            finish();
            return;
        }
        moduleName = moduleList.get(position).getModuleName();
        voiceName = moduleList.get(position).getVoiceName();
        moduleNameView.setText(moduleList.get(position).getTitle());
        // The entry named "MODULE 1 - Unit 1" is let through without authorization; any other
        // module needs SpeechActivity.authorized, otherwise the login and authorization flow takes
        // over and captions are not loaded here.
        if (!SpeechActivity.authorized && !moduleName.equals("MODULE 1 - Unit 1")) {
            // 因需要授权弹出对话框，所以dismiss对话框
            loadingDialog.dismiss();
            // 保证用户是登录的
            ensureLoggedIn();
            return;
        }
        loadCaptions();
    }

    /**
     * Built from the service root path plus the "bookDown", base book id and "videos.xml"
     * segments, each passed through the service's c32, so it must stay in step with
     * getModuleDirectory.
     */
    private String getModuleListPath() {
        return SDKClient.getService(BookService.class).getRootPath()
                + SDKClient.getService(BookService.class).c32("bookDown") + File.separator
                + SDKClient.getService(BookService.class).c32(getBaseBookId(bookId)) + File.separator
                + SDKClient.getService(BookService.class).c32("videos.xml");
    }

    /**
     * Captions are read off the UI thread only when the service reports the module as downloaded
     * and the caption file exists; otherwise the loading dialog closes and a download prompt is
     * shown.
     */
    private void loadCaptions() {
        ModuleInfo moduleInfo = moduleList.get(position);
        // For a voice name "Lesson1.mp4" the caption path ends in the c32 form of
        // "data/<module>/mp4/captions/Lesson1.txt", appended to the module directory.
        String captionFilename = getModuleDirectory(moduleInfo.getModuleName())
                + SDKClient.getService(BookService.class).c32("data/" + moduleInfo.getModuleName() + "/mp4/captions/"
                + moduleInfo.getVoiceName().replace(".mp4", ".txt"));
        if (SDKClient.getService(BookService.class).isModuleDownloaded(this, bookId,
                moduleList.get(position).getModuleName()) && new File(captionFilename).exists()) {
            // 异步加载字幕文件
            CaptionLoadTask capTask = new CaptionLoadTask(this, captionFilename);
            new Thread(capTask).start();
        } else {
            loadingDialog.dismiss();
            showDownloadPrompt(moduleList.get(position).getModuleName(), position);
        }
    }

    /**
     * 用户获取模块目录
     *
     * @param moduleUniqueName 模块唯一名称
     * @return 模块目录路径
     */
    final String getModuleDirectory(String moduleUniqueName) {
        // Shares its first three segments with getModuleListPath but encodes the module name with
        // c16, and ends with a separator so relative paths can be appended directly.
        return SDKClient.getService(BookService.class).getRootPath()
                + SDKClient.getService(BookService.class).c32("bookDown") + File.separator
                + SDKClient.getService(BookService.class).c32(getBaseBookId(bookId)) + File.separator
                + SDKClient.getService(BookService.class).c16(moduleUniqueName) + File.separator;
    }

    /**
     * 获取基础的BookID（去掉末尾两位）
     */
    private String getBaseBookId(String bookId) {
        // Drops the last two characters, so "ABC123" gives "ABC1"; the id must have at least two
        // characters or substring throws.
        return bookId.substring(0, bookId.length() - 2);
    }

    /**
     * 解析字幕内容
     *
     * @param path 字幕文本内容
     */
    final void parseCaptions(String path) {
        // Takes caption text, not a file path, and replaces roleData with a fresh object. Only
        // lines containing both "[" and "]" are used; a "[role:1]" line sets the role mode, and
        // because the mode is read line by line it must come before the captions it should affect.
        roleData = new RoleData();
        byte[] temp_all = path.getBytes();
        InputStreamReader read = new InputStreamReader(
                new ByteArrayInputStream(temp_all));
        BufferedReader bufferedReader = new BufferedReader(read);
        List<CaptionLine> captionlineList = new ArrayList<CaptionLine>();
        try {
            String lineTxt = null;
            CaptionLine caption;
            while ((lineTxt = bufferedReader.readLine()) != null) {
                if (!TextUtils.isEmpty(lineTxt) && lineTxt.contains("[") && lineTxt.contains("]")) {
                    if (lineTxt.contains("role:")) {
                        // For "[role:1]" the text between the last ":" and the last "]" is "1".
                        roleData.setRoleMode(Integer.parseInt(lineTxt.substring(lineTxt.lastIndexOf(":") + 1, lineTxt.lastIndexOf("]"))));
                    } else {
                        caption = new CaptionLine();
                        // The bracket content is split on commas, so "[00:00:01.20,00:00:03.00]"
                        // gives the start and end timestamps.
                        String[] temp_info = lineTxt.substring(1, lineTxt.lastIndexOf("]")).split(",");
                        caption.setStartText(temp_info[0]);
                        caption.setStartTime(parseTimestamp(temp_info[0]));
                        caption.setEndText(temp_info[1]);
                        caption.setEndTime(parseTimestamp(temp_info[1]));
                        if (lineTxt.contains("{")) {
                            // Caption text lies between the last "]" and the first "{"; in role
                            // mode 1 a "Tom:Hello" caption gives role name "Tom" and content
                            // "Hello", while other modes keep the whole text as content.
                            String captionStr = lineTxt.substring(lineTxt.lastIndexOf("]") + 1, lineTxt.indexOf("{"));
                            if(captionStr.contains(":") && roleData.getRoleMode() == 1){
                                caption.setRoleName(captionStr.split(":")[0]);
                                caption.setContent(captionStr.substring(captionStr.indexOf(":") + 1, captionStr.length()));
                            }else{
                                caption.setContent(captionStr);
                            }
                            // Everything after "{" with every "}" removed is the translation, so
                            // "...{你好}" gives "你好".
                            caption.setTranslation(lineTxt.substring(lineTxt.indexOf("{") + 1, lineTxt.length()).replace("}", ""));
                            captionlineList.add(caption);
                        } else {
                            // Without "{", content is taken after the last "]" and the translation
                            // after the first "]", which is the same text when the line has one
                            // "]".
                            caption.setContent(lineTxt.substring(lineTxt.lastIndexOf("]") + 1, lineTxt.length()));
                            caption.setTranslation(lineTxt.substring(lineTxt.indexOf("]") + 1, lineTxt.length()));
                            captionlineList.add(caption);
                        }
                    }
                }
            }
            roleData.setCaptionLines(captionlineList);
            // Message 1 is sent only after captionLines is set; if reading throws, the message is
            // never sent.
            handler.sendEmptyMessage(1);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the time of day as milliseconds from midnight. The date is fixed and midnight of the
     * same date is subtracted, so the default time zone offset cancels out. The fraction digits
     * are read as a decimal part of a second: "00:01:02.50" gives 62500.
     * Unparseable text gives 0.
     */
    private long parseTimestamp(String timeStr) {
        String dateG = "1970/01/01";
        int dot = timeStr.lastIndexOf('.');
        if (dot >= 0) {
            // Pads the fraction to three digits because the SSS field reads its digits as a count
            // of milliseconds, so ".5" becomes ".500" (500 ms) instead of 5 ms; longer fractions
            // are left as they are.
            while (timeStr.length() - dot - 1 < 3) {
                timeStr += "0";
            }
        }
        timeStr = dateG + " " + timeStr;
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy/MM/dd HH:mm:ss.SSS");
        long temp = 0;
        try {
            temp = format.parse(timeStr).getTime();
            temp -= format.parse(dateG + " " + "00:00:00.00").getTime();
        } catch (ParseException e) {
            return 0;
        }
        return temp;
    }

    /**
     * 按钮点击监听
     */
    @Override
    public void onClick(View v) {
        // Back and next move only between neighbouring entries with the same module name: with
        // entries 3 and 4 in "MODULE 2" and entry 5 in "MODULE 3", next moves from 3 to 4, but at
        // 4 it shows the last-item toast.
        int id = v.getId();
        if (id == R.id.llLeft) {// 返回
            finish();
        } else if (id == R.id.llBack) {// 前一个视频
            // The position != 0 test comes first so moduleList.get(position - 1) is never asked
            // for index -1.
            if (position != 0 && moduleList.get(position - 1).getModuleName().equals(moduleList.get(position).getModuleName())) {
                openChoicesAt(position - 1);
            } else {
                FlippedjxbUtils.showToast(this, "已经是第一个了", Toast.LENGTH_SHORT);
            }
        } else if (id == R.id.llNext) {// 后一个视频
            if (position != moduleList.size() - 1 && moduleList.get(position + 1).getModuleName().equals(moduleList.get(position).getModuleName())) {
                openChoicesAt(position + 1);
            } else {
                FlippedjxbUtils.showToast(this, "已经是最后一个了", Toast.LENGTH_SHORT);
            }
        } else if (id == R.id.ivMenu) {// 目录
            Intent intent = new Intent(RoleTalkChoicesActivity.this,
                    VideoListActivity.class);
            intent.putExtra("bookID", bookId);
            startActivity(intent);
        } else if (id == R.id.role_enter) {// 点击进入对话界面
            // Only a module the service reports as downloaded opens the dialogue screen with the
            // list, position and chosen role; otherwise the download prompt appears.
            if (SDKClient.getService(BookService.class).isModuleDownloaded(this, bookId, moduleList.get(position).getModuleName())) {
                Intent intent = new Intent(RoleTalkChoicesActivity.this, RoleTalkActivity.class);
                intent.putExtra("bookID", bookId);
                intent.putExtra("position", position);
                intent.putExtra("mainList", (Serializable) moduleList);
                intent.putExtra("rolePosition", rolePosition);
                startActivity(intent);
            } else {
                showDownloadPrompt(moduleList.get(position).getModuleName(), position);
            }
        }
    }

    /**
     * Opens this same screen for another index; when an existing instance receives the intent,
     * onNewIntent runs initData again with the new extras.
     */
    private void openChoicesAt(int position) {
        Intent intent = new Intent(RoleTalkChoicesActivity.this, RoleTalkChoicesActivity.class);
        intent.putExtra("bookID", bookId);
        intent.putExtra("position", position);
        intent.putExtra("mainList", (Serializable) moduleList);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes before initData because initData reads all its extras from getIntent().
        setIntent(intent);
        initData();
    }


    /**
     * Make sure the user has logged in; if so, query the authorization
     * state of the book.
     */
    public void ensureLoggedIn() {
        // An empty third-party id means no login, so a login dialog is shown; otherwise a
        // cancelable spinner is shown and authPending is set before the service call, whose 8006
        // result ends the wait.
        if (TextUtils.isEmpty(SDKClient.getService(BookService.class).getUser(this).getThirdID())) {

            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }

            alertDialog = new AlertDialog(this).builder()
                    .setMsg("您还未登陆，请登陆再操作！")
                    .setCancelable(false)
                    .setPositiveButton("前往登陆", new GoLoginListener(this))
                    .setNegativeButton("取消", new CancelLoginListener(this));
            alertDialog.show();
        } else {

            progressDialog = new ProgressDialog(this, R.style.my_dialog);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(this.getString(R.string.module_toast));
            progressDialog.setCancelable(true);
            progressDialog.show();
            authPending = true;

            SDKClient.getService(BookService.class).lx(this, bookId, this);
        }
    }

    @Override
    public void onUseModuleString(HashMap<String, String> hashMap, String isUserOrNot) {
    }

    @Override
    public void onPhoneAuthError(String msg) {
        // A failed or cancelled phone check from initData closes the screen.
        finish();
    }

    @Override
    public void onPhoneAuthCancle() {
        finish();
    }

    @Override
    public void onPhoneAuthSuccess(String msg) {
    }

    /**
     * Handles flags from the book service: some close the screen, some show the message text in a
     * dialog, some forward to further service calls, and 8006 carries the authorization answer.
     */
    @Override
    public void onMessage(int flag, Object object) {
        switch (flag) {
            // 非法时间
            case 8009:
                FlippedjxbUtils.showToast(this, "安卓系统时间不准确!", Toast.LENGTH_SHORT);
                finish();
                break;
            case 8011:
                break;
            case 9001:
                finish();
                break;
            case 8001:
                if (!isFinishing()) {
                    if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
                    alertDialog = new AlertDialog(this).builder().setMsg(object.toString()).setCancelable(false).setPositiveButton("确定", new ErrorDialogListener(this));
                    alertDialog.show();
                }
                break;
            case 8002:
                // An empty message or the server-busy text is ignored; any other text replaces the
                // current dialog.
                if (TextUtils.isEmpty(object.toString()) || object.toString().equals("服务器繁忙"))
                    break;
                if (alertDialog != null) alertDialog.dismiss();
                alertDialog = new AlertDialog(this).builder().setMsg(object.toString())
                        .setCancelable(false)
                        .setPositiveButton("确定", new ServerBusyDialogListener(this));
                alertDialog.show();

                break;
            case 8004:
                break;
            case 8007:
                SDKClient.getService(BookService.class)
                        .sq(this, object.toString(), this);
                break;
            case 9003:
                SDKClient.getService(BookService.class).pb(this, this);
                break;
            case 8005:
                // The object must be a Boolean here; true triggers a book state query with this as
                // listener.
                if ((Boolean) object) {
                    SDKClient.getService(BookService.class).queryBookState(this, this);
                }
                break;
            case 8006:
                // The answer is always stored in the static flag, but only a pending request from
                // ensureLoggedIn goes on to dismiss the spinner and act on it.
                SpeechActivity.authorized = (Boolean) object;
                if (RoleTalkChoicesActivity.this.authPending) {
                    RoleTalkChoicesActivity.this.authPending = false;
                    progressDialog.dismiss();

                    boolean unlocked = SpeechActivity.authorized;
                    if (unlocked) {
                        // When unlocked, the screen is reopened at the same position if the
                        // caption file exists; this check looks at the file only, not at the
                        // service's downloaded state.
                        ModuleInfo moduleInfo = moduleList.get(position);
                        String captionFilename = getModuleDirectory(moduleInfo.getModuleName())
                                + SDKClient.getService(BookService.class).c32("data/" + moduleInfo.getModuleName() + "/mp4/captions/"
                                + moduleInfo.getVoiceName().replace(".mp4", ".txt"));
                        if (new File(captionFilename).exists()) {
                            openChoicesAt(position);
                        } else {
                            showDownloadPrompt(moduleInfo.getModuleName(), position);
                        }
                    } else {
                        // A pay state of WAITEAUTH shows a wait-for-sync message; any other
                        // unauthorized state offers purchase.
                        if (!SpeechActivity.authorized && SDKClient.getService(BookService.class).getPayState(this, bookId) == PayState.WAITEAUTH) {
                            if (finished)
                                return;
                            if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
                            alertDialog = new AlertDialog(RoleTalkChoicesActivity.this).builder()
                                    .setMsg("请等待书本购买信息同步，若30分钟后还出现该信息，请联系我们。")
                                    .setCancelable(false)
                                    .setPositiveButton("确定", new PurchaseInfoDialogListener(this));
                            alertDialog.show();
                        } else {
                            showBuyDialog();
                        }
                    }
                }
                break;
            default:
                // Any other flag shows its text in a dialog unless the screen is already
                // destroyed.
                if (finished)
                    return;
                if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
                alertDialog = new AlertDialog(this).builder().setMsg(object.toString())
                        .setCancelable(false)
                        .setPositiveButton("确定", new SystemMessageDialogListener(this));
                alertDialog.show();
                break;
        }
    }

    @Override
    public void onSuccess(String msg) {
        FlippedjxbUtils.showToast(this, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onError(String msg) {
        FlippedjxbUtils.showToast(this, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void onCancle() {
        finish();
    }

    /**
     * 展示下载提示对话框
     *
     * @param eachModuleName 模块名称
     * @param index          模块压入moduleList中的顺序
     */
    private void showDownloadPrompt(String eachModuleName, int index) {
        // The index is handed to RoleDownloadListener so the chosen module position travels with
        // the download.
        alertDialog = new AlertDialog(this)
                .builder()
                .setMsg("当前" + eachModuleName + "扮角色资源未下载，需要立即下载")
                .setCancelable(
                        false)
                .setPositiveButton("立即下载",
                        new RoleDownloadListener(this, eachModuleName, index))
                .setNegativeButton("取消",
                        new CancelRoleDownloadListener(this));
        alertDialog.show();
    }

    /**
     * 检测网络状态
     *
     * @param moduleName 模块名称
     * @param index      模块压入moduleList中的顺序
     */
    final void checkNetworkAndDownload(String moduleName, int index) {
        // 网络检查
        int result = NetUtils.getNetWorkType(this);
        // Network type 2 asks for confirmation before downloading, type 0 shows the timeout
        // message, and any other type opens DownloadDialog at once, whose listener receives the
        // index.
        if (result == 2) { // 先提示用户再下载
            if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
            alertDialog = new AlertDialog(RoleTalkChoicesActivity.this).builder()
                    .setMsg(
                            getString(R.string.dialog_download_toast_hint))
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.continue_download), new ContinueDownloadListener(this, moduleName, index))
                    .setNegativeButton(getString(R.string.closed_download), new CloseDownloadListener(this));
            alertDialog.show();
        } else if (result == 0) {
            if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
            alertDialog = new AlertDialog(this).builder()
                    .setMsg(getResources().getString(R.string.timeout))
                    .setCancelable(false)
                    .setPositiveButton("确定", new TimeoutDialogListener(this));
            alertDialog.show();
        } else {// 允许下载
            DownloadDialog downloadDialog = new DownloadDialog(
                    this, R.style.dialog);
            downloadDialog.setBookID(bookId);
            downloadDialog.setModuleName(moduleName);
            downloadDialog.setDialogTitle(moduleName + "扮角色");
            downloadDialog.setListener(new DownloadFinishListener(this, index));
            downloadDialog.show();
        }
    }

    /**
     * finished is set first so late callbacks skip their dialogs; the showing loading dialog is
     * dismissed and the local receiver unregistered, with errors ignored and the field nulled so
     * it is not unregistered twice.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        finished = true;
        if (instance == this) {
            instance = null;
        }
        SDKAppManager.getManager().removeActivity(this);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        // 注销广播接收器
        if (receiver != null) {
            try {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            } catch (Exception e) {
            } finally {
                receiver = null;
            }
        }
    }

    /**
     * Replaces any showing dialog with a purchase prompt whose buttons are handled by
     * GoBuyListener and CancelBuyListener.
     */
    private void showBuyDialog() {
        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
        alertDialog = new AlertDialog(RoleTalkChoicesActivity.this).builder()
                .setMsg("请购买本书后再进行操作")
                .setCancelable(false)
                .setPositiveButton("前往购买", new GoBuyListener(this))
                .setNegativeButton("取消", new CancelBuyListener(this));
        alertDialog.show();
    }

    /**
     * The module listener for this book gets the weak activity reference with true on pause and
     * false on resume, and both calls are skipped when no listener is registered for bookId.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (null != moduleListener) {
            moduleListener.onActivity(activityRef, true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != moduleListener) {
            moduleListener.onActivity(activityRef, false);
        }
    }

}
