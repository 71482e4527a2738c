package m2;

import android.app.Application;

/** The application base that GUApplication builds on. */
public class BaseApplication extends Application {
}
