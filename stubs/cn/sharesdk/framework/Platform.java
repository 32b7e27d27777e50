// Stand-in for ShareSDK's Platform (sign-in and sharing services): completes on this machine, nothing is sent.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public class Platform {

    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_USER_INFOR = 8, ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PlatformActionListener listener;

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /** No platform client app here: sign-in always happens in this stand-in. */
    public void SSOSetting(boolean disable) {
    }

    /** Signs in; the user id is this platform's name and the pelsaza.share.userid property (default u-1001). */
    public void showUser(String account) {
        final String userId = name + "-" + System.getProperty("pelsaza.share.userid", "u-1001");
        handler.post(new Runnable() {
            @Override
            public void run() {
                db.userId = userId;
                HashMap<String, Object> res = new HashMap<String, Object>();
                res.put("id", userId);
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }

    /**
     * Unlike ShareSDK, nothing reaches the platform: the params are only written to the log, and
     * the listener always gets onComplete on the main thread, never onError or onCancel.
     */
    public void share(final ShareParams params) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.i("ShareSDK", name + " share: " + params.title + " " + params.text + " " + params.url);
                if (listener != null) {
                    listener.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
                }
            }
        });
    }

    public static class ShareParams {
        String title, titleUrl, text, url, site, siteUrl;
        int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public int getShareType() {
            return shareType;
        }
    }
}
