/*
 * Contract for a plugin that sets and translates TextView text, attaches an AdvancedRumMonitor,
 * registers itself, and shows events of three kinds. Registrar.register pairs a plugin class P
 * with a Handler accepting P or a supertype, so each handler is typed to the plugin it acts on.
 */
package o;

import android.text.Spanned;
import android.widget.TextView;

public interface Plugin {
    void setText(TextView textView, Spanned text);
    String translate(String text);
    void setTextView(final TextView showEvent);
    void clear();
    void attach(AdvancedRumMonitor advancedRumMonitor);
    void register(Registration.Entry entry);
    void register(Registrar r);
    void showEvent(AdvancedRumMonitor.Event event);
    void showEvent(RumEventContainer.Event event);
    void showEvent(EventSource.Event event);

    interface Registrar {
        <P extends Plugin>
        void register(Class<P> pluginClass,
                      Handler<? super P> handler);
    }

    interface Handler<P extends Plugin> {
        void handle(P plugin);
    }
}
