/*
 * Stand-in for the PDF SDK's ik (the SDK is not served by any registry here); only the members the
 * app calls. Its argument check: a required argument may not be null.
 */
package com.pspdfkit.internal;

public final class ik {
    private ik() {
    }

    public static void a(Object argument, String name) {
        if (argument == null) throw new IllegalArgumentException("Argument '" + name + "' may not be null.");
    }
}
