/*
 * Copies the server error message out of the bundle when constructed; a null bundle, a missing key
 * or a null value gives an empty string, never null.
 */
package com.meltezo.adv2.model.video;

import android.os.Bundle;

/**
 * Reads the extra bundle TT hands with onRewardArrived.
 */
public class RewardBundleModel {
    public static final String KEY_SERVER_ERROR_MSG = "reward_server_error_msg";
    private final String serverErrorMsg;

    public RewardBundleModel(Bundle bundle) {
        serverErrorMsg = bundle == null ? "" : bundle.getString(KEY_SERVER_ERROR_MSG, "");
    }

    public String getServerErrorMsg() {
        return serverErrorMsg;
    }
}
