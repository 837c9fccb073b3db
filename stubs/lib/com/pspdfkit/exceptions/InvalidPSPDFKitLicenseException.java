/*
 * Stand-in for the PDF SDK's InvalidPSPDFKitLicenseException (the SDK is not served by any registry here); only the members the
 * app calls. Thrown by the SDK when its licence does not allow an operation; the stand-in never grants or checks a licence itself.
 */
package com.pspdfkit.exceptions;

public class InvalidPSPDFKitLicenseException extends RuntimeException {
    public InvalidPSPDFKitLicenseException(String message) {
        super(message);
    }
}
