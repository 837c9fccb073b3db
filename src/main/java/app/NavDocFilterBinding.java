/*
 * Abstract base for view bindings whose fragment is a FilterableNavFragment; subclasses must
 * implement applyFilters to apply a FiltersDocument to their view.
 */
package app;

import android.view.View;

import com.prirero.android.fragments.FilterableNavFragment;
import com.prirero.android.models.FiltersDocument;
import com.prirero.android.models.navdoc.NavDoc;

public abstract class NavDocFilterBinding<ND extends NavDoc, F extends FilterableNavFragment> extends NavDocViewBinding<ND, F> {

    protected NavDocFilterBinding(F frag, ND navDoc, View view) {
        super(frag, navDoc, view);
    }

    public abstract void applyFilters(FiltersDocument filtersDocument);

}
