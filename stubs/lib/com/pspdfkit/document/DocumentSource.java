/*
 * Stand-in for the PDF SDK's DocumentSource (the SDK is not served by any registry here); only the members the
 * app calls. The source a viewer opens its document from.
 */
package com.pspdfkit.document;

import com.pspdfkit.document.providers.DataProvider;

public class DocumentSource {
    private final DataProvider dataProvider;

    public DocumentSource(DataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    public DataProvider getDataProvider() { return dataProvider; }
}
