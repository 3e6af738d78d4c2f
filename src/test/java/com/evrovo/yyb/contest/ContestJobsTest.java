package com.evrovo.yyb.contest;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.yyb.photopicker.activity.BGAPhotoPickerPreviewActivity;
import com.evrovo.framework.base.Common;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.contest.module.bean.WritingContestUserItem;
import com.evrovo.yyb.contest.writingcontest.WritingContestPhotoSubmitActivity;
import com.evrovo.yyb.contest.writingcontest.WritingContestUserLiseActivity;
import com.evrovo.yyb.contest.writingcontest.WritingPhotoShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static com.evrovo.yyb.Taps.tap;
import static com.evrovo.yyb.main.MainTabsTest.listTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The contests (ContestActivity, as FindFragment opens it) and the writing contest's grades, entrants and sign-up
 * form, sent with a region chosen from the picker; a photo taken and sent as the user's work, then one in its place.
 */
public class ContestJobsTest extends JobTest {

    @Test
    public void writingContestShowsAGradesEntrantsWhomTheUserLikes() throws Exception {
        signIn(1);
        Intent grade = firstGrade();

        WritingContestUserLiseActivity entrants = open(WritingContestUserLiseActivity.class, grade);
        assertTrue(listTexts(entrants), waitFor(() -> listTexts(entrants).contains("韩梅梅") && listTexts(entrants).contains("李华"), 10000));
        assertFalse("another grade's entrant", listTexts(entrants).contains("王芳"));
        tap(entrants, "李华", R.id.dubbing_user_list_likes);
        assertTrue(listTexts(entrants), waitFor(() -> listTexts(entrants).contains("6|已分享1次|2018-05-03"), 5000));
        waitFor(() -> false, 1000); // the like reaches the server
        WritingContestUserLiseActivity again = open(WritingContestUserLiseActivity.class, grade);
        assertTrue(listTexts(again), waitFor(() -> listTexts(again).contains("6|已分享1次|2018-05-03"), 10000));

        // signed up: the contact, then the region (the province's second city, its first county), then sent
        assertFalse(ReflectionHelpers.<Boolean>getField(again, "mIsJoined"));
        Intent submit = signUp(again);
        // a photo taken and sent: the user's work of the grade, under the name signed up
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        WritingContestPhotoSubmitActivity first = open(WritingContestPhotoSubmitActivity.class, submit);
        assertFalse("no submit before a photo", first.findViewById(R.id.btn_submit).isShown());
        takePhoto(first, R.id.btn_get_photo, 1);
        assertTrue(first.findViewById(R.id.btn_submit).isShown() && !first.findViewById(R.id.btn_get_photo).isShown());
        tap(first, R.id.btn_submit);
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(first::isFinishing, 10000));
        assertEquals("上传成功！", ShadowToast.getTextOfLatestToast());
        atAUsersPace();
        shadowOf(again).receiveResult(submit, shadowOf(first).getResultCode(), null);
        assertTrue(listTexts(again), waitFor(() -> listTexts(again).contains("李雷|(0.00)|0|已分享0次"), 10000));
        String photo = ReflectionHelpers.<WritingContestUserItem>getField(again, "mMyItem").getImageFile();
        assertEquals(1, served(photo).getWidth());

        // republished: the work shown, a new photo (none yet: the mistake), confirmed and sent in its place
        atAUsersPace();
        WritingContestUserLiseActivity listed = open(WritingContestUserLiseActivity.class, grade);
        assertTrue(waitFor(() -> ReflectionHelpers.<Boolean>getField(listed, "mIsJoined"), 10000));
        WritingContestPhotoSubmitActivity mine = open(WritingContestPhotoSubmitActivity.class, signUp(listed));
        assertTrue(texts(mine), waitFor(() -> texts(mine).contains("重新发布我的作品"), 10000));
        tap(mine, R.id.btn_submit);
        assertEquals("请选择新的照片！", ShadowToast.getTextOfLatestToast());
        takePhoto(mine, R.id.btn_restart, 2);
        tap(mine, R.id.btn_submit);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_right_btn).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(mine::isFinishing, 10000));
        atAUsersPace();
        WritingContestUserLiseActivity republished = open(WritingContestUserLiseActivity.class, grade);
        assertTrue(waitFor(() -> ReflectionHelpers.getField(republished, "mMyItem") != null, 10000));
        String newPhoto = ReflectionHelpers.<WritingContestUserItem>getField(republished, "mMyItem").getImageFile();
        assertFalse(photo, photo.equals(newPhoto));
        assertEquals(2, served(newPhoto).getWidth());
    }

    /** An entrant's photo closed before it arrives says nothing of it afterwards; opened again, it shows. */
    @Test
    public void entrantsPhotoClosedBeforeItArrivesLeavesNoMessage() throws Exception {
        signIn(1);
        WritingContestUserLiseActivity entrants = open(WritingContestUserLiseActivity.class, firstGrade());
        assertTrue(listTexts(entrants), waitFor(() -> listTexts(entrants).contains("韩梅梅"), 10000));
        tap(entrants, "韩梅梅", R.id.dubbing_box);
        Intent photo = shadowOf(entrants).getNextStartedActivityForResult().intent;
        // the user goes back at once, before the photo's answer
        ActivityController<WritingPhotoShowActivity> shown = Robolectric.buildActivity(WritingPhotoShowActivity.class, photo);
        synchronized (Looper.getMainLooper().getQueue()) {
            shown.setup();
            shown.get().finish();
            shown.pause().stop().destroy();
        }
        ShadowToast.reset();
        atAUsersPace();
        WritingPhotoShowActivity again = open(WritingPhotoShowActivity.class, photo);
        assertTrue(waitFor(() -> again.findViewById(R.id.imageView).hasOnClickListeners(), 10000));
        assertEquals(String.valueOf(ShadowToast.getTextOfLatestToast()), 0, ShadowToast.shownToastCount());
    }

    /** The writing contest opened from the contests and its first grade chosen: the screen of the grade's entrants. */
    private static Intent firstGrade() throws InterruptedException {
        ContestActivity contests = open(ContestActivity.class, ContestActivity.newIntent(app()));
        assertTrue(texts(contests), waitFor(() -> texts(contests).contains("英语书写大赛开始报名"), 10000));
        tap(contests, "英语书写大赛开始报名");
        ClazzRoomGroupingActivity grades = open(ClazzRoomGroupingActivity.class, started(ClazzRoomGroupingActivity.class));
        GridView grid = grades.findViewById(R.id.gridView);
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2, 10000));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent grade = started(WritingContestUserLiseActivity.class);
        assertEquals("三年级组", grade.getStringExtra("title"));
        return grade;
    }

    /** Fills the sign-up form of the list's grade and sends it (sent without a region first: the mistake); the screen it opens. */
    private static Intent signUp(WritingContestUserLiseActivity list) throws InterruptedException {
        tap(list, R.id.btn_join);
        Dialog contact = ShadowDialog.getLatestDialog();
        ((EditText) contact.findViewById(R.id.et_name)).setText("李雷");
        ((EditText) contact.findViewById(R.id.et_phone)).setText("13900001234");
        ((EditText) contact.findViewById(R.id.et_address)).setText("人民路1号");
        ((EditText) contact.findViewById(R.id.et_school)).setText("实验小学");
        contact.findViewById(R.id.btn_submit).performClick();
        assertEquals("请填写完整的报名信息", ShadowToast.getTextOfLatestToast()); // no region yet
        contact.findViewById(R.id.tv_region).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog region = ShadowDialog.getLatestDialog();
        ReflectionHelpers.callInstanceMethod(NumberPicker.class, region.findViewById(R.id.region_city), "setValueInternal",
                ClassParameter.from(int.class, 1), ClassParameter.from(boolean.class, true)); // the user turns the wheel
        region.findViewById(R.id.region_save).performClick();
        assertEquals("湖南省株洲市荷塘区", ((TextView) contact.findViewById(R.id.tv_region)).getText().toString());
        while (shadowOf(list).getNextStartedActivityForResult() != null) ; // the screens started before
        contact.findViewById(R.id.btn_submit).performClick();
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        assertTrue(ShadowToast.getTextOfLatestToast(), waitFor(() -> (next[0] = shadowOf(list).getNextStartedActivityForResult()) != null, 10000));
        assertEquals(WritingContestPhotoSubmitActivity.class.getName(), next[0].intent.getComponent().getClassName());
        return next[0].intent;
    }

    /** The camera takes a photo (a picture width pixels wide) from the button, and the user keeps it on the preview. */
    private static void takePhoto(WritingContestPhotoSubmitActivity screen, int button, int width) throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the device's storage
        while (shadowOf(screen).getNextStartedActivityForResult() != null) ; // the screens started before
        tap(screen, button);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        try (java.io.OutputStream out = app().getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(width, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
        Intent preview = shadowOf(screen).getNextStartedActivityForResult().intent;
        Activity kept = open(BGAPhotoPickerPreviewActivity.class, preview);
        tap(kept, "完成");
        shadowOf(screen).receiveResult(preview, shadowOf(kept).getResultCode(), shadowOf(kept).getResultIntent());
    }

    /** The photo the server serves for the work's image file. */
    private static Bitmap served(String imageFile) throws java.io.IOException {
        try (java.io.InputStream in = new java.net.URL(Common.getOssUrl(imageFile)).openStream()) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static Intent started(Class<?> screen) {
        Intent next = nextStarted();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }
}
