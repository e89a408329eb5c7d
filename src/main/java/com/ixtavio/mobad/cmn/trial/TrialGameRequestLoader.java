/*
 * load checks a TrialGameRequest built with its Builder, asks TrialGameService for the game info,
 * and forwards the answer to a TrialGameCallback, wrapping failures in ResultData2.
 */
package com.ixtavio.mobad.cmn.trial;

import android.content.Context;
import android.text.TextUtils;

import com.ixtavio.mobad.cmn.data.ResultData2;
import com.nearme.play.api.AdTrialGameInfo;
import com.nearme.play.api.TrialGameService;

/**
 * Loads the info of an ad's trial game from the trial-game host.
 */
public final class TrialGameRequestLoader {

    private TrialGameRequestLoader() {
    }

    /**
     * Fails with 10418 when the request lacks a context, game id or version.
     */
    public static void load(TrialGameRequest request, final TrialGameCallback callback) {
        // Without a callback there is nobody to tell, so no request is made at all.
        if (callback == null) {
            return;
        }
        // A version id never set on the Builder stays 0, so a request built without it fails here
        // with 10418 rather than reaching the service.
        if (request == null || request.context == null || TextUtils.isEmpty(request.trialGameId)
                || request.trialGameVId <= 0L) {
            callback.onFailure(new ResultData2(10418, "Trial game load failed. params invalid"));
            return;
        }
        TrialGameService.getGameInfo(request.context, request.trialGameId, request.trialGameVId,
                new TrialGameService.InfoCallback() {
                    @Override
                    public void onSuccess(AdTrialGameInfo info) {
                        callback.onSuccess(info);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        callback.onFailure(new ResultData2(code, msg));
                    }
                });
    }

    public static class TrialGameRequest {
        public final Context context;
        public final String trialGameId;
        public final long trialGameVId;

        /**
         * Private, so requests come only from the Builder; build does no checking and leaves that
         * to load.
         */
        private TrialGameRequest(Builder builder) {
            this.context = builder.context;
            this.trialGameId = builder.trialGameId;
            this.trialGameVId = builder.trialGameVId;
        }

        /**
         * Example: setting only the context and the id "g" gives trialGameVId 0, which load
         * rejects.
         */
        public static class Builder {
            private Context context;
            private String trialGameId;
            private long trialGameVId;

            public Builder setContext(Context context) {
                this.context = context;
                return this;
            }

            public Builder setTrialGameId(String trialGameId) {
                this.trialGameId = trialGameId;
                return this;
            }

            public Builder setTrialGameVId(long trialGameVId) {
                this.trialGameVId = trialGameVId;
                return this;
            }

            /**
             * Each build copies the builder's current values, so one builder can produce several
             * requests.
             */
            public TrialGameRequest build() {
                return new TrialGameRequest(this);
            }
        }
    }

    public interface TrialGameCallback {
        void onSuccess(AdTrialGameInfo adTrialGameInfo);

        void onFailure(ResultData2 errorResult);
    }
}
