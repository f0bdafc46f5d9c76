// Stand-in for com.bilibili.boxing.model.entity.impl.ImageMedia (Boxing 1.0.x), not served.
// A picked picture; compress() writes a smaller JPEG copy and getCompressPath() gives its path.
package com.bilibili.boxing.model.entity.impl;

import android.os.Parcel;

import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.ImageCompressor;

import java.io.File;

public class ImageMedia extends BaseMedia {
    private String mCompressPath;

    /**
     * As upstream, the path is the file's absolute path. The empty path (the app's "add picture"
     * cell) becomes "/", what Android gives for new File("").getAbsolutePath(), on any JVM.
     */
    public ImageMedia(File file) {
        super(file.getPath().isEmpty() ? "/" : file.getAbsolutePath());
    }

    protected ImageMedia(Parcel in) {
        super(in);
    }

    /**
     * Compresses the picture now, on the calling thread. On success getCompressPath() is the JPEG
     * copy in the cache; when the picture cannot be decoded or written it stays the original path.
     */
    public boolean compress(ImageCompressor imageCompressor) {
        try {
            File out = imageCompressor.compress(new File(mPath));
            mCompressPath = out.getAbsolutePath();
            return true;
        } catch (Exception e) {
            mCompressPath = mPath;
            return false;
        }
    }

    public String getCompressPath() {
        return mCompressPath;
    }

    public static final Creator<ImageMedia> CREATOR = new Creator<ImageMedia>() {
        @Override
        public ImageMedia createFromParcel(Parcel source) {
            return new ImageMedia(source);
        }

        @Override
        public ImageMedia[] newArray(int size) {
            return new ImageMedia[size];
        }
    };
}
