/*
 * Stores an integer favor flag per id in a "fk_favor" key-value store through one lazily created
 * instance. Zero means not favored: setFavor removes the key for zero, and a missing key reads
 * back as 0, so isFavor is then false.
 */
package com.telnenor.news.module.newscontent;

import com.telnenor.news.utils.PrefStore;

public class FavorCache {
    private static FavorCache instance;

    PrefStore store = new PrefStore("fk_favor");

    private FavorCache(){

    }

    public static FavorCache getInstance(){
        if(null ==instance ){
            instance = new FavorCache();
        }
        return instance;
    }

    public void setFavor(String id , int favor){
        store.putInt(id,favor);
        if(0 ==favor){
            store.remove(id);
        }
    }

    public int getFavor(String id){
        return store.getInt(id,0);
    }

    public boolean isFavor(String id){
        return getFavor(id) !=0;
    }

    public void clear(){
        store.clear();
    }

}
