/*
 * Keeps the Flutter AI entry activity and its argument string, and starts the Flutter entry point
 * as soon as it is constructed.
 */
package com.evrovo.flutter;

import com.evrovo.flutter.aiModule.FlutterAiEntryActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

public class EnginBinding {


    private FlutterAiEntryActivity activity;
    private String entryArguments;
    private FlutterEngine flutterEngine;
    private MethodChannel methodChannel;

    public EnginBinding(FlutterAiEntryActivity activity,String entryArguments) {
        this.activity = activity;
        this.entryArguments = entryArguments;
        // FlutterEngineUtil starts the entry point with the same arguments and activity that were
        // just stored.
        FlutterEngineUtil.startFlutterEntryPoint(entryArguments,activity);
    }
}
