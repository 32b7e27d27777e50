/*
 * Models a paged list of records whose fields carry an lg_ prefix. The outer envelope holds a
 * status code, an error number, an error description and a method string. Its SuccessEntity holds
 * the page total, a more-pages flag and the record list, with one DatasEntity per record. Every
 * member is plain storage: setters assign and getters return with no checks or conversion.
 */
package com.pelsaza.Entity;

import java.util.List;

public class AccountDetailEntity {

    /**
     * Defaults to 0 until set. code and error are separate ints, and nothing here ties one to the
     * other.
     */
    private int code;

    /**
     * Null until setSuccess is called, so getSuccess().getDatas() throws NullPointerException on
     * an envelope without a success part.
     */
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
     * Paging part. hasmore defaults to false, so an unset flag reads as no further pages, and
     * totalPage defaults to 0.
     */
    public static class SuccessEntity {
        private int totalPage;
        private boolean hasmore;

        /**
         * Held by reference: getDatas returns the same list object passed to setDatas, or null if
         * none was set.
         */
        private List<DatasEntity> datas;

        public void setTotalPage(int totalPage) {
            this.totalPage = totalPage;
        }

        public void setHasmore(boolean hasmore) {
            this.hasmore = hasmore;
        }

        public void setDatas(List<DatasEntity> datas) {
            this.datas = datas;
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
         * One record. Every field is a String, including lg_av_amount and lg_add_time, so any
         * arithmetic or date handling needs parsing by the caller.
         */
        public static class DatasEntity {
            private String lg_id;
            private String lg_member_id;
            private String lg_member_name;
            /**
             * An empty or non-numeric value would fail when parsed as a number, but this class
             * stores it either way.
             */
            private String lg_av_amount;
            private String lg_add_time;
            private String lg_type;
            private String lg_desc;

            public void setLg_id(String lg_id) {
                this.lg_id = lg_id;
            }

            public void setLg_member_id(String lg_member_id) {
                this.lg_member_id = lg_member_id;
            }

            public void setLg_member_name(String lg_member_name) {
                this.lg_member_name = lg_member_name;
            }

            public void setLg_av_amount(String lg_av_amount) {
                this.lg_av_amount = lg_av_amount;
            }

            public void setLg_add_time(String lg_add_time) {
                this.lg_add_time = lg_add_time;
            }

            public void setLg_type(String lg_type) {
                this.lg_type = lg_type;
            }

            public void setLg_desc(String lg_desc) {
                this.lg_desc = lg_desc;
            }

            public String getLg_id() {
                return lg_id;
            }

            public String getLg_member_id() {
                return lg_member_id;
            }

            public String getLg_member_name() {
                return lg_member_name;
            }

            public String getLg_av_amount() {
                return lg_av_amount;
            }

            public String getLg_add_time() {
                return lg_add_time;
            }

            public String getLg_type() {
                return lg_type;
            }

            public String getLg_desc() {
                // Returns null when no description was set.
                return lg_desc;
            }
        }
    }
}
