/*
 * Downloads an update package over HTTP on an AsyncTask into a fixed file path, resuming from a
 * partial file when one exists, and reports to its listeners. onPreExecute announces the expected
 * size and decides whether to resume. doInBackground requests the URL with a Range header when
 * resuming and appends the body to the file, and onPostExecute reports finish or error. A download
 * counts as successful only when the byte count equals the expected size and the file's MD5
 * matches the expected hash. Listeners get setFileSize and the final callbacks on the UI thread
 * but setCurrentSize on the background thread.
 */
package com.torbeno.android.hotshop.download;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import com.torbeno.android.hotshop.utils.MD5Utils;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class DownloadTask extends AsyncTask<String, Integer, Integer> {

	/**
	 * Result codes returned by doInBackground and checked in onPostExecute.
	 */
	public static final int ERROR = 400;
	public static final int SUCCESS = 200;

	private static final String TAG = "DownloadTask";
	private static final String EXT = ".apk";
	
	public static final int CONNECT_TIME_OUT = 1000 * 10;
	public static final int READ_TIME_OUT = 1000 * 10;

	private URL mURL = null;
	private HttpURLConnection mConnection = null;
	private InputStream mInput;

	private boolean isContinue = false;// 是否断点续传
	private int fileLength = 0;

	private int mLength;
	private final String savePath;

	/**
	 * True from construction until onPostExecute runs, whatever the result.
	 */
	private boolean isProcess = false;// 是否正在处理数据中

	private final List<IDownloadListener> listeners;

	private boolean isCancel = false;

	private File file;

	private final String inMd5;

	/**
	 * Expected total size in bytes, used both as the listeners' progress maximum and in the
	 * completion check.
	 */
	private final int inSize;
	
	
	public DownloadTask(String inMd5, int inSize, String savePath, IDownloadListener listener) {
		super();
		this.inMd5 = inMd5;
		this.inSize = inSize;
		this.isCancel = false;
		this.savePath = savePath;
		listeners = new ArrayList<IDownloadListener>(2);
		if (listener != null) {
			listeners.add(listener);
		}
		isProcess = true;
	}
	
	public DownloadTask(String inMd5, int inSize, String savePath) {
		this(inMd5, inSize, savePath, null);
	}

	public void addListener(IDownloadListener listener) {
		listeners.add(listener);
	}

	public void setFileSize(int fileSize) {
		if(listeners != null && listeners.size() > 0) {
			for (IDownloadListener listener : listeners) {
				if(listener != null) {
					listener.setFileSize(fileSize);
				}
			}
		}
	}

	public void setCurrentSize(int currentSize) {
		if(listeners != null && listeners.size() > 0) {
			for (IDownloadListener listener : listeners) {
				if(listener != null) {
					listener.setCurrentSize(currentSize);
				}
			}
		}
	}

	public void onError() {
		if(listeners != null && listeners.size() > 0) {
			for (IDownloadListener listener : listeners) {
				if(listener != null) {
					listener.onError();
				}
			}
		}
	}

	public void onFinish() {
		if(listeners != null && listeners.size() > 0) {
			for (IDownloadListener listener : listeners) {
				if(listener != null) {
					listener.onFinish();
				}
			}
		}
	}

	@Override
	protected void onPreExecute() {
		setFileSize(inSize);
		// 当前下载的文件
		file = new File(savePath);
		if (!file.exists()) {
			// 创建文件之前，一定要先创建父目录，否则有可能会出现无法创建文件的情况
			file.getParentFile().mkdirs();// 一次性创建多层目录
			try {
				file.createNewFile();
			} catch (IOException e) {
				Log.w(TAG, ">> create file exception" + e.getMessage());
			}
		} else {
			// An empty existing file is treated like a new one and downloaded from the start.
			if (file.length() > 0) {// 断点续传
				isContinue = true;
				fileLength = (int) file.length();
				Log.d(TAG, ">> \u65ad\u70b9\u7eed\u4f20\uff1a" + fileLength);
			}
		}

	}

	@Override
	protected Integer doInBackground(String... params) {
		String url = params[0];
		Log.d(TAG, ">> download apk url:" + url);
		int value = ERROR;
		if (!StringUtils.isBlank(url)) {
			try {
				mURL = new URL(url);
				mConnection = (HttpURLConnection) mURL.openConnection();
				mConnection.setConnectTimeout(CONNECT_TIME_OUT);
				mConnection.setReadTimeout(READ_TIME_OUT);
				mConnection.setRequestMethod("POST");
				// Asks for an uncompressed body so the bytes written and the content length refer
				// to the same data.
				mConnection.setRequestProperty("Accept-Encoding", "identity");
				// 为服务器提供目前下载的长度以便续传
				if (isContinue) {
					mConnection.setRequestProperty("Range", "bytes=" + fileLength + "-");
				}
				mConnection.connect();

				// 获取相应码
				int respCode = mConnection.getResponseCode();
				if (respCode == HttpURLConnection.HTTP_OK || respCode == HttpURLConnection.HTTP_PARTIAL) {
					// 服务器返回完整内容时，清空已下载部分重新下载
					if (respCode == HttpURLConnection.HTTP_OK && file.length() > 0) {
						new FileOutputStream(file).close();
					}
					// 获取长度
					mLength = mConnection.getContentLength();
					// An unknown (-1) or zero content length is treated as a failure.
					if (mLength > 0) {
						mInput = mConnection.getInputStream();
						if (mInput != null) {
							value = download(mInput, mLength);
						} else {
							value = ERROR;
							Log.e(TAG, ">> GET INPUTSTREAM ERROR");
						}
					} else {
						value = ERROR;
						Log.e(TAG, ">> GET CONTENTLENGTH IS 0");
					}
				} else {
					value = ERROR;
					Log.e(TAG, ">> GET RESPONSE ERROR " + respCode);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				Log.e(TAG, ">> URL [" + url + "] MalformedURLException");
				value = ERROR;
			} catch (IOException e) {
				e.printStackTrace();
				Log.e(TAG, ">> URL [" + url + "] IOException");
				value = ERROR;
			} finally {
				// Connection fields are cleared here on every path so the task keeps no open
				// connection after the request.
				if (mInput != null) {
					try {
						mInput.close();
					} catch (IOException e) {
						Log.w(TAG, ">> \u5173\u95ed\u8f93\u5165\u6d41\u5931\u8d25");
					}
				}
				mLength = 0;
				if (mConnection != null) {
					mConnection.disconnect();
				}
				mConnection = null;
				mURL = null;
			}
		} else {
			value = ERROR;
			 Log.w(TAG, " >> \u4e0b\u8f7d\u5730\u5740\u4e3a\u7a7a");
		}
		return value;
	}

	protected void onProgressUpdate(Integer... progress) {

	}

	private int download(InputStream is, int length) {
		int value = ERROR;

		FileOutputStream fos = null;
		int body = 0;

		// 设定超时时间
		final AtomicLong lastRecvTime = new AtomicLong(System.currentTimeMillis());
		// Counting starts at the existing file length so progress covers the resumed bytes:
		// resuming at 1,000 bytes and reading 2,048 reports 3,048.
		body = (int) file.length(); // 计算body size

		try {
			fos = new FileOutputStream(file, true);
			byte[] buf = new byte[2048];
			int ch = -1;
			while ((ch = is.read(buf)) != -1) {
				// Cancelling stops the loop but still falls through to the completion check, which
				// yields ERROR unless the file is already complete.
				if(isCancel) {
					Log.d(TAG, ">> cancel download");
					break;
				}
				
				// 如果超时则退出
				if (System.currentTimeMillis() - lastRecvTime.get() > READ_TIME_OUT) {
					Log.e(TAG, ">> read timeout");
					return ERROR;
				}
				body += ch;
				fos.write(buf, 0, ch);
				fos.flush();
				lastRecvTime.set(System.currentTimeMillis());
				setCurrentSize(body);
			}

		} catch (IOException e) {
			e.printStackTrace();
			Log.d(TAG, ">> IOException=" + e.getMessage());
			return ERROR;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					Log.w(TAG, ">> close fos exception");
				}
			}
		}
		Log.d(TAG, ">> body=" + body);
		// 判断是否完成下载
		if (body == inSize && checkMD5(file.getPath())) {
			value = SUCCESS;
		} else {
			// A file at or past the expected size that failed the check cannot be resumed, so it
			// is deleted; a shorter one stays for the next Range request.
			if (body >= inSize) {
				file.delete();
			}
			value = ERROR;
		}
		return value;
	}

	public void setIsCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	@Override
	protected void onPostExecute(Integer result) {
		isProcess = false;
		if (result == SUCCESS) {
			isContinue = false;
			fileLength = 0;
			Log.d(TAG, ">> finished download");
			onFinish();
		} else {
			Log.d(TAG, "download error");
			onError();
		}
	}

	/**
	 * 检测MD5
	 */
	private boolean checkMD5(String filePath) {
		// A blank expected hash always fails, and the hex comparison ignores case.
		String md5 = MD5Utils.md5sum(filePath);
		return !StringUtils.isBlank(inMd5) && inMd5.equalsIgnoreCase(md5);
	}

	/**
	 * True only for the fully mounted state; read-only or absent storage returns false.
	 */
	public static boolean isSDCardExist() {
		String storageState = Environment.getExternalStorageState();
		return (storageState.equals(Environment.MEDIA_MOUNTED));
	}

	public boolean isProcess() {
		return isProcess;
	}

}
