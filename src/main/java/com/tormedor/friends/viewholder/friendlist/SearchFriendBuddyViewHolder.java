/*
 * Gives the friend list a search field that reports its full current text to the list's listener
 * after every edit. The listener comes from the base holder's constructor.
 */
package com.tormedor.friends.viewholder.friendlist;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.tormedor.R;

/**
 * Search row at the top of the friend list: every change of the typed text goes to onSearchText.
 */
public class SearchFriendBuddyViewHolder extends BaseFriendBuddyListViewHolder {

    public SearchFriendBuddyViewHolder(View view, OnClickListener onClickListener) {
        super(view, onClickListener);
        ((EditText) view.findViewById(R.id.edittext)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The listener may be null, in which case typing is ignored. Clearing the field
                // sends an empty string, not null.
                if (mListener != null) {
                    mListener.onSearchText(s.toString());
                }
            }
        });
    }
}
