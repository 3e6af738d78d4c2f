/*
 * Shows one passage of HTML content in the bundled font. newFragment stores the content and an
 * alignment value in the arguments, and initViewsAndEvents reads the content back, sets the
 * typeface and renders it through Utils.fromHtml.
 */
package com.evrovo.book.recitation;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import com.evrovo.book.R;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.Utils;

public class RecitationReadMainFragment extends BaseFragment {

    public static RecitationReadMainFragment newFragment(String content, int textAlign) {
        RecitationReadMainFragment fragment = new RecitationReadMainFragment();

        Bundle args = new Bundle();

        args.putString("content", content);
        args.putInt("textAlign", textAlign);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        // This relies on the arguments set by newFragment; a fragment created any other way has no
        // arguments bundle.
        String content = getArguments().getString("content");


        Typeface typeface = Typeface.createFromAsset(mActivity.getAssets(), "fonts/fangzheng.TTF");
        getTextView(R.id.tv_content).setTypeface(typeface);
        getTextView(R.id.tv_content).setText(Utils.fromHtml(content));

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.read_rec_main_fragment;
    }

    @Override
    protected void onFirstUserVisible() {

    }
}
