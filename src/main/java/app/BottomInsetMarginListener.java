/*
 * Raises a frame layout's bottom margin so it clears the bottom system window inset plus a padding
 * dimension read from the layout's resources.
 */
package app;

import android.view.View;
import android.widget.FrameLayout;

public final class BottomInsetMarginListener implements WindowInsetsListener {
    private DocumentLayout constraints;
    private FrameLayout.LayoutParams layoutParams;

    public BottomInsetMarginListener(DocumentLayout constraints, FrameLayout.LayoutParams layoutParams) {
        this.constraints = constraints;
        this.layoutParams = layoutParams;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insetsCompat) {
        View view = this.constraints;
        FrameLayout.LayoutParams layoutParams = this.layoutParams;
        int dimension = (int) view.getResources().getDimension(R.dimen.pspdf__epub_page_info_horizontal_padding);
        // Math.max only raises the margin. A 100px inset with 16px padding turns a 40px margin
        // into 116. A later 50px inset gives max(66, 116), so the margin stays 116.
        layoutParams.bottomMargin = Math.max(insetsCompat.getSystemWindowInsetBottom() + dimension, layoutParams.bottomMargin);
        return insetsCompat;
    }
}
