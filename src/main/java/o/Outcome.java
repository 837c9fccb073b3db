/*
 * Abstract pairing of an int code with a Throwable cause; create returns the SimpleOutcome
 * implementation.
 */
package o;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

public abstract class Outcome {
    static {
        Collections.unmodifiableSet(new HashSet<>(Arrays.asList(2, 3)));
    }

    /**
     * Package-private, so only classes in package o can subclass Outcome.
     */
    Outcome() {
    }

    public abstract int getCode();

    public abstract Throwable getCause();

    public static Outcome create(int code, Throwable cause) {
        return new SimpleOutcome(code, cause);
    }
}
