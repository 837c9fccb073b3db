/*
 * Stand-in for the PDF SDK's PdfSearchViewModular (the SDK is not served by any registry here); only the members the
 * app calls. A search field over the document's text and the list of its matches; choosing one is passed on.
 */
package com.pspdfkit.ui.search;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pspdfkit.configuration.PdfConfiguration;
import com.pspdfkit.document.PdfDocument;
import com.pspdfkit.document.search.SearchResult;
import com.pspdfkit.listeners.DocumentListener;

import java.util.List;

public class PdfSearchViewModular extends LinearLayout implements DocumentListener {
    public interface Listener {
        void onSearchCleared();

        void onSearchResultSelected(SearchResult result);

        void onMoreSearchResults(List<SearchResult> results);
    }

    private final EditText query;
    private final LinearLayout results;
    private PdfDocument document;
    private Listener listener;

    public PdfSearchViewModular(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        query = new EditText(context);
        query.setSingleLine();
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        query.setOnEditorActionListener((v, actionId, event) -> {
            search(v.getText().toString());
            return true;
        });
        results = new LinearLayout(context);
        results.setOrientation(VERTICAL);
        addView(query);
        addView(results);
    }

    public void setSearchViewListener(Listener listener) {
        this.listener = listener;
    }

    public void setDocument(PdfDocument document, PdfConfiguration configuration) {
        this.document = document;
    }

    public void search(String text) {
        results.removeAllViews();
        if (listener != null) listener.onSearchCleared();
        if (document == null || text.trim().isEmpty()) return;
        List<SearchResult> found = document.search(text.trim());
        for (SearchResult result : found) {
            TextView row = new TextView(getContext());
            row.setText((result.pageIndex + 1) + ": " + text.trim());
            row.setOnClickListener(v -> {
                if (listener != null) listener.onSearchResultSelected(result);
            });
            results.addView(row);
        }
        if (listener != null && !found.isEmpty()) listener.onMoreSearchResults(found);
    }

    public void show() {
        setVisibility(View.VISIBLE);
        query.requestFocus();
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public boolean isDisplayed() {
        return getVisibility() == View.VISIBLE;
    }
}
