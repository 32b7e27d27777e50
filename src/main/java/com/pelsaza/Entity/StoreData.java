/*
 * Holds one store's details as a wrapper with only success and method, with no code, error or
 * error_desc fields, so failure cannot be read from this object the way it can from the other
 * responses. Both classes are mutable beans with setter and getter pairs. Both override toString,
 * and the outer one prints the inner one.
 */
package com.pelsaza.Entity;

/**
 * Unlike the other response wrappers, this one has no status fields, so an unset success (null) is
 * the only sign in the object itself that no store data was filled in.
 */
public class StoreData {

    @Override
    public String toString() {
        // Concatenates success through its own toString, so the full store record appears inline.
        // A null success prints as success=null. method is quoted, and when unset it prints as
        // method='null'.
        return "StoreData{" +
                "success=" + success +
                ", method='" + method + '\'' +
                '}';
    }

    /**
     * Null until setSuccess is called, and the getter then returns that same instance.
     */
    private SuccessEntity success;
    private String method;

    public void setSuccess(SuccessEntity success) {
        this.success = success;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public SuccessEntity getSuccess() {
        return success;
    }

    public String getMethod() {
        return method;
    }

    /**
     * Static nested and named SuccessEntity like several other classes in this package, so it is
     * referred to as StoreData.SuccessEntity where they meet.
     */
    public static class SuccessEntity {

        @Override
        public String toString() {
            // Prints all 19 fields in declaration order. All of them are Strings, so each value is
            // quoted, and an unset one appears as 'null'. The output includes the phone and mobile
            // fields.
            return "SuccessEntity{" +
                    "store_id='" + store_id + '\'' +
                    ", member_id='" + member_id + '\'' +
                    ", avator='" + avator + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", store_name='" + store_name + '\'' +
                    ", store_size='" + store_size + '\'' +
                    ", store_seat_num='" + store_seat_num + '\'' +
                    ", store_principal='" + store_principal + '\'' +
                    ", store_telphone='" + store_telphone + '\'' +
                    ", store_cityid='" + store_cityid + '\'' +
                    ", store_areaid='" + store_areaid + '\'' +
                    ", store_regionid='" + store_regionid + '\'' +
                    ", store_area_info='" + store_area_info + '\'' +
                    ", store_lat='" + store_lat + '\'' +
                    ", store_lng='" + store_lng + '\'' +
                    ", store_star='" + store_star + '\'' +
                    ", evaluation_star='" + evaluation_star + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", store_address='" + store_address + '\'' +
                    '}';
        }

        /**
         * Every field is a String, including ids, counts, coordinates and ratings. Each setter
         * stores the value without trimming, checking or converting it.
         */
        private String store_id;
        private String member_id;
        private String avator;
        private String nickname;
        private String store_name;
        /**
         * Size and seat count are text, so any numeric use needs parsing, and a null or
         * non-numeric value would make that parse fail.
         */
        private String store_size;
        private String store_seat_num;
        private String store_principal;
        /**
         * The name is spelled store_telphone, and the accessors setStore_telphone and
         * getStore_telphone keep that exact spelling, so any property mapping by name must match
         * it.
         */
        private String store_telphone;
        /**
         * The city, area and region ids are three independent strings, and nothing checks that
         * they agree with each other or with store_area_info.
         */
        private String store_cityid;
        private String store_areaid;
        private String store_regionid;
        private String store_area_info;
        /**
         * Latitude and longitude are strings, so they must be parsed, for example with
         * Double.parseDouble, before any distance calculation. An unset value is null, and parsing
         * it throws.
         */
        private String store_lat;
        private String store_lng;
        /**
         * Both star ratings are strings. Ordering stores by rating needs a numeric parse, because
         * string comparison would place "10" before "9".
         */
        private String store_star;
        private String evaluation_star;
        private String mobile;
        private String store_address;

        public void setStore_id(String store_id) {
            this.store_id = store_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public void setStore_size(String store_size) {
            this.store_size = store_size;
        }

        public void setStore_seat_num(String store_seat_num) {
            this.store_seat_num = store_seat_num;
        }

        public void setStore_principal(String store_principal) {
            this.store_principal = store_principal;
        }

        public void setStore_telphone(String store_telphone) {
            this.store_telphone = store_telphone;
        }

        public void setStore_cityid(String store_cityid) {
            this.store_cityid = store_cityid;
        }

        public void setStore_areaid(String store_areaid) {
            this.store_areaid = store_areaid;
        }

        public void setStore_regionid(String store_regionid) {
            this.store_regionid = store_regionid;
        }

        public void setStore_area_info(String store_area_info) {
            this.store_area_info = store_area_info;
        }

        public void setStore_lat(String store_lat) {
            this.store_lat = store_lat;
        }

        public void setStore_lng(String store_lng) {
            this.store_lng = store_lng;
        }

        public void setStore_star(String store_star) {
            this.store_star = store_star;
        }

        public void setEvaluation_star(String evaluation_star) {
            this.evaluation_star = evaluation_star;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setStore_address(String store_address) {
            this.store_address = store_address;
        }

        /**
         * Getters hand back the stored reference with no fallback value, so each can return null.
         */
        public String getStore_id() {
            return store_id;
        }

        public String getMember_id() {
            return member_id;
        }

        public String getAvator() {
            return avator;
        }

        public String getNickname() {
            return nickname;
        }

        public String getStore_name() {
            return store_name;
        }

        public String getStore_size() {
            return store_size;
        }

        public String getStore_seat_num() {
            return store_seat_num;
        }

        public String getStore_principal() {
            return store_principal;
        }

        public String getStore_telphone() {
            return store_telphone;
        }

        public String getStore_cityid() {
            return store_cityid;
        }

        public String getStore_areaid() {
            return store_areaid;
        }

        public String getStore_regionid() {
            return store_regionid;
        }

        public String getStore_area_info() {
            return store_area_info;
        }

        public String getStore_lat() {
            return store_lat;
        }

        public String getStore_lng() {
            return store_lng;
        }

        public String getStore_star() {
            return store_star;
        }

        public String getEvaluation_star() {
            return evaluation_star;
        }

        public String getMobile() {
            return mobile;
        }

        public String getStore_address() {
            return store_address;
        }
    }
}
