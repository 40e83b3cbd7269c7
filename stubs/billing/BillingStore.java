package billing;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the device's app store billing service. It holds no purchases, so everything is
 * unpaid, and no product is listed in it, so it knows no price.
 */
public class BillingStore {

    public static boolean connect(String storeName) {
        return true;
    }

    /** Returns the price of each listed SKU, by SKU. */
    public static Map<String, String> queryPrices(List<String> skus) {
        return new HashMap<String, String>();
    }
}
