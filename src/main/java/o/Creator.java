package o;

import android.content.Context;

import java.util.List;

/**
 * A generic interface to a factory or creator that constructs an object of the given type
 *
 */
public interface Creator<T> {

    /**
     * Creates an instance of the given object type
     * @param context The context to create the instance with.
     * @return The created instance of the type
     */
    T create(Context context);

    /**
     * Any object that also relies on another object...a dependency...can store the identifiers
     * of those objects here.
     *
     * @return The list of creators that this type relies on
     */
    List<Class<? extends Creator<?>>> getDependencies();
}
