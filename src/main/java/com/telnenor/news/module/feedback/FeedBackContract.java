/*
 * Contract between the feedback screen and its presenter: the view takes calls to report a result,
 * change its submitting flag, close or drop an image, and the presenter takes text, flag and image
 * bytes.
 */
package com.telnenor.news.module.feedback;

import com.telnenor.news.base.BasePresenter;
import com.telnenor.news.base.BaseView;

import java.util.List;

public interface FeedBackContract {
    interface FeedBackView extends BaseView<FeedBackPresenter> {
        void showSubmitResult(boolean success);

        void setSubmitting(boolean submitting);

        void finish();

        void removeImage(int index);
    }

    interface FeedBackPresenter extends BasePresenter {
        void submitFeedback(String content, boolean submitting, List<byte[]> images);
    }
}
