/*
 * Builds a full-screen translucent dialog that offers to share a product on Facebook. The caller
 * passes an image path suffix and a product name. The share button takes the name, caption and
 * description from the share JSON that FacebookManager supplies, puts the product name into the
 * caption and posts it. The close button and the back key only dismiss the dialog. The dialog is
 * returned without being shown, so the caller decides when to show it.
 */
package com.zenrarel.SlotMachine.dialogmanager.getonline;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenrarel.SlotMachine.R;
import com.zenrarel.SlotMachine.util.CustomAudioManager;
import com.zenrarel.SlotMachine.util.FacebookConstants;
import com.zenrarel.SlotMachine.util.FacebookManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GetOnlineUI {

	public GetOnlineUI() {
	}
	
	public Dialog getGetOnlineDialog(final Context context, final String urlSufix, final String productName)
	{
		final Dialog mGetOnlineDialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View mGetOnlineDialogView = inflater.inflate(R.layout.get_online_layout, null, false);
		mGetOnlineDialog.setContentView(mGetOnlineDialogView);
		
		ImageView mShareOnFacebookImageView = (ImageView) mGetOnlineDialogView.findViewById(R.id.get_online_facebook_image_view);
		mShareOnFacebookImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);	
				JSONObject object;
				try {
					// The context is cast to Activity here and again at the post call, so callers
					// must pass an Activity. A JSONException from any lookup skips the post and
					// leaves the dialog open.
					object = FacebookManager.getInstance().getFaceBookShareJSONObject((Activity)context, FacebookConstants.emporium);
					String name = object.getString(FacebookConstants.name);
					String caption = object.getString(FacebookConstants.caption);
					String description = object.getString(FacebookConstants.description);
					String imageURL = FacebookConstants.imageBaseURL + urlSufix;
					String link = "";
					// Each "%@" placeholder in the caption becomes the product name; for example,
					// "Got %@!" with "Gold Pack" gives "Got Gold Pack!".
					caption = caption.replace("%@", productName);
					FacebookManager.getInstance().postMessageOnFaceBookWall((Activity)context, name, caption, description, imageURL, link);
					mGetOnlineDialog.dismiss();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		ImageView mGetOnlineCloseImageView = (ImageView) mGetOnlineDialogView.findViewById(R.id.get_online_pop_up_close_button);
		mGetOnlineCloseImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);	
				mGetOnlineDialog.dismiss();
			}
		});
		
		mGetOnlineDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK)
				 {
					  mGetOnlineDialog.dismiss();
				 }
				// Returning false leaves the key unconsumed, so the dialog's default back handling
				// still runs after this dismiss.
				return false;
			}
		});
		
		return mGetOnlineDialog;
	}
	
}
