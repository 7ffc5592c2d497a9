/*
 * Shows a full-screen splash layout, starts two repository fetches, then opens MainActivity after
 * two seconds and finishes itself. The delayed job is kept so that onDestroy can cancel it if the
 * splash goes away first.
 */
package de.evvono.ui.activities

import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import de.evvono.PkwApplication
import de.evvono.R
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.repo.Callback
import app.repo.PkwRepository

class SplashScreenActivity : AppCompatActivity() {

    @Inject
    lateinit var pkwRepository: PkwRepository

    private var splashJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection fills the lateinit pkwRepository, so reading the repository before this line
        // would throw.
        PkwApplication.pkwGraph.injectSplashScreenActivity(this)

        // remove title
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // make it Full Screen
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // The title and fullscreen settings above come before the content is set, because Android
        // needs window features requested first.
        setContentView(R.layout.activity_splash_screen)

        pkwRepository.fetchBrands(Callback())
        pkwRepository.fetchTotalCountAll(Callback())

        // The 2000 ms wait runs off the main thread, and only the switch to Dispatchers.Main
        // starts the next activity, as UI work requires.
        splashJob = GlobalScope.launch {
            delay(2000)
            withContext(Dispatchers.Main) {
                launchMainActivity()
            }
        }
    }

    override fun onDestroy() {
        splashJob?.cancel()
        super.onDestroy()
    }

    private fun launchMainActivity() {
        val mIntent = Intent(this, MainActivity::class.java)
        startActivity(mIntent)
        finish()
    }
}
