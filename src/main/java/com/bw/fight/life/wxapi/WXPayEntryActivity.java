/*
 * Runs as a screenless activity that receives WeChat's pay answer and hands payment responses on
 * to the wxpay singleton.
 */
package com.bw.fight.life.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.bw.sdk.wxpay;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat starts this activity with its answer to a pay request; the answer goes on to wxpay.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads the answer out of the launching intent and calls onReq or onResp on
        // this activity.
        WXAPIFactory.createWXAPI(this, wxpay.APP_ID).handleIntent(getIntent(), this);
        // Nothing is shown; the activity closes right after the answer is handed on.
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any other response kind is dropped.
        if (resp instanceof PayResp) {
            wxpay.getInstance().onPay((PayResp) resp);
        }
    }
}
