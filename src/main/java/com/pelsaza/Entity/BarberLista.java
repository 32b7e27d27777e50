/*
 * Models a paged list of barbers. The outer envelope holds code, error, error description and
 * method. A SuccessEntity carries the page total, a more-pages flag and the list, with one
 * DatasEntity per barber holding id, avator, truename, star values, service count and price. Every
 * value is stored and returned as given, with no validation.
 */
package com.pelsaza.Entity;

import java.util.List;

public class BarberLista {

    /**
     * Defaults to 0, like error, until its setter runs. Any int is accepted.
     */
    private int code;

    /**
     * Null until setSuccess runs, so chained calls through getSuccess must check for null first.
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
     * Paging part. The int and boolean default to 0 and false, and datas stays null until setDatas
     * is called.
     */
    public static class SuccessEntity {
        private int totalPage;
        private boolean hasmore;

        /**
         * Stored and returned by reference, so edits to the returned list change this entity's
         * contents.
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
         * One barber entry. Star values, counts and price are Strings, so sorting them as text
         * misorders numbers: "10" sorts before "9".
         */
        public static class DatasEntity {
            private String barber_id;
            /**
             * The getter and setter use this same spelling, avator, so a rename must change the
             * field and both methods together.
             */
            private String avator;
            private String truename;
            private String barber_star;
            private String evaluation_star;
            private String service_nums;
            private String price;

            public void setBarber_id(String barber_id) {
                this.barber_id = barber_id;
            }

            public void setAvator(String avator) {
                this.avator = avator;
            }

            public void setTruename(String truename) {
                this.truename = truename;
            }

            public void setBarber_star(String barber_star) {
                this.barber_star = barber_star;
            }

            public void setEvaluation_star(String evaluation_star) {
                this.evaluation_star = evaluation_star;
            }

            public void setService_nums(String service_nums) {
                this.service_nums = service_nums;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getBarber_id() {
                return barber_id;
            }

            public String getAvator() {
                return avator;
            }

            public String getTruename() {
                return truename;
            }

            public String getBarber_star() {
                return barber_star;
            }

            public String getEvaluation_star() {
                return evaluation_star;
            }

            public String getService_nums() {
                return service_nums;
            }

            /**
             * Returns the price text as stored, or null if it was never set.
             */
            public String getPrice() {
                return price;
            }
        }
    }
}
