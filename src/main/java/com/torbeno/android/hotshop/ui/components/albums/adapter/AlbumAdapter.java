/*
 * Binds album entries to list rows, showing each entry's bucket name, its item count and, when it
 * has an image path, that image loaded from local storage by the inherited image loader. The
 * entries live in the inherited datas list, created empty in the constructor. update replaces the
 * list's contents and clearAll empties it, each followed by notifyDataSetChanged. getView reuses
 * recycled rows through a Holder kept as the row's tag.
 */
package com.torbeno.android.hotshop.ui.components.albums.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbeno.android.hotshop.ui.adapter.AbstractAdapter;
import com.torbeno.android.hotshop.ui.components.albums.domain.AlbumItem;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends AbstractAdapter<AlbumItem> {
	
	private final Activity mActivity;
	
	public AlbumAdapter( Activity aty ) {
		super(aty);
		
		this.mActivity = aty;
		
		this.datas = new ArrayList<AlbumItem>();
	}

	@Override
	public int getCount() {
		return datas != null && datas.size() > 0 ? datas.size() : 0;
	}

	@Override
	public AlbumItem getItem(int pos) {
		// Returns null only for an empty list; for a non-empty list an out-of-range pos throws
		// from List.get.
		return datas != null && datas.size() > 0 ? datas.get( pos ) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup group) {
		Holder holder = null;
		
		// Inflate and look up child views only for a new row; a recycled row already carries its
		// Holder as tag.
		if( convertView == null ){
			LayoutInflater inflater = ( LayoutInflater ) mActivity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			convertView = inflater.inflate( R.layout.components_album_item, null );
			
			holder = new Holder();
			holder.mItemName = ( TextView ) convertView.findViewById( R.id.components_album_name );
			holder.mItemImage = ( ImageView ) convertView.findViewById( R.id.components_album_image );
			holder.mItemCount = ( TextView ) convertView.findViewById( R.id.components_album_count );
			
			convertView.setTag( holder );
		}else{
			holder = ( Holder ) convertView.getTag();
		}
		
		AlbumItem item = this.datas.get( pos );
		if( item != null ){
			holder.mItemName.setText( item.getmBucketName() );
			holder.mItemCount.setText( String.valueOf( item.getmCount() ) );
			if( !StringUtils.isBlank( item.getmImagePath() ) ){
				String path = "file://" + item.getmImagePath();
				this.mImageLoader.displayImage( path, holder.mItemImage, this.options );
			}
		}
		
		return convertView;
	}
	
	public void update( List<AlbumItem> list ){
		// A null or empty list is ignored and leaves the current entries in place; clearAll is the
		// way to empty the adapter.
		if( list != null && list.size() > 0 ){
			this.datas.clear();
			this.datas.addAll( list );
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public void clearAll() {
		this.datas.clear();
		this.notifyDataSetChanged();
	}
	
	class Holder {
		TextView mItemName;
		ImageView mItemImage;
		TextView mItemCount;
	}

}
