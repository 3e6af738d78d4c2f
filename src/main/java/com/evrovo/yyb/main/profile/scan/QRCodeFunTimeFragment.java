/*
 * Shows one dubbing picture-book item for a scanned column. The resource id from the arguments is
 * sent through the presenter's selectbookread request. A successful response fills the cover,
 * name, translation and remarks views and keeps the item for the open button. That button starts
 * DubbingDetailsActivity with the item, for a result with request code 0.
 */
package com.evrovo.yyb.main.profile.scan;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.DubbingDetailsActivity;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.main.profile.scan.bean.MpvolumeunitmdBean;
import com.evrovo.yyb.main.profile.scan.presenter.QRCodePresenter;

import java.util.List;

/**
 * 趣味配音
 */
public class QRCodeFunTimeFragment extends BaseFragment<QRCodePresenter> {

    public static QRCodeFunTimeFragment newFragment(MpvolumeunitmdBean.ColumnListBean columnListBean) {
        QRCodeFunTimeFragment mFragment = new QRCodeFunTimeFragment();
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("columnListBean", columnListBean);
        mFragment.setArguments(mBundle);
        return mFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.qr_code_funtime_fragment;
    }

    /**
     * Null until the request succeeds; while it is null, the open button shows a toast instead of
     * starting the details screen.
     */
    private KanTuPeiYinListItem listItem;

    @Override
    protected void initViewsAndEvents(View view) {
        // Created before the arguments are checked, so the presenter exists even when the bean is
        // missing.
        mPresenter = new QRCodePresenter(this);

        MpvolumeunitmdBean.ColumnListBean columnListBean = getArguments().getParcelable("columnListBean");
        // Returning here also skips registering the open button's listener, so the button does
        // nothing when the bean is missing.
        if (columnListBean == null) {
            showToast("资源异常！");
            return;
        }

        loadDubbingInfo(columnListBean.getResourceId());

        getButton(R.id.btn_open).setOnClickListener(v -> {
            if (listItem == null) {
                showToast("加载绘本信息失败！");
                return;
            }

            startActivityForResult(DubbingDetailsActivity.newInstance(getActivity(), true, true, listItem, null, null, null, false), 0);
        });
    }

    private void loadDubbingInfo(String dubbingId) {

        mPresenter.selectbookread(dubbingId, new BaseHttpViewListener<KanTuPeiYinListItem>() {
            @Override
            public void setSuccess(@Nullable KanTuPeiYinListItem info, @Nullable List<KanTuPeiYinListItem> kanTuBookInfo, int i, Object... objects) {

                if (info == null) {
                    showToast("数据异常！");
                    return;
                }

                // Kept so the open button can pass the loaded item to DubbingDetailsActivity.
                listItem = info;

                ImageLoaderUtil.getBitmap(mActivity, getImageView(R.id.iv_icon), info.getImage());
                getTextView(R.id.tv_name).setText(info.getName());
                getTextView(R.id.tv_title).setText(info.getTranslation());
                getTextView(R.id.tv_sub_title).setText(info.getRemarks());
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {

                showToast(httpErrorItem.getMsg());
            }
        });
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }
}
