/*
 * Stand-in for the PDF SDK's SearchResult (the SDK is not served by any registry here); only the members the
 * app calls. One match of a text search.
 */
package com.pspdfkit.document.search;

public class SearchResult {
    public final int pageIndex;
    public final TextBlock textBlock;

    public SearchResult(int pageIndex, TextBlock textBlock) {
        this.pageIndex = pageIndex;
        this.textBlock = textBlock;
    }
}
