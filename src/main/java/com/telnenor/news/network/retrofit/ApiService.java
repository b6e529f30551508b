/*
 * Declares the HTTP endpoints as Retrofit methods that each return an RxJava Observable of
 * ApiResponse, so callers subscribe and check status themselves. Nothing is sent until
 * subscription; SettingPresenter, for example, subscribes on io and observes on the main thread.
 * Paths resolve against RetrofitClient.BASE_URL, GET arguments become query parameters, and @Body
 * objects are written by the client's JSON converter. Only getStatistics takes a user id;
 * otherwise requests carry only what RetrofitClient's interceptors and cookie jar add. Lists page
 * either by pageSize with cursor (news, favor, history) or by page number (search, messages).
 */
package com.telnenor.news.network.retrofit;

import com.alibaba.fastjson.JSONObject;
import com.telnenor.news.bean.hotword.SearchWordListBean;
import com.telnenor.news.bean.login.LoginBean;
import com.telnenor.news.bean.login.UserInfoBean;
import com.telnenor.news.bean.login.VerifyCodeBean;
import com.telnenor.news.bean.message.FeedBackBean;
import com.telnenor.news.bean.message.MessageListBean;
import com.telnenor.news.bean.message.MessageStatistics;
import com.telnenor.news.bean.newlist.ArticlePage;
import com.telnenor.news.bean.newlist.NewsArticleBean;
import com.telnenor.news.bean.newlist.NewsFlashListBean;
import com.telnenor.news.bean.newlist.NewsListBean;
import com.telnenor.news.bean.picture.ImageUrlBean;
import com.telnenor.news.bean.search.SearchListBean;
import com.telnenor.news.bean.version.VersionBean;
import com.telnenor.news.network.retrofit.subscriber.ApiResponse;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 接口定义：路径相对于 http://api.newsapp.example/s/adr/ 。
 * POST 的 body 是 LoadDataPostJsonObject.GetStringJsonObj 拼出的 JSON 对象。
 */
public interface ApiService {

    /* ---------------- 新闻 ---------------- */

    /** 新闻列表，最新在前：刷新 (20, 0, latest, 1)，加载更多 (20, oldest, 0, nextCursor) */
    @GET("news/list")
    Observable<ApiResponse<NewsListBean>> getNewsList(@Query("pageSize") int pageSize, @Query("oldest") long oldest, @Query("latest") long latest, @Query("cursor") int cursor);

    /** 快讯列表：刷新 (20, latest, 0, 1)，加载更多 (20, 0, oldest, nextCursor) */
    @GET("flash/list")
    Observable<ApiResponse<NewsFlashListBean>> getFlashList(@Query("pageSize") int pageSize, @Query("latest") long latest, @Query("oldest") long oldest, @Query("cursor") int cursor);

    /** {articleId} */
    @POST("flash/read")
    Observable<ApiResponse<String>> postArticleRead(@Body Object body);

    /** 文章详情，文章不存在时 status 4020 */
    @GET("article/detail")
    Observable<ApiResponse<NewsArticleBean>> getArticle(@Query("articleId") String articleId);

    /** {articleId, thumbStatus} */
    @POST("article/thumb")
    Observable<ApiResponse<String>> updateThumbStatus(@Body Object body);

    /** {articleId, favorStatus} */
    @POST("article/favor")
    Observable<ApiResponse<String>> updateFavorStatus(@Body Object body);

    /** {articleId} */
    @POST("article/share")
    Observable<ApiResponse<String>> recordShare(@Body Object body);

    /* ---------------- 收藏 / 历史 ---------------- */

    @GET("favor/list")
    Observable<ApiResponse<ArticlePage>> getCollectList(@Query("pageSize") int pageSize, @Query("cursor") int cursor);

    /** {articleIds: "1,2"} */
    @POST("favor/delete")
    Observable<ApiResponse<String>> deleteCollect(@Body Object body);

    /**
     * Returns the same ArticlePage and takes the same pageSize and cursor as getCollectList, so
     * favor and history lists can share one paging path.
     */
    @GET("history/list")
    Observable<ApiResponse<ArticlePage>> loadHistory(@Query("pageSize") int pageSize, @Query("cursor") int cursor);

    /** 未登录时按本地已读记录的文章id取文章，ids 如 "1,2" */
    @GET("history/articles")
    Observable<ApiResponse<ArticlePage>> loadHistoryByIds(@Query("pageSize") int pageSize, @Query("cursor") int cursor, @Query("ids") String ids);

    /** {articleIds: "1,2"} */
    @POST("history/delete")
    Observable<ApiResponse<String>> deleteHistory(@Body Object body);

    /* ---------------- 搜索 ---------------- */

    @GET("search/all")
    Observable<ApiResponse<SearchListBean>> searchAll(@Query("keyword") String keyword);

    /**
     * Narrows searchAll to one keywordId and pages with page instead of cursor; both return
     * SearchListBean, so one parsing path covers the full and the paged search.
     */
    @GET("search/list")
    Observable<ApiResponse<SearchListBean>> searchByType(@Query("keyword") String keyword, @Query("keywordId") int keywordId, @Query("page") int page);

    /** 热词和当前用户的搜索历史 */
    @GET("search/words")
    Observable<ApiResponse<SearchWordListBean>> getHotWords(@Query("size") int size);

    /** 删除搜索历史 {searchIds: "3,7,"} */
    @POST("search/history/delete")
    Observable<ApiResponse<String>> deleteSearchHistory(@Body Object body);

    /* ---------------- 消息 / 反馈 ---------------- */

    @GET("message/statistics")
    Observable<ApiResponse<MessageStatistics>> getStatistics(@Query("userId") long userId, @Query("lastId") long lastId);

    /**
     * The MessageListBean returned carries the pageNo and pageTotal that SystemMessageListFm
     * compares to decide when to stop loading more.
     */
    @GET("message/list")
    Observable<ApiResponse<MessageListBean>> getMessageList(@Query("pageSize") int pageSize, @Query("page") int page);

    /** 反馈对话，时间正序；读取后回复记为已读 */
    @GET("feedback/list")
    Observable<ApiResponse<List<FeedBackBean>>> getFeedbackList();

    /** multipart 表单，每张图片一个 "file" 部分；返回逗号拼接的图片地址（头像上传也用它） */
    @POST("upload/images")
    Observable<ApiResponse<ImageUrlBean>> uploadImages(@Body RequestBody body);

    /** {content, images} */
    @POST("feedback/submit")
    Observable<ApiResponse<String>> submitFeedback(@Body Object body);

    /* ---------------- 用户 ---------------- */

    /** {mobile, type: "login"|"bind"} */
    @POST("user/sendCode")
    Observable<ApiResponse<VerifyCodeBean>> sendVerifyCode(@Body Object body);

    /** {mobile, verifyCode} */
    @POST("user/login")
    Observable<ApiResponse<LoginBean>> login(@Body Object body);

    /** {platform, openId, nickName, avatar, gender} */
    @POST("user/thirdLogin")
    Observable<ApiResponse<LoginBean>> thirdLogin(@Body Object body);

    /** {mobile, verifyCode} */
    @POST("user/bindPhone")
    Observable<ApiResponse<UserInfoBean>> bindPhone(@Body Object body);

    /**
     * Takes no parameters, so the account comes from what the client attaches to each request; it
     * returns the same UserInfoBean as bindPhone and updateUserInfo.
     */
    @GET("user/info")
    Observable<ApiResponse<UserInfoBean>> getUserInfo();

    /** 用户设置，如 {nightMode, fontSize} */
    @GET("user/settings")
    Observable<ApiResponse<JSONObject>> getUserSettings();

    /** 已读文章id */
    @GET("user/records")
    Observable<ApiResponse<List<String>>> getUserRecords();

    /** {avatar, userNickName, gender, userSignature} */
    @POST("user/update")
    Observable<ApiResponse<UserInfoBean>> updateUserInfo(@Body Object body);

    /* ---------------- 版本 ---------------- */

    @GET("version/latest")
    Observable<ApiResponse<VersionBean>> checkVersion();
}
