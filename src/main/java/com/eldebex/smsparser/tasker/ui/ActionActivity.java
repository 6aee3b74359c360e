/*
 * A configuration screen that lets the user pick one task for a plugin action. On creation it
 * scrubs the incoming extras, restores a previously saved task key from the host's bundle into
 * message, and starts a LoadTasksTask that is handed this activity. On finish, unless cancelled,
 * the selected task's key is stored as the new bundle's message. A title-and-subtitle blurb, cut
 * to a resource-defined maximum length, is returned with it under RESULT_OK. The load task is
 * cancelled when the activity is destroyed.
 */
package com.eldebex.smsparser.tasker.ui;

import common.PluginUtils;

import app.tasks.ui.TaskArrayAdapter;

import plugin.BasePluginActivity;
import plugin.LoadTasksTask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.eldebex.smsparser.dto.Task;

import java.util.List;

public final class ActionActivity extends BasePluginActivity {
    public LoadTasksTask loadTask;
    public TaskArrayAdapter adapter;
    public String message;
    public ListView listView;
    public List tasks;

    public ActionActivity() {
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (null != intent) {
            PluginUtils.scrubBundle(intent.getExtras());
        }

        Bundle bundleExtra = this.getIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        PluginUtils.scrubBundle(bundleExtra);
        this.setContentView(2131492892);
        // The saved message is restored only on a fresh start, not on recreation from saved state,
        // and only if the bundle passes validation.
        if (null == savedInstanceState && PluginUtils.isBundleValid(bundleExtra)) {
            this.message = null != bundleExtra ? bundleExtra.getString("com.eldebex.smsparser.tasker.extra.STRING_MESSAGE") : null;
        }

        this.listView = this.findViewById(2131296485);
        this.loadTask = new LoadTasksTask(this);
        this.loadTask.execute();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (null != this.loadTask) {
            PluginUtils.checkNotNull(this.loadTask);
            this.loadTask.cancel(true);
        }

    }

    @Override
    public final void finish() {
        if (!this.isCancelled) {
            // With no loaded tasks, setResult is never called, so the host receives no result
            // bundle.
            if (this.tasks != null && this.tasks.size() > 0) {
                PluginUtils.checkNotNull(this.tasks);
                TaskArrayAdapter taskAdapter = this.adapter;
                PluginUtils.checkNotNull(taskAdapter);
                // The choice comes from the adapter's selectedIndex, so the adapter and tasks must
                // describe the same list.
                Task task = (Task)this.tasks.get(taskAdapter.selectedIndex);
                String taskKey = task.getKey();
                String subtitle = task.getSubtitle();
                String title = task.getTitle();
                Intent intent = new Intent();
                Context context = this.getApplicationContext();
                Bundle resultBundle = new Bundle();
                resultBundle.putInt("com.eldebex.smsparser.tasker.extra.INT_VERSION_CODE", 1);
                resultBundle.putString("com.eldebex.smsparser.tasker.extra.STRING_MESSAGE", taskKey);
                intent.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", resultBundle);
                PluginUtils.checkNotNullValue(context, "getApplicationContext(...)");
                // For example, title "Pay" and subtitle "Card" give the blurb "Pay (Card)". With a
                // maximum length of 5, it is cut to "Pay (".
                String blurb = String.format("%s (%s)", title, subtitle);
                int maxBlurbLength = context.getResources().getInteger(2131361860);
                if (blurb.length() > maxBlurbLength) {
                    blurb = blurb.substring(0, maxBlurbLength);
                }

                intent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", blurb);
                this.setResult(RESULT_OK, intent);
            }
        }

        super.finish();
    }
}
