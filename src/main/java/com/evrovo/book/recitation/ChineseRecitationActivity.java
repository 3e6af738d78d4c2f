/*
 * Shows the recitation or reading passages for one level and marks each passage with the user's
 * stored speech score. The passages come either from the intent or from getRecite. A fetched list
 * can be narrowed to the reciteIds in lastData. queryResult then attaches the results, and only
 * after that does loadData build the adapter, so the list is never shown before the score request
 * returns. isRead chooses the query state ("2" or "1"), the menu and the adapter's flag. A local
 * broadcast reruns initData, so the list and scores reload while the screen is open.
 */
package com.evrovo.book.recitation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.R;
import com.evrovo.book.bean.ListreciteuserBean;
import com.evrovo.book.bean.ReciteTextBean;
import com.evrovo.book.bean.ReciteUserResultBean;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.recitation.adapter.ChineseRecAdapter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.speech.MySpeech;
import com.evrovo.framework.speech.model.SpeechCnResult;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.BroadcastUtils;
import com.evrovo.framework.utils.BtnClickUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChineseRecitationActivity extends BaseActivity<ModulePresenter> {

    /**
     * Builds the intent for a full fetch. initData will call getRecite with id, and a non-empty
     * segmentType is written onto every fetched item.
     */
    public static Intent newIntent(Context context, String id, String name, boolean isRead, int textSize, String segmentType) {
        Intent intent = new Intent(context, ChineseRecitationActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("isRead", isRead);
        intent.putExtra("textSize", textSize);
        intent.putExtra("segmentType", segmentType);
        return intent;
    }

    /**
     * Same as the plain fetch intent, but the fetched list is narrowed to items whose id equals a
     * reciteId in lastData. lastData must be an ArrayList at runtime or the cast throws
     * ClassCastException; a null list passes the cast.
     */
    public static Intent newIntent(Context context, String id, String name, boolean isRead, int textSize, String segmentType, List<ListreciteuserBean> lastData) {
        Intent intent = new Intent(context, ChineseRecitationActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("isRead", isRead);
        intent.putExtra("textSize", textSize);
        intent.putExtra("segmentType", segmentType);
        intent.putParcelableArrayListExtra("lastData", (ArrayList<? extends Parcelable>) lastData);
        return intent;
    }

    /**
     * Supplies the items directly, so initData skips getRecite and goes straight to queryResult.
     * No segmentType extra is set here, so that field stays null.
     */
    public static Intent newIntent(Context context, String id, String name, boolean isRead, int textSize, List<ReciteTextBean.ReciteContentBean> selectDatas) {
        Intent intent = new Intent(context, ChineseRecitationActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("isRead", isRead);
        intent.putExtra("textSize", textSize);
        intent.putParcelableArrayListExtra("selectDatas", (ArrayList<? extends Parcelable>) selectDatas);
        return intent;
    }

    private MRecyclerView mRecyclerView;

    private ChineseRecAdapter mAdapter;

    private Button bottomBtn;

    /**
     * Registered in initView for the finish action and unregistered in onDestroy.
     */
    private BroadcastReceiver refreshBookReceiver;
    //关卡ID
    private String id;

    //关卡标题
    private String name;

    //是否是朗读
    private boolean isRead;

    //字号
    private int textSize;

    //所有数据
    private List<ReciteTextBean.ReciteContentBean> reciteContentBeans;

    //划分类型
    private String segmentType;
    /**
     * Items passed in the intent. When non-empty they replace the fetched list entirely.
     */
    private ArrayList<ReciteTextBean.ReciteContentBean> selectDatas;

    /**
     * Earlier user records. Their reciteIds choose which fetched items are kept.
     */
    private ArrayList<ListreciteuserBean> lastData;

    @Override
    protected int getLayoutId() {
        return R.layout.simple_button_recyclerview;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_set_return, menu);
        // Reading mode hides the first menu item.
        if (isRead) {
            menu.getItem(0).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_setting) {
            // Always opens the selection screen with isRead false and closes this screen, so going
            // back does not return to the old list.
            startActivity(ChineseRecitationSelectActivity.newIntent(ChineseRecitationActivity.this, id, name, false, textSize, segmentType));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void initView() {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);

        bottomBtn = getButton(R.id.bottom_btn);
        getLinearLayout(R.id.parent).setBackgroundResource(R.color.green8);
        bottomBtn.setVisibility(View.GONE);
        // The button starts hidden. queryResult shows it only when every item got a matching
        // result.
        bottomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SerializableMap myMap = new SerializableMap();

                Map<String, String> keyValues = new HashMap<>(4);
                keyValues.put("type", "0");
                keyValues.put("moduleUnitConfigId", id);
                keyValues.put("reciteType", "0");
                // Uses the same state mapping as queryResult ("2" for reading, "1" for
                // recitation), so the page opened here is queried with the same state this screen
                // counted.
                keyValues.put("reciteState", isRead ? "2" : "1");
                myMap.setMap(keyValues);
                BroadcastUtils.openWebActivity(ChineseRecitationActivity.this, isRead ? "课外朗读" : "课文背诵", "24", false, true, myMap, "");

            }
        });
        bottomBtn.setText("查看成绩");
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        segmentType = getIntent().getStringExtra("segmentType");
        isRead = getIntent().getBooleanExtra("isRead", false);
        // Defaults to 21 when the extra is absent.
        textSize = getIntent().getIntExtra("textSize", 21);
        selectDatas = getIntent().getParcelableArrayListExtra("selectDatas");

        lastData = getIntent().getParcelableArrayListExtra("lastData");

        setToolBarTitle(name);

        IntentFilter filter = new IntentFilter("com.evrovo.book.recitation.finish");
        refreshBookReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Reruns the whole load, so the presenter is rebuilt and the scores are requested
                // again.
                initData();
            }
        };
        LocalBroadcastManager.getInstance(ChineseRecitationActivity.this).registerReceiver(refreshBookReceiver, filter);
    }

    @Override
    protected void initData() {
        // A new presenter is created on every call, including reloads from the broadcast.
        mPresenter = new ModulePresenter(ChineseRecitationActivity.this);
        if (selectDatas != null && selectDatas.size() > 0) {
            reciteContentBeans = selectDatas;
            queryResult();
        } else {
            showLoading();
            mPresenter.getRecite(id, new BaseHttpViewListener<ReciteTextBean>() {
                @Override
                public void setSuccess(@Nullable ReciteTextBean result, @Nullable List<ReciteTextBean> datas, int flag, Object... args) {
                    if (result != null) {
                        if (lastData != null && lastData.size() > 0) {
                            // Keeps the order of the fetched list, not the order of lastData. An
                            // item is added once per lastData entry carrying its id, so two
                            // entries with the same reciteId add it twice. A lastData entry with a
                            // null reciteId throws NullPointerException on equals.
                            List<ReciteTextBean.ReciteContentBean> contentBeansnew = new ArrayList<>();
                            for (int i = 0; i < result.getList().size(); i++) {
                                for (int j = 0; j < lastData.size(); j++) {
                                    if (lastData.get(j).getReciteId().equals(result.getList().get(i).getId())) {
                                        contentBeansnew.add(result.getList().get(i));
                                    }
                                }
                            }
                            reciteContentBeans = contentBeansnew;
                        } else {
                            reciteContentBeans = result.getList();
                        }

                        // An empty segmentType leaves every item's segment type as fetched.
                        for (int i = 0; i < reciteContentBeans.size(); i++) {
                            if (!TextUtils.isEmpty(segmentType)) {
                                reciteContentBeans.get(i).setSegmentType(segmentType);
                            }
                        }
                        queryResult();
                    } else {
                        AlertDialog.showDialog(ChineseRecitationActivity.this, "", "获取数据失败", new AlertDialog.OnAlertListener() {
                            @Override
                            public boolean doSureBtn() {
                                finish();
                                return true;
                            }
                        });
                    }
                }

                @Override
                public void setError(HttpErrorItem error, Object... args) {
                    AlertDialog.showDialog(ChineseRecitationActivity.this, "", error.getMsg(), new AlertDialog.OnAlertListener() {
                        @Override
                        public boolean doSureBtn() {
                            finish();
                            return true;
                        }
                    });
                }
            });
        }
    }

    private void queryResult() {
        // Requests results with type "0" and state "2" for reading or "1" for recitation.
        mPresenter.listReciteUserResult(id, "0", isRead ? "2" : "1", new BaseHttpViewListener<ReciteUserResultBean>() {
            @Override
            public void setSuccess(@Nullable ReciteUserResultBean result, @Nullable List<ReciteUserResultBean> datas, int flag, Object... args) {
                // With null or empty results the button keeps its current visibility, and the list
                // is still built without scores.
                if (datas != null && datas.size() > 0) {
                    int count = 0;
                    for (int i = 0; i < datas.size(); i++) {
                        for (int j = 0; j < reciteContentBeans.size(); j++) {
                            // Each matching result overwrites the item's result bean, colored text
                            // and score. count rises once per match, so with 3 items and 3 results
                            // each matching one item, count is 3 and the button shows. One item
                            // without a result leaves it hidden.
                            if (datas.get(i).getModuleResourceReciteId() != null && datas.get(i).getModuleResourceReciteId().equals(reciteContentBeans.get(j).getId())) {
                                count++;
                                reciteContentBeans.get(j).setResultBean(datas.get(i));
                                SpeechCnResult speechCnResult = JSON.parseObject(datas.get(i).getResultJson(), SpeechCnResult.class);
                                reciteContentBeans.get(j).setResultContent(MySpeech.createColorText2(speechCnResult, reciteContentBeans.get(j).getContent()));
                                // The cast truncates toward zero, so an overall of 87.9 becomes
                                // 87.
                                reciteContentBeans.get(j).setScore((int) speechCnResult.getOverall());
                            }
                        }
                    }
                    bottomBtn.setVisibility(reciteContentBeans.size() == count ? View.VISIBLE : View.GONE);
                }
                loadData();
            }

            @Override
            public void setError(HttpErrorItem error, Object... args) {
                AlertDialog.showDialog(ChineseRecitationActivity.this, "", error.getMsg(), new AlertDialog.OnAlertListener() {
                    @Override
                    public boolean doSureBtn() {
                        finish();
                        return true;
                    }
                });
            }
        });
    }

    private void loadData() {
        // The flag is true only in recitation mode.
        mAdapter = new ChineseRecAdapter(this, reciteContentBeans, !isRead, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int viewid) {
                // Taps repeated within the fast-click window are dropped, and items with empty
                // content open nothing.
                if (BtnClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (TextUtils.isEmpty(mAdapter.getItem(position).getContent())) {
                    showToast("课文不存在");
                    return;
                }
                // The dialog receives the adapter's whole list and the tapped position, not just
                // the one item.
                ChineseRecitationDialog.showDialog(ChineseRecitationActivity.this, mAdapter.getListData(), position, textSize, id, true, isRead);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshBookReceiver);
    }
}
