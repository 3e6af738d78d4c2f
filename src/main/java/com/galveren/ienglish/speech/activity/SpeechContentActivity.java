/*
 * Shows the lesson catalog passed in the intent as a plain list and returns the tapped lesson to
 * the caller. Each row reads module name and title. A tap puts the module name under "moduleName"
 * and the voice name under "module", sets result code 1102 and finishes.
 */
package com.galveren.ienglish.speech.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galveren.flippedjxb.utils.SDKAppManager;
import com.galveren.ienglish.speech.model.SpeechModuleInfo;

import java.util.ArrayList;

/**
 * 语音评测目录：列出各课，选一课后以 1102 交回单元名（moduleName）和课名（module）
 */
public class SpeechContentActivity extends Activity implements AdapterView.OnItemClickListener {

    private ArrayList<SpeechModuleInfo> modules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKAppManager.getManager().addActivity(this);
        modules = (ArrayList<SpeechModuleInfo>) getIntent().getSerializableExtra("speechModuleInfoArrayList");
        // A missing extra gives an empty list instead of a crash.
        if (modules == null) {
            modules = new ArrayList<SpeechModuleInfo>();
        }
        ArrayList<String> titles = new ArrayList<String>();
        for (SpeechModuleInfo info : modules) {
            // Titles are added in the same order as modules, so one list position indexes both.
            titles.add(info.getModuleName() + "  " + info.getTitle());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("moduleName", modules.get(position).getModuleName());
        data.putExtra("module", modules.get(position).getVoiceName());
        // Callers must check for result code 1102 rather than RESULT_OK.
        setResult(1102, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SDKAppManager.getManager().removeActivity(this);
    }
}
