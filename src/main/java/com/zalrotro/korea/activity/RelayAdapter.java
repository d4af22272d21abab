/*
 * Builds the rows of the word relay list in Relay_Activity from a list of RelayItem objects. Each
 * row layout holds two sides. Type 0 items fill the image side (comimage, insertitem0, sol0) and
 * hide the other side; type 1 items fill the opposite side and may add an example sentence.
 * ListView recycles row views, so each branch sets the visibility of every view it touches rather
 * than relying on layout defaults. The sentence appears only when the player has access to it and
 * it is long enough, with the word highlighted through Relay_Activity.highlightText.
 */
package com.zalrotro.korea.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrotro.korea.phone.relayi.R;
import com.zalrotro.korea.prefs.RelayPrefs;

import java.util.ArrayList;

public class RelayAdapter
extends ArrayAdapter {
    final Relay_Activity activity;
    private Context context;
    private int layoutId;
    /**
     * This is the same list handed to ArrayAdapter, and getCount and getItem read it directly. A
     * change to it shows only after notifyDataSetChanged, which RelayHandler calls after adding a
     * row.
     */
    private ArrayList items;
    private LayoutInflater inflater;

    public RelayAdapter(Relay_Activity activity, Context context, int layoutId, ArrayList items) {
        super(context, layoutId, items);
        this.activity = activity;
        this.context = context;
        this.layoutId = layoutId;
        this.items = items;
        this.inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int positionOf(RelayItem relayItem) {
        // lastIndexOf relies on equals, so with duplicates the last matching position is returned,
        // and -1 if the item is absent.
        return this.items.lastIndexOf(relayItem);
    }

    public RelayItem itemAt(int position) {
        return (RelayItem)this.items.get(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.itemAt(position);
    }

    public int getPosition(Object object) {
        // Any object that is not a RelayItem fails the cast with ClassCastException.
        return this.positionOf((RelayItem)object);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = this.inflater.inflate(this.layoutId, null);
        }
        RelayItem relayItem = this.itemAt(position);
        if (relayItem != null) {
            switch (relayItem.getType()) {
                // Types other than 0 and 1 return the view untouched, so a recycled view keeps
                // whatever the previous row showed.
                default: {
                    return view;
                }
                case 0: {
                    TextView playerWordView = (TextView)view.findViewById(R.id.insertitem1);
                    // INVISIBLE keeps the space taken; GONE removes the sentence row from the
                    // layout.
                    playerWordView.setVisibility(View.INVISIBLE);
                    TextView playerInfoView = (TextView)view.findViewById(R.id.sol1);
                    playerInfoView.setVisibility(View.INVISIBLE);
                    TextView sentenceView = (TextView)view.findViewById(R.id.sentence1);
                    sentenceView.setVisibility(View.GONE);
                    ImageView imageView = (ImageView)view.findViewById(R.id.comimage);
                    imageView.setVisibility(View.VISIBLE);
                    TextView otherWordView = (TextView)view.findViewById(R.id.insertitem0);
                    otherWordView.setVisibility(View.VISIBLE);
                    TextView otherInfoView = (TextView)view.findViewById(R.id.sol0);
                    otherInfoView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(relayItem.getImageResource());
                    otherWordView.setText(relayItem.getWord());
                    otherInfoView.setText(relayItem.getInfo());
                    return view;
                }
                // Type 1 falls out of the switch to the code below.
                case 1:
            }
            ImageView imageView = (ImageView)view.findViewById(R.id.comimage);
            imageView.setVisibility(View.INVISIBLE);
            TextView otherWordView = (TextView)view.findViewById(R.id.insertitem0);
            otherWordView.setVisibility(View.INVISIBLE);
            TextView otherInfoView = (TextView)view.findViewById(R.id.sol0);
            otherInfoView.setVisibility(View.INVISIBLE);
            TextView playerWordView = (TextView)view.findViewById(R.id.insertitem1);
            playerWordView.setVisibility(View.VISIBLE);
            TextView playerInfoView = (TextView)view.findViewById(R.id.sol1);
            playerInfoView.setVisibility(View.VISIBLE);
            TextView sentenceView = (TextView)view.findViewById(R.id.sentence1);
            String sentence = relayItem.getSentence();
            // A null sentence is treated as empty and so stays hidden; setText below still reads
            // getSentence directly.
            if (sentence == null) {
                sentence = "";
            }
            String trimmedSentence = sentence.trim();
            // Free users with no coins never see sentences. Otherwise anything under 5 characters
            // after trimming, such as "abcd", is hidden.
            if (!RelayPrefs.isPremiumUser() && this.activity.coins <= 0) {
                sentenceView.setVisibility(View.GONE);
            } else if (trimmedSentence.length() < 5) {
                sentenceView.setVisibility(View.GONE);
            } else {
                sentenceView.setVisibility(View.VISIBLE);
                sentenceView.setText(relayItem.getSentence());
                // Red marks the word inside the sentence.
                this.activity.highlightText(sentenceView, relayItem.getSentence(), relayItem.getWord().trim(), Color.RED);
            }
            // Inactive words are drawn in the fixed color -4144960 instead of black.
            if (relayItem.isActive()) {
                playerWordView.setTextColor(Color.BLACK);
            } else {
                playerWordView.setTextColor(-4144960);
            }
            playerWordView.setText(relayItem.getWord());
            playerInfoView.setText(relayItem.getInfo());
            return view;
        }
        // A null item leaves the view as it was inflated or recycled.
        return view;
    }
}
