/*
 * Keeps product fragments and their images in step through two DAOs taken from DaoFactory.
 * deleteByProductId removes a product's fragments after first deleting their image rows.
 * createOrUpdate writes images before the fragment itself. SQL errors are printed and swallowed,
 * so callers get no failure signal.
 */
package com.torbeno.android.hotshop.biz;

import android.content.Context;

import com.torbeno.android.hotshop.db.DaoFactory;
import com.torbeno.android.hotshop.db.dao.FragmentImageDao;
import com.torbeno.android.hotshop.db.dao.ProductFragmentDao;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.domain.vo.OuerFragmentImageVO;

import java.sql.SQLException;
import java.util.List;

/**
 * 段落管理
 */
public class OuerFragmentBiz extends BaseBiz<OuerFragment>{

	private final ProductFragmentDao mProductFragmentDao ;
	private final FragmentImageDao mFragmentImageDao ;
	
	public OuerFragmentBiz(Context ctx) {
		mProductFragmentDao = DaoFactory.getInstance(ctx).getProductFragmentDao();
		mFragmentImageDao = DaoFactory.getInstance(ctx).getFragmentImageDao() ;
	}
	
	/**
	 * 根据 product 删除
	 * @param pid
	 */
	public void deleteByProductId(int pid){
		try{
			List<OuerFragment> fragments = mProductFragmentDao.queryForEq("product_id", pid) ;
			if(fragments != null){
				for(OuerFragment f:fragments){
					// Images come from the fragments as loaded from the database and are deleted
					// one by one, before the fragment rows for the product go.
					for(OuerFragmentImageVO fi:f.getLocalImgs()){
						mFragmentImageDao.delete(fi) ;
					}
				}
			}
			mProductFragmentDao.deleteByProductId(pid);
		}catch(SQLException e){
			e.printStackTrace() ;
		}
	}
	
	/**
	 * 创建或更新产品的组信息，包括 图片
	 * @param fragment
	 */
	public void createOrUpdate(OuerFragment fragment){
		try{
			if(fragment.getImgs() != null){
				for(OuerFragmentImageVO fragmentImageVO: fragment.getImgs()){
					// Each image is pointed back at this fragment before it is written, so its
					// stored row carries the link.
					fragmentImageVO.setFragment(fragment);
					mFragmentImageDao.createOrUpdate(fragmentImageVO);
				}
			}
			mProductFragmentDao.createOrUpdate(fragment);
		}catch(SQLException e){
			e.printStackTrace() ;
		}
		
	}
	

}
