/*
 * Modal dialog that lets the user pick a province, city and county and saves that choice to the
 * server. On first visibility it fetches the whole region list through UserInfoPresenter and keeps
 * it in addressInfoBeanList. Tapping the area row hands that list to SchoolSelectRegionDialog,
 * whose callbacks store each chosen code in a field and show its name. Submit joins the three
 * codes and uploads them, and only when that succeeds does it report the joined string to the
 * caller's OnBtnListener and dismiss.
 */
package com.evrovo.yyb.dubbing;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.userinfo.ProviceInfoBean;
import com.evrovo.yyb.clazz.teacher.userinfo.UserInfoPresenter;

import java.util.ArrayList;
import java.util.List;

public class SelectAreasDialog extends BaseDialogFragment<UserInfoPresenter> {


    /**
     * Caller's callback for the saved area string; it may be null, so the success handler checks
     * it before use.
     */
    private OnBtnListener onBtnListener;

    /**
     * The listener is assigned before the dialog is shown, so it is already in place when any of
     * the dialog's handlers run.
     */
    public static SelectAreasDialog showDialog(Activity activity, OnBtnListener onBtnListener) {
        SelectAreasDialog bookDialog = new SelectAreasDialog();
        bookDialog.onBtnListener = onBtnListener;
        bookDialog.showDialog(activity,bookDialog);
        bookDialog.setUserVisibleHint(true);
        return bookDialog;
    }

    /**
     * Region list from queryAllRegions; it stays null until that request succeeds.
     */
    private List<ProviceInfoBean> addressInfoBeanList;
    private String defaultProvinceCode;
    private String defaultCityCode;
    private String defaultCountyCode;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.select_areas_dialog;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        // Created here because both onFirstUserVisible and the submit handler call through
        // mPresenter.
        mPresenter = new UserInfoPresenter(this);
        // Back presses and outside taps do not close the dialog; the only dismiss call in this
        // class follows a successful upload.
        this.setCancelable(false);


        getLinearLayout(R.id.ll_select_area).setOnClickListener(view -> {

            SchoolSelectRegionDialog.showDialog(mActivity, (ArrayList<ProviceInfoBean>) addressInfoBeanList, new SchoolSelectRegionDialog.OnRegionListener() {
                @Override
                public void setProvince(String code, String name) {
                    defaultProvinceCode = code;

                    getTextView(R.id.tv_province).setText(name);
                }

                @Override
                public void setCity(String code, String name) {
                    defaultCityCode = code;

                    getTextView(R.id.tv_city).setText(name);
                }

                @Override
                public void setCounty(String code, String name) {
                    defaultCountyCode = code;

                    getTextView(R.id.tv_area).setText(name);
                }
            });

        });

        getTextView(R.id.tv_submit).setOnClickListener(view -> {
            // A null or empty province code means nothing has been picked yet, so submit stops
            // here with a toast.
            if (TextUtils.isEmpty(defaultProvinceCode)) {
                showToast("请先选择地区信息！");
                return;
            }

            // Codes are joined in province, city, county order with underscores, e.g. 11, 1101 and
            // 110101 give 11_1101_110101; the same string is uploaded and passed to the listener.
            String area = defaultProvinceCode + "_" + defaultCityCode + "_" + defaultCountyCode;
            mPresenter.upuserarea(area, new BaseHttpViewListener<Boolean>() {
                @Override
                public void setSuccess(Boolean aBoolean, List<Boolean> list, int serviceid, Object... objects) {
                    if (onBtnListener != null) {
                        onBtnListener.onResult(area);
                    }
                    showToast("选择地区成功！");
                    dismiss();
                }

                @Override
                public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                    showToast(httpErrorItem.getMsg());
                }
            });
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {
        mPresenter.queryAllRegions(new BaseHttpViewListener<ProviceInfoBean>() {
            @Override
            public void setSuccess(ProviceInfoBean providceInfo, List<ProviceInfoBean> list, int serviceid, Object... objects) {
                // Only the list argument is kept, and it replaces any earlier list.
                addressInfoBeanList = list;
            }

            @Override
            public void setError(HttpErrorItem httpErrorItem, Object... objects) {
                showToast(httpErrorItem.getMsg());
            }
        });
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    public interface OnBtnListener {
        void onResult(String area);
    }

}
