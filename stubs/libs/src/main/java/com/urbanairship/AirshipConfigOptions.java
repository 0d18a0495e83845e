/*
 * Keeps only five of the Urban Airship SDK's take-off options, copied from the Builder by build();
 * options left unset stay null or false, while analytics starts enabled.
 */
package com.urbanairship;

/**
 * Stand-in for Urban Airship's take-off options: the credentials and flags the app sets, built
 * once and read by the UAirship stand-in.
 */
public class AirshipConfigOptions {

    public final boolean analyticsEnabled;
    public final boolean inProduction;
    public final String fcmSenderId;
    public final String productionAppKey;
    public final String productionAppSecret;

    private AirshipConfigOptions(Builder builder) {
        this.analyticsEnabled = builder.analyticsEnabled;
        this.inProduction = builder.inProduction;
        this.fcmSenderId = builder.fcmSenderId;
        this.productionAppKey = builder.productionAppKey;
        this.productionAppSecret = builder.productionAppSecret;
    }

    public static class Builder {
        private boolean analyticsEnabled = true;
        private boolean inProduction;
        private String fcmSenderId;
        private String productionAppKey;
        private String productionAppSecret;

        public Builder setAnalyticsEnabled(boolean analyticsEnabled) {
            this.analyticsEnabled = analyticsEnabled;
            return this;
        }

        public Builder setInProduction(boolean inProduction) {
            this.inProduction = inProduction;
            return this;
        }

        public Builder setFcmSenderId(String fcmSenderId) {
            this.fcmSenderId = fcmSenderId;
            return this;
        }

        public Builder setProductionAppKey(String productionAppKey) {
            this.productionAppKey = productionAppKey;
            return this;
        }

        public Builder setProductionAppSecret(String productionAppSecret) {
            this.productionAppSecret = productionAppSecret;
            return this;
        }

        public AirshipConfigOptions build() {
            return new AirshipConfigOptions(this);
        }
    }
}
