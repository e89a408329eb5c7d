/*
 * Gathers the string keys under which values are kept in MStore, grouped by purpose. Each
 * constant's value is the stored key text, so changing a string loses access to data saved under
 * the old one.
 */
package com.velvidex.base.business.store

/**
 * MStore key，集中维护。
 */
object MStoreKey {
    const val APP_FIRST_OPEN = "app_first_open"
    const val KEY_DEBUG_LOG_SWITCH = "key_debug_log_switch"
    const val KEY_DEBUG_NET_SWITCH = "key_debug_net_switch"
    const val KEY_DEBUG_AD_SKIP = "key_debug_ad_skip"
    const val KEY_DEBUG_SHOW_MANUAL_SWITCH = "key_debug_show_manual_switch"
    const val KEY_DEBUG_CHANNEL_SET = "key_debug_channel_set"
    const val KEY_DEBUG_APP_VERSION_NAME = "key_debug_app_version_name"
    const val KEY_DEBUG_APP_VERSION_CODE = "key_debug_app_version_code"
    const val KEY_DEBUG_AD_SKIP_ECPM = "key_debug_ad_skip_ecpm"
    const val KEY_HOST_SUFFIX = "key_host_suffix"

    const val KEY_AD_INSERT_SKIP_NUM = "key_ad_insert_skip_num"


    const val KEY_PUSH_ID = "key_push_id"
    /**
     * AppVivoPush reads and writes only this key, while PushManager checks KEY_PUSH_ID for the
     * Oppo path.
     */
    const val KEY_PUSH_ID_VIVO = "key_push_id_vivo"
    const val KEY_OPPO_APP_KEY = "key_oppo_app_key"
    const val KEY_OPPO_PUSH_SECRET = "key_oppo_push_secret"

    const val KEY_HAS_SHOW_REAL_NAME_TOAST = "has_show_real_name_toast"


    const val KEY_OPEN_COMMENT = "has_show_open_comment"
    const val KEY_OPEN_APP_TIMES = "key_open_app_times"

    /** The signed-in user (UserStore). */
    const val KEY_USER_TOKEN = "key_user_token"
    const val KEY_USER_ID = "key_user_id"

    /** App info (AppInfo): the server-side lock's two layers and the device id made on first use. */
    const val KEY_LOCK_ONE = "key_lock_one"
    const val KEY_LOCK_TWO = "key_lock_two"
    const val KEY_DEVICE_ID = "key_device_id"
}
