/*
 * Keeps a praise value per id in the PrefStore "fk_praise", behind a single instance created on
 * first getInstance. A value of 0 means not praised and is never kept as an entry.
 */
package com.telnenor.news.module.newscontent;

import com.telnenor.news.utils.PrefStore;

import java.util.Map;

/**
 * 用于标记是否点赞
 */
public class PraiseManager{
	private static PraiseManager instance;
	PrefStore preferences;

	private PraiseManager(){
		preferences=new PrefStore("fk_praise");
	}

	public static PraiseManager getInstance(){
		if (instance == null) {
			instance = new PraiseManager();
		}
		return instance;

	}
	//标记完成
	public void savePraise(String articleList_praise_id,int praise){
		// The value is written first and removed when it is 0. So savePraise(id, 0) clears the
		// key, and getAll lists only nonzero ids.
		preferences.putInt(articleList_praise_id,praise);
		if(praise==0){
			preferences.remove(articleList_praise_id);
		}

	}


	//获取是否标记
	public int getPraiseCount(String articleList_praise_id){
		return preferences.getInt(articleList_praise_id,0);

	}




	/**
	 * 是否已经点赞
	 */
	public boolean isPraised(String articleList_praise_id) {
		return getPraiseCount(articleList_praise_id)!=0;
	}

	public void clear() {
		preferences.clear();
	}

	public Map<String, ?> getAll() {
		return preferences.getAll();
	}
}
