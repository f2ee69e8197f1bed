/*
 * Uploads picked files one by one, reading each on the IO dispatcher, then types the returned
 * server paths into the active pane without submitting and shows a summary toast.
 */
package network.domian.argus

import android.net.Uri
import android.widget.Toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun MainActivity.handlePickedFiles(uris: List<Uri>) {
    val paths = ArrayList<String>()
    var failed = 0
    for (uri in uris) {
        val name = displayNameOf(uri)
        val bytes = withContext(Dispatchers.IO) {
            // A read error or a null stream yields null, so that file counts as failed and the
            // loop moves on.
            try { contentResolver.openInputStream(uri)?.use { it.readBytes() } } catch (e: Exception) { null }
        }
        if (bytes == null) { failed++; continue }
        val served = sessionFetcher.uploadFile(
            prefs.apiBaseUrl, prefs.sessionsApiToken, prefs.cfAccessClientId, prefs.cfAccessClientSecret, name, bytes
        )
        if (served == null) failed++ else paths += served
    }
    if (paths.isEmpty()) {
        Toast.makeText(this, "Upload failed", Toast.LENGTH_SHORT).show()
        return
    }
    // Paths are space-separated with a trailing space, so further typing starts as a new word.
    insertCommandIntoActivePane(paths.joinToString(" ") + " ", submit = false)
    // Partial failure still inserts the successful paths, and the summary counts both, e.g.
    // "Uploaded 2, 1 failed".
    val summary = if (failed == 0) {
        "Uploaded → ${if (paths.size == 1) paths[0] else "${paths.size} files"}"
    } else {
        "Uploaded ${paths.size}, $failed failed"
    }
    Toast.makeText(this, summary, Toast.LENGTH_LONG).show()
}
