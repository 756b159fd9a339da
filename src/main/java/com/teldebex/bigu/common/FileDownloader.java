/*
 * Downloads synchronously with a new OkHttp client into a temporary file, renames it to the final
 * path and unzips it there. Every outcome, including HTTP errors and exceptions, ends in one
 * RetryMessage.
 */
package com.teldebex.bigu.common;

import com.xs.lib.core.b.RetryMessage;
import com.xs.lib.core.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载课件压缩包并解压到同名（去掉扩展名）目录；结果用RetryMessage通知：1 成功，2 失败
 */
public class FileDownloader {
    private static final String TAG = "FileDownloader";

    /**
     * 在调用线程上下载
     *
     * @param url          课件网址
     * @param cachePath    下载完成后的文件
     * @param downloadPath 下载中的文件
     */
    public void download(String url, String cachePath, String downloadPath) {
        // Stays false unless the download, the rename and the unzip all succeed.
        boolean ok = false;
        try {
            Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            if (response.isSuccessful()) {
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(downloadPath);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                out.close();
                in.close();
                File cache = new File(cachePath);
                cache.delete();
                // Writing to downloadPath first keeps half-finished data away from cachePath. The
                // unzip target drops the extension, e.g. "/c/a.zip" unzips into "/c/a"; a path
                // with no dot makes substring throw, which is reported as failure.
                ok = new File(downloadPath).renameTo(cache)
                        && ZipUtil.unzip(cachePath, cachePath.substring(0, cachePath.lastIndexOf(".")));
            }
            response.close();
        } catch (Exception e) {
            LogUtil.logException(TAG, e);
        }
        EventBus.getDefault().post(new RetryMessage(ok ? 1 : 2));
    }
}
