/*
 * Asks the user to accept or refuse a music list change, reporting "0" on agree and "1" on refuse
 * through OnClickResultListener, and agrees on its own when a countdown ends. show() resets the
 * counter and starts a Timer whose task runs each tick on the activity's UI thread. Both buttons
 * and the end of the countdown go through dialogDismiss, which stops the timer and closes the
 * dialog.
 */
package com.tormedor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.tormedor.R;

import java.util.Timer;
import java.util.TimerTask;

public class MusicListChangeDialog extends Dialog {

	private Button mButAgree;
	private Button mButRefuse;
	private Activity mContext;
	private int count = 15;
	private Timer mTimer;
	private TimerTask mTimerTask;
	public OnClickResultListener mListener;

	public MusicListChangeDialog(@NonNull Activity context, OnClickResultListener listener) {
		super(context, R.style.Dialog);
		this.mContext = context;
		this.mListener = listener;
		setCancelable(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_music_change_list, null);
		setContentView(view);
		mButAgree = (Button) view.findViewById(R.id.dialog_conform);
		mButRefuse = (Button) view.findViewById(R.id.dialog_refuse);
		mButRefuse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mListener.setChooseResult("1");

				dialogDismiss();
			}
		});

		mButAgree.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mListener.setChooseResult("0");

				dialogDismiss();
			}
		});

	}

	/**
	 * super.show() must come first because on the first show it runs onCreate, which binds
	 * mButAgree before its label is set here.
	 */
	@Override
	public void show() {
		super.show();
		count = 15;
		mButAgree.setText("同意");
		try {
			startTimer();
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * count starts at 15 and the task has a one second delay and period, so the label reads 14s
	 * after one second and the auto-agree fires on the fifteenth tick.
	 */
	private void startTimer() {
		if (mTimer == null) {
			mTimer = new Timer();
		}

		if (mTimerTask == null) {
			mTimerTask = new TimerTask() {
				public void run() {
					mContext.runOnUiThread(new Runnable() {
						public void run() {
							count--;
							mButAgree.setText("同意(" + count + "s)");

							// countdown finished: agree automatically
							if (count <= 0) {
								mListener.setChooseResult("0");
								dialogDismiss();
							}
						}
					});
				}
			};
		}

		if (mTimer != null && mTimerTask != null)
			mTimer.schedule(mTimerTask, 1000, 1000);
	}

	/**
	 * Timer and task are set to null because a cancelled Timer or TimerTask cannot be scheduled
	 * again, so startTimer builds new ones on the next show.
	 */
	public void dialogDismiss() {
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		count = 15;
		if (this.isShowing())
			this.dismiss();
	}

	public interface OnClickResultListener {
		void setChooseResult(String result);
	}
}
