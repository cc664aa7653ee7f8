package com.tormedor.utils.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.tormedor.utils.FileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a picture from the gallery (request 1) or the camera (request 2, written to "Xc.png" in the
 * image folder), then crops it square on the system crop screen (request 69) into a new file there.
 */
public class ImagePicker {
    public static final int REQUEST_GALLERY = 1;
    public static final int REQUEST_CAMERA = 2;
    public static final int REQUEST_CROP = 69;

    /** The file the last crop was asked to write. */
    private static File cropFile;

    public static void openGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, REQUEST_GALLERY);
    }

    public static void takePhoto(Activity activity) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(FileUtils.getImageDir(), "Xc.png")));
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    public static void cropImage(Uri source, Context context) {
        startCrop((Activity) context, source);
    }

    public static void startCrop(Activity activity, Uri source) {
        cropFile = new File(FileUtils.getImageDir(), "crop_" + System.currentTimeMillis() + ".png");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 400);
        intent.putExtra("outputY", 400);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * The cropped picture as [path, file name]: the file URI the crop screen answered with, else the
     * file it was asked to write.
     */
    public static List<String> getCropResult(Intent data) {
        Uri out = data == null ? null : data.getData();
        File file = out != null && "file".equals(out.getScheme()) ? new File(out.getPath()) : cropFile;
        return Arrays.asList(file.getPath(), file.getName());
    }

    /** File path of a content:// picture from the media store, or the path of any other URI. */
    public static String getPath(Uri uri, Context context) {
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) return cursor.getString(0);
                } finally {
                    cursor.close();
                }
            }
        }
        return uri.getPath();
    }
}
