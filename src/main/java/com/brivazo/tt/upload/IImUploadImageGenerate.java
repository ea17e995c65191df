/*
 * Factory contract that builds an ImUploadImage from a given result callback.
 */
package com.brivazo.tt.upload;

public interface IImUploadImageGenerate {

		public abstract ImUploadImage generateUploadImageExecute(IImUploadImageResult downloadResult);
	
}
