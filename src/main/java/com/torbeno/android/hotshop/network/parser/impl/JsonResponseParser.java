/*
 * Wraps a single shared Gson instance so that one object turns JSON text into objects and objects
 * back into JSON text.
 */
package com.torbeno.android.hotshop.network.parser.impl;

import com.google.gson.Gson;
import com.torbeno.android.hotshop.network.parser.IResponseParser;

/**
 * 用Gson解析和生成JSON
 */
public class JsonResponseParser implements IResponseParser {

	private static final long serialVersionUID = 1L;

	private final Gson gson = new Gson();

	@SuppressWarnings("unchecked")
	@Override
	public <T> T fromJson(String json, Class<?> tag) {
		// The cast is unchecked, so a T that does not match tag fails only where the caller
		// assigns the result.
		return (T) gson.fromJson(json, tag);
	}

	@Override
	public String toJson(Object obj, Class<?> format) {
		// Passing format makes Gson serialize by that declared type rather than the runtime class
		// of obj.
		return gson.toJson(obj, format);
	}
}
