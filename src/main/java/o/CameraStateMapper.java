/*
 * Converts the camera's internal lifecycle states into public CameraState values and publishes
 * them through a holder that starts out CLOSED. Callers feed each internal state to updateState,
 * which picks the matching public type and publishes it.
 */
package o;

import androidx.camera.core.CameraState;
import androidx.camera.core.impl.CameraInternal;

import java.util.Objects;

public final class CameraStateMapper {
    public final ActivationResultHolder<CameraState> stateHolder;
    private final CameraRegistry cameraInfoInternal;

    public CameraStateMapper(CameraRegistry cameraRegistry) {
        this.cameraInfoInternal = cameraRegistry;
        this.stateHolder = new ActivationResultHolder<>();
        this.stateHolder.setValue(new CameraStateImpl(CameraState.Type.CLOSED, null));
    }

    /**
     * Several internal states fold into one public type, so RELEASING publishes CLOSING and
     * RELEASED publishes CLOSED. Each case except PENDING_OPEN keeps the given error.
     */
    public final void updateState(CameraInternal.State state, CameraState.StateError stateError) {
        CameraState cameraState;
        switch (state) {
            // This branch drops stateError; the registry decides between OPENING and PENDING_OPEN.
            case PENDING_OPEN:
                cameraState = pendingOpenState();
                break;
            case OPENING:
                cameraState = new CameraStateImpl(CameraState.Type.OPENING, stateError);
                break;
            case OPEN:
                cameraState = new CameraStateImpl(CameraState.Type.OPEN, stateError);
                break;
            case CLOSING:
            case RELEASING:
                cameraState = new CameraStateImpl(CameraState.Type.CLOSING, stateError);
                break;
            case CLOSED:
            case RELEASED:
                cameraState = new CameraStateImpl(CameraState.Type.CLOSED, stateError);
                break;
            default:
                StringBuilder sb = new StringBuilder();
                sb.append("Unknown internal camera state: ");
                sb.append(state);
                throw new IllegalStateException(sb.toString());
        }
        // The holder is only updated when the new state differs from the current one by
        // Objects.equals, so repeating a state does not set it again.
        if (!Objects.equals(this.stateHolder.getValue(), cameraState)) {
            this.stateHolder.setValue(cameraState);
        }
    }

    private CameraState pendingOpenState() {
        // If a camera is available, a pending open is reported as already OPENING.
        if (this.cameraInfoInternal.isCameraAvailable()) {
            return new CameraStateImpl(CameraState.Type.OPENING, null);
        }
        return new CameraStateImpl(CameraState.Type.PENDING_OPEN, null);
    }
}
