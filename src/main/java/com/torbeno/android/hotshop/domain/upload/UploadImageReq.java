/*
 * Builds an image upload: setFile or setFileList queue local paths, and prepare adds the belong
 * value and attaches each existing, non-empty file under an indexed key with a content type looked
 * up from its extension. Static helpers also move file bytes to and from Base64, and instance
 * helpers turn a Bitmap into PNG bytes or a Base64 string.
 */
package com.torbeno.android.hotshop.domain.upload;

import android.graphics.Bitmap;
import android.util.Base64;
import android.util.Log;

import com.torbeno.android.hotshop.commons.CTMap;
import com.torbeno.android.hotshop.commons.aenum.FileBelong;
import com.torbeno.android.hotshop.domain.BaseRequest;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.torbeno.android.hotshop.utils.encoder.BASE64Encoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class UploadImageReq extends BaseRequest {
    private static final long serialVersionUID = 1L;

    /**
     * Per-instance encoder, used only by bitmap2String.
     */
    private BASE64Encoder encoder = new BASE64Encoder();

    private String file;
    private String folder;
    /**
     * Defaults to PRODUCT; prepare calls toString on it, so it must not be null by then.
     */
    private FileBelong belong = FileBelong.PRODUCT;

    private List<String> fileList = new ArrayList<String>();

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
        // Appends rather than replaces, so two calls queue both paths while getFile returns only
        // the last.
        this.fileList.add(file);
    }

    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        // Replaces the queue outright: paths queued earlier by setFile are dropped, and later
        // setFile calls append to the list passed in.
        this.fileList = fileList;
    }

    public byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 does not change the output.
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public String bitmap2String(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // trim removes any leading or trailing whitespace in the encoder output.
        return encoder.encodeBuffer(baos.toByteArray()).trim();
    }

    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        byte[] buffer = new byte[(int)file.length()];
        inputFile.read(buffer);
        inputFile.close();
        return Base64.encodeToString(buffer,Base64.DEFAULT);
    }

    public static void decoderBase64File(String base64Code, String savePath) throws Exception {
        // Decodes the whole string in memory, then writes the bytes to savePath, creating or
        // overwriting that file.
        byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
        FileOutputStream out = new FileOutputStream(savePath);
        out.write(buffer);
        out.close();
    }

    private String getExt(String file) {

        String ext;
        try {
            // Takes everything from the last dot on, so "/sdcard/a.jpg" gives ".jpg"; with no dot,
            // lastIndexOf returns -1 and substring throws, and a null path throws too, so both
            // fall back to ".png".
            int s = file.lastIndexOf(".");
            int e = file.length();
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

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    public boolean prepare() {

        boolean hasFileParams = false;
        add("belong", belong.toString());

        for(int i = 0; i < fileList.size(); i++) {
            String s = fileList.get(i);
            if(StringUtils.isBlank(s)) {
                continue;
            }

            File f = new File(s);
            Log.d(TAG, ">>>>>> file.name=" + f.getAbsolutePath());
            Log.d(TAG, ">>>>>> file.length=" + f.length());
            // Missing or zero-length files are skipped, so a queued path does not guarantee an
            // attachment.
            if(!f.exists() || f.length()<=0) {
                continue;
            }

            try {
                String ext = getExt(s);
                String ct = CTMap.getCT(ext);
                // The key uses the list index, not a running count, so skipped entries leave gaps:
                // for ["", "/a.png"] only file[1] is put.
                put("file[" + i + "]", f, ct);
                if(!hasFileParams) {
                    hasFileParams = true;
                }
            } catch (FileNotFoundException e) {
                // A failed put is logged and that file skipped, leaving hasFileParams as it was.
                Log.d("UploadImageReq", ">>>>>>" + " e:" + e.getLocalizedMessage());
            }

        }

        // True once at least one file was put; false means only belong was added.
        return hasFileParams;
    }

}
