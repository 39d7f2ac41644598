/*
 * Stand-in for BGAPhotoPicker 1.2's BGAPhotoHelper: the camera intent (output into a new file in
 * the given directory) and the system crop intent (1:1, output size, output into a new file),
 * with the bookkeeping of both files. Files are handed to other apps through a FileProvider on
 * Android 7+ (authority <package>.bgaphotopicker.fileprovider, declared in the manifest). An intent
 * that no installed app handles is refused with an IOException.
 */
package cn.bingoogolapple.photopicker.util;

import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BGAPhotoHelper {
    private final File mCameraFileDir;
    private String mCameraFilePath;
    private String mCropFilePath;

    public BGAPhotoHelper(File cameraFileDir) {
        mCameraFileDir = cameraFileDir;
    }

    public Intent getTakePhotoIntent() throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File file = createFile("Capture_");
        mCameraFilePath = file.getAbsolutePath();
        Uri uri = uriFor(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.setClipData(ClipData.newRawUri("output", uri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (!isHandled(intent)) {
            deleteCameraFile();
            throw new IOException("no app takes photos");
        }
        return intent;
    }

    public String getCameraFilePath() {
        return mCameraFilePath;
    }

    public Intent getCropIntent(String inputFilePath, int width, int height) throws IOException {
        File input = new File(inputFilePath);
        if (!input.isFile()) {
            throw new IOException("no such file: " + inputFilePath);
        }
        File output = createFile("Crop_");
        mCropFilePath = output.getAbsolutePath();
        Uri outputUri = uriFor(output);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uriFor(input), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", height);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        ClipData clipData = ClipData.newRawUri("output", outputUri);
        clipData.addItem(new ClipData.Item(intent.getData()));
        intent.setClipData(clipData);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (!isHandled(intent)) {
            deleteCropFile();
            throw new IOException("no app crops images");
        }
        return intent;
    }

    public String getCropFilePath() {
        return mCropFilePath;
    }

    public void deleteCameraFile() {
        delete(mCameraFilePath);
        mCameraFilePath = null;
    }

    public void deleteCropFile() {
        delete(mCropFilePath);
        mCropFilePath = null;
    }

    private static void delete(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    private File createFile(String prefix) throws IOException {
        if (!mCameraFileDir.isDirectory() && !mCameraFileDir.mkdirs()) {
            throw new IOException("cannot create " + mCameraFileDir);
        }
        String name = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
        File file = new File(mCameraFileDir, name);
        if (!file.exists() && !file.createNewFile()) {
            throw new IOException("cannot create " + file);
        }
        return file;
    }

    private static Uri uriFor(File file) throws IOException {
        if (Build.VERSION.SDK_INT < 24) {
            return Uri.fromFile(file);
        }
        Application app = BGAPhotoPickerUtil.getApp();
        try {
            return FileProvider.getUriForFile(app, app.getPackageName() + ".bgaphotopicker.fileprovider", file);
        } catch (IllegalArgumentException e) {
            throw new IOException("cannot share " + file, e);
        }
    }

    private static boolean isHandled(Intent intent) {
        return intent.resolveActivity(BGAPhotoPickerUtil.getApp().getPackageManager()) != null;
    }
}
