/*
 * Supplies a string asynchronously as a Play services Task.
 */
package o;

import com.google.android.gms.tasks.Task;

public interface AsyncStringSource {
    Task<String> getTask();
}
