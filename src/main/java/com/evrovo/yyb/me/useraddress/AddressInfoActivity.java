/*
 * Lists addresses in an MRecyclerView and sends row actions elsewhere. initData fills an
 * AddressListAdapter with ten generated entries and dispatches its child clicks by view ID. ID 0
 * opens AddNewAddressActivity with that row's bean, ID 1 does nothing, and any other ID shows a
 * toast with the currently selected default address. The bottom button opens AddNewAddressActivity
 * with no bean, which starts it in add mode.
 */
package com.evrovo.yyb.me.useraddress;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;

import java.util.ArrayList;
import java.util.List;

public class AddressInfoActivity extends BaseActivity {

    private MRecyclerView mRecyclerView;
    private AddressListAdapter mAdapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, AddressInfoActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.address_info_activity;
    }

    @Override
    protected void initView() {
        setToolBarTitle("地址管理");
        mRecyclerView = getMRecyclerView(R.id.recyclerview);
        Button bottomBtn = getButton(R.id.bottom_btn);
        bottomBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        List<AddressListBean> addressListBeanList = new ArrayList<>();
        // Builds ten sample entries whose address ends with the index 0 through 9.
        for(int i=0;i<10;i++) {
            AddressListBean addressListBean = new AddressListBean();
            addressListBean.setAddress("湖南省长沙市开福区"+i);
            addressListBeanList.add(addressListBean);
        }
        mAdapter = new AddressListAdapter(this, addressListBeanList, new OnBaseRecyclerViewChildClick() {
            @Override
            public void childClick(int position, int viewID) {
                switch (viewID) {
                    // ID 0 comes from the row's edit text, and the row's bean is passed so the
                    // form opens prefilled.
                    case 0:
                        startActivity(AddNewAddressActivity.newIntent(AddressInfoActivity.this,mAdapter.getItem(position)));
                        break;
                    case 1:
                        break;
                    // ID 2 comes from the checkbox click. CompoundButton toggles its state before
                    // running its click listener, so selectPosition already reflects the new check
                    // state. After unchecking the only checked row it is -1, and no toast appears.
                    default:
                        if(mAdapter.getSelectPosition()!=-1) {
                            showToast("默认地址为"+mAdapter.getItem(mAdapter.getSelectPosition()).getAddress());
                        }
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_btn:
                // A null bean opens the form empty and keeps the delete menu item hidden.
                startActivity(AddNewAddressActivity.newIntent(this,null));
                break;
        }
    }

}
