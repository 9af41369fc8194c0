/*
 * Binds message rows to a stock one-line layout, and on a tap updates the shared messaging data
 * manager before handing the message on. After each change, the adapter's list is swapped for the
 * one the invalidate interface returns. The item-clicked interface then receives the message
 * together with its data row from the data manager.
 */
package com.zenrarel.SlotMachine.dialogmanager.ingamemessaging;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Rows of the messages list. Tapping an unread message marks it read in the stored messages,
 * refreshes the list and hands the message to the clicked interface; read rows are greyed.
 */
public class InGameMessagingItemViewAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Replaced after each tap with the list the invalidate interface returns.
     */
    private ArrayList<Message> mMessages;
    private InGameMessageItemClickedInterface mInGameMessageItemClickedInterface;
    private InGameMessagingListVIewInvalidateInterface mInGameMessagingListVIewInvalidateInterface;

    public InGameMessagingItemViewAdapter(Context context, ArrayList<Message> messages,
                                          InGameMessageItemClickedInterface inGameMessageItemClickedInterface,
                                          InGameMessagingListVIewInvalidateInterface inGameMessagingListVIewInvalidateInterface) {
        mContext = context;
        mMessages = messages;
        mInGameMessageItemClickedInterface = inGameMessageItemClickedInterface;
        mInGameMessagingListVIewInvalidateInterface = inGameMessagingListVIewInvalidateInterface;
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Object getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change whenever the list is rebuilt.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Recycled rows keep their old listener and colour, so both are set again below on every
        // bind.
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        final Message message = mMessages.get(position);
        TextView messageTextView = (TextView) view.findViewById(android.R.id.text1);
        messageTextView.setText(message.getmMessageText());
        messageTextView.setTextColor(message.ismIsDisabled() ? Color.GRAY : Color.WHITE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read rows ignore taps, so a message's contents are handed on at most once
                // through this listener.
                if (message.ismIsDisabled()) {
                    return;
                }
                InGameMessagingDataManagerSingleton dataManager = InGameMessagingDataManagerSingleton.getInstance(mContext);
                // Taken by position before the refresh below rebuilds the stored rows; it relies
                // on the manager's row list being in the same order as mMessages.
                HashMap messageData = dataManager.getmInGameMessagingHashMapArrayList().get(position);
                try {
                    // The tag is the message's index in allMessages, so this marks exactly that
                    // stored message as read.
                    dataManager.mInGameMessagingJSONObject.getJSONArray("allMessages").getJSONObject(message.getmTag()).put("isDisabled", true);
                    // Merging no new messages rebuilds the rows and the unread count from the stored ones.
                    dataManager.getInGameMessagingArrayListOfHashMaps(mContext, new JSONObject("{\"allMessages\":[]}"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The new list is swapped in before notifying, so getCount and getView see the
                // tapped row as read and grey it out.
                mMessages = mInGameMessagingListVIewInvalidateInterface.invalidateInGameMessagingInterface();
                notifyDataSetChanged();
                mInGameMessageItemClickedInterface.inGameMessageItemClicked(message, messageData);
            }
        });
        return view;
    }
}
