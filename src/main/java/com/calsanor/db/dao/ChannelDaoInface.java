package com.calsanor.db.dao;

import android.content.ContentValues;

import com.calsanor.data.model.ChannelItem;

import java.util.List;
import java.util.Map;

/**
 * The boolean results only report success or failure, not how many rows were affected. viewCache
 * returns raw key/value strings, not ChannelItem objects.
 */
public interface ChannelDaoInface {
	// 频道的数据库操作接口
	/**
	 * 增加频道
	 * @param cacheItem
	 * @return 是否添加成功
	 */
	public boolean addCache(ChannelItem cacheItem) ;
	
	/**
	 * 如果频道不存在，则添加
	 * @param cacheItem
	 * @return 是否添加成功
	 */
	public boolean addCacheIfNotExist(ChannelItem cacheItem) ;
	
	/**
	 * 删除频道
	 * @param selection
	 * @param selectionArgs
	 * @return 是否删除成功
	 */
	public boolean deleteCache(String selection, String[] selectionArgs);
	
	/**
	 * 更新旧的频道
	 * @param values
	 * @param selection
	 * @param selectionArgs
	 * @return 是否更新成功
	 */
	public boolean updateCache(ContentValues values, String selection, String[] selectionArgs);
	
	/**
	 * 查询符合条件的频道
	 * @param selection
	 * @param selectionArgs
	 * @return
	 */
	public Map<String, String> viewCache(String selection, String[] selectionArgs);
	
	/**
	 * 查询符合条件的所有频道
	 * @return
	 */
	public List<ChannelItem> listCache(String selection, String[] selectionArgs);
	
	/**
	 * 清空数据库中的表的内容
	 */
	public void clearFeedTable();
}
