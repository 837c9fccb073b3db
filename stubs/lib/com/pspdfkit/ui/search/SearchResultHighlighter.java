/*
 * Stand-in for the PDF SDK's SearchResultHighlighter (the SDK is not served by any registry here); only the members the
 * app calls. Draws the search matches over the pages, the selected one stronger.
 */
package com.pspdfkit.ui.search;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.pspdfkit.document.search.SearchResult;
import com.pspdfkit.ui.drawable.PdfDrawableProvider;

import java.util.ArrayList;
import java.util.List;

public class SearchResultHighlighter extends PdfDrawableProvider {
    private final List<SearchResult> results = new ArrayList<>();
    private SearchResult selected;
    private final Paint paint = new Paint();

    public SearchResultHighlighter(Context context) {
    }

    public void addResults(List<SearchResult> more) {
        results.addAll(more);
    }

    public void setSelectedResult(SearchResult result) {
        selected = result;
    }

    public void clearResults() {
        results.clear();
        selected = null;
    }

    @Override public void draw(Canvas canvas, int pageIndex, float scale, float pageHeight) {
        for (SearchResult result : results) {
            if (result.pageIndex != pageIndex) continue;
            paint.setColor(result == selected ? 0x80FF8C00 : 0x60FFFF00);
            for (RectF r : result.textBlock.pageRects) {
                canvas.drawRect(r.left * scale, r.top * scale, r.right * scale, r.bottom * scale, paint);
            }
        }
    }
}
