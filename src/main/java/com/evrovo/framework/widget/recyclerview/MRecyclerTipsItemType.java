/*
 * View-type codes that MRecyclerTipsAdapter maps to layouts and binding branches.
 */
package com.evrovo.framework.widget.recyclerview;

public interface MRecyclerTipsItemType {
    int DEFAULT = 0;
    int IMAGE_BUTTON = 1;
    int TOP_IMAGE_BUTTON = 3;
}
