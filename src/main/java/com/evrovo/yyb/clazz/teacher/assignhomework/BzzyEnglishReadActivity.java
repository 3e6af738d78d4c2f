/*
 * Lets the user pick bilingual reading items from a two-column grid and returns the chosen ones to
 * the screen that opened it. newIntent and initView share the extra keys, and the previous
 * selection travels under "selectEnglishItems". initData loads once through BzzyModulePresenter
 * with an anonymous listener. On success it re-marks earlier choices, flattens recommended and
 * other items around a full-width divider, and builds the adapter. Tapping a book opens
 * BilingualActivity. The confirm button returns the checked items with result code 103, and a load
 * error shows a toast.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.custom.model.CustomHomeworkItem;
import com.evrovo.yyb.clazz.teacher.assignhomework.adapter.BzzyEnglishReadAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.BookReadByHomeworkBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.presenter.BzzyModulePresenter;
import com.evrovo.yyb.dubbing.BzzyDubbingBean;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.news.BilingualActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 双语阅读
 *
 */
public class BzzyEnglishReadActivity extends BaseActivity<BzzyModulePresenter> {

    private MRecyclerView mRecyclerView;
    private String grade, mUnitId;
    /**
     * Passed through unchanged to BilingualActivity when an item is tapped.
     */
    private String type;    //判断是行读取哪一个任务
    private String[] clazzIds;  //需要布置给哪些班级
    /**
     * Selection handed in at launch; matching items are flagged as selected when the list loads.
     */
    private ArrayList<BzzyDubbingBean> lastSelectDubbingItems;
    private BzzyEnglishReadAdapter mAdapter;
    /**
     * Used both as the grid column count and as the divider span, so the divider always fills a
     * whole row; changing this one value keeps the two in step.
     */
    private int maxSpanSize = 2;    //最大列数

    /**
     * The selection goes under "selectEnglishItems", the same key initView reads and the result
     * uses.
     */
    public static Intent newIntent(Context context, String grade, ArrayList<BzzyDubbingBean> selectDubbingItems, String unitId,  String[] clazzIds, String type){
        Intent intent = new Intent(context, BzzyEnglishReadActivity.class);
        intent.putExtra("grade", grade);
        intent.putExtra("unitId", unitId);
        intent.putParcelableArrayListExtra("selectEnglishItems", selectDubbingItems);
        intent.putExtra("clazzIds", clazzIds);
        intent.putExtra("type", type);
        return intent;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.simple_button_recyclerview;
    }

    @Override
    protected void initView() {
        setToolBarTitle("双语阅读");

        grade = getIntent().getStringExtra("grade");
        mUnitId = getIntent().getStringExtra("unitId");
        lastSelectDubbingItems = getIntent().getParcelableArrayListExtra("selectEnglishItems");
        clazzIds = getIntent().getStringArrayExtra("clazzIds");
        type = getIntent().getStringExtra("type");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        getTextView(R.id.tv_sub).setVisibility(View.VISIBLE);
        Button confirmButton = getButton(R.id.bottom_btn);
        confirmButton.setText("确定");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mAdapter is only set after a successful load with a non-null body; until then
                // the button does nothing.
                if (mAdapter != null) {
                    // The checks are positions in the flattened list, which can include the
                    // divider; each one is mapped back to its book item.
                    List<Integer> listChecks = mAdapter.getListChecks();
                    ArrayList<BzzyDubbingBean> selectItems = new ArrayList<>();
                    for (int i = 0; i < listChecks.size(); i++) {
                        KanTuPeiYinListItem item = mAdapter.getItem(listChecks.get(i)).getKanTuPeiYinListItem();
                        BzzyDubbingBean bzzyDubbingBean = new BzzyDubbingBean();
                        bzzyDubbingBean.setChapterNo(item.getChapterNo());
                        bzzyDubbingBean.setResourceId(item.getResourceId());
                        bzzyDubbingBean.setResourceName(item.getResourceName());
                        bzzyDubbingBean.setFinishTime(item.getFinishTime());
                        // Keeps the flattened-list position the item had when it was checked.
                        // Unlike the picture-book screen, no chapter page is set here.
                        bzzyDubbingBean.setPosition(listChecks.get(i));
                        selectItems.add(bzzyDubbingBean);
                    }
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra("selectEnglishItems", selectItems);
                    // Result code 103 with the selection under the same key the caller passed in.
                    setResult(103, intent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void initData() {

        // The presenter is created here and used only for this one load; there is no refresh path.
        mPresenter = new BzzyModulePresenter(this);

        mPresenter.listBilingualByHomework(clazzIds, grade, new BaseHttpViewListener<BookReadByHomeworkBean>() {
            @Override
            public void setSuccess(@Nullable BookReadByHomeworkBean t, @Nullable List<BookReadByHomeworkBean> resultList, int totalCount, Object... other) {

                if (t != null) {
                    List<KanTuPeiYinListItem> dataList1 = t.getRecommend();
                    List<KanTuPeiYinListItem> dataList2 = t.getOther();

                    // Each item whose resource id matches any previously selected id is flagged as
                    // selected. The nested loops compare every pair, so duplicates just flag the
                    // same item again.
                    if (lastSelectDubbingItems != null && dataList1 != null) {
                        for (int j = 0; j < lastSelectDubbingItems.size(); j++) {
                            for (int k = 0; k < dataList1.size(); k++) {
                                if (lastSelectDubbingItems.get(j).getResourceId().equals(dataList1.get(k).getResourceId())) {
                                    dataList1.get(k).setSelect(true);
                                }
                            }
                        }
                    }

                    if (lastSelectDubbingItems != null && dataList2 != null) {
                        for (int j = 0; j < lastSelectDubbingItems.size(); j++) {
                            for (int k = 0; k < dataList2.size(); k++) {
                                if (lastSelectDubbingItems.get(j).getResourceId().equals(dataList2.get(k).getResourceId())) {
                                    dataList2.get(k).setSelect(true);
                                }
                            }
                        }
                    }
                    // Book cells use type 18 and span 1, and the divider uses type -1 and spans
                    // maxSpanSize. The divider is added only when the recommended list is
                    // non-empty. Example with 2 columns: 3 recommended and 2 other items give row
                    // 1 with recommended 0-1 and row 2 with recommended 2. The divider needs both
                    // columns, so it gets row 3, and the 2 other items fill row 4.
                    List<CustomHomeworkItem> dataList_n = new ArrayList<>();

                    if (dataList1 != null && dataList1.size() > 0) {
                        for (int i = 0; i < dataList1.size(); i++) {
                            CustomHomeworkItem customHomeworkItem = new CustomHomeworkItem().setItemViewType(18).setKanTuPeiYinListItem(dataList1.get(i)).setSpanSize(1);
                            dataList_n.add(customHomeworkItem);
                        }

                        // 推荐与其他之间的分隔行，占满整行
                        CustomHomeworkItem customHomeworkItem = new CustomHomeworkItem().setItemViewType(-1).setSpanSize(maxSpanSize);
                        dataList_n.add(customHomeworkItem);
                    }

                    if (dataList2 != null && dataList2.size() > 0) {
                        for (int i = 0; i < dataList2.size(); i++) {
                            CustomHomeworkItem customHomeworkItem = new CustomHomeworkItem().setItemViewType(18).setKanTuPeiYinListItem(dataList2.get(i)).setSpanSize(1);
                            dataList_n.add(customHomeworkItem);
                        }
                    }


                    // The layout manager is created only once data exists, because its span lookup
                    // depends on the adapter built below.
                    GridLayoutManager layoutManager = new GridLayoutManager(BzzyEnglishReadActivity.this, maxSpanSize);
                    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            // mAdapter is assigned below before the adapter is attached, so it is
                            // set whenever layout asks for a span.
                            return mAdapter.getItem(position).getSpanSize();
                        }
                    });
                    mRecyclerView.setLayoutManager(layoutManager);

                    // The adapter triggers childClick, and the only reaction here is the
                    // at-most-10 message, whatever the type or position.
                    mAdapter = new BzzyEnglishReadAdapter(BzzyEnglishReadActivity.this, dataList_n, new OnBaseRecyclerViewChildClick() {
                        @Override
                        public void childClick(int type, int childPosition) {
                            AlertDialog.showDialog(BzzyEnglishReadActivity.this, "", "最多选择10篇双语阅读为作业!");
                        }
                    });

                    mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int i) {
                            // Only book cells open the reader; taps on the divider are ignored,
                            // and rapid repeat taps are dropped.
                            if (mAdapter.getItemViewType(i) == 18) {

                                if (BtnClickUtils.isFastDoubleClick()) {
                                    return;
                                }

                                // Joins the class ids with commas and no trailing separator, for
                                // example ["c1","c2"] becomes "c1,c2".
                                StringBuilder clazzIdsBuilder = new StringBuilder();
                                for (String clazzId : clazzIds) {
                                    if (clazzIdsBuilder.length() == 0){
                                        clazzIdsBuilder.append(clazzId);
                                    }else {
                                        clazzIdsBuilder.append(",");
                                        clazzIdsBuilder.append(clazzId);
                                    }
                                }
                                // Opens the bilingual reader with the resource id, unit id, joined
                                // class ids, task type and resource name of the tapped item.
                                startActivity(BilingualActivity.newIntent(BzzyEnglishReadActivity.this, mAdapter.getItem(i).getKanTuPeiYinListItem().getResourceId(), mUnitId, clazzIdsBuilder.toString(), type,
                                        mAdapter.getItem(i).getKanTuPeiYinListItem().getResourceName()));
                            }
                        }
                    });

                    mRecyclerView.setAdapter(mAdapter);
                }


            }

            @Override
            public void setError(HttpErrorItem failureMsg, Object... other) {
                // A failed load only shows the error message; no grid is built and the confirm
                // button stays inert.
                showToast(failureMsg.getMsg());
            }
        });
    }



}
