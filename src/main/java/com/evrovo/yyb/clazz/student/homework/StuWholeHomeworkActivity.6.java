package com.evrovo.yyb.clazz.student.homework;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.image.ImageLoaderUtil;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.TimeUtils;
import com.evrovo.framework.utils.Utils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.homework.bean.HomeworkDetailFinishItem;
import com.evrovo.homework.bean.HomeworkListItem;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.homework.mgr.HomeworkElfHelper;
import com.evrovo.yyb.clazz.student.homework.model.StuHomeworkItem;
import com.evrovo.yyb.clazz.student.homework.model.StudentHomeworkCompleteItem;
import com.evrovo.yyb.main.holidayhomework.bean.ChapterNoBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybPackageItem;
import com.evrovo.yyb.main.holidayhomework.zzy.presenter.ZzyPresenter;
import com.evrovo.yyb.main.holidayhomework.zzy.view.IzzyView;
import com.evrovo.yyb.microclass.view.IMicroClassView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StuWholeHomeworkActivity extends BaseActivity<ZzyPresenter> implements IzzyView,IMicroClassView {

    /**
     *  本次作业是否包含自建库资源  -->是否存在非本课知识点
     */
    private boolean isExistNoPy;
    //自动打开下一个未做的作业
    boolean isAutoOpenHomework;
    ZybPackageItem mZybPackageItem;
    HomeworkListItem mHomeworkListItem;
    private StudentHomeworkCompleteItem mStudentHomeworkCompleteItem;
    private boolean mIsFromTeacher;
    private boolean isCompleteHomework;//完成作业
    private Map<String, BookModelPermissionItem> dicModels;
    private String subjectType;
    StuWholeHomeworkAdapter mAdapter;
    MRecyclerView mRecyclerView;
    private Button mStartDoHomeworkBtn;
    int totalCount;

    boolean isOpenColumnSubmitPage;//是否直接进入栏目提交
    private int mCurrentPosition;//当前位置

    private List<String> skipColumnList;//跳过的栏目列表

    /**
     * 在作业集合中取出当前位置作业详情Item
     */
    private  HomeworkDetailFinishItem getZzyDetailFinishItem(Map<String,HomeworkDetailFinishItem> hashMap,ZybDetailItem zybDetailItem){
        // Returns null when the map has no entry for the item's id.
        if(hashMap.containsKey(zybDetailItem.getId())){
            return hashMap.get(zybDetailItem.getId());
        }
        return null;
    }


    @Override
    public void setHomeworkDetail(ZybPackageItem zybPackageItem) {
        // Request the student's homework data
        this.mZybPackageItem = zybPackageItem ;
        if(this.mZybPackageItem!=null){
            subjectType = mZybPackageItem.getSubjectType();
            // Student data is requested only when a package arrived, and mHomeworkListItem must
            // already be set. A null package shows the empty view.
            mPresenter.getDataByStudent(mHomeworkListItem.getId(), mHomeworkListItem.getClazzId(), GloableParams.getStudentId());
        }else{
            mRecyclerView.showEmpty();
        }
    }

    /**
     * 通过类型ID获取相应的名称
     *
     * @param id
     * @return
     */
    private String getNameByModelId(String id) {
        // The model table is loaded once and kept. An unknown id gives an empty name.
        if (dicModels == null) {
            dicModels = BookPresenter.getBzzyModelItem();
        }
        if (dicModels.containsKey(id)) {
            return dicModels.get(id).getAliasName();
        } else {
            return "";
        }
    }

    @Override
    public void setError(HttpErrorItem httpErrorItem) {
        // A timeout message is replaced by a retry hint; any other message is shown as sent.
        if("连接超时".equals(httpErrorItem.getMsg())){
            mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText("网络不给力,点击重试"));
        }else{
            mRecyclerView.showTips(mRecyclerView.getErrorTip().setTipsText(httpErrorItem.getMsg()));
        }
    }

    @Override
    public void setNewDetail(ZybPackageItem zybPackageDetail) {
        // Finish details are merged into the list item only when no completion item was passed in.
        if(mStudentHomeworkCompleteItem==null){
            //merge作业详情数据到作业列表HomeworkListItem
            com.evrovo.yyb.framework.utils.Utils.mergeFinishDetailsData(zybPackageDetail,mHomeworkListItem);
        }
        mHomeworkListItem.setCreateDate(zybPackageDetail.getCreateDate());
        getTextView(R.id.tv_unit_hour).setText(mHomeworkListItem.getUnitNames()+ "\n" + mHomeworkListItem.getResourceName());
        hideLoading();
        this.mZybPackageItem = zybPackageDetail ;

        setToolBarTitle(this.mZybPackageItem.getStudentName()+"的练习详情");

        // The tips container is shown if either text or picture exists; each child is then shown
        // only for its own value.
        if(!TextUtils.isEmpty(this.mZybPackageItem.getContext()) || !TextUtils.isEmpty(this.mZybPackageItem.getPicture())){
            getLinearLayout(R.id.ll_tips_container).setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(this.mZybPackageItem.getContext())){
                TextView textView = getTextView(R.id.tv_resource_name);
                textView.setVisibility(View.VISIBLE);
                textView.setText(this.mZybPackageItem.getContext());
            }
            if(!TextUtils.isEmpty(this.mZybPackageItem.getPicture())){
                ImageView imageView = getImageView(R.id.iv_image);
                imageView.setVisibility(View.VISIBLE);
                getLinearLayout(R.id.ll_expand2).setVisibility(View.VISIBLE);
                ImageLoaderUtil.getBitmap(this,imageView, this.mZybPackageItem.getPicture());
            }
        }

        // The true/false rate row is shown only when disTf is "1".
        getLinearLayout(R.id.ll_tfRate).setVisibility("1".equals(this.mZybPackageItem.getDisTf())?View.VISIBLE:View.GONE);
        subjectType = zybPackageDetail.getSubjectType();
        List<StuHomeworkItem> stuHomeworkItemList = new ArrayList<>();
        if(this.mZybPackageItem!=null){
            totalCount = 0;
            int sort = 0;
            this.mHomeworkListItem.setSubjectType(this.mZybPackageItem.getSubjectType());
            showHomeworkDetails(mHomeworkListItem);
            if(mStudentHomeworkCompleteItem != null){
                // Row type 19 appears only when a completion item is present.
                stuHomeworkItemList.add(new StuHomeworkItem().setItemViewType(19));
            }
            if(!TextUtils.isEmpty(this.mZybPackageItem.getTeacherMessage())){
                stuHomeworkItemList.add(new StuHomeworkItem().setItemViewType(7).setMessage(this.mZybPackageItem.getTeacherMessage()));
            }
            if(!mIsFromTeacher){
                // On the student side the review row appears if any one of comment, points, audio
                // or pictures is present.
                if(!TextUtils.isEmpty(this.mHomeworkListItem.getComment()) || this.mHomeworkListItem.getPoint()>0 || !TextUtils.isEmpty(this.mHomeworkListItem.getAudios())|| !TextUtils.isEmpty(this.mHomeworkListItem.getPics())){
                    stuHomeworkItemList.add(new StuHomeworkItem().setItemViewType(3).setHomeworkListItem(mHomeworkListItem).setMessage(mHomeworkListItem.getComment()));
                }
            }
            if(this.mZybPackageItem.getPackages()!=null && this.mZybPackageItem.getPackages().size()>0){
                for (int i = 0; i < this.mZybPackageItem.getPackages().size(); i++) {
                    List<ZybDetailItem> mHomeworkdetailItems = this.mZybPackageItem.getPackages().get(i).getHomeworkdetailList();
                    String name = this.mZybPackageItem.getPackages().get(i).getPackageName();
                    stuHomeworkItemList.add(new StuHomeworkItem().setItemViewType(18).setTitle(name));
                    Map<String, List<ZybDetailItem>> mapphm = new LinkedHashMap<>();
                    Map<String, String> moduleNameMap = new LinkedHashMap<>();
                    for(int j=0;j<mHomeworkdetailItems.size();j++){
                        ZybDetailItem zybDetailItem = mHomeworkdetailItems.get(j);
                        List<ZybDetailItem> grouplist = new ArrayList<>();
                        String moduleId = zybDetailItem.getModuleId();
                        String moduleName = zybDetailItem.getModuleName();
                        // Items are grouped by the joined text of module id and module name. The
                        // LinkedHashMap keeps modules in the order their first item appears, so
                        // items of one module that are not next to each other still end up in one
                        // section.
                        if (mapphm.containsKey(moduleId+moduleName)) {
                            grouplist = mapphm.get(moduleId+moduleName);
                        }
                        grouplist.add(zybDetailItem);
                        moduleNameMap.put(moduleId+moduleName, zybDetailItem.getModuleName());
                        mapphm.put(moduleId+moduleName, grouplist);
                    }

                    //遍历栏目Id
                    for (String moduleKey : mapphm.keySet()) {
                        //栏目下的知识点列表
                        List<ZybDetailItem> pylist = mapphm.get(moduleKey);
                        //教师端的721栏目附带其题目列表
                        if (moduleKey.contains("721") && mIsFromTeacher) {
                            // 栏目item
                            stuHomeworkItemList.add(new StuHomeworkItem().setItemViewType(9).setTitle(moduleNameMap.get(moduleKey))
                                    .setFileVal(this.mZybPackageItem.getFileVal()).setZybDetailItemList(pylist));
                        }else{
                            // 栏目item
                            stuHomeworkItemList.add(new StuHomeworkItem().setItemViewType(9).setTitle(moduleNameMap.get(moduleKey))
                                    .setFileVal(this.mZybPackageItem.getFileVal()));
                        }

                        String oldUnitName = "";
                        // Only the first item of a run with the same unit name shows the name;
                        // later ones are blanked on the detail item itself. For units A, A, "", A
                        // the shown names are A, "", "", "". The original name is kept in
                        // unitName_temp, so an empty name never resets the run.
                        for (int k = 0; k < pylist.size(); k++) {
                            String unitName = pylist.get(k).getUnitName();
                            String unitName_temp = pylist.get(k).getUnitName();
                            if(oldUnitName.equals(unitName)){
                                unitName = "";
                            }
                            pylist.get(k).setUnitName(unitName);
                            //73、74栏目按一题计数
                            if(moduleKey.contains("73") || moduleKey.contains("74")){
                                // sort is a running question number across all packages and
                                // modules, never reset per module. Modules 73 and 74 count one per
                                // item; others add the number of knowledge points, so items with 3
                                // and 2 points get sort 3 and 5. The value is raised before the
                                // row is added, so each row carries the total including itself.
                                sort++;
                            }else{
                                // 获取知识点
                                List<ChapterNoBean> chapterNoList = JSON.parseArray(pylist.get(k).getChapterNo(), ChapterNoBean.class);
                                sort += chapterNoList.size();

                                if(mIsFromTeacher){
                                    List<ZybDetailItem.KindMarksBean> kindMarks = pylist.get(k).getKindMarks();
                                    boolean isExistQuestionKind = false;//是否存在题型 true -->存在题型  false --> 不存在题型
                                    for(int m=0 ; m<chapterNoList.size() ; m++){
                                        if(!TextUtils.isEmpty(chapterNoList.get(m).getQuestionKind())){
                                            isExistQuestionKind = true;
                                            break;
                                        }
                                    }
                                    // Sets isExistNoPy when kind marks exist but their count
                                    // differs from the point count, or when there are no kind
                                    // marks but some point has a question kind. The flag is only
                                    // ever set here, never cleared, so it stays true across later
                                    // reloads of this screen.
                                    if(kindMarks!=null && kindMarks.size()>0){
                                        //题型数量和知识点数量不相等
                                        if(kindMarks.size() != chapterNoList.size()){
                                            isExistNoPy = true;
                                        }
                                    }else{
                                        if (isExistQuestionKind){
                                            isExistNoPy = true;
                                        }
                                    }
                                }
                            }

                            // 小题Item
                            stuHomeworkItemList.add(new StuHomeworkItem()
                                    .setItemViewType(6)
                                    .setZybDetailItem(pylist.get(k))
                                    .setFinishTime(this.mZybPackageItem.getFinishTime())
                                    .setSort(sort));
                            if(!TextUtils.isEmpty(unitName_temp)){
                                oldUnitName = unitName_temp;
                            }
                        }
                        // 小题底部
                        stuHomeworkItemList.add(new StuHomeworkItem().setItemViewType(10));

                        // 隔断行
                        stuHomeworkItemList.add(new StuHomeworkItem().setItemViewType(-1));
                    }
                }
            }
            // 本次作业包含自建库资源
            if(isExistNoPy && mIsFromTeacher){
                // Clicks go to this activity. The button is only ever made visible here, never
                // hidden.
                Button bottom_comment_express = getButton(R.id.bottom_comment_express);
                bottom_comment_express.setOnClickListener(StuWholeHomeworkActivity.this);
                bottom_comment_express.setVisibility(View.VISIBLE);
            }
            if(mIsFromTeacher){
                // On the teacher side the review (message, points, audio, pictures) is copied from
                // the package into mHomeworkListItem before the review row is built from it.
                if(!TextUtils.isEmpty(this.mZybPackageItem.getLeaveMessage()) || this.mZybPackageItem.getRePoint()>0 || !TextUtils.isEmpty(this.mZybPackageItem.getAudios())|| !TextUtils.isEmpty(this.mZybPackageItem.getPics())){
                    mHomeworkListItem.setAudios(this.mZybPackageItem.getAudios());
                    mHomeworkListItem.setPics(this.mZybPackageItem.getPics());
                    mHomeworkListItem.setPoint(this.mZybPackageItem.getRePoint());
                    mHomeworkListItem.setComment(this.mZybPackageItem.getLeaveMessage());
                    stuHomeworkItemList.add(new StuHomeworkItem().setItemViewType(17).setHomeworkListItem(mHomeworkListItem));
                }
            }

            // The list must be built before initHeaderView, checkAnswerStatus and the auto-open
            // logic, because all of them read the adapter's data.
            createListView(stuHomeworkItemList);
            // Status 0 with a 100% finish rate marks the homework complete. Progress and the true
            // and false counts are zeroed, and a missing name or photo is taken from the current
            // user.
            if(this.mHomeworkListItem.getStatus()==0 && this.mZybPackageItem.getFinishRate()==100){
                isCompleteHomework = true;//标记作业为完成作业
                mHomeworkListItem.setProgress(0);
                mHomeworkListItem.setTrueCount(0);
                mHomeworkListItem.setFalseCount(0);
                if(TextUtils.isEmpty(mHomeworkListItem.getStudentName())){
                    mHomeworkListItem.setStudentName(GloableParams.getCurrUser().getStudentName());
                }
                if(TextUtils.isEmpty(mHomeworkListItem.getPhoto())){
                    mHomeworkListItem.setPhoto(GloableParams.getCurrUser().getPhoto());
                }
            }
            initHeaderView();
            checkAnswerStatus();
            if(isAutoOpenHomework){
                // The flag is cleared first so the auto-open runs once per request. The first
                // unfinished item triggers doNextHomework; if none is left, the report opens and
                // this screen closes.
                isAutoOpenHomework = false;
                List<StuHomeworkItem> listData = mAdapter.getListData();
                boolean isOpenHomeworkActivity = false;
                for (int i = 0; i < listData.size(); i++) {
                    ZybDetailItem zybDetailItem = listData.get(i).getZybDetailItem();
                    if(zybDetailItem!=null){
                        if("0".equals(zybDetailItem.getStatus())){
                            doNextHomework();
                            isOpenHomeworkActivity = true;
                            break;
                        }
                    }
                }
                if (!isOpenHomeworkActivity) {
                    //全部的作业都做完，那么提交作业。
                    GloableParams.setUserActionParams(null);
                    startActivity(StuWholeHomeworkReportActivity.newIntent(StuWholeHomeworkActivity.this, mHomeworkListItem,true));
                    finish();
                }
            }else if(isOpenColumnSubmitPage){
                isOpenColumnSubmitPage = false;
                // mCurrentPosition must point at a question row, because its detail item is read
                // without a null check.
                ZybDetailItem currentZybDetailItem = mAdapter.getItem(mCurrentPosition).getZybDetailItem();
                String currentModuleName = currentZybDetailItem.getModuleId() + currentZybDetailItem.getModuleName();
                boolean isFinishFm = false,moduleNameFm = false;
                //当前栏目是否都完成,是否包含已经跳过的
                if(mAdapter!=null){
                    List<StuHomeworkItem> listData = mAdapter.getListData();
                    int i;
                    // Scans the current module's items in list order. Done items and unfinished
                    // items in skipColumnList both count as finished, and the skipped ones set
                    // isFinishFm. The first unfinished, unskipped item stops the loop with i on
                    // it.
                    for (i = 0; i < listData.size(); i++) {
                        ZybDetailItem zybDetailItem = listData.get(i).getZybDetailItem();
                        if (zybDetailItem != null){
                            String moduleName = zybDetailItem.getModuleId() + zybDetailItem.getModuleName();
                            if(currentModuleName.equals(moduleName)){
                                if(!"0".equals(zybDetailItem.getStatus())){
                                    moduleNameFm = true;
                                }else{
                                    if(skipColumnList.contains(zybDetailItem.getId())){
                                        isFinishFm = true;//完成跳过的话...
                                        moduleNameFm = true;
                                    }else{
                                        //如果当前栏目还有未做的题目
                                        moduleNameFm = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // i only runs off the end when no unfinished item was found. In that case
                    // moduleNameFm is true and i is not used to open anything.
                    if(i == listData.size()){
                        i = 0;
                    }
                    if(moduleNameFm){
                        //书写本次作业完成率和所用时间
                        String skipTitle = "本栏目练习已完成，棒棒哒";
                        if(isFinishFm){
                            skipTitle = "本栏目练习必做题全部完成，棒棒哒";
                        }
                        // Example: a finish rate of 80 with its cost time gives "本次作业总体完成率
                        // 80%，总共用时" followed by the text from Utils.getTimeStr.
                        String skipText = "本次作业总体完成率 "+this.mZybPackageItem.getFinishRate()+"%，总共用时"+ Utils.getTimeStr(this.mZybPackageItem.getCostSecond());
                        boolean isAllFinished = true;
                        // A skipped item still has status "0", so it keeps isAllFinished false and
                        // leads to the column submit page rather than the report.
                        for (int j = 0; j < listData.size(); j++) {
                            ZybDetailItem zybDetailItem = listData.get(j).getZybDetailItem();
                            if (zybDetailItem != null && "0".equals(zybDetailItem.getStatus())){
                                //还有未做的题目
                                isAllFinished = false;
                                break;
                            }
                        }
                        if(isAllFinished){
                            //全部的作业都做完，那么提交作业。
                            GloableParams.setUserActionParams(null);
                            startActivity(StuWholeHomeworkReportActivity.newIntent(StuWholeHomeworkActivity.this, mHomeworkListItem,true));
                            finish();
                        }else{
                            startActivityForResult(ColumnSubmitActivity.newIntent(StuWholeHomeworkActivity.this,skipTitle,skipText), 0);
                        }
                    }else{
                        mCurrentPosition = i;
                        openHomeworkActivity(mAdapter.getItem(i).getZybDetailItem(),false);
                    }
                }
            }

            String key = "";
            if(mHomeworkListItem != null && !TextUtils.isEmpty(mHomeworkListItem.getId())){
                key = String.format("HOMEWORK_ELF_%s", mHomeworkListItem.getId());
            }
            // The helper sprite is shown only while the finish rate is 0 or less, and only in the
            // student app. The date is stored under HOMEWORK_ELF_<id> first, so it shows once per
            // homework. Without an id nothing is stored, so it shows on every load.
            if(mZybPackageItem != null && mZybPackageItem.getFinishRate()<=0 && !GloableParams.isIsTeacherApp()){
                //判断是否已经显示完成精灵
                if(TextUtils.isEmpty(key) || TextUtils.isEmpty(Utils.getValue(getApplicationContext(),key,""))){
                    //设置是否已经显示
                    if(!TextUtils.isEmpty(key)){
                        Utils.putValue(getApplicationContext(),key,TimeUtils.getCurrentDate("yyyy-MM-dd"));
                    }
                    Map<String,String> params = new HashMap<>();
                    params.put("bookId",mHomeworkListItem != null ? mHomeworkListItem.getBookId():"");
                    params.put("bookName","");
                    params.put("bookCover","");

                    ZybPackageItem.PackageBean packageBean = null;
                    ZybDetailItem zybDetailItem = null;
                    if(!TextTools.isEmpty(mZybPackageItem.getPackages())){
                        packageBean = mZybPackageItem.getPackages().get(0);
                    }
                    if(packageBean != null && !TextTools.isEmpty(packageBean.getHomeworkdetailList())){
                        zybDetailItem = packageBean.getHomeworkdetailList().get(0);
                    }

                    String unitId = "";
                    if(zybDetailItem != null){
                        unitId = TextTools.toString(zybDetailItem.getUnitId());
                    }
                    // The sprite needs the unit id of the first item of the first package. Without
                    // one it is not shown, though the key has already been stored.
                    if(!TextUtils.isEmpty(unitId)){
                        params.put("unitId",unitId);
                        params.put("unitName",mHomeworkListItem != null ? mHomeworkListItem.getUnitNames():"");
                        HomeworkElfHelper.showHomeworkElf(StuWholeHomeworkActivity.this, "1",String.valueOf(mZybPackageItem.getType()),params);
                    }
                }
            }else{
                //维护状态
                if(!TextUtils.isEmpty(key)){
                    // Once progress is above 0, or in the teacher app, the key is removed. If the
                    // rate falls back to 0, the sprite can show again.
                    Utils.removeValue(getApplicationContext(),key);
                }
            }

        }else{
            showToast("练习不存在，请刷新后重试");
        }

    }

    /**
     * 所有必做题都已完成时，将按钮文字改为整体提交作业
     */
    private void checkAnswerStatus(){
        List<StuHomeworkItem> listData = mAdapter.getListData();
        for (int i = 0; i < listData.size(); i++) {
            ZybDetailItem zybDetailItem = listData.get(i).getZybDetailItem();
            if(zybDetailItem!=null){

                //721栏目只看有必做知识点的题目
                if("721".equals(zybDetailItem.getModuleId())){
                    // 获取知识点
                    List<ChapterNoBean> chapterNoList = JSON.parseArray(zybDetailItem.getChapterNo(), ChapterNoBean.class);
                    // For module 721 an item counts as must-do only if one of its points has
                    // isMust "1". Other modules use chapterPage "1" as the must-do mark.
                    for(int j = 0;j<chapterNoList.size();j++){
                        if("1".equals(chapterNoList.get(j).getIsMust())){
                            //有必做
                            if("0".equals(zybDetailItem.getStatus())){
                                // Any unfinished must-do item returns early and leaves the button
                                // text unchanged. The text is never set back once changed.
                                return;
                            }
                            break;
                        }
                    }
                }else{
                    //必做题未完成
                    if("1".equals(zybDetailItem.getChapterPage())){
                        if("0".equals(zybDetailItem.getStatus())){
                            return;
                        }
                    }
                }
            }
        }
        mStartDoHomeworkBtn.setText("整体提交作业");
    }

}
