package com.velvidex.app;

public final class BuildConfig {
  /**
   * 应用id
   */
  public static final String APPLICATION_ID = "com.example.zcxmc";

  /**
   * 应用id
   */
  public static final String APP_ID = "2042";

  public static final String PKG_ID = "1647";

  /**
   * 产品标识
   */
  public static final String PRODUCT = "zcxmc";

  /**
   * 应用名称
   */
  public static final String APP_NAME = "招财小萌宠";

  /**
   * 微信应用id
   */
  public static final String WECHAT_ID = "YOUR_WECHAT_APP_ID";

  /**
   * 公司名称
   */
  public static final String COMPANY_NAME = "Example Corp";

  /**
   *  公钥1
   */
  public static final String PUBLIC_KEY_G1 = "0";

  /**
   * 客服id
   */
  public static final String KE_FU_ID = "0";

  /**
   * 版本code
   */
  public static final int VERSION_CODE = 110;

  /**
   * 版本名
   */
  public static final String VERSION_NAME = "1.1.0";

  /**
   * 构建类型
   */
  public static final String BUILD_TYPE = "release";

  /**
   * 广告的sdk，默认版本
   **/
  public static final String DEFAULT_AD_SDK_VERSION_NAME = "20.0.0.1.0.15";

  /**
   * 项目组
   **/
  public static final String PROJECT_GROUP = "g11";

  /**
   * 是否调试模式
   */
  public static final boolean DEBUG = false;

  /**
   * 开屏广告id
   */
  public static final int AD_POS_SPLASH = 0;

  /**
   * 插屏广告ID
   */
  public static final int AD_POS_INSERT_SCREEN = 0;

  /**
   * 激励广告ID
   */
  public static final int AD_POS_REWARD_VIDEO = 0;

  /**
   * 全屏广告ID
   **/
  public static final int AD_POS_FULLSCREEN = 0;

  /**
   * 静态图片广告ID
   */
  public static final int AD_POS_STATIC_IMAGE = 0;

  /**
   * banner广告ID
   */
  public static final int AD_POS_BANNER = 0;

  /**
   * 固定位置广告ID
   */
  public static final int AD_POS_FIXED_POSITION = 0;

  /**
   * Bugly应用id
   */
  public static final String BUGLY_ID = "YOUR_BUGLY_APP_ID";

  public static final boolean CONTAIN_A = false;

  /**
   * 市场渠道UI
   **/
  public static final String MARKET_CHANNEL_UI = "default";

  /**
   * 渠道名
   **/
  public static final String FLAVOR = "toufang";

  /**
   * OPPO应用key
   **/
  public static final String OPPO_APP_KEY = "0";

  /**
   * OPPO应用secret
   **/
  public static final String OPPO_APP_SECRET = "0";

  /**
   * 广点通的id
   **/
  public static final String AD_GDT_APPID = "0";

  /**
   * 穿山甲id
   **/
  public static final String AD_TT_APPID = "0";

  /**
   * 快手id
   **/
  public static final String AD_KS_APPID = "0";

  public static final String BUGLY_PRO_ID = "0";

  public static final String BUGLY_PRO_KEY = "0";

  public static final boolean BUGLY_PRO = false;

  /**
   * 是否显示游客登录
   **/
  public static final boolean UI_SHOW_GUEST_LOGIN = false;

  /**
   * 是否显示隐私弹框
   **/
  public static final boolean UI_SHOW_PRIVACY_CONFIRM = false;

  /**
   * 游戏类型开关
   **/
  public static final int GAME_TYPE_SWITCH = 0;

  /**
   * G10 的 JS key
   **/
  public static final String JS_KEY_G10 = "0";

  /**
   * 是否初始化kuaishou的sdk
   **/
  public static final boolean INIT_KS_SDK = false;
}
