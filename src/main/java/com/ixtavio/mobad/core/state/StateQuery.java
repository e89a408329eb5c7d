package com.ixtavio.mobad.core.state;

/**
 * Three separate flags. Nothing here says they exclude each other or fixes an order between them.
 */
public interface StateQuery {


    /**
     * 获取是否播放中
     * @return true 播放中
     */
    boolean isPlaying();


    /**
     * 获取是否播放完成
     * @return true 播放完成
     */
    boolean isCompleted();


    /**
     * 获取是否初始化完成
     * @return true 初始化完成
     */
    boolean isReady();


}
