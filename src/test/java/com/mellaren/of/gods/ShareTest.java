/*
 * Calls every QShareSDK share method for two platforms and checks what the game is told. It also
 * checks that bmpToByteArray encodes PNG and recycles the bitmap only when asked.
 */
package com.mellaren.of.gods;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.privolin.game.utils.shareSDK.QShareSDK;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Q2 loads the game's native library, which receives the share callbacks. */
    @Before
    public void startTheGame() {
        Robolectric.buildActivity(Q2.class).setup();
    }

    private static void shareAllTo(int platform) {
        QShareSDK.shareTextTo(platform, "text");
        QShareSDK.shareImageTo(platform, "/image.png");
        QShareSDK.shareLinkTo(platform, "url", "/icon.png", "title", "description");
        QShareSDK.shareStoryTo(platform, "name", "caption", "description", "link", "picture");
    }

    @Test
    public void sharingToAnUnsupportedPlatformTellsTheGame() {
        shareAllTo(QShareSDK.PLATFORM_WECHAT);
        // Each of the four share calls reports code 2 with the not-supported message, giving four
        // identical lines.
        assertEquals(Collections.nCopies(4, "callbackShare 2 platform not support"), Logs.of("game"));
    }

    @Test
    public void sharingToPlatform2ReturnsQuietly() {
        shareAllTo(QShareSDK.PLATFORM_FB);
        // For the FB platform every call returns without telling the game anything.
        assertEquals(Collections.emptyList(), Logs.of("game"));
    }

    @Test
    public void bmpToByteArrayGivesPngAndRecyclesOnlyWhenAsked() {
        Bitmap kept = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        byte[] png = QShareSDK.bmpToByteArray(kept, false);
        // The first four bytes are the start of the PNG signature.
        assertArrayEquals(new byte[] { (byte) 0x89, 'P', 'N', 'G' }, Arrays.copyOf(png, 4));
        assertFalse(kept.isRecycled());
        Bitmap recycled = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Passing true makes the method recycle the bitmap after encoding.
        QShareSDK.bmpToByteArray(recycled, true);
        assertTrue(recycled.isRecycled());
    }
}
