/*
 * Uploads collected crash log files one after another and deletes each file the server accepts.
 * The constructor walks the directory returned by StorageUtil recursively and records the path of
 * every .log file of at most 4 MB. start then begins with the entry at index 0, but only while
 * Wi-Fi is connected. Each response callback starts the upload of the next index, so requests run
 * one at a time in list order. The chain ends after the last entry, or earlier on a success
 * response whose body is empty or does not parse.
 */
package com.torbeno.android.hotshop.log;

import android.content.Context;

import com.google.gson.Gson;
import com.torbeno.android.hotshop.AppApplication;
import com.torbeno.android.hotshop.commons.aenum.FileBelong;
import com.torbeno.android.hotshop.domain.upload.UploadLogReq;
import com.torbeno.android.hotshop.domain.upload.UploadLogResp;
import com.torbeno.android.hotshop.network.AustriaAsynchResponseHandler;
import com.torbeno.android.hotshop.network.NetworkClient;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.FileUtil;
import com.torbeno.android.hotshop.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CrashUploadManager {

    private static final String TAG = "upload_error_log";
    private final Context context;
    /**
     * Holds full paths gathered once at construction; uploadCrashLog addresses entries by position
     * and never removes them, even after deleting the file.
     */
    private List<String> logFileList;

    AppApplication mApplication;
    protected NetworkClient mClient;
    protected Gson mGson = new Gson();

    public CrashUploadManager(Context context) {
        this.context = context;
        init();
    }

    /**
     * Without Wi-Fi nothing is uploaded and the files stay on disk.
     */
    public void start() {
        if (AustriaUtil.isWifiConnected(context)) {
            uploadCrashLog(0);
        }
    }

    private void init() {
        if (mApplication == null) {
            mApplication = AppApplication.getInstance();
        }
        mClient = mApplication.getClient();

        logFileList = new ArrayList<String>();
        // The directory StorageUtil returns for this argument is the root of the recursive scan,
        // and the list is complete before start can run.
        String logpath = StorageUtil.getFileDir(context, 5);
        fillLogFileList(logpath);
    }

    private void fillLogFileList(String path) {
        File dir = new File(path);
        // A missing directory leaves the list empty, so start uploads nothing.
        if (dir.exists()) {
            File[] files = dir.listFiles();
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    String fileName = files[i].getName();
                    // This takes the text after the last dot, so "crash.log" gives "log". A name
                    // with no dot yields the whole name, because lastIndexOf returns -1 and
                    // substring(0) follows.
                    String prefix = fileName.substring(fileName.lastIndexOf(".") + 1);
                    long size = files[i].length();
                    // only .log files up to 4 MB are uploaded
                    if ("log".equals(prefix) && size <= 4 * 1024 * 1024) {
                        logFileList.add(path + File.separator + files[i].getName());
                    }
                } else if (files[i].isDirectory()) {
                    // Subdirectories are scanned with the same rules, with paths built from the
                    // parent path.
                    fillLogFileList(path + File.separator + files[i].getName());
                }
            }
        }
    }

    private void uploadCrashLog(final int index) {
        // Stops once index passes the last position: with 3 files, index 3 gives 2 < 3 and
        // returns.
        if (logFileList == null || logFileList.size() - 1 < index) {
            return;
        }

        UploadLogReq req = new UploadLogReq();
        req.setBelong(FileBelong.LOG);
        req.setFile(logFileList.get(index));
        req.prepare();

        // The next upload starts only from this handler's callbacks, which keeps uploads strictly
        // sequential; index is final, so each callback refers to the file it sent.
        mClient.upoadLog(req, new AustriaAsynchResponseHandler(mClient) {
            @Override
            public void onRetry() {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                if (responseBody != null && responseBody.length > 0) {
                    String respJson = new String(responseBody);
                    UploadLogResp resp = mGson.fromJson(respJson, UploadLogResp.class);
                    if (resp != null) {
                        // Only error code 200 deletes the local file; any other code keeps it on
                        // disk but still moves on to the next file.
                        switch (resp.getErrorCode()) {
                            case 200:
                                FileUtil.deleteFile(logFileList.get(index));
                                break;

                            default:
                                break;
                        }
                        // Reached only when the body is non-empty and parses to a response; an
                        // empty body or a null parse stops the chain without trying later files.
                        uploadCrashLog(index + 1);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // A failed request keeps the file and moves on to the next index.
                uploadCrashLog(index + 1);
            }

        });

    }

}
