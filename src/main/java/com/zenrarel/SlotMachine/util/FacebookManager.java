/*
 * Shares game content to Facebook through the Facebook SDK and reads share text from a bundled
 * JSON asset. Each post method (link, message or image) first checks for a current access token.
 * Without one, it calls logInFacebookManager with a mode string. The login callback then runs an
 * asynchronous Graph "me" request and, if that succeeds, calls the matching post method again,
 * which now finds the token the login set. Login and link-share results reach their callbacks only
 * through the static CallbackManager, so the hosting activity must pass its activity results to
 * onActivityResult.
 */
package com.zenrarel.SlotMachine.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.zenrarel.SlotMachine.R;
import com.zenrarel.SlotMachine.settings.SettingsManager;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookManager {
    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static FacebookManager facebookManagerInstance = new FacebookManager();
    /**
     * Only written by setmContext and read by getmContext; nothing else here uses it.
     */
    private static Context mContext;
    /**
     * Shared by every login and by the link share dialog; postLinkOnFacebookWall swaps in a new
     * manager, so onActivityResult always forwards to whichever one was created last.
     */
    private static CallbackManager callbackManager = CallbackManager.Factory.create();

    private FacebookManager() {
    }

    public static FacebookManager getInstance() {
        return facebookManagerInstance;
    }


    /**
     * Sizes the buffer from available() and fills it with a single read, then decodes it as UTF-8.
     * On an IOException it prints the trace and returns null.
     */
    public String getMainJSONObject(Activity activity) {
        String json = null;
        try {
            InputStream is = activity.getAssets().open("FacebookShareInfo.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();

        }
        return json;

    }

    public JSONObject getFaceBookShareJSONObject(Activity activity,String keyToRead) throws JSONException{
        JSONObject mainJsonObject=new JSONObject(getMainJSONObject(activity));
        // getJSONObject throws JSONException when the key is absent or its value is not an object,
        // so callers must handle a missing share entry.
        JSONObject requiredObject = mainJsonObject.getJSONObject(keyToRead);
        return requiredObject;
    }
    /**
     * linkOrMessage picks what runs after a successful login: "link", "message" or "image". Any
     * other value logs in without posting. imageBitmap is used only in image mode, and the
     * callback interface is passed on only in link mode.
     */
    public void logInFacebookManager(final Activity activity,
                                     final String name,
                                     final String caption,
                                     final String description,
                                     final String imageURL,
                                     final String contentURL,
                                     final String textTobeShownAfterShare,
                                     final String linkOrMessage,
                                     final Bitmap imageBitmap,
                                     final FacebookCallbackInterface facebookCallbackInterface) {
        // Starts the login UI asking for publish_actions. The result comes back later through
        // onActivityResult, which is why registering the callback on the next line still catches
        // it.
        LoginManager.getInstance().logInWithPublishPermissions(
                activity,
                Arrays.asList("publish_actions"));
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Toast.makeText(activity, "Login Successful", Toast.LENGTH_LONG).show();

                        // The profile request acts as a check that the new token works. Its JSON
                        // result is not read; only the response error decides whether to post.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {

                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        if (response.getError() != null) {
                                            Log.d("facebookManager", "Facebook Login Error");
                                            Toast.makeText(activity, "INTERNET CONNECTION ERROR", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Log.d("facebookManager", "Facebook Login Success");
                                            // Every internal caller passes a literal mode here, so
                                            // this string is never null on those paths.
                                            if (linkOrMessage.equals("link"))
                                                postLinkOnFacebookWall(
                                                        activity,
                                                        name,
                                                        caption,
                                                        description,
                                                        imageURL,
                                                        contentURL,
                                                        textTobeShownAfterShare,facebookCallbackInterface);
                                            else if (linkOrMessage.equals("message"))
                                                postMessageOnFaceBookWall(
                                                        activity,
                                                        name,
                                                        caption,
                                                        description,
                                                        imageURL,
                                                        textTobeShownAfterShare);
                                            else if (linkOrMessage.equals("image")) {
                                                postImageOnWall(
                                                        activity,
                                                        name,
                                                        caption,
                                                        description,
                                                        imageBitmap);
                                            }


                                        }

                                    }
                                }
                        );
                        // Runs the Graph request off the calling thread; the post happens only
                        // when it completes without an error.
                        request.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                        // A cancelled login neither posts nor shows a toast; it only writes a
                        // debug log.
                        Log.d("facebookManager", "Facebook Login Cancelled");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.d("facebookManager", "Facebook Login Error");
                        Toast.makeText(activity, "INTERNET CONNECTION ERROR", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Same login flow as logInFacebookManager but never posts; a successful profile request only
     * writes a log.
     */
    public void logInToFacebook(final Activity activity
    ) {
        LoginManager.getInstance().logInWithPublishPermissions(
                activity,
                Arrays.asList("publish_actions"));
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        Toast.makeText(activity, "Login Successful", Toast.LENGTH_LONG).show();

                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {

                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        if (response.getError() != null) {
                                            Log.d("facebookManager", "Facebook Login Error");
                                            Toast.makeText(activity, "INTERNET CONNECTION ERROR", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Log.d("facebookManager", "Facebook Login Success");
                                        }
                                    }
                                }
                        );
                        request.executeAsync();

                    }

                    @Override
                    public void onCancel() {
                        Log.d("facebookManager", "Facebook Login Cancelled");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.d("facebookManager", "Facebook Login Error");
                        Toast.makeText(activity, "INTERNET CONNECTION ERROR", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Passes the result to the current CallbackManager, which dispatches it to the login or share
     * callback registered on it.
     */
    public void onActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Without a token this shows "Login First" and logs in in image mode with the same bitmap, so
     * the image post runs again after login. name and description are used only on that login
     * path.
     */
    public void postImageOnWall(final Activity activity, String name, String caption, String description, final Bitmap bitmap) {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            Toast.makeText(activity, "Login First", Toast.LENGTH_LONG).show();
            logInFacebookManager(
                    activity,
                    name,
                    caption,
                    description,
                    null ,
                    null,
                    null,
                    "image",
                    bitmap,
                    null);
        } else {
            // The caption and user-generated flag sit on the photo itself; the content below wraps
            // this single photo.
            SharePhoto photo = new SharePhoto.Builder()
                    .setCaption(caption)
                    .setUserGenerated(true)
                    .setBitmap(bitmap)
                    .build();
            List<SharePhoto> photos = new ArrayList<>();
            photos.add(photo);
            // When canShow returns false, the method returns without sharing and without any
            // toast.
            if (ShareDialog.canShow(SharePhotoContent.class)) {
                SharePhotoContent content =
                        new SharePhotoContent.Builder()
                                .setPhotos(photos)
                                .build();
                // ShareApi posts directly with the current token and shows no dialog. Each outcome
                // is reported only as a toast.
                ShareApi.share(content, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        Toast.makeText(activity, "Share Successful", Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onCancel() {
                        Toast.makeText(activity, "Share Cancel", Toast.LENGTH_LONG).show();

                    }

                    @Override
                    public void onError(FacebookException error) {
                        Toast.makeText(activity, "Share Error", Toast.LENGTH_LONG).show();

                    }
                });
            }

        }
    }

    /**
     * Without a token this logs in in link mode and carries every argument through, so this method
     * runs again after login with the same values.
     */
    public void postLinkOnFacebookWall(
            final Activity activity,
            String name,
            String caption,
            String description,
            String imageURL,
            String contentURL,
            String textTobeShownAfterShare,
            final FacebookCallbackInterface facebookCallbackInterface) {

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            logInFacebookManager(
                    activity,
                    name,
                    caption,
                    description,
                    imageURL,
                    contentURL,
                    textTobeShownAfterShare,
                    "link",
                    null,facebookCallbackInterface
            );
        } else {
            // Uri.parse throws on null, so both contentURL and imageURL must be supplied on this
            // path.
            ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(contentURL))
                    .setContentDescription(description).setContentTitle(caption).setImageUrl(Uri.parse(imageURL)).build();
            FacebookCallback<Sharer.Result> callback = new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    // Success is reported to the interface only when the result carries a post id;
                    // a result without one reports nothing.
                    if (result.getPostId() != null) {
                        if (facebookCallbackInterface != null)
                            facebookCallbackInterface.successful();
                    }
                }

                @Override
                public void onCancel() {
                    if (facebookCallbackInterface != null)
                        facebookCallbackInterface.cancel();
                }

                @Override
                public void onError(FacebookException error) {
                    if (facebookCallbackInterface != null)
                        facebookCallbackInterface.error();
                }
            };

            // A fresh manager replaces the shared one before the dialog registers on it, so
            // results passed to onActivityResult reach this share callback.
            callbackManager = CallbackManager.Factory.create();
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.registerCallback(callbackManager, callback);

            // The dialog's outcome arrives asynchronously through onActivityResult and the
            // callback above.
            shareDialog.show(content);
        }
    }


    /**
     * Logs out only when a token exists. It also resets the static login flag in SettingsManager
     * and relabels its button, which must already exist.
     */
    public void logOutFromFacebook(Activity activity) {
        if (AccessToken.getCurrentAccessToken() != null) {
            // Initialises the SDK with the application context before calling LoginManager.
            FacebookSdk.sdkInitialize(activity.getApplicationContext());
            LoginManager.getInstance().logOut();
            SettingsManager.isLoggedInToFB = false;
            SettingsManager.mFBLoginButton.setText(activity.getResources().getString(R.string.settings_fb_login));
            Toast.makeText(activity,
                    "LOG OUT",
                    Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(activity,
                    "NO LOG OUT",
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Shares title, description and image as link content with no content URL. The dialog is shown
     * without a callback, so its outcome is never reported. name and textTobeShownAfterShare
     * matter only on the login path.
     */
    public void postMessageOnFaceBookWall(
            Activity activity,
            String name,
            String caption,
            String description,
            String imageURL,
            String textTobeShownAfterShare) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken == null) {
            logInFacebookManager(
                    activity,
                    name,
                    caption,
                    description,
                    imageURL,
                    null,
                    textTobeShownAfterShare,
                    "message",
                    null,null);
        } else {
            ShareLinkContent content = new ShareLinkContent
                    .Builder()
                    .setContentDescription(description)
                    .setContentTitle(caption)
                    .setImageUrl(Uri.parse(imageURL))

                    .build();

            ShareDialog.show(activity, content);


        }
    }

    public static Context getmContext() {
        return mContext;
    }

    public static void setmContext(Context mContext) {
        FacebookManager.mContext = mContext;
    }
}
