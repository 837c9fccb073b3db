/*
 * Stand-in for the PDF SDK's PageLayoutMode (the SDK is not served by any registry here); only the members the
 * app calls. One or two pages side by side.
 */
package com.pspdfkit.configuration.page;

public enum PageLayoutMode {
    SINGLE, DOUBLE, AUTO
}
