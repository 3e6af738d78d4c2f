/*
 * Dialog that edits a piece of text in a given colour. show stores both values in the fragment
 * arguments, and onCreateView builds an EditText and a done label from them. The done click hands
 * the edited text and the unchanged colour to the listener. The listener is set with
 * setOnTextEditorListener after show returns. It is held only in a field, not in the arguments.
 */
package me.nereo.multi_image_selector;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

/**
 * 批改图片时输入文字的对话框：点“完成”后把文字和颜色交给 TextEditor
 */
public class TextEditorDialogFragment extends DialogFragment {

    public static final String TAG = TextEditorDialogFragment.class.getSimpleName();
    private static final String EXTRA_INPUT_TEXT = "extra_input_text";
    private static final String EXTRA_COLOR_CODE = "extra_color_code";

    private TextEditor mTextEditor;

    public interface TextEditor {
        void onDone(String inputText, int colorCode);
    }

    /**
     * Arguments are used instead of constructor fields so the text and colour survive re-creation
     * by the fragment manager.
     */
    public static TextEditorDialogFragment show(@NonNull AppCompatActivity appCompatActivity, @NonNull String inputText, int colorCode) {
        Bundle args = new Bundle();
        args.putString(EXTRA_INPUT_TEXT, inputText);
        args.putInt(EXTRA_COLOR_CODE, colorCode);
        TextEditorDialogFragment fragment = new TextEditorDialogFragment();
        fragment.setArguments(args);
        // The show transaction is committed asynchronously, so the returned fragment may not have
        // its view yet, but its listener can be set right away.
        fragment.show(appCompatActivity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public void setOnTextEditorListener(TextEditor textEditor) {
        mTextEditor = textEditor;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The colour is read once and captured by the click listener, so the same value is passed
        // back in onDone.
        final int colorCode = getArguments().getInt(EXTRA_COLOR_CODE);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText editText = new EditText(getContext());
        editText.setText(getArguments().getString(EXTRA_INPUT_TEXT));
        editText.setTextColor(colorCode);
        TextView doneView = new TextView(getContext());
        doneView.setText("完成");
        doneView.setGravity(Gravity.END);
        layout.addView(editText);
        layout.addView(doneView);
        doneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before reading the text; the captured EditText reference keeps its
                // content readable afterwards.
                dismiss();
                String inputText = editText.getText().toString();
                // Empty text is dropped, so the listener is never called with an empty string, and
                // nothing is called when no listener was set.
                if (!TextUtils.isEmpty(inputText) && mTextEditor != null) {
                    mTextEditor.onDone(inputText, colorCode);
                }
            }
        });
        return layout;
    }
}
