/*
 * A form screen for entering a recipient's name, phone, region and street address. Each field gets
 * a TextChange watcher that enables the bottom button only when all four fields pass their length
 * checks. Tapping the region text opens RegionDialog, and the picked text is written back into
 * that field, which fires its watcher. When the screen is started with an AddressListBean,
 * initView fills the address field from it, and the options menu shows its delete item.
 */
package com.evrovo.yyb.me.useraddress;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evrovo.activities.dubbingshow.dialog.RegionDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.yyb.R;

public class AddNewAddressActivity extends BaseActivity {

    private EditText etUserName;
    private EditText etPhone;
    private TextView tvProvince;
    private EditText etAddress;
    /**
     * Null when adding a new address; otherwise it holds the bean from the intent extra, read in
     * initView.
     */
    private AddressListBean addressListBean;

    /**
     * Pass null to open an empty form. The bean travels as a Parcelable extra under the key that
     * initView reads back.
     */
    public static Intent newIntent(Context context, AddressListBean addressListBean) {
        Intent intent = new Intent(context, AddNewAddressActivity.class);
        intent.putExtra("addressListBean", addressListBean);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_address_delete, menu);
         // The first menu item is visible only when a bean was supplied, i.e. when editing.
         menu.getItem(0).setVisible(addressListBean != null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.add_new_address_activity;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setToolBarTitle("新增收货人");
        etUserName = getEditText(R.id.et_username);
        etUserName.addTextChangedListener(new TextChange());
        etPhone = getEditText(R.id.et_phone);
        etPhone.addTextChangedListener(new TextChange());
        tvProvince = getTextView(R.id.tv_province);
        // Clicks on the region text are handled by onClick below.
        tvProvince.setOnClickListener(this);
        tvProvince.addTextChangedListener(new TextChange());
        etAddress = getEditText(R.id.et_address);
        etAddress.addTextChangedListener(new TextChange());
        getCheckBox(R.id.rb_default_address);
        Button bottomBtn = getButton(R.id.bottom_btn);
        bottomBtn.setOnClickListener(this);
        // Read after the watchers are attached, so the setText below fires TextChange and
        // recomputes the button state. A prefilled address alone still leaves the button disabled
        // while name, phone or region is empty.
        addressListBean = getIntent().getParcelableExtra("addressListBean");
        if(addressListBean!=null) {
            etAddress.setText(addressListBean.getAddress());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_province:
                // Empty strings are passed as the dialog's initial values; the returned text
                // replaces the region field and triggers its watcher.
                RegionDialog.showDialog(this, "", "", "", new RegionDialog.OnRegionListener() {
                    @Override
                    public void setProvinceCityCounty(String provinceCityCounty) {
                        tvProvince.setText(provinceCityCounty);
                    }
                });
                break;
        }
    }

    /**
     * One instance is attached to each of the four fields, and every instance checks all four
     * fields, so an edit in any of them re-evaluates the whole form.
     */
    private class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            boolean hasUserName = etUserName.getText().length() > 0;
            // The phone needs more than 10 characters, i.e. at least 11. A 10-character entry
            // keeps the button disabled.
            boolean hasPhone = etPhone.getText().length() > 10;
            boolean hasProvince = tvProvince.getText().length() > 0;
            boolean etAddressHas = etAddress.getText().length() > 0;
            // The button is looked up again on each keystroke rather than kept in a field.
            Button bottomBtn = getButton(R.id.bottom_btn);
            bottomBtn.setEnabled(hasUserName && hasPhone && hasProvince && etAddressHas);

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }
}
