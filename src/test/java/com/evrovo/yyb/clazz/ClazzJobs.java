package com.evrovo.yyb.clazz;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.framework.bean.ClazzInfoBean;
import com.evrovo.framework.bean.HttpErrorItem;
import com.evrovo.framework.bean.TeacherSClassList;
import com.evrovo.framework.mvp.BaseHttpViewListener;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.clazz.teacher.clazz.model.ClassPresenter;
import com.evrovo.yyb.main.fragment.EnglishFragment;
import com.tencent.mmkv.MMKV;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the class and homework job tests do as a user: tap a module of the English tab, a list row, a text. */
public abstract class ClazzJobs extends JobTest {

    /**
     * Taps the module of the signed-in user's English tab (the chosen book's modules for the user's type), which
     * OpenModuleUtil opens, and answers the screen that it started.
     */
    protected static Intent tapModule(String name) throws InterruptedException {
        chooseBook();
        MMKV.initialize(app());
        FragmentActivity host = hostTab(EnglishFragment.newFragment());
        View[] tile = new View[1];
        assertTrue(texts(host), waitFor(() -> (tile[0] = scrollTo(host.getWindow().getDecorView(), name)) != null, 20000));
        while (nextStarted() != null) ;
        tapView(tile[0]);
        Intent[] next = new Intent[1];
        assertTrue(name, waitFor(() -> (next[0] = nextStarted()) != null, 5000));
        return next[0];
    }

    /** The text view that shows the text, the lists scrolled through their rows to find it. */
    private static View scrollTo(View view, String text) {
        View found = find(view, text);
        if (found != null || view.getVisibility() != View.VISIBLE) return found;
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
                if ((found = find(list, text)) != null) return found;
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if ((found = scrollTo(((ViewGroup) view).getChildAt(i), text)) != null) return found;
            }
        }
        return null;
    }

    private static void tapView(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen's texts, each list scrolled through its rows as a user would. */
    protected static String listed(Activity screen) {
        return com.evrovo.yyb.main.MainTabsTest.listTexts((FragmentActivity) screen);
    }

    /** What the user sees: the screen's texts, the latest dialog's and the latest toast. */
    protected static String seen(Activity screen) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        StringBuilder out = new StringBuilder(texts(screen));
        if (dialog != null && dialog.isShowing()) collectTexts(dialog.getWindow().getDecorView(), out.append(" dialog: "));
        return out.append(" toast: ").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.append(((TextView) view).getText()).append('|');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /**
     * The signed-in teacher's new class of the third grade, made with the app's own calls (ClassPresenter, as
     * CreateClazzActivity2 and ClassListActivity make them); its class number is what the teacher hands the students.
     */
    protected static ClazzInfoBean teacherCreatesClazz(String name) throws InterruptedException {
        ClassPresenter presenter = new ClassPresenter(null);
        AtomicReference<Object> answer = new AtomicReference<>();
        presenter.createClazz(name, "0", "threeGrade", "primary", listener(answer));
        assertTrue("created", waitFor(() -> answer.get() != null, 10000));
        answer.set(null);
        presenter.queryMyClassByTeacher("", listener(answer));
        assertTrue("listed", waitFor(() -> answer.get() != null, 10000));
        for (ClazzInfoBean clazz : ((TeacherSClassList) answer.get()).getManaged()) {
            if (name.equals(clazz.getClazzName())) return clazz;
        }
        throw new AssertionError(name);
    }

    protected static <T> BaseHttpViewListener<T> listener(AtomicReference<Object> answer) {
        return new BaseHttpViewListener<T>() {
            @Override
            public void setSuccess(T item, List<T> list, int page, Object... params) {
                answer.set(item != null ? item : list != null ? list : "");
            }

            @Override
            public void setError(HttpErrorItem error, Object... params) {
                throw new AssertionError(error.getMsg());
            }
        };
    }

    /** A view of the dialog on top. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T dialogView(int id) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("a dialog", dialog);
        return (T) dialog.findViewById(id);
    }

    /** Opens the screen of a started intent. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent started) {
        try {
            return open((Class<T>) Class.forName(started.getComponent().getClassName()), started);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the row of the list at the position. */
    protected static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, row);
        row.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the visible view that shows the text (or its nearest tappable parent). */
    protected static void tapText(Activity screen, String text) {
        View view = scrollTo(screen.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        tapView(view);
    }

    /** The first view of the id that is tapped for something (a list row may hold a view of the same id), or null. */
    protected static View tappable(View view, int id) {
        if (view.getId() == id && view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = tappable(((ViewGroup) view).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible text view that shows exactly the text, or null. */
    protected static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
