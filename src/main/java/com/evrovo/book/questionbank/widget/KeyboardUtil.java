/*
 * A custom on-screen keyboard that types into one EditText at a time, plus static helpers for the
 * system soft keyboard. shared() keeps one static instance. Its constructor loads a letter layout
 * and a number layout, attaches the key listener and picks a root layout whose visibility stands
 * for the keyboard being open. Each key press goes through onKey, which edits the text at the
 * cursor of the EditText bound at that moment. The cancel key hides the root layout and clears the
 * shared instance, so the next shared() call builds a new one.
 */
package com.evrovo.book.questionbank.widget;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evrovo.book.R;

public class KeyboardUtil
{
    /**
     * Custom key codes, negative so they cannot collide with the character codes inserted by
     * onKey.
     */
    private static final int LEFT_CODE = -11;
    private static final int RIGHT_CODE = -12;
    private static final int kb_123 = -14;
    private static final int kb_abc = -13;

    private boolean isNum = false;// 键盘是否为数字键盘
    private boolean isUpper = false;// 大小写切换
    private boolean isSymbol = false;// 是否为符号键盘
    /**
     * Guards showKeyboard and hideKeyboard so repeated calls do not set the visibility again.
     */
    private boolean isShow = false;//键盘是否开启


    private KeyboardView keyboardView;
    private Keyboard k1;// 字母键盘
    private Keyboard k2;// 数字键盘
    private EditText ed;
    /**
     * Its visibility, not the KeyboardView's, is what shows and hides the keyboard.
     */
    private ViewGroup rootView;//需要顶过键盘的布局

    /**
     * Holds views taken from an Activity until hideKeyboard sets it back to null.
     */
    private static KeyboardUtil mInstance;

    private KeyboardUtil(final Activity activity, EditText edit, KeyboardView keyboardView, ViewGroup rootView)
    {
        this.ed = edit;
        // Both layouts are built once here. Switching with kb_123 and kb_abc only swaps which one
        // the view shows.
        k1 = new Keyboard(activity, R.xml.question_keyboard);
        k2 = new Keyboard(activity, R.xml.number_keyboard);
        // A null view argument makes the util create its own KeyboardView, which is not added to
        // any layout here.
        if (keyboardView == null){
            this.keyboardView = new KeyboardView(activity, null);
        }else{
            this.keyboardView = keyboardView;
        }
        // Starts on the letter layout with key previews off, whatever layout was last shown on a
        // reused view.
        this.keyboardView.setKeyboard(k1);
        this.keyboardView.setEnabled(true);
        this.keyboardView.setPreviewEnabled(false);
        // The listener field is already set at this point, because Java runs field initializers
        // before the rest of the constructor body.
        this.keyboardView.setOnKeyboardActionListener(listener);
        if(rootView == null){
            // With no rootView given, the first child of the activity's content frame is used.
            // Hiding the keyboard then hides that whole child.
            this.rootView = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        }else{
            this.rootView = rootView;
        }
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {

        @Override
        public void swipeUp() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onPress(int primaryCode) {
        }

        // Every branch works at the current selection start, read fresh on each key, so a key acts
        // where the cursor is now.
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {

            Editable editable = ed.getText();
            int start = ed.getSelectionStart();
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                hideKeyboard();
            } else if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (editable != null && editable.length() > 0) {
                    if (start > 0) {
                        // Removes the one character before the cursor. With the cursor at 0
                        // nothing is deleted, even when there is text after it.
                        editable.delete(start - 1, start);
                    }
                }
            } else if (primaryCode == Keyboard.KEYCODE_SHIFT) {
                // Only the letter layout's shift state changes. invalidateAllKeys makes the view
                // redraw the key labels with the new state.
                isUpper = !isUpper;
                k1.setShifted(isUpper);
                keyboardView.invalidateAllKeys();
            } else if (primaryCode == LEFT_CODE) {
                // Cursor moves are bounded: from 3 the left key goes to 2, and at 0 or at the text
                // length the move is skipped.
                if (start > 0) {
                    ed.setSelection(start - 1);
                }
            } else if (primaryCode == RIGHT_CODE) {
                if (start < ed.length()) {
                    ed.setSelection(start + 1);
                }
            } else if (primaryCode == kb_123) {
                keyboardView.setKeyboard(k2);
            } else if (primaryCode == kb_abc) {
                keyboardView.setKeyboard(k1);
            } else {
                // Any other code is treated as a character. A letter is forced to the current
                // case, so 'a' with isUpper set inserts "A". Digits and symbols are inserted as
                // they are.
                String str = Character.toString((char) primaryCode);
                if (isWord(str)) {
                    if (isUpper) {
                        str = str.toUpperCase();
                    } else {
                        str = str.toLowerCase();
                    }
                }
                editable.insert(start, str);
            }
        }
    };

    /**
     * Shows only the root layout. It does not attach the KeyboardView or bind any EditText.
     */
    public void showKeyboard()
    {
        if(!isShow) {
            rootView.setVisibility(View.VISIBLE);
            isShow = true;
        }
    }

    private void hideKeyboard()
    {
        // Visibility changes only when the keyboard is open and both views exist, but the shared
        // instance is cleared in every case.
        if(rootView!=null && keyboardView!=null && isShow) {
            rootView.setVisibility(View.GONE);
            isShow = false;
        }

        mInstance = null;
    }

    /**
     * True only for a single ASCII letter; matches() needs the whole string to fit the pattern.
     */
    private boolean isWord(String str)
    {
        return str.matches("[a-zA-Z]");
    }

    /**
     * An existing instance keeps its views and only rebinds the EditText. A new instance is built
     * on first creation, after hideKeyboard, or when a different keyboardView or rootView is passed.
     */
    public static KeyboardUtil shared(Activity activity, EditText edit, KeyboardView keyboardView, ViewGroup rootView){
        // A null keyboardView or rootView never forces a rebuild, so a later call with nulls keeps
        // the views from before.
        if(mInstance==null || (keyboardView!=null && mInstance.keyboardView!=keyboardView)
                || (rootView!=null && mInstance.rootView!=rootView)){
            mInstance = new KeyboardUtil(activity, edit, keyboardView,rootView);
        }
        // Runs on both paths, so the returned instance always types into the EditText just passed.
        mInstance.ed = edit;
        return mInstance;
    }

    /**
     * Uses the system input method rather than this custom keyboard. It returns quietly when the
     * view or the service is missing.
     */
    public static void showKeyboard(View edit)
    {
        if (edit == null)
        {
            return;
        }
        InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
        {
            return;
        }
        // SHOW_FORCED asks the system to show the keyboard even though the user did not open it
        // explicitly.
        imm.showSoftInput(edit, InputMethodManager.SHOW_FORCED);
    }


    public static void hideKeyboard(View edit)
    {
        if (edit == null)
        {
            return;
        }
        InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
        {
            return;
        }
        // Hiding goes through the view's window token, so the view should be attached to a window
        // when this is called.
        imm.hideSoftInputFromWindow(edit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void toggleSoftInput(View edit)
    {
        if (edit == null)
        {
            return;
        }
        InputMethodManager imm = (InputMethodManager) edit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
        {
            return;
        }
        // Flags of 0 toggle the system keyboard whatever its state. The view is used only to get a
        // Context.
        imm.toggleSoftInput(0, 0);
    }

    /**
     * Re-targets the instance: later key presses edit this EditText and read its cursor.
     */
    public void setEd(EditText ed) {
        this.ed = ed;
    }
}
