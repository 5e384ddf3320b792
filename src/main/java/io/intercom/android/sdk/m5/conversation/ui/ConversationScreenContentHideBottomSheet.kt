/*
 * Packages a coroutine scope and sheet-open flag as a plain callback that hands both to
 * hideBottomSheet.
 */
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

private class ConversationScreenContentHideBottomSheet(
    private val coroutineScope: CoroutineScope,
    private val openBottomSheet: MutableState<Boolean>,
) : () -> Unit {
    /**
     * Calling the object as a function, wherever a () -> Unit is expected, lands here.
     */
    override fun invoke() {
        hideSheet()
    }

    private fun hideSheet() {
        hideBottomSheet(coroutineScope, openBottomSheet)
    }
}
