/*
 * Application subclass that, once at process start, sets up shared preferences, JPush, the Baidu
 * map SDK and Bugly crash reporting. It also keeps a list of activities so that other code can
 * finish them. Activities register through addActivity_ and are finished through removeActivity_
 * or removeALLActivity_. getContextObject returns the application context saved in onCreate.
 */
package cn.calbetor.lingqianba;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import cn.jpush.android.api.JPushInterface;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;

import com.baidu.mapapi.SDKInitializer;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
    private List<Activity> oList;//用于存放所有启动的Activity的集合
    /**
     * This is static and set in onCreate, so it is null until the application has been created.
     */
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        oList=new ArrayList<Activity>();
        SharedPreferencesUtil.init(getApplicationContext());
        mContext = getApplicationContext();
        // 设置开启日志,发布时请关闭日志
        JPushInterface.setDebugMode(true);
        // 初始化 JPush
        JPushInterface.init(this);
        SDKInitializer.initialize(this);
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);

    }
    public static Context getContextObject(){
        return mContext;
    }
    // 添加Activity方法
    public void addActivity_(Activity activity){
        // The contains check keeps each activity in the list at most once.
        if(!oList.contains(activity)){
            oList.add(activity);//把当前Activity添加到集合中
        }
    }
    // 销毁单个Activity方法
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void removeActivity_(Activity activity){
        if(oList.contains(activity)){
            oList.remove(activity);//移除当前Activity
            // isDestroyed needs API 17, hence the annotation, and an activity that is already
            // destroyed is not finished again.
            if (!activity.isDestroyed()) {
                activity.finish();//销毁当前Activity
            }
        }
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void removeALLActivity_(){
        //销毁集合中的所有Activity
        for (Activity activity:oList){
            // The list is not emptied here, so on later calls the isDestroyed check skips
            // activities that are already gone.
            if (!activity.isDestroyed()) {
                activity.finish();
            }
        }
    }
}
