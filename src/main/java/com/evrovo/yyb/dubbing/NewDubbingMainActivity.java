/*
 * Hosts a PictureBookMainFragment in R.id.fragment_container under a white status bar with dark
 * status text. The isFromUnitStudy extra decides which string is passed to the fragment.
 */
package com.evrovo.yyb.dubbing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.picturebook.fragment.PictureBookMainFragment;

/**
 *  新版配音
 */
public class NewDubbingMainActivity extends BaseActivity {

    public static Intent newIntent(Context context) {
        // Defaults to the non-unit-study entry.
        return newIntent(context, false);
    }

    public static Intent newIntent(Context context, boolean isFromUnitStudy) {
        Intent intent = new Intent(context, NewDubbingMainActivity.class);
        intent.putExtra("isFromUnitStudy", isFromUnitStudy);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusFontColorDark(true);
        setStatusBarColor(R.color.white);

    }

    @Override
    protected void initView() {
        // A true extra gives the fragment "en_unit_sync_study". A false or missing extra (the
        // default is false) gives an empty string.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, PictureBookMainFragment.newFragment(getIntent().getBooleanExtra("isFromUnitStudy", false) ? "en_unit_sync_study" : "")).commit();
    }


    @Override
    protected void initData() {


    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_dubbing_main_activity;
    }

}
