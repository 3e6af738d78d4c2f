/*
 * Starts the imported InterestDubbingActivity in a new task whenever the broadcast arrives,
 * ignoring its extras; the flag is needed because a receiver's context is not an activity.
 */
package com.evrovo.yyb.activies.dubbingshow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrovo.activities.dubbing.InterestDubbingActivity;

public class OpenInterestReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
    Intent i = new Intent(context, InterestDubbingActivity.class);
    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(i);
  }
}
