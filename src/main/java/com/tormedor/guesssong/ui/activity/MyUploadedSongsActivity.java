/*
 * Lists the user's uploaded videos. onCreate shows a placeholder fragment, creates the presenter
 * and passes the launch intent to handleIntent, which asks the presenter for the list using the
 * user's MD5 token. The presenter's onSuccess callback stores the list, and refreshContent swaps
 * in either the empty-state fragment or the list fragment and updates the title count. A
 * main-thread EventBus subscriber removes every video whose id matches a posted value and redraws.
 */
package com.tormedor.guesssong.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.bean.MyUploadedVideoBean;
import com.tormedor.guesssong.callback.ConfirmListener;
import com.tormedor.guesssong.config.GuessSongConstants;
import com.tormedor.guesssong.presenter.MyVideosPresenter;
import com.tormedor.guesssong.ui.fragment.EmptyUploadFragment;
import com.tormedor.guesssong.ui.fragment.FreshUploadFragment;
import com.tormedor.guesssong.ui.fragment.MyUploadAllSongsFragment;
import com.tormedor.utils.ToastUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我上传的所有歌
 */
public class MyUploadedSongsActivity extends BaseActivity implements
        View.OnClickListener, MyVideosPresenter.MyVideosCallback {

	private static final String TAG = "MyUploadedSongsActivity";
	private ImageView backImage;

	private FreshUploadFragment freshUploadFragment;
	private EmptyUploadFragment emptyUploadFragment;
	private MyUploadAllSongsFragment myUploadAllSongsFragment;
	private MyVideosPresenter myVideosPresenter;
	/**
	 * Stays null until the first onSuccess, and refreshContent treats null and empty the same way.
	 * The delete handler edits this list in place and then hands it over again through
	 * refreshContent.
	 */
	private List<MyUploadedVideoBean.DatabodyBean> uploadedSongs = null;
	private TextView  titleText;
	private ConfirmPopup confirmPopup;
	@Override
	protected int provideContentViewId() {
		return R.layout.activity_my_upload_song;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// All three fragments are created once and reused by later replace calls, so each refresh
		// swaps existing instances instead of building new ones.
		freshUploadFragment = new FreshUploadFragment();
		emptyUploadFragment = new EmptyUploadFragment();
		myUploadAllSongsFragment = new MyUploadAllSongsFragment();
		// add
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The placeholder stays until the presenter answers. commitAllowingStateLoss lets the
		// commit go through even after state has been saved.
		transaction.add(R.id.content_container, freshUploadFragment);
		transaction.commitAllowingStateLoss();

		// This must be set before handleIntent runs, because handleIntent skips the load while the
		// presenter is null.
		myVideosPresenter = new MyVideosPresenter(this);

		handleIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d(TAG, "yaoTest onNewIntent");
		handleIntent(intent);
	}

	/**
	 * Runs both at creation and from onNewIntent, so each delivered intent fetches the list again
	 * and posts StageInfo.
	 */
	private void handleIntent(Intent intent) {
		if (intent != null) {
			if (myVideosPresenter != null) {
				myVideosPresenter.loadMyVideos(this,
						UserUtils.getMD5Token(this));
			}

			String channelIn = intent.getStringExtra("CHANNEL_IN");
			if (channelIn != null) {
				switch (channelIn) {
					case "VideoPlayerActivity":
						// The listener reads the confirmPopup field, which is already assigned by
						// the time a button can be pressed.
						confirmPopup = new ConfirmPopup(this, new ConfirmListener() {
							@Override
							public void onConfirm() {
								confirmPopup.dismiss();

							}

							@Override
							public void onCancel2() {
								// The second button opens song selection and closes this screen.
								// The first button only dismisses the popup.
								Intent intent = new Intent(getApplicationContext(), UgcSelectAndSearchSongActivity.class);
								startActivity(intent);
								confirmPopup.dismiss();
								finish();
							}
						}, "上传成功", "我们会尽快审核您的视频");
						confirmPopup.setTexts("知道了", "在录一首");
						confirmPopup.showPopupWindow();
						break;
				}
			}
			// Posted for every non-null intent, whether or not CHANNEL_IN matched.
			EventBus.getDefault().post(new GuessSongConstants.StageInfo());
		}
	}

	/**
	 * Needs titleText from initView. The count goes into my_upload_number: 0 for a null or empty
	 * list, otherwise the list size, for example 3 for three songs.
	 */
	private void refreshContent() {
		if (uploadedSongs == null || uploadedSongs.isEmpty()) {
			titleText.setText(String.format(getString(R.string.my_upload_number), 0));
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content_container, emptyUploadFragment);
			transaction.commitAllowingStateLoss();
		} else {
			titleText.setText(String.format(getString(R.string.my_upload_number), uploadedSongs.size()));
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			transaction.replace(R.id.content_container, myUploadAllSongsFragment);
			transaction.commitAllowingStateLoss();

			// A commit is asynchronous, so the list fragment may not be attached yet when its data
			// and delayed refresh are set.
			myUploadAllSongsFragment.setUploadedSongs(uploadedSongs);
			myUploadAllSongsFragment.refreshDelayed(500L);
		}
	}

	@Override
	public void
	initView() {
		titleText = ((TextView) findViewById(R.id.title));
		backImage = (ImageView) findViewById(R.id.back_img);
		backImage.setOnClickListener(this);
	}

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}

	@Override
	public void onSuccess(List<MyUploadedVideoBean.DatabodyBean> songs) {
		uploadedSongs = songs;
		refreshContent();
	}

	@Override
	public void onFailure(int responseCode, String message) {
		// On failure only a toast is shown, and whatever fragment is displayed stays.
		ToastUtils.show(this, getString(R.string.server_error));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_img:
				finish();
				break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventDeleteMyVideo(GuessSongConstants.TextValue informationText) {
		if (informationText != null && !TextUtils.isEmpty(informationText.value)) {
			if (uploadedSongs != null) {
				boolean needRefresh = false;
				// The index advances only when nothing is removed, so adjacent matches are all
				// caught. For example, removing b from [a,b,b,c] goes: i=0 keeps a, i=1 removes b,
				// i=1 removes the next b, then c is kept, leaving [a,c].
				for (int i = 0; i < uploadedSongs.size(); ) {
					MyUploadedVideoBean.DatabodyBean uploadedVideoBean = uploadedSongs.get(i);

					if (!TextUtils.isEmpty(uploadedVideoBean.getId())
							&& uploadedVideoBean.getId().equals(informationText.value)) {
						uploadedSongs.remove(i);
						needRefresh = true;
					} else {
						i++;
					}
				}
				// Redraws only if something was removed. If the list is now empty, the empty-state
				// fragment replaces the list.
				if (needRefresh) {
					refreshContent();
				}
			}
		}
	}
}
