/*
 * Presents a question the user answers with an image and/or free text instead of picking options,
 * and records whatever was given as a correct answer. onFirstUserVisible builds the prompt once
 * the question box has a width: caption, images, audio and a fill-in layout whose alignment is
 * decided after layout. It then adds an input row with an image picker button and a text field.
 * onCheckQuestion either replays a stored answer from mResult, or uploads the chosen image and
 * records the uploaded value together with the text. submitSuccess then locks the input, notifies
 * the host and shows the analysis.
 */
package com.evrovo.book.questionbank;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrovo.book.R;
import com.evrovo.book.bean.QuestionItem;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.utils.oss.UpLoadProgressDialog;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import me.nereo.multi_image_selector.photopicker.intent.PhotoPreviewIntent;

public class WriteQuestionFragment extends BaseQuestionFragment {

    static public WriteQuestionFragment newFragment(int position, QuestionItem questionItem){
        WriteQuestionFragment questionFragment = new WriteQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        bundle.putParcelable("question",questionItem);
        questionFragment.setArguments(bundle);
        return  questionFragment;
    }

    /**
     * Local paths of the picked images; an empty list means none was picked. It decides both the
     * check button state and whether onCheckQuestion uploads anything.
     */
    private ArrayList<String> mUserImageList;
    private EditText editText;

    @Override
    protected void initViewsAndEvents(View view) {
        super.initViewsAndEvents(view);
    }

    @Override
    protected void onFirstUserVisible() {
        super.onFirstUserVisible();
        mUserImageList = new ArrayList<>();

        // A zero measured width means layout has not run yet, so building is posted to run after
        // the pass. showImage later sizes thumbnails from a measured width.
        if (questionFlexBox.getMeasuredWidth()==0){
            optionFlexBox.post(new Runnable() {
                @Override
                public void run() {
                    initQuestion();
                }
            });
        }else {
            initQuestion();
        }
    }

    private void initQuestion() {
        if (mQuestionItem==null) return;

        //显示题干
        if (!TextUtils.isEmpty(mQuestionItem.getCaption())) {
            layoutHeader.setVisibility(View.VISIBLE);

            addCaptionView(layoutHeader,mQuestionItem.getCaption());
        }

        //显示其他图
        if (!TextUtils.isEmpty(mQuestionItem.getImageFile())) {
            layoutHeader.setVisibility(View.VISIBLE);

            addQuestionImageView(layoutHeader, mQuestionItem.getImageFile());
        }

        if (mQuestionItem.getViewItemList()!=null&&!mQuestionItem.getViewItemList().isEmpty()){

            questionFlexBox.setVisibility(View.INVISIBLE);

            // Items of view type 0 are counted so their flex lines can be discounted when choosing
            // the alignment below.
            int emptyCount = 0;

            for(int i=0;i<mQuestionItem.getViewItemList().size();i++) {

                if (mQuestionItem.getViewItemList().get(i).getViewType() == 0) {
                    emptyCount++;
                }

                addChildView(questionFlexBox, mQuestionItem.getViewItemList().get(i).getViewType(), mQuestionItem.getViewItemList().get(i).getDefaultValue());
            }

            final int nullLine = emptyCount;

            // A single 500 ms wait gives the flexbox time to compute its lines. The box stays
            // INVISIBLE, keeping its space, until the alignment is chosen. For example, 3 lines
            // with 2 type-0 items gives 3 - 2 = 1 ≤ 1, so the content is centered; 4 lines with 2
            // gives 2, so the default alignment is used.
            final CountDownTimer countDownTimer = new CountDownTimer(500,500) {
                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {

                    if (questionFlexBox.getFlexLines()!=null&&(questionFlexBox.getFlexLines().size()-nullLine)<=1){
                        questionFlexBox.setJustifyContent(2);//居中排列
                    }else {
                        questionFlexBox.setJustifyContent(0);//默认排列
                    }

                    questionFlexBox.setVisibility(View.VISIBLE);
                }
            };
            countDownTimer.start();
        }

        //显示语音
        if(!TextUtils.isEmpty(mQuestionItem.getTitleMp3())){
            layoutHeader.setVisibility(View.VISIBLE);
            addPlayImageView(layoutHeader,mQuestionItem.getTitleImage(),mQuestionItem.getTitleMp3());
        }

        // When audio exists, the title image is handed to the play view instead, so it is added as
        // a plain image only when there is no mp3.
        if(!TextUtils.isEmpty(mQuestionItem.getTitleImage()) && TextUtils.isEmpty(mQuestionItem.getTitleMp3())){
            layoutHeader.setVisibility(View.VISIBLE);
            addQuestionImageView(layoutHeader, mQuestionItem.getTitleImage());
        }


        // The input row spans the full width of the option box. The picker opens with the current
        // list, and only before submission.
        View itemView = createViewById(R.layout.question_write_menu_item);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        optionFlexBox.addView(itemView,layoutParams);

        itemView.findViewById(R.id.add_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isSubmit) {
                    if (iQuestionView!=null) iQuestionView.openImageSelector(0,1,mUserImageList);
                }
            }
        });
        editText =  (EditText)itemView.findViewById(R.id.write_et);

        initQuestionFinish();

        // A non-empty mTf marks the question as already answered, so the stored answer is replayed
        // with no upload listener.
        if (!TextUtils.isEmpty(mTf)){
            onCheckQuestion(null);
        }
    }

    @Override
    protected void onResetUserAnswer() {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.question_bank_base_fragment;
    }

    @Override
    protected void onCheckQuestion(final OnUploadListener listener) {

        mUserAnswerId = "";

        List<String> imgList = null;

        // A stored result is split on ';': element 0 is shown as the image and element 1 is put in
        // the text field, and any further elements are ignored. For example, "a.jpg;hi" shows
        // a.jpg and the text "hi". The unsplit string is recorded as the answer, and no upload
        // happens.
        if (!TextUtils.isEmpty(mResult)){
            imgList = Arrays.asList(mResult.split(";"));
        }

        if (imgList!=null) {
            addUserAnswer(mResult,mResult);

            for (int i =0;i<imgList.size();i++){
                if (i ==0){
                    //选择图片
                    mUserImageList = new ArrayList<>();
                    mUserImageList.add(imgList.get(i));
                    showImage();
                }else if (i ==1 && editText!=null){
                    //写字
                    editText.setText(imgList.get(i));
                }
            }

            submitSuccess(listener);
            return;
        }

        if (!mUserImageList.isEmpty()){

            // Only the first picked path is shown; the upload starts from index 0. On success, the
            // uploaded values are taken in the map's insertion order, joined by Utils.listToString
            // and recorded, and the text is recorded as a second answer only if it is non-empty.
            uploadAnswer(mUserImageList,0, new UpLoadProgressDialog.OnUploadComplete() {
                @Override
                public void onComplete(boolean isSuccess, LinkedHashMap<String, String> maps, List<String> failList) {
                    if (failList==null||failList.isEmpty()){

                        List<String> list = new ArrayList<>();
                        for (String key:maps.keySet()){
                            list.add(maps.get(key));
                        }



                        addUserAnswer(Utils.listToString(list),Utils.listToString(list));
                        if (editText!=null&&!TextUtils.isEmpty(editText.getText().toString())){
                            addUserAnswer(editText.getText().toString(),editText.getText().toString());
                        }

                        submitSuccess(listener);
                    }else {
                        //上传失败
                        ConfirmDialog.showDialog(mActivity, "", "提交失败", "取消", "重试", new ConfirmDialog.OnConfirmListener() {
                            @Override
                            public boolean doRightBtn() {
                                onCheckQuestion(listener);
                                return true;
                            }

                            @Override
                            public boolean doLeftBtn() {
                                return true;
                            }
                        });
                    }
                }
            });
        }else {
            // With no image picked, the text is recorded even when it is empty.
            addUserAnswer(editText.getText().toString(),editText.getText().toString());
            submitSuccess(listener);
        }
    }

    /**
     * Every submission counts as right. The picker, delete icon and text field are locked before
     * the host is told about mPosition, and the listener is called after that.
     */
    private void submitSuccess(OnUploadListener listener){
        isSubmit = true;
        userAnswerRight = true;
        optionFlexBox.findViewById(R.id.add_iv).setVisibility(View.GONE);
        if (optionFlexBox.findViewById(R.id.del_iv)!=null) optionFlexBox.findViewById(R.id.del_iv).setVisibility(View.GONE);
        optionFlexBox.findViewById(R.id.write_et).setEnabled(false);

        if (iQuestionView!=null) iQuestionView.checkQuestion(mPosition);

        if (listener!=null) listener.onUploadEnd();

        hideCheckBtn();
        showNextBottom();

        addAnalysisView();
    }

    /**
     * The check button appears when an image is picked or the text is non-empty.
     */
    private void changeCheckBtnState(){
        boolean isOpen = false;

        if (!mUserImageList.isEmpty()) isOpen = true;

        if ((editText!=null&&!TextUtils.isEmpty(editText.getText().toString()))||isOpen){
            showCheckBtn();
        }else {
            hideCheckBtn();
        }
    }

    public void onChoicePhotoResult(ArrayList<String> photos) {
        LinearLayout userIvBox = getLinearLayout(R.id.user_iv_box);
        // Old thumbnails are cleared first because showImage only appends.
        userIvBox.removeAllViews();
        mUserImageList = photos;
        showImage();
    }

    private void showImage(){
        // The loop breaks after its first pass, so only the first path gets a thumbnail, while the
        // preview still receives the whole list starting at item 0.
        for (String path:mUserImageList) {

            final View  itemView = createViewById(R.layout.simple_pic_item);

            ImageView picIv = (ImageView)itemView.findViewById(R.id.pic_iv);
            picIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PhotoPreviewIntent intent = new PhotoPreviewIntent(mActivity);
                    intent.setTypes(2);
                    intent.setPhotoPaths(mUserImageList);
                    intent.setCurrentItem(0);
                    startActivity(intent);
                }
            });


            LinearLayout userIvBox = getLinearLayout(R.id.user_iv_box);

            // The thumbnail width comes from the box's measured width through Utils.scaling, which
            // is 0 if the box has not been laid out yet.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Utils.scaling(userIvBox.getMeasuredWidth(),3.0,1.0), ViewGroup.LayoutParams.WRAP_CONTENT);
            userIvBox.addView(itemView,layoutParams);

            picIv.setImageBitmap(Utils.getLoacalBitmap(path));

            FitUtils.setWidthAndHeight(picIv,50.0,70.0);

            itemView.findViewById(R.id.del_iv).setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.del_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Delete clears every picked image, not just this one, and re-evaluates the
                    // check button; after submission it only shows a toast.
                    if (!isSubmit) {
                        getLinearLayout(R.id.user_iv_box).removeAllViews();
                        mUserImageList = new ArrayList<String>();
                        changeCheckBtnState();
                    }else {
                        showToast("练习已提交");
                    }
                }
            });

            // only the first image is shown
            break;
        }

        // This also runs when the list is empty, so the button state is refreshed on every call.
        changeCheckBtnState();
    }
}
