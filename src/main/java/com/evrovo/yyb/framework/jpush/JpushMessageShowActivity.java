/*
 * Shows a pushed notification's text on a plain screen with one confirm button that closes it.
 * Callers build the launch intent with newIntent, which stores the text under "content", and
 * onCreate reads it back into the text view.
 */
package com.evrovo.yyb.framework.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.evrovo.yyb.R;

public class JpushMessageShowActivity extends AppCompatActivity implements View.OnClickListener {
    public static Intent newIntent(Context context, String json) {
        Intent intent = new Intent(context, JpushMessageShowActivity.class);
        // The key must match the one read in onCreate.
        intent.putExtra("content", json);
        return intent;
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is handled, and any other id is ignored.
        switch (v.getId()) {
            case R.id.btn_sure:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpush);

        findViewById(R.id.btn_sure).setOnClickListener(this);

        String content = getIntent().getStringExtra("content");
        TextView tvContent = (TextView) findViewById(R.id.tv_content);
        tvContent.setText(content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
