/*
 * Inflates the lobby footer, refreshes the user name and level text from UserProfile on every
 * resume, and, once getAndDisplayChipsAndUserName is called, runs an endless flip animation on the
 * winnings icon and its text. The icon's view tag holds the drawable id currently shown, and each
 * animation end reads that tag to choose the next icon and the matching UserProfile value. The
 * cycle only works after onCreateView, because every step looks its widgets up in the inflated
 * view.
 */
package com.zenrarel.SlotMachine.lobby.lobbyfooterfragment;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.zenrarel.SlotMachine.R;
import com.zenrarel.SlotMachine.lobby.mainlobby.MainLobbyFragmentsInterface;
import com.zenrarel.SlotMachine.util.UserProfile;
import com.zenrarel.SlotMachine.util.views.CustomTextView;

public class LobbyFooterFragment extends Fragment {

    /**
     * Each onCreateView replaces them with the newest inflated views.
     */
    public CustomTextView userNameText;
    public CustomTextView mLevelText;
    /**
     * Stored by setMainLobbyFragmentsInterface and handed back unchanged by the getter; null until
     * something sets it.
     */
    private MainLobbyFragmentsInterface mainLobbyFragmentsInterface;

    public LobbyFooterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.main_lobby_footer_layout, container, false);
        // Both fields point into the view just inflated, so onResume, which the lifecycle runs
        // after onCreateView, finds them set.
        userNameText = (CustomTextView) view.findViewById(R.id.user_name_custom_text_view);
        mLevelText = (CustomTextView) view.findViewById(R.id.xp_text_view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reading UserProfile here makes a name or level changed on another screen show up as
        // soon as the fragment comes back.
        updateUsernameText();
        updateLevelText();
    }

    /**
     * Needs getView() to be non-null, so call it only after onCreateView has run. Calling it again
     * seeds the tag back to coins and starts a new Animation with its own listener.
     */
    public void getAndDisplayChipsAndUserName() {
        final CustomTextView winningsTextView = (CustomTextView) getView().findViewById(R.id.lobby_winnings_text_view);
        final ImageView winningsImageView = (ImageView) getView().findViewById(R.id.winning_image_view);

        // This local view shadows the field but, in the same inflated layout, points at the same
        // widget.
        CustomTextView userNameText = (CustomTextView) getView().findViewById(R.id.user_name_custom_text_view);
        userNameText.setText(UserProfile.getUserName());

        final Animation flipAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.flip_animation);

        // Seeding the tag with coins makes the first completed flip switch to chips; the text
        // keeps its earlier content until then.
        winningsImageView.setTag(R.drawable.coins);

        // Cycles coins -> chips -> cash on each flip
        flipAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Waits 100 ms after each flip ends before swapping the content and flipping
                // again, so every step takes one flip plus 100 ms.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The tag holds a boxed Integer, and equals compares it with the autoboxed
                        // resource id. Trace: coins → chips with getChips(), chips → cash icon
                        // with getCashInHand(), cash icon → coins with getCoins().
                        if (winningsImageView.getTag().equals(R.drawable.coins)) {
                            winningsImageView.setImageResource(R.drawable.chips);
                            winningsImageView.setTag(R.drawable.chips);
                            // If the UserProfile getter throws, the trace is printed and the icon
                            // still changes while the text keeps its old value.
                            try {
                                winningsTextView.setText("" + UserProfile.getChips());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (winningsImageView.getTag().equals(R.drawable.chips)) {
                            winningsImageView.setImageResource(R.drawable.leaderboard_cash_icon);
                            winningsImageView.setTag(R.drawable.leaderboard_cash_icon);
                            try {
                                winningsTextView.setText("" + UserProfile.getCashInHand());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (winningsImageView.getTag().equals(R.drawable.leaderboard_cash_icon)) {
                            winningsImageView.setImageResource(R.drawable.coins);
                            winningsImageView.setTag(R.drawable.coins);
                            try {
                                winningsTextView.setText("" + UserProfile.getCoins());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Restarting the same animation from inside its own end callback keeps the
                        // cycle going, and nothing in this method stops it.
                        winningsImageView.startAnimation(flipAnimation);
                        winningsTextView.startAnimation(flipAnimation);
                    }
                }, 100);

            }
        });

        // Starts the first flip; every later flip is started from the listener.
        winningsImageView.startAnimation(flipAnimation);
        winningsTextView.startAnimation(flipAnimation);

    }

    /**
     * Throws if called before onCreateView has set the field.
     */
    public void updateUsernameText() {
        userNameText.setText(UserProfile.getUserName());
    }

    public void updateLevelText() {
        // String concatenation turns the numeric level into text before it reaches setText.
        mLevelText.setText("" + UserProfile.getUserCurrentLevel());
    }

    public MainLobbyFragmentsInterface getMainLobbyFragmentsInterface() {
        return mainLobbyFragmentsInterface;
    }

    /**
     * Unlike the setters in MainActivityInterfaceAdapter, this one stores null as given.
     */
    public void setMainLobbyFragmentsInterface(MainLobbyFragmentsInterface onFragmentOpenInterface) {
        this.mainLobbyFragmentsInterface = onFragmentOpenInterface;
    }
}
