/*
 * Stand-in for the PDF SDK's PdfDocument (the SDK is not served by any registry here); only the members the
 * app calls. An open document: the framework's PdfRenderer gives its pages, their text and text search; its annotations are kept in memory.
 */
package com.pspdfkit.document;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.content.PdfPageTextContent;
import android.graphics.pdf.models.PageMatchBounds;
import android.os.ParcelFileDescriptor;

import com.pspdfkit.annotations.AnnotationProvider;
import com.pspdfkit.document.search.SearchResult;
import com.pspdfkit.document.search.TextBlock;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PdfDocument {
    private final PdfRenderer renderer;
    private final AnnotationProvider annotationProvider = new AnnotationProvider(() -> modified = true);
    private volatile boolean modified;

    public PdfDocument(ParcelFileDescriptor fd) throws IOException {
        renderer = new PdfRenderer(fd);
    }

    public int getPageCount() { return renderer.getPageCount(); }

    public AnnotationProvider getAnnotationProvider() { return annotationProvider; }

    public boolean wasModified() { return modified; }

    /** Annotations live with the open document; a save marks them as kept. */
    public boolean saveIfModified() throws IOException {
        boolean was = modified;
        modified = false;
        return was;
    }

    public String getPageText(int pageIndex) {
        StringBuilder text = new StringBuilder();
        for (PdfPageTextContent content : getTextContents(pageIndex)) text.append(content.getText());
        return text.toString();
    }

    /** The page's text runs, their bounds in points from the page's upper left. */
    public synchronized List<PdfPageTextContent> getTextContents(int pageIndex) {
        try (PdfRenderer.Page page = renderer.openPage(pageIndex)) {
            return page.getTextContents();
        }
    }

    public synchronized int getPageWidth(int pageIndex) {
        try (PdfRenderer.Page page = renderer.openPage(pageIndex)) {
            return page.getWidth();
        }
    }

    /** The page drawn on white at the given width, its height in the page's proportion. */
    public synchronized Bitmap renderPage(int pageIndex, int width) {
        try (PdfRenderer.Page page = renderer.openPage(pageIndex)) {
            int height = Math.max(1, width * page.getHeight() / Math.max(1, page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        }
    }

    public synchronized List<SearchResult> search(String query) {
        List<SearchResult> results = new ArrayList<>();
        for (int i = 0; i < renderer.getPageCount(); i++) {
            try (PdfRenderer.Page page = renderer.openPage(i)) {
                for (PageMatchBounds match : page.searchText(query)) {
                    results.add(new SearchResult(i, new TextBlock(i, match.getBounds())));
                }
            }
        }
        return results;
    }

    public synchronized void close() {
        renderer.close();
    }
}
