/*
 * Lays out one word's dictionary entry as a single scrolling list. The first rows show each part
 * entry: the part name, and its meanings joined with semicolons. One blank separator row follows
 * them. The last rows show one word-form string each, split at "-" into a label and a value. The
 * row count is both list sizes plus one for the separator. For example, 2 parts and 3 forms give 6
 * rows: positions 0–1 are parts, 2 is blank and 3–5 map to form indexes 0–2.
 */
package com.evrovo.yyb.main.find.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.yyb.R;
import com.evrovo.yyb.main.find.model.bean.JinShanTranslationBean;

import java.util.List;

public class WordFormAdapter extends RecyclerView.Adapter<WordFormAdapter.WordFromHolder> {

    private List<String> mForm;
    private List<JinShanTranslationBean.SymbolsBean.PartsBean> mTranslation;
    private Context mContext;

    public WordFormAdapter(List<String> form, List<JinShanTranslationBean.SymbolsBean.PartsBean> translation, Context context) {
        mForm = form;
        mTranslation = translation;
        mContext = context;
    }

    @Override
    public WordFromHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing a null parent means the layout's root params from XML are not resolved against
        // the RecyclerView.
        View view = View.inflate(mContext, R.layout.item_translation_jinshan, null);
        return new WordFromHolder(view);
    }

    @Override
    public void onBindViewHolder(WordFromHolder holder, int pos) {
        if (pos < mTranslation.size()) {
            holder.mTVName.setText(mTranslation.get(pos).part);
            List<String> mean = mTranslation.get(pos).means;
            StringBuilder builder = new StringBuilder();
            // Puts ";  " after every meaning except the last, so ["a","b","c"] becomes "a;  b;  c"
            // and an empty list gives "".
            for (int i = 0; i < mean.size(); i++) {
                if (i == mean.size() - 1) {
                    builder.append(mean.get(i));
                } else {
                    builder.append(mean.get(i) + ";  ");
                }
            }
            holder.mTVContent.setText(builder.toString());
        } else if (pos >= mTranslation.size() && pos < mTranslation.size()+1) {
            holder.mTVContent.setText("");
            holder.mTVName.setText("");
        } else {
            // Shifts the position past the parts and the separator; with 2 parts, position 3 reads
            // form index 0.
            int postion = pos - (mTranslation.size() + 1);
            String form[] = mForm.get(postion).split("-");
            // Only a string with exactly one dash is shown, so "past-went" becomes "past:" and
            // "went"; a string with no dash or several dashes gives an empty row.
            if (form.length == 2) {
                holder.mTVName.setText(form[0] + ":");
                holder.mTVContent.setText(form[1]);
            } else {
                holder.mTVName.setText("");
                holder.mTVContent.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero, but the separator is always counted, so the count is never
        // below 1.
        int form = mForm == null ? 0 : mForm.size();
        int translation = mTranslation == null ? 0 : mTranslation.size();
        return form + translation + 1;
    }

    static class WordFromHolder extends RecyclerView.ViewHolder {

        TextView mTVName;
        TextView mTVContent;

        public WordFromHolder(View itemView) {
            super(itemView);
            mTVName = itemView.findViewById(R.id.tv_name);
            mTVContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
