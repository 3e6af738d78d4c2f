/*
 * Opens a DubbingContactInfoDialog on the given activity and passes the grade id to it as a string
 * argument under the key "gradeId".
 */
package com.evrovo.yyb.contest.widget;

import android.app.Activity;
import android.os.Bundle;

import com.evrovo.yyb.dubbing.DubbingContactInfoDialog;

public class ContestUserInfoDialog {

    public static void showDialog(Activity context,String gradeId){
        DubbingContactInfoDialog contactInfoDialog = new DubbingContactInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putString("gradeId",gradeId);
        contactInfoDialog.setArguments(bundle);
        contactInfoDialog.showDialog(context,contactInfoDialog);
    }
}
