/*
 * Declares UI callbacks that set the activity title from its configuration and react to changes in
 * UI visibility.
 */
package o;

import com.pspdfkit.configuration.activity.PdfActivityConfiguration;

public interface ActivityCallbacks extends UiCallbacks {
    void onSetActivityTitle(PdfActivityConfiguration pdfActivityConfiguration, TitleCallback titleCallback);

    void onUserInterfaceVisibilityChanged(boolean visible);
}
