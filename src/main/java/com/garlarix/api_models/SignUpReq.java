/*
 * Sign-up request model: it adds a subscription flag, push token, device type, name and email to
 * the base fields, and generateToken hashes all of them with the password resource into token.
 * Call fillBaseRequest and every setter before generateToken, because any later change leaves the
 * token stale.
 */
package com.garlarix.api_models;

import com.garlarix.MyApp;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignUpReq extends BaseReq {

    @Expose
    @SerializedName("keep_me_update")
    private int keep_me_update;

    @Expose
    @SerializedName("fcmtoken")
    private String fcmtoken;

    /**
     * Defaults to Android, so it is part of the hash even if it is never set.
     */
    @Expose
    @SerializedName("device_type")
    private String device_type="Android";

    @Expose
    @SerializedName("name")
    private String name;

    @Expose
    @SerializedName("email")
    private String email;

    private String getParam(){
        // Keys appear in alphabetical order. A null field is concatenated as the text null, and
        // keep_me_update as its int value, which is 0 by default.
        String param="action="+getAction()+"&device_type="+getDevice_type()+"&email="+getEmail()+"&fcmtoken="+getFcmtoken()+"&keep_me_update="+getKeep_me_update()+"&name="+getName()+"&nonce="+getNonce()+"&timestamp="+getTimestamp()+"|"+MyApp.instance.getString(com.garlarix.main.R.string.password);
        return param;
    }


    public void generateToken(){
        String param=getParam();
        String token=util.HexUtil.hash(param,MyApp.instance.getString(com.garlarix.main.R.string.privateKey));
        setToken(token);
    }

    public String getDevice_type() {
        return device_type;
    }

    public String getEmail() {
        return email;
    }

    public String getFcmtoken() {
        return fcmtoken;
    }

    public int getKeep_me_update() {
        return keep_me_update;
    }

    public String getName() {
        return name;
    }

    public void setDevice_type(String device_type) {
        this.device_type = device_type;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFcmtoken(String fcmtoken) {
        this.fcmtoken = fcmtoken;
    }

    public void setKeep_me_update(int keep_me_update) {
        this.keep_me_update = keep_me_update;
    }

    public void setName(String name) {
        this.name = name;
    }
}
