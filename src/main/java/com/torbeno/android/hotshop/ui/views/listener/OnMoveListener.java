/*
 * Callback that starts dragging the given row view; DragAndDropListView implements it.
 */
package com.torbeno.android.hotshop.ui.views.listener;

import android.view.View;

/**
 * 长按拖动把手时, 开始拖动该行
 */
public interface OnMoveListener {

	public void onMove(View itemView);
}
