package com.evrovo.yyb.clazz.teacher.weight;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.spinner.SpinnerItem;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom dialog for picking how many days later the deadline falls, from same day up to six days
 * after. It reads the last choice from the stored value bzzy_set_endtime and shows it in tv_time.
 * Tapping ll_time toggles a dropdown of seven SpinnerItems. Picking one updates only the local
 * selection. Confirm writes that selection back to storage, then calls the static callback and
 * dismisses. Cancel or close leaves the stored value untouched.
 */
public class HomeworkTimeDialog extends BaseDialogFragment {

    /**
     * This field is static and shared by every instance. showDialog replaces it, and
     * detoryViewAndThing clears it.
     */
    private static HomeworkDatePickerCallBack mHomeworkDatePickerCallBack;

    public interface HomeworkDatePickerCallBack {

        void btnSureClick();

    }

    /**
     * The arguments bundle is empty. The callback is stored before the fragment is shown, so it is
     * already set by the time any button can be pressed.
     */
    public static HomeworkTimeDialog showDialog(Activity mActivity, HomeworkDatePickerCallBack homeworkDatePickerCallBack) {
        HomeworkTimeDialog fragment = new HomeworkTimeDialog();

        Bundle data = new Bundle();
        fragment.setArguments(data);

        mHomeworkDatePickerCallBack = homeworkDatePickerCallBack;

        fragment.showDialog(mActivity, fragment);

        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.homework_set_time_dialog;
    }

    @Override
    public boolean isCancelable() {
        return true;
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }

    /**
     * Builds a title-less dialog in the BottomDialog style, anchored to the bottom at full width.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.homework_date_picker_dialog);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        return dialog;
    }

    @Override
    public void setDialogWidth() {

    }

    @Override
    public int getDialogAnim() {
        return R.style.dialogUpDownAnim;
    }

    private MRecyclerView mRecyclerView;
    private LinearLayout menuBox;
    private List<SpinnerItem> menuItemList;
    private HomeworkTimeAdapter mMenuAdapter;
    private TextView tvTime;
    /**
     * Holds the selected id as a string from "0" to "6". It is seeded from storage in
     * initViewsAndEvents and written back only by the confirm button.
     */
    private String currentTimeId = "0";
    @Override
    protected void initViewsAndEvents(View view) {

        getImageView(R.id.close_btn).setOnClickListener(this);
        getButton(R.id.pick_cancel_btn).setOnClickListener(this);
        getButton(R.id.pick_sure_btn).setOnClickListener(this);
        getLinearLayout(R.id.ll_time).setOnClickListener(this);

        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        menuBox = getLinearLayout(R.id.menu_box);
        tvTime = getTextView(R.id.tv_time);

        // The default is "2" when nothing is stored. A comma-separated value uses its first part,
        // so "3,x" gives 3. A parse failure is caught and leaves endTime at 1, which is labelled
        // as one day later.
        String bzzy_set_endtime = Utils.getValue(mActivity,"bzzy_set_endtime","2");
        int endTime = 1;
        try {
            if (bzzy_set_endtime.contains(",")) {
                endTime = Integer.parseInt(bzzy_set_endtime.split(",")[0]);
            } else {
                endTime = Integer.parseInt(bzzy_set_endtime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String timeName = "";
        // A number outside 0 to 6 leaves the label empty, but currentTimeId still takes that
        // number.
        switch (endTime) {
            case 0:
                timeName = "当天";
                break;
            case 1:
                timeName = "1天后";
                break;
            case 2:
                timeName = "2天后";
                break;
            case 3:
                timeName = "3天后";
                break;
            case 4:
                timeName = "4天后";
                break;
            case 5:
                timeName = "5天后";
                break;
            case 6:
                timeName = "6天后";
                break;
        }
        tvTime.setText(timeName);
        currentTimeId = endTime + "";
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
            case R.id.pick_cancel_btn:
                dismiss();
                break;

            case R.id.ll_time:
                // Each tap toggles the menu. The seven items are built once and reused, but a new
                // adapter is attached and the fall-down animation replays on every tap.
                menuBox.setVisibility(menuBox.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                if (menuItemList == null) {
                    menuItemList = new ArrayList<>();
                    menuItemList.add(new SpinnerItem().setId("0").setTitle("当天"));
                    menuItemList.add(new SpinnerItem().setId("1").setTitle("1天后"));
                    menuItemList.add(new SpinnerItem().setId("2").setTitle("2天后"));
                    menuItemList.add(new SpinnerItem().setId("3").setTitle("3天后"));
                    menuItemList.add(new SpinnerItem().setId("4").setTitle("4天后"));
                    menuItemList.add(new SpinnerItem().setId("5").setTitle("5天后"));
                    menuItemList.add(new SpinnerItem().setId("6").setTitle("6天后"));

                }
                mMenuAdapter = new HomeworkTimeAdapter(mActivity, menuItemList);
                mMenuAdapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {

                        // A tap only changes the local selection and label and closes the menu.
                        // Nothing is saved until confirm.
                        currentTimeId = mMenuAdapter.getItem(position).getId();
                        tvTime.setText(mMenuAdapter.getItem(position).getTitle());
                        menuBox.setVisibility(View.GONE);
                    }
                });
                mRecyclerView.setAdapter(mMenuAdapter);
                Utils.runLayoutAnimation(mRecyclerView, R.anim.layout_animation_fall_down);
                break;

            // Saving happens only when a callback is set. The value is stored before btnSureClick,
            // so the callback can already read the new value.
            case R.id.pick_sure_btn:
                if (null != mHomeworkDatePickerCallBack) {
                    Utils.putValue(mActivity,"bzzy_set_endtime",currentTimeId);
                    mHomeworkDatePickerCallBack.btnSureClick();
                    dismiss();
                }
                break;
        }
    }

    @Override
    protected void detoryViewAndThing() {
        // Clears the shared static callback so it does not keep a reference to its caller after
        // teardown.
        mHomeworkDatePickerCallBack = null;
    }
}
