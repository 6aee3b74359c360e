package H0;

import android.content.Intent;

/**
 * Turns an activity's result (data intent and result code) into the value a caller asked for.
 */
public abstract class a_2 {

    public abstract Object i1(Intent intent, int resultCode);
}
