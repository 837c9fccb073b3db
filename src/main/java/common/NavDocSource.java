package common;

import com.prirero.android.models.navdoc.NavDoc;

/**
 * What shows a navigation document, for the view event of that document.
 */
public interface NavDocSource {
    NavDoc getNavDoc();
}
