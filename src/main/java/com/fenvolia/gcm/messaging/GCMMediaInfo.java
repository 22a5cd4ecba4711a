/*
 * Holds one media playback snapshot: track, artist, album, art, the playing app's name, icon and
 * package, a playing flag, the current and maximum media volume, a sender id, an auth token and a
 * date. Every method is a plain getter or setter over its own field, so fields can be filled and
 * read in any order and nothing links one value to another.
 */
package com.fenvolia.gcm.messaging;

public class GCMMediaInfo extends GCM {
    /**
     * Primitive, so it reads false until set, unlike the boxed fields in this class, which stay
     * null when never set.
     */
    private boolean playing;

    /**
     * Boxed Integers, so null means no volume was given; nothing here keeps mediaVolume between
     * zero and maxMediaVolume.
     */
    private Integer mediaVolume;
    private Integer maxMediaVolume;

    public String getAlbum() {
        return album;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getArt() {
        return art;
    }

    public String getArtist() {
        return artist;
    }

    public String getAuthToken() {
        return authToken;
    }

    public Long getDate() {
        return date;
    }

    public Integer getMaxMediaVolume() {
        return maxMediaVolume;
    }

    public Integer getMediaVolume() {
        return mediaVolume;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getTrack() {
        return track;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setArt(String art) {
        this.art = art;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setMaxMediaVolume(Integer maxMediaVolume) {
        this.maxMediaVolume = maxMediaVolume;
    }

    public void setMediaVolume(Integer mediaVolume) {
        this.mediaVolume = mediaVolume;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    private String senderId;
    private String album;
    private String appIcon;
    private String appName;
    private String art;
    private String artist;
    private String authToken;
    /**
     * Boxed Long, so getDate returns null when no date was set; this class does not fix the unit
     * of the value.
     */
    private Long date;
    private String packageName;
    private String track;
}
