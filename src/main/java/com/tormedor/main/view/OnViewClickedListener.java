package com.tormedor.main.view;

/**
 * Clicks from the live overlays (NewStartOverlyView, NewOnLinkView, SongListView), handled by the
 * live fragment.
 */
public interface OnViewClickedListener {
    void onStartMatch();

    void onTodaySong();

    void onReport();

    void onAdd();

    void onProps();

    void onBeauty();

    void onLeave();

    void onCutMusic();

    void onChorusMusicList();
}
