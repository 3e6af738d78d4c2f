/*
 * Bottom sheet for picking a zone (赛区) and a grade (年级), or "all". show puts comma-separated city
 * and grade lists and the user's defaults into the arguments, and stores the listener in a static
 * field. initView builds five rows: an "all" row, then a header row and an options row for the
 * cities, then the same two for the grades. Events from the adapter keep the "all" row and the
 * tips in step with the option selections. Confirm reports either onSelectAll or, after both lists
 * are validated, onSearch; onRelease unregisters from EventBus and clears the static listener.
 */
package com.evrovo.yyb.activies.dubbingshow.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;

import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.activies.dubbingshow.adapter.DubbingShowOptionAdapter;
import com.evrovo.yyb.activies.dubbingshow.adapter.DubbingShowSearchAdapter;
import com.evrovo.yyb.activies.dubbingshow.bean.DubbingShowSearchEvent;
import com.evrovo.yyb.activies.dubbingshow.bean.DubbingShowSearchItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择搜索赛区、年级弹窗
 */
public class DubbingShowSearchDialog extends BaseDialogFragment {
    
    /**
     * Shows the five rows; change animations are turned off once the adapter is set.
     */
    private MRecyclerView recyclerView;
    private DubbingShowSearchAdapter adapter;
    /**
     * Filled only while confirm is being validated, and passed to onSearch once both lists have a
     * selection.
     */
    private String selectedCity;
    private String selectedGrade;
    
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dubbing_show_search;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the BottomDialog style; a touch outside cancels only when the fragment is
        // cancelable.
        Dialog dialog = new Dialog(getActivity(), R.style.BottomDialog);
        dialog.setCanceledOnTouchOutside(isCancelable());
        return dialog;
    }
    
    @Override
    public int getAnimStyle() {
        return R.style.dialogUpDownAnim;
    }
    
    @Override
    protected void initView(View view) {
    
        // Must be paired with the unregister in onRelease, because EventBus throws if the same
        // subscriber registers twice.
        EventBus.getDefault().register(this);
        recyclerView = findRecyclerView(R.id.recyclerview);
        recyclerView.setLayoutManager(new MyLinearLayoutManager(activity));
        
        findTextView(R.id.tv_cancel).setOnClickListener(this);
        findTextView(R.id.tv_sure).setOnClickListener(this);
        
        // The "citys" and "grades" arguments must be non-null for the splits below. Example: "A,B"
        // gives two options, and "" still gives one empty option.
        String citys=getArguments().getString("citys");
        String grades=getArguments().getString("grades");
        String gradeDefault=getArguments().getString("myGrade");
        String cityDefault=getArguments().getString("myCity");
        
        String[] citysArr=citys.split(",");
        String[] gradesArr=grades.split(",");
        
        ArrayList<DubbingShowSearchItem> citysList=new ArrayList<>();
        ArrayList<DubbingShowSearchItem> gradesList=new ArrayList<>();
        
        List<DubbingShowSearchItem> adapterList = new ArrayList<>();
        
        // Defaults apply only when both are non-empty. If only one is given, nothing is
        // preselected and "all" is checked instead.
        if (!TextUtils.isEmpty(cityDefault)&&!TextUtils.isEmpty(gradeDefault)){
            // The "all" row is added unchecked here, because the defaults are preselected instead.
            adapterList.add(new DubbingShowSearchItem().setItemType(0));
            for (String cityStr:citysArr){
                // Example: default "B" with cities "A,B" marks only B. A default that is not in
                // the list leaves every option unselected.
                if (cityDefault.equals(cityStr)){
                    citysList.add(new DubbingShowSearchItem().setTitle(cityStr).setSelected(true));
                }else{
                    citysList.add(new DubbingShowSearchItem().setTitle(cityStr));
                }
            
            }
            for (String gradeStr:gradesArr){
                if (gradeDefault .equals(gradeStr)){
                    gradesList.add(new DubbingShowSearchItem().setTitle(gradeStr).setSelected(true));
                }else{
                    gradesList.add(new DubbingShowSearchItem().setTitle(gradeStr));
                }
            }
        }else{
            for (String cityStr:citysArr){
                citysList.add(new DubbingShowSearchItem().setTitle(cityStr));
            }
            for (String gradeStr:gradesArr){
                gradesList.add(new DubbingShowSearchItem().setTitle(gradeStr));
            }
            // With no defaults, the "all" row starts checked and no option is selected.
            adapterList.add(new DubbingShowSearchItem().setItemType(0).setSelected(true));
        }
        
        // The row order is relied on elsewhere: position 0 is "all", option adapter 0 is cities
        // and the other is grades. onMessage also matches the header titles "赛区" and "年级"
        // literally.
        adapterList.add( new DubbingShowSearchItem().setItemType(1).setTitle("赛区").setSubTitle("请选择赛区！"));
        adapterList.add( new DubbingShowSearchItem().setItemType(2).setMdata(citysList));
        adapterList.add( new DubbingShowSearchItem().setItemType(1).setTitle("年级").setSubTitle("请选择年级！"));
        adapterList.add( new DubbingShowSearchItem().setItemType(2).setMdata(gradesList));
        
        adapter = new DubbingShowSearchAdapter(activity, adapterList);
        
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    }
    
    @Override
    protected void initData() {
        
    }
    
    @Override
    protected void initListener() {
        
    }
    
    @Override
    protected void loadData() {
        
    }
    
    @Override
    public void onClick(View v) {
        
        if (v.getId() == R.id.tv_cancel) {
            
            dismissDialog();
            
        } else if (v.getId() == R.id.tv_sure) {
            
            // A checked "all" box wins: the option selections are ignored and onSearch is not
            // called.
            if (adapter.getAllCheckBox().isChecked()) {
                
                if (listener != null) {
                    listener.onSelectAll();
                }
                
                dismissDialog();
                
                return;
            }
            
            // The loop does not stop at the first empty list, so both tips can appear after a
            // single tap.
            boolean checkResult = true;
            
            for (int i = 0; i <adapter.getOptionAdapters().size() ; i++) {
                
                DubbingShowOptionAdapter baseViewHolder = adapter.getOptionAdapters().get(i);
                
                int position = baseViewHolder.getSelectedPosition();
                
                // Index 0 is the city options and any other index is grades. A selected position
                // of -1 means nothing is chosen there.
                if (i == 0) {
                    if (position == -1) {
                        adapter.showCityTip(true);
                        
                        checkResult= false;
                        
                    } else {
                        selectedCity = ((DubbingShowSearchItem) adapter.getOptionAdapters().get(i).getItem(position)).getTitle();
                    }
                } else {
                    if (position == -1) {
                        adapter.showGradeTip(true);
                        checkResult= false;
                    } else {
                        selectedGrade = ((DubbingShowSearchItem) adapter.getOptionAdapters().get(i).getItem(position)).getTitle();
                    }
                }
                
                
            }
            
            // On failure the dialog stays open with the tips showing, so the user can correct and
            // confirm again.
            if (checkResult) {
                //回调
                if (listener != null) {
                    listener.onSearch(selectedCity, selectedGrade);
                }
                
                dismissDialog();
            }
            
            
        }
    }
    
    @Override
    public void initWindow() {
        // Pins the window to the bottom edge at full width, which together with the up/down
        // animation makes it a bottom sheet.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
    }
    
    /**
     * Runs on the main thread because it changes adapter rows; the event carries the adapter
     * position that changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(DubbingShowSearchEvent message) {
        
        
        if (adapter!=null){
            
            CheckBox checkBox = adapter.getAllCheckBox();
            
            if (checkBox!=null){
                
                // Position 0 is the "all" row, and its selected flag drives the checkbox.
                DubbingShowSearchItem item = (DubbingShowSearchItem) adapter.getItem(0);
                
                // No city and no grade means "all" becomes checked; any selection unchecks it. The
                // row is refreshed only when its state actually changes.
                boolean isClearCity = adapter.getOptionAdapters().get(0).getSelectedPosition() == -1;
                
                if (isClearCity&&adapter.getOptionAdapters().get(1).getSelectedPosition() == -1){
                    if (!checkBox.isChecked()){
    
                        item.setSelected(true);
                        
                        adapter.refreshItem(0);
                    }
                }else{
                    
                    if (checkBox.isChecked()){
                        item.setSelected(false);
                        adapter.refreshItem(0);
                    }
                }
            }
            
            // When the event position is a header row titled 赛区 or 年级, that section's tip is
            // hidden.
            String selectedTitle = ((DubbingShowSearchItem) adapter.getItem(message.getPosition())).getTitle();
            
            if (selectedTitle.equals("赛区")){
                
                adapter.showCityTip(false);
            }
            
            if (selectedTitle.equals("年级")){
                
                adapter.showGradeTip(false);
            }
            
        }
        
        
    }
    
    @Override
    protected void onRelease() {
        EventBus.getDefault().unregister(this);
        // Clears the static field so it no longer refers to the caller after the dialog is
        // released.
        listener = null;
        
    }
    
    // --- 回调
    
    public interface SearchResultListener {
        
        /**
         * Called when "all" is checked at confirm; no zone or grade is passed.
         */
        void onSelectAll();
        
        /**
         * Called only after both lists had a selection, so both arguments come from chosen option
         * titles.
         */
        void onSearch(String selectedCity, String selectedGrade);
    }
    
    /**
     * Static, so it is shared by all instances and each show replaces it; onRelease sets it back
     * to null.
     */
    private static SearchResultListener listener;
    
    
    /**
     * The defaults are matched exactly against the split entries, so their spelling must match an
     * item in citys and grades.
     */
    public static void show(Activity activity,  String citys, String grades,String cityDefault, String gradeDefault,SearchResultListener listener) {
        
        DubbingShowSearchDialog dialog = new DubbingShowSearchDialog();
        
        Bundle bundle = new Bundle();
        bundle.putString("citys", citys);
        bundle.putString("grades", grades);
        bundle.putString("myCity", cityDefault);
        bundle.putString("myGrade", gradeDefault);
        
        dialog.setArguments(bundle);
        DubbingShowSearchDialog.listener = listener;
        
        dialog.showDialog(activity, dialog);
        
    }
    
}
