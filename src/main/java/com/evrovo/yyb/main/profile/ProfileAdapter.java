/*
 * Renders the profile screen as one mixed list of ProfileCategoryItem rows. Each item carries its
 * own view type: getItemViewType returns it and getItemLayoutId maps it to a layout. bindData then
 * fills the views for the types that show data. Taps on the header toolbox and the bind-phone row
 * are not handled here. They are forwarded to OnMainListListener.childItemClick with the row
 * position and a fixed child index, so whoever supplies the listener decides what each tap does.
 */
package com.evrovo.yyb.main.profile;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.model.Listener.OnMainListListener;

import java.util.List;

public class ProfileAdapter extends MRecyclerAdapter<ProfileCategoryItem> {
    /**
     * May be null; every click handler checks it before forwarding.
     */
    private OnMainListListener onMainListListener;
    public ProfileAdapter(Context context, List<ProfileCategoryItem> data, OnMainListListener onMainListListener) {
        super(context, data);
        this.onMainListListener = onMainListListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, so whoever builds the list picks each row's layout;
        // with no data, the base class decides.
        if (mData.size() > 0)
            return mData.get(position).getItemViewType();
        else return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Negative types pick decorative layouts: rounded top and bottom caps, a segment and a
        // divider line. Types with no case here, including 4, fall to profile_item.
        switch (viewType){
            case -4:
                return R.layout.list_round_top_item;
            case -3:
                return R.layout.list_round_bottom_item;
            case -1:
                return R.layout.list_segment_item;
            case -2:
                return R.layout.profile_line;
            case 2:
                return R.layout.profile_header;
            case 5:
                return R.layout.profile_bind_phone_item;
            case 6:
                return R.layout.mine_module_item;
            case 7:
                return R.layout.mine_image_ad_item;
            default:
                return R.layout.profile_item;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ProfileCategoryItem item) {
        // Reads the type through getItemViewType, so binding follows the same item field as layout
        // choice. Types -1 to -4 and any type without a case below bind nothing.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 2:
                // Header sizes and margins are passed to FitUtils as plain numbers, which it
                // applies to the views.
                FitUtils.setHeight(holder.getView(R.id.rl_user),126);
                FitUtils.setWidthAndHeight(holder.getView(R.id.tool_box),345,100);
                FitUtils.setMargin(holder.getView(R.id.tool_box),15,-15,15,15);
                FitUtils.setWidthAndHeight(holder.getView(R.id.favorite_iv),34,34);
                FitUtils.setWidthAndHeight(holder.getView(R.id.fdownload_iv),34,34);
                FitUtils.setWidthAndHeight(holder.getView(R.id.history_iv),34,34);

                holder.getTextView(R.id.login_name_tv).setText("账号："+item.getUser().getLoginName());
                holder.getTextView(R.id.nick_name_tv).setText("姓名："+item.getUser().getName());
                // User types 1 and 3 get the student badge, and 2 and 4 the teacher badge; any
                // other type sets no badge image.
                switch (item.getUser().getType()){
                    case 1:
                        ImageLoaderUtil.getBitmap(mContext,holder.getImageView(R.id.user_type),R.drawable.usertype_student2);
                        break;
                    case 2:
                        ImageLoaderUtil.getBitmap(mContext,holder.getImageView(R.id.user_type),R.drawable.usertype_teacher);
                        break;
                    case 3:
                        ImageLoaderUtil.getBitmap(mContext,holder.getImageView(R.id.user_type),R.drawable.usertype_student2);
                        break;
                    case 4:
                        ImageLoaderUtil.getBitmap(mContext,holder.getImageView(R.id.user_type),R.drawable.usertype_teacher);
                        break;
                }
                holder.getTextView(R.id.user_point).setText("积分："+item.getPoint());
                ImageLoaderUtil.getUserBitmap(mContext,holder.getImageView(R.id.photo),item.getUser().getPhoto());
                // The three toolbox entries report child indexes 0, 1 and 2, each with the
                // position the header had when it was bound.
                holder.getView(R.id.ll_favorite).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onMainListListener != null) onMainListListener.childItemClick(position, 0);
                    }
                });
                holder.getView(R.id.ll_download).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onMainListListener != null) onMainListListener.childItemClick(position, 1);
                    }
                });
                holder.getView(R.id.ll_history).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onMainListListener != null) onMainListListener.childItemClick(position, 2);
                    }
                });
                break;
            case 4:
                // Menu rows take their icon from ProfileMenuItem.getImage, the same value case 7
                // passes to setImageResource.
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.profile_left_iv), item.getProfileMenuItem().getImage());
                holder.getTextView(R.id.profile_tv).setText(item.getProfileMenuItem().getText());
                String sub;
                TextView tvSub = holder.getTextView(R.id.profile_sub_tv);
                // A non-empty usableMoney replaces the menu item's own subtitle. The chosen text
                // is rendered as HTML, and the view is hidden when the text is empty or null.
                if (!TextUtils.isEmpty(item.getUsableMoney())) {
                    sub = item.getUsableMoney();
                } else {
                    sub = item.getProfileMenuItem().getSub();
                }
                TextViewUtils.setTextFromHtml(tvSub,sub);
                ViewUtils.setVisibility(tvSub,TextUtils.isEmpty(sub)?View.GONE:View.VISIBLE);
                // A bgColor of 0 gives a white background. Any other value is used as a resource
                // id, not as a raw colour value.
                if (item.getBgColor() == 0) {
                    holder.getView(R.id.profile_ll).setBackgroundResource(R.color.white);
                } else {
                    holder.getView(R.id.profile_ll).setBackgroundResource(item.getBgColor());
                }
                break;
            case 5:
                // The bind-phone row reports child index 3 for its left icon and 4 for its button.
                holder.getImageView(R.id.profile_left_iv).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onMainListListener != null) onMainListListener.childItemClick(position, 3);
                    }
                });
                holder.getTextView(R.id.btn_bind_phone).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onMainListListener != null) onMainListListener.childItemClick(position, 4);
                    }
                });
                break;
            case 6:// 模块布局
                ImageLoaderUtil.getBitmap(mContext, holder.getImageView(R.id.module_Img), item.getProfileMenuItem().getImage());
                holder.getTextView(R.id.module_Name).setText(item.getProfileMenuItem().getText());
                break;
            case 7:// 图片
                 // The ad row sets the menu image directly as a drawable resource instead of going
                 // through ImageLoaderUtil.
                 holder.getImageView(R.id.iv_ad).setImageResource(item.getProfileMenuItem().getImage());
                break;

        }
    }
}
