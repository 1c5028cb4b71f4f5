/*
 * Walks the log-sharing path from the lobby button. The dialog must show the log file's full path,
 * and Share must start a chooser around a send intent whose stream URI reads back the file's bytes
 * through the app's provider.
 */
package com.melsaro.mobilepoker.ui.stockUI;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.melsaro.mobilepoker.R;
import com.melsaro.mobilepoker.ui.lobby.LobbyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DebugDialogTest {

    @Test
    public void shareLogsShowsLogPathAndSharesTheFile() throws Exception {
        LobbyActivity lobby = Robolectric.buildActivity(LobbyActivity.class).setup().get();
        // The file sits directly in the files folder, where LogProvider looks up a URI's last
        // segment.
        File logFile = new File(lobby.getFilesDir(), "2.3.0.115 The God of Poker.log");
        Files.write(logFile.toPath(), "entry\n".getBytes(StandardCharsets.UTF_8));

        lobby.findViewById(R.id.share_logs).performClick();
        // Idling the main looper runs the work the click posted, such as showing the dialog
        // fragment.
        shadowOf(lobby.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(logFile.getAbsolutePath(), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(lobby.getMainLooper()).idle();
        Intent chooser = shadowOf(lobby).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // Opening the URI goes through LogProvider.openFile, so matching bytes show that the
        // authority and the file name line up.
        try (InputStream in = lobby.getContentResolver().openInputStream(stream)) {
            assertEquals("entry\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
