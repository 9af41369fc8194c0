package com.zenrarel.SlotMachine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.zenrarel.SlotMachine.lobby.mainlobby.MainLobbyActivity;
import com.zenrarel.SlotMachine.util.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric as the README says: the game-server stand-in runs, the launcher
 * opens the lobby, and a picture of the lobby is saved as target/lobby.png. Not part of the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestSupport {

    @Test
    public void startLobbyAndSavePicture() throws Exception {
        // Starts with the launcher intent of the package, the same intent a home-screen tap sends.
        Activity lobby = Robolectric.buildActivity(MainLobbyActivity.class, RuntimeEnvironment.getApplication()
                .getPackageManager().getLaunchIntentForPackage("com.zenrarel.SlotMachine")).setup().get();
        // Waits until the server's date has replaced the profile's initial one, so the picture
        // shows the lobby after the server has answered.
        waitFor(() -> !UserProfile.getDateOnServer().equals("1994-03-11"));
        // Lets the footer's winnings counter make its first flip.
        idleFor(1000);
        View decorView = lobby.getWindow().getDecorView();
        // setup() has laid the window out. With w360dp-h640dp at xhdpi (2x) the picture is about
        // 720 x 1280 px.
        Bitmap picture = Bitmap.createBitmap(decorView.getWidth(), decorView.getHeight(), Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(picture));
        File file = new File("target/lobby.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Lobby picture saved as " + file.getAbsolutePath());
    }
}
