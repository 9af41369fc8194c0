/*
 * Builds the parameter maps for requests to the game backend, the item shop, the offer wall and
 * the receipt check, and hands each map to NetworkManager together with the registered listener.
 * Most request methods first copy the player's stats from UserProfile into a shared static
 * Hashtable. They then pick one of ten key strings, take characters from it and MD5-hash a string
 * joined from app, user and device fields. The hash is sent as "vegas" and the 1-based key index
 * as "zen", and the listener's requestInProgress is then called with a tag naming the request.
 * Replies come back through the same listener, and an Amazon receipt reply is first checked
 * against a hash recomputed from the reply's own fields. APPID, VERSION_NAME, the context and the
 * key table are static and shared by all instances, and only the two-argument constructor fills
 * the key table, so it must have run before any hashing.
 */
package com.zenrarel.SlotMachine.util.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.VolleyError;
import com.zenrarel.SlotMachine.BuildConstants;
import com.zenrarel.SlotMachine.ConfigSingleton;
import com.zenrarel.SlotMachine.tasks.TaskManager;
import com.zenrarel.SlotMachine.util.HttpRequestResponseInterface;
import com.zenrarel.SlotMachine.util.SlotConstants;
import com.zenrarel.SlotMachine.util.UserProfile;
import com.zenrarel.SlotMachine.util.UserProfileManager;
import com.zenrarel.SlotMachine.util.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Dictionary;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkManagerHelper {
    /**
     * Set by each constructor from the build market and the pro flag. It is static, so a later
     * constructor call changes it for every instance. It is sent as "appid" and is the first field
     * in most of the hashed strings.
     */
    private static String APPID;
    static final String mAmazonRVSTAG = "AmazonRVS";
    /**
     * Set only by the two-argument constructor and null after the one-argument one. Every method
     * that calls requestInProgress or forwards a response therefore needs an instance built with a
     * listener.
     */
    HttpRequestResponseInterface mHttpRequestResponseInterface;
    /**
     * Tags passed to requestInProgress so the listener can tell which request is running. Several
     * requests share a tag: both sync calls use mSyncTAG and both shop calls use
     * mEmporiumFetchTAG.
     */
    final String mInGameMessaging = "InGameMessaging";
    final String mLeaderboardTAG = "LeaderboardSelectionView";
    final String mSyncTAG = "DataSync";
    final String mSeasonalLeaderBoardTAG = "SeasonalLB";
    final String mSeasonalLeaderBoardTAG_SubmitScores = "SeasonalLB_SubmitScore";
    final String mFetchUserDataOnLaunch = "FetchUserDataOnLaunch";
    final String mUsernameDialogTAG = "UsernameDialog";
    final String mConfigFetchTAG = "ConfigFetch";
    final String mEmporiumFetchTAG = "EmporiumFetch";
    final String mPretioOfferWallTAG = "Pretio";
    final String mHelpDialogTAG = "HELP";
    /**
     * Static, like APPID, and chosen by the same market and pro branch. It is sent as "version" in
     * most maps and hashed into the seasonal score submit.
     */
    private static String VERSION_NAME;
    private static final String STORE_USER_PURCHASE = "STORE_USER_PURCHASE";
    private static final String FETCH_USER_PURCHASE = "FETCH_USER_PURCHASE";
    /**
     * Ten slots, filled only by defineRandomKeyArray. Random indexes come from
     * nextInt(KEYS_ARRAY.length), so they fall in 0 to 9 and are sent as 1 to 10. Until the slots
     * are filled they hold null, and any hash method that reads one fails on length().
     */
    static final String[] KEYS_ARRAY = new String[10];
    /**
     * Snapshot of the player's stats, all stored as strings, and rebuilt by
     * updateLastFetchedLeaderboardInfoDictionary. The hash methods parse numbers back out of it,
     * and the param builders copy values from it, so a method that skips the refresh works with
     * whatever the last refresh stored.
     */
    static Hashtable<String, String> mLastFetchedLeaderboardInfoDictionary = new Hashtable<String, String>();
    /**
     * Static, so the context passed to the latest constructor or to setmContext is the one used by
     * every instance for the Android ID, device ID and country lookups.
     */
    private static Context mContext;
    NetworkManager mNetworkManager;
    /**
     * Defaults for the leaderboard fetch. fetchLeaderboardData overwrites is_regional, mType and
     * rt before it builds its map.
     */
    String is_regional = "false";
    /**
     * Reassigned by each request method just before use, so it only ever holds the endpoint of the
     * most recent request.
     */
    String mBaseUrl;
    String mType = "lbcredits";
    String rt = "daily";

    /**
     * Creates the helper without a listener and without filling KEYS_ARRAY. An instance built this
     * way can hash only after some two-argument construction has already filled the shared key
     * table.
     */
    public NetworkManagerHelper(Context context) {
        mContext = context;
        mNetworkManager = new NetworkManager();
        // If the market is neither PLAYSTORE nor AMAZON, neither branch runs and APPID and
        // VERSION_NAME keep their previous static values, which are null if no constructor has set
        // them yet.
        if (BuildConstants.BUILT_FOR_MARKET == BuildConstants.MARKET.PLAYSTORE) {
            if (Utils.getisPro(mContext)) {
                APPID = SlotConstants.APPID_PAID;
                VERSION_NAME = BuildConstants.VERSION_CONFIG_PAID_PLAYSTORE;
            } else {
                APPID = SlotConstants.APPID;
                VERSION_NAME = BuildConstants.VERSION_CONFIG_LITE_PLAYSTORE;
            }
        } else if (BuildConstants.BUILT_FOR_MARKET == BuildConstants.MARKET.AMAZON) {
            if (Utils.getisPro(mContext)) {
                APPID = SlotConstants.APPID_PAID;
                VERSION_NAME = BuildConstants.VERSION_CONFIG_PAID_AMAZON;
            } else {
                APPID = SlotConstants.APPID;
                VERSION_NAME = BuildConstants.VERSION_CONFIG_LITE_AMAZON;
            }
        }
    }

    /**
     * The constructor needed for the request methods. It records the listener and fills the key
     * table before the market and pro checks set APPID and VERSION_NAME.
     */
    public NetworkManagerHelper(HttpRequestResponseInterface responseInterface, Context context) {
        mContext = context;
        mHttpRequestResponseInterface = responseInterface;
        // Fills the static key table. This is the only place the table is filled, so hashing
        // depends on at least one call to this constructor.
        defineRandomKeyArray();
        if (BuildConstants.BUILT_FOR_MARKET == BuildConstants.MARKET.PLAYSTORE) {
            if (Utils.getisPro(mContext)) {
                APPID = SlotConstants.APPID_PAID;
                VERSION_NAME = BuildConstants.VERSION_CONFIG_PAID_PLAYSTORE;
            } else {
                APPID = SlotConstants.APPID;
                VERSION_NAME = BuildConstants.VERSION_CONFIG_LITE_PLAYSTORE;
            }
        } else if (BuildConstants.BUILT_FOR_MARKET == BuildConstants.MARKET.AMAZON) {
            if (Utils.getisPro(mContext)) {
                APPID = SlotConstants.APPID_PAID;
                VERSION_NAME = BuildConstants.VERSION_CONFIG_PAID_AMAZON;
            } else {
                APPID = SlotConstants.APPID;
                VERSION_NAME = BuildConstants.VERSION_CONFIG_LITE_AMAZON;
            }
        }
        // The NetworkManager is created last here. No request can be sent before the constructor
        // returns, so this order does not change any result.
        mNetworkManager = new NetworkManager();
    }

    /**
     * Sends the player's scores, stats and full profile to the score endpoint with type "submit".
     * Both leaderboard hashes are computed from the snapshot refreshed on the next line.
     */
    public void submitScores() {

        this.mBaseUrl = "https://game-backend.example/slotscores";
        // This must run before getHashDictionaryForLeaderBoard, because that method parses the
        // score and cash fields with Long.parseLong. Missing values would throw
        // NumberFormatException.
        updateLastFetchedLeaderboardInfoDictionary();

        Dictionary dict = getHashDictionaryForLeaderBoard();
        String hash1 = (String) dict.get("hash");
        String hash2 = (String) dict.get("hash1");
        // The dictionary stores the index 0-based. The +1 turns it into the "zen" value the server
        // sees, so key slot 4 is sent as "5".
        int randomIndex = Integer.parseInt((String) dict.get("randomIndex"));
        // The first argument "false" fills is_regional. The null rt leaves out the "rt" key
        // entirely.
        Map<String, String> paramsMap = createParamMapForLeaderboardFetchandSubmitScores("false", "submit", null, randomIndex + 1, hash1, hash2);
        Log.d("NetworkManagerHelper", "Parameter String:" + paramsMap.toString());
        // The whole user profile as a JSON string is added after the map is built, so it rides
        // along as "userFile" in this request only.
        String userprofileString = UserProfileManager.getJsonStringFromUserProfileAndUpdateRoom
                (NetworkRequestSingleton.getAppContext());
        paramsMap.put("userFile", userprofileString);
        mNetworkManager.makeHTTPRequest(this.mBaseUrl, NetworkManager.TypeOfRequest.POST, paramsMap, mHttpRequestResponseInterface);
        // Called after the request is queued. The listener learns of the request only once it has
        // been handed to NetworkManager.
        mHttpRequestResponseInterface.requestInProgress(mLeaderboardTAG);
    }

    /**
     * Submits the seasonal score. Its hash covers the seasonal spin count, which is why the
     * snapshot is refreshed before the hash is computed.
     */
    public void submitSeasonalGameScores() {
        this.mBaseUrl = "http://game-backend.example/ChristmasLeaderboard?";
        updateLastFetchedLeaderboardInfoDictionary();
        // The spin count is parsed with Integer.parseInt from the fresh snapshot, and only the
        // single "hash" value is produced.
        Dictionary dict = getHashDictionaryForSeasonalLBScoreSubmit();
        String hash1 = (String) dict.get("hash");
        int randomIndex = Integer.parseInt((String) dict.get("randomIndex"));
        // The false flag means no leaderboardType key is added. The "submitScore" type makes the
        // builder add version, platform and spinsCount.
        Map<String, String> paramsMap = createParamMapForSeasonalLBFetchAndSubmitScore(hash1, randomIndex + 1, false, "submitScore");
        mNetworkManager.makeHTTPRequest(this.mBaseUrl, NetworkManager.TypeOfRequest.POST, paramsMap, mHttpRequestResponseInterface);
        mHttpRequestResponseInterface.requestInProgress(mSeasonalLeaderBoardTAG_SubmitScores);
    }

    /**
     * Fetches a leaderboard page. The arguments are kept in fields and forwarded to the builder: s
     * becomes is_regional, type the request type and rt the optional "rt" key.
     */
    public void fetchLeaderboardData(String s, String type, String rt) {
        updateLastFetchedLeaderboardInfoDictionary();
        is_regional = s;
        mType = type;
        this.rt = rt;
        this.mBaseUrl = "http://game-backend.example/slotscores";
        // The hashes cover the freshly refreshed scores, so the fetch carries the same proof of
        // the current stats as a score submit.
        Dictionary dict = getHashDictionaryForLeaderBoard();
        String hash1 = (String) dict.get("hash");
        String hash2 = (String) dict.get("hash1");
        int randomIndex = Integer.parseInt((String) dict.get("randomIndex"));
        Map<String, String> paramsMap;
        paramsMap = createParamMapForLeaderboardFetchandSubmitScores(s, mType, this.rt, randomIndex + 1, hash1, hash2);
        mNetworkManager.makeHTTPRequest(mBaseUrl, NetworkManager.TypeOfRequest.POST, paramsMap, mHttpRequestResponseInterface);
        mHttpRequestResponseInterface.requestInProgress(mLeaderboardTAG);
    }

    /**
     * Asks the server for sync data for an email and version, sending the profile JSON when it is
     * not null. The snapshot is not refreshed here, so the username and last played date come from
     * the last refresh.
     */
    public void requestSyncData(String emailId, String version, String userFileString) {
        this.mBaseUrl = "https://game-backend.example/slotscores";
        // hash1 covers the standard app, user and device fields. The second hash covers the email
        // and version joined to 26 characters taken from a fixed string.
        Dictionary dict = getHashDictionaryForSyncData(emailId, version);
        String hash1 = (String) dict.get("hash");
        String hash2 = (String) dict.get("hash1");
        int randomIndex = Integer.parseInt((String) dict.get("randomIndex"));
        Map<String, String> paramsMap = createParamMapForSyncDataRequest(emailId, version, userFileString, randomIndex + 1, hash1, hash2);
        mNetworkManager.makeHTTPRequest(mBaseUrl, NetworkManager.TypeOfRequest.POST, paramsMap, mHttpRequestResponseInterface);
        mHttpRequestResponseInterface.requestInProgress(mSyncTAG);
    }

    /**
     * Asks the server to restore data using a recovery code. The code is hashed into hash1 of the
     * dictionary and sent as "recoveryCode".
     */
    public void saveSyncData(String recoveryCode) {
        this.mBaseUrl = "https://game-backend.example/slotscores";
        Dictionary dict = getHashDictionaryForSavingSyncData(recoveryCode);
        String hash1 = (String) dict.get("hash");
        String hash2 = (String) dict.get("hash1");
        int randomIndex = Integer.parseInt((String) dict.get("randomIndex"));
        // The recovery code is passed into the builder parameter named emailID, which the builder
        // places under the "recoveryCode" key.
        Map<String, String> paramsMap = createParamMapForSavingSyncDataRequest(recoveryCode, randomIndex + 1, hash1, hash2);
        mNetworkManager.makeHTTPRequest(mBaseUrl, NetworkManager.TypeOfRequest.POST, paramsMap, mHttpRequestResponseInterface);
        mHttpRequestResponseInterface.requestInProgress(mSyncTAG);
    }

    /**
     * Fetches the seasonal leaderboard, either world or regional depending on the flag, after
     * refreshing the snapshot so that the username in the hash is current.
     */
    public void fetchSeasonalLeaderboardData(boolean isRegionalLB) {
        updateLastFetchedLeaderboardInfoDictionary();
        this.mBaseUrl = "http://game-backend.example/ChristmasLeaderboard?";

        Dictionary dict = getHashDictionaryForFetchingSeasonalLB();
        String hash = (String) dict.get("hash");
        int randomIndex = Integer.parseInt((String) dict.get("randomIndex"));
        // "fetchScores" is the type that makes the builder add leaderboardType ("World" or
        // "Region").
        Map<String, String> paramsMap = createParamMapForSeasonalLBFetchAndSubmitScore(hash, randomIndex + 1, isRegionalLB, "fetchScores");
        mNetworkManager.makeHTTPRequest(mBaseUrl, NetworkManager.TypeOfRequest.POST, paramsMap, mHttpRequestResponseInterface);
        mHttpRequestResponseInterface.requestInProgress(mSeasonalLeaderBoardTAG);


    }

    /**
     * Asks the server for the user's stored details at launch. The hash uses the fixed key slot 0,
     * so "zen" is always "1", and it contains no username, so no snapshot refresh is needed.
     */
    public void fetchUserDetailOnLaunch() {
        this.mBaseUrl = "https://game-backend.example/slotscores";
        Dictionary dict = getHashDictionaryForFetchUserDataOnLaunch();
        String hash = (String) dict.get("hash");
        int randomIndex = Integer.parseInt((String) dict.get("randomIndex"));
        // The builder sends type "recover" with only the app, version and device identifiers plus
        // the hash.
        Map<String, String> paramsMap = createParamMapForUserDetailOnLaunch(randomIndex + 1, hash);
        Log.d("NetworkManagerHelper", "Parameter String:" + paramsMap.toString());
        mNetworkManager.makeHTTPRequest(mBaseUrl, NetworkManager.TypeOfRequest.POST, paramsMap, mHttpRequestResponseInterface);
        mHttpRequestResponseInterface.requestInProgress(mFetchUserDataOnLaunch);
    }

    /**
     * Fetches in-game messages. It reuses the leaderboard hash dictionary but sends only its first
     * hash, and the map also carries the current stats and the last message timestamp.
     */
    public void fetchInGameMessageData() {
        updateLastFetchedLeaderboardInfoDictionary();
        this.mBaseUrl = "http://game-backend.example/IngameMessages";
        Dictionary dict = getHashDictionaryForLeaderBoard();
        String hash = (String) dict.get("hash");
        int randomIndex = Integer.parseInt((String) dict.get("randomIndex"));
        Map<String, String> paramsMap = createParamMapForInGameMessaging(randomIndex + 1, hash);
        mNetworkManager.makeHTTPRequest(mBaseUrl, NetworkManager.TypeOfRequest.POST, paramsMap, mHttpRequestResponseInterface);
        mHttpRequestResponseInterface.requestInProgress(mInGameMessaging);
    }

    /**
     * Reports which messages were handled. It reuses the username map, still with type "uniq",
     * adds the ids as "messageIds", and does not call requestInProgress.
     */
    public void updateIngameMessagesStatus(String messageIdsString) {
        updateLastFetchedLeaderboardInfoDictionary();
        this.mBaseUrl = "http://game-backend.example/updateMessageStatus";
        // nextInt(10) yields 0 to 9. The hash helper takes this 0-based index, while the map
        // receives the +1 value.
        int randomIndex = new Random().nextInt(KEYS_ARRAY.length);
        String userName = mLastFetchedLeaderboardInfoDictionary.get("currentUserName");
        String hash = getHashBasedOnRandomIndexAndUsername(randomIndex, userName);
        Map<String, String> paramsMap = createParamMapForUsernameUniquenessCheck(hash, userName, (randomIndex + 1), "uniq");
        paramsMap.put("messageIds", messageIdsString);
        mNetworkManager.makeHTTPRequest(mBaseUrl, NetworkManager.TypeOfRequest.POST, paramsMap, mHttpRequestResponseInterface);
    }


    /**
     * Asks the shop for its version. The snapshot is not refreshed here, yet
     * getHashDictionaryForEmporiumData parses score fields from it, so a refresh must already have
     * run or parsing throws.
     */
    public void fetchEmporiumVersion() {
        Dictionary dict = getHashDictionaryForEmporiumData();
        String hash1 = (String) dict.get("hash");
        int randomIndex = Integer.parseInt((String) dict.get("randomIndex"));

        this.mBaseUrl = "http://item-store.example/shop";
        // The shop client version is always sent as 0, and the builder sets type "getshopver".
        Map<String, String> paramsMap = createParamMapForEmporiumFetchVersion(randomIndex + 1, hash1, 0);
        //Fetching Shop-version
        mNetworkManager.makeHTTPRequest(mBaseUrl, NetworkManager.TypeOfRequest.POST, paramsMap, mHttpRequestResponseInterface);
        mHttpRequestResponseInterface.requestInProgress(mEmporiumFetchTAG);
    }

    /**
     * Same signing as fetchEmporiumVersion, but the builder sets type "getitems" so that the shop
     * returns its item list.
     */
    public void fetchEmporiumData() {
        Dictionary dict = getHashDictionaryForEmporiumData();
        String hash1 = (String) dict.get("hash");
        int randomIndex = Integer.parseInt((String) dict.get("randomIndex"));

        this.mBaseUrl = "http://item-store.example/shop";
        Map<String, String> paramsMap = createParamMapForEmporiumFetchData(randomIndex + 1, hash1, 0);
        // Fetching Emporium data
        mNetworkManager.makeHTTPRequest(mBaseUrl, NetworkManager.TypeOfRequest.POST, paramsMap, mHttpRequestResponseInterface);
        mHttpRequestResponseInterface.requestInProgress(mEmporiumFetchTAG);
    }

    /**
     * Requests server time using the username-signed map with type "uniq". No progress tag is
     * reported for this request.
     */
    public void fetchServerTime() {
        updateLastFetchedLeaderboardInfoDictionary();
        this.mBaseUrl = "http://game-backend.example/time";
        int randomIndex = new Random().nextInt(KEYS_ARRAY.length);
        String userName = mLastFetchedLeaderboardInfoDictionary.get("currentUserName");
        String hash = getHashBasedOnRandomIndexAndUsername(randomIndex, userName);
        Map<String, String> paramsMap = createParamMapForUsernameUniquenessCheck(hash, userName, (randomIndex + 1), "uniq");
        mNetworkManager.makeHTTPRequest(mBaseUrl, NetworkManager.TypeOfRequest.POST, paramsMap, mHttpRequestResponseInterface);
    }

    /**
     * Fetches stored purchases. The map is built with type "uniq", which the next put replaces
     * with FETCH_USER_PURCHASE, because HashMap keeps only the last value per key.
     */
    public void fetchUserPurchase() {
        updateLastFetchedLeaderboardInfoDictionary();
        this.mBaseUrl = "http://game-backend.example/userPurchases";
        int randomIndex = new Random().nextInt(KEYS_ARRAY.length);
        String userName = mLastFetchedLeaderboardInfoDictionary.get("currentUserName");
        String hash = getHashBasedOnRandomIndexAndUsername(randomIndex, userName);
        Map<String, String> paramsMap = createParamMapForUsernameUniquenessCheck(hash, userName, (randomIndex + 1), "uniq");
        paramsMap.put("type", FETCH_USER_PURCHASE);

        mNetworkManager.makeHTTPRequest(mBaseUrl, NetworkManager.TypeOfRequest.POST, paramsMap, mHttpRequestResponseInterface);
    }

    /**
     * Stores the user's collection string on the server. It uses the same signed map as
     * fetchUserPurchase, with the type replaced by STORE_USER_PURCHASE and the collection added as
     * "myCollection".
     */
    public void storeUserPurchase(String myCollection) {
        updateLastFetchedLeaderboardInfoDictionary();
        this.mBaseUrl = "http://game-backend.example/userPurchases";
        int randomIndex = new Random().nextInt(KEYS_ARRAY.length);
        String userName = mLastFetchedLeaderboardInfoDictionary.get("currentUserName");
        String hash = getHashBasedOnRandomIndexAndUsername(randomIndex, userName);
        Map<String, String> paramsMap = createParamMapForUsernameUniquenessCheck(hash, userName, (randomIndex + 1), "uniq");
        paramsMap.put("type", STORE_USER_PURCHASE);
        paramsMap.put("myCollection", myCollection);

        mNetworkManager.makeHTTPRequest(mBaseUrl, NetworkManager.TypeOfRequest.POST, paramsMap, mHttpRequestResponseInterface);
    }

    /**
     * Checks or submits a chosen username. Unlike the other username-signed calls it hashes the
     * argument, not the snapshot name, so it needs no refresh.
     */
    public void submitUsername(String userName) {
        this.mBaseUrl = "http://game-backend.example/slotscores";
        int randomIndex = new Random().nextInt(KEYS_ARRAY.length);
        String hash = getHashBasedOnRandomIndexAndUsername(randomIndex, userName);
        Map<String, String> paramsMap = createParamMapForUsernameUniquenessCheck(hash, userName, (randomIndex + 1), "uniq");
        mNetworkManager.makeHTTPRequest(mBaseUrl, NetworkManager.TypeOfRequest.POST, paramsMap, mHttpRequestResponseInterface);
        mHttpRequestResponseInterface.requestInProgress(mUsernameDialogTAG);
    }

    /**
     * Requests the offer wall. The API key, category and sub id come from ConfigSingleton, and the
     * caller supplies the second sub id.
     */
    public void fetchPretioOfferWall(String pretioSubId2) {
        String apiKey = ConfigSingleton.getInstance().getPretioApiKey();
        String cat = ConfigSingleton.getInstance().getPretioCategory();
        String subId = ConfigSingleton.getInstance().getPretioSubId();
        String deviceId = Utils.getDeviceId(mContext);
        String url = "https://offers.pretio.in/publishers/%s/api/?user_id=%s&sub_id=%s&device_id=%s&country_code=%s&category=%s&sub_id2=%s";
        // The device id fills both the user_id and the device_id slots of the query, and the
        // country comes from Utils.getUserCountry.
        String requestUrl = String.format(url, apiKey, deviceId, subId, deviceId, Utils.getUserCountry(mContext), cat, pretioSubId2);

        // Encode spaces in the URL
        requestUrl = requestUrl.replace(" ", "%20");
        // This overload takes no parameter map. Everything the service needs is in the query
        // string, and only spaces were encoded, so other reserved characters pass through as they
        // are.
        mNetworkManager.makeHTTPRequest(requestUrl, NetworkManager.TypeOfRequest.POST, mHttpRequestResponseInterface);
        mHttpRequestResponseInterface.requestInProgress(mPretioOfferWallTAG);
    }

    public void verifyReceiptFromAmazonRVS(String receiptID, String userID) {
        if (BuildConstants.RVS_BUILD == BuildConstants.AMAZON_RVS_BUILD.SANDBOX) {
            mBaseUrl = "http://localhost:8080/RVSSandbox/version/1/verifyReceiptId/developer/sandbox/user/" + userID + "/receiptId/" + receiptID;
        }
        mBaseUrl = "http://5.game-backend.example/verifyAmazonReceipt";

        // The 0-based index picks the key slot here, and the map sends it as index+1 under "zen".
        // verifyServerResponseForAmazonIAP subtracts 1 from the echoed value to recover the slot.
        int randomIndex = new Random().nextInt(KEYS_ARRAY.length);

        // Hashes APPID, the Amazon user id, the receipt id, the 1-based index and the key-derived
        // characters, in that order.
        String hash = getHashForAmazonReceiptVerification(randomIndex, userID, receiptID);
        Map<String, String> paramsMap = createParamMapForAmazonRVS(hash, userID, receiptID, randomIndex + 1);
        // Sent as GET through the dedicated Amazon method. Its JSON reply is expected to contain
        // receiptID, which makes responseReceived(JSONObject) check it.
        mNetworkManager.makeHTTPRequestForAmazonRVS(mBaseUrl, NetworkManager.TypeOfRequest.GET, paramsMap, mHttpRequestResponseInterface);
        mHttpRequestResponseInterface.requestInProgress(mAmazonRVSTAG);

    }

    /**
     * Posts an achievement reset to the games management URL built from the id. It carries no hash
     * and reports no progress tag.
     */
    public void resetAchievement(String achievementID) {
        this.mBaseUrl = "https://www.googleapis.com/games/v1management/achievements/" + achievementID + "/reset";

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("achievementId", achievementID);
        mNetworkManager.makeHTTPRequest(mBaseUrl, NetworkManager.TypeOfRequest.POST, paramsMap, mHttpRequestResponseInterface);

    }

    /**
     * Builds the map shared by the username, message-status, time and purchase requests.
     * randomIndex here is already 1-based, because every caller passes index+1, and it is written
     * as "zen" unchanged.
     */
    public Map<String, String> createParamMapForUsernameUniquenessCheck(String hash, String userName, int randomIndex, String type) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("vegas", hash);
        paramsMap.put("appid", APPID);
        paramsMap.put("version", VERSION_NAME);
        // "mode" is always "0" in every map that sets it in this code.
        paramsMap.put("mode", "0");
        paramsMap.put("uuid", Utils.getAndroidId(mContext));
        paramsMap.put("deviceid", Utils.getDeviceId(mContext));
        paramsMap.put("username", userName);
        paramsMap.put("zen", String.valueOf(randomIndex));
        paramsMap.put("type", type);
        return paramsMap;
    }

    /**
     * Map for receipt verification. zen is the 1-based key index, and the server needs it to
     * recompute the hash and to sign its reply with the same slot.
     */
    public Map<String, String> createParamMapForAmazonRVS(String hash, String userID, String receiptID, int zen) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("vegas", hash);
        paramsMap.put("receiptID", receiptID);
        paramsMap.put("userID", userID);
        paramsMap.put("zen", String.valueOf(zen));
        paramsMap.put("appid", APPID);
        return paramsMap;
    }

    /**
     * Map for the shop item request. It sends the hash, app and device identifiers, the client
     * shop version and "zen", but no username or version.
     */
    public Map<String, String> createParamMapForEmporiumFetchData(int randomIndex, String hash, int shopClientVersion) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("vegas", hash);
        paramsMap.put("appid", APPID);
        paramsMap.put("uuid", Utils.getAndroidId(mContext));
        paramsMap.put("deviceid", Utils.getDeviceId(mContext));
        paramsMap.put("shopclientver", String.valueOf(shopClientVersion));
        paramsMap.put("zen", String.valueOf(randomIndex));
        paramsMap.put("type", "getitems");
        return paramsMap;
    }

    /**
     * Identical to the item map except for type "getshopver", so the shop can answer with its
     * version instead of its items.
     */
    public Map<String, String> createParamMapForEmporiumFetchVersion(int randomIndex, String hash, int shopClientVersion) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("vegas", hash);
        paramsMap.put("appid", APPID);
        paramsMap.put("uuid", Utils.getAndroidId(mContext));
        paramsMap.put("deviceid", Utils.getDeviceId(mContext));
        paramsMap.put("shopclientver", String.valueOf(shopClientVersion));
        paramsMap.put("zen", String.valueOf(randomIndex));
        paramsMap.put("type", "getshopver");

        return paramsMap;
    }

    /**
     * Builds the leaderboard fetch and submit map from the snapshot, two hashes and the task
     * progress. Any snapshot key that is absent yields a null value, which HashMap accepts.
     */
    public Map<String, String> createParamMapForLeaderboardFetchandSubmitScores(String s, String type, String rt, int randomIndex, String hash1, String hash2) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("vegas", hash1);
        paramsMap.put("appid", APPID);
        paramsMap.put("version", VERSION_NAME);
        // "cr" carries the second hash, the one computed over the score, net worth, cash and
        // purchase values.
        paramsMap.put("cr", hash2);
        paramsMap.put("uuid", Utils.getAndroidId(mContext));
        paramsMap.put("deviceid", Utils.getDeviceId(mContext));
        paramsMap.put("username", mLastFetchedLeaderboardInfoDictionary.get("currentUserName"));
        paramsMap.put("zen", String.valueOf(randomIndex));
        paramsMap.put("mode", "0");
        paramsMap.put("last_played_date", mLastFetchedLeaderboardInfoDictionary.get("lastDatePlayed"));
        // The country code is always the literal "xx"; the server is not sent a real country here.
        paramsMap.put("cc", "xx");
        paramsMap.put("sc_daily", mLastFetchedLeaderboardInfoDictionary.get("currentDayScore"));
        paramsMap.put("sc_weekly", mLastFetchedLeaderboardInfoDictionary.get("currentWeekScore"));
        paramsMap.put("sc_monthly", mLastFetchedLeaderboardInfoDictionary.get("currentMonthScore"));
        paramsMap.put("sc_alltime", mLastFetchedLeaderboardInfoDictionary.get("allTimeScore"));
        paramsMap.put("is_regional", s);
        paramsMap.put("networth", mLastFetchedLeaderboardInfoDictionary.get("netWorth"));
        paramsMap.put("cashinhand", mLastFetchedLeaderboardInfoDictionary.get("cashInHand"));
        paramsMap.put("purchasevalue", mLastFetchedLeaderboardInfoDictionary.get("totalPurchasedAmount"));
        paramsMap.put("coins", mLastFetchedLeaderboardInfoDictionary.get("coins"));
        paramsMap.put("xp", mLastFetchedLeaderboardInfoDictionary.get("xp"));
        paramsMap.put("override", "false");
        // Adds the current task set from TaskManager, followed by one entry per completed task.
        paramsMap.put("currentTaskSet", TaskManager.getInstance().getCurrentTaskSet());

        String[] completedTasksArray = TaskManager.getInstance().getCompletedTasksForCurrentTaskSet();
        // Keys are 1-based: three completed tasks give task1, task2 and task3. An empty array adds
        // no task keys.
        for (int i = 0; i < completedTasksArray.length; i = i + 1) {
            paramsMap.put("task" + String.valueOf(i + 1), completedTasksArray[i]);
        }

        paramsMap.put("type", type);

        // Only the fetch path passes a rating type. submitScores passes null, so the key is left
        // out rather than sent empty.
        if (rt != null) {
            paramsMap.put("rt", rt);
        }

        return paramsMap;
    }

    /**
     * Builds the sync request map. It carries two hashes, the snapshot username and last played
     * date, the email and the optional profile JSON.
     */
    public Map<String, String> createParamMapForSyncDataRequest(String emailID, String osVersion, String userProfileJsonString, int randomIndex, String hash1, String hash2) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("vegas", hash1);
        paramsMap.put("appid", APPID);
        paramsMap.put("version", VERSION_NAME);
        paramsMap.put("cr", hash2);
        paramsMap.put("uuid", Utils.getAndroidId(mContext));
        paramsMap.put("deviceid", Utils.getDeviceId(mContext));
        paramsMap.put("username", mLastFetchedLeaderboardInfoDictionary.get("currentUserName"));
        paramsMap.put("zen", String.valueOf(randomIndex));
        paramsMap.put("mode", "0");
        paramsMap.put("last_played_date", mLastFetchedLeaderboardInfoDictionary.get("lastDatePlayed"));
        paramsMap.put("cc", "xx");
        // This second put replaces the VERSION_NAME value written earlier, so "version" ends up
        // holding the osVersion argument.
        paramsMap.put("version", osVersion);
        paramsMap.put("emailId", emailID);
        paramsMap.put("type", "sync");
        // When no profile string is given, "userFile" is left out instead of being sent as null.
        if (userProfileJsonString != null)
            paramsMap.put("userFile", userProfileJsonString);

        return paramsMap;

    }

    /**
     * Builds the recovery map. The username is the fixed "SyncUser", and the emailID argument is
     * sent under "recoveryCode" with type "autoRecovery".
     */
    public Map<String, String> createParamMapForSavingSyncDataRequest(String emailID, int randomIndex, String hash1, String hash2) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("vegas", hash1);
        paramsMap.put("appid", APPID);
        paramsMap.put("version", VERSION_NAME);
        paramsMap.put("cr", hash2);
        paramsMap.put("uuid", Utils.getAndroidId(mContext));
        paramsMap.put("deviceid", Utils.getDeviceId(mContext));
        paramsMap.put("username", "SyncUser");
        paramsMap.put("zen", String.valueOf(randomIndex));
        paramsMap.put("mode", "0");
        paramsMap.put("last_played_date", mLastFetchedLeaderboardInfoDictionary.get("lastDatePlayed"));
        paramsMap.put("cc", "xx");
        paramsMap.put("recoveryCode", emailID);
        paramsMap.put("type", "autoRecovery");


        return paramsMap;

    }

    /**
     * Builds the seasonal leaderboard map. The type argument decides the extras: "fetchScores"
     * adds leaderboardType, and "submitScore" adds version, platform and spinsCount. Both checks
     * ignore case.
     */
    public Map<String, String> createParamMapForSeasonalLBFetchAndSubmitScore(String hash, int randomIndex, boolean isFetchingRegionalLB, String type) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        String lbType = "World";
        // The flag only sets lbType, and lbType is sent only on a fetch, so on a submit the flag
        // has no effect.
        if (isFetchingRegionalLB) {
            lbType = "Region";
        }
        paramsMap.put("vegas", hash);
        paramsMap.put("appid", APPID);
        paramsMap.put("zen", String.valueOf(randomIndex));
        paramsMap.put("mode", "0");
        if (type.equalsIgnoreCase("fetchScores")) {
            paramsMap.put("leaderboardType", lbType);
        }
        paramsMap.put("uuid", Utils.getAndroidId(mContext));
        // This map uses "deviceId" and "userName" in camel case, unlike the lower-case "deviceid"
        // and "username" keys in the other maps.
        paramsMap.put("deviceId", Utils.getDeviceId(mContext));
        paramsMap.put("userName", mLastFetchedLeaderboardInfoDictionary.get("currentUserName"));
        paramsMap.put("type", type);
        //For submit leaderboard request
        if (type.equalsIgnoreCase("submitScore")) {
            paramsMap.put("version", VERSION_NAME);
            paramsMap.put("platform", "A");
            paramsMap.put("spinsCount", mLastFetchedLeaderboardInfoDictionary.get("christmasTotalSpinCount"));
        }
        return paramsMap;
    }

    /**
     * Builds the in-game message map. It sends the snapshot stats, the last message timestamp from
     * UserProfile and a fixed platform "Android".
     */
    public Map<String, String> createParamMapForInGameMessaging(int randomIndex, String hash) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("vegas", hash);
        paramsMap.put("appid", APPID);
        paramsMap.put("version", VERSION_NAME);
        paramsMap.put("uuid", Utils.getAndroidId(mContext));
        paramsMap.put("deviceid", Utils.getDeviceId(mContext));
        paramsMap.put("username", mLastFetchedLeaderboardInfoDictionary.get("currentUserName"));
        paramsMap.put("zen", String.valueOf(randomIndex));
        paramsMap.put("mode", "0");
        paramsMap.put("lastMessageTimestamp", UserProfile.getLastMessageTimestamp());
        paramsMap.put("last_played_date", mLastFetchedLeaderboardInfoDictionary.get("lastDatePlayed"));
        paramsMap.put("sc_daily", mLastFetchedLeaderboardInfoDictionary.get("currentDayScore"));
        paramsMap.put("sc_weekly", mLastFetchedLeaderboardInfoDictionary.get("currentWeekScore"));
        paramsMap.put("sc_monthly", mLastFetchedLeaderboardInfoDictionary.get("currentMonthScore"));
        paramsMap.put("sc_alltime", mLastFetchedLeaderboardInfoDictionary.get("allTimeScore"));
        paramsMap.put("networth", mLastFetchedLeaderboardInfoDictionary.get("netWorth"));
        paramsMap.put("cashinhand", mLastFetchedLeaderboardInfoDictionary.get("cashInHand"));
        paramsMap.put("purchasevalue", mLastFetchedLeaderboardInfoDictionary.get("totalPurchasedAmount"));
        paramsMap.put("coins", mLastFetchedLeaderboardInfoDictionary.get("coins"));
        paramsMap.put("xp", mLastFetchedLeaderboardInfoDictionary.get("xp"));

        paramsMap.put("type", "FetchIngameMessages");
        paramsMap.put("platform", "Android");
        return paramsMap;
    }

    /**
     * Builds the launch-recovery map. It has no username and no stats, matching the hash from
     * getHashDictionaryForFetchUserDataOnLaunch, which uses neither.
     */
    public Map<String, String> createParamMapForUserDetailOnLaunch(int randomIndex, String hash) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("vegas", hash);
        paramsMap.put("appid", APPID);
        paramsMap.put("version", VERSION_NAME);
        paramsMap.put("uuid", Utils.getAndroidId(mContext));
        paramsMap.put("deviceid", Utils.getDeviceId(mContext));
        paramsMap.put("zen", String.valueOf(randomIndex));
        paramsMap.put("mode", "0");
        paramsMap.put("type", "recover");
        return paramsMap;
    }

    /**
     * Routes a raw text reply to the listener. The exact text "Spam Request - Failed" is forwarded
     * only as a string. Other text is parsed as JSON and forwarded as an object if it parses, and
     * the raw string is then forwarded too, so the listener may receive both forms.
     */
    public void responseReceived(String resultData) {
        JSONObject resultObj = null;
        if (resultData.equals("Spam Request - Failed")) {
            mHttpRequestResponseInterface.responseReceived(resultData);
        } else {
            try {
                resultObj = new JSONObject(resultData);
                mHttpRequestResponseInterface.responseReceived(resultObj);
            } catch (JSONException e) {
                // A reply that is not valid JSON only prints a stack trace. The raw string
                // forwarded next still reaches the listener.
                e.printStackTrace();
            }
            mHttpRequestResponseInterface.responseReceived(resultData);
        }
    }

    /**
     * A reply that contains receiptID is treated as a receipt check and reduced to the string
     * "Success" or "Failure". Any other JSON reply is passed through unchanged.
     */
    public void responseReceived(JSONObject responseData) {
        if (responseData.has("receiptID")) {
            if (verifyServerResponseForAmazonIAP(responseData)) {
                mHttpRequestResponseInterface.responseReceived("Success");
            } else {
                mHttpRequestResponseInterface.responseReceived("Failure");
            }
        } else {
            mHttpRequestResponseInterface.responseReceived(responseData);
        }

    }

    /**
     * A null bitmap is dropped here, so the listener is never called with null and gets no signal
     * that the image failed.
     */
    public void imageResponseReceived(Bitmap bitmap) {
        if (bitmap != null) {
            mHttpRequestResponseInterface.imageResponseReceived(bitmap);
        }
    }

    /**
     * Same as the single-argument version, but it also passes the username the image belongs to; a
     * null bitmap is again dropped.
     */
    public void imageResponseReceived(Bitmap bitmap, String userName) {
        if (bitmap != null) {
            mHttpRequestResponseInterface.imageResponseReceived(bitmap, userName);
        }
    }

    /**
     * Fills all ten slots of the static table, replacing any earlier contents. Each hash method
     * derives characters from whichever slot it is given.
     */
    public void defineRandomKeyArray() {
        KEYS_ARRAY[0] = "Ap1l4k606mj60976mk606jky06mj60m50o56m606m6096m6067m707mk0fmjdprk84kjm60gmfgor95n59uhdfuhyfrg745hjfg78457fgrhjgf745h34r438ur845juhrt897498frgjkre9dsjfg";
        KEYS_ARRAY[1] = "g9dmnj495nmtg09jm209ngf0nm409jmgy0jkm50mgf0jn30mf0mkyutgwse9jm50mf0jm50mkf0m50mgf0df8734hjbfd78hb23478fhbdfe8734hbdmnfd8945jhrg987jhfg98njk4387jher891";
        KEYS_ARRAY[2] = "jdfe8945jkfg908jk54908kjf90m59mfg9jm59mfg9mk560kd72nf09k69jf9m59mf9mk59mg9m609kf982n6jdf7843hbjfg87hbj2378hjbfd78934h2fdjked7643hbrg987bnjhfds98jn5rt9";
        KEYS_ARRAY[3] = "f09m49gy94n2865ngpoklfoy96mkh0jkseye875nh9nmg9rt98yt3hf9jk59mkjg09mky0mg0mk60mgh050k6d87renjhbf8734bf89njdsa7623hbgf89jhewf7843hjb978njdfs98jnt98jnkfd";
        KEYS_ARRAY[4] = "985t6jhngh0954jkngh0932jnker856jnk980gfmnfg0945mngf09km5690gmfdkl3298fkmfg09km5609gfm8duidrf8743jhbfg98jhn5489gfjnkr89njgfjkfduirt87hjbfg98jnkfg98jnfd";
        KEYS_ARRAY[5] = "Fgf45jkg54jkth065jkty9854ngf9843hfd78bh32789fdndf98743njgf98jn54908gfmn5609gtmkt09854mnjk0djuirfjhfg8743jgf98jner89jrg89fjiunmeksd65213hbf90njdf90nj56";
        KEYS_ARRAY[6] = "Iore9854jikg908jk5098fdjker9823h3490jkfg7854jkty90uhy23nj980jk4390tjk0984jkjkg09jk5490tgjk54098jrfuirjhr7843jhbtg98jnrf879njbg89njgf9kdf879gh3fg980rty";
        KEYS_ARRAY[7] = "9845krt980jn3289rfnjrf09845njkyt09nmfg980njk4509gfn32890yufdknjt90jk5478eb378rtjkyt987jk689trjsduifdjnfg87u4nfg89jn458jnkfg98mjdfjijkdf7643hjbfg98eudg";
        KEYS_ARRAY[8] = "7834hjbr98njth9856jn98jnyth908nmky89hgkmyt89nmjyth098mkyh90mh908kmj6790yhmky98kmy980d843g98ngf89hj39g8nsdauyug98uijngf98kjdfuid9874hj89jnfd98nj489jnkf";
        KEYS_ARRAY[9] = "8945jkg9856jg980jner7832jhtg098jkt098jkn56809yjky90kj65mner5tynrt098uigjnrt897ui45kmhiojheythjjkdsfiujhf87h4rj98jfd89j4389fgjkfg98uigjhdf7845b897sirtd";
    }

    /**
     * Uses the fixed slot 0 instead of a random one, so this hash needs no index from the caller.
     * The format places the literal 1 where the other methods put index+1.
     */
    public Dictionary<String, String> getHashDictionaryForFetchUserDataOnLaunch() {
        int sixteen = 16;
        int randomIndex = 0;

        String randomMultKey = KEYS_ARRAY[randomIndex];
        StringBuilder stepDigit = new StringBuilder();
        int line = 1;
        while (line <= sixteen) {
            int index = randomMultKey.length() % line;
            char ch = randomMultKey.charAt(index);
            stepDigit.append(ch);
            line = line + 1;
        }

        String userId = Utils.getAndroidId(mContext);
        String appId = APPID;
        String deviceId = Utils.getDeviceId(mContext);

        String questionMarks = "%s%d%s%s%d%s";
        // The fields are joined with no separators: APPID, 0, Android ID, device ID, 1 and the 16
        // characters. Changing the order or a field here breaks agreement with the server's hash.
        String questionValues = String.format(questionMarks, APPID, 0, userId, deviceId, 1, stepDigit);
        String hash = Utils.returnMD5HashString(questionValues);

        Dictionary<String, String> hashDict = new Hashtable<String, String>();
        hashDict.put("hash", hash);
        // Stored as the 0-based slot, so the caller's +1 gives "zen" the value "1".
        hashDict.put("randomIndex", 0 + "");

        return hashDict;
    }

    /**
     * Hashes the seasonal submit. The field order is APPID, snapshot username, spin count, 1-based
     * index, Android ID, device ID and the 16 key characters.
     */
    public Dictionary<String, String> getHashDictionaryForSeasonalLBScoreSubmit() {
        int sixteen = 16;
        int randomIndex = new Random().nextInt(KEYS_ARRAY.length);
        String randomKey = KEYS_ARRAY[randomIndex];
        StringBuilder sdigit = new StringBuilder();
        int line = 1;
        while (line <= sixteen) {
            int index = randomKey.length() % line;
            char ch = randomKey.charAt(index);
            sdigit.append(ch);
            line = line + 1;
        }

        String appId = APPID;
        String userName = mLastFetchedLeaderboardInfoDictionary.get("currentUserName");
        String userId = Utils.getAndroidId(mContext);
        String deviceId = Utils.getDeviceId(mContext);
        // Integer.parseInt on the snapshot value throws NumberFormatException if the snapshot was
        // never refreshed (null) or the count exceeds the int range.
        int spinsCount = Integer.parseInt(mLastFetchedLeaderboardInfoDictionary.get("christmasTotalSpinCount"));

        String questionMarks = "%s%s%d%d%s%s%s";
        String questionValues = String.format(questionMarks, appId, userName, spinsCount, randomIndex + 1, userId, deviceId, sdigit);
        String hash = Utils.returnMD5HashString(questionValues);

        Dictionary<String, String> hashDict = new Hashtable<String, String>();
        hashDict.put("hash", hash);
        hashDict.put("randomIndex", randomIndex + "");
        return hashDict;
    }

    /**
     * Hashes the seasonal fetch. The order is APPID, username, Android ID, device ID, 1-based
     * index and key characters, with no scores or counts.
     */
    public Dictionary<String, String> getHashDictionaryForFetchingSeasonalLB() {
        int sixteen = 16;
        int randomIndex = new Random().nextInt(KEYS_ARRAY.length);
        String randomKey = KEYS_ARRAY[randomIndex];
        StringBuilder sdigit = new StringBuilder();
        int line = 1;
        while (line <= sixteen) {
            int index = randomKey.length() % line;
            char ch = randomKey.charAt(index);
            sdigit.append(ch);
            line = line + 1;
        }

        String appId = APPID;
        String userName = mLastFetchedLeaderboardInfoDictionary.get("currentUserName");
        String userId = Utils.getAndroidId(mContext);
        String deviceId = Utils.getDeviceId(mContext);

        String questionMarks = "%s%s%s%s%d%s";
        String questionValues = String.format(questionMarks, appId, userName, userId, deviceId, randomIndex + 1, sdigit);
        String hash = Utils.returnMD5HashString(questionValues);

        Dictionary<String, String> hashDict = new Hashtable<String, String>();
        hashDict.put("hash", hash);
        hashDict.put("randomIndex", randomIndex + "");
        return hashDict;
    }

    /**
     * Produces two hashes for leaderboard traffic. The first binds the identity and the key slot,
     * and the second binds the score and money figures sent in the same request.
     */
    public Dictionary<String, String> getHashDictionaryForLeaderBoard() {
        int randomIndex = new Random().nextInt(KEYS_ARRAY.length);
        String randomKey = KEYS_ARRAY[randomIndex];

        int sixteen = 16;
        StringBuilder sdigit = new StringBuilder();

        // Same 16-character selection as the other hash methods, taken from the randomly chosen
        // key.
        int line = 1;
        while (line <= sixteen) {
            int index = randomKey.length() % line;
            char ch = randomKey.charAt(index);
            sdigit.append(ch);
            line = line + 1;
        }


        String userName = mLastFetchedLeaderboardInfoDictionary.get("currentUserName");
        String userId = Utils.getAndroidId(mContext);
        String deviceId = Utils.getDeviceId(mContext);
        // Each value is parsed back from the snapshot string. A missing key or a non-numeric value
        // throws NumberFormatException, so the caller must refresh the snapshot first.
        long daily = Long.parseLong(mLastFetchedLeaderboardInfoDictionary.get("currentDayScore"));
        long weekly = Long.parseLong(mLastFetchedLeaderboardInfoDictionary.get("currentWeekScore"));
        long monthly = Long.parseLong(mLastFetchedLeaderboardInfoDictionary.get("currentMonthScore"));
        long alltime = Long.parseLong(mLastFetchedLeaderboardInfoDictionary.get("allTimeScore"));
        long purchaseInCash = Long.parseLong(mLastFetchedLeaderboardInfoDictionary.get("totalPurchasedAmount"));
        long CashInHand = Long.parseLong(mLastFetchedLeaderboardInfoDictionary.get("cashInHand"));


        String questionMarks = "%s%d%s%s%s%d%s";
        // Joins APPID, a literal 0, the username, Android ID, device ID, the 1-based index and the
        // 16 characters. With slot 3 the index field reads "4".
        String questionValues = String.format(questionMarks, APPID, 0, userName, userId, deviceId, randomIndex + 1, sdigit);
        String hash = Utils.returnMD5HashString(questionValues);


        String questionMarks2 = "%d%d%d%d%d%d%d%s";

        String stepDigit = "0sdalSDF091uysZau211209SDLsaeasfDAHsafd7t110WWljehdSAY983yhlbJHgd252191oJLSado0yYU81aMER109aXtRoqAP1128fbTWQMap01GDKER1ap1aReyIAZ41OQMAajkaL0ihaLKfsn";
        sdigit = new StringBuilder();

        line = 23;
        while (line < 49) {
            int index = 149 % (line + 7);
            char ch = stepDigit.charAt(index + 15);
            sdigit.append(ch);
            line = line + 1;
        }
        // Net worth is computed here with the same formula the snapshot uses. All time 1003,
        // purchases 200 and cash 50 give 1003/4 = 250 by integer division, and 250 + 200 + 50 =
        // 500.
        long networth = (alltime / 4) + purchaseInCash + CashInHand;
        // Joins the seven numbers in this order, followed by the 26 characters. The server must
        // use the same order to get the same hash.
        String questionValues2 = String.format(questionMarks2, daily, weekly, monthly, alltime, networth, CashInHand, purchaseInCash, sdigit);
        String hash2 = Utils.returnMD5HashString(questionValues2);

        Dictionary<String, String> hashDict = new Hashtable<String, String>();
        hashDict.put("hash", hash);
        hashDict.put("hash1", hash2);
        hashDict.put("randomIndex", randomIndex + "");
        return hashDict;
    }

    /**
     * The first hash is the standard identity hash. The second covers the argument (the recovery
     * code when called from saveSyncData) joined to the 26 fixed characters.
     */
    public Dictionary<String, String> getHashDictionaryForSavingSyncData(String emailID) {
        int randomIndex = new Random().nextInt(KEYS_ARRAY.length);
        String randomKey = KEYS_ARRAY[randomIndex];
        int sixteen = 16;
        StringBuilder sdigit = new StringBuilder();
        int line = 1;
        while (line <= sixteen) {
            int index = randomKey.length() % line;
            char ch = randomKey.charAt(index);
            sdigit.append(ch);
            line = line + 1;
        }
        String userName = mLastFetchedLeaderboardInfoDictionary.get("currentUserName");
        String userId = Utils.getAndroidId(mContext);
        String deviceId = Utils.getDeviceId(mContext);
        String questionMarks = "%s%d%s%s%s%d%s";
        String questionValues = String.format(questionMarks, APPID, 0, userName, userId, deviceId, randomIndex + 1, sdigit);
        String hash = Utils.returnMD5HashString(questionValues);

        String stepDigit = "0sdalSDF091uysZau211209SDLsaeasfDAHsafd7t110WWljehdSAY983yhlbJHgd252191oJLSado0yYU81aMER109aXtRoqAP1128fbTWQMap01GDKER1ap1aReyIAZ41OQMAajkaL0ihaLKfsn";
        sdigit = new StringBuilder();
        int line1 = 23;
        while (line1 < 49) {
            int index = 149 % (line1 + 7);
            char ch = stepDigit.charAt(index + 15);
            sdigit.append(ch);
            line1 = line1 + 1;
        }
        // The second hash here is the argument followed directly by the 26 characters, with no
        // separator.
        String questionMarks2 = "%s%s";
        String questionValues2 = String.format(questionMarks2, emailID, sdigit);
        String hash2 = Utils.returnMD5HashString(questionValues2);
        Dictionary<String, String> hashDict = new Hashtable<String, String>();
        hashDict.put("hash", hash);
        hashDict.put("hash1", hash2);
        hashDict.put("randomIndex", randomIndex + "");
        return hashDict;
    }

    /**
     * The first hash is the standard identity hash. The second covers the email, then the version,
     * then the 26 fixed characters.
     */
    public Dictionary<String, String> getHashDictionaryForSyncData(String emailID, String osVersion) {
        int randomIndex = new Random().nextInt(KEYS_ARRAY.length);
        String randomKey = KEYS_ARRAY[randomIndex];
        int sixteen = 16;
        StringBuilder sdigit = new StringBuilder();
        int line = 1;
        while (line <= sixteen) {
            int index = randomKey.length() % line;
            char ch = randomKey.charAt(index);
            sdigit.append(ch);
            line = line + 1;
        }
        String userName = mLastFetchedLeaderboardInfoDictionary.get("currentUserName");
        String userId = Utils.getAndroidId(mContext);
        String deviceId = Utils.getDeviceId(mContext);
        String questionMarks = "%s%d%s%s%s%d%s";
        String questionValues = String.format(questionMarks, APPID, 0, userName, userId, deviceId, randomIndex + 1, sdigit);
        String hash = Utils.returnMD5HashString(questionValues);

        String stepDigit = "0sdalSDF091uysZau211209SDLsaeasfDAHsafd7t110WWljehdSAY983yhlbJHgd252191oJLSado0yYU81aMER109aXtRoqAP1128fbTWQMap01GDKER1ap1aReyIAZ41OQMAajkaL0ihaLKfsn";
        sdigit = new StringBuilder();
        int line1 = 23;
        while (line1 < 49) {
            int index = 149 % (line1 + 7);
            char ch = stepDigit.charAt(index + 15);
            sdigit.append(ch);
            line1 = line1 + 1;
        }
        String questionMarks2 = "%s%s%s";
        String questionValues2 = String.format(questionMarks2, emailID, osVersion, sdigit);
        String hash2 = Utils.returnMD5HashString(questionValues2);
        Dictionary<String, String> hashDict = new Hashtable<String, String>();
        hashDict.put("hash", hash);
        hashDict.put("hash1", hash2);
        hashDict.put("randomIndex", randomIndex + "");
        return hashDict;
    }

    /**
     * Two hashes for shop requests. The second uses the same score and money fields as the
     * leaderboard hash, so the score fields must be present in the snapshot.
     */
    public Dictionary<String, String> getHashDictionaryForEmporiumData() {
        int randomIndex = new Random().nextInt(KEYS_ARRAY.length);
        String randomKey = KEYS_ARRAY[randomIndex];
        int sixteen = 16;
        StringBuilder sdigit = new StringBuilder();
        int line = 1;
        while (line <= sixteen) {
            int index = randomKey.length() % line;
            char ch = randomKey.charAt(index);
            sdigit.append(ch);
            line = line + 1;
        }
        String userName = mLastFetchedLeaderboardInfoDictionary.get("currentUserName");
        String userId = Utils.getAndroidId(mContext);
        String deviceId = Utils.getDeviceId(mContext);
        long daily = Long.parseLong(mLastFetchedLeaderboardInfoDictionary.get("currentDayScore"));
        long weekly = Long.parseLong(mLastFetchedLeaderboardInfoDictionary.get("currentWeekScore"));
        long monthly = Long.parseLong(mLastFetchedLeaderboardInfoDictionary.get("currentMonthScore"));
        long alltime = Long.parseLong(mLastFetchedLeaderboardInfoDictionary.get("allTimeScore"));
        long purchaseInCash = Long.parseLong(mLastFetchedLeaderboardInfoDictionary.get("totalPurchasedAmount"));
        long CashInHand = Long.parseLong(mLastFetchedLeaderboardInfoDictionary.get("cashInHand"));
        String questionMarks = "%s%s%s%d%d%s";
        // The order here differs from the leaderboard hash: APPID, Android ID, device ID, literal
        // 0, 1-based index and characters, with no username among the fields.
        String questionValues = String.format(questionMarks, APPID, userId, deviceId, 0, randomIndex + 1, sdigit);
        String hash = Utils.returnMD5HashString(questionValues);

        String stepDigit = "0sdalSDF091uysZau211209SDLsaeasfDAHsafd7t110WWljehdSAY983yhlbJHgd252191oJLSado0yYU81aMER109aXtRoqAP1128fbTWQMap01GDKER1ap1aReyIAZ41OQMAajkaL0ihaLKfsn";
        sdigit = new StringBuilder();
        int line1 = 23;
        while (line1 < 49) {
            int index = 149 % (line1 + 7);
            char ch = stepDigit.charAt(index + 15);
            sdigit.append(ch);
            line1 = line1 + 1;
        }
        // Same net worth formula as in the leaderboard hash, for example 1003/4 + 200 + 50 = 500.
        long networth = (alltime / 4) + purchaseInCash + CashInHand;
        String questionMarks2 = "%d%d%d%d%d%d%d%s";
        String questionValues2 = String.format(questionMarks2, daily, weekly, monthly, alltime, networth, CashInHand, purchaseInCash, sdigit);
        String hash2 = Utils.returnMD5HashString(questionValues2);
        Dictionary<String, String> hashDict = new Hashtable<String, String>();
        hashDict.put("hash", hash);
        hashDict.put("hash1", hash2);
        hashDict.put("randomIndex", randomIndex + "");
        return hashDict;
    }

    /**
     * Expects a 0-based index from 0 to 9; anything else throws ArrayIndexOutOfBoundsException. It
     * joins the fields in the same order as the leaderboard's first hash, but hashes the given
     * username.
     */
    public String getHashBasedOnRandomIndexAndUsername(int randomIndex, String userName) {
        String randomKey = KEYS_ARRAY[randomIndex];
        int sixteen = 16;
        StringBuilder sdigit = new StringBuilder();
        String userId = Utils.getAndroidId(mContext);
        String deviceId = Utils.getDeviceId(mContext);
        int line = 1;
        while (line <= sixteen) {
            int index = randomKey.length() % line;
            char ch = randomKey.charAt(index);
            sdigit.append(ch);
            line = line + 1;
        }

        String questionMarks = "%s%d%s%s%s%d%s";
        String questionValues = String.format(questionMarks, APPID, 0, userName, userId, deviceId, randomIndex + 1, sdigit);
        String hash = Utils.returnMD5HashString(questionValues);
        return hash;
    }

    /**
     * The receipt hash joins APPID, user id, receipt id, the 1-based index and the 16 key
     * characters, without any device fields.
     */
    public String getHashForAmazonReceiptVerification(int randomIndex, String userID, String receiptID) {
        String randomKey = KEYS_ARRAY[randomIndex];
        int sixteen = 16;
        StringBuilder sdigit = new StringBuilder();
        int line = 1;
        while (line <= sixteen) {
            int index = randomKey.length() % line;
            char ch = randomKey.charAt(index);
            sdigit.append(ch);
            line = line + 1;
        }

        String questionMarks = "%s%s%s%d%s";
        String questionValues = String.format(questionMarks, APPID, userID, receiptID, randomIndex + 1, sdigit);
        String hash = Utils.returnMD5HashString(questionValues);
        return hash;
    }

    /**
     * Static so that the static verifier can call it. It mirrors the receipt hash with the
     * response code in place of APPID and needs the same 0-based slot.
     */
    public static String getHashForAmazonResponseVerification(int randomIndex, String userID, String receiptID, String responseCode) {
        String randomKey = KEYS_ARRAY[randomIndex];
        int sixteen = 16;
        StringBuilder sdigit = new StringBuilder();
        int line = 1;
        while (line <= sixteen) {
            int index = randomKey.length() % line;
            char ch = randomKey.charAt(index);
            sdigit.append(ch);
            line = line + 1;
        }

        String questionMarks = "%s%s%s%d%s";
        String questionValues = String.format(questionMarks, responseCode, userID, receiptID, randomIndex + 1, sdigit);
        String hash = Utils.returnMD5HashString(questionValues);
        return hash;
    }

    /**
     * Returns true only when every field is present and the recomputed hash equals the reply's
     * "secret". A missing field returns false through the JSONException catch.
     */
    public static Boolean verifyServerResponseForAmazonIAP(JSONObject responseData) {
        try {
            String receivedResponseCode = responseData.getString("responseCode");
            String receivedSecret = responseData.getString("secret");
            // The reply echoes the 1-based "zen" value. A non-numeric value throws
            // NumberFormatException, and a value outside 1 to 10 throws
            // ArrayIndexOutOfBoundsException later; neither exception is caught here.
            int zenIndex = Integer.parseInt(responseData.getString("zen"));

            String userID = responseData.getString("userID");
            String receiptID = responseData.getString("receiptID");

            // Subtracting 1 turns "zen" back into the slot that signed the request. Zen "5" reads
            // KEYS_ARRAY[4].
            String computedHash = getHashForAmazonResponseVerification(zenIndex - 1, userID, receiptID, receivedResponseCode);

            if (computedHash.equals(receivedSecret)) {
                return true;
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Clears and rebuilds the shared snapshot from UserProfile and returns the same static
     * Hashtable, not a copy. Every value is stored as a string, so the hash methods can parse the
     * numbers back out.
     */
    public static Dictionary<String, String> updateLastFetchedLeaderboardInfoDictionary() {
        if (!mLastFetchedLeaderboardInfoDictionary.isEmpty()) {
            mLastFetchedLeaderboardInfoDictionary.clear();
        }

        // Hashtable rejects null values, so a missing or empty username is replaced with a single
        // space. Every hash and map then sends " " instead of failing.
        if (UserProfile.getUserName() != null && !UserProfile.getUserName().equals("")) {
            mLastFetchedLeaderboardInfoDictionary.put("currentUserName", UserProfile.getUserName());
        } else {
            mLastFetchedLeaderboardInfoDictionary.put("currentUserName", " ");
        }
        try {
            // Converts the stored last played date from year-month-day to day-month-year. If
            // parsing fails, the key is left out and the maps get null for last_played_date.
            String date = UserProfile.getLastDatePlayed();
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
            Date date2 = sdf1.parse(date);
            String finalDate = sdf2.format(date2);

            mLastFetchedLeaderboardInfoDictionary.put("lastDatePlayed", finalDate);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Each score is turned into a string by concatenating it with "" before it is stored.
        mLastFetchedLeaderboardInfoDictionary.put("currentDayScore", UserProfile.getDailyScore() + "");
        mLastFetchedLeaderboardInfoDictionary.put("currentWeekScore", UserProfile.getWeeklyScore() + "");
        mLastFetchedLeaderboardInfoDictionary.put("currentMonthScore", UserProfile.getMonthlyScore() + "");
        mLastFetchedLeaderboardInfoDictionary.put("allTimeScore", UserProfile.getAllTimeScore() + "");
        mLastFetchedLeaderboardInfoDictionary.put("totalPurchasedAmount", UserProfile.getPurchasedValueInCash() + "");
        mLastFetchedLeaderboardInfoDictionary.put("cashInHand", UserProfile.getCashInHand() + "");
        // Net worth is all time score divided by 4 (integer division), plus purchased value, plus
        // cash in hand. 1003, 200 and 50 give 250 + 200 + 50 = 500.
        long netWorth = (UserProfile.getAllTimeScore() / 4);
        netWorth = netWorth + UserProfile.getPurchasedValueInCash();
        netWorth = netWorth + UserProfile.getCashInHand();
        mLastFetchedLeaderboardInfoDictionary.put("netWorth", netWorth + "");
        mLastFetchedLeaderboardInfoDictionary.put("coins", UserProfile.getCoins() + "");
        mLastFetchedLeaderboardInfoDictionary.put("xp", UserProfile.getUsersXP() + "");
        mLastFetchedLeaderboardInfoDictionary.put("turkeySmashRioScore", UserProfile.getRioTurkeySmashScore() + "");
        // Stored for the seasonal submit, whose hash parses it with Integer.parseInt and whose map
        // sends it as spinsCount.
        mLastFetchedLeaderboardInfoDictionary.put("christmasTotalSpinCount", UserProfile.getChristmasTotalSpinCount() + "");

        return mLastFetchedLeaderboardInfoDictionary;
    }

    /**
     * Passes a Volley error straight to the listener, which requires a listener to have been set.
     */
    public void handleNetworkError(VolleyError error) {
        mHttpRequestResponseInterface.handleNetworkError(error);
    }

    /**
     * Returns the static context, which is shared by every instance.
     */
    public Context getmContext() {
        return mContext;
    }

    /**
     * Replaces the static context for all instances, changing the source of the Android ID, device
     * ID and country in later requests.
     */
    public void setmContext(Context context) {
        mContext = context;
    }
}
