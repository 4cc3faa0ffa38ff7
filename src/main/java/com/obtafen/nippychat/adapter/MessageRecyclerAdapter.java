/*
 * Shows chat responses as rows of three widget kinds. getItemViewType sorts each response into
 * nicks, warn or chat; onCreateViewHolder builds the matching widget, and onBindViewHolder binds
 * the response to it. The chat rows also get the user's nickname. addItem appends to the list
 * passed in by the caller and auto-scrolls only when the user was already at the bottom.
 */
package com.obtafen.nippychat.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.obtafen.nippychat.model.CommandResponse;
import com.obtafen.nippychat.widget.WidgetMessageChat;
import com.obtafen.nippychat.widget.WidgetMessageChat_;
import com.obtafen.nippychat.widget.WidgetMessageNicks;
import com.obtafen.nippychat.widget.WidgetMessageNicks_;
import com.obtafen.nippychat.widget.WidgetMessageWarn_;

import java.util.List;

public class MessageRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private List<CommandResponse> mListResponse;
  private Context mCtx;
  private RecyclerView mRecyclerView;
  private String mNickName;

  /**
   * View type ids, returned by getItemViewType and switched on when rows are created and bound.
   */
  private static final int TYPE_CHAT = 0;
  private static final int TYPE_NICKS = 1;
  private static final int TYPE_WARN = 2;

  public MessageRecyclerAdapter(Context ctx, RecyclerView recyclerView, List<CommandResponse> listResponse, String nickName) {
    mCtx = ctx;
    mRecyclerView = recyclerView;
    mListResponse = listResponse;
    mNickName = nickName;
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    if (viewType == TYPE_NICKS) {
      // ViewHolder is abstract, so each widget is wrapped in an empty anonymous subclass.
      return new RecyclerView.ViewHolder(WidgetMessageNicks_.build(mCtx)) {
      };
    } else if (viewType == TYPE_WARN) {
      return new RecyclerView.ViewHolder(WidgetMessageWarn_.build(mCtx)) {
      };
    } else {
      return new RecyclerView.ViewHolder(WidgetMessageChat_.build(mCtx)) {
      };
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    int type = getItemViewType(position);

    if (type == TYPE_NICKS) {
      ((WidgetMessageNicks) holder.itemView).bind(mListResponse.get(position));
    } else if (type == TYPE_WARN) {
      ((WidgetMessageWarn_) holder.itemView).bind(mListResponse.get(position));
    } else {
      ((WidgetMessageChat) holder.itemView).bind(mListResponse.get(position), mNickName);
    }
  }

  @Override
  public int getItemViewType(int position) {
    // Checked in order: a response with a nick list, or a command starting with "online", is a
    // nicks row; "warn…" or "info…" is a warn row; anything else, for example "chat", is a chat
    // row.
    if (mListResponse.get(position).getNicks() != null || mListResponse.get(position).getCmd().startsWith("online")) {
      return TYPE_NICKS; //People
    } else if (mListResponse.get(position).getCmd().startsWith("warn") || mListResponse.get(position)
        .getCmd()
        .startsWith("info")) {
      return TYPE_WARN;
    } else {
      return TYPE_CHAT;
    }
  }

  @Override public int getItemCount() {
    return mListResponse.size();
  }

  public void addItem(CommandResponse response) {
    // Example: with 10 items and item 9 fully visible, the new item 10 is added and scrolled to;
    // if only item 6 is fully visible, it is added without scrolling. With an empty list, both
    // sides are -1, so the first item also scrolls.
    int last = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
    if (last == mListResponse.size() - 1) {
      mListResponse.add(response);
      notifyItemInserted(mListResponse.size() - 1);
      mRecyclerView.smoothScrollToPosition(mListResponse.size() - 1);
    } else {
      mListResponse.add(response);
      notifyItemInserted(mListResponse.size() - 1);
    }
  }
}
