/*
 * Lets a teacher choose unit-test exams (module "51") from a textbook unit as homework, and keeps
 * those choices across units until the textbook changes. The host calls addSubItem with a unit.
 * setModuleData then builds or reuses that unit's item list, and setUnitData binds the list to the
 * recycler with click handlers. Ticking an item selects all of its questions, while tapping it
 * opens a web page whose result, handled in onActivityResult, sets a partial selection. Each
 * change is mirrored into mapMenu and answerTimes, and the host is notified through setDetailBox
 * so it can read totals and submit items from the public getters or reset choices with
 * clearHomework.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.book.bean.UnitDataBean;
import com.evrovo.book.bean.UnitItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.media.audio.AudioPlayer;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.LogUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerTipsItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnMRecyclerViewListener;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.BookHomeworkMenuItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.view.IAssignDetailView;
import com.evrovo.yyb.main.holidayhomework.bean.ZybSubmitDetailItem;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UnitTestHomeworkFragment extends BaseFragment<ModulePresenter> {

    /**
     * Cache of built item lists per unit, so that returning to a unit shows its earlier check
     * state. Only a textbook change in addSubItem empties it, and getHomeworkSubmitItem and
     * clearHomework walk all of it, not just the current unit.
     */
    private Map<String, List<AssignModuleItem>> mapUnitData; // 单元id：该单元的作业项

    private MRecyclerView mRecyclerView;

    private UnitTestAssignModuleAdapter assignModuleAdapter;
    private String mBookId = "";//教材id
    private String mUnitId = "";
    private String mUnitName = "";
    /**
     * Class ids from the arguments, joined with commas into the "clazzIds" parameter of the exam
     * web page.
     */
    private String[] clazzIds;
    private String type;

    private Map<String,BookModelPermissionItem> dicModel;  //模块id：BookModelPermissionItem

    //点击的作业生成的item
    private AssignModuleItem clickAssignModuleItem;

    /**
     * Selection summary keyed by unit name concatenated with exam title; each value maps unit id
     * to a menu item holding the selected question count. Being a LinkedHashMap, the getters list
     * keys in the order they were first selected.
     */
    private LinkedHashMap<String,Map<String,BookHomeworkMenuItem>> mapMenu;

    /**
     * Answer time per selection, under the same keys as mapMenu; a key is added and removed
     * together with its mapMenu entry, and getBookHomeworkAnswerTimes sums the values.
     */
    private Map<String, Integer> answerTimes;

    public static final int SELECT_UNIT_DETAIL = 1;

    private AudioPlayer mAudioPlayer;

    IAssignDetailView iAssignDetailView;

    public UnitTestHomeworkFragment() {
    }

    /**
     * Packs the arguments that initViewsAndEvents reads back, so the fragment must be created
     * through this factory or getArguments() will be null there.
     */
    public static UnitTestHomeworkFragment newFragment(String type,String grade,String[] clazzIds){
        UnitTestHomeworkFragment unitTestHomeworkFragment=new UnitTestHomeworkFragment();
        Bundle bundle=new Bundle();
        bundle.putString("type",type);
        bundle.putString("grade",grade);
        bundle.putStringArray("clazzIds",clazzIds);
        unitTestHomeworkFragment.setArguments(bundle);
        return unitTestHomeworkFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.unit_test_homework_fragment;
    }


    /**
     * The host activity must implement IAssignDetailView; otherwise the cast fails, only a log
     * line is written and iAssignDetailView stays null.
     */
    @Override
    public void onCurrentAttach(Context context) {
        try {
            iAssignDetailView = ((IAssignDetailView) context);

        } catch (ClassCastException e) {
            LogUtils.e("没有实现IAssignDetailView");
        }
    }
    /**
     * Reads type and clazzIds from the arguments here; both are used later only as parameters of
     * the exam web page.
     */
    @Override
    protected void initViewsAndEvents(View view) {
        mPresenter = new ModulePresenter(this);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        mRecyclerView.setItemAnimator(null);

        type = getArguments().getString("type");
        String grade=getArguments().getString("grade");
        clazzIds=getArguments().getStringArray("clazzIds");
        mRecyclerView.setRecyclerViewListener(new OnMRecyclerViewListener() {

            @Override
            public void onRefresh() {


            }

            @Override
            public void onLoadMore() {

            }

            // Tapping a tip, such as the no-network retry tip set in setErrerMsg, asks the host to
            // reload the book module data.
            @Override
            public void tipsClick(MRecyclerTipsItem item) {
                //刷新
                iAssignDetailView.getBookModuleData();

            }
        });
    }


    /**
     * mapUnitData is still null until the first unit is chosen, so this prompt shows only before
     * any selection.
     */
    @Override
    protected void onFirstUserVisible() {
        if (mapUnitData == null) {//第一次进入时，未点击列表，初始提示语
            mRecyclerView.showTips(
                    mRecyclerView.getEmptyTip().setTipsText("请先选择教材和单元"));
        }
    }
    @Override
    protected void detoryViewAndThing() {
        if (mAudioPlayer != null) {
            mAudioPlayer.release();
            mAudioPlayer = null;
        }

    }

    /**
     * Entry point from the host when a unit is chosen; grade is not used here. Choosing the unit
     * that is already shown returns without rebuilding, keeping the list and its state.
     */
    public void addSubItem(String bookId, String unitId, String unitName, String grade, UnitItem unitItem) {
        String oldUnitId = this.mUnitId;
        //如果新单元和旧单元相同，则本次不做操作
        if (TextUtils.equals(unitId, oldUnitId)) {
            return;
        }

        // A different textbook empties the per-unit cache, so its units are rebuilt from the new
        // unitItem rather than reused. The selection summaries in mapMenu and answerTimes are left
        // as they are.
        if (!TextUtils.equals(this.mBookId, bookId)) {//换教材时清空mapUnitData
            if (mapUnitData != null) {
                mapUnitData.clear();
            }

        }
        //更新mBookId和mUnitId为最新的
        this.mUnitId = unitId;
        this.mBookId = bookId;
        this.mUnitName = unitName;


        setModuleData(unitItem);


    }

    /**
     * With a list already on screen (adapter set), timeout and no-network messages become a toast
     * so the list stays visible. Without a list, they replace the view with a no-network tip whose
     * tap runs tipsClick to retry. Any other message is shown as an error tip in both cases.
     */
    public void setErrerMsg(HttpErrorItem itemResult) {
        if (assignModuleAdapter!=null){
            if (itemResult.getMsg().contains("连接超时")) {
                showNetErrorToast("网络不给力,请稍后再试");
            } else if (itemResult.getMsg().contains("请连接网络")) {
                showNetErrorToast("没有连接到网络");
            } else {
                mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(itemResult.getMsg()));
            }
        }else {
            if (itemResult.getMsg().contains("连接超时")) {
                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("网络不给力点击重试"));
                mRecyclerView.showNoNetwork();
            } else if (itemResult.getMsg().contains("请连接网络")) {

                mRecyclerView.setTipsNetworkItem(new MRecyclerTipsItem().setImageResourceId(R.drawable.icon_no_network).setId(2).setItemViewType(0).setImageWidth(Utils.dip2px(mActivity, 118)).setImageHeight(Utils.dip2px(mActivity, 98)).setTipsText("没有连接到网络"));
                mRecyclerView.showNoNetwork();

            } else {
                mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(itemResult.getMsg()));
            }
        }

    }

    /**
     * Does nothing until a unit id is set. A cached unit reuses its list with the items' selection
     * state; otherwise the list is built from unitItem, cached under mUnitId and shown.
     */
    private void setModuleData(UnitItem unitItem) {
        if (TextUtils.isEmpty(mUnitId)) {
            return;
        }

        //本单元已存在于mapUnitData中，则直接从中取数据填充
        if (mapUnitData!=null && mapUnitData.containsKey(mUnitId)) {
            setUnitData(mapUnitData.get(mUnitId));
        } else {//第一次进入该单元，则从unitItem中构建
            // Builds one item per entry with module id "51". Each item starts with a single
            // full-selection count, its question quantity as total, and arranged set when the
            // exam's arranged flag equals 1.
            List<AssignModuleItem> list = new ArrayList<>();
            if (dicModel==null){
                dicModel = BookPresenter.getBzzyModelItem();
            }
            if (unitItem!=null && unitItem.getUnitMapList()!=null) {
                for (int i = 0; i < unitItem.getUnitMapList().size(); i++) {
                    // A null entry ends the method at once, so nothing is cached or shown for this
                    // unit.
                    if (unitItem.getUnitMapList().get(i) == null){
                        return;
                    }
                    //模块id==51（单元测试）才显示
                    if ("51".equals(unitItem.getUnitMapList().get(i).getModuleId())) {
                        UnitDataBean unitDataBean = unitItem.getUnitMapList().get(i).getData();
                        list.add(new AssignModuleItem()
                                .setItemViewType(2)
                                .setTitle("共" + unitDataBean.getQuantity() + "题")
                                .setMainTitle(unitDataBean.getExamName())
                                .setDoHomeworkMaxCount(1)
                                .setUnitDataBean(unitDataBean)
                                .setId(mUnitId)
                                .setArranged(unitDataBean.getArranged()==1)
                                .setUnitName(mUnitName)
                                .setSort(unitItem.getUnitMapList().get(i).getData().getSort())
                                .setAnswerTime(unitItem.getUnitMapList().get(i).getData().getAnswerTime())
                                .setModuleId(unitItem.getUnitMapList().get(i).getModuleId())
                                .setTotalCount(unitDataBean.getQuantity()));
                    }
                    // Background shapes follow list position. Example with three matching entries:
                    // the first gets the top shape and the next two get plain white inside the
                    // loop; the check after the loop then gives the third the bottom shape.
                    if (list.size() == 1) {
                        list.get(0).setBgRes(R.drawable.box_x2_top_white);
                    } else if (!list.isEmpty()) {
                        list.get(list.size() - 1).setBgRes(R.drawable.bg_white);
                    }
                }
                if (list.size()!=0){
                    list.get(list.size() - 1).setBgRes(R.drawable.box_x2_bottom_white);
                }
            }
            if (mapUnitData == null) {
                mapUnitData = new HashMap<>();
            }
            // The list is cached even when empty, so later visits to this unit skip the rebuild.
            mapUnitData.put(mUnitId, list);
            setUnitData(list);
        }
    }

    /**
     * Builds a new adapter for each list shown. Both click handlers record the tapped item in
     * clickAssignModuleItem, which onActivityResult later updates, so a result always applies to
     * the item tapped most recently.
     */
    private void setUnitData(List<AssignModuleItem> list) {
        assignModuleAdapter = new UnitTestAssignModuleAdapter(getActivity(), list, new UnitTestAssignModuleAdapter.OnAssignModuleListener() {
            @Override
            public void doItemChildClick(int position, int clickType) {
                clickAssignModuleItem = assignModuleAdapter.getItem(position);
                // clickType 0 is the check toggle and reads the checked state the adapter has
                // already set; any other click type opens the exam page.
                if (clickType == 0) {
                    if (clickAssignModuleItem.isChecked()) {
                        // Checking selects every question: the count becomes the total, and the
                        // selected chapter numbers become the exam's full chapter list.
                        clickAssignModuleItem.setSelectCount(clickAssignModuleItem.getTotalCount());
                        clickAssignModuleItem.getUnitDataBean().setSelectChapterNo(clickAssignModuleItem.getUnitDataBean().getChapterNo());

                        if (mapMenu == null) {
                            mapMenu = new LinkedHashMap<>();
                        }

                        if (answerTimes == null) {
                            answerTimes = new LinkedHashMap<>();
                        }
                        Map<String, BookHomeworkMenuItem> map;
                        // Reuses the existing inner map so that the same key under another unit id
                        // keeps its entry. The unit's entry is overwritten with the full count,
                        // and the answer time is stored under the same key.
                        if (mapMenu.containsKey(mUnitName + clickAssignModuleItem.getMainTitle())) {
                            map = mapMenu.get(mUnitName + clickAssignModuleItem.getMainTitle());
                        } else {
                            map = new HashMap<>();
                        }
                        BookHomeworkMenuItem bookHomeworkMenuItem = new BookHomeworkMenuItem();
                        bookHomeworkMenuItem.setNum(clickAssignModuleItem.getSelectCount());
                        bookHomeworkMenuItem.setName(mUnitName + clickAssignModuleItem.getMainTitle());
                        map.put(mUnitId, bookHomeworkMenuItem);
                        mapMenu.put(mUnitName + clickAssignModuleItem.getMainTitle(), map);
                        answerTimes.put(mUnitName + clickAssignModuleItem.getMainTitle(), clickAssignModuleItem.getAnswerTime());

                        if (iAssignDetailView != null) {
                            iAssignDetailView.setDetailBox();
                        }
                    } else {

                        // Unchecking drops only this unit's entry. The key leaves both mapMenu and
                        // answerTimes only when no unit remains under it, which keeps the two maps
                        // in step.
                        clickAssignModuleItem.setSelectCount(0);
                        if (mapMenu == null) {
                            mapMenu = new LinkedHashMap<>();
                        }

                        if (answerTimes == null) {
                            answerTimes = new LinkedHashMap<>();
                        }
                        Map<String, BookHomeworkMenuItem> map;
                        if (mapMenu.containsKey(mUnitName + clickAssignModuleItem.getMainTitle())) {
                            map = mapMenu.get(mUnitName + clickAssignModuleItem.getMainTitle());
                        } else {
                            map = new HashMap<>();
                        }
                        if (map.containsKey(mUnitId)) {
                            map.remove(mUnitId);
                            if (map.size() == 0) {
                                mapMenu.remove(mUnitName + clickAssignModuleItem.getMainTitle());
                                answerTimes.remove(mUnitName + clickAssignModuleItem.getMainTitle());
                            }
                        }

                        if (iAssignDetailView != null) {
                            iAssignDetailView.setDetailBox();
                        }
                    }
                    assignModuleAdapter.notifyItemChanged(position);
                } else {
                    // Joins the class ids with commas. Example: {"a","b"} gives "a,b", and an
                    // empty array gives "".
                    StringBuilder sb = new StringBuilder();
                    for (String clazzId : clazzIds) {
                        if (sb.length() == 0) {
                            sb.append(clazzId);
                        } else {
                            sb.append(",");
                            sb.append(clazzId);
                        }
                    }
                    SerializableMap serializableMap = new SerializableMap();
                    Map<String, String> map = new HashMap<>(7);
                    map.put("moduleId", "51");
                    map.put("resourceId", clickAssignModuleItem.getUnitDataBean().getExamId());
                    map.put("unitId", mUnitId);
                    // This path reports only all ("1") or none ("0") selected, based on the check
                    // box, unlike the three-state value sent by the row click.
                    map.put("allSelect", clickAssignModuleItem.isChecked() ? "1" : "0");
                    map.put("type", type);
                    map.put("clazzIds", sb.toString());
                    map.put("hasSelect", "1");
                    serializableMap.setMap(map);
                    startActivityForResult(WebActivity.newIntent(getActivity()
                            , "单元测试", "38", false, true
                            , true, false
                            , false, serializableMap, "", "queryUnitExam.html"), 0);
                }
            }
        });
        // 点击事件的操作
        assignModuleAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A row click opens the same exam page as the child click, but reports the current
                // selection state so the page can show which questions are already chosen.
                clickAssignModuleItem = assignModuleAdapter.getItem(position);
                StringBuilder sb = new StringBuilder();
                for (String clazzId : clazzIds) {
                    if (sb.length() == 0) {
                        sb.append(clazzId);
                    } else {
                        sb.append(",");
                        sb.append(clazzId);
                    }
                }
                int total = clickAssignModuleItem.getUnitDataBean().getQuantity();
                int selectCount = clickAssignModuleItem.getSelectCount();
                // Example: a quantity of 10 with 4 selected gives 2 (partial), 10 selected gives
                // 1, and 0 selected gives 0. A count above the total also leaves 0.
                int allSelect = 0;//0未选择，1全选，2部分选择
                if (selectCount != 0) {
                    if (selectCount > 0 && selectCount < total) {
                        allSelect = 2;
                    } else if (selectCount == total) {
                        allSelect = 1;
                    }
                }
                SerializableMap serializableMap = new SerializableMap();
                Map<String, String> map = new HashMap<>(7);
                map.put("moduleId", "51");
                map.put("resourceId", clickAssignModuleItem.getUnitDataBean().getExamId());
                map.put("unitId", mUnitId);
                map.put("allSelect", allSelect + "");
                map.put("type", type);
                map.put("clazzIds", sb.toString());
                map.put("hasSelect", "1");
                serializableMap.setMap(map);
                startActivityForResult(WebActivity.newIntent(getActivity()
                        , "单元测试", "38", false, true
                        , true, false
                        , false, serializableMap, "", "queryUnitExam.html"), 0);
            }

        });

        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(assignModuleAdapter);
    }

    /**
     * Handles any result carrying data, whatever the request code, and applies it to
     * clickAssignModuleItem. A null data intent changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String chapterNoIn = data.getStringExtra("chapterNo");
            if (!TextUtils.isEmpty(chapterNoIn)) {
                // The result is "ids&answerTime" or just "ids". Example: "3,5,7&20" gives chapters
                // "3,5,7", answer time 20 and a count of 3; "3,5" gives count 2 and answer time 0.
                String[] chapterArray = chapterNoIn.split("&");
                String chapterNoTemp = chapterNoIn;
                String answerTime = "";
                if (chapterArray.length > 1) {
                    chapterNoTemp = chapterArray[0];
                    answerTime = chapterArray[1];
                }
                String[] unitIds = chapterNoTemp.split(",");
                int selectCount = unitIds.length;
                // Any non-empty result checks the item with the count taken from the returned ids,
                // replacing a previous full or partial selection for this unit.
                clickAssignModuleItem.setSelectCount(selectCount);
                clickAssignModuleItem.getUnitDataBean().setSelectChapterNo(chapterNoTemp);

                clickAssignModuleItem.setChecked(true);
                if (mapMenu == null) {
                    mapMenu = new LinkedHashMap<>();
                }

                if (answerTimes == null) {
                    answerTimes = new LinkedHashMap<>();
                }
                Map<String, BookHomeworkMenuItem> map;
                if (mapMenu.containsKey(mUnitName + clickAssignModuleItem.getMainTitle())) {
                    map = mapMenu.get(mUnitName + clickAssignModuleItem.getMainTitle());
                } else {
                    map = new HashMap<>();
                }
                BookHomeworkMenuItem bookHomeworkMenuItem = new BookHomeworkMenuItem();
                bookHomeworkMenuItem.setNum(clickAssignModuleItem.getSelectCount());
                bookHomeworkMenuItem.setName(mUnitName + clickAssignModuleItem.getMainTitle());
                map.put(mUnitId, bookHomeworkMenuItem);
                mapMenu.put(mUnitName + clickAssignModuleItem.getMainTitle(), map);
                // 返回值不带答题时长时按0计
                answerTimes.put(mUnitName + clickAssignModuleItem.getMainTitle(), TextUtils.isEmpty(answerTime) ? 0 : Integer.parseInt(answerTime));
                if (iAssignDetailView != null) {
                    iAssignDetailView.setDetailBox();
                }

            } else {
                // An empty or missing chapterNo means nothing was chosen on the page, so the item
                // is unchecked and its unit entry removed, as in the uncheck path of the child
                // click.
                clickAssignModuleItem.setSelectCount(0);
                clickAssignModuleItem.setChecked(false);
                if (mapMenu == null) {
                    mapMenu = new LinkedHashMap<>();
                }
                if (answerTimes == null) {
                    answerTimes = new LinkedHashMap<>();
                }
                Map<String, BookHomeworkMenuItem> map;
                if (mapMenu.containsKey(mUnitName + clickAssignModuleItem.getMainTitle())) {
                    map = mapMenu.get(mUnitName + clickAssignModuleItem.getMainTitle());
                } else {
                    map = new HashMap<>();
                }
                if (map.containsKey(mUnitId)) {
                    map.remove(mUnitId);
                    if (map.size() == 0) {
                        mapMenu.remove(mUnitName + clickAssignModuleItem.getMainTitle());
                        answerTimes.remove(mUnitName + clickAssignModuleItem.getMainTitle());
                    }
                }
                if (iAssignDetailView != null) {
                    iAssignDetailView.setDetailBox();
                }

            }
            // Refreshes the whole list, since the result's position is not kept.
            assignModuleAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Collects one submit entry per checked item across all cached units of the current textbook,
     * using the chapter numbers selected for each. Order follows HashMap iteration, so each item's
     * sort value is copied for ordering.
     */
    public List<ZybSubmitDetailItem> getHomeworkSubmitItem() {
        List<ZybSubmitDetailItem> zybSubmitDetailItems = new ArrayList<>();
        if (mapUnitData != null) {
            for (String unitId : mapUnitData.keySet()) {
                List<AssignModuleItem> unitDataBeanList = mapUnitData.get(unitId);
                for (int i = 0; i < unitDataBeanList.size(); i++) {
                    if (unitDataBeanList.get(i).isChecked()) {
                        ZybSubmitDetailItem zybSubmitDetailItem = new ZybSubmitDetailItem();
                        zybSubmitDetailItem.setResourceName(unitDataBeanList.get(i).getUnitDataBean().getExamName());
                        zybSubmitDetailItem.setChapterNo(unitDataBeanList.get(i).getUnitDataBean().getSelectChapterNo());
                        zybSubmitDetailItem.setResourceId(unitDataBeanList.get(i).getUnitDataBean().getExamId());
                        zybSubmitDetailItem.setModuleId("51");
                        zybSubmitDetailItem.setUnitName(unitDataBeanList.get(i).getUnitName());
                        zybSubmitDetailItem.setUnitId(unitDataBeanList.get(i).getId());
                        zybSubmitDetailItem.setAnswerTime(unitDataBeanList.get(i).getAnswerTime());
                        zybSubmitDetailItem.setSort(unitDataBeanList.get(i).getSort());
                        zybSubmitDetailItems.add(zybSubmitDetailItem);
                    }
                }
            }
        }
        return zybSubmitDetailItems;

    }

    /**
     * An empty clearDate resets every cached item and both summary maps; otherwise only items
     * whose unit name plus exam title equal clearDate are reset, and only that key is removed.
     * Expects mapUnitData to be set, and for a non-empty clearDate also mapMenu and answerTimes,
     * since those are used without a null check.
     */
    public void clearHomework(String clearDate) {
        List<AssignModuleItem> unitDataBeans;
        for (String unitId : mapUnitData.keySet()) {
            unitDataBeans = mapUnitData.get(unitId);
            if (unitDataBeans != null) {
                for (int i = 0; i < unitDataBeans.size(); i++) {
                    // The key is rebuilt the same way as the mapMenu keys, so clearDate must be
                    // one of those keys to match.
                    if (TextUtils.isEmpty(clearDate) || (unitDataBeans.get(i).getUnitName() + unitDataBeans.get(i).getMainTitle()).equals(clearDate)) {
                        unitDataBeans.get(i).setSelectCount(0);
                        unitDataBeans.get(i).setChecked(false);
                    }
                }
            }
        }

        if (assignModuleAdapter != null) {
            assignModuleAdapter.notifyDataSetChanged();
        }
        if (TextUtils.isEmpty(clearDate)) {
            if (mapMenu != null) {
                mapMenu.clear();
            }
            if (answerTimes != null) {
                answerTimes.clear();
            }
        } else {
            mapMenu.remove(clearDate);
            answerTimes.remove(clearDate);
        }
        if (iAssignDetailView != null) {
            iAssignDetailView.setDetailBox();
        }
    }


    /**
     * Returns one entry per mapMenu key, with the counts of all its units summed and the key
     * itself stored as the module id. Example: two units with 3 and 5 selected under one key give
     * num 8. The name is taken from the last inner entry visited.
     */
    public List<BookHomeworkMenuItem> getBookHomeworkMenuList() {
        List<BookHomeworkMenuItem> bookHomeworkMenuItems = new ArrayList<>();
        if (mapMenu != null) {
            for (String unitId : mapMenu.keySet()) {
                BookHomeworkMenuItem bookHomeworkMenuItem = new BookHomeworkMenuItem();
                int num = 0;
                for (String unitId1 : mapMenu.get(unitId).keySet()) {
                    bookHomeworkMenuItem.setName(mapMenu.get(unitId).get(unitId1).getName());
                    num = num + mapMenu.get(unitId).get(unitId1).getNum();
                }
                bookHomeworkMenuItem.setModuleId((unitId));
                bookHomeworkMenuItem.setNum(num);
                bookHomeworkMenuItems.add(bookHomeworkMenuItem);
            }
        }
        return bookHomeworkMenuItems;
    }


    /**
     * Sums the answer times of all current selections; this is 0 when nothing is selected or
     * answerTimes was never created.
     */
    public int getBookHomeworkAnswerTimes() {
        int time = 0;
        if (answerTimes!=null){
       for (String key :answerTimes.keySet()){
           time+=answerTimes.get(key);
       }
        }
        return time;
    }



    /**
     * Flattens mapMenu into one entry per key and unit, with the unit id stored as the module id
     * and that unit's own count, rather than the summed totals from getBookHomeworkMenuList.
     */
    public List<BookHomeworkMenuItem> getBookHomeworkMenuUnitList() {
        List<BookHomeworkMenuItem> bookHomeworkMenuItems = new ArrayList<>();
        if (mapMenu != null) {
            for (String unitId : mapMenu.keySet()) {
                for (String unitId1 : mapMenu.get(unitId).keySet()) {
                    BookHomeworkMenuItem bookHomeworkMenuItem = new BookHomeworkMenuItem();
                    bookHomeworkMenuItem.setName(mapMenu.get(unitId).get(unitId1).getName());
                    bookHomeworkMenuItem.setModuleId(unitId1);
                    bookHomeworkMenuItem.setNum(mapMenu.get(unitId).get(unitId1).getNum());
                    bookHomeworkMenuItems.add(bookHomeworkMenuItem);
                }
            }
        }
        return bookHomeworkMenuItems;
    }
}
