/*
 * Checks custom views under Robolectric's native graphics, judging them by drawn pixels, text and
 * shadow state. The views covered are the two bingo grid adapters, the scratch card, the engine
 * and app TimerTextView classes and the engine and app ClickableButtonImageView classes. Each
 * paired class is tested in the same loop; the timers are held only as TextView, so their own
 * methods are reached by reflection through call(). touch() dispatches single MotionEvents, and
 * draw() renders a view into a bitmap, laying it out first if it never was. Clocks and the main
 * looper are advanced between steps with idleFor from AppTestSupport.
 */
package com.zenrarel.SlotMachine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrarel.SlotMachine.minigames.Magiccard.ScratchableView;
import com.zenrarel.SlotMachine.minigames.bingo55.adapters.AdapterToGenerateUserBingoRealGame;
import com.zenrarel.SlotMachine.minigames.bingo55.adapters.GridViewAdapterScratchRealGame;
import com.zenrarel.SlotMachine.minigames.bingo55.helpers.Bingo55;
import com.zenrarel.SlotMachine.minigames.bingo55.helpers.CustomFontTextView;
import com.zenrarel.SlotMachine.util.newjsonmanager.TimerFinishedInterface;
import com.zenrarel.SlotMachine.util.views.TimerTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import static android.view.MotionEvent.ACTION_CANCEL;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Native graphics: the strike lines and the scratch card are judged by the pixels they draw. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsTest extends AppTestSupport {

    /**
     * Application context for views built without an activity; the scratch card and the detach
     * check use an Activity instead.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void bingoGridsShowTheSheetAndPassTapsOnAndStrikeInNeonBlue() {
        Bingo55 bingo = new Bingo55();
        // The sheet maps a grid position to the number shown there; both adapters are fed the same
        // sheet.
        HashMap<Integer, Integer> sheet = bingo.getPositionHashMap();
        List<Object> taps = new ArrayList<>();
        // The build grid's listener gets the tapped view and its position, recorded as two
        // entries; the scratch grid's listener gets only the view.
        AdapterToGenerateUserBingoRealGame build = new AdapterToGenerateUserBingoRealGame(mContext, (view, position) -> taps.addAll(Arrays.asList(view, position)), false);
        build.setDefaultNumberHashmap(sheet);
        GridViewAdapterScratchRealGame scratch = new GridViewAdapterScratchRealGame(mContext, bingo, taps::add);
        assertEquals(25, build.getCount());
        assertEquals(25, scratch.getCount());

        // Cell 7 of the build grid and cell 3 of the scratch grid are checked against the sheet
        // entries for those positions.
        View buildCell = build.getView(7, null, null);
        CustomFontTextView buildText = buildCell.findViewById(R.id.b_custom_textview_build_bingo);
        CustomFontTextView scratchText = scratch.getView(3, null, null).findViewById(R.id.b_custom_textview_build_bingo);
        assertEquals(String.valueOf(sheet.get(7)), buildText.getText().toString());
        assertEquals(String.valueOf(sheet.get(3)), scratchText.getText().toString());
        assertSame(Typeface.createFromAsset(mContext.getAssets(), "fonts/" + mContext.getString(R.string.Bigtop) + ".ttf"), scratchText.getTypeface());
        // The tap sound plays through MediaPlayer, which Robolectric plays only for media it is told of.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // Every MediaPlayer created from here on hands its shadow to players, so the tap sound's
        // player can be inspected.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Clicking the build cell reports its inner text view, not the cell itself, with position
        // 7; the scratch click reports the text view alone, giving [buildText, 7, scratchText].
        buildCell.performClick();
        scratchText.performClick();
        assertEquals(Arrays.asList(buildText, 7, scratchText), taps);
        // The tap sound's player is let go once it has played.
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        idleFor(1000);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        // Both strike lines cross the middle of a 100 by 52 cell: (3, 26) lies on the horizontal
        // line at half the height, (50, 3) on the vertical line at half the width, and the corner
        // (3, 3) on neither.
        scratchText.setHorizontalLine(true);
        scratchText.setVerticalLine(true);
        Bitmap drawn = draw(scratchText, 100, 52);
        int neonBlue = mContext.getResources().getColor(R.color.neon_blue);
        assertEquals(neonBlue, drawn.getPixel(3, 26));
        assertEquals(neonBlue, drawn.getPixel(50, 3));
        assertNotEquals(neonBlue, drawn.getPixel(3, 3));
    }

    @Test
    public void scratchingClearsStrokesAndPastTheShareTheWholeCard() {
        // The card lives in an activity at 300 by 300 with stroke width 40 from the attribute set,
        // and idleFor(100) lets layout run before the first touch.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AttributeSet attributes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.scratchStrokeWidth, "40").build();
        ScratchableView card = new ScratchableView(activity, attributes);
        activity.setContentView(card, new ViewGroup.LayoutParams(300, 300));
        idleFor(100);
        // A short stroke lays a small share open: only the stroke is cleared.
        touch(card, ACTION_DOWN, 120, 150);
        touch(card, ACTION_MOVE, 180, 150);
        touch(card, ACTION_UP, 180, 150);
        // Cleared pixels read 0; (150, 150) lies on the stroke from x 120 to 180, while (20, 280)
        // lies far from it and stays covered.
        assertEquals(0, draw(card, 300, 300).getPixel(150, 150));
        assertNotEquals(0, draw(card, 300, 300).getPixel(20, 280));
        // Scratching the middle of the card clears no more than the strokes until the finger lifts.
        for (int y = 30; y <= 210; y += 30) {
            touch(card, ACTION_DOWN, 90, y);
            touch(card, ACTION_MOVE, 230, y);
        }
        idleFor(100);
        assertNotEquals(0, draw(card, 300, 300).getPixel(20, 280));
        // Lifting after that much is scratched clears the whole card, so even the untouched corner
        // (20, 280) now reads 0.
        touch(card, ACTION_UP, 230, 210);
        assertEquals(0, draw(card, 300, 300).getPixel(20, 280));
    }

    @Test
    public void timersCountDownInTheirFieldsPauseResumeAndReport() throws Exception {
        for (boolean engine : new boolean[]{true, false}) {
            // 90061 seconds is 1 day, 1 hour, 1 minute and 1 second (86400 + 3600 + 60 + 1), shown
            // with fields set to 3 as 01D:01:01:01.
            TextView timer = timer(engine, "3", 90061);
            idleFor(0);
            assertEquals("01D:01:01:01", timer.getText().toString());
            idleFor(1000);
            assertEquals("01D:01:01:00", timer.getText().toString());
            call(timer, "pauseTimer");
            idleFor(5000);
            assertEquals("01D:01:01:00", timer.getText().toString());
            call(timer, "resumeTimer");
            idleFor(0);
            // Resuming goes on from the paused time.
            assertEquals("01D:01:01:00", timer.getText().toString());
            idleFor(1000);
            assertEquals("01D:01:00:59", timer.getText().toString());

            List<Long> heard = new ArrayList<>();
            // A 2-second timer with fields 0 shows seconds only; once it runs out the text still
            // reads 01, while the listener has heard ticks 2 and 1 and then the finish, recorded
            // here as -1.
            TextView shortTimer = timer(engine, "0", 2);
            TimerFinishedInterface listener = new TimerFinishedInterface() {
                public void onTick(long secondsLeft) {
                    heard.add(secondsLeft);
                }

                public void onFinished() {
                    heard.add(-1L);
                }
            };
            // Set before any idle time passes, the listener still hears the first tick, 2.
            call(shortTimer, "setmTimerFinishedListener", listener);
            idleFor(2000);
            assertEquals("01", shortTimer.getText().toString());
            assertEquals(Arrays.asList(2L, 1L, -1L), heard);

            // Taken off the screen, a timer stops.
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // Attached, then removed after 100 ms; 30 seconds with fields 0 reads 30, and two more
            // seconds off screen leave it there.
            TextView shown = timer(engine, "0", 30);
            idleFor(0);
            activity.setContentView(shown);
            idleFor(100);
            ((ViewGroup) shown.getParent()).removeView(shown);
            idleFor(2000);
            assertEquals("30", shown.getText().toString());
        }
    }

    @Test
    public void timerFieldsLeaveOutLargerUnits() {
        for (boolean engine : new boolean[]{true, false}) {
            // With 0 fields, only the seconds part of 90061 shows as 01, not the whole count. Each
            // added field brings in the next larger unit, and with no attribute the view shows as
            // much as with 2.
            TextView[] timers = {timer(engine, "0", 90061), timer(engine, "1", 90061), timer(engine, "2", 90061), timer(engine, null, 90061)};
            idleFor(0);
            String[] shown = {"01", "01:01", "01:01:01", "01:01:01"};
            for (int i = 0; i < timers.length; i++) {
                assertEquals(shown[i], timers[i].getText().toString());
            }
        }
    }

    @Test
    public void clickableImagesDarkenWhilePressedAndClickOnRelease() {
        AttributeSet attributes = Robolectric.buildAttributeSet().build();
        ImageView[] buttons = {new com.zenrarel.engine.customviews.ClickableButtonImageView(mContext, attributes),
                new com.zenrarel.SlotMachine.util.views.ClickableButtonImageView(mContext, attributes)};
        // Both button classes must pass the same sequence, with a fresh click counter for each.
        for (ImageView button : buttons) {
            int[] clicks = new int[1];
            button.setImageResource(R.drawable.game_over_button);
            button.setOnClickListener(v -> clicks[0]++);
            // Pressing puts a color filter on the drawable without clicking; ACTION_UP clears it
            // and clicks once, and ACTION_CANCEL clears it with no click.
            touch(button, ACTION_DOWN, 1, 1);
            assertNotNull(button.getDrawable().getColorFilter());
            assertEquals(0, clicks[0]);
            touch(button, ACTION_UP, 1, 1);
            assertNull(button.getDrawable().getColorFilter());
            assertEquals(1, clicks[0]);
            touch(button, ACTION_DOWN, 1, 1);
            touch(button, ACTION_CANCEL, 1, 1);
            assertNull(button.getDrawable().getColorFilter());
            assertEquals(1, clicks[0]);
        }
    }

    /** A TimerTextView of the engine or of the app, with its fields attribute set or absent. */
    private TextView timer(boolean engine, String fields, int startTime) {
        // The engine class reads NumberOfFields and the app class numberOfFields; a null fields
        // leaves the attribute out so the view's default applies.
        org.robolectric.android.AttributeSetBuilder builder = Robolectric.buildAttributeSet().addAttribute(R.attr.startTime, String.valueOf(startTime));
        if (fields != null) {
            builder.addAttribute(engine ? R.attr.NumberOfFields : R.attr.numberOfFields, fields);
        }
        return engine ? new com.zenrarel.engine.customviews.TimerTextView(mContext, builder.build()) : new TimerTextView(mContext, builder.build());
    }

    /** Calls a method of either timer by its name. */
    private static void call(TextView timer, String name, Object... arguments) throws Exception {
        // Invokes every public method with that name, so an overload whose parameters don't fit
        // the arguments would throw; a name with no match does nothing.
        for (Method method : timer.getClass().getMethods()) {
            if (method.getName().equals(name)) {
                method.invoke(timer, arguments);
            }
        }
    }

    private static void touch(View view, int action, float x, float y) {
        // One event at (x, y) with times and meta state 0, sent through dispatchTouchEvent so
        // touch listeners and onTouchEvent both see it.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static Bitmap draw(View view, int width, int height) {
        // Only a view never laid out is measured and laid out at the bitmap size; one already laid
        // out, like the scratch card in its activity, keeps its own size.
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        // A new ARGB_8888 bitmap starts fully transparent, so pixels the view leaves undrawn read
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
