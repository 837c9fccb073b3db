/*
 * Stand-in for the PDF SDK's PageScrollDirection (the SDK is not served by any registry here); only the members the
 * app calls. The direction pages follow each other in.
 */
package com.pspdfkit.configuration.page;

public enum PageScrollDirection {
    HORIZONTAL, VERTICAL
}
