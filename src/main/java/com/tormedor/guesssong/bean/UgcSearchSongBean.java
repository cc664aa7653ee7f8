/*
 * Holds a search response: an advise flag plus result entries that reuse
 * UgcSongListBean.DatabodyBean, so search results and song lists share one item type.
 */
package com.tormedor.guesssong.bean;

import java.util.List;

public class UgcSearchSongBean {

    private boolean advise;
    private List<UgcSongListBean.DatabodyBean> databody;

    public boolean getAdvise() {
        return advise;
    }

    public void setAdvise(boolean advise) {
        this.advise = advise;
    }

    public List<UgcSongListBean.DatabodyBean> getDatabody() {
        return databody;
    }

    public void setDatabody(List<UgcSongListBean.DatabodyBean> databody) {
        this.databody = databody;
    }

}
