package b;

import android.content.Intent;

/**
 * Returns the data intent and result code of an activity result.
 */
public final class b_2 extends H0.a_2 {

    @Override
    public final Object i1(Intent intent, int resultCode) {
        // Any result code, including a cancel, is wrapped along with a possibly null intent.
        return new androidx.activity.result.ActivityResult(resultCode, intent);
    }
}
