/*
 * Binds each comment entry to a row with a title, a text field capped at 400 characters and a
 * count such as "12/400". Rows are recycled, so a field's text watcher lives in the field's own
 * tag under the et_comment id: each bind removes the old watcher, sets the text while none is
 * attached, then attaches a fresh one. Nothing here writes edits back to the bean.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.UseCommentBean;

import java.util.List;

public class UseCommentAdapter extends MRecyclerAdapter<UseCommentBean> {

    public UseCommentAdapter(Context context, List<UseCommentBean> datas, OnBaseRecyclerViewChildClick listener) {
        super(context, datas);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.use_comment_item;
    }

    @Override
    public void bindData(final RecyclerViewHolder holder, int position, final UseCommentBean item) {
        holder.getTextView(R.id.tv_title).setText(item.getTitle());
        final EditText etCommont = holder.getEditText(R.id.et_comment);
        // A freshly inflated field has no tag, so nothing is removed. Without this step each
        // rebind would stack one more watcher on the same field, and all of them would run on
        // every keystroke.
        TextWatcher oldWatcher = (TextWatcher) etCommont.getTag(R.id.et_comment);
        if (oldWatcher != null) {
            etCommont.removeTextChangedListener(oldWatcher);
        }
        // Saved content starts read-only, and the change icon unlocks it. With empty or null
        // content, the change icon is hidden and the field starts empty and editable.
        if(!TextUtils.isEmpty(item.getContent())){
            // The loop counts one per char, so the count equals the content's length; content
            // "Good job" shows "8/400".
            int count = 0;
            for (int i = 0; i < item.getContent().length(); i++) {
                count++;
            }
            holder.getTextView(R.id.tv_count).setText(count+"/400");
            etCommont.setEnabled(false);
            holder.getImageView(R.id.iv_change).setVisibility(View.VISIBLE);
            // A recycled icon gets a new listener on each bind, replacing the previous one, so a
            // tap unlocks this row's field.
            holder.getImageView(R.id.iv_change).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    etCommont.setEnabled(true);
                    etCommont.setFocusable(true);
                    etCommont.setFocusableInTouchMode(true);
                    etCommont.requestFocus();
                    InputMethodManager imm = (InputMethodManager)etCommont.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etCommont, 0);
                    etCommont.setSelection(etCommont.getText().toString().trim().length());
                }
            });
            // No watcher is attached yet, so this setText neither truncates nor touches the
            // counter set above.
            etCommont.setText(item.getContent());
        }else{
            holder.getImageView(R.id.iv_change).setVisibility(View.GONE);
            etCommont.setText("");
            etCommont.setEnabled(true);
            holder.getTextView(R.id.tv_count).setText("0/400");
        }
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str = etCommont.getText().toString();
                Editable editable = etCommont.getText();
                String newStr=str;
                // Cutting to 401 chars first bounds the loop, and num passes 400 only when the
                // text holds at least 401. If pasting makes 450 chars, newStr is cut to 401, num
                // reaches 401 at i = 400, the field is set to the first 400 chars and the counter
                // shows "400/400".
                if(str.length()>401)
                    newStr=str.substring(0,401);
                // Read before setText because replacing the text moves the cursor; a cursor at 450
                // is then clamped to 400.
                int selEndIndex = Selection.getSelectionEnd(editable);
                int num = 0;
                // Truncate input beyond 400 characters, keeping the cursor within bounds
                for (int i = 0; i < newStr.length(); i++) {
                    num++;
                    if(num>400){
                        newStr = newStr.substring(0, i);
                        num = i;
                        // This watcher is still attached, so setText calls it again; the nested
                        // call finds 400 chars, cuts nothing and writes "400/400".
                        etCommont.setText(newStr);
                        editable = etCommont.getText();
                        int newLen = editable.length();
                        if(selEndIndex > newLen)
                        {
                            selEndIndex = editable.length();
                        }
                        Selection.setSelection(editable, selEndIndex);
                        break;
                    }
                }
                holder.getTextView(R.id.tv_count).setText(num+"/400");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        etCommont.addTextChangedListener(watcher);
        // Stored so the next bind of this recycled field can find and remove it.
        etCommont.setTag(R.id.et_comment, watcher);
    }
}
