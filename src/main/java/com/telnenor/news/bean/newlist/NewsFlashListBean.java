package com.telnenor.news.bean.newlist;

/**
 * One page of the flash timeline, newest first; nextCursor 0 means no older page.
 */
public class NewsFlashListBean extends NewsListBean {
}
