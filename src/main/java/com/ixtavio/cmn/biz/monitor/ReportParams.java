/*
 * Sending options for one report, made through Builder and fixed once built. The delay defaults to
 * 0 and macro replacement defaults to on.
 */
package com.ixtavio.cmn.biz.monitor;

/** How one report is sent: after {@link #delayMillis}, with the URL's macros replaced or not. */
public class ReportParams {
    /**
     * Public final fields, so readers use them directly and they cannot change after build.
     */
    public final long delayMillis;
    public final boolean needBuildUrl;

    private ReportParams(Builder b) {
        delayMillis = b.delayMillis;
        needBuildUrl = b.needBuildUrl;
    }

    @Override
    public String toString() {
        return "ReportParams{delayMillis=" + delayMillis + ", needBuildUrl=" + needBuildUrl + '}';
    }

    public static class Builder {
        private long delayMillis;
        /**
         * Defaults to true, so a report built without calling setNeedBuildUrl has its URL macros
         * replaced.
         */
        private boolean needBuildUrl = true;

        public Builder setDelayMillis(long delayMillis) {
            this.delayMillis = delayMillis;
            return this;
        }

        public Builder setNeedBuildUrl(boolean needBuildUrl) {
            this.needBuildUrl = needBuildUrl;
            return this;
        }

        public ReportParams build() {
            return new ReportParams(this);
        }
    }
}
