/*
 * Shows images full screen, either one zoomable image or a swipeable pager, depending on the
 * launching intent. initIntent picks the mode: a "urls" array with an optional start "position"
 * selects the pager, otherwise a single "url" string is used. The intent must be read before
 * initView, because pager mode swaps in another layout whose views initView then looks up. Both
 * modes remove "_thumb" from each address before loading it with ImageLoader.
 */
package com.pelsaza.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsaza.R;
import com.pelsaza.Utils.MyApplication;
import com.pelsaza.View.HackyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageViewShow extends Activity {
    private ImageView imageView;
    private PhotoViewAttacher mAttacher;
    private String[] urls;
    private boolean isPage;
    private ViewPager mViewPager;
    private int position = 0;
    private TextView title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The single-image layout is set first and replaced by the pager layout when isPage turns
        // out true.
        setContentView(R.layout.acitivity_imageshow);
        initIntent();
        if (isPage)
            setContentView(R.layout.activity_imagepage_show);
        initView();
        initData();
    }

    private void startShow() {
        // For example, "a_thumb.jpg" becomes "a.jpg"; replace removes every occurrence.
        if (url.contains("_thumb")) {
            url=url.replace("_thumb", "");
        }
        ImageLoader.getInstance().displayImage(url, imageView, MyApplication.getInstance().ImageOptions);
    }

    private void initData() {
        title.setText("图片预览");
        if (!isPage) {
            // PhotoViewAttacher adds pinch zoom to the plain ImageView. It is created only in
            // single mode, which is why onDestroy checks isPage.
            mAttacher = new PhotoViewAttacher(imageView);
            mAttacher.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            startShow();
        } else {
            if (urls != null) {
                mViewPager.setAdapter(new SamplePagerAdapter(urls));
            }
            // position is the page to open first, taken from the intent with a default of 0.
            mViewPager.setCurrentItem(position);
        }
    }

    private void initView() {
        if (!isPage) imageView = (ImageView) findViewById(R.id.iv_photo);
        else mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
        title = (TextView) findViewById(R.id.title);
    }

    private void initIntent() {
        try {
            urls = getIntent().getStringArrayExtra("urls");
            position = getIntent().getIntExtra("position", 0);
            // Pager mode is assumed until the null check below; getStringArrayExtra returns null
            // when there is no "urls" extra.
            isPage = true;
        } catch (Exception e) {
            urls = null;
            isPage = false;
        }

        if (urls == null) {
            // The single-image path reads "url" only when no array was supplied.
            url = getIntent().getStringExtra("url");
            isPage = false;
        }
    }

    public void Backclick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mAttacher exists only in single mode, hence the guard.
        if(!isPage)mAttacher.cleanup();
    }

    static class SamplePagerAdapter extends PagerAdapter {

        String[] urls;

        public SamplePagerAdapter(String[] urls) {
            this.urls = urls;
            // Strips "_thumb" from the given array in place, before any page is built.
            for (int i = 0; i < urls.length; i++) {
                if (urls[i].contains("_thumb")) {
                    urls[i] = urls[i].replace("_thumb", "");
                }
            }
        }

        @Override
        public int getCount() {
            return urls.length;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page gets a new PhotoView that is loaded, added to the container and returned
            // as the page's key.
            PhotoView photoView = new PhotoView(container.getContext());
            ImageLoader.getInstance().displayImage(urls[position], photoView, MyApplication.getInstance().ImageOptions);
            container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem returned for this page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, so an identity check is enough.
            return view == object;
        }

    }
}
