/*
 * Builds a fullscreen translucent dialog that shows one fixed remote image in a WebView, with a
 * close button. The WebView fits the content's width and has JavaScript enabled. A delayed task
 * may show a loading screen, and the WebViewClient dismisses it when a page finishes. They share
 * the mPageFinished flag.
 */
package com.zenrarel.SlotMachine.dialogmanager.webViewDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrarel.SlotMachine.BaseActivity;
import com.zenrarel.SlotMachine.R;
import com.zenrarel.SlotMachine.util.CustomAudioManager;
import com.zenrarel.SlotMachine.util.LoadingScreenActivity;

public class WebViewDialog {
	public Dialog displayWebViewDialog(Context context) {
		mContext = context;
		mWebViewDialog = new Dialog(mContext,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.web_view_layout, null, false);
		mCloseDialogImageView = (ImageView) view
				.findViewById(R.id.close_help_dialog_button);
		TextView mTitleText = (TextView) view
				.findViewById(R.id.help_screen_title);

		// The title is fixed text and does not depend on what is loaded.
		mTitleText.setText("SlotMachine");
		mImageContentView = (WebView) view.findViewById(R.id.help_web_view);

		mImageContentView.getSettings().setJavaScriptEnabled(true);
		// An initial scale of 1 percent, with overview mode and a wide viewport, lets the view
		// start zoomed out to fit the content's width.
		mImageContentView.setInitialScale(1);
		mImageContentView.getSettings().setLoadWithOverviewMode(true);
		mImageContentView.getSettings().setUseWideViewPort(true);

		mImageContentView
				.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mImageContentView.setScrollbarFadingEnabled(false);
		mImageContentView.setBackgroundColor(Color.TRANSPARENT);
		mImageContentView.setWebViewClient(new WebViewClient(){
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The loading screen is hidden when any page finishes loading; if that happens
				// before the delayed show below has run, the show is skipped.
				mPageFinished = true;
				LoadingScreenActivity.dismissLoadingActivity();
			}
		});
		mImageContentView
				.loadUrl("https://media.wired.com/photos/59267b22cfe0d93c474305b0/master/w_2596,c_limit/" +
                                "russian-slot-machine-479603952.jpg");
		// The loading screen appears 1000 ms after setup, unless the page has finished or the
		// dialog was closed by then.
		Handler handler = new Handler();
		// The Handler uses the Looper of the calling thread, so the task runs there; if the caller
		// has not shown the dialog within the second, no loading screen appears.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (!mPageFinished && mWebViewDialog.isShowing())
					LoadingScreenActivity.showLoadingScreenActivity(BaseActivity.getmBaseActivity(), "", true, 5000);

			}
		}, 1000);
		// Loading starts before the content view is set and before the caller shows the dialog.
		mWebViewDialog.setContentView(view);
		mCloseDialogImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CustomAudioManager.getInstance().playSoundClip(R.raw.normal_click_sound);
				if (mWebViewDialog != null) {
					mWebViewDialog.dismiss();
				}
			}
		});
		return mWebViewDialog;
	}

	Dialog mWebViewDialog;
	ImageView mCloseDialogImageView;
	WebView mImageContentView;
	Context mContext;
	/**
	 * Starts false and is set true by the first page finish; only the delayed task reads it.
	 */
	boolean mPageFinished;

}
