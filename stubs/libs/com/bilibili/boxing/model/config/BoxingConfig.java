// Stand-in for com.bilibili.boxing.model.config.BoxingConfig (Boxing 1.0.x), not served.
// What the picker is asked for: one picture or several (up to a maximum).
package com.bilibili.boxing.model.config;

import android.os.Parcel;
import android.os.Parcelable;

public class BoxingConfig implements Parcelable {
    public static final int DEFAULT_SELECTED_COUNT = 9;

    public enum Mode {
        SINGLE_IMG, MULTI_IMG, VIDEO
    }

    private Mode mMode = Mode.SINGLE_IMG;
    private int mCameraRes;
    private int mMaxCount = DEFAULT_SELECTED_COUNT;

    public BoxingConfig(Mode mode) {
        mMode = mode;
    }

    /** The camera cell is not offered by the stand-in; the icon is only kept. */
    public BoxingConfig needCamera(int cameraRes) {
        mCameraRes = cameraRes;
        return this;
    }

    public BoxingConfig withMaxCount(int count) {
        if (count > 0) {
            mMaxCount = count;
        }
        return this;
    }

    public Mode getMode() {
        return mMode;
    }

    public int getCameraRes() {
        return mCameraRes;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public boolean isMultiImageMode() {
        return mMode == Mode.MULTI_IMG;
    }

    protected BoxingConfig(Parcel in) {
        mMode = Mode.values()[in.readInt()];
        mCameraRes = in.readInt();
        mMaxCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMode.ordinal());
        dest.writeInt(mCameraRes);
        dest.writeInt(mMaxCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BoxingConfig> CREATOR = new Creator<BoxingConfig>() {
        @Override
        public BoxingConfig createFromParcel(Parcel source) {
            return new BoxingConfig(source);
        }

        @Override
        public BoxingConfig[] newArray(int size) {
            return new BoxingConfig[size];
        }
    };
}
