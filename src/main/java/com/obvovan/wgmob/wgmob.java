/*
 * Runs third-party login and sharing through ShareSDK and holds the MobPush helper, in a lazily
 * created singleton. Each login or share call starts a ShareSDK action. Its listener turns the
 * outcome into a JSON object and queues a JavaScript callback, onLogin or onShare, on the Cocos
 * game thread through CocosJavascriptJavaBridge.evalString. State is shared across calls: every
 * share call overwrites sharingTitle from its item field, and each share result reports whatever
 * value is there at that moment. init builds the common listener used by the single-platform
 * shares. initPush creates the Push object that the registration and notification methods rely on.
 */
package com.obvovan.wgmob;

import android.content.Intent;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.facebookmessenger.FacebookMessenger;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.whatsapp.WhatsApp;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.obvovan.wgsdk.WgSDKWrapper;
import com.mob.MobSDK;
import com.mob.OperationCallback;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class wgmob {
    protected void init() {
        // Repeated calls only log and return, so consent is submitted and the shared listener is
        // built once.
        if (this.initiated) {
            WgSDKWrapper.wgLog("ShareSDK has initiated before");
            return;
        }

        // Reports the privacy policy as granted (true) to MobSDK; the outcome is only logged and
        // init continues either way.
        MobSDK.submitPolicyGrantResult(true,
                new OperationCallback<Void>() {
                    @Override
                    public void onComplete(Void t) {
                        WgSDKWrapper.wgLog("ShareSDK submitPolicyGrantResult onComplete");
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        WgSDKWrapper.wgLogErrorInternal("ShareSDK submitPolicyGrantResult Error " + t.getMessage());
                    }
                });

        ShareSDK.setCloseGppService(true);

        // Share codes from this listener are 1 complete, 2 cancel and 3 error. It serves
        // shareFacebook, shareTwitter, shareMessenger and shareWhatsApp; share() uses its own
        // listener instead.
        this.sharePlatformActionListener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
                wrapShareResult(1, plat);
            }

            @Override
            public void onError(Platform plat, int action, Throwable res) {
                WgSDKWrapper.wgLogErrorInternal("分享失败" + res.getMessage());
                wrapShareResult(3, plat);
            }

            @Override
            public void onCancel(Platform plat, int action) {
                wrapShareResult(2, plat);
            }
        };

        // Set only after the listener exists, so a completed init always leaves
        // sharePlatformActionListener non-null.
        this.initiated = true;
        WgSDKWrapper.wgLog("ShareSDK 初始化成功");
    }

    protected void initPush() {
        // The first call creates and initialises Push. Later calls only request the id again,
        // which fires onPushRegistered again.
        if (this.push == null) {
            this.push = new Push();
            this.push.init();
            WgSDKWrapper.wgLog("Mob Push 初始化成功");
        } else {
            this.push.retrieveRegistrationId();
        }
    }

    protected void wechatLogin() {
        doLogin("Wechat");
    }

    protected void qqLogin() {
        doLogin("QQ");
    }

    protected void googleLogin() {
        doLogin("GooglePlus");
    }

    protected void facebookLogin() {
        doLogin("Facebook");
    }

    protected void twitterLogin() {
        doLogin("Twitter");
    }

    protected void instagramLogin() {
        doLogin("Instagram");
    }

    protected void vKontakteLogin() {
        doLogin("VKontakte");
    }

    /**
     * Login codes sent to JavaScript are 0 success, 1 cancel and 2 error or unparseable result. If
     * getting or starting the platform throws, the catch only logs it and no onLogin callback
     * fires.
     */
    private void doLogin(String platform) {
        WgSDKWrapper.wgLog("调用登录 " + platform);

        try {
            Platform pt = ShareSDK.getPlatform(platform);
            // The platform's stored account is removed before the listener is attached and
            // showUser starts the login.
            pt.removeAccount(true);
            pt.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                    try {
                        // Starts from the platform database export and adds map entries only for
                        // keys it lacks, so database values win. For example, export
                        // {"userID":"1"} with map {"userID":"2","gender":"m"} gives
                        // {"userID":"1","gender":"m"}.
                        JSONObject reply = new JSONObject(platform.getDb().exportData());
                        if (hashMap != null) {
                            JSONObject toAdd = new JSONObject(hashMap);
                            for (String key : toStringArray(toAdd.names())) {
                                if (!reply.has(key)) {
                                    reply.put(key, toAdd.get(key));
                                }
                            }
                        }

                        WgSDKWrapper.wgLog("登录成功 " + platform.getName() + " " + reply);
                        wrapLoginResult(0, platform.getName(), "", reply);
                    } catch (Exception ex) {
                        // A parse failure is reported as code 2 with the exception message and no
                        // channel data.
                        wrapLoginResult(2, platform.getName(), ex.getMessage(), null);
                        WgSDKWrapper.wgLogErrorInternal("解析登录结果失败" + ex.getMessage());
                    }
                }

                @Override
                public void onError(Platform platform, int action, Throwable error) {
                    // toString includes the exception class as well as its message, so JavaScript
                    // sees both.
                    String errMsg = error.toString();

                    WgSDKWrapper.wgLogErrorInternal("登录失败 " + platform.getName() + " " + errMsg);
                    wrapLoginResult(2, platform.getName(), errMsg, null);
                }

                @Override
                public void onCancel(Platform platform, int action) {
                    WgSDKWrapper.wgLog("登录取消 " + platform.getName());
                    wrapLoginResult(1, platform.getName(), "", null);
                }
            });
            pt.showUser(null);
        } catch (Exception ex) {
            WgSDKWrapper.wgLogErrorInternal("调用登录失败" + ex.getMessage());
        }
    }

    /**
     * names() returns null for an empty JSONObject, so an empty login map yields no keys instead
     * of a NullPointerException.
     */
    private String[] toStringArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return new String[0];
        }

        int size = jsonArray.length();
        String[] list = new String[size];
        for (int i = 0; i < size; i ++) {
            list[i] = jsonArray.optString(i);
        }
        return list;
    }

    /**
     * Builds {code, channelData, error, platform} and calls the onLogin JavaScript function with
     * it. For example, a QQ cancel sends {"code":1,"error":"","platform":"QQ"} with no channelData
     * key.
     */
    private void wrapLoginResult(int code, String platform, String errMsg, JSONObject channelData) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("code", code);
            if (channelData != null) {
                // Stored as a string, so JavaScript receives JSON text inside the JSON and must
                // parse it again.
                ret.put("channelData", channelData.toString());
            }
            ret.put("error", errMsg);
            ret.put("platform", platform);

            final String evalString = WgSDKWrapper.getJSCallback("onLogin") + "(" + ret + ");";
            WgSDKWrapper.wgLog("登录结果 " + evalString);

            // evalString is queued onto the game thread rather than run on the calling SDK thread.
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString(evalString);
                }
            });
        } catch (Exception ex) {
            WgSDKWrapper.wgLogErrorInternal("登录回调失败" + ex.getMessage());
        }
    }

    /**
     * The params JSON must hold item, title, text, imageUrl, url, miniProgramId and query. Any
     * missing key makes getString throw; the catch logs it, and no share UI or onShare callback
     * follows.
     */
    protected void share(final String params) {
        WgSDKWrapper.wgLog("调用分享");

        try {
            JSONObject param = new JSONObject(params);
            this.sharingTitle = param.getString("item");

            final OnekeyShare oks = new OnekeyShare();
            oks.setTitle(param.getString("title"));
            oks.setText(param.getString("text"));
            oks.setImageUrl(param.getString("imageUrl"));
            oks.setUrl(param.getString("url"));
            // The same url serves as both the link and the title link.
            oks.setTitleUrl(param.getString("url"));
            final String miniProgramId = param.getString("miniProgramId");
            final String query = param.getString("query");
            // Only the Wechat platform gets its parameters switched to the mini-program fields;
            // other platforms keep the values set above.
            oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
                @Override
                public void onShare(Platform platform, Platform.ShareParams params) {
                    if (platform.getName().equals("Wechat")) {

                        params.setShareType(11);
                        params.setWxUserName(miniProgramId);
                        params.setWxPath(query);
                        params.setWxMiniProgramType(0);
                        params.setWxWithShareTicket(true);

                        WgSDKWrapper.wgLog("微信分享参数 " + params);
                    }
                }
            });

            oks.setCallback(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // 分享成功逻辑
                    if (platform.getName().equals("Wechat") || platform.getName().equals("WechatMoments")) {
                        WgSDKWrapper.wgLog("onComplete ----> " + " 分享成功, 微信平台无回调");
                        wrapShareResult(0, platform);
                    } else {
                        WgSDKWrapper.wgLog("onComplete ----> " + " 分享成功");
                        wrapShareResult(1, platform);
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                    // 分享失败逻辑
                    WgSDKWrapper.wgLog("onError ----> " + " 失败" + throwable.getMessage());
                    wrapShareResult(3, platform);
                }

                @Override
                public void onCancel(Platform platform, int i) {
                    WgSDKWrapper.wgLog("onCancel ----> " + " 分享取消");
                    wrapShareResult(2, platform);
                }
            });

            oks.show(MobSDK.getContext());
        } catch (Exception ex) {
            WgSDKWrapper.wgLogErrorInternal("分享失败" + ex.getMessage());
        }
    }

    protected void shareFacebook(final String params) {
        WgSDKWrapper.wgLog("调用Facebook分享 " + params);

        try {
            final JSONObject param = new JSONObject(params);
            this.sharingTitle = param.getString("item");
            // The platform is looked up here, while the share parameters are built and the share
            // is started on the game thread. Failures there are caught as Throwable and only
            // logged.
            final Platform platform = ShareSDK.getPlatform(Facebook.NAME);
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setUrl(param.getString("url"));
                        sp.setShareType(Platform.SHARE_WEBPAGE);
                        // The quote joins text and url with a space; for example, text "Play" and
                        // url "u" give "Play u".
                        sp.setQuote(param.getString("text") + " " + param.getString("url"));

                        platform.setPlatformActionListener(sharePlatformActionListener);
                        platform.share(sp);
                    } catch (Throwable ex) {
                        WgSDKWrapper.wgLogErrorInternal("分享失败" + ex);
                    }
                }
            });
        } catch (Exception ex) {
            WgSDKWrapper.wgLogErrorInternal("分享失败" + ex.getMessage());
        }
    }

    protected void shareTwitter(final String params) {
        WgSDKWrapper.wgLog("调用Twitter分享 " + params);

        try {
            JSONObject param = new JSONObject(params);
            this.sharingTitle = param.getString("item");

            Platform platform = ShareSDK.getPlatform(Twitter.NAME);
            Platform.ShareParams sp = new Platform.ShareParams();
            // Text and url are joined with a space; no share type is set here, unlike Messenger
            // and WhatsApp.
            sp.setText(param.getString("text") + " " + param.getString("url"));

            platform.setPlatformActionListener(sharePlatformActionListener);
            platform.share(sp);
        } catch (Exception ex) {
            WgSDKWrapper.wgLogErrorInternal("分享失败" + ex.getMessage());
        }
    }

    protected void shareMessenger(final String params) {
        WgSDKWrapper.wgLog("调用Messenger分享 " + params);
        try {
            JSONObject param = new JSONObject(params);
            this.sharingTitle = param.getString("item");

            Platform platform = ShareSDK.getPlatform(FacebookMessenger.NAME);
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setText(param.getString("text") + " " + param.getString("url"));
            sp.setShareType(Platform.SHARE_TEXT);

            platform.setPlatformActionListener(sharePlatformActionListener);
            platform.share(sp);
        } catch (Exception ex) {
            WgSDKWrapper.wgLogErrorInternal("分享失败" + ex.getMessage());
        }
    }

    protected void shareWhatsApp(final String params) {
        WgSDKWrapper.wgLog("调用WhatsApp分享 " + params);

        try {
            JSONObject param = new JSONObject(params);
            this.sharingTitle = param.getString("item");

            Platform platform = ShareSDK.getPlatform(WhatsApp.NAME);
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setText(param.getString("text") + " " + param.getString("url"));

            platform.setPlatformActionListener(sharePlatformActionListener);
            sp.setShareType(Platform.SHARE_TEXT);
            platform.share(sp);
        } catch (Exception ex) {
            WgSDKWrapper.wgLogErrorInternal("分享失败" + ex.getMessage());
        }
    }

    /**
     * Calls onShare with {code, item_id, method}. For example, a Twitter cancel after sharing item
     * "sword" sends {"code":2,"item_id":"sword","method":"Twitter"}.
     */
    private void wrapShareResult(int code, Platform platform) {
        try {
            JSONObject ret = new JSONObject();
            ret.put("code", code);
            // Reads the shared sharingTitle at result time, so it reflects the most recent share
            // call, not necessarily the one that finished.
            ret.put("item_id", this.sharingTitle);
            ret.put("method", platform.getName());

            final String evalString = WgSDKWrapper.getJSCallback("onShare") + "(" + ret + ");";
            WgSDKWrapper.wgLog("分享结果 " + evalString);

            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString(evalString);
                }
            });
        } catch (Exception ex) {
            WgSDKWrapper.wgLogErrorInternal("分享回调失败" + ex.getMessage());
        }
    }

    /**
     * Like notificationEnable and enableNotification below, this requires initPush to have run;
     * onNewIntent alone checks for null.
     */
    protected String getRegistrationId() {
        return push.getRegistrationId();
    }

    protected boolean notificationEnable() {
       return push.notificationEnable();
    }

    protected void enableNotification() {
        push.enableNotification();
    }

    protected void onNewIntent(Intent i) {
        if (this.push == null) {
            return;
        }
        this.push.onNewIntent(i);
    }

    private static wgmob mInstace;

    /**
     * Created on first call; later calls return the same object, so state from init and initPush
     * carries across all calls.
     */
    public static wgmob getInstance() {
        if (mInstace == null) {
            mInstace = new wgmob();
        }
        return mInstace;
    }

    /**
     * Null until initPush.
     */
    private Push push;
    private PlatformActionListener sharePlatformActionListener;
    /**
     * The item id of the latest share call; empty before any share.
     */
    private String sharingTitle = "";
    /**
     * Guards init against running twice.
     */
    private boolean initiated = false;
}
