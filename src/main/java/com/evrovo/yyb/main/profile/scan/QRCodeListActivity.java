/*
 * Lists the units of one book chapter. The chapter id arrives in the intent, and the presenter's
 * listvolumeunit request returns the chapter name and its unit list. The result fills the title
 * and the recycler view, and tapping a unit opens QRCodeMainActivity for that unit's id. When the
 * screen was opened from a scan, a successful load also records a user-action event with the
 * chapter name and id.
 */
package com.evrovo.yyb.main.profile.scan;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.bean.EventsBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.profile.scan.adapter.QRCodeListAdapter;
import com.evrovo.yyb.main.profile.scan.bean.ListvolumeunitBean;
import com.evrovo.yyb.main.profile.scan.presenter.QRCodePresenter;

import java.util.Calendar;
import java.util.List;

public class QRCodeListActivity extends BaseActivity<QRCodePresenter> {

    private MRecyclerView mRecyclerView;

    /**
     * Read from the intent; it is false when the one-argument newIntent was used, because that
     * overload sets no flag.
     */
    private boolean isFromScan;

    public static Intent newIntent(Context context, String chapterId) {
        Intent intent = new Intent(context, QRCodeListActivity.class);
        intent.putExtra("id", chapterId);

        return intent;
    }

    public static Intent newIntent(Context context, String chapterId, boolean isFromScan) {
        Intent intent = new Intent(context, QRCodeListActivity.class);
        intent.putExtra("id", chapterId);
        intent.putExtra("isFromScan", isFromScan);

        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qr_code_list_activity;
    }

    @Override
    protected void initView() {
        mRecyclerView = getMRecyclerView(R.id.recyclerView);
        isFromScan = getIntent().getBooleanExtra("isFromScan", false);

        getImageView(R.id.iv_back).setOnClickListener(v -> finish());
        setImageToStatus();

        // initData issues its request through this presenter, so it must be set here.
        mPresenter = new QRCodePresenter(this);

    }

    /**
     * Fills an event bean with fixed column and content fields plus the given catalog name and id,
     * and the current time in milliseconds as a string. It then saves the bean as a JSON string
     * through Utils.saveActionData.
     */
    private void saveUserAction(String catalogName, String catalogId) {
        EventsBean.KvBean kvBean = new EventsBean.KvBean();
        kvBean.setSubject("english");
        kvBean.setColumnName("英语首页入口");
        kvBean.setColumnId("10290");
        kvBean.setCatalogName(catalogName);
        kvBean.setCatalogId(catalogId);
        kvBean.setContent("纸质书扫码");
        kvBean.setContentId("100206");
        kvBean.setSubject("english");
        kvBean.setEnTime(Calendar.getInstance().getTimeInMillis() + "");
        kvBean.setEn("button");
        Utils.saveActionData(JSON.toJSONString(kvBean));
    }

    @Override
    protected void initData() {
        String id = getIntent().getStringExtra("id");

        mPresenter.listvolumeunit(id, new BaseHttpViewListener<ListvolumeunitBean>() {
            @Override
            public void setSuccess(@Nullable ListvolumeunitBean listvolumeunitBean, @Nullable List<ListvolumeunitBean> listvolumeunitBeans, int i, Object... objects) {

                if (listvolumeunitBean == null) {
                    showToast("数据异常");
                    return;
                }

                // Only scan launches are recorded, and only after a non-null response, using the
                // returned name together with the requested id.
                if (isFromScan) {
                    saveUserAction(listvolumeunitBean.getName(), id);
                }

                getTextView(R.id.tv_name).setText(TextTools.toString(listvolumeunitBean.getName()));

                QRCodeListAdapter adapter = new QRCodeListAdapter(QRCodeListActivity.this, listvolumeunitBean.getList());
                // The item is looked up by position when tapped, so the id comes from the
                // adapter's current list.
                adapter.setOnItemClickListener((view, position) -> {
                    startActivity(QRCodeMainActivity.newIntent(QRCodeListActivity.this, adapter.getItem(position).getId()));
                });
                mRecyclerView.setAdapter(adapter);
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                showToast(httpErrorItem.getMsg());
            }
        });
    }
}
