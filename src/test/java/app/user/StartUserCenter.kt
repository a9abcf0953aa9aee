/*
 * Launches the user center with the seeded login and prints the server URL. It then walks each
 * fragment's view tree and prints the text of every visible TextView.
 */
package app.user

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The start command (README): the user center under Robolectric, printing what each screen shows. */
@RunWith(RobolectricTestRunner::class)
class StartUserCenter : UserCenterBase() {
    @Test
    fun start() {
        launch()
        println("Account server stand-in at ${server.url()}")
        for (fragment in activity.supportFragmentManager.fragments) {
            println("== ${fragment.javaClass.simpleName}")
            show(fragment.requireView())
        }
    }

    private fun show(view: View) {
        // A hidden view ends the walk, so nothing under it prints, even if its children are
        // visible.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) println("  [${view.text}]")
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i))
    }
}
