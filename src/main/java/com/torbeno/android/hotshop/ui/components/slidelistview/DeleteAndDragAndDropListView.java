/*
 * Extends the drag-and-drop list so that rows built as SlideView can be swiped left. Touches go
 * through the row under the finger before the list sees them. On ACTION_DOWN the row is remembered
 * in mFocusedItemView, and every later event of the gesture is offered to it in row coordinates.
 * Once the row reports a horizontal slide, the list receives a cancel and the event is consumed.
 * Swiping is skipped while a drag is running or after disableLeftScool.
 */
package com.torbeno.android.hotshop.ui.components.slidelistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torbeno.android.hotshop.ui.views.DragAndDropListView;

/**
 * 可拖动排序, 并且(开启左滑时)行可左滑出删除区的列表. 行须为SlideView
 */
public class DeleteAndDragAndDropListView extends DragAndDropListView {

	private boolean mLeftScroll = true;
	private SlideView mFocusedItemView;

	public DeleteAndDragAndDropListView(Context context) {
		super(context);
	}

	public DeleteAndDragAndDropListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DeleteAndDragAndDropListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void enableLeftScool() {
		mLeftScroll = true;
	}

	public void disableLeftScool() {
		mLeftScroll = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mLeftScroll && !isDragging()) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				int pos = pointToPosition((int) ev.getX(), (int) ev.getY());
				// pointToPosition returns an adapter position, so the first visible position is
				// subtracted to get the child index; rows that are not SlideView leave the focus
				// empty.
				View child = pos == INVALID_POSITION ? null : getChildAt(pos - getFirstVisiblePosition());
				mFocusedItemView = child instanceof SlideView ? (SlideView) child : null;
			}
			if (mFocusedItemView != null) {
				MotionEvent rowEvent = MotionEvent.obtain(ev);
				// The row expects coordinates relative to its own top, so the copy is shifted up
				// by the row's offset within the list.
				rowEvent.offsetLocation(0, -mFocusedItemView.getTop());
				boolean sliding = mFocusedItemView.onRequireTouchEvent(rowEvent);
				rowEvent.recycle();
				if (sliding) {
					// 横向滑动时列表本身不滚动, 也不算点击
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
