/*
 * A message whose content field is an image address and whose linkUrl is a separate link. Both
 * start null, and either one may be missing.
 */
package com.telnenor.news.bean.message;

/**
 * A system message; content is the picture URL of the message.
 */
public class MessageBean {
    private String content;
    private String linkUrl;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
