/*
 * Shows two links that open the user agreement and the privacy policy in AgreementActivity. Both
 * build the same policy URL from the API server address, the app ID from the SDK config, the
 * user's area and the policy language. They differ only in the type extra, "1" for the agreement
 * and "2" for privacy. The presenter is created, but no request is made, and openNetUpdateData
 * does nothing.
 */
package app.user.bind

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.springgame.sdk.R
import com.springgame.sdk.SPGameSdk
import com.springgame.sdk.common.http.HttpConfig
import com.springgame.sdk.common.manager.ConfigManager
import com.springgame.sdk.common.mvp.fragment.CommonFragment
import com.springgame.sdk.common.util.IntentTool
import com.springgame.sdk.common.util.SystemUtil
import com.springgame.sdk.model.CommonPresenter
import com.springgame.sdk.model.login.AgreementActivity

class PolicyFragment : CommonFragment<CommonPresenter>() {
    private lateinit var agreementText: TextView   //协议按钮 用户协议
    private lateinit var privacyText: TextView   // 隐私政策的按钮

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, getContext())
    }

    override fun baseInit() {
        agreementText = rootView.findViewById(R.id.tv_agreement_detail)
        privacyText = rootView.findViewById(R.id.tv_privacy_detail)

        setListener(agreementText)
        setListener(privacyText)

    }

    override fun openNetUpdateData() {
    }

    override fun getLayoutViewId(): Int {
        return R.layout.fragment_user_policy
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when(view?.id)
        {
            R.id.tv_agreement_detail -> {
                val param = Bundle()
                // The URL is the API server address plus /site/policy with app_id, area and lang
                // query parameters.
                param.putString("url", HttpConfig.HttpConfig.getApiServerUrl() + "/site/policy?app_id=" + ConfigManager.CONFIG_MANAGER.sdkParam.getmAppID() + "&area=" + SPGameSdk.GAME_SDK.tokenLogic.getArea(requireActivity()) + "&lang=" + SystemUtil.getPolicyLanguage(requireActivity()))
                param.putString("type", "1")
                // The activity starts from the SDK's stored activity rather than this fragment's
                // host, with the url and type extras in the Bundle.
                IntentTool.setBundleIntent(
                    SPGameSdk.GAME_SDK.activity, AgreementActivity::class.java, param
                )
            }
            R.id.tv_privacy_detail -> {
                val param = Bundle()
                param.putString("url", HttpConfig.HttpConfig.getApiServerUrl() + "/site/policy?app_id=" + ConfigManager.CONFIG_MANAGER.sdkParam.getmAppID() + "&area=" + SPGameSdk.GAME_SDK.tokenLogic.getArea(requireActivity()) + "&lang=" + SystemUtil.getPolicyLanguage(requireActivity()))
                // This value alone tells AgreementActivity which document to show, since the URL
                // is the same as in the agreement branch.
                param.putString("type", "2")
                IntentTool.setBundleIntent(
                    SPGameSdk.GAME_SDK.activity, AgreementActivity::class.java, param
                )
            }
        }
    }

}
