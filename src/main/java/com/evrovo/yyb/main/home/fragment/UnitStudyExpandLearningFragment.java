/*
 * Shows a unit's expanded study layout as three lists: a left column of five fixed tags, a right
 * list of modules from the "zhuanxaingtupo" column and a three-per-row bottom grid of modules from
 * the "suyangtisheng" column. The views are looked up once in initViewsAndEvents, so that must run
 * before onRefershView, which rebuilds the adapters from the column data. A tap on a left tag
 * scrolls the right list to that tag's first module. Scrolling the right list by hand highlights
 * the tag that matches its first visible module. The shared isClickLeft flag keeps the two
 * directions from fighting. Module taps are passed to the host activity.
 */
package com.evrovo.yyb.main.home.fragment;

import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.book.bean.UnitStudyInfoBean;
import com.evrovo.framework.dialog.bean.MenuItem;
import com.evrovo.framework.ui.BaseFragment;
import com.evrovo.framework.utils.TextTools;
import com.evrovo.framework.utils.ViewUtils;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.MyLinearLayoutManager;
import com.evrovo.yyb.R;
import com.evrovo.yyb.main.home.UnitSyncStudyMainActivity;
import com.evrovo.yyb.main.home.adapter.UnitSyncExpandBottomAdapter;
import com.evrovo.yyb.main.home.adapter.UnitSyncExpandLeftAdapter;
import com.evrovo.yyb.main.home.adapter.UnitSyncExpandRightAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 首页单元同步学习展开布局格式
 */
public class UnitStudyExpandLearningFragment extends BaseFragment {
    private MRecyclerView mSpecialClassifyRV;
    private MRecyclerView mSpecialModuleRV;
    private MRecyclerView mAttainmentModuleRV;
    private UnitSyncExpandLeftAdapter mSpecialClassifyAdapter;
    private UnitSyncExpandRightAdapter mSpecialModuleAdapter;
    private UnitSyncExpandBottomAdapter mAttainmentModuleAdapter;
    /**
     * Handed to the right and bottom adapters when they are built; this class assigns it nothing
     * besides the initial -1.
     */
    private int currentUnitPos = -1;
    /**
     * A left tap sets this to true and a delayed task resets it 500 ms later. While it is true the
     * right list's scroll listener returns early, so the scroll started by scrollToPosition does
     * not move the selection on the left.
     */
    private boolean isClickLeft;
    /**
     * Kept so that the next refresh can remove this listener before it adds a new one; without
     * that, each refresh would stack another listener on the right list.
     */
    private RecyclerView.OnScrollListener mSpecialModuleScrollListener;

    public static UnitStudyExpandLearningFragment newFragment() {
        return new UnitStudyExpandLearningFragment();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_unit_study_expand_learning;
    }

    @Override
    protected void initViewsAndEvents(View rootView) {
        mSpecialClassifyRV = (MRecyclerView) rootView.findViewById(R.id.special_classify_rv);
        mSpecialModuleRV = (MRecyclerView) rootView.findViewById(R.id.special_module_rv);
        mAttainmentModuleRV = (MRecyclerView) rootView.findViewById(R.id.attainment_module_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        mAttainmentModuleRV.setLayoutManager(gridLayoutManager);
    }

    /**
     * With an empty column list all three lists become INVISIBLE, which keeps their space in the
     * layout, and nothing is rebuilt. Otherwise the left tags and any matching adapters are
     * created again on every call.
     */
    public void onRefershView(List<UnitStudyInfoBean.ColumnDTOListBean> list) {
        if (TextTools.isEmpty(list)) {
            ViewUtils.setVisibility(mSpecialClassifyRV, View.INVISIBLE);
            ViewUtils.setVisibility(mSpecialModuleRV, View.INVISIBLE);
            ViewUtils.setVisibility(mAttainmentModuleRV, View.INVISIBLE);
            return;
        }
        ViewUtils.setVisibility(mSpecialClassifyRV, View.VISIBLE);
        ViewUtils.setVisibility(mSpecialModuleRV, View.VISIBLE);
        ViewUtils.setVisibility(mAttainmentModuleRV, View.VISIBLE);
        //专项标签
        List<MenuItem> item = new ArrayList<>();
        // Builds the tags in a fixed order; only the first starts with select "1", and the others
        // stay unset until a tap or scroll writes "0" or "1".
        for (int i = 0; i < 5; i++) {
            MenuItem menuItem = new MenuItem();
            switch (i) {
                case 0:
                    menuItem.setImage(R.drawable.unit_left_expand_icon1);
                    menuItem.setId("ting");
                    menuItem.setSelect("1");
                    break;
                case 1:
                    menuItem.setImage(R.drawable.unit_left_expand_icon2);
                    menuItem.setId("shuo");
                    break;
                case 2:
                    menuItem.setImage(R.drawable.unit_left_expand_icon3);
                    menuItem.setId("du");
                    break;
                case 3:
                    menuItem.setImage(R.drawable.unit_left_expand_icon4);
                    menuItem.setId("xie");
                    break;
                // Reached only for i == 4.
                default:
                    menuItem.setImage(R.drawable.unit_left_expand_icon5);
                    menuItem.setId("kan");
                    break;
            }
            item.add(menuItem);
        }
        //通过item筛选属于哪个类型的item
        mSpecialClassifyAdapter = new UnitSyncExpandLeftAdapter(getContext(), item);
        // Marks only the tapped tag "1", then picks the first module whose studyType contains the
        // tag id. For example, tapping position 2 ("du") with module types ["ting", "du_x"] gives
        // target 1. If no module matches, target stays 0 and the list goes to its top.
        mSpecialClassifyAdapter.setOnItemClickListener((v, position) -> {
            isClickLeft = true;
            int target = 0;
            //修改列表状态
            for (int i = 0; i < item.size(); i++) {
                if (i == position) {
                    item.get(i).setSelect("1");
                } else {
                    item.get(i).setSelect("0");
                }
            }
            //刷新左列表
            mSpecialClassifyAdapter.notifyDataSetChanged();
            //跳转到右列表位置
            if (mSpecialModuleAdapter != null) {
                List<UnitStudyInfoBean.ModuleBean> data = mSpecialModuleAdapter.getListData();
                for (int i = 0; i < data.size(); i++) {
                    // contains is a substring test, so a module can match several tags if its
                    // studyType holds several ids.
                    if (data.get(i).getStudyType().contains(item.get(position).getId())) {
                        target = i;
                        break;
                    }
                }
                //调整右列表位置
                mSpecialModuleRV.scrollToPosition(target);
                new Handler().postDelayed(() -> isClickLeft = false, 500);
            }
        });
        mSpecialClassifyRV.setAdapter(mSpecialClassifyAdapter);
        if (!TextTools.isEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                UnitStudyInfoBean.ColumnDTOListBean columnDTOListBean = list.get(i);
                // Column types are compared by exact string and any other type is ignored. If two
                // columns share a type, the later one's adapter replaces the earlier.
                if ("zhuanxaingtupo".equals(columnDTOListBean.getStudyType())) {
                    //专项突破，对应右布局
                    mSpecialModuleAdapter = new UnitSyncExpandRightAdapter(getContext(), columnDTOListBean.getModules(), currentUnitPos, mSpecialModuleRV);
                    mSpecialModuleAdapter.setOnItemClickListener((view, position) -> {
                        //栏目跳转
                        UnitStudyInfoBean.ModuleBean moduleBean = mSpecialModuleAdapter.getItem(position);
                        openColumnActivity(moduleBean);
                    });
                    mSpecialModuleRV.setAdapter(mSpecialModuleAdapter);
                } else if ("suyangtisheng".equals(columnDTOListBean.getStudyType())) {
                    //素养提升 底部数据
                    mAttainmentModuleAdapter = new UnitSyncExpandBottomAdapter(getContext(), columnDTOListBean.getModules(), currentUnitPos);
                    mAttainmentModuleAdapter.setOnItemClickListener((view, position) -> {
                        UnitStudyInfoBean.ModuleBean moduleBean = mAttainmentModuleAdapter.getItem(position);
                        openColumnActivity(moduleBean);
                    });
                    mAttainmentModuleRV.setAdapter(mAttainmentModuleAdapter);
                }
            }
        }
        // Removes the listener left by the previous refresh before a new one is attached.
        if (mSpecialModuleScrollListener != null) {
            mSpecialModuleRV.removeOnScrollListener(mSpecialModuleScrollListener);
        }
        mSpecialModuleScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (isClickLeft) {
                    return;
                }
                // Takes the first visible module and selects every tag whose id its studyType
                // contains. The last such tag becomes the scroll target, and if none matches, all
                // tags get "0" and the left list goes to position 0.
                int position = ((MyLinearLayoutManager) mSpecialModuleRV.getLayoutManager()).findFirstVisibleItemPosition();
                UnitStudyInfoBean.ModuleBean moduleBean = mSpecialModuleAdapter.getItem(position);
                String studyType = moduleBean.getStudyType();
                List<MenuItem> menuItems = mSpecialClassifyAdapter.getListData();
                int target = 0;
                //修改列表状态
                for (int i = 0; i < menuItems.size(); i++) {
                    if (studyType.contains(menuItems.get(i).getId())) {
                        menuItems.get(i).setSelect("1");
                        target = i;
                    } else {
                        menuItems.get(i).setSelect("0");
                    }
                }
                //刷新左列表
                mSpecialClassifyAdapter.notifyDataSetChanged();
                //调整左列表位置
                mSpecialClassifyRV.scrollToPosition(target);
            }
        };
        mSpecialModuleRV.addOnScrollListener(mSpecialModuleScrollListener);
    }

    /**
     * Forwards only when the host is a UnitSyncStudyMainActivity; under any other host a tap does
     * nothing.
     */
    private void openColumnActivity(UnitStudyInfoBean.ModuleBean moduleBean) {
        if (getActivity() instanceof UnitSyncStudyMainActivity) {
            ((UnitSyncStudyMainActivity) getActivity()).openColumnActivity(moduleBean);
        }
    }

    @Override
    protected void detoryViewAndThing() {

    }

    @Override
    protected void onFirstUserVisible() {

    }
}
