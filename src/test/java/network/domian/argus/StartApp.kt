package network.domian.argus

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.google.firebase.provider.FirebaseInitProvider
import java.io.File
import network.domian.argus.stub.StubServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app as the launcher would, here where Robolectric is its host: the launcher intent
 * goes to FirstRunActivity, the form is filled in with the stand-in server's URL and started,
 * and MainActivity comes up. Each screen reached is written to target/screens/ as a PNG.
 * Run: see README.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test fun start() {
        // the stand-in server (stubs/) plays the app's own server on a loopback port
        val stub = StubServer.start()
        try {
            // the system starts the app's content providers before its first activity
            Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "network.domian.argus.firebaseinitprovider")
            val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            val first = Robolectric.buildActivity(FirstRunActivity::class.java, launcher).setup().get()
            shot(first.window.decorView, "first-run")
            first.findViewById<EditText>(R.id.firstRunBaseUrl).setText(stub.url())
            first.findViewById<EditText>(R.id.firstRunFolder).setText("project")
            first.findViewById<Button>(R.id.firstRunStart).performClick()
            val next = shadowOf(first).nextStartedActivity
            val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
            shot(main.window.decorView, "main")
        } finally { stub.stop() }
    }

    private fun shot(root: View, name: String) {
        shadowOf(Looper.getMainLooper()).idle()
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File("target/screens/$name.png").apply { parentFile!!.mkdirs() }
        out.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("StartApp: wrote $out")
    }
}
