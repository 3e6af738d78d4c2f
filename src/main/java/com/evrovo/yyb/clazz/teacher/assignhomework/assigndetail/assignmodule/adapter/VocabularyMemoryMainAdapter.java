/*
 * Binds one row per VocabularyMemoryMainInfo group. Each row shows the classification name, a
 * flexbox of word chips marked by their selected flag, an edit button and a nested
 * VocabularyMemoryQuestionAdapter. Events pass up through three levels:
 * VocabularyMemoryTypeAdapter to VocabularyMemoryQuestionAdapter to this adapter to
 * OnMainChildClickListener. At each level the event gains the enclosing row position, so the final
 * callback receives a group index, a question index and a type index. The module id fixed at
 * construction only changes the edit button's label.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.VocabularyMemoryMainInfo;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

/**
 * VocabularyMemoryMainAdapter  词汇记忆主适配器
 */
public class VocabularyMemoryMainAdapter extends MRecyclerAdapter<VocabularyMemoryMainInfo> {
    //主适配器接口
    private OnMainChildClickListener onMainChildClickListener;
    //模块id
    private String mModuleId;

    /**
     * The module id is stored for the whole lifetime of the adapter and read on each bind.
     */
    public VocabularyMemoryMainAdapter(Context context, String mModuleId, List<VocabularyMemoryMainInfo> list, OnMainChildClickListener onMainChildClickListener) {
        super(context, list);
        this.mModuleId = mModuleId;
        this.onMainChildClickListener = onMainChildClickListener;

    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_vocabulary_memory;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final VocabularyMemoryMainInfo item) {
        holder.setText(R.id.tv_name, item.getMemoryBean().getClassifyName());
        FlexboxLayout flexboxLayout = (FlexboxLayout) holder.getView(R.id.flexboxlayout);
        //当有数据的时候做清空操作
        if (flexboxLayout.getChildCount() > 0) {
            flexboxLayout.removeAllViews();
        }
        //绑定文字
        for (int i = 0; i < item.getMemoryBean().getData().size(); i++) {
            // One chip is inflated per word. setSelected passes the word's selected flag to the
            // chip, so its look can follow selection.
            View textView = createViewById(R.layout.vocabulary_memory_text);
            TextView textView1 = (TextView) textView.findViewById(R.id.tv_content);
            textView1.setText(item.getMemoryBean().getData().get(i).getWordName());
            textView1.setSelected(item.getMemoryBean().getData().get(i).isSelected());
            // Explicit wrap-content params are supplied because createViewById inflates without a
            // parent, so the chip's layout root params are not applied.
            flexboxLayout.addView(textView, new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT));
        }
        //编辑选词
        TextView tvSelect = holder.getTextView(R.id.tv_select);
        // Module id "3333" gets the sentence-editing label, and every other id, including null,
        // gets the word-editing label.
        tvSelect.setText("3333".equals(mModuleId) ? "编辑选句" : "编辑选词");
        tvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMainChildClickListener != null) {
                    // Reports only the group position. Choosing which words to edit is left to the
                    // listener.
                    onMainChildClickListener.onMainWordSelect(position);
                }
            }
        });
        //题型列表
        RecyclerView mRecyclerView = holder.getMRecyclerView(R.id.recyclerview);
        // A new linear manager and a new adapter are attached on every bind over this group's show
        // list.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));

        //显示数据
        VocabularyMemoryQuestionAdapter adapter = new VocabularyMemoryQuestionAdapter(mContext, item.getShowList(), new VocabularyMemoryQuestionAdapter.OnQuestionChildClickListener() {
            @Override
            public void onChildClick(int questionIndex, int typeIndex, boolean isSelect) {
                if (onMainChildClickListener != null) {
                    // The question adapter supplies (question, type, isSelect), and this row's
                    // position is added in front as the group index.
                    onMainChildClickListener.onMainChildSelectClick(position, questionIndex, typeIndex, isSelect);
                }
            }

            @Override
            public void onChildSelectQuestionClick(int questionIndex, int typeIndex) {
                if (onMainChildClickListener != null) {
                    onMainChildClickListener.onMainQuestionSelectClick(position, questionIndex, typeIndex);

                }

            }
        });
        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Created lazily on first use and then reused for every chip inflation.
     */
    LayoutInflater mFactory;

    protected View createViewById(int resId) {
        if (mFactory == null) {
            mFactory = LayoutInflater.from(mContext);
        }
        // A null parent means the view is not attached here. The caller must add it to a
        // container.
        View view = mFactory.inflate(resId, null);
        return view;
    }

    /**
     * Each callback's first argument is the position of the vocabulary group row.
     */
    public interface OnMainChildClickListener {
        //选择词切换
        void onMainWordSelect(int index);

        //子级点击
        void onMainChildSelectClick(int groupIndex, int questionIndex, int typeIndex, boolean isSelect);

        //子级点击选择试题
        void onMainQuestionSelectClick(int groupIndex, int questionIndex, int typeIndex);

    }
}
