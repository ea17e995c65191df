/*
 * Shows a blocking progress dialog for an app-update download and reacts to the download
 * callbacks. The total size given to setFileSize becomes the progress bar maximum. Each
 * setCurrentSize moves the bar and posts a percentage text update through a Handler. On finish the
 * dialog is removed from its activity and the saved package is handed to the installer. On error a
 * toast is shown and the dialog is removed.
 */
package com.torbeno.android.hotshop.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.torbeno.android.hotshop.domain.vo.DownloadVO;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.garvetor.saleschampion.R;

import java.text.DecimalFormat;

public class DownloadDialog extends ProgressDialog implements IDownloadListener {

	private final Activity mActivity;
	private ProgressBar mProgressBar;
	private TextView mTextView;
	private final DownloadVO mDownloadVO;
	private final String mSavePath;

	private final int dialogID;

	private boolean isFinished = false;
	private boolean isError = false;

	private int mFileSize = 0;

	/**
	 * Bound to the thread that builds the dialog, so percentage text updates run there even when
	 * setCurrentSize is called from a download thread.
	 */
	private final Handler mHandler = new Handler();
	
	public DownloadDialog(Activity activity, DownloadVO downloadVO, String savePath, int dialogID) {
		super(activity, R.style.dialog_tip_style);
		mActivity = activity;
		mDownloadVO = downloadVO;
		mSavePath = savePath;
		this.dialogID = dialogID;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		initData();
	}

	private void initViews() {
		setContentView(R.layout.layout_dialog_download);
		mTextView = (TextView) findViewById(R.id.ichat_download_dialog_progress_tip);
		mProgressBar = (ProgressBar) findViewById(R.id.ichat_download_dialog_progress);
	}

	private void initData() {
		// 设置apk文件大小
		setFileSize(0);
		
		boolean isNeed = true;

		if (!isNeed) {
			dismiss();
			mActivity.removeDialog(dialogID);
		}
	}

	/**
	 * Touches are swallowed unless both isFinished and isError are set, so the dialog cannot be
	 * closed by touch while downloading.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return isFinished && isError ? super.onTouchEvent(event) : false;
	}

	/**
	 * Empty so the back key never dismisses the dialog.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void setFileSize(int fileSize) {
		mProgressBar.setMax(fileSize);
		mFileSize = fileSize;
	}

	@Override
	public void setCurrentSize(int size) {
		mProgressBar.setProgress(size);
		// For example 512 of 2048 bytes gives 0.25, which the percent pattern renders as 25%.
		final double per = (float) size / (float) mFileSize;
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				DecimalFormat df1 = new DecimalFormat("##.##%");
				String r = df1.format(per);
				mTextView.setText(mActivity.getString(R.string.downloaded_rate_tip, r));
			}
		});
	}

	@Override
	public void onFinish() {
		isFinished = true;
		// 清空进度和文件大小
		setFileSize(0);
		
		// The managed dialog is removed by its id before the installer starts.
		mActivity.removeDialog(dialogID);
		AustriaUtil.installApk(getContext(), mSavePath);
	}

	@Override
	public void onError() {
		isError = true;
		setFileSize(0);
		Toast.makeText(getContext(), getContext().getString(R.string.update_fail_tip), Toast.LENGTH_SHORT).show();
		mActivity.removeDialog(dialogID);
	}

	@Override
	public void onInstall() {
	}


}
