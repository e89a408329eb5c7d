/*
 * Gives each kind of local request failure a negative code and a message for
 * INetCallback.onFailed. isNetOk decides whether a code counts as success.
 */
package com.velvidex.base.library.net.base

/**
 * Error codes handed to INetCallback.onFailed when a request fails before the server's own code
 * is known.
 */
enum class NetCode(val code: Int, val msg: String) {
    /**
     * Every code here is negative, so isNetOk never treats a local failure as success.
     */
    NullDataException(-2, "返回数据为空"),
    NullPointerException(-3, "空指针异常"),
    ConnectException(-4, "网络连接失败"),
    UnknownHostException(-5, "无法解析主机"),
    InterruptedException(-6, "请求被中断"),
    SocketTimeoutException(-7, "请求超时"),
    JsonSyntaxException(-8, "数据格式错误"),
    JsonParseException(-9, "数据解析错误"),
    JSONException(-10, "JSON解析错误"),
    Default(-100, "未知错误");

    companion object {
        /**
         * The server answers 200 (or 0 when the body carries no status or code) for success.
         */
        @JvmStatic
        fun isNetOk(code: Int): Boolean = code == 0 || code == 200
    }
}
