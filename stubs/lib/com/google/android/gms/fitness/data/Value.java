/*
 * Stand-in for Google Fit (play-services-fitness is not served by the registry, and Fit needs
 * Google's services that these machines lack): only the members app.GoogleFitStepCounter calls.
 */
package com.google.android.gms.fitness.data;

public final class Value {
    private final int value;

    Value(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }
}
