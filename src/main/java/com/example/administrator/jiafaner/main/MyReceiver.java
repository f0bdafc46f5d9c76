/*
 * Handles broadcasts from the push SDK and picks one branch by the intent action. The registration
 * ID is stored through Utils. A custom message shows a PushDialog over the current activity when
 * the app is in the foreground; otherwise Glide loads an image into a RemoteViews layout, which is
 * posted through NotificationUtils. Received and opened notifications both parse the EXTRA JSON
 * into PushBean and route to GoodActivity or HomePictorialActivity from its wz fields. For a
 * received notification this happens only through a foreground dialog, while an opened
 * notification navigates at once. printBundle builds the log text for every extra, and
 * isApplicationBroughtToBackground chooses between dialog and system notification.
 */
package com.example.administrator.jiafaner.main;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.example.administrator.jiafaner.R;
import com.example.administrator.jiafaner.dialog.PushDialog;
import com.example.administrator.jiafaner.homepage.good.GoodActivity;
import com.example.administrator.jiafaner.homepage.pictorial.HomePictorialActivity;
import com.example.administrator.jiafaner.main.bean.PushBean;
import com.example.administrator.jiafaner.utils.FinishActivityManager;
import com.example.administrator.jiafaner.utils.NotificationUtils;
import com.example.administrator.jiafaner.utils.Utils;
import com.google.gson.Gson;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    /**
     * Runs on the main thread once per broadcast, and only the branch matching the action does any
     * work. context is final so that the anonymous Glide listener below can capture it.
     */
    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle walks every extra before dispatch, so the log shows the whole payload
            // whichever branch runs.
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                // The ID is kept under the key "regId" through Utils.setString.
                Utils.setString("regId",regId);
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.EXTRA"));

                // The in-app dialog is used only while this app is in the foreground. Otherwise a
                // custom notification is posted instead.
                if(!isApplicationBroughtToBackground(context)) {
                    // The dialog attaches to whatever manager.currentActivity() returns. It gets
                    // fixed arguments and an empty click callback, so tapping it starts no
                    // navigation.
                    FinishActivityManager manager = FinishActivityManager.getManager();
                    new PushDialog(manager.currentActivity(), R.style.DialogStyle, "0", "自定义消息", "http://app.shop.example/Uploads/Products/2017-09-09/s_59b399d624f77.jpg", position -> {
                    }).show();
                }else{
                    Intent notificationIntent = new Intent(context,TestActivity.class);
                    // Seeding the request code from uptimeMillis gives each posted notification
                    // its own PendingIntent instead of reusing one with the same code.
                    // FLAG_UPDATE_CURRENT only matters when a code repeats.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context,(int)SystemClock.uptimeMillis(),notificationIntent,PendingIntent.FLAG_UPDATE_CURRENT);
                    // Title, content and launcher icon are set before the image request, so the
                    // notification has visible content even when the download fails.
                    final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.remoteview);
                    rv.setTextViewText(R.id.tvPushTitle,"标题呀呀呀呀呀");
                    rv.setTextViewText(R.id.tvPushContent,"内容呀呀呀呀呀");
                    rv.setImageViewResource(R.id.ivAppIcon, R.mipmap.ic_launcher);
                    // Glide loads the bitmap asynchronously. into(100,100) starts a centre-cropped
                    // 100×100 request that is not bound to any view, so the notification is posted
                    // only from the listener callbacks below, after the load ends.
                    Glide.with(context)
                            .asBitmap()
                            .apply(new RequestOptions().centerCrop())
                            .load("http://app.shop.example/Uploads/Products/2017-09-09/s_59b399d624f77.jpg")
                            .listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    // On failure the same notification is posted without a bitmap
                                    // in ivPushImage. Returning false leaves Glide's own failure
                                    // handling for the target in place.
                                    NotificationUtils notificationUtils = new NotificationUtils(context,1000);
                                    notificationUtils.sendCustomerNotification("","","", R.mipmap.ic_launcher,pendingIntent,rv,null,true,true,true);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                    // Both branches build NotificationUtils(context,1000) and make
                                    // the same call; they differ only in whether ivPushImage
                                    // received the bitmap first.
                                    if(resource!=null){
                                        rv.setImageViewBitmap(R.id.ivPushImage,resource);
                                        NotificationUtils notificationUtils = new NotificationUtils(context,1000);
                                        notificationUtils.sendCustomerNotification("","","", R.mipmap.ic_launcher,pendingIntent,rv,null,true,true,true);
                                    }else{
                                        NotificationUtils notificationUtils = new NotificationUtils(context,1000);
                                        notificationUtils.sendCustomerNotification("","","", R.mipmap.ic_launcher,pendingIntent,rv,null,true,true,true);
                                    }
                                    // true marks the bitmap as handled here, so Glide does not
                                    // also deliver it to the target; a null resource returns
                                    // false.
                                    return resource != null;
                                }
                            })
                            .into(100,100);
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
                // In the background nothing more happens for this broadcast, and navigation comes
                // only through the NOTIFICATION_OPENED branch.
                if(!isApplicationBroughtToBackground(context)) {
                    // Gson maps the EXTRA JSON onto PushBean. The calls below need getWz() to be
                    // non-null.
                    PushBean pushBean = new Gson().fromJson(bundle.getString("cn.jpush.android.EXTRA"),PushBean.class);
                    FinishActivityManager manager = FinishActivityManager.getManager();
                    // The dialog's type argument is wz.lx, its text is the push body and its image
                    // is the big picture path supplied in the extras.
                    new PushDialog(manager.currentActivity(), R.style.DialogStyle, pushBean.getWz().getLx(), pushBean.getBody() , bundle.getString("cn.jpush.android.BIG_PIC_PATH"), position -> {
                        System.out.println("查看"+bundle.getString("cn.jpush.android.EXTRA"));
                        // Routing rule: fl equal to "0" opens GoodActivity with pid; any other
                        // value opens HomePictorialActivity with id. The NOTIFICATION_OPENED
                        // branch repeats this rule, so a change must be made in both places.
                        if(pushBean.getWz().getFl().equals("0")){
                            Intent pushIntent = new Intent(context,GoodActivity.class);
                            //要跳转的 id
                            pushIntent.putExtra("pid",pushBean.getWz().getId());
                            // nr 1 gives index 2; any other nr, such as 0 or 3, gives index 0.
                            pushIntent.putExtra("index",pushBean.getWz().getNr()==1?2:0);
                            // NEW_TASK is required because context here is the receiver's context,
                            // not an Activity. CLEAR_TOP removes activities above an existing
                            // instance of the target in its task.
                            pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(pushIntent);
                        }else{
                            Intent pushIntent = new Intent(context,HomePictorialActivity.class);
                            pushIntent.putExtra("id",pushBean.getWz().getId());
                            // pl is true only when nr equals 1.
                            pushIntent.putExtra("pl",pushBean.getWz().getNr()==1);
                            pushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(pushIntent);
                        }
                    }).show();
                }
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");

                System.out.println(bundle.getString("cn.jpush.android.EXTRA"));
                //打开自定义的Activity
                PushBean pushBean = new Gson().fromJson(bundle.getString("cn.jpush.android.EXTRA"),PushBean.class);
                // Same routing as the dialog callback, but it runs without checking whether the
                // app is in the foreground.
                if(pushBean.getWz().getFl().equals("0")){
                    Intent openIntent = new Intent(context,GoodActivity.class);
                    openIntent.putExtra("pid",pushBean.getWz().getId());
                    // For example, nr 1 gives index 2 and nr 2 gives index 0.
                    openIntent.putExtra("index",pushBean.getWz().getNr()==1?2:0);
                    openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(openIntent);
                }else{
                    Intent openIntent = new Intent(context,HomePictorialActivity.class);
                    openIntent.putExtra("id",pushBean.getWz().getId());
                    openIntent.putExtra("pl",pushBean.getWz().getNr()==1);
                    openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(openIntent);
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // A missing flag reads as false, so the log then reports a disconnect.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
            } else {
                // Any other action is only logged.
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e){

        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Keys known to hold non-String values use typed getters, because getString returns null
        // for a value of another type.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A null or empty EXTRA adds nothing to the output, only an info log.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each JSON key becomes its own line. For example, {"a":"1","b":"2"} adds
                    // "key:cn.jpush.android.EXTRA, value: [a - 1]" and then the same for b.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // When the JSON cannot be parsed, EXTRA adds no lines and only an error is
                    // logged.
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Every other key is read as a String, so a non-String value appears as null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        String message = bundle.getString("cn.jpush.android.MESSAGE");
        String extras = bundle.getString("cn.jpush.android.EXTRA");
        System.out.println("processCustomMessage: "+extras);
        Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
        msgIntent.putExtra("message", message);
        if (!ExampleUtil.isEmpty(extras)) {
            try {
                JSONObject extraJson = new JSONObject(extras);
                if (extraJson.length() > 0) {
                    msgIntent.putExtra("extras", extras);
                }
            } catch (JSONException e) {

            }

        }
    }
    /**
     * Returns true unless this app's process is in the foreground. Other apps' tasks are not listed
     * to an app, so the process importance tells it.
     */
    public static boolean isApplicationBroughtToBackground(final Context context) {
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills the given object for the calling process. Any importance other
        // than FOREGROUND, such as visible or foreground service, makes this method return true.
        ActivityManager.getMyMemoryState(process);
        return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
