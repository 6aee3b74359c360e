package c0;

import com.eldebex.smsparser.tasker.R;

/**
 * Holder class for theme and styling related `attrs.xml` declarations.
 */
public abstract class a_2 {

    /**
     * Single-entry styleable array, so isLightTheme is index 0.
     */
    public static final int[] a = new int[]{
            R.attr.isLightTheme
    };
}
