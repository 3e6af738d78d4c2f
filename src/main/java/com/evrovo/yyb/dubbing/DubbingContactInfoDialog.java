/*
 * Collects a user's contact details for entering a competition and sends them to one of two
 * endpoints. The two showDialog variants differ only in their arguments: a picture book item or a
 * grade id. The region button opens RegionDialog, whose callbacks fill the six region fields and
 * refresh the label. submit checks the required fields, uses the "listItem" argument to choose the
 * request, and on success closes itself and tells the host activity, found by its type, to go on
 * to the next screen.
 */
package com.evrovo.yyb.dubbing;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.yyb.R;
import com.evrovo.yyb.contest.writingcontest.WritingContestUserLiseActivity;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.framework.server.HttpUtil;

import org.json.JSONObject;

import retrofit2.Call;

/**
 * Contact details for entering a competition: name, phone, region, address, guide teacher and
 * school. With a "listItem" argument they are sent for that picture book dubbing and the host
 * DubbingdActivity then opens the user's dubbing; otherwise for the activity of "gradeId", and a
 * host WritingContestUserLiseActivity then opens the writing submit.
 */
public class DubbingContactInfoDialog extends BaseDialogFragment {

    /**
     * Region codes and names start empty. An empty provinceCode means no region has been picked
     * yet, and submit then refuses to send.
     */
    private String provinceCode = "", provinceName = "", cityCode = "", cityName = "", countyCode = "", countyName = "";

    public static void showDialog(Activity activity, KanTuPeiYinListItem listItem, int type) {
        DubbingContactInfoDialog dialog = new DubbingContactInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("listItem", listItem);
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
    }

    public static void showDialog(Activity activity, String gradeId, int type) {
        DubbingContactInfoDialog dialog = new DubbingContactInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putString("gradeId", gradeId);
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        dialog.showDialog(activity, dialog);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.dialog_dubbing_contact_info;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        $(R.id.tv_region).setOnClickListener(this);
        $(R.id.btn_cancel).setOnClickListener(this);
        $(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_region) {
            // The current codes are passed in so the picker can start from the earlier choice.
            // Each callback sets one level and redraws the label at once, so the label can show a
            // province before a city is chosen.
            RegionDialog.showDialog(getActivity(), provinceCode, cityCode, countyCode, new RegionDialog.OnRegionListener() {
                @Override
                public void setProvince(String code, String name) {
                    provinceCode = code;
                    provinceName = name;
                    showRegion();
                }

                @Override
                public void setCity(String code, String name) {
                    cityCode = code;
                    cityName = name;
                    showRegion();
                }

                @Override
                public void setCounty(String code, String name) {
                    countyCode = code;
                    countyName = name;
                    showRegion();
                }
            });
        } else if (id == R.id.btn_cancel) {
            closeDialog();
        } else if (id == R.id.btn_submit) {
            submit();
        }
    }

    private void showRegion() {
        // The names are joined with no separator, and an unset level adds nothing; with only a
        // province chosen, just its name appears.
        getTextView(R.id.tv_region).setText(provinceName + cityName + countyName);
    }

    /**
     * The value is trimmed, so a field holding only spaces counts as empty in the check below.
     */
    private String text(int id) {
        return ((EditText) $(id)).getText().toString().trim();
    }

    private void submit() {
        String name = text(R.id.et_name);
        String phone = text(R.id.et_phone);
        String address = text(R.id.et_address);
        String teacher = text(R.id.et_teacher);
        String school = text(R.id.et_school);
        // The teacher field, the city and the county are optional; every other field must be
        // filled in, or the dialog stays open with a toast.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(provinceCode)
                || TextUtils.isEmpty(address) || TextUtils.isEmpty(school)) {
            showToast("请填写完整的报名信息");
            return;
        }
        // Whether the listItem argument is present decides which endpoint is used. The grade-id
        // variant never stores one, so it always takes the activity branch.
        final KanTuPeiYinListItem listItem = getArguments().getParcelable("listItem");
        Call<JSONObject> call;
        if (listItem != null) {
            call = HttpUtil.createReq().addDubbingUserContactInfo(GloableParams.getCurrUserId(), name, phone,
                    provinceCode, provinceName, cityCode, cityName, countyCode, countyName, address, teacher, school, listItem.getId());
        } else {
            call = HttpUtil.createReq().addActivityNotifyUser(GloableParams.getCurrUserId(), name, phone,
                    provinceCode, provinceName, cityCode, cityName, countyCode, countyName, address, teacher, school, getArguments().getString("gradeId"));
        }
        call.enqueue(new HttpCallback<JSONObject>() {
            @Override
            public void onMySuccess(BaseCallModelItem<JSONObject> data) {
                // The host is saved before closeDialog so that the checks below still have it to
                // work with.
                Activity activity = getActivity();
                closeDialog();
                // Only these two host types get a follow-up; any other host just sees the dialog
                // close.
                if (activity instanceof DubbingdActivity) {
                    ((DubbingdActivity) activity).openMyDubbing();
                } else if (activity instanceof WritingContestUserLiseActivity) {
                    ((WritingContestUserLiseActivity) activity).openMyWritingSubmit();
                }
            }

            @Override
            public void onMyError(String error) {
                // On any error the dialog stays open with what was typed, so the user can send
                // again.
                showToast(error);
            }

            @Override
            public void onMyFailure(BaseCallModelItem<JSONObject> item) {
                showToast(item.msg);
            }
        });
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }
}
