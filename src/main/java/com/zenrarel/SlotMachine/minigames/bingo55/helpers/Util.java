package com.zenrarel.SlotMachine.minigames.bingo55.helpers;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

import com.zenrarel.SlotMachine.R;

public class Util {
    /**
     * Returns the first element of the array as row number and second as column number
     *
     * @param position
     * @return row,colum int array
     */
    public static int[] getRowColumnNumberOfPosition(int position) {
        // Row-major 5x5 grid: e.g. position 13 gives row 2, column 3. Valid input is 0..24.
        int toRet[] = new int[2];
        toRet[0] = position / 5;
        toRet[1] = position % 5;
        return toRet;
    }

    public static void scaleView(View v) {
        v.clearAnimation();
        // Scales from 1x to 1.5x around the view's origin over 600 ms; with no fill-after set, the
        // view returns to normal size afterwards.
        Animation animation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f);
        animation.setDuration(600);

        v.setAnimation(animation);
        animation.startNow();
    }


    public static void addBlinkAnimation(View view) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), R.anim.blink_to_show_turn);
        view.clearAnimation();
        view.setAnimation(anim);
        anim.startNow();
    }

    public static void createButtonTapSound(Context applicationContext) {

        // A new MediaPlayer per tap, released once it has played.
        MediaPlayer mp = MediaPlayer.create(applicationContext, R.raw.btn_clicked_sound);
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.release();
            }
        });
        mp.start();
    }
}
