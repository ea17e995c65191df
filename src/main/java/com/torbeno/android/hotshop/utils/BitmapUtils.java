/*
 * Static bitmap helpers for reading image size and EXIF rotation, rotating, rounding corners and
 * compressing. getBitmapDegree and rotateBitmapByDegree together turn a photo upright.
 * rotateBitmapByDegree, and bmpToByteArray when needRecycle is true, recycle their input, so
 * callers must not use that bitmap afterwards.
 */
package com.torbeno.android.hotshop.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;

public class BitmapUtils {

	/**
	 * 图片信息：{宽, 高, 文件字节数}，不解码像素
	 */
	public static int[] getImageInfo(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels, and leaves
		// them at -1 when the file cannot be decoded.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		// The byte count is the length of the file on disk, not the size of the decoded image.
		return new int[] { opts.outWidth, opts.outHeight, (int) new File(path).length() };
	}

	/**
	 * 照片EXIF记录的旋转角度：0、90、180或270
	 */
	public static int getBitmapDegree(String path) {
		try {
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			// Unreadable files or EXIF errors count as no rotation.
			return 0;
		}
	}

	/**
	 * 顺时针旋转，返回新图并回收原图
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		// createBitmap can return the same object when nothing changes, e.g. degree 0, so the
		// source is recycled only when a new bitmap was made.
		Bitmap result = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		if (result != bm) {
			bm.recycle();
		}
		return result;
	}

	/**
	 * 圆角图片
	 */
	public static Bitmap toRoundCorner(Bitmap bitmap, float pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		paint.setAntiAlias(true);
		canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
		// SRC_IN keeps source pixels only where the rounded rectangle was drawn, which cuts off
		// the corners; the input bitmap is left as it was.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;
	}

	/**
	 * 逐步降低质量压缩，直到不超过maxBytes字节（质量最低10）
	 */
	public static Bitmap compressImage(Bitmap bitmap, Bitmap.CompressFormat format, int maxBytes) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(format, quality, baos);
		// Quality drops by 10 from 100 to at least 10, so at most nine more passes; if even
		// quality 10 is too large, that result is still returned.
		while (baos.size() > maxBytes && quality > 10) {
			quality -= 10;
			baos.reset();
			bitmap.compress(format, quality, baos);
		}
		byte[] data = baos.toByteArray();
		// The returned bitmap is decoded from the compressed bytes, so it carries the quality
		// loss, while the input bitmap is unchanged.
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}

	public static byte[] bmpToByteArray(Bitmap bmp, Bitmap.CompressFormat format, boolean needRecycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(format, 100, baos);
		if (needRecycle) {
			bmp.recycle();
		}
		return baos.toByteArray();
	}
}
