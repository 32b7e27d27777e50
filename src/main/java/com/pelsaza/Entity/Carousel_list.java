/*
 * Pairs a carousel id with its image string. It has the same two fields as IndexHome's nested
 * CarouselListEntity but is a separate type.
 */
package com.pelsaza.Entity;

public class Carousel_list {
    private String carousel_id;
    private String carousel_img;
    public String getCarousel_id() {
        return carousel_id;
    }

    public void setCarousel_id(String carousel_id) {
        this.carousel_id = carousel_id;
    }

    public String getCarousel_img() {
        return carousel_img;
    }

    public void setCarousel_img(String carousel_img) {
        this.carousel_img = carousel_img;
    }
}
