/*
 * Fetches the music-style tags from the server and shows each one in a TagContainerLayout with a
 * randomly chosen palette color. The user can select up to five tags. initView sends the request
 * with an MD5 token, and the subscriber's showTags fills tagNames and tagColors, which are
 * index-aligned with the tag views. selectedIndexes, selectedCount and hasSelection are shared by
 * the tag click handler and the two exit paths, which join the chosen names in selection order
 * into a "style" extra with result code 5. The back image needs at least one selection and the
 * hardware back key needs at least three; otherwise both finish with code 10 and no data.
 */
package com.tormedor.drag.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.bean.MusicStyleBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * 选择音乐风格界面
 */

public class StyleActivity extends BaseActivity1 {

    private TextView statusText;
    private TextView commentView;
    private ArrayList<String> tagNames;
    private ArrayList<String> tagColors;
    /**
     * Positions of the selected tags, kept in the order they were chosen, so index 0 is the oldest
     * selection and is the one replaced at the limit.
     */
    private ArrayList<Integer> selectedIndexes = new ArrayList<>();

    /**
     * Hex color strings passed to Color.parseColor; each tag gets one of them at random.
     */
    private String[] colorPalette = new String[]{"#FDA6BF", "#86D7B2", "#BBA1F1", "#F7B5A8", "#85B5F8", "#5FCCF6", "#FEB57D", "#9AD864"};

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_style;
    }

    private TagContainerLayout tagContainer;
    /**
     * selectedCount follows selectedIndexes.size(). hasSelection becomes false when the count
     * drops to 0. wasDeselected records whether the current click removed a tag.
     */
    private int selectedCount = 0;
    private Boolean hasSelection = false;
    private Boolean wasDeselected = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagContainer = (TagContainerLayout) findViewById(R.id.style_tag);
        ImageView backButton = (ImageView) findViewById(R.id.fee_back);
        statusText = (TextView) findViewById(R.id.style_text);
        commentView = (TextView) findViewById(R.id.my_comment);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the names with commas and adds no trailing comma after the last one. For
                // example, with positions [2, 0] and names ["Rock", "Jazz", "Pop"], the result is
                // "Pop,Rock".
                StringBuffer tagsContent = new StringBuffer();
                // Any selection at all is enough here, while the hardware back key below requires
                // at least three.
                if(selectedIndexes.size() > 0){
                    for (int i = 0; i <selectedIndexes.size() ; i++) {
                        if((i+1)==selectedIndexes.size()){
                            tagsContent.append(tagNames.get(selectedIndexes.get(i)));
                        }else{
                            tagsContent.append(tagNames.get(selectedIndexes.get(i))+",");
                        }
                    }
                    Intent intent = new Intent();
                    intent.putExtra("style", tagsContent.toString());
                    setResult(5, intent);
                    finish();
                }else {
                    setResult(10);
                    finish();
                }
            }
        });

        randomColorIndex();
    }

    /**
     * With the eight-entry palette the result is in 0..7. A new Random is created on each call,
     * and colors can repeat across tags.
     */
    public int randomColorIndex() {
        Random random = new Random();
        // This returns any index in the palette, so every palette entry can be picked.
        return random.nextInt(colorPalette.length);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            //至少选择三种风格
            StringBuffer tagsContent = new StringBuffer();
            // Fewer than three selections finish with code 10 and no Intent, so any tags that were
            // picked are not returned.
            if(selectedIndexes.size() >2){
                for (int i = 0; i <selectedIndexes.size() ; i++) {
                    if((i+1)==selectedIndexes.size()){
                        tagsContent.append(tagNames.get(selectedIndexes.get(i)));
                    }else{
                        tagsContent.append(tagNames.get(selectedIndexes.get(i))+",");
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("style", tagsContent.toString());
                setResult(5, intent);
                finish();
            }else {
                setResult(10);
                finish();
            }
            // The back key is consumed in both branches, so super never handles it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void initView() {
        super.initView();
        BaseProgressSubscriber<MusicStyleBean> subscriber = new BaseProgressSubscriber<MusicStyleBean>(mContext) {
            @Override
            public void onDataSuccess(MusicStyleBean musicStyleBean) throws IOException {
                showTags(musicStyleBean);
            }

            @Override
            public void onDataError(String msg) {

            }

            // Copies each tag string from databody in order, then gives tag view i a random color
            // and stores it at tagColors[i]. Deselecting and the limit handling can then restore
            // that exact color.
            public void showTags(MusicStyleBean musicStyleBean) {
                tagNames = new ArrayList<>();
                tagColors = new ArrayList<>();
                for (int i = 0; i < musicStyleBean.getDatabody().size(); i++) {
                    tagNames.add(musicStyleBean.getDatabody().get(i).getTag());
                }
                tagContainer.setTags(tagNames);
                for (int i = 0; i < tagNames.size(); i++) {
                    String colorHex = colorPalette[randomColorIndex()];
                    tagColors.add(colorHex);
                    tagContainer.getTagView(i).setTagTextColor(Color.parseColor(colorHex));
                }
                commentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                tagContainer.setOnTagClickListener(new TagView.OnTagClickListener() {
                    @Override
                    public void onTagClick(int pos, String text) {
                        // When something is already selected, the handler first checks whether pos
                        // is among the selected tags, so the click toggles it off.
                        if (hasSelection) {
                            for (int i = 0; i < selectedIndexes.size(); i++) {
                                // The Integer from the list is unboxed, so this compares tag
                                // positions by value.
                                if (selectedIndexes.get(i) == pos) {
                                    selectedCount -= 1;
                                    if (selectedCount == 0) {
                                        hasSelection = false;
                                    }
                                    // Passing the Integer object calls remove(Object), which
                                    // deletes the entry whose value is pos rather than the element
                                    // at index pos.
                                    selectedIndexes.remove(selectedIndexes.get(i));
                                    // For example, after dropping from 3 to 2 selections, the text
                                    // reads "已添加2个风格，还可以添加3个.".
                                    statusText.setText("已添加" + selectedCount + "个风格，还可以添加" + (5 - selectedCount) + "个.");
                                    tagContainer.getTagView(pos).setTagBackgroundColor(Color.WHITE);
                                    tagContainer.getTagView(pos).setTagTextColor(Color.parseColor(tagColors.get(pos)));
                                    wasDeselected = true;
                                    break;
                                } else {
                                    // This is reset on every non-matching entry. It ends up true
                                    // only if the loop broke on a match.
                                    wasDeselected = false;
                                }
                            }
                            if (!wasDeselected) {
                                // Below five, the tag is added and styled as selected, with white
                                // text on its stored color. Going from 4 to 5 shows "还可以添加0个".
                                if (selectedCount < 5) {
                                    selectedCount += 1;
                                    selectedIndexes.add(pos);
                                    tagContainer.getTagView(pos).setTagTextColor(Color.WHITE);
                                    tagContainer.getTagView(pos).setTagBackgroundColor(Color.parseColor(tagColors.get(pos)));
                                    statusText.setText("已添加" + selectedCount + "个风格，还可以添加" + (5 - selectedCount) + "个.");
                                } else {
                                    // limit reached: select the new tag and reset the oldest selected one
                                    selectedIndexes.add(pos);
                                    tagContainer.getTagView(pos).setTagTextColor(Color.WHITE);
                                    tagContainer.getTagView(pos).setTagBackgroundColor(Color.parseColor(tagColors.get(pos)));
                                    // Removing and re-adding the oldest tag at its own position
                                    // rebuilds its view without the selected styling, and its text
                                    // color is then restored. Here remove(0) takes an int, so it
                                    // drops by index. For example, [1,3,4,6,7] plus a click on 2
                                    // becomes [3,4,6,7,2], and the count stays at 5.
                                    tagContainer.removeTag(selectedIndexes.get(0));
                                    String selectedTag = tagNames.get(selectedIndexes.get(0));
                                    tagContainer.addTag(selectedTag, selectedIndexes.get(0));
                                    tagContainer.getTagView(selectedIndexes.get(0)).setTagTextColor(Color.parseColor(tagColors.get(selectedIndexes.get(0))));
                                    selectedIndexes.remove(0);
                                }
                            }
                        } else {
                            // This is the first pick since nothing was selected, so no search is
                            // needed. The flag is set and the count starts at 1.
                            hasSelection = true;
                            selectedCount += 1;
                            selectedIndexes.add(pos);
                            tagContainer.getTagView(pos).setTagTextColor(Color.WHITE);
                            tagContainer.getTagView(pos).setTagBackgroundColor(Color.parseColor(tagColors.get(pos)));
                            statusText.setText("已添加" + selectedCount + "个风格，还可以添加" + (5 - selectedCount) + "个.");
                        }
                    }

                    @Override
                    public void onTagLongClick(int pos, String text) {

                    }

                    @Override
                    public void onTagCrossClick(int pos) {

                    }
                });
            }
        };

        // The response is delivered to the subscriber's onDataSuccess, which builds the tags and
        // installs the click handler.
        String appToken = UserUtils.getMD5Token(mContext);
        RetrofitManager.getInstance().requestMusicStyle(appToken, subscriber);
    }
}
