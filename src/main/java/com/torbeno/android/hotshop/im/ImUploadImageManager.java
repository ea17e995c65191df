/*
 * Supplies the upload library with OuerImUploadImage objects through a single lazily created
 * manager; each generate call builds a new uploader bound to the caller's result callback.
 */
package com.torbeno.android.hotshop.im;

import com.brivazo.tt.upload.IImUploadImageGenerate;
import com.brivazo.tt.upload.IImUploadImageResult;
import com.brivazo.tt.upload.ImUploadImage;

public class ImUploadImageManager implements IImUploadImageGenerate {

    private static ImUploadImageManager instance;

    private ImUploadImageManager() {
    }

    public static ImUploadImageManager getInstance() {
        // The instance is created on the first call and reused after that.
        if (instance == null) {
            instance = new ImUploadImageManager();
        }
        return instance;
    }

    @Override
    public ImUploadImage generateUploadImageExecute(IImUploadImageResult resultCallback) {
        return new OuerImUploadImage(resultCallback);
    }

}
