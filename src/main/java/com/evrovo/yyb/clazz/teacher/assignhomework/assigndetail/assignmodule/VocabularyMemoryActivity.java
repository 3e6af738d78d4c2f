/*
 * Lets a teacher choose vocabulary-memory questions to assign, starting from word groups, a
 * two-level type catalogue, optional saved results and running totals passed in the launching
 * intent. initData either reuses the saved results or, for each word group, adds up the questions
 * of its selected words into second-level items grouped under first-level categories, then hands
 * the list to the adapter. Adapter callbacks toggle whole items, reopen the word picker for a
 * group, or open a web preview whose result rewrites one item's selection. Each of these paths
 * updates the global count and seconds fields, the per-group map and the summary line together.
 * Submitting merges the checked items by name and returns them with the totals, the map and the
 * adapter list through setResult.
 */
package com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.evrovo.framework.bean.SerializableMap;
import com.evrovo.framework.dialog.ConfirmDialog;
import com.evrovo.framework.ui.BaseActivity;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.adapter.VocabularyMemoryMainAdapter;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.VocabularyMemoryBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.VocabularyMemoryItemSelectInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.VocabularyMemoryMainInfo;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.VocabularyMemoryQuestionBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.VocabularyMemoryShowBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.VocabularyMemoryTypeBean;
import com.evrovo.yyb.clazz.teacher.assignhomework.assigndetail.assignmodule.model.bean.VocabularySelectBean;
import com.evrovo.yyb.webpager.WebActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 词汇记忆布置作业
 */
public class VocabularyMemoryActivity extends BaseActivity  {

    private TextView tvSelectInfo ;  //选题信息
    /**
     * Passed to the adapter and sent as the "moduleId" preview parameter; a fixed value replaces
     * it when it is empty.
     */
    private String mModuleId ;

    /**
     * Holds the group rows; every callback reads and mutates items through it, so its objects are
     * the live selection state.
     */
    private VocabularyMemoryMainAdapter mAdapter ;

    private MRecyclerView mRecyclerView ;

    /**
     * Goes up and down with each group's entry in quantityInfoMap; at zero the summary is hidden
     * and submit is refused.
     */
    private int quantitys ;  //已选题目数量
    /**
     * Shown rounded up to whole minutes, so any leftover seconds count as a full minute.
     */
    private int answerTimes ;  //预计完成时间 秒

    /**
     * Each entry is one word group; only used to build rows when no history was passed.
     */
    private ArrayList<VocabularyMemoryBean> dataList ;  //数据源 进入页面初始化
    /**
     * Each entry's name is a first-level category and its list holds second-level module names;
     * this order fixes the display order of categories and items.
     */
    private ArrayList<VocabularyMemoryTypeBean> typeList ;

    /**
     * When not null it is used as the adapter data unchanged, selection fields included.
     */
    private List<VocabularyMemoryMainInfo> history ; //存储结果集

    private String moduleConfigId ; //作业布置模块的id

    /**
     * Written when the preview opens so onActivityResult knows which group's quantityInfoMap entry
     * to adjust.
     */
    private int clickGroupPos ;  //点击子项的组的位置

    /**
     * Same object the adapter row holds, so changing it in onActivityResult changes the row
     * itself.
     */
    private VocabularyMemoryShowBean currentSelctItem ;

    //存放用户选择题目的数量信息
    private HashMap<Integer, VocabularyMemoryItemSelectInfo> quantityInfoMap ;

    /**
     * Joined with commas into the "clazzIds" preview parameter.
     */
    private String[] clazzIds ;

    /**
     * Keys written here must match the ones initView reads. The three lists are cast to ArrayList,
     * so callers must pass ArrayList instances of Parcelable elements or the cast throws
     * ClassCastException; the map travels as a Serializable HashMap.
     */
    public static Intent newIntent(Context context, String title,
                                   String moduleId,
                                   String moduleName,
                                   String[] clazzIds ,
                                   String moduleConfigId ,
                                   List<VocabularyMemoryBean> dataList,
                                   List<VocabularyMemoryTypeBean> typeList,
                                   List<VocabularyMemoryMainInfo> results,
                                   int quantity ,
                                   int answerTimes ,
                                   HashMap<Integer, VocabularyMemoryItemSelectInfo> quantityMap) {
        Intent intent = new Intent(context, VocabularyMemoryActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("moduleId", moduleId);
        intent.putExtra("moduleName", moduleName);
        intent.putExtra("moduleConfigId", moduleConfigId);
        intent.putExtra("quantitys", quantity);
        intent.putExtra("answerTimes", answerTimes);
        intent.putExtra("quantityMap", quantityMap);
        Bundle bundle = new Bundle() ;
        bundle.putParcelableArrayList("history", (ArrayList<? extends Parcelable>) results);
        bundle.putParcelableArrayList("dataList", (ArrayList<? extends Parcelable>) dataList);
        bundle.putParcelableArrayList("typeList", (ArrayList<? extends Parcelable>) typeList);
        bundle.putStringArray("clazzIds", clazzIds);
        intent.putExtras(bundle);
        return intent;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_vocabulary_memory;
    }

    @Override
    protected void initView() {
        // Reads back every extra written by newIntent; a missing int extra falls back to 0.
        setToolBarTitle(getIntent().getStringExtra("title")) ;
        TextView mTitleView = getTextView(R.id.tv_title) ;
        mTitleView.setText(getIntent().getStringExtra("moduleName") );

        mModuleId = getIntent().getStringExtra("moduleId") ;
        dataList = getIntent().getParcelableArrayListExtra("dataList") ;
        typeList = getIntent().getParcelableArrayListExtra("typeList") ;
        // clazzIds sits in the bundle merged into the extras, so it is read from getExtras; the
        // onMainQuestionSelectClick loop needs it non-null.
        clazzIds = getIntent().getExtras().getStringArray("clazzIds") ;

        moduleConfigId = getIntent().getStringExtra("moduleConfigId") ;

        history  = getIntent().getParcelableArrayListExtra("history") ;


        quantitys = getIntent().getIntExtra("quantitys" , 0) ;
        answerTimes = getIntent().getIntExtra("answerTimes" , 0) ;
        // Unchecked cast of the Serializable extra; a missing map becomes an empty one so later
        // get/put calls never meet null.
        quantityInfoMap = (HashMap<Integer, VocabularyMemoryItemSelectInfo>) getIntent().getSerializableExtra("quantityMap") ;
        if(quantityInfoMap == null){
            quantityInfoMap = new HashMap<>() ;
        }

        mRecyclerView = getMRecyclerView(R.id.recyclerview) ;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(VocabularyMemoryActivity.this) );
        // Both buttons route to onClick below.
        $(R.id.tv_cancel).setOnClickListener(this);
        $(R.id.tv_submit).setOnClickListener(this) ;

        tvSelectInfo = getTextView(R.id.tv_select_info) ;

        if( quantitys > 0 ){
            // Minutes round up: 130 seconds gives 130 % 60 = 10, so 130 / 60 + 1 = 3 minutes; 120
            // seconds gives exactly 2.
            tvSelectInfo.setText(Html.fromHtml("已选<font color=\"#FE3B14\">"+quantitys+"</font>题  " +
                    "预计完成时间<font color=\"#FE3B14\">"+ (answerTimes % 60 == 0 ? answerTimes/60 :(answerTimes / 60 +1))+"</font>分钟" ));
            tvSelectInfo.setVisibility(View.VISIBLE);
        }else{
            tvSelectInfo.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the adapter list from history or derives it from dataList and typeList, then attaches
     * the adapter with its three callbacks; when history is null, dataList and typeList must both
     * be set.
     */
    @Override
    protected void initData() {
        //根据本地缓存的数据动态设置结果
        List<VocabularyMemoryMainInfo> list = new ArrayList<>() ;
        //判断是否存储过
        if(history != null){
            // Restored rows keep their earlier selection fields, which the totals read from the
            // intent already cover.
            list.addAll(history) ;
        }else{
            //没有存储过,重新初始化
             //循环要处理的模型
            for (int n = 0; n < dataList.size(); n++) {
                // One row per word group; mainInfo keeps the bean itself so the word picker can
                // later read and replace its words.
                VocabularyMemoryBean  bean  = dataList.get(n) ;

                VocabularyMemoryMainInfo  mainInfo = new VocabularyMemoryMainInfo() ;
                //默认选中全部单词
                for (int s = 0; s < bean.getData().size(); s++) {
                    // On first entry every word counts, so each item starts with the questions of
                    // all words.
                    bean.getData().get(s).setSelected(true);
                }
                //设置模型bean
                mainInfo.setMemoryBean(bean) ;

                //1 准备一个数组 存放最终要展示的内容 key:一级分类  value:二级分类名称及其数据
                LinkedHashMap<String , LinkedHashMap<String ,VocabularyMemoryShowBean>> datas = new LinkedHashMap<>() ;
                //2 循环展示类型
                for (int k = 0; k < typeList.size(); k++) {
                    //一级分类名称
                    String name = typeList.get(k).getName() ;
                    //存放二级分类的数组
                    LinkedHashMap<String , VocabularyMemoryShowBean> map = new LinkedHashMap<>();
                    //3 循环二级分类
                    for (int m = 0; m < typeList.get(k).getList().size(); m++) {
                        // For this second-level name, every selected word is scanned once.
                        String moduleName = typeList.get(k).getList().get(m) ;

                        //循环子项 ：具体的题目
                        for (int u = 0; u < bean.getData().size(); u++) {
                            if(!bean.getData().get(u).isSelected()){
                                //子项被取消选中就不要
                                continue;
                            }
                            // Only the first entry of a word with this module name counts, because
                            // of the break below, so a word adds at most one question per item.
                            // Example: words A and B each have a matching entry with ids q1 and q2
                            // and times 30 and 40, giving quantity 2, chapterNo "q1,q2" and
                            // answerTimes 70.
                            for (int v = 0; v < bean.getData().get(u).getList().size(); v++) {
                                //包含该二级分类就设置数据源
                                if(moduleName.equals(bean.getData().get(u).getList().get(v).getModuleName())){
                                    //如果map已经存放过数据，那就添加数量
                                    if(map.get(moduleName) != null){
                                        // Adds to the item: count plus one, question id appended
                                        // after a comma, seconds added.
                                        VocabularyMemoryShowBean existBean = map.get(moduleName) ;
                                        //1 修改数量
                                        existBean.setQuantity( existBean.getQuantity() + 1);
                                        //如果chapterNo为空，那就直接设置知识点id
                                        if(TextUtils.isEmpty(existBean.getChapterNo())){
                                            existBean.setChapterNo(bean.getData().get(u).getList().get(v).getQuestionId());
                                        }else{
                                            //不为空 那就直接拼接知识点
                                            existBean.setChapterNo(existBean.getChapterNo() + "," + bean.getData().get(u).getList().get(v).getQuestionId());
                                        }
                                        //2 设置预计答题时间
                                        existBean.setAnswerTimes(existBean.getAnswerTimes() + bean.getData().get(u).getList().get(v).getAnswerTime());
                                        // arranged is overwritten on each match, so it keeps the
                                        // value of the last word processed.
                                        existBean.setArranged(bean.getData().get(u).getList().get(v).getArranged());
                                    }else{
                                        //初始化该二级分类的item
                                        VocabularyMemoryShowBean showBean  = new VocabularyMemoryShowBean() ;
                                        //1 设置题型
                                        showBean.setMdType(bean.getData().get(u).getList().get(v).getMdType());
                                        //2 设置二级分类的name
                                        showBean.setName(moduleName);
                                        //3 设置数量
                                        showBean.setQuantity(1);
                                        //4 设置知识点id
                                        showBean.setChapterNo(bean.getData().get(u).getList().get(v).getQuestionId());
                                        //5 设置对应的答题时间
                                        showBean.setAnswerTimes(bean.getData().get(u).getList().get(v).getAnswerTime());
                                       // The first matching word creates the item with count 1 and
                                       // that word's id and seconds.
                                       showBean.setArranged(bean.getData().get(u).getList().get(v).getArranged());
                                        map.put(moduleName , showBean) ;
                                    }
                                    // 5 找到之后就处理下一个单词
                                    break ;
                                }
                            }
                        }
                    }
                    // Categories with no matching question are left out, so the row lists only
                    // non-empty categories, in typeList order thanks to LinkedHashMap.
                    if(map.size() > 0){
                        datas.put(name , map )  ;
                    }
                }

                // Turns the nested map into the list form the row shows: one question bean per
                // category, holding its items in insertion order.
                List<VocabularyMemoryQuestionBean> datalist = new ArrayList<>() ;
                //6 处理显示结果数据
                for (Map.Entry<String , LinkedHashMap<String ,VocabularyMemoryShowBean>> entry : datas.entrySet()) {
                    VocabularyMemoryQuestionBean questionBean = new VocabularyMemoryQuestionBean();
                    questionBean.setName(entry.getKey());
                    List<VocabularyMemoryShowBean> itemList = new ArrayList<>() ;

                    for(Map.Entry<String ,VocabularyMemoryShowBean> entry1 : entry.getValue().entrySet() ){
                        itemList.add(entry1.getValue()) ;
                    }
                    questionBean.setList(itemList);

                    datalist.add(questionBean) ;
                }

                mainInfo.setShowList(datalist);

                //将数据存入数据源
                list.add(mainInfo) ;
            }

        }


        //7 加载适配器
        mAdapter = new VocabularyMemoryMainAdapter(VocabularyMemoryActivity.this, mModuleId,list  , new VocabularyMemoryMainAdapter.OnMainChildClickListener() {
                    // With add true, the item's select fields become its full totals and are added
                    // to the group entry and global totals. With add false, the stored select
                    // values, which may be a partial preview selection, are subtracted before
                    // being cleared, so this order of steps must stay.
                    @Override
                    public void onMainChildSelectClick(int groupPos, int questionPos, int itemPos , boolean add) {
                        // Position path: group row, then category, then item within it.
                        VocabularyMemoryShowBean bean = mAdapter.getItem(groupPos).getShowList().get(questionPos).getList().get(itemPos) ;
                        //选中时
                        if( add ){
                            //1  设置预计完成数量和预计完成时间
                            bean.setSelectQuantity(bean.getQuantity() );
                            // The seconds selected equal the item's full seconds.
                            bean.setSelectAnswerTimes(bean.getAnswerTimes());

                            //知识点大类id
                            bean.setSelectChapterNo(bean.getChapterNo());
                            VocabularyMemoryItemSelectInfo quantityInfo ;
                            // The group's entry is created on its first selection and otherwise
                            // increased.
                            if( quantityInfoMap.get(groupPos) != null){
                                quantityInfo = quantityInfoMap.get(groupPos) ;
                                quantityInfo.setSelectCount(quantityInfo.getSelectCount() + bean.getQuantity());
                                quantityInfo.setAnswerTimes(quantityInfo.getAnswerTimes() + bean.getAnswerTimes());
                            }else{
                                quantityInfo = new VocabularyMemoryItemSelectInfo() ;
                                quantityInfo.setSelectCount(bean.getQuantity());
                                quantityInfo.setAnswerTimes(bean.getAnswerTimes());
                            }
                            quantityInfoMap.put(groupPos , quantityInfo) ;

                            quantitys += bean.getQuantity()  ;   //总数递增
                            answerTimes += bean.getAnswerTimes()  ;   //记录总秒数

                        }else{
                            //如果是移除 1 减少总数量 减少预计完成时间
                            quantitys -= bean.getSelectQuantity()  ;   //总数递减
                            // Subtracts what was recorded as selected, not the item's full totals,
                            // so a partial selection is removed exactly.
                            answerTimes -= bean.getSelectAnswerTimes()  ;   //记录总秒数

                            // A group with no entry only has its item fields reset.
                            if( quantityInfoMap.get(groupPos) != null){
                                VocabularyMemoryItemSelectInfo info = quantityInfoMap.get(groupPos) ;
                                info.setSelectCount(info.getSelectCount() -  bean.getSelectQuantity());
                                info.setAnswerTimes(info.getAnswerTimes() -  bean.getSelectAnswerTimes());

                                quantityInfoMap.put(groupPos , info) ;
                            }
                            bean.setSelectChapterNo("");
                            //2 置空 选中数量和预计完成时间
                            bean.setSelectQuantity(0);
                            // With the fields at zero, a later preview result or removal subtracts
                            // nothing more for this item.
                            bean.setSelectAnswerTimes(0);
                        }

                        // Same summary update as initView, hidden once nothing is selected.
                        if( quantitys == 0 ){
                            tvSelectInfo.setVisibility(View.GONE);
                        }else{
                            tvSelectInfo.setText(Html.fromHtml("已选<font color=\"#FE3B14\">"+quantitys+"</font>题  " +
                                    "预计完成时间<font color=\"#FE3B14\">"+ (answerTimes % 60 == 0 ? answerTimes/60 :(answerTimes / 60 +1))+"</font>分钟" ));
                            tvSelectInfo.setVisibility(View.VISIBLE);
                        }

                    }

                    // Copies each word into a new entity so toggling words in the dialog leaves
                    // the adapter's words alone until rightClick; each question list is handed
                    // over by reference, not copied.
                    @Override
                    public void onMainWordSelect(int pos) {
                        ArrayList<VocabularyMemoryBean.DataEntity> dataEntityList = new ArrayList<>() ;
                        for (int i = 0; i < mAdapter.getItem(pos).getMemoryBean().getData().size(); i++) {
                            VocabularyMemoryBean.DataEntity entity = new VocabularyMemoryBean.DataEntity() ;
                            entity.setSelected(mAdapter.getItem(pos).getMemoryBean().getData().get(i).isSelected());
                            entity.setWordId(mAdapter.getItem(pos).getMemoryBean().getData().get(i).getWordId());
                            entity.setWordName(mAdapter.getItem(pos).getMemoryBean().getData().get(i).getWordName());
                            entity.setList(mAdapter.getItem(pos).getMemoryBean().getData().get(i).getList());
                            dataEntityList.add(entity);
                        }
                        // The dialog shows the group's classify name and the copied words.
                        VocabularyWordSelectDialog.showDialog(VocabularyMemoryActivity.this, mAdapter.getItem(pos).getMemoryBean().getClassifyName(), dataEntityList, new VocabularyWordSelectDialog.OnWordSelectBtnClickListener() {
                            // Rebuilds this group's categories from the confirmed words with the
                            // same counting as initData, puts them on the row and stores newData
                            // as the group's words. The rebuilt items are new objects with no
                            // selection, so the group's earlier share of the totals is taken off
                            // below.
                            @Override
                            public boolean rightClick(ArrayList<VocabularyMemoryBean.DataEntity> newData) {
                                //用户可能添加或者删除了数据，双层循环重新设置数据源
                                LinkedHashMap<String , HashMap<String ,VocabularyMemoryShowBean>> datas = new LinkedHashMap<>() ;
                                //2 循环展示类型
                                for (int k = 0; k < typeList.size(); k++) {
                                    //一级分类名称
                                    String name = typeList.get(k).getName() ;
                                    //存放二级分类的数组
                                    HashMap<String , VocabularyMemoryShowBean> map = new LinkedHashMap<>();
                                    //3 循环二级分类
                                    for (int m = 0; m < typeList.get(k).getList().size(); m++) {
                                        // Same loop as initData, with newData in place of the
                                        // group's stored words.
                                        String moduleName = typeList.get(k).getList().get(m) ;

                                        //循环子项 ：具体的题目
                                        for (int u = 0; u < newData.size(); u++) {
                                            if(!newData.get(u).isSelected()){
                                                //子项被取消选中就不要
                                                continue;
                                            }
                                            for (int v = 0; v < newData.get(u).getList().size(); v++) {
                                                //包含该二级分类就设置数据源
                                                if(moduleName.equals(newData.get(u).getList().get(v).getModuleName())){
                                                    //如果map已经存放过数据，那就添加数量
                                                    if(map.get(moduleName) != null){
                                                        VocabularyMemoryShowBean existBean = map.get(moduleName) ;
                                                        //1 修改数量
                                                        existBean.setQuantity( existBean.getQuantity() + 1);
                                                        //如果chapterNo为空，那就直接设置知识点id
                                                        if(TextUtils.isEmpty(existBean.getChapterNo())){
                                                            existBean.setChapterNo(newData.get(u).getList().get(v).getQuestionId());
                                                        }else{
                                                            //不为空 那就直接拼接知识点
                                                            existBean.setChapterNo(existBean.getChapterNo() + "," + newData.get(u).getList().get(v).getQuestionId());
                                                        }
                                                        //2 设置预计答题时间
                                                        existBean.setAnswerTimes(existBean.getAnswerTimes() + newData.get(u).getList().get(v).getAnswerTime());
                                                        existBean.setArranged(newData.get(u).getList().get(v).getArranged());
                                                    }else{
                                                        //初始化该二级分类的item
                                                        VocabularyMemoryShowBean showBean  = new VocabularyMemoryShowBean() ;
                                                        //1 设置题型
                                                        showBean.setMdType(newData.get(u).getList().get(v).getMdType());
                                                        //2 设置二级分类的name
                                                        showBean.setName(moduleName);
                                                        //3 设置数量
                                                        showBean.setQuantity(1);
                                                        //4 设置知识点id和对应的答题时间
                                                        showBean.setChapterNo(newData.get(u).getList().get(v).getQuestionId());
                                                        showBean.setAnswerTimes(newData.get(u).getList().get(v).getAnswerTime());
                                                        showBean.setArranged(newData.get(u).getList().get(v).getArranged());

                                                        map.put(moduleName , showBean) ;
                                                    }
                                                    // 5 找到之后就处理下一个单词
                                                    break ;
                                                }
                                            }

                                        }


                                    }
                                    // Empty categories are dropped here as well.
                                    if(map.size() > 0){
                                        datas.put(name , map) ;
                                    }

                                }
                                List<VocabularyMemoryQuestionBean> mList = new ArrayList<>() ;
                                //6 处理显示结果数据
                                for (Map.Entry<String , HashMap<String ,VocabularyMemoryShowBean>> entry : datas.entrySet()) {
                                    VocabularyMemoryQuestionBean  questionBean = new VocabularyMemoryQuestionBean() ;
                                    questionBean.setName(entry.getKey());
                                    List<VocabularyMemoryShowBean> itemList = new ArrayList<>() ;

                                    for(Map.Entry<String ,VocabularyMemoryShowBean> entry1 : entry.getValue().entrySet() ){
                                        itemList.add(entry1.getValue()) ;
                                    }
                                    questionBean.setList(itemList);

                                    mList.add(questionBean) ;
                                }
                                // Replaces the old items, which drops any selection made on them.
                                mAdapter.getItem(pos).setShowList(mList);
                                mAdapter.getItem(pos).getMemoryBean().setData(newData);

                                // Only this row is redrawn.
                                mAdapter.notifyItemChanged(pos);

                                //更新顶部信息
                                if( quantityInfoMap.get(pos) != null){
                                    // Example: 12 questions selected in total, 5 of them in this
                                    // group, leaves 7; the entry is removed because nothing in the
                                    // rebuilt group is selected.
                                    VocabularyMemoryItemSelectInfo info = quantityInfoMap.get(pos) ;
                                    quantitys = quantitys - info.getSelectCount(); ;
                                    answerTimes = answerTimes - info.getAnswerTimes() ;
                                    quantityInfoMap.remove(pos) ;
                                    // The summary is refreshed only when the group had an entry,
                                    // since otherwise the totals did not change.
                                    if( quantitys == 0 ){
                                        tvSelectInfo.setVisibility(View.GONE);
                                    }else{
                                        tvSelectInfo.setText(Html.fromHtml("已选<font color=\"#FE3B14\">"+quantitys+"</font>题  " +
                                                "预计完成时间<font color=\"#FE3B14\">"+ (answerTimes % 60 == 0 ? answerTimes/60 :(answerTimes / 60 +1))+"</font>分钟" ));
                                        tvSelectInfo.setVisibility(View.VISIBLE);
                                    }
                                }

                                return true;
                            }

                            // Cancel leaves the row and the totals as they were.
                            @Override
                            public boolean leftClick() {
                                return true;
                            }

                        });
                    }

                    // Records the group and item, builds the preview parameters and opens the web
                    // page with request code 0, which onActivityResult handles.
                    @Override
                    public void onMainQuestionSelectClick(final int groupPos ,final int questionPos, int itemPos) {
                        clickGroupPos = groupPos ;
                        StringBuilder sb = new StringBuilder() ;
                        // Example: ids c1 and c2 give "c1,c2"; an empty array gives an empty
                        // string.
                        for (int i = 0; i < clazzIds.length; i++) {
                            if(sb.length() == 0){
                                sb.append(clazzIds[i]) ;
                            }else{
                                sb.append(",").append(clazzIds[i]) ;
                            }
                        }
                        currentSelctItem = mAdapter.getItem(groupPos).getShowList().get(questionPos).getList().get(itemPos) ;
                        final int quantity = currentSelctItem.getQuantity() ;
                        int selectQuantity = currentSelctItem.getSelectQuantity() ;
                        // 2 only for a partial selection, 0 < selectQuantity < quantity: with
                        // quantity 5, selecting 3 gives 2, while 0 or 5 give 1.
                        int allSelect = 1 ;
                        if( selectQuantity  == 0
                                || selectQuantity<= 0
                                || selectQuantity >= quantity){
                            //未选中或全部选中
                            allSelect = 1 ;
                        }else{
                            //部分选中
                            allSelect = 2 ;
                        }

                        // Parameters handed to the web page through a serializable map wrapper.
                        SerializableMap mapData = new SerializableMap() ;
                        HashMap<String ,String> maps = new HashMap<>(8);
                        maps.put("moduleId", TextUtils.isEmpty(mModuleId) ? "1111" : mModuleId);
                        // Sends every question id of the item, not just the selected ones.
                        maps.put("questionIds" , currentSelctItem.getChapterNo());
                        maps.put("moduleUnitConfigId", moduleConfigId);
                        maps.put("mdType", currentSelctItem.getMdType());
                        maps.put("allSelect", allSelect + "");
                        maps.put("clazzIds", sb.toString());
                        maps.put("hasSelect", "1");
                        maps.put("moduleName", currentSelctItem.getName());

                        mapData.setMap(maps);

                        // Opens the preview page with the item name as title; request code 0 is
                        // what onActivityResult checks.
                        startActivityForResult(WebActivity.newIntent(VocabularyMemoryActivity.this,
                                currentSelctItem.getName(),
                                "38",
                                false,
                                true,
                                true,
                                false,
                                false,
                                mapData ,
                                "",
                                "previewWordExam.html") , 0);
                    }
                });

        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        // Submit is refused with a toast while no question is selected.
        switch ( v.getId() ){
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_submit:
                if(quantitys == 0){
                    showToast("请选择布置的题目");
                }else{
                    saveCheckInfo();
                }
                break ;
        }
    }
    /**
     * Left button leaves without a result; right button saves and returns the selection.
     */
    private void showSaveDialog() {
        ConfirmDialog.showDialog(VocabularyMemoryActivity.this,
                "温馨提示",
                "是否保存题型选项设置？",
                "取消",
                "保存",
                new ConfirmDialog.OnConfirmListener() {
                    @Override
                    public boolean doLeftBtn() {
                        finish() ;
                        return true;
                    }

                    @Override
                    public boolean doRightBtn() {
                        saveCheckInfo();
                        return true;
                    }
                });
    }

    /**
     * Walks every item of every row and, for each checked one, merges its select fields into
     * resultMap by item name, so items with the same name in different groups become one entry.
     * The totals, the per-group map and the adapter list go back with it.
     */
    private void saveCheckInfo() {
        //按二级分类汇总已选题目
        HashMap<String , VocabularyMemoryShowBean> resultMap  = new HashMap<>() ;
        int count = 0 ;
        //循环数据源
        l1:
        for (int i = 0; i < mAdapter.getListData().size(); i++) {
            //循环数据
            for (int j = 0; j < mAdapter.getListData().get(i).getShowList().size(); j++) {
                //循环二级分类
                for (int k = 0; k < mAdapter.getListData().get(i).getShowList().get(j).getList().size(); k++) {
                    //循环item
                    if(mAdapter.getListData().get(i).getShowList().get(j).getList().get(k).isChecked()){
                        VocabularyMemoryShowBean showBean = mAdapter.getListData().get(i).getShowList().get(j).getList().get(k) ;
                        VocabularyMemoryShowBean item ;
                        // Merge example: group 0 holds "a,b,c" with 3 questions and group 1 holds
                        // "d,e" with 2 under the same name, giving "a,b,c,d,e" and 5.
                        if( resultMap.containsKey(showBean.getName())){
                            item = resultMap.get(showBean.getName()) ;
                            // A key present with a null value still gets a new bean to merge into.
                            if(item == null){
                                item = new VocabularyMemoryShowBean() ;
                            }
                            item.setMdType(showBean.getMdType());
                            item.setName(showBean.getName());
                            item.setSelectChapterNo(
                                    (TextUtils.isEmpty(item.getSelectChapterNo()) ? "" : (item.getSelectChapterNo() +","))
                                    + showBean.getSelectChapterNo());
                            item.setSelectQuantity(item.getSelectQuantity() + showBean.getSelectQuantity());
                            item.setSelectAnswerTimes(item.getSelectAnswerTimes() + showBean.getSelectAnswerTimes());
                        }else{
                            item = new VocabularyMemoryShowBean() ;
                            item.setSelectAnswerTimes(showBean.getSelectAnswerTimes());
                            item.setSelectQuantity(showBean.getSelectQuantity());
                            item.setSelectChapterNo(showBean.getSelectChapterNo());
                            item.setName(showBean.getName());
                            item.setMdType(showBean.getMdType());
                        }

                        // put replaces the entry with the same merged object, or stores the new
                        // one.
                        resultMap.put(showBean.getName()  , item) ;

                        count ++ ;
                    }
                    // count rises once per checked item; this test runs after every item and
                    // leaves all three loops through the label once count equals quantitys.
                    if(count == quantitys){
                        //如果用户已经选择完了，就跳出循环
                        break l1 ;
                    }
                }
            }
        }

        // The caller reads these keys; the count is stored under "quantity", not "quantitys".
        Intent intent = new Intent();
        intent.putExtra("quantity" , quantitys);
        intent.putExtra("answerTimes" , answerTimes);
        intent.putExtra("resultMap" , resultMap);
        intent.putExtra("quantityMap" , quantityInfoMap);
        Bundle bundle = new Bundle() ;
        // The adapter list, selections included, is cast to ArrayList for the bundle.
        bundle.putParcelableArrayList("dataList" , (ArrayList<? extends Parcelable>) mAdapter.getListData());
        intent.putExtras(bundle);
        // Returns RESULT_OK and closes the screen.
        setResult(RESULT_OK,intent);
        finish();
    }

    /**
     * Reacts only to the preview (request 0) returning result code 1 with data, and only while an
     * item was recorded when the preview opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if( requestCode == 0 && resultCode == 1){
            if( data != null && currentSelctItem != null ){
                //原来的选择数量和时间信息恢复
                VocabularyMemoryItemSelectInfo selectInfo ;
                // Starts from the group's current entry, or a fresh one if the group has none.
                if( quantityInfoMap.get(clickGroupPos) != null){
                    selectInfo = quantityInfoMap.get(clickGroupPos) ;
                }else{
                    selectInfo = new VocabularyMemoryItemSelectInfo() ;
                }

                //判断是否有选择
                String resultSelectStr = data.getStringExtra("chapterNo") ;
                // A null or empty "chapterNo" means nothing was chosen, and the else branch clears
                // the item.
                if(!TextUtils.isEmpty(resultSelectStr) ){
                    //用户有选择习题
                    List<VocabularySelectBean> list = JSON.parseArray(resultSelectStr , VocabularySelectBean.class) ;
                    StringBuilder sb = new StringBuilder(resultSelectStr) ;
                    boolean changeEd = false;
                    String chaperNoStrg = currentSelctItem.getChapterNo() ;
                    int timesCount = 0 ;
                    //循环拼接选择的知识点
                    for (int i = 0; i < list.size(); i++) {
                        // Builds a comma-joined list of the returned ids and adds up their times.
                        if( i == 0 ){
                            sb = new StringBuilder(list.get(i).getId()) ;
                        }else{
                            sb.append(",").append(list.get(i).getId()) ;
                        }
                        timesCount += list.get(i).getTime() ;
                        // A non-empty old id is swapped for the new id in the item's full id list.
                        // String.replace swaps every matching substring, so "q1,q2" with old id q2
                        // and new id q9 becomes "q1,q9".
                        if( !TextUtils.isEmpty(list.get(i).getOldId()) ){
                            changeEd = true;
                            //如果有id修改，就用新id替换原来的id
                            chaperNoStrg = chaperNoStrg.replace(list.get(i).getOldId() , list.get(i).getId() ) ;
                        }
                    }
                    //修改了原本知识点的部分id，更新知识点
                    if( changeEd ){
                        // The full id list changes only when some id was swapped.
                        currentSelctItem.setChapterNo(chaperNoStrg);
                    }

                    String newChapterNo = sb.toString() ;

                    if( currentSelctItem != null){
                        // The earlier selection is removed before the new one is added, so nothing
                        // is counted twice. Example: 10 selected, this item had 3; choosing 2 now
                        // gives 10 - 3 + 2 = 9.
                        if( currentSelctItem.getSelectQuantity() != 0){
                            quantitys = quantitys - currentSelctItem.getSelectQuantity();
                            answerTimes = answerTimes - currentSelctItem.getSelectAnswerTimes();

                            selectInfo.setSelectCount(selectInfo.getSelectCount() - currentSelctItem.getSelectQuantity());
                            selectInfo.setAnswerTimes(selectInfo.getAnswerTimes() -  currentSelctItem.getSelectAnswerTimes());
                        }

                        currentSelctItem.setSelectChapterNo(newChapterNo);
                        currentSelctItem.setSelectQuantity(list.size());
                        //知识点大类id
                        currentSelctItem.setSelectChapterNo(newChapterNo);
                        // Sets the checked flag that saveCheckInfo reads.
                        currentSelctItem.setChecked(true);
                        currentSelctItem.setSelectAnswerTimes(timesCount);

                        // The group entry gets the new selection added after the old one was taken
                        // off above.
                        selectInfo.setSelectCount(selectInfo.getSelectCount() + currentSelctItem.getSelectQuantity());
                        selectInfo.setAnswerTimes(selectInfo.getAnswerTimes() + currentSelctItem.getSelectAnswerTimes());

                        quantitys += currentSelctItem.getSelectQuantity()  ;   //总数递增
                        answerTimes += currentSelctItem.getSelectAnswerTimes()  ;   //记录总秒数
                    }
                }else{
                    if( currentSelctItem != null){

                        if( currentSelctItem.getSelectQuantity() != 0){
                            //状态改变才需要统计
                            quantitys = quantitys - currentSelctItem.getSelectQuantity();
                            answerTimes = answerTimes - currentSelctItem.getSelectAnswerTimes();
                            //如果取消了选择
                            selectInfo.setSelectCount( (selectInfo.getSelectCount() - currentSelctItem.getSelectQuantity()));
                            selectInfo.setAnswerTimes((selectInfo.getAnswerTimes() - currentSelctItem.getSelectAnswerTimes()));
                        }

                        // Clears the selection and unchecks the item, so saveCheckInfo skips it.
                        currentSelctItem.setSelectAnswerTimes(0);
                        currentSelctItem.setSelectChapterNo("");
                        currentSelctItem.setSelectQuantity(0);
                        currentSelctItem.setChecked(false);
                    }
                }

                // Stored even when its counts fall to zero.
                quantityInfoMap.put(clickGroupPos , selectInfo) ;

                if( quantitys == 0){
                    tvSelectInfo.setVisibility(View.GONE);
                }else{
                    tvSelectInfo.setText(Html.fromHtml("已选<font color=\"#FE3B14\">"+
                            quantitys+"</font>题  预计完成时间" +
                            "<font color=\"#FE3B14\">"+
                            (answerTimes % 60 == 0 ? answerTimes/60 :(answerTimes / 60 +1))+"</font>分钟" ));
                    tvSelectInfo.setVisibility(View.VISIBLE);
                }

                // The item was changed in place, so the whole list is redrawn.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * If questions are selected, leaving asks whether to save first.
     */
    @Override
    public void onBackPressed() {
        if(quantitys > 0){
            showSaveDialog();
        }else{
            finish();
        }
    }

    /**
     * The toolbar home button follows the same rule as back; other menu items go to the base
     * class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if(quantitys > 0){
                showSaveDialog();
            }else{
                finish();
            }
            return true;
        }else{
            return super.onOptionsItemSelected(item);
        }
    }
}
