/*
 * Stand-in for Google Fit (play-services-fitness is not served by the registry, and Fit needs
 * Google's services that these machines lack): only the members app.GoogleFitStepCounter calls.
 */
package com.google.android.gms.fitness.data;

public final class DataSource {
    public static final int TYPE_DERIVED = 1;

    private final String streamName;

    private DataSource(String streamName) {
        this.streamName = streamName;
    }

    public String getStreamName() {
        return streamName;
    }

    public static final class Builder {
        private String streamName = "";

        public Builder setDataType(DataType dataType) {
            return this;
        }

        public Builder setType(int type) {
            return this;
        }

        public Builder setStreamName(String name) {
            streamName = name;
            return this;
        }

        public Builder setAppPackageName(String packageName) {
            return this;
        }

        public DataSource build() {
            return new DataSource(streamName);
        }
    }
}
