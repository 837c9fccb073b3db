/*
 * Click listener that passes its stored logger and tag to LogGenerator.handleClick on every click,
 * ignoring which view was clicked.
 */
package app;

import android.view.View;

public final class LogClickListener implements View.OnClickListener {
    private LogGenerator logger;
    private String tag;

    public LogClickListener(LogGenerator logger, String tag) {
        this.logger = logger;
        this.tag = tag;
    }

    @Override
    public final void onClick(View v) {
        LogGenerator.handleClick(this.logger, this.tag);
    }
}
