// Stand-in for ConvenientBanner 2.0's com.bigkoo.convenientbanner.holder.CBViewHolderCreator (library not served).
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    /**
     * A new holder for each page the banner builds.
     */
    H createHolder();
}
