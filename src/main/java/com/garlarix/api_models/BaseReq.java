/*
 * Holds the request fields the request models share: action, nonce, timestamp and token, each
 * serialized under its own JSON key. Callers fill action, timestamp and nonce with
 * fillBaseRequest. A subclass's generateToken then hashes them into token, and toString renders
 * the whole object as JSON.
 */
package com.garlarix.api_models;

import com.google.gson.Gson;
import com.garlarix.MyApp;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseReq implements Serializable {

    @Expose
    @SerializedName("action")
    public String action;

    @Expose
    @SerializedName("nonce")
    public String nonce;

    @Expose
    @SerializedName("timestamp")
    public String timestamp;

    @Expose
    @SerializedName("token")
    public String token;

    /**
     * Sets action, a millisecond epoch timestamp and a new random nonce of 16 hex digits. Run
     * before generateToken, whose hash reads these fields.
     */
    public void fillBaseRequest(String action){
        setAction(action);
        char[] HEX=util.HexUtil.HEX_ARRAY;
        String timeStamp=String.valueOf(System.currentTimeMillis()).trim();
        setTimestamp(timeStamp);
        char[] nonce=new char[16];
        java.security.SecureRandom random=new java.security.SecureRandom();
        // Each digit is drawn independently from HEX, so the nonce can repeat characters and is
        // not unique by construction.
        for(int i=0;i<nonce.length;i++) nonce[i]=HEX[random.nextInt(HEX.length)];
        setNonce(new String(nonce));
    }

    public String getAction() {
        return action;
    }

    public String getNonce() {
        return nonce;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // A plain Gson instance ignores @Expose and serializes every non-transient field,
        // including subclass fields and the token.
        return new Gson().toJson(this);
    }
}
