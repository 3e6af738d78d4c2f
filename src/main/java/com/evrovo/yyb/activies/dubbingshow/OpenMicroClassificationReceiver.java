/*
 * Opens the micro-class classification screen for the broadcast's "id" extra, which is passed as
 * null when absent, in a new task because a receiver's context is not an activity.
 */
package com.evrovo.yyb.activies.dubbingshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovo.yyb.microclass.MicroClassClassificationActivity;

/**
 * 打开微课大分类
 */
public class OpenMicroClassificationReceiver extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    Intent classificationIntent = MicroClassClassificationActivity.newIntent(context, intent.getStringExtra("id"));
    classificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(classificationIntent);
  }
}
