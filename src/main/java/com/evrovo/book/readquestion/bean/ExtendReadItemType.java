package com.evrovo.book.readquestion.bean;

/**
 * Distinct ints 0 to 6 for list row layouts. Keep each value unique.
 */
public interface ExtendReadItemType {


    //头部tips
    int TOP_TIPS=0;

    //标题
    int READ_TITLE=1;

    //图片在上的段落
    int READ_TOP_IMAGE_PARA=2;

    //图片在下的段落
    int READ_BOTTOM_IMAGE_PARA=3;

    //图片在左的段落
    int READ_LEFT_IMAGE_PARA=4;

    //图片在右的段落
    int READ_RIGHT_IMAGE_PARA=5;

    //尾部tips
    int BOTTOM_TIPS=6;
}
