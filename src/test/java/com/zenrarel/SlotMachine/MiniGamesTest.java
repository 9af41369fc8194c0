/*
 * Exercises mini-game logic and screens: line counting and the bot's move choice on the 5x5
 * Bingo55 sheet, the bingo leaderboard adapter and result activity, the lucky pot of gold payout
 * pool, and the catalogue of mini-games and video poker with their costs. The bingo tests build a
 * fixed sheet in which number n sits at position n - 1, so row, column and diagonal membership can
 * be read from the numbers, and they cross cells by value. The config-driven tests first load
 * config.json from the assets, either through ConfigJsonHandler or as the profile's config string.
 */
package com.zenrarel.SlotMachine;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrarel.SlotMachine.lobby.sublobby.MiniGameAndVideoPokerInfoDataManagerSingleton.ListOfMiniGamesAndVideoPoker;
import com.zenrarel.SlotMachine.minigames.bingo55.adapters.LeaderBoardRecyclerViewAdapterRealGame;
import com.zenrarel.SlotMachine.minigames.bingo55.helpers.Bingo55;
import com.zenrarel.SlotMachine.minigames.bingo55.helpers.ParticipantDetails;
import com.zenrarel.SlotMachine.minigames.bingo55.views.WinnerActivityRealGame;
import com.zenrarel.SlotMachine.minigames.luckypotofgold.LPOGDataItem;
import com.zenrarel.SlotMachine.minigames.luckypotofgold.LPOGDataModel;
import com.zenrarel.SlotMachine.util.ConfigJsonHandler;
import com.zenrarel.SlotMachine.util.UserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

import static com.zenrarel.SlotMachine.lobby.sublobby.MiniGameAndVideoPokerInfoDataManagerSingleton.*;
import static com.zenrarel.SlotMachine.lobby.sublobby.MiniGameAndVideoPokerInfoDataManagerSingleton.ListOfMiniGamesAndVideoPoker.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MiniGamesTest extends AppTestSupport {

    /**
     * The application context is shared by the adapter, its parent RecyclerView and the result
     * intents.
     */
    private final Context mContext = RuntimeEnvironment.getApplication();

    /** A sheet holding number n at position n - 1, row by row. */
    private static Bingo55 orderedSheet() {
        // Positions run 0 to 24, row = position / 5 and column = position % 5; for example, 13
        // sits at position 12, row 2, column 2.
        Bingo55 bingo = new Bingo55("me");
        HashMap<Integer, Integer> sheet = new HashMap<>();
        for (int i = 0; i < 25; i++) {
            sheet.put(i, i + 1);
        }
        bingo.setPositionHashMap(sheet);
        return bingo;
    }

    /**
     * Both ends are inclusive, so crossing from 1 to 5 crosses five numbers.
     */
    private static void crossFromTo(Bingo55 bingo, int from, int to) {
        for (int n = from; n <= to; n++) {
            bingo.setValueAsCrossed(n);
        }
    }

    private static void cross(Bingo55 bingo, int... numbers) {
        for (int n : numbers) {
            bingo.setValueAsCrossed(n);
        }
    }

    @Test
    public void bingoSheetCountsLinesAndWinsAfterFive() {
        // The no-argument constructor fills a random sheet, which must use the same 25 positions
        // and the same 25 numbers as the ordered one, compared as sets so that only the
        // arrangement may differ.
        HashMap<Integer, Integer> random = new Bingo55().getPositionHashMap();
        Bingo55 bingo = orderedSheet();
        assertEquals(bingo.getPositionHashMap().keySet(), random.keySet());
        assertEquals(new HashSet<>(bingo.getPositionHashMap().values()), new HashSet<>(random.values()));
        // The bot sheet prints a BOT header, then one row per line with each number followed by a
        // space.
        assertEquals(" BOT \n1 2 3 4 5 \n6 7 8 9 10 \n11 12 13 14 15 \n16 17 18 19 20 \n21 22 23 24 25 \n", bingo.getFormattedBotSheet());
        // The centre lies on a row, a column and both diagonals.
        assertEquals(12, bingo.getNextMovePosition());
        crossFromTo(bingo, 1, 5);
        assertEquals(1, bingo.getlinesCompleted());
        // The four entries are row index, column index, main-diagonal flag and anti-diagonal flag
        // of the lines completed by the latest crossing, with -1 for none; crossing 5 completed
        // row 0.
        assertArrayEquals(new int[]{0, -1, -1, -1}, bingo.getLinesToScratch());
        // Crossing 6 to 20 completes rows 1 to 3, giving four lines, one short of a win.
        crossFromTo(bingo, 6, 20);
        assertEquals(4, bingo.getlinesCompleted());
        assertFalse(bingo.haveYouWon());
        // 21 completes column 0 and the diagonal 5, 9, 13, 17, 21.
        cross(bingo, 21);
        // The count jumps from four to six in one crossing, and winning needs five.
        assertEquals(6, bingo.getlinesCompleted());
        assertArrayEquals(new int[]{-1, 0, -1, 1}, bingo.getLinesToScratch());
        assertTrue(bingo.haveYouWon());
    }

    @Test
    public void linesCountOnceIncludingBothDiagonals() {
        Bingo55 bingo = orderedSheet();
        // These twelve crossings leave row 4, column 4 and the main diagonal each one short, all
        // missing 25, so no line is complete yet.
        cross(bingo, 1, 7, 13, 19, 21, 22, 23, 24, 5, 10, 15, 20);
        assertEquals(0, bingo.getlinesCompleted());
        // 25 ends row 4, column 4 and the diagonal 1, 7, 13, 19, 25 at once.
        cross(bingo, 25);
        assertEquals(3, bingo.getlinesCompleted());
        assertArrayEquals(new int[]{4, 4, 1, -1}, bingo.getLinesToScratch());
        // Crossing numbers that are already crossed adds no lines, so each line counts once.
        cross(bingo, 25, 24, 13);
        assertEquals(3, bingo.getlinesCompleted());
        // With 5, 13 and 21 already crossed, 9 and 17 finish the anti-diagonal, making four lines.
        cross(bingo, 9, 17);
        assertEquals(4, bingo.getlinesCompleted());
        assertArrayEquals(new int[]{-1, -1, -1, 1}, bingo.getLinesToScratch());
    }

    @Test
    public void botTakesHeaviestCellAndWithCheckLinesTheLineOneShort() {
        Bingo55 bingo = orderedSheet();
        // Row 0 lacks only position 4; position 18 has three crossed in its row and its column.
        cross(bingo, 1, 2, 3, 4, 9, 14, 16, 17, 18);
        assertEquals(18, bingo.getNextMovePosition());
        bingo.setCheckLines(true);
        // With line checking on, finishing the line that is one short beats the heaviest cell, so
        // position 4 (number 5) is chosen.
        assertEquals(4, bingo.getNextMovePosition());
        crossFromTo(bingo, 1, 25);
        // Once every cell is crossed, no move is left and -1 is returned.
        assertEquals(-1, bingo.getNextMovePosition());
    }

    @Test
    public void leaderboardRowsShowPlayersProgressTurnAndTrophy() {
        // Two participants are used: me with six lines and bot-1 with two lines and the coins
        // image; the trophy shows on my row.
        LeaderBoardRecyclerViewAdapterRealGame adapter = new LeaderBoardRecyclerViewAdapterRealGame(mContext, players(), "bot-1");
        RecyclerView parent = new RecyclerView(mContext);
        parent.setLayoutManager(new LinearLayoutManager(mContext));
        View[] rows = new View[2];
        RecyclerView.ViewHolder[] holders = new RecyclerView.ViewHolder[2];
        for (int i = 0; i < 2; i++) {
            // The holders are kept so that row 0's holder can be bound again to the second player
            // later.
            holders[i] = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holders[i], i);
            rows[i] = holders[i].itemView;
        }
        assertEquals("Bot One", ((TextView) rows[1].findViewById(R.id.username_textview_leaderboard)).getText().toString());
        assertEquals(R.drawable.coins, imageOf(rows[1], R.id.user_image_view_leaderboard));
        // Six lines light B to O, two light B and I.
        assertEquals(R.drawable.o, imageOf(rows[0], R.id.o_bingo_imageview));
        assertEquals(R.drawable.i, imageOf(rows[1], R.id.i_bingo_imageview));
        assertEquals(R.drawable.bingo_n_off, imageOf(rows[1], R.id.n_bingo_imageview));
        assertEquals(View.INVISIBLE, rows[0].findViewById(R.id.current_player).getVisibility());
        assertEquals(View.VISIBLE, rows[1].findViewById(R.id.current_player).getVisibility());
        assertEquals(View.VISIBLE, rows[0].findViewById(R.id.trophy_imageview_bingo_result_screen).getVisibility());
        assertEquals(View.INVISIBLE, rows[1].findViewById(R.id.trophy_imageview_bingo_result_screen).getVisibility());
        // The winner's row used again for the other player shows that player's progress and no trophy.
        adapter.onBindViewHolder(holders[0], 1);
        assertEquals(R.drawable.bingo_n_off, imageOf(rows[0], R.id.n_bingo_imageview));
        assertEquals(R.drawable.bingo_o_off, imageOf(rows[0], R.id.o_bingo_imageview));
        assertEquals(View.INVISIBLE, rows[0].findViewById(R.id.trophy_imageview_bingo_result_screen).getVisibility());
    }

    @Test
    public void resultScreenTellsWinnerAndLoserAndGoesBack() {
        WinnerActivityRealGame won = result("me");
        // The myId extra decides the point of view: the same participants read as a win for me and
        // as a loss for bot-1.
        assertEquals("You Won \n20K Chips", ((TextView) won.findViewById(R.id.win_lose_show_textview)).getText().toString());
        assertEquals(2, ((RecyclerView) won.findViewById(R.id.b_leaderboard_recyclerview)).getAdapter().getItemCount());
        assertEquals("Better luck next time", ((TextView) result("bot-1").findViewById(R.id.win_lose_show_textview)).getText().toString());
        // The game-over button finishes the result activity.
        won.findViewById(R.id.game_over_clickable_button).performClick();
        assertTrue(won.isFinishing());
    }

    @Test
    public void luckyPotOfGoldPoolFollowsThePaidConfig() throws Exception {
        // The config is loaded before the model is built because the model takes its counts and
        // values from it.
        ConfigJsonHandler.getInstance().loadConfigJson(mContext);
        LPOGDataModel model = new LPOGDataModel();
        assertArrayEquals(new int[]{3, 2, 3, 5000, 50}, new int[]{model.getmNoOfChipsPair(), model.getmNoOfCoinsPair(),
                model.getmNoOfRounds(), model.getmPotValueInChips(), model.getmPotValueInCoins()});
        List<LPOGDataItem> pool = model.getmPayoutValueSet();
        // Six items: three chip pairs, two coin pairs and one pot.
        assertEquals(6, pool.size());
        for (int i = 0; i < 5; i++) {
            LPOGDataItem.WinningsType type = i < 3 ? LPOGDataItem.WinningsType.CHIPS : LPOGDataItem.WinningsType.COINS;
            assertEquals(type, pool.get(i).getmWinningsType());
            // Each chips item must be 500, 1000 or 2000, and each coins item 5, 10 or 20.
            assertTrue((i < 3 ? Arrays.asList(500, 1000, 2000) : Arrays.asList(5, 10, 20)).contains(pool.get(i).getmPayoutValue()));
        }
        assertEquals(LPOGDataItem.WinningsType.POT, pool.get(5).getmWinningsType());
        // Every item of the pool, the pot included, can come up.
        HashSet<LPOGDataItem> drawn = new HashSet<>();
        // 300 draws are collected into a set, which must equal the whole pool; LPOGDataItem's
        // equality decides the match.
        for (int i = 0; i < 300; i++) {
            drawn.add(model.getRandomPayoutValue());
        }
        assertEquals(new HashSet<>(pool), drawn);
    }

    @Test
    public void catalogueListsGamesWithNamesKeysAndCost() {
        ConfigJsonHandler.getInstance().loadConfigJson(mContext);
        // The full list has ten games in this order: the first eight are mini-games and the last
        // two are video poker.
        List<ListOfMiniGamesAndVideoPoker> all = getMiniGameAndVideoPokerGameDataItemArrayList();
        assertEquals(Arrays.asList(SUPER_DERBY, TURKEY_SMASH, SUPER_SPINNER, CHRISTMAS_SUPER_SPINNER, LUCKY_POT_OF_GOLD,
                MAGIC_CARD, CASINO_WAR, BINGO_55, JACKS_OR_BETTER, DEUCES_WILD), all);
        assertEquals(all.subList(0, 8), getMiniGameDataItemArrayList());
        assertEquals(all.subList(8, 10), getVideoPokerGameDataItemArrayList());
        assertEquals("Bingo", BINGO_55.getName());
        // values() holds more constants than the listed ten; only TENS_OR_BETTER, JOKER_POKER and
        // BONUS_POKER are marked coming soon, and every key maps back to its own constant.
        for (ListOfMiniGamesAndVideoPoker game : ListOfMiniGamesAndVideoPoker.values()) {
            assertEquals(game, getMiniGame(game.getKey()));
            boolean soon = game == TENS_OR_BETTER || game == JOKER_POKER || game == BONUS_POKER;
            assertEquals(soon, getIsMiniGameComingSoon(game));
        }
        // A key that matches no game gives null.
        assertNull(getMiniGame("poker"));
        assertEquals(40, getCostOfPlayingMiniGame(BINGO_55));
    }

    @Test
    public void costIsReadFromEachGamesPlayAgainInfoLoadingTheStoredConfig() throws Exception {
        // No config map yet: the lookup builds it from the profile's config string.
        UserProfile.setConfigString(new Scanner(mContext.getAssets().open("config.json"), "UTF-8").useDelimiter("\\A").next());
        // The costs line up with the ten-game list order; Bingo's 40 matches the catalogue test.
        int[] costs = {100, 100, 50, 50, 75, 25, 50, 40, 20, 20};
        List<ListOfMiniGamesAndVideoPoker> games = getMiniGameAndVideoPokerGameDataItemArrayList();
        for (int i = 0; i < costs.length; i++) {
            // The game's key is the assertion message, so a failure names the game.
            assertEquals(games.get(i).getKey(), costs[i], getCostOfPlayingMiniGame(games.get(i)));
        }
    }

    /**
     * A new list is built on each call, so the adapter and each result intent get their own
     * participants.
     */
    private static ArrayList<ParticipantDetails> players() {
        return new ArrayList<>(Arrays.asList(
                new ParticipantDetails("me", "Me", null, 0, 6, false, true),
                new ParticipantDetails("bot-1", "Bot One", null, R.drawable.coins, 2, true, false)));
    }

    private WinnerActivityRealGame result(String myId) {
        // The participants go in as the winners extra, and myId picks which of them the screen
        // treats as the player.
        Intent intent = new Intent(mContext, WinnerActivityRealGame.class).putExtra("winners", players()).putExtra("myId", myId);
        return Robolectric.buildActivity(WinnerActivityRealGame.class, intent).setup().get();
    }

    /**
     * Like the lobby tests' image lookup, but it searches inside a given row and returns the
     * drawable's resource id.
     */
    private static int imageOf(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
