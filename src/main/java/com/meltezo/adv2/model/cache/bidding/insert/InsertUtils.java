/*
 * Classifies interstitial ads by network from their type code. Each String check tests whether the
 * text starts with the decimal form of one AdType constant, and the CAdData overloads turn
 * config.getAdType() into text and delegate to them. Null input or any exception gives false
 * instead of throwing, so callers can test a type without guarding it first. There is no CAdData
 * overload for the BD check.
 */
package com.meltezo.adv2.model.cache.bidding.insert;

import com.meltezo.base.sdk.ad.api.AdType;
import com.meltezo.base.sdk.ad.api.CAdData;

public class InsertUtils {
    public static boolean isTT(String code) {
        try {
            if (code == null) {
                return false;
            } else if (code.startsWith(String.valueOf(AdType.TT_FULL_SCREEN_INSERT))) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * A null ad or null config returns false before the type is read.
     */
    public static boolean isTT(CAdData cAdData) {
        try {
            if (cAdData != null && cAdData.getConfig() != null) {
                // A null type becomes the text "null", which matches no constant.
                String adType = cAdData.getConfig().getAdType() + "";
                if (InsertUtils.isTT(adType)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isKs(String adType) {
        try {
            // Prefix matching means any longer code that begins with the constant's digits also
            // counts.
            return adType != null && (adType + "").startsWith(String.valueOf(AdType.KS_INTERSTITICAL));
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isKs(CAdData cAdData) {
        try {
            // A null ad throws NullPointerException here, which the catch turns into false.
            if (cAdData.getConfig() != null) {
                String adType = cAdData.getConfig().getAdType() + "";
                if (InsertUtils.isKs(adType)) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isGDT(String adType) {
        try {
            if (adType == null) {
                return false;
            } else if (adType.startsWith(String.valueOf(AdType.GDT_INSERT))) {//gdt
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isGDT(CAdData cAdData) {
        try {
            // A null ad or config throws here and is caught, so the result is false.
            String adType = cAdData.getConfig().getAdType() + "";
            if (InsertUtils.isGDT(adType)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isBD(String adType) {
        try {
            if (adType == null) {
                return false;
            } else if (adType.startsWith(String.valueOf(AdType.BAIDU_INTERST))) {//baidu
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isAli(CAdData cAdData) {
        try {
            // As with the other overloads, a null ad or config ends in the catch and returns
            // false.
            return isAli(cAdData.getConfig().getAdType() + "");
        } catch (Exception e) {}
        return false;
    }
    public static boolean isAli(String adType) {
        try {
            if (adType == null) {
                return false;
            } else if (adType.startsWith(String.valueOf(AdType.ALI_INSERT))) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}
