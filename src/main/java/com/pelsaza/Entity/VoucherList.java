/*
 * Models a paged voucher-list reply as plain mutable beans. An outer envelope carries a status
 * code, an error number with its description and the method name. A nested success part carries
 * the page count, a more-pages flag and the voucher list, with one record type per voucher.
 * Nothing is checked or converted: each setter stores its argument as given and each getter
 * returns it, so nulls and empty lists pass through unchanged.
 */
package com.pelsaza.Entity;

import java.util.List;

/**
 * Unset object fields stay null and unset ints stay 0, so callers must null-check getSuccess()
 * before reading pages or records.
 */
public class VoucherList {

    private int code;
    /**
     * Holds the paging block, which is the only route to the voucher records.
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
     * Static nested, so it can be created without an outer VoucherList instance; its fields
     * default to 0, false and null until set.
     */
    public static class SuccessEntity {

        private int totalPage;
        /**
         * Only carries the flag; nothing here fetches further pages or ties the flag to totalPage.
         */
        private boolean hasmore;
        /**
         * Stays null when never set, so code that iterates it needs a null check first.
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
         * One voucher record. Every field is a String, including the dates, price, discount and
         * limit, so any numeric or date parsing and any format check fall to the code that reads
         * them.
         */
        public static class DatasEntity {

            private String voucher_id;
            private String voucher_buyer_id;
            private String voucher_title;
            private String voucher_start_date;
            private String voucher_end_date;
            private String voucher_type;
            private String voucher_price;
            private String voucher_discount;
            private String voucher_limit;

            public void setVoucher_id(String voucher_id) {
                this.voucher_id = voucher_id;
            }

            public void setVoucher_buyer_id(String voucher_buyer_id) {
                this.voucher_buyer_id = voucher_buyer_id;
            }

            public void setVoucher_title(String voucher_title) {
                this.voucher_title = voucher_title;
            }

            public void setVoucher_start_date(String voucher_start_date) {
                this.voucher_start_date = voucher_start_date;
            }

            public void setVoucher_end_date(String voucher_end_date) {
                this.voucher_end_date = voucher_end_date;
            }

            public void setVoucher_type(String voucher_type) {
                this.voucher_type = voucher_type;
            }

            public void setVoucher_price(String voucher_price) {
                this.voucher_price = voucher_price;
            }

            public void setVoucher_discount(String voucher_discount) {
                this.voucher_discount = voucher_discount;
            }

            public void setVoucher_limit(String voucher_limit) {
                this.voucher_limit = voucher_limit;
            }

            public String getVoucher_id() {
                return voucher_id;
            }

            public String getVoucher_buyer_id() {
                return voucher_buyer_id;
            }

            public String getVoucher_title() {
                return voucher_title;
            }

            public String getVoucher_start_date() {
                return voucher_start_date;
            }

            public String getVoucher_end_date() {
                return voucher_end_date;
            }

            public String getVoucher_type() {
                return voucher_type;
            }

            public String getVoucher_price() {
                return voucher_price;
            }

            public String getVoucher_discount() {
                return voucher_discount;
            }

            public String getVoucher_limit() {
                return voucher_limit;
            }

            @Override
            public String toString() {
                // Lists all nine fields in declaration order. A null field prints as the text null
                // inside the quotes, for example voucher_title='null', so an unset value looks the
                // same as that literal string.
                return "DatasEntity{" +
                        "voucher_id='" + voucher_id + '\'' +
                        ", voucher_buyer_id='" + voucher_buyer_id + '\'' +
                        ", voucher_title='" + voucher_title + '\'' +
                        ", voucher_start_date='" + voucher_start_date + '\'' +
                        ", voucher_end_date='" + voucher_end_date + '\'' +
                        ", voucher_type='" + voucher_type + '\'' +
                        ", voucher_price='" + voucher_price + '\'' +
                        ", voucher_discount='" + voucher_discount + '\'' +
                        ", voucher_limit='" + voucher_limit + '\'' +
                        '}';
            }
        }
    }
}
