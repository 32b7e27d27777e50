/*
 * Holds a paged list of messages, using the same outer status fields and paging layout as the
 * order list but with six-field message rows. Each class is a mutable bean with setter and getter
 * pairs and stores references without copying. Only DatasEntity overrides toString.
 */
package com.pelsaza.Entity;

import java.util.List;

/**
 * The status fields (code, error, error_desc, method) are independent ints and strings with no
 * consistency check. success stays null until it is set.
 */
public class MyMessageEntity {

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
     * A separate type from the SuccessEntity classes elsewhere in this package despite the shared
     * name, so it has to be imported or qualified as MyMessageEntity.SuccessEntity.
     */
    public static class SuccessEntity {

        private int totalPage;
        private boolean hasmore;
        /**
         * The list is stored by reference and is null until setDatas is called. totalPage and
         * hasmore are not checked against its size.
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
         * Has the same six fields as PushMessage.SuccessEntity, but the two are unrelated types,
         * so values must be copied field by field to move from one to the other.
         */
        public static class DatasEntity {

            @Override
            public String toString() {
                // Every field is a String and is shown in single quotes, so an unset field prints
                // as 'null'. The message body is included in full.
                return "DatasEntity{" +
                        "msg_id='" + msg_id + '\'' +
                        ", member_id='" + member_id + '\'' +
                        ", msg_title='" + msg_title + '\'' +
                        ", msg_body='" + msg_body + '\'' +
                        ", msg_time='" + msg_time + '\'' +
                        ", msg_open='" + msg_open + '\'' +
                        '}';
            }

            private String msg_id;
            private String member_id;
            private String msg_title;
            private String msg_body;
            private String msg_time;
            /**
             * Kept as text like the other fields, so any test of whether a message was opened has
             * to compare strings.
             */
            private String msg_open;

            public void setMsg_id(String msg_id) {
                this.msg_id = msg_id;
            }

            public void setMember_id(String member_id) {
                this.member_id = member_id;
            }

            public void setMsg_title(String msg_title) {
                this.msg_title = msg_title;
            }

            public void setMsg_body(String msg_body) {
                this.msg_body = msg_body;
            }

            public void setMsg_time(String msg_time) {
                this.msg_time = msg_time;
            }

            public void setMsg_open(String msg_open) {
                this.msg_open = msg_open;
            }

            public String getMsg_id() {
                return msg_id;
            }

            public String getMember_id() {
                return member_id;
            }

            public String getMsg_title() {
                return msg_title;
            }

            public String getMsg_body() {
                return msg_body;
            }

            public String getMsg_time() {
                return msg_time;
            }

            public String getMsg_open() {
                return msg_open;
            }
        }
    }
}
