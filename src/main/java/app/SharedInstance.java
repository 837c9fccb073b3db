/*
 * Lazily created singleton: INSTANCE is built when Holder is first initialised, which the JVM does
 * once and thread-safely.
 */
package app;

public final class SharedInstance {

    public static final class Holder {
        private static final SharedInstance INSTANCE = new SharedInstance((byte) 0);

        public static SharedInstance getInstance() {
            return INSTANCE;
        }
    }

    SharedInstance(byte b) {
        this();
    }

    private SharedInstance() {
    }
}
