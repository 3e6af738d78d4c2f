/*
 * Scans the word list adapter from the start and selects the first row whose menu position matches
 * the activity's; with no match the selection is left unchanged.
 */
package com.galveren.ienglish.speech.activity;

/**
 * 单词表设好后滚到打开时所在的单元（menuPosition）的第一个词
 */
class AdapterSetupTask implements Runnable {

    private final WordsMenuActivity activity;

    AdapterSetupTask(WordsMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            if (activity.adapter.getItem(i).getMenuPosition() == activity.menuPosition) {
                activity.sgvContent.setSelection(i);
                return;
            }
        }
    }
}
