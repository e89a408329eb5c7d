/*
 * Immutable holder filled through Builder: each setter stores one value and returns the builder
 * for chaining, and build copies the four values into a new Settings. Values never set stay null.
 * Logger.init reads getLogDir to locate its folder.
 */
package com.heytap.log;

/** What {@link HLog#initHLog} needs: the business name, the log folder and the upload credentials. */
public class Settings {
    private final String business;
    private final String logDir;
    private final String mdpName;
    private final String mdpSecret;

    /**
     * Copies the builder's fields once, so later builder changes do not reach this instance.
     */
    private Settings(Builder builder) {
        business = builder.business;
        logDir = builder.logDir;
        mdpName = builder.mdpName;
        mdpSecret = builder.mdpSecret;
    }

    public String getBusiness() {
        return business;
    }

    public String getLogDir() {
        return logDir;
    }

    public String getMdpName() {
        return mdpName;
    }

    public String getMdpSecret() {
        return mdpSecret;
    }

    public static class Builder {
        private String business;
        private String logDir;
        private String mdpName;
        private String mdpSecret;

        public Builder setBusiness(String business) {
            this.business = business;
            return this;
        }

        public Builder setLogDir(String logDir) {
            this.logDir = logDir;
            return this;
        }

        public Builder setMdpName(String mdpName) {
            this.mdpName = mdpName;
            return this;
        }

        public Builder setMdpSecret(String mdpSecret) {
            this.mdpSecret = mdpSecret;
            return this;
        }

        /**
         * Can be called again after more setters to produce a separate Settings. Nothing is
         * checked, so missing values stay null.
         */
        public Settings build() {
            return new Settings(this);
        }
    }
}
