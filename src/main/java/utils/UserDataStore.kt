package utils

import android.content.Context

/** Values kept in named stores (SharedPreferences files). */
class UserDataStore private constructor() {
    private fun store(store: String, context: Context?) = context!!.getSharedPreferences(store, Context.MODE_PRIVATE)

    /** The value under key, 0 when absent. */
    fun getLong(store: String, key: String, context: Context?): Long = store(store, context).getLong(key, 0L)

    fun putLong(store: String, key: String, value: Long, context: Context?) =
        store(store, context).edit().putLong(key, value).apply()

    companion object {
        private val instance = UserDataStore()

        @JvmStatic
        fun getInstance() = instance
    }
}
