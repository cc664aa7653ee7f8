/*
 * Plain holder for one song's details: nine fields, each a String except the boxed Long id. They
 * are filled by the full constructor or one setter at a time. Compared with the summary type it
 * carries language and genre instead of a free-form extra string.
 */
package com.tormedor.greendao;

public class SongDetailEntity {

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
    //语言
    private String language;
    //流派
    private String genre;

    /**
     * Stores each argument as given. Eight of the nine parameters are Strings, so swapping two of
     * them still compiles and silently puts the wrong text in a field. Keep call sites in exactly
     * this order.
     */
    public SongDetailEntity(Long id, String title, String artist, String album,
                            String lyric, String cover, String url, String language, String genre) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.lyric = lyric;
        this.cover = cover;
        this.url = url;
        this.language = language;
        this.genre = genre;
    }

    /**
     * Leaves every field null, including id.
     */
    public SongDetailEntity() {
    }

    /**
     * May return null when the entity came from the empty constructor and setId was never called.
     */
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

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getGenre() {
        return genre;
    }

    public void setGenre(String genre) {
        this.genre = genre;
    }
}
