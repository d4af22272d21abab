/*
 * Binds a list of BuyItem objects to inapp_item rows, showing each item's name, a checkbox that
 * mirrors its checked flag, and a text field that holds its position. Every newly inflated row
 * gets the one shared ItemClickListener, which reads that position text back to learn which row
 * was tapped. Checked rows draw their name in yellow and the others in white. The adapter keeps a
 * reference to its BuyListDialog so the listener can reach that dialog's buy button and context.
 */
package com.zalrotro.korea.buy;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrotro.korea.phone.relayi.R;

import java.util.ArrayList;

class BuyItemAdapter extends ArrayAdapter {
    private Context context;
    /**
     * This is the same list the dialog built, so checked flags changed by the listener appear on
     * the next notifyDataSetChanged.
     */
    ArrayList items;
    final BuyListDialog dialog;
    View.OnClickListener itemClickListener = new ItemClickListener(this);

    public BuyItemAdapter(BuyListDialog buyListDialog, Context context,
            ArrayList items)
    {
        super(context, R.layout.inapp_item, items);
        dialog = buyListDialog;
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // A holder is made on every call but kept only when a new row is inflated; a recycled row
        // replaces it with the holder stored in its tag.
        ItemViewHolder holder = new ItemViewHolder(this);
        if(view == null)
        {
            LayoutInflater inflater = (LayoutInflater)
            		context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.inapp_item, parent, false);

            holder.nameText = (TextView) view.findViewById(R.id.bt_name);
            holder.checkBox = (CheckBox) view.findViewById(R.id.bt_check);
            holder.positionText = (TextView) view.findViewById(R.id.list_position);
            view.setOnClickListener(itemClickListener);
            view.setTag(holder);
        } else
        {
            holder = (ItemViewHolder)view.getTag();
        }
        
        holder.nameText.setText(((BuyItem)items.get(position)).getName());
        holder.checkBox.setChecked(((BuyItem)items.get(position)).isChecked());
        // Writes the item's position into the row so the click listener can tell which item was
        // tapped from the view alone.
        holder.positionText.setText(String.valueOf(((BuyItem)items.get(position)).getPosition()));
        
        if(((BuyItem)items.get(position)).isChecked()){
        	holder.nameText.setTextColor(Color.parseColor("#ffff00"));
        }else{
        	holder.nameText.setTextColor(Color.parseColor("#ffffff"));
        }

        return view;
    }

}
