/*
 * Gson model for the app version response: data holds one version record per platform plus a key
 * string, and each record carries a version, a force-update flag and a message.
 */
package com.garlarix.api_models;

import java.io.Serializable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppVersionRes extends BaseRes {

    /**
     * Null when the response has no data key, so callers must check it before reading the platform
     * records.
     */
    @Expose
    @SerializedName("data")
    private AppVersionData data;

    public AppVersionData getData() {
        return data;
    }

    public void setData(AppVersionData data) {
        this.data = data;
    }

   /**
    * A non-static inner class, so code outside that builds one needs an enclosing AppVersionRes
    * instance.
    */
   public class AppVersionData implements Serializable {

        @SerializedName("android")
        @Expose
        private AppVersion android;
        @SerializedName("ios")
        @Expose
        private AppVersion ios;
        /**
         * The field name matches the JSON key G_API_KEY exactly, and the getter and setter keep
         * that spelling.
         */
        @SerializedName("G_API_KEY")
        @Expose
        private String G_API_KEY;

       public AppVersion getAndroid() {
           return android;
       }

       public void setAndroid(AppVersion android) {
           this.android = android;
       }

       public AppVersion getIos() {
           return ios;
       }

       public void setIos(AppVersion ios) {
           this.ios = ios;
       }

       public String getG_API_KEY() {
           return G_API_KEY;
       }

       public void setG_API_KEY(String g_API_KEY) {
           G_API_KEY = g_API_KEY;
       }
    }

    public class AppVersion implements Serializable {

        @SerializedName("app_version")
        @Expose
        private String app_version;
        /**
         * The force-update flag arrives as a string, not a boolean, so callers compare its text
         * themselves.
         */
        @SerializedName("is_force_update")
        @Expose
        private String is_force_update;
        @SerializedName("update_message")
        @Expose
        private String update_message;

        public String getApp_version() {
            return app_version;
        }

        public void setApp_version(String app_version) {
            this.app_version = app_version;
        }

        public String getIs_force_update() {
            return is_force_update;
        }

        public void setIs_force_update(String is_force_update) {
            this.is_force_update = is_force_update;
        }

        public String getUpdate_message() {
            return update_message;
        }

        public void setUpdate_message(String update_message) {
            this.update_message = update_message;
        }
    }
}
