/*
 * Stand-in for Google Fit (play-services-fitness is not served by the registry, and Fit needs
 * Google's services that these machines lack): only the members app.GoogleFitStepCounter calls.
 */
package com.google.android.gms.fitness.data;

import java.util.Map;

public final class DataPoint {
    private final DataSource originalDataSource;
    private final DataType dataType;
    private final Map<Field, Value> values;

    DataPoint(DataSource originalDataSource, DataType dataType, Map<Field, Value> values) {
        this.originalDataSource = originalDataSource;
        this.dataType = dataType;
        this.values = values;
    }

    public DataSource getOriginalDataSource() {
        return originalDataSource;
    }

    public DataType getDataType() {
        return dataType;
    }

    public Value getValue(Field field) {
        return values.get(field);
    }
}
