/*
 * Runtime-retained annotation that names a request's response class as a plain string, for example
 * "GetPostageResp".
 */
package com.torbeno.android.hotshop.http.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ResponseClazz {

	/**
	 * An empty string is used when no name is given.
	 */
	public String clazz() default "";
}
