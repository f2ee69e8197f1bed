/*
 * Shows a one-time setup screen that saves a base URL, a top-level directory and an optional
 * folder in AppPrefs, then opens MainActivity. Once the completion flag is set, later launches
 * skip the layout and forward at once. Start and skip both set that flag and save the pane list,
 * either one full-width pane or none.
 */
package network.domian.argus

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen

class FirstRunActivity : AppCompatActivity() {

    private lateinit var prefs: AppPrefs

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen has to be called before super.onCreate, as the splash screen library
        // requires.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        prefs = AppPrefs(this)

        if (prefs.firstRunComplete) {
            launchMain()
            return
        }

        setContentView(R.layout.activity_first_run)

        val etBaseUrl    = findViewById<EditText>(R.id.firstRunBaseUrl)
        val etTopDir     = findViewById<EditText>(R.id.firstRunTopDir)
        val etFolder     = findViewById<EditText>(R.id.firstRunFolder)
        val btnStart     = findViewById<Button>(R.id.firstRunStart)
        val tvSkip       = findViewById<TextView>(R.id.firstRunSkip)

        // Pre-fill with current saved values
        etBaseUrl.setText(prefs.baseUrl)
        etTopDir.setText(prefs.topLevelDir)

        btnStart.setOnClickListener {
            val base = etBaseUrl.text.toString().trim().ifEmpty { "https://code.example" }.removeSuffix("/")
            prefs.baseUrl = if (base.startsWith("http")) base else "https://$base"

            val dir = etTopDir.text.toString().trim().ifEmpty { "/home/user" }
            prefs.topLevelDir = dir

            val folder = etFolder.text.toString().trim()
            if (folder.isNotEmpty()) {
                val url = prefs.buildPaneUrl(folder)
                prefs.savePanes(listOf(PaneState(url, 1f)))
            } else {
                prefs.savePanes(emptyList())
            }

            prefs.firstRunComplete = true
            launchMain()
        }

        tvSkip.setOnClickListener {
            prefs.savePanes(emptyList())
            prefs.firstRunComplete = true
            launchMain()
        }

        onBackPressedDispatcher.addCallback(this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() { finish() }
            })
    }

    private fun launchMain() {
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing takes this screen off the back stack, so pressing back in MainActivity does
        // not return here.
        finish()
    }
}
