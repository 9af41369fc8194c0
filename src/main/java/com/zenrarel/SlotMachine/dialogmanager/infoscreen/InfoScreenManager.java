package com.zenrarel.SlotMachine.dialogmanager.infoscreen;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenrarel.SlotMachine.BuildConstants;
import com.zenrarel.SlotMachine.R;
import com.zenrarel.SlotMachine.dialogmanager.customAlertDialog.CustomAlertDialog;
import com.zenrarel.SlotMachine.machine.SlotsMultiPlayerManager;
import com.zenrarel.SlotMachine.util.CustomAudioManager;
import com.zenrarel.SlotMachine.util.SlotConstants;
import com.zenrarel.SlotMachine.util.Utils;
import com.zenrarel.SlotMachine.util.views.CustomButton;
import com.zenrarel.SlotMachine.util.views.CustomTextView;

/**
 * Builds the info screen with the logo, version text, More Games button and privacy policy link,
 * keeping the views in fields so the click handlers can reach them.
 */
public class InfoScreenManager {

	Context mContext;
	Dialog mInfoScreenDialog;
	ImageView mClosebuttonImageView,mSlotMachineIcon;
	CustomTextView mVersionTextView,mPrivacyPolicyLink;
	CustomButton mMoreGamesButton;

	/**
	 * The context is kept in mContext and used later to start activities and to show toasts and
	 * the quit dialog.
	 */
	public Dialog displayInfoScreen(Context context)
	{
		mContext = context;
		mInfoScreenDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mInfoScreenDialogView = inflater.inflate(R.layout.info_screen_dialog, null, false);
		mInfoScreenDialog.setContentView(mInfoScreenDialogView);

		/* Initalizing views */
		mClosebuttonImageView = (ImageView)mInfoScreenDialogView.findViewById(R.id.info_screen_close_button_imageview);
		mSlotMachineIcon = (ImageView)mInfoScreenDialogView.findViewById(R.id.info_screen_slot_machine_icon);
		mVersionTextView = (CustomTextView)mInfoScreenDialogView.findViewById(R.id.info_screen_version_textview);

		mMoreGamesButton = (CustomButton)mInfoScreenDialogView.findViewById(R.id.info_screen_more_games_button);

		mPrivacyPolicyLink = (CustomTextView)mInfoScreenDialogView.findViewById(R.id.privacy_policy_link);
		
		mClosebuttonImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);	
				mInfoScreenDialog.dismiss();
			}

		});

		/* Code to set the slot machine icon according to PRO or Lite */
		if(Utils.getisPro(context))
			mSlotMachineIcon.setImageResource(R.drawable.slot_machine_plus_logo);
		else
			mSlotMachineIcon.setImageResource(R.drawable.logo_slot_machine);

		/* Code if from the user click More Games */
		mMoreGamesButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				/* checking for a multiplayer manager. If it is running retrn else continue */
				if(SlotsMultiPlayerManager.getInstance().isMultiPlayerCurrentlyRunning())
				{
					// The click sound is skipped on this path; the confirmation dialog opens the
					// store only if the player agrees to leave the tournament.
					showQuitTournamentDialog();
					return;
				}
				
				CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);

				// The intent stays null when the market is neither Play Store nor Amazon.
				// startActivity then throws, and the catch below shows the market-not-found toast.
				Intent intent = null;
				try {
					/* check for the market type */
					if(BuildConstants.BUILT_FOR_MARKET == BuildConstants.MARKET.PLAYSTORE)
					{
						/* Creating  the intent with URL of the Play Store developer page */
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Zenrarel"));
					}
					else if(BuildConstants.BUILT_FOR_MARKET == BuildConstants.MARKET.AMAZON)
					{
						/* Creating  the intent with URL of the Amazon Appstore developer page */
						intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.zenrarel.SlotMachine&showAll=1"));
					}
					/* Launching the intent */
					mContext.startActivity(intent);
				} catch (Exception e) {
					// Any failure to launch, not only a missing store app, ends up at the same
					// toast.
					e.printStackTrace();
					/* Handle the ActivityNotFoundException */
					/* In case of amazon if the user does not have amazon appstore present in his/her device */
					Toast.makeText(mContext, mContext.getResources().getString(R.string.settings_dialog_android_market_not_found), Toast.LENGTH_LONG).show();
				} 

			}
		});

		/* Checking for the Market for which the app is built. Play Store is for google and Amazon Mkt is for Amazon. */
		if(BuildConstants.BUILT_FOR_MARKET == BuildConstants.MARKET.PLAYSTORE)
		{
			/* Setting the Slot machine text based on the build type (Lite or Pro). */
			if(Utils.getisPro(mContext))
				mVersionTextView.setText("v" + BuildConstants.VERSION_CONFIG_PAID_PLAYSTORE);
			else
				mVersionTextView.setText("v" + BuildConstants.VERSION_CONFIG_LITE_PLAYSTORE);
		}
		else if(BuildConstants.BUILT_FOR_MARKET == BuildConstants.MARKET.AMAZON)
		{
			/* Setting the Slot machine text based on the build type (Lite or Pro). */
			if(Utils.getisPro(mContext))
				mVersionTextView.setText("v" + BuildConstants.VERSION_CONFIG_PAID_AMAZON);
			else
				mVersionTextView.setText("v" + BuildConstants.VERSION_CONFIG_LITE_AMAZON);
		}
		
		// The link is hidden during multiplayer but its listener is still attached below.
		if(SlotsMultiPlayerManager.getInstance().isMultiPlayerCurrentlyRunning())
			mPrivacyPolicyLink.setVisibility(View.GONE);

		mPrivacyPolicyLink.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				// Without a network the link only shows a toast instead of opening the browser.
				if(Utils.isNetworkAvailable(mContext))
				{
					Uri uri = Uri.parse(SlotConstants.getPrivacyPolicyUrl());
					Intent i = new Intent(Intent.ACTION_VIEW, uri);
					mContext.startActivity(i);
				}
				else
					Toast.makeText(mContext, mContext.getResources().getString(R.string.common_internet_connection_failure_message), Toast.LENGTH_LONG).show();

			}
		});
		
		/* Returning the info screen dialog so that the caller can dismiss it */
		return mInfoScreenDialog;
	}

	
	/**
	 * Asks whether to leave the running tournament; "Yes" opens the same developer store page as
	 * More Games.
	 */
	private void showQuitTournamentDialog() {

		CustomAlertDialog mQuitTournamentDialogClass = new CustomAlertDialog(mContext);
		String title ;
		String dialogMessage ;
		Drawable icon;

		dialogMessage = mContext.getResources().getString(R.string.settings_dialog_quit_tournament_message);
		if (Utils.getisPro(mContext)) {
			title = "SlotMachine Pro";
			icon = mContext.getResources().getDrawable(R.drawable.slots_icon_paid);
		} else {
			title = "SlotMachine";
			icon = mContext.getResources().getDrawable(R.drawable.slots_icon_free);
		}

		mQuitTournamentDialogClass.setTitle(title);
		mQuitTournamentDialogClass.setIcon(icon);
		mQuitTournamentDialogClass.setMessageText(dialogMessage);

		// The dialog is created before the buttons are set, because both button handlers need
		// mDialog to dismiss it.
		final AlertDialog mDialog = mQuitTournamentDialogClass.createAlertDialog();

		mQuitTournamentDialogClass.setPositiveButton("Yes", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);				
				Intent intent = null;
				try {
					/* check for the market type */
					if(BuildConstants.BUILT_FOR_MARKET == BuildConstants.MARKET.PLAYSTORE)
					{
						/* Creating  the intent with URL of the Play Store developer page */
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Zenrarel"));
					}
					else if(BuildConstants.BUILT_FOR_MARKET == BuildConstants.MARKET.AMAZON)
					{
						/* Creating  the intent with URL of the Amazon Appstore developer page */
						intent = new Intent(Intent.ACTION_VIEW,Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.zenrarel.SlotMachine&showAll=1"));
					}
					/* Launching the intent */
					mContext.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					/* Handle the ActivityNotFoundException */
					/* In case of amazon if the user does not have amazon appstore present in his/her device */
					Toast.makeText(mContext, mContext.getResources().getString(R.string.settings_dialog_android_market_not_found), Toast.LENGTH_LONG).show();
				} 
				// Dismissed whether or not the store launched.
				mDialog.dismiss();
			}
		});

		mQuitTournamentDialogClass.setNegativeButton("No", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});


		mDialog.show();
	}
}
