package o;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.prirero.android.PrireRoActivity;
import com.prirero.android.ui.elements.DiagnosticSignInDialogFragment;

import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.List;

/**
 * Overlay used as the base layout.
 * Opens the diagnostic screen after three quick two-finger taps.
 */
public class TouchOverlayLayout extends FrameLayout implements DiagnosticSignInDialogFragment.SignInListener {

    /**
     * Settings that enable the diagnostic screen.
     */
    protected static final DiagnosticSettings keyConstant = DiagnosticSettings.INSTANCE;
    // Internal members
    private TouchListener touchListener = new TouchListener();
    protected Handler resetHandler = new ResetHandler();
    protected int tapCount = 0;
    // Duration after which the tap count is reset.
    public static final long RESET_TOUCH_DELAY = 200L;
    /**
     * Back stack entry names on which the gesture is ignored.
     */
    private List<String> excludedTitles;

    public TouchOverlayLayout(Context context) {
        super(context);
        this.excludedTitles = Arrays.asList(new String[]{"nav_document", "nav_slide"});
    }

    public TouchOverlayLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.excludedTitles = Arrays.asList(new String[]{"nav_document", "nav_slide"});
    }

    public TouchOverlayLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.excludedTitles = Arrays.asList(new String[]{"nav_document", "nav_slide"});
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (this.touchListener.onTouch(this.getRootView(), ev)) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public final void onSignedIn(Context context) {
        // Enabling the details view.
        keyConstant.setEnabled(true);
        // Open the details activity.
        context.startActivity(new Intent(context, DiagnosticActivity.class));
    }

    static void startDiagnosticActivity(Context context) {
        context.startActivity(new Intent(context, DiagnosticActivity.class));
    }

    /**
     * Custom touch listener to detect On Touch events.
     */
    public final class TouchListener implements View.OnTouchListener {

        private final TouchOverlayLayout layout = TouchOverlayLayout.this;

        protected TouchListener() {
        }

        @Override
        public final boolean onTouch(View view, MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            int touches = motionEvent.getPointerCount();
            // Pointer up while exactly 2 fingers are down.
            if (action == MotionEvent.ACTION_POINTER_UP && touches == 2) {
                List<String> options = this.layout.excludedTitles;
                if (view.getContext() instanceof PrireRoActivity) {
                    PrireRoActivity activity = (PrireRoActivity) view.getContext();
                    androidx.fragment.app.FragmentManager fm = activity.getSupportFragmentManager();
                    final AbstractCollection collection = fm.read;
                    if ((collection != null ? collection.size() : 0) > 0) {
                        // Name of the topmost back stack entry.
                        AbstractCollection collection1 = fm.read;
                        FragmentManager.BackStackEntry current = (FragmentManager.BackStackEntry) fm.read.get((collection1 != null ? collection1.size() : 0) - 1);
                        String parent = current.getName();
                        if (options.contains(parent)) {
                            return false;
                        }
                    }
                }
                if (this.layout.tapCount == 2) {
                    if (keyConstant.isEnabled()) {
                        // Open the details activity.
                        TouchOverlayLayout.startDiagnosticActivity(this.layout.getContext());
                    } else {
                        TouchOverlayLayout frag = this.layout;
                        androidx.fragment.app.FragmentManager fm2 = ((PrireRoActivity) frag.getContext()).getSupportFragmentManager();
                        FragmentTransactionBase fragmentTransaction = new FragmentTransactionBuilder(fm2);
                        Fragment addFrag = fm2.findFragmentByTag("diagnostic_sign_in_dialog");

                        if (addFrag != null) {
                            fragmentTransaction.remove(addFrag);
                        }
                        DiagnosticSignInDialogFragment.newInstance(frag).show(fragmentTransaction, "diagnostic_sign_in_dialog");
                    }
                    // Consume the event, the diagnostic screen is being opened.
                    return true;
                }
                // Increment tap count
                this.layout.tapCount++;
                // Remove the current message.
                this.layout.resetHandler.removeMessages(0);
                // Reset the tap counter if no further tap arrives within the delay.
                Handler handler = this.layout.resetHandler;
                handler.sendEmptyMessageDelayed(0, RESET_TOUCH_DELAY);
                // We want the parent to ignore this event.
                return true;
            }
            // We want the parent to handle this event as this is not our event case.
            return false;
        }
    }

    /**
     * Handler for resetting the tap counts.
     */
    public final class ResetHandler extends Handler {

        private final TouchOverlayLayout layout = TouchOverlayLayout.this;

        protected ResetHandler() {
        }

        @Override
        public final void handleMessage(Message message) {
            // Reset touches count.
            this.layout.tapCount = 0;
        }
    }
}
