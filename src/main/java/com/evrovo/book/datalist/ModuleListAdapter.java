/*
 * Drives a RecyclerView list of ModuleListItem rows: getItemViewType reads each item's own view
 * type, getItemLayoutId turns that type into a layout, and bindData fills only the task rows (type
 * 1) and the expandable group rows (type 0), setting nothing for the other types. A selection
 * mode, switched by setDecorate, shows a checkbox on rows that do not need buying. The adapter
 * keeps a single choice in the shared map and selePosition. Taps on a task row's action button go
 * to the OnBaseRecyclerViewChildClick callback with the row position and the currentPosition
 * passed to the constructor.
 */
package com.evrovo.book.datalist;

import android.content.Context;
import android.text.TextUtils;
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
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <pre>
 *     desc   : 模块列表适配器
 * </pre>
 */

public class ModuleListAdapter extends MRecyclerAdapter<ModuleListItem> {

    /**
     * Base unit of 5 dp converted by Utils.dip2px; task rows use multiples of it as padding (2x on
     * all sides, 4x on the left for collapsing rows).
     */
    private int paddingLeft;
    /**
     * 3 dp converted by Utils.dip2px, used as the top and bottom margin of non-collapsing task
     * rows.
     */
    private int margin;
    /**
     * Fallback icon for rows whose getModuleIconRes() is 0; 0 here means no fallback, and task
     * rows then hide the icon view.
     */
    private final int mSubImageRes;
    /**
     * Passed unchanged as the second argument of childClick, next to the tapped row's position.
     */
    private int currentPosition;
    /**
     * True while selection mode is on; bindData then shows checkboxes instead of the action
     * button, sub text or arrow on rows that do not need buying.
     */
    private boolean isDecorate = false;

    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    /**
     * True only around the setChecked calls in bindData, so a checkbox listener fired there skips
     * notifyDataSetChanged; RecyclerView does not allow that call while it is laying out rows.
     */
    private boolean onBind = false;
    /**
     * Position of the single selected row, or -1 when none is selected. Checkbox taps, setDecorate
     * and setSelePosition change it; binding does not.
     */
    private int selePosition = -1;// 记录当前选择的item
    /**
     * Checked positions; each check clears it first, so it holds at most one entry, and bindData
     * reads it to restore each checkbox.
     */
    private Map<Integer, Boolean> map = new HashMap<>();

    public ModuleListAdapter(Context context, List<ModuleListItem> data,int subRes,int currentPosition,OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, data);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        this.paddingLeft = Utils.dip2px(mContext, 5);
        this.margin = Utils.dip2px(mContext, 3);
        this.mSubImageRes = subRes;
        this.currentPosition = currentPosition;
        ContextCompat.getColor(mContext, R.color.textPrimary);
        ContextCompat.getColor(mContext, R.color.green5);
    }

    /**
     * 设置是否为选择状态，该状态下显示选择框，并清空已选项
     */
    public void setDecorate(boolean decorate) {
        // Turning selection mode on or off drops the checked entries in the map and clears
        // selePosition.
        isDecorate = decorate;
        map.clear();
        selePosition = -1;
        onBind = false;
        // Rebinds every row so checkboxes appear or disappear and all show unchecked.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list the base adapter's type is used, because List.get would throw there.
        if (mData.size() > 0) {
            return mData.get(position).getItemViewType();
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Types -1, -3, -4 and -2 pick layouts that bindData does not fill; any type not listed
        // falls back to the same horizontal line layout as -2.
        switch (viewType) {
            case -1:
                return R.layout.list_segment_item;
            case 0:
                return R.layout.module_list_item;
            case -3:
                return R.layout.list_round_top_item;
            case -4:
                return R.layout.list_round_bottom_item;
            case 1:
                return R.layout.item_module_download;
            case -2:
                return R.layout.list_horizontal_line_item;
            default:
                return R.layout.list_horizontal_line_item;
        }
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final ModuleListItem item) {
        // Looked up once and used as the fallback icon holder in both filled row types.
        ImageView imageView = holder.getImageView(R.id.iv_icon);
        switch (getItemViewType(position)) {
            case 1:// 任务条目
                holder.getView(R.id.top_line).setVisibility(item.isShowTopLine() ? View.VISIBLE : View.GONE);
                // The left image shows only when the item has its own icon, and the fallback icon
                // view is then hidden. Module id "72" gets a 15 by 20 icon and every other module
                // 10 by 10, in the units FitUtils.setWidthAndHeight takes.
                holder.getView(R.id.task_left_image).setVisibility(item.getModuleIconRes() == 0 ? View.GONE : View.VISIBLE);
                if (item.getModuleIconRes() != 0) {
                    imageView.setVisibility(View.GONE);
                    if ("72".equals(item.getModuleId())) {
                        FitUtils.setWidthAndHeight(holder.getImageView(R.id.task_left_image), 15.0, 20.0);
                    } else {
                        FitUtils.setWidthAndHeight(holder.getImageView(R.id.task_left_image), 10.0, 10.0);
                    }
                    holder.getImageView(R.id.task_left_image).setImageResource(item.getModuleIconRes());
                } else {
                    if (mSubImageRes != 0) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(mSubImageRes);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }

                // No right image means no action button; otherwise its image is loaded and a tap
                // reports (position, currentPosition), with the position captured at bind time.
                if (item.getRightImage() == 0) {
                    holder.getView(R.id.task_action_btn).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.task_action_btn).setVisibility(View.VISIBLE);
                    ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.task_action_btn), item.getRightImage());
                    holder.getView(R.id.task_action_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onBaseRecyclerViewChildClick != null) {
                                onBaseRecyclerViewChildClick.childClick(position, currentPosition);
                            }
                        }
                    });
                }
                // Title, message, background and padding are set for every task row. A downloading
                // row then shows the progress bar and the percent text, for example 42 shows "42%".
                {
                    // Collapsing rows sit flush on white with 4x left padding; others use a boxed
                    // background, 2x padding and a margin above and below. With paddingLeft at 10
                    // px, for example, the left padding is 40 px versus 20 px.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getLinearLayout(R.id.simple_list).getLayoutParams();
                    if (item.isCollapsing()) {
                        holder.getView(R.id.simple_list).setBackgroundResource(R.color.white);
                        holder.getView(R.id.simple_list).setPadding(paddingLeft * 4, paddingLeft * 2, paddingLeft * 2, paddingLeft * 2);
                        layoutParams.setMargins(0, 0, 0, 0);
                    } else {
                        holder.getView(R.id.simple_list).setBackgroundResource(R.drawable.box_x2_white);
                        holder.getView(R.id.simple_list).setPadding(paddingLeft * 2, paddingLeft * 2, paddingLeft * 2, paddingLeft * 2);
                        layoutParams.setMargins(0, margin, 0, margin);
                    }
                    if ("72".equals(item.getModuleId())) {
                        holder.getTextView(R.id.task_name_tv).setTextSize(18);
                    } else {
                        holder.getTextView(R.id.task_name_tv).setTextSize(15);
                    }
                    holder.getTextView(R.id.task_name_tv).setText(item.getTitle());
                    holder.getTextView(R.id.task_status_tv).setText(item.getSub());
                    // Hidden first because the holder may be recycled from a downloading row; the
                    // block below turns it back on only when needed.
                    holder.getView(R.id.task_pb).setVisibility(View.GONE);
                    // An empty or null message hides the message line.
                    holder.getView(R.id.message_tv).setVisibility(TextUtils.isEmpty(item.getMsg())?View.GONE:View.VISIBLE);
                    holder.getTextView(R.id.message_tv).setText(item.getMsg());
                }
                if (item.isDownloading()) {
                    holder.getView(R.id.task_pb).setVisibility(View.VISIBLE);
                    ((ProgressBar) holder.getView(R.id.task_pb)).setProgress(item.getProgress());
                    // Replaces the sub text set above with the percentage.
                    holder.getTextView(R.id.task_status_tv).setText(item.getProgress() + "%");
                }

                final CheckBox check = holder.getCheckBox(R.id.checkbox);
                // In selection mode, rows that need buying keep the action button and get no
                // checkbox, so they cannot be picked; the others hide the button and show the
                // checkbox.
                if (isDecorate) {
                    if (item.isNeedBuy()) {
                        holder.getView(R.id.task_action_btn).setVisibility(View.VISIBLE);
                        check.setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.task_action_btn).setVisibility(View.GONE);
                        check.setVisibility(View.VISIBLE);
                    }
                    // Set before setChecked below, so a change fired during binding reaches the
                    // listener for this row's position and not one left over from a recycled
                    // holder.
                    check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            if (isChecked) {
                                //点击的需要选中的item
                                // 将map清空，再添加进去，这样做的好处：保存的map中始终只有一个元素，在给map赋值的时候也简单
                                // 因为我要做的就是单选，所以在这里我将map清空
                                map.clear();
                                map.put(position, isChecked);
                                // 只有在点击了CheckBox的时候，才会给selection赋值，
                                // 这里不会因为onBindViewHolder方法的执行而发生改变selection的值
                                selePosition = position;
                            } else {
                                // Unchecking removes only this row; selePosition is reset only
                                // when it pointed here.
                                map.remove(position);
                                if (selePosition == position) {
                                    selePosition = -1;
                                }
                            }
                            // check状态发生改变的时候，必须调用该方法，去刷新界面，使当前点击的Item的check状态为选中，其他Item的状态为未选中
                            if (!onBind) {
                                // Rebinding every row lets bindData uncheck the box of the
                                // previously chosen row.
                                notifyDataSetChanged();
                            }
                        }
                    });
                    // onBind stays true only across the two setChecked calls; a listener call
                    // fired there still updates map and selePosition but does not refresh the
                    // list.
                    onBind = true;
                    // 根据map中的元素来确定当前的条目是否被选中，如果被选中，就改变check的状态
                    if (map != null && map.containsKey(position)) {
                        // 将CheckBox的选中状况记录下来
                        check.setChecked(true);
                    } else {
                        check.setChecked(false);
                    }
                    onBind = false;
                } else {
                    // Outside selection mode the action button follows getRightImage() as above.
                    holder.getView(R.id.task_action_btn).setVisibility(item.getRightImage() == 0 ? View.GONE : View.VISIBLE);
                    // Leaving selection mode hides the checkbox that a recycled holder may still
                    // show.
                    holder.getCheckBox(R.id.checkbox).setVisibility(View.GONE);
                }
                break;
            case 0:// 可展开的分组条目
                // Group rows: the left image follows the item's icon. With no icon, the fallback
                // is shown when set, but unlike task rows the icon view is not hidden when
                // mSubImageRes is 0.
                holder.getView(R.id.list_left_image).setVisibility(item.getModuleIconRes() == 0 ? View.GONE : View.VISIBLE);
                if (item.getModuleIconRes() != 0) {
                    holder.getImageView(R.id.task_left_image).setImageResource(item.getModuleIconRes());
                    imageView.setVisibility(View.GONE);
                } else {
                    if (mSubImageRes != 0) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageResource(mSubImageRes);
                    }
                }
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.list_left_image), item.getModuleIconRes());
                holder.getView(R.id.list_right_image).setVisibility(View.VISIBLE);
                ImageLoaderUtil.getBitmapNoPlaceHolder(mContext, holder.getImageView(R.id.list_right_image), R.drawable.icon_down_arrow);
                // Rotated 180 degrees while the group is expanded, so the same down arrow points
                // up.
                holder.getImageView(R.id.list_right_image).setRotation(item.isExpanded() ? 180 : 0);
                holder.getTextView(R.id.list_content).setText(item.getTitle());
                holder.getTextView(R.id.list_sub).setText(item.getSub());

                final CheckBox check2 = holder.getCheckBox(R.id.checkbox);
                // In selection mode, rows that need buying keep the sub text and arrow and get no
                // checkbox; the others trade both for the checkbox. The listener below repeats the
                // task-row logic over the same map, so one selection spans both row types.
                if (isDecorate) {
                    if (item.isNeedBuy()) {
                        holder.getView(R.id.list_sub).setVisibility(View.VISIBLE);
                        holder.getView(R.id.list_right_image).setVisibility(View.VISIBLE);
                        check2.setVisibility(View.GONE);
                    } else {
                        holder.getView(R.id.list_sub).setVisibility(View.GONE);
                        holder.getView(R.id.list_right_image).setVisibility(View.GONE);
                        check2.setVisibility(View.VISIBLE);
                    }
                    check2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                            if (isChecked) {
                                //点击的需要选中的item
                                // 将map清空，再添加进去，这样做的好处：保存的map中始终只有一个元素，在给map赋值的时候也简单
                                // 因为我要做的就是单选，所以在这里我将map清空
                                map.clear();
                                map.put(position, isChecked);
                                // 只有在点击了CheckBox的时候，才会给selection赋值，
                                // 这里不会因为onBindViewHolder方法的执行而发生改变selection的值
                                selePosition = position;
                            } else {
                                map.remove(position);
                                if (selePosition == position) {
                                    selePosition = -1;
                                }
                            }
                            // check状态发生改变的时候，必须调用该方法，去刷新界面，使当前点击的Item的check状态为选中，其他Item的状态为未选中
                            if (!onBind) {
                                notifyDataSetChanged();
                            }
                        }
                    });
                    onBind = true;
                    // 根据map中的元素来确定当前的条目是否被选中，如果被选中，就改变check的状态
                    if (map != null && map.containsKey(position)) {
                        // 将CheckBox的选中状况记录下来
                        check2.setChecked(true);
                    } else {
                        check2.setChecked(false);
                    }
                    onBind = false;
                } else {
                    // Restores the sub text and arrow that the branch above may have hidden on a
                    // recycled holder.
                    holder.getView(R.id.list_sub).setVisibility(View.VISIBLE);
                    holder.getView(R.id.list_right_image).setVisibility(View.VISIBLE);
                    holder.getCheckBox(R.id.checkbox).setVisibility(View.GONE);
                }

                break;
        }
    }

    public boolean isDecorate() {
        return isDecorate;
    }

    public int getSelePosition() {
        // -1 when nothing is selected.
        return selePosition;
    }

    /**
     * Only sets the field; the map, and so the checkboxes shown, stay unchanged and nothing is
     * redrawn.
     */
    public void setSelePosition(int selePosition) {
        this.selePosition = selePosition;
    }
}
