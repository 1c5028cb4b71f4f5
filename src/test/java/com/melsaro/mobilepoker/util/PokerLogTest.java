/*
 * Checks the encrypted log from the outside. After init, each log call must add one line that
 * decrypts to a prefix followed by the level, tag and message. Init must also delete a log file
 * larger than twenty million bytes.
 */
package com.melsaro.mobilepoker.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

@RunWith(RobolectricTestRunner.class)
public class PokerLogTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final File logFile = new File(context.getFilesDir(), "2.3.0.115 The God of Poker.log");

    @Test
    public void eachLogCallAppendsOneEncryptedEntry() throws Exception {
        PokerLog.init(context);
        PokerLog.i("Lobby", "joined");
        PokerLog.e("Table", "lost connection");
        // A 5000-character message checks that a long entry still comes out as one whole line.
        PokerLog.d("Seat", "x".repeat(5000));

        List<String> lines = List.of();
        // Lines may appear later, so the test polls up to 100 times at 50 ms, about five seconds,
        // until three lines are there.
        for (int wait = 0; wait < 100 && lines.size() < 3; wait++) {
            Thread.sleep(50);
            lines = logFile.exists() ? Files.readAllLines(logFile.toPath()) : lines;
        }
        Set<String> entries = new TreeSet<>();
        for (String line : lines) {
            byte[] data = Base64.getDecoder().decode(line);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // As EncUtil writes it, the first 12 bytes are the IV and the rest is ciphertext with
            // a 128-bit tag.
            cipher.init(Cipher.DECRYPT_MODE, EncUtil.buildKey("YOUR_LOG_KEY"), new GCMParameterSpec(128, data, 0, 12));
            String entry = new String(cipher.doFinal(data, 12, data.length - 12));
            assertEquals(entry, 23, entry.indexOf(" - "));
            // 26 skips the 23-character prefix and the three characters of " - ".
            entries.add(entry.substring(26));
        }
        // Comparing sets checks the entries without depending on their order in the file.
        assertEquals(new TreeSet<>(Arrays.asList("Info - Lobby: joined", "Error - Table: lost connection",
                "Debug - Seat: " + "x".repeat(5000))), entries);
    }

    @Test
    public void initRemovesLogFileOverTwentyMillionBytes() throws Exception {
        try (RandomAccessFile file = new RandomAccessFile(logFile, "rw")) {
            // This is one byte above twenty million.
            file.setLength(20_000_001L);
        }
        PokerLog.init(context);
        assertFalse(logFile.exists());
    }
}
