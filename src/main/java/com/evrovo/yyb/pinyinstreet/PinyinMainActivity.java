/*
 * Shows a scrollable street of 13 houses, each with an animal: tapping a house opens its video,
 * tapping an animal opens a downloaded HTML game. initData builds the 13 item views once and keeps
 * their house, animal-frame and arrow views in three parallel lists indexed by house position.
 * refresh then fetches progress through the presenter and, per entry, sets lock state, open or
 * default images and the arrow or animal-background frame animations. Screens started for a result
 * send back a "refresh" extra that triggers another fetch. A looping background track and both
 * animations follow the toggle button and the onStop/onResume/onDestroy lifecycle.
 */
package com.evrovo.yyb.pinyinstreet;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.base.Common;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.dialog.DownloadDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.model.AppManager;
import com.evrovo.yyb.pinyinstreet.bean.PinyinStreetInfo;
import com.evrovo.yyb.pinyinstreet.model.PinyinPersenter;
import com.evrovo.yyb.webpager.WebActivity;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import me.jessyan.autosize.internal.CancelAdapt;

/**
 * PinyinMainActivity
 * 拼音街主页
 */
public class PinyinMainActivity extends BaseActivity<PinyinPersenter> implements CancelAdapt {

    private ImageView ivBgm;// 背景音乐开关
    /**
     * Receives the 13 inflated house items in position order; it is the only parent they are
     * attached to.
     */
    private LinearLayout llContainer;

    /**
     * Null until the first successful fetch; the animal-card, house and animal click handlers
     * return early while it is null.
     */
    private PinyinStreetInfo streetInfo;
    /**
     * One entry per house position 0 to 12; initData reads it by loop index, so it must keep at
     * least 13 entries.
     */
    private int[] defaultHouse = new int[]{//默认房子背景
            R.drawable.icon_pinyin_house_default_01,
            R.drawable.icon_pinyin_house_default_02,
            R.drawable.icon_pinyin_house_default_03,
            R.drawable.icon_pinyin_house_default_04,
            R.drawable.icon_pinyin_house_default_05,
            R.drawable.icon_pinyin_house_default_06,
            R.drawable.icon_pinyin_house_default_07,
            R.drawable.icon_pinyin_house_default_08,
            R.drawable.icon_pinyin_house_default_09,
            R.drawable.icon_pinyin_house_default_10,
            R.drawable.icon_pinyin_house_default_11,
            R.drawable.icon_pinyin_house_default_12,
            R.drawable.icon_pinyin_house_default_13
    };
    /**
     * Animal image per house position, read by the same 0 to 12 index as defaultHouse.
     */
    private int[] animalIds = new int[]{
            R.drawable.icon_animal_01,
            R.drawable.icon_animal_02,
            R.drawable.icon_animal_03,
            R.drawable.icon_animal_04,
            R.drawable.icon_animal_05,
            R.drawable.icon_animal_06,
            R.drawable.icon_animal_07,
            R.drawable.icon_animal_08,
            R.drawable.icon_animal_09,
            R.drawable.icon_animal_10,
            R.drawable.icon_animal_11,
            R.drawable.icon_animal_12,
            R.drawable.icon_animal_13,};

    /**
     * Swapped in by refresh for any house that is unlocked or fully completed; indexed like
     * defaultHouse.
     */
    private int[] openHouse = new int[]{//开门房子背景
            R.drawable.icon_house_open_01,
            R.drawable.icon_house_open_02,
            R.drawable.icon_house_open_03,
            R.drawable.icon_house_open_04,
            R.drawable.icon_house_open_05,
            R.drawable.icon_house_open_06,
            R.drawable.icon_house_open_07,
            R.drawable.icon_house_open_08,
            R.drawable.icon_house_open_09,
            R.drawable.icon_house_open_10,
            R.drawable.icon_house_open_11,
            R.drawable.icon_house_open_12,
            R.drawable.icon_house_open_13
    };
    /**
     * These three lists are filled together in initData, so element i of each belongs to the same
     * house item.
     */
    private List<ImageView> houseList;
    private List<FrameLayout> frameLayoutList;
    private List<ImageView> arrowIvList;

    /**
     * At most one arrow animation is held; refresh releases the previous one whenever it creates
     * or clears it for a later house.
     */
    private FrameAnimation frameAnimation;//箭头动画
    private FrameAnimation animalBgAnimation;//小动物背景动画

    private MediaPlayer mediaPlayer;//背景音乐

    /**
     * Both paths are overwritten by each playGame call and read back inside its download callback.
     */
    private String scienceFilePath = "";
    private String scienceSavePath = "";
    /**
     * Counts houses whose video and game flags are both "1" in the latest fetch; onActivityResult
     * uses it as a position into frameLayoutList.
     */
    private int index;

    public static Intent newIntent(Context context) {
        return new Intent(context, PinyinMainActivity.class);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pinyin_main;
    }

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected void initView() {

        // The click listeners registered here all route to onClick, which dispatches on view id.
        $(R.id.iv_back).setOnClickListener(this);//返回

        ImageView ivVip=(ImageView) $(R.id.iv_vip);
        // The VIP button is visible only when getChineseMathFreeCount(2) returns 0.
        ViewUtils.setVisibility(ivVip, GloableParams.getChineseMathFreeCount(2) == 0 ?
                View.VISIBLE : View.GONE);
        ivVip.setOnClickListener(this);//开通会员

        $(R.id.iv_animal).setOnClickListener(this);//小动物卡片

        $(R.id.iv_alphabet).setOnClickListener(this);//字母表

        ivBgm = getImageView(R.id.iv_bgm_change);
        ivBgm.setOnClickListener(this);//背景音乐开关
        // Starts selected so onResume plays the background music until the user turns it off.
        ivBgm.setSelected(true);

        llContainer = getLinearLayout(R.id.ll_container);

        // The presenter must exist before initData, because refresh calls it immediately.
        mPresenter = new PinyinPersenter(this);

        PinyinSoundPoolUtils.init(this);

        VideoUtil.hideActionBar(this);
    }

    @Override
    protected void initData() {

        houseList = new ArrayList<>();
        frameLayoutList = new ArrayList<>();
        arrowIvList = new ArrayList<>();

        double screenHeight = Utils.getScreenHeight(this);
        // Item sizes scale with screen height; for a 750 px tall screen: house 380 x 346, animal
        // frame 264 x 264, animal top margin 166.
        int houseWidth = (int) (screenHeight * 0.5066666666666667);
        int houseHeight = (int) (screenHeight * 0.4613333333333333);
        int animalWidth = (int) (screenHeight * 0.352);
        int animalHeight = animalWidth;
        int animalTopHeight = (int) (screenHeight * 0.22133333333333333);

        // Builds exactly 13 items; refresh indexes these views by the position of each server
        // entry.
        for (int i = 0; i < 13; i++) {
            // Inflated without a parent, then added to llContainer at the end of the loop.
            View view = LayoutInflater.from(this).inflate(R.layout.item_pinyin_house, null);
            ImageView arrowIv = view.findViewById(R.id.iv_arrow);
            ImageView ivHouse = view.findViewById(R.id.iv_house);
            final FrameLayout flAinmal = view.findViewById(R.id.fl_animal);
            ImageView ivAnimal = view.findViewById(R.id.iv_item_animal);

            ivAnimal.setImageResource(animalIds[i]);
            // The tag stores the house position; onClick casts it back to int to look up the
            // matching server entry.
            ivAnimal.setTag(i);
            ivAnimal.setOnClickListener(this);

            ivHouse.setTag(i);
            ivHouse.setOnClickListener(this);

            ConstraintLayout.LayoutParams houseParams = (ConstraintLayout.LayoutParams) ivHouse.getLayoutParams();
            houseParams.width = houseWidth;
            houseParams.height = houseHeight;
            ivHouse.setLayoutParams(houseParams);
            ivHouse.setImageResource(defaultHouse[i]);

            ConstraintLayout.LayoutParams renwuParmas = (ConstraintLayout.LayoutParams) flAinmal.getLayoutParams();
            renwuParmas.width = animalWidth;
            renwuParmas.height = animalHeight;
            renwuParmas.setMargins(0, animalTopHeight, 0, 0);
            flAinmal.setLayoutParams(renwuParmas);

            houseList.add(ivHouse);
            frameLayoutList.add(flAinmal);
            arrowIvList.add(arrowIv);

            // Items are appended in loop order, so the on-screen order matches the list index.
            llContainer.addView(view);
        }

        // The first fetch happens only after all views exist, since its callback writes into the
        // three lists.
        refresh();
    }

    public void refresh() {
        // Fetches street progress and redraws every house; it is called again after receiving the
        // card, after retrying an error and after a child screen asks for a refresh.
        mPresenter.listPinyinStreet(new BaseHttpViewListener<PinyinStreetInfo>() {
            @Override
            public void setSuccess(@Nullable PinyinStreetInfo mData, @Nullable List<PinyinStreetInfo> mListDatas,
                                   int page_item_count, Object... pareObject) {
                // A null result leaves the previous state and views unchanged.
                if (mData != null) {
                    streetInfo = mData;

                    // Reset before the loop so the count reflects only this fetch.
                    index = 0;
                    // Each server entry i is mapped onto the view at position i, so the list must
                    // not hold more than 13 entries or get(i) throws IndexOutOfBoundsException.
                    for (int i = 0; i < streetInfo.getList().size(); i++) {
                        PinyinStreetInfo.ListEntity info = streetInfo.getList().get(i);

                        // Both video and game finished: house opened, animal shown, arrow hidden,
                        // and no animation touched for this house.
                        if ("1".equals(info.getVideoFlag()) && "1".equals(info.getGameFlag())) {//动物和视频播放后是小房子
                            index++;

                            houseList.get(i).setImageResource(openHouse[i]);
                            frameLayoutList.get(i).setVisibility(View.VISIBLE);

                            arrowIvList.get(i).setVisibility(View.INVISIBLE);

                            info.setLock(false);
                        } else {
                            // Position 0 is never locked, whatever the membership state.
                            if (i == 0) {//第一个小房子必开
                                info.setLock(false);
                                houseList.get(i).setImageResource(openHouse[i]);
                            } else {
                                // Unlocks every other house when the street flag is "2", when
                                // isChineseMathUsable(false, "") is true, or when the free count
                                // is 0; otherwise the lock flag stops the house click from opening
                                // the video.
                                if ("2".equals(streetInfo.getStreetFlag()) || GloableParams.isChineseMathUsable(false, "") || GloableParams.getChineseMathFreeCount(2) == 0) {
                                    //会员或体验用户
                                    info.setLock(false);
                                    houseList.get(i).setImageResource(openHouse[i]);
                                } else {//未开通则锁定
                                    // A locked house keeps whatever image it already has; only the
                                    // flag changes.
                                    info.setLock(true);
                                }
                            }

                            // Video flag "0" hides the animal and animates the arrow on this
                            // house; the arrow animation restarts on each matching house, so the
                            // last such house keeps it.
                            if ("0".equals(info.getVideoFlag())) {//视频未播放，显示箭头动画
                                arrowIvList.get(i).setVisibility(View.VISIBLE);
                                if (frameAnimation != null) {
                                    frameAnimation.release();
                                    frameAnimation = null;
                                }
                                // The final argument true is passed to every FrameAnimation built
                                // here; restartAnimation starts it right away.
                                frameAnimation = new FrameAnimation(PinyinMainActivity.this, arrowIvList.get(i), R.drawable.pinyin_arrow_animation, true);
                                frameAnimation.restartAnimation();

                                frameLayoutList.get(i).setVisibility(View.INVISIBLE);
                            } else {
                                arrowIvList.get(i).setVisibility(View.INVISIBLE);
                                // Any other video flag clears the held arrow animation, even one
                                // created for an earlier house.
                                if (frameAnimation != null) {
                                    frameAnimation.release();
                                    frameAnimation = null;
                                }
                                frameLayoutList.get(i).setVisibility(View.VISIBLE);

                                // Game flag "0" animates the animal background; as with the arrow,
                                // only the most recently created background animation is kept.
                                if ("0".equals(info.getGameFlag())) {//游戏未完成，显示小动物背景动画
                                    if (animalBgAnimation != null) {
                                        animalBgAnimation.release();
                                        animalBgAnimation = null;
                                    }
                                    // The background view is looked up inside this house's animal
                                    // frame, so each house has its own iv_animal_bg.
                                    frameLayoutList.get(i).findViewById(R.id.iv_animal_bg).setVisibility(View.VISIBLE);
                                    animalBgAnimation = new FrameAnimation(PinyinMainActivity.this, (ImageView) frameLayoutList.get(i).findViewById(R.id.iv_animal_bg),
                                            R.drawable.pinyin_animal_bg_animation, true);
                                    animalBgAnimation.restartAnimation();
                                } else {
                                    frameLayoutList.get(i).findViewById(R.id.iv_animal_bg).setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    // Street flag "1" offers a card dialog; a successful status update fetches the
                    // street again.
                    if ("1".equals(streetInfo.getStreetFlag())) {//领取特权卡
                        PinyinReceiveCardDialog.showDialog(PinyinMainActivity.this, new PinyinReceiveCardDialog.OnReceivedListener() {
                            @Override
                            public boolean onReceived() {
                                mPresenter.updateticketstatus(new BaseHttpViewListener<Boolean>() {
                                    @Override
                                    public void setSuccess(@Nullable Boolean mData, @Nullable List<Boolean> mListDatas,
                                                           int page_item_count, Object... pareObject) {
                                        showToast("领取特权卡成功");
                                        // Refetching redraws every house using the street flag
                                        // returned after the update.
                                        refresh();
                                    }

                                    @Override
                                    public void setError(HttpErrorItem error, Object... pareObject) {
                                        showToast(error.getMsg());
                                    }
                                });
                                return true;
                            }
                        });
                    }
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... pareObject) {
                // On a failed fetch the left button leaves the screen and the right button retries
                // by calling refresh again.
                ConfirmDialog.showDialog(PinyinMainActivity.this, error.getMsg(), "重新加载", new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish();
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        refresh();
                        return true;
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The base class handler runs first for every click before the id dispatch below.
        super.onClick(view);

        int id = view.getId();
        if (id == R.id.iv_back) {//返回
            finish();
        } else if (id == R.id.iv_vip) {//开通会员
            // Same three conditions that unlock houses in refresh, negated: only when none hold
            // does the membership dialog appear; otherwise the tap goes straight to web page type
            // "42".
            if (!GloableParams.isChineseMathUsable(false, "")
                    && !"2".equals(streetInfo == null ? null : streetInfo.getStreetFlag())
                    && GloableParams.getChineseMathFreeCount(2) != 0) {
               PinyinMainDialog.showDialog(this, new PinyinMainDialog.OnItemClickListner() {
                    @Override
                    public boolean openVip() {

                        SerializableMap serializableMap = new SerializableMap();
                        HashMap<String, String> params = new HashMap<>();
                        // Parameters passed to the membership web page; moduleType is "1" only
                        // when the "aivip" module is enabled.
                        params.put("moduleConfigId", "368");
                        params.put("type", GloableParams.getRecommMemberType("chinese"));
                        params.put("channel", "1");
                        params.put("promote_group", "368");
                        params.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ?
                                "1" : "0");
                        serializableMap.setMap(params);

                        startActivity(WebActivity.newIntent(PinyinMainActivity.this, "会员中心",
                                "20", false, true, true, false, false, serializableMap, "", ""));

                        return true;
                    }

                    @Override
                    public boolean invite() {
                        startActivity(WebActivity.newIntent(PinyinMainActivity.this, "", "42", false, true, true, false, ""));
                        return true;
                    }
                });

            } else {
                // Without the dialog, the button opens the same page type "42" that the dialog's
                // invite choice opens.
                startActivity(WebActivity.newIntent(this, "", "42", false, true, true, false, ""));
            }
        } else if (id == R.id.iv_animal) {//小动物卡片
            if (streetInfo == null) {
                return;
            }
            // Request code 1001; whatever result comes back, only a "refresh" extra triggers
            // another fetch.
            startActivityForResult(AnimalCardActivity.newIntent(this, streetInfo), 1001);
        } else if (id == R.id.iv_alphabet) {//字母表
            startActivity(new Intent(this, AlphabetActivity.class));
        } else if (id == R.id.iv_house) {//房子(视频)
            // The tag was set to the house position in initData, so this cast always finds an int.
            final int position = (int) view.getTag();
            if (streetInfo == null) {
                return;
            }
            // The lock flag is set by refresh; a locked house shows the membership dialog instead
            // of the video.
            if (streetInfo.getList().get(position).isLock()) {//是否允许点击标识
                PinyinMainDialog.showDialog(PinyinMainActivity.this, new PinyinMainDialog.OnItemClickListner() {
                    @Override
                    public boolean openVip() {

                        SerializableMap serializableMap = new SerializableMap();
                        HashMap<String, String> params = new HashMap<>();
                        params.put("moduleConfigId", "368");
                        params.put("type", GloableParams.getRecommMemberType("chinese"));
                        params.put("channel", GloableParams.getChannel());
                        params.put("promote_group", "368");
                        params.put("moduleType", AppManager.getInstance().isModuleEnable("aivip") ?
                                "1" : "0");
                        serializableMap.setMap(params);

                        startActivity(WebActivity.newIntent(PinyinMainActivity.this, "会员中心",
                                "20", false, true, true, false, false, serializableMap, "", ""));

                        return true;
                    }

                    @Override
                    public boolean invite() {
                        startActivity(WebActivity.newIntent(PinyinMainActivity.this, "", "42", false, true, true, false, ""));
                        return true;
                    }
                });
            } else {
                // Request code 1000 for the video screen; its result is handled by the same
                // refresh-extra check.
                startActivityForResult(PinyinVideoActivity.newIntent(this,
                        streetInfo.getList().get(position)), 1000);
            }
        } else if (id == R.id.iv_item_animal) {//小动物(游戏)
            // The animal tag holds the same position as its house, so both index the same server
            // entry.
            int position = (int) view.getTag();
            if (streetInfo == null) {
                return;
            }
            playGame(streetInfo.getList().get(position));
        } else if (id == R.id.iv_bgm_change) {//背景音乐开关
            // Toggles the selected state first, then plays or pauses to match it; onResume reads
            // the same state.
            ivBgm.setSelected(!ivBgm.isSelected());
            if (ivBgm.isSelected()) {
                playSound();
            } else {
                pauseSound();
            }
        }
    }

    /**
     * 下载并展示小游戏
     */
    private void playGame(final PinyinStreetInfo.ListEntity listEntity) {
        // The cache key concatenates id and update date, so a new update date makes a new
        // directory and a fresh download.
        scienceFilePath = DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.pinyinGame, listEntity.getId() + listEntity.getUpdateDateLong());
        scienceSavePath = getSavePath(listEntity.getId() + listEntity.getUpdateDateLong());

        // Passing false uses the non-release open path: the pinyinGame base directory plus key
        // plus "/".
        boolean isDownloaded = isDownload(listEntity.getId() + listEntity.getUpdateDateLong(), false);

        if (isDownloaded) {
            // An unfinished game is started for a result so returning can refresh progress; a
            // finished one is opened plainly.
            if ("0".equals(listEntity.getGameFlag())) {//游戏未完成，返回时刷新
                startActivityForResult(PinyinGameWebActivity.newIntent(this, "file://" + scienceFilePath + "index.html", listEntity), 1001);
            } else {
                startActivity(PinyinGameWebActivity.newIntent(this, "file://" + scienceFilePath + "index.html", listEntity));
            }
        } else {
            // Downloads from the OSS URL of the entry's file path when the game directory is
            // missing or empty.
            DownloadDialog.showDialog(PinyinMainActivity.this, "", scienceSavePath, scienceFilePath, listEntity.getFilePath(), Common.getOssUrl(listEntity.getFilePath()), new DownloadDialog.OnDownloadListener() {
                @Override
                public void downloadComplete(String filePath, String result) {
                    // Success is judged by index.html existing under the game path, not by the
                    // callback itself.
                    if (!FileHelper.fileIsExists(scienceFilePath + "index.html")) {
                        AlertDialog.showDialog(PinyinMainActivity.this, "", "下载失败，请重试", new AlertDialog.OnAlertListener() {
                            @Override
                            public boolean doSureBtn() {
                                return true;
                            }
                        });
                        return;
                    }
                    if ("0".equals(listEntity.getGameFlag())) {//游戏未完成，返回时刷新
                        startActivityForResult(PinyinGameWebActivity.newIntent(PinyinMainActivity.this, "file://" + scienceFilePath + "index.html", listEntity), 1001);
                    } else {
                        startActivity(PinyinGameWebActivity.newIntent(PinyinMainActivity.this, "file://" + scienceFilePath + "index.html", listEntity));
                    }
                }

                @Override
                public void downloadFail(String filePath) {
                    // On failure the dialog body shows whatever string the downloader passed as
                    // filePath.
                    AlertDialog.showDialog(PinyinMainActivity.this, "", filePath, new AlertDialog.OnAlertListener() {
                        @Override
                        public boolean doSureBtn() {
                            return true;
                        }
                    });
                }

                @Override
                public void downloadCancel() {

                }
            });
        }
    }

    /**
     * 返回下载路径
     *
     * @param fileName 文件名称  也是fileID
     * @return 下载地址
     */
    private String getSavePath(String fileName) {
        // Builds the zip save location from the tushudiandu download area with "zip" and the key,
        // then appends the key as the file name.
        return DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, "zip", fileName) + fileName;
    }

    /**
     * 判断当前文件是否已经下载
     *
     * @param isRelease 是否是正式版标识
     * @param fileId    文件名称，fileID
     * @return true:已下载 false: 未下载
     */
    private boolean isDownload(String fileId, boolean isRelease) {
        // A directory counts as downloaded only if it exists and has at least one entry.
        String path = getOpenPath(fileId, isRelease);

        if (TextUtils.isEmpty(path)) {
            return false;
        }

        if (!FileHelper.isDirExist(path)) {
            return false;
        }

        File file = new File(path);
        // listFiles returns null when the path is not a directory or cannot be read, which is
        // treated as not downloaded.
        if (file.listFiles() == null || file.listFiles().length == 0) {
            return false;
        }
        return true;
    }

    /**
     * 获取解压打开文件路径
     *
     * @param fileId    文件ID
     * @param isRelease 是否是正式版
     * @return 路径
     */
    private String getOpenPath(String fileId, boolean isRelease) {
        // The release branch passes the key to the path helper; the other branch appends key and
        // "/" to the base path itself.
        return isRelease ? DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.pinyinGame, fileId) :
                DownLoadFileDefine.getSaveDownLoadPathByName("", DownLoadFileDefine.eDownLoadFileName.pinyinGame) + fileId + "/";
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Animations and music are paused, not released, so onResume can restart the same objects.
        if (frameAnimation != null) {
            frameAnimation.pauseAnimation();
        }
        if (animalBgAnimation != null) {
            animalBgAnimation.pauseAnimation();
        }
        pauseSound();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (frameAnimation != null) {
            frameAnimation.restartAnimation();
        }
        if (animalBgAnimation != null) {
            animalBgAnimation.restartAnimation();
        }
        // Music resumes only if the toggle is still selected, which is also how it first starts
        // after launch.
        if (ivBgm.isSelected()) {
            playSound();
        }
    }

    /**
     * 播放音乐
     */
    private void playSound() {
        // The player is created lazily on first play and then reused; looping is set only at
        // creation.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.pinyin_bgm);
            mediaPlayer.setLooping(true);
        }
        mediaPlayer.start();
    }

    /**
     * 暂停音乐
     */
    private void pauseSound() {
        // Safe to call before any music has played, since the player may still be null.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player and both animations; the fields keep their references after release.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (frameAnimation != null) {
            frameAnimation.pauseAnimation();
            frameAnimation.release();
        }
        if (animalBgAnimation != null) {
            animalBgAnimation.pauseAnimation();
            animalBgAnimation.release();
        }
    }

    /**
     * 记录用户行为
     *
     * @param beginTime 进入时间
     * @param id        id
     * @param title     title
     */
    public static void saveUserActionInfo(final long beginTime, final String id, final String title) {

        // Builds one study event for this street's column and catalog "368", with the given
        // content id and title.
        EventsBean.KvBean kv = new EventsBean.KvBean();
        kv.setSubject("chinese");
        kv.setCatalog("4");
        kv.setColumnId("368");
        kv.setColumnName("拼音街");
        kv.setCatalogId("368");
        kv.setCatalogName("拼音街");
        kv.setContentId(id);
        kv.setContent(title);
        kv.setAction("1");
        kv.setcType("0");
        kv.setEn("study");

        // enTime keeps the raw millisecond value, while begin and end times are formatted strings.
        kv.setEnTime(beginTime + "");
        try {
            kv.setBeginTime(Utils.longToString(beginTime, "yyyy-MM-dd HH:mm:ss"));
            long endTime = Calendar.getInstance().getTimeInMillis();
            kv.setEndTime(Utils.longToString(endTime, "yyyy-MM-dd HH:mm:ss"));
            // Study time is whole seconds, truncated; e.g. begin 10:00:00.000 and end 10:02:05.900
            // give 125900 ms, so "125".
            kv.setStudyTime((int) ((endTime - beginTime) / 1000) + "");

            // The event is saved only if both formatting calls succeed; a ParseException skips
            // saving and just prints the trace.
            Utils.saveActionData(JSON.toJSONString(kv));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code is not checked; any returning screen that sets "refresh" to true
        // triggers a fetch.
        if (data != null && data.getBooleanExtra("refresh", false)) {

            // Drops the current animal-background animation and hides the background at position
            // index before refetching, so refresh can set it up again.
            if (animalBgAnimation != null) {
                animalBgAnimation.release();
                animalBgAnimation = null;
                frameLayoutList.get(index).findViewById(R.id.iv_animal_bg).setVisibility(View.GONE);
            }

            refresh();
        }
    }
}
