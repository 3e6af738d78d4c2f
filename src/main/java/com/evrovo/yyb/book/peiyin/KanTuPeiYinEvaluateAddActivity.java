/*
 * Screen where the current user rates and comments on one item, then posts the review and closes.
 * The item and its owner arrive as serializable intent extras that initView reads, and initView
 * also binds the rating bar and the text box. Pressing the submit menu entry calls doSubmit.
 * doSubmit checks the text, shows a loading indicator and enqueues an addComment request. On
 * success the screen returns a result to its caller and finishes; on failure or error it only
 * hides the loader and shows a toast.
 */
package com.evrovo.yyb.book.peiyin;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.RatingBar;

import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.BaseCallModelItem;
import com.evrovo.framework.network.HttpCallback;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.Utils;
import com.evrovo.yyb.R;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinEvaluateListModel;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinListItem;
import com.evrovo.yyb.dubbing.model.KanTuPeiYinUserItem;
import com.evrovo.yyb.framework.server.HttpUtil;

import org.json.JSONException;

public class KanTuPeiYinEvaluateAddActivity extends BaseActivity{

    private KanTuPeiYinListItem listItem;
    private KanTuPeiYinUserItem userItem;
    private KanTuPeiYinEvaluateListModel listModel;

    private RatingBar ktpy_evaluate_add_ratingbar;
    private EditText ktpy_evaluate_add_content;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pinglun_add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The submit entry starts the request but still falls through to the superclass, so the
        // base class's menu handling also runs.
        if (id == R.id.menu_item_submit) {
            doSubmit();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_kan_tu_pei_yin_evaluate_add;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void initView() {
        Intent intent = super.getIntent();
        int position = intent.getIntExtra("position",0);
        // doSubmit uses both extras without a null check, so callers must supply them.
        listItem = (KanTuPeiYinListItem)intent.getSerializableExtra("listItem");
        userItem = (KanTuPeiYinUserItem)intent.getSerializableExtra("userItem");
        setToolBarTitle("添加评论");
        setupUI();
    }

    @Override
    protected void initData() {

    }

    private void setupUI(){
        ktpy_evaluate_add_ratingbar = (RatingBar)findViewById(R.id.ktpy_evaluate_add_ratingbar);
        ktpy_evaluate_add_content = (EditText)findViewById(R.id.ktpy_evaluate_add_content);
    }

    private void doSubmit(){
        if(listModel == null){
            listModel = new KanTuPeiYinEvaluateListModel(this);
        }
        String contentText = ktpy_evaluate_add_content.getText().toString();
        // The float rating is truncated to an int, so 3.5 stars becomes 3, and it is sent as the
        // string "3".
        int star = (int)ktpy_evaluate_add_ratingbar.getRating();

        // Only empty text is rejected; text made only of spaces passes this check.
        if(contentText.length() == 0){
            Utils.showShortToast("请输入您的评论~");
            return;
        }

        showLoading();
        HttpUtil.createReq()
                .addComment(GloableParams.getCurrUserId(),
                        userItem.getUserId(),
                        listItem.getId(),
                        ""+star,
                        contentText)
                .enqueue(new HttpCallback<org.json.JSONObject>() {

                    @Override
                    public void onMySuccess(BaseCallModelItem obj) throws JSONException {
                        hideLoading();
                        // Hands back result code 0 and the launch intent, with extra type set to
                        // "0", before closing.
                        setResult(0,getIntent().putExtra("type","0"));
                        finish();
                    }

                    @Override
                    public void onMyFailure(BaseCallModelItem obj) {
                        hideLoading();
                        Utils.showShortToast(obj.msg);
                    }

                    @Override
                    public void onMyError(String message) {
                        hideLoading();
                        Utils.showShortToast(message);
                    }
                });
    }
}
