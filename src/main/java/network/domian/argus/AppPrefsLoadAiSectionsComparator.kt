/*
 * Sorts sections by ascending order; sections with equal order compare equal.
 */
package network.domian.argus

class AppPrefsLoadAiSectionsComparator : Comparator<AiCommands.Section> {
        override fun compare(a: AiCommands.Section, b: AiCommands.Section): Int = a.order.compareTo(b.order)
    }
