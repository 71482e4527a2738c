/*
 * Checks that ViewModelProviderImpl creates a model through its factory only once per key, returns
 * the cached instance on repeat lookups, and keeps it in the given ViewModelStore under that key.
 */
package viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

import org.junit.Test;

import viewmodelsupport.ViewModelKeys;

public class ViewModelProviderImplTest {

  public static class CounterModel extends ViewModel {}

  @Test
  public void createsOncePerKeyAndReturnsTheSameInstance() {
    // A one-element array lets the anonymous factory count its calls in a local.
    int[] created = {0};
    ViewModelProvider.Factory factory = new ViewModelProvider.Factory() {
      @Override
      public <T extends ViewModel> T create(Class<T> modelClass) {
        created[0]++;
        return modelClass.cast(new CounterModel());
      }
    };
    ViewModelStore store = new ViewModelStore();
    ViewModelProviderImpl provider =
        new ViewModelProviderImpl(store, factory, CreationExtras.Empty.INSTANCE);
    KClass<CounterModel> type = JvmClassMappingKt.getKotlinClass(CounterModel.class);
    String key = ViewModelKeys.INSTANCE.getDefaultKey(type);

    CounterModel first = provider.getViewModel(type, key);
    assertSame(first, provider.getViewModel(type, key));
    assertNotSame(first, provider.getViewModel(type, "other"));
    // Counting the calls: the first default-key lookup creates a model (1), the repeat reuses it,
    // and the "other" key creates another (2).
    assertEquals(2, created[0]);
    assertSame(first, store.get(key));
  }
}
