package o;

import java.util.HashMap;
import java.util.Map;

/**
 * The class lookup that the hidden-string decoders call. The tables it would read are not part
 * of the program, so it resolves no class; the decoders that depend on it decode nothing.
 */
public final class ClassResolver {
    /** The methods the decoders have looked up, by their key. */
    public static final Map<Integer, Object> methods = new HashMap<>();

    private ClassResolver() {
    }

    public static Object resolve(int id, char key, int length) {
        return null;
    }

    public static Object resolve(int id, int length, char key) {
        return null;
    }

    /** The same lookup under the name the integrity checks call (ProtectedClassLoader.load). */
    public static Object load(int id, char key, int length) {
        return null;
    }

    /** The same lookup under the name the public login's integrity checks call (ClassTable.lookup). */
    public static Object lookup(int id, char key, int length) {
        return null;
    }

    /** The hidden method call by key (the callers' Dispatcher.dispatch): no table, no method. */
    public static Object dispatch(Object[] args, int key, int salt, int hash) {
        return null;
    }
}
