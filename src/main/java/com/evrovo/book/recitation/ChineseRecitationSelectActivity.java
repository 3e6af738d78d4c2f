/*
 * Shows the recitation paragraphs of one text and lets the user tick the ones to recite. initView
 * reads the id, name and segment type from the launch intent. initData fetches the paragraphs for
 * that id, and on success loadData builds an adapter whose row clicks toggle each paragraph's
 * checked flag. The menu item gathers the checked paragraphs and saves their ids through the
 * presenter. Only after that save succeeds does it open ChineseRecitationActivity with the
 * selection and close this screen.
 */
package com.evrovo.book.recitation;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.book.R;
import com.evrovo.book.bean.ReciteTextBean;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.book.recitation.adapter.ChineseRecSelectAdapter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChineseRecitationSelectActivity extends BaseActivity<ModulePresenter> {

    private MRecyclerView mRecyclerView;
    private ChineseRecSelectAdapter mAdapter;
    private String id_2;
    private String name;
    private String segmentType;

    /**
     * Packs the launch arguments as extras: disableSign is stored under "isRead" and
     * lessonDiffLevel under "textSize", while initView here reads back only "id", "name" and
     * "segmentType".
     */
    public static Intent newIntent(Context context, String id, String name, boolean disableSign, int lessonDiffLevel, String segmentType) {
        Intent intent = new Intent(context, ChineseRecitationSelectActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("isRead", disableSign);
        intent.putExtra("textSize", lessonDiffLevel);
        intent.putExtra("segmentType", segmentType);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_button_recyclerview;
    }

    @Override
    protected void initView() {
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        getButton(R.id.bottom_btn).setVisibility(View.GONE);
        getLinearLayout(R.id.parent).setBackgroundResource(R.color.green8);
        // id_2 keys both the paragraph fetch in initData and the save in onOptionsItemSelected.
        id_2 = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        segmentType = getIntent().getStringExtra("segmentType");
        setToolBarTitle("选择背诵段落");
    }

    @Override
    protected void initData() {
        // The menu handler only reaches mPresenter once mAdapter is set, and that happens after
        // this fetch succeeds, so the presenter always exists by then.
        mPresenter = new ModulePresenter(this);
        showLoading();
        mPresenter.getRecite(id_2, new BaseHttpViewListener<ReciteTextBean>() {
            @Override
            public void setSuccess(@Nullable ReciteTextBean entity, @Nullable List<ReciteTextBean> listData, int pageCount, Object... obj) {
                hideLoading();
                // A success callback with a null entity is handled like an error: the dialog's
                // only action confirms and finishes the activity.
                if(entity != null){
                    // The list is kept in the field at the end of the class so loadData can hand
                    // it to the adapter.
                    reciteContentBeans = entity.getList();
                    loadData();
                }else{
                    AlertDialog.showDialog(ChineseRecitationSelectActivity.this, "", "获取数据失败", new AlertDialog.OnAlertListener() {
                        @Override
                        public boolean doSureBtn() {
                            finish();
                            return true;
                        }
                    });
                }
            }

            @Override
            public void setError(HttpErrorItem error, Object... obj) {
                hideLoading();
                AlertDialog.showDialog(ChineseRecitationSelectActivity.this, "", error.getMsg(), new AlertDialog.OnAlertListener() {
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
        mAdapter = new ChineseRecSelectAdapter(this, reciteContentBeans);
        mAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Paragraphs whose reciteState is "1" ignore clicks, so their checked flag stays
                // as it arrived; any other row flips its flag, and only that row is redrawn.
                if (!"1".equals(mAdapter.getItem(position).getReciteState())) {
                    boolean isChecked = mAdapter.getItem(position).isChecked();
                    mAdapter.getItem(position).setChecked(!isChecked);
                    mAdapter.notifyItemChanged(position);
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_set_finish, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // mAdapter stays null until the fetch succeeds, so this item does nothing before data
        // arrives and falls straight to the base class.
        if (id == R.id.menu_item_setting && mAdapter != null) {
            List<ReciteTextBean.ReciteContentBean> selectDatas = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < mAdapter.getListData().size(); i++) {
                if (mAdapter.getListData().get(i).isChecked()) {
                    // Each ticked bean is stamped with its index in the full list and the segment
                    // type from the intent before being passed on; ticking rows 0 and 2 gives
                    // positions 0 and 2 and ids in that order.
                    mAdapter.getListData().get(i).setPosition(i);
                    mAdapter.getListData().get(i).setSegmentType(segmentType);
                    selectDatas.add(mAdapter.getListData().get(i));
                    ids.add(mAdapter.getListData().get(i).getId());
                }
            }
            // An empty selection saves nothing and only shows the toast asking for at least one
            // paragraph.
            if (selectDatas.size() > 0) {
                showLoading();
                mPresenter.savereciteuser(id_2, ids, new BaseHttpViewListener<Boolean>() {
                    @Override
                    public void setSuccess(@Nullable Boolean entity, @Nullable List<Boolean> listData, int pageCount, Object... obj) {
                        hideLoading();
                        // Navigation waits for the save to succeed; on failure a toast shows the
                        // message and the ticks stay, so the user can retry.
                        startActivity(ChineseRecitationActivity.newIntent(ChineseRecitationSelectActivity.this, id_2, name, false, 21, selectDatas));
                        finish();
                    }

                    @Override
                    public void setError(HttpErrorItem error, Object... obj) {
                        hideLoading();
                        showToast(error.getMsg());
                    }
                });
            } else {
                showToast("小朋友，请至少选择一个段落");
            }
        }
        // The base class still sees every item, including the save item after it has been handled
        // here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Null until the first successful fetch; written by initData's callback and read by loadData.
     */
    private List<ReciteTextBean.ReciteContentBean> reciteContentBeans;
}
