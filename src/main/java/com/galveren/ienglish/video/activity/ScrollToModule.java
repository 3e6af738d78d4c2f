/*
 * Posted as a Runnable, it calls setSelection on the activity's listView with the position fixed
 * at construction.
 */
package com.galveren.ienglish.video.activity;

/**
 * 列表滚到打开时指定的单元
 */
class ScrollToModule implements Runnable {

    private final VideoListActivity activity;
    private final int position;

    ScrollToModule(VideoListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.listView.setSelection(position);
    }
}
