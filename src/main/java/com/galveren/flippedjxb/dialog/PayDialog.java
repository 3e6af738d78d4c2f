/*
 * Shows a dialog that loads the price plans for one book and lets the user pick one, then pay or
 * cancel. setBookID and setPayListenter must be called before the dialog is first shown, because
 * onCreate sends the request with bookID and the buttons report through the listener. The request
 * callback turns each plan into a PayInfo, fills the list through PayAdapter and preselects a
 * plan. Item clicks move the shared position field, and the pay button hands the PayInfo at that
 * position to the listener. A failed load replaces the spinner with an error text.
 */
package com.galveren.flippedjxb.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iss.access.exception.HttpException;
import com.iss.access.http.ResponseInfo;
import com.iss.access.http.callback.RequestCallBack;
import com.galveren.flippedjxb.adapter.PayAdapter;
import com.galveren.flippedjxb.sdk.R;
import com.galveren.flippedjxb.sdk.api.BookPriceApi;
import com.galveren.flippedjxb.utils.DensityUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择套餐的Dialog
 */
public class PayDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView cancle;
    private TextView pay;
    private TextView tv;
    private ProgressBar progressBar;

    /**
     * Index of the chosen plan in payInfoArrayList. It starts at 0, is moved by the load result
     * and by item clicks, and is read by onClick.
     */
    private int position = 0;
    /**
     * Filled by the price request; the adapter is built on this same list object.
     */
    private ArrayList<PayInfo> payInfoArrayList = new ArrayList<>();
    private PayListenter payListenter;
    private PayAdapter payAdapter;
    private String bookID;

    public PayDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public PayDialog(Context context) {
        this(context, R.style.AlertDialogStyle);
    }

    public void setPayListenter(PayListenter payListenter) {
        this.payListenter = payListenter;
    }

    public void setBookID(String bookID) {
        this.bookID = bookID;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay);

        listView = (ListView) findViewById(R.id.dialog_pay_lv);
        cancle = (TextView) findViewById(R.id.dialog_pay_cancle);
        pay = (TextView) findViewById(R.id.dialog_pay_pay);
        tv = (TextView) findViewById(R.id.dialog_pay_tv);
        progressBar = (ProgressBar) findViewById(R.id.dialog_pay_pb);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The dialog takes 85% of the screen width, e.g. 1080 px gives 918 px; the height follows
        // the content.
        params.width = (int) (DensityUtil.getWidthInPx(getContext()) * 0.85);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        // Neither a touch outside nor Back closes the dialog, so it ends through the cancel or pay
        // buttons, and both of these notify the listener.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        cancle.setOnClickListener(this);
        pay.setOnClickListener(this);

        //获取套餐列表
        BookPriceApi.getBookPrice(bookID, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo.result);
                    // 'success' is compared as text, so a JSON boolean true also passes, because
                    // getString returns its text form.
                    if (jsonObject.getString("success").equals("true")) {
                        // data is read as a string and parsed again, which accepts both a nested
                        // object and an object sent as an encoded JSON string.
                        JSONObject data = new JSONObject(jsonObject.getString("data"));
                        JSONArray bookPriceList = data.getJSONArray("bookPriceList");
                        JSONObject bookPrice;
                        PayInfo payInfo;
                        for (int i = 0; i < bookPriceList.length(); i++) {
                            bookPrice = bookPriceList.getJSONObject(i);
                            payInfo = new PayInfo();

                            payInfo.setPackage(bookPrice.getBoolean("isPackage"));
                            payInfo.setPrice(bookPrice.getString("price"));
                            payInfo.setName(bookPrice.getString("name"));
                            payInfo.setBookEditionOrPackageId(bookPrice.getString("bookEditionOrPackageId"));
                            payInfo.setValidity(bookPrice.getString("validity"));
                            payInfo.setBookEditionOrPakcagePriceId(bookPrice.getString("bookEditionOrPakcagePriceId"));
                            payInfo.setOriginalPrice(bookPrice.getString("originalPrice"));
                            payInfo.setPackageType(bookPrice.getInt("packageType"));

                            //默认选中packageType为1的套餐
                            if (payInfo.getPackageType() == 1) {
                                // If several plans have packageType 1, the last one in the array
                                // wins; with none, position stays 0 and the first plan is
                                // preselected.
                                position = i;
                            }

                            payInfoArrayList.add(payInfo);
                        }
                        progressBar.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        // Pay is shown only when at least one plan came back, because onClick
                        // reads the plan at position from this list.
                        pay.setVisibility(payInfoArrayList.isEmpty() ? View.GONE : View.VISIBLE);

                        payAdapter = new PayAdapter(payInfoArrayList, getContext());
                        // The adapter gets the preselected index so that row is marked before any
                        // click.
                        payAdapter.setSelectPosition(position);
                        listView.setAdapter(payAdapter);
                        listView.setOnItemClickListener(PayDialog.this);

                    } else {
                        progressBar.setVisibility(View.GONE);
                        // When 'success' is not "true", the server's data text is shown as the
                        // message.
                        tv.setText(jsonObject.getString("data"));
                        tv.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Any parse failure, such as a missing key or a packageType that is not a
                    // number, ends the load and shows the exception message instead of the list.
                    progressBar.setVisibility(View.GONE);
                    tv.setText(e.getMessage());
                    tv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                progressBar.setVisibility(View.GONE);
                tv.setText("发生错误，请重试:"+ s);
                tv.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs in both branches; any view other than
        // the pay button counts as cancel.
        dismiss();
        if (v.getId() == R.id.dialog_pay_pay) {
            payListenter.onPay(payInfoArrayList.get(position));
        } else {
            payListenter.onCancle();
        }
    }

    //选中套餐
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The parameter hides the field, so this.position is needed to store the choice; the
        // adapter is then redrawn to move the mark.
        this.position = position;
        payAdapter.setSelectPosition(position);
        payAdapter.notifyDataSetChanged();
    }

    /**
     * Outcome callbacks; each button click calls exactly one of them.
     */
    public interface PayListenter {
        void onCancle();

        void onPay(PayInfo payInfo);
    }
}
