/*
 * Serializable contract that turns JSON text into typed objects and objects back into JSON.
 */
package com.torbeno.android.hotshop.network.parser;

import java.io.Serializable;

public interface IResponseParser extends Serializable {

    public <T> T fromJson(String json, Class<?> tag);

    public String toJson(Object obj, Class<?> format);
}
