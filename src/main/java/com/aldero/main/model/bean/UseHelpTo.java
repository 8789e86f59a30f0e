/*
 * Holds one help entry whose question and answer each arrive as an object with a single value
 * field, read through getValue. Either getter returns null when its object was never set.
 */
package com.aldero.main.model.bean;

/**
 * One question and answer of resource/v2/listHelp, each wrapped as {"value": ...}.
 */
public class UseHelpTo {
    private QuestionBean question;
    private AnswerBean answer;

    public QuestionBean getQuestion() {
        return question;
    }

    public AnswerBean getAnswer() {
        return answer;
    }

    public static class QuestionBean {
        private String value;

        public String getValue() {
            return value;
        }
    }

    public static class AnswerBean {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
