package network.domian.argus

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

class PaneView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface Callbacks {
        fun onLoadRequested(pane: PaneView)
        fun onTerminalConnected(pane: PaneView)
        fun onPaneFocused(pane: PaneView)
        fun onClosePaneRequested(pane: PaneView)
        fun onSplitHorizontalRequested(pane: PaneView)
        fun onSplitVerticalRequested(pane: PaneView)
        fun onMorphToCodeServerRequested(pane: PaneView)
        fun onPaneScrollActivity(pane: PaneView)
        fun onPaneStateChanged(pane: PaneView)
        fun onNavigateDownRequested(pane: PaneView)
        fun onLinkTapped(pane: PaneView, url: String)
    }

    private var isActivePane = false
    internal val callbacks: Callbacks?
    private val cfClientId: String?
    private val cfClientSecret: String?
    private val ttydUser: String?
    private val ttydPass: String?
    val paneType: PaneType
    var currentUrl: String
        private set
    var webView: TerminalWebView
    private val tvUrl: TextView

    val btnClose: ImageButton

    init {
        // Exclude descendants from autofill at the pane container level.
        importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES_EXCLUDE_DESCENDANTS
    }

    fun getActivePaneType(): PaneType? = if (isActivePane) paneType else null

    fun setActive(active: Boolean) {
        isActivePane = active
        val accent = if (paneType == PaneType.CODESERVER) {
            ContextCompat.getColor(context, R.color.argus_accent_cs)
        } else {
            ContextCompat.getColor(context, R.color.argus_accent)
        }
        val dimmed = Color.argb(180, 0x1E, 0x1E, 0x1E)
        val accentEdge = 3.dp()

        val bar = findViewById<View>(R.id.paneTopBar)
        if (active) {
            val barDrawable = GradientDrawable().apply {
                setColor(Color.TRANSPARENT)
                cornerRadii = floatArrayOf(4.dp().toFloat(), 4.dp().toFloat(), 4.dp().toFloat(), 4.dp().toFloat(), 0f, 0f, 0f, 0f)
                setStroke(1.dp(), accent)
            }
            bar.background = barDrawable
        } else {
            bar.setBackgroundColor(Color.TRANSPARENT)
        }

        // Dim inactive panes with a translucent overlay. Terminals use a lighter scrim
        // (~18% opacity) so their text stays legible.
        val scrim = if (paneType == PaneType.TERMINAL && !active) {
            Color.argb(46, 0, 0, 0)   // ~18% — legible-but-dimmed for terminal panes
        } else if (active) {
            Color.TRANSPARENT
        } else {
            Color.argb(143, 0, 0, 0)  // ~56% black — noticeably dimmer so the active pane reads unambiguously
        }

        findViewById<View>(R.id.paneContent).foreground = ColorDrawable(scrim)

        // Keyboard suppression: re-apply the saved preference for terminal panes.
        if (paneType == PaneType.TERMINAL) applyKbSuppression(AppPrefs(context).kbSuppressed)
    }

    private fun setupWebView() {
        // Expose form fields for regular autofill; descendant exclusion on the
        // container is set in init{}.
        webView.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_YES

        // Accept first-party cookies; reject third-party cookies.
        val cm = CookieManager.getInstance()
        cm.setAcceptCookie(true)
        cm.setAcceptThirdPartyCookies(webView, false)

        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            @Suppress("DEPRECATION")
            saveFormData = true
            allowFileAccess = false
            allowContentAccess = false
            setSupportZoom(true)
            builtInZoomControls = false
            useWideViewPort = true
            loadWithOverviewMode = true
            cacheMode = WebSettings.LOAD_DEFAULT
            // Allow HTTPS pages to load plain-HTTP subresources.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // Strip the mobile and WebView markers and tag the UA so tunnel origins
            // can identify Argus panes.
            val currentUa = userAgentString ?: ""
            val argusUa = currentUa
                .replace(" Mobile", "")
                .replace(" wv", "")
                .trim()
            userAgentString = "$argusUa ArgusPane/0.2"
            javaScriptCanOpenWindowsAutomatically = true
            setSupportMultipleWindows(true)
            // Rasterize off-screen WebView content (xterm canvas) ahead of time.
            offscreenPreRaster = true
        }
        webView.isFocusable = true
        webView.isFocusableInTouchMode = true

        webView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false)
        webView.setOnLongClickListener { true }

        webView.addJavascriptInterface(object {
            @JavascriptInterface
            fun toggleHeader(show: Boolean) {
                post {
                    this@PaneView.toggleHeader(show)
                }
            }
            @JavascriptInterface
            fun openUrl(url: String) {
                post { callbacks?.onLinkTapped(this@PaneView, url) }
            }
            @JavascriptInterface
            fun copyToClipboard(text: String) {
                post {
                    try {
                        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                        cm.setPrimaryClip(android.content.ClipData.newPlainText("argus", text))
                        android.widget.Toast.makeText(context, "Copied", android.widget.Toast.LENGTH_SHORT).show()
                    } catch (_: Exception) {}
                }
            }
            @JavascriptInterface
            fun readClipboard(): String {
                // Synchronous read for xterm paste. Times out after 1s as a safety net.
                val out = arrayOf("")
                val latch = java.util.concurrent.CountDownLatch(1)
                post {
                    try {
                        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as android.content.ClipboardManager
                        val clip = cm.primaryClip
                        if (clip != null && clip.itemCount > 0) {
                            out[0] = clip.getItemAt(0).coerceToText(context).toString()
                        }
                    } catch (_: Exception) {}
                    latch.countDown()
                }
                try { latch.await(1, java.util.concurrent.TimeUnit.SECONDS) } catch (_: Exception) {}
                return out[0]
            }
            @JavascriptInterface
            fun hideKeyboard() {
                post {
                    try {
                        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as android.view.inputmethod.InputMethodManager
                        imm.hideSoftInputFromWindow(webView.windowToken, 0)
                    } catch (_: Exception) {}
                }
            }
        }, "ArgusNative")

        if (paneType == PaneType.TERMINAL) {
            // Keep hidden terminal WebViews alive.
            webView.keepAlive = true
            val termBg = Color.parseColor("#000000")
            findViewById<FrameLayout>(R.id.paneContent).setBackgroundColor(termBg)
            webView.setBackgroundColor(termBg)
        }

        // Allowed hosts: the host of the current URL, if any.
        val allowedHosts = try {
            val host = android.net.Uri.parse(currentUrl).host
            if (host.isNullOrBlank()) emptySet() else setOf(host)
        } catch (_: Exception) { emptySet() }
        webView.webViewClient = ArgusWebViewClient(
            context = context,
            allowedHosts = allowedHosts,
            nav = object : ArgusWebViewClient.NavigationListener {
                override fun onNavigationStarted(url: String?) {
                    // Sync the URL bar for non-terminal panes.
                    if (url != null && paneType != PaneType.TERMINAL) {
                        currentUrl = url
                        refreshNonTerminalHeader()
                    }
                    // Patch document.hidden/visibilityState to always report visible,
                    // so pages don't pause rendering while the WebView is blurred.
                    if (paneType == PaneType.TERMINAL) {
                        webView.evaluateJavascript("""
            (function(){
              if(window.__argusWebGLDisabled) return;
              window.__argusWebGLDisabled = true;
              Object.defineProperty(document,'hidden',{get:function(){return false;},configurable:true});
              Object.defineProperty(document,'visibilityState',{get:function(){return 'visible';},configurable:true});
            })();
        """, null)
                    }
                }

                override fun onNavigationFinished(url: String?) {
                    currentUrl = url ?: currentUrl
                    if (paneType != PaneType.TERMINAL) refreshNonTerminalHeader()
                    refreshNavState()

                    callbacks?.onPaneStateChanged(this@PaneView)

                    // Install a focusin listener that records the most recently focused
                    // editable element (textarea/input/contenteditable) across the page,
                    // including same-origin iframes. It only records; it never refocuses.
                    webView.evaluateJavascript("""
            (function(){
              function isEditable(el){
                if (!el) return false;
                if (el.isContentEditable) return true;
                var tag = el.tagName ? el.tagName.toLowerCase() : '';
                if (tag === 'textarea') return true;
                if (tag === 'input') {
                  var t = (el.type || '').toLowerCase();
                  return ['text','search','url','email','tel','password','number',''].indexOf(t) !== -1;
                }
                return false;
              }
              function install(win, depth){
                if (!win) return;
                if (depth > 5) return;
                try { if (win.__argusFocusTrackerInstalled) return; } catch(e) { return; }
                try {
                  win.__argusFocusTrackerInstalled = true;
                  win.__argusLastFocused = null;
                  win.__argusLastFocusedAt = 0;
                  win.document.addEventListener('focusin', function(e){
                    if (isEditable(e.target)) {
                      win.__argusLastFocused = e.target;
                      win.__argusLastFocusedAt = Date.now();
                    }
                  }, true);
                  // Walk into existing same-origin iframes
                  var frames = win.document.querySelectorAll('iframe, frame');
                  for (var i=0; i<frames.length; i++) {
                    try { install(frames[i].contentWindow, depth + 1); } catch(e) {}
                  }
                  // Catch iframes added after page load (VS Code adds editor/extension iframes dynamically)
                  try {
                    var mo = new MutationObserver(function(muts){
                      muts.forEach(function(m){
                        m.addedNodes && m.addedNodes.forEach(function(n){
                          if (n.tagName === 'IFRAME' || n.tagName === 'FRAME') {
                            try { install(n.contentWindow, depth + 1); } catch(e) {}
                            n.addEventListener('load', function(){
                              try { install(n.contentWindow, depth + 1); } catch(e) {}
                            });
                          }
                        });
                      });
                    });
                    mo.observe(win.document.documentElement || win.document.body, { childList: true, subtree: true });
                  } catch(e) {}
                } catch(e) {}
              }
              install(window, 0);
            })();
        """, null)

                    // Inject ttyd overlay on terminal pages
                    if (paneType == PaneType.TERMINAL) {
                        webView.evaluateJavascript("""
(function() {
  'use strict';

  // v0.54.3: lightweight keydown→output timing ring. Just an array push + timestamp per
  // event (NO console.log/JSON.stringify — that per-key cost was the old problem). Read
  // over CDP as window.__argusKeyTiming after a fast-type to see, per character, the
  // keydown→xterm-output latency and any missing events.
  if (!window.__argusKeyTiming) {
    window.__argusKeyTiming = [];
    var __rec = function(y, v) {
      var a = window.__argusKeyTiming;
      a.push({ y: y, v: v, t: Math.round(performance.now()) });
      if (a.length > 500) a.shift();
    };
    document.addEventListener('keydown', function(e){ __rec('kd', e.key + '|' + (e.code||'')); }, true);
    var __ti = setInterval(function(){
      if (window.term && window.term.onData) {
        clearInterval(__ti);
        window.term.onData(function(d){ __rec('out', d); });
      }
    }, 100);
  }

  function patchXtermTheme() {
    var term = window.term;
    if (!term) return false;
    try {
      term.options.theme = {
        background: '#000000', foreground: '#C8C8C0',
        cursor: '#FFFFFF', cursorAccent: '#000000',
        selectionBackground: 'rgba(193,95,60,0.25)',
        black: '#1E1E1E', red: '#C0392B', green: '#3FB950',
        yellow: '#D29922', blue: '#7FAAD2', magenta: '#B06EC0',
        cyan: '#4DB8B0', white: '#C8C8C0',
        brightBlack: '#524E4A', brightRed: '#D9534F', brightGreen: '#3FB950',
        brightYellow: '#E8B44C', brightBlue: '#79B8F8', brightMagenta: '#C678DD',
        brightCyan: '#6ACFCA', brightWhite: '#EEEEE6'
      };
      // v0.12.0 Phase F: terminal styling is OD-aligned — JetBrains Mono (OD's
      // mono direction), brand-orange cursor (#C15F3C), bg/fg matching the Argus
      // dark palette (argus_bg / argus_text). Scrollback raised to 10000 lines
      // (xterm.js default is 1000). Exposing cursorStyle + scrollback as Settings
      // sliders is a tracked follow-up (needs AppPrefs + SettingsActivity wiring).
      term.options.fontFamily = '"JetBrains Mono","Cascadia Code","Fira Code",monospace';
      term.options.fontSize = 13;
      term.options.cursorStyle = 'block';
      term.options.cursorBlink = true;
      term.options.lineHeight = 1.3;
      term.options.letterSpacing = 0;
      term.options.scrollback = 10000;
      if (term.refresh && term.rows > 0) term.refresh(0, term.rows - 1);
      return true;
    } catch(e) { return false; }
  }

  // Suppress the ttyd/xterm terminal-resize badge ("93×26" flash).
  // Two-layer approach: CSS hides known static class names; MutationObserver
  // catches dynamically-added elements whose text matches the "NxN" pattern.
  if (!window.__argusResizeHider) {
    window.__argusResizeHider = true;
    var _rhStyle = document.createElement('style');
    _rhStyle.textContent = '.overlay,.resize-overlay,.xterm-resize,.xterm-helper-textarea+div[style*="absolute"],[class*="resize"]{display:none!important}';
    document.head.appendChild(_rhStyle);
    new MutationObserver(function(muts) {
      for (var i = 0; i < muts.length; i++) {
        var nodes = muts[i].addedNodes;
        for (var j = 0; j < nodes.length; j++) {
          var n = nodes[j];
          if (n.nodeType === 1 && /^\s*\d+[x×]\d+\s*$/.test(n.textContent || '')) {
            n.style.cssText += ';display:none!important;opacity:0!important;';
          }
        }
      }
    }).observe(document.documentElement, { childList: true, subtree: true });
  }

  if (!document.getElementById('argus-terminal-style')) {
    var s = document.createElement('style');
    s.id = 'argus-terminal-style';
    s.textContent =
      'html,body{background:#000000!important;margin:0;padding:0;height:100%!important;width:100%!important;overflow:hidden!important;display:flex!important;flex-direction:column!important}' +
      '#terminal-container,#terminal{flex:1!important;width:100%!important;position:relative!important;overflow:hidden!important;background:#000000!important}' +
      '#terminal-container{animation:argusFadeIn 280ms ease forwards}' +
      '@keyframes argusFadeIn{from{opacity:0}to{opacity:1}}' +
      '.xterm,.xterm-screen{background:#000000!important;height:100%!important}' +
      '.xterm-viewport{background:#000000!important;overflow-y:scroll!important;-webkit-overflow-scrolling:touch!important;touch-action:pan-y!important}' +
      '.xterm-viewport::-webkit-scrollbar{width:3px}' +
      '.xterm-viewport::-webkit-scrollbar-track{background:transparent}' +
      '.xterm-viewport::-webkit-scrollbar-thumb{background:rgba(255,255,255,0.15);border-radius:2px}' +
      '.xterm-viewport::-webkit-scrollbar-thumb:active{background:rgba(193,95,60,0.40)}' +
      '#argus-overlay{height:40px!important;width:100%!important;background:rgba(12,10,8,0.94);border-top:1px solid rgba(193,95,60,0.20);display:flex!important;align-items:center;padding:0 12px;gap:10px;z-index:9999;user-select:none;box-sizing:border-box!important;flex-shrink:0!important}' +
      '@keyframes argus-pulse{0%,100%{opacity:1}50%{opacity:.3}}' +
      '#argus-dot{width:7px;height:7px;border-radius:50%;background:#3FB950;flex-shrink:0;animation:argus-pulse 2s ease-in-out infinite;transition:background .3s}' +
      '#argus-dot.detached{background:#D29922}' +
      '#argus-dot.dead{background:#4E4E4E;animation:none}' +
      '#argus-status{flex:1;white-space:nowrap;overflow:hidden;text-overflow:ellipsis;font-family:"JetBrains Mono",monospace;font-size:11px;color:rgba(200,200,192,0.65)}' +
      '#argus-status strong{color:#C15F3C;font-weight:600}';
    document.head.appendChild(s);

    var lastW=0, lastH=0, _roTimer=null;
    var ro = new ResizeObserver(function() {
      var w = window.innerWidth, h = window.innerHeight;
      if(w !== lastW || h !== lastH) {
        lastW = w; lastH = h;
        // Skip all ResizeObserver callbacks during keyboard open/close animation.
        // Kotlin sets __argusImeAnimating=true in onPrepare and clears it via
        // nudgeTerminalFit() in onEnd — guaranteeing exactly one fit after the
        // animation settles, with zero mid-animation canvas tears or badge flashes.
        if (window.__argusImeAnimating) return;
        if (_roTimer) clearTimeout(_roTimer);
        _roTimer = setTimeout(function() {
          _roTimer = null;
          if (window.term) {
            if (!(window.term.hasSelection && window.term.hasSelection())) {
              if (window.term.fit) window.term.fit();
              try { if (window.term.rows > 0) window.term.refresh(0, window.term.rows - 1); } catch(e) {}
            }
          } else {
            window.dispatchEvent(new Event('resize'));
          }
        }, 80);
      }
    });
    ro.observe(document.body);
  }

  if (!document.getElementById('argus-overlay')) {
    var ov = document.createElement('div');
    ov.id = 'argus-overlay';
    var dot = document.createElement('div'); dot.id = 'argus-dot';
    var st = document.createElement('div'); st.id = 'argus-status';
    st.innerHTML = '<strong>argus</strong> \u00b7 Connecting\u2026';
    
    var btn = document.createElement('button');
    btn.id = 'argus-morph';
    btn.innerHTML = '<svg viewBox="0 0 13 12" fill="none" width="13" height="12">' +
      '<path d="M4.5 2L1 6l3.5 4" stroke="currentColor" stroke-width="1.5" stroke-linecap="round" stroke-linejoin="round"/>' +
      '<path d="M8.5 2L12 6l-3.5 4" stroke="currentColor" stroke-width="1.5" stroke-linecap="round" stroke-linejoin="round"/>' +
      '</svg>\u21a9 VS Code';
    btn.setAttribute('aria-label', 'Switch to VS Code pane');
    btn.style = 'background:rgba(193,95,60,0.10);border:1px solid rgba(193,95,60,0.28);border-radius:3px;padding:0 10px;color:#C15F3C;font-size:11px;font-family:"JetBrains Mono",monospace;height:32px;cursor:pointer;display:flex;align-items:center;gap:6px;';
    btn.addEventListener('click', function(e) {
      e.preventDefault();
      window.location.href = 'argus://morph-to-codeserver';
    });

    var toggle = document.createElement('button');
    toggle.id = 'argus-immersive';
    toggle.innerHTML = '<svg viewBox="0 0 24 24" fill="none" stroke="currentColor" stroke-width="2" width="16" height="16"><path d="M15 3h6v6M9 21H3v-6M21 3l-7 7M3 21l7-7"/></svg>';
    toggle.style = 'background:none;border:none;color:inherit;padding:4px;cursor:pointer;display:flex;align-items:center;';
    toggle.onclick = function() {
        window.__immersive = !window.__immersive;
        if (window.ArgusNative) window.ArgusNative.toggleHeader(!window.__immersive);
        toggle.style.color = window.__immersive ? '#3FB950' : 'inherit';
    };

    ov.appendChild(dot);
    ov.appendChild(st);
    ov.appendChild(btn);
    ov.appendChild(toggle);
    document.body.appendChild(ov);
  }

  if (!window.__argusStart) window.__argusStart = Date.now();
  function fmt(ms) {
    var s=Math.floor(ms/1000),m=Math.floor(s/60); s=s%60;
    var h=Math.floor(m/60); m=m%60;
    return h>0 ? h+'h '+m+'m' : m>0 ? m+'m '+s+'s' : s+'s';
  }
  function tick() {
    var dot=document.getElementById('argus-dot');
    var st=document.getElementById('argus-status');
    if (!dot||!st) return;
    var title=(document.title||'').replace(/^ttyd\s*[-\u2013]?\s*/i,'').split('@')[0].trim()||'argus';
    var alive=false;
    try {
      if (window.socket&&window.socket.readyState===1) alive=true;
      if (!alive&&window.term&&window.term._core&&window.term._core._socket)
        alive=window.term._core._socket.readyState===1;
    } catch(_){}
    var dur=fmt(Date.now()-window.__argusStart);
    var label=document.createElement('strong');
    label.textContent=title;
    var rest;
    if (alive) {
      dot.className='';
      rest=' \u00b7 Running '+dur;
    } else {
      dot.className='detached';
      rest=' \u00b7 Detached \u00b7 '+dur;
    }
    st.textContent='';
    st.appendChild(label);
    st.appendChild(document.createTextNode(rest));
  }
  setTimeout(tick,500);
  if (!window.__argusTick) window.__argusTick=setInterval(tick,10000);

  if (!patchXtermTheme()) {
    var a=0, retry=setInterval(function(){
      a++; if(patchXtermTheme()||a>20) clearInterval(retry);
    },200);
  }

  // Fit retry: dispatches resize every 300ms until xterm has rows > 0.
  // Guards with __argusFitInstalled so re-injections don't stack intervals.
  if (!window.__argusFitInstalled) {
    window.__argusFitInstalled = true;
    var f=0, fitRetry=setInterval(function(){
      f++;
      window.dispatchEvent(new Event('resize'));
      try{if(window.term&&window.term.rows>0){if(window.term.fit)window.term.fit();window.term.refresh(0,window.term.rows-1);clearInterval(fitRetry);}}catch(e){}
      if(f>40)clearInterval(fitRetry);
    },300);
  }

  // Touch scroll + CUSTOM touch text-selection (v0.43.3).
  // Native Android selection is impossible on xterm (no DOM-selectable text + upstream
  // won't add touch selection — see memory), so we roll our own:
  //  SCROLL: rAF WheelEvent dispatch during drag + decaying glide (xterm ignores raw
  //    .xterm-viewport scrollTop — WheelEvents are the proven path).
  //  SELECT: 400ms still long-press → synthesize a double-click at the cell so xterm
  //    word-selects (its own orange highlight). We draw two white teardrop HANDLES at the
  //    selection ends + a Copy/Paste/All pill. Tap empty space clears.
  //    (v0.43.3: handles are STATIC — drag-to-extend lands in the next build.)
  //  Guards: touches on the toolbar/handles bypass the scroll+clear logic.
  if (!window.__argusTouchScroll) {
    window.__argusTouchScroll = true;
    var _tsyLast = 0, _dyAccum = 0, _rafId = 0, _vel = 0, _lastT = 0, _glideId = 0;
    var _lpTimer = 0, _lpAX = 0, _lpAY = 0, _lpFired = false, _hasSel = false;
    var _toolbar = null, _h1 = null, _h2 = null, _dragHandle = null;
    function _fireWheel(dy) {
      var el = document.querySelector('.xterm');
      if (el) el.dispatchEvent(new WheelEvent('wheel', {deltaY:-dy, deltaMode:0, bubbles:true, cancelable:true}));
    }
    function _screenEl() {
      try { if (window.term && window.term._core && window.term._core.screenElement) return window.term._core.screenElement; } catch(_){}
      return document.querySelector('.xterm-screen') || document.querySelector('.xterm');
    }
    function _dispatchMouse(type, x, y, buttons, detail) {
      var el = _screenEl(); if (!el) return;
      el.dispatchEvent(new MouseEvent(type, {bubbles:true, cancelable:true, view:window, detail:detail || 1, button:0, buttons:buttons, clientX:x, clientY:y}));
    }
    function _onChrome(target) {
      return (_toolbar && _toolbar.contains(target)) || (_h1 && _h1.contains(target)) || (_h2 && _h2.contains(target));
    }
    function _makeHandle(isStart) {
      var h = document.createElement('div');
      h.className = 'argus-sel-handle';
      h.style.cssText = 'position:fixed;z-index:1000001;display:none;width:24px;height:24px;background:#ffffff;border-radius:' + (isStart ? '50% 50% 50% 0' : '50% 50% 0 50%') + ';box-shadow:0 1px 4px rgba(0,0,0,0.55);touch-action:none;';
      var which = isStart ? 'start' : 'end';
      // v0.45.0 iteration B: drag a handle to extend the selection.
      h.addEventListener('touchstart', function(e) { e.preventDefault(); e.stopPropagation(); _dragHandle = which; }, {passive:false});
      h.addEventListener('touchmove', function(e) { e.preventDefault(); e.stopPropagation(); if (!_dragHandle) return; var t = e.touches[0]; if (t) _extendSelection(t.clientX, t.clientY); }, {passive:false});
      h.addEventListener('touchend', function(e) { e.preventDefault(); e.stopPropagation(); _dragHandle = null; }, {passive:false});
      document.body.appendChild(h);
      return h;
    }
    function _hideHandles() { if (_h1) _h1.style.display = 'none'; if (_h2) _h2.style.display = 'none'; }
    function _positionHandles() {
      try {
        var term = window.term; if (!term || !term.getSelectionPosition) { console.log('[ARGUS-SEL] posHandles: no getSelectionPosition API'); return; }
        var sel = term.getSelectionPosition(); if (!sel) { console.log('[ARGUS-SEL] posHandles: selPos null'); return; }
        var screen = _screenEl(); if (!screen) return;
        var rect = screen.getBoundingClientRect();
        var cw = rect.width / (term.cols || 80), ch = rect.height / (term.rows || 24);
        var vY = (term.buffer && term.buffer.active) ? term.buffer.active.viewportY : 0;
        if (!_h1) _h1 = _makeHandle(true);
        if (!_h2) _h2 = _makeHandle(false);
        var sx = rect.left + sel.start.x * cw, sy = rect.top + (sel.start.y - vY) * ch;
        var ex = rect.left + sel.end.x * cw, ey = rect.top + (sel.end.y - vY) * ch;
        // clamp on-screen so an edge-of-line / left-pane start handle stays grabbable
        var vw = window.innerWidth, vh = window.innerHeight;
        _h1.style.left = Math.max(2, Math.min(sx - 22, vw - 26)) + 'px'; _h1.style.top = Math.max(2, Math.min(sy + ch, vh - 26)) + 'px'; _h1.style.display = 'block';
        _h2.style.left = Math.max(2, Math.min(ex, vw - 26)) + 'px'; _h2.style.top = Math.max(2, Math.min(ey + ch, vh - 26)) + 'px'; _h2.style.display = 'block';
      } catch(_){}
    }
    function _cellAt(x, y) {
      try {
        var term = window.term; if (!term) return null;
        var screen = _screenEl(); if (!screen) return null;
        var rect = screen.getBoundingClientRect();
        var cols = term.cols || 80, rows = term.rows || 24;
        var cw = rect.width / cols, ch = rect.height / rows;
        var col = Math.max(0, Math.min(cols - 1, Math.round((x - rect.left) / cw)));
        var srow = Math.max(0, Math.min(rows - 1, Math.floor((y - rect.top) / ch)));
        var vY = (term.buffer && term.buffer.active) ? term.buffer.active.viewportY : 0;
        return { col: col, row: vY + srow };
      } catch(_) { return null; }
    }
    function _extendSelection(x, y) {
      try {
        var term = window.term; if (!term || !term.getSelectionPosition) return;
        var sel = term.getSelectionPosition(); if (!sel) return;
        var screen = _screenEl();
        var ch = screen ? screen.getBoundingClientRect().height / (term.rows || 24) : 16;
        // the teardrop hangs just below the row — aim at the text above the finger
        var cell = _cellAt(x, y - ch * 0.6); if (!cell) return;
        var sCol, sRow, eCol, eRow;
        if (_dragHandle === 'end') { sCol = sel.start.x; sRow = sel.start.y; eCol = cell.col; eRow = cell.row; }
        else { sCol = cell.col; sRow = cell.row; eCol = sel.end.x; eRow = sel.end.y; }
        if (eRow < sRow || (eRow === sRow && eCol < sCol)) { var tc = sCol, tr = sRow; sCol = eCol; sRow = eRow; eCol = tc; eRow = tr; }
        if (sRow === eRow) { term.select(sCol, sRow, Math.max(1, eCol - sCol)); }
        else { term.selectLines(sRow, eRow); }
        _positionHandles();
      } catch(err) { console.log('[ARGUS-SEL] extend err ' + err); }
    }
    function _hideToolbar() { if (_toolbar) _toolbar.style.display = 'none'; }
    function _clearSel() {
      console.log('[ARGUS-SEL] clearSel (hadSel=' + _hasSel + ')');
      try { if (window.term && window.term.clearSelection) window.term.clearSelection(); } catch(_){}
      _hideHandles(); _hideToolbar(); _hasSel = false; window.__argusHasSelection = false;
    }
    function _makeToolbar() {
      if (_toolbar) return _toolbar;
      var el = document.createElement('div');
      el.id = 'argus-sel-toolbar';
      el.style.cssText = 'position:fixed;z-index:1000002;display:none;align-items:center;gap:2px;padding:3px 4px;background:rgba(20,18,16,0.97);border:1px solid rgba(193,95,60,0.40);border-radius:8px;box-shadow:0 4px 16px rgba(0,0,0,0.6);font-family:"JetBrains Mono",monospace;-webkit-user-select:none;user-select:none;touch-action:none;';
      function mk(label) {
        var b = document.createElement('button');
        b.textContent = label;
        b.style.cssText = 'background:transparent;border:none;color:#C8C8C0;font-family:inherit;font-size:13px;padding:6px 12px;border-radius:5px;min-width:44px;min-height:36px;';
        return b;
      }
      function sep() { var s = document.createElement('span'); s.style.cssText = 'width:1px;height:18px;background:rgba(193,95,60,0.30);'; return s; }
      var cpy = mk('Copy'), pst = mk('Paste'), all = mk('All');
      el.appendChild(cpy); el.appendChild(sep()); el.appendChild(pst); el.appendChild(sep()); el.appendChild(all);
      document.body.appendChild(el);
      _toolbar = el;
      cpy.addEventListener('click', function(ev) { ev.preventDefault();
        try { var t = (window.term && window.term.getSelection) ? window.term.getSelection() : ''; if (t && window.ArgusNative) window.ArgusNative.copyToClipboard(t); } catch(_){}
        _clearSel();
      });
      pst.addEventListener('click', function(ev) { ev.preventDefault();
        try { var c = window.ArgusNative ? window.ArgusNative.readClipboard() : ''; if (c && window.term && window.term.paste) window.term.paste(c); } catch(_){}
        _clearSel();
      });
      all.addEventListener('click', function(ev) { ev.preventDefault();
        try { if (window.term && window.term.selectAll) window.term.selectAll(); } catch(_){}
        _hasSel = true; _positionHandles(); _showToolbar(window.innerWidth / 2, 70);
      });
      return el;
    }
    function _showToolbar(cx, cy) {
      var el = _makeToolbar();
      el.style.display = 'flex';
      el.style.left = '0px'; el.style.top = '0px';
      var w = el.offsetWidth || 200, h = el.offsetHeight || 44, m = 10;
      var vw = window.innerWidth, vh = window.innerHeight;
      var tx = Math.max(m, Math.min(cx - w / 2, vw - w - m));
      var ty = cy - h - 14; if (ty < m) ty = cy + 22; if (ty + h > vh - m) ty = vh - h - m;
      el.style.left = tx + 'px'; el.style.top = ty + 'px';
    }
    function _startSelect(x, y) {
      _lpFired = true;
      // Programmatic word-select: synthetic mouse events don't drive xterm's selection
      // (isTrusted=false → getSelection empty). Map the finger to the buffer cell, find
      // the whitespace-delimited word in the line text, and use the public term.select().
      try {
        var term = window.term;
        if (!term || !term.buffer || !term.select) { console.log('[ARGUS-SEL] no term/select API'); return; }
        try { term.clearSelection(); } catch(_){}
        _hideToolbar(); _hideHandles();
        var screen = _screenEl(); if (!screen) { console.log('[ARGUS-SEL] no screen'); return; }
        var rect = screen.getBoundingClientRect();
        var cols = term.cols || 80, rows = term.rows || 24;
        var cw = rect.width / cols, ch = rect.height / rows;
        var col = Math.max(0, Math.min(cols - 1, Math.floor((x - rect.left) / cw)));
        var srow = Math.max(0, Math.min(rows - 1, Math.floor((y - rect.top) / ch)));
        var vY = term.buffer.active.viewportY || 0;
        var absRow = vY + srow;
        var line = term.buffer.active.getLine(absRow);
        var text = '';
        if (line) { for (var i = 0; i < cols; i++) { var cell = line.getCell(i); text += (cell ? (cell.getChars() || ' ') : ' '); } }
        var isW = function(c) { return !!c && c !== ' '; };
        if (!isW(text.charAt(col))) { console.log('[ARGUS-SEL] whitespace at col=' + col); _hasSel = false; return; }
        var s = col, e = col;
        while (s > 0 && isW(text.charAt(s - 1))) s--;
        while (e < cols - 1 && isW(text.charAt(e + 1))) e++;
        var len = e - s + 1;
        console.log('[ARGUS-SEL] select col=' + col + ' srow=' + srow + ' absRow=' + absRow + ' [' + s + '..' + e + '] "' + text.substring(s, e + 1) + '"');
        term.select(s, absRow, len);
        setTimeout(function() {
          try {
            var sel = term.getSelection();
            if (sel && sel.length) { _hasSel = true; window.__argusHasSelection = true; _positionHandles(); _showToolbar(x, y - 12); console.log('[ARGUS-SEL] shown'); }
            else { _hasSel = false; }
          } catch(err) { console.log('[ARGUS-SEL] cb err ' + err); }
        }, 30);
      } catch(err) { console.log('[ARGUS-SEL] startSelect err ' + err); }
    }
    document.addEventListener('touchstart', function(e) {
      if (_onChrome(e.target)) return;
      if (e.touches.length !== 1) { if (_lpTimer) { clearTimeout(_lpTimer); _lpTimer = 0; } return; }
      var t = e.touches[0];
      _tsyLast = t.clientY; _dyAccum = 0; _vel = 0; _lastT = Date.now();
      if (_rafId) { cancelAnimationFrame(_rafId); _rafId = 0; }
      if (_glideId) { cancelAnimationFrame(_glideId); _glideId = 0; }
      _lpAX = t.clientX; _lpAY = t.clientY; _lpFired = false;
      if (_lpTimer) clearTimeout(_lpTimer);
      _lpTimer = setTimeout(function() { _lpTimer = 0; _startSelect(_lpAX, _lpAY); }, 400);
    }, {passive:true, capture:true});
    document.addEventListener('touchmove', function(e) {
      if (_onChrome(e.target)) return;
      if (e.touches.length !== 1) return;
      // long-press already fired → this gesture is a selection; swallow movement so the
      // selection isn't scrolled away or drift-cleared. preventDefault also kills the
      // compatibility mouse events that would otherwise clear xterm's selection.
      if (_lpFired) { e.preventDefault(); return; }
      var t = e.touches[0];
      if (_lpTimer) { var ax = t.clientX - _lpAX, ay = t.clientY - _lpAY; if (ax * ax + ay * ay > 100) { clearTimeout(_lpTimer); _lpTimer = 0; } }
      if (_hasSel) { var bx = t.clientX - _lpAX, by = t.clientY - _lpAY; if (bx * bx + by * by > 100) _clearSel(); }
      var y = t.clientY, dy = y - _tsyLast; _tsyLast = y;
      var now = Date.now(), dt = now - _lastT; _lastT = now;
      if (dt > 0) _vel = dy / dt * 16;
      if (Math.abs(dy) < 1) return;
      e.preventDefault();
      _dyAccum += dy;
      if (!_rafId) _rafId = requestAnimationFrame(function() {
        _rafId = 0;
        if (Math.abs(_dyAccum) < 1) { _dyAccum = 0; return; }
        _fireWheel(_dyAccum); _dyAccum = 0;
      });
    }, {passive:false, capture:true});
    document.addEventListener('touchend', function(e) {
      if (_onChrome(e.target)) return;
      var ct = (e.changedTouches && e.changedTouches[0]) || null;
      var ex = ct ? ct.clientX : _lpAX, ey = ct ? ct.clientY : _lpAY;
      if (_lpTimer) { clearTimeout(_lpTimer); _lpTimer = 0; }
      // v0.45.2: a selection was just made — kill the release compat-click that would
      // otherwise re-focus xterm (keyboard pops back up) and clear the selection.
      if (_lpFired) { e.preventDefault(); e.stopPropagation(); _lpFired = false; return; }
      var dx = ex - _lpAX, dyy = ey - _lpAY;
      if (_hasSel && (dx * dx + dyy * dyy) < 64) { _clearSel(); return; }
      if (Math.abs(_vel) < 1) return;
      function glide() {
        if (Math.abs(_vel) < 0.5) { _vel = 0; _glideId = 0; return; }
        _fireWheel(_vel); _vel *= 0.94;
        _glideId = requestAnimationFrame(glide);
      }
      _glideId = requestAnimationFrame(glide);
    }, {passive:false, capture:true});
    document.addEventListener('touchcancel', function() {
      if (_lpTimer) { clearTimeout(_lpTimer); _lpTimer = 0; }
    }, {capture:true});
  }
})();
""", null)

                        // Install the bundled xterm web-links addon. Detected URLs are routed
                        // through ArgusNative.openUrl to callbacks.onLinkTapped.
                        webView.evaluateJavascript("\n(function(){\nif(window.__argusWebLinks)return;\nwindow.__argusWebLinks=true;\n!function(e,t){\"object\"==typeof exports&&\"object\"==typeof module?module.exports=t():\"function\"==typeof define&&define.amd?define([],t):\"object\"==typeof exports?exports.WebLinksAddon=t():e.WebLinksAddon=t()}(self,(()=>(()=>{\"use strict\";var e={6:(e,t)=>{function n(e){try{const t=new URL(e),n=t.password&&t.username?(t.protocol+\"//\"+t.username+\":\"+t.password+\"@\"+t.host):t.username?(t.protocol+\"//\"+t.username+\"@\"+t.host):(t.protocol+\"//\"+t.host);return e.toLocaleLowerCase().startsWith(n.toLocaleLowerCase())}catch(e){return!1}}Object.defineProperty(t,\"__esModule\",{value:!0}),t.LinkComputer=t.WebLinkProvider=void 0,t.WebLinkProvider=class{constructor(e,t,n,o={}){this._terminal=e,this._regex=t,this._handler=n,this._options=o}provideLinks(e,t){const n=o.computeLink(e,this._regex,this._terminal,this._handler);t(this._addCallbacks(n))}_addCallbacks(e){return e.map((e=>(e.leave=this._options.leave,e.hover=(t,n)=>{if(this._options.hover){const{range:o}=e;this._options.hover(t,n,o)}},e)))}};class o{static computeLink(e,t,r,i){const s=new RegExp(t.source,(t.flags||\"\")+\"g\"),[a,c]=o._getWindowedLineStrings(e-1,r),l=a.join(\"\");let d;const p=[];for(;d=s.exec(l);){const e=d[0];if(!n(e))continue;const[t,s]=o._mapStrIdx(r,c,0,d.index),[a,l]=o._mapStrIdx(r,t,s,e.length);if(-1===t||-1===s||-1===a||-1===l)continue;const h={start:{x:s+1,y:t+1},end:{x:l,y:a+1}};p.push({range:h,text:e,activate:i})}return p}static _getWindowedLineStrings(e,t){let n,o=e,r=e,i=0,s=\"\";const a=[];if(n=t.buffer.active.getLine(e)){const e=n.translateToString(!0);if(n.isWrapped&&\" \"!==e[0]){for(i=0;(n=t.buffer.active.getLine(--o))&&i<2048&&(s=n.translateToString(!0),i+=s.length,a.push(s),n.isWrapped&&-1===s.indexOf(\" \")););a.reverse()}for(a.push(e),i=0;(n=t.buffer.active.getLine(++r))&&n.isWrapped&&i<2048&&(s=n.translateToString(!0),i+=s.length,a.push(s),-1===s.indexOf(\" \")););}return[a,o]}static _mapStrIdx(e,t,n,o){const r=e.buffer.active,i=r.getNullCell();let s=n;for(;o;){const e=r.getLine(t);if(!e)return[-1,-1];for(let n=s;n<e.length;++n){e.getCell(n,i);const s=i.getChars();if(i.getWidth()&&(o-=s.length||1,n===e.length-1&&\"\"===s)){const e=r.getLine(t+1);e&&e.isWrapped&&(e.getCell(0,i),2===i.getWidth()&&(o+=1))}if(o<0)return[t,n]}t++,s=0}return[t,s]}}t.LinkComputer=o}},t={};function n(o){var r=t[o];if(void 0!==r)return r.exports;var i=t[o]={exports:{}};return e[o](i,i.exports,n),i.exports}var o={};return(()=>{var e=o;Object.defineProperty(e,\"__esModule\",{value:!0}),e.WebLinksAddon=void 0;const t=n(6),r=/(https?|HTTPS?):[/]{2}[^\\s\"'!*(){}|\\\\\\^<>`]*[^\\s\"':,.!?{}|\\\\\\^~\\[\\]`()<>]/;function i(e,t){const n=window.open();if(n){try{n.opener=null}catch{}n.location.href=t}else console.warn(\"Opening link blocked as opener could not be cleared\")}e.WebLinksAddon=class{constructor(e=i,t={}){this._handler=e,this._options=t}activate(e){this._terminal=e;const n=this._options,o=n.urlRegex||r;this._linkProvider=this._terminal.registerLinkProvider(new t.WebLinkProvider(this._terminal,o,this._handler,n))}dispose(){this._linkProvider?.dispose()}}})(),o})()));\nvar _wlT=0,_wlI=setInterval(function(){\n  if(window.term&&window.WebLinksAddon){\n    clearInterval(_wlI);\n    try{\n      window.term.loadAddon(new window.WebLinksAddon.WebLinksAddon(function(ev,uri){\n        ev.preventDefault();\n        if(window.ArgusNative)window.ArgusNative.openUrl(uri);\n      }));\n    }catch(e){}\n  }\n  if(++_wlT>150)clearInterval(_wlI);\n},100);\n})();\n", null)

                        // IME input fix:
                        //   1. Disable autocorrect/autocapitalize/autocomplete/spellcheck on xterm's
                        //      helper textarea.
                        //   2. In the capture phase, when a keydown arrives with key="Unidentified"
                        //      and no ctrl/alt/meta modifier, rebuild the character from event.code
                        //      and feed it through window.term.input(ch, true).
                        //   3. Stop the original event so xterm's own handler never sees it.
                        webView.evaluateJavascript("""
(function(){
  if(window.__argusImeFix)return;
  window.__argusImeFix=true;
  function harden(){
    var ta=document.querySelector('.xterm-helper-textarea');
    if(!ta)return false;
    ta.setAttribute('autocorrect','off');ta.setAttribute('autocapitalize','off');
    ta.setAttribute('autocomplete','off');ta.spellcheck=false;
    return true;
  }
  if(!harden()){var o=new MutationObserver(function(_,ob){if(harden())ob.disconnect();});o.observe(document.documentElement,{childList:true,subtree:true});}
  var M={'Digit0':['0',')'],'Digit1':['1','!'],'Digit2':['2','@'],'Digit3':['3','#'],'Digit4':['4','$'],'Digit5':['5','%'],'Digit6':['6','^'],'Digit7':['7','&'],'Digit8':['8','*'],'Digit9':['9','('],'Minus':['-','_'],'Equal':['=','+'],'BracketLeft':['[','{'],'BracketRight':[']','}'],'Backslash':['\\','|'],'Semicolon':[';',':'],'Quote':["'",'"'],'Backquote':['`','~'],'Comma':[',','<'],'Period':['.','>'],'Slash':['/','?']};
  document.addEventListener('keydown',function(e){
    if(e.key!=='Unidentified'||e.ctrlKey||e.altKey||e.metaKey)return;
    var ch=null,c=e.code||'';
    if(c.length===4&&c.slice(0,3)==='Key'){var L=c.charAt(3);ch=e.shiftKey?L:L.toLowerCase();}
    else if(c.length===6&&c.slice(0,5)==='Digit'){ch=e.shiftKey?(M[c]?M[c][1]:c.charAt(5)):c.charAt(5);}
    else if(M[c]){ch=e.shiftKey?M[c][1]:M[c][0];}
    else if(c==='Space'){ch=' ';}
    if(ch===null)return;
    e.preventDefault();e.stopImmediatePropagation();
    try{if(window.term)window.term.input(ch,true);}catch(_){}
  },true);
})();
""", null)

                        // Apply the user's terminal font settings, if any.
                        val fontJs = buildTerminalFontJs()
                        if (fontJs.isNotBlank()) webView.evaluateJavascript(fontJs, null)

                        callbacks?.onTerminalConnected(this@PaneView)
                    }
                }

                override fun onMorphToCodeServerRequested() {
                    callbacks?.onMorphToCodeServerRequested(this@PaneView)
                }

                override fun onNavigationError(url: String?, errorCode: Int, description: String?) {
                    tvUrl.text = "⚠ ${description ?: "load failed"}"
                }

                override fun onRenderProcessGone() {
                    // The renderer process is gone; rebuild the WebView.
                    post { rebuildWebViewAfterRenderGone() }
                }
            },
            cfClientId = cfClientId,
            cfClientSecret = cfClientSecret,
            ttydUser = ttydUser,
            ttydPass = ttydPass
        )

        webView.webChromeClient = object : WebChromeClient() {
            // Intercept window.open() / target="_blank" navigations.
            override fun onCreateWindow(
                view: WebView?,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message?
            ): Boolean {
                // Create a temporary WebView to receive the popup navigation.
                val newWv = WebView(context)
                newWv.webViewClient = NewWindowWebViewClient(this@PaneView)

                val transport = resultMsg?.obj as? WebView.WebViewTransport
                    ?: return false
                transport.webView = newWv
                resultMsg.sendToTarget()
                return true
            }
        }

        // Tapping an inactive pane promotes it and consumes the whole gesture;
        // touches on the active pane fall through to the WebView.
        var activatingGesture = false
        webView.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    if (!isActivePane) {
                        activatingGesture = true
                        callbacks?.onPaneFocused(this@PaneView)
                        // Consume this DOWN so the WebView doesn't forward it to xterm
                        // while the pane isn't active.
                        return@setOnTouchListener true
                    }
                    activatingGesture = false
                    // Ensure the active WebView actually has focus.
                    if (!webView.isFocused) {
                        webView.requestFocus()
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    // If we consumed the DOWN because the pane was inactive, also consume
                    // the UP/CANCEL so the WebView doesn't get a partial touch sequence.
                    if (activatingGesture) {
                        activatingGesture = false
                        return@setOnTouchListener true
                    }
                    if (!webView.isFocused) {
                        webView.requestFocus()
                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // Consumed DOWN on inactive pane: swallow all MOVEs so the WebView
                    // never sees a partial touch sequence (ACTION_MOVE without ACTION_DOWN).
                    if (activatingGesture) return@setOnTouchListener true
                    // Mid-gesture scroll observation.
                    val cb = callbacks
                    if (cb != null) {
                        cb.onPaneScrollActivity(this@PaneView)
                    }
                }
            }
            callbacks?.onPaneFocused(this@PaneView)
            false // forward the event to the WebView
        }
        webView.setOnScrollChangeListener { _, _, _, _, _ ->
            callbacks?.onPaneScrollActivity(this@PaneView)
        }
        // Apply the saved keyboard-suppression preference.
        applyKbSuppression(AppPrefs(context).kbSuppressed)
    }

}

// Minimal WebViewClient for popup windows that immediately redirects to the pane.
private class NewWindowWebViewClient(private val owner: PaneView) : android.webkit.WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: android.webkit.WebResourceRequest?
    ): Boolean {
        val url = request?.url?.toString() ?: return true
        owner.setUrl(url)
        owner.loadCurrentUrl()
        view?.stopLoading()
        // Destroy the temporary popup WebView on the next loop iteration rather than
        // from within shouldOverrideUrlLoading.
        val wv = view ?: return true
        wv.post { wv.destroy() }
        return true
    }
}
