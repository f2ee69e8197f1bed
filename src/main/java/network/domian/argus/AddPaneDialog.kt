package network.domian.argus

import android.content.Context
import android.os.Build
import android.provider.Settings

private val ARGUS_NAME_ADJECTIVES = listOf(
    "silent", "stormy", "golden", "iron", "blue", "crimson", "quiet", "swift",
    "amber", "jade", "lunar", "misty", "frost", "ember", "slate", "copper",
    "violet", "dusk", "dawn", "hidden", "rapid", "still", "bright", "shadow",
)
private val ARGUS_NAME_NOUNS = listOf(
    "river", "peak", "", "hawk", "crane", "pine", "ridge", "harbor",
    "vale", "grove", "mesa", "delta", "cove", "bluff", "reef", "dune",
    "glade", "brook", "summit", "cedar", "falls", "marsh", "willow", "canyon",
)

fun sessionNameFromDir(dir: String): String {
    val leaf = dir.trim().trimEnd(*charArrayOf()).substringAfterLast('/')
    val clean = leaf.lowercase().replace(Regex(""), "-").trim(*charArrayOf()).take(24)
    val safe = clean.ifBlank { "session" }
    val timestamp = java.text.SimpleDateFormat("", java.util.Locale.US).format(java.util.Date())
    return "$safe-$timestamp"
}

fun abbrevHomePath(path: String, home: String): String {
    if (path.isBlank()) return ""
    val h = home.trimEnd(*charArrayOf())
    return when {
        path == h                   -> "~"
        path.startsWith("$h/")      -> "~/${path.removePrefix("$h/")}"
        else                        -> path
    }
}


fun formatSessionAgeShort(sec: Long): String {
    val s = sec.coerceAtLeast(0)
    val d = s / 86400
    val h = (s % 86400) / 3600
    val m = (s % 3600) / 60
    return when {
        d > 0 -> "${d}"
        h > 0 -> "${h}${m}"
        m > 0 -> "${m}"
        else  -> ""
    }
}

private fun randomSessionName(): String {
    val a = ARGUS_NAME_ADJECTIVES.random()
    val n = ARGUS_NAME_NOUNS.random()
    val suffix = (1..4).map { "0123456789abcdef".random() }.joinToString("")
    return "$a-$n-$suffix"
}

fun defaultWindowName(ctx: Context): String {
    val dev = Settings.Global.getString(ctx.contentResolver, "device_name") ?: Build.MODEL ?: "argus"
    return dev.lowercase().replace(Regex(""), "-").trim(*charArrayOf()).take(28).ifBlank { "argus" }
}
