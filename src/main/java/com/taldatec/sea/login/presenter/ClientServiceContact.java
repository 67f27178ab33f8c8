/*
 * Pairs a presenter that fetches a question list with a view receiving the questions, a network
 * error text, or a bare failure.
 */
package com.taldatec.sea.login.presenter;

import com.taldatec.sea.login.model.QuestionInfo;

import java.util.List;

public interface ClientServiceContact {

    interface IShowQuestionPresenter {
        void getQuestionList();
    }

    interface IShowQuestionView {
        void onSuccess(List<QuestionInfo.QuestionsBean> data);
        void onNetError(String error);
        void onFailed();
    }
}
