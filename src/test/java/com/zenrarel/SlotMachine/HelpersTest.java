package com.zenrarel.SlotMachine;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.android.volley.VolleyError;
import com.zenrarel.SlotMachine.util.HttpRequestResponseInterface;
import com.zenrarel.SlotMachine.util.NumberToStringConvertor;
import com.zenrarel.SlotMachine.util.InAppPurchase.InAppItemsDetails;
import com.zenrarel.SlotMachine.util.network.NetworkManagerHelper;
import com.zenrarel.common.NumberFormatter;
import com.zenrarel.common.Utils_AdLib;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HelpersTest extends AppTestSupport {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void formattersShortenAndGroupNumbers() {
        assertEquals("1,234,567", NumberFormatter.toAmericanStandard("1234567"));
        // convert keeps two decimals (1500 becomes "1.50 K"), while
        // changeStringsOfThousandPlusValues drops a zero fraction (2000000 becomes "2 MN").
        assertEquals("1.50 K", NumberToStringConvertor.convert("1500", 3, 4));
        assertEquals("2 MN", NumberToStringConvertor.changeStringsOfThousandPlusValues(2000000));
    }

    @Test
    public void formatterEdgeCases() {
        assertEquals("999", NumberFormatter.toAmericanStandard("999"));
        assertEquals("1,000", NumberFormatter.toAmericanStandard("1000"));
        assertEquals("123,456", NumberFormatter.toAmericanStandard("123456"));
        // The unit starts exactly at 1000: 999 stays as it is in both formatters, and 1000 becomes
        // "1 K".
        assertEquals("999", NumberToStringConvertor.changeStringsOfThousandPlusValues(999));
        assertEquals("1 K", NumberToStringConvertor.changeStringsOfThousandPlusValues(1000));
        assertEquals("999", NumberToStringConvertor.convert("999", 3, 4));
        // 2147483647 is 2.147... billion and comes out rounded up to two decimals.
        assertEquals("2.15 BN", NumberToStringConvertor.changeStringsOfThousandPlusValues(Integer.MAX_VALUE));
    }

    @Test
    public void adLibHashesAndIdentifiesTheDevice() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils_AdLib.returnMD5HashString("abc"));
        assertEquals("device-1", Utils_AdLib.getAndroidId(mContext));
        setIdentity("359881030314356", "02:00:5e:10:00:01");
        // The device id is the IMEI followed by the MAC with its colons removed: "359881030314356"
        // + "02005e100001".
        assertEquals("35988103031435602005e100001", Utils_AdLib.getDeviceId(mContext));
    }

    @Test
    public void deviceIdFallsBackToWhatTheDeviceHas() {
        // Each source falls back on its own: only an IMEI gives the IMEI, only a MAC gives the
        // bare MAC, and neither gives "EMULATOR". A missing Android id also gives "EMULATOR".
        setIdentity("359881030314356", null);
        assertEquals("359881030314356", Utils_AdLib.getDeviceId(mContext));
        setIdentity(null, "02:00:5e:10:00:01");
        assertEquals("02005e100001", Utils_AdLib.getDeviceId(mContext));
        setIdentity(null, null);
        assertEquals("EMULATOR", Utils_AdLib.getDeviceId(mContext));
        setDeviceId(null);
        assertEquals("EMULATOR", Utils_AdLib.getAndroidId(mContext));
    }

    @Test
    public void playStoreBuildOffersTheFreeCoinPacks() {
        // With the list cleared, getSkuList must return exactly these seven ids in this order.
        InAppItemsDetails.setSkuList(null);
        assertEquals(Arrays.asList("coins_100", "coins_500", "coins_1000", "coins2500", "coins5000", "coins10000", "coins_25k"),
                InAppItemsDetails.getSkuList(mContext));
    }

    @Test
    public void requestSignatureBindsNameKeyAndDevice() {
        // No listener is needed, since only the hashing and parameter helpers are called.
        NetworkManagerHelper helper = new NetworkManagerHelper(null, mContext);
        String hash = helper.getHashBasedOnRandomIndexAndUsername(3, "Lucky");
        Map<String, String> params = helper.createParamMapForUsernameUniquenessCheck(hash, "Lucky", 4, "uniq");
        assertTrue(hash.matches("[0-9a-f]{32}"));
        // The signature goes out under "vegas", and the index passed here goes out under "zen" as
        // text.
        assertEquals(hash, params.get("vegas"));
        assertEquals("4", params.get("zen"));
        // The signature is repeatable and changes with the user name, the index and the device's
        // Android id.
        assertEquals(hash, helper.getHashBasedOnRandomIndexAndUsername(3, "Lucky"));
        assertNotEquals(hash, helper.getHashBasedOnRandomIndexAndUsername(3, "Lucky2"));
        assertNotEquals(hash, helper.getHashBasedOnRandomIndexAndUsername(4, "Lucky"));
        setDeviceId("device-2");
        assertNotEquals(hash, helper.getHashBasedOnRandomIndexAndUsername(3, "Lucky"));
    }

    @Test
    public void onlyAReceiptAnswerSignedWithTheMatchingKeyVerifies() throws Exception {
        List<String> answers = new ArrayList<>();
        NetworkManagerHelper helper = new NetworkManagerHelper(listener(answers), mContext);
        // A "zen" of "3" verifies against a secret built with index 2; changing either "zen" or
        // "responseCode" after signing must fail.
        JSONObject answer = new JSONObject().put("receiptID", "r-1").put("userID", "u-1").put("zen", "3").put("responseCode", "paid")
                .put("secret", NetworkManagerHelper.getHashForAmazonResponseVerification(2, "u-1", "r-1", "paid"));
        assertTrue(NetworkManagerHelper.verifyServerResponseForAmazonIAP(answer));
        assertFalse(NetworkManagerHelper.verifyServerResponseForAmazonIAP(new JSONObject(answer.toString()).put("responseCode", "refunded")));
        assertFalse(NetworkManagerHelper.verifyServerResponseForAmazonIAP(new JSONObject(answer.toString()).put("zen", "4")));
        // The game server's stand-in signs with no key of the app's: the receipt is not taken as paid.
        helper.verifyReceiptFromAmazonRVS("r-1", "u-1");
        // The listener records string answers and errors alike, so a network error would never add
        // "Failure" and the wait would time out.
        waitFor(() -> answers.contains("Failure"));
    }

    /**
     * Sets the shadowed IMEI and the MAC of a new Wi-Fi connection info; null clears either
     * source.
     */
    private void setIdentity(String imei, String mac) {
        shadowOf((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(imei);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress(mac);
        shadowOf((WifiManager) mContext.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
    }

    /**
     * Keeps each string answer and each network error in order; JSON and image callbacks are
     * ignored.
     */
    private static HttpRequestResponseInterface listener(List<String> answers) {
        return new HttpRequestResponseInterface() {
            public void requestInProgress(String requestIdentifier) { }

            public void responseReceived(JSONObject response) { }

            public void responseReceived(String response) {
                answers.add(response);
            }

            public void imageResponseReceived(Bitmap bitmap) { }

            public void imageResponseReceived(Bitmap bitmap, String url) { }

            public void handleNetworkError(VolleyError error) {
                answers.add("error " + error);
            }
        };
    }
}
