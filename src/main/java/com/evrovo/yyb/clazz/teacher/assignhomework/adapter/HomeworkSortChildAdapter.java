/*
 * Binds one child entry of a homework item to a row with a title, a module name, a subtitle, a
 * repeat count and, for one module, picture-book flags. The title starts as the unit name followed
 * by the class-hour name, and the other text fields are reset first. Module id "2224" swaps roles,
 * putting the module name in the title and the unit name in the module-name field. For module "32"
 * the subtitle comes from the chapter page and a listen count is shown. For other modules it comes
 * from the resource name, split on "@#".
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TextViewUtils;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailChildBean;

import java.text.MessageFormat;
import java.util.List;

public class HomeworkSortChildAdapter extends MRecyclerAdapter<ZybDetailChildBean> {

    public HomeworkSortChildAdapter(Context context, List<ZybDetailChildBean> datas) {
        super(context, datas);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, int position, ZybDetailChildBean bean) {

        // Example: unit "U1" and class hour "H2" give "U1\n -H2". With both empty the result is
        // "", which hides the title below.
        String unitName = MessageFormat.format("{0}{1}", TextUtils.isEmpty(bean.getUnitName()) ? "" : bean.getUnitName() + "\n", TextUtils.isEmpty(bean.getClassHourName()) ? "" : " -" + bean.getClassHourName());

        TextView titleTv = holder.getTextView(R.id.title_tv);
        TextViewUtils.setText(titleTv, unitName);
        ViewUtils.setVisibility(titleTv, !TextUtils.isEmpty(unitName) ? View.VISIBLE : View.GONE);

        TextView subTv = holder.getTextView(R.id.sub_tv);
        // Sub text and count are cleared before the module checks, so a row reused from another
        // module starts empty.
        TextViewUtils.setText(subTv, "");

        TextView numTv = holder.getTextView(R.id.num_tv);
        TextViewUtils.setText(numTv, "");
        ViewUtils.setVisibility(numTv, View.GONE);

        TextView moduleNameTv = holder.getTextView(R.id.tv_module_name);

        if ("2224".equals(bean.getModuleId())){
            TextViewUtils.setText(titleTv, bean.getModuleName());
            ViewUtils.setVisibility(titleTv, !TextUtils.isEmpty(bean.getModuleName())? View.VISIBLE : View.GONE);

            TextViewUtils.setText(moduleNameTv, bean.getUnitName());
            ViewUtils.setVisibility(moduleNameTv, !TextUtils.isEmpty(bean.getUnitName())? View.VISIBLE : View.GONE);
        }else {
            TextViewUtils.setText(moduleNameTv, bean.getModuleName());
            ViewUtils.setVisibility(moduleNameTv, !TextUtils.isEmpty(bean.getModuleName())? View.VISIBLE : View.GONE);
        }

        if ("32".equals(bean.getModuleId())) {
            // An empty chapter page falls back to the resource name.
            TextViewUtils.setText(subTv, !TextUtils.isEmpty(bean.getChapterPage()) ? bean.getChapterPage() : bean.getResourceName());
            // A listen count of 3 shows "3遍"; zero or less clears and hides the count.
            TextViewUtils.setText(numTv, bean.getListenTimes() > 0 ? String.format("%d遍", bean.getListenTimes()) : "");
            ViewUtils.setVisibility(numTv, bean.getListenTimes() > 0 ? View.VISIBLE : View.GONE);
        } else {
            String acUnitNames = bean.getResourceName();
            //资源名以@#分隔时，取前两段分两行显示
            if (!TextUtils.isEmpty(acUnitNames) && acUnitNames.contains("@#")) {
                StringBuilder acUnitName = new StringBuilder();
                String arr[] = acUnitNames.split("@#");
                // A name that splits into one piece, such as "A@#", shows that piece alone.
                // Segments past the second are dropped.
                if (arr.length > 1) {
                    acUnitName.append(arr[0]).append("\n").append(arr[1]);
                } else if (arr.length == 1) {
                    acUnitName.append(arr[0]);
                }
                TextViewUtils.setText(subTv, TextTools.toString(acUnitName));
            } else {
                TextViewUtils.setText(subTv, acUnitNames);
            }
        }

        //对绘本配音进行特殊处理
        if ("521".equals(bean.getModuleId())){
            // The layout holding both flags shows when either flag is set, and each label shows
            // only for its own flag.
            View pictureBookLayout = holder.getView(R.id.picturebook_type_layout);
            ViewUtils.setVisibility(pictureBookLayout, (bean.isExercise() || bean.isDubbing()) ? View.VISIBLE : View.GONE);

            View pictureBookExerciseTv = holder.getView(R.id.picturebook_exercise_tv);
            ViewUtils.setVisibility(pictureBookExerciseTv, bean.isExercise() ? View.VISIBLE : View.GONE);

            View pictureBookDubbingTv = holder.getView(R.id.picturebook_dubbing_tv);
            ViewUtils.setVisibility(pictureBookDubbingTv, bean.isDubbing() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemLayoutId(int position) {
        return R.layout.homework_sort_child_item;
    }
}
