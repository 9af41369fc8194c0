package com.zenrarel.engine.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import com.zenrarel.engine.R;
import com.zenrarel.engine.interfaces.TimerFinishedInterface;

import java.util.concurrent.TimeUnit;

/******************************************************************************
 * Class - TimerTextView
 *
 * This class will be used to show the timer in a textView in a standard format.
 * Accepts time inputs in seconds.
 * Takes one more input of numberOfFields (SECONDS, MINUTES, HOURS, DAYS).
 * Let's say the timer has to run for 5 minutes. But the user doesn't want to see
 * hrs and days. So you pass Minutes as a parameter.
 *
 ******************************************************************************/
public class TimerTextView extends CustomTextView {
    long startTimeInMillis = 0;
    CountDownTimer mCountDownTimer;
    long mStartTime;
    NumberOfFields mNumberOfFields;
    String mTimeLeft;
    TypedArray mAttributesArray;
    TimerFinishedInterface mTimerFinishedListener;
    boolean isTimerResuming = false;
    long mTimeElapsed;

    public enum NumberOfFields {
        SECONDS,
        MINUTES,
        HOURS,
        DAYS
    }

    public TimerTextView(Context context) {
        super(context);
    }

    public TimerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);

    }

    public TimerTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context, attrs);
    }

    @Override
    public void initViews(Context mContext, AttributeSet attrs) {
        super.initViews(mContext, attrs);
        mTimeElapsed = 0;
        mAttributesArray = mContext.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.TimerTextView,
                0, 0);
        if (mAttributesArray.getString(R.styleable.TimerTextView_NumberOfFields) != null) {
            // The attribute is read as a string and parsed, so a non-numeric value throws
            // NumberFormatException, and a number outside 0..3 leaves mNumberOfFields unchanged.
            switch (Integer.parseInt(mAttributesArray.getString(R.styleable.TimerTextView_NumberOfFields))) {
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
        } else {
            //if the numberOfFields attribute is not present, set default HOURS.
            mNumberOfFields = NumberOfFields.HOURS;
        }
        // startTime is in seconds; the timer starts as soon as the view is inflated, with 0 when
        // the attribute is absent.
        mStartTime = mAttributesArray.getInt(R.styleable.TimerTextView_startTime, 0);
        mAttributesArray.recycle();
        startTimer(mNumberOfFields, mStartTime);
    }


    public void startTimer(final NumberOfFields mNumberOfFields, long mStartTime) {
        // Cancelling first keeps two timers from writing to the same view.
        if (mCountDownTimer != null)
            mCountDownTimer.cancel();
        // On resume the stored start time is kept, so later resumes still subtract from the
        // original value.
        if (!isTimerResuming)
            this.mStartTime = mStartTime;
        startTimeInMillis = mStartTime * 1000;
        // mTimeElapsed is in seconds. For example, a 60 s timer paused after 5 s restarts with
        // 60000 - 5000 = 55000 ms.
        mCountDownTimer = new CountDownTimer(startTimeInMillis - mTimeElapsed * 1000, 1000) {


            @Override
            public void onTick(long leftTimeInMilliseconds) {
                // Whole seconds since the start time, so the first tick, which comes at once,
                // adds nothing.
                mTimeElapsed = (startTimeInMillis - leftTimeInMilliseconds) / 1000;
                long seconds = leftTimeInMilliseconds / 1000;
                int days = (int) TimeUnit.SECONDS.toDays(seconds);
                // Seconds left after whole days. For 90061 s this is 1 day and 3661 s; the next
                // line keeps 61 s after whole hours, which is 1 minute and 1 second.
                long secondsAfterDays = seconds - days * 24 * 60 * 60;
                long secondsAfterHours = secondsAfterDays - TimeUnit.SECONDS.toHours(secondsAfterDays) * 60 * 60;
                long remainingSeconds = seconds % 60;

                String daysStr = String.format("%02d",days);
                String hoursStr = String.format("%02d",TimeUnit.SECONDS.toHours(secondsAfterDays));
                String minutesStr = String.format("%02d",TimeUnit.SECONDS.toMinutes(secondsAfterHours));
                String remainingSecondsStr = String.format("%02d",remainingSeconds);

                // Anything other than DAYS, HOURS or MINUTES, including null, shows only seconds.
                if (mNumberOfFields == NumberOfFields.DAYS)
                    mTimeLeft = daysStr + "D:" + hoursStr + ":" + minutesStr + ":" + remainingSecondsStr;
                else if (mNumberOfFields == NumberOfFields.HOURS)
                    mTimeLeft = hoursStr + ":" + minutesStr + ":" + remainingSecondsStr;
                else if (mNumberOfFields == NumberOfFields.MINUTES)
                    mTimeLeft = minutesStr + ":" + remainingSecondsStr;
                else mTimeLeft = remainingSecondsStr;
                setText(mTimeLeft);
                // The listener receives the whole seconds remaining, not the elapsed count.
                if(getmTimerFinishedListener() != null) {
                    getmTimerFinishedListener().onTick(seconds);
                }

            }

            @Override
            public void onFinish() {
                if(getmTimerFinishedListener() != null) {
                    getmTimerFinishedListener().onFinished();
                }
            }
        }.start();
    }

    public long getmStartTime() {
        return mStartTime;
    }

    /**
     * Setting the start time also restarts the countdown, using any elapsed time still stored.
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

    public void pauseTimer() {
        if (mCountDownTimer != null) {
            // Clearing the flag here does not change the resume behaviour, because resumeTimer
            // sets it again before restarting.
            isTimerResuming = false;
            mTimeElapsed = getTimeElapsed();
            mCountDownTimer.cancel();
        }
    }

    public void resumeTimer() {
        // Does nothing if no field count was ever set, for example after the one-argument
        // constructor, which skips initViews.
        if (mNumberOfFields != null) {
            isTimerResuming = true;
            // startTimer takes the elapsed seconds off the start time.
            startTimer(mNumberOfFields, mStartTime);
        }
    }

    public long getTimeElapsed() {
        return mTimeElapsed;
    }

    public void resetTimeElapsed(){
        mTimeElapsed = 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        pauseTimer();
    }

}
