/*
 * Declares the storage operations for recently played media entities: insert and get back an
 * entity, look one up by resource type, list all of them, update, and delete.
 */
package com.calsanor.db.dao;

import com.calsanor.db.model.MediaRecentEntity;

import java.util.List;

public interface MediaRecentDaoInface {

	/**
	 * 插入最近播放媒体表
	 */
	public MediaRecentEntity insertInfo(MediaRecentEntity mediaRecentEntity);

	/**
	 * 根据resourtype查询最在播放的媒体文件的信息
	 * 
	 * @param resourceType
	 * @return
	 */
	public MediaRecentEntity queryResoruceType(String resourceType);
	
	/**
	 * 删除播放的现在播放媒体的信息
	 * @param entity
	 */
	public void delete(MediaRecentEntity entity);
	
	
	/**
	 * 查询所有播放的媒体信息
	 * @return
	 */
	public List<MediaRecentEntity> queryAllMediaRecent();
	
	
	public void update(MediaRecentEntity entity);
}
