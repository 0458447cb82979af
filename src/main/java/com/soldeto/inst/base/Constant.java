/*
 * Fixed image file names shared across the app for the two ID card sides, a portrait, face capture
 * frames and a QR image.
 */
package com.soldeto.inst.base;

/**
 * 常量：上传图片的文件名
 */
public class Constant {
    public static final String mFilePicFront = "idcard_front.jpg";
    public static final String mFilePicBack = "idcard_back.jpg";
    public static final String mFilePicScul = "idcard_portrait.jpg";
    public static final String mFileBest = "image_best.jpg";
    public static final String mFileEnv = "image_env.jpg";
    public static final String mFilePic2 = "image_action1.jpg";
    public static final String mFilePic3 = "image_action2.jpg";
    public static final String mFilePic4 = "image_action3.jpg";
    public static final String mFileQR = "_qr.jpg";
}
