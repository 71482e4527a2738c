package ssh;

/** Told on SshClient's connect thread whether the session came up. */
public interface ConnectionListener {
    void onConnected();

    void onDisconnected();
}
