/*
 * Stand-in for the PDF SDK's PdfThumbnailGrid (the SDK is not served by any registry here); only the members the
 * app calls. A grid of the document's pages drawn small; a tap on one is passed on.
 */
package com.pspdfkit.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.listeners.DocumentListener;

public class PdfThumbnailGrid extends ScrollView implements DocumentListener {
    public interface OnPageClickListener {
        void onPageClick(PdfThumbnailGrid grid, int pageIndex);
    }

    private final GridLayout grid;
    private PdfDocument document;
    private OnPageClickListener listener;

    public PdfThumbnailGrid(Context context) {
        super(context);
        setBackgroundColor(Color.DKGRAY);
        grid = new GridLayout(context);
        grid.setColumnCount(3);
        addView(grid);
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        this.listener = listener;
    }

    public void setDocument(PdfDocument document, PdfConfiguration configuration) {
        this.document = document;
        grid.removeAllViews();
    }

    /** Pages are drawn when the grid is first shown. */
    public void show() {
        if (document != null && grid.getChildCount() == 0) {
            for (int i = 0; i < document.getPageCount(); i++) {
                final int pageIndex = i;
                ImageView page = new ImageView(getContext());
                page.setImageBitmap(document.renderPage(i, 200));
                page.setPadding(8, 8, 8, 8);
                page.setOnClickListener(v -> {
                    if (listener != null) listener.onPageClick(this, pageIndex);
                });
                grid.addView(page);
            }
        }
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.INVISIBLE);
    }

    public boolean isDisplayed() {
        return getVisibility() == View.VISIBLE;
    }
}
