package com.eldebex.smsparser.tasker.services;

import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.eldebex.smsparser.api.extension.IExtensionService;

import app.plugin.ContextHolder;

/**
 * Runs the parser app's task whose key came in the extra ID (queued by FireReceiver).
 */
public class TaskService extends JobIntentService {

    @Override
    public final void onHandleWork(Intent intent) {
        try {
            String key = intent.getStringExtra("com.eldebex.smsparser.tasker.extra.ID");
            IExtensionService service = ContextHolder.context().bind();
            // Without a service or a key there is nothing to run.
            if (service != null && key != null) {
                service.runTask(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
