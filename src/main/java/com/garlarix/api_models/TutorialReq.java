/*
 * Builds the tutorial request token the same way as the app version request: action, nonce,
 * timestamp and the password resource, hashed with privateKey.
 */
package com.garlarix.api_models;

import com.garlarix.MyApp;

public class TutorialReq extends BaseReq {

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
