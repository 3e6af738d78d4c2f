/*
 * Shows the current user's electronic certificates and lets each one be shared, viewed or sent for
 * a paper copy. initData asks the presenter for the certificate list and, on success, fills the
 * info text and count label and builds an adapter whose child clicks pick one of three actions by
 * button code. Results that come back to onActivityResult either reload the list through initData
 * or are passed on to the share dialog that shareCertificate last opened.
 */
package com.evrovo.activities.dubbingshow;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evrovo.activities.R;
import com.evrovo.activities.dubbingshow.adapter.EleCertificateAdapter;
import com.evrovo.activities.dubbingshow.model.CertificateBean;
import com.evrovo.activities.dubbingshow.model.CertificateListBean;
import com.evrovo.activities.dubbingshow.presenter.NationwideDubbingShowPresenter;
import com.evrovo.framework.base.Constants;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.crash.Umeng;
import com.evrovo.framework.dialog.ShareDialog;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.List;

public class EleCertificateActivity extends BaseActivity<NationwideDubbingShowPresenter> {

    /**
     * No extras are attached, so the list loaded is always the one for the user id held in
     * GloableParams.
     */
    public static Intent newIntent(Context mContext){
        Intent intent = new Intent(mContext,EleCertificateActivity.class);

        return intent;
    }

    private EleCertificateAdapter mAdapter;

    private MRecyclerView mRecyclerView;

    private TextView cerCount;

    /**
     * Held in a field so onActivityResult can hand results to the last dialog shown; it stays null
     * until the first share.
     */
    private ShareDialog shareDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ele_certificate;
    }

    @Override
    protected void initView() {
        setToolBarTitle("电子证书");

        Umeng.reportUmengOnClick(this, Umeng.UmengEventModule.dubbingShow, "eleCertificate", "eleCertificate", "eleCertificate");

        cerCount = getTextView(R.id.tv_cer_count);
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
    }

    @Override
    protected void initData() {
        // A new presenter is made on every call, including the reload that onActivityResult starts
        // with result code 2.
        mPresenter = new NationwideDubbingShowPresenter(this);

        mPresenter.queryCertificateList(GloableParams.getCurrUserId(), new BaseHttpViewListener<CertificateBean>() {
            @Override
            public void setSuccess(@Nullable CertificateBean mItem, @Nullable List<CertificateBean> mItemList, int code, Object... params) {
                getTextView(R.id.tv_info).setText(mItem.getInfo());

                // The adapter is built only for a non-empty list, and the count comes from the
                // list size: three certificates give "你共获得电子证书 3 张". A null or empty list sets the
                // count to 0 and shows the empty tip instead.
                if(mItem.getCertificateListBeanList()!=null&&mItem.getCertificateListBeanList().size()>0){
                    cerCount.setText("你共获得电子证书 "+mItem.getCertificateListBeanList().size()+" 张");

                    mAdapter = new EleCertificateAdapter(EleCertificateActivity.this, mItem.getCertificateListBeanList(), new OnBaseRecyclerViewChildClick() {
                        @Override
                        public void childClick(int position, int button) {

                            // Button code 0 shares the certificate and 1 handles the paper
                            // certificate. Any other code opens the certificate image url in the
                            // photo viewer.
                            if(button==0){
                                //分享
                                shareCertificate(mAdapter.getItem(position).getSourceId(),mAdapter.getItem(position).getUrl(),mAdapter.getItem(position).getAwardsName());
                            }else if(button==1){

                                // A non-null receive list means an application already exists, so
                                // its first entry is passed with flag true to show progress.
                                // Otherwise the form opens with flag false and request code 0, so
                                // that a result code of 2 returned from it reloads the list.
                                if(mAdapter.getItem(position).getReceiveList()!=null){
                                    //查看申请进度
                                    startActivity(ApplyPaperCertificateActivity.newIntent(EleCertificateActivity.this,mAdapter.getItem(position).getUrl(),
                                            mAdapter.getItem(position).getId(),true,mAdapter.getItem(position).getReceiveList().get(0)));

                                }else{
                                    //申请纸质证书
                                    startActivityForResult( ApplyPaperCertificateActivity.newIntent(EleCertificateActivity.this,mAdapter.getItem(position).getUrl(),
                                            mAdapter.getItem(position).getId(),false,null),0);
                                }

                            }else{
                                //查看
                                startActivity(SimplePhotoViewActivity.newIntent(EleCertificateActivity.this,mAdapter.getItem(position).getUrl()));

                            }
                        }
                    });

                    // Each load replaces the adapter with a fresh one built from the new list.
                    mRecyclerView.setAdapter(mAdapter);

                }else{
                    cerCount.setText("你共获得电子证书 0 张");

                    mRecyclerView.showTips(mRecyclerView.getEmptyTip().setTipsText("还没有证书哦，去参赛吧，加油！"));

                }
            }

            @Override
            public void setError(HttpErrorItem mError, Object... params) {
                showToast(mError.getMsg());
            }
        });
    }

    private void shareCertificate(String sourceId,String url,String awardName){
        // The title and body put in the award name, and the body also puts in the current user's
        // name. The share link fills DUBBING_SHOW_CARD_SHARE_URL with sourceId first and the
        // current user id second, and the certificate url goes last.
        shareDialog = ShareDialog.newDialog("我在英语配音秀大赛中获得了"+awardName,GloableParams.getCurrUser().getName()+
                "在英语配音秀大赛中获得了"+awardName+"!不服来战哦！", String.format(Constants.DUBBING_SHOW_CARD_SHARE_URL,sourceId,GloableParams.getCurrUserId()), url);

        shareDialog.showDialog(EleCertificateActivity.this,shareDialog);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent mData) {
        // Result code 2 reloads the whole list whatever the request code. Every other result goes
        // to the share dialog, if one has been shown.
        if(resultCode == 2){
            initData();
        }else{
            if (shareDialog != null)
                shareDialog.onActivityResult(requestCode, resultCode, mData);
        }
    }
}
