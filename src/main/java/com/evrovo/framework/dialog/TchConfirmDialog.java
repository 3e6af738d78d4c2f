/*
 * Upgrade prompt for modules tied to a required level: showDialog passes a module id,
 * initViewsAndEvents looks up its level string in getModuleLevelMap and embeds it in a colored
 * message, and the right button closes the dialog and opens another screen through BroadcastUtils.
 * The static needShow overloads let callers decide beforehand whether to show it by comparing the
 * numeric part of the required level with the user's level.
 */
package com.evrovo.framework.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrovo.framework.R;
import com.evrovo.framework.base.GloableParams;
import com.evrovo.framework.ui.BaseDialogFragment;
import com.evrovo.framework.utils.BroadcastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 显示是否需要升级老师的信息
 *
 */
public class TchConfirmDialog extends BaseDialogFragment {

  private String moduleId;

  private TextView confirmContext;

  private Button confirmLeftBtn;

  private Button confirmRightBtn;

  /**
   * Does no level check itself; callers are expected to gate it with needShow.
   */
  public static void showDialog(Activity activity, String moduleId) {

    TchConfirmDialog tchConfirmDialog = new TchConfirmDialog();

    Bundle bundle = new Bundle();
    bundle.putString("moduleId", moduleId);
    tchConfirmDialog.setArguments(bundle);

    tchConfirmDialog.showDialog(activity, tchConfirmDialog);

  }


  @Override
  protected void initViewsAndEvents(View view) {
    if (getDialog().getWindow() != null) {
      getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
    }
    // getArguments() is always set by showDialog.
    moduleId = getArguments().getString("moduleId");
    confirmContext = getTextView(R.id.confirm_context);
    confirmLeftBtn = getButton(R.id.confirm_left_btn);
    confirmRightBtn = getButton(R.id.confirm_right_btn);
    confirmLeftBtn.setOnClickListener(this);
    confirmRightBtn.setOnClickListener(this);

    // fromHtml renders the font tag so only the looked-up level, e.g. "LV2", is colored.
    confirmContext.setText(Html.fromHtml("亲，此资源需要<font color=\"#EB5A5C\">" + getModuleLevelMap().get(moduleId) + "</font>等级的教师才有权益使用哦，立即升级教师等级~"));

  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.confirm_left_btn) {
      closeDialog();
    } else if (id == R.id.confirm_right_btn) {
      closeDialog();
      BroadcastUtils.openActivity(getActivity(), 113, null);
    }
  }

  @Override
  protected void detoryViewAndThing() {

  }

  @Override
  protected int getContentViewLayoutID() {
    return R.layout.tch_confirm_dialog;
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


  /**
   * Builds a new HashMap on every call, and needShow calls it twice per check. Every value is "LV"
   * followed by one digit, which the substring(2) parsing in needShow relies on.
   */
  private static Map<String, String> getModuleLevelMap() {
    Map<String, String> map = new HashMap<>();
    map.put("1347", "LV1");
    map.put("13", "LV1");
    map.put("26", "LV1");
    map.put("32", "LV1");
    map.put("52", "LV1");
    map.put("8", "LV1");
    map.put("20", "LV1");
    map.put("23", "LV1");
    map.put("25", "LV1");
    map.put("31", "LV1");
    map.put("46", "LV1");
    map.put("47", "LV1");
    map.put("48", "LV1");
    map.put("49", "LV1");
    map.put("50", "LV1");
    map.put("51", "LV1");
    map.put("67", "LV1");
    map.put("68", "LV1");
    map.put("69", "LV1");
    map.put("71", "LV1");
    map.put("147", "LV1");
    map.put("72", "LV1");
    map.put("99", "LV2");
    map.put("29", "LV3");
    map.put("100", "LV1");
    map.put("110", "LV1");
    map.put("120", "LV1");
    map.put("108", "LV1");
    map.put("109", "LV1");
    map.put("118", "LV1");
    map.put("111", "LV1");
    map.put("112", "LV1");
    map.put("114", "LV1");
    map.put("146", "LV1");
    map.put("98", "LV1");
    map.put("999", "LV1");
    map.put("522", "LV1");
    map.put("366", "LV1");
    map.put("367", "LV1");
    map.put("461", "LV1");
    map.put("375", "LV1");
    map.put("376", "LV1");
    map.put("377", "LV1");
    map.put("2000", "LV1");
    return map;
  }

  /**
   * 判断是否需要弹出
   */
  public static boolean needShow(String moduleId) {

    boolean result = false;
    // A null or empty id never prompts; ids missing from the map also fall through to false.
    if (TextUtils.isEmpty(moduleId)) {
      return false;
    } else {
      if (getModuleLevelMap().get(moduleId) != null) {
        int level = 0;

        try {
          // The member name is read as two leading characters then a number, e.g. "LV1" gives 1; a
          // null user, a shorter name or a non-numeric rest throws and returns false, so no
          // prompt.
          level = Integer.parseInt(GloableParams.getCurrUser().getMemberName().substring(2));
        } catch (Exception e) {
          return result;
        }

        // e.g. "LV3" gives 3.
        int needLevel = Integer.parseInt(getModuleLevelMap().get(moduleId).substring(2));

        // Strictly greater only: need 2 with user level 2 gives false, with user level 1 gives
        // true.
        if (needLevel > level) {
          result = true;
        }
      }
    }

    return result;
  }

  /**
   * 判断是否需要弹出
   */
  public static boolean needShow(String moduleId, int level) {

    boolean result = false;
    if (getModuleLevelMap().get(moduleId) == null) {
      return false;
    } else {
      int needLevel = Integer.parseInt(getModuleLevelMap().get(moduleId).substring(2));

      if (needLevel > level) {
        result = true;
      }
    }

    return result;
  }
}
