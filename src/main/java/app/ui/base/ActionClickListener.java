/*
 * Launches the parser app through its launcher intent, using the clicked view's context.
 */
package app.ui.base;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.eldebex.smsparser.tasker.R;

import app.plugin.ContextHolder;

/** Opens the parser app; a toast says so where it is not installed. */
public final class ActionClickListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        Context context = view.getContext();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(ContextHolder.PARSER_PACKAGE);
        // A null launch intent means the package is not installed or has no launchable activity.
        if (launch == null) {
            Toast.makeText(context, R.string.message_parser_app_missing, Toast.LENGTH_LONG).show();
        } else {
            context.startActivity(launch);
        }
    }
}
