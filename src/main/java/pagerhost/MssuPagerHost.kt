package pagerhost

/** A host whose pager is injected into it. */
interface MssuPagerHost {
    var viewPager: Any?
}
