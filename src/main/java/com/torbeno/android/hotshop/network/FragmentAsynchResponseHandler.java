/*
 * Drops network response messages once the wrapped Fragment has no Activity; otherwise the base
 * handler processes them.
 */
package com.torbeno.android.hotshop.network;

import android.os.Message;
import android.support.v4.app.Fragment;

public class FragmentAsynchResponseHandler extends AustriaAsynchResponseHandler {
	
	private final Fragment fragment;
	
	public FragmentAsynchResponseHandler(NetworkClient mClient, Fragment fragment) {
		super(mClient);
		
		this.fragment = fragment;
		if(this.fragment == null){
			throw new RuntimeException("fragment must be not null!");
		}
	}
	
	@Override
	protected boolean interceptMessage(Message msg) {
		
		// Returning true consumes the message, so response callbacks never run on a detached
		// fragment.
		return fragment.getActivity() == null? true: super.interceptMessage(msg);
	}

}
