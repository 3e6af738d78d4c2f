/*
 * Shows the textbook modules of the chosen unit or class hour as expandable groups and records
 * which child resources a teacher assigns as homework. The host activity supplies the unit through
 * addSubItem and receives tally updates through setDetailBox. setModuleData builds each group's
 * children with getAssignList and caches the lists per unit key in mapUnitData. Taps pass through
 * the adapter listener to dialogs, a word-selection dialog or a preview page. Each change ends in
 * getMenuList, which rewrites the per-module counts in mapMenu and the answer-time totals in
 * answerTimes. The host reads these back with the getBookHomework* methods and
 * getHomeworkSubmitItem.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.bean.UnitDataBean;
import com.evrovo.book.bean.UnitItem;
import com.evrovo.book.bean.UnitMapListBean;
import com.evrovo.book.bean.WordsReadUnitBean;
import com.evrovo.book.clickread.bean.ChapterItem;
import com.evrovo.book.clickread.bean.RectInfoItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.listentext.ListenTextActivity;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.book.videoplayer.VideoPlayActivity;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.TextNotTipsDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.adapter.BookHomeworkGroupAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.BookHomeworkListItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.BookHomeworkMenuItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.view.IAssignDetailView;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitDetailItem;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 布置作业详情
 */

public class BookHomeworkFragment extends BaseFragment<ModulePresenter> {

    /**
     * Identity of the unit or class hour now shown. addSubItem compares new input against these,
     * and getMenuList uses them to build its tally keys, so a selection is always filed under the
     * unit on screen at that moment.
     */
    private String mBookId = "";
    private String mUnitId = "";
    private String mUnitName = "";
    private String mClassHourId = "";
    private String mClassHourName = "";
    /**
     * Read from the arguments in initViewsAndEvents. Nothing else in this fragment reads it.
     */
    private String type;
    /**
     * Class ids passed at creation. showDetail joins them with commas for the word preview page,
     * so the array must be non-null before a module 57 detail is opened.
     */
    private String[] clazzIds;

    private MRecyclerView mRecyclerView;
    private BookHomeworkGroupAdapter mAdapter;
    /**
     * Cache of built group lists, keyed by unit id plus class hour id. With no class hour the key
     * is just the unit id, because appending an empty string changes nothing. Selections live
     * inside these items, so they survive switching units and are all read by
     * getHomeworkSubmitItem and clearHomework.
     */
    private Map<String, List<BookHomeworkListItem>> mapUnitData;

    /**
     * Filled once from BookPresenter and keyed by module id. It supplies group images and fallback
     * titles, and the preview title for module 57.
     */
    private Map<String, BookModelPermissionItem> dicModel;//模块列表

    // 存储布置作业列表数据
    private LinkedHashMap<String, Map<String, BookHomeworkMenuItem>> mapMenu;//moduleId,<unitId,item>
    /**
     * Estimated answer time per selection, keyed by module id plus unit id plus class hour id
     * (e.g. "32"+"u1"+"h2"). It sits beside mapMenu, which is keyed module id then unit key, and
     * both are updated together in getMenuList.
     */
    private Map<String, Integer> answerTimes;

    /**
     * Set only when the host context implements the interface. It stays null otherwise, and most
     * callers check for null before use.
     */
    IAssignDetailView iAssignDetailView;

    /**
     * Released and cleared when the view is destroyed.
     */
    private AudioPlayer mAudioPlayer;

    //记住当前点击的是哪个item
    private AssignModuleItem currentAssignModuleItem;
    //记住当前点击的是哪个父item位置
    private int currentGroupPosition;
    //记住当前点击的是哪个父item
    private BookHomeworkListItem currentBookHomeworkListItem;


    /**
     * Stores type, grade and class ids in the argument bundle, so they are restored with the
     * fragment and read back in initViewsAndEvents.
     */
    public static BookHomeworkFragment newFragment(String type, String grade, String[] clazzIds) {
        BookHomeworkFragment fragment = new BookHomeworkFragment();

        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("grade", grade);
        args.putStringArray("clazzIds", clazzIds);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCurrentAttach(Context context) {
        // A failed cast is only logged, leaving iAssignDetailView null instead of crashing the
        // attach.
        try {
            iAssignDetailView = (IAssignDetailView) context;
        } catch (ClassCastException e) {
            LogUtils.e("没有实现IAssignDetailView");
        }
    }

    /**
     * Hides the shared toolbar and reads the arguments saved by newFragment. It also wires the
     * tips view so that tapping an error or empty tip asks the host to reload the module data.
     */
    @Override
    protected void initViewsAndEvents(View view) {
        $(R.id.toolbar).setVisibility(View.GONE);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);
        type = getArguments().getString("type");
        getArguments().getString("grade");
        clazzIds = getArguments().getStringArray("clazzIds");

        // Pull-to-refresh is disabled, so the empty onRefresh and onLoadMore callbacks are not
        // expected to fire. The only way to reload is the tips click below.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
            }

            // A tips click fires for the error or no-network tip shown by setErrerMsg. It has the
            // host fetch the book modules again, which later come back through addSubItem.
            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                // 点击重新获取
                iAssignDetailView.getBookModuleData();
            }

        });

    }

    /**
     * No unit has been delivered yet, so it prompts the teacher to pick a textbook and unit first.
     */
    @Override
    protected void onFirstUserVisible() {
        if (mapUnitData == null)
            mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("请先选择教材和单元"));
    }

    /**
     * Frees the audio player's native resources and drops the reference so it is not reused after
     * the view is gone.
     */
    @Override
    protected void detoryViewAndThing() {
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    /**
     * Rebuilds only when the unit or class hour differs from the one shown; repeating the same
     * pair is ignored. The fields are updated before setModuleData because that method and
     * getMenuList read them instead of taking parameters.
     */
    public void addSubItem(String bookId, String unitId, String unitName, String classHourId, String classHourName, String gradeId, UnitItem unitItem) {
        if (!TextUtils.equals(unitId, mUnitId) || !TextUtils.equals(classHourId, mClassHourId)) {
            // The cache is cleared only when the book changes. Switching units within one book
            // keeps earlier selections, so they can all be submitted together.
            if (!TextUtils.equals(mBookId, bookId))
                if (mapUnitData != null)
                    mapUnitData.clear();
            mUnitId = unitId;
            mBookId = bookId;
            mUnitName = unitName;
            mClassHourId = classHourId;
            mClassHourName = classHourName;
            setModuleData(unitItem);
        }
    }

    /**
     * Does nothing before the view exists. If a list is already showing, a timeout or no-network
     * failure only shows a toast, so the list stays visible. Other messages, or any failure before
     * the first list, replace the list with a tip.
     */
    public void setErrerMsg(HttpErrorItem httpErrorItem) {
        if (mRecyclerView == null)
            return;
        if (mAdapter != null) {
            if (httpErrorItem.getMsg().contains("连接超时"))
                showNetErrorToast("网络不给力,请稍后再试");
            else if (httpErrorItem.getMsg().contains("请连接网络"))
                showNetErrorToast("没有连接到网络");
            else
                mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(httpErrorItem.getMsg()));
        } else {
            // With no list yet, a network failure shows a full-screen image tip (118x98 dp
            // converted to pixels). Tapping it reaches tipsClick and so retries.
            if (httpErrorItem.getMsg().contains("连接超时")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network)
                        .setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("网络不给力点击重试"));
                mRecyclerView.showNoNetwork();
            } else if (httpErrorItem.getMsg().contains("请连接网络")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network)
                        .setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118))
                        .setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("没有连接到网络"));
                mRecyclerView.showNoNetwork();
            } else
                mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(httpErrorItem.getMsg()));
        }
    }

    /**
     * Builds the group list for the unit in mUnitId/mClassHourId, or reuses the cached one. An
     * empty unit id means nothing is selected, and the view is left as it is.
     */
    private void setModuleData(UnitItem unitItem) {
        if (TextUtils.isEmpty(mUnitId))
            return;
        List<BookHomeworkListItem> mData;
        // Cache hit: the same list objects are shown again, so checks and counts made earlier
        // reappear.
        if (mapUnitData != null && mapUnitData.containsKey(mUnitId + mClassHourId)) {
            setListView(mapUnitData.get(mUnitId + mClassHourId));
            return;
        } else {
            mData = new ArrayList<>();
        }
        // Loaded lazily on the first build and kept for later units.
        if (dicModel == null) {
            dicModel = BookPresenter.getBzzyModelItem();
        }
        // Only entries for modules 13, 32 and 57 become groups (view type 1). The loop stops at
        // the first null entry, and the groups already collected are then neither cached nor
        // shown.
        if (unitItem != null && unitItem.getUnitMapList() != null) {
            for (int i = 0; i < unitItem.getUnitMapList().size(); i++) {
                if (unitItem.getUnitMapList().get(i) == null)
                    return;
                // 目前只支持模块13、32、57
                if ("13".equals(unitItem.getUnitMapList().get(i).getModuleId())
                        || "32".equals(unitItem.getUnitMapList().get(i).getModuleId())
                        || "57".equals(unitItem.getUnitMapList().get(i).getModuleId())) {
                    // Each group copies the current unit and class hour. getHomeworkSubmitItem
                    // reads these from the item, not from the fields, since the fields change as
                    // units switch.
                    BookHomeworkListItem item = new BookHomeworkListItem();
                    item.setItemViewType(1);
                    item.setUnitId(mUnitId);
                    item.setClassHourId(mClassHourId);
                    item.setClassHourName(mClassHourName);
                    item.setUnitName(mUnitName);
                    item.setUnitMapListBean(unitItem.getUnitMapList().get(i));
                    item.setModuleId(item.getUnitMapListBean().getModuleId());

                    // 如果是单词点读，默认展开
                    if ("57".equals(unitItem.getUnitMapList().get(i).getModuleId())) {
                        // Word read-along groups open expanded with no arrow, so their single
                        // child row is visible at once.
                        item.setExpand(true);
                        item.setShowArrow(false);
                    }

                    // A module missing from dicModel gets image 0. The title fallback on the next
                    // line still calls dicModel.get for the same id, so it needs the module to be
                    // present when the resource type name is empty.
                    item.setModuleImage(dicModel.containsKey(item.getUnitMapListBean().getModuleId()) ? dicModel.get(item.getUnitMapListBean().getModuleId()).getImage() : 0);
                    if (TextUtils.isEmpty(item.getUnitMapListBean().getResourceTypeName()))
                        item.getUnitMapListBean().setResourceTypeName(dicModel.get(item.getUnitMapListBean().getModuleId()).getAliasName());
                    item.setTitle(item.getUnitMapListBean().getResourceTypeName());

                    // Module 32 children are tied to the data's own id as their resource id; other
                    // modules use the entry's target.
                    if (TextUtils.equals("32", item.getModuleId()))
                        item.setAssignModuleItems(getAssignList(item.getUnitMapListBean().getModuleId(), unitItem.getUnitMapList().get(i).getData().getId(), unitItem.getUnitMapList().get(i).getData()));
                    else
                        item.setAssignModuleItems(getAssignList(item.getUnitMapListBean().getModuleId(), item.getUnitMapListBean().getTarget(), unitItem.getUnitMapList().get(i).getData()));

                    // 可设置布置遍数的模块
                    if (TextUtils.equals("8", item.getModuleId())
                            || TextUtils.equals("32", item.getModuleId())) {
                        // Groups whose module is 8 or 32 get a group-wide repeat count: up to 3,
                        // defaulting to 2, with the all-select button that opens allSelectBtn.
                        // getMenuList multiplies module 32 answer times by this count.
                        item.setDoHomeworkMaxCount(3);
                        item.setDoHomeworkCount(2);
                        item.setAllSelectBtn(true);
                    }
                    mData.add(item);
                }
            }
        }

        // Stored under the unit id alone when there is no class hour. This equals the concatenated
        // key looked up above, so later lookups find it.
        if (mapUnitData == null)
            mapUnitData = new HashMap<>();
        if (!TextUtils.isEmpty(mClassHourId))
            mapUnitData.put(mUnitId + mClassHourId, mData);
        else
            mapUnitData.put(mUnitId, mData);

        setListView(mData);
    }

    /**
     * An empty or null list shows the empty view. Otherwise a fresh adapter and layout manager
     * replace any previous ones, so the current* fields then refer to the new list's items.
     */
    private void setListView(List<BookHomeworkListItem> mData) {
        if (mData != null && !mData.isEmpty()) {
            mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));
            // The listener encodes the tap in its arguments. (-1,-1) is a group header toggle and
            // (-2,-2) is the group's all-select button. Any other pair is a child row, where
            // btnPosition 0 toggles selection and 1 opens details.
            mAdapter = new BookHomeworkGroupAdapter(mActivity, mData, new BookHomeworkGroupAdapter.OnBookHomeworkGroupListener() {

                @Override
                public void childClick(int groupPosition, int itemPosition, int btnPosition) {
                    if (null == mAdapter.getItem(groupPosition)) {
                        return;
                    }

                    // The tapped group and its position are stored in fields because the dialog
                    // callbacks and onActivityResult run later and need them.
                    BookHomeworkListItem currentGroupData = mAdapter.getItem(groupPosition);
                    //保存父类，方便子item的使用
                    currentBookHomeworkListItem = currentGroupData;
                    currentGroupPosition = groupPosition;

                    if (null == currentGroupData.getAssignModuleItems()) {
                        return;
                    }
                    if (mAdapter.getItemViewType(groupPosition) == 1) {// 组
                        // Expanding a paid module (isFree false) first shows a notice unless the
                        // teacher ticked "don't show again", saved under SHOW_DIALOG_KN.
                        // Collapsing never shows it.
                        if (itemPosition == -1 && btnPosition == -1) {
                            if (!currentGroupData.isExpand()) {
                                Boolean showDiaLog = Utils.getBooleanValue(mActivity, "SHOW_DIALOG_KN", true);
                                // The toggle waits for the dialog's right button. Ticking the box
                                // there stores false so later expansions skip the notice; the left
                                // button leaves the group unchanged.
                                if (!currentGroupData.getUnitMapListBean().isFree() && showDiaLog) {// 付费
                                    TextNotTipsDialog.showDialog(mActivity,
                                            "温馨提示",
                                            "学生需要充值为会员后，才能完成\"" + currentGroupData.getUnitMapListBean().getResourceTypeName() + "\"模块练习。" + "是否继续推荐？",
                                            new TextNotTipsDialog.OnTextNotTipsListener() {
                                                @Override
                                                public boolean doLeftBtn() {
                                                    return true;
                                                }

                                                @Override
                                                public boolean doRightBtn(boolean select) {
                                                    if (select)
                                                        Utils.putBooleanValue(mActivity, "SHOW_DIALOG_KN", false);
                                                    mAdapter.getItem(groupPosition).setExpand(mAdapter.getItem(groupPosition).isExpand() ? false : true);
                                                    mAdapter.notifyItemChanged(groupPosition);
                                                    ((MyLinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(groupPosition, 0);
                                                    return true;
                                                }
                                            });
                                    return;
                                }
                            }
                            // Flips the expanded state, redraws only this group and scrolls it to
                            // the top so its children come into view.
                            mAdapter.getItem(groupPosition).setExpand(mAdapter.getItem(groupPosition).isExpand() ? false : true);
                            mAdapter.notifyItemChanged(groupPosition);
                            ((MyLinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(groupPosition, 0);
                        } else if (itemPosition == -2 && btnPosition == -2) {
                            // Opens the group-wide repeat count picker.
                            allSelectBtn(groupPosition, currentGroupData);
                        } else {// 子
                            // The child is remembered in currentAssignModuleItem so showMenuList,
                            // the word dialog and onActivityResult can update it.
                            if (null == currentGroupData.getAssignModuleItems().get(itemPosition)) {
                                return;
                            }
                            //记住当前点击的是第几个item
                            final AssignModuleItem currentData = currentGroupData.getAssignModuleItems().get(itemPosition);
                            currentAssignModuleItem = currentData;

                            switch (btnPosition) {
                                // Button 0 selects or deselects. Module 57 goes through the word
                                // dialog instead of a plain toggle.
                                case 0:
                                    //单词点读点击处理
                                    if ("57".equals(mAdapter.getItem(groupPosition).getModuleId())) {
                                        showWordsReadDialog(currentGroupData, groupPosition, itemPosition);
                                        return;
                                    }
                                    // Flips the checked state in place, then copies the module's
                                    // question quantity into selectCount. showMenuList then
                                    // updates the tally, or asks for a repeat count first when the
                                    // child allows more than one.
                                    mAdapter.getItem(groupPosition).getAssignModuleItems().set(itemPosition, currentData.setChecked(!currentData.isChecked()));
                                    mAdapter.notifyItemChanged(groupPosition);
                                    currentAssignModuleItem.setSelectCount(currentGroupData.getUnitMapListBean().getData().getQuantity());

                                    showMenuList(groupPosition, currentData);

                                    break;
                                // Button 1 opens a preview of the resource that fits the module.
                                case 1:// 详情
                                    showDetail(currentGroupData, currentData);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            });
            // Attaching the adapter replaces any tip view shown earlier.
            mRecyclerView.setAdapter(mAdapter);
        } else
            mRecyclerView.showEmpty();
    }

    /**
     * 显示单词点读弹出框
     */
    private void showWordsReadDialog(BookHomeworkListItem currentData, int groupPosition,
                                     int itemPosition) {
        // Tapping an already selected word group deselects it. It clears selectCount and the
        // stored chapter numbers, then reruns the tally through showMenuList so mapMenu and
        // answerTimes drop this group.
        if (currentData.getAssignModuleItems().get(itemPosition).isChecked()) {
            currentAssignModuleItem.setSelectCount(0);
            currentAssignModuleItem.setChecked(false);
            currentBookHomeworkListItem.getUnitMapListBean().getData().setChapterNo("");
            showMenuList(groupPosition, currentAssignModuleItem);
            // 更新ui
            mAdapter.notifyDataSetChanged();
            return;
        }
        // Needs at least one child, which getAssignList always creates for module 57.
        if (null == currentData.getAssignModuleItems() || null == currentData.getAssignModuleItems().get(0)) {
            return;
        }
        // 打开单词选择弹框
        UnitDataBean dataItem = currentData.getUnitMapListBean().getData();
        if (null != dataItem) {
            // The unit data holds the word list as a JSON string. A parse that gives null or an
            // empty list opens no dialog.
            List<WordsReadUnitBean> dataList = JSON.parseArray(dataItem.getList(), WordsReadUnitBean.class);
            if (dataList == null)
                return;
            // 设置为默认选中
            for (int i = 0; i < dataList.size(); i++) {
                // Every word starts out selected, so confirming without changes assigns the whole
                // list.
                dataList.get(i).setSelected(true);
            }
            if (dataList.size() > 0) {
                // On confirm the dialog reports how many words were picked, the reading time and
                // the chosen chapter numbers. These go into the child's selectCount and the unit
                // data's chapterNo and answerTime, which getHomeworkSubmitItem and getMenuList
                // read later.
                WordSelectDialog.showDialog(getActivity(), "取消", "确认", "单词跟读", dataList, new WordSelectDialog.OnWordSelectBtnClickListener() {
                    @Override
                    public boolean leftClick() {
                        return true;
                    }

                    @Override
                    public boolean rightClick(int wordNum, int readTime, String chapterNo) {
                        currentAssignModuleItem.setSelectCount(wordNum);
                        currentBookHomeworkListItem.getUnitMapListBean().getData().setChapterNo(chapterNo);
                        currentBookHomeworkListItem.getUnitMapListBean().getData().setAnswerTime(readTime);
                        currentAssignModuleItem.setChecked(true);
                        showMenuList(groupPosition, currentAssignModuleItem);
                        // 更新ui
                        mAdapter.notifyDataSetChanged();
                        return true;
                    }
                });
            }
        }
    }

    /**
     * Shown only for groups flagged in setModuleData with a maximum above 1. For a maximum of 3 it
     * lists ids "1" to "3", each titled with the group's format string, with the current count
     * (default 2) pre-checked.
     */
    private void allSelectBtn(int groupPosition, BookHomeworkListItem data) {
        if (null != data && data.isAllSelectBtn() && data.getDoHomeworkMaxCount() > 1) {
            List<ListSelectItem> mListData = new ArrayList<>();
            for (int m = 1; m <= data.getDoHomeworkMaxCount(); m++) {
                ListSelectItem listSelectItem = new ListSelectItem();
                listSelectItem.setId("" + m);
                listSelectItem.setTitle(String.format(data.getDoHomeworkCountSelectContent(), "" + m));
                listSelectItem.setCenter(true);
                if (data.getDoHomeworkCount() == m)
                    listSelectItem.setChecked(true);
                mListData.add(listSelectItem);
            }

            ListSelectDialog.showDialog(mActivity,
                    "",
                    "",
                    "",
                    mListData,
                    new ListSelectDialog.OnAssignModuleUnitListener() {

                        @Override
                        public boolean itemClick(int position, ListSelectItem listSelectItem) {
                            if (listSelectItem == null) {
                                showToast("未选择");
                                return false;
                            }
                            // The id is the repeat count as text, so parsing gives 1 to the
                            // maximum. The tally is rerun because module 32 time scales with this
                            // count.
                            data.setDoHomeworkCount(Integer.parseInt(listSelectItem.getId()));
                            mAdapter.notifyItemChanged(groupPosition);
                            getMenuList(groupPosition);
                            return true;
                        }

                        @Override
                        public boolean leftBtnClick(int position, ListSelectItem listSelectItem) {
                            return true;
                        }

                        @Override
                        public boolean rightBtnClick(int position, ListSelectItem listSelectItem) {
                            return true;
                        }

                        @Override
                        public boolean rightImgClick(int itemPosition, ListSelectItem listSelectItem) {
                            return false;
                        }

                        @Override
                        public boolean bottomClick() {
                            return true;
                        }
                    });
        }
    }

    /**
     * With a maximum above 1, a count picker opens, and "不  选" or the bottom action clears the
     * child. Children built by getAssignList have a maximum of 1, so for them it goes straight to
     * getMenuList.
     */
    private void showMenuList(int groupPosition, AssignModuleItem currentData) {
        if (currentData.getDoHomeworkMaxCount() > 1) {
            List<ListSelectItem> mListData = new ArrayList<>();
            for (int m = 1; m <= currentData.getDoHomeworkMaxCount(); m++) {
                ListSelectItem listSelectItem = new ListSelectItem();
                listSelectItem.setId("" + m);
                listSelectItem.setTitle(String.format(currentData.getDoHomeworkCountSelectContent(), "" + m));
                listSelectItem.setCenter(true);
                if (currentData.getDoHomeworkCount() == m)
                    listSelectItem.setChecked(true);
                mListData.add(listSelectItem);
            }

            // Dialog callbacks capture currentData and groupPosition, so they update the tapped
            // child even if other fields change while it is open.
            ListSelectDialog.showDialog(mActivity,
                    "",
                    "",
                    "不  选",
                    mListData,
                    new ListSelectDialog.OnAssignModuleUnitListener() {

                        @Override
                        public boolean itemClick(int position, ListSelectItem listSelectItem) {
                            if (listSelectItem == null) {
                                showToast("未选择");
                                return false;
                            }
                            // Choosing a count both checks the child and sets its repeat count,
                            // then refreshes the tally.
                            currentData.setChecked(true);
                            currentData.setDoHomeworkCount(Integer.parseInt(listSelectItem.getId()));
                            mAdapter.notifyItemChanged(groupPosition);
                            getMenuList(groupPosition);

                            return true;
                        }

                        @Override
                        public boolean leftBtnClick(int position, ListSelectItem listSelectItem) {
                            // The "不选" button deselects and zeroes the count, the same as the
                            // bottom action.
                            currentData.setChecked(false);
                            currentData.setDoHomeworkCount(0);
                            mAdapter.notifyItemChanged(groupPosition);
                            getMenuList(groupPosition);
                            return true;
                        }

                        @Override
                        public boolean rightBtnClick(int position, ListSelectItem listSelectItem) {
                            if (listSelectItem == null) {
                                showToast("未选择");
                                return false;
                            }
                            currentData.setChecked(true);
                            currentData.setDoHomeworkCount(Integer.parseInt(listSelectItem.getId()));
                            mAdapter.notifyItemChanged(groupPosition);
                            getMenuList(groupPosition);
                            return true;
                        }

                        @Override
                        public boolean rightImgClick(int itemPosition, ListSelectItem listSelectItem) {
                            return false;
                        }

                        @Override
                        public boolean bottomClick() {
                            currentData.setChecked(false);
                            currentData.setDoHomeworkCount(0);
                            mAdapter.notifyItemChanged(groupPosition);
                            getMenuList(groupPosition);
                            return true;
                        }
                    });
        } else {
            getMenuList(groupPosition);
        }
    }

    /**
     * Turns a module's raw unit data into child rows (view type 2). The last row gets the
     * rounded-bottom background so the group card closes visually. Unknown modules give an empty
     * list.
     */
    private List<AssignModuleItem> getAssignList(String moduleId, String target, UnitDataBean data) {
        List<AssignModuleItem> mData = new ArrayList<>();
        switch (moduleId) {
            case "13":
                // Module 13: resourceList is a JSON array of video resources, one child each,
                // keeping its arranged flag and answer time. An empty string gives no children.
                if (!TextUtils.isEmpty(data.getResourceList())) {
                    List<ModuleItem> list = JSON.parseArray(data.getResourceList(), ModuleItem.class);
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            ModuleItem item = list.get(i);
                            AssignModuleItem assignItem = new AssignModuleItem();
                            assignItem.setItemViewType(2)
                                    .setTitle(item.getName())
                                    .setId(item.getId())
                                    .setResourceId(item.getId())
                                    .setDoHomeworkMaxCount(1)
                                    .setArranged(item.getArranged() == 1)
                                    .setAnswerTime(item.getAnswerTime())
                                    .setResourceItem(item);
                            if (i == list.size() - 1) {
                                assignItem.setBgRes(R.drawable.bottom_round_square_white_x2_bg);
                                mData.add(assignItem);
                            } else {
                                assignItem.setBgRes(R.color.white);
                                mData.add(assignItem);
                            }
                        }
                    }
                }
                break;
            case "32":
                // Module 32: resourceList is one JSON object of chapters. All children share one
                // ModuleItem built from the data fields, which showDetail uses to open the
                // listening page.
                if (!TextUtils.isEmpty(data.getResourceList())) {
                    ModuleItem moduleItem = new ModuleItem();
                    moduleItem.setId(data.getId());
                    moduleItem.setName(data.getName());
                    moduleItem.setFilePath(data.getFilePath());
                    moduleItem.setOssUploadTime(data.getUpdateTime());
                    moduleItem.setUpdateTime(data.getUpdateTime());

                    RectInfoItem rectInfoItem = JSON.parseObject(data.getResourceList(), RectInfoItem.class);
                    if (rectInfoItem != null && rectInfoItem.getChapterItemList() != null) {
                        for (int i = 0; i < rectInfoItem.getChapterItemList().size(); i++) {
                            ChapterItem item = rectInfoItem.getChapterItemList().get(i);
                            // A chapter counts as arranged if one of its groups is in
                            // arrangedList. Its answer time is that of the first group found in
                            // answerTimes, and the scan stops there, so groups after it are not
                            // checked for arranged.
                            int isArranged = 0;
                            int answerTime = 0;
                            for (int j = 0; j < rectInfoItem.getChapterItemList().get(i).getGroups().size(); j++) {
                                Integer groupId = rectInfoItem.getChapterItemList().get(i).getGroups().get(j);
                                if (rectInfoItem.getArrangedList() != null && rectInfoItem.getArrangedList().contains(groupId))
                                    isArranged = 1;
                                if (rectInfoItem.getAnswerTimes().get(String.valueOf(groupId)) != null) {
                                    answerTime = rectInfoItem.getAnswerTimes().get(String.valueOf(groupId));
                                    break;
                                }
                            }
                            // When a chapter-number list is given, only chapters in it become
                            // rows; with none, every chapter is kept.
                            if (rectInfoItem.getChapterNoList() != null && !rectInfoItem.getChapterNoList().contains(item.getChapterNo()))
                                continue;
                            List<String> modulePage = new ArrayList<>();
                            modulePage.add(item.getChapterName());
                            List<String> chapterNo = new ArrayList<>();
                            chapterNo.add(item.getChapterNo() + "");
                            AssignModuleItem assignItem = new AssignModuleItem();
                            // Ids are the data id plus the chapter index, e.g. "R1_2" for the
                            // third chapter, so they stay unique within the unit. The select
                            // format here is "听%1$s遍", since moduleId is "32" in this case.
                            assignItem.setItemViewType(2)
                                    .setTitle(item.getChapterName())
                                    .setId(data.getId() + "_" + i)
                                    .setResourceId(target)
                                    .setChapterNo(chapterNo)
                                    .setModuleItem(moduleItem)
                                    .setChapterPage(modulePage)
                                    .setDoHomeworkMaxCount(1)
                                    .setAnswerTime(answerTime)
                                    .setArranged(isArranged == 1)
                                    .setDoHomeworkCountListContent("%1$s遍")
                                    .setDoHomeworkCountSelectContent(TextUtils.equals(moduleId, "8") ? "点读%1$s遍" : "听%1$s遍");

                            // The rounded background goes to the last index of the full chapter
                            // list.
                            if (i == rectInfoItem.getChapterItemList().size() - 1) {
                                assignItem.setBgRes(R.drawable.bottom_round_square_white_x2_bg);
                                mData.add(assignItem);
                            } else {
                                assignItem.setBgRes(R.color.white);
                                mData.add(assignItem);
                            }
                        }
                    }
                }
                break;
            case "57":
                // 布置的单词数记录在子项的 selectCount 中
                AssignModuleItem assignModuleItem = new AssignModuleItem();
                // Module 57 has a single child titled with the total question count. The number
                // actually chosen is kept in its selectCount, and the chapters in the unit data.
                assignModuleItem.setItemViewType(2)
                        .setTitle("共" + data.getQuantity() + "题")
                        .setDoHomeworkMaxCount(1)
                        .setArranged(data.getArranged() == 1)
                        .setResourceId(target)
                        .setBgRes(R.drawable.bottom_round_square_white_x2_bg);
                mData.add(assignModuleItem);
                break;
            default:
                break;
        }
        return mData;
    }

    private void showDetail(BookHomeworkListItem parentData, AssignModuleItem currentData) {
        // Picks the preview by the parent group's module: video for 13, listening text for 32 and
        // a web preview for 57. The web preview is started for a result so that onActivityResult
        // can take back the teacher's word choice.
        switch (parentData.getModuleId()) {
            case "13":
                if (currentData.getResourceItem() != null) {
                    // Uses the OSS path of the video resource parsed in getAssignList, titled with
                    // its name.
                    Intent i = VideoPlayActivity.newIntent(mActivity, mBookId, currentData.getResourceItem().getName(), currentData.getResourceItem().getOssFilePath(), false);
                    startActivity(i);
                }
                break;
            case "32":
                if (currentData.getModuleItem() == null) {
                    return;
                }
                // Opens listening mode 1 at the child's single chapter page (index 0), built by
                // getAssignList.
                startActivity(ListenTextActivity.newIntent(mActivity, mBookId, currentData.getModuleItem().getId(), currentData.getChapterPage().get(0), currentData.getModuleItem().getFilePath(), currentData.getModuleItem().getUpdateTime(), currentData.getChapterNo(), 1, false));
                break;
            case "57":// 单词点读
                StringBuilder builder = new StringBuilder();
                // Joins class ids into "a,b,c" with no trailing comma.
                for (String clazzId : clazzIds) {
                    if (builder.length() == 0) {
                        builder.append(clazzId);
                    } else {
                        builder.append(",");
                        builder.append(clazzId);
                    }
                }

                // status 1 means all words and 2 means a subset. With quantity 20, a selectCount
                // of 0 or 20 gives 1 and a selectCount of 5 gives 2.
                int totalCount = parentData.getUnitMapListBean().getData().getQuantity();
                int selectCount = currentAssignModuleItem.getSelectCount();
                // 如果 selectCount 是0、小于等于0、大于等于 totalCount ，则是全选
                int status = 1;
                if (selectCount == 0 || selectCount <= 0 || selectCount >= totalCount)
                    status = 1;
                else
                    status = 2;

                SerializableMap serializableMap = new SerializableMap();
                StringBuilder sb = new StringBuilder();
                if (status == 1) {
                    // For all words, questionIds lists the chapter number of every word in the
                    // list JSON, comma-joined. A subset sends the chapter numbers saved by the
                    // word dialog or onActivityResult.
                    List<WordsReadUnitBean> dataList = JSON.parseArray(parentData.getUnitMapListBean().getData().getList(), WordsReadUnitBean.class);
                    if (dataList != null) {
                        for (int i = 0; i < dataList.size(); i++) {
                            if (i == 0)
                                sb.append(dataList.get(i).getChapterNo());
                            else {
                                sb.append(",");
                                sb.append(dataList.get(i).getChapterNo());
                            }
                        }
                    }
                } else {
                    sb.append(parentData.getUnitMapListBean().getData().getChapterNo());
                }

                Map<String, String> map = new HashMap<>(6);
                map.put("moduleId", parentData.getModuleId());
                map.put("questionIds", sb.toString());
                map.put("allSelect", status + "");
                map.put("clazzIds", builder.toString());
                map.put("hasSelect", "1");
                map.put("moduleName", parentData.getTitle());

                serializableMap.setMap(map);
                // The page title comes from dicModel's alias for module 57. Request code 0 is not
                // checked in onActivityResult.
                startActivityForResult(WebActivity.newIntent(getActivity(), dicModel.get(parentData.getModuleId()).getAliasName(), "38", false, true, true, false, false, serializableMap, "", "previewWordExam.html"), 0);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent is handled, whatever the request or result code. The page returns
        // chapterNo as "3,5" or "3,5&120", where the part after '&' is the answer time.
        if (null != data) {
            String chapterNo = data.getStringExtra("chapterNo");
            // 有 chapterNo 才做处理
            if (!TextUtils.isEmpty(chapterNo)) {
                String answerTime = "";
                // With "3,5&120", chapterNo becomes "3,5" and answerTime "120". Without '&' the
                // whole string stays the chapter list.
                String[] chapterNo_answerTime = chapterNo.split("&");
                if (chapterNo_answerTime.length > 1) {
                    chapterNo = chapterNo_answerTime[0];
                    answerTime = chapterNo_answerTime[1];
                }
                // The number of comma-separated chapters becomes selectCount; "3,5" gives 2.
                String[] chapterNoSplit = chapterNo.split(",");
                // 接收完数据后，重新刷新数据
                if (null != currentAssignModuleItem) {
                    // Writes into the child and group remembered from the last tap, which the
                    // preview was opened from.
                    currentAssignModuleItem.setSelectCount(chapterNoSplit.length);
                    // 此页数据
                    currentBookHomeworkListItem.getUnitMapListBean().getData().setChapterNo(chapterNo);
                    // chapterNo 有数据时，设置为true
                    currentAssignModuleItem.setChecked(true);
                    // 此页数据
                    if (!TextUtils.isEmpty(answerTime))
                        currentBookHomeworkListItem.getUnitMapListBean().getData().setAnswerTime(Integer.parseInt(answerTime));
                }
            } else {
                //chapterNo为空，表示取消了选择
                if (currentAssignModuleItem != null) {
                    // An empty chapterNo means the teacher cleared the selection on the page.
                    currentAssignModuleItem.setSelectCount(0);
                    currentAssignModuleItem.setChecked(false);
                }
            }
            // Reruns the tally for the remembered group and redraws every row, since checks and
            // counts changed.
            showMenuList(currentGroupPosition, currentAssignModuleItem);
            // 更新ui
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the submit list from every cached unit, not only the one on screen. Checked children
     * of modules 26 and 31 are merged into one item per group, and every other checked child
     * becomes its own item.
     */
    public List<ZybSubmitDetailItem> getHomeworkSubmitItem() {
        List<ZybSubmitDetailItem> list = new ArrayList<>();
        if (mapUnitData != null) {
            //浏览 unit
            for (String itemKey : mapUnitData.keySet()) {
                //浏览 module
                List<BookHomeworkListItem> data = mapUnitData.get(itemKey);
                // Each cached list holds only groups (view type 1). The type check skips any other
                // row.
                for (int i = 0; i < data.size(); i++) {
                    BookHomeworkListItem item = data.get(i);
                    if (item.getAssignModuleItems() == null || item.getItemViewType() != 1)
                        continue;
                    ZybSubmitDetailItem zsdItem;

                    List<AssignModuleItem> assignModuleItems = item.getAssignModuleItems();
                    List<String> chapterPage = new ArrayList<>();
                    List<String> chapterNo = new ArrayList<>();
                    List<Integer> selectItems = new ArrayList<>();
                    String moduleId = "";
                    String resourceId = "";

                    for (int j = 0; j < assignModuleItems.size(); j++) {
                        AssignModuleItem assignSubItem = assignModuleItems.get(j);

                        // 筛选出选中的子项；模块26、31汇总为一项提交，其余每项单独提交
                        if (assignSubItem.isChecked()) {
                            // moduleId is set only for 26 or 31. A non-empty value after the loop
                            // triggers the merged item below.
                            selectItems.add(j);
                            //模块类型
                            if (TextUtils.equals(item.getModuleId(), "26")) {
                                moduleId = item.getModuleId();
                                if (TextUtils.isEmpty(resourceId))
                                    resourceId = assignSubItem.getResourceId();
                                if (assignSubItem.getChapterPage() != null) {
                                    chapterPage.addAll(assignSubItem.getChapterPage());
                                    chapterNo.addAll(assignSubItem.getChapterNo());
                                }
                            } else if (TextUtils.equals(item.getModuleId(), "31")) {
                                moduleId = item.getModuleId();
                                if (TextUtils.isEmpty(resourceId))
                                    resourceId = assignSubItem.getResourceId();
                                if (assignSubItem.getChapterNo() != null) {
                                    chapterPage.addAll(assignSubItem.getChapterPage());
                                    chapterNo.addAll(assignSubItem.getChapterNo());
                                }
                            } else {
                                zsdItem = new ZybSubmitDetailItem();
                                zsdItem.setModuleId(item.getModuleId());
                                zsdItem.setResourceId(assignSubItem.getResourceId());
                                // Modules 8 and 32 repeat by the group-wide count from
                                // allSelectBtn, while others use the child's own count.
                                if (TextUtils.equals(item.getModuleId(), "8")
                                        || TextUtils.equals(item.getModuleId(), "32"))
                                    zsdItem.setListenTimes(item.getDoHomeworkCount());
                                else
                                    zsdItem.setListenTimes(assignSubItem.getDoHomeworkCount());
                                zsdItem.setItemKey(item.getUnitId());
                                zsdItem.setUnitName(item.getUnitName());
                                zsdItem.setUnitId(item.getUnitId());
                                zsdItem.setClassHourId(item.getClassHourId());
                                zsdItem.setClassHourName(item.getClassHourName());
                                zsdItem.setPeriodSort(item.getUnitMapListBean() != null ? item.getUnitMapListBean().getPeriodSort() : 0);

                                // A child with no own answer time, such as module 57, falls back
                                // to the time stored on the unit data by the word dialog or
                                // preview.
                                if (assignSubItem.getAnswerTime() == 0)
                                    zsdItem.setAnswerTime(item.getUnitMapListBean().getData().getAnswerTime());
                                else
                                    zsdItem.setAnswerTime(assignSubItem.getAnswerTime());

                                // Children with no chapter list, like module 57, submit the
                                // comma-separated chapter numbers saved on the unit data.
                                if (assignSubItem.getChapterNo() != null)
                                    zsdItem.setChapterNo(Utils.listToString(assignSubItem.getChapterNo()));
                                else
                                    zsdItem.setChapterNo(item.getUnitMapListBean().getData().getChapterNo());
                                if (assignSubItem.getChapterPage() != null)
                                    zsdItem.setChapterPage(Utils.listToString(assignSubItem.getChapterPage()));

                                // For word read-along the name shows the chosen word count (e.g.
                                // "共5题") rather than the child title, which shows the total.
                                if ("57".equals(zsdItem.getModuleId())) {
                                    zsdItem.setResourceName("共" + assignSubItem.getSelectCount() + "题");
                                } else {
                                    zsdItem.setResourceName(assignSubItem.getTitle());
                                }
                                list.add(zsdItem);
                            }
                        }
                    }
                    // The merged item joins all checked children's chapters and pages, uses the
                    // first non-empty resource id and always listens once. It sets an answer time
                    // only when the unit data has a non-zero one.
                    if (!TextUtils.isEmpty(moduleId)) {
                        zsdItem = new ZybSubmitDetailItem();
                        zsdItem.setModuleId(item.getModuleId());
                        zsdItem.setResourceId(resourceId);
                        zsdItem.setListenTimes(1);
                        zsdItem.setItemKey(item.getUnitId());
                        zsdItem.setUnitName(item.getUnitName());
                        zsdItem.setUnitId(item.getUnitId());
                        zsdItem.setClassHourId(item.getClassHourId());
                        zsdItem.setClassHourName(item.getClassHourName());
                        zsdItem.setPeriodSort(item.getUnitMapListBean() != null ? item.getUnitMapListBean().getPeriodSort() : 0);
                        zsdItem.setChapterNo(Utils.listToString(chapterNo));
                        zsdItem.setChapterPage(Utils.listToString(chapterPage));
                        if (item.getUnitMapListBean().getData().getAnswerTime() != 0)
                            zsdItem.setAnswerTime(item.getUnitMapListBean().getData().getAnswerTime());
                        list.add(zsdItem);
                    }
                }
            }
        }
        return list;
    }

    /**
     * 计算选择的作业数量
     */
    private void getMenuList(int groupPosition) {
        // Recounts one group and files it under the current unit key. Every path ends by asking
        // the host to refresh its summary box, even when there is nothing to count.
        if (mAdapter == null) {
            if (iAssignDetailView != null)
                iAssignDetailView.setDetailBox();
            return;
        }
        BookHomeworkListItem item = mAdapter.getItem(groupPosition);
        if (item == null) {
            if (iAssignDetailView != null)
                iAssignDetailView.setDetailBox();
            return;
        }
        // Created lazily; LinkedHashMap keeps modules in the order they were first selected, and
        // getBookHomeworkMenuList uses that order.
        if (mapMenu == null)
            mapMenu = new LinkedHashMap<>();
        if (answerTimes == null)
            answerTimes = new LinkedHashMap<>();
        Map<String, BookHomeworkMenuItem> map;
        // Reuses the module's existing per-unit map, so entries for other units of the same module
        // remain.
        if (mapMenu.containsKey(item.getModuleId()))
            map = mapMenu.get(item.getModuleId());
        else
            map = new HashMap<>();
        BookHomeworkMenuItem menuItem = new BookHomeworkMenuItem();
        menuItem.setGroupPosition(groupPosition);
        menuItem.setName(item.getTitle());
        int number = 0;
        int timeAll = 0;
        if (item.getAssignModuleItems() != null) {
            // Sums answer time over checked children. Module 13 adds each child's time. Module 32
            // multiplies by the group count, so two chapters of 60 at count 2 give 240. Module 57
            // adds the unit data's time once per checked child.
            for (int i = 0; i < item.getAssignModuleItems().size(); i++) {
                if (item.getAssignModuleItems().get(i).isChecked()) {
                    switch (item.getModuleId()) {
                        case "13":
                            timeAll += item.getAssignModuleItems().get(i).getAnswerTime();
                            break;
                        case "32":
                            timeAll += item.getAssignModuleItems().get(i).getAnswerTime() * item.getDoHomeworkCount();//模块答题时间*遍数
                            break;
                        case "57":
                            timeAll += item.getUnitMapListBean().getData().getAnswerTime();
                            break;
                        default:
                            break;
                    }
                    number++;
                }
            }
        }
        menuItem.setNum(number);
        // A non-zero count stores the menu item and time under the current unit key. The map key
        // is unit id or "unit,classHour", while the time key joins module, unit and class hour
        // without separators.
        if (number > 0) {
            if (TextUtils.isEmpty(mClassHourId)) {
                map.put(mUnitId, menuItem);
                answerTimes.put(item.getModuleId() + mUnitId, timeAll);
            } else {
                map.put(mUnitId + "," + mClassHourId, menuItem);
                answerTimes.put(item.getModuleId() + mUnitId + mClassHourId, timeAll);
            }
            mapMenu.put(item.getModuleId(), map);
            mAdapter.getItem(groupPosition).setRightStr("已选" + number + "项");
        } else {
            // Zero selections remove this unit's entry and time. The module drops out of mapMenu
            // once it has no unit left, so it vanishes from the summary.
            if (TextUtils.isEmpty(mClassHourId)) {
                if (map.containsKey(mUnitId)) {
                    map.remove(mUnitId);
                    answerTimes.remove(item.getModuleId() + mUnitId);
                    if (map.size() == 0) {
                        mapMenu.remove(item.getModuleId());
                    }
                }
            } else {
                if (map.containsKey(mUnitId + "," + mClassHourId)) {
                    map.remove(mUnitId + "," + mClassHourId);
                    answerTimes.remove(item.getModuleId() + mUnitId + mClassHourId);
                    if (map.size() == 0) {
                        mapMenu.remove(item.getModuleId());
                    }
                }
            }
            // Zeroes the last tapped child's selectCount.
            if (null != currentAssignModuleItem)
                currentAssignModuleItem.setSelectCount(0);
            mAdapter.getItem(groupPosition).setRightStr("");
        }
        // Redraws the group so its "已选N项" label matches the count just stored.
        mAdapter.notifyItemChanged(groupPosition);
        if (iAssignDetailView != null)
            iAssignDetailView.setDetailBox();
    }

    /**
     * An empty moduleId clears every selection in all cached units; otherwise only that module's
     * groups are cleared. Children are unchecked with count 0, the first child's selectCount is
     * reset and the label is blanked.
     */
    public void clearHomework(String moduleId) {
        if (mapUnitData == null)
            return;
        for (String itemKey : mapUnitData.keySet()) {
            List<BookHomeworkListItem> data = mapUnitData.get(itemKey);
            for (int i = 0; i < data.size(); i++) {
                BookHomeworkListItem item = data.get(i);
                if (item.getAssignModuleItems() == null || item.getItemViewType() != 1)
                    continue;
                // Adapter positions are matched by the item's index in each cached list.
                if (TextUtils.isEmpty(moduleId) || TextUtils.equals(item.getModuleId(), moduleId)) {
                    for (int j = 0; j < item.getAssignModuleItems().size(); j++) {
                        if (item.getAssignModuleItems().get(j).isChecked()) {
                            item.getAssignModuleItems().get(j).setChecked(false);
                            item.getAssignModuleItems().get(j).setDoHomeworkCount(0);
                        }
                    }
                    if (!item.getAssignModuleItems().isEmpty())
                        item.getAssignModuleItems().get(0).setSelectCount(0);
                    item.setRightStr("");
                    if (mAdapter != null)
                        mAdapter.notifyItemChanged(i);
                }
            }
            // The cache key is unit id plus class hour id, so moduleId plus that key matches the
            // time key written by getMenuList.
            if (!TextUtils.isEmpty(moduleId))
                answerTimes.remove(moduleId + itemKey);
        }
        // A full clear empties both tallies; a single-module clear drops that module from mapMenu.
        if (TextUtils.isEmpty(moduleId)) {
            if (mapMenu != null)
                mapMenu.clear();
            if (answerTimes != null)
                answerTimes.clear();
        } else {
            mapMenu.remove(moduleId);
        }
        // Recounts group 0 of the list on screen so its label refreshes and the host's summary box
        // updates.
        getMenuList(0);
    }

    /**
     * Gives one entry per module in mapMenu order, with the num values summed over all its units.
     * Its name is taken from the last unit entry visited.
     */
    public List<BookHomeworkMenuItem> getBookHomeworkMenuList() {
        List<BookHomeworkMenuItem> mData = new ArrayList<>();
        int num;
        if (mapMenu != null) {
            for (String key : mapMenu.keySet()) {
                BookHomeworkMenuItem menuItem = new BookHomeworkMenuItem();
                num = 0;
                // Units with 2 and 3 selected for one module give a total of 5.
                for (String key1 : mapMenu.get(key).keySet()) {
                    menuItem.setName(mapMenu.get(key).get(key1).getName());
                    num += mapMenu.get(key).get(key1).getNum();
                }
                menuItem.setModuleId(key);
                menuItem.setNum(num);
                mData.add(menuItem);
            }
        }
        return mData;
    }

    /**
     * Adds the time stored for every module and unit; 240 plus 90 gives 330. It is 0 when nothing
     * has been tallied yet.
     */
    public int getBookHomeworkAnswerTimes(){
        int timeAll = 0;
        if(answerTimes!=null){
            for (String key :
                    answerTimes.keySet()) {
                timeAll += answerTimes.get(key);
            }
        }
        return timeAll;
    }

    /**
     * Gives one entry per module and unit pair, unlike getBookHomeworkMenuList, which merges by
     * module.
     */
    public List<BookHomeworkMenuItem> getBookHomeworkMenuUnitList() {
        List<BookHomeworkMenuItem> mData = new ArrayList<>();
        if (mapMenu != null) {
            for (String key : mapMenu.keySet()) {
                for (String key1 : mapMenu.get(key).keySet()) {
                    BookHomeworkMenuItem menuItem = new BookHomeworkMenuItem();
                    menuItem.setName(mapMenu.get(key).get(key1).getName());
                    // The moduleId field here carries the unit key ("unit" or "unit,classHour"),
                    // not the module id.
                    menuItem.setModuleId(key1);
                    menuItem.setNum(mapMenu.get(key).get(key1).getNum());
                    mData.add(menuItem);
                }
            }
        }
        return mData;
    }

    /**
     * The layout must contain R.id.toolbar and R.id.recyclerview, which initViewsAndEvents looks
     * up.
     */
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.simple_pulldown_recyclerview;
    }

}
