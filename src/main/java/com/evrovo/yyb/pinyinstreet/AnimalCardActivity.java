/*
 * Shows a board of thirteen animal cards, lights the ones whose entry is done, and opens a lit
 * card's game from a local folder, downloading it first when that folder is missing or empty. The
 * PinyinStreetInfo passed in through newIntent is read in initData, and list entry i drives card
 * view i and drawable i. A tap on a lit card goes to playGame, which builds the paths, checks
 * isDownload and then opens PinyinGameWebActivity or shows DownloadDialog. A card whose gameFlag
 * is "0" gets a new-card frame animation. onStop and onStart pause and restart it, and a refresh
 * result from the game stops it.
 */
package com.evrovo.yyb.pinyinstreet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.evrovo.framework.base.Common;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.DownloadDialog;
import com.evrovo.framework.download.DownLoadFileDefine;
import com.evrovo.framework.image.FrameAnimation;
import com.evrovo.framework.media.videoplayer.VideoUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.FileHelper;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.pinyinstreet.bean.PinyinStreetInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CancelAdapt;

public class AnimalCardActivity extends BaseActivity implements CancelAdapt {
    private int currentIndex =-1;
    private List<ImageView> ivCardList;// 卡片集合

    /**
     * Only lit indices are stored, always with true. A missing key means the card is locked, and
     * onClick tests for that with a null check.
     */
    private Map<Integer, Boolean> cardLightMaps;// 卡片是否点亮Map集合
    private PinyinStreetInfo streetInfo;

    private FrameAnimation newCardAnimation;// 新卡片动画
    private ImageView ivNew;// 新卡片控件
    /**
     * Thirteen drawables, one per card. Index i matches the view tagged i and list entry i.
     */
    private int[] animalRes = new int[]{R.drawable.icon_animal_card_01, R.drawable.icon_animal_card_02,
            R.drawable.icon_animal_card_03, R.drawable.icon_animal_card_04, R.drawable.icon_animal_card_05, R.drawable.icon_animal_card_06,
            R.drawable.icon_animal_card_07, R.drawable.icon_animal_card_08, R.drawable.icon_animal_card_09, R.drawable.icon_animal_card_10,
            R.drawable.icon_animal_card_11, R.drawable.icon_animal_card_12, R.drawable.icon_animal_card_13};
    /**
     * Every playGame call sets these, and the download callbacks read them again when they fire.
     * So a callback sees the paths of the most recent playGame call.
     */
    private String filePath = "";
    private String savePath = "";

    @Override
    protected boolean isImmersion() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_animal_card;
    }

    /**
     * Puts the info under the "info" key, the same key that initData reads back.
     */
    public static Intent newIntent(Context ctx, PinyinStreetInfo streetInfo) {
        Intent intent = new Intent(ctx, AnimalCardActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("info", streetInfo);
        intent.putExtras(b);
        return intent;
    }

    @Override
    protected void initView() {
        getImageView(R.id.iv_back).setOnClickListener(this);
        ivCardList = new ArrayList<>();
        // Each card's tag is its index, 0 to 12, in the same order as ivCardList below. onClick
        // treats only views with an Integer tag as cards.
        getImageView(R.id.iv_animal_01).setTag(0);
        getImageView(R.id.iv_animal_01).setOnClickListener(this);
        getImageView(R.id.iv_animal_02).setTag(1);
        getImageView(R.id.iv_animal_02).setOnClickListener(this);
        getImageView(R.id.iv_animal_03).setTag(2);
        getImageView(R.id.iv_animal_03).setOnClickListener(this);
        getImageView(R.id.iv_animal_04).setTag(3);
        getImageView(R.id.iv_animal_04).setOnClickListener(this);
        getImageView(R.id.iv_animal_05).setTag(4);
        getImageView(R.id.iv_animal_05).setOnClickListener(this);
        getImageView(R.id.iv_animal_06).setTag(5);
        getImageView(R.id.iv_animal_06).setOnClickListener(this);
        getImageView(R.id.iv_animal_07).setTag(6);
        getImageView(R.id.iv_animal_07).setOnClickListener(this);
        getImageView(R.id.iv_animal_08).setTag(7);
        getImageView(R.id.iv_animal_08).setOnClickListener(this);
        getImageView(R.id.iv_animal_09).setTag(8);
        getImageView(R.id.iv_animal_09).setOnClickListener(this);
        getImageView(R.id.iv_animal_10).setTag(9);
        getImageView(R.id.iv_animal_10).setOnClickListener(this);
        getImageView(R.id.iv_animal_11).setTag(10);
        getImageView(R.id.iv_animal_11).setOnClickListener(this);
        getImageView(R.id.iv_animal_12).setTag(11);
        getImageView(R.id.iv_animal_12).setOnClickListener(this);
        getImageView(R.id.iv_animal_13).setTag(12);
        getImageView(R.id.iv_animal_13).setOnClickListener(this);

        ivCardList.add(getImageView(R.id.iv_animal_01));
        ivCardList.add(getImageView(R.id.iv_animal_02));
        ivCardList.add(getImageView(R.id.iv_animal_03));
        ivCardList.add(getImageView(R.id.iv_animal_04));
        ivCardList.add(getImageView(R.id.iv_animal_05));
        ivCardList.add(getImageView(R.id.iv_animal_06));
        ivCardList.add(getImageView(R.id.iv_animal_07));
        ivCardList.add(getImageView(R.id.iv_animal_08));
        ivCardList.add(getImageView(R.id.iv_animal_09));
        ivCardList.add(getImageView(R.id.iv_animal_10));
        ivCardList.add(getImageView(R.id.iv_animal_11));
        ivCardList.add(getImageView(R.id.iv_animal_12));
        ivCardList.add(getImageView(R.id.iv_animal_13));

        // 位置
        int screenHeight = Utils.getScreenHeight(this);
        // Every size below is a fraction of the screen height, so the board scales with height
        // alone. At a height of 750 px a card is 204 by 178 and card nine sits 62 from the left.
        // Each column is 204 wide and 722 tall, with 14 above and below.
        ConstraintLayout.LayoutParams firstLayoutParams;
        firstLayoutParams = (ConstraintLayout.LayoutParams) getImageView(R.id.iv_animal_09).getLayoutParams();
        firstLayoutParams.width = (int) (screenHeight * 0.272);
        firstLayoutParams.height = (int) (screenHeight * 0.23733333333333334);
        firstLayoutParams.setMargins((int) (screenHeight * 0.08266666666666667), 0, 0, 0);
        getImageView(R.id.iv_animal_09).setLayoutParams(firstLayoutParams);

        View firstColumn = getLinearLayout(R.id.ll_first_colunm);
        ConstraintLayout.LayoutParams firstColumnLayoutParams = (ConstraintLayout.LayoutParams) firstColumn.getLayoutParams();
        firstColumnLayoutParams.width = (int) (screenHeight * 0.272);
        firstColumnLayoutParams.height = (int) (screenHeight - (screenHeight * 0.037333333333333336));
        // The columns differ only in their left margin, which at a height of 750 px is 220, 378
        // and 538.
        firstColumnLayoutParams.setMargins((int) (screenHeight * 0.29333333333333333), (int) (screenHeight * 0.018666666666666668), 0, (int) (screenHeight * 0.018666666666666668));
        firstColumn.setLayoutParams(firstColumnLayoutParams);

        View secondColumn = getLinearLayout(R.id.ll_second_colunm);
        ConstraintLayout.LayoutParams secondColumnLayoutParams = (ConstraintLayout.LayoutParams) secondColumn.getLayoutParams();
        secondColumnLayoutParams.width = (int) (screenHeight * 0.272);
        secondColumnLayoutParams.height = (int) (screenHeight - (screenHeight * 0.037333333333333336));
        secondColumnLayoutParams.setMargins((int) (screenHeight * 0.504), (int) (screenHeight * 0.018666666666666668), 0, (int) (screenHeight * 0.018666666666666668));
        secondColumn.setLayoutParams(secondColumnLayoutParams);

        View thirdColumn = getLinearLayout(R.id.ll_third_colunm);
        ConstraintLayout.LayoutParams thirdColumnLayoutParams = (ConstraintLayout.LayoutParams) thirdColumn.getLayoutParams();
        thirdColumnLayoutParams.width = (int) (screenHeight * 0.272);
        thirdColumnLayoutParams.height = (int) (screenHeight - (screenHeight * 0.037333333333333336));
        thirdColumnLayoutParams.setMargins((int) (screenHeight * 0.7173333333333334), (int) (screenHeight * 0.018666666666666668), 0, (int) (screenHeight * 0.018666666666666668));
        thirdColumn.setLayoutParams(thirdColumnLayoutParams);

        // Card twelve is placed on its own, like card nine, at 0.9307 of the height from the left:
        // 698 px at a height of 750.
        View ivPig = getImageView(R.id.iv_animal_12);
        ConstraintLayout.LayoutParams piglayoutParams = (ConstraintLayout.LayoutParams) ivPig.getLayoutParams();
        piglayoutParams.width = (int) (screenHeight * 0.272);
        piglayoutParams.height = (int) (screenHeight * 0.23733333333333334);
        piglayoutParams.setMargins((int) (screenHeight * 0.9306666666666666), 0, 0, 0);
        ivPig.setLayoutParams(piglayoutParams);

        VideoUtil.hideActionBar(this);
        // Created here, before initData fills it, because onClick reads it on every card tap.
        cardLightMaps = new LinkedHashMap<>();
    }

    @Override
    protected void initData() {
        // If the extra is missing, streetInfo stays null and every card stays locked, so a tap
        // finds no map entry and only shows the toast.
        streetInfo = getIntent().getParcelableExtra("info");
        if (streetInfo != null) {
            if (streetInfo.getList() != null) {
                // Entry i is tied to card view i and drawable i, so the list order has to match
                // the thirteen cards.
                for (int i = 0; i < streetInfo.getList().size(); i++) {
                    // Only a videoFlag of "1" lights a card. Any other value, null included,
                    // leaves the card as the layout shows it and keeps it out of the map.
                    if ("1".equals(streetInfo.getList().get(i).getVideoFlag())) {
                        // 卡片点亮
                        cardLightMaps.put(i, true);
                        // 显示卡片图片
                        ivCardList.get(i).setImageResource(animalRes[i]);
                        // 播放新卡
                        if ("0".equals(streetInfo.getList().get(i).getGameFlag())) {
                            // 播放新卡动画
                            ivNew = ivCardList.get(i);
                            ivNew.setBackground(ContextCompat.getDrawable(this, animalRes[i]));
                            // When several cards have gameFlag "0", the previous animation is
                            // released. Only the last stays in newCardAnimation for pause, restart
                            // and release.
                            if (newCardAnimation != null) {
                                newCardAnimation.pauseAnimation();
                                newCardAnimation.release();
                            }
                            // restartAnimation starts it right away, and onStop and onStart later
                            // pause and restart this same instance.
                            newCardAnimation = new FrameAnimation(this, ivNew, R.drawable.pinyin_animal_card_animation, true);
                            newCardAnimation.restartAnimation();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_back) {
            finish();
        } else {
            if (v.getTag() instanceof Integer) {
                // The sound plays on every card tap, locked or not, before the lock check.
                PinyinSoundPoolUtils.playPinyin(64);
                int index = (int) v.getTag();
                // A key in cardLightMaps means the card is lit. For example, tapping the card
                // tagged 2 opens list entry 2's game only if that entry had videoFlag "1" in
                // initData.
                if (cardLightMaps.get(index) != null) {
                    playGame(streetInfo.getList().get(index));

                } else {
                    showToast("完成拼音学习才能解锁动物照片哟~");
                }
            }
        }
    }

    /**
     * Opens one entry's game, downloading it first if its folder is absent or empty. The id and
     * the update value are joined as text into one key, so id 7 and update value 42 give "742". A
     * new update value therefore points to a new folder and leads to a fresh download.
     */
    private void playGame(PinyinStreetInfo.ListEntity info) {
        filePath = DownLoadFileDefine.getSaveDownLoadPathByName("",
                DownLoadFileDefine.eDownLoadFileName.pinyinGame,
                info.getId() + info.getUpdateDateLong());
        // savePath is the zip target in the eDownLoadTuShuDianDu folder. filePath above is the
        // folder that has to hold index.html.
        savePath = getSavePath(info.getId() + info.getUpdateDateLong());
        // A folder with any content counts as downloaded. index.html itself is checked only after
        // a fresh download.
        if (isDownload(info.getId() + info.getUpdateDateLong(), false)) {
            // 跳转
            if ("0".equals(info.getGameFlag())) {
                // Request code 1001 is used only when gameFlag is "0". So only those games return
                // a result here, which can stop the new-card animation.
                startActivityForResult(PinyinGameWebActivity.newIntent(this, "file://" + filePath + "index.html", info), 1001);
            } else {
                startActivity(PinyinGameWebActivity.newIntent(this, "file://" + filePath + "index.html", info));
            }
        } else {// 下载
            // The dialog gets the zip path, the target folder, the entry's file path and the URL
            // from Common.getOssUrl.
            DownloadDialog.showDialog(this, "", savePath, filePath, info.getFilePath(), Common.getOssUrl(info.getFilePath()), new DownloadDialog.OnDownloadListener() {
                @Override
                public void downloadFail(String path) {
                    AlertDialog.showDialog(AnimalCardActivity.this, "", path, new AlertDialog.OnAlertListener() {
                        @Override
                        public boolean doSureBtn() {
                            return true;
                        }
                    });
                }

                @Override
                public void downloadComplete(String fileName, String path) {
                    // 校验下载的文件是否完整(index.html 存在即下载完成)
                    if (!FileHelper.fileIsExists(filePath + "index.html")) {
                        AlertDialog.showDialog(AnimalCardActivity.this, "", "下载失败，请重试", new AlertDialog.OnAlertListener() {
                            @Override
                            public boolean doSureBtn() {
                                return true;
                            }
                        });
                    } else {
                        // Same branching as in the case where the game is already downloaded:
                        // gameFlag "0" opens the game for a result, and any other value opens it
                        // plainly.
                        if ("0".equals(info.getGameFlag())) {
                            startActivityForResult(PinyinGameWebActivity.newIntent(AnimalCardActivity.this, "file://" + filePath + "index.html", info), 1001);
                        } else {
                            startActivity(PinyinGameWebActivity.newIntent(AnimalCardActivity.this, "file://" + filePath + "index.html", info));
                        }
                    }
                }

                @Override
                public void downloadCancel() {

                }
            });
        }
    }

    /**
     * Builds the zip location for a key: the folder returned for that key with "zip", followed by
     * the key again, so key "742" gives that folder plus "742".
     */
    private String getSavePath(String fileName) {
        String tempFilePath = DownLoadFileDefine.getSaveDownLoadPathByName("",
                DownLoadFileDefine.eDownLoadFileName.eDownLoadTuShuDianDu, "zip",
                fileName);
        return tempFilePath + fileName;
    }

    /**
     * Returns true only when the key's folder exists and lists at least one entry. An empty path,
     * a missing folder, or a null or empty listing all give false.
     */
    private boolean isDownload(String fileName, boolean isZip) {
        String path = getOpenPath(fileName, isZip);
        boolean result = false;
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (!FileHelper.isDirExist(path))
            return false;

        File dir = new File(path);
        if (dir.listFiles() != null && dir.listFiles().length != 0) {
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * With isZip false, the only form used here, the path is the pinyinGame base folder plus the
     * key and a slash, for example base + "742/".
     */
    private String getOpenPath(String fileName, boolean isZip) {
        if (isZip) {
            return DownLoadFileDefine.getSaveDownLoadPathByName("",
                    DownLoadFileDefine.eDownLoadFileName.pinyinGame, fileName);
        } else {
            return DownLoadFileDefine.getSaveDownLoadPathByName("",
                    DownLoadFileDefine.eDownLoadFileName.pinyinGame)
                    + fileName + "/";
        }
    }

    /**
     * Acts on any returned Intent that carries refresh=true, whatever the request code or result
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (data.getBooleanExtra("refresh", false)) {
                if (newCardAnimation != null) {
                    newCardAnimation.pauseAnimation();
                    newCardAnimation.release();
                    // Clearing the field keeps onStart from restarting the animation when this
                    // screen comes back into view.
                    newCardAnimation = null;
                }
                // The game's data is passed on so the caller can refresh too.
                setResult(RESULT_OK, data);
            }
        }
    }

    /**
     * Pauses the animation while another screen, such as the game, covers this one, and onStart
     * restarts it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (newCardAnimation != null) {
            newCardAnimation.pauseAnimation();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (newCardAnimation != null) {
            newCardAnimation.restartAnimation();
        }
    }

    /**
     * Releases the animation and clears the field, so no later callback touches the freed
     * instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (newCardAnimation != null) {
            newCardAnimation.pauseAnimation();
            newCardAnimation.release();
            newCardAnimation = null;
        }
    }
}
