/*
 * Broadcast receiver for JPush intents that branches on the intent action. The registration id and
 * received notifications are logged, and custom messages are ignored. Opening a notification
 * finishes every tracked activity and starts MainActivity with extra "index" set to 2 in a new
 * task. The MyApplication reference is fetched from the context on first use and kept in a field.
 */
package cn.calbetor.lingqianba;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class MyJPushReceiver extends BroadcastReceiver {
    private final String TAG="MyJPushReceiver";
    private MyApplication myApplication;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d(TAG,"onReceive - "+intent.getAction());
        if(JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())){
           //接受Registration Id
            String regId=bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG,"[MyReceiver] 接收Registration Id : " + regId);
        }else if(JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())){
            //自定义消息不做处理
        }else if(JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())){
            Log.d(TAG,"收到了通知");
        }else if(JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())){
            Log.d(TAG,"用户点击打开了通知");
            if (myApplication == null) {
                // The cast assumes the application context is a MyApplication.
                myApplication = (MyApplication) context.getApplicationContext();
            }
            // Tracked activities are finished first so that the new MainActivity does not stack on
            // top of old screens.
            myApplication.removeALLActivity_();
            Intent mainIntent=new Intent(context,MainActivity.class);
            mainIntent.putExtra("index",2);
            // A receiver's context is not an activity, so the start needs FLAG_ACTIVITY_NEW_TASK.
            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mainIntent);
        }else{
            Log.d(TAG,"Unhandled intent - "+intent.getAction());
        }

    }

}
