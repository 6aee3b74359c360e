package app.plugin;

import android.content.Intent;

import com.eldebex.smsparser.tasker.ui.EventActivity;

/** Asks Tasker to query the plug-in's condition (EventActivity) again. */
public final class PluginIntentHolder {

    public static final Intent intent = new Intent("com.twofortyfouram.locale.intent.action.REQUEST_QUERY")
            .putExtra("com.twofortyfouram.locale.intent.extra.ACTIVITY", EventActivity.class.getName());

    private PluginIntentHolder() {
    }
}
