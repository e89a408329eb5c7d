/*
 * Immutable set of four request executors filled by its Builder: one default and one for each
 * request type 1, 2 and 3. The fields are package-private, so they are readable from within the
 * same package. Any executor left unset stays null.
 */
package com.ixtavio.cmn.an.net;

/** The executors {@link NetTool} routes request types to. */
public final class NetClient {
    final NetExecutor defaultExecutor;
    final NetExecutor typeOneExecutor;
    final NetExecutor typeTwoExecutor;
    final NetExecutor typeThreeExecutor;

    /**
     * Copies the builder's choices once, so later builder calls do not change a built client.
     */
    private NetClient(Builder builder) {
        defaultExecutor = builder.defaultExecutor;
        typeOneExecutor = builder.typeOneExecutor;
        typeTwoExecutor = builder.typeTwoExecutor;
        typeThreeExecutor = builder.typeThreeExecutor;
    }

    public static final class Builder {
        private NetExecutor defaultExecutor;
        private NetExecutor typeOneExecutor;
        private NetExecutor typeTwoExecutor;
        private NetExecutor typeThreeExecutor;

        public Builder setDefaultExecutor(NetExecutor executor) {
            defaultExecutor = executor;
            return this;
        }

        public Builder setTypeOneExecutor(NetExecutor executor) {
            typeOneExecutor = executor;
            return this;
        }

        public Builder setTypeTwoExecutor(NetExecutor executor) {
            typeTwoExecutor = executor;
            return this;
        }

        public Builder setTypeThreeExecutor(NetExecutor executor) {
            typeThreeExecutor = executor;
            return this;
        }

        /**
         * No executor is required; build succeeds even with all four left null.
         */
        public NetClient build() {
            return new NetClient(this);
        }
    }
}
