/*
 * Static helpers for the app: reading and writing one private SharedPreferences file, device and
 * version info, dp conversion, phone-number checks, clipboard, tab margins, time formatting and
 * JSON list parsing. Every helper that takes no Context goes through MainApplication.getContext(),
 * so that context must be set before they are called. isLogin and getDeviceImeiNum read their
 * values through the same preference helpers, and getDeviceImeiNum also writes its generated code
 * back, so the code stays the same across calls.
 */
package com.example.administrator.jiafaner.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.administrator.jiafaner.main.MainApplication;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * 描述: 工具类（本地存储、设备信息、尺寸转换等）
 */

public class Utils {
    //本地存储使用的文件
    private static final String PREFERENCE_NAME = "jiafaner";
    //没有IMEI和ANDROID_ID时保存的随机设备码
    private static final String KEY_DEVICE_ID = "deviceId";
    //已知的无效ANDROID_ID
    private static final String INVALID_ANDROID_ID = "9774d56d682e549c";
    //大陆手机号
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Only static members, so no instance is ever made.
     */
    private Utils() {
    }

    /**
     * The file is looked up on every call, not cached.
     */
    private static SharedPreferences getPreferences() {
        return MainApplication.getContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public static void setString(String key, String value) {
        // apply() writes to disk in the background, but a following getString already sees the new
        // value.
        getPreferences().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    //是否为登录用户（游客为"tourist"）
    public static boolean isLogin() {
        // Only the exact value "user" counts; a missing key gives "" and so false.
        return "user".equals(getString("userType", ""));
    }

    //MD5加密，32位小写
    public static String encryptMD5(String str) {
        try {
            // MD5 is always present on the Java platform, so the checked exception is turned into
            // an unchecked one.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // UTF-8 is fixed so the digest does not depend on the device's default charset; a null
            // str throws.
            byte[] bytes = digest.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // b & 0xff makes the byte unsigned and %02x pads it, so -1 gives "ff" and 5 gives
                // "05"; 16 bytes give 32 characters.
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 获取设备码：Android 10以下且有READ_PHONE_STATE权限时取IMEI，
     * 否则取ANDROID_ID，都取不到时使用保存的随机码
     */
    @SuppressWarnings("deprecation")
    public static String getDeviceImeiNum() {
        Context context = MainApplication.getContext();
        // API 29 is Android 10; the permission is checked for this app's own process and uid.
        if (Build.VERSION.SDK_INT < 29
                && context.checkPermission(android.Manifest.permission.READ_PHONE_STATE, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can return null, so both null and "" fall through to ANDROID_ID.
            String imei = manager.getDeviceId();
            if (imei != null && !imei.equals("")) {
                return imei;
            }
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Null, empty and the known bad value are all rejected here.
        if (androidId != null && !androidId.equals("") && !androidId.equals(INVALID_ANDROID_ID)) {
            return androidId;
        }
        String deviceId = getString(KEY_DEVICE_ID, "");
        if (deviceId.equals("")) {
            // A UUID without dashes is 32 hex characters; saving it makes every later call return
            // the same code.
            deviceId = UUID.randomUUID().toString().replace("-", "");
            setString(KEY_DEVICE_ID, deviceId);
        }
        return deviceId;
    }

    //当前版本名
    public static String getVersionName() {
        Context context = MainApplication.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers get "" rather than null when the package cannot be found.
            return "";
        }
    }

    public static int dip2px(float dpValue) {
        float scale = MainApplication.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds non-negative results to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    //校验手机号
    public static boolean checkMobile(String mobile) {
        // Matches exactly 11 digits: a 1, then 3 to 9, then nine digits; a null mobile throws.
        return MOBILE_PATTERN.matcher(mobile).matches();
    }

    //复制到剪贴板
    public static void copy(String content) {
        ClipboardManager manager = (ClipboardManager) MainApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", content));
    }

    /**
     * 缩短TabLayout的指示器：给每个tab加左右外边距（单位dp）
     */
    public static void setIndicator(Context context, TabLayout tabLayout, int leftDip, int rightDip) {
        // Relies on the TabLayout's first child being the strip that holds the tab views.
        ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The cast truncates, so 1.5px becomes 1px.
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, metrics);
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, metrics);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tabView = tabStrip.getChildAt(i);
            tabView.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 makes the tabs share the strip equally; the margins then
            // narrow each tab.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            tabView.setLayoutParams(params);
            tabView.invalidate();
        }
    }

    //当前时间
    public static String getCurrentTime(String pattern) {
        // Uses the device's default time zone; a new formatter per call avoids sharing a
        // non-thread-safe SimpleDateFormat.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    //Unix时间戳（秒）转北京时间
    public static String unixTimestamp2BeijingTime(String timestamp, String pattern) {
        // Input is in seconds and must be numeric, or parseLong throws; "1" becomes 1000 ms.
        long seconds = Long.parseLong(timestamp);
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        // The zone is fixed, so the result is the same whatever zone the device uses.
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date(seconds * 1000L));
    }

    //json数组转为列表
    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
        Gson gson = new Gson();
        // Throws if the JSON is not an array.
        JsonArray array = new JsonParser().parse(json).getAsJsonArray();
        ArrayList<T> list = new ArrayList<>();
        for (JsonElement element : array) {
            // Each element is converted with clazz because T is erased at run time.
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }
}
