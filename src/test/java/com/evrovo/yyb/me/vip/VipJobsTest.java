package com.evrovo.yyb.me.vip;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.R;
import com.evrovo.yyb.base.SimpleEditActivity;
import com.evrovo.yyb.main.profile.MineTab;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A teacher without an application (VipActivity, as MineFragment opens it) fills the certification: an empty name
 * refused, a certificate number looked up by the server, name, photos (one uploaded through the upload screen), title,
 * subject and textbook; the server keeps the application and the page then shows it waiting for review.
 */
public class VipJobsTest extends JobTest {

    @Test
    public void teacherAppliesWithNameAndPhotos() throws Exception {
        signIn(2);
        MineTab.startAsSplashDoes();
        VipActivity vip = open(VipActivity.class, VipActivity.newIntent(app()));
        assertTrue(texts(vip), waitFor(() -> vip.findViewById(R.id.ll_apply_vip).getVisibility() == View.VISIBLE, 20000));
        vip.findViewById(R.id.btn_apply_vip).performClick();
        Intent form = nextStarted();
        ApplyVipActivity apply = open(ApplyVipActivity.class, form);
        waitFor(() -> false, 1000); // the dictionary of titles and textbooks

        apply.findViewById(R.id.btn_apply).performClick();
        assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.rl_name).performClick();
        SimpleEditActivity name = open(SimpleEditActivity.class, nextStarted());
        ((EditText) name.findViewById(R.id.edit)).setText("王芳");
        name.findViewById(R.id.btn_submit).performClick();
        uploadPhoto(apply);
        photo(apply, R.id.rl_photo1, "vip/certificate-out.jpg");
        photo(apply, R.id.rl_photo2, "vip/certificate-in.jpg");

        apply.findViewById(R.id.rl_certificate_no).performClick();
        Intent numberScreen = nextStarted();
        VipCertificateNoDetailsActivity number = open(VipCertificateNoDetailsActivity.class, numberScreen);
        ((EditText) number.findViewById(R.id.certificate_no_edittview)).setText("20121100000000009");
        number.findViewById(R.id.confirm_btn).performClick();
        assertTrue(waitFor(() -> "证件号错误:没有这个教师资格证".equals(ShadowToast.getTextOfLatestToast()), 20000));
        ((EditText) number.findViewById(R.id.certificate_no_edittview)).setText("20121100000000001");
        number.findViewById(R.id.confirm_btn).performClick();
        assertTrue(waitFor(number::isFinishing, 20000));
        shadowOf(apply).receiveResult(numberScreen, shadowOf(number).getResultCode(), shadowOf(number).getResultIntent());

        apply.findViewById(R.id.rl_title).performClick();
        tapInDialog(apply, "一级教师");
        apply.findViewById(R.id.rl_title2).performClick();
        tapInDialog(apply, "英语");
        apply.findViewById(R.id.rl_book).performClick();
        tapInDialog(apply, "人教版");

        apply.findViewById(R.id.btn_apply).performClick();
        assertTrue(waitFor(apply::isFinishing, 20000));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        shadowOf(vip).receiveResult(form, shadowOf(apply).getResultCode(), null);
        assertEquals(View.VISIBLE, vip.findViewById(R.id.ll_wait).getVisibility());

        // later: the page shows the application that the server keeps, waiting for review
        VipActivity again = open(VipActivity.class, VipActivity.newIntent(app()));
        assertTrue(waitFor(() -> again.findViewById(R.id.ll_wait).getVisibility() == View.VISIBLE, 20000));
        assertEquals(View.GONE, again.findViewById(R.id.ll_apply_vip).getVisibility());
    }

    /**
     * The photo row's upload screen: submitting with no photo is refused; a photo picked from the gallery is uploaded
     * to the server's storage, which keeps it under the name that the screen hands back.
     */
    private static void uploadPhoto(ApplyVipActivity apply) throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        apply.findViewById(R.id.rl_photo).performClick();
        Intent screen = nextStarted();
        VipUploadPhotoActivity upload = open(VipUploadPhotoActivity.class, screen);
        upload.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择照片！", ShadowToast.getTextOfLatestToast());
        upload.findViewById(R.id.rl_add).performClick();
        java.io.File photo = new java.io.File(app().getFilesDir(), "teacher.png");
        byte[] png = java.util.Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGM4AAAAwgDBUl5XUQAAAABJRU5ErkJggg==");
        java.nio.file.Files.write(photo.toPath(), png);
        shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent, 2001,
                new Intent().putStringArrayListExtra("EXTRA_SELECTED_PHOTOS", new java.util.ArrayList<>(java.util.List.of(photo.getPath()))));
        upload.findViewById(R.id.btn_submit).performClick();
        assertTrue(waitFor(upload::isFinishing, 15000));
        Intent uploaded = shadowOf(upload).getResultIntent();
        String name = uploaded.getStringExtra("photoUrl");
        try (java.io.InputStream kept = new java.net.URL(server.url() + name.replaceFirst("^/", "")).openStream()) {
            byte[] bytes = kept.readAllBytes(); // the picture as the app compresses it before the upload: a JPEG
            assertTrue(name, bytes.length > 100 && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8);
        }
        shadowOf(apply).receiveResult(screen, 10, uploaded);
    }

    /** Taps the photo row; the upload screen opens and hands back the uploaded picture's name. */
    private static void photo(ApplyVipActivity apply, int row, String uploaded) {
        apply.findViewById(row).performClick();
        Intent upload = nextStarted();
        assertEquals(VipUploadPhotoActivity.class.getName(), upload.getComponent().getClassName());
        shadowOf(apply).receiveResult(upload, 10, new Intent().putExtra("photoUrl", uploaded));
    }

    /** Taps the row of the open dialog that shows the text. */
    private static void tapInDialog(FragmentActivity screen, String text) throws InterruptedException {
        waitFor(() -> false, 400);
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            View found = f.getView() == null ? null : find(f.getView(), text);
            if (found != null) {
                while (!(found.getParent() instanceof RecyclerView)) found = (View) found.getParent();
                found.performClick();
                waitFor(() -> false, 400);
                return;
            }
        }
        throw new AssertionError("no " + text + " in a dialog");
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
