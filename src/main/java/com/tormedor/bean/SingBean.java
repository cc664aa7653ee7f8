/*
 * Wraps a list of SongEntity records under databody. The getter and setter hand the list over by
 * reference, without copying it.
 */
package com.tormedor.bean;

import java.util.List;

/**
 * A list of songs.
 */
public class SingBean {

    private List<SongEntity> databody;

    public List<SongEntity> getDatabody() {
        return databody;
    }

    public void setDatabody(List<SongEntity> databody) {
        this.databody = databody;
    }
}
