/*
 * Queues work into this job service with an ID string and an integer reason type as intent extras.
 * When the job runs, it reads those extras back and hands them to a VariableCollector, which
 * gathers the values.
 */
package com.eldebex.smsparser.tasker.services;

import app.variables.VariableCollector;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

public class PluginService extends JobIntentService {

    public PluginService() {
    }

    /**
     * Every call passes the same job ID, so all enqueued reasons go through one job queue for this
     * service.
     */
    public static void enqueueReason(Context context, int reasonType, String id) {
        Intent intent = new Intent();
        intent.putExtra("com.eldebex.smsparser.tasker.extra.ID", id);
        intent.putExtra("com.eldebex.smsparser.tasker.extra.REASON_TYPE", reasonType);
        JobIntentService.enqueueWork(context, PluginService.class, 1030, intent);
    }

    @Override
    public final void onHandleWork(Intent intent) {
        try {
            String id = intent.getStringExtra("com.eldebex.smsparser.tasker.extra.ID");
            // A missing reason extra reads as 0.
            int reason = intent.getIntExtra("com.eldebex.smsparser.tasker.extra.REASON_TYPE", 0);
            (new VariableCollector()).collectValues(id, reason);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
