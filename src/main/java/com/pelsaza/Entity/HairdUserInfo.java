/*
 * Describes one barber's profile response: the usual envelope of code, success, error, error_desc
 * and method, with SuccessEntity carrying the profile itself. The profile mixes String fields with
 * three Object fields (certificate_image, video and voice). Nothing is parsed or validated, so
 * ids, stars, dates and states come back exactly as set. Callers read getSuccess() first and must
 * handle null there before touching any profile field.
 */
package com.pelsaza.Entity;

public class HairdUserInfo {

    /**
     * Stays 0 until set, so an absent code can't be told from a code of 0. The same holds for
     * error.
     */
    private int code;
    /**
     * Null until set. Every profile getter is reached through this reference.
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
     * Profile record. Ids such as barber_id and member_id are Strings, so comparing them with an
     * int id needs conversion, and equal values must be compared with equals.
     */
    public static class SuccessEntity {
        private String barber_id;
        private String member_id;
        private String nickname;
        private String truename;
        private String avator;
        private String work_type;
        private String declaration;
        /**
         * Free text, with no set of allowed values checked.
         */
        private String sex;
        private String mobile;
        /**
         * The accessors copy this name's mixed case exactly, as getBarber_SFZH and setBarber_SFZH.
         */
        private String barber_SFZH;
        /**
         * service_cityid, service_areaid and service_regionid are independent Strings, and nothing
         * here checks that they belong together.
         */
        private String service_cityid;
        private String service_areaid;
        private String service_regionid;
        private String barber_services;
        /**
         * Star values are Strings, so a caller computing with them must parse them, e.g. "4.5" to
         * 4.5 via Double.parseDouble, and must handle null.
         */
        private String barber_star;
        private String evaluation_star;
        /**
         * An Object, so a string, a list or null can all be stored here. Callers must test the
         * runtime type before casting.
         */
        private Object certificate_image;
        /**
         * video and voice are Object here but String in BarberShowEntity.SuccessEntity, so values
         * can't be moved between the two without a type check.
         */
        private Object video;
        private Object voice;
        private String commend;
        private String check_state;
        /**
         * The birthday is an unparsed string, and no date format is enforced.
         */
        private String birthday;
        private String service_address;

        public void setBarber_id(String barber_id) {
            this.barber_id = barber_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setTruename(String truename) {
            this.truename = truename;
        }

        public void setAvator(String avator) {
            this.avator = avator;
        }

        public void setWork_type(String work_type) {
            this.work_type = work_type;
        }

        public void setDeclaration(String declaration) {
            this.declaration = declaration;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setBarber_SFZH(String barber_SFZH) {
            this.barber_SFZH = barber_SFZH;
        }

        public void setService_cityid(String service_cityid) {
            this.service_cityid = service_cityid;
        }

        public void setService_areaid(String service_areaid) {
            this.service_areaid = service_areaid;
        }

        public void setService_regionid(String service_regionid) {
            this.service_regionid = service_regionid;
        }

        public void setBarber_services(String barber_services) {
            this.barber_services = barber_services;
        }

        public void setBarber_star(String barber_star) {
            this.barber_star = barber_star;
        }

        public void setEvaluation_star(String evaluation_star) {
            this.evaluation_star = evaluation_star;
        }

        /**
         * Stores whatever it is given, with no type check.
         */
        public void setCertificate_image(Object certificate_image) {
            this.certificate_image = certificate_image;
        }

        public void setVideo(Object video) {
            this.video = video;
        }

        public void setVoice(Object voice) {
            this.voice = voice;
        }

        public void setCommend(String commend) {
            this.commend = commend;
        }

        public void setCheck_state(String check_state) {
            this.check_state = check_state;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setService_address(String service_address) {
            this.service_address = service_address;
        }

        public String getBarber_id() {
            return barber_id;
        }

        public String getMember_id() {
            return member_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTruename() {
            return truename;
        }

        public String getAvator() {
            return avator;
        }

        public String getWork_type() {
            return work_type;
        }

        public String getDeclaration() {
            return declaration;
        }

        public String getSex() {
            return sex;
        }

        public String getMobile() {
            return mobile;
        }

        public String getBarber_SFZH() {
            return barber_SFZH;
        }

        public String getService_cityid() {
            return service_cityid;
        }

        public String getService_areaid() {
            return service_areaid;
        }

        public String getService_regionid() {
            return service_regionid;
        }

        public String getBarber_services() {
            return barber_services;
        }

        public String getBarber_star() {
            return barber_star;
        }

        public String getEvaluation_star() {
            return evaluation_star;
        }

        public Object getCertificate_image() {
            return certificate_image;
        }

        /**
         * Returns the stored Object as it is, so cast it only after an instanceof check.
         */
        public Object getVideo() {
            return video;
        }

        public Object getVoice() {
            return voice;
        }

        public String getCommend() {
            return commend;
        }

        public String getCheck_state() {
            return check_state;
        }

        public String getBirthday() {
            return birthday;
        }

        /**
         * Last profile getter. It returns the stored string, or null if it was never set.
         */
        public String getService_address() {
            return service_address;
        }
    }
}
