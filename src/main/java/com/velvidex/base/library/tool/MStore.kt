/*
 * Typed reads and writes on one private SharedPreferences file. Writes use apply, so they return
 * at once and reach disk in the background.
 */
package com.velvidex.base.library.tool

import android.content.Context
import android.content.SharedPreferences
import com.velvidex.base.business.base.BaseApp

/**
 * Key-value store of the app, kept in one SharedPreferences file.
 */
object MStore {
    private const val FILE_NAME = "m_store"

    /**
     * The file is looked up on each access. The platform caches the SharedPreferences per name, so
     * every call sees the same in-memory values.
     */
    private val sp: SharedPreferences
        get() = BaseApp.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun getInt(key: String, defValue: Int): Int = sp.getInt(key, defValue)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    /**
     * Because writes use apply, a read made straight after a put already sees the new value, even
     * before it is on disk.
     */
    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()

    /**
     * The return type is nullable to match the platform's getString. With a non-null default, a
     * missing key yields that default.
     */
    fun getString(key: String, defValue: String): String? = sp.getString(key, defValue)
}
