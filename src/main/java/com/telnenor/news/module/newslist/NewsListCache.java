/*
 * Stores list data as UTF-8 files in a fork/listdata folder on external storage, named with keys
 * that include the app's version name. Text and JSON-serialized objects are written and read back
 * through AssetUtils by file name. The folder's total file size can be summed, and its files
 * cleared together with the Pull_List preferences.
 */
package com.telnenor.news.module.newslist;

import android.content.Context;
import android.os.Environment;

import com.telnenor.news.json.JsonUtils;
import com.telnenor.news.utils.AppUtils;
import com.telnenor.news.utils.AssetUtils;
import com.telnenor.news.utils.PrefStore;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class NewsListCache {
    /**
     * 第一页列表数据的key
     */
    public static String firstPageKey = AppUtils.getPackageInfo().versionName + "_first_page";
    /**
     * 快讯新闻的key前缀
     */
    public static String flashNewsKeyPrefix = AppUtils.getPackageInfo().versionName + "_flash_news_";

    /**
     * 缓存数据的路径
     */
    public static String cacheDirectory = Environment.getExternalStorageDirectory().getAbsolutePath().endsWith("/") ?
            Environment.getExternalStorageDirectory().getAbsolutePath() + "fork/listdata/" :
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/fork/listdata/";


    public static void saveText(Context context, String description, String text) {
        try {
            // The folder path is passed as well as the full file path; if UTF-8 encoding fails,
            // the error is printed and nothing is written.
            AssetUtils.writeFile(cacheDirectory, cacheDirectory + description, text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static String readText(Context context, String description) {
        return AssetUtils.readFile(cacheDirectory + description);
    }


    public static void saveObject(String description, Object object) {
        // Serialized with JsonUtils so readObject can parse the same file back with a class.
        String s = JsonUtils.toJsonString(object);
        try {
            AssetUtils.writeFile(cacheDirectory, cacheDirectory + description, s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public static void saveString(String description, String text) {
        try {
            AssetUtils.writeFile(cacheDirectory, cacheDirectory + description, text.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    public static String readString(String name) {
        return AssetUtils.readFile(cacheDirectory + name);
    }


    public static <T> T readObject(String description, Class<T> clazz) {
        return JsonUtils.getObject(AssetUtils.readFile(cacheDirectory + description), clazz);
    }


    /**
     * Adds up only regular files directly inside the folder, not subfolders, and returns 0 when
     * the folder is missing or cannot be listed.
     */
    public static long getCacheSize() {
        long cacheSize = 0;
        File catcheFolder = new File(cacheDirectory);
        File[] files = catcheFolder.listFiles();
        if (files == null) {
            return cacheSize;
        }
        for (File file : files) {
            if (file.isFile()) {
                cacheSize += file.length();
            }
        }
        return cacheSize;
    }

    public static void clearCache() {
        File catcheFolder = new File(cacheDirectory);
        // Files are deleted, and the Pull_List preferences cleared, only when the folder exists
        // and has at least one entry.
        if (catcheFolder.exists() && catcheFolder.isDirectory() && catcheFolder.listFiles().length != 0) {
            File[] files = catcheFolder.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                }
            }
            PrefStore store = new PrefStore("Pull_List");
            store.clear();
        }
    }
}
