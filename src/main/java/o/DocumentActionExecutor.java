package o;

/**
 * An interface which allows for executing actions.
 */
public interface DocumentActionExecutor {

    /**
     * Call this to execute the given action.
     *
     * @param action Action which should be executed.
     * @see #executeAction(Action, ActionOptions)
     */
    void executeAction(Action action);

    /**
     * Call this to execute the given action with the given {@link ActionOptions}.
     *
     * @param action  Action which should be executed.
     * @param options Options used when executing the action.
     */
    void executeAction(Action action, ActionOptions options);

    /**
     * Adds a listener for document actions.
     *
     * @param listener The listener to add.
     */
    void addDocumentActionListener(DocumentActionListener listener);

    /**
     * Removes a listener for document actions.
     *
     * @param listener The listener to remove.
     */
    void removeDocumentActionListener(DocumentActionListener listener);
}
