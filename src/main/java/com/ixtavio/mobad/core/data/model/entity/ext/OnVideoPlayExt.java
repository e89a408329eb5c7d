/*
 * Carries video playback state for an ad report: the current position, whether playback has
 * finished, and a player type number. It is a Parcelable whose writeToParcel and Parcel
 * constructor share a fixed layout of long, byte, int. A new field must be added in the same place
 * on both sides.
 */
package com.ixtavio.mobad.core.data.model.entity.ext;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixtavio.cmn.an.log.AdLog;

/**视频时长上报数据传递对象**/
public class OnVideoPlayExt implements Parcelable {
    private static final String TAG = "OnVideoPlayExt";
    private long currentPosition; //视频播放的进度
    private boolean isEnd;//是否播放完成
    private int playerType; //播放器类型

    public OnVideoPlayExt() {
    }

    /**
     * If a read fails, the failure is only logged, and every value not yet reached keeps its
     * default of 0, false or 0.
     */
    protected OnVideoPlayExt(Parcel in) {
        long currentPosition = 0;
        boolean isEnd = false;
        int playerType = 0;

        try {
            currentPosition = in.readLong();
            byte b = in.readByte();
            // Only byte 1 maps to true. writeToParcel writes 1 or 0, so any value it produced
            // round-trips unchanged.
            isEnd = b == 1 ? true : false;
            playerType = in.readInt();
        } catch (Throwable t) {
            AdLog.d(TAG, "OnVideoPlayExt(Parcel) failed", t);
        }

        this.currentPosition = currentPosition;
        this.isEnd = isEnd;
        this.playerType = playerType;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public int getPlayerType() {
        return playerType;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    public void setPlayerType(int playerType) {
        this.playerType = playerType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        try {
            dest.writeLong(this.currentPosition);
            // The byte written here must sit between the long and the int, matching the read
            // order.
            dest.writeByte((byte) (this.isEnd ? 1 : 0));
            dest.writeInt(this.playerType);
        } catch (Throwable t) {
            AdLog.d(TAG, "writeToParcel() failed", t);
        }
    }

    public static final Creator<OnVideoPlayExt> CREATOR = new Creator<OnVideoPlayExt>() {
        @Override
        public OnVideoPlayExt createFromParcel(Parcel source) {
            return new OnVideoPlayExt(source);
        }

        @Override
        public OnVideoPlayExt[] newArray(int size) {
            return new OnVideoPlayExt[size];
        }
    };
}
