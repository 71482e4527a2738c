/*
 * Stand-in for the maker's download SDK, which no open registry serves: the settings of its
 * download manager.
 */
package R4;

import android.app.Notification;

public final class DownloadConfig {
    public final Notification notification;

    private DownloadConfig(Builder builder) {
        notification = builder.notification;
    }

    public static final class Builder {
        private Notification notification;

        /** The notification the download service runs under. */
        public Builder setNotification(Notification notification) {
            this.notification = notification;
            return this;
        }

        public DownloadConfig build() {
            return new DownloadConfig(this);
        }
    }
}
