/*
 * A ListView in which dragging a row to the left opens a popup with modify and delete buttons for
 * that row. onTouchEvent routes each touch. A down records the start point, the row's position,
 * view and size, and obtains a VelocityTracker. A move checks whether the drag went far enough
 * left while staying close vertically; if it did, the move cancels the list's own handling and
 * shows the popup. An up clears the swiping flag. GetConfigCallback decides for each row whether
 * the popup may appear and which buttons it shows, and OnDeleteCallback receives the button taps
 * with the position from the last down.
 */
package com.torbeno.android.hotshop.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garvetor.saleschampion.R;

public class MyDeleteListView extends ListView {
    
    /**
     * Sets which buttons appear for each row; both flags default to true, so a fresh instance
     * shows both buttons.
     */
    public static class PopupwindowShowConfig {
        private boolean canModify = true;
        private boolean canDelete = true;
        
        public boolean isCanModify() {
            return canModify;
        }
        public void setCanModify(boolean canModify) {
            this.canModify = canModify;
        }
        public boolean isCanDelete() {
            return canDelete;
        }
        public void setCanDelete(boolean canDelete) {
            this.canDelete = canDelete;
        }
    }
    
    private LayoutInflater inflater;
    private View mDownView;
    private int mSlop;
    private int mViewWidth;
    private int mViewHeight;
    private float mDownX;
    private float mDownY;
    /**
     * The popup's click handlers read this field when the tap happens, so they report the row from
     * the most recent down.
     */
    private int mDownPosition;
    /**
     * This flag is set by a qualifying move and cleared only on up; while it is true, moves are
     * not passed to ListView.
     */
    private boolean mSwiping;
    private VelocityTracker mVelocityTracker;

    public static interface OnDeleteCallback {
        public void onDelete(AdapterView<?> parent, int position);
        public void onModify(AdapterView<?> parent, int position);
    }
    
    /**
     * Unless this callback is set, the popup never appears.
     */
    public static interface GetConfigCallback {
        /**
         * 获取列表单独的配置
         * @param position
         * @return
         */
    	public PopupwindowShowConfig getConfig(int position);
    	/**
    	 * 是否可以显示popupwindow
    	 * @param position
    	 * @return
    	 */
        public boolean canShowPopupwindow(int position);
    }
    
    private GetConfigCallback getConfigCallback;
    private OnDeleteCallback onDeleteCallback;
    private PopupWindow popupWindow;

    public MyDeleteListView(Context context) {
        super(context);
        init(context);
    }

    public MyDeleteListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyDeleteListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        inflater  = LayoutInflater.from(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        // Ten times the system slop is the swipe threshold; for example, a slop of 16 px needs a
        // leftward drag of more than 160 px with less than 160 px of vertical drift.
        mSlop = vc.getScaledTouchSlop() * 10;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleActionDown(ev);
                break;
            case MotionEvent.ACTION_UP:
                handleActionUp(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves return straight from handleActionMove, which calls super itself only when
                // no swipe is under way.
                return handleActionMove(ev);
        }
        // Down and up still reach ListView, so ordinary clicks and scrolling keep working.
        return super.onTouchEvent(ev);
    }

    private void handleActionDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        // pointToPosition gives -1 when no row lies under the touch.
        mDownPosition = pointToPosition((int) mDownX, (int) mDownY);
        
        //点击的条目不能为空 同时被点击条目的位置不能超过条目的总数量，否则会出现points index out of bounds异常
        if(mDownPosition != -1 && getCount() > mDownPosition) {
            // getChildAt counts only the visible children, so the adapter position is offset by
            // the first visible position; for example, position 12 with row 10 at the top is child
            // 2.
            mDownView = getChildAt(mDownPosition - getFirstVisiblePosition());
            if(mDownView != null){
                mViewWidth = mDownView.getWidth();
                mViewHeight = mDownView.getHeight();
            }
            
            // Swipe handling in handleActionMove runs only after this tracker has been obtained.
            mVelocityTracker = VelocityTracker.obtain();
            mVelocityTracker.addMovement(ev);
        }
    }

    private void handleActionUp(MotionEvent ev) {
        mSwiping = false;
    }

    @SuppressWarnings("deprecation")
    private void showDeletePopup() {
        
        if(getConfigCallback == null || !getConfigCallback.canShowPopupwindow(mDownPosition)) {
            return;
        }
        
        // Returning while the popup is showing keeps the further move events of one swipe from
        // stacking popups.
        if(popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        
        View deleteView = inflater.inflate(R.layout.layout_delete_popupwindow, null);
        
        // A null config is treated like the defaults, so both buttons are shown.
        PopupwindowShowConfig popupwindowShowConfig = getConfigCallback.getConfig(mDownPosition);
        
        if(popupwindowShowConfig != null && !popupwindowShowConfig.isCanModify()) {
            deleteView.findViewById(R.id.modify_btn).setVisibility(GONE);
        }else{
            deleteView.findViewById(R.id.modify_btn).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the callback runs, and the callback receives the
                    // position from the last down.
                    popupWindow.dismiss();
                    if(onDeleteCallback != null) {
                        onDeleteCallback.onModify(MyDeleteListView.this, mDownPosition);
                    }
                }
            });
        }
        
        if(popupwindowShowConfig != null && !popupwindowShowConfig.isCanDelete()) {
            deleteView.findViewById(R.id.delete_btn).setVisibility(GONE);
        }else{
            deleteView.findViewById(R.id.delete_btn).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if(onDeleteCallback != null) {
                        onDeleteCallback.onDelete(MyDeleteListView.this, mDownPosition);
                    }
                }
            });
        }
        
        // UNSPECIFIED specs measure the detached layout at its natural size, which gives the width
        // and height used for placement below.
        int widthSpec  = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        deleteView.measure(widthSpec, heightSpec);
        
        int height = deleteView.getMeasuredHeight();
        int width  = deleteView.getMeasuredWidth();
        
        popupWindow = new PopupWindow(deleteView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setAnimationStyle(R.style.deleteListViewPopupwindow);
        // x puts the popup's right edge at the row's right edge; y moves up from the row's bottom.
        // For example, a row 720×100 and a popup 200×40 give x = 520 and y = -(100 - 30) = -70, so
        // the popup starts 30 px below the row's top and is centred vertically.
        popupWindow.showAsDropDown(mDownView, mViewWidth - width, -(mViewHeight - (mViewHeight - height)/2));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        
    }

    private boolean handleActionMove(MotionEvent ev) {
        
        boolean result = true;
        
        // If the down landed on no row, the move goes straight to ListView.
        if (mVelocityTracker == null || mDownView == null) {
            result = super.onTouchEvent(ev);
        } else {
            
            //点击的条目不能为空 同时被点击条目的位置不能超过条目的总数量，否则会出现points index out of bounds异常
            if(mDownPosition != -1 && getCount() > mDownPosition) {
                
                float deltaX = ev.getX() - mDownX;
                float deltaY = ev.getY() - mDownY;

                // Only leftward drags can start a swipe; rightward drags fall through to normal
                // scrolling.
                if (deltaX < 0) {
                    if ((Math.abs(deltaX) > mSlop && (Math.abs(deltaY) < mSlop))) {
                        mSwiping = true;
                        MotionEvent cancelEvent = MotionEvent.obtain(ev);
                        // ACTION_CANCEL, carrying the pointer index, goes through
                        // this.onTouchEvent; it matches no case there, so it reaches ListView,
                        // which drops the pressed state and any pending click or scroll.
                        cancelEvent.setAction(MotionEvent.ACTION_CANCEL | (ev.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
                        this.onTouchEvent(cancelEvent);
                        showDeletePopup();
                    }
                }
                
                // Once a swipe starts, every later move in the gesture is consumed by returning
                // true until the up resets the flag.
                if (!mSwiping) {
                    result = super.onTouchEvent(ev);
                }
            } else {
                result = super.onTouchEvent(ev);
            }
        }
        return result;
    }

    public void setOnItemDeleteCallback(OnDeleteCallback onDeleteCallback) {
        this.onDeleteCallback = onDeleteCallback;
    }
    
    public void setGetConfigCallback(GetConfigCallback getConfigCallback) {
        this.getConfigCallback = getConfigCallback;
    }
}
