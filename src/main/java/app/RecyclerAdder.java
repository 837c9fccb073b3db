/*
 * Declares add overloads that record a field's object, int, long or boolean value; each returns a
 * RecyclerAdder for chaining and may throw IOException.
 */
package app;

import com.google.firebase.encoders.FieldDescriptor;
import java.io.IOException;

public interface RecyclerAdder {
    RecyclerAdder add(FieldDescriptor field, Object element) throws IOException;

    RecyclerAdder add(FieldDescriptor field, int value) throws IOException;

    RecyclerAdder add(FieldDescriptor field, long value) throws IOException;

    RecyclerAdder add(FieldDescriptor field, boolean value) throws IOException;
}
