/*
 * Defines an abstract logging sink whose factory returns an Android logger on Dalvik and a JVM
 * logger otherwise.
 */
package o;

public abstract class AbstractLogger {
    public abstract void log(String message);

    public static AbstractLogger create(Class<?> clazz) {
        if (System.getProperty("java.vm.name").equalsIgnoreCase("Dalvik")) {
            return new AndroidLogger(clazz.getSimpleName());
        }
        // Both implementations are tagged with the class's simple name.
        return new JvmLogger(clazz.getSimpleName());
    }
}
