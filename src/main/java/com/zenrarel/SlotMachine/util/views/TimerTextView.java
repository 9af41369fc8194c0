/*
 * Countdown label that starts from a duration in seconds and shows the time left as seconds,
 * MM:SS, HH:MM:SS or DD'D':HH:MM:SS. The format is chosen by a field-count attribute. Inflating
 * from XML reads the attributes and starts the countdown at once. Pause keeps the whole seconds
 * elapsed, and resume restarts a CountDownTimer for the original duration minus those seconds. An
 * optional listener gets every tick's remaining seconds and the finish event. Detaching from the
 * window pauses the timer.
 */
package com.zenrarel.SlotMachine.util.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import com.zenrarel.SlotMachine.R;
import com.zenrarel.SlotMachine.util.newjsonmanager.TimerFinishedInterface;

public class TimerTextView extends CustomTextView {
    /* number of fields for timer */
    public enum NumberOfFields {
        SECONDS,
        MINUTES,
        HOURS,
        DAYS
    }

    /*
        mTimeLeft : time timerLeft
        mStartTime : start time in seconds
        mTimeElapsed : time elapsed since start
        mCountDownTimer: timer object
     */
    String mTimeLeft;
    long mStartTime;
    /**
     * In whole seconds.
     */
    long mTimeElapsed;
    /**
     * Full duration in ms, not the remaining time; onTick measures elapsed seconds against it.
     */
    long startTimeInMillis = 0;
    /**
     * True only between resumeTimer and the next pauseTimer; while set, startTimer keeps
     * mStartTime unchanged.
     */
    boolean isTimerResuming = false;
    CountDownTimer mCountDownTimer;
    TimerFinishedInterface mTimerFinishedListener;
    TypedArray mAttributesArray;
    NumberOfFields mNumberOfFields;

    /**
     * No attributes are read here, so no timer starts and mNumberOfFields stays null; resumeTimer
     * does nothing until startTimer is called.
     */
    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public void initViews(Context context, AttributeSet attrs)
    {
        super.initViews(context, attrs);
        mTimeElapsed = 0;
        mAttributesArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.TimerTextView, 0, 0);
        if (mAttributesArray.getString(R.styleable.TimerTextView_numberOfFields) != null) {
            // The attribute is parsed as an int. 0–3 map to the enum, other numbers leave
            // mNumberOfFields as it was, and non-numeric text throws NumberFormatException.
            switch (Integer.parseInt(mAttributesArray.getString(R.styleable.TimerTextView_numberOfFields))){
                case 0:
                    mNumberOfFields = NumberOfFields.SECONDS;
                    break;
                case 1:
                    mNumberOfFields = NumberOfFields.MINUTES;
                    break;
                case 2:
                    mNumberOfFields = NumberOfFields.HOURS;
                    break;
                case 3:
                    mNumberOfFields = NumberOfFields.DAYS;
                    break;
            }
        }
        else {
            mNumberOfFields = NumberOfFields.HOURS;
        }
        // Duration in seconds; with no attribute it is 0.
        mStartTime = mAttributesArray.getInt(R.styleable.TimerTextView_startTime, 0);
        mAttributesArray.recycle();
        startTimer(mNumberOfFields, mStartTime);
    }


    /*unit is the unit of time such as Minutes, Hours, Days*/
    public void startTimer(NumberOfFields unit, long startTime)
    {
        // Cancelling first ensures only one countdown updates the text.
        if (mCountDownTimer != null)
        {
            mCountDownTimer.cancel();
        }
        // On resume the start time is not stored again, so mStartTime keeps the original full
        // duration.
        if (!isTimerResuming) {
            mStartTime = startTime;
        }
        startTimeInMillis = startTime * 1000;
        // The duration subtracts the seconds already elapsed.
        mCountDownTimer = new CountDownTimer(startTimeInMillis - mTimeElapsed * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds since the start time; the first tick, which comes at once, adds
                // nothing.
                mTimeElapsed = (startTimeInMillis - millisUntilFinished) / 1000;
                // Example: 90061 s gives 1 day, rest 3661, 1 hour, rest 61, 1 minute and 1 second,
                // so DAYS shows 01D:01:01:01. HOURS drops the day and shows 01:01:01.
                long seconds = millisUntilFinished / 1000;
                int days = (int) (seconds / (24 * 60 * 60));
                long rest = seconds - (days * 24 * 60 * 60);
                int hours = (int) (rest / (60 * 60));
                rest -= (hours * 60 * 60);
                int minutes = (int) (rest / 60);
                int remainingSeconds = (int) (seconds % 60);
                String daysInString = String.format("%02d", days);
                String hoursInString = String.format("%02d", hours);
                String minutesInString = String.format("%02d", minutes);
                String secondsInString = String.format("%02d", remainingSeconds);

                if (unit == NumberOfFields.DAYS) {
                    mTimeLeft = daysInString + "D:" + hoursInString + ":" + minutesInString + ":" + secondsInString;
                }
                else if (unit == NumberOfFields.HOURS) {
                    mTimeLeft = hoursInString + ":" + minutesInString + ":" + secondsInString;
                }
                else if (unit == NumberOfFields.MINUTES) {
                    mTimeLeft = minutesInString + ":" + secondsInString;
                }
                else {
                    mTimeLeft = secondsInString;
                }
                setText(mTimeLeft);
                if (getmTimerFinishedListener() != null) {
                    // The listener gets whole seconds remaining, rounded down.
                    getmTimerFinishedListener().onTick(seconds);
                }
            }

            @Override
            public void onFinish() {
                if (getmTimerFinishedListener() != null) {
                    getmTimerFinishedListener().onFinished();
                }
            }
        }.start();
    }

    public long getmStartTime() {
        return mStartTime;
    }

    /**
     * Restarts at once with the current format. mTimeElapsed is not cleared, so call
     * resetTimeElapsed first for the new time to count in full.
     */
    public void setmStartTime(long mStartTime) {
        this.mStartTime = mStartTime;
        startTimer(mNumberOfFields, this.mStartTime);
    }

    public TimerFinishedInterface getmTimerFinishedListener() {
        return mTimerFinishedListener;
    }

    public void setmTimerFinishedListener(TimerFinishedInterface mTimerFinishedListener) {
        this.mTimerFinishedListener = mTimerFinishedListener;
    }

    public void pauseTimer()
    {
        if (mCountDownTimer != null) {
            isTimerResuming = false;
            // Only whole seconds are kept; the fraction of a second since the last tick is lost.
            mTimeElapsed = getTimeElapsed();
            mCountDownTimer.cancel();
        }
    }

    public void resumeTimer()
    {
        // Null only when no attributes were read and startTimer was never called.
        if (mNumberOfFields != null) {
            isTimerResuming = true;
            // Restarts from the original start time minus the seconds already elapsed.
            startTimer(mNumberOfFields, mStartTime);
        }
    }

    public long getTimeElapsed() {
        return mTimeElapsed;
    }

    /**
     * Does not touch a running timer; only the next start or resume uses the cleared count.
     */
    public void resetTimeElapsed() {
        mTimeElapsed = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Re-attaching does not resume; a caller must call resumeTimer.
        pauseTimer();
    }
}
