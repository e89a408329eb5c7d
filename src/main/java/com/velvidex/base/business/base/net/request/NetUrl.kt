package com.velvidex.base.business.base.net.request

/**
 * @description:网络请求地址集合.
 */
object NetUrl {

    /**
     * 通用接口
     */
    const val COMMON = "/app/common"
    /**
     * 获取QR日志上传策略
     */
    const val LOG_CONFIG = "/ay/ac/qr"
    /**
     * 短轮询
     */
    const val LOCK_ONE = "/sf/mts"
    /**
     * 短轮询
     */
    const val LOCK_TWO = "/sf/kalf"
    /**
     * 短轮询第三方登录
     */
    const val LOCK_LOGIN = "/ntv/tfsi"
    /**
     * 短轮询第三方游戏
     */
    const val LOCK_GAME = "/xjt/stftk"
    /**
     * 1G广告
     */
    const val G1_LOOK_VIDEO = "/ad/lookVideo"
    /**
     * 5G广告
     */
    const val G5_LOOK_VIDEO = "/look/ad/video"
    /**
     * 手动唤起应用商店
     */
    const val GO_COMMENT = "/gpt/evt/android/plfg"
    /**
     * 发送推送注册信息
     */
    const val REGISTER_PUSH = "/push/message/saveRegisterId"
    /**
     * 发送推送注册信息(Vivo)
     */
    const val REGISTER_PUSH_VIVO = "/push/message/vivo/register"
    /**
     * 实名认证接口
     */
    const val REAL_NAME = "/real/name"
    /**
     * 实名认证接口
     */
    const val REAL_NAME_AUTH = "/bp-extra-service/cert/match"
    /**
     * 微信登录
     */
    const val BIND_WECHAT = "/bp/user/bindOrLoginByWechat"
    /**
     * 用户注册
     */
    const val USER_REGISTER = "/bp/user/register"
    /**
     * 注销账号
     */
    const val UNREGISTER_ACCOUNT = "/bp/user/cancelUser"
}
