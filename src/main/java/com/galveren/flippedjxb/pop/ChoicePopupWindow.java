/*
 * Shows a drop-down list of choices next to an anchor view and reports the tapped index through
 * PopOnItemClickListener. The constructor inflates the layout and binds the caller's list of maps
 * through the inner adapter. It sizes the window to the layout's measured width and, once the list
 * is laid out, marks the preselected row and hides the last divider. showPopupWindow toggles: it
 * shows the window at offsets picked by a location code, or dismisses it if it is already showing.
 * Each map needs a "name" entry and a "header" entry that is either -1 or an Integer drawable
 * resource id.
 */
package com.galveren.flippedjxb.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galveren.flippedjxb.sdk.R;
import com.galveren.flippedjxb.utils.FlippedjxbUtils;

import java.util.ArrayList;
import java.util.Map;

/**
 * 选择弹窗，显示的集合数据通过构造方法传入
 */
public class ChoicePopupWindow extends PopupWindow {


    public static final int LOCAL_CENTER_BOTTOM = 0x00000011;

    /**
     * Kept so that rows can be inflated, dp offsets converted and colors read after construction.
     */
    private Context context;
    private ListView choiceListView;
    private int width;

    // 监听
    private PopOnItemClickListener pop;

    // 展示的数据集合
    private ArrayList<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
    private ChoicePopupWindowAdapter adapter;

    public void setPopOnItemClickListener(PopOnItemClickListener pop) {
        this.pop = pop;
    }

    public ChoicePopupWindow(final Context context,
                             ArrayList<Map<String, Object>> listItem, final int position) {

        View layout = View.inflate(context, R.layout.ienglish_popup_choice,
                null);
        choiceListView = ((ListView) layout.findViewById(R.id.pop_choice_list));


        // The caller's list object itself is stored and read by the adapter; a null list gives
        // zero rows.
        this.listItem = listItem;


        setContentView(layout);
        this.context = context;
        //窗口背景颜色透明
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        // A fully transparent background drawable is set, so only the inflated layout itself is
        // visible.
        setBackgroundDrawable(colorDrawable);

        adapter = new ChoicePopupWindowAdapter();
        choiceListView.setAdapter(adapter);

        // 设置宽高
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The layout is measured with no size limits, so the window width is whatever the layout
        // asks for, and that width stays fixed.
        this.width = layout.getMeasuredWidth();

        setWidth(width);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        update();


        choiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The popup closes first, then the listener set through setPopOnItemClickListener
                // gets the tapped row index.
                dismiss();
                pop.onClick(position);
            }
        });


        //将选中的item置为选中状态
        choiceListView.post(new Runnable() {
            @Override
            public void run() {

                // This runs after layout through post, when the rows exist as child views.
                // getChildCount counts only rows currently laid out, so a position past them is
                // left unmarked, and the child index is used as the list position. Row 0 gets the
                // top shaped background, the last laid-out row gets the bottom one, any middle row
                // gets a flat color, and the marked row's text turns white.
                if (position > -1 && position < choiceListView.getChildCount()) {
                    if (position == 0) {
                        choiceListView.getChildAt(position).findViewById(R.id.adapter_popup_ll).setBackgroundResource(R.drawable.ienglish_speech_popu_top_bg);
                    } else if (position == choiceListView.getChildCount()-1) {
                        choiceListView.getChildAt(position).findViewById(R.id.adapter_popup_ll).setBackgroundResource(R.drawable.ienglish_speech_popu_bottom_bg);
                    } else {
                        choiceListView.getChildAt(position).findViewById(R.id.adapter_popup_ll).setBackgroundColor(Color.parseColor("#6644A6FF"));
                    }
                    ((TextView) choiceListView.getChildAt(position).findViewById(R.id.adapter_popup_choice_name)).setTextColor(context.getResources().getColor(R.color.ienglish_white));
                }


                //将最后一个的分割线隐藏
                if (choiceListView.getChildCount() > 0) {
                    choiceListView.getChildAt(choiceListView.getChildCount()-1).findViewById(R.id.adapter_popup_choice_driver).setVisibility(View.GONE);
                }
            }
        });
    }


    /**
     * @param v        popMenu弹出的锚点View
     * @param location 显示方式
     */
    public void showPopupWindow(View v, int location) {

        if (!isShowing()) {
            // 分支会向下贯穿，窗口显示后再次调用showAsDropDown不生效
            switch (location) {
                // Offsets are dp values converted to pixels that shift the window left of the
                // anchor and below it. Codes 0, 1 and 2 run on to the break; code 3 shows only
                // through the call after the switch, with a 24 dp left shift; code 4 uses 14 dp
                // left and 8 dp up and returns; any other code shows nothing.
                case 0:
                    showAsDropDown(v, -FlippedjxbUtils.dip2px(context, 32.0F), FlippedjxbUtils.dip2px(context, 10.0F));
                case 1:
                    showAsDropDown(v, -FlippedjxbUtils.dip2px(context, 32.0F), FlippedjxbUtils.dip2px(context, 10.0F));
                case 2:
                    showAsDropDown(v, -FlippedjxbUtils.dip2px(context, 16.0F), FlippedjxbUtils.dip2px(context, 10.0F));
                    break;
                case 3:
                    break;
                case 4:
                    showAsDropDown(v, -FlippedjxbUtils.dip2px(context, 14.0F), -FlippedjxbUtils.dip2px(context, 8.0F));
                    return;
                default:
                    return;
            }
            // Reached after the break, so only by codes 0 to 3.
            showAsDropDown(v, -FlippedjxbUtils.dip2px(context, 24.0F), FlippedjxbUtils.dip2px(context, 10.0F));
        } else {
            // 再次点击过后 将菜单关闭
            dismiss();
        }
    }

    class ChoicePopupWindowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list yields zero rows instead of failing.
            return listItem == null ? 0 : listItem.size();

        }

        @Override
        public Object getItem(int position) {
            return listItem.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new row is inflated only when no convertView is offered, and
            // its views are cached in a ViewHolder tag to skip later lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(context,
                        R.layout.adapter_ienglish_popup_choice, null);
                holder.img = (ImageView) convertView
                        .findViewById(R.id.adapter_popup_choice_header);
                holder.textView = (TextView) convertView
                        .findViewById(R.id.adapter_popup_choice_name);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // 'header' is compared through toString, so both the text "-1" and the Integer -1 hide
            // the icon; any other value must be an Integer resource id for the cast below.
            if (listItem.get(position).get("header").toString()
                    .equals("-1")) {
                holder.img.setVisibility(View.GONE);
            } else {
                holder.img.setVisibility(View.VISIBLE);
                holder.img.setBackgroundResource((Integer) listItem.get(
                        position).get("header"));
            }

            holder.textView.setText(listItem.get(position).get("name")
                    .toString());

            return convertView;
        }

        class ViewHolder {
            ImageView img;
            TextView textView;
        }
    }

    /********************************************************** 对外接口 */
    public interface PopOnItemClickListener {
        /**
         * Receives the adapter index of the tapped row.
         */
        void onClick(int position);
    }

}
