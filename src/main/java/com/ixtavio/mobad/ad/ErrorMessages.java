/*
 * Maps the SDK's numeric error codes to fixed English messages for callbacks and logs.
 */
package com.ixtavio.mobad.ad;

/**
 * Messages of the SDK's error codes.
 */
public final class ErrorMessages {

    private ErrorMessages() {
    }

    public static String getMessage(int code) {
        // Any code not listed, including zero or negative ones, gets the default message, so this
        // method never returns null.
        switch (code) {
            case 10402:
                return "No ad data.";
            case 10403:
                return "No network.";
            case 10404:
                return "Ad expired.";
            case 10407:
                return "Illegal play mode.";
            case 10408:
                return "Video not cached.";
            case 10409:
                return "Illegal material type.";
            default:
                return "Unknown error. ";
        }
    }
}
