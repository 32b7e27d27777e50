/*
 * Models a region-lookup response: the common envelope around a SuccessEntity that names one city
 * and one area by id and name, plus a list of region entries. Each RegionListEntity has its own
 * area_id, area_name, area_parent_id and area_deep, all Strings. No code here links the entries to
 * each other or to the enclosing area.
 */
package com.pelsaza.Entity;

import java.util.List;

public class IndexRegionsInfo {

    /**
     * Stays 0 until set, like error below.
     */
    private int code;
    /**
     * Null until set, so check it before reading the city, the area or the region list.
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

    public static class SuccessEntity {
        private String city_id;
        private String city_name;
        /**
         * A separate field from RegionListEntity.area_id, even though both share the name.
         */
        private String area_id;
        private String area_name;
        /**
         * Null if never set. It is stored and returned as the caller's list reference.
         */
        private List<RegionListEntity> region_list;

        public void setCity_id(String city_id) {
            this.city_id = city_id;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public void setRegion_list(List<RegionListEntity> region_list) {
            this.region_list = region_list;
        }

        public String getCity_id() {
            return city_id;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public List<RegionListEntity> getRegion_list() {
            return region_list;
        }

        public static class RegionListEntity {
            private String area_id;
            private String area_name;
            /**
             * A plain String with no link to any object, so finding the parent means the caller
             * must search by id.
             */
            private String area_parent_id;
            /**
             * A String, not an int, so comparing depths needs parsing, e.g. "3" via
             * Integer.parseInt, and null must be handled.
             */
            private String area_deep;

            public void setArea_id(String area_id) {
                this.area_id = area_id;
            }

            public void setArea_name(String area_name) {
                this.area_name = area_name;
            }

            public void setArea_parent_id(String area_parent_id) {
                this.area_parent_id = area_parent_id;
            }

            public void setArea_deep(String area_deep) {
                this.area_deep = area_deep;
            }

            public String getArea_id() {
                return area_id;
            }

            public String getArea_name() {
                return area_name;
            }

            public String getArea_parent_id() {
                return area_parent_id;
            }

            /**
             * Returns the raw depth text as stored.
             */
            public String getArea_deep() {
                return area_deep;
            }
        }
    }
}
