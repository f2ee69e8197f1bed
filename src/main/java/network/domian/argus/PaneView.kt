package network.domian.argus

import android.content.Context
import android.widget.LinearLayout

class PaneView @JvmOverloads constructor(
    ctx: Context, private val serverUrl: String, private val ssid: String?,
    private val pass: String?, private val vscodeUpdated: Boolean,
    private val sessionName: String,
    private var editorTabId: String,
    private val ideType: String,
    private val cwd: String,
    private val paneId: String,
    private val uiScale: Int = 0
) : LinearLayout(ctx) {

    companion object {
        /**
         * Makes document.hidden always report false and visibilityState always report 'visible',
         * so page code reading them treats the page as shown. The window flag makes re-injection a
         * no-op. configurable:true lets the properties be redefined later.
         */
        private const val DISABLE_WEBGL_JS = """
            (function(){
              if(window.__argusWebGLDisabled) return;
              window.__argusWebGLDisabled = true;
              Object.defineProperty(document,'hidden',{get:function(){return false;},configurable:true});
              Object.defineProperty(document,'visibilityState',{get:function(){return 'visible';},configurable:true});
            })();
        """

        /**
         * Turns off autocorrect, autocapitalize, autocomplete and spellcheck on the xterm helper
         * textarea, observing the DOM until that textarea exists. Keydowns whose key is
         * 'Unidentified' and that have no Ctrl/Alt/Meta are rebuilt from e.code with a fixed
         * US-layout shift table. For example, KeyA gives 'a' (Shift: 'A') and Digit2 with Shift
         * gives '@'. The character is passed to window.term.input. The listener runs in the
         * capture phase and stops propagation, so later keydown handlers do not see the key. Codes
         * not in the table pass through untouched.
         */
        private const val TERMINAL_IME_FIX_JS = """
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
"""

        /**
         * Listens for focusin on every window (including same-origin iframes, also
         * those added later) and records the last focused editable element in
         * __argusLastFocused and its time in __argusLastFocusedAt.
         */
        private const val FOCUS_TRACKER_JS = """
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
        """

    }
}
