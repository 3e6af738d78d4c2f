/*
 * Builds the list of reading and extension modules for the book unit the host activity picks, and
 * lets the teacher choose content for each module. Choices are made through picker activities or
 * web previews, and the fragment keeps them until the host asks for them. The host calls
 * addSubItem; getModuleData then builds rows from the unit's module map and caches them per unit
 * in mapUnitData. setListView sorts and binds them with a click handler. Before a click launches
 * another screen it records the row in dubbingPosition, currentGroupPosition or
 * currentAssignModuleItem, and onActivityResult reads those fields to store the returned picks and
 * call getMenuList. getMenuList updates the mapMenu and answerTimes summaries and calls
 * IAssignDetailView.setDetailBox, and the host then reads the summary and submit list through the
 * public getters.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.bean.UnitDataBean;
import com.evrovo.book.bean.UnitItem;
import com.evrovo.book.bean.UnitMapListBean;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.dialog.ListSelectDialog;
import com.evrovo.framework.dialog.TextNotTipsDialog;
import com.evrovo.framework.dialog.bean.ListSelectItem;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.BzzyDubbingListActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.BzzyEnglishReadActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.BzzyPictureBookListActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.CustomHomeworkDetailActivity;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.adapter.ExtensionAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.BookHomeworkListItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.BookHomeworkMenuItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.view.IAssignDetailView;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CustomHomeworkBean;
import com.evrovo.yyb.dubbing.BzzyDubbingBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitDetailItem;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment holding all assignment state for the current book. Selection lists for modules 52/521,
 * 24 and 2225 and the custom homework bean live in fields rather than in rows, so they outlive
 * unit switches. mapUnitData keeps the rows of every unit visited in the current book.
 */
public class ExtensionFragment extends BaseFragment<ModulePresenter> {

    private MRecyclerView mRecyclerView;

    /** 参数 班级 */
    private String[] clazzIds;
    /** 参数 年级 */
    private String grade;
    /** 参数 类型 */
    private String type;

    /**
     * Module lookup keyed by module id, loaded lazily in getModuleData. It supplies an alias name
     * when a unit's module entry has an empty resource type name.
     */
    private Map<String, BookModelPermissionItem> dicModel;

    /** 数据 选中的列表 */
    private Map<String, List<BookHomeworkListItem>> mapUnitData;
    /** 显示 选中章节 */
    private LinkedHashMap<String, BookHomeworkMenuItem> mapMenu;
    /** 显示 章节作答时长 */
    private Map<String, Integer> answerTimes;
    /** 数据 精讀数据 */
    private HashMap<String, BookHomeworkMenuItem> goodReadMap;
    /** 数据 配音-选中的列表 */
    private ArrayList<BzzyDubbingBean> selectDubbingItems;
    /**
     * Module id (52 or 521) of the most recent picture-book row built. getHomeworkSubmitItem uses
     * it as the module id of picture-book entries and falls back to 52 while it is empty.
     */
    private String mPictureBookModuleId;
    /** 数据 口语对话-选中的列表 */
    private ArrayList<BzzyDubbingBean> selectEnglishItems;
    /** 数据 自定义作业-详情 */
    private CustomHomeworkBean customHomeworkBean;
    /**
     * Picks returned with result code 105. Their resource ids are joined into the questionIds
     * parameter of the 2225 preview, and they are submitted under module id 2225.
     */
    private ArrayList<BzzyDubbingBean> selectReadItems;

    /** 当前 单位id */
    private String mUnitId = "";
    /** 当前 书籍id */
    private String mBookId = "";
    /** 当前 单位名称 */
    private String mUnitName = "";
    /** 当前 教材-单位-模块 */
    private BookHomeworkListItem currentBookHomeworkListItem;
    /** 当前 点击的位置 */
    private int currentGroupPosition;
    /** 当前 点击的模块 */
    private AssignModuleItem currentAssignModuleItem;

    /**
     * Creates the fragment with its three arguments, which initViewsAndEvents reads back. clazzIds
     * must not be null, because the 2225 preview and showDetail iterate it to build a
     * comma-separated class id list.
     */
    public static ExtensionFragment newFragment(String type, String grade,String[] clazzIds) {
        ExtensionFragment fragment = new ExtensionFragment();

        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("grade", grade);
        args.putStringArray("clazzIds", clazzIds);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        // Shared pull-down list layout. Its toolbar is hidden in initViewsAndEvents.
        return R.layout.simple_pulldown_recyclerview;
    }

    @Override
    public void onCurrentAttach(Context context) {
        try {
            iAssignDetailView = (IAssignDetailView) context;
        } catch (ClassCastException e) {
            LogUtils.e("没有实现IAssignDetailView");
        }

    }

    /**
     * Host callback. Used to request a reload of the book module data and to ask the host to
     * redraw its selection summary.
     */
    IAssignDetailView iAssignDetailView;

    @Override
    protected void initViewsAndEvents(View rootView) {
        // 基础
        $(R.id.toolbar).setVisibility(View.GONE);
        // Created here and again lazily in getModuleData, so a presenter exists even if data is
        // requested first.
        mPresenter = new ModulePresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        // Without an item animator, the frequent notifyItemChanged calls redraw rows in place
        // without the default change animation.
        mRecyclerView.setItemAnimator(null);

        // 参数
        type = getArguments().getString("type");
        grade = getArguments().getString("grade");
        clazzIds = getArguments().getStringArray("clazzIds");

        // Pull-down refresh and load-more do nothing. Only a tap on the tip view acts, asking the
        // host to fetch the book module data again.
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {

            }

            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                iAssignDetailView.getBookModuleData();
            }
        });
    }

    /** 首次可见时，尚无数据则提示选择教材和单元 */
    @Override
    protected void onFirstUserVisible() {
        // mapUnitData stays null until getModuleData runs with a non-empty unit id, so the prompt
        // only appears before any unit has been chosen.
        if (mapUnitData == null) {
            MRecyclerTipsItem item = mRecyclerView.getEmptyTip();
            mRecyclerView.showTips(item.setTipsText("请先选择教材和单元"));
        }
    }

    /**
     * 外部调用 更新当前的选中的单位
     */
    public void addSubItem(String bookId, String unitId, String unitName, String unitSort, UnitItem unitItem) {
        // Acts only when the unit id changes, so repeated calls for the same unit keep the current
        // rows and selections. Example: book A unit 1, then unit 2, keeps unit 1's cached rows,
        // while a switch to book B clears the cache before unit 3 loads.
        if (!TextUtils.equals(mUnitId, unitId)) {
            if (!TextUtils.equals(mBookId, bookId)) {
                if (mapUnitData != null) {
                    mapUnitData.clear();
                }
            }
            // The ids and name must be stored before getModuleData, because it reads them from
            // fields to key the cache and fill each row.
            mUnitId = unitId;
            mBookId = bookId;
            mUnitName = unitName;
            getModuleData(unitItem);
        }
    }

    /**
     * 错误信息
     */
    public void setErrerMsg(HttpErrorItem item) {
        if (mAdapter != null) {
            if (item.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (item.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                MRecyclerTipsItem itemTip = mRecyclerView.getErrorTip();
                mRecyclerView.showTips(itemTip.setTipsText(item.getMsg()));
            }
        } else {
            if (item.getMsg().contains("连接超时")) {
                // Network tip with id 2 and a 118 by 98 dp image. Only the text differs from the
                // offline branch below.
                mRecyclerView.setTipsNetworkItem(
                        new MRecyclerTipsItem()
                                .setImageResourceId(R.drawable.icon_no_network)
                                .setId(2)
                                .setItemViewType(0)
                                .setImageWidth(Utils.dip2px(mActivity, 118))
                                .setImageHeight(Utils.dip2px(mActivity, 98))
                                .setTipsText("网络不给力点击重试")
                );
                mRecyclerView.showNoNetwork();
            } else if (item.getMsg().contains("请连接网络")) {
                mRecyclerView.setTipsNetworkItem(
                        new MRecyclerTipsItem()
                                .setImageResourceId(R.drawable.icon_no_network)
                                .setId(2)
                                .setItemViewType(0)
                                .setImageWidth(Utils.dip2px(mActivity, 118))
                                .setImageHeight(Utils.dip2px(mActivity, 98))
                                .setTipsText("没有连接到网络")
                );
                mRecyclerView.showNoNetwork();
            } else {
                MRecyclerTipsItem itemTip = mRecyclerView.getErrorTip();
                mRecyclerView.showTips(itemTip.setTipsText(item.getMsg()));
            }
        }
    }

    private ExtensionAdapter mAdapter;

    /**
     * 获取数据
     */
    private void getModuleData(UnitItem unitData) {
        // 获取单位id
        if (TextUtils.isEmpty(mUnitId)) {
            return;
        }
        // presenter
        if (mPresenter == null) {
            mPresenter = new ModulePresenter(this);
        }

        // 判断是否存在
        if (mapUnitData != null && mapUnitData.containsKey(mUnitId)) {
            setListView(mapUnitData.get(mUnitId));
            return;
        }

        // 取其它单位已有的列表
        List<BookHomeworkListItem> lastItemList = null;
        // Takes the first non-null list the HashMap yields. HashMap iteration order is not
        // defined, so with several cached units any one of them may be chosen.
        if (mapUnitData != null && mapUnitData.size() > 0) {
            for (String key : mapUnitData.keySet()) {
                lastItemList = mapUnitData.get(key);
                if (lastItemList != null) {
                    break;
                }
            }
        }

        // 数据
        List<BookHomeworkListItem> items = new ArrayList<>();
        BookHomeworkListItem item;

        // 选中的 2225、24
        BookHomeworkListItem itemRead = null;
        BookHomeworkListItem item2225 = null;
        if (lastItemList != null) {
            for (int i = 0; i < lastItemList.size(); i++) {
                String mid = lastItemList.get(i).getModuleId();
                if ("24".equals(mid)) {
                    itemRead = lastItemList.get(i);
                } else if ("2225".equals(mid)) {
                    item2225 = lastItemList.get(i);
                }
            }
        }

        // 模块名称
        if (dicModel == null) {
            dicModel = BookPresenter.getBzzyModelItem();
        }

        // When the unit or its module map is null, an empty list is still cached and shown, so a
        // later revisit does not rebuild it.
        if (unitData != null && unitData.getUnitMapList() != null) {
            // 增加分类名称
            item = new BookHomeworkListItem();
            // View type 2 is the section header. getHomeworkSubmitItem and clearHomework skip any
            // row whose type is not 1.
            item.setItemViewType(2);
            item.setMainTitle("阅读专项");
            items.add(item);

            // 变量
            UnitMapListBean unitMapBean;
            String moduleId;

            // Modules are handled in map order, but the final order comes from the sort values set
            // below, applied in setListView.
            for (int i = 0; i < unitData.getUnitMapList().size(); i++) {
                // 对象
                unitMapBean = unitData.getUnitMapList().get(i);
                moduleId = unitMapBean != null ? unitMapBean.getModuleId() : "";
                if (TextUtils.isEmpty(moduleId)) {
                    continue;
                }

                // Any other module id in the unit map adds no row.
                if ("52".equals(moduleId) || "521".equals(moduleId) || "24".equals(moduleId) || "41".equals(moduleId) || "2224".equals(moduleId) || "2225".equals(moduleId)) {

                    // 阅读理解
                    if ("2224".equals(moduleId)) {
                        // The 2224 entry carries a JSON array string in data.getList(). Each
                        // non-null element becomes its own row. A missing, empty or
                        // unparsable-to-empty list adds nothing.
                        List<UnitDataBean> allData = null;
                        UnitDataBean oldData = unitMapBean.getData();
                        if (oldData != null && !TextUtils.isEmpty(oldData.getList())) {
                            allData = JSON.parseArray(oldData.getList(), UnitDataBean.class);
                        }
                        if (TextTools.isEmpty(allData)) {
                            continue;
                        }

                        // 显示
                        for (UnitDataBean data : allData) {
                            if (data == null) {
                                continue;
                            }
                            // 增加item
                            item = new BookHomeworkListItem();
                            item.setItemViewType(1);
                            item.setUnitId(mUnitId);
                            item.setUnitName(mUnitName);
                            item.setAnswerTime(data.getAnswerTime());

                            // 设置 旧值
                            UnitMapListBean newUnitMapBean = new UnitMapListBean();
                            newUnitMapBean.setModuleId(unitMapBean.getModuleId());
                            newUnitMapBean.setQnModuleUnitConfigId(unitMapBean.getQnModuleUnitConfigId());
                            newUnitMapBean.setResourceTypeName(unitMapBean.getResourceTypeName());
                            // 设置 新值
                            newUnitMapBean.setData(data);
                            newUnitMapBean.setTarget(unitMapBean.getTarget());

                            // 数据
                            item.setUnitMapListBean(newUnitMapBean);
                            item.setModuleId(unitMapBean.getModuleId());
                            item.setModuleUnitConfigId(unitMapBean.getQnModuleUnitConfigId());
                            item.setTitle(data.getModuleName());
                            // Sort 1 places reading rows before 2225 (2), picture book (3) and 24
                            // (4). Rows start expanded so their single child shows at once.
                            item.setShowArrow(false);
                            item.setExpand(true);
                            item.setSort(1);
                            // getAssignList gives each reading row one summary child built from
                            // this element.
                            item.setAssignModuleItems(getAssignList(unitMapBean.getModuleId(), unitMapBean.getTarget(), data));
                            items.add(item);
                        }
                    } else if ("52".equals(moduleId) || "521".equals(moduleId)) {
                        // Records which picture-book module this unit offers, so submitted
                        // picture-book entries carry the same id.
                        mPictureBookModuleId = moduleId;
                        item = new BookHomeworkListItem();
                        item.setItemViewType(1);
                        item.setUnitId(mUnitId);
                        item.setUnitName(mUnitName);
                        item.setUnitMapListBean(unitMapBean);
                        item.setModuleId(moduleId);
                        // Fills the missing name from dicModel and writes it into the shared map
                        // bean, so later lookups and the previews use the same title. dicModel
                        // must contain the module id here.
                        if (TextUtils.isEmpty(unitMapBean.getResourceTypeName())) {
                            unitMapBean.setResourceTypeName(dicModel.get(moduleId).getAliasName());
                        }
                        item.setModuleUnitConfigId(unitMapBean.getQnModuleUnitConfigId());
                        item.setTitle(unitMapBean.getResourceTypeName());
                        // An empty, non-null child list lets the click handler get past its null
                        // check and use the header switch. It also makes getMenuList count picks
                        // from the selection fields.
                        item.setAssignModuleItems(new ArrayList<>());
                        item.setShowArrow(false);
                        item.setSort(3);
                        item.setShowSelectBtn(true);
                        items.add(item);
                    }

                    // 口语对话
                    if ("24".equals(moduleId)) {
                        if (itemRead != null) {
                            // 显示 已选中的口语对话
                            items.add(itemRead);
                        } else {
                            // 增加item
                            item = new BookHomeworkListItem();
                            item.setItemViewType(1);
                            item.setUnitId(mUnitId);
                            item.setUnitName(mUnitName);
                            item.setUnitMapListBean(unitMapBean);
                            item.setModuleId(moduleId);
                            if (TextUtils.isEmpty(unitMapBean.getResourceTypeName())) {
                                unitMapBean.setResourceTypeName(dicModel.get(moduleId).getAliasName());
                            }
                            item.setTitle(unitMapBean.getResourceTypeName());
                            item.setAssignModuleItems(new ArrayList<>());
                            item.setShowArrow(false);
                            item.setSort(4);
                            item.setShowSelectBtn(true);
                            items.add(item);
                        }
                    }
                    // 拓展阅读
                    if ("2225".equals(moduleId)) {
                        if (item2225 != null) {
                            // 显示 已选中的拓展阅读
                            items.add(item2225);
                        } else {
                            // 增加item
                            item = new BookHomeworkListItem();
                            item.setItemViewType(1);
                            item.setUnitId(mUnitId);
                            item.setUnitName(mUnitName);
                            item.setUnitMapListBean(unitMapBean);
                            item.setModuleId(moduleId);
                            if (TextUtils.isEmpty(unitMapBean.getResourceTypeName())) {
                                unitMapBean.setResourceTypeName(dicModel.get(moduleId).getAliasName());
                            }
                            item.setTitle(unitMapBean.getResourceTypeName());
                            item.setAssignModuleItems(new ArrayList<>());
                            item.setShowArrow(false);
                            item.setSort(2);
                            item.setShowSelectBtn(true);
                            items.add(item);
                        }
                    }
                }
            }
        }

        // 判断
        if (mapUnitData == null) {
            mapUnitData = new HashMap<>();
        }
        // 设置值
        mapUnitData.put(mUnitId, items);
        // 显示
        setListView(items);
    }

    /**
     * 显示数据
     */
    private void setListView(List<BookHomeworkListItem> items) {

        // 排序
        Collections.sort(items, (o1, o2) -> o1.getSort() - o2.getSort());

        // 设置Layoutmanager
        mRecyclerView.setLayoutManager(new MyLinearLayoutManager(mActivity));

        // 绑定adapter
        mAdapter = new ExtensionAdapter(mActivity, items, (groupPosition, childPosition, clickType) -> {

            // 参数
            final BookHomeworkListItem listItemChoose = mAdapter.getItem(groupPosition);
            if (listItemChoose == null) {
                return;
            }
            // Stored before any branch, because onActivityResult and showMenuList later rely on
            // them to find the row that launched the picker.
            currentBookHomeworkListItem = listItemChoose;
            currentGroupPosition = groupPosition;

            // 判断
            if (listItemChoose.getAssignModuleItems() == null) {
                return;
            }

            // 点击 选择
            if (mAdapter.getItemViewType(groupPosition) == 1) {
                // 点击 头部
                if (childPosition == -1 && clickType == -1) {
                    switch (listItemChoose.getModuleId()) {
                        // 绘本阅读
                        case "52":
                        case "521":
                            // Every branch that opens a picker records the row first.
                            // onActivityResult passes dubbingPosition to getMenuList so the
                            // summary lands on this row.
                            dubbingPosition = groupPosition;
                            // 移除选中的
                            if (listItemChoose.isChecked()) {
                                listItemChoose.setChecked(false);
                                mAdapter.notifyItemChanged(groupPosition);
                                clearHomework(listItemChoose.getModuleId());
                            } else {
                                if ("52".equals(listItemChoose.getModuleId())) {
                                    startActivityForResult(BzzyDubbingListActivity.newIntent(getActivity(), grade, selectDubbingItems, mUnitId, clazzIds, type), 1);
                                } else {
                                    startActivityForResult(BzzyPictureBookListActivity.newIntent(getActivity(), mBookId, listItemChoose.getModuleUnitConfigId(),
                                            listItemChoose.getUnitId(), listItemChoose.getUnitName(), clazzIds, grade,selectDubbingItems), 1);
                                }
                            }
                            break;

                        // 口语对话
                        case "24":
                            dubbingPosition = groupPosition;
                            // No toggle for 24: every tap opens the picker with the current picks,
                            // and result code 103 replaces them.
                            startActivityForResult(BzzyEnglishReadActivity.newIntent(getActivity(), grade, selectEnglishItems, mUnitId, clazzIds, type), 0);
                            break;

                        // 自定义作业
                        case "41":
                            dubbingPosition = groupPosition;
                            // Passes the current custom homework bean, which is null until result
                            // code 2 has been handled once.
                            startActivityForResult(CustomHomeworkDetailActivity.newIntent(getActivity(), customHomeworkBean), 0);
                            break;

                        // 拓展阅读
                        case "2225":
                            // 是否选中
                            if (currentBookHomeworkListItem.isChecked()) {
                                currentBookHomeworkListItem.setChecked(false);
                                mAdapter.notifyItemChanged(groupPosition);
                                clearHomework(listItemChoose.getModuleId());
                            } else {
                                dubbingPosition = groupPosition;
                                // 变量
                                StringBuilder clazzSb = new StringBuilder();
                                for (String clazzs : clazzIds) {
                                    if (clazzSb.length() == 0) {
                                        clazzSb.append(clazzs);
                                    } else {
                                        clazzSb.append(",");
                                        clazzSb.append(clazzs);
                                    }
                                }
                                // Joins the picked resource ids in the same way. Example: r1, r2
                                // and r3 become "r1,r2,r3", and with no picks the string is empty.
                                StringBuilder sbReadId = new StringBuilder();
                                if (selectReadItems != null) {
                                    for (int i = 0; i < selectReadItems.size(); i++) {
                                        if (i == selectReadItems.size() - 1) {
                                            sbReadId.append(selectReadItems.get(i).getResourceId());
                                        } else {
                                            sbReadId.append(selectReadItems.get(i).getResourceId());
                                            sbReadId.append(",");
                                        }
                                    }
                                }

                                // 对象
                                UnitMapListBean item = listItemChoose.getUnitMapListBean();
                                // 配置及项目
                                SerializableMap serializableParam = new SerializableMap();
                                // Query parameters for the extended reading preview. allSelect,
                                // hasSelect and isReade are always "1", and userId comes from the
                                // signed-in user.
                                HashMap<String, String> map = new HashMap<String, String>(12);
                                map.put("moduleId", item.getModuleId());
                                map.put("questionIds", sbReadId.toString());
                                map.put("moduleUnitConfigId", listItemChoose.getUnitMapListBean().getQnModuleUnitConfigId());
                                map.put("allSelect", "1");
                                map.put("clazzIds", clazzSb.toString());
                                map.put("hasSelect", "1");
                                map.put("moduleName", item.getResourceTypeName());
                                map.put("userId", GloableParams.getCurrUserId());
                                map.put("gradeId", grade);
                                map.put("bookId", mBookId);
                                map.put("unitId", mUnitId);
                                // 习题
                                map.put("isReade", "1");
                                serializableParam.setMap(map);

                                // 设置值
                                startActivityForResult(WebActivity.newIntent(getActivity(), item.getResourceTypeName(), "38", false, true, true, false, false, serializableParam, "", "previewExtensiveReadingExam.html"), 0);
                            }
                            break;

                        // Remaining modules, which are the 2224 reading rows in the data built
                        // here, expand or collapse on a header tap.
                        default:
                            // 未展开时
                            if (!listItemChoose.isExpand()) {
                                // 判断是否是会员
                                boolean isShowDialog = Utils.getBooleanValue(mActivity, "SHOW_DIALOG_KN", true);
                                // The prompt appears only when expanding a row whose module is not
                                // free. Confirming expands the row and scrolls it to the top,
                                // while the left button just closes the dialog. The return skips
                                // the unconditional toggle below so the row waits for the dialog.
                                if (!listItemChoose.getUnitMapListBean().isFree() && isShowDialog) {
                                    TextNotTipsDialog.showDialog(mActivity, "温馨提示", "学生需要充值为会员后，才能完成\"" + listItemChoose.getUnitMapListBean().getResourceTypeName() + "\"模块练习。是否继续推荐？", new TextNotTipsDialog.OnTextNotTipsListener() {
                                        @Override
                                        public boolean doRightBtn(boolean isChecked) {
                                            // 修改值
                                            if (isChecked) {
                                                Utils.putBooleanValue(mActivity, "SHOW_DIALOG_KN", false);
                                            }

                                            // 显示
                                            mAdapter.getItem(groupPosition).setExpand(!mAdapter.getItem(groupPosition).isExpand());
                                            mAdapter.notifyItemChanged(groupPosition);
                                            // 位置到最顶部
                                            MyLinearLayoutManager manager = (MyLinearLayoutManager) mRecyclerView.getLayoutManager();
                                            manager.scrollToPositionWithOffset(groupPosition, 0);
                                            return true;
                                        }

                                        @Override
                                        public boolean doLeftBtn() {
                                            return true;
                                        }
                                    });
                                    return;
                                }
                            }

                            mAdapter.getItem(groupPosition).setExpand(!mAdapter.getItem(groupPosition).isExpand());
                            mAdapter.notifyItemChanged(groupPosition);
                            // 位置到最顶部
                            MyLinearLayoutManager manager = (MyLinearLayoutManager) mRecyclerView.getLayoutManager();
                            manager.scrollToPositionWithOffset(groupPosition, 0);
                            break;
                    }
                } else if (childPosition == -2 && clickType == -1 && "521".equals(listItemChoose.getModuleId())) {
                    dubbingPosition = groupPosition;
                    startActivityForResult(BzzyPictureBookListActivity.newIntent(getActivity(), mBookId, listItemChoose.getModuleUnitConfigId(),
                            listItemChoose.getUnitId(), listItemChoose.getUnitName(), clazzIds, grade,selectDubbingItems), 1);
                } else if (childPosition == -2 || clickType == -2) {
                    if ("2225".equals(listItemChoose.getModuleId())) {
                        dubbingPosition = groupPosition;
                        // 参数
                        UnitMapListBean unitMapListBean = listItemChoose.getUnitMapListBean();
                        StringBuilder clazzSb = new StringBuilder();
                        for (String clazzs : clazzIds) {
                            if (clazzSb.length() == 0) {
                                clazzSb.append(clazzs);
                            } else {
                                clazzSb.append(",");
                                clazzSb.append(clazzs);
                            }
                        }
                        StringBuilder sbReadId = new StringBuilder();
                        if (selectReadItems != null) {
                            for (int i = 0; i < selectReadItems.size(); i++) {
                                if (i == selectReadItems.size() - 1) {
                                    sbReadId.append(selectReadItems.get(i).getResourceId());
                                } else {
                                    sbReadId.append(selectReadItems.get(i).getResourceId());
                                    sbReadId.append(",");
                                }
                            }
                        }
                        // 配置及项目
                        SerializableMap serializableParam = new SerializableMap();
                        HashMap<String, String> map = new HashMap<>(12);
                        map.put("moduleId", unitMapListBean.getModuleId());
                        map.put("questionIds", sbReadId.toString());
                        map.put("moduleUnitConfigId", listItemChoose.getUnitMapListBean().getQnModuleUnitConfigId());
                        map.put("allSelect", "1");
                        map.put("clazzIds", clazzSb.toString());
                        map.put("hasSelect", "1");
                        map.put("moduleName", unitMapListBean.getResourceTypeName());
                        map.put("userId", GloableParams.getCurrUserId());
                        map.put("gradeId", grade);
                        map.put("bookId", mBookId);
                        map.put("unitId", mUnitId);
                        map.put("isReade", "1");
                        serializableParam.setMap(map);

                        // 设置值
                        startActivityForResult(WebActivity.newIntent(getActivity(), unitMapListBean.getResourceTypeName(), "38", false,
                                true, true, false, false, serializableParam, "", "previewExtensiveReadingExam.html"), 0);
                    }
                } else {
                    // childPosition must be a valid index into the row's child list, or get
                    // throws.
                    if (listItemChoose.getAssignModuleItems().get(childPosition) != null) {

                        AssignModuleItem item = listItemChoose.getAssignModuleItems().get(childPosition);
                        // Recorded for result code 1, which writes the chosen chapters into this
                        // child.
                        currentAssignModuleItem = item;

                        // 取消选择
                        if (clickType == 0 && item.isChecked()) {
                            currentBookHomeworkListItem.setChecked(false);
                            mAdapter.notifyItemChanged(groupPosition);
                            clearHomework(listItemChoose.getModuleId());
                        } else {
                            // 显示具体的习题
                            showDetail(listItemChoose, item);
                        }
                    }
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 显示具体的习题
     */
    private void showDetail(BookHomeworkListItem homeworkItem, AssignModuleItem assignModuleItem) {
        // 参数
        StringBuilder clazzSb = new StringBuilder();
        // Comma-joins class ids. Example: {"c1","c2"} becomes "c1,c2".
        for (String clazzs : clazzIds) {
            if (clazzSb.length() == 0) {
                clazzSb.append(clazzs);
            } else {
                clazzSb.append(",");
                clazzSb.append(clazzs);
            }
        }

        // 先查找选中
        UnitDataBean data = homeworkItem.getUnitMapListBean().getData();
        String finalChapter;
        // The chapters picked earlier win. Example: ["3","5"] becomes "3,5". With none picked, the
        // unit data's own chapterNo string is sent, so the preview opens with everything in the
        // unit.
        if (currentAssignModuleItem.getChapterNo() != null && currentAssignModuleItem.getChapterNo().size() > 0) {
            StringBuilder sbChapter = new StringBuilder();
            // 变量
            for (String chapter : currentAssignModuleItem.getChapterNo()) {
                if (sbChapter.length() == 0) {
                    sbChapter.append(chapter);
                } else {
                    sbChapter.append(",");
                    sbChapter.append(chapter);
                }
            }

            finalChapter = sbChapter.toString();
        } else {
            finalChapter = data.getChapterNo();
        }


        // 配置及项目
        SerializableMap serializableParam = new SerializableMap();
        // selectType tells the preview whether this child is already checked: "1" when checked,
        // "0" when not.
        HashMap<String, String> map = new HashMap<>(10);
        map.put("moduleId", homeworkItem.getModuleId());
        map.put("questionIds", finalChapter);
        map.put("moduleUnitConfigId", homeworkItem.getUnitMapListBean().getQnModuleUnitConfigId());
        map.put("mdType", data.getMdType());
        map.put("allSelect", "1");
        map.put("selectType", assignModuleItem.isChecked() ? "1" : "0");
        map.put("clazzIds", clazzSb.toString());
        map.put("hasSelect", "1");
        map.put("moduleName", data.getModuleName());
        // 习题
        map.put("isReade", "1");
        serializableParam.setMap(map);

        // 跳转
        Intent intent = WebActivity.newIntent(getActivity(), data.getModuleName(), "38", false, true, true, false, false, serializableParam, "", "previewSyncExam.html");
        startActivityForResult(intent, 0);
    }

    /**
     * 点击事件
     */
    private void allSelectBtn(int groupPosition, BookHomeworkListItem bookHomeworkListItem) {

        // 提示布置次数 大于1次
        if (bookHomeworkListItem == null || !bookHomeworkListItem.isAllSelectBtn() || bookHomeworkListItem.getDoHomeworkMaxCount() <= 1) {
            return;
        }

        // 变量
        List<ListSelectItem> listItems = new ArrayList<>();
        for (int i = 1; i <= bookHomeworkListItem.getDoHomeworkMaxCount(); i++) {
            listItems.add(new ListSelectItem().setId("" + i).setTitle(String.format(bookHomeworkListItem.getDoHomeworkCountSelectContent(), "" + i)).setCenter(true).setChecked(bookHomeworkListItem.getDoHomeworkCount() == i ? true : false));
        }

        ListSelectDialog.showDialog(mActivity, "", "", "", listItems, new ListSelectDialog.OnAssignModuleUnitListener() {
            @Override
            public boolean leftBtnClick(int position, ListSelectItem item) {
                return true;
            }

            @Override
            public boolean rightBtnClick(int position, ListSelectItem item) {
                return true;
            }

            @Override
            public boolean itemClick(int position, ListSelectItem item) {
                // A null selection shows a toast and returns false, and the dialog is left open.
                if (item == null) {
                    showToast("未选择");
                    return false;
                }
                bookHomeworkListItem.setDoHomeworkCount(Integer.parseInt(item.getId()));
                mAdapter.notifyItemChanged(groupPosition);
                // 获取章节
                getMenuList(groupPosition, 0);
                return true;
            }

            @Override
            public boolean bottomClick() {
                return true;
            }

            @Override
            public boolean rightImgClick(int position, ListSelectItem item) {
                return false;
            }
        });
    }

    /**
     * 显示选中习题数
     */
    private void showMenuList(int groupPosition, AssignModuleItem assignModuleItem) {

        // 提示布置次数 大于1次
        if (assignModuleItem.getDoHomeworkMaxCount() > 1) {

            // 变量
            List<ListSelectItem> listItems = new ArrayList<>();
            for (int i = 1; i <= assignModuleItem.getDoHomeworkMaxCount(); i++) {
                listItems.add(new ListSelectItem().setId("" + i).setTitle(String.format(assignModuleItem.getDoHomeworkCountSelectContent(), "" + i)).setCenter(true).setChecked(assignModuleItem.getDoHomeworkCount() == i ? true : false));
            }

            // The bottom button carries the deselect label, and it clears the child like the left
            // button.
            ListSelectDialog.showDialog(mActivity, "", "", "不  选", listItems, new ListSelectDialog.OnAssignModuleUnitListener() {
                @Override
                public boolean leftBtnClick(int position, ListSelectItem item) {
                    assignModuleItem.setChecked(false);
                    assignModuleItem.setDoHomeworkCount(0);
                    mAdapter.notifyItemChanged(groupPosition);
                    // 获取章节
                    getMenuList(groupPosition, 0);
                    return true;
                }

                @Override
                public boolean rightBtnClick(int position, ListSelectItem item) {
                    if (item == null) {
                        showToast("未选择");
                        return false;
                    }
                    assignModuleItem.setChecked(true);
                    assignModuleItem.setDoHomeworkCount(Integer.parseInt(item.getId()));
                    mAdapter.notifyItemChanged(groupPosition);
                    // 获取章节
                    getMenuList(groupPosition, 0);
                    return true;
                }

                @Override
                public boolean itemClick(int position, ListSelectItem item) {
                    if (item == null) {
                        showToast("未选择");
                        return false;
                    }
                    assignModuleItem.setChecked(true);
                    assignModuleItem.setDoHomeworkCount(Integer.parseInt(item.getId()));
                    mAdapter.notifyItemChanged(groupPosition);
                    // 获取章节
                    getMenuList(groupPosition, 0);
                    return true;
                }

                @Override
                public boolean bottomClick() {
                    assignModuleItem.setChecked(false);
                    assignModuleItem.setDoHomeworkCount(0);
                    mAdapter.notifyItemChanged(groupPosition);
                    // 获取章节
                    getMenuList(groupPosition, 0);
                    return true;
                }

                @Override
                public boolean rightImgClick(int position, ListSelectItem item) {
                    return false;
                }
            });
        } else {
            // Reading children from getAssignList have a maximum of 1, so they always land here.
            // Their totals go into goodReadMap per unit instead of into mapMenu.
            if ("2224".equals(assignModuleItem.getModuleId())) {
                if (goodReadMap == null) {
                    goodReadMap = new HashMap<>();
                }

                // 精讀
                BookHomeworkMenuItem menuItem = goodReadMap.containsKey(mUnitId) ? goodReadMap.get(mUnitId) : null;
                if (menuItem == null) {
                    menuItem = new BookHomeworkMenuItem();
                }

                // 变量
                int num = 0;
                int answerTime = 0;

                // 是否选中
                if (assignModuleItem.isChecked()) {
                    // A child with no answer time of its own takes it from the row's unit data
                    // before it is counted.
                    if (assignModuleItem.getAnswerTime() == 0) {
                        assignModuleItem.setAnswerTime(currentBookHomeworkListItem.getUnitMapListBean().getData().getAnswerTime());
                    }
                } else {
                    // 减掉 过程
                    assignModuleItem.setSelectCount(0);
                    assignModuleItem.setChapterNo(null);
                }
                // Counts every checked reading comprehension child of the current unit.
                List<BookHomeworkListItem> unitItems = mapUnitData != null ? mapUnitData.get(mUnitId) : null;
                if (unitItems != null) {
                    for (BookHomeworkListItem unitItem : unitItems) {
                        if (!"2224".equals(unitItem.getModuleId()) || unitItem.getAssignModuleItems() == null) {
                            continue;
                        }
                        for (AssignModuleItem child : unitItem.getAssignModuleItems()) {
                            if (child != null && child.isChecked()) {
                                num++;
                                answerTime += child.getAnswerTime();
                            }
                        }
                    }
                }
                // Example: two checked children with answer times 5 and 8 store num 2 and
                // answerTime 13 for the unit. With none checked, the unit's entry is dropped from
                // the summary and the time total.
                if (num > 0) {
                    menuItem.setNum(num);
                    menuItem.setAnswerTime(answerTime);
                    goodReadMap.put(mUnitId, menuItem);
                } else {
                    goodReadMap.remove(mUnitId);
                }
                mAdapter.notifyItemChanged(groupPosition);

                if (iAssignDetailView != null) {
                    // Tells the host to redraw its summary after goodReadMap changes, since
                    // getMenuList is not called on this path.
                    iAssignDetailView.setDetailBox();
                }
            } else {
                // 获取章节
                getMenuList(groupPosition, 0);
            }
        }
    }

    /**
     * 获取模块下可布置的项
     */
    private List<AssignModuleItem> getAssignList(String moduleId, String target, UnitDataBean data) {
        List<AssignModuleItem> assignmentItems = new ArrayList<>();

        if ("2224".equals(moduleId)) {
            AssignModuleItem conclusion = new AssignModuleItem().setItemViewType(2).setTitle("    共" + data.getQuantity() + "题").setDoHomeworkMaxCount(1).setModuleId(moduleId)
                    .setArranged(data.getArranged() == 1 ? true : false).setResourceId(target).setBgRes(R.drawable.bottom_round_square_white_x2_bg);
            assignmentItems.add(conclusion);
        }

        return assignmentItems;
    }

    /**
     * 获取提交参数
     */
    public List<ZybSubmitDetailItem> getHomeworkSubmitItem() {
        List<ZybSubmitDetailItem> submitDetailItems = new ArrayList<>();
        if (mapUnitData == null) {
            return submitDetailItems;
        }

        // 变量
        ZybSubmitDetailItem itemBox;
        List<AssignModuleItem> assignModuleItems;
        AssignModuleItem assignModuleItem;
        List<BookHomeworkListItem> listItems;
        BookHomeworkListItem item;
        UnitDataBean data;

        for (String key : mapUnitData.keySet()) {
            // 取数据
            listItems = mapUnitData.get(key);
            // 取子数据
            for (int i = 0; i < listItems.size(); i++) {
                // 取item
                item = listItems.get(i);
                // Skips the header and any row without children. Rows with empty child lists
                // contribute nothing here, because their picks are added from the fields further
                // down.
                if (item.getAssignModuleItems() == null || item.getItemViewType() != 1) {
                    continue;
                }
                // 取 练习
                assignModuleItems = item.getAssignModuleItems();
                for (int j = 0; j < assignModuleItems.size(); j++) {
                    assignModuleItem = assignModuleItems.get(j);
                    if (!assignModuleItem.isChecked()) {
                        continue;
                    }
                    // 取数据
                    data = item.getUnitMapListBean().getData();

                    // 设置值
                    itemBox = new ZybSubmitDetailItem();
                    itemBox.setModuleId(item.getModuleId());
                    // The attempt count chosen in showMenuList is sent as listen times, and it is
                    // 0 for children that never got a count dialog.
                    itemBox.setListenTimes(assignModuleItem.getDoHomeworkCount());
                    itemBox.setItemKey(item.getUnitId()); // 以单位id作为key
                    itemBox.setUnitName(item.getUnitName());
                    itemBox.setUnitId(item.getUnitId());// 单位id
                    // A zero child answer time means none came back from the preview, so the unit
                    // data's answer time is used.
                    if (assignModuleItem.getAnswerTime() == 0) {
                        itemBox.setAnswerTime(data.getAnswerTime());
                    } else {
                        itemBox.setAnswerTime(assignModuleItem.getAnswerTime());
                    }
                    // Picked chapters are joined with Utils.listToString. Without any, the unit
                    // data's full chapter string is sent.
                    if (assignModuleItem.getChapterNo() != null) {
                        itemBox.setChapterNo(Utils.listToString(assignModuleItem.getChapterNo()));
                    } else {
                        itemBox.setChapterNo(data.getChapterNo());
                    }
                    if (assignModuleItem.getChapterPage() != null) {
                        itemBox.setChapterPage(Utils.listToString(assignModuleItem.getChapterPage()));
                    }
                    itemBox.setResourceName(assignModuleItem.getTitle());

                    // 增加
                    submitDetailItems.add(itemBox);
                }
            }
        }

        // Extended reading picks are all tied to the unit shown at submit time, with an empty unit
        // name, and use each pick's finish time as the answer time.
        if (selectReadItems != null) {
            // 遍历
            for (int i = 0; i < selectReadItems.size(); i++) {
                itemBox = new ZybSubmitDetailItem();
                itemBox.setResourceName(selectReadItems.get(i).getResourceName());
                itemBox.setChapterNo(selectReadItems.get(i).getChapterNo());
                itemBox.setResourceId(selectReadItems.get(i).getResourceId());
                itemBox.setModuleId("2225");
                itemBox.setUnitId(mUnitId);
                itemBox.setUnitName("");
                itemBox.setAnswerTime(selectReadItems.get(i).getFinishTime());

                // 增加
                submitDetailItems.add(itemBox);
            }
        }

        // 配音
        if (!TextTools.isEmpty(selectDubbingItems)) {
            // 遍历
            for (BzzyDubbingBean selectDubbingItem : selectDubbingItems) {
                // Null picks are skipped. Each entry keeps its own unit when the pick carries one
                // and otherwise takes the current unit.
                if (selectDubbingItem == null){
                    continue;
                }
                itemBox = new ZybSubmitDetailItem();
                itemBox.setResourceName(selectDubbingItem.getResourceName());
                itemBox.setChapterNo(selectDubbingItem.getChapterNo());
                itemBox.setResourceId(selectDubbingItem.getResourceId());
                // 绘本阅读
                itemBox.setModuleId(TextUtils.isEmpty(mPictureBookModuleId) ? "52" : mPictureBookModuleId);
                itemBox.setModuleName("绘本阅读");
                itemBox.setImgUrl(selectDubbingItem.getImage());
                itemBox.setUnitId(TextUtils.isEmpty(selectDubbingItem.getUnitId())?mUnitId:selectDubbingItem.getUnitId());
                itemBox.setUnitName(TextUtils.isEmpty(selectDubbingItem.getUnitName())?mUnitName:selectDubbingItem.getUnitName());
                itemBox.setAnswerTime(selectDubbingItem.getFinishTime());
                itemBox.setChapterPage(selectDubbingItem.getChapterPage());
                itemBox.setReadTimes(selectDubbingItem.getReadTimes());

                // 增加
                submitDetailItems.add(itemBox);
            }
        }

        // 口语对话
        if (selectEnglishItems != null) {

            // 遍历
            for (int i = 0; i < selectEnglishItems.size(); i++) {
                itemBox = new ZybSubmitDetailItem();
                itemBox.setResourceName(selectEnglishItems.get(i).getResourceName());
                itemBox.setChapterNo(selectEnglishItems.get(i).getChapterNo());
                itemBox.setResourceId(selectEnglishItems.get(i).getResourceId());
                itemBox.setModuleId("24");
                itemBox.setUnitId(mUnitId);
                itemBox.setUnitName("");
                itemBox.setAnswerTime(selectEnglishItems.get(i).getFinishTime());

                // 增加
                submitDetailItems.add(itemBox);
            }
        }

        // 自定义作业
        if (customHomeworkBean != null) {
            itemBox = new ZybSubmitDetailItem();
            itemBox.setResourceId(customHomeworkBean.getId());
            itemBox.setModuleId("41");
            itemBox.setUnitId(mUnitId);
            itemBox.setUnitName(mUnitName);
            itemBox.setAnswerTime(customHomeworkBean.getFinishTime());

            // 增加
            submitDetailItems.add(itemBox);
        }
        return submitDetailItems;
    }

    /**
     * 获取选中的章节
     */
    private void getMenuList(int groupPosition, int dataType) {

        // Before the first list is bound there is no row to update, but the host is still asked to
        // redraw.
        if (mAdapter == null) {
            if (iAssignDetailView != null) {
                iAssignDetailView.setDetailBox();
            }
            return;
        }

        BookHomeworkListItem bookHomeworkListItem = mAdapter.getItem(groupPosition);
        if (bookHomeworkListItem == null) {
            if (iAssignDetailView != null) {
                iAssignDetailView.setDetailBox();
            }
            return;
        }

        // 变量
        if (mapMenu == null) {
            mapMenu = new LinkedHashMap<>();
        }
        if (answerTimes == null) {
            answerTimes = new LinkedHashMap<>();
        }
        // A fresh summary item replaces the module's previous one, so stale counts never remain.
        BookHomeworkMenuItem bookHomeworkMenuItem = new BookHomeworkMenuItem();
        bookHomeworkMenuItem.setGroupPosition(groupPosition);
        bookHomeworkMenuItem.setName(bookHomeworkListItem.getTitle());

        int num = 0;
        int answerTime = 0;

        // Reading rows hold one child, so num is 0 or 1 here.
        if (bookHomeworkListItem.getAssignModuleItems() != null && bookHomeworkListItem.getAssignModuleItems().size() > 0) {
            for (int i = 0; i < bookHomeworkListItem.getAssignModuleItems().size(); i++) {
                AssignModuleItem assignModuleItem = bookHomeworkListItem.getAssignModuleItems().get(i);
                if (assignModuleItem.isChecked()) {
                    num++;
                }
            }
        } else {
            if (selectDubbingItems != null && dataType == 1) {
                // 配音
                for (int i = 0; i < selectDubbingItems.size(); i++) {
                    answerTime += selectDubbingItems.get(i).getFinishTime();
                    num++;
                }
                // Only dubbing picks mark the row checked here, so the next header tap unchecks
                // it. 2225 rows are marked checked in onActivityResult instead.
                if (num > 0) {
                    bookHomeworkListItem.setChecked(true);
                }
            } else if (selectEnglishItems != null && dataType == 2) {
                // 口语
                for (int i = 0; i < selectEnglishItems.size(); i++) {
                    answerTime += selectEnglishItems.get(i).getFinishTime();
                    num++;
                }
            } else if (customHomeworkBean != null && dataType == 3) {
                // 自定义作业
                num = 1;
                answerTime = customHomeworkBean.getFinishTime();
            } else if (selectReadItems != null && dataType == 4) {
                // 拓展阅读
                for (int i = 0; i < selectReadItems.size(); i++) {
                    answerTime += selectReadItems.get(i).getFinishTime();
                    num++;
                }
            }
        }

        bookHomeworkMenuItem.setNum(num);
        // Labels use 篇 for 2225, 本 for 521 and 项 for all other modules.
        if (num > 0) {
            mapMenu.put(bookHomeworkListItem.getModuleId(), bookHomeworkMenuItem);
            if ("2225".equals(bookHomeworkListItem.getModuleId())) {
                bookHomeworkListItem.setRightStr("已选" + num + "篇");
            } else if ("521".equals(bookHomeworkListItem.getModuleId())) {
                bookHomeworkListItem.setRightStr("已选" + num + "本");
            } else {
                bookHomeworkListItem.setRightStr("已选" + num + "项");
            }
            // Multiplied by 60 when stored. Example: 15 becomes 900. goodReadMap times are added
            // in getBookHomeworkAnswerTimes without this factor.
            answerTimes.put(bookHomeworkListItem.getModuleId(), answerTime * 60);
        } else {
            // With nothing picked, the module's summary entry, its answer time and the row's
            // label are cleared.
            mapMenu.remove(bookHomeworkListItem.getModuleId());
            answerTimes.remove(bookHomeworkListItem.getModuleId());
            bookHomeworkListItem.setRightStr("");
        }
        mAdapter.notifyItemChanged(groupPosition);
        if (iAssignDetailView != null) {
            iAssignDetailView.setDetailBox();
        }
    }

    /**
     * 清空布置巩固作业
     */
    public void clearHomework(String moduleId) {
        if (mapUnitData == null) {
            return;
        }
        // 变量
        List<BookHomeworkListItem> listItems;
        BookHomeworkListItem item;
        for (String key : mapUnitData.keySet()) {
            listItems = mapUnitData.get(key);
            for (int i = 0; i < listItems.size(); i++) {
                item = listItems.get(i);
                // Unchecks the row itself, including rows without children such as picture book
                // and 2225, so their next header tap opens the picker again.
                if (!TextUtils.isEmpty(moduleId) && moduleId.equals(item.getModuleId()) && item.isChecked()) {
                    item.setChecked(false);
                }
                // 针对布置巩固作业
                if (item.getAssignModuleItems() == null || item.getItemViewType() != 1) {
                    continue;
                }
                if (TextUtils.isEmpty(moduleId) || TextUtils.equals(item.getModuleId(), moduleId)) {
                    for (int j = 0; j < item.getAssignModuleItems().size(); j++) {
                        if (item.getAssignModuleItems().get(j).isChecked()) {
                            item.getAssignModuleItems().get(j).setChecked(false);
                            item.getAssignModuleItems().get(j).setSelectCount(0);
                            item.getAssignModuleItems().get(j).setDoHomeworkCount(0);
                        }
                    }
                    item.setRightStr("");
                    if (mAdapter != null) {
                        // i is the row's index within its unit's list. The adapter shows only the
                        // current unit, so the notified position matches a row only for that unit.
                        mAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
        // 全部
        if (TextUtils.isEmpty(moduleId)) {
            if (mapMenu != null) {
                mapMenu.clear();
            }
            if (answerTimes != null) {
                answerTimes.clear();
            }
            if (goodReadMap != null) {
                goodReadMap.clear();
            }
        } else {
            // Empties the selection list behind the module so it drops out of
            // getHomeworkSubmitItem and the pickers open with nothing preselected.
            switch (moduleId) {
                case "52":
                case "521":
                    // 配音
                    if (selectDubbingItems != null) {
                        selectDubbingItems.clear();
                    }
                    break;
                case "24":
                    // 英文
                    if (selectEnglishItems != null) {
                        selectEnglishItems.clear();
                    }
                    break;
                case "2224":
                    // 精讀
                    if (goodReadMap != null) {
                        goodReadMap.clear();
                    }
                    break;
                case "2225":
                    // 扩展阅读
                    if (selectReadItems != null) {
                        selectReadItems.clear();
                    }
                    break;
                default:
                    break;
            }
            if (mapMenu != null) {
                mapMenu.remove(moduleId);
            }
            if (answerTimes != null) {
                answerTimes.remove(moduleId);
            }
        }

        // 获取章节
        getMenuList(0, 0);
    }

    /**
     * 获取选中的 习题列表
     */
    public List<BookHomeworkMenuItem> getBookHomeworkMenuList() {
        List<BookHomeworkMenuItem> bookHomeworkMenuItems = new ArrayList<>();

        // 选中的模块
        if (mapMenu != null) {
            // 变量
            BookHomeworkMenuItem item;

            for (String moduleId : mapMenu.keySet()) {
                item = new BookHomeworkMenuItem();
                item.setName(mapMenu.get(moduleId).getName());
                item.setModuleId(moduleId);
                item.setNum(mapMenu.get(moduleId).getNum());

                // 添加
                bookHomeworkMenuItems.add(item);
            }
        }

        // 精讀
        if (goodReadMap != null && goodReadMap.size() > 0) {
            // 变量
            BookHomeworkMenuItem item;
            // 章节个数
            int size = 0;

            for (String unitId : goodReadMap.keySet()) {
                if (goodReadMap.get(unitId) == null) {
                    continue;
                }
                size++;
            }

            if (size > 0) {
                item = new BookHomeworkMenuItem();
                item.setNum(size);
                item.setName("精读(阅读理解)");
                item.setModuleId("2224");
                bookHomeworkMenuItems.add(item);
            }
        }
        return bookHomeworkMenuItems;
    }

    /**
     * 获取选中习题的作答时长
     */
    public int getBookHomeworkAnswerTimes() {
        int answerTime = 0;

        if (answerTimes != null) {
            for (String key : answerTimes.keySet()) {
                answerTime += answerTimes.get(key);
            }
        }
        if (goodReadMap != null && goodReadMap.size() > 0) {
            // 变量
            for (String unitId : goodReadMap.keySet()) {
                if (goodReadMap.get(unitId) != null) {
                    answerTime += goodReadMap.get(unitId).getAnswerTime();
                }
            }
        }

        return answerTime;
    }

    /**
     * 跳转前点击的位置
     */
    private int dubbingPosition;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 102) {
            if (data != null) {
                selectDubbingItems = data.getParcelableArrayListExtra("selectDubbingItems");
                getMenuList(dubbingPosition, 1);
            }
        } else if (resultCode == 103) {
            // 口语对话
            if (data != null) {
                selectEnglishItems = data.getParcelableArrayListExtra("selectEnglishItems");
                getMenuList(dubbingPosition, 2);
            }
        } else if (resultCode == 2) {
            // 自定义作业
            if (data != null) {
                customHomeworkBean = data.getParcelableExtra("customHomeworkBean");
                getMenuList(dubbingPosition, 3);
            }
        } else if (resultCode == 105) {
            // 拓展阅读
            if (data != null) {
                selectReadItems = data.getParcelableArrayListExtra("discReadList");
                // The 2225 row is marked checked and the whole list redrawn, so the next header
                // tap on it unchecks and clears instead of reopening the preview.
                currentBookHomeworkListItem.setChecked(true);
                mAdapter.notifyDataSetChanged();
                getMenuList(dubbingPosition, 4);
            }
        } else if (resultCode == 1) {
            // 选择习题
            if (data != null) {
                String chapterStr = data.getStringExtra("chapterNo");
                if (!TextUtils.isEmpty(chapterStr)) {
                    // chapterNo has the form "chapters&time". Example: "3,5,7&12" sets a select
                    // count of 3, chapters [3, 5, 7] and an answer time of 12. "3,5" alone gives
                    // an answer time of 0. A non-numeric time makes Integer.parseInt throw.
                    String[] chapterArray = chapterStr.split("&");
                    String timeStr = "";
                    if (chapterArray.length > 0) {
                        chapterStr = chapterArray[0];
                    }
                    if (chapterArray.length > 1) {
                        timeStr = chapterArray[1];
                    }
                    String[] chapter = chapterStr.split(",");
                    if (currentAssignModuleItem != null) {
                        currentAssignModuleItem.setSelectCount(chapter.length);
                        currentAssignModuleItem.setChecked(true);
                        currentAssignModuleItem.setAnswerTime(TextUtils.isEmpty(timeStr) ? 0 : Integer.parseInt(timeStr));
                        currentAssignModuleItem.setChapterNo(Arrays.asList(chapter));
                    }
                } else {
                    // An empty result unchecks the child but keeps its earlier chapter list until
                    // showMenuList clears it.
                    if (currentAssignModuleItem != null) {
                        currentAssignModuleItem.setSelectCount(0);
                        currentAssignModuleItem.setChecked(false);
                    }
                }

                // showMenuList then updates the summaries for the reading child.
                showMenuList(currentGroupPosition, currentAssignModuleItem);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 获取选中的 习题列表
     */
    public List<BookHomeworkMenuItem> getBookHomeworkMenuUnitList() {

        List<BookHomeworkMenuItem> bookHomeworkMenuItems = new ArrayList<>();

        // 选中的模块
        if (mapMenu != null) {
            // 变量
            BookHomeworkMenuItem item;

            for (String moduleId : mapMenu.keySet()) {
                item = new BookHomeworkMenuItem();
                item.setName(mapMenu.get(moduleId).getName());
                item.setModuleId(moduleId);
                item.setNum(mapMenu.get(moduleId).getNum());
                bookHomeworkMenuItems.add(item);
            }
        }
        // 精讀
        if (goodReadMap != null) {
            // 变量
            BookHomeworkMenuItem item;
            for (String unitId : goodReadMap.keySet()) {
                item = new BookHomeworkMenuItem();
                item.setName("精读(阅读理解)");
                item.setModuleId(unitId);
                item.setNum(1);
                bookHomeworkMenuItems.add(item);
            }
        }
        return bookHomeworkMenuItems;
    }

    public void setGrade(String grade) {
        // Affects only pickers, previews and submissions started after this call.
        this.grade = grade;
    }

    public void setSelectEnglishItems(ArrayList<BzzyDubbingBean> selectEnglishItems) {
        // Replaces the 24 picks without recomputing the row summary. The new picks reach the
        // picker and the submit list but not mapMenu.
        this.selectEnglishItems = selectEnglishItems;
    }

    public ArrayList<BzzyDubbingBean> getSelectDubbingItems() {
        // Returns the live list, so changes made by the caller show up in later pickers and
        // submissions.
        return selectDubbingItems;
    }

    public ArrayList<BzzyDubbingBean> getSelectEnglishItems() {
        return selectEnglishItems;
    }

    @Override
    protected void detoryViewAndThing() {
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }
    }

    private AudioPlayer mAudioPlayer;
}
