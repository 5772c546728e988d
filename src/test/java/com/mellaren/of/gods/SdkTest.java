/*
 * Calls the static QJavaSDK front as the game's native side would, and checks the dialogs and the
 * NitroPlaySDK, NitroSDK and game logs. The tests cover login, logout, pay, role reporting, exit,
 * the default getters and the choice of platform. Each test starts from an uninitialised front.
 */
package com.mellaren.of.gods;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import com.privolin.game.utils.sdk.NitroSDK;
import com.privolin.game.utils.sdk.QJavaSDK;
import com.privolin.game.utils.sdk.QSDKPlatform;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private static final String ROLE = "{\"roleName\":\"hero\",\"roleLevel\":12}";

    /** QJavaSDK keeps its platform in static fields, which outlive a test: each test starts a fresh game. */
    @Before
    public void startTheGame() throws Exception {
        // hasInit is private, so reflection clears it; all three resets come before building Q2,
        // so Q2's setup initialises the front afresh.
        Field hasInit = QJavaSDK.class.getDeclaredField("hasInit");
        hasInit.setAccessible(true);
        hasInit.set(null, false);
        QJavaSDK.pJavaSDKInterface = null;
        NitroSDK.instance = null;
        Robolectric.buildActivity(Q2.class).setup();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    @Test
    public void aLoginAskedBeforeInitFinishedIsReplayedAndTellsTheGame() {
        QJavaSDK.login(QSDKPlatform.ePlatform_NITRO);
        // The login dialog appears only once queued main-thread work runs, after init has
        // finished.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        idle();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText("hero");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals("hero", QJavaSDK.getOpenId());
        // Only the token's length is fixed; the game gets code 1 with an empty message.
        assertEquals(36, QJavaSDK.getAccessToken().length());
        assertEquals(asList("onLoginNotify 1 "), Logs.of("game"));
    }

    @Test
    public void aCancelledLoginStoresNothingAndTellsTheGameNothing() {
        QJavaSDK.login(QSDKPlatform.ePlatform_NITRO);
        idle();
        answer(AlertDialog.BUTTON_NEGATIVE);
        // Cancelling leaves both the open id and the token empty, and the game is told nothing.
        assertEquals("", QJavaSDK.getOpenId());
        assertEquals("", QJavaSDK.getAccessToken());
        assertEquals(asList(), Logs.of("game"));
    }

    @Test
    public void logoutLogsTheAccountOutAndTellsTheGame() {
        QJavaSDK.logout();
        idle();
        assertTrue(Logs.of("NitroPlaySDK").stream().anyMatch(line -> line.startsWith("logout ")));
        assertEquals(asList("onLogoutNotify 1"), Logs.of("game"));
    }

    @Test
    public void payOpensThePayViewWithTheRoleAndThePriceInHundredths() {
        QJavaSDK.pay(7, "order-1", "gems", "Gems", 6.99f, ROLE);
        // 6.99 goes out as 699 hundredths, with server and role fields read from the role JSON;
        // NitroSDK then logs the fail-or-cancel path.
        assertTrue(Logs.of("NitroPlaySDK").contains(
                "showPayView product:gems cporderid:order-1 price:699 priceFixed:true role:hero level:12 server:1 aws ext:null"));
        assertTrue(Logs.of("NitroSDK").contains("pay fail or cancel"));
    }

    @Test
    public void payTruncatesThePriceAndBadJsonShowsNoPayViewAndReportsNoRole() {
        QJavaSDK.pay(7, "order-2", "gems", "Gems", 6.999f, ROLE);
        QJavaSDK.pay(7, "order-3", "gems", "Gems", 1f, "not json");
        QJavaSDK.createRole(42, "{\"roleName\":\"hero\"}");
        // 6.999 is truncated to 699, not 700. After the first five lines only this one pay view
        // remains, so the bad-JSON pay and the role without a level add no line.
        assertEquals(asList("showPayView product:gems cporderid:order-2 price:699 priceFixed:true role:hero level:12 server:1 aws ext:null"),
                Logs.of("NitroPlaySDK").subList(5, Logs.of("NitroPlaySDK").size()));
    }

    @Test
    public void createRoleReportsTheRole() {
        QJavaSDK.createRole(42, ROLE);
        // With both name and level present, role 42 is reported on server 1.
        assertTrue(Logs.of("NitroPlaySDK").contains("onRoleLoaded server:1 aws role:42 hero level:12"));
        assertTrue(Logs.of("NitroSDK").contains("role load success"));
    }

    @Test
    public void quittingFromTheExitViewTellsTheGame() {
        QJavaSDK.getOpenId();
        QJavaSDK.exitGame();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(asList("onExitGame 2"), Logs.of("game"));
    }

    @Test
    public void theRestOfTheFrontAnswersAfterNitroIsSet() {
        // Before any platform is set the currency is empty; after binduser sets Nitro it reads
        // CNY, and the other getters give their defaults.
        assertEquals("", QJavaSDK.getCurrency());
        QJavaSDK.usercenter();
        QJavaSDK.binduser(QSDKPlatform.ePlatform_NITRO);
        QJavaSDK.unlockAchievement("a");
        QJavaSDK.incrementAchievement("a");
        QJavaSDK.defaultQJavaSDK().onActivityResult(1, 2, null);
        assertEquals("CNY", QJavaSDK.getCurrency());
        assertEquals(0, QJavaSDK.getUid());
        assertEquals(0, QJavaSDK.getTime());
        assertEquals("", QJavaSDK.getUdid());
    }

    @Test
    public void theFirstPlatformWins() {
        QJavaSDK.binduser(QSDKPlatform.ePlatform_NITRO);
        QJavaSDK.login(QSDKPlatform.ePlatform_GOOGLE);
        // binduser fixes Nitro first, so the later Google login neither changes the platform nor
        // logs anything.
        assertEquals(QSDKPlatform.ePlatform_NITRO, QJavaSDK.pPlatform);
        assertEquals(asList(), Logs.of(QJavaSDK.TAG));
    }

    @Test
    public void anUnsupportedPlatformIsLoggedAndLeftUninitialised() {
        // Choosing Google first logs the unsupported line and throws; that choice stays, so a
        // Nitro login still throws and no NitroSDK is made.
        assertThrows(NullPointerException.class, () -> QJavaSDK.login(QSDKPlatform.ePlatform_GOOGLE));
        assertEquals(asList("20platform was not supported"), Logs.of(QJavaSDK.TAG));
        assertEquals("", QJavaSDK.getCurrency());
        assertThrows(NullPointerException.class, () -> QJavaSDK.login(QSDKPlatform.ePlatform_NITRO));
        assertNull(NitroSDK.instance);
    }
}
