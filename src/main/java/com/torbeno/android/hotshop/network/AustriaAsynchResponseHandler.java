/*
 * Response handler given to NetworkClient. It implements loopj's ResponseHandlerInterface by
 * forwarding every call to an inner AsyncHttpResponseHandler. The library calls the send* methods
 * on the request thread, and the delegate turns them into messages. Its handleMessage lets
 * interceptMessage look first, then dispatches to onSuccess, onFailure, onFinish or onRetry on
 * this class, which subclasses override. Request URI, headers, tag and threading modes all live in
 * the delegate, so the getters and setters here read and write that one state.
 */
package com.torbeno.android.hotshop.network;

import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

import java.io.IOException;
import java.net.URI;

/**
 * NetworkClient 请求的回调，子类覆盖 onSuccess/onFailure/onFinish/onRetry，可通过 interceptMessage
 * 拦截回调（如界面已销毁时）。消息由内部的 loopj 处理器收发，这样 loopj 的私有成员（TAG、handler
 * 等）不会遮住调用方同名的成员。
 */
public class AustriaAsynchResponseHandler implements ResponseHandlerInterface {

	/**
	 * The delegate is built together with the outer object, on the same thread, and loopj ties its
	 * message delivery to that thread's Looper.
	 */
	private final AsyncHttpResponseHandler mDelegate = new AsyncHttpResponseHandler() {
		@Override
		protected void handleMessage(Message msg) {
			// Returning true drops the message, so no on* callback runs for it, not even onFinish.
			if (!interceptMessage(msg)) {
				super.handleMessage(msg);
			}
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, byte[] body) {
			AustriaAsynchResponseHandler.this.onSuccess(statusCode, headers, body);
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
			AustriaAsynchResponseHandler.this.onFailure(statusCode, headers, body, error);
		}

		@Override
		public void onFinish() {
			AustriaAsynchResponseHandler.this.onFinish();
		}

		@Override
		public void onRetry(int retryNo) {
			// The retry number is dropped; subclasses get onRetry() with no arguments.
			AustriaAsynchResponseHandler.this.onRetry();
		}
	};

	/** 发出请求的NetworkClient，回调中不再使用 */
	public AustriaAsynchResponseHandler(NetworkClient client) {
		// 没有 Looper 的线程（如任务线程）上建的回调，在请求线程上直接回调
		if (android.os.Looper.myLooper() == null) {
			// Using the pool thread means the delegate needs no Handler, and a Handler cannot be
			// created on a thread without a Looper.
			mDelegate.setUsePoolThread(true);
		}
	}

	/**
	 * 返回true时丢弃该回调消息
	 */
	protected boolean interceptMessage(Message msg) {
		// Gets the raw loopj Message, so an override can check msg.what and drop only some kinds,
		// such as success or failure.
		return false;
	}

	public void onSuccess(int statusCode, Header[] headers, byte[] body) {
		Log.d("AustriaAsynchResponseHandler", "onSuccess status=" + statusCode);
	}

	public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
		Log.e("AustriaAsynchResponseHandler", "onFailure status=" + statusCode, error);
	}

	public void onFinish() {
	}

	public void onRetry() {
	}

	@Override
	public void sendResponseMessage(HttpResponse response) throws IOException {
		// Runs on the request thread. The delegate reads the status and body, then sends a success
		// or failure message that ends up in handleMessage above.
		mDelegate.sendResponseMessage(response);
	}

	@Override
	public void sendStartMessage() {
		mDelegate.sendStartMessage();
	}

	@Override
	public void sendFinishMessage() {
		mDelegate.sendFinishMessage();
	}

	@Override
	public void sendProgressMessage(long bytesWritten, long bytesTotal) {
		mDelegate.sendProgressMessage(bytesWritten, bytesTotal);
	}

	@Override
	public void sendCancelMessage() {
		mDelegate.sendCancelMessage();
	}

	@Override
	public void sendSuccessMessage(int statusCode, Header[] headers, byte[] body) {
		mDelegate.sendSuccessMessage(statusCode, headers, body);
	}

	@Override
	public void sendFailureMessage(int statusCode, Header[] headers, byte[] body, Throwable error) {
		mDelegate.sendFailureMessage(statusCode, headers, body, error);
	}

	@Override
	public void sendRetryMessage(int retryNo) {
		mDelegate.sendRetryMessage(retryNo);
	}

	@Override
	public URI getRequestURI() {
		return mDelegate.getRequestURI();
	}

	@Override
	public Header[] getRequestHeaders() {
		return mDelegate.getRequestHeaders();
	}

	@Override
	public void setRequestURI(URI requestURI) {
		mDelegate.setRequestURI(requestURI);
	}

	@Override
	public void setRequestHeaders(Header[] requestHeaders) {
		mDelegate.setRequestHeaders(requestHeaders);
	}

	@Override
	public void setUseSynchronousMode(boolean sync) {
		// In synchronous mode the delegate runs the callbacks directly on the calling thread
		// instead of posting them.
		mDelegate.setUseSynchronousMode(sync);
	}

	@Override
	public boolean getUseSynchronousMode() {
		return mDelegate.getUseSynchronousMode();
	}

	@Override
	public void setUsePoolThread(boolean usePoolThread) {
		mDelegate.setUsePoolThread(usePoolThread);
	}

	@Override
	public boolean getUsePoolThread() {
		return mDelegate.getUsePoolThread();
	}

	@Override
	public void onPreProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
		// The hooks are forwarded with the caller's instance, so the delegate runs them against
		// this outer handler.
		mDelegate.onPreProcessResponse(instance, response);
	}

	@Override
	public void onPostProcessResponse(ResponseHandlerInterface instance, HttpResponse response) {
		mDelegate.onPostProcessResponse(instance, response);
	}

	@Override
	public void setTag(Object tag) {
		mDelegate.setTag(tag);
	}

	@Override
	public Object getTag() {
		return mDelegate.getTag();
	}
}
