/*
 * Models the home-page response: the common envelope of code, success, error, error_desc and
 * method around a SuccessEntity that carries four lists, for carousel entries, services, barber
 * levels and barber summaries. Each list element is its own static class nested inside
 * SuccessEntity, so it is named IndexHome.SuccessEntity.ServicesEntity and so on. All values are
 * stored and returned untouched by plain setters and getters.
 */
package com.pelsaza.Entity;

import java.util.List;

/**
 * 功能：业务的数据
 */

//首页的JavaBean
public class IndexHome {

    /**
     * Stays 0 until set, so a missing code and a code of 0 read alike.
     */
    private int code;
    /**
     * Null until set, so check it before reading any of the four lists.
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
//SuccessEntity内部类
public static class SuccessEntity {
    /**
     * Each list stays null if its own setter was never called, independently of the others, so
     * check each one before iterating.
     */
    private List<CarouselListEntity> carousel_list;
    private List<ServicesEntity> services;
    private List<BarberLevelsEntity> barber_levels;
    private List<BarberInfoEntity> barber_info;

    /**
     * Stores the caller's list reference, not a copy, and the other three list setters do the
     * same.
     */
    public void setCarousel_list(List<CarouselListEntity> carousel_list) {
        this.carousel_list = carousel_list;
    }

    public void setServices(List<ServicesEntity> services) {
        this.services = services;
    }

    public void setBarber_levels(List<BarberLevelsEntity> barber_levels) {
        this.barber_levels = barber_levels;
    }

    public void setBarber_info(List<BarberInfoEntity> barber_info) {
        this.barber_info = barber_info;
    }

    public List<CarouselListEntity> getCarousel_list() {
        return carousel_list;
    }

    public List<ServicesEntity> getServices() {
        return services;
    }

    public List<BarberLevelsEntity> getBarber_levels() {
        return barber_levels;
    }

    public List<BarberInfoEntity> getBarber_info() {
        return barber_info;
    }

    /**
     * Carousel entry. Besides the id and image, it carries area_id, click_turnto and content, all
     * as Strings with no checks.
     */
    public static class CarouselListEntity {
        private String carousel_id;
        private String area_id;
        private String carousel_img;
        /**
         * A free string, with no format or allowed values enforced here.
         */
        private String click_turnto;
        private String content;

        public void setCarousel_id(String carousel_id) {
            this.carousel_id = carousel_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public void setCarousel_img(String carousel_img) {
            this.carousel_img = carousel_img;
        }

        public void setClick_turnto(String click_turnto) {
            this.click_turnto = click_turnto;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCarousel_id() {
            return carousel_id;
        }

        public String getArea_id() {
            return area_id;
        }

        public String getCarousel_img() {
            return carousel_img;
        }

        public String getClick_turnto() {
            return click_turnto;
        }

        public String getContent() {
            return content;
        }
    }

    public static class ServicesEntity {
        /**
         * An int, unlike the String ids elsewhere in this package. An unset value therefore reads
         * as 0 rather than null, and 0 can't mark a missing id.
         */
        private int service_id;
        private String service_name;

        public void setService_id(int service_id) {
            this.service_id = service_id;
        }

        public void setService_name(String service_name) {
            this.service_name = service_name;
        }

        public int getService_id() {
            return service_id;
        }

        public String getService_name() {
            return service_name;
        }
    }

    public static class BarberLevelsEntity {
        /**
         * Also an int, so the same rule applies: 0 when unset.
         */
        private int level_id;
        private String level_name;

        public void setLevel_id(int level_id) {
            this.level_id = level_id;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public int getLevel_id() {
            return level_id;
        }

        public String getLevel_name() {
            return level_name;
        }
    }

    /**
     * Short barber summary with only id, avator and nickname, a subset of the fields
     * HairdUserInfo.SuccessEntity also declares.
     */
    public static class BarberInfoEntity {
        private String barber_id;
        private String avator;
        private String nickname;

        public void setBarber_id(String barber_id) {
            this.barber_id = barber_id;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getBarber_id() {
            return barber_id;
        }

        public String getAvator() {
            return avator;
        }

        public String getNickname() {
            // Last getter. It returns the stored nickname, or null if it was never set.
            return nickname;
        }
    }
}

}
