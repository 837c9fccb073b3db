/*
 * Loader that passes a DocumentNavFragment, its DocumentNavDoc and a container view to BaseLoader.
 */
package o;

import android.view.ViewGroup;

import com.prirero.android.fragments.DocumentNavFragment;
import com.prirero.android.models.navdoc.DocumentNavDoc;

public final class DocumentNavLoader extends BaseLoader<DocumentNavDoc, DocumentNavFragment> {

    public DocumentNavLoader(DocumentNavFragment fragment, DocumentNavDoc data, ViewGroup loaderContainerView) {
        super(fragment, data, loaderContainerView);
    }

    @Override
    public final Result createResult() {
        // Always returns null rather than a Result.
        return null;
    }

}
