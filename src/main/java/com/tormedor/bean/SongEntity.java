/*
 * Mutable song record with a getter and a setter for each of its fourteen fields, so bean-style
 * JSON readers can fill it through the no-argument constructor and write it back. Every field
 * except rowNo is a string, so counts and durations arrive as text. Nothing links the paired
 * fields singName and name, or author and authorName. Each is set on its own and may be null while
 * its partner holds a value.
 */
package com.tormedor.bean;

/**
 * A song to sing, read with Gson and fastjson. duration is seconds as text; timeSlice is a comma list
 * of seconds; rid is the room that chose the song.
 */
public class SongEntity {

    private String singId;
    private String singName;
    private String name;
    private String author;
    private String authorName;
    private String singUrl;
    private String lyricurl;
    private String timeSlice;
    /**
     * Text that must be parsed before use. For example, "185" parses to 185 seconds, which is 3
     * minutes 5 seconds, or 3:05.
     */
    private String duration;
    private String imageUrl;
    private String singCount;
    private String singType;
    /**
     * rowNo is the only primitive field. An absent value reads as 0, not null, and cannot be told
     * apart from a real row 0.
     */
    private int rowNo;
    private String rid;

    public String getSingId() {
        return singId;
    }

    public void setSingId(String singId) {
        this.singId = singId;
    }

    public String getSingName() {
        return singName;
    }

    public void setSingName(String singName) {
        this.singName = singName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getSingUrl() {
        return singUrl;
    }

    public void setSingUrl(String singUrl) {
        this.singUrl = singUrl;
    }

    public String getLyricurl() {
        return lyricurl;
    }

    public void setLyricurl(String lyricurl) {
        this.lyricurl = lyricurl;
    }

    public String getTimeSlice() {
        return timeSlice;
    }

    public void setTimeSlice(String timeSlice) {
        this.timeSlice = timeSlice;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSingCount() {
        return singCount;
    }

    public void setSingCount(String singCount) {
        this.singCount = singCount;
    }

    public String getSingType() {
        return singType;
    }

    public void setSingType(String singType) {
        this.singType = singType;
    }

    public int getRowNo() {
        return rowNo;
    }

    public void setRowNo(int rowNo) {
        this.rowNo = rowNo;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }
}
