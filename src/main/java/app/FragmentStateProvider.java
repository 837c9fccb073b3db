/*
 * Saves fragment manager state into a Bundle and, separately, starts sharing a PDF document. The
 * sharing method checks its inputs, picks a processing task and file name, and builds a single
 * that prepares the document. It then runs that single off the main thread and sends the resulting
 * Uri or error back to the controller.
 */
package app;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.pspdfkit.document.processor.PdfProcessorTask;
import com.pspdfkit.internal.ik;
import com.pspdfkit.internal.kk;
import com.pspdfkit.internal.ob;
import com.pspdfkit.internal.t;
import com.pspdfkit.internal.uf;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

public final class FragmentStateProvider implements SavedStateRegistry.SavedStateProvider {
    /**
     * Must be set before saveState runs, because the no-argument constructor leaves it null.
     */
    public FragmentManager fragmentManager;

    public FragmentStateProvider() {
    }

    public FragmentStateProvider(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @Override
    public final Bundle saveState() {
        FragmentManager fragmentManager = this.fragmentManager;
        Bundle bundle = new Bundle();
        Parcelable parcelable = fragmentManager.PlaybackStateCompat();
        // Nothing is stored when the manager returns null, so the Bundle can be empty.
        if (parcelable != null) {
            bundle.putParcelable("android:support:fragments", parcelable);
        }
        return bundle;
    }

    public static DocumentSharingController shareDocument(DocumentSharingController controller, PdfDocument document, SharingOptions sharingOptions) {
        ik.a(controller, "controller");
        ik.b(controller.getContext(), "DocumentSharingController must have non-null context.");
        ik.a(document, "document");
        BaseSingle create;
        PdfProcessorTask task = null;
        // A processor task is read from the options only when options exist and uf.j().m() is
        // true; otherwise the task stays null.
        if (sharingOptions != null && uf.j().m()) {
            task = sharingOptions.read(document);
        }
        // The file name falls back to kk.a when the options are null or their name is empty.
        String str = (sharingOptions == null || TextUtils.isEmpty(sharingOptions.IconCompatParcelizer)) ? kk.a(controller.getContext(), document) : sharingOptions.IconCompatParcelizer;
        if (task == null) {
            Context context = controller.getContext();
            ik.a(context, "context");
            ik.a(document, "document");
            ContextChecks.checkContext(context);
            // Without a task, these document types still go through the processor, using a task
            // built from the document itself and no progress listener; other documents are saved
            // by a callable that runs on subscription.
            if ((document instanceof ob.a) || (document instanceof ProcessablePdfDocument)) {
                create = DocumentSharingHelper.processDocumentForSharing(context, document, PdfProcessorTask.fromDocument(document), str, null);
            } else {
                create = BaseSingle.fromCallable(() -> DocumentSharingHelper.saveDocumentForSharing(context, str, document));
            }
        } else {
            // With a task, progress is reported to the controller through a
            // SharingProgressListener.
            create = DocumentSharingHelper.processDocumentForSharing(controller.getContext(), document, task, str, new SharingProgressListener(controller));
        }
        // Prepare the document in the background and report the result on the main thread.
        TaskScheduler ioScheduler = ((t) uf.u()).b(10);
        ObjectChecks.requireNonNull(ioScheduler, "scheduler is null");
        BaseSingle subscribed = AssemblyHooks.onAssembly(new SingleSubscribeOn(create, ioScheduler));
        TaskScheduler mainScheduler = AndroidSchedulers.mainThread();
        ObjectChecks.requireNonNull(mainScheduler, "scheduler is null");
        // The controller is handed the subscription's disposable, and the single then delivers
        // either onSuccess with the shared Uri or onError.
        controller.onSharingStarted((DisposableHandle) AssemblyHooks.onAssembly(new SingleObserveOn(subscribed, mainScheduler)).subscribeWith(new DisposableResultObserver() {
            @Override
            public final void onError(Throwable th) {
                controller.onSharingError();
            }

            @Override
            public final void onSuccess(Object obj) {
                Uri uri = (Uri) obj;
                controller.onSharingFinished(uri);
            }
        }));
        return controller;
    }
}
