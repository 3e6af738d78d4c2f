/*
 * Binds each class entry to a row that shows its class name and grade name. The add button is
 * visible only on rows whose grade name is empty. A tap on it passes the row's entry and position
 * to the listener set through setOnBtnClickListener, and does nothing if no listener is set. The
 * listener is read when the tap happens, so it can be set after the rows are bound.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.ClazzListNewBean;

import java.util.List;

public class CompleteGradeInfoAdapter extends MRecyclerAdapter<ClazzListNewBean> {

    private OnBtnClickListener mOnBtnCilckListener;

    public CompleteGradeInfoAdapter(Context context, List<ClazzListNewBean> datas) {
        super(context, datas);
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final ClazzListNewBean clazzListNewBean) {
        holder.getTextView(R.id.list_content).setText(clazzListNewBean.getClazzName());
        View addButton = holder.getButton(R.id.btn_add);

        // An empty grade also clears the sub text, so a reused row does not keep the grade of an
        // earlier entry.
        if (TextUtils.isEmpty(clazzListNewBean.getGradeName())) {
            addButton.setVisibility(View.VISIBLE);
            holder.getTextView(R.id.list_sub).setText("");
        } else {
            addButton.setVisibility(View.GONE);
            holder.getTextView(R.id.list_sub).setText(clazzListNewBean.getGradeName());
        }

        // The click handler is attached on every row, even where the button is hidden, and it
        // captures the position given to this bind call.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnBtnCilckListener != null) {
                    mOnBtnCilckListener.onBtnClick(clazzListNewBean, position);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int i) {
        return R.layout.item_compelte_grade_info;
    }

    public void setOnBtnClickListener(OnBtnClickListener onCilckListener) {
        mOnBtnCilckListener = onCilckListener;
    }

    public interface OnBtnClickListener {
        void onBtnClick(ClazzListNewBean clazzListNewBean, int position);
    }
}
