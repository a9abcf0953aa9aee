/*
 * Lets the signed-in user set a repeater code. It shows the user's UID with its keyword
 * highlighted and a copy button, plus two alphanumeric code fields of up to 16 characters, each
 * with an eye button that toggles plain or masked text. baseInit binds the views and wires the
 * listeners. onClick validates both entries, encodes the code and passes it to
 * CommonPresenter.setRepeaterCode while a loading dialog shows. The presenter answers through
 * onSuccueesData or failData, and both close that dialog; a 200 reply for setRepeaterCode clears
 * the fields.
 */
package app.user.bind

import android.graphics.BitmapFactory
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.InputFilter
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.springgame.sdk.CodeType
import com.springgame.sdk.R
import com.springgame.sdk.SPGameSdk
import com.springgame.sdk.common.http.PrefixUtil
import com.springgame.sdk.common.mvp.fragment.CommonFragment
import com.springgame.sdk.model.CommonPresenter

import util.ClipboardUtil
import util.ColorTextUtil
import util.ErrorReporter
import util.ToastUtil

import loading.LoadDialog

import java.util.HashMap
import java.util.regex.Pattern

class UserNumberFragment : CommonFragment<CommonPresenter>() {
    private lateinit var mUidText: TextView   //用户ID，包含复制方法
    private lateinit var mLinkCodeTipsText: TextView //中继码验证提示
    private lateinit var mBtnConfirm: TextView //确认按钮
    private lateinit var mInputCode: EditText  //中继码
    private lateinit var mInputCodeAgain: EditText  //再次输入中继码
    private lateinit var mCopyId: ImageView  //复制uid
    /**
     * Highlighted in the UID line by highlight and stripped again when the UID is copied, so
     * both places depend on this one string.
     */
    private lateinit var mKeyWordUid: String //uid 文本中的关键字
    private lateinit var mLoadDialog: LoadDialog    //加载中的弹框
    private lateinit var mCodeEye: ImageView  //中继码显示按钮
    private lateinit var mCodeAgainEye: ImageView  //再次中继码输入框显示按钮
    /**
     * False means the next tap on the matching eye switches that field to plain text; each tap
     * flips the flag.
     */
    private var isCodeShow = false //中继码是否明文显示
    private var isCodeShowAgain = false //再次输入的中继码是否明文显示

    //开始初始化代码
    override fun baseInit() {
        // Created here but shown only by showLoadDialog; dismissDialog calls dismiss on it.
        mLoadDialog = LoadDialog()
        mUidText = rootView.findViewById(R.id.tv_uid)
        mLinkCodeTipsText = rootView.findViewById(R.id.tv_code_login_tips)
        mBtnConfirm = rootView.findViewById(R.id.tv_code_confirm)
        mInputCode = rootView.findViewById(R.id.et_link_code)
        mInputCodeAgain = rootView.findViewById(R.id.et_link_code_again)
        mCopyId = rootView.findViewById(R.id.iv_copy_id)
        mCodeEye = rootView.findViewById(R.id.iv_link_code_eye)
        mCodeAgainEye = rootView.findViewById(R.id.iv_link_code_again_eye)
        //UID 显示，关键字 UID: 使用指定颜色
        mKeyWordUid = "UID:"
        // The SDK must be initialized before this fragment builds its views; the UID fills the
        // placeholder in the user_center_uid resource.
        var  uidString = String.format(getString(R.string.user_center_uid), SPGameSdk.GAME_SDK.tokenLogic.getUid(context))
        mUidText.text = ColorTextUtil.highlight(ContextCompat.getColor(context, R.color.sp_uid_color),uidString,mKeyWordUid)

        //中继码提示文案使用 HTML 格式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mLinkCodeTipsText.text = Html.fromHtml(getString(R.string.code_login_tips), Html.FROM_HTML_MODE_COMPACT or Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
        } else {
            mLinkCodeTipsText.text = Html.fromHtml(getString(R.string.code_login_tips))
        }

//监听输入，给出来显示眼睛按钮
        mInputCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                // onTextChanged receives the full new text after each edit, so the eye shows only
                // while the field holds at least one character; clearing the field from code also
                // hides it.
                if(charSequence == null || charSequence.length == 0){
                    //无输入时候 不显示眼睛
                    mCodeEye.visibility = View.GONE
                }else{
                    //当有字符输入时，显示眼睛按钮
                    mCodeEye.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })
        mInputCodeAgain.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int){

                // Same rule for the second field and its own eye.
                if(charSequence == null || charSequence.length == 0){
                    mCodeAgainEye.visibility = View.GONE
                }else{ mCodeAgainEye.visibility = View.VISIBLE }

            }
            override fun afterTextChanged(editable: Editable?) {}
        })
//过滤特殊字符和汉字，只允许数字字母
        val inputFilter =
                InputFilter { source, start, end, dest, dstart, dend ->
                    filterAlphanumeric(source, start, end, dest, dstart, dend)
                }
        // Filters run in array order: the alphanumeric filter first rejects any insertion holding
        // another character, then LengthFilter caps the field at 16 characters, so pasting 20
        // letters into an empty field keeps the first 16.
        mInputCode.filters = arrayOf(inputFilter, InputFilter.LengthFilter(16))
        mInputCodeAgain.filters =
                arrayOf(inputFilter, InputFilter.LengthFilter(16))
        //输入提示文本使用灰色
        mInputCode.setHintTextColor(ContextCompat.getColor(context, R.color.sp_txt_pay_gray))
        mInputCodeAgain.setHintTextColor(ContextCompat.getColor(context, R.color.sp_txt_pay_gray))


        //注册点击事件
        setListener(mBtnConfirm)
        setListener(mCopyId)
        setListener(mCodeEye)
        setListener(mCodeAgainEye)

    }

    override fun openNetUpdateData() {
    }

    /**
     * Also run from failData and onSuccueesData, so every presenter reply closes the loading
     * dialog opened by showLoadDialog.
     */
    override fun dismissDialog() {
        super.dismissDialog()
        //隐藏对话框
        mLoadDialog.dismiss()
    }

    /**
     * The server message is shown as it is in a toast before the dialog closes.
     */
    override fun failData(code: Int, msg: String?, typeData: String?) {
        super.failData(code, msg, typeData)
        //提示错误信息
        ToastUtil.showText(context,msg)
        dismissDialog()
    }

    override fun getLayoutViewId(): Int {
        return R.layout.fragment_user_number
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when(view?.id){
            // Checks run in order and stop at the first failure: first field empty, second field
            // empty, entries differ, then format via ColorTextUtil.isValidCode; both values are
            // trimmed before checking.
            R.id.tv_code_confirm ->{
                //确认按钮
                var linkCode = mInputCode.text.toString().trim() //输入的中继码
                var linkCodeAgain = mInputCodeAgain.text.toString().trim()  //再次输入的中继码
                if (TextUtils.isEmpty(linkCode)) {
                    ToastUtil.showText(context,getString(R.string.user_center_enter_code))
                    return
                }
                if (TextUtils.isEmpty(linkCodeAgain)) {
                    ToastUtil.showText(context,getString(R.string.user_center_enter_code_again))
                    return
                }
                //判断两次输入的中继码
                if (linkCode != linkCodeAgain) {
                    ToastUtil.showText(context,getString(R.string.repeater_code_input_not_same))
                    return
                }else{
                    // The format is checked only after the two entries match.
                    if (!ColorTextUtil.isValidCode(linkCode)) {
                        ToastUtil.showText(context, getString(R.string.repeater_code_input_tips))
                        return
                    }
                }
                // The dialog is shown before the request so that the reply handlers' dismissDialog
                // has something to close.
                showLoadDialog()
                val params = HashMap<String?, String?>()
                    //生成中继码
                    val prefix: String = PrefixUtil.getPrefix(1)
                // Base64.DEFAULT ends its output with a newline, which trim removes; "abc123"
                // encodes to "YWJjMTIz", and a full 16-character code gives 24 characters on one
                // line.
                val base64 = Base64.encodeToString(linkCode.toByteArray(), Base64.DEFAULT).trim()
                // The server receives a single repeater_code value: the prefix from
                // PrefixUtil.getPrefix(1) followed directly by the Base64 text.
                params["repeater_code"] = prefix + base64

                // The success handler recognizes the reply to this request by typeData equal to
                // "setRepeaterCode".
                presenter.setRepeaterCode(params)
            }
            R.id.iv_copy_id ->{
                //复制uid
                var  uidString = mUidText.text.toString().trim()
                // Only the keyword is removed; any other text from the user_center_uid resource
                // stays in the copied string.
                val resultStr = uidString.replace(mKeyWordUid, "") //去掉关键字
                ClipboardUtil.copy(resultStr, activity)
                ToastUtil.showRes(activity, R.string.copy_success)
            }
            R.id.iv_link_code_eye ->{
                //点击显示 中继码的小眼睛
                val wasCodeShown: Boolean = isCodeShow
                // 切换眼睛的明文还是密文
                isCodeShow = !isCodeShow
                if (!wasCodeShown) {
                    // 显示密码
                    mInputCode.transformationMethod = HideReturnsTransformationMethod.getInstance()
                    mCodeEye.setImageBitmap(
                            BitmapFactory.decodeResource(resources, R.drawable.sp_eye_open)
                    )
                } else {
                    // 隐藏密码
                    mInputCode.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    mCodeEye.setImageBitmap(
                            BitmapFactory.decodeResource(resources, R.drawable.sp_eye_close)
                    )
                }
                //设置EditText文本为当前输入的末尾
                mInputCode.setSelection(mInputCode.length())
            }
            R.id.iv_link_code_again_eye -> {
                // Same toggle as above, driven by isCodeShowAgain for the second field.
                val wasCodeAgainShown: Boolean = isCodeShowAgain
                // 切换眼睛的明文还是密文
                isCodeShowAgain = !isCodeShowAgain
                if (!wasCodeAgainShown) {
                    // 显示密码
                    mInputCodeAgain.transformationMethod =
                            HideReturnsTransformationMethod.getInstance()
                    mCodeAgainEye.setImageBitmap(
                            BitmapFactory.decodeResource(
                                    resources, R.drawable.sp_eye_open
                            )
                    )
                } else {
                    // 隐藏密码
                    mInputCodeAgain.transformationMethod =
                            PasswordTransformationMethod.getInstance()
                    mCodeAgainEye.setImageBitmap(
                            BitmapFactory.decodeResource(
                                    resources, R.drawable.sp_eye_close
                            )
                    )
                }
                //设置EditText文本为当前输入的末尾
                mInputCodeAgain.setSelection(mInputCodeAgain.length())
            }
        }

    }

    override fun onSuccueesData(code: Int, msg: String?, data: Any?, typeData: String?) {
        super.onSuccueesData(code, msg, data, typeData)
        dismissDialog()
        // Any code other than 200 is reported by its CodeType and shown as an error toast,
        // whichever request produced it.
        if (code != 200){
            ErrorReporter.report(CodeType.COMMON_TYPE.getCodeType(code))
            ToastUtil.showCode(activity, code)
            return
        }else{
            // Clearing both fields also fires their text watchers, which hide the eye buttons.
            if (typeData == "setRepeaterCode"){
                mInputCode.setText("")
                mInputCodeAgain.setText("")
                ToastUtil.showText(context,getString(R.string.repeater_code_success))
            }
        }

    }

    override fun createPresenter(): CommonPresenter {
        return CommonPresenter(this, getContext())
    }
    /**
     * 显示转圈的弹框
     */
    fun showLoadDialog() {
        // Being cancelable lets the user close the spinner with back before a reply arrives; the
        // tag names it in the child fragment manager.
        mLoadDialog.setCancelable(true)
        mLoadDialog.show(childFragmentManager, "loadDialog")
    }

    /**
     * Runs on each insertion with only the new characters in source; returning "" drops the whole
     * insertion and null keeps it unchanged, so typing "a" passes while pasting "ab#1" inserts
     * nothing.
     */
    private fun filterAlphanumeric(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
    ): CharSequence? {
        //只允许输入数字字母
        val alphanumericReg = "[0-9a-zA-Z]*$"
        val pattern = Pattern.compile(alphanumericReg)
        val matcher = pattern.matcher(source.toString())
        return if (!matcher.matches()) "" else null
    }

}
