/*
 * Holds one shared instance that ties native calls to a Cocos activity. It records the activity
 * and any launch deep link, keeps a JSON map from callback keys to JavaScript function names,
 * caches a device identifier hashed from ANDROID_ID, and writes debug and error logs. Each util
 * method reads bytes on a new thread from an asset, a zip entry or a file path, then overwrites
 * the first four bytes with a seed and hashes them with a named digest. The hex result or an error
 * message goes back to JavaScript through the onUtil callback, evaluated on the game thread.
 */
package com.obvovan.wgsdk;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

public class wgsdk {

    /**
     * Created by getInstance on its first call and kept for the life of the process.
     */
    private static wgsdk mInstace = null;
    /**
     * Null until preInit parses a valid JSON object; a failed parse leaves the previous value in
     * place.
     */
    private JSONObject callbacks;
    public final String TAG = "WGSDK";
    public CocosActivity mainActive = null;
    /**
     * Starts true, so wgLog output is on until setDebug(false) is called.
     */
    private boolean debug = true;
    /**
     * Set only after init's package lookup succeeds, so a failed init can be retried.
     */
    private boolean inited = false;
    /**
     * Cache for getIdentifier; an empty value counts as not yet computed.
     */
    private String deviceId = "";
    private String deepLink = "";


    public static wgsdk getInstance() {
        if (mInstace == null) mInstace = new wgsdk();
        return mInstace;
    }

    protected void onCreate(CocosActivity context) {
        mainActive = context;
        // Keeps the display on while this activity's window is shown.
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The deep link is taken only when the launch intent carries a data URI; otherwise
        // getDeepLink returns an empty string.
        if (context.getIntent().getData() != null) deepLink = context.getIntent().getDataString();
    }

    protected String getDeepLink() {
        return deepLink;
    }

    protected void preInit(String _callbacks) {
        try {
            this.callbacks = new JSONObject(_callbacks);
            this.wgLog("预初始化注册回调为： " + this.callbacks.toString(4));
        } catch (Exception e) {
            this.wgLogError("预初始化失败" + e.getMessage(), false);
        }
    }

    protected void init() {
        if (inited) return;
        try {
            // Any failure here, including mainActive still being null before onCreate, lands in
            // the catch and leaves inited false.
            ApplicationInfo info = mainActive.getPackageManager().getApplicationInfo(mainActive.getPackageName(), PackageManager.GET_META_DATA);

            this.wgLog("WGSDK 初始化");
            inited = true;
        } catch (Exception e) {
            this.wgLogError("初始化失败" + e.getMessage(), false);
        }
    }

    protected String getJSCallback(String name) {
        try {
            // A missing key and a null map (preInit never succeeded) both end in the catch and
            // yield an empty string.
            return callbacks.getString(name);
        } catch (Exception e) {
            return "";
        }
    }

    protected void setDebug(boolean debug) {
        this.debug = debug;
    }

    protected Boolean isDebug() {
        return this.debug;
    }

    protected void wgLog(String msg) {
        if (!debug) return;
        // Splits long messages into 4000-character pieces by recursion, since Logcat truncates
        // long entries; a 9500-character message logs as 4000, 4000 and 1500.
        if(msg.length() > 4000) {
            Log.d(this.TAG, msg.substring(0, 4000));
            wgLog(msg.substring(4000));
        } else {
            Log.d(this.TAG, msg);
        }
    }

    protected void wgLogError(String msg, boolean isReport) {
        Log.e(this.TAG, msg);
    }

    protected String getIdentifier(){
        // An empty ANDROID_ID hashes to an empty string, which is stored but still counts as
        // uncached, so the lookup repeats on the next call.
        if(!TextUtils.isEmpty(deviceId)) return deviceId;
        try {
            String md5 = this.md5(Settings.Secure.getString(mainActive.getContentResolver(), Settings.Secure.ANDROID_ID));
            this.wgLog("设备唯一标识为： " + md5);
            deviceId = md5;
            return deviceId;
        } catch (Exception e) {
            wgLogError("获取设备ID出错" + e.getMessage(), false);
            return "";
        }
    }


    protected String bundleId() {
        return mainActive.getPackageName();
    }
    private String md5(final String md) {
        if(TextUtils.isEmpty(md)) return "";
        try {
            java.security.MessageDigest md5 = java.security.MessageDigest.getInstance("MD5");
            byte[] re = md5.digest(md.getBytes());
            String t = "";
            // b & 0xFF maps a negative byte into 0..255 before hex conversion, so -1 becomes ff; a
            // single digit gets a leading zero, so 0x0A gives 0a. The result is 32 uppercase hex
            // characters.
            for (byte b : re) {
                String k = Integer.toHexString(b & 0xFF);
                k = k.length() == 1 ? "0" + k : k;
                t += k;
            }
            return t.toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "获取设备ID MD5" + e.getMessage());
        }
        return "";
    }

    protected void exit() {
        // finish closes the activity, then System.exit(0) ends the whole process, so nothing after
        // this call runs.
        mainActive.finish();
        System.exit(0);
    }

    protected String localPath() {
        return mainActive.getPackageCodePath();
    }
    private byte[] seedBytes(byte[] bytes, JSONArray seed) {
        // Writes into the caller's array and returns that same array; inputs shorter than four
        // bytes pass through unseeded. Each seed int is truncated to a byte, so 300 becomes 44. A
        // seed with fewer than four entries stops at the first missing index and leaves the bytes
        // already written changed.
        if(bytes.length < 4) return bytes;
        try {
            bytes[0] = (byte) seed.getInt(0);
            bytes[1] = (byte) seed.getInt(1);
            bytes[2] = (byte) seed.getInt(2);
            bytes[3] = (byte) seed.getInt(3);
        } catch (Exception e) {
        }
        return bytes;
    }
    // 从asset读取文件获取文件资源做hash计算
    protected void utilV0(final String args) {
        // Arguments are JSON: p0 is echoed back to JavaScript as the result tag, p1 names the
        // asset, p2 is the seed array and p3 is the digest algorithm name. Without p0 the worker
        // logs and sends no callback. Otherwise one callback carries either the hex digest or the
        // error text prefixed with utilV0.
        try {
            Runnable runnable = new Runnable() {
                public void run() {
                    String back;
                    try {
                        back = new JSONObject(args).getString("p0");
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        return;
                    }
                    String rs;
                    try {
                        JSONObject obj = new JSONObject(args);
                        String p1 = obj.getString("p1");
                        JSONArray seed = obj.getJSONArray("p2");
                        String p3 = obj.getString("p3");
                        InputStream inputStream = mainActive.getAssets().open(p1);
                        byte[] carr = readAllBytes(inputStream);
                        byte[] farr = seedBytes(carr, seed);
                        inputStream.close();
                        rs = bytesToString(farr, p3);
                    } catch (Exception e) {
                        rs = "utilV0 " + e.getMessage();
                        Log.e(TAG, rs);
                    }
                    wrapUtilResult(back, rs);
                }
            };
            new Thread(runnable).start();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    // 从压缩包中抽取文件做hash计算
    protected void utilV1(final String args) {
        // Same flow as utilV0, except p1 is a zip archive path, p3 the entry name and p4 the
        // algorithm; the try-with-resources closes the archive after the entry is read.
        try {
            Runnable runnable = new Runnable() {
                public void run() {
                    String back;
                    try {
                        back = new JSONObject(args).getString("p0");
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        return;
                    }
                    String rs;
                    try {
                        JSONObject obj = new JSONObject(args);
                        String p1 = obj.getString("p1");
                        JSONArray seed = obj.getJSONArray("p2");
                        String p3 = obj.getString("p3");
                        String p4 = obj.getString("p4");
                        try (ZipFile zipFile = new ZipFile(p1)) {
                            ZipEntry entry = zipFile.getEntry(p3);
                            InputStream inputStream = zipFile.getInputStream(entry);
                            byte[] carr = readAllBytes(inputStream);
                            byte[] farr = seedBytes(carr, seed);
                            inputStream.close();
                            rs = bytesToString(farr, p4);
                        }
                    } catch (Exception e) {
                        rs = "utilV1 " + e.getMessage();
                        Log.e(TAG, rs);
                    }
                    wrapUtilResult(back, rs);
                }
            };
            new Thread(runnable).start();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    // 从文件路径读取文件做hash计算
    protected void utilV2(final String args) {
        // Same flow as utilV0, with p1 read as a file system path through FileInputStream.
        try {
            Runnable runnable = new Runnable() {
                public void run() {
                    String back;
                    try {
                        back = new JSONObject(args).getString("p0");
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                        return;
                    }
                    String rs;
                    try {
                        JSONObject obj = new JSONObject(args);
                        String p1 = obj.getString("p1");
                        JSONArray seed = obj.getJSONArray("p2");
                        String p3 = obj.getString("p3");
                        InputStream inputStream = new FileInputStream(p1);
                        byte[] carr = readAllBytes(inputStream);
                        byte[] farr = seedBytes(carr, seed);
                        inputStream.close();
                        rs = bytesToString(farr, p3);
                    } catch (Exception e) {
                        rs = "utilV2 " + e.getMessage();
                        Log.e(TAG, rs);
                    }
                    wrapUtilResult(back, rs);
                }
            };
            new Thread(runnable).start();
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * Reads in 16 KiB chunks until end of stream. On a read error any partial data is dropped and
     * an empty array is returned, which seedBytes leaves as is and which then hashes as empty
     * input.
     */
    protected byte[] readAllBytes(InputStream inputStream) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            int bufferSize = 1024 * 16;
            byte[] buffer = new byte[bufferSize];
            int len;
            while ((len = inputStream.read(buffer, 0, bufferSize)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toByteArray();
        } catch (Exception e) {
            Log.e(TAG, "readAllBytes " + e.getMessage());
            return new byte[0];
        }
    }

    protected String bytesToString(byte[] bytes, String alg) {
        StringBuilder md5StrBuff = new StringBuilder();
        MessageDigest messageDigest = null;
        try{
            // An unknown algorithm name leaves messageDigest null, so the method returns an empty
            // string rather than an error message; otherwise each digest byte becomes two
            // uppercase hex digits.
            messageDigest = MessageDigest.getInstance(alg);
            messageDigest.update(bytes);
        } catch (NoSuchAlgorithmException ignored) {
        }
        if(messageDigest == null) return md5StrBuff.toString();
        byte[] byteArray = messageDigest.digest();
        for (byte b : byteArray) {
            md5StrBuff.append(String.format("%02X", b));
        }
        return md5StrBuff.toString();
    }

    private void wrapUtilResult(String back, String rs) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("p", back);
            obj.put("msg", rs);
            // Builds a call such as fn({"p":tag,"msg":result}); where fn is the name registered
            // under onUtil, and is empty when none was registered.
            final String evalJS = getJSCallback("onUtil") + "(" + obj + ");";
            WgSDKWrapper.wgLog("工具结果 " + evalJS);
            // The util methods call this from their worker threads, so the script evaluation is
            // posted to the Cocos game thread instead of running here.
            CocosHelper.runOnGameThread(new Runnable() {
                @Override
                public void run() {
                    CocosJavascriptJavaBridge.evalString(evalJS);
                }
            });
        } catch (Exception e) {
            WgSDKWrapper.wgLogErrorInternal("工具回调失败" + e.getMessage());
        }
    }
    /**
     * Unlike md5, this returns lowercase hex and also hashes an empty string. ss must be non-null,
     * since only NoSuchAlgorithmException is caught.
     */
    protected String getStringMd5(String ss){
        String ret = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] result = md5.digest(ss.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                sb.append(String.format("%02x", b));
            }
            ret = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * The lifecycle hooks forwarded from WgSDKWrapper do nothing here.
     */
    protected void onStart() {}
    protected void onPause() {}
    protected void onResume() {}
    protected void onStop() {}
    protected void onDestroy() {}
    protected void onBackPressed() {}
    protected void onRestart() {}
}
