/*
 * Binds a module list whose rows use view type 0 for top-level entries and type 1 for clickable
 * child entries, while other view types only pick a segment, rounded-edge or divider layout. Each
 * bind fills icons and text from the item and compares it with the stored study position (module
 * id, book id, unit id) to decide whether the position marker shows. In decorate mode, rows that
 * do not need purchase get a checkbox, and `map` and `selePosition` hold one selection shared by
 * both row types. `setDecorate` clears that selection, and child-row action buttons report clicks
 * through the callback.
 */
package com.evrovo.book.newlistentext;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.evrovo.book.R;
import com.evrovo.book.datalist.model.bean.ModuleListItem;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.database.bean.BookModuleStudyPosition;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewListenListAdapter extends MRecyclerAdapter<ModuleListItem> {

    /**
     * Called by a child row's `task_action_btn` with the row position and `currentPosition`; null
     * means the clicks are ignored.
     */
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    /**
     * 5dp in pixels, used as the unit for child-row padding: ×2 gives 10dp and ×4 gives 20dp.
     */
    private int paddingLeft;
    /**
     * 3dp in pixels, the top and bottom margin of child rows that are not collapsing.
     */
    private int margin;

    /**
     * Fallback icon shown in `iv_icon` when an item has no module icon; 0 means no fallback.
     */
    private final int mSubImageRes;
    /**
     * Set once from the constructor's `checkPos` and passed unchanged as the second argument of
     * every `childClick`.
     */
    private int currentPosition;
    /**
     * Overwritten on each bind, so it only refers to the checkbox of the row bound most recently.
     */
    CheckBox mCheckBox;
    BookModuleStudyPosition myPosition;
    private String mModuleId;
    private String mBookId;
    private boolean isDecorate = false;
    private boolean onBind = false;
    /**
     * Adapter position of the checked row, or -1 when nothing is checked.
     */
    private int selePosition = -1;
    /**
     * Holds at most one entry, because checking a box clears the map before putting its position.
     */
    private Map<Integer, Boolean> map = new HashMap<Integer, Boolean>();



    public NewListenListAdapter(Context context, List<ModuleListItem> list,
                                BookModuleStudyPosition myPositio,
                                String moduleId,
                                String bookId,
                                int subImageRes,int checkPos,
                                OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, list);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        paddingLeft = Utils.dip2px(mContext, 5);
        margin = Utils.dip2px(mContext, 3);
        mSubImageRes = subImageRes;
        currentPosition = checkPos;

        ContextCompat. getColor(mContext, R.color.textPrimary);
        ContextCompat. getColor(mContext, R.color.green5);
        myPosition = myPositio;
        mModuleId = moduleId;
        mBookId = bookId;

    }

    /**
     * Changing the mode always drops the current selection and rebinds every row.
     */
    public void setDecorate(boolean isDecorate) {
        this.isDecorate = isDecorate;
        map.clear();
        selePosition = -1;
        onBind = false;
        notifyDataSetChanged();
    }


    /**
     * Rebinding every row moves the position marker to the rows that match the new study position.
     */
    public void setMyPosition(BookModuleStudyPosition position) {
        myPosition = position;
        notifyDataSetChanged();
    }


    @Override
    public int getItemViewType(int position) {
        // Each item carries its own view type; with no data the base class decides.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, ModuleListItem item) {
        ImageView subView = holder.getImageView(R.id.iv_icon);
        // Only types 0 and 1 bind content; the layouts for -1 to -4 are inflated but left as they
        // are.
        switch (getItemViewType(position)) {
            case 0:
                // A nonzero module icon shows the left image and hides the fallback icon;
                // otherwise the fallback shows when one was given.
                holder.getView(R.id.list_left_image).setVisibility(item.getModuleIconRes() == 0 ? View.GONE : View.VISIBLE);
                //第一级item左侧的图
                if (item.getModuleIconRes() != 0) {
                    holder.getImageView(R.id.task_left_image).setImageResource(item.getModuleIconRes());
                    subView.setVisibility(View.GONE);
                } else {
                    if (mSubImageRes != 0) {
                        //设置第二级图标
                        subView.setVisibility(View.VISIBLE);
                        subView.setImageResource(mSubImageRes);
                    }
                }

                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,
                        holder.getImageView(R.id.list_left_image),
                        item.getModuleIconRes());
                //设置item右侧的图
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,
                        holder.getImageView(R.id.list_right_image),
                        item.isNeedBuy() ? R.drawable.newlisten_clock : R.drawable.newlisten_icon_right);
                // Resetting to 0 for collapsed rows matters because recycled holders keep the
                // rotation of their last row.
                holder.getImageView(R.id.list_right_image).setRotation(item.isExpanded() ? -90 : 0);

                holder.getTextView(R.id.list_content).setText(item.getTitle());
                holder.getTextView(R.id.list_sub).setText(item.getSub());

                // The marker needs the adapter's module and book to match the stored position, and
                // `mModuleId` and `mBookId` must be non-null once a position is set. Module "20"
                // compares the module item's unit id with the stored unit id; other modules
                // compare the module item's id with it. For example, stored unit "7" marks the row
                // whose module item id is "7".
                if(myPosition != null){
                    if(mModuleId.equals(myPosition.getmModuleId())&& mBookId.equals(myPosition.getmBookId())){
                        if(mModuleId.equals("20")){
                            if(item.getModuleItem().getUnitId() != null && item.getModuleItem().getUnitId().equals(myPosition.getUnitId())){
                                holder.getView(R.id.list_position_image).setVisibility(View.VISIBLE);
                            }else{
                                holder.getView(R.id.list_position_image).setVisibility(View.GONE);
                            }
                        }else{
                            if(item.getModuleItem().getId() != null && myPosition.getUnitId() != null && myPosition.getUnitId().equals(item.getModuleItem().getId())){
                                holder.getView(R.id.list_position_image).setVisibility(View.VISIBLE);
                            }else{
                                holder.getView(R.id.list_position_image).setVisibility(View.GONE);
                            }
                        }
                    }else{
                        holder.getView(R.id.list_position_image).setVisibility(View.GONE);
                    }

                }else{
                    holder.getView(R.id.list_position_image).setVisibility(View.GONE);
                }

                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,
                        holder.getImageView(R.id.task_left_image),
                        item.getModuleIconRes());

                int listCheckbox = R.id.checkbox;
                mCheckBox = holder.getCheckBox(listCheckbox);
                // Rows that need purchase keep the right image and get no checkbox; all other rows
                // show the checkbox in place of the right image.
                if (isDecorate) {
                    //是否显示单选框，显示单选框时隐藏右侧的图
                    if (item.isNeedBuy()) {
                        mCheckBox.setVisibility(View.GONE);
                        holder.getImageView(R.id.list_right_image).setVisibility(View.VISIBLE);
                    } else {
                        mCheckBox.setVisibility(View.VISIBLE);
                        holder.getImageView(R.id.list_right_image).setVisibility(View.GONE);
                    }

                    // The listener captures the position from bind time. Checking a box replaces
                    // the whole selection, which makes it single-choice. The full refresh then
                    // unchecks every other visible row, unless the change came from the
                    // `setChecked` calls below.
                    mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            if (isChecked) {
                                //如果用户选中此条目，就设置一下map集合，key是用户点击条目的position，value是点击的状态
                                map.clear();
                                map.put(position, true);
                                selePosition = position;
                            } else {
                                map.remove(position);
                                selePosition = -1;
                            }
                            if (!onBind) {
                                notifyDataSetChanged();
                            }
                        }
                    });
                    //绑定期间置为true，避免setChecked触发刷新
                    onBind = true;
                    if (map != null && map.containsKey(position)) {
                        mCheckBox.setChecked(true);
                    } else {
                        mCheckBox.setChecked(false);
                    }
                    onBind = false;
                } else {
                    // The checkbox is hidden and the right image restored, because the holder may
                    // have been bound in decorate mode.
                    holder.getCheckBox(listCheckbox).setVisibility(View.GONE);
                    holder.getImageView(R.id.list_right_image).setVisibility(View.VISIBLE);
                }

                break;
            case 1:
                // Child rows show `task_left_image` only when the item has a module icon.
                holder.getView(R.id.task_left_image).setVisibility(item.getModuleIconRes() == 0 ? View.GONE : View.VISIBLE);
                //第二级item左侧图标
                if (item.getModuleIconRes() != 0) {
                    subView.setVisibility(View.GONE);
                    // Module "72" icons are sized 15 by 20 and all others 10 by 10, before the
                    // image is set.
                    if("72".equals(item.getModuleId())){
                        FitUtils.setWidthAndHeight(holder.getImageView(R.id.task_left_image),15.0,20.0);
                    }else{
                        FitUtils.setWidthAndHeight(holder.getImageView(R.id.task_left_image),10.0,10.0);
                    }
                    holder.getImageView(R.id.task_left_image).setImageResource(item.getModuleIconRes());
                } else {
                    if (mSubImageRes != 0) {
                        subView.setVisibility(View.VISIBLE);
                        subView.setImageResource(mSubImageRes);

                    } else {
                        subView.setVisibility(View.GONE);
                    }

                }

                if(myPosition != null){
                    if(mModuleId.equals(myPosition.getmModuleId()) && mBookId.equals(myPosition.getmBookId())){
                        // Child rows of module "20" never get the marker; for other modules it
                        // shows only when the module item's id equals the stored unit id.
                        if(!mModuleId.equals("20") && item.getModuleItem() != null && item.getModuleItem().getId() != null && item.getModuleItem().getId().equals(myPosition.getUnitId())){
                            holder.getView(R.id.list_position_image).setVisibility(View.VISIBLE);
                        }else{
                            holder.getView(R.id.list_position_image).setVisibility(View.GONE);
                        }
                    }else{
                        holder.getView(R.id.list_position_image).setVisibility(View.GONE);
                    }
                }else{
                    holder.getView(R.id.list_position_image).setVisibility(View.GONE);
                }

                holder.getView(R.id.top_line).setVisibility(item.isShowTopLine()?View.VISIBLE:View.GONE);

                //item右侧按钮
                if (item.getRightImage() == 0) {
                    holder.getView(R.id.task_action_btn).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.task_action_btn).setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext,
                            holder.getImageView(R.id.task_action_btn),
                            item.getRightImage());

                    //设置第二级item的监听
                    holder.getView(R.id.task_action_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onBaseRecyclerViewChildClick != null) {
                                onBaseRecyclerViewChildClick.childClick(position, currentPosition);
                            }
                        }
                    });


                }

                {

                    // The cast requires the parent of `simple_list` to be a LinearLayout; the
                    // margins are written into these params in place.
                    LinearLayout.LayoutParams rl = (LinearLayout.LayoutParams) holder.getLinearLayout(R.id.simple_list).getLayoutParams();

                    // A collapsing child gets a white background, no margin and a 20dp left inset.
                    // A normal child gets the boxed background, 10dp padding on every side and 3dp
                    // top and bottom margins.
                    if (item.isCollapsing()) {
                        //第二级item，白色背景、无外边距
                        holder.getView(R.id.simple_list).setBackgroundResource(R.color.white);
                        holder.getView(R.id.simple_list).setPadding(paddingLeft * 4, paddingLeft * 2, paddingLeft * 2, paddingLeft * 2);
                        rl.setMargins(0, 0, 0, 0);
                    } else {
                        //第二级item,正常状态
                        holder.getView(R.id.simple_list).setBackgroundResource(R.drawable.box_x2_white);
                        holder.getView(R.id.simple_list).setPadding(paddingLeft * 2, paddingLeft * 2, paddingLeft * 2, paddingLeft * 2);
                        rl.setMargins(0, margin, 0, margin);
                    }

                    holder.getTextView(R.id.task_name_tv).setText(item.getTitle());
                    holder.getTextView(R.id.task_status_tv).setText(item.getSub());
                    // The progress bar is hidden by default and shown again further down only for
                    // rows that are downloading.
                    holder.getView(R.id.task_pb).setVisibility(View.GONE);

                    //只有模块132显示右侧状态文字
                    holder.getTextView(R.id.task_status_tv).setVisibility("132".equals(item.getModuleId())?View.VISIBLE:View.GONE);

                    int checkbox = R.id.checkbox;
                    mCheckBox = holder.getCheckBox(checkbox);
                    // Same single-choice logic as in top-level rows, except that the right image
                    // is not toggled here.
                    if (isDecorate) {
                        //是否显示单选框
                        if (item.isNeedBuy()) {
                            mCheckBox.setVisibility(View.GONE);
                        } else {
                            mCheckBox.setVisibility(View.VISIBLE);
                        }


                        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    //如果用户选中此条目，就设置一下map集合，key是用户点击条目的position，value是点击的状态
                                    map.clear();
                                    map.put(position, true);
                                    selePosition = position;
                                } else {
                                    map.remove(position);
                                    selePosition = -1;
                                }
                                if (!onBind) {
                                    notifyDataSetChanged();
                                }
                            }
                        });
                        //绑定期间置为true，避免setChecked触发刷新
                        onBind = true;
                        //此处用map集合保存用户每次点击的条目
                        if (map != null && map.containsKey(position)) {
                            mCheckBox.setChecked(true);
                        } else {
                            mCheckBox.setChecked(false);
                        }
                        //当数据绑定完成，需要设置onBind为false
                        onBind = false;
                    } else {
                        holder.getCheckBox(checkbox).setVisibility(View.GONE);
                    }

                }
                //设置正在下载的样式
                if (item.isDownloading()) {
                    holder.getView(R.id.task_pb).setVisibility(View.VISIBLE);
                    ((ProgressBar) holder.getView(R.id.task_pb)).setProgress(item.getProgress());
                    holder.getTextView(R.id.task_status_tv).setText(item.getProgress() + "%");
                }
                break;

        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Any view type without a case falls back to the horizontal line layout.
        switch (viewType) {
            case -3:
                return R.layout.list_round_top_item;
            case -4:
                return R.layout.list_round_bottom_item;
            case -2:
                return R.layout.list_horizontal_line_item;
            case -1:
                return R.layout.list_segment_item;
            case 0:
                return R.layout.newlisten_item_list;
            case 1:
                return R.layout.newlisten_item_list_click;
            default:
                return R.layout.list_horizontal_line_item;
        }
    }


    public BookModuleStudyPosition getMyPosition() {
        return myPosition;
    }

    /**
     * Returns -1 when no row is checked.
     */
    public int getSelePosition() {
        return selePosition;
    }

    public boolean isDecorate() {
        return isDecorate;
    }

    /**
     * Only the field changes: `map`, the checkboxes and the displayed rows stay as they are, and
     * no refresh is triggered.
     */
    public void setSelePosition(int selePosition) {
        this.selePosition = selePosition;
    }
}
