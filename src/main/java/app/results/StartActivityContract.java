/*
 * Hands the caller's intent through unchanged to launch an activity, then returns its result code
 * and data intent together as one ActivityResult.
 */
package app.results;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

/**
 * Returns the data intent and result code of an activity result.
 */
public final class StartActivityContract extends ActivityResultContract<Intent, ActivityResult> {

    @Override
    public final Intent createIntent(Context context, Intent input) {
        // The input intent is launched as given; no action or extras are added.
        return input;
    }

    @Override
    public final ActivityResult parseResult(int resultCode, Intent intent) {
        // A null data intent is kept as null.
        return new ActivityResult(resultCode, intent);
    }
}
