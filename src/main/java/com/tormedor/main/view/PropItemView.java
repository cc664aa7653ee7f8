/*
 * One cell in the props list: an icon with a selection background, a download badge and a loading
 * spinner, each toggled by its own method.
 */
package com.tormedor.main.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.tormedor.R;

public class PropItemView extends LinearLayout {
    private Context context;
    private ImageView itemIconView;
    private ImageView itemSelectBgView;
    private ImageView downloadBgView;
    private ProgressBar loadingProgressBar;
    public PropItemView(Context context) {
        super(context);
        initViews(context);
        // Context is stored after initViews, which uses its parameter, and before
        // setItemIcon(String) can need it for Glide.
        this.context = context;
    }



    private void initViews(Context context)
    {
        // attachToRoot is true, so the returned view is this layout itself and the lookups below
        // search the inflated children.
        View itemView = LayoutInflater.from(context).inflate(R.layout.prop_item_view,this,true);

        itemIconView = (ImageView)itemView.findViewById(R.id.item_icon);
        itemSelectBgView = (ImageView)itemView.findViewById(R.id.item_select_bg);
        downloadBgView = (ImageView)itemView.findViewById(R.id.download_bg);
        loadingProgressBar = (ProgressBar)itemView.findViewById(R.id.loadingProBar);
    }

    // 隐藏item背景
    public void hideSelectBg()
    {
        itemSelectBgView.setVisibility(INVISIBLE);
    }

    public void showSelectBg()
    {
        itemSelectBgView.setVisibility(VISIBLE);
    }

    /*
    设置item的icon
     */
    public void setItemIcon(int drawableId)
    {
        itemIconView.setImageDrawable(getResources().getDrawable(drawableId));
    }

    /**
     * Loads the icon asynchronously with Glide, so it can appear after the method returns.
     */
    public void setItemIcon(String url){
        Glide.with(context).load(url).into(itemIconView);
    }

    /**
     * Hidden means GONE rather than INVISIBLE, so the badge takes no layout space. The same rule
     * applies to the progress bar below.
     */
    public void setDownloadVisible(boolean visible){
        if(visible){
            downloadBgView.setVisibility(VISIBLE);
        }else{
            downloadBgView.setVisibility(GONE);
        }
    }

    public void setProgressBarVisible(boolean visible){
        if(visible){
            loadingProgressBar.setVisibility(VISIBLE);
        }else{
            loadingProgressBar.setVisibility(GONE);
        }
    }
}
