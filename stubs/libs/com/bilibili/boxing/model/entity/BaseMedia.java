// Stand-in for com.bilibili.boxing.model.entity.BaseMedia (Boxing 1.0.x), not served.
// A picked file, known by its path.
package com.bilibili.boxing.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseMedia implements Parcelable {
    protected String mPath;
    protected String mId;
    protected long mSize;

    public BaseMedia(String id, String path) {
        mId = id;
        mPath = path;
    }

    protected BaseMedia(Parcel in) {
        mPath = in.readString();
        mId = in.readString();
        mSize = in.readLong();
    }

    public String getPath() {
        return mPath;
    }

    public String getId() {
        return mId;
    }

    public long getSize() {
        return mSize;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPath);
        dest.writeString(mId);
        dest.writeLong(mSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
