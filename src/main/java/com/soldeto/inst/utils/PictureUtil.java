/*
 * Converts between bitmaps and JPEG bytes, and shrinks a bitmap's JPEG encoding by lowering
 * quality.
 */
package com.soldeto.inst.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片转换和压缩
 */
public class PictureUtil {

    public static Bitmap Bytes2Bitmap(byte[] bytes) {
        // BitmapFactory returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static byte[] bmp2byteArr(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    /**
     * 压缩到100KB以内
     */
    public static Bitmap compressImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality drops by 10 from 100 until the encoding is at most 100 KB or quality reaches 10.
        // Integer division lets up to 102399 bytes pass. For example, 180 KB at 100, then 130 KB
        // at 90, then 95 KB at 80 stops at 80.
        while (out.size() / 1024 > 100 && quality > 10) {
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // The returned bitmap is decoded from the last JPEG bytes produced.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
