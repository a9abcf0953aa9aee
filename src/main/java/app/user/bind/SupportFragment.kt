/*
 * Offers two entries: account deletion and feedback. Account deletion opens UserDeleteActivity
 * only when no earlier deletion request is still within its waiting period. Feedback opens
 * SWebActivity. The last request time is read from UserDataStore under the delete_user store and
 * the delete_time key, and DeleteTimeUtil.isTimePassed decides whether the wait is over.
 */
package app.user.bind

import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import com.springgame.sdk.R
import com.springgame.sdk.common.mvp.fragment.CommonFragment
import com.springgame.sdk.common.util.IntentTool
import com.springgame.sdk.model.CommonPresenter
import com.springgame.sdk.model.user.UserDeleteActivity
import com.springgame.sdk.model.web.SWebActivity

import utils.DeleteTimeUtil
import util.ToastUtil
import utils.UserDataStore

class SupportFragment : CommonFragment<CommonPresenter>() {
    private lateinit var deleteUserLayout: LinearLayout   //删除用户
    private lateinit var feedbackLayout: LinearLayout   //反馈用户

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, getContext())
    }

    override fun baseInit() {
        deleteUserLayout = rootView.findViewById(R.id.ll_delete_user)
        feedbackLayout = rootView.findViewById(R.id.ll_feedback)

        //注册点击事件
        setListener(deleteUserLayout)
        setListener(feedbackLayout)
    }

    override fun openNetUpdateData() {
    }

    override fun getLayoutViewId(): Int {
        return R.layout.fragment_user_support
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when(view?.id)
        {
            R.id.ll_delete_user -> {
                //检查上次申请删除的时间，不满足时提示，否则进入删除页面
                val deleteTime = UserDataStore.getInstance().getLong(
                    "delete_user", "delete_time", context
                )
                // No value or a stored 0 skips the check and goes straight to the deletion screen; any
                // other value must pass isTimePassed, otherwise a toast explains and nothing opens.
                if (deleteTime != 0L) {
                    if (!DeleteTimeUtil.isTimePassed(deleteTime)) {
                        ToastUtil.showText(
                            context,
                            getString(R.string.sp_cancleAccount_Alert)
                        )
                        return
                    }
                }
                // The screen is started for a result under request code 30010, so whatever handles
                // its result must match that code.
                startActivityForResult(
                    Intent(requireActivity(), UserDeleteActivity::class.java),
                    30010
                )
            }
            R.id.ll_feedback -> {
                // Feedback opens the web activity with no extras.
                IntentTool.setIntent(context, SWebActivity::class.java)
            }
        }
    }

}
