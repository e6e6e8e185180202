/*
 * Sorts items in ascending order by the integer parsed from each item's getUrl value. A null item
 * counts as equal to any other.
 */
package com.obmetro.package_.pay2;

import com.obmetro.package_.rebatealipay.AliAuthItem;

import java.util.Comparator;

public class PriceComparator implements Comparator<AliAuthItem> {

    @Override
    public int compare(AliAuthItem o1, AliAuthItem o2) {
        if (o1 == null || o2 == null) return 0;

        // A non-numeric or empty value throws NumberFormatException out of compare. For example,
        // "30" against "5" gives 1 because numbers are compared, not text.
        int price1 = Integer.parseInt(o1.getUrl());
        int price2 = Integer.parseInt(o2.getUrl());
        if (price1 > price2) return 1;
        if (price1 < price2) return -1;

        return 0;
    }
}
