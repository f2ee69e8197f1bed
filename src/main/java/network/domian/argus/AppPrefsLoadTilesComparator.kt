/*
 * Sorts tiles by ascending order, so order 1 comes before order 3.
 */
package network.domian.argus

class AppPrefsLoadTilesComparator : Comparator<LaunchTile> {
        override fun compare(a: LaunchTile, b: LaunchTile): Int = a.order.compareTo(b.order)
    }
