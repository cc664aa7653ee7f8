/*
 * Plain holder for one song record with ten fields, set together by the full constructor or one at
 * a time through setters.
 */
package com.tormedor.greendao;

public class RecordEntity {
    //歌曲ID
    private Long id;
    //歌曲名称
    private String title;
    //所属列表
    private int type;
    //播放地址
    private String url;
    //封面地址
    private String cover;
    //音频时长
    private int duration;
    //歌手
    private String artist;
    //最后记录时间
    private long timestamp;
    //多列表记录
    private int count;
    //多元信息
    private String extra;

    /**
     * Copies each argument into its field with no checks, so null strings and any numeric value
     * are stored as given. Argument order must match the parameter list exactly, because several
     * neighbouring parameters share a type and a swapped pair still compiles.
     */
    public RecordEntity(Long id, String title, int type, String url, String cover,
            int duration, String artist, long timestamp, int count, String extra) {
        this.id = id;
        this.title = title;
        this.type = type;
        this.url = url;
        this.cover = cover;
        this.duration = duration;
        this.artist = artist;
        this.timestamp = timestamp;
        this.count = count;
        this.extra = extra;
    }

    /**
     * Leaves id, title, url, cover, artist and extra null, and type, duration, timestamp and count
     * at zero, until setters run.
     */
    public RecordEntity() {
    }

    /**
     * Returns the boxed id, which is null after the empty constructor; unboxing a null into a long
     * throws.
     */
    public Long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    /**
     * Primitive long, so a record that never got a timestamp reads as zero rather than null.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
