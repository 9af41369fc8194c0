// Stand-in for the game's backend servers (scores, sync and recovery, user names, in-game messages,
// server time, purchases, the Amazon receipt check), which cannot be had here. It keeps all state in
// memory, computes each answer from the request, listens on 127.0.0.1 only and contacts no other host.
package com.zenrarel.gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.TimeZone;

public class GameServer {
    /**
     * Request and stored-record keys; ANSWER_NAMES holds the reply key at the same index, so the
     * two arrays must keep the same length and order.
     */
    private static final String[] RECORD_FIELDS = {"username", "sc_daily", "sc_weekly", "sc_monthly", "sc_alltime",
            "networth", "cashinhand", "purchasevalue", "coins", "xp", "userFile", "currentTaskSet", "task1", "task2", "task3"};
    private static final String[] ANSWER_NAMES = {"user", "daily", "weekly", "monthly", "alltime",
            "networth", "cashinhand", "purchasevalue", "coins", "xp", "userFile", "currentTaskSet", "task1", "task2", "task3"};

    private final HttpServer mServer;
    /**
     * Score records by uuid, replaced whole on each store.
     */
    private final Map<String, Map<String, String>> mRecords = new HashMap<String, Map<String, String>>();
    /**
     * The name each uuid holds, checked case-insensitively when names are claimed.
     */
    private final Map<String, String> mNames = new HashMap<String, String>();
    /**
     * Sync snapshots by recovery code, each flagged "used" once redeemed.
     */
    private final Map<String, Map<String, String>> mSyncs = new HashMap<String, Map<String, String>>();
    /**
     * Latest code per email: a later sync for the same email overwrites it, while the older code
     * stays valid in mSyncs.
     */
    private final Map<String, String> mCodeForEmail = new HashMap<String, String>();
    /**
     * Insertion-ordered so that, after the stable sort by spins, tied users keep the order of
     * their first submission.
     */
    private final Map<String, Long> mSpins = new LinkedHashMap<String, Long>();
    private final Map<String, String> mPurchases = new HashMap<String, String>();
    private final List<JSONObject> mMessages = new ArrayList<JSONObject>();
    private long mCodeCounter;

    private GameServer() throws IOException {
        // Port 0 lets the system pick a free port, which baseUrl reads back after binding.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
    }

    public static GameServer start() {
        try {
            GameServer server = new GameServer();
            server.mServer.start();
            return server;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /**
     * Takes the same lock as answer, so messages added from a test thread and reads by request
     * handlers do not interleave; text that is not valid JSON becomes an IllegalArgumentException.
     */
    public synchronized void addMessage(String messageJson) {
        try {
            mMessages.add(new JSONObject(messageJson));
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    public synchronized String recoveryCodeFor(String email) {
        return mCodeForEmail.get(email);
    }

    /**
     * Query parameters are parsed first and body parameters second, so a key sent in both places
     * takes the body's value. Any exception from parsing or answering becomes a 500 whose body is
     * the exception's text.
     */
    private void handle(HttpExchange exchange) throws IOException {
        String body;
        int status = 200;
        try {
            Map<String, String> params = new HashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(readAll(exchange.getRequestBody()), params);
            body = answer(exchange.getRequestURI().getPath(), params);
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        // Only a successful answer other than the bare word "Successful" is labelled JSON;
        // "Successful" and error text go out as plain text.
        boolean json = status == 200 && !body.equals("Successful");
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", (json ? "application/json" : "text/plain") + "; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * Paths are matched by prefix in this order, and unknown paths get statusCode 200. A missing
     * type reads as "", so the comparisons never see null.
     */
    private synchronized String answer(String path, Map<String, String> p) throws Exception {
        String type = opt(p, "type");
        String uuid = p.get("uuid");
        if (path.startsWith("/slotscores")) {
            if (type.equals("submit")) {
                if (noName(p.get("username"))) {
                    return status("401");
                }
                storeRecord(uuid, p);
                return "Successful";
            } else if (type.equals("sync")) {
                return sync(p);
            } else if (type.equals("autoRecovery")) {
                // Redemption fails with 404 for an unknown code, 405 for a code already used, and
                // 403 when the requesting uuid is the one that made the snapshot.
                Map<String, String> stored = mSyncs.get(p.get("recoveryCode"));
                if (stored == null) {
                    return status("404");
                } else if ("true".equals(stored.get("used"))) {
                    return status("405");
                } else if (stored.get("uuid") != null && stored.get("uuid").equals(uuid)) {
                    return status("403");
                }
                stored.put("used", "true");
                return recordAnswer(stored).toString();
            } else if (type.equals("uniq")) {
                return new JSONObject().put("suggestion", claimName(opt(p, "username"), uuid)).toString();
            } else if (type.equals("recover")) {
                // "recover" looks up the caller's own record by uuid and needs no code.
                Map<String, String> record = mRecords.get(uuid);
                return record == null ? status("404") : recordAnswer(record).toString();
            }
            // Any other type, or none, stores the record when a real name is given, then answers
            // with the leaderboard.
            if (!noName(p.get("username"))) {
                storeRecord(uuid, p);
            }
            return leaderboard(p.get("rt"));
        } else if (path.startsWith("/ChristmasLeaderboard")) {
            if (type.equals("submitScore")) {
                // A missing or non-numeric spinsCount is stored as 0.
                mSpins.put(p.get("userName"), toLong(p.get("spinsCount")));
                return status("200");
            }
            List<String> names = new ArrayList<String>(mSpins.keySet());
            Collections.sort(names, (a, b) -> Long.compare(mSpins.get(b), mSpins.get(a)));
            JSONArray list = new JSONArray();
            for (String name : names) {
                list.put(new JSONObject().put("userName", name).put("spinsCount", String.valueOf(mSpins.get(name))));
            }
            return new JSONObject().put("leaderboard", list).toString();
        } else if (path.startsWith("/IngameMessages")) {
            return new JSONObject().put("allMessages", new JSONArray(mMessages)).toString();
        } else if (path.startsWith("/time")) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            long now = System.currentTimeMillis();
            // The date is the UTC calendar day; milliseconds is the same instant as epoch
            // milliseconds in a string.
            return new JSONObject().put("date", format.format(new Date(now))).put("milliseconds", String.valueOf(now)).toString();
        } else if (path.startsWith("/userPurchases")) {
            if (type.equals("STORE_USER_PURCHASE")) {
                mPurchases.put(uuid, opt(p, "myCollection"));
                return status("200");
            }
            // A uuid with nothing stored gets an empty string as its collection.
            return new JSONObject().put("myCollection", opt(mPurchases, uuid)).toString();
        } else if (path.startsWith("/verifyAmazonReceipt")) {
            // Echoes the request fields and always reports the receipt as unpaid.
            return new JSONObject().put("receiptID", opt(p, "receiptID")).put("userID", opt(p, "userID"))
                    .put("zen", opt(p, "zen")).put("responseCode", "unpaid").put("secret", "unverified").toString();
        }
        return status("200");
    }

    /**
     * Snapshots the caller's stored record under a new recovery code. The username is set first,
     * so a stored record's username replaces it, and a userFile in the request replaces the stored
     * one; uuid and used are set last.
     */
    private String sync(Map<String, String> p) throws Exception {
        if (noName(p.get("username"))) {
            return status("401");
        }
        String email = p.get("emailId");
        if (email == null || email.trim().isEmpty()) {
            return status("400");
        }
        String uuid = p.get("uuid");
        Map<String, String> copy = new HashMap<String, String>();
        copy.put("username", p.get("username"));
        if (mRecords.get(uuid) != null) {
            copy.putAll(mRecords.get(uuid));
        }
        if (p.get("userFile") != null) {
            copy.put("userFile", p.get("userFile"));
        }
        copy.put("uuid", uuid);
        copy.put("used", "false");
        String code;
        do {
            // Masking to 40 bits keeps the value non-negative and below 36^8, so with the zero
            // padding every code is exactly 8 characters. For example, a hashCode of 0 with
            // counter 1 gives 7919, which is "63Z" in base 36 and "0000063Z" after padding.
            long value = (email.hashCode() * 1000003L + (++mCodeCounter) * 7919L) & 0xFFFFFFFFFFL;
            code = Long.toString(value, 36).toUpperCase(Locale.US);
            while (code.length() < 8) {
                code = "0" + code;
            }
        } while (mSyncs.containsKey(code));
        mSyncs.put(code, copy);
        mCodeForEmail.put(email, code);
        return status("200");
    }

    /**
     * Callers check the name first. Fields absent from this request are dropped from the record
     * rather than kept from the earlier one.
     */
    private void storeRecord(String uuid, Map<String, String> p) {
        Map<String, String> record = new HashMap<String, String>();
        for (String field : RECORD_FIELDS) {
            if (p.get(field) != null) {
                record.put(field, p.get(field));
            }
        }
        mRecords.put(uuid, record);
        mNames.put(uuid, p.get("username"));
    }

    /**
     * Answers "N" and reserves the name when no other uuid holds it. Otherwise it returns the
     * first free name with a numeric suffix, without reserving it.
     */
    private String claimName(String name, String uuid) {
        if (!heldByOther(name, uuid)) {
            mNames.put(uuid, name);
            return "N";
        }
        for (int i = 1; ; i++) {
            String suffix = String.valueOf(i);
            // The base is cut so that base plus suffix fits in 15 characters: a 16-character name
            // with suffix "1" keeps its first 14 characters.
            String base = name.length() > 15 - suffix.length() ? name.substring(0, 15 - suffix.length()) : name;
            // A null uuid makes every holder count, including the caller.
            if (!heldByOther(base + suffix, null)) {
                return base + suffix;
            }
        }
    }

    private boolean heldByOther(String name, String uuid) {
        for (Map.Entry<String, String> entry : mNames.entrySet()) {
            if (!entry.getKey().equals(uuid) && name.equalsIgnoreCase(entry.getValue())) {
                return true;
            }
        }
        return false;
    }

    private String leaderboard(String rt) throws Exception {
        // Any rt other than exactly daily, weekly, monthly or alltime falls back to the all-time
        // score.
        final String field = rt != null && rt.matches("daily|weekly|monthly|alltime") ? "sc_" + rt : "sc_alltime";
        List<Map<String, String>> records = new ArrayList<Map<String, String>>(mRecords.values());
        // Sorts descending; missing or non-numeric scores count as 0 and are listed as "0".
        Collections.sort(records, (a, b) -> Long.compare(toLong(b.get(field)), toLong(a.get(field))));
        JSONArray list = new JSONArray();
        for (Map<String, String> record : records) {
            list.put(new JSONObject().put("username", opt(record, "username")).put("score", String.valueOf(toLong(record.get(field)))));
        }
        return new JSONObject().put("leaderboard", list).toString();
    }

    private static JSONObject recordAnswer(Map<String, String> record) throws Exception {
        // user, userFile, currentTaskSet and task1..3 are text; the rest are numbers sent as strings.
        JSONObject answer = new JSONObject();
        // Index 0 and 10 to 14 are the text fields. user, userFile and currentTaskSet are left out
        // when absent, task1 to task3 are always sent, with "" when missing, and missing numbers
        // become "0".
        for (int i = 0; i < RECORD_FIELDS.length; i++) {
            String value = record.get(RECORD_FIELDS[i]);
            if (i == 0 || i >= 10) {
                if (value != null || i >= 12) {
                    answer.put(ANSWER_NAMES[i], value == null ? "" : value);
                }
            } else {
                answer.put(ANSWER_NAMES[i], String.valueOf(toLong(value)));
            }
        }
        return answer;
    }

    private static boolean noName(String name) {
        // "0" counts as no name, just as null or blank text does.
        return name == null || name.trim().isEmpty() || name.equals("0");
    }

    private static long toLong(String value) {
        try {
            return Long.parseLong(value.trim());
        } catch (Exception e) {
            return 0L;
        }
    }

    private static String opt(Map<String, String> map, String key) {
        return map.get(key) == null ? "" : map.get(key);
    }

    private static String status(String code) throws Exception {
        return new JSONObject().put("statusCode", code).toString();
    }

    private static void parseForm(String text, Map<String, String> params) throws IOException {
        if (text == null) {
            return;
        }
        // Empty pairs are skipped, a key without '=' gets "", and a repeated key keeps its last
        // value; decoding also turns '+' into a space.
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static String readAll(InputStream in) {
        // The \A delimiter makes the whole stream one token, and an empty body yields "".
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }
}
