/*
 * Loads an image from a URL into an ImageView with Picasso; the second overload also shows the
 * given drawable as a placeholder while the image is loading.
 */
package com.soldeto.inst.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * 设置图片
 */

public class LoadPictureUtils {
    public static void loadPicassoPicture(Context context, String url, ImageView ivImg) {
        Picasso.with(context).load(url).into(ivImg);
    }

    public static void loadPicassoPicture(Context context, String url, ImageView ivImg, int placeholderId) {
        // No separate error image is set.
        Picasso.with(context).load(url).placeholder(placeholderId).into(ivImg);
    }
}
