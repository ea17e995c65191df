/*
 * Prepares a log-file upload: setFile or setFileList queue paths, and prepare adds the optional
 * screen size, the belong value and each existing, non-empty file under an indexed key with a
 * content type from its extension.
 */
package com.torbeno.android.hotshop.domain.upload;

import android.util.Log;

import com.torbeno.android.hotshop.commons.CTMap;
import com.torbeno.android.hotshop.commons.aenum.FileBelong;
import com.torbeno.android.hotshop.domain.BaseRequest;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class UploadLogReq extends BaseRequest {
    private static final long serialVersionUID = 1L;

    private String screenSize;
    private String file;
    /**
     * Defaults to LOG and is sent via toString, so it must not be null when prepare runs.
     */
    private FileBelong belong = FileBelong.LOG;
    private List<String> fileList = new ArrayList<String>();

    public String getScreenSize() {
        return screenSize;
    }

    public void setScreenSize(String screenSize) {
        // Only stored here; prepare sends it under the short key ss, and only when it is not
        // blank.
        this.screenSize = screenSize;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
        // Appends, so each call queues one more path while getFile keeps only the last.
        this.fileList.add(file);
    }

    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }

    private String getExt(String file) {

        String ext;
        try {
            int s = file.lastIndexOf(".");
            int e = file.length();
            // Runs from the last dot to the end, e.g. "crash.txt" gives ".txt"; a path with no
            // dot, or a null path, makes this throw, and the catch substitutes ".png".
            ext = file.substring(s, e);
        } catch (Exception e){
            ext = ".png";
            Log.e(TAG, ">>>>>> e" + e.getMessage());
        }
        Log.d(TAG, ">>>>> ext=" + ext);
        return ext;
    }

    public FileBelong getBelong() {
        return belong;
    }

    public void setBelong(FileBelong belong) {
        this.belong = belong;
    }

    /**
     * Returns nothing, so a caller cannot tell whether any file was attached.
     */
    public void prepare() {

        if(!StringUtils.isBlank(screenSize)) {
            add("ss", screenSize);
        }
        add("belong", belong.toString());

        for(int i = 0; i < fileList.size(); i++) {
            String s = fileList.get(i);
            if(StringUtils.isBlank(s)) {
                continue;
            }
            File f = new File(s);
            Log.d(TAG, ">>>>>> file.name=" + f.getName());
            Log.d(TAG, ">>>>>> file.length=" + f.length());
            // Missing and empty files are skipped quietly, and file[i] keeps the list index, so
            // keys can have gaps.
            if(!f.exists() || f.length()<=0) {
                continue;
            }

            try {
                String ext = getExt(s);
                String ct = CTMap.getCT(ext);
                put("file[" + i + "]", f, ct);
            } catch (FileNotFoundException e) {
                // A failed put is only logged, under the tag UploadImageReq, and the loop moves
                // on.
                Log.d("UploadImageReq", ">>>>>>" + " e:" + e.getLocalizedMessage());
            }

        }

    }

}
