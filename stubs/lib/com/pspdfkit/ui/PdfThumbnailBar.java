/*
 * Stand-in for the PDF SDK's PdfThumbnailBar (the SDK is not served by any registry here); only the members the
 * app calls. A row of the document's pages, the current one marked; a tap on one moves the viewer there.
 */
package com.pspdfkit.ui;

import android.content.Context;
import android.graphics.Color;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.listeners.DocumentListener;

public class PdfThumbnailBar extends HorizontalScrollView {
    public interface OnPageChangedListener {
        void onPageChanged(PdfThumbnailBar bar, int pageIndex);
    }

    private final LinearLayout row;
    private OnPageChangedListener listener;
    private final DocumentListener documentListener = new DocumentListener() {
        @Override public void onPageChanged(PdfDocument document, int pageIndex) {
            markPage(pageIndex);
        }
    };

    public PdfThumbnailBar(Context context) {
        super(context);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        this.listener = listener;
    }

    public DocumentListener getDocumentListener() {
        return documentListener;
    }

    public void setDocument(PdfDocument document, PdfConfiguration configuration) {
        row.removeAllViews();
        for (int i = 0; i < document.getPageCount(); i++) {
            final int pageIndex = i;
            TextView page = new TextView(getContext());
            page.setText(String.valueOf(i + 1));
            page.setPadding(24, 16, 24, 16);
            page.setOnClickListener(v -> {
                if (listener != null) listener.onPageChanged(this, pageIndex);
            });
            row.addView(page);
        }
        markPage(0);
    }

    private void markPage(int pageIndex) {
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView page = (TextView) row.getChildAt(i);
            page.setTextColor(i == pageIndex ? Color.YELLOW : Color.WHITE);
        }
    }
}
