/*
 * Stand-in for the PDF SDK's DocumentSaveOptions (the SDK is not served by any registry here); only the members the
 * app calls. The options a save runs with.
 */
package com.pspdfkit.document;

public class DocumentSaveOptions {
}
