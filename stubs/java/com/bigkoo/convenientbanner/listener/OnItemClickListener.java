// Stand-in for ConvenientBanner 2.0's com.bigkoo.convenientbanner.listener.OnItemClickListener (library not served).
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    /**
     * position indexes the data list given to setPages.
     */
    void onItemClick(int position);
}
