/*
 * A ListView that reorders rows by dragging a snapshot of a row. onMove, called from outside with
 * a row view, captures that row into a translucent bitmap. While the bitmap exists, the list
 * intercepts all touches, draws the bitmap at the finger's y in dispatchDraw and scrolls near its
 * edges. On release it finds the row under the finger and gives the start and end positions to the
 * DropListener, which is left to reorder the data.
 */
package com.torbeno.android.hotshop.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.torbeno.android.hotshop.ui.views.listener.OnMoveListener;

/**
 * 可拖动排序的列表: onMove(行)开始拖动, 该行的影像跟着手指走, 松手时把起止位置交给DropListener
 */
public class DragAndDropListView extends ListView implements OnMoveListener {

	public interface DropListener {
		public void drop(int from, int to);
	}

	private DropListener mDropListener;
	private Bitmap mDragBitmap;
	private final Paint mDragPaint = new Paint();
	private int mDragPos = INVALID_POSITION;
	private int mDragOffset;
	/**
	 * Latest touch y in list coordinates, set on every intercepted and handled event; onMove
	 * relies on it to know where the finger grips the row.
	 */
	private int mLastY;

	public DragAndDropListView(Context context) {
		super(context);
	}

	public DragAndDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DragAndDropListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDropListener(DropListener dropListener) {
		mDropListener = dropListener;
	}

	protected boolean isDragging() {
		return mDragBitmap != null;
	}

	@Override
	public void onMove(View itemView) {
		int pos = getPositionForView(itemView);
		if (pos == INVALID_POSITION) {
			return;
		}
		mDragPos = pos;
		// The offset keeps the grip point under the finger, e.g. a touch at y 530 on a row whose
		// top is 500 draws the bitmap 30 px above the finger.
		mDragOffset = mLastY - itemView.getTop();
		mDragBitmap = Bitmap.createBitmap(itemView.getWidth(), itemView.getHeight(), Bitmap.Config.ARGB_8888);
		itemView.draw(new Canvas(mDragBitmap));
		// Alpha 160 of 255 makes the dragged image see-through.
		mDragPaint.setAlpha(160);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		mLastY = (int) ev.getY();
		// Returning true while dragging sends the rest of the gesture to onTouchEvent instead of
		// to the child rows.
		return isDragging() || super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isDragging()) {
			return super.onTouchEvent(ev);
		}
		mLastY = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// 拖到上下边缘时滚动列表
			int edge = getHeight() / 6;
			if (mLastY < edge) {
				smoothScrollBy(-20, 0);
			} else if (mLastY > getHeight() - edge) {
				smoothScrollBy(20, 0);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int to = pointToPosition(getWidth() / 2, mLastY);
			if (to == INVALID_POSITION) {
				// A release outside any row picks the first visible position when above the list
				// or its first child, and the last visible position otherwise.
				to = mLastY < 0 || (getChildCount() > 0 && mLastY < getChildAt(0).getTop()) ? getFirstVisiblePosition() : getLastVisiblePosition();
			}
			int from = mDragPos;
			mDragBitmap = null;
			mDragPos = INVALID_POSITION;
			invalidate();
			// Drag state is cleared for both up and cancel, but only up reports a drop.
			if (ev.getAction() == MotionEvent.ACTION_UP && mDropListener != null && to != INVALID_POSITION) {
				mDropListener.drop(from, to);
			}
			break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, 0, mLastY - mDragOffset, mDragPaint);
		}
	}
}
