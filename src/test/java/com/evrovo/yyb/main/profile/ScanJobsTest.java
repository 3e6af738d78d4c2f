package com.evrovo.yyb.main.profile;

import android.content.Intent;
import android.os.Parcel;

import com.evrovo.book.newlistentext.NewListenListActivity;
import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.Taps;
import com.evrovo.yyb.main.find.LookUpWordActivity;
import com.evrovo.yyb.main.profile.scan.ExerciseBookListActivity;
import com.evrovo.yyb.main.profile.scan.ExerciseBookMainActivity;
import com.evrovo.yyb.main.profile.scan.ExerciseBookTchMainActivity;
import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.evrovo.yyb.main.MainTabsTest.listTexts;
import static org.robolectric.Shadows.shadowOf;

/**
 * The scan button opens the scan screen; a scanned workbook-unit code opens that unit's exercise book, a
 * workbook's code its list of units, whose rows open their units, and a code that is no link of the app is refused.
 */
public class ScanJobsTest extends JobTest {

    @Test
    public void scannedCodesOpenTheirScreensAnUnknownOneIsRefused() throws Exception {
        signIn(1);
        // any of the app's screens hosts the tool; here the word lookup (EnglishFragment's scan button: request code 36864)
        LookUpWordActivity host = open(LookUpWordActivity.class, LookUpWordActivity.newIntent(app()));
        ScanQRCodeTool.startScan(host, 36864);
        assertEquals(ScanKitActivity.class.getName(), nextStarted().getComponent().getClassName());
        // what the camera reads from a workbook's unit code comes back in SCAN_RESULT
        scanned(host, "https://m.app.example/qr?type=listenexerciseunit&id=u1&unitId=10101");
        Intent next = nextStarted();
        assertEquals(ExerciseBookMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u1", next.getStringExtra("id"));
        assertEquals("10101", next.getStringExtra("unitId"));
        // a workbook's own code opens its list of units, none done yet; a row opens its unit as the unit's code does
        scanned(host, "https://m.app.example/qr?type=listenexercise&id=eb1&bookId=101");
        Intent list = nextStarted();
        assertEquals(ExerciseBookListActivity.class.getName(), list.getComponent().getClassName());
        ExerciseBookListActivity units = open(ExerciseBookListActivity.class, list);
        assertTrue(listTexts(units), waitFor(() -> listTexts(units).contains("英语三年级上册 同步练习")
                && listTexts(units).contains("Unit 1|未完成|") && listTexts(units).contains("Unit 2|未完成|"), 20000));
        Taps.tapRow(units, "Unit 2");
        Intent unit = nextStarted();
        assertEquals(ExerciseBookMainActivity.class.getName(), unit.getComponent().getClassName());
        assertEquals("u2", unit.getStringExtra("id"));
        assertEquals("10102", unit.getStringExtra("unitId"));
        // a code that is no link of the app is refused
        scanned(host, "hello world");
        assertEquals("当前版本无法识别此二维码", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    /**
     * For a teacher: a workbook's code lists its units, without a status of the teacher's own; a row opens the
     * teacher's screen of the unit, with the unit's paper and no class of the teacher's that took part yet.
     */
    @Test
    public void aTeachersScannedWorkbookListsItsUnits() throws Exception {
        signIn(2);
        LookUpWordActivity host = open(LookUpWordActivity.class, LookUpWordActivity.newIntent(app()));
        scanned(host, "https://m.app.example/qr?type=listenexercise&id=eb1&bookId=101");
        ExerciseBookListActivity units = open(ExerciseBookListActivity.class, nextStarted());
        assertTrue(listTexts(units), waitFor(() -> listTexts(units).contains("英语三年级上册 同步练习")
                && listTexts(units).contains("Unit 1|") && listTexts(units).contains("Unit 2|"), 20000));
        assertFalse(listTexts(units), listTexts(units).contains("未完成"));
        Taps.tapRow(units, "Unit 2");
        Intent next = nextStarted();
        assertEquals(ExerciseBookTchMainActivity.class.getName(), next.getComponent().getClassName());
        ExerciseBookTchMainActivity unit = open(ExerciseBookTchMainActivity.class, next);
        assertTrue(listTexts(unit), waitFor(() -> listTexts(unit).contains("Colours") && listTexts(unit).contains("预计用时：10 分钟")
                && listTexts(unit).contains("针对班级的管理"), 20000));
    }

    /** A textbook's code with an empty value (here its version) still opens the listening texts of its book. */
    @Test
    public void aTextbookCodeWithAnEmptyValueOpensItsListeningTexts() throws Exception {
        signIn(1);
        LookUpWordActivity host = open(LookUpWordActivity.class, LookUpWordActivity.newIntent(app()));
        scanned(host, "https://m.app.example/qr?subject=english&version=&grade=threeGrade&fascicule=up");
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = nextStarted()) != null, 20000));
        assertEquals(NewListenListActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("101", next[0].getStringExtra("bookId"));
    }

    private static void scanned(LookUpWordActivity host, String code) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(code);
        parcel.setDataPosition(0);
        HmsScan scan = HmsScan.CREATOR.createFromParcel(parcel);
        ScanQRCodeTool.onActivityResultForStuMain(host, new Intent().putExtra("SCAN_RESULT", scan));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
