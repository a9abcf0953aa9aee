/*
 * Shows the signed-in user's UID and which third-party accounts are linked, and lets the user link
 * email, Google, Facebook, Line or Naver or switch accounts. baseInit builds the helpers, finds
 * the views, wires clicks and loads the stored bind list from tokenLogic, then refreshBindState
 * sets row visibility and button text from it. Bind taps go to BindLoginLogic, whose callbacks
 * close the load dialog, while presenter replies arrive in onSuccueesData or failData. A 200 reply
 * replaces bindList, saves it and refreshes the buttons. The email page reports back through
 * activityLauncher, and switching account logs out through handler after a one-second delay.
 */
package app.user.bind

import android.content.Intent
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import com.facebook.login.LoginManager
import com.springgame.sdk.CodeType
import com.springgame.sdk.R
import com.springgame.sdk.SPGameSdk
import com.springgame.sdk.bean.BindListBean
import com.springgame.sdk.bean.LoginBean
import com.springgame.sdk.common.manager.ConfigManager
import com.springgame.sdk.common.mvp.fragment.CommonFragment
import com.springgame.sdk.common.util.IntentTool
import com.springgame.sdk.common.view.UserBindButton
import com.springgame.sdk.model.CommonPresenter
import com.springgame.sdk.model.bind.BindEmailActivity
import com.springgame.sdk.model.user.SettingDataAct
import util.ClipboardUtil
import util.ColorTextUtil
import util.ErrorReporter
import util.LogoutUtil
import util.ToastUtil
import loading.LoadDialog
import logic.BindLoginLogic
import logic.GoogleLoginLogic
import tips.LogoutTipsCallback
import tips.LogoutTipsDialog

class BindAccountFragment : CommonFragment<CommonPresenter?>() {

    private lateinit var ivCopyId: ImageView
    private lateinit var tvUid: TextView
    private lateinit var tvSwitchAccount: TextView

    /**
     * Each button's setBtnText receives true when the matching bindList entry is 0.
     */
    private lateinit var tvUserBindEmail: UserBindButton
    private lateinit var tvBindGoogle: UserBindButton
    private lateinit var tvBindFacebook: UserBindButton
    private lateinit var tvBindLine: UserBindButton
    private lateinit var tvBindTwitter: UserBindButton
    private lateinit var tvBindNaver: UserBindButton

    //控件父节点
    private lateinit var rlGoogleParent: RelativeLayout
    /**
     * A row is hidden when tokenLogic reports 0 for that platform's switch, and nothing here makes
     * it visible again.
     */
    private lateinit var rlFbParent: RelativeLayout
    private lateinit var rlLineParent: RelativeLayout
    private lateinit var rlTwitterParent: RelativeLayout
    private lateinit var rlNaverParent: RelativeLayout
    private lateinit var bindLoginLogic: BindLoginLogic

    /**
     * Works with clickCount to detect the five-tap gesture on the UID text.
     */
    var lastClickTime: Long = 0 //最后点击时间
    var logoutTipsDialog: LogoutTipsDialog? = null
    var googleLoginLogic: GoogleLoginLogic? = null
    private lateinit var loadDialog: LoadDialog
    /**
     * Loaded in baseInit, then replaced after a 200 bind reply or a 60008 email result;
     * refreshBindState and the switch-account check both read it.
     */
    private lateinit var bindList: BindListBean
    private lateinit var userKeyWord: String//高亮关键字
    /**
     * Set on each third-party bind tap and used only to name the platform in the 300057 error
     * toast.
     */
    private lateinit var bindAccount: String
    /**
     * onBindResult reloads the bind list only for this result code; any other code is ignored.
     */
    private val resultOkCode = 60008 //更新
    private var clickCount = 1
    /**
     * Registered as a field initializer, so registration happens while the fragment is
     * constructed, before it is created, as the Activity Result API requires.
     */
    private val activityLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            onBindResult(result)
        }

    /**
     * Every message is handled the same way, whatever its what value: an SDK logout followed by
     * logoutAndExit, with exceptions discarded.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            try {
                //进行登出和数据清除操作
                SPGameSdk.GAME_SDK.logOut(activity)
                logoutAndExit()
            } catch (e: Exception) {
            }
        }
    }


    /**
     * The steps share one try block, so an exception in any step skips the steps after it.
     */
    private fun logoutAndExit() {
        try {
            //退出登录
            LoginManager.getInstance().logOut()
            // Turns off automatic login so the next start does not sign back in to this account.
            SPGameSdk.GAME_SDK.setAuto(false)
            //关闭悬浮框
            SPGameSdk.GAME_SDK.closeFloatView()
            LogoutUtil.getInstance().logout(requireActivity())
        } catch (e: Exception) {
        }
    }

    override fun baseInit() {
        loadDialog = LoadDialog()
        googleLoginLogic = GoogleLoginLogic()
        // Both callbacks close the load dialog, so the bind flows end with the dialog dismissed
        // whether they finish or are cancelled.
        bindLoginLogic = BindLoginLogic(requireActivity(), presenter, object : BindLoginLogic.LoginCallback {
            override fun onComplete() {
                dismissDialog()
            }

            override fun onCancel() {
                dismissDialog()
            }

        })


        ivCopyId = rootView.findViewById(R.id.iv_copy_id)
        tvUid = rootView.findViewById(R.id.tv_uid)
        tvSwitchAccount = rootView.findViewById(R.id.tv_switch_account)
        tvUserBindEmail = rootView.findViewById(R.id.tv_user_bind_email)
        tvBindGoogle = rootView.findViewById(R.id.tv_bind_google)
        tvBindFacebook = rootView.findViewById(R.id.tv_bind_facebook)
        tvBindLine = rootView.findViewById(R.id.tv_bind_line)
        tvBindTwitter = rootView.findViewById(R.id.tv_bind_twitter)
        tvBindNaver = rootView.findViewById(R.id.tv_bind_naver)

        rlGoogleParent = rootView.findViewById(R.id.rl_google_parent)
        rlFbParent = rootView.findViewById(R.id.rl_fb_parent)
        rlLineParent = rootView.findViewById(R.id.rl_line_parent)
        rlTwitterParent = rootView.findViewById(R.id.rl_twitter_parent)
        rlNaverParent = rootView.findViewById(R.id.rl_naver_parent)

        setListener(ivCopyId)
        setListener(tvUid)
        setListener(tvSwitchAccount)
        setListener(tvUserBindEmail)
        setListener(tvBindGoogle)
        setListener(tvBindFacebook)
        setListener(tvBindLine)
        setListener(tvBindTwitter)
        setListener(tvBindNaver)

        //关键字部分使用不同的颜色
        userKeyWord = "UID:"
        // getUid relies on tokenLogic being non-null; the !! throws otherwise.
        val uid: String =
            String.format(getString(R.string.user_center_uid), SPGameSdk.GAME_SDK.tokenLogic!!.getUid(context))
        // userKeyWord is both the prefix highlighted here and the text stripped from the UID when
        // it is copied.
        val color: Int = ContextCompat.getColor(context, R.color.sp_uid_color)
        tvUid.text = ColorTextUtil.highlight(color, uid, userKeyWord)
        bindList = SPGameSdk.GAME_SDK.tokenLogic!!.getBindListBean(context)
        // Buttons and rows reflect the stored state before the user can tap anything.
        refreshBindState()
    }

    override fun dismissDialog() {
        super.dismissDialog()
        // The visibility check keeps dismiss from running on a dialog that was never shown or is
        // already gone.
        if (loadDialog.isVisible) {
            loadDialog.dismiss()
        }
    }

    /**
     * A failed request shows the server message and clears any open load dialog.
     */
    override fun failData(code: Int, msg: String?, typeData: String?) {
        super.failData(code, msg, typeData)
        ToastUtil.showText(getContext(), msg)
        dismissDialog()
    }

    /**
     * Every logout path in onClick, including the tips dialog's onLogout, goes through here.
     */
    private fun logoutWithDelay() {
        showLoadDialog()
        // The load dialog stays up for one second. Then the handler performs the SDK logout and
        // the cleanup in logoutAndExit, unless the fragment is destroyed first.
        handler.sendEmptyMessageDelayed(0, 1000)
    }

    override fun onDestroy() {
        // Passing null clears all pending messages, so the delayed logout cannot run on a
        // destroyed fragment.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


    override fun getLayoutViewId(): Int {
        return R.layout.fragment_user_bind
    }

    override fun openNetUpdateData() {
    }


    /**
     * 刷新按钮状态*/
    private fun refreshBindState() {
        //fb
        val fbButtonIsShow = SPGameSdk.GAME_SDK.tokenLogic!!.getFacebookSwitch(getContext())
        // Only a value of 0 hides the row; any other value leaves it as laid out.
        if (fbButtonIsShow == 0) {
            rlFbParent.visibility = View.GONE
        }

        //google主动绑定
        val googleButtonIsShow = SPGameSdk.GAME_SDK.tokenLogic!!.getGoogleSwitch(getContext())
        if (googleButtonIsShow == 0) {
            rlGoogleParent.visibility = View.GONE
        }

        //twitter
        val twitterButtonIsShow = SPGameSdk.GAME_SDK.tokenLogic!!.getTwitterSwitch(getContext())
        if (twitterButtonIsShow == 0) {
            rlTwitterParent.visibility = View.GONE
        }

        //line
        val lineButtonIsShow = SPGameSdk.GAME_SDK.tokenLogic!!.getLineSwitch(getContext())
        if (lineButtonIsShow == 0) {
            rlLineParent.visibility = View.GONE
        }

        //naver
        val naverButtonIsShow = SPGameSdk.GAME_SDK.tokenLogic!!.getNaverSwitch(getContext())

        if (naverButtonIsShow == 0) {
            rlNaverParent.visibility = View.GONE
        }
        tvUserBindEmail.setBtnText(bindList.email == 0)
        tvBindGoogle.setBtnText(bindList.google == 0)
        tvBindFacebook.setBtnText(bindList.facebook == 0)
        tvBindLine.setBtnText(bindList.line == 0)
        tvBindTwitter.setBtnText(bindList.twitter == 0)
        tvBindNaver.setBtnText(bindList.naver == 0)
    }

    private fun showLoadDialog() {
        // Because the dialog can be cancelled, dismissing it does not remove a pending handler
        // message, so the delayed logout still runs.
        loadDialog.isCancelable = true
        loadDialog.show(childFragmentManager, "loadDialog")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from the legacy startActivityForResult path go to BindLoginLogic for its
        // third-party sign-in flows.
        bindLoginLogic.onActivityResult(requestCode, resultCode, data)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v == null) return
        when (v.id) {
            R.id.iv_copy_id -> {
                var uid = tvUid.text.toString().trim()
                // For example, a UID text of "UID:12345" is copied as "12345".
                uid = uid.replace(userKeyWord, "")
                ClipboardUtil.copy(uid, activity)
                ToastUtil.showRes(activity, R.string.copy_success)
            }

            R.id.tv_uid -> {
                // five quick taps open the settings page when enabled
                if ("1" != SPGameSdk.GAME_SDK.tokenLogic!!.getDebugSwitch(context)) return
                // Trace: starting from lastClickTime 0, the first tap resets clickCount to 1; taps
                // two to five, each within two seconds of the one before, raise it to 5 and open
                // SettingDataAct.
                clickCount++
                if (System.currentTimeMillis() - lastClickTime > 2 * 1000) {
                    clickCount = 1
                }
                if (clickCount >= 5) {
                    clickCount = 1
                    IntentTool.setIntent(activity, SettingDataAct::class.java)
                }
                lastClickTime = System.currentTimeMillis()
            }

            R.id.tv_switch_account -> {
                // When isNetWorkDialog returns false, the bind checks are skipped and logout
                // starts at once.
                if (!ConfigManager.CONFIG_MANAGER.isNetWorkDialog(context)) {
                    //登出操作
                    logoutWithDelay()
                    return
                }
                //有一个绑定了其他，登出操作
                if (bindList.email == 0
                    && bindList.google == 0
                    && bindList.facebook == 0
                    && bindList.line == 0
                    && bindList.naver == 0) {//表示没有任何绑定，提示绑定邮箱
                    logoutTipsDialog = LogoutTipsDialog()
                    logoutTipsDialog!!.setCallback(object : LogoutTipsCallback {
                        override fun onLogout() {
                            //直接退出登录
                            logoutWithDelay()
                        }

                        // The email page opens only when no email is stored, but the tips dialog
                        // is dismissed in either case.
                        override fun onBindEmail() { //去绑定邮箱
                            if (TextUtils.isEmpty(SPGameSdk.GAME_SDK.tokenLogic!!.getEmail(context))) {
                                val intent = Intent(
                                    context,
                                    BindEmailActivity::class.java
                                )
                                activityLauncher.launch(intent)
                            }
                            if (logoutTipsDialog != null) {
                                logoutTipsDialog!!.dismiss()
                            }
                        }

                        override fun onClose() {}
                    })
                    // Shown on the activity's fragment manager, not on childFragmentManager, which
                    // holds the load dialog.
                    logoutTipsDialog!!.show(
                        requireActivity().supportFragmentManager,
                        "logoutTips"
                    )
                    return
                }

                //google主动退出
                if (bindList.google == 1) {
                    googleLoginLogic!!.signOut(requireActivity())
                    logoutWithDelay()
                } else {
                    logoutWithDelay()
                }
            }

            R.id.tv_user_bind_email -> {
                val intent = Intent(context, BindEmailActivity::class.java)
                // The outcome comes back through activityLauncher to onBindResult.
                activityLauncher.launch(intent)
            }

            R.id.tv_bind_google -> {
                //绑定谷歌
                bindAccount = "Google"
                // Only the Google path shows the load dialog here; BindLoginLogic's callbacks
                // close it.
                showLoadDialog()
                bindLoginLogic.bindGoogle(requireActivity())
            }

            R.id.tv_bind_facebook -> {
                bindAccount = "Facebook"
                //绑定Fb
                bindLoginLogic.bindFacebook(requireActivity())
            }

            R.id.tv_bind_line -> {
                bindAccount = "Line"
                //绑定Line
                bindLoginLogic.bindLine(requireActivity())
            }

            R.id.tv_bind_naver -> {
                bindAccount = "Naver"
                bindLoginLogic.bindNaver(requireActivity())
            }
        }
    }

    /**
     * The dialog is dismissed first, so every reply code leaves it closed. Code 300057 names the
     * platform, for example "Line" after a Line bind tap. Code 200 stores the new list, and any
     * other code is reported and shown as a coded toast.
     */
    override fun onSuccueesData(code: Int, msg: String?, data: Any?, typeData: String?) {
        super.onSuccueesData(code, msg, data, typeData)
        dismissDialog()
        if (code == 300057) {
            ErrorReporter.report(CodeType.COMMON_TYPE.getCodeType(code))
            val tipsLabel = String.format(
                getString(R.string.user_bind_account_error),
                bindAccount
            )
            ToastUtil.showText(activity, tipsLabel)
            return
        }
        if (code == 200) { //绑定成功
            // The cast assumes a 200 reply carries a LoginBean; any other data type throws
            // ClassCastException.
            val loginBean = data as LoginBean
            bindList = loginBean.bind_list
            // Saving keeps later reads through getBindListBean, in baseInit and onBindResult, in
            // step with this reply.
            SPGameSdk.GAME_SDK.tokenLogic!!.saveBindListBean(bindList, context)
            ToastUtil.showText(activity, getString(R.string.bind_third_success))
            refreshBindState()
            return
        }

        ErrorReporter.report(CodeType.COMMON_TYPE.getCodeType(code))
        ToastUtil.showCode(activity, code)
    }

    private fun onBindResult(result: ActivityResult) {
        if (result.resultCode == resultOkCode) {
            // The list is read back from tokenLogic, not from the result intent.
            bindList = SPGameSdk.GAME_SDK.tokenLogic!!.getBindListBean(context)
            refreshBindState()
        }
    }

    override fun createPresenter(): CommonPresenter {
        // Passes this fragment as the view, so request results return to onSuccueesData and
        // failData.
        return CommonPresenter(this, getContext())
    }
}
