package com.selvevik.free.bean

/**
 * A site on the all-sites page. The key is the upper-case first letter of its name, or "#" when the
 * name does not start with a letter.
 */
data class ContentItem(val name: String?, val icon: String?, val url: String?, val id: String?) {
    fun getKey(): String {
        val first = name?.trim()?.firstOrNull() ?: return "#"
        return if (first.isLetter()) first.uppercaseChar().toString() else "#"
    }
}
