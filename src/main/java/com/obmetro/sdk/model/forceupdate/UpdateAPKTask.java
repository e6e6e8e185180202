/*
 * Downloads a file over HTTP on a background thread into a given directory, resuming a partial
 * local copy when the server honours a byte range, and reports each stage to a DownloadCallback.
 * onPreExecute calls before, then doInBackground asks for the content length, sends a ranged GET
 * and copies the response into the file in 1024-byte chunks. Each chunk publishes a percentage,
 * which onProgressUpdate passes to progress. onPostExecute calls finish with the saved path on
 * success, or error otherwise. Setting the public isPause flag makes the copy loop report pause
 * with the current percentage and return false.
 */
package com.obmetro.sdk.model.forceupdate;

import android.os.AsyncTask;

import com.obmetro.sdk.callback.DownloadCallback;
import com.obmetro.sdk.config.BackendHost;
import com.obmetro.sdk.utils.IoUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateAPKTask extends AsyncTask<String, Integer, Boolean> {

    private File downloadPath;
    private DownloadCallback downloadListener;
    private String fileName;
    public boolean isPause = false;

    public UpdateAPKTask(DownloadCallback downloadListener,
            File downloadPath) {
        this.downloadListener = downloadListener;
        this.downloadPath = downloadPath;
    }

    /**
     * Opens a connection only to read the reported length, so the real download needs a second
     * connection; an unknown length comes back as -1 and is passed through unchanged.
     */
    private long getContentLength(String url) throws IOException {
        URL urlNet = new URL(BackendHost.rewrite(url));
        HttpURLConnection con = (HttpURLConnection) urlNet.openConnection();
        if (con.getContentLength() == 0) {
            return 0;
        } else {
            return con.getContentLength();
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        InputStream is = null;
        RandomAccessFile saveFile = null;
        try {
            long downloadedLength = 0;// 记录已下载的文件长度
            String downloadUrl = params[0];
            // The name keeps the leading slash from lastIndexOf, so a URL ending in /app.apk
            // yields "/app.apk".
            fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/"));
            File file = new File(downloadPath, fileName);
            long contentLength = getContentLength(downloadUrl);
            if (file.exists()) {
                // A local file that already matches the reported length counts as complete without
                // any GET.
                if (file.length() == contentLength) {
                    return true;
                }
                // Otherwise the bytes already on disk become the resume offset; 4000 existing
                // bytes produce the header bytes=4000-.
                downloadedLength = file.length();
            }
            if (contentLength == 0) {
                return false;
            }
            if (contentLength == downloadedLength) {
                //已下载字节和文件总字节相等，说明已经下载完成了
                return true;
            }
            URL urlNet = new URL(BackendHost.rewrite(downloadUrl));
            HttpURLConnection con = (HttpURLConnection) urlNet.openConnection();
            con.setConnectTimeout(30 * 1000);
            con.setReadTimeout(30 * 1000);
            con.setRequestMethod("GET");
            con.setRequestProperty("Range", "bytes=" + downloadedLength + "-");
            is = con.getInputStream();
            // A server that ignores Range answers with the whole body rather than 206, so the
            // offset drops to 0 and the file is rewritten from the start.
            if (downloadedLength > 0 && con.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                downloadedLength = 0;
            }
            saveFile = new RandomAccessFile(file, "rw");
            // Truncating to the offset removes any stale bytes beyond it before appending.
            saveFile.setLength(downloadedLength);
            saveFile.seek(downloadedLength);//跳过已经下载的字节
            byte[] b = new byte[1024];
            int total = 0;
            int len;
            while ((len = is.read(b)) != -1) {
                // The flag is only checked between chunks, so a pause takes effect after the
                // current read returns.
                if (!isPause) {
                    total += len;
                    saveFile.write(b, 0, len);
                    // 计算已下载的百分比
                    int progress = (int) ((total + downloadedLength) * 100 / contentLength);
                    //注意：在doInBackground()中是不可以进行UI操作，通过下布的方法可以在下载的时候对进度条进行更新
                    publishProgress(progress);
                } else {
                    // The percentage counts resumed bytes plus this run's bytes; 4000 plus 1000 of
                    // 10000 gives 50.
                    int progress = (int) ((total + downloadedLength) * 100 / contentLength);
                    downloadListener.pause(progress);
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    IoUtil.closeQuietly(is);
                }
                if (saveFile != null) {
                    IoUtil.closeQuietly(saveFile);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    //当后台任务执行完毕并通过return语句进行返回时，这个方法就很快会被调用。返回的数据会作为参数传递到此方法中，可以利用返回的数据来进行一些UI操作，比如提醒任务执行的结果，以及关闭掉进度条对话框等。
    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        if (result) {
            // Joins the directory and the slash-prefixed name with another separator to form the
            // path handed to finish.
            downloadListener.finish(downloadPath.getPath() + File.separator + fileName);
        } else {
            downloadListener.error("下载失败");
        }
    }

    //在后台任务开始执行之前调用。
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        downloadListener.before();
    }

    //当在后台任务中调用了publishProgress(Progress...)方法之后，这个方法就很快会被调用，方法中携带的参数就是在后台任务中传递过来的，在这个方法中可以对UI进行操作，利用参数中的数值就可以对界面元素进行响应的更新。
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        downloadListener.progress(values[0]);
    }
}
