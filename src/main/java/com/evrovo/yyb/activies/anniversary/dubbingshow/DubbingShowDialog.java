/*
 * Shows a dialog for one banner item. The item travels through the fragment arguments, and its
 * title and optional header image fill the layout. Each of the two buttons reports to a listener
 * and then closes the dialog. Create the dialog through show, because that is the only place the
 * listener is set; it is not stored in the arguments, so a dialog built any other way has a null
 * listener and reports nothing.
 */
package com.evrovo.yyb.activies.anniversary.dubbingshow;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;

import com.evrovo.yyb.R;
import com.evrovo.yyb.framework.base.BaseDialogFragment;
import com.evrovo.yyb.framework.utils.AppUtils;
import com.evrovo.yyb.framework.utils.image.ImageLoader;
import com.evrovo.yyb.main.find.model.bean.BannerItem;

public class DubbingShowDialog extends BaseDialogFragment {

    /**
     * Both callbacks fire just before the dialog dismisses itself; onDeleteClicked receives the
     * checkbox state at the moment of the tap.
     */
    public interface OnDubbingActionListener {
        void onJoinClicked(BannerItem item);
        void onDeleteClicked(boolean dontRemind);
    }

    private OnDubbingActionListener listener;
    private CheckBox checkBox;
    BannerItem item;

    /**
     * Stores the item as a parcelable argument under the key that initView reads back, while the
     * listener is assigned straight onto the instance.
     */
    public static void show(Activity activity, BannerItem item, OnDubbingActionListener listener){
        DubbingShowDialog dubbingShowDialog = new DubbingShowDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("item",item);
        dubbingShowDialog.setArguments(bundle);
        dubbingShowDialog.listener = listener;
        dubbingShowDialog.showDialog(activity,dubbingShowDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dubbing_show;
    }

    @Override
    protected void initView(View view) {
        getDialog().getWindow().setBackgroundDrawableResource(R.color.colorTranslucent);
        // initView depends on the arguments that show puts in place; without the "item" key, item
        // is null and the next line fails.
        item = getArguments().getParcelable("item");
        findTextView(R.id.title_tv).setText(item.getTitle());


        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // The header takes 90% of the screen width, and its height comes from
        // AppUtils.getScaledHeight with 488 and 427 as the ratio inputs; a 1080-pixel-wide screen
        // gives a width of 972.
        int width = (int) (dm.widthPixels * 0.9);
        int height = AppUtils.getScaledHeight(width, 488.0, 427.0);
        // 设置宽度和高度
        findImageView(R.id.header_tv).getLayoutParams().width = width;
        findImageView(R.id.header_tv).getLayoutParams().height = height;
        // The image loads only when the item has a share page; otherwise the header keeps its size
        // but stays empty.
        if(!TextUtils.isEmpty(item.getSharePage())) {
            ImageLoader.loadImage(context, findImageView(R.id.header_tv), item.getSharePage());
        }

        findButton(R.id.btn_join).setOnClickListener(this);
        findImageView(R.id.iv_delete).setOnClickListener(this);
        checkBox = (CheckBox) findView(R.id.checkbox);
    }

    @Override
    protected void setupListeners() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        // Each branch calls the listener before dismissing, so the listener sees the checkbox and
        // item while the dialog is still showing.
        if (v.getId() == R.id.iv_delete){
            if (listener != null) {
                listener.onDeleteClicked(checkBox.isChecked());
            }
            dismissDialog();
        } else if (v.getId() == R.id.btn_join) {
            if (listener != null) {
                listener.onJoinClicked(item);
            }
            dismissDialog();
        }
    }

    @Override
    protected void bindViews() {

    }

    @Override
    protected void releaseResources() {

    }
}
