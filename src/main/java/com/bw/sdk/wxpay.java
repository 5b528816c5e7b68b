/*
 * Connects WeChat Pay to Unity through string messages. initApi registers a UnityPlugin listener;
 * a "wxpay_pay;<json>" message hands the JSON to pay on the UI thread. pay builds a PayReq from
 * the signed order fields and sends it through the IWXAPI that init registered. Any error there is
 * answered with "wxpay_pay_ret;1;<error>". onPay turns a PayResp into
 * "wxpay_pay_ret;<errCode>;<text>".
 */
package com.bw.sdk;

import com.bw.plugin.IPluginListener;
import com.bw.plugin.UnityPlugin;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class wxpay {
    static wxpay instance;
    public final static  String APP_ID="YOUR_WECHAT_APP_ID";


    public static wxpay getInstance(){
        if(instance==null) {
            instance = new wxpay();
            instance.init();
        }
        return instance;
    }

    IWXAPI wxApi;

    /**
     * Registers the Unity listener and creates the singleton, which also registers the app with
     * WeChat.
     */
    static void initApi(){
        UnityPlugin.listenToUnity(new IPluginListener() {
            @Override
            public void onMsg(final String msg) {
                try{
                    // For "wxpay_pay;{...}" the key is "wxpay_pay" and the parameter is the JSON.
                    // Text after a second ';' is dropped, so the JSON must not contain ';'.
                    final String[] arr=msg.split(";");
                    String key=arr[0];
                    switch(key){
                        case "wxpay_pay":
                            UnityPlugin.sActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String param="";
                                    // With no parameter, pay receives "", which JSONObject
                                    // rejects, so an error reply with code 1 goes back to Unity.
                                    if(arr.length>1){
                                        param=arr[1];
                                    }
                                    wxpay.getInstance().pay(param);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        getInstance();

    }


    void init(){
        wxApi= WXAPIFactory.createWXAPI(UnityPlayer.currentActivity, APP_ID);
        wxApi.registerApp(APP_ID);
    }


    public void pay(String jsonParam){
        try{
            JSONObject json=new JSONObject(jsonParam);
            PayReq request = new PayReq();
            request.appId = json.getString("appid");
            request.partnerId = json.getString("partnerid");
            request.prepayId= json.getString("prepayid");
            request.packageValue = json.getString("package");
            request.nonceStr= json.getString("noncestr");
            request.timeStamp= json.getString("timestamp");
            request.sign= json.getString("sign");
            // The order's "payid" travels as extData. onPay returns it to Unity when the payment
            // succeeds.
            request.extData= json.getString("payid");
            wxApi.sendReq(request);
        }catch (Exception e){
            UnityPlugin.sendMsgToUnity("wxpay_pay_ret;1;"+e.getMessage());

        }
    }


    /**
     * On errCode 0 the reply carries extData, i.e. the payid sent by pay. Otherwise it carries
     * errStr, for example "wxpay_pay_ret;-2;<errStr>".
     */
    public void onPay(PayResp payResp){
        String msg=payResp.errStr;
        if(payResp.errCode==0){
            msg=payResp.extData;
        }
        UnityPlugin.sendMsgToUnity("wxpay_pay_ret;"+payResp.errCode+";"+msg);
    }
}
