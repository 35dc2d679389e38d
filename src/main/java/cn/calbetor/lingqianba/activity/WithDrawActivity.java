/*
 * Works out the largest withdrawal that fits the wallet balance in whole steps of the wallet's
 * money limit, then submits it. onCreate resets the shared withdrawal fields in Utils, registers
 * the WeChat API, reads the WalletBean extra and calls initView, which computes Utils.tixianMoney
 * and fills the labels. Tapping commit sends that amount through requestCommitCrash. On success it
 * waits one second, asks MainActivity to refresh its money fragment if that activity is alive, and
 * then closes.
 */
package cn.calbetor.lingqianba.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.calbetor.lingqianba.BaseActivity;
import cn.calbetor.lingqianba.MainActivity;
import cn.calbetor.lingqianba.R;
import cn.calbetor.lingqianba.bean.WalletBean;
import cn.calbetor.lingqianba.http.KHttpRequest;
import cn.calbetor.lingqianba.http.ResultCallback;
import cn.calbetor.lingqianba.util.SharedPreferencesUtil;
import cn.calbetor.lingqianba.util.Utils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 提现
 *
 */
public class WithDrawActivity extends BaseActivity implements View.OnClickListener{

    @InjectView(R.id.imgBack)
    ImageView imgBack;
    @InjectView(R.id.tvTitle)
    TextView tvTitle;
    @InjectView(R.id.tvPrice)
    TextView tvPrice;
    @InjectView(R.id.tvBalancePrice)
    TextView tvBalancePrice;
    @InjectView(R.id.tvCommit)
    TextView tvCommit;
    @InjectView(R.id.tvPromit)
    TextView tvPromit;

    /**
     * Loop flag for initView. It starts true and is only set false when the step count passes the
     * balance, so the search runs once per instance.
     */
    private boolean isOk = true ;
    /**
     * Step counter for initView; onCreate sets it to 1 before calling initView.
     */
    private int tagPos ;
    /**
     * Step size for a withdrawal, copied from the wallet's money limit in onCreate.
     */
    private double beishuMoney ;

    private WalletBean walletBean ;
    private IWXAPI api ;

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no WithDrawActivity is
     * alive.
     */
    public static WithDrawActivity instance ;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        ButterKnife.inject(this);
        context =this ;
        instance = this ;
        tagPos = 1 ;
        // These Utils statics are shared across screens. Resetting them here drops values left by
        // an earlier withdrawal before initView sets tixianMoney again.
        Utils.canBind = false ;
        Utils.tixian_appid = "" ;
        Utils.tixian_secret = "" ;
        Utils.tixianMoney = 0 ;

        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // The caller must pass a WalletBean as the "bean" extra; initView reads its balance, money
        // limit and count limit.
        walletBean = (WalletBean) getIntent().getSerializableExtra("bean");
        tvTitle .setText("申请提现");
        imgBack .setOnClickListener(this);
        tvCommit.setOnClickListener(this);

        beishuMoney = walletBean.getMoneyLimit() ;
        initView();


    }

    private void initView() {

        // 找出不超过余额的最大倍数
        while (isOk){
            // tagPos climbs from 1 until Utils.doubelMul(tagPos, beishuMoney) is above the
            // balance, so on exit tagPos is one past the last step that fit. Example: if the call
            // yields 10, 20, 30 and then 40 against a balance of 35, the loop stops with tagPos at
            // 4.
            double amount = Utils.doubelMul(tagPos,beishuMoney ) ;
            if (amount > walletBean .getBalance() ){
                isOk =false ;
            }else{
                tagPos ++ ;
            }
        }


        tvPromit .setText("注: 每个用户每天只能提取"+walletBean.getNumLimit()+"次，提现金额为"+walletBean.getMoneyLimit()+"的倍数");
        // Uses tagPos-1 because the loop ends one step past the balance. In the example above the
        // first argument is 3, giving 30. If even the first step exceeds the balance, tagPos stays
        // 1 and the first argument is 0.
        Utils.tixianMoney = Utils.doubelMul((tagPos-1),beishuMoney ) ;
        // The int cast drops any fraction for display only; tixianMoney keeps the full value that
        // is later sent.
        tvPrice.setText("¥  " + (int)Utils.tixianMoney);
        tvBalancePrice .setText("帐户余额: ¥"+ Utils.convertTo2String( walletBean.getBalance() ) );
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack:
                Utils.animFinishActivity(this);
                break;
            case R.id.tvCommit:
                // A zero or negative amount shows a toast and sends no request.
                if (Utils.tixianMoney <=0  ) {
                    Toast.makeText(context, "您当前还没有可以提现的额度哦",Toast.LENGTH_SHORT).show();
                }else{
                    requestCommitCrash();
                }
                break;
        }
    }

    // 请求开始提现
    private void requestStart() {

        LinkedHashMap<String, Object> params = new LinkedHashMap<>() ;
        params .put("token", SharedPreferencesUtil.getValue("TOKEN", ""));

        new KHttpRequest(context, "https://www.app-server.example/api/queryCashConfig", false).executeFormData( new ResultCallback() {

            @Override
            public void onResponse(String response) {
                try {
                    Utils.canTiXian = true ;
                    Utils.dissmissCoustDialog(context);
                    JSONObject result = new JSONObject(response) ;
                    JSONObject object = result .optJSONObject(Utils.data) ;

                    String appid = object .optString("appid");
                    String secret = object .optString("secret");

                    Utils.tixian_appid = appid ;
                    Utils.tixian_secret = secret ;

                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo" ;
                    req.state = "LingQianBa" ;
                    api.sendReq(req);

                } catch (JSONException e) {
                    Utils.dissmissCoustDialog(context);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(String msg) {
                Utils.dissmissCoustDialog(context);
            }
        },params);
    }

    private void requestCommitCrash() {

        LinkedHashMap<String, Object> params = new LinkedHashMap<>() ;
        params .put("token", SharedPreferencesUtil.getValue("TOKEN",""));
        // Sends the amount computed in initView, read from the shared Utils field rather than from
        // the label.
        params .put("money",Utils.tixianMoney );

        new KHttpRequest(context, "https://www.app-server.example/api/userCash", true).executeFormData(new ResultCallback() {
            @Override
            public void onResponse(String response) {

                // canTiXian is set false on both success and failure, so the flag is cleared once
                // this request ends either way.
                Utils.canTiXian = false ;
                Toast.makeText(context, "提现成功",Toast.LENGTH_SHORT).show();
                // Refresh and close run 1000 ms after the toast. MainActivity.instance is checked
                // first because that activity may no longer exist.
                new Handler() .postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (MainActivity.instance != null){
                            MainActivity.instance .refreshMoneyFrag();
                        }
                        Utils.animFinishActivity(context);
                    }
                }, 1000) ;
            }

            @Override
            public void onFailure(String msg) {
                Utils.canTiXian = false ;
            }
        },params );
    }


    @Override
    protected void onDestroy() {
        // reset nulls the injected views, and clearing instance means no static reference keeps
        // this finished activity.
        super.onDestroy();
        ButterKnife.reset(this);
        instance = null ;
    }
}
