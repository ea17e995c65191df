/*
 * A vertical picker that draws text rows around a centre line, holding the current index in
 * currentItem and taking item texts from a WheelAdapter. Vertical drags add to scrollingOffset,
 * and each whole row height dragged steps currentItem through move. move clamps or wraps the
 * target and calls setCurrentItem, the only place that notifies listeners. On release, a leftover
 * offset of more than half a row becomes one more step, and the offset is reset so rows settle on
 * the grid.
 */
package com.torbeno.android.hotshop.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.torbeno.android.hotshop.ui.components.datetime.adapter.WheelAdapter;
import com.torbeno.android.hotshop.ui.components.datetime.listener.OnWheelChangedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: 上下拖动逐项滚过adapter的各项, 中间一行为当前项, 当前项变化时通知监听器
 */
public class WheelView extends View {

	/**
	 * The number of rows in the measured height; onDraw also draws one extra row above and below
	 * so rows that are partly scrolled stay visible.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private boolean isCyclic = false;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int itemHeight;
	private float scrollingOffset;
	private float lastY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		textPaint.setTextAlign(Paint.Align.CENTER);
		setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
	}

	public void setTextSize(float px) {
		textPaint.setTextSize(px);
		// Row height is twice the text size, e.g. 36 px text gives 72 px rows; text size and row
		// height change together here.
		itemHeight = (int) (px * 2);
		requestLayout();
		invalidate();
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * 超出范围时: 循环滚轮取模, 否则忽略
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Negative indexes wrap too, e.g. -1 with 12 items becomes 11 and 13 becomes 1.
			index = (index % count + count) % count;
		}
		// Listeners fire only on a real change, receiving the old and new index.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			invalidate();
		}
	}

	private void move(int steps) {
		int target = currentItem + steps;
		if (!isCyclic && adapter != null) {
			// Non-cyclic moves are clamped to the ends rather than dropped, e.g. item 10 of 12
			// moved by 5 lands on 11.
			target = Math.max(0, Math.min(adapter.getItemsCount() - 1, target));
		}
		setCurrentItem(target);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height asks for five rows, e.g. 360 px with 72 px rows, as far as the parent's spec
		// allows.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		float centerY = getHeight() / 2f;
		// With five visible items i runs from -3 to 3, and i 0 is the current item.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			textPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Subtracting half of ascent plus descent centres the text on its row line, and
			// scrollingOffset shifts every row with the finger.
			float y = centerY + i * itemHeight + scrollingOffset - (textPaint.ascent() + textPaint.descent()) / 2;
			canvas.drawText(text, getWidth() / 2f, y, textPaint);
		}
		textPaint.setColor(Color.LTGRAY);
		// Two lines mark the current item's row, half a row above and below the centre.
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, textPaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, textPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				// Stops parent views from taking the vertical drag as their own scroll.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			scrollingOffset += event.getY() - lastY;
			lastY = event.getY();
			// 手指下移显示前面的项
			int steps = (int) (scrollingOffset / itemHeight);
			if (steps != 0) {
				move(-steps);
				scrollingOffset -= steps * itemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A leftover offset of more than half a row counts as one more step, e.g. -40 of 72
			// moves forward by one item.
			if (Math.abs(scrollingOffset) > itemHeight / 2f) {
				move(scrollingOffset > 0 ? -1 : 1);
			}
			scrollingOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
