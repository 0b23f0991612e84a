/*
 * Tests what the account part reads and writes around start, login and logout: a saved account
 * file restored at start, and rest-time values and LOGIN events on RxBus. It also covers an
 * account file shared on external storage, dialogs closed on a configuration change, and the
 * Base64 copy on the SD card. Files that start must find are written before AccountApp.start.
 */
package com.ralbetec.jalnoren.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;
import android.util.Base64;

import com.jalnoren.managers.RestTimeHelper;
import com.jalnoren.utils.PCKeyChainUtils;
import com.jalnoren.utils.RxBus;
import com.ralbetec.jalnoren.AppDriver;
import com.ralbetec.jalnoren.account.base.Account;
import com.ralbetec.jalnoren.account.core.dialog.LoadingDialog;
import com.ralbetec.jalnoren.account.core.storage.DataStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountStartTest {

    @Test
    public void savedAccountIsRestoredAtStart() throws Exception {
        File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), "com.ralbetec.jalnoren/keyChain/aif");
        saved.getParentFile().mkdirs();
        // The saved file maps a key to the user as an escaped JSON string; start turns it into a
        // logged-in account with that phone and account id.
        Files.writeString(saved.toPath(), "{\"0001\":\"{\\\"phone\\\":\\\"13900000001\\\",\\\"account_id\\\":\\\"777\\\"}\"}");
        AccountApp.start();
        assertTrue(Account.isLogin());
        assertEquals("13900000001", Account.getUserInfo().getPhone());
        assertEquals("777", Account.getAccountId());
    }

    @Test
    public void loginStateKeepsRestTimesAndBusInStep() {
        AppDriver app = AccountApp.start();
        List<Object> login = new ArrayList<>();
        RxBus.get().register("LOGIN", Boolean.class).subscribe(login::add);
        AccountApp.smsLogin(app, "13900000002");
        // Login brings a daily use time of 30 and a sleep time of 21:00; logout sets PC_SittingTip
        // to 0, and the bus's last LOGIN event is false.
        assertEquals("30", RestTimeHelper.INSTANCE.getDailyUseTime());
        assertEquals("21:00", RestTimeHelper.INSTANCE.getSleepTime());
        Account.loginOut();
        AccountApp.until(app, () -> !Account.isLogin());
        assertEquals("0", PCKeyChainUtils.INSTANCE.getValues("PC_SittingTip"));
        assertTrue(login.contains(true));
        assertEquals(false, login.get(login.size() - 1));
    }

    @Test
    public void accountIsSharedWithTheCompanysOtherApps() throws Exception {
        File shared = new File(android.os.Environment.getExternalStorageDirectory(), "com.ralbetec.share/account");
        shared.getParentFile().mkdirs();
        Files.writeString(shared.toPath(), "{\"AccountID\":\"4242\",\"signType\":\"md5\",\"sign\":\"s\"}");
        AppDriver app = AccountApp.start();
        // A shared file with an AccountID gives the account id without any login; after login the
        // file holds the current id, and logout empties it.
        assertFalse(Account.isLogin());
        assertEquals("4242", Account.getAccountId());
        AccountApp.smsLogin(app, "13900000003");
        assertTrue(Files.readString(shared.toPath()).contains(Account.getAccountId()));
        Account.loginOut();
        AccountApp.until(app, () -> !Account.isLogin());
        assertEquals("", Files.readString(shared.toPath()));
    }

    @Test
    public void foldClosesAccountDialogsAndTheSdSwitchStopsTheSdCopy() throws Exception {
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        AppDriver app = AccountApp.start();
        LoadingDialog loading = new LoadingDialog(app.top());
        loading.show();
        Configuration pad = new Configuration(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // A smallest width of 700 dp is handed to the application as a new configuration, and the
        // open LoadingDialog must close.
        pad.smallestScreenWidthDp = 700;
        RuntimeEnvironment.getApplication().onConfigurationChanged(pad);
        assertFalse(loading.isShowing());
        // Base64Storage keeps the path of the first application of this JVM.
        Field storages = DataStorage.class.getDeclaredField("storages");
        storages.setAccessible(true);
        // The storages map is keyed by name, and its Base64Storage entry holds the directory in
        // its totalDir field.
        Object base64 = ((Map<?, ?>) storages.get(DataStorage.INSTANCE)).get("Base64Storage");
        Field dir = base64.getClass().getDeclaredField("totalDir");
        dir.setAccessible(true);
        File sd = new File(dir.get(base64) + "aif");
        AccountApp.smsLogin(app, "13900000004");
        // The copy is Base64 text, and once decoded it holds the logged-in phone.
        assertTrue(new String(Base64.decode(Files.readAllBytes(sd.toPath()), Base64.DEFAULT)).contains("13900000004"));
        // With SD writing switched off, removing the user data leaves the SD copy as it was.
        Account.getAccountControl().updateWriteSdCard(false);
        Account.removeUserData();
        assertTrue(new String(Base64.decode(Files.readAllBytes(sd.toPath()), Base64.DEFAULT)).contains("13900000004"));
    }
}
