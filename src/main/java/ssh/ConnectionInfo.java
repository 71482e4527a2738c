/*
 * Carries the host, port, user name and password for one SSH login and serves as JSch's UserInfo,
 * answering its prompts without asking anyone. The stored password is offered whenever JSch asks
 * for it, no key passphrase is given, and messages are dropped.
 */
package ssh;

import com.jcraft.jsch.UserInfo;

public class ConnectionInfo implements UserInfo {
    private final String host;
    private final int port;
    private final String username;
    private final String password;

    // constructor(s)
    public ConnectionInfo(String username, String host, String password, int port) {
        this.username = username;
        this.host = host;
        this.password = password;
        this.port = port;
    }

    @Override
    public String getPassphrase() {
        // No key passphrase is held, so key-based login gets none.
        return null;
    }

    @Override
    public boolean promptPassphrase(String s) {
        return true;
    }

    @Override
    public String getPassword() {
        return this.password;
    }

    @Override
    public boolean promptPassword(String s) {
        // Returning true lets JSch go on to call getPassword for the stored password.
        return true;
    }

    @Override
    public void showMessage(String s) {
    }

    @Override
    public boolean promptYesNo(String s) {
        // No one is asked, so a question such as an unknown or changed host key answers no.
        return false;
    }

    // Getters
    public String getHost() {
        return this.host;
    }

    public int getPort() {
        return this.port;
    }

    public String getUsername() {
        return this.username;
    }

}
