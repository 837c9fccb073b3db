package app;

import java.io.IOException;

/**
 * Each add returns a RecyclerAdder so calls chain; any write may throw IOException.
 */
public interface RecyclerAdder {
    RecyclerAdder add(FieldKey field, Object element) throws IOException;

    RecyclerAdder add(FieldKey field, int value) throws IOException;

    RecyclerAdder add(FieldKey field, long value) throws IOException;

    RecyclerAdder add(FieldKey field, boolean value) throws IOException;
}
