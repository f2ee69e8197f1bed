package network.domian.argus

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class PaneViewWindowClient(private val pane: PaneView) : WebViewClient() {

    // Every navigation in the popup is handed to the host as a window-open request
    override fun shouldOverrideUrlLoading(v: WebView, req: WebResourceRequest): Boolean {
        // If callbacks is null the URL is dropped, but the load is still cancelled below.
        pane.callbacks?.onWindowOpenRequest(pane, req.url.toString())
        // Returning true stops this WebView from loading the URL itself.
        return true
    }

    // Renderer crash — best-effort cleanup, return true to keep the browser process alive
    override fun onRenderProcessGone(v: WebView, detail: RenderProcessGoneDetail): Boolean {
        try { v.destroy() } catch (_: Exception) {}
        return true
    }
}
