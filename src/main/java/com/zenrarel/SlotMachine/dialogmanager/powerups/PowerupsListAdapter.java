/*
 * Backs the powerups list. Each row is inflated for one Powerups record, and its purchase button
 * is styled from the record's type and the player's saved flags, then tagged with its position. A
 * single shared click listener reads that tag. It drops clicks on premium items already enabled,
 * and on any 2X multiplier while one has time left; otherwise it asks for confirmation. Confirming
 * sends an analytics event, calls buyPowerUp and refreshes the coins label. buyPowerUp compares
 * coins with the price, applies the powerup through PowerupsApplicator, deducts and persists the
 * coins, redraws the list and shows a thank-you dialog.
 */
package com.zenrarel.SlotMachine.dialogmanager.powerups;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrarel.SlotMachine.ConfigSingleton;
import com.zenrarel.SlotMachine.R;
import com.zenrarel.SlotMachine.dialogmanager.DialogManager;
import com.zenrarel.SlotMachine.util.CustomAudioManager;
import com.zenrarel.SlotMachine.util.UserProfile;
import com.zenrarel.SlotMachine.util.Utils;
import com.zenrarel.SlotMachine.util.gooogleAnalytics.AnalyticsManager;
import com.zenrarel.SlotMachine.util.views.CustomButton;
import com.zenrarel.SlotMachine.util.views.CustomTextView;

import java.util.ArrayList;

/**
 * Customized List Adapter class for the powerups list view.
 *
 */
public class PowerupsListAdapter extends BaseAdapter {

    /**
     * Rows map one-to-one to this list by index. The two-argument constructor stores the caller's
     * list reference, so changes the caller makes show up on the next redraw.
     */
    ArrayList<ConfigSingleton.Powerups> mPowerUpsArrayList = new ArrayList<ConfigSingleton.Powerups>();
    Context mContext;

    /**
     * Leaves mContext null. getView, the click listener and the dialogs all read mContext, so rows
     * can be built only after using the two-argument constructor.
     */
    public PowerupsListAdapter() {
        super();
    }

    public PowerupsListAdapter(Context context, ArrayList<ConfigSingleton.Powerups> powerUpsArrayList) {
        mContext = context;
        mPowerUpsArrayList = powerUpsArrayList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        if (mPowerUpsArrayList == null) {
            return 0;
        }

        return mPowerUpsArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        if (mPowerUpsArrayList == null) {
            return null;
        }
        return mPowerUpsArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart. Rows are identified by the
        // position stored in the button tag instead.
        return 0;
    }

    private View.OnClickListener mPurchaseButtonOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);

            // The tag holds the row position set in getView as a boxed Integer. The cast unboxes
            // it to index the same list the row was drawn from.
            final ConfigSingleton.Powerups mPowerUpsObject = mPowerUpsArrayList.get((int) view.getTag());
            // Only PREMIUM items are one-time purchases. A true entry in the in-app map ends the
            // click silently, and a missing entry counts as not bought. Other types can be bought
            // again and again.
            if (mPowerUpsObject.getmPowerupType().equalsIgnoreCase("PREMIUM")) {
                if (ConfigSingleton.getmInAppItemsEnabled().get(mPowerUpsObject.getmUniqueIdentifier()) != null &&
                        ConfigSingleton.getmInAppItemsEnabled().get(mPowerUpsObject.getmUniqueIdentifier())) {
                    return;
                }
            }

            // All four 2X multipliers share one time-left counter, so none can be bought while any
            // has time left. For example, 1800 seconds remaining on a 1-hour pack also blocks the
            // 7-day pack.
            if ((mPowerUpsObject.getmUniqueIdentifier().equalsIgnoreCase("twicemultiplier1hour") ||
                    mPowerUpsObject.getmUniqueIdentifier().equalsIgnoreCase("twicemultiplier2hours") ||
                    mPowerUpsObject.getmUniqueIdentifier().equalsIgnoreCase("twicemultiplier12hours") ||
                    mPowerUpsObject.getmUniqueIdentifier().equalsIgnoreCase("twicemultiplier7days"))
                    && UserProfile.getTwoXMultiplierTimeLeft() > 0) {

                return;

            }

            //Allowing user to buy Item if it is not purchased
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            // The message ends with the record's price string followed by " coins?", so a price of
            // 500 ends the question with "500 coins?".
            builder.setTitle(mContext.getResources().getString(R.string.common_confirm_inapp_purchase_string))
                    .setMessage(mContext.getResources().getString(R.string.common_confirm_inapp_purchase_message_1) + " " + mPowerUpsObject.getmDefaultPrice() + " coins?")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);
                            // The event carries the item title and the user name, and it is sent
                            // before the purchase is attempted, so it goes out even when coins
                            // turn out to be short.
                            AnalyticsManager.sendUserEventToFlurryAndFirebase(AnalyticsManager.kEventNamePowerUps,
                                    AnalyticsManager.kPowerUpsPurchasedPackNameKey, mPowerUpsObject.getmTitle(),
                                    AnalyticsManager.kPowerUpsPurchasedUserNameKey, UserProfile.getUserName());
                            // No callback is passed here; buyPowerUp skips the callback when it is
                            // null.
                            buyPowerUp(mPowerUpsObject, mContext, null);
                            // Runs after buyPowerUp returns, whatever the outcome, so the label
                            // shows the lowered balance after a purchase and is unchanged
                            // otherwise.
                            PowerupsManager.updateCoinsTextView();
                        }
                    }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Cancel only plays the click sound; no purchase state changes.
                    CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);
                    // User cancelled the dialog
                }
            });

            builder.create().show();

        }
    };

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row view is inflated on every call and the recycled view argument is ignored, so
        // each call rebuilds all of the row's state.
        ConfigSingleton.Powerups mPowerUpsObject = mPowerUpsArrayList.get(i);

        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View powerups_list_view_custom_list_item = layoutInflater.inflate(R.layout.powerups_list_view_custom_list_item, null, false);

        ImageView powerups_list_item_background = (ImageView) powerups_list_view_custom_list_item.findViewById(R.id.powerups_list_item_background);
        ImageView powerups_list_item_icon_image_view = (ImageView) powerups_list_view_custom_list_item.findViewById(R.id.powerups_list_item_icon_image_view);
        ImageView powerups_list_item_purchase_button_coins_icon = (ImageView) powerups_list_view_custom_list_item.findViewById(R.id.powerups_list_item_purchase_button_coins_icon);

        CustomTextView powerups_list_item_title = (CustomTextView) powerups_list_view_custom_list_item.findViewById(R.id.powerups_list_item_title);
        CustomTextView powerups_list_item_description_text_view = (CustomTextView) powerups_list_view_custom_list_item.findViewById(R.id.powerups_list_item_description_text_view);
        CustomButton powerups_list_item_purchase_button = (CustomButton) powerups_list_view_custom_list_item.findViewById(R.id.powerups_list_item_purchase_button);

        CustomTextView powerups_list_item_buy_chips_value = (CustomTextView) powerups_list_view_custom_list_item.findViewById(R.id.powerups_list_item_buy_chips_value);
        CustomTextView powerups_list_item_powerspin_holdnudge_value = (CustomTextView) powerups_list_view_custom_list_item.findViewById(R.id.powerups_list_item_powerspin_holdnudge_value);
        RelativeLayout powerups_list_item_multiplier_layout = (RelativeLayout) powerups_list_view_custom_list_item.findViewById(R.id.powerups_list_item_multiplier_layout);
        CustomTextView powerups_list_item_multiplier_value_text_view = (CustomTextView) powerups_list_view_custom_list_item.findViewById(R.id.powerups_list_item_multiplier_value_text_view);
        CustomTextView powerups_list_item_multiplier_time_text_view = (CustomTextView) powerups_list_view_custom_list_item.findViewById(R.id.powerups_list_item_multiplier_time_text_view);

        // All optional parts start hidden and the button's drawables are cleared. The branches
        // below reveal only the part that matches the item's identifier.
        powerups_list_item_purchase_button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        powerups_list_item_purchase_button_coins_icon.setVisibility(View.GONE);
        powerups_list_item_buy_chips_value.setVisibility(View.GONE);
        powerups_list_item_powerspin_holdnudge_value.setVisibility(View.GONE);
        powerups_list_item_multiplier_layout.setVisibility(View.GONE);

        // A PREMIUM item whose in-app entry is true gets an orange Purchased button with a text
        // size from resources. An unbought premium item, and every non-premium item, shows its
        // price and the coin icon on a blue button.
        if (mPowerUpsObject.getmPowerupType().equalsIgnoreCase("PREMIUM")) {
            if (ConfigSingleton.getmInAppItemsEnabled().get(mPowerUpsObject.getmUniqueIdentifier())) {
                powerups_list_item_purchase_button.setBackgroundResource(R.drawable.orange_big_button);
                powerups_list_item_purchase_button.setText("Purchased");
                powerups_list_item_purchase_button.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.power_ups_purchased_text_view_text_size));

            } else {
                powerups_list_item_purchase_button_coins_icon.setVisibility(View.VISIBLE);
                powerups_list_item_purchase_button.setText(mPowerUpsObject.getmDefaultPrice());
                powerups_list_item_purchase_button.setBackgroundResource(R.drawable.blue_button_big);
            }
        } else {
            powerups_list_item_purchase_button_coins_icon.setVisibility(View.VISIBLE);
            powerups_list_item_purchase_button.setText(mPowerUpsObject.getmDefaultPrice());
            powerups_list_item_purchase_button.setBackgroundResource(R.drawable.blue_button_big);
        }

        // The position stored here is what the shared click listener reads back to find the
        // record.
        powerups_list_item_purchase_button.setTag(i);

        // These are substring matches tried in order. For example, buy20KChips shows its boost
        // text, powerSpinPack100 shows its amount, and twicemultiplier2hours shows 2X plus its
        // boost text.
        if (mPowerUpsObject.getmUniqueIdentifier().contains("buy")) {
            powerups_list_item_buy_chips_value.setVisibility(View.VISIBLE);
            powerups_list_item_buy_chips_value.setText(mPowerUpsObject.getmBoostValueText());
        } else if (mPowerUpsObject.getmUniqueIdentifier().contains("powerSpinPack") || mPowerUpsObject
                .getmUniqueIdentifier().contains("nudgeAndHold")) {
            powerups_list_item_powerspin_holdnudge_value.setVisibility(View.VISIBLE);
            powerups_list_item_powerspin_holdnudge_value.setText(mPowerUpsObject.getmAmount() + "");

        } else if (mPowerUpsObject.getmUniqueIdentifier().contains("twicemultiplier")) {
            powerups_list_item_multiplier_layout.setVisibility(View.VISIBLE);
            powerups_list_item_multiplier_value_text_view.setText("2X");
            powerups_list_item_multiplier_time_text_view.setText(mPowerUpsObject.getmBoostValueText());

            // While any multiplier has time left, every multiplier row turns grey, which matches
            // the click listener ignoring those rows.
            if (UserProfile.getTwoXMultiplierTimeLeft() > 0) {
                powerups_list_item_purchase_button.setBackgroundResource(R.drawable.grey_button_small);
                powerups_list_item_purchase_button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
        }

        // When Utils.getisPro is true, the three one-time items always show the purchase-button
        // label in orange. Otherwise, each shows it only once its own UserProfile flag is set.
        // These run after the price setup, so they replace the price and hide the coin icon.
        if (Utils.getisPro(mContext)) {
            if (mPowerUpsObject.getmUniqueIdentifier().contains("minigamePro") || mPowerUpsObject
                    .getmUniqueIdentifier().contains("removeAds") || mPowerUpsObject
                    .getmUniqueIdentifier().contains("progressiveJackpot")) {
                powerups_list_item_purchase_button.setText(mContext.getResources().getString(R.string.powerups_purchase_button_text));
                powerups_list_item_purchase_button.setTextSize(15);
                powerups_list_item_purchase_button.setBackgroundResource(R.drawable.orange_big_button);
                powerups_list_item_purchase_button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                powerups_list_item_purchase_button_coins_icon.setVisibility(View.GONE);
            }
        } else {
            if (UserProfile.isAdsUnlocked() && mPowerUpsObject.getmUniqueIdentifier().contains("removeAds")) {
                powerups_list_item_purchase_button.setText(mContext.getResources().getString(R.string.powerups_purchase_button_text));
                powerups_list_item_purchase_button.setTextSize(15);
                powerups_list_item_purchase_button.setBackgroundResource(R.drawable.orange_big_button);
                powerups_list_item_purchase_button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                powerups_list_item_purchase_button_coins_icon.setVisibility(View.GONE);
            }
            if (UserProfile.isMinigamesUnlocked() && mPowerUpsObject.getmUniqueIdentifier().contains("minigamePro")) {
                powerups_list_item_purchase_button.setText(mContext.getResources().getString(R.string.powerups_purchase_button_text));
                powerups_list_item_purchase_button.setTextSize(15);
                powerups_list_item_purchase_button.setBackgroundResource(R.drawable.orange_big_button);
                powerups_list_item_purchase_button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                powerups_list_item_purchase_button_coins_icon.setVisibility(View.GONE);
            }
            if (UserProfile.isSuperjackpotUnlocked() && mPowerUpsObject.getmUniqueIdentifier().contains("progressiveJackpot")) {
                powerups_list_item_purchase_button.setText(mContext.getResources().getString(R.string.powerups_purchase_button_text));
                powerups_list_item_purchase_button.setTextSize(15);
                powerups_list_item_purchase_button.setBackgroundResource(R.drawable.orange_big_button);
                powerups_list_item_purchase_button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                powerups_list_item_purchase_button_coins_icon.setVisibility(View.GONE);
            }
        }
        // The classic themes row shows the same label whenever its profile flag is set, whatever
        // getisPro returns. These overrides change appearance only, and clicks still go through
        // the listener's checks.
        if (UserProfile.isClassicMachinesUnlocked() && mPowerUpsObject.getmUniqueIdentifier().contains("unlockAllClassicThemes")) {
            powerups_list_item_purchase_button.setText(mContext.getResources().getString(R.string.powerups_purchase_button_text));
            powerups_list_item_purchase_button.setTextSize(15);
            powerups_list_item_purchase_button.setBackgroundResource(R.drawable.orange_big_button);
            powerups_list_item_purchase_button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            powerups_list_item_purchase_button_coins_icon.setVisibility(View.GONE);
        }

        powerups_list_item_title.setText(mPowerUpsObject.getmTitle());
        powerups_list_item_description_text_view.setText(mPowerUpsObject.getmInfo());

        // Images are looked up by name at run time. Each name must match a drawable in the app's
        // package, because getIdentifier returns 0 for an unknown name.
        int id = mContext.getResources().getIdentifier(mPowerUpsObject.getmBackgroundImageName(), "drawable", mContext.getPackageName());
        powerups_list_item_background.setImageDrawable(mContext.getResources().getDrawable(id));

        id = mContext.getResources().getIdentifier(mPowerUpsObject.getmImageName(), "drawable", mContext.getPackageName());
        powerups_list_item_icon_image_view.setImageDrawable(mContext.getResources().getDrawable(id));

        // One listener instance serves every row and tells rows apart only by the tag.
        powerups_list_item_purchase_button.setOnClickListener(mPurchaseButtonOnClickListener);

        return powerups_list_view_custom_list_item;
    }

    public void buyPowerUp(ConfigSingleton.Powerups mPowerUpsObject, final Context context, final PowerUpsPurchaseCallBackInterface purchaseCallBackInterface) {
        // The price is a numeric string. If it does not parse, the NumberFormatException is caught
        // below before anything is applied or charged.
        long coins = 0;
        try {
            coins = UserProfile.getCoins();
            final AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // With too few coins, the out-of-coins dialog is shown and no state changes. Coins
            // equal to the price are enough and leave 0.
            if (coins < Long.parseLong(mPowerUpsObject.getmDefaultPrice())) {
                DialogManager.getInstance().getOutOfCoinsDialog(context).show();
            } else {
                // The powerup is applied before coins are deducted. If applying throws, the catch
                // skips the deduction, the persistence and the dialog.
                PowerupsApplicator.applyPowerUps(context, mPowerUpsObject);
                // For example, 5000 coins and a price of 1200 leave 3800.
                long newCoins = coins - (Integer.parseInt(mPowerUpsObject.getmDefaultPrice()));
                if (mPowerUpsObject.getmUniqueIdentifier().contains("twicemultiplier")) {
                    // Multiplier purchases also start a timer with the record's amount.
                    PowerUpTimer.startPowerUpTimer(context, mPowerUpsObject.getmAmount());
                }
                UserProfile.setCoins(newCoins);
                // Game data is persisted only after both the applied powerup and the new balance
                // are in place.
                Utils.persistGameData(context);

                builder.setTitle("THANK YOU")
                        .setMessage(context.getResources().getString(R.string.common_purchase_successful_string))
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                            }

                        });
                // Redrawing the rows lets them pick up the new purchased flags, the grey
                // multiplier buttons and the purchased labels.
                notifyDataSetChanged();
                // show creates and displays the dialog. Its title and message views are then
                // looked up by the platform ids and re-set with centred text; each step is skipped
                // if its view is not found.
                final AlertDialog alert = builder.show();
                TextView titleView = (TextView) alert.findViewById(android.R.id.title);
                if (titleView != null) {
                    titleView.setText("THANK YOU");
                    titleView.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                TextView messageText = (TextView) alert.findViewById(android.R.id.message);
                if (messageText != null) {
                    messageText.setText(context.getResources().getString(R.string.common_purchase_successful_string));
                    messageText.setGravity(Gravity.CENTER_HORIZONTAL);
                }
                // The callback fires only on this success path, never when coins are short or an
                // exception is caught.
                if (purchaseCallBackInterface != null) {
                    purchaseCallBackInterface.purchaseSuccessful();
                }
            }
        } catch (Exception ex) {
            // Any exception, from parsing the price to applying the powerup, is printed and
            // swallowed, so callers see no error.
            ex.printStackTrace();
        }
    }

}
