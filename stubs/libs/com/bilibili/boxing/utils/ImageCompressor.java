// Stand-in for com.bilibili.boxing.utils.ImageCompressor (Boxing 1.0.x), not served.
// Decodes a picture (scaled down so its longer side is at most MAX_SIDE) and writes it as a JPEG
// into <cache dir>/.compress/.
package com.bilibili.boxing.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCompressor {
    public static final String COMPRESS_DIR = ".compress";
    private static final int MAX_SIDE = 1920;
    private static final int QUALITY = 80;

    private final File mOutDir;

    public ImageCompressor(Context context) {
        mOutDir = new File(context.getCacheDir(), COMPRESS_DIR);
    }

    public File compress(File file) throws IOException {
        if (!file.isFile()) {
            throw new IOException("no such picture: " + file);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int sample = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        while (longer / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + file);
        }
        if (!mOutDir.isDirectory() && !mOutDir.mkdirs()) {
            throw new IOException("cannot create " + mOutDir);
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File out = new File(mOutDir, (dot > 0 ? name.substring(0, dot) : name) + "_"
                + Integer.toHexString(file.getAbsolutePath().hashCode()) + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                throw new IOException("cannot compress " + file);
            }
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return out;
    }
}
