/*
 * Row view for one song: it inflates the song item layout and writes the row number, sing type,
 * title and author of a SongEntity into its text views. Setting a null song hides the row while
 * keeping its space.
 */
package com.tormedor.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.bean.SongEntity;

public class SingSongView extends FrameLayout{

	private View itemView;
	private TextView rowNoView;
	private TextView singTypeView;
    // 歌曲名
    private TextView songNameView;
    // 演唱者
    private TextView authorView;
    private ImageView playButton;//播放按钮
    /**
     * Starts with an empty entity, so getItem is not null before setItem has been called.
     */
    private SongEntity song = new SongEntity();
    private Context context;

	public SingSongView(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
        this.context = context;
        initViews();
	}

    public SingSongView(Context context) {
        this(context,null);
    }

    private void initViews()
    {
        itemView = View.inflate(context, R.layout.song_item, this);
        rowNoView = (TextView) itemView.findViewById(R.id.song_rowno);
        singTypeView = (TextView) itemView.findViewById(R.id.song_type);
        songNameView = (TextView) itemView.findViewById(R.id.song_name);
        authorView = (TextView) itemView.findViewById(R.id.song_author);
        playButton = (ImageView) itemView.findViewById(R.id.play_button);
    }

    public void setItem(SongEntity songEntity){
        // The reference is stored as given, so getItem returns this same object, or null if null
        // was passed.
        song = songEntity;
        bindData();
    }

    public SongEntity getItem(){
        return this.song;
    }

	/**
	 * 设置控件数据
	 */
    private void bindData()
    {
        // INVISIBLE rather than GONE keeps the row's height in the list.
        if (song == null) {
            this.setVisibility(View.INVISIBLE);
        } else {
            this.setVisibility(View.VISIBLE);

            // The row number is an int and is converted to text so it is not treated as a resource
            // id, e.g. 3 becomes "3".
            rowNoView.setText(Integer.toString(song.getRowNo()));
            // 设置sing type 文字
            singTypeView.setText(song.getSingType());
            authorView.setText(song.getAuthor());
            songNameView.setText(song.getSingName());
        }
    }

}
