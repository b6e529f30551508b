/*
 * Holds every field an article row, its detail page and its share action need, all filled through
 * setters. Counts and status flags are kept as strings, so callers must parse them before doing
 * any arithmetic. recommendAticles nests more articles of this same type. select is a plain
 * boolean that defaults to false.
 */
package com.telnenor.news.bean.newlist;

import java.util.List;

/**
 * A news or flash article. articleType marks the row style: "1" big image, "2" small image, "3" no image.
 */
public class NewsArticleBean {
    private String articleId;
    /**
     * A string, so the row styles are matched against the text "1", "2" and "3", not against
     * numbers.
     */
    private String articleType;
    private String articleTitle;
    private String author;
    private String publishTimeDura;
    private String pvShow;
    private String coverImg;
    private String content;
    /**
     * Null until set, and it may hold fewer images than a row style wants, so check its size
     * before indexing into it.
     */
    private List<String> imagesArr;
    /**
     * A string, so a count has to be parsed before it can change: "12" is parsed, becomes 13, and
     * is stored back as "13". shareCount works the same way.
     */
    private String thumbCount;
    /**
     * Status flags are strings, so toggling one means replacing the string rather than flipping a
     * boolean.
     */
    private String thumbStatus;
    private String favorStatus;
    private String shareCount;
    /**
     * Null when the article carries no share data, so check it before reading its title, content
     * or url.
     */
    private ShareConfig shareConfig;
    /**
     * The same type as the outer article, so a nested article can carry its own recommendations;
     * nothing here limits how deep this goes.
     */
    private List<NewsArticleBean> recommendAticles;
    /**
     * Holds list-selection state alongside the article's own data, and starts false.
     */
    private boolean select;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleType() {
        return articleType;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public String getArticleTitle() {
        return articleTitle;
    }

    public void setArticleTitle(String articleTitle) {
        this.articleTitle = articleTitle;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getPublishTimeDura() {
        return publishTimeDura;
    }

    public void setPublishTimeDura(String publishTimeDura) {
        this.publishTimeDura = publishTimeDura;
    }

    public String getPvShow() {
        return pvShow;
    }

    public void setPvShow(String pvShow) {
        this.pvShow = pvShow;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImagesArr() {
        return imagesArr;
    }

    public void setImagesArr(List<String> imagesArr) {
        this.imagesArr = imagesArr;
    }

    public String getThumbCount() {
        return thumbCount;
    }

    public void setThumbCount(String thumbCount) {
        this.thumbCount = thumbCount;
    }

    public String getThumbStatus() {
        return thumbStatus;
    }

    public void setThumbStatus(String thumbStatus) {
        this.thumbStatus = thumbStatus;
    }

    public String getFavorStatus() {
        return favorStatus;
    }

    public void setFavorStatus(String favorStatus) {
        this.favorStatus = favorStatus;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public ShareConfig getShareConfig() {
        return shareConfig;
    }

    public void setShareConfig(ShareConfig shareConfig) {
        this.shareConfig = shareConfig;
    }

    public List<NewsArticleBean> getRecommendAticles() {
        return recommendAticles;
    }

    public void setRecommendAticles(List<NewsArticleBean> recommendAticles) {
        this.recommendAticles = recommendAticles;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * What a share of the article carries: title, text and the page link.
     */
    public static class ShareConfig {
        private String title;
        private String content;
        private String url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
