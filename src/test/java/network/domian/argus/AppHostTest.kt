package network.domian.argus

import android.os.Looper
import com.google.firebase.provider.FirebaseInitProvider
import network.domian.argus.stub.StubServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Shared set-up of the tests that drive the real MainActivity against the stand-in server. */
abstract class AppHostTest(private val pointAtStub: Boolean = true) {

    protected val app = RuntimeEnvironment.getApplication()
    protected lateinit var stub: StubServer
    protected lateinit var prefs: AppPrefs
    protected lateinit var controller: ActivityController<MainActivity>

    @Before fun startHost() {
        stub = StubServer.start()
        prefs = AppPrefs(app)
        if (pointAtStub) prefs.baseUrl = stub.url()
        prefs.firstRunComplete = true
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "network.domian.argus.firebaseinitprovider")
    }

    @After fun stopHost() = stub.stop()

    /** Builds MainActivity, with [panes] saved first when given. */
    protected fun main(vararg panes: PaneState): MainActivity {
        if (panes.isNotEmpty()) prefs.savePanes(panes.toList())
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        return controller.get()
    }

    protected fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [cond] holds (calls on Dispatchers.IO need a real wait). */
    protected fun waitFor(what: String = "", cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!cond()) { check(System.currentTimeMillis() < end) { "timed out waiting for $what" }; idle(); Thread.sleep(20) }
    }
}
