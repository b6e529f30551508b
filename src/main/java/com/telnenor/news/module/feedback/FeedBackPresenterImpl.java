/*
 * Checks and sends a feedback post. Offline, text that is too short or too long, or a request
 * already running each stop it with a toast. With no images the text is sent alone. Otherwise each
 * image is written to a file, all of them are uploaded as one multipart form, and the returned
 * URLs are sent with the text. Each failure goes to view.showSubmitResult(false), which clears the
 * view's submitting flag.
 */
package com.telnenor.news.module.feedback;

import android.text.TextUtils;

import com.telnenor.news.bean.picture.ImageUrlBean;
import com.telnenor.news.utils.AppUtils;
import com.telnenor.news.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.io.FileUtils;

public class FeedBackPresenterImpl implements FeedBackContract.FeedBackPresenter {
    private FeedBackContract.FeedBackView view;
    private FeedBackModel model;

    /**
     * Registers itself on the view through attachPresenter, so the view can submit as soon as this
     * constructor returns.
     */
    public FeedBackPresenterImpl(FeedBackContract.FeedBackView view) {
        this.view = view;
        this.model = new FeedBackModel();
        this.view.attachPresenter(this);
    }

    @Override
    public void start() {

    }

    /**
     * Checks run in order: network, then length, then the in-progress flag. The trimmed text must
     * have at least 5 characters and the raw text at most 300, so "  ab  " fails (trim gives 2). A
     * rejection for length or a running request leaves the flag untouched.
     */
    @Override
    public void submitFeedback(final String content, boolean submitting, final List<byte[]> images) {
        if (!AppUtils.isNetworkConnected()) {
            ToastUtils.showToast("\u7f51\u7edc\u4e0d\u7ed9\u529b");
            // Cleared here so the next tap is not taken for a running request.
            view.setSubmitting(false);
            return;
        }
        // 校验反馈的长度
        if (TextUtils.isEmpty(content) || content.trim().length() < 5) {
            // 反馈不少于5个字
            ToastUtils.showToast("\u53cd\u9988\u4e0d\u5c11\u4e8e5\u4e2a\u5b57");
        } else if (content.length() > 300) {
            // 反馈不能多于300字
            ToastUtils.showToast("\u53cd\u9988\u4e0d\u80fd\u591a\u4e8e300\u5b57");
        } else {

            // 防止重复点击
            if (submitting) {
                // 正在反馈，请稍后
                ToastUtils.showToast("\u6b63\u5728\u53cd\u9988\uff0c\u8bf7\u7a0d\u540e");
            } else {
                // Set before any request so that a second tap is rejected until a callback runs.
                view.setSubmitting(true);
                //表示图片数为0 说明没有添加图片 直接反馈文字就行
                if (images.size() == 0) {
                    // An empty URL string fills the images field.
                    model.submitFeedback(content, "", new FeedBackModel.SubmitCallback() {
                        @Override
                        public void onSubmitSuccess(String message) {
                            ToastUtils.showToast("\u53cd\u9988\u6210\u529f\uff01");
                            view.finish();
                        }

                        @Override
                        public void onError() {
                            view.showSubmitResult(false);
                        }
                    });

                } else {
                    //先上传图片，上传成功后在反馈数据
                    MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                    // Each image is written to img0.jpg, img1.jpg and so on under mnt/sdcard/fork,
                    // replacing files from earlier submissions. If a write fails, the submission
                    // fails before anything is sent.
                    List<File> fileList = new ArrayList<>();
                    if (images != null && images.size() > 0) {
                        for (int i = 0; i < images.size(); i++) {
                            //按循环将图片写成文件存入到SDCard中 然后转换成RequestBody 加入表单
                            File file = new File("mnt/sdcard/fork/" + "img" + i + ".jpg");
                            if (file.exists()) {
                                file.delete();
                            }
                            try {
                                FileUtils.writeByteArrayToFile(file, images.get(i));
                            } catch (IOException e) {
                                e.printStackTrace();
                                view.showSubmitResult(false);
                                return;
                            }
                            //将文件转换成RequestBody
                            RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                            builder.addFormDataPart("file", file.getName(), requestFile);
                        }
                    }
                    MultipartBody multipartBody = builder.build();
                    // The text is sent only after the upload succeeds, using the URLs from the
                    // response.
                    model.uploadImages(multipartBody, new FeedBackModel.UploadCallback() {
                        @Override
                        public void onUploadSuccess(ImageUrlBean bean) {
                            ToastUtils.showToast("\u56fe\u7247\u4e0a\u4f20\u6210\u529f");
                            model.submitFeedback(content, bean.getUrls(), new FeedBackModel.SubmitCallback() {
                                @Override
                                public void onSubmitSuccess(String message) {
                                    ToastUtils.showToast("\u53cd\u9988\u6210\u529f\uff01");
                                    // On success the view closes after its delay; the submitting
                                    // flag is not cleared here.
                                    view.finish();
                                }

                                @Override
                                public void onError() {
                                    view.showSubmitResult(false);
                                }
                            });
                        }

                        @Override
                        public void onError() {
                            // An upload failure means the text is never sent.
                            view.showSubmitResult(false);
                        }
                    });
                }
            }

        }
    }
}
