package o;

/**
 * The class lookup that the hidden-string decoders call. The tables it would read are not part
 * of the program, so it resolves no class; the decoders that depend on it decode nothing.
 */
public final class ClassResolver {
    private ClassResolver() {
    }

    public static Object resolve(int id, char key, int length) {
        return null;
    }

    public static Object resolve(int id, int length, char key) {
        return null;
    }
}
