/*
 * Collects device, memory, storage, proxy and WebView facts as display strings for the debug
 * pages. Most getters read Build constants or system services through the BaseApp singleton
 * context. The memory and storage getters pass byte counts through the private format helper,
 * which scales them to B, K, M or G. Storage sizes come from StatFs on the app cache directory.
 * Both block helpers fall back to 1024³ bytes when the query throws or yields zero.
 */
package com.velvidex.base.debug.util

import android.app.ActivityManager
import android.content.Context
import android.os.StatFs
import android.text.TextUtils
import android.text.format.Formatter
import android.webkit.WebSettings
import com.velvidex.base.business.base.BaseApp
import com.velvidex.base.library.tool.MScreen
import java.math.RoundingMode
import java.text.DecimalFormat

object DeviceUtil {

    fun getManufacturer(): String {
        return android.os.Build.MANUFACTURER
    }

    fun getScreenSize(): String {
        return MScreen.getScreenSize()
    }

    /**
     * 系统版本
     */
    fun getOS(): String {
        // The result looks like "Android 13  sdk33", with two spaces before "sdk".
        return "Android " + android.os.Build.VERSION.RELEASE + "  sdk" + android.os.Build.VERSION.SDK_INT

    }

    fun getBrandModel(): String {
        return "${android.os.Build.BRAND}  ${android.os.Build.MODEL}"
    }

    /**
     * 获取系统内存
     */
    fun getSysMemoryInfo(): String {
        val info = ActivityManager.MemoryInfo()
        (BaseApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        // getMemoryInfo fills the passed MemoryInfo in place, and lowMemory chooses between the
        // two status labels.
        return ("系统总内存：${format(info.totalMem)} \n系统可用内存：${format(info.availMem)} \n内存状态：${if (info.lowMemory) "低内存" else "充足"}"
                )
    }

    //==========================================Jvm内存==========================================
    fun getJVMMemoryInfo(): String {
        // maxMemory is the heap ceiling, totalMemory is the heap currently reserved, and
        // freeMemory is the unused part of totalMemory.
        val maxMemory = Runtime.getRuntime().maxMemory()
        val freeMemory = Runtime.getRuntime().freeMemory()
        val totalMemory = Runtime.getRuntime().totalMemory()
        return ("最大内存：${format(maxMemory)} \n空闲内存：${format(freeMemory)} \n总共内存：${format(totalMemory)}"
                )
    }

    /**
     * 获取CPU架构
     */
    fun getCpuArch(): String {
        // The first entry is the device's most preferred ABI.
        return android.os.Build.SUPPORTED_ABIS[0]
    }

    /**
     * 获取系统存储(内存)的总大小
     * @param path 存储的存储路径
     * @return 存储总大小
     */
    private fun getTotalBlockSize(path: String): Long {
        return try {
            val stat = StatFs(path)
            val blockSize: Long = stat.blockSizeLong
            val totalBlocks: Long = stat.blockCountLong
            // This is the total size in bytes: block size times block count.
            blockSize * totalBlocks
        } catch (e: Exception) {
            // Both an exception and a zero product become 1024³ bytes, which format shows as "1G".
            0
        }.takeIf {it != 0L } ?: (1024L * 1024 * 1024)
    }

    /**
     * 获取系统存储（可用）的大小
     * @param path 存储的存储路径
     */
    private fun getAvailableBlockSize(path: String): Long {
        return try {
            val stat = StatFs(path)
            val blockSize: Long = stat.blockSizeLong
            val availableBlocks: Long = stat.availableBlocksLong
            blockSize * availableBlocks
        } catch (e: Exception) {
            // The fallback is the same as in getTotalBlockSize, so zero available blocks also
            // reports 1024³ bytes.
            0
        }.takeIf {it != 0L } ?: (1024L * 1024 * 1024)
    }

    /**
     * 格式化存储的单位，非常适合用来格式化“可用空间”「（剩余空间）」「总空间」
     * @param sizeBytes 单位是字节
     */
    private fun format(sizeBytes: Long): String {
        val oneKb = 1024L
        val oneMb = oneKb * 1024
        val oneGb = oneMb * 1024
        val decimalFormat = DecimalFormat("0.##")
        // Values are rounded HALF_DOWN to at most two decimals; for example, 1536 bytes becomes
        // "1.5K" and 1610612736 becomes "1.5G".
        decimalFormat.roundingMode = RoundingMode.HALF_DOWN

        return when {
            // Zero prints as "0K" rather than "0B". Values from 1 to 1023 print as whole bytes,
            // for example 512 becomes "512B".
            sizeBytes == 0L -> ("0K")
            sizeBytes < oneKb -> (decimalFormat.format(sizeBytes) + "B")
            sizeBytes < oneMb -> (decimalFormat.format(sizeBytes.toDouble() / oneKb) + "K")
            sizeBytes < oneGb -> (decimalFormat.format(sizeBytes.toDouble() / oneMb) + "M")
            else -> (decimalFormat.format(sizeBytes.toDouble() / oneGb) + "G")
        }
    }

    /**
     * 获取存储信息
     *
     * include total and available
     *
     * @return 可用大小，总共大小
     */
    fun getStorageInfo(): String {
        // The external cache directory is preferred, with the internal cache as fallback; if both
        // are null, an empty path is passed to the block helpers.
        val path = BaseApp.getInstance().getExternalCacheDir() ?: BaseApp.getInstance().cacheDir
        val pathStr = path?.getPath() ?: ""
        val availableBlocks = getAvailableBlockSize(pathStr)
        val totalBlocks = getTotalBlockSize(pathStr)
        return "可用大小：${format(availableBlocks)}  \n总共大小：${format(totalBlocks)}"
    }

    //==========================================网络代理==========================================
    fun isWifiProxy(): String {
        // These are JVM-wide system properties. A proxy is reported only when the host is
        // non-empty and the port parses to an integer other than -1.
        val host: String? = System.getProperty("http.proxyHost")
        val port: Int = System.getProperty("http.proxyPort")?.toIntOrNull() ?: -1
        return if (!TextUtils.isEmpty( host) && port != -1) {
            "使用代理"
        }else {
            "没有使用代理"
        }
    }

    //==========================================WebView==========================================
    fun getWebViewInfo(): String {
        return WebSettings.getDefaultUserAgent(BaseApp.getInstance())
    }

    //==========================================可用内存==========================================
    fun getAvailMemory():String{
        try {
            val activityManager : ActivityManager =
                BaseApp.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager?: return ""
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            // The result is "available,total", with each size formatted by
            // Formatter.formatFileSize using the app context.
            return Formatter.formatFileSize(BaseApp.getInstance(), memoryInfo.availMem) + "," +
                    Formatter.formatFileSize(BaseApp.getInstance(), memoryInfo.totalMem)
        }catch (e:Exception){
            return ""
        }
    }

}
