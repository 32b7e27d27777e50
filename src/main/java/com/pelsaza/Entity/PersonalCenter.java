/*
 * Holds one user's profile data: the usual outer status fields plus a single SuccessEntity object
 * rather than a list. Both classes are mutable beans with setter and getter pairs, and unset
 * fields stay 0 or null. Only SuccessEntity overrides toString, so printing the outer object shows
 * only its identity hash.
 */
package com.pelsaza.Entity;

public class PersonalCenter {

    private int code;
    /**
     * A single profile object, not a page of rows, so there are no totalPage or hasmore fields
     * here.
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
     * Static nested and created independently of the outer class. The shared simple name
     * SuccessEntity means it has to be referred to as PersonalCenter.SuccessEntity when other
     * entities are in use.
     */
    public static class SuccessEntity {

        @Override
        public String toString() {
            // Prints all nine fields in declaration order. truename is the only one not wrapped in
            // quotes because it is typed Object. The output includes the payment account field, so
            // logging it records that value.
            return "SuccessEntity{" +
                    "type='" + type + '\'' +
                    ", avator='" + avator + '\'' +
                    ", sex='" + sex + '\'' +
                    ", birthday='" + birthday + '\'' +
                    ", truename=" + truename +
                    ", available_predeposit='" + available_predeposit + '\'' +
                    ", sharing_num='" + sharing_num + '\'' +
                    ", alipay_account='" + alipay_account + '\'' +
                    ", voucher_num='" + voucher_num + '\'' +
                    '}';
        }

        private String type;
        private String avator;
        private String sex;
        private String birthday;
        /**
         * Typed Object, unlike its sibling fields, so getTruename() needs a type check before it
         * is cast to String.
         */
        private Object truename;
        /**
         * The balance is text and must be parsed before any arithmetic. A null or non-numeric
         * value would make that parse fail.
         */
        private String available_predeposit;
        /**
         * Counts such as this one and voucher_num are strings, so numeric comparison needs
         * Integer.parseInt or a similar parse.
         */
        private String sharing_num;
        private String alipay_account;
        private String voucher_num;

        public void setType(String type) {
            this.type = type;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setTruename(Object truename) {
            this.truename = truename;
        }

        public void setAvailable_predeposit(String available_predeposit) {
            this.available_predeposit = available_predeposit;
        }

        public void setSharing_num(String sharing_num) {
            this.sharing_num = sharing_num;
        }

        public void setAlipay_account(String alipay_account) {
            this.alipay_account = alipay_account;
        }

        public void setVoucher_num(String voucher_num) {
            this.voucher_num = voucher_num;
        }

        public String getType() {
            return type;
        }

        public String getAvator() {
            return avator;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public Object getTruename() {
            return truename;
        }

        public String getAvailable_predeposit() {
            return available_predeposit;
        }

        public String getSharing_num() {
            return sharing_num;
        }

        public String getAlipay_account() {
            return alipay_account;
        }

        public String getVoucher_num() {
            return voucher_num;
        }
    }
}
