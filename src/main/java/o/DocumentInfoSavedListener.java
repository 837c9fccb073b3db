/*
 * Single-method callback that receives an extractRequestAttributes value once document info
 * changes are saved.
 */
package o;

public interface DocumentInfoSavedListener {
    void onDocumentInfoChangesSaved(extractRequestAttributes documentInfo);
}
