/*
 * Callback pair for a positive and a negative button click.
 */
package uts.sdk.modules.uqstDialog

interface OnClickBottomListener {
    fun onPositiveClick()
    fun onNegtiveClick()
}
