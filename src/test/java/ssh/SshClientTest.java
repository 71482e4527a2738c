package ssh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.JavaOnlyMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import routerdevice.RouterSsh;
import routerdevice.RouterState;

@RunWith(RobolectricTestRunner.class)
public class SshClientTest {
    private final RouterState state = new RouterState();
    private RouterSsh ssh;

    /** What a job answered: code 0 on success. */
    private static final class Result implements CommandCallback {
        /**
         * Counted down once by either callback, so await returns on the job's first answer.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Stays -1 until a callback fires, which keeps it apart from the 0 of success and the
         * error codes these tests expect, 200 and 500.
         */
        int code = -1;
        List<String> lines;
        Thread thread; // the job's thread, which ends the job once the answer is given

        @Override
        public void onSuccess(@NonNull SshClient client, List<String> lines) {
            this.code = 0;
            this.lines = lines;
            // Only onSuccess records the thread, so a test can join it and know the job has fully
            // ended before sending the next one.
            this.thread = Thread.currentThread();
            done.countDown();
        }

        @Override
        public void onError(@NonNull SshClient client, int code, SshCommand command, @NonNull String message, List<String> lines) {
            this.code = code;
            this.lines = lines;
            done.countDown();
        }

        Result await() throws InterruptedException {
            // Fails the test when no answer arrives within 20 seconds, instead of blocking
            // forever.
            assertTrue("no answer", done.await(20, TimeUnit.SECONDS));
            return this;
        }
    }

    @Before
    public void phoneIsOnTheRoutersWifi() {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0100007F; // 127.0.0.1
        shadowOf(wifi).setDhcpInfo(dhcp);
    }

    @After
    public void stopRouter() throws Exception {
        // ssh is null when a test failed before starting the server, hence the check.
        if (ssh != null) ssh.close();
    }

    @Test
    public void fetchBuildNumberAnswersTheRoutersBuildno() throws Exception {
        // The server is on the fixed port 22 because fetchBuildNumber takes no port argument.
        ssh = RouterSsh.start(state, 22);
        Result result = new Result();
        new SshClient().fetchBuildNumber("192.168.50.1", state.sshPassword, result);
        assertEquals(0, result.await().code);
        // The answer lines must include the router's build number entry, buildno=386 for this
        // state.
        assertTrue(result.lines.toString(), result.lines.contains("buildno=386"));
    }

    @Test
    public void oneClientRunsAJobAfterAnotherAndAnswersAJobAskedWhileBusy() throws Exception {
        ssh = RouterSsh.start(state, 22);
        SshClient client = new SshClient();
        Result first = new Result();
        client.fetchBuildNumber("192.168.50.1", state.sshPassword, first);
        assertEquals(0, first.await().code);
        // Joining the first job's thread, for at most 5 s, leaves the client idle before the next
        // job is sent.
        first.thread.join(5000);
        Result second = new Result();
        // second is sent, and whileBusy follows at once without waiting; the busy client answers
        // whileBusy with code 500 while second still completes with 0.
        client.fetchBuildNumber("192.168.50.1", state.sshPassword, second);
        Result whileBusy = new Result();
        client.fetchBuildNumber("192.168.50.1", state.sshPassword, whileBusy);
        assertEquals(500, whileBusy.await().code);
        assertEquals(0, second.await().code);
        assertTrue(second.lines.toString(), second.lines.contains("buildno=386"));
    }

    @Test
    public void aRouterIsKnownByItsFirstHostKeyAndAnotherKeyIsRefused() throws Exception {
        ssh = RouterSsh.start(state, 22);
        // Two logins in a row, each with a fresh client, must both succeed, so the first login's
        // host key is still accepted on the second.
        for (int i = 0; i < 2; i++) {
            Result known = new Result();
            new SshClient().verifyLogin("192.168.50.1", state.sshPassword, 22, known);
            assertEquals(0, known.await().code);
        }
        ssh.close();
        ssh = RouterSsh.start(state, 22); // another key at the router's address
        Result other = new Result();
        new SshClient().verifyLogin("192.168.50.1", state.sshPassword, 22, other);
        // The new server presents a different host key at the same address, so the login fails
        // with code 200 even with the right password.
        assertEquals(200, other.await().code);
    }

    @Test
    public void verifyLoginRefusesAWrongPasswordAndAcceptsTheRightOne() throws Exception {
        // Port 0 lets the server pick a free port, which is read back with getPort.
        ssh = RouterSsh.start(state, 0);
        Result wrong = new Result();
        new SshClient().verifyLogin("192.168.50.1", "wrong", ssh.getPort(), wrong);
        // A wrong password gives the same code 200 as an unknown host key.
        assertEquals(200, wrong.await().code);
        Result right = new Result();
        new SshClient().verifyLogin("192.168.50.1", state.sshPassword, ssh.getPort(), right);
        assertEquals(0, right.await().code);
    }

    @Test
    public void sshExecutorRunsAScriptAndAnswersItsStatusAndOutput() throws Exception {
        ssh = RouterSsh.start(state, 0);
        // SshConfig.fromMap reads host, port, username and password from the JavaOnlyMap.
        JavaOnlyMap map = new JavaOnlyMap();
        map.putString("host", "127.0.0.1");
        map.putInt("port", ssh.getPort());
        map.putString("username", "admin");
        map.putString("password", state.sshPassword);
        CountDownLatch done = new CountDownLatch(1);
        SshExecutor.Response[] answer = new SshExecutor.Response[1];
        // The script prints the buildno line and exits with 3; the response reports the exit
        // status as its code and the output, newline included, as its message.
        new SshExecutor().execute(SshConfig.fromMap(map), "nvram show | grep buildno=; exit 3", response -> {
            answer[0] = response;
            done.countDown();
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertEquals(3, answer[0].getCode());
        assertEquals("buildno=386\n", answer[0].getMessage());
    }
}
