package com.tormedor.login.contract;

import com.tormedor.bean.MusicStyleBean;

/**
 * 音乐选择契约接口
 */
public class MusicContract {

    /**
     * 音乐视图接口
     */
    public interface MusicView {
        // 显示音乐风格列表
        void showStyles(MusicStyleBean styles);
        
        // 显示加载中
        void showLoading();
    }
    
    /**
     * 音乐Presenter接口
     */
    public interface MusicPresenter {
        // 加载音乐风格
        void loadStyles();
        
        // 保存音乐选择
        void saveMusicSelection(String style, String musicId, String musicName, 
                              String musicUrl, StringBuilder musicTags);
    }
}
