/*
 * Binds a grid of pictures to choose from, where an entry with id -1 or a blank path is a
 * take-photo cell and every other entry shows a picture with a tappable check mark. Selections
 * live in the static maps, keyed by image path, so every instance shares them and they persist
 * until clear is called. getView shows the thumbnail file when it exists, otherwise the original,
 * and after loading an original it looks up a MediaStore thumbnail and stores it on the item for
 * later binds. update and addItems(List) keep only take-photo entries and entries whose file
 * exists.
 */
package com.torbeno.android.hotshop.ui.components.albums.adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.torbeno.android.hotshop.IntentManager;
import com.torbeno.android.hotshop.ui.adapter.AbstractAdapter;
import com.torbeno.android.hotshop.ui.components.albums.PictureActivity;
import com.torbeno.android.hotshop.ui.components.albums.domain.AlbumItem;
import com.torbeno.android.hotshop.utils.AustriaUtil;
import com.torbeno.android.hotshop.utils.FileUtil;
import com.torbeno.android.hotshop.utils.StringUtils;
import com.garvetor.saleschampion.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

public class PictureAdapter extends AbstractAdapter<AlbumItem> {
	
	/**
	 * Static, so a selection made through one adapter is seen by every other instance and outlives
	 * the adapter itself.
	 */
	private static TreeMap<String, Integer> maps = new TreeMap<String, Integer>(); // <ImagePath, ImageId/TotalImageId>
	
	private int TotalImageId = 1;
	
	private final PictureActivity mActivity;
	/**
	 * Holders marked checked by taps, in tap order; clearCheck resets their look and empties this
	 * list when a single-selection tap replaces the earlier choice.
	 */
	private final LinkedList<Holder> mCheckHolders = new LinkedList<Holder>();
	
	private boolean isMutiCheck = true;
	/**
	 * Cap on entries in maps: with 1, a new tap replaces the previous choice; with any other
	 * value, taps past the cap are refused with a toast.
	 */
	private int maxImages = 9;

	public PictureAdapter( final PictureActivity cxt, boolean mutiCheck, int max ) {
		super( cxt );
		
		this.mActivity = cxt;
		
		this.isMutiCheck = mutiCheck;
		this.maxImages = max;
		this.datas = new ArrayList<AlbumItem>();
	}
	
	public PictureAdapter( final PictureActivity cxt ) {
		// Defaults to multi-check with up to 9 pictures.
		this( cxt, true, 9 );
	}

	@Override
	public int getCount() {
		return datas != null && datas.size() > 0 ? datas.size() : 0;
	}

	@Override
	public AlbumItem getItem(int pos) {
		return datas != null && datas.size() > 0 ? datas.get( pos ) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		Holder holder = null;
		
		if( convertView == null ){
			LayoutInflater inflater = ( LayoutInflater ) mActivity.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			convertView = inflater.inflate( R.layout.components_picture_item, null );
			
			holder = new Holder();
			holder.mItemImage = ( ImageView ) convertView.findViewById( R.id.components_picture_image );
			holder.mItemCheck = ( ImageView ) convertView.findViewById( R.id.components_picture_image_check );
			holder.mItemCheckContainer = ( RelativeLayout ) convertView.findViewById( R.id.components_picture_image_check_container );

			convertView.setTag( holder );
		}else{
			holder = ( Holder ) convertView.getTag();
		}
		
		// Skips binding for a position past the end of datas, e.g. pos 5 with 5 items returns the
		// row unchanged.
		if( pos <= this.datas.size() - 1 ) {
			final AlbumItem item = this.getItem( pos );
			if( item != null && holder != null ){
				// The item rides on the image view so the click listeners, shared by all rows, can
				// tell which entry was tapped.
				holder.mItemImage.setTag( item );

				// check first item is take photo
				if( item != null && ( -1 == item.getId() || StringUtils.isBlank( item.getmImagePath() ) ) ){
					holder.mItemImage.setImageResource( R.drawable.picture_take_photo );
					holder.mItemImage.setAlpha( 255 );
					holder.mItemCheck.setVisibility( View.GONE );
					// A fresh listener per bind; it re-reads the view's tag so it only starts the
					// camera while the view still holds a take-photo item.
					holder.mItemImage.setOnClickListener( new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if( v.getTag() != null ){
								AlbumItem aItem = ( AlbumItem ) v.getTag();
								
								if( aItem != null && ( -1 == aItem.getId() || StringUtils.isBlank( aItem.getmImagePath() ) ) ){
									// go take photo
									mActivity.takePhoto();
								}
							}
						}
					});
				}else{
					holder.mItemCheck.setVisibility( View.VISIBLE );
						
					// The negation of the take-photo test, so only real pictures get the check
					// container and click handlers.
					if( item != null && !StringUtils.isBlank( item.getmImagePath() ) && -1 != item.getId() ){
						// The check view carries the path and the container carries the holder;
						// mImageCheckListener reads both back from the tapped container.
						holder.mItemCheck.setTag( item.getmImagePath() );
						holder.mItemCheckContainer.setTag( holder );
						
						// set default image
						holder.mItemImage.setImageResource( R.drawable.defult_img );
						
						holder.mItemCheckContainer.setOnClickListener( mImageCheckListener );
						holder.mItemImage.setOnClickListener( mImageClickListener );
						
						// A known thumbnail path is used when its file exists; with a blank path
						// the original is shown and a thumbnail is looked up once it has loaded.
						String path = item.getThumbPath();
						if( !StringUtils.isBlank( path ) ) {
							Log.d( TAG, "------> thumbPath=" + item.getThumbPath() );
							// if thumb is exist
							File f = new File( item.getThumbPath() );
							// check if file exist
							if( f.exists() ){
								path = "file://" + item.getThumbPath();
								this.mImageLoader.displayImage( path, new ImageViewAware( holder.mItemImage ),
															    this.opts4PictureComponents );
							}else{
								// thumbnail missing, load the original image
								path = "file://" + item.getmImagePath();
								this.mImageLoader.displayImage( path, new ImageViewAware( holder.mItemImage ),
															    this.opts4PictureComponents );
							}
						}else {
								path = item.getmImagePath();
								if( !path.startsWith( "file://" ) )
									path = "file://" + item.getmImagePath();
								
								// load the original image, then look up its thumbnail
								this.mImageLoader.displayImage( path, new ImageViewAware( holder.mItemImage ),
															    this.opts4PictureComponents, 
															    new SimpleImageLoadingListener() {
										@Override
										public void onLoadingComplete(String imageUri,
																	  View view, 
																	  Bitmap loadedImage) {
											super.onLoadingComplete(imageUri, view, loadedImage);
											
											// pos is re-checked because datas may have changed
											// during the asynchronous load; once a thumbnail is
											// stored on the item, its next bind takes the
											// thumbnail branch.
											if( pos <= PictureAdapter.this.datas.size() - 1 ) {
												// reload image from local db
												String thumbPath = getThumbnail( item.getId() );
												if( StringUtils.isNotBlank( thumbPath ) ) {
													item.setThumbPath( thumbPath );
													PictureAdapter.this.datas.set( pos, item );
												}
											}
										}
								});
						} 
						
					}
				}

				// The checked look comes from maps, not from the holder, so a recycled row matches
				// its current picture: alpha 128 with the selected mark, or alpha 255 with the
				// unselected mark.
				if( StringUtils.isNotBlank( item.getmImagePath() ) ){
					if( maps.containsKey( item.getmImagePath() ) ) {
						holder.mItemImage.setAlpha( 128 );
						
						holder.mItemCheck.setBackgroundResource( R.drawable.message_reminder );
					}else{
						holder.mItemImage.setAlpha( 255 );
						
						holder.mItemCheck.setBackgroundResource( R.drawable.picture_unselected );
					}
				}
			}
		}
		
		return convertView;
	}
	
	public void update( List<AlbumItem> list ){
		// Null or empty input leaves the current list untouched. Entries with id -1 are always
		// kept; others need a non-blank path to an existing file, so pictures deleted from storage
		// drop out.
		if( list != null && list.size() > 0 ){
			this.datas.clear();

			for ( AlbumItem item : list ) {
				if(-1 == item.getId() ){
					this.datas.add( item );
				}else if( !StringUtils.isBlank( item.getmImagePath() ) ){
					File f = new File( item.getmImagePath() );
					if( f.exists() )
						this.datas.add( item );
				}
			}
			this.notifyDataSetChanged();
		}
	}
	
	@Override
	public void addItems( List<AlbumItem> list ) {
		if( list != null && list.size() > 0 ){
			for ( AlbumItem item : list ) {
				if(-1 == item.getId() ){
					this.datas.add( item );
				}else if( !StringUtils.isBlank( item.getmImagePath() ) ){
					File f = new File( item.getmImagePath() );
					if( f.exists() )
						this.datas.add( item );
				}
			}
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Appends the single entry without the id or file checks of the list overload.
	 */
	public void addItems( AlbumItem album ) {
		if( album != null ){
			this.datas.add( album );
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Empties the list and the shared selection without notifyDataSetChanged, so the grid redraws
	 * only on the next notify.
	 */
	public void clear(){
		this.datas.clear();
		PictureAdapter.maps.clear();
		
		this.TotalImageId = 1;
	}
	
	/**
	 * Hands out the live static map, not a copy, so edits by the caller change the selection
	 * itself.
	 */
	public TreeMap<String, Integer> getMaps(){
		return PictureAdapter.maps;
	}
	
	@Override
	public void clearAll() {
		this.datas.clear();
		this.notifyDataSetChanged();
	}
	
	private final View.OnClickListener mImageClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag is the AlbumItem set in getView; only entries with a path open the photo
			// screen.
			if( v.getTag() != null ){
				final AlbumItem item = ( AlbumItem ) v.getTag();
				if( item != null && StringUtils.isNotBlank( item.getmImagePath() ) ){
					IntentManager.goProductPhotoActivity( mActivity, item.getmImagePath() );
				}
			}
		}
	};
	
	private final View.OnClickListener mImageCheckListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if( v.getTag() != null ){
				Holder holder = ( Holder ) v.getTag();
				
				final String imgPath = ( String ) holder.mItemCheck.getTag();
				
				// A tap counts as a new selection only if its path is not in the map. Any other
				// tap deselects.
				if( !PictureAdapter.maps.containsKey( imgPath ) ){
					// At the cap, with maxImages 1 the old choice is dropped and the new one
					// taken; with any other cap, e.g. 9 chosen out of 9, the tap is refused with a
					// toast.
					if( PictureAdapter.maps.size() >= maxImages ) {
						if( maxImages != 1 ) {
							AustriaUtil.toast( mActivity, R.string.shop_product_photo_out_of_max );
							
							return;
						}else{
							// single selection: drop the previous one
							PictureAdapter.maps.clear();
							
							clearCheck();
							notifyDataSetChanged();
						}
					}
					
					holder.mItemCheck.setBackgroundResource( R.drawable.message_reminder );
					
					// init image id start from 1
					int id = 1;
					if( holder.mItemImage.getTag() != null ){
						AlbumItem item = ( AlbumItem ) holder.mItemImage.getTag();
						if( item != null && item.getId() > 0 )
							id = item.getId();
					}
					
					PictureAdapter.maps.put( imgPath, id );
					
					if( !mCheckHolders.contains( holder ) )
						mCheckHolders.add( holder );
				}else{
					// Deselecting removes the path and resets the mark; the image's alpha is
					// restored on the next bind, since getView reads maps.
					if( StringUtils.isNotBlank( imgPath ) )
						PictureAdapter.maps.remove( imgPath );
					
					holder.mItemCheck.setBackgroundResource( R.drawable.picture_unselected );
						
					mCheckHolders.remove( holder );
				}
			}
		}
	};
	
	/********************************************
	 * 
	 * 获取小缩略图的绝对路径
	 * 
	 */
	private String getThumbnail( int imageId ){
		// Queries the MediaStore thumbnails table for rows whose image id equals imageId, takes
		// the first non-blank data path (the last row's value if all are blank), and returns it
		// only if that file exists, otherwise null.
		String thunbPath = null;
		ContentResolver cr = this.mActivity.getContentResolver();
		if( cr != null ){
			String[] projection = { MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, 
								    MediaStore.Images.Media.DATA };  
			// imageId is an int concatenated into the selection, so no selection arguments are
			// passed.
			String selection = MediaStore.Images.Thumbnails.IMAGE_ID + "=" + String.valueOf( imageId );  
			Cursor cursor = cr.query( MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
								  projection, selection, null, null );
			
			String thumb_path = null;
			if( cursor.moveToFirst() ) {
				int dataColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				do{
					final String image_path = cursor.getString( dataColumn );
					thumb_path = image_path;
					
					if( StringUtils.isNotBlank( image_path ) )
						break;
				}
				while( cursor.moveToNext() );
			}
			cursor.close();
			
			// 判断所查询到的缩略图是否为空
			if( StringUtils.isNotBlank( thumb_path ) && FileUtil.isFileExist( thumb_path  ) ){
				thunbPath = thumb_path;
			}
		}
		
		return thunbPath;
	}
	
	/**
	 * Used on a single-selection swap: restores full alpha and the unselected mark on each holder
	 * checked so far, then forgets them.
	 */
	private void clearCheck(){
		if( this.mCheckHolders != null && this.mCheckHolders.size() > 0 ){
			for ( Holder holder : this.mCheckHolders ) {
				holder.mItemImage.setAlpha( 255 );
				
				holder.mItemCheck.setBackgroundResource( R.drawable.picture_unselected );
			}
			
			this.mCheckHolders.clear();
		}
	}
	
	/**
	 * Child views of one grid cell, stored as the row's tag and also as the check container's tag.
	 */
	class Holder {
		ImageView mItemImage;
		ImageView mItemCheck;
		RelativeLayout mItemCheckContainer;
	}

}
