/*
 * Click listener that ignores the clicked view and passes its stored text view to
 * TextViewClickHandler.handleClick.
 */
package o;

import android.view.View;
import android.widget.TextView;

public final class TextViewClickListener implements View.OnClickListener {
    private TextView textView;

    public TextViewClickListener(TextView textView2) {
        this.textView = textView2;
    }

    public final void onClick(View view) {
        TextViewClickHandler.handleClick(this.textView);
    }
}
