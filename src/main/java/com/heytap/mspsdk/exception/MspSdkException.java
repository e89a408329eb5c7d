/*
 * Checked exception that MspSdk.apiProxy throws with a plain message.
 */
package com.heytap.mspsdk.exception;

public class MspSdkException extends Exception {
    public MspSdkException(String message) {
        super(message);
    }
}
