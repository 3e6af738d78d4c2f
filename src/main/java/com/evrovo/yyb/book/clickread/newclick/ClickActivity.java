/*
 * Runs a click-to-read screen for one book module: a tapped sentence box on a page image plays its
 * own slice of a single shared mp3 file. loadData makes sure the module package is on disk, using
 * a download dialog or the loader's config fetch, and loadClickContent then parses rectInfo,
 * creates the AudioPlayer and builds one ClickPageFragment per page image. Most handlers assume
 * that both the player and pageFragments already exist. Playback can be single, continuous or a
 * repeat loop between two chosen boxes. When homework extras are present, submission is allowed
 * only once every box has been played enough times.
 */
package com.evrovo.yyb.book.clickread.newclick;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrovo.yyb.AppHelper;
import com.evrovo.yyb.R;
import com.evrovo.yyb.book.bean.ModuleItem;
import com.evrovo.yyb.book.clickread.loader.ClickReadCallback;
import com.evrovo.yyb.book.clickread.loader.ClickReadLoader;
import com.evrovo.yyb.book.clickread.newclick.model.ClickReadBoxItem;
import com.evrovo.yyb.book.clickread.newclick.model.RectInfoItem;
import com.evrovo.yyb.book.clickread.newclick.view.ClickReadSetDialog;
import com.evrovo.yyb.book.clickread.newclick.view.ClickReadView;
import com.evrovo.yyb.book.homework.presenter.HomeworkPresenter;
import com.evrovo.yyb.book.homework.view.HomeworkView;
import com.evrovo.yyb.book.homework.model.item.HomeworkSpeechShowItem;
import com.evrovo.yyb.framework.base.BaseActivity;
import com.evrovo.yyb.framework.base.HttpErrorItem;
import com.evrovo.yyb.framework.model.DownLoadFileDefine;
import com.evrovo.yyb.framework.utils.AppUtils;
import com.evrovo.yyb.framework.utils.FileUtils;
import com.evrovo.yyb.framework.utils.LogUtils;
import com.evrovo.yyb.framework.utils.audio.AudioListener;
import com.evrovo.yyb.framework.utils.audio.AudioPlayer;
import com.evrovo.yyb.framework.widget.DubbingPagerAdapter;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.zzy.model.ZzySubmitter;
import com.evrovo.yyb.main.holidayhomework.zzy.model.bean.ZzySubmitItem;
import com.evrovo.yyb.message.AlertDialog;
import com.evrovo.yyb.message.ConfirmDialog;
import com.evrovo.yyb.message.DownloadDialog;
import com.evrovo.yyb.point.model.PointRuleEnum;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 点读页面
 */
public class ClickActivity extends BaseActivity<HomeworkPresenter> implements ClickReadCallback, ClickPageFragment.ItemClickListener, ClickReadView, HomeworkView {

    /**
     * 创建点读Intent
     *
     * @param context
     * @param bookId
     * @param item    模块信息
     * @return
     */
    public static Intent newIntent(Context context, String bookId, ModuleItem item) {
        // The "bookId" and "item" keys match what initData reads back; the homework extras are not
        // set here, so intents built by this method open the screen in plain reading mode.
        Intent intent = new Intent(context, ClickActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("bookId", bookId);
        bundle.putParcelable("item", item);
        intent.putExtras(bundle);
        return intent;
    }

    ViewPager viewPager;

    Button submitBtn;

    /**
     * Stays null until loadClickContent runs; each fragment is created with its own index in this
     * list as its page index.
     */
    ArrayList<Fragment> pageFragments = null;

    AudioPlayer audioPlayer;

    ClickReadLoader clickReadLoader;

    /**
     * Set in onPointRuleApplied so that reaching the last page applies the finish rule only until
     * one award has come back.
     */
    boolean pointGiven;

    /**
     * The box whose segment was started last; onComplete uses its position to choose the next box
     * and its page index to find the fragment that shows it.
     */
    private ClickReadBoxItem playingBox;

    /**
     * Holds a drawable resource id that is stored as a box's bgColor to mark the repeat endpoints;
     * a bgColor of 0 means no background.
     */
    private int highlightColor;

    String bookId;

    ModuleItem module;

    /**
     * 点读信息
     */
    RectInfoItem rectInfo;

    /**
     * 点读包目录
     */
    String bookDir;

    /**
     * 课本点读路径
     */
    String mp3Path;

    /**
     * 作业提交信息
     */
    ZzySubmitItem submitItem;

    /**
     * 点读作业详情
     */
    ZybDetailItem detailItem;

    FloatingActionsMenu actionMenu;

    FloatingActionButton continueBtn;

    FloatingActionButton repeatBtn;

    FloatingActionButton stopBtn;

    FloatingActionButton pauseBtn;

    Spinner chapterSpinner;

    TextView pageIndexView;

    TextView pageTotalView;

    boolean isLandscape = false; // 是否横版

    /**
     * While true, a spinner selection moves the pager; onPageSelected sets it to false before a
     * programmatic setSelection, so that one callback only sets it back to true and does not jump.
     */
    boolean ignoreSpinnerEvent = true;

    /**
     * Read from the "speed" preference with a default of 1.0 and applied to the player by
     * applySpeed.
     */
    float playSpeed = 1;

    boolean showTranslate = false;

    boolean showClickArea = false;

    /**
     * The pager position, kept up to date by onPageSelected; continuous play starts from this
     * page's first box.
     */
    private int currentPage = 0;

    private int selectedIndex = -1;

    /**
     * 连续播放标记
     */
    private boolean continuousPlay = false;

    /**
     * 重复播放标记
     */
    private boolean repeatMode = false;

    /**
     * Global indexes into rectInfo.getRectInfo(), or -1 while unset; once the second endpoint is
     * tapped, onItemClick orders them so that repeatStart <= repeatEnd.
     */
    private int repeatStart = -1;

    private int repeatEnd = -1;

    /**
     * Because this is true, onComplete clears any nonzero bgColor (the repeat endpoint marks)
     * after the box has played once.
     */
    private boolean resetBgOnPlay = true;

    /**
     * 监听次数
     */
    private int listenCount = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.clickread_activity;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isStatusBarTinted() {
        return false;
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }

    @Override
    protected void initData() {

        // The extras are read here, before loadData runs, because loadData depends on module and
        // bookId.
        bookId = this.getIntent().getStringExtra("bookId");
        module = getIntent().getParcelableExtra("item");

        // 作业模式
        submitItem = getIntent().getParcelableExtra("zzySubmitItem");
        detailItem = getIntent().getParcelableExtra("zybDetailItem");

        // With no module in the intent, the homework upload resource is turned into a ModuleItem
        // by writing it to JSON and parsing it back, which maps fields that share a name.
        if (module == null && detailItem != null && detailItem.getUploadResource() != null) {
            module = JSON.parseObject(JSON.toJSONString(detailItem.getUploadResource()), ModuleItem.class);
        }

        presenter = new HomeworkPresenter(this);
        // The loader reports back through this activity as ClickReadCallback, in
        // onDownloadComplete or onConfigLoadFailed.
        clickReadLoader = new ClickReadLoader(bookId, this);

        setToolbarTitle("");

        viewPager = findView(R.id.view_pager);

        findView(R.id.back_btn).setOnClickListener(this);
        findView(R.id.set_btn).setOnClickListener(this);

        pageIndexView = findTextView(R.id.page_index);
        pageTotalView = findTextView(R.id.page_total);

        actionMenu = findView(R.id.actionmenu);
        continueBtn = findView(R.id.btn_continue);
        repeatBtn = findView(R.id.btn_repeat);
        stopBtn = findView(R.id.btn_stop);
        pauseBtn = findView(R.id.btn_pause);
        chapterSpinner = findView(R.id.spinner);

        continueBtn.setOnClickListener(this);
        repeatBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        pauseBtn.setOnClickListener(this);

        // 提交btn
        submitBtn = findButton(R.id.click_submit_btn);
        submitBtn.setOnClickListener(this);

        // Default preferences show translations and hide click-area borders.
        showTranslate = AppUtils.getBooleanPref(this, "show_translate", true);
        showClickArea = AppUtils.getBooleanPref(this, "show_click_read_area", false);
        playSpeed = AppUtils.getFloatPref(this, "speed", 1.0F);

        highlightColor = R.drawable.box_orange;

        // In homework mode the continuous/repeat menu and the chapter spinner are hidden, so only
        // taps and the submit button drive the screen.
        if (submitItem != null) {
            actionMenu.setVisibility(View.GONE);
            chapterSpinner.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_btn) {
            finish();
        } else if (v.getId() == R.id.set_btn) {

            // Each changed setting is stored in its preference and applied; a value equal to the
            // current one is skipped.
            ClickReadSetDialog.show(this, playSpeed, showTranslate, showClickArea, new ClickReadSetDialog.SetDialogCallback() {
                /**
                 * 设置完成后
                 * @param playSpeed 语速
                 * @param showTranslate 是否显示翻译
                 * @param showClickArea 是否显示点读区域边框
                 */
                @Override
                public void onSettingsChanged(float playSpeed, boolean showTranslate, boolean showClickArea) {

                    if (ClickActivity.this.playSpeed != playSpeed) {
                        ClickActivity.this.playSpeed = playSpeed;
                        AppUtils.putFloatPref(ClickActivity.this, "speed", ClickActivity.this.playSpeed);
                        // applySpeed may replace audioPlayer with a new instance.
                        applySpeed();
                    }

                    if (ClickActivity.this.showTranslate != showTranslate) {
                        ClickActivity.this.showTranslate = showTranslate;
                        AppUtils.putBooleanPref(ClickActivity.this, "show_translate", ClickActivity.this.showTranslate);
                    }

                    if (ClickActivity.this.showClickArea != showClickArea) {
                        ClickActivity.this.showClickArea = showClickArea;
                        AppUtils.putBooleanPref(ClickActivity.this, "show_click_read_area", ClickActivity.this.showClickArea);
                        // Every fragment redraws, not only the visible one, because the offscreen
                        // pages also keep their views.
                        for (int i = 0; i < pageFragments.size(); i++) {
                            ClickPageFragment fragment = (ClickPageFragment) pageFragments.get(i);
                            fragment.refreshPlayedCounts();
                        }
                    }

                }
            });

        } else if (v.getId() == R.id.btn_continue) {
            // Continuous mode swaps the menu for pause and stop. If nothing is playing it starts
            // at the first box of the current page, and onComplete then steps through the boxes by
            // global position.
            actionMenu.collapse();
            actionMenu.setVisibility(View.GONE);
            pauseBtn.setVisibility(View.VISIBLE);
            stopBtn.setVisibility(View.VISIBLE);
            continuousPlay = true;
            if (audioPlayer != null && !audioPlayer.isPlaying() && rectInfo.getGroupList(currentPage) != null && !rectInfo.getGroupList(currentPage).isEmpty()) {
                onItemClick(rectInfo.getGroupList(currentPage).get(0));
            }
        } else if (v.getId() == R.id.btn_repeat) {
            // Repeat mode only pauses and clears both endpoints; playback resumes after the user
            // taps two boxes, which onItemClick handles.
            if (audioPlayer != null) {
                showToast("");
                audioPlayer.pause();
                actionMenu.collapse();
                actionMenu.setVisibility(View.GONE);
                stopBtn.setVisibility(View.VISIBLE);
                repeatStart = -1;
                repeatEnd = -1;
                repeatMode = true;
            }
        } else if (v.getId() == R.id.btn_stop) {
            // Stop leaves both modes. It clears the endpoint backgrounds (bgColor 0, then refresh
            // on the owning page) and hides the highlight of the box that was playing.
            audioPlayer.pause();
            actionMenu.setVisibility(View.VISIBLE);
            pauseBtn.setVisibility(View.GONE);
            stopBtn.setVisibility(View.GONE);
            if (repeatMode) {
                if (repeatStart != -1) {
                    ClickReadBoxItem item = rectInfo.getRectInfo().get(repeatStart);
                    item.setBgColor(0);
                    ((ClickPageFragment) pageFragments.get(item.getPageIndex())).refreshItemView(item.getIndex());
                    repeatStart = -1;
                }
                if (repeatEnd != -1) {
                    ClickReadBoxItem item = rectInfo.getRectInfo().get(repeatEnd);
                    item.setBgColor(0);
                    ((ClickPageFragment) pageFragments.get(item.getPageIndex())).refreshItemView(item.getIndex());
                    repeatEnd = -1;
                }
            }
            continuousPlay = false;
            repeatMode = false;
            if (playingBox != null) {
                ClickPageFragment clickPageFragment = (ClickPageFragment) pageFragments.get(playingBox.getPageIndex());
                clickPageFragment.hideHighlight();
            }
        } else if (v.getId() == R.id.btn_pause) {
            // The icon shows the action the next tap will take: play after pausing, pause after
            // resuming.
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
                pauseBtn.setIcon(R.drawable.icon_clickread_play);
            } else {
                audioPlayer.resume();
                pauseBtn.setIcon(R.drawable.icon_clickread_pause);
            }
        } else if (v.getId() == R.id.click_submit_btn) {
            // 提交作业事件
            if (detailItem != null && submitItem != null) {

                // count is the lowest play count of any box across all pages. With listenTimes 2
                // and listenCount 1: a minimum of 0 shows the alert; 1 moves to round 2 and
                // returns to page 0; 2 submits.
                int count = countMinPlayed();

                if (count >= detailItem.getListenTimes()) {
                    submitHomework();
                } else {
                    if (count < listenCount) {
                        AlertDialog.show(ClickActivity.this, "", "你还有未点读的句子，\r请全部完成后再提交！");
                    } else {
                        // 重新点读
                        listenCount += 1;
                        viewPager.setCurrentItem(0);
                    }
                }

            }
        }
    }

    // 提交作业
    private void submitHomework() {
        // On success the result is RESULT_OK and the screen closes. On failure the right dialog
        // button calls this method again as a retry, and the left one only dismisses the dialog.
        if (submitItem != null) {
            showLoading();
            ZzySubmitter.submit(submitItem, new ZzySubmitter.ZzySubmitCallback() {
                @Override
                public void onSuccess() {
                    hideLoading();
                    showToast(getResources().getString(R.string.homework_submit_success));
                    setResult(Activity.RESULT_OK);
                    finish();

                }
                @Override
                public void onFailure(HttpErrorItem error) {
                    hideLoading();
                    ConfirmDialog.show(ClickActivity.this, getResources().getString(R.string.homework_submit_fail_msg), error.getMsg(), "", getResources().getString(R.string.homework_submit_fail_agin_btn), new ConfirmDialog.ButtonClickListener() {
                        @Override
                        public boolean onLeftClick() {
                            return true;
                        }

                        @Override
                        public boolean onRightClick() {
                            submitHomework();
                            return true;
                        }
                    });

                }
            });
        }
    }

    @Override
    protected void loadData() {

        // Without a module there is nothing to load, so confirming the alert closes the screen.
        if (module == null) {
            AlertDialog.show(this, "", "", new AlertDialog.ConfirmListener() {
                @Override
                public boolean onConfirm() {
                    finish();
                    return true;
                }
            });
        } else {

            // 检查横竖屏
            isLandscape = module.isHscreen();
            // Only landscape modules change the requested orientation here.
            if (isLandscape) {
                applyOrientation();
            }

            // 检查本地内容
            bookDir = DownLoadFileDefine.getFilePath(bookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, module.getId());
            if (!FileUtils.isFileExists(bookDir + "record")) {

                // The zip is downloaded to its own path and unpacked into bookDir. Success is
                // checked again against the marker, files are renamed in two passes, the module
                // update time is saved, and loadData is called again so that it moves on to the
                // rectInfo check.
                DownloadDialog.show(ClickActivity.this, "", DownLoadFileDefine.getFilePath(bookId, DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, "zip") + module.getId(), bookDir, module.getOssFilePath(), new DownloadDialog.DownloadCallback() {
                    @Override
                    public void onSuccess(String fileUrl, String fileName) {
                        if (!FileUtils.isFileExists(bookDir + "record")) {
                            AlertDialog.show(ClickActivity.this, "", "下载失败，请重试", new AlertDialog.ConfirmListener() {
                                @Override
                                public boolean onConfirm() {
                                    finish();
                                    return true;
                                }
                            });
                        } else {
                            FileUtils.renameFiles(bookDir, ".jpg");
                            FileUtils.renameFiles(bookDir, "");

                            AppHelper.saveModuleUpdateTime(module.getId(), module.getUpdateTime(), bookId + "");

                            loadData();

                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        AlertDialog.show(ClickActivity.this, "", errorMsg, new AlertDialog.ConfirmListener() {
                            @Override
                            public boolean onConfirm() {
                                finish();
                                return true;
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                });

            } else if (!FileUtils.isFileExists(bookDir + "/rectInfo.json")) {

                // The loader fetches the config; the result arrives in onDownloadComplete, which
                // builds the content, or in onConfigLoadFailed.
                showLoading();
                clickReadLoader.loadRectInfo(module.getId(), true);

            } else {
                loadClickContent();
            }

        }

    }

    /**
     * 应用横竖屏设置
     */
    private void applyOrientation() {
        // The orientation is requested only when it differs from the current request, so the same
        // request is not repeated.
        if (isLandscape) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    /**
     * 点读内容加载
     */
    private void loadClickContent() {

        try {

            // rectInfo is parsed once and then reused if this method runs again.
            if (rectInfo == null) {

                File file = new File(bookDir + "/rectInfo.json");
                if (file.exists()) {
                    String content = AppUtils.readFile(file.getPath());
                    LogUtils.log(content);
                    rectInfo = JSON.parseObject(content, RectInfoItem.class);
                }

            }
            // Everything after this point reads rectInfo, so a missing or unparsed config ends the
            // screen here.
            if (rectInfo == null) {
                AlertDialog.show(ClickActivity.this, "", "配置文件不存在", new AlertDialog.ConfirmListener() {
                    @Override
                    public boolean onConfirm() {
                        finish();
                        return true;
                    }
                });
                return;
            }

            if (rectInfo.getMp3Name().contains("")) {
                mp3Path = bookDir + "record/" + rectInfo.getMp3Name().substring(0, rectInfo.getMp3Name().indexOf(""));
            } else {
                mp3Path = bookDir + "record/" + rectInfo.getMp3Name();
            }
            // One player serves the whole book audio; each box plays the range between its own
            // begin and end times.
            audioPlayer = new AudioPlayer(this, mp3Path, audioListener, false);

            pageFragments = new ArrayList<>();
            String url;
            // One fragment is created per non-empty image name. In homework mode a page is kept
            // only when the group of the rect box at the same index, as a string, is in
            // chapterNos. The ".jpg" suffix is cut from the image path, and passing
            // pageFragments.size() keeps the page indexes contiguous when pages are skipped.
            for (int i = 0; i < rectInfo.getImageList().size(); i++) {
                url = rectInfo.getImageList().get(i);
                if (!TextUtils.isEmpty(url)) {
                    // 作业模式显示部分页
                    if (detailItem != null && detailItem.getChapterNos() != null && rectInfo.getRectInfo() != null && rectInfo.getRectInfo().size() > i) {

                        if (detailItem.getChapterNos().contains(rectInfo.getRectInfo().get(i).getGroup() + "")) {
                            // 创建fragment
                            ClickPageFragment fragment = ClickPageFragment.newInstance(bookDir + "/bookimgs/" + url.substring(0, url.indexOf(".jpg")), rectInfo.getGroupList(i), pageFragments.size());
                            pageFragments.add(fragment);
                        }

                    } else {
                        // 创建fragment
                        ClickPageFragment fragment = ClickPageFragment.newInstance(bookDir + "/bookimgs/" + url.substring(0, url.indexOf(".jpg")), rectInfo.getGroupList(i), pageFragments.size());
                        pageFragments.add(fragment);
                    }
                }
            }

            viewPager.setAdapter(new DubbingPagerAdapter(getSupportFragmentManager(), pageFragments));

            viewPager.addOnPageChangeListener(pageListener);
            // The first page is marked visible before the pager reports any selection.
            pageFragments.get(0).setUserVisibleHint(true);

            // Up to four pages on each side of the current one keep their fragments alive.
            viewPager.setOffscreenPageLimit(4); // 设置缓存数量
            viewPager.setCurrentItem(0);
            pageIndexView.setText("1");
            pageTotalView.setText("/" + pageFragments.size());

            // Called directly so that the page counter, spinner, point rule and submit button are
            // also set up for page 0.
            pageListener.onPageSelected(0);

            // The spinner lists chapter numbers in chapter-list order; a box's spinner index
            // refers to this order.
            List<String> chaterList = new ArrayList<>();
            for (int i = 0; i < rectInfo.getChapterItemList().size(); i++) {
                chaterList.add(rectInfo.getChapterItemList().get(i).getChapterNo());
            }
            ChapterSpinnerAdapter adapter = new ChapterSpinnerAdapter(this);
            adapter.setData(chaterList);
            chapterSpinner.setAdapter(adapter);

            // The drop-down offset of 50dp and the transparent popup are applied only above API
            // 16.
            if (Build.VERSION.SDK_INT > 16) {
                chapterSpinner.setDropDownVerticalOffset(AppUtils.dp2px(this, 50));
                chapterSpinner.setPopupBackgroundResource(R.color.transparent);
            }

            chapterSpinner.setOnItemSelectedListener(spinnerListener);

        } catch (IOException e) {
            // A read failure is only logged, so the screen stays open with no pages.
            LogUtils.log(Log.getStackTraceString(e));
        }

    }

    /**
     * A selected chapter jumps to the page given by its first group value. Positions past the
     * chapter list, or chapters with no groups, are ignored.
     */
    private AdapterView.OnItemSelectedListener spinnerListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (ignoreSpinnerEvent) {
                if (rectInfo.getChapterItemList().size() <= position || rectInfo.getChapterItemList().get(position).getGroups() == null) {
                    return;
                }
                viewPager.setCurrentItem(rectInfo.getChapterItemList().get(position).getGroups().get(0));
            } else {
                ignoreSpinnerEvent = true;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Fragment中Item点击的回调
     *
     * @param item 点中的点读内容
     */
    @Override
    public void onItemClick(final ClickReadBoxItem item) {
        // The first tap in repeat mode only records and marks the start and returns without
        // playing. The second tap records the end, orders the pair, marks it, and calls this
        // method again with the start box; with both endpoints set, that call falls through to
        // normal playback.
        if (repeatMode) {
            if (repeatStart == -1) {
                showToast("");
                repeatStart = item.getPosition();
                item.setBgColor(highlightColor);
                ((ClickPageFragment) pageFragments.get(item.getPageIndex())).refreshItemView(item.getIndex());
                return;
            } else {
                if (repeatEnd == -1) {
                    repeatEnd = item.getPosition();
                    if (repeatStart > repeatEnd) {
                        // XOR swap without a temporary: start 7, end 3 gives start 7^3=4, then end
                        // 4^3=7, then start 4^7=3.
                        repeatStart = repeatStart ^ repeatEnd;
                        repeatEnd = repeatStart ^ repeatEnd;
                        repeatStart = repeatStart ^ repeatEnd;
                    }
                    pauseBtn.setVisibility(View.VISIBLE);
                    item.setBgColor(highlightColor);
                    ((ClickPageFragment) pageFragments.get(item.getPageIndex())).refreshItemView(item.getIndex());
                    onItemClick(rectInfo.getRectInfo().get(repeatStart));
                    return;
                }
            }
        }

        // Any running segment is paused and its highlight removed before the new box takes over.
        if (audioPlayer.isPlaying()) {
            // 播放停止

            audioPlayer.pause();
            if (playingBox != null) {
                ClickPageFragment clickPageFragment = (ClickPageFragment) pageFragments.get(playingBox.getPageIndex());
                clickPageFragment.hideHighlight();
            }

        }
        playingBox = item;
        // The pager position is taken to equal the box's page index.
        if (item.getPageIndex() != currentPage) {
            viewPager.setCurrentItem(item.getPageIndex());
        }
        // Box times are in seconds and the player takes milliseconds: a begin of 1.25 becomes
        // 1250.
        audioPlayer.play((int) (item.getBegin() * 1000), (int) (item.getEnd() * 1000));
        ((ClickPageFragment) pageFragments.get(playingBox.getPageIndex())).showItem(playingBox);
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // The counter on screen is 1-based: position 0 shows "1".
            pageIndexView.setText((position + 1) + "");

            if (currentPage != -1) {
                pageFragments.get(position).setUserVisibleHint(false);
            }
            pageFragments.get(position).setUserVisibleHint(true);
            currentPage = position;

            // The spinner follows the chapter of the page's first box. ignoreSpinnerEvent is
            // cleared first so that the selection this causes does not move the pager back.
            List<ClickReadBoxItem> groups = rectInfo.getGroupList(currentPage);
            if (groups != null && groups.size() > 0) {
                int index = groups.get(0).getSpinnerIndex();
                if (index != chapterSpinner.getSelectedItemPosition()) {
                    ignoreSpinnerEvent = false;
                    chapterSpinner.setSelection(index);
                }
            }

            // Reaching the last page requests the finish-click-read points until one award has
            // been recorded.
            if (position == pageFragments.size() - 1 && !pointGiven) {
                applyPointRule(PointRuleEnum.eFinishClickread);
            }

            // 点读作业要求
            if (detailItem != null) {
                // In homework mode the submit button is shown only on the last page, and its label
                // depends on whether this round reaches the required listen times.
                if (position == pageFragments.size() - 1) {
                    if (detailItem.getListenTimes() <= listenCount) {
                        submitBtn.setText("");
                    } else {
                        submitBtn.setText("" + (listenCount + 1) + "");
                    }
                    submitBtn.setVisibility(View.VISIBLE);
                } else {
                    submitBtn.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private AudioListener audioListener = new AudioListener() {
        @Override
        public void onPrepared(Object... vars) {

        }

        @Override
        public void onStart(Object... vars) {

        }

        @Override
        public void onBufferingUpdate(int loaded, int total, Object... vars) {

        }

        @Override
        public void onPause(Object... vars) {

        }

        @Override
        public void onStop(Object... vars) {

        }

        @Override
        public void onProgress(int playTime, double duration, Object... vars) {

        }

        @Override
        public void onError(Object... vars) {

        }

        @Override
        public void onComplete(Object... vars) {
            // When a segment ends, the box's played count goes up by one. A box with a background
            // (a repeat endpoint) has it cleared, and otherwise its view is refreshed if it shows
            // played counts.
            if (playingBox != null) {
                ClickPageFragment clickPageFragment = (ClickPageFragment) pageFragments.get(playingBox.getPageIndex());
                clickPageFragment.hideHighlight();
                if (playingBox != null) {

                    playingBox.setPlayedCount(playingBox.getPlayedCount() + 1);

                    if (resetBgOnPlay && playingBox.getBgColor() != 0) { // 恢复背景

                        playingBox.setBgColor(0);
                        ((ClickPageFragment) pageFragments.get(playingBox.getPageIndex())).refreshItemView(playingBox.getIndex());

                    } else if (playingBox.isShowPlayedCount()) {
                        ((ClickPageFragment) pageFragments.get(playingBox.getPageIndex())).refreshItemView(playingBox.getIndex());
                    }

                }

                // 连读或跟读
                int index = playingBox.getPosition() + 1;
                if (continuousPlay && index < rectInfo.getRectInfo().size()) {
                    onItemClick(rectInfo.getRectInfo().get(index));
                }

                if (repeatMode) {
                    if (index > repeatEnd) {
                        index = repeatStart;
                    }
                    onItemClick(rectInfo.getRectInfo().get(index));
                }

            }
        }
    };

    /**
     * The player exists only after loadClickContent, hence the null check before stopping and
     * releasing it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer.release();
        }
    }

    /**
     * These getters report the current settings and orientation through ClickReadView.
     */
    @Override
    public boolean isShowTranslate() {
        return showTranslate;
    }

    @Override
    public boolean isShowClickArea() {
        return showClickArea;
    }

    @Override
    public boolean isHorizontal() {
        return isLandscape;
    }

    /**
     * 应用变速
     */
    private void applySpeed() {
        // flag records whether audio was playing before the change. When the player type needs it,
        // a new player is built on the same path and listener, and playback restarts from the
        // saved position only if it was running.
        if (audioPlayer != null) {

            boolean flag = audioPlayer != null && audioPlayer.isPlaying();
            audioPlayer.setSpeed(playSpeed);
            // Back at normal speed, an ExoPlayer instance is replaced by a default-constructed
            // player.
            if (playSpeed == 1) {
                if (audioPlayer.getPlayerType() == AudioPlayer.PlayerType.eExoPlayer) {
                    audioPlayer.pause();
                    int progress = (int) audioPlayer.getCurrentPosition();
                    audioPlayer = new AudioPlayer(this, audioListener);
                    audioPlayer.setPath(mp3Path);
                    audioPlayer.setSpeed(playSpeed);
                    if (flag) {
                        audioPlayer.play((int) progress, 0);
                    }
                }
            } else {
                // Below API 16 the speed change only shows a toast; API 23 and above replace an
                // ExoPlayer instance, and API 16 to 22 replace an Android player using the
                // constructor that takes an extra true.
                if (Build.VERSION.SDK_INT < 16) {

                    showToast("您的手机不支持调节速率！");

                } else if (Build.VERSION.SDK_INT >= 23) {
                    if (audioPlayer.getPlayerType() == AudioPlayer.PlayerType.eExoPlayer) {
                        audioPlayer.pause();
                        int progress = (int) audioPlayer.getCurrentPosition();
                        audioPlayer = new AudioPlayer(this, audioListener);
                        audioPlayer.setPath(mp3Path);
                        audioPlayer.setSpeed(playSpeed);
                        if (flag) {
                            audioPlayer.play((int) progress, 0);
                        }
                    }
                } else {
                    // API 16 ~ 22 兼容性处理
                    if (audioPlayer.getPlayerType() == AudioPlayer.PlayerType.eAndroidPlayer) {

                        audioPlayer.pause();
                        int progress = (int) audioPlayer.getCurrentPosition();
                        audioPlayer = new AudioPlayer(this, true, audioListener);
                        audioPlayer.setPath(mp3Path);
                        audioPlayer.setSpeed(playSpeed);
                        if (flag) {
                            audioPlayer.play((int) progress, 0);
                        }

                    }

                }

            }
        }
    }

    // 评测回调
    @Override
    public void onEvalResult(String userPcmPath, int readTime, int evalResult, int code) {

    }

    @Override
    public void onRecordingChanged(boolean isRecording) {

    }

    @Override
    public void onTextReady(String text) {

    }

    @Override
    public void onSpeechResultsShown(List<HomeworkSpeechShowItem> itemList) {

    }

    @Override
    public void onDownloadComplete(String fileUrl, String fileName) {
        // The config fetched by the loader is now on disk, so content building can go ahead.
        loadClickContent();
    }

    @Override
    public void onConfigLoadFailed(HttpErrorItem error) {
        // The dialog is shown in portrait. Confirming it deletes the whole module directory, so
        // the next open downloads it again, then returns RESULT_OK and closes.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        AlertDialog.show(this, "配置文件不存在，请重新下载！", error.getMsg(), new AlertDialog.ConfirmListener() {
            @Override
            public boolean onConfirm() {
                FileUtils.deleteDir(bookDir);
                setResult(RESULT_OK);
                finish();
                return true;
            }
        });

    }

    @Override
    public void onPointRuleApplied(PointRuleEnum rule, int points) {
        // pointGiven is set before delegating so that later last-page visits skip the rule.
        pointGiven = true;
        super.onPointRuleApplied(rule, points);
    }

    /**
     * 计算最少播放次数
     */
    private int countMinPlayed() {
        // Returns 0 when there are no pages, -1 when pages exist but hold no boxes, and otherwise
        // the smallest played count. It also flags each box played fewer than listenCount times
        // and redraws it: counts 2, 1, 3 with listenCount 2 return 1 and flag only the middle box.
        int count = 0;
        if (pageFragments != null && pageFragments.size() != 0) {
            count = -1;
            for (int i = 0; i < pageFragments.size(); i++) {

                ClickPageFragment fragment = (ClickPageFragment) pageFragments.get(i);
                // The list returned by the fragment's lazyLoad() is used as that page's boxes.
                for (int j = 0; j < fragment.lazyLoad().size(); j++) {
                    ClickReadBoxItem box = fragment.lazyLoad().get(j);
                    if (count == -1) {
                        count = box.getPlayedCount();
                    } else if (count > box.getPlayedCount()) {
                        count = box.getPlayedCount();
                    }
                    box.setShowPlayedCount(box.getPlayedCount() < listenCount);
                    fragment.refreshItemView(box.getIndex());

                }

            }
        }
        return count;
    }

}
