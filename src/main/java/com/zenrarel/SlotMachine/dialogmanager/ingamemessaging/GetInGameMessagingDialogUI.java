/*
 * Builds the in-game messages dialog and starts the network fetch that fills it. While it is
 * built, it asks the current lobby or slots activity for server time if none has been fetched yet,
 * and it seeds the last-message timestamp when that still holds a fixed literal. A callback object
 * handles the request: it shows a loading screen, parses the JSON reply into
 * InGameMessagingDataManagerSingleton, and then either binds a list adapter or reveals a
 * no-messages label. Every dismissal lowers DialogManager's open-dialog count.
 */
package com.zenrarel.SlotMachine.dialogmanager.ingamemessaging;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.zenrarel.SlotMachine.BaseActivity;
import com.zenrarel.SlotMachine.R;
import com.zenrarel.SlotMachine.dialogmanager.DialogManager;
import com.zenrarel.SlotMachine.lobby.mainlobby.MainLobbyActivity;
import com.zenrarel.SlotMachine.machine.SlotsActivity;
import com.zenrarel.SlotMachine.util.CustomAudioManager;
import com.zenrarel.SlotMachine.util.HttpRequestResponseInterface;
import com.zenrarel.SlotMachine.util.LoadingScreenActivity;
import com.zenrarel.SlotMachine.util.UserProfile;
import com.zenrarel.SlotMachine.util.network.NetworkManagerHelper;
import com.zenrarel.SlotMachine.util.network.NetworkRequestSingleton;
import com.zenrarel.SlotMachine.util.views.CustomTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class GetInGameMessagingDialogUI {
	/**
	 * Reassigned on each getInGameMessagingDialog call with a callback bound to that call's
	 * context and views.
	 */
	HttpRequestResponseInterface mhttpRequestResponseInterface;

	public GetInGameMessagingDialogUI() {

	}

	public Dialog getInGameMessagingDialog(final Context context,final InGameMessageItemClickedInterface mInGameMessageItemClickedInterface) 
	{

		final Dialog mInGameMessagingDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View mInGameMessagingDialogView = inflater.inflate(R.layout.in_game_messaging_dialog,null, false);
		mInGameMessagingDialog.setContentView(mInGameMessagingDialogView);
		
		if(!NetworkRequestSingleton.getmInstance().getMainSplashScreenProviderInterface().isServerTimeFetched()){
			// The activity is chosen by the simple class name of the tracked current activity, but
			// the cast is applied to the passed context, so the two must be the same activity. Any
			// other activity skips the server-time request.
			if(NetworkRequestSingleton.getmInstance().getmCurrentActivity().getClass().getSimpleName().equals("MainLobbyActivity"))
			{
				((MainLobbyActivity) context).getServerTime();
			}
			else if(NetworkRequestSingleton.getmInstance().getmCurrentActivity().getClass().getSimpleName().equals("SlotsActivity"))
			{
				((SlotsActivity) context).getServerTime();
			}
		}

		// The stored timestamp is rebuilt only when it equals this exact literal; it becomes the
		// server date, a space, and a GMT time of day.
		if(UserProfile.getLastMessageTimestamp().equals("2100-03-11"))
		{
			// The 24-hour clock, so 15:30:00 GMT is formatted as "15:30:00".
			SimpleDateFormat dateFormatter = new SimpleDateFormat("HH:mm:ss");
			dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
			String formattedTime = null;
			// The server time string is used only if it is non-null, non-empty and not the other
			// literal checked here. It must then parse as a long of milliseconds; for example,
			// "3600000" formats as "01:00:00".
			if(UserProfile.getTimeOnServerInMilliseconds() != null && !UserProfile.getTimeOnServerInMilliseconds().equals("") && !UserProfile.getTimeOnServerInMilliseconds().equals("1994-03-11"))
			{
				Date date = new Date(Long.parseLong(UserProfile.getTimeOnServerInMilliseconds()));
				formattedTime = dateFormatter.format(date);
				
				UserProfile.setLastMessageTimestamp(UserProfile.getDateOnServer()+" "+formattedTime);
			}
			else
			{
				Date date = new Date(System.currentTimeMillis());
				formattedTime = dateFormatter.format(date);
				
				UserProfile.setLastMessageTimestamp(UserProfile.getDateOnServer()+" "+formattedTime);
			}
		}
		final ListView mInGameMessagingListView = (ListView)mInGameMessagingDialogView.findViewById(R.id.messages_list_view);
		// Passed to the adapter so it can reread the singleton's current message list on demand.
		final InGameMessagingListVIewInvalidateInterface inGameMessagingListVIewInvalidateInterface = new InGameMessagingListVIewInvalidateInterface() {

			@Override
			public ArrayList<Message> invalidateInGameMessagingInterface() {
				return InGameMessagingDataManagerSingleton.getInstance(context).getmInGameMessagingItemViewArrayList();
			}
		};
		mhttpRequestResponseInterface = new HttpRequestResponseInterface() {
			
			@Override
			public void requestInProgress(final String TAG)
			{
				// The loading screen is posted 50 ms later on this handler's looper, and only for
				// the InGameMessaging tag; other tags show nothing.
				new Handler().postDelayed(new Runnable() {

					public void run() {
						if(TAG.equals("InGameMessaging"))
						{
							LoadingScreenActivity.showLoadingScreenActivity(BaseActivity.getmBaseActivity(), "Loading Messages", true, 5000);
						}
					}
				}, 50);
			}
			
			@Override
			public void responseReceived(String response) 
			{
				
			}
			
			@Override
			public void responseReceived(JSONObject jObject)
			{
				// The loading screen is dismissed first, so it clears whether or not any messages
				// arrived.
				LoadingScreenActivity.dismissLoadingActivity();
				// The reply is parsed into the singleton before the list is read back, so the list
				// reflects this response.
				InGameMessagingDataManagerSingleton.getInstance(context).getInGameMessagingArrayListOfHashMaps(context,jObject);
				final ArrayList<Message> mInGameMessageList = InGameMessagingDataManagerSingleton.getInstance(context).getmInGameMessagingItemViewArrayList();
				// An empty list leaves the ListView without an adapter and shows the no-messages
				// label instead.
				if(mInGameMessageList.size()==0)
				{
					CustomTextView mNoMessagesIsSentTextView = (CustomTextView) mInGameMessagingDialogView.findViewById(R.id.no_messages_text_view);
					mNoMessagesIsSentTextView.setVisibility(View.VISIBLE);
				}
				else
				{
					InGameMessagingItemViewAdapter mInGameMessagingListViewAdapter =  new InGameMessagingItemViewAdapter(context,mInGameMessageList,mInGameMessageItemClickedInterface,inGameMessagingListVIewInvalidateInterface);
					mInGameMessagingListView.setAdapter(mInGameMessagingListViewAdapter);
				}

			}

			@Override
			public void imageResponseReceived(Bitmap mMessageImage) {
				
			}

			@Override
			public void imageResponseReceived(Bitmap mStorProfileImageBitmap,
					String mStoreProfilePicURL) {
				
			}

			@Override
			public void handleNetworkError(VolleyError error) {
				Handler mNetworkErrorHandler = new Handler();
				// Only connection errors and timeout errors get a dismissal and a toast, both 300
				// ms later; any other VolleyError leaves the loading screen as it is.
				if( error instanceof NoConnectionError)
				{
					mNetworkErrorHandler.postDelayed(new Runnable() {

						public void run() {
							
							LoadingScreenActivity.dismissLoadingActivity();
							Toast.makeText(context, context.getResources().getString(R.string.common_internet_connection_failure_message), Toast.LENGTH_SHORT).show();

						}
					}, 300);
				}
				else if( error instanceof TimeoutError)
				{
					mNetworkErrorHandler.postDelayed(new Runnable() {

						public void run() {
							LoadingScreenActivity.dismissLoadingActivity();
							Toast.makeText(context, "SLOW CONNECTION!!", Toast.LENGTH_SHORT).show();
						}
					}, 300);
				}

			}
		};
		NetworkManagerHelper fetchInGameMessage = new NetworkManagerHelper(mhttpRequestResponseInterface, context);
		// The fetch starts while the dialog is still being built and before the caller shows it;
		// the callbacks update its views whenever the reply comes.
		fetchInGameMessage.fetchInGameMessageData();		
				
		ImageView mInGameMessagingCloseImageView = (ImageView) mInGameMessagingDialogView.findViewById(R.id.in_game_messaging_close_button_imageview);
		
		mInGameMessagingCloseImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);	
				mInGameMessagingDialog.dismiss();
			}
		});
		
		mInGameMessagingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK)
				 {
					  mInGameMessagingDialog.dismiss();
				 }
				// False keeps the back key unconsumed, so the dialog's default handling runs after
				// this explicit dismiss.
				return false;
			}
		});
		
		mInGameMessagingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() 
		{
			@Override
			public void onDismiss(DialogInterface dialog) 
			{
				// The listener fires once per dismissal, whether the close button, the back key or
				// another caller closed the dialog, so the count drops by exactly one each time.
				DialogManager.getInstance().setmNumberOfDialogsOpened(DialogManager.getInstance().getmNumberOfDialogsOpened()-1);
			}
		});
		
		return mInGameMessagingDialog;
	}
	
	/**
	 * Splits a duration into whole days, hours, minutes and seconds, each zero-padded to two
	 * digits. For example, 90061000 ms gives 90061 s, which is 1 day with 3661 s left, then 1
	 * hour, 1 minute and 1 second, so each string is "01".
	 */
	public void convertMilliSecondsToStrings(long milliSeconds)
	{
		long totalSecs = milliSeconds / 1000;
		int days = (int) (totalSecs / (24 * 60 * 60));
		long rem = totalSecs - (days * 24 * 60 * 60);
		int hours = (int) (rem / (60 * 60));
		int minutes = (int) ((rem - (hours * 60 * 60)) / 60);
		// Seconds come from the total modulo 60; this equals what is left after minutes, since
		// days and hours are whole multiples of 60 seconds.
		int seconds = (int) (totalSecs % 60);

		String dayStr = String.format("%02d", days);
		String hourStr = String.format("%02d", hours);
		String minuteStr = String.format("%02d", minutes);
		String secondStr = String.format("%02d", seconds);
	}

}
