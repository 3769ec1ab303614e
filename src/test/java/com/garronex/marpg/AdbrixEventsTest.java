/*
 * Checks how role updates sent through requestUpdateRole become lines logged under the AdBrixRm
 * tag. The first test sends one update of each type and expects four lines mapped from the types,
 * while dailyReward shows up under BaseSophiaSdk as an upload line instead. The second test sends
 * levelup updates for 35, 70, 72 and 75, and expects only 35 and 70 to log a levelAchieved line
 * and a level event line.
 */
package com.garronex.marpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdbrixEventsTest {

    /**
     * Only the level and the event type vary. The other arguments, such as role id role-42 and
     * role name Hero, are fixed so the assertions can look for them in the logged lines.
     */
    private void updateRole(Gardenia_Game_Activity game, String level, String type) {
        game.requestUpdateRole("3", "Server 3", "Hero", "role-42", "500", "2", level, "Guild", "1700000000",
                "", "", "", "", "", "", "", "", "", type);
    }

    @Test
    public void roleUpdatesBecomeAdBrixEvents() {
        Gardenia_Game_Activity game = GameTestSupport.startGame();

        updateRole(game, "1", "enterServer");
        updateRole(game, "1", "createRole");
        updateRole(game, "3", "TutorialComplete");
        updateRole(game, "9", "Logout");
        // Five updates give four AdBrixRm lines, because dailyReward is not logged under that tag.
        updateRole(game, "9", "dailyReward");

        List<String> events = GameTestSupport.logs("AdBrixRm");
        assertEquals(4, events.size());
        assertEquals("login role-42", events.get(0));
        assertTrue(events.get(1), events.get(1).startsWith("event create_character_complete {")
                && events.get(1).contains("\"roleName\":\"Hero\"") && !events.get(1).contains("extend"));
        assertTrue(events.get(2), events.get(2).startsWith("event tutorial_complete {")
                && events.get(2).contains("\"extend\":\"\""));
        assertEquals("logout", events.get(3));
        // The upload line is index 4 among BaseSophiaSdk lines, so this assertion depends on what
        // the game logs under that tag before it.
        assertEquals("UploadAdbrix dailyReward", GameTestSupport.logs("BaseSophiaSdk").get(4));
    }

    @Test
    public void onlyEveryFifthLevelUpToSeventyIsReported() {
        Gardenia_Game_Activity game = GameTestSupport.startGame();

        for (String level : new String[] {"35", "70", "72", "75"}) {
            updateRole(game, level, "levelup");
        }

        List<String> events = GameTestSupport.logs("AdBrixRm");
        assertEquals(4, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("levelAchieved 35 {"));
        assertTrue(events.get(1), events.get(1).startsWith("event level_35 {"));
        assertTrue(events.get(2), events.get(2).startsWith("levelAchieved 70 {"));
        assertTrue(events.get(3), events.get(3).startsWith("event level_70 {"));
    }
}
