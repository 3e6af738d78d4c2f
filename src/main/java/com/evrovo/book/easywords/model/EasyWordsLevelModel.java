/*
 * Builds the fixed layout data for the level map: four sets of six level tiles, decoration lists,
 * and a choice between boss animations. getSimpleItems makes one tile from its slot index. Each
 * getLevelItems variant calls it with the list's current size, so the nth tile gets slot n, then
 * attaches that variant's own background. Badge positions and images therefore match by index
 * across the four sets, and only the tile backgrounds differ. Every size goes through
 * FitUtils.getRealSize, so the numbers are design units that it scales.
 */
package com.evrovo.book.easywords.model;

import com.evrovo.book.R;
import com.evrovo.framework.utils.FitUtils;

import java.util.ArrayList;
import java.util.List;

public class EasyWordsLevelModel {

    /**
     * Builds one tile for slot size. A value of 6 or more wraps by modulo 6, so 7 gives slot 1 and
     * 12 gives slot 0. A negative value matches no case and leaves the badge background and
     * position at 0.
     */
    private static EasyWordsLevelItem getSimpleItems(int size) {
        EasyWordsLevelItem levelItem = new EasyWordsLevelItem();
        // The badge is a square, 61 units on each side.
        int with = FitUtils.getRealSize(61.0);
        // Every tile is 375 by 178.5 units and starts with the lock image as its level resource,
        // whatever its slot.
        levelItem.setWidth(FitUtils.getRealSize(375.0)).setHeight(FitUtils.getRealSize(178.5))
                .setLevelRes(R.drawable.easyword_level_lock)
                .setLevelWidth(with).setLevelHeight(with);
        if (size >= 6) {
            size = size % 6;
        }
        // Each slot picks its own badge background and position. Slot 0 sits at y 43 and the
        // others at y 63. Slots 1 and 4 share x 56.5.
        switch (size) {
            case 0:
                levelItem.setLevelBgRes(R.drawable.easyword_level1)
                        .setLevelX(FitUtils.getRealSize(171.5)).setLevelY(FitUtils.getRealSize(43.0));
                break;
            case 1:
                levelItem.setLevelBgRes(R.drawable.easyword_level2)
                        .setLevelX(FitUtils.getRealSize(56.5)).setLevelY(FitUtils.getRealSize(63.0));
                break;
            case 2:
                levelItem.setLevelBgRes(R.drawable.easyword_level3)
                        .setLevelX(FitUtils.getRealSize(228.0)).setLevelY(FitUtils.getRealSize(63.0));
                break;
            case 3:
                levelItem.setLevelBgRes(R.drawable.easyword_level4)
                        .setLevelX(FitUtils.getRealSize(198.0)).setLevelY(FitUtils.getRealSize(63.0));
                break;
            case 4:
                levelItem.setLevelBgRes(R.drawable.easyword_level5)
                        .setLevelX(FitUtils.getRealSize(56.5)).setLevelY(FitUtils.getRealSize(63.0));
                break;
            case 5:
                levelItem.setLevelBgRes(R.drawable.easyword_level6)
                        .setLevelX(FitUtils.getRealSize(246.5)).setLevelY(FitUtils.getRealSize(63.0));
                break;
        }
        return levelItem;
    }

    /**
     * list.size() is 0, 1, … 5 at the successive calls, so tile i gets slot i. setBgRes returns
     * the same item, so it is added directly. The result is always six tiles with the first
     * background set.
     */
    public static List<EasyWordsLevelItem> getLevelItems() {
        List<EasyWordsLevelItem> list = new ArrayList<>();
        int bgRes = R.drawable.easyword_level1_bg;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        bgRes = R.drawable.easyword_level2_bg;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        bgRes = R.drawable.easyword_level3_bg;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        bgRes = R.drawable.easyword_level4_bg;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        bgRes = R.drawable.easyword_level5_bg;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        bgRes = R.drawable.easyword_level6_bg;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        return list;
    }

    /**
     * Same six slots as getLevelItems, with the second set of backgrounds.
     */
    public static List<EasyWordsLevelItem> getLevelItems2() {
        List<EasyWordsLevelItem> list = new ArrayList<>();
        int bgRes = R.drawable.easyword_level1_bg2;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        bgRes = R.drawable.easyword_level2_bg2;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        bgRes = R.drawable.easyword_level3_bg2;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        bgRes = R.drawable.easyword_level4_bg2;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        bgRes = R.drawable.easyword_level5_bg2;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        bgRes = R.drawable.easyword_level6_bg2;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        return list;
    }

    /**
     * Same six slots, with the third set of backgrounds.
     */
    public static List<EasyWordsLevelItem> getLevelItems3() {
        List<EasyWordsLevelItem> list = new ArrayList<>();
        int bgRes = R.drawable.easyword_level1_bg3;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        bgRes = R.drawable.easyword_level2_bg3;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        bgRes = R.drawable.easyword_level3_bg3;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        bgRes = R.drawable.easyword_level4_bg3;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        bgRes = R.drawable.easyword_level5_bg3;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        bgRes = R.drawable.easyword_level6_bg3;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        return list;
    }

    /**
     * Same six slots, with the fourth set of backgrounds.
     */
    public static List<EasyWordsLevelItem> getLevelItems4() {
        List<EasyWordsLevelItem> list = new ArrayList<>();
        int bgRes = R.drawable.easyword_level1_bg4;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        bgRes = R.drawable.easyword_level2_bg4;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        bgRes = R.drawable.easyword_level3_bg4;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        bgRes = R.drawable.easyword_level4_bg4;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        bgRes = R.drawable.easyword_level5_bg4;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        bgRes = R.drawable.easyword_level6_bg4;
        list.add(getSimpleItems(list.size()).setBgRes(bgRes));
        return list;
    }


    /**
     * Returns a new list of one decoration drawable on each call. getDecorates2 and getDecorates3
     * do the same with other drawables.
     */
    public static List<Integer> getDecorates() {
        List<Integer> decorates = new ArrayList<>();
        decorates.add(R.drawable.easyword_level1_decorate2);
        return decorates;
    }

    public static List<Integer> getDecorates2() {
        List<Integer> decorates = new ArrayList<>();
        decorates.add(R.drawable.easyword_level1_decorate3);
        return decorates;
    }

    public static List<Integer> getDecorates3() {
        List<Integer> decorates = new ArrayList<>();
        decorates.add(R.drawable.easyword_level1_decorate4);
        return decorates;
    }

    /**
     * Unlike the other decoration lists, this one returns two drawables.
     */
    public static List<Integer> getDecorates4() {
        List<Integer> decorates = new ArrayList<>();
        decorates.add(R.drawable.easyword_level1_decorate);
        decorates.add(R.drawable.easyword_level2_decorate);
        return decorates;
    }

    /**
     * true selects the boss pass animation and false the regular boss animation. getLevelRes2 to
     * getLevelRes4 make the same choice from their own animation pairs.
     */
    public static int getLevelRes(boolean isFirstEnter) {
        if (isFirstEnter) {
            return R.drawable.easyword_level_boss_pass_anim;
        } else {
            return R.drawable.easyword_level_boss_anim;
        }
    }

    public static int getLevelRes2(boolean isFirstEnter) {
        if (isFirstEnter) {
            return R.drawable.easyword_level_boss2_pass_anim;
        } else {
            return R.drawable.easyword_level_boss2_anim;
        }
    }

    public static int getLevelRes3(boolean isFirstEnter) {
        if (isFirstEnter) {
            return R.drawable.easyword_level_boss3_pass_anim;
        } else {
            return R.drawable.easyword_level_boss3_anim;
        }
    }

    public static int getLevelRes4(boolean isFirstEnter) {
        if (isFirstEnter) {
            return R.drawable.easyword_level_boss4_pass_anim;
        } else {
            return R.drawable.easyword_level_boss4_anim;
        }
    }

}
