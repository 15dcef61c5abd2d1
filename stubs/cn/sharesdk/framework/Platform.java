/*
 * Unlike the real share SDK, which signs in and shares through the platform itself, showUser here
 * authorizes a test-set account or this install's stored random userID. share answers onComplete
 * at once, and both answers are posted to MobSDK's main looper.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.mob.MobSDK;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for a share SDK platform (sign-in and share are not rebuilt): a login authorizes the
 * account that a test set through ShareSDK.setAccount (stored in the db) and answers its user info,
 * or fails when the test set none; without a test's account it authorizes the one account that
 * this install has on the platform (a random userID kept in the app's preferences); a share
 * answers done. Answers come from the main looper of MobSDK's context.
 */
public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    Map<String, Object> accountData;
    Map<String, Object> userInfo;
    boolean accountSet;

    Platform(String name) {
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

    public void removeAccount(boolean removeCookie) {
        // removeCookie is ignored here, while the real SDK also clears the platform's web cookies
        // when it is true.
        db.data.clear();
    }

    public void showUser(String account) {
        final PlatformActionListener l = listener;
        answer(new Runnable() {
            @Override
            public void run() {
                if (!accountSet) installAccount();
                if (accountData == null) {
                    l.onError(Platform.this, ACTION_USER_INFOR, new Throwable("no " + name + " account"));
                    return;
                }
                db.data.putAll(accountData);
                l.onComplete(Platform.this, ACTION_USER_INFOR,
                        userInfo == null ? new HashMap<String, Object>() : new HashMap<>(userInfo));
            }
        });
    }

    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        answer(new Runnable() {
            @Override
            public void run() {
                l.onComplete(Platform.this, ACTION_SHARE, new HashMap<String, Object>());
            }
        });
    }

    /** This install's account on the platform: one userID made at random and kept. */
    private void installAccount() {
        SharedPreferences prefs = MobSDK.getContext().getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
        String userId = prefs.getString(name + ".userID", null);
        if (userId == null) {
            userId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.edit().putString(name + ".userID", userId).apply();
        }
        accountData = new HashMap<>();
        accountData.put("userID", userId);
        userInfo = new HashMap<>();
        userInfo.put("userID", userId);
        userInfo.put("nickname", name + " player " + userId.substring(0, 6));
    }

    private void answer(Runnable r) {
        new Handler(MobSDK.getContext().getMainLooper()).post(r);
    }

    /** What a share sends, by field name. */
    public static class ShareParams {
        final Map<String, Object> fields = new LinkedHashMap<>();

        public ShareParams() {
        }

        /** Used by the share dialog. */
        public ShareParams(Map<String, Object> fields) {
            this.fields.putAll(fields);
        }

        public void setText(String text) { fields.put("text", text); }
        public void setUrl(String url) { fields.put("url", url); }
        public void setQuote(String quote) { fields.put("quote", quote); }
        public void setShareType(int type) { fields.put("shareType", type); }
        public void setWxUserName(String userName) { fields.put("wxUserName", userName); }
        public void setWxPath(String path) { fields.put("wxPath", path); }
        public void setWxMiniProgramType(int type) { fields.put("wxMiniProgramType", type); }
        public void setWxWithShareTicket(boolean withTicket) { fields.put("wxWithShareTicket", withTicket); }

        @Override
        public String toString() {
            return fields.toString();
        }
    }
}
