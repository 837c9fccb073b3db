package guard;

/**
 * The class lookup that the integrity blocks call. The tables it would read are not part of the
 * program, so it resolves no class.
 */
public final class ClassResolver {
    private ClassResolver() {
    }

    public static Object resolveClass(int id, char key, int length) {
        return null;
    }
}
