/*
 * Parses discount and subscription JSON with Gson and checks each model's isValid rule. Entries
 * without ids, and products without a discount, are dropped, and a model is invalid when nothing
 * usable remains or a required part is absent. The last test goes the other way: it builds a
 * FreeTrialOffer and reads back the field names of its JSON.
 */
package discount2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import kotlin.Pair;

import org.json.JSONObject;
import org.junit.Test;

public class DiscountModelsTest {
  private final Gson gson = new Gson();

  @Test
  public void subscriptionGroupsDropInvalidGroupsAndPlans() {
    // Of the two groups, the one with an empty group_id is dropped, and within "vip" the product
    // with an empty product_id is dropped. That leaves one group with one base plan, whose offer
    // id comes from discount_id.
    SubsGroupList list = gson.fromJson("{\"groups\":["
        + "{\"group_id\":\"vip\",\"products\":[{\"product_id\":\"monthly\",\"discount_id\":\"d1\"},"
        + "{\"product_id\":\"\"}]},"
        + "{\"group_id\":\"\",\"products\":[{\"product_id\":\"yearly\"}]}]}", SubsGroupList.class);
    assertTrue(list.isValid());
    assertEquals(1, list.getGroups().size());
    SubsProduct vip = list.getGroups().get(0);
    assertEquals(1, vip.getBasePlans().size());
    assertEquals("d1", vip.getBasePlans().get(0).getOfferId());
    // A list whose only group has no id is invalid, and so is a list with no groups field at all.
    assertFalse(gson.fromJson("{\"groups\":[{\"group_id\":\"\"}]}", SubsGroupList.class).isValid());
    assertFalse(gson.fromJson("{}", SubsGroupList.class).isValid());
  }

  @Test
  public void universalDiscountNeedsADiscountedProductAndAPayMethod() {
    // Template filled with price first and then real_price.
    String product = "{\"product_id\":\"p\",\"price\":%d,\"real_price\":%d,"
        + "\"currency\":\"USD\",\"currency_symbol\":\"$\"}";
    // Of the three products, only 499 against a real price of 999 is a discount; 999 against 999
    // is dropped, and so is 0, leaving one product.
    UniversalDiscountData data = gson.fromJson("{\"product_list\":["
        + String.format(product, 499, 999) + "," + String.format(product, 999, 999) + ","
        + String.format(product, 0, 999) + "],\"pay_method\":[{\"name\":\"card\"}]}",
        UniversalDiscountData.class);
    assertTrue(data.isValid());
    assertEquals(1, data.getProductList().size());
    // The same discounted product without any pay_method makes the data invalid.
    assertFalse(gson.fromJson("{\"product_list\":[" + String.format(product, 499, 999) + "]}",
        UniversalDiscountData.class).isValid());
  }

  @Test
  public void orderAndUserInfoNeedTheirIds() {
    // OrderInfo needs both order_id and uuid; UserInfoResponse needs a user_info carrying user_id
    // and is invalid with an empty user_info or none.
    assertTrue(gson.fromJson("{\"order_id\":\"o\",\"uuid\":\"u\"}", OrderInfo.class).isValid());
    assertFalse(gson.fromJson("{\"order_id\":\"o\"}", OrderInfo.class).isValid());
    assertTrue(gson.fromJson("{\"user_info\":{\"user_id\":\"42\"}}", UserInfoResponse.class)
        .isValid());
    assertFalse(gson.fromJson("{\"user_info\":{}}", UserInfoResponse.class).isValid());
    assertFalse(gson.fromJson("{}", UserInfoResponse.class).isValid());
  }

  @Test
  public void freeTrialOfferJsonCarriesEveryFieldAndOmitsANullOffer() throws Exception {
    // The arguments, in order, are the product id, a null offer id, price 999, the currency code
    // and symbol, 1, 2 (read back as period_unit), the Pair 7 and 1 (read back as free_trial and
    // free_trial_unit) and default selection true.
    JSONObject json = new FreeTrialOffer("monthly", null, 999, "USD", "$", 1, 2,
        new Pair<>(7, 1), true).toJson();
    // A null offer id is left out of the JSON rather than written as null.
    assertFalse(json.has("offer_id"));
    assertEquals("monthly", json.getString("product_id"));
    assertEquals(999, json.getLong("price"));
    assertEquals("USD", json.getString("currency_code"));
    assertEquals("$", json.getString("currency_symbol"));
    assertEquals(2, json.getInt("period_unit"));
    assertEquals(7, json.getInt("free_trial"));
    assertEquals(1, json.getInt("free_trial_unit"));
    assertTrue(json.getBoolean("default_selected"));
  }
}
