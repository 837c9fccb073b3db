/*
 * Inspector row with a label and four buttons that move an annotation to the front, forward,
 * backward or to the back. The constructor inflates the layout, styles the label from theme values
 * and makes this view the click listener of all four buttons. onClick maps the clicked button to a
 * z-index move and reports it to the listener given at construction. Lifecycle and controller
 * hooks do nothing, and state restoration is off.
 */
package o;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pspdfkit.annotations.AnnotationZIndexMove;
import com.pspdfkit.internal.pk;
import com.prirero.reraa17.R;

public class ZIndexView extends FrameLayout implements InspectorView, View.OnClickListener {
    public final ImageButton moveBackwardButton;
    public final ImageButton moveForwardButton;
    private final OnMoveListener moveListener;
    public final ImageButton moveToBackButton;
    public final ImageButton moveToFrontButton;

    @Override
    public void onShown() {
    }

    @Override
    public void onHidden() {
    }

    @Override
    public boolean isViewStateRestorationEnabled() {
        return false;
    }

    @Override
    public void unbindController() {
    }

    public interface OnMoveListener {
        void onMoveExecuted(ZIndexView zIndexView, AnnotationZIndexMove annotationZIndexMove);
    }

    public ZIndexView(Context context, String labelText, OnMoveListener listener) {
        super(context);
        this.moveListener = listener;
        pk theme = pk.a(getContext());
        // The inflated layout must hold the label and the four button ids looked up below;
        // otherwise a lookup returns null and the call after it fails.
        inflate(getContext(), 2131624342, this).setMinimumHeight(theme.c());
        TextView labelView = (TextView) findViewById(R.id.pspdf__label);
        // Unit 0 is pixels, so the theme's size is applied as raw pixels.
        labelView.setTextSize(0, theme.f());
        labelView.setTextColor(theme.e());
        labelView.setText(labelText);
        this.moveToFrontButton = (ImageButton) findViewById(R.id.pspdf__move_to_front);
        this.moveToFrontButton.setOnClickListener(this);
        this.moveForwardButton = (ImageButton) findViewById(R.id.pspdf__move_forward);
        this.moveForwardButton.setOnClickListener(this);
        this.moveBackwardButton = (ImageButton) findViewById(R.id.pspdf__move_backward);
        this.moveBackwardButton.setOnClickListener(this);
        this.moveToBackButton = (ImageButton) findViewById(R.id.pspdf__move_to_back);
        this.moveToBackButton.setOnClickListener(this);
    }

    @Override
    public void bindController(InspectorController inspectorController) {
    }

    @Override
    public void onClick(View v) {
        // With a null listener clicks do nothing, and a view that is not one of the four buttons
        // is ignored.
        if (this.moveListener != null) {
            if (this.moveToFrontButton.equals(v)) {
                this.moveListener.onMoveExecuted(this, AnnotationZIndexMove.MOVE_TO_FRONT);
            } else if (this.moveForwardButton.equals(v)) {
                this.moveListener.onMoveExecuted(this, AnnotationZIndexMove.MOVE_FORWARD);
            } else if (this.moveBackwardButton.equals(v)) {
                this.moveListener.onMoveExecuted(this, AnnotationZIndexMove.MOVE_BACKWARD);
            } else if (this.moveToBackButton.equals(v)) {
                this.moveListener.onMoveExecuted(this, AnnotationZIndexMove.MOVE_TO_BACK);
            }
        }
    }

    @Override
    public View getView() {
        // The row itself is the view handed to the inspector.
        return this;
    }

    @Override
    public int getSuggestedHeight() {
        // Suggested, minimum and maximum heights all return the measured height, so each is 0
        // until the view has been measured.
        return getMeasuredHeight();
    }

    @Override
    public int getPropertyInspectorMinHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getPropertyInspectorMaxHeight() {
        return getMeasuredHeight();
    }
}
