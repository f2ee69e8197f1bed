package network.domian.argus

import android.widget.LinearLayout

class PaneView : LinearLayout {

    companion object {

        // Injected into the ttyd terminal page: key timing ring, xterm theme, resize-badge
        // suppression, layout CSS, the status overlay bar, fit retries, and touch scrolling
        // plus custom touch text selection.
        private const val TERMINAL_OVERLAY_JS = """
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
    title=title.replace(/&/g,'&amp;').replace(/</g,'&lt;').replace(/>/g,'&gt;');
    var alive=false;
    try {
      if (window.socket&&window.socket.readyState===1) alive=true;
      if (!alive&&window.term&&window.term._core&&window.term._core._socket)
        alive=window.term._core._socket.readyState===1;
    } catch(_){}
    var dur=fmt(Date.now()-window.__argusStart);
    if (alive) {
      dot.className='';
      st.innerHTML='<strong>'+title+'</strong> \u00b7 Running '+dur;
    } else {
      dot.className='detached';
      st.innerHTML='<strong>'+title+'</strong> \u00b7 Detached \u00b7 '+dur;
    }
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
"""
    }
}
