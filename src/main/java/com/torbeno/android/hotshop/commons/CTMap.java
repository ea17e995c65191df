/*
 * Maps a file extension, dot included, to its MIME type. Lookups are case-sensitive, so ".jpe"
 * gives "image/jpeg" while ".JPG" or an unknown extension gives null.
 */
package com.torbeno.android.hotshop.commons;

import java.util.HashMap;
import java.util.Map;

public class CTMap {

  static final Map<String, String> maps = new HashMap<String, String>();

  static {
    maps.put(".png", "image/png");
    maps.put(".jpg", "image/jpeg");
    maps.put(".jpeg", "image/jpeg");
    maps.put(".jpe", "image/jpeg");
  }

  public static String getCT(String key) {
    return maps.get(key);
  }

  public static void add(String key, String value) {
    maps.put(key, value);
  }
}
