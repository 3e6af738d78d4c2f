/*
 * Wraps the AppCompat edit text and adds a way to close the soft keyboard from code.
 */
package com.evrovo.framework.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Answer input field whose keyboard can be closed from code.
 */
public class SecurityEditText extends AppCompatEditText {

    public SecurityEditText(Context context) {
        super(context);
    }

    public SecurityEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses this field's window token and flag 0, so the keyboard is hidden for the window
            // this field is in.
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
