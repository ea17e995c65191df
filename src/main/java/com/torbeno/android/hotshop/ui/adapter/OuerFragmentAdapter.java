/*
 * Shows a user's fragments as SlideView rows that can be swiped open to reveal a delete button,
 * with an edit mode for reordering them. setMove switches between normal mode and edit mode. In
 * normal mode an arrow shows and a row click opens the fragment's editor, while in edit mode row
 * clicks are off and a long press on the drag handle passes the row to the OnMoveListener. The
 * adapter listens to the slide events of every row and keeps the row last slid open in
 * mLastSlideViewWithStatusOn, collapsing it when another row slides or the data changes. Deletion
 * is left to the OnDeleteFragmentListener, which receives the backing list and the chosen item.
 */
package com.torbeno.android.hotshop.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.ui.components.slidelistview.SlideView;
import com.torbeno.android.hotshop.ui.views.listener.OnMoveListener;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class OuerFragmentAdapter extends AbstractAdapter<OuerFragment> implements SlideView.OnSlideListener {

	/**
	 * The edit-mode flag, read through isMove; setMove changes it and rebinds the rows.
	 */
	private boolean isEditMode = false;

	private final Activity act;
	private final OnDeleteFragmentListener onDeleteFragmentListener;
    private final OnMoveListener onMoveListener;
	/**
	 * The row last slid open, which is collapsed when another row slides or the data changes.
	 */
	private SlideView mLastSlideViewWithStatusOn;

	public OuerFragmentAdapter(Activity act,
            OnDeleteFragmentListener onDeleteFragmentListener,
            OnMoveListener onMoveListener) {
		super(act);
		this.act = act;
		this.onDeleteFragmentListener = onDeleteFragmentListener;
        this.onMoveListener = onMoveListener;
		this.datas = new ArrayList<OuerFragment>();
	}

	public boolean isMove() {
		return isEditMode;
	}

	public void setMove(boolean isMove) {
		this.isEditMode = isMove;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Log.i(TAG, "position=" + position);

		// Views handed back for reuse are ones this method returned, so the cast to SlideView
		// holds.
		SlideView slideView = (SlideView) view;

		final ViewHolder holder;

		if (slideView == null) {

			// context is the field inherited from the base adapter, set through the super call in
			// the constructor.
			slideView = new SlideView(context);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			slideView.setLayoutParams(params);

			View contentView;
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(R.layout.layout_ouerfragment_item, null);

			slideView.setContentView(contentView);

			holder = new ViewHolder();
			holder.rootLl = (LinearLayout) slideView.findViewById(R.id.root_ll);
			holder.fragmentIv = (ImageView) slideView.findViewById(R.id.fragment_iv);
			holder.nameTv = (TextView) slideView.findViewById(R.id.name_tv);
			holder.descriptionTv = (TextView) slideView.findViewById(R.id.description_tv);
			holder.moveIv = (ImageView) slideView.findViewById(R.id.move_iv);
			holder.arrowIv = (ImageView) slideView.findViewById(R.id.arrow_iv);

			holder.deleteBtn = (RelativeLayout) slideView.findViewById(R.id.right_holder);
			slideView.setTag(holder);
			// Each new row reports its slides to this adapter, which collapses the other open row.
			slideView.setOnSlideListener(this);
		} else {
			holder = (ViewHolder) slideView.getTag();
			// A recycled row may still be slid open from its earlier item, and reset closes it
			// before it is bound again.
			slideView.reset();
		}

        // Both icons are hidden first, and the mode branch below turns exactly one of them back
        // on.
        holder.moveIv.setVisibility(View.GONE);
        holder.arrowIv.setVisibility(View.GONE);

		final OuerFragment ouerFragment = getItem(position);

		mImageLoader.displayImage(ouerFragment.getFirstImgUrl(), holder.fragmentIv, options);

		holder.nameTv.setText(ouerFragment.getName());
		holder.descriptionTv.setText(ouerFragment.getDescription());

		if (isMove()) {
			holder.moveIv.setVisibility(View.VISIBLE);
			// In edit mode the row click is removed, so a tap does not open the editor during
			// reordering.
			holder.rootLl.setOnClickListener(null);
			holder.rootLl.setClickable(false);
            final SlideView finalSlideView = slideView;
            holder.moveIv.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    onMoveListener.onMove(finalSlideView);
                    // Returning false leaves the long press unconsumed by this listener.
                    return false;
                }
            });
			
		} else {
            holder.moveIv.setOnLongClickListener(null);
			holder.arrowIv.setVisibility(View.VISIBLE);
			holder.rootLl.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the editor for the fragment bound at this position, passing the
					// setting icon resource and 0.
					IntentManager.goFragmentSaveActivity(act, R.drawable.ic_bar_setting, ouerFragment, 0);
				}
			});
		}

		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The position is fixed when the row is bound and the item is read from datas when
				// the button is pressed. The listener gets the whole list along with the item.
				OuerFragment item = datas.get(position);
				onDeleteFragmentListener.onDeleteFragment(datas, item);
			}

		});
		return slideView;
	}

	@Override
	public void onSlide(View view, int status) {
		// When a different row slides, the previously opened row is collapsed and its drag handle
		// is set for the current mode.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
            mLastSlideViewWithStatusOn.findViewById(R.id.move_iv).setVisibility(isEditMode?View.VISIBLE:View.INVISIBLE);
		}

        // The drag handle shows only on a closed row in edit mode; otherwise it is made invisible.
        if (status == SLIDE_STATUS_OFF && isEditMode) {
            view.findViewById(R.id.move_iv).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.move_iv).setVisibility(View.INVISIBLE);
        }
		// Only a row slid open is recorded. Closing a row does not clear the field.
		if (status == SLIDE_STATUS_ON) {
		    mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// After any data change, the row last slid open is collapsed.
		if (mLastSlideViewWithStatusOn != null) {
			mLastSlideViewWithStatusOn.shrink();
		}
	}

	class ViewHolder {
		RelativeLayout deleteBtn;
		LinearLayout rootLl;
		ImageView fragmentIv;
		TextView nameTv;
		TextView descriptionTv;
		ImageView moveIv;
		ImageView arrowIv;
	}

	public static interface OnDeleteFragmentListener {
		public void onDeleteFragment(final List<OuerFragment> list, final OuerFragment fragment);
	}
	
}
