/*
 * Passes each update broadcast's reason and operation id on to PluginService as queued work.
 */
package com.eldebex.smsparser.tasker.broadcast;

import android.content.Context;
import android.content.Intent;

import com.eldebex.smsparser.api.extension.ExtensionReceiver;
import com.eldebex.smsparser.tasker.services.PluginService;

/**
 * Broadcast receiver that passes extension updates on to the PluginService.
 *
 */
public class UpdateReceiver extends ExtensionReceiver {
    @Override
    public final void onUpdate(Context context, Intent intent, int reason, String operationId) {
        // The reason and id are forwarded as read by ExtensionReceiver, including 0 and null
        // defaults.
        PluginService.enqueueReason(context, reason, operationId);
    }
}
