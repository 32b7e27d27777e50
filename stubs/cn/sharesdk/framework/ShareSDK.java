// Stand-in for ShareSDK's entry point: hands out one Platform object per platform name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.HashMap;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareSDK {

    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    /**
     * Does nothing here, while ShareSDK's own initSDK sets the SDK up for the app before any
     * platform is used.
     */
    public static void initSDK(Context context) {
    }

    public static Platform getPlatform(Context context, String name) {
        return getPlatform(name);
    }

    /** @return the platform of that name, or null for an unknown name */
    public static synchronized Platform getPlatform(String name) {
        Platform platform = platforms.get(name);
        if (platform == null) {
            switch (name) {
                case SinaWeibo.NAME:
                    platform = new SinaWeibo();
                    break;
                case QQ.NAME:
                    platform = new QQ();
                    break;
                case QZone.NAME:
                    platform = new QZone();
                    break;
                case Wechat.NAME:
                    platform = new Wechat();
                    break;
                case WechatMoments.NAME:
                    platform = new WechatMoments();
                    break;
                default:
                    return null;
            }
            platforms.put(name, platform);
        }
        return platform;
    }
}
