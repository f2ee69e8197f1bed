/*
 * Orders tmux sessions by activity, largest first, by swapping the operands.
 */
package network.domian.argus

internal class TmuxSessionsByActivityDescending : Comparator<SessionFetcher.TmuxSession> {
    override fun compare(a: SessionFetcher.TmuxSession, b: SessionFetcher.TmuxSession) = b.activity.compareTo(a.activity)
}
