// Stand-in for com.bilibili.boxing.model.entity.BaseMedia (Boxing 1.0.x), not served.
// A picked file, known by its path.
package com.bilibili.boxing.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseMedia implements Parcelable {
    protected String mPath;

    public BaseMedia(String path) {
        mPath = path;
    }

    protected BaseMedia(Parcel in) {
        mPath = in.readString();
    }

    public String getPath() {
        return mPath;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
