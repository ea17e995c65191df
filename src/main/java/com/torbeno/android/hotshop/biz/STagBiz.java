/*
 * Turns tags into STagVO records and reads them back through STagDao. save keeps only tags that
 * have both a non-blank id and tag text, and hands them to save4Bat as one batch. The query
 * methods return null when the DAO is absent or queryForAll fails.
 */
package com.torbeno.android.hotshop.biz;

import android.content.Context;
import android.util.Log;

import com.torbeno.android.hotshop.db.DaoFactory;
import com.torbeno.android.hotshop.db.dao.STagDao;
import com.torbeno.android.hotshop.domain.vo.STagVO;
import com.torbeno.android.hotshop.domain.vo.TagVO;
import com.torbeno.android.hotshop.utils.StringUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class STagBiz extends BaseBiz<STagVO> {
	
	private STagDao sTagDao;
	
	public STagBiz(Context ctx) {
		sTagDao = DaoFactory.getInstance(ctx).getSTagDao() ;
	}
	
	public List<STagVO> queryBylikeTag(String str){
		if(sTagDao != null){
			return sTagDao.queryByTag(str) ;
		}
		return null ;
	}

	public void save(List<TagVO> list){
		List<STagVO> sList = new ArrayList<STagVO>() ;
		if(list != null && list.size()>0){
			for(TagVO vo:list){
				// A tag missing either its id or its text is skipped; if every tag is skipped, no
				// batch call is made.
				if(StringUtils.isBlank(vo.getId()) || StringUtils.isBlank(vo.getTag())){
					continue;
				}
				STagVO sVo = new STagVO() ;
				sVo.setId(vo.getId()) ;
				sVo.setTag(vo.getTag()) ;
				sList.add(sVo) ;
			}
			
			if(sList != null && sList.size()>0){
				if(sTagDao != null){
					sTagDao.save4Bat(sList) ;
				}
			}
			
		}
	}
	
	
	public List<STagVO> queryAll(){
		if(sTagDao != null ){
			try {
				return sTagDao.queryForAll() ;
			} catch (SQLException e) {
				Log.d(TAG, "------> queryAll exception ",e);
			}
		}
		return null ;
	}
	
}
