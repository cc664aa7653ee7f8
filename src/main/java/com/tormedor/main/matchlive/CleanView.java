/*
 * Overlay for the live screen that inflates live_touch_view into itself and caches its buttons,
 * texts and images once, in the constructor. Hosts attach their own click handling through the
 * button getters. They fill the top info area with setUserInfo and setSingName, and show or hide
 * the top area as one unit with setTopVisibility. No listeners are set inside this class.
 */
package com.tormedor.main.matchlive;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tormedor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CleanView extends RelativeLayout {
    private Context context;


    private RelativeLayout topLayer;
    private RelativeLayout topInfoLayout;  //用于直播时点击展示头像信息的整个控件
    private ImageView sexImage;  //性别
    private CircleImageView avatarView;  //头像
    private TextView nameText, positionText, singNameText;  //昵称  位置  歌曲名称
    private Button reportButton; //举报按钮
    private Button addButton; //添加按钮
    private Button propsButton; //道具按钮
    private Button beautyButton; //美颜
    private Button leaveButton; //离开按钮
    private Button cutSongsButton; //切歌按钮

    /**
     * The one- and two-argument constructors chain to the three-argument one, so inflation and
     * view lookup run however the view is created, including from XML.
     */
    public CleanView(Context context) {
        this(context, null, 0);
    }

    public CleanView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Passing this as the root attaches the layout's children directly to this view, which is
        // why the findViewById calls below find them.
        inflate(this.context, R.layout.live_touch_view, this);

        propsButton = (Button) this.findViewById(R.id.live_props_clean_view);
        beautyButton = (Button) this.findViewById(R.id.live_beauty_clean_view);
        leaveButton = (Button) this.findViewById(R.id.live_leave_clean_view);

        avatarView = (CircleImageView) this.findViewById(R.id.live_avatar);
        nameText = (TextView) this.findViewById(R.id.live_name);
        sexImage = (ImageView) this.findViewById(R.id.live_sex);
        positionText = (TextView) this.findViewById(R.id.live_position);
        singNameText = (TextView) this.findViewById(R.id.live_sing_name);
        cutSongsButton = (Button) this.findViewById(R.id.live_cut_songs);

        topLayer = (RelativeLayout) this.findViewById(R.id.top_layer);
        topInfoLayout = (RelativeLayout) this.findViewById(R.id.live_top_info);

        reportButton = (Button) this.findViewById(R.id.live_report);
        addButton = (Button) this.findViewById(R.id.live_add);
    }


    /**
     * Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies the same value to
     * the top layer and the avatar info block, so the two change together.
     */
    public void setTopVisibility(int visibility) {
        topLayer.setVisibility(visibility);
        topInfoLayout.setVisibility(visibility);
    }

    public Button getLiveReport(){
        return reportButton;
    }

    public Button getLiveAdd(){
        return addButton;
    }

    public Button getLiveProps(){
        return propsButton;
    }

    public Button getLiveBeauty(){
        return beautyButton;
    }

    public Button getLiveLeave(){return leaveButton;}

    public Button getLiveCutSongs(){return cutSongsButton;}


    /**
     * The avatar loads asynchronously through Glide into the circular image. A sex of 0 picks the
     * female icon, and any other value, including unexpected ones, picks the male icon.
     */
    public void setUserInfo(String avatar, String nickname, int sex, String city) {
        Glide.with(context)
                .load(avatar)
                .into(avatarView);
        nameText.setText(nickname);

        //设置性别
        if (sex == 0) {
            sexImage.setImageResource(R.mipmap.female_selected);
        } else {
            sexImage.setImageResource(R.mipmap.male_selected);
        }

        positionText.setText(city);
    }


    public void setSingName(String songName) {
        singNameText.setText(songName);
    }

}
