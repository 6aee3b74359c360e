/*
 * Base receiver that reads a reason code and an operation id from each incoming broadcast and
 * hands them to the subclass's onUpdate.
 */
package com.eldebex.smsparser.api.extension;

import common.PluginUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class ExtensionReceiver extends BroadcastReceiver implements IUpdateListener {

    @Override
    public void onReceive(Context context, Intent intent) {
        PluginUtils.checkParam(context, "context");
        // A null intent is ignored, so onUpdate is not called. A missing reason extra becomes 0,
        // and a missing id extra becomes null.
        if (intent != null) {
            onUpdate(context, intent, intent.getIntExtra("com.eldebex.smsparser.extension.api.extra.reason", 0),
                    intent.getStringExtra("com.eldebex.smsparser.extension.api.extra.id"));
        }
    }

    @Override
    public abstract void onUpdate(Context context, Intent intent, int reason, String operationId);
}
