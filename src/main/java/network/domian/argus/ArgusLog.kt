package network.domian.argus

import android.content.Context
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayDeque
import java.util.Date
import java.util.Locale

/**
 * In-app diagnostic logging.
 *
 * Deliberately a thin FACADE over android.util.Log, not a logging framework:
 * d/i/w/e mirror Log.*, so call sites change mechanically (Log.d → ArgusLog.d)
 * and every line still goes to logcat unchanged.
 */
object ArgusLog {

    private const val TAG = "ArgusLog"
    private const val MAX_ENTRIES = 1000
    private const val LOG_FILE_NAME = "argus-debug.log"
    private const val MAX_FILE_BYTES = 512 * 1024

    @Volatile private var enabled = false
    private val fmt = SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US)

    // Last MAX_ENTRIES lines, oldest first. Guarded by lock; logging can
    // come from any thread.
    private val buffer = ArrayDeque<String>(MAX_ENTRIES)
    private val lock = Any()

    private var logFile: File? = null

    fun getEnabled(): Boolean = enabled

    /**
     * Sets up the log file and loads its tail into the in-app buffer.
     * Lines are recorded in-app only while enabled is true; logcat always
     * gets them. Also installs the uncaught-exception handler.
     */
    fun init(context: Context, enabledNow: Boolean) {
        // The whole body must never kill the process — worst case is
        // sparse logging.
        try {
            // If anything in this block throws, the early return below skips installing the crash
            // handler. Logcat output still works.
            val file = File(context.applicationContext.filesDir, LOG_FILE_NAME)
            logFile = file
            enabled = enabledNow
            runCatching {
                val tail = file.takeIf { it.isFile }
                    ?.readLines()
                    ?.takeLast(MAX_ENTRIES)
                // The tail is loaded even when disabled. Stack traces were written as separate
                // file lines, so after a reload each stack line counts as its own entry.
                if (tail != null) synchronized(lock) { tail.forEach { buffer.addLast(it) } }
            }
        } catch (t: Throwable) {
            Log.e(TAG, "ArgusLog.init failed", t)
            // Skipping the handler here avoids half-initialised state; the init line below is
            // never logged.
            return
        }
        try {
            installCrashHandler()
            i(TAG, "init enabled=$enabled file=${logFile?.absolutePath}")
        } catch (t: Throwable) {
            Log.e(TAG, "ArgusLog.init failed", t)
        }
    }

    /**
     * The enabled state can change at runtime (Debug Mode toggle). ON makes
     * the buffer record from that moment on; a change is logged.
     */
    fun setEnabled(value: Boolean) {
        // Compare before assigning. An ON change is then recorded in-app, while an OFF change only
        // reaches logcat.
        val changed = value != enabled
        enabled = value
        if (changed) i(TAG, "in-app logging ${if (value) "ENABLED" else "DISABLED"} via Debug Mode")
    }

    fun d(tag: String, msg: String) = log("D", tag, msg, tr = null)
    fun i(tag: String, msg: String) = log("I", tag, msg, tr = null)
    fun w(tag: String, msg: String, tr: Throwable? = null) = log("W", tag, msg, tr)
    fun e(tag: String, msg: String, tr: Throwable? = null) = log("E", tag, msg, tr)

    private fun log(level: String, tag: String, msg: String, tr: Throwable?) {
        try { when (level) {
            "E" -> Log.e(tag, msg, tr)
            "I" -> Log.i(tag, msg)
            "W" -> if (tr != null) Log.w(tag, msg, tr) else Log.w(tag, msg)
            else -> Log.d(tag, msg)
        } } catch (_: Throwable) {}
        // Debug Mode OFF: record nothing in-app and write no file.
        // try/catch because log() is also called from the uncaught-exception
        // handler — a throw here must never double-crash that path.
        if (!enabled) return
        try {
            val line = buildString {
                // SimpleDateFormat is not thread-safe, so the shared one formats under the lock.
                append(synchronized(lock) { fmt.format(Date()) }).append(' ').append(level).append('/').append(tag)
                append(": ").append(msg)
                if (tr != null) {
                    // Name + message only; the stack goes in as a separate entry.
                    append(" — ").append(tr.javaClass.simpleName)
                    tr.message?.let { append(": ").append(it) }
                }
            }
            synchronized(lock) {
                buffer.addLast(line)
                // Stack trace as continuation lines for export.
                if (tr != null) {
                    // The whole multi-line trace is one deque entry, so one exception costs two
                    // slots toward MAX_ENTRIES.
                    val stack = Log.getStackTraceString(tr).trimEnd()
                    buffer.addLast(stack)
                }
                // Trim after both adds so the cap holds even when a trace was appended.
                while (buffer.size > MAX_ENTRIES) buffer.pollFirst()
                // Written under the lock so the file keeps the same line order as the buffer.
                appendToFile(line, tr)
            }
        } catch (_: Throwable) {}
    }

    private fun appendToFile(line: String, tr: Throwable?) {
        val file = logFile ?: return
        try {
            // The size is checked before writing, so the file can pass MAX_FILE_BYTES by one line
            // before it shrinks.
            if (file.isFile && file.length() > MAX_FILE_BYTES) rotate(file)
            file.appendText(line + "\n")
            tr?.let { file.appendText(Log.getStackTraceString(it).trimEnd() + "\n") }
        } catch (_: Throwable) { /* the file is a mirror, never fatal */ }
    }

    private fun rotate(file: File) {
        try {
            // Keeps the newest 500 file lines; trace lines count individually here.
            val keep = file.readLines().takeLast(MAX_ENTRIES / 2)
            file.writeText(keep.joinToString("\n") + "\n")
        } catch (_: Throwable) {
            // If the tail cannot be rewritten, empty the file rather than let it grow unbounded.
            try { file.writeText("") } catch (_: Throwable) {}
        }
    }

    /** Whole buffer as text. */
    fun exportText(): String = synchronized(lock) {
        if (buffer.isEmpty()) "" else buffer.joinToString(separator = "\n")
    }

    fun lineCount(): Int = synchronized(lock) { buffer.size }

    fun clear() {
        synchronized(lock) {
            buffer.clear()
            try { logFile?.writeText("") } catch (_: Throwable) {}
        }
        // Logged after the lock is released; when enabled, the cleared log starts with this line.
        i(TAG, "log cleared")
    }

    /** Log file path, for the "Open" action / support. */
    fun filePath(): String = logFile?.absolutePath ?: "(uninitialized)"

    private fun installCrashHandler() {
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            try {
                e("CRASH", "uncaught on thread '${thread.name}'", throwable)
            } catch (_: Throwable) {}
            // Chain to the earlier handler after recording, so the platform's normal crash
            // handling still runs.
            previous?.uncaughtException(thread, throwable)
        }
    }
}
