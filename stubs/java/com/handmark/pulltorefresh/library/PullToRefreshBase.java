// Stand-in for the handmark pull-to-refresh library's PullToRefreshBase: a vertical layout of a
// header and the refreshable view. Pulling down while the view is at its top opens the header; let go
// past its full height, it refreshes (OnRefreshListener) until onRefreshComplete. Each state change
// is reported to the OnPullEventListener.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Fewer states and modes than the handmark library, which also has MANUAL_REFRESHING and
	 * OVERSCROLLING, and modes such as PULL_FROM_END and BOTH.
	 */
	public enum State {
		RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
	}

	public enum Mode {
		PULL_FROM_START
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnPullEventListener<V extends View> {
		void onPullEvent(PullToRefreshBase<V> refreshView, State state, Mode direction);
	}

	public interface OnLastItemVisibleListener {
		void onLastItemVisible();
	}

	private static final String[] STATE_TEXTS = { "", "下拉刷新", "松开刷新", "正在加载..." };

	private final TextView header;
	private final T refreshableView;
	private final int refreshHeight;
	private State state = State.RESET;
	private float downY;
	private OnRefreshListener<T> onRefreshListener;
	private OnPullEventListener<T> onPullEventListener;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		refreshHeight = (int) (50 * getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		refreshableView = createRefreshableView(context);
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context);

	/** Whether the view shows its top, so a pull down opens the header. */
	protected abstract boolean isReadyForPull();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public void setOnPullEventListener(OnPullEventListener<T> listener) {
		onPullEventListener = listener;
	}

	/** Shows the refreshing state, without asking the listener to refresh. */
	public void setRefreshing() {
		if (state != State.REFRESHING) {
			setHeaderHeight(refreshHeight);
			setState(State.REFRESHING);
		}
	}

	public void onRefreshComplete() {
		if (state != State.RESET) {
			// The header snaps shut here; the handmark library scrolls it back with an animation.
			setHeaderHeight(0);
			setState(State.RESET);
		}
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = height;
		header.requestLayout();
	}

	private void setState(State newState) {
		if (state == newState) {
			return;
		}
		state = newState;
		header.setText(STATE_TEXTS[newState.ordinal()]);
		if (onPullEventListener != null) {
			onPullEventListener.onPullEvent(this, newState, Mode.PULL_FROM_START);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			return false;
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && state != State.REFRESHING
				&& ev.getY() - downY > ViewConfiguration.get(getContext()).getScaledTouchSlop() && isReadyForPull();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return isReadyForPull();
		case MotionEvent.ACTION_MOVE:
			if (state != State.REFRESHING) {
				int pulled = Math.max(0, (int) (ev.getY() - downY) / 2);
				setHeaderHeight(Math.min(pulled, 2 * refreshHeight));
				setState(pulled >= refreshHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (state == State.RELEASE_TO_REFRESH) {
				setRefreshing();
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(this);
				}
			} else if (state != State.REFRESHING) {
				onRefreshComplete();
			}
			return true;
		default:
			return false;
		}
	}
}
