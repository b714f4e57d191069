package com.mimerio.evoclient.app;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mimerio.evoclient.service.EVOPTTService;
import com.theofilos.chamalis.evoptt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's items; an item's id is its drawer position. Channel and server info show only while
 * connected.
 */
public class ServerAdapter extends BaseAdapter {
    public interface Listener {
        EVOPTTService getService();
    }

    public static class Item {
        public final int id;
        public final String title;

        public Item(int id, String title) {
            this.id = id;
            this.title = title;
        }
    }

    public final Context context;
    public final Listener listener;

    public ServerAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    public List<Item> items() {
        List<Item> items = new ArrayList<>();
        EVOPTTService service = listener.getService();
        if (service != null && service.s()) {
            items.add(new Item(1, context.getString(R.string.drawer_channel)));
            items.add(new Item(2, context.getString(R.string.drawer_server_info)));
        }
        items.add(new Item(6, context.getString(R.string.drawer_favorites)));
        items.add(new Item(7, context.getString(R.string.action_settings)));
        items.add(new Item(9, context.getString(R.string.drawer_website)));
        items.add(new Item(8, context.getString(R.string.drawer_exit)));
        return items;
    }

    @Override
    public int getCount() {
        return items().size();
    }

    @Override
    public Item getItem(int position) {
        return items().get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        view.setPadding(32, 24, 32, 24);
        view.setText(getItem(position).title);
        return view;
    }
}
