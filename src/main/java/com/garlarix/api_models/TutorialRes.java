/*
 * Gson model for the tutorial list response: data is a list of categories, and each category holds
 * its id, its name and a list of tutorials. Each tutorial carries its id, title, thumbnail, video
 * id, short and long descriptions and a link, all as strings. The nested classes are static and
 * Serializable, so they can be created without an enclosing response and written with Java
 * serialization.
 */
package com.garlarix.api_models;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TutorialRes extends BaseRes {

    /**
     * Null when the response has no data key; an empty JSON array gives an empty list instead.
     */
    @Expose
    @SerializedName("data")
    private ArrayList<CategoryData> data;

    public ArrayList<CategoryData> getData() {
        return data;
    }

    public void setData(ArrayList<CategoryData> data) {
        this.data = data;
    }

    /**
     * Category ids are kept as strings; Gson also accepts a JSON number here and stores its text.
     */
    public static class CategoryData implements Serializable{

        @SerializedName("category_id")
        @Expose
        private String category_id;

        @SerializedName("category_name")
        @Expose
        private String category_name;

        /**
         * May be null for a category whose JSON lacks the tutorials key, so loops over it need a
         * null check.
         */
        @SerializedName("tutorials")
        @Expose
        private ArrayList<TutorialData> tutorials;

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }

        public ArrayList<TutorialData> getTutorials() {
            return tutorials;
        }

        public void setTutorials(ArrayList<TutorialData> tutorials) {
            this.tutorials = tutorials;
        }
    }

    /**
     * One tutorial entry; every field is a nullable string filled from the JSON key of the same
     * name.
     */
    public static class TutorialData implements Serializable{

        @SerializedName("tutorial_id")
        @Expose
        private String tutorial_id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("thumbnail")
        @Expose
        private String thumbnail;
        /**
         * The video id and the link below it are separate keys, so either may be present without
         * the other.
         */
        @SerializedName("video_id")
        @Expose
        private String video_id;
        @SerializedName("short_description")
        @Expose
        private String short_description;
        /**
         * The long and short descriptions are separate keys, and nothing here derives one from the
         * other.
         */
        @SerializedName("long_description")
        @Expose
        private String long_description;
        @SerializedName("youtube_link")
        @Expose
        private String youtube_link;

        public String getTutorial_id() {
            return tutorial_id;
        }

        public void setTutorial_id(String tutorial_id) {
            this.tutorial_id = tutorial_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public String getVideo_id() {
            return video_id;
        }

        public void setVideo_id(String video_id) {
            this.video_id = video_id;
        }

        public String getShort_description() {
            return short_description;
        }

        public void setShort_description(String short_description) {
            this.short_description = short_description;
        }

        public String getLong_description() {
            return long_description;
        }

        public void setLong_description(String long_description) {
            this.long_description = long_description;
        }

        public String getYoutube_link() {
            return youtube_link;
        }

        public void setYoutube_link(String youtube_link) {
            this.youtube_link = youtube_link;
        }

    }
}
