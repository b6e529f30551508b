/*
 * A plain holder for one feedback entry. The two type fields are free strings, so this class does
 * not reject values other than the documented ones.
 */
package com.telnenor.news.bean.message;

/**
 * One entry of the feedback conversation: userType "user" (the user's own) or "service" (a reply); msgType "text" or "image".
 */
public class FeedBackBean {
    private String userType;
    private String msgType;
    private String content;
    /**
     * Stored as one string, not a list; a reader has to split it if it names more than one image.
     */
    private String images;

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
