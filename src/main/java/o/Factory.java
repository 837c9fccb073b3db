package o;

/**
 * Turns a Request into a Result; Pipeline calls it when it is built.
 */
public interface Factory {

    Result create(Request request);
}
