/*
 * Opens a share screen prefilled from intent extras, lets the user edit the message, and posts it
 * to Sina Weibo through ShareManager. initView reads the text, image path, image URL and
 * coordinates and puts the editable part of the text in the message field. It also shows a
 * countdown of characters left out of 100 and loads the image when a URL is given. onNavRight
 * rebuilds the full post from the edited message and the original text's tail, then closes the
 * screen.
 */
package com.torbeno.android.hotshop.ui.activity.main.product;

import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.commons.SizeCst;
import com.torbeno.android.hotshop.manager.ShareManager;
import com.torbeno.android.hotshop.ui.activity.BaseActivity;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

/**
 * Shares the edited message, followed by the link after the last space of the incoming "text",
 * to Sina Weibo.
 */
public class WeiboShareActivity extends BaseActivity implements BaseActivity.OnNavRightListener {

	private String text;
	private String imagePath;
	private String imageUrl;
	private String latitude;
	private String longitude;
	
	private EditText mShareMsg;
	private ImageView mShareImageIv;
	private TextView shareStringNumtv;
	
	@Override
	protected void initTop() {
		enableBack(true);
		enableNormalTitle(true, R.string.shop_product_publish_share_title);
		enableRightNav(true, R.string.shop_product_publish_share_share);
		setOnNavRightListener(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_weibo_share);
	}
	
	@Override
	protected void initView() {
		mShareMsg = (EditText) findViewById(R.id.weibo_share_content);
		mShareImageIv = (ImageView)findViewById(R.id.weibo_share_image);
		shareStringNumtv = (TextView)findViewById(R.id.weibo_share_content_num);
		// The counter is 100 minus the current length and is refreshed after every change. A
		// 30-character message shows 70, and a message over 100 characters shows a negative
		// number, because nothing here limits input.
		shareStringNumtv.setText(getString(R.string.common_share_string_num, 100-mShareMsg.getText().toString().length()));
		mShareMsg.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
					shareStringNumtv.setText(getString(R.string.common_share_string_num, 100-s.toString().length()));
			}
		});
		
		Intent intent = getIntent();
		if(intent != null) {
			text = intent.getStringExtra("text");
			imagePath = intent.getStringExtra("imagePath");
			imageUrl = intent.getStringExtra("imageUrl");
			latitude = intent.getStringExtra("latitude");
			longitude = intent.getStringExtra("longitude");
			// Only the part before the last space (the link) is editable. onNavRight appends the link.
			mShareMsg.setText(text.substring(0, text.lastIndexOf(" ")));
			CharSequence shareText = mShareMsg.getText();
			if (shareText instanceof Spannable) {
				Spannable spanText = (Spannable)shareText;
				// This puts the cursor at the end of the prefilled message so typing continues
				// after it.
				Selection.setSelection(spanText, shareText.length());
			}
			if(StringUtils.isNotBlank(imageUrl)) {
				// The image URL is rewritten for the SizeCst.IMAGE_WIDTH_DOUBLE_HALF width before
				// the inherited loader displays it with the inherited options.
				String url = AustriaUtil.replaceQiNiuUrl(imageUrl, SizeCst.IMAGE_WIDTH_DOUBLE_HALF, -1L);
				mImageLoader.displayImage(url, mShareImageIv, mOptions);
			}
		}
	}

	@Override
	public void onNavRight() {
		// The tail after the last space is taken from the original text, not the edited field. For
		// "abc def" edited to "xyz", the post is "xyz def" plus the fixed attribution suffix. The
		// screen finishes right after the share call, whatever its outcome.
		ShareManager.getInstance().sinaWeiboShare(this, mShareMsg.getText().toString() + " " + text.substring(text.lastIndexOf(" ") + 1) + "（分享自 @示例账号 http://www.shop.example/app/）", imagePath, imageUrl, latitude, longitude);
		finish();
	}

}
