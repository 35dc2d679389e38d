/*
 * Shows a bottom dialog with two share buttons that send a web link, title, description and logo
 * thumbnail to WeChat, either to a chat or to the timeline. The constructor registers with the
 * WeChat SDK and builds the view. A tap goes through onClick, which checks that the app is
 * installed, calls sendToWx with the matching scene and dismisses the dialog.
 */
package cn.calbetor.lingqianba.mvp.activity.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.util.Utils;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class ShareWdiget extends Dialog implements View.OnClickListener {
    /**
     * Created and registered in the constructor, then used both for the install check and for
     * sending.
     */
    private IWXAPI mWeiXinApi;
    private Activity mActivity;

    private String shareLinkUrl;
    private String title;
    private String subTitle;
    private String videoId;

    /**
     * theme is passed on to Dialog; the share fields are stored as given and read only when a
     * button is tapped.
     */
    public ShareWdiget(Activity activity, int theme, String shareLinkUrl, String title, String subTitle, String videoId) {
        super(activity, theme);
        this.mActivity = activity;
        this.shareLinkUrl = shareLinkUrl;
        this.title = title;
        this.subTitle = subTitle;
        this.videoId=videoId;
        //注册app id
        mWeiXinApi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", true);
        mWeiXinApi.registerApp("YOUR_WECHAT_APP_ID");
        initView(activity);
    }

    private void initView(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.share_layout, null);
        view.findViewById(R.id.wechat).setOnClickListener(this);
        view.findViewById(R.id.wechat_quan).setOnClickListener(this);
        setContentView(view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The dialog is stretched to full width, sized to its content and anchored at the bottom,
        // with the animation style applied as it opens and closes.
        Window window = getWindow();
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat:
                // When the app is missing, the method returns before dismiss, so the dialog stays
                // open after the toast.
                if (!isCompleteWEX()) {
                    return;
                }
                sendToWx(SendMessageToWX.Req.WXSceneSession, videoId);
                dismiss();
                break;
            case R.id.wechat_quan:
                if (!isCompleteWEX()) {
                    return;
                }
                sendToWx(SendMessageToWX.Req.WXSceneTimeline, videoId);
                dismiss();
                break;
        }
    }

    //SendMessageToWX.Req.WXSceneSession 微信好友
    //SendMessageToWX.Req.WXSceneTimeline 微信朋友圈
    private void sendToWx(int scene,String videoId) {
        // This stays null for any other scene, and in that case nothing is sent.
        String transaction = null;
        switch (scene){
            case SendMessageToWX.Req.WXSceneSession:
                transaction="wx_"+videoId;
                break;
            case SendMessageToWX.Req.WXSceneTimeline:
                transaction="wxquan_"+videoId;
                break;
        }
        if(scene==SendMessageToWX.Req.WXSceneSession||scene==SendMessageToWX.Req.WXSceneTimeline) {
            Bitmap bmp = BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.logo);
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = shareLinkUrl;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = title;
            msg.description = subTitle;
            msg.messageExt = videoId;
            // The logo is scaled to a fixed 150 by 150 px thumbnail without filtering, whatever
            // its original size.
            Bitmap thumb = Bitmap.createScaledBitmap(bmp, 150, 150, false);
            msg.thumbData = Utils.bmpToByteArray(thumb, true);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // A millisecond timestamp is appended to the transaction: a chat share of video 42 at
            // time 1234 ms gives wx_421234.
            req.transaction = buildTransaction(transaction);
            req.message = msg;
            req.scene = scene;
            mWeiXinApi.sendReq(req);
        }
    }

    /**
     * 检查是否安装了微信
     *
     * @return true为已安装微信可以分享，false为未安装微信不能分享
     */
    private boolean isCompleteWEX() {
        if (!mWeiXinApi.isWXAppInstalled()) {
            Toast.makeText(mActivity, "请先安装微信", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * With null it returns only the timestamp; otherwise the type is prefixed with no separator.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
}
