/*
 * Groups a list of cards under an fps label and title, with a mutable selection flag that defaults
 * to false.
 */
package com.privilin.cloudpc.android.network.entity

data class FpsGroup(val cards: List<Card>, val fps: String, val title: String, var isSelect: Boolean = false)
