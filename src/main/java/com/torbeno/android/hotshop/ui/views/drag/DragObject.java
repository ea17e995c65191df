/*
 * Holds one item's payload object and a flag saying whether it may be dragged, both set through
 * plain accessors.
 */
package com.torbeno.android.hotshop.ui.views.drag;

/**
 * DragHorizontalScrollView中一项: 携带的对象及能否拖动
 */
public class DragObject {

	private boolean canDrag;
	private Object obj;

	public boolean isCanDrag() {
		return canDrag;
	}

	public void setCanDrag(boolean canDrag) {
		this.canDrag = canDrag;
	}

	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}
}
