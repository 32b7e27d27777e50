/*
 * Models a barber-showcase response: the same code, error, error_desc and method envelope as the
 * other responses here, with a SuccessEntity holding a list of images plus one video string and
 * one voice string. Each ImageEntity pairs an id with an image string, and all values pass through
 * the setters and getters unchanged.
 */
package com.pelsaza.Entity;

import java.util.List;

/**
 * 功能：理发师风采接口实例
 */
public class BarberShowEntity {

    private int code;
    /**
     * Null until set, so check it before reading images, video or voice.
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
        /**
         * The images are a list of ImageEntity, while video and voice are one String each. In
         * HairdUserInfo the fields with the same names are Object.
         */
        private List<ImageEntity> image;
        private String video;
        private String voice;


        public void setVideo(String video) {
            this.video = video;
        }

        public void setVoice(String voice) {
            this.voice = voice;
        }

        public void setImage(List<ImageEntity> image) {
            this.image = image;
        }

        public String getVideo() {
            return video;
        }

        public String getVoice() {
            return voice;
        }

        public List<ImageEntity> getImage() {
            return image;
        }
        /**
         * One showcase image entry. Its id is a String, so ordering or comparing ids numerically
         * needs parsing.
         */
        public static class ImageEntity {
            private String id;
            private String image;

            public void setId(String id) {
                this.id = id;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getId() {
                return id;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
