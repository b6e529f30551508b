/*
 * One page of system messages with its page number and page total. The ints default to 0 and data
 * defaults to null when they are not set.
 */
package com.telnenor.news.bean.message;

import java.util.List;

public class MessageListBean {
    private int pageNo;
    private int pageTotal;
    private List<MessageBean> data;

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageTotal() {
        return pageTotal;
    }

    public void setPageTotal(int pageTotal) {
        this.pageTotal = pageTotal;
    }

    public List<MessageBean> getData() {
        return data;
    }

    public void setData(List<MessageBean> data) {
        this.data = data;
    }
}
