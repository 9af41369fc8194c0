package com.zenrarel.SlotMachine.dialogmanager.ingamemessaging;

import android.content.Context;

import com.zenrarel.SlotMachine.dialogmanager.ingamemessaging.InGameMessagingDataItemTypeSingleton.ListOfInGameMessages;
import com.zenrarel.SlotMachine.util.HttpRequestResponseInterface;
import com.zenrarel.SlotMachine.util.UserProfile;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the in-game messages as a JSON array kept in the user profile, and rebuilds the view items
 * and hash maps from it whenever a server response is merged in.
 */
public class InGameMessagingDataManagerSingleton {
    private static InGameMessagingDataManagerSingleton ourInstance = null;
    ArrayList<Message> mInGameMessagingItemViewArrayList;
    ArrayList<HashMap> mInGameMessagingHashMapArrayList;
    HttpRequestResponseInterface mhttpRequestResponseInterface;
    String decryptString = null;
    File mRoot = null;
    String mPath=null;
    String result =null;
    JSONObject mInGameMessagingJSONObject;
    Context mContext;
    int mNumberOfUnreadMessages;


    private final String LOG_TAG = InGameMessagingDataManagerSingleton.class.getSimpleName();

    /**
     * @param context System context
     * @return Singleton class object
     */
    public static InGameMessagingDataManagerSingleton getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new InGameMessagingDataManagerSingleton(context);
        }
        return ourInstance;
    }

    private InGameMessagingDataManagerSingleton(Context context) {
        mContext = context;
        mInGameMessagingHashMapArrayList= new ArrayList<HashMap>();
        mInGameMessagingItemViewArrayList= new ArrayList<Message>();
        mInGameMessagingJSONObject = new JSONObject();
        // This may replace the empty object above. If parsing fails, the empty object stays, it
        // has no "allMessages", and the next merge throws and is caught.
        getOldStoredJSONObject();
    }

    /**
     * @param context System context
     * @param inGameMessagingJSONObject JSONObject
     * @return hash map info
     */
    public ArrayList<HashMap> getInGameMessagingArrayListOfHashMaps(Context context, JSONObject inGameMessagingJSONObject) {
        mContext = context;
        try {
            JSONArray responseJSONArray = inGameMessagingJSONObject.getJSONArray("allMessages");
            // The stored copy is edited in place, and the new list is saved back to the user
            // profile at the end of the method.
            JSONArray storedJSONArray = mInGameMessagingJSONObject.getJSONArray("allMessages");
            // Both lists are rebuilt from scratch, so earlier items do not pile up across calls.
            mInGameMessagingHashMapArrayList.clear();
            mInGameMessagingItemViewArrayList.clear();

            // On the first load the server list is stored in reverse order, so the last response
            // entry becomes index 0 of the stored array.
            if (storedJSONArray.length() == 0) {
                for (int a = 0; a < responseJSONArray.length(); a++) {
                    storedJSONArray.put(a, responseJSONArray.get(responseJSONArray.length() - a - 1));
                }
            } else {
                // A response message counts as already stored when both its messageString and
                // messageSentTimeStamp match a stored entry. A message with no such match is
                // appended once the last stored entry has been compared.
                for (int a = 0; a < responseJSONArray.length(); a++) {
                    JSONObject responseJSONObject = (JSONObject) responseJSONArray.get(a);
                    for (int b = 0; b < storedJSONArray.length(); b++) {
                        JSONObject  storedJSONObject = (JSONObject ) storedJSONArray.get(b);
                        if (storedJSONObject.get("messageString").equals(responseJSONObject.get("messageString"))) {
                            if (storedJSONObject.get("messageSentTimeStamp").equals(responseJSONObject.get("messageSentTimeStamp"))) {
                                break;
                            }
                        }
                        // The stored array grows inside this loop, so its length is read again on
                        // each pass, and entries appended earlier are compared as well.
                        if ((a < responseJSONArray.length()) && b == storedJSONArray.length() - 1) {
                            storedJSONArray.put(responseJSONArray.get(a));
                        }
                    }
                }
            }

            // Tags are given in stored order. HACKER_TRANSACTION entries take a tag without adding
            // a list item, so item tags can have gaps and may not match list positions. Entries
            // whose messageType matches no enum key take no tag.
            int tagCounter=0;

            // Parse the stored messages and build the lists of hash maps and message items
            // used for binding views
            for (int f = 0; f < storedJSONArray.length(); f++) {
                JSONObject individualMessageObject = storedJSONArray.getJSONObject(f);
                for(ListOfInGameMessages itemType: ListOfInGameMessages.values()){

                    if (itemType.getKey().equals(individualMessageObject.getString("messageType"))) {
                        // The tag is taken before tagCounter is incremented, so the first shown
                        // item gets 0.
                        int itemCounter = tagCounter;
                        HashMap inGameMessagingDataItemHashMap = new HashMap();

                        // A missing flag is also written into the stored object, so it is saved as
                        // false with the rest of the array.
                        if (individualMessageObject.has("isDisabled")==false) {
                            individualMessageObject.put("isDisabled", false);
                            inGameMessagingDataItemHashMap.put("isDisabled", false);
                        }else{
                            // getString turns a stored boolean into "true" or "false". Any other
                            // text parses as false.
                            inGameMessagingDataItemHashMap.put("isDisabled", Boolean.valueOf(individualMessageObject.getString("isDisabled")));
                        }

                        inGameMessagingDataItemHashMap.put("messageType", itemType);

                        inGameMessagingDataItemHashMap.put("messageSentTimeStamp", individualMessageObject.getString("messageSentTimeStamp"));

                        // This is called for every parsed message, so the profile ends up holding
                        // the timestamp of the last one in stored order.
                        UserProfile.setLastMessageTimestamp((individualMessageObject.getString("messageSentTimeStamp")));

                        inGameMessagingDataItemHashMap.put("messageString", individualMessageObject.getString("messageString"));

                        if (itemType.equals(ListOfInGameMessages.TIPS)) {
                            Message singleItem = new Message(ListOfInGameMessages.TIPS, "", individualMessageObject.getString("messageString"),itemCounter,(Boolean)inGameMessagingDataItemHashMap.get("isDisabled"));
                            mInGameMessagingItemViewArrayList.add(singleItem);
                            mInGameMessagingHashMapArrayList.add(inGameMessagingDataItemHashMap);
                            tagCounter++;
                        } else if (itemType.equals(ListOfInGameMessages.ADD)) {
                            String keyValue ="";
                            // The check compares against the string "0". A numeric 0 in the JSON
                            // is not equal to it and is still taken.
                            if (individualMessageObject.has("chipsToBeAdded") && !individualMessageObject.get("chipsToBeAdded").equals("0")) {
                                inGameMessagingDataItemHashMap.put("chipsToBeAdded", individualMessageObject.getString("chipsToBeAdded"));
                                // keyValue ends up as the last non-zero reward key in this fixed
                                // order. For example, a message with both chips and xp set reports
                                // "xpToBeAdded", and the map still holds both.
                                keyValue="chipsToBeAdded";
                            }
                            if (individualMessageObject.has("coinsToBeAdded") && !individualMessageObject.get("coinsToBeAdded").equals("0")) {
                                inGameMessagingDataItemHashMap.put("coinsToBeAdded", individualMessageObject.getString("coinsToBeAdded"));
                                keyValue="coinsToBeAdded";
                            }
                            if (individualMessageObject.has("cashToBeAdded") && !individualMessageObject.get("cashToBeAdded").equals("0")) {
                                inGameMessagingDataItemHashMap.put("cashToBeAdded", individualMessageObject.getString("cashToBeAdded"));
                                keyValue="cashToBeAdded";
                            }
                            if (individualMessageObject.has("xpToBeAdded") && !individualMessageObject.get("xpToBeAdded").equals("0")) {
                                inGameMessagingDataItemHashMap.put("xpToBeAdded", individualMessageObject.getString("xpToBeAdded"));
                                keyValue="xpToBeAdded";
                            }
                            if (individualMessageObject.has("powerSpinsToBeAdded") && !individualMessageObject.get("powerSpinsToBeAdded").equals("0")) {
                                inGameMessagingDataItemHashMap.put("powerSpinsToBeAdded", individualMessageObject.getString("powerSpinsToBeAdded"));
                                keyValue="powerSpinsToBeAdded";
                            }
                            if (individualMessageObject.has("nudgeAndHoldToBeAdded") && !individualMessageObject.get("nudgeAndHoldToBeAdded").equals("0")) {
                                inGameMessagingDataItemHashMap.put("nudgeAndHoldToBeAdded", individualMessageObject.getString("nudgeAndHoldToBeAdded"));
                                keyValue="nudgeAndHoldToBeAdded";
                            }
                            if (individualMessageObject.has("2xMultiplierToBeAdded") && !individualMessageObject.get("2xMultiplierToBeAdded").equals("0")) {
                                inGameMessagingDataItemHashMap.put("2xMultiplierToBeAdded", individualMessageObject.getString("2xMultiplierToBeAdded"));
                                keyValue="2xMultiplierToBeAdded";
                            }
                            if (individualMessageObject.has("dailyScoreToBeAdded") && !individualMessageObject.get("dailyScoreToBeAdded").equals("0")) {
                                inGameMessagingDataItemHashMap.put("dailyScoreToBeAdded", individualMessageObject.getString("dailyScoreToBeAdded"));
                                keyValue="dailyScoreToBeAdded";
                            }
                            if (individualMessageObject.has("weeklyScoreToBeAdded") && !individualMessageObject.get("weeklyScoreToBeAdded").equals("0")) {
                                inGameMessagingDataItemHashMap.put("weeklyScoreToBeAdded", individualMessageObject.getString("weeklyScoreToBeAdded"));
                                keyValue="weeklyScoreToBeAdded";
                            }
                            if (individualMessageObject.has("monthlyScoreToBeAdded") && !individualMessageObject.get("monthlyScoreToBeAdded").equals("0")) {
                                inGameMessagingDataItemHashMap.put("monthlyScoreToBeAdded", individualMessageObject.getString("monthlyScoreToBeAdded"));
                                keyValue="monthlyScoreToBeAdded";
                            }
                            if (individualMessageObject.has("alltimeScoreToBeAdded") && !individualMessageObject.get("alltimeScoreToBeAdded").equals("0")) {
                                inGameMessagingDataItemHashMap.put("alltimeScoreToBeAdded", individualMessageObject.getString("alltimeScoreToBeAdded"));
                                keyValue="alltimeScoreToBeAdded";
                            }

                            Message singleItem = new Message(ListOfInGameMessages.ADD, keyValue, individualMessageObject.getString("messageString"),itemCounter,(Boolean)inGameMessagingDataItemHashMap.get("isDisabled"));
                            mInGameMessagingItemViewArrayList.add(singleItem);
                            mInGameMessagingHashMapArrayList.add(inGameMessagingDataItemHashMap);
                            tagCounter++;
                        } else if (itemType.equals(ListOfInGameMessages.HACKER_TRANSACTION)) {
                            // Only the exact value "blacklist" sets the flag. Any other value
                            // clears it. These messages add no list item or map.
                            if(individualMessageObject.getString("hackerStateChangeType").equals("blacklist")){
                                UserProfile.setIsHacker(true);
                            }else{
                                UserProfile.setIsHacker(false);
                            }
                            tagCounter++;
                        } else if (itemType.equals(ListOfInGameMessages.MACHINE_STATE_CHANGE)) {
                            inGameMessagingDataItemHashMap.put("stateOfSelectedMachines", individualMessageObject.getString("stateOfSelectedMachines"));

                            // machineKeys is required here. If it is missing, getJSONArray throws,
                            // and parsing stops for this and all later messages.
                            JSONArray machineKeyJSONArray = individualMessageObject.getJSONArray("machineKeys");
                            ArrayList<String> keysOfMachinesArrayList= new ArrayList<String>();

                            for(int k=0; k<machineKeyJSONArray.length();k++){
                                keysOfMachinesArrayList.add(machineKeyJSONArray.getString(k));
                            }
                            inGameMessagingDataItemHashMap.put("machineKeys", keysOfMachinesArrayList);
                            Message singleItem = new Message(ListOfInGameMessages.MACHINE_STATE_CHANGE, "", individualMessageObject.getString("messageString"),itemCounter,(Boolean) inGameMessagingDataItemHashMap.get("isDisabled"));
                            mInGameMessagingItemViewArrayList.add(singleItem);

                            mInGameMessagingHashMapArrayList.add(inGameMessagingDataItemHashMap);
                            tagCounter++;
                        } else if (itemType.equals(ListOfInGameMessages.NAVIGATION)) {
                            inGameMessagingDataItemHashMap.put("navigationType", individualMessageObject.getString("navigationType"));
                            // Extra keys are copied only for these navigation types. The
                            // tournament and CoinsStore branches copy nothing beyond
                            // navigationType.
                            if (individualMessageObject.getString("navigationType").equals("PowerupsStore")) {
                                inGameMessagingDataItemHashMap.put("powerupsSectionType", individualMessageObject.getString("powerupsSectionType"));
                            } else if (individualMessageObject.getString("navigationType").equals("Leaderboard")) {
                                inGameMessagingDataItemHashMap.put("leaderboardType", individualMessageObject.getString("leaderboardType"));
                                inGameMessagingDataItemHashMap.put("leaderboardLocation", individualMessageObject.getString("leaderboardLocation"));
                                // leaderboardTimeline is read only when leaderboardType is "Casino
                                // Credits". Any other type does not need that key.
                                if (individualMessageObject.getString("leaderboardType").equals("Casino Credits")) {
                                    inGameMessagingDataItemHashMap.put("leaderboardTimeline", individualMessageObject.getString("leaderboardTimeline"));
                                }
                            } else if (individualMessageObject.getString("navigationType").equals("tournament")) {

                            } else if (individualMessageObject.getString("navigationType").equals("CoinsStore")) {

                            }
                            Message singleItem = new Message(ListOfInGameMessages.NAVIGATION, individualMessageObject.getString("navigationType"), individualMessageObject.getString("messageString"),itemCounter,(Boolean) inGameMessagingDataItemHashMap.get("isDisabled"));
                            mInGameMessagingItemViewArrayList.add(singleItem);
                            mInGameMessagingHashMapArrayList.add(inGameMessagingDataItemHashMap);
                            tagCounter++;
                        } else if (itemType.equals(ListOfInGameMessages.ALL_IN_ONE)) {

                            // Unlike ADD, every reward key that is present is copied, including
                            // "0" values.
                            if(individualMessageObject.has("chipsToBeAdded")) {
                                inGameMessagingDataItemHashMap.put("chipsToBeAdded", individualMessageObject.getString("chipsToBeAdded"));
                            }
                            if(individualMessageObject.has("coinsToBeAdded")) {
                                inGameMessagingDataItemHashMap.put("coinsToBeAdded", individualMessageObject.getString("coinsToBeAdded"));
                            }
                            if(individualMessageObject.has("cashToBeAdded")) {
                                inGameMessagingDataItemHashMap.put("cashToBeAdded", individualMessageObject.getString("cashToBeAdded"));
                            }
                            if(individualMessageObject.has("xpToBeAdded")) {
                                inGameMessagingDataItemHashMap.put("xpToBeAdded", individualMessageObject.getString("xpToBeAdded"));
                            }
                            if(individualMessageObject.has("powerSpinsToBeAdded")) {
                                inGameMessagingDataItemHashMap.put("powerSpinsToBeAdded", individualMessageObject.getString("powerSpinsToBeAdded"));
                            }
                            if(individualMessageObject.has("nudgeAndHoldToBeAdded")) {
                                inGameMessagingDataItemHashMap.put("nudgeAndHoldToBeAdded", individualMessageObject.getString("nudgeAndHoldToBeAdded"));
                            }
                            if(individualMessageObject.has("2xMultiplierToBeAdded")) {
                                inGameMessagingDataItemHashMap.put("2xMultiplierToBeAdded", individualMessageObject.getString("2xMultiplierToBeAdded"));
                            }
                            if(individualMessageObject.has("dailyScoreToBeAdded")) {
                                inGameMessagingDataItemHashMap.put("dailyScoreToBeAdded", individualMessageObject.getString("dailyScoreToBeAdded"));
                            }
                            if(individualMessageObject.has("weeklyScoreToBeAdded")) {
                                inGameMessagingDataItemHashMap.put("weeklyScoreToBeAdded", individualMessageObject.getString("weeklyScoreToBeAdded"));
                            }
                            if(individualMessageObject.has("monthlyScoreToBeAdded")) {
                                inGameMessagingDataItemHashMap.put("monthlyScoreToBeAdded", individualMessageObject.getString("monthlyScoreToBeAdded"));
                            }
                            if(individualMessageObject.has("alltimeScoreToBeAdded")) {
                                inGameMessagingDataItemHashMap.put("alltimeScoreToBeAdded", individualMessageObject.getString("alltimeScoreToBeAdded"));
                            }
                            if (individualMessageObject.has("navigationType")){
                                inGameMessagingDataItemHashMap.put("navigationType", individualMessageObject.getString("navigationType"));
                                if (individualMessageObject.getString("navigationType").equals("PowerupsStore")) {
                                    inGameMessagingDataItemHashMap.put("powerupsSectionType", individualMessageObject.getString("powerupsSectionType"));
                                } else if (individualMessageObject.getString("navigationType").equals("Leaderboard")) {
                                    inGameMessagingDataItemHashMap.put("leaderboardType", individualMessageObject.getString("leaderboardType"));
                                    inGameMessagingDataItemHashMap.put("leaderboardLocation", individualMessageObject.getString("leaderboardLocation"));
                                    if (individualMessageObject.getString("leaderboardType").equals("Casino Credits")) {
                                        inGameMessagingDataItemHashMap.put("leaderboardTimeline", individualMessageObject.getString("leaderboardTimeline"));
                                    }
                                }
                            }
                            // A stateOfSelectedMachines entry requires machineKeys alongside it.
                            if (individualMessageObject.has("stateOfSelectedMachines")) {
                                inGameMessagingDataItemHashMap.put("stateOfSelectedMachines", individualMessageObject.getString("stateOfSelectedMachines"));
                                JSONArray machineKeysJSONArray = individualMessageObject.getJSONArray("machineKeys");
                                ArrayList<String> machineKeysList= new ArrayList<String>();
                                for(int j=0; j<machineKeysJSONArray.length();j++){
                                    machineKeysList.add(machineKeysJSONArray.getString(j));
                                }
                                inGameMessagingDataItemHashMap.put("machineKeys", machineKeysList);
                            }

                            Message singleItem = new Message(ListOfInGameMessages.ALL_IN_ONE,"", individualMessageObject.getString("messageString"),itemCounter,(Boolean) inGameMessagingDataItemHashMap.get("isDisabled"));
                            mInGameMessagingItemViewArrayList.add(singleItem);
                            mInGameMessagingHashMapArrayList.add(inGameMessagingDataItemHashMap);
                            tagCounter++;
                        }
                    }
                }
            }
            // The array is put back and saved only when no JSONException occurred. On failure the
            // lists may be only partly rebuilt, and nothing is saved.
            mInGameMessagingJSONObject.put("allMessages" ,storedJSONArray);
            UserProfile.setInGameMessagingJSON(mInGameMessagingJSONObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs even after a parse failure, so the count reflects whatever items were built.
        getNumberOfUnreadMessages();
        return mInGameMessagingHashMapArrayList;
    }

    /**
     * Counts items whose disabled flag is false. HACKER_TRANSACTION entries are never counted
     * because they create no item.
     */
    public void getNumberOfUnreadMessages() {
        setmNumberOfUnreadMessages(0);
        // The count stays at 0 when there are no items.
        if(mInGameMessagingItemViewArrayList != null && mInGameMessagingItemViewArrayList.size() != 0) {
            for (Message item : mInGameMessagingItemViewArrayList) {
                if (!item.ismIsDisabled()) {
                    setmNumberOfUnreadMessages(getmNumberOfUnreadMessages() + 1);
                }
            }
        }
    }

    /**
     * Get the JSONObject saved in the user profile
     */
    public void getOldStoredJSONObject() {
        try {
            // An empty or missing profile value starts from an empty "allMessages" array, so the
            // first merge takes the reversed-copy path.
            if (UserProfile.getInGameMessagingJSON() != null && UserProfile.getInGameMessagingJSON().length() !=0) {
                mInGameMessagingJSONObject = new JSONObject(UserProfile.getInGameMessagingJSON());
            } else {
                mInGameMessagingJSONObject = new JSONObject("{ \"allMessages\": [ ] }");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<Message> getmInGameMessagingItemViewArrayList() {
        return mInGameMessagingItemViewArrayList;
    }

    public void setmInGameMessagingItemViewArrayList(ArrayList<Message> mInGameMessagingItemViewArrayList) {
        this.mInGameMessagingItemViewArrayList = mInGameMessagingItemViewArrayList;
    }

    public ArrayList<HashMap> getmInGameMessagingHashMapArrayList() {
        return mInGameMessagingHashMapArrayList;
    }

    public void setmInGameMessagingHashMapArrayList(ArrayList<HashMap> mInGameMessagingHashMapArrayList) {
        this.mInGameMessagingHashMapArrayList = mInGameMessagingHashMapArrayList;
    }

    public int getmNumberOfUnreadMessages() {
        return mNumberOfUnreadMessages;
    }

    public void setmNumberOfUnreadMessages(int mNumberOfUnreadMessages) {
        this.mNumberOfUnreadMessages = mNumberOfUnreadMessages;
    }
}
