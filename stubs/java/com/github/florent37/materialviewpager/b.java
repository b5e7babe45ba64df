// Stand-in for the unserved MaterialViewPager library: the listener that gives the header design
// for a page (null keeps the current header).
package com.github.florent37.materialviewpager;

import com.github.florent37.materialviewpager.header.a;

public interface b {
    a a(int page);
}
