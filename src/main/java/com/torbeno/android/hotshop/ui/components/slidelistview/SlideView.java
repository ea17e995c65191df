/*
 * A horizontal row that holds a content frame and, to its right, a fixed red delete area; sliding
 * scrolls the whole row left so the delete area comes into view. The row does not take touches
 * itself: the owning list feeds events to onRequireTouchEvent. That method tracks the finger,
 * clamps the scroll between 0 and the delete area's width and, on release, snaps open or closed
 * through the Scroller. computeScroll advances that Scroller on every frame.
 */
package com.torbeno.android.hotshop.ui.components.slidelistview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.garvetor.saleschampion.R;

/**
 * 可左滑的行: 内容右侧藏着删除区(R.id.right_holder), 由列表转来的触摸事件驱动滑开或收起
 */
public class SlideView extends LinearLayout {

	public interface OnSlideListener {
		public static final int SLIDE_STATUS_OFF = 0;
		public static final int SLIDE_STATUS_START_SCROLL = 1;
		public static final int SLIDE_STATUS_ON = 2;

		public void onSlide(View view, int status);
	}

	private final FrameLayout mViewContent;
	private final int mHolderWidth;
	private final Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	private float mLastX, mLastY;
	private boolean mSliding;

	public SlideView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		mScroller = new Scroller(context);
		// The delete area is 80dp converted to pixels, e.g. 240 px at density 3, and the same
		// value is the scroll limit.
		mHolderWidth = (int) (80 * getResources().getDisplayMetrics().density);
		mViewContent = new FrameLayout(context);
		// The content fills the row's width, so the delete area sits past the right edge until the
		// row is scrolled.
		addView(mViewContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		RelativeLayout holder = new RelativeLayout(context);
		holder.setId(R.id.right_holder);
		holder.setBackgroundColor(Color.RED);
		TextView delete = new TextView(context);
		delete.setText("删除");
		delete.setTextColor(Color.WHITE);
		delete.setGravity(Gravity.CENTER);
		holder.addView(delete, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(holder, new LayoutParams(mHolderWidth, LayoutParams.MATCH_PARENT));
	}

	public void setContentView(View view) {
		mViewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/** 平滑收起 */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	/** 立即复位, 复用的行用 */
	public void reset() {
		// forceFinished stops any running snap, so computeScroll cannot scroll a reused row back
		// open after this reset.
		mScroller.forceFinished(true);
		scrollTo(0, 0);
	}

	/**
	 * 处理列表转来的触摸事件
	 * @return 正在横向滑动时为true
	 */
	public boolean onRequireTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Each new gesture starts as not sliding, and a running snap is aborted so the finger
			// takes over from the current position.
			mSliding = false;
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			mLastX = x;
			mLastY = y;
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x - mLastX, dy = y - mLastY;
			// A slide needs more than 10 px of travel and more than twice the vertical travel,
			// e.g. dx -15 with dy 5 starts sliding but dx -15 with dy 10 does not.
			if (!mSliding && Math.abs(dx) > 2 * Math.abs(dy) && Math.abs(dx) > 10) {
				mSliding = true;
			}
			if (mSliding) {
				// Moving left (negative dx) raises scrollX, clamped to [0, mHolderWidth], e.g.
				// scrollX 200 and dx -60 with a width of 240 gives 240.
				int newScrollX = (int) Math.max(0, Math.min(mHolderWidth, getScrollX() - dx));
				scrollTo(newScrollX, 0);
				// The last point is updated only while sliding, so before the threshold dx and dy
				// are measured from the down point.
				mLastX = x;
				mLastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The row snaps open when more than half the delete area shows, e.g. scrollX 130 of
			// 240 opens and 100 closes.
			int status = getScrollX() > mHolderWidth * 0.5 ? OnSlideListener.SLIDE_STATUS_ON : OnSlideListener.SLIDE_STATUS_OFF;
			smoothScrollTo(status == OnSlideListener.SLIDE_STATUS_ON ? mHolderWidth : 0);
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, status);
			}
			boolean wasSliding = mSliding;
			mSliding = false;
			// Reports whether this gesture slid, so the list can cancel its own handling of the
			// release, and clears the flag for the next gesture.
			return wasSliding;
		}
		return mSliding;
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		// The duration is 3 ms per pixel, e.g. a 240 px snap takes 720 ms; invalidate brings on
		// the first computeScroll.
		mScroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame applies the Scroller's current position and posts another redraw until the
		// animation ends.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}
}
