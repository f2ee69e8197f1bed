package network.domian.argus

// Orders tmux sessions by activity, most recent first.
class ActivityDescendingComparator : Comparator<SessionFetcher.TmuxSession> {
    /**
     * Swapping the arguments reverses natural order. Equal activity gives 0.
     */
    override fun compare(a: SessionFetcher.TmuxSession, b: SessionFetcher.TmuxSession): Int = b.activity.compareTo(a.activity)
}
