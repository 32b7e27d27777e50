/*
 * Holds a single pushed message inside the same outer status wrapper the other responses use.
 * Unlike MyMessageEntity, success is one message rather than a page of them. Neither class
 * overrides toString.
 */
package com.pelsaza.Entity;

public class PushMessage {

    private int code;
    /**
     * Null until setSuccess is called. The reference is stored and returned without copying.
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
     * Has the same six String fields as MyMessageEntity.SuccessEntity.DatasEntity but is a
     * distinct type with no shared parent. Code that wants one list of both must convert between
     * them field by field. It does not override toString, so printing it shows only the class name
     * and hash.
     */
    public static class SuccessEntity {

        private String msg_id;
        private String member_id;
        private String msg_title;
        private String msg_body;
        private String msg_time;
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
