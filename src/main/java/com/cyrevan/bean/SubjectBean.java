/*
 * Models a topic page: its text and image, a keyword array, three counters, news grouped per
 * keyword (NewsListsBean holding NewsEntity items), and surveys (SurveyBean with AnswerBean
 * options). The classes only hold values; no counter is recomputed, and nothing ties a group's
 * keyword to the keywords array. Lists and arrays are returned by reference, so edits made by
 * callers change this bean.
 */
package com.cyrevan.bean;

import com.google.gson.annotations.Expose;
import java.io.Serializable;
import java.util.List;

/**
 * 专题
 */
public class SubjectBean implements Serializable {

    @Expose
    private String id;
    @Expose
    private String title;
    @Expose
    private String subjectImage;
    @Expose
    private String introduction;
    /**
     * Shared with callers by reference; an empty array and null are kept as given.
     */
    @Expose
    private String[] keywords;
    /**
     * commentCnt, praiseCnt and trampleCnt default to 0 when missing. Their setters accept any
     * int, including negatives.
     */
    @Expose
    private int commentCnt;
    @Expose
    private int praiseCnt;
    @Expose
    private int trampleCnt;
    /**
     * One entry per keyword group. Java serialization needs the assigned list to be a serializable
     * class, since List itself is not.
     */
    @Expose
    private List<NewsListsBean> newsLists;
    @Expose
    private List<SurveyBean> survey;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubjectImage() {
        return subjectImage;
    }

    public void setSubjectImage(String subjectImage) {
        this.subjectImage = subjectImage;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String[] getKeywords() {
        return keywords;
    }

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public int getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(int praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public int getTrampleCnt() {
        return trampleCnt;
    }

    public void setTrampleCnt(int trampleCnt) {
        this.trampleCnt = trampleCnt;
    }

    public List<NewsListsBean> getNewsLists() {
        return newsLists;
    }

    public void setNewsLists(List<NewsListsBean> newsLists) {
        this.newsLists = newsLists;
    }

    public List<SurveyBean> getSurvey() {
        return survey;
    }

    public void setSurvey(List<SurveyBean> survey) {
        this.survey = survey;
    }

    /**
     * 专题下按关键字分组的新闻
     */
    public static class NewsListsBean implements Serializable {

        @Expose
        private String keyword;
        /**
         * Items stay in the order of the list that was assigned.
         */
        @Expose
        private List<NewsEntity> newsList;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public List<NewsEntity> getNewsList() {
            return newsList;
        }

        public void setNewsList(List<NewsEntity> newsList) {
            this.newsList = newsList;
        }
    }

    /**
     * 投票，status 为投票状态，num 为投票总人数
     */
    public static class SurveyBean implements Serializable {

        @Expose
        private String surveyId;
        @Expose
        private String question;
        /**
         * An unparsed string.
         */
        @Expose
        private String time;
        /**
         * Kept as received; no constants for its values are defined here.
         */
        @Expose
        private int status;
        @Expose
        private int num;
        /**
         * num is never recomputed from these options, so it can differ from the sum of their
         * answerNum values.
         */
        @Expose
        private List<AnswerBean> answers;

        public String getSurveyId() {
            return surveyId;
        }

        public void setSurveyId(String surveyId) {
            this.surveyId = surveyId;
        }

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public List<AnswerBean> getAnswers() {
            return answers;
        }

        public void setAnswers(List<AnswerBean> answers) {
            this.answers = answers;
        }

        /**
         * 投票选项，answerNum 为选择该项的人数
         */
        public static class AnswerBean implements Serializable {

            @Expose
            private String aid;
            @Expose
            private String answerContent;
            /**
             * A share can be derived against num: answerNum 30 with num 120 gives 25 percent.
             * Check for num 0 before dividing, since integer division by zero throws.
             */
            @Expose
            private int answerNum;

            public String getAid() {
                return aid;
            }

            public void setAid(String aid) {
                this.aid = aid;
            }

            public String getAnswerContent() {
                return answerContent;
            }

            public void setAnswerContent(String answerContent) {
                this.answerContent = answerContent;
            }

            public int getAnswerNum() {
                return answerNum;
            }

            public void setAnswerNum(int answerNum) {
                this.answerNum = answerNum;
            }
        }
    }
}
