/*
 * Handles the host's fire-setting broadcast. It reads a message id from the plugin bundle and
 * queues a TaskService job with a run-task intent carrying that id.
 */
package com.eldebex.smsparser.tasker.receiver;

import common.PluginUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.eldebex.smsparser.tasker.services.TaskService;

import androidx.core.app.JobIntentService;

/**
 * Broadcast Receiver that enqueues a TaskService job when the setting fires.
 *
 */
public final class FireReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Any other action is ignored.
        if ("com.twofortyfouram.locale.intent.action.FIRE_SETTING".equals(intent.getAction())) {
            // Both the outer extras and the nested plugin bundle are scrubbed before anything is
            // read from them.
            PluginUtils.scrubBundle(intent.getExtras());
            final Bundle bundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
            PluginUtils.scrubBundle(bundle);
            // The bundle is acted on only when isBundleValid accepts it.
            if (PluginUtils.isBundleValid(bundle)) {
                try {
                    // This id is copied into the task intent as the ID extra.
                    String id = bundle.getString("com.eldebex.smsparser.tasker.extra.STRING_MESSAGE");
                    PluginUtils.checkParam(context, "context");
                    PluginUtils.checkParam(id, "id");
                    Intent taskIntent = new Intent();
                    taskIntent.setAction("com.eldebex.smsparser.tasker.action.RUN_TASK");
                    taskIntent.putExtra("com.eldebex.smsparser.tasker.extra.ID", id);
                    // Every fire uses the same job id, 1031, so all of this receiver's work goes
                    // to one job.
                    JobIntentService.enqueueWork(context, TaskService.class, 1031, taskIntent);

                } catch (final Exception e) {
                    // Any exception raised while reading the id, checking parameters or enqueuing
                    // is caught and printed, so onReceive returns normally.
                    e.printStackTrace();
                }
            }
        }
    }
}
