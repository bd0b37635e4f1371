package com.norrovel.dating.lib.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import com.norrovel.dating.lib.dialog.CustomProgressDialog;
import com.norrovel.dating.lib.luban.Luban;
import com.norrovel.dating.lib.luban.OnCompressListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class LubanUtils {

    /**
     * Results reach lubanInter only through getlubanFile: the compressed file on success, and null
     * when the source cannot be opened, compression fails, or an exception is thrown here.
     */
    public static void compress(Uri sourceUri, Context context, LubanUtils.LubanInter lubanInter) {
        try {
            Uri uri;
            // Below API 23 the Uri is used as given; from 23 up, the copy means later path
            // resolution works on a file Uri with a real path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                uri = sourceUri;
            } else {//6.0及以上先把文件复制到自己的文件
                try {
                    ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(sourceUri, "r");
                    if (parcelFileDescriptor != null) {
                        File file = FileUtil.copyFile(new FileInputStream(parcelFileDescriptor.getFileDescriptor()));
                        // The descriptor is closed right after copying; from here on only the
                        // copied File is used.
                        StreamUtils.safeClose(parcelFileDescriptor);
                        uri = Uri.fromFile(file);
                    } else {
                        uri = sourceUri;
                    }
                } catch (FileNotFoundException e1) {
                    // An unopenable source becomes null here, unlike compressNoLoading, which
                    // falls back to sourceUri.
                    uri = null;
                }
            }
            // This reports a null file to lubanInter and returns.
            if (uri == null){
                if (lubanInter != null) {
                    lubanInter.getlubanFile(null);
                }
                return;
            }
            String absolutePath;
            //路径为content://时通过BitmapUtil解析
            if ("content".equals(uri.getScheme())) {
                absolutePath = BitmapUtil.getPath(context, uri);
            } else {
                absolutePath = uri.getPath();
            }
            Luban.getInstance()
                    .load(new File(absolutePath))//传入要压缩的图片
                    .putGear(3)//设置压缩档次
                    .setCompressListener(new OnCompressListener() { //设置回调
                        // Created in onStart and cancelled in onSuccess and onError, so both rely
                        // on onStart having run first.
                        CustomProgressDialog loadingDialog = null;

                        @Override
                        public void onStart() {
                            loadingDialog = ProgressDialogUtil.getCustomProgressDialog(context);
                            loadingDialog.show();
                        }

                        @Override
                        public void onSuccess(final File file) {
                            loadingDialog.cancel();
                            if (lubanInter != null) {
                                lubanInter.getlubanFile(file);
                            }
                            // Clearing comes after the callback, so lubanInter receives the file
                            // before the listener is removed.
                            clearOnCompressListener();
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingDialog.cancel();
                            lubanInter.getlubanFile(null);
                            clearOnCompressListener();
                        }
                    }).launch();
        } catch (Exception e) {
            // Exceptions from path resolution or from starting compression are reported as a null
            // file.
            e.printStackTrace();
            lubanInter.getlubanFile(null);

        }
    }

    /**
     * Same flow as the Uri compress but with no progress dialog; a FileNotFoundException falls
     * back to sourceUri and path resolution carries on with it. It obtains Luban through the
     * Context-taking getInstance.
     */
    public static void compressNoLoading(Uri sourceUri, Context context, LubanUtils.LubanInter lubanInter) {
        try {
            Uri uri;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                uri = sourceUri;
            } else {//6.0及以上先把文件复制到自己的文件
                try {
                    ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(sourceUri, "r");
                    if (parcelFileDescriptor != null) {
                        File file = FileUtil.copyFile(new FileInputStream(parcelFileDescriptor.getFileDescriptor()));
                        StreamUtils.safeClose(parcelFileDescriptor);
                        uri = Uri.fromFile(file);
                    } else {
                        uri = sourceUri;
                    }
                } catch (FileNotFoundException e1) {
                    uri = sourceUri;
                }
            }
            String absolutePath;
            //路径为content://时通过BitmapUtil解析
            if ("content".equals(uri.getScheme())) {
                absolutePath = BitmapUtil.getPath(context, uri);
            } else {
                absolutePath = uri.getPath();
            }
            Luban.getInstance(context)
                    .load(new File(absolutePath))                     //传入要压缩的图片
                    .putGear(3)				//设置压缩档次
                    .setCompressListener(new OnCompressListener() { //设置回调

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(final File file) {
                            if (lubanInter != null) {
                                lubanInter.getlubanFile(file);
                            }
                            clearOnCompressListener();

                        }

                        @Override
                        public void onError(Throwable e) {
                            lubanInter.getlubanFile(null);
                            clearOnCompressListener();
                        }
                    }).launch();
        } catch (Exception e) {
            e.printStackTrace();
            lubanInter.getlubanFile(null);
        }
    }

    /**
     * Skips Uri resolution and compresses the given File directly, with the same progress dialog
     * and callback handling as the Uri compress.
     */
    public static void compress(File file, Context context, LubanUtils.LubanInter lubanInter) {
        try {
            Luban.getInstance()
                    .load(file)                     //传入要压缩的图片
                    .putGear(3)				//设置压缩档次
                    .setCompressListener(new OnCompressListener() { //设置回调
                        CustomProgressDialog loadingDialog = null;

                        @Override
                        public void onStart() {
                            loadingDialog = ProgressDialogUtil.getCustomProgressDialog(context);
                            loadingDialog.show();
                        }

                        @Override
                        public void onSuccess(final File file) {
                            loadingDialog.cancel();
                            if (lubanInter != null) {
                                lubanInter.getlubanFile(file);

                            }
                            clearOnCompressListener();
                        }

                        @Override
                        public void onError(Throwable e) {
                            loadingDialog.cancel();
                            lubanInter.getlubanFile(null);
                            clearOnCompressListener();
                        }
                    }).launch();
        } catch (Exception e) {
            e.printStackTrace();
            lubanInter.getlubanFile(null);

        }
    }

    /**
     * 清除所有的回调
     */
    public static void clearOnCompressListener() {
        // Acts on the instance returned by Luban.getInstance(), which each method here calls once
        // compression has delivered its result.
        Luban.getInstance().clearOnCompressListenerCallback();
    }


    /**
     * Receives the compressed file, or null when compression could not be done.
     */
    public interface LubanInter {
        void getlubanFile(File file);

    }
}
