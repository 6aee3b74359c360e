package styleable;

import com.eldebex.smsparser.tasker.R;

/**
 * Holder class for theme and styling related `attrs.xml` declarations.
 */
public abstract class ThemeAttrs {

    /**
     * Single-entry styleable array, so isLightTheme is index 0.
     */
    public static final int[] attrIds = new int[]{
            R.attr.isLightTheme
    };
}
