package com.pelsaza.Adapter;

/**
 * 以Fragment列表为页面的ViewPager适配器（IndexFragment 只声明了这个类型的字段）
 */
public class ViewPagerAdapter {
}
