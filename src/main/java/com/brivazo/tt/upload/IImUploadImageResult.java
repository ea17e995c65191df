/*
 * Callbacks for an image upload's lifecycle: start, integer progress, success carrying a URL path,
 * and failure.
 */
package com.brivazo.tt.upload;

public interface IImUploadImageResult {

		void onUploadImageStart();

		void onUploadImageProgress(int percent);

		void onUploadImageSuccess(final String urlPath);

		void onUploadImageFailure();

	}
