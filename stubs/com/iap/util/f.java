// Stands in for the billing helper's purchase record: the SKU bought.
package com.iap.util;

public class f {

    private final String sku;

    f(String sku) {
        this.sku = sku;
    }

    public String b() {
        return sku;
    }
}
