/*
 * Supports a photo-then-crop flow around one folder in external storage. prepareImageFile leaves
 * an empty file with the given name, and getImageUri turns such a name into a file Uri for camera
 * or crop output. cropImage launches a crop activity that writes to a given Uri. decodeBitmap,
 * readPictureDegree and saveBitmap then load the result downscaled, read its EXIF rotation and
 * write a JPEG back into the same folder.
 */
package com.ixrotra.attendantfdog.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照、裁剪用的图片文件工具, 图片都放在外部存储的fdog/image目录
 */
public class ImageUtil {

    /**解码后图片的最长边*/
    private static final int MAX_DECODE_SIZE = 1280;

    private static File getImageDir() {
        // Resolved from the external storage root on every call, so nothing is cached between
        // calls.
        return new File(Environment.getExternalStorageDirectory(), "fdog/image");
    }

    /**
     * 图片目录中name文件的Uri
     */
    public static Uri getImageUri(String name) {
        return Uri.fromFile(new File(getImageDir(), name));
    }

    /**
     * 建好图片目录, 并换成一个新的空文件name
     */
    public static void prepareImageFile(String name) {
        File dir = getImageDir();
        // The mkdirs result is ignored; a directory that already exists is fine.
        dir.mkdirs();
        File file = new File(dir, name);
        // Deleting first leaves a new empty file even if one with this name already existed; a
        // failure in createNewFile is only logged.
        file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开系统裁剪, 结果写到output, 返回时回调requestCode
     */
    public static void cropImage(Activity activity, Uri source, int width, int height, int requestCode, Uri output) {
        // Launches whatever activity answers this crop action; it returns to the caller's
        // onActivityResult with requestCode.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        // The same width and height set both the aspect ratio and the requested output size.
        intent.putExtra("aspectX", width);
        intent.putExtra("aspectY", height);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        // With return-data false, the crop result is read from the EXTRA_OUTPUT Uri rather than
        // from the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 读取照片的旋转角度
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            // Only the three plain rotations are mapped; flipped or transposed orientations, and a
            // missing tag, give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // An unreadable file also gives 0 instead of an error.
            return 0;
        }
    }

    /**
     * 按比例缩小解码, 最长边不超过MAX_DECODE_SIZE
     */
    public static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This is a bounds-only pass that loads no pixels and just fills outWidth and outHeight.
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles the sample size until the longest side fits. For example, 4000x3000 tries 4000,
        // then 2000, then 1000, so sample is 4 and the image decodes to about 1000x750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIZE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        // Powers of two match how BitmapFactory rounds inSampleSize, so the size computed above is
        // the size actually used.
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 以JPEG保存到图片目录的name文件
     *
     * @return 文件路径, 失败时为null
     */
    public static String saveBitmap(String name, Bitmap bitmap, int quality) {
        File dir = getImageDir();
        dir.mkdirs();
        File file = new File(dir, name);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The boolean result of compress is not checked, so null is returned only when the
            // file cannot be opened.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
