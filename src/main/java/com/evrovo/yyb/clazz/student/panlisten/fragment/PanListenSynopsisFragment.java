/*
 * Shows an introduction, passed in as an HTML string argument, inside a web view.
 */
package com.evrovo.yyb.clazz.student.panlisten.fragment;

import android.os.Bundle;
import android.view.View;

import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.widget.CustomizeWebView;
import com.evrovo.yyb.R;

/**
 * 简介
 */
public class PanListenSynopsisFragment extends BaseFragment {

    private CustomizeWebView mWebView;

    /**
     * The text is stored under "synopsis" and read back in initViewsAndEvents.
     */
    public static PanListenSynopsisFragment newInstance(String synopsis) {
        PanListenSynopsisFragment fragment = new PanListenSynopsisFragment();
        Bundle args = new Bundle();
        args.putString("synopsis", synopsis);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_pan_listen_synopsis;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        mWebView = view.findViewById(R.id.synopsis_webview);
        // Loads the string as HTML markup, not as a URL.
        mWebView.loadHtmlData(getArguments().getString("synopsis"));
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }
}
