/*
 * Stand-in for Google Fit (play-services-fitness is not served by the registry, and Fit needs
 * Google's services that these machines lack): only the members app.GoogleFitStepCounter calls.
 */
package com.google.android.gms.fitness.data;

public final class Field {
    private final String name;

    Field(String name) {
        this.name = name;
    }
}
