/*
 * Lets a teacher pick the items of one book module to assign as homework, unit by unit, and hands
 * the picks back to the calling screen as the activity result. initView reads the extras and any
 * earlier picks into mapSubmit. initData loads the unit list when none was passed in, and
 * showListDetail builds the rows of the current unit in a different way for each module id. Row
 * taps reach setSubmitItem, which updates mapSubmit, the per-unit counts in mListModules and
 * listUnits, and the submit button text. Modules "26" and "31" keep one entry per unit with a list
 * of chosen chapters, while every other module keeps one entry per row.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.book.bean.ListenTextItem;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.ModuleQuestionItem;
import com.evrovo.book.bean.ModuleSubUnitItem;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.exercises.ListenExerciseActivity;
import com.evrovo.book.listentext.ListenTextActivity;
import com.evrovo.book.practise.PractiseActivity;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookModelItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.media.audio.AudioPlayerListener;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.mvp.BaseView;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 布置作业x讲
 */
public class AssignModuleActivity extends BaseActivity<ModulePresenter> implements BaseView {
    
    /**
     * Book id that goes into the ZybSubmitItem built on submit and into the preview screens.
     */
    String mBookId;
    /**
     * Position taken from the extras (-1 when absent) and returned unchanged in the result, so the
     * caller can tell which of its entries the picks belong to.
     */
    int mPosition;
    BookModelItem mBookModelItem;
    MRecyclerView mRecyclerview;
    /**
     * Units of the module, either passed in the extras or loaded by initData; unitCurrentPosition
     * indexes this list and listUnits in the same order.
     */
    List<ModuleItem> mListModules;
    AssignModuleAdapter mAdapter;
    TextView unitName;
    Button btnSubmit;
    /**
     * Current picks. Modules "26" and "31" key them by unit id (getUnitId) and other modules by
     * row id. On submit the values become the detail list of the result.
     */
    Map<String, ZybSubmitDetailItem> mapSubmit;
    
    /**
     * Entries of the unit-switch dialog, built once from mListModules by showListDetail; their
     * right text shows how many picks each unit has.
     */
    List<ListSelectItem> listUnits;
    /**
     * Index of the shown unit in mListModules and listUnits; getUnitId maps -1 to an empty id.
     */
    private int unitCurrentPosition = 0;
    /**
     * Number of chosen chapter pages over all units. Only modules "26" and "31" use it, and
     * setSubmitItem keeps it in step as pages are added or removed.
     */
    int selectedCount = 0;
    
    /**
     * Player for the listen-text preview dialog, created on the first play tap and released in
     * onDestroy.
     */
    AudioPlayer mAudioPlayer;
    /**
     * Row of listSelectDialog whose icon the audio listener updates; -1 means no row is set yet.
     */
    int dialogPlayPosition = -1;
    /**
     * Listen-text dialog kept so the audio callbacks can change the play or pause icon of the
     * playing row.
     */
    ListSelectDialog listSelectDialog;
    
    
    /**
     * Builds the launch intent. submitItem carries earlier picks to restore, and listModules, when
     * given, spares initData the network load. listModules must be an ArrayList because of the
     * cast below.
     */
    public static Intent newIntet(Context context, int position, String bookId, BookModelItem modelItem,
                                  ZybSubmitItem submitItem, List<ModuleItem> listModules) {
        Intent intent = new Intent(context, AssignModuleActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("bookId", bookId);
        bundle.putParcelable("item", modelItem);
        
        if (submitItem != null) {
            bundle.putParcelable("submitItem", submitItem);
        }
        
        if (listModules != null) {
            bundle.putParcelableArrayList("moduleItems", (ArrayList<? extends Parcelable>) listModules);
        }
        
        intent.putExtras(bundle);
        return intent;
    }
    
    @Override
    protected void initView() {
        // Reads the extras that newIntet wrote, under the same keys; a missing position yields -1.
        mBookId = getIntent().getStringExtra("bookId");
        mBookModelItem = getIntent().getParcelableExtra("item");
        mPosition = getIntent().getIntExtra("position", -1);
        
        // Turns earlier picks into mapSubmit keyed by each detail's itemKey; two details with the
        // same key leave only the later one.
        if (getIntent().getParcelableExtra("submitItem") != null) {
            ZybSubmitItem zybSubmitItem = getIntent().getParcelableExtra("submitItem");
            mapSubmit = new HashMap<>(zybSubmitItem.getDetailList().size());
            for (int i = 0; i < zybSubmitItem.getDetailList().size(); i++) {
                mapSubmit.put(zybSubmitItem.getDetailList().get(i).getItemKey(), zybSubmitItem.getDetailList().get(i));
            }
        }
        
        // With units passed in, initData goes straight to showListDetail without a request.
        if (getIntent().getParcelableArrayListExtra("moduleItems") != null) {
            mListModules = getIntent().getParcelableArrayListExtra("moduleItems");
        }
        
        mRecyclerview = getMRecyclerView(R.id.recyclerview);
        
        // The presenter must exist before initData, whose requests go through it.
        mPresenter = new ModulePresenter(this);
        setToolBarTitle(mBookModelItem.getName());
        unitName = getTextView(R.id.unit_name_tv);
        btnSubmit = getButton(R.id.bottom_btn);
        btnSubmit.setOnClickListener(this);
        
        $(R.id.title_right_box).setOnClickListener(this);
        
        
        // Pull-to-refresh and a tap on the tips view both rerun initData; load-more does nothing.
        mRecyclerview.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {
                initData();
            }
            
            @Override
            public void onLoadMore() {
            
            }
            
            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                initData();
            }
        });
        
        // mapSubmit is never null after this point, so later code can call containsKey and size on
        // it without a check.
        if (mapSubmit == null) {
            mapSubmit = new HashMap<>();
        }
        
        // For modules "26" and "31" the restored count is the sum of chapter pages over all units.
        // For example, units with 2 and 3 pages give selectedCount 5.
        if (TextUtils.equals("26", mBookModelItem.getId()) || TextUtils.equals("31", mBookModelItem.getId())) {
            for (String s : mapSubmit.keySet()) {
                if (mapSubmit.get(s).getChapterPages() != null) {
                    selectedCount += mapSubmit.get(s).getChapterPages().size();
                }
            }
        }
        // Button label: for "26" and "31" it uses selectedCount, for other modules the number of
        // map entries; with no picks it shows no number.
        if (mapSubmit.size() > 0) {
            if (TextUtils.equals("26", mBookModelItem.getId()) || TextUtils.equals("31", mBookModelItem.getId())) {
                if (selectedCount > 0) {
                    btnSubmit.setText("确认选择(" + selectedCount + ")");
                } else {
                    btnSubmit.setText("确认选择");
                }
            } else {
                btnSubmit.setText("确认选择(" + mapSubmit.size() + ")");
            }
        } else {
            btnSubmit.setText("确认选择");
        }
    }
    
    
    @Override
    public void onClick(View view) {
        // The title-bar box opens the unit switcher, but only once showListDetail has built
        // listUnits.
        if (view.getId() == R.id.title_right_box) {
            if (listUnits != null) {
                ListSelectDialog.showDialog(this, "", "", "", listUnits, new ListSelectDialog.OnAssignModuleUnitListener() {
                    @Override
                    public boolean leftBtnClick(int position, ListSelectItem item) {
                        return false;
                    }
                    
                    @Override
                    public boolean rightBtnClick(int position, ListSelectItem item) {
                        // Confirming with no item chosen shows a toast and returns false;
                        // otherwise the old unit is unchecked, the new one checked and named in
                        // the header, and the rows of the new unit are rebuilt.
                        if (item == null) {
                            showToast("未选择");
                            return false;
                        }
                        // 取消之前单元的选中
                        if (unitCurrentPosition != -1) {
                            listUnits.get(unitCurrentPosition).setChecked(false);
                        }
                        unitCurrentPosition = position;
                        listUnits.get(unitCurrentPosition).setChecked(true);
                        unitName.setText(item.getTitle());
                        showListDetail();
                        return true;
                    }
                    
                    @Override
                    public boolean itemClick(int position, ListSelectItem item) {
                        if (item == null) {
                            showToast("未选择");
                            return false;
                        }
                        if (unitCurrentPosition != -1) {
                            listUnits.get(unitCurrentPosition).setChecked(false);
                        }
                        unitCurrentPosition = position;
                        listUnits.get(unitCurrentPosition).setChecked(true);
                        unitName.setText(item.getTitle());
                        showListDetail();
                        return true;
                    }
                    
                    @Override
                    public boolean rightImgClick(int position, ListSelectItem item) {
                        return false;
                    }
                    
                    @Override
                    public boolean bottomClick() {
                        return true;
                    }
                });
            }
        } else if (view.getId() == R.id.bottom_btn) {
            // Submitting needs at least one pick; the result carries the book module, a new
            // ZybSubmitItem and the module list, so the caller can reopen this screen with the
            // same state.
            if (mapSubmit != null && mapSubmit.size() != 0) {
                Intent intent = new Intent();
                Bundle bundleIn = new Bundle();
                bundleIn.putParcelable("modelItem", mBookModelItem);
                
                List<ZybSubmitDetailItem> tlist = new ArrayList<>();
                // HashMap iteration order is not defined, so the detail list has no set order.
                for (String key : mapSubmit.keySet()) {
                    tlist.add(mapSubmit.get(key));
                }
                // 生成对象
                ZybSubmitItem item = new ZybSubmitItem();
                item.setBookId(mBookId);
                item.setUserId(GloableParams.getCurrUserId());
                // Subject count is the number of map entries, meaning one per unit for "26" and
                // "31" and one per row otherwise.
                item.setSubjectCount(tlist.size());
                item.setName(mBookModelItem.getName());
                item.setDetailList(tlist);
                item.setPosition(mPosition);
                bundleIn.putParcelable("item", item);
                bundleIn.putInt("position", mPosition);
                
                bundleIn.putParcelableArrayList("modules", (ArrayList<? extends Parcelable>) mListModules);
                
                intent.putExtras(bundleIn);
                // RESULT_OK is set only on this path; the empty case shows a toast and stays on
                // screen.
                setResult(RESULT_OK, intent);
                finish();
            } else {
                showToast("您未选择任何练习哦~");
            }
        }
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.assign_module_activity;
    }
    
    @Override
    protected void initData() {
        // Loads units only when none exist yet; otherwise it just rebuilds the rows of the current
        // unit.
        if (mListModules == null || mListModules.size() == 0) {
            // 加载模块列表
            mPresenter.getModuleListByModuleId(GloableParams.getBookInfoItem(), mBookModelItem.getId(), new BaseHttpViewListener<ModuleItem>() {
                @Override
                public void setSuccess(@Nullable ModuleItem item, @Nullable List<ModuleItem> list, int type, Object... args) {
                    // The loaded list replaces mListModules before showListDetail, which reads it
                    // by unitCurrentPosition.
                    mListModules = list;
                    // An empty reply shows an empty row list and does not call showListDetail,
                    // which would index the empty list.
                    if (list.isEmpty()) {
                        showListData(new ArrayList<>());
                    } else {
                        showListDetail();
                    }
                }
                
                @Override
                public void setError(HttpErrorItem error, Object... args) {
                    // Errors show in the recycler's tips view, whose tap runs initData again.
                    mRecyclerview.showTips(mRecyclerview.getErrorTip().setTipsText(error.getMsg()));
                }
            });
        } else {
            showListDetail();
        }
    }
    
    /**
     * Builds the rows of the unit at unitCurrentPosition. Each module id picks its own source
     * (resource list, sub-units, questions, all units, or a chapter request) and marks a row
     * checked when mapSubmit holds its key.
     */
    private void showListDetail() {
        List<AssignModuleItem> listData = new ArrayList<>();
        ModuleItem moduleItem = mListModules.get(unitCurrentPosition);
        // listUnits is built only on the first call, with the first unit checked and named in the
        // header; later calls keep the dialog state set by unit switches.
        if (listUnits == null || listUnits.size() == 0) {
            listUnits = new ArrayList<>();
            // 切换单元弹窗
            for (int i = 0; i < mListModules.size(); i++) {
                ModuleItem item = mListModules.get(i);
                if (i == 0) {
                    unitName.setText(item.getName());
                }
                
                // The right text shows the unit's pick count and stays empty for 0.
                listUnits.add(new ListSelectItem()
                        .setId(item.getId())
                        .setTitle(item.getName())
                        .setRightTxt(item.getSelectedCount() > 0 ? item.getSelectedCount() + "" : "")
                        .setChecked(i == 0));
            }
        }
        
        // The loading view shows until showListData sets an adapter.
        mRecyclerview.showLoading();
        switch (mBookModelItem.getId()) {
            // Modules "8" and "32" only show the header and return here, without building rows.
            case "8":
            case "32":
                $(R.id.header_box).setVisibility(View.VISIBLE);
                return;
            case "29":
                $(R.id.header_box).setVisibility(View.VISIBLE);
                // Modules "29", "13" and "25" build one row per resource, keyed by resource id, so
                // a restored pick is found by the same id.
                if (moduleItem.getResourceList() != null) {
                    for (int i = 0; i < moduleItem.getResourceList().size(); i++) {
                        ModuleItem item = moduleItem.getResourceList().get(i);
                        listData.add(new AssignModuleItem().setItemViewType(2)
                                .setTitle(item.getName())
                                .setId(item.getId())
                                .setResourceId(item.getId())
                                .setResourceItem(item)
                                .setChecked(mapSubmit.containsKey(item.getId())));
                        // A row of view type -2 follows each item row.
                        listData.add(new AssignModuleItem().setItemViewType(-2));
                    }
                }
                break;
            case "13":
                $(R.id.header_box).setVisibility(View.VISIBLE);
                if (moduleItem.getResourceList() != null) {
                    for (int i = 0; i < moduleItem.getResourceList().size(); i++) {
                        ModuleItem item = moduleItem.getResourceList().get(i);
                        listData.add(new AssignModuleItem().setItemViewType(2)
                                .setTitle(item.getName())
                                .setId(item.getId())
                                .setResourceId(item.getId())
                                .setResourceItem(item)
                                .setChecked(mapSubmit.containsKey(item.getId())));
                        listData.add(new AssignModuleItem().setItemViewType(-2));
                    }
                }
                break;
            case "20":
                $(R.id.header_box).setVisibility(View.VISIBLE);
                // Module "20" builds rows from the unit's sub-units, keyed by oral unit id, and
                // keeps the whole unit on each row.
                if (moduleItem.getSubUnit() != null) {
                    for (int i = 0; i < moduleItem.getSubUnit().size(); i++) {
                        ModuleSubUnitItem item = moduleItem.getSubUnit().get(i);
                        listData.add(new AssignModuleItem().setItemViewType(2)
                                .setTitle(item.getName())
                                .setId(item.getOralunitId())
                                .setModuleItem(moduleItem)
                                .setResourceId(item.getOralunitId())
                                .setChecked(mapSubmit.containsKey(item.getOralunitId())));
                        listData.add(new AssignModuleItem().setItemViewType(-2));
                    }
                }
                break;
            case "23":
                // Module "23" lists every unit of mListModules, not just the current one, and does
                // not show the header box.
                for (int i = 0; i < mListModules.size(); i++) {
                    List<String> list = new ArrayList<>();
                    // The unit's quantity becomes the row's one-element chapter page list, which
                    // setSubmitItem writes as the chapterPage string.
                    list.add(mListModules.get(i).getQuantity() + "");
                    listData.add(new AssignModuleItem().setItemViewType(2)
                            .setTitle(mListModules.get(i).getName())
                            .setId(mListModules.get(i).getId())
                            .setModuleItem(mListModules.get(i))
                            .setResourceId(mListModules.get(i).getId())
                            .setChapterPage(list)
                            .setChecked(mapSubmit.containsKey(mListModules.get(i).getId())));
                    listData.add(new AssignModuleItem().setItemViewType(-2));
                }
                break;
            case "31":
                $(R.id.header_box).setVisibility(View.VISIBLE);
                // Module "31" builds one view-type-3 row per question of the unit, titled by its
                // 1-based number; the row id is the question id while the resource id is the unit
                // id.
                if (moduleItem.getQuestionList() != null) {
                    for (int i = 0; i < moduleItem.getQuestionList().size(); i++) {
                        ModuleQuestionItem item = moduleItem.getQuestionList().get(i);
                        List<String> chapterNos = new ArrayList<>();
                        chapterNos.add(item.getId());
                        boolean isChecked = false;
                        // 该题是否已选中
                        if (mapSubmit.containsKey(moduleItem.getId())) {
                            // A question is checked when the unit's stored entry lists its id in
                            // chapterNos.
                            isChecked = mapSubmit.get(moduleItem.getId()).getChapterNos().contains(item.getId());
                        }
                        listData.add(new AssignModuleItem().setItemViewType(3)
                                .setTitle("第" + (i + 1) + "题")
                                .setSub(item.getName())
                                .setId(item.getId())
                                .setResourceId(moduleItem.getId())
                                .setHideDetailBtn(true)
                                .setModuleQuestionItem(item)
                                .setChapterNo(chapterNos)
                                .setChecked(isChecked));
                        listData.add(new AssignModuleItem().setItemViewType(-2));
                    }
                }
                break;
            case "25":
                $(R.id.header_box).setVisibility(View.VISIBLE);
                if (moduleItem.getResourceList() != null) {
                    for (int i = 0; i < moduleItem.getResourceList().size(); i++) {
                        List<String> list = new ArrayList<>();
                        ModuleItem item = moduleItem.getResourceList().get(i);
                        listData.add(new AssignModuleItem().setItemViewType(2)
                                .setTitle(item.getName())
                                .setId(item.getId())
                                .setResourceId(item.getId())
                                .setResourceItem(item)
                                .setChecked(mapSubmit.containsKey(item.getId())));
                        listData.add(new AssignModuleItem().setItemViewType(-2));
                    }
                }
                break;
            case "26":
                $(R.id.header_box).setVisibility(View.VISIBLE);
                // 按章节加载习题后再显示列表
                getExerciseDetail(moduleItem.getId());
                // The rows of "26" are shown later by getExerciseDetail, so this case returns
                // before showListData.
                return;
            default:
                break;
        }
        // Modules not matched above reach this with an empty list.
        showListData(listData);
    }
    
    /**
     * Sets a new adapter for the given rows each time. Only rows of view type 2 or 3 react to
     * child taps: index 0 sets the homework count and index 1 opens a preview.
     */
    private void showListData(List<AssignModuleItem> listData) {
        mAdapter = new AssignModuleAdapter(this, listData,
                new AssignModuleAdapter.OnAssignModuleListener() {
                    @Override
                    public void doItemChildClick(int position, int index) {
                        // position and item belong to the current adapter; the dialog callbacks
                        // below keep both and write the changed item back with update.
                        AssignModuleItem item = mAdapter.getItem(position);
                        int adapterType = mAdapter.getItemViewType(position);
                        if (adapterType == 2 || adapterType == 3) {
                            if (index == 0) {
                                // 布置次数
                                if (item.getDoHomeworkMaxCount() == 1) {
                                    // With a max count of 1 there is nothing to choose, so the row
                                    // goes to setSubmitItem as it stands.
                                    setSubmitItem(item);
                                } else {
                                    List<ListSelectItem> listSelect = new ArrayList<>();
                                    // One option per allowed count, starting at 1. With a max of 3
                                    // the ids are "1", "2" and "3", each title is the row's format
                                    // string filled with the number, and the option equal to the
                                    // current count is checked.
                                    for (int i = 1; i <= item.getDoHomeworkMaxCount(); i++) {
                                        listSelect.add(new ListSelectItem()
                                                .setId(i + "")
                                                .setTitle(String.format(item.getDoHomeworkCountSelectContent(), i + ""))
                                                .setCenter(true)
                                                .setChecked(item.getDoHomeworkCount() == i));
                                    }
                                    
                                    // The third text sets the left button label.
                                    ListSelectDialog.showDialog(AssignModuleActivity.this,
                                            "",
                                            "",
                                            "不  选",
                                            listSelect,
                                            new ListSelectDialog.OnAssignModuleUnitListener() {
                                                @Override
                                                public boolean leftBtnClick(int selectPosition, ListSelectItem it) {
                                                    // The left button clears the row: unchecked, count
                                                    // 0, removed through setSubmitItem, then redrawn.
                                                    item.setChecked(false);
                                                    item.setDoHomeworkCount(0);
                                                    setSubmitItem(item);
                                                    mAdapter.update(position, item);
                                                    return true;
                                                }
                                                
                                                @Override
                                                public boolean rightBtnClick(int selectPosition, ListSelectItem it) {
                                                    // With no option chosen the dialog gets false and
                                                    // the row is left as it was.
                                                    if (it == null) {
                                                        showToast("未选择");
                                                        return false;
                                                    }
                                                    item.setChecked(true);
                                                    // The chosen count becomes the row's
                                                    // doHomeworkCount. Outside "26" and "31",
                                                    // setSubmitItem stores it as listenTimes.
                                                    item.setDoHomeworkCount(Integer.parseInt(it.getId()));
                                                    setSubmitItem(item);
                                                    mAdapter.update(position, item);
                                                    return true;
                                                }
                                                
                                                @Override
                                                public boolean itemClick(int selectPosition, ListSelectItem it) {
                                                    if (it == null) {
                                                        showToast("未选择");
                                                        return false;
                                                    }
                                                    // Tapping an option applies it at once, in the same
                                                    // steps as the right button.
                                                    item.setChecked(true);
                                                    item.setDoHomeworkCount(Integer.parseInt(it.getId()));
                                                    setSubmitItem(item);
                                                    mAdapter.update(position, item);
                                                    return true;
                                                }
                                                
                                                @Override
                                                public boolean rightImgClick(int selectPosition, ListSelectItem it) {
                                                    return false;
                                                }
                                                
                                                @Override
                                                public boolean bottomClick() {
                                                    // The bottom action clears the row just like the
                                                    // left button.
                                                    item.setChecked(false);
                                                    item.setDoHomeworkCount(0);
                                                    setSubmitItem(item);
                                                    mAdapter.update(position, item);
                                                    return true;
                                                }
                                            });
                                }
                            } else if (index == 1) {
                                // 预览
                                switch (mBookModelItem.getId()) {
                                    // The preview target depends on the module id; modules not
                                    // listed here open nothing.
                                    case "13":
                                    case "29":
                                        startActivity(VideoPlayActivity.newIntent(
                                                AssignModuleActivity.this,
                                                mBookId,
                                                item.getResourceItem().getName(),
                                                item.getResourceItem().getOssFilePath(),
                                                false));
                                        break;
                                    case "23":
                                        // For "23" the row's resource id is the unit id, used to
                                        // load its listen texts into a dialog.
                                        getListenTextList(item.getResourceId());
                                        break;
                                    case "25":
                                        startActivity(PractiseActivity.newIntent(AssignModuleActivity.this,
                                                mBookId,
                                                item.getResourceItem().getId(),
                                                item.getResourceItem().getOssFilePath(),
                                                item.getResourceItem().getUpdateTime(),
                                                false));
                                        break;
                                    case "26":
                                        // For "26" the preview gets the question items grouped
                                        // under the chapter by getExerciseDetail.
                                        startActivity(ListenExerciseActivity.newIntent(AssignModuleActivity.this,
                                                mBookId,
                                                item.getResourceId(),
                                                item.getQuestionItems(),
                                                false, null, null, null, false, false, false));
                                        break;
                                    case "32":
                                        // For "32" the preview reads the row's module item and
                                        // chapter numbers.
                                        startActivity(ListenTextActivity.newIntent(
                                                AssignModuleActivity.this,
                                                mBookId,
                                                item.getModuleItem().getId(),
                                                item.getModuleItem().getName(),
                                                item.getModuleItem().getOssFilePath(),
                                                item.getModuleItem().getUpdateTime(),
                                                item.getChapterNo(),
                                                1,
                                                false));
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    }
                });
        // The layout manager is set again along with each new adapter.
        mRecyclerview.setLayoutManager(new MyLinearLayoutManager(this));
        mRecyclerview.setAdapter(mAdapter);
    }
    
    /**
     * Id of the current unit, the key that "26" and "31" use in mapSubmit.
     */
    private String getUnitId() {
        if (unitCurrentPosition == -1) {
            return "";
        } else {
            return mListModules.get(unitCurrentPosition).getId();
        }
    }
    
    /**
     * Loads the questions of one unit and groups them into one row per chapter caption, each row
     * carrying its question ids and question items.
     */
    private void getExerciseDetail(String unitId) {
        mRecyclerview.showLoading();
        mPresenter.getExerciseDetail(GloableParams.getCurrUserId(), unitId, new BaseHttpViewListener<QuestionItem>() {
            @Override
            public void setSuccess(@Nullable QuestionItem item, @Nullable List<QuestionItem> list, int type, Object... args) {
                List<AssignModuleItem> listModule = new ArrayList<>();
                List<String> listChapters = new ArrayList<>();
                Map<String, List<String>> moduleMap = new HashMap<>();
                Map<String, List<QuestionItem>> questionMap = new HashMap<>();
                // Walks the reply backwards and puts each new caption at the front. For captions
                // X, Y, X the chapters come out as Y then X, ordered by each caption's last
                // appearance; moduleMap gets X's ids in reverse order, while questionMap keeps
                // them in reply order.
                for (int i = list.size() - 1; i >= 0; i--) {
                    QuestionItem questionItem = list.get(i);
                    if (!listChapters.contains(questionItem.getCaption())) {
                        listChapters.add(0, questionItem.getCaption());
                    }
                    List<String> modules = new ArrayList<>();
                    if (moduleMap.containsKey(questionItem.getCaption())) {
                        modules = moduleMap.get(questionItem.getCaption());
                    }
                    modules.add(questionItem.getId());
                    moduleMap.put(questionItem.getCaption(), modules);
                    List<QuestionItem> itemsQuestion;
                    if (questionMap.containsKey(questionItem.getCaption())) {
                        itemsQuestion = questionMap.get(questionItem.getCaption());
                        
                        // Inserting at the front while walking backwards restores the reply order
                        // of each chapter's questions.
                        itemsQuestion.add(0, questionItem);
                        questionMap.put(questionItem.getCaption(), itemsQuestion);
                    } else {
                        itemsQuestion = new ArrayList<>();
                        itemsQuestion.add(questionItem);
                        questionMap.put(questionItem.getCaption(), itemsQuestion);
                    }
                }
                
                List<String> listPages = new ArrayList<>();
                // Chapter pages already stored for this unit decide which chapter rows start
                // checked; with no entry the list stays empty.
                if (mapSubmit.containsKey(getUnitId())) {
                    listPages = mapSubmit.get(getUnitId()).getChapterPages();
                }
                
                // 按章节添加列表项
                for (String chapters : listChapters) {
                    // The row id is the caption itself, which setSubmitItem adds to chapterPages;
                    // the chapter's question ids go into chapterNos.
                    listModule.add(new AssignModuleItem().setItemViewType(2)
                            .setId(chapters)
                            .setResourceId(getUnitId())
                            .setModuleItem(mListModules.get(unitCurrentPosition))
                            .setChecked(listPages.contains(chapters))
                            .setTitle(chapters)
                            .setChapterNo(moduleMap.get(chapters))
                            .setQuestionItems(questionMap.get(chapters)));
                    listModule.add(new AssignModuleItem().setItemViewType(-2));
                }
                
                showListData(listModule);
            }
            
            @Override
            public void setError(HttpErrorItem error, Object... args) {
                // Load errors show in an alert and the list keeps its loading state.
                AlertDialog.showDialog(AssignModuleActivity.this, "加载数据失败", error.getMsg());
            }
        });
    }
    
    /**
     * Fetches the listen texts of a unit and shows them in a dialog where each row plays its audio
     * file, held in the row's value.
     */
    private void getListenTextList(String categoryId) {
        mPresenter.getListenTextList(categoryId, new BaseHttpViewListener<ListenTextItem>() {
            @Override
            public void setSuccess(@Nullable ListenTextItem item, @Nullable List<ListenTextItem> list, int type, Object... args) {
                List<ListSelectItem> listSelect = new ArrayList<>();
                // The string resource is filled with the name and then the meaning of each text.
                String strFormat = getResources().getString(R.string.assign_module_listentext_info);
                for (int i = 0; i < list.size(); i++) {
                    ListenTextItem it = list.get(i);
                    listSelect.add(new ListSelectItem()
                            .setId(it.getId())
                            .setTitle(String.format(strFormat, it.getName(), it.getParaphrase()))
                            .setValue(it.getAudioFile())
                            .setRightImg(R.drawable.icon_play));
                }
                // The new dialog starts with no row tied to playback.
                dialogPlayPosition = -1;
                listSelectDialog = ListSelectDialog.showDialog(AssignModuleActivity.this, "", "", "", listSelect, new ListSelectDialog.OnAssignModuleUnitListener() {
                    @Override
                    public boolean leftBtnClick(int position, ListSelectItem item) {
                        return false;
                    }
                    
                    @Override
                    public boolean rightBtnClick(int position, ListSelectItem selectItem) {
                        // 暂停播放
                        if (mAudioPlayer != null) {
                            mAudioPlayer.pause();
                        }
                        return true;
                    }
                    
                    @Override
                    public boolean itemClick(int position, ListSelectItem selectItem) {
                        // 播放
                        if (mAudioPlayer == null) {
                            // 没有实例化，创建实例并播放
                            dialogPlayPosition = position;
                            // The first tap creates the player with the row's file and records
                            // that row for icon updates.
                            mAudioPlayer = new AudioPlayer(AssignModuleActivity.this, selectItem.getValue(), audioPlayerListener, true);
                        } else {
                            // The same path toggles pause and play; another path stops the current
                            // audio, switches the path and plays the new row.
                            if (mAudioPlayer.getPlayPath().equals(selectItem.getValue())) {
                                // 点击的是同一音频，切换播放/暂停
                                if (mAudioPlayer.isPlaying()) {
                                    mAudioPlayer.pause();
                                } else {
                                    mAudioPlayer.play();
                                }
                            } else {
                                // 切换音频
                                mAudioPlayer.stop();
                                mAudioPlayer.setPath(selectItem.getValue());
                                // The position changes before play so the next state callback
                                // updates the new row's icon.
                                dialogPlayPosition = position;
                                mAudioPlayer.play();
                            }
                        }
                        // Returns false after every tap, whether the audio started, paused or
                        // switched.
                        return false;
                    }
                    
                    @Override
                    public boolean rightImgClick(int position, ListSelectItem selectItem) {
                        // 播放
                        if (mAudioPlayer == null) {
                            // 没有实例化，创建实例并播放
                            dialogPlayPosition = position;
                            mAudioPlayer = new AudioPlayer(AssignModuleActivity.this, selectItem.getValue(), audioPlayerListener, true);
                        } else {
                            if (mAudioPlayer.getPlayPath().equals(selectItem.getValue())) {
                                // 点击的是同一音频，切换播放/暂停
                                if (mAudioPlayer.isPlaying()) {
                                    mAudioPlayer.pause();
                                } else {
                                    mAudioPlayer.play();
                                }
                            } else {
                                // 切换音频
                                mAudioPlayer.stop();
                                mAudioPlayer.setPath(selectItem.getValue());
                                dialogPlayPosition = position;
                                mAudioPlayer.play();
                            }
                        }
                        return false;
                    }
                    
                    @Override
                    public boolean bottomClick() {
                        return true;
                    }
                });
            }
            
            @Override
            public void setError(HttpErrorItem error, Object... args) {
                AlertDialog.showDialog(AssignModuleActivity.this, "加载数据失败", error.getMsg());
            }
        });
    }
    
    /**
     * 根据播放状态更新弹窗中对应条目的播放图标
     */
    AudioPlayerListener audioPlayerListener = new AudioPlayerListener() {
        @Override
        public void audioPlayerUpdate(int flag, Object... args) {
            // Flag 2 sets the pause icon on the playing row; flags 3, 4 and 5 set the play icon.
            switch (flag) {
                case 3:
                    // The icon is updated only while the activity is alive and the dialog is
                    // shown.
                    if (!AssignModuleActivity.this.isFinishing()) {
                        if ((listSelectDialog != null) && (!listSelectDialog.isHidden())) {
                            ListSelectItem selectItem = listSelectDialog.getSelectItemByItem(dialogPlayPosition);
                            if (selectItem != null) {
                                selectItem.setRightImg(R.drawable.icon_play);
                                listSelectDialog.updateItemByPosition(selectItem, dialogPlayPosition);
                            }
                        }
                    }
                    break;
                case 2:
                    if (!AssignModuleActivity.this.isFinishing()) {
                        if ((listSelectDialog != null) && (!listSelectDialog.isHidden())) {
                            ListSelectItem selectItem = listSelectDialog.getSelectItemByItem(dialogPlayPosition);
                            if (selectItem != null) {
                                selectItem.setRightImg(R.drawable.icon_pause);
                                listSelectDialog.updateItemByPosition(selectItem, dialogPlayPosition);
                            }
                        }
                    }
                    break;
                case 4:
                    // Clearing the path makes the next tap on the same row take the switch branch,
                    // which sets the path again and plays from the start.
                    mAudioPlayer.setPath("");
                    if (!AssignModuleActivity.this.isFinishing()) {
                        if ((listSelectDialog != null) && (!listSelectDialog.isHidden())) {
                            ListSelectItem selectItem = listSelectDialog.getSelectItemByItem(dialogPlayPosition);
                            if (selectItem != null) {
                                selectItem.setRightImg(R.drawable.icon_play);
                                listSelectDialog.updateItemByPosition(selectItem, dialogPlayPosition);
                            }
                        }
                    }
                    break;
                case 5:
                    mAudioPlayer.setPath("");
                    // Unlike flags 3 and 4, this flag does not check isFinishing.
                    if ((listSelectDialog != null) && (!listSelectDialog.isHidden())) {
                        ListSelectItem selectItem = listSelectDialog.getSelectItemByItem(dialogPlayPosition);
                        if (selectItem != null) {
                            selectItem.setRightImg(R.drawable.icon_play);
                            listSelectDialog.updateItemByPosition(selectItem, dialogPlayPosition);
                        }
                    }
                    break;
            }
        }
        
        @Override
        public void audioPlayerBufferingUpdate(int percent, Object... args) {
        
        }
        
        @Override
        public void audioPlayerError(int extra, int code, Object... args) {
            // Playback errors only show a toast; the row's icon stays as it was.
            showToast("播放失败");
        }
    };
    
    /**
     * Writes the row's checked state into mapSubmit and refreshes the unit count in mListModules
     * and listUnits and the button label. Modules "26" and "31" merge rows into one entry per
     * unit; other modules add or remove one entry per row.
     */
    private void setSubmitItem(AssignModuleItem item) {
        if (TextUtils.equals("26", mBookModelItem.getId()) || TextUtils.equals("31", mBookModelItem.getId())) {
            // 按单元保存所选章节，同时保存 list 和 string
            ZybSubmitDetailItem submitDetailItem = new ZybSubmitDetailItem();
            List<String> listPages;
            List<String> listModules;
            // An existing entry for the unit is changed in place, so its lists grow or shrink; a
            // new entry starts with empty lists and listenTimes 1.
            if (mapSubmit.containsKey(getUnitId())) {
                submitDetailItem = mapSubmit.get(getUnitId());
                listPages = submitDetailItem.getChapterPages();
                listModules = submitDetailItem.getChapterNos();
            } else {
                submitDetailItem.setModuleId(mBookModelItem.getId());
                submitDetailItem.setResourceId(item.getResourceId());
                submitDetailItem.setListenTimes(1);
                submitDetailItem.setItemKey(getUnitId());
                submitDetailItem.setUnitName(unitName.getText().toString());
                listPages = new ArrayList<>();
                listModules = new ArrayList<>();
            }
            // selectedCount moves only when the page list really changes, so a repeated check or
            // uncheck leaves it alone.
            if (item.isChecked()) {
                if (!listPages.contains(item.getId())) {
                    listPages.add(item.getId());
                    selectedCount += 1;
                }
                
                // Chapter numbers are added without duplicates and removed one by one; for "26"
                // they are the question ids of the chapter.
                if (item.getChapterNo() != null) {
                    for (int i = 0; i < item.getChapterNo().size(); i++) {
                        if (!listModules.contains(item.getChapterNo().get(i))) {
                            listModules.add(item.getChapterNo().get(i));
                        }
                    }
                }
            } else {
                if (listPages.contains(item.getId())) {
                    listPages.remove(item.getId());
                    selectedCount -= 1;
                }
                
                if (item.getChapterNo() != null) {
                    for (int i = 0; i < item.getChapterNo().size(); i++) {
                        if (listModules.contains(item.getChapterNo().get(i))) {
                            listModules.remove(item.getChapterNo().get(i));
                        }
                    }
                }
            }
            // Both the lists and their joined strings are stored so the entry carries them in both
            // forms.
            submitDetailItem.setChapterPages(listPages);
            submitDetailItem.setChapterPage(Utils.listToString(listPages));
            submitDetailItem.setChapterNos(listModules);
            submitDetailItem.setChapterNo(Utils.listToString(listModules));
            mapSubmit.put(getUnitId(), submitDetailItem);
            
            // The unit's count is the number of pages in its entry.
            mListModules.get(unitCurrentPosition).setSelectedCount(listPages.size());
            
            // 更新单元列表的选择数量
            if (listPages.size() > 0) {
                // The unit dialog shows the count, or nothing when it is 0.
                listUnits.get(unitCurrentPosition).setRightTxt(mListModules.get(unitCurrentPosition).getSelectedCount() + "");
            } else {
                listUnits.get(unitCurrentPosition).setRightTxt("");
            }
            
            // 赋值底部选择数量
            if (selectedCount > 0) {
                
                btnSubmit.setText("确认选择(" + selectedCount + ")");
            } else {
                // 没有任何选择时清空 map
                mapSubmit = new HashMap<>();
                // With selectedCount at 0 every entry is dropped, so an empty submit shows its
                // toast.
                btnSubmit.setText("确认选择");
            }
        } else {
            // An unchecked row removes its entry; the unit count drops only when an entry was
            // really removed.
            if (item.isChecked()) {
                // Other modules keep one entry per row id. An existing entry only takes the
                // newly chosen count as its listenTimes.
                if (!mapSubmit.containsKey(item.getId())) {
                    ZybSubmitDetailItem submitDetailItem = new ZybSubmitDetailItem();
                    submitDetailItem.setModuleId(mBookModelItem.getId());
                    submitDetailItem.setResourceId(item.getResourceId());
                    // listenTimes takes the row's homework count.
                    submitDetailItem.setListenTimes(item.getDoHomeworkCount());
                    submitDetailItem.setItemKey(item.getId());
                    submitDetailItem.setUnitName(unitName.getText().toString());
                    if (item.getChapterNo() != null) {
                        submitDetailItem.setChapterNo(Utils.listToString(item.getChapterNo()));
                    }
                    if (item.getChapterPage() != null) {
                        submitDetailItem.setChapterPage(Utils.listToString(item.getChapterPage()));
                    }
                    mapSubmit.put(item.getId(), submitDetailItem);
                    // The count rises only for a new key, so a repeated check changes just
                    // listenTimes.
                    mListModules.get(unitCurrentPosition).setSelectedCount(mListModules.get(unitCurrentPosition).getSelectedCount() + 1);
                } else {
                    mapSubmit.get(item.getId()).setListenTimes(item.getDoHomeworkCount());
                }
            } else {
                if (mapSubmit.remove(item.getId()) != null) {
                    mListModules.get(unitCurrentPosition).setSelectedCount(mListModules.get(unitCurrentPosition).getSelectedCount() - 1);
                }
            }
            // The unit dialog text follows the unit count and is empty at 0.
            if (mListModules.get(unitCurrentPosition).getSelectedCount() > 0) {
                listUnits.get(unitCurrentPosition).setRightTxt(mListModules.get(unitCurrentPosition).getSelectedCount() + "");
            } else {
                listUnits.get(unitCurrentPosition).setRightTxt("");
            }
            // The button counts map entries, the same number the result reports as subjectCount.
            if (mapSubmit.size() > 0) {
                btnSubmit.setText("确认选择(" + mapSubmit.size() + ")");
            } else {
                btnSubmit.setText("确认选择");
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        // Releases the player made for the listen-text dialog, if any.
        super.onDestroy();
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }
}
