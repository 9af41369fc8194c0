/*
 * A RecyclerView adapter for the bingo leaderboard: each row shows a participant's name and
 * picture, five B-I-N-G-O letter images lit according to lines completed, a marker on the player
 * whose id matches the current turn, and a trophy for winners. Bot pictures come from a drawable,
 * while user pictures are loaded from a URL with Glide and cropped to a circle. The setters only
 * swap the stored list or turn id, so a redraw has to be requested separately.
 */
package com.zenrarel.SlotMachine.minigames.bingo55.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrarel.SlotMachine.R;
import com.zenrarel.SlotMachine.minigames.bingo55.helpers.ParticipantDetails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.ArrayList;

public class LeaderBoardRecyclerViewAdapterRealGame extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private ArrayList<ParticipantDetails> participantDetails;
  private Context context;
  private String currentTurnPersonId;
  /**
   * Indexed by letter position 0..4, parallel to the "off" array below and to the order of image
   * views in each row.
   */
  private int[] bingoImageIdsForLineSelected = new int[]{
      R.drawable.b_yellow,
      R.drawable.i,
      R.drawable.n,
      R.drawable.g,
      R.drawable.o
  };
  private int[] bingoImageIdsForLineNotSelected = new int[]{
      R.drawable.bingo_b_off,
      R.drawable.bingo_i_off,
      R.drawable.bingo_n_off,
      R.drawable.bingo_g_off,
      R.drawable.bingo_o_off
  };

  public LeaderBoardRecyclerViewAdapterRealGame(
      Context context,
      ArrayList<ParticipantDetails> participantDetailsArrayList,
      String currentTurnPersonId
  ) {
    this.participantDetails = participantDetailsArrayList;
    this.context = context;
    this.currentTurnPersonId = currentTurnPersonId;
  }

  public void setCurrentTurn(String currentTurnPersonId) {
    this.currentTurnPersonId = currentTurnPersonId;
  }

  public void setParticipantsArrayList(ArrayList<ParticipantDetails> participantDetails) {
    this.participantDetails = participantDetails;
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
    View view = LayoutInflater.from(context).inflate(
        R.layout.b_leaderboard_item,
        parent,
        false
    );
    return new MyViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {

    final ParticipantDetails participant = participantDetails.get(i);

    final MyViewHolder viewHolder = (MyViewHolder) holder;

    // Set the username
    viewHolder.userNameTextview.setText(participant.getName());

    // Change the Bingo Images for the line selected
    changeBingoImages(viewHolder.bingoImageViews, participant.getLinesCompleted());

    // Set Images
    if (participant.isIsBot()) {
      // Bots
      viewHolder.userImageView.setImageResource(participant.getImageDrawable());
    } else {
      // User

      Glide.with(context)
          .load(participant.getUserImageUrl()).asBitmap()
          .into(new BitmapImageViewTarget(viewHolder.userImageView) {
            @Override
            protected void setResource(Bitmap resource) {
              super.setResource(resource);
              // After the superclass shows the raw bitmap, it is replaced by a circular version of
              // the same image.
              RoundedBitmapDrawable circularBitmapDrawable =
                  RoundedBitmapDrawableFactory.create(context.getResources(), resource);
              circularBitmapDrawable.setCircular(true);
              viewHolder.userImageView.setImageDrawable(circularBitmapDrawable);
            }
          });
    }

    // Set the Current Player Image
    viewHolder.currentPlayer.setVisibility(View.INVISIBLE);
    if (currentTurnPersonId.equals(participant.getId())) {
      viewHolder.currentPlayer.setVisibility(View.VISIBLE);
    }

    // Enable Trophy at End of the Game
    viewHolder.trophyImageView.setVisibility(View.INVISIBLE);
    if (participant.isWinner()) {
      showTrophy(viewHolder);
    }

  }

  @Override
  public int getItemCount() {
    return participantDetails.size();
  }


  class MyViewHolder extends RecyclerView.ViewHolder {

    public View layout;
    public ImageView userImageView;
    public TextView userNameTextview;
    public ImageView currentPlayer, trophyImageView;
    public ImageView[] bingoImageViews;

    public MyViewHolder(
        @NonNull View itemView) {
      super(itemView);

      layout = itemView;

      userImageView = itemView.findViewById(R.id.user_image_view_leaderboard);
      userNameTextview = itemView.findViewById(R.id.username_textview_leaderboard);
      currentPlayer = itemView.findViewById(R.id.current_player);
      trophyImageView = itemView.findViewById(R.id.trophy_imageview_bingo_result_screen);

      // Slots 0..4 hold the B, I, N, G, O views in the same order as both drawable arrays.
      bingoImageViews = new ImageView[5];

      bingoImageViews[0] = itemView.findViewById(R.id.b_bingo_imageview);
      bingoImageViews[1] = itemView.findViewById(R.id.i_bingo_imageview);
      bingoImageViews[2] = itemView.findViewById(R.id.n_bingo_imageview);
      bingoImageViews[3] = itemView.findViewById(R.id.g_bingo_imageview);
      bingoImageViews[4] = itemView.findViewById(R.id.o_bingo_imageview);
    }
  }

  private void changeBingoImages(ImageView[] imageViews, int countOfLinesCompleted) {

    int count = countOfLinesCompleted;
    if (count >= 5) {
      count = 5;
    }

    for (int i = 0; i < imageViews.length; i++) {
      imageViews[i].setImageResource(i < count ? bingoImageIdsForLineSelected[i] : bingoImageIdsForLineNotSelected[i]);
    }
  }

  private void showTrophy(MyViewHolder viewHolder) {
    viewHolder.trophyImageView.setVisibility(View.VISIBLE);
  }
}
