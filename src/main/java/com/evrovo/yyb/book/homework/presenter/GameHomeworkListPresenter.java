/*
 * Wraps the module list request from ModulePresenter for the game homework list screen. Each
 * public load method passes a module id to the shared load helper together with a Rows callback.
 * On success, load hands that callback a list that is never null, and the callback turns the
 * ModuleItem rows into the type a particular view method expects. On failure, every request goes
 * to the same view.showError.
 */
package com.evrovo.yyb.book.homework.presenter;

import androidx.annotation.Nullable;

import com.evrovo.book.bean.ModuleItem;
import com.evrovo.book.datalist.model.ModulePresenter;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.book.BookInfoItem;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.yyb.book.download.model.DownLoadItem;
import com.evrovo.yyb.book.download.model.UnitDownloadListItem;
import com.evrovo.yyb.book.homework.model.item.CourseTrainItem;
import com.evrovo.yyb.book.homework.view.GameHomeworkListView;
import com.evrovo.yyb.book.speechevaluation.model.SpeechEvaluationListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the lists of one module of a book (the module list request of ModulePresenter) and hands
 * them to the game homework list in the form each kind of list is shown.
 */
public class GameHomeworkListPresenter extends ModulePresenter {
    /**
     * A typed copy of the view passed to super, kept so the callbacks can reach the list-specific
     * show methods.
     */
    private final GameHomeworkListView view;

    public GameHomeworkListPresenter(GameHomeworkListView view) {
        super(view);
        this.view = view;
    }

    /** 听课文: units with their resources. */
    public void loadTextList(String bookId) {
        // Module "32" rows become units and go to showUnitList.
        load(bookId, "32", new Rows() {
            @Override
            public void show(List<ModuleItem> list) {
                view.showUnitList(toUnits(list));
            }
        });
    }

    /** 课文动画: units with their resources. */
    public void loadAnimationList(String bookId) {
        // Same conversion as loadTextList, but module "13" and a different view method.
        load(bookId, "13", new Rows() {
            @Override
            public void show(List<ModuleItem> list) {
                view.showModuleUnitList(toUnits(list));
            }
        });
    }

    /** 语音评测 */
    public void loadSpeechEvaluationList(String bookId) {
        load(bookId, "20", new Rows() {
            @Override
            public void show(List<ModuleItem> list) {
                // Only id and name are copied into each speech item.
                ArrayList<SpeechEvaluationListItem> items = new ArrayList<>();
                for (ModuleItem m : list) {
                    SpeechEvaluationListItem item = new SpeechEvaluationListItem();
                    item.setId(m.getId());
                    item.setName(m.getName());
                    items.add(item);
                }
                view.showSpeechEvaluationList(items);
            }
        });
    }

    /** 趣味练习: one row per exercise. */
    public void loadExerciseList(String bookId) {
        load(bookId, "25", new Rows() {
            @Override
            public void show(List<ModuleItem> list) {
                List<DownLoadItem> items = new ArrayList<>();
                for (ModuleItem m : list) {
                    // Keeps the landscape flag from each row alongside the id and name.
                    DownLoadItem item = new DownLoadItem();
                    item.setId(m.getId());
                    item.setName(m.getName());
                    item.setHscreen(m.isHscreen());
                    items.add(item);
                }
                view.showResourceList(items);
            }
        });
    }

    /** 课程训练 */
    public void loadCourseTrain(String bookId) {
        // This module id is a word, not a number like the others; it is passed to the request
        // unchanged.
        load(bookId, "coursetrain", new Rows() {
            @Override
            public void show(List<ModuleItem> list) {
                List<CourseTrainItem.CoursetrainListBean> trains = new ArrayList<>();
                for (ModuleItem m : list) {
                    CourseTrainItem.CoursetrainListBean bean = new CourseTrainItem.CoursetrainListBean();
                    bean.setId(m.getId());
                    bean.setName(m.getName());
                    bean.setQuestionList(m.getQuestionList());
                    trains.add(bean);
                }
                // The trainings are wrapped in one CourseTrainItem, so the view gets a single
                // object even when the list is empty.
                CourseTrainItem item = new CourseTrainItem();
                item.setCoursetrainList(trains);
                view.showCourseTrain(item);
            }
        });
    }

    /**
     * Holds each request's conversion step so load can share the request and error handling.
     */
    private interface Rows {
        void show(List<ModuleItem> list);
    }

    private void load(String bookId, String moduleId, final Rows rows) {
        // Only the book id is set on the BookInfoItem built for the request.
        BookInfoItem info = new BookInfoItem();
        info.setId(bookId);
        getModuleListByModuleId(info, moduleId, new BaseHttpViewListener<ModuleItem>() {
            @Override
            public void setSuccess(@Nullable ModuleItem item, @Nullable List<ModuleItem> list, int currentPage, Object... type) {
                // A null list becomes an empty one, so every show step still runs and the view is
                // cleared instead of being left unchanged; the single item argument is ignored.
                rows.show(list != null ? list : new ArrayList<ModuleItem>());
            }

            @Override
            public void setError(HttpErrorItem error, Object... type) {
                // Only the message text of the error reaches the view.
                view.showError(error.getMsg());
            }
        });
    }

    /**
     * Keeps the input order, one unit per row; for example, two rows give two units, and each unit
     * gets its row's resource list as returned by getResourceList.
     */
    private static List<UnitDownloadListItem> toUnits(List<ModuleItem> list) {
        List<UnitDownloadListItem> units = new ArrayList<>();
        for (ModuleItem m : list) {
            UnitDownloadListItem unit = new UnitDownloadListItem();
            unit.setUnitId(m.getId());
            unit.setUnitName(m.getName());
            unit.setResourceList(m.getResourceList());
            units.add(unit);
        }
        return units;
    }
}
