/*
 * Hosts CustomFragment for a custom exercise and returns the fragment's bean to the caller. The
 * launch bean goes straight to the fragment. The confirm bar is visible from the start only when
 * that bean is non-null, or later once a child activity returns result code 2. Confirm sends back
 * the fragment's current bean with result code 104 and finishes.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.CustomHomeworkBean;

public class CustomActivity extends BaseActivity {
    private CustomFragment customFragment;
    private LinearLayout llConfirm;
    public static Intent newIntent(Context context, CustomHomeworkBean customHomeworkBean) {
        Intent intent=new Intent(context, CustomActivity.class);
        intent.putExtra("customHomeworkBean",customHomeworkBean);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bzzy_custom_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("自定义练习");
        llConfirm= getLinearLayout(R.id.ll_confirm);
        // Reads customFragment, which initData creates, so a tap before initData has run would
        // find it null. Callers must check result code 104 rather than RESULT_OK.
        getButton(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent();
                intent.putExtra("customHomeworkBean", customFragment.getmCustomHomeworkBean());
                setResult(104,intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        CustomHomeworkBean customHomeworkBean =getIntent().getParcelableExtra("customHomeworkBean");
        if (customHomeworkBean!=null){
            llConfirm.setVisibility(View.VISIBLE);
        }
        // The fragment receives the launch bean even when it is null.
        customFragment=CustomFragment.newFragment(customHomeworkBean);
        FragmentManager manager=getSupportFragmentManager();
        FragmentTransaction transaction=manager.beginTransaction();
        transaction.add(R.id.fragment_container,customFragment);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 from any request reveals the confirm bar; the request code is not checked.
        if (resultCode==2){
            llConfirm.setVisibility(View.VISIBLE);
        }
    }
}
