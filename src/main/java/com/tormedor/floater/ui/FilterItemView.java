/*
 * Selectable filter tile, built from an inflated layout holding an icon, a text label and a
 * selection background. Selecting a tile only toggles the background's visibility. The style
 * passed in decides whether the label is forced visible.
 */
package com.tormedor.floater.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedor.R;

public class FilterItemView extends LinearLayout {
    private TextView text;
    private ImageView icon;
    private int style;
    private ImageView selectBg;
    /**
     * Takes only a Context and a style, so the view is built from code rather than inflated from
     * XML.
     */
    public FilterItemView(Context context, int style) {
        super(context);
        this.style = style;
        initView(context);
    }

    private void initView(Context context){
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
        View view = LayoutInflater.from(context).inflate(R.layout.filter_item_view,this,true);
        icon = view.findViewById(R.id.item_icon);
        text = view.findViewById(R.id.item_text);
        selectBg = view.findViewById(R.id.item_select_bg);
        switch (style){
            // Style 1 shows the text; any other value leaves the visibility set in the layout.
            case 1:
                text.setVisibility(VISIBLE);
                break;
        }
    }

    public void hideSelected(){
        // INVISIBLE keeps the background's space, so the tile's size doesn't change.
        selectBg.setVisibility(INVISIBLE);
    }

    public void showSelected(){
        selectBg.setVisibility(VISIBLE);
    }

    public void setItemIcon(int ID){
        icon.setImageDrawable(getResources().getDrawable(ID));
    }

    public void setItemText(String content){
        text.setText(content);
    }
}
