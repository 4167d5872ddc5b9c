/*
 * Builds the token for the app version request by hashing action, nonce, timestamp and the
 * password resource, keyed by the privateKey resource.
 */
package com.garlarix.api_models;

import com.garlarix.MyApp;

public class AppVersionReq extends BaseReq {

    private String getParam(){
        String param="action="+getAction()+"&nonce="+getNonce()+"&timestamp="+getTimestamp()+"|"+ MyApp.instance.getString(com.garlarix.main.R.string.password);
        return param;
    }

    public void generateToken(){
        String param=getParam();
        String token=util.HexUtil.hash(param,MyApp.instance.getString(com.garlarix.main.R.string.privateKey));
        setToken(token);
    }

}
