/*
 * Shows a 5×5 bingo board whose cell texts come from the position map that the Bingo55 object
 * returns at construction. Each cell's text view forwards itself to the click callback when
 * tapped. The map reference is fetched once, so a map later returned by getPositionHashMap is not
 * picked up.
 */
package com.zenrarel.SlotMachine.minigames.bingo55.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenrarel.SlotMachine.R;
import com.zenrarel.SlotMachine.minigames.bingo55.helpers.Bingo55;
import com.zenrarel.SlotMachine.minigames.bingo55.helpers.CustomFontTextView;

import java.util.HashMap;

public class GridViewAdapterScratchRealGame extends BaseAdapter {

  private Context context;
  private HashMap<Integer, Integer> numbers;
  private Bingo55 bingo;
  private OnClickInterface onClickInterface;

  public interface OnClickInterface {
    void onTextViewClicked(CustomFontTextView customTextView);
  }

  public GridViewAdapterScratchRealGame(Context context, Bingo55 bingo, OnClickInterface onClickInterface) {
    this.context = context;
    this.bingo = bingo;
    numbers = bingo.getPositionHashMap();
    this.onClickInterface = onClickInterface;
  }

  @Override
  public Object getItem(int position) {
    return numbers.get(position);
  }

  @Override
  public long getItemId(int position) {
    // Every item reports id 0.
    return 0;
  }

  @Override
  public int getCount() {
    return 25;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {

    View finalView;
    finalView = LayoutInflater.from(context).inflate(R.layout.b_grid_item_big_build_bingo_screen, null);
    CustomFontTextView customTextView = finalView.findViewById(R.id.b_custom_textview_build_bingo);
    // Every position from 0 to 24 must have an entry, since toString is called on the looked-up
    // value.
    customTextView.setText(numbers.get(position).toString());

    customTextView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The callback is called without a null check, so one must be supplied; the listener is on
        // the text view, not the whole cell.
        onClickInterface.onTextViewClicked((CustomFontTextView) v);
      }
    });
    return finalView;
  }

}
