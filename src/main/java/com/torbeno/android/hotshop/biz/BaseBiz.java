/*
 * Base class for business classes: a log tag from the runtime subclass name, plus a null check for
 * arguments.
 */
package com.torbeno.android.hotshop.biz;

import android.util.Log;

public abstract class BaseBiz<T> {
	
	protected final String TAG = this.getClass().getSimpleName();
	
	/**
	 * 参数验证方法
	 * @param args
	 * @return
	 */
	protected boolean checkArgs(Object args){
		if(args == null){
			Log.e(TAG, "------> checkArgs failure,args is null");
			return false;
		}
		return true;
	}
	
}
