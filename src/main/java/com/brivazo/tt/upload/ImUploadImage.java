/*
 * Base for image uploaders: it holds the result callback, final and visible to subclasses, and
 * leaves uploading a file path to startUploadImage.
 */
package com.brivazo.tt.upload;

public abstract class ImUploadImage {
	
	protected final IImUploadImageResult resultCallback;
	
	public ImUploadImage(final IImUploadImageResult resultCallback) {
		this.resultCallback = resultCallback;
	}

	public abstract void startUploadImage(final String filePath);
}
