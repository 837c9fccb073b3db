package o;

import android.view.View;

/**
 * Click listener that passes each click to {@link PressHandler#onPressed(PressHandler)}.
 */
public final class ClickDelegate implements View.OnClickListener {

    private PressHandler target;

    public ClickDelegate(PressHandler target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view is ignored; each click goes to the handler given at construction.
        PressHandler.onPressed(target);
    }

}
