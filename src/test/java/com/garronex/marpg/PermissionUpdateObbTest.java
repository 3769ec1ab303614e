/*
 * Robolectric tests of three game activity features: the view that asks for runtime permissions
 * one at a time, the forced app update dialog, and unpacking files from the OBB expansion archive
 * into the app's external files folder. findButton locates a button in the permission view, and
 * answerPermission replies to the activity's most recent permission request through Robolectric's
 * shadow, then idles the looper so the activity's follow-up work runs. The OBB tests write their
 * own zip at the path the game reads and check only what lands under getExternalFilesDir.
 */
package com.garronex.marpg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.morningglory.shell.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PermissionUpdateObbTest {

    /**
     * Depth-first search that returns the view itself if it is a Button, otherwise the first match
     * found among its children; null when the tree holds no button.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            // Children are visited from last to first, so when several buttons exist the one
            // latest in the tree wins.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                Button button = findButton(((ViewGroup) view).getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }

    /**
     * Needs a pending request; if the activity has asked for nothing, the shadow returns null and
     * the next lines throw.
     */
    private static String answerPermission(Gardenia_Game_Activity game, int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        if (result == PackageManager.PERMISSION_GRANTED) {
            // Granting through the shadow application makes later permission checks report the
            // permission as held; the result array alone would not change them.
            shadowOf(game.getApplication()).grantPermissions(request.requestedPermissions);
        }
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
        GameTestSupport.idle();
        // Only the first name is returned, so callers expect one permission per request.
        return request.requestedPermissions[0];
    }

    @Test
    public void permissionViewAsksEachPermissionUntilAllAreGranted() {
        Gardenia_Game_Activity game = GameTestSupport.startGame();
        ViewGroup content = game.findViewById(android.R.id.content);

        game.ShowPermissionListView();
        // The permission view is expected as a second child of the content frame.
        assertEquals(2, content.getChildCount());
        findButton(content).performClick();

        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, answerPermission(game, PackageManager.PERMISSION_GRANTED));
        // An empty result, with no permissions in it, must not bring up a dialog.
        game.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(Manifest.permission.RECORD_AUDIO, answerPermission(game, PackageManager.PERMISSION_DENIED));
        // A denied permission is expected to bring up a dialog whose positive button leads to the
        // system settings.
        AlertDialog toSettings = ShadowAlertDialog.getLatestAlertDialog();
        // Clears activities started earlier so the next started activity read below is the one
        // from the dialog.
        shadowOf(game).clearNextStartedActivities();
        toSettings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameTestSupport.idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
        // No message reaches Unity while a permission is still denied.
        assertEquals(List.of(), GameTestSupport.unityMessages());

        // Clicking again starts over at RECORD_AUDIO; the storage permission granted earlier is
        // not asked for again.
        findButton(content).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, answerPermission(game, PackageManager.PERMISSION_GRANTED));
        assertEquals(Manifest.permission.READ_PHONE_STATE, answerPermission(game, PackageManager.PERMISSION_GRANTED));

        // After the third grant, exactly one finish message is sent and the view is removed,
        // leaving one child.
        assertEquals(List.of("OnPermissionCheckFinish "), GameTestSupport.unityMessages());
        assertEquals(1, content.getChildCount());
    }

    @Test
    public void updateWindowOpensTheUrlWithNoWayRound() throws Exception {
        Gardenia_Game_Activity game = GameTestSupport.startGame();

        game.ShowAppUpdateWindow("2.0.0", "https://example.com/game.apk", "md5");
        AlertDialog dialog = null;
        // The dialog appears asynchronously, so the loop polls up to 100 times at 20 ms, about two
        // seconds, idling the looper each time.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(20);
            GameTestSupport.idle();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        // The dialog cannot be cancelled and its negative button is hidden, so the only way out is
        // the update.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameTestSupport.idle();
        Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.com/game.apk", opened.getDataString());

        // Clears the first dialog so the null check below cannot be met by a stale one.
        ShadowAlertDialog.reset();
        // With fullpackUpdateBySDK on, no dialog is expected; the setting is switched back right
        // after the call so it does not leak into later code.
        Config.instance().setString("fullpackUpdateBySDK", "true");
        game.ShowAppUpdateWindow("2.0.1", "https://example.com/game2.apk", "md5");
        Config.instance().setString("fullpackUpdateBySDK", "false");
        // Waits and idles once so any dialog posted from other work would already be visible.
        Thread.sleep(100);
        GameTestSupport.idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void obbEntriesUnderAndroidAreUnpackedIntoTheAppFolder() throws Exception {
        Gardenia_Game_Activity game = GameTestSupport.startGame();
        File target = game.getExternalFilesDir(null);
        // With no OBB file present, the call must leave the target folder empty.
        game.unZipObb();
        assertArrayEquals(new String[0], target.list());

        // The archive is placed where the game expects the main expansion file, named main.1 after
        // the package.
        File obb = new File(Environment.getExternalStorageDirectory(),
                "Android/obb/com.garronex.marpg/main.1.com.garronex.marpg.obb");
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            // A directory entry, a file under assets/Android, a file outside it, and a name that
            // climbs out with "..".
            for (String name : new String[] {"assets/Android/", "assets/Android/data/level1.bin",
                    "assets/readme.txt", "assets/Android/../../../escaped.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) {
                    // Each file holds its own name as content, so the read-back below can check
                    // it.
                    zip.write(name.getBytes(StandardCharsets.UTF_8));
                }
                zip.closeEntry();
            }
        }
        game.unZipObb();

        // The assets/ prefix is dropped and Android/ kept: assets/Android/data/level1.bin ends up
        // at target/Android/data/level1.bin.
        assertEquals("assets/Android/data/level1.bin",
                new String(Files.readAllBytes(new File(target, "Android/data/level1.bin").toPath()), StandardCharsets.UTF_8));
        // Entries outside assets/Android are not unpacked.
        assertFalse(new File(target, "readme.txt").exists());
        // The entry using ".." must not create escaped.txt in the folder above target.
        assertFalse(new File(target.getParentFile(), "escaped.txt").exists());
        assertTrue(new File(target, "Android").isDirectory());
    }

    @Test
    public void obbUnpackCutShortIsDoneAgainNextTime() throws Exception {
        Gardenia_Game_Activity game = GameTestSupport.startGame();
        File target = game.getExternalFilesDir(null);
        // Seed 1 makes the 20000 bytes the same on every run; random data barely compresses, so
        // big.bin fills most of the archive.
        byte[] big = new byte[20000];
        new Random(1).nextBytes(big);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/Android/data/small.bin"));
            zip.write(1);
            zip.putNextEntry(new ZipEntry("assets/Android/data/big.bin"));
            zip.write(big);
        }
        File obb = new File(Environment.getExternalStorageDirectory(),
                "Android/obb/com.garronex.marpg/main.1.com.garronex.marpg.obb");
        obb.getParentFile().mkdirs();
        // Keeping half the bytes cuts the archive inside big.bin's data, after small.bin is
        // complete.
        Files.write(obb.toPath(), Arrays.copyOf(bytes.toByteArray(), bytes.size() / 2));
        game.unZipObb();
        // Even with small.bin complete, a cut-short archive must leave no Android folder behind.
        assertFalse(new File(target, "Android").exists());

        Files.write(obb.toPath(), bytes.toByteArray());
        // Once the archive is whole, the next call unpacks it again, so the failed run was not
        // recorded as done.
        game.unZipObb();
        assertArrayEquals(big, Files.readAllBytes(new File(target, "Android/data/big.bin").toPath()));
    }
}
