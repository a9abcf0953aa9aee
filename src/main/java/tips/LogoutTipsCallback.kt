/*
 * The three choices offered by LogoutTipsDialog, one method per button.
 */
package tips

interface LogoutTipsCallback {
    fun onLogout()
    fun onBindEmail()
    fun onClose()
}
