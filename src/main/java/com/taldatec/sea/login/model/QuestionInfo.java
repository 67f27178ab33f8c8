package com.taldatec.sea.login.model;

import java.util.List;

/**
 * The customer-service server's list of a player's questions and their answers (gson bean).
 */
public class QuestionInfo {

    private List<QuestionsBean> questions;

    public List<QuestionsBean> getQuestions() {
        return questions;
    }

    public static class QuestionsBean {
        private String askTime;
        private String questionText;
        private String answerTime;
        private String answerText;
        /** The canned answer, shown while answerText is empty. */
        private String answerNpc;

        public String getAskTime() {
            return askTime;
        }

        public String getQuestionText() {
            return questionText;
        }

        public String getAnswerTime() {
            return answerTime;
        }

        public String getAnswerText() {
            return answerText;
        }

        public String getAnswerNpc() {
            return answerNpc;
        }
    }
}
