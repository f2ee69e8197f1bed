package network.domian.argus

/** The morph (persist) call's client side: [persistRequest] (MorphClientPersist.kt) answers with a [Result]. */
object MorphClient {
    sealed class Result {
        /** The server made a terminal for the session. */
        data class Success(val ttydUrl: String, val windowName: String, val sessionUuid: String, val expiresAt: Long) : Result()
        /** The session was morphed before (HTTP 409); its terminal is still there. */
        data class AlreadyMorphed(val ttydUrl: String, val windowName: String) : Result()
        data class Error(val message: String) : Result()
    }
}
