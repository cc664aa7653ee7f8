/*
 * Plain holder for a song summary. It has the same id, title, artist, album, lyric, cover and url
 * fields as the detail type, plus a free-form extra string in place of language and genre.
 */
package com.tormedor.greendao;

public class SongSummaryEntity {
    //歌曲ID
    private Long id;
    //歌曲名称
    private String title;
    //歌手
    private String artist;
    //所属专辑
    private String album;
    //歌词
    private String lyric;
    //封面地址
    private String cover;
    //歌曲地址
    private String url;
    //多元信息
    private String extra;

    /**
     * Stores each argument as given. Seven of the eight parameters are Strings, so a swapped pair
     * compiles silently. Call sites must follow this exact order.
     */
    public SongSummaryEntity(Long id, String title, String artist, String album,
            String lyric, String cover, String url, String extra) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.lyric = lyric;
        this.cover = cover;
        this.url = url;
        this.extra = extra;
    }

    /**
     * Leaves every field null, id included, until setters run.
     */
    public SongSummaryEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getAlbum() {
        return album;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public String getLyric() {
        return lyric;
    }

    public void setLyric(String lyric) {
        this.lyric = lyric;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }
}
