/*
 * Declares the steps for turning the fields of a request object into RequestParams entries. One
 * method checks whether a class is on a whitelist, which decides whether some fields are filtered.
 * Another reads a field's value from an object. The rest add a value to the params according to
 * its kind: a plain field, a file, a map, a set or a list.
 */
package com.torbeno.android.hotshop.http.annotation;

import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;

public interface IRequestAnnotationHandler {

	/**
	 * 判断实体类是否在白名单中，以决定可能要过滤或不过滤某些字段
	 */
	public boolean isClassWhiteList(Class<?> clazz);
	
	public String handleMethod(Field field);
	
	public Object getFieldValue(Object o, Field field);
	
	public void handleField(RequestParams params, String type, Object fieldValue);
	
	/**
	 * Unlike the other handlers, the file variant also receives the Field and the owning class
	 * name along with the value.
	 */
	public void handleFileField(RequestParams params, String type,
			Object fieldValue, Field field, String clazzName);
	
	public void handleMapField(RequestParams params, String type,
			Object fieldValue);
	
	public void handleSetField(RequestParams params, String type,
			Object fieldValue);
	
	public void handlerListField(RequestParams params,
			String type, Object fieldValue);
}
