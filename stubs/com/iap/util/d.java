// Stands in for the billing helper's inventory: the SKUs owned.
package com.iap.util;

import java.util.Set;

public class d {

    private final Set<String> skus;

    d(Set<String> skus) {
        this.skus = skus;
    }

    public boolean a(String sku) {
        return skus.contains(sku);
    }
}
