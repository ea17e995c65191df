// Stand-in for the zxing Android app's CaptureActivity: a camera stand-in. The picture comes from
// Android's camera app (or as an image Uri in the starting intent's data), zxing core reads the code in
// it, and the code is returned as RESULT_OK with the extra "imei". "手动输入" returns result 1000.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileNotFoundException;

public class CaptureActivity extends Activity {

	private static final int REQUEST_PICTURE = 1;
	private static final int RESULT_MANUAL = 1000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		Button scan = new Button(this);
		scan.setText("扫描");
		scan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				takePicture();
			}
		});
		root.addView(scan);
		Button manual = new Button(this);
		manual.setText("手动输入");
		manual.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_MANUAL);
				finish();
			}
		});
		root.addView(manual);
		setContentView(root);
		if (savedInstanceState != null) {
			return;
		}
		if (getIntent().getData() != null) {
			try {
				decode(BitmapFactory.decodeStream(getContentResolver().openInputStream(getIntent().getData())));
			} catch (FileNotFoundException e) {
				Toast.makeText(this, "图片无法打开", Toast.LENGTH_SHORT).show();
			}
		} else {
			takePicture();
		}
	}

	private void takePicture() {
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
			// Without EXTRA_OUTPUT the camera app hands back only a small thumbnail under "data",
			// so the code is read from a low-resolution still, unlike zxing's scanner, which
			// decodes live camera preview frames.
			decode((Bitmap) data.getExtras().get("data"));
		}
	}

	private void decode(Bitmap bitmap) {
		if (bitmap != null) {
			int w = bitmap.getWidth(), h = bitmap.getHeight();
			int[] pixels = new int[w * h];
			bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
			try {
				String code = new MultiFormatReader().decode(
						new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
				setResult(RESULT_OK, new Intent().putExtra("imei", code));
				finish();
				return;
			} catch (ReaderException e) {
				// no code in the picture
			}
		}
		Toast.makeText(this, "未识别到条码", Toast.LENGTH_SHORT).show();
	}
}
