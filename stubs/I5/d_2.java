/*
 * Stand-in for a React Native community package that the app lists under this obfuscated name:
 * React Native is served by no open registry, so the real one cannot build here. It brings no
 * native modules.
 */
package I5;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.Collections;
import java.util.List;

public class d_2 implements ReactPackage {

    public d_2() {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
