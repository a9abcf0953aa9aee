package app.user

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.springgame.sdk.R
import com.springgame.sdk.SPGameSdk

/**
 * The user center: account binding, repeater code, policy links and support, one fragment each.
 */
class UserCenterActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        SPGameSdk.GAME_SDK.init(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_center)
    }

    // Sign-in screens are started from this activity (BindLoginLogic); their results belong to the fragments.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.fragments.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }
}
