/*
 * Holds one order row in memory: an order number, a name, an int heads value and a service string.
 * It is either built empty and filled by setters, or filled at once by the four-argument
 * constructor.
 */
package com.pelsaza.Entity;

/**
 * 功能：订单数据存储
 */

public class Indent {
    private String indentNubs;

    private String name;             //发型师名字
    /**
     * Unlike the String fields, this is an int, so it reads 0 after the no-argument constructor.
     */
    private int heads;             //发型师头像
    private String serve;            //发型师提供的服务

    //无参构造
    public Indent() {
    }

    //有参构造
    public Indent(String name, String indentNubs, int heads, String serve) {
        // The parameters come as name, indentNubs, heads, serve, not in field order. Swapping the
        // two leading Strings compiles silently: new Indent("001", "A", 0, "cut") stores name
        // "001".
        this.name = name;
        this.indentNubs = indentNubs;
        this.heads = heads;
        this.serve = serve;
    }

    //get和set方法指序号
    public String getIndentNubs() {
        return indentNubs;
    }

    public void setIndentNubs(String indentNubs) {
        this.indentNubs = indentNubs;
    }

    //get和set方法
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHeads() {
        return heads;
    }

    public void setHeads(int heads) {
        this.heads = heads;
    }

    public String getServe() {
        return serve;
    }

    public void setServe(String serve) {
        this.serve = serve;
    }


}
