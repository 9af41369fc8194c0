package com.zenrarel.SlotMachine.dialogmanager.getextras;

import android.content.Context;

import com.zenrarel.SlotMachine.util.UserProfile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** Extras of the week: the Super Sunday counter of the current server date. */
public class GetExtrasDataManager {

    /**
     * The day of the server date's week, 0 for Sunday to 6 for Saturday; -1 when the date cannot be
     * read.
     */
    public static int getSuperSundayCounter(Context context) {
        try {
            Calendar calendar = Calendar.getInstance();
            // Locale.US keeps the digits of the yyyy-MM-dd pattern independent of the device
            // locale.
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(UserProfile.getDateOnServer()));
            // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), so subtracting SUNDAY gives 0 to
            // 6. A Wednesday gives 4 - 1 = 3.
            return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        } catch (ParseException e) {
            return -1;
        }
    }
}
