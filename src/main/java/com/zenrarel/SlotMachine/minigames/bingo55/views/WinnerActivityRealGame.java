/*
 * Shows the end-of-round screen for a bingo game: it plays a frame animation, lists the
 * participants passed in the launching Intent on a leaderboard, and tells the user whether they
 * won. onCreate reads the "winners" list and the "myId" extras and hands the list to the adapter.
 * It then scans the list in showUserStatus to set iAmWinner, which picks the won or the lost
 * message. The game-over button leaves through onBackPressed.
 */
package com.zenrarel.SlotMachine.minigames.bingo55.views;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrarel.SlotMachine.R;
import com.zenrarel.SlotMachine.minigames.bingo55.adapters.LeaderBoardRecyclerViewAdapterRealGame;
import com.zenrarel.SlotMachine.minigames.bingo55.helpers.ParticipantDetails;

import java.util.ArrayList;

public class WinnerActivityRealGame extends AppCompatActivity {

    private RecyclerView recyclerView;
    private ArrayList<ParticipantDetails> participantDetailsResultList;
    private LeaderBoardRecyclerViewAdapterRealGame showWinnerRecyclerViewAdapter;
    private String mMyId = "";
    private int totalMoney;
    private int totalWinners = 0;
    private int eachWinnerShare = 0;
    private int moneyAfterTax = 0;
    private boolean iAmWinner;

    private static final int ENTRY_FEE_PER_PERSON = 40;
    private static final int SERVICE_TAX_PER_PERSON = 10;


    private TextView showMoneyLostOrWonTextView;
    private int userWonOrLostMoney;
    /**
     * Amount shown to a winner; showMoneyWonTextView prints it in thousands, so 20000 appears as
     * 20K Chips.
     */
    private static int chipsWon = 20000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b_result_screen);

        addAnimation(R.id.bingo_imageview, R.drawable.bingo_frame_animation);

        recyclerView = (RecyclerView) findViewById(R.id.b_leaderboard_recyclerview);
        showMoneyLostOrWonTextView = (TextView) findViewById(R.id.win_lose_show_textview);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);

        // The extra must be an ArrayList of ParticipantDetails, since the cast is unchecked; a
        // missing extra yields null, which the next check handles.
        participantDetailsResultList = (ArrayList<ParticipantDetails>) getIntent().getSerializableExtra("winners");
        mMyId = getIntent().getStringExtra("myId");  //id of the user
        // With no list or an empty one, the leaderboard gets no adapter and the message text is
        // never set.
        if (participantDetailsResultList != null && participantDetailsResultList.size() > 0) {
            showWinnerRecyclerViewAdapter = new LeaderBoardRecyclerViewAdapterRealGame(WinnerActivityRealGame.this, participantDetailsResultList, "");
            recyclerView.setAdapter(showWinnerRecyclerViewAdapter);

            showUserStatus(participantDetailsResultList);
        }

        findViewById(R.id.game_over_clickable_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The drawable must be an animation-list so that the cast of the background to
     * AnimationDrawable succeeds; the animation starts at once, during onCreate.
     */
    public void addAnimation(int viewId, int drawableResourceId) {
        final ImageView imageView = (ImageView) findViewById(viewId);
        imageView.setBackgroundResource(drawableResourceId);
        final AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getBackground();
        frameAnimation.start();
    }

    private void showUserStatus(ArrayList<ParticipantDetails> participantDetailsList) {
        // The pool is the participant count times ENTRY_FEE_PER_PERSON, so 5 players give 200.
        totalMoney = participantDetailsList.size() * ENTRY_FEE_PER_PERSON;

        // Counts the winners and sets iAmWinner when a winning entry's id matches the user's id; a
        // matching entry that is not a winner leaves the flag false.
        for (int i = 0; i < participantDetailsList.size(); i++) {
            if (participantDetailsList.get(i).isWinner()) {
                totalWinners++;

                if (participantDetailsList.get(i).getId().equals(mMyId)) {
                    iAmWinner = true;
                }
            }
        }

        if (iAmWinner) {
            showMoneyWonTextView(chipsWon);
        } else {
            showMoneyLostTextView();
        }
    }

    private void showMoneyLostTextView() {
        showMoneyLostOrWonTextView.setText("Better luck next time");
    }

    private void showMoneyWonTextView(int moneyWonAfterTax) {
        // Integer division drops the remainder: 20000 gives 20, while 1500 would give 1.
        int winningChip = (moneyWonAfterTax / 1000);
        String winningAmount = "You Won " + "\n" + String.valueOf(winningChip) + "K Chips";

        showMoneyLostOrWonTextView.setText(winningAmount);
    }

}
