/*
 * Mutable guide entry holding an id, selection and split flags, and gif, big image and tip
 * strings, all defaulting to zero, false or empty.
 */
package com.privilin.cloudpc.android.network.entity

class GuideInfo {
    var id: Int = 0
    var isSelect: Boolean = false
    var isSplit: Boolean = false
    var gif = ""
    var bigImg = ""
    var tip = ""
    /**
     * The text leaves out isSelect and isSplit; trimMargin drops each line's leading whitespace
     * and pipe.
     */
    override fun toString(): String {
        return """
            |{
            |id = $id,
            |gif = $gif,
            |bigImg = $bigImg,
            |tip = $tip
            |}
        """.trimMargin()
    }
}
