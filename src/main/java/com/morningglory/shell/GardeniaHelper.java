/*
 * Shows a dialog and an overlay on the game activity held in sActivity, which
 * BaseActivity.onCreating sets. updateClient and ShowPermissionListView both read that field, so
 * they must run after the activity is created. The UI work is handed to the main thread with
 * runOnUiThread or View.post, so callers may be on any thread. The permission overlay is tracked
 * in a single static field, so Show adds at most one view and Hide removes the one that is shown.
 */
package com.morningglory.shell;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.morningglory.shell.utils.Log;

import java.util.concurrent.Callable;

/**
 * The shell's windows over the game: the app update question and the permission list.
 */
public class GardeniaHelper {
    private static final String TAG = "GardeniaHelper";
    static Activity sActivity;
    /**
     * Holds the overlay currently shown, or null. Show writes it on the UI thread, and Hide clears
     * it before the removal runs.
     */
    private static View sPermissionListView;

    /**
     * Asks the player to update to the version and opens the url. When forced, the question can't
     * be dismissed and has no way round.
     */
    public static void updateClient(final String url, final String version, final boolean force) {
        final Activity activity = sActivity;
        // The dialog is built inside runOnUiThread because the caller may not be on the UI thread.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                        .setTitle("업데이트")
                        .setMessage("새 버전 " + version + "이(가) 있습니다. 업데이트하시겠습니까?")
                        .setCancelable(!force)
                        .setPositiveButton("업데이트", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Log.i(TAG, "updateClient open " + url);
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        });
                // Only an optional update gets the second button. With a null listener, that
                // button just closes the dialog.
                if (!force) {
                    builder.setNegativeButton("나중에", null);
                }
                builder.show();
            }
        });
    }

    /**
     * Shows, over the game, why the permissions are asked; its button calls onConfirm. The view
     * stays until HidePermissionListView.
     */
    public static void ShowPermissionListView(final Callable<Integer> onConfirm) {
        final Activity activity = sActivity;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                // This check runs on the UI thread, where the field is written, so a second call
                // while the overlay is up adds nothing.
                if (sPermissionListView != null) {
                    return;
                }
                LinearLayout view = new LinearLayout(activity);
                view.setOrientation(LinearLayout.VERTICAL);
                view.setGravity(Gravity.CENTER);
                // Alpha 230 out of 255 gives a nearly opaque black backdrop over the game.
                view.setBackgroundColor(Color.argb(230, 0, 0, 0));
                // Because the full-screen layout is clickable, it takes the touches, and they do
                // not reach the game view underneath.
                view.setClickable(true);
                String[] lines = {"앱 권한 안내",
                        "저장공간: 게임 리소스 저장",
                        "마이크: 음성 채팅",
                        "전화: 기기 확인"};
                for (String line : lines) {
                    TextView text = new TextView(activity);
                    text.setText(line);
                    text.setTextColor(Color.WHITE);
                    view.addView(text);
                }
                Button button = new Button(activity);
                button.setText("확인");
                button.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        try {
                            // The Integer result is ignored. An exception from the callback is
                            // logged instead of escaping into the UI thread's click handling.
                            onConfirm.call();
                        } catch (Exception e) {
                            Log.e(TAG, "permission check failed: " + e);
                        }
                    }
                });
                view.addView(button);
                // addContentView places the overlay on top of the existing content at full size,
                // without replacing the engine view.
                activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                sPermissionListView = view;
            }
        });
    }

    public static void HidePermissionListView() {
        final View view = sPermissionListView;
        // The field is cleared first, so a second Hide returns early, and a later Show can build a
        // new overlay even before this removal has run.
        sPermissionListView = null;
        if (view == null) {
            return;
        }
        // The removal is posted to the view's thread because Hide may be called from another
        // thread.
        view.post(new Runnable() {
            public void run() {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        });
    }
}
