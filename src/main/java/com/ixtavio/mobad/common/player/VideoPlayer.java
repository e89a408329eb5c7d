package com.ixtavio.mobad.common.player;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Playback contract for ad video. stop() only halts playback, while release() also frees the
 * player's internal resources.
 */
public interface VideoPlayer {

    /**
     * 设置视频地址
     * @param url url
     * @param cache 是否优先读缓存
     */
    void setUrl(String url, boolean cache);

    /**
     * 设置视频地址
     * @param url url
     */
    void setUrl(String url);


    /**
     * 设置循环次数
     * @param loopCount 循环次数
     */
    void setLoopCount(int loopCount);

    /**
     * 设置监听
     * @param listener 监听实现
     */
    void setListener(FeedAdListener listener);


    /**
     * 设置声音
     * @param volume 声音
     */
    void setVolume(float volume);


	/**
     * 播放
     */
    void play();



    /**
     * 设置播放模式
     * @param mode 播放模式
     */
    void setMode(int mode);



    /**
     * 暂停
     */
    void pause();


    /**
     * 停止播放
     */
    void stop();


    /**
     * 停止播放并销毁内部资源
     */
    void release();


    /**
     * 获取当前视频长度
     * @return 当前视频长度
     */
    long getDuration();

    /**
     * 获取当前播放位置
     * @return 当前播放位置
     */
    long getPosition();


    /**
     * 播放器内部状态
     * @return 状态值
     */
    int getState();

    /**
     * seekTo
     * @param mill mill
     */
    void seekTo(long mill);

    /**
     * 获取视频视图
     * @return 视频视图
     */
    View getView();

    Bitmap loadBitmap(String url);

}
