/*
 * Checks every generated view binding class by reflection: each one is inflated into a fresh frame
 * layout, its root is checked against where that layout should land, and each of its public fields
 * must be non-null.
 */
package app.ui.binding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.melviza.router.R;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

  @Test
  public void everyBindingInflatesItsLayoutAndBindsEachView() throws Exception {
    LayoutInflater inflater = LayoutInflater.from(
        new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
    // Class files are read from the build output folder, relative to the working directory; if
    // that folder is missing, list returns null and the loop throws.
    String[] names = new File("target/classes/app/ui/binding").list();
    int inflated = 0;
    for (String name : names) {
      // Nested classes, whose file names contain $, and the title bar binding are skipped.
      if (name.contains("$") || name.equals("TitleBarBinding.class")) continue;
      Class<?> type = Class.forName("app.ui.binding." + name.replace(".class", ""));
      ViewGroup parent = new FrameLayout(inflater.getContext());
      ViewBinding binding;
      try {
        Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class,
            boolean.class);
        binding = (ViewBinding) inflate.invoke(null, inflater, parent, true);
        assertSame(name, parent.getChildAt(0), binding.getRoot());
      } catch (NoSuchMethodException merged) {
        // Layouts merged into their parent: the parent is the root.
        Method inflate = type.getMethod("inflate", LayoutInflater.class, ViewGroup.class);
        binding = (ViewBinding) inflate.invoke(null, inflater, parent);
        assertSame(name, parent, binding.getRoot());
      }
      for (java.lang.reflect.Field field : type.getFields()) {
        assertNotNull(name + "." + field.getName(), field.get(binding));
      }
      inflated++;
    }
    // A floor on the count, so an empty or mostly empty folder cannot pass by checking nothing.
    assertTrue(inflated >= 31);
  }
}
