/*
 * Holds build and runtime identity values as public static fields that anyone can assign.
 * AD_SDK_TYPE is the only field with a starting value, so every other field reads as null, false
 * or 0 until code sets it.
 */
package com.meltezo.base.sdk;

public class BuildConfigBase {
    /**
     * The private constructor means the class is never instantiated; it only carries static state.
     */
    private BuildConfigBase(){}
    public static boolean DEBUG;
    public static String PKG_ID;
    public static String APP_ID;
    public static int VERSION_CODE;
    public static String VERSION_NAME;
    public static String FLAVOR;
    public static String USER_ID;
    public static String APP_NAME;
    public static String CHANNEL;
    public static String GIT_BRANCH;
    public static String GIT_HASH;

    /**
     * 一个组的多个app，取值相同
     */
    public static String PROJECT_GROUP;


    /**
     * 关于广告，每个app独立的标识
     */
    public static String APP_PRODUCT;

    /**
     * 代码包
     */
    public static String PKG_NAME;
    /** 如下内容是为各个广告sdk而设计的通用内容 **/

    public static String AD_SDK_TYPE = "1";

    /** 每个广告sdk内部版本号 */
    public static String AD_SDK_VERSION_NAME;

    /**
     * 设备id
     */
    public static String DEVICE_ID;

}
