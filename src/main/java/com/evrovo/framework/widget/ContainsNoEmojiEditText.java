/*
 * Watches every edit. beforeTextChanged saves the text and the insert position, and onTextChanged
 * checks the inserted run. If any char in that run lies outside the allowed ranges, a toast is
 * shown and the saved text is put back with the cursor at its end. The resetText flag turns both
 * checks off for one change, and onTextChanged clears it after that change.
 */
package com.evrovo.framework.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * EditText that refuses emoji: text pasted or typed with an emoji in it is taken back. Code that
 * sets the text itself can call setResetText(true) first so that change is let through.
 */
public class ContainsNoEmojiEditText extends AppCompatEditText {

    private int cursorPos;
    private String inputAfterText;
    private boolean resetText;

    public ContainsNoEmojiEditText(Context context) {
        super(context);
        initEditText();
    }

    public ContainsNoEmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initEditText();
    }

    public ContainsNoEmojiEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initEditText();
    }

    public void setResetText(boolean resetText) {
        this.resetText = resetText;
    }

    private void initEditText() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
                // While resetting, the saved text is kept, so the change caused by the restore
                // does not overwrite it.
                if (!resetText) {
                    cursorPos = start;
                    inputAfterText = s.toString();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!resetText) {
                    // An emoji takes at least two chars.
                    if (count >= 2 && cursorPos >= 0 && cursorPos + count <= s.length()) {
                        CharSequence input = s.subSequence(cursorPos, cursorPos + count);
                        if (containsEmoji(input.toString())) {
                            // Set before setText so the callbacks that setText fires skip the
                            // check; the nested onTextChanged then sets it back to false.
                            resetText = true;
                            Toast.makeText(getContext(), "不支持输入Emoji表情符号", Toast.LENGTH_SHORT).show();
                            setText(inputAfterText);
                            CharSequence text = getText();
                            if (text != null) {
                                setSelection(text.length());
                            }
                        }
                    }
                } else {
                    resetText = false;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private static boolean containsEmoji(String source) {
        for (int i = 0; i < source.length(); i++) {
            if (!isNormalCharacter(source.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True for a char that can't be part of an emoji.
     */
    private static boolean isNormalCharacter(char codePoint) {
        // Allowed are NUL, tab, LF, CR, 0x20 to 0xD7FF and 0xE000 to 0xFFFD. Surrogate halves
        // (0xD800 to 0xDFFF), which make up every char above 0xFFFF, fail, as do the other control
        // chars, so such input counts as emoji.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD));
    }
}
