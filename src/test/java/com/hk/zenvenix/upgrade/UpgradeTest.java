package com.hk.zenvenix.upgrade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.hk.norlelia.AppHarness;
import com.hk.norlelia.GameActivity;
import com.hk.zenvenix.upgrade.manager.UpgradeHelper;
import com.hk.zenvenix.upgrade.ui.DownloadDialog;
import com.hk.zenvenix.upgrade.ui.UpgradeDialog;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetAddress;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UpgradeTest extends AppHarness {

    private static final String APK_PATH = "/download/update.apk";

    /**
     * 300 KiB whose bytes vary with position, so a shifted or appended copy changes the MD5.
     */
    private final byte[] apk = new byte[300 * 1024];

    {
        for (int i = 0; i < apk.length; i++) {
            // For example, i = 7 gives 217 + 1 = 218, stored as the byte -38.
            apk[i] = (byte) (i * 31 + i / 7);
        }
    }

    @Before
    public void reset() {
        // FileProvider keeps its roots in a static cache that would carry one test's data folder
        // into the next test of this class.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    @Test
    public void forcedUpgradeDownloadsVerifiesAndInstallsThroughTheFileProvider() throws Exception {
        Activity splash = agreeWithOffer(md5(apk), true);
        Dialog upgrade = ShadowDialog.getLatestDialog();
        // A forced upgrade hides cancel, so the only way on is to install.
        assertEquals(View.GONE, findText(upgrade, "取消").getVisibility());

        click(upgrade, "立即安装");
        Dialog download = awaitDownloadDialog("新版本已下载完成");
        // The finished file is named by its MD5.
        assertArrayEquals(apk, Files.readAllBytes(UpgradeHelper.getInstance().getApkFile(md5(apk)).toPath()));

        click(download, "立即安装");
        Intent install = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        // The authority is the package name followed by ".hkfileprovider".
        assertEquals("com.quatazo.mbjs.aligames.hkfileprovider", uri.getAuthority());
        // Without the read grant the installer could not open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(md5(apk) + ".apk", uri.getLastPathSegment());
        // A forced upgrade never goes on to the game.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void cancellingAnOptionalUpgradeGoesOnToTheGame() throws Exception {
        Activity splash = agreeWithOffer(md5(apk), false);
        click(ShadowDialog.getLatestDialog(), "取消");

        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(server.paths().contains(APK_PATH));
    }

    @Test
    public void failedUpgradeCheckGoesStraightToTheGame() throws Exception {
        // The offer is set up and then the server is shut down, so the upgrade check fails
        // outright.
        server.offerUpgrade(apk, md5(apk), true);
        server.shutdown();
        Activity splash = launchSplash();
        await(() -> findText(ShadowDialog.getLatestDialog(), "同意") != null);
        click(ShadowDialog.getLatestDialog(), "同意");

        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
    }

    @Test
    public void downloadWhoseMd5DoesNotMatchIsNotInstalled() throws Exception {
        // The MD5 of other bytes, so the download finishes but fails verification.
        String wrongMd5 = md5("another build".getBytes());
        Activity splash = agreeWithOffer(wrongMd5, true);
        click(ShadowDialog.getLatestDialog(), "立即安装");

        Dialog download = awaitDownloadDialog("安装包校验失败，请重新下载");
        assertEquals(View.VISIBLE, findText(download, "重试").getVisibility());
        // A download that fails verification is not kept as an installable file under that MD5.
        assertFalse(UpgradeHelper.getInstance().getApkFile(wrongMd5).exists());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void partialDownloadIsResumedNotFetchedAgain() throws Exception {
        // The partial file differs from the server's build in its first byte, so only a download
        // that keeps the bytes already on disk ends with this file and its MD5.
        int kept = 100 * 1024;
        byte[] partial = Arrays.copyOf(apk, kept);
        // Flipping the first kept byte with 0x5a leaves 102400 bytes on disk. The server then
        // supplies the remaining 204800 of 307200.
        partial[0] ^= 0x5a;
        byte[] expected = apk.clone();
        expected[0] = partial[0];
        String md5 = md5(expected);
        Files.write(UpgradeHelper.getInstance().getDownloadFile(md5).toPath(), partial);

        agreeWithOffer(md5, true);
        click(ShadowDialog.getLatestDialog(), "立即安装");

        awaitDownloadDialog("新版本已下载完成");
        assertArrayEquals(expected, Files.readAllBytes(UpgradeHelper.getInstance().getApkFile(md5).toPath()));
        // The partial download file is gone once the build is complete.
        assertFalse(UpgradeHelper.getInstance().getDownloadFile(md5).exists());
    }

    @Test
    public void anErrorPageIsNotWrittenAndAFileSentWholeIsWrittenFromItsStart() throws Exception {
        MockWebServer files = new MockWebServer();
        // The 500 answer is reported as fail -500, and the partial file stays untouched.
        files.enqueue(new MockResponse().setResponseCode(500).setBody("error page"));
        // A server that ignores the Range header answers 200 with the whole file.
        files.enqueue(new MockResponse().setBody(new Buffer().write(apk)));
        // Port 0 takes any free port on loopback.
        files.start(InetAddress.getByName("127.0.0.1"), 0);
        String md5 = md5(apk);
        byte[] partial = Arrays.copyOf(apk, 100 * 1024);
        File downloadFile = UpgradeHelper.getInstance().getDownloadFile(md5);
        Files.write(downloadFile.toPath(), partial);
        List<String> results = new ArrayList<>();
        IDownloadListener listener = new IDownloadListener() {
            @Override
            public void onDownloading(double progress) {
            }

            @Override
            public void onComplete() {
                results.add("complete");
            }

            @Override
            public void onFail(int code, String message) {
                results.add("fail " + code);
            }
        };

        UpgradeHelper.getInstance().downloadApk(files.url(APK_PATH).toString(), md5, listener);
        // The listener is called asynchronously, so the test waits on the result count.
        await(() -> results.size() == 1);
        assertEquals("fail -500", results.get(0));
        assertArrayEquals(partial, Files.readAllBytes(downloadFile.toPath()));

        // The second answer is a whole file with status 200. Appending it after the 100 KiB
        // already on disk would leave 400 KiB, not the 300 KiB build.
        UpgradeHelper.getInstance().downloadApk(files.url(APK_PATH).toString(), md5, listener);
        await(() -> results.size() == 2);
        assertEquals("complete", results.get(1));
        assertArrayEquals(apk, Files.readAllBytes(UpgradeHelper.getInstance().getApkFile(md5).toPath()));
        files.shutdown();
    }

    @Test
    public void alreadyDownloadedBuildOffersInstallWithoutDownloading() throws Exception {
        String md5 = md5(apk);
        // A finished build sits beside a stale partial file. Offering install must delete the
        // partial and fetch nothing.
        Files.write(UpgradeHelper.getInstance().getApkFile(md5).toPath(), apk);
        File stale = UpgradeHelper.getInstance().getDownloadFile(md5);
        Files.write(stale.toPath(), new byte[10]);

        Activity splash = agreeWithOffer(md5, true);
        click(ShadowDialog.getLatestDialog(), "立即安装");

        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download instanceof DownloadDialog);
        assertNotNull(findText(download, "新版本已下载完成"));
        assertFalse(stale.exists());
        click(download, "立即安装");
        assertEquals(Intent.ACTION_VIEW, shadowOf(splash).getNextStartedActivity().getAction());
        assertFalse(server.paths().contains(APK_PATH));
    }

    /** Offers the upgrade, launches the app, agrees to the consent and waits for the offer. */
    private Activity agreeWithOffer(String md5, boolean force) throws Exception {
        // The offer must be in place before launch, since the check runs right after consent.
        server.offerUpgrade(apk, md5, force);
        Activity splash = launchSplash();
        await(() -> findText(ShadowDialog.getLatestDialog(), "同意") != null);
        click(ShadowDialog.getLatestDialog(), "同意");
        await(() -> ShadowDialog.getLatestDialog() instanceof UpgradeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        return splash;
    }

    private Dialog awaitDownloadDialog(String text) {
        await(() -> ShadowDialog.getLatestDialog() instanceof DownloadDialog
                && findText(ShadowDialog.getLatestDialog(), text) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static String md5(byte[] bytes) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
        // A signum of 1 keeps the digest positive. %032x restores leading zeros, so a digest
        // starting 0x0f still gives 32 hex digits.
        return String.format("%032x", new BigInteger(1, digest));
    }
}
