/*
 * Gson model for the sign-up reply: on top of BaseRes's status and msg, the "data" object maps to
 * SignUpData, whose "id" string is read through getData().getId().
 */
package com.garlarix.api_models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sign-up response; data holds the id the server gave the user.
 */
public class SignUpRes extends BaseRes {

    @Expose
    @SerializedName("data")
    private SignUpData data;

    /**
     * Null when the reply carries no data object.
     */
    public SignUpData getData() {
        return data;
    }

    public static class SignUpData implements Serializable {

        @Expose
        @SerializedName("id")
        private String id;

        public String getId() {
            return id;
        }
    }
}
