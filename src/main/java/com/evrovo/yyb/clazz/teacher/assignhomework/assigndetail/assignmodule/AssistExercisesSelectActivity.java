/*
 * Lets a teacher pick exercises from an assistant book, unit by unit, and returns the picks to the
 * caller. The unit list is fetched first and a default unit is chosen. That unit's exercises are
 * then loaded into a checkable list, and a second screen started for a result switches units.
 * Picks are kept in mapMenu, keyed by unit id; selectedList points at the current unit's entry so
 * rows can be pre-checked when a unit loads. selectCount and totalSecond are running totals across
 * all units, shown in a summary box that hides at zero. Audio previews of rows play through one
 * shared AudioPlayer.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.ModuleQuestionItem;
import com.evrovo.book.bean.UnitMapListBean;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.adapter.AssistExercisesAdapter;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 教辅练习选择
 */
public class AssistExercisesSelectActivity extends BaseActivity<ModulePresenter> {
    private MRecyclerView mRecyclerView;
    private AssistExercisesAdapter mAdapter;
    /**
     * unitId and unitName are filled from the unit list response or from the unit picker's result;
     * the other strings come from the launching Intent.
     */
    private String assistBookId, bookUnitId, bookId, moduleName, bookName, unitId, unitName;
    private ArrayList<String> clazzIds;
    private TextView tvUnitName, tvAssistDetail, tvAnswerTime;
    /**
     * The current unit's picks, read by getItemChecked while rows are built, so it must be set for
     * unitId before each getUnitExercises call.
     */
    private List<AssignModuleItem> selectedList;
    /**
     * Unit id to the checked items of that unit. A unit keeps its key only while it has at least
     * one pick, which the unit picker relies on for its counts. The whole map is returned to the
     * caller as the "data" extra.
     */
    private HashMap<String, List<AssignModuleItem>> mapMenu;
    // 已选练习总时长（秒）
    private int totalSecond = 0;
    // 已选题目数量
    private int selectCount = 0;
    /**
     * Units returned by getAssistantsUnitList; stays null until that call succeeds, which the card
     * click uses to decide whether to retry loading.
     */
    private ArrayList<ModuleItem> unitList;
    private Map<String, BookModelPermissionItem> dicModel; // 模块权限列表

    /**
     * Builds the launch Intent; the extra keys here must match the reads in initView. A null
     * mapMenu is treated in programTotalInfo as having no earlier picks.
     */
    public static Intent newIntent(Context context, String assistBookId, String bookUnitId, String bookName, String bookId,
                                   String moduleName, ArrayList<String> clazzIds, HashMap<String, List<AssignModuleItem>> mapMenu) {
        Intent intent = new Intent(context, AssistExercisesSelectActivity.class);
        intent.putExtra("assistBookId", assistBookId);
        intent.putExtra("bookUnitId", bookUnitId);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("moduleName", moduleName);
        intent.putStringArrayListExtra("clazzIds", clazzIds);
        intent.putExtra("map", mapMenu);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_assist_exercises_select;
    }

    @Override
    protected void initView() {
        assistBookId = getIntent().getStringExtra("assistBookId");
        bookUnitId = getIntent().getStringExtra("bookUnitId");
        bookId = getIntent().getStringExtra("bookId");
        moduleName = getIntent().getStringExtra("moduleName");
        bookName = getIntent().getStringExtra("bookName");
        clazzIds = getIntent().getStringArrayListExtra("clazzIds");
        mapMenu = (HashMap<String, List<AssignModuleItem>>) getIntent().getSerializableExtra("map");
        setToolBarTitle(moduleName);
        tvUnitName = getTextView(R.id.tv_unit_name);
        tvAssistDetail = getTextView(R.id.assign_detail_tv);
        tvAnswerTime = getTextView(R.id.tv_answer_time);
        getImageView(R.id.assign_detail_iv).setOnClickListener(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        getButton(R.id.bottom_btn).setOnClickListener(this);
        // With no item animator, rows redrawn for check or play state change without animation.
        mRecyclerView.setItemAnimator(null);

        $(R.id.cardview).setOnClickListener(this);
        getTextView(R.id.tv_bookname).setText(bookName);
        getTextView(R.id.tv_module_name).setText(moduleName);

        mPresenter = new ModulePresenter(this);

        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem tipsItem) {
                getUnitExercises();
            }
        });

        // mAudioPlayerListener is a field initializer, so it already exists when initView runs
        // even though it is declared further down.
        audioPlayer = new AudioPlayer(this, mAudioPlayerListener);
    }

    // 题目数量、总时长计算
    private void programTotalInfo() {
        if (mapMenu == null) {
            mapMenu = new HashMap<>();
            $(R.id.assign_detail_box).setVisibility(View.GONE);
            selectedList = new ArrayList<>();
        } else {
            if (mapMenu.get(unitId) != null) {
                selectedList = mapMenu.get(unitId);
            } else {
                selectedList = new ArrayList<>();
            }

            Set<String> strings = mapMenu.keySet();
            // This loop's unitId is a local variable; the field keeps the current unit.
            for (String unitId : strings) {
                List<AssignModuleItem> list = mapMenu.get(unitId);
                for (AssignModuleItem item : list) {
                    totalSecond = totalSecond + item.getAnswerTime();
                }
                selectCount = selectCount + list.size();
            }

            if (selectCount == 0) {
                $(R.id.assign_detail_box).setVisibility(View.GONE);
            } else {
                $(R.id.assign_detail_box).setVisibility(View.VISIBLE);
                tvAssistDetail.setText(Html.fromHtml(MessageFormat.format("【{0}】已选<font color=\"#37CE8D\">{1}</font>道练习", moduleName, selectCount)));
                // MessageFormat renders the ceiled double with no fraction, so 3.0 shows as 3.
                tvAnswerTime.setText(Html.fromHtml(MessageFormat.format(" 预计<font color=\"#37CE8D\">{0}</font>分钟完成", Math.ceil((double) totalSecond / 60))));
            }
        }
    }

    @Override
    protected void initData() {
        showLoading();
        if (dicModel == null) dicModel = BookPresenter.getBzzyModelItem();

        mPresenter.getAssistantsUnitList(assistBookId, bookUnitId, new BaseHttpViewListener<ModuleItem>() {
            @Override
            public void setSuccess(@Nullable ModuleItem item, @Nullable List<ModuleItem> list, int what, Object... ext) {
                // An empty list leaves unitList null, so a later card tap retries.
                if (TextTools.isEmpty(list)) {
                    hideLoading();
                    return;
                }
                unitList = (ArrayList<ModuleItem>) list;

                // Defaults to the first unit whose havDefault is "1"; if none is flagged, index 0
                // is used.
                int pos = 0;
                for (int i = 0; i < unitList.size(); i++) {
                    if ("1".equals(unitList.get(i).getHavDefault())) {
                        pos = i;
                        break;
                    }
                }
                unitId = unitList.get(pos).getId();
                unitName = unitList.get(pos).getName();
                tvUnitName.setText(unitName);

                // programTotalInfo runs first so selectedList is ready when getItemChecked builds
                // the rows.
                programTotalInfo();
                getUnitExercises();
            }

            @Override
            public void setError(HttpErrorItem item, Object... ext) {
                hideLoading();
                // The error text sits in the unit name card, and tapping that card calls initData
                // again because unitList is still null.
                tvUnitName.setText("获取单元列表失败,点击重试");
            }
        });

    }

    // 获取单元练习
    private void getUnitExercises() {
        // Fetches the current unit's exercises for the given classes and builds a new adapter on
        // each success, so rows of the previous unit are dropped.
        mPresenter.findjfunitdata(assistBookId, bookId, unitId, unitName, moduleName, clazzIds.toArray(new String[clazzIds.size()]), new BaseHttpViewListener<UnitMapListBean>() {
            @Override
            public void setSuccess(@Nullable UnitMapListBean item, @Nullable List<UnitMapListBean> list, int what, Object... ext) {
                hideLoading();
                if (item == null) {
                    mRecyclerView.showEmpty();
                    return;
                }

                mAdapter = new AssistExercisesAdapter(AssistExercisesSelectActivity.this, getAssignModuleItemList(item), true,
                        new AssistExercisesAdapter.OnAssignModuleListener() {
                            @Override
                            public void doItemChildClick(int pos, int childClick) {
                                // A childClick of 2 is the play action; any other value is handled
                                // as a check toggle.
                                if (childClick == 2) {
                                    // 播放音频
                                    doPlay(pos, mAdapter.getItem(pos).getMp3Path());
                                } else {
                                    // 数据记录
                                    List<AssignModuleItem> assignWorksQuestionsItems = new ArrayList<>();
                                    // Collects every row now checked in this unit; this list
                                    // replaces the unit's entry in mapMenu below.
                                    for (int i = 0; i < mAdapter.getListData().size(); i++) {
                                        if (mAdapter.getItem(i).isChecked()) {
                                            assignWorksQuestionsItems.add(mAdapter.getItem(i));
                                        }
                                    }

                                    // Totals change by one item instead of being recounted, using
                                    // the clicked row's checked state as it stands when the
                                    // callback runs. For example, checking a 45 s item moves
                                    // count/seconds from 2/80 to 3/125.
                                    if (mAdapter.getItem(pos).isChecked()) {
                                        selectCount = selectCount + 1;
                                        totalSecond = totalSecond + mAdapter.getItem(pos).getAnswerTime();
                                    } else {
                                        selectCount = selectCount - 1;
                                        totalSecond = totalSecond - mAdapter.getItem(pos).getAnswerTime();
                                    }

                                    if (selectCount == 0) {
                                        $(R.id.assign_detail_box).setVisibility(View.GONE);
                                    } else {
                                        $(R.id.assign_detail_box).setVisibility(View.VISIBLE);
                                        tvAssistDetail.setText(Html.fromHtml(MessageFormat.format("【{0}】已选<font color=\"#37CE8D\">{1}</font>道练习", moduleName, selectCount)));
                                        tvAnswerTime.setText(Html.fromHtml(MessageFormat.format("预计<font color=\"#37CE8D\">{0}</font>分钟完成", Math.ceil((double) totalSecond / 60))));
                                    }

                                    // Dropping the key when nothing is checked keeps the unit
                                    // picker's per-unit count in step.
                                    if (assignWorksQuestionsItems.size() == 0) {
                                        mapMenu.remove(unitId);
                                    } else {
                                        // selectedList is repointed so it stays the same list
                                        // object stored for the current unit.
                                        selectedList = assignWorksQuestionsItems;
                                        mapMenu.put(unitId, selectedList);
                                    }
                                }
                            }
                        });
                mRecyclerView.setAdapter(mAdapter);
            }

            @Override
            public void setError(HttpErrorItem item, Object... ext) {
                hideLoading();
                mRecyclerView.showTips(new MRecyclerTipsItem().setTipsText(item.getMsg()));
            }
        });
    }

    /**
     * Parses the JSON questionList string into ModuleQuestionItem objects and maps each one to a
     * checkable row. When parsing yields null, an empty list is returned.
     */
    private List<AssignModuleItem> getAssignModuleItemList(UnitMapListBean item) {
        List<AssignModuleItem> assignModuleItems = new ArrayList<>();

        List<ModuleQuestionItem> list = JSON.parseArray(item.getData().getQuestionList(), ModuleQuestionItem.class);
        if (list != null) {
            for (int i = 0, length = list.size(); i < length; i++) {
                ModuleQuestionItem moduleQuestionItem = list.get(i);
                List<String> ChapterNo = new ArrayList<>();
                ChapterNo.add(moduleQuestionItem.getId());
                List<String> ChapterPage = new ArrayList<>();
                ChapterPage.add(moduleQuestionItem.getName());
                // Checked state is restored from selectedList by question id, so returning to a
                // unit shows its earlier picks; an arranged value of 1 maps to true.
                AssignModuleItem assignModuleItem = new AssignModuleItem()
                        .setItemViewType(3)
                        .setTitle("第" + (i + 1) + "题")
                        .setSub(moduleQuestionItem.getName())
                        .setId(moduleQuestionItem.getId())
                        .setResourceId(item.getId())
                        .setHideDetailBtn(true)
                        .setUnitName(unitName)
                        .setTitle(moduleName)
                        .setDoHomeworkMaxCount(1)
                        .setArranged(moduleQuestionItem.getArranged() == 1 ? true : false)
                        .setAnswerTime(moduleQuestionItem.getAnswerTime())
                        .setModuleQuestionItem(moduleQuestionItem)
                        .setChapterNo(ChapterNo)
                        .setChapterPage(ChapterPage)
                        .setMp3Path(moduleQuestionItem.getMp3FilePath())
                        .setChecked(getItemChecked(moduleQuestionItem.getId()));
                // Only the last row gets the rounded bottom background, so the list ends as a
                // rounded card; the other rows get plain white.
                if (i == list.size() - 1) {
                    assignModuleItem.setBgRes(R.drawable.bottom_round_square_white_x2_bg);
                    assignModuleItems.add(assignModuleItem);
                } else {
                    assignModuleItem.setBgRes(R.color.white);
                    assignModuleItems.add(assignModuleItem);
                }
            }
        }
        return assignModuleItems;
    }


    // 单个单元的题目是否已选
    private boolean getItemChecked(String id) {
        // Searches selectedList by id and returns the stored item's checked flag. It returns false
        // when the list is empty or the id is absent.
        if (selectedList.isEmpty()) {
            return false;
        }

        for (int i = 0; i < selectedList.size(); i++) {
            if (selectedList.get(i).getId().equals(id)) {
                return selectedList.get(i).isChecked();
            }
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cardview:
                // Without a unit list there is nothing to choose from, so the tap reloads it.
                if (unitList == null) {
                    initData();
                    return;
                }
                // Request code 1 is matched in onActivityResult.
                startActivityForResult(AssistantsCharpterListActivity.newIntent(this, bookName, unitId, mapMenu, unitList), 1);
                break;
            case R.id.bottom_btn:
                Intent intent = new Intent();
                // Returns the picks of all units, not just the current one.
                intent.putExtra("data", mapMenu);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.assign_detail_iv:
                // 清空
                mapMenu.clear();
                selectedList.clear();
                selectCount = 0;
                totalSecond = 0;
                $(R.id.assign_detail_box).setVisibility(View.GONE);
                if (mAdapter != null) {
                    for (int i = 0; i < mAdapter.getListData().size(); i++) {
                        mAdapter.getItem(i).setChecked(false);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            String tempUnitId = data.getStringExtra("unitId");
            if (unitId.equals(tempUnitId)) return;
            if (audioPlayer.isPlaying()) audioPlayer.stop();
            unitId = tempUnitId;

            unitName = data.getStringExtra("unitName");
            tvUnitName.setText(unitName);
            if (mapMenu != null && mapMenu.get(unitId) != null) {
                selectedList = mapMenu.get(unitId);
            } else {
                selectedList = new ArrayList<>();
            }
            getUnitExercises();
        }
    }

    private AudioPlayer audioPlayer;
    private int playPos = -1;
    /**
     * Row index of the audio last started; listener callbacks update that row's playing flag.
     */
    private int oldPlayPos = -1;
    private AudioPlayerListener mAudioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int what, Object... ext) {
            // A what of 2 marks the row as playing; 3, 4 and 5 all clear the flag.
            switch (what) {
                case 2:
                    mAdapter.getItem(oldPlayPos).setPlaying(true);
                    mAdapter.notifyItemChanged(oldPlayPos);
                    break;
                case 3:
                    mAdapter.getItem(oldPlayPos).setPlaying(false);
                    mAdapter.notifyItemChanged(oldPlayPos);
                    break;
                case 4:
                    mAdapter.getItem(oldPlayPos).setPlaying(false);
                    mAdapter.notifyItemChanged(oldPlayPos);
                    break;
                case 5:
                    mAdapter.getItem(oldPlayPos).setPlaying(false);
                    mAdapter.notifyItemChanged(oldPlayPos);
                    break;
            }
        }

        @Override
        public void audioPlayerBufferingUpdate(int what, Object... ext) {

        }

        @Override
        public void audioPlayerError(int what, int extra, Object... ext) {
        }
    };

    // 播放、暂停
    private void doPlay(int position, String path) {
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
            if (position == oldPlayPos) {
                return;
            } else {
                oldPlayPos = position;
                audioPlayer.setPath(path);
                audioPlayer.play();
            }
        } else {
            oldPlayPos = position;
            audioPlayer.setPath(path);
            audioPlayer.play();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player along with the activity; it was created in initView.
        if (audioPlayer != null) audioPlayer.release();
    }
}
