package a1;

import java.util.Random;

/**
 * Source of the random generator to use.
 */
public abstract class a_2 {

    public abstract Random a();
}
