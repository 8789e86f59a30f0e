// Stand-in for ConvenientBanner's CBViewHolderCreator (not served): makes one Holder per page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<VH> {

    VH createHolder();
}
