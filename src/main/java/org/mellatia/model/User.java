package org.mellatia.model;

/**
 * Answer of every web service call, read by Retrofit's Gson.
 */
public class User {
    /**
     * Fields keep the JSON keys' names so Gson can fill them; missing keys stay null.
     */
    private String message;
    private String user_id;
    private String active_to;
    private String video_url;

    public String getMessage() {
        return message;
    }

    public String getUserId() {
        return user_id;
    }

    public String getActiveTo() {
        return active_to;
    }

    public String getVideoUrl() {
        return video_url;
    }
}
