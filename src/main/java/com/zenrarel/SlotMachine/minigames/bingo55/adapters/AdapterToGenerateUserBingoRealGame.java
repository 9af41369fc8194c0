/*
 * A grid adapter for building a bingo card: it always reports 25 cells and inflates each one from
 * a big or small layout chosen at construction. Each cell shows the number that the map set
 * through setDefaultNumberHashmap holds for its position key. Tapping a cell plays a tap sound and
 * passes the cell's text view and position to the callback. Until the map is set, cells show no
 * number.
 */
package com.zenrarel.SlotMachine.minigames.bingo55.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zenrarel.SlotMachine.R;
import com.zenrarel.SlotMachine.minigames.bingo55.helpers.CustomFontTextView;
import com.zenrarel.SlotMachine.minigames.bingo55.helpers.Util;

import java.util.HashMap;

public class AdapterToGenerateUserBingoRealGame extends BaseAdapter {

  private HashMap<Integer, Integer> numbers;
  private final boolean isBigGridView;
  private Context context;
  private BuildBingoOnClickInterface buildBingoOnClickInterface;

  public interface BuildBingoOnClickInterface {
    void onTextViewClicked(CustomFontTextView customTextView, int position);
  }

  public AdapterToGenerateUserBingoRealGame(
      Context context,
      BuildBingoOnClickInterface buildBingoOnClickInterface,
      boolean isBigView
  ) {
    this.isBigGridView = isBigView;
    this.context = context;
    this.buildBingoOnClickInterface = buildBingoOnClickInterface;
  }

  public void setDefaultNumberHashmap(HashMap<Integer, Integer> numbers) {
    this.numbers = numbers;
  }

  @Override
  public Object getItem(int position) {
    // Keys are grid positions 0..24, so this returns the number placed at that cell.
    return numbers.get(position);
  }

  @Override
  public View getView(final int position, View view, ViewGroup parent) {

    final View finalView;
    final CustomFontTextView customTextView;

    // A fresh view is inflated on every call and the recycled view argument is ignored; both
    // layouts use the same text view id.
    if (isBigGridView) {
      // Big Grid View

      finalView = LayoutInflater.from(context).inflate(
          R.layout.b_grid_item_big_build_bingo_screen,
          null
      );
      customTextView = finalView.findViewById(
          R.id.b_custom_textview_build_bingo
      );
    } else {
      // Small Grid View

      finalView = LayoutInflater.from(context).inflate(
          R.layout.b_gridview_item_small_bingo,
          null
      );
      customTextView = finalView.findViewById(
          R.id.b_custom_textview_build_bingo
      );
    }

    // Set number in CustomTextView
    if (numbers != null) {
      // A position missing from the map yields a null Integer, which String.valueOf shows as the
      // text "null".
      customTextView.setText(String.valueOf(numbers.get(position)));
    }

    // With no callback the cells do not respond to taps; when one is set, the listener sits on the
    // whole cell rather than only the text.
    if (buildBingoOnClickInterface != null) {
      finalView.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View view) {

              // Tap Sound
              Util.createButtonTapSound(context);

              // CallBack
              buildBingoOnClickInterface.onTextViewClicked(
                  customTextView,
                  position
              );
            }
          }
      );
    }
    return finalView;
  }

  @Override
  public int getCount() {
    // Fixed at 25 for a 5×5 board, whatever the size of the map.
    return 25;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }
}
