// Stand-in for RongCloud IMKit 2.x: the conversation list screen, a plain list of the
// conversations RongIM holds whose type the URI names (as a query parameter); a tap opens the chat.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends Fragment {
    private ConversationListAdapter adapter;
    private Uri uri;

    public void setAdapter(ConversationListAdapter adapter) {
        this.adapter = adapter;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (adapter == null) adapter = new ConversationListAdapter(getContext());
        ListView list = new ListView(getContext());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Conversation c = adapter.getItem(position);
            RongIM.getInstance().startPrivateChat(getContext(), c.getTargetId(), c.getConversationTitle());
        });
        return list;
    }

    @Override
    public void onResume() {
        super.onResume();
        List<Conversation> shown = new ArrayList<>();
        for (Conversation c : RongIM.getInstance().getConversationList()) {
            // Only whether the type's query parameter is present counts here; IMKit reads its
            // value, true or false, as whether to aggregate that type's conversations into one
            // row.
            if (uri == null || uri.getQueryParameter(c.getConversationType().getName()) != null) shown.add(c);
        }
        adapter.setConversations(shown);
    }
}
