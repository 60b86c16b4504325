package zyxd.fish.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.callenia.baselibrary.bean.Relation;

import java.util.List;

import zyxd.fish.live.R;

/**
 * The users I like and who like me (the "亲密" page's other lists) in friend_info_style_3 rows, as
 * CloseFriendsAdapter draws a close friend but without a conversation: avatar (opens the page),
 * name and the relation's text; the row opens the chat.
 */
public class CloseFriendsAdapter2 extends RecyclerView.Adapter<CloseFriendsAdapter.VH> {
    private final List<Relation> list;

    public CloseFriendsAdapter2(List<Relation> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public CloseFriendsAdapter.VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.friend_info_style_3, parent, false);
        return new CloseFriendsAdapter.VH(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CloseFriendsAdapter.VH holder, int position) {
        if (list == null || position >= list.size() || list.get(position) == null) {
            return;
        }
        CloseFriendsAdapter.bindRelation(holder, list.get(position));
        if (holder.unReadCount != null) holder.unReadCount.setVisibility(View.GONE);
        if (holder.msgTime != null) holder.msgTime.setText("");
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        if (list != null && position < list.size() && list.get(position) != null) {
            return list.get(position).getId();
        }
        return position;
    }
}
