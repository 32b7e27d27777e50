/*
 * Holds a page of store reviews: the usual outer status fields, a SuccessEntity with summary
 * values and paging, and a list of DatasEntity reviews, each with an optional list of image
 * strings. Every class is a mutable bean with setter and getter pairs that store references
 * without copying. None of them overrides toString.
 */
package com.pelsaza.Entity;

import java.util.List;

/**
 * code, error and error_desc are independent fields with no check that they agree with success
 * being set.
 */
public class StoreEvaluateList {

    private int code;
    private SuccessEntity success;
    private int error;
    private String error_desc;
    private String method;

    public void setCode(int code) {
        this.code = code;
    }

    public void setSuccess(SuccessEntity success) {
        this.success = success;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setError_desc(String error_desc) {
        this.error_desc = error_desc;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getCode() {
        return code;
    }

    public SuccessEntity getSuccess() {
        return success;
    }

    public int getError() {
        return error;
    }

    public String getError_desc() {
        return error_desc;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Combines summary values (average_scores, eval_count) with page data (totalPage, hasmore,
     * datas). Nothing checks that eval_count matches the size of datas or that average_scores
     * matches the eval_scores of the rows.
     */
    public static class SuccessEntity {

        /**
         * The average is text, so showing or comparing it numerically needs a parse. A null or
         * non-numeric value would make that parse throw.
         */
        private String average_scores;
        private String eval_count;
        private int totalPage;
        private boolean hasmore;
        /**
         * Stored by reference and null until setDatas is called, so iterating getDatas() needs a
         * null check.
         */
        private List<DatasEntity> datas;

        public void setAverage_scores(String average_scores) {
            this.average_scores = average_scores;
        }

        public void setEval_count(String eval_count) {
            this.eval_count = eval_count;
        }

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public void setHasmore(boolean hasmore) {
            this.hasmore = hasmore;
        }

        public void setDatas(List<DatasEntity> datas) {
            this.datas = datas;
        }

        public String getAverage_scores() {
            return average_scores;
        }

        public String getEval_count() {
            return eval_count;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public boolean isHasmore() {
            return hasmore;
        }

        public List<DatasEntity> getDatas() {
            return datas;
        }

        /**
         * One review. Its score and time are kept as strings, so sorting reviews by score or time
         * needs parsing first.
         */
        public static class DatasEntity {

            private String eval_scores;
            private String content;
            private String time;
            private String avator;
            private String nickname;
            /**
             * A nested list held by reference. It can be null or empty independently of the review
             * text, so code showing images must handle both cases.
             */
            private List<String> images;

            public void setEval_scores(String eval_scores) {
                this.eval_scores = eval_scores;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            /**
             * Stores the caller's list itself, so later changes to that list show up through
             * getImages.
             */
            public void setImages(List<String> images) {
                this.images = images;
            }

            public String getEval_scores() {
                return eval_scores;
            }

            public String getContent() {
                return content;
            }

            public String getTime() {
                return time;
            }

            public String getAvator() {
                return avator;
            }

            public String getNickname() {
                return nickname;
            }

            public List<String> getImages() {
                return images;
            }
        }
    }
}
