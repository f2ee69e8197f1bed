package network.domian.argus

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.InputType
import android.util.Base64
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.webkit.WebViewDatabase
import android.widget.EditText
import android.widget.LinearLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * WebViewClient that:
 *
 * 1. **Intercepts `argus://` scheme URLs** — used by the JS round panel
 *    buttons (e.g. "morph to VS Code"). Instead of loading them they are
 *    handled here and cancelled.
 *
 * 2. **Keeps allowed hosts inside the WebView** — when `allowedHosts` is empty
 *    or contains the target host the load stays in the WebView. Loads to any
 *    other host are handed off to the OS.
 */
class ArgusWebViewClient(
    private val context: Context,
    private val allowedHosts: Set<String>,
    private val listener: NavigationListener? = null,
    /** Optional Cloudflare Service Token credentials.
     *  When both are non-blank, GET requests whose host is listed in
     *  `allowedHosts` are re-made with CF-Access-Client-Id /
     *  CF-Access-Client-Secret headers injected. */
    private val cfClientId: String = "",
    private val cfClientSecret: String = "",
    private val ttydUser: String = "",
    private val ttydPass: String = "",
) : WebViewClient() {

    interface NavigationListener {
        fun onNavigationStarted(url: String?)
        fun onNavigationFinished(url: String?)
        fun onNavigationError(url: String, errorCode: Int, description: String?)
        fun onRenderProcessGone() {}
        fun onMorphToCodeServerRequested() {}
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest,
    ): Boolean {
        val uri = request.url

        if (uri.scheme == "argus") {
            if (uri.host == "morph-to-codeserver") {
                listener?.onMorphToCodeServerRequested()
            }
            return true // always cancel argus:// loads
        }

        // URLs without a host (such as data: or about:) stay in the WebView.
        val host = uri.host ?: return false

        if (allowedHosts.isEmpty() || allowedHosts.contains(host)) {
            return false // allow — stay inside the WebView
        }

        // Off-host → open in system browser
        return try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, uri).apply {
                    // NEW_TASK is needed because context may not be an Activity.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
            )
            true
        } catch (e: Exception) {
            // When no app can open the URL, the load continues in the WebView instead.
            false
        }
    }

    /**
     * For GET requests to hosts listed in `allowedHosts`, re-issue the request
     * with Cloudflare Access Service Token headers (and Basic auth when ttyd
     * credentials are set). Paths under `/terminal` and `/ws` are left to the
     * WebView, as are non-GET requests and requests to other hosts.
     */
    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest,
    ): WebResourceResponse? {
        // Both Cloudflare values must be non-blank, otherwise every request is left to the
        // WebView. An empty allowedHosts intercepts nothing here.
        if (cfClientId.isBlank() || cfClientSecret.isBlank()) return null
        // Lowercased before the lookup, so allowedHosts entries must be lowercase to match.
        val host = request.url.host?.lowercase() ?: return null
        if (host !in allowedHosts) return null

        val path = request.url.path ?: ""
        // Terminal and WebSocket paths are never re-fetched; only plain GETs are replayed through
        // HttpURLConnection.
        val isWsConnect = path.startsWith("/terminal") || path == "/ws" || path.startsWith("/ws/")
        if (isWsConnect) return null
        if (request.method != "GET") return null

        return try {
            val conn = (URL(request.url.toString()).openConnection() as HttpURLConnection).apply {
                // Redirects are not followed here; a 3xx status and its headers are handed to the
                // WebView unchanged.
                instanceFollowRedirects = false
                connectTimeout = 8_000
                readTimeout = 15_000
                requestMethod = "GET"
                // The page's own headers are copied first, so the injected Cloudflare and
                // Authorization headers override any with the same name.
                for ((k, v) in request.requestHeaders) setRequestProperty(k, v)
                setRequestProperty("CF-Access-Client-Id", cfClientId)
                setRequestProperty("CF-Access-Client-Secret", cfClientSecret)
                if (ttydUser.isNotBlank() && ttydPass.isNotBlank()) {
                    val basic = "$ttydUser:$ttydPass".toByteArray()
                    setRequestProperty("Authorization", "Basic ${Base64.encodeToString(basic, Base64.NO_WRAP)}")
                }
            }
            val status = conn.responseCode
            // For example, "text/html; charset=utf-8" gives mime "text/html" and charset "utf-8".
            // When there is no Content-Type, the defaults are text/html and UTF-8.
            val mime = conn.contentType?.substringBefore(';')?.trim() ?: "text/html"
            val charset = conn.contentType?.split("charset=")?.getOrNull(1)?.trim() ?: "UTF-8"
            // Non-2xx bodies come from errorStream, which can be null; an empty stream stands in
            // so the response is still built.
            val body = (if (status in 200..299) conn.inputStream else conn.errorStream)
                ?: ByteArrayInputStream(ByteArray(0))
            val reason = conn.responseMessage?.takeIf { it.isNotBlank() } ?: "OK"
            // The entry with a null key (the status line) is dropped, and only the first value of
            // each header is kept.
            val hdrs = conn.headerFields.entries.filter { it.key != null && it.value.isNotEmpty() }
                .associate { it.key!! to it.value.first() }
            WebResourceResponse(mime, charset, status, reason, hdrs, body)
        } catch (_: Exception) {
            // On any failure the WebView loads the request itself, without the injected headers.
            null
        }
    }

    override fun onRenderProcessGone(
        view: WebView,
        detail: RenderProcessGoneDetail,
    ): Boolean {
        listener?.onRenderProcessGone()
        // True tells the system the crash is handled, so the app process survives; this WebView
        // must not be reused.
        return true
    }

    override fun onPageStarted(
        view: WebView?,
        url: String?,
        favicon: Bitmap?,
    ) {
        listener?.onNavigationStarted(url)
    }

    override fun onPageFinished(
        view: WebView?,
        url: String?,
    ) {
        listener?.onNavigationFinished(url)
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        // Subresource failures are ignored; only main-frame errors reach the listener, with -1
        // when no error object is given.
        if (request?.isForMainFrame == true) {
            listener?.onNavigationError(
                url = request.url.toString(),
                errorCode = error?.errorCode ?: -1,
                description = error?.description?.toString(),
            )
        }
    }

    /**
     * Handle HTTP auth challenges.
     * If credentials were pre-supplied via [ttydUser]/[ttydPass] they are applied
     * automatically for hosts listed in `allowedHosts`. Otherwise stored
     * credentials from WebViewDatabase are reused
     * when allowed, and failing that a sign-in dialog is shown. Entered
     * credentials are saved in WebViewDatabase.
     */
    override fun onReceivedHttpAuthRequest(
        view: WebView,
        handler: HttpAuthHandler,
        host: String,
        realm: String,
    ) {
        val db = WebViewDatabase.getInstance(context)

        if (ttydUser.isNotBlank() && ttydPass.isNotBlank() && host.lowercase() in allowedHosts) {
            // Saving them lets later challenges for the same host and realm find them in the
            // database too.
            db.setHttpAuthUsernamePassword(host, realm, ttydUser, ttydPass)
            handler.proceed(ttydUser, ttydPass)
            return
        }

        val cached = db.getHttpAuthUsernamePassword(host, realm)
        // Stored credentials are used only when the handler permits it and both username and
        // password are non-empty.
        if (handler.useHttpAuthUsernamePassword() && cached != null && cached.size == 2
            && !cached[0].isNullOrEmpty() && !cached[1].isNullOrEmpty()
        ) {
            handler.proceed(cached[0], cached[1])
            return
        }

        // 16dp in pixels; at density 2.0 that is 32px sides and 16px top.
        val pad = (16 * view.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad / 2, pad, 0)
        }
        val userInput = EditText(context).apply {
            hint = "Username"
            inputType = InputType.TYPE_CLASS_TEXT
            setAutofillHints("username")
        }
        val passInput = EditText(context).apply {
            hint = "Password"
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            setAutofillHints("password")
        }
        layout.addView(userInput)
        layout.addView(passInput)

        MaterialAlertDialogBuilder(context)
            .setTitle("Sign in to $host")
            .setMessage(realm.ifBlank { "Credentials required" })
            .setView(layout)
            .setPositiveButton("Sign in") { _, _ ->
                val u = userInput.text?.toString().orEmpty()
                val p = passInput.text?.toString().orEmpty()
                // An empty username cancels; an empty password is still sent and saved.
                if (u.isNotEmpty()) {
                    db.setHttpAuthUsernamePassword(host, realm, u, p)
                    handler.proceed(u, p)
                } else {
                    handler.cancel()
                }
            }
            .setNegativeButton("Cancel") { _, _ -> handler.cancel() }
            .setCancelable(false)
            .show()
    }
}
