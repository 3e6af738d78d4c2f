/*
 * Lets a student pick one class from a caller-supplied list and shows the selected class's school
 * and one teacher name below the list. A static factory stores the listener, list, position and
 * optional title and join flag before showing the dialog, because initViewsAndEvents reads these
 * fields when it builds the view. Each tap on an item moves the selection and calls
 * showSchoolInfo. showSchoolInfo serves class details from a per-dialog cache keyed by class id
 * and fetches them through Clazz2Model when they are not cached. The confirm button passes the
 * adapter's selected position back through ChooseClickListener and then closes the dialog.
 */
package com.evrovo.yyb.clazz.student.clazz;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.mvp.BaseHttpModelListener;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.FitUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.student.clazz2.model.Clazz2Model;
import com.evrovo.yyb.clazz.teacher.clazz.model.bean.NewClazzInfoDetailBean;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 切换班级
 */
public class StudentSwitchClazzDialog extends BaseDialogFragment {

    /**
     * Held by reference through setClazzList; each entry's getId() is both the cache key and the
     * id sent in the detail request.
     */
    private List<ClazzInfoBean> clazzList;
    private SwitchClazzAdapter adapter;
    /**
     * Index into clazzList of the class whose details are on screen; set by the factory and
     * overwritten on every item tap; it must stay within clazzList's bounds because showSchoolInfo
     * calls clazzList.get(selectPosition).
     */
    private int selectPosition;
    /**
     * When true, initViewsAndEvents reveals the join-class row; only the six-argument factory sets
     * it.
     */
    private boolean isFromBindClazz;
    private String title;

    /**
     * Callbacks to the opener: onConfirmClick receives the adapter's selected position and
     * onJoinClazzClick fires from the join-class row; the dialog closes itself after either one.
     */
    public interface ChooseClickListener {
        void onConfirmClick(int selectPosition);//确认按钮，返回当前选中的班级position
        void onJoinClazzClick();
    }

    public ChooseClickListener mListener;

    /**
     * Builds the dialog with the default title and without the join-class row, setting every field
     * before showDialog so they are ready when the view is created.
     */
    public static StudentSwitchClazzDialog showDialog(Activity activity, List<ClazzInfoBean> clazzInfoBeans,
                                                      int selectPosition, ChooseClickListener listener) {
        StudentSwitchClazzDialog dialogFragment = new StudentSwitchClazzDialog();
        dialogFragment.mListener = listener;
        dialogFragment.setClazzList(clazzInfoBeans);
        dialogFragment.setSelectPosition(selectPosition);
        dialogFragment.showDialog(activity, dialogFragment);
        dialogFragment.setUserVisibleHint(true);
        return dialogFragment;
    }

    /**
     * Same as the four-argument factory, but it also sets isFromBindClazz and title first; a null
     * or empty title falls back to the default heading.
     */
    public static StudentSwitchClazzDialog showDialog(Activity activity, List<ClazzInfoBean> clazzInfoBeans,
                                                      int selectPosition, ChooseClickListener listener, boolean isFromBindClazz, String title) {
        StudentSwitchClazzDialog dialogFragment = new StudentSwitchClazzDialog();
        dialogFragment.mListener = listener;
        dialogFragment.isFromBindClazz = isFromBindClazz;
        dialogFragment.title = title;
        dialogFragment.setClazzList(clazzInfoBeans);
        dialogFragment.setSelectPosition(selectPosition);
        dialogFragment.showDialog(activity, dialogFragment);
        dialogFragment.setUserVisibleHint(true);
        return dialogFragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.choose_student_grade;
    }

    @Override
    protected void initViewsAndEvents(View view) {
        $(R.id.btn_cancel).setOnClickListener(this);
        $(R.id.btn_confirm).setOnClickListener(this);

        if(!TextUtils.isEmpty(title)){
            getTextView(R.id.tv_title).setText(title);
        }else{
            getTextView(R.id.tv_title).setText("切换班级");
        }

        RecyclerView recyclerView = (RecyclerView) $(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new SwitchClazzAdapter(getContext(), clazzList);
        adapter.setSelectPosition(selectPosition);
        // A tap moves both the dialog's and the adapter's selection, then refreshes the school and
        // teacher lines for the class just tapped.
        adapter.setOnItemClickListener(new MRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectPosition = position;
                adapter.setSelectPosition(selectPosition);

                showSchoolInfo();
            }
        });
        recyclerView.setAdapter(adapter);

        setBackgroundTranslucent();

        if (isFromBindClazz) {
            getLinearLayout(R.id.ll_container).setVisibility(View.VISIBLE);
            getTextView(R.id.tv_apply_join).setOnClickListener(v -> {
                mListener.onJoinClazzClick();

                closeDialog();
            });
        }

        // The cache and the model must exist before the first showSchoolInfo call just below;
        // later taps reuse the same cache, so a class already fetched successfully is not
        // requested again.
        clazzMaps = new LinkedHashMap<>();
        clazz2Model = new Clazz2Model();

        showSchoolInfo();
    }

    private Clazz2Model clazz2Model;
    private LinkedHashMap<String, NewClazzInfoDetailBean> clazzMaps;

    /**
     * Shows the cached detail at once if there is one; otherwise it shows a loading indicator and
     * queries the model, and only a non-null result is cached. Example: tapping class A and then
     * class B before A's response arrives caches A's detail but keeps B's details on screen.
     */
    private void showSchoolInfo(){
        final ClazzInfoBean clazzInfoBean = clazzList.get(selectPosition);

        //两个地方加载，先从集合中取出，有的话取出显示，没有的话加载并存入集合
        NewClazzInfoDetailBean clazzInfoDetailBean = clazzMaps.get(clazzInfoBean.getId());

        if(clazzInfoDetailBean!=null){
            showInfo(clazzInfoDetailBean);
        }else{
            showLoading();
            clazz2Model.queryClazzDetailInfo(clazzInfoBean.getId(), new BaseHttpModelListener<NewClazzInfoDetailBean>() {
                @Override
                public void setItem(NewClazzInfoDetailBean item) {
                    hideLoading();

                    if (item != null) {
                        clazzMaps.put(clazzInfoBean.getId(), item);

                        // Reference comparison: the response is displayed only if the selection
                        // still points at the entry that was requested; if the user has moved on,
                        // the response is only cached.
                        if (clazzList.get(selectPosition) == clazzInfoBean) {
                            showInfo(item);
                        }
                    }
                }

                @Override
                public void setListData(List<NewClazzInfoDetailBean> list, int totalCount) {

                }

                @Override
                public void setMsg(String msg) {

                }

                // A failed request only hides the loading indicator; nothing is cached, so
                // selecting this class again repeats the request.
                @Override
                public void onError(HttpErrorItem errorItem) {
                    hideLoading();
                }
            });
        }
    }

    /**
     * Teachers with an empty name or subject are skipped, and within one subject the last match
     * wins. tv_english_name shows the English teacher first, else the Chinese teacher, else the
     * math teacher, else blank. Example: a math teacher A and a Chinese teacher B give 语文老师：B.
     */
    private void showInfo(NewClazzInfoDetailBean item){
        getTextView(R.id.tv_school_name).setText("学         校："+item.getClazzInfo().getSchoolName());

        String englishTeacherName=null;
        String mathTeacherName=null;
        String chineseTeacherName=null;
        for (NewClazzInfoDetailBean.TeacherListEntity teacherItem : item.getTeacherList()) {
            if(teacherItem!=null&&!TextUtils.isEmpty(teacherItem.getTeacherName())&&!TextUtils.isEmpty(teacherItem.getSubject())){
                if("english".equals(teacherItem.getSubject())){
                    englishTeacherName = teacherItem.getTeacherName();
                }else if("chinese".equals(teacherItem.getSubject())){
                    chineseTeacherName = teacherItem.getTeacherName();
                }else if("math".equals(teacherItem.getSubject())){
                    mathTeacherName = teacherItem.getTeacherName();
                }
            }
        }

        if (!TextUtils.isEmpty(englishTeacherName)) {
            getTextView(R.id.tv_english_name).setText("英语老师："+englishTeacherName);
        } else if (!TextUtils.isEmpty(chineseTeacherName)) {
            getTextView(R.id.tv_english_name).setText("语文老师："+chineseTeacherName);
        } else if (!TextUtils.isEmpty(mathTeacherName)) {
            getTextView(R.id.tv_english_name).setText("数学老师："+mathTeacherName);
        } else {
            getTextView(R.id.tv_english_name).setText("");
        }
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    public void setDialogWidth() {
        Dialog dialog = getDialog();
        if (dialog.getWindow() != null) {
            // The width is FitUtils' scaled size for 300.0, and the height wraps the content.
            dialog.getWindow().setLayout(FitUtils.getRealSize(300.0), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                closeDialog();
                break;
            case R.id.btn_confirm:
                // -1 means the adapter has no selection, so the dialog closes without calling the
                // listener.
                if (adapter.getSelectPosition() == -1) {//没有选择，直接关闭
                    closeDialog();
                    return;
                }

                if (mListener != null) {
                    mListener.onConfirmClick(adapter.getSelectPosition());
                }
                closeDialog();

                break;
        }
    }

    public List<ClazzInfoBean> getClazzList() {
        return clazzList;
    }

    public void setClazzList(List<ClazzInfoBean> clazzList) {
        this.clazzList = clazzList;
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }
}
