package com.zenrarel.SlotMachine;

import android.os.Looper;
import android.provider.Settings;

import com.zenrarel.SlotMachine.util.network.NetworkManager;
import com.zenrarel.SlotMachine.util.network.NetworkRequestSingleton;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenrarel.SlotMachine.room.RoomAccessor;
import com.zenrarel.gameserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: each test starts with fresh app singletons (Robolectric keeps static
 * state between tests) and a game-server stand-in that every request is pointed at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected GameServer server;

    @Before
    public void startServerAndResetApp() throws Exception {
        // The open database is closed before its singleton is dropped, so the next test's database
        // doesn't open beside a live one. getInstance(null) is reached only when the instance
        // already exists.
        Field roomAccessor = RoomAccessor.class.getDeclaredField("mInstance");
        roomAccessor.setAccessible(true);
        if (roomAccessor.get(null) != null) {
            RoomAccessor.getInstance(null).getDb().close();
        }
        // This has to come after the close above, which still needs the old instance.
        reset("com.zenrarel.SlotMachine.room.RoomAccessor", "mInstance", false);
        reset("com.zenrarel.SlotMachine.ConfigSingleton", "mInstance", false);
        // true puts in a new empty object; false sets null.
        reset("com.zenrarel.SlotMachine.ConfigSingleton", "mPowerUpsArrayList", true);
        reset("com.zenrarel.SlotMachine.ConfigSingleton", "mInAppItemsEnabled", true);
        reset("com.zenrarel.SlotMachine.minigames.minigamemanager.MiniGameAndSlotsHashMapSingleton", "mInstance", true);
        reset("com.zenrarel.SlotMachine.dialogmanager.ingamemessaging.InGameMessagingDataManagerSingleton", "ourInstance", false);
        reset("com.zenrarel.SlotMachine.tasks.TaskManager", "mInstance", true);
        reset("com.zenrarel.SlotMachine.dialogmanager.DialogManager", "mInstance", true);
        reset("com.zenrarel.SlotMachine.machine.SlotsMultiPlayerManager", "mInstance", true);
        reset("com.zenrarel.SlotMachine.lobby.mainlobby.MainLobbyActivity", "mIsServerTimeFetched", false);
        Field remoteValues = FirebaseRemoteConfig.class.getDeclaredField("mValues");
        remoteValues.setAccessible(true);
        ((Map<?, ?>) remoteValues.get(FirebaseRemoteConfig.getInstance())).clear();
        com.zenrarel.SlotMachine.dialogmanager.leaderboard.LeaderBoardDataFetchHelper.lastUsernameOnDevice = null;
        com.zenrarel.SlotMachine.dialogmanager.username.UsernameDialogManager.mLastUserName.clear();
        // A device always has an Android id; Robolectric's starts empty.
        setDeviceId("device-1");
        server = GameServer.start();
        // baseUrl is read from the running server, so this comes after start.
        System.setProperty(NetworkManager.SERVER_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        // The queue is stopped first, so no request of this test is still sent once its server is
        // gone.
        NetworkRequestSingleton.getmInstance().getRequestQueue().stop();
        server.stop();
        // Cleared so the property does not outlive the test.
        System.clearProperty(NetworkManager.SERVER_URL_PROPERTY);
    }

    /** Sets a static field back to its first-start value: null/false, or a new object of its type. */
    private static void reset(String className, String fieldName, boolean newObject) throws Exception {
        Field field = Class.forName(className).getDeclaredField(fieldName);
        field.setAccessible(true);
        if (newObject) {
            // The current value's own class is used when there is one, so a field typed as a
            // supertype gets its actual class back. That class needs a no-argument constructor,
            // which may be private.
            Constructor<?> constructor = (field.get(null) != null ? field.get(null).getClass() : field.getType()).getDeclaredConstructor();
            constructor.setAccessible(true);
            field.set(null, constructor.newInstance());
        } else {
            // A primitive boolean can't be set to null, so it gets false.
            field.set(null, field.getType() == boolean.class ? (Object) false : null);
        }
    }

    /** Makes the test run as the device with this Android id. */
    protected static void setDeviceId(String androidId) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, androidId);
    }

    /** Runs the main looper until the condition holds, as answers from the stand-in arrive. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The test fails with "timed out waiting" after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Answers are delivered as main-looper tasks, so they run only when the looper is
            // idled. The sleep gives network threads time.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Runs what is due on the main looper after the given time. */
    protected static void idleFor(long milliseconds) {
        // Advances the looper clock, so delayed posts become due.
        ShadowLooper.idleMainLooper(milliseconds, java.util.concurrent.TimeUnit.MILLISECONDS);
    }
}
