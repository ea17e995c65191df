/*
 * Shows a preview of a local image whose path arrives in the "IMAGE_PRE_PATH" intent extra,
 * loading it through the inherited mImageLoader as a file URI. initData relies on mImagePath
 * having been read in initPreData; a blank or missing path shows a toast and closes the screen
 * instead.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.os.Bundle;
import android.widget.ImageView;

import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

public class ProductPhotoActivity extends BaseActivity {
	/** 当前图片地址 */
	private String mImagePath = null;
	
	private ImageView mImagePre;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 预加载数据
	 */
	@Override
	protected void initPreData() {
		// A missing intent or missing extras leaves mImagePath null, which initData treats as
		// having no image.
		if(getIntent() != null && getIntent().getExtras() != null){
			Bundle extras = getIntent().getExtras();
			mImagePath = extras.getString("IMAGE_PRE_PATH");
		}
	}

	/**
	 * 初始化顶部导航栏
	 */
	@Override
	protected void initTop() {
		enableTop(true);
		enableBack(true);
		enableLeftNav(true, R.drawable.ic_bar_photo);
		enableNormalTitle(true, getString(R.string.common_image_pre));
	}

	/**
	 * 初始化布局
	 */
	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_photo);
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initView() {
		mImagePre = (ImageView) findViewById(R.id.image_pre);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		if (!StringUtils.isBlank(mImagePath)) {
			String tempPath = "file://" + mImagePath;
			mImageLoader.displayImage(tempPath, mImagePre);
		}else {
			exit();
		}
	}

	/**
	 * 退出
	 */
	private void exit() {
		AustriaUtil.toast(this, "没有可预览的图片");
		finish();
	}
}
