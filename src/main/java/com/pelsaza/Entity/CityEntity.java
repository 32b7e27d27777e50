/*
 * Wraps a list of area entries, each an area_id and area_name pair. Unlike the other responses
 * here, it has no code or error fields, so success is the only thing it reports.
 */
package com.pelsaza.Entity;

import java.util.List;

public class CityEntity {

    /**
     * Null until setSuccess is called. The list is stored and returned as the same reference.
     */
    private List<SuccessEntity> success;

    public  void setSuccess(List<SuccessEntity> success) {
        this.success = success;
    }


    public List<SuccessEntity> getSuccess() {
        return success;
    }

    public static class SuccessEntity {
        private String area_id;
        private String area_name;

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }
    }
}
