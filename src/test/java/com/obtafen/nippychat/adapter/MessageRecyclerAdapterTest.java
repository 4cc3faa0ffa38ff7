/*
 * Tests how the adapter picks each row's widget by calling createViewHolder and bindViewHolder
 * directly, without laying out the list.
 */
package com.obtafen.nippychat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obtafen.nippychat.R;
import com.obtafen.nippychat.model.CommandResponse;
import com.obtafen.nippychat.widget.WidgetMessageNicks;
import com.obtafen.nippychat.widget.WidgetMessageWarn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MessageRecyclerAdapterTest {

  /** A nick list wins over any cmd, and "info" is shown as a notice like "warn". */
  @Test public void aNickListWinsOverTheCmdAndInfoIsANotice() {
    Context context = RuntimeEnvironment.getApplication();
    RecyclerView list = new RecyclerView(context);
    list.setLayoutManager(new LinearLayoutManager(context));
    List<CommandResponse> items = new ArrayList<>();
    // The constructor has no nicks parameter, so Gson fills that field from JSON here, pairing a
    // warn cmd with two nicks.
    items.add(new Gson().fromJson("{\"cmd\":\"warn\",\"nicks\":[\"ann\",\"bob\"]}", CommandResponse.class));
    items.add(new CommandResponse("info", "Server restarts soon"));
    MessageRecyclerAdapter adapter = new MessageRecyclerAdapter(context, list, items, "ann");

    RecyclerView.ViewHolder nicks = adapter.createViewHolder(list, adapter.getItemViewType(0));
    adapter.bindViewHolder(nicks, 0);
    assertTrue(nicks.itemView instanceof WidgetMessageNicks);
    // Binding puts each nick after the online label with its own trailing comma and space, giving
    // "ann, bob, ".
    assertEquals(context.getString(R.string.user_online) + " ann, bob, ",
        ((TextView) nicks.itemView.findViewById(R.id.text)).getText().toString());
    // Item 1 only needs its widget type checked, so it is created but never bound.
    assertTrue(adapter.createViewHolder(list, adapter.getItemViewType(1)).itemView instanceof WidgetMessageWarn);
  }
}
