/*
 * Full-screen screen shown while the secondary dex files are installed. A background task runs
 * MultiDex.install and records the dex digest through BaseApp.installFinish. Meanwhile a countdown
 * timer advances the progress bar over ten seconds. When the task ends, the bar is filled, the
 * activity finishes and the whole process exits.
 */
package com.evrovo.framework.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.multidex.MultiDex;

import com.evrovo.framework.R;
import com.evrovo.framework.utils.LogUtils;

public class PreLoadDexActivity extends AppCompatActivity {
    ProgressBar progressBar;
    TextView tipTv;
    /**
     * Used as both the bar maximum and the timer length in milliseconds, matching the 10 s wait in
     * BaseApp.waitForDexopt.
     */
    private int maxProgress = 10*1000;
    CountDownTimer countDownTimer;
    @Override
    public void onCreate(Bundle savedInstanceState) {


        //隐藏标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window feature must be requested before content is added, so it comes ahead of
        // super.onCreate and setContentView.
        super.onCreate(savedInstanceState);
        //设置全屏的布局
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.predexlayout);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        tipTv = (TextView) findViewById(R.id.tip_tv);
        progressBar.setMax(maxProgress);
        new LoadDexTask().execute();
        countDownTimer = new CountDownTimer(maxProgress, 200)
        {
            @Override
            public void onTick(long millisUntilFinished) {

                // Progress shows elapsed time: with 7600 ms left, the bar shows 10000 - 7600 =
                // 2400.
                progressBar.setProgress(maxProgress-(int) millisUntilFinished);
            }

            @Override
            public void onFinish() {

            }
        };
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Back presses are ignored so the user cannot leave before the install ends.
     */
    @Override
    public void onBackPressed() {
    }

    private class LoadDexTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            try {
                MultiDex.install(getApplication());
                LogUtils.d("loadDex install finish");
                // Saves the digest that the waiting loop in BaseApp compares against; this is
                // skipped if install throws.
                BaseApp.getBaseApp().installFinish(getApplication());
            } catch (Exception e) {
                // Failures are only logged, so onPostExecute still runs and the process still
                // exits.
                LogUtils.e(e.getLocalizedMessage());
            }


            return null;
        }

        @Override
        protected void onPostExecute(Object o) {

            tipTv.setText("加载完成");
            progressBar.setProgress(maxProgress);
            LogUtils.d("loadDex get install finish");
            finish();
            // finish后直接结束进程
            System.exit(0);
        }
    }

}
