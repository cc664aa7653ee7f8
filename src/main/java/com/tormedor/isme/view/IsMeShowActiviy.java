/*
 * Lets the user choose which sex and age range to show, restores earlier choices from SpUtils and
 * saves them again on confirm. onCreate reads the stored sex and age bounds into fields. initViews
 * then finds the widgets, restores the range view from the stored pin positions and checks the
 * matching radio button. The radio listener and onRangeChanged keep sex, ageFrom and ageTo current
 * while the user edits. Nothing is written until the confirm view is clicked; onViewClicked then
 * stores all five keys and passes sex and the age bounds to the IsMePresenter.
 */
package com.tormedor.isme.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.isme.contract.IsMeContract;
import com.tormedor.isme.presenter.IsMePresenter;
import com.tormedor.isme.ui.RangeSelectionView;
import com.tormedor.utils.SpUtils;

public class IsMeShowActiviy extends BaseActivity implements IsMeContract.View,RangeSelectionView.OnRangeChangeListener {


    // 获取保存 键值
    private static final String SEX_KEY = "isme_show_sex";
    private static final String AGE_FROM_KEY = "show_age_from";
    private static final String AGE_TO_KEY = "show_age_to";
    private static final String POSITION_FROM_KEY = "show_postion_from";
    private static final String POSITION_TO_KEY = "show_postion_to";

    // 控件
    private RadioGroup radioGroup;
    private RadioButton radioButtonMan;
    private RadioButton radioButtonWoman;
    private RadioButton radioButtonNo;
    // 自定义控件
    private RangeSelectionView rangeSelectionView;
    // 应用按钮
    private Button confirmButton;

    // 缓存数据
    private int sex;
    /**
     * These hold edits until confirm: sex is 0, 1 or 2 as set by the radio listener, and the age
     * bounds are the pin indices from onRangeChanged.
     */
    private int ageFrom;
    private int ageTo;

    @BindView(R.id.isme_confirm)
    TextView mConfirm;
    @BindView(R.id.back)
    ImageView mIvBack;

    @Override
    protected BasePresenter createPresenter() {
        // Goes through providePresenter so a subclass can supply its own IsMePresenter;
        // onViewClicked later casts mPresenter back to IsMePresenter.
        return providePresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_ismeshow;
    }

    protected IsMePresenter providePresenter(){
        return new IsMePresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backBtn(mIvBack);
        // 获取存储的 数据 默认0
        sex = (int) SpUtils.get(this, SEX_KEY, 0);
        // 默认年龄范围的两端都是10
        ageFrom = (int) SpUtils.get(this,AGE_FROM_KEY,10);
        // Each stored value is cast to int, so these keys must only be written with ints, as
        // onViewClicked does.
        ageTo = (int) SpUtils.get(this,AGE_TO_KEY,10);
        // 初始化控件
        initViews();
    }

    private void initViews() {
        radioGroup= (RadioGroup) this.findViewById(R.id.radioGroup);
        radioButtonMan = (RadioButton) this.findViewById(R.id.radiobuttonman);
        radioButtonWoman = (RadioButton) this.findViewById(R.id.radiobuttonwoman);
        radioButtonNo = (RadioButton) this.findViewById(R.id.radiobuttonNo);
        rangeSelectionView= (RangeSelectionView) this.findViewById(R.id.dsb);
        confirmButton= (Button) this.findViewById(R.id.confirm);

        // Stored positions default to 0 while ages default to 10, so on a first run the view gets
        // positions 0 and 0 with ages 10 and 10.
        rangeSelectionView.setRange((int)SpUtils.get(this,POSITION_FROM_KEY,0),
                (int)SpUtils.get(this,POSITION_TO_KEY,0),ageFrom,ageTo);
        rangeSelectionView.setOnSeekBarChangeListener(this);

        // 默认选中女
        if(sex == 0){
            radioButtonWoman.setChecked(true);
        }else if(sex == 1){
            radioButtonMan.setChecked(true);
        }else{
            // Any stored value other than 0 or 1 falls to this third button.
            radioButtonNo.setChecked(true);
        }
        // 设置单选按钮的监听
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                //比较每个RadioButton的ID,等于用户选中的ID就选中并记录性别,反之取消选中
                if(radioButtonWoman.getId()==checkedId){
                    radioButtonWoman.setChecked(true);
                    sex = 0;
                }else{
                    radioButtonWoman.setChecked(false);
                }

                if(radioButtonMan.getId()==checkedId){
                    radioButtonMan.setChecked(true);
                    sex = 1;
                }else{
                    radioButtonMan.setChecked(false);
                }

                // If checkedId matches none of the three ids, all are unchecked and sex keeps its
                // last value.
                if(radioButtonNo.getId()==checkedId){
                    radioButtonNo.setChecked(true);
                    sex = 2;
                }else{
                    radioButtonNo.setChecked(false);
                }
            }
        });
    }

    // 监听 年龄选择
    @Override
    public void onRangeChanged(RangeSelectionView view, int leftPinIndex, int rightPinIndex) {
        // Pin indices become the age bounds directly; they reach storage and the presenter only on
        // confirm.
        ageFrom = leftPinIndex;
        ageTo = rightPinIndex;
    }

    @OnClick({R.id.isme_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.isme_confirm:
                // 点击后 持久保存 数据
                SpUtils.put(this, SEX_KEY, sex);
                SpUtils.put(this, AGE_FROM_KEY, ageFrom);
                SpUtils.put(this, AGE_TO_KEY, ageTo);
                // Positions are read from the view at click time, because onRangeChanged records
                // only the indices.
                SpUtils.put(this, POSITION_FROM_KEY, rangeSelectionView.getStartPostion());
                SpUtils.put(this, POSITION_TO_KEY, rangeSelectionView.getEndPostion());
                ((IsMePresenter)mPresenter).submitRange(sex, ageFrom, ageTo);
                break;
            default:
                break;
        }
    }
}
