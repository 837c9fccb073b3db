/*
 * Abstract contract to read a string into an appendable buffer, deliver parsed block and inline
 * elements to result callbacks for an integer argument, and clear state.
 */
package o;

import java.util.List;

public abstract class NdkCrashCallbacks {

    public abstract void flushBlock(int i, ResultCallback<HtmlElement.Block> resultCallback);

    public abstract void flushInline(int i, ResultCallback<HtmlElement.Inline> resultCallback);

    public abstract void clear();

    public abstract <T extends Appendable & CharSequence> void read(T t, String str);

    public interface ResultCallback<T> {
        void accept(List<T> list);
    }
}
