/*
 * Builds a fullscreen dialog for choosing a username, checks the entry locally and sends it to the
 * server through a network helper. The submit handler normalizes spaces, then checks length, the
 * character pattern and the device's last leaderboard name, and only then stores the name in
 * mSubmittedUserName and sends it. The response callback reads the "suggestion" field. "N" accepts
 * the name: the previous profile name goes into mLastUserName, the profile name is set and the
 * dialog closes. Any other value is put into the text field. A loading screen covers requests
 * tagged "UsernameDialog" and is dismissed on a response or a no-connection error.
 */
package com.zenrarel.SlotMachine.dialogmanager.username;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.VolleyError;
import com.zenrarel.SlotMachine.BaseActivity;
import com.zenrarel.SlotMachine.R;
import com.zenrarel.SlotMachine.dialogmanager.DialogManager;
import com.zenrarel.SlotMachine.dialogmanager.leaderboard.LeaderBoardDataFetchHelper;
import com.zenrarel.SlotMachine.lobby.mainlobby.MainActivityInterfaceAdapter;
import com.zenrarel.SlotMachine.util.CustomAudioManager;
import com.zenrarel.SlotMachine.util.HttpRequestResponseInterface;
import com.zenrarel.SlotMachine.util.LoadingScreenActivity;
import com.zenrarel.SlotMachine.util.UserProfile;
import com.zenrarel.SlotMachine.util.network.NetworkManagerHelper;
import com.zenrarel.SlotMachine.util.views.CustomTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UsernameDialogManager {
	Context mContext;
    /**
     * Static, so it is shared by all instances; it grows by one entry per accepted name and is
     * never cleared in this class.
     */
    public static ArrayList<String> mLastUserName = new ArrayList<>();
	/**
	 * Each call replaces the context, callback, helper and view fields, so they always refer to
	 * the most recently built dialog.
	 */
	public Dialog displayUsernameDialog(Context context) {
		mContext = context;
		mHttpRequestResponseInterface = new HttpRequestResponseInterface() {
			@Override
			public void responseReceived(JSONObject response) {
				LoadingScreenActivity.dismissLoadingActivity();
				try {
					JSONObject jsonObject = response;
					String serverUserName = jsonObject.getString("suggestion");
					// "N" means the submitted name was taken; any other value is treated as an
					// alternative name proposed by the server.
					if (serverUserName.equals("N")) {
						try {
                            // The old name is recorded before it is overwritten, and the name set
                            // is the one submitted, not what the edit text holds now.
                            mLastUserName.add(UserProfile.getUserName());
							UserProfile.setUserName(mSubmittedUserName);
							if (mUsernameDialog != null && mUsernameDialog.isShowing())
								mUsernameDialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// The suggestion replaces the typed text and the cursor moves to its end;
						// nothing is sent until the user presses submit again.
						mUsernameEditText.setText(serverUserName);
						mUsernameEditText.setSelection(mUsernameEditText.getText().length());
						mUsernameMessageTextView.setText(mContext.getResources().getString(R.string.username_dialog_message));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void responseReceived(String response) {

			}

			@Override
			public void imageResponseReceived(Bitmap bitmap) {

			}

			@Override
			public void imageResponseReceived(Bitmap bitmap, String url) {

			}

			@Override
			public void handleNetworkError(VolleyError error) {
				// Only a NoConnectionError gets a toast and dismisses the loading screen here;
				// other VolleyError types produce no message in this callback.
				if (error instanceof NoConnectionError) {
					LoadingScreenActivity.dismissLoadingActivity();
					Toast.makeText(mContext, mContext.getResources().getString(R.string.common_internet_connection_failure_message),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void requestInProgress(String tag) {
                // Requests with any other tag reaching this callback do not show the loading
                // screen.
                if(tag.equals("UsernameDialog")) {
                    LoadingScreenActivity.showLoadingScreenActivity(BaseActivity.getmBaseActivity(), "", true, 5000);
                }
			}
		};
		// The helper is built after the callback so that its responses arrive in the callback
		// above.
		mNetworkManagerHelper = new NetworkManagerHelper(mHttpRequestResponseInterface, mContext);
		mUsernameDialog = new Dialog(mContext,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.username_dialog, null, false);
		mUsernameDialog.setContentView(view);

		mUsernameDialogBackgroundImageView = (ImageView) view
				.findViewById(R.id.username_popup_bg_image_view);
		mUsernameEditText = (EditText) view
				.findViewById(R.id.username_edittext);
		mSubmitButton = (Button) view
				.findViewById(R.id.submit_button);
		ImageView mCloseDialogImageView = (ImageView) view
				.findViewById(R.id.username_popup_close_button_imageview);
		mUsernameMessageTextView = (CustomTextView) view
				.findViewById(R.id.username_message_text_view);

		// Runs for every way the dialog closes (close button, accepted name or otherwise), so the
		// lobby and DialogManager are always told.
		mUsernameDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						MainActivityInterfaceAdapter.getInstance().getMainLobbyActivityInterface().dialogsDismissed();
						DialogManager.getInstance().dismissDialog();
					}
				});
		// A stored name of "0" is not copied into the field; any other stored name prefills it
		// with the cursor at the end.
		if (!UserProfile.getUserName().equals("0")) {
			mUsernameEditText.setText(UserProfile.getUserName());
			mUsernameEditText.setSelection(mUsernameEditText.getText().length());
		}

		mCloseDialogImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);
				mUsernameDialog.dismiss();
			}
		});

		mSubmitButton.setOnClickListener(new View.OnClickListener() {

			// The pattern needs a letter first, then one or more word characters or whitespace.
			// For example "ab1 c" matches and "1abc" does not.
			private String mPattern = "(^[A-Za-z][\\w\\s]+)"; // string should have
														// alphabet at first
														// place and include no
														// special chars but can
														// include numbers
			private String mPatternForRemovingLeadingSpaces = "(^ +)"; // leading spaces

			@Override
			public void onClick(View v) {
				CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);
				String name = mUsernameEditText.getText().toString();
				name.replace(mPatternForRemovingLeadingSpaces, "");
				// Trims both ends and collapses runs of spaces, e.g. "  ab   c " becomes "ab c".
				name = name.trim().replaceAll(" +", " ");
				// The cleaned text is written back, so the checks below and the user see the same
				// value.
				mUsernameEditText.setText(name);
				mUsernameEditText.setSelection(mUsernameEditText.getText().length());
				// Checks run in order and the first failure sets its message and stops; lengths
				// are counted after cleaning, so "ab c" (4) passes and 16 or more characters fail.
				if (mUsernameEditText.getText().length() < 3) {
					mUsernameMessageTextView.setText(mContext.getResources()
							.getString(R.string.username_dialog_error_string_1));
				} else if (mUsernameEditText.getText().length() > 15) {
					mUsernameMessageTextView.setText(mContext.getResources()
							.getString(R.string.username_dialog_error_string_2));
				} else if (!isValid(mUsernameEditText.getText().toString())) {
					// The text has at least 3 characters here, so reading its first character
					// cannot fail; a leading digit gets message 4, any other pattern failure gets
					// message 5.
					if (checkIfStringStartsWithNumericChar(mUsernameEditText
							.getText().toString())) {
						mUsernameMessageTextView
								.setText(mContext
										.getResources()
										.getString(
												R.string.username_dialog_error_string_4));
					} else {
						mUsernameMessageTextView
								.setText(mContext
										.getResources()
										.getString(
												R.string.username_dialog_error_string_5));
					}
				} else if (mUsernameEditText.getText().toString().trim().length() == 0) {
					mUsernameMessageTextView
							.setText(mContext
									.getResources()
									.getString(
											R.string.username_dialog_error_string_3));
				} else if ((LeaderBoardDataFetchHelper.lastUsernameOnDevice != null) && (mUsernameEditText.getText()
						.toString().equals(LeaderBoardDataFetchHelper.lastUsernameOnDevice))) {
					// A name equal to the last leaderboard name stored on the device is refused
					// while that value is set.
					mUsernameMessageTextView
							.setText(mContext
									.getResources()
									.getString(R.string.username_dialog_error_string_6));
				}else {
					// The only path that sends a request; the name is kept in a field because the
					// response callback reads it later, after the text may have changed.
					mSubmittedUserName = mUsernameEditText.getText().toString();
					mNetworkManagerHelper.submitUsername(mSubmittedUserName);
					// Cleared as soon as the request is sent, before any response, so the
					// same-name check stops applying to later submissions.
					LeaderBoardDataFetchHelper.lastUsernameOnDevice = null;
				}
			}

			private boolean isValid(String source) {
				// matches() must cover the whole string, so a trailing "!" in "abc!" makes it
				// fail.
				return source.matches(mPattern);
			}
		});
		return mUsernameDialog;
	}

	Dialog mUsernameDialog;
	EditText mUsernameEditText;
	String mSubmittedUserName;
	Button mSubmitButton;
	ImageView mUsernameDialogBackgroundImageView;
	CustomTextView mUsernameMessageTextView;
	/**
	 * Character.isDigit accepts any Unicode digit, not only 0-9; an empty string would make
	 * substring throw, but callers pass at least 3 characters.
	 */
	private boolean checkIfStringStartsWithNumericChar(
			String textSourceString) {
		boolean isNumeric = false;

		isNumeric = Character.isDigit(textSourceString.substring(0, 1).charAt(
				0));
		if (isNumeric) {
			return true;
		}

		return false;
	}
	NetworkManagerHelper mNetworkManagerHelper;
	HttpRequestResponseInterface mHttpRequestResponseInterface;
}
