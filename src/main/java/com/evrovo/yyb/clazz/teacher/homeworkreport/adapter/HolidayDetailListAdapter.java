/*
 * Binds each HolidayShareList item to a row showing its name and, in detail mode, an expand arrow
 * and a nested MRecyclerView. When an item is expanded, bindData flattens its PackageDetailsBean
 * modules into a new list of ZybHWData rows with view types 0, 1 and 8, and hands that list to a
 * new BzzyDetailAdapter2 on every bind. A tap on the group header is reported as
 * childClick(position, 0). The adapter never changes isExpand itself, so the expanded state comes
 * from whoever updates the items and rebinds them. dicModels is filled from BookPresenter the
 * first time getNameByModelId runs.
 */
package com.evrovo.yyb.clazz.teacher.homeworkreport.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.evrovo.book.model.BookPresenter;
import com.evrovo.framework.adapter.RecyclerViewHolder;
import com.evrovo.framework.bean.book.BookModelPermissionItem;
import com.evrovo.framework.widget.recyclerview.MRecyclerAdapter;
import com.evrovo.framework.widget.recyclerview.MRecyclerView;
import com.evrovo.framework.widget.recyclerview.OnBaseRecyclerViewChildClick;
import com.evrovo.yyb.R;
import com.evrovo.yyb.clazz.teacher.assignhomework.model.bean.HolidayShareList;
import com.evrovo.yyb.main.holidayhomework.bean.PackageDetailsBean;
import com.evrovo.yyb.main.holidayhomework.bean.ZybDetailItem;
import com.evrovo.yyb.main.holidayhomework.bean.ZybHWData;
import com.evrovo.yyb.main.holidayhomework.bean.ZybknData;
import com.evrovo.yyb.main.holidayhomework.bzzy.adapter.BzzyDetailAdapter2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HolidayDetailListAdapter extends MRecyclerAdapter<HolidayShareList> {

    /**
     * Fixed at construction. When false, every row hides both the arrow and the nested list,
     * whatever the item's expand flag says.
     */
    private boolean isShowDetails = false;
    private OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick;
    /**
     * Lazily filled cache for getNameByModelId. It stays null until the first lookup.
     */
    private Map<String, BookModelPermissionItem> dicModels;

    public HolidayDetailListAdapter(Context context, List<HolidayShareList> data, boolean isShowDetails, OnBaseRecyclerViewChildClick onBaseRecyclerViewChildClick) {
        super(context, data);
        this.onBaseRecyclerViewChildClick = onBaseRecyclerViewChildClick;
        this.isShowDetails = isShowDetails;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.holiday_detail_list_item;
    }

    @Override
    public void bindData(RecyclerViewHolder holder, final int position, final HolidayShareList item) {

        holder.getTextView(R.id.tv_package_name).setText(item.getName());

        // The nested list's visibility is set on every path below, so a reused holder never keeps
        // showing the modules of the item it held before.
        final MRecyclerView moduleView = (MRecyclerView) holder.getView(R.id.recyclerview);
        if (isShowDetails) {
            // The arrow is rotated 180 degrees when expanded and 0 when collapsed. It is set on
            // every bind because holders are reused.
            holder.getImageView(R.id.iv_group).setRotation(item.isExpand() ? 180 : 0);
            holder.getLinearLayout(R.id.group_box).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBaseRecyclerViewChildClick != null) {
                        // Child index 0 marks a header tap. The position is the one captured when
                        // this row was bound.
                        onBaseRecyclerViewChildClick.childClick(position, 0);
                    }
                }
            });
            if (item.isExpand()) {

                List<PackageDetailsBean> moduleList = item.getPackageDetailsBeanList();
                // A new list is built on each bind. If moduleList is null or empty, the nested
                // adapter gets an empty list and the nested view is still shown.
                List<ZybHWData> resultList = new ArrayList<>();
                if (moduleList != null && moduleList.size() > 0) {
                    for (int i = 0; i < moduleList.size(); i++) {
                        PackageDetailsBean module = moduleList.get(i);
                        // One type 0 row per module carries only the module name as its title and
                        // comes before that module's entries.
                        resultList.add(new ZybHWData().setItemViewType(0).setTitle(module.getModuleName()));
                        // A ListBean whose kn list is non-null adds one type 1 row per kn entry.
                        // Otherwise it adds at most one row, built from the first kf entry.
                        for (int i1 = 0; i1 < module.getList().size(); i1++) {
                            PackageDetailsBean.ListBean listBean = module.getList().get(i1);
                            if (listBean.getKnHomeworkList() != null) {
                                // Both markers reset for each ListBean, so the alternation below
                                // restarts for every bean.
                                String lastUnitName = "";
                                String lastModuleId = "";
                                for (int i2 = 0; i2 < listBean.getKnHomeworkList().size(); i2++) {
                                    String unitName = listBean.getUnitName();
                                    if (!TextUtils.isEmpty(unitName)) {
                                        // The unit name is the same on every pass for this bean,
                                        // so lastUnitName alternates. With three entries and unit
                                        // "U1", the rows get "U1", "", "U1".
                                        if (lastUnitName.equals(unitName)) {
                                            lastUnitName = "";
                                        } else {
                                            lastUnitName = unitName;
                                        }
                                        resultList.add(new ZybHWData().setItemViewType(1).setZybknData(listBean.getKnHomeworkList().get(i2)).setModuleId(module.getModuleId()).setMainTitle(module.getModuleName()).setUnitName(lastUnitName));
                                    } else {
                                        resultList.add(new ZybHWData().setItemViewType(1).setZybknData(listBean.getKnHomeworkList().get(i2)).setMainTitle(module.getModuleName()).setModuleId(module.getModuleId()));
                                    }
                                    // With more than one entry, lastModuleId alternates the same
                                    // way, so a type 8 row follows only the 2nd, 4th and later
                                    // even entries. Three entries therefore give one type 8 row
                                    // after the second. A lone entry is always followed by one. If
                                    // the module id is empty or null, every entry gets one.
                                    if (listBean.getKnHomeworkList().size()>1) {
                                        if (lastModuleId.equals(module.getModuleId())) {
                                            lastModuleId = "";
                                        } else {
                                            lastModuleId = module.getModuleId();
                                        }
                                        if (TextUtils.isEmpty(lastModuleId)) {
                                            resultList.add(new ZybHWData().setItemViewType(8));
                                        }
                                    } else {
                                        resultList.add(new ZybHWData().setItemViewType(8));
                                    }
                                }
                            } else if (listBean.getKfHomeworkList() != null && listBean.getKfHomeworkList().size() > 0) {
                                List<ZybDetailItem> moduleList1 = listBean.getKfHomeworkList();
                                // Only the first kf entry is used. Its resource name fills the
                                // unit-name slot, with no main title and no type 8 row after it.
                                ZybDetailItem item1 = moduleList1.get(0);
                                resultList.add(new ZybHWData().setItemViewType(1).setUnitName(item1.getResourceName()).setModuleId(module.getModuleId()));
                            }
                        }
                    }
                }
                // A fresh adapter replaces whatever a reused holder's nested list was showing.
                BzzyDetailAdapter2 adapter = new BzzyDetailAdapter2(mContext, resultList, false);
                moduleView.setAdapter(adapter);
                moduleView.setVisibility(View.VISIBLE);
            } else {
                moduleView.setVisibility(View.GONE);
            }
            holder.getImageView(R.id.iv_group).setVisibility(View.VISIBLE);
        } else {
            holder.getImageView(R.id.iv_group).setVisibility(View.GONE);
            moduleView.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the alias name for modelId from BookPresenter's map, or "" when the id is not a key.
     * The map is fetched once and then reused from dicModels.
     */
    private String getNameByModelId(String modelId) {
        if (dicModels == null) {
            dicModels = BookPresenter.getBzzyModelItem();
        }
        if (dicModels.containsKey(modelId)) {
            return dicModels.get(modelId).getAliasName();
        }
        return "";
    }
}
