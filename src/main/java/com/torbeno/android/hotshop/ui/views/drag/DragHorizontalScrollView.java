/*
 * A horizontal strip of item views, one per DragObject, held in the scroll view's single
 * LinearLayout child, that users reorder by long-press and drag. A long-press on a draggable item
 * starts a platform drag, hides the original and, if enabled, sets the other items shaking. Each
 * time the drag enters another item, the dragged view is moved to that item's index, so the child
 * order becomes the new data order that getPostOperateDatas reads back. Near either edge,
 * checkMove starts a stepwise scroll on a 150 ms handler loop. initDatas must run after the child
 * layout exists and before updateDatas or appendDatas.
 */
package com.torbeno.android.hotshop.ui.views.drag;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.garvetor.saleschampion.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 横向拖拽滑动View
 */
public class DragHorizontalScrollView extends HorizontalScrollView {

	/** 默认子View宽度 */
	private static final int DEFAULT_WIDTH = 60;

	/** 默认子View高度 */
	private static final int DEFAULT_HEIGHT = 60;

	/** 动画时长 */
	private static final int ANIMATION_DURATION = 80;
	
	/** 动画旋转角度 */
	private static final float DEGREE_0 = 1.8f;
	/**
	 * shakeAnimation uses these five angles in turn, chosen by a counter modulo 5, so neighbouring
	 * items start with different swings.
	 */
	private static final float DEGREE_1 = -2f;
	private static final float DEGREE_2 = 2f;
	private static final float DEGREE_3 = -1.5f;
	private static final float DEGREE_4 = 1.5f;

	
	/**
	 * refreshViews invokes this for every inflated item without a null check, so it must be set
	 * through initDatas before loading data.
	 */
	private OnViewInitListener onViewInitListener;  //在该控件里初始化view时触发的回调监听

	private int layoutId;  			//layout的id
	private int itemWidth;         //每个视图的宽度
	private int itemHeight;		  //每个视图的高度
	/**
	 * Edge-scroll stride in pixels. It is reset to itemWidth/10 and grows by 2 before each step,
	 * so itemWidth 60 gives steps of 8, 10, 12 and so on.
	 */
	private int moveWidth;		  //滑动的单位距离
	private Context context; 	  //上下文
	/**
	 * The order of this container's children is the data order after reordering.
	 */
	private LinearLayout linearlayout; //存放子视图对象的容器
	private LayoutInflater layoutInflater; //布局初始化对象
	private boolean isInit; //标识是否已初始化过
	private boolean supportAnimition;  //是否支持动画效果
	private OnScrollListener mOnScrollListener; //滚动监听器
	/**
	 * Set on long-press and shared by every item's drag listener, because each item receives its
	 * own copy of each drag event.
	 */
	private View mDrapView; 	   //被拖拽的view
	/**
	 * Only ever incremented, so mCount % 5 cycles through the angles across all shaken views.
	 */
	private int mCount = 0;        //动画计数，动画播放时需要
	/**
	 * Every item gets ACTION_DRAG_STARTED and ACTION_DRAG_ENDED; this flag makes those blocks run
	 * once per drag and keeps the shake and scroll loops alive.
	 */
	private boolean isDraging = false; //标识是否拖拽中
	Handler handler = new Handler();
	/**
	 * Extra margin beyond half an item that counts as the edge zone; itemWidth 60 gives 40.
	 */
	private int scrollWidget; //scrollView中检测滚动的边界宽度
	private boolean isLeftScroll;  //最近一次滚动是否为向左滚动
	/**
	 * Blocks a second scroll step while one is pending; the delayed runnable clears it.
	 */
	boolean isScrooling = false;  //是否正在滑动
	/**
	 * Set by checkMove when the drag point is in an edge zone; the scroll loop stops at its next
	 * tick once this is false.
	 */
	private boolean canSustainedScrool; //是否持续滚动
	
	
	public DragHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public DragHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs){
		this.context=context;
		if(attrs!=null){
			// Attribute indices 0, 1 and 2 are item width, item height and the animation flag;
			// dimensions come back in pixels and are truncated to int.
			TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.horizontalView);
			itemWidth=(int)typedArray.getDimension(0, DEFAULT_WIDTH);
			itemHeight=(int)typedArray.getDimension(1, DEFAULT_HEIGHT);
			supportAnimition=typedArray.getBoolean(2, false);
			typedArray.recycle();
		}else{
			// Without attributes, the defaults are used as raw pixels and animation stays off.
			itemWidth=DEFAULT_WIDTH;
			itemHeight=DEFAULT_HEIGHT;
		}
		// Integer arithmetic, for example 60 * 2 = 120, then 120 / 3 = 40.
		scrollWidget = itemWidth * 2/3;// scrollWidget边界宽度为itemWidth的2/3。
	}

	/**
	 * 初始化数据
	 * 
	 * @param layoutId
	 *            子视图布局ID
	 * @param onImageInitListener
	 *            子视图数据初始化回调对象
	 */
	public void initDatas(int layoutId,
			OnViewInitListener onImageInitListener) {
		this.layoutId = layoutId;
		onViewInitListener = onImageInitListener;
		context = getContext();
		layoutInflater = LayoutInflater.from(context);
		isInit = true; //标识已初始过
		// Requires the first child to be a LinearLayout; any other type makes this cast throw.
		linearlayout = (LinearLayout) getChildAt(0);
		resetMoveWidth();
	}
	
	/**
	 * 设置滚动监听器
	 * @param listener 滚动监听器
	 */
	public void setOnScrollListener(OnScrollListener listener){
		mOnScrollListener=listener;
	}

	/**
	 * 刷新数据，页面已经存在时
	 * 
	 * @param datas
	 *            数据对象List
	 */
	public void updateDatas(List<DragObject> datas) {
		refreshViews(datas, false);
	}

	/**
	 * 追加数据
	 * 
	 * @param datas
	 *            数据对象List
	 */
	public void appendDatas(List<DragObject> datas) {
		refreshViews(datas, true);
	}

	/**
	 * 从当前数据列表中删除View和对应的数据
	 * 
	 * @param view
	 */
	public void removeViewAndData(View view) {
		// Because data is read back from child tags, the removed view's object also drops out of
		// getPostOperateDatas.
		linearlayout.removeView(view);
	}

	/**
	 * 获取拖拽后的数据对象
	 * 
	 * @return dragObjects
	 */
	public List<DragObject> getPostOperateDatas() {
		// Rebuilds the list from each child's tag, so it reflects the current on-screen order
		// after drags and removals.
		List<DragObject> list = new ArrayList<DragObject>();
		int count = linearlayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View v = linearlayout.getChildAt(i);
			DragObject dObj = (DragObject) v.getTag();
			list.add(dObj);
		}
		return list;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if(mOnScrollListener!=null){
			mOnScrollListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	/**
	 * 重设滑动单位距离
	 */
	private void resetMoveWidth() {
		moveWidth = itemWidth / 10;
	}

	/**
	 * 刷新数据到view中
	 * 
	 * @param datas
	 *            数据列表
	 * @param isAppend
	 *            是否是追加数据
	 */
	private void refreshViews(List<DragObject> datas, boolean isAppend) {
		// updateDatas and appendDatas throw until initDatas has been called.
		if (!isInit) {
			throw new RuntimeException("please pre invoke init().");
		}
		if (!isAppend) {
			linearlayout.removeAllViews();
		}

		View rootView = null;
		DragObject obj = null;

		for (int i = 0; i < datas.size(); i++) {
			obj = datas.get(i);
			// With no parent passed, the item layout's root layout_ attributes are ignored and
			// addView supplies default layout params.
			rootView = layoutInflater.inflate(layoutId, null);
			// The tag links the view to its data; the drag listeners and getPostOperateDatas read
			// it back.
			rootView.setTag(obj);
			linearlayout.addView(rootView);
			onViewInitListener.onViewInit(rootView, obj);
			// Items added below API 11 get no long-press or drag handling.
			if (isSystemSupport()) {
				bindDrapListener(rootView);
			}
		}
	}

	/**
	 * 绑定拖拽事件监听器
	 * 
	 * @param v
	 */
	@SuppressLint("NewApi")
	private void bindDrapListener(final View v) {
		// Records the pressed view as the shared drag source, then returns true to consume the
		// long-press.
		v.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				boolean flag = false;
				if (isSystemSupport()) {
					mDrapView = v;
					checkAndStartDrag();
					flag = true;
				}
				return flag;
			}
		});

		// Items whose DragObject disallows dragging return false, so they receive no further
		// events from that drag and never act as reorder targets.
		v.setOnDragListener(new View.OnDragListener() {
			@Override
			public boolean onDrag(View v, DragEvent event) {
				boolean flag = false;
				DragObject dObj = (DragObject) v.getTag();
				if (dObj.isCanDrag()) {
					flag = true;
					switch (event.getAction()) {
					case DragEvent.ACTION_DRAG_STARTED:
						if (!isDraging) {
							// The edge check runs once at drag start, before the source is hidden.
							checkMove(event); //判断是否要滑动
							//开始拖拽时，触发所有视图的抖动以及被拖拽View消失
							isDraging = true;
							int j = linearlayout.getChildCount();
							for (int i = 0; i < j; i++) {
								View childView = linearlayout.getChildAt(i);
								if (childView != mDrapView) {
									// 使非拖拽View执行抖动动画
									if (supportAnimition) {
										shakeAnimation(childView);
									}
								}
							}
							// Only the drag shadow stays visible while the original keeps its
							// place in the row.
							mDrapView.setVisibility(INVISIBLE);
						}
						break;
					case DragEvent.ACTION_DRAG_ENTERED: // 拖拽进入时.
						checkMove(event);
						// The index is found before removal. Dragging B onto D in [A,B,C,D] gives
						// [A,C,D,B], after D; dragging C onto A gives [C,A,B,D], before A.
						int i, j;
						j = linearlayout.getChildCount();
						for (i = 0; i < j; i++) {
							View view = linearlayout.getChildAt(i);
							if (view == v) {
								// 调整位置:先将拖拽View移除,然后再添加到进入view的位置
								linearlayout.removeView(mDrapView);
								linearlayout.addView(mDrapView, i);
								break;
							}
						}
						break;
					case DragEvent.ACTION_DRAG_ENDED:
						// Clearing the flag also ends the shake loops after their current swing
						// and stops the scroll loop.
						if (isDraging) {
							isDraging = false;
							// 拖拽完毕时设置View变成VISIBLE,延迟了50ms避免其他View动画没有结束时拖拽View同时闪动
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									mDrapView.setVisibility(VISIBLE);
								}
							}, 50);
						}
						break;
					}
				}
				return flag;
			}
		});

	}

	/**
	 * 检查后并开始拖拽
	 */
	@SuppressLint("NewApi")
	private void checkAndStartDrag() {
		DragObject dObj = (DragObject) mDrapView.getTag();
		// A long-press on a locked item starts nothing, although the long-click still reports
		// itself as handled.
		if (dObj.isCanDrag()) {
			ClipData data = ClipData.newPlainText("", ""); // 无用
			MyDragShadowBuilder shadowBuilder = new MyDragShadowBuilder(
					mDrapView);
			mDrapView.startDrag(data, // 数据
					shadowBuilder, // 拖动阴影
					mDrapView, // 拖拽期间的本地数据对象
					0 // 0:无效果;View.DRAG_FLAG_OPAQUE 不透明
					);
		}
	}

	/**
	 * 当前系统是否支持拖拽操作
	 * 
	 * @return
	 */
	private boolean isSystemSupport() {
		// The View drag-and-drop API exists only from Honeycomb (API 11) on.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	/**
	 * 执行摇动动画
	 * 
	 * @param v
	 */
	private void shakeAnimation(final View v) {
		// For example, a counter value of 7 gives c = 2 and a swing between 2 and -2 degrees.
		int c = mCount++ % 5;
		float rotate;
		if (c == 0) {
			rotate = DEGREE_0;
		} else if (c == 1) {
			rotate = DEGREE_1;
		} else if (c == 2) {
			rotate = DEGREE_2;
		} else if (c == 3) {
			rotate = DEGREE_3;
		} else {
			rotate = DEGREE_4;
		}
		// The pivot is the centre of the configured item size, not of the view's measured size.
		final RotateAnimation mra = new RotateAnimation(rotate, -rotate, itemWidth / 2, itemHeight / 2); // 设置方向
		final RotateAnimation mrb = new RotateAnimation(-rotate, rotate, itemWidth / 2, itemHeight / 2); // 设置方向
		mra.setDuration(ANIMATION_DURATION);// 时间
		mrb.setDuration(ANIMATION_DURATION);// 时间
		// Each animation starts the other when it ends during a drag, giving a continuous rock of
		// 80 ms per swing.
		mra.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isDraging) { // 拖拽中则交替播放另一方向的动画
					mra.reset();
					v.startAnimation(mrb);
				}
			}
		});
		mrb.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (isDraging) {
					mrb.reset();
					v.startAnimation(mra);
				}
			}
		});
		v.startAnimation(mra);
	}

	@SuppressLint("NewApi")
	private class MyDragShadowBuilder extends DragShadowBuilder {
		/**
		 * Kept weakly, so the builder does not keep the view alive.
		 */
		private final WeakReference<View> mView;

		public MyDragShadowBuilder(View view) {
			super(view);
			mView = new WeakReference<View>(view);
		}

		@Override
		public void onDrawShadow(Canvas canvas) {
			// Scales drawing by the same 10% used for the shadow size below.
			canvas.scale(1.1f, 1.1f);
			super.onDrawShadow(canvas);
		}

		@Override
		public void onProvideShadowMetrics(Point shadowSize,
				Point shadowTouchPoint) {
			final View view = mView.get();
			if (view != null) {
				// A 60x60 view gives a 66x66 shadow touched at 33,33, centred under the finger; if
				// the view is gone, the metrics are left unset.
				shadowSize.set((int) (view.getWidth() * 1.1f),
						(int) (view.getHeight() * 1.1f));
				shadowTouchPoint.set(shadowSize.x / 2, shadowSize.y / 2);
			}
		}
	}

	/**
	 * 获取滑动view的右x坐标
	 * 
	 * @return X的坐标
	 */
	private float getScrollRightX() {
		// The right edge of the visible window, in content coordinates.
		return getScrollX() + getWidth();
	}

	/**
	 * 向左滑动
	 */
	private void moveLeft() {
		System.out.println("------------开始左滑lastLeftX:" + getScrollX() + "   lastRightX:"
				+ getScrollRightX());
		// Stops at the left end, or while a step is already pending.
		if (getScrollX() <= 0 || isScrooling) { // 最左边被打回
			System.out.println("------------被打回  isScrooling=" + isScrooling
					+ " getScrollX()=" + getScrollX() + " getScrollX()+width="
					+ (getScrollX() + getWidth()));
			return;
		}
		
		// The stride grows with each step, so sustained edge scrolling speeds up until checkMove
		// resets it.
		moveWidth = moveWidth + 2;  //慢慢滑的
		isLeftScroll = true;
		isScrooling = true;
		scrollBy(-moveWidth, 0);

		// After 150 ms the step unlocks and repeats while the drag is still in an edge zone.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				
				isScrooling = false;
				//仍在拖拽且需要持续滚动时，继续左移。
				if (isDraging && canSustainedScrool) {
					System.out.println("------------持续向左");
						moveLeft();
				} 
			}
		}, 150);

	}

	/**
	 * 向右滑动
	 */
	private void moveRight() {
		System.out.println("------------开始右滑lastLeftX:" + getScrollX() + "   lastRightX:"
				+ getScrollRightX());
		// Stops once the visible right edge reaches the content width, or while a step is pending.
		if (getScrollRightX() >= linearlayout.getWidth() || isScrooling) { // 最右边被打回
			System.out.println("------------被打回  isScrooling=" + isScrooling
					+ " getScrollX()=" + getScrollX() + " getScrollX()+width="
					+ (getScrollX() + getWidth()));
			return;
		}

		moveWidth = moveWidth + 2;  //慢慢滑的
		isLeftScroll = false;
		isScrooling = true;
		scrollBy(moveWidth, 0);

		
		
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				
				isScrooling = false;
				if (isDraging && canSustainedScrool) {
					System.out.println("------------持续向右");
					moveRight();
				}
			}
		}, 150);

	}

	/**
	 * 检测是否移动
	 * 
	 * @param event
	 */
	@SuppressLint("NewApi")
	private void checkMove(DragEvent event) {

		float dragX = event.getX();
		if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) { //开始拖拽时加上滚动偏移
			dragX = dragX + getScrollX();
		}
		
		// With itemWidth 60, scrollWidget 40, scrollX 0 and width 400, this scrolls left when
		// dragX < 70 and right when dragX > 330.
		if (dragX - itemWidth / 2 - scrollWidget < getScrollX()) {
			System.out.println("------------调用左滑 dragX=" + dragX + " lastLeftX="+ getScrollX() + " scrollWidget=" + scrollWidget);
			canSustainedScrool = true;
			moveLeft();
		} else if (dragX + itemWidth / 2 + scrollWidget > getScrollRightX()) {
			System.out.println("------------调用右滑 dragX=" + dragX + " lastRightX="
					+ getScrollRightX() + " scrollWidget=" + scrollWidget);
			canSustainedScrool = true;
			moveRight();
		} else {
			System.out.println("------------调用停止滑动 dragX=" + dragX + " lastLeftX="
					+ getScrollX() + " scrollWidget=" + scrollWidget
					+ " lastRightX=" + getScrollRightX());
			// Outside both edge zones, the loop stops and the stride falls back to its minimum.
			canSustainedScrool = false;
			resetMoveWidth(); //不在边界就不持续 重设为最短距离
		}
	}

	/**
	 * scollerView滚动监听器
	 */
	public static interface OnScrollListener{
		/**
		 * Receives every scroll offset change, including the steps scrolled during a drag.
		 */
		public void onScrollChanged(int l, int t, int oldl, int oldt);
	}
	
	/**
	 * 初始化视图回调接口，每当有可见视图被加入到当前容器中时触发
	 */
	public static interface OnViewInitListener {
		/**
		 * 执行view初始化
		 * 
		 * @param view
		 *            view
		 * @param info
		 *            数据对象
		 */
		public void onViewInit(View view, DragObject info);
	}

}
