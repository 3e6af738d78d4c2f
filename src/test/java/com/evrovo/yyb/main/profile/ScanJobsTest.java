package com.evrovo.yyb.main.profile;

import android.content.Intent;
import android.os.Parcel;

import com.evrovo.yyb.JobTest;
import com.evrovo.yyb.main.find.LookUpWordActivity;
import com.evrovo.yyb.main.profile.scan.ExerciseBookMainActivity;
import com.huawei.hms.hmsscankit.ScanKitActivity;
import com.huawei.hms.ml.scan.HmsScan;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/** S6: the scan button opens the scan screen; a scanned workbook-unit code opens that unit's exercise book. */
public class ScanJobsTest extends JobTest {

    @Test
    public void scannedUnitCodeOpensItsExerciseBook() throws Exception {
        signIn(1);
        // any of the app's screens hosts the tool; here the word lookup (EnglishFragment's scan button: request code 36864)
        LookUpWordActivity host = open(LookUpWordActivity.class, LookUpWordActivity.newIntent(app()));
        ScanQRCodeTool.startScan(host, 36864);
        assertEquals(ScanKitActivity.class.getName(), nextStarted().getComponent().getClassName());
        // what the camera reads from a workbook's unit code comes back in SCAN_RESULT
        Parcel parcel = Parcel.obtain();
        parcel.writeString("https://m.app.example/qr?type=listenexerciseunit&id=eb1&unitId=u1");
        parcel.setDataPosition(0);
        HmsScan scan = HmsScan.CREATOR.createFromParcel(parcel);
        ScanQRCodeTool.onActivityResultForStuMain(host, new Intent().putExtra("SCAN_RESULT", scan));
        Intent next = nextStarted();
        assertEquals(ExerciseBookMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("eb1", next.getStringExtra("id"));
        assertEquals("u1", next.getStringExtra("unitId"));
    }
}
