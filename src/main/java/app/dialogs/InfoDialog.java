/*
 * Shows the about dialog: the app's version name, read from the package manager, goes into the
 * info_version text under the app name, and OK only closes the dialog.
 */
package app.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.eldebex.smsparser.tasker.R;

/** The about dialog, with the app's name and version. */
public final class InfoDialog extends DialogFragment {

    public InfoDialog() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String version;
        try {
            version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A failed lookup of the app's own package shows "?" instead of a version.
            version = "?";
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(getString(R.string.info_version, version))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
