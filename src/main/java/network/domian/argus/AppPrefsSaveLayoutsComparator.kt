/*
 * Comparing b to a reverses the natural order, so createdAt 200 sorts before createdAt 100.
 */
package network.domian.argus

class AppPrefsSaveLayoutsComparator : Comparator<AppPrefs.LayoutPreset> {
            override fun compare(a: AppPrefs.LayoutPreset, b: AppPrefs.LayoutPreset): Int = b.createdAt.compareTo(a.createdAt) // newest first
        }
