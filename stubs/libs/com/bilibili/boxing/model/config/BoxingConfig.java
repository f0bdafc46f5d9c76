// Stand-in for com.bilibili.boxing.model.config.BoxingConfig (Boxing 1.0.x), not served.
// What the picker is asked for: one picture or several (up to a maximum).
package com.bilibili.boxing.model.config;

import android.os.Parcel;
import android.os.Parcelable;

public class BoxingConfig implements Parcelable {
    public enum Mode {
        SINGLE_IMG, MULTI_IMG
    }

    private Mode mMode;
    private int mMaxCount;

    public BoxingConfig(Mode mode) {
        mMode = mode;
    }

    /** The camera cell is not offered by the stand-in; the icon is not used. */
    public BoxingConfig needCamera(int cameraRes) {
        return this;
    }

    public BoxingConfig withMaxCount(int count) {
        mMaxCount = count;
        return this;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public boolean isMultiImageMode() {
        return mMode == Mode.MULTI_IMG;
    }

    protected BoxingConfig(Parcel in) {
        mMode = Mode.values()[in.readInt()];
        mMaxCount = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mMode.ordinal());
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
