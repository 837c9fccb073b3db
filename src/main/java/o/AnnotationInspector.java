/*
 * Shows a property inspector for the annotation currently selected in an annotation editing
 * controller. The inspector views come from an x0 helper built for that annotation, and the title
 * comes from kk.a. bind() must run before anything is shown. It first unbinds any earlier
 * controller, then creates a fresh x0, registers this object with the controller and adds a
 * listener to the controller's annotation manager. From then on, mode changes refresh the
 * inspector and leaving editing mode hides it. unbind() removes that registration and hides the
 * inspector, but it leaves the helper in place.
 */
package o;

import android.content.Context;

import com.pspdfkit.internal.kk;
import com.pspdfkit.internal.x0;
import com.pspdfkit.ui.inspector.PropertyInspector;

import java.util.ArrayList;
import java.util.List;

public final class AnnotationInspector extends BaseInspector implements InspectorController {
    /**
     * Kept in a field so that unbind removes the same listener instance that bind added.
     */
    private final AnnotationManager.AnnotationCreationListener annotationEditingListener;
    private AnnotationEditingController annotationController;
    private x0 inspectorHelper;

    public AnnotationInspector(Context context, InspectorConfig inspectorConfig) {
        super(context, inspectorConfig);
        // Keeps the inspector in sync with the annotation editing mode.
        this.annotationEditingListener = new AnnotationManager.AnnotationCreationListener() {
            @Override
            public void onChangeAnnotationEditingMode(AnnotationEditingController controller) {
                updateInspector();
            }

            @Override
            public void onExitAnnotationEditingMode(AnnotationEditingController controller) {
                hideInspector();
            }

            @Override
            public void onEnterAnnotationEditingMode(AnnotationEditingController controller) {
            }
        };
        getInspector().setId(com.prirero.reraa17.R.id.pspdf__annotation_editing_inspector);
        getInspector().setCancelOnTouchOutside(true);
    }

    private void updateInspector() {
        // The inspector is shown only when it is enabled, bound, has a selected annotation and has
        // a helper; any failed check hides it instead.
        if (isEnabled() && this.annotationController != null && this.annotationController.getCurrentlySelectedAnnotation() != null && this.inspectorHelper != null) {
            getInspector().IconCompatParcelizer();
            List<InspectorView> inspectorViews = this.inspectorHelper.b(this.annotationController.getCurrentlySelectedAnnotation());
            // The cast assumes the list from b is an ArrayList. An empty list hides the inspector
            // rather than leaving it open with no views.
            if (((ArrayList) inspectorViews).isEmpty()) {
                hideInspector();
                return;
            }
            getInspector().setInspectorViews(inspectorViews, false);
            getInspector().setTitle(kk.a(this.annotationController.getCurrentlySelectedAnnotation().MediaBrowserCompat$ItemReceiver()));
            return;
        }
        hideInspector();
    }

    @Override
    public boolean hasEditableProperties() {
        // Returns false when unbound or when nothing is selected; otherwise the helper decides for
        // the selected annotation.
        return this.inspectorHelper != null && this.annotationController != null && this.annotationController.getCurrentlySelectedAnnotation() != null && this.inspectorHelper.c(this.annotationController.getCurrentlySelectedAnnotation());
    }

    @Override
    public boolean isBound() {
        return this.annotationController != null;
    }

    @Override
    public void bind(final AnnotationEditingController annotationEditingController) {
        // Unbinding first keeps the listener from staying registered on a previous controller's
        // annotation manager when bind is called again.
        unbind();
        this.annotationController = annotationEditingController;
        // A new helper is made for each bound controller.
        this.inspectorHelper = new x0(this.annotationController);
        this.annotationController.bindAnnotationInspectorController(this);
        this.annotationController.getAnnotationManager().addOnAnnotationEditingModeChangeListener(this.annotationEditingListener);
        updateInspector();
        refreshTitle();
    }

    @Override
    public void onPreparePropertyInspector(PropertyInspector propertyInspector) {
        super.onPreparePropertyInspector(propertyInspector);
        // Content is rebuilt whenever the property inspector is prepared, so it matches the
        // current selection.
        updateInspector();
    }

    @Override
    public void unbind() {
        if (this.annotationController != null) {
            this.annotationController.getAnnotationManager().removeOnAnnotationEditingModeChangeListener(this.annotationEditingListener);
            this.annotationController.unbindAnnotationInspectorController();
            this.annotationController = null;
        }
        // Runs even when nothing was bound, so calling unbind always leaves the inspector hidden.
        hideInspector();
    }
}
