package com.soldevio.advancedtextview;

/**
 * 自定义选择菜单回调
 */
public interface CustomActionMenuCallBack {

    /**
     * 创建菜单时调用，返回 true 表示使用 menu 中的自定义菜单项
     */
    boolean onCreateCustomActionMenu(ActionMenu menu);

    /**
     * 点击自定义菜单项
     *
     * @param itemTitle       菜单项标题
     * @param selectedContent 选中的文字
     */
    void onCustomActionItemClicked(String itemTitle, String selectedContent);
}
