/*
 * Builds a fullscreen tutorial dialog with two levels: a list of seven topic buttons, and a paged
 * image viewer for the chosen topic. A topic button sets the title, logs an analytics event, plays
 * a click, fills the shared ViewFlipper with full-size image pages and makes the flipper's
 * container visible. The close button and Back read that container's visibility. When it is shown,
 * they hide it, empty the flipper and restore the TUTORIAL title. Otherwise they dismiss the
 * dialog. Arrow taps and horizontal swipes page through the flipper. getTutorialDialog must run
 * first, because it assigns the fields that every listener and viewFlipperChangeImage read.
 */
package com.zenrarel.SlotMachine.dialogmanager.tutorials;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.zenrarel.SlotMachine.R;
import com.zenrarel.SlotMachine.util.CustomAudioManager;
import com.zenrarel.SlotMachine.util.gooogleAnalytics.AnalyticsManager;
import com.zenrarel.SlotMachine.util.views.CustomTextView;

public class TutorialsUI {
    /**
     * Context from the latest getTutorialDialog call. The listeners and viewFlipperChangeImage use
     * it to create page ImageViews and to load the flip animations.
     */
    Context mContext;
    /**
     * Holds the pages of the open topic and is emptied with removeAllViews when that topic closes.
     * It is null until getTutorialDialog runs, so viewFlipperChangeImage must not be called before
     * that.
     */
    ViewFlipper mViewFlipper;

    /**
     * Container around the flipper. Its visibility is the only state that tells the listeners
     * whether a topic is open (VISIBLE) or the topic list is showing.
     */
    RelativeLayout mViewFlipperRelativeLayout;
    /**
     * Touch x positions in the flipper's own coordinates. The touch listener records them on
     * ACTION_DOWN and ACTION_UP, and viewFlipperChangeImage compares them.
     */
    float initialX;
    float finalX;

    /**
     * Inflates the tutorials layout into a fullscreen translucent dialog, wires every listener and
     * returns the dialog unshown, so the caller must show it. The listeners read the fields, not
     * locals, so they act on the views from whichever call ran last. Using one instance per dialog
     * keeps each dialog's listeners on its own views.
     */
    public Dialog getTutorialDialog(Context context) {
        final Dialog tutorialDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.tutorials, null, false);
        tutorialDialog.setContentView(view);

        // Stored before any listener can fire, since every click handler builds views and loads
        // animations from mContext.
        mContext = context;

        // All seven buttons follow the same steps: set the title, log a tutorial event with the
        // topic type, play the click, append MATCH_PARENT ImageViews to the flipper in page order,
        // and then make the container visible.
        Button firstTutorialButton = (Button) view.findViewById(R.id.first_tutorial_button);
        Button secondTutorialButton = (Button) view.findViewById(R.id.second_tutorial_button);
        Button thirdTutorialButton = (Button) view.findViewById(R.id.third_tutorial_button);
        Button fourthTutorialButton = (Button) view.findViewById(R.id.fourth_tutorial_button);
        Button fifthTutorialButton = (Button) view.findViewById(R.id.fifth_tutorial_button);
        Button sixthTutorialButton = (Button) view.findViewById(R.id.sixth_tutorial_button);
        Button seventhTutorialButton = (Button) view.findViewById(R.id.seventh_tutorial_button);

        // The arrows act only while a topic is open. The close button serves both levels.
        final ImageView leftArrowImageView = (ImageView) view.findViewById(R.id.view_flipper_left_arrow_image_view);
        final ImageView rightArrowImageView = (ImageView) view.findViewById(R.id.view_flipper_right_arrow_image_view);
        final ImageView closeButtonImageView = (ImageView) view.findViewById(R.id.view_flipper_close_button_image_view);

        final CustomTextView infoTitleTextView = (CustomTextView) view.findViewById(R.id.tutorials_info_title_text_view);

        // Kept in fields rather than locals so the listeners and viewFlipperChangeImage share
        // them.
        mViewFlipper = (ViewFlipper) view.findViewById(R.id.view_flipper);
        mViewFlipperRelativeLayout = (RelativeLayout) view.findViewById(R.id.view_flipper_relative_layout);


        // THEMES topic, four pages. Pages are added to whatever the flipper already holds; only
        // the close button and Back handlers empty it.
        firstTutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AnalyticsManager.sendUserEventToFlurryAndFirebase(AnalyticsManager.kEventNameTutorial, AnalyticsManager.kTutorialTypeKey, AnalyticsManager.kTutorialTypeThemes);

                infoTitleTextView.setText("THEMES");
                CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);

                ImageView imageView1 = new ImageView(mContext);
                // MATCH_PARENT in both directions makes each page fill the container, so the
                // flipper shows one whole image at a time.
                imageView1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView1.setImageResource(R.drawable.classic_slot);

                ImageView imageView2 = new ImageView(mContext);
                imageView2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView2.setImageResource(R.drawable.classic_themes);

                ImageView imageView3 = new ImageView(mContext);
                imageView3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView3.setImageResource(R.drawable.lobbymode_setting);

                ImageView imageView4 = new ImageView(mContext);
                imageView4.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView4.setImageResource(R.drawable.theme);

                // The order of addView is the page order. The flipper first shows the first child
                // added, and showNext moves forward from there.
                mViewFlipper.addView(imageView1);
                mViewFlipper.addView(imageView2);
                mViewFlipper.addView(imageView3);
                mViewFlipper.addView(imageView4);

                // Once the container is visible, the close button, the arrows and Back switch from
                // list behaviour to topic behaviour.
                mViewFlipperRelativeLayout.setVisibility(View.VISIBLE);
            }
        });

        // LEADERBOARD topic, ten pages. Its first page, menu_lobby, is also the first page of the
        // FREE COINS and EMPORIUM topics.
        secondTutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoTitleTextView.setText("LEADERBOARD");
                AnalyticsManager.sendUserEventToFlurryAndFirebase(AnalyticsManager.kEventNameTutorial, AnalyticsManager.kTutorialTypeKey, AnalyticsManager.kTutorialTypeLeaderBoard);

                CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);

                ImageView imageView1 = new ImageView(mContext);
                imageView1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView1.setImageResource(R.drawable.menu_lobby);

                ImageView imageView2 = new ImageView(mContext);
                imageView2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView2.setImageResource(R.drawable.leaderboard_menu);

                ImageView imageView3 = new ImageView(mContext);
                imageView3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView3.setImageResource(R.drawable.leaderboard_lobby);

                ImageView imageView4 = new ImageView(mContext);
                imageView4.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView4.setImageResource(R.drawable.slot_lb);

                ImageView imageView5 = new ImageView(mContext);
                imageView5.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView5.setImageResource(R.drawable.leaderboard);

                ImageView imageView6 = new ImageView(mContext);
                imageView6.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView6.setImageResource(R.drawable.world_leaderboard);

                ImageView imageView7 = new ImageView(mContext);
                imageView7.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView7.setImageResource(R.drawable.leaderboardalltime);

                ImageView imageView8 = new ImageView(mContext);
                imageView8.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView8.setImageResource(R.drawable.leaderboardmonthly);

                ImageView imageView9 = new ImageView(mContext);
                imageView9.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView9.setImageResource(R.drawable.leaderboard_today);

                ImageView imageView10 = new ImageView(mContext);
                imageView10.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView10.setImageResource(R.drawable.leaderboardweekly);


                // Ten children, so a left-arrow tap on the first page wraps to the tenth.
                mViewFlipper.addView(imageView1);
                mViewFlipper.addView(imageView2);
                mViewFlipper.addView(imageView3);
                mViewFlipper.addView(imageView4);
                mViewFlipper.addView(imageView5);
                mViewFlipper.addView(imageView6);
                mViewFlipper.addView(imageView7);
                mViewFlipper.addView(imageView8);
                mViewFlipper.addView(imageView9);
                mViewFlipper.addView(imageView10);

                mViewFlipperRelativeLayout.setVisibility(View.VISIBLE);
            }
        });

        // MINI GAME topic, four pages. It follows the same steps as THEMES.
        thirdTutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoTitleTextView.setText("MINI GAME");

                AnalyticsManager.sendUserEventToFlurryAndFirebase(AnalyticsManager.kEventNameTutorial, AnalyticsManager.kTutorialTypeKey, AnalyticsManager.kTutorialTypeMiniGames);

                CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);

                ImageView imageView1 = new ImageView(mContext);
                imageView1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView1.setImageResource(R.drawable.minigame_lobby);

                ImageView imageView2 = new ImageView(mContext);
                imageView2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView2.setImageResource(R.drawable.videopoker_lobby);

                ImageView imageView3 = new ImageView(mContext);
                imageView3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView3.setImageResource(R.drawable.minigame);

                ImageView imageView4 = new ImageView(mContext);
                imageView4.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView4.setImageResource(R.drawable.minigamepage);


                mViewFlipper.addView(imageView1);
                mViewFlipper.addView(imageView2);
                mViewFlipper.addView(imageView3);
                mViewFlipper.addView(imageView4);


                mViewFlipperRelativeLayout.setVisibility(View.VISIBLE);
            }
        });

        // FREE COINS topic, four pages, starting from the shared menu_lobby image.
        fourthTutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoTitleTextView.setText("FREE COINS");

                AnalyticsManager.sendUserEventToFlurryAndFirebase(AnalyticsManager.kEventNameTutorial, AnalyticsManager.kTutorialTypeKey, AnalyticsManager.kTutorialTypeFreeCoins);

                CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);

                ImageView imageView1 = new ImageView(mContext);
                imageView1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView1.setImageResource(R.drawable.menu_lobby);

                ImageView imageView2 = new ImageView(mContext);
                imageView2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView2.setImageResource(R.drawable.freecoins_menu);

                ImageView imageView3 = new ImageView(mContext);
                imageView3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView3.setImageResource(R.drawable.freecoins_coinpacks);

                ImageView imageView4 = new ImageView(mContext);
                imageView4.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView4.setImageResource(R.drawable.freecoins_powerups);


                mViewFlipper.addView(imageView1);
                mViewFlipper.addView(imageView2);
                mViewFlipper.addView(imageView3);
                mViewFlipper.addView(imageView4);


                mViewFlipperRelativeLayout.setVisibility(View.VISIBLE);
            }
        });

        // TOURNAMENT topic, six pages.
        fifthTutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoTitleTextView.setText("TOURNAMENT");
                AnalyticsManager.sendUserEventToFlurryAndFirebase(AnalyticsManager.kEventNameTutorial, AnalyticsManager.kTutorialTypeKey, AnalyticsManager.kTutorialTypeTournament);

                CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);

                ImageView imageView1 = new ImageView(mContext);
                imageView1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView1.setImageResource(R.drawable.multiplayer_tournament_lobby);

                ImageView imageView2 = new ImageView(mContext);
                imageView2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView2.setImageResource(R.drawable.welcome_to_multiplayer);

                ImageView imageView3 = new ImageView(mContext);
                imageView3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView3.setImageResource(R.drawable.choose_duration);

                ImageView imageView4 = new ImageView(mContext);
                imageView4.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView4.setImageResource(R.drawable.invite_friend);

                ImageView imageView5 = new ImageView(mContext);
                imageView5.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView5.setImageResource(R.drawable.invite_and_play);

                ImageView imageView6 = new ImageView(mContext);
                imageView6.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView6.setImageResource(R.drawable.slotscreen_scores);


                mViewFlipper.addView(imageView1);
                mViewFlipper.addView(imageView2);
                mViewFlipper.addView(imageView3);
                mViewFlipper.addView(imageView4);
                mViewFlipper.addView(imageView5);
                mViewFlipper.addView(imageView6);

                mViewFlipperRelativeLayout.setVisibility(View.VISIBLE);
            }
        });

        // EMPORIUM topic, seven pages. The cashout_emporium drawable is used for both the fourth
        // and the seventh page.
        sixthTutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoTitleTextView.setText("EMPORIUM");

                AnalyticsManager.sendUserEventToFlurryAndFirebase(AnalyticsManager.kEventNameTutorial, AnalyticsManager.kTutorialTypeKey, AnalyticsManager.kTutorialTypeEmporium);

                CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);

                ImageView imageView1 = new ImageView(mContext);
                imageView1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView1.setImageResource(R.drawable.menu_lobby);

                ImageView imageView2 = new ImageView(mContext);
                imageView2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView2.setImageResource(R.drawable.menu_emporium);

                ImageView imageView3 = new ImageView(mContext);
                imageView3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView3.setImageResource(R.drawable.emporiumshop);

                ImageView imageView4 = new ImageView(mContext);
                imageView4.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView4.setImageResource(R.drawable.cashout_emporium);

                ImageView imageView5 = new ImageView(mContext);
                imageView5.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView5.setImageResource(R.drawable.emporiumcollection);

                ImageView imageView6 = new ImageView(mContext);
                imageView6.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView6.setImageResource(R.drawable.chip_cash_emporium);

                ImageView imageView7 = new ImageView(mContext);
                imageView7.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView7.setImageResource(R.drawable.cashout_emporium);

                mViewFlipper.addView(imageView1);
                mViewFlipper.addView(imageView2);
                mViewFlipper.addView(imageView3);
                mViewFlipper.addView(imageView4);
                mViewFlipper.addView(imageView5);
                mViewFlipper.addView(imageView6);
                mViewFlipper.addView(imageView7);

                mViewFlipperRelativeLayout.setVisibility(View.VISIBLE);
            }
        });

        // SYNC RECOVERY topic, seven pages numbered 1 to 7 in the order they are added.
        seventhTutorialButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infoTitleTextView.setText("SYNC RECOVERY");

                AnalyticsManager.sendUserEventToFlurryAndFirebase(AnalyticsManager.kEventNameTutorial, AnalyticsManager.kTutorialTypeKey, AnalyticsManager.kTutorialTypeSyncAndRecovery);

                CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);

                ImageView imageView1 = new ImageView(mContext);
                imageView1.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView1.setImageResource(R.drawable.sync_and_recovery_tutorial_1);

                ImageView imageView2 = new ImageView(mContext);
                imageView2.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView2.setImageResource(R.drawable.sync_and_recovery_tutorial_2);

                ImageView imageView3 = new ImageView(mContext);
                imageView3.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView3.setImageResource(R.drawable.sync_and_recovery_tutorial_3);

                ImageView imageView4 = new ImageView(mContext);
                imageView4.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView4.setImageResource(R.drawable.sync_and_recovery_tutorial_4);

                ImageView imageView5 = new ImageView(mContext);
                imageView5.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView5.setImageResource(R.drawable.sync_and_recovery_tutorial_5);

                ImageView imageView6 = new ImageView(mContext);
                imageView6.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView6.setImageResource(R.drawable.sync_and_recovery_tutorial_6);

                ImageView imageView7 = new ImageView(mContext);
                imageView7.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                imageView7.setImageResource(R.drawable.sync_and_recovery_tutorial_7);


                mViewFlipper.addView(imageView1);
                mViewFlipper.addView(imageView2);
                mViewFlipper.addView(imageView3);
                mViewFlipper.addView(imageView4);
                mViewFlipper.addView(imageView5);
                mViewFlipper.addView(imageView6);
                mViewFlipper.addView(imageView7);

                mViewFlipperRelativeLayout.setVisibility(View.VISIBLE);
            }
        });

        // Two-level close. With a topic open, it goes back to the list: it hides the container,
        // drops every page so the next topic starts from an empty flipper, and restores the
        // TUTORIAL title. Otherwise it dismisses the dialog. Here any visibility other than
        // VISIBLE counts as the list, while the Back handler below tests for GONE instead.
        closeButtonImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewFlipperRelativeLayout.getVisibility() == View.VISIBLE) {
                    mViewFlipperRelativeLayout.setVisibility(View.GONE);
                    // Without this, opening another topic would append its pages after the old
                    // ones.
                    mViewFlipper.removeAllViews();
                    infoTitleTextView.setText("TUTORIAL");
                } else {
                    tutorialDialog.dismiss();
                }
            }
        });
        // Pages backwards with slide-in-from-left animations. ViewFlipper wraps around: on page 1
        // of 4, a tap shows page 4.
        leftArrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewFlipperRelativeLayout.getVisibility() == View.VISIBLE) {
                    // The animations are set before each flip because the right arrow and swipes
                    // replace them with the opposite direction.
                    mViewFlipper.setInAnimation(mContext, R.anim.in_from_left);
                    mViewFlipper.setOutAnimation(mContext, R.anim.out_to_right);
                    mViewFlipper.showPrevious();
                }
            }
        });
        // Pages forwards with slide-in-from-right animations, wrapping at the end: on page 4 of 4,
        // a tap shows page 1.
        rightArrowImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewFlipperRelativeLayout.getVisibility() == View.VISIBLE) {
                    mViewFlipper.setInAnimation(mContext, R.anim.in_from_right);
                    mViewFlipper.setOutAnimation(mContext, R.anim.out_to_left);
                    mViewFlipper.showNext();
                }
            }
        });

        // Swipe paging compares the x position at finger down with the x position at finger up.
        // Moves in between are ignored, so only the net horizontal travel counts. Unlike the
        // arrows, this handler does not check the container's visibility.
        mViewFlipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent touchEvent) {
                switch (touchEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initialX = touchEvent.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        finalX = touchEvent.getX();
                        viewFlipperChangeImage(initialX, finalX);
                        break;
                    default:
                        break;
                }
                // Returning true for every event, ACTION_DOWN included, keeps the rest of the
                // gesture coming to this listener. Returning false on down would mean ACTION_UP
                // never reaches it and no swipe is detected.
                return true;
            }
        });
        // Handles Back with the same two levels as the close button, so Back first leaves an open
        // topic and only dismisses the dialog from the list.
        tutorialDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Each press delivers ACTION_DOWN and then ACTION_UP. Acting only on UP makes
                    // one press take exactly one step.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Here only GONE counts as the list view. Any other visibility is treated
                        // as an open topic and cleared, with the title reset to TUTORIAL.
                        if (mViewFlipperRelativeLayout.getVisibility() == View.GONE) {
                            tutorialDialog.dismiss();
                        } else {
                            mViewFlipperRelativeLayout.setVisibility(View.GONE);
                            mViewFlipper.removeAllViews();
                            infoTitleTextView.setText("TUTORIAL");
                        }
                    }
                }
                // Back, including its ACTION_DOWN, is consumed, so the dialog's default Back
                // handling never runs and only the code above closes it. Other keys pass on.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        return tutorialDialog;
    }

    /**
     * Chooses the direction by comparing x positions. If the finger moves left (start greater than
     * end, for example 300 to 120), it shows the next page with the right arrow's animations.
     * Otherwise, including equal values such as down and up both at 200, it shows the previous
     * page with the left arrow's animations. There is no distance threshold, so a one-pixel move
     * still flips.
     */
    public void viewFlipperChangeImage(float startX, float endX) {
        if (startX > endX) {
            mViewFlipper.setInAnimation(mContext, R.anim.in_from_right);
            mViewFlipper.setOutAnimation(mContext, R.anim.out_to_left);
            mViewFlipper.showNext();
        } else {
            mViewFlipper.setInAnimation(mContext, R.anim.in_from_left);
            mViewFlipper.setOutAnimation(mContext, R.anim.out_to_right);
            mViewFlipper.showPrevious();
        }
    }
}
