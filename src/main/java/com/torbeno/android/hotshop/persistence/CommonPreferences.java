/*
 * Stores and reads single values in named private SharedPreferences files, picking the typed
 * editor call from the runtime class of the value. Every write is committed at once, and saveData
 * reports whether that commit succeeded. Subclasses supply the two abstract overloads, which
 * presumably fix the file name and delegate to the file-taking versions.
 */
package com.torbeno.android.hotshop.persistence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写基类：按值的类型保存，读取时取回保存的值，未保存时返回默认值
 */
public abstract class CommonPreferences {

	protected final Context mContext;

	public CommonPreferences(Context context) {
		mContext = context;
	}

	private SharedPreferences getPreferences(String file) {
		return mContext.getSharedPreferences(file, Context.MODE_PRIVATE);
	}

	/**
	 * 保存String、Integer、Long、Float、Boolean；null 删除该键
	 */
	public boolean saveData(String file, String key, Object obj) {
		// The editor is opened on the file given by the caller, so each call works on one file
		// only.
		SharedPreferences.Editor editor = getPreferences(file).edit();
		if (obj == null) {
			editor.remove(key);
		} else if (obj instanceof Boolean) {
			editor.putBoolean(key, (Boolean) obj);
		} else if (obj instanceof Integer) {
			editor.putInt(key, (Integer) obj);
		} else if (obj instanceof Long) {
			editor.putLong(key, (Long) obj);
		} else if (obj instanceof Float) {
			editor.putFloat(key, (Float) obj);
		} else {
			// Any other type, including Double, is stored as its toString() text and comes back as
			// a String.
			editor.putString(key, obj.toString());
		}
		return editor.commit();
	}

	public Object getData(String file, String key, Object defValue) {
		// getAll() returns whatever type was stored, so a value saved as an Integer is read back
		// as an Integer, not as the type of defValue.
		Object value = getPreferences(file).getAll().get(key);
		return value == null ? defValue : value;
	}

	public void remove(String file, String key) {
		getPreferences(file).edit().remove(key).commit();
	}

	public void clear(String file) {
		getPreferences(file).edit().clear().commit();
	}

	public abstract boolean saveData(String key, Object obj);

	public abstract Object getData(String key, Object obj);
}
