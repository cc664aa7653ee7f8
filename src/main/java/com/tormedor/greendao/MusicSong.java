package com.tormedor.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity
public class MusicSong {
    @Id
    private Long id;

    @Property(nameInDb = "songId")
    private String songId;
    /**
     * 歌曲名称
     */
    @Property(nameInDb = "songName")
    private String songName;

    /**
     * 歌曲本地名称
     */
    @Property(nameInDb = "songLocalName")
    private String songLocalName;
    /**
     * 歌曲存储路径
     */
    @Property(nameInDb = "songLocalPath")
    private String songLocalPath;

    @Property(nameInDb = "lrcLocalName")
    private String lrcLocalName;
    /**
     * 歌词存储路径
     */
    @Property(nameInDb = "lrcLocalPath")
    private String lrcLocalPath;

    /**
     * 拓展信息
     */
    @Property(nameInDb = "extraInfo")
    private String extraInfo;

    @Generated(hash = 1075764939)
    public MusicSong(Long id, String songId, String songName, String songLocalName,
            String songLocalPath, String lrcLocalName, String lrcLocalPath,
            String extraInfo) {
        this.id = id;
        this.songId = songId;
        this.songName = songName;
        this.songLocalName = songLocalName;
        this.songLocalPath = songLocalPath;
        this.lrcLocalName = lrcLocalName;
        this.lrcLocalPath = lrcLocalPath;
        this.extraInfo = extraInfo;
    }

    @Generated(hash = 238407208)
    public MusicSong() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSongId() {
        return this.songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return this.songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongLocalName() {
        return this.songLocalName;
    }

    public void setSongLocalName(String songLocalName) {
        this.songLocalName = songLocalName;
    }

    public String getSongLocalPath() {
        return this.songLocalPath;
    }

    public void setSongLocalPath(String songLocalPath) {
        this.songLocalPath = songLocalPath;
    }

    public String getLrcLocalName() {
        return this.lrcLocalName;
    }

    public void setLrcLocalName(String lrcLocalName) {
        this.lrcLocalName = lrcLocalName;
    }

    public String getLrcLocalPath() {
        return this.lrcLocalPath;
    }

    public void setLrcLocalPath(String lrcLocalPath) {
        this.lrcLocalPath = lrcLocalPath;
    }

    public String getExtraInfo() {
        return this.extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }


}
