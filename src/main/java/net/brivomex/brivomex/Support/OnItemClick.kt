/*
 * Callback interface whose one method receives a string value and its position.
 */
package net.brivomex.brivomex.Support

interface OnItemClick {
    fun onClick(value: String, position: Int)
}
