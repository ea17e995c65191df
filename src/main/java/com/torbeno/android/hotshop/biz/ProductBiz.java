/*
 * Product persistence on top of ORMLite DAOs. save picks create or update by looking a product up
 * by its integer key or by its string product_id. It then writes the product row together with its
 * category, fragments, tags, SKUs, SKU mappings and images. Update replaces each non-null child
 * list by deleting the product's rows and recreating them, while create only adds rows. Other
 * methods look up, count, delete or list products by user, _status and task_status, and most of
 * them log SQL errors and return false, 0 or null.
 */
package com.torbeno.android.hotshop.biz;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;
import com.torbeno.android.hotshop.commons.aenum.ProductStatus;
import com.torbeno.android.hotshop.db.DaoFactory;
import com.torbeno.android.hotshop.db.dao.ProductCategoryDao;
import com.torbeno.android.hotshop.db.dao.ProductDao;
import com.torbeno.android.hotshop.db.dao.ProductImageDao;
import com.torbeno.android.hotshop.db.dao.ProductSkuDao;
import com.torbeno.android.hotshop.db.dao.ProductSkuMappingDao;
import com.torbeno.android.hotshop.db.dao.ProductTagDao;
import com.torbeno.android.hotshop.domain.vo.OuerFragment;
import com.torbeno.android.hotshop.domain.vo.ProductImageVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuMappingVO;
import com.torbeno.android.hotshop.domain.vo.ProductSkuVO;
import com.torbeno.android.hotshop.domain.vo.ProductVO;
import com.torbeno.android.hotshop.domain.vo.TagVO;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.sql.SQLException;
import java.util.List;

public class ProductBiz extends BaseBiz<ProductVO> {

	private final ProductDao mProductDao;
	private final ProductSkuDao mProductSkuDao; 
	private final ProductImageDao mProductImageDao ;
	private final ProductTagDao mProductTagDao ;
	private final ProductCategoryDao mProductCategoryDao ;
	private final ProductSkuMappingDao mProductMappingDao ;
	private final OuerFragmentBiz mOuerFragmentBiz ;
	
	/**
	 * The constructor also builds its own OuerFragmentBiz, which fetches the fragment and fragment
	 * image DAOs from the same context.
	 */
	public ProductBiz(Context ctx) {
		mProductDao = DaoFactory.getInstance(ctx).getProductDao();
		mProductSkuDao = DaoFactory.getInstance(ctx).getProductSkuDao() ;
		mProductImageDao = DaoFactory.getInstance(ctx).getProductImageDao() ;
		mProductTagDao = DaoFactory.getInstance(ctx).getProductTagDao() ;
		mProductCategoryDao = DaoFactory.getInstance(ctx).getProductCategoryDao() ;
		mProductMappingDao = DaoFactory.getInstance(ctx).getProductSkuMappingDao() ;
		mOuerFragmentBiz = new OuerFragmentBiz(ctx) ;
	}
	
	
	/**
	 * Matches on the string product_id column. The isExists check runs the same query first, so a
	 * hit costs two queries, and a blank id returns null without any query.
	 */
	public ProductVO findById(String id){
		boolean isExists = isExists(id);
		if(isExists){
			try{
				List<ProductVO> tmp = mProductDao.queryForEq("product_id", id) ;
				if(tmp != null && tmp.size()>0){
					return tmp.get(0);
				}
			}catch(Exception e){
				Log.e(TAG, "------> findById[String] exception",e);
			}
		}
		return null ;
	}
	
	/**
	 * Same as the string form but matches on the numeric _id column; a pid of 0 or less gives null
	 * without a query.
	 */
	public ProductVO findById(int pid){
		boolean isExists = isExists(pid);
		if(isExists){
			try{
				List<ProductVO> tmp = mProductDao.queryForEq("_id", pid) ;
				if(tmp != null && tmp.size()>0){
					return tmp.get(0);
				}
			}catch(Exception e){
				Log.e(TAG, "------> findById[int] exception",e);
			}
		}
		return null ;
	}
	
	
	/**
	 * The returned flag is the result of the last product only. For [a, b] where a fails and b
	 * succeeds it returns true, and a's failure is only logged. A null or empty list gives false.
	 */
	public boolean save(List<ProductVO> list){
		boolean success = false ;
		if(list != null && list.size()>0){
			for(ProductVO l:list){
				success = save(l);
				if(!success){
					Log.d(TAG, "------> save list failure[ some of args save failure ] "+l.getId());
				}
			}
		}
		return success ;
	}
	
	/**
	 * A pid above 0 always leads to update. Without a pid, a non-blank id that already exists
	 * leads to update, and anything else is created. A null product gives false.
	 */
	public boolean save(ProductVO product) {
		boolean success = false ;
		if(checkArgs(product)){
			if(product.getPid() >0){ //如果有ID ，更新数据 
				//同时需要删除所有子类
				
				boolean isExists = isExists(product.getId());
				if(isExists){
					ProductVO tp = findById(product.getId());//检查是否已经有ID
					if(tp != null && !StringUtils.isBlank(tp.getId())){
						product.setId(tp.getId());
					}
					Log.d(TAG, "------> [update product ]") ;
				}
				success = update(product) ;
			}else{
				// A product without a pid but with a stored product_id takes the stored pid,
				// because the DAO update and the child deletes are keyed on it. For example, id
				// "x" stored with pid 7 gets pid 7 and is updated rather than inserted again.
				if(!StringUtils.isBlank(product.getId())){
					boolean isExists = isExists(product.getId());
					if(isExists){
						ProductVO tp = findById(product.getId());
						if(tp != null && !StringUtils.isBlank(tp.getId())){
							product.setPid(tp.getPid());
						}
						Log.d(TAG, "------> [update product ]") ;
						return update(product) ;
					}
				}
				Log.d(TAG, "------> [save product ]") ;
				success = create(product) ;
	 		}
		}
		return success ;
	}
	
	 /**
     * 更新所有正在执行的商品为异常状态
     */
	public int changeProcessing2Unprocss(){
		// Sets task_status to 300 on every row where it is 100, in one UPDATE. Returns the number
		// of rows changed, or 0 on an SQL error.
		UpdateBuilder<ProductVO, Integer> ub = mProductDao.updateBuilder();
		try{
			 ub.updateColumnValue("task_status", 300);
	         ub.where().eq("task_status", 100);
	         return ub.update();
		}catch(SQLException e){
			e.printStackTrace() ;
		}
		return 0 ;
	}
	
	
	/**
	 * 创建新的产品，自动关联所有其它对象
	 * @param product
	 * @return
	 */
	private boolean create(ProductVO product){
		// Inserts the product row, then writes children only if the insert reported a row. Each
		// child gets setProduct(product) before its createOrUpdate so it links to this product,
		// and SKU mappings also run compositeMappingValues first. Nothing is deleted here; an SQL
		// error is logged and gives false.
		boolean success = checkArgs(product);
		try{
			if(success){
				// 保存 category
				if(product.getCategory() != null){
					mProductCategoryDao.createOrUpdate(product.getCategory());
				}
				
				// 把产品主干信息保存。
				int r = mProductDao.create(product);
				// r is the insert's row count; 0 means nothing was stored, so no children are
				// written and false is returned.
				if(r > 0){
					//保存段落图片信息,关联段落文件
					if(product.getFragments() != null){
						for(OuerFragment vo:product.getFragments()){
							vo.setProduct(product);
							mOuerFragmentBiz.createOrUpdate(vo) ;
						}
					}
					
					//保存标签
					if(product.getTags() != null){
						for(TagVO vo:product.getTags()){
							vo.setProduct(product);
							mProductTagDao.createOrUpdate(vo);
						}
					}
					
					//保存sku
					if(product.getSkus() != null){
						for(ProductSkuVO vo:product.getSkus()){
							vo.setProduct(product);
							mProductSkuDao.createOrUpdate(vo);
						}
					}
					
					//保存 规格 mapping
					if(product.getSkuMappings() != null){
						for(ProductSkuMappingVO vo:product.getSkuMappings()){
							vo.setProduct(product);
							vo.compositeMappingValues();
							mProductMappingDao.createOrUpdate(vo) ;
						}
					}
					
					// 保存产品图片
					if(product.getImgs() != null){
						for(ProductImageVO vo:product.getImgs()){
							vo.setProduct(product);
							mProductImageDao.createOrUpdate(vo);
						}
					}
					

					// 保存 category
					if(product.getCategory() != null){
						mProductCategoryDao.createOrUpdate(product.getCategory());
					}
					
					return true; 
					
				}else{
					return false ;
				}
			}
		}catch(SQLException e){
			Log.e(TAG, "update exception ",e);
		}
		
		return false ;
	}
	
	
	/**
	 * 更新记录，一般不需要调用此方法，直接使用save更合情合理
	 * @param product
	 * @return
	 */
	private boolean update(ProductVO product){
		// Updates the product row and, only if a row changed, replaces each non-null child list:
		// the product's existing rows are deleted by getPid and the list is recreated. A null list
		// leaves stored children untouched, while an empty list deletes them all. The pid must
		// already be set, which save arranges before calling.
		boolean success = checkArgs(product);
		
		try{
			if(success){
				
				// 保存 category
				if(product.getCategory() != null){
					mProductCategoryDao.createOrUpdate(product.getCategory());
				}
				
				// 把产品主干信息保存。
				int r = mProductDao.update(product);
				if(r > 0){
					
					//保存 规格 mapping
					if(product.getSkuMappings() != null){
						mProductMappingDao.deleteByProductId(product.getPid());
						for(ProductSkuMappingVO vo:product.getSkuMappings()){
							vo.setProduct(product);
							vo.compositeMappingValues();
							mProductMappingDao.createOrUpdate(vo) ;
						}
					}
					
					//保存段落图片信息,关联段落文件
					if(product.getFragments() != null){
						// Deletion goes through OuerFragmentBiz so fragment image rows are removed
						// along with the fragments.
						mOuerFragmentBiz.deleteByProductId(product.getPid()) ;
						
						for(OuerFragment vo:product.getFragments()){
							vo.setProduct(product);
							mOuerFragmentBiz.createOrUpdate(vo) ;
						}
					}
					
					//保存标签
					if(product.getTags() != null){
						mProductTagDao.deleteByProductId(product.getPid());
						for(TagVO vo:product.getTags()){
							vo.setProduct(product);
							mProductTagDao.createOrUpdate(vo);
						}
					}
					
					//TODO , 可以再优化一下。
					//保存sku
					if(product.getSkus() != null){
						mProductSkuDao.deleteByProductId(product.getPid());
						for(ProductSkuVO vo:product.getSkus()){
							vo.setProduct(product);
							mProductSkuDao.createOrUpdate(vo);
						}
					}

					// 保存产品图片
					if(product.getImgs() != null){
						mProductImageDao.deleteByProductId(product.getPid());
						for(ProductImageVO vo:product.getImgs()){
							vo.setProduct(product);
							mProductImageDao.createOrUpdate(vo);
						}
					}
					
					return true ;
					
				}else{
					return false ;
				}
			}
		}catch(SQLException e){
			Log.e(TAG, "save exception ",e);
		}
		
		return false ;
	}

	
	/**
	 * True when at least one row has this product_id; a blank id or a query error gives false.
	 */
	public boolean isExists(String id){
		if(!StringUtils.isBlank(id)){
			try{
				List<ProductVO> tmp = mProductDao.queryForEq("product_id", id) ;
				if(tmp != null && tmp.size()>0){
					return true ;
				}
			}catch(Exception e){
				Log.d(TAG, "------> isExists exception",e);
			}
		}
		return false ;
	}
	
	/**
	 * Returns true only when the stored row has an updatedAt and updateDt is strictly greater. For
	 * example, stored 1000 and given 1500 gives true, while given 1000 gives false. A missing row,
	 * blank id or error gives false.
	 */
	public boolean isSameRecord(String id,long updateDt){
		if(!StringUtils.isBlank(id)){
			try{
				List<ProductVO> tmp = mProductDao.queryForEq("product_id", id) ;
				if(tmp != null && tmp.size()>0){
					ProductVO pv = tmp.get(0);
					if(pv.getUpdatedAt() != null && updateDt>pv.getUpdatedAt()){
						return true ;
					}
				}
			}catch(Exception e){
				Log.d(TAG, "------> isExists exception",e);
			}
		}
		return false ;
	}
	
	/**
	 * Same comparison, looked up by the numeric _id; an id of 0 or less gives false without a
	 * query.
	 */
	public boolean isSameRecord(int id,long updateDt){
		if(id >0){
			try{
				List<ProductVO> tmp = mProductDao.queryForEq("_id", id) ;
				if(tmp != null && tmp.size()>0){
					ProductVO pv = tmp.get(0);
					if(pv.getUpdatedAt() != null && updateDt>pv.getUpdatedAt()){
						return true ;
					}
				}
			}catch(Exception e){
				Log.d(TAG, "------> isExists exception",e);
			}
		}
		return false ;
	}
	
	
	public boolean isExists(int pid){
		if(pid >0){
			try{
				List<ProductVO> tmp = mProductDao.queryForEq("_id", pid) ;
				if(tmp != null && tmp.size()>0){
					return true ;
				}
			}catch(Exception e){
				Log.d(TAG, "------> isExists exception",e);
			}
		}
		return false ;
	}
	
	/**
	 * Raw delete by product_id, with the table and column formatted into the text and the id bound
	 * as a parameter. Returns true only if at least one row went, and child tables are not touched
	 * here.
	 */
	public boolean deleteById(String id){
		String sql = "delete from %s where %s=?";
		sql = String.format(sql, "tbl_product", "product_id");
		try{
			int r = mProductDao.executeRaw(sql, id);
			if(r > 0){
				return true ;
			}
		}catch(SQLException e){
			Log.e(TAG, "------> deleteById[String] exception",e);
		}
		return false ;
	}
	
	public boolean deleteById(int pid){
		try{
			int r = mProductDao.deleteById(pid);
			if( r > 0){
				return true ;
			}
		}catch(SQLException e){
			Log.e(TAG, "------> deleteById[int] exception",e);
		}
		return false ;
	}
	
	public boolean delete(ProductVO product){
		try{
			int r =mProductDao.delete(product);
			if(r > 0){
				return true ;
			}
		}catch(SQLException e){
			Log.e(TAG, "------> delete[Object] exception",e);
		}
		return false ;
	}
	
	
	/**
	 *  
	 * @param userId
	 * @param productStatus 发布或者售卖
	 * @return
	 */
	public List<ProductVO> query4RunningOrFailure(String userId,String productStatus){
		// Lists one user's products with the given _status and a task_status of 100, 300 or 400;
		// and() chains the three conditions so all must hold. Returns null on error.
		QueryBuilder<ProductVO, Integer> qb = mProductDao.queryBuilder();
		try{
			Where<ProductVO, Integer> where = qb.where() ;
			
			where.eq("user_id", userId);
			where.and() ;
			where.eq("_status", productStatus) ;
			where.and() ;
			where.in("task_status", Integer.valueOf(300), Integer.valueOf(400), Integer.valueOf(100));

			List<ProductVO> list = qb.query();
			if(list != null){
				return list ;
			}
		}catch(Exception e){
			Log.e(TAG, "------> query4Page Exception",e);
		}
		return null ;
	}
	
	
	public List<ProductVO> query4Draft(String userId){
		// Lists the user's drafts, newest _id first; the list stays null if an SQL error is
		// caught.
		QueryBuilder<ProductVO, Integer> qb = mProductDao.queryBuilder();
		List<ProductVO> list = null ;
		try {
			Where<ProductVO, Integer> where = qb.where() ;
			where.eq("_status", ProductStatus.DRAFT.toString()) ;
			where.and().eq("user_id",userId) ;
			qb.orderBy("_id", false) ;
			list = qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public long count4preExecuteOline(String userId){
		// Counts the same set as query4RunningOrFailure with _status fixed to ONSALE. setCountOf
		// turns the prepared query into a COUNT so that countOf can run it.
		QueryBuilder<ProductVO, Integer> qb = mProductDao.queryBuilder() ;
		try {
			Where<ProductVO, Integer> where = qb.where() ;
			where.eq("_status", ProductStatus.ONSALE.toString()) ;
			where.and().eq("user_id",userId) ;
			
			//任务没有处理完成的
			where.and().in("task_status", Integer.valueOf(300), Integer.valueOf(100), Integer.valueOf(400)) ;
			qb.setCountOf(true) ;
			
			return mProductDao.countOf(qb.prepare()) ;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0 ;
	}
	
	public long count4Draft(String userId){
		QueryBuilder<ProductVO, Integer> qb = mProductDao.queryBuilder() ;
		try {
			Where<ProductVO, Integer> where = qb.where() ;
			where.eq("_status", ProductStatus.DRAFT.toString()) ;
			where.and().eq("user_id",userId) ;
			qb.setCountOf(true) ;
			
			return mProductDao.countOf(qb.prepare()) ;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return 0 ;
	}
	
	public List<ProductVO> query4Status(int status,String userId){
		// Lists the user's products with exactly this task_status, newest _id first, or null on an
		// SQL error.
		QueryBuilder<ProductVO, Integer> qb = mProductDao.queryBuilder();
		List<ProductVO> list = null ;
		try {
			Where<ProductVO, Integer> where = qb.where() ;
			where.eq("task_status", status) ;
			where.and().eq("user_id",userId) ;
			qb.orderBy("_id", false) ;
			list = qb.query();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * Empties the product, SKU, image, tag and category tables through their DAOs, with no
	 * exception handling here.
	 */
	public void clearTable(){
		//TODO  , 优化一下
		mProductDao.emtpyTable() ;
		mProductSkuDao.emtpyTable() ;
		mProductImageDao.emtpyTable() ;
		mProductTagDao.emtpyTable() ;
		mProductCategoryDao.emtpyTable() ;
	}


	/**
	 * 修改产品图片
	 * @param imageVO
	 * @return
	 */
	public boolean save(ProductImageVO imageVO){
		// Writes one image and returns true when createOrUpdate changed at least one line. Null
		// input or an SQL error gives false. No product link is set here, so the image must
		// already carry one.
		if(checkArgs(imageVO)){
			Dao.CreateOrUpdateStatus status ;
			try {
				status = mProductImageDao.createOrUpdate(imageVO);
				Log.d(TAG, "------> isCreate="+status.isCreated());
				Log.d(TAG, "------> isUpdate="+status.isUpdated());
				if(status.getNumLinesChanged()>0){
					return true ;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return false ;
	}
}
