// Stand-in for WeChat's open SDK (com.tencent.mm.opensdk): there is no WeChat here, so every pay
// request is answered unpaid (errCode -2, the user left without paying). As WeChat does, the answer
// comes back by starting the app's <package>.wxapi.WXPayEntryActivity with it in the intent.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {
    public static final String EXTRA_ERR_CODE = "wx_pay_err_code";
    public static final String EXTRA_ERR_STR = "wx_pay_err_str";
    public static final String EXTRA_EXT_DATA = "wx_pay_ext_data";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                answer.putExtra(EXTRA_ERR_CODE, -2);
                answer.putExtra(EXTRA_ERR_STR, "user left without paying");
                answer.putExtra(EXTRA_EXT_DATA, ((PayReq) req).extData);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (!intent.hasExtra(EXTRA_ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, 0);
                resp.errStr = intent.getStringExtra(EXTRA_ERR_STR);
                resp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
