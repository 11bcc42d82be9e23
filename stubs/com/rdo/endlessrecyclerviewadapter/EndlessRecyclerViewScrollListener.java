// Stand-in for the endless-scroll library's listener type (not served by any registry here): the
// app only declares a field of this type and never creates one.
package com.rdo.endlessrecyclerviewadapter;

public abstract class EndlessRecyclerViewScrollListener {
}
