/*
 * Holds the parsed reply for one test's results: per-question outcomes, the knowledge points the
 * test touched, an overall accuracy and a message. fastjson builds the nested beans through their
 * setters, so any field it should fill needs a public setter. Sub-question results sit one level
 * down, inside their parent question, and never in the top list.
 */
package com.garvarex.teacher.model;

import java.util.List;

/**
 * A test's results, parsed with fastjson. answer_accuracy is a fraction from 0 to 1.
 */
public class AnswerBean {

    /**
     * The whole result sits under obj; a reply without that key leaves obj null.
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {

        /**
         * One entry per top-level question, in the order the reply lists them.
         */
        private List<AnswerValiditysBean> answerValiditys;
        private List<QuestionKnowledgeListBean> questionKnowledgeList;
        /**
         * A plain fraction, not a percentage; for example, 0.75 stands for 75 percent.
         */
        private double answer_accuracy;
        private String testMessage;

        public List<AnswerValiditysBean> getAnswerValiditys() {
            return answerValiditys;
        }

        public void setAnswerValiditys(List<AnswerValiditysBean> answerValiditys) {
            this.answerValiditys = answerValiditys;
        }

        public List<QuestionKnowledgeListBean> getQuestionKnowledgeList() {
            return questionKnowledgeList;
        }

        public void setQuestionKnowledgeList(List<QuestionKnowledgeListBean> questionKnowledgeList) {
            this.questionKnowledgeList = questionKnowledgeList;
        }

        public double getAnswer_accuracy() {
            return answer_accuracy;
        }

        public void setAnswer_accuracy(double answer_accuracy) {
            this.answer_accuracy = answer_accuracy;
        }

        public String getTestMessage() {
            return testMessage;
        }

        public void setTestMessage(String testMessage) {
            this.testMessage = testMessage;
        }

        /**
         * One question result. A question with sub-questions lists them in childAnsweraliditys (the
         * spelling of the JSON key).
         */
        public static class AnswerValiditysBean {

            private String question_id;
            /**
             * sort is text, so ordering by it compares characters: "10" comes before "2" unless
             * both are parsed to numbers first.
             */
            private String sort;
            /**
             * Reads false both for a wrong answer and when the key is missing.
             */
            private boolean right;
            /**
             * Stays null when the reply gives a question no sub-question list, so check for null
             * before iterating.
             */
            private List<ChildAnsweraliditysBean> childAnsweraliditys;

            public void setQuestion_id(String question_id) {
                this.question_id = question_id;
            }

            public String getSort() {
                return sort;
            }

            public void setSort(String sort) {
                this.sort = sort;
            }

            public boolean isRight() {
                return right;
            }

            public void setRight(boolean right) {
                this.right = right;
            }

            public List<ChildAnsweraliditysBean> getChildAnsweraliditys() {
                return childAnsweraliditys;
            }

            public void setChildAnsweraliditys(List<ChildAnsweraliditysBean> childAnsweraliditys) {
                this.childAnsweraliditys = childAnsweraliditys;
            }

            /**
             * A sub-question result.
             */
            public static class ChildAnsweraliditysBean {

                private String question_id;
                /**
                 * As with the parent question, a missing key reads as false.
                 */
                private boolean right;

                public String getQuestion_id() {
                    return question_id;
                }

                public void setQuestion_id(String question_id) {
                    this.question_id = question_id;
                }

                public boolean isRight() {
                    return right;
                }

                public void setRight(boolean right) {
                    this.right = right;
                }
            }
        }

        /**
         * A knowledge point the test covered.
         */
        public static class QuestionKnowledgeListBean {

            private String id;
            private String knowledgeName;

            public void setId(String id) {
                this.id = id;
            }

            public String getKnowledgeName() {
                return knowledgeName;
            }

            public void setKnowledgeName(String knowledgeName) {
                this.knowledgeName = knowledgeName;
            }
        }
    }
}
