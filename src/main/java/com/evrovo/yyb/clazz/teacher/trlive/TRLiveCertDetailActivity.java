/*
 * Loads the certificate details for the live class passed in the intent. It shows whether the
 * class was completed and fills in the saved name and phone. When the certificate flag is "1", it
 * enables editing and the receive button. Pressing receive checks the name and phone, writes them
 * into the loaded TRLiveCertInfo, opens the preview screen and closes this one. mCertPrompt is
 * shared by the load callbacks and the hint dialog, so the dialog shows whichever prompt or error
 * text arrived last.
 */
package com.evrovo.yyb.clazz.teacher.trlive;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.dialog.AlertDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveCertInfo;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveInfo;
import com.evrovo.yyb.clazz.teacher.trlive.model.bean.TRLiveViewBean;
import com.evrovo.yyb.clazz.teacher.trlive.presenter.TRLivePresenter;
import com.evrovo.yyb.clazz.teacher.trlive.view.TRLiveView;

import java.util.List;

/**
 * 直播课--提交证书发放信息
 */
public class TRLiveCertDetailActivity extends BaseActivity<TRLivePresenter> implements View.OnClickListener, TRLiveView<TRLiveViewBean> {

    /**
     * The "live_info" key must match the one initView reads with getParcelableExtra.
     */
    public static Intent newIntent(Context context, TRLiveInfo liveInfo) {
        Intent intent = new Intent(context, TRLiveCertDetailActivity.class);
        intent.putExtra("live_info", liveInfo);
        return intent;
    }

    /**
     * Null until the certificate load succeeds. The receive click edits this object in place and
     * passes it on to the preview.
     */
    private TRLiveCertInfo mLiveCertInfo;

    private TRLiveInfo mLiveInfo;

    private TextView mTipsTextView;
    private TextView mDescTextView;

    private EditText mNameEditText;
    private EditText mPhoneEditText;

    private Button mReceiveBtn;

    private ImageButton mHintBtn;
    /**
     * Text for the hint dialog. It is set either from the loaded certificate prompt or from the
     * load error message.
     */
    private String mCertPrompt; // 证书提示

    @Override
    protected int getLayoutId() {
        return R.layout.activity_trlive_certificate_detail;
    }

    @Override
    protected int getBarColor() {
        return R.color.color_FF9900;
    }

    @Override
    protected void initView() {
        mLiveInfo = getIntent().getParcelableExtra("live_info");
        // Without the live info there is nothing to load, so the screen closes before any view is
        // bound.
        if (mLiveInfo == null) {
            finish();
            return;
        }

        findViewById(R.id.back_btn).setOnClickListener(this);

        mTipsTextView = findViewById(R.id.tips_textview);
        mDescTextView = findViewById(R.id.desc_textview);
        mHintBtn = findViewById(R.id.hint_btn);
        mHintBtn.setOnClickListener(this);
        mNameEditText = findViewById(R.id.name_edittext);
        mPhoneEditText = findViewById(R.id.phone_edittext);
        // The receive button gets no listener here. onRefreshView attaches one only for an
        // eligible certificate.
        mReceiveBtn = findViewById(R.id.receive_btn);
    }

    @Override
    protected void initData() {
        mPresenter = new TRLivePresenter(this);

        mPresenter.loadTRLiveCertInfo(mLiveInfo.getId());
    }

    @Override
    public void onSuccess(TRLiveViewBean t, List<TRLiveViewBean> list, Object... params) {
        // The request tag is params[0]. Missing params give a null tag, which matches no branch.
        String tag = (params != null && params.length > 0) ? TextTools.toString(params[0]) : null;
        if ("TR_LIVE_CERT_INFO".equals(tag)) {
            TRLiveCertInfo liveCertInfo = t != null ? t.getTRLiveCertInfo() : null;
            onRefreshView(liveCertInfo);
        }
    }

    @Override
    public void onFailure(HttpErrorItem errorItem, Object... params) {
        String tag = (params != null && params.length > 0) ? TextTools.toString(params[0]) : null;
        if ("TR_LIVE_CERT_INFO".equals(tag)) {
            // The server's error text is stored so the hint dialog can explain it later. When that
            // text is empty, the toast falls back to a generic message.
            mCertPrompt = errorItem != null ? errorItem.getMsg() : null;
            showToast(!TextUtils.isEmpty(mCertPrompt) ? mCertPrompt : "服务器数据异常, 请稍后重试");
        }
    }

    /**
     * 刷新UI
     * @param liveCertInfo
     */
    private void onRefreshView(TRLiveCertInfo liveCertInfo) {
        mLiveCertInfo = liveCertInfo;
        // Only a non-empty prompt replaces mCertPrompt, so an earlier error message survives a
        // blank prompt.
        if (mLiveCertInfo != null && !TextUtils.isEmpty(mLiveCertInfo.getCertPrompt())) {
            mCertPrompt = mLiveCertInfo.getCertPrompt();
        }
        // A missing liveId is treated as a failed load. The toast shows and every field below
        // stays untouched.
        if (mLiveCertInfo == null || TextUtils.isEmpty(mLiveCertInfo.getLiveId())) {
            showToast("获取证书信息失败, 请重试");
            return;
        }
        // Any value other than "1", including null, counts as not eligible.
        boolean isCreditCert = "1".equals(liveCertInfo.isCreditCert());
        // 设置提示和学习时长
        if (mTipsTextView != null) {
            mTipsTextView.setText(isCreditCert ? "恭喜您已完成本场直播学习" : "遗憾，您未完成本场直播学习");
            mTipsTextView.setVisibility(View.VISIBLE);
        }
        if (mDescTextView != null) {
            // For example, a lesson duration of 2 and 90 minutes render as "完成2个学时，累计学习90分钟".
            mDescTextView.setText(isCreditCert ? String.format("完成%d个学时，累计学习%s分钟", mLiveCertInfo.getLeaDuration(), mLiveCertInfo.getCumDurationMinute()) : "暂不能领取证书");
            mDescTextView.setVisibility(View.VISIBLE);
        }
        if (mNameEditText != null) {
            mNameEditText.setText(mLiveCertInfo.getStudentName());
            // Only eligible users get the field enabled here. Nothing in this code disables it for
            // anyone else.
            if (isCreditCert) {
                mNameEditText.setEnabled(true);
                try {
                    // This moves the cursor to the end of the prefilled name, with toString
                    // covering a null name. Any error is swallowed so the phone and button setup
                    // still runs.
                    mNameEditText.setSelection(TextTools.toString(mLiveCertInfo.getStudentName()).length());
                } catch (Throwable throwable) {

                }
            }
        }
        if (mPhoneEditText != null) {
            mPhoneEditText.setText(mLiveCertInfo.getTelNum());
            if (isCreditCert) {
                mPhoneEditText.setEnabled(true);
            }
        }

        // This is the only place the click listener is attached, so the receive_btn branch runs
        // only for eligible certificates.
        if (isCreditCert && mReceiveBtn != null) {
            mReceiveBtn.setEnabled(true);
            mReceiveBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.hint_btn:
                // The dialog falls back to a fixed "conditions not met" text when no prompt or
                // error message has been stored.
                AlertDialog.showDialog(this, "学分证书说明", TextUtils.isEmpty(mCertPrompt) ? "未满足领取证书条件" : mCertPrompt, "知道了", () -> {
                    return true;
                });
                break;
            case R.id.receive_btn:
                if (mLiveCertInfo == null) return;
                String studentName = mNameEditText != null ? TextTools.toString(mNameEditText.getText()) : "";
                if (TextUtils.isEmpty(studentName)) {
                    showToast("姓名不能为空");
                    return;
                }
                String telNum = mPhoneEditText != null ? TextTools.toString(mPhoneEditText.getText()) : "";
                if (TextUtils.isEmpty(telNum)) {
                    showToast("手机号码不能为空");
                    return;
                }
                // The format check runs after both empty checks, so each case shows its own toast.
                if (!Utils.isMobileNO(telNum)) {
                    showToast("请输入有效电话");
                    return;
                }
                // The edited values go into the loaded bean, which travels to the preview together
                // with the live title. This screen then finishes, so backing out of the preview
                // does not return here.
                mLiveCertInfo.setStudentName(studentName);
                mLiveCertInfo.setTelNum(telNum);
                startActivity(TRLiveCertPreviewActivity.newIntent(this, mLiveCertInfo, mLiveInfo.getTitle()));
                finish();
                break;
        }
    }

}
