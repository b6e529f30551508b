/*
 * Keeps article beans as JSON strings in a key-value store named "fk_article", keyed by article
 * id, behind one lazily created instance. save serializes and writes the bean, getArticle reads
 * the string back (empty when absent) and parses it, and hasArticle is a null check on that parse.
 */
package com.telnenor.news.module.newscontent;

import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.json.JsonUtils;
import com.telnenor.news.utils.PrefStore;

public class ArticleCache {
    private static ArticleCache instance;

    PrefStore store = new PrefStore("fk_article");

    private ArticleCache(){

    }

    public static ArticleCache getInstance(){
        if(null ==instance ){
            instance = new ArticleCache();
        }
        return instance;
    }

    public void save(String id , NewsArticleBean bean){
        String json  = JsonUtils.toJsonString(bean);
        store.putString(id,json);
        // A null bean is still written first and its key removed right after, so saving null
        // deletes the entry.
        if(null ==bean){
            store.remove(id);
        }
    }

    public NewsArticleBean getArticle(String id){
        String json = store.getString(id,"");
        return JsonUtils.getObject(json,NewsArticleBean.class);
    }

    public boolean hasArticle(String id){
        return getArticle(id)!=null;
    }

    public void clear(){
        store.clear();
    }

}
