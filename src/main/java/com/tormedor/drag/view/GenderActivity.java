/*
 * Lets the user pick one of two gender options and returns the choice to the caller. The "sex"
 * extra sets the starting state, with "1" meaning the 男 side and anything else the 女 side. The two
 * top images switch the selection and repaint all four images. Both the toolbar back button and
 * the back key finish with result code 1 and a "gender" extra of "男" or "女", which
 * DragImageActivity reads in its result-code-1 case.
 */
package com.tormedor.drag.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.drag.presenter.DragPresenterTwo;

public class GenderActivity extends BaseActivity {
    private ImageView backButton;
    private ImageView maleImageTop;
    private ImageView femaleImageTop;
    private ImageView maleImageBottom;
    private ImageView femaleImageBottom;
    private TextView commentText;
    /**
     * The current selection: set from the extra, changed by the top images and read when the
     * screen closes.
     */
    private Boolean male = false;

    @Override
    protected BasePresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_gender;
    }

    protected DragPresenterTwo buildPresenter() {
        return new DragPresenterTwo(mContext);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView() {
        super.initView();
        backButton = (ImageView) findViewById(R.id.fee_back);
        maleImageTop = (ImageView)findViewById(R.id.gender_male_image1);
        femaleImageTop =(ImageView)findViewById(R.id.gender_female_image1);
        maleImageBottom =(ImageView)findViewById(R.id.gender_male_image2);
        femaleImageBottom =(ImageView)findViewById(R.id.gender_female_image2);
        commentText = (TextView)findViewById(R.id.my_comment);

        // The "sex" extra must be present; any value other than "1" starts on the 女 side.
        if(getIntent().getStringExtra("sex").equals("1")){
            maleImageTop.setBackgroundResource(R.mipmap.oval_bk);
            maleImageBottom.setBackgroundResource(R.mipmap.male_white);
            femaleImageTop.setBackgroundResource(R.mipmap.ovalx);
            femaleImageBottom.setBackgroundResource(R.mipmap.female_bk);
            male = true;
        }else{
            femaleImageTop.setBackgroundResource(R.mipmap.oval);
            femaleImageBottom.setBackgroundResource(R.mipmap.female_white);
            maleImageTop.setBackgroundResource(R.mipmap.ovalx);
            maleImageBottom.setBackgroundResource(R.mipmap.male);
            male = false;
        }
        // Leaving always returns result code 1 with the current selection, even if it is
        // unchanged, so the caller's gender row is rewritten every time.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(male){
                    Intent intent=new Intent();
                    intent.putExtra("gender","男");
                    // 第一个参数
                    // 表示返回各自的标识码
                    // 第二个参数表示返回值
                    GenderActivity.this.setResult(1, intent);
                    // 返回值的处理要在onActivityResult方法，进行处理
                    // 如果需要直接关闭当前Activity，则调用finish()方法
                    GenderActivity.this.finish();}else{

                    Intent intent=new Intent();
                    intent.putExtra("gender","女");
                    // 第一个参数
                    // 表示返回各自的标识码
                    // 第二个参数表示返回值
                    GenderActivity.this.setResult(1, intent);
                    // 返回值的处理要在onActivityResult方法，进行处理
                    // 如果需要直接关闭当前Activity，则调用finish()方法
                    GenderActivity.this.finish();}
            }
        });

        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        maleImageTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap repaints both pairs so that only one side looks selected, and updates
                // male to match.
                maleImageTop.setBackgroundResource(R.mipmap.oval_bk);
                maleImageBottom.setBackgroundResource(R.mipmap.male_white);
                femaleImageTop.setBackgroundResource(R.mipmap.ovalx);
                femaleImageBottom.setBackgroundResource(R.mipmap.female_bk);
                male = true;
            }
        });
        femaleImageTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                femaleImageTop.setBackgroundResource(R.mipmap.oval);
                femaleImageBottom.setBackgroundResource(R.mipmap.female_white);
                maleImageTop.setBackgroundResource(R.mipmap.ovalx);
                maleImageBottom.setBackgroundResource(R.mipmap.male);
                male = false;
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A repeat count of 0 means a held key is handled once instead of on each repeat.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if (male) {
                Intent intent = new Intent();
                intent.putExtra("gender", "男");
                // 第一个参数
                // 表示返回各自的标识码
                // 第二个参数表示返回值
                GenderActivity.this.setResult(1, intent);
                // 返回值的处理要在onActivityResult方法，进行处理
                // 如果需要直接关闭当前Activity，则调用finish()方法
                GenderActivity.this.finish();
            }else {
                Intent intent = new Intent();
                intent.putExtra("gender", "女");
                // 第一个参数
                // 表示返回各自的标识码
                // 第二个参数表示返回值
                GenderActivity.this.setResult(1, intent);
                // 返回值的处理要在onActivityResult方法，进行处理
                // 如果需要直接关闭当前Activity，则调用finish()方法
                GenderActivity.this.finish();
            }
            // Consumes the key so the default back handling does not run after the result is set
            // above.
            return true;

        }

        else {

            return super.onKeyDown(keyCode, event);

        }
    }
}
